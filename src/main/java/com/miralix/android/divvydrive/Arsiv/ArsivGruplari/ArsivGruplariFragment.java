/*
 * Shows a list of archive groups in a RecyclerView and runs each group and tag operation through
 * dialogs that call a web service. Each request is an inner AsyncTask that joins the session
 * ticket and its arguments with "~", sends that string through WebRequest, and then either parses
 * a JSON list with Gson or reads the boolean "Sonuc" from a JSON object. A detail click stores the
 * chosen group in clickedFile and opens a bottom sheet whose actions all read that field, so it
 * must be set first; the tag sheet depends on clickedFileEtiket in the same way. A long press
 * starts an ActionMode that keeps the selection in the static selectedArsivListModel until the
 * mode ends. Several dialogs wait for a task with execute().get() on the UI thread, and all tasks
 * share the cp progress field.
 */
package com.miralix.android.divvydrive.Arsiv.ArsivGruplari;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.Arsiv.ArsivEtiketleri.ArsivEtiketleriFragment;
import com.miralix.android.divvydrive.Arsiv.ArsivGruplari.adapter.ArsivGrubuKlasorleriAdapter;
import com.miralix.android.divvydrive.Arsiv.ArsivGruplari.adapter.ArsivGruplariAdapter;
import com.miralix.android.divvydrive.Arsiv.ArsivGruplari.adapter.ArsivGruplariEtiketleriAdapter;
import com.miralix.android.divvydrive.Arsiv.model.clsArsivEtiketleri;
import com.miralix.android.divvydrive.Arsiv.model.clsArsivGruplari;
import com.miralix.android.divvydrive.Arsiv.model.clsKlasorSema;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class ArsivGruplariFragment extends Fragment {

    /**
     * Static list that multiselect indexes by adapter position, and that is handed back to the
     * adapter when the action mode ends, so its order must match the order the adapter shows.
     */
    public static ArrayList<clsArsivGruplari> Viewed;
    /**
     * Static flag that routes item clicks. A long press sets it to true, onDestroyActionMode
     * resets it, and while it is true, taps toggle selection and detail clicks are ignored.
     */
    public static boolean isMultiSelect;
    /**
     * Filled lazily by getInstance and returned on every later call.
     */
    private static ArsivGruplariFragment instance;
    /**
     * Static manager created with one span in onCreateView; switchLayout flips it between one and
     * two spans.
     */
    private static GridLayoutManager gridLayoutManager;
    /**
     * Static adapter that is replaced by a new one each time ArsivGruplariListesiGetir finishes,
     * so references taken before a reload point to the old adapter.
     */
    private static ArsivGruplariAdapter arsivGruplariAdapter;
    /**
     * Passed as the initial selection when the adapter is constructed; within this class nothing
     * else reads or writes it.
     */
    public static List<clsArsivGruplari> selectedList = new ArrayList<clsArsivGruplari>();
    /**
     * Current multi-select set. It is replaced with a new empty list when a long press starts
     * selection and when the action mode is destroyed, rather than being cleared in place.
     */
    public static List<clsArsivGruplari> selectedArsivListModel = new ArrayList<>();
    /**
     * Holds whichever bottom sheet was opened last, either the group sheet or the tag sheet;
     * ArsivGruplariSil dismisses whatever this field holds when it finishes.
     */
    public BottomSheetDialog file_dialog;
    public BottomSheetDialog arsivGrubuEtiketleriSheet;
    public Dialog upload_dialog;
    private LayoutInflater inflater;
    private RecyclerView recyclerView;
    private Sneaker sneaker;
    private CircularProgress cp;
    private List<clsArsivGruplari> list;
    /**
     * Group chosen by the last detail click. Rename, delete, tag and folder actions, and the tag
     * reload after a delete, all read its ID.
     */
    private clsArsivGruplari clickedFile;
    /**
     * Tags of clickedFile as loaded for the tag dialog; the tag dialog's positions index this
     * list, and it is reloaded after a tag is deleted.
     */
    private List<clsArsivEtiketleri> clsArsivEtiketleris;
    /**
     * Tag chosen in the tag dialog; the edit path of ArsivGrubunaEtiketiEkle sends its ID as the
     * record to update.
     */
    private clsArsivEtiketleri clickedFileEtiket;
    private View view;
    private WindowManager.LayoutParams params;
    private ActionMode mActionMode;
    private Menu multiSelectMenu;
    /**
     * Shared by two loaders: ArsivTipleriListesiGetir stores every tag type here, and
     * ArsivGrubuElemanlariniGetir stores one group's tags here, so it holds whichever of the two
     * ran last.
     */
    private List<clsArsivEtiketleri> listArsivEtiket = new ArrayList<clsArsivEtiketleri>();
    /**
     * Set by ArsivGrupbununKlasorleriniGetir on its background thread; ArsivGrubundanKlasorKaldir
     * indexes it with positions from the folder dialog.
     */
    private List<clsKlasorSema> listKlasor = new ArrayList<clsKlasorSema>();
    private clsKlasorSema clickedKlasor;
    private List<clsKlasorSema> clsKlasorSemas;
    private ArsivGruplariEtiketleriAdapter arsivGruplariEtiketleriAdapter;
    private ArsivGrubuKlasorleriAdapter arsivGrubuKlasorleriAdapter;
    /**
     * Titles shown in the spinner; index i matches index i of typeRef.
     */
    private List<String> type;
    private Spinner spinner;
    /**
     * IDs parallel to type. The spinner's selected position is looked up here to set etiketRef.
     */
    private List<String> typeRef;
    private String arsivRef;
    private int arsivTip;
    private boolean zorunluIsChecked = false;
    private EditText arsivAdi;
    /**
     * ID of the tag type last picked in the spinner; it is sent by both the create and the update
     * request.
     */
    private String etiketRef;
    private EditText siraNo;

    /**
     * Controls the contextual action bar that a long press opens for multi-select.
     */
    private ActionMode.Callback mActionModeCallback = new ActionMode.Callback() {

        // Gerekli Listener-ları barındıran method
        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            // Only the delete item is handled; any other item returns false so that the framework
            // can handle it.
            switch (item.getItemId()) {

                case R.id.action_delete:
                    // The confirmation dialog only appears when at least one group is selected;
                    // with an empty selection a toast asks the user to select first.
                    if (selectedArsivListModel.size() > 0) {
                        Functions.getInstance(getActivity()).alertDialog(
                                CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.warning_title),
                                getString(R.string.selected_file_delete_permission),
                                CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.delete_alert),
                                CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_abort),
                                new Functions.AlertDialogListener() {
                                    @Override
                                    public void negativeListener(Dialog alert) {
                                        alert.dismiss();
                                    }

                                    @Override
                                    public void positiveListener(Dialog alert) {
                                        if (selectedArsivListModel.size() > 0) {
                                            alert.dismiss();
                                        } else {
                                            Toast.makeText(getActivity(), getString(R.string.select_file), Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                    } else {
                        Toast.makeText(getActivity(), getString(R.string.select_file), Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    return false;
            }
            return true;
        }

        // Overriding the onCreateActionMode method.
        @SuppressLint("RestrictedApi")
        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {

            // Inflate a menu resource providing context menu items
            MenuInflater inflater = mode.getMenuInflater();
            // Fills the contextual bar from the archive multi-select menu resource.
            inflater.inflate(R.menu.archive_multi_select, menu);

            // The menu is kept and the shared floating button is hidden for as long as the mode is
            // open; onDestroyActionMode shows the button again.
            multiSelectMenu = menu;
            MainActivity.fab.hide();
            return true;
        }

        // Overriding the onDestroyActionMode method.
        @Override
        public void onDestroyActionMode(ActionMode mode) {

            // Setting the mActionMode variable to null
            mActionMode = null;
            // Finishing the mode, whether from the last deselect, from actionModeClose or from the
            // system, always returns taps to single-click handling here.
            isMultiSelect = false;

            // When the action mode is destroyed then clear the selected items set.
            // Geçerli olan madde setinin tekrar boş hale getirilmesi
            selectedArsivListModel = new ArrayList<>();
            // Repainting with the fresh empty list removes every selection highlight.
            arsivGruplariAdapter.refreshAdapter(Viewed, selectedArsivListModel);

            MainActivity.fab.show();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu was not changed after creation.
            return false;
        }
    };

    /**
     * Toggles the item at position in the selection, but only while an action mode is open. For
     * example, selecting A and then B sets the title to "2"; tapping B gives "1"; tapping A
     * empties the list and finishes the mode, which triggers the cleanup in onDestroyActionMode.
     */
    private void multiselect(int position) {
        if (mActionMode != null) {
            ArrayList<clsArsivGruplari> currentFile = Viewed;

            arsivGruplariAdapter.isMultiSelect = true;

            // Membership is decided by contains and remove, which compare with equals on the group
            // objects.
            if (selectedArsivListModel.contains(currentFile.get(position))) {

                //if item is already selected or checked then remove or unchecked.
                selectedArsivListModel.remove(currentFile.get(position));
            } else {
                //Else add it to selected items
                selectedArsivListModel.add(currentFile.get(position));
            }

            // The title shows the selected count; an empty selection ends the mode instead.
            if (selectedArsivListModel.size() > 0)

                //change in actionmode title.
                mActionMode.setTitle("" + selectedArsivListModel.size());

                //If selected list size is 0 then finish the actionmode.
            else if (mActionMode != null)
                mActionMode.finish();

            for (int i = 0; i < selectedArsivListModel.size(); i++) {
            }
            // Rebinds rows so that highlights match the updated selection.
            arsivGruplariAdapter.refreshAdapter(currentFile, selectedArsivListModel);
        }
    }

    /**
     * Flips between a one-column list and a two-column grid. A span count of 1 becomes 2, and any
     * other value becomes 1.
     */
    private void switchLayout() {

        if (gridLayoutManager.getSpanCount() == 1)
            gridLayoutManager.setSpanCount(2);
        else
            gridLayoutManager.setSpanCount(1);

        // Changing the span count alone does not rebind existing rows, so every visible item is
        // marked changed to redraw it in the new layout.
        arsivGruplariAdapter.notifyItemRangeChanged(0,
                arsivGruplariAdapter.getItemCount());
    }

    /**
     * Opens the rename dialog with the current name filled in. Save sends clickedFile's ID, so
     * this must only run after a detail click has set clickedFile.
     */
    public void ArsivGrubuAdiDegistir(String adi) {
        final Dialog alert = new Dialog(getActivity());

        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.arsiv_grubu_ekle_dialog);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams wmlp = alert.getWindow().getAttributes();
        // Offsets the dialog window 100 pixels vertically from its gravity position.
        wmlp.y = 100;   //y position
        alert.getWindow().setAttributes(wmlp);

        alert.show();
        alert.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        arsivAdi = (EditText) alert.findViewById(R.id.archive_name);
        // Mevcut adı alana yazar.
        arsivAdi.setText(adi);

        Button save = (Button) alert.findViewById(R.id.archive_save);
        // The add dialog layout is reused here, so only the button label changes for rename.
        save.setText(getString(R.string.folder_rename));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Functions.getInstance(getActivity()).HideKeyboard();
                String arsivadi = arsivAdi.getText().toString();
                // Only space characters are removed before the length check, so "   " is rejected
                // as empty while a name made of tabs passes. The dialog is passed to the task,
                // which closes it when the response arrives.
                if (arsivadi.replaceAll(" ", "").length() == 0)
                    sneaker.warning(getString(R.string.empty_archive_name));
                else
                    new ArsivGruplariGuncelle(getActivity(), arsivadi, clickedFile.getArsivGrupID(),alert).execute();
            }
        });

        Button cancel = (Button) alert.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    /**
     * Opens the same dialog empty to create a new group. The floating button was hidden by its
     * click handler, and Cancel shows it again.
     */
    public void ArsivGrubuEkle() {

        final Dialog alert = new Dialog(getActivity());

        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.arsiv_grubu_ekle_dialog);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = alert.getWindow().getAttributes();
        wmlp.y = 100;   //y position
        alert.getWindow().setAttributes(wmlp);

        alert.show();
        alert.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        arsivAdi = (EditText) alert.findViewById(R.id.archive_name);

        Button save = (Button) alert.findViewById(R.id.archive_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Functions.getInstance(getActivity()).HideKeyboard();
                String arsivadi = arsivAdi.getText().toString();
                // Same blank check as rename: a value such as "  " is reduced to length 0 and
                // triggers the warning instead of a request.
                if (arsivadi.replaceAll(" ", "").length() == 0)
                    sneaker.warning(getString(R.string.empty_archive_name));
                else
                    new ArsivGruplariKaydet(getActivity(), arsivadi, alert).execute();
            }
        });

        Button cancel = (Button) alert.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
                MainActivity.fab.show();
            }
        });
    }

    /**
     * Loads clickedFile's tags and shows them in a full-screen dialog. The call waits on the UI
     * thread until the request returns; if the wait fails, clsArsivEtiketleris keeps its previous
     * contents.
     */
    public void ArsivGrubuEtiketleriniGetirDialog() {
        try {
            clsArsivEtiketleris = new ArsivGrubuElemanlariniGetir(getActivity(), clickedFile.getArsivGrupID()).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Detail clicks report positions within clsArsivEtiketleris, which
        // itemDetailClickArsivGrubuEtiketleri uses to pick the tag.
        arsivGruplariEtiketleriAdapter = new ArsivGruplariEtiketleriAdapter(getActivity(), clsArsivEtiketleris, null,
                new ArsivGruplariEtiketleriAdapter.CustomItemClickListener() {
                    @Override
                    public void detailClick(int position) {
                        itemDetailClickArsivGrubuEtiketleri(position);
                    }
                });

        final Dialog link_info_dialog = new Dialog(getActivity(), R.style.FullScreenDialogStyle);
        link_info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        link_info_dialog.setContentView(getLayoutInflater().inflate(R.layout.arsiv_gruplari_etiketleri_layout, null));

        WindowManager.LayoutParams wmlp = link_info_dialog.getWindow().getAttributes();
        // Full width and height make the dialog cover the screen, anchored at the bottom.
        wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        link_info_dialog.getWindow().setAttributes(wmlp);

        ImageView back = (ImageView) link_info_dialog.findViewById(R.id.back);

        recyclerView = (RecyclerView) link_info_dialog.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayout.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(arsivGruplariEtiketleriAdapter);
        arsivGruplariEtiketleriAdapter.notifyDataSetChanged();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                link_info_dialog.dismiss();
            }
        });

        link_info_dialog.show();
    }

    /**
     * Same pattern as the tag dialog, but for the group's folders. The task also stores its result
     * in listKlasor, the same list object given to this adapter, so remove positions line up with
     * listKlasor.
     */
    public void ArsivGrubuKlasorleriGetirDialog() {
        try {
            clsKlasorSemas = new ArsivGrupbununKlasorleriniGetir(getActivity(), clickedFile.getArsivGrupID()).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        arsivGrubuKlasorleriAdapter = new ArsivGrubuKlasorleriAdapter(getActivity(), clsKlasorSemas, null,
                new ArsivGrubuKlasorleriAdapter.CustomItemClickListener() {
                    @Override
                    public void removeClick(int position) {
                        // The position reported by the folder adapter is used directly as an index
                        // into listKlasor.
                        ArsivGrubundanKlasorKaldir(position);
                    }
                });

        final Dialog link_info_dialog = new Dialog(getActivity(), R.style.FullScreenDialogStyle);
        link_info_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        link_info_dialog.setContentView(getLayoutInflater().inflate(R.layout.arsiv_grubu_klasorleri_layout, null));

        WindowManager.LayoutParams wmlp = link_info_dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        link_info_dialog.getWindow().setAttributes(wmlp);

        ImageView back = (ImageView) link_info_dialog.findViewById(R.id.back);

        recyclerView = (RecyclerView) link_info_dialog.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayout.VERTICAL);

        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(arsivGrubuKlasorleriAdapter);
        arsivGrubuKlasorleriAdapter.notifyDataSetChanged();
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                link_info_dialog.dismiss();
            }
        });

        link_info_dialog.show();
    }

    /**
     * Opens the dialog for attaching a tag type to clickedFile, or for editing an attached one
     * when duzenlemeMi is true. Callers pass false from the group sheet and true from the tag
     * sheet. The edit path sends clickedFileEtiket's ID, so it is valid only after a tag was
     * picked.
     */
    public void ArsivGrubunaEtiketiEkle(String arsivGrupID, final Boolean duzenlemeMi) {
        final Dialog alert = new Dialog(getActivity());

        try {
            // execute() runs the task's onPreExecute at once on this thread, and get() returns as
            // soon as doInBackground finishes. The task's onPostExecute therefore runs only after
            // this method returns, so the list is taken from get() here.
            listArsivEtiket = new ArsivTipleriListesiGetir(getActivity()).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        alert.requestWindowFeature(Window.FEATURE_NO_TITLE);
        alert.setContentView(R.layout.arsiv_etiketi_gruba_ekle_dialog);
        alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams wmlp = alert.getWindow().getAttributes();
        wmlp.y = 100;   //y position
        alert.getWindow().setAttributes(wmlp);

        alert.show();
        alert.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        spinner = (Spinner) alert.findViewById(R.id.spinner1);

        type = new ArrayList<String>();
        typeRef = new ArrayList<String>();

        // Builds two parallel lists. For example, with types {Baslik "A", ID "7"} and {Baslik "B",
        // ID "9"}, type becomes [A, B] and typeRef becomes [7, 9]; picking position 1 then sets
        // etiketRef to "9".
        for (int i = 0; i < listArsivEtiket.size(); i++) {
            type.add(listArsivEtiket.get(i).getBaslik());
            typeRef.add(listArsivEtiket.get(i).getID());
        }
        ArrayAdapter user_type = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, type);
        spinner.setAdapter(user_type);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reads the selected position from the spinner and maps it through typeRef;
                // etiketRef keeps whatever the last selection left until this fires.
                int pos = parent.getSelectedItemPosition();
                etiketRef = typeRef.get(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        siraNo = (EditText) alert.findViewById(R.id.siraNo);

        final Switch zorunluMu = (Switch) alert.findViewById(R.id.zorunluMu);


        Button save = (Button) alert.findViewById(R.id.archive_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Any failure while hiding the keyboard is ignored so that the save still
                    // proceeds.
                    Functions.getInstance(getActivity()).HideKeyboard();
                } catch (Exception ex) {

                }
                String sira = siraNo.getText().toString();
                // An order number containing only spaces is rejected. Otherwise the Boolean
                // chooses the request: false creates a new link for clickedFile, and true updates
                // the link identified by clickedFileEtiket.
                if (sira.replaceAll(" ", "").length() == 0)
                    sneaker.warning(getString(R.string.empty_sira_no));
                else if (duzenlemeMi == false)
                    new ArsivGruplariArsivTipleriKaydet(getActivity(), clickedFile.getArsivGrupID(), sira, etiketRef, zorunluMu.isChecked(), alert).execute();
                else
                    new ArsivGruplariArsivTipleriGuncelle(getActivity(), clickedFileEtiket.getID(), clickedFile.getArsivGrupID(), sira, etiketRef, zorunluMu.isChecked(), alert).execute();
            }
        });

        Button cancel = (Button) alert.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alert.dismiss();
            }
        });
    }

    /**
     * Confirms removal of the folder at position, taking the folder's name from listKlasor for the
     * message text.
     */
    public void ArsivGrubundanKlasorKaldir(int position) {

        clickedKlasor = listKlasor.get(position);

        Functions.getInstance(getActivity()).alertDialog(
                getString(R.string.warning_title),
                clickedKlasor.getKlasorAdi() + " " + getString(R.string.delete_folder_alert_tail),
                CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.shortcut_remove),
                CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_abort),
                new Functions.AlertDialogListener() {
                    @Override
                    public void negativeListener(Dialog alert) {
                        alert.dismiss();
                    }

                    @Override
                    public void positiveListener(Dialog alert) {
                        alert.dismiss();
                        Toast.makeText(getActivity(), "Kaldırılacak", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Finishing the mode runs onDestroyActionMode, which clears the selection and shows the
     * floating button; when no mode is open, nothing happens.
     */
    public void actionModeClose() {
        if (mActionMode != null) {
            mActionMode.finish();
        }
    }

    /**
     * Lazily creates one fragment and caches it in the static field. Because this is an instance
     * method, an existing fragment is needed to call it.
     */
    public ArsivGruplariFragment getInstance() {
        if (instance == null) {
            instance = new ArsivGruplariFragment();
        }
        return instance;
    }

    public void itemClick(int position) {
        if (isMultiSelect) {

        } else {

        }
    }

    /**
     * Only acts when the list has items. It records the tapped group in clickedFile and then opens
     * the group bottom sheet, whose actions all work on that group.
     */
    public void itemDetailClick(View v, int position) {

        if (list.size() > 0) {
            clickedFile = list.get(position);

            DisplayMetrics displaymetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

            params = getActivity().getWindow().getAttributes();
            params.width = displaymetrics.widthPixels;

            final View dialogView = getLayoutInflater().inflate(R.layout.bottom_sheet_archive, null);
            file_dialog = new BottomSheetDialog(getActivity());

            file_dialog.setContentView(dialogView);
            file_dialog.show();

            LinearLayout delete = (LinearLayout) file_dialog.findViewById(R.id.delete);
            LinearLayout rename = (LinearLayout) file_dialog.findViewById(R.id.rename);
            LinearLayout etiketEkle = (LinearLayout) file_dialog.findViewById(R.id.attach_archive_tag);
            LinearLayout etiketListele = (LinearLayout) file_dialog.findViewById(R.id.get_archive_tag);
            LinearLayout klasorListele = (LinearLayout) file_dialog.findViewById(R.id.get_folders);
            LinearLayout acilirListe = (LinearLayout) file_dialog.findViewById(R.id.acilir_liste);
            // This sheet layout is shared, and the expandable section is hidden for groups.
            acilirListe.setVisibility(View.GONE);

            klasorListele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each sheet action below reads clickedFile when it is tapped, not when the
                    // sheet opens.
                    ArsivGrubuKlasorleriGetirDialog();
                }
            });

            etiketListele.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArsivGrubuEtiketleriniGetirDialog();
                }
            });

            etiketEkle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArsivGrubunaEtiketiEkle(clickedFile.getArsivGrupID(), false);
                }
            });

            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the delete request for clickedFile directly from the sheet; the task
                    // dismisses file_dialog and updates the list when the response arrives.
                    new ArsivGruplariSil(getActivity(), clickedFile.getArsivGrupID()).execute();
                }
            });

            rename.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArsivGrubuAdiDegistir(clickedFile.getArsivGrupAdi());
                }
            });
        }

    }

    /**
     * Opens the tag bottom sheet with delete and edit actions for the tag at position. It
     * overwrites file_dialog, so a later group delete dismisses this sheet rather than the group
     * sheet.
     */
    public void itemDetailClickArsivGrubuEtiketleri(int position) {

        // Indexes clsArsivEtiketleris, the group's tags that the tag dialog's adapter shows.
        clickedFileEtiket = clsArsivEtiketleris.get(position);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        final View dialogView = getLayoutInflater().inflate(R.layout.bottom_sheet_archives_tag, null);
        file_dialog = new BottomSheetDialog(getActivity());

        file_dialog.setContentView(dialogView);
        file_dialog.show();

        LinearLayout delete = (LinearLayout) file_dialog.findViewById(R.id.delete);
        LinearLayout duzenle = (LinearLayout) file_dialog.findViewById(R.id.duzenle);

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet's view is passed to the task so that its messages attach to the sheet;
                // after the response, the task reloads the group's tags and refreshes the tag
                // list.
                new ArsivGruplariArsivTipleriSil(getActivity(), clickedFileEtiket.getID(), dialogView, clickedFileEtiket).execute();
            }
        });

        duzenle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reopens the attach dialog in edit mode, so save sends an update for
                // clickedFileEtiket.
                ArsivGrubunaEtiketiEkle(clickedFile.getArsivGrupID(), true);
            }
        });
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this the framework would not call onCreateOptionsMenu for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Shared toolbar items are hidden first, and then this screen's own menu is added.
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.arsiv_gruplari_menu,menu);

        MenuItem itemSearch = menu.findItem((R.id.search));
        final MenuItem itemClose = menu.findItem((R.id.close));

        MenuItem itemArsivEtiketleri = menu.findItem((R.id.archive_tag));
        itemArsivEtiketleri.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Opens the tag-type screen as a dialog through its shared instance.
                ArsivEtiketleriFragment.getInstance().show(getActivity().getSupportFragmentManager(),"");
                return true;
            }
        });

        // Search and Close swap visibility, so only one of them shows at a time.
        itemClose.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                itemSearch.setVisible(true);
                itemClose.setVisible(false);
                return true;
            }
        });


        itemSearch.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                itemSearch.setVisible(false);
                itemClose.setVisible(true);
                return true;
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent; the root is kept in view so that click handlers can find
        // sibling icons.
        view = inflater.inflate(R.layout.arsiv_gruplari_layout, null);

        sneaker = new Sneaker(getActivity());
        recyclerView = view.findViewById(R.id.recycler_view);
        // Disabling nested scrolling lets an enclosing scroll container handle the scrolling.
        recyclerView.setNestedScrollingEnabled(false);
        // Starts as a single-column list; switchLayout changes the span count later.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        // Tapping the list icon hides it, spins in the grid icon and toggles the span count.
        view.findViewById(R.id.list_view_icon).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                Animation spin = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_clockwise);
                ArsivGruplariFragment.this.view.findViewById(R.id.grid_view_icon).startAnimation(spin);
                ArsivGruplariFragment.this.view.findViewById(R.id.grid_view_icon).setVisibility(View.VISIBLE);
                switchLayout();
            }
        });

        view.findViewById(R.id.list_view_icon).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.setVisibility(View.GONE);

                Animation spin = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_clockwise);
                ArsivGruplariFragment.this.view.findViewById(R.id.grid_view_icon).startAnimation(spin);
                ArsivGruplariFragment.this.view.findViewById(R.id.grid_view_icon).setVisibility(View.VISIBLE);
                switchLayout();
            }
        });

        // Each time the view is created, the group list is fetched again from the server.
        new ArsivGruplariListesiGetir(getActivity()).execute();
        // The floating button is a shared static on MainActivity; this fragment replaces its click
        // listener whenever its view is created.
        MainActivity.fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hidden while the add dialog is open. It is shown again after a successful save or a cancel.
                MainActivity.fab.hide();
                ArsivGrubuEkle();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        // Makes sure the shared button is visible when the fragment comes back, for example after
        // an action mode had hidden it.
        MainActivity.fab.show();
        super.onResume();
    }

    /**
     * Fetches every group. It shows a progress indicator, sends the ticket and the language enum's
     * string form, and parses the JSON array with Gson. On completion it stores the list and
     * builds a new adapter with the click routing.
     */
    public class ArsivGruplariListesiGetir extends AsyncTask<String, Void, List<clsArsivGruplari>> {

        private Activity activity;

        public ArsivGruplariListesiGetir(Activity activity) {
            this.activity = activity;
        }


        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected List<clsArsivGruplari> doInBackground(String... strings) {

            // The request string is the ticket followed by "~" and the language value; other tasks
            // append more fields in a fixed order between these two.
            String params = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                    + DillerEnum.TR;

            String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getArsivGruplariListesiGetir(), params);

            List<clsArsivGruplari> clsAracListModels = new ArrayList<>();
            Type arsivListesi = new TypeToken<List<clsArsivGruplari>>() {
            }.getType();
            // Gson builds a List of clsArsivGruplari from the response text, using the TypeToken
            // to keep the element type.
            clsAracListModels = new Gson().fromJson(result, arsivListesi);

            return clsAracListModels;
        }

        @Override
        protected void onPostExecute(List<clsArsivGruplari> aVoid) {
            // setting our variable to top level variable.
            list = aVoid;
            // Each reload creates a fresh adapter, so any state held only by the previous adapter
            // is dropped.
            arsivGruplariAdapter = new ArsivGruplariAdapter(getActivity(), list, selectedList,
                    new ArsivGruplariAdapter.CustomItemClickListener() {
                        @Override
                        public void onItemClick(int position) {
                            // for onclick listener for singnle click.
                            if (isMultiSelect) {
                                multiselect(position);
                            } else {
                                itemClick(position);
                            }
                        }

                        @Override
                        public void detailClick(View v, int position) {

                            // Detail clicks do nothing during multi-select, so the sheet cannot
                            // change clickedFile while items are selected.
                            if (isMultiSelect) {

                            } else {
                                itemDetailClick(view, position);
                            }

                        }

                        @Override
                        public void onItemLongClick(int position) {
                            // for longclick listener.
                            if (!isMultiSelect) {

                                // Nothing selected.
                                selectedArsivListModel = new ArrayList<>();

                                // Set multi select true
                                isMultiSelect = true;

                                // Start actionmode with its callback.
                                if (mActionMode == null) {
                                    mActionMode = getActivity().startActionMode(mActionModeCallback);
                                }
                            }
                            //Start the multi select function and highlight selected list.
                            multiselect(position);
                        }
                    });

            recyclerView.setAdapter(arsivGruplariAdapter);

            // Guarded because cp is a shared field that other tasks may have replaced or left
            // unset.
            if (cp != null){
                cp.DismissCircularProgress();
            }

            super.onPostExecute(aVoid);
        }
    }

    /**
     * Renames a group. The request is ticket~name~id~language; for example, the name "Docs" and ID
     * "42" give "<ticket>~Docs~42~<language>".
     */
    public class ArsivGruplariGuncelle extends AsyncTask<String, Void, String> {

        private Activity activity;
        private String id;
        private String grupAdi;
        private Dialog dialog;

        public ArsivGruplariGuncelle(Activity activity, String grupAdi, String id, Dialog dialog) {
            this.activity = activity;
            this.id = id;
            this.grupAdi = grupAdi;
            this.dialog=dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String params = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + grupAdi + "~" + id + "~"
                    + DillerEnum.TR;

            String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getArsivGruplariGuncelle(), params);

            return result;

        }

        @Override
        protected void onPostExecute(String s) {
            // The dialog is closed before parsing, so it closes whether the rename succeeded or
            // not.
            dialog.dismiss();
            boolean sonuc = false;
            try {
                JSONObject jsonObject = new JSONObject(s);
                // A missing key or text that is not JSON is caught and leaves sonuc false; in that
                // case no message is shown.
                sonuc = jsonObject.getBoolean("Sonuc");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (sonuc) {
                sneaker.success(getString(R.string.archive_rename_success));
                try {
                    // Starts the list task without waiting. Its onPostExecute assigns list and
                    // rebuilds the adapter when the reload finishes.
                    new ArsivGruplariListesiGetir(activity).execute();
                    // The floating button is shown again because it may have been hidden while the
                    // dialog was open.
                    MainActivity.fab.show();
                } catch (Exception ex) {

                }

                // list keeps its old contents until the reload finishes. The adapter is refreshed
                // with that list meanwhile.
                arsivGruplariAdapter.notifyDataSetChanged();
                arsivGruplariAdapter.refreshAdapter(list,null);

            }
            super.onPostExecute(s);
        }
    }

    /**
     * Deletes one group by ID. A progress indicator is shown while the request runs, and on
     * success the group is removed from the local list without a reload.
     */
    public class ArsivGruplariSil extends AsyncTask<String, Void, String> {

        private Activity activity;
        private String arsivGrubuID;

        public ArsivGruplariSil(Activity activity, String arsivGrubuID) {
            this.activity = activity;
            this.arsivGrubuID = arsivGrubuID;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Request format is ticket~groupID~language.
            String pram = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + arsivGrubuID + "~"
                    + DillerEnum.TR;

            String xString = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getArsivGruplariSil(), pram);

            return xString;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            // The group is removed from the local list only when the response reports success.
            boolean sonuc = false;
            try {
                JSONObject jsonObject = new JSONObject(aVoid);
                sonuc = jsonObject.getBoolean("Sonuc");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Closes whatever sheet file_dialog refers to when the response arrives, on success
            // and on failure alike.
            file_dialog.dismiss();
            if (sonuc) {
                sneaker.success(clickedFile.getArsivGrupAdi() + " " + getString(R.string.archive_group_deleted_success));
                // Removes by object equality.
                list.remove(clickedFile);
                arsivGruplariAdapter.notifyDataSetChanged();
                arsivGruplariAdapter.refreshAdapter(list,null);
            } else {
                sneaker.error(getString(R.string.not_success));
            }

            // cp is shared, so this dismisses whichever progress indicator was assigned last.
            cp.DismissCircularProgress();

            super.onPostExecute(aVoid);
        }
    }

    /**
     * Creates a group from the entered name. The request is ticket~name~language.
     */
    public class ArsivGruplariKaydet extends AsyncTask<String, Void, String> {

        private String grupAdi;
        private Activity activity;
        private Dialog dialog;

        public ArsivGruplariKaydet(Activity activity, String grupAdi, Dialog dialog) {
            this.grupAdi = grupAdi;
            this.activity = activity;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String params = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + grupAdi + "~"
                    + DillerEnum.TR;

            String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getArsivGruplariKaydet(), params);

            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            // An empty response skips all handling, so the add dialog stays open and no message
            // appears.
            if (!s.equals("")) {
                boolean sonuc = false;
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // Any parse failure is swallowed and leaves sonuc false, which shows the
                    // generic error message.
                    sonuc = jsonObject.getBoolean("Sonuc");

                } catch (Exception e) {

                }

                dialog.dismiss();
                if (sonuc) {
                    try {
                        // Same reload as after a rename, without waiting: the newly saved group
                        // appears once the list task has fetched the server copy.
                        new ArsivGruplariListesiGetir(activity).execute();
                        MainActivity.fab.show();

                    } catch (Exception ex) {
                    }
                    arsivGruplariAdapter.notifyDataSetChanged();
                    arsivGruplariAdapter.refreshAdapter(list,null);
                    sneaker.success(getString(R.string.archive_add_success));

                } else {
                    sneaker.error(getString(R.string.not_success));
                }
            }
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches every tag type for the spinner. It is run through execute().get(), so its
     * onPostExecute, which dismisses progress and sets listArsivEtiket, runs after the caller has
     * already used the returned list.
     */
    public class ArsivTipleriListesiGetir extends AsyncTask<String, Void, List<clsArsivEtiketleri>> {

        private Activity activity;

        public ArsivTipleriListesiGetir(Activity activity) {
            this.activity = activity;
        }


        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected List<clsArsivEtiketleri> doInBackground(String... strings) {

            String params = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                    + DillerEnum.TR;

            String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getArsivTipleriListesiGetir(), params);

            List<clsArsivEtiketleri> clsArsivTipleriModel = new ArrayList<>();
            Type arsivListesi = new TypeToken<List<clsArsivEtiketleri>>() {
            }.getType();
            clsArsivTipleriModel = new Gson().fromJson(result, arsivListesi);

            return clsArsivTipleriModel;
        }

        @Override
        protected void onPostExecute(List<clsArsivEtiketleri> aVoid) {
            // setting our variable to top level variable.
            if (cp != null) {
                cp.DismissCircularProgress();
            }

            listArsivEtiket = aVoid;

            super.onPostExecute(aVoid);
        }
    }

    /**
     * Fetches the tags attached to one group. Its request is ticket~groupID, with no language
     * field, unlike the other tasks.
     */
    public class ArsivGrubuElemanlariniGetir extends AsyncTask<String, Void, List<clsArsivEtiketleri>> {

        String arsivId;
        private Activity activity;

        public ArsivGrubuElemanlariniGetir(Activity activity, String arsivId) {
            this.activity = activity;
            this.arsivId = arsivId;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected List<clsArsivEtiketleri> doInBackground(String... strings) {
            String params = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + arsivId;

            String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getArsivGrubuElemanlariniGetir(), params);

            List<clsArsivEtiketleri> clsArsivEtiketleris = new ArrayList<>();
            Type arsivListesi = new TypeToken<List<clsArsivEtiketleri>>() {
            }.getType();
            clsArsivEtiketleris = new Gson().fromJson(result, arsivListesi);

            // Also overwrites the shared listArsivEtiket from the background thread, replacing any
            // tag-type list stored there.
            listArsivEtiket = clsArsivEtiketleris;

            return listArsivEtiket;
        }

        @Override
        protected void onPostExecute(List<clsArsivEtiketleri> aVoid) {

            // Dismisses the shared cp, which is the indicator this task's onPreExecute created
            // unless another task replaced it in the meantime.
            cp.DismissCircularProgress();
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Attaches a tag type to a group with an order number and a required flag.
     */
    public class ArsivGruplariArsivTipleriKaydet extends AsyncTask<String, Void, String> {

        private String arsivGrupID;
        private String arsivTipiRef;
        private String siraNo;
        private boolean zorunluMu;
        private Activity activity;
        private Dialog dialog;

        public ArsivGruplariArsivTipleriKaydet(Activity activity, String arsivGrupID, String siraNo, String arsivTipiRef, boolean zorunluMu, Dialog dialog) {
            this.activity = activity;
            this.arsivGrupID = arsivGrupID;
            this.arsivTipiRef = arsivTipiRef;
            this.siraNo = siraNo;
            this.zorunluMu = zorunluMu;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // The boolean is concatenated as "true" or "false". For example, group "5", type "9",
            // order "1" and required true give "<ticket>~5~9~1~true~<language>".
            String params = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + arsivGrupID + "~" + arsivTipiRef
                    + "~" + siraNo + "~" + zorunluMu + "~" + DillerEnum.TR;

            String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getArsivGruplariArsivTipleriKaydet(), params);

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            boolean durum = false;
            // The default message is used if parsing fails. If "Sonuc" is read but "Mesaj" is
            // missing, durum keeps the value already read while the message stays the default.
            String mesaj = getString(R.string.error);
            dialog.dismiss();
            try {
                JSONObject jsonObject = new JSONObject(s);
                durum = jsonObject.getBoolean("Sonuc");
                mesaj = jsonObject.getString("Mesaj");

            } catch (JSONException e) {
                e.printStackTrace();
            }

            if (durum) {
                sneaker.success(getString(R.string.archive_tag_added_group));
            } else {
                sneaker.error(mesaj);
            }
            cp.DismissCircularProgress();
            super.onPostExecute(s);
        }
    }

    /**
     * Removes a tag link by ID, reports the result on the sheet's view, and then reloads the
     * group's tags into the tag dialog.
     */
    public class ArsivGruplariArsivTipleriSil extends AsyncTask<String, Void, String> {

        private Activity activity;
        private String arsivTipiRef;
        private View view;
        private clsArsivEtiketleri clsArsivEtiketleri;
        private Sneaker sneaker;

        public ArsivGruplariArsivTipleriSil(Activity activity, String arsivTipiRef, View view, com.miralix.android.divvydrive.Arsiv.model.clsArsivEtiketleri clsArsivEtiketleri) {
            this.activity = activity;
            this.arsivTipiRef = arsivTipiRef;
            this.view = view;
            this.clsArsivEtiketleri = clsArsivEtiketleri;
        }

        @Override
        protected void onPreExecute() {
            // Uses a separate Sneaker bound to the sheet's view instead of the fragment's one.
            sneaker = new Sneaker(activity, view);
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String params = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + arsivTipiRef
                    + "~" + DillerEnum.TR;

            String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getArsivGruplariArsivTipleriSil(), params);

            return result;
        }

        @Override
        protected void onPostExecute(String s) {

            boolean durum = false;

            try {
                JSONObject jsonObject = new JSONObject(s);
                durum = jsonObject.getBoolean("Sonuc");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Progress is dismissed before the reload below, which creates and later dismisses its
            // own indicator through cp.
            cp.DismissCircularProgress();

            if (durum) {
                sneaker.success(getString(R.string.success));
            } else {
                sneaker.warning(getString(R.string.error));
            }

            try {
                // The reload waits on the UI thread. If it fails, the exception is swallowed and
                // both lists keep their previous contents before the adapter refresh.
                List<clsArsivEtiketleri> elemanlar = new ArsivGrubuElemanlariniGetir(activity, clickedFile.getArsivGrupID()).execute().get();
                listArsivEtiket = elemanlar;
                clsArsivEtiketleris = elemanlar;
            } catch (Exception e) {

            }
            // The adapter is refreshed with listArsivEtiket, which the reload has just set to the
            // group's tags.
            arsivGruplariEtiketleriAdapter.notifyDataSetChanged();
            arsivGruplariEtiketleriAdapter.refreshAdapter(listArsivEtiket,null);

            super.onPostExecute(s);

        }
    }

    /**
     * Updates an existing tag link. The constructor takes (tipID, groupId, siraNo, tipleriId,
     * required), but the request sends tipID~groupId~tipleriId~siraNo~required~language.
     */
    public class ArsivGruplariArsivTipleriGuncelle extends AsyncTask<String, Void, String> {

        private String arsivTipID;
        private String arsivGruplariId;
        private String arsivTipleriId;
        private String siraNo;
        private boolean zorunluMu;
        private Activity activity;
        private Dialog dialog;


        public ArsivGruplariArsivTipleriGuncelle(Activity activity, String arsivTipID, String arsivGruplariId, String siraNo, String arsivTipleriId, boolean zorunluMu, Dialog dialog) {
            this.activity = activity;
            this.arsivTipID = arsivTipID;
            this.arsivGruplariId = arsivGruplariId;
            this.siraNo = siraNo;
            this.arsivTipleriId = arsivTipleriId;
            this.zorunluMu = zorunluMu;
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String params = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + arsivTipID + "~" + arsivGruplariId
                    + "~" + arsivTipleriId + "~" + siraNo + "~" + zorunluMu + "~" + DillerEnum.TR;

            String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getArsivGruplariArsivTipleriGuncelle(), params);

            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            // The response is not parsed; the dialog and progress close and no message is shown
            // either way.
            dialog.dismiss();
            cp.DismissCircularProgress();
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches the folders of one group without a progress indicator. Its result is stored in
     * listKlasor on the background thread, and it is read by a caller waiting on execute().get().
     */
    public class ArsivGrupbununKlasorleriniGetir extends AsyncTask<String, Void, List<clsKlasorSema>> {

        private Activity activity;
        private String grupID;

        public ArsivGrupbununKlasorleriniGetir(Activity activity, String grupID) {
            this.activity = activity;
            this.grupID = grupID;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<clsKlasorSema> doInBackground(String... strings) {
            // Request format is ticket~groupID~language.
            String params = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + grupID + "~" + DillerEnum.TR;

            String result = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getArsivGrupbununKlasorleriniGetir(), params);

            List<clsKlasorSema> clsKlasorSemas = new ArrayList<>();
            Type arsivListesi = new TypeToken<List<clsKlasorSema>>() {
            }.getType();
            clsKlasorSemas = new Gson().fromJson(result, arsivListesi);

            listKlasor = clsKlasorSemas;

            return listKlasor;
        }

        @Override
        protected void onPostExecute(List<clsKlasorSema> clsKlasorSemas1) {

        }
    }
}
