/*
 * Composes and sends a mail with attached files and per-mail link options. onCreate runs init,
 * which builds the two dialogs and recreates the shared static file, upload and download lists.
 * After onCreateView inflates the layout, onViewCreated calls itemListeners to bind the fields and
 * click handlers. The options dialog's switches are copied into plain fields only by
 * setOptionalParams, and getDivvyMailObject later serializes those fields, the live text fields
 * and the three lists. Send joins whole_ticket, divvydrive_param and that JSON with "~" and posts
 * it through SendMailCall, but only when nothing is attached; otherwise the click only constructs
 * DivvyMailFileDownloadLinkController with this fragment.
 */
package com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.fragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.miralix.android.divvydrive.Ayarlar_Sayfasu131.MailAyarlaru131.MailAccountModel;
import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.controller.DivvyMailFileDownloadLinkController;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.controller.DivvyMailFileUploadController;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.dialogs.OptionsDialogs;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailDownload;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailFile;
import com.miralix.android.divvydrive.Divvy_Mail_Sayfasu131.model.DivvyMailUpload;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.Utils.SpinnerProgressDialog;
import com.miralix.android.divvydrive.WebRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the compose state in instance fields and the attachment lists in static fields, so the
 * static lists are shared by every instance and are replaced each time init runs.
 */
public class NewMailFragment extends Fragment {


    /**
     * Cache filled once by getInstance; it is separate from mail_frag, which init overwrites on
     * every created instance.
     */
    private static NewMailFragment newMailFragment;
    /**
     * Assigned to this in init, so it points at the most recently created instance however that
     * instance was built.
     */
    public static NewMailFragment mail_frag ;
    /**
     * Recreated empty in init, emptied in setDefaultMail, and read by getDivvyMailFilesJsonArray,
     * getFileIdList and removeDivvyMailFile; its size decides which send path the send click
     * takes.
     */
    public static List<DivvyMailFile> divvy_mail_files ;
    /**
     * Only serialized, recreated and cleared in this class.
     */
    public static List<DivvyMailUpload> divvy_mail_uploads ;
    /**
     * Only serialized, recreated and cleared in this class.
     */
    public static List<DivvyMailDownload> divvy_mail_downloads ;

    /**
     * Matched in onRequestPermissionsResult; checkCaptureCameraPermission passes the literal 201,
     * which equals this value.
     */
    private final int CAPTURE_PERMISSIONS_REQUEST = 201;
    /**
     * Separator between the parts of each request parameter string: whole_ticket first, then the
     * drive or delete parameters, then the payload.
     */
    private final String div = "~" ;
    /**
     * The three request codes are switched on in onActivityResult, where the video and file-picker
     * codes share one branch.
     */
    private final int PICKFILE_RESULT_CODE = 111;
    private final int CAMERA_PIC_REQUEST  = 222;
    private final int CAMERA_VID_REQUEST = 333;
    private TableLayout table_layout ;
    private LinearLayout opt_layout ;
    private View  view;
    /**
     * Filled from Ticket in init and placed first in both the send and the delete parameter
     * strings.
     */
    private String whole_ticket = ""; // for request params
    private CheckBox send_opt_cb ;
    private JSONObject divvydrive_param;

    private SpinnerProgressDialog spd ;
    /**
     * GUID string for the mail being composed; it is created in init, regenerated after every send
     * response, passed to the upload and link controllers and serialized as "Id".
     */
    private String divvy_mail_ref ;
    /**
     * Stamped by getCurrentDate only when setOptionalParams runs with the options checkbox ticked;
     * otherwise it keeps its earlier value, which is null before the first stamp.
     */
    private String date ;

    private Dialog camera_opt_dialog,send_options_dialog ;

    private EditText from_et , to_et , subject_et , content_et ;
    private List<MailAccountModel> account_list ;
    /**
     * Snapshots of the dialog switches taken by setOptionalParams; getDivvyMailObject reads these,
     * not the switches, so a switch change counts only after OK or cancel.
     */
    private boolean send_response_con = false, enable_information = false,
    enable_validity_time = false, enable_pwd = false, download_limit = false;

    /**
     * Link lifetime in hours and download cap; the defaults written by setOptionalParams are 365 *
     * 24 = 8760 hours and 100000 downloads.
     */
    private long number_of_con_hours = 0, number_of_downloads = 0 ;
    /**
     * Copied from the dialog only when both password fields are filled and equal; set to "" when
     * the password switch is off or options are reset.
     */
    private String sfrpw = "" ;

    private EditText day_num_et,sfrpw_et,retyped_pwd_et,downloads_num_et ;
    private SwitchCompat validity_time_sw,enable_pwd_sw,download_limit_sw , send_response_con_sw,inform_sw;
    private Spinner language_spinner ;
    private TextView ok_tv,cancel_tv;

