/*
 * Shows a history list of files in a RecyclerView, one row per file with its name, action type,
 * formatted date and an icon or thumbnail, and opens an action sheet when a row is tapped. The tap
 * stores the row's file in clicked_file, and the sheet's options start background tasks that share
 * the file with users of the same organization, download it into the download folder, move it
 * through a fragment, or delete it after a confirmation. Each task builds a request body by
 * joining ticket values and file fields with "~", posts it, and reports the reply in an
 * AlertDialog once back on the UI thread. The tasks read the shared clicked_file field when they
 * run, not when they are created, so they act on whichever file was tapped last. The download task
 * also shares doc_file and is_canceled with the adapter, which is how a cancel or a failure finds
 * and deletes the partly written file.
 */
package com.miralix.android.divvydrive.Gecmis_Sayfasi;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.AutoSuggestAdapter;
import com.miralix.android.divvydrive.File;
import com.miralix.android.divvydrive.MainActivity;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Ticket;
import com.miralix.android.divvydrive.User;
import com.miralix.android.divvydrive.Utils.Functions;
import com.miralix.android.divvydrive.WebRequest;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binds history rows and offers a Filter over the same list, so the rows shown always come from
 * gecmisler, which the filter may swap for another list.
 */
public class GecmisListesiAdapter
        extends RecyclerView.Adapter<GecmisListesiAdapter.ViewHolder>
        implements Filterable {

    /**
     * Activity that every dialog, preference read and Ticket lookup in this adapter uses as its
     * context.
     */
    private Activity activity;
    private LayoutInflater layoutInflater;
    /**
     * The list the rows are drawn from; getItemCount, onBindViewHolder and the filter's results
     * all use this reference.
     */
    private ArrayList<File> gecmisler = new ArrayList<>();
    /**
     * The full list last handed in through the constructor or dataChanged; it is the same list
     * object as gecmisler at that moment, not a copy.
     */
    private ArrayList<File> filteredList =new ArrayList<>();
    /**
     * Set to the row's file on each bind, so after a bind it holds the file of the last row bound,
     * not of a tapped row.
     */
    private File item;
    /**
     * The file whose action sheet is open; every task reads it when it runs, and a later tap
     * replaces it.
     */
    private File clicked_file;
    private FragmentManager manager;
    /**
     * Target of the running download; DeleteDoc_File removes whatever this points to, so it must
     * be set before any bytes are written.
     */
    private java.io.File doc_file;
    /**
     * Checked between buffer writes in the download loop; the progress dialog's cancel button sets
     * it.
     */
    private boolean is_canceled;
    private Dialog detail_dialog;
    private GecmisListesiFilter filter;
    /**
     * One session ID per page of rows; onBindViewHolder picks the entry by dividing the row
     * position by itemCount.
     */
    private List<String> sessionIDList;
    /**
     * Rows per page, used as the divisor for sessionIDList; a zero here makes binding any row
     * throw ArithmeticException.
     */
    private int itemCount;

    /**
     * Holds the four views of one row layout so they are looked up once per inflated row, not on
     * every bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder{
        public TextView dosyaAdi;
        public TextView islemTipi;
        public TextView dosyaOlusturulmaTarihi;
        public ImageView image;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            dosyaOlusturulmaTarihi = itemView.findViewById(R.id.g_date_tv);
            image = itemView.findViewById(R.id.g_image_iv);
            dosyaAdi = itemView.findViewById(R.id.g_filename_tv);
            // The view with the size ID is used to show the action type, as onBindViewHolder sets
            // islemTipi from getIslemTipi.
            islemTipi = itemView.findViewById(R.id.g_size_tv);
        }
    }

    /**
     * Keeps references to the given list and session IDs without copying them, so changes the
     * caller makes to those lists show up here after the next notify.
     */
    public GecmisListesiAdapter(Activity activity1, ArrayList<File> gecmisListesi, FragmentManager fm, List<String> sessionIDList, int itemCount){
        layoutInflater = (LayoutInflater) activity1.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        activity = activity1;
        this.sessionIDList = sessionIDList;
        gecmisler = gecmisListesi;
        filteredList = gecmisListesi;
        manager = fm;
        this.itemCount = itemCount;
        is_canceled=false;
    }

    /**
     * Inflates one row without attaching it to the parent; RecyclerView attaches it itself.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View kutucuk = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.satir_for_gecmis,parent,false);
        return new ViewHolder(kutucuk);
    }

    /**
     * Replaces both lists with the same new reference and redraws every row; any filter result
     * shown before is dropped.
     */
    public void dataChanged(ArrayList<File> gecmisListesi, List<String> sessionIDList) {
        gecmisler = gecmisListesi;
        filteredList = gecmisListesi;
        this.sessionIDList = sessionIDList;
        this.notifyDataSetChanged();
    }

    /**
     * Fills one row and rewires its click listener on every bind, because a recycled view may have
     * shown another file before.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Captured as final so the click listener opens the sheet for this row's file even after
        // the shared item field moves on to other rows.
        final File sandik_file = gecmisler.get(position);
        item = sandik_file;
        holder.dosyaAdi.setText(item.getAdi());

        // The thumbnail address is written into the File object itself, so it stays set on that
        // file after the row scrolls away. The session ID comes from the page the row belongs to:
        // with itemCount 20, position 45 reads sessionIDList entry 45/20 = 2.
        if(!item.getDosyaTempID().equals("00000000-0000-0000-0000-000000000000"))
            item.setThumbnailYolu(ServiceUrls.getInstance().getMedyaShowAdresi() + "/MedyaShowApi/api/Resim/ThumbnailGoster?sid="
                    + sessionIDList.get(position/itemCount) + "&tid=" + item.getDosyaTempID());

        // Draws the icon or thumbnail for the file into the row's image view, passing null as the
        // third argument.
        Functions.getInstance(activity)
                .setFileImage(holder.image, item, null);
        holder.islemTipi.setText(item.getIslemTipi());
        holder.dosyaOlusturulmaTarihi.setText(CommonFeaturesController.getCommonFeaturesInstance()
                .createDateFormat(item.getIslemTarihi()));
        // A tap opens the action sheet for the row's own file.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clicked_file = sandik_file;
                InitializeDialog(activity);
                detail_dialog.show();
            }
        });
    }

    /**
     * A null list, which the constructor or dataChanged can store, shows as an empty list instead
     * of throwing.
     */
    @Override
    public int getItemCount() {
        if (gecmisler!=null)
            return gecmisler.size();
        else
            return 0;
    }

    /**
     * Uses the position as the ID, so an ID names a slot in the list and not a particular file.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Creates the filter on first use and hands back the same instance afterwards.
     */
    @Override
    public Filter getFilter() {
        if (filter == null){
            filter = new GecmisListesiFilter();
        }
        return filter;
    }

    public void Share_Link_Action(){

    }

    private class GecmisListesiFilter extends Filter {

        /**
         * The constraint text is not compared with any file. A non-empty constraint yields a copy
         * of filteredList, the full list that the adapter was last given, and an empty or null one
         * yields filteredList itself. Note that the count in the empty case is taken from
         * gecmisler, not from filteredList.
         */
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Whichever branch runs, the values are the whole list last handed in, so filtering
            // never hides a row.
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0){
                ArrayList<File> filterList = new ArrayList<>();
                for (File file: filteredList){
                    filterList.add(file);
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                results.count = gecmisler.size();
                results.values = filteredList;
            }
            return results;
        }

        /**
         * Runs on the UI thread with the list from performFiltering, swapping the shown list and
         * redrawing every row.
         */
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // After an empty constraint this points gecmisler back at filteredList itself; after a
            // non-empty one it points at a fresh copy, so later edits to the caller's list no
            // longer reach the rows shown.
            gecmisler = (ArrayList<File>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Deletes clicked_file on the server in the background and shows a success or error dialog
     * afterwards.
     */
    private class Delete_Task extends AsyncTask<String,Integer,String> {
        /**
         * Holds the server reply for onPostExecute; it stays empty when no request is sent.
         */
        String response="";
        @Override
        protected String doInBackground(String... arg) {
            // A file with an empty type sends nothing, so response stays empty and onPostExecute
            // takes the error branch with an empty message.
            if (!clicked_file.getDosyaTuru().equals("")){
                ArrayList<String> file_ids=new ArrayList<>();
                // The ID is wrapped in double quotes so that the list's toString gives a JSON
                // style array: ID abc becomes ["abc"] in the body.
                file_ids.add("\""+clicked_file.getFileID()+"\"");

                // Body layout is ticket~param~[ids]; for ID abc it ends in ~["abc"].
                String provBody= Ticket.getInstance(activity).getWholeTicket()+"~"+
                        Ticket.getInstance(activity).getMyDivvyDriveParam()+"~"+
                        file_ids;

                response= WebRequest.getInstance().makeWebServiceCall(
                        ServiceUrls.getInstance().getDosyaSil_url(),provBody);
            }
            // The return value is not used; onPostExecute reads the response field instead.
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Success only when the reply is exactly two double-quote characters; any other text,
            // including an empty reply, counts as a failure.
            if(response.equals("\"\"")){
                AlertDialog.Builder alert = new AlertDialog.Builder( activity );
                alert.setMessage( CommonFeaturesController.getCommonFeaturesInstance().getString( R.string.delete_success_message));
                alert.setPositiveButton( CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_ok), new DialogInterface.OnClickListener()
                {
                    public void onClick( DialogInterface dialog, int which )
                    {
                        dialog.dismiss();

                    }
                } );
                final AlertDialog alertDialog = alert.create();
                alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow( DialogInterface arg0 ) {
                        alertDialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor( Color.parseColor("#4C87F4"));
                    }
                } );
                alertDialog.show();
            } else{
                // The reply text, with every double quote removed, becomes the dialog message.
                AlertDialog.Builder alert = new AlertDialog.Builder( activity );
                alert.setTitle( CommonFeaturesController.getCommonFeaturesInstance().getString( R.string.delete_error_message));
                if(clicked_file.getDosyaTuru().equals("")){
                    alert.setMessage(response.replaceAll("\"",""));
                }else{
                    alert.setMessage(response.replaceAll("\"",""));
                }
                alert.setPositiveButton( CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_ok), new DialogInterface.OnClickListener()
                {
                    public void onClick( DialogInterface dialog, int which )
                    {
                        dialog.dismiss();

                    }
                } );
                final AlertDialog alertDialog = alert.create();
                alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow( DialogInterface arg0 ) {
                        alertDialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor( Color.parseColor("#4C87F4"));
                    }
                } );
                alertDialog.show();
            }
        }
    }

    /**
     * Asks for confirmation before deleting; the negative button is the one that deletes and the
     * positive one aborts, and both get the same text color once shown.
     */
    public void Delete_Action(){
        AlertDialog.Builder uyari = new AlertDialog.Builder(activity);
        uyari.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.delete_file_alert_message));

        uyari.setPositiveButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_abort),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface alert, int which) {
                alert.dismiss();
            }
        });
        // Starting Delete_Task from here means the request is only sent after the user confirms in
        // this dialog.
        uyari.setNegativeButton(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.delete_alert),new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // A new task is made per confirmation, because an AsyncTask instance can be
                    // executed only once.
                    new Delete_Task().execute();
                }catch (Exception e){
                    Log.i("",e.toString());
                }
            }
        });
        final AlertDialog alertDialog = uyari.create();
        alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
            @Override
            public void onShow( DialogInterface arg0 ) {
                alertDialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor( Color.parseColor("#4C87F4"));
                alertDialog.getButton( AlertDialog.BUTTON_NEGATIVE ).setTextColor( Color.parseColor("#4C87F4"));
            }
        } );
        alertDialog.show();
    }

    /**
     * Builds a new action sheet each time a row is tapped; each option dismisses the sheet first
     * and then starts its action, which then reads clicked_file.
     */
    public void InitializeDialog(Activity activity1){
        detail_dialog= new Dialog(activity1);
        detail_dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        detail_dialog.setContentView(R.layout.actionsheetforfile);
        // The attributes object is changed in place to place the sheet at the bottom center of the
        // screen.
        WindowManager.LayoutParams wmlp = detail_dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
        LinearLayout share = detail_dialog.findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detail_dialog.dismiss();
                // Share runs as a task because its first step, fetching the user list, is a
                // network call.
                new Share_Action_Task().execute();
            }
        });

        LinearLayout sendlink = detail_dialog.findViewById(R.id.sendlink);
        sendlink.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detail_dialog.dismiss();
                // The link option calls Share_Link_Action, whose body is empty, so tapping it only
                // closes the sheet.
                Share_Link_Action();
            }
        });

        LinearLayout download = detail_dialog.findViewById(R.id.download);
        download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detail_dialog.dismiss();
                // A new Download_Task per tap; its onPreExecute resets is_canceled and doc_file
                // before the transfer starts.
                new Download_Task().execute();
            }
        });

        LinearLayout move = detail_dialog.findViewById(R.id.move);
        move.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detail_dialog.dismiss();
                MoveFileAction();
            }
        });

        TextView delete = detail_dialog.findViewById(R.id.delete);
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detail_dialog.dismiss();
                // Delete goes through the confirmation dialog rather than starting Delete_Task
                // directly.
                Delete_Action();
            }
        });

        TextView cancel = detail_dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                detail_dialog.dismiss();
            }
        });
    }

    /**
     * Shows the move screen in place of drawer_layout, for clicked_file in the folder it is in now.
     * Adding it to the back stack lets Back return to the history list. The floating button is
     * disabled while the move screen is open.
     */
    public void MoveFileAction(){
        // These are static fields, set before the fragment is created and committed.
        MoveFragmentInOlderFileList.selected_guid = clicked_file.getFileID();
        MoveFragmentInOlderFileList.current_displayed_id = clicked_file.getKlasorRef();
        FragmentTransaction transaction = manager.beginTransaction();
        MoveFragmentInOlderFileList fragment = new MoveFragmentInOlderFileList();
        transaction.replace(R.id.drawer_layout,fragment);
        transaction.addToBackStack(null);
        transaction.commit();
        // The floating button is a static field of MainActivity, so this reaches the activity's
        // button without a reference to it.
        MainActivity.fab.setEnabled(false);
        MainActivity.fab.setClickable(false);
    }

    /**
     * Loads the organization's users in the background, then fills the share dialog's autocomplete
     * with their names and sends the chosen IDs with a message through Share_Task.
     */
    private class Share_Action_Task extends AsyncTask<String, Void, String> {

        Dialog share_dialog;
        private String kurum_guid="";
        /**
         * Users parsed from the reply; names in user_names follow the same order, and the share
         * button maps typed names back to IDs through this list.
         */
        ArrayList<User> das_users = new ArrayList<User>();
        ArrayList<String> user_names= new ArrayList<String>();

        public Share_Action_Task() {
        }

        /**
         * The share dialog is shown before the background lookup, so it is already on screen while
         * the user list loads.
         */
        @Override
        protected void onPreExecute() {
            share_dialog = new Dialog(activity);
            share_dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
            share_dialog.setContentView(R.layout.dialog_paylas);
            share_dialog.getWindow().setBackgroundDrawable( new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams wlp = share_dialog.getWindow().getAttributes();
            // Moves the dialog 100 pixels along the y axis from where its gravity places it.
            wlp.y = 100;
            share_dialog.getWindow().setAttributes(wlp);
            share_dialog.show();
            Window window = share_dialog.getWindow();
            window.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        @Override
        protected String doInBackground(String... arg) {
            // The lookup runs here, off the UI thread. If it fails, kurum_guid stays "" and no
            // users are fetched.
            try {
                kurum_guid = WebRequest.getInstance().makeWebServiceCall(
                        ServiceUrls.getInstance().getKullanicininKurumIDGuidGetir(),
                        Ticket.getInstance(activity).getWholeTicket())
                        .replaceAll("\"","");
            } catch (Exception e) {
            }

            // An empty organization ID, for example after a failed lookup, skips the user request,
            // so the autocomplete gets an empty list.
            if(!kurum_guid.equals("")){
                String dasDatas= "";
                // Body layout is ticket~orgID~10~20, with the two numbers passed as they stand.
                dasDatas= Ticket.getInstance(activity).getWholeTicket()+"~"+
                        kurum_guid+"~10~"+20;
                String response = WebRequest.getInstance().makeWebServiceCall(
                        ServiceUrls.getInstance().getDasKullanicilariniOzetGetir_url(), dasDatas);
                if(response !=null){
                    try {

                        // Each element must carry ID and AdiSoyadi; a JSONException stops the loop
                        // there, and users parsed before it are kept.
                        JSONArray array = new JSONArray(response);
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.getJSONObject(i);
                            User das_user = new User();
                            das_user.setId(object.getString("ID"));
                            das_user.setKullaniciAdi(object.getString("AdiSoyadi"));
                            das_users.add(das_user);
                        }
                    } catch (JSONException e) {
                    }
                }

                // Names are copied out after parsing so the adapter gets plain strings in the same
                // order as das_users.
                for (User u: das_users) {
                    user_names.add(u.getKullaniciAdi());
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so the views of the dialog opened in onPreExecute can be set
            // up here.
            final AutoCompleteTextView mtv = share_dialog.findViewById(R.id.autoCompleteTextView);
            Drawable drawable = mtv.getBackground();
            drawable = drawable.mutate();drawable.setColorFilter(Color.parseColor("#4b95ce"), PorterDuff.Mode.SRC_ATOP);

            AutoSuggestAdapter autoSuggestAdapter = new AutoSuggestAdapter(activity,
                    android.R.layout.simple_selectable_list_item,
                    user_names);
            // Suggestions appear after the first typed character.
            mtv.setThreshold(1);
            mtv.setAdapter(autoSuggestAdapter);

            final TextView dosyaadi = share_dialog.findViewById(R.id.paylasilandosyaadi);
            dosyaadi.setText(clicked_file.getAdi());

            final EditText mesaj = share_dialog.findViewById(R.id.paylasimmesaji);
            Drawable drawable2 = mesaj.getBackground();
            drawable2 = drawable2.mutate();drawable2.setColorFilter(Color.parseColor("#4b95ce"), PorterDuff.Mode.SRC_ATOP);
            TextView paylas = share_dialog.findViewById(R.id.share_tv);
            paylas.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArrayList<String> selected_user_ids= new ArrayList<String>();
                    // The text is split on comma plus space, so "Name One, Name Two" gives two
                    // names; each is matched exactly against every loaded user, a name with no
                    // match is dropped, and a name shared by two users adds both IDs.
                    String[] users = mtv.getText().toString().split(", ");

                    for (int i = 0; i<users.length;i++){
                        for (User u: das_users){
                            if(users[i].equals(u.getKullaniciAdi()))
                                selected_user_ids.add(u.getId());
                        }
                    }

                    String msg = mesaj.getText().toString();
                    // With no matched user, an alert is shown and the share dialog stays open so
                    // the names can be corrected.
                    if (selected_user_ids.size()==0){
                        AlertDialog.Builder alert = new AlertDialog.Builder( activity );
                        alert.setTitle( CommonFeaturesController.getCommonFeaturesInstance().getString( R.string.sharings_alert_title ) );
                        alert.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.sharings_alert_message));
                        alert.setPositiveButton( CommonFeaturesController.getCommonFeaturesInstance().getString( R.string.alert_ok ), new DialogInterface.OnClickListener()
                        {
                            public void onClick(DialogInterface dialog, int which)
                            {
                                dialog.dismiss();
                            }
                        } );
                        final AlertDialog alertDialog = alert.create();
                        alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
                            @Override
                            public void onShow( DialogInterface arg0 ) {
                                alertDialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor( Color.parseColor("#4C87F4"));
                            }
                        } );
                        alertDialog.show();
                    }
                    else{
                        // The share dialog closes before the request starts; Share_Task then shows
                        // its own progress dialog.
                        share_dialog.dismiss();
                        try {
                            new Share_Task(selected_user_ids,msg).execute();
                        }catch (Exception e){
                            Log.i("",e.toString());
                        }
                    }
                }
            });
            TextView iptal = share_dialog.findViewById(R.id.cancel_share_tv);
            iptal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    share_dialog.dismiss();
                }
            });
        }
    }

    /**
     * Sends the share request for clicked_file to the chosen users and reports success or failure.
     */
    private class Share_Task extends AsyncTask<String, Integer, String> {
        String response;
        ProgressDialog progressDialog;
        ArrayList<String> selected_user_ids;
        String share_message;
        protected Share_Task(ArrayList<String> selected_user_ids, String share_message){
            this.selected_user_ids=selected_user_ids;
            this.share_message = share_message;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.sharing_message));
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... arg) {
            // The ID list goes in through its toString, so IDs 7 and 9 give [7, 9]; the body is
            // ticket~param~fileID~[7, 9]~message.
            String provBody= Ticket.getInstance(activity).getWholeTicket()+"~"+
                    Ticket.getInstance(activity).getMyDivvyDriveParam()+"~"+
                    clicked_file.getFileID()+"~"+selected_user_ids+"~"+share_message;
            response = WebRequest.getInstance().makeWebServiceCall(
                    ServiceUrls.getInstance().getDosyaPaylas_url(), provBody);
            // The returned value is not used; onPostExecute reads the response field.
            return "a";
        }

        @Override
        protected void onPostExecute(String result) {
            progressDialog.dismiss();
            // Only the exact reply true counts as success; anything else shows the error message.
            if(response.equals("true")){
                AlertDialog.Builder alert = new AlertDialog.Builder( activity );
                alert.setTitle(CommonFeaturesController.getCommonFeaturesInstance()
                        .getString( R.string.sharing_title ));
                alert.setMessage(CommonFeaturesController.getCommonFeaturesInstance()
                        .getString(R.string.sharing_success_message));
                alert.setPositiveButton( CommonFeaturesController.getCommonFeaturesInstance()
                        .getString( R.string.alert_ok ), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                } );
                final AlertDialog alertDialog = alert.create();
                alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow( DialogInterface arg0 ) {
                        alertDialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor( Color.parseColor("#4C87F4"));
                    }
                } );
                alertDialog.show();
            }
            else{
                AlertDialog.Builder alert = new AlertDialog.Builder( activity );
                alert.setTitle(CommonFeaturesController.getCommonFeaturesInstance()
                        .getString( R.string.sharing_title ));
                alert.setMessage(CommonFeaturesController.getCommonFeaturesInstance()
                        .getString(R.string.sharing_error_message));
                alert.setPositiveButton(CommonFeaturesController.getCommonFeaturesInstance()
                        .getString( R.string.alert_ok ), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                } );
                final AlertDialog alertDialog = alert.create();
                alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow( DialogInterface arg0 ) {
                        alertDialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor( Color.parseColor("#4C87F4"));
                    }
                } );
                alertDialog.show();
            }
        }
    }

    /**
     * Streams clicked_file from the download service into the download folder, showing percent
     * progress, and lets the user cancel midway.
     */
    private class Download_Task extends AsyncTask<String,Integer,String> {

        ProgressDialog download_dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            is_canceled=false;
            // Cleared so that a download failing before its file is set deletes no earlier file.
            doc_file = null;
            download_dialog = new ProgressDialog(activity);
            // Title shows the file name and its size separated by a tab.
            download_dialog.setTitle(clicked_file.getAdi()+"\t"+clicked_file.getBoyut());
            download_dialog.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.file_downloading_alert));
            download_dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The cancel button sits in the positive slot; besides the flag it calls cancel(true),
            // which also interrupts the background thread.
            download_dialog.setButton(ProgressDialog.BUTTON_POSITIVE, CommonFeaturesController.getCommonFeaturesInstance().getString(R.string.alert_cancel), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {
                    // is_canceled is a field of the adapter, not of this task; each download
                    // clears it when it starts.
                    is_canceled=true;
                    Download_Task.this.cancel(true);
                }});
            download_dialog.setIndeterminate(false);
            // Max 100, so the value set in the loop is a percentage of the expected size.
            download_dialog.setMax(100);
            download_dialog.setProgress(0);
            download_dialog.show();
        }

        @Override
        protected String doInBackground(String... arg) {

            String myticket = "";
            DataInputStream is=null;
            DataOutputStream dos=null;
            FileOutputStream fileOutputStream=null;

            try {
                // a failed parameter read leaves the ticket empty and the request still goes out
                try {
                    if (Ticket.getInstance(activity).isAuthorized()) {
                        SharedPreferences mPrefs = activity.getSharedPreferences("myDivvyDriveParam",0);
                        String mDasKullaniciAdi= new JSONObject(mPrefs.getString("myDivvyDriveParam", "isim bulunamadı")).getString("DasKullaniciAdiSoyadi");

                        myticket= Ticket.getInstance(activity).getWholeTicket()+"~"+
                                clicked_file.getFileID()+"~"+
                                Ticket.getInstance(activity).getKullaniciAdi()+"~"+
                                mDasKullaniciAdi+"~"+
                                Ticket.getInstance(activity).getKullaniciId()+"~"+
                                CommonFeaturesController.getCommonFeaturesInstance().getPhoneIP()+"~"+
                                CommonFeaturesController.getCommonFeaturesInstance().getMacAddress()+"~"+
                                CommonFeaturesController.getCommonFeaturesInstance().getDeviceName()+"~"+
                                clicked_file.getAdi();
                    }
                } catch (JSONException e) {
                    myticket = "";
                }
                int serverResponseCode ;
                HttpURLConnection conn = null;

                // The body is the "~" joined ticket as UTF-8 bytes; an empty ticket gives zero
                // bytes.
                byte[] postData = myticket.getBytes(Charset.forName("UTF-8"));
                int postDataLength = postData.length;

                // Redirects are not followed, so a redirect reply arrives here as its own status
                // code and takes the no-file path.
                URL url = new URL(ServiceUrls.getInstance().getDownloadFile_url());
                conn=(HttpURLConnection) url.openConnection();
                conn.setInstanceFollowRedirects(false);
                conn.setRequestProperty( "Connection", "Keep-Alive");
                conn.setRequestProperty( "Cache-Control", "no-cache");
                // The body is streamed in 1024-byte chunks as a form-encoded POST with caching
                // off.
                conn.setChunkedStreamingMode(1024);
                conn.setRequestMethod("POST");
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestProperty( "Content-Type","application/x-www-form-urlencoded" );
                conn.setRequestProperty("charset", "utf-8");
                conn.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                conn.setUseCaches(false);
                conn.setChunkedStreamingMode(1024);
                conn.setRequestProperty( "Connection", "Keep-Alive");

                dos = new DataOutputStream(conn.getOutputStream());
                try {
                    // When not authorized, no body is written, but the response code is still
                    // read.
                    if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized()) {
                        dos.write(postData);
                    }
                    serverResponseCode=conn.getResponseCode();

                    // Only 200 and 202 write a file; any other code skips the file and the task
                    // ends with the dialog dismissed in onPostExecute.
                    if(serverResponseCode == 200 || serverResponseCode == 202){
                        // doc_file is set before the streams open so that the catch below and the
                        // cancel path can delete the file if writing fails.
                        doc_file = new java.io.File(getCurrentFile().getPath());
                        is=new DataInputStream(conn.getInputStream());
                        // The file is opened in overwrite mode, so an existing file of the same name
                        // is replaced rather than extended.
                        fileOutputStream = new FileOutputStream(CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(doc_file),false);
                        byte[] buffer = new byte[1024];
                        int bufferLength = 0;

                        // Expected size comes from the file record, not from the response; with
                        // 2048 expected and 1024 read, progress is 50. A zero expected size makes
                        // the ratio infinite, and casting it to int gives Integer.MAX_VALUE.
                        double total = 0 ;
                        double fileSize = clicked_file.getGercekBoyut();

                        if (Ticket.getInstance(activity).isAuthorized()) {
                            // The loop ends when read returns 0 or -1 at end of stream; the int is
                            // turned into text and parsed back, which leaves its value unchanged.
                            while ( (bufferLength = Integer.parseInt(""+is.read(buffer))) > 0) {
                                if (is_canceled){
                                    DeleteDoc_File();
                                    // After cancel, AsyncTask calls onCancelled instead of
                                    // onPostExecute, so the progress dialog is closed by its own
                                    // button press rather than by this task.
                                    cancel(true);
                                    return "";
                                }else {
                                    total += bufferLength;
                                    fileOutputStream.write (buffer, 0, bufferLength);
                                    // The progress is set from the background thread on each
                                    // 1024-byte buffer.
                                    download_dialog.setProgress((int)((total /fileSize)* 100));
                                }
                            }
                        }
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    // A download cut off midway leaves no partial file behind.
                    DeleteDoc_File();
                } finally {
                    // Streams are closed whether the download finished, failed or was cancelled;
                    // the output is flushed before closing so buffered bytes reach the file.
                    try {
                        dos.close();//flush and close
                    } catch (IOException e) {
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fileOutputStream != null) {
                        try{
                            fileOutputStream.flush();
                            fileOutputStream.close();
                        } catch (IOException e) {
                        }
                    }
                }
            } catch (Exception e) {
            }
            return "";
        }
        /**
         * Closes the progress dialog after both success and the swallowed failures, since
         * doInBackground always returns normally.
         */
        @Override
        protected void onPostExecute(String response) {
            super.onPostExecute(response);
            download_dialog.dismiss();
        }
    }

    /**
     * Builds the target file inside the download folder as fileID-name, creating the folder when
     * it is missing and the user is authorized, and rejects names that would resolve outside that
     * folder.
     */
    public java.io.File getCurrentFile() {
        //get the downloads folder
        java.io.File file = new java.io.File(CommonFeaturesController.getCommonFeaturesInstance().GetDownloadPath());

        // Before building the path it also passes the current doc_file through
        // setFilePermissionFromFile and stores the result back into that shared field.
        doc_file = CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(doc_file);

        try {
            // The folder is only created when authorized; a failure here is ignored and surfaces
            // later when the file is opened.
            if (!file.isDirectory()) {
                if (CommonFeaturesController.getCommonFeaturesInstance().isAuthorized())
                {
                    file.mkdirs();
                }
            }
        }catch (Exception ex)
        {
        }

        //append the file name to the path name
        java.io.File dir = file;
        // getName keeps only the last path part: ID x with name a/b.txt gives b.txt.
        String fileName = new java.io.File(String.valueOf(clicked_file.getFileID()) + "-" + clicked_file.getAdi()).getName();
        file = new java.io.File(dir, fileName);
        try {
            // Comparing canonical parents rejects a name that resolves elsewhere: ID x with name
            // ../.. gives .., whose canonical parent is above the folder, so this throws
            // IllegalArgumentException, and an IOException is wrapped the same way.
            java.io.File parent = file.getCanonicalFile().getParentFile();
            if (parent == null || !parent.equals(dir.getCanonicalFile())) {
                throw new IllegalArgumentException("Invalid file name: " + fileName);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }

        return CommonFeaturesController.getCommonFeaturesInstance().setFilePermissionFromFile(file);
    }

    /**
     * Deletes the file of the current or last download; with doc_file null, as after onPreExecute,
     * it does nothing.
     */
    public void DeleteDoc_File(){
        if (doc_file!=null) doc_file.delete();
    }


    /**
     * Saves a download link for clicked_file on the server with a download limit, a duration, a
     * password value and a link ID.
     */
    private class Link_Task extends AsyncTask<String,Integer,String> {
        String response,link,download_limit,download_duration,d_sfrpw;
        UUID linkID;
        protected Link_Task(String download_limit,
                            String download_duration,
                            String d_sfrpw,
                            UUID linkID,
                            String link){
            this.download_limit = download_limit;
            this.download_duration = download_duration;
            this.d_sfrpw=d_sfrpw;
            this.linkID = linkID;
            this.link = link;
        }
        @Override
        protected String doInBackground(String... arg) {
            // Body layout is ticket~param~fileID~limit~duration~password~linkID~link, with the
            // UUID written through its toString.
            String provBody= Ticket.getInstance(activity).getWholeTicket()+"~"+
                    Ticket.getInstance(activity).getMyDivvyDriveParam()+"~"+
                    clicked_file.getFileID()+"~"+
                    download_limit+"~"+
                    download_duration+"~"+
                    d_sfrpw+"~"+
                    linkID+"~"+
                    link;

            response = WebRequest.getInstance().makeWebServiceCall(
                    ServiceUrls.getInstance().getDosyaIndirmeLinkiKaydet_url(),
                    provBody);
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            // Success shows nothing; only a reply other than true brings up the error dialog.
            if (!response.equals("true")){
                AlertDialog.Builder alert = new AlertDialog.Builder( activity );
                alert.setTitle(CommonFeaturesController.getCommonFeaturesInstance()
                        .getString( R.string.share_link_title ));
                alert.setMessage(CommonFeaturesController.getCommonFeaturesInstance().getString( R.string.share_link_error_message ));
                alert.setPositiveButton(CommonFeaturesController.getCommonFeaturesInstance()
                        .getString( R.string.alert_ok ), new DialogInterface.OnClickListener()
                {
                    public void onClick(DialogInterface dialog, int which)
                    {
                        dialog.dismiss();
                    }
                } );
                final AlertDialog alertDialog = alert.create();
                alertDialog.setOnShowListener( new DialogInterface.OnShowListener() {
                    @Override
                    public void onShow( DialogInterface arg0 ) {
                        alertDialog.getButton( AlertDialog.BUTTON_POSITIVE ).setTextColor( Color.parseColor("#4C87F4"));
                    }
                } );
                alertDialog.show();
            }
        }
    }

    /**
     * Fetches the user's organization ID in the background and returns it with double quotes
     * removed, so a reply of "abc" in quotes becomes abc.
     */
    public class KurumGuid extends AsyncTask<String,Void,String>{

        public KurumGuid() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... arg0) {
            // Throws in the background if the call returns null, as replaceAll is called on the
            // reply directly.
            return WebRequest.getInstance().makeWebServiceCall(
                    ServiceUrls.getInstance().getKullanicininKurumIDGuidGetir(),
                    Ticket.getInstance(activity).getWholeTicket())
                    .replaceAll("\"","");
        }
        @Override
        protected void onPostExecute(String r) {
            super.onPostExecute(r);
        }
    }
}
