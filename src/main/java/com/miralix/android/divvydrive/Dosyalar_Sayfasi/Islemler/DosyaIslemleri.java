/*
 * Provides file actions for the files screen: it classifies an extension as photo, video or audio,
 * renames a file through a dialog and a web service call, opens a local file, and pushes a media
 * viewer fragment. One shared instance, obtained through getInstance, holds the current Activity
 * and a Sneaker built for it. Every dialog, warning and progress indicator is created against that
 * Activity. Renaming goes from the dialog's confirm button into DosyaYenidenAdlandirTask. The task
 * shows a CircularProgress kept in the cp field, posts the tilde-joined parameters off the main
 * thread and reports the outcome in an AlertDialog.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.Islemler;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DillerEnum;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.MedyaView.Fragment_Image_View;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.MedyaView.Fragment_Ses_View;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.MedyaView.Fragment_Video_View;
import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

@SuppressLint("ValidFragment")
public class DosyaIslemleri extends Fragment {

    /**
     * Static single instance handed out by getInstance; it keeps a reference to the last Activity
     * passed in.
     */
    private static DosyaIslemleri instance;
    private Activity activity;
    private Dialog progress_dialog;
    private Dialog yenidenadlandir_dialog;
    private Sneaker sneaker;
    /**
     * Progress indicator of the running rename task; each task replaces it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    private CircularProgress cp;

    @SuppressLint("ValidFragment")
    public DosyaIslemleri(Activity activity) {
        // The Sneaker is built for the same Activity; getInstance rebuilds it whenever the
        // Activity changes, so the two stay paired.
        this.activity = activity;
        this.sneaker = new Sneaker(activity);
    }

    /**
     * Only the first call creates the instance; a different Activity given on a later call
     * replaces the one in use.
     */
    public static DosyaIslemleri getInstance(Activity activity){
        if(instance == null){
            instance = new DosyaIslemleri(activity);
        } else if(instance.activity != activity){
            instance.activity = activity;
            instance.sneaker = new Sneaker(activity);
        }
        return  instance;
    }

    /**
     * Maps a file extension to a media kind label regardless of case: "JPG" gives "Fotoğraf",
     * "MOV" gives "Video", "m4a" gives "Ses", and "pdf" gives "". A null argument throws
     * NullPointerException at toLowerCase.
     */
    public static String getMedyaTuru(String dosyaTuru){
        // Locale.ROOT keeps the lowercasing independent of device language, so "GIF" does not turn
        // into a dotless-i form under a Turkish locale and still matches "gif".
        String DosyaTuru = dosyaTuru.toLowerCase(Locale.ROOT);
        if(DosyaTuru.equals("jpg") || DosyaTuru.equals("jpeg") || DosyaTuru.equals("png") || DosyaTuru.equals("gif") || DosyaTuru.equals("bmp")){
            return "Fotoğraf";
        } else {
            if (DosyaTuru.equals("3gp") || DosyaTuru.equals("mpg") || DosyaTuru.equals("mpeg") || DosyaTuru.equals("mpe") || DosyaTuru.equals("mp4") || DosyaTuru.equals("avi") || DosyaTuru.equals("mov")) {
                return "Video";
            }
            else{
                if(DosyaTuru.equals("mp3") || DosyaTuru.equals("m4a")){
                    return "Ses";
                }
                else{
                    return "";
                }
            }
        }
    }

    /**
     * Opens the rename dialog for clickedFile. Only the base name is editable. The extension split
     * off here is added back when checking ViewedFiles for duplicates, and selectedFolderID is
     * passed along in the service parameters.
     */
    public void DosyaYenidenAdlandir(final ArrayList<File_Folder> ViewedFiles, final String selectedFolderID, final File_Folder clickedFile){

        yenidenadlandir_dialog = new Dialog(activity);

        yenidenadlandir_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        yenidenadlandir_dialog.setContentView(R.layout.dialog_dosyayiyenidenadlandir);
        yenidenadlandir_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams wmlp = yenidenadlandir_dialog.getWindow().getAttributes();
        wmlp.y = 100;
        yenidenadlandir_dialog.getWindow().setAttributes(wmlp);
        yenidenadlandir_dialog.show();
        yenidenadlandir_dialog.getWindow().setGravity(Gravity.CENTER_HORIZONTAL);

        final EditText yeniKlasorAdi = (EditText) yenidenadlandir_dialog.findViewById(R.id.yeniklasoradi);
        // Restricts typed characters with the shared filter from Functions, so the new name cannot
        // contain characters that filter rejects.
        yeniKlasorAdi.setFilters(new InputFilter[]{Functions.getInstance(activity).illegalCharacterFilter});

        SquareImageView thumb = (SquareImageView) yenidenadlandir_dialog.findViewById(R.id.thumbnail);
        Functions.getInstance(activity).setFileImage(thumb, null, clickedFile);

        String adi = clickedFile.getAdi();
        final String finalUzanti;
        // Splits at the last dot only when the first dot is not at index 0. For example,
        // "rapor.final.pdf" gives "rapor.final" and ".pdf". ".gizli" has its dot at 0, so the
        // whole name stays editable and the extension is empty. "notlar" has no dot (-1) and is
        // also kept whole.
        if(clickedFile.getAdi().indexOf(".") > 0){
            adi = clickedFile.getAdi().substring(0, clickedFile.getAdi().lastIndexOf("."));
            finalUzanti = clickedFile.getAdi().substring(clickedFile.getAdi().lastIndexOf("."), clickedFile.getAdi().length());
        }
        else{
            finalUzanti = "";
        }
        yeniKlasorAdi.setText(adi);

        TextView tamam = (TextView) yenidenadlandir_dialog.findViewById(R.id.change_folder_name_tv);
        TextView iptal = (TextView) yenidenadlandir_dialog.findViewById(R.id.cancel_c_folder_name_tv);


        tamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String yeniKlasorAdiText = yeniKlasorAdi.getText().toString();
                // Spaces are stripped before measuring, so a name made only of spaces is rejected
                // with a warning.
                if(yeniKlasorAdiText.replaceAll(" ", "").length() != 0) {
                    // Duplicates are checked on the full name with the original extension; for
                    // example, typing "rapor" for "eski.pdf" checks "rapor.pdf" against the listed
                    // files.
                    if (!Functions.getInstance(activity).klasorAdiVarMi(ViewedFiles, yeniKlasorAdiText + finalUzanti)) {
                        try {
                            // Tilde-separated fields in a fixed order: ticket, user id, drive
                            // parameter, file id, the new base name without extension, folder id,
                            // language constant.
                            String parametreler = Ticket.getInstance(activity).getWholeTicket() + "~" + Ticket.getInstance(activity).getKullaniciId() + "~"
                                    + Ticket.getInstance(activity).getMyDivvyDriveParam() + "~" + clickedFile.getId() + "~" + yeniKlasorAdiText + "~"
                                    + selectedFolderID + "~" + DillerEnum.TR;
                            new DosyaYenidenAdlandirTask(parametreler).execute();
                        } catch (Exception ex) {
                            Log.i("", ex.toString());
                        }
                        // The dialog closes right after the task starts, so the result is reported
                        // later by the task's AlertDialog rather than in this dialog.
                        yenidenadlandir_dialog.dismiss();
                    } else {
                        sneaker.warning(activity.getString(R.string.file_name_available));
                    }
                } else {
                    sneaker.warning(activity.getString(R.string.should_enter_file_name));
                }

            }
        });
        iptal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yenidenadlandir_dialog.dismiss();
            }
        });

    }

    /**
     * Waits 500 ms on the calling thread, asks Functions to open the file, then hides
     * progress_dialog if it exists and is showing. A missing handler app
     * (ActivityNotFoundException) or an interrupted sleep is only logged, and in either case the
     * hide step is skipped.
     */
    public void OpenFileContent(File file){
        try{
            Thread.sleep(500);
            Functions.getInstance(activity).openFile(file);

            if (progress_dialog != null) {
                if (progress_dialog.isShowing()) {
                    progress_dialog.hide();
                }
            }
        }
        catch (ActivityNotFoundException ex){
            Log.i("HATA..........", ex.toString());
        }
        catch (InterruptedException ie) {
            Log.i("HATA..........", ie.toString());
        }
    }

    /**
     * Chooses a viewer by getMedyaTuru and replaces the drawer_layout container with it. The
     * transaction goes on the back stack, so Back returns to the previous screen. Files with any
     * other extension do nothing. The image viewer gets the whole list plus the clicked id in its
     * arguments; the video and audio viewers get only the file.
     */
    public void showMedyaFiles(File_Folder file, ArrayList<File_Folder> file_folderArrayList){
        if(getMedyaTuru(file.getDosyaTuru())  == "Fotoğraf"){
            Fragment_Image_View fragmentM = new Fragment_Image_View(file_folderArrayList);
            Bundle arguments = new Bundle();
            arguments.putString("fileID", file.getId());
            fragmentM.setArguments(arguments);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.drawer_layout, fragmentM, "medyaImageFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        else if(getMedyaTuru(file.getDosyaTuru())  == "Video"){
            String thumbnailyolu = file.getThumbnailYolu();
            // Swaps ".jpg" in the thumbnail path for the file's extension; for example,
            // ".../abc.jpg" with type "mp4" becomes ".../abc.mp4". This changes the passed
            // File_Folder in place, and String.replace swaps every ".jpg" occurrence in the path.
            file.setThumbnailYolu(thumbnailyolu.replace(".jpg", "." + file.getDosyaTuru()));
            Fragment_Video_View fragmentMedyaVO = new Fragment_Video_View(file);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.drawer_layout, fragmentMedyaVO, "medyaVideoFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
        else if(getMedyaTuru(file.getDosyaTuru())  == "Ses"){
            String thumbnailyolu = file.getThumbnailYolu();
            // Same path rewrite as for video; for example, ".../abc.jpg" with type "mp3" becomes
            // ".../abc.mp3".
            file.setThumbnailYolu(thumbnailyolu.replace(".jpg", "." + file.getDosyaTuru()));
            Fragment_Ses_View fragmentMedyaSO = new Fragment_Ses_View(file);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.drawer_layout, fragmentMedyaSO, "medyaSesFragment");
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }
    }

    /**
     * Posts the rename parameters to the rename service. An empty response counts as failure and
     * any other response as success, and each outcome is shown in an AlertDialog with an OK
     * button.
     */
    private class DosyaYenidenAdlandirTask extends AsyncTask<String, Integer, String> {
        private String response, params;
        public DosyaYenidenAdlandirTask(String param){
            params = param;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A new indicator is created on each run and stored in the shared cp field, which
            // onPostExecute dismisses.
            cp = new CircularProgress(activity);
            cp.ShowCircularProgress();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs on the background thread. The parameters come from the constructor, so
            // execute() is called with no arguments and strings is not read.
            response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaAdiDegistir(), params);
            return response;
        }

        @Override
        protected void onPostExecute(String result) {
            cp.DismissCircularProgress();
            // Only emptiness is checked and the response content is not parsed, so any non-empty
            // reply shows the success message.
            if(!response.equals("")) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.rename_file_success_message));
                builder.setPositiveButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog alertDialog = builder.create();
                // The button color is applied in onShow because AlertDialog creates its buttons
                // only when it is shown; getButton would return null before then.
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#" + "4C87F4"));
                    }
                });
                alertDialog.show();
            }
            else{
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.rename_file_error_message));
                builder.setPositiveButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                final AlertDialog alertDialog = builder.create();
                alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow(DialogInterface dialog) {
                        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.parseColor("#" + "4C87F4"));
                    }
                });
                alertDialog.show();
            }
        }
    }


}
