/*
 * Shows a dialog with the lock details of one file and lets the user remove that lock. When the
 * view is created, a background task sends a tilde-joined key string to the lock-info endpoint and
 * fills the dialog's text fields from the JSON reply. The unlock button starts a second task that
 * sends the same key string to the unlock endpoint, reports the outcome to the listener and closes
 * the dialog. setParameter must run before the dialog is shown, because both tasks read the static
 * clickedFile and the listener it stores.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaKilidiAc;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class DosyaKilidiAcFragment extends DialogFragment
{
    /**
     * Static, so every instance shares it; setParameter writes it, and both tasks and
     * setDosyaKilitBilgileri read it, so it must hold a file before the view is created.
     */
    public static File_Folder clickedFile;
    private DosyaKilidiAcListener dosyaKilidiAcListener;
    private View        view;
    private Sneaker sneaker;
    /**
     * Each task replaces this in onPreExecute, so it holds the indicator of whichever task started
     * last.
     */
    private CircularProgress cp;
    private static DosyaKilidiAcFragment instance;

    /**
     * Creates the fragment lazily and caches it, so later calls return the same object and a new
     * setParameter call replaces the earlier file and listener.
     */
    public static DosyaKilidiAcFragment getInstance()
    {
        if(instance == null)
        {
            instance = new DosyaKilidiAcFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog);
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        view=inflater.inflate(R.layout.dosya_kilit_bilgileri_dialog, container, false);

        // The lock details are fetched as soon as the layout is inflated, and the task keeps this
        // view so it can fill in the fields when the reply arrives.
        new DosyaKilitBilgisiTask(view).execute();
        view.findViewById(R.id.cancel_lock_file_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                getDialog().dismiss();
            }
        });
        view.findViewById(R.id.lock_file_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Each tap starts a new unlock request; nothing here stops a second tap while one
                // is still running.
                new DosyaKilidiniAcTask().execute();
            }
        });
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // getDialog can be null when the fragment is not shown as a dialog; otherwise the window
        // is sized to its content.
        if (getDialog() != null)
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT);
    }

    public class DosyaKilitBilgisiTask extends AsyncTask<String, Void, String>
    {
        private View dialog;

        public DosyaKilitBilgisiTask(View view)
        {
            this.dialog = view;
        }

        @Override
        protected void onPreExecute()
        {
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            // The request body joins the ticket, user id, file id, folder reference and language
            // constant with "~", for example ticket "T", user 5, file 12 and folder 3 give
            // "T~5~12~3~" followed by the language value.
            String wService=Ticket.getInstance(getActivity()).getWholeTicket()+"~"+Ticket.getInstance(getActivity()).getKullaniciId()
                                                                          +"~"+clickedFile.getId()
                                                                          +"~"+clickedFile.getKlasorRef()
                                                                          +"~"+DillerEnum.TR;

            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaKilitBilgisiGetir(),wService);
        }

        @Override
        protected void onPostExecute(String response)
        {
            // On an empty reply the lock fields stay as the layout left them, but the progress
            // indicator is still dismissed below.
            if(!response.equals(""))
            {
                setDosyaKilitBilgileri(dialog, response);
            }

            if (cp.isShowing())
                cp.DismissCircularProgress();
        }
    }

    /**
     * Sets the file name and thumbnail from clickedFile whatever the reply holds, then reads four
     * string keys from the JSON text into the labels.
     */
    public void setDosyaKilitBilgileri(View view, String dosya)
    {
        TextView kullaniciAdi = view.findViewById(R.id.lock_file_username);
        TextView profilFotoAdi = view.findViewById(R.id.lock_file_fullname);
        TextView aciklama = view.findViewById(R.id.lock_file_content);
        TextView tarih = view.findViewById(R.id.lock_file_date);
        TextView dosyaAdi = view.findViewById(R.id.dosyaAdi);
        ImageView dosyaThumbnail = view.findViewById(R.id.thumbnail);
        dosyaAdi.setText(clickedFile.getAdi());
        Functions.getInstance(getActivity()).setFileImage(dosyaThumbnail, null, clickedFile);
        JSONObject mainText = null;

        if (dosya != null)
        {
            try
            {
                mainText = new JSONObject(dosya);
                kullaniciAdi.setText(mainText.getString("KilitleyenKullaniciAdi"));
                profilFotoAdi.setText(mainText.getString("KilitleyenKullaniciAdiSoyadi"));
                aciklama.setText(mainText.getString("Aciklama"));

                // The raw KilitlemeTarihi string goes through createDateFormat before it is
                // displayed.
                tarih.setText(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(mainText.getString("KilitlemeTarihi")));
            }
            catch (JSONException ex)
            {
                // If a key is missing or the JSON is malformed, the labels set before the failing
                // key keep their new text and the rest are left unchanged; the error is only
                // logged.
                Log.i(ex.toString(), "Dosya Kilit Bilgileri Hata");
            }
        }
    }

    public class DosyaKilidiniAcTask extends AsyncTask<String, Void, String>
    {
        @Override
        protected void onPreExecute()
        {
            cp = new CircularProgress(getContext());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings)
        {
            // Same key string as the lock-info request, sent to the unlock endpoint instead.
            String wService=Ticket.getInstance(getActivity()).getWholeTicket()+"~"+Ticket.getInstance(getActivity()).getKullaniciId()
                    +"~"+clickedFile.getId()
                    +"~"+clickedFile.getKlasorRef()
                    +"~"+DillerEnum.TR;

            return WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaninYazmayaKarsiKilidiniAc(),wService);
        }

        @Override
        protected void onPostExecute(String response)
        {
            // The service answers true when the lock was removed, false when it was not.
            if (dosyaKilidiAcListener != null)
            {
                // Only the exact reply "true" counts as success; any other text, including an
                // empty one, goes to onError.
                if(response.equals("true"))
                {
                    dosyaKilidiAcListener.onSuccess();
                }
                else
                {
                    dosyaKilidiAcListener.onError();
                }
            }

            if (cp.isShowing())
                cp.DismissCircularProgress();

            // Dismisses the fragment that started this task.
            DosyaKilidiAcFragment.this.dismiss();
        }
    }

    /**
     * Activitiden fragmente parametre işlerini yapan fonksiyon
     */
    public void setParameter(File_Folder file, DosyaKilidiAcListener listener)
    {
        // This writes the static field, so the file chosen here is seen by every instance of this
        // fragment.
        this.clickedFile=file;
        this.dosyaKilidiAcListener=listener;
    }

    /**
     * Kilit açma işlemi tamamlanınca tetiklenecek interface
     */
    public interface DosyaKilidiAcListener
    {
        /**
         * Called after the unlock reply when it was "true", before the dialog is dismissed.
         */
        void onSuccess();
        /**
         * Called for any other unlock reply, also before the dialog is dismissed.
         */
        void onError();
    }

}