    private TextInputLayout  day_num_text_input,t_sfrpw, t_sfrpw_r, down_limit_til;
    /**
     * Target file for photo capture, created in showPicCameraIntent; it is also handed to
     * DivvyMailFileUploadController.
     */
    private File mediaFile ;

    /**
     * Leaves account_list null; only the list constructor fills it.
     */
    public NewMailFragment() {

    }

    /**
     * Creates the cached instance on the first call only; later calls return that same instance
     * and ignore the accounts passed.
     */
    public static NewMailFragment getInstance(List<MailAccountModel> accounts ) {
        if (newMailFragment == null) {
            newMailFragment = new NewMailFragment(accounts);
        }

        return newMailFragment;
    }

    @SuppressLint("ValidFragment")
    public NewMailFragment(List<MailAccountModel> accounts ){
        account_list = new ArrayList<>();
        account_list.addAll(accounts);
    }

    /**
     * Adds one visible attachment row with the file name, appended after existing rows. Its delete
     * icon starts DeleteUploadedFile with this guid and name, which deletes the file remotely and
     * then removes this exact row and the first list entry with that name.
     */
    public void AddTableRow(final TableLayout table_layout, final String file_name, final String file_guid){

        // Inflated without a parent, so the row root gets no layout params from a container before
        // it is wrapped in the TableRow.
        View child = getActivity().getLayoutInflater().inflate(R.layout.attached_table_row_layout,null);

        ImageView delete_iv = (ImageView)child.findViewById(R.id.delete_file_iv);

        TextView tv = (TextView)child.findViewById(R.id.file_name_tv);
        tv.setText(file_name);

        final TableRow table_row = new TableRow(getActivity());
        table_row.addView(child);
        table_layout.addView(table_row);

        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DeleteUploadedFile(table_row, file_guid,file_name).execute();
            }
        });

    }

    /**
     * Wires the camera choice dialog: both capture options go through the permission check, with
     * the flags choosing photo or video, and cancel just dismisses.
     */
    public void CameraPickDialogActionListeners(final Dialog dialog){
        TextView image_pick_tv = (TextView)dialog.findViewById(R.id.image_pick_id);
        TextView video_pick_tv = (TextView)dialog.findViewById(R.id.video_pick_id);
        TextView cancel_pick_tv = (TextView)dialog.findViewById(R.id.cancel_pick_id);

        image_pick_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCaptureCameraPermission(true,false);
            }
        });
        video_pick_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCaptureCameraPermission(false,true);
            }
        });
        cancel_pick_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Needs an Activity context, since it is cast to Activity, and a focused view, because the
     * window token comes from getCurrentFocus, which is null when nothing has focus.
     */
    public void HideKeyboard(Context context){
        ((InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(((Activity) context).getWindow().getCurrentFocus().getWindowToken(),
                0);
    }

    /**
     * Builds the title-less, white camera choice dialog once in init; its option listeners are
     * attached later, each time the attach icon shows it.
     */
    public void InitCameraOptionDialog(){

        camera_opt_dialog = new Dialog(getActivity());
        camera_opt_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        camera_opt_dialog.setContentView(R.layout.camera_options_dialog_layout);
        camera_opt_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.WHITE));
        WindowManager.LayoutParams lp = camera_opt_dialog.getWindow().getAttributes();
        camera_opt_dialog.getWindow().setAttributes(lp);
        // Not cancelable, so back and outside taps do nothing; only the cancel option or starting
        // a capture dismisses it.
        camera_opt_dialog.setCancelable(false);

    }

    public void InitSendOptionsDialog(){

        // Views are looked up on the dialog itself right after construction, so each lookup needs
        // the dialog's content in place when the constructor returns, or the fields below would be
        // null.
        send_options_dialog = new OptionsDialogs(getActivity(), R.style.AppTheme);
        send_options_dialog.setCancelable(false);
        send_response_con_sw = (SwitchCompat)send_options_dialog.findViewById(R.id.send_response_con_sw);
        inform_sw = (SwitchCompat)send_options_dialog.findViewById(R.id.inform_sw);
        validity_time_sw = (SwitchCompat)send_options_dialog.findViewById(R.id.validity_time_sw);
        enable_pwd_sw = (SwitchCompat)send_options_dialog.findViewById(R.id.enable_password_sw);
        download_limit_sw = (SwitchCompat)send_options_dialog.findViewById(R.id.download_limit_sw);

        day_num_text_input = (TextInputLayout)send_options_dialog.findViewById(R.id.day_num_text_input);

        t_sfrpw = (TextInputLayout)send_options_dialog.findViewById(R.id.type_pass);
        t_sfrpw_r = (TextInputLayout)send_options_dialog.findViewById(R.id.retype_pass);
        down_limit_til = (TextInputLayout)send_options_dialog.findViewById(R.id.down_limit_til);

        day_num_et = (EditText)send_options_dialog.findViewById(R.id.day_num_et);

        sfrpw_et = (EditText)send_options_dialog.findViewById(R.id.password_et);
        retyped_pwd_et = (EditText)send_options_dialog.findViewById(R.id.retyped_password_et);
        downloads_num_et = (EditText)send_options_dialog.findViewById(R.id.downloads_num_et);

        language_spinner = (Spinner)send_options_dialog.findViewById(R.id.language_spinner);

        ok_tv = (TextView)send_options_dialog.findViewById(R.id.ok_tv);
        cancel_tv = (TextView)send_options_dialog.findViewById(R.id.cancel_tv);

        // Must follow the lookups above, because the listeners are attached to the fields those
        // lookups set.
        OptionsListeners();


    }

    /**
     * Each toggle switch shows its input layout when on and, when off, hides it and empties its
     * text, so reopening the dialog shows blank inputs for disabled options.
     */
    public void OptionsListeners(){

        validity_time_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){
                    day_num_text_input.setVisibility(View.VISIBLE);
                }
                else{
                    day_num_text_input.setVisibility(View.GONE);
                    day_num_et.setText("");
                }

            }
        });

        enable_pwd_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked){

                    t_sfrpw.setVisibility(View.VISIBLE);
                    t_sfrpw_r.setVisibility(View.VISIBLE);

                }
                else{

                    t_sfrpw.setVisibility(View.GONE);
                    t_sfrpw_r.setVisibility(View.GONE);

                    sfrpw_et.setText("");
                    retyped_pwd_et.setText("");
                }
            }
        });

        download_limit_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                if (isChecked){
                    down_limit_til.setVisibility(View.VISIBLE);
                }

                else{
                    down_limit_til.setVisibility(View.GONE);
                    downloads_num_et.setText("");
                }
            }
        });


        // OK validates through checkOptionsDone, then ticks send_opt_cb only if at least one
        // switch is on. The checkbox must be set before setOptionalParams runs, since that method
        // branches on it: with every switch off, the reset branch restores the defaults.
        ok_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkOptionsDone()){

                    if (send_response_con_sw.isChecked() || inform_sw.isChecked() || validity_time_sw.isChecked()
                            || enable_pwd_sw.isChecked() || download_limit_sw.isChecked() )
                    {
                        send_opt_cb.setChecked(true);
                    }

                    else{
                        send_opt_cb.setChecked(false);
                    }

                    // hide keeps the dialog and its views alive, so the opt_layout click can show
                    // the same instance with its values again.
                    send_options_dialog.hide();
                    setOptionalParams();
                }

            }
        });

        // Turning each switch off also fires the listeners above, which clear the related inputs;
        // unticking the checkbox then makes setOptionalParams take its reset branch.
        cancel_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                send_response_con_sw.setChecked(false);
                inform_sw.setChecked(false);
                validity_time_sw.setChecked(false);
                enable_pwd_sw.setChecked(false);
                download_limit_sw.setChecked(false);

                send_opt_cb.setChecked(false);

                send_options_dialog.hide();
                setOptionalParams();

            }
        });

    }

    /**
     * Builds "whole_ticket~divvydrive_param~json"; concatenating the JSONObject uses its toString,
     * so the payload is compact JSON text.
     */
    public void SendDivvyMail(){
        String send_mail_params = whole_ticket + div + divvydrive_param + div + getDivvyMailObject();

        new SendMailCall(send_mail_params).execute();
    }

    /**
     * Only CAMERA is checked. When it is missing, three permissions are requested and nothing is
     * launched now; onRequestPermissionsResult picks up the flow.
     */
    public void checkCaptureCameraPermission(boolean image, boolean video) {

        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {

            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE}, 201);
        }

        else{

            // If both flags were true, the photo branch runs.
            if ( image ){
                showPicCameraIntent();
            }

            else if ( video ){
                showVidCameraIntent();
            }


        }


    }

    /**
     * Checks the rules in order and stops at the first that fails, showing its toast and returning
     * false: a day count is required when the validity switch is on, then the password rules, then
     * a download count when the limit switch is on.
     */
    public boolean checkOptionsDone(){
        if (validity_time_sw.isChecked() && String.valueOf(day_num_et.getText()).equals("")){
            showToastMessage(getActivity().getString(R.string.enter_day_number));
            return false;
        }

        else if (enable_pwd_sw.isChecked() && (String.valueOf(sfrpw_et.getText()).equals("")) || String.valueOf(retyped_pwd_et).equals("")){
            showToastMessage(getActivity().getString(R.string.enter_password));
            return false;
        }

        else if (enable_pwd_sw.isChecked() && !(String.valueOf(sfrpw_et.getText()).equals( String.valueOf(retyped_pwd_et.getText()))) ){
            showToastMessage(getActivity().getString(R.string.enter_password));
            return false;
        }

        else if (download_limit_sw.isChecked() && String.valueOf(downloads_num_et.getText()).equals("")){
            showToastMessage(getActivity().getString(R.string.enter_number_of_downloads));
            return false;
        }

        return true;
    }

    /**
     * Tests only for empty text, so any non-empty recipient text such as a single space passes;
     * the recipient check comes before the subject check, so only one toast is shown.
     */
    public boolean checkSendAvailability(EditText mail_to_et, EditText subject_et){
        String mail_to_et_ = String.valueOf(mail_to_et.getText());

        String subject_et_text = String.valueOf(subject_et.getText());

        if (mail_to_et_.equals("")){
            showToastMessage(getActivity().getString(R.string.empty_mail_address_alert));
            return false;
        }

        else if (subject_et_text.equals("")){
            showToastMessage(getActivity().getString(R.string.empty_subject_alert));
            return false;
        }

        return true;
    }

    /**
     * Wraps the epoch milliseconds as "/Date(ms)/"; for example 123 ms gives "/Date(123)/".
     */
    public String getCurrentDate(){
        String date = String.valueOf(new Date().getTime());

        date = "/Date(" + date + ")/";

        return date;
    }

    /**
     * One object per download entry, in list order; if a put throws JSONException, that entry is
     * left out and the loop goes on, and an empty list yields [].
     */
    public JSONArray getDivvyMailDownloadJsonArray() {

        JSONArray div_dwn_array = new JSONArray();

        for (int a = 0 ; a < divvy_mail_downloads.size() ; a++){

            JSONObject object = new JSONObject();
            DivvyMailDownload divvy_mail_download = divvy_mail_downloads.get(a);

            try {
                object.put("ID", divvy_mail_download.getId());
                object.put("ExtensionData", new JSONObject());
                object.put("BilgilendirmeOlacakMi", divvy_mail_download.isEnable_information());
                object.put("AliciEMailAdresi", divvy_mail_download.getTarget_email());
                object.put("DivvyMailRef", divvy_mail_download.getDivvy_mail_ref());
                object.put("LinkRef", divvy_mail_download.getLink_guid_ref());

                div_dwn_array.put(object);

            } catch (JSONException e) {
            }

        }

        return div_dwn_array;
    }

    /**
     * Same shape as the download array, one object per attached file in list order; an entry whose
     * put fails is skipped.
     */
    public JSONArray getDivvyMailFilesJsonArray() {

        JSONArray div_dwn_array = new JSONArray();

        for (int a = 0 ; a < divvy_mail_files.size() ; a++){

            JSONObject object = new JSONObject();
            DivvyMailFile divvy_mail_file = divvy_mail_files.get(a);

            try {
                object.put("ID", divvy_mail_file.getId());
                object.put("ExtensionData", new JSONObject());
                object.put("DivvyMailRef", divvy_mail_file.getDivvy_mail_ref());
                object.put("DosyaMetaDataRef", divvy_mail_file.getFile_metadata_ref());
                object.put("DosyaAdi", divvy_mail_file.getFile_name());
                object.put("Boyut", divvy_mail_file.getFile_size());
                object.put("GercekBoyut", divvy_mail_file.getAbsolute_file_size());

                div_dwn_array.put(object);

            } catch (JSONException e) {
            }

        }

        return div_dwn_array;

    }

    /**
     * Mixes two sources: the address, subject and body text are read live from the fields, while
     * every option value comes from the snapshot fields written by setOptionalParams.
     */
    public JSONObject getDivvyMailObject(){

        JSONObject obj = new JSONObject();

        String id = divvy_mail_ref;
        // Long.parseLong sits outside the try block, so a non-numeric user id throws
        // NumberFormatException out of this method.
        long kullanici_ref = Long.parseLong( Ticket.getInstance(getActivity()).getKullaniciId());
        String gonderici_posta_adresi = String.valueOf(from_et.getText());
        String alici_mail_adresleri = String.valueOf(to_et.getText());
        String konu = String.valueOf(subject_et.getText());
        String mesaj = String.valueOf(content_et.getText());

        // Needs a selected spinner item; the language maps to 0 for the Turkish label, 1 for the
        // English label and -1 for anything else.
        String secili_dil = language_spinner.getSelectedItem().toString();
        int divde_dil = -1;

        if (secili_dil.equals(getResources().getString(R.string.email_language_tr))){
            divde_dil = 0;
        }

        else if (secili_dil.equals(getResources().getString(R.string.email_language_en))){
            divde_dil = 1;
        }


        // A JSONException stops the remaining puts and is ignored, so the object is returned
        // holding only the keys put before the failure.
        try {
            obj.put("Id" , id);
            obj.put("KullaniciRef" , kullanici_ref);
            obj.put("GondericiEMailAdresi" , gonderici_posta_adresi);
            obj.put("AliciMailAdresleri",alici_mail_adresleri);
            obj.put("Konu", konu);
            obj.put("Mesaj", mesaj);
            obj.put("YanitBaglantisiOlacakMi", send_response_con);
            obj.put("BeniBilgilendirOlacakMi", enable_information);
            obj.put("BaglantiGecerlilikSonuOlacakMi", enable_validity_time);
            obj.put("BaglantiSonuSaat", number_of_con_hours);
            obj.put("ParolaGerekliMi", enable_pwd);
            obj.put("Parola", sfrpw);
            obj.put("IndirilmeSayisiKisitiOlcakMi", download_limit);
            obj.put("IndirilmeSayisi", number_of_downloads);
            obj.put("MailDili", divde_dil);
            obj.put("DivvyMailDownload", getDivvyMailDownloadJsonArray());
            obj.put("DivvyMailUpload", getDivvyMailUploadJsonArray());
            obj.put("DivvyMailDosyalar", getDivvyMailFilesJsonArray());
            obj.put("Tarih" , date);

        } catch (JSONException e) {
        }


        return obj;
    }

    /**
     * One object per upload entry in list order; an entry whose put fails is skipped.
     */
    public JSONArray getDivvyMailUploadJsonArray() {

        JSONArray div_upl_array = new JSONArray();

        for (int a = 0 ; a < divvy_mail_uploads.size() ; a++){

            JSONObject object = new JSONObject();
            DivvyMailUpload divvy_mail_upload = divvy_mail_uploads.get(a);

            try {
                object.put("ID", divvy_mail_upload.getId());
                object.put("ExtensionData", new JSONObject());
                object.put("YuklemelerRef", divvy_mail_upload.getUploaded_link());
                object.put("AliciEMailAdresi", divvy_mail_upload.getTarget_email());
                object.put("DivvyMailRef", divvy_mail_upload.getDivvy_mail_ref());


                div_upl_array.put(object);

            } catch (JSONException e) {
            }

        }

        return div_upl_array;
    }

    /**
     * The metadata refs in attachment order, passed to the link controller when sending.
     */
    public List<String> getFileIdList(){
        List<String> file_id_list = new ArrayList<>();

        for (int a = 0 ; a < divvy_mail_files.size() ; a++){
            file_id_list.add(divvy_mail_files.get(a).getFile_metadata_ref());
        }

        return file_id_list;

    }

    /**
     * Random (version 4) UUID, used as the mail ref.
     */
    public UUID getRandomGUID(){
        return UUID.randomUUID();
    }

    public List<String> getTargetEmailList(){

        String remove_spaces_and_split = String.valueOf(to_et.getText());
        remove_spaces_and_split = remove_spaces_and_split.replaceAll("\\s+","");

        List<String> target_email_list = Arrays.asList(remove_spaces_and_split.split(";"));

        return target_email_list;
    }


    /**
     * Runs from onCreate, before the view exists, so the dialogs are ready when itemListeners and
     * setOptionalParams use them; recreating the static lists drops any attachments from an
     * earlier instance.
     */
    public void init(){

        mail_frag = NewMailFragment.this;
        spd = new SpinnerProgressDialog(getActivity());

        // Every created instance starts with a fresh ref.
        divvy_mail_ref = String.valueOf(getRandomGUID());

        divvy_mail_files = new ArrayList<>();
        divvy_mail_uploads = new ArrayList<>();
        divvy_mail_downloads = new ArrayList<>();

        whole_ticket = Ticket.getInstance(getActivity()).getWholeTicket();
        divvydrive_param = Ticket.getInstance(getActivity()).getMyDivvyDriveParam();

        InitCameraOptionDialog();
        InitSendOptionsDialog();
    }

    /**
     * Does nothing if onCreateView has not set view. Otherwise it binds the form fields and click
     * handlers, then calls setOptionalParams so the option fields match the checkbox's current
     * state.
     */
    public void itemListeners() {

        if (view != null) {

            from_et = (EditText) view.findViewById(R.id.from_et);
            to_et = (EditText) view.findViewById(R.id.to_et);
            subject_et = (EditText) view.findViewById(R.id.subject_et);
            content_et = (EditText) view.findViewById(R.id.content_et);

            TextView attach_tv = (TextView) view.findViewById(R.id.attach_file_id);
            TextView mail_camera_attach = (TextView) view.findViewById(R.id.mail_camera_attach);

            send_opt_cb = (CheckBox) view.findViewById(R.id.show_send_options);
            opt_layout = (LinearLayout) view.findViewById(R.id.opt_layout);
            TextView send_tv = (TextView) view.findViewById(R.id.send_id);

            from_et.setText(Ticket.getInstance(getActivity()).getEmail());

            attach_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent chooseFile;
                    Intent intent;
                    // Accepts any MIME type through the system chooser; the result comes back in
                    // onActivityResult under PICKFILE_RESULT_CODE.
                    chooseFile = new Intent(Intent.ACTION_GET_CONTENT);

                    chooseFile.setType("*/*");

                    intent = Intent.createChooser(chooseFile, getActivity().getString(R.string.select_file));

                    startActivityForResult(intent, PICKFILE_RESULT_CODE);

                    // The same flag call follows each startActivityForResult in this class.
                    CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);

                }
            });

            mail_camera_attach.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Shows the dialog if hidden; the second check is then true, so the option
                    // listeners are attached again on every tap.
                    if (camera_opt_dialog != null && !camera_opt_dialog.isShowing()) {
                        camera_opt_dialog.show();
                    }

                    if (camera_opt_dialog != null && camera_opt_dialog.isShowing()) {
                        CameraPickDialogActionListeners(camera_opt_dialog);
                    }

                }
            });

            // Sends only after the recipient and subject checks. With attachments, it constructs
            // the link controller with the current option snapshot, ref, recipient list and
            // spinner; the instance is not stored, so its effect starts in its constructor.
            // setDivvyMailDownload then sends directly only when the file list is empty.
            send_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkSendAvailability(to_et, subject_et)) {
                        if (divvy_mail_files.size() > 0) {
                            new DivvyMailFileDownloadLinkController(getActivity(), NewMailFragment.this, number_of_downloads, number_of_con_hours,
                                    getFileIdList(), divvy_mail_ref, getTargetEmailList(), enable_information, enable_information, sfrpw, spd);
                        }
                        setDivvyMailDownload();
                    }
                }
            });

            // Reopens the single options dialog built in init, so earlier values are still in its
            // inputs.
            opt_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    send_options_dialog.show();
                }
            });

            setOptionalParams();
        }

    }

    /**
     * The request code alone picks the branch; resultCode is not checked.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode){

            case CAMERA_PIC_REQUEST:

                String filePath =  mediaFile.getPath();

                if (filePath != null) {
                    String show_name = filePath.substring(filePath.lastIndexOf("/") + 1);

                }
                else{
                    Toast.makeText(getActivity(), getResources().getString(R.string.mail_not_load_file_toast), Toast.LENGTH_LONG).show();
                    mediaFile.delete();
                }

                break;
            case CAMERA_VID_REQUEST:
            // Video captures and picked files share this path: the Uri is resolved to a file path,
            // permissions are set, and the upload controller receives the file, the table, the
            // mail ref and mediaFile. A cancelled pick gives null data, and the exception that
            // follows is caught and ignored.
            case PICKFILE_RESULT_CODE:
                try{
                    Uri uri = data.getData();

                    String file_path = CommonFeaturesController.getCommonFeaturesInstance().getPath(getActivity(), uri);
                    File temp_file = new File(file_path);

                    CommonFeaturesController.getCommonFeaturesInstance().setFilePermission(temp_file);

                    if (file_path != null) {
                        // The text after the last "/": "/storage/x/report.pdf" gives "report.pdf",
                        // and a path without "/" is kept whole because lastIndexOf returns -1.
                        String show_name = file_path.substring(file_path.lastIndexOf("/") + 1);
                        new DivvyMailFileUploadController(getActivity(), show_name, temp_file, NewMailFragment.this, table_layout, divvy_mail_ref, mediaFile);
                    }
                    else{
                        Toast.makeText(getActivity(), getResources().getString(R.string.mail_not_load_file_toast), Toast.LENGTH_LONG).show();
                    }

                }
                catch (Exception e){

                }

                break;



        }

    }

    /**
     * init runs before any view exists, so the dialogs and lists are ready for onViewCreated.
     */
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        init();
        setHasOptionsMenu(true);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        CommonFeaturesController.getCommonFeaturesInstance().HideTopMenuItems(menu);
        inflater.inflate(R.menu.actionbarfordefault,menu);
        super.onCreateOptionsMenu(menu,inflater);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // The view is kept in a field because itemListeners returns early when it is null.
        view = inflater.inflate(R.layout.new_mail_fragment_layout,container,false);
        // Found here because attachment rows and the upload controller add to this table.
        table_layout = (TableLayout)view.findViewById(R.id.attached_file_tv_id);

        return view;
    }

    /**
     * Acts only on this request code when the first two results (storage write and camera, in
     * request order) are granted, then launches photo capture; reading grantResults[1] needs at
     * least two results.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == CAPTURE_PERMISSIONS_REQUEST) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                showPicCameraIntent();
            }
        }
    }

    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Tells MailListFragment through its static flag that a non-root mail screen is now
        // showing.
        MailListFragment.root_mail_fragment = false;

        LinearLayout et_layout = (LinearLayout) view.findViewById(R.id.et_layout);
        // Tapping the field area hides the keyboard using this fragment's view token.
        et_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getView().getWindowToken(), 0);
            }
        });

        EditText sender_address_et = (EditText) view.findViewById(R.id.from_et);
        sender_address_et.setText(Ticket.getInstance(getActivity()).getEmail());

        // Runs after onCreateView has set view, so the null guard in itemListeners passes.
        itemListeners();
    }
    /**
     * Removes only the first entry whose name matches, so with two files of the same name one
     * stays in the list.
     */
    public void removeDivvyMailFile(String file_name) {

        for (int a = 0; a < divvy_mail_files.size(); a++) {

            DivvyMailFile div_file = divvy_mail_files.get(a);

            if (div_file.getFile_name().equals(file_name)) {
                divvy_mail_files.remove(a);
                break;
            }

        }

    }

    /**
     * Clears the attachment lists, recipient, subject, body and attachment rows after a send
     * response; the sender field is kept. Unticking the checkbox before setOptionalParams makes it
     * restore every default.
     */
    public void setDefaultMail(){

        divvy_mail_files.clear();
        divvy_mail_uploads.clear();
        divvy_mail_downloads.clear();

        to_et.getText().clear();
        subject_et.getText().clear();
        content_et.getText().clear();

        table_layout.removeAllViews();

        send_opt_cb.setChecked(false);
        setOptionalParams();

    }

    public void setDivvyMailDownload(){

        // mail is only sent here when there are no attached files
        if (divvy_mail_files.size() <= 0){
            SendDivvyMail();
        }

    }

    /**
     * Copies the dialog into the snapshot fields when the checkbox is ticked; otherwise it writes
     * the defaults and turns every switch off and empties every input.
     */
    public void setOptionalParams(){

        if (send_opt_cb.isChecked()){
            String day_num = String.valueOf(day_num_et.getText());
            String downloads_num = String.valueOf(downloads_num_et.getText());
            String pass = String.valueOf(sfrpw_et.getText());
            String re_typed_pass = String.valueOf(retyped_pwd_et.getText());

            // With the password switch on but a field empty, sfrpw keeps its earlier value; on a
            // mismatch the toast shows and the method returns before the hours, downloads, flags
            // and date are updated.
            if (enable_pwd_sw.isChecked()){

                if (pass.equals("") || re_typed_pass.equals("")){

                }

                else{
                    if (! String.valueOf(pass).equals(String.valueOf(re_typed_pass)) ){
                        showToastMessage(getActivity().getString(R.string.missmatch_password));
                        return;
                    }

                    else{
                        sfrpw = pass;
                    }

                }

            }

            else{
                sfrpw = "";
            }

            if (validity_time_sw.isChecked()){
                if (! day_num.equals("")){
                    // Days become hours: "3" gives 72. Non-numeric text throws
                    // NumberFormatException.
                    number_of_con_hours = Long.parseLong(day_num) * 24;
                }

                else{
                    // 365 * 24 = 8760 is computed as an int and widened to long.
                    number_of_con_hours = 365 * 24;
                }

            }
            else{
                number_of_con_hours = 365 * 24;
            }


            if (download_limit_sw.isChecked()) {
                if (! downloads_num.equals("")){
                    number_of_downloads = Long.parseLong(downloads_num);
                }
                else{
                    // With the limit switch on but no number, the cap falls back to the same
                    // 100000 default.
                    number_of_downloads = 100000;
                }

            }
            else{
                number_of_downloads = 100000;
            }

            send_response_con = send_response_con_sw.isChecked();
            enable_information = inform_sw.isChecked();
            enable_validity_time = validity_time_sw.isChecked();
            enable_pwd = enable_pwd_sw.isChecked();
            download_limit = download_limit_sw.isChecked();
            // The only place the date is stamped, so it records when options were last applied,
            // not when the mail is sent.
            date = getCurrentDate();

            day_num_et = (EditText)send_options_dialog.findViewById(R.id.day_num_et);
            sfrpw_et = (EditText)send_options_dialog.findViewById(R.id.password_et);
            retyped_pwd_et = (EditText)send_options_dialog.findViewById(R.id.retyped_password_et);
            downloads_num_et = (EditText)send_options_dialog.findViewById(R.id.downloads_num_et);

        }

        else{

            number_of_con_hours = 365 * 24;
            number_of_downloads = 100000;
            send_response_con = false;
            enable_information = false;
            enable_validity_time = false;
            enable_pwd = false;
            download_limit = false;
            sfrpw = "";

            // Each setChecked(false) fires the switch listeners, which hide the inputs and clear
            // them; the explicit clears below then empty every input.
            send_response_con_sw.setChecked(false);
            inform_sw.setChecked(false);
            validity_time_sw.setChecked(false);
            enable_pwd_sw.setChecked(false);
            download_limit_sw.setChecked(false);

            day_num_et.setText("");
            sfrpw_et.setText("");
            retyped_pwd_et.setText("");
            downloads_num_et.setText("");

        }



    }

    public void showPicCameraIntent(){

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());


        // Folder is the external storage root, then the application name string, then "temp".
        String folderPath = Environment.getExternalStorageDirectory().getPath() + "/" + getActivity().getString(R.string.application_name) + "/temp";

        File folder = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(new File(folderPath));

        try {
            // Created only when missing and CommonFeaturesController.isAuthorized() is true;
            // exceptions from the check or mkdirs are ignored.
            if (!folder.exists() && (CommonFeaturesController.isAuthorized()))
            {
                folder.mkdirs();
            }
        } catch (Exception e) {

        }

        File picture_dir = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(new File(folderPath));

        // The name comes from the current time in milliseconds, for example "IMG_123.jpg".
        mediaFile = new File(picture_dir, "IMG_"+ String.valueOf(System.currentTimeMillis()) + ".jpg");
        mediaFile = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(mediaFile);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        Uri photoUri = Uri.fromFile(CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(mediaFile));
        // EXTRA_OUTPUT asks the camera app to write the full image into mediaFile rather than
        // return it in the result data.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

        // Capture starts only if some activity handles the intent; the choice dialog is dismissed
        // either way.
        if (intent.resolveActivity(getContext().getPackageManager()) != null) {
            startActivityForResult(intent, CAMERA_PIC_REQUEST);

            CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);

        }

        camera_opt_dialog.dismiss();

    }

    public void showToastMessage(String text){
        // Uses the application context and centres the short toast on screen.
        Toast toast= Toast.makeText(getActivity().getApplicationContext(),
                text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public void showVidCameraIntent(){

        // No output Uri is given, so the capture result arrives as a Uri in the data and goes
        // through the branch shared with picked files.
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        startActivityForResult(intent,CAMERA_VID_REQUEST);

        CommonFeaturesController.getCommonFeaturesInstance().setIsExternalIntent(true);

        camera_opt_dialog.dismiss();

    }

    /**
     * Deletes one attachment remotely while the spinner dialog shows, then removes its list entry
     * and table row whatever the server answered.
     */
    public class DeleteUploadedFile extends AsyncTask<String,Void,String>{

        private TableRow table_row;
        private ArrayList<String> file_id_list_param;
        private String file_name;


        public DeleteUploadedFile(TableRow table_row, String file_guid, String file_name){

            this.table_row = table_row;
            this.file_name = file_name;
            file_id_list_param = new ArrayList<>();

            // The guid is quoted so that the list's toString gives JSON-array text: guid abc
            // becomes ["abc"].
            file_id_list_param.add("\"" + file_guid + "\"");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spd.showDialog(getActivity().getString(R.string.file_is_deleting_from_attachment));
        }

        @Override
        protected String doInBackground(String... strings) {

            // Built as "whole_ticket~delete params~[\"guid\"]", the same "~" layout as the send
            // request.
            String delete_params = whole_ticket + div + CommonFeaturesController.getCommonFeaturesInstance().getDivvyDriveDelParams()  + div + file_id_list_param;

            String response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDosyaSil_url(), delete_params);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // Runs on the UI thread, so the table and list can be changed here; the response value
            // is not read.
            removeDivvyMailFile(file_name);
            table_layout.removeView(table_row);
            spd.hideDialog();
        }
    }

    /**
     * Posts the joined send parameters in the background, then resets the form and reports the
     * result.
     */
    public class SendMailCall extends AsyncTask<String, Void, String> {

        private String response;
        private String send_mail_params;

        public SendMailCall(String send_mail_params){
            this.send_mail_params = send_mail_params;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            spd.showDialog(getActivity().getString(R.string.mail_send_currently));
        }

        @Override
        protected String doInBackground(String... strings) {
            response = WebRequest.getInstance().makeWebServiceCall(ServiceUrls.getInstance().getDivvyMailGonder(), send_mail_params);
            return response;
        }

        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);

            // The form is reset before the result check, so it is cleared on failure as well.
            setDefaultMail();
            spd.hideDialog();

            // Success is only the exact text "true"; any other text shows the error toast, and the
            // response must be non-null because equals is called on it.
            if (response.equals("true")){
                showToastMessage(getActivity().getString(R.string.mail_sent_successfully));
            }

            else{
                showToastMessage(getActivity().getString(R.string.mail_sent_error));

            }

            // A fresh ref keeps the next mail's uploads and links from reusing this mail's id.
            divvy_mail_ref = String.valueOf(getRandomGUID());

        }
    }

}
