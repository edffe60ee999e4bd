/*
 * Runs the synchronization settings screen: switches for picture, video, audio and contact backup
 * are loaded from and written back to the "SYNC_SETTINGS" preferences. Each media switch needs a
 * runtime storage permission, and the permission result re-enters the matching Open...Backup
 * method. initViews must run before switchListeners, because it sets switch states while no
 * listeners are attached, and switchListeners creates the shared editor that the Open...Backup
 * methods write through. Contact backup runs as a chain of tasks: rehberYedekle calls
 * manageContactsSync, GetRehberYedekleriID queries the folder tree under
 * Fragment_Folders.cihazYedekleriID, RehberYedegiVarMi lists the rehberYedekleriID folder, and
 * rehberYedegiGetir fills the status panel from Ticket when the expected file is found.
 */
package com.miralix.android.divvydrive.Senkrnonizasyon.Ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.SettingsFragment;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Senkrnonizasyon.Controllers.SynchronizationController;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.Animations;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;
import com.suke.widget.SwitchButton;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.UUID;

public class SynchronizationSettingsFragment extends Fragment {

    /**
     * Holds the single instance handed out by getSyncSettingsFrag; being static, it outlives any
     * one view of the screen.
     */
    private static SynchronizationSettingsFragment sync_settings_fragment = null;
    private SwitchButton picture_sync_switch;
    /**
     * Snapshot of the seven stored flags, assigned only in initViews to seed the switches; later
     * toggles change preferences and switches but never these fields.
     */
    private boolean is_pic_sync, is_pic_del, is_vid_sync, is_vid_del, is_aud_sync, is_aud_del, is_con_sync;
    private SwitchButton picture_del_switch, video_sync_switch, video_del_switch, audio_sync_switch, audio_del_switch, contact_sync_switch;
    private TextView get_contact_backup;

    /**
     * Editor over "SYNC_SETTINGS", created in switchListeners; the Open...Backup methods and
     * switch listeners dereference it, so none of them may run before onViewCreated.
     */
    private SharedPreferences.Editor editor;
    /**
     * Static message helper recreated in each onCreateView; runnables and background tasks reach
     * it through this field, and rehberYedegiBulunamadi checks it for null first.
     */
    public static Sneaker sneaker;

    /**
     * Request codes passed to requestPermissions and matched in onRequestPermissionsResult; all
     * four must stay distinct so each result is routed back to the switch that asked for it.
     */
    static final int PERMISSIONS_REQUEST_PIC_UPLOAD = 101;
    static final int PERMISSIONS_REQUEST_VID_UPLOAD = 102;
    static final int PERMISSIONS_REQUEST_AUDIO_UPLOAD = 103;
    static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    private CircularProgress cp;
    private TextView unsync_images_tv, unsync_videos_tv, unsync_audios_tv;
    private PackageManager manager;
    private int hasPermission;

    private LinearLayout header;
    private LinearLayout photos;
    private LinearLayout videos;
    private LinearLayout audios;

    private ImageView line1;
    private ImageView line2;
    private ImageView line3;
    private static TextView footer;

    private RelativeLayout contact_backup_state;
    /**
     * Filled by rehberYedegiGetir with the backed-up contact count and the last backup date taken
     * from Ticket.
     */
    private static TextView rehberYedekKisiSayisi;
    private static TextView rehberSonYedekTarihi;
    private ImageView dk_header;

    private CountDownTimer countDownTimer;
    private File_Folder lastContactFile;
    private int count;
    /**
     * Id of the contact backup folder, shared statically: GetRehberYedekleriID treats a non-null
     * value as success, RehberYedegiVarMi lists its contents, and the folder screen is opened on
     * it.
     */
    public static String rehberYedekleriID;

    /**
     * Lazily creates the instance: the first call builds it and every later call returns that same
     * object, so its fields persist across navigations that reuse it.
     */
    public static SynchronizationSettingsFragment getSyncSettingsFrag(){
        if (sync_settings_fragment == null) {
            sync_settings_fragment = new SynchronizationSettingsFragment();
        }

        return sync_settings_fragment;
    }

