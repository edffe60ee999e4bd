/*
 * Keeps one shared bottom-sheet screen that lists pending uploads, plus a footer bar in the host
 * activity that reopens it. show must run first: it stores the activity, builds the dialog,
 * adapter and footer, and wires the adapter's start, pause and cancel callbacks to the shared
 * lists on UploadService and to UploadController. refresh later reloads the local file list from
 * UploadController on the UI thread. When that list is empty, refresh closes the sheet, hides the
 * footer and clears UploadService's in-progress flag. Most methods read activity, dialog, adapter
 * or footer views, which stay null until show has run.
 */
package com.miralix.android.divvydrive.NewUploadManager.UI;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.NewUploadManager.Controller.UploadController;
import com.miralix.android.divvydrive.NewUploadManager.Model.UploadLocalFile;
import com.miralix.android.divvydrive.NewUploadManager.Service.UploadService;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Utils.CircularProgress;

import java.util.ArrayList;
import java.util.List;

public class UploadScreenDialog {
    /**
     * Single shared object returned by getInstance and cleared by deleteInstance.
     */
    private static UploadScreenDialog instance;
    public Activity activity = null;
    private Sneaker sneaker;
    private View ss;
    private View view;
    private BottomSheetDialog dialog;
    private BottomSheetBehavior bottomSheetBehavior;
    private TextView baslik;
    private ImageView back;
    /**
     * Rows handed to the adapter; refresh replaces this reference with the controller's latest
     * list and passes it on through dataChanged.
     */
    public List<UploadLocalFile> tmpList = new ArrayList<>();
    private RecyclerView recyclerView;
    private UploadScreenAdapter adapter;
    private CircularProgress cp;
    private UploadScreenAdapter.UploadScreenListener listener;
    private RelativeLayout upload_footer_bar;
    private TextView upload_footer_bar_status;

    /**
     * Lazily creates the shared object on first call, with no synchronization around the null
     * check.
     */
    public static UploadScreenDialog getInstance() {
        if (instance == null)
            instance = new UploadScreenDialog();

        return instance;
    }

    /**
     * Writes the given text into the footer status label, which initFooterBar must have looked up
     * first.
     */
    public void UpdateFooterProgress(int i, String tumDosyaAdedi) {
        upload_footer_bar_status.setText(tumDosyaAdedi);
    }

    /**
     * After this the next getInstance builds a new object, while anyone still holding the old one
     * keeps using it.
     */
    public void deleteInstance() {
        instance = null;
    }

