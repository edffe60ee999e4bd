/*
 * Builds the pages of a ViewPager from a list of File_Folder entries. Entries in the "Fotoğraf"
 * category appear in a zoomable SubsamplingScaleImageView: local files are decoded and rotated to
 * their EXIF orientation, and remote files are downloaded. Every other category gets its own
 * ExoPlayer inside a PlayerView. Remote content first fetches a temp id through
 * DosyaMedyaBuyukTempIDGetir with a fresh random session id, then builds a ResimGoster, SesOynat
 * or VideoOynat URL that carries sid and tid. instantiateItem returns the inflated view at once,
 * but each branch adds it to the container only when its content or player is set up.
 * exoPlayerList gets one entry per instantiated page, and destroyItem releases and clears that
 * page's player.
 */
package com.miralix.android.divvydrive.Medyalar_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.UploadThumbnailTemp;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.Utils.TextureVideoView;
import com.miralix.android.divvydrive.WebRequest;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

public class MedyaItemAdapter extends PagerAdapter {
    /**
     * Static and shared by every adapter instance; the constructor replaces it. Entries are
     * appended in the order pages are instantiated, null for photo pages, so an index need not
     * equal an adapter position.
     */
    public static List<ExoPlayer> exoPlayerList = new ArrayList<ExoPlayer>();
    /**
     * Set to true once an audio or video page has been attached to the container.
     */
    private boolean is_media_active;
    private LayoutInflater mLayoutInflater;
    private ImageView imgView;
    /**
     * Holds the image view of the most recently built local photo page. Each such page overwrites
     * it.
     */
    private SubsamplingScaleImageView imageView;
    private Activity activity;
    private View itemView = null;
    private ArrayList<File_Folder> big_image_paths;
    /**
     * The page the adapter was opened on. The player listener shows the buffering spinner only for
     * the page at this position.
     */
    private int selectedPosition;
    /**
     * Written by buildMediaSource and read by the local-file branch right after that call.
     */
    private ProgressiveMediaSource mediaSource;
    public static TextureVideoView videoView;
    private MediaController mediaController;
    /**
     * Replaced each time a media page is built. The remote branch captures its own reference
     * before a later page can overwrite it.
     */
    private DefaultHttpDataSourceFactory factory;

    /**
     * Replaces the static exoPlayerList, so a new adapter starts counting pages from an empty
     * list.
     */
    public MedyaItemAdapter(Activity activity, ArrayList<File_Folder> big_image_paths, int selectedPosition) {
        this.activity = activity;
        mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.big_image_paths = big_image_paths;
        this.selectedPosition = selectedPosition;
        exoPlayerList = new ArrayList<ExoPlayer>();
    }

    /**
     * Wraps a local file Uri in a progressive source. The source is both returned and stored in
     * mediaSource, which the caller reads.
     */
    private MediaSource buildMediaSource(Uri uri){
        DefaultDataSourceFactory defaultDataSourceFactory = new DefaultDataSourceFactory(activity, "exoplayer-codelab");
        ProgressiveMediaSource.Factory factory2 = new ProgressiveMediaSource.Factory(defaultDataSourceFactory);
        mediaSource = factory2.createMediaSource(uri);
        return mediaSource;
    }

