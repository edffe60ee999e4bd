/*
 * Shows the folder download links the user has shared as a paged list, fetching pages of 50 from a
 * web service in a background task and appending the next page when the list is scrolled to its
 * very bottom. Call_Links builds the request from the Ticket singleton, turns the JSON into Link
 * objects with ParseJsonForLinkler, and in onPostExecute rebuilds the adapter over the shared
 * links list and restores the scroll position. Tapping a row opens a full-screen information
 * dialog, and the detail action opens a bottom sheet to share the link through a chooser, show its
 * information, or deactivate it with RemoveLink. Pull-to-refresh resets the paging fields and
 * reloads page one with onRefreshState set, so Call_Links replaces the list instead of appending
 * to it.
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

/**
 * The public paging fields below are shared by the scroll listener, the refresh handler and each
 * Call_Links task, so they carry state from one page request to the next.
 */
public class Fragment_LinkListesi_Klasor extends ListFragment {
    /**
     * JSON keys read from each element of LinklePaylasimBilgileri and from its Dosyalar entries.
     */
    private static final String TAG_Ticket = "Ticket";
    private static final String TAG_myDivvyDriveParam = "myDivvyDriveParam";
    private static final String TAG_IDForFile = "ID";
    private static final String TAG_DosyaAdi = "DosyaAdi";
    private static final String TAG_KlasorRef = "KlasorRef";
    private static final String TAG_DosyaninOlusturulmaTarihi = "Tarih";
    private static final String TAG_Boyut = "Boyut";
    private static final String TAG_DosyaTuru = "DosyaTuru";
    private static final String TAG_ThumbnailYolu = "ThumbnailYolu";
    private static final String TAG_IndirebilmeSayisi = "IndirebilmeSayisi";
    private static final String TAG_KalanIndirebilmeSayisi = "KalanIndirebilmeSayisi";
    private static final String TAG_IndirmeSifresi = "IndirmeSifresi";
    private static final String TAG_LinkId = "LinkId";
    private static final String TAG_IndirebilmeSuresi = "IndirebilmeSuresi";
    private static final String TAG_SonIndirmeZamani = "SonIndirmeZamani";

    private Sneaker sneaker;
    /**
     * page_count is the 1-based page most recently requested. total_record is ToplamKayitSayisi
     * from a response, and onScroll compares it with the adapter's item count.
     */
    public int page_count=1, total_record;
    /**
     * Static, assigned in onViewCreated before the first Call_Links runs. Both tasks build their
     * CircularProgress from it.
     */
    public static Context context;
    /**
     * Null until the first load. Replaced on refresh, grown by appended pages and shrunk by
     * RemoveLink; every adapter built here wraps this same list.
     */
    public ArrayList<Link> links;
    private KlasorLinkListesiAdapter adapter;
    private LinkListesiAdapter.LinkListesiListener listesiListener;
    private LayoutInflater inflater;
    Dialog share_link_dialog;
    /**
     * Null means the page total is not known yet. It is computed from the first response after a
     * load or refresh, and a value of zero makes Call_Links skip the request.
     */
    public BigInteger total_page_numbers = null;
    /**
     * Rows visible when the next page was requested. It is subtracted from prev_count to pick the
     * row selected after an append.
     */
    public int visible_items_count;
    /**
     * True from the start of a pull-to-refresh until its reload task finishes. While true, no
     * progress spinner is shown and Call_Links replaces links.
     */
    public boolean onRefreshState;
    /**
     * Set to true each time the view is created.
     */
    public static boolean root_link_fragment;

    public Fragment_LinkListesi_Klasor()
    {
        // Runs on every instantiation, including when the system recreates the fragment through
        // this no-argument constructor.
        PaylasimMainMenu.prev_root=true;
    }

