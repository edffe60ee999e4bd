/*
 * Queues local files and uploads them to the server one at a time, in chunks of at most 1 MB, from
 * a background AsyncTask, while a full-screen dialog and a footer bar in the host activity show
 * progress. The queue lives in static parallel lists indexed by uploadingFilePosition, so every
 * new instance appends to the same queue and a later run resumes at that position. For each file,
 * doInBackground asks the server for a metadata ID, posts every chunk with a checksum and a Base64
 * body, retrying a chunk up to 20 times, and then asks the server to publish the chunks. The
 * dialog buttons steer the worker only through static flags, which it polls between steps. Results
 * reach the caller through UploadManager2Listener on the UI thread.
 */
package com.miralix.android.divvydrive.UploadManager;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.core.event.EventBuilder;
import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.UploadThumbnailTemp;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.Utils.MDF;
import com.miralix.android.divvydrive.WebRequest;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The String result is "True" when the worker has moved its position to the end of the name list
 * and "" otherwise. onPostExecute uses that value to choose between success handling and failure
 * handling.
 */
public class UploadManager2 extends AsyncTask<String, Void, String> {
    /**
     * Both callbacks are posted with runOnUiThread from the worker thread, so implementations can
     * touch views directly.
     */
    public interface UploadManager2Listener {
        /**
         * Called once for each published file, with the folder ID that was queued with that file.
         */
        void success(String tempFolderIds);

        /**
         * The metadata step calls this whenever the reply's Hata text is set, whatever the code
         * is. The publish step calls it only when KotaHataKodu equals 1.
         */
        void error(String error, int KotaHataKodu);
    }
    public UploadManager2Listener listener;

    /**
     * Static, so every instance and every static helper uses the activity given to the most recent
     * constructor. All view updates made off the UI thread are posted through its runOnUiThread.
     */
    private static Activity activity;


    /**
     * Key of the user name in the "UsrBilgileri" preferences; "isim bulunamadi" is used when the
     * key is absent.
     */
    public static final String TAG_KullaniciAdi = "Usradi";
    /**
     * Key read from the JSON stored under "myDivvyDriveParam" in getSharedPreferences.
     */
    public static final String TAG_DasKullaniciAdiSoyadi = "DasKullaniciAdiSoyadi";

    /**
     * These three fields and wholeTicket are filled by getSharedPreferences only on the first run
     * of a session, when uploadStartTime is null.
     */
    private String kullaniciID;
    private String kullaniciAdi;
    private String kullaniciAdiSoyadi;

    /**
     * Created in progressDialogInit and set back to null after a fully successful run.
     */
    public static UploadManagerAdapter2 uploadManagerAdapter2;



    /*Dialog-screen-upload*/
    public static Dialog progress_dialog;
    /**
     * The dialog views are static and are looked up once per session in progressDialogInit. Later
     * runs skip that method while uploadStartTime is set, and still reach these views.
     */
    private static RelativeLayout islemler_linear;
    private static SquareImageView thumbnail;
    public static ListView yuklemeListesi_lv;
    private static Button temizle;
    public static ImageView upload_play;
    public static ImageView upload_pause;
    public static ImageView upload_cancel;
    private static ImageView yukleme_durumu_bottom_arrow;
    /**
     * Unlike the static views, these are instance fields that only the instance that ran
     * progressDialogInit has set.
     */
    private ProgressBar pb;
    private TextView pb_size_textview;
    private TextView pb_speed;
    private TextView pb_textview;
    private TextView pb_percent_textview;
    private TextView cancel_upload;
    private TextView upload_message;
    private TextView upload_message_file_name;
    private Dialog upload_dialog;
    /**
     * Shows the final success or failure notice in onPostExecute.
     */
    private Sneaker sneaker;

    /**
     * Null means no session is open. onPreExecute then loads credentials and builds the dialog.
     * uploadListClear and onPostExecute set it back to null, and the 4-argument UpdateProgress
     * reads it.
     */
    private static Date uploadStartTime;

    private String selectedFolderID;
    /**
     * Server ID of the file being sent. An empty value, or one containing the all-zero GUID, makes
     * the worker create a new metadata record before any chunk is sent. It is emptied after
     * publishing, on cancel and on clear.
     */
    private String dosyaMetaDataID = "";
    /**
     * Folder of the file whose metadata was last requested; passed to listener.success after
     * publishing.
     */
    private String currentFolderID = null;
    /**
     * Session ticket; it is the first field of the metadata and publish requests and a middle
     * field of each chunk request.
     */
    private String wholeTicket;
    /**
     * ID returned by the publish request; an empty or all-zero value leads to the retry dialog.
     */
    private String tempDosyaMetaData;
    private int KotaHataKodu;
    /**
     * Last server error text. onPostExecute uses it to decide whether the queue is kept or cleared
     * after a failed run.
     */
    private String hataMesaji;

    /**
     * Static, so a retry dialog that is already showing stops dosyaMetaDataIDTekrarDenensinMi from
     * opening a second one.
     */
    private static AlertDialog uyariDialog;

    /**
     * Lookup table for bytesToHex; index 0..15 gives that nibble's hex digit.
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /*Footer*/
    private static RelativeLayout upload_footer_bar;
    /**
     * Null until the first onPreExecute, so the constructors check it before calling
     * UpdateFooterProgress.
     */
    private static TextView upload_footer_bar_status;

    /* Upload list lists */
    public static ArrayList<String> uploadListFilesPaths = new ArrayList<>();
    /**
     * The same index in the four lists describes one queued file. Any removal must hit all four
     * lists at the same index, as the cancel and clear buttons do.
     */
    public static ArrayList<String> uploadListFilesNames = new ArrayList<>();
    /**
     * Set to true for a file once its publish request returns a usable ID.
     */
    public static ArrayList<Boolean> uploadedListFileIndex = new ArrayList<>();
    public static ArrayList<String> uploadListSelectedFolderID = new ArrayList<>();
    /**
     * Buffer for the current chunk. It is 1 MB for full chunks and is reallocated to the remainder
     * size before the last chunk is read.
     */
    public static byte[] dosyaParcasi = new byte[0];

    /**
     * Sum of the lengths of the queued files, added by the constructors only when the user is
     * authorized.
     */
    private static double uploadListTotalSize;
    /**
     * Bytes of the current file that the server has accepted; reset to 0 at the start of each file
     * and after publishing.
     */
    private static double uploadedListTotalSize;
    /**
     * Index into the parallel lists of the file being sent. It reaches the list size when every
     * file has been handled, which makes doInBackground return "True".
     */
    public static int uploadingFilePosition;
    /**
     * Index of the next chunk to send for the current file; reset to 0 when each file starts.
     */
    private static int uploadingFilePiecesPosition;
    /**
     * Last computed percent; starts at 1 and is used as the dialog's initial progress.
     */
    private static int upload_progress_value = 1;

