/*
 * Loads the version list of one file from the web service in the background, titling the toolbar
 * with the file's name and showing a circular progress indicator while the call runs. The request
 * sends the ticket and the file ID joined by '~'. A non-null reply is parsed into File_Folder
 * items and passed through Sort's Tersten_Sirala_FileFolder; a null reply gives an empty list.
 * onPostExecute only hides the progress indicator.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaVersiyonlari;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.View;

import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.ConvertTypes;
import com.miralix.android.divvydrive.Utils.Sort;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;

public class DosyaVersiyonlariTask extends AsyncTask<String, Void, ArrayList<File_Folder>> {

    /**
     * Holds the list returned as the task result. It is reset on every run.
     */
    private ArrayList<File_Folder> Viewed = new ArrayList<>();
    private Activity activity;
    private CircularProgress cp = null;
    /**
     * Static, so the most recently constructed task overwrites it for all instances, and it can
     * still be read after the task ends.
     */
    public static File_Folder clickedFile;

    public interface DosyaVersiyonlariListener {
        void onSuccess( ArrayList<File_Folder> fileListFromResult);
        void onItemClick(int position);
        void onDetailButtonItemClick(View view, int position);
    }

    public DosyaVersiyonlariTask(Activity activity,File_Folder clickedFile) {
        this.activity = activity;
        DosyaVersiyonlariTask.clickedFile = clickedFile;
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the request, so the title changes right away.
        MainActivity.setToolbar(clickedFile.getAdi());
        cp = new CircularProgress(activity);
        cp.ShowCircularProgress();
    }

    @Override
    protected ArrayList<File_Folder> doInBackground(String... strings) {

        String paramsForDosyaVersiyonlari = Ticket.getInstance(activity).getWholeTicket() + "~" +
                clickedFile.getId();

        String response = WebRequest.getInstance().makeWebServiceCall(
                ServiceUrls.getInstance().getDosyaninVersiyonlariniGetir(),
                paramsForDosyaVersiyonlari);
        // Starts out empty, so a null reply returns an empty list.
        Viewed = new ArrayList<>();

        if (response != null) {

            // The parsed versions are then put into the order given by Sort before being returned.
            Viewed = ConvertTypes.getInstance().ParseJsonDosyaVersiyonu(response);

            Viewed = Sort.getInstance().Tersten_Sirala_FileFolder(Viewed);
        }


        return Viewed;
    }

    @Override
    protected void onPostExecute(ArrayList<File_Folder> result) {
        super.onPostExecute(result);
        cp.DismissCircularProgress();
    }

}
