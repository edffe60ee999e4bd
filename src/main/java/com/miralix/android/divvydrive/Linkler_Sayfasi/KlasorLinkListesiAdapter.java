/*
 * Feeds share links to a list widget. Each row shows the linked file's icon and name, and a tap on
 * the row or its detail button goes to a LinkListesiAdapter.LinkListesiListener with the tapped
 * link and its position. The adapter holds the caller's list itself rather than a copy, so changes
 * to that list show up once the adapter is told its data changed.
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

public class KlasorLinkListesiAdapter extends BaseAdapter {
    private LayoutInflater layoutInflater;
    private Activity activity;
    private ArrayList<Link> linkler;
    private Sneaker sneaker;
    private LinkListesiAdapter.LinkListesiListener listesiListener;

    public KlasorLinkListesiAdapter(Activity activity, ArrayList<Link> _linkler, LinkListesiAdapter.LinkListesiListener listesiListener) {
        layoutInflater =
                (LayoutInflater) activity.getSystemService
                        (Context.LAYOUT_INFLATER_SERVICE);

        this.activity = activity;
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
        // The row index doubles as the item id, so an id follows the position rather than the link
        // if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        convertView = layoutInflater.inflate(R.layout.satir_for_link_klasor, null);
        ImageView imageView = (ImageView) convertView.findViewById(R.id.dosyaturu);
        TextView dosyaadi = (TextView) convertView.findViewById(R.id.dosyaadi);
        // Each Link in the list needs a non-null file, because the icon and the name shown below
        // are both read from it.
        final Link link = linkler.get(position);

        Functions.getInstance(activity).setFileImage(imageView, link.getFile(), null);

        dosyaadi.setText(link.getFile().getAdi());


        // Both handlers capture this row's link and position, so a tap reports the values bound
        // when the row was built; the listener must be non-null by then.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listesiListener.onClick(link, position);
            }
        });

        convertView.findViewById(R.id.detay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listesiListener.onDetailClick(link,position);
            }
        });

        return convertView;
    }

    public interface LinkListesiListener {
        void onClick(Link link, int position);
        void onDetailClick(Link link, int position);
    }


}
