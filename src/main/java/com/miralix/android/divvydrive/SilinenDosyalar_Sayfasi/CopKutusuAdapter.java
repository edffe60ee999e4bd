/*
 * Lists deleted files in a grid whose GridLayoutManager decides the row style: a single column
 * uses the big layout and any other span count uses the small one. Like the password adapter, it
 * keeps a displayed list and a full source list; the name filter builds a new displayed list from
 * the source. Binding fills name, date, size and a file icon through Functions, and detail-icon
 * taps report the bound position to CopKutusuListener.
 */
package com.miralix.android.divvydrive.SilinenDosyalar_Sayfasi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/*
 * Başla: CopKutusuAdapter -->
 *****************************************************************************************************************************
 */
public class CopKutusuAdapter extends RecyclerView.Adapter<CopKutusuAdapter.ItemViewHolder>
        implements Filterable {

    /**
     * View-type ids returned by getItemViewType and checked in onCreateViewHolder and
     * onBindViewHolder.
     */
    private static final int VIEW_TYPE_SMALL = 1;
    private static final int VIEW_TYPE_BIG = 2;

    /**
     * Only SPAN_COUNT_ONE is compared in this adapter; any other span count selects the small row
     * type.
     */
    public static final int SPAN_COUNT_ONE = 1;
    public static final int SPAN_COUNT_THREE = 2;

    /**
     * Rows currently displayed; the filter's publishResults replaces it.
     */
    private List<File_Folder> list;
    /**
     * Full source list that each filter pass reads from.
     */
    private List<File_Folder> filteredList;
    private CopKutusuFilter filter;
    /**
     * Consulted on every getItemViewType call, so changing its span count and notifying the
     * adapter switches all rows between big and small.
     */
    private GridLayoutManager mLayoutManager;
    private Activity activity;
    private CopKutusuListener listener;

    /**
     * filteredList starts as the given list, so filtering works before dataChanged is called.
     */
    public CopKutusuAdapter(Activity activity, List<File_Folder> list, GridLayoutManager mLayoutManager, CopKutusuListener listener) {
        this.activity = activity;
        this.list = list;
        this.filteredList = list;
        this.mLayoutManager = mLayoutManager;
        this.listener = listener;
    }

    /**
     * Resets both lists to the new data, discarding any active filter result; the returned filter
     * is null until getFilter has been called.
     */
    public Filter dataChanged(List<File_Folder> list) {
        this.list = list;
        this.filteredList = list;
        notifyDataSetChanged();
        return filter;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new CopKutusuFilter();
        }
        return filter;
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            // A null list is reported as zero rows.
            return list.size();
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        int viewType = 0;

        if (mLayoutManager.getSpanCount() == SPAN_COUNT_ONE) {
            viewType = VIEW_TYPE_BIG;
        } else {
            viewType = VIEW_TYPE_SMALL;
        }

        return viewType;
    }

    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView dosyaAdi;
        SquareImageView image;
        ImageView detail_icon;
        TextView dosyaOlusturulmaTarihi, boyut;

        ItemViewHolder(View itemView, int viewType) {
            super(itemView);

            // Both branches look up the same view ids, so both row layouts must define s_date_tv,
            // s_image_iv, kalan_sure, s_size_tv and detay.
            if (viewType == VIEW_TYPE_BIG) {
                dosyaOlusturulmaTarihi = (TextView) itemView.findViewById(R.id.s_date_tv);
                image = (SquareImageView) itemView.findViewById(R.id.s_image_iv);
                dosyaAdi = (TextView) itemView.findViewById(R.id.kalan_sure);
                boyut = (TextView) itemView.findViewById(R.id.s_size_tv);
                detail_icon = (ImageView) itemView.findViewById(R.id.detay);
            } else {
                dosyaOlusturulmaTarihi = (TextView) itemView.findViewById(R.id.s_date_tv);
                image = (SquareImageView) itemView.findViewById(R.id.s_image_iv);
                dosyaAdi = (TextView) itemView.findViewById(R.id.kalan_sure);
                boyut = (TextView) itemView.findViewById(R.id.s_size_tv);
                detail_icon = (ImageView) itemView.findViewById(R.id.detay);
            }
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        File_Folder file = list.get(position);

        // Küçük görünümde dosya resmine kenar boşluğu verilir.
        if (getItemViewType(position) == VIEW_TYPE_SMALL) {
            // 50 dp is converted to pixels for the current screen density before being applied to
            // all four sides.
            holder.image.setPadding(
                    Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50)
            );
        }

        // Dosya adı
        holder.dosyaAdi.setText(file.getAdi());

        // Dosya resmi
        Functions.getInstance(activity).setFileImage(holder.image, null, file);

        // Oluşturulma tarihi
        holder.dosyaOlusturulmaTarihi.setText(file.getTarih());

        // Boyut
        holder.boyut.setText(file.getBoyut());

        // Detay icon tiklama olayı.
        holder.detail_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reports the position captured when this row was bound.
                listener.onDetailButtonItemClick(holder.detail_icon, position);
            }
        });
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // The layout file is chosen by view type; the holder binds the same ids for either layout.
        if (viewType == VIEW_TYPE_BIG) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.satir_for_silinendosyalar_big, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.satir_for_silinendosyalar_small, parent, false);
        }

        return new ItemViewHolder(view, VIEW_TYPE_BIG);
    }

    private class CopKutusuFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults results = new FilterResults();
            // Matching uses only the file name, case-insensitively under Locale.ROOT; for example
            // "rap" matches "Rapor.pdf".
            if (charSequence != null && charSequence.length() > 0) {
                ArrayList<File_Folder> tempList = new ArrayList<>();
                for (File_Folder rs : filteredList) {
                    // Dosya ismine göre filtrele.
                    if ((rs.getAdi() != null && rs.getAdi().toLowerCase(Locale.ROOT).contains(charSequence.toString().toLowerCase(Locale.ROOT)))
                    ) {
                        tempList.add(rs);
                    }
                }
                results.count = tempList.size();
                results.values = tempList;
            } else {
                // A null or empty query returns the full source list.
                results.count = filteredList.size();
                results.values = filteredList;
            }
            return results;
        }
        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // Installs the result as the displayed list on the UI thread; the source list is left
            // untouched.
            list = (ArrayList<File_Folder>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    public interface CopKutusuListener {
        /**
         * onDetailButtonItemClick receives the tapped detail icon together with the row position.
         */
        void onItemClick(int position);

        void onDetailButtonItemClick(ImageView detail, int position);
    }
}
// Bitiş: CopKutusuAdapter -->
