/*
 * Shows a full-screen dialog that lists an account's mail folders and moves a given set of mails
 * into the folder the user picks. `setParameter` supplies the account, the source folder and the
 * mails, and has to be called before the view is built, because `onCreateView` loads the folder
 * list for that account and waits for the result. The chosen target is read from a static field on
 * `MailKlasoruneTasiAdapter`. The move request then runs in the background and reports success or
 * error through `Sneaker`.
 */
package com.miralix.android.divvydrive.DivvyMail.ui;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.DivvyMail.adapter.MailKlasoruneTasiAdapter;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailKlasorBilgileri;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailOzetBilgileriDetay;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import org.json.JSONException;
import org.json.JSONObject;

public class MailKlasoruneTasiDialogFragment extends DialogFragment {

    /**
     * The source folder name is sent in the move request; `hesapID` is also used for the folder
     * request.
     */
    private String hesapID,klasorTamAdi;
    private Activity activity;
    private List<clsMailOzetBilgileriDetay> mailIDList;
    /**
     * Shared by `getInstance`; the constructors do not set it.
     */
    private static MailKlasoruneTasiDialogFragment instance;
    private MailKlasoruneTasiAdapter adapter;
    private Sneaker sneaker;
    private ListView lv;
    private List <clsMailKlasorBilgileri> list;

    /**
     * Returns one shared dialog, created only for a non-null activity. It returns null when none
     * exists yet and the activity is null. Later calls with a non-null activity make it the one used.
     */
    public static MailKlasoruneTasiDialogFragment getInstance(Activity activity) {
        if (instance == null)
            if (activity != null)
                instance = new MailKlasoruneTasiDialogFragment(activity);
        if (instance != null && activity != null)
            instance.activity = activity;
        return instance;
    }
    /**
     * Fragments need a public no-argument constructor so the framework can recreate them.
     */
    public MailKlasoruneTasiDialogFragment(){
    }
    public MailKlasoruneTasiDialogFragment(Activity activity){
        this.activity=activity;
    }
    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // When attached, the hosting activity replaces the one given to the constructor or to
        // `getInstance`.
        if (context instanceof Activity)
            activity = (Activity) context;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 0 is the normal dialog style; the theme makes the dialog full-screen.
        setStyle(0, R.style.FullDialogTheme);
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.move_layout, null);
        try {
            // `get()` waits on this thread for the background request to finish. If it throws,
            // `list` keeps its earlier value, which is null on the first load.
            list = new MailKlasorBilgileriGetir().execute().get();
        } catch (ExecutionException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        sneaker = new Sneaker(activity);
        Button tasi = (Button) rootView.findViewById(R.id.move_action_tv);
        final Button buAyDia = (Button) rootView.findViewById(R.id.add_folder_tv);
        // Only the move button is used in this dialog.
        buAyDia.setVisibility(View.GONE);

        tasi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty name means no target folder has been picked in the adapter.
                if (MailKlasoruneTasiAdapter.tasinacakKlasorTamAdi.equals("")){
                    Toast.makeText(activity,"Taşınacak klasör seçmediniz",Toast.LENGTH_SHORT).show();
                }else {
                    // The dialog closes before the request starts, so the result is shown by the
                    // `Sneaker` built earlier from the stored activity.
                    getDialog().dismiss();
                    new MailKlasoruneTasi().execute();
                }

            }
        });
        adapter = new MailKlasoruneTasiAdapter(getActivity(),list);
        lv = (ListView)rootView.findViewById(R.id.f_f_listview);

        lv.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window size is set here because the dialog window exists only once the dialog has
        // started.
        if (getDialog() != null)
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
    }
    /**
     * Must be called before the dialog's view is created.
     */
    public void setParameter(String hesapID,String klasorTamAdi,List<clsMailOzetBilgileriDetay> mailIDList) {
        this.hesapID = hesapID;
        this.klasorTamAdi = klasorTamAdi;
        this.mailIDList = mailIDList;
    }
    public class MailKlasoruneTasi extends AsyncTask<String,Void,String>{
        ArrayList<String> mailRefList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Each ID is wrapped in double quotes, so the list's string form sent later reads, for
            // IDs 12 and 15, as ["12", "15"].
            for (int i = 0; i < mailIDList.size(); i++){
                mailRefList.add("\"" + mailIDList.get(i).getMailID() + "\"");
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            String _result;
            String _xmlUrl = ServiceUrls.getInstance().getMailKlasoruneTasi();
            String ticket = Ticket.getInstance(MailKlasoruneTasiDialogFragment.this.getActivity()).getWholeTicket();
            // Fields are joined with "~" in this order: ticket, account, source folder, an empty
            // field, the quoted ID list, target folder, language.
            String xml = ticket + "~" + hesapID + "~" +  klasorTamAdi + "~" + "" + "~" + mailRefList + "~" + MailKlasoruneTasiAdapter.tasinacakKlasorTamAdi + "~" + DillerEnum.TR;
            _result = WebRequest.getInstance().makeWebServiceCall(_xmlUrl, xml);

            return _result;
        }

        @Override
        protected void onPostExecute(String result) {
            boolean _status = false;
            try {
                JSONObject json = new JSONObject(result);
                // The status stays false when the response does not parse or has no boolean
                // "Sonuc", so the error message is shown.
                _status = json.getBoolean("Sonuc");
            }
            catch (JSONException err){
            }

            if (_status)
                sneaker.success(activity.getString(R.string.success));
            else
                sneaker.error(activity.getString(R.string.error));

            super.onPostExecute(result);
        }
    }

    public class MailKlasorBilgileriGetir extends AsyncTask<String,Void,List<clsMailKlasorBilgileri>> {

        /**
         * Sent as "false", as in the folder screen's request.
         */
        boolean mailSayilariDahil = false;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<clsMailKlasorBilgileri> doInBackground(String... params) {
            String _xmlUrl = ServiceUrls.getInstance().getMailKlasorBilgileriGetir();
            String ticket = Ticket.getInstance(MailKlasoruneTasiDialogFragment.this.getActivity()).getWholeTicket();
            String xml = ticket + "~" + hesapID + "~" + mailSayilariDahil + "~" + DillerEnum.TR;
            String _result = WebRequest.getInstance().makeWebServiceCall(_xmlUrl, xml);
            List<clsMailKlasorBilgileri> klasorList = new ArrayList<>();
            klasorList = ConvertTypes.getInstance().ParseJsonMailKlasorBilgileri(_result);
            return klasorList;
        }

        @Override
        protected void onPostExecute(List<clsMailKlasorBilgileri> klasorList) {
            // No work is done here because the caller takes the result from `get()`.
            super.onPostExecute(klasorList);
        }
    }

}
