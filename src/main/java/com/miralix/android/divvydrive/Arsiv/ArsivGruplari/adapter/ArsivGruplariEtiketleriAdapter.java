/*
 * Lists archive tags with their title, sequence number and whether each one is required, and sends
 * taps to a CustomItemClickListener. A tap on the row and a tap on its more icon both call
 * detailClick. The row tap uses the holder's click-time position, while the icon uses the position
 * captured at bind time. The owner swaps the data through refreshAdapter, which redraws every row.
 */
package com.miralix.android.divvydrive.Arsiv.ArsivGruplari.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.Arsiv.model.clsArsivEtiketleri;
import com.miralix.android.divvydrive.R;

import java.util.List;

public class ArsivGruplariEtiketleriAdapter extends RecyclerView.Adapter<ArsivGruplariEtiketleriAdapter.ViewHolder>{
    private LayoutInflater inflater;
    private List<clsArsivEtiketleri> selectedList;
    private List<clsArsivEtiketleri> list;
    private Activity activity;
    private CustomItemClickListener listener;

    @Override
    public int getItemCount() {
        // A null list shows as empty, so onBindViewHolder never reads from it.
        if (list != null)
            return list.size();
        else
            return 0;
    }

    /**
     * Stores the caller's lists by reference. The full rebind refreshes every position the icons
     * captured.
     */
    public void refreshAdapter(List<clsArsivEtiketleri> list, List<clsArsivEtiketleri> selectedList) {
        this.list = list;
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }

    public ArsivGruplariEtiketleriAdapter(Activity activity, List<clsArsivEtiketleri> list, List<clsArsivEtiketleri> selectedList, CustomItemClickListener listener) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedList = selectedList;
        this.list = list;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ArsivGruplariEtiketleriAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.arsiv_gruplari_etiket_listesi_row, parent, false);
        final ViewHolder view_holder = new ViewHolder(v);

        // The row tap reads its position when clicked, so it stays right even if the row has moved
        // since it was last bound.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.detailClick(view_holder.getPosition());
            }
        });
        return view_holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ArsivGruplariEtiketleriAdapter.ViewHolder holder, int position) {
        clsArsivEtiketleri gruplari = list.get(position);
        holder.arsivAdi.setText(gruplari.getBaslik());
        // For example, siraNo 3 shows as the sira_no resource text followed by ": 3".
        holder.siraNo.setText(activity.getString(R.string.sira_no) + ": " + gruplari.getSiraNo());
        // Picks the yes or no string resource, so the label follows the app's localized text. A
        // required tag then shows the zorunluMu text, ": " and the yes text.
        String zorunlumu =  gruplari.isZorunluMu() ? activity.getString(R.string.yes) : activity.getString(R.string.no);
        holder.zorunluMu.setText(activity.getString(R.string.zorunluMu) + ": " + zorunlumu);

        // The listener is replaced on every bind, so a recycled icon reports the position of the
        // row it now shows.
        holder.detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.detailClick(position);
            }
        });
    }

    public interface CustomItemClickListener {
        void detailClick(int position);
    }

    // Holds the views of one row
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView arsivAdi, zorunluMu, siraNo;
        ImageView detailButton;

        public ViewHolder(@NonNull View v) {
            super(v);
            this.arsivAdi  = (TextView)v.findViewById(R.id.arsivAdi);
            this.zorunluMu  = (TextView)v.findViewById(R.id.zorunluMu);
            this.siraNo  = (TextView)v.findViewById(R.id.siraNo);
            this.detailButton  = (ImageView)v.findViewById(R.id.more);
        }
    }
}