    public void hideDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }
    public void hideFooterBar() {
        upload_footer_bar.setVisibility(View.GONE);
        // When the host activity's class name contains ExtensionContentActivity, hiding the footer
        // also opens Giris_Sayfasi with CLEAR_TOP and a LOGOUT extra of true, then finishes the
        // current activity.
        if (activity.getClass().getSimpleName().contains("ExtensionContentActivity")) {

            Intent intent = new Intent(activity, Giris_Sayfasi.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("LOGOUT", true);

            activity.startActivity(intent);
            activity.finish();

        }
    }

    /**
     * Finds the footer views in the current activity's layout, so that layout must contain
     * footer_upload_progress and upload_file_name; each call rebinds them, reattaches the click
     * that reopens the sheet and makes the bar visible.
     */
    public void initFooterBar() {
        upload_footer_bar = activity.findViewById(R.id.footer_upload_progress);
        upload_footer_bar_status = (TextView) activity.findViewById(R.id.upload_file_name);

        upload_footer_bar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
        // bringToFront raises the bar above its siblings in the parent's drawing order.
        upload_footer_bar.bringToFront();
        upload_footer_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.show();

            }
        });
        upload_footer_bar.setVisibility(View.VISIBLE);

    }

    /**
     * Removes, in place, every entry whose id is in UploadService.iptalEdilecekler and returns the
     * same list object.
     */
    public List<UploadLocalFile> iptalEdilmeyenDosyalariAyikla(List<UploadLocalFile> list) {

        for (int i = 0; i < list.size(); ) {

            boolean removed = false;

            for (String id : UploadService.iptalEdilecekler) {
                if (id.equals(list.get(i).getId())) {
                    list.remove(i);
                    removed = true;
                    break;
                }
            }

            // The index advances only when nothing was removed, because remove shifts the next
            // item into slot i. Example: for [a, b, c] with b listed, i=0 keeps a, i=1 removes b,
            // and c, now at index 1, is checked on the next pass.
            if (!removed) {
                i++;
            }

        }

        return list;
    }


    public void refresh() {
        // UI work is posted to the main thread so callers on other threads can use refresh.
        activity.runOnUiThread(new Runnable() {
            public void run() {
                tmpList = UploadController.getInstance(UploadController.getActivity()).getAllLocalFiles();

                // An empty list means nothing is left: the sheet and footer close and
                // UploadService.yuklemeDevamEdiyorMu becomes false; the adapter still receives the
                // empty list below.
                if (tmpList.size() < 1) {
                    hideDialog();
                    hideFooterBar();
                    UploadService.yuklemeDevamEdiyorMu = false;

                }

                adapter.dataChanged(tmpList);
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * goster decides whether the sheet opens right away; either way any earlier dialog is
     * dismissed, a new one replaces it, and the footer bar is shown.
     */
    public void show(Activity act, boolean goster) {
        activity = act;
        cp = new CircularProgress(act);
        if (dialog != null) {
            dialog.dismiss();
        }
        dialog = new BottomSheetDialog(act);

        view = activity.getLayoutInflater().inflate(R.layout.upload_screen_layout, null);

        dialog.setContentView(view);

        sneaker = new Sneaker(activity, view);

        initFooterBar();

        // init title textview
        baslik = view.findViewById(R.id.baslik);
        back = view.findViewById(R.id.yukleme_durumu_bottom_arrow);

        recyclerView = view.findViewById(R.id.recyclerView);
        // A one-column vertical grid, which lays rows out like a plain list.
        final RecyclerView.LayoutManager layoutManager = new GridLayoutManager(activity, 1);
        ((GridLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setNestedScrollingEnabled(true);
        recyclerView.setLayoutManager(layoutManager);

        listener = new UploadScreenAdapter.UploadScreenListener() {
            @Override
            public void baslat(int position, UploadLocalFile uploadLocalFile) {
                Log.i("divvydriveupload", uploadLocalFile.getDosyaAdi() + " başlatıldı");
                cp.ShowCircularProgress();

                String id = uploadLocalFile.getId();


                // Resuming clears the pause mark for this id and appends the file to
                // UploadService.uploadLocalFileList, then asks the controller to refresh the
                // notification.
                UploadService.durdurulacaklar.remove(id);
                UploadService.uploadLocalFileList.add(uploadLocalFile);
                UploadController.getInstance(UploadController.getActivity()).UpdateNotification();
                cp.DismissCircularProgress();
            }

            @Override
            public void duraklat(int position, UploadLocalFile uploadLocalFile) {
                Log.i("divvydriveupload", uploadLocalFile.getDosyaAdi() + " duraklatıldı");
                cp.ShowCircularProgress();
                String id = uploadLocalFile.getId();
                // Pausing only records the id in UploadService.durdurulacaklar.
                UploadService.durdurulacaklar.add(id);
                cp.DismissCircularProgress();
            }

            @Override
            public void iptal(int position, UploadLocalFile uploadLocalFile) {
                Log.i("divvydriveupload", uploadLocalFile.getDosyaAdi() + " iptal edildi");
                cp.ShowCircularProgress();

                String id = uploadLocalFile.getId();


                // The id is added once; a second cancel of the same file skips the add but still
                // calls dosyaIptalEt.
                if (UploadService.iptalEdilecekler.indexOf(id) == -1) {
                    UploadService.iptalEdilecekler.add(id);
                }

                UploadController.getInstance(UploadController.getActivity()).dosyaIptalEt(uploadLocalFile);

                cp.DismissCircularProgress();
            }
        };

        adapter = new UploadScreenAdapter(activity, tmpList, listener);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();


        // hide keeps the dialog object, so the footer click can show it again.
        back.setOnClickListener((view) -> {
            dialog.hide();
        });


        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
            }
        });


        // Cancelling the sheet, by back key or swipe, calls initFooterBar so the footer bar is
        // visible again.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                initFooterBar();
            }
        });

        initFooterBar();

        if (goster) dialog.show();


    }

    /**
     * Shows the message as an error through the Sneaker bound to the sheet's view, which exists
     * only after show.
     */
    public void sneaker(String mesaj) {
        sneaker.error(mesaj);

    }


}
