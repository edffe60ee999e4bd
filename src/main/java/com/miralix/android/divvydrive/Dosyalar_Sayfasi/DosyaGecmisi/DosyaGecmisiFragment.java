/*
 * Shows a full-screen dialog listing the history of one file. The file comes from the static
 * clickedFile, set through setParameter before the dialog is shown. onCreateView builds a header
 * with the file's thumbnail, name, version, size and date. onViewCreated then starts
 * DosyaGecmisiTask, which sends the session ticket, file id and user id to the history service in
 * the background. Back on the UI thread, the task parses the JSON and puts a new adapter on the
 * list. Pulling to refresh adds a progress header, waits, reruns the task, then removes the header
 * and re-enables the list.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaGecmisi;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class DosyaGecmisiFragment extends DialogFragment {

    private ListView dosyaGecmisiListView;
    private List<DosyaGecmisi> dosyaGecmisiList = new ArrayList<>();
    private boolean onRefreshState;
    /**
     * Shared by every instance. FileContentInit and the background task both read it, so it must
     * be set before the views are created.
     */
    public static File_Folder clickedFile;
    public static DosyaGecmisiFragment instance;
    private CircularProgress cp;
    /**
     * Creates the fragment on the first call and returns that same object on every later call.
     */
    public static DosyaGecmisiFragment getInstance() {
        if(instance == null) instance = new DosyaGecmisiFragment();
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses no title bar and a full-screen style. onStart also stretches the window to match
        // its parent.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.FullScreenDialogStyle);
    }

    @SuppressLint("RestrictedApi")
    public void FileContentInit (View v, LayoutInflater inflater) {
        getActivity().setTitle(getString(R.string.file_history));
        MainActivity.fab.setVisibility(View.GONE);

        // The list view is looked up again inside the call and used as the header's layout parent
        // with attachToRoot false, so the header enters the list only through addHeaderView.
        View header = inflater.inflate(R.layout.file_only_thumbnail, dosyaGecmisiListView = (ListView) v
                        .findViewById(R.id.dosyaGecmisiListView), false);
        dosyaGecmisiListView.addHeaderView(header);

        SquareImageView thumbnail = (SquareImageView) header.findViewById(R.id.thumbnail);
        Functions.getInstance(getActivity()).setFileImage(thumbnail, null, clickedFile);

        TextView dosyaAdi = (TextView)header.findViewById(R.id.dosyaAdi);
        TextView dosyaBoyutu = (TextView)header.findViewById(R.id.dosyaBoyutu);
        TextView dosyaTarihi = (TextView)header.findViewById(R.id.dosyaTarihi);

        // For a file named report.pdf at version 3, this shows "report.pdf (" followed by the
        // version word from resources, a space and "3)".
        dosyaAdi.setText(clickedFile.getAdi() + " ("+getString(R.string.file_version)+" " + clickedFile.getVersiyon() + ")");
        dosyaBoyutu.setText(clickedFile.getBoyut());
        dosyaTarihi.setText(clickedFile.getTarih());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dosya_gecmisi_list_layout, container, false);
        dosyaGecmisiListView = (ListView) v.findViewById(R.id.dosyaGecmisiListView);

        v.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        FileContentInit(v, inflater);

        final SwipeRefreshLayout refresh_layout = (SwipeRefreshLayout)v.findViewById(R.id.swiperefresh);
        refresh_layout.setColorSchemeColors(Color.parseColor("#C74E4E"));
        refresh_layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is disabled while loading, so its rows cannot be tapped during the
                // refresh.
                dosyaGecmisiListView.setEnabled(false);
                onRefreshState = true;

                ViewGroup progress = (ViewGroup)inflater.inflate(R.layout.header_listview_layout,
                        dosyaGecmisiListView, false);
                // The adapter is detached before the progress header is added and a new adapter is
                // set afterwards, so the list wraps the header. The header is added as
                // non-selectable.
                dosyaGecmisiListView.setAdapter(null);
                dosyaGecmisiListView.addHeaderView(progress, null, false);
                dosyaGecmisiListView.setAdapter(new DosyaGecmisiAdapter(getActivity(), dosyaGecmisiList));

                // Waits 2000 ms before reloading. The task runs in the background, and the
                // refresh UI is reset once its onPostExecute has rebuilt the adapter.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This anonymous subclass keeps the normal parse and adapter rebuild
                        // through super.onPostExecute, then removes the progress header, stops the
                        // swipe animation and re-enables the list.
                        new DosyaGecmisiTask() {
                            @Override
                            protected void onPostExecute(String response) {
                                super.onPostExecute(response);
                                dosyaGecmisiListView.removeHeaderView(progress);
                                refresh_layout.setRefreshing(false);
                                onRefreshState = false;
                                dosyaGecmisiListView.setEnabled(true);
                            }
                        }.execute();
                    }
                }, 2000);
            }
        });

        return v;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The first load starts only once the view exists, so dosyaGecmisiListView is already set
        // when onPostExecute uses it.
        new DosyaGecmisiTask().execute();
    }

    @Override
    public void onResume() {
        super.onResume();

        AppConnectController.getInstance().dialogFragmentEvent(getActivity(), "DosyaGecmisiFragment");
    }

    public class DosyaGecmisiTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request starts. The progress shown here is
            // dismissed in onPostExecute through the same cp field.
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            // The parameters are joined with "~" in the order ticket, file id, user id. For
            // example, ticket T, file 42 and user 7 give "T~42~7".
            String parametreler = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                    + clickedFile.getId() + "~" + Ticket.getInstance(getActivity()).getKullaniciId();

            String jsonStr = WebRequest.getInstance().makeWebServiceCall(
                    ServiceUrls.getInstance().getDosyaHistoryGetir(), parametreler);
            return jsonStr;
        }

        @Override
        protected void onPostExecute(String response) {
            // The field is replaced rather than filled, so earlier adapters still point to the old
            // list. A new adapter is therefore built for the new one.
            dosyaGecmisiList = ConvertTypes.getInstance().ParseJsonDosyaGecmisi(response);

            cp.DismissCircularProgress();

            DosyaGecmisiAdapter adapter = new DosyaGecmisiAdapter(getActivity(), dosyaGecmisiList);
            dosyaGecmisiListView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    public void setParameter(File_Folder item) {
        clickedFile = item;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Runs only when shown as a dialog. The window layout is set here because the dialog
        // window exists by the time super.onStart returns.
        if (getDialog() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setLayout(width, height);
        }
    }
}
