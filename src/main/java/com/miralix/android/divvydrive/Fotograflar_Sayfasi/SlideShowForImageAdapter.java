/*
 * Pager adapter that shows each File_Folder's image from its thumbnail URL in a zoomable view.
 * instantiateItem inflates a page and starts an AsyncTask, kept in the view's tag. The task
 * downloads and decodes the bitmap off the UI thread and adds the page to the container only after
 * decoding succeeds. destroyItem cancels the task and removes the page. Tapping an image toggles
 * the activity's ozellikler panel.
 */
package com.miralix.android.divvydrive.Fotograflar_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.CircularProgress;

import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;

public class SlideShowForImageAdapter extends PagerAdapter {

    Activity activity;
    LayoutInflater mLayoutInflater;
    ArrayList<File_Folder> big_image_paths;
    /**
     * Looked up again by each task's onPreExecute and shared by all pages.
     */
    RelativeLayout ozellikler;

    public SlideShowForImageAdapter(Activity activity, ArrayList<File_Folder> big_image_paths){
        this.activity = activity;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.big_image_paths = big_image_paths;
    }

    @Override
    public int getCount() {
        return big_image_paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page object is the inflated view itself, so identity is compared. The cast requires
        // the page layout's root to be a LinearLayout.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View item_view = mLayoutInflater.inflate(R.layout.slideshow_item_image, container, false);
        // Runs for every page created, including neighbours the pager preloads off screen.
        MainActivity.fab.hide();
        // The page view is added to the container once its image has loaded
        ImageLoaderTask task = new ImageLoaderTask(position, item_view, container);
        // The tag lets destroyItem find and cancel this page's task.
        item_view.setTag(task);
        task.execute();
        return item_view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // cancel(false) lets a running download finish, but AsyncTask then calls onCancelled
        // instead of onPostExecute, so a destroyed page is not added back.
        Object task = ((View) object).getTag();
        if (task instanceof ImageLoaderTask) {
            ((ImageLoaderTask) task).cancel(false);
        }
        // If the image never loaded, the view was never added, and removing a non-child has no
        // effect.
        container.removeView((LinearLayout) object);
    }

    /**
     * Non-static inner class, so it reads big_image_paths, activity and ozellikler from the
     * adapter.
     */
    public class ImageLoaderTask extends AsyncTask<String, Void, Void> {

        private SubsamplingScaleImageView imageView;
        private int position;
        private View item_view;
        private Bitmap bitmap;
        private ViewGroup container;
        private CircularProgress cp;

        public ImageLoaderTask(int position, View item_view, ViewGroup container) {
            this.position = position;
            this.item_view = item_view;
            this.container = container;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            imageView = item_view.findViewById(R.id.imageView);
            // Allows zoom up to 50x, and a double tap zooms to 2x.
            imageView.setMaxScale(50);
            imageView.setDoubleTapZoomScale(2);
            imageView.setParallelLoadingEnabled(true);
            imageView.setQuickScaleEnabled(true);
            imageView.setDrawingCacheEnabled(true);


            ozellikler = (RelativeLayout)activity.findViewById(R.id.ozellikler_linear);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any state other than GONE, including INVISIBLE, is hidden by the tap.
                    if(ozellikler.getVisibility()==View.GONE){
                        ozellikler.setVisibility(View.VISIBLE);
                    }else {
                        ozellikler.setVisibility(View.GONE);
                    }
                }
            });

        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                // Runs on a worker thread; an IOException is swallowed and bitmap stays null, as
                // it does when decodeStream cannot decode the data.
                bitmap = BitmapFactory.decodeStream(new URL(big_image_paths.get(position).getThumbnailYolu()).openConnection().getInputStream());
            } catch (IOException e) { }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // A failed load leaves the page out of the container entirely, so that position shows
            // nothing.
            if(bitmap != null &&  imageView != null && container != null && item_view != null){
                imageView.setImage(ImageSource.bitmap(bitmap));
                container.addView(item_view, 0);
            }
        }
    }

}
