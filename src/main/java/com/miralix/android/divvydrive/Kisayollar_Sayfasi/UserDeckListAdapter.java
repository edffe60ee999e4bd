package com.miralix.android.divvydrive.Kisayollar_Sayfasi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.ServiceUrls;
import com.miralix.android.divvydrive.Utils.CircularProgress;
import com.miralix.android.divvydrive.WebRequest;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Lists the user's shortcuts. Each row has an action that opens a bottom dialog from which the
 * shortcut can be deleted on the server.
 */
public class UserDeckListAdapter extends BaseAdapter {
    ///////////////////////////////////////////////////////////////////////////////////////////
    // PRIVATE MEMBERS
    ///////////////////////////////////////////////////////////////////////////////////////////
    private Dialog file_dialog;
    //parameters from activity
    private Activity activity;
    private LayoutInflater layoutInflater;// inflater class for list
    private ArrayList<UserDeckFolder> user_deck_files;
    /**
     * Sent as the first "~"-separated field of every delete request.
     */
    private String wholeTicket = "";

    /**
     * <code><pre>
     * CONSTRUCTOR:
     *  UserDeckListAdapter()
     * DESCRIPTION:
     *  Set parameter and create object for global use.
     *
     * PARAMETERS:
     * @param 		Activity                        	activity        Activity class's object
     * @param 		ArrayList<UserDeckFolder>         	files         	Shortcut list
     * @param    String            whole ticket code
     *
     * RETURN:
     * 		void
     * </pre></code>
     */
    public UserDeckListAdapter(Activity activity, ArrayList<UserDeckFolder> files, String ticket) {
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.user_deck_files = files;
        this.wholeTicket = ticket;
    }

    /**
     * <code><pre>
     * METHOD:
     *  getCount
     * DESCRIPTION:
     *  Return the length of the shortcut list.
     *
     * PARAMETERS:
     *
     * @return    int 		        Return the length of the shortcut list.
     * </pre></code>
     */
    @Override
    public int getCount() {
        return user_deck_files.size();
    }

    /**
     * <code><pre>
     * METHOD:
     *  getItem
     * DESCRIPTION:
     *  Return the shortcut at the given position.
     *
     * PARAMETERS:
     *
     * @param     position 		        position of the selected shortcut
     * @return    Object     	        Return the object of the selected shortcut.
     * </pre></code>
     */
    @Override
    public Object getItem(int position) {
        return user_deck_files.get(position);
    }

    /**
     * <code><pre>
     * METHOD:
     *  getView
     * DESCRIPTION:
     *  Build the list line for the shortcut and its delete dialog.
     *
     * PARAMETERS:
     *
     * @param     position 		        position of the selected shortcut
     * @param      convertView        View item
     * @param     parent 		        parent view of the list
     * @return    View     	        Return the view of the selected shortcut.
     * </pre></code>
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // No view recycling: every call inflates a fresh row.
        View view_line = layoutInflater.inflate(R.layout.user_deck_list_line, null);
        UserDeckFolder user_deck = user_deck_files.get(position);

        //set the name of the folder in the list line
        TextView textView = (TextView) view_line.findViewById(R.id.user_deck_line_tv);
        textView.setText(user_deck.getKisaYolAdi());

        ImageView imageView = (ImageView) view_line.findViewById(R.id.user_deck_line_iv);
        setFolderImage(imageView);

        ImageView action = (ImageView) view_line.findViewById(R.id.shortcut_detail_action);
        // The listener captures the position from when the row was built; after a removal, rows
        // are redrawn by notifyDataSetChanged, which refreshes these positions.
        action.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // A new dialog replaces the shared field on every click. The delete task dismisses
                // whatever dialog this field holds when it finishes.
                file_dialog = new Dialog(activity);
                file_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                file_dialog.setContentView(R.layout.shortcut_detail_action);
                // Puts the dialog at the bottom, centred horizontally.
                file_dialog.getWindow().getAttributes().gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                TextView title, delete, cancel;
                title = (TextView) file_dialog.findViewById(R.id.title);
                delete = (TextView) file_dialog.findViewById(R.id.delete);
                cancel = (TextView) file_dialog.findViewById(R.id.cancel);
                title.setText(user_deck_files.get(position).getKisaYolAdi());
                file_dialog.show();

                delete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // Each tap starts a new request; nothing here stops a second tap while one
                        // is still running.
                        new Shortcut_Delete(user_deck_files.get(position).getID(), position)
                                .execute();
                    }
                });

                cancel.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        file_dialog.dismiss();
                    }
                });
            }
        });

        return view_line;
    }

    /**
     * <code><pre>
     * METHOD:
     * setFolderImage
     * DESCRIPTION:
     *  This method sets the shortcut icon.
     *
     * PARAMETERS:
     *
     * @param     ImageView 		   iv        	  image view to set the shortcut icon
     * @return     void
     * </pre></code>
     */
    public void setFolderImage(ImageView iv) {
        int res = 0;
        // Every row uses the same shortcut icon; if there is no drawable with this name, the
        // lookup returns 0.
        res = activity.getResources().getIdentifier("kisayollar_icon", "drawable", activity.getPackageName());

        iv.setImageResource(res);
    }

