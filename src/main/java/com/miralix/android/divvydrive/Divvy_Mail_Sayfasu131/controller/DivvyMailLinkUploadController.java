/*
 * Creates one upload link for each recipient address of a mail being composed. The constructor
 * splits the address string and loads the ticket. Each CreateLink task registers a link for one
 * address on the service and builds a DivvyMailUpload record from the reply. It then starts the
 * task for the next address from onPostExecute, so links are created one at a time in list order.
 * All tasks share the address list and the spinner passed in by the caller.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.controller;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.miralix.android.divvydrive.DivvyMail.ui.NewMailFragment;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailUpload;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.SpinnerProgressDialog;
import com.miralix.android.divvydrive.WebRequest;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class DivvyMailLinkUploadController {
    private Activity activity ;
    private JSONObject divvydrive_param;
    private long upload_share_duration;
    private String category;
    private List<String> email_list;
    /**
     * Cached list size, used to detect the last address.
     */
    private int email_list_size;
    private String divvy_mail_ref;
    private SpinnerProgressDialog spd;
    private String whole_ticket = "";
    private final String div = "~";
    private NewMailFragment mail_frag;

    /**
     * init() fills whole_ticket and divvydrive_param from the logged-in user's ticket.
     */
    public DivvyMailLinkUploadController(Activity activity,NewMailFragment mail_frag, long upload_share_duration, String category, String emails, String divvy_mail_ref, SpinnerProgressDialog spd)
    {
    this.activity = activity;
    this.mail_frag = mail_frag;
    this.upload_share_duration = upload_share_duration;
    this.category = category;
    this.divvy_mail_ref = divvy_mail_ref;
    this.spd = spd;
    email_list = getEmailList(emails);
    email_list_size = email_list.size();
    init();
    }
    public List<String> getEmailList(String emails)
    {

        emails = emails.replaceAll( "\\s+", "");

        return Arrays.asList(emails.split(";"));
    }
    public UUID getRandomGUID()
    {
        UUID uuid = UUID.randomUUID();

        return uuid;
    }
    public void init()
    {
        this.whole_ticket = Ticket.getInstance(activity).getWholeTicket();
        this.divvydrive_param = Ticket.getInstance(activity).getMyDivvyDriveParam();
    }
    /**
     * Registers one upload link for the address at mail_index and then starts the task for the
     * following address.
     */
    public class CreateLink extends AsyncTask<String, Void, String>
    {
        private String upload_link_id;
        private int mail_index;

        private String upload_link;
        public CreateLink(int mail_index)
        {
            this.mail_index = mail_index;

        }
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spd.showDialog(activity.getString(R.string.dowload_links_created));
            // The ID is created on the UI thread before doInBackground runs; it is sent both
            // inside the link URL and as a parameter of its own.
            upload_link_id = String.valueOf(getRandomGUID());
        }
        @Override
        protected String doInBackground(String... params) {

            // Parameters: ticket, divvy param, share duration, category, link id, link
            ServiceUrls service_urls_instance = ServiceUrls.getInstance();
            String dosyaYuklemeLinkiKaydetUrl = service_urls_instance.getDosyaYuklemeLinkiKaydet();
            String protocol = ServiceUrls.getInstance().getProtocol();
            // The link is built from the protocol, the routing address, "/app/", the app's
            // language string, "/App/DivvyMailResponse/" and the link ID.
            upload_link = protocol + ServiceUrls.getRouting_ip()
                    + "/app/" + activity.getString(R.string.language) + "/App/DivvyMailResponse/"
                    + upload_link_id;
            // divvydrive_param is a JSONObject, so its JSON text is what goes into this joined
            // parameter string.
            String service_param = whole_ticket + div + divvydrive_param + div + upload_share_duration
                    + div +  category  +  div +  upload_link_id + div + upload_link;

            WebRequest wr_obj = WebRequest.getInstance();
            String return_message = wr_obj.makeWebServiceCall(dosyaYuklemeLinkiKaydetUrl, service_param);

            // Runs on the background thread; the service reply is passed as the uploaded flag, and
            // the link ID rather than the full URL is passed as the link.
            setDivvyMailUpload(return_message, upload_link_id, email_list.get(mail_index));
            return "";
        }
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The chain stops at the first empty address, for example from a trailing ";". The
            // spinner shown in onPreExecute is hidden here and shown again by the next link.
            spd.hideDialog();
            // Example with three addresses: index 0 advances to 1 and starts a task, 1 advances to
            // 2, and at index 2, which equals the size minus one, no further task starts.
            if(mail_index != email_list_size - 1)
            {
            mail_index++;
                if(!(email_list.get(mail_index).equals("")))
                {
                    new CreateLink(mail_index).execute();
                }
            }


        }
    }
    /**
     * Fills a DivvyMailUpload with a fresh random ID, the mail reference, the target address, the
     * given link and the service reply stored as is_uploaded.
     */
    public void setDivvyMailUpload(String is_uploaded, String upload_link, String email)
    {
        DivvyMailUpload divvy_mail_upload = new DivvyMailUpload();
        divvy_mail_upload.setId(String.valueOf(getRandomGUID()));
        divvy_mail_upload.setDivvy_mail_ref(divvy_mail_ref);
        divvy_mail_upload.setTarget_email(email);
        divvy_mail_upload.setUploaded_link(upload_link);
        divvy_mail_upload.setIs_uploaded(is_uploaded);

        Log.i("", "");

    }
    public void showToastMessage(String message)
    {
        Toast toast = Toast.makeText(activity.getApplicationContext(),
                message, Toast.LENGTH_SHORT);

        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

}
