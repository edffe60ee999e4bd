/*
 * Binds a list of sharing records to rows that show the share date, formatted by
 * CommonFeaturesController, and the number of users it was shared with. filteredList keeps the
 * full set from the constructor or from dataChanged. list holds the displayed rows and is replaced
 * by filter results, which match on getKlasorAdi. Each row has two tap targets, the row itself and
 * its detay image, and each is routed to its own listener method.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.model.clsKlasorKurumIciPaylasim;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KlasorPaylasimBilgileriAdapter extends RecyclerView.Adapter<KlasorPaylasimBilgileriAdapter.ViewHolder> implements Filterable {
    /**
     * Displayed rows; the item count, binding and both click handlers index into this list.
     */
    private List<clsKlasorKurumIciPaylasim> list = new ArrayList<clsKlasorKurumIciPaylasim>();
    /**
     * Full set that each filter pass searches; filtering leaves it unchanged.
     */
    private List<clsKlasorKurumIciPaylasim> filteredList = new ArrayList<clsKlasorKurumIciPaylasim>();
    private LayoutInflater inflater;
    private Activity activity;
    private CustomItemClickListener listener;

    private PaylasimKlasorFilter filter;

    public KlasorPaylasimBilgileriAdapter(Activity activity, List<clsKlasorKurumIciPaylasim> list, CustomItemClickListener listener) {
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.list = list;
        this.filteredList = list;
        this.listener = listener;
    }

    /**
     * Resets both lists to the new data and redraws, which drops any earlier filter result. The
     * returned filter is null until getFilter has been called once.
     */
    public Filter dataChanged(List<clsKlasorKurumIciPaylasim> list) {
        this.list = list;
        this.filteredList = list;
        notifyDataSetChanged();
        return filter;
    }

    @Override public Filter getFilter() {
        if (filter == null)
            filter = new PaylasimKlasorFilter();
        return filter;
    }

    private class PaylasimKlasorFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();

            // Keeps records whose getKlasorAdi contains the query, ignoring case; for example,
            // "rep" keeps "Reports". Records with a null name never match, and an empty or null
            // query returns the full set.
            if (charSequence != null && charSequence.length() > 0) {
                List<clsKlasorKurumIciPaylasim> fis = new ArrayList<clsKlasorKurumIciPaylasim>();

                for (clsKlasorKurumIciPaylasim fi : filteredList) {
                    if (fi.getKlasorAdi() != null && fi.getKlasorAdi().toLowerCase(Locale.ROOT).contains(charSequence.toString().toLowerCase(Locale.ROOT))) {
                        fis.add(fi);
                    }
                }

                filterResults.count = fis.size();
                filterResults.values = fis;
            }
            else {
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Called on the UI thread with the result from performFiltering; replacing list and
            // notifying redraws only the matches.
            list = (ArrayList<clsKlasorKurumIciPaylasim>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    @Override public int getItemCount() {
        if (list != null) return list.size();
        return 0;
    }

    @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override public KlasorPaylasimBilgileriAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.klasor_paylasim_bilgileri_row, viewGroup, false) ;
        final ViewHolder viewHolder = new ViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The position is taken when the tap happens, so the item passed is the one shown
                // in that row even after the list was filtered.
                listener.onItemClick(view, list.get(viewHolder.getPosition()), viewHolder.getPosition());
            }
        });

        // The detay image gets its own listener, which sends its taps to onDetailClick rather than
        // to the row's onItemClick.
        viewHolder.detay.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                listener.onDetailClick(view, list.get(viewHolder.getPosition()), viewHolder.getPosition());
            }
        });

        return viewHolder;
    }

    @Override public void onBindViewHolder(KlasorPaylasimBilgileriAdapter.ViewHolder viewHolder, final int position) {
        final clsKlasorKurumIciPaylasim item = list.get(position);

        // The adi view shows the share date passed through createDateFormat, not a name.
        viewHolder.adi.setText(     CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(item.getPaylasimTarihi()) );
        // Shows the number of users shared with, e.g. "3 " followed by the user label; a null user
        // array counts as 0.
        viewHolder.aciklama.setText((item.getPaylasilanKullaniciListesi() != null ? item.getPaylasilanKullaniciListesi().length : 0) + " " + activity.getString(R.string.user));
    }

    /**
     * Receives row taps and taps on the detay image, each with the displayed record and its
     * adapter position.
     */
    public interface CustomItemClickListener {
        public void onItemClick(View v, clsKlasorKurumIciPaylasim item, int position);
        public void onDetailClick(View v, clsKlasorKurumIciPaylasim item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView adi, aciklama;
        public ImageView detay;

        public ViewHolder(View view) {
            super(view);
            adi      = view.findViewById(R.id.adi);
            aciklama = view.findViewById(R.id.aciklama);
            detay    = view.findViewById(R.id.detay);
        }
    }
}
