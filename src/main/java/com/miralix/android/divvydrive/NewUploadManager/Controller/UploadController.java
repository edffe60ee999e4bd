/*
 * Runs a resumable, piece-by-piece file upload queue backed by a per-user Realm database and
 * shared lists in UploadService. Files are queued in Realm and in
 * UploadService.uploadLocalFileList, then handed to numbered channels whose slots in
 * UploadService.aktifThreadSayilari hold -1 when free, or otherwise the number of piece requests
 * in flight. For each file a metadata record is created on the server, one piece row per 1 MiB is
 * stored, pieces are sent up to five at a time per channel with a hash check, and then the file is
 * published. Cancel and pause lists are checked between steps; a channel that finishes or gives up
 * calls initUploading to take the next queued file. UpdateNotification recomputes progress from
 * Realm, detects completion and calls startUpload to refill free channels; getInstance sets up the
 * static configuration the instance methods rely on.
 */
package com.miralix.android.divvydrive.NewUploadManager.Controller;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.miralix.android.divvydrive.Application.DivvyDriveApp;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.UploadThumbnailTemp;
import com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi.KullanicininAbonelikBilgileriAktifKaydiniGetirTask;
import com.miralix.android.divvydrive.IsBankasi.model.clsKullaniciAbonelikBilgileri;
import com.miralix.android.divvydrive.NewUploadManager.Model.DosyaMetaDataKaydiOlusturHashsizResponse;
import com.miralix.android.divvydrive.NewUploadManager.Model.ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrolResponse;
import com.miralix.android.divvydrive.NewUploadManager.Model.UploadFileParcaliHashsizStream;
import com.miralix.android.divvydrive.NewUploadManager.Model.UploadLocalFile;
import com.miralix.android.divvydrive.NewUploadManager.Model.UploadLocalFilePiece;
import com.miralix.android.divvydrive.NewUploadManager.Model.UploadState;
import com.miralix.android.divvydrive.NewUploadManager.Realm.UploadRealmController;
import com.miralix.android.divvydrive.NewUploadManager.Service.IUploadRestInterface;
import com.miralix.android.divvydrive.NewUploadManager.Service.UploadService;
import com.miralix.android.divvydrive.NewUploadManager.Service.UploadServiceClient;
import com.miralix.android.divvydrive.NewUploadManager.UI.UploadScreenDialog;
import com.miralix.android.divvydrive.NewUploadManager.Util.UploadHelper;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.MDF;

