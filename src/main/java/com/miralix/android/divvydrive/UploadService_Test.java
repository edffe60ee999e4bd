/*
 * Uploads a queue of local files to a web service in pieces of up to 1024*1024 bytes and shows
 * progress in a dialog tied to an Activity. Each constructor call appends paths, names and a total
 * size to static lists and counters shared by every instance. onHandleIntent walks those lists by
 * a static file index, asks the service for a metadata ID per file, skips pieces already counted
 * by the static piece index, sends each remaining piece with up to three attempts, and calls a
 * publish service once every piece of a file is confirmed. Progress is posted to the UI thread
 * through UpdateProgress, and uploadListClear resets the shared state; both use views that
 * setProgressDialog looks up, so it has to run first.
 */
package com.miralix.android.divvydrive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.UploadManager.UploadManager2;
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

@SuppressLint("Registered")
public class UploadService_Test extends IntentService {

    /**
     * Built by setProgressDialog; the views below are looked up inside it and stay null until
     * then.
     */
    private Dialog progress_dialog;

    /**
     * Set only by the six-argument constructor; preferences, string resources, dialogs and
     * runOnUiThread all go through it, so onHandleIntent needs an instance built that way.
     */
    private Activity activity;

    //UI Main layout references
    private TextView upload_message, pb_speed, pb_size_textview, pb_textview, pb_percent_textview, cancel_upload;
    private ImageView upload_pause, upload_play, upload_cancel;
    private ProgressBar pb;
    private TextView upload_message_file_name;
    private Dialog upload_dialog;

    //Upload values
    private static int upload_progress_value = 1;
    /**
     * Target folder, sent as the third field of the metadata request.
     */
    private String selectedFolderID;
    /**
     * Sum of every TotalSize passed to the constructor, added with += so queued batches accumulate
     * until uploadListClear sets it back to 0.
     */
    private static double uploadListTotalSize;
    /**
     * Grows by the length of each piece the service confirms; divided by uploadListTotalSize to
     * get the percent.
     */
    private static double uploadedListTotalSize;
    /**
     * Reset on each construction; the speed shown is uploaded bytes divided by whole seconds since
     * this time.
     */
    private static Date uploadStartTime;
    /**
     * Set by the dialog's cancel and play/pause buttons; the upload loop in onHandleIntent reads
     * the flags of Fragment_Folders instead.
     */
    private static boolean is_canceled;
    private static boolean is_paused;
    /**
     * Paths and names are parallel lists: the same index gives a file's path and the name sent to
     * the service.
     */
    private static ArrayList<String> uploadListFilesPaths = new ArrayList<>();
    private static ArrayList<String> uploadListFilesNames = new ArrayList<>();

    //Piece Upload values
    public static byte[] dosyaParcasi = new byte[0];
    /**
     * Empty means the current file has no metadata ID yet; it is set back to empty after each file
     * and by uploadListClear.
     */
    private static String dosyaMetaDataID = "";
    /**
     * Index of the current file in the lists and the count of its pieces already confirmed; being
     * static, a later onHandleIntent call resumes from them.
     */
    private static int uploadingFilePosition, uploadingFilePiecesPosition;

    //User Values
    private String kullaniciAdi, kullaniciAdiSoyadi, kullaniciId, wholeTicket;

    //Shared SharedPreferences Constants
    public static final String TAG_KullaniciAdi = "Usradi";
    /**
     * Key read from the JSON text stored under "myDivvyDriveParam".
     */
    public static final String TAG_DasKullaniciAdiSoyadi = "DasKullaniciAdiSoyadi";

    /**
     * Digit table indexed by a 4-bit value in bytesToHex.
     */
    private static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Leaves activity null, so an instance built this way cannot run onHandleIntent.
     */
    public UploadService_Test(String name) {
        super(name);
    }

