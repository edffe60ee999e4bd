/*
 * Lists device videos that are not yet recorded as synced for the signed-in user. A static factory
 * returns one shared fragment and, on each call, resets the static Realm configuration and
 * controller for the current user, or clears them when nobody is authorized. When the view is
 * created, the fragment queries MediaStore for every video and removes the URIs found in that
 * user's Realm. It shows the rest through UnsynchronizedVideosAdapter. The factory must run first,
 * since the Realm lookup reads the static config.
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

public class UnsynchronizedVideosFragment extends ListFragment
{
    /**
     * One shared instance per process; config and controller are set again on every call for the
     * user signed in then.
     */
    private static UnsynchronizedVideosFragment videos_fragment = null;
    /**
     * Provides syncVideosList for the current user and is cleared to null when no user is
     * authorized.
     */
    private static RealmController realm_controller = null;
    /**
     * The per-user Realm configuration read by getSyncedVideosUriList.
     */
    private static RealmConfiguration config = null;

    public static UnsynchronizedVideosFragment getUnsynchronizedVideosFragment(Context ctx)
    {
        // Every call reads the user id, so a later user switch reaches the Realm name.
        if( videos_fragment == null)
        {
            videos_fragment        = new UnsynchronizedVideosFragment();
        }

        int user_id = getUserId(ctx);

        // Without an authorized user, config and controller are null and the synced list
        // comes back empty, so all videos appear unsynchronized.
        if( user_id != -1)
        {
            setRealmConfig(user_id);
            realm_controller = RealmController.getInstance();
        }
        else
        {
            config           = null;
            realm_controller = null;
        }

        return videos_fragment;
    }

    public static int getUserId(Context ctx)
    {
        // Reads a JSON string from private preferences, consulted only when
        // CommonFeaturesController reports an authorized session.
        SharedPreferences control = ctx.getSharedPreferences("myDivvyDriveParam", Context.MODE_PRIVATE);

        try
        {
            if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
            {
                JSONObject jsonObject       = new JSONObject(control.getString("myDivvyDriveParam", ""));
                // A missing entry, bad JSON or an absent DasKullaniciId raises JSONException,
                // which is caught so the result is -1.
                return jsonObject.getInt("DasKullaniciId");
            }
        }
        catch (JSONException e) {
        }

        return -1;
    }

    public static void setRealmConfig(int user_id)
    {
        // User 12 gets the Realm file realm.user-12, which keeps each account's sync records
        // apart.
        config = new RealmConfiguration.Builder().name("realm.user-" + user_id).build();
    }

    public ArrayList<Uri> getSyncedVideosUriList()
    {
        ArrayList<Uri> all_file_uri = new ArrayList<>();

        try
        {
            int index;

            // Opened per call and closed after the records are copied into Uri objects.
            Realm   realm_instance  = Realm.getInstance(config);

            if( realm_instance != null)
            {
                // Each synced video record stores its content URI as a string, which is parsed
                // back so it can be matched against MediaStore URIs.
                RealmResults<LocalFile> file_list = realm_controller.syncVideosList(new LocalFile(), realm_instance);

                for( index = 0; index < file_list.size(); index++)
                {
                    LocalFile file  = file_list.get(index);

                    Uri image_path = Uri.parse(file.getFile_uri());

                    all_file_uri.add(image_path);
                }

                realm_instance.close();
            }

        }
        catch (Exception e){}

        // On any error this list is empty or partial, and the affected videos are then shown as
        // unsynchronized.
        return all_file_uri;
    }

    @Nullable
    public ArrayList<Uri> getVideosUriList(Context ctx)
    {
        ArrayList<Uri> file_uri = new ArrayList<Uri>();

        // A null cursor or any other failure returns null instead of a list; the adapter treats
        // null as no rows.
        try
        {
            Cursor      cursor;
            int         column_index_id;
            int         index;

            String[] projection = new String[]{
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media._ID
            };

            // Videos are listed in order of their title.
            String sort_order = MediaStore.Video.Media.TITLE;

            cursor = ctx.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    sort_order
            );

            column_index_id = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);

            for (index = 0; index < cursor.getCount(); index++)
            {
                cursor.moveToPosition(index);
                String video_id = cursor.getString(column_index_id);

                Uri video_path = Uri.withAppendedPath(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, video_id);
                file_uri.add(video_path);
            }

            // removeAll relies on Uri.equals, which compares the full string, so a stored URI in
            // any other form would not be removed.
            file_uri.removeAll(getSyncedVideosUriList());


            cursor.close();
        }
        catch (Exception e) { return null; }

        return file_uri;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Required for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.unsync_videos_fragment_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // Adds this fragment to the settings back stack at most once, and not while a back action
        // is under way.
        if( !SettingsFragment.is_back_action && !SettingsFragment.setting_frags.contains(this))
            SettingsFragment.setting_frags.push(this);

        // The list is loaded each time the view is created, not on every resume.
        setListView(getContext());
    }

    public void setListView( Context ctx)
    {
        ArrayList<Uri> file_uri = getVideosUriList(ctx);

        // getActivity supplies the Activity the adapter needs for queries and Glide; the list may
        // be null after a failed query.
        BaseAdapter adapter = new UnsynchronizedVideosAdapter(getActivity(), file_uri);
        setListAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
