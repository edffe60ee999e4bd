/*
 * Logs the user out as soon as a Cikis is constructed. Files under the app's files directory are
 * deleted, the upload threads and the upload service are stopped, and static state held by
 * fragment classes and the folder list is reset. Named preference files and the app data directory
 * are then cleared, and tracked spinner dialogs are dismissed. Finally the current activity is
 * finished and the login screen is started without animation. Most of this works through static
 * fields and singletons in other classes, so the effects reach past this object.
 */
package com.miralix.android.divvydrive;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.miralix.android.divvydrive.Bildirimler_Sayfasi.Fragment_Bildirimler;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.Gecmis_Sayfasi.Fragment_GecmisListesi;
import com.miralix.android.divvydrive.Linkler_Sayfasi.Fragment_LinkListesi;
import com.miralix.android.divvydrive.NewUploadManager.Service.UploadService;
import com.miralix.android.divvydrive.Paylasim_Sayfasi.Fragment_BanaPaylasilan;
import com.miralix.android.divvydrive.Senkrnonizasyon.Controllers.SynchronizationController;
import com.miralix.android.divvydrive.Senkrnonizasyon.Receivers.UploadMediaReceiver;
import com.miralix.android.divvydrive.Sesler_Sayfasi.Fragment_SesFolders;
import com.miralix.android.divvydrive.SilinenDosyalar_Sayfasi.Fragment_SilinenDosyalarListesi;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Videolar_Sayfasi.Fragment_VideoFolders;

import java.io.File;

public class Cikis {
    /**
     * Supplies the files and cache directories, the preferences, stopService and navigation for
     * every step.
     */
    private Activity activity;
    /**
     * Stays null unless the two-argument constructor is used, and it is read only when the login
     * intent extras are chosen.
     */
    private String basariliMesaj = null;

    /**
     * Both constructors run the whole logout at once, so a caller needs nothing beyond new
     * Cikis(activity).
     */
    public Cikis(Activity act) {
        activity = act;
        cikis();
    }

    public Cikis(Activity act, String message) {
        activity = act;
        basariliMesaj = message;
        cikis();
    }

    /**
     * Clears seven preference files. deleteSharedPrefs and deleteSharedPrefss have the same body.
     * It then wipes the app data directory.
     */
    public void ClearSharedPreferrences() {
        deleteSharedPrefss("user_login_cache");
        deleteSharedPrefss("EXTERNAL_IP_PREF");
        deleteSharedPrefss("LoginData");
        deleteSharedPrefss("myDivvyDriveParam");
        deleteSharedPrefss("UsrBilgileri");
        deleteSharedPrefss("SYNC_SETTINGS");
        deleteSharedPrefs("ISBANKASI_KAYIT");
        clearApplicationData();
    }

    /**
     * Dismisses each dialog that is still showing, then clears the static list and sets it to
     * null. A null list is skipped, and an empty list is left as it is rather than nulled.
     */
    public void DismissSpinnerDialogs() {
        if (CircularProgress.spinner_dialog_list != null) {
            if (CircularProgress.spinner_dialog_list.size() > 0) {
                for (int i = 0; i < CircularProgress.spinner_dialog_list.size(); i++) {
                    if (CircularProgress.spinner_dialog_list.get(i).isShowing()) {
                        CircularProgress.spinner_dialog_list.get(i).dismiss();
                    }
                }
                CircularProgress.spinner_dialog_list.clear();
                CircularProgress.spinner_dialog_list = null;
            }
        }
    }

    /**
     * Sets the static root flags of seven fragment classes back to false, so the next session does
     * not inherit them.
     */
    public void InitializeValues() {
        Fragment_VideoFolders.root_video_fragment = false;
        Fragment_SesFolders.root_audio_fragment = false;
        Fragment_SilinenDosyalarListesi.root_deleted_fragment = false;
        Fragment_GecmisListesi.root_past_fragment = false;
        Fragment_BanaPaylasilan.root_shared_fragment = false;
        Fragment_LinkListesi.root_link_fragment = false;
        Fragment_Bildirimler.root_notification_fragment = false;
    }

