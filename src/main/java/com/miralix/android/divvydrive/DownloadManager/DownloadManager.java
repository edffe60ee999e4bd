/*
 * Downloads one remote file in parts over HTTPS, appends each part to a local file, and then
 * either opens the file or reports that it is done. Each constructor starts a DownloadFile
 * AsyncTask on the thread pool. Its doInBackground asks the service for the file's part IDs and
 * calls downloadFileService for each part in order; if a part fails, parcaGeriAl trims the local
 * file back to its length before that part. Progress goes through updateProgress to one of two
 * dialogs, and the dosyayiAc flag picks which one. The same flag decides whether onPostExecute
 * opens the file or calls dosyaYuklendi.
 */
package com.miralix.android.divvydrive.DownloadManager;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.X509TrustManagerExtensions;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valranix.appconnect.sdk.apm.APMRecord;
import com.valranix.appconnect.sdk.apm.HttpCallRecordBuilder;
import com.valranix.appconnect.sdk.apm.NetworkErrorRecordBuilder;
import com.valranix.appconnect.sdk.core.event.Event;
import com.valranix.appconnect.sdk.core.event.EventBuilder;
import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;
import com.miralix.android.divvydrive.u130ndirilenler_Sayfasu131.DownloadFragment;
import com.miralix.android.divvydrive.u130ndirilenler_Sayfasu131.DownloadedFile;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.URL;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadManager {

    /**
     * Inner (non-static) task, so it reads the outer activity, banaPaylasilanMi, fileSize and
     * dialog fields. ParcaNo counts the parts written so far and indexes DosyaParcaIDleri, which
     * holds the part IDs from the latest file-info response.
     */
    public class DownloadFile extends AsyncTask <String,Void,String> {
        private File_Folder Dosya;
        private int ParcaNo = 0;
        private ArrayList<String> DosyaParcaIDleri = new ArrayList<>();

        public DownloadFile(File_Folder f) {
            this.Dosya = f;
        }

        @Override
        protected String doInBackground(String... strings) {

            // The begin event is sent only when the kurum_id resource equals this constant. For a
            // new manager fileSize is still 0 here, because only downloadFileService assigns it.
            if (activity.getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")){
                event = new EventBuilder("BeginDownload")
                        .addAttributes("DosyaBoyutu", fileSize)
                        .build();
                AppConnectController.getInstance().customEvent(activity, event);
            }

            // dosyaParcaSayisi turns the byte size into a count of 1 MiB parts, and the loop runs
            // until ParcaNo reaches that count. Each pass fetches the ID list again and continues
            // from the current ParcaNo.
            while (dosyaParcaSayisi(Dosya.getGercekBoyut()) > ParcaNo) {
                //Dosyanın kendisine ait idlendifter alınıyor.
                String params_for_dosya_ids = Ticket.getInstance(activity).getWholeTicket() + "~" //1st param
                                                + Ticket.getInstance(activity).getKullaniciId() + "~" //2nd param
                                                + Dosya.getId() + "~" //3rd param
                        + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT) + "~" //4th param
                        + banaPaylasilanMi; //5th param

                // The info request is a tilde-joined string of ticket, user ID, file ID,
                // upper-case language code and the shared-with-me flag. The reply is parsed as
                // JSON by JsonParseParcaID.
                String Response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaBilgileriGetir(),params_for_dosya_ids);

                // An empty response ends the download without moving ParcaNo forward. The check
                // at the end then returns "false".
                if (Response.equals(""))
                    break;

                //Dosyanın idleri Parce ediliyor.
                DosyaParcaIDleri = JsonParseParcaID(Response);

                // An empty list also comes back when the JSON cannot be parsed. Breaking here
                // leaves the size at 0, so the final check returns "false".
                if (DosyaParcaIDleri.size()<=0)
                    break;

                // Runs through the returned IDs in order. A part that fails twice keeps ParcaNo
                // where it is, so the same ID is tried again on the next pass of this loop.
                while (DosyaParcaIDleri.size() > ParcaNo) {

                    // The fifth field is "true" only for the last index, through sonParcaMi. The
                    // shared-with-me flag is sent again as the eighth field.
                    String params = Ticket.getInstance(activity).getWholeTicket() + "~" //1st param
                                    + Ticket.getInstance(activity).getKullaniciId() + "~" //2nd param
                                    + Dosya.getId() + "~" //3rd param
                                    + DosyaParcaIDleri.get(ParcaNo) + "~" //4th param
                                    + sonParcaMi(ParcaNo, DosyaParcaIDleri.size()) + "~" //5th param
                                    + Ticket.getInstance(activity).getMyDivvyDriveParam() + "~" //6th param
                    + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT) + "~" //7th param
                    + banaPaylasilanMi; //8th param

                    Log.i("params", DosyaParcaIDleri.get(ParcaNo));

                    if (!isCancelled()){
                        // ParcaNo moves forward only on success. After a failure the bytes of that
                        // attempt are dropped and the part is requested once more; if that also
                        // fails, its bytes are dropped and the same ParcaNo is tried again on the
                        // next pass.
                        final long oncekiBoyut = getCurrentFile(Dosya).length();
                        final Boolean downloadStatus = downloadFileService(this, params, Dosya);
                        if (downloadStatus) {
                            ParcaNo += 1;
                        } else {
                            parcaGeriAl(Dosya, oncekiBoyut);
                            if (downloadFileService(this, params, Dosya)) {
                                ParcaNo += 1;
                            } else {
                                parcaGeriAl(Dosya, oncekiBoyut);
                            }
                        }
                        try {
                            // Waits 500 ms between attempts, including after a part that failed
                            // both tries.
                            Thread.sleep(500);

                        } catch (InterruptedException e) {
                        }
                    } else {
                        // After cancel() AsyncTask calls onCancelled rather than onPostExecute.
                        // The cancel handlers that call cancel() therefore close their dialogs
                        // themselves.
                        return "false";
                    }
                }
            }

            // Success needs every returned ID to be consumed and at least one ID. A file of size 0
            // never enters the loop and ends as "false".
            if (ParcaNo == DosyaParcaIDleri.size() && DosyaParcaIDleri.size()>0){
                if (activity.getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")){
                    event = new EventBuilder("EndDownload")
                            .addAttributes("DosyaBoyutu", fileSize)
                            .build();
                    AppConnectController.getInstance().customEvent(activity, event);
                }
                return "true";
            }
            else {
                return "false";
            }
        }
        //end do in background

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread. Each branch dismisses the dialog that its
            // constructor set up.
            if (result.equals("true")) {
                if (dosyayiAc) {
                    progress_dialog.dismiss();
                    OpenFileContent(Dosya);
                } else {
                    progressDialog.dismiss();
                    dosyaYuklendi(Dosya);
                }
            } else {
                if (dosyayiAc) {
                    progress_dialog.dismiss();
                    sneaker.error(activity.getString(R.string.not_success));
                } else {
                    progressDialog.dismiss();
                    sneaker.error(activity.getString(R.string.not_success));
                }
            }
        }
    }

    /**
     * Kept so the cancel handlers can call cancel(true) on the running task.
     */
    private DownloadFile downloadFile;
    /**
     * Used only when dosyayiAc is false. The first two constructors pass it in.
     */
    private ProgressDialog progressDialog;
    /**
     * Needed only to build the download-and-open dialog.
     */
    private Context context;
    private boolean dosyayiAc = false;
    private boolean banaPaylasilanMi = false;
    /**
     * Static, so every DownloadManager instance shares this queue. Entries are found with indexOf,
     * which returns the first entry equal to the given File_Folder.
     */
    private static List<File_Folder> IndirilecekDosya_Listesi = new ArrayList<>();
    private static List<Boolean> IndirilecekDosya_DurumKontrol = new ArrayList<>();
    /**
     * Static and overwritten by each constructor, so all instances use the activity passed most
     * recently.
     */
    private static Activity activity;

    private static boolean iptal_mi = false;
    private static boolean durakladi_mi = false;
    private Sneaker sneaker;

    private static DownloadManager instance = null;
    private Dialog dialog;

    private TextView pb_textview, pb_percent_textview, cancel_upload;
    private Dialog progress_dialog;
    private ProgressBar pb;
    /**
     * Set from getGercekBoyut inside downloadFileService and read only for the begin and end
     * events.
     */
    private int fileSize;
    private Event event;

    /**
     * The task starts before the constructor returns. The file is added to the static queue and to
     * the downloads page list first.
     */
    public DownloadManager(Activity ac, File_Folder dosya, ProgressDialog progressDialog) {
        this.activity = ac;
        this.progressDialog = progressDialog;
        sneaker = new Sneaker(this.activity);
        IndirmeListesineDosyaEkle(dosya);
        downloadFile = new DownloadFile(dosya);
        downloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * The dialog's positive button cancels the task with interruption and calls listener.cancel().
     * The listener also gets the local file through dosyaYuklendi on success.
     */
    public DownloadManager(Activity ac, File_Folder dosya, ProgressDialog progressDialog, final DownloadListener listener) {
        this.activity = ac;
        this.progressDialog = progressDialog;
        sneaker = new Sneaker(this.activity);
        IndirmeListesineDosyaEkle(dosya);
        downloadFile = new DownloadFile(dosya);
        downloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        this.listener = listener;
        progressDialog.setButton(DialogInterface.BUTTON_POSITIVE, CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                downloadFile.cancel(true);
                listener.cancel();
            }
        });
    }

    /**
     * This variant does not add the file to the static queue. The dialog must be built and its
     * views found before updateProgress(0) and before the task starts, because both use pb and the
     * text views.
     */
    public DownloadManager(Activity ac, Context context, File_Folder dosya, boolean banaPaylasilanMi) {
        this.activity = ac;
        this.context = context;
        this.banaPaylasilanMi = banaPaylasilanMi;
        sneaker = new Sneaker(this.activity);
        dosyayiAc = true;
        SetDownloadAndOpenDialog();
        updateProgress(0, dosya);
        downloadFile = new DownloadFile(dosya);
        downloadFile.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public interface DownloadListener{
        void finish(File downloadedFile);
        void cancel();
    }
    private DownloadListener listener;

    /**
     * With progress 100 it removes the downloads page entry at the index the file has in the
     * static queue, so it must run before the file is removed from that queue. Any other value
     * posts a UI-thread update of that entry.
     */
    private void IndirilenlerSayfasiUpdateProgress(File_Folder dosya, float progress) {
        int list_size = DownloadFragment.getInstance().downloading_files.size();
        final int indis = IndirilecekDosya_Listesi.indexOf(dosya);
        final float PrgResult = progress;
        if (PrgResult == 100) {
            DownloadFragment.getInstance().downloading_files.remove(indis);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DownloadFragment.getInstance().downloading_files.get(indis).setPercent(3);
                    DownloadFragment.getInstance().SetList(indis,"" + PrgResult, Math.round(PrgResult));
                }
            });
        }
    }

    /**
     * Both lists are appended to together, so a file's index in the queue matches its index in the
     * page's downloading_files as long as removals also happen together. The display name
     * "<id>-<name>" is the same name getCurrentFile uses on disk.
     */
    private static void IndirmeListesineDosyaEkle(File_Folder Dosya) {
        IndirilecekDosya_Listesi.add(Dosya);
        IndirilecekDosya_DurumKontrol.add(false);

        DownloadedFile df = new DownloadedFile();
        df.setFile_name(Dosya.getId() + "-" + Dosya.getAdi());;
        df.setFile_path("");
        df.setPercent(0);

        DownloadFragment.getInstance().downloading_files.add(df);
    }

    /**
     * Expects {"DosyaParcalari":[{"ID":...},...]}. A JSONException is swallowed, so the IDs read
     * before the error are returned, which can be none.
     */
    private ArrayList<String> JsonParseParcaID(String json) {
        ArrayList<String> IDler = new ArrayList<>();
        try {
            JSONObject allobject = new JSONObject(json);
            JSONArray all = allobject.getJSONArray("DosyaParcalari");
            for (int i = 0; i < all.length(); i++) {
                JSONObject obj = all.getJSONObject(i);
                IDler.add(obj.getString("ID"));
            }
        } catch (JSONException ex) {
        }
        return IDler;
    }

    //Dosya Parçası Toplam Büyüklükten Parçalara bölerek dizisini çıkartır
    private int dosyaParcaSayisi(int mb) {
        // Divides the byte count by 1 MiB and rounds up. For example 1,048,577 bytes gives
        // 1.000001 and then 2 parts, and 0 bytes gives 0.
        double deger = (double) mb;
        deger = deger / (1024 * 1024);
        return (int) Math.ceil(deger);
    }

    /**
     * The unchecked cast to the type parameter lets a checked Throwable be thrown without a throws
     * clause, since erasure removes the cast at run time. Callers write "throw rethrow(t)" so the
     * compiler sees the method end.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        throw (T) t;
    }

    /**
     * Posts one part request and, on HTTP 200 or 202, appends the response body to the local file.
     * It returns true once that status is seen, returns false for other codes or any Exception,
     * and rethrows other Throwables after closing the streams.
     */
    public boolean downloadFileService(DownloadFile dsy, String params, File_Folder Dosya) {
        String urlString = "";
        InputStream is = null;
        OutputStream os = null;
        int responseCode = 0;
        boolean sonuc = false;
        FileOutputStream fos = null;

        try {
            // Initialising with a null KeyStore uses the platform's default trust store. The first
            // X509TrustManager found is wrapped in X509TrustManagerExtensions for the pinning
            // check.
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
            X509TrustManager trustManager = null;
            for (TrustManager manager : trustManagers) {
                if (manager instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) manager;
                    break;
                }
            }

            X509TrustManagerExtensions trustManagerExtensions = new X509TrustManagerExtensions(trustManager);
            byte[] postData = params.getBytes(Charset.forName("UTF-8"));
            int postDataLength = postData.length;
            urlString = ServiceUrls.getInstance().getDosyaParcalariniIndir();
            HttpsURLConnection con = (HttpsURLConnection) (new URL(urlString).openConnection());
            // Redirects are not followed, so a redirect reply is a non-200/202 code and gives
            // false.
            con.setInstanceFollowRedirects(false);
            con.setRequestProperty("Connection", "Keep-Alive");
            con.setRequestProperty("Cache-Control","no-cache");
            con.setChunkedStreamingMode(1024);
            con.setRequestMethod("POST");
            con.setDoInput(true);
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty("charset", "utf-8");
            con.setRequestProperty("Content-Length", Integer.toString(postDataLength));
            con.setUseCaches(false);
            // Read and connect timeouts are each 60,004 ms.
            con.setReadTimeout(60 * 1000 + 4);
            con.setConnectTimeout(60 * 1000 + 4);
            // The connection is opened before the pin check so the server's certificate chain is
            // available to it.
            con.connect();

            // The main pin is only checked against the main server host; any other pin is always checked
            Set<String> pins = Collections.singleton(CommonFeaturesController.getCommonFeaturesInstance().getPin(urlString));
            if (CommonFeaturesController.getCommonFeaturesInstance().getPin(urlString).equals("TJxSjX+TdlIPugL5Dodii9xJqeCiMRaH5CeNUzdDfWI=")
                    && urlString.contains("filecloud.example")) {
                WebRequest.getInstance().validatePinning(trustManagerExtensions, con, pins);
            } else if (!CommonFeaturesController.getCommonFeaturesInstance().getPin(urlString).equals("TJxSjX+TdlIPugL5Dodii9xJqeCiMRaH5CeNUzdDfWI=")) {
                WebRequest.getInstance().validatePinning(trustManagerExtensions, con, pins);
            }
            os = con.getOutputStream();
            // The request body is written only when the app is authorized. Otherwise the output
            // stream is opened but stays empty.
            if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                os.write(postData);
            }
            responseCode = con.getResponseCode();
            if (responseCode == HttpsURLConnection.HTTP_OK || responseCode == HttpsURLConnection.HTTP_ACCEPTED) {
                //Eğer File varsa Eklenecek yoksa Yeni bir File Oluşturulacak.
                File createDownloadFile = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(new File(getCurrentFile(Dosya).getPath()));
                sonuc = true;
                float progress = 0;
                fileSize=Dosya.getGercekBoyut();
                is = con.getInputStream();
                // Opened in append mode so each part extends the file. That is why the caller
                // records the length first and trims back to it on failure.
                fos = new FileOutputStream(createDownloadFile, true);
                // The 1 MiB buffer matches the part size that dosyaParcaSayisi assumes.
                byte[] buffer = new byte[1048576];
                if (Ticket.getInstance(activity).isAuthorized()) {
                    while (!dsy.isCancelled()) {
                        try {
                            // read returns -1 at end of stream, which falls into the break below.
                            // A cancelled task also leaves this loop, and the method still returns
                            // true.
                            int readByteCounter = Integer.parseInt("" + is.read(buffer));
                            if (readByteCounter > 0) {
                                fos.write(buffer, 0, readByteCounter);
                                // Percent of the whole file, taken from the total length on disk,
                                // not from this part alone. For example, 1,572,864 of 3,145,728
                                // bytes gives 50; the int cast drops any fraction.
                                progress = (int) (((double) createDownloadFile.length() / (double) Dosya.getGercekBoyut()) * 100);
                                updateProgress(progress, Dosya);
                                fileSize=Dosya.getGercekBoyut();
                            } else {
                                break;
                            }
                        } catch (NumberFormatException x) {
                            break;
                        }
                    }
                }
                // Closing happens before the APM record, and each close error is ignored, so it
                // cannot turn an HTTP success into false.
                con.disconnect();
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException ex) {
                }
                try {
                    if (os != null) {
                        os.flush();
                        os.close();
                    }
                } catch (IOException ex) {
                }
                try {
                    if (is != null) {
                        is.close();
                    }
                } catch (IOException ex) {
                }
                if (activity.getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
                    APMRecord apmRecord =
                            new HttpCallRecordBuilder(urlString, "POST", responseCode, CommonFeaturesController.getCommonFeaturesInstance().getMillisecond(0)
                                    , sonuc)
                                    .build();
                    AppConnectController.getInstance().collectAPMRecord(apmRecord);
                }
                return true;
            } else {
                // A non-success code logs a network-error record and then a call record with sonuc
                // false. No body is read, so the local file is unchanged by this attempt.
                if (activity.getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
                    APMRecord apmRecord =
                            new NetworkErrorRecordBuilder(urlString, "POST", CommonFeaturesController.getCommonFeaturesInstance().getMillisecond(0), responseCode + "", con.getResponseMessage())
                                    .build();
                    AppConnectController.getInstance().collectAPMRecord(apmRecord);
                }
                try {
                    if (os != null) {
                        os.flush();
                        os.close();
                    }
                } catch (IOException ex) {
                }
                if (activity.getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
                    APMRecord apmRecord =
                            new HttpCallRecordBuilder(urlString, "POST", responseCode, CommonFeaturesController.getCommonFeaturesInstance().getMillisecond(0)
                                    , sonuc)
                                    .build();
                    AppConnectController.getInstance().collectAPMRecord(apmRecord);
                }
                return false;
            }

        } catch (Exception ex) {
            // Any Exception, such as a timeout, a pinning failure or an I/O error, ends up here
            // with whatever bytes were already appended. The caller trims them with parcaGeriAl.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException ex1) {
            }
            try {
                if (os != null) {
                    os.flush();
                    os.close();
                }
            } catch (IOException ex1) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex1) {
            }
            if (activity.getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
                APMRecord apmRecord =
                        new HttpCallRecordBuilder(urlString, "POST", responseCode, CommonFeaturesController.getCommonFeaturesInstance().getMillisecond(0)
                                , sonuc)
                                .build();
                AppConnectController.getInstance().collectAPMRecord(apmRecord);
            }
            return false;
        } catch (Throwable t) {
            // A Throwable that is not an Exception gets the same cleanup and record, then goes on
            // to the task uncaught.
            try {
                if (fos != null) {
                    fos.flush();
                    fos.close();
                }
            } catch (IOException ex) {
            }
            try {
                if (os != null) {
                    os.flush();
                    os.close();
                }
            } catch (IOException ex) {
            }
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException ex) {
            }
            if (activity.getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
                APMRecord apmRecord =
                        new HttpCallRecordBuilder(urlString, "POST", responseCode, CommonFeaturesController.getCommonFeaturesInstance().getMillisecond(0)
                                , sonuc)
                                .build();
                AppConnectController.getInstance().collectAPMRecord(apmRecord);
            }
            throw rethrow(t);
        }
    }

    /**
     * Called from the worker thread, so the view updates are posted to the UI thread. At 100
     * percent the active dialog is dismissed.
     */
    private void updateProgress(final float progress, final File_Folder Dosya) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int result = Math.round(progress);
                if (dosyayiAc) {
                    DownloadManager.this.pb.setProgress(result);
                    // The percent text is read back from the bar, so it shows the value the
                    // ProgressBar accepted.
                    pb_percent_textview.setText("%" + pb.getProgress());
                    pb_textview.setText(Dosya.getAdi());

                    if (result == 100) {
                        progress_dialog.dismiss();
                    }
                } else {
                    progressDialog.setProgress(result);
                    if (result == 100)
                        progressDialog.dismiss();
                }
            }
        });
    }

    /**
     * Compares the next index with the total. With 3 IDs, index 2 becomes 3 and gives true, and
     * indexes 0 and 1 give false.
     */
    private boolean sonParcaMi(int ParcaNo, int ToplamParca) {
        ParcaNo++;
        if (ParcaNo == ToplamParca)
            return true;

        return false;
    }

    /**
     * Truncates the local file back to its length before the failed attempt. It does nothing if
     * the file has not grown, and an IOException is ignored, leaving any extra bytes in place.
     */
    private void parcaGeriAl(File_Folder Dosya, long boyut) {
        File file = getCurrentFile(Dosya);
        if (file.length() <= boyut)
            return;
        try {
            RandomAccessFile raf = new RandomAccessFile(file, "rw");
            try {
                raf.setLength(boyut);
            } finally {
                raf.close();
            }
        } catch (IOException ex) {
        }
    }

    /**
     * Either calls the listener with the local file or shows a success message. In both cases the
     * entry is then removed from the static queue and from the downloads page's in-progress list.
     */
    private void dosyaYuklendi(File_Folder Dosya) {
        int indis = IndirilecekDosya_Listesi.indexOf(Dosya);
        if (listener != null){
            listener.finish(getCurrentFile(IndirilecekDosya_Listesi.get(indis)));
            // Resets the caller's ProgressDialog to 0 so it can be shown again for another
            // download.
            progressDialog.setProgress(0);
        }else {
            sneaker.success(activity.getString(R.string.congratulations), activity.getString(R.string.file_download_success));
        }
        // Must come before the removal below, because it looks up the same index in the static
        // queue to drop the page entry.
        IndirilenlerSayfasiUpdateProgress(Dosya, 100);
        IndirilecekDosya_Listesi.remove(indis);
    }

    public File getCurrentFile(File_Folder Dosya_Bilgileri) {
        // The directory is created only when it is missing and the app is authorized, and errors
        // from mkdirs are ignored.
        File dir = new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath());
        dir = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(dir);
        try {
            if (!dir.isDirectory() && CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                dir.mkdirs();
        } catch (Exception ex) {
        }
        // Named "<id>-<name>"; getName drops any directory part of the name, so the file always
        // lands directly in the download directory.
        File file = new File(dir, new File(Dosya_Bilgileri.getId() + "-" + Dosya_Bilgileri.getAdi()).getName());
        file = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(file);
        return file;
    }

    /**
     * Called from onPostExecute, so the 500 ms sleep runs on the UI thread before the file is
     * handed to Functions.openFile. If no app can open the file, ActivityNotFoundException is only
     * logged.
     */
    public void OpenFileContent(File_Folder Dosya) {
        try {
            Thread.sleep(500);
            File file = new File(getCurrentFile(Dosya).getPath());
            CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(file);
            Functions.getInstance(activity).openFile(file);
            progress_dialog.hide();
        } catch (ActivityNotFoundException ex) {
            Log.i("HATA..........", ex.toString());
        } catch (InterruptedException ie) {
            Log.i("HATA..........", ie.toString());
        }
    }

    /**
     * Needs context already set, which is why the open-variant constructor assigns it first. Back
     * presses cannot cancel the dialog; only the cancel text does, and it dismisses the dialog
     * itself because onPostExecute does not run after cancel.
     */
    public void SetDownloadAndOpenDialog() {
        progress_dialog = new Dialog(context);
        progress_dialog.setCancelable(false);
        progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress_dialog.setContentView(R.layout.upload_progress_layout);
        // The gravity is set on the window's attributes object and is not written back through
        // setAttributes.
        WindowManager.LayoutParams wmlp = progress_dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER;
        pb = (ProgressBar) progress_dialog.findViewById(R.id.upload_progress_id);
        pb_textview = (TextView) progress_dialog.findViewById(R.id.upload_file_names);
        pb_percent_textview = (TextView) progress_dialog.findViewById(R.id.progress_percent_tv);
        cancel_upload = (TextView) progress_dialog.findViewById(R.id.cancel_upload_tv);
        cancel_upload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadFile.cancel(true);
                progress_dialog.dismiss();
            }
        });
        progress_dialog.show();
    }
}
