/*
 * Shows the user's stored password entries in a searchable, sortable list, and also acts as an
 * autofill picker that hands matching entries back to a listener. On resume it either opens the
 * lock screen or loads the entries. getData fetches and parses them, and in autofill mode it
 * filters them by domain and returns the matches or falls back to showing the full list. The list,
 * adapter, sort choice and banner helper are public static fields, so every instance and any other
 * class read and replace the same objects. Adding, editing, deleting and unlocking all end by
 * calling getData to refresh what is shown.
 */
package com.miralix.android.divvydrive.SifreYonetimiSayfasi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.common.net.InternetDomainName;
import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.App_Lock_Page.LockScreenFragment;
import com.miralix.android.divvydrive.Autofill.v2.MyAccessibilityService;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.NetworkStateReceiver;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.Utils.Sort;
import com.miralix.android.divvydrive.WebRequest;
import com.pddstudio.preferences.encrypted.EncryptedPreferences;
import com.tooltip.Tooltip;
import com.tooltip.core.OnClickListener;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Used either as a normal screen through the no-arg constructor (usually via getInstance) or as an
 * autofill picker through the three-argument constructor, which is the only path that sets
 * isAutofillScreen and the listener.
 */
public class SifreYonetimiFragment extends Fragment {

    /**
     * Cached instance handed out by getInstance; the autofill constructor never stores itself
     * here.
     */
    private static SifreYonetimiFragment instance = null;

    private View v;
    private LayoutInflater inflater;
    /**
     * Set to true by setAdapter the first time the list has at least one entry, and never set back
     * to false.
     */
    private boolean ekGuvenlikAcUyari = false;
    /**
     * Static, so the accessibility tooltip appears at most once per process, however many times
     * the fragment or its menu is recreated.
     */
    private static  boolean toolTipState = false;

    private Menu fragmentMenu;

    /**
     * Replaced in onCreateView and again in SifreyiSil.onPreExecute, so banners always use the
     * latest activity.
     */
    public static Sneaker sneaker;
    public CircularProgress cp;

    /**
     * Target name that getData compares, lower-cased, against each entry's domain.
     * jumpToLockScreen only matters in autofill mode: when it is true, onResume calls getData
     * directly and skips the unlock flow.
     */
    private String autofillDomainOrAppName;
    private boolean isAutofillScreen = false, jumpToLockScreen = false;

    private SifreYonetimiListener sifreYonetimiListener = null;
    /**
     * Receives the entries chosen for autofill. It is called with null when there is nothing to
     * fill: an empty list, a failed unlock or a load error.
     */
    public interface  SifreYonetimiListener{
        void onClick(List<SifreClass> sifreler);
    }

    private RecyclerView recyclerView;
    public static SifreYonetimiAdapter adapter;
    /**
     * Replaced wholesale by getData, by sorting and by the lock flows, rather than edited in
     * place.
     */
    public static List<SifreClass> list ;
    /**
     * Item id of the chosen sort option. It uses the same values (0 to 3) as the sort popup's item
     * ids and is passed to Keychain_Sirala.
     */
    public static int sort_by;


    private SearchView search_view;
    private RelativeLayout sirala;
    private TextView sirala_tw;
    private PopupMenu siralamaPopupMenu;
    /**
     * Built once by getLockPref and then reused for every later lock check.
     */
    private static EncryptedPreferences is_locked_pref;

    public static String getDomainName(String url) throws URISyntaxException {

        if (!url.startsWith("http")) {
            return  url;
        }

        URI uri = new URI(url);
        String domain = uri.getHost();
        String host = domain.startsWith("www.") ? domain.substring(4) : domain;

        return host;
    }


    /**
     * Creates the shared instance lazily on the first call and returns the same one afterwards,
     * until deleteInstance clears the cache.
     */
    public static SifreYonetimiFragment getInstance() {
        if(instance == null)
            instance = new SifreYonetimiFragment();
        return instance;
    }

    public void deleteInstance(){
        this.instance = null;
    }

