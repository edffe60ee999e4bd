/*
 * Attaches one local file to a mail being composed. It uploads the file into a folder named for
 * today's date, under "DivvyMail" in the user's private folder, then adds a row for it to the mail
 * form. The constructor reads the ticket in init() and starts a chain of AsyncTasks, each launched
 * from the previous task's onPostExecute on the UI thread: find the private folder, find or create
 * "DivvyMail", find or create the date folder, stream the file, then check it in. The tasks share
 * the outer fields, so init() must run before the first task is built, and one spinner spans the
 * whole chain.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.controller;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.TableLayout;
import android.widget.Toast;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments.NewMailFragment;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailFile;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.SpinnerProgressDialog;
import com.miralix.android.divvydrive.WebRequest;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DivvyMailFileUploadController {
    private Activity activity;
    /**
     * file_name is the name sent with the check-in and shown in the form row, and it is looked up
     * in uploaded_filename_list before any upload starts.
     */
    private String file_name;
    private String whole_ticket = "";
    private NewMailFragment mail_frag;
    private List<String> uploaded_filename_list;
    private SpinnerProgressDialog spd;
    private String das_user_id = "";
    private String user_name = "";
    private File file;
    private TableLayout table_layout;
    private File mediaFile;
    /**
     * Separator placed between the fields of every parameter string sent to the folder services.
     */
    private final String div = "~";
    private String divvy_mail_ref;
    /**
     * Base URL for the two endpoints this class calls directly; "FileUpload" and
     * "FileUploadCheckInReturnGuid" are appended to it.
     */
    private final String route_ip = ServiceUrls.getInstance().getProtocol() +  ServiceUrls.getRouting_ip()+"/DasMobileServices/Service.svc/";

    public DivvyMailFileUploadController(Activity activity, String file_name, File file, NewMailFragment mail_frag,
                                         TableLayout table_layout, String divvy_mail_ref, File mediaFile)
    {
        this.file_name = file_name;
        this.activity = activity;
        // Both files pass through CommonFeaturesController before use; file is the one later
        // streamed and measured, while mediaFile is only stored.
        this.file = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(file);
        this.mail_frag = mail_frag;
        this.table_layout = table_layout;
        this.divvy_mail_ref = divvy_mail_ref;
        this.mediaFile = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(mediaFile);
        // init() must come before GetUserPrivateFolder is created, because that task's constructor
        // copies whole_ticket and das_user_id into its parameter string.
        init();
        new GetUserPrivateFolder().execute()     ;

    }
    /**
     * Posts service_params as a UTF-8 form body and returns the reply body, or "" when the status
     * is neither 200 nor 202 or any exception is thrown. The check-in step uses this method.
     */
    public static String httpServiceCall(String url_service, String service_params)
    {
        HttpURLConnection con;
        DataOutputStream os = null;

        String response = "";
        try {
            //Create connection
            byte[] postDataBytes = service_params.getBytes(Charset.forName("UTF-8"));

            int postDataLength = postDataBytes.length;

            URL url = new URL(url_service);
            con = (HttpURLConnection) url.openConnection();
            con.setInstanceFollowRedirects( false );
            // 60004 ms, just over a minute, applies to both connecting and reading.
            con.setReadTimeout(60004);
            con.setConnectTimeout(60004);
            con.setRequestMethod("POST");
            con.setDoInput( true );
            con.setDoOutput(true);
            con.setRequestProperty( "Content-Type", "application/x-www-form-urlencoded");
            con.setRequestProperty( "charset", "utf-8");
            con.setRequestProperty( "Content-Length", Integer.toString( postDataLength ));
            con.setUseCaches( false );
            con.setChunkedStreamingMode(1024);
            con.setRequestProperty("Connection", "Keep-Alive");
            os = new DataOutputStream(con.getOutputStream());
            // The body is written only when CommonFeaturesController reports an authorized
            // session; otherwise the request is sent with no body.
            if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                os.write(postDataBytes);
            }
            int responseCode = con.getResponseCode();
            if(responseCode == HttpURLConnection.HTTP_OK || responseCode ==  HttpURLConnection.HTTP_ACCEPTED) {
                System.out.println("Server returned HTTP " + con.getResponseCode() + " " + con.getResponseMessage());
                BufferedReader inStream = new BufferedReader(new InputStreamReader(con.getInputStream()));

                String inputline;
                // readLine drops line terminators, so a multi-line reply is joined into one string
                // with no separators.
                while ((inputline = inStream.readLine()) != null) {
                    response += inputline;
                }
            }
        }
        catch (Exception e)
        {


        }
        finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {

                }
            }
        }

        return  response;
    }
    /**
     * Asks the service for the user's private folder and passes its numeric ID to CheckFolderCall
     * as the parent under which "DivvyMail" is searched.
     */
    public class GetUserPrivateFolder extends AsyncTask<String, Void, String>
    {
        private String service_params;
        private String id = "";

        public GetUserPrivateFolder()
        {
            // The parameters are fixed when the task is created, using the ticket and user ID that
            // init() already loaded.
            service_params = whole_ticket + div + das_user_id;
        }
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

            spd.showDialog(activity.getString(R.string.file_upload_message));
        }
        @Override
        protected String doInBackground(String... params) {
            WebRequest wr = WebRequest.getInstance();
            ServiceUrls service_url = ServiceUrls.getInstance();

            String  ozel_klasorunu_getir_service_url =service_url.getOzelKlasoruGetir();

            String response = wr.makeWebServiceCall(ozel_klasorunu_getir_service_url, service_params);
            JSONObject obj = null;
            try {
                obj = new JSONObject(response);
                // A reply that is not JSON or has no integer "ID" leaves id as "", which ends the
                // chain in onPostExecute.
                id = String.valueOf(obj.getInt("ID"));

            } catch (JSONException e) {

            }
            return id;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            // Tests the field id rather than result; both hold the same value here.
            if(!id.equals(""))
            {
                new CheckFolderCall("DivvyMail", id).execute();

            }
            else
            {
                spd.hideDialog();
            }
        }
    }
    /**
     * Lists the child folders of parent_id filtered by search_folder_name, then picks the next
     * step. If nothing came back, the folder is created. If "DivvyMail" came back, the search
     * repeats for today's date inside it. If the date folder came back, the upload starts.
     */
    public class CheckFolderCall extends AsyncTask<String, Void, String>
    {
        private String service_params;
        private String search_folder_name;

        private String parent_id;
        private JSONArray folders;
        public CheckFolderCall(String search_folder_name,String parent_id)
        {

            this.search_folder_name = search_folder_name;
            this.parent_id = parent_id;
            service_params =  whole_ticket + div + das_user_id + div + parent_id + div + search_folder_name ;
        }
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            WebRequest wr = WebRequest.getInstance();
            ServiceUrls service_url = ServiceUrls.getInstance();

            String  alt_klasor_sema_getirFiltreli = service_url.getAltKlasorSemasiniYetkilereGoreGetirFiltreli();

            String response = wr.makeWebServiceCall(alt_klasor_sema_getirFiltreli, service_params);
            JSONObject obj = null;
            try {
                obj = new JSONObject(response);
                // folders stays null when the reply is not JSON or has no "KlasorSema" array;
                // onPostExecute then hides the spinner and stops.
                folders =        obj.getJSONArray("KlasorSema");
            } catch (JSONException e) {

            }
            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            if(folders != null) {
                if (folders.length() == 0) {
                    // Missing folder: create "DivvyMail" first, then the dated subfolder
                    if (search_folder_name.equals("DivvyMail")) {
                        new CreateFolderCall(parent_id, "DivvyMail").execute();
                    } else if (search_folder_name.equals(getCurrentDate())) {
                        new CreateFolderCall(parent_id, getCurrentDate()).execute();
                    }

                } else {
                    String foldername = "";
                    String parent_id_temp = "";


                    // Each pass overwrites foldername and parent_id_temp, so only the last entry
                    // decides; with two entries, the second one's name and ID are used. An entry
                    // that fails to parse keeps the previous values.
                    for (int i = 0; i < folders.length(); i++)

                    {
                        JSONObject folder = null;
                        try {

                            folder = folders.getJSONObject(i);

                            parent_id_temp = String.valueOf(folder.getInt("ID"));
                            foldername = folder.getString("KlasorAdi");

                        } catch (JSONException e) {

                        }
                    }
                    // Example: the search under the private folder returns "DivvyMail" with ID 42,
                    // so today's date is searched under 42; when that returns the date folder, its
                    // ID becomes the upload target.
                    if (foldername.equals("DivvyMail")) {
                        new CheckFolderCall(getCurrentDate(), parent_id_temp).execute();
                    } else if (foldername.equals(getCurrentDate())) {
                        // The duplicate check uses uploaded_filename_list, which init() creates
                        // empty.
                        if (uploaded_filename_list.contains(file_name)) {
                            spd.hideDialog();
                            showToastMessage(activity.getString(R.string.file_already_added));
                        } else {
                            new Call_Upload_File(parent_id_temp).execute();
                        }
                    }
                }
            }
            else
            {
                spd.hideDialog();
            }
        }
    }
    /**
     * Creates new_folder_name under parent_id and continues the chain: after "DivvyMail" it
     * creates today's date folder inside it, and after the date folder it starts the upload.
     */
    public class CreateFolderCall extends AsyncTask<String, Void, String>
    {
        private String service_params;
        private String new_folder_name;
        private String created_folder_id = "";
        public CreateFolderCall(String parent_id,String new_folder_name)
        {

            this.new_folder_name = new_folder_name;
            // Unlike the other folder calls, this one sends the schema parameter where the others
            // send the user ID.
            service_params = whole_ticket  + div + CommonFeaturesController.getSchema_param() + div + parent_id + div + new_folder_name;


        }
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            WebRequest wr = WebRequest.getInstance();
            ServiceUrls service_url = ServiceUrls.getInstance();

            String alt_klasor_ekle_url = service_url.getAltKlasorEkle_url();

            // The raw reply body is taken as the new folder's ID without parsing, and that string
            // becomes the parent of the next folder or the upload target.
            created_folder_id = wr.makeWebServiceCall(alt_klasor_ekle_url, service_params);
            return created_folder_id;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            if (new_folder_name.equals("DivvyMail")) {
                new CreateFolderCall(created_folder_id, getCurrentDate()).execute();
            }
            else if (new_folder_name.equals(getCurrentDate()))
            {
                if (uploaded_filename_list.contains(file_name))
                {
                    spd.hideDialog();
                    showToastMessage(activity.getString(R.string.file_already_added));
                }
                 else
                {
                    new Call_Upload_File(created_folder_id).execute();
                }
            }
            else
            {
                // Any folder name other than the two expected ones ends the chain here.
                spd.hideDialog();

            }
        }
    }
    /**
     * Streams the raw bytes of file to the FileUpload endpoint and reads a "FileUploadResult"
     * value from the JSON reply. When a value comes back, it passes the prepared check-in
     * parameters to Call_Upload_File_CheckIn.
     */
    public class Call_Upload_File extends AsyncTask<String, Void, String>
    {
        private String checkin_upload_params = "";
        private String parent_folder_id;
        private String checkInNumber = "";
        public Call_Upload_File(String parent_folder_id)
        {
            this.parent_folder_id = parent_folder_id;

        }
        @Override
        protected void onPreExecute() {

            super.onPreExecute();

        }
        @Override
        protected String doInBackground(String... params) {
            HttpURLConnection con;
            DataOutputStream os  = null;
            String response = "";
            FileInputStream fileInputStream = null;
            DataInputStream inputStream = null;
            try {

                URL url = new URL(route_ip+"FileUpload");
                con = (HttpURLConnection) url.openConnection();
                con.setInstanceFollowRedirects( false );
                // 600000 ms, ten minutes, for both connect and read, ten times the limit used in
                // httpServiceCall.
                con.setReadTimeout(10000 * 60);
                con.setConnectTimeout(10000 * 60);
                con.setRequestMethod("POST");
                con.setDoInput( true );
                con.setDoOutput(true);
                con.setUseCaches( false );
                con.setChunkedStreamingMode(1024);
                con.setRequestProperty("Connection", "Keep-Alive");
                os = new DataOutputStream(con.getOutputStream());
                fileInputStream = new FileInputStream( file );
                inputStream = new DataInputStream(fileInputStream);

                // The file is sent in 1024-byte pieces, matching the chunked streaming size, and
                // each piece is flushed as soon as it is written.
                byte[] buffer = new byte[1024];
                int bytesReaded;
                // Bytes are sent only when the ticket reports an authorized session; otherwise the
                // request carries an empty body.
                if (Ticket.getInstance(activity).isAuthorized()) {
                    while ((bytesReaded = inputStream.read(buffer, 0, 1024)) != -1) {
                        os.write(buffer, 0, bytesReaded);
                        os.flush();
                    }
                }

                int responseCode = con.getResponseCode();
                if(responseCode == HttpURLConnection.HTTP_OK || responseCode ==  HttpURLConnection.HTTP_ACCEPTED) {
                    BufferedReader inStream = new BufferedReader(new InputStreamReader(con.getInputStream()));

                    String inputline;
                    while ((inputline = inStream.readLine()) != null) {
                        response += inputline;
                    }
                }


                con.disconnect();
            }
            catch (Exception e)
            {


            }
            finally {
                // Closing in finally releases the output stream and the file handle even when the
                // request throws.
                if(os != null)
                {

                    try {
                        os.close();
                    } catch (IOException e)
                    {


                    }
                }
                if(inputStream != null)
                {
                    try {
                        inputStream.close();
                    } catch (IOException e)
                    {


                    }
                }
                if(fileInputStream != null)
                {
                    try {
                        fileInputStream.close();
                    } catch (IOException e)
                    {


                    }
                }

            }
            // Runs after the streams are closed; if the upload failed, response is "", the JSON
            // parse throws and checkInNumber stays empty.
            JSONObject obj = null;
            try {
                obj = new JSONObject(response);
                checkInNumber = obj.get("FileUploadResult").toString();

                // The check-in parameters combine the target folder ID, the ticket, the file name
                // and the upload result.
                checkin_upload_params = CommonFeaturesController.getCommonFeaturesInstance().getUploadedCheckInParams(activity, parent_folder_id, whole_ticket, file_name, checkInNumber);

            } catch (JSONException e) {

            }


            return "";


        }

        @Override
        protected void onPostExecute(String result) {

            // An empty checkInNumber means the upload or its reply failed, so the user is told and
            // the spinner is hidden.
            if (checkInNumber.length() > 0)
            {

                new Call_Upload_File_CheckIn(checkin_upload_params).execute();

            } else
            {
                showToastMessage(activity.getString(R.string.file_not_uploaded));
                spd.hideDialog();

            }


        }
    }
    /**
     * Posts the prepared parameters to FileUploadCheckInReturnGuid through httpServiceCall and, on
     * success, records the file in the mail under the returned GUID.
     */
    public class Call_Upload_File_CheckIn extends AsyncTask<String, Void, String>
    {
        private String checkin_upload_params;
        private String check_number;

        public Call_Upload_File_CheckIn(String checkin_upload_params)
        {

            this.checkin_upload_params = checkin_upload_params;


        }

        @Override
        protected String doInBackground(String... params) {
            String response = "";
            JSONObject obj = null;
            try {

                response = httpServiceCall(route_ip + "FileUploadCheckInReturnGuid", checkin_upload_params);
                obj = new JSONObject(response);
                // check_number stays null when the reply is empty, is not JSON, or lacks the
                // result key.
                check_number = obj.getString("FileUploadCheckInReturnGuidResult");

            } catch (JSONException e) {

            }

            return response;
        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);
            if (check_number != null && !check_number.equals("00000000-0000-0000-0000-000000000000")) {
                spd.hideDialog();
                showToastMessage(activity.getString(R.string.file_uploaded));
                // The returned GUID becomes the file's metadata reference in both the mail record
                // and the form row.
                setDivvyMailFile(check_number);

            } else {
                spd.hideDialog();
                showToastMessage(activity.getString(R.string.file_not_uploaded));
            }
        }
    }


    /**
     * Formats the day, month and four-digit year joined by hyphens, in the device's default time
     * zone. This string is both the name given to the dated folder and the name searched for.
     */
    public String getCurrentDate()
    {
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String currentDateandTime = sdf.format(new Date());
        return currentDateandTime;
    }
    public UUID getRandomGUID()
    {
        UUID uuid = UUID.randomUUID();

        return uuid;
    }
    /**
     * Divides by 1024 at each step and returns the largest unit whose value is strictly above 1,
     * with two decimals. Example: 1536 bytes gives 1.5 KB, returned as "1.50 KB". Exactly 1024
     * bytes gives 1.0 KB, which is not above 1, so the result is "1024.00 Bytes".
     */
    public String getReadableFileSize(long file_size)
    {
        double file_size_temp = file_size;
        double file_size_temp_kilobyte = (file_size_temp / 1024);
        double file_size_temp_megabyte = (file_size_temp_kilobyte / 1024);
        double file_size_temp_gigabyte = (file_size_temp_megabyte / 1024);
        double file_size_temp_terabyte = (file_size_temp_gigabyte / 1024);
        DecimalFormat decimal_format = new DecimalFormat("0.00");
        if (file_size_temp_terabyte > 1) {
            return decimal_format.format(file_size_temp_terabyte).concat(" TB");
        }
        if (file_size_temp_gigabyte > 1) {
            return decimal_format.format(file_size_temp_gigabyte).concat(" GB");
        }
        if (file_size_temp_megabyte > 1) {
            return decimal_format.format(file_size_temp_megabyte).concat(" MB");
        }
        if (file_size_temp_kilobyte > 1) {
            return decimal_format.format(file_size_temp_kilobyte).concat(" KB");
        }
        return decimal_format.format(file_size_temp).concat(" Bytes");

    }
    /**
     * Loads the logged-in user's name, ID and whole ticket, creates the spinner and starts an
     * empty list of uploaded names.
     */
    public void init()
    {

        user_name = Ticket.getInstance(activity).getKullaniciAdi();
        das_user_id = Ticket.getInstance(activity).getKullaniciId();
        whole_ticket = Ticket.getInstance(activity).getWholeTicket();
        spd = new SpinnerProgressDialog(activity);
        uploaded_filename_list = new ArrayList<>();



    }
    /**
     * Builds a DivvyMailFile record for the checked-in file under a new random ID, adds it to the
     * mail's files and shows its row in the form.
     */
    public void  setDivvyMailFile(String metadata_ref)
    {

        DivvyMailFile divvy_mail_file = new DivvyMailFile();
        divvy_mail_file.setId(String.valueOf(getRandomGUID()));
        divvy_mail_file.setDivvy_mail_ref(divvy_mail_ref);
        divvy_mail_file.setFile_metadata_ref(metadata_ref);
        divvy_mail_file.setFile_name(file_name);

        try
        {

            // The size fields are set only for an authorized session, and any exception while
            // reading the size is ignored, so the record may be added without a size.
            if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
            {
                divvy_mail_file.setFile_size(getReadableFileSize(file.length()));
                divvy_mail_file.setAbsolute_file_size(file.length());
            }
        }
        catch (Exception e)
        {

        }

        // divvy_mail_files is a static list on NewMailFragment, so this record is visible to every
        // reader of that list.
        NewMailFragment.divvy_mail_files.add(divvy_mail_file);
        mail_frag.AddTableRow(table_layout, file_name, metadata_ref);


    }

    /**
     * Shows a short toast centered on screen, built from the application context.
     */
    public void showToastMessage(String message)
    {
        Toast toast = Toast.makeText(activity.getApplicationContext(),
                message, Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
