package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaIndir;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DownloadManager.DownloadManager;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Process-wide singleton that downloads a list of files one after another; the position and dialog
 * fields carry the state between steps.
 */
public class DosyaIndirFragment
{
    private List<File_Folder> downloadList = new ArrayList<>();
    private static DosyaIndirFragment instance;
    private Activity activity;
    private ProgressDialog indirmeDialog;
    private int downloadingFilePosition = 0;
    private File_Folder downloadingFile;
    private Sneaker sneaker;
    private boolean iptalEdildiMi;

    /**
     * İşlem tamamlanınca tetiklenen interface
     */
    private DosyaIndirListener dosyaIndirListener;

    public static DosyaIndirFragment getInstance()
    {
        if(instance == null)
            instance = new DosyaIndirFragment();

        return instance;
    }

    /**
     * Replaces the whole queue with the caller's list, so that list object itself is used and
     * later read by position.
     */
    public void setParameter(Activity activity, List<File_Folder> list, DosyaIndirListener uploadListener)
    {
        this.activity = activity;
        this.downloadList = list;
        this.dosyaIndirListener = uploadListener;
        init();
    }

    /**
     * Appends to the current queue instead of replacing it, so a file added while another download
     * runs joins the same run.
     */
    public void setParameter(Activity activity, File_Folder tekli, DosyaIndirListener uploadListener)
    {
        this.activity = activity;
        this.downloadList.add(tekli);
        this.dosyaIndirListener = uploadListener;
        init();
    }

    /**
     * Handles the file at downloadingFilePosition, then is called again by the finish callback or
     * the already-downloaded branch until the position passes the end.
     */
    public void init()
    {
        // An empty list or a finished run lands here; clearList then hides indirmeDialog if a
        // download was started.
        if(downloadingFilePosition >= downloadList.size())
        {
            clearList();
            return;
        }

        downloadingFile = downloadList.get(downloadingFilePosition);
        boolean isDownloaded=false;

        try
        {
            File file;
            // A local file named "<id>-<name>" in the download folder (DownloadManager's name for
            // it) counts as already downloaded; any exception leaves isDownloaded false and the
            // file is downloaded again.
            file = new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath(), downloadingFile.getId() + "-" + downloadingFile.getAdi());
            isDownloaded=file.exists();
        }
        catch(Exception e)
        {
        }
        if(isDownloaded)
        {
            File file = new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath(), downloadingFile.getId() + "-" + downloadingFile.getAdi());
            CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(file);
            sneaker = new Sneaker(activity);
            sneaker.warning(activity.getString(R.string.file_already_downloaded));
            downloadingFilePosition ++;
            // Recursion moves to the next file; a long run of already-present files adds one stack
            // frame each.
            init();
            return;
        }
        dosyaIndirListener.isCanceled(false);
        iptalEdildiMi = false;
        // The dialog is built once per run and reused for later files, with only progress, title
        // and message reset.
        if(indirmeDialog == null)
        {
            indirmeDialog = new ProgressDialog(activity);
            indirmeDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            indirmeDialog.setButton(DialogInterface.BUTTON_POSITIVE, CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_cancel), new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which)
                {
                    dosyaIndirListener.isCanceled(true);
                    // The button only raises the flag and notifies the listener; stopping the
                    // transfer and calling cancel() is left to DownloadManager, which gets the
                    // dialog.
                    iptalEdildiMi = true;
                }
            });

            indirmeDialog.setTitle(downloadingFile.getAdi() + "\t" + downloadingFile.getBoyut());
            // The counter is 1-based, e.g. the third of five files shows "3/5".
            indirmeDialog.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_downloading_alert) + "\t" +(downloadingFilePosition+1) + "/" + downloadList.size());
            indirmeDialog.setIndeterminate(false);
            indirmeDialog.setCancelable(false);
            indirmeDialog.setMax(100);
            indirmeDialog.show();
        }
        else
        {
            indirmeDialog.setProgress(0);
            indirmeDialog.setTitle(downloadingFile.getAdi() + "\t" + downloadingFile.getBoyut());
            indirmeDialog.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_downloading_alert) + "\t" + (downloadingFilePosition+1) + "/" + downloadList.size());
            indirmeDialog.show();
        }

        new DownloadManager(activity,
                            downloadingFile,
                            indirmeDialog,
            new DownloadManager.DownloadListener()
            {
                @Override
                public void cancel()
                {
                    // Setting the flag before clearList makes clearList report a cancel instead of
                    // success.
                    iptalEdildiMi=true;
                    clearList();
                }

                @Override
                public void finish(File downloadedFile)
                {
                    downloadingFilePosition++;
                    init();
                }
            });
    }

    /**
     * İndirme işlemi bittikten yada iptal edildikten sonra listeleri temizleyen fonksiyon
     */
    public void clearList()
    {
        // A new list is used, not clear(), so a list handed in through setParameter is left
        // untouched.
        downloadList            = new ArrayList<>();
        downloadingFilePosition = 0;
        if (indirmeDialog != null)
            indirmeDialog.hide();
        // Setting the dialog to null makes the next run build a fresh dialog for the activity
        // given then.
        indirmeDialog = null;
        if (iptalEdildiMi)
        {
            dosyaIndirListener.isCanceled(true);
        }
        else
        {
            dosyaIndirListener.isCanceled(false);
            dosyaIndirListener.onSuccess();
        }
    }

    /**
     * İşlemlerin sonucunu bildiren Interface
     */
    public interface DosyaIndirListener
    {
        void onSuccess();
        void onError();
        void isCanceled(boolean value);
    }
}
