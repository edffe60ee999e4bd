/*
 * Lets the user search the organization's users by name, page through the results and pick several
 * of them, then hands the chosen ids back through DasKullanicilarListener. A submitted query of
 * three or more characters resets paging and starts GetDasKullanicilar for page 1. Scrolling to
 * the exact bottom of the list fetches the next page. Each result page is appended to old_files
 * and shown through a new DasKullanicilarAdapter. Tapping a row adds that user to the static
 * secilenKullanicilar list and puts a removable button in the secilenler strip. The selection and
 * the page counter are static, so both survive between openings of the dialog.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaPaylas;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.User;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class DasKullanicilarFragment extends DialogFragment {
    private ListView kullanicilar_lw;
    private ArrayList<User> dasKullanicilar;
    /**
     * Holds every row loaded for the current search, across pages. List positions index into it,
     * so onListItemClick reads from here and not from the latest page.
     */
    private ArrayList<User> old_files;
    private View rootView;
    private String paramsForDasKullanicilariGetir;
    private String kurum_guid = "";
    /**
     * Static, so the page counter is shared across instances; a new search resets it.
     */
    public static int page_count = 1;
    /**
     * The number of visible rows when the last page fetch was triggered. onPostExecute uses it to
     * place the scroll position.
     */
    public int visible_items_count;
    /**
     * Stays null until a response sets it; a new search resets it to null.
     */
    public BigInteger total_page_numbers = null;
    /**
     * The total hit count, taken from the first response of a search. It stays 0 until then, which
     * keeps the scroll listener from paging.
     */
    private int total_record;
    private Sneaker sneaker;
    private CircularProgress cp;
    private SearchView kullanici_sw;
    private DasKullanicilarListener dasKullanicilarListener;
    private ArrayList<String> kullaniciIDleri;
    private LinearLayout secilenler;
    private TextView secilenSayi;
    /**
     * Static, so chosen users outlive the fragment's view and are redrawn by secilenleriListele.
     * secilenleriSil empties it.
     */
    public static ArrayList<User> secilenKullanicilar;

    public interface DasKullanicilarListener {
        void onChangeSelectedUserID(ArrayList<String> kullaniciIDleri);
    }

    public static DasKullanicilarFragment das_kullanicilar = null;

    /**
     * Returns one shared fragment, created on first use.
     */
    public static DasKullanicilarFragment getInstance() {
        if (das_kullanicilar == null) {
            das_kullanicilar = new DasKullanicilarFragment();
        }
        return das_kullanicilar;
    }

    public void kisiSayisi() {
        // Puts the selected count into the {0} placeholder of the localized text. This needs
        // secilenKullanicilar to be non-null, which holds once a user has been picked or listed.
        secilenSayi.setText(getString(R.string.selected_user_size).replace("{0}",secilenKullanicilar.size()+""));
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL,
                R.style.FullDialogTheme);
        // Reads the static singleton, which is null if this fragment was made without getInstance.
        if (das_kullanicilar != null && das_kullanicilar.isAdded()) {
            return;
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);


        rootView = (ViewGroup) inflater.inflate(R.layout.fragment_daskullanicilar,
                container, false);



        sneaker = new Sneaker(getActivity(), rootView);
        cp = new CircularProgress(getActivity());
        kullanicilar_lw = (ListView) rootView.findViewById(R.id.listview);
        ImageView kaydet = (ImageView) rootView.findViewById(R.id.kaydet);
        kullanici_sw = (SearchView) rootView.findViewById(R.id.kullanici_sw);
        secilenler = (LinearLayout) rootView.findViewById(R.id.secilenler);
        secilenSayi = (TextView) rootView.findViewById(R.id.secilenSayi);
        // Rebuilds the buttons for users chosen in an earlier opening, because secilenKullanicilar
        // is static but the strip is new.
        secilenleriListele();

        this.kullanici_sw.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                try {
                    // Loaded rows are cleared only for a valid query, so a query that is too short
                    // leaves the current results on screen.
                    if (old_files != null && old_files.size() > 0 && s.length() > 2) {
                        old_files.clear();
                    }

                    if (s.length() > 2) {
                        // Both values must be reset before the fetch, so that the first response
                        // recomputes the totals.
                        page_count = 1;
                        total_page_numbers = null;
                        new GetDasKullanicilar(1).execute();
                    } else {
                        sneaker.info(getString(R.string.username_field_empty_error));
                    }
                } catch (Exception e) {
                    Log.i("getDasKullanicilarHata", e.toString());
                }
                // Returning false lets the SearchView run its own default handling as well.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });

        this.kullanicilar_lw.setOnScrollListener(
                new AbsListView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(AbsListView absListView, int i) {
                    }

                    @Override
                    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                        // More pages are fetched only while fewer than total_record rows are
                        // loaded.
                        if (totalItemCount < total_record) {
                            if (firstVisibleItem + visibleItemCount >= totalItemCount) {
                                View vLastItem = absListView.getChildAt(absListView.getChildCount() - 1);
                                if (vLastItem != null) {
                                    // deltaY is zero only when the last child's bottom lines up
                                    // exactly with the list's height plus its scroll offset. A
                                    // last row that is cut off by even one pixel does not start a
                                    // load.
                                    int deltaY = vLastItem.getBottom() - (absListView.getHeight() + absListView.getScrollY());
                                    if (deltaY == 0) {
                                        // Fetches while page_count is at most total_page_numbers.
                                        // For example, with 3 pages and page_count at 2, the next
                                        // request is for page 3.
                                        if (new BigInteger("" + page_count).compareTo(total_page_numbers) == -1 || new BigInteger("" + page_count).compareTo(total_page_numbers) == 0) {
                                            visible_items_count = visibleItemCount;
                                            page_count++;
                                            new DasKullanicilarFragment.GetDasKullanicilar(page_count).execute();
                                        }
                                    }
                                }
                            }
                        }


                    }
                });

        kaydet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The id list is rebuilt from the static selection on each save, in selection
                    // order. With nothing chosen, an empty list is sent.
                    kullaniciIDleri = new ArrayList<>();
                    if (secilenKullanicilar != null) {
                        kullaniciIDleri = new ArrayList<>();
                        for (int i = 0; i < secilenKullanicilar.size(); i++) {
                            kullaniciIDleri.add(secilenKullanicilar.get(i).getId());
                        }
                    }
                    // If setParameter never set a listener, this throws. The catch logs it, and
                    // the dialog is still dismissed below.
                    dasKullanicilarListener.onChangeSelectedUserID(kullaniciIDleri);
                    Functions.getInstance(getActivity()).HideKeyboard();
                } catch (Exception e) {
                    Log.i(e.toString(), "dasKullanicilarKaydet");
                }
                getDialog().dismiss();
            }
        });

        this.kullanicilar_lw.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onListItemClick(position);
            }
        });
        return rootView;
    }

    private Bitmap convertBase64toBitmap(String b64) {
        // Skips everything up to the first comma, such as a data-URI header. With no comma,
        // indexOf gives -1, so the whole string is decoded. Returns null if the bytes are not an
        // image.
        byte[] imageAsBytes = Base64.decode(b64.substring(b64.indexOf(",") + 1), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    /**
     * page_index is the page size (20 from GetDasKullanicilar), not a page number. It is passed to
     * GetTotalPageNumber together with the total record count.
     */
    private ArrayList<User> ParseJsonForDasKullanicilari(String webResultJson, int page_index) {
        ArrayList<User> files = new ArrayList<>();
        if (webResultJson != null) {
            try {
                JSONObject resultJson = new JSONObject(webResultJson);
                JSONArray json_array = resultJson.getJSONArray("KullaniciListesiSonuc");
                // Total count and page count are taken only from the first response of each
                // search.
                if (total_page_numbers == null) {
                    total_record = resultJson.getInt("ToplamKayitSayisi");
                    total_page_numbers = Functions.getInstance(getActivity()).GetTotalPageNumber(new BigInteger("" + total_record), page_index);
                }
                for (int i = 0; i < json_array.length(); i++) {
                    JSONObject catObject = json_array.getJSONObject(i);

                    User file = new User();

                    String id = catObject.getString("ID");
                    file.setId(id);

                    file.setKullaniciAdi(catObject.getString("KullaniciAdi"));

                    file.setAdiSoyadi(catObject.getString("AdiSoyadi"));
                    // Initials come from the first two space-separated words: "Ali Veli Can" gives
                    // "AV" and "Ali" gives "A". An empty name, or a double space after the first
                    // word, makes substring throw. The catch below absorbs that, so the method
                    // returns only the users added before that entry.
                    String[] adiSoyadi = file.getAdiSoyadi().split(" ");
                    if (adiSoyadi.length > 1) {
                        file.setBasHarf(adiSoyadi[0].toUpperCase(Locale.ROOT).substring(0, 1) + adiSoyadi[1].toUpperCase(Locale.ROOT).substring(0, 1));
                    } else {
                        String ad_soyad = file.getAdiSoyadi();
                        file.setBasHarf(ad_soyad.toUpperCase(Locale.ROOT).substring(0, 1));
                    }

                    files.add(file);
                }
            } catch (Exception e) {
            }
        }
        // Returns an empty list for a null response, and a partial list if a field is missing or
        // malformed.
        return files;
    }

    ////////////////////////////////////SERVICELER///////////////////////////////////
    private class GetDasKullanicilar extends AsyncTask<String, Void, String> {
        int page_index_count = -1;
        int page_number = -1;
        int prev_count = 0;
        String kullanici_sw_string = "";
        /**
         * page_files stays null unless the request and the parse both ran. onPostExecute relies on
         * that to leave old_files alone.
         */
        ArrayList<User> page_files = null;

        public GetDasKullanicilar(int page_number) {
            this.page_number = page_number;
            // The page size is fixed at 20 rows.
            this.page_index_count = 20;
            if (old_files != null) {
                // prev_count is the row count before this page is added. It is used afterwards to
                // scroll back near where the new page begins.
                this.prev_count = old_files.size();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            cp.ShowCircularProgress();
            // The query is read here on the UI thread, because doInBackground runs off that
            // thread.
            kullanici_sw_string = kullanici_sw.getQuery().toString();
        }

        @Override
        protected String doInBackground(String... args) {
            String result = null;
            // Rows are 1-based and inclusive: page 3 with 20 rows per page gives begin (2*20)+1 =
            // 41 and end 20*3 = 60.
            int page_index_begin = ((page_number - 1) * page_index_count) + 1;
            int page_index_end = (page_index_count * page_number);
            kurum_guid = Ticket.getInstance(getActivity()).getKurumRef();
            // With an empty organization ref, no request is made, page_files stays null, and the
            // method still returns "a".
            if (!kurum_guid.equals("")) {
                try {
                    // Fields are joined with tildes in this order: ticket, organization, query,
                    // first row, last row, then three fixed options.
                    paramsForDasKullanicilariGetir =
                            Ticket.getInstance(getActivity()).getWholeTicket()
                                    + "~" + kurum_guid
                                    + "~" + kullanici_sw_string
                                    + "~" + page_index_begin
                                    + "~" + page_index_end
                                    + "~" + "true~AdiSoyadi~AZ";
                    String fullURL = ServiceUrls.getInstance().getDASKullanicilariniOzetListesiGetir();
                    result = WebRequest.getInstance().makeWebServiceCall(fullURL, paramsForDasKullanicilariGetir);
                    dasKullanicilar = ParseJsonForDasKullanicilari(result, page_index_count);
                    page_files = dasKullanicilar;

                    kullaniciIDleri = new ArrayList<String>();
                } catch (Exception ex) {
                    return null;
                }
            }
            // A null value is returned when the call failed, so onPostExecute takes its error
            // branch.
            return "a";
        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
            if (result != null) {
                if (page_files != null) {
                    if (old_files == null) {
                        // The first page's list becomes old_files itself, and later pages are
                        // appended to it.
                        old_files = page_files;
                    } else if (page_files.size() > 0) {
                        old_files.addAll(old_files.size(), page_files);
                    }
                }
                // A new adapter is built over the whole accumulated list each time, instead of
                // refreshing the old one.
                BaseAdapter adapter = new DasKullanicilarAdapter(getActivity(), rootView, old_files);
                kullanicilar_lw.setAdapter(adapter);
                adapter.notifyDataSetChanged();
                // Scrolls back to near the start of the new page: with 20 earlier rows and 8
                // visible, the position is 20 - 8 + 1 = 13.
                kullanicilar_lw.setSelection(prev_count - visible_items_count + 1);

                cp.DismissCircularProgress();
            } else {
                if (cp.isShowing()) {
                    cp.DismissCircularProgress();
                }
                sneaker.error(getString(R.string.search_error));
            }
        }
    }

    public class KurumGuid extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... args) {
            String result = null;
            String fullURL = ServiceUrls.getInstance().getKullanicininKurumIDGuidGetir();
            result = WebRequest.getInstance().makeWebServiceCall(fullURL, Ticket.getInstance(getActivity()).getWholeTicket());
            // Double quotes are stripped from the raw response. onPostExecute passes the result
            // only to super, so nothing here stores it.
            return result.replaceAll("\"", "");

        }

        @Override
        protected void onPostExecute(final String result) {
            super.onPostExecute(result);
        }
    }

    ////////////////////////////////////SERVICELER///////////////////////////////////////
    @Override
    public void onStart() {
        super.onStart();

        if (getDialog() != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            getDialog().getWindow().setLayout(width, height);
        }
        // Each time the dialog starts, the search box is emptied without submitting and loses
        // focus. Loaded rows stay.
        if (this.kullanici_sw != null) {
            this.kullanici_sw.setQuery("", false);
            this.kullanici_sw.clearFocus();
        }
    }

    public void onListItemClick(int position) {
        if (secilenKullanicilar == null) {
            secilenKullanicilar = new ArrayList<>();
        }

        // seciliMi compares ids as integers, so a second tap on the same user only shows a
        // warning.
        if (!seciliMi(old_files.get(position).getId())) {
            secilenKullanicilar.add(old_files.get(position));

            LinearLayout l = new LinearLayout(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            l.setLayoutParams(lp);
            final Button btn = new Button(getActivity());
            LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            btn.setLayoutParams(l1);
            btn.setText(old_files.get(position).getAdiSoyadi());
            // The user id is parsed as an integer to become the view id, so a non-numeric id
            // throws here.
            btn.setId(Integer.valueOf(old_files.get(position).getId()));
            final String secilenId = old_files.get(position).getId();
            btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    secilenKullaniciyiSil(secilenId);
                    // Only the button is hidden. Its wrapping LinearLayout stays in secilenler.
                    btn.setVisibility(View.GONE);
                    kisiSayisi();
                }
            });
            l.addView(btn);
            secilenler.addView(l);
        } else {
            sneaker.warning(getString(R.string.already_selected_user)
                    .replace("{0}", old_files.get(position).getAdiSoyadi()));

        }
        kisiSayisi();
    }

    public void secilenleriSil() {
        if (secilenKullanicilar != null) {
            // Empties the shared selection. Buttons already in secilenler are not removed here.
            secilenKullanicilar.clear();
        }
    }


    public void secilenKullaniciyiSil(String id) {
        for (int i = 0; i < secilenKullanicilar.size(); i++) {
            // Ids are compared as integers, so "07" and "7" match, and only the first match is
            // removed.
            if (Integer.valueOf(secilenKullanicilar.get(i).getId()).intValue() == Integer.valueOf(id).intValue()) {
                secilenKullanicilar.remove(i);
                break;
            }
        }
    }

    public void secilenleriListele() {

        if (secilenKullanicilar != null && secilenKullanicilar.size() > 0) {
            for (int i = 0; i < secilenKullanicilar.size(); i++) {
                LinearLayout l = new LinearLayout(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                l.setLayoutParams(lp);
                final Button btn = new Button(getActivity());
                LinearLayout.LayoutParams l1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                btn.setLayoutParams(l1);
                btn.setText(secilenKullanicilar.get(i).getAdiSoyadi());
                btn.setId(Integer.valueOf(secilenKullanicilar.get(i).getId()));
                // The button keeps its user id, so it removes the user it shows.
                final String secilenId = secilenKullanicilar.get(i).getId();
                btn.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        secilenKullaniciyiSil(secilenId);
                        btn.setVisibility(View.GONE);
                        kisiSayisi();
                    }
                });
                l.addView(btn);
                secilenler.addView(l);
            }
            kisiSayisi();
        }
    }

    public boolean seciliMi(String id) {
        // Expects secilenKullanicilar to be non-null. onListItemClick creates it before calling
        // here.
        for (int i = 0; i < secilenKullanicilar.size(); i++) {
            if (Integer.valueOf(secilenKullanicilar.get(i).getId()).intValue() == Integer.valueOf(id).intValue()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    public void setParameter(DasKullanicilarListener dasKullanicilarListener) {
        // The save button needs this listener, so set it before the dialog is shown.
        this.dasKullanicilarListener = dasKullanicilarListener;
    }

}
