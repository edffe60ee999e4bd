/*
 * Deletes local copies of synced media files once the server reports that they exist, then records
 * each deletion in Realm. deleteSynchronizedFiles reads per-type delete flags from the
 * SYNC_SETTINGS preferences and walks the records from syncFilesList. For each record it asks the
 * server through is_delete_activated and Check_File_Exist, and hands matching files to deleteFile,
 * which removes the file, requests a media rescan and writes a copy of the record marked
 * deleted_from_local. getDel_file_controller sets the static context that getNumberOfSyncedFiles,
 * Check_File_Exist and the IP and MAC helpers read, so it has to be called before them. When
 * getNumberOfSyncedFiles returns zero, the synchronization timer task is cancelled.
 */
package com.miralix.android.divvydrive.Senkrnonizasyon.Controllers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.text.format.Formatter;
import android.util.Log;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Senkrnonizasyon.Models.LocalFile;
import com.miralix.android.divvydrive.Senkrnonizasyon.Realm.RealmController;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.WebRequest;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.io.File;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class DeleteLocalFileController {
    /**
     * Shared by every instance and replaced on each getDel_file_controller call, so the most
     * recent caller's context is the one later reads see.
     */
    private static Context context;
    private  static DeleteLocalFileController del_file_controller;

    /**
     * Creates the single instance lazily on the first call, but overwrites the shared context on
     * every call, including calls that return the existing instance.
     */
    public static DeleteLocalFileController getDel_file_controller(Context con) {

        if (del_file_controller==null) {
            del_file_controller = new DeleteLocalFileController();
        }
        context=con;
        return del_file_controller;
    }
    public DeleteLocalFileController(){}

    /**
     * Adds up the image, video and audio counts, counting a type only when its SYNC_SETTINGS flag
     * is true. For example, picture and audio on and video off, with counts of 4 and 2, give 6. It
     * returns 0 when no flag is set, or when opening Realm or any count throws, because the total
     * is only assigned after all three counts succeed.
     */
    public int getNumberOfSyncedFiles(RealmConfiguration config, RealmController controller){

        int total_sync_number=0;
        int image_sync=0;
        int video_sync=0;
        int audio_sync=0;

        SharedPreferences settings=context.getSharedPreferences("SYNC_SETTINGS", Context.MODE_PRIVATE);

        boolean picture_sync_flag=settings.getBoolean("picture_sync",false);
        boolean video_sync_flag=settings.getBoolean("video_sync",false);
        boolean audio_sync_flag=settings.getBoolean("audio_sync",false);
        Realm realm = null;
        try{
            // Opens its own Realm from config instead of using a caller's instance, and closes it
            // after the sum.
            realm = Realm.getInstance(config);
            if (realm!=null){

                if (picture_sync_flag) {
                    image_sync = controller.numberOfImageSync(new LocalFile(),realm);
                }else{image_sync=0;}

                if (video_sync_flag) {
                    video_sync = controller.numberOfVideoSync(new LocalFile(),realm);
                }else{video_sync=0;}

                if (audio_sync_flag) {
                    audio_sync = controller.numberOfAudioSync(new LocalFile(),realm);
                }else{audio_sync=0;}

                total_sync_number=image_sync+video_sync+audio_sync;
                realm.close();
            }

        }
        catch(Exception e)
        {

        }
        return total_sync_number;
    }

    /**
     * Tries three ways to remove the file, stopping at the first that succeeds: the path as given,
     * its canonical form, then cntx.deleteFile with only the file name. On success, or when the
     * file is already absent, it passes an unmanaged copy of the record with deleted_from_local
     * set to true to addOrUpdateRealmItem. If all three attempts fail, nothing is written.
     * Exceptions inside the try are logged and not rethrown.
     */
    public void deleteFile(Context cntx,LocalFile file,RealmController controller,Realm mrealm) {

        // A null path makes new File throw NullPointerException here, outside the try block, so it
        // reaches the caller.
        String file_path=file.getFile_path();
        File file_obj=new File(file_path);

        //Get file permissions
        CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(file_obj);


        try {
            if (file_obj.exists()) {
                boolean deleted = file_obj.delete();
                if (!deleted)
                {
                    // getCanonicalFile resolves symbolic links and relative segments, so this can
                    // succeed where the raw path failed. Its IOException is caught and logged
                    // below.
                    deleted = file_obj.getCanonicalFile().delete();
                    if (!deleted)
                    {
                        // Context.deleteFile only removes files in the app's private files
                        // directory, so this works only for a file stored there under this name.
                        deleted = cntx.deleteFile(file_obj.getName());
                    }
                }

                if (deleted){

                    // file deleted.then update realm items
                    refreshAndroidGallery(Uri.fromFile(file_obj),cntx);
                    // file comes from RealmResults and may be managed, and the setters of a
                    // managed object need an open write transaction. The fresh copy keeps every
                    // field, including the file_name primary key.
                    LocalFile temp_local_file=new LocalFile();
                    temp_local_file.setFile_name(file.getFile_name());
                    temp_local_file.setFile_path(file.getFile_path());
                    temp_local_file.setAbsolute_file_size(file.getAbsolute_file_size());
                    temp_local_file.setFile_md5(file.getFile_md5());
                    temp_local_file.setFile_synchronized(file.isFile_synchronized());
                    temp_local_file.setFolder_id(file.getFolder_id());
                    temp_local_file.setFile_mime_type(file.getFile_mime_type());
                    temp_local_file.setFile_uri(file.getFile_uri());
                    temp_local_file.setDeleted_from_local(true);
                    controller.addOrUpdateRealmItem(temp_local_file, mrealm);

                }
            } else {

                // file already missing, mark it as deleted in realm
                LocalFile temp_local_file=new LocalFile();
                // Builds the same copy as the success branch, so a record whose file no longer
                // exists on disk is still marked deleted_from_local.
                temp_local_file.setFile_name(file.getFile_name());
                temp_local_file.setFile_path(file.getFile_path());
                temp_local_file.setAbsolute_file_size(file.getAbsolute_file_size());
                temp_local_file.setFile_md5(file.getFile_md5());
                temp_local_file.setFile_synchronized(file.isFile_synchronized());
                temp_local_file.setFolder_id(file.getFolder_id());
                temp_local_file.setFile_mime_type(file.getFile_mime_type());
                temp_local_file.setFile_uri(file.getFile_uri());
                temp_local_file.setDeleted_from_local(true);
                controller.addOrUpdateRealmItem(temp_local_file, mrealm);
            }

        }
        catch (Exception e)
        {
            Log.i("error",e.toString());
        }

    }

    /**
     * Each listed record costs one blocking server check before its mime type is tested, as long
     * as at least one delete flag is on. A record matches at most one of the three type tests.
     */
    public void deleteSynchronizedFiles(RealmConfiguration config,RealmController controller,Realm realm,Context cntx){

        SharedPreferences check_del_flags=cntx.getSharedPreferences("SYNC_SETTINGS",Context.MODE_PRIVATE);

        boolean picture_del=check_del_flags.getBoolean("picture_del",false);
        boolean video_del=check_del_flags.getBoolean("video_del",false);
        boolean audio_del=check_del_flags.getBoolean("audio_del",false);

        //if settings say some files should be deleted then
        RealmResults<LocalFile> temp_local_file_list=controller.syncFilesList(new LocalFile(),realm);

        for (int i = 0; i < temp_local_file_list.size(); i++) {

            // The flags never change inside the loop, so with all three off the loop exits on its
            // first pass, before any server call.
            if(!picture_del&&!video_del&&!audio_del){break;}
            LocalFile file_obj =temp_local_file_list.get(i);

            if (is_delete_activated(file_obj)){

                // Mime types must equal image, video or audio exactly. A null mime type throws
                // NullPointerException here, and this method does not catch it.
                if(picture_del&&file_obj.getFile_mime_type().equals("image"))
                {
                    deleteFile(cntx, file_obj,controller,realm);
                }
                if(video_del&&file_obj.getFile_mime_type().equals("video"))
                {
                    deleteFile(cntx, file_obj,controller,realm);
                }
                if(audio_del&&file_obj.getFile_mime_type().equals("audio"))
                {
                    deleteFile(cntx,file_obj,controller,realm);
                }}
        }

        // Counts through a new Realm from config and reads the sync flags through the shared
        // context. A result of zero, including one caused by a caught exception, cancels and
        // clears SynchronizationController.timer_task.
        if (getNumberOfSyncedFiles( config, controller)==0){
            SynchronizationController.timer_task.cancel();
            SynchronizationController.timer_task=null;
        }
    }


    /**
     * Asks the server whether l_file exists there. onPreExecute builds the request string on the
     * calling thread, and doInBackground sends it to getDosyaMevcutMu and turns the reply into a
     * Boolean.
     */
    public class Check_File_Exist extends AsyncTask<String, Void, Boolean> {

        private LocalFile l_file;
        /**
         * Stays empty when isAuthorized is false or the stored JSON cannot be parsed, and the
         * request is then sent with an empty string.
         */
        private String check_file_params="";

        public Check_File_Exist(LocalFile mfile) {
            this.l_file=mfile;
        }

        protected void onPreExecute() {
            super.onPreExecute();

            SharedPreferences sharedPreferences= context.getSharedPreferences("LoginData", Context.MODE_PRIVATE);
            SharedPreferences paramfile_prefs=context.getSharedPreferences("myDivvyDriveParam",Context.MODE_PRIVATE);

            try {
                if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()){

                    JSONObject object;
                    object = new JSONObject(paramfile_prefs.getString("myDivvyDriveParam",""));
                    String Whole_ticket = sharedPreferences.getString("Wholeticket","");
                    int das_kullanici_id=object.getInt("DasKullaniciId");
                    String das_kullanici_adi = object.getString("DasKullaniciAdi");
                    String das_user_full_name = object.getString("DasKullaniciAdiSoyadi");
                    // Joins the fields with ~ in this fixed order: ticket, DasKullaniciId, file
                    // name, folder id, size, MD5, DasKullaniciAdi, DasKullaniciAdiSoyadi, IP, MAC,
                    // device name.
                    check_file_params=Whole_ticket+"~"+das_kullanici_id+"~"+l_file.getFile_name()+"~"+l_file.getFolder_id()+"~"+l_file.getAbsolute_file_size()+"~"+l_file.getFile_md5()+"~"+das_kullanici_adi+"~"+das_user_full_name+"~"+getPhoneIP()+"~"+getMacAddress()+"~"+getDeviceName();

                }
            }
            catch (  JSONException e )
            {
            }
        }


        @Override
        protected Boolean doInBackground(String... params) {

            String res = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaMevcutMu(), check_file_params);
            Log.i("dosyaMevcutMu", l_file.getFile_name()+"-> "+res);
            // parseBoolean gives true only for the text true in any letter case. A null reply, an
            // error message or any other text counts as false.
            return Boolean.parseBoolean(res);
        }


    }

    /**
     * Starts Check_File_Exist and waits on get() for its result, so the caller blocks until the
     * request finishes. Interruption or a failure inside the task returns false, and the file is
     * then kept.
     */
    public boolean is_delete_activated(LocalFile mfile) {

        try {
            return new Check_File_Exist(mfile).execute().get();
        } catch (InterruptedException e) {
        } catch (ExecutionException e) {
        }
        return false;
    }

    /**
     * From KITKAT (API 19) on, only this file's URI is sent for scanning so the media store
     * updates its entry. Older versions broadcast media-mounted for the whole external storage
     * directory.
     */
    public void refreshAndroidGallery(Uri fileUri,Context cntx)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(fileUri);
            cntx.sendBroadcast(mediaScanIntent);
        } else {
            cntx.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }
    }


    /**
     * Formats the int from WifiInfo.getIpAddress as dotted IPv4 text. Without a Wi-Fi address the
     * value is 0, which gives 0.0.0.0.
     */
    public String getPhoneIP() {

        WifiManager wm = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String ip = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        return ip;
    }


    public String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // The test is case-sensitive. Manufacturer Acme with model Acme X1 gives Acme X1, and with
        // model X1 gives Acme X1.
        if (model.startsWith(manufacturer)) {
            return model;
        } else {
            return manufacturer + " " + model;
        }
    }

    /**
     * Reads the address from the current Wi-Fi connection info through the shared context.
     */
    public String getMacAddress(){
        WifiManager manager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = manager.getConnectionInfo();
        String address = info.getMacAddress();
        return address;
    }

}
