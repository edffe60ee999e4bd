/*
 * Binds a list of user summaries to rows that show the full name, the user name, and either a
 * picture decoded from a Base64 string or initials taken from the name. Two list fields work
 * together: filteredList keeps the full set given to the constructor or to dataChanged, while list
 * holds what is displayed and is replaced by each filter result. Because of this, every filter
 * pass starts again from the full set. Row taps go to the CustomItemClickListener with the
 * displayed item and its position.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.adapter;

import android.app.Activity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.miralix.android.divvydrive.Dosyalar_Sayfasi.KlasorPaylas.model.clsKullaniciOzet;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KlasorPaylas_KullanicilarAdapter extends RecyclerView.Adapter<KlasorPaylas_KullanicilarAdapter.ViewHolder> implements Filterable {
    /**
     * Rows currently displayed; getItemCount, binding and clicks all read this list.
     */
    private List<clsKullaniciOzet> list = new ArrayList<clsKullaniciOzet>();
    /**
     * Full set to filter from; filtering never changes it.
     */
    private List<clsKullaniciOzet> filteredList = new ArrayList<clsKullaniciOzet>();
    private LayoutInflater inflater;
    private Activity activity;
    private CustomItemClickListener listener;

    private KullanicilarFilter filter;
    /**
     * Set once at construction; when true, every bound row hides its sil view.
     */
    private boolean isSearch;

    public KlasorPaylas_KullanicilarAdapter(Activity activity, List<clsKullaniciOzet> list, CustomItemClickListener listener, boolean isSearch) {
        inflater = (LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.list = list;
        this.filteredList = list;
        this.listener = listener;
        this.isSearch = isSearch;
    }

    /**
     * Replaces both lists with the new data and redraws, which drops any earlier filter result.
     * The returned filter is null until getFilter has been called.
     */
    public Filter dataChanged(List<clsKullaniciOzet> list) {
        this.list = list;
        this.filteredList = list;
        notifyDataSetChanged();
        return filter;
    }

    /**
     * Creates the filter on first use and reuses it afterwards.
     */
    @Override public Filter getFilter() {
        if (filter == null)
            filter = new KullanicilarFilter();
        return filter;
    }

    private class KullanicilarFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();

            // A match is a case-insensitive substring of either the full name or the user name.
            // For example, the query "KAY" keeps "Ali Kaya" and also a user named "kayhan". An
            // empty or null query gives back the whole set.
            if (charSequence != null && charSequence.length() > 0) {
                List<clsKullaniciOzet> fis = new ArrayList<clsKullaniciOzet>();

                for (clsKullaniciOzet fi : filteredList) {
                    if ((fi.getAdiSoyadi()       != null && fi.getAdiSoyadi().toLowerCase(Locale.ROOT).contains(charSequence.toString().toLowerCase(Locale.ROOT))) ||
                        (fi.getKullaniciAdi()    != null && fi.getKullaniciAdi().toLowerCase(Locale.ROOT).contains(charSequence.toString().toLowerCase(Locale.ROOT)))) {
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
            // Runs on the UI thread after performFiltering; swapping list and notifying makes the
            // rows show only the matches.
            list = (ArrayList<clsKullaniciOzet>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    @Override public int getItemCount() {
        // A null list shows no rows.
        if (list != null) return list.size();
        return 0;
    }

    @Override public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override public KlasorPaylas_KullanicilarAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.klasor_paylas_kullanici_row, viewGroup, false) ;
        final ViewHolder viewHolder = new ViewHolder(view);

        view.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                // The position is read at click time, not at bind time, so the item passed matches
                // the row shown even after filtering or rebinding.
                listener.onItemClick(view, list.get(viewHolder.getPosition()), viewHolder.getPosition());
            }
        });

        return viewHolder;
    }

    @Override public void onBindViewHolder(KlasorPaylas_KullanicilarAdapter.ViewHolder viewHolder, final int position) {
        final clsKullaniciOzet item = list.get(position);

        viewHolder.adSoyad.setText(item.getAdiSoyadi());
        viewHolder.kullaniciAdi.setText(item.getKullaniciAdi());

        // Holders are reused, so both branches set the visibility of the picture and of the
        // initials every time.
        if (item.getResim() == null || item.getResim().equals("") ) {
            viewHolder.image.setVisibility(View.GONE);
            viewHolder.adSoyadHarf.setVisibility(View.VISIBLE);

            // Initials come from the first letters of the first two space-separated words, e.g.
            // "ali veli kaya" gives "AV". A single word gives its first letter. An empty or null
            // name gives no initials.
            String tamAd = item.getAdiSoyadi() == null ? "" : item.getAdiSoyadi().trim();
            String[] adSoyad = tamAd.split(" +");

            String isimSoyisim = "";

            if (adSoyad.length > 1) {
                isimSoyisim = (adSoyad[0].toUpperCase(Locale.ROOT).substring(0,1)) + (adSoyad[1].toUpperCase(Locale.ROOT).substring(0,1));
            } else if (tamAd.length() > 0) {
                isimSoyisim = tamAd.toUpperCase(Locale.ROOT).substring(0,1);
            }

            viewHolder.adSoyadHarf.setText(isimSoyisim);
        }
        else {
            viewHolder.image.setVisibility(View.VISIBLE);
            viewHolder.adSoyadHarf.setVisibility(View.GONE);
            String inputAsImageString = item.getResim();
            // Everything up to the first comma is dropped, so "header,payload" decodes only
            // "payload". With no comma, indexOf gives -1, so the whole string is decoded.
            byte[] decode = Base64.decode(inputAsImageString.substring(inputAsImageString.indexOf(",") + 1), Base64.DEFAULT);

            Glide.with(activity).asBitmap().load(decode).into(viewHolder.image);
        }

        if(isSearch) {
            viewHolder.sil.setVisibility(View.GONE);
        }
    }

    /**
     * Callback for a tap on a row, given the displayed item and its adapter position.
     */
    public interface CustomItemClickListener {
        public void onItemClick(View v, clsKullaniciOzet item, int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView adSoyadHarf, adSoyad, kullaniciAdi, sil;
        public ImageView image;

        public ViewHolder(View view) {
            super(view);
            adSoyadHarf  = view.findViewById(R.id.adSoyadHarf);
            adSoyad      = view.findViewById(R.id.adSoyad);
            kullaniciAdi = view.findViewById(R.id.kullaniciAdi);
            sil          = view.findViewById(R.id.sil);
            image        = view.findViewById(R.id.resim);
        }
    }
}
