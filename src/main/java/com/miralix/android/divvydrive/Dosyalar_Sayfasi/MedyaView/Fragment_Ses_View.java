/*
 * Shows one audio File_Folder through SlideShowForSesAdapter in a ViewPager, reusing the
 * fragment_video layout. onCreate clears Fragment_SesFolders.root_audio_fragment and raises
 * MainActivity.video_ses_view, so MainActivity treats this as a pushed player screen. Playback
 * runs on the static SlideShowForSesAdapter.videoView, which onPause and onDestroy both stop and
 * set to null. onResume routes the back key to backAction.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.MedyaView;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sesler_Sayfasi.Fragment_SesFolders;
import com.miralix.android.divvydrive.Sesler_Sayfasi.SlideShowForSesAdapter;

/**
 * Plays one audio file in place of the current screen, through SlideShowForSesAdapter's one-page
 * pager; Back pops it off the back stack.
 */
@SuppressLint("ValidFragment")
public class Fragment_Ses_View extends Fragment {

  /**
   * Set only by the one-argument constructor; while it is null, onViewCreated creates no adapter.
   */
  private File_Folder ses;
  private SlideShowForSesAdapter slideShowAdapter;

  public Fragment_Ses_View() {
  }

  @SuppressLint("ValidFragment")
  public Fragment_Ses_View(File_Folder ses) {
    // Held only in memory, like the video viewer's file.
    this.ses = ses;
  }

  /**
   * Pops this player off the back stack and shows MainActivity.fab again; called from the back-key
   * listener.
   */
  public void backAction() {
    getFragmentManager().popBackStack();
    MainActivity.fab.show();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // While the player shows, the audio list is not the root and MainActivity's back pops the
    // player.
    Fragment_SesFolders.root_audio_fragment = false;

    setHasOptionsMenu(true);

    MainActivity.video_ses_view = true;
  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
    inflater.inflate(R.menu.actionbarfordefault, menu);

    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // The shared video layout must contain R.id.pager for onViewCreated to find the pager.
    return inflater.inflate(R.layout.fragment_video, container, false);
  }

  /**
   * Stops the shared player and drops it, so it does not go on playing after this screen.
   */
  private void stopPlayer() {
    // The static player may already be null, either never created or cleared by an earlier call.
    if (SlideShowForSesAdapter.videoView != null) {
      if (SlideShowForSesAdapter.videoView.isPlaying())
        SlideShowForSesAdapter.videoView.stopPlayback();

      // Because the reference is cleared here, the onDestroy call that follows onPause finds
      // nothing and does nothing.
      SlideShowForSesAdapter.videoView = null;
    }
  }

  @Override
  public void onDestroy() {
    stopPlayer();
    super.onDestroy();
  }

  @Override
  public void onPause() {
    // Stopping here as well ends playback as soon as the screen is covered or left, not only when
    // the fragment is destroyed.
    stopPlayer();
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    getView().setFocusableInTouchMode(true);
    getView().requestFocus();
    getView().setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only the key release acts, so one back press pops the player once.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
          backAction();
          return true;
        }
        return false;
      }
    });
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // An instance without a file skips setting up the adapter.
    if (ses == null)
      return;

    slideShowAdapter = new SlideShowForSesAdapter(getActivity(), ses);
    ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
    pager.setAdapter(slideShowAdapter);
  }
}