    /**
     * Autofill mode. Because isAutofillScreen is true, onCreateView skips setAdapter, and the
     * adapter is built only after getData has tried to find matches.
     */
    public SifreYonetimiFragment(String autofillDomainOrAppName, boolean jumpToLockScreen, SifreYonetimiListener listener) {
        this.autofillDomainOrAppName = autofillDomainOrAppName;
        this.jumpToLockScreen = jumpToLockScreen;
        this.sifreYonetimiListener = listener;
        isAutofillScreen = true;

    }

    public SifreYonetimiFragment() {

    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call, onCreateOptionsMenu would never run and the accessibility action
        // would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

        // Removes items left by other screens and hides shared top items before this screen's
        // toolbar menu is inflated.
        menu.clear();
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.sifreler_toolbar_menu, menu);

        fragmentMenu = menu;

        // The accessibility item shows a custom action view. Both the tooltip and a tap on that
        // view open the accessibility settings dialog.
        MenuItem menuItem = menu.findItem(R.id.accessibility_settings);
        menuItem.setActionView(R.layout.sifreler_menu_layout);
        View actionView = MenuItemCompat.getActionView(menuItem);

        // The tooltip appears only if it has not been shown in this process and the autofill
        // accessibility service is not enabled.
        if (!toolTipState && !isAccessibilityEnabled()) {
            Tooltip.Builder tooltipBuilder = new Tooltip.Builder(actionView)
                    .setArrowEnabled(true)
                    .setBackgroundColor(Color.parseColor("#16BEF3"))
                    .setTextColor(Color.parseColor("#ffffff"))
                    .setPadding(20)
                    .setArrowHeight(20)
                    .setCornerRadius(10)
                    .setCancelable(true)
                    .setDismissOnClick(true)
                    .setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(@NonNull com.tooltip.core.Tooltip tooltip) {
                            initAccessibilitySettingsDialog();
                        }
                    })
                    .setText(getString(R.string.acessibility_tooltip).replace("{0}", getString(R.string.application_name)));

            tooltipBuilder.show();
            toolTipState = true;
        }
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initAccessibilitySettingsDialog();
            }
        });

        super.onCreateOptionsMenu(menu, inflater);
    }


    /**
     * Makes the root view focusable and focused so it receives key events. The listener returns
     * false, so Back and every other key still get their default handling.
     */
    public void backAction() {
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                return false;
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        this.inflater = inflater;
        v = inflater.inflate(R.layout.sifre_yonetimi_layout, null);
        sneaker = new Sneaker(getActivity());

        recyclerView = (RecyclerView) v.findViewById(R.id.recycler_view);
        // Touching the list drops focus from the search box and hides the keyboard. Returning
        // false lets scrolling and item clicks go ahead.
        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                search_view.clearFocus();
                Functions.getInstance(getActivity()).HideKeyboard();
                return false;
            }
        });
        // In autofill mode the adapter is created later by getData, after filtering.
        if (!isAutofillScreen) {
            setAdapter();
        }

        search_view = (SearchView) v.findViewById(R.id.search);
        search_view.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }
            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke runs the adapter's Filter, so the adapter must already exist
                // before the user types.
                adapter.getFilter().filter(newText);
                return false;
            }
        });

        EditText searchET = search_view.findViewById(androidx.appcompat.R.id.search_src_text);
        searchET.setTextColor(ContextCompat.getColor(getActivity(),R.color.edittextHintColor));

        ImageView searchCloseIcon=  search_view.findViewById(androidx.appcompat.R.id.search_close_btn);
        searchCloseIcon.setColorFilter(ContextCompat.getColor(getActivity(), R.color.edittextHintColor), PorterDuff.Mode.SRC_ATOP);

        v.requestFocus();
        // The add button belongs to MainActivity and is shared. Its listener is set again on each
        // view creation so that it reloads this fragment.
        if(MainActivity.fab != null) {
            MainActivity.fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When the configured kurum_id equals this fixed value, the add dialog is
                    // gated on the account state. For every other kurum_id the add dialog always
                    // opens.
                    if(getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")){
                        //Hesabı dondurulmuşsa işlem yaptırmıyoruz

                        if(Giris_Sayfasi.hesapDondurulduMu){
                            initDondurulmusHesapUyari();
                        }else{
                            // Passing null as the entry opens the dialog for a new entry. When it
                            // finishes, a success banner is shown and the list is reloaded.
                            SifreBilgileriDialog dialog = new SifreBilgileriDialog();
                            dialog.setParameter(null, new SifreBilgileriDialog.SifreBilgileriListener() {
                                @Override
                                public void onFinish(boolean value) {
                                    sneaker.success(getString(R.string.keychain_password_saved_successfully));
                                    getData();
                                }
                            });
                            dialog.show(getActivity().getSupportFragmentManager(), "");
                        }

                    }else{
                        SifreBilgileriDialog dialog = new SifreBilgileriDialog();
                        dialog.setParameter(null, new SifreBilgileriDialog.SifreBilgileriListener() {
                            @Override
                            public void onFinish(boolean value) {
                                sneaker.success(getString(R.string.keychain_password_saved_successfully));
                                getData();
                            }
                        });
                        dialog.show(getActivity().getSupportFragmentManager(), "");
                    }
                }
            });
        }
        sirala = (RelativeLayout) v.findViewById(R.id.sirala);
        sirala_tw = (TextView)v.findViewById(R.id.textview1);

        sirala.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                ContextThemeWrapper siralama = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
                // The popup is built once per instance and reused. Item ids 0 to 3 match the order
                // of the four sort options and become sort_by.
                if(siralamaPopupMenu == null){
                    siralamaPopupMenu = new PopupMenu(siralama, sirala);
                    siralamaPopupMenu.getMenu().add(0, 0, 0, getString(R.string.keychain_sort_by_name_az));
                    siralamaPopupMenu.getMenu().add(0, 1, 1, getString(R.string.keychain_sort_by_name_za));
                    siralamaPopupMenu.getMenu().add(0, 2, 2, getString(R.string.keychain_sort_new_by_name));
                    siralamaPopupMenu.getMenu().add(0, 3, 3, getString(R.string.keychain_sort_old_by_name));
                    siralamaPopupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            sort_by = item.getItemId();
                            sirala_tw.setText(item.getTitle());

                            // The chosen order is applied to the stored list as well as to what
                            // the adapter shows, so a later reload of the adapter keeps the same
                            // order.
                            list = Sort.getInstance().Keychain_Sirala(sort_by,list);
                            adapter.dataChanged(Sort.getInstance().Keychain_Sirala(sort_by,list));
                            return true;
                        }
                    });
                }

                siralamaPopupMenu.show();
            }
        });

        // The label is restored only if this instance has already built the popup;
        // findItem(sort_by) gives the matching title.
        if(siralamaPopupMenu != null) {
            sirala_tw.setText(siralamaPopupMenu.getMenu().findItem(sort_by).getTitle());
        }
        return v;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * The listener is set only by the autofill constructor, so this may be called only in autofill
     * mode.
     */
    public void initAutofillResponse(List<SifreClass> response) {
        this.sifreYonetimiListener.onClick(response);
    }

    /**
     * Builds the adapter over the current static list, with callbacks for the row's detail button
     * and for a tap on the row, and attaches it with a vertical LinearLayoutManager. Any exception
     * during setup is swallowed.
     */
    public void setAdapter() {
        try {
            adapter = new SifreYonetimiAdapter(getActivity(), list, new SifreYonetimiAdapter.CustomItemClickListener() {
                @Override
                public void detailClick(ImageButton view, SifreClass data, int position) {
                    ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(), R.style.PopupMenu);
                    PopupMenu popupMenu = new PopupMenu(wrapper, view);
                    Menu menu = popupMenu.getMenu();
                    // The menu items carry no ids, so the handler below tells Edit from Delete by
                    // comparing each item's title with the string resource.
                    menu.add(getString(R.string.keychain_edit));
                    menu.add(getString(R.string.keychain_delete));
                    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            String menuName = item.getTitle().toString();
                            if (menuName.equals(getString(R.string.keychain_edit))) {
                                SifreBilgileriDialog dialog = new SifreBilgileriDialog();
                                dialog.setParameter(data, new SifreBilgileriDialog.SifreBilgileriListener() {
                                    @Override
                                    public void onFinish(boolean value) {
                                        sneaker.success(getString(R.string.keychain_password_saved_successfully));
                                        getData();
                                    }
                                });
                                dialog.show(getActivity().getSupportFragmentManager(), "");
                            } else {
                                // Asks for confirmation first. Only the positive button starts
                                // SifreyiSil with the entry's id and position.
                                Functions.getInstance(getActivity()).alertDialog(getString(R.string.warning_title),
                                data.getSfrAdi() + " " + getString(R.string.keychain_delete_message),
                                    getString(R.string.folder_delete), getString(R.string.folder_cancel), new Functions.AlertDialogListener() {
                                        @Override
                                        public void positiveListener(Dialog dialog) {
                                            new SifreyiSil(data.getId(), position).execute();
                                            dialog.dismiss();
                                        }

                                        @Override
                                        public void negativeListener(Dialog dialog) {
                                            dialog.dismiss();
                                        }
                                });
                            }
                            return true;
                        }
                    });
                    popupMenu.show();
                }

                @Override
                public void onItemClick(View view, SifreClass data, int position) {
                    // In autofill mode a tap returns a one-entry list to the listener; otherwise
                    // it opens the edit dialog for that entry.
                    if (isAutofillScreen) {
                        List<SifreClass> response = new ArrayList<>();
                        response.add(data);
                        initAutofillResponse(response);
                    } else {
                        SifreBilgileriDialog dialog = new SifreBilgileriDialog();
                        dialog.setParameter(data, new SifreBilgileriDialog.SifreBilgileriListener() {
                            @Override
                            public void onFinish(boolean value) {
                                sneaker.success(getString(R.string.keychain_password_saved_successfully));
                                getData();
                            }
                        });
                        dialog.show(getActivity().getSupportFragmentManager(), "");
                    }
                }
            }, isAutofillScreen);

            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            LinearLayoutManager layout = new LinearLayoutManager(getActivity());
            layout.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layout);

        } catch (Exception e) {

        }

        if(list != null) {
            if(list.size() > 0 && !ekGuvenlikAcUyari) {
                ekGuvenlikAcUyari = true;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads only for request code 343 with RESULT_OK; every other result is ignored.
        if (requestCode == 343 && resultCode == Activity.RESULT_OK) {
            getData();
            adapter.dataChanged(Sort.getInstance().Keychain_Sirala(sort_by,list));
        }
    }

    /**
     * Runs SifreleriGetirTask and waits for it with get(), so the calling thread blocks until the
     * response arrives. ParseJsonKeyChain then turns the response into the new list.
     */
    public void getData(){

        try {
            list = ConvertTypes.getInstance().ParseJsonKeyChain(new SifreleriGetirTask(getActivity()).execute().get());

            if (isAutofillScreen) {
                // Lower-cased so that matching against the lower-cased entry domains ignores case.
                autofillDomainOrAppName = autofillDomainOrAppName.toLowerCase();

                if(isAutofillScreen && autofillDomainOrAppName != null && !autofillDomainOrAppName.equals("")) {
                    List<SifreClass> response = new ArrayList<>();

                    for (SifreClass sfr : list) {
                        try {
                            String sifreDomainName = getDomainName(Functions.getInstance(getActivity()).decryptToBase64(sfr.getUrl())).toLowerCase();
                            InternetDomainName internetDomainName = InternetDomainName.from(sifreDomainName).topPrivateDomain();

                            if(!sifreDomainName.equals("") && (autofillDomainOrAppName.contains(sifreDomainName)
                                    || sifreDomainName.contains(autofillDomainOrAppName)
                                    || autofillDomainOrAppName.contains(internetDomainName.parts().get(0)))){
                                response.add(sfr);
                            }
                        } catch (Exception e) { }
                    }

                    // Any match goes to the listener and returns early, without building the
                    // adapter. With no match and an empty list, the listener gets null. With no
                    // match but some entries, the code falls through to show the full list.
                    if(response.size() > 0){
                        initAutofillResponse(response);
                        return;
                    }else{
                        if(list != null && list.size() == 0) {
                            initAutofillResponse(null);
                        }
                    }
                }

                setAdapter();
            }

            // A one-time warning for the normal screen, shown when there are entries, no lock is
            // enabled and the warning has not been marked as shown. The flag is set before the
            // dialog appears, so the warning never shows twice. The positive button leads to lock
            // setup.
            if (list != null && list.size() > 0 && !getIsAppLockEnabled(getActivity()) && !Ticket.getInstance(getActivity()).isLockFirstWarning_ky() && !isAutofillScreen){
                Ticket.getInstance(getActivity()).setLockFirstWarning_ky(true);
                Functions.getInstance(NetworkStateReceiver.activity).alertDialog(getString(R.string.warning_title), getString(R.string.keychain_alert_dijitalkasa),
                getString(R.string.add_lock_password_keychain), getString(R.string.alert_ok), new Functions.AlertDialogListener() {
                    @Override
                    public void positiveListener(Dialog dialog) {
                        dialog.dismiss();
                        openLockScreenConfirmation(true);
                    }

                    @Override
                    public void negativeListener(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
            }else {
                if(adapter != null) {
                    adapter.dataChanged(Sort.getInstance().Keychain_Sirala(sort_by, list));
                }
            }

            // Pushes the freshly loaded and sorted list to the adapter after either branch above.
            adapter.dataChanged(Sort.getInstance().Keychain_Sirala(sort_by,list));
        }catch (Exception e){
            // In autofill mode, the listener gets null on any failure, so the caller is always
            // answered.
            Log.i("error-",e.toString());

            if(this.sifreYonetimiListener != null) {
                initAutofillResponse(null);
            }
        }

    }

    /**
     * Shows a borderless, transparent notice for a frozen account, centred horizontally and offset
     * by params.y = 50. Its single button only closes it.
     */
    public void initDondurulmusHesapUyari(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dondurulmus_hesap_uyari_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.y = 50;

        dialog.getWindow().setAttributes(params);
        dialog.show();

        dialog.findViewById(R.id.tamam).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Shows a dialog explaining the accessibility requirement. Its button opens the system
     * accessibility settings with request code 0, which onActivityResult ignores.
     */
    public void initAccessibilitySettingsDialog(){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.accessibility_settings_dialog);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.y = 50;

        dialog.getWindow().setAttributes(params);
        dialog.show();

        TextView content = dialog.findViewById(R.id.textView13);
        content.setText(getString(R.string.accessibility_settings_content).replace("{0}", getString(R.string.application_name)));

        dialog.findViewById(R.id.go_to_accessibility_settings).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(android.provider.Settings.ACTION_ACCESSIBILITY_SETTINGS);
                startActivityForResult(intent, 0);
            }
        });

        dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Replaces the whole activity content with a logo layout. When the application name equals the
     * fixed name, a dedicated layout is used. Otherwise the logo is looked up by name in another
     * installed package's resources; if that package is missing, the logo stays null and the image
     * is left empty.
     */
    public void initSplashScreen() {
        if (getString(R.string.application_name).equals("Dijital Kasa")) {
            getActivity().setContentView(R.layout.logo_page_layout_dijitalkasa);
        } else {
            Drawable appLogo = null;
            PackageManager managerclock = getActivity().getPackageManager();
            try {
                Resources res = managerclock.getResourcesForApplication("com.miralix.android.arabicadrive");
                appLogo = res.getDrawable(res.getIdentifier(getString(R.string.app_logo), "drawable", "com.miralix.android.arabicadrive"));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            getActivity().setContentView(R.layout.logo_page_layout);

            ImageView imageView = (ImageView) getActivity().findViewById(R.id.imageView);
            imageView.setImageDrawable(appLogo);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reports that this screen stopped; onResume reports the matching start under the same
        // name.
        AppConnectController.getInstance().viewStopped(getActivity(), "SifreYonetimiFragment");
    }

    @Override
    public void onResume() {
        super.onResume();

        AppConnectController.getInstance().viewStarted(getActivity(), "SifreYonetimiFragment");

        // In autofill mode with jumpToLockScreen set, entries load directly; in autofill mode
        // otherwise, the unlock screen comes first. On the normal screen, an enabled lock means
        // unlocking first, otherwise entries load at once, and back-key handling is set up either
        // way.
        if(isAutofillScreen) {
            if (jumpToLockScreen) {
                getData();
            } else {
                UnlockAppAction();
            }
        } else {
            if (getIsAppLockEnabled(getActivity())) {
                UnlockAppAction();
            } else {
                getData();
            }
            backAction();
        }
    }

    /**
     * The encryption password is read from Ticket only on the first call. Later changes to that
     * value do not rebuild the cached preferences.
     */
    public static EncryptedPreferences getLockPref(Activity a) {
        if(is_locked_pref == null) {
            is_locked_pref = new EncryptedPreferences.Builder(a)
                    .withPreferenceName("keychain_activated_lock")
                    .withEncryptionPassword(Ticket.getInstance(a).getLock_ky())
                    .build();
        }
        return is_locked_pref;
    }

    public void setIsAppLockEnabled(boolean isEnabled, Activity a) {
        // clear() wipes every other key in this preference file before the flag is written.
        getLockPref(a).edit().clear().putBoolean("keychain_is_activated", isEnabled).apply();
    }

    public static boolean getIsAppLockEnabled(Activity a) {
        return getLockPref(a).getBoolean("keychain_is_activated", false);
    }

    /**
     * Reads the global accessibility switch, which stays 0 when the setting is missing. It then
     * walks the colon-separated list of enabled services and looks for a fixed package name joined
     * to MyAccessibilityService's canonical name, ignoring case.
     */
    public boolean isAccessibilityEnabled() {
        int accessibilityEnabled = 0;
        try {
            accessibilityEnabled = Settings.Secure.getInt(getActivity().getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) { }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled == 1) {
            String settingValue = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase("com.miralix.android.arabicadrive/" + MyAccessibilityService.class.getCanonicalName())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Deletes one entry on the server in the background. A progress indicator is shown while the
     * request runs, then a success banner appears and the list is reloaded.
     */
    public class SifreyiSil extends AsyncTask<String, Void, String> {

        private String id;
        private int position;

        public SifreyiSil(String id, int position) {
            this.id = id;
            this.position = position;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
            sneaker = new Sneaker(getActivity());
        }

        @Override
        protected String doInBackground(String... param) {

            // The payload joins the ticket, the entry id, the user id and the upper-cased language
            // code (for example "TR") with "~".
            String data = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                        + id + "~"
                        + Ticket.getInstance(getActivity()).getKullaniciId() + "~"
                        + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKeyChainSil(), data);
            return result;

        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the main thread after the request returns. The response text itself is not
            // read; the banner and getData follow in every case.
            cp.DismissCircularProgress();
            sneaker.success(getString(R.string.congratulations),getString(R.string.remove_keychain_success));
            getData();
        }
    }

    /**
     * Reloads the entries first, so MainActivity receives the current list along with the flag.
     */
    public void openLockScreenConfirmation(boolean isFirstDialog) {
        getData();
        MainActivity.instance.openLockScreenConfirmation(list, isFirstDialog);
    }

    /**
     * Empties what is shown, so no entries are visible while the screen is locked, then shows a
     * fresh lock screen unless one is already added. On success the entries reload. On failure the
     * list stays empty, the bottom navigation switches to duvarim, and in autofill mode the
     * listener gets null.
     */
    public void UnlockAppAction() {
        if(adapter != null) {
            list = new ArrayList<>();
            adapter.dataChanged(Sort.getInstance().Keychain_Sirala(sort_by, list));
        }
        // Clearing the cached instance makes the following getInstance calls create and configure
        // a new lock screen.
        LockScreenFragment.getInstance().deleteInstance();
        if (!LockScreenFragment.getInstance().isAdded()) {
            LockScreenFragment.getInstance().setListener(new LockScreenFragment.LockScreenListener() {
                @Override
                public void successListener(boolean isSuccess) {
                    if (isSuccess) {
                            getData();
                    } else {
                        try {
                            list = new ArrayList<>();
                            SifreYonetimiFragment.adapter.dataChanged(Sort.getInstance().Keychain_Sirala(sort_by, list));
                            BottomNavigationView bottomNavigationView = MainActivity.bottomNavigationView;
                            if(bottomNavigationView != null){
                                bottomNavigationView.setSelectedItemId(R.id.duvarim);
                            }
                        } catch (Exception e){}

                        if (isAutofillScreen) {
                            initAutofillResponse(null);
                        }
                    }
                }
            });
            LockScreenFragment.getInstance().show(getFragmentManager(), "");
        }
    }
}
