package com.miralix.android.divvydrive.Ayarlar_Sayfasu131;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.R;

/**
 * Host fragment for the settings screen, opened from the profile header of the drawer.
 */
public class RootFragment12 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.root_fragment12, container, false);

        // The child is placed on every view creation. It is not put on the back stack: back on this
        // screen is handled by MainActivity.onBackPressed.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace removes whatever is in fragment12container, so each view creation leaves a
        // single SettingsFragment.
        transaction.replace(R.id.fragment12container, new SettingsFragment(), "ayarlar");
        // commit is asynchronous. The child is added after onCreateView returns.
        transaction.commit();
        return view;
    }
}
