/*
 * Shows the audio files on the device that are not recorded as synchronized for the current user.
 * The static factory hands out one shared fragment and, on each call, sets a static Realm
 * configuration for the user found by getUserId, so it has to run before the view is created. When
 * the view appears, setListView lists every external audio URI, removes those the user's Realm
 * marks as synced, and passes the rest to UnsynchronizedAudiosAdapter. With no user or an
 * unreadable Realm the synced list comes back empty, so every audio file is shown.
 */
package com.miralix.android.divvydrive.Senkrnonizasyon.Ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import androidx.annotation.Nullable;
import androidx.fragment.app.ListFragment;

import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.SettingsFragment;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Senkrnonizasyon.Models.LocalFile;
import com.miralix.android.divvydrive.Senkrnonizasyon.Realm.RealmController;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UnsynchronizedAudiosFragment extends ListFragment {

    /**
     * Reused across factory calls; the config and controller below are static as well, so every
     * caller sees the last user that was set.
     */
    private static UnsynchronizedAudiosFragment audios_fragment;
    private static RealmController realm_controller;
    private static RealmConfiguration config;

    /**
     * One shared fragment; the Realm config and controller are set on every call for the current
     * user, and the config is cleared when no user id was found.
     */
    public static UnsynchronizedAudiosFragment getUnsynchronizedAudiosFragment(Context context) {
        if (audios_fragment == null) {
            audios_fragment = new UnsynchronizedAudiosFragment();
        }
        int user_id = getUserId(context);
        if (user_id != -1) {
            setRealmConfig(user_id);
            realm_controller = RealmController.getInstance();
        } else {
            // Without a user id the config is cleared; Realm.getInstance then fails,
            // getSyncedAudiosUriList catches that, and nothing is filtered out.
            config = null;
        }
        return audios_fragment;
    }

    /**
     * Returns -1 when the app is not authorized or the stored JSON is missing, empty or lacks
     * DasKullaniciId; only JSONException is caught here.
     */
    public static int getUserId(Context context) {

        int user_id = -1;
        SharedPreferences shared_prefs = context
                .getSharedPreferences("myDivvyDriveParam", Context.MODE_PRIVATE);
        try {
            if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                JSONObject obj = new JSONObject(shared_prefs.getString("myDivvyDriveParam", ""));
                user_id = obj.getInt("DasKullaniciId");
            }
        } catch (JSONException e) {}

        return user_id;
    }

    public static void setRealmConfig(int user_id) {

        // One database file per user: user id 7 gives the Realm named "realm.user-7".
        config = new RealmConfiguration.Builder().name("realm.user-" + user_id).build();
    }

    /**
     * Returns null on any failure, such as a null cursor or a refused query; the adapter then
     * shows no rows.
     */
    @Nullable
    public ArrayList<Uri> getAudiosUriList(Context context) {

        ArrayList<Uri> uri_list = new ArrayList<>();

        try {

            String[] proj = { MediaStore.Audio.Media.DATA, MediaStore.Audio.Media._ID };

            Cursor musicCursor = context.getContentResolver().query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, MediaStore.Audio.Media.TITLE_KEY);

            int idColumn = musicCursor.getColumnIndexOrThrow(MediaStore.Audio.Media._ID);
            Uri audio_uri;
            String id;

            for (int i = 0; i < musicCursor.getCount(); i++) {
                musicCursor.moveToPosition(i);

                id = musicCursor.getString(idColumn);
                // Each URI is the external audio content URI plus the row id, so id 42 ends in
                // /audio/media/42. Uri equality compares string forms, so removeAll drops a synced
                // entry only when its stored file_uri string is identical.
                audio_uri = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        id);

                uri_list.add(audio_uri);
            }

            // removing synced audios uri from list so that only unsynced ones remain
            uri_list.removeAll(getSyncedAudiosUriList());

            musicCursor.close();

        } catch (Exception e) {
            return null;
        }

        return uri_list;
    }

    public ArrayList<Uri> getSyncedAudiosUriList() {

        Realm realm;
        ArrayList<Uri> uri_list = new ArrayList<>();
        try {
            // Realm.getInstance throws on a null config; the catch below then returns what was
            // collected so far, here an empty list.
            realm = Realm.getInstance(config);

            if (realm != null) {
                // The new LocalFile only selects the model class for the query.
                RealmResults synced_audios_results = realm_controller.syncAudiosList(new LocalFile(), realm);
                LocalFile synced_audio_file;

                for (int i = 0; i < synced_audios_results.size(); i++) {
                    synced_audio_file = (LocalFile) synced_audios_results.get(i);
                    uri_list.add(Uri.parse(synced_audio_file.getFile_uri()));
                }

                // The realm is closed only after the loop, because the results can no longer be
                // read once it is closed.
                realm.close();
            }
        } catch (Exception e) {}

        return uri_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.unsync_audios_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Pushes this fragment onto the SettingsFragment stack once, skipping the push when
        // is_back_action is set or the fragment is already there.
        if(!SettingsFragment.is_back_action && !SettingsFragment.setting_frags.contains(this))
            SettingsFragment.setting_frags.push(this);

        setListView(getContext());
    }

    public void setListView(Context context) {

        // The media query and the Realm read run on the calling thread, which from onViewCreated
        // is the main thread.
        BaseAdapter adapter = new UnsynchronizedAudiosAdapter(getActivity(), getAudiosUriList(context));
        setListAdapter(adapter);
        adapter.notifyDataSetChanged();
    }


}
