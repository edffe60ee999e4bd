/*
 * A ListFragment for the search page whose only behavior here is in onDetach, which hides the
 * search layout when the fragment leaves its activity. The fields hold state for a search view, a
 * progress dialog and bar, search results, and an upload cancel flag with a progress value;
 * constant keys name the fields of a file record.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.Search_Sayfasi;

import android.app.Dialog;
import android.content.Context;
import android.view.Menu;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ListFragment;

import com.miralix.android.divvydrive.Dosyalar_Sayfasi.Fragment_Folders;
import com.miralix.android.divvydrive.File_Folder;

import java.io.File;
import java.util.ArrayList;

public class Fragment_Search extends ListFragment {

    //region Arama Menüsü için Globaller
    public static Context context;

    private String paramsForSearch;

    View mainView;

    public TextView s_pb_textview, s_cancel_upload;
    public ProgressBar s_pb;
    ArrayList<File_Folder> searchResults;
    CheckBox search_checkbox;
    CheckBox subfolder_search_checkbox;
    Dialog s_progress_dialog;
    private RelativeLayout search_layout;
    private static final String TAG_GercekBoyut = "GercekBoyut";
    private static final String TAG_ThumbnailYolu = "ThumbnailYolu";
    private static final String TAG_DosyaninOlusturulmaTarihi = "Tarih";
    private final static String TAG_DosyaTuru = "DosyaTuru";
    private static final String TAG_DosyaAdi = "DosyaAdi";
    private static final String TAG_KlasorRef = "KlasorRef";
    private static final String TAG_Boyut = "Boyut";
    private static final String TAG_IDForFile = "ID";
    Toolbar toolbar;
    /**
     * Public, unlike the other key constants, so other classes can use the same key string.
     */
    public static final String TAG_WholeTicket = "Wholeticket";

    File search_doc_file;
    ListView searchListView;
    SearchView searchView;
    File_Folder search_clicked_file;
    Fragment_Folders fk;
    Menu menu;
    EditText et_s;
    //endregion

    //region Upload istegi için Globaller
    boolean is_cancelled;
    //endregion

    int s_upload_progress_value = 0;

    /**
     * Runs when the fragment leaves its activity, so the search area does not stay on screen after
     * the page is gone.
     */
    @Override
    public void onDetach() {
        super.onDetach();


        // This class never assigns search_layout, so the check keeps onDetach from throwing while
        // it is still null.
        if(search_layout != null){
            search_layout.setVisibility(View.GONE);
        }

    }
}
