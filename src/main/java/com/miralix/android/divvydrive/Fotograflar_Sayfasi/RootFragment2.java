package com.miralix.android.divvydrive.Fotograflar_Sayfasi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.R;

/**
 * Host fragment for the photos screen. The grid is tagged "fragment3ForImage", the tag that is hidden when a
 * photo is opened full screen in the same container.
 */
public class RootFragment2 extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.root_fragment2, container, false);

        // The child is placed on every view creation. It is not put on the back stack: back on this
        // screen is handled by MainActivity.onBackPressed.
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        // replace leaves only a new grid in fragment2container, so each view creation starts from
        // a fresh grid under the same tag.
        transaction.replace(R.id.fragment2container, new ImageGridFragment(), "fragment3ForImage");
        transaction.commit();
        return view;
    }
}
