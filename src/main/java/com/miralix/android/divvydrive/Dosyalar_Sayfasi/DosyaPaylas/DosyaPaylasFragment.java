/*
 * A dialog that lets the user pick recipients and share the file given to setParameter with them,
 * with an optional message. getInstance returns one shared fragment, so setParameter has to run
 * before each show, because init reads the file while the view is built. Tapping the recipient
 * field opens DasKullanicilarFragment, whose callback replaces the selected ID list and shows its
 * count. Tapping share builds a tilde-joined parameter string and runs PaylasTask, which posts it
 * and reports the outcome. When that task ends, the selection is cleared and handed back through
 * DosyaPaylasListener.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaPaylas;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;

public class DosyaPaylasFragment extends DialogFragment {
    /**
     * Created lazily by getInstance and reused, so its fields keep their values from one show to
     * the next unless they are overwritten.
     */
    private static DosyaPaylasFragment instance;
    private File_Folder file;
    /**
     * Selected recipient IDs. The picker callback replaces this list and PaylasTask clears it. If
     * it is null or empty, sharing is blocked.
     */
    public ArrayList<String> secilenkullaniciIDleri;
    private TextView mtv;
    private DosyaPaylasListener dosyaPaylasListener;
    private Sneaker sneaker;
    /**
     * Set on the UI thread when share is tapped and read in PaylasTask's background step, so it
     * must be assigned before execute is called.
     */
    private String paramsForPaylas;


    /**
     * Always hands back the same fragment, so a file or listener from an earlier share stays in
     * place until setParameter overwrites it.
     */
    public static DosyaPaylasFragment getInstance() {

        if (instance == null) {
            instance = new DosyaPaylasFragment();
        }
        return instance;
    }

    public interface DosyaPaylasListener {
        void onChangeSelectedUserID(ArrayList<String> secilenkullaniciIDler);
    }

    /**
     * Call this before the dialog creates its view, because init calls file.getAdi() there. The
     * list is kept by reference, so clearing it after a share also empties the caller's list.
     */
    public void setParameter(File_Folder file, ArrayList<String> secilenkullaniciIDleri, DosyaPaylasListener dosyaPaylasListener) {
        this.file = file;
        this.secilenkullaniciIDleri = secilenkullaniciIDleri;
        this.dosyaPaylasListener = dosyaPaylasListener;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle only takes effect when called before the dialog is created, which is why it
        // sits in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Theme_AppCompat_Light_Dialog);

        if (isAdded()) {


        }
    }


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_paylas, container, false);
        sneaker = new Sneaker(getActivity(), view);
        init(view);
        return view;
    }

    public void init(View view) {
        mtv = view.findViewById(R.id.autoCompleteTextView);
        mtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Replaces this fragment's list with the picker's list and shows its size. For
                // example, three picks show "3 " followed by the das_user string.
                DasKullanicilarFragment.DasKullanicilarListener dasKullanicilarListener = new DasKullanicilarFragment.DasKullanicilarListener() {
                    @Override
                    public void onChangeSelectedUserID(ArrayList<String> secilenkullaniciIDleri) {
                        DosyaPaylasFragment.this.secilenkullaniciIDleri = secilenkullaniciIDleri;
                        mtv.setText(secilenkullaniciIDleri.size()+" "+getString(R.string.das_user));
                    }
                };

                // The picker is a shared instance as well, so its listener is set again on every
                // tap to point back at this dialog.
                DasKullanicilarFragment.getInstance().setParameter(dasKullanicilarListener);
                DasKullanicilarFragment.getInstance().show(getActivity().getSupportFragmentManager(), "DasKullanicilar");

            }
        });
        TextView shared_file_name = view.findViewById(R.id.paylasilandosyaadi);
        shared_file_name.setText(file.getAdi());
        SquareImageView shared_file_image_view = (SquareImageView) view.findViewById(R.id.thumbnail);

        Functions.getInstance(getActivity()).setFileImage(shared_file_image_view, null, file);

        EditText shared_message_edt = view.findViewById(R.id.paylasimmesaji);

        Button share_tv = (Button) view.findViewById(R.id.share_tv);
        share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String shared_message = shared_message_edt.getText().toString();
                // At least one recipient is needed. With none, a warning is shown and no request
                // is made.
                if (secilenkullaniciIDleri == null || secilenkullaniciIDleri.size() == 0) {

                    sneaker.warning(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.sharings_alert_message));

                } else {

                    // The fields are joined with '~' in this order: ticket, param, file ID,
                    // recipient list, message. The list goes in through ArrayList.toString, so the
                    // IDs a and b become [a, b].
                    paramsForPaylas = Ticket.getInstance(getActivity()).getWholeTicket() + "~"
                            + Ticket.getInstance(getActivity()).getMyDivvyDriveParam() + "~"
                            + file.getId() + "~"
                            + secilenkullaniciIDleri + "~"
                            + shared_message;

                    // Any exception raised while starting the task is only logged, and the dialog
                    // stays open.
                    try {
                        new PaylasTask().execute();
                    } catch (Exception e) {
                        Log.i("", e.toString());
                    }
                }
            }
        });

        Button cancel_share_tv = (Button) view.findViewById(R.id.cancel_share_tv);
        cancel_share_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes this dialog, then asks a new DasKullanicilarFragment instance to drop its
                // selections.
                getDialog().dismiss();
                new DasKullanicilarFragment().secilenleriSil();
            }
        });

    }

    /**
     * Runs on every show. It sizes the window to fit its content and puts the select prompt back
     * into the recipient field.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

        if (mtv != null)
            mtv.setText(getString(R.string.select_das_user));
    }

    /**
     * Posts paramsForPaylas to the share URL off the main thread and shows the outcome on it. The
     * reply travels in the response field, not in the value doInBackground returns.
     */
    private class PaylasTask extends AsyncTask<String, Integer, String> {

        String response;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.sharing_message));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... strings) {
            response = WebRequest.getInstance().makeWebServiceCall(
                    ServiceUrls.getInstance().getDosyaPaylas_url(),
                    paramsForPaylas);

            return "a";
        }

        @Override
        protected void onPostExecute(String element) {

            progressDialog.dismiss();

            // Only the exact reply "true" counts as success, and only then does the dialog close.
            // Any other reply leaves it open and shows the error message.
            if (response.equals("true")) {
                sneaker.success(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.sharing_success_message));
                getDialog().dismiss();
            } else
                sneaker.error(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.sharing_error_message));

            new DasKullanicilarFragment().secilenleriSil();

            // clear() empties the same list object the caller passed to setParameter, and the
            // listener then receives that now-empty list.
            if (secilenkullaniciIDleri != null) {

                secilenkullaniciIDleri.clear();
                dosyaPaylasListener.onChangeSelectedUserID(secilenkullaniciIDleri);
            }
        }
    }
}