    /**
     * <code><pre>
     * METHOD:
     *  getItemId
     * DESCRIPTION:
     *  Return the position as the item id.
     *
     * PARAMETERS:
     *
     * @param     position 		        position of the selected shortcut
     * @return    long     	        Return the position of the selected shortcut.
     * </pre></code>
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * <code><pre>
     * METHOD:
     * kisayolListesiniYenile
     * DESCRIPTION:
     *  This method refresh the list after the list line is deleted.
     *
     * PARAMETERS:
     *
     * @param     position 		        position of the selected folder
     * @return    void
     * </pre></code>
     */
    public void kisayolListesiniYenile(int name) {
        // The argument is an int position, so remove(int) takes out by index rather than by value.
        user_deck_files.remove(name);
        notifyDataSetChanged();
    }

    ///////////////////////////////////////////////////////////////////////////////////////////
    // INNER CLASSES
    ///////////////////////////////////////////////////////////////////////////////////////////
    public class Shortcut_Delete extends AsyncTask<String, Void, String> {

        /**
         * Created in onPreExecute on the UI thread and then checked in onPostExecute, so these two
         * steps must keep their order.
         */
        CircularProgress circularProgress;
        String response;

        int klasorRef = 0;
        int position = 0;

        /**
         * <code><pre>
         * CONSTRUCTOR:
         *  Shortcut_Delete()
         * DESCRIPTION:
         *  Pass parameter and create object for global use.
         *
         * PARAMETERS:
         * @param 		klasorRef             to determine which shortcut to delete
         * @param 		position         position of the shortcut in the list
         *
         * RETURN:
         * 		void
         * </pre></code>
         */
        public Shortcut_Delete(int klasorRef, int position) {
            super();
            this.klasorRef = klasorRef;
            this.position = position;
        }

        /**
         * <code><pre>
         * METHOD:
         *  onPreExecute
         * DESCRIPTION:
         *  Print progress bar on the screen and wait for server's response.
         *
         * PARAMETERS:
         *
         * @return      void
         * </pre></code>
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            circularProgress = new CircularProgress(activity);
            circularProgress.ShowCircularProgress();
        }

        /**
         * <code><pre>
         * METHOD:
         *  doInBackground
         * DESCRIPTION:
         *  This method sends the shortcut delete request to the server.
         *
         * PARAMETERS:
         *
         * @param     String...  params          unused
         * @return    String     	        Return the response from the server
         * </pre></code>
         */
        @Override
        protected String doInBackground(String... params) {

            // The request body is ticket~shortcutID~language. For example, with ticket "T",
            // shortcut ID 42 and a Turkish device, the body is "T~42~TR". The language is
            // upper-cased with ROOT so the result does not depend on the locale.
            response = WebRequest.getInstance().makeWebServiceCall(
                    ServiceUrls.getInstance().getKisaYolSil(),
                    wholeTicket + "~" + klasorRef
                            + "~" + Locale.getDefault().getLanguage().toUpperCase(Locale.ROOT));

            return response;
        }

        /**
         * <code><pre>
         * METHOD:
         * onPostExecute
         * DESCRIPTION:
         *  Notify the user if the shortcut is removed successfully.
         *
         * PARAMETERS:
         * @param      result        response from the server
         *
         * @return      void
         * </pre></code>
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // The spinner is closed before the dialog and before the list changes, whatever the
            // result.
            if (circularProgress.isShowing()) {
                circularProgress.DismissCircularProgress();
            }

            // Closes the dialog that is in the shared field at this moment. If another row's
            // dialog was opened meanwhile, that is the one that gets closed.
            file_dialog.dismiss();

            // Any non-empty response counts as success; the content of the response is not
            // checked. Null or empty counts as failure, and the list is left unchanged.
            if (response != null && !response.equals("")) {//if a result is returned
                // Look the shortcut up by its ID, since earlier removals may have shifted its row.
                for (int i = 0; i < user_deck_files.size(); i++) {
                    if (user_deck_files.get(i).getID() == klasorRef) {
                        kisayolListesiniYenile(i);
                        break;
                    }
                }
                Toast.makeText(activity, R.string.shortcut_removed, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, R.string.not_success, Toast.LENGTH_SHORT).show();
            }
        }

    }

}
