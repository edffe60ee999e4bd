/*
 * Shows a paged list of inbox mail and reloads it when the user scrolls to the bottom, pulls to
 * refresh, searches, closes the search or applies a date filter. Each load runs a MailInboxCall
 * task, which sends a '~'-joined request with a 50-record range, the date bounds and the search
 * text. On the main thread the task either replaces divvy_mail_list or appends to it, then
 * rebuilds the adapter. The fragment and the task share page_count, total_page_numbers,
 * divvy_mail_list, page_loading and onRefreshState. Flows that start over set the list to null,
 * page_count to 1 and the total to null before they start a task, so that the response replaces
 * the rows.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments;

import android.app.Activity;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.ListFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.adapters.MailAdapter;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.controller.DivvyMailParser;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.dialogs.InboxFilterDialog;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.dialogs.MailDetailDialog;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailObject;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class InboxFragment extends ListFragment {

    /**
     * Session values read in init; both go into the parameter string of every page request.
     */
    private String whole_ticket;
    private JSONObject divvydrive_param;

    /**
     * Separator between the fields of the request parameter string.
     */
    private final String div = "~";
    /**
     * 1-based number of the page last requested; flows that start over reset it to 1, and the
     * scroll handler increments it before each next-page request.
     */
    private int page_count = 1;
    /**
     * Page count from the server; null means unknown, which makes the next response be parsed for
     * a total, and zero makes MailInboxCall skip the request.
     */
    private BigInteger total_page_numbers = null;
    /**
     * Filter bounds in epoch milliseconds; 0 means no bound and is sent as an empty field.
     */
    private long filter_start_date = 0, filter_end_date = 0;
    /**
     * total_record is the server's record count; visible_items_count is the number of rows on
     * screen when a next page was requested, used to restore the scroll position.
     */
    private int total_record, visible_items_count;
    private SearchView searchView;
    /**
     * Rows currently shown; null makes the next response replace the list instead of being
     * appended to it.
     */
    private List<DivvyMailObject> divvy_mail_list;
    /**
     * True while a swipe refresh is in progress; MailInboxCall copies it when constructed.
     */
    private boolean onRefreshState;
    /**
     * True while a page request is on its way, so that the scroll callback asks for no other page.
     */
    private boolean page_loading;


    public InboxFragment() {
    }

    /**
     * Installs the listener that loads the next page at the very bottom; it calls getListView, so
     * the view must already exist.
     */
    public void ScrollHitsBottom(){
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

                // Paging runs only while fewer rows are loaded than the server's total;
                // total_record is 0 until a total is parsed, so nothing pages before that.
                if(totalItemCount < total_record) {

                    if(firstVisibleItem + visibleItemCount >= totalItemCount)
                    {
                        View v = view.getChildAt(view.getChildCount() - 1);
                        // Distance between the last child's bottom edge and the visible bottom; 0
                        // means the last row sits flush with the end, not only partly visible.
                        int offset = (v == null) ? 0 : v.getBottom() - (view.getHeight() + view.getScrollY());
                        // A page is requested only when the last row is flush, no request is
                        // pending and page_count is not above the known page total; a null total
                        // blocks paging.
                        if (v != null && offset == 0 && !page_loading) {
                            // reached the end

                            if(total_page_numbers != null && (new BigInteger(page_count + "").compareTo(total_page_numbers) == -1 || new BigInteger(page_count + "").compareTo(total_page_numbers) == 0)) {

                                visible_items_count = visibleItemCount; // --> this value will be used in onPostExecute method

                                // page_count advances before the task is built; going from 1 to 2
                                // asks for records 51 to 100.
                                page_count++;

                                MailInboxCall mailInboxCall = new MailInboxCall(page_count, getFilter_start_date(), getFilter_end_date(), String.valueOf(searchView.getQuery()));
                                mailInboxCall.execute();

                            }

                        }
                    }

                }

            }
        });
    }

    /**
     * Wires swipe refresh, search and the filter button; called from onCreateView, so searchView
     * is set before onViewCreated reads its query.
     */
    public void actionListeners(final LayoutInflater inflater, View v){

        final SwipeRefreshLayout refresh_layout = (SwipeRefreshLayout) v.findViewById(R.id.swiperefresh);

        refresh_layout.setColorSchemeColors(Color.parseColor("#C74E4E"));

        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                // The list is disabled while the refresh header is shown, so clicks cannot land on
                // positions shifted by the header.
                getListView().setEnabled(false);

                // Must still be true when the delayed MailInboxCall is built, so that task
                // replaces the rows and zeroes the scroll restore values.
                onRefreshState = true;
                final ViewGroup header = (ViewGroup)inflater.inflate(R.layout.header_listview_layout, getListView(), false);

                // The adapter is cleared before addHeaderView and set again after it, because
                // older ListView versions accept headers only while no adapter is set.
                setListAdapter(null);
                getListView().addHeaderView(header, null, false);
                setListAdapter(new MailAdapter(getActivity(), divvy_mail_list, InboxFragment.this));

                page_count = 1;
                total_page_numbers = null;
                // After a 2-second delay the reload starts; if the view is gone by then, only the
                // flag is cleared.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (getView() == null) {
                            onRefreshState = false;
                            return;
                        }

                        divvy_mail_list = null;

                        MailInboxCall mailInboxCall = new MailInboxCall(page_count, getFilter_start_date(), getFilter_end_date(), String.valueOf(searchView.getQuery()));
                        mailInboxCall.execute();

                        // Header and spinner are removed right after the task starts, not when it
                        // ends; MailInboxCall shows its own progress indicator meanwhile.
                        getListView().removeHeaderView(header);
                        refresh_layout.setRefreshing(false);

                        onRefreshState = false;

                        getListView().setEnabled(true);

                    }
                }, 2000);

            }
        });


       searchView = (SearchView)v.findViewById(R.id.search_view);

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                // Clearing the list makes the next response replace the list, not append to it.
                // Paging restarts from page 1 with an unknown page total.
                divvy_mail_list = null;
                page_count = 1;
                total_page_numbers = null;

                MailInboxCall mailInboxCall = new MailInboxCall(page_count, getFilter_start_date(), getFilter_end_date(), String.valueOf(searchView.getQuery()));
                mailInboxCall.execute();

                hideKeyboard(getActivity());

                // Returning true marks the submit as handled, so SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {

                // When the query is cleared, the adapter is rebuilt over the current rows without
                // a new request; returning false keeps SearchView's default handling.
                if(newText.equals("")){

                    BaseAdapter adapter = new MailAdapter(getActivity(), divvy_mail_list, InboxFragment.this);
                    setListAdapter(adapter);
                    adapter.notifyDataSetChanged();

                }

                return false;
            }
        });

        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {

                // Closing the search starts paging over from page 1 with whatever query the view
                // holds at that moment.
                divvy_mail_list = null;
                page_count = 1;
                total_page_numbers = null;

                MailInboxCall mailInboxCall = new MailInboxCall(page_count, getFilter_start_date(), getFilter_end_date(), String.valueOf(searchView.getQuery()));
                mailInboxCall.execute();

                hideKeyboard(getActivity());

                // Returning false lets SearchView run its default close behaviour.
                return false;
            }
        });

        ImageView filter_iv = (ImageView)v.findViewById(R.id.filter_iv);

        filter_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                InboxFilterDialog.getInstance(getActivity(), InboxFragment.this).show();
            }
        });

    }

    public long getFilter_end_date() {
        return filter_end_date;
    }

    public long getFilter_start_date() {
        return filter_start_date;
    }

    /**
     * Hides the soft keyboard; with no focused view, a new View is created only to pass its window
     * token.
     */
    public void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Reads session values from Ticket; run from onCreate, so they are set before any request is
     * built.
     */
    public void init(){

        whole_ticket = Ticket.getInstance(getActivity()).getWholeTicket();
        divvydrive_param = Ticket.getInstance(getActivity()).getMyDivvyDriveParam();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        init();

        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Common top items are hidden before the default action bar menu is inflated.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);

        inflater.inflate(R.menu.actionbarfordefault, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View layout = inflater.inflate(R.layout.mail_list_layout, container, false);

        actionListeners(inflater, layout);

        return layout;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);

        // position indexes divvy_mail_list directly; the list is disabled while the refresh header
        // is in place, so no header offset applies.
        MailDetailDialog md = new MailDetailDialog(getActivity(), R.style.inner_dialog_style, divvy_mail_list.get(position), InboxFragment.this);
        md.show();

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The scroll listener is attached here because getListView needs the created view.
        ScrollHitsBottom();

        //Mail servisini çalıştırır
        try{

            // Initial load: a null list makes the first page replace the rows; an exception while
            // starting is only logged.
            divvy_mail_list = null;
            MailInboxCall mailInboxCall = new MailInboxCall(page_count, getFilter_start_date(), getFilter_end_date(), String.valueOf(searchView.getQuery()));
            mailInboxCall.execute();

        }catch (Exception ex){

            Log.i("", ex.toString());
        }

    }

    public void setFilter_end_date(long filter_end_date) {
        this.filter_end_date = filter_end_date;
    }

    public void setFilter_start_date(long filter_start_date) {
        this.filter_start_date = filter_start_date;
    }

    /**
     * Starts paging over from page 1 with the current date bounds and query, replacing the shown
     * rows.
     */
    public void setFilteredList(){

        page_count = 1;
        total_page_numbers = null;

        try{

            divvy_mail_list = null;
            MailInboxCall mailInboxCall = new MailInboxCall(page_count, getFilter_start_date(), getFilter_end_date(), String.valueOf(searchView.getQuery()));
            mailInboxCall.execute();

        }catch (Exception ex){

            Log.i("", ex.toString());
        }

    }

    /**
     * Fetches one page of inbox mail. Background work sets the page totals directly, and the list
     * is updated and the UI rebuilt on the main thread afterwards.
     */
    public class MailInboxCall extends AsyncTask<String, Void, String>{

        /**
         * page_index_count is the page size; prev_count is the list size when the task was built,
         * and stays 0 if the list was null.
         */
        private int page_number, page_index_count, prev_count;
        private List<DivvyMailObject> page_items;
        /**
         * Copy of onRefreshState taken at construction.
         */
        private boolean refresh_load;
        private String start_date, end_date, filter;
        private CircularProgress cp;

        /**
         * Date bounds, filter text, page number and refresh state are fixed here on the calling
         * thread; the total, the list and the session values are read again later.
         */
        public MailInboxCall(int _page_number, long _start_date, long _end_date, String filter){

            page_number = _page_number;
            refresh_load = onRefreshState;

            if(_start_date == 0){

                start_date = "";

            }else{

                start_date = getDateParam(_start_date);
            }

            if(_end_date == 0){

                end_date = "";

            }else {

                end_date = getDateParam(_end_date);
            }

            this.filter = filter;


            // Fixed page size of 50 records.
            page_index_count = 50;

            if(divvy_mail_list != null){

                prev_count = divvy_mail_list.size();
            }


        }

        /**
         * Formats epoch milliseconds as year.month.day in the device's default time zone.
         */
        public String getDateParam(long date){

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
            return sdf.format(new Date(date));

        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The indicator is dismissed in onPostExecute on both of its paths.
            cp = new CircularProgress(getActivity());

            cp.ShowCircularProgress();
            // Blocks further scroll-triggered requests until onPostExecute clears it.
            page_loading = true;

        }

        @Override
        protected String doInBackground(String... args) {

            // The request is skipped only when the total is known and zero; page_items then stays
            // null and onPostExecute keeps the rows.
            if(total_page_numbers == null || total_page_numbers.compareTo(BigInteger.ZERO) != 0) {

                int page_index = page_number;
                // Fields joined with '~': session values, first and last record index, start date,
                // end date, search text. For page 3 the range is (3-1)*50+1 = 101 to 3*50 = 150.
                String params = whole_ticket + div + divvydrive_param + div + ((page_index - 1) * page_index_count + 1) + div + (page_index * page_index_count) + div + start_date + div + end_date + div + filter;

                String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDivvyGelenMailleriGetir(), params);

                page_items = DivvyMailParser.getInstance().getDivvyMailObject(response);

                // The total is read only while unknown or negative; a JSON failure leaves it null,
                // which keeps scroll paging off.
                if (total_page_numbers == null || total_page_numbers.compareTo(BigInteger.ZERO) == -1) {

                    try {

                        JSONObject jsonObject = new JSONObject(response);

                        total_record = jsonObject.getInt("ToplamKayitSayisi");

                        // Turns the record count into a page count for pages of 50.
                        total_page_numbers = Functions.getInstance(getActivity()).GetTotalPageNumber(new BigInteger(total_record + ""), page_index_count);

                    } catch (JSONException e) {

                    }
                }


            }

            List<DivvyMailObject> current = divvy_mail_list;
            if (current != null && current.size() > 0) {

                return "DONE";

            } else {
                return "";
            }
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            // Cleared first, so the next bottom scroll can request a page.
            page_loading = false;

            if (page_items != null) {

                // A refresh replaces all rows and zeroes the scroll restore values, so the list
                // opens at the top.
                if(refresh_load){ // Liste yenilendiğinden dolayı sıfırla.

                    divvy_mail_list = page_items;

                    prev_count = 0;
                    visible_items_count = 0;

                }else if(divvy_mail_list == null) {

                    divvy_mail_list = page_items;
                }else if (divvy_mail_list.size() > 0){

                    // Otherwise the new page is appended after the existing rows.
                    divvy_mail_list.addAll(divvy_mail_list.size(), page_items);
                }
            }

            // If the view is gone, only the indicator is dismissed; the list field has already
            // been updated.
            if (getView() == null) {
                cp.DismissCircularProgress();
                return;
            }

            // The adapter is rebuilt over the whole list for every page.
            BaseAdapter adapter = new MailAdapter(getActivity(), divvy_mail_list, InboxFragment.this);
            setListAdapter(adapter);
            adapter.notifyDataSetChanged();
            // Keeps the user near the old end: with 50 rows before and 8 visible at request time,
            // row 42 is selected; on a first load both values are 0.
            getListView().setSelection(prev_count - visible_items_count);

            // Keeps this fragment instance across configuration changes once a page has loaded.
            setRetainInstance(true);

            cp.DismissCircularProgress();

        }
    }

}