    /* Upload managers */
    //true tekrardener
    public static boolean is_tryagain = true;
    /**
     * When true, the worker clears the queue, cancels the task and returns "" at its next check
     * around a chunk request; it is reset to false there and in onPostExecute.
     */
    public static boolean is_canceled;
    /**
     * Set by the cancel button. The worker drops the current file and, without advancing its
     * position, starts the entry that has moved into the same index. It is reset at the top of
     * each file loop.
     */
    public static boolean is_uploading_file_canceled;
    /**
     * True from onPreExecute until onPostExecute or uploadListClear.
     */
    public static boolean is_uploading;
    /**
     * Each wait point in the worker sleeps in 100 ms steps while this is true.
     */
    public static boolean is_paused;

    /**
     * Appends to the shared static lists instead of replacing them, so files queued while an
     * upload runs join the running queue.
     */
    public UploadManager2(Activity activity, ArrayList<String> SelectedFolderID,ArrayList<String> selectedFilesPath, UploadManager2Listener listener){
        this.activity = activity;
        sneaker = new Sneaker(activity);


        // Although written with this, the lists are static, so every instance sees the same
        // entries.
        this.uploadListSelectedFolderID.addAll(SelectedFolderID);
        this.uploadListFilesPaths.addAll(selectedFilesPath);

        this.listener = listener;

        // Names, sizes and done flags are appended only when authorized, while paths and folder
        // IDs are appended in every case.
        if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
            for (int i = 0; i < selectedFilesPath.size(); i++) {
                File file = new File(selectedFilesPath.get(i));
                uploadListFilesNames.add(file.getName());
                try {
                    // File.length returns 0 for a missing file, so an unreadable path adds nothing
                    // to the total.
                    uploadListTotalSize += file.length();
                } catch (Exception ex) {

                }
                uploadedListFileIndex.add(false);
            }

        // Refreshes the "k/n" footer text so the new count shows while a run is in progress.
        if (upload_footer_bar_status != null)
            UpdateFooterProgress();
    }

    /**
     * Single-file form. The name and the false flag are always appended; the size is added only
     * when authorized.
     */
    public UploadManager2(Activity activity, String SelectedFolderID,String selectedFilesPath, UploadManager2Listener listener){
        this.activity = activity;
        sneaker = new Sneaker(activity);


        this.uploadListSelectedFolderID.add(SelectedFolderID);
        this.uploadListFilesPaths.add(selectedFilesPath);
        this.listener = listener;

        File file = new File(selectedFilesPath);
        uploadListFilesNames.add(file.getName());
        try {
            if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                uploadListTotalSize += file.length();
        } catch (Exception ex) {

        }
        uploadedListFileIndex.add(false);


        if (upload_footer_bar_status != null)
            UpdateFooterProgress();
    }

    /**
     * Shows the 1-based current position over the queue length. For example, position 2 with 5
     * names reads "3/5" plus the loading text. It needs onPreExecute to have set the footer views
     * first.
     */
    public static void UpdateFooterProgress() {
        upload_footer_bar_status.setText(String.valueOf(uploadingFilePosition + 1)
                + "/" + String.valueOf(uploadListFilesNames.size()) + " " + activity.getString(R.string.file_loading_alert));
    }

