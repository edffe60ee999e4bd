package com.miralix.android.divvydrive.Divvy_Note_Sayfasi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.R;

/**
 * Hosts the notes screen: its view only supplies the container that the note list fragment is
 * swapped into.
 */
public class RootFragment11 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.root_fragment11,container,false);

        // The note fragment is placed in this fragment's own container once; a recreated view finds
        // it there again. Its back stack is the child one, which back on the activity leaves alone.
        if (getChildFragmentManager().findFragmentByTag("notlar") == null) {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment11container, new Fragment_Note(),"notlar");
            transaction.addToBackStack(null);
            transaction.commit();
        }
        return view;
    }
}
