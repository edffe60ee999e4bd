/*
 * Shows a full-screen dialog with a folder's properties. The caller passes the folder in through
 * setParameter. onCreateView fills in the name and date from it at once. onStart then launches
 * KlasorDosyaSayilariniGetir, which sends a tilde-joined request to the folder-count service off
 * the main thread and writes the formatted size and the folder and file counts into the view. A
 * progress indicator held in the cp field opens before the request and closes after the reply,
 * whether or not the reply parses.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorOzellikleri;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.AppConnect.AppConnectController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class KlasorOzellikleriFragment extends DialogFragment {
    /**
     * Static instance shared through getInstance, so repeated calls reuse one fragment and the
     * folder that was last set on it.
     */
    public static KlasorOzellikleriFragment instance;

    private File_Folder file;
    private TextView klasorAdi, olusturmaTarihi, boyut, icerik;
    private CircularProgress cp;

    private long dosyaBoyutu;

    private String dosyaSayisi;
    private String klasorSayisi;

    public static KlasorOzellikleriFragment getInstance() {
        if (instance == null) {
            instance = new KlasorOzellikleriFragment();
        }
        return instance;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.klasor_ozellikleri_layout, container, false);

        view.findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                getDialog().dismiss();
            }
        });

        klasorAdi = view.findViewById(R.id.klasorAdi);
        olusturmaTarihi = view.findViewById(R.id.olusturmaTarihi);
        boyut = view.findViewById(R.id.boyut);
        icerik = view.findViewById(R.id.icerik);

        // file must already be set by setParameter. The name and date need no request, unlike the
        // size and content.
        klasorAdi.setText(file.getAdi());
        olusturmaTarihi.setText(file.getTarih());

        return view;
    }

    @Override public void onResume() {
        super.onResume();

        // Reports this dialog under the name "KlasorOzellikleriFragment" on every resume.
        AppConnectController.getInstance().dialogFragmentEvent(getActivity(), "KlasorOzellikleriFragment");
    }

    @Override public void onStart() {
        super.onStart();

        // The dialog window is sized here, to match the parent in both directions, so that it
        // fills the screen.
        if (getDialog() != null) {
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }

        // This runs on every start, so the counts are fetched again each time the dialog becomes
        // visible.
        KlasorDosyaSayilariniGetir asyncTask = new KlasorDosyaSayilariniGetir(getDialog());
        asyncTask.execute();
    }

    /**
     * Must be called before the view is created, because onCreateView and the background request
     * both read file.
     */
    public void setParameter(File_Folder file) {
        this.file = file;
    }

    @SuppressLint("StaticFieldLeak") public class KlasorDosyaSayilariniGetir extends AsyncTask<String, Void, String> {
        private Dialog dialog;

        public KlasorDosyaSayilariniGetir(Dialog dialog) {
            this.dialog = dialog;
        }

        @Override protected void onPreExecute() {
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
        }

        @Override protected String doInBackground(String... strings) {
            // The request body is four fields joined by "~": the value from getWholeTicket, the
            // user id, the folder id and the device language in upper case. For example, a
            // language of "tr" gives "TR" as the last field.
            String data = Ticket.getInstance(getActivity()).getWholeTicket();
            data += "~" + Ticket.getInstance(getActivity()).getKullaniciId();
            data += "~" + file.getId();
            data += "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT);

            String serviceUrl = ServiceUrls.getInstance().getKlasorDosyaSayilariniGetir();
            return WebRequest.getInstance().makeWebServiceCall(serviceUrl, data);
        }

        @Override protected void onPostExecute(String s) {
            // A null or empty reply, or a dialog closed meanwhile, leaves the size and content
            // fields blank; only the progress indicator is closed.
            if (s != null && !s.equals("") && isAdded()) {
                try {
                    JSONObject jsonObject = new JSONObject(s);

                    // A missing key or a non-numeric size throws JSONException, which is ignored,
                    // so the size and content labels stay as they were.
                    dosyaBoyutu = jsonObject.getLong("DosyaBoyutu");
                    dosyaSayisi = jsonObject.getString("DosyaSayisi");
                    klasorSayisi = jsonObject.getString("KlasorSayisi");

                    boyut.setText(Functions.getInstance(getActivity()).getStringSizeLengthFile(dosyaBoyutu));
                    icerik.setText(getString(R.string.folder_info_folder_count) + ":" + klasorSayisi + ", " + getString(R.string.folder_info_file_count) + ":" + dosyaSayisi);
                } catch (JSONException ignored) {}
            }

            cp.DismissCircularProgress();
        }
    }
}
