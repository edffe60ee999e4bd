/*
 * Shows a full-screen dialog that lists archive tags fetched from a web service. From it the user
 * can add, rename and delete tags and, for drop-down tags, add, edit and delete the option values.
 * Each server call runs in an inner AsyncTask. The task joins the session ticket, its arguments
 * and a language value with "~" separators, sends the result through WebRequest, and reads a JSON
 * reply. The reply is either a list parsed with Gson or an object whose boolean "Sonuc" flags
 * success. The tasks share fragment fields: the progress indicator, the Sneaker message helper,
 * the tag list and its adapter, and the option list and its adapter. onCreateView starts the first
 * tag load. A detail click opens a bottom sheet whose actions open the edit dialogs or start
 * tasks, and finished tasks reload or patch the shown lists.
 */
package com.miralix.android.divvydrive.Arsiv.ArsivEtiketleri;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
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
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.miralix.android.divvydrive.Arsiv.model.clsArsivAcilirListeSecenekleri;
import com.miralix.android.divvydrive.Arsiv.model.clsArsivEtiketleri;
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

/**
 * Full-screen DialogFragment whose inner task classes are non-static, so they read and replace
 * this fragment's fields directly and call getActivity() and getString() on it.
 */
public class ArsivEtiketleriFragment extends DialogFragment {
    private ArsivEtiketleriAdapter arsivEtiketleriAdapter;
    /**
     * Static, so it is shared by every instance of the fragment. onCreateView replaces it each
     * time a view is built, and switchLayout reads it.
     */
    private static GridLayoutManager gridLayoutManager;
    /**
     * Lazily created by getInstance, after which every caller gets this same object.
     */
    private static ArsivEtiketleriFragment instance = null;
    public static boolean isMultiSelect = false;
    /**
     * Passed to each ArsivEtiketleriAdapter built after a tag load, so all those adapters share
     * this one list.
     */
    public static List<clsArsivEtiketleri> selectedList = new ArrayList<>();
    public static List<clsArsivEtiketleri> selectedArsivListModel = new ArrayList<>();
    private ActionMode mActionMode;
    private Menu multiSelectMenu;
    /**
     * Tag whose detail sheet was opened last. The rename dialog, the delete task and the rename
     * task read it after itemDetailClick sets it.
     */
    public static clsArsivEtiketleri clickedFile = null;
    private Sneaker sneaker;
    private EditText arsivEtiketiAdi;
    private List<String> type;
    private Spinner spinner;
    /**
     * Tag type number sent to the server, 1-based: the spinner listener stores the selected
     * position plus one.
     */
    private int arsivTip;
    private RecyclerView recyclerView;
    /**
     * Stays null until the first ArsivTipleriListesiGetir finishes, then holds whatever list that
     * task parsed from the reply.
     */
    private List<clsArsivEtiketleri> list;
    private View view;
    /**
     * Each task's onPreExecute stores a new indicator here, and each onPostExecute dismisses
     * whatever indicator this field holds at that moment.
     */
    private CircularProgress cp;
    /**
     * Bottom sheet of the item whose actions were opened last. The tag delete task dismisses it on
     * success.
     */
    public BottomSheetDialog file_dialog;
    private WindowManager.LayoutParams params;
    private ArsivEtiketiAcilirListeAdapter arsivEtiketiAcilirListeAdapter;
    /**
     * Options of the drop-down tag whose option dialog is open. It is replaced after each
     * successful add or delete and after each update.
     */
    private List<clsArsivAcilirListeSecenekleri> acilirListeSecenekleriList;
    /**
     * Written by every ArsivLookUpReferansListesiGetir run with the list it just parsed.
     */
    private List<clsArsivAcilirListeSecenekleri> listSecenekler = new ArrayList<>();
    private String arsivTipiRef;
    /**
     * Option whose bottom sheet was opened last. Its ID, reference and value feed the delete task
     * and the edit dialog.
     */
    public static clsArsivAcilirListeSecenekleri clickedFileDialog;

