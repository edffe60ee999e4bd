/*
 * Exercises the media screens end to end. The @Before method seeds one user with a PNG, an MP4, an
 * MP3 and a text file in that user's special folder. Each test then logs in as that user, opens a
 * screen through the drawer or the bottom bar, and checks three things: what the grid lists, what
 * the viewer shows, and which operations the server recorded. The helpers read the main field that
 * logInWithMedia sets, so logInWithMedia must run before any of them. The open helper finds a
 * cell's position through names, dispatches a real down and up touch on it, and follows the viewer
 * that starts.
 */
package com.miralix.android.divvydrive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.ImageGridFragment;
import com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyaItemActivity;
import com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyaItemAdapter;
import com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyalarFragment;
import com.miralix.android.divvydrive.Sesler_Sayfasi.Fragment_SesFolders;
import com.miralix.android.divvydrive.Videolar_Sayfasi.Fragment_VideoFolders;

import org.junit.Before;
import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import divvyserver.ServerState;

/**
 * The media screens: the gallery of the bottom bar, the drawer's photos, videos and audio lists,
 * and the viewer that they open, all fed by the stand-in server's files.
 */
public class MediaTest extends AppTest {

    /**
     * The seeded user; every file added in files goes into its specialFolderId, and logInWithMedia
     * logs in with the same name and password.
     */
    private ServerState.User user;
    /**
     * Kept so that tests can match the server's records, such as served operations or a media
     * temp's file id, against these two files.
     */
    private ServerState.StoredFile photo, video;
    /**
     * Set by logInWithMedia; shown and open find fragments and started activities through it, so
     * it is null until a test logs in.
     */
    private MainActivity main;

    /**
     * Runs before each test. The text file is there so that the media lists can be seen to leave
     * it out, while the mp3 and mp4 bytes only need to be listed by name.
     */
    @Before
    public void files() {
        user = state.addUser("medya", "medya123");
        // A 4 by 3 image, whose size the thumbnail check and the viewer tests assert.
        photo = state.addFile(user.specialFolderId, user.id, "deniz.png", png(4, 3));
        video = state.addFile(user.specialFolderId, user.id, "tatil.mp4", "not really a video".getBytes());
        state.addFile(user.specialFolderId, user.id, "sarki.mp3", "not really a song".getBytes());
        state.addFile(user.specialFolderId, user.id, "notlar.txt", "text".getBytes());
    }

    @Test
    public void theDrawerListsShowTheServersPhotosVideosAndAudioByType() {
        logInWithMedia();
        // Each drawer list keeps only its own type: of the four files, the photo list holds
        // deniz.png alone.
        Fragment photos = openFromDrawer(R.id.nav_fotograflar, ImageGridFragment.class);
        assertEquals(List.of("deniz.png"), names(photos));
        waitUntil("the photo's thumbnail in its cell", () -> thumbnailShown(photos));
        // The thumbnail comes from the server, so at least one ThumbnailGoster request must have
        // been counted.
        assertTrue(state.requestCount("ThumbnailGoster") > 0);
        assertEquals(List.of("tatil.mp4"), names(openFromDrawer(R.id.nav_videolar, Fragment_VideoFolders.class)));
        Fragment audio = openFromDrawer(R.id.nav_sesler, Fragment_SesFolders.class);
        assertEquals(List.of("sarki.mp3"), names(audio));
        // Checks that the name is drawn on screen as text, not only held by the adapter.
        assertTrue(shows(audio.getView(), "sarki.mp3"));
    }

    @Test
    public void theGalleryListsEveryMediaFile() {
        logInWithMedia();
        Fragment gallery = openGallery();
        // The three media files are listed and notlar.txt is dropped; the expected order is the
        // reverse of the order in which files added them.
        assertEquals(List.of("sarki.mp3", "tatil.mp4", "deniz.png"), names(gallery));
    }

    @Test
    public void anOpenedPhotoIsShownFromTheServedBytes() {
        logInWithMedia();
        Fragment photos = openFromDrawer(R.id.nav_fotograflar, ImageGridFragment.class);
        MedyaItemActivity viewer = open(photos, "deniz.png");

        // The viewer decodes the bytes the server sent, so the picture's source size must be the
        // seeded 4 by 3.
        SubsamplingScaleImageView image = shownPicture(viewer.getWindow().getDecorView());
        assertEquals(4, image.getSWidth());
        assertEquals(3, image.getSHeight());
        assertTrue(servedOps(photo).contains("ResimGoster"));
        assertTrue(shows(viewer, "deniz.png"));
    }

