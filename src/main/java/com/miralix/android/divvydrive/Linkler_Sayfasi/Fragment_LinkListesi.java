/*
 * Shows a paged list of the user's shared download links and lets the user share, inspect, copy or
 * deactivate each one. Call_Links fetches pages of 50 records in the background,
 * ParseJsonForLinkler turns each response into Link objects that carry their File, and the result
 * replaces or extends the shared links list before a new LinkListesiAdapter is set. A scroll
 * listener asks for the next page when the list bottom is reached, and swipe-to-refresh resets the
 * paging state and reloads from page one. Row taps open a full-screen info dialog, and the detail
 * action opens a bottom sheet whose delete entry runs RemoveLink. The static context set in
 * onViewCreated and the inflater set in onCreateView must exist before the tasks or dialogs use
 * them.
 */
package com.miralix.android.divvydrive.Linkler_Sayfasi;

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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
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
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File;
import com.miralix.android.divvydrive.Paylasim_Menusu.PaylasimMainMenu;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.DateStringFormat;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_LinkListesi extends ListFragment {
    /**
     * The list shared by Call_Links, RemoveLink and every adapter built here; null until a first
     * response parses, and replaced on refresh.
     */
    public ArrayList<Link> links;
    /**
     * Static, set in onViewCreated and used by both tasks to build their CircularProgress, so no
     * task may start before the view is created.
     */
    public static Context context;
    private LinkListesiAdapter adapter;
    /**
     * Null means the page total is not yet known; Call_Links fills it once from the first
     * response, and a refresh sets it back to null so it is recounted.
     */
    public BigInteger total_page_numbers = null;
    /**
     * One-based number of the last page requested; the scroll listener raises it before each
     * further load and a refresh sets it back to 1.
     */
    public int page_count = 1;
    /**
     * True from the start of a swipe refresh until its Call_Links finishes; while set, no progress
     * circle is shown and the next response replaces the list instead of extending it.
     */
    public boolean onRefreshState;
    /**
     * Rows on screen when the last page load was triggered, used with prev_count to restore the
     * scroll spot after the load.
     */
    public int visible_items_count;
    /**
     * Record total reported by the server; stays 0 until a response sets it, which keeps the
     * scroll listener from loading more before then.
     */
    public int total_record;

    private static final String TAG_myDivvyDriveParam = "myDivvyDriveParam";
    private static final String TAG_Ticket = "Ticket";
    private static final String TAG_DosyaTuru = "DosyaTuru";
    private static final String TAG_Boyut = "Boyut";
    private static final String TAG_DosyaAdi = "DosyaAdi";
    private static final String TAG_IDForFile = "ID";
    private static final String TAG_DosyaninOlusturulmaTarihi = "Tarih";
    private static final String TAG_KlasorRef = "KlasorRef";
    private static final String TAG_ThumbnailYolu = "ThumbnailYolu";

    private static final String TAG_IndirebilmeSayisi = "IndirebilmeSayisi";
    private static final String TAG_IndirebilmeSuresi = "IndirebilmeSuresi";
    private static final String TAG_IndirmeSifresi = "IndirmeSifresi";
    private static final String TAG_KalanIndirebilmeSayisi = "KalanIndirebilmeSayisi";

    private static final String TAG_LinkId = "LinkId";
    private static final String TAG_SonIndirmeZamani = "SonIndirmeZamani";

    /**
     * The bottom sheet opened by initBottomSheet; RemoveLink dismisses it again before its
     * request, so it must exist before a RemoveLink runs.
     */
    Dialog share_link_dialog;
    public static boolean root_link_fragment;
    private Sneaker sneaker;
    private LayoutInflater inflater;
    private LinkListesiAdapter.LinkListesiListener listesiListener;


    /**
     * Marks the parent menu as being at its root whenever this list is created.
     */
    public  Fragment_LinkListesi(){
        PaylasimMainMenu.prev_root=true;
    }

    /**
     * Turns a server reply into Links: each LinklePaylasimBilgileri entry gives one Link, and its
     * Dosyalar array fills the File attached to it. A null reply gives an empty list, while any
     * JSONException makes the whole call return null, dropping entries already parsed. The request
     * id is placed in thumbnail URLs as sid.
     */
    private ArrayList<Link> ParseJsonForLinkler(String data, String request_id) {
        ArrayList<Link> temp = new ArrayList<Link>();
        JSONArray links = null;
        String DosyaAdi = "";
        String Boyut = "";
        String DosyaTuru = "";
        String ID = "";
        String KlasorRef = "";
        String thumb_id = "";
        String thumb_url = "";


        String _IndirebilmeSayisi = "";
        String _IndirebilmeSuresi = "";
        String _KalanIndirebilmeSayisi = "";
        String _LinkId = "";
        String _SonIndirmeZamani = "";
        String _TicketL = "";
        String _Tarih = "";


        if (data != null) {
            try {
                JSONObject jsonObj = new JSONObject(data);

                links = jsonObj.getJSONArray("LinklePaylasimBilgileri");

                for (int i = 0; i < links.length(); i++) {

                    File file = new File();
                    JSONObject c = links.getJSONObject(i);

                    JSONArray Dosyalar = c.getJSONArray("Dosyalar");

                    for (int j = 0; j < Dosyalar.length(); j++) {

                        JSONObject o = Dosyalar.getJSONObject(0);

                        Boyut = o.getString(TAG_Boyut);
                        DosyaAdi = o.getString(TAG_DosyaAdi);
                        DosyaTuru = o.getString(TAG_DosyaTuru);
                        ID = o.getString(TAG_IDForFile);
                        KlasorRef = o.getString(TAG_KlasorRef);
                        thumb_id=o.getString("DosyaTempID");



                        // A thumbnail URL is built from the media-show address with the request id
                        // as sid and the temp id as tid, only when DosyaTempID differs from the
                        // fixed value compared here; otherwise the File keeps no thumbnail path.
                        if(!thumb_id.equals("00000000-0000-0000-0000-000000000000")){
                            thumb_url= ServiceUrls.getInstance().getMedyaShowAdresi()+"/MedyaShowApi/api/Resim/ThumbnailGoster?sid="+request_id+"&tid="+thumb_id;

                            file.setThumbnailYolu(thumb_url);
                        }


                        file.setBoyut(Boyut);
                        file.setAdi(DosyaAdi);
                        file.setDosyaTuru(DosyaTuru);
                        file.setFileID(ID);
                        file.setKlasorRef(KlasorRef);
                    }

                    Link link=new Link();
                    link.setFile(file);
                    _IndirebilmeSayisi=c.getString(TAG_IndirebilmeSayisi);
                    _IndirebilmeSuresi=c.getString(TAG_IndirebilmeSuresi);
                    _KalanIndirebilmeSayisi=c.getString(TAG_KalanIndirebilmeSayisi);
                    _LinkId=c.getString(TAG_LinkId);
                    // Both dates go through createDateFormat before they are stored, so the
                    // dialogs later show and compare the formatted text, not the raw server value.
                    _SonIndirmeZamani=CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(c.getString(TAG_SonIndirmeZamani));
                    _TicketL=c.getString(TAG_Ticket);
                    _Tarih=CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(c.getString("LinkOlusturmaTarihi"));


                    link.setIndirebilmeSayisi(_IndirebilmeSayisi);
                    link.setIndirebilmeSuresi(_IndirebilmeSuresi);
                    link.setKalanIndirebilmeSayisi(_KalanIndirebilmeSayisi);
                    link.setLinkId(_LinkId);
                    link.setSonIndirmeZamani(_SonIndirmeZamani);
                    link.setTicket(_TicketL);


                    link.setLinkOlusturmaTarihi(_Tarih);

                    temp.add(link);
                }
            } catch (final JSONException e) {
                Log.e("MYAPP", "unexpected JSON exception", e);
                return null;
            }

        }



        return temp;

    }

    /**
     * Loads one page of links off the main thread. The constructor notes how many links were held
     * before the load; doInBackground requests and merges the page; onPostExecute rebinds a new
     * adapter and scrolls back to where the user was.
     */
    private class Call_Links extends AsyncTask<String, Void, String> {
        int page_number;
        int page_index_count;
        int prev_count;
        CircularProgress cp;

        /**
         * prev_count is read here, when the task is built and before the page is added, so it
         * holds the row count from before this load.
         */
        public Call_Links(int page_number) {
            this.page_number = page_number;
            // The page size is fixed at 50; it sets the record range and is also handed to the
            // page-total calculation.
            this.page_index_count = 50;
            if(links!=null)
                prev_count=links.size();
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The circle is always created, because onPostExecute dismisses it, but it is shown
            // only for normal loads, as a refresh has its own spinner.
            cp = new CircularProgress(context);
            if(!onRefreshState)
                cp.ShowCircularProgress();
        }

        protected String doInBackground(String... arg0) {

            String request_id= UUID.randomUUID().toString();

            // The network call is skipped only once the page total is known to be zero; with an
            // unknown total or any non-zero total the request is sent.
            if (total_page_numbers == null || total_page_numbers.compareTo(BigInteger.ZERO) != 0) {


                // The request is a tilde-joined string: ticket, parameter, first and last record
                // number, upper-cased language code and request id. For page 3 with size 50 the
                // range is ((3-1)*50)+1 = 101 to 3*50 = 150.
                String requestStringJson = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                        + Ticket.getInstance(getActivity()).getMyDivvyDriveParam() + "~"
                        + (((this.page_number - 1) * this.page_index_count) + 1) + "~" + (this.page_number * this.page_index_count) + "~"
                        + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT) + "~"+request_id;


                String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaIndirmeLinkleriGetir_url(), requestStringJson);


                try {
                    JSONObject probeJsonRoot = new JSONObject(response);
                    String probeJsonFolders = probeJsonRoot.getString("LinklePaylasimBilgileri");
                    List<File> probeList = new Gson().fromJson(probeJsonFolders, new ArrayList<File>().getClass());
                } catch (JSONException e) {
                }


                // When parsing fails this is null and nothing is appended, so the held list stays
                // as it was.
                ArrayList<Link> probe_links = ParseJsonForLinkler(response,request_id);

                // A refresh replaces the list and zeroes prev_count and visible_items_count, so
                // onPostExecute selects row 0.
                if (onRefreshState) {
                    //reset list
                    links = ParseJsonForLinkler(response,request_id);
                    prev_count = 0;
                    visible_items_count = 0;
                } else {
                    // The first load takes the parsed list as is; later loads append the new page
                    // at the end, and only when it holds at least one link.
                    if (links == null) {
                        links = ParseJsonForLinkler(response,request_id);

                    } else if (!onRefreshState && links != null && probe_links != null)
                        if (probe_links.size() > 0)
                            links.addAll(links.size(), probe_links);
                }



                // The total is read only while still unknown, so only the first response after
                // start or refresh sets total_record and the page count; a missing or bad field
                // leaves both as they were.
                if (total_page_numbers == null) {
                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        total_record = jsonObj.getInt("ToplamKayitSayisi");
                        total_page_numbers = Functions.getInstance(getActivity()).GetTotalPageNumber(new BigInteger("" + total_record), this.page_index_count);
                    } catch (JSONException e) {
                    }
                }
            }


            // "DONE" means at least one link is held, and an empty string means none. No caller
            // reads this result.
            if (links != null && links.size() > 0)
                return "DONE";

            return "";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);


            if (links != null) {
                // A new adapter is built on each load rather than only notifying the old one, so
                // the adapter field always refers to the one bound to the list, which RemoveLink
                // later notifies.
                adapter = new LinkListesiAdapter(getActivity(), links,listesiListener);


                setListAdapter(adapter);
                adapter.notifyDataSetChanged();


                // Keeps the rows that were on screen in view after new rows are added. Example: 50
                // rows held and 8 visible when the load started gives selection 50 - 8 = 42, the
                // first of the last eight old rows.
                getListView().setSelection(prev_count - visible_items_count);

            }

            // Dismissed whether or not any links were loaded, so the circle never stays up after a
            // failed request.
            cp.DismissCircularProgress();

        }




    }

    /**
     * Deactivates one link on the server and, after a non-empty reply, removes its row. The
     * position is the adapter position captured when the bottom sheet was opened.
     */
    private class RemoveLink extends AsyncTask<String, Void, String> {
        CircularProgress cp;
        String jsonStr;
        String linkID;
        int position;

        public RemoveLink(String linkID,int position) {
            this.linkID=linkID;
            this.position=position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            sneaker = new Sneaker(getActivity());
            // Creates a fresh Sneaker on the activity, replacing one that may be bound to a dialog
            // view, before the success message is shown.
            share_link_dialog.dismiss();
            cp = new CircularProgress(context);
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // The request is the ticket, the parameter and the link id joined by tildes.
            String ticket = Ticket.getInstance(getActivity()).getWholeTicket()
                    + "~" + Ticket.getInstance(getActivity()).getMyDivvyDriveParam() + "~" + this.linkID;

            this.jsonStr = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaIndirmeLinkiPasiflestir_url(), ticket);


            return "";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Any non-empty reply counts as success; the reply text is not checked further, and on
            // a null or empty reply the row stays and no message appears.
            if (this.jsonStr != null && !this.jsonStr.isEmpty()) {
                // The row is removed from the shared list by position, then the bound adapter is
                // told of the change and the list scrolls toward where the row was.
                links.remove(position);
                adapter.notifyDataSetChanged();
                getListView().smoothScrollToPosition(position);

                sneaker.success(getString(R.string.link_remove_success));
            }




            cp.DismissCircularProgress();

        }


    }

    /**
     * Builds a chooser of plain-text share targets that leaves out one package. Each ACTION_SEND
     * text/plain handler except the excluded one gets a LabeledIntent carrying its label, icon,
     * component and the text; returns null when no handler exists at all.
     */
    private static Intent createChooserExcludingPackage(Context context, String excludePackage, String text) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> resInfo = packageManager.queryIntentActivities(sendIntent, 0);
        int count = resInfo.size();
        if (count == 0) {
            return null;
        }
        ArrayList<Intent> targetIntents = new ArrayList<>(count);
        for (int i = 0; i < count; i++) {
            ResolveInfo resolveInfo = resInfo.get(i);
            String packageName = resolveInfo.activityInfo.packageName;
            if (!excludePackage.equals(packageName)) {
                LabeledIntent ext = new LabeledIntent(packageName, resolveInfo.loadLabel(packageManager), resolveInfo.getIconResource());
                ext.setAction(Intent.ACTION_SEND).setPackage(packageName).setComponent(new ComponentName(packageName, resolveInfo.activityInfo.name)).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text);
                targetIntents.add(ext);
            }
        }
        // The first collected target becomes the chooser's main intent and the rest are passed as
        // initial intents, so all kept targets appear. Example: with four handlers of which one is
        // excluded, one becomes the main intent and two go into EXTRA_INITIAL_INTENTS.
        Intent chooser = Intent.createChooser(targetIntents.remove(0), CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.share_link_intent_title));
        count = targetIntents.size();
        if (count > 0) {
            chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetIntents.toArray(new Parcelable[count]));
        }
        return chooser;
    }


    /**
     * Puts the text on the clipboard as plain text and shows a success message through the current
     * sneaker, which may be bound to the activity or to a dialog view.
     */
    public void CopyClipboard(String link) {

        ClipboardManager clipboard = (ClipboardManager) getActivity().getBaseContext().getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = ClipData.newPlainText("copy_link", link);
        clipboard.setPrimaryClip(clip);
        sneaker.success(getActivity().getString(R.string.link_copied));
    }

    /**
     * Adds a scroll listener that requests the next page when the user has scrolled to the very
     * bottom of the list. The four nested checks must all pass: fewer rows held than the server
     * total, the last row visible, its bottom edge exactly at the view's bottom, and page_count
     * not past the page total.
     */
    public void ScrollHitsBottom() {


        this.getListView().setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {


                // While total_record is still 0 this is false for every count, so no page load
                // starts from scrolling before the first response.
                if (totalItemCount < total_record)
                    if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                        View lastChild = view.getChildAt(view.getChildCount() - 1);
                        if (lastChild != null) {
                            // Zero means the last row's bottom lines up exactly with the visible
                            // bottom edge, so a partly shown last row does not trigger a load.
                            int scrollYDifference = lastChild.getBottom() - (view.getHeight() + view.getScrollY());
                            if (scrollYDifference == 0) {

                                // The visible row count is saved before the load so Call_Links can
                                // restore the scroll spot, and page_count is raised before the
                                // task is built, so the task requests the next page.
                                if (new BigInteger("" + page_count).compareTo(total_page_numbers) == -1 || new BigInteger("" + page_count).compareTo(total_page_numbers) == 0) {
                                    visible_items_count = visibleItemCount;
                                    page_count++;
                                    new Call_Links(page_count).execute();
                                }
                            }
                        }

                    }
            }
        });


    }

    /**
     * Opens a bottom sheet for one link with share, info, delete and cancel entries. The share URL
     * is built from the protocol, routing address, language string, app type and link id; the same
     * pattern is rebuilt in initInformationDialog.
     */
    public void initBottomSheet(Link link,int position) {
        String language=ServiceUrls.getInstance().getProtocol() +ServiceUrls.getInstance().getRouting_ip() + "/app/" + getString(R.string.language) + "/App/Download/" + getString(R.string.app_type) + "/" + link.getLinkId();
        final View bsl = getLayoutInflater().inflate(R.layout.link_share_layout, null);

        this.share_link_dialog = new BottomSheetDialog(getActivity());
        this.share_link_dialog.setContentView(bsl);

        this.share_link_dialog.show();

        TextView share_link_id =  this.share_link_dialog.findViewById(R.id.l_share_link_id);
        TextView info_share_id =  this.share_link_dialog.findViewById(R.id.l_info_link_id);
        TextView delete_link_id = this.share_link_dialog.findViewById(R.id.l_delete_link_id);
        TextView cancel_id = this.share_link_dialog.findViewById(R.id.l_cancel_id);





        DateStringFormat dsf = new DateStringFormat();
        // The remaining count is parsed as an int, so the link must hold a numeric
        // KalanIndirebilmeSayisi.
        int remaining_download_count = Integer.parseInt(link.getKalanIndirebilmeSayisi());

        // The share entry is hidden when DateCompare on the last download time returns false or no
        // downloads remain, e.g. a remaining count of 0 hides it even while the date check passes.
        if(dsf.DateCompare(link.getSonIndirmeZamani())==false || remaining_download_count<1)
            share_link_id.setVisibility(View.GONE);




        this.share_link_dialog.show();

        share_link_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                share_link_dialog.dismiss();

                final String appPackageName = getActivity().getPackageName(); // getPackageName() from Context or Activity object


                // The app's own package is left out so the link is not shared back into this app;
                // afterwards the common controller is told an external intent was started.
                startActivity(createChooserExcludingPackage(getContext(),appPackageName,language));
                (CommonFeaturesController.getCommonFeaturesInstance()).setIsExternalIntent(true);

            }
        });

        info_share_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_link_dialog.dismiss();
                initInformationDialog(link);



            }
        });

        delete_link_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share_link_dialog.dismiss();

                (Functions.getInstance(getActivity())).alertDialog(getString(R.string.warning_title), getString(R.string.link_delete_confirmation),
                        getString(R.string.shortcut_remove),
                        getString(R.string.folder_cancel), true, new Functions.AlertDialogListener() {
                            @Override
                            public void negativeListener(Dialog dialog) {
                                dialog.dismiss();
                            }

                            @Override
                            public void positiveListener(Dialog dialog) {
                                dialog.dismiss();
                                // The link id and row position go to RemoveLink only after the
                                // user confirms in the alert; the negative button just closes the
                                // alert.
                                new RemoveLink(link.getLinkId(),position).execute();





                            }
                        });



            }
        });

        cancel_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                share_link_dialog.dismiss();
            }
        });
    }

    /**
     * Shows a full-screen dialog with the link's file name, share URL, download counts, dates and
     * size; tapping the URL copies it. It uses the inflater saved in onCreateView, so it must not
     * run before that.
     */
    public void initInformationDialog(Link file) {
        String language=ServiceUrls.getInstance().getProtocol() +ServiceUrls.getInstance().getRouting_ip() + "/app/" + getString(R.string.language) + "/App/Download/" + getString(R.string.app_type) + "/" + file.getLinkId();
        final Dialog link_info_dialog = new Dialog(getActivity(), R.style.FullScreenDialogStyle);

        //Remove a window Title
        link_info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        View dialogView = inflater.inflate(R.layout.link_info_dialog, null);

        link_info_dialog.setContentView(dialogView);

        // The window is anchored to the bottom and stretched to match the parent in both
        // directions, after show-independent content is set.
        WindowManager.LayoutParams lp = link_info_dialog.getWindow().getAttributes();
        lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;

        link_info_dialog.getWindow().setAttributes(lp);

        link_info_dialog.show();


        TextView dosyaadi_tv = link_info_dialog.findViewById(R.id.dosyaadi);
        TextView link_id_id = link_info_dialog.findViewById(R.id.link_id);
        TextView indirebilmesayisi_tv = link_info_dialog.findViewById(R.id.indirebilmesayisi);
        TextView sonindirmedate_tv = link_info_dialog.findViewById(R.id.sonindirmedate);
        TextView olusturmaTarihi_tv = link_info_dialog.findViewById(R.id.olusturmaTarihi);
        TextView boyut_tv = link_info_dialog.findViewById(R.id.boyut);
        ImageView backImageView = link_info_dialog.findViewById(R.id.back);
        ImageView file_iv=link_info_dialog.findViewById(R.id.s_image_iv);

        (Functions.getInstance(getActivity())).setFileImage(file_iv,file.getFile(),null);

        olusturmaTarihi_tv.setText(file.getLinkOlusturmaTarihi());

        DateStringFormat dsf = new DateStringFormat();
        // The last-download field is tinted green only when DateCompare returns true for its date.
        if(dsf.DateCompare(file.getSonIndirmeZamani())==true)
            sonindirmedate_tv.setBackgroundColor(Color.parseColor("#34bfa3"));

        // When the formatted date text contains this fixed substring, the unlimited label is shown
        // instead of the date.
        if (file.getSonIndirmeZamani().contains("2320"))
            sonindirmedate_tv.setText(getString(R.string.unlimited));
        else
            sonindirmedate_tv.setText(file.getSonIndirmeZamani());


        boyut_tv.setText(file.getFile().getBoyut());

        String max_download_count_str = getString(R.string.unlimited);


        // The maximum shows as the unlimited label when the count text contains Functions.MAX_INT,
        // otherwise as the count itself.
        if (!file.getIndirebilmeSayisi().contains(Functions.MAX_INT))
            max_download_count_str = file.getIndirebilmeSayisi();


        // Downloads used equal the allowed count minus the remaining count. Example: allowed "10"
        // and remaining "7" give 3, shown as "3 / 10".
        int download_count = Integer.parseInt(file.getIndirebilmeSayisi()) - Integer.parseInt(file.getKalanIndirebilmeSayisi());

        backImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                link_info_dialog.dismiss();
            }
        });




        dosyaadi_tv.setText(file.getFile().getAdi());
        link_id_id.setText(language);
        indirebilmesayisi_tv.setText(download_count + " / " + max_download_count_str);

        link_id_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The sneaker is rebound to the dialog's view before copying, so the confirmation
                // appears inside the info dialog rather than behind it.
                sneaker = new Sneaker(getActivity(), dialogView);
                CopyClipboard(language);
            }
        });


    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // The adapter calls back here: a row tap opens the info dialog and the detail action opens
        // the bottom sheet with that row's position.
        listesiListener = new LinkListesiAdapter.LinkListesiListener() {
            @Override
            public void onClick(Link li, int position) {
                initInformationDialog(li);
            }

            @Override
            public void onDetailClick(Link li, int position) {
                initBottomSheet(li,position);

            }
        };

        setHasOptionsMenu(true);
    }

    /**
     * The shared top items are hidden first, then the menu is cleared and replaced by the default
     * action bar menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        (CommonFeaturesController.getCommonFeaturesInstance()).HideTopMenuItems(menu);
        menu.clear();
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Static flag raised whenever this view is created.
        root_link_fragment = true;

        View rootView = inflater.inflate(R.layout.fragment_linkler, container, false);


        // The activity-bound sneaker and the inflater are saved here because later dialogs and
        // CopyClipboard depend on them.
        this.sneaker = new Sneaker(getActivity());
        this.inflater = inflater;


        final SwipeRefreshLayout swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);

        swipeRefreshLayout.setColorSchemeColors(Color.parseColor("#C74E4E"));

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is disabled and onRefreshState raised at once, so scrolling cannot
                // start a page load during the delay.
                getListView().setEnabled(false);
                onRefreshState = true;

                final ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header_listview_layout, getListView(), false);


                // The adapter is cleared before the header is added and then set again, so the
                // list accepts the header view.
                setListAdapter(null);
                getListView().addHeaderView(header, null, false);

                setListAdapter(new LinkListesiAdapter(getActivity(), links,listesiListener));

                // Paging starts over: page one is requested and the page total is cleared so
                // Call_Links reads it again from the new response.
                page_count = 1;

                total_page_numbers = null;

                // The reload starts two seconds later. The header, the refresh spinner and the
                // disabled list are undone only after Call_Links finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        new Call_Links(page_count) {
                            @Override
                            protected void onPostExecute(String result) {
                                super.onPostExecute(result);

                                getListView().removeHeaderView(header);
                                swipeRefreshLayout.setRefreshing(false);

                                onRefreshState = false;

                                getListView().setEnabled(true);
                            }
                        }.execute();

                    }
                }, 2000);


            }
        });



        return rootView;
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Sets the static context the tasks need, and attaches the scroll listener before the
        // first load starts.
        context = this.getContext();
        ScrollHitsBottom();

        try {
            // The first page is requested when no links are held yet and nothing is known or
            // page_count is still within the page total. Any exception is only logged.
            if (links == null && (total_page_numbers == null || new BigInteger("" + page_count).compareTo(total_page_numbers) == -1 || new BigInteger("" + page_count).compareTo(total_page_numbers) == 0))
                new Call_Links(page_count).execute();
        } catch (Exception e) {

            Log.i("", e.toString());
        }



        // The fragment is pushed onto the parent menu's stack only when not returning through a
        // back action and not already on it, so it is never listed twice.
        if (!PaylasimMainMenu.is_back_action && !PaylasimMainMenu.paylasim_main_menu_frag.contains(this)) {

            PaylasimMainMenu.paylasim_main_menu_frag.push(this);

        }



    }
}
