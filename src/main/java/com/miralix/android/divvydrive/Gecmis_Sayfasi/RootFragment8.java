/*
 * Hosts the history list in a child container, adding Fragment_GecmisListesi under tag "gecmis"
 * only if the child manager lacks it, so a recreated view does not stack a second copy.
 */
package com.miralix.android.divvydrive.Gecmis_Sayfasi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.R;

public class RootFragment8 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.root_fragment8, container, false);

        if (getChildFragmentManager().findFragmentByTag("gecmis") == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment8container, new Fragment_GecmisListesi(), "gecmis");
            // The back-stack entry lets a back press pop this child transaction.
            transaction.addToBackStack(null);
            transaction.commit();
        }


        return v;
    }
}
