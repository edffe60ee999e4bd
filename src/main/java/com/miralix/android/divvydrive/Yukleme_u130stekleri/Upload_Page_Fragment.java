package com.miralix.android.divvydrive.Yukleme_u130stekleri;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;

/**
 * The upload-requests page of the sharing hub. It hosts the list of the user's upload-request
 * links, which also creates new ones and picks their folder.
 */
public class Upload_Page_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.root_fragment, container, false);

        // The list lives in this page's own child manager, so it goes away with the page.
        getChildFragmentManager().beginTransaction()
                .replace(R.id.root_frame, new UploadRequestFragment(), "yuklemeIstekleri")
                .commit();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainActivity.fab is shared and static, so another page may have shown it; it is hidden
        // on every resume, and it must be set before this page resumes.
        MainActivity.fab.hide();
    }
}
