/*
 * Shows one video full screen inside a pager that only ever holds a single page. The first call to
 * instantiateItem finds the VideoView in the inflated layout, attaches a media controller that
 * stays visible, builds the video address and starts playback on the UI thread. Later calls only
 * add the layout, because the static videoView and the is_media_active flag mark playback as set
 * up. destroyItem removes the page and stops playback.
 */
package com.miralix.android.divvydrive.Videolar_Sayfasi;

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

// This adapter is used to show selected video in full  screen
public class SlideShowForVideoAdapter extends PagerAdapter {
    private Activity activity;
    private File_Folder video;
    private LayoutInflater mLayoutInflater;
    private VideoMediaController mediaController;
    /**
     * Static, so the one playing view is shared; the constructor resets it to null so each new
     * adapter sets up playback again.
     */
    public static VideoView videoView;
    /**
     * Set after the first setup so the UI-thread runnable wires the player only once per adapter.
     */
    private boolean is_media_active;

    public SlideShowForVideoAdapter(Activity activity ,File_Folder video) {
        this.activity=activity;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.video = video;
        videoView=null;
        is_media_active=false;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager treat the page as removed on every data change, so it
        // destroys and re-creates it.
        return POSITION_NONE;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
        mediaController=null;
        videoView.stopPlayback();
    }

    @Override
    public Object instantiateItem(final ViewGroup container, int position) {
        final View itemView = mLayoutInflater.inflate(R.layout.slideshow_item_video, container, false);

        // Playback is already set up, so the fresh layout is added without wiring its VideoView.
        if (videoView!=null){
            MainActivity.fab.hide();
            container.addView(itemView, 0);
            return itemView;
        }

        activity.runOnUiThread(new Runnable() {
            public void run() {

                if (!is_media_active) {

                    videoView = (VideoView) itemView.findViewById(R.id.videoView);

                    DisplayMetrics dm = new DisplayMetrics();
                    activity.getWindowManager().getDefaultDisplay().getMetrics(dm);

                    mediaController = new VideoMediaController(activity);

                    mediaController.setAnchorView(videoView);
                    videoView.setMediaController(mediaController);
                    // Swaps the thumbnail extension for the file's type, e.g. ".../clip.jpg" with
                    // type "mp4" gives ".../clip.mp4"; every ".jpg" in the path is replaced.
                    String adres=video.getBigThumbnailPath().replace(".jpg","."+video.getDosyaTuru());
                    videoView.setVideoURI(Uri.parse(adres));
                    MainActivity.fab.hide();
                    container.addView(itemView, 0);

                    videoView.start();

                    is_media_active=true;
                }
            }
        });

        return itemView;
    }



    public class VideoMediaController extends MediaController {

        public VideoMediaController(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public VideoMediaController(Context context, boolean useFastForward) {
            super(context, useFastForward);
        }

        public VideoMediaController(Context context) {
            super(context);
        }
        /**
         * Every timeout is turned into 0, which keeps the controller on screen until hide() is
         * called.
         */
        @Override
        public void show(int timeout) {
            super.show(0);
        }
    }
}
