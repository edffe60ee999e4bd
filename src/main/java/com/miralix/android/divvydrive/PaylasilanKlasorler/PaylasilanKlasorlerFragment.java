/*
 * Shows the shared folders visible to the signed-in user and lets the user browse into them and
 * act on their files and folders. GetFolders loads the root share list into ViewedSharedFolders,
 * and initRecyclerView binds it to the root adapter. rootItemClick records clickedFileRoot and
 * runs Update_File_Folders, which loads that share's subfolders and files into Viewed and shows
 * them through childAdapter. Tapping a subfolder pushes it onto selectedFolderIDStack, and the
 * back key pops it through BackAction. The detail button opens a bottom sheet for a file or a
 * slide-up dialog for a folder; each action there is gated by a permission flag and reloads the
 * containing folder when it succeeds. Most state is static and shared by all of these paths
 * (Viewed, clickedFile, the stacks, the adapters), so GetFolders must have finished once before
 * any Update_File_Folders result is shown.
 */
package com.miralix.android.divvydrive.PaylasilanKlasorler;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaGecmisi.DosyaGecmisiFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaIndir.DosyaIndirFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaOzellikleri.DosyaOzellikleriFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaSil.DosyaSilTask;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaVersiyonlari.DosyaVersiyonlariAdapter;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaVersiyonlari.DosyaVersiyonlariTask;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyayiYenidenAdlandir.DosyayiYenidenAdlandirDialog;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Islemler.DosyaIslemleri;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorOzellikleri.KlasorOzellikleriFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasoreErisebilenKullanicilar.KlasoreErisebilenKullanicilar;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasoreErisebilenKullanicilar.KlasoreErisebilenKullanicilarAdapter;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.LinklePaylas.LinklePaylasDialog;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.MoveFragment;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.UploadThumbnailTemp;
import com.miralix.android.divvydrive.DownloadManager.DownloadManager;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.Giris_Sayfasi;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyaIslemListener;
import com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyaItemActivity;
import com.miralix.android.divvydrive.Medyalar_Sayfasi.MedyaModel;
import com.miralix.android.divvydrive.PaylasilanKlasorler.model.DosyaListesiSiralamaAlani;
import com.miralix.android.divvydrive.PaylasilanKlasorler.model.KlasorListesiSiralamaAlani;
import com.miralix.android.divvydrive.PaylasilanKlasorler.model.SiralamaTipi;
import com.miralix.android.divvydrive.PaylasilanKlasorler.model.clsKlasorPaylasimParametreleri;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.Animations;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class PaylasilanKlasorlerFragment extends Fragment {
    /**
     * Names of folders opened through itemClick are pushed here.
     */
    public static Stack<String> current_dir_name_stack;
    /**
     * While the version list is shown, this holds the list that Viewed held before
     * OpenFileVersions replaced it.
     */
    public static ArrayList<File_Folder> FileVersions;
    public static TextView upload_message_file_name;
    /**
     * Session parameters read from Ticket in onCreate; the two user fields below are taken from
     * it, and it is also joined into move_folder_params.
     */
    public static JSONObject myDivvyDriveParam;
    public static String kullaniciId;
    public static String kullaniciAdi;
    public static ImageView upload_cancel;
    public static ImageView upload_play;
    public static ImageView upload_pause;
    public static TextView pb_size_textview;
    public static TextView pb_speed;
    public static TextView upload_message;
    public static TextView pb_percent_textview;
    /**
     * Created in onCreate only when still null, so the list outlives fragment instances.
     */
    public static ArrayList<String> main_id_list = null;
    /**
     * Progress widgets bound in onCreate from progress_dialog's layout; they are static, so code
     * outside the fragment can reach them without an instance.
     */
    public static ProgressBar pb;
    public static TextView cancel_upload;
    public static Fragment move_page_fragment;
    public static FragmentManager move_page_manager;
    public static FragmentTransaction move_page_transaction;
    /**
     * Cancel flag for the running download: cleared when storage access is granted, set by the
     * progress dialog's cancel button, and copied from DosyaIndirFragment's listener.
     */
    public static boolean is_canceled = false;
    /**
     * True only while the version list from OpenFileVersions is shown; both list tasks clear it in
     * onPreExecute, and it hides version-sensitive actions and is passed to DosyaSilTask.
     */
    public static boolean dosyaVersiyonuSayfasiMi = false;
    public static boolean is_paused = false;
    /**
     * Rebuilt by each dialogInit call; the users-with-access list is drawn into it.
     */
    public static Dialog paylas_dialog;
    /**
     * Starts as "-1" and is set to a folder's id when itemClick opens that folder; the rename
     * dialog receives it.
     */
    public static String selectedFolderID = "-1";
    /**
     * Holds the id of the chosen sort menu item, which is 0, 1 or 2.
     */
    public static int sort_by;
    /**
     * The list of rows the child view shows, and the list every position argument indexes into; it
     * is replaced by Update_File_Folders and OpenFileVersions, and is pointed at
     * ViewedSharedFolders before a root row's detail panel opens.
     */
    public static ArrayList<File_Folder> Viewed;
    /**
     * Photo files handed to MedyaModel for the viewer; Update_File_Folders clears it and
     * setMedyaViewedFiles adds to it.
     */
    public static ArrayList<File_Folder> ViewedImageFiles;
    public static boolean isMovePageOpened = false;
    public static String ozelKlasorId = "";
    public static Dialog search_dialog;
    /**
     * Full session ticket; every service parameter string begins with it, followed by
     * "~"-separated fields.
     */
    public static String wholeTicket;
    public static TextView pb_textview;
    /**
     * Keys into myDivvyDriveParam; onCreate reads the first two.
     */
    public static final String TAG_DasKullaniciAdiSoyadi = "DasKullaniciAdiSoyadi";
    public static final String TAG_DasKullaniciId = "DasKullaniciId";
    public static final String TAG_KullaniciAdi = "KullaniciAdi";
    public static final String TAG_KurumRef = "KurumRef";
    public static final String TAG_myDivvyDriveParam = "myDivvyDriveParam";
    /**
     * Built once in onCreate and reused; dosyayiIndirAc wires its cancel button before each
     * download.
     */
    public  Dialog progress_dialog;
    public  Dialog folder_dialog;
    public Dialog upload_dialog;
    /**
     * Bottom sheet for file actions built by itemDetailClick; dosyaYenidenAdlandir,
     * linklePaylasInit and initDosyaGecmisi dismiss it without a null check, so they rely on it
     * having been created first.
     */
    public BottomSheetDialog file_dialog;
    static final int PERMISSIONS_REQUEST_READ_CONTACTS = 100;
    static final int PERMISSIONS_REQUEST_EXTERNAL_UPLOAD = 101;
    static final int PERMISSIONS_REQUEST_PIC_UPLOAD = 102;
    static final int PERMISSIONS_REQUEST_VID_UPLOAD = 103;
    static final int PERMISSIONS_REQUEST_SCAN_UPLOAD = 104;
    /**
     * Request code used by initDosyaIndir when it asks for storage access.
     */
    static final int PERMISSIONS_REQUEST_DOWNLOAD = 105;
    /**
     * Static, so it survives fragment instances; initRecyclerView reuses it and feeds it the new
     * list instead of creating another.
     */
    private static PaylasilanKlasorlerAdapter folder_list_adapter;
    /**
     * Single instance handed out by getInstance.
     */
    private static PaylasilanKlasorlerFragment instance;
    /**
     * Chain of folders opened below the current root share, with the folder on screen at the top;
     * an empty stack means the share's own contents, or the share list, are showing.
     */
    private static Stack<File_Folder> selectedFolderIDStack = new Stack<>();
    /**
     * Set in onCreate to "<ticket>~<userId>".
     */
    private static String paramsForFolderList;
    public static String fileAndFolder_list_params = "";
    /**
     * Adapter for the contents of a share; initRecyclerView creates it, Update_File_Folders
     * attaches it, and itemClick moves it onto adapterStack and clears it.
     */
    private static PaylasilanDosyaVeKlasorlerAdapter childAdapter;
    public static String clicked_move_id = "";
    public static String clicked_doc_type = "";
    public static String clicked_folder_name = "";
    public static String move_folder_params = "";
    private static DosyaVersiyonlariAdapter dosyaVersiyonlariAdapter;
    /**
     * Root share picked in rootItemClick; its id is the share id in every Update_File_Folders
     * request and its KlasorRef is the folder BackAction returns to.
     */
    private static File_Folder clickedFileRoot;
    private static RecyclerView recyclerView;
    /**
     * Root share list produced by GetFolders and bound to folder_list_adapter.
     */
    private static ArrayList<File_Folder>ViewedSharedFolders;
    public final int CAMERA_VID_REQUEST = 3;
    public final int SCAN_REQUEST = 4;
    public final int LOAD_IMG = 1;
    public final int CAMERA_PIC_REQUEST = 2;

    /**
     * Request code for the media viewer launched by showMedyaFiles.
     */
    public final int MEDYA_VIEWER_REQUEST = 666;
    /**
     * Local copy of a previously downloaded file, set just before it is opened.
     */
    public File doc_file;

    public int clickedPosition;
    private WindowManager.LayoutParams params;
    /**
     * True while GetFolders or Update_File_Folders runs; itemClick and the media listener skip
     * starting another load while it is set.
     */
    boolean onRefreshState;
    private View view;
    private Sneaker sneaker;
    private Sneaker dialogSneaker;
    private Activity fragment_activity;
    private CircularProgress cp;
    private String actionBarTitle = "";
    private RelativeLayout sirala;
    private String hashed_kullanici_adi;
    private String new_folder_name = "";
    private String uploaded_file_name;
    private String kurumRef;
    /**
     * Child adapters set aside by itemClick when it opens a folder.
     */
    private Stack<PaylasilanDosyaVeKlasorlerAdapter> adapterStack = new Stack<>();
    private TextView sirala_tw;
    /**
     * The four fields below are filled by KlasorDosyaSayilariniGetir and read when the folder
     * delete message is built.
     */
    private Long dosyaBoyutu;
    private String dosyaBoyutuString;
    private String dosyaSayisi;
    private String klasorSayisi;
    private PaylasilanKlasorlerAdapter.DosyaVeKlasorlerListener listener;
    /**
     * Shared by both adapters; a span count of 1 gives a list and 2 gives a grid.
     */
    private GridLayoutManager gridLayoutManager;
    private MedyaModel.MedyaModelListener medyaModelListener;
    /**
     * Row whose action is running; itemClick and itemDetailClick set it, and the actions and tasks
     * read it afterwards.
     */
    private File_Folder clickedFile;
    private MenuItem add_folder_item;
    private String DasKullaniciAdiSoyadi;
    private String DasKullaniciId;
    private Boolean ortakGruplar;
    private String copySourceId;
    private String copyTargetId;

    public PaylasilanKlasorlerFragment() {
        super();
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PaylasilanKlasorlerFragment getInstance() {
        if (instance == null) {
            instance = new PaylasilanKlasorlerFragment();
        }
        return instance;
    }


    /**
     * Toggles between one and two columns, e.g. a span of 1 becomes 2, and marks every root row as
     * changed so each is bound again.
     */
    private void switchLayout() {

        if (gridLayoutManager.getSpanCount() == 1) {
            gridLayoutManager.setSpanCount(2);
        } else {
            gridLayoutManager.setSpanCount(1);
        }

        folder_list_adapter.notifyItemRangeChanged(0, folder_list_adapter.getItemCount());
    }

    public void BackAction() {
        // The stack depth picks the target. An empty stack reloads the root share list, one entry
        // goes back to the clicked root share, and more than one pops the current entry and shows
        // the parent.
        if (selectedFolderIDStack.size() == 0) {

            MainActivity.setToolbar(getString(R.string.shared_folders));
            // GetFolders finishes through initRecyclerView, which rebuilds both adapters and shows
            // the share list.
            new GetFolders().execute();
        } else if (selectedFolderIDStack.size() == 1) {
            selectedFolderIDStack.pop();
            MainActivity.setToolbar(clickedFileRoot.getAdi());

            // Passing the root's KlasorRef reloads the share's top level, the same request
            // rootItemClick makes.
            new Update_File_Folders(clickedFileRoot.getKlasorRef()+"").execute();

        } else if (selectedFolderIDStack.size() > 1) {
            selectedFolderIDStack.pop();
            // The parent is only peeked, so it stays on the stack as the folder now shown.
            File_Folder tmpFolder = selectedFolderIDStack.peek();
            MainActivity.setToolbar(tmpFolder.getAdi());

            new Update_File_Folders(tmpFolder.getId()+"").execute();

        }


    }

    /**
     * itemPosition indexes Viewed only to put the row's name in the message; the delete itself
     * acts on clickedFile through initSil, so clickedFile must already point at that row.
     */
    public void DosyaSil(final boolean kaliciSil, final boolean tumVersiyonlariSil, final int itemPosition) {

        if (file_dialog != null) {
            file_dialog.dismiss();
        }

        String dosya_sil_p_text;

        // kaliciSil picks the permanent-delete wording, e.g. true gives "<name> " followed by
        // permanent_delete_comfirmation; tumVersiyonlariSil is only passed on to initSil.
        if (kaliciSil)
            dosya_sil_p_text = Viewed.get(itemPosition).getAdi() + " " + CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.permanent_delete_comfirmation);
        else
            dosya_sil_p_text = Viewed.get(itemPosition).getAdi() + " " + CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.delete_comfirmation);

        Functions.getInstance(getActivity()).alertDialog(fragment_activity.getString(R.string.warning_title), dosya_sil_p_text, CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.delete_alert), CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_abort), new Functions.AlertDialogListener() {
            @Override
            public void positiveListener(Dialog dialog) {
                dialog.dismiss();
                // The delete starts only from the confirm button; the abort button just closes the
                // dialog.
                initSil(kaliciSil, tumVersiyonlariSil);

            }

            @Override
            public void negativeListener(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    public void OpenCopyPage() {

        // Marks the move/copy page as open for code that checks this static flag.
        isMovePageOpened = true;

        MoveFragment.MoveFragmentListener listener = new MoveFragment.MoveFragmentListener() {
            @Override
            public void onSuccess() {

                // Reloads the folder that holds the copied file.
                new Update_File_Folders(clickedFile.getKlasorRef()).execute();
            }

            @Override
            public void onError() {

            }
        };

        // Hands the shared MoveFragment the file and the listener, so a successful copy refreshes
        // the file's folder.
        MoveFragment.get_move_frag().setParameter(clickedFile, listener, 1);
        MoveFragment.get_move_frag().show(getActivity().getSupportFragmentManager(), "DosyaKopyala");

    }

    public void OpenErisebilenKullanicilar(Dialog dialog) {
        // Without the listing permission nothing happens and the caller's dialog stays open.
        if (Giris_Sayfasi.kullaniciYetkileri.getKlasoruGorebilenKullanicilariListeleyebilme()) {
            dialog.dismiss();

            // dialogInit replaces paylas_dialog and shows it before the task starts, so the task
            // and the lookups below act on the new dialog.
            dialogInit(getLayoutInflater().inflate(R.layout.klasore_erisebilen_kullanicilar_dialog, null));
            new KlasoruGorebilenKullanicilarTask(paylas_dialog).execute();
            TextView dosyaAdi_tw = (TextView) paylas_dialog.findViewById(R.id.dosyaAdi);
            ImageView dosyaImage_iw = (ImageView) paylas_dialog.findViewById(R.id.thumbnail);
            dosyaAdi_tw.setText(clickedFile.getAdi());
            Functions.getInstance(fragment_activity).setFileImage(dosyaImage_iw, null, clickedFile);

            paylas_dialog.findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    paylas_dialog.dismiss();
                }
            });
        }

    }

    public void OpenFileInformation() {
        if (Giris_Sayfasi.kullaniciYetkileri.getDosyaMetaDataBilgileriniGorebilme()) {
            DosyaOzellikleriFragment.getInstance().setParameter(clickedFile);
            DosyaOzellikleriFragment.getInstance().show(getActivity().getSupportFragmentManager(), "DosyaOzellikleri");
        }

    }

    /**
     * Swaps the list for the clicked file's versions, and sets dosyaVersiyonuSayfasiMi first so
     * the next detail panel hides rename, versions and history.
     */
    public void OpenFileVersions() {
        if (Giris_Sayfasi.kullaniciYetkileri.getDosyaVersiyonlariniGorebilme()) {
            MainActivity.fab.hide();
            dosyaVersiyonuSayfasiMi = true;
            try {
                // The current list is kept in FileVersions before Viewed is replaced; if the task
                // throws, the assignment below is skipped and Viewed keeps the old list.
                FileVersions = Viewed;
                // get() waits for the task's result, so the version list is ready before the
                // adapter below is built over it.
                Viewed = new DosyaVersiyonlariTask(getActivity(), clickedFile).execute().get();
            } catch (Exception e) {
                Log.i(e.toString(), "Dosya Versiyonları Parse Error");
            }

            // Rows of the version list route back to the same itemClick and itemDetailClick that
            // ordinary rows use.
            DosyaVersiyonlariAdapter.DosyaVeKlasorlerListener listener = new DosyaVersiyonlariAdapter.DosyaVeKlasorlerListener() {
                @Override
                public void onItemClick(int position) {
                    itemClick(position);
                }

                @Override
                public void onDetailButtonItemClick(View view, int position) {
                    itemDetailClick(view, position);
                }
            };

            dosyaVersiyonlariAdapter = new DosyaVersiyonlariAdapter(getActivity(), Viewed, gridLayoutManager, listener);
            // The adapter is cleared before the new one is set, so the recycler drops its old view
            // holders.
            recyclerView.setAdapter(null);
            dosyaVersiyonlariAdapter.notifyDataSetChanged();
            recyclerView.setAdapter(dosyaVersiyonlariAdapter);
        }
    }

    /**
     * Builds and shows paylas_dialog around the given view, with its own Sneaker bound to that
     * view for messages inside it.
     */
    public void dialogInit(View view) {
        paylas_dialog = new Dialog(fragment_activity, R.style.DialogToDownSlideAnim);
        paylas_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        paylas_dialog.setContentView(view);
        dialogSneaker = new Sneaker(getActivity(), view);
        // Not cancelable, so only a button in the content, such as cancel_tv, closes it.
        paylas_dialog.setCancelable(false);
        paylas_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        android.view.WindowManager.LayoutParams wmlp = paylas_dialog.getWindow().getAttributes();
        // Offsets the window 50 pixels vertically from its gravity position.
        wmlp.y = 50;
        paylas_dialog.getWindow().setAttributes(wmlp);
        paylas_dialog.show();
        paylas_dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * Asks whether to open a file that already exists on the device from the cloud or from the
     * phone.
     */
    public void dosyaDahaOnceIndirilmis() {

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment_activity);
        builder.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_previously_downloaded));

        builder.setPositiveButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.open_from_the_cloud), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The cloud choice deletes the local copy before downloading, so the file opened
                // afterwards is the fresh server copy.
                dialog.dismiss();
                Functions.getInstance(fragment_activity).dosyayiCihazdanSil(clickedFile);
                dosyayiIndirAc();
            }
        });

        builder.setNegativeButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.open_from_the_my_phone), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Opens the local copy, "<id>-<name>" inside the download folder.
                doc_file = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath(), clickedFile.getId() + "-" + clickedFile.getAdi()));

                DosyaIslemleri.getInstance(fragment_activity).OpenFileContent(doc_file);

            }
        });

        final AlertDialog alert = builder.create();

        // The button colours are set in onShow because the dialog's buttons can only be fetched
        // after it has been shown.
        alert.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface arg0) {
                alert.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#4C87F4"));
                alert.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.parseColor("#4C87F4"));
            }
        });
        alert.show();
    }


    /**
     * Hides an option only when the version list is showing and davranisFarki is true; e.g. rename
     * passes true and is hidden there, while download passes false and stays visible.
     */
    public void dosyaVersiyonlariSecenekKontrol(LinearLayout secenek, boolean davranisFarki) {
        if (dosyaVersiyonuSayfasiMi && davranisFarki)
            secenek.setVisibility(View.GONE);
        else
            secenek.setVisibility(View.VISIBLE);
    }

    public void dosyaYenidenAdlandir() {
        if (Giris_Sayfasi.kullaniciYetkileri.getKlasorAdiniDegistirme()) {
            // file_dialog is dismissed without a null check, so this runs only from the file
            // bottom sheet.
            file_dialog.dismiss();

            DosyayiYenidenAdlandirDialog.DosyayiYenidenAdlandirListener listener = new DosyayiYenidenAdlandirDialog.DosyayiYenidenAdlandirListener() {
                @Override
                public void onSuccess(String message, String fileAdi) {
                    sneaker.success(message);
                    // A successful rename reloads the folder that holds the file.
                    new Update_File_Folders(clickedFile.getKlasorRef()).execute();
                }

                @Override
                public void onError(String message) {
                    sneaker.error(message);
                }
            };

            // The dialog receives the current list too, with the selected folder id.
            DosyayiYenidenAdlandirDialog.getInstance().setParameter(Viewed, clickedFile, selectedFolderID, listener);
            DosyayiYenidenAdlandirDialog.getInstance().show(getActivity().getSupportFragmentManager(), "DosyayiYenidenAdlandir");

        }
    }

    /**
     * Requests both storage permissions through the Permissions library and downloads clickedFile
     * once they are granted.
     */
    public void dosyayiIndirAc() {

        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        String rationale = getString(R.string.require_permission);
        Permissions.check(getActivity(), permission, rationale, null, new PermissionHandler() {
            @Override
            public void onGranted() {
                // Cleared before each download so a cancel from an earlier download doesn't stop
                // this one.
                is_canceled = false;
                TextView progress_cancel = (TextView) progress_dialog.findViewById(R.id.cancel_upload_tv);
                progress_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Sets the shared flag and closes the dialog; the flag is the only cancel
                        // signal set here.
                        is_canceled = true;
                        progress_dialog.dismiss();
                    }
                });

                // The download is handed to a new DownloadManager for clickedFile.
                DownloadManager downloadManager = new DownloadManager(getActivity(), fragment_activity, clickedFile, true);
            }

            @Override
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
                // On denial only an error message is shown and nothing is downloaded.
                sneaker.error(getString(R.string.require_permission));
            }
        });
    }

    public void initDosyaGecmisi() {
        if (Giris_Sayfasi.kullaniciYetkileri.getDosyaGecmisiniGorebilme()) {
            file_dialog.dismiss();
            DosyaGecmisiFragment.getInstance().setParameter(clickedFile);
            DosyaGecmisiFragment.getInstance().show(getActivity().getSupportFragmentManager(), "DosyaGecmisi");
        }

    }

    /**
     * Only READ_EXTERNAL_STORAGE is checked; when it is missing, an explanation is shown and the
     * request is made from its yes button, and this branch starts no download.
     */
    public void initDosyaIndir() {
        if (ContextCompat.checkSelfPermission(fragment_activity, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(true);
            builder.setTitle(getString(R.string.permission_required_text));
            // The "{0}" placeholder in the text is replaced by the application name.
            String message = getString(R.string.storage_permission_text).replace("{0}",getString(R.string.application_name));
            builder.setMessage(message);
            builder.setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    requestPermissions(
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_DOWNLOAD);
                }
            });
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            DosyaIndirFragment.DosyaIndirListener listener = new DosyaIndirFragment.DosyaIndirListener() {
                @Override
                public void onSuccess() {
                    sneaker.success(getString(R.string.file_download_success));
                }

                @Override
                public void isCanceled(boolean isCanceled) {
                    if (isCanceled)
                        sneaker.warning(getString(R.string.warning_title), getString(R.string.file_download_cancel));
                    is_canceled = isCanceled;
                }

                @Override
                public void onError() {
                    sneaker.error(getString(R.string.not_success));
                }
            };

            // The download goes through DosyaIndirFragment with clickedFile and the listener
            // above.
            DosyaIndirFragment.getInstance().setParameter(getActivity(), clickedFile, listener);
        }
    }


    public void initKlasorOzellikleri() {
        if (Giris_Sayfasi.kullaniciYetkileri.getKlasorMetaBilgileriniGorebilme()) {
            KlasorOzellikleriFragment.getInstance().setParameter(clickedFile);
            KlasorOzellikleriFragment.getInstance().show(getActivity().getSupportFragmentManager(), "KlasorOzellikleri");
        }

    }

    /**
     * Binds the recycler to the root share list and prepares the child adapter, sort menu and
     * layout toggles; GetFolders calls it after every load, so each call builds a fresh one-column
     * layout manager.
     */
    public void initRecyclerView(View ren) {

        recyclerView = ren.findViewById(R.id.recycler_view);

        recyclerView.setNestedScrollingEnabled(false);
        gridLayoutManager = new GridLayoutManager(fragment_activity, 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        listener = new PaylasilanKlasorlerAdapter.DosyaVeKlasorlerListener() {
            @Override
            public void onItemClick(int position) {
                rootItemClick(position);
            }

            @Override
            public void onDetailButtonItemClick(View view, int position) {
               // The detail panel indexes Viewed, so Viewed is pointed at the root list first so
               // that position refers to a root row.
               Viewed = ViewedSharedFolders;
               itemDetailClick(view, position);
            }
        };

        // The static root adapter is reused and given the new list; only the first call creates
        // it.
        if(folder_list_adapter == null){

        folder_list_adapter = new PaylasilanKlasorlerAdapter(fragment_activity, ViewedSharedFolders, gridLayoutManager, listener);
        } else {
            folder_list_adapter.dataChanged(ViewedSharedFolders);
        }
        recyclerView.setAdapter(folder_list_adapter);
        // A new child adapter is built on every call over the Viewed list of that moment;
        // Update_File_Folders later gives it the loaded rows through dataChanged.
        childAdapter = new PaylasilanDosyaVeKlasorlerAdapter(getActivity(), Viewed, gridLayoutManager, new PaylasilanDosyaVeKlasorlerAdapter.DosyaVeKlasorlerListener() {
            @Override
            public void onItemClick(int position) {
                // A file row opens the file as itemClick does; a tapped folder is pushed onto the
                // navigation stack that BackAction pops.
                if (Viewed.get(position).isDosyaMi()) {
                    itemClick(position);
                    return;
                }
                selectedFolderIDStack.push(Viewed.get(position));
                MainActivity.setToolbar(Viewed.get(position).getAdi());
                new Update_File_Folders(Viewed.get(position).getId()).execute();

            }

            @Override
            public void onDetailButtonItemClick(View view, int position) {
            }
        });


        sirala = (RelativeLayout) ren.findViewById(R.id.sirala);
        sirala_tw = (TextView) ren.findViewById(R.id.textview1);
        sirala.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The theme wrapper applies the PopupMenu style to the sort menu.
                Context wrapper = new ContextThemeWrapper(fragment_activity, R.style.PopupMenu);
                PopupMenu popup = new PopupMenu(wrapper, sirala);
                // The menu item ids 0, 1 and 2 are stored as sort_by, e.g. the second entry sets
                // sort_by to 1.
                popup.getMenu().add(0, 0, 0, PaylasilanKlasorlerFragment.this.getString(R.string.keychain_sort_by_name_az));
                popup.getMenu().add(0, 1, 1, PaylasilanKlasorlerFragment.this.getString(R.string.keychain_sort_new_by_name));
                popup.getMenu().add(0, 2, 2, PaylasilanKlasorlerFragment.this.getString(R.string.keychain_sort_old_by_name));

                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        sort_by = item.getItemId();
                        sirala_tw.setText(item.getTitle());
                        // The root adapter is handed the same list again after sort_by changes.
                        folder_list_adapter.dataChanged(ViewedSharedFolders);
                        return true;
                    }
                });

                popup.show();
            }
        });

        ren.findViewById(R.id.grid_view_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                // Each icon hides itself and shows the other with a rotation, so exactly one of
                // the two is visible and each tap calls switchLayout once.
                view2.setVisibility(View.GONE);
                Animation rotate = AnimationUtils.loadAnimation(fragment_activity, R.anim.rotate_clockwise);
                ren.findViewById(R.id.list_view_icon).startAnimation(rotate);
                ren.findViewById(R.id.list_view_icon).setVisibility(View.VISIBLE);
                switchLayout();
            }
        });

        ren.findViewById(R.id.list_view_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view2) {
                view2.setVisibility(View.GONE);
                Animation rotate = AnimationUtils.loadAnimation(fragment_activity, R.anim.rotate_clockwise);

                ren.findViewById(R.id.grid_view_icon).startAnimation(rotate);
                ren.findViewById(R.id.grid_view_icon).setVisibility(View.VISIBLE);
                switchLayout();
            }
        });


        try {
            // For every application name except one fixed value the empty-state logo is hidden and
            // the empty_wall text is set; any exception here is ignored, leaving the empty view as
            // inflated.
            if (!getString(R.string.application_name).equals("Dijital Kasa")) {
                ren.findViewById(R.id.logo_empty_wall).setVisibility(View.GONE);
                ((TextView) ren.findViewById(R.id.title_empty_wall)).setText(getString(R.string.empty_wall));
            }
        } catch (Exception e) {

        }


    }

    /**
     * Deletes clickedFile through DosyaSilTask; the version-list flag is passed on as well.
     */
    public void initSil(boolean kaliciSil, boolean tumVersiyonlariSil) {
        DosyaSilTask.SilTaskListener listener = new DosyaSilTask.SilTaskListener() {
            @Override
            public void success(String message) {
                sneaker.success(message);
                // Success reloads clickedFile's containing folder through its KlasorRef.
                new Update_File_Folders(clickedFile.getKlasorRef()).execute();
            }

            @Override
            public void error(String message) {
                sneaker.error(message);
            }

            @Override
            public void finish() {

            }
        };

        new DosyaSilTask(kaliciSil, tumVersiyonlariSil, dosyaVersiyonuSayfasiMi, getActivity(), clickedFile, listener).execute();
    }

    /**
     * An empty DosyaTuru marks a folder; a file is opened by the first check that matches: a
     * temporary thumbnail for a media type, a server thumbnail path, a copy already on the device,
     * otherwise a fresh download.
     */
    public void itemClick(int position0){
        // Only the list's emptiness is checked, so position0 must already be a valid index into
        // Viewed.
        if (Viewed.size() > 0) {

            clickedFile = Viewed.get(position0);

            clickedPosition = position0;
            actionBarTitle = clickedFile.getAdi();
            if (Viewed.get(position0).getDosyaTuru().equals("")) {
                current_dir_name_stack.push(clickedFile.getAdi());
                fragment_activity.invalidateOptionsMenu();
            } else {
                // A media file whose thumbnail is held in UploadThumbnailTemp is shown with the
                // device-thumbnail flag set.
                if (UploadThumbnailTemp.getInstance().get(clickedFile.getId()) != null && Functions.getInstance(getActivity()).medyaDosyasiMi(clickedFile.getDosyaTuru())) {
                    clickedFile.setThumbnailCihazdaMi(true);
                    showMedyaFiles(clickedFile, false);
                } else if (clickedFile.getThumbnailYolu() != null) {
                    // On the version list only the chosen version is passed on; otherwise the
                    // viewer gets the whole photo list.
                    if (dosyaVersiyonuSayfasiMi)
                        showMedyaFiles(clickedFile, true);
                    else
                        showMedyaFiles(clickedFile, false);
                } else if (Functions.getInstance(fragment_activity).dosyaCihazdaMevcutMu(clickedFile)) {
                    // Returns at once, so the dialog's two buttons decide what happens next.
                    dosyaDahaOnceIndirilmis();
                    return;
                } else {
                    dosyayiIndirAc();
                }
            }
            if (clickedFile.getDosyaTuru().equals("")) {
                // A folder row sets the current child adapter aside and clears it before
                // GetFolders, whose initRecyclerView builds a new one.
                adapterStack.push(childAdapter);
                childAdapter = null;
                selectedFolderIDStack.push(clickedFile);
                selectedFolderID = clickedFile.getId();
                // No new load starts while one is running, so the stack push above is kept without
                // a reload.
                if (!onRefreshState)
                    try {
                        new GetFolders().execute();
                    } catch (Exception e) {
                        Log.i("", e.toString());
                    }


            }


        }
    }


    /**
     * Opens the action panel for the row at position2 of Viewed: a bottom sheet for a file, a
     * slide-up dialog for a folder.
     */
    public void itemDetailClick(View view, int position2) {

        // The count request starts before the panel opens, so the folder delete message can use
        // the counts if the request finishes before the button is tapped.
        KlasorDosyaSayilariniGetir klasorDosyaSayilariniGetir = new KlasorDosyaSayilariniGetir(Viewed.get(position2));
        klasorDosyaSayilariniGetir.execute();
        if (Viewed.size() > 0) {
            clickedFile = Viewed.get(position2);
            actionBarTitle = clickedFile.getAdi();
            // A row whose type is "seperator" gets no panel.
            if (!Viewed.get(position2).getDosyaTuru().equals("seperator")) {
                long id = view.getId();
                DisplayMetrics displaymetrics = new DisplayMetrics();
                fragment_activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
                int width = displaymetrics.widthPixels;
                params = fragment_activity.getWindow().getAttributes();
                params.width = width;

                // isDosyaMi chooses the branch, e.g. a row with isDosyaMi() true gets the bottom
                // sheet.
                if (clickedFile.isDosyaMi()) {
                    View contentView = getLayoutInflater().inflate(R.layout.bottom_sheet, null);
                    file_dialog = new com.google.android.material.bottomsheet.BottomSheetDialog(fragment_activity);
                    file_dialog.setContentView(contentView);
                    file_dialog.show();
                    /**kullanıcı yetki kontrolları başlangıç **/
                    Functions.getInstance(getActivity()).kullaniciYetkiKontrolu(file_dialog, true);
                    /**kullanıcı yetki kontrolları bitiş **/
                    sneaker = new Sneaker(fragment_activity);
                    TextView top = (TextView) file_dialog.findViewById(R.id.title);
                    // When the tapped view's id is R.id.file_versions the title shows the version,
                    // e.g. the file_version text, a space and 3 for the third version.
                    if (id == R.id.file_versions) {
                        top.setText(getString(R.string.file_version) + ' ' + clickedFile.getVersiyon());
                    } else {
                        top.setText(clickedFile.getAdi());
                    }
                    ImageView img = (ImageView) file_dialog.findViewById(R.id.thumbnail);
                    Functions.getInstance(fragment_activity).setFileImage(img, null, clickedFile);
                    LinearLayout yenidenAdlandir = (LinearLayout) file_dialog.findViewById(R.id.rename);
                    dosyaVersiyonlariSecenekKontrol(yenidenAdlandir, true);
                    yenidenAdlandir.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dosyaYenidenAdlandir();
                        }
                    });
                    // Archive tags are always hidden here, while share is always shown.
                    LinearLayout arsiv_etiketleri = (LinearLayout) file_dialog.findViewById(R.id.archive_tags);
                    arsiv_etiketleri.setVisibility(View.GONE);
                    LinearLayout paylas = (LinearLayout) file_dialog.findViewById(R.id.share);
                    paylas.setVisibility(View.VISIBLE);

                    LinearLayout baglantiyiGonder = (LinearLayout) file_dialog.findViewById(R.id.sendlink);
                    dosyaVersiyonlariSecenekKontrol(baglantiyiGonder, false);
                    baglantiyiGonder.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            linklePaylasInit();
                        }
                    });
                    LinearLayout indir = (LinearLayout) file_dialog.findViewById(R.id.download);
                    dosyaVersiyonlariSecenekKontrol(indir, false);
                    indir.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            file_dialog.dismiss();
                            initDosyaIndir();
                        }
                    });
                    LinearLayout tasi = (LinearLayout) file_dialog.findViewById(R.id.move);
                    tasi.setVisibility(View.GONE);
                    dosyaVersiyonlariSecenekKontrol(tasi, false);
                    LinearLayout kopyala = (LinearLayout) file_dialog.findViewById(R.id.copy);
                    dosyaVersiyonlariSecenekKontrol(kopyala, false);
                    kopyala.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Giris_Sayfasi.kullaniciYetkileri.getDosyaKopyalama()) {
                                file_dialog.dismiss();
                                OpenCopyPage();
                            }


                        }
                    });
                    // Locking is always hidden.
                    LinearLayout dosyayiKilitle = (LinearLayout) file_dialog.findViewById(R.id.lock_file);
                    dosyayiKilitle.setVisibility(View.GONE);

                    LinearLayout dosya_versiyonlari = (LinearLayout) file_dialog.findViewById(R.id.file_versions);
                    dosyaVersiyonlariSecenekKontrol(dosya_versiyonlari, true);
                    dosya_versiyonlari.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            file_dialog.dismiss();
                            // clickedPosition is stored before the list is swapped for versions.
                            clickedPosition = position2;
                            OpenFileVersions();

                        }
                    });
                    LinearLayout dosya_gecmisi = (LinearLayout) file_dialog.findViewById(R.id.history);
                    dosyaVersiyonlariSecenekKontrol(dosya_gecmisi, true);
                    dosya_gecmisi.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initDosyaGecmisi();
                        }
                    });
                    LinearLayout dosya_sil = (LinearLayout) file_dialog.findViewById(R.id.delete);
                    dosyaVersiyonlariSecenekKontrol(dosya_sil, false);
                    dosya_sil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The non-permanent delete passes true for tumVersiyonlariSil, so all
                            // versions are deleted.
                            if (Giris_Sayfasi.kullaniciYetkileri.getDosyaSilme())
                                DosyaSil(false, true, position2);
                        }
                    });
                    LinearLayout dosyayi_tamamen_sil = (LinearLayout) file_dialog.findViewById(R.id.permanent_delete);
                    dosyaVersiyonlariSecenekKontrol(dosyayi_tamamen_sil, false);
                    dosyayi_tamamen_sil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The permanent delete also removes all versions; each action checks
                            // its permission flag when tapped.
                            if (Giris_Sayfasi.kullaniciYetkileri.getDosyaSilme())
                                DosyaSil(true, true, position2);
                        }
                    });
                    LinearLayout ozellikler = (LinearLayout) file_dialog.findViewById(R.id.file_information);
                    dosyaVersiyonlariSecenekKontrol(ozellikler, false);
                    ozellikler.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OpenFileInformation();
                            file_dialog.dismiss();
                        }
                    });
                    LinearLayout iptal = (LinearLayout) file_dialog.findViewById(R.id.cancel);
                    dosyaVersiyonlariSecenekKontrol(iptal, false);
                    iptal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            file_dialog.dismiss();
                        }
                    });


                    file_dialog.show();

                } else {
                    /** Klasör işlem paneli başlangıç **/

                    folder_dialog = new Dialog(fragment_activity, R.style.DialogToUpSlideAnim);
                    folder_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    folder_dialog.setContentView(R.layout.actionsheetforfolder);
                    android.view.WindowManager.LayoutParams wmlp = folder_dialog.getWindow().getAttributes();
                    wmlp.gravity = Gravity.BOTTOM | Gravity.CENTER;
                    wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    wmlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    /**kullanıcı yetki kontrolları başlangıç **/
                    Functions.getInstance(getActivity()).kullaniciYetkiKontrolu(folder_dialog, false);
                    /**kullanıcı yetki kontrolları bitiş **/
                    sneaker = new Sneaker(fragment_activity);
                    // A folder gets its own dialog, anchored to the bottom at full width and built
                    // from the actionsheetforfolder layout.
                    TextView top[] = new TextView[1];
                    top[0] = (TextView) folder_dialog.findViewById(R.id.title);
                    top[0].setText(clickedFile.getAdi().toString());
                    SquareImageView img = (SquareImageView) folder_dialog.findViewById(R.id.thumbnail);
                    Functions.getInstance(fragment_activity).setFileImage(img, null, clickedFile);
                    // Rename, shortcut and move are always hidden for folders.
                    LinearLayout yenidenAdlandir = (LinearLayout) folder_dialog.findViewById(R.id.yeniden_adlandir);
                    yenidenAdlandir.setVisibility(View.GONE);
                    LinearLayout kisayolOlustur = (LinearLayout) folder_dialog.findViewById(R.id.kisayol_olustur);
                    kisayolOlustur.setVisibility(View.GONE);
                    LinearLayout tasi = (LinearLayout) folder_dialog.findViewById(R.id.move);
                    tasi.setVisibility(View.GONE);
                    // A folder whose UstId is "-1" also has both delete options hidden below.
                    if (Viewed.get(position2).getUstId() != null && Viewed.get(position2).getUstId().equals("-1"))
                        tasi.setVisibility(View.GONE);

                    LinearLayout arsivGruplari = (LinearLayout) folder_dialog.findViewById(R.id.archive_groups);
                    arsivGruplari.setVisibility(View.GONE);
                    LinearLayout kullanilabilirlik = (LinearLayout) folder_dialog.findViewById(R.id.access_of_users);
                    // The users-with-access option is hidden for one fixed application name.
                    if (fragment_activity.getString(R.string.application_name).equals("Dijital Kasa")) {
                        kullanilabilirlik.setVisibility(View.GONE);
                    }
                    kullanilabilirlik.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            OpenErisebilenKullanicilar(folder_dialog);
                        }
                    });
                    LinearLayout dosyayi_sil = (LinearLayout) folder_dialog.findViewById(R.id.delete);
                    if (Viewed.get(position2).getUstId() != null && Viewed.get(position2).getUstId().equals("-1"))
                        dosyayi_sil.setVisibility(View.GONE);
                    dosyayi_sil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            if (Giris_Sayfasi.kullaniciYetkileri.getKlasorSilme()) {
                                if (folder_dialog != null) {
                                    folder_dialog.dismiss();
                                }

                                // The message lists the counts from KlasorDosyaSayilariniGetir,
                                // e.g. klasorSayisi "2", dosyaSayisi "5" and a size string give
                                // "<name> <folder_this> (2 folder, 5 file - total: <size>)"; if
                                // the count request hasn't finished, the fields hold values from
                                // an earlier folder or null.
                                Functions.getInstance(getActivity()).alertDialog(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.warning_title), Viewed.get(position2).getAdi() + " " + getString(R.string.folder_this) + " (" + klasorSayisi + " " + getString(R.string.folder).toLowerCase(Locale.ROOT) + ", " + dosyaSayisi + " " + getString(R.string.file).toLowerCase(Locale.ROOT) + " - " + getString(R.string.total) + ": " + dosyaBoyutuString + ") " + CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.delete_comfirmation_folder), CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.delete_alert), CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_abort), new Functions.AlertDialogListener() {
                                    @Override
                                    public void positiveListener(Dialog dialog) {
                                        dialog.dismiss();
                                        // A folder is always deleted with tumVersiyonlariSil
                                        // false; only kaliciSil differs between the two folder
                                        // deletes.
                                        initSil(false, false);
                                    }

                                    @Override
                                    public void negativeListener(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });

                            }


                        }
                    });
                    LinearLayout dosyayi_tamamen_sil = (LinearLayout) folder_dialog.findViewById(R.id.permanent_delete);
                    if (Viewed.get(position2).getUstId() != null && Viewed.get(position2).getUstId().equals("-1"))
                        dosyayi_tamamen_sil.setVisibility(View.GONE);
                    dosyayi_tamamen_sil.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (Giris_Sayfasi.kullaniciYetkileri.getKlasorSilme()) {
                                if (folder_dialog != null)
                                    folder_dialog.dismiss();
                                Functions.getInstance(getActivity()).alertDialog(getString(R.string.warning_title), Viewed.get(position2).getAdi() + " " + CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.permanent_delete_folder_alert_tail), CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.delete_alert), CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_abort), new Functions.AlertDialogListener() {
                                    @Override
                                    public void positiveListener(Dialog dialog) {
                                        dialog.dismiss();
                                        initSil(true, false);
                                    }

                                    @Override
                                    public void negativeListener(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });

                            }


                        }
                    });
                    LinearLayout ozellikler = (LinearLayout) folder_dialog.findViewById(R.id.ozellikler_linear);
                    ozellikler.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            initKlasorOzellikleri();
                        }
                    });
                    LinearLayout iptal = (LinearLayout) folder_dialog.findViewById(R.id.cancel);
                    iptal.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            folder_dialog.dismiss();
                        }
                    });
                    folder_dialog.show();
                    // Gravity is applied again after show so the dialog settles at the bottom.
                    folder_dialog.getWindow().setGravity(Gravity.BOTTOM);

                    /** Klasör işlem paneli bitiş **/

                }

            }


        }
    }

    public void linklePaylasInit() {
        // Without the link-sharing permission the sheet stays open and nothing happens.
        if (Giris_Sayfasi.kullaniciYetkileri.getLinkleDosyaPaylasimi()) {
            file_dialog.dismiss();
            LinklePaylasDialog.getInstance().setParameter(clickedFile);
            LinklePaylasDialog.getInstance().show(getActivity().getSupportFragmentManager(), "LinklePaylas");

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The activity is kept for building dialogs and for Ticket lookups, which need it before
        // onCreateView.
        if (context instanceof Activity) {
            fragment_activity = (Activity) context;
        }

    }

    /**
     * Builds the upload and progress dialogs once, binds the static progress widgets, wires the
     * floating button and reads the session values that the parameter strings are built from.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (main_id_list == null) {
            main_id_list = new ArrayList<>();
        }
        sneaker = new Sneaker(getActivity());
        ViewedImageFiles = new ArrayList<>();

        medyaModelListener = new MedyaModel.MedyaModelListener() {
            @Override
            public void onReturn(boolean isBtnClicked, String message, boolean isBtnClick) {
                if (isBtnClicked) {
                    sneaker.success(message);
                }
                if (isBtnClick) {
                    if (!onRefreshState)
                        new Update_File_Folders(clickedFile.getKlasorRef()).execute();
                }
            }
        };

        /** Dosya işlemleri başlangıç **/
        upload_dialog = new Dialog(getContext(), R.style.DialogToUpSlideAnim);
        upload_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // When the kurum_id resource equals one fixed id, the alternate upload layout is used.
        if (getString(R.string.kurum_id).equals("B0A6502F-6338-4AF1-84A4-D2EF0F88FF1C")) {
            upload_dialog.setContentView(R.layout.upload_layout_dijitalkasa);
        } else {
            upload_dialog.setContentView(R.layout.upload_layout);
        }
        android.view.WindowManager.LayoutParams upload_wmlp = upload_dialog.getWindow().getAttributes();
        upload_wmlp.gravity = Gravity.BOTTOM;
        upload_wmlp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        upload_wmlp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        upload_dialog.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Functions.getInstance(getActivity()).HideKeyboard();
                upload_dialog.dismiss();
            }
        });
        //Progress Bar Layout Dialog
        progress_dialog = new Dialog(getContext());
        progress_dialog.setCancelable(false);
        progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress_dialog.setContentView(R.layout.upload_progress_layout);
        android.view.WindowManager.LayoutParams wmlp_upload_progress = progress_dialog.getWindow().getAttributes();
        wmlp_upload_progress.gravity = Gravity.CENTER;
        pb = (ProgressBar) progress_dialog.findViewById(R.id.upload_progress_id);
        pb_textview = (TextView) progress_dialog.findViewById(R.id.progress_tv);
        pb_size_textview = (TextView) progress_dialog.findViewById(R.id.progress_size_tv);
        pb_speed = (TextView) progress_dialog.findViewById(R.id.upload_speed);
        pb_percent_textview = (TextView) progress_dialog.findViewById(R.id.progress_percent_tv);
        cancel_upload = (TextView) progress_dialog.findViewById(R.id.cancel_upload_tv);
        upload_message = (TextView) progress_dialog.findViewById(R.id.upload_message_id);
        upload_message_file_name = progress_dialog.findViewById(R.id.upload_file_names);
        upload_play = (ImageView) progress_dialog.findViewById(R.id.upload_play);
        upload_pause = (ImageView) progress_dialog.findViewById(R.id.upload_pause);
        upload_cancel = (ImageView) progress_dialog.findViewById(R.id.upload_cancel);

        // The floating button is wired only when MainActivity has one; each tap shows the same
        // upload dialog.
        if (MainActivity.fab != null)
            MainActivity.fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view0) {
                    upload_dialog.show();
                }
            });

        /** Dosya işlemleri bitiş **/

        if (main_id_list == null) {
            main_id_list = new ArrayList<String>();
        }
        myDivvyDriveParam = Ticket.getInstance(fragment_activity).getMyDivvyDriveParam();
        kullaniciId = Ticket.getInstance(fragment_activity).getKullaniciId();
        hashed_kullanici_adi = Ticket.getInstance(fragment_activity).getKullaniciAdi();

        wholeTicket = Ticket.getInstance(fragment_activity).getWholeTicket();
        // E.g. ticket "T" and user id "42" give "T~42".
        paramsForFolderList = wholeTicket + "~" + kullaniciId;
        fileAndFolder_list_params = paramsForFolderList;
        move_folder_params = wholeTicket + "~" + myDivvyDriveParam;
        kurumRef = Ticket.getInstance(fragment_activity).getKurumRef();


        kullaniciAdi = Ticket.getInstance(fragment_activity).getKullaniciAdi();


        // If either key is missing, the JSONException is ignored and the field keeps whatever it
        // held before.
        try {
            DasKullaniciAdiSoyadi = myDivvyDriveParam.getString(TAG_DasKullaniciAdiSoyadi);

            DasKullaniciId = myDivvyDriveParam.getString(TAG_DasKullaniciId);


        } catch (JSONException e) {

        }

        // Asks the host to include this fragment's options menu items.
        setHasOptionsMenu(true);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // Inflated without a parent; GetFolders then fills the list asynchronously, and
        // initRecyclerView only runs when it finishes.
        view = inflater.inflate(R.layout.fragment_kloserler, null);
        new GetFolders().execute(); // Klasörlerden çekiliyor
        cp = new CircularProgress(getContext());
        // The root view takes focus so the back key reaches the listener below.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Handled only on key release, so a back press runs BackAction once, and returning
                // true stops the default back handling.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {


                    BackAction();
                    return true;
                }
                return false;
            }
        });


        return view;
    }

    /**
     * Opens a root share: the index is into ViewedSharedFolders, and clickedFileRoot must be set
     * here before Update_File_Folders builds its request from it.
     */
    public void rootItemClick(int rootPosition) {
        clickedFileRoot = ViewedSharedFolders.get(rootPosition);

        MainActivity.setToolbar(clickedFileRoot.getAdi());
        new Update_File_Folders(clickedFileRoot.getKlasorRef()+"").execute();
    }

    /**
     * Fills the kullanicilar list in the given dialog with the users returned by the access task
     * and plays the page-in animation.
     */
    public void setKlasoreErisebilenKullanicilar(Dialog dialog, ArrayList<KlasoreErisebilenKullanicilar> models) {

        ListView listView = (ListView) dialog.findViewById(R.id.kullanicilar);

        KlasoreErisebilenKullanicilarAdapter adapter = new KlasoreErisebilenKullanicilarAdapter(fragment_activity, models);
        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        listView.startAnimation(Animations.getInstance(fragment_activity).getPrevPage());
    }

    /**
     * Adds the file to ViewedImageFiles only when getMedyaTuru classifies its type as "Fotoğraf".
     */
    public void setMedyaViewedFiles(File_Folder file_folder) {
        String dosyaUzantisi = file_folder.getDosyaTuru();
        Functions.getInstance(fragment_activity);
        if (Functions.getMedyaTuru(dosyaUzantisi).equals("Fotoğraf")) {
            ViewedImageFiles.add(file_folder);

        }
    }

    /**
     * Opens the media viewer; when sadeceSecilen is false the viewer's list and position come from
     * clickedFile's media type.
     */
    public void showMedyaFiles(File_Folder file, boolean sadeceSecilen) {

        MedyaIslemListener listener = new MedyaIslemListener() {
            @Override
            public void onSuccess() {
                // Reloads the folder that holds the viewed file.
                new Update_File_Folders(clickedFile.getKlasorRef()).execute();
            }

            @Override
            public void onFinish() {

            }
        };
        if (sadeceSecilen) {
            List<File_Folder> files = new ArrayList<>();
            files.add(file);


        } else {
            Functions.getInstance(getActivity());
            // Photos and other non-video, non-audio types open within the photo list, while video
            // or audio opens a list holding only clickedFile.
            if (!Functions.getMedyaTuru(clickedFile.getDosyaTuru()).equals("Video") && !Functions.getMedyaTuru(clickedFile.getDosyaTuru()).equals("Ses")) {
                MedyaModel.getInstance().setList(ViewedImageFiles, medyaModelListener);
            } else {
                ArrayList<File_Folder> files = new ArrayList<>();
                files.add(clickedFile);
                MedyaModel.getInstance().setList(files, medyaModelListener);
            }
            CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);
            Intent intent = new Intent(getActivity(), MedyaItemActivity.class);
            // The start index is clickedFile's position in the list just given to MedyaModel.
            intent.putExtra("position", MedyaModel.getInstance().getPosition(clickedFile));
            startActivityForResult(intent, MEDYA_VIEWER_REQUEST);
        }


    }

    /**
     * Loads the users who can see clickedFile and draws them into the given dialog; it replaces
     * the fragment's shared cp for its progress spinner.
     */
    public class KlasoruGorebilenKullanicilarTask extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public KlasoruGorebilenKullanicilarTask(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(fragment_activity);
            cp.ShowCircularProgress();

        }

        @Override
        protected String doInBackground(String... strings) {
            // Parameters are "<ticket>~<folderId>".
            String params = Ticket.getInstance(fragment_activity).getWholeTicket() + "~" + clickedFile.getId();


            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKlasoruGorebilenKullaniciListesiGetir(), params);
        }

        @Override
        protected void onPostExecute(String json) {

            // An empty response leaves the list empty, but the spinner is still dismissed.
            if (!json.equals("")) {
                setKlasoreErisebilenKullanicilar(dialog, ConvertTypes.getInstance().ParseJsonKlasoreErisebilenKullanicilar(json));
            }

            if (cp.isShowing()) {
                cp.DismissCircularProgress();


            }

        }
    }

    /**
     * Reloads the contents of folder altKlasorID inside the share clickedFileRoot: its subfolders
     * first, then its files, both into a new Viewed list.
     */
    public class Update_File_Folders extends AsyncTask<String, Void, String> {
        private String altKlasorID;
        private String foldersParam;
        private String filesParam;
        private String foldersJsonStr;
        private String filesJsonStr;

        /**
         * Each task instance has its own spinner, so cp is always null in onPreExecute and a new
         * one is shown.
         */
        private CircularProgress cp;

        public Update_File_Folders(String altKlasorID) {

            this.altKlasorID = altKlasorID;
        }


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Marks a load in progress and leaves the version list, since the rows are replaced.
            onRefreshState = true;
            dosyaVersiyonuSayfasiMi = false;
            if (cp == null) {
                cp = new CircularProgress(fragment_activity);
                cp.ShowCircularProgress();


            }
            // Viewed is replaced on the UI thread before the background work appends to it.
            Viewed = new ArrayList<>();


        }

        @Override
        protected String doInBackground(String... strings) {


            // Requests page 1 with a page size of 9999, so one call in practice returns every
            // subfolder of altKlasorID, sorted by name A to Z. The share id comes from clickedFileRoot,
            // so a root folder must have been chosen through rootItemClick before this task runs.
            foldersParam = Ticket.getInstance(fragment_activity).getWholeTicket() + "~" + clickedFileRoot.getId() + "~" + altKlasorID + "~" + "1" + "~" + "9999" + "~" + KlasorListesiSiralamaAlani.Adi + "~" + SiralamaTipi.AZ;

            // ViewedImageFiles is emptied after the folder request so the photo list matches only
            // the folder being loaded.
            foldersJsonStr = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKurumIciPaylasimKlasoruVeAltKlasorleriGetir(), foldersParam);
            if (ViewedImageFiles != null)
                ViewedImageFiles.clear();
            String klasorID = null;
            try {
                JSONObject obj = new JSONObject(foldersJsonStr);
                klasorID = obj.getString("KlasorKurumIciPaylasimID");
            } catch (Exception e) {
            }

            // Nothing more is added unless the folder response holds KlasorKurumIciPaylasimID; a
            // response without it, or that isn't a JSON object, leaves Viewed empty.
            if (klasorID != null) {
                ArrayList<File_Folder> folderJSON = ConvertTypes.getInstance().ParseJson(foldersJsonStr, false);

                if (folderJSON != null)
                    Viewed.addAll(folderJSON);
                // A fresh token is sent with the file request and passed to the file parser.
                String token = UUID.randomUUID().toString();
                clsKlasorPaylasimParametreleri klasorPaylasimParametreleri = new clsKlasorPaylasimParametreleri();
                klasorPaylasimParametreleri.setPaylasimID(clickedFileRoot.getId());
                klasorPaylasimParametreleri.setHedefPaylasimID("00000000-0000-0000-0000-000000000000");
                Gson gson = new Gson();
                // Files of altKlasorID, page 1 with page size 9999, sorted by name A to Z,
                // together with the share parameters in Gson JSON.
                filesParam = Ticket.getInstance(fragment_activity).getWholeTicket() + "~" + Ticket.getInstance(getActivity()).getKullaniciId() + "~" + altKlasorID + "~" + "true" + "~" + "1" + "~" + "9999" + "~" + "false" + "~" + DosyaListesiSiralamaAlani.Adi + "~" + SiralamaTipi.AZ + "~" + "false" + "~" + token + "~" + gson.toJson(klasorPaylasimParametreleri);

                filesJsonStr = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getAktifKlasorunDosyaListesiniGetir(), filesParam);


                ArrayList<File_Folder> filesJSON = ConvertTypes.getInstance().ParseJsonForFile(filesJsonStr, "", token,null);

                if (filesJSON != null)
                    Viewed.addAll(filesJSON);
                // The result string only says whether any row was loaded.
                if (Viewed != null && Viewed.size() > 0) {
                    return "DONE";
                } else {
                    return "";
                }
            } else {
                return "";
            }

        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            onRefreshState = false;
            // The result isn't checked, so an empty load shows an empty list; childAdapter must be
            // non-null here, i.e. initRecyclerView has run since itemClick last cleared it.
            recyclerView.setAdapter(childAdapter);
            childAdapter.dataChanged(Viewed);
            cp.DismissCircularProgress();
        }
    }

    /**
     * Loads the share list for the user and rebuilds the recycler through initRecyclerView when it
     * finishes.
     */
    public class GetFolders extends AsyncTask<String, Void, String> { // Paylaşımdaki Klasörler
        private String param;
        private String jsonStr;
        private CircularProgress cp;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            onRefreshState = true;
            dosyaVersiyonuSayfasiMi = false;
            if (cp == null) {
                cp = new CircularProgress(fragment_activity);
                cp.ShowCircularProgress();


            }
            // Reset on the UI thread; the background step then replaces it with the parsed list.
            ViewedSharedFolders = new ArrayList<>();


        }

        @Override
        protected String doInBackground(String... strings) {
            // The language is upper-cased, e.g. a default locale language of "tr" sends "TR".
            param = Ticket.getInstance(fragment_activity).getWholeTicket() + "~" + Ticket.getInstance(fragment_activity).getKullaniciId() + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            jsonStr = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKurumIciPaylasimlaKullaniciyaPaylasilanKlasorListesiGetir(), param);
            ViewedSharedFolders = ConvertTypes.getInstance().ParseJson(jsonStr,true);

            Gson gson = new Gson();
            // The list kept is the Gson result for the whole response as a File_Folder array; it
            // is null or empty when nothing is shared, and both cases return "".
            Type listType = new TypeToken<List<File_Folder>>() {
            }.getType();
            ViewedSharedFolders = gson.fromJson(jsonStr, listType);
            if(ViewedSharedFolders != null && ViewedSharedFolders.size()>0){
                return "DONE";
            }else{
                return "";
            }


        }
        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            onRefreshState = false;
            // The recycler is rebuilt on every load, so a layout toggled to two columns returns to
            // one.
            initRecyclerView(view);
            cp.DismissCircularProgress();
        }

    }

    /**
     * Fetches the file count, folder count and total size of a folder for the folder delete
     * message; it replaces the fragment's shared cp.
     */
    public class KlasorDosyaSayilariniGetir extends AsyncTask<String, Void, String> {
        private File_Folder file;

        public KlasorDosyaSayilariniGetir(File_Folder file) {

            this.file = file;
        }

        @Override
        protected void onPreExecute() {

            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();

        }

        @Override
        protected String doInBackground(String... strings) {


            // Parameters are "<ticket>~<userId>~<folderId>~<LANGUAGE>".
            String params = Ticket.getInstance(getActivity()).getWholeTicket() + "~" + Ticket.getInstance(getActivity()).getKullaniciId() + "~" + file.getId() + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);
            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getKlasorDosyaSayilariniGetir(), params);
        }

        @Override
        protected void onPostExecute(String json) {

            if (json != null && !json.equals("")) {

                try {
                    JSONObject jsonObject = new JSONObject(json);
                    // The byte size is formatted into text such as a size with its unit; if any
                    // key is missing, the JSONException leaves the later fields at their old
                    // values.
                    dosyaBoyutu = jsonObject.getLong("DosyaBoyutu");
                    Functions.getInstance(getActivity());
                    dosyaBoyutuString = Functions.getStringSizeLengthFile(dosyaBoyutu);
                    dosyaSayisi = jsonObject.getString("DosyaSayisi");
                    klasorSayisi = jsonObject.getString("KlasorSayisi");


                } catch (JSONException e) {

                }


            }

            // The spinner is dismissed whether or not the response parsed.
            cp.DismissCircularProgress();
        }
    }


}
