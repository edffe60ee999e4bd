/*
 * Binds notes to RecyclerView rows, showing each title and its body as plain text, and gives rows
 * found in a caller-supplied selection list a different background. Row taps, long presses and the
 * detail button are all passed to a CustomItemClickListener, which owns what selection means. Two
 * list references are kept: list is what is displayed and counted, and filteredList is the base
 * set the search filter scans. The constructor and dataChanged point both at the same list, and
 * the filter replaces only list, so clearing the query brings back the base set.
 */
package com.miralix.android.divvydrive.Divvy_Note_Sayfasi.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.Divvy_Note_Sayfasi.model.Notlar;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DivvyNoteAdapter extends RecyclerView.Adapter<DivvyNoteAdapter.ViewHolder> implements Filterable {
    /**
     * Rows shown and counted; refreshAdapter, dataChanged and each published filter result replace
     * it.
     */
    private List<Notlar> list = new ArrayList<>();
    private List<Notlar> selectedList;
    /**
     * Base set for searching; only the constructor and dataChanged set it, so refreshAdapter does
     * not change what the filter scans.
     */
    private List<Notlar> filteredList = new ArrayList<>();
    private Activity activity;
    private LayoutInflater layoutInflater;
    private DivvyNoteFilter filter;
    public boolean isMultiSelect = false;
    /**
     * Static, so setCanStart on any instance changes the value every instance sees.
     */
    public static boolean clickable = true;

    public CustomItemClickListener listener;


    public DivvyNoteAdapter(Activity activity, List<Notlar> modelList, List<Notlar> selectedList, CustomItemClickListener listener) {
        layoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.list = modelList;
        this.filteredList = modelList;
        this.selectedList = selectedList;
        this.activity = activity;
        this.listener = listener;
    }
    public interface CustomItemClickListener {
        public void onItemClick(View v, int position);
        public void onItemLongClick(int position);
        public void detailClick(ImageButton v, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        public TextView baslik, icerik, tarih;
        public ImageButton detay;
        public RelativeLayout fileLine;
        public ViewHolder(View v) {
            super(v);
            baslik= v.findViewById(R.id.baslik);
            icerik = v.findViewById(R.id.icerik);
            tarih = v.findViewById(R.id.tarih);
            detay = v.findViewById(R.id.detay);
            fileLine = v.findViewById(R.id.fileLine);

            v.setOnLongClickListener(this);
            v.setOnClickListener(this);

        }

        @Override
        public boolean onLongClick(View view) {
            // getAdapterPosition gives the row's position at tap time, which is
            // RecyclerView.NO_POSITION (-1) while the list is being laid out again.
            int pos = getAdapterPosition();
            listener.onItemLongClick(pos);
            return true;
        }

        @Override
        public void onClick(View view) {
            int pos = getAdapterPosition();
            listener.onItemClick(view,pos);

        }
    }

    /**
     * Swaps both the shown and the base list and redraws. It returns the filter field, which stays
     * null until getFilter has been called once.
     */
    public Filter dataChanged(List<Notlar> notlar){
        list = notlar;
        filteredList = notlar;
        this.notifyDataSetChanged();
        return filter;
    }


    @Override
    public Filter getFilter() {
        if (filter == null){
            filter = new DivvyNoteFilter();
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        if(list!=null) return list.size();
        else
            return 0;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final Notlar notlar= list.get(position);
        holder.baslik.setText(notlar.getBaslik());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Tags are stripped first, so only entities such as &amp; are decoded and the row
            // shows plain text.
            holder.icerik.setText(Html.fromHtml(notlar.getNotIcerik().replaceAll("<[^>]*>", ""), Html.FROM_HTML_MODE_LEGACY));
        } else {
            holder.icerik.setText(Html.fromHtml(notlar.getNotIcerik().replaceAll("<[^>]*>", "")));
        }

        // This listener keeps the position the row was bound with, while row taps ask for the
        // current adapter position.
        holder.detay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.detailClick(holder.detay,position);

            }
        });
        // Notlar keeps Object's equals, so a row is highlighted only when this exact instance is
        // in selectedList, not an equal copy.
        if (selectedList.contains(notlar)) {
            holder.fileLine.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_softblue_rounded_gray));
        } else {
            holder.fileLine.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_white_rounded_gray));
        }
    }

    /**
     * Swaps the shown list and the selection and redraws; filteredList keeps its old value.
     */
    public void refreshAdapter(List<Notlar> modelList,List<Notlar> selectedList) {
        this.list = modelList;
        this.selectedList = selectedList;
        this.notifyDataSetChanged();
    }
    public void setCanStart(boolean clickable) {
        this.clickable = clickable;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.divvynote_list_row, parent, false);
        return new ViewHolder(itemView);
    }

    private class DivvyNoteFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            // Matching is case-insensitive on title or body, with Locale.ROOT so the device
            // language does not change it; the query "plan" matches a title "Weekly Plan". A null
            // or empty query returns the whole base list.
            if ((charSequence!=null)&&(charSequence.length()>0)){
                ArrayList<Notlar> filteredItems = new ArrayList<Notlar>();

                for(Notlar notlar: filteredList){
                    if(((notlar.getBaslik() != null) && (notlar.getBaslik().toLowerCase(Locale.ROOT).contains(charSequence.toString().toLowerCase(Locale.ROOT)))) || (notlar.getNotIcerik() != null) && (notlar.getNotIcerik().toLowerCase(Locale.ROOT).contains(charSequence.toString().toLowerCase(Locale.ROOT)))){
                        filteredItems.add(notlar);
                    }
                }
                filterResults.count = filteredItems.size();
                filterResults.values = filteredItems;
            }
            else {
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
            }
            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Runs on the UI thread after performFiltering's worker-thread pass, and redraws with
            // the matches.
            list = (ArrayList<Notlar>)filterResults.values;
            notifyDataSetChanged();
        }
    }

}