    /**
     * Runs only when the static main_id_list exists. It empties that list, sets selectedFolderID
     * to "-1" and calls CallOuterGetFolders on a new Fragment_Folders instance.
     */
    public void Update_Folders_Case() {
        if (Fragment_Folders.main_id_list != null) {
            Fragment_Folders.main_id_list.clear();
            Fragment_Folders.selectedFolderID = "-1";
            new Fragment_Folders().CallOuterGetFolders();
        }
    }

    public void cikis() {
        File mFile;
        mFile = activity.getFilesDir();

        // Sets permissions on the files directory before removeRealmDirectory walks it.
        CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(mFile);

        // Any exception during removal is swallowed and the boolean result is ignored, so the
        // logout continues even if files remain.
        try {
            if (mFile.isDirectory()) {
                removeRealmDirectory(mFile);
            }

        } catch (Exception e) {

        }

        //region UPLOAD MEDIA THREAD WORKS

        if (UploadMediaReceiver.upload_media_thread != null) {
            // The interrupt flag is set and the controller is nulled before the thread is
            // interrupted, so the thread can see both once it wakes.
            SynchronizationController.is_interupted = true;
            SynchronizationController.setSyncControllerToNull();
            UploadMediaReceiver.upload_media_thread.interrupt();
        }


        // Interrupts the service's own thread first, then asks the system to stop UploadService.
        if (UploadService.upload_media_thread != null) {
            UploadService.upload_media_thread.interrupt();
            Intent my_service_intent = new Intent(activity, UploadService.class);
            activity.stopService(my_service_intent);
        }

        //endregion UPLOAD MEDIA THREAD WORKS

        Giris_Sayfasi.setRealmSunucuAdresi(ServiceUrls.getInstance().getRouting_ip(), ServiceUrls.getInstance().getProtocol(), activity);


        Update_Folders_Case();
        ClearSharedPreferrences();
        InitializeValues();

        DismissSpinnerDialogs();

        Intent login_page_intent = new Intent(activity, Giris_Sayfasi.class);

        Bundle logoutParam = new Bundle();
        logoutParam.putBoolean("cikis", true);
        // The success extras are added only when the application_name resource equals the name
        // compared here and a message was passed in.
        if (activity.getString(R.string.application_name).equals("Dijital Kasa") && basariliMesaj != null) {
            login_page_intent.putExtra("IsBankLoginResponse", "success");
            login_page_intent.putExtra("IsBankLoginContent", basariliMesaj);
        }
        // Together with the zero transitions, FLAG_ACTIVITY_NO_ANIMATION makes the switch to the
        // login screen without animation.
        login_page_intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

        // overridePendingTransition(0, 0) is called after finish and again after startActivity, so
        // both the closing and the opening transitions are suppressed.
        activity.finish();
        activity.overridePendingTransition(0, 0);

        activity.startActivity(login_page_intent);

        activity.overridePendingTransition(0, 0);
        // isExit is set only after the login screen has been requested.
        MainActivity.isExit = true;
        CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(false);

        //region NULLPOINTER

        if (Ticket.getInstance(activity).isAuthorized()) {
            // When the ticket reports isAuthorized, unboxing a null Integer throws
            // NullPointerException. The catch then finishes the activity and ends the process with
            // System.exit(0). Otherwise the method simply returns.
            try {
                Integer a = null;
                byte b = a.byteValue();
            } catch (Exception ex) {
                activity.finish();
                System.exit(0);
            }
        }
        //endregion NULLPOINTER
    }

