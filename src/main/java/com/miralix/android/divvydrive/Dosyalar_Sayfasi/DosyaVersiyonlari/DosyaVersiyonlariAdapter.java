/*
 * A RecyclerView adapter that lists a file's versions. Each row shows the file_version text with
 * the version number, a thumbnail, the date and the size. The span count of the GridLayoutManager
 * picks the row layout: one column uses the big layout, and more columns use the small one with
 * 50dp image padding. Taps on a row or its detail icon are passed on with their position to
 * DosyaVeKlasorlerListener. dataChanged replaces the data and stores it as the filter's base, and
 * KlasorListesiFilter narrows the shown list to names that match the query, ignoring case, within
 * that base.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi.DosyaVersiyonlari;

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

public class DosyaVersiyonlariAdapter extends RecyclerView.Adapter<DosyaVersiyonlariAdapter.ItemViewHolder> implements Filterable {

    /**
     * Both branches look up the same view IDs, so each row layout has to contain s_date_tv,
     * s_image_iv, kalan_sure, s_size_tv and detay.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        TextView boyut, dosyaAdi, dosyaOlusturulmaTarihi;
        ImageView detail_icon;
        SquareImageView image;

        ItemViewHolder(View itemView, int viewType) {
            super(itemView);

            if (viewType == VIEW_TYPE_BIG) {

                dosyaOlusturulmaTarihi = itemView.findViewById(R.id.s_date_tv);
                image = itemView.findViewById(R.id.s_image_iv);
                dosyaAdi = itemView.findViewById(R.id.kalan_sure);
                boyut = itemView.findViewById(R.id.s_size_tv);
                detail_icon = itemView.findViewById(R.id.detay);

            } else {

                dosyaOlusturulmaTarihi = itemView.findViewById(R.id.s_date_tv);
                image = itemView.findViewById(R.id.s_image_iv);
                dosyaAdi = itemView.findViewById(R.id.kalan_sure);
                boyut = itemView.findViewById(R.id.s_size_tv);
                detail_icon = itemView.findViewById(R.id.detay);

            }
        }
    }

    private final static int VIEW_TYPE_BIG = 2;
    private final static int VIEW_TYPE_SMALL = 1;

    public static final int SPAN_COUNT_ONE = 1;
    public static final int SPAN_COUNT_THREE = 2;

    private Activity activity;
    /**
     * list is what gets displayed and counted. filteredList is the unfiltered base that the filter
     * searches, and only dataChanged sets it, so the constructor leaves it null until dataChanged
     * runs.
     */
    private List<File_Folder> list, filteredList;
    private GridLayoutManager mLayoutManager;
    private KlasorListesiFilter filter;
    private DosyaVeKlasorlerListener listener;

    public DosyaVersiyonlariAdapter(Activity activity, List<File_Folder> list, GridLayoutManager mLayoutManager, DosyaVeKlasorlerListener listener) {
        this.activity = activity;
        this.list = list;
        this.mLayoutManager = mLayoutManager;
        this.listener = listener;
    }

    /**
     * Returns the filter field as it stands, which stays null until getFilter has been called at
     * least once.
     */
    public Filter dataChanged(List<File_Folder> fileFolderList) {

        this.list = fileFolderList;
        this.filteredList = list;
        notifyDataSetChanged();
        return filter;
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new KlasorListesiFilter();
        }
        return filter;
    }

    public interface DosyaVeKlasorlerListener {
        void onItemClick(int position);

        void onDetailButtonItemClick(View v, int position);
    }

    /**
     * A null list counts as zero rows, so an adapter built with null shows nothing.
     */
    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        }
        return 0;
    }

    /**
     * A span count of 1 gives the big layout. Any other count, such as 2, gives the small one.
     */
    @Override
    public int getItemViewType(int position) {

        int viewType = VIEW_TYPE_BIG;

        if (mLayoutManager.getSpanCount() == 1)
            return viewType;


        return VIEW_TYPE_SMALL;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {

        // The position indexes the list currently shown, which after filtering is the matching
        // subset, so listeners get positions relative to that subset.
        final File_Folder file = list.get(position);

        if (getItemViewType(position) == VIEW_TYPE_SMALL) {

            holder.image.setPadding(Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50));
        }

        holder.dosyaAdi.setText(activity.getString(R.string.file_version) + " " + file.getVersiyon());

        Functions.getInstance(activity).setFileImage(holder.image, null, file);

        holder.dosyaOlusturulmaTarihi.setText(file.getTarih());
        holder.boyut.setText(file.getBoyut());

        // The position is fixed when the row is bound, so the click reports the index this row had
        // at that time.
        holder.detail_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDetailButtonItemClick(v, position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                listener.onItemClick(position);
            }
        });

        if (getItemViewType(position) == VIEW_TYPE_SMALL) {

            holder.image.setPadding(Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50));
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;

        if (viewType == VIEW_TYPE_BIG) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.satir_for_silinendosyalar_big, parent, false);
        } else {

            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.satir_for_silinendosyalar_small, parent, false);
        }

        return new ItemViewHolder(itemView, VIEW_TYPE_BIG);
    }

    @SuppressWarnings("unchecked")
    private class KlasorListesiFilter extends Filter {


        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults results = new FilterResults();

            // A null or empty query brings back the whole base list.
            if (constraint != null && constraint.length() > 0) {
                List<File_Folder> filterList = new ArrayList<>();
                for (File_Folder s : filteredList) {

                    // keep items whose name contains the query, case-insensitively
                    if (s.getAdi() != null && s.getAdi().toLowerCase(Locale.ROOT).contains(constraint.toString().toLowerCase(Locale.ROOT))) {
                        filterList.add(s);
                    }
                }

                results.count = filterList.size();
                results.values = filterList;

            } else {

                results.count = filteredList.size();
                results.values = filteredList;
            }

            return results;
        }

        /**
         * Swaps in the result as the shown list. The base list itself is not changed, so a shorter
         * or cleared query still searches every item.
         */
        protected void publishResults(CharSequence constraint,
                                      FilterResults results) {

            list = (ArrayList<File_Folder>) results.values;
            notifyDataSetChanged();

        }
    }
}