    /**
     * Parse JSON response and return ArrayList object containing Link details
     *
     * @param json JSON data to parse
     * @return ArrayList object containing Link details
     */
    private ArrayList<Link> ParseJsonForLinkler(String json, String uuid) {
        // Returns an empty list when json is null, but null when parsing fails, because
        // getJSONArray and getString throw JSONException on a missing key. Callers check for null
        // before using the result.
        ArrayList<Link> linkler_list=new ArrayList<>();

        if (json != null) {

            try {

                // Creating JSONObject from String
                JSONObject jsonObject = new JSONObject(json);

                // Creating JSONArray from JSONObject
                JSONArray jsonArray = jsonObject.getJSONArray("LinklePaylasimBilgileri");

                // JSONArray has MULTIPLE JSON OBJECTS
                for (int i = 0; i < jsonArray.length(); i++) {
                    // One File per link, attached to the Link below. When Dosyalar is empty, no
                    // field of it is set here.
                    File dosya_bilgileri = new File();
                    // Creating JSONObject from JSONArray
                    JSONObject obj = jsonArray.getJSONObject(i);
                    JSONArray jsonArrayForDosyalar = obj.getJSONArray("Dosyalar");

                    for (int a = 0; a < jsonArrayForDosyalar.length(); a++) {
                        JSONObject objDosyalar = jsonArrayForDosyalar.getJSONObject(0);

                        dosya_bilgileri.setBoyut(objDosyalar.getString(TAG_Boyut));
                        dosya_bilgileri.setAdi(objDosyalar.getString(TAG_DosyaAdi));
                        dosya_bilgileri.setDosyaTuru(objDosyalar.getString(TAG_DosyaTuru));
                        dosya_bilgileri.setFileID(objDosyalar.getString(TAG_IDForFile));
                        dosya_bilgileri.setKlasorRef(objDosyalar.getString(TAG_KlasorRef));

                        String DosyaTempID=objDosyalar.getString("DosyaTempID");
                        // A thumbnail URL is set only when DosyaTempID differs from the constant
                        // compared here. Otherwise ThumbnailYolu is left untouched by this method.
                        if(!DosyaTempID.equals("00000000-0000-0000-0000-000000000000"))
                        {
                            // sid is the uuid passed in, so every thumbnail URL built in one parse
                            // call shares it.
                            String thumbnail_yolu=ServiceUrls.getInstance().getMedyaShowAdresi() + "/MedyaShowApi/api/Resim/ThumbnailGoster?sid=" + uuid + "&tid=" + DosyaTempID;
                            dosya_bilgileri.setThumbnailYolu(thumbnail_yolu);
                        }
                    }

                    Link l=new Link();
                    l.setFile(dosya_bilgileri);
                    l.setIndirebilmeSayisi(obj.getString(TAG_IndirebilmeSayisi));
                    l.setIndirebilmeSuresi(obj.getString(TAG_IndirebilmeSuresi));
                    l.setIndirmeSifresi(obj.getString(TAG_IndirmeSifresi));
                    l.setKalanIndirebilmeSayisi(obj.getString(TAG_KalanIndirebilmeSayisi));
                    l.setLinkId(obj.getString(TAG_LinkId));
                    // Both dates are stored already formatted by createDateFormat. initBottomSheet
                    // and initInformationDialog compare and display these formatted strings.
                    l.setSonIndirmeZamani(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(obj.getString(TAG_SonIndirmeZamani)));
                    l.setTicket(obj.getString(TAG_Ticket));
                    l.setLinkOlusturmaTarihi(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(obj.getString("LinkOlusturmaTarihi")));
                    linkler_list.add(l);
                }
            } catch (JSONException e) {
                // Any malformed or incomplete response discards the whole page, not just the bad
                // entry.
                Log.e("MYAPP","unexpected JSON exception",e);
                return null;
            }
        }

        return linkler_list;
    }

    /**
     *
     * AsyncTask called to populate ListView with Link details
     *
     */
    private class Call_Links extends AsyncTask<String,Void,String>{
        /**
         * Created on the UI thread in onPreExecute and shown only outside a refresh. onPostExecute
         * dismisses it in every case.
         */
        CircularProgress cp;
        /**
         * Sent as the fifth ~-separated field of the request.
         */
        int totalKayitSayisi=50;
        /**
         * Page size. It is set to 50 in the constructor and used both for the row range and for
         * computing the page total.
         */
        int page_index_count;
        int page_number;
        /**
         * Size of links when the task was constructed, or 0 if links was null. onPostExecute uses
         * it to choose the row to select.
         */
        int prev_count;
        /**
         * Set in doInBackground only for a non-empty later page, then merged into links in
         * onPostExecute on the UI thread.
         */
        ArrayList<Link> append_list;