    /**
     * Applies a post-rotation matrix through Bitmap.createBitmap with filtering on. For example, a
     * 400x300 bitmap rotated by 90 comes back as 300x400.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotationAngleDegree){
        Matrix matrix = new Matrix();
        matrix.postRotate(rotationAngleDegree);
        Bitmap rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        return rotatedBitmap;
    }

    @Override
    public int getCount() {
        return big_image_paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the inflated root itself, so an identity check is enough. The
        // cast, like the one in destroyItem, expects the slideshow_item_image root to be a
        // RelativeLayout.
        return view == ((RelativeLayout) object);
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        // The view is not attached here. Whichever branch finishes loading adds it to the
        // container later.
        final View itemView = mLayoutInflater.inflate(R.layout.slideshow_item_image, container, false);
        final String dosyaTuru;
        // Only the "Fotoğraf" category takes the image path. Every other result, including "Ses",
        // gets a player.
        dosyaTuru = Functions.getInstance(activity).getMedyaTuru(big_image_paths.get(position).getDosyaTuru());
        if (dosyaTuru.equals("Fotoğraf")) {
            itemView.findViewById(R.id.soundLevel).setVisibility(View.GONE);
            itemView.findViewById(R.id.playerView).setVisibility(View.GONE);

            // A random session id for this page. The same value goes into the temp-id request and
            // into the sid of the image URL, so the two match.
            final String sesle = UUID.randomUUID().toString();
            // A true value means the file is read from the local path that UploadThumbnailTemp
            // keeps under the file's id, and no network call is made.
            if (big_image_paths.get(position).isThumbnailCihazdaMi()) {

                itemView.findViewById(R.id.imgView).setVisibility(View.GONE);

                imageView = itemView.findViewById(R.id.imageView);
                imageView.setVisibility(View.VISIBLE);

                imageView.setMaxScale(50.0f);
                imageView.setDoubleTapZoomScale(2.0f);
                imageView.setParallelLoadingEnabled(true);
                imageView.setQuickScaleEnabled(true);
                imageView.setDrawingCacheEnabled(true);
                UploadThumbnailTemp.UploadThumbnailTempClass uttc = UploadThumbnailTemp.getInstance().get(big_image_paths.get(position).getId());
                File img = new File(uttc.getPath());
                // The bitmap and its EXIF data come from the same file. For example,
                // ORIENTATION_ROTATE_90 makes getRotate return 90, and the bitmap is turned a
                // quarter turn.
                Bitmap myBitmap = BitmapFactory.decodeFile(img.getAbsolutePath());

                ExifInterface exif = null;
                try {
                    exif = new ExifInterface(img.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // A missing orientation tag gives 0, which getRotate maps to no rotation.
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
                int rotationAngle = getRotate(orientation);
                Bitmap rotatedBitmap = rotateBitmap(myBitmap, rotationAngle);
                imageView.setImage(ImageSource.bitmap(rotatedBitmap));

                // Local photos are attached synchronously, inside instantiateItem.
                container.addView(itemView);
            } else {
                // The temp id is fetched in the background; on failure the id is empty and the
                // URL below gets an empty tid.
                new DosyaMedyaBuyukTempIDGetir(sesle, big_image_paths.get(position)) {
                    @Override
                    protected String doInBackground(String... args) {
                        try {
                            return super.doInBackground(args);
                        } catch (Exception e) {
                            Log.i("er-DosyaMedyaBuyukTemp", e.toString());
                            return "";
                        }
                    }

                    @Override
                    protected void onPostExecute(String dosyaMedyaBuyukTempID) {
                        // A null result becomes an empty string so replaceAll can run. Quote
                        // characters are then stripped from the id, so "abc" wrapped in double
                        // quotes becomes abc.
                        if (dosyaMedyaBuyukTempID == null) dosyaMedyaBuyukTempID = "";
                        Log.i("sc-DosyaMedyaBuyukTemp",dosyaMedyaBuyukTempID);
                        // If the activity is gone, the view is never attached and the page stays
                        // empty.
                        if (activity.isDestroyed()) return;
                        // The comparison is exact and case-sensitive, so only the raw type "gif"
                        // goes to Glide; any other type goes to ImageLoaderTask.
                        if (big_image_paths.get(position).getDosyaTuru().equals("gif")) {
                            String full_image_url = ServiceUrls.getInstance().getMedyaShowAdresi() + "/MedyaShowApi/api/Resim/ResimGoster?sid=" + sesle + "&tid=" + dosyaMedyaBuyukTempID.replaceAll("\"", "");
                            GlideUrl glideUrl = new GlideUrl(full_image_url, new LazyHeaders.Builder().addHeader("Range", "bytes=0-").build());

                            imgView = itemView.findViewById(R.id.imgView);
                            imgView.setVisibility(View.VISIBLE);
                            itemView.findViewById(R.id.imageView).setVisibility(View.GONE);

                            // asGif loads the file as an animated GIF. The view is attached right
                            // after the request is queued, before the image arrives.
                            Glide.with(activity)
                                    .asGif()
                                    .load(full_image_url)
                                    .into(imgView);
                            container.addView(itemView);
                        } else {
                            // ImageLoaderTask downloads and decodes the image in the background
                            // and attaches the view only if decoding produced a bitmap.
                            new ImageLoaderTask(position, itemView, container, sesle, dosyaMedyaBuyukTempID, big_image_paths.get(position).getDosyaTuru()).execute();
                        }
                    }
                }.execute();
            }

            // The null placeholder is appended synchronously, before the temp-id task has
            // finished.
            exoPlayerList.add(null);

        } else {
            // The player and view setup is wrapped in runOnUiThread. The list entry and the view
            // attachment happen when this runnable runs.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CircularProgress cp = new CircularProgress(activity);
                    itemView.findViewById(R.id.imageView).setVisibility(View.GONE);
                    if (dosyaTuru.equals("Ses")) {
                        itemView.findViewById(R.id.soundLevel).setVisibility(View.VISIBLE);
                    }
                    PlayerView playerView = itemView.findViewById(R.id.playerView);
                    playerView.setVisibility(View.VISIBLE);
                    // Sets the fullscreen flag on the activity window for every media page built.
                    // Nothing here clears it.
                    activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // Each media page owns a separate SimpleExoPlayer with a default track
                    // selector. destroyItem releases it.
                    SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(activity,
                            new DefaultTrackSelector());
                    playerView.setKeepScreenOn(true);
                    playerView.setPlayer(player);
                    // Overwrites the shared field on every media page. The remote branch keeps its
                    // own reference to it, so it must be set before that branch.
                    factory = new DefaultHttpDataSourceFactory("exoplayer_video");
                    HttpDataSource.RequestProperties defaultRequestProperties = factory.getDefaultRequestProperties();
                    // Every request made through this factory carries a Range header of bytes=0-.
                    defaultRequestProperties.set("Range", "bytes=0-");
                    if (big_image_paths.get(position).isThumbnailCihazdaMi()) {
                        UploadThumbnailTemp.UploadThumbnailTempClass uttc = UploadThumbnailTemp.getInstance().get(big_image_paths.get(position).getId());
                        File img = new File(uttc.getPath());
                        Uri uri = Uri.fromFile(img);
                        // Sets the mediaSource field that the next line prepares.
                        buildMediaSource(uri);
                        try {
                            player.prepare(mediaSource);
                        } catch (Exception e) {
                            player.prepare(mediaSource);
                            Log.i("Hatali medya", e.toString());
                        }
                    } else {
                        // A fresh session id for this page. It is sent with the temp-id request
                        // and again as sid in the playback URL.
                        final String sessionID = (UUID.randomUUID()).toString();
                        final DefaultHttpDataSourceFactory httpFactory = factory;
                        // The temp id is fetched in the background and the player is prepared
                        // when it arrives. A failed call leaves tid empty.
                        new DosyaMedyaBuyukTempIDGetir(sessionID, big_image_paths.get(position)) {
                            @Override
                            protected void onPostExecute(String dosyaMedyaTempID) {
                                if (dosyaMedyaTempID == null) dosyaMedyaTempID = "";
                                String url = "";
                                if (dosyaTuru.equals("Ses")) {
                                    url = ServiceUrls.getInstance().getMedyaShowAdresi() + "/MedyaShowApi/api/Ses/SesOynat?sid=" + sessionID + "&tid=" + dosyaMedyaTempID.replaceAll("\"", "");
                                } else {
                                    url = ServiceUrls.getInstance().getMedyaShowAdresi() + "/MedyaShowApi/api/Video/VideoOynat?sid=" + sessionID + "&tid=" + dosyaMedyaTempID.replaceAll("\"", "");
                                }
                                // For remote media the player is prepared only after the temp id
                                // arrives, well after the repeat mode and playWhenReady below have
                                // been set.
                                player.prepare(new ProgressiveMediaSource.Factory(httpFactory).createMediaSource(Uri.parse(url)));
                            }
                        }.execute();
                    }
                    player.setRepeatMode(Player.REPEAT_MODE_OFF);
                    // With playWhenReady false, a prepared page waits for the user to start it,
                    // even when it is a neighbouring page the pager has built ahead.
                    player.setPlayWhenReady(false);

                    player.addListener(new Player.EventListener() {
                        @Override
                        public void onLoadingChanged(boolean isLoading) {
                        }

                        @Override
                        public void onIsPlayingChanged(boolean isPlaying) {
                        }

                        @Override
                        public void onRepeatModeChanged(int repeatMode) {
                        }

                        @Override
                        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
                        }

                        @Override
                        public void onPlayerError(ExoPlaybackException error) {
                            // An error hides the spinner on any page, so it never stays up after a
                            // failed load.
                            cp.DismissCircularProgress();
                        }

                        @Override
                        public void onPositionDiscontinuity(int reason) {
                        }

                        @Override
                        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
                        }

                        @Override
                        public void onSeekProcessed() {
                        }

                        @Override
                        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                            // READY hides the spinner on every page. Buffering shows it only on
                            // the selectedPosition page, and IDLE or ENDED hide it there.
                            if (playbackState == Player.STATE_READY) {
                                cp.DismissCircularProgress();
                            } else {
                                if (selectedPosition == position) {
                                    if (playbackState == Player.STATE_BUFFERING) {
                                        cp.ShowCircularProgress();
                                    } else {
                                        // idle or ended
                                        cp.DismissCircularProgress();
                                    }
                                }
                            }
                        }

                        @Override
                        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                        }

                        @Override
                        public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
                        }

                        @Override
                        public void onTimelineChanged(Timeline timeline, int reason) {
                        }
                    });

                    // Appended when the runnable runs, so for media pages the index order follows
                    // when each setup actually executes.
                    exoPlayerList.add(player);

                    container.addView(itemView);
                    is_media_active = true;
                }
            });
        }

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the view and releases the page's ExoPlayer, leaving a null entry in
        // exoPlayerList so the list keeps one entry per instantiated page.
        PlayerView playerView = ((View) object).findViewById(R.id.playerView);
        // Photo pages also contain a PlayerView, but no player is set on it. A null player skips
        // the release.
        Player player = playerView != null ? playerView.getPlayer() : null;
        if (player != null) {
            playerView.setPlayer(null);
            // Looks up the entry that holds this player and nulls it instead of removing it, so
            // other entries keep their indexes.
            int index = exoPlayerList.indexOf(player);
            if (index >= 0) exoPlayerList.set(index, null);
            // The player is detached from the view before it is released.
            player.release();
        }
        container.removeView((RelativeLayout) object);
    }

    /**
     * An AsyncTask that posts a tilde-separated request to the temp-id service and returns the raw
     * response. Both callers override onPostExecute to turn that response into a URL.
     */
    public class DosyaMedyaBuyukTempIDGetir extends AsyncTask<String, Void, String> {
        private String sessionID;
        private File_Folder file;