    /**
     * Runs when the audio switch changes or after storage permission is granted. Without
     * READ_EXTERNAL_STORAGE it only shows a dialog asking for permission and stores nothing; the
     * answer comes back to onRequestPermissionsResult under code 103, which sets the switch and
     * calls this method again so the else branch runs.
     */
    public void OpenAudioBackup() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.permission_required_text));
            builder.setMessage(getString(R.string.storage_permission_text).replace("{0}", getString(R.string.application_name)));
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    PERMISSIONS_REQUEST_AUDIO_UPLOAD);
                        }
                    });
            builder.create().show();

        } else {
            // The sync flag is stored first; turning sync off also unchecks and disables the
            // delete switch and forces "audio_del" to false, so delete-after-backup cannot stay on
            // while that media type is not synced.
            editor.putBoolean("audio_sync", audio_sync_switch.isChecked());

            if (audio_sync_switch.isChecked()) {
                audio_del_switch.setEnabled(true);
                sneaker.warning(getString(R.string.information),  getString(R.string.starting_backup));
                SynchronizationController.updateNotification(getString(R.string.starting_backup), 0 ,1);
            } else {
                audio_del_switch.setChecked(false);
                audio_del_switch.setEnabled(false);
                editor.putBoolean("audio_del", false);
            }
            // commit writes synchronously, so both flags are saved before the all-off check below
            // changes the controller's global state.
            editor.commit();

            // Only when picture, video and audio sync are all off is the controller marked
            // inactive and notification 0 cancelled, if a manager exists; the contact switch plays
            // no part in this check.
            if (!picture_sync_switch.isChecked() && !video_sync_switch.isChecked() && !audio_sync_switch.isChecked()) {
                SynchronizationController.is_sync_active = false;

                if (SynchronizationController.notification_manager != null ) {
                    SynchronizationController.notification_manager.cancel(0);
                }
            }
        }
    }

    /**
     * Writes through its own editor on the same "SYNC_SETTINGS" file instead of the shared field.
     * The first branch is taken when any of three permissions is missing or the switch is off, and
     * inside it only a checked switch leads to the permission dialog, so turning the switch off
     * does nothing here. With all permissions and the switch on, it schedules the contact alarm
     * through MainActivity, stores the flag and starts rehberYedekle.
     */
    public void OpenContactBackup() {
        SharedPreferences prefs = getActivity().getSharedPreferences("SYNC_SETTINGS", Context.MODE_PRIVATE);
        SharedPreferences.Editor spEditor = prefs.edit();

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                !contact_sync_switch.isChecked()) {
            if (contact_sync_switch.isChecked()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setCancelable(true);
                builder.setTitle(getString(R.string.permission_required_text));
                builder.setMessage(getString(R.string.contact_permission_text).replace("{0}", getString(R.string.application_name)));
                builder.setPositiveButton(android.R.string.yes,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS, Manifest.permission.READ_EXTERNAL_STORAGE},
                                        PERMISSIONS_REQUEST_READ_CONTACTS);
                            }
                        });
                builder.create().show();
                // The checked state is saved while the permission dialog is still open, before the
                // user has answered it.
                spEditor.putBoolean("contact_sync", contact_sync_switch.isChecked());
                spEditor.commit();
            }
        } else {
            if (contact_sync_switch.isChecked()) {
                MainActivity.instance.callUploadContactAlarmManager();
                spEditor.putBoolean("contact_sync", contact_sync_switch.isChecked());
                spEditor.commit();
                // Executed on the thread pool executor, so the contact upload does not wait behind
                // AsyncTasks queued on the default serial executor.
                new rehberYedekle().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            }
        }
    }

    /**
     * Opens the contact backup folder. A null Fragment_Folders.cihazYedekleriID shows a warning
     * and stops. Otherwise, when Ticket reports a count of "0" the status panel is refreshed
     * first, then Fragment_Folders.selectedFolderID is set to rehberYedekleriID before a new
     * folder screen replaces this one on the back stack.
     */
    public void OpenGetContactBackupPage() {
        if (Fragment_Folders.cihazYedekleriID == null) {
            sneaker.warning("Rehber yedeği bulunamadı");
        } else {
            MainActivity.fab.show();
            if (Ticket.getInstance(getActivity()).getRehberYedekSayisi().equals("0")) {
                rehberYedegiGetir();
            }

            FragmentManager fragManager = getFragmentManager();
            FragmentTransaction ft = fragManager.beginTransaction();
            Fragment_Folders.selectedFolderID = rehberYedekleriID;
            ft.replace(R.id.content_frame, new Fragment_Folders());
            ft.addToBackStack(null);
            ft.commit();
        }
    }

    /**
     * Same permission-then-store flow as OpenAudioBackup, for pictures, with request code 101 and
     * the "picture_sync" and "picture_del" keys.
     */
    public void OpenPictureBackup() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.permission_required_text));
            builder.setMessage(getString(R.string.storage_permission_text).replace("{0}", getString(R.string.application_name)));
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    PERMISSIONS_REQUEST_PIC_UPLOAD);
                        }
                    });
            builder.create().show();
        } else {
            editor.putBoolean("picture_sync", picture_sync_switch.isChecked());
            // Example: turning the switch on commits picture_sync=true, enables the delete switch
            // and shows the backup message and notification; turning it off while video and audio
            // are already off commits picture_sync=false and picture_del=false, clears
            // is_sync_active and cancels notification 0.
            if (picture_sync_switch.isChecked()) {
                picture_del_switch.setEnabled(true);
                sneaker.warning(getString(R.string.information),  getString(R.string.starting_backup));
                SynchronizationController.updateNotification(getString(R.string.starting_backup),0 ,1);
            } else {
                picture_del_switch.setChecked(false);
                picture_del_switch.setEnabled(false);
                editor.putBoolean("picture_del", false);
            }

            editor.commit();


            if (!picture_sync_switch.isChecked() && !video_sync_switch.isChecked() && !audio_sync_switch.isChecked()) {
                SynchronizationController.is_sync_active = false;
                if (SynchronizationController.notification_manager != null ) {
                    SynchronizationController.notification_manager.cancel(0);
                }
            }
        }
    }

    /**
     * Each Open...Page method replaces the content frame with the fragment returned by that
     * class's static getter and adds the change to the back stack, so Back returns to this screen.
     */
    public void OpenUnsyncAudiosPage() {
        FragmentManager fragManager = getFragmentManager();
        FragmentTransaction ft = fragManager.beginTransaction();
        ft.replace(R.id.content_frame, UnsynchronizedAudiosFragment.getUnsynchronizedAudiosFragment(getContext()));
        ft.addToBackStack(null);
        ft.commit();

    }

    public void OpenUnsyncImagesPage() {
        FragmentManager fragManager = getFragmentManager();
        FragmentTransaction ft = fragManager.beginTransaction();
        ft.replace(R.id.content_frame, UnsynchronizedImagesFragment.getUnsynchronizedImagesFragment(getContext()));
        ft.addToBackStack(null);
        ft.commit();
    }

    public void OpenUnsyncVideosPage() {
        FragmentManager fragManager = getFragmentManager();
        FragmentTransaction ft = fragManager.beginTransaction();
        ft.replace(R.id.content_frame, UnsynchronizedVideosFragment.getUnsynchronizedVideosFragment(getContext()));
        ft.addToBackStack(null);
        ft.commit();
    }

    /**
     * Video counterpart of OpenPictureBackup, using request code 102 and the "video_sync" and
     * "video_del" keys.
     */
    public void OpenVideoBackup() {
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.permission_required_text));
            builder.setMessage(getString(R.string.storage_permission_text).replace("{0}", getString(R.string.application_name)));
            builder.setPositiveButton(android.R.string.yes,
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            requestPermissions(
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                                    PERMISSIONS_REQUEST_VID_UPLOAD);
                        }
                    });
            builder.create().show();

        } else {
            editor.putBoolean("video_sync", video_sync_switch.isChecked());

            if (video_sync_switch.isChecked()) {
                video_del_switch.setEnabled(true);
                sneaker.warning(getString(R.string.information),  getString(R.string.starting_backup));
                SynchronizationController.updateNotification(getString(R.string.starting_backup), 0 ,1);
            } else {
                video_del_switch.setChecked(false);
                video_del_switch.setEnabled(false);
                editor.putBoolean("video_del", false);
            }
            editor.commit();

            if (!picture_sync_switch.isChecked() && !video_sync_switch.isChecked() && !audio_sync_switch.isChecked()) {
                SynchronizationController.is_sync_active = false;

                if (SynchronizationController.notification_manager != null ) {
                    SynchronizationController.notification_manager.cancel(0);
                }
            }
        }
    }

    /**
     * Builds a File for myFile inside the download directory given by CommonFeaturesController,
     * passing both the directory and the file through setFilePermissionFromFile. The directory is
     * created only when it is missing and isAuthorized returns true. Any exception there is caught
     * and ignored, so a path is returned even when the directory could not be made.
     */
    public File getCurrentFile(File_Folder myFile) {
        File f = new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath());
        File downloadDir = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(f);
        try {
            if (downloadDir.isDirectory() == false) {
                if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                    downloadDir.mkdirs();
            }
        } catch (Exception r) {
        }

        // Only the name from getAdi is used, so files with the same name map to the same path.
        File f2 = new File(downloadDir, myFile.getAdi());
        return CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(f2);
    }

    public void initViews(View view) {
        // Every flag defaults to false when its key is missing, so with no stored settings all
        // switches start off.
        SharedPreferences sync_settings_preferences = getActivity().getSharedPreferences("SYNC_SETTINGS", Context.MODE_PRIVATE);

        is_pic_sync = sync_settings_preferences.getBoolean("picture_sync", false);
        is_pic_del = sync_settings_preferences.getBoolean("picture_del", false);

        is_vid_sync = sync_settings_preferences.getBoolean("video_sync", false);
        is_vid_del = sync_settings_preferences.getBoolean("video_del", false);

        is_aud_sync = sync_settings_preferences.getBoolean("audio_sync", false);
        is_aud_del = sync_settings_preferences.getBoolean("audio_del", false);

        is_con_sync = sync_settings_preferences.getBoolean("contact_sync", false);

        picture_sync_switch = (SwitchButton) view.findViewById(R.id.picture_sync_switch);
        picture_del_switch = (SwitchButton) view.findViewById(R.id.picture_del_switch);

        video_sync_switch = (SwitchButton) view.findViewById(R.id.video_sync_switch);
        video_del_switch = (SwitchButton) view.findViewById(R.id.video_del_switch);

        audio_sync_switch = (SwitchButton) view.findViewById(R.id.audio_sync_switch);
        audio_del_switch = (SwitchButton) view.findViewById(R.id.audio_del_switch);

        contact_sync_switch = (SwitchButton) view.findViewById(R.id.contact_sync_switch);

        unsync_images_tv = (TextView) view.findViewById(R.id.unsync_images_tv);
        unsync_videos_tv = (TextView) view.findViewById(R.id.unsync_videos_tv);
        unsync_audios_tv = (TextView) view.findViewById(R.id.unsync_audios_tv);
        get_contact_backup = (TextView) view.findViewById(R.id.get_contact_backup);

        // These setChecked calls happen before switchListeners attaches listeners, so restoring
        // state neither reruns the Open...Backup methods nor rewrites preferences.
        picture_sync_switch.setChecked(is_pic_sync);
        picture_del_switch.setChecked(is_pic_del);

        video_sync_switch.setChecked(is_vid_sync);
        video_del_switch.setChecked(is_vid_del);

        audio_sync_switch.setChecked(is_aud_sync);
        audio_del_switch.setChecked(is_aud_del);

        contact_sync_switch.setChecked(is_con_sync);

        // A delete switch is shown unchecked and disabled whenever its sync flag is off, whatever
        // its stored value. For example, picture_sync=false with picture_del=true shows the delete
        // switch off and disabled, while the stored "picture_del" stays true until something
        // writes it.
        if (!is_pic_sync) {
            picture_del_switch.setChecked(false);
            picture_del_switch.setEnabled(false);
        } else {
            picture_del_switch.setEnabled(true);
        }

        if (!is_vid_sync) {
            video_del_switch.setChecked(false);
            video_del_switch.setEnabled(false);
        } else {
            video_del_switch.setEnabled(true);
        }

        if (!is_aud_sync) {
            audio_del_switch.setChecked(false);
            audio_del_switch.setEnabled(false);
        } else {
            audio_del_switch.setEnabled(true);
        }

        // Delete switches are clickable only while checked, matching the checked-change listeners,
        // which keep clickability equal to the checked state.
        picture_del_switch.setClickable(picture_del_switch.isChecked());
        video_del_switch.setClickable(video_del_switch.isChecked());
        audio_del_switch.setClickable(audio_del_switch.isChecked());

        // Design

        header = (LinearLayout) view.findViewById(R.id.header);
        photos = (LinearLayout) view.findViewById(R.id.photos);
        videos = (LinearLayout) view.findViewById(R.id.videos);
        audios = (LinearLayout) view.findViewById(R.id.audios);

        line1 = (ImageView) view.findViewById(R.id.line1);
        line2 = (ImageView) view.findViewById(R.id.line2);
        line3 = (ImageView) view.findViewById(R.id.line3);
        footer = (TextView) view.findViewById(R.id.footer);

        rehberYedekKisiSayisi = (TextView) view.findViewById(R.id.rehberYedekKisiSayisi);
        rehberSonYedekTarihi = (TextView) view.findViewById(R.id.rehberSonYedekTarihi);

        dk_header = (ImageView) view.findViewById(R.id.dk_header);
        contact_backup_state = (RelativeLayout) view.findViewById(R.id.contact_backup_state);

        // For one specific application name the header, media rows, separators, restore link and
        // footer are hidden, leaving only the contact backup controls.
        if (getString(R.string.application_name).equals("Dijital Kasa")) {
            header.setVisibility(View.GONE);
            videos.setVisibility(View.GONE);
            photos.setVisibility(View.GONE);
            audios.setVisibility(View.GONE);
            line1.setVisibility(View.GONE);
            line2.setVisibility(View.GONE);
            line3.setVisibility(View.GONE);
            get_contact_backup.setVisibility(View.GONE);
            footer.setVisibility(View.GONE);
        }
    }

    /**
     * Enables the options menu and sets the shared toolbar title, using the contact backup title
     * for the same application name that initViews checks.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        if (getString(R.string.application_name).equals("Dijital Kasa")) {
            MainActivity.toolbar_title.setText(getString(R.string.contact_backup_title));
        } else {
            MainActivity.toolbar_title.setText(getString(R.string.sync_row));
        }

    }

    /**
     * Hides the shared top menu items, then inflates the default action bar menu into the same
     * menu.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    /**
     * Inflates the layout, recreates the static sneaker and restores the switch states. The
     * contact status panel is shown and GetRehberYedekleriID started only when contact sync is on,
     * so the panel is refreshed from the server each time the view is built.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.synchronization_settings_layout, container, false);
        sneaker = new Sneaker(getActivity());
        initViews(myView);

        contact_backup_state.setVisibility(View.GONE);
        if (contact_sync_switch.isChecked()) {
            contact_backup_state.setVisibility(View.VISIBLE);
            new GetRehberYedekleriID().execute();
        }

        Animation animation = Animations.getInstance(getActivity()).getPrevPage();
        myView.startAnimation(animation);

        return myView;
    }

    /**
     * Routes by request code and looks only at grantResults[0], which for every code here is the
     * WRITE_EXTERNAL_STORAGE entry, since each requested array starts with it. A grant re-checks
     * the switch and reruns its Open method. A refusal unchecks the switch, then sends media cases
     * to the permission settings and shows a non-cancelable dialog for contacts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_PIC_UPLOAD: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    picture_sync_switch.setChecked(true);
                    OpenPictureBackup();
                } else {
                    picture_sync_switch.setChecked(false);
                    Functions.getInstance(getActivity()).goPermissionSettingsScreen(sneaker);
                }
                return;
            }
            case PERMISSIONS_REQUEST_VID_UPLOAD: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    video_sync_switch.setChecked(true);
                    OpenVideoBackup();

                } else {
                    video_sync_switch.setChecked(false);
                    Functions.getInstance(getActivity()).goPermissionSettingsScreen(sneaker);
                }
                return;
            }
            case PERMISSIONS_REQUEST_AUDIO_UPLOAD: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    audio_sync_switch.setChecked(true);
                    OpenAudioBackup();
                } else {
                    audio_sync_switch.setChecked(false);
                    Functions.getInstance(getActivity()).goPermissionSettingsScreen(sneaker);
                }
                return;
            }
            case PERMISSIONS_REQUEST_READ_CONTACTS: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    contact_sync_switch.setChecked(true);
                    // Retries through this instance, which received the permission result.
                    OpenContactBackup();

                } else {
                    contact_sync_switch.setChecked(false);
                    new AlertDialog.Builder(getActivity()).setMessage(getActivity().getString(R.string.require_contact_permission)).setCancelable(false)
                            .setPositiveButton(getActivity().getString(R.string.del_sync_alert_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    contact_sync_switch.setChecked(false);
                                }
                            }).show();
                }
                return;
            }

        }

    }

    /**
     * Pushes this fragment onto SettingsFragment.setting_frags unless a back action is running or
     * it is already on the stack, so returning to the screen adds no duplicate entry.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (SettingsFragment.is_back_action || SettingsFragment.setting_frags.contains(this)) {
        } else {
            SettingsFragment.setting_frags.push(this);
        }
    }

    /**
     * Listeners are attached here, after onCreateView has run initViews, because they use the
     * switches that initViews looks up.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        switchListeners();
    }

    /**
     * Shows the contacts error on the UI thread; does nothing when the fragment is detached or
     * sneaker is null.
     */
    public void rehberYedegiBulunamadi() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (sneaker != null) {
                        sneaker.error(getString(R.string.contacts_error_message));
                    }
                }
            });
        }
    }

    /**
     * Refreshes the contact status panel on the UI thread from values held in Ticket, and changes
     * nothing when Ticket's backup file name is empty. The count is shown with " kişi yedeklendi."
     * appended, the date is hidden when the count is "0", and the panel becomes a link to the
     * backup folder.
     */
    public void rehberYedegiGetir() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    if (!Ticket.getInstance(getActivity()).getRehberYedekDosyaAdi().equals("")) {
                        rehberYedekKisiSayisi.setText(Ticket.getInstance(getActivity()).getRehberYedekSayisi() + " kişi yedeklendi.");
                        rehberSonYedekTarihi.setText(Ticket.getInstance(getActivity()).getRehberTarihi());
                        if (Ticket.getInstance(getActivity()).getRehberYedekSayisi().equals("0")) {
                            rehberSonYedekTarihi.setVisibility(View.GONE);
                        } else {
                            rehberSonYedekTarihi.setVisibility(View.VISIBLE);
                        }

                        // rehberYedekleriID is read when the panel is clicked, not when this
                        // listener is set, so a later update of the static id is used.
                        contact_backup_state.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                FragmentManager fragManager = getFragmentManager();
                                FragmentTransaction ft = fragManager.beginTransaction();
                                Fragment_Folders.selectedFolderID = rehberYedekleriID;
                                ft.replace(R.id.content_frame, new Fragment_Folders());
                                ft.addToBackStack(null);
                                ft.commit();
                            }
                        });
                    }
                }
            });
        }
    }

    /**
     * Starts GetRehberYedekleriID from the UI thread, where AsyncTask.execute must be called;
     * callers on other threads go through this method.
     */
    public void rehberYedegiGetirThread() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    new GetRehberYedekleriID().execute();
                }
            });
        }
    }

    /**
     * Creates the shared editor first, since the listeners below and the Open...Backup methods
     * they call all write through it. Sync switches delegate to their Open...Backup method, delete
     * switches ask for confirmation before turning on, and the text links open the unsynced-file
     * pages and the contact backup folder.
     */
    public void switchListeners() {
        SharedPreferences wmbPreference = getActivity().getSharedPreferences("SYNC_SETTINGS", Context.MODE_PRIVATE);
        editor = wmbPreference.edit();

        picture_sync_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                OpenPictureBackup();
            }
        });

        // A press on an unchecked delete switch opens a non-cancelable confirm dialog, where OK
        // checks the switch and Cancel leaves it unchecked. Returning false leaves the touch
        // unconsumed, so the switch still gets the event.
        picture_del_switch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //on click işlemi
                if (!picture_del_switch.isChecked() && event.getAction() == MotionEvent.ACTION_DOWN) {
                    new AlertDialog.Builder(getActivity()).setMessage(getActivity().getString(R.string.del_sync_alert_image_message)).setCancelable(false)
                            .setPositiveButton(getActivity().getString(R.string.del_sync_alert_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    picture_del_switch.setChecked(true);
                                    sneaker.warning(getString(R.string.delete_media_after_backup));
                                }
                            }).setNegativeButton(getActivity().getString(R.string.del_sync_alert_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            picture_del_switch.setChecked(false);
                        }
                    }).show();
                }
                return false;
            }
        });

        // Mirrors the checked state into clickability and the "picture_del" key, and shows the new
        // value in a short toast.
        picture_del_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                Toast.makeText(getActivity(), "" + isChecked, Toast.LENGTH_SHORT).show();

                if (isChecked) {
                    picture_del_switch.setClickable(true);
                } else {
                    picture_del_switch.setClickable(false);
                }
                editor.putBoolean("picture_del", isChecked);
                editor.commit();
            }
        });

        video_sync_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                OpenVideoBackup();
            }
        });

        video_del_switch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //on click işlemi
                if (!video_del_switch.isChecked() && event.getAction() == MotionEvent.ACTION_DOWN) {
                    new AlertDialog.Builder(getActivity()).setMessage(getActivity().getString(R.string.del_sync_alert_video_message)).setCancelable(false)
                            .setPositiveButton(getActivity().getString(R.string.del_sync_alert_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    video_del_switch.setChecked(true);
                                    sneaker.warning(getString(R.string.delete_media_after_backup));
                                }
                            }).setNegativeButton(getActivity().getString(R.string.del_sync_alert_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            video_del_switch.setChecked(false);
                        }
                    }).show();
                }
                return false;
            }
        });

        // Same as the picture delete listener, for "video_del", without the toast.
        video_del_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    video_del_switch.setClickable(true);
                } else {
                    video_del_switch.setClickable(false);
                }
                editor.putBoolean("video_del", isChecked);
                editor.commit();
            }
        });

        audio_sync_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                OpenAudioBackup();
            }
        });

        audio_del_switch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //on click işlemi
                if (!audio_del_switch.isChecked() && event.getAction() == MotionEvent.ACTION_DOWN) {
                    new AlertDialog.Builder(getActivity()).setMessage(getActivity().getString(R.string.del_sync_alert_audio_message)).setCancelable(false)
                            .setPositiveButton(getActivity().getString(R.string.del_sync_alert_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    audio_del_switch.setChecked(true);
                                    sneaker.warning(getString(R.string.delete_media_after_backup));
                                }
                            }).setNegativeButton(getActivity().getString(R.string.del_sync_alert_cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            audio_del_switch.setChecked(false);
                        }
                    }).show();
                }
                return false;
            }
        });

        // Same as the video delete listener, for "audio_del".
        audio_del_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    audio_del_switch.setClickable(true);
                } else {
                    audio_del_switch.setClickable(false);
                }
                editor.putBoolean("audio_del", isChecked);
                editor.commit();
            }
        });

        // Runs OpenContactBackup, then writes "contact_sync" again through the shared editor. This
        // keeps the stored value equal to the switch even when OpenContactBackup writes nothing,
        // as happens when the switch is turned off. Panel visibility follows the new state.
        contact_sync_switch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                OpenContactBackup();
                editor.putBoolean("contact_sync", contact_sync_switch.isChecked());
                editor.commit();

                if (!isChecked) {
                    contact_backup_state.setVisibility(View.GONE);
                } else {
                    contact_backup_state.setVisibility(View.VISIBLE);
                }
            }
        });


        // The three unsynced-file links each open their own list screen on the back stack.
        unsync_images_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenUnsyncImagesPage();
            }
        });

        unsync_videos_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenUnsyncVideosPage();
            }
        });

        unsync_audios_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenUnsyncAudiosPage();
            }
        });

        get_contact_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenGetContactBackupPage();
            }
        });

    }

    /**
     * Checks whether the contact backup file is in the rehberYedekleriID folder. A new UUID is
     * made on the UI thread in onPreExecute, sent as the last request field and reused when
     * parsing the reply. When a listed name exactly equals Ticket's backup file name,
     * rehberYedegiGetir updates the panel.
     */
    public class RehberYedegiVarMi extends AsyncTask<String, Void, String> {

        private String sessionID;
        private List<File_Folder> clickedFileList;
        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
            sessionID = UUID.randomUUID().toString();
        }

        @Override
        protected String doInBackground(String... params) {
            String getAltCihazlarListesiParameter = "";
            boolean daraltilmis = true;
            int sayfaNumarasi = 1;
            int enFazlaSonucDondur = 1000000;
            boolean favorites = false;
            String searchvalues = "";
            int view_id = 0;
            boolean from_get_hmg_dms = false;

            // Fields are joined with "~" in this fixed order: ticket, user id, folder id, true,
            // page 1, page size 1000000, false, empty search, view 0, false, session id.
            getAltCihazlarListesiParameter = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + Ticket.getInstance(getActivity()).getKullaniciId() + "~" + rehberYedekleriID + "~" + daraltilmis + "~" + sayfaNumarasi + "~" + enFazlaSonucDondur + "~" + favorites + "~" + searchvalues + "~" + view_id + "~" + from_get_hmg_dms + "~" + sessionID;

            String result_from_succes = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAktifKlasorunDosyaListesiniGetir_url(), getAltCihazlarListesiParameter);

            return result_from_succes;
        }

        @Override
        protected void onPostExecute(String result) {
            cp.DismissCircularProgress();
            // An empty reply skips parsing. An empty list or a list with no matching name leaves
            // the panel as it was.
            if (!result.equals("")) {
                clickedFileList = ConvertTypes.getInstance().ParseJsonForFile(result, "", sessionID, Fragment_Folders.instance);

                if (clickedFileList.size() > 0) {
                    boolean rfound = false;
                    for (File_Folder fileFolder : clickedFileList) {
                        if (fileFolder.getAdi().equals(Ticket.getInstance(getActivity()).getRehberYedekDosyaAdi())) {
                            rfound = true;
                            break;
                        }
                    }
                    if (rfound) {
                        rehberYedegiGetir();
                    }
                }
            }
        }
    }

    /**
     * Looks up the backup folder under Fragment_Folders.cihazYedekleriID and starts
     * RehberYedegiVarMi on success. Showing and dismissing the progress are each wrapped in try
     * blocks, so a failure there does not stop the task.
     */
    public class GetRehberYedekleriID extends AsyncTask<String, Void, String> {

        private CircularProgress cp;

        @Override
        protected void onPreExecute() {
            try {
                cp = new CircularProgress(getContext());
                cp.ShowCircularProgress();
            } catch (Exception ex) {

            }
        }

        @Override
        protected String doInBackground(String... params) {
            String result = "";
            String getHmgDmsListesiniYetkilereGoreGetirParameter = "";
            // Example: with ticket T, user id 7 and device backup id D, the request is
            // "T~7~D~1~1000000".
            getHmgDmsListesiniYetkilereGoreGetirParameter = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + Ticket.getInstance(getActivity()).getKullaniciId() + "~" + Fragment_Folders.cihazYedekleriID + "~" + 1 + "~" + 1000000;

            String result_from_succes = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAltKlasorSemasiniYetkilereGoreGetir_url(), getHmgDmsListesiniYetkilereGoreGetirParameter);

            // The result is "ok" only when parsing does not throw and rehberYedekleriID is
            // non-null afterwards; because the field is static, a value left from an earlier run
            // also meets this.
            try {
                ConvertTypes.getInstance().ParseJson(result_from_succes, true);
                if (rehberYedekleriID != null) {
                    result = "ok";
                }
            } catch (Exception ex) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                cp.DismissCircularProgress();
            } catch (Exception ex) {

            }
            if (!result.equals("")) {
                new RehberYedegiVarMi().execute();
            }
        }
    }

    /**
     * Calls manageContactsSync(true) on a background thread; an IOException is printed and the
     * task still completes. onPostExecute starts GetRehberYedekleriID after every attempt, so a
     * panel refresh follows each upload try.
     */
    public class rehberYedekle extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                SynchronizationController.getSync_controller(getActivity().getApplicationContext()).manageContactsSync(true);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            new GetRehberYedekleriID().execute();
        }
    }

}
