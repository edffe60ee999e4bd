package com.miralix.android.divvydrive.Sesler_Sayfasi;

import android.annotation.SuppressLint;

/**
 * Root screen of the audio area: the list of all the user's audio files. While it is shown,
 * root_audio_fragment tells MainActivity that back leaves the app instead of stepping back;
 * InitializeValues clears the flag.
 */
@SuppressLint("ValidFragment")
public class Fragment_SesFolders extends SesGridFragment {

    public static boolean root_audio_fragment = false;

    @Override
    public void onResume() {
        // Set on every resume, so coming back to this screen from a deeper one makes back leave
        // the app again.
        super.onResume();
        root_audio_fragment = true;
    }
}