        public DosyaMedyaBuyukTempIDGetir(String sessionID, File_Folder file) {
            this.file = file;
            this.sessionID = sessionID;
        }

        @Override
        protected String doInBackground(String... args) {
            // The fields go in this order: whole ticket, file id, session id, upper-cased
            // language, then a fixed final field. Locale.ROOT keeps the casing independent of the
            // device locale; for example "it" becomes "IT" instead of the Turkish-locale "İT".
            String login = Ticket.getInstance(activity).getWholeTicket() + "~"
                    + file.getId() + "~"
                    + sessionID + "~"
                    + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT) + "~"
                    + "00000000-0000-0000-0000-000000000000";
            WebRequest webreq = WebRequest.getInstance();
            // Whatever makeWebServiceCall returns is passed on unchanged. Both callers turn a null
            // result into an empty string.
            String result = webreq.makeWebServiceCall(ServiceUrls.getInstance().getDosyaMedyaBuyukTempIDGetir(), login);
            return result;
        }
    }

    /**
     * Downloads a non-GIF remote image for one page and attaches that page's view once the bitmap
     * has been decoded.
     */
    public class ImageLoaderTask extends AsyncTask<String, Void, Void> {
        private View item_view;
        private ViewGroup container;
        private URL url;
        private Bitmap bitmap;
        private SubsamplingScaleImageView imageView;
        private RelativeLayout ozellikler;
        private CircularProgress cp;
        private int position;
        private String sessionID, dosyaTempID;
        private String dosyaTuru;

        public ImageLoaderTask(int position, View item_view, ViewGroup container, String sessionID, String dosyaTempID, String dosyaTuru) {
            this.position = position;
            this.item_view = item_view;
            this.container = container;
            this.sessionID = sessionID;
            this.dosyaTempID = dosyaTempID;
            this.dosyaTuru = dosyaTuru;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the view is configured there before the
            // background download starts.
            imageView = item_view.findViewById(R.id.imageView);
            imageView.setMaxScale(50.0f);
            imageView.setDoubleTapZoomScale(2.0f);
            imageView.setParallelLoadingEnabled(true);
            imageView.setQuickScaleEnabled(true);
            imageView.setDrawingCacheEnabled(true);
            // The panel is looked up in the activity, not in the page. A tap makes GONE visible,
            // and any other state, INVISIBLE included, becomes GONE.
            ozellikler = activity.findViewById(R.id.ozellikler_linear);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ozellikler != null) {
                        if (ozellikler.getVisibility() == View.GONE)
                            ozellikler.setVisibility(View.VISIBLE);
                        else
                            ozellikler.setVisibility(View.GONE);
                    }
                }
            });
        }

        @Override
        protected Void doInBackground(String... params) {
            url = null;
            try {
                // A MalformedURLException is also an IOException and is caught below. On any
                // failure, or if decodeStream cannot decode the data, bitmap stays null.
                url = new URL(ServiceUrls.getInstance().getMedyaShowAdresi() + "/MedyaShowApi/api/Resim/ResimGoster?sid=" + sessionID + "&tid=" + dosyaTempID.replaceAll("\"", ""));
                bitmap = BitmapFactory.decodeStream(url.openConnection().getInputStream());
            } catch (IOException e) {


            }
            return null;
        }

        @Override
        protected void onPostExecute(Void a) {
            super.onPostExecute(a);
            // The view is attached only when a bitmap was decoded. Otherwise the page never joins
            // the container.
            if (bitmap != null && imageView != null && container != null && item_view != null) {

                item_view.findViewById(R.id.imgView).setVisibility(View.GONE);

                imageView.setVisibility(View.VISIBLE);
                imageView.setImage(ImageSource.bitmap(bitmap));
                container.addView(item_view);


            }
        }
    }

    /**
     * A MediaController whose show ignores the timeout it is given.
     */
    public class VideoMediaController extends MediaController {
        public VideoMediaController(Context context, boolean useFastForward) {
            super(context, useFastForward);
        }

        public VideoMediaController(Context context) {
            super(context);
        }

        public VideoMediaController(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void show(int timeout) {
            // A timeout of 0 keeps the controller on screen until hide is called.
            super.show(0);
        }
    }

    /**
     * Maps the three EXIF rotation constants to 90, 180 or 270 degrees. Every other value,
     * including normal, the flip and transpose values, and the 0 default, gives 0.
     */
    public int getRotate(int orientation) {
        int rotate = 0;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                rotate = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                rotate = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                rotate = 270;
                break;
        }
        return rotate;
    }
}
