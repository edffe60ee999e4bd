/*
 * Registers a download link with the service for each file in a list, one request at a time, and
 * then has the mail fragment send the mail. The constructor stores the settings, and init starts
 * the chain with the first file. Each finished request starts the next one, so this controller's
 * requests never overlap. For each file, a fresh link id is generated and the link data is sent as
 * one tilde-joined string. On an exact "true" reply, one download record per target address is
 * added to the fragment's shared static list; any other reply stops the chain.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.controller;

import android.app.Activity;
import android.os.AsyncTask;
import android.view.Gravity;
import android.widget.Toast;

import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments.NewMailFragment;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailDownload;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.SpinnerProgressDialog;
import com.miralix.android.divvydrive.WebRequest;

import java.util.List;
import java.util.UUID;

import org.json.JSONObject;

public class DivvyMailFileDownloadLinkController {

    private Activity activity;
    private final String div = "~";
    /**
     * Link id of the request in flight. It is replaced at the start of each file's request and
     * read when that file's records are built.
     */
    private UUID linkId;
    private String download_link_params;
    private String whole_ticket;
    private String divvy_mail_ref;
    private List<String> target_email_list;
    private boolean enable_information;
    private boolean is_enabled_information;
    private long number_of_downloads;
    private long number_of_con_hours;
    private String d_sfrpw;
    private JSONObject divvydrive_param;
    private List<String> file_id_list;
    private NewMailFragment mail_frag;
    private SpinnerProgressDialog spd;
    /**
     * Position in file_id_list of the file whose request is running. It advances only after a
     * "true" reply.
     */
    private int file_index;

    public DivvyMailFileDownloadLinkController(Activity act, NewMailFragment mail_frag, long number_of_downloads,
                                               long number_of_con_hours, List<String> file_id_list, String div_ref,
                                               List<String> target_email_list, boolean enable_inf,
                                               boolean is_enabled_info, String d_sfrpw, SpinnerProgressDialog spd) {
        this.activity = act;
        this.mail_frag = mail_frag;
        this.number_of_downloads = number_of_downloads;
        this.number_of_con_hours = number_of_con_hours;
        this.file_id_list = file_id_list;
        this.divvy_mail_ref = div_ref;
        this.target_email_list = target_email_list;
        this.enable_information = enable_inf;
        this.is_enabled_information = is_enabled_info;
        this.d_sfrpw = d_sfrpw;
        this.spd = spd;
        this.file_index = 0;
        init();
    }

    public UUID getRandomGUID() { return UUID.randomUUID(); }

    public void init(){
        this.whole_ticket = Ticket.getInstance(activity).getWholeTicket();
        this.divvydrive_param = Ticket.getInstance(activity).getMyDivvyDriveParam();

        // file_id_list must hold at least one id, because the first task reads index 0 when it is
        // constructed.
        new CreateDownloadLink(0).execute();
    }



    /**
     * Adds one record per target email for the file just linked. All records share the current
     * linkId, but each gets its own random id. With three emails and two files, six records are
     * added in total. This must run before the next task's onPreExecute replaces linkId.
     */
    public void setDivvyMailDownload() {

        for (int i = 0; i < target_email_list.size(); i++) {

            DivvyMailDownload dwn = new DivvyMailDownload();
            dwn.setId(String.valueOf(getRandomGUID()));
            dwn.setDivvy_mail_ref(this.divvy_mail_ref);
            dwn.setLink_guid_ref(String.valueOf(linkId));
            dwn.setTarget_email(target_email_list.get(i));
            dwn.setEnable_information(enable_information);
            dwn.setIs_enabled_information(is_enabled_information);
            dwn.setDownload_end_time(number_of_con_hours);
            NewMailFragment.divvy_mail_downloads.add(dwn);
        }
    }


















    private class CreateDownloadLink extends AsyncTask<String, Integer, String> {

        private String response;
        private String file_id;


        public CreateDownloadLink(int index){
            // The file id is read when the task is built, from the index passed in.
            this.file_id = file_id_list.get(index);
        }
        protected void onPreExecute() {
            super.onPreExecute();

            DivvyMailFileDownloadLinkController.this.linkId = getRandomGUID();
            // The link ends with the new id, so the URL and the id field sent to the service
            // match.
            String download_link = ServiceUrls.getInstance().getProtocol()+ServiceUrls.getInstance().getRouting_ip()+
                    "/app/tr-TR/App/Download/" + activity.getString(R.string.app_type) + "/" + String.valueOf(linkId);

            // Fields are joined with "~" in a fixed order: ticket, param JSON text, file id,
            // download limit, hours, d_sfrpw, link id, link.
            download_link_params = whole_ticket + div + String.valueOf(divvydrive_param) + div + file_id + div + number_of_downloads + div
                    + number_of_con_hours + div + d_sfrpw + div + String.valueOf(linkId) + div + download_link;

            spd.showDialog(activity.getString(R.string.downlaod_link_info));

        }

        @Override
        protected String doInBackground(String... params) {

            // Runs off the main thread. The reply is kept in the field for onPostExecute, and the
            // returned value is not used.
            response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaIndirmeLinkiKaydet_url(), download_link_params);
            return "a";

        }

        protected void onPostExecute(final String whole_ticket) {

            spd.hideDialog();

            // Only an exact "true" reply continues the chain: the next file's link, or the mail
            // once every file has one.
            if(response.equals("true") && file_id_list.size() > file_index){

                setDivvyMailDownload();
                file_index++;
                // With two files, the first success raises file_index to 1 and starts file 1. The
                // second raises it to 2, which equals the size, so the mail is sent.
                if (file_index < file_id_list.size()) {
                    new CreateDownloadLink(file_index).execute();
                } else {
                    //All link distribution operations were completed.
                    mail_frag.SendDivvyMail();
                }
            }else if(response.equals("false")){
                spd.hideDialog();
                showToastMessage(activity.getString(R.string.service_error_message));

            }else if(file_id_list.size() == file_index){
                //All link distribution operations were completed.
                spd.hideDialog();

            }else{
                // Any other reply, such as an error text, also ends the chain without sending the
                // mail.
                spd.hideDialog();
                showToastMessage(activity.getString(R.string.service_error_message));

            }

        }



    }
    /**
     * Shows a short toast centred on screen, using the application context.
     */
    public void showToastMessage(String message){

        Toast toast = Toast.makeText(activity.getApplicationContext(), message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
