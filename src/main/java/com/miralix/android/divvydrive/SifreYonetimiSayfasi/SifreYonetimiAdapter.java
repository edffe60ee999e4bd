/*
 * Shows saved password entries in a RecyclerView and lets the user search them by text. The
 * constructor and dataChanged point both lists at the same source, and the filter later swaps only
 * the displayed list. Each bound row decrypts and, where possible, Base64-decodes the stored user
 * name, and shows the upper-cased first letter of the entry name. Row taps and detail-button taps
 * go to the CustomItemClickListener, and the detail button is hidden when the adapter serves the
 * autofill screen.
 */
package com.miralix.android.divvydrive.SifreYonetimiSayfasi;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.Functions;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * Başla: SifreYonetimiAdapter --> RecyclerView adapter
 *****************************************************************************************************************************
 */
public class SifreYonetimiAdapter extends RecyclerView.Adapter<SifreYonetimiAdapter.ViewHolder> implements Filterable {

    private Activity activity;
    /**
     * Rows currently displayed; getItemCount, binding and click lookups all read this list, and
     * publishResults replaces it.
     */
    private List<SifreClass> list = new ArrayList<>();
    /**
     * Full source set that every filter pass starts from, so successive queries never narrow an
     * earlier result cumulatively.
     */
    private List<SifreClass> filteredList = new ArrayList<>();
    private LayoutInflater inflater;
    private SifreYonetimiFilter filter;
    private CustomItemClickListener listener;

    /**
     * When true, every bound row hides its detail button.
     */
    private boolean isAutofillScreen;

    public SifreYonetimiAdapter(Activity ctx, List<SifreClass> list, CustomItemClickListener listener, boolean isAutofillScreen) {
        inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = ctx;
        this.list = list;
        // Both fields refer to the same list object until a filter publishes a separate result
        // list.
        this.filteredList = list;
        this.listener = listener;
        this.isAutofillScreen = isAutofillScreen;
    }

    /**
     * Replaces both lists, which drops any active filter result, then returns the cached filter;
     * it stays null until getFilter has run once.
     */
    public Filter dataChanged(List<SifreClass> list) {
        this.list = list;
        this.filteredList = list;
        notifyDataSetChanged();
        return filter;
    }

