/*
 * Lists clsKlasorSema entries by folder name, each row with a remove button that reports its row
 * position to the owner's CustomItemClickListener. The rows themselves take no clicks; the button
 * is the only wired target. The owner swaps the data through refreshAdapter, which redraws every
 * row.
 */
package com.miralix.android.divvydrive.Arsiv.ArsivGruplari.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.Arsiv.model.clsKlasorSema;
import com.miralix.android.divvydrive.R;

import java.util.List;

public class ArsivGrubuKlasorleriAdapter extends RecyclerView.Adapter<ArsivGrubuKlasorleriAdapter.ViewHolder>{
    private LayoutInflater inflater;
    private List<clsKlasorSema> selectedList;
    private List<clsKlasorSema> list;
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
     * Stores the caller's lists by reference. notifyDataSetChanged rebinds all rows, which
     * refreshes the positions that the remove buttons captured.
     */
    public void refreshAdapter(List<clsKlasorSema> list, List<clsKlasorSema> selectedList) {
        this.list = list;
        this.selectedList = selectedList;
        notifyDataSetChanged();
    }

    public ArsivGrubuKlasorleriAdapter(Activity activity, List<clsKlasorSema> list, List<clsKlasorSema> selectedList, CustomItemClickListener listener) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.selectedList = selectedList;
        this.list = list;
        this.activity = activity;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ArsivGrubuKlasorleriAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.arsiv_grubu_klasorleri_row, parent, false);
        // No listener is set on the row view here, so a tap on the row itself reports nothing.
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ArsivGrubuKlasorleriAdapter.ViewHolder holder, int position) {
        clsKlasorSema gruplari = list.get(position);
        holder.klasorAdi.setText(gruplari.getKlasorAdi());

        // The listener is replaced on every bind with that bind's position, so a recycled button
        // removes the row it currently shows.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.removeClick(position);
            }
        });
    }

    public interface CustomItemClickListener {
        void removeClick(int position);
    }

    // Holds the views of one row
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView klasorAdi;
        Button removeButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.klasorAdi  = (TextView)itemView.findViewById(R.id.klasorAdi);
            this.removeButton  = (Button)itemView.findViewById(R.id.kaldir);
        }
    }
}
