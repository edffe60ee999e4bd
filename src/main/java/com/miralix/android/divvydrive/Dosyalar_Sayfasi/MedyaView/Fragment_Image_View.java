/*
 * Pages through the File_Folder list given to the constructor in a ViewPager fed by
 * SlideShowForImageAdapter, starting at the entry whose getId equals the "fileID" argument, and
 * keeps image_name_tv showing the current page's getAdi. The list lives only in a field, so an
 * instance made with the no-argument constructor leaves the view unfilled. onCreate raises
 * MainActivity.video_ses_view. onResume routes the back key to backAction, which pops the back
 * stack and shows MainActivity.fab again.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SlideShowForImageAdapter;

import java.util.ArrayList;

/**
 * Pages through a folder's photos in place of the current screen, starting at the file whose id
 * is in the "fileID" argument; tapping a photo shows or hides its name.
 */
@SuppressLint("ValidFragment")
public class Fragment_Image_View extends Fragment {

  /**
   * Set only by the one-argument constructor and null otherwise; onViewCreated and showName both
   * read it.
   */
  private ArrayList<File_Folder> images;
  private SlideShowForImageAdapter slideShowAdapter;
  private TextView imageName;

  /**
   * Leaves images null, so onViewCreated returns before binding anything.
   */
  public Fragment_Image_View() {
  }

  @SuppressLint("ValidFragment")
  public Fragment_Image_View(ArrayList<File_Folder> images) {
    this.images = images;
  }

  /**
   * Called from the back-key listener; showing MainActivity.fab again is needed to bring the
   * floating button back on the screen underneath.
   */
  public void backAction() {
    getFragmentManager().popBackStack();
    MainActivity.fab.show();
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setHasOptionsMenu(true);
    // MainActivity's back pops the viewer while this flag is set.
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
    // The layout holds the ozellikler_linear panel that SlideShowForImageAdapter toggles.
    return inflater.inflate(R.layout.fragment_image_view, container, false);
  }

  @Override
  public void onResume() {
    super.onResume();

    // Key events reach the listener only while the root view has focus, so focus is taken again on
    // every resume.
    getView().setFocusableInTouchMode(true);
    getView().requestFocus();
    getView().setOnKeyListener(new View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Reacting only to ACTION_UP makes one press pop once rather than on both the down and the
        // up event.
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

    // Without a list there is nothing to page through, and showName would fail on the null list.
    if (images == null)
      return;

    imageName = view.findViewById(R.id.image_name_tv);

    // Stays 0 when no id matches or when the fragment has no arguments.
    int position = 0;
    String fileID = getArguments() != null ? getArguments().getString("fileID", "") : "";
    // The first match wins. If the third entry's id equals fileID, position becomes 2.
    for (int i = 0; i < images.size(); i++) {
      if (images.get(i).getId().equals(fileID)) {
        position = i;
        break;
      }
    }

    slideShowAdapter = new SlideShowForImageAdapter(getActivity(), images);
    ViewPager pager = (ViewPager) view.findViewById(R.id.pager);
    pager.setAdapter(slideShowAdapter);
    pager.setCurrentItem(position);
    // The page-change listener is added only after setCurrentItem, so the first name is set here
    // by hand.
    showName(position);
    pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
      @Override
      public void onPageSelected(int position) {
        showName(position);
      }
    });
  }

  private void showName(int position) {
    // Guards only against an index past the end of the list.
    if (position < images.size())
      imageName.setText(images.get(position).getAdi());
  }
}