import io.realm.Realm;
import io.realm.RealmConfiguration;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UploadController {
    /**
     * Opened and closed around each query in addFile; the other methods open their own local Realm
     * instances from config instead of using this one.
     */
    public static Realm currentRealm; //working realm object
    /**
     * Built by setRealmConfig; every Realm.getInstance call below depends on it, so getInstance or
     * addFile must have run first.
     */
    private static RealmConfiguration config; //current realm configuration from kullanici ID
    /**
     * Retrofit proxy for the upload endpoints, recreated by both getInstance and addFile.
     */
    private static IUploadRestInterface uploadService;
    private static UploadRealmController uploadRealmController;
    /**
     * Stored only on the first getInstance call that runs while no instance exists; later contexts
     * passed to getInstance are ignored.
     */
    private static Context context;
    /**
     * Stays null while no user ID can be read, so getInstance returns null in that case and
     * retries setup on the next call.
     */
    private static UploadController instance = null;
    /**
     * Created from the current activity during first setup and used by kotaHatası to show the
     * quota warning.
     */
    private static Sneaker sneaker;
    /**
     * kullaniciID and wholeTicket are filled by getUserId; wholeTicket is the first field of every
     * request payload and the first argument of each piece upload.
     */
    private static String kullaniciID, kullaniciAdi, wholeTicket, DEBUG_NAME = "DivvyDriveUpload", DEBUG_SUCCESS_NAME = "DivvyDriveUploadBasarili", DEBUG_ERROR_NAME = "DivvyDriveUploadHata", DEBUG_TIMING = "DivvyDriveUploadTiming";
    /**
     * Gate for startUpload: it closes while waiting files are reloaded from Realm and reopens once
     * channels have been started on a non-empty queue.
     */
    private boolean kalanDosyaKontrol = true;
    /**
     * Written inside UpdateNotification's UI-thread runnable and compared there to decide whether
     * to finish or keep uploading.
     */
    private int yuklenen = 0, toplam = 0;
    private static boolean kalanDosyalarYuklendiMi = false;
    /**
     * AKTIF_MULTI_THREAD_IZNI caps in-flight piece requests per channel; DENEME_SAYISI is the
     * starting attempt budget passed to metadata creation, publishing and piece streaming.
     */
    private static final int AKTIF_MULTI_THREAD_IZNI = 5, DENEME_SAYISI = 20;
    private static boolean isDebug = false;

    /**
     * Writes only when isDebug is true; the Log.i calls in the state-check methods below go to
     * android.util.Log directly and are not gated by this flag.
     */
    public static void Log(String key, String message) {
        if (isDebug)
            Log.i(key, message);
    }

    /**
     * Queues one local file for upload. It refreshes the user ID, Realm config and service, then
     * inserts a row only when findItem finds none for the same path and folder reference, so
     * adding the same file to the same folder twice leaves one row. The size is read only when
     * CommonFeaturesController reports authorized; otherwise it stays 0 and the file is not
     * queued, as with empty files or paths where File.length returns 0.
     */
    public static void addFile(String path, String folderReference) {
        getUserId();
        setRealmConfig();
        uploadService = UploadServiceClient.getClient().create(IUploadRestInterface.class);
        uploadRealmController = UploadRealmController.getInstance();
        try {
            // Takes the text after the last slash, so "a/b/c.jpg" gives "c.jpg"; with no slash,
            // lastIndexOf returns -1 and the whole path is used.
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            File file = new File(path);
            currentRealm = Realm.getInstance(config);
            if (currentRealm != null) {
                UploadLocalFile uploadLocalFile = (UploadLocalFile) uploadRealmController.findItem(new UploadLocalFile(), path, folderReference, currentRealm);
                // The lookup instance is closed before the insert, and a fresh instance is opened
                // for the write.
                currentRealm.close();
                if (uploadLocalFile == null) {
                    long dosyaBoyutu = 0;
                    if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                        dosyaBoyutu = file.length();
                    if (dosyaBoyutu > 0) {
                        UploadLocalFile yuklenebilirDosya = new UploadLocalFile(path, fileName, dosyaBoyutu, false, folderReference, "");
                        currentRealm = Realm.getInstance(config);
                        if (currentRealm != null) {
                            uploadRealmController.addRealmItem(yuklenebilirDosya, currentRealm);
                            currentRealm.close();
                            Log(DEBUG_NAME, DEBUG_SUCCESS_NAME + " Dosya listeye eklendi: " + fileName);
                        }
                        // The in-memory queue gets the same object that was written to Realm, and
                        // sirala then reorders the whole shared list, whose result replaces it.
                        UploadService.uploadLocalFileList.add(yuklenebilirDosya);
                        UploadService.uploadLocalFileList = UploadHelper.getInstance().sirala(UploadService.uploadLocalFileList);
                    }
                }
            }
        } catch (Exception e) {
            // An exception from Realm or file access before the queue step leaves the file
            // unqueued and is reported as a toast on the current activity plus a debug log.
            Toast.makeText(getActivity(), "DB Error: " + e.toString(), Toast.LENGTH_LONG).show();
            Log(DEBUG_NAME, DEBUG_ERROR_NAME + " Hata(addFileRealm): " + e.toString());
        }
    }

    /**
     * Returns whatever activity the application object currently tracks; UpdateNotification checks
     * the result for null before posting to it.
     */
    public static Activity getActivity() {
        DivvyDriveApp application = DivvyDriveApp.getInstance();
        return application.getCurrentActivity();
    }

    /**
     * Lazy singleton setup: reads the ticket, and only when a non-empty user ID comes back builds
     * the Sneaker, Realm config, service and instance, then loads every not-uploaded row from
     * Realm into the shared queue in sirala order. With no user ID nothing is set up and null is
     * returned.
     */
    public static UploadController getInstance(Context ctx) {
        if (instance == null) {
            context = ctx;
            getUserId();
            if (kullaniciID != null && !kullaniciID.equals("")) {
                sneaker = new Sneaker(getActivity());
                setRealmConfig();
                uploadService = UploadServiceClient.getClient().create(IUploadRestInterface.class);
                instance = new UploadController();
                uploadRealmController = UploadRealmController.getInstance();
                UploadService.uploadLocalFileList = UploadHelper.getInstance().sirala(getUploadingLocalFiles());
            }
        }
        return instance;
    }

    /**
     * Masks off sign extension, so byte -1 (0xFF) becomes 255 while byte 5 stays 5.
     */
    public static int toUnsignedInt(byte x) {
        return ((int) x) & 0xff;
    }

    /**
     * Formats each byte as 0 to 255, so {-1, 16} becomes "[255, 16]".
     */
    public String getUnsignedInt(byte[] array) {
        int[] addr = new int[array.length];
        for (int i = 0; i < array.length; i++) {
            addr[i] = toUnsignedInt(array[i]);
        }
        return Arrays.toString(addr);
    }

    /**
     * copyFromRealm gives unmanaged copies, which remain readable after realm.close(). Any
     * exception is swallowed and the empty list is returned, since files is only reassigned on
     * success.
     */
    public static List<UploadLocalFile> getUploadingLocalFiles() {
        List<UploadLocalFile> files = new ArrayList<>();
        try {
            Realm realm = Realm.getInstance(config);
            if (realm != null) {
                files = realm.copyFromRealm(uploadRealmController.getAllNotUploadedFile(realm));
                realm.close();
            }
        } catch (Exception e) {
        }
        return files;
    }

    /**
     * Same pattern as getUploadingLocalFiles but over every stored UploadLocalFile, uploaded or
     * not; failures return an empty list.
     */
    public List<UploadLocalFile> getAllLocalFiles() {
        List files = new ArrayList<>();
        try {
            Realm realm = Realm.getInstance(config);
            if (realm != null) {
                files = realm.copyFromRealm(uploadRealmController.getAllItems(new UploadLocalFile(), realm));
                realm.close();
            }
        } catch (Exception e) {
        }
        return files;
    }

    public void yuklemeyeDevamEt() {
        List<UploadLocalFile> bekleyenDosyaListesi = new ArrayList<>();
        if (UploadService.uploadLocalFileList.size() == 0) {
            Realm realm = Realm.getInstance(config);
            if (realm != null) {
                uploadRealmController.getAllNotUploadedFile(realm);
                realm.close();
            }
        }
    }

    /**
     * Needs context to be set; if Ticket throws, both values become "", which getInstance treats
     * as no logged-in user.
     */
    public static void getUserId() {
        try {
            kullaniciID = Ticket.getKullaniciID(context);
            wholeTicket = Ticket.getWholeTicket(context);
        } catch (Exception e) {
            kullaniciID = "";
            wholeTicket = "";
        }
    }

    /**
     * Each user gets a separate database file, e.g. user ID "42" gives "realm.user-42".
     * deleteRealmIfMigrationNeeded means a schema change discards the stored queue instead of
     * migrating it.
     */
    public static void setRealmConfig() {
        config = new RealmConfiguration.Builder().name("realm.user-" + kullaniciID).deleteRealmIfMigrationNeeded().build();
    }

    /**
     * True when the controller returns a positive count for this file; if no Realm is obtained the
     * count stays 0 and the result is false.
     */
    public boolean dosyaYuklenmisMi(UploadLocalFile uploadLocalFile) {
        int yuklenmis = 0;
        Realm realm = Realm.getInstance(config);
        if (realm != null) {
            yuklenmis = uploadRealmController.dosyaYuklenmisMi(realm, uploadLocalFile);
            realm.close();
            Log.i("dosyaYuklenmisMi ", uploadLocalFile.getDosyaAdi() + " -> " + yuklenmis);
        }
        return yuklenmis > 0;
    }

    /**
     * Compares the stored uploaded-piece count with the file's total, e.g. 3 of 3 gives true and 2
     * of 3 false; a total of 0 with no stored pieces also compares equal.
     */
    public boolean tumParcalarYuklenmisMi(UploadLocalFile uploadLocalFile) {
        int dosyaParcaSayisi = 0;
        Realm realm = Realm.getInstance(config);
        if (realm != null) {
            dosyaParcaSayisi = uploadRealmController.yuklenenParcaSayisi(realm, uploadLocalFile);
            realm.close();
            Log.i("tumParcalarYuklenmisMi ", uploadLocalFile.getDosyaAdi() + " -> " + dosyaParcaSayisi);
        }
        return uploadLocalFile.getToplamParcaSayisi() == dosyaParcaSayisi;
    }

    /**
     * Looks up by file ID; FilePiecesUploading is only reached through aktifKanaldanYuklemeyeBasla
     * when this is true or after metadata creation succeeds.
     */
    public boolean dosyaMetaDataAlinmisMi(UploadLocalFile uploadFile) {
        int yuklenmis = 0;
        Realm realm = Realm.getInstance(config);
        if (realm != null) {
            yuklenmis = uploadRealmController.dosyaMetaDataAlinmisMi(realm, uploadFile.getId());
            realm.close();
            Log.i("dosyaMetaDataAlinmisMi", uploadFile.getDosyaAdi() + " -> " + yuklenmis);
        }
        return yuklenmis > 0;
    }

    /**
     * True when the number of stored piece rows equals the file's total; addFilePieces uses it to
     * avoid creating the rows twice.
     */
    public boolean parcalarOlusturulmusMu(UploadLocalFile uploadLocalFile) {
        int localFileParcalar = 0;
        Realm realm = Realm.getInstance(config);
        if (realm != null) {
            localFileParcalar = uploadRealmController.parcalarOlusturulmusMu(realm, uploadLocalFile);
            realm.close();
            Log.i("parcalarOlusturulmusMu ", uploadLocalFile.getDosyaAdi() + " -> " + localFileParcalar);
        }
        return uploadLocalFile.getToplamParcaSayisi() == localFileParcalar;
    }

    /**
     * Piece rows are keyed as "<fileId>_<pieceNo>", e.g. file "abc" piece 2 gives "abc_2", and the
     * piece number is passed separately as well.
     */
    public boolean parcaYuklenmisMi(UploadLocalFile uploadFile, int parcaNo) {
        int yuklenmis = 0;
        Realm realm = Realm.getInstance(config);
        if (realm != null) {
            yuklenmis = uploadRealmController.parcaYuklenmisMi(realm, uploadFile.getId() + "_" + parcaNo, parcaNo);
            realm.close();
            Log.i(parcaNo + " parcaYuklenmisMi ", uploadFile.getDosyaAdi() + " -> " + yuklenmis);
        }
        return yuklenmis > 0;
    }

    /**
     * Creates piece rows with indices 0 to total-1, each in BEKLEMEDE state and linked by the
     * file's ID. It returns at once when the row count already matches the total; when only some
     * rows exist, every index is passed to addRealmItem again.
     */
    public void addFilePieces(UploadLocalFile uploadLocalFile) {
        if (parcalarOlusturulmusMu(uploadLocalFile))
            return;
        Realm realm = Realm.getInstance(config);
        if (realm != null) {
            int toplamParca = uploadLocalFile.getToplamParcaSayisi();
            for (int i = 0; i < toplamParca; i++) {
                UploadLocalFilePiece uploadLocalFilePiece = new UploadLocalFilePiece(i, UploadState.BEKLEMEDE.getValue(), uploadLocalFile.getId());
                uploadRealmController.addRealmItem(uploadLocalFilePiece, realm);
            }
            realm.close();
        }
    }

    /**
     * Returns the bytes of one piece by reading the file from the start, one piece-sized buffer
     * per step, until the requested index is reached. On any exception the error is logged and the
     * current buffer is returned as it stands.
     */
    public byte[] getFilePiece(UploadLocalFile uploadFile, int partNumber) {
        byte[] temp = new byte[1048576];
        try {
            File fileToUpload = new File(uploadFile.getDosyaYolu());
            long fileSize = fileToUpload.length();
            long partSize = 1048576;
            // partSize becomes the file length for files under 1 MiB; it is used only to compute
            // the size of the last piece.
            if (fileSize < 1048576) {
                partSize = fileToUpload.length();
            }
            InputStream input = new FileInputStream(fileToUpload);
            // A single-piece file gets a buffer of its exact length, so its upload body and hash
            // cover only the file's bytes.
            if (uploadFile.getToplamParcaSayisi() == 1) {
                temp = new byte[(int) fileToUpload.length()];
            }
            int read = 0, readcount = 0;
            // read the file part by part until the requested part is in temp; the last part gets the remaining size
            while ((read = input.read(temp, 0, temp.length)) != -1) {
                if (readcount == partNumber)
                    break;
                // Before reading the last piece the buffer shrinks to the remainder. For 2621440
                // bytes in 3 pieces and partNumber 2, reads at index 0 and 1 are skipped, at index
                // 1 the test 3 == 1 + 2 holds and the buffer becomes 2621440 - 1048576 * 2 =
                // 524288 bytes, and the next read stops at index 2.
                if (uploadFile.getToplamParcaSayisi() == (readcount + 2)) {
                    temp = new byte[(int) (fileToUpload.length() - (partSize * (uploadFile.getToplamParcaSayisi() - 1)))];
                } else {
                    temp = new byte[1048576];
                }
                readcount++;
            }
            input.close();
        } catch (Exception e) {
            Log(DEBUG_ERROR_NAME, e.toString());

        }
        return temp;
    }

    /**
     * Returns the controller's getPendingFilePiecesCountForFile result for this file; any
     * Throwable yields 0.
     */
    public int getUploadedFilePieces(UploadLocalFile uploadLocalFile) {
        int count = 0;
        try {
            Realm realm = Realm.getInstance(config);
            if (realm != null) {
                count = uploadRealmController.getPendingFilePiecesCountForFile(uploadLocalFile, realm);
                realm.close();
            }
        } catch (Throwable t) {
        }
        return count;
    }

    /**
     * Starting point for a file on a channel: without a stored metadata ID it begins with metadata
     * creation and a full attempt budget, otherwise a resumed file goes straight to piece
     * uploading.
     */
    public void aktifKanaldanYuklemeyeBasla(UploadLocalFile dosya, final int siraNo) {
        if (!dosyaMetaDataAlinmisMi(dosya)) {
            DosyaMetaDataKaydiOlusturHashsiz(dosya, siraNo, DENEME_SAYISI);
        } else {
            FilePiecesUploading(dosya, siraNo);
        }
    }

    /**
     * Sums the total piece counts of every stored file, uploaded or not; UpdateNotification uses
     * it as the denominator of the progress percentage.
     */
    public int getUploadListFilePieces() {
        int toplamDosyaCount = 0;
        Realm realm = Realm.getInstance(config);
        if (realm != null) {
            for (Object localFile : uploadRealmController.getAllItems(new UploadLocalFile(), realm)) {
                toplamDosyaCount += ((UploadLocalFile) localFile).getToplamParcaSayisi();
            }
            realm.close();
        }
        return toplamDosyaCount;
    }

    /**
     * Sums the byte sizes of every stored file row and formats the total with UploadHelper for the
     * progress message.
     */
    public String getUploadedFileSize() {
        long size = 0;
        Realm realm = Realm.getInstance(config);
        if (realm != null) {
            for (Object localFile : uploadRealmController.getAllItems(new UploadLocalFile(), realm)) {
                size += ((UploadLocalFile) localFile).getDosyaBoyutu();
            }
            realm.close();
        }
        return UploadHelper.getInstance().getStringSizeLengthFile(size);
    }

    /**
     * Does nothing unless UploadService.yuklemeDevamEdiyorMu is set. The work is posted to the
     * current activity's UI thread, so each call schedules a separate refresh; with no activity it
     * only logs.
     */
    public void UpdateNotification() {
        if (UploadService.yuklemeDevamEdiyorMu) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        Realm realm = Realm.getInstance(config);
                        if (realm != null) {
                            yuklenen = uploadRealmController.getUploadedCount(new UploadLocalFile(), realm);
                            toplam = uploadRealmController.getAllCount(new UploadLocalFile(), realm);
                            Log(DEBUG_NAME, "UpdateNotification - Yüklenen Dosya Sayısı: " + yuklenen);
                            Log(DEBUG_NAME, "UpdateNotification - Toplam Dosya Sayısı: " + toplam);
                            int yuklenenParcaSayisi = uploadRealmController.getUploadedFilePiecesCount(new UploadLocalFilePiece(), realm);
                            int toplamParcaSayisi = getUploadListFilePieces();
                            Log(DEBUG_NAME, DEBUG_SUCCESS_NAME + " yuklemeDurumuYuzde: " + yuklenenParcaSayisi + "/" + toplamParcaSayisi);
                            String mBoyut = getUploadedFileSize();
                            String contextMessage = mBoyut + " - " + toplam + " dosya yükleniyor";
                            String notificationText = context.getString(R.string.file_loading_alert);
                            double yuzde = 0.0D;
                            // Both counts at zero means nothing to measure, so the generic loading
                            // text is used and 0/0 is avoided.
                            if (yuklenenParcaSayisi == 0 && toplamParcaSayisi == 0) {
                                contextMessage = context.getString(R.string.file_loading_alert);
                            } else {
                                // Example: 7 of 20 pieces gives 35.0 and the text "%35". If pieces
                                // are uploaded while the total is 0, the double division yields
                                // Infinity, which the cap below turns into 100.
                                yuzde = (Double.valueOf(yuklenenParcaSayisi) / Double.valueOf(toplamParcaSayisi)) * 100;
                                if (yuzde > 100)
                                    yuzde = 100;
                                notificationText = "%" + (int) yuzde;
                                Log(DEBUG_NAME, notificationText);
                            }
                            if (UploadScreenDialog.getInstance().activity != null) {
                                UploadScreenDialog.getInstance().refresh();
                                UploadScreenDialog.getInstance().UpdateFooterProgress(toplam, contextMessage);
                            }
                            // Finishing needs at least one stored file, every stored file
                            // uploaded, no file in progress, and either no not-uploaded rows or
                            // 100%. It then clears the running flag, deletes all stored rows,
                            // hides the upload UI, resets the cancel and pause lists and shows a
                            // full final notification.
                            if (toplam > 0 && toplam == yuklenen && UploadService.yuklemedekiler.size() == 0 && (getYuklenmeyenlerCount() == 0 || yuzde == 100)) {
                                UploadService.yuklemeDevamEdiyorMu = false;
                                tumYuklemeleriSil();
                                yuklemeTamamlandiMesaji();
                                contextMessage = toplam + " dosya yüklendi";
                                UploadService.iptalEdilecekler = new ArrayList<>();
                                UploadService.durdurulacaklar = new ArrayList<>();
                                UploadHelper.getInstance().updateNotification(toplamParcaSayisi, toplamParcaSayisi, contextMessage, mBoyut, null, false);
                            } else if (!UploadService.yuklemeDevamEdiyorMu) {
                                UploadHelper.getInstance().stopForeground();
                            } else if (toplam != yuklenen)
                                UploadHelper.getInstance().updateNotification(yuklenenParcaSayisi, toplamParcaSayisi, contextMessage, notificationText, null, true);
                            realm.close();
                            // Any gap between uploaded and total file counts calls startUpload, so
                            // each progress refresh also tries to fill channels that are marked
                            // free.
                            if (toplam != yuklenen)
                                startUpload();
                        }
                    }
                });
            } else
                Log(DEBUG_NAME, DEBUG_ERROR_NAME + " Activity is noll Update Notification !");
        }
    }

    /**
     * First server step for a file: it registers the file and gets back a metadata ID. Failed
     * calls and non-2xx responses call this method again with denemeSayisi - 1, so with
     * DENEME_SAYISI = 20 the request is attempted at most 20 times before the channel is freed and
     * the next file is started.
     */
    public void DosyaMetaDataKaydiOlusturHashsiz(final UploadLocalFile uploadLocalFile, final int siraNo, final int denemeSayisi) {
        // iptalKontrol also deletes the file's rows when it is in the cancel list, so a cancelled
        // file is removed from Realm before the channel is released.
        if (iptalKontrol(uploadLocalFile, siraNo) || denemeSayisi < 1) {
            UploadService.aktifThreadSayilari[siraNo] = -1;
            UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
            initUploading(false, siraNo);
            return;
        } else if (UploadHelper.getInstance().duraklatilacakMi(UploadService.durdurulacaklar, uploadLocalFile) || UploadHelper.getInstance().duraklatilacakMi(UploadService.iptalEdilecekler, uploadLocalFile)) {
            UploadService.aktifThreadSayilari[siraNo] = -1;
            UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
            initUploading(false, siraNo);
            return;
        }
        UpdateNotification();
        Log("aktifDosyaYuklemeSayisi", siraNo + " -> " + uploadLocalFile.getDosyaAdi());
        // Tilde-joined payload in this order: ticket, user ID, folder reference, file name, byte
        // size, "false", an empty field, piece count, the 1048576 piece size and the language.
        String getDosyaMetaDataKaydiOlusturHashsizData =
                wholeTicket
                        + "~" +
                        kullaniciID
                        + "~" +
                        uploadLocalFile.getKlasorRef()
                        + "~" +
                        uploadLocalFile.getDosyaAdi()
                        + "~" +
                        uploadLocalFile.getDosyaBoyutu()
                        + "~" +
                        "false"
                        + "~" +
                        ""
                        + "~" +
                        uploadLocalFile.getToplamParcaSayisi()
                        + "~" +
                        1048576
                        + "~" +
                        DillerEnum.TR;
        Log(DEBUG_NAME, DEBUG_TIMING + ":" + uploadLocalFile.getDosyaAdi() + "DosyaMetaData Kaydı -> Call");
        uploadService.getDosyaMetaDataKaydiOlusturHashsiz(getDosyaMetaDataKaydiOlusturHashsizData).enqueue(new Callback<DosyaMetaDataKaydiOlusturHashsizResponse>() {
            @Override
            public void onResponse(Call<DosyaMetaDataKaydiOlusturHashsizResponse> call, final Response<DosyaMetaDataKaydiOlusturHashsizResponse> response) {
                Log(DEBUG_NAME, DEBUG_TIMING + ": " + uploadLocalFile.getDosyaAdi() + "DosyaMetaData Kaydı -> Response");
                if (response.isSuccessful()) {
                    // A non-zero quota code stops this file's chain here. No retry happens on this
                    // path; the channel is released and kotaHatası clears the stored queue.
                    if (response.body().getKotaHataKodu() != 0) {
                        UploadService.aktifThreadSayilari[siraNo] = -1;
                        UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
                        kotaHatası(response.body().getKotaHataKodu(), response.body().getHata());
                    } else {
                        // Storing the metadata ID on the row lets a later run of this file skip
                        // creation, since aktifKanaldanYuklemeyeBasla checks for it.
                        uploadLocalFile.setDosyaMetaDataID(response.body().getDosyaMetaDataID());
                        Realm realm = Realm.getInstance(config);
                        if (realm != null) {
                            uploadRealmController.updateRealmItem(uploadLocalFile, realm);
                            realm.close();
                        }
                        Log(DEBUG_NAME, DEBUG_SUCCESS_NAME + " DosyaMetaData oluşturuldu: " + uploadLocalFile.getDosyaYolu());
                        Log(DEBUG_NAME, DEBUG_SUCCESS_NAME + " DosyaMetaData: " + uploadLocalFile.getDosyaMetaDataID());
                        FilePiecesUploading(uploadLocalFile, siraNo);
                    }
                } else {
                    Log(DEBUG_NAME, DEBUG_ERROR_NAME + ": DosyaMetaData kaydı boş döndü " + uploadLocalFile.getDosyaAdi() + " - Response: " + String.valueOf(response.body()));
                    // Retrofit leaves body() null for unsuccessful responses, and String.valueOf
                    // turns that into "null" in the log instead of throwing.
                    DosyaMetaDataKaydiOlusturHashsiz(uploadLocalFile, siraNo, denemeSayisi - 1);
                }
            }

            @Override
            public void onFailure(Call<DosyaMetaDataKaydiOlusturHashsizResponse> call, Throwable t) {
                Log(DEBUG_NAME, DEBUG_TIMING + ": " + uploadLocalFile.getDosyaAdi() + "DosyaMetaData Kaydı -> Response");
                Log(DEBUG_NAME, DEBUG_ERROR_NAME + ": getDosyaMetaDataKaydiOlusturHashsiz()" + t.toString());
                // Retries at once with no delay, spending one attempt per network failure.
                DosyaMetaDataKaydiOlusturHashsiz(uploadLocalFile, siraNo, denemeSayisi - 1);
                return;
            }
        });
    }

    public void FilePiecesUploading(UploadLocalFile uploadLocalFile, final int siraNo) {
        // If every piece is already stored as uploaded, the file goes straight to publishing.
        if (tumParcalarYuklenmisMi(uploadLocalFile)) {
            ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol(uploadLocalFile, siraNo, DENEME_SAYISI);
        } else {
            Realm realm = Realm.getInstance(config);
            if (realm != null) {
                // The file row, now carrying its metadata ID, is written or updated before any
                // piece rows are created.
                uploadRealmController.addOrUpdateRealmItem(uploadLocalFile, realm);
                realm.close();
            }
            addFilePieces(uploadLocalFile);
            // Checked again after piece creation so a cancel requested meanwhile stops the file
            // before any bytes are sent.
            if (iptalKontrol(uploadLocalFile, siraNo)) {
                UploadService.aktifThreadSayilari[siraNo] = -1;
                UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
                initUploading(false, siraNo);
                return;
            } else {
                if (UploadHelper.getInstance().duraklatilacakMi(UploadService.durdurulacaklar, uploadLocalFile)) {
                    UploadService.aktifThreadSayilari[siraNo] = -1; //kanalı boş olarak işaretle
                    UploadService.yuklemedekiler.remove(uploadLocalFile.getId()); //yükleme listesinden sil
                    initUploading(false, siraNo); //yükleme başlat
                    return;
                } else {
                    Log("timeraaa", uploadLocalFile.getDosyaAdi() + " Parca->" + siraNo + " else");
                    UpdateNotification();
                    List<UploadLocalFilePiece> uploadLocalFilePieceList = new ArrayList<>();
                    Realm pieceRealm = Realm.getInstance(config);
                    if (pieceRealm != null) {
                        // Loads every piece row of this file into a local list that
                        // UploadFileParcaliHashsizStream consumes and refills on failure; pieces
                        // already uploaded are filtered out there by parcaYuklenmisMi.
                        uploadLocalFilePieceList.addAll(uploadRealmController.getAllFilePiece(uploadLocalFile, pieceRealm));
                        pieceRealm.close();
                        Log(DEBUG_NAME, uploadLocalFile.getDosyaAdi() + " parcalar olusturuldu : " + uploadLocalFilePieceList.size());
                    }
                    if (iptalKontrol(uploadLocalFile, siraNo)) {
                        UploadService.aktifThreadSayilari[siraNo] = -1;
                        UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
                        initUploading(false, siraNo);
                        return;
                    }
                    int yuklenmeyenParcaSayisi = 0;
                    Realm countRealm = Realm.getInstance(config);
                    if (countRealm != null) {
                        yuklenmeyenParcaSayisi = uploadRealmController.getPendingFilePiecesCount(uploadLocalFile.getId(), countRealm);
                        countRealm.close();
                    }
                    // When the controller's getPendingFilePiecesCount result equals the total
                    // piece count, the file is published without streaming; otherwise streaming
                    // starts with a full attempt budget.
                    if (yuklenmeyenParcaSayisi == uploadLocalFile.getToplamParcaSayisi()) {
                        ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol(uploadLocalFile, siraNo, DENEME_SAYISI);
                    } else
                        UploadFileParcaliHashsizStream(uploadLocalFilePieceList, uploadLocalFile, siraNo, DENEME_SAYISI);
                }
            }
        }
    }

    /**
     * Last server step: it publishes the uploaded pieces as one file. A row already marked
     * uploaded only frees the channel, starts the next file and refreshes progress. Retries work
     * as in metadata creation, one attempt fewer per failure, and the channel is freed when the
     * budget reaches 0.
     */
    public void ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol(final UploadLocalFile uploadLocalFile, final int siraNo, final int denemeSayisi) {
        if (dosyaYuklenmisMi(uploadLocalFile)) {
            UploadService.aktifThreadSayilari[siraNo] = -1;
            UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
            initUploading(false, siraNo);
            UpdateNotification();
            return;
        }
        if (iptalKontrol(uploadLocalFile, siraNo)) {
            UploadService.aktifThreadSayilari[siraNo] = -1;
            UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
            initUploading(false, siraNo);
            return;
        } else if (denemeSayisi < 1) {
            UploadService.aktifThreadSayilari[siraNo] = -1;
            UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
            initUploading(false, siraNo);
            return;
        }
        // Payload: ticket, metadata ID, the schema parameter from CommonFeaturesController, an
        // empty field (the two adjacent tildes), "false" and the language.
        String getParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrolData = wholeTicket + "~" + uploadLocalFile.getDosyaMetaDataID() + "~" + CommonFeaturesController.getCommonFeaturesInstance().getSchema_param() + "~" + "~" + "false" + "~" + DillerEnum.TR;
        Log(DEBUG_NAME, DEBUG_TIMING + ": " + uploadLocalFile.getDosyaAdi() + "Dosya Yayınlama -> Call");
        uploadService.getParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol(getParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrolData).enqueue(new Callback<ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrolResponse>() {
            @Override
            public void onResponse(Call<ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrolResponse> call, final Response<ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrolResponse> response) {
                Log(DEBUG_NAME, DEBUG_TIMING + ": " + uploadLocalFile.getDosyaAdi() + "Dosya Yayınlama -> Response");
                if (response.isSuccessful()) {
                    // A quota error frees the channel without starting another file; kotaHatası
                    // then clears the whole stored queue.
                    if (response.body().getKotaHataKodu() != 0) {
                        UploadService.aktifThreadSayilari[siraNo] = -1;
                        UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
                        kotaHatası(response.body().getKotaHataKodu(), response.body().getHata());
                    } else {
                        // Records the local path against the new metadata ID in
                        // UploadThumbnailTemp.
                        UploadThumbnailTemp.getInstance().set(uploadLocalFile.getDosyaYolu(), uploadLocalFile.getDosyaMetaDataID());
                        Log(DEBUG_NAME, DEBUG_SUCCESS_NAME + " Dosya yayınlandı: " + uploadLocalFile.getDosyaYolu());
                        // The row is saved as uploaded before the channel is freed.
                        uploadLocalFile.setYuklendiMi(true);
                        Realm realm = Realm.getInstance(config);
                        if (realm != null) {
                            uploadRealmController.updateRealmItem(uploadLocalFile, realm);
                            realm.close();
                        }
                        //yukleme tamamlandığı thread bilgisini güncelle
                        UploadService.aktifThreadSayilari[siraNo] = -1;
                        UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
                        // The freed channel at once takes the head of the queue, if there is one.
                        initUploading(false, siraNo);

                        // This refresh can detect that the last file has finished and run the
                        // completion branch.
                        UpdateNotification();
                        Log(DEBUG_NAME, "uploadLocalFileList.size(): " + UploadService.uploadLocalFileList.size());
                    }
                } else {
                    Log(DEBUG_NAME, DEBUG_ERROR_NAME + ": DosyaMetaData: " + uploadLocalFile.getDosyaMetaDataID() + " Dosya yayınlanamadı " + uploadLocalFile.getDosyaAdi() + " - Response: " + String.valueOf(response.body()));
                    ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol(uploadLocalFile, siraNo, denemeSayisi - 1);
                }
            }

            @Override
            public void onFailure(Call<ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrolResponse> call, Throwable t) {
                Log(DEBUG_NAME, DEBUG_TIMING + ": " + uploadLocalFile.getDosyaAdi() + "Dosya Yayınlama -> Response");
                Log(DEBUG_NAME, DEBUG_ERROR_NAME + ": getParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol(): " + t.toString());
                ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol(uploadLocalFile, siraNo, denemeSayisi - 1);
            }
        });
    }

    /**
     * Gives the head of the queue to a channel. If that file is already in progress, paused or
     * cancelled, it is dropped from the in-memory queue (its Realm row stays) and the channel
     * keeps its current value until a later startUpload. Example: queue [A, B] with A running
     * elsewhere removes A and leaves B for the next call.
     */
    public void initUploading(boolean fragmentCall, final int siraNo) {
        Log("aktifThreadSayilari", siraNo + ".kanaldan " + UploadService.aktifThreadSayilari[siraNo]);
        if (UploadService.uploadLocalFileList.size() > 0) {
            UploadLocalFile dosya = UploadService.uploadLocalFileList.get(0);
            if (UploadService.yuklemedekiler.indexOf(dosya.getId()) == -1 && !UploadHelper.getInstance().duraklatilacakMi(UploadService.durdurulacaklar, dosya) && !UploadHelper.getInstance().iptalEdilecekMi(UploadService.iptalEdilecekler, dosya)) {
                // 0 marks the channel busy with no piece requests yet; the streaming loop counts
                // requests up from here.
                UploadService.aktifThreadSayilari[siraNo] = 0;
                UploadService.yuklemedekiler.add(dosya.getId());
                UploadService.uploadLocalFileList.remove(0);
                String message = DEBUG_SUCCESS_NAME + " " + siraNo + ". kanaldan " + dosya.getDosyaAdi() + " upload başladı";
                Log(DEBUG_NAME, message);
                aktifKanaldanYuklemeyeBasla(dosya, siraNo);
                return;
            }
            UploadService.uploadLocalFileList.remove(0);
        }
    }

    /**
     * Sends pieces for one file while the channel has fewer than five requests in flight and
     * pieces remain. It runs first from FilePiecesUploading and again from each piece callback.
     * Cancel and pause release the channel only while the file is still in yuklemedekiler, so
     * later callbacks for the same file find it removed and do not release it a second time.
     */
    public void UploadFileParcaliHashsizStream(final List<UploadLocalFilePiece> uploadLocalFilePieceList, final UploadLocalFile uploadLocalFile, final int siraNo, final int denemeSayisi) {
        Log(DEBUG_NAME, "UploadFileParcaliHashsizStream : " + uploadLocalFile.getDosyaAdi());
        if (iptalKontrol(uploadLocalFile, siraNo)) {
            if (UploadService.yuklemedekiler.indexOf(uploadLocalFile.getId()) != -1) {
                UploadService.aktifThreadSayilari[siraNo] = -1;
                UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
                initUploading(false, siraNo);
                return;
            }
        } else if (UploadHelper.getInstance().duraklatilacakMi(UploadService.durdurulacaklar, uploadLocalFile)) {
            if (UploadService.yuklemedekiler.indexOf(uploadLocalFile.getId()) != -1) {
                UploadService.aktifThreadSayilari[siraNo] = -1;
                UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
                initUploading(false, siraNo);
                return;
            }
        } else {
            // send pieces in parallel while the channel has free slots
            while (AKTIF_MULTI_THREAD_IZNI > UploadService.aktifThreadSayilari[siraNo] && uploadLocalFilePieceList.size() > 0) {
                // Re-checked for each piece because a cancel or pause can arrive while earlier
                // requests of this loop are in flight.
                if (iptalKontrol(uploadLocalFile, siraNo) || denemeSayisi < 1) {
                    if (UploadService.yuklemedekiler.indexOf(uploadLocalFile.getId()) != -1) {
                        UploadService.aktifThreadSayilari[siraNo] = -1;
                        UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
                        initUploading(false, siraNo);
                    }
                    break;
                }
                if (UploadHelper.getInstance().duraklatilacakMi(UploadService.durdurulacaklar, uploadLocalFile)) {
                    if (UploadService.yuklemedekiler.indexOf(uploadLocalFile.getId()) != -1) {
                        UploadService.aktifThreadSayilari[siraNo] = -1;
                        UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
                        initUploading(false, siraNo);
                    }
                    break;
                }
                Log(DEBUG_NAME, "UploadFileParcaliHashsizStream - uploadLocalFilePiece: " + uploadLocalFilePieceList.size());
                UploadLocalFilePiece uploadLocalFilePiece = uploadLocalFilePieceList.get(0);
                final int dosyaSiraNo = uploadLocalFilePiece.getParcaNo();
                // Taken off the list before sending; a failed piece is appended at the tail again,
                // so the other waiting pieces are sent first.
                uploadLocalFilePieceList.remove(0);
                uploadLocalFilePiece.setYuklemeDurumu(UploadState.YUKLEMEDE.getValue());
                parcaDBGuncelle(uploadLocalFilePiece);
                // Only pieces not reported uploaded take a slot and are sent; the others are
                // dropped from the list without a request.
                if (!parcaYuklenmisMi(uploadLocalFile, dosyaSiraNo)) {
                    // Counted before the request so the loop condition sees it at once; each
                    // callback path below lowers the count once.
                    ++UploadService.aktifThreadSayilari[siraNo];
                    final byte[] dataArrParca = getFilePiece(uploadLocalFile, dosyaSiraNo);
                    final int dosyaBoyutu = dataArrParca.length;
                    // Hash of the piece bytes from MDF, upper-cased with Locale.ROOT so that
                    // comparing it with the server's echo does not depend on the device locale.
                    String hash = new MDF().byteToMdf(dataArrParca).toUpperCase(Locale.ROOT);
                    RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), dataArrParca);
                    final String finalHash = hash;
                    Log(DEBUG_NAME, DEBUG_TIMING + ": " + dosyaSiraNo + ". Parça Upload (" + dosyaBoyutu + ") -> Call = " + uploadLocalFile.getDosyaAdi());
                    // The piece is sent as a raw octet-stream body, with the ticket, upper-cased
                    // metadata ID, piece byte length, piece index and hash as separate arguments.
                    uploadService.getUploadFileParcaliHashsizStream(wholeTicket, uploadLocalFile.getDosyaMetaDataID().toUpperCase(Locale.ROOT), String.valueOf(dosyaBoyutu), String.valueOf(dosyaSiraNo), finalHash, requestFile).enqueue(new Callback<UploadFileParcaliHashsizStream>() {
                        @Override
                        public void onResponse(Call<UploadFileParcaliHashsizStream> call, Response<UploadFileParcaliHashsizStream> response) {
                            Log(DEBUG_NAME, DEBUG_TIMING + ": " + dosyaSiraNo + ". Parça Upload (" + dosyaBoyutu + ") -> Response = " + uploadLocalFile.getDosyaAdi());

                            // Success needs both an HTTP success and the server returning the same
                            // hash; a hash mismatch takes the failure branch and the piece is
                            // resent.
                            if (response.isSuccessful() && response.body().getHash().equals(finalHash)) {
                                Log(DEBUG_NAME, DEBUG_SUCCESS_NAME + " " + dosyaSiraNo + "/" + uploadLocalFile.getToplamParcaSayisi() + ". Parça yüklendi: " + uploadLocalFile.getDosyaYolu());
                                uploadLocalFilePiece.setYuklemeDurumu(UploadState.YUKLENDI.getValue());
                                parcaDBGuncelle(uploadLocalFilePiece);
                                // A pause requested while this piece was in flight releases the
                                // channel here but does not start the next file.
                                if (UploadHelper.getInstance().duraklatilacakMi(UploadService.durdurulacaklar, uploadLocalFile)) {
                                    if (UploadService.yuklemedekiler.indexOf(uploadLocalFile.getId()) != -1) {
                                        UploadService.aktifThreadSayilari[siraNo] = -1;
                                        UploadService.yuklemedekiler.remove(uploadLocalFile.getId());
                                    }
                                } else {
                                    UpdateNotification();
                                    int yuklenenParcaSayisi = 0;
                                    Realm realm = Realm.getInstance(config);
                                    if (realm != null) {
                                        // The count from getPendingFilePiecesCount is compared
                                        // with the total: equal sends the file to publishing,
                                        // otherwise streaming continues with a fresh attempt
                                        // budget.
                                        yuklenenParcaSayisi = uploadRealmController.getPendingFilePiecesCount(uploadLocalFilePiece.getLocalFileID(), realm);
                                        realm.close();
                                    }
                                    if (yuklenenParcaSayisi == uploadLocalFile.getToplamParcaSayisi())
                                        ParcaliDosyalariYayinlaVeLoglaHashsizKotaKontrol(uploadLocalFile, siraNo, DENEME_SAYISI);
                                    else
                                        UploadFileParcaliHashsizStream(uploadLocalFilePieceList, uploadLocalFile, siraNo, DENEME_SAYISI);

                                }
                                // Lowered only after the follow-up call above, so that call still
                                // counts this finished request as in flight.
                                UploadService.aktifThreadSayilari[siraNo]--;
                            } else {
                                // The piece goes back to BEKLEMEDE in Realm and is re-queued, and
                                // its slot is freed before retrying so the loop can resend it.
                                uploadLocalFilePiece.setYuklemeDurumu(UploadState.BEKLEMEDE.getValue());
                                parcaDBGuncelle(uploadLocalFilePiece);
                                Log(DEBUG_NAME, DEBUG_ERROR_NAME + ": onResponse Parça yükleme hatası: " + uploadLocalFile.getDosyaAdi() + " - Parca: " + dosyaSiraNo);
                                uploadLocalFilePieceList.add(uploadLocalFilePiece);
                                UploadService.aktifThreadSayilari[siraNo]--;
                                // Re-queued pieces are retried with the unchanged denemeSayisi.
                                UploadFileParcaliHashsizStream(uploadLocalFilePieceList, uploadLocalFile, siraNo, denemeSayisi);
                            }
                        }

                        @Override
                        public void onFailure(Call<UploadFileParcaliHashsizStream> call, Throwable t) {
                            // A network failure is handled like a rejected response: state reset,
                            // piece re-queued, slot freed, streaming resumed.
                            uploadLocalFilePiece.setYuklemeDurumu(UploadState.BEKLEMEDE.getValue());
                            parcaDBGuncelle(uploadLocalFilePiece);
                            Log(DEBUG_NAME, DEBUG_TIMING + ": " + dosyaSiraNo + ". Parça Upload (" + dosyaBoyutu + ") -> Response = " + uploadLocalFile.getDosyaAdi());
                            Log(DEBUG_NAME, DEBUG_ERROR_NAME + ": Dosya: " + uploadLocalFile.getDosyaAdi() + " - Parca:" + dosyaSiraNo);
                            Log(DEBUG_NAME, DEBUG_ERROR_NAME + ": UploadFileParcaliHashsizStream(): " + t.toString());
                            uploadLocalFilePieceList.add(uploadLocalFilePiece);
                            UploadService.aktifThreadSayilari[siraNo]--;
                            UploadFileParcaliHashsizStream(uploadLocalFilePieceList, uploadLocalFile, siraNo, denemeSayisi);
                        }
                    });
                }
            }
        }
    }

    /**
     * Scans the cancel list for this file's ID. A match deletes the file and its pieces from Realm
     * through yuklemeSil, so a true result means the data is already gone. Every call also posts a
     * progress refresh through UpdateNotification.
     */
    public boolean iptalKontrol(UploadLocalFile uploadLocalFile, final int siraNo) {
        boolean isIptalEdiliyor = false;
        for (String key : UploadService.iptalEdilecekler) {
            if (uploadLocalFile.getId().equals(key)) {
                yuklemeSil(uploadLocalFile);
                isIptalEdiliyor = true;
                Log(DEBUG_NAME, uploadLocalFile.getDosyaAdi() + " iptal listesine eklendi");
                break;
            } else {
                Log(DEBUG_NAME, "iptal listesi: " + key);
            }
        }
        UpdateNotification();
        return isIptalEdiliyor;
    }

    /**
     * Writes a piece's current state back to Realm; the streaming code calls it on each state
     * change.
     */
    public void parcaDBGuncelle(UploadLocalFilePiece parca) {
        Realm realm = Realm.getInstance(config);
        if (realm != null) {
            uploadRealmController.updateRealmItem(parca, realm);
            realm.close();
        }
    }

    /**
     * Count of not-uploaded rows; UpdateNotification accepts it being 0 as one of the conditions
     * for finishing.
     */
    public int getYuklenmeyenlerCount() {
        int yuklenmeyenCount = 0;
        Realm realm = Realm.getInstance(config);
        if (realm != null) {
            yuklenmeyenCount = uploadRealmController.getYuklenmeyenlerCount(realm);
            realm.close();
        }
        return yuklenmeyenCount;
    }

    /**
     * True only when every channel is -1; an empty channel array also gives true.
     */
    public boolean aktifDosyaThreadSayisiMusaitMi() {
        for (int i = 0; i < UploadService.aktifThreadSayilari.length; i++) {
            if (UploadService.aktifThreadSayilari[i] != -1)
                return false;
        }
        return true;
    }

    /**
     * Shows a quota warning and clears the queue. For code 1, when the kurum_id resource matches a
     * fixed identifier, the active subscription is fetched and its package code picks the text:
     * "25GB" or "100GB" use kota_asim_100_25, "200GB" uses kota_asim_500, and any other code or a
     * failed lookup keeps the server's message.
     */
    public void kotaHatası(int kotaHataKod, String uyariMesaji) {
        if ((kotaHataKod == 1) && (context.getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C"))) {
            clsKullaniciAbonelikBilgileri aktifAboneligi = null;
            try {
                // get() blocks the calling thread until the task finishes; any exception leaves
                // aktifAboneligi null.
                aktifAboneligi = new KullanicininAbonelikBilgileriAktifKaydiniGetirTask((Activity) context).executeOnExecutor(AsyncTask.SERIAL_EXECUTOR).get();
            } catch (Exception e) {
            }
            if (aktifAboneligi != null) {
                if (aktifAboneligi.getKullaniciAbonelikPaketKriterKodu().equals("25GB") || aktifAboneligi.getKullaniciAbonelikPaketKriterKodu().equals("100GB")) {
                    uyariMesaji = context.getString(R.string.kota_asim_100_25);
                } else if (aktifAboneligi.getKullaniciAbonelikPaketKriterKodu().equals("200GB")) {
                    uyariMesaji = context.getString(R.string.kota_asim_500);
                }
            }
        }
        // Called from Retrofit's callback thread, so the message is posted to the main thread.
        final String mesaj = uyariMesaji;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                sneaker.error(context.getString(R.string.warning_title), mesaj, false, false, false);
            }
        });
        // Deletes every stored file and piece row and stops the foreground notification; the
        // in-memory queue is left as it is.
        tumYuklemeleriSil();
    }

    /**
     * Hides the upload dialog and footer bar only when the dialog has an activity, then asks the
     * folder screen to refresh, ignoring any exception from it.
     */
    public void yuklemeTamamlandiMesaji() {
        if (UploadScreenDialog.getInstance().activity != null) {
            UploadScreenDialog.getInstance().hideDialog();
            UploadScreenDialog.getInstance().hideFooterBar();
        }
        if (Fragment_Folders.instance != null) {
            try {
                Fragment_Folders.instance.uploadFinishRefresh();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Removes the file row and then its piece rows, each with its own Realm instance; the
     * in-memory queue and yuklemedekiler are not touched.
     */
    public void yuklemeSil(UploadLocalFile uploadLocalFile) {
        Realm realm = Realm.getInstance(config);
        if (realm != null) {
            uploadRealmController.removeUploadLocalFile(uploadLocalFile.getId(), realm);
            realm.close();
        }
        Realm pieceRealm = Realm.getInstance(config);
        if (pieceRealm != null) {
            uploadRealmController.removeUploadLocalFilePieces(uploadLocalFile, pieceRealm);
            pieceRealm.close();
        }
        Log(DEBUG_NAME, "localFileID: " + uploadLocalFile.getDosyaAdi() + " -> yuklemeSil true");
    }

    /**
     * Clears the entire upload queue from Realm, files and pieces alike.
     */
    public void tumYuklemeleriSil() {
        Realm realm = Realm.getInstance(config);
        if (realm != null) {
            uploadRealmController.removeAllUploadLocalFiles(realm);
            uploadRealmController.removeAllUploadLocalFilePieces(realm);
            realm.close();
        }
        UploadHelper.getInstance().stopForeground();
    }

    /**
     * Removes only rows the controller treats as uploaded, leaving pending files and their pieces
     * in place.
     */
    public void deleteFromAllUploaded() {
        Realm realm = Realm.getInstance(config);
        if (realm != null) {
            uploadRealmController.removeAllUploadedUploadLocalFile(new UploadLocalFile(), realm);
            uploadRealmController.removeAllUploadedUploadLocalFilePieces(new UploadLocalFilePiece(), realm);
            realm.close();
        }
        UploadHelper.getInstance().stopForeground();
    }

    /**
     * Deletes the file's rows at once and refreshes progress; the file is not added to
     * UploadService.iptalEdilecekler.
     */
    public void dosyaIptalEt(UploadLocalFile uploadLocalFile) {
        yuklemeSil(uploadLocalFile);
        UpdateNotification();
    }

    /**
     * Fills free channels. When the gate is open and both the queue and in-progress list are
     * empty, not-uploaded rows are reloaded from Realm and sorted. It then sets the running flag
     * and calls initUploading for each channel with a negative value. The gate reopens only when
     * the queue is non-empty, so a reload that finds nothing keeps later calls from reloading.
     */
    public void startUpload() {
        if (kalanDosyaKontrol && UploadService.uploadLocalFileList.size() == 0 && UploadService.yuklemedekiler.size() == 0) {
            kalanDosyaKontrol = false;
            Log(DEBUG_NAME, "UploadService.uploadLocalFileList.size()" + UploadService.uploadLocalFileList.size());
            // getBekleyenDosyalar appends to the shared queue itself; the returned list is only
            // logged here.
            List<UploadLocalFile> bekleyenDosyalar = getBekleyenDosyalar();
            Log(DEBUG_NAME, "bekleyenDosyalar : " + bekleyenDosyalar.size());
            UploadService.uploadLocalFileList = UploadHelper.getInstance().sirala(UploadService.uploadLocalFileList);
            Log(DEBUG_NAME, "kalanDosyaKontrol = true;");
            Log(DEBUG_NAME, "UploadService.yuklemeDevamEdiyorMu" + UploadService.yuklemeDevamEdiyorMu);
            Log(DEBUG_NAME, "UploadService.uploadLocalFileList.size()" + UploadService.uploadLocalFileList.size());
        }
        UploadService.yuklemeDevamEdiyorMu = true;
        Log(DEBUG_NAME, DEBUG_SUCCESS_NAME + " Yükleme listesi: " + UploadService.uploadLocalFileList.size());
        if (UploadService.uploadLocalFileList.size() > 0) {
            for (int i = 0; i < UploadService.aktifThreadSayilari.length; i++) {
                if (UploadService.aktifThreadSayilari[i] < 0) {
                    Log(DEBUG_NAME, DEBUG_SUCCESS_NAME + " " + i + ". kanal aktif");
                    initUploading(false, i);
                }
            }
            kalanDosyaKontrol = true;
            Log(DEBUG_NAME, "Thread Kanal Durumu:");
            for (int i = 0; i < UploadService.aktifThreadSayilari.length; i++) {
                Log(DEBUG_NAME, i + ". Kanal = " + UploadService.aktifThreadSayilari[i]);
            }
        }
    }

    /**
     * Appends every not-uploaded row from Realm to the shared queue and returns the same rows;
     * startUpload calls it only when the queue is empty.
     */
    public List<UploadLocalFile> getBekleyenDosyalar() {
        List<UploadLocalFile> bekleyenDosyaListesi = new ArrayList<>();
        Realm realm = Realm.getInstance(config);
        if (realm != null) {
            bekleyenDosyaListesi = uploadRealmController.getAllNotUploadedFile(realm);
            UploadService.uploadLocalFileList.addAll(bekleyenDosyaListesi);
            realm.close();
        }
        return bekleyenDosyaListesi;
    }
}
