/*
 * Provides a fragment that inflates the upload manager layout and exposes its root view through a
 * static field while the view exists. The fragment instance is shared through a lazily filled
 * static field.
 */
package com.miralix.android.divvydrive.UploadManager;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.R;

/**
 * Class Name: UploadManager_Fragment.java
 * Description: Fragment for upload manager screen
 */
public class UploadManager_Fragment extends Fragment
{
    public static View uploadManagerView;
    /**
     * Filled on the first GetUploadManagerFragment_Instance call and returned unchanged after
     * that.
     */
    public static UploadManager_Fragment instance = null;

    public static UploadManager_Fragment GetUploadManagerFragment_Instance()
    {
        if (instance == null)
            instance = new UploadManager_Fragment();

        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Registers the fragment for options menu callbacks from its host.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        // With a null root, the layout_ attributes on the layout's root are not applied.
        uploadManagerView = inflater.inflate(R.layout.upload_manager_layout2, null);

        return uploadManagerView;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

        // Cleared so that code reading the static view sees null once the view is destroyed.
        uploadManagerView = null;
    }
}
