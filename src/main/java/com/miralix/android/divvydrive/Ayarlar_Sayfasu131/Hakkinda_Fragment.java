/*
 * About and legal screen showing the app version, a logo, a title and a list of agreements fetched
 * from a web service. onCreate starts SozlesmelerGetir, which builds a "~"-separated request from
 * Ticket data and calls the service off the main thread. In onPostExecute it parses the reply into
 * OrtakMedyaModel items and binds them to the RecyclerView through SozlesmelerAdapter. That step
 * uses recyclerView and listener, which are assigned in onCreateView. Tapping an item opens the
 * shared SozlesmeViewer dialog with that agreement.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.Model.OrtakMedyaModel;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sozlesmeler_Sayfasi.SozlesmeViewer;
import com.miralix.android.divvydrive.Sozlesmeler_Sayfasi.SozlesmelerAdapter;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.Animations;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Hakkinda_Fragment extends Fragment {
    private View view;
    private TextView versiyon, title;
    private ImageView logo;
    private SozlesmelerAdapter.SettingsItemClickListener listener;
    private SozlesmelerAdapter adapter;
    private RecyclerView recyclerView;
    private List<OrtakMedyaModel> sozlesmelerList;
    private CircularProgress cp;

    public Hakkinda_Fragment() {
        // Every construction sets the shared prev_root flag on SettingsFragment.
        SettingsFragment.prev_root = true;
    }

    /**
     * Shows versionName with a "V" prefix, e.g. "1.4.2" becomes "V1.4.2". NameNotFoundException is
     * ignored.
     */
    public void init() {
        PackageInfo pInfo = null;
        PackageManager pm = getActivity().getPackageManager();
        try {
            pInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String version = pInfo.versionName;
        versiyon.setText("V" + version);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainActivity.toolbar_title.setText(getString(R.string.settings_legal_privacy));
        // The fetch starts here, before the view exists. Only onPostExecute touches views, and it
        // runs later on the main thread.
        new SozlesmelerGetir().execute();
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.sozlesmeler_hakkinda_layout, null);
        this.versiyon = view.findViewById(R.id.version);
        this.logo = view.findViewById(R.id.logo);
        this.title = view.findViewById(R.id.title);
        this.recyclerView = view.findViewById(R.id.recyclerView);

        // For "Dijital Kasa" the logo is set to 100 dp tall and loaded from a fixed drawable.
        // Otherwise the drawable named by the app_logo string is looked up by name in the given
        // package.
        if (getString(R.string.application_name).equals("Dijital Kasa")) {
            logo.getLayoutParams().height = Functions.getInstance(getActivity()).dpToPx(100);
            Picasso.get().load(R.drawable.isbank_footer_logo).into(logo);
        } else {
            final int resourceId = getResources().getIdentifier(getString(R.string.app_logo), "drawable", "com.miralix.android.arabicadrive");
            Picasso.get().load(resourceId).into(logo);
        }

        // The title is the app name, a space, then the settings_title_application text.
        this.title.setText(getString(R.string.application_name) + " " + getString(R.string.settings_title_application));

        this.listener = new SozlesmelerAdapter.SettingsItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The isAdded check stops a second tap from showing the shared viewer again while
                // it is open. The tapped position indexes sozlesmelerList, the same list the
                // adapter shows.
                if (!SozlesmeViewer.getInstance().isAdded()) {
                    SozlesmeViewer.getInstance().setParameter(sozlesmelerList.get(position));
                    SozlesmeViewer.getInstance().show(getFragmentManager(), "");
                }
            }
        };

        // Only the layout manager is set here; the adapter is attached once the fetch completes.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        view.startAnimation(Animations.getInstance(getActivity()).getPrevPage());

        // Runs after findViewById because it writes into versiyon.
        init();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onPause() {
        super.onPause();
        AppConnectController.getInstance().viewStopped(getActivity(), "Hakkinda_Fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConnectController.getInstance().viewStarted(getActivity(), "Hakkinda_Fragment");
    }

    public class SozlesmelerGetir extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; every onPostExecute path dismisses
            // it.
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {

            // Five fields joined by "~": whole ticket, kurum ref, username, the literal "7" and
            // the upper-cased device language. On an English device the packet ends in "~7~EN".
            String cdPacket = Ticket.getInstance(getActivity()).getWholeTicket() +
                    "~" +
                    Ticket.getInstance(getActivity()).getKurumRef() +
                    "~" +
                    Ticket.getInstance(getActivity()).getUsername() +
                    "~" +
                    "7" +
                    "~" +
                    Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            // Returns the raw reply text to onPostExecute.
            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKullanicininSozlesmeListesiniGetir(), cdPacket);
        }

        @Override
        protected void onPostExecute(String post) {
            // Created lazily so the adapter and the click listener always have a non-null list.
            if (sozlesmelerList == null)
                sozlesmelerList = new ArrayList<>();
            // An empty reply skips parsing and leaves no adapter attached.
            if (!post.equals("")) {
                ArrayList<OrtakMedyaModel> tmpList = ConvertTypes.getInstance().parseJsonOrtakMedyaList(post, false);
                if (tmpList != null) {
                    // The adapter receives sozlesmelerList itself, and the parsed items are then
                    // appended to that same list.
                    adapter = new SozlesmelerAdapter(getActivity(), sozlesmelerList, listener);
                    recyclerView.setAdapter(adapter);
                    adapter.notifyDataSetChanged();
                    sozlesmelerList.addAll(tmpList);
                }
            }
            cp.DismissCircularProgress();
        }
    }
}
