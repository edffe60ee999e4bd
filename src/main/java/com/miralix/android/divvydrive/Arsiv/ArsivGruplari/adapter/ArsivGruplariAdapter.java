/*
 * Lists archive groups by name and routes taps to a CustomItemClickListener. A plain row tap goes
 * to onItemClick with the holder's current position. A long press goes to onItemLongClick. The
 * detail button goes to detailClick with the clicked view and the position captured at bind time.
 * The owner swaps the data through refreshAdapter, which redraws every row.
 */
package com.miralix.android.divvydrive.Arsiv.ArsivGruplari.adapter;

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

import com.miralix.android.divvydrive.Arsiv.model.clsArsivGruplari;
import com.miralix.android.divvydrive.R;

import java.util.List;

public class ArsivGruplariAdapter extends RecyclerView.Adapter<ArsivGruplariAdapter.ViewHolder>{
    private LayoutInflater inflater;
    private List<clsArsivGruplari> selectedList;
    private List<clsArsivGruplari> list;
    public boolean isMultiSelect = false;
    private Activity activity;
    private CustomItemClickListener listener;

    @Override
    public int getItemCount() {
        // A null list shows as empty, so no row is bound from it.
        if (list != null)
            return list.size();
        else
            return 0;
    }

    /**
     * Stores the caller's lists by reference, then rebinds every row so the positions captured at
     * bind time match the new data.
     */
    public void refreshAdapter(List<clsArsivGruplari> list, List<clsArsivGruplari> selectedList) {
        this.list = list;
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }

    public ArsivGruplariAdapter(Activity activity, List<clsArsivGruplari> list, List<clsArsivGruplari> selectedList, CustomItemClickListener listener) {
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
                .inflate(R.layout.arsiv_gruplari_row_layout, parent, false);
        final ViewHolder view_holder = new ViewHolder(v);

        // This replaces the click listener that the ViewHolder constructor has just set on the
        // same view, so a row tap arrives here, while the constructor's long-press listener stays.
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
        // list is not null here, because getItemCount returns 0 for a null list.
        clsArsivGruplari gruplari = list.get(position);
        holder.adi.setText(gruplari.getArsivGrupAdi());

        // The listener is set again on every bind, so a recycled detail button reports the
        // position of the row it now shows, along with the button view itself.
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
            this.adi  = (TextView)v.findViewById(R.id.arsivAdi);
            this.detay  = (ImageButton)v.findViewById(R.id.detay);
            thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
            // The click registration is overridden by the adapter right after construction; the
            // long-press registration remains.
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
            // This can be RecyclerView.NO_POSITION while an update is pending, and that value is
            // passed on unchanged.
            int pos = getAdapterPosition();
            listener.onItemLongClick(pos);
            // Returning true consumes the long press, so no ordinary click follows it.
            return true;
        }
    }
}
