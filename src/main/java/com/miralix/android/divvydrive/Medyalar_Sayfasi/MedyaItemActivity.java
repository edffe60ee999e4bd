package com.miralix.android.divvydrive.Medyalar_Sayfasi;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ExoPlayer;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;

/**
 * Full-screen media viewer. The items come in the "fileList" extra or, when it is absent, from
 * MedyaModel's shared list; "position" is the page shown first. Photos, videos and sounds are built
 * by MedyaItemAdapter from the media service.
 */
public class MedyaItemActivity extends AppCompatActivity {

    private ViewPager pager;
    private TextView title;
    private ArrayList<File_Folder> fileList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_medya_item);

        // The extra wins over MedyaModel's shared list whenever it is present.
        fileList = getIntent().getParcelableArrayListExtra("fileList");
        if (fileList == null)
            fileList = MedyaModel.getInstance().getList();

        // MedyaModel.getPosition gives -1 for a file that is not in the list.
        int position = getIntent().getIntExtra("position", 0);
        // This also covers an empty list, where every position falls back to 0.
        if (position < 0 || position >= fileList.size())
            position = 0;

        title = findViewById(R.id.medya_title);
        findViewById(R.id.medya_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        pager = findViewById(R.id.medya_pager);
        // The adapter gets the start position as well as the pager.
        pager.setAdapter(new MedyaItemAdapter(this, fileList, position));
        pager.setCurrentItem(position);
        showTitle(position);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // A sound or video left behind on another page stops playing.
                pausePlayers();
                showTitle(position);
            }
        });
    }

    private void showTitle(int position) {
        // Guards against an empty list, where there is no item at position 0.
        if (position < fileList.size())
            title.setText(fileList.get(position).getAdi());
    }

    /** Stops the sound or video of every page of the viewer, here or in MedyaItemFragment. */
    static void pausePlayers() {
        // exoPlayerList is static and shared with MedyaItemFragment, so this reaches the players
        // of whichever viewer is open. Null entries are skipped.
        for (ExoPlayer player : MedyaItemAdapter.exoPlayerList) {
            if (player != null)
                player.setPlayWhenReady(false);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        pausePlayers();
    }

    @Override
    public void finish() {
        // The screens that open the viewer set the external-intent flag so MainActivity does not
        // lock while it shows; it is cleared on the way back.
        CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(false);
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Releases before super.onDestroy so no player outlives the screen.
        releasePlayers();
        super.onDestroy();
    }

    /** Frees the players of the viewer's pages, here or in MedyaItemFragment, when it closes. */
    static void releasePlayers() {
        for (ExoPlayer player : MedyaItemAdapter.exoPlayerList) {
            if (player != null)
                player.release();
        }
        // Clearing the shared list means the next viewer starts with no players from this one.
        MedyaItemAdapter.exoPlayerList.clear();
    }
}
