/*
 * Lists a mail's attached files and downloads one when its row's icon is tapped, then opens it. A
 * tap goes to checkFileAvilabilityThenOpen, which opens a local copy if one of the expected length
 * exists and otherwise starts a DownloadFileService task. That task posts a "~"-joined request to
 * the download URL and streams the reply into the download folder while UpdateProgress drives one
 * shared progress dialog. On success it opens the file through OpenFileContent; on failure it
 * shows an error toast. The adapter, the task and the dialog's cancel button share download_file,
 * urlConnection and is_canceled, so these fields hold the state of a single download.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailFile;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.Functions;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.List;

public class MailDownloadFileAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private Activity activity;
    private List<DivvyMailFile> divvy_mail_file_list;



    private TextView pb_text, cancel_download, upload_message;
    private ProgressBar pb;
    /**
     * Last progress percent. UpdateProgress sets it on the caller's thread, and the Runnable
     * posted to the main thread reads it. It is cut to an int, so 99.9 shows as 99.
     */
    private int upload_progress_value=1;
    /**
     * Set by the dialog's cancel button and polled by doInBackground after the response code and
     * between buffer reads. onPreExecute clears it for each new download.
     */
    private boolean is_canceled;
    /**
     * Either the local copy being opened or the output file of the current download. Each task
     * clears it at the start, so a cancel that comes before the output file is chosen deletes
     * nothing.
     */
    private File download_file;
    private Dialog progress_dialog;
    private DownloadFileService download_file_service;
    private Handler handler;
    /**
     * Connection of the running task, kept here so the cancel button can disconnect it from the
     * main thread while the task waits on the network.
     */
    private HttpURLConnection urlConnection;

    /**
     * The Handler is created on the calling thread, which must be the main thread for
     * UpdateProgress's posts to reach the views. The one progress dialog is built here and reused
     * by every download.
     */
    public MailDownloadFileAdapter(Activity act, List<DivvyMailFile> divvy_mail_file_list){
        layoutInflater=(LayoutInflater)act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity=act;
        this.divvy_mail_file_list=divvy_mail_file_list;
         handler=new Handler();
        setProgressDialog();


    }

    @Override
    public int getCount() {
        return divvy_mail_file_list.size();
    }

    @Override
    public Object getItem(int position) { return divvy_mail_file_list.get(position); }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row=layoutInflater.inflate(R.layout.mail_file_row,null);
        TextView file_name=(TextView) row.findViewById(R.id.file_name_tv);
        TextView size=(TextView) row.findViewById(R.id.size_tv);
        ImageView download=(ImageView) row.findViewById(R.id.download_iv);
        // Final so the click listener keeps the item for this row's position.
        final DivvyMailFile divvy_mail_file= divvy_mail_file_list.get(position);
        file_name.setText(divvy_mail_file.getFile_name());
        size.setText(divvy_mail_file.getFile_size());


        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkFileAvilabilityThenOpen(divvy_mail_file);
            }
        });



        return row;
    }

    /**
     * Called once from the constructor. It fills pb, pb_text, cancel_download and upload_message,
     * which UpdateProgress later writes to. Because the dialog is not cancelable, the cancel text
     * is the only way to close it while a download runs.
     */
    public void setProgressDialog(){
        progress_dialog=new Dialog(activity);
        progress_dialog.setCancelable(false);
        progress_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progress_dialog.setContentView(R.layout.upload_progress_layout);
        WindowManager.LayoutParams wmlp = progress_dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
        pb=(ProgressBar) progress_dialog.findViewById(R.id.upload_progress_id);
        pb_text=(TextView)progress_dialog.findViewById(R.id.progress_tv);
        cancel_download=(TextView)progress_dialog.findViewById(R.id.cancel_upload_tv);
        upload_message=(TextView)progress_dialog.findViewById(R.id.upload_message_id);
        cancel_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The connection is closed before the task is cancelled, so a read that is blocked
                // in doInBackground ends with an exception instead of waiting for the timeout.
                if(urlConnection!=null) {
                    urlConnection.disconnect();
                }
                // The dialog is shown only from onPreExecute, after checkFileAvilabilityThenOpen
                // has assigned download_file_service, so the task is set whenever this button can
                // be tapped.
                download_file_service.cancel(true);
                DeleteDownloadFile();
                is_canceled=true;
                progress_dialog.dismiss();
            }
        });
    }

    /**
     * Returns early when no file has been chosen yet. Otherwise it passes the file through
     * setFilePermissionFromFile, stores the result back and deletes it only if that result is
     * non-null.
     */
    public void DeleteDownloadFile(){
        if (download_file==null){
            return;
        }
        download_file= CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(download_file);
        if (download_file!=null){
            download_file.delete();
        }
    }


    /**
     * Uses the same permission pass before handing the file to Functions.openFile. An
     * ActivityNotFoundException, thrown when no activity can handle the request, is swallowed, so
     * the user sees nothing.
     */
    public void OpenFileContent(){
        try {

            download_file=CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(download_file);
            if (download_file!=null){
                Functions.getInstance(activity).openFile(download_file);
            }


        }catch (ActivityNotFoundException ignored){
        }
    }



    /**
     * Each instance runs one download, since an AsyncTask executes only once. The file comes
     * through the constructor, not the execute arguments. doInBackground returns "" on success or
     * cancel and null on failure. After cancel(true), AsyncTask calls onCancelled instead of
     * onPostExecute.
     */
    public class DownloadFileService extends AsyncTask<String,Void,String>{
        private DivvyMailFile divvy_mail_file;
        private String whole_ticket;
        private String das_user_id;
        private final String div = "~";
        private String user_name,full_name;

        /**
         * Session values are read on the calling thread. If the ticket is not authorized or a
         * lookup throws, user_name and full_name stay null, and string concatenation then puts the
         * text "null" in their places in the request body.
         */
        public DownloadFileService(DivvyMailFile divvy_mail_file) {
            try {
                whole_ticket = Ticket.getInstance(activity).getWholeTicket();
                das_user_id = Ticket.getInstance(activity).getKullaniciId();

                if (Ticket.getInstance(activity).isAuthorized()) {
                    SharedPreferences sharedPref = activity.getSharedPreferences("UsrBilgileri", Context.MODE_PRIVATE);
                    user_name = sharedPref.getString("Usradi", "");
                    full_name = sharedPref.getString("AdiSoyadi", "");



                }


            }catch (Exception ignored) {


            }


            this.divvy_mail_file = divvy_mail_file;
        }

        /**
         * Runs on the main thread before the background work. It shows the shared dialog, clears
         * the cancel flag and the previous file, and resets the bar to 0.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress_dialog.show();
            is_canceled=false;
            download_file=null;
            UpdateProgress(0);
        }

        @Override
        protected String doInBackground(String... strings) {
            // The body is nine fields joined by "~" in a fixed order: ticket, metadata reference,
            // user name, full name, user id, IP, MAC address, device name and file name. Any "~"
            // inside a value adds another separator.
            String postParameter=whole_ticket + div +
                    divvy_mail_file.getFile_metadata_ref() + div +
                    user_name + div + full_name + div + das_user_id + div +
                    CommonFeaturesController.getCommonFeaturesInstance().getPhoneIP() + div +
                    CommonFeaturesController.getCommonFeaturesInstance().getMacAddress() + div +
                    CommonFeaturesController.getCommonFeaturesInstance().getDeviceName() + div +
                    divvy_mail_file.getFile_name();
            FileOutputStream fos=null;
            boolean completed=false;
            DataOutputStream request_data=null;
            DataInputStream file_input_data =null;
            try {
                // Content-Length counts UTF-8 bytes, not characters. For example, a file name with
                // "ü" adds two bytes for that one character.
                byte[] data1 = postParameter.getBytes(Charset.forName("UTF-8"));
                int postDataLength = data1.length;
                URL url = new URL(ServiceUrls.getInstance().getDownloadFile_url());
                urlConnection = (HttpURLConnection) url.openConnection();
                // Redirects are not followed, so a 3xx reply fails the HTTP_OK check and ends as a
                // failure.
                urlConnection.setInstanceFollowRedirects(false);
                // Both timeouts are just over 60 seconds. A stalled read ends in the caught
                // exception, and whatever was written so far is then deleted.
                urlConnection.setReadTimeout(60000 + 4);
                urlConnection.setConnectTimeout(60000 + 4);
                urlConnection.setRequestMethod("POST");
                urlConnection.setDoInput(true);
                urlConnection.setDoOutput(true);
                urlConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                urlConnection.setRequestProperty("charset", "utf-8");
                urlConnection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                urlConnection.setUseCaches(false);
                urlConnection.setChunkedStreamingMode(1024);
                urlConnection.setRequestProperty("Connection", "Keep-Alive");
                // Opening the output stream connects. A failure here or in any later step falls to
                // the catch and leaves completed false.
                request_data = new DataOutputStream(urlConnection.getOutputStream());



                // The body is written only when the controller reports authorized; otherwise the
                // POST is sent with no body.
                if(CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()){
                    request_data.write(data1);
                }


                //input stream
                int internet_response_code=urlConnection.getResponseCode();

                // getResponseCode sends the request and waits for the reply. Checking the flag
                // afterwards lets a cancel made during that wait return before any output file is
                // created.
                if (is_canceled){
                    return "";
                }
                if(internet_response_code== HttpURLConnection.HTTP_OK) {

                    //output stream
                    download_file=new File(getCurrentFile(divvy_mail_file).getPath());
                    // download_file is set before any bytes arrive, so any later failure lets
                    // DeleteDownloadFile remove what was written.
                    file_input_data = new DataInputStream(urlConnection.getInputStream());
                    // The stream opens in overwrite mode, so a partial file left earlier is replaced.
                    fos=new FileOutputStream(CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(download_file), false);
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    double total=0;
                    // Progress is bytes received divided by the size listed for the file. For
                    // example, 512 KB of 2048 KB gives 25. If more bytes arrive than listed, the
                    // value goes above 100.
                    double absolute_file_size=divvy_mail_file.getAbsolute_file_size();
                    if (Ticket.getInstance(activity).isAuthorized()) {
                        // read returns -1 at the end of the stream. The loop stops on -1 or 0, and
                        // parsing its string form gives the same int.
                        while((bufferLength = Integer.parseInt("" +file_input_data.read(buffer))) >0 ){

                            // On cancel, all three streams are closed here and "" is returned. The
                            // finally block then closes request_data and file_input_data again,
                            // and any IOException from that is ignored.
                            if (is_canceled){
                                cancel(true);

                                try {
                                    request_data.close();
                                } catch (IOException ignored) {

                                }

                                try {
                                    file_input_data.close();
                                } catch (IOException ignored) {

                                }

                                try {
                                    fos.flush();
                                    fos.close();
                                } catch (IOException ignored) {

                                }

                                return "";
                            }

                            // total is a double, so the percent keeps its fraction until
                            // UpdateProgress truncates it.
                            total +=bufferLength;
                            fos.write(buffer, 0, bufferLength);
                            UpdateProgress((total/absolute_file_size)*100);
                        }
                    }

                    //finish

                    urlConnection.disconnect();
                    // Set only after the read loop ends normally. If the ticket is not authorized,
                    // the loop is skipped, so the empty file created by the overwrite stream still
                    // counts as done and is opened.
                    completed=true;

                }

            }catch (Exception ignored){ }
            finally {

                if(request_data!=null) {
                    try {
                        request_data.close();
                    } catch (IOException ignored) {

                    }
                }

                if(file_input_data!=null) {
                    try {
                        file_input_data.close();
                    } catch (IOException ignored) {

                    }
                }


            }

            // fos is flushed and closed after both network streams, before the partial file is
            // deleted or the finished file is opened.
            if(fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException ignored) {

                }
            }

            // A failure deletes the partial file and returns null, which onPostExecute turns into
            // the error toast.
            if(!completed){
                DeleteDownloadFile();
                return null;
            }

            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                // This 300 ms sleep runs on the main thread before the file is opened or the toast
                // is shown.
                Thread.sleep(300);
            } catch (InterruptedException ignored) {
            }

            if (s != null) {
                OpenFileContent();
            } else {
                Toast.makeText(activity, activity.getString(R.string.service_error_message), Toast.LENGTH_SHORT).show();
            }
            // hide rather than dismiss keeps the dialog built, and the next task's onPreExecute
            // shows it again.
            progress_dialog.hide();
        }
    }

    /**
     * Called from onPreExecute on the main thread and from doInBackground once per buffer. Each
     * call starts a new thread that posts one Runnable to the main Handler and then sleeps 5
     * seconds; the sleep comes after the post. A 1 MB file therefore starts about 1024 threads.
     * The Runnable reads the shared field when it runs, so it may show a later value than the one
     * passed in.
     */
    public void UpdateProgress(double progress){

        upload_progress_value=(int)progress;
        Thread update = new Thread(new Runnable() {
            public void run() {
                //do this in thread
                handler.post(new Runnable() {
                    public void run() {
                        // Only exactly 100 dims and disables the cancel text and switches to the
                        // processing message. Any other value re-enables it only if it was
                        // disabled, which restores the dialog for the next download.
                        if(upload_progress_value==100){
                            upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_processing_alert));
                            cancel_download.setAlpha((float) 0.2);
                            cancel_download.setEnabled(false);

                        }else {
                            if(!cancel_download.isEnabled()){
                                upload_message.setText(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_loading_alert));
                                cancel_download.setAlpha((float) 1.0);
                                cancel_download.setEnabled(true);

                            }
                        }
                        pb.setProgress(upload_progress_value);
                        pb_text.setText("" + upload_progress_value + "%");//here set the position from 0 to max (here the max is 100)
                    }
                });
                try {
                    Thread.sleep(5000); //5000 ms or 5 seconds


                } catch (InterruptedException ignored) {
                }
            }
        });
        update.start();
    }

    /**
     * The file counts as present only if it exists in the download folder and its length equals
     * the listed size. Any exception leaves isExist false, which leads to a download.
     */
    public void checkFileAvilabilityThenOpen(DivvyMailFile divvy_mail_file) {
        boolean isExist = false;
        try {
            File file = new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath(), getLocalFileName(divvy_mail_file));
            isExist = file.exists() && file.length() == divvy_mail_file.getAbsolute_file_size();
        } catch (Exception ignored) {
        }

        // A whole file already on disk is opened straight away and no request is made. A partial
        // file left by an earlier run that was cut off is downloaded again.
        if (isExist) {
            download_file = new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath(), getLocalFileName(divvy_mail_file));
            OpenFileContent();

            // Permissions are set on the local copy after it has been handed to the opener.
            CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(download_file);

        } else {
            // A new task is created for each tap, and the field is replaced, so the cancel button
            // acts on the latest task.
            download_file_service = new DownloadFileService(divvy_mail_file);
            download_file_service.execute();
        }
    }

    /**
     * The folder is created only when it is not a directory and the controller reports authorized.
     * mkdirs results and exceptions are ignored, so a missing folder shows up later as a
     * FileOutputStream error and a failed download.
     */
    public File getCurrentFile(DivvyMailFile divvy_mail_file){
        File downloadPath=new File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath());
        downloadPath= CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(downloadPath);
        try {
            if(!downloadPath.isDirectory() && CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()){
                downloadPath.mkdirs();
            }
        }catch (Exception ignored){
        }
        File output = new File(downloadPath,getLocalFileName(divvy_mail_file));
        return CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(output);
    }

    /**
     * Prefixing the item id gives attachments with equal names different local files when their
     * ids differ, e.g. id 7 and "a.pdf" give "7-a.pdf". getName keeps only the part after the last
     * separator, so id 7 with "x/y.pdf" gives "y.pdf".
     */
    private String getLocalFileName(DivvyMailFile divvy_mail_file){
        return new File(divvy_mail_file.getId()+"-"+divvy_mail_file.getFile_name()).getName();
    }
}
