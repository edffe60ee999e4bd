/*
 * Shows the user's receipts as a full-screen dialog list. onCreateView inflates the layout, wires
 * the back button, then calls init. init runs MakbuzBilgileriListesiGetir, and its success
 * callback builds a MakbuzlarAdapter over the returned list and attaches it with a vertical layout
 * manager. Tapping a row opens a MakbuzDetailPage for that receipt. onStart stretches the dialog
 * window to fill the screen.
 */
package com.miralix.android.divvydrive.IsBankasi.Makbuzlar_Sayfasi;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.IsBankasi.Makbuzlar_Sayfasi.model.clsMakbuzBilgileri;
import com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi.MakbuzBilgileriListesiGetir;
import com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi.MakbuzBilgileriListesiGetirListener;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Utils.CircularProgress;

import java.util.List;

public class MakbuzlarFragment extends DialogFragment {
    //region Definitions
    private RecyclerView recyclerView;
    private MakbuzlarAdapter makbuzlarAdapter;
    private Sneaker sneaker;
    private CircularProgress cp;
    private View view;
    private List<clsMakbuzBilgileri> clsMakbuzBilgileriList;
    public static clsMakbuzBilgileri clsMakbuzBilgileriSingle;
    //endregion


    //region Listener
    public void init(){
        // The request is given the hosting activity, and the list arrives later through onSuccess.
        // Only the success callback is handled, so nothing is shown if no list comes back.
        MakbuzBilgileriListesiGetir makbuzBilgileriListesiGetir = new MakbuzBilgileriListesiGetir(getActivity(), 120, new MakbuzBilgileriListesiGetirListener() {
            @Override
            public void onSuccess(final List<clsMakbuzBilgileri> list) {
                // A new adapter is built for each successful result, holding the exact list that
                // the click handler below reads from.
                makbuzlarAdapter= new MakbuzlarAdapter(getActivity(),list, new MakbuzlarAdapter.CustomItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The position comes from the same list the adapter was built on, so the
                        // detail page gets the receipt that was tapped. It is shown through
                        // MainActivity's fragment manager with an empty tag.
                        new MakbuzDetailPage(list.get(position)).show(MainActivity.instance.getSupportFragmentManager(),"");
                    }
                });
                recyclerView.setAdapter(makbuzlarAdapter);
                makbuzlarAdapter.notifyDataSetChanged();

                // A RecyclerView lays out no rows until it has both an adapter and a layout
                // manager, so the list appears once this is set.
                LinearLayoutManager llm = new LinearLayoutManager(getActivity());
                llm.setOrientation(RecyclerView.VERTICAL);
                recyclerView.setLayoutManager(llm);
            }
        });
        // execute starts the request. The callback writes to recyclerView, so the view must be
        // looked up before this runs.
        makbuzBilgileriListesiGetir.execute();
    }
    //endregion

    //region method
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        menu.clear();
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root view's layout_ attributes from the XML are not applied.
        view= inflater.inflate(R.layout.makbuzlar_layout,null);

        sneaker = new Sneaker(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);



        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
        // init is called only after recyclerView is assigned above, because the success callback
        // uses that field.
        init();

        return view;
    }
    //endregion

    //region Default Methods
    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onStart() {
        super.onStart();
        // Without a dialog there is no window to resize. When there is one, its layout is set
        // after super.onStart, once the window exists.
        if (getDialog()!=null) {
            Dialog dialog= getDialog();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

    }
    //endregion
}
