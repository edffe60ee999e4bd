/*
 * Backs a list of share links. getView inflates a satir_for_link row for each position, fills the
 * icon and file name from the link's File, and sends a tap on the row or its detail button to the
 * LinkListesiListener given at construction. KlasorLinkListesiAdapter also reports its taps
 * through this adapter's nested listener interface.
 */
package com.miralix.android.divvydrive.Linkler_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Sneaker;
import com.miralix.android.divvydrive.Utils.Functions;

import java.util.ArrayList;

public class LinkListesiAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Activity activity;
    private ArrayList<Link> linkler;
    private Sneaker sneaker;
    private LinkListesiListener listesiListener;


    public LinkListesiAdapter(Activity activity, ArrayList<Link> _linkler, LinkListesiListener listesiListener) {
        layoutInflater =
                (LayoutInflater) activity.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

        this.activity = activity;
        // Keeps the caller's list itself, so getCount and getView follow any later changes to it.
        linkler = _linkler;
        sneaker = new Sneaker(activity);
        this.listesiListener = listesiListener;
    }

    @Override
    public int getCount() {
        return linkler.size();
    }

    @Override
    public Object getItem(final int position) {
        return linkler.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated with a null parent on every call, so the passed-in convertView
        // is replaced and each row gets its own new listeners.
        convertView = layoutInflater.inflate(R.layout.satir_for_link, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.dosyaturu);
        TextView dosyaadi = (TextView) convertView.findViewById(R.id.dosyaadi);
        final Link link = linkler.get(position);

        Functions.getInstance(activity).setFileImage(imageView, link.getFile(), null);

        // This throws if the link has no file, so setFile must be called for every Link before it
        // reaches the list.
        dosyaadi.setText(link.getFile().getAdi());


        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 listesiListener.onClick(link,position);
            }
        });

        convertView.findViewById(R.id.detay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listesiListener.onDetailClick(link, position);
            }
        });


        return convertView;
    }



    /**
     * Both callbacks receive the tapped link and the row index captured when that row was built.
     */
    public interface LinkListesiListener {

        void onClick(Link link, int position);

        void onDetailClick(Link link, int position);
    }
}
