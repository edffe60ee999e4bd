package com.miralix.android.divvydrive.Fotograflar_Sayfasi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;

/**
 * Full-screen pager over a list of photos, opened at the "position" argument. The list is held
 * only in memory, like the video viewer's, so it is lost if the fragment is recreated.
 */
@SuppressLint("ValidFragment")
public class Fragment_Image extends Fragment {

    private ArrayList<File_Folder> images;
    private ViewPager pager;

    @SuppressLint("ValidFragment")
    public Fragment_Image(ArrayList<File_Folder> images) {
        this.images = images;
    }

    /**
     * The empty list lets onCreateView build an empty pager instead of failing when the fragment
     * is recreated.
     */
    public Fragment_Image() {
        this.images = new ArrayList<>();
    }

    /**
     * Leaves the viewer by popping the back stack and brings the floating button back.
     */
    public void backAction() {
        getFragmentManager().popBackStack();
        MainActivity.fab.show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image, container, false);
        // The pager and its adapter are built again each time the view is created, reading the
        // list as it is at that moment.
        pager = view.findViewById(R.id.pager);
        pager.setAdapter(new SlideShowForImageAdapter(getActivity(), images));
        int position = getArguments() != null ? getArguments().getInt("position", 0) : 0;
        // A position outside the list, or missing arguments, leaves the pager on the first photo.
        // Passing false jumps to the page without the scroll animation.
        if (position >= 0 && position < images.size())
            pager.setCurrentItem(position, false);
        // The floating button stays hidden while the viewer is open; backAction shows it again.
        MainActivity.fab.hide();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The root view must hold focus to get the back key; one release is one step back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    backAction();
                    return true;
                }
                return false;
            }
        });
    }
}
