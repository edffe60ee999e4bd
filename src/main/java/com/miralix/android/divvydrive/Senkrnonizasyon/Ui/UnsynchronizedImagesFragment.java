/*
 * Lists device images that do not yet appear among the signed-in user's synced files. A static
 * factory hands out one shared fragment and, on each call, points the shared Realm configuration
 * and controller at the current user's Realm. Each time the fragment resumes, it queries
 * MediaStore for every image URI and subtracts the URIs recorded as synced in that Realm. It then
 * sets the remainder as the list adapter. The factory must run before the list is built, because
 * the Realm lookup reads the static config.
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

public class UnsynchronizedImagesFragment extends ListFragment
{

    /**
     * One shared instance per process; the Realm config and controller below are set again on
     * every call, for whichever user is signed in then.
     */
    private static UnsynchronizedImagesFragment images_fragment = null;
    /**
     * Used by getSyncedImagesUriList to select the synced image records; null while no user is
     * authorized.
     */
    private static RealmController realm_controller = null;
    /**
     * Names the per-user Realm file and is read only when the synced list is loaded.
     */
    private static RealmConfiguration config = null;

    public static UnsynchronizedImagesFragment getUnsynchronizedImagesFragment(Context ctx)
    {
        // Every call reads the user id, so a later login or user switch reaches config here.
        if( images_fragment == null)
        {
            images_fragment        = new UnsynchronizedImagesFragment();
        }

        int user_id = getUserId(ctx);

        // With no authorized user, config and realm_controller are null, and
        // getSyncedImagesUriList then yields an empty list, so every image counts as
        // unsynchronized.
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

        return images_fragment;
    }

    public static int getUserId(Context ctx)
    {
        // The user id comes from a JSON string stored under the key myDivvyDriveParam, in the
        // private preferences file of the same name, and is read only when
        // CommonFeaturesController reports an authorized user.
        SharedPreferences control = ctx.getSharedPreferences("myDivvyDriveParam", Context.MODE_PRIVATE);

        try
        {
            if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
            {
                JSONObject jsonObject       = new JSONObject(control.getString("myDivvyDriveParam", ""));
                // A missing entry, malformed JSON or an absent DasKullaniciId field throws
                // JSONException, which is swallowed so the method falls through to -1.
                return jsonObject.getInt("DasKullaniciId");
            }
        }
        catch (JSONException e) {
        }

        return -1;
    }

    public static void setRealmConfig(int user_id)
    {
        // Each user gets a separate Realm file, e.g. user 57 maps to realm.user-57, so one user's
        // sync records never mix with another's.
        config = new RealmConfiguration.Builder().name("realm.user-" + user_id).build();
    }

    @Nullable
    public ArrayList<Uri> getImagesUriList(Context ctx)
    {
        // Holds the content URIs of all images first; synced ones are removed before it is
        // returned.
        ArrayList<Uri> file_uri = new ArrayList<Uri>();

        // Any failure, including a null cursor when the query cannot run, makes the method return
        // null rather than a partial list.
        try
        {
            Cursor      cursor          = null;
            int         column_index    = 0;
            int         column_index_id = 0;
            int         index;

            String[]    projection;

            projection = new String[]{
                    MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media._ID
            };

            // Rows come back ordered by album (bucket) name, which sets the order of the list.
            String sort_order = MediaStore.Images.Media.BUCKET_DISPLAY_NAME;

            cursor = ctx.getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection,
                    null,
                    null,
                    sort_order
            );

            // The loop reads only the _ID column; DATA is in the projection but is not read here.
            column_index_id = cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID);
            column_index    = column_index_id;

            for (index = 0; index < cursor.getCount(); index++)
            {
                cursor.moveToPosition(index);
                String image_id = cursor.getString(column_index);

                Uri image_path  = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, image_id);
                file_uri.add(image_path);
            }

            // removeAll relies on Uri.equals, which compares the full string, and drops every
            // occurrence of each synced URI, leaving only images not yet synchronized.
            file_uri.removeAll(getSyncedImagesUriList());


            cursor.close();
        }
        catch (Exception e){ return null;}

        return file_uri;
    }

    public ArrayList<Uri> getSyncedImagesUriList()
    {
        ArrayList<Uri> all_file_uri = new ArrayList<>();

        try
        {
            int index;

            // Opens the Realm named by the static config; it is closed once the results have been
            // copied into plain Uri objects.
            Realm realm_instance = Realm.getInstance(config);

            if( realm_instance != null)
            {
                // syncImagesList selects the synced image records; each stores its content URI as
                // a string, which is parsed back into a Uri for comparison.
                RealmResults<LocalFile> file_list = realm_controller.syncImagesList(new LocalFile(), realm_instance);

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

        // Errors while opening or reading the Realm leave this list empty or partial, so the
        // affected images are then shown as unsynchronized.
        return all_file_uri;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // Top menu items are hidden before the default action bar menu is inflated into the same
        // Menu.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.unsync_images_fragment_layout, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Pushes this fragment onto the settings back stack only once, and not while a back action
        // is under way, so returning here adds no duplicate entry.
        if( !SettingsFragment.is_back_action && !SettingsFragment.setting_frags.contains(this))
            SettingsFragment.setting_frags.push(this);

        // Rebuilds the list on every resume, so images synced or added while away are reflected.
        setListView(getContext());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
    }

    public void setListView( Context ctx)
    {
        ArrayList<Uri> file_uri = getImagesUriList(ctx);

        // A new adapter is created each time instead of updating the old one; the list may be null
        // when the MediaStore query failed.
        BaseAdapter adapter = new UnsynchronizedImagesAdapter(getActivity(), file_uri);
        setListAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