        public Call_Links(int page_number)
        {
            this.page_number=page_number;
            this.page_index_count=50;
            if(links!=null){
                this.prev_count=links.size();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(context);

            if(!onRefreshState){
                cp.ShowCircularProgress();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String uuid= UUID.randomUUID().toString();
            // The request is skipped only when the page total is known and equals zero. The result
            // then depends solely on links already held.
            if(total_page_numbers==null || total_page_numbers.compareTo(BigInteger.ZERO)!=0) {
                // Maps a 1-based page to an inclusive row range: page 1 gives rows 1 to 50, and
                // page 3 gives rowAlt 101 and rowUst 150.
                int rowAlt = ((page_index_count * page_number) - page_index_count) + 1;
                int rowUst = page_index_count * page_number;

                // Fields joined by ~ in this order: whole ticket, DivvyDrive parameter, lower row,
                // upper row, 50, and the default locale's language code in upper case, for example
                // "EN".
                String paramForLinkler = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + Ticket.getInstance(getActivity()).getMyDivvyDriveParam() + "~" + rowAlt + "~" + rowUst + "~" + totalKayitSayisi + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
                // The response may be null. ParseJsonForLinkler then returns an empty list, and
                // the page-total block below is skipped.
                String jsonStringForLinkler = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKlasorIndirmeLinkleriGetir(), paramForLinkler);

                if(jsonStringForLinkler!=null){
                    try{
                        JSONObject jsonObj = new JSONObject(jsonStringForLinkler);
                        String rootLink_str=jsonObj.getString("KlasorIndirmeLinkleri");
                        List links=new Gson().fromJson(rootLink_str,new ArrayList().getClass());
                    }catch (JSONException e){

                    }
                }

                // Parsed before the branches below, because refresh and append both use this
                // result.
                ArrayList<Link> list = ParseJsonForLinkler(jsonStringForLinkler, uuid);

                // On refresh, links is replaced only when parsing succeeded, so a failed reload
                // keeps the old rows. prev_count and visible_items_count are zeroed so
                // onPostExecute selects row 0.
                if(onRefreshState){
                    if(list!=null){
                        links= list;
                    }
                    prev_count = 0;
                    visible_items_count = 0;
                }
                else if(links==null) {
                    //İlk başta NULL atama yapıyor
                    links=ParseJsonForLinkler(jsonStringForLinkler, uuid);
                }
                else if(!onRefreshState && links!=null && list!=null && list.size()>0){
                    append_list=list;
                }

                // Computed once per load sequence from the first response. Refresh sets
                // total_page_numbers back to null so it is computed again.
                if(total_page_numbers==null && jsonStringForLinkler!=null){
                    try{
                        JSONObject jsonObj = new JSONObject(jsonStringForLinkler);
                        total_record=jsonObj.getInt("ToplamKayitSayisi");
                        total_page_numbers = Functions.getInstance(getActivity()).GetTotalPageNumber(new BigInteger(""+total_record), page_index_count);
                    }
                    catch (JSONException e){

                    }
                }
            }

            // "DONE" only signals that at least one link is loaded. No caller reads its value.
            if(links!=null && links.size()>0){
                return "DONE";
            }
            else{
                return "";
            }
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // The new page is appended to the end of links on the UI thread before the adapter is
            // rebuilt.
            if(append_list!=null){
                links.addAll(links.size(),append_list);
            }
            if(links!=null){
                // A new adapter is created on every completed load. It then selects prev_count
                // minus visible_items_count: with 50 rows held and 8 visible, row 42 is selected,
                // which keeps the view near where the user scrolled. After a refresh both values
                // are 0.
                adapter = new KlasorLinkListesiAdapter(getActivity(), links, listesiListener);
                setListAdapter(adapter);
                adapter.notifyDataSetChanged();
                getListView().setSelection(prev_count-visible_items_count);
            }

            // Called even during a refresh, when the spinner was never shown.
            cp.DismissCircularProgress();
        }

    }

