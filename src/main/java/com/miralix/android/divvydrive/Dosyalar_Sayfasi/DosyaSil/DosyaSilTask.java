/*
 * Deletes one folder or file through the web service in the background, shows a circular progress
 * indicator meanwhile, and reports through SilTaskListener. An empty getDosyaTuru marks a folder,
 * which is sent by its ID to the folder-delete URL. Anything else is a file, sent as a one-element
 * quoted ID list together with tumVersiyonlariSil to the file-delete URL. kaliciSil is passed to
 * the service and also decides which success messages appear. The listener receives success or
 * error, followed by finish.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaSil;

import android.app.Activity;
import android.os.AsyncTask;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;

public class DosyaSilTask extends AsyncTask<String, Integer, String> {
    private String response;
    private Activity activity;
    private boolean kaliciSil;
    private File_Folder clickedFile;
    private CircularProgress cp;
    private Sneaker sneaker;
    private SilTaskListener silTaskListener;
    /**
     * Stays false with the five-argument constructor. The six-argument constructor sets it from
     * dosyaVersiyonuSayfasiMi.
     */
    private boolean tumVersiyonlariSil = false;
    private boolean dosyaVersiyonuSayfasiMi;

    public DosyaSilTask(boolean kaliciSil, boolean dosyaVersiyonuSayfasiMi, Activity activity, File_Folder clickedFile, SilTaskListener silTaskListener) {
        this.activity = activity;
        this.clickedFile = clickedFile;
        this.kaliciSil = kaliciSil;
        this.dosyaVersiyonuSayfasiMi = dosyaVersiyonuSayfasiMi;
        this.silTaskListener = silTaskListener;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Created here because onPreExecute runs on the UI thread before doInBackground starts.
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
        sneaker = new Sneaker(activity);

    }

    @Override
    protected String doInBackground(String... params) {

        // An empty type string is how a folder is recognised. Both this check and the one in
        // onPostExecute rely on it.
        if (clickedFile.getDosyaTuru().equals("")) {

            // Folder request: ticket, param, ID, language TR and kaliciSil joined by '~'. The
            // boolean prints as true or false.
            String paramsForDosyaSil = Ticket.getInstance(activity).getWholeTicket() + "~" +
                    Ticket.getInstance(activity).getMyDivvyDriveParam() + "~" +
                    clickedFile.getId() + "~" +
                    DillerEnum.TR + "~" +
                    kaliciSil;

            response = WebRequest.getInstance().makeWebServiceCall(
                    ServiceUrls.getInstance().getKlasorSil_url(),
                    paramsForDosyaSil);
        } else {

            ArrayList<String> selectedFileIsDList = new ArrayList<String>();
            // The ID is wrapped in double quotes, so ID 42 appears in the request as ["42"].
            selectedFileIsDList.add("\"" + clickedFile.getId() + "\"");

            String paramsForDosyaSil = Ticket.getInstance(activity).getWholeTicket() + "~" +
                    Ticket.getInstance(activity).getMyDivvyDriveParam() + "~" +
                    selectedFileIsDList + "~" +
                    DillerEnum.TR + "~" +
                    kaliciSil + "~" +
                    tumVersiyonlariSil;

            response = WebRequest.getInstance().makeWebServiceCall(
                    ServiceUrls.getInstance().getDosyaSil_url(),
                    paramsForDosyaSil);

        }

        return "";
    }

    @Override
    protected void onPostExecute(String s) {

        String delete_success_message = activity.getString(R.string.delete_success_message);
        String delete_folder_succes = activity.getString(R.string.delete_folder_succes);

        // When kaliciSil is true, the permanent-delete and remove-folder strings replace the
        // default success messages.
        if (kaliciSil) {

            delete_success_message = activity.getString(R.string.permanently_delete_success_message);
            delete_folder_succes = activity.getString(R.string.remove_folder_succes);
        }
        cp.DismissCircularProgress();

        // A reply made of exactly two double-quote characters means success. Any other reply has
        // its quotes stripped and goes to error, so a quoted Not found becomes Not found.
        if (response.equals("\"\"")) {

            if (clickedFile.getDosyaTuru().equals(""))
                silTaskListener.success(delete_folder_succes);
            else {

                silTaskListener.success(delete_success_message);
            }
        } else if (!response.equals("\"\"")) {
            silTaskListener.error(response.toString().replace("\"", ""));

        } else {
            silTaskListener.error(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.delete_error_message));
        }
        // Called after success or error, on the UI thread.
        silTaskListener.finish();
    }


    /**
     * The tumVersiyonlariSil argument is overwritten below: the flag ends up true unless
     * dosyaVersiyonuSayfasiMi is true.
     */
    public DosyaSilTask(boolean kaliciSil, boolean tumVersiyonlariSil, boolean dosyaVersiyonuSayfasiMi, Activity activity,
                        File_Folder clickedFile, SilTaskListener silTaskListener) {
        this.activity = activity;
        this.kaliciSil = kaliciSil;
        this.clickedFile = clickedFile;
        this.tumVersiyonlariSil = tumVersiyonlariSil;
        this.dosyaVersiyonuSayfasiMi = dosyaVersiyonuSayfasiMi;
        this.silTaskListener = silTaskListener;

        if (dosyaVersiyonuSayfasiMi)
            this.tumVersiyonlariSil = false;
        else
            this.tumVersiyonlariSil = true;

    }

    public interface SilTaskListener {
        void finish();

        void success(String response);

        void error(String response);
    }
}
