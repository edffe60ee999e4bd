/*
 * Lists the user's upload-request links, fetched from the web service 50 at a time, and lets the
 * user copy, share, deactivate or inspect each one, or create a new one from a form dialog. The
 * rows live in the shared uploads field. UpdateListview fetches one page, then either appends it
 * or replaces the list during a refresh, reads the total record count once to set
 * total_page_numbers, and rebuilds the adapter. Pull-to-refresh, scrolling to the exact bottom,
 * mailing and deactivating all restart or extend that same fetch, so they share page_count,
 * total_page_numbers, total_record and visible_items_count. Every web service call here sends the
 * ticket, the parameter object and its own arguments joined by "~".
 */
package com.miralix.android.divvydrive.Yukleme_u130stekleri;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.LabeledIntent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Paylasim_Menusu.PaylasimMainMenu;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.CustomEditText;
import com.miralix.android.divvydrive.Utils.DateStringFormat;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;
import com.suke.widget.SwitchButton;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * getInstance hands out one shared fragment held in the static instance field. The static
 * klasorAdi, tasinacakKlasorAdi and tasinacakKlasorID fields keep the folder-name field and the
 * chosen folder's name and id outside any instance. The create button and the rename listener read
 * them from there.
 */
public class UploadRequestFragment extends ListFragment {

    /**
     * Total row count reported by the service as ToplamKayitSayisi. It is set only while
     * total_page_numbers is still unknown. The scroll listener fetches more pages only while the
     * list holds fewer items than this.
     */
    public int total_record;
    private Context context;
    /**
     * Rebuilt from scratch on each ShowNewUploadRequestDialog call. SendLinkMail dismisses it, so
     * that dialog must have been shown at least once before a mail task finishes.
     */
    public Dialog upload_new_link_dialog;
    /**
     * Built once in onCreate and reused for every row click. Its button listeners are reassigned
     * on each click so they capture the row that was tapped.
     */
    private Dialog copy_link_dialog;
    private JSONObject divvydrive_param;
    /**
     * Stays null until the first page arrives. A null list makes onViewCreated start the first
     * load and makes UpdateListview take the fetched page as the whole list instead of appending
     * to it.
     */
    private ArrayList<Upload> uploads;
    private String whole_ticket;
    public static UploadRequestFragment instance = null;
    public static CustomEditText klasorAdi;
    public static String tasinacakKlasorAdi = "";
    public static String tasinacakKlasorID = "";
    private Sneaker sneaker, sneakerDialog;
    private List<String> type;
    /**
     * True while a pull-to-refresh is running. UpdateListview then shows no progress spinner and
     * replaces the list instead of appending to it.
     */
    private boolean onRefreshState;
    /**
     * Number of rows that were on screen when the last page was requested by scrolling.
     * UpdateListview subtracts it from the previous row count to choose the row to select after
     * the rebuild.
     */
    public int visible_items_count;
    /**
     * One-based page number of the most recently requested page. It is reset to 1 by a refresh or
     * a deactivation.
     */
    private int page_count = 1;
    /**
     * Null means the total page count is not known yet. It is filled in from the first successful
     * fetch after each reset.
     */
    private BigInteger total_page_numbers = null;
    /**
     * Link validity in hours handed to CreateLink. It is kept between dialogs, so a failed date
     * calculation leaves the previous value in place.
     */
    private int durationHour = 0;
    private DateStringFormat date = new DateStringFormat();

    /**
     * ShowNewUploadRequestDialog installs an implementation that copies tasinacakKlasorAdi into
     * the hint of klasorAdi. That replaces any listener given to setParameter.
     */
    public FolderNameListener listener;
    public interface FolderNameListener
    {
        void renameFolder(); // Secilen klasor adinin gosterilecegi listener
    }

    int spinnerDegeri=0;

    /**
     * Creates the fragment on the first call and returns that same object on every later call,
     * until something resets the static field.
     */
    public static UploadRequestFragment getInstance() {
        if (instance == null)
            instance = new UploadRequestFragment();

        return instance;
    }

    public UploadRequestFragment() {
        // Every construction sets PaylasimMainMenu.prev_root to true, including the one made by
        // getInstance.
        PaylasimMainMenu.prev_root = true;
    }

    /**
     * Stores the caller's activity and listener. onCreate later overwrites context with
     * getActivity(), and opening the new-link dialog replaces the listener.
     */
    public void setParameter(Activity context, FolderNameListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
        // The copy/share/cancel dialog is built here once, with a white background and no title
        // bar.
        copy_link_dialog = new Dialog(getActivity());
        copy_link_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        copy_link_dialog.setContentView(R.layout.copy_request_link_dialog_layout);
        copy_link_dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(0xffffffff));

        WindowManager.LayoutParams params = copy_link_dialog.getWindow().getAttributes();
        // With the bottom gravity set below, y acts as an offset of 50 pixels up from the bottom
        // edge of the screen.
        params.y = 50;
        copy_link_dialog.getWindow().setAttributes(params);
        copy_link_dialog.getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

        // The ticket and parameter object are cached in fields here. Every task in this fragment
        // builds its service parameters from these copies.
        whole_ticket = Ticket.getInstance(getActivity()).getWholeTicket();
        divvydrive_param = Ticket.getInstance(getActivity()).getMyDivvyDriveParam();

