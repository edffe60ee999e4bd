/*
 * Shows the settings screen and routes each row tap to another page, either by replacing the
 * fragment in `R.id.content_frame` or by showing a shared dialog. Navigation state is kept in
 * static fields: `setting_frags`, `is_back_action` and a lazily created `instance`. Each open
 * method clears `is_back_action` before navigating, and `onResume` pushes this fragment onto
 * `setting_frags` only while that flag is false. The legal row copies a bundled PDF into an
 * external temp folder and hands it to a viewer through an `ACTION_VIEW` intent. The package and
 * payment rows disable the main rows for three seconds after each tap.
 */
package com.miralix.android.divvydrive.Ayarlar_Sayfasu131;

import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131.MailAccountListFragment;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi.MusteriHesaplari_Fragment;
import com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi.PaketBilgisi_Fragment;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Senkrnonizasyon.Ui.SynchronizationSettingsFragment;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.Animations;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Stack;

import org.json.JSONObject;

public class SettingsFragment extends Fragment {

    /**
     * Filled lazily by `getInstance`; creating the fragment with `new` does not set it.
     */
    public static SettingsFragment instance;
    public static View settings_view;
    public static TableLayout t_layout;
    public static ArrayList<TableRow> row_list;
    public static JSONObject divvydrive_params, schema_params;

    /**
     * `ayarlardanHesapDegistir` is set to true by `OpenKasaBilgileri` and is never cleared in this
     * class.
     */
    public static boolean is_back_action, prev_root = false, ayarlardanHesapDegistir;
    public static Stack<Fragment> setting_frags;

    public RelativeLayout profile_row,kasa_bilgileri_row,sync_row;
    public static RelativeLayout odeme_bilgileri_row;
    private TextView yedekleme;
    /**
     * Holds the title for the dialog opened next: `package_select_title` from the package row, or
     * `payment_information` from the payment row.
     */
    public static String tmpKasaBilgileriTitle = "";
    private long mLastClickTime = 0;


    /**
     * Every new instance resets `prev_root` and replaces `setting_frags` with a fresh empty stack,
     * so the navigation stack built by any earlier instance is discarded.
     */
    public  SettingsFragment(){
        prev_root = false;
        if (setting_frags != null && setting_frags.size() > 0) {
            setting_frags.removeAllElements();
            setting_frags = null;
        }
        setting_frags = new Stack<>();

    }

    public  static  SettingsFragment getInstance(){
        if (instance == null){
            instance = new SettingsFragment();
        }
        return instance;
    }