    /**
     * Copy link text to Clipboard
     *
     * @param link Link URL to copy to Clipboard
     */
    public void CopyClipboard(String link){
        //ClipboardManager - Kopyalama Servisi
        ClipboardManager myClipboard=(ClipboardManager) getActivity().getBaseContext().getSystemService(getActivity().getBaseContext().CLIPBOARD_SERVICE);
        // The clip label is "copy_link". sneaker must already be set, which happens in
        // onCreateView and again in the link click handler of the information dialog.
        ClipData myClip=ClipData.newPlainText("copy_link",link);
        myClipboard.setPrimaryClip(myClip);
        sneaker.success(getActivity().getString(R.string.link_copied));
    }

    /**
     * ListView scrolling event
     */
    public void ScrollHitsBottom(){
        /**
         * Scrolling event
         */
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int size) {
                // size is the adapter's total item count. More pages are requested only while
                // fewer items are held than ToplamKayitSayisi.
                if(size<total_record){
                    if (firstVisibleItem + visibleItemCount >= size) {

                        // Check if end of view reached
                        View lastChild = view.getChildAt(view.getChildCount() - 1);
                        // The last child's bottom must exactly match the list's visible bottom.
                        // This fires only when the list is scrolled fully to its end, not on every
                        // callback while the last row is partly visible.
                        if (lastChild != null && lastChild.getBottom() - (view.getHeight() + view.getScrollY()) == 0) {

                            // A page is requested while page_count is less than or equal to
                            // total_page_numbers.
                            if (new BigInteger(""+page_count).compareTo(total_page_numbers)==-1 || new BigInteger("" + page_count).compareTo(total_page_numbers) == 0){
                                // page_count is incremented before the task is created, so the
                                // task asks for the next page: with page_count 1 it requests page
                                // 2, rows 51 to 100.
                                visible_items_count = visibleItemCount;
                                page_count++;
                                Call_Links call_links = new Call_Links(page_count);
                                call_links.execute();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * AsyncTask called for passifiying Link
     */
    private class RemoveLink extends AsyncTask<String,Void,String> {
        /**
         * The link id is sent to the service, and position is the row index captured when the
         * bottom sheet was opened.
         */
        String linkID;
        int position;
        String jsonStr;
        CircularProgress cp;

        public RemoveLink(String linkID, int position) {
            this.linkID = linkID;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // sneaker is replaced with one built from the activity alone.
            sneaker = new Sneaker(getActivity());
            // share_link_dialog is the bottom sheet from initBottomSheet, the only place that
            // starts this task.
            share_link_dialog.dismiss();

            cp = new CircularProgress(context);
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {

            // Request string: whole ticket, DivvyDrive parameter and link id, joined by ~.
            String ticket = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + Ticket.getInstance(getActivity()).getMyDivvyDriveParam() + "~" + linkID;
            jsonStr = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaIndirmeLinkiPasiflestir_url(), ticket);
            // The return value is not used. onPostExecute reads the outcome from jsonStr.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);

            // Any non-empty response counts as success; its content is not inspected. Only then is
            // the row at the captured position removed and the adapter notified.
            if (jsonStr != null && !jsonStr.isEmpty()) {
                links.remove(position);
                adapter.notifyDataSetChanged();
                getListView().smoothScrollToPosition(position);

                sneaker.success(getString(R.string.link_remove_success));
            }

            cp.DismissCircularProgress();
        }
    }

    /**
     *
     * Bottom Sheet init
     *
     * @param link Link object
     * @param position Position of Link in Listview
     */
    public void initBottomSheet(Link link, int position){
        // Built from the protocol, routing address, language and app-type resources, and the link
        // id. initInformationDialog builds the same URL.
        final String download_link= ServiceUrls.getInstance().getProtocol() + ServiceUrls.getInstance().getRouting_ip() + "/app/"+getString(R.string.language)+"/App/Download/"+getString(R.string.app_type)+"/" + link.getLinkId();

        View view = getLayoutInflater().inflate(R.layout.link_share_layout, null);
        share_link_dialog = new BottomSheetDialog(getActivity());
        share_link_dialog.setContentView(view);

        // Views are looked up after show, and findViewById on the dialog finds them in the content
        // view set above.
        share_link_dialog.show();
        TextView l_share_link_id=(TextView)share_link_dialog.findViewById(R.id.l_share_link_id);
        TextView l_info_link_id=(TextView)share_link_dialog.findViewById(R.id.l_info_link_id);
        TextView l_delete_link_id=(TextView)share_link_dialog.findViewById(R.id.l_delete_link_id);
        TextView l_cancel_id=(TextView)share_link_dialog.findViewById(R.id.l_cancel_id);
        DateStringFormat dateStringFormat=new DateStringFormat();
        boolean end_date_check=false;
        String SonIndirmeZamani =link.getSonIndirmeZamani();
        // Integer.parseInt throws NumberFormatException if the remaining count is not a plain
        // integer.
        int downloadable_count_kalan = Integer.parseInt(link.getKalanIndirebilmeSayisi());
        end_date_check= dateStringFormat.DateCompare(SonIndirmeZamani);

        // The share option is hidden when DateCompare returns false or fewer than 1 download
        // remains. A remaining count of "0", for example, hides it.
        if( !end_date_check || downloadable_count_kalan<1){
            l_share_link_id.setVisibility(View.GONE);
        }

        share_link_dialog.show();
        l_share_link_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_link_dialog.dismiss();
                String app_to_exclude = getActivity().getPackageName();
                // The chooser lists every text/plain send target except this app's own package.
                // The external-intent flag is set after the activity is started.
                startActivity(createChooserExcludingPackage(getContext(), app_to_exclude, download_link));
                (CommonFeaturesController.getCommonFeaturesInstance()).setIsExternalIntent(true);
            }
        });


        l_info_link_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_link_dialog.dismiss();
                initInformationDialog(link);
            }
        });


