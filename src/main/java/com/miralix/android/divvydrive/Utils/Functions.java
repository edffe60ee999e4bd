/*
 * Collects app-wide helpers that activities call: confirmation dialogs and a pair of date/time
 * pickers, file and folder icons with thumbnails, finding, deleting and opening downloaded files
 * with other apps, input checks for names, e-mails, passwords and ID numbers, Base64 and CryptLib
 * text conversion, and size and unit formatting. Every method that touches views, resources or
 * intents goes through one static Activity field, and each constructor call, including
 * getInstance, overwrites it, so the most recently built instance decides the activity for all of
 * them. Several methods also read state held elsewhere: the CommonFeaturesController singleton and
 * the static user permissions in Giris_Sayfasi. The two pickers only work after
 * PaylasimTarihSaatInit has installed them.
 */
package com.miralix.android.divvydrive.Utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.Settings;
import android.text.Html;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.FileProvider;

import com.bumptech.glide.Glide;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.UploadThumbnailTemp;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.model.clsDosyaMetaData;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Functions {

    public static String MAX_INT = "2147483647";

    public static String CRYPTLIB_KEY = "";
    public static String CRYPTLIB_IV = "";

    /**
     * Static, so it is shared by every instance and by setLocale; an older instance keeps using
     * whichever activity was passed to the newest constructor.
     */
    private static Activity activity;

    private static Functions instance = null;

    /**
     * Replaced each time a picker shows a warning, so it only ever holds the last Sneaker created
     * here.
     */
    private Sneaker sneaker;

    /**
     * Each character in this string is rejected by illegalCharacterFilter: backslash, slash,
     * colon, asterisk, question mark, double quote, both angle brackets and the pipe.
     */
    private String blockCharacterSet = "\\/:*?\"<>|";

    /**
     * Meant for EditText.setFilters. It delegates every edit to filterBlockedCharacters, which
     * either drops the whole insertion or keeps it.
     */
    public InputFilter illegalCharacterFilter = (source, start, end, dest, dstart, dend) -> filterBlockedCharacters(source, start, end, dest, dstart, dend);

    /**
     * Both callbacks receive the Dialog that alertDialog built. No click handler in alertDialog
     * closes the dialog, so dismissing it is up to the listener.
     */
    public interface AlertDialogListener {
        void positiveListener(Dialog dialog);

        void negativeListener(Dialog dialog);
    }

    /**
     * The assignment goes to the static field, even though it is written through this.
     */
    public Functions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returning "" drops the inserted text and returning null keeps it unchanged. Each inserted
     * character is checked, so a typed blocked character and a pasted text holding one are both
     * rejected. On deletion the source is empty and the text is kept as it is.
     */
    private CharSequence filterBlockedCharacters(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; source != null && i < end; i++) {
            if (blockCharacterSet.indexOf(source.charAt(i)) != -1)
                return "";
        }
        return null;
    }

    /**
     * Each call builds a new instance rather than reusing the stored one, so every call also
     * repoints the shared activity.
     */
    public static Functions getInstance(Activity _activity) {
        instance = new Functions(_activity);
        return instance;
    }

    /**
     * Ceiling division. For example, 25 files with a page size of 10 give 25 / 10 = 2 with
     * remainder 5, so the result is 3, while 20 files give exactly 2. A pageSize of 0 makes divide
     * throw ArithmeticException.
     */
    public BigInteger GetTotalPageNumber(BigInteger totalFileNumber, int pageSize) {
        BigInteger result = totalFileNumber.divide(new BigInteger(String.valueOf(pageSize)));

        if (totalFileNumber.mod(new BigInteger("" + pageSize)).compareTo(BigInteger.ZERO) == 1)
            result = result.add(BigInteger.ONE);

        return result;
    }
    /**
     * Opens a date dialog on the day snapshotted by PaylasimTarihSaatInit. Once a date is chosen,
     * it fills tv_selectdate and then chains straight into the time picker.
     */
    private void showDatePicker(final int year, final int month, final int day, final TextView tv_selecttime, final int hour, final int dakika,
                               final TextView tv_selectdate, DateStringFormat dsf, final Calendar c, View view) {
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog, new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int selectedYear, int monthOfYear, int dayOfMonth) {

                // The dialog reports months from 0, so the month is shifted to 1-based here before
                // it is compared and written out.
                monthOfYear++;
                if(selectedYear == year && monthOfYear == month && dayOfMonth == day){
                    if(tv_selecttime.getText() != null && !tv_selecttime.getText().equals("")){
                        String[] TimeSplit = tv_selecttime.getText().toString().split(":");
                        if(TimeSplit[0] != "" + hour && TimeSplit[1] != "" + dakika){
                            tv_selecttime.setText("");
                        }
                    }

                }
                // Writes the date as day/month/year. showTimePicker splits this exact text on "/"
                // and reads the day, month and year from positions 0, 1 and 2.
                tv_selectdate.setText(dsf.convertDate(dayOfMonth) + "/" + dsf.convertDate(monthOfYear) + "/" + selectedYear);
                // Firing the click listener that PaylasimTarihSaatInit installed opens the time
                // picker as soon as a date is set.
                tv_selecttime.performClick();

            }
        }, year, month, day);
        // Days before the snapshot moment cannot be picked, and the dialog opens on that same day.
        datePickerDialog.getDatePicker().setMinDate(c.getTimeInMillis());
        datePickerDialog.show();
    }

    /**
     * Warns and does nothing until a date has been chosen, so the split below always has date text
     * to read. The dialog starts at the snapshot hour and minute in 24-hour mode.
     */
    private void showTimePicker(TextView tv_selectdate,final View view,final  int month, final int day, final int year,final  int hour, final int minute, final TextView tv_selecttime, View view1) {
        if(tv_selectdate.getText().toString().equals("")){
            sneaker = new Sneaker(activity, view);
            sneaker.warning(activity.getString(R.string.should_select_date));
        }else{
            TimePickerDialog timePickerDialog = new TimePickerDialog(activity, android.R.style.Theme_DeviceDefault_Light_Dialog, new TimePickerDialog.OnTimeSetListener() {
                @Override
                public void onTimeSet(TimePicker TimePicker, int sHour, int sMinute) {
                    // Rebuilds the snapshot month (1-based) and day as two-digit strings in the
                    // same form as the date text. For 5 March, month is 2, so this gives "03" and
                    // "05".
                    int month1 = month +1;
                    String gunn = month1 < 10 ? "0" + month1 +"" : month1 +"";
                    String saatt = day < 10 ? "0"+day +"" : day+"";

                    // Expects the day/month/year text written by showDatePicker. Text with fewer
                    // than three parts would make tarih[2] throw ArrayIndexOutOfBoundsException.
                    String[] tarih = tv_selectdate.getText().toString().split("/");
                    String yil = tarih[2];
                    String ay = tarih[1];
                    String gun = tarih[0];

                    if(yil.equals(year +"") && ay.contains(gunn) && gun.contains(saatt)){
                        // On the snapshot day, only a time strictly after the snapshot is kept. At
                        // 14:30, picking 14:30 gives a warning while 14:31 is written as "14:31".
                        // The reference is the time when init ran, not when the dialog opened.
                        if(hour < sHour  || (hour == sHour && minute < sMinute)){
                            tv_selecttime.setText((sHour < 10 ? "0" + sHour : sHour) + ":" + (sMinute < 10 ? "0" + sMinute : sMinute));
                        }else{
                            sneaker = new Sneaker(activity, TimePicker);
                            sneaker.warning(activity.getString(R.string.should_future_time));
                        }
                    }else{
                        // Any other day accepts every time, zero-padded on both parts, so 9:05
                        // becomes "09:05".
                        tv_selecttime.setText((sHour < 10 ? "0" + sHour : sHour) + ":" + (sMinute < 10 ? "0" + sMinute : sMinute));
                    }

                }
            }, hour, minute, true);
            timePickerDialog.show();
        }

    }

    /**
     * Takes one snapshot of the current date and time, and both pickers compare against it for as
     * long as these listeners stay attached. The view argument anchors the warning shown when a
     * time is picked before a date.
     */
    public void PaylasimTarihSaatInit(View view,TextView selectdate,TextView selecttime){
        DateStringFormat dsf = new DateStringFormat();
        final Calendar c = Calendar.getInstance();
        final int year = c.get(Calendar.YEAR);
        final int month = c.get(Calendar.MONTH);
        final int gun = c.get(Calendar.DAY_OF_MONTH);
        final int hour = c.get(Calendar.HOUR_OF_DAY);
        final int dakika = c.get(Calendar.MINUTE);

        selectdate.setOnClickListener(v1 -> showDatePicker(year, month, gun, selecttime, hour, dakika, selectdate, dsf, c, v1));

        selecttime.setOnClickListener(v13 -> showTimePicker(selectdate, view, month, gun, year, hour, dakika, selecttime, v13));
    }

    /**
     * Copies a bundled asset into a temp folder under external storage, then asks another app to
     * show it as a PDF. A failed copy is only logged and the viewer is still launched; if no
     * viewer can be started, an error Sneaker appears instead.
     */
    public void ReadPdfFromAssets(final String fileName) {
        String filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + activity.getString(R.string.application_name);
        File tempDirectory = new File(filePath + "/temp");
        try {
            // The temp folder is created only when the controller reports authorization. mkdir
            // makes just the last level, so the application folder must already exist. Any
            // exception here is swallowed, and the copy below then fails and is logged.
            if (!tempDirectory.exists() && CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                tempDirectory.mkdir();
            }
        } catch (Exception ex) {

        }
        filePath = tempDirectory + "/" + fileName;
        AssetManager assetManager = activity.getAssets();
        InputStream in = null;
        OutputStream out = null;
        File file = new File(filePath);

        // copyFile writes the asset's bytes into the temp file. Both streams opened in this block
        // are closed in the finally block, and any error from closing them is ignored.
        try {
            in = assetManager.open(fileName);
            out = new FileOutputStream(file.getPath());
            copyFile(in, file);
        } catch (Exception e) {
            Log.e("tag", e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                }
            }
        }

        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            new Sneaker(activity).error(activity.getString(R.string.not_success));
        }
        // This flag is set whether or not the viewer actually started.
        CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);

    }

    /**
     * Passing the message through Html.fromHtml and then toString strips the markup, so the
     * warning shows plain text under the warning_title string.
     */
    public void ShowAlertDialog(Sneaker sneaker, String message) {
        String text = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(message).toString() : Html.fromHtml(message).toString();
        sneaker.warning(activity.getString(R.string.warning_title), text, false);
    }

    /**
     * Copies in 1024-byte chunks until read returns 0 or -1, overwriting dst. The caller still
     * owns in and must close it. out is closed both after success and before any error is rethrown
     * unchanged.
     */
    public static void copyFile(InputStream in, File dst) throws IOException {
        OutputStream out = new FileOutputStream(dst);
        try {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        } catch (Throwable e) {
            try {
                out.close();
            } catch (Throwable ignored) {
            }
            throw e;
        }
        out.close();

    }

    /**
     * Uses horizontal buttons, the default cancel color (-1) and a cancelable dialog.
     */
    public void alertDialog(String title, String message, String create_btn_text, String cancel_btn_text, final AlertDialogListener listener) {
        alertDialog(title, message, true, create_btn_text, cancel_btn_text, -1, true, listener);
    }

    /**
     * Same as the shorter form, except that the caller chooses whether back or an outside tap may
     * close the dialog.
     */
    public void alertDialog(String title, String message, String create_btn_text, String cancel_btn_text, boolean isCancelable, final AlertDialogListener listener) {
        alertDialog(title, message, true, create_btn_text, cancel_btn_text, -1, isCancelable, listener);
    }

    /**
     * Passes the button layout and the color flag a through, and keeps the dialog cancelable.
     */
    public void alertDialog(String title, String message, boolean isHorizontalinButtons, String create_btn_text, String cancel_btn_text, final int a, final AlertDialogListener listener) {
        alertDialog(title, message, isHorizontalinButtons, create_btn_text, cancel_btn_text, a, true, listener);
    }

    /**
     * Builds a dialog from alert_dialog_layout. A null title, message or button text hides the
     * matching view instead of setting it. The message is rendered as HTML, using compact mode on
     * Android N and above.
     */
    public void alertDialog(String title, String message, boolean isHorizontalinButtons, String create_btn_text, String cancel_btn_text, final int a, boolean isCancelable, final AlertDialogListener listener) {
        try {

            Dialog alertDialog = new Dialog(activity);
            alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            alertDialog.setContentView(R.layout.alert_dialog_layout);
            alertDialog.setCancelable(isCancelable);
            alertDialog.show();

            Button create_tv = alertDialog.findViewById(R.id.create_tv);
            Button cancel_tv = alertDialog.findViewById(R.id.cancel_tv);
            TextView tv_title = alertDialog.findViewById(R.id.textView9);
            TextView tv_text = alertDialog.findViewById(R.id.text);

            // In vertical mode, the vertical button group is shown and both button variables are
            // rebound to its buttons. Texts and listeners then go to those buttons, and the
            // horizontal pair stays untouched.
            if (!isHorizontalinButtons) {

                View buttons_vertical_layout = alertDialog.findViewById(R.id.buttons_vertical);
                buttons_vertical_layout.setVisibility(View.VISIBLE);

                cancel_tv = alertDialog.findViewById(R.id.cancel_tv_vertical);
                create_tv = alertDialog.findViewById(R.id.create_tv_vertical);
            }

            if (title != null)
                tv_title.setText(title);
            else
                tv_title.setVisibility(View.GONE);

            if (message != null) {
                if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.N)
                    tv_text.setText(Html.fromHtml(message,Html.FROM_HTML_MODE_COMPACT));
                else
                    tv_text.setText(Html.fromHtml(message));
            }

            else
                tv_text.setVisibility(View.GONE);

            if (create_btn_text != null)
                create_tv.setText(create_btn_text);
            else
                create_tv.setVisibility(View.GONE);

            // The listener is wired even when the button is hidden, so it only fires if some other
            // code makes the button visible again.
            create_tv.setOnClickListener(v -> listener.positiveListener(alertDialog));

            if (cancel_btn_text != null)
                cancel_tv.setText(cancel_btn_text);
            else
                cancel_tv.setVisibility(View.GONE);

            // Any value other than -1 recolors the cancel text with the fixed color.
            if (a != -1)
                cancel_tv.setTextColor(Color.parseColor("#FF4646"));
            cancel_tv.setOnClickListener(v -> listener.negativeListener(alertDialog));

        } catch (Exception e) {
            // Any failure while building the dialog, such as a view missing from the layout, is
            // only logged at info level, with the exception text as the tag.
            Log.i(e.toString(), "");
        }
    }

    /**
     * Folds Turkish letters and their plain uppercase forms to lowercase ASCII, then lowercases
     * the rest with the root locale. For example, "ŞİŞLİ" becomes "sisli" and "Güneş" becomes
     * "gunes".
     */
    public String trCharReplace(String string){
        // İ has to be replaced explicitly, because lowercasing it with Locale.ROOT gives i
        // followed by a combining dot rather than a plain i.
        string = string.replaceAll("İ","i").replaceAll("ı","i").replaceAll("I","i").replaceAll("Ö","o").replaceAll("ö","o").replaceAll("O","o");
        string = string.replaceAll("ü","u").replaceAll("u","u").replaceAll("Ü","u").replaceAll("U","u").replaceAll("Ç","c").replaceAll("ç","c").replaceAll("C","c");
        string = string.replaceAll("Ğ","g").replaceAll("ğ","g").replaceAll("G","g");
        string = string.replaceAll("Ş","s").replaceAll("ş","s").replaceAll("S","s");

        return string.toLowerCase(Locale.ROOT);
    }

    /**
     * Exact, case-sensitive matches on three names; the terminal prefix is matched anywhere in the
     * name through contains. A null name throws NullPointerException.
     */
    public boolean isSystemFolder(String klasorAdi) {
        return klasorAdi.equals("Cihaz Yedekleri") || klasorAdi.contains("DivvyDriveTerminal-") || klasorAdi.equals("DivvyFileRequest") || klasorAdi.equals("DivvyMail");
    }

    /**
     * Picks the image for a list row. Folders get a folder drawable, photos and videos get a
     * server thumbnail or a locally cached upload file, and other types get a drawable named after
     * their extension. Every drawable is looked up by name at runtime.
     */
    public void setFileImage(ImageView iv, com.miralix.android.divvydrive.File dosya, File_Folder klasor) {
        String dosyaAdi = "", dosyaTuru = "", thumbnailYolu = "", fileID = "";
        boolean paylasildiMi = false;
        // A file takes priority over a folder. When both are null, every field stays empty, so the
        // folder branch runs with the plain "folder" icon.
        if (dosya != null) {
            dosyaAdi = dosya.getAdi();
            dosyaTuru = dosya.getDosyaTuru();
            thumbnailYolu = dosya.getThumbnailYoluForImage();
            fileID = dosya.getFileID();
        } else if (klasor != null) {
            dosyaAdi = klasor.getAdi();
            dosyaTuru = klasor.getDosyaTuru();
            thumbnailYolu = klasor.getThumbnailYolu();
            paylasildiMi = klasor.isPaylasildiMi();
            fileID = klasor.getId();
        }
        // In the DijitalKasa build, every name-based lookup gets the suffix "_dijitalkasa", so
        // "pdf" becomes "pdf_dijitalkasa".
        String turKontrol = "";
        if (activity.getString(R.string.app_type).equals("DijitalKasa")) {
            turKontrol = "_" + activity.getString(R.string.app_type).toLowerCase(Locale.ROOT);
        }
        if (dosyaTuru.equals("")) {

            //gri renkli klasör ikonu yer alan klasör isimleri
            String iconName = "folder" + turKontrol;

            // This check also lists DivvyOutlookAttach, which isSystemFolder does not. The gray
            // icon wins over the shared icon, and the shared icon gets no suffix.
            if (dosyaAdi.equals("Cihaz Yedekleri") || dosyaAdi.contains("DivvyDriveTerminal-") || dosyaAdi.equals("DivvyFileRequest") || dosyaAdi.equals("DivvyMail") || dosyaAdi.equals("DivvyOutlookAttach")) {
                iconName = "folder_gray" + turKontrol;
            } else if (paylasildiMi) {
                iconName = "folder_shared";
            }

            // getIdentifier returns 0 when no drawable has that name. The folder fallback
            // "unknown" has no suffix.
            int resId = activity.getResources().getIdentifier(iconName, "drawable", activity.getPackageName());
            if (resId == 0) {
                resId = activity.getResources().getIdentifier("unknown", "drawable", activity.getPackageName());
            }
            Glide.with(activity).load(resId).into(iv);
        } else {
            String dosyaTuruLower = dosyaTuru.toLowerCase(Locale.ROOT);
            String mediaType = getMedyaTuru(dosyaTuruLower);

            //resim ve video dosya tipleri için thumbnail göster
            if (mediaType.equals("Fotoğraf") || mediaType.equals("Video")) {
                // The literal text "null" counts as no thumbnail, just like null or an empty
                // string.
                if (thumbnailYolu != null && !thumbnailYolu.equals("null") && !thumbnailYolu.equals("")) {
                    // Once the server has a thumbnail, the locally cached upload entry for this id
                    // is removed, so later calls load the URL only.
                    UploadThumbnailTemp.getInstance().remove(fileID); //thumbnail hazır ise bunun geçici dosyasını silmek için
                    Picasso.get().load(thumbnailYolu).into(iv);
                } else {
                    // Without a server thumbnail, the image comes from the file cached at upload
                    // time, if one is registered under this id.
                    UploadThumbnailTemp.UploadThumbnailTempClass uploadThumbnailTempClass = UploadThumbnailTemp.getInstance().get(fileID);
                    // With no cached entry, the icon is the extension drawable, such as "jpg" or
                    // "mp4". It has no "unknown" fallback, so the resource id may be 0.
                    if (uploadThumbnailTempClass == null && (mediaType.equals("Fotoğraf") || mediaType.equals("Video") || mediaType.equals("Ses"))) {
                        iv.setImageResource(activity.getResources().getIdentifier(dosyaTuruLower + turKontrol, "drawable", activity.getPackageName()));
                    } else if (mediaType.equals("Video")) {
                        // Cached videos are loaded from their file with Glide and cached photos
                        // with Picasso.
                        File f = new File(uploadThumbnailTempClass.getPath());
                        Glide.with(activity).load(f).into(iv);
                    } else if (mediaType.equals("Fotoğraf")) {
                        File f = new File(uploadThumbnailTempClass.getPath());
                        Picasso.get().load(f).into(iv);
                    }
                }
            } else {
                //pdf, rtf vb. gibi diğer formatlar
                if (dosyaTuruLower.equals("3gp")) {
                    dosyaTuruLower = "_" + dosyaTuruLower;
                }

                // Everything that is not a photo or a video resolves to a drawable named after its
                // extension, with the "unknown" drawable as the fallback.
                int resourceID = activity.getResources().getIdentifier(dosyaTuruLower + turKontrol, "drawable", activity.getPackageName());

                if (resourceID == 0) {
                    resourceID = activity.getResources().getIdentifier("unknown" + turKontrol, "drawable", activity.getPackageName());
                }
                if (resourceID != -1 && resourceID != 0 && !dosyaTuruLower.equals("xls") && !dosyaTuruLower.equals("xlsx") && !dosyaTuruLower.equals("ppt")
                        && !dosyaTuruLower.equals("txt") && !dosyaTuruLower.equals("doc") && !dosyaTuruLower.equals("docx") && !dosyaTuruLower.equals("rar")) {
                    dosyaTuruLower.equals("pdf");
                }
                Glide.with(activity).load(resourceID).into(iv);
            }

        }
    }

    /**
     * Simpler variant for metadata rows. Only jpg, jpeg, png and bmp get a thumbnail; every other
     * type gets a named drawable.
     */
    public void setFileImage(ImageView iv, clsDosyaMetaData klasor) {
        String dosyaAdi = "", dosyaTuru = "", thumbnailYolu = "";

        // A non-empty type marks the row as a file; otherwise the row is a folder and only its
        // name is read, leaving the thumbnail empty.
        if (klasor.getDosyaTuru() != null && !klasor.getDosyaTuru().equals("")) {
            dosyaAdi = klasor.getDosyaAdi();
            dosyaTuru = klasor.getDosyaTuru();
            thumbnailYolu = klasor.getThumbnailYolu();
        } else {
            dosyaAdi = klasor.getKlasorAdi();
        }
        String turKontrol = "";
        if (activity.getString(R.string.app_type).equals("DijitalKasa")) {
            turKontrol = "_" + activity.getString(R.string.app_type).toLowerCase(Locale.ROOT);
        }
        // The plain folder icon gets no suffix, only the gray one does, and a missing drawable is
        // not replaced with a fallback here.
        if (dosyaTuru != null && dosyaTuru.equals("")) {

            //gri renkli klasör ikonu yer alan klasör isimleri
            String iconName = "folder";

            if (dosyaAdi.equals("Cihaz Yedekleri") || dosyaAdi.contains("DivvyDriveTerminal-") || dosyaAdi.equals("DivvyFileRequest") || dosyaAdi.equals("DivvyMail")) {
                iconName = "folder_gray" + turKontrol;
            }

            int resId = activity.getResources().getIdentifier(iconName, "drawable", activity.getPackageName());

            Glide.with(activity).load(resId).into(iv);
        } else {
            String dosyaTuruLower = dosyaTuru.toLowerCase(Locale.ROOT);

            //resim ve video dosya tipleri için thumbnail göster
            if (dosyaTuruLower.equals("jpg") || dosyaTuruLower.equals("jpeg") || dosyaTuruLower.equals("png") || dosyaTuruLower.equals("bmp")) {
                // The thumbnail path is loaded as given, with no null or "null" check.
                Picasso.get().load(thumbnailYolu).into(iv);
            } else {
                //pdf, rtf vb. gibi diğer formatlar
                if (dosyaTuruLower.equals("3gp")) {
                    // Android resource names cannot start with a digit, so the 3gp icon is looked
                    // up as "_3gp".
                    dosyaTuruLower = "_" + dosyaTuruLower;
                }

                int resourceID = activity.getResources().getIdentifier(dosyaTuruLower + turKontrol, "drawable", activity.getPackageName());

                if (resourceID == 0) {
                    resourceID = activity.getResources().getIdentifier("unknown" + turKontrol, "drawable", activity.getPackageName());
                }
                // Set directly rather than through Glide.
                iv.setImageResource(resourceID);
            }

        }


    }

    /**
     * A download is stored locally under the controller's download folder as id-name; id 42 with
     * name "a.pdf" maps to "42-a.pdf". Any exception while building the path reports the file as
     * absent.
     */
    public boolean dosyaCihazdaMevcutMu(File_Folder fileFolder) {
        File file;
        try {
            file = new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath(), fileFolder.getId() + "-" + fileFolder.getAdi());

            return file.exists();
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Uses the same id-name path as dosyaCihazdaMevcutMu and returns File.delete's result, which
     * is false when the file is not there. Exceptions are not caught here.
     */
    public boolean dosyayiCihazdanSil(File_Folder fileFolder) {
        File file;
        file = new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath(), fileFolder.getId() + "-" + fileFolder.getAdi());
        return file.delete();
    }

    /**
     * Counts each switch from whitespace to non-whitespace. Starting in the whitespace state
     * counts a leading word, so "  hi there " gives 2, and an empty string gives 0.
     */
    public long wordCount(final String words) {
        boolean isPrevWhiteSpace = true;
        long wordCount = 0;
        for (int i = 0; i < words.length(); i++) {
            final boolean isCurrWhiteSpace = Character.isWhitespace(words.charAt(i));
            if (isPrevWhiteSpace && !isCurrWhiteSpace) {
                wordCount++;
            }
            isPrevWhiteSpace = isCurrWhiteSpace;
        }
        return wordCount;
    }

    /**
     * Shows a permission warning with a button. Tapping the button opens this app's system details
     * screen, in a new task, so the user can grant permissions there.
     */
    public void goPermissionSettingsScreen(Sneaker sneaker) {
        sneaker.warning(null, CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.require_permission), true, true, false, "İzin Ver", true, new Sneaker.SneakerListener() {
            @Override
            public void onButtonClick(com.irozon.sneaker.Sneaker sneaker1) {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", activity.getPackageName(), null));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Validates an 11-digit national ID checksum. For 10000000146: the sum of digits 1, 3, 5, 7
     * and 9 is 2, the sum of digits 2, 4, 6 and 8 is 0, 2*7 - 0 = 14 ends in 4, which matches the
     * tenth digit, and the first ten digits sum to 6, which matches the last digit.
     */
    public boolean TcKimlikKontrol(String tc) {
        if (tc.length() < 11)
            return false;

        if (tc.startsWith("0"))
            return false;

        char[] tckimlik_char = tc.toCharArray();
        int[] tckimlik_int = new int[tckimlik_char.length];
        int i;
        int k = 0;
        int toplam = 0;
        int tek = 0;
        int cift = 0;
        int kt = 0;
        int sondan1 = 0;

        // Every character must be a digit, or Integer.parseInt throws NumberFormatException.
        // Longer input is parsed whole, but only the first 11 digits are checked.
        for (i = 0; i<tckimlik_char.length; i++)
            tckimlik_int[i] = Integer.parseInt(""+tckimlik_char[i]);

        // The last digit must be even.
        sondan1= tckimlik_int[10] % 2;

        if (sondan1 != 0)
            return false;

        // tek sums the digits at even indexes 0 to 8, cift those at odd indexes 1 to 7.
        for (k = 0; k < 9; k++)
        {
            toplam = toplam + tckimlik_int[k];
            if (k % 2 == 0)
                tek = tek + tckimlik_int[k];
            else
                cift = cift + tckimlik_int[k];
        }

        // The first ten digits are summed; for 19090909018 they give 38, so the last digit has to
        // be 8.
        kt = toplam + tckimlik_int[9];

        // floorMod keeps the remainder in 0..9 when (tek*7 - cift) is negative, as for
        // 19090909018: 1*7 - 36 = -29 gives 1.
        if (Math.floorMod((tek * 7) - cift, 10) != tckimlik_int[9])
            return false;

        if (kt % 10 != tckimlik_int[10])
            return  false;

        return true;
    }

    /**
     * Dims and disables menu rows the current user lacks permission for, reading the static
     * Giris_Sayfasi.kullaniciYetkileri, which must be set beforehand.
     */
    public void kullaniciYetkiKontrolu(Dialog dialog, boolean isFile) {
        List<View> disableLinearLayouts = new ArrayList();

        // File menus and folder menus use different row ids. With a null dialog, no rows are
        // touched and only the add-button check below runs.
        if (dialog != null && isFile) {
            if (!Giris_Sayfasi.kullaniciYetkileri.getKlasorAdiniDegistirme()) {
                disableLinearLayouts.add(dialog.findViewById(R.id.rename_tv));
            }
            if (!Giris_Sayfasi.kullaniciYetkileri.getKurumIciDosyaPaylasimi()) {
                disableLinearLayouts.add(dialog.findViewById(R.id.share_tv));
            }
            if (!Giris_Sayfasi.kullaniciYetkileri.getLinkleDosyaPaylasimi()) {
                disableLinearLayouts.add(dialog.findViewById(R.id.sendlink_tv));
            }
            if (!Giris_Sayfasi.kullaniciYetkileri.getDosyaTasima()) {
                disableLinearLayouts.add(dialog.findViewById(R.id.move_tv));
            }
            if (!Giris_Sayfasi.kullaniciYetkileri.getDosyaVersiyonlariniGorebilme()) {
                disableLinearLayouts.add(dialog.findViewById(R.id.file_versions_tv));
            }
            if (!Giris_Sayfasi.kullaniciYetkileri.getDosyaGecmisiniGorebilme()) {
                disableLinearLayouts.add(dialog.findViewById(R.id.history_tv));
            }
            if (!Giris_Sayfasi.kullaniciYetkileri.getDosyaSilme()) {
                disableLinearLayouts.add(dialog.findViewById(R.id.delete_tv));
                disableLinearLayouts.add(dialog.findViewById(R.id.permanent_delete_tv));
            }
            if (!Giris_Sayfasi.kullaniciYetkileri.getDosyaMetaDataBilgileriniGorebilme()) {
                disableLinearLayouts.add(dialog.findViewById(R.id.file_information_tv));
            }
        } else if (dialog != null) {
            if (!Giris_Sayfasi.kullaniciYetkileri.getKlasorAdiniDegistirme()) {
                disableLinearLayouts.add(dialog.findViewById(R.id.yeniden_adlandir_tv));
            }
            if (!Giris_Sayfasi.kullaniciYetkileri.getKlasorTasima()) {
                disableLinearLayouts.add(dialog.findViewById(R.id.move_tv));
            }
            if (!Giris_Sayfasi.kullaniciYetkileri.getKlasoruGorebilenKullanicilariListeleyebilme()) {
                disableLinearLayouts.add(dialog.findViewById(R.id.access_of_users_tv));
            }
            if (!Giris_Sayfasi.kullaniciYetkileri.getKlasorSilme()) {
                disableLinearLayouts.add(dialog.findViewById(R.id.delete_tv));
                disableLinearLayouts.add(dialog.findViewById(R.id.permanent_delete_tv));
            }
            if (!Giris_Sayfasi.kullaniciYetkileri.getKlasorMetaBilgileriniGorebilme()) {
                disableLinearLayouts.add(dialog.findViewById(R.id.ozellikler_linear_tv));
            }
        }

        // Rows drop to 20% opacity and stop taking clicks. They are never re-enabled here.
        for (int k = 0; k < disableLinearLayouts.size(); k++){
            disableLinearLayouts.get(k).setAlpha(0.2f);
            disableLinearLayouts.get(k).setEnabled(false);
        }

        // Runs for every call, whatever dialog is passed; the shared MainActivity.fab must already
        // exist.
        if (!Giris_Sayfasi.kullaniciYetkileri.getDosyaEkleme()) {
            MainActivity.fab.hide();
        }
    }

    public String getEmailsString(EditText editText){
        String allLines = String.valueOf(editText.getText());
        String email = "";

        String[] emailArray = allLines.replaceAll("\\s+", "").split(",|;");
        for(int i = 0; i < emailArray.length; i++){
            if(i < emailArray.length - 1)
                email += emailArray[i] + ";";
            else
                email += emailArray[i];
        }
        return email;
    }

    /**
     * Splits the text the same way as getEmailsString and requires every part to match. Empty
     * input yields one empty part, which fails, so it returns false.
     */
    public boolean validateEmail(String mail) {
        String allLines = String.valueOf(mail);
        allLines = allLines.replaceAll("\\s+", "");
        String[] emailArray = allLines.split(",|;");
        for(int i = 0; i < emailArray.length; i++){
            String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@" + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
            Pattern pattern = Pattern.compile(EMAIL_PATTERN);
            Matcher matcher = pattern.matcher(emailArray[i]);
            if(!matcher.matches()) return false;
        }
        return true;
    }

    /**
     * Encodes the UTF-8 bytes with Base64.DEFAULT, which inserts line breaks into long output and
     * ends with a newline.
     */
    public String base64Encode(String text) {
        byte[] data = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                data = text.getBytes(StandardCharsets.UTF_8);
            } else {
                data = text.getBytes("UTF-8");
            }
        } catch (Exception e) {
            Log.i("error", e.toString());
        }
        return Base64.encodeToString(data, Base64.DEFAULT);
    }

    /**
     * Base64.decode throws IllegalArgumentException on malformed input. Otherwise the bytes are
     * read back as UTF-8.
     */
    public String base64Decode(String text) {
        byte[] data = Base64.decode(text, Base64.DEFAULT);
        String results = "";
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                results = new String(data, StandardCharsets.UTF_8);
            } else{
                results = new String(data, "UTF-8");
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return results;
    }

    /**
     * Encrypts with CryptLib, using a key produced by CryptLib.SHA256 from a fixed string together
     * with a fixed IV. Any exception is swallowed and "" is returned.
     */
    public  String encrypt(final String plainText) {
        CryptLib _crypt = null;
        String results = "";
        try {
            _crypt = new CryptLib();
            results = _crypt.encrypt(plainText, CryptLib.SHA256("YOUR_CRYPT_KEY", 32), "YOUR_CRYPT_IV");
        } catch (Exception ex) {
        }
        return results;
    }

    /**
     * Uses the same key and IV as encrypt. On any failure it returns "".
     */
    public  String decrypt(final String cryptText) {
        CryptLib _crypt = null;
        String results = "";
        try {
            _crypt = new CryptLib();
            results = _crypt.decrypt(cryptText, CryptLib.SHA256("YOUR_CRYPT_KEY", 32), "YOUR_CRYPT_IV");
        } catch (Exception ex) {
        }
        return results;
    }

    /**
     * Base64-encodes first, then encrypts the Base64 text.
     */
    public  String encryptToBase64(final String cryptText) {
        return encrypt(base64Encode(cryptText));
    }

    /**
     * Reverses encryptToBase64: decrypts first, then Base64-decodes the result.
     */
    public  String decryptToBase64(final String base64Text) {
        return base64Decode(decrypt(base64Text));
    }

    /**
     * Forces Turkish both as the JVM default locale and on the shared activity's base resources.
     * From then on, default-locale formatting and lowercasing elsewhere follow Turkish rules.
     */
    public static void setLocale() {
        final Locale locale = new Locale("tr", "TR");
        final Configuration configuration = new Configuration(activity.getResources().getConfiguration());
        Locale.setDefault(locale);
        configuration.setLocale(locale);
        activity.getBaseContext().getResources().updateConfiguration(configuration, activity.getBaseContext().getResources().getDisplayMetrics());
    }

    /**
     * Adds one random character from each enabled class first, in the order upper, lower, digit,
     * special, then fills up to passwordLength from the union. For length 8 with upper and digit,
     * that is a letter and a digit, then six characters from 36. The result is not shuffled.
     */
    public String generateRandomPassword(int passwordLength, boolean hasUpperCase, boolean hasLowerCase, boolean hasDigit, boolean hasSpecialChars) {
        SecureRandom random = new SecureRandom();
        StringBuilder sb = new StringBuilder(passwordLength);
        String allowedChars = "";


        if (hasUpperCase) {
            allowedChars += "ABCDEFGHIJKLMNOPQRSTUVWXYZ";
            sb.append("ABCDEFGHIJKLMNOPQRSTUVWXYZ".charAt(random.nextInt(26))); // Büyük harf ekle
        }
        if (hasLowerCase) {
            allowedChars += "abcdefghijklmnopqrstuvwxyz";
            sb.append("abcdefghijklmnopqrstuvwxyz".charAt(random.nextInt(26))); // Küçük harf ekle
        }
        if (hasDigit) {
            allowedChars += "0123456789";
            sb.append("0123456789".charAt(random.nextInt(10))); // Rakam ekle
        }
        if (hasSpecialChars) {
            allowedChars += "!@#$%^&*()_-+=<>?/{}~|";
            sb.append("!@#$%^&*()_-+=<>?/{}~|".charAt(random.nextInt(22))); // Özel karakter ekle
        }


        // If passwordLength is smaller than the number of enabled classes, the loop never runs and
        // the result is longer than asked. With no class enabled and a positive length, nextInt(0)
        // throws IllegalArgumentException.
        for (int i = sb.length(); i < passwordLength; i++) {
            sb.append(allowedChars.charAt(random.nextInt(allowedChars.length())));
        }

        return sb.toString();
    }

    /**
     * True when passvalue reaches 3. For example, "Abc!1234" scores one point each for a special
     * character, a digit, and upper plus lower case. A password longer than 15 characters gets a
     * fourth point.
     */
    public boolean isPasswordValidity(String password) {
        // Check the strength of the password
        int passvalue = 0;
        if (password.length() < 8) {
            return false;
        } else {
            boolean specialCharacter = false;
            boolean hasNumber = false;
            boolean hasUpper = false;
            boolean hasLower = false;

            // Each character feeds at most one branch, in the order special, digit, then letter
            // case. Once a class is found, later characters of that class fall through to the case
            // branch, where only letters count.
            for (int i = 0; i < password.length(); i++) {
                char c = password.charAt(i);

                if (!specialCharacter && !Character.isLetterOrDigit(c)) {
                    specialCharacter = true;
                    passvalue++;
                } else if (!hasNumber && Character.isDigit(c)) {
                    hasNumber = true;
                    passvalue++;
                } else if (!(hasUpper && hasLower)) {

                    if (Character.isUpperCase(c)) {
                        hasUpper = true;
                    } else if (Character.isLowerCase(c)) {
                        hasLower = true;
                    }
                    if (hasUpper && hasLower) {
                        passvalue++;
                    }
                }
            }

            // A 16-character password of lowercase letters and digits scores the digit point and
            // the length point but no case point, so it fails with 2.
            final boolean veryLong = password.length() > 15;

            if (veryLong) {
                passvalue++;
            } else if (password.length() < 8) {
                passvalue = 0;
            }
        }
        if(passvalue >= 3) return true;
        return false;
    }

    /**
     * Grabs one frame through the URL-style setDataSource, passing an empty header map. Any
     * exception is printed and rethrown as a Throwable carrying its message. The retriever is
     * released on every path.
     */
    public static Bitmap retriveVideoFrameFromVideo(String videoPath) throws Throwable {
        Bitmap bitmap = null;
        MediaMetadataRetriever mediaMetadataRetriever = null;
        try {
            mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(videoPath, new HashMap());

            // Retrieves a representative frame
            bitmap = mediaMetadataRetriever.getFrameAtTime();
            return bitmap;
        } catch (Exception e) {
            e.printStackTrace();
            throw new Throwable("Exception in retriveVideoFrameFromVideo(String videoPath)" + e.getMessage());
        } finally {
            if (mediaMetadataRetriever != null) {
                mediaMetadataRetriever.release();
            }
        }
    }
    /**
     * Sorts an extension into "Fotoğraf", "Video", "Ses" or "" for any other type. setFileImage
     * and medyaDosyasiMi compare against these exact strings.
     */
    public static String getMedyaTuru(String dosyaTuruLower){
        dosyaTuruLower = dosyaTuruLower.toLowerCase(Locale.ROOT);

        if(dosyaTuruLower.equals("jpg") || dosyaTuruLower.equals("jpeg") || dosyaTuruLower.equals("png") || dosyaTuruLower.equals("bmp") || dosyaTuruLower.equals("gif") || dosyaTuruLower.equals("heıc")   || dosyaTuruLower.equals("heic") || dosyaTuruLower.equals("tif") || dosyaTuruLower.equals("psd")){
            return "Fotoğraf";
        }else if(dosyaTuruLower.equals("3gp") || dosyaTuruLower.equals("mpg") || dosyaTuruLower.equals("mpeg") || dosyaTuruLower.equals("mpe") || dosyaTuruLower.equals("mp4") || dosyaTuruLower.equals("avi") || dosyaTuruLower.equals("mov")){
            return "Video";
        }else if(dosyaTuruLower.equals("mp3") || dosyaTuruLower.equals("m4a")){
            return "Ses";
        }

        return "";
    }
    /**
     * True for any of the three media kinds; anything else, including an empty type, is false.
     */
    public boolean medyaDosyasiMi(String dosyaTuru){
        return getMedyaTuru(dosyaTuru).equals("Fotoğraf") || getMedyaTuru(dosyaTuru).equals("Video") || getMedyaTuru(dosyaTuru).equals("Ses");
    }

    /**
     * Binary units with one decimal: 1536 gives "1.5 KB" and 500 gives "0.5 KB". Sizes under 1 MB
     * are always shown in KB, and 1024^5 bytes or more returns "".
     */
    public static String getStringSizeLengthFile(long size) {

        // DecimalFormat takes its symbols from the default locale, so after setLocale the
        // separator is a comma, as in "1,5 KB".
        DecimalFormat df = new DecimalFormat("0.0");

        float sizeKb = 1024.0f;
        float sizeMb = sizeKb * sizeKb;
        float sizeGb = sizeMb * sizeKb;
        float sizeTerra = sizeGb * sizeKb;


        if (size < sizeMb)
            return df.format(size / sizeKb) + " KB";
        else if (size < sizeGb)
            return df.format(size / sizeMb) + " MB";
        else if (size < sizeTerra)
            return df.format(size / sizeGb) + " GB";
        else if (size < sizeTerra * sizeKb)
            return df.format(size / sizeTerra) + " TB";

        return "";
    }

    /**
     * Takes the extension from a URL-style path and maps it through MimeTypeMap. The result is
     * null when no type is known.
     */
    public static String getMimeType(String filePath) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(filePath);
        String mimeType = null;
        if (extension != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return mimeType;
    }

    /**
     * Hides the keyboard for whatever view has focus in the shared activity; nothing happens when
     * no view has focus.
     */
    public void HideKeyboard() {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Uses the given view's window token instead, for cases where focus is not set; a null view
     * does nothing.
     */
    public void HideKeyboard(View view) {
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Rounds half up. At density 2.625, 10 dp gives 26.25 + 0.5 = 26.75, which truncates to 26.
     */
    public int dpToPx(int dp) {
        float density = activity.getResources().getDisplayMetrics().density;
        return (int) ((float) dp * density + 0.5f);
    }
    /**
     * Exact, case-sensitive name match that stops at the first hit. An empty list returns false.
     */
    public boolean klasorAdiVarMi(ArrayList<File_Folder> file_folderArrayList, String klasorAdi) {
        boolean esitlikVarMi = false;
        for (int i = 0; i < file_folderArrayList.size(); i++) {
            if (file_folderArrayList.get(i).getAdi().equals(klasorAdi)) {
                esitlikVarMi = true;
                break;
            }
        }
        return esitlikVarMi;
    }
    /**
     * Grants access through the controller, builds a FileProvider Uri and picks a MIME type by
     * substring tests on the lowercased path, in a fixed order. Because contains is used, ".docx"
     * already matches ".doc" and ".xlsx" matches ".xls", and ".png" is sent as image/jpeg.
     */
    public void openFile(File url) {
        File permittedFile = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(url);
        // FileProvider.getUriForFile throws IllegalArgumentException unless this authority and the
        // file's folder are declared for the provider.
        Uri uri = FileProvider.getUriForFile(activity, "com.miralix.android.arabicadrive.provider", permittedFile);
        String urls = url.toString().toLowerCase(Locale.ROOT);
        Intent intent = new Intent(Intent.ACTION_VIEW);

        // Pick the intent (mime) type by comparing the path with known extensions,
        // so Android knows which application to use to open the file
        if (urls.contains(".doc") || urls.contains(".docx")) {
            // Word document
            intent.setDataAndType(uri, "application/msword");
        } else if (urls.contains(".pdf")) {
            // PDF file
            intent.setDataAndType(uri, "application/pdf");
        } else if (urls.contains(".ppt") || urls.contains(".pptx")) {
            // Powerpoint file
            intent.setDataAndType(uri, "application/vnd.ms-powerpoint");
        } else if (urls.contains(".xls") || urls.contains(".xlsx")) {
            // Excel file
            intent.setDataAndType(uri, "application/vnd.ms-excel");
        } else if (urls.contains(".zip")) {
            // ZIP file
            intent.setDataAndType(uri, "application/zip");
        } else if (urls.contains(".rar")) {
            // RAR file
            intent.setDataAndType(uri, "application/x-rar-compressed");
        } else if (urls.contains(".rtf")) {
            // RTF file
            intent.setDataAndType(uri, "application/rtf");
        } else if (urls.contains(".wav") || urls.contains(".mp3")) {
            // Audio file
            intent.setDataAndType(uri, "audio/x-wav");
        } else if (urls.contains(".gif")) {
            // GIF file
            intent.setDataAndType(uri, "image/gif");
        } else if (urls.contains(".jpg") || urls.contains(".jpeg") || urls.contains(".png")) {
            // Image file
            intent.setDataAndType(uri, "image/jpeg");
        } else if (urls.contains(".txt")) {
            // Text file
            intent.setDataAndType(uri, "text/plain");
        } else if (urls.contains(".3gp") || urls.contains(".mpg") || urls.contains(".mpeg") || urls.contains(".mpe") || urls.contains(".mp4") || urls.contains(".avi") || urls.contains(".mov") || urls.contains(".m4v")) {
            // Video files
            intent.setDataAndType(uri, "video/*");
        } else if (urls.contains(".vcf")) {
            intent.setDataAndType(uri, "text/x-vcard");
        } else {
            intent.setDataAndType(uri, "*/*");
        }
        // The read grant lets the receiving app open the content Uri. NEW_TASK is added as well,
        // and startActivity is not guarded, so a missing viewer throws ActivityNotFoundException
        // to the caller.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);
    }
}
