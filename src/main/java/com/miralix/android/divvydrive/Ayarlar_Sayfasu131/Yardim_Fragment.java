/*
 * Shows a help page whose list holds two title-only entries, rendered by `SozlesmelerAdapter` in a
 * vertical `RecyclerView`. `onCreateView` builds the click listener first and then calls `init`,
 * which constructs the adapter with that listener. Tapping the first entry opens the shared
 * `SSS_Dialog`, and any other entry opens the shared `TanitimSayfasi_Dialog`. The phone view is
 * hidden unless the app name is "Dijital Kasa".
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131;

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
import com.miralix.android.divvydrive.SSS_Sayfasi.SSS_Dialog;
import com.miralix.android.divvydrive.Sozlesmeler_Sayfasi.SozlesmelerAdapter;
import com.miralix.android.divvydrive.TanitimSayfasi.TanitimSayfasi_Dialog;
import com.miralix.android.divvydrive.Utils.CircularProgress;

import java.util.ArrayList;
import java.util.List;

public class Yardim_Fragment extends Fragment{

    private RecyclerView recyclerView;
    private TextView title;
    private ImageView logo;

    private SozlesmelerAdapter adapter;
    private CircularProgress cp;
    private View view;
    /**
     * Created once per fragment instance; `init` appends to it instead of clearing it.
     */
    private List<OrtakMedyaModel> sozlesmelerList = new ArrayList<>();
    private SozlesmelerAdapter.SettingsItemClickListener listener;


    /**
     * Entries are added in this order on purpose: the listener maps position 0 to the first entry
     * and treats every other position as the second.
     */
    public void init(){
        {
            OrtakMedyaModel model = new OrtakMedyaModel();
            model.setBaslik(getString(R.string.sss));
            sozlesmelerList.add(model);
        }
        {
            OrtakMedyaModel model = new OrtakMedyaModel();
            model.setBaslik(getString(R.string.help_explore));
            sozlesmelerList.add(model);
        }
        // The adapter gets the current `listener` value at construction, so `listener` must be
        // assigned before `init` runs.
        adapter = new SozlesmelerAdapter(getActivity(), sozlesmelerList,listener);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This title is set in `onCreate` but is overwritten in `onCreateView` with the help
        // title.
        MainActivity.toolbar_title.setText(getString(R.string.settings_legal_privacy));
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        menu.clear();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.yardim_layout, null);

        recyclerView = view.findViewById(R.id.recyclerView);
        MainActivity.toolbar_title.setText(getString(R.string.ic_menu_help));


        if (!getString(R.string.application_name).equals("Dijital Kasa")){
            view.findViewById(R.id.telefon).setVisibility(View.GONE);
        }

        // Assigned before `init` is called below; otherwise the adapter would receive the field's
        // null default.
        listener = new SozlesmelerAdapter.SettingsItemClickListener(){
            @Override
            public void onItemClick(View v, int position) {
                // Position 0 opens the FAQ dialog; position 1, or any other index, opens the intro
                // slides dialog.
                if (position ==0 ){
                    // Both dialogs are shared instances, so each tap shows the dialog only when
                    // it is not already added.
                    if (!SSS_Dialog.getInstance().isAdded()) {
                        // `showNow` commits synchronously, so `isAdded` is already true if another
                        // tap arrives right after.
                        SSS_Dialog.getInstance().showNow(getFragmentManager(), "SSS");
                    }
                }else {
                    if (!TanitimSayfasi_Dialog.getInstance().isAdded()) {
                        TanitimSayfasi_Dialog.getInstance().showNow(getFragmentManager(), "Slaytlar");
                    }
                }

            }
        };

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        // A vertical `LinearLayoutManager` stacks the two entries top to bottom.
        recyclerView.setLayoutManager(mLayoutManager);

        init();
        return view;

    }


    @Override
    public void onPause() {
        super.onPause();
        // Reports the screen as stopped under the tag "Yardim_Fragment", matching the start
        // reported in `onResume`.
        AppConnectController.getInstance().viewStopped(getActivity(),"Yardim_Fragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConnectController.getInstance().viewStarted(getActivity(),"Yardim_Fragment");



    }


}
