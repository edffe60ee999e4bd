/*
 * Shows a list of clsArsivAcilirListeSecenekleri entries by their getDeger text and reports
 * removal requests back to the owner by row position. The owner supplies the lists and a
 * CustomItemClickListener. A tap on the row and a tap on its button both call RemoveItemClick.
 * After the owner changes the data, it passes the new lists to refreshAdapter, which redraws every
 * row.
 */
package com.miralix.android.divvydrive.Arsiv.ArsivEtiketleri;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.Arsiv.model.clsArsivAcilirListeSecenekleri;
import com.miralix.android.divvydrive.R;

import java.util.List;

public class ArsivEtiketiAcilirListeAdapter extends RecyclerView.Adapter<ArsivEtiketiAcilirListeAdapter.ViewHolder>{
    private LayoutInflater inflater;
    private List<clsArsivAcilirListeSecenekleri> selectedList;
    private List<clsArsivAcilirListeSecenekleri> list;
    private Activity activity;
    private CustomItemClickListener listener;

    @Override
    public int getItemCount() {
        // A null list is allowed and shows as empty, so onBindViewHolder is never asked to bind a
        // row from it.
        if (list != null)
            return list.size();
        else
            return 0;
    }

    /**
     * Keeps the caller's lists by reference rather than as copies. notifyDataSetChanged rebinds
     * every row, which also refreshes the positions captured in onBindViewHolder.
     */
    public void refreshAdapter(List<clsArsivAcilirListeSecenekleri> list, List<clsArsivAcilirListeSecenekleri> selectedList) {
        this.list = list;
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }

    public ArsivEtiketiAcilirListeAdapter(Activity activity, List<clsArsivAcilirListeSecenekleri> valuesChoices, List<clsArsivAcilirListeSecenekleri> valueChoicesRemoved, CustomItemClickListener listener) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedList = valueChoicesRemoved;
        this.list = valuesChoices;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.arsiv_etiketi_acilir_liste_row, parent, false);
        final ViewHolder view_holder = new ViewHolder(v);

        // The position is read from the holder at click time, so it follows the row even if the
        // row has moved since binding.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.RemoveItemClick(view_holder.getPosition());
            }
        });
        return view_holder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // list is not null here, because getItemCount returns 0 for a null list and no row is then
        // bound.
        clsArsivAcilirListeSecenekleri gruplari = list.get(position);
        holder.adi.setText(gruplari.getDeger());

        // Captures the bind-time position. It stays correct as long as data changes go through
        // refreshAdapter, which rebinds all rows.
        holder.detay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.RemoveItemClick(position);
            }
        });
    }

    public interface CustomItemClickListener {
        void RemoveItemClick(int position);
    }

    // Holds the views of one row
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView adi;
        public ImageButton detay;

        public ViewHolder(View v) {
            super(v);
            this.adi  = (TextView)v.findViewById(R.id.secenekAdi);
            this.detay  = (ImageButton)v.findViewById(R.id.detaySecenek);
        }
    }
}
