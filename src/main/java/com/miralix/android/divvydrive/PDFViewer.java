/*
 * Shows a PDF from the app's assets in a full-screen dialog fragment. onCreate applies the
 * full-screen style. onCreateView inflates the layout, wires the back button to dismiss the dialog
 * and loads the named asset into the PDFView. onStart then stretches the dialog window to fill the
 * screen.
 */
package com.miralix.android.divvydrive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * The lint check on fragment constructors is suppressed because both constructors take arguments,
 * and pdfURL arrives only through them.
 */
@SuppressLint("ValidFragment")
public class PDFViewer extends DialogFragment {
    private PDFView pdfView;
    /**
     * This value is passed to fromAsset, so it must be a file name inside the app's assets, not a
     * web address.
     */
    private String pdfURL;
    private LinearLayout bottomButtons;
    private CheckBox checkBox;
    private TextView title;
    private ImageView back;
    private OnDialogPdfViewerListener listener;
    private byte[] decodedString;

    public PDFViewer(String pdfURL){
        this.pdfURL = pdfURL;
    }

    public PDFViewer(String pdfURL, OnDialogPdfViewerListener listener){
        this.pdfURL = pdfURL;
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.pdf_viewer,container,false);

        pdfView = (PDFView) view.findViewById(R.id.pdfView);

        back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });

        pdfView.fromAsset(pdfURL).load();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog returns null when the fragment is not shown as a dialog, hence the check
        // before resizing.
        if(getDialog() != null){
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Callback pair a host can supply through the two-argument constructor.
     */
    public interface OnDialogPdfViewerListener{
        void vazgecClick();
        void onaylaClick();
    }
}
