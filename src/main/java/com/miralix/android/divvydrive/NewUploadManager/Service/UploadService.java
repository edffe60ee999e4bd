/*
 * Android Service that starts the upload work and holds static state shared by the upload classes:
 * the file queue, the in-progress, cancel and pause lists, a running flag and ten slot counters.
 * On create it fills the slots with -1, registers itself with UploadHelper and shows a loading
 * notification. Every start command runs UploadController.startUpload on a new plain thread. On
 * destroy it leaves the foreground and replaces the flag and three of the lists with fresh values.
 */
package com.miralix.android.divvydrive.NewUploadManager.Service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.Nullable;

import com.miralix.android.divvydrive.NewUploadManager.Controller.UploadController;
import com.miralix.android.divvydrive.NewUploadManager.Model.UploadLocalFile;
import com.miralix.android.divvydrive.NewUploadManager.Util.UploadHelper;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UploadService extends Service {
    public static Thread upload_media_thread;
    private Handler handler;
    private HandlerThread mHandlerThread;
    public static List<UploadLocalFile> uploadLocalFileList = new ArrayList<>();
    public static List<String> yuklemedekiler = new ArrayList<>();
    public static boolean yuklemeDevamEdiyorMu = false;
    private ServiceHandler mServiceHandler;
    /**
     * Holds ten entries, the same count as AKTIF_TOPLAM_YUKLEME_IZNI but written as a literal;
     * onCreate sets each entry to -1.
     */
    public static int[] aktifThreadSayilari = new int[10];
    private static final int AKTIF_TOPLAM_YUKLEME_IZNI = 10;
    public static List<String> iptalEdilecekler = new ArrayList<>();
    /**
     * UploadScreenAdapter reads this list through UploadHelper.duraklatilacakMi to decide whether
     * a row is drawn as paused.
     */
    public static List<String> durdurulacaklar = new ArrayList<>();
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();

        Arrays.fill(aktifThreadSayilari, -1);

        // UploadHelper keeps this instance, and the following notification call also receives the
        // service directly.
        UploadHelper.getInstance().setUploadService(this);

        //Kullanıcıyı uyaran bildirim üretiyoruz.
        UploadHelper.getInstance().updateNotification(0, 0, getString(R.string.file_loading_alert),
                getString(R.string.file_loading_alert), UploadService.this, true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //Servis durdurulduğunda yukarıda yazan uyarı bildirimini iptal ettik.
        stopForeground(true);
        yuklemeDevamEdiyorMu = false;
        // These are new list objects rather than cleared ones, so code still holding the old
        // references keeps the old contents. yuklemedekiler and aktifThreadSayilari are left as
        // they were.
        uploadLocalFileList = new ArrayList<>();
        iptalEdilecekler = new ArrayList<>();
        durdurulacaklar = new ArrayList<>();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        //Thread içinde dosya yüklemeyi başlatıyoruz.
        new Thread() {
            public void run() {
                UploadController.getInstance(getApplicationContext()).startUpload();
            }
        }.start();

        // START_STICKY asks the system to recreate the service after it is killed. Every start,
        // including such a restart, spawns another startUpload thread, so repeated starts run
        // concurrently.
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means no client can bind; the service is driven only through start
        // commands.
        return null;
    }

    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * Runs startUpload on AsyncTask's background thread, using the static context field instead of
     * the application context.
     */
    public static class start extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... strings) {
            UploadController.getInstance(context).startUpload();
            return null;
        }
    }
}
