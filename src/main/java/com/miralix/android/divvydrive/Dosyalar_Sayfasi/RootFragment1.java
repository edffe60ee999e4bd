/*
 * A container fragment that inflates root_fragment and places a new Fragment_Folders into its
 * root_frame through the child fragment manager. The menu choice reaches the child through the
 * static Fragment_Folders.menuSecim, not through fragment arguments.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.R;

@SuppressLint("ValidFragment")
public class RootFragment1 extends Fragment {

    private String menu = "";

    /**
     * Writes to a static field, so the value is shared by every Fragment_Folders and stays after
     * this fragment is gone.
     */
    public RootFragment1(String secim) {
        Fragment_Folders.menuSecim = secim;
    }


    /**
     * The platform uses this no-argument constructor when it recreates the fragment, and it leaves
     * menuSecim as it was.
     */
    public RootFragment1() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.root_fragment, container, false);

        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        // Runs every time the view is created, so each new view gets a fresh Fragment_Folders
        // under the same tag.
        ft.replace(R.id.root_frame, new Fragment_Folders(), "fragment1ForDuvar");
        ft.commit();

        return view;
    }

}
