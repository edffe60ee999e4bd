/*
 * Full-screen dialog that downloads the question list and shows it with a search header.
 * onCreateView builds the views and starts SSSGetir, and that task's onPostExecute creates the
 * adapter that search typing then filters. Touching the list clears search focus and hides the
 * keyboard. The outer dialog and the task share the listView, sssList and adapter fields.
 */
package com.miralix.android.divvydrive.SSS_Sayfasi;

import android.app.Dialog;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.util.List;
import java.util.Locale;

public class SSS_Dialog extends DialogFragment {
    /**
     * Created once by getInstance and then reused, so later calls get the same fragment object.
     */
    private static SSS_Dialog instance;
    private View view;
    private ListView listView;
    private SearchView search_view;
    private ImageView back;
    private CircularProgress cp;
    private List<SSS> sssList;
    private SSSAdapter adapter;

    public static SSS_Dialog getInstance() {
        if (instance == null) {
            instance = new SSS_Dialog();
        }

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses the full-screen dialog style; onStart also stretches the window to fill the screen.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.sss_layout, container, false);
        listView = (ListView) view.findViewById(R.id.listview);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {

            }
        });

        // Returning false leaves the touch unconsumed, so the list still scrolls after the
        // keyboard is hidden.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                search_view.clearFocus();
                Functions.getInstance(getActivity()).HideKeyboard();
                return false;
            }
        });

        ViewGroup contentView = (ViewGroup) inflater.inflate(R.layout.sss_arama_layout, listView, false);
        // The search layout is added as a header that cannot be selected, so it scrolls with the
        // rows.
        listView.addHeaderView(contentView, null, false);

        search_view = (SearchView) view.findViewById(R.id.search);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The adapter is created only when the request finishes, so typing before then
                // is not filtered.
                if (adapter != null)
                    adapter.getFilter().filter(newText);
                return false;
            }
        });

        // Search text and close button colors
        EditText searchEditText = (EditText) search_view.findViewById(R.id.search_src_text);
        searchEditText.setTextColor(ContextCompat.getColor(getActivity(), R.color.edittextHintColor));
        ImageView searchCloseIcon = (ImageView) search_view.findViewById(R.id.search_close_btn);
        searchCloseIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.edittextHintColor), PorterDuff.Mode.SRC_ATOP);

        back = (ImageView) view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        // A new request starts each time the view is created, for example when the dialog is shown
        // again.
        SSSGetir sss = new SSSGetir(getDialog());
        sss.execute();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog can be null when the fragment is not shown as a dialog, so the size is set
        // only when one exists.
        if (getDialog() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Fetches the list off the UI thread while the dialog shows a progress spinner, then builds
     * the adapter on the UI thread.
     */
    public class SSSGetir extends AsyncTask<String, Void, String> {
        private Dialog dialog;
        private CircularProgress cp;

        public SSSGetir(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            // The spinner is created here, on the UI thread, before doInBackground runs.
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            String request;
            String html_code;

            // The request body is three tilde-separated parts: a fixed identifier, the app type
            // encrypted to Base64, and the device language upper-cased, so "en" is sent as "EN".
            html_code = "00000000-0000-0000-0000-000000000000" +
                    "~" +
                    Functions.getInstance(getActivity()).encryptToBase64(getString(R.string.app_type)) +
                    "~" +
                    Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            // The endpoint URL is the protocol and domain resources followed by the service path
            // and method name; the response text is passed unchanged to onPostExecute.
            request = WebRequest.getInstance().makeWebServiceCall(getString(R.string.protocol) +
                    getString(R.string.domain) + "/DASMainMobileServices/Service.svc/" +
                    "SikcaSorulanSorularListesiGetir", html_code);
            return request;
        }

        @Override
        protected void onPostExecute(String html_code) {
            // An empty response skips parsing and leaves no adapter set, so the list stays empty
            // and search typing is ignored.
            if (!html_code.equals("")) {
                sssList = ConvertTypes.getInstance().ParseJsonSSS(html_code);
                // getActivity is null if the fragment was detached while the request ran, and then
                // the adapter is not built.
                if (getActivity() != null) {
                    adapter = new SSSAdapter(getActivity(), sssList);
                    listView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                }
            }

            // The spinner is dismissed on both the empty and the filled response paths.
            cp.DismissCircularProgress();
        }
    }
}