        l_delete_link_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_link_dialog.dismiss();
                // Deletion needs confirmation. Only the positive button starts RemoveLink, passing
                // the link id and the row position this sheet was opened for.
                Functions.getInstance(getActivity()).alertDialog(getString(R.string.warning_title),getString(R.string.link_delete_confirmation),getString(R.string.shortcut_remove),getString(R.string.folder_cancel),true, new Functions.AlertDialogListener() {
                    @Override
                    public void negativeListener(Dialog dialog) {
                        dialog.dismiss();
                    }

                    @Override
                    public void positiveListener(Dialog dialog) {
                        dialog.dismiss();

                        RemoveLink removeLink = new RemoveLink(link.getLinkId(), position);
                        removeLink.execute();
                    }
                });

            }
        });


        l_cancel_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share_link_dialog.dismiss();
            }
        });

    }

    /**
     *
     * Link information dialog
     *
     * @param link Link object
     */
    public void initInformationDialog(Link link){
        // Full-screen dialog with its window anchored bottom-centre and sized to match its parent
        // in both directions.
        final String download_link= ServiceUrls.getInstance().getProtocol() + ServiceUrls.getInstance().getRouting_ip() + "/app/"+getString(R.string.language)+"/App/Download/"+getString(R.string.app_type)+"/" + link.getLinkId();

        final Dialog link_info_dialog = new Dialog(getActivity(),R.style.FullScreenDialogStyle);
        link_info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Uses the inflater saved in onCreateView, so this works only after the view has been
        // created.
        final View view_dialog = inflater.inflate(R.layout.link_info_dialog, null);
        link_info_dialog.setContentView(view_dialog);
        WindowManager.LayoutParams wmlp =  link_info_dialog.getWindow().getAttributes();
        wmlp.gravity= Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wmlp.height= WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.width= WindowManager.LayoutParams.MATCH_PARENT;
        link_info_dialog.getWindow().setAttributes(wmlp);
        link_info_dialog.show();

        TextView dosyaadi=(TextView)link_info_dialog.findViewById(R.id.dosyaadi);
        TextView link_id=(TextView)link_info_dialog.findViewById(R.id.link_id);
        TextView indirebilmesayisi=(TextView)link_info_dialog.findViewById(R.id.indirebilmesayisi);
        TextView sonindirmedate=(TextView)link_info_dialog.findViewById(R.id.sonindirmedate);
        TextView olusturmaTarihi=(TextView)link_info_dialog.findViewById(R.id.olusturmaTarihi);
        TextView boyut=(TextView)link_info_dialog.findViewById(R.id.boyut);
        ImageView back = (ImageView) link_info_dialog.findViewById(R.id.back);

        ImageView dosya_ikon_resmi = (ImageView) link_info_dialog.findViewById(R.id.s_image_iv);
        Functions.getInstance(getActivity()).setFileImage(dosya_ikon_resmi, link.getFile(),null);

        olusturmaTarihi.setText(link.getLinkOlusturmaTarihi());

        DateStringFormat dateStringFormat=new DateStringFormat();
        boolean end_date_check=false;

        String SonIndirmeZamani =link.getSonIndirmeZamani();
        end_date_check= dateStringFormat.DateCompare(SonIndirmeZamani);
        // The background colour changes only when DateCompare returns true for the last-download
        // time.
        if(end_date_check){
            sonindirmedate.setBackgroundColor(Color.parseColor("#34bfa3"));
        }

        // A last-download time that contains the substring compared here is shown as the unlimited
        // text instead of the date.
        if(link.getSonIndirmeZamani().contains("2320")){
            sonindirmedate.setText(getString(R.string.unlimited));
        }
        else{
            sonindirmedate.setText(link.getSonIndirmeZamani());
        }

        boyut.setText(link.getFile().getBoyut());

        String indirebilme= getString(R.string.unlimited);
        String kalansize=link.getIndirebilmeSayisi();
        // The allowed total is shown as unlimited when its string contains Functions' MAX_INT
        // value. Otherwise the number itself is shown.
        if(!kalansize.contains(Functions.getInstance(getActivity()).MAX_INT)){
            indirebilme=link.getIndirebilmeSayisi();
        }

        int indirmebilecek = Integer.parseInt(link.getIndirebilmeSayisi());
        int indirebilen= Integer.parseInt(link.getKalanIndirebilmeSayisi());
        // Downloads used are allowed minus remaining. With 10 allowed and 7 remaining, the line
        // reads "3 / 10".
        int indirilen=indirmebilecek-indirebilen;

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                link_info_dialog.dismiss();
            }
        });

        dosyaadi.setText(link.getFile().getAdi());
        link_id.setText(download_link);
        indirebilmesayisi.setText(indirilen +" / "+indirebilme);

        link_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // sneaker is rebuilt with the dialog's view before CopyClipboard, which reports
                // success through it.
                sneaker=new Sneaker(getActivity(),view_dialog);
                CopyClipboard(download_link);
            }
        });

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Shared by every adapter this fragment creates. A row click opens the information dialog,
        // and the detail action opens the bottom sheet with the row's position.
        listesiListener = new LinkListesiAdapter.LinkListesiListener() {
            @Override
            public void onClick(Link link, int position) {
                initInformationDialog(link);
            }

            @Override
            public void onDetailClick(Link link, int position) {
                initBottomSheet(link, position);
            }
        };

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The top items are hidden first, then the menu is cleared and refilled from the default
        // action bar menu.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        menu.clear();
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        root_link_fragment=true;
        View rootView=inflater.inflate(R.layout.fragment_linkler, container, false);
        // Assigned here so CopyClipboard has a Sneaker before any click handler replaces it.
        sneaker = new Sneaker(getActivity());

        // Kept for initInformationDialog, which inflates its dialog layout with it.
        this.inflater = inflater;
        final SwipeRefreshLayout refresh_layout = rootView.findViewById(R.id.swiperefresh);
        refresh_layout.setColorSchemeColors(Color.parseColor("#C74E4E"));
        refresh_layout.setOnRefreshListener(
                new SwipeRefreshLayout.OnRefreshListener() {
                    @Override
                    public void onRefresh() {
                        // The list is disabled for the whole refresh and enabled again in the
                        // reload task's onPostExecute.
                        getListView().setEnabled(false);
                        onRefreshState = true;
                        // The adapter is cleared, the loading header is added, and then an adapter
                        // over the current links is set, so old rows stay visible under the header
                        // while reloading.
                        final ViewGroup headerView = (ViewGroup) inflater.inflate(R.layout.header_listview_layout,  getListView(), false);
                        setListAdapter(null);
                        getListView().addHeaderView(headerView, null, false);
                        setListAdapter(new LinkListesiAdapter(getActivity(), links, listesiListener));

                        // Resetting both values makes the reload request page 1 and compute the
                        // page total again.
                        page_count = 1;
                        total_page_numbers=null;

                        // The fetch starts after a 2000 ms delay. The header is removed and the
                        // refresh state is cleared in the task's onPostExecute, only after the
                        // fetch has run.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // An anonymous subclass runs the usual onPostExecute first, then
                                // removes the header and ends the refresh state.
                                new Call_Links(page_count) {
                                    @Override
                                    protected void onPostExecute(String s) {
                                        super.onPostExecute(s);
                                        getListView().removeHeaderView(headerView);
                                        refresh_layout.setRefreshing(false);
                                        onRefreshState = false;
                                        getListView().setEnabled(true);
                                    }
                                }.execute();
                            }
                        }, 2000);
                    }
                }
        );


        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set before any task is started, because both tasks read this static field in
        // onPreExecute.
        context = this.getContext();

        // The scroll listener is attached before the first page loads.
        ScrollHitsBottom();

        try
        {
            // The current page is loaded when no links are held yet and the page total is unknown
            // or page_count has not passed it. A recreated view keeps the links already loaded.
            if(links==null && (total_page_numbers==null || new BigInteger("" + page_count).compareTo(total_page_numbers) == -1 || new BigInteger("" + page_count).compareTo(total_page_numbers) == 0))
            {
                Call_Links call_links = new Call_Links(page_count);
                call_links.execute();
            }
        }
        catch(Exception e)
        {
            // Any failure while starting the first load is logged at info level with an empty tag,
            // and view setup carries on.
            String b=e.toString();
            Log.i("",b);
        }

        // The fragment is pushed onto the PaylasimMainMenu stack only when not navigating back and
        // not already on it, so it is never stacked twice.
        if(!PaylasimMainMenu.is_back_action && !PaylasimMainMenu.paylasim_main_menu_frag.contains(this)){
            PaylasimMainMenu.paylasim_main_menu_frag.push(this);
        }
    }

    /**
     * Static, so it gets the package manager from the context argument rather than from the
     * fragment.
     */
    private static Intent createChooserExcludingPackage(Context context, String app_to_exclude, String download_link) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        PackageManager pm = context.getPackageManager();

        // Queries every activity that handles ACTION_SEND with text/plain. It returns null when
        // there are none.
        List<ResolveInfo> resolveInfoList = pm.queryIntentActivities(sendIntent, 0);
        if (resolveInfoList.size() == 0) {
            return null;
        }

        List<LabeledIntent> intentList = new ArrayList<>(resolveInfoList.size());
        for (int i = 0; i < resolveInfoList.size(); i++) {
            ResolveInfo resInfo = resolveInfoList.get(i);

            String packageName = resInfo.activityInfo.packageName;
            if (app_to_exclude.equals(packageName)) {
                continue;
            }

            // Each target becomes a LabeledIntent with that app's label and icon and an explicit
            // component, carrying the download link as EXTRA_TEXT.
            LabeledIntent intent = new LabeledIntent(packageName, resInfo.loadLabel(pm), resInfo.getIconResource());
            intent.setAction(Intent.ACTION_SEND);
            intent.setPackage(packageName);
            intent.setComponent(new ComponentName(packageName, resInfo.activityInfo.name));
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, download_link);
            intentList.add(intent);
        }

        // The first remaining target becomes the chooser's base intent, and the rest go to
        // EXTRA_INITIAL_INTENTS. For example, four handlers including this app give three targets:
        // one base and two initial.
        Intent check_intent_chooser=intentList.remove(0);
        Intent openInChooser = Intent.createChooser(check_intent_chooser,CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.share_link_intent_title));

        // Add other targeted intents
        int last_index=intentList.size();
        // EXTRA_INITIAL_INTENTS is added only when at least one target remains after the base
        // intent is taken.
        if(last_index>0){
            openInChooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[last_index]));
        }
        return openInChooser;
    }


}