    /**
     * Creates the fragment on the first call only. Later calls return the stored instance, even
     * after it has been dismissed.
     */
    public static ArsivEtiketleriFragment getInstance() {
        if (instance == null)
            instance = new ArsivEtiketleriFragment();
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, before the dialog is created, so the full-screen style applies to it.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
        // MainActivity exposes the floating action button as a static field. It is shown and
        // raised above this dialog here, and shown again in onResume.
        MainActivity.fab.show();
        MainActivity.fab.bringToFront();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's root parameters are not resolved against a
        // container.
        view = inflater.inflate(R.layout.arsiv_etiketleri_layout, null);

        sneaker = new Sneaker(getActivity());

        recyclerView = view.findViewById(R.id.recycler_view);
        // Nested scrolling is turned off so the list does not hand scroll gestures to enclosing
        // scrolling parents.
        recyclerView.setNestedScrollingEnabled(false);
        // Starts with one column, so the tags first appear as a list. switchLayout toggles between
        // one and two columns.
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        view.findViewById(R.id.list_view_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the pressed icon and shows the other one with a rotation, so exactly one
                // of the two icons is visible after each toggle.
                v.setVisibility(View.GONE);
                Animation rotateClockwise = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_clockwise);
                view.findViewById(R.id.grid_view_icon).startAnimation(rotateClockwise);
                view.findViewById(R.id.grid_view_icon).setVisibility(View.VISIBLE);
                switchLayout();
            }
        });


        view.findViewById(R.id.add_tag).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FALSE puts the shared add/rename dialog in create mode, where the title argument
                // is not read.
                ArsivEtiketiEkleDialog(Boolean.FALSE, null);
            }
        });

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes this fragment's dialog. Nothing is saved, because every change is sent to
                // the server when it is made.
                getDialog().dismiss();
            }
        });

        // The grid icon switches back to the list icon and toggles the column layout again.
        view.findViewById(R.id.grid_view_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                Animation rotateClockwise = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_clockwise);
                view.findViewById(R.id.list_view_icon).startAnimation(rotateClockwise);
                view.findViewById(R.id.list_view_icon).setVisibility(View.VISIBLE);
                switchLayout();
            }
        });
        // Loads the tags in the background. The adapter on the main grid is created only when this
        // task finishes.
        new ArsivTipleriListesiGetir(getActivity()).execute();
        return view;
    }


    /**
     * Flips the span count between 1 and 2. For example, 1 becomes 2, and a second call makes it 1
     * again.
     */
    private void switchLayout() {
        if (gridLayoutManager.getSpanCount() == 1) {
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(1);
        }
        // Marks every item as changed so the grid rebinds all of them for the new column count.
        arsivEtiketleriAdapter.notifyItemRangeChanged(0, arsivEtiketleriAdapter.getItemCount());
    }


    @Override
    public void onResume() {
        // Shows the floating button again each time the fragment resumes, since other screens may
        // have hidden it.
        MainActivity.fab.show();
        super.onResume();
    }

    /**
     * Opens the option dialog for the drop-down tag with the given ID. The ID is sent as the tag
     * reference in every option request.
     */
    public void AcilirListeDialog(String Id) {
        try {
            // get() waits here until the option list has loaded, so the adapter below receives it.
            // If the wait fails, the field keeps its previous value.
            acilirListeSecenekleriList = new ArsivLookUpReferansListesiGetir(getActivity(), Id).execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        arsivEtiketiAcilirListeAdapter = new ArsivEtiketiAcilirListeAdapter(getActivity(),
                acilirListeSecenekleriList, null, new ArsivEtiketiAcilirListeAdapter.CustomItemClickListener() {
            @Override
            public void RemoveItemClick(int position) {
                // Stored in a field because the sheet's click handlers run later and read the
                // option from there.
                clickedFileDialog = acilirListeSecenekleriList.get(position);
                DisplayMetrics metrics = new DisplayMetrics();
                getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                View bottomSheetSelectArchRef = getLayoutInflater().inflate(R.layout.bottom_sheet_archives_tag, null);
                file_dialog = new BottomSheetDialog(getActivity());
                file_dialog.setContentView(bottomSheetSelectArchRef);
                file_dialog.show();

                LinearLayout sil = file_dialog.findViewById(R.id.delete);
                LinearLayout duzenle = file_dialog.findViewById(R.id.duzenle);


                sil.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The sheet's root view goes to the task, which anchors its Sneaker
                        // messages to that view.
                        new ArsivLookUpReferansSil(getActivity(), clickedFileDialog.getID(), clickedFileDialog.getArsivTipRef(), bottomSheetSelectArchRef).execute();
                    }
                });

                duzenle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the option's current value, ID and tag reference, so the edit
                        // dialog starts filled in and can send the update.
                        ReferansDuzenleDialog(clickedFileDialog.getDeger(), clickedFileDialog.getID(), clickedFileDialog.getArsivTipRef());
                    }
                });
            }
        });

        final Dialog folder_list_dialog = new Dialog(getActivity());
        folder_list_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        final View bottomSheetSelect = getLayoutInflater().inflate(R.layout.arsiv_etiketi_acilir_liste_dialog, null);

        folder_list_dialog.setContentView(bottomSheetSelect);

        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        folder_list_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams wmlp = folder_list_dialog.getWindow().getAttributes();

        // Vertical offset of the dialog window from the position its gravity gives.
        wmlp.y = 80;
        folder_list_dialog.getWindow().setAttributes(wmlp);
        final EditText secenekEkle = folder_list_dialog.findViewById(R.id.secenek_ekle);
        Button cancel = folder_list_dialog.findViewById(R.id.cancel);
        Button save = folder_list_dialog.findViewById(R.id.archive_save);
        // A local variable holds the dialog's list, so the shared recyclerView field keeps
        // pointing to the fragment's main grid.
        RecyclerView recyclerView = folder_list_dialog.findViewById(R.id.recyclerView);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The shared option adapter backs this dialog's list. Later tasks refresh the same
        // adapter, so their changes appear here while the dialog is open.
        recyclerView.setAdapter(arsivEtiketiAcilirListeAdapter);
        arsivEtiketiAcilirListeAdapter.notifyDataSetChanged();

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                folder_list_dialog.dismiss();
            }
        });

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sends the typed text as a new option of the tag with this Id. The dialog's root
                // view is passed so messages anchor inside the dialog.
                new ArsivLookUpReferansKaydet(getActivity(), Id,
                        secenekEkle.getText().toString(), bottomSheetSelect).execute();
            }
        });


        folder_list_dialog.show();
    }

    /**
     * Serves both adding and renaming. When yenidenAdlandirmi is true, the fields are prefilled
     * from Baslik and clickedFile and saving sends an update.
     */
    public void ArsivEtiketiEkleDialog(Boolean yenidenAdlandirmi, String Baslik) {

        final Dialog arsiv_etiketi_ekle_dialog = new Dialog(getActivity());
        arsiv_etiketi_ekle_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        arsiv_etiketi_ekle_dialog.setContentView(R.layout.arsiv_etiketi_ekle_dialog);

        arsiv_etiketi_ekle_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams wmlp = arsiv_etiketi_ekle_dialog.getWindow().getAttributes();
        wmlp.y = 100;
        arsiv_etiketi_ekle_dialog.getWindow().setAttributes(wmlp);
        // The dialog is shown before its gravity is set and before its child views are looked up.
        arsiv_etiketi_ekle_dialog.show();
        arsiv_etiketi_ekle_dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

        spinner = arsiv_etiketi_ekle_dialog.findViewById(R.id.spinner1);
        // The order of these labels is the type numbering: a label's position plus one is the
        // number sent to the server.
        type = new ArrayList<>();

        type.add("Metin");
        type.add("Tam Sayı");
        type.add("Uzun Metin");
        type.add("Tarih");
        type.add("Onay Kutusu");
        type.add("Tam Sayi Sayac");
        type.add("Parasal Değer");
        // Eighth label, so it maps to type 8, which the detail sheet treats as a drop-down tag.
        type.add("Açılır Liste");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this.getContext(),
                android.R.layout.simple_spinner_dropdown_item, type);

        spinner.setAdapter(dataAdapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int id, long l) {
                int selectedItemPosition = adapterView.getSelectedItemPosition();
                // For example, picking "Tarih" at position 3 stores type 4.
                arsivTip = selectedItemPosition + 1;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        arsivEtiketiAdi = arsiv_etiketi_ekle_dialog.findViewById(R.id.arhive_tag_name);


        Button save = arsiv_etiketi_ekle_dialog.findViewById(R.id.archive_save);

        if (yenidenAdlandirmi) {
            arsivEtiketiAdi.setText(Baslik);
            // Maps the stored type back to a position. For example, type "8" selects position 7,
            // "Açılır Liste". String.valueOf lets parseInt work on whatever getTipi returns.
            spinner.setSelection(Integer.parseInt(String.valueOf(clickedFile.getTipi())) - 1);
            save.setText(getString(R.string.folder_rename));
        }
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Keyboard-hiding failures are ignored, so they never stop the save.
                    Functions.getInstance(getActivity()).HideKeyboard();
                } catch (Exception e) {
                }
                String tagName = arsivEtiketiAdi.getText().toString();
                // Only spaces are stripped before the length check. For example, "   " becomes ""
                // and shows the warning, while text with tabs passes.
                if (tagName.replaceAll(" ", "").length() == 0) {
                    sneaker.warning(getString(R.string.empty_archive_name));
                } else {
                    if (yenidenAdlandirmi) {
                        // The update sends the type chosen now, with clickedFile's ID and the new
                        // name. The task closes the dialog when the reply arrives.
                        new ArsivTipleriGuncelle(getActivity(), arsivTip, clickedFile.getID(), tagName, arsiv_etiketi_ekle_dialog).execute();
                    } else {
                        new ArsivTipleriKaydet(getActivity(),
                                tagName, arsivTip, arsiv_etiketi_ekle_dialog).execute();
                    }
                }
            }
        });
        Button cancel = arsiv_etiketi_ekle_dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                arsiv_etiketi_ekle_dialog.dismiss();
            }
        });
    }

    /**
     * Edits the value of one drop-down option, identified by Id within the tag reference
     * arsivTipiRef.
     */
    public void ReferansDuzenleDialog(String referansAdiString, String Id, String arsivTipiRef) {
        final Dialog archive_tag_add_dialog = new Dialog(getActivity());
        archive_tag_add_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        archive_tag_add_dialog.setContentView(R.layout.arsiv_etiketi_referans_duzenle_dialog);
        archive_tag_add_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams wmlp = archive_tag_add_dialog.getWindow().getAttributes();
        wmlp.y = 100;
        archive_tag_add_dialog.getWindow().setAttributes(wmlp);
        archive_tag_add_dialog.show();
        archive_tag_add_dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        final EditText referansAdi = archive_tag_add_dialog.findViewById(R.id.ref_name);
        referansAdi.setText(referansAdiString);

        Button save = archive_tag_add_dialog.findViewById(R.id.archive_save);
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Functions.getInstance(getActivity()).HideKeyboard();
                } catch (Exception e) {
                }
                // Sends the text as typed, with no empty check. The dialog closes right away
                // instead of waiting for the reply.
                new ArsivLookUpReferansGuncelle(getActivity(), Id, arsivTipiRef, referansAdi.getText().toString()).execute();
                archive_tag_add_dialog.dismiss();
            }
        });
        Button cancel = archive_tag_add_dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                archive_tag_add_dialog.dismiss();
            }
        });
    }

    /**
     * Makes the view focusable and focused so it receives key events. Releasing the back key then
     * dismisses this dialog.
     */
    public void backAction(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key release is handled, so one back press dismisses once rather than on
                // both down and up. Other keys are returned as unhandled.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    getDialog().dismiss();
                    return true;
                } else
                    return false;
            }
        });
    }

    /**
     * Opens the action sheet for the tag at position. Nothing happens while the list is empty.
     */
    public void itemDetailClick(final View detail_view, final int position) {
        if (list.size() > 0) {
            // Kept in a static field because the sheet's buttons and later tasks read the tapped
            // tag from there.
            clickedFile = list.get(position);

            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);

            params = getActivity().getWindow().getAttributes();
            params.width = metrics.widthPixels;

            View bottomSheet = getLayoutInflater().inflate(R.layout.bottom_sheet_archive, null);
            file_dialog = new BottomSheetDialog(getActivity());
            file_dialog.setContentView(bottomSheet);
            file_dialog.show();

            LinearLayout sil = file_dialog.findViewById(R.id.delete);
            LinearLayout yenidenAdlandir = file_dialog.findViewById(R.id.rename);
            LinearLayout acilirListe = file_dialog.findViewById(R.id.acilir_liste);

            // "8" is the drop-down list tag type
            if (!clickedFile.getTipi().equals("8")) {
                acilirListe.setVisibility(View.GONE);
            }

            // These sheet actions are not used for tags, so they are hidden whatever the tag's
            // type.
            file_dialog.findViewById(R.id.get_folders).setVisibility(View.GONE);
            file_dialog.findViewById(R.id.get_archive_tag).setVisibility(View.GONE);
            file_dialog.findViewById(R.id.attach_archive_tag).setVisibility(View.GONE);

            acilirListe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tag's own ID is the reference under which its drop-down options are
                    // stored.
                    AcilirListeDialog(clickedFile.getID());
                }
            });

            sil.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes the tag by ID. On success, the task removes clickedFile from the
                    // local list.
                    new ArsivTipleriSil(getActivity(), clickedFile.getID()).execute();
                }
            });

            yenidenAdlandir.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // TRUE reuses the add dialog in rename mode, prefilled with the tag's current
                    // title.
                    ArsivEtiketiEkleDialog(Boolean.TRUE, clickedFile.getBaslik());
                }
            });
        }
    }


    /**
     * Deletes one drop-down option. Request: ticket~option id~tag reference~language.
     */
    public class ArsivLookUpReferansSil extends AsyncTask<String, Void, String> {
        private Activity activity;
        private String id;
        private String arsivTipiRef;
        private View view;

        public ArsivLookUpReferansSil(Activity activity, String id, String arsivTipiRef, View view) {
            this.activity = activity;
            this.arsivTipiRef = arsivTipiRef;
            this.id = id;
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared Sneaker with one anchored to the option's sheet view, so later
            // messages from other code use it too.
            sneaker = new Sneaker(activity, view);
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonRequestData = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + id + "~" + arsivTipiRef + "~" + DillerEnum.TR;
            String url = ServiceUrls.getInstance().getArsivLookUpReferansSil();
            String jsonResponse = WebRequest.getInstance().makeWebServiceCall(url, jsonRequestData);
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // A reply that is not JSON or has no "Sonuc" counts as failure, and no message is
            // shown.
            boolean sonuc;
            try {
                JSONObject jObject = new JSONObject(jsonString);
                sonuc = jObject.getBoolean("Sonuc");
            } catch (JSONException e) {
                e.printStackTrace();
                sonuc = false;
            }
            if (sonuc) {
                sneaker.success(getString(R.string.success));
                try {
                    // Waits for the reloaded option list, ignoring any failure, then hands the
                    // list to the adapter.
                    acilirListeSecenekleriList = new ArsivLookUpReferansListesiGetir(getActivity(), arsivTipiRef).execute().get();
                } catch (Exception ex) {
                }

                arsivEtiketiAcilirListeAdapter.notifyDataSetChanged();
                arsivEtiketiAcilirListeAdapter.refreshAdapter(acilirListeSecenekleriList, null);
            }
            super.onPostExecute(jsonString);
        }
    }

    /**
     * Updates the value of one drop-down option. Request: ticket~option id~tag reference~new
     * value~language.
     */
    public class ArsivLookUpReferansGuncelle extends AsyncTask<String, Void, String> {
        private Activity activity;
        private String deger;
        private String arsivTipiRef;
        private String id;

        public ArsivLookUpReferansGuncelle(Activity activity, String id, String arsivTipiRef, String deger) {
            this.activity = activity;
            this.id = id;
            this.arsivTipiRef = arsivTipiRef;
            this.deger = deger;
        }


        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonRequestData = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                    + id + "~" + arsivTipiRef + "~" + deger + "~" + DillerEnum.TR;
            String url = ServiceUrls.getInstance().getArsivLookUpReferansGuncelle();
            String jsonResponse = WebRequest.getInstance().makeWebServiceCall(url, jsonRequestData);
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // Success is reported from "Sonuc", and the option list is reloaded from the server
            // after the update.
            cp.DismissCircularProgress();
            boolean sonuc = false;
            try {
                JSONObject jObject = new JSONObject(jsonString);
                sonuc = jObject.getBoolean("Sonuc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (sonuc) {
                sneaker.success(getString(R.string.success));
            }
            // The option list is reloaded whether or not the update succeeded. This reload runs
            // without waiting, and its own onPostExecute swaps in the new list.
            new ArsivLookUpReferansListesiGetir(activity, arsivTipiRef) {
                @Override
                protected void onPostExecute(List<clsArsivAcilirListeSecenekleri> yeniListe) {
                    // The superclass's onPostExecute dismisses the progress indicator before the
                    // list is replaced.
                    super.onPostExecute(yeniListe);
                    acilirListeSecenekleriList = yeniListe;
                    arsivEtiketiAcilirListeAdapter.refreshAdapter(yeniListe, null);
                }
            }.execute();
            super.onPostExecute(jsonString);
        }
    }

    /**
     * Adds a new option value to a drop-down tag. Request: ticket~tag reference~value~language.
     */
    public class ArsivLookUpReferansKaydet extends AsyncTask<String, Void, String> {
        private Activity activity;
        private String deger;
        private String arsivTipiRef;
        private View view;

        public ArsivLookUpReferansKaydet(Activity activity, String arsivTipiRef, String deger, View view) {
            this.activity = activity;
            this.arsivTipiRef = arsivTipiRef;
            this.deger = deger;
            this.view = view;
        }

        @Override
        protected void onPreExecute() {
            // Anchors messages to the option dialog's view so the success toast appears inside
            // that dialog.
            sneaker = new Sneaker(activity, view);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonRequestData = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                    + arsivTipiRef + "~" + deger + "~" + DillerEnum.TR;
            String url = ServiceUrls.getInstance().getArsivLookUpReferansKaydet();
            String jsonResponse = WebRequest.getInstance().makeWebServiceCall(url, jsonRequestData);
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            boolean sonuc;
            try {
                JSONObject jObject = new JSONObject(jsonString);
                sonuc = jObject.getBoolean("Sonuc");
            } catch (JSONException e) {
                e.printStackTrace();
                sonuc = false;
            }
            if (sonuc) {
                sneaker.success(getString(R.string.success));
                try {
                    // As in the delete task, this waits for the reloaded options before refreshing
                    // the adapter.
                    acilirListeSecenekleriList = new ArsivLookUpReferansListesiGetir(getActivity(), arsivTipiRef).execute().get();
                } catch (Exception ex) {
                }

                arsivEtiketiAcilirListeAdapter.notifyDataSetChanged();
                arsivEtiketiAcilirListeAdapter.refreshAdapter(acilirListeSecenekleriList, null);
            }
            super.onPostExecute(jsonString);
        }
    }

    /**
     * Fetches the options of one drop-down tag. Request: ticket~tag reference~language. The reply
     * is parsed into a list with Gson.
     */
    public class ArsivLookUpReferansListesiGetir extends AsyncTask<String, Void, List<clsArsivAcilirListeSecenekleri>> {
        private Activity activity;
        private String arsivTipiRef;

        public ArsivLookUpReferansListesiGetir(Activity activity, String arsivTipiRef) {
            this.activity = activity;
            this.arsivTipiRef = arsivTipiRef;
        }

        @Override
        protected void onPreExecute() {
            // Shows progress for the fetch. This also covers the callers that wait on get(),
            // because the indicator is created before the background work starts.
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected List<clsArsivAcilirListeSecenekleri> doInBackground(String... params) {
            String jsonRequestData = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                    + arsivTipiRef + "~" + DillerEnum.TR;
            String url = ServiceUrls.getInstance().getArsivLookUpReferansListesiGetir();
            String jsonResponse = WebRequest.getInstance().makeWebServiceCall(url, jsonRequestData);
            List<clsArsivAcilirListeSecenekleri> jsonList = new ArrayList<>();
            Gson gson = new Gson();
            Type listType = new TypeToken<List<clsArsivAcilirListeSecenekleri>>() {
            }.getType();
            // Gson returns null rather than an empty list when the reply is null, so callers may
            // receive null.
            jsonList = gson.fromJson(jsonResponse, listType);
            // The parsed list is also kept in listSecenekler, so it holds the result of the most
            // recent fetch.
            listSecenekler = jsonList;
            return listSecenekler;
        }

        @Override
        protected void onPostExecute(List<clsArsivAcilirListeSecenekleri> allPropertyList) {
            // Subclasses that override onPostExecute call this first, so the indicator closes
            // before they use the list.
            cp.DismissCircularProgress();
            super.onPostExecute(allPropertyList);
        }
    }

    /**
     * Fetches every archive tag. Request: ticket~language. On the main thread, it rebuilds the tag
     * adapter around the result.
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
        protected List<clsArsivEtiketleri> doInBackground(String... params) {
            String jsonRequestData = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + DillerEnum.TR;
            String url = ServiceUrls.getInstance().getArsivTipleriListesiGetir();
            String jsonResponse = WebRequest.getInstance().makeWebServiceCall(url, jsonRequestData);
            List<clsArsivEtiketleri> jsonList = new ArrayList<clsArsivEtiketleri>();
            Gson gson = new Gson();
            Type listType = new TypeToken<List<clsArsivEtiketleri>>() {
            }.getType();
            jsonList = gson.fromJson(jsonResponse, listType);
            return jsonList;
        }

        @Override
        protected void onPostExecute(List<clsArsivEtiketleri> aArsivTipleri) {
            // Checked for null here, unlike in the other tasks.
            if (cp != null)
                cp.DismissCircularProgress();
            // Replaces the list reference, so code that refreshes with list afterwards uses the
            // new data.
            list = aArsivTipleri;
            // A new adapter is built on every load and shares the static selectedList. Only detail
            // clicks do anything, while plain and long clicks are left empty.
            arsivEtiketleriAdapter = new ArsivEtiketleriAdapter(getActivity(), list,
                    selectedList, new ArsivEtiketleriAdapter.CustomItemClickListener() {
                @Override
                public void onItemClick(int position) {
                }

                @Override
                public void onItemLongClick(int position) {
                }

                @Override
                public void detailClick(View view, int position) {
                    itemDetailClick(view, position);
                }
            });
            // Sets the adapter on whatever view the recyclerView field points to at this moment,
            // which is the fragment's main grid.
            recyclerView.setAdapter(arsivEtiketleriAdapter);
            super.onPostExecute(aArsivTipleri);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    /**
     * Renames a tag and sets its type. Request: ticket~type~title~aktifMi~id~language, where
     * aktifMi is always false.
     */
    public class ArsivTipleriGuncelle extends AsyncTask<String, Void, String> {
        private Activity activity;
        private String baslik;
        private String id;
        private boolean aktifMi = false;
        private int tipEnum;
        private Dialog dialog = null;

        public ArsivTipleriGuncelle(Activity activity, int tipEnum, String id, String baslik, Dialog dialog) {
            this.activity = activity;
            this.baslik = baslik;
            this.id = id;
            this.dialog = dialog;
            this.tipEnum = tipEnum;
        }


        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonRequestData = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                    + tipEnum + "~" + baslik + "~" + aktifMi + "~" + id + "~" + DillerEnum.TR;
            String url = ServiceUrls.getInstance().getArsivTipleriGuncelle();
            String jsonResponse = WebRequest.getInstance().makeWebServiceCall(url, jsonRequestData);
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            cp.DismissCircularProgress();
            // The add/rename dialog closes whatever the server replies.
            dialog.dismiss();
            boolean sonuc = false;
            try {
                JSONObject jObject = new JSONObject(jsonString);
                sonuc = jObject.getBoolean("Sonuc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (sonuc) {
                sneaker.success(getString(R.string.tag_rename_success));
                try {
                    // Reloads the tags in the background. The task's onPostExecute replaces list
                    // and the adapter.
                    new ArsivTipleriListesiGetir(activity).execute();
                    // Shows the floating button again after the rename.
                    MainActivity.fab.show();
                } catch (Exception ex) {
                }
                // Refreshes with the current list at once. The reload started above replaces the
                // list and adapter when it finishes.
                arsivEtiketleriAdapter.notifyDataSetChanged();
                arsivEtiketleriAdapter.refreshAdapter(list, null);
            }
            super.onPostExecute(jsonString);
        }
    }

    /**
     * Deletes a tag by ID. Request: ticket~tag id~language.
     */
    public class ArsivTipleriSil extends AsyncTask<String, Void, String> {
        private Activity activity;
        private String arsivTiID;

        public ArsivTipleriSil(Activity activity, String arsivTiID) {
            this.activity = activity;
            this.arsivTiID = arsivTiID;
        }

        @Override
        protected void onPreExecute() {
            // Anchors messages to the fragment's root view, because the tag sheet is dismissed on
            // success.
            sneaker = new Sneaker(getActivity(), view);
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonRequestData = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                    + arsivTiID + "~" + DillerEnum.TR;
            String url = ServiceUrls.getInstance().getArsivTipleriSil();
            String jsonResponse = WebRequest.getInstance().makeWebServiceCall(url, jsonRequestData);
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // The success message, dismissal and local removal run only when the server reports
            // success in "Sonuc".
            boolean sonuc = false;
            try {
                JSONObject jObject = new JSONObject(jsonString);
                sonuc = jObject.getBoolean("Sonuc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (sonuc) {
                sneaker.success(getString(R.string.archive_tag_remove_success));
                file_dialog.dismiss();
                // clickedFile was taken from list, so removing it drops that same object from the
                // shown tags without a reload.
                list.remove(clickedFile);
                arsivEtiketleriAdapter.notifyDataSetChanged();
                arsivEtiketleriAdapter.refreshAdapter(list, null);
            }
            // The progress indicator is dismissed whether or not the delete succeeded.
            cp.DismissCircularProgress();
            super.onPostExecute(jsonString);
        }
    }

    /**
     * Creates a tag. Request: ticket~type number~title~language, where the type number is the
     * spinner position plus one.
     */
    public class ArsivTipleriKaydet extends AsyncTask<String, Void, String> {
        private String baslik;
        private int tipEnum;
        private Activity activity;
        private Dialog dialog;


        public ArsivTipleriKaydet(Activity activity, String baslik, int tipEnum, Dialog dialog) {
            this.activity = activity;
            this.baslik = baslik;
            this.tipEnum = tipEnum;
            this.dialog = dialog;
        }


        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String jsonRequestData = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                    + tipEnum + "~" + baslik + "~" + DillerEnum.TR;
            String url = ServiceUrls.getInstance().getArsivTipleriKaydet();
            String jsonResponse = WebRequest.getInstance().makeWebServiceCall(url, jsonRequestData);
            return jsonResponse;
        }

        @Override
        protected void onPostExecute(String jsonString) {
            // Closes the progress indicator and the add dialog as soon as the reply arrives.
            cp.DismissCircularProgress();
            dialog.dismiss();
            try {
                // Background reload, as in ArsivTipleriGuncelle. The task replaces list when it finishes.
                new ArsivTipleriListesiGetir(activity).execute();
            } catch (Exception ex) {
            }
            // Refreshes with the current list at once. The reload started above brings in the new
            // tag when it finishes.
            arsivEtiketleriAdapter.notifyDataSetChanged();
            arsivEtiketleriAdapter.refreshAdapter(list, null);
            sneaker.success(getString(R.string.archive_tag_add_success));
            super.onPostExecute(jsonString);
        }
    }
}
