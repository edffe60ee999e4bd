package com.miralix.android.divvydrive.SilinenDosyalar_Sayfasi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.R;

/**
 * Host fragment for the recycle bin: its view only supplies the container of the deleted files list.
 */
public class RootFragment10 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.root_fragment10, container, false);

        // The child is placed on every view creation. It is not put on the back stack: back on this
        // screen is handled by MainActivity.onBackPressed.
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        // Replace removes any list already in the container, so a recreated view holds only one
        // child. The tag lets findFragmentByTag on the child manager find it.
        transaction.replace(R.id.fragment10container, new Fragment_SilinenDosyalarListesi(), "silinenDosyalar");
        transaction.commit();
        return view;
    }
}
