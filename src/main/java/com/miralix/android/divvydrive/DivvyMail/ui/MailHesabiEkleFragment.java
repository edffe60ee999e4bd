/*
 * Shows a full-screen dialog for adding a mail account, built from a provider spinner, an e-mail
 * field, a user-name field and a save button. Picking a provider shows the extra settings block,
 * while the placeholder entry hides it. Saving appends the typed user name and address to the
 * shared MailServiceModel list through MailHesaplariFragment.MailSunucuEkle. It then opens a
 * confirmation dialog whose button swaps the content frame back to a fresh account list. The main
 * floating action button is hidden while this dialog is open and shown again from onDismiss. A
 * nested task can also post a JSON list of accounts to the save endpoint.
 */
package com.miralix.android.divvydrive.DivvyMail.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailKullanicisi;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * MailHesaplariFragment builds this dialog with new rather than through getInstance, so each tap
 * of the floating button gets its own instance with its own inflated view.
 */
public class MailHesabiEkleFragment extends DialogFragment {
    public Button sunucuEkleBtn;
    public List<String> categories;
    public LinearLayout linearEkAyar;
    private View view;
    private static MailHesabiEkleFragment instance;
    private Spinner spinner;
    private SharedPreferences preferences;
    private EditText txtMail, kullaniciAdi;

    public MailHesabiEkleFragment() {
    }