    /**
     * The commit is asynchronous, so the replacement happens on a later main-thread pass, not
     * inside this call.
     */
    public void OpenAccountSettingsPage(){
        is_back_action = false;
        FragmentManager frgManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = frgManager.beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, new HesapAyarlari_Fragment());
        fragmentTransaction.commit();

    }

    public void OpenPage(Fragment page){
        is_back_action = false;
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, page);
        fragmentTransaction.commit();
    }

    public void OpenSozlesmeler(){
            is_back_action = false;
            FragmentManager frgManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = frgManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, new Hakkinda_Fragment());
            fragmentTransaction.commit();
    }
    /**
     * The dialog is a shared instance shown on the activity's support fragment manager, and it is
     * shown only when not already added, so a repeated call does not add it twice.
     */
    public void OpenKasaBilgileri(){
        is_back_action = false;

        ayarlardanHesapDegistir = true;
                if (!PaketBilgisi_Fragment.getInstance().isAdded()){
                    PaketBilgisi_Fragment.getInstance().show(getActivity().getSupportFragmentManager(), "");
                }
    }



    /**
     * Reuses the fragment returned by `getSyncSettingsFrag` rather than creating a new one for
     * each tap.
     */
    public void OpenSyncPage(){
        is_back_action = false;

        FragmentManager frgManager = getFragmentManager();
        FragmentTransaction fragmentTransaction = frgManager.beginTransaction();

        fragmentTransaction.replace(R.id.content_frame,SynchronizationSettingsFragment.getSyncSettingsFrag());
        fragmentTransaction.commit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // `row_list` is replaced with an empty list on every `onCreate`, and `divvydrive_params`
        // is reloaded from the shared schema parameters.
        row_list = new ArrayList<>();
        divvydrive_params = CommonFeaturesController.getSchema_param();

        // Cleared here and set back to true by `ReadPdfFromAssets` after it starts the PDF viewer.
        CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(false);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu removes items added by the activity or other fragments, so this screen
        // shows an empty options menu.
        menu.clear();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The view is stored in a static field until the view is destroyed.
        settings_view = inflater.inflate(R.layout.settings_layout,null);
        // The row fields are assigned here and used by the listeners in `onViewCreated`, which
        // runs after this method returns.
        profile_row = (RelativeLayout) settings_view.findViewById(R.id.profile_row);
        sync_row = (RelativeLayout) settings_view.findViewById(R.id.sync_row);
        kasa_bilgileri_row = (RelativeLayout) settings_view.findViewById(R.id.kasa_bilgileri_row);
        odeme_bilgileri_row = (RelativeLayout) settings_view.findViewById(R.id.odeme_bilgileri_row);
        yedekleme = (TextView) settings_view.findViewById(R.id.yedekleme);

        // The page animation plays each time the view is created, including on return from a
        // sub-page.
        settings_view.startAnimation(Animations.getInstance(getActivity()).getPrevPage());
        return settings_view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Dropping the static reference keeps the destroyed view and its context from being held
        // after this point.
        settings_view = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the screen as stopped under the tag "SettingsFragment"; `onResume` reports the
        // matching start.
        AppConnectController.getInstance().viewStopped(getActivity(),"SettingsFragment");
    }

    @Override
    public void onResume() {
        super.onResume();
        AppConnectController.getInstance().viewStarted(getActivity(),"SettingsFragment");

        // The `contains` check keeps this fragment from being pushed twice when it resumes again
        // without a back action.
        if (!is_back_action){
            if (!setting_frags.contains(this))
                setting_frags.push(this);
        }

        MainActivity.setToolbar(getString(R.string.menu_settings));
        // `MainActivity.fab` is hidden on every resume of this screen.
        MainActivity.fab.hide();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        profile_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    OpenAccountSettingsPage();
            }
        });

        view.findViewById(R.id.mail_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMailSettingsFragment();
            }
        });

        sync_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                    OpenSyncPage();

            }
        });

        // Quota, help, about and the legal text open from their rows.
        settings_view.findViewById(R.id.kota_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenPage(new HesapBilgileri_Fragment());
            }
        });
        settings_view.findViewById(R.id.yardim_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenPage(new Yardim_Fragment());
            }
        });
        settings_view.findViewById(R.id.hakkinda_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                OpenSozlesmeler();
            }
        });
        settings_view.findViewById(R.id.legal_row).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadPdfFromAssets();
            }
        });



        // When the app name is "Dijital Kasa", the backup label text changes and both the package
        // and payment rows become visible.
        if (getString(R.string.application_name).equals("Dijital Kasa") ) {

            yedekleme.setText(getString(R.string.contact_backup_title));

            kasa_bilgileri_row.setVisibility(View.VISIBLE);
            odeme_bilgileri_row.setVisibility(View.VISIBLE);

        }


        // This check runs after the app-name check and overrides it. For example, "Dijital Kasa"
        // with the login flag false ends with the package row visible and the payment row gone.
        if (MainActivity.paketHesapApiLoginiAktifMi == false) {

            kasa_bilgileri_row.setVisibility(View.VISIBLE);
            odeme_bilgileri_row.setVisibility(View.GONE);
        }


            // Disables the four main rows, sets the dialog title, opens the dialog, then
            // re-enables the rows 3000 ms later. A second tap during that window is ignored, and
            // the dialog's own `isAdded` check also guards against a duplicate.
            kasa_bilgileri_row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setRowClickable(false);
                    tmpKasaBilgileriTitle = getString(R.string.package_select_title);
                    OpenKasaBilgileri();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setRowClickable(true);
                        }
                    },3000);
                }
            });


        odeme_bilgileri_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRowClickable(false);

                // With package-account selection active, only the `MusteriHesaplari_Fragment`
                // constructor runs with the activity. Otherwise the same dialog as the package row
                // opens, titled for payment information.
                if (MainActivity.paketHesapSecimiAktifMi){
                    new MusteriHesaplari_Fragment(getActivity());
                }else {
                    tmpKasaBilgileriTitle = getString(R.string.payment_information);
                    OpenKasaBilgileri();
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setRowClickable(true);
                    }
                },3000);
            }
        });

    }

    public void openMailSettingsFragment(){
        is_back_action = false;
        FragmentManager mFragmentManager = getFragmentManager();
        FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();

        // Replaces the content frame with the shared `MailAccountListFragment` instance.
        mFragmentTransaction.replace(R.id.content_frame, MailAccountListFragment.getInstance());
        mFragmentTransaction.commit();
    }

    /**
     * Copies in 1024-byte chunks until `read` returns 0 or -1, and only when
     * `Ticket.isAuthorized()` is true after initialising `Ticket` with the activity. When it is
     * false, nothing is written. Neither stream is closed here; the caller closes them.
     */
    public  void copyFile(InputStream in, OutputStream out) throws IOException {
        byte [] buffer = new byte [1024];
        Ticket.getInstance(getActivity());
        if (Ticket.isAuthorized()) {

            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }



    public void ReadPdfFromAssets() {
        // For example, an app name of "X" gives `<external storage root>/X/temp`, and the file
        // becomes `<root>/X/temp/legal.pdf`.
        String path = Environment.getExternalStorageDirectory().getPath()+"/"+getContext().getString(R.string.application_name)+"/temp" ;
        File tempFileDir = new File(path);

        tempFileDir = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(tempFileDir);

        try {
            // The folder is created only when it is missing and the shared controller reports
            // authorization; any exception from this step is swallowed.
            if (!tempFileDir.exists() && CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                tempFileDir.mkdirs();
            }
        } catch (Exception e) {

        }

        path = path + "/legal.pdf";

        AssetManager assetManager = getView().getContext().getAssets();
        InputStream in = null;
        OutputStream out = null;

        File file = new File(path);

        // The `File` returned by `setFilePermissionFromFile` replaces the original, and its path
        // is used both for writing and for the viewer's `Uri`.
        file = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(file);

        try {
            in = assetManager.open("legal.pdf");
            out = new FileOutputStream(file.getPath());
            copyFile(in, out);
        } catch (Exception e) {
            // A failed open or copy is only logged, and the method continues to launch the viewer
            // with whatever is at that path.
            Log.e("tag", e.getMessage());
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    // NOOP
                }
            }

            if (in != null) {
                try {
                    if (out != null) {
                        out.flush();
                    }
                    in.close();
                } catch (IOException e) {
                }
            }


        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setDataAndType(Uri.fromFile(file), "application/pdf");
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // `startActivity` throws `ActivityNotFoundException` when no installed app handles
        // "application/pdf".
        startActivity(i);


        CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);

    }

    /**
     * Only the profile, package, payment and sync rows are toggled; the mail, quota, help, about
     * and legal rows stay clickable.
     */
    public void setRowClickable(boolean isClickable){
        profile_row.setClickable(isClickable);
        kasa_bilgileri_row.setClickable(isClickable);
        odeme_bilgileri_row.setClickable(isClickable);
        sync_row.setClickable(isClickable);
    }
}
