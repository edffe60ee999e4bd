/*
 * Shows a full-screen dialog with the name, size, date, version, index state and a path field of
 * one file or folder. The file comes from the static clickedFile, which setParameter fills.
 * onCreateView reads that field, so setParameter must run before the dialog's view is built.
 * getInstance hands back one shared fragment, and because clickedFile is static, every instance
 * shows the last value set. onResume reports the dialog to AppConnectController, and onStart
 * stretches its window to the screen.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaOzellikleri;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.CircularProgress;

@SuppressLint("ValidFragment")
public class DosyaOzellikleriFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.dosya_ozellikleri_layout, container, false);

        TextView adi = (TextView) view.findViewById(R.id.dosyaAdi);
        TextView boyutu = (TextView) view.findViewById(R.id.dosyaBoyutu);
        TextView tarih = (TextView) view.findViewById(R.id.dosyaTarihi);
        TextView version = (TextView) view.findViewById(R.id.dosyaVersiyonu);
        TextView isIndex = (TextView) view.findViewById(R.id.dosyaIndexBilgisi);
        TextView path = (TextView) view.findViewById(R.id.dosyaYolu);

        // All fields are copied once, when the view is created, so changing clickedFile later does
        // not refresh an open dialog.
        adi.setText(clickedFile.getAdi());
        boyutu.setText(clickedFile.getBoyut());
        tarih.setText(clickedFile.getTarih());
        version.setText(clickedFile.getVersiyon());
        path.setText(clickedFile.getAdi());

        if (clickedFile.isIndexBilgisi())
            isIndex.setText(getString(R.string.file_info_indexed));
        else
            isIndex.setText(getString(R.string.file_info_not_indexed));

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes through getDialog(), which is set only while the fragment is shown as a
                // dialog.
                getDialog().dismiss();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the dialog comes to the foreground, this sends the host activity and a fixed
        // tag naming this fragment.
        AppConnectController.getInstance().dialogFragmentEvent(getActivity(), "DosyaOzellikleriFragment");
    }

    private static DosyaOzellikleriFragment instance = null;
    private CircularProgress cp;

    @SuppressLint("ValidFragment")
    public DosyaOzellikleriFragment() {
    }

    /**
     * Creates the fragment on the first call and returns that same object afterwards, since
     * nothing here sets it back to null.
     */
    public static DosyaOzellikleriFragment getInstance() {
        if (instance == null) {
            instance = new DosyaOzellikleriFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.FullScreenDialogStyle);
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists only once the dialog is created, so its size is set here and not in
        // onCreate. MATCH_PARENT on both axes fills the screen.
        if (getDialog() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setLayout(width, height);
        }
    }

    public static File_Folder clickedFile;


    public void setParameter(File_Folder clickedFile) {
        DosyaOzellikleriFragment.clickedFile = clickedFile;
    }
}
