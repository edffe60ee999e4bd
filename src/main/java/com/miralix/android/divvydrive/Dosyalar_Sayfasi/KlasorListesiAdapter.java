/*
 * Fills a ListView with folder and file rows from a list of File_Folder entries. Entries whose
 * type is "seperator" become disabled header rows. Other entries show name, date and a lock mark;
 * files also get a size plus a thumbnail or extension icon, and folders get an icon chosen by name
 * and sharing state. The detail icon on each row is routed back through the ListView's item-click
 * path. setScrollCharacter records where the separators sit, so header names can be mapped to list
 * positions.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KlasorListesiAdapter extends BaseAdapter {

    private ArrayAdapter arrayAdapter;
    LayoutInflater layoutInflater;
    private ListView scrollLv;
    private List<String> scrollListCharacters = new ArrayList<String>();
    private List<Integer> scrollListPositions = new ArrayList<Integer>();
    /**
     * Static: each new adapter replaces it, so every instance reads the list given most recently.
     */
    public static ArrayList<File_Folder> folders;
    Activity activity;

    public KlasorListesiAdapter(Activity activity, ArrayList<File_Folder> list) {
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.folders = list;
    }


    public int getCount() {
        if(folders==null)return 0;

        return folders.size();
    }

    public Object getItem(int position) {
        if(folders==null)return null;

        return folders.get(position);
    }

    /**
     * Uses the position as the id, or -1 when no list is set.
     */
    public long getItemId(int position) {
        if(folders==null){
            return -1;
        }

        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // A fresh row is inflated on every call; convertView is not reused.
        View satir_view = layoutInflater.inflate(R.layout.satir_for_klasor_listesi,null);
        try {
            if ( folders != null )
            {
                final File_Folder file_folder = folders.get(position); //bu folderdeki bu position'daki degerleri getir

                // A separator swaps in the header layout and is disabled, so it cannot be clicked.
                if(file_folder.getDosyaTuru().equals("seperator")){
                    satir_view = layoutInflater.inflate(R.layout.seperator_layout,null);
                    TextView header = satir_view.findViewById(R.id.s_tv);
                    header.setText(file_folder.getAdi());
                    satir_view.setEnabled(false);
                    satir_view.setOnClickListener(null);

                    return satir_view;
                }else {

                    final TextView adi = satir_view.findViewById(R.id.textView);
                    adi.setText(file_folder.getAdi());
                    adi.setSelected(true);

                    // An empty type marks a folder, so the size, after a bullet character, is
                    // shown only for files.
                    if(!file_folder.getDosyaTuru().equals("")){
                        TextView file_size = satir_view.findViewById(R.id.file_size);
                        file_size.setText("  \u2219  "+file_folder.getBoyut());
                    }

                    TextView date = satir_view.findViewById(R.id.d_date);
                    date.setText(file_folder.getTarih());

                    if (file_folder.isKilitliMi()){
                        View locked = satir_view.findViewById(R.id.dosya_kilitli);
                        locked.setVisibility(View.VISIBLE);
                    }

                    ImageView detail_action = satir_view.findViewById(R.id.detail_action);
                    if(file_folder != null)
                        file_folder.getUstId();

                    SquareImageView imageView = satir_view.findViewById(R.id.imageView);

                    if (!file_folder.getDosyaTuru().equals("")){
                        setFileImage(imageView, file_folder.getAdi(), file_folder.getThumbnailYolu());
                    }else {
                        int resID = 0;
                            // Name checks come first, so a shared folder with one of these names
                            // still gets the gray icon.
                            if(file_folder.getAdi().equals("Cihaz Yedekleri") || file_folder.getAdi().contains("DivvyDriveTerminal-") || file_folder.getAdi().equals("DivvyFileRequest") || file_folder.getAdi().equals("DivvyMail")){
                                resID = activity.getResources().getIdentifier("folder_gray", "drawable", activity.getPackageName());
                            }else if (file_folder.isPaylasildiMi()){
                                resID = activity.getResources().getIdentifier("folder_shared", "drawable", activity.getPackageName());
                            }else{
                                resID = activity.getResources().getIdentifier("folder", "drawable", activity.getPackageName());
                            }
                            imageView.setImageResource(resID);
                            imageView.setPadding(10, 10, 10, 10);
                    }

                    // A click on the detail icon calls the ListView's item click with the icon as
                    // the view and id 0, so the ListView's item-click listener handles it as well.
                    detail_action.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((ListView)parent).performItemClick(view, position, 0);
                        }
                    });
                }

            }
        } catch ( Exception ex ) {

        }

        // Any exception while binding is caught above, so the row is returned in whatever state it
        // reached.
        return satir_view;
    }

    /**
     * For showing file's which are having specified extension, we are setting their image, so that user can clear distinguish it.
     * @param imageView ImageView to hold the file image
     * @param fileName Name of the file
     */
    public void setFileImage(SquareImageView imageView, String fileName, String thumbnail_path){
        // With no dot, lastIndexOf gives -1 and the whole name becomes the extension; "Rapor.PDF"
        // gives "pdf".
        String ext = fileName.substring(fileName.lastIndexOf(".")+1);
        ext = ext.toLowerCase(Locale.ROOT);

        // A thumbnail path equal to the text "null" means there is none; otherwise Picasso loads
        // the image under /Thumbnail/ into the view asynchronously.
        if (!thumbnail_path.equals("null")){
            Picasso.get().load("/Thumbnail/" + thumbnail_path).into(imageView);
        }else{
            // The extension is looked up as a drawable name, such as "pdf"; getIdentifier returns
            // 0 when no such drawable exists, which falls back to the unknown icon.
            int resID = activity.getResources().getIdentifier(ext, "drawable", activity.getPackageName());

            if (resID != 0) {
                //ImageView'a Resim seçileni koyuyoruz...
                imageView.setImageResource(resID);
            } else {
                //If suitable image is not found, we are setting its image with unknown.
                resID = activity.getResources().getIdentifier("unknown", "drawable", activity.getPackageName());
                imageView.setImageResource(resID);

            }

            imageView.setPadding(10, 10, 10, 10);

        }

    }

    public void setScrollCharacter(){

        // counter is each entry's index, separators included: for [header A, file, file, header B]
        // the positions become 0 and 3 and the characters A and B. New entries are added after
        // whatever the lists already hold.
        int counter = 0;
        if(folders!=null)
            for (File_Folder folder: folders) {
                if(folder.getDosyaTuru() != null && folder.getDosyaTuru().equals("seperator")){
                    scrollListPositions.add(counter);
                    scrollListCharacters.add(folder.getAdi());
                }
                counter++;
            }
    }
}