    /**
     * Saves the tutorial IDList, deletes every entry of the app data directory except "files", and
     * then writes IDList back. If the ticket is not authorized, ids stays "" and the stored list
     * is overwritten with "".
     */
    public void clearApplicationData() {
        String ids = "";
        File cacheDirectory = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(activity.getCacheDir());

        SharedPreferences tutorialPrefs = activity.getSharedPreferences("TUTORIAL_ID_LIST", Context.MODE_PRIVATE);
        SharedPreferences.Editor tutorialEditor = tutorialPrefs.edit();

        try {
            if (Ticket.getInstance(activity).isAuthorized()) {
                ids = tutorialPrefs.getString("IDList", "");
            }
        } catch (Exception ex) {

        }
        // The parent of the cache directory is the app's data directory, which also holds the
        // shared_prefs folder.
        File applicationDirectory = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(new File(cacheDirectory.getParent()));

        try {
            if (applicationDirectory.exists()) {
                String[] fileNames = new String[0];
                // When isAuthorized is false, fileNames stays empty and nothing is deleted. A null
                // result from list() throws inside the loop, and the catch swallows it.
                if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                    fileNames = applicationDirectory.list();
                }
                for (String storedFile : fileNames) {
                    if (!storedFile.equals("files")) {
                        deleteDir(new File(applicationDirectory, storedFile));
                    } else {
                        continue;
                    }
                }
            }
        } catch (Exception ex) {
        }

        // The preference files sit under the directory that was just deleted, so the saved IDList
        // is written back with a synchronous commit.
        tutorialEditor.putString("IDList", ids);
        tutorialEditor.commit();
    }

    /**
     * Deletes a file, or a directory depth-first. Entries named ip_address.realm and
     * ip_address.realm.lock are skipped at every level, so a directory holding them stays, and its
     * delete returns false. The first failed child stops the loop and returns false, which leaves
     * any later siblings in place.
     */
    public boolean deleteDir(File dir) {
        try {
            if (dir != null && dir.isDirectory()) {
                String[] children = new String[0];
                // If isAuthorized is false, children stays empty, so only files and already-empty
                // directories are removed.
                if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                    children = dir.list();
                }
                for (int i = 0; i < children.length; i++) {
                    if (!children[i].equals("ip_address.realm") && !children[i].equals("ip_address.realm.lock")) {
                        boolean success = deleteDir(new File(dir, children[i]));
                        if (!success) {
                            return false;
                        }
                    }
                }
            }
        } catch (Exception ex) {
        }
        return dir.delete();
    }

    /**
     * Clears every key in the named preference file and commits synchronously, under a lock on
     * this Cikis. The method behaves the same as deleteSharedPrefss.
     */
    public void deleteSharedPrefs(String Prefname) {
        synchronized (this) {
            SharedPreferences.Editor prefs = activity.getSharedPreferences(Prefname, Context.MODE_PRIVATE).edit();
            prefs.clear();
            prefs.commit();
        }
    }

    public void deleteSharedPrefss(String PrefName) {
        synchronized (this) {
            SharedPreferences.Editor prefs = activity.getSharedPreferences(PrefName, Context.MODE_PRIVATE).edit();
            prefs.clear();
            prefs.commit();
        }
    }

    /**
     * Returns true for a missing path and false for a null path or a plain file. Otherwise it
     * deletes files and recurses into subdirectories, stopping at the first child that fails, then
     * deletes the directory itself. An exception on one child is swallowed and the loop moves on.
     */
    public boolean removeRealmDirectory(File dir) {
        dir = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(dir);
        String[] children = new String[0];
        if (dir == null) {
            return false;
        }
        try {
            if (dir.exists()) {
                if (dir.isDirectory()) {
                    if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                        children = dir.list();
                    }
                    // list() returns null on an I/O error, and the null check skips the loop in
                    // that case.
                    if (children != null) {
                        for (int i = 0; i < children.length; i++) {
                            File dirr = new File(dir, children[i]);
                            dirr = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(dirr);
                            try {
                                if (dirr.isDirectory()) {
                                    boolean success = removeRealmDirectory(dirr);
                                    if (!success) {
                                        return false;
                                    }
                                } else {
                                    boolean success = dirr.delete();
                                    if (!success) {
                                        return false;
                                    }
                                }
                            } catch (Exception ex) {
                            }
                        }
                    }
                } else {
                    return false;
                }
            } else {
                // not found
                return true;
            }
        } catch (Exception ex) {
        }

        // This delete succeeds only if every child was removed. For example, one undeletable file
        // leaves the directory in place and gives false.
        return dir.delete();
    }
}