    /**
     * Creates the cached instance on the first call and returns that same object on every later
     * call.
     */
    public static MailHesabiEkleFragment getInstance()
    {
        if(instance==null)
        {
            instance=new MailHesabiEkleFragment();
        }
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate because the dialog window is built from it after
        // this point; setting it later would not make the dialog full screen.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The view is inflated with attach set to false because DialogFragment places the returned
        // view into the dialog window itself.
        view = inflater.inflate(R.layout.fragment_mail_sunucusu_ekle,container, false);
        linearEkAyar = (LinearLayout) view.findViewById(R.id.ekAyarlar);
        txtMail = (EditText) view.findViewById(R.id.eposta);
        kullaniciAdi = (EditText) view.findViewById(R.id.kullaniciAdi);
        ImageView backArrow = (ImageView) view.findViewById(R.id.back);
        sunucuEkleBtn = (Button) view.findViewById(R.id.btnKaydet);
        TextView epostaBilgileri = (TextView) view.findViewById(R.id.epostaBilgileri);
        TextView kullaniciBilgileri = (TextView) view.findViewById(R.id.kullaniciBilgileri);

        backArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow restores the floating action button before dismissing. Any other
                // way of closing the dialog shows the button again in onDismiss.
                MainActivity.fab.show();
                getDialog().dismiss();
            }
        });
        // Hidden here because onDismiss shows it again once this dialog is
        // gone.
        MainActivity.fab.hide();
        SpannableString content = new SpannableString("E-Posta Sunucu Bilgileri");
        SpannableString content2 = new SpannableString("Kullanıcı Bilgileri");
        // Each span runs from 0 to the string's full length, so the whole heading is underlined;
        // the flags value 0 keeps the default span behaviour.
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        content2.setSpan(new UnderlineSpan(),0, content2.length(),0);
        epostaBilgileri.setText(content);
        kullaniciBilgileri.setText(content2);
        Spinner spinner = (Spinner) view.findViewById(R.id.spinner);
        // Spinner Drop down elements
        categories =new ArrayList<>();
        // The placeholder must stay at position 0. Its label is the only one containing
        // "Sunucusu", and the selection listener uses that word to decide whether the extra
        // settings are hidden.
        categories.add("Mail Sunucusu Seçiniz");
        categories.add("Gmail");
        categories.add("MSN");
        categories.add("AOL");
        categories.add("iCloud");
        categories.add("Office");
        categories.add("Outlook");
        categories.add("Hotmail");
        categories.add("Live");
        categories.add("Yahoo");
        categories.add("Yandex");
        categories.add("MiraLix");

        view.setOnKeyListener(new View.OnKeyListener()
        {

            @Override

            public boolean onKey(View v, int keyCode, KeyEvent event)
            {

                // Both the DOWN and the UP event of a single back press reach this listener, so
                // acting only on ACTION_UP dismisses once per press. Returning true consumes the
                // event, and onDismiss then shows the floating button again.
                if( keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP )
                {
                    getDialog().dismiss();
                    return true;

                }

                return false;

            }

        });
        // Creating adapter for spinner
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categories);
        // Zero padding removes the spinner's default inset so the selected text lines up with the
        // other fields.
        spinner.setPadding(0, 0, 0, 0);
        // Drop down layout style - list view with radio button
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        spinner.setAdapter(dataAdapter);
        // The spinner reports position 0 when it is first laid out, which hides the extra settings
        // until the user picks a provider.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String label = parent.getItemAtPosition(position).toString();

                // The choice is made by text, not position. "Mail Sunucusu Seçiniz" contains
                // "Sunucusu", so the block becomes GONE; "Gmail" or "Yandex" does not, so it
                // becomes VISIBLE.
                if(label.contains("Sunucusu"))
                {
                    linearEkAyar.setVisibility(View.GONE);
                }
                else
                {
                    linearEkAyar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {}
        });

        sunucuEkleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String mail = txtMail.getText().toString();
                // The field text is passed exactly as typed, empty strings included, and added to
                // the shared service list before the confirmation dialog appears.
                MailHesaplariFragment.MailSunucuEkle(kullaniciAdi.getText().toString(), mail);
                showMyCustomAlertDialog();
            }
        });
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // getDialog returns null when the DialogFragment is not shown as a dialog, so the check
        // avoids a null dereference in that case.
        if (getDialog() != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            // The window size is set in onStart because the dialog window exists only after the
            // dialog has been created. Both dimensions use MATCH_PARENT, which overrides the
            // window's wrap-content default.
            getDialog().getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog)
    {
        super.onDismiss(dialog);
        // Every way of closing the dialog passes through here, including the back key and the back
        // arrow, so the floating button always comes back.
        MainActivity.fab.show();
    }
    public void showMyCustomAlertDialog()
    {
        // This is a plain Dialog owned by the activity, separate from this DialogFragment, so
        // closing it leaves the add screen open until the content frame is replaced.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.mail_sunucu_dialog);
        Button cancelContact = (Button) dialog.findViewById(R.id.button_kaydet);
        TextView kullaniciAdiVeyaParola = (TextView) dialog.findViewById(R.id.textview_baslik);
        ImageView imageView = (ImageView) dialog.findViewById(R.id.imageview_resim);
        kullaniciAdiVeyaParola.setText("Mail sunucusu başarıyla eklendi");
        kullaniciAdiVeyaParola.setTextColor(Color.BLACK);
        imageView.setImageResource(R.drawable.divvydrivelogo);
        cancelContact.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View arg0)
            {
                dialog.dismiss();
                // Replacing the content frame with a new MailHesaplariFragment runs that
                // fragment's constructor, which resets its shared stack, and its onCreateView
                // fetches the account list from the server again.
                FragmentTransaction ft =getFragmentManager().beginTransaction();
                Fragment frg = new MailHesaplariFragment();
                ft.replace(R.id.content_frame, frg, "fragmentGelenMail");
                ft.commit();
            }
        });
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        // The animation style is written into the window attributes before show() so that it
        // applies to the dialog's entrance.
        wmlp.windowAnimations = R.style.SlidingDialogAnimation;
        dialog.show();
    }
    /**
     * Mail kullanıcı listesi JSON olarak sunucuya gönderilerek kaydediliyor
     */
    public class MailHesabiKaydet extends AsyncTask<String, Void,String> {

        /**
         * Holds the JSON form of the account list; onPreExecute fills it so that the background
         * step only has to build the request.
         */
        String clsMailKullanicisiListString;
        List<clsMailKullanicisi> clsMailKullanicisiList;
        @Override
        protected void onPreExecute() {
            // Serialization runs on the UI thread before doInBackground starts, so the list is
            // read before any background work begins.
            clsMailKullanicisiListString = new Gson().toJson(clsMailKullanicisiList);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The request body joins the session ticket, the account-list JSON and the Turkish
            // language code with "~" separators, in that order.
            String request_data = Ticket.getInstance(getActivity()).getWholeTicket()+"~"+clsMailKullanicisiListString+"~"+ DillerEnum.TR;
            String responseString = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailHesabiKaydet(), request_data);
            return responseString;
        }

        @Override
        protected void onPostExecute(String result) {
            // The server reply is returned from doInBackground, but nothing here reads it.
            super.onPostExecute(result);
        }
    }
}
