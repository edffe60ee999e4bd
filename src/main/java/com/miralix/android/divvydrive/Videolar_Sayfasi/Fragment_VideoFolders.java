package com.miralix.android.divvydrive.Videolar_Sayfasi;

import android.annotation.SuppressLint;

/**
 * Root screen of the videos area: the grid of all the user's videos. While it is shown,
 * root_video_fragment tells MainActivity that back leaves the app instead of stepping back; the
 * video viewer and InitializeValues clear the flag.
 */
@SuppressLint("ValidFragment")
public class Fragment_VideoFolders extends VideoGridFragment {

    public static boolean root_video_fragment = false;

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, so coming back from the video viewer marks this screen as the root
        // again.
        root_video_fragment = true;
    }
}
