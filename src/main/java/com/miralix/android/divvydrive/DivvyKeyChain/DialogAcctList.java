/*
 * Shows an activity sized as a dialog: onCreate inflates the layout, sizes the window through
 * initUI, sets the title and registers with the default EventBus, and onDestroy unregisters it
 * again. The back button is ignored while it is open.
 */
package com.miralix.android.divvydrive.DivvyKeyChain;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.miralix.android.divvydrive.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DialogAcctList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog_acct_list);
        initUI();
        setTitle("Seç");
        // Registration is paired with unregister in onDestroy; without it the default bus would
        // keep a reference to the destroyed activity.
        EventBus.getDefault().register(this);
        Toast.makeText(this, "abc2", Toast.LENGTH_SHORT).show();
    }

    @Subscribe
    public void onEvent(Object event) {
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    // Sizes the dialog to 90% of the screen width and two thirds of its height
    private void initUI() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        // Dividing before multiplying floors each step: a 1080 by 1920 screen gives 108 * 9 = 972
        // wide and 640 * 2 = 1280 high.
        int width = (dm.widthPixels / 10) * 9;
        int height = (dm.heightPixels / 3) * 2;
        getWindow().setLayout(width, height);
        getWindow().setType(WindowManager.LayoutParams.TYPE_BASE_APPLICATION);
    }

    /**
     * Empty override without super, so pressing back does not finish the activity.
     */
    @Override
    public void onBackPressed() {
    }
}
