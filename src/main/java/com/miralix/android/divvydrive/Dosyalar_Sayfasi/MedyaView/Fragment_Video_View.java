/*
 * Shows one video in a ViewPager backed by SlideShowForVideoAdapter, built from the File_Folder
 * passed to the constructor. On creation it clears Fragment_VideoFolders.root_video_fragment and
 * sets MainActivity.video_ses_view, static flags shared with other screens. The adapter's static
 * videoView is also shared state: onPause, onResume and onDestroy each suspend it if it is playing
 * and then set it to null. The back key is caught on the fragment's root view; it pops the back
 * stack and shows MainActivity's floating button again. Without a video, for example after the
 * empty constructor, the pager gets no adapter.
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
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Videolar_Sayfasi.Fragment_VideoFolders;
import com.miralix.android.divvydrive.Videolar_Sayfasi.SlideShowForVideoAdapter;

/**
 * Kept with a constructor that takes the video; an empty constructor is also present so the
 * framework can rebuild this fragment, though the video is not restored. The lint check is silenced.
 */
@SuppressLint("ValidFragment")
public class Fragment_Video_View extends Fragment {


  //region FIELDS
  public static int position;

  private String fileID = "";
  /**
   * Set only by the one-argument constructor, so it stays null when the framework rebuilds the
   * fragment, and onViewCreated then returns early.
   */
  private File_Folder video;

  //region Layout Elements
  private ViewPager view_pager;
  //endregion

  //region ImageView Adapter
  private SlideShowForVideoAdapter slideShowAdapter;
  //endregion
  //endregion

  //region CONSTRUCTOR
  public Fragment_Video_View() {
  }

  @SuppressLint("ValidFragment")
  public Fragment_Video_View(File_Folder video) {
    this.video = video;
  }
  //endregion

  //region BACK ACTION
  public void backAction() {
    getFragmentManager().popBackStack();
    MainActivity.fab.show();
  }
  //endregion

  //region LIFE CYCLE
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Both flags are static, so they keep these values after this fragment is gone unless other
    // code resets them.
    Fragment_VideoFolders.root_video_fragment = false;

    // Without this call, onCreateOptionsMenu is not called for this fragment.
    setHasOptionsMenu(true);

    MainActivity.video_ses_view = true;

  }

  @Override
  public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

    // The shared top items are hidden first, then the default action bar menu is inflated into the
    // same menu.
    CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
    inflater.inflate(R.menu.actionbarfordefault, menu);

    super.onCreateOptionsMenu(menu, inflater);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_video, container, false);
  }

  @Override
  public void onDestroy() {
    // Suspending releases the player, and setting the static reference to null keeps later code
    // from acting on a player that belongs to a finished screen.
    if (SlideShowForVideoAdapter.videoView != null) {
      if (SlideShowForVideoAdapter.videoView.isPlaying())
        SlideShowForVideoAdapter.videoView.suspend();

      SlideShowForVideoAdapter.videoView = null;
    }
    super.onDestroy();
  }

  @Override
  public void onPause() {
    if (SlideShowForVideoAdapter.videoView != null) {
      if (SlideShowForVideoAdapter.videoView.isPlaying())
        SlideShowForVideoAdapter.videoView.suspend();

      SlideShowForVideoAdapter.videoView = null;
    }
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Clears any player still held from before, so the resumed screen starts without one.
    if (SlideShowForVideoAdapter.videoView != null) {
      if (SlideShowForVideoAdapter.videoView.isPlaying())
        SlideShowForVideoAdapter.videoView.suspend();

      SlideShowForVideoAdapter.videoView = null;
    }

    //region ON Key Listener and Back Button View
    getView().setFocusableInTouchMode(true);
    // The root view must be focusable and focused to get key events, otherwise the listener below
    // never sees the back key.
    getView().requestFocus();
    getView().setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP runs backAction, so one press and release pops the stack once; returning
        // true consumes the event.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
          backAction();
          return true;
        }
        return false;
      }
    });

    //endregion
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    if (video == null)
      return;

    //region View Pager Set Adapter and Data
    slideShowAdapter = new SlideShowForVideoAdapter(getActivity(), video);
    ViewPager pager = (ViewPager) getView().findViewById(R.id.pager);
    // This fake drag is not ended in this class; while a fake drag is in progress, ViewPager
    // ignores real touch events, so the user cannot swipe between pages.
    pager.beginFakeDrag();


    pager.setAdapter(slideShowAdapter);
    //endregion

  }
  //endregion
}
