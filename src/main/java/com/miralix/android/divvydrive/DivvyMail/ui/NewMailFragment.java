/*
 * Shows a full-screen dialog for writing and sending one mail from the account held in the static
 * clsMailKullanicisi. To-recipients are typed as chips. The cc and bcc fields each open a small
 * list dialog through AliciEkle, which fills ccList or bccList in place. The rich editor mirrors
 * its content into mPreview. On send, a clsMailGonder is built from the chip labels, both lists,
 * the mPreview text and the subject, and MailGonder posts it in the background. Both static fields
 * must be set before the view is created, since onCreateView, the send click and the task all read
 * them.
 */
package com.miralix.android.divvydrive.DivvyMail.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.DivvyMail.adapter.MailAlicisiEkleDialogAdapter;
import com.miralix.android.divvydrive.DivvyMail.cls.clsDosyaEkiStream;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailGonder;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailKullanicisi;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.CustomEditText;
import com.miralix.android.divvydrive.WebRequest;
import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.richeditor.RichEditor;

import org.json.JSONException;
import org.json.JSONObject;

public class NewMailFragment extends DialogFragment {
    /**
     * Static, so it is shared by every instance; onCreateView reads its mail address and
     * MailGonder reads its ID.
     */
    public static clsMailKullanicisi clsMailKullanicisi;
    /**
     * The sender name for each send is taken from the entry at kullaniciIndex, so the list needs
     * an element at that index before Send is pressed.
     */
    public static List<clsMailKullanicisi> mailKullanicisiList;
    private MailAlicisiEkleDialogAdapter adapter;
    private CustomEditText bccEt;
    private CustomEditText ccEt;
    private ChipsInput chipsInput;
    private CircularProgress cp;
    private List<String> ePosta = new ArrayList<>();
    private RichEditor mEditor;
    private TextView mPreview;
    private Sneaker sneaker;
    private String GondericiMail = "";
    private List<clsDosyaEkiStream> dosyaEkiStreamList = new ArrayList<>();
    /**
     * bccList and ccList are filled only through AliciEkle and keep their entries across sends;
     * aliciList is rebuilt from the chips on every send.
     */
    private List<String> bccList = new ArrayList<>();
    private List<String> ccList = new ArrayList<>();
    private List<String> aliciList = new ArrayList<>();
    private int kullaniciIndex;

