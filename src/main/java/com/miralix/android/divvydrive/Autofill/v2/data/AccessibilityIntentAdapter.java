/*
 * Shows each SifreClass entry as one row titled with getSfrAdi and reports row taps to a
 * CustomItemClickListener by adapter position. The constructor assigns the same list to both list
 * and filteredList. Only list drives the item count and binding.
 */
package com.miralix.android.divvydrive.Autofill.v2.data;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.SifreYonetimiSayfasi.SifreClass;

import java.util.ArrayList;
import java.util.List;

public class AccessibilityIntentAdapter extends RecyclerView.Adapter<AccessibilityIntentAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private CustomItemClickListener listener;
    /**
     * Reassigned in the constructor to the caller's list, so it may be null. getItemCount treats
     * null as zero rows.
     */
    private List<SifreClass> list = new ArrayList<>();
    private List<SifreClass> filteredList = new ArrayList<>();
    private Activity activity;


    // data is passed into the constructor
    public AccessibilityIntentAdapter(Activity context, List<SifreClass> data, CustomItemClickListener listener) {
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = context;
        this.list = data;
        this.filteredList = data;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so onBindViewHolder is never asked to read from it.
        if (this.list != null) {
            return this.list.size();
        } else {
            return 0;
        }
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.multidataset_, parent, false);

        ViewHolder view_holder = new ViewHolder(view);

        // The listener is attached once per created holder. On a tap, it reads the holder's
        // current position instead of the position captured at bind time.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v, view_holder.getPosition());
            }
        });

        return view_holder;
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        holder.title.setText(list.get(position).getSfrAdi());
        // The icon is made visible on every bind, so a recycled row never keeps a hidden icon.
        holder.icon.setVisibility(View.VISIBLE);
    }

    /**
     * Receives the tapped row view and its position in list.
     */
    public interface CustomItemClickListener {
        public void onItemClick(View v, int position);
    }

    // stores and recycles views as they are scrolled off screen
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        private ImageView icon;

        public ViewHolder(View itemView) {
            super(itemView);


            title = (TextView) itemView.findViewById(R.id.title);
            icon = (ImageView) itemView.findViewById(R.id.icon);
        }
    }

}