    public Filter getFilter() {
        // Created lazily, and the same instance is reused for every later search.
        if (filter == null) {
            filter = new SifreYonetimiFilter();
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView adi, aciklama, thumbnail;
        public ImageButton detay;

        public ViewHolder(View v) {
            super(v);
            adi = (TextView) v.findViewById(R.id.adi);
            aciklama = (TextView) v.findViewById(R.id.aciklama);
            detay = (ImageButton) v.findViewById(R.id.detay);
            thumbnail = (TextView) v.findViewById(R.id.thumbnail);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final SifreYonetimiAdapter.ViewHolder holder, int position) {
        holder.adi.setText(list.get(position).getSfrAdi());
        try {
            // The stored user name is decrypted first and then treated as Base64. If the bytes are
            // valid UTF-8 the decoded text is shown, otherwise the decrypted string is shown as
            // is.
            byte[] data = Base64.decode(Functions.getInstance(activity).decrypt(list.get(position).getKullaniciAdi()), Base64.DEFAULT);
            String text;
            // Both branches decode as UTF-8; the charset-name form can throw
            // UnsupportedEncodingException, which lands in the catch below.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                text = new String(data, StandardCharsets.UTF_8);
            }
            else
            {
                text = new String(data, "UTF-8");
            }
            // U+FFFD is the replacement character a decoder inserts for invalid UTF-8 bytes, so
            // its presence means the value was not Base64 text.
            if(!text.contains("\uFFFD")){
                holder.aciklama.setText(text);
            }else{
                holder.aciklama.setText(Functions.getInstance(activity).decrypt(list.get(position).getKullaniciAdi()));
            }
        } catch (Exception e) {
            // Reached when decryption output is not valid Base64, so the raw decrypted value is
            // shown instead.
            holder.aciklama.setText(Functions.getInstance(activity).decrypt(list.get(position).getKullaniciAdi()));
        }

        holder.detay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the entry and position captured when this row was bound.
                listener.detailClick(holder.detay, list.get(position), position);
            }
        });
        // Shows the first letter of the name in upper case. An empty or missing name shows nothing.
        String sfrAdi = list.get(position).getSfrAdi();
        holder.thumbnail.setText(sfrAdi != null && !sfrAdi.isEmpty() ? sfrAdi.substring(0, 1).toUpperCase(Locale.ROOT) : "");

        // Eğer autofill ekranından çağırılmışsa detay butonunu gizle.
        if(isAutofillScreen){
            holder.detay.setVisibility(View.GONE);
        }

    }

    /**
     * onItemClick fires for a tap on the whole row; detailClick fires for the row's detail button
     * and receives that button.
     */
    public interface CustomItemClickListener {
        void onItemClick(View view, SifreClass list, int pos);

        void detailClick(ImageButton detail, SifreClass list, int pos);
    }

    @Override
    public SifreYonetimiAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sifreyonetimi_row_layout, parent, false);
        final SifreYonetimiAdapter.ViewHolder viewHolder = new SifreYonetimiAdapter.ViewHolder(v);
        v.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The holder's position is read at tap time, so the entry is looked up in
                // whichever list is displayed then.
                listener.onItemClick(v, list.get(viewHolder.getPosition()), viewHolder.getPosition());
            }
        });
        return viewHolder;
    }

    /**
     * Returns the same user name text a row displays, so searching matches what the user sees. If
     * decoding fails, a null decryption becomes an empty string, keeping the filter's toLowerCase
     * call from failing.
     */
    private String gorunenKullaniciAdi(String kullaniciAdi) {
        String decrypted = Functions.getInstance(activity).decrypt(kullaniciAdi);
        try {
            String text = new String(Base64.decode(decrypted, Base64.DEFAULT), "UTF-8");
            return text.contains("\uFFFD") ? decrypted : text;
        } catch (Exception e) {
            return decrypted != null ? decrypted : "";
        }
    }

    /**
     * performFiltering runs on a worker thread and builds a new list; publishResults runs on the
     * UI thread and installs it.
     */
    private class SifreYonetimiFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // Each entry matches when any of five fields contains the query, compared after
            // Locale.ROOT lower-casing; for example "BAN" matches an entry named "Banka".
            if (charSequence != null && charSequence.length() > 0) {
                ArrayList<SifreClass> tempList = new ArrayList<SifreClass>();
                for (SifreClass rs : filteredList) {
                    if (
                            (rs.getAdi() != null && rs.getAdi().toLowerCase(Locale.ROOT).contains(charSequence.toString().toLowerCase(Locale.ROOT))) ||
                                    (rs.getAciklama() != null && rs.getAciklama().toLowerCase(Locale.ROOT).contains(charSequence.toString().toLowerCase(Locale.ROOT))) ||
                                    (rs.getKullaniciAdi() != null && gorunenKullaniciAdi(rs.getKullaniciAdi()).toLowerCase(Locale.ROOT).contains(charSequence.toString().toLowerCase(Locale.ROOT))) ||
                                    (rs.getSfrAdi() != null && rs.getSfrAdi().toLowerCase(Locale.ROOT).contains(charSequence.toString().toLowerCase(Locale.ROOT))) ||
                                    (rs.getUrl() != null && rs.getUrl().toLowerCase(Locale.ROOT).contains(charSequence.toString().toLowerCase(Locale.ROOT)))
                    ) {
                        tempList.add(rs);
                    }
                }
                results.count = tempList.size();
                results.values = tempList;
            } else {
                // An empty or null query returns the whole source list, restoring the unfiltered
                // view.
                results.count = filteredList.size();
                results.values = filteredList;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Only the displayed list changes; the source list stays intact for the next query.
            list = (ArrayList<SifreClass>) filterResults.values;
            notifyDataSetChanged();
        }
    }
}
// Bitiş: SifreYonetimiAdapter --> RecyclerView adapter