    @Test
    public void anOpenedVideoHandsThePlayerTheServedUrl() {
        logInWithMedia();
        Fragment videos = openFromDrawer(R.id.nav_videolar, Fragment_VideoFolders.class);
        open(videos, "tatil.mp4");

        // The adapter keeps its players in a static list that may hold null slots; the first
        // non-null one is taken as this video's player.
        SimpleExoPlayer player = waitFor("the video's player", () -> {
            for (ExoPlayer p : MedyaItemAdapter.exoPlayerList)
                if (p != null)
                    return (SimpleExoPlayer) p;
            return null;
        });
        // The player gets its media item some time after the viewer opens, so the test polls until
        // one is set.
        Uri uri = waitFor("the player's media", () -> player.getCurrentMediaItem() == null ? null : player.getCurrentMediaItem().playbackProperties.uri);
        // With the query removed, the URL must be the local server's VideoOynat path on PORT.
        assertEquals("https://localhost:" + PORT + "/MedyaShowApi/api/Video/VideoOynat", uri.buildUpon().clearQuery().build().toString());
        // The tid query parameter keys a media temp on the server; it must point to the video's
        // file id and carry the same session id that sid does.
        ServerState.MediaTemp temp = state.mediaTemps.get(uri.getQueryParameter("tid"));
        assertEquals(video.id, temp.fileId);
        assertEquals(temp.sessionId, uri.getQueryParameter("sid"));
        // Waiting until the temp records VideoOynat shows that the player really fetched from the
        // URL it was given.
        waitUntil("the player to fetch the video", () -> temp.served.contains("VideoOynat"));
    }

    @Test
    public void aPhotoFoundByTheGallerySearchOpensItself() {
        logInWithMedia();
        Fragment gallery = openGallery();
        assertEquals(List.of("sarki.mp3", "tatil.mp4", "deniz.png"), names(gallery));
        // Submitting the main toolbar's query filters the gallery; the wait passes once deniz.png
        // is the only name left.
        MainActivity.toolbar_searchview.setQuery("deniz", true);
        waitUntil("only the photo listed", () -> names(gallery).equals(List.of("deniz.png")));

        // In the filtered list deniz.png is at position 0, so the tap goes to the first cell; the
        // viewer must still show deniz.png and its width of 4.
        MedyaItemActivity viewer = open(gallery, "deniz.png");
        assertTrue(shows(viewer, "deniz.png"));
        assertEquals(4, shownPicture(viewer.getWindow().getDecorView()).getSWidth());
    }

    private void logInWithMedia() {
        main = logInAs("medya", "medya123");
        // The drawer helpers read the static MainActivity.navigationView, so the test waits until
        // it is non-null.
        waitUntil("the drawer", () -> MainActivity.navigationView != null);
    }

    private <T extends Fragment> T openFromDrawer(int item, Class<T> cls) {
        // Runs the menu item's action as a tap on it does, without opening the drawer.
        MainActivity.navigationView.getMenu().performIdentifierAction(item, 0);
        return shown(cls);
    }

    private Fragment openGallery() {
        tap(MainActivity.bottomNavigationView.findViewById(R.id.medyalar));
        return shown(MedyalarFragment.class);
    }

    /**
     * Passes the logged-in main activity to the two-argument shown.
     */
    private <T extends Fragment> T shown(Class<T> cls) {
        return shown(main, cls);
    }

    /** Names of the files the fragment's grid lists, once it lists some. */
    private List<String> names(Fragment f) {
        AbsListView grid = f.getView().findViewById(R.id.gridview);
        return waitFor("the listed files", () -> {
            // A null or empty adapter counts as not loaded yet, so an empty grid never yields an
            // empty list and waitFor keeps polling.
            if (grid.getAdapter() == null || grid.getAdapter().getCount() == 0)
                return null;
            List<String> names = new ArrayList<>();
            for (int i = 0; i < grid.getAdapter().getCount(); i++)
                names.add(((File_Folder) grid.getAdapter().getItem(i)).getAdi());
            return names;
        });
    }

    /** Whether the first cell shows the served 4x3 photo; lets Picasso's batching delay pass first. */
    private boolean thumbnailShown(Fragment f) {
        // Moves main-looper time on by 250 ms on every poll so that posted image work can finish
        // before the cell is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        View cell = ((AbsListView) f.getView().findViewById(R.id.gridview)).getChildAt(0);
        // A missing cell, or any drawable that is not a 4 by 3 bitmap, counts as not shown yet.
        Drawable d = cell == null ? null : ((ImageView) cell.findViewById(R.id.image)).getDrawable();
        return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 4 && ((BitmapDrawable) d).getBitmap().getHeight() == 3;
    }

    /** Taps the file's cell in the fragment's grid, as a finger on the grid does, and follows the viewer that it opens. */
    private MedyaItemActivity open(Fragment f, String name) {
        AbsListView grid = f.getView().findViewById(R.id.gridview);
        int position = names(f).indexOf(name);
        // A grid only has children for visible rows, so the child index is the adapter position
        // minus the first visible position. For example, position 5 with first visible position 3
        // is child 2.
        View cell = waitFor("the file's cell", () -> grid.getChildAt(position - grid.getFirstVisiblePosition()));
        long t = android.os.SystemClock.uptimeMillis();
        // Down and up both land on the cell's centre in the grid's coordinates, with the up 50 ms
        // after the down.
        float x = cell.getLeft() + cell.getWidth() / 2f, y = cell.getTop() + cell.getHeight() / 2f;
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // A list view clicks its item once the pressed state has been shown for a moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 10));
        // Returns the viewer activity that the tap started from main.
        return follow(main, MedyaItemActivity.class);
    }

}
