/*
 * Supplies rows for picking a destination mail folder, one per clsMailKlasorBilgileri, for an
 * AdapterView such as a ListView. Each getView call inflates a fresh row and sets the folder name
 * and an icon. Tapping a row highlights it, shows the folder's full name in a Toast and stores
 * that name in the static tasinacakKlasorTamAdi. Because that field is static, the chosen value is
 * shared by every instance and persists until another tap overwrites it.
 */
package com.miralix.android.divvydrive.DivvyMail.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.miralix.android.divvydrive.DivvyMail.cls.clsMailKlasorBilgileri;
import com.miralix.android.divvydrive.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MailKlasoruneTasiAdapter extends BaseAdapter {

    private Activity activity;
    private List<clsMailKlasorBilgileri> list;
    /**
     * Holds the full name of the last tapped folder. It starts empty and is only assigned from the
     * row click handler in getView.
     */
    public static String tasinacakKlasorTamAdi = "";


    public MailKlasoruneTasiAdapter(Activity activity, List<clsMailKlasorBilgileri> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public View getView(int i, View view, ViewGroup parent) {

        // The recycled view argument is not used, so every call builds a new row. The highlight
        // set on click therefore belongs only to that one inflated view.
        View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.mail_klasor_item, parent, false);

        clsMailKlasorBilgileri klasorBilgileri = list.get(i);

        TextView klasorAdi = (TextView) root.findViewById(R.id.klasorAdi);
        klasorAdi.setText(klasorBilgileri.getKlasorAdi());

        ImageView img = (ImageView) root.findViewById(R.id.image);
        // The icon is chosen by substring match on the full name: any name containing "INBOX" or
        // "Gelen" shows the envelope, and all others show the folder icon.
        if (list.get(i).getKlasorTamAdi().contains("INBOX") || list.get(i).getKlasorTamAdi().contains("Gelen")){
            Picasso.get()
                    .load(R.drawable.envelope)
                    .into(img);
        }
        else {
            Picasso.get()
                    .load(R.drawable.mailfolder)
                    .into(img);
        }

        final RelativeLayout relativeLayout = (RelativeLayout) root.findViewById(R.id.relative);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relativeLayout.setBackgroundColor(ContextCompat.getColor(activity, R.color.list_item_selected_state));
                Toast.makeText(activity, ""+klasorBilgileri.getKlasorTamAdi(), Toast.LENGTH_SHORT).show();
                // Assigned after the Toast, so the shared field always matches the name that was
                // last displayed.
                tasinacakKlasorTamAdi = klasorBilgileri.getKlasorTamAdi().toString();
            }
        });

        return root;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is simply the position in the list.
        return position;
    }



}
