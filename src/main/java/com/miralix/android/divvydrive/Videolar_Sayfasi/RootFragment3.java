package com.miralix.android.divvydrive.Videolar_Sayfasi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.R;

/**
 * Host fragment for the videos screen.
 */
public class RootFragment3 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.root_fragment3, container, false);

        // The child is placed on every view creation. It is not put on the back stack: back on this
        // screen is handled by MainActivity.onBackPressed.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // replace, not add, so a repeated onCreateView leaves exactly one grid in the container;
        // "videolar" is the tag the child can be found by.
        transaction.replace(R.id.fragment3container, new Fragment_VideoFolders(), "videolar");
        transaction.commit();
        return view;
    }
}
