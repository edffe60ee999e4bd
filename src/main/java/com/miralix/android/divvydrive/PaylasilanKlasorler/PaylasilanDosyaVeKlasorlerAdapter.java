/*
 * Shows shared files and folders in a RecyclerView grid whose row layout follows the
 * GridLayoutManager span count, and narrows the shown items by name through a Filter. The caller
 * hands in a list through dataChanged, which stores it both as the displayed list and as the
 * source the filter searches. The filter's results replace only the displayed list, so every new
 * query starts again from the whole list. Taps on a row or its detail icon go to the listener
 * together with the position bound at that moment.
 */
package com.miralix.android.divvydrive.PaylasilanKlasorler;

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

public class PaylasilanDosyaVeKlasorlerAdapter extends RecyclerView.Adapter<PaylasilanDosyaVeKlasorlerAdapter.ItemViewHolder> implements Filterable {
    /**
     * Compared with the layout manager's span count in getItemViewType; SPAN_COUNT_THREE holds 2
     * and is not read anywhere in this class.
     */
    public final static int SPAN_COUNT_ONE = 1;
    public final static int SPAN_COUNT_THREE = 2;
    private static final int VIEW_TYPE_SMALL = 1;
    private static final int VIEW_TYPE_BIG = 2;
    private Activity activity;
    /**
     * Items currently on screen, which is either the full list or the last filter result;
     * getItemCount and onBindViewHolder read from it.
     */
    private List<com.miralix.android.divvydrive.File_Folder> list;
    /**
     * Full source list for filtering, set only by dataChanged; publishResults never changes it, so
     * clearing the query brings back every item.
     */
    private List<File_Folder> filteredList;
    private GridLayoutManager mLayoutManager;
    /**
     * Created on the first getFilter call and reused after that.
     */
    private KlasorListesiFilter filter;
    private DosyaVeKlasorlerListener listener;

    /**
     * Both callbacks receive the adapter position that was captured when the row was bound.
     */
    public interface DosyaVeKlasorlerListener {
        void onDetailButtonItemClick(View view, int position);

        void onItemClick(int position);
    }

    public PaylasilanDosyaVeKlasorlerAdapter(Activity activity, final List<File_Folder> list, GridLayoutManager mLayoutManager, DosyaVeKlasorlerListener listener) {
        super();
        this.activity = activity;
        this.list = list;
        this.mLayoutManager = mLayoutManager;
        this.listener = listener;
    }

    /**
     * Points the displayed and source lists at the same list and redraws. It returns the filter
     * field as it stands, which is null until getFilter has run once.
     */
    public Filter dataChanged(final List<File_Folder> list) {
        this.list = list;
        filteredList = list;

        notifyDataSetChanged();

        return filter;
    }

    @Override
    public Filter getFilter() {
        // Lazy creation, so every caller gets the same Filter instance.
        if (filter == null) {
            filter = new KlasorListesiFilter();
        }

        return filter;
    }


    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // The type depends only on the span count, never on the position: a span of 1 gives
        // VIEW_TYPE_BIG, while a span of 2 gives VIEW_TYPE_SMALL for every row.
        int viewType = VIEW_TYPE_SMALL;
        if (mLayoutManager.getSpanCount() == SPAN_COUNT_ONE) {
            viewType = VIEW_TYPE_BIG;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Reads the displayed list, so positions refer to the filtered items while a query is
        // active.
        File_Folder item = list.get(position);

        // Small grid cells get 50 dp of padding on every side of the icon.
        if (getItemViewType(position) == VIEW_TYPE_SMALL) {
            holder.image.setPadding(
                    Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50));
        }

        // Get file name and display it
        holder.dosyaAdi.setText(item.getAdi());

        // Get file image and display it
        Functions.getInstance(activity).setFileImage(holder.image, null, item);

        // The position is final and captured here, so the click reports the index that was bound,
        // not one looked up at the time of the click.
        holder.detail_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetailButtonItemClick(view, position);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(position);
            }
        });

        if (getItemViewType(position) == VIEW_TYPE_SMALL) {
            holder.image.setPadding(
                    Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50),
                    Functions.getInstance(activity).dpToPx(50));
        }
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // Inflate layout
        View view;
        // The layout is chosen by the view type, which in turn follows the current span count.
        if (viewType == VIEW_TYPE_BIG) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.satir_for_silinendosyalar_big, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.satir_for_silinendosyalar_small, parent, false);
        }
        // Both constructor branches look up the same view ids, so the views the holder finds come
        // from whichever layout was inflated above.
        return new ItemViewHolder(view, VIEW_TYPE_BIG);
    }

    /**
     * Caches the row's views; the date and size views are looked up, but onBindViewHolder fills
     * only the name and the image.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        SquareImageView image;
        TextView dosyaAdi, dosyaOlusturulmaTarihi, boyut;
        ImageView detail_icon;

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

    /**
     * Android's Filter runs performFiltering on a worker thread and then publishResults on the UI
     * thread.
     */
    private class KlasorListesiFilter extends Filter {
        /**
         *
         * {@inheritDoc}
         */

        @SuppressWarnings("unchecked")
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults oReturn = new FilterResults();
            final ArrayList<File_Folder> sonucListesi;
            // A non-empty query keeps items whose name contains it, ignoring case under
            // Locale.ROOT; for example, "Rap" matches "rapor.pdf".
            if (constraint != null && constraint.length() > 0) {
                sonucListesi = new ArrayList<File_Folder>();
                File_Folder katalog;
                // Loops over the full source list rather than the current result, so typing a
                // longer query does not depend on the earlier result.
                for (final Object o : filteredList) {
                    katalog = (File_Folder) o;
                    // Items whose type is an empty string are tested here, and continue skips the
                    // second test so they are added only once. All other items go through the same
                    // name test below, so both paths keep an item under the same rule.
                    if (katalog.getDosyaTuru() != null && katalog.getDosyaTuru().equals("")) {
                        if (katalog.getAdi() != null && katalog.getAdi().toLowerCase(Locale.ROOT)
                                .contains(constraint.toString().toLowerCase(Locale.ROOT))) {
                            sonucListesi.add(katalog);
                            continue;
                        }
                    }
                    if (katalog.getAdi() != null && katalog.getAdi().toLowerCase(Locale.ROOT)
                            .contains(constraint.toString().toLowerCase(Locale.ROOT))) {
                        sonucListesi.add(katalog);
                    }
                }

                oReturn.count = sonucListesi.size();
                oReturn.values = sonucListesi;
            } else {
                // A null or empty query returns the whole source list unchanged.
                oReturn.count = filteredList.size();
                oReturn.values = filteredList;
            }
            return oReturn;
        }

        /**
         *
         * {@inheritDoc}
         */

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the displayed list for the result and redraws; the source list keeps every
            // item.
            list = (ArrayList<File_Folder>) results.values;
            notifyDataSetChanged();
        }
    }
}
