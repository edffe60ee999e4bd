/*
 * Lists archive tags, showing each row's title next to a readable name for its type id, and routes
 * taps to a CustomItemClickListener. A plain row tap goes to onItemClick with the holder's current
 * position. A long press goes to onItemLongClick. The row's detail button goes to detailClick with
 * the clicked view and the position captured at bind time. The owner replaces the data through
 * refreshAdapter, which redraws every row.
 */
package com.miralix.android.divvydrive.Arsiv.ArsivEtiketleri;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.Arsiv.model.clsArsivEtiketleri;
import com.miralix.android.divvydrive.R;

import java.util.List;

public class ArsivEtiketleriAdapter extends RecyclerView.Adapter<ArsivEtiketleriAdapter.ViewHolder>{
    private LayoutInflater inflater;
    private List<clsArsivEtiketleri> selectedList;
    private List<clsArsivEtiketleri> list;
    public boolean isMultiSelect = false;
    private Activity activity;
    private CustomItemClickListener listener;

    @Override
    public int getItemCount() {
        // A null list shows as empty, so no row is ever bound from it.
        if (list != null)
            return list.size();
        else
            return 0;
    }

    /**
     * Stores the caller's lists by reference. The full rebind refreshes every position captured in
     * onBindViewHolder.
     */
    public void refreshAdapter(List<clsArsivEtiketleri> list, List<clsArsivEtiketleri> selectedList) {
        this.list = list;
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }

    public ArsivEtiketleriAdapter(Activity activity, List<clsArsivEtiketleri> list, List<clsArsivEtiketleri> selectedList, CustomItemClickListener listener) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedList = selectedList;
        this.list = list;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.arsiv_etiketleri_row_layout, parent, false);
        final ViewHolder view_holder = new ViewHolder(v);

        // This replaces the click listener that the ViewHolder constructor has just set on the
        // same view, so a plain row tap arrives here. The constructor's long-press listener stays
        // in effect.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view_holder.getPosition());
            }
        });
        return view_holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Safe against a null list, because getItemCount returns 0 in that case.
        clsArsivEtiketleri gruplari = list.get(position);
        String etiketTipi = "";
        String etiketTipiId = gruplari.getTipi();

        // A switch on a String throws NullPointerException if getTipi returns null. Any id outside
        // "1" to "8" leaves the label empty.
        switch (etiketTipiId){
            case "1":
                etiketTipi = "Metin";
                break;
            case "2":
                etiketTipi = "Tam Sayı";
                break;
            case "3":
                etiketTipi = "Uzun Metin";
                break;
            case "4":
            {
                etiketTipi =  "Tarih";
                break;
            }
            case "5": {
                etiketTipi =  "Onay Kutusu";
                break;
            }
            case "6":
            {
                etiketTipi =  "Tam Sayı Sayacı";
                break;
            }
            case "7":
            {
                etiketTipi =  "Parasal Deger";
                break;
            }
            case "8":
            {
                etiketTipi =  "Açılır Liste";
                break;
            }
        }

        // For example, a tag titled Belge with type id "4" shows as "Belge - Tarih", while an
        // unknown id gives "Belge - ".
        holder.adi.setText(gruplari.getBaslik() + " - " + etiketTipi);

        // The listener is set again on every bind, so a recycled button reports the position of
        // the row it now shows.
        holder.detay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.detailClick(view, position);
            }
        });
    }

    public interface CustomItemClickListener {
        void onItemClick(int position);
        void onItemLongClick(int position);
        void detailClick(View view, int position);
    }

    // Holds the views of one row
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        public TextView adi;
        public ImageButton detay;
        private ImageView thumbnail;

        public ViewHolder(View v) {
            super(v);
            this.adi  = (TextView)v.findViewById(R.id.arsivEtiketiAdi);
            this.detay  = (ImageButton)v.findViewById(R.id.detay);
            thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
            // Both listeners are set to this holder, but the adapter overrides the click listener
            // right after construction, so only the long-press handler here stays active.
            v.setOnLongClickListener(this);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            final int pos = getAdapterPosition();
            listener.onItemLongClick(pos);
        }

        @Override
        public boolean onLongClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION while an update is pending or
            // the item is being removed, and that value is passed on unchanged.
            int pos = getAdapterPosition();
            listener.onItemLongClick(pos);
            // Returning true consumes the long press, so no ordinary click fires after it.
            return true;
        }
    }
}
