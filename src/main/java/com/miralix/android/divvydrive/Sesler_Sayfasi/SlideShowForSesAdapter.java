/*
 * Plays a single audio item inside a ViewPager page that always has exactly one entry. The page's
 * VideoView is kept in a static field, and its MediaController subclass stays visible until it is
 * hidden. instantiateItem builds the player, starts playback once per adapter, and uses
 * is_media_active and the static videoView to avoid doing this twice. destroyItem removes the page
 * and stops playback.
 */
package com.miralix.android.divvydrive.Sesler_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.CircularProgress;

public class SlideShowForSesAdapter extends PagerAdapter {

    Activity activity;
    LayoutInflater mLayoutInflater;
    File_Folder ses;
    public SesMediaController mediaController;
    private CircularProgress cp;
    private boolean is_media_active;
    /**
     * Static, so it is shared across all adapter instances. Each constructor resets it to null.
     */
    public static VideoView videoView;

    public SlideShowForSesAdapter(Activity activity, File_Folder ses) {
        this.activity = activity;
        this.mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ses = ses;
        // Resetting the shared view lets this adapter's first instantiateItem create a new player
        // instead of taking the early return.
        this.videoView = null;
        this.is_media_active = false;
    }

    /**
     * videoView is not cleared here. A later instantiateItem on the same adapter therefore takes
     * the early-return path and adds the page without starting playback.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
        mediaController = null;
        videoView.stopPlayback();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public int getCount() {
        return 1;//number of pages to show
    }

    @Override
    public int getItemPosition(final Object object) {
        // POSITION_NONE makes the pager treat the page as changed on every notifyDataSetChanged,
        // so the page is destroyed and rebuilt.
        return POSITION_NONE;
    }

    public class SesMediaController extends MediaController {

        public SesMediaController(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void show(int timeout) {
            // keep the controller visible until hidden explicitly
            timeout = 0;
            super.show(timeout);
        }

        public SesMediaController(Context context, boolean useFastForward) {
            super(context, useFastForward);
        }

        public SesMediaController(Context context) {
            super(context);
        }
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {

        final View itemView;
        itemView = mLayoutInflater.inflate(R.layout.slideshow_item_video, container, false);
        // When a player already exists, the newly inflated page is added but its own VideoView is
        // not connected to a player.
        if (videoView != null) {
            MainActivity.fab.hide();
            container.addView(itemView, 0);
            return itemView;
        }

        // The pager calls this on the UI thread, so the runnable runs at once and the view is
        // added before itemView is returned.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Prevents a second player setup on the same adapter.
                if (!is_media_active) {
                    videoView = (VideoView) itemView.findViewById(R.id.videoView);
                    DisplayMetrics dm = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
                    mediaController = new SesMediaController(activity);
                    // The controller is anchored to the video view before it is attached, so it
                    // appears over that view.
                    mediaController.setAnchorView(videoView);
                    videoView.setMediaController(mediaController);
                    videoView.setVideoURI(Uri.parse("https://file-examples.com/wp-content/uploads/2017/11/file_example_MP3_700KB.mp3"));

                    MainActivity.fab.hide();

                    container.addView(itemView, 0);
                    videoView.start();
                    // Marks playback as set up so a later call does not create another controller
                    // or restart playback.
                    is_media_active = true;

                }
            }
        });
        return itemView;
    }

}
