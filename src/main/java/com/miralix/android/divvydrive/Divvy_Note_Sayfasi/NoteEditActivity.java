/*
 * Editing runs in three steps. The caller calls setParameter, the dialog's onCreate picks up the
 * note to edit, and onCreateView fills the title and editor and wires the formatting and action
 * buttons. The save button checks the input and starts NotKaydet, which sends a "~"-joined body on
 * a worker thread. On success NotKaydet tells the listener and closes the dialog; the note,
 * listener and views are fields shared by these steps.
 */
package com.miralix.android.divvydrive.Divvy_Note_Sayfasi;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.Divvy_Note_Sayfasi.model.Notlar;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import jp.wasabeef.richeditor.RichEditor;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen note editor shown over Fragment_Note: a title and a rich-text body. Position -1
 * writes a new note with NotlarKaydet; any other position edits Fragment_Note's clickedNote with
 * NotlarGuncelle. The outcome goes to Fragment_Note through FragmentNoteListener.
 */
public class NoteEditActivity extends DialogFragment {

    /**
     * -1 means a new note. setParameter must set the value before onCreate runs, because onCreate
     * reads it.
     */
    private int position = -1;
    private Fragment_Note.FragmentNoteListener listener;
    /**
     * Stays null for a new note. Whether it is null decides the service, the extra id field and
     * the success message.
     */
    private Notlar note;
    private EditText baslik_et;
    private RichEditor editor;
    private Sneaker sneaker;

    public void setParameter(int position, Fragment_Note.FragmentNoteListener listener) {
        this.position = position;
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to be called in onCreate, before the dialog is created, for the full-screen
        // style to apply.
        setStyle(STYLE_NORMAL, R.style.FullScreenDialogStyle);

        // The note being edited is the one Fragment_Note remembered when it opened this editor.
        if (position != -1) {
            // The first Fragment_Note in the parent manager with a non-null clickedNote is used.
            // If none is found, note stays null and the save goes out through NotlarKaydet as a
            // new note, even though a position was given.
            for (Fragment fragment : getParentFragmentManager().getFragments()) {
                if (fragment instanceof Fragment_Note && ((Fragment_Note) fragment).clickedNote != null) {
                    note = ((Fragment_Note) fragment).clickedNote;
                    break;
                }
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_note_edit, container, false);
        sneaker = new Sneaker(getActivity(), view);

        baslik_et = view.findViewById(R.id.note_baslik_et);
        editor = view.findViewById(R.id.note_editor);
        editor.setPadding(10, 10, 10, 10);
        editor.setPlaceholder("İçerik girin");
        if (note != null) {
            baslik_et.setText(note.getBaslik());
            // The body is loaded as HTML, and it is read back with getHtml when saving, so the
            // formatting survives the round trip.
            editor.setHtml(note.getNotIcerik());
        }

        // Each button applies its style to the editor at the cursor or over the current selection.
        view.findViewById(R.id.note_bold).setOnClickListener(v -> editor.setBold());
        view.findViewById(R.id.note_italic).setOnClickListener(v -> editor.setItalic());
        view.findViewById(R.id.note_underline).setOnClickListener(v -> editor.setUnderline());
        view.findViewById(R.id.note_bullets).setOnClickListener(v -> editor.setBullets());
        view.findViewById(R.id.note_numbers).setOnClickListener(v -> editor.setNumbers());

        view.findViewById(R.id.note_cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.note_save_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String baslik = baslik_et.getText().toString().trim();
                // getHtml may return null; that is treated as an empty body.
                String icerik = editor.getHtml() == null ? "" : editor.getHtml();
                // Tags are stripped before the emptiness test, so markup alone counts as empty.
                // For example, an empty title with the body "<p><br></p>" strips to "" and is
                // refused, while an empty title with "<b>x</b>" is saved.
                if (baslik.equals("") && icerik.replaceAll("<[^>]*>", "").trim().equals("")) {
                    sneaker.warning("Not boş olamaz.");
                    return;
                }
                new NotKaydet(baslik, icerik).execute();
            }
        });
        return view;
    }

    /**
     * Fields are joined with "~", so a "~" typed into the note is sent as its HTML entity in the
     * body and dropped from the title, where it would shift the fields after it.
     */
    public class NotKaydet extends AsyncTask<String, Void, String> {
        private final String baslik, icerik;
        private CircularProgress cp;

        public NotKaydet(String baslik, String icerik) {
            this.baslik = baslik.replace("~", "");
            this.icerik = icerik.replace("~", "&#126;");
        }

        @Override
        protected void onPreExecute() {
            cp = new CircularProgress(getActivity());
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... params) {
            List<String> fields = new ArrayList<>();
            // The order of these fields is what the service reads: ticket, user id, the note id
            // only when editing, title, body and language. For example, a new note sends five
            // fields (ticket~user~title~body~language) and an edit sends six.
            fields.add(Ticket.getInstance(getActivity()).getWholeTicket());
            fields.add(Ticket.getInstance(getActivity()).getKullaniciId());
            if (note != null)
                fields.add(note.getID());
            fields.add(baslik);
            fields.add(icerik);
            // The language is always the text of DillerEnum.TR, whatever the device language is.
            fields.add(DillerEnum.TR + "");

            // The service is chosen by note, not by position, so the choice always agrees with
            // whether an id was added above.
            String url = note != null ? ServiceUrls.getInstance().getNotlarGuncelle() : ServiceUrls.getInstance().getNotlarKaydet();
            return WebRequest.getInstance().makeWebServiceCall(url, String.join("~", fields));
        }

        @Override
        protected void onPostExecute(String s) {
            // The progress spinner is closed before either outcome is handled.
            cp.DismissCircularProgress();
            // The service answers false when it could not save.
            if (s != null && !s.equals("") && !s.equalsIgnoreCase("false")) {
                if (listener != null)
                    listener.onFinish(true, note != null ? "Not güncellendi." : "Not kaydedildi.");
                dismiss();
            } else {
                // The editor stays open with the text, so the user can try again.
                sneaker.error(getString(R.string.not_success));
            }
        }
    }
}
