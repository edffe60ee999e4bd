/*
 * Shows the sent mail of the current account as a paged, searchable and date-filterable list with
 * pull-to-refresh. Each load, whether the first one, a refresh, a search, a closed search box, a
 * new filter or the next page, goes through MailSentCall, which requests a 50-record page in the
 * background and then merges it into the shared divvy_mail_list and rebuilds the adapter. Paging
 * state (page_count, total_page_numbers, total_record, page_loading) is shared between these
 * callers and the scroll listener. A reload first sets page_count back to 1 and total_page_numbers
 * to null so that the total is read again from the first response.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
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

import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131.MailAccountModel;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.adapters.MailAdapter;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.controller.DivvyMailParser;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.dialogs.MailDetailDialog;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.dialogs.SentFilterDialog;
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

public class SentFragment extends ListFragment {

    private SearchView searchView;
    private List<DivvyMailObject> divvy_mail_list;
    /**
     * Separator placed between the fields of the service parameter string.
     */
    private final String div = "~";
    private String whole_ticket;
    private JSONObject divvydrive_param;
    /**
     * One-based number of the last page requested; the scroll listener raises it before each
     * next-page request.
     */
    private int page_count = 1;
    /**
     * Page total read from the first response of a load sequence; null means unknown, and while it
     * is null the scroll listener asks for no more pages.
     */
    private BigInteger total_page_numbers = null;
    /**
     * Set only during the delayed part of a pull-to-refresh, so that a MailSentCall built then is
     * marked as a refresh load.
     */
    private boolean onRefreshState;
    /**
     * True while a page request is on its way, so that the scroll callback asks for no other page.
     */
    private boolean page_loading;
    /**
     * Record total reported by the service; the scroll listener stops once the list holds this
     * many rows.
     */
    private int total_record;
    /**
     * Filter bounds in epoch milliseconds; 0 means the bound is not sent.
     */
    private long filter_start_date = 0;
    private long filter_end_date = 0;
    /**
     * Rows visible when the next page was requested; subtracted from the old row count to pick the
     * row to scroll to after the page arrives.
     */
    private int visible_items_count;
    private MailAccountModel current_model;
    /**
     * Cached by getInstance; only the first call's model is kept and later arguments are ignored.
     */
    private static SentFragment sentFragment;

    public SentFragment() {
    }

    @SuppressLint("ValidFragment")
    public SentFragment(MailAccountModel current_model) {
        this.current_model = current_model;
    }

    public static SentFragment getInstance(MailAccountModel current_model) {
        if(sentFragment == null) {
            sentFragment = new SentFragment(current_model);
        }
        return sentFragment;
    }

    /**
     * Needs the list view, so it is called from onViewCreated once the layout exists. The pixel
     * check compares the last child's bottom with the list height plus scroll offset, so a partly
     * shown last row does not trigger a load.
     */
    public void ScrollHitsBottom() {
        getListView().setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Load the next page once the last item is fully visible at the bottom
                if ((totalItemCount < total_record) && (firstVisibleItem + visibleItemCount) >= totalItemCount) {
                    View lastItem = view.getChildAt(view.getChildCount() - 1);
                    if(lastItem == null) {

                    } else {
                        int bottom = lastItem.getBottom();
                        int height = view.getHeight();
                        int scrollY = view.getScrollY();
                        int lvBottom  = bottom - (height + scrollY);
                        if(lvBottom == 0 && !page_loading) {
                            // Another page is requested while page_count is less than or equal to
                            // the total page count, once that count is known.
                            if(total_page_numbers != null && ((new BigInteger("" + page_count).compareTo(total_page_numbers) == -1) ||
                                    ((new BigInteger("" + page_count).compareTo(total_page_numbers) == 0) ))) {
                                visible_items_count = visibleItemCount;
                                page_count++;
                                // The new page number is passed to the task, which turns it into a
                                // record range; page_loading is set in onPreExecute to block
                                // duplicate requests while this one runs.
                                new MailSentCall(page_count, getFilter_start_date(), getFilter_end_date(), String.valueOf(searchView.getQuery())).execute();
                            }
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
        setHasOptionsMenu(true);
    }

    public void init() {
        this.whole_ticket = Ticket.getInstance(getActivity()).getWholeTicket();
        this.divvydrive_param = Ticket.getInstance(getActivity()).getMyDivvyDriveParam();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mail_list_layout, container, false);
        actionListeners(inflater,view);
        return view;
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The position indexes divvy_mail_list directly.
        new MailDetailDialog(getActivity(),R.style.inner_dialog_style, divvy_mail_list.get(position),this).show();
    }

    public void actionListeners(final LayoutInflater inflater, View view) {
        final SwipeRefreshLayout refresh_layout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefresh);
        refresh_layout.setColorSchemeColors(Color.parseColor("#C74E4E"));
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is disabled during the refresh so rows cannot be tapped while the data
                // is being replaced.
                getListView().setEnabled(false);
                onRefreshState = true;
                final ViewGroup header = (ViewGroup) inflater.inflate(R.layout.header_listview_layout, getListView(), false);
                // The adapter is detached and attached again around addHeaderView so the header
                // row shows above the current mails while the refresh waits.
                setListAdapter(null);
                getListView().addHeaderView(header, null, false);
                setListAdapter(new MailAdapter(getActivity(),divvy_mail_list,SentFragment.this));
                page_count = 1;
                total_page_numbers = null;
                final android.os.Handler handler = new android.os.Handler();
                // After a 2000 ms delay the list is cleared and page 1 is fetched; if the view is
                // gone by then, only the refresh flag is cleared.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (getView() == null) {
                            onRefreshState = false;
                            return;
                        }
                        divvy_mail_list = null;
                        // The task is built while onRefreshState is still true, so it records
                        // itself as a refresh load; clearing the flag before this line would make
                        // it append instead of replace.
                        new MailSentCall(page_count, getFilter_start_date(), getFilter_end_date(), String.valueOf(searchView.getQuery())).execute();
                        getListView().removeHeaderView(header);
                        refresh_layout.setRefreshing(false);
                        onRefreshState = false;
                        getListView().setEnabled(true);
                    }
                }, 2000);
            }
        });
        searchView = (SearchView) view.findViewById(R.id.search_view);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // The search restarts from an empty list at page 1 with an unknown page total.
                divvy_mail_list = null;
                page_count = 1;
                total_page_numbers = null;
                new MailSentCall(page_count, getFilter_start_date(), getFilter_end_date(), String.valueOf(searchView.getQuery())).execute();
                hideKeyboard(getActivity());
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text only rebinds the adapter to the current list; no request is
                // made until a query is submitted or the box is closed.
                if(newText.equals("")) {
                    BaseAdapter adapter = new MailAdapter(getActivity(),divvy_mail_list,SentFragment.this);
                    setListAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
                // Returning false leaves the SearchView to handle the change in its default way.
                return false;
            }
        });
        searchView.setOnCloseListener(new SearchView.OnCloseListener() {
            @Override
            public boolean onClose() {
                divvy_mail_list = null;
                page_count = 1;
                total_page_numbers = null;
                new MailSentCall(page_count, getFilter_start_date(), getFilter_end_date(), String.valueOf(searchView.getQuery())).execute();
                hideKeyboard(getActivity());
                return false;
            }
        });
        ImageView filter_iv = (ImageView) view.findViewById(R.id.filter_iv);
        filter_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SentFilterDialog.getInstance(getActivity(), SentFragment.this).show();
            }
        });
    }

    /**
     * Restarts paging at page 1 and fetches it with the current filter dates and search text; any
     * exception is only logged.
     */
    public void setFilteredList() {
        page_count = 1;
        total_page_numbers = null;
        try {
            divvy_mail_list = null;
            new MailSentCall(page_count,getFilter_start_date(), getFilter_end_date(), String.valueOf(searchView.getQuery())).execute();
        } catch (Exception ex) {
            Log.i("",ex.toString());
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // searchView was assigned in onCreateView, so reading its query here for the first page is
        // possible.
        ScrollHitsBottom();
        try {
            new MailSentCall(page_count, getFilter_start_date(), getFilter_end_date(), String.valueOf(searchView.getQuery())).execute();
        } catch (Exception ex) {
            Log.i("",ex.toString());
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault,menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    public void hideKeyboard(Activity activity) {
        InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocusedView = activity.getCurrentFocus();
        // With no focused view a new View stands in, so a window token can still be passed to the
        // input manager.
        if (currentFocusedView == null) {
            currentFocusedView = new View(activity);
        }
        inputManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
    }

    public long getFilter_end_date() {
        return filter_end_date;
    }

    public void setFilter_end_date(long filter_end_date) {
        this.filter_end_date = filter_end_date;
    }

    public long getFilter_start_date() {
        return filter_start_date;
    }

    public void setFilter_start_date(long filter_start_date) {
        this.filter_start_date = filter_start_date;
    }

    /**
     * Loads one page in the background and merges it into divvy_mail_list. The constructor
     * snapshots the refresh flag and the current row count, doInBackground calls the service and
     * parses rows and the record total, and onPostExecute merges the rows, rebuilds the adapter
     * and restores the scroll position.
     */
    public class MailSentCall extends AsyncTask<String, Void, String> {

        private int page_number;
        private int page_index_count;
        private CircularProgress cp;
        private String start_date;
        private String end_date;
        private String filter;
        private int prev_count;
        private List<DivvyMailObject> page_items;
        private boolean refresh_load;

        /**
         * Date bounds of 0 become empty strings; other values are formatted by getDateParam.
         * prev_count stays 0 when the list is null, as it is at the start of every reload.
         */
        public MailSentCall(int page_number, long start_date, long end_date, String filter) {
            this.page_number = page_number;
            this.refresh_load = onRefreshState;
            if(start_date == 0){
                this.start_date = "";
            } else {
                this.start_date = getDateParam(start_date);
            }
            if(end_date == 0) {
                this.end_date = "";
            } else {
                this.end_date = getDateParam(end_date);
            }
            this.filter = filter;
            // Page size in records; the same value is used for the record range and for working
            // out the page total.
            this.page_index_count = 50;
            if(divvy_mail_list!=null){
                prev_count = divvy_mail_list.size();
            }
        }

        /**
         * Formats epoch milliseconds in the device's default time zone as year, month and day
         * separated by dots.
         */
        public String getDateParam(long date) {
            SimpleDateFormat ft = new SimpleDateFormat("yyyy.MM.dd");
            Date d1 = new Date(date);
            return ft.format(d1);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
            // Set before the background work starts and cleared in onPostExecute, so the scroll
            // listener cannot start a second page load at the same time.
            page_loading = true;
        }

        @Override
        protected String doInBackground(String... strings) {
            // The request is skipped only when a page total is known and equals zero; page_items
            // then stays null and the list is left unchanged.
            if((total_page_numbers == null) || ((total_page_numbers!=null) && (total_page_numbers.compareTo(BigInteger.ZERO) != 0))) {

                int page_index = this.page_index_count;
                int page_number = this.page_number;

                // Request the record range of the current page
                String parameter = whole_ticket + div
                        + String.valueOf(divvydrive_param) + div
                        + ((page_number - 1) * page_index + 1) + div
                        + page_index * page_number + div
                        + start_date + div + end_date
                        + div + filter;

                // For page_number 3 and a page size of 50, the range sent is records 101 to 150;
                // page 1 gives 1 to 50.
                String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDivvyGidenMailleriGetir(), parameter);
                page_items = DivvyMailParser.getInstance().getDivvyMailObject(response);
                // The total is read only on the first response of a load sequence. If the JSON
                // cannot be parsed, total_page_numbers stays null and the scroll listener will not
                // ask for further pages.
                if(total_page_numbers == null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        total_record = jsonObject.getInt("ToplamKayitSayisi");
                        // The page total is worked out from the record total and the page size of
                        // 50.
                        total_page_numbers = Functions.getInstance(getActivity()).GetTotalPageNumber(new BigInteger("" + total_record), this.page_index_count);
                    } catch(JSONException jsone) {
                    }
                }
            }
            if(divvy_mail_list != null && divvy_mail_list.size() > 0) {
                return "DONE";
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            page_loading = false;
            // A null page_items leaves the list as it was. Otherwise the page replaces the list on
            // a refresh or when no list exists, and is appended to a non-empty list; an existing
            // but empty list is left as is.
            if(page_items != null) {
                // A refresh replaces the whole list and resets both scroll anchors, so the
                // selection below is row 0.
                if(refresh_load) {
                    divvy_mail_list = page_items;
                    prev_count = 0;
                    visible_items_count = 0;
                } else if(divvy_mail_list == null) {
                    divvy_mail_list = page_items;
                } else if(divvy_mail_list.size() > 0) {
                    divvy_mail_list.addAll(divvy_mail_list.size(), page_items);
                }
            }
            // If the view has gone, the list is still updated but only the progress indicator is
            // dismissed.
            if(getView() == null) {
                cp.DismissCircularProgress();
                return;
            }
            BaseAdapter bb = new MailAdapter(getActivity(),divvy_mail_list,SentFragment.this);
            setListAdapter(bb);
            bb.notifyDataSetChanged();
            // Keeps the user near where paging began: with 50 rows already shown and 8 visible
            // when the next page was requested, row 42 is selected.
            getListView().setSelection((prev_count - visible_items_count));
            // Asks the framework to keep this fragment instance, with its list and paging state,
            // across configuration changes.
            setRetainInstance(true);
            cp.DismissCircularProgress();
        }
    }
}