    /**
     * Writes each byte as two upper-case hex digits with a dash between bytes, so {0x0A, 0xFF}
     * becomes "0A-FF"; the buffer has 3n-1 chars, so an empty array asks for length -1 and throws
     * NegativeArraySizeException.
     */
    public static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 3 - 1]; // Her byte için iki hexadecimal karakter ve bir tire karakteri gereklidir (son byte hariç)
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            // Each byte takes three slots (two digits and a dash), so byte 1 starts at index 3.
            int index = j * 2 + j; // Hexadecimal karakterler için indeksler
            // High nibble first: 0xAB gives 'A' from v >>> 4, then 'B' from v & 0x0F.
            hexChars[index] = hexArray[v >>> 4];
            hexChars[index + 1] = hexArray[v & 0x0F];

            // Eğer son byte değilse, tire karakteri ekleyin
            if (j < bytes.length - 1) {
                // The last byte gets no dash, which is why the buffer is one char shorter than 3n.
                hexChars[index + 2] = '-';
            }
        }
        return new String(hexChars);
    }

    /**
     * Fills the user fields only while the Ticket is authorized; otherwise they keep whatever they
     * held, null on a fresh instance. A JSONException is swallowed: if the stored text is not
     * valid JSON nothing is set, and if only the name key is missing, kullaniciId, wholeTicket and
     * kullaniciAdi are already set.
     */
    private void getSharedPreferences() {
        SharedPreferences prefs = activity.getSharedPreferences("myDivvyDriveParam", Context.MODE_PRIVATE);

        JSONObject obj;
        try {
            //Oturumda çıkış yapıldıysa, oturumda kullanicinin kullanıcı ve kullanıcı adı alanları bırakılmamalı.
            if (Ticket.getInstance(activity).isAuthorized()) {
                obj = new JSONObject(prefs.getString("myDivvyDriveParam", ""));

                kullaniciId = Ticket.getInstance(activity).getKullaniciId();
                wholeTicket = Ticket.getInstance(activity).getWholeTicket();

                SharedPreferences prefs_Username = activity.getSharedPreferences("UsrBilgileri", Context.MODE_PRIVATE);
                // Falls back to the literal "isim bulunamadi" when the key is absent.
                kullaniciAdi = prefs_Username.getString(TAG_KullaniciAdi, "isim bulunamadi");
                kullaniciAdiSoyadi = obj.getString(TAG_DasKullaniciAdiSoyadi);
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Appends to the static lists and adds to the static total, so a second construction before
     * uploadListClear queues its files behind the first batch; the start time is reset for the
     * speed figure.
     */
    public UploadService_Test(Activity activity, String selectedFolderID, ArrayList<String> upload_selected_file_paths, ArrayList<String> upload_selected_file_names, double TotalSize, String name) {
        super(name);

        this.activity = activity;
        this.selectedFolderID = selectedFolderID;
        uploadStartTime = new Date();
        uploadListFilesPaths.addAll(upload_selected_file_paths);
        uploadListFilesNames.addAll(upload_selected_file_names);
        uploadListTotalSize += TotalSize;
    }

    /**
     * Shows a non-cancelable, title-less dialog and wires its play, pause and cancel images;
     * cancel asks for confirmation before clearing the queue and cancelling the given
     * UploadManager2.
     */
    private void setProgressDialog(UploadManager2 thisUploadManager) {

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

        // Starts the bar at the last stored percent, which is 1 after a reset.
        pb.setProgress(upload_progress_value);

        progress_dialog.show();

        upload_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                is_paused = false;
                upload_play.setVisibility(View.GONE);
                upload_pause.setVisibility(View.VISIBLE);
                upload_message.setText(activity.getString(R.string.file_preparing_alert));
            }
        });

        upload_pause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                is_paused = true;
                upload_play.setVisibility(View.VISIBLE);
                upload_pause.setVisibility(View.GONE);
                upload_message.setText(activity.getString(R.string.file_upload_paused));
            }
        });

        upload_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder builder = new AlertDialog.Builder(activity);

                builder.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.upload_request_cancel));
                builder.setPositiveButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.yes), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        // The confirm path dismisses both dialogs, posts a zero-percent update,
                        // clears the shared queue and counters, then raises the flag and cancels
                        // the manager.
                        dialog.dismiss();
                        progress_dialog.dismiss();
                        UpdateProgress(0);
                        uploadListClear();
                        is_canceled = true;
                        thisUploadManager.cancel(true);
                    }
                });

                builder.setNegativeButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.no),
                         new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        }
                );

                final AlertDialog alertDialog = builder.create();
                // AlertDialog buttons exist only once the dialog is shown, so their colour is set
                // in the show listener rather than right after create().
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {

                        Button dialog_positive_button = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
                        dialog_positive_button.setTextColor(Color.parseColor("#4C87F4"));
                        Button dialog_negative_button = alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
                        dialog_negative_button.setTextColor(Color.parseColor("#4C87F4"));
                    }
                });
                alertDialog.show();
            }
        });
    }

    /**
     * Percent is uploaded/total*100 truncated, e.g. 3 MiB of 8 MiB gives 37.5 and shows 37; the
     * value is stored in the static field before the UI runnable reads it.
     */
    public void UpdateProgress(final double uploaded_files_size, final double total_files_size,
                               final int uploaded_files, final int total_size) {

        upload_progress_value = (int) (uploaded_files_size / total_files_size * 100);

        activity.runOnUiThread(new Runnable() {
            public void run() {

                // Any bytes uploaded enable cancel and pause with the loading text; the later
                // branch can still override this.
                if (uploaded_files_size > 0) {

                    upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_loading_alert));
                    upload_cancel.setAlpha(1f);
                    upload_cancel.setEnabled(true);
                    upload_pause.setAlpha(1f);
                    upload_pause.setEnabled(true);
                }

                // Zero bytes disables both controls with the preparing text; reaching exactly 100
                // disables them again with the processing text.
                if (uploaded_files_size == 0) {

                    upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_preparing_alert));
                    upload_cancel.setAlpha(0.2f);
                    upload_cancel.setEnabled(false);
                    upload_pause.setAlpha(0.2f);
                    upload_pause.setEnabled(false);

                } else if (upload_progress_value == 100) {

                    upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_processing_alert));
                    upload_cancel.setAlpha(0.2f);
                    upload_cancel.setEnabled(false);
                    upload_pause.setAlpha(0.2f);
                    upload_pause.setEnabled(false);
                }

                upload_message_file_name.setText(uploadListFilesNames.get(uploadingFilePosition));
                pb.setProgress(upload_progress_value);
                pb_textview.setText(String.valueOf(uploaded_files) + "/" + String.valueOf(total_size));
                // The total expression divides then multiplies by 1024 left to right, so it shows
                // the total itself.
                pb_size_textview.setText(formatSizeUnits(uploaded_files_size) + "/" + formatSizeUnits((total_files_size / 1024 * 1024)));
                pb_percent_textview.setText("%" + upload_progress_value);

                // Whole seconds since uploadStartTime; in the first second this is 0, the double
                // division gives Infinity, and formatSizeUnits takes its GB branch.
                long difference = (new Date().getTime() - uploadStartTime.getTime()) / 1000;

                pb_speed.setText(formatSizeUnits(uploaded_files_size / (double) difference) + "/s");
            }
        });
    }



    /**
     * Sets the percent directly; 100 disables the cancel_upload text with the processing text, and
     * any other value re-enables it with the loading text only if it was disabled. The cancel
     * confirmation calls this with 0 to reset the bar.
     */
    public void UpdateProgress(double upload_progress) {
        upload_progress_value = (int) upload_progress;
        activity.runOnUiThread(new Runnable() {
            public void run() {
                if (upload_progress_value == 100) {

                    upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_processing_alert));
                    cancel_upload.setAlpha(0.2f);
                    cancel_upload.setEnabled(false);
                } else if (!cancel_upload.isEnabled()) {

                    upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_loading_alert));
                    cancel_upload.setAlpha(1f);
                    cancel_upload.setEnabled(true);
                }

                pb.setProgress(upload_progress_value);
                pb_percent_textview.setText("%" + upload_progress_value);
            }
        });
    }


    /**
     * Uses 1024-based units and the default locale with at most two fraction digits, e.g. 1572864
     * gives "1.5 MB". Below 1024 the double is printed as is, so 512 gives "512.0bytes" and 1
     * gives "1.0 byte"; zero, negatives and NaN fail every comparison above and give "0 byte".
     */
    public String formatSizeUnits(double bytes) {
        String size;

        NumberFormat nf_out = NumberFormat.getInstance();
        nf_out.setMaximumFractionDigits(2);

        if (bytes >= 1024 * 1024 * 1024) {
            size = nf_out.format(bytes / (1073741824.0)) + " GB";
        } else if (bytes >= 1024 * 1024) {
            size = nf_out.format(bytes / (1048576.0)) + " MB";
        } else if (bytes >= 1024) {
            size = nf_out.format(bytes / (1024.0)) + " KB";
        } else if (bytes > 1) {
            size = bytes + "bytes";
        } else if (bytes == 1) {
            size = bytes + " byte";
        } else {
            size = "0 byte";
        }

        return size;
    }


    /**
     * Runs through the queue from the static file index. The loop stops on a null path, or when
     * the index passes the end of the list and get() throws into the outer catch.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {

        new MDF();

        // User ID, ticket and name must be loaded before they are joined into the requests below.
        getSharedPreferences();

        InputStream inputStream_ = null;

        try {

            // Liste sonuna gelindiğinde get() hata fırlatır ve döngü sonlanır
            while (true) {

                    //PATH control
                    if (uploadListFilesPaths.get(uploadingFilePosition) == null) {
                        break;
                    }

                    // Permissions are set on the file before its length is read.
                    File uploadingFile = new File(uploadListFilesPaths.get(uploadingFilePosition));
                    CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(uploadingFile);

                    // Pieces are 1048576 bytes; a smaller file uses its own length as the piece
                    // size, so its piece count is 1.
                    double singlePiecesDatasize = 1024 * 1024;

                    double fSize = 0;

                    try {
                        if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                            if (uploadingFile.length() < singlePiecesDatasize) {
                                singlePiecesDatasize = uploadingFile.length();
                            }
                            // Piece count is ceil(length / pieceSize), e.g. a 2.5 MiB file gives
                            // 3; it stays 0 when not authorized or when the length read throws.
                            fSize = (Math.ceil(uploadingFile.length() / singlePiecesDatasize));
                        }
                    } catch (Exception ex) {
                        fSize = 0;
                    }

                    //dosyaMetaDataID boşsa metadata ataması yapılmalı
                    if (dosyaMetaDataID.equals("")) {
                        // Stays 0 when not authorized or if reading the length throws.
                        long uf_Size = 0;

                        try {
                            if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                                uf_Size = uploadingFile.length();
                        } catch (Exception ex) {

                        }

                        // Fields joined by "~" in fixed order: ticket, user ID, folder, name,
                        // size, "false", an empty field, piece count, piece size and language.
                        String DosyaMetaDataVeriPaketi = wholeTicket + "~" + kullaniciId + "~" + selectedFolderID + "~" + uploadListFilesNames.get(uploadingFilePosition)
                                + "~" + uf_Size + "~false~~" + (int) fSize + "~" + (1024 * 1024) + "~" + DillerEnum.TR;

                        String resultMetaData = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaMetaDataKaydiOlusturHashsiz(),
                                DosyaMetaDataVeriPaketi);

                        // A reply that is not JSON throws to the outer catch and ends the whole
                        // queue, not just this file.
                        JSONObject jResult = new JSONObject(resultMetaData);
                        dosyaMetaDataID = "";
                        try {
                            // A missing key leaves the ID empty, and the else branch below skips
                            // this file by advancing the index.
                            dosyaMetaDataID = jResult.get("DosyaMetaDataID").toString();
                        } catch (Exception ex) {

                        }
                    }

                    //Eğer dosyaMetaDataID alındıysa yükleme işlemi başlanır
                    if (!dosyaMetaDataID.equals("") && !dosyaMetaDataID.contains("00000000-0000-0000-0000-000000000000")) {
                        // A new stream is opened for each file that got an ID.
                        inputStream_ = new FileInputStream(uploadingFile);
                        // A single-piece file gets a buffer of its full length, since (count - 1)
                        // * pieceSize is 0.
                        if ((int) fSize == 1) {
                            long uf_Size = 0;
                            try {
                                if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                                    uf_Size = uploadingFile.length();
                            } catch (Exception ex) {

                            }

                            // Last-piece length is size - (count - 1) * pieceSize, e.g. 2.5 MiB -
                            // 2 MiB = 0.5 MiB for a three-piece file.
                            dosyaParcasi = new byte[(int) (uf_Size - ((int) fSize - 1) * singlePiecesDatasize)];
                        } else {
                            dosyaParcasi = new byte[1024 * 1024];
                        }

                        // When the Ticket is not authorized no piece is sent, and the piece
                        // position stays below the count unless the count is 0.
                        if (Ticket.getInstance(activity).isAuthorized()) {

                            // Daha önce yüklenmiş parçalar okunup atlanır
                            int okunanParcaSirasi = 0;

                            // Each read fills the current buffer; the loop ends at end of stream
                            // or when a piece fails three times.
                            while (inputStream_.read(dosyaParcasi, 0, dosyaParcasi.length) != -1) {

                                // Pieces before uploadingFilePiecesPosition are read and dropped
                                // to resume a file, with the buffer resized so the last piece is
                                // read at its exact length. Resuming at piece 2 of 3: piece 0 is
                                // skipped (counter 1, full buffer), piece 1 is skipped (counter 2,
                                // 3 == 2 + 1 so the buffer shrinks), then piece 2 is sent.
                                if (okunanParcaSirasi != uploadingFilePiecesPosition) {
                                    okunanParcaSirasi++;

                                    if ((int) fSize == (okunanParcaSirasi + 1)) {
                                        long uf_Size = 0;
                                        try {
                                            if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                                                uf_Size = uploadingFile.length();
                                        } catch (Exception ex) {

                                        }
                                        dosyaParcasi = new byte[(int) (uf_Size - ((int) fSize - 1) * singlePiecesDatasize)];
                                    } else {
                                        dosyaParcasi = new byte[1024 * 1024];
                                    }
                                    continue;
                                }

                                if (Fragment_Folders.is_canceled) {
                                    uploadListClear();
                                    stopSelf();
                                    UpdateProgress(0);
                                }

                                if (Fragment_Folders.is_paused) {
                                    stopSelf();
                                }

                                // The whole buffer length is reported as the piece size.
                                int parcalarin_toplamSize = dosyaParcasi.length;

                                // The piece is sent with two values: the MDF.byteToMdf string
                                // upper-cased, and the dashed hex of the bytes from bytesToHex.
                                String hs = MDF.byteToMdf(dosyaParcasi).toUpperCase(Locale.ROOT);
                                String hash =bytesToHex(dosyaParcasi);
                                // Parça yüklemesi en fazla 3 kez denenir
                                boolean parcaYuklendi = false;
                                // A piece counts as sent only when the reply contains hs; after
                                // three failures the read loop ends, so the piece position stays
                                // below the count and the file is not published.
                                for (int i = 0; i < 3; i++) {
                                    if (Fragment_Folders.is_canceled) {
                                        uploadListClear();
                                        stopSelf();
                                        UpdateProgress(0);
                                    }

                                    if (Fragment_Folders.is_paused) {
                                        stopSelf();
                                    }

                                    //RawDataKaydı
                                    String PyNo = (dosyaMetaDataID.toUpperCase(Locale.ROOT) + "~" + uploadingFilePiecesPosition + "~" + parcalarin_toplamSize + "~" + hs + "~" + wholeTicket + "~" + hash);

                                    // The request fields are the upper-cased metadata ID, piece
                                    // index, piece length, hs, ticket and hex string, joined by
                                    // "~".
                                    String rawDosyaKaydiResult = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getUploadFileParcaliHashsiz(), PyNo);

                                    if (rawDosyaKaydiResult.contains(hs)) {

                                        if (Fragment_Folders.is_canceled) {

                                            uploadListClear();
                                            stopSelf();
                                            UpdateProgress(0);
                                        }

                                        //Başarılı
                                        //Parçalara ayrılmış dosya parcalarinin boyutu singlePiecesDataSize olarak atanmıştır. Son parçaya gelene kadar bu datayı değiştirmeye
                                        //gerek yoktur. Son parçaya gelindiğinde ve uygulama aktif ise, dosya boyutundan dosya bilgisi alınmalı
                                        if (Fragment_Folders.is_paused) {
                                            stopSelf();
                                        }

                                        // The read counter and the piece position advance
                                        // together, so the skip check above keeps matching for the
                                        // next read.
                                        uploadedListTotalSize += parcalarin_toplamSize;
                                        okunanParcaSirasi++;

                                        uploadingFilePiecesPosition++;

                                        // The file number is shown 1-based against the number of
                                        // queued paths.
                                        UpdateProgress((uploadedListTotalSize), uploadListTotalSize, uploadingFilePosition + 1, uploadListFilesPaths.size());

                                        // When the next piece is the last, the buffer shrinks to
                                        // the remainder; for 3 pieces this fires once position
                                        // reaches 2.
                                        if ((int) fSize == (uploadingFilePiecesPosition + 1)) {

                                            long uf_Size = 0;
                                            try {
                                                if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                                                    uf_Size = uploadingFile.length();
                                            } catch (Exception ex) {

                                            }
                                            dosyaParcasi = new byte[(int) (uf_Size - ((int) fSize - 1) * singlePiecesDatasize)];
                                        }

                                        parcaYuklendi = true;
                                        break;
                                    }
                                }
                                // A piece that failed all three attempts ends reading for this
                                // file; later pieces are not tried.
                                if (!parcaYuklendi) {
                                    break;
                                }
                            }

                        }

                        // The file is published only when every piece was confirmed, otherwise it
                        // is skipped. Either way, and whatever the publish reply, the file index
                        // then moves and the metadata ID, piece position and buffer are reset.
                        if (uploadingFilePiecesPosition == (int) fSize) {
                            if (Fragment_Folders.is_canceled) {
                                uploadListClear();
                                stopSelf();
                            }
                            //Son adım olarak PyNo yayınlanmalı

                            /*ParcalariYayinlaVeLogla             string BilgisayarAdi, string KullaniciAdi, string KullaniciAdiSoyadi, string KullaniciID, string DosyaNo,string DasSunucuIP, string DurumMesajı, string MacAddres, string biletDizesi*/
                            String DosyaMetaDataVeriPaketi = CommonFeaturesController.getDeviceName() + "~" + kullaniciAdi + "~" + kullaniciAdi + "~" + kullaniciId + "~" + dosyaMetaDataID + "~" + CommonFeaturesController.getPhoneIP() + "~~" + CommonFeaturesController.getMacAddress() + "~" + wholeTicket;

                            // The publish request joins device name, kullaniciAdi in two slots,
                            // user ID, metadata ID, IP, an empty field, MAC address and ticket
                            // with "~".
                            WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getParcaliDosyalariYayinlaVeLoglaHashsiz(),
                                    DosyaMetaDataVeriPaketi);
                        }
                        uploadingFilePiecesPosition = 0;
                        uploadingFilePosition++;
                        dosyaMetaDataID = "";
                        dosyaParcasi = new byte[0];
                    } else {
                        // A file that got no usable metadata ID is passed over; the next loop
                        // iteration moves to the next path.
                        uploadingFilePosition++;
                    }
            }
        } catch (Exception ex) {
            // Logs under the "parcalamaHatasi" tag; this is also the normal end of the queue, when
            // get() runs past the last index.
            Log.i("parcalamaHatasi", ex.toString());

        } finally {
            try {
                if (inputStream_ != null) {
                    inputStream_.close();
                }
            } catch (IOException e) {
            }
        }

        boolean success = (uploadedListTotalSize > uploadListTotalSize);
    }

    /**
     * Resets the text views that exist, then zeroes the shared counters, metadata ID and both
     * lists. upload_pause, upload_play and pb are used without a null check, so setProgressDialog
     * must have run first. The stored percent goes back to 1 while the bar itself is set to 0.
     */
    public void uploadListClear(){

        if (pb_speed != null) {
            pb_speed.setText("");
        }

        if (pb_percent_textview != null) {
            pb_percent_textview.setText("%0");
        }

        if (pb_size_textview != null) {
            pb_size_textview.setText("");
        }

        if(pb_textview!=null) {
            pb_textview.setText("1/1");
        }


        uploadListTotalSize = 0;
        uploadedListTotalSize = 0;
        uploadingFilePosition = 0;
        uploadingFilePiecesPosition = 0;
        dosyaMetaDataID = "";
        uploadListFilesPaths.clear();
        uploadListFilesNames.clear();

        upload_pause.setVisibility(View.VISIBLE);
        upload_play.setVisibility(View.GONE);

        upload_progress_value = 1;
        pb.setProgress(0);
    }

}
