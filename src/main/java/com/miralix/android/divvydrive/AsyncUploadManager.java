/*
 * Uploads one or more local files to a web service in pieces of up to 1048576 bytes, and shows a
 * progress dialog with pause, resume and cancel. A constructor stores the folder and file list in
 * static fields and sums the file sizes. It then calls uploadPreparing, which loads the
 * credentials and builds the dialog. doInBackground walks the list: it gets a metadata ID for each
 * file, starts one FileChunkUpload per piece and waits while more than three are counted. Each
 * chunk task either finds its hash in the reply, adds its bytes and refreshes the dialog, or
 * resends itself; the chunk that completes a file starts MakeFileOnline, whose reply ends the
 * upload or moves to the next file. Nearly all state is static and shared by every instance and
 * nested task, and it is coordinated through flags and a counter polled every 100 ms.
 */
package com.miralix.android.divvydrive;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miralix.android.divvydrive.Utils.MDF;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class AsyncUploadManager extends AsyncTask<String, Void, String> {

    /**
     * Byte totals for the whole list: the constructors sum the planned total, and each confirmed
     * piece adds to the uploaded total; MakeFileOnline ends the upload when the two are equal.
     */
    private static double uploadListTotalSize, uploadedListTotalSize;
    /**
     * uploadingFilePosition indexes the file lists; uploadingFilePiecesPosition is the next piece
     * of that file to send and survives a restart of the loop, so pieces already sent are skipped.
     */
    private static int uploadingFilePosition, uploadingFilePiecesPosition;
    /**
     * Polled by the upload loop and the chunk tasks; is_uploading holds the loop until the current
     * file is published.
     */
    private static boolean is_canceled, is_paused, is_uploading;
    private static Activity activity;
    private static String selectedFolderID;
    /**
     * Holds the last percentage set by either UpdateProgress; uploadListClear puts it back to 1.
     */
    private static int upload_progress_value = 1;
    private static Date uploadStartTime;
    private static Dialog upload_dialog;
    /**
     * Paths and names are parallel lists: one index picks a file's path for reading and its name
     * for the server and the dialog.
     */
    private static ArrayList<String> uploadListFilesPaths = new ArrayList<String>();
    private static ArrayList<String> uploadListFilesNames = new ArrayList<String>();
    /**
     * Read buffer for the current piece, reallocated to the exact remainder before the last piece
     * is read.
     */
    public static byte[] dosyaParcasi = new byte[0];
    /**
     * Metadata ID of the file being uploaded; an empty value makes the loop request a new one, and
     * it is emptied when the next file is selected or the list is cleared.
     */
    private static String dosyaMetaDataID = "";
    /**
     * Count of chunk tasks created and not yet confirmed: raised in the FileChunkUpload
     * constructor and lowered in its onPostExecute.
     */
    private static int islemSayisi = 0;
    /**
     * Bytes of the current file confirmed so far, compared with the file size to decide when to
     * publish it.
     */
    private static int yuklenenDosyaBoyutu = 0;
    private static Dialog progress_dialog;
    /**
     * Filled by getSharedPreferences and joined into every request body.
     */
    private static String wholeTicket, kullaniciId, kullaniciAdi, kullaniciAdiSoyadi;
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    public static final String TAG_KullaniciAdi = "Usradi";
    public static final String TAG_DasKullaniciAdiSoyadi = "DasKullaniciAdiSoyadi";
    /**
     * These views belong to the instance whose setProgressDialog ran; the nested tasks reach them
     * through that enclosing instance.
     */
    private TextView pb_textview, pb_size_textview, pb_percent_textview, pb_speed, cancel_upload;
    private ProgressBar pb;
    private ImageView upload_pause;
    private ImageView upload_play;
    private ImageView upload_cancel;
    private TextView upload_message;
    private TextView upload_message_file_name;

    public AsyncUploadManager() {

    }

    /**
     * Only records the activity and folder; no file list or dialog is set up.
     */
    public AsyncUploadManager(Activity _activity, String folderID) {
        activity = _activity;
        selectedFolderID = folderID;
    }

    /**
     * Appends to the static lists rather than replacing them, and adds each file's length to the
     * running total only while authorized; a size that fails to read is left out of the total.
     */
    public AsyncUploadManager(Activity _activity, String folderID, ArrayList<String> filePaths, ArrayList<String> fileNames) {
        activity = _activity;
        selectedFolderID = folderID;
        uploadStartTime = new Date();
        uploadListFilesPaths.addAll(filePaths);
        uploadListFilesNames.addAll(fileNames);
        if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
            File uploadingFile;
            for (int i = 0; i < filePaths.size(); i++) {
                uploadingFile = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(new File(filePaths.get(i)));
                try {
                    uploadListTotalSize = uploadListTotalSize + uploadingFile.length();
                } catch (Exception ex) {

                }
            }
            // Runs once after the sizes are summed, so a list of N files builds the progress
            // dialog once.
            if (!filePaths.isEmpty()) {
                uploadPreparing();
            }
        }
    }


    /**
     * Single-file form: unlike the list constructor, it builds the dialog even when not
     * authorized; only the size is gated.
     */
    public AsyncUploadManager(Activity _activity, String folderID, String filePath, String fileName) {
        activity = _activity;
        selectedFolderID = folderID;
        uploadStartTime = new Date();
        uploadListFilesPaths.add(filePath);
        uploadListFilesNames.add(fileName);
        File uploadingFile = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(new File(filePath));
        try {
            if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                uploadListTotalSize = uploadListTotalSize + uploadingFile.length();
            }
        } catch (Exception ex) {
        }
        uploadPreparing();
    }

    /**
     * Writes two uppercase hex digits per byte at offset 3*j with a dash between bytes, so the
     * length is 3n-1: {0x0A, 0xFF} gives "0A-FF".
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 3 - 1];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2 + j] = hexArray[v >>> 4];
            hexChars[j * 2 + j + 1] = hexArray[v & 0x0F];
            if (j < bytes.length - 1)
                hexChars[j * 2 + j + 2] = '-';
        }
        return new String(hexChars);
    }

    /**
     * Sets the bar to a given percentage and is used with 0 after a cancel. At 100 the cancel text
     * is dimmed and disabled; any other value turns it back on if it was off. Views change on the
     * UI thread, so background callers can use it.
     */
    public void UpdateProgress(double progress) {
        upload_progress_value = (int) progress;

        activity.runOnUiThread(() -> {
            if (upload_progress_value == 100) {
                upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_processing_alert));
                cancel_upload.setAlpha(0.2f);
                cancel_upload.setEnabled(false);
            } else if (!cancel_upload.isEnabled()) {
                upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_loading_alert));
                cancel_upload.setAlpha(1.0f);
                cancel_upload.setEnabled(true);
            }
            pb.setProgress(upload_progress_value);
            pb_percent_textview.setText("%" + upload_progress_value);
        });
    }

    /**
     * The percentage is uploaded bytes over planned bytes, truncated: 524288 of 2097152 gives 25.
     */
    public void UpdateProgress(double updatedUploadListTotalSize, double totalUploadingFileSize, int uploadingFilePosition, int uploadingFilesCount) {
        upload_progress_value = (int) (((updatedUploadListTotalSize / totalUploadingFileSize) * 100));

        activity.runOnUiThread(() -> {
            // With nothing uploaded, pause and cancel are disabled. Above zero they are enabled,
            // but at 100 the else-if below disables them again, so a finished list cannot be
            // paused.
            if (updatedUploadListTotalSize > 0){
                upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_loading_alert));
                upload_cancel.setAlpha(1.0f);
                upload_cancel.setEnabled(true);
                upload_pause.setAlpha(1.0f);
                upload_pause.setEnabled(true);
            }
            if (updatedUploadListTotalSize == 0){
                upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_preparing_alert));
                upload_cancel.setAlpha(0.2f);
                upload_cancel.setEnabled(false);
                upload_pause.setAlpha(0.2f);
                upload_pause.setEnabled(false);
            }
            else if (upload_progress_value==100){
                upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_processing_alert));
                upload_cancel.setAlpha(0.2f);
                upload_cancel.setEnabled(false);
                upload_pause.setAlpha(0.2f);
                upload_pause.setEnabled(false);
            }
            // The file name comes from the static position, while the counter text uses the
            // parameter of the same name, which callers pass one-based.
            upload_message_file_name.setText(uploadListFilesNames.get(AsyncUploadManager.uploadingFilePosition));
            pb.setProgress(upload_progress_value);
            pb_textview.setText(String.valueOf(uploadingFilePosition) + "/" + String.valueOf(uploadingFilesCount));
            pb_size_textview.setText(formatSizeUnits(updatedUploadListTotalSize) + "/" + formatSizeUnits(totalUploadingFileSize / 1024 * 1024));
            pb_percent_textview.setText("%" + upload_progress_value);
            // Speed is the bytes uploaded since uploadStartTime divided by the whole seconds
            // elapsed.
            long durationInSecond = (new Date().getTime() - uploadStartTime.getTime()) / 1000;
            pb_speed.setText(formatSizeUnits(updatedUploadListTotalSize / durationInSecond) + "/s");
        });
    }

    /**
     * Picks the largest binary unit the value reaches (2^30, 2^20, 2^10) and formats with at most
     * two fraction digits in the default locale: 1536 gives "1.5 KB" in an English locale. Values
     * from just over 1 up to 1023 print the raw double.
     */
    public String formatSizeUnits(double value) {
        NumberFormat myFormatter = NumberFormat.getInstance();
        myFormatter.setMaximumFractionDigits(2);
        if (value >= (1073741824)) // GB
            return myFormatter.format(value / 1073741824) + " GB";
        else if (value >= 1048576) // MB
            return myFormatter.format(value / 1048576) + " MB";
        else if (value >= 1024) // KB
            return myFormatter.format(value / 1024) + " KB";
        else if (value > 1)  //Bytes
            return value + "bytes";
        else if (value == 1)  //Bytes
            return value + " byte";
        else
            return "0 byte";
    }

    /**
     * Clearing is_paused releases every loop sleeping on it, in the upload loop and in the chunk
     * tasks; the buttons swap so only one shows.
     */
    private void resumeUpload(View view) {
        is_paused = false;
        upload_play.setVisibility(view.GONE);
        upload_pause.setVisibility(view.VISIBLE);
        upload_message.setText(activity.getString(R.string.file_preparing_alert));
    }

    private void pauseUpload(View view) {
        is_paused = true;
        upload_play.setVisibility(view.VISIBLE);
        upload_pause.setVisibility(view.GONE);
        upload_message.setText(activity.getString(R.string.file_upload_paused));
    }

    /**
     * Loads the values used in request bodies: user ID and ticket from Ticket, user name from the
     * UsrBilgileri preferences with a fixed default, and full name from the stored JSON. When not
     * authorized nothing is set, so earlier values stay; a JSON error happens after the others are
     * set.
     */
    private void getSharedPreferences() {
        SharedPreferences preferences = activity.getSharedPreferences("myDivvyDriveParam", Context.MODE_PRIVATE);


        JSONObject divvyDriveParam = Ticket.getInstance(activity).getMyDivvyDriveParam();

        try {
            if (Ticket.getInstance(activity).isAuthorized()) {
                kullaniciId = Ticket.getInstance(activity).getKullaniciId();
                wholeTicket = Ticket.getInstance(activity).getWholeTicket();

                preferences = activity.getSharedPreferences("UsrBilgileri", Context.MODE_PRIVATE);
                kullaniciAdi = preferences.getString(TAG_KullaniciAdi,
                        "isim bulunamadi");

                kullaniciAdiSoyadi = divvyDriveParam.getString(AsyncUploadManager.TAG_DasKullaniciAdiSoyadi);
            }
        } catch (JSONException ex) {

        }

    }

    /**
     * On yes, both dialogs close, progress and lists are reset, is_canceled is raised and the
     * given task is cancelled. Whichever of the upload loop or a chunk task sees the flag first
     * clears state again and lowers it.
     */
    private void showCancelConfirm(AsyncUploadManager thisUploadManager, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.upload_request_cancel));
        builder.setPositiveButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                progress_dialog.dismiss();
                UpdateProgress(0);
                uploadListClear();
                AsyncUploadManager.is_canceled = true;
                thisUploadManager.cancel(true);
            }
        });
        builder.setNegativeButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        // Button colours are set on show because the dialog's buttons are only available once it
        // is shown.
        alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4C87F4"));
                alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4C87F4"));

            }
        });
        alertDialog.show();
    }

    /**
     * Builds a dialog that cannot be dismissed by back or outside taps, binds this instance's view
     * fields and wires play, pause and cancel. The given manager is the one cancel stops.
     */
    private void setProgressDialog(AsyncUploadManager thisUploadManager) {
        progress_dialog = new Dialog(activity);
        progress_dialog.setCancelable(false);
        progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress_dialog.setContentView(R.layout.upload_progress_layout);
        progress_dialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        pb = (ProgressBar) progress_dialog.findViewById(R.id.upload_progress_id);
        pb_textview = (TextView) progress_dialog.findViewById(R.id.progress_tv);
        pb_size_textview = (TextView) progress_dialog.findViewById(R.id.progress_size_tv);
        pb_speed = (TextView) progress_dialog.findViewById(R.id.upload_speed);
        pb_percent_textview = (TextView) progress_dialog.findViewById(R.id.progress_percent_tv);
        cancel_upload = (TextView) progress_dialog.findViewById(R.id.cancel_upload_tv);
        upload_message = (TextView) progress_dialog.findViewById(R.id.upload_message_id);
        upload_message_file_name = (TextView) progress_dialog.findViewById(R.id.upload_file_names);
        upload_play = (ImageView) progress_dialog.findViewById(R.id.upload_play);
        upload_pause = (ImageView) progress_dialog.findViewById(R.id.upload_pause);
        upload_cancel = (ImageView) progress_dialog.findViewById(R.id.upload_cancel);
        pb.setProgress(upload_progress_value);
        progress_dialog.show();
        upload_play.setOnClickListener(view -> resumeUpload(view));
        upload_pause.setOnClickListener(view -> pauseUpload(view));
        upload_cancel.setOnClickListener(view -> showCancelConfirm(thisUploadManager, view));
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    /**
     * Uploads each file in turn from uploadingFilePosition: it gets a metadata ID, splits the file
     * into pieces, hashes each piece and hands it to a FileChunkUpload, then waits on is_uploading
     * until MakeFileOnline moves on. Pause and cancel are checked before and after each hand-off.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected String doInBackground(String... param) {
        MDF _mdf = new MDF();
        long dosyaBoyutu = 0;
        double parcaBoyutu = 1048576;
        int parcaSayisi = 0;
        InputStream fis = null;
        try {
            // The loop leaves through the cancel returns or through an exception caught below,
            // such as get past the end of the list.
            while (uploadListFilesPaths.get(uploadingFilePosition) != null) {
                String fileFullPath = uploadListFilesPaths.get(uploadingFilePosition);
                File uploadingFile = new File(fileFullPath);
                CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(uploadingFile);
                parcaBoyutu = 1048576;
                parcaSayisi = 0;
                try {
                    if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                        // A file smaller than one piece gets a single piece of its own length.
                        // 2621440 bytes gives parcaBoyutu 1048576 and parcaSayisi ceil(2.5) = 3;
                        // 500 bytes gives parcaBoyutu 500 and parcaSayisi 1. When not authorized,
                        // parcaSayisi stays 0.
                        if (uploadingFile.length() < parcaBoyutu)
                            parcaBoyutu = uploadingFile.length();
                        parcaSayisi = (int) Math.ceil((double) uploadingFile.length() / parcaBoyutu);
                    }
                } catch (Exception ex) {
                }
                // A record is requested only when no ID is held, so a restarted loop keeps the
                // current file's ID.
                if (AsyncUploadManager.dosyaMetaDataID.equals("")) {
                    dosyaBoyutu = 0;
                    try {
                        if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                            dosyaBoyutu = uploadingFile.length();
                        }
                    } catch (Exception ex) {
                    }
                    // Fields are joined with ~: ticket, user ID, folder, file name, size, a false
                    // flag, an empty field, piece count, piece size and the language value.
                    String postData = wholeTicket + "~" + kullaniciId + "~" + selectedFolderID + "~" + uploadListFilesNames.get(AsyncUploadManager.uploadingFilePosition) + "~" + dosyaBoyutu +
                            "~false~~" + parcaSayisi + "~1048576~" + DillerEnum.TR;
                    String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaMetaDataKaydiOlusturHashsiz(), postData);
                    JSONObject getPageJSONObject = new JSONObject(response);
                    AsyncUploadManager.dosyaMetaDataID = "";
                    try {
                        AsyncUploadManager.dosyaMetaDataID = getPageJSONObject.get("DosyaMetaDataID").toString();
                    } catch (Exception ex) {
                        Log.i("hata", "DosyaMetaDataID alınamadı");
                    }
                }
                // With no ID, the loop goes round again for the same file and requests once more.
                if (AsyncUploadManager.dosyaMetaDataID.equals("")) {
                    continue;
                }
                // An ID containing this fixed pattern is dropped and requested again for the same
                // file.
                if (AsyncUploadManager.dosyaMetaDataID.contains("00000000-0000-0000-0000-000000000000")) {
                    AsyncUploadManager.dosyaMetaDataID = "";
                    continue;
                }
                // A zero-length file has no chunks, so it is published directly and the loop
                // waits for that before moving on.
                if (parcaSayisi == 0) {
                    AsyncUploadManager.is_uploading = true;
                    new MakeFileOnline(AsyncUploadManager.dosyaMetaDataID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "dosyayiYayinla");
                    while (AsyncUploadManager.is_uploading) {
                        Thread.sleep(100);
                    }
                    continue;
                }
                fis = new FileInputStream(uploadingFile);
                // For a single piece the buffer holds the whole file, dosyaBoyutu - 0 *
                // parcaBoyutu, for example 500 bytes.
                if (parcaSayisi == 1) {
                    dosyaBoyutu = 0;
                    try {
                        if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                            dosyaBoyutu = uploadingFile.length();
                        }
                    } catch (Exception ex) {
                    }
                    dosyaParcasi = new byte[(int) (dosyaBoyutu - ((parcaSayisi - 1) * parcaBoyutu))];

                } else {
                    dosyaParcasi = new byte[1048576];
                }
                int pieceIndex = 0;
                Log.i("parcaSayisi", "" + parcaSayisi);
                // Pieces are read only while Ticket reports authorization; otherwise the loop goes
                // straight to waiting on is_uploading.
                if (Ticket.getInstance(activity).isAuthorized()) {
                    while (fis.read(dosyaParcasi, 0, dosyaParcasi.length) != -1) {
                        // Pieces before the current piece position were already sent; skip them
                        if (pieceIndex != AsyncUploadManager.uploadingFilePiecesPosition) {
                            pieceIndex++;
                            // When the next piece is the last, the buffer shrinks to the
                            // remainder, so the read fills it exactly and no stale bytes reach the
                            // hash: 2621440 - 2 * 1048576 = 524288.
                            if (parcaSayisi == pieceIndex + 1) {
                                dosyaBoyutu = 0;
                                try {
                                    if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                                        dosyaBoyutu = uploadingFile.length();
                                    }
                                } catch (Exception ex) {
                                }
                                dosyaParcasi = new byte[(int) (dosyaBoyutu - ((parcaSayisi - 1) * parcaBoyutu))];
                            } else {
                                dosyaParcasi = new byte[1048576];
                            }
                            continue;
                        }
                        // Before sending, a cancel clears the list, cancels this task, resets the
                        // bar and lowers the flag, then returns.
                        if (AsyncUploadManager.is_canceled) {
                            uploadListClear();
                            cancel(true);
                            UpdateProgress(0);
                            AsyncUploadManager.is_canceled = false;
                            return "";
                        }
                        while (AsyncUploadManager.is_paused == true) {
                            Thread.sleep(100);
                        }

                        // The task receives only the length and the hash and hex strings, not the
                        // array, so the buffer can be read into again afterwards.
                        String mdf = _mdf.byteToMdf(dosyaParcasi).toUpperCase(Locale.ROOT);
                        String hex = bytesToHex(dosyaParcasi);

                        // A new task is created only while islemSayisi is at most 3; its
                        // constructor raises the count, so at most four are counted at once.
                        if (islemSayisi > 3) {
                            while (islemSayisi > 3) {
                                Thread.sleep(100);
                                Log.i("islemSayisi", "islem sirasi bekliyor");
                            }
                        }
                        String dosyaID = AsyncUploadManager.dosyaMetaDataID;
                        double dosyaSize = uploadingFile.length();
                        // Tasks run on the shared thread pool, so pieces may finish in any order;
                        // each carries its own piece number.
                        new FileChunkUpload(dosyaID, dosyaSize, dosyaParcasi.length, AsyncUploadManager.uploadingFilePiecesPosition, mdf, hex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "dosyaParcasiupload");
                        // After the increment, the position names the next piece; if that one is
                        // the last, the buffer is resized to the remainder as in the skip branch.
                        AsyncUploadManager.uploadingFilePiecesPosition = AsyncUploadManager.uploadingFilePiecesPosition + 1;
                        if (parcaSayisi == AsyncUploadManager.uploadingFilePiecesPosition + 1) {
                            dosyaBoyutu = 0;
                            try {
                                if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                                    dosyaBoyutu = uploadingFile.length();
                                }
                            } catch (Exception ex) {
                            }
                            dosyaParcasi = new byte[(int) (dosyaBoyutu - ((parcaSayisi - 1) * parcaBoyutu))];
                        }
                        pieceIndex++;
                        // Checked again after the hand-off, so a cancel raised during this piece
                        // stops the next read.
                        if (AsyncUploadManager.is_canceled) {
                            uploadListClear();
                            cancel(true);
                            UpdateProgress(0);
                            AsyncUploadManager.is_canceled = false;
                            return "";
                        }
                        while (AsyncUploadManager.is_paused == true) {
                            Thread.sleep(100);
                        }
                    }
                }
                // Waits for the file's chunk uploads before moving on; is_uploading is set by each
                // chunk task and cleared after publishing, when the next file is selected or the
                // queue is cleared.
                while (AsyncUploadManager.is_uploading) {
                    Thread.sleep(100);
                }
            }
        } catch (JSONException ex) {
            Log.i("parcalamaHatasi", ex.toString());
            activity.runOnUiThread(() -> {
                if (progress_dialog != null && progress_dialog.isShowing()) {
                    progress_dialog.dismiss();
                }
                uploadListClear();
                Toast.makeText(activity, activity.getString(R.string.file_not_uploaded), Toast.LENGTH_LONG).show();
            });
        } catch (Exception ex) {
            Log.i("parcalamaHatasi", ex.toString());
        } finally {
            if (null != fis) {
                try {
                    fis.close();
                } catch (IOException ex) {
                }
            }
        }
        return "";
    }

    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
    }

    /**
     * Publishes a file whose pieces are all confirmed, using its metadata ID; the reply decides
     * whether the whole upload ends or the next file starts.
     */
    public class MakeFileOnline extends AsyncTask<String, Void, String> {
        private String dosyaMetaDataIDtmp;
        public MakeFileOnline(String s_) {
            dosyaMetaDataIDtmp = s_;
        }
        @Override
        protected String doInBackground(String... param) {
            // The body joins device name, user name twice, user ID, metadata ID, phone IP, an
            // empty field, MAC address and ticket with ~.
            String postData = CommonFeaturesController.getDeviceName() + "~"
                    + kullaniciAdi + "~" + kullaniciAdi
                    + "~" + kullaniciId + "~"
                    + dosyaMetaDataIDtmp + "~"
                    + CommonFeaturesController.getPhoneIP() + "~~"
                    + CommonFeaturesController.getMacAddress() + "~"
                    + wholeTicket;
            String webServiceAdresi = ServiceUrls.getInstance().getParcaliDosyalariYayinlaVeLoglaHashsiz();
            String response = WebRequest.getInstance().makeWebServiceCall(webServiceAdresi, postData);
            return response;
        }

        @Override
        protected void onPostExecute(final String success) {
            super.onPostExecute(success);
            // A reply that is empty or contains this fixed pattern counts as failure: the dialog
            // closes, the lists are cleared and a failure message is shown.
            if (success.contains( "00000000-0000-0000-0000-000000000000") || success .equals("")) {
                if (progress_dialog != null && progress_dialog.isShowing()) {
                    progress_dialog.dismiss();
                }
                uploadListClear();
                Toast.makeText(activity, activity.getString(R.string.file_not_uploaded), Toast.LENGTH_LONG).show();
            } else {
                // The list is done only when confirmed bytes equal the planned total. Otherwise
                // the position advances and per-file state is reset, so the loop requests a new ID
                // and starts at piece 0; clearing is_uploading releases its wait.
                if (uploadedListTotalSize == uploadListTotalSize) {
                    if (progress_dialog != null && progress_dialog.isShowing()) {
                        progress_dialog.dismiss();
                    }
                    uploadListClear();
                    Toast.makeText(activity, activity.getString(R.string.file_uploaded), Toast.LENGTH_LONG).show();
                } else {
                    uploadingFilePosition++;
                    String filePath = uploadListFilesPaths.get(uploadingFilePosition);
                    if (filePath != null) {
                        uploadingFilePiecesPosition = 0;
                        yuklenenDosyaBoyutu = 0;
                        dosyaParcasi = new byte[0];
                        dosyaMetaDataID = "";
                        is_uploading = false;
                    }
                }
            }
            // Both flags are lowered after every reply, so a pause pressed during publishing does
            // not carry to the next file.
            AsyncUploadManager.is_canceled = false;
            AsyncUploadManager.is_paused = false;
        }
    }

    /**
     * Resets every static progress field, empties both lists and returns the views to their
     * starting look. Only the text views are null-checked; the pause, play and bar views are used
     * directly, so setProgressDialog must have run first.
     */
    public void uploadListClear() {
        if (pb_speed != null) {
            pb_speed.setText("");
        }
        if (pb_percent_textview != null) {
            pb_percent_textview.setText("%0");
        }
        if (pb_size_textview != null) {
            pb_size_textview.setText("");
        }
        if (pb_textview != null) {
            pb_textview.setText("1/1");
        }
        uploadListTotalSize = 0;
        uploadedListTotalSize = 0;
        uploadingFilePosition = 0;
        uploadingFilePiecesPosition = 0;
        yuklenenDosyaBoyutu = 0;
        dosyaMetaDataID = "";
        is_uploading = false;
        uploadListFilesPaths.clear();
        uploadListFilesNames.clear();
        upload_pause.setVisibility(View.VISIBLE);
        upload_play.setVisibility(View.GONE);
        upload_progress_value = 1;
        pb.setProgress(0);
    }

    /**
     * Must run before the upload loop, because it fills the credentials used by every request; it
     * also restarts the speed clock and shows 1 of N.
     */
    public void uploadPreparing() {
        getSharedPreferences();
        setProgressDialog(this);
        String filePath = uploadListFilesNames.get(uploadingFilePosition);
        if (filePath != null) {
            uploadStartTime = new Date();
            pb_textview.setText("1" + "/" + uploadListFilesNames.size());
            upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_preparing_alert));
        }
    }

    /**
     * Sends one piece and confirms it by finding its hash in the reply; a piece whose reply lacks
     * the hash is resent as a new task.
     */
    public class FileChunkUpload extends AsyncTask<String, Void, String> {
        private String dosyaMetaDataID;
        private int parcaBoyutu;
        private int parcaNo;
        private int dosyaBoyutu;
        private String hash;
        private String hex;

        public FileChunkUpload(String _dosyaMetaDataID, double _dosyaBoyutu, int _parcaBoyutu,
                        int _parcaNo, String _hash, String _hex) {
            dosyaMetaDataID = _dosyaMetaDataID;
            parcaBoyutu = _parcaBoyutu;
            parcaNo = _parcaNo;
            // The file size is kept as an int for the comparison with yuklenenDosyaBoyutu.
            dosyaBoyutu = (int) _dosyaBoyutu;
            hash = _hash;
            hex = _hex;
            // Counting at construction, before the task is queued, lets the upload loop's throttle
            // see it at once.
            AsyncUploadManager.islemSayisi = AsyncUploadManager.islemSayisi + 1;
            Log.i("dosyaBoyutu", "" + parcaBoyutu);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (AsyncUploadManager.is_canceled) {
                uploadListClear();
                cancel(true);
                UpdateProgress(0);
                AsyncUploadManager.is_canceled = false;
            }
            while (AsyncUploadManager.is_paused == true) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                }
            }
            AsyncUploadManager.is_uploading = true;
        }

        /**
         * Checks cancel and pause before and after the request; an exception leaves the reply
         * empty, which then goes through the hash check in onPostExecute.
         */
        @Override
        protected String doInBackground(String... param) {
            String response = "";
            try {
                if (AsyncUploadManager.is_canceled) {
                    uploadListClear();
                    cancel(true);
                    UpdateProgress(0);
                    AsyncUploadManager.is_canceled = false;
                    return "";
                }
                while (AsyncUploadManager.is_paused == true) {
                    Thread.sleep(100);
                }
                String loading = "parca no:" + parcaNo;
                Log.i("parcaYukleniyor", loading);
                // The body joins metadata ID, piece number, piece length, hash, ticket and the
                // dash-separated hex with ~.
                String postData = dosyaMetaDataID + "~" + parcaNo + "~"
                        + parcaBoyutu + "~" + hash
                        + "~" + wholeTicket
                        + "~" + hex;
                String webServiceAdresi = ServiceUrls.getInstance().getUploadFileParcaliHashsiz();
                response = WebRequest.getInstance().makeWebServiceCall(webServiceAdresi, postData);

                if (AsyncUploadManager.is_canceled) {
                    uploadListClear();
                    cancel(true);
                    UpdateProgress(0);
                    AsyncUploadManager.is_canceled = false;
                    return "";
                }
                while (AsyncUploadManager.is_paused == true) {
                    Thread.sleep(100);
                }

            } catch (Exception ex) {
            }
            return response;
        }

        @Override
        protected void onPostExecute(final String response) {
            super.onPostExecute(response);
            if (AsyncUploadManager.is_canceled) {
                uploadListClear();
                cancel(true);
                UpdateProgress(0);
                AsyncUploadManager.is_canceled = false;
            }
            if (AsyncUploadManager.is_paused == true) {
                // While paused the reply is handled again a little later on the main thread.
                new Handler(Looper.getMainLooper()).postDelayed(() -> onPostExecute(response), 100);
                return;
            }

            // Pieces of 1048576, 1048576 and 524288 bytes add up to 2621440, the file size, so
            // whichever is confirmed last starts MakeFileOnline.
            if (response.contains(hash)) {
                Log.i("hashDogru", "" + parcaBoyutu);
                uploadedListTotalSize = uploadedListTotalSize + parcaBoyutu;
                yuklenenDosyaBoyutu = yuklenenDosyaBoyutu + parcaBoyutu;
                // The position is passed one-based for the n/N text.
                UpdateProgress(uploadedListTotalSize, uploadListTotalSize,
                        uploadingFilePosition + 1, uploadListFilesPaths.size());

                AsyncUploadManager.islemSayisi = AsyncUploadManager.islemSayisi - 1;
                if (yuklenenDosyaBoyutu == dosyaBoyutu) {
                    String dosyaID = dosyaMetaDataID;
                    new MakeFileOnline(dosyaID).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "dosyayiYayinla");
                }
                cancel(true);
            } else {
                // On a missing hash the request is sent again as a new chunk task on the thread
                // pool; the in-flight count is lowered first because the new task raises it.
                AsyncUploadManager.islemSayisi = AsyncUploadManager.islemSayisi - 1;
                new FileChunkUpload(dosyaMetaDataID, dosyaBoyutu, parcaBoyutu, parcaNo, hash, hex).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "dosyaParcasiupload");
            }
        }
    }
}