    /**
     * Called by the editor's initial-load listener; when the flag is false it does nothing, so
     * focus and keyboard are left unchanged.
     */
    private void focusEditorAndShowKeyboard(boolean islemYapilsinMi) {
        if (islemYapilsinMi) {
            mEditor.focusEditor();
            ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(mEditor.getWindowToken(), InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    /**
     * Edits liste in place, so the additions and removals made in this dialog are exactly what the
     * send button later passes on as cc or bcc.
     */
    public void AliciEkle(CustomEditText editText, final List<String> liste) {
        final Dialog mail_alici_dialog;
        mail_alici_dialog = new Dialog(getActivity());
        LayoutInflater inflater = getLayoutInflater();
        View convertView = inflater.inflate(R.layout.mail_alicisi_ekle_dialog, null);
        adapter = new MailAlicisiEkleDialogAdapter(liste, new MailAlicisiEkleDialogAdapter.CustomItemClickListener() {
            @Override
            public void itemRemoved(int position) {
                // Removes by adapter position, so the position must index into this same list
                // object that the adapter was built with.
                liste.remove(position);
                adapter.refreshAdapter(liste);
            }
        });
        // Overwrites the fragment's sneaker field, so later messages, including the send-success
        // message in MailGonder, go through this instance tied to the dialog view.
        sneaker = new Sneaker(getActivity(), convertView);

        mail_alici_dialog.setCancelable(true);
        final RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.list);
        recyclerView.setAdapter(adapter);

        final EditText editText1 = (EditText) convertView.findViewById(R.id.mail_adress);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        mail_alici_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Must come after requestWindowFeature, because a window feature has to be requested
        // before content is set.
        mail_alici_dialog.setContentView(convertView);
        mail_alici_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = mail_alici_dialog.getWindow().getAttributes();
        layoutParams.y = 100;
        mail_alici_dialog.getWindow().setAttributes(layoutParams);
        mail_alici_dialog.show();
        mail_alici_dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);
        Button bu1 = (Button) convertView.findViewById(R.id.save);
        bu1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // An entry is accepted only if it is non-empty and contains '@'. For example,
                // "ali" is rejected and "a@b" is accepted. Either failure shows the same error.
                if (!editText1.getText().toString().equals("") && editText1.getText().toString().contains("@")) {
                    liste.add(editText1.getText().toString());
                    editText1.setText("");
                    adapter.refreshAdapter(liste);
                    recyclerView.setAdapter(adapter);
                    if (editText != null) {
                        editText.setText(liste.toString().replace("[", "").replace("]", ""));
                    }
                } else {
                    sneaker.error("Alan boş bırakılamaz");
                }
            }
        });

        Button bu2 = (Button) mail_alici_dialog.findViewById(R.id.cancel);
        bu2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                mail_alici_dialog.dismiss();
            }
        });
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with onStart, which also stretches the window to match the parent in both
        // directions.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.FullScreenDialogStyle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mail_olustur_layout, container, false);
        ImageView backButton = (ImageView) view.findViewById(R.id.back);
        ImageView sendButton = (ImageView) view.findViewById(R.id.send);
        final EditText konuEt = (EditText) view.findViewById(R.id.et_compose_subject);
        ccEt = (CustomEditText) view.findViewById(R.id.et_compose_cc);
        bccEt = (CustomEditText) view.findViewById(R.id.et_compose_bcc);
        chipsInput = (ChipsInput) view.findViewById(R.id.chips_input);
        chipsInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int i, KeyEvent keyEvent) {
                if ((i == KeyEvent.KEYCODE_ENTER) && (keyEvent.getAction() == KeyEvent.ACTION_UP)) {
                    // Reacts only on key release, so one Enter press adds one chip. The label and
                    // info come from the EditText's typed text.
                    chipsInput.addChip(ContextCompat.getDrawable(getContext(), R.drawable.user_icon), chipsInput.getEditText().getText().toString(), chipsInput.getEditText().getText().toString());
                    return true;
                }
                return false;
            }
        });
        // Only additions react, with a short toast; removals and typing are ignored.
        chipsInput.addChipsListener(new ChipsInput.ChipsListener() {
            @Override
            public void onChipAdded(ChipInterface chip, int newSize) {
                Toast.makeText(getActivity(), "eklendi", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onChipRemoved(ChipInterface chip, int newSize) {

            }

            @Override
            public void onTextChanged(CharSequence text) {

            }
        });

        CustomEditText gonderenEt = (CustomEditText) view.findViewById(R.id.txtGonderen);
        bccEt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AliciEkle(bccEt, bccList);
            }
        });
        ccEt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                AliciEkle(ccEt, ccList);
            }
        });

        // Throws if the static clsMailKullanicisi has not been set before the view is built.
        final String mailgonderenAdresi = clsMailKullanicisi.getMailAdresi();
        gonderenEt.setText("Gönderen: " + mailgonderenAdresi);
        // This sneaker is replaced by the first AliciEkle call.
        sneaker = new Sneaker(getActivity());
        cp = new CircularProgress(getActivity());

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getDialog().dismiss();
            }
        });
        mPreview = (TextView) view.findViewById(R.id.preview);
        mEditor = (RichEditor) view.findViewById(R.id.editor);
        mEditor.setEditorHeight(100);
        mEditor.setPadding(15, 10, 15, 20);
        mEditor.setPlaceholder("İçerik girin");
        mEditor.setInputEnabled(true);
        mEditor.setFocusableInTouchMode(true);
        // The editor reports through this callback whether to act; focusEditorAndShowKeyboard does
        // nothing when it gets false.
        mEditor.setOnInitialLoadListener(islemYapilsinMi -> focusEditorAndShowKeyboard(islemYapilsinMi));
        mEditor.setOnTextChangeListener(new RichEditor.OnTextChangeListener() {
            @Override
            public void onTextChange(String text) {
                // mPreview holds the editor's latest content, and the send button reads the mail
                // body from it rather than from the editor.
                mPreview.setText(text);
            }
        });

        MainActivity.fab.hide();

        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clsMailGonder clsMailGonder = new clsMailGonder();
                // Receives the cc and bcc lists as live references. aliciList is refilled
                // here from the labels of the selected chips.
                aliciList.clear();
                // Only the labels of the selected chips are sent. On Enter, the label is set to
                // the typed text.
                for (ChipInterface chip : chipsInput.getSelectedChipList()) {
                    aliciList.add(chip.getLabel());
                }
                clsMailGonder.setGonderenAdi(mailKullanicisiList.get(kullaniciIndex).getKullaniciAdi());
                clsMailGonder.setGonderilenBCC(bccList);
                clsMailGonder.setGonderilenCC(ccList);
                clsMailGonder.setGonderilenMail(aliciList);
                clsMailGonder.setIcerikMetni(mPreview.getText().toString());
                clsMailGonder.setKonu(konuEt.getText().toString());

                // Each click starts a new task on its own copy of the compose object.
                new MailGonder(clsMailGonder).execute();
            }
        });

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is null when the fragment is not shown as a dialog; then there is no window
        // to resize.
        if (getDialog() == null)
            return;
        int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
        int dialogHeight = ViewGroup.LayoutParams.MATCH_PARENT;
        // Done in onStart because the dialog window exists by then, so the layout applies before
        // it is drawn.
        getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
    }

    /**
     * Posts one compose request and closes the dialog when it succeeds; on failure it stays open.
     */
    public class MailGonder extends AsyncTask<String, Void, String> {
        private clsMailGonder clsMailGonder;
        String clsMailKullanicisiString;

        public MailGonder(clsMailGonder clsMailGonder) {
            this.clsMailGonder = clsMailGonder;
        }

        @Override
        protected void onPreExecute() {
            cp.ShowCircularProgress();
            Gson gson = new Gson();
            // Serialized on the main thread before doInBackground runs, so the payload is fixed as
            // the fields stood when the task started.
            clsMailKullanicisiString = gson.toJson(this.clsMailGonder);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String ticket = Ticket.getInstance(getActivity()).getWholeTicket();
            // Joins four parts with "~": the ticket, the account ID, the mail JSON and the TR
            // language value, for example ticket~ID~{...}~TR.
            String values = ticket + "~" + clsMailKullanicisi.getID() + "~" + clsMailKullanicisiString + "~" + DillerEnum.TR;
            // The call runs on the worker thread, and its response string becomes the result
            // passed to onPostExecute.
            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getMailGonder(), values);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            boolean sonuc = false;

            // getDialog() returns null if the fragment was dismissed or detached while the request
            // ran; nothing more is shown then.
            cp.DismissCircularProgress();
            if (getDialog() == null) {
                return;
            }

            try {
                // A null or non-JSON response, or a missing "Sonuc" key, leaves sonuc false.
                // Failure shows an error message and keeps the dialog open.
                JSONObject jsonObject = new JSONObject(result);
                sonuc = jsonObject.getBoolean("Sonuc");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (sonuc) {
                getDialog().dismiss();
                // Shown after the dismiss through the sneaker field, which AliciEkle may have
                // replaced.
                sneaker.success(getString(R.string.mail_send_issuccess));
            } else {
                Toast.makeText(getActivity(), getString(R.string.mail_sent_error), Toast.LENGTH_LONG).show();
            }
        }
    }
}
