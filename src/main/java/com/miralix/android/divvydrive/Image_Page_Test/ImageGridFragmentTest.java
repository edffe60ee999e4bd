/*
 * Shows the image thumbnails of a folder in a grid and opens a tapped image in Fragment_Image.
 * Each onResume builds a GetImages task and gives it a callback before executing it. The task
 * shows a progress indicator, requests the folder's content list when its parameter string is set,
 * parses the JSON into File objects, sorts them and turns each into a File_Folder with small and
 * large thumbnail paths. onPostExecute stores the result in image_list and runs the callback,
 * which binds an ImageAdapter to the grid and installs the click handler.
 */
package com.miralix.android.divvydrive.Image_Page_Test;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.Fragment_Image;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.ImageAdapter;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageGridFragmentTest extends Fragment {



    /**
     * Set only by GetImages.onPostExecute; the grid adapter and the image fragment both read it.
     */
    private ArrayList<File_Folder> image_list;
    private GridView grid_view;

    /**
     * Maps a JSON array of file records to File objects, formatting each date through
     * CommonFeaturesController. A null string gives an empty list, but malformed JSON or any
     * missing key makes getString throw and the whole result becomes null, so callers must tell
     * null from empty.
     */
    private ArrayList<File> getImageList(String list)
    {
        ArrayList<File> fileList = new ArrayList<>();

        if(list!=null) {
            try {

                JSONArray jsonArray = new JSONArray(list);
                for (int i = 0; i < jsonArray.length(); i++) {

                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    File file = new File();
                    file.setBoyut(jsonObject.getString("Boyut"));
                    file.setAdi(jsonObject.getString("DosyaAdi"));
                    file.setDosyaTuru(jsonObject.getString("DosyaTuru"));
                    file.setFileID(jsonObject.getString("ID"));
                    file.setKlasorRef(jsonObject.getString("KlasorRef"));
                    file.setTarih(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(jsonObject.getString("Tarih")));
                    file.setThumbnailYolu(jsonObject.getString("ThumbnailYolu"));
                    file.setBigThumbnailPath(jsonObject.getString("ThumbnailBuyukYolu"));
                    fileList.add(file);
                }
            } catch (JSONException e)
            {
                return null;
            }
        }
        return fileList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu is not called.
        setHasOptionsMenu(true);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        // The shared default menu is inflated, then the folder-list item is shown and search and
        // add-folder are hidden; each lookup is null-checked in case the menu lacks that item.
        inflater.inflate(R.menu.actionbarfordefault, menu);
        MenuItem myItem = menu.findItem(R.id.open_folderlist_item_id);
        if(myItem != null)
        {
            myItem.setVisible(true);
        }
        myItem = menu.findItem(R.id.search);
        if(myItem != null)
        {
            myItem.setVisible(false);
        }
        myItem = menu.findItem(R.id.add_folder_item_id);
        if(myItem != null)
        {
            myItem.setVisible(false);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        // R.layout.fragment_imagesofselectedfolder is the layout file which has the GridView
        View v = inflater.inflate(R.layout.fragment_imagesofselectedfolder, container, false);

        // Kept in a field because the completion callback in onResume binds the adapter to it.
        grid_view = (GridView)v.findViewById(R.id.gridview);

        return v;
    }
    @Override
    public void onResume()
    {
        super.onResume();
        // run() is called directly, not start(), from onPostExecute, so this body runs on the main
        // thread after the images are loaded; that makes the view calls legal.
        final GetImages task = new GetImages();
        Thread thread=new Thread(new Runnable() {
            @Override
            public void run() {
                {
                    // image_list was assigned by onPostExecute just before this runs, so the
                    // adapter sees the fetched entries.
                    ImageAdapter adapter = new ImageAdapter(getActivity(), image_list);
                    grid_view.setAdapter(adapter);
                    grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener()
                    {
                        public void onItemClick(AdapterView<?> parent,
                                                View v, int position, long id) {

                            // The image fragment gets the whole list plus the tapped index under
                            // "position"; the fragment tagged "fragment3ForImage" is hidden and
                            // fragment2container is replaced.
                            Fragment fragment = new Fragment_Image(image_list);
                            Bundle args = new Bundle();
                            args.putInt("position", position);
                            fragment.setArguments(args);

                            FragmentTransaction fragmentTransaction =
                                    getFragmentManager().beginTransaction();

                            fragmentTransaction.hide(getFragmentManager().findFragmentByTag("fragment3ForImage"));
                            fragmentTransaction.replace(R.id.fragment2container, fragment);

                            // Bu satır ekranın kaybolan kısmının nereye doğru gideceğini belirliyor.
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);

                            // A back-stack entry lets the back key undo the replace and return to
                            // the grid.
                            fragmentTransaction.addToBackStack(null);

                            // Start the animated transition.
                            fragmentTransaction.commit();
                        }
                    });
                }

            }
        });
        // The task runs the body on the main thread when it finishes; no new thread is started.
        task.onDone = thread;
        // onDone must be set before execute, since onPostExecute calls onDone.run()
        // unconditionally.
        task.execute();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // The floating button from MainActivity is hidden while the grid is shown.
        MainActivity.fab.hide();
    }


    /**
     * Fetches and prepares the grid entries; onDone is the callback run on the main thread once
     * they are ready.
     */
    private class GetImages extends AsyncTask<String, Void, ArrayList<File_Folder>>
    {
        private CircularProgress cp;
        private Runnable onDone;
        private String s_params = "";

        @Override
        protected void onPreExecute()
        {
            // Reads the stored parameter JSON from the private preferences file; it is parsed only
            // when Ticket reports authorization, and a parse failure is swallowed.
            SharedPreferences p = getActivity().getSharedPreferences("myDivvyDriveParam", Context.MODE_PRIVATE);
            JSONObject json;
            try
            {
                // getInstance is called before the static isAuthorized check; its return value is
                // not kept.
                Ticket.getInstance(getActivity());
                if (Ticket.isAuthorized())
                {
                    json = new JSONObject(p.getString("myDivvyDriveParam", ""));

                }
            }
            catch(JSONException e)
            {

            }
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected ArrayList<File_Folder> doInBackground(String... arg0)
        {
            ArrayList<File_Folder> imagePath = new ArrayList<File_Folder>();
            ArrayList<String> s=new ArrayList<String>();
            ArrayList<String> b=new ArrayList<String>();
            // The service is called only when s_params is not empty; otherwise the result is an
            // empty list, never null.
            if(!s_params.equals(""))
            {
                String contents= WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAktifKlasorunOzelIcerikListesiniGetir_url(), s_params);

                ArrayList<File> fileList = getImageList(contents);

                // A null from getImageList (a JSON error) or an empty list skips the loop, leaving
                // the result empty.
                if(fileList != null && fileList.size() > 0)
                {
                    // Sort by name, then by file ID when names are equal
                    Collections.sort(fileList, new Comparator<File>()
                    {
                        @Override
                        public int compare(File object1, File object2) {
                            String name1 = object1.getAdi();
                            String name2 = object2.getAdi();

                            if (name1.equalsIgnoreCase(name2))
                            {
                                return object1.getFileID().compareToIgnoreCase(object2.getFileID());
                            }
                            else
                            {
                                return name1.compareToIgnoreCase(name2);
                            }
                        }
                    });
                    for(int i=0; i < fileList.size(); i++)
                    {
                        String imagePath_big = fileList.get(i).getThumbnailYoluForBigImage();
                        String imagePath_ = fileList.get(i).getThumbnailYoluForImage();
                        // Thumbnail paths are collected in sorted order into s and b, and each
                        // file's pair goes into the returned imagePath for the grid.
                        s.add(s.size(), imagePath_);
                        b.add(imagePath_big);
                        File_Folder image = new File_Folder();
                        image.setThumbnailYolu(imagePath_);
                        image.setBigThumbnailPath(imagePath_big);
                        imagePath.add(image);
                    }
                }
            }
            return imagePath;
        }

        @Override
        protected void onPostExecute(ArrayList<File_Folder> result)
        {
            super.onPostExecute(result);
            // The indicator closes before the callback runs, and both run on the main thread,
            // which is why the callback may touch the grid.
            cp.DismissCircularProgress();
            image_list = result;
            onDone.run();
        }

        public GetImages()
        {
            super();
        }
    }

}