    /**
     * On API 26 and later uses java.util.Base64, which adds no line breaks. Older versions use
     * android.util.Base64 with DEFAULT, which wraps the output with newlines.
     */
    public static String bytesToBase64(byte[] bytes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return Base64.getEncoder().encodeToString(bytes);
        } else {
            return android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT);
        }
    }

    /**
     * Writes two uppercase hex digits per byte, with dashes between bytes; for example {0x1F,
     * 0xA0} gives "1F-A0".
     */
    public static String bytesToHex(byte[] bytes) {
        // n bytes need 2n digits plus n-1 dashes, which is 3n-1 characters.
        char[] hexChars = new char[(bytes.length * 3) - 1];
        int v;
        for (int j = 0; j < bytes.length; j++) {
            v = bytes[j] & 0xFF;
            // Byte j starts at offset 3j. The high nibble comes from the unsigned shift, and the
            // low nibble from the 0x0F mask.
            hexChars[j * 2 + j] = hexArray[v >>> 4];
            hexChars[j * 2 + j + 1] = hexArray[v & 0x0F];
            if (j + 1 < bytes.length) {
                hexChars[j * 2 + j + 2] = '-';
            }
        }
        return new String(hexChars);
    }

    /**
     * Uses binary thresholds and at most two decimals in the default locale. For example, 1536
     * gives "1.5 KB", and 3221225472 gives "3 GB".
     */
    public static String formatSizeUnits(double bytes) {
        NumberFormat numberformat = NumberFormat.getInstance();
        numberformat.setMaximumFractionDigits(2);
        String returnValue = "";
        if (bytes >= 1024 * 1024 * 1024) {
            double GB = bytes / (double) (1024 * 1024 * 1024);
            returnValue = numberformat.format(GB) + " GB";
        } else if (bytes >= 1024 * 1024) {
            double MB = bytes / (1024 * 1024);
            returnValue = numberformat.format(MB) + " MB";
        } else if (bytes >= 1024) {
            double KB = bytes / (1024);
            returnValue = numberformat.format(KB) + " KB";
        } else if (bytes > 1) {
            double B = bytes;
            returnValue = B + "bytes";
        } else if (bytes == 1) {
            // Values below 1, zero included, fall through to "0".
            returnValue = bytes + " byte";
        } else {
            returnValue = "0";
        }
        return returnValue;
    }

    /**
     * Loads the identity that every request needs. A missing or invalid JSON string throws at the
     * JSONObject line, before any field is set, so all four fields keep their previous values
     * (null on the first run).
     */
    private void getSharedPreferences() {
        SharedPreferences sharedPreferences = activity.getSharedPreferences("myDivvyDriveParam", Context.MODE_PRIVATE);

        try {
            if (Ticket.getInstance(activity).isAuthorized()) {
                JSONObject jo = null;
                // An absent key yields "", which JSONObject rejects with a JSONException that the
                // catch swallows.
                jo = new JSONObject(sharedPreferences.getString("myDivvyDriveParam", ""));
                kullaniciID = Ticket.getInstance(activity).getKullaniciId();
                wholeTicket = Ticket.getInstance(activity).getWholeTicket();
                kullaniciAdi = activity.getSharedPreferences("UsrBilgileri", Context.MODE_PRIVATE).getString(TAG_KullaniciAdi, "isim bulunamadi");
                kullaniciAdiSoyadi = jo.getString(TAG_DasKullaniciAdiSoyadi);
            }
        } catch (JSONException ex) {

        }
    }

    /**
     * Builds the full-screen upload dialog and wires its buttons; it runs once per session from
     * onPreExecute. upload_footer_bar must already be found, since a click listener is attached to
     * it here.
     */
    private void progressDialogInit(final UploadManager2 uploadManager2) {
        progress_dialog = new Dialog(activity, R.style.FullScreenDialogStyle);

        // The dialog cannot be dismissed with Back when the host activity's class name contains
        // "ExtensionContentActivity".
        if (activity.getClass().toString().contains("ExtensionContentActivity"))
            progress_dialog.setCancelable(false);

        progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress_dialog.setContentView(R.layout.upload_manager_layout2);
        // A transparent window background lets the layout draw its own background over the full
        // screen.
        progress_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams wmlp = progress_dialog.getWindow().getAttributes();

        wmlp.gravity = Gravity.CENTER;
        wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        progress_dialog.getWindow().setAttributes(wmlp);

        islemler_linear = progress_dialog.findViewById(R.id.islemler_linear);
        yukleme_durumu_bottom_arrow = progress_dialog.findViewById(R.id.yukleme_durumu_bottom_arrow);
        temizle = progress_dialog.findViewById(R.id.temizle);

        thumbnail = progress_dialog.findViewById(R.id.thumbnail);
        setUploadingFileThumbnail();

        pb = progress_dialog.findViewById(R.id.upload_progress_id);
        pb_textview = progress_dialog.findViewById(R.id.progress_tv);
        pb_size_textview = progress_dialog.findViewById(R.id.progress_size_tv);
        pb_percent_textview = progress_dialog.findViewById(R.id.progress_percent_tv);
        cancel_upload = progress_dialog.findViewById(R.id.cancel_upload_tv);
        upload_message = progress_dialog.findViewById(R.id.upload_message_id);
        upload_message_file_name = progress_dialog.findViewById(R.id.upload_file_names);
        upload_play = progress_dialog.findViewById(R.id.upload_play);
        upload_pause = progress_dialog.findViewById(R.id.upload_pause);
        upload_cancel = progress_dialog.findViewById(R.id.upload_cancel);

        yuklemeListesi_lv = progress_dialog.findViewById(R.id.yuklemeListesi_lv);

        uploadManagerAdapter2 = new UploadManagerAdapter2(activity);
        yuklemeListesi_lv.setAdapter(uploadManagerAdapter2);

        // Shows 1 on a fresh session, or the last computed percent.
        pb.setProgress(upload_progress_value);
        progress_dialog.show();//display the progress dialog

        // Tapping the footer reopens the dialog that the arrow button only hid.
        upload_footer_bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress_dialog.show();
            }
        });

        // Resume only clears is_paused; the worker notices it at its next 100 ms poll.
        upload_play.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void onClick(View view) {
                upload_play.setVisibility(View.GONE);
                upload_pause.setVisibility(View.VISIBLE);
                is_paused = false;
                upload_message.setText(activity.getString(R.string.file_preparing_alert));
                upload_footer_bar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
                upload_footer_bar_status.setText((uploadingFilePosition + 1) + "/" + uploadListFilesNames.size()
                        + " " + activity.getString(R.string.file_preparing_alert));
            }
        });

        // The worker stops at its next wait point. A chunk request already in flight still
        // completes.
        upload_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload_play.setVisibility(View.VISIBLE);
                upload_pause.setVisibility(View.GONE);
                is_paused = true;
                upload_message.setText(activity.getString(R.string.file_upload_paused));
                upload_footer_bar.setBackgroundColor(Color.parseColor("#555555"));
                upload_footer_bar_status.setText(activity.getString(R.string.file_upload_paused));
            }
        });

        // Removes the current entry from all four lists at the same index and raises the flag. The
        // worker then continues without incrementing its position, so the next file, which has
        // shifted into that index, is sent next.
        upload_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                upload_cancel.setVisibility(View.GONE);
                UpdateProgress(0);
                dosyaMetaDataID = "";
                uploadListFilesNames.remove(uploadingFilePosition);
                uploadListFilesPaths.remove(uploadingFilePosition);
                uploadListSelectedFolderID.remove(uploadingFilePosition);
                uploadedListFileIndex.remove(uploadingFilePosition);
                // Unpausing also ends a wait the worker may be in, even one that does not check
                // the cancel flag.
                is_paused = false;
                is_uploading_file_canceled = true;
            }
        });

        // hide keeps the dialog and its views alive, so a footer tap can show it again.
        yukleme_durumu_bottom_arrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress_dialog.hide();
            }
        });

        // Drops the already-handled entries before the current one and shifts the position back by
        // that count. For example, position 3 with 5 files removes 3 entries and leaves 2, with
        // position 0.
        temizle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                int temizlenmisOlan = 0;
                for (int i = 0; i < uploadingFilePosition; i++) {
                    if (uploadListFilesNames.size() > 0)
                        uploadListFilesNames.remove(0);

                    if (uploadListFilesPaths.size() > 0)
                        uploadListFilesPaths.remove(0);

                    if (uploadListSelectedFolderID.size() > 0)
                        uploadListSelectedFolderID.remove(0);

                    if (uploadedListFileIndex.size() > 0)
                        uploadedListFileIndex.remove(0);

                    temizlenmisOlan++;
                }

                uploadListTotalSize -= (temizlenmisOlan + 1);

                uploadingFilePosition -= temizlenmisOlan;

                uploadManagerAdapter2.notifyDataSetChanged();

                // If nothing is left, the counters reset and the dialog and footer close as after
                // a full clear.
                if (uploadListFilesNames.size() == 0) {
                    uploadListTotalSize = 0;
                    uploadingFilePosition = 0;
                    uploadedListTotalSize = 0;
                    uploadingFilePiecesPosition = 0;
                    dosyaMetaDataID = "";
                    progress_dialog.hide();
                    upload_footer_bar.setVisibility(View.GONE);
                }
                UpdateFooterProgress();
            }
        });

    }

    /**
     * Sets the bar to a plain percent on the UI thread. At 100 it switches to the processing text
     * and disables the cancel text view.
     */
    public void UpdateProgress(double value) {
        upload_progress_value = (int) value;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (upload_progress_value == 100) {
                    upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_processing_alert));
                    cancel_upload.setAlpha(0.2f);
                    cancel_upload.setEnabled(false);
                }
                pb.setProgress(upload_progress_value);
                pb_percent_textview.setText("%" + upload_progress_value);
            }
        });
    }

    /**
     * value is the number of files done. When it equals the current name count, the dialog is
     * dismissed and the footer hidden. Otherwise the footer shows "value/n" with the finished
     * text.
     */
    public void UpdateProgressFinish(final int value) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                /* Eğer yüklenen dosaların islemleri tamamlandiginda*/
                upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_uploaded));
                if (uploadListFilesNames.size() == value) {
                    upload_footer_bar_status.setText(activity.getString(R.string.file_uploaded_finish));
                    progress_dialog.dismiss();
                    upload_footer_bar.setVisibility(View.GONE);
                } else
                    upload_footer_bar_status.setText(value + "/" + uploadListFilesNames.size() + " " + activity.getString(R.string.file_uploaded_finish));

                upload_message_file_name.setText("-");
                pb.setProgress(0);
                if (islemler_linear != null)
                    islemler_linear.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Asks whether to keep retrying. It must run on the UI thread, so the worker posts it through
     * runOnUiThread. It sets is_paused first so the worker's next wait loop holds until the user
     * answers. Yes resumes with retries, and No clears the queue and stops further retries.
     */
    public void dosyaMetaDataIDTekrarDenensinMi() {
        is_paused = true;
        // A new dialog is built only when none exists yet, or when the last one is closed and
        // retries are still allowed.
        if (uyariDialog == null || (!uyariDialog.isShowing() && is_tryagain)) {
            Log.i("upload-tekrarDeneme", uploadingFilePosition + "");
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.upload_continue_confirm));
            builder.setPositiveButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.yes),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            is_tryagain = true;
                            is_paused = false;
                            dialog.dismiss();
                        }
                    });
            builder.setNegativeButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.no),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            is_tryagain = false;
                            is_paused = false;
                            uploadListClear();
                            dialog.dismiss();
                        }
                    });
            uyariDialog = builder.create();
            uyariDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                public void onShow(DialogInterface arg0) {
                    uyariDialog.getButton(AlertDialog.BUTTON_POSITIVE)
                            .setTextColor(Color.parseColor("#4C87F4"));
                    uyariDialog.getButton(AlertDialog.BUTTON_NEGATIVE)
                            .setTextColor(Color.parseColor("#4C87F4"));
                }
            });
            uyariDialog.show();
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before doInBackground and marks the run as active.
        is_uploading = true;
        // A "No" to the retry question held for the previous run only.
        is_tryagain = true;

        // The footer is looked up on every run, before progressDialogInit, which needs it for its
        // click listener.
        upload_footer_bar = activity.findViewById(R.id.footer_upload_progress);
        upload_footer_bar_status = activity.findViewById(R.id.upload_file_name);
        upload_footer_bar.setVisibility(View.VISIBLE);
        upload_footer_bar.setBackgroundColor(ContextCompat.getColor(activity, R.color.colorAccent));
        upload_footer_bar_status.setText((uploadingFilePosition + 1) + "/"
                + uploadListFilesNames.size() + " " + activity.getString(R.string.file_loading_alert));
        upload_footer_bar.bringToFront();

        // A null start time means a new session: load credentials, build the dialog and start the
        // clock.
        if (uploadStartTime == null) {
            getSharedPreferences();
            progressDialogInit(this);
            uploadStartTime = new Date();
        }
        // Requires a queued entry at uploadingFilePosition; an empty queue throws here.
        File file = new File(uploadListFilesPaths.get(uploadingFilePosition));
        CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(file);
        long size = 0;

        try {
            if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                size = file.length();
        } catch (Exception ex) {
        }

        // With 0 bytes uploaded, the block that re-enables the pause and cancel icons is skipped,
        // and only counts and sizes refresh.
        UpdateProgress(uploadedListTotalSize, size, uploadingFilePosition + 1, uploadListFilesPaths.size());

        if (uploadListFilesNames.get(uploadingFilePosition) != null) {
            pb_textview.setText((uploadingFilePosition + 1) + "/" + uploadListFilesNames.size());
            upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_preparing_alert));
            try {
                if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                    size = file.length();
            } catch (Exception ex) {
            }

            UpdateProgress(uploadedListTotalSize, size, uploadingFilePosition + 1, uploadListFilesPaths.size());
        }
    }

    /**
     * Resets the dialog to a new file at the current position. The argument is only logged. The
     * reset is skipped when the position is past the end of the list.
     */
    public void refreshListView(final String satir) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (uploadListFilesNames.size() > uploadingFilePosition) {
                    upload_cancel.setVisibility(View.VISIBLE);
                    Log.i("upload-aaaa", "uploadingFilePosition:" + uploadingFilePosition);
                    Log.i("upload-aaaa", "uploadListFilesNamesSize:" + uploadListFilesNames.size());
                    Log.i("upload-aaaa", "dosyaMetaData:" + dosyaMetaDataID);
                    Log.i("upload-aaaa", "satir:" + satir);
                    setUploadingFileThumbnail();
                    pb_percent_textview.setText("%" + 0);
                    long fileSize = 0;
                    try {
                        if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                            fileSize = new File(uploadListFilesPaths.get(uploadingFilePosition)).length();
                    } catch (Exception ex) {
                    }
                    // Integer division rounds the size down to whole KiB before formatting; for
                    // example 1500 bytes shows as "1 KB".
                    pb_size_textview.setText("0 KB"
                            + "/" + formatSizeUnits((fileSize / 1024) * 1024));
                    pb.setProgress(0);
                    upload_message_file_name.setText(uploadListFilesNames.get(uploadingFilePosition));
                    upload_message.setText(activity.getString(R.string.file_preparing_alert));

                    uploadManagerAdapter2.notifyDataSetChanged();

                    // When a cancel leaves exactly one entry, the whole queue is cleared.
                    if (is_uploading_file_canceled && uploadListFilesNames.size() == 1)
                        uploadListClear();
                }
            }
        });
    }

    /**
     * The extension is the text after the last dot, in lowercase; a name with no dot uses the
     * whole name. Image types load the file itself through Picasso at 100x100 pixels. Other
     * extensions use the drawable with the same name, or "unknown" when getIdentifier returns 0.
     */
    public void setUploadingFileThumbnail() {
        Log.i("upload-742", uploadingFilePosition + "/" + uploadListFilesNames.size());
        if (uploadListFilesNames.size() > uploadingFilePosition) {
            String fileExt = uploadListFilesNames.get(uploadingFilePosition).substring(uploadListFilesNames.get(uploadingFilePosition).lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);

            if (!(fileExt.equals("jpg") || fileExt.equals("jpeg") || fileExt.equals("png") || fileExt.equals("bmp")))
            {
                int exfileID = activity.getResources().getIdentifier(fileExt, "drawable",   activity.getPackageName());
                if(exfileID == 0){
                    exfileID = activity.getResources().getIdentifier("unknown", "drawable",   activity.getPackageName());
                }
                thumbnail.setImageResource(exfileID);
            }
            else
            {
                File file = new File(uploadListFilesPaths.get(uploadingFilePosition));
                CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(file);
                Picasso.get()
                        .load(file)
                        .resize(100, 100)
                        .into(thumbnail);
            }
        }
    }

    /* Upload islemleri biten dosyaların listesini temizle */
    public void uploadListClear() {
        if (pb_percent_textview != null)
            pb_percent_textview.setText("%" + 0);
        if (pb_size_textview != null)
            pb_size_textview.setText("");
        if (pb_textview != null)
            pb_textview.setText("1" + "/" + 1);

        uploadListTotalSize = 0;
        uploadedListTotalSize = 0;
        uploadingFilePosition = 0;
        uploadingFilePiecesPosition = 0;
        dosyaMetaDataID = "";
        uploadListFilesPaths.clear();
        uploadListFilesNames.clear();
        uploadListSelectedFolderID.clear();
        uploadedListFileIndex.clear();

        upload_pause.setVisibility(View.VISIBLE);
        upload_play.setVisibility(View.GONE);

        upload_progress_value = 1;
        pb.setProgress(0);
        upload_footer_bar.setVisibility(View.GONE);

        is_uploading = false;
        dosyaMetaDataID = "";
        // A null start time makes the next onPreExecute start a new session with fresh credentials
        // and a new dialog.
        uploadStartTime = null;
    }

    /**
     * Runs on a worker thread and walks the queue from uploadingFilePosition. Each file goes
     * through three steps: a metadata request, a chunk loop and a publish request. Most cancel
     * paths use continue without advancing, because the cancel button has already removed the
     * entry at this index.
     */
    @TargetApi(19)
    @Override
    protected String doInBackground(String... voids) {
        MDF mdf = new MDF();

        outerloop:
        while (uploadingFilePosition < uploadListFilesPaths.size()) {
            // Each file starts with a clear cancel flag, at chunk 0 and with 0 bytes counted.
            is_uploading_file_canceled = false;
            uploadingFilePiecesPosition = 0;
            Log.i("upload--", uploadingFilePosition + "/" + uploadListFilesPaths.size());
            refreshListView("210 - " + uploadingFilePosition);
            File file = new File(uploadListFilesPaths.get(uploadingFilePosition));
            CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(file);
            uploadedListTotalSize = 0;

            //1 MB
            double bufferSize = 1024 * 1024;
            int numberOfSubFiles = 0;
            try {
                UpdateProgress(0);

                if (is_uploading_file_canceled) {
                    refreshListView("221");
                    continue outerloop;
                }

                // The pause wait ends early only when the user cancels the file.
                while (is_paused) {
                    Thread.sleep(100);
                    if (is_uploading_file_canceled) {
                        refreshListView("305");
                        break;
                    }
                }
                if (is_uploading_file_canceled) {
                    refreshListView("305");
                    continue outerloop;
                }
                if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                    // Files under 1 MB become one chunk the size of the file; larger files use 1
                    // MB chunks. For example, 2621440 bytes gives ceil(2.5) = 3 chunks. An empty
                    // file gives 0/0 = NaN, and the cast turns that into 0 chunks.
                    if (file.length() < 1024 * 1024)
                        bufferSize = file.length();
                    numberOfSubFiles = (int) Math.ceil((double) file.length() / bufferSize);
                }
            } catch (Exception ex) {
            }

            // Asks the server for a new metadata record only when no usable ID is held from
            // earlier.
            if (dosyaMetaDataID.equals("") || dosyaMetaDataID.contains("00000000-0000-0000-0000-000000000000")) {
                long fileSize = 0;
                try {
                    if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                        fileSize = file.length();
                } catch (Exception ex) {
                }
                hataMesaji = "";
                KotaHataKodu = 0;
                currentFolderID = uploadListSelectedFolderID.get(uploadingFilePosition);
                // Tilde-separated fields: ticket, user ID, folder, file name, size, "false", an
                // empty field, chunk count, chunk size in bytes (1048576) and the language.
                String postData = wholeTicket + "~" + kullaniciID + "~" + currentFolderID + "~" +
                        uploadListFilesNames.get(uploadingFilePosition) + "~" + fileSize + "~" + "false" + "~" +
                        "" + "~" + numberOfSubFiles + "~" + (1024 * 1024) + "~" + DillerEnum.TR;
                String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaMetaDataKaydiOlusturHashsiz(), postData);
                Log.i("error-261", result);
                try {
                    JSONObject json = new JSONObject(result);

                    hataMesaji = json.getString("Hata").toString();
                    KotaHataKodu = json.getInt("KotaHataKodu");
                    // A non-empty Hata value is reported to the listener, and the break leaves the
                    // file loop. doInBackground then returns "" unless the position already equals
                    // the list size.
                    if (hataMesaji != null && !hataMesaji.equals("") && !hataMesaji.equals("null")) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UploadManager2.this.listener.error(hataMesaji, KotaHataKodu);
                                Log.i("error-269", hataMesaji);
                            }
                        });
                        Log.i("error-271", hataMesaji);
                        break;
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                    Log.i("error-275", hataMesaji + " -- " + je.toString());
                }
                //ilk açılışta DosyaMetaDataId geliyor
                try {
                    if (is_uploading_file_canceled) {
                        refreshListView("247");
                        continue outerloop;
                    }

                    while (is_paused) {
                        Thread.sleep(100);
                        if (is_uploading_file_canceled) {
                            refreshListView("305");
                            break;
                        }
                    }
                    if (is_uploading_file_canceled) {
                        refreshListView("305");
                        continue outerloop;
                    }

                    // The ID comes from the same reply. A missing key throws into the catch below,
                    // which leaves the ID empty.
                    JSONObject data = new JSONObject(result);
                    dosyaMetaDataID = "";
                    dosyaMetaDataID = data.get("DosyaMetaDataID").toString();
                    // The BeginUpload analytics event is sent only when the kurum_id string
                    // resource equals this exact literal.
                    if(activity.getString(R.string.kurum_id).equals("KURUM_ID_PLACEHOLDER")){
                        Event beginUploadEvent = new EventBuilder("BeginUpload")
                                .addAttributes("fileID",dosyaMetaDataID)
                                .addAttributes("fileName",uploadListFilesNames.get(uploadingFilePosition))
                                .addAttributes("fileSize", uploadedListTotalSize)
                                .addAttributes("fileType", Functions.getInstance(activity).getMimeType(uploadListFilesNames.get(uploadingFilePosition)))
                                .addAttributes("fileSize",file.length() )
                                .build();
                        AppConnectController.getInstance().customEvent(activity, beginUploadEvent);
                    }

                } catch (Exception ex) {
                    try{
                        Log.i("hata", "DosyaMetaDataID alınamadı");
                    } catch (Exception ex1) {
                    }
                }
            }

            Log.i("upload-186-meta", uploadListFilesNames.get(uploadingFilePosition) + " - " + dosyaMetaDataID);

            InputStream inputStream = null;
            try {
                double tempTotalSize;
                int chunkFileSize;
                // Without an ID, continue restarts this same file, which requests the metadata
                // record again, because the position is not advanced.
                if (dosyaMetaDataID.equals("") || dosyaMetaDataID.contains("00000000-0000-0000-0000-000000000000")) {

                    if (is_uploading_file_canceled) {
                        refreshListView("522");
                        continue;
                    }
                    Log.i("upload-330", uploadingFilePosition + "");
                    continue;
                }

                inputStream = new FileInputStream(file);
                // For a single-chunk file, the buffer is sized to the exact file length so the one
                // read fills it completely.
                if (numberOfSubFiles == 1) {

                    //Eğer dosya tek parca gonderilecekse
                    tempTotalSize = 0;
                    try {
                        if (is_uploading_file_canceled) {
                            refreshListView("278");
                            continue;
                        }

                        while (is_paused) {
                            Thread.sleep(100);

                            if (is_uploading_file_canceled) {
                                refreshListView("305");
                                break;
                            }
                        }

                        if (is_uploading_file_canceled) {
                            refreshListView("305");
                            continue;
                        }

                        if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                            tempTotalSize = file.length();
                    } catch (Exception ex) {
                    }
                    // With one chunk this is the full length minus 0; for example, a 307200-byte
                    // file gives a 307200-byte buffer.
                    chunkFileSize = (int) (tempTotalSize - ((numberOfSubFiles - 1) * bufferSize));
                    dosyaParcasi = new byte[chunkFileSize];
                } else
                    //Eğer dosya birden fazla parca halinde gelecekse
                    dosyaParcasi = new byte[1024 * 1024];

                // When not authorized, nothing is read and the chunk index stays 0. That differs
                // from any non-zero chunk count, so the file is skipped below.
                if (Ticket.getInstance(activity).isAuthorized()) {
                    int i = 0;
                    // Reads the file one buffer at a time; the loop ends when read returns -1.
                    outerLoop:
                    while (inputStream.read(dosyaParcasi, 0, dosyaParcasi.length) != -1) {

                        // Only the chunk whose index equals uploadingFilePiecesPosition is sent.
                        // Other chunks are read past, and the buffer is still resized so the last
                        // read gets the remainder size.
                        if (i == uploadingFilePiecesPosition) {
                            // A full cancel ends the task at once; the return skips the remaining
                            // chunks and the publish step.
                            if (is_canceled) {
                                uploadListClear();
                                cancel(true);
                                UpdateProgress(0);

                                is_canceled = false;
                                return "";
                            }

                            if (is_uploading_file_canceled) {
                                refreshListView("305");
                                break outerLoop;
                            }

                            while (is_paused) {
                                Thread.sleep(100);
                                if (is_uploading_file_canceled) {
                                    refreshListView("305");
                                    break;
                                }
                            }

                            if (is_uploading_file_canceled) {
                                refreshListView("305");
                                break outerLoop;
                            }

                            // The checksum from MDF.byteToMdf is uppercased because the server's
                            // reply is searched for it in that form.
                            String md5sum = "";
                            int chunkSize = dosyaParcasi.length;
                            md5sum = mdf.byteToMdf(dosyaParcasi).toUpperCase(Locale.ROOT);
                            String hash = bytesToBase64(dosyaParcasi);
                            // Each chunk gets up to 20 attempts and is tried only while retries
                            // are allowed. A success sets the counter to 20 to leave the loop.
                            int tekrarDeneme = 0;
                            outer:
                            while (tekrarDeneme < 20 && is_tryagain) {
                                Log.i("yuklemeDenemesi", tekrarDeneme + "");

                                if (is_canceled) {
                                    uploadListClear();
                                    cancel(true);
                                    UpdateProgress(0);

                                    is_canceled = false;
                                    return "";
                                }

                                if (is_uploading_file_canceled) {
                                    refreshListView("328");
                                    break;
                                }

                                while (is_paused) {
                                    Thread.sleep(100);
                                    if (is_uploading_file_canceled) {
                                        refreshListView("305");
                                        break;
                                    }
                                }

                                if (is_uploading_file_canceled) {
                                    refreshListView("305");
                                    break;
                                }
                                //dosyametadataID~dosyaparcasiID~dosyaparcasiboyutu~dosyaparcasimdf~whole~dosyaparcasi~
                                Log.i("upload-parca ", uploadingFilePiecesPosition + "");
                                // The metadata ID is uppercased before sending; the field order
                                // follows the comment above.
                                String postData = dosyaMetaDataID.toUpperCase(Locale.ROOT) + "~" +
                                        uploadingFilePiecesPosition + "~" +
                                        chunkSize + "~" +
                                        md5sum + "~" +
                                        wholeTicket + "~" +
                                        hash;
                                // Blocks the worker thread until the server replies.
                                String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getUploadFileParcaliHashsizbase64(), postData);
                                if (is_canceled) {
                                    uploadListClear();
                                    cancel(true);
                                    UpdateProgress(0);

                                    is_canceled = false;
                                    return "";
                                }

                                if (is_uploading_file_canceled) {
                                    refreshListView("347");
                                    break;
                                }

                                // This wait has no cancel check, but the cancel button also clears
                                // is_paused, which ends it.
                                while (is_paused) {
                                    Thread.sleep(100);
                                }

                                if (is_uploading_file_canceled) {
                                    refreshListView("305");
                                    break;
                                }

                                // A chunk counts as accepted only if the reply contains its
                                // checksum; any other reply, error text included, counts as a
                                // failed attempt.
                                if (!result.contains(md5sum)) {
                                    tekrarDeneme++;

                                    // After 20 failures the user is asked through the UI-thread
                                    // dialog, and the worker then waits on is_paused for the
                                    // answer.
                                    if (tekrarDeneme == 20) {

                                        //Dialog
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                dosyaMetaDataIDTekrarDenensinMi();
                                            }
                                        });

                                        if (is_uploading_file_canceled) {
                                            refreshListView("385");
                                            break;
                                        }

                                        while (is_paused) {
                                            Thread.sleep(100);
                                            if (is_uploading_file_canceled) {
                                                refreshListView("305");
                                                break;
                                            }
                                        }

                                        if (is_uploading_file_canceled) {
                                            refreshListView("305");
                                            break;
                                        }

                                        // No has already cleared the queue on the UI thread. The
                                        // position is advanced and the retry loop ends.
                                        if (!is_tryagain) {
                                            uploadingFilePosition++;
                                            Log.i("upload-265", uploadingFilePosition + "");
                                            break;
                                        }

                                        // Yes starts a new count at 1, which allows 19 more
                                        // attempts before the next question.
                                        tekrarDeneme = 1;
                                    }
                                    continue outer;
                                }

                                // The totals grow by the buffer length, and the progress is
                                // recomputed against the file length.
                                uploadedListTotalSize += dosyaParcasi.length;
                                i++;
                                UpdateProgress(uploadedListTotalSize, file.length(), uploadingFilePosition + 1, uploadListFilesPaths.size());
                                uploadingFilePiecesPosition++;
                                // After the increment, the chunk index points at the next chunk.
                                // When that chunk is the last one, the buffer is reallocated to
                                // the remainder. For 3 chunks of a 2621440-byte file, this happens
                                // after chunk 1, giving 2621440 - 2*1048576 = 524288 bytes.
                                if (numberOfSubFiles == uploadingFilePiecesPosition + 1) {
                                    //Eğer dosyanın son parçası gelecekse
                                    tempTotalSize = 0;
                                    try {
                                        if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                                            tempTotalSize = file.length();
                                    } catch (Exception ex) {
                                    }
                                    chunkFileSize = (int) (tempTotalSize - ((numberOfSubFiles - 1) * bufferSize));
                                    dosyaParcasi = new byte[chunkFileSize];
                                }

                                if (is_uploading_file_canceled) {
                                    refreshListView("347");
                                    break;
                                }

                                tekrarDeneme = 20;
                            }
                        } else {
                            // A skipped chunk advances the read count only; the buffer is sized to
                            // 1 MB, or to the remainder when the next chunk is the last.
                            i++;
                            if (numberOfSubFiles != i + 1) {
                                dosyaParcasi = new byte[1024 * 1024];
                            } else {
                                tempTotalSize = 0;
                                try {
                                    if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                                        tempTotalSize = file.length();
                                } catch (Exception ex) {
                                }
                                chunkFileSize = (int) (tempTotalSize - ((numberOfSubFiles - 1) * bufferSize));
                                dosyaParcasi = new byte[chunkFileSize];
                            }
                        }

                        if (is_uploading_file_canceled) {
                            refreshListView("417");
                            break;
                        }
                    }
                }

                if (is_uploading_file_canceled) {
                    refreshListView("426");
                    continue;
                }

                // When not every chunk was accepted, the file is skipped and the worker moves to
                // the next entry without publishing.
                if (uploadingFilePiecesPosition != numberOfSubFiles) {
                    if (is_uploading_file_canceled) {
                        refreshListView("513");
                        continue;
                    }
                    uploadingFilePosition++;
                    Log.i("upload-326", uploadingFilePosition + "");
                    continue;
                }

                if (is_canceled) {
                    uploadListClear();
                    cancel(true);

                    is_canceled = false;
                    return "";
                }

                // Tilde-separated fields: ticket, metadata ID, schema parameter, an empty field,
                // "false" and the language.
                String dosyayiYayinlaVeLoglaPostData = wholeTicket + "~" + dosyaMetaDataID + "~" + CommonFeaturesController.getSchema_param() + "~~" + "false" + "~" + DillerEnum.TR;

                // Normally runs once; each branch below ends it with break or continue.
                while (is_tryagain) {

                    if (is_uploading_file_canceled) {
                        refreshListView("426");
                        break;
                    }

                    // A reply that is not JSON throws into the outer catch, which advances to the
                    // next file.
                    String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol(), dosyayiYayinlaVeLoglaPostData);
                    JSONObject data = new JSONObject(result);
                    tempDosyaMetaData = data.get("DosyaMetaDataID").toString();
                    KotaHataKodu = data.getInt("KotaHataKodu");
                    // KotaHataKodu 1 is reported like the quota error of the metadata record and stops
                    // the whole loop.
                    if (KotaHataKodu == 1) {
                        // The server message is kept so that onPostExecute takes the
                        // clear-everything branch.
                        hataMesaji = data.getString("Hata");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                UploadManager2.this.listener.error(hataMesaji, KotaHataKodu);
                            }
                        });
                        break outerloop;
                    }

                    // An empty or all-zero ID is handled like a failed chunk: the retry dialog
                    // opens and the worker waits for the answer.
                    if (tempDosyaMetaData.contains("00000000-0000-0000-0000-000000000000") || tempDosyaMetaData.equals("")) {


                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dosyaMetaDataIDTekrarDenensinMi();
                            }
                        });

                        if (is_uploading_file_canceled) {
                            refreshListView("439");
                            break;
                        }

                        while (is_paused) {
                            Thread.sleep(100);
                            if (is_uploading_file_canceled) {
                                refreshListView("305");
                                break;
                            }
                        }

                        if (is_uploading_file_canceled) {
                            refreshListView("305");
                            break;
                        }

                        // No has already cleared the queue; the position is advanced only when the
                        // file was not cancelled meanwhile.
                        if (!is_tryagain) {
                            if (is_uploading_file_canceled)
                                refreshListView("385");
                            else
                                uploadingFilePosition++;
                            Log.i("upload-307", uploadingFilePosition + "");
                            break;
                        }

                        // With Yes, this file's state is also reset and the worker moves on to the
                        // next file. The file is not published again.
                        uploadingFilePiecesPosition = 0;
                        dosyaMetaDataID = "";

                        if (is_uploading_file_canceled) {
                            refreshListView("426");
                            break;
                        }
                        uploadingFilePosition++;
                        Log.i("upload-313", uploadingFilePosition + "");
                        dosyaParcasi = new byte[0];

                        if (is_uploading_file_canceled) {
                            refreshListView("519");
                            break;
                        }
                        break;

                    } else {
                        if (is_uploading_file_canceled) {
                            refreshListView("459");
                            break;
                        }

                        // EndUpload analytics follow the same resource check as BeginUpload.
                        if(activity.getString(R.string.kurum_id).equals("KURUM_ID_PLACEHOLDER")){
                            Event endUploadEvent = new EventBuilder("EndUpload")
                                    .addAttributes("fileID", dosyaMetaDataID)
                                    .addAttributes("fileType", Functions.getInstance(activity).getMimeType(uploadListFilesNames.get(uploadingFilePosition)))
                                    .addAttributes("fileSize",file.length() )
                                    .build();
                            AppConnectController.getInstance().customEvent(activity, endUploadEvent);
                        }


                        // Records the local path together with the new server ID in
                        // UploadThumbnailTemp.
                        UploadThumbnailTemp.getInstance().set(uploadListFilesPaths.get(uploadingFilePosition), dosyaMetaDataID);

                        uploadedListTotalSize = 0;
                        uploadingFilePiecesPosition = 0;
                        dosyaMetaDataID = "";
                        // Marks the file as done before the position moves on.
                        uploadedListFileIndex.set(uploadingFilePosition, true);

                        if (is_uploading_file_canceled) {
                            refreshListView("426");
                            continue;
                        }
                        uploadingFilePosition++;
                        Log.i("upload-319", uploadingFilePosition + "");
                        dosyaParcasi = new byte[0];

                        // currentFolderID is read when the runnable runs on the UI thread, so a
                        // later file's metadata request could already have changed it.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                listener.success(currentFolderID);
                            }
                        });
                        break;
                    }
                }

                // A file cancelled during publishing ends the whole run instead of moving to the
                // next file.
                if (is_uploading_file_canceled) {
                    refreshListView("523");
                    break outerloop;
                }
            } catch (Exception ex) {
                // Any other failure, such as an I/O or JSON error, skips the file unless it was
                // cancelled, which keeps the index in place.
                if (is_uploading_file_canceled) {
                    refreshListView("532");
                    continue;
                }
                uploadingFilePosition++;
                Log.i("parcalamaHatasi", ex.toString());
            } finally {
                // The stream is closed on every path, including the continue and return paths
                // inside the try.
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        // "True" only when the position has reached the end of the name list.
        if (uploadingFilePosition == uploadListFilesNames.size()) {
            Log.i("upload-343", uploadingFilePosition + "");
            return "True";
        } else
            return "";
    }

    /**
     * On "True" the session is cleared and success is shown. Otherwise, with no server message, the
     * failure notice is shown; with one, the dialog is closed and the state is reset to empty. In
     * every case the run flags are cleared so that a new task can start.
     */
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        if (result.equals("True")) {
            if (progress_dialog != null)
                if (progress_dialog.isShowing()) {
                }
            // uploadListClear resets the position and the lists, so UpdateProgressFinish(0) meets
            // a list of size 0 and dismisses the dialog and footer.
            uploadListClear();
            uploadStartTime = null;
            UpdateProgressFinish(uploadingFilePosition);
            if (!is_uploading_file_canceled)
                sneaker.success(activity.getString(R.string.file_uploaded));
            uploadManagerAdapter2 = null;
            // Cancelling after completion only marks the task cancelled; onPostExecute has already
            // been delivered.
            cancel(true);
        } else {
            if (progress_dialog != null)
                if (progress_dialog.isShowing()) {
                }

            // Without a server message, the queue is kept and the position steps back by one for
            // the next run. Both size totals also drop by one.
            if (hataMesaji == null || hataMesaji.equals("") || hataMesaji.equals("null")) {
                sneaker.error(activity.getString(R.string.file_not_uploaded));
                uploadStartTime = null;
                UpdateProgressFinish(uploadingFilePosition);
                uploadingFilePiecesPosition = 0;
                uploadListTotalSize -= 1;
                uploadedListTotalSize -= 1;
                uploadingFilePosition--;
            } else {

                // With a server message, the dialog closes and the session is cleared so the next
                // run starts from an empty queue.
                progress_dialog.dismiss();
                uploadListClear();
                uploadStartTime = null;
                UpdateProgressFinish(0);
                uploadingFilePiecesPosition = 0;
                uploadingFilePiecesPosition = 0;
                uploadListTotalSize = 0;
                uploadedListTotalSize = 0;
                uploadingFilePosition = 0;
            }
        }

        // Reset in every case, so the next task starts unpaused and not cancelled.
        is_uploading = false;
        is_canceled = false;
        is_paused = false;
    }

    /**
     * Computes the percent from bytes done over the file size; for example, 2097152 of 2621440
     * bytes gives 80. A total of 0 with nothing uploaded gives NaN, which the int cast turns into
     * 0.
     */
    public void UpdateProgress(
            final double uploadedFileSize,final double totalFileSize, final int uploadedFile, final int totalSize) {
        upload_progress_value = (int) ((uploadedFileSize / totalFileSize) * 100);

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Only after some bytes are counted does the processing area show and the pause
                // and cancel icons become active.
                if (uploadedFileSize > 0) {
                    if (islemler_linear != null)
                        islemler_linear.setVisibility(View.VISIBLE);

                    upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_loading_alert));

                    upload_cancel.setAlpha(1f);
                    upload_cancel.setEnabled(true);

                    upload_pause.setAlpha(1f);
                    upload_pause.setEnabled(true);
                }
                // Reads the name at the current position on the UI thread, so it needs an entry
                // there when the runnable runs.
                upload_message_file_name.setText(uploadListFilesNames.get(uploadingFilePosition));
                pb.setProgress(upload_progress_value);
                pb_textview.setText(String.valueOf(uploadedFile) + "/" + String.valueOf(totalSize));
                pb_size_textview.setText(formatSizeUnits(uploadedFileSize) + "/" +
                        formatSizeUnits((totalFileSize / 1024) * 1024));
                pb_percent_textview.setText("%" + upload_progress_value);

                // The footer repeats the dialog's "k/n" count with the loading text.
                upload_footer_bar_status.setText(String.valueOf(uploadedFile) + "/"
                        + String.valueOf(totalSize) + " " + activity.getString(R.string.file_loading_alert));
                Date now = new Date();
                long diff = (now.getTime() - uploadStartTime.getTime()) / 1000;
            }
        });
    }
}
