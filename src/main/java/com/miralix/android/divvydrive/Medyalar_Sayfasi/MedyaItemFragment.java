/*
 * Shows the same pager screen as MedyaItemActivity inside a full-screen DialogFragment, reusing
 * its layout and MedyaItemAdapter. Both screens share MedyaItemAdapter.exoPlayerList through the
 * activity's static pausePlayers and releasePlayers, so a page change or a pause here stops every
 * player in that list. Closing, by the close button or any other dismiss, releases the players
 * first and then calls onFinish on the listener.
 */
package com.miralix.android.divvydrive.Medyalar_Sayfasi;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;

/**
 * The media viewer as a full-screen dialog over the current screen: pages through the list with
 * MedyaItemAdapter, starting at the given file or position, and calls onFinish when it closes.
 */
@SuppressLint("ValidFragment")
public class MedyaItemFragment extends DialogFragment {

    private ArrayList<File_Folder> fileList;
    private int selectedPosition;
    private MedyaIslemListener listener;
    private TextView title;

    @SuppressLint("ValidFragment")
    public MedyaItemFragment(ArrayList<File_Folder> fileList, File_Folder clickedFile, MedyaIslemListener listener) {
        // indexOf compares with File_Folder.equals and gives -1 when nothing matches, which the
        // next constructor turns into page 0.
        this(fileList, fileList.indexOf(clickedFile), listener);
    }

    @SuppressLint("ValidFragment")
    public MedyaItemFragment(ArrayList<File_Folder> fileList, int selectedPosition, MedyaIslemListener listener) {
        // The same list reference is handed to the adapter in onCreateView.
        this.fileList = fileList;
        // A file that is not in the list opens the first page.
        this.selectedPosition = selectedPosition < 0 || selectedPosition >= fileList.size() ? 0 : selectedPosition;
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run here, before the dialog is built, for the full-screen theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_medya_item, container, false);

        title = view.findViewById(R.id.medya_title);
        view.findViewById(R.id.medya_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ViewPager pager = view.findViewById(R.id.medya_pager);
        pager.setAdapter(new MedyaItemAdapter(getActivity(), fileList, selectedPosition));
        pager.setCurrentItem(selectedPosition);
        // The listener is added only after setCurrentItem, so the first title is set by hand here.
        showTitle(selectedPosition);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Kept so that a later onCreateView opens on the page last shown.
                selectedPosition = position;
                MedyaItemActivity.pausePlayers();
                showTitle(position);
            }
        });
        return view;
    }

    private void showTitle(int position) {
        // Only the upper bound is checked, since pager positions are never negative.
        if (position < fileList.size())
            title.setText(fileList.get(position).getAdi());
    }

    @Override
    public void onPause() {
        super.onPause();
        MedyaItemActivity.pausePlayers();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // The players are released and the shared list emptied before onFinish, so a viewer opened
        // from that callback starts with an empty list.
        MedyaItemActivity.releasePlayers();
        if (listener != null)
            listener.onFinish();
    }

    public interface MedyaIslemListener extends com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyaIslemListener {
    }
}
