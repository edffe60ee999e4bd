package com.miralix.android.divvydrive.Kisayollar_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;
import java.util.Locale;

/**
 *  <code><pre>
 * CLASS:
 *  ClickedItemFolderListAdapter
 * EXTENDS:
 * 	BaseAdapter
 *
 * DESCRIPTION:
 * 	This class is responsible for adapting the data in the list while selecting the long click item.
 * 	</pre></code>
 */
public class ClickedItemFolderListAdapter extends BaseAdapter {
    ///////////////////////////////////////////////////////////////////////////////////////////
    // MEMBERS
    ///////////////////////////////////////////////////////////////////////////////////////////
    Activity activity;
    /**
     * Built once from the activity in the constructor and used to inflate every row.
     */
    LayoutInflater layoutInflater;
    /**
     * The list is the caller's own instance, not a copy, so outside changes show up on the next
     * redraw.
     */
    ArrayList<File_Folder> folders;


    /**
     * <code><pre>
     * CONSTRUCTOR:
     *  ClickedItemFolderListAdapter()
     * DESCRIPTION:
     *  Set parameter and create object for global use.
     *
     * PARAMETERS:
     * @param 		Activity                 activity        	Activity class's object
     * @param 		ArrayList<File_Folder>   folders         	Folder list
     *
     * RETURN:
     * 		void
     * </pre></code>
     */
    public ClickedItemFolderListAdapter(Activity activity, ArrayList<File_Folder> folders) {
        // Needs a live activity; the same activity is later used to look up drawables by name.
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.folders = folders;
    }

    /**
     * <code><pre>
     * METHOD:
     *  getCount
     * DESCRIPTION:
     *  Return the length of the folder list.
     *
     * PARAMETERS:
     *
     * @return    int 		        Return the length of the folder list.
     * </pre></code>
     */
    @Override
    public int getCount() {
        return folders.size();
    }

    /**
     * <code><pre>
     * METHOD:
     *  getItem
     * DESCRIPTION:
     *  Return the folder at the given position.
     *
     * PARAMETERS:
     *
     * @param     position 		        position of the selected folder
     * @return    Object     	        Return the object of the selected folder.
     * </pre></code>
     */
    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    /**
     * <code><pre>
     * METHOD:
     * getView
     * DESCRIPTION:
     *  Build the list line for the folder, or a separator line.
     *
     * PARAMETERS:
     *
     * @param     position 		        position of the selected folder
     * @param      convertView        View item
     * @param     parent 		        parent view of the list
     * @return    View     	        Return the view of the selected folder.
     * </pre></code>
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The row layout is inflated every time and convertView is never reused, so each call
        // creates new views; this is simple but costs more on long lists.
        View view_line = layoutInflater.inflate(R.layout.user_deck_list_line, null);
        File_Folder file_folder = folders.get(position);

        // A type of "seperator", spelled this way, marks a header row; a null type would throw
        // here.
        if (file_folder.getDosyaTuru().equals("seperator")) {

            // Separator rows get their own layout showing only the name, and are disabled with no
            // click listener so they cannot be picked.
            View view = layoutInflater.inflate(R.layout.seperator_layout, null);
            TextView seperator_tv = (TextView) view.findViewById(R.id.s_tv);
            seperator_tv.setText(file_folder.getAdi());
            view.setEnabled(false);
            view.setOnClickListener(null);
            return view;
        }

        TextView textView = (TextView) view_line.findViewById(R.id.user_deck_line_tv);
        // A null name would throw here. setSelected(true) lets a marquee-style TextView scroll
        // long names.
        textView.setText(file_folder.getAdi().toString());
        textView.setSelected(true);

        ImageView action = (ImageView) view_line.findViewById(R.id.shortcut_detail_action);
        // Rows in this list never show the detail action icon.
        action.setVisibility(View.GONE);

        ImageView imageView = (ImageView) view_line.findViewById(R.id.user_deck_line_iv);
        //determine which folder or file
        if (!file_folder.getDosyaTuru().equals("")) {//set image folder type or file
            setFileImage(imageView, file_folder.getAdi());
        } else {
            int res = activity.getResources().getIdentifier("folder", "drawable", activity.getPackageName());
            imageView.setImageResource(res);
        }

        return view_line;
    }

    /**
     * <code><pre>
     * METHOD:
     * setFileImage
     * DESCRIPTION:
     *  This method set the image for different file extension type files.
     *
     * PARAMETERS:
     *
     * @param     ImageView 		   iv        	  image view to set the different file icons
     * @param    String            file_name  name of the file to determine the extension to set the icon
     * @return     void
     * </pre></code>
     */
    public void setFileImage(ImageView iv, String file_name) {
        //get file extension to determine which image to set
        int res = 0;
        // The extension is the text after the last dot, lower-cased with the ROOT locale so the
        // result does not depend on the device language. For example, "Rapor.PDF" gives "pdf". A
        // name with no dot gives the whole name in lower case.
        String dosya_uzanti = file_name.substring(file_name.lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);
        // getIdentifier returns 0 when no drawable has that name, so the lookup below falls back
        // to the generic icon.
        res = activity.getResources().getIdentifier(dosya_uzanti, "drawable", activity.getPackageName());
        if (res == 0) {
            res = activity.getResources().getIdentifier("unknown", "drawable", activity.getPackageName());
        }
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
     * @param     position 		        position of the selected folder
     * @return    long     	        Return the position of the selected folder.
     * </pre></code>
     */
    @Override
    public long getItemId(int position) {
        // The id is just the position, so it is not stable once rows are added or removed.
        return position;
    }

}
