/*
 * Shows the bottom_sheet layout inside a Material modal bottom sheet; the fragment itself reads no
 * arguments and sets no listeners.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.miralix.android.divvydrive.R;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // attachToRoot is false because the dialog fragment adds the returned view to its own
        // sheet.
        View view = inflater.inflate(R.layout.bottom_sheet, container, false);

        return view;
    }


}