        // Without this call the fragment's onCreateOptionsMenu would not be invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        CommonFeaturesController common_features = CommonFeaturesController.getCommonFeaturesInstance();
        common_features.HideTopMenuItems(menu);

        // The menu is emptied and refilled with the default action bar menu, so only its items
        // remain.
        menu.clear();
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.upload_request_list_layout, container, false);
        sneaker = new Sneaker(getActivity());

        // Pull-to-refresh detaches the list, shows a header row, clears the data and reloads page
        // 1 after a two-second delay.
        final SwipeRefreshLayout refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        refresh_layout.setColorSchemeColors(Color.parseColor("#C74E4E"));

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // Taps are blocked while the list is being emptied, so no click handler can index
                // into uploads during the reload.
                getListView().setEnabled(false);
                onRefreshState = true;

                // The adapter is detached before addHeaderView and attached again afterwards, so
                // the ListView wraps the new adapter together with the header row. The header is
                // added as not selectable.
                final ViewGroup header = (ViewGroup) inflater.inflate(
                        R.layout.header_listview_layout, getListView(), false);
                setListAdapter(null);
                getListView().addHeaderView(header, null, false);

                setListAdapter(new UploadRequestAdapter(getActivity(), uploads, new UploadRequestAdapter.CustomClickListener() {
                    @Override
                    public void itemClick(View v, int position) {
                        clickItem(v, position);
                    }

                    @Override
                    public void detailClick(View v, int position) {
                        itemDetailClick(v, position);
                    }
                }));

                // Paging starts over: page 1, with the total unknown until the next response.
                page_count = 1;
                total_page_numbers = null;

                // The list is cleared in place, so the adapter set just above, which holds this
                // same list, shows no rows.
                if (uploads != null && uploads.size() > 0)
                    uploads.clear();

                // The delay keeps the refresh header on screen for two seconds. execute() runs
                // onPreExecute at once while onRefreshState is still true, so this fetch shows no
                // spinner; the flag is then cleared and the list re-enabled.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        new UpdateListview(page_count, false).execute();

                        getListView().removeHeaderView(header);
                        refresh_layout.setRefreshing(false);
                        onRefreshState = false;
                        getListView().setEnabled(true);
                    }
                }, 2000);
            }
        });

        return view;
    }

    /**
     * Installs an endless-scroll listener. It fetches the next page only when fewer items than
     * total_record are loaded, the last item is in view, the last row's bottom edge sits exactly
     * at the list's bottom, and page_count has not passed total_page_numbers. Example: 50 of 120
     * rows loaded and scrolled fully down, so page_count goes from 1 to 2 and rows 51 to 100 are
     * requested.
     */
    public void ScrollHitsBottom() {
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            public void onScroll(AbsListView view, int visible_position, int visible_item_count, int total_item_count) {

                if (total_item_count < total_record) {
                    //Tum kayitlar henuz yuklenmediyse aktif
                    if (visible_position + visible_item_count >= total_item_count) {
                        // getChildAt returns null when no rows are laid out, and in that case
                        // nothing is fetched.
                        View lastChild = view.getChildAt(view.getChildCount() - 1);
                        if (lastChild != null) {
                            int bottom = lastChild.getBottom();
                            // The value is zero only when the last row's bottom edge lines up with
                            // the list's visible bottom. A partly visible last row does not
                            // trigger a fetch.
                            int scrollDiff = bottom - (view.getHeight() + view.getScrollY());
                            if (scrollDiff == 0) {
                                // The two comparisons together accept page_count being less than
                                // or equal to total_page_numbers.
                                if (new BigInteger("" + page_count).compareTo(total_page_numbers) == -1
                                        || new BigInteger("" + page_count).compareTo(total_page_numbers) == 0) {
                                    //page count toplam sayfa sayisindan aza esitse calisir
                                    visible_items_count = visible_item_count;
                                    // page_count is raised before the task is built, so the task
                                    // requests the new page and later scroll events compare
                                    // against it.
                                    page_count++;
                                    new UpdateListview(page_count, false).execute();
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The scroll listener is attached here because getListView only works once the view
        // exists.
        ScrollHitsBottom();

        try {
            // The first load runs only while no list is held yet, when the total is still unknown
            // or more pages remain. It is wrapped in a try block because the BigInteger comparison
            // can throw.
            if (uploads == null && (total_page_numbers == null || new BigInteger("" + page_count).compareTo(total_page_numbers) == -1
                    || new BigInteger("" + page_count).compareTo(total_page_numbers) == 0)) {
                // page_count is 1 on first creation, so the first load requests rows 1 to 50.
                new UpdateListview(page_count, false).execute();
            }
        }
        catch (Exception ex)
        {
            Log.i("" , ex.toString());
        }

        // The floating button opens the new upload-request form.
        FloatingActionButton actionA = (FloatingActionButton) view.findViewById(R.id.new_req_id);
        actionA.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ShowNewUploadRequestDialog();
            }
        });

        // Pushes this fragment onto PaylasimMainMenu's fragment stack, unless a back action is in
        // progress or the fragment is already on the stack. That keeps it on the stack at most
        // once.
        if(PaylasimMainMenu.is_back_action == false && PaylasimMainMenu.paylasim_main_menu_frag.contains(this) == false)
        {
            PaylasimMainMenu.paylasim_main_menu_frag.push(this);
        }
    }

    /**
     * Parses a service response into Upload objects. A null response, or one that fails to parse,
     * gives an empty list. A JSONException partway through the array gives back the items read
     * before it, so three good entries followed by a malformed fourth yields three.
     */
    public ArrayList<Upload> getUploadList(String web_data) {

        ArrayList<Upload> upload_list = new ArrayList<>();
        Upload upload;
        ArrayList<String> responses = new ArrayList<>();

        if (web_data != null) {

            try {
                JSONObject jos = new JSONObject(web_data);
                // If the top-level key DosyaYuklemeLinkBilgileri is absent, getJSONArray throws,
                // the catch swallows it and the list stays empty.
                JSONArray items_array = jos.getJSONArray("DosyaYuklemeLinkBilgileri");

                for (int i = 0; items_array.length() > i; i++) {
                    JSONObject object = items_array.getJSONObject(i);
                    upload = new Upload();

                    upload.setCategory((String) object.get("Kategori"));
                    upload.setLink((String) object.get("YuklemeLink"));

                    String tarih = object.getString("YuklemeLinkOlusturmaTarihi");
                    // Only the creation date is reformatted here, as dd.MM.yyyy. The last upload
                    // time is stored raw and formatted as dd.MM.yyyy HH:mm where it is displayed.
                    upload.setCreated_date(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(tarih, "dd.MM.yyyy"));

                    upload.setLast_download(object.getString("SonYuklemeZamani"));

                    JSONArray jsonAr = object.getJSONArray("GelenDosyalar");
                    // The answer count is taken as the length of the GelenDosyalar array, not from
                    // a separate count field.
                    int geleChevapSayisi =jsonAr.length();
                    upload.setAnwswer_count(geleChevapSayisi);

                    upload_list.add(upload);
                }

            }
            catch (JSONException ex) {

            }
        }
        return upload_list;
    }

    @Override
    public void onListItemClick(ListView listView, View view, int position, long id) {
        super.onListItemClick(listView, view, position, id);

        copy_link_dialog.show();

        // The row object is read through the adapter, and the share action uses its link.
        final Upload upload = (Upload) listView.getAdapter().getItem(position);

        TextView copy_dialog = (TextView) copy_link_dialog.findViewById(R.id.l_link_copy_id);
        if (copy_dialog != null) {
            copy_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // CopyClipboard looks the row up in uploads by this same position.
                    CopyClipboard(position);
                    copy_link_dialog.dismiss();
                }
            });
        }

        TextView prtz_dialog = (TextView) copy_link_dialog.findViewById(R.id.l_share_link_id);
        if (prtz_dialog != null) {
            prtz_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The full link is passed, and MakePassiveLinkShare keeps only the part after
                    // its last slash.
                    new MakePassiveLinkShare(upload.getLink()).execute();
                    copy_link_dialog.dismiss();
                }
            });
        }

        TextView cancel_dialog = (TextView) copy_link_dialog.findViewById(R.id.l_cancel_id);
        if (cancel_dialog != null) {
            cancel_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    copy_link_dialog.dismiss();
                }
            });
        }
    }

    /**
     * Copies the link at the given index of uploads as plain text labelled copy_link, then
     * confirms through the current sneaker. The position must be a valid index into uploads.
     */
    public void CopyClipboard(int position) {
        ClipboardManager clipboard = (ClipboardManager) getActivity().getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData
                .newPlainText("copy_link", uploads.get(position).getLink());
        clipboard.setPrimaryClip(clip);
        sneaker.success(getString(R.string.link_copied));
    }

    /**
     * Creates a new upload link on the service. onPreExecute turns empty counts into "0" and
     * converts the megabyte size to bytes. doInBackground builds the public upload URL around a
     * fresh UUID and posts all fields. onPostExecute closes the form and, when the service answers
     * "true", opens a share chooser that leaves out this app.
     */
    public class CreateLink extends AsyncTask<String, Void, String> {
        private String upload_link_id, link;
        private int uploadShareDuration;
        private String category, usageCount, psw, totalFileCount ,klasorID;
        private String totalFileSize;
        private String upload_link = "";
        private Dialog dialog;
        private CircularProgress cp;
        private int fileSize;

        public CreateLink(int uploadShareDuration, String category, Dialog dialog, String usageCount, String totalFileSize, String psw, String totalFileCount, String klasor) {
            this.uploadShareDuration = uploadShareDuration;
            this.category = category;
            this.dialog = dialog;
            // The id is generated here on the client, and the same id becomes the last path
            // segment of upload_link. MakePassiveLinkShare later extracts it from the link.
            upload_link_id = String.valueOf(UUID.randomUUID());
            this.usageCount = usageCount;
            this.totalFileSize = totalFileSize;
            this.psw = psw;
            this.totalFileCount=totalFileCount;
            this.klasorID=klasor;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Functions.getInstance(getActivity()).HideKeyboard();

            cp = new CircularProgress(context);
            cp.ShowCircularProgress();

            // These values come straight from text fields, so an empty field is sent to the
            // service as "0".
            if(usageCount.equals(""))
                usageCount="0";

            if (totalFileCount.equals(""))
                totalFileCount = "0";

            // The size field is read as a whole number of megabytes and sent as bytes. For
            // example, "5" gives 5 * 1024 * 1024 = 5242880. An empty field sends "0".
            if (totalFileSize.equals("") == false) {
                fileSize = Integer.parseInt(totalFileSize);
                totalFileSize = boyutHesapla("MB", fileSize) + "";
                if (fileSize == 0)
                    totalFileSize.replace("0", "");
            } else {
                totalFileSize = "0";
            }

        }

        @Override
        protected String doInBackground(String... params) {

            String function = ServiceUrls.getInstance().getDosyaYuklemeLinkiKaydet();

            // The link has the shape protocol + routing ip + "/app/" + language + "/App/Upload/" +
            // app type + "/" + UUID.
            upload_link = ServiceUrls.getInstance().getProtocol() + ServiceUrls.getRouting_ip()
                    + "/app/" + getString(R.string.language) + "/App/Upload/" + getString(R.string.app_type) + "/" + upload_link_id;

            // There are eleven "~"-separated fields: ticket, parameter object, hours, category,
            // link id, link, usage count, size in bytes, password, file count and folder id. The
            // service reads them by position, so their order must not change.
            String parameters = whole_ticket + "~" + divvydrive_param + "~" + uploadShareDuration + "~" + category
                    + "~" + upload_link_id + "~" + upload_link + "~" + usageCount + "~" + totalFileSize + "~" + psw + "~" + totalFileCount + "~" + klasorID;
            String link_w = WebRequest.getInstance().makeWebServiceCall(function, parameters);

            return link_w;
        }

        @Override
        protected void onPostExecute(final String retval) {
            super.onPostExecute(retval);
            // The form dialog is closed whatever the service answered.
            dialog.dismiss();

            sneaker.success(getString(R.string.upload_request_success));

            // Bir nedenden dolayi share_link islemi basarisiz oldugunda
            if (retval.equals("true") == false) {
                sneaker.error(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.share_link_error_message));
            } else {
                // The chooser is built with this app's own package name so that this app is not
                // offered as a share target.
                String appPackageName = getActivity().getPackageName();
                Intent share = createChooserExcludingPackage(getActivity().getApplicationContext(), appPackageName, upload_link);
                startActivity(share);
                CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);
            }

            // The spinner is dismissed only if it is still showing.
            if (cp.isShowing())
                cp.DismissCircularProgress();
        }
    }

    /**
     * Opens a full-screen details dialog for the row at position. The last upload time is
     * formatted as dd.MM.yyyy HH:mm and checked with DateCompare. When the check passes, the field
     * is highlighted and tapping the link copies it; otherwise the tap shows an invalid-request
     * error inside the dialog.
     */
    public void clickItem(View v, int position) {

        final Upload upload = uploads.get(position);
        final String link = upload.getLink();

        // A new dialog is created on every call, with bottom gravity and match-parent size set
        // through its window attributes.
        final Dialog link_info_dialog = new Dialog(getActivity(), R.style.FullScreenDialogStyle);
        link_info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        final View dialogView = getLayoutInflater().inflate(R.layout.upload_request_information_layout, null);

        link_info_dialog.setContentView(dialogView);

        WindowManager.LayoutParams params = link_info_dialog.getWindow().getAttributes();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;

        link_info_dialog.getWindow().setAttributes(params);
        link_info_dialog.show();

        final TextView kategori = (TextView) link_info_dialog.findViewById(R.id.kategori);
        final TextView link_id = (TextView) link_info_dialog.findViewById(R.id.link_id);
        final TextView anwer_count = (TextView) link_info_dialog.findViewById(R.id.gelenDosyaSayisi);
        final TextView last_download = (TextView) link_info_dialog.findViewById(R.id.sonYuklemeTarihi);
        final TextView created_date = (TextView) link_info_dialog.findViewById(R.id.olusturmaTarihi);
        ImageView kapat = (ImageView) link_info_dialog.findViewById(R.id.back);
        created_date.setText(upload.getCreated_date());

        /** Eger son indirme tarihi suan ki zamandan buyukse yukleme istegi gecerli demektir*/
        final DateStringFormat stringDate = new DateStringFormat();
        final String sonIndırme = CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(upload.getLast_download(), "dd.MM.yyyy HH:mm");
        if (stringDate.DateCompare(sonIndırme)) {
            last_download.setBackgroundColor(Color.parseColor("#34bfa3"));
        }
        last_download.setText(sonIndırme);

        // An empty category is shown as fixed Turkish text instead of a blank field.
        if (upload.getCategory().equals(""))
            kategori.setText("Kategori belirtilmedi");
        else
            kategori.setText(upload.getCategory());

        // The count is turned into a string first, because setText with a bare int would be
        // treated as a string resource id.
        anwer_count.setText("" + upload.getAnwswer_count());

        kapat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                link_info_dialog.dismiss();

            }
        });

        link_id.setText(link);
        link_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (stringDate.DateCompare(sonIndırme)) {
                    // The new Sneaker is bound to this dialog's view so the message appears inside
                    // the dialog. Because it replaces the fragment's sneaker field, later messages
                    // from this fragment also use this view until onCreateView creates a new one.
                    sneaker = new Sneaker(getActivity(), dialogView);
                    CopyClipboard(position);
                }
                else {
                    sneaker = new Sneaker(getActivity(), dialogView);
                    sneaker.error(getString(R.string.gecersiz_yukleme_istegi));
                }
            }
        });
    }

    /**
     * Shows a bottom sheet for the row at position with remove, copy, cancel and info actions. The
     * copy action is hidden when DateCompare rejects the formatted last upload time, the same test
     * clickItem uses.
     */
    public void itemDetailClick(View view, int position) {

        final Upload uploadItem = uploads.get(position);

        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        View layout = getLayoutInflater().inflate(R.layout.upload_request_bottomsheet, null);
        final Dialog upload_req_dialog = new BottomSheetDialog(getActivity());
        upload_req_dialog.setContentView(layout);
        upload_req_dialog.show();

        LinearLayout delete_id = (LinearLayout) upload_req_dialog.findViewById(R.id.remove);

        LinearLayout copy_id = (LinearLayout) upload_req_dialog.findViewById(R.id.copy);
        LinearLayout cancel_id = (LinearLayout) upload_req_dialog.findViewById(R.id.cancel);
        LinearLayout info_id = (LinearLayout) upload_req_dialog.findViewById(R.id.info);

        final DateStringFormat stringDate = new DateStringFormat();
        final String sonIndırme = CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(uploadItem.getLast_download(), "dd.MM.yyyy HH:mm");

        if (stringDate.DateCompare(sonIndırme) == false)
            copy_id.setVisibility(View.GONE);

        delete_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Removal deactivates the link on the service. When that task finishes, it resets
                // paging and reloads the list from page 1.
                new MakePassiveLinkShare(uploadItem.getLink()).execute();
                sneaker.success(getString(R.string.deleted));
                upload_req_dialog.dismiss();
            }
        });

        copy_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CopyClipboard(position);
                upload_req_dialog.dismiss();
            }
        });

        cancel_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload_req_dialog.dismiss();
            }
        });

        info_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The sheet is closed before the details dialog opens for the same position.
                upload_req_dialog.dismiss();
                clickItem(view, position);
            }
        });
    }

    /**
     * Asks the service to mail the given upload id, with a message, to the given addresses. When
     * it finishes it closes the new-link form, reports success only for the exact answer "true",
     * re-requests the current page and scrolls the list to the top.
     */
    public class SendLinkMail extends AsyncTask<String, Void, String> {
        private String mail_addresses;
        private String message;
        private String upload_id;
        private CircularProgress cp;

        public SendLinkMail(String message, String mail_addresses, String upload_id) {
            this.message = message;
            this.mail_addresses = mail_addresses;
            this.upload_id = upload_id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            Functions.getInstance(getActivity()).HideKeyboard();

            cp = new CircularProgress(context);
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {

            String function = ServiceUrls.getInstance().getDosyaYuklemeLinkiMailAt();

            // The five "~"-separated fields are ticket, parameter object, upload id, addresses and
            // message, in that order.
            String parameters = whole_ticket + "~" + divvydrive_param + "~" + upload_id + "~" + mail_addresses + "~" + message;
            String retval = WebRequest.getInstance().makeWebServiceCall(function, parameters);

            return retval;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            Functions.getInstance(getActivity()).HideKeyboard();

            upload_new_link_dialog.dismiss();

            if (result.equals("true")) {
                sneaker.success(getString(R.string.upload_request_mail_success));
            } else {
                sneaker.error(getString(R.string.upload_request_mail_error));
            }

            // Passing true makes UpdateListview scroll smoothly to the first row instead of
            // restoring the previous position.
            new UpdateListview(page_count, true).execute();

            cp.DismissCircularProgress();
        }
    }

    /**
     * Deactivates one upload link on the service, then resets all paging state and reloads the
     * list from its first page.
     */
    public class MakePassiveLinkShare extends AsyncTask<String, Void, String> {
        CircularProgress cp;
        String link_id;

        public MakePassiveLinkShare(String link_id) {

            // Keeps only the text after the last slash. For example, "host/App/Upload/x/abc-123"
            // gives "abc-123". A string with no slash gives lastIndexOf -1, so the whole string is
            // kept.
            int linkBaslIndex = link_id.lastIndexOf("/");
            this.link_id = link_id.substring(linkBaslIndex + 1);

            Log.i("", "");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cp = new CircularProgress(context);
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";

            String function = ServiceUrls.getInstance().getDosyaYuklemeLinkiPasiflestir();
            String parameters = whole_ticket + "~" + divvydrive_param + "~" + link_id;

            WebRequest.getInstance().makeWebServiceCall(function, parameters);

            return result;
        }

        protected void onPostExecute(final String retval) {
            super.onPostExecute(retval);

            sneaker.success(getString(R.string.remove_upload_request_succes));

            // The list is replaced rather than cleared and paging starts again from page 1, so
            // that the reload below rebuilds it from the service. Because uploads is no longer
            // null, that reload appends the page it fetches to an empty list.
            uploads = new ArrayList<>();
            // visible_items_count is also cleared, so that the reload selects row 0.
            page_count = 1;
            total_page_numbers = null;
            visible_items_count = 0;
            new UpdateListview(page_count, false).execute();

            cp.DismissCircularProgress();
        }
    }

    /**
     * Fetches one page of 50 links and merges it into uploads, replacing the list during a
     * refresh, starting it on the first load, or appending otherwise. It also learns the total
     * count once per reset. prev_count is taken from the list size when the task is built, before
     * the fetch, and is used afterwards to keep the earlier rows in view.
     */
    public class UpdateListview extends AsyncTask<String, Void, String> {
        int page_number;
        boolean isTopScrollPosition;
        int prev_count, page_index_count;
        CircularProgress cp;

        public UpdateListview(int page_count, boolean isTopScrollPosition) {

            this.page_number = page_count;
            this.isTopScrollPosition = isTopScrollPosition;
            // The page size is fixed at 50, and the index range and the page total both use it.
            page_index_count = 50;

            if (uploads != null) {
                prev_count = uploads.size();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            cp = new CircularProgress(context);
            // During pull-to-refresh the refresh layout already shows its own indicator, so this
            // spinner is created but not shown.
            if (onRefreshState == false)
                cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {

            String result = "";

            // The fetch is skipped only when the total is known to be zero pages. An unknown total
            // always allows a request.
            if (total_page_numbers == null || total_page_numbers.compareTo(BigInteger.ZERO) != 0) {

                int page_index = page_index_count;
                int page_count = page_number;

                // The indexes are one-based and inclusive: page 1 asks for rows 1 to 50, and page
                // 3 asks for rows 101 to 150.
                int first_index = ((page_count - 1) * page_index) + 1;
                int last_index = (page_count * page_index);

                String function = ServiceUrls.getInstance().getDosyaYuklemeLinkleriGetir();

                String parameters = whole_ticket + "~" + divvydrive_param + "~" + first_index + "~" + last_index + "~0";

                result = WebRequest.getInstance().makeWebServiceCall(function, parameters);

                ArrayList<Upload> tmp = getUploadList(result);

                // A refresh swaps in the fetched page as the whole list. It zeroes prev_count and
                // visible_items_count so that the selection lands on row 0.
                if (onRefreshState == true) {
                    uploads = getUploadList(result);
                    prev_count = 0;
                    visible_items_count = 0;
                } else {
                    // The first load takes the page as the list, even if it is empty. Later loads
                    // append only when the page brought at least one row.
                    if (uploads == null) {
                        uploads = getUploadList(result);
                    }
                    else if(onRefreshState == false && uploads != null && tmp != null &&tmp.size() > 0){
                        uploads.addAll(uploads.size(), tmp);
                    }
                }

                // The total is read only while unknown, normally from the first response after a
                // reset. If parsing fails or ToplamKayitSayisi is absent, both totals stay as they
                // were and the next fetch tries again.
                if (total_page_numbers == null) {
                    try {
                        JSONObject json_data = new JSONObject(result);
                        total_record = json_data.getInt("ToplamKayitSayisi");
                        // The page count comes from Functions.GetTotalPageNumber, given the record
                        // total and the page size of 50.
                        total_page_numbers = Functions.getInstance(getActivity()).GetTotalPageNumber(new BigInteger("" + total_record), page_index_count);

                    } catch (JSONException e) {
                    }
                }
            }

            // Returns "DONE" when the list holds at least one row, and an empty string otherwise.
            if (uploads != null && uploads.size() > 0)
                return "DONE";
            else
                return "";
        }

        @Override
        protected void onPostExecute(final String result) {

            // The adapter is rebuilt on each completed fetch. If uploads is still null, the old
            // adapter stays in place.
            if (uploads != null) {

                setListAdapter(null);

                UploadRequestAdapter adapter = new UploadRequestAdapter(getActivity(), uploads, new UploadRequestAdapter.CustomClickListener() {
                    @Override
                    public void itemClick(View v, int position) {
                        clickItem(v, position);
                    }

                    @Override
                    public void detailClick(View v, int position) {
                        itemDetailClick(v, position);
                    }
                });
                setListAdapter(adapter);
                adapter.notifyDataSetChanged();

                // Without a scroll to the top, the earlier rows stay in view. For example, with 50
                // rows before the fetch and 8 visible, setSelection(42) keeps the last screenful
                // on screen. After a refresh both values are 0, so row 0 is selected.
                if (isTopScrollPosition) {
                    getListView().smoothScrollToPosition(0);
                } else {
                    getListView().setSelection(prev_count - visible_items_count);
                }
            }

            cp.DismissCircularProgress();
        }
    }

    /**
     * Builds and shows the new upload-request form. The validity sent to CreateLink is chosen from
     * the form: 24 hours when extra settings are off, the seek bar's hours when extra settings are
     * on and the date switch is off, or the hours from now to the chosen date and time when both
     * switches are on.
     */
    public void ShowNewUploadRequestDialog() {

        upload_new_link_dialog = new Dialog(getActivity());
        final View upload_req_new_dialog = getLayoutInflater().inflate(R.layout.new_upload_request_dialog_layout, null);
        upload_new_link_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        upload_new_link_dialog.setContentView(upload_req_new_dialog);
        // This Sneaker is tied to the form's view so that validation messages appear inside the
        // dialog.
        sneakerDialog = new Sneaker(getActivity(),upload_req_new_dialog);

        upload_new_link_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Back and outside taps do not close the form. Only the back arrow, the cancel button, or
        // a finished CreateLink or SendLinkMail task dismisses it.
        upload_new_link_dialog.setCancelable(false);

        WindowManager.LayoutParams params = upload_new_link_dialog.getWindow().getAttributes();
        params.gravity = Gravity.CENTER;
        params.width = LinearLayout.LayoutParams.MATCH_PARENT;
        params.height = LinearLayout.LayoutParams.MATCH_PARENT;
        upload_new_link_dialog.getWindow().setAttributes(params);

        ImageView back = (ImageView) upload_new_link_dialog.findViewById(R.id.back);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                upload_new_link_dialog.dismiss();
            }
        });

        final TextView gecerlilikText = (TextView) upload_new_link_dialog.findViewById(R.id.gecerlilikText);
        final Button btnKlasorSec = upload_new_link_dialog.findViewById(R.id.btnKlasorSec);
        final SwitchButton ekAyarSwwitch = upload_new_link_dialog.findViewById(R.id.ek_ayarlar);
        final SwitchButton tarihEkAyarSwitch = upload_new_link_dialog.findViewById(R.id.tarih_ek_ayar);
        final SeekBar seekBar = (SeekBar)upload_new_link_dialog.findViewById(R.id.seekBar);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // The seek bar's progress is shown as a number of hours, the same value the create
                // button reads when the date switch is off.
                gecerlilikText.setText(i + " Saat"); }
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        ekAyarSwwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                if (isChecked == true){
                    upload_new_link_dialog.findViewById(R.id.extra_settings).setVisibility(View.VISIBLE);
                }
                else {
                    upload_new_link_dialog.findViewById(R.id.extra_settings).setVisibility(View.GONE);
                }
            }
        });

        tarihEkAyarSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {

                if (isChecked == true){
                    upload_new_link_dialog.findViewById(R.id.gecerlilikSuresiHeader).setVisibility(View.GONE);
                    upload_new_link_dialog.findViewById(R.id.endDateLinear).setVisibility(View.VISIBLE);
                }
                else {
                    upload_new_link_dialog.findViewById(R.id.gecerlilikSuresiHeader).setVisibility(View.VISIBLE);
                    upload_new_link_dialog.findViewById(R.id.endDateLinear).setVisibility(View.GONE);
                }
            }
        });

        final CustomEditText etKullanim = (CustomEditText)upload_new_link_dialog.findViewById(R.id.etKullanim);
        final CustomEditText etToplamDosya = (CustomEditText)upload_new_link_dialog.findViewById(R.id.etToplamDosya);
        final CustomEditText totalFileSizeEt = (CustomEditText)upload_new_link_dialog.findViewById(R.id.totalFileSizeEt);
        // The static reference is moved to this dialog's folder field each time the form is built.
        klasorAdi = upload_new_link_dialog.findViewById(R.id.txtFolderName);

        // Klasor secim islemleri
        listener = new FolderNameListener() {
            @Override
            public void renameFolder() {
                klasorAdi.setHint(tasinacakKlasorAdi);
            }
        };

        final TextView selectDate = (TextView) upload_new_link_dialog.findViewById(R.id.selectDate);
        final TextView selectTime = (TextView) upload_new_link_dialog.findViewById(R.id.selectTime);

        Functions.getInstance(getActivity()).PaylasimTarihSaatInit(
                upload_new_link_dialog.getCurrentFocus(), selectDate, selectTime);

        // The create, cancel and folder buttons get listeners only when the create button, cancel
        // button and category field are all found. The dialog is shown either way.
        Button create_id = (Button) upload_new_link_dialog.findViewById(R.id.create_id);
        if (create_id != null) {
            Button cancel_id = (Button) upload_new_link_dialog.findViewById(R.id.cancel_id);
            if (cancel_id != null) {
                final CustomEditText category_et = (CustomEditText) upload_new_link_dialog.findViewById(R.id.category_et);
                if (category_et != null) {
                    create_id.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // When the kurum_id string resource has this exact value, creation
                            // stops with an error until a folder id has been chosen. For any other
                            // value the folder id sent is forced to "0", whatever was selected.
                            if(getString(R.string.kurum_id).equals("KURUM_ID_PLACEHOLDER")) // Klasor secimi yalnizca bu kurum icin zorunlu
                            {
                                if(tasinacakKlasorID.equals(""))
                                {
                                    sneakerDialog.error(getString(R.string.please_select_folder));
                                    return;
                                }
                            }
                            else
                                tasinacakKlasorID = "0";


                            // For example, with extra settings on, the date switch off and the bar
                            // at 6, the link is created for 6 hours.
                            if (ekAyarSwwitch.isChecked()==false) {
                                durationHour = 24;
                            }
                            else if (tarihEkAyarSwitch.isChecked()==false) {
                                durationHour = seekBar.getProgress();
                            }
                            else {
                                // If DateBetweenNow throws, the exception is only logged and
                                // durationHour keeps the value it held before this click.
                                try
                                {
                                    if(selectDate.getText() != null)
                                        durationHour = date.DateBetweenNow(selectDate.getText() + " " + selectTime.getText());
                                }
                                catch (Exception ex)
                                {
                                    Log.i("" ,"Tarih se\u00e7im hatas\u0131");
                                }
                            }

                            /** Tarih Switchini acik tutmus, date ve time bos kalmis */
                            if (ekAyarSwwitch.isChecked() == true && tarihEkAyarSwitch.isChecked()==true && (selectDate.getText().toString().equals("") || selectTime.getText().toString().equals("")))
                                sneakerDialog.warning(getActivity().getString(R.string.should_enter_upload_time));
                            else {
                                // The password is always passed as an empty string. The usage
                                // count, size and file count are passed as raw field text and
                                // normalised in CreateLink.onPreExecute.
                                new CreateLink(durationHour, String.valueOf(category_et.getText()), upload_new_link_dialog, etKullanim.getText().toString(), totalFileSizeEt.getText().toString(), "", etToplamDosya.getText().toString(), tasinacakKlasorID).execute();
                            }
                        }
                    });

                    btnKlasorSec.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A successful folder choice is confirmed on the fragment's sneaker,
                            // and an error is ignored.
                            YuklemeKlasoruSecFragment.YuklemeKlasoruSecListener yuklemeKlasoru = new YuklemeKlasoruSecFragment.YuklemeKlasoruSecListener() {
                                @Override
                                public void onSuccess() {
                                    sneaker.success(getString(R.string.success));
                                }

                                @Override
                                public void onError() {
                                }
                            };

                            // The folder picker is obtained through its static accessor, given
                            // this callback, and shown as a dialog fragment tagged
                            // YuklemeKlasoruSec.
                            YuklemeKlasoruSecFragment.yukleme_klasoru_frag().setParameter(yuklemeKlasoru, 0);
                            YuklemeKlasoruSecFragment.yukleme_klasoru_frag().show(getActivity().getSupportFragmentManager(), "YuklemeKlasoruSec");
                        }
                    });

                    cancel_id.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            upload_new_link_dialog.dismiss();

                        }
                    });
                }
            }
        }
        upload_new_link_dialog.show();
    }

    /**
     * Lists every activity that accepts ACTION_SEND with text/plain and builds a labelled intent
     * carrying the link in EXTRA_TEXT for each one outside the excluded package. The first becomes
     * the chooser's base intent and the rest go in EXTRA_INITIAL_INTENTS. For example, four
     * targets with one excluded give one base intent and two initial intents. When no activity
     * matches at all, null is returned.
     */
    private static Intent createChooserExcludingPackage(Context context, String to_be_remove_package_name, String upload_link) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain");

        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sharingIntent, 0);

        int len = resInfo.size();

        if (len == 0) {
            return null;
        }

        List<Intent> items_list = new ArrayList<>(len);

        for (int i = 0; i < len; i++) {
            ResolveInfo ri = resInfo.get(i);
            String package_name = ri.activityInfo.packageName;
            if (to_be_remove_package_name.equals(package_name) == false) {
                // LabeledIntent keeps each target's own label and icon in the chooser. The
                // explicit component sends the share straight to that activity.
                LabeledIntent target_sharing_intent = new LabeledIntent(package_name, ri.loadLabel(pm), ri.getIconResource());
                target_sharing_intent.setAction(Intent.ACTION_SEND)
                        .setPackage(package_name)
                        .setComponent(new ComponentName(package_name, ri.activityInfo.name))
                        .setType("text/plain")
                        .putExtra(Intent.EXTRA_TEXT, upload_link);
                items_list.add(target_sharing_intent);
            }
        }

        Intent first_item_of_chooser = items_list.remove(0);
        Intent chooser_title = Intent.createChooser(first_item_of_chooser, CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.share_link_intent_title));

        int items_list_len = items_list.size();
        if (items_list_len > 0) {
            chooser_title.putExtra(Intent.EXTRA_INITIAL_INTENTS, items_list.toArray(new Parcelable[items_list_len]));
        }

        return chooser_title;
    }

    public class GetUploadLinkInfo extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String ... params) {

            String retval = "";

            return retval;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Scales a size by the unit: "KB" multiplies by 1024, "MB" by 1024*1024, "GB" by 1024^3; any
     * other unit returns the value unchanged. The arithmetic is long, so 3000 with "MB" gives
     * 3145728000.
     */
    public long boyutHesapla(String boyutTipi, long deger) {
        // The unit comparisons are case-sensitive, so "mb" or "Mb" leaves the value unscaled.
        if (boyutTipi.equals("KB"))
            deger = deger * 1024;
        else if (boyutTipi.equals("MB"))
            deger = deger * 1024 * 1024;
        else if (boyutTipi.equals("GB"))
            deger = deger * 1024 * 1024 * 1024;
        return deger;
    }
}
