/*
 * Shows shared folders in a RecyclerView grid whose row layout follows the span count of the
 * GridLayoutManager passed in, with a Filter that narrows the rows by name. dataChanged stores one
 * list as both the shown list and the filter's source. Filter results replace only the shown list,
 * so each query searches the whole source again. Taps on a row or on its detail icon are sent to
 * the listener with the position captured when the row was bound.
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

public class PaylasilanKlasorlerAdapter extends RecyclerView.Adapter<PaylasilanKlasorlerAdapter.ItemViewHolder> implements Filterable {
    /**
     * Only SPAN_COUNT_ONE is read here, compared with the span count; SPAN_COUNT_THREE holds 2.
     */
    public final static int SPAN_COUNT_ONE = 1;
    public final static int SPAN_COUNT_THREE = 2;
    private static final int VIEW_TYPE_SMALL = 1;
    private static final int VIEW_TYPE_BIG = 2;
    private Activity activity;
    /**
     * The rows on screen, either the source list or the latest filter result; binding and counting
     * both read this list.
     */
    private List<com.miralix.android.divvydrive.File_Folder> list;
    /**
     * Set only by dataChanged and left alone by filtering, so an empty query can bring back the
     * full list.
     */
    private List<File_Folder> filteredList;
    private GridLayoutManager mLayoutManager;
    private KlasorListesiFilter filter;
    private DosyaVeKlasorlerListener listener;

    public interface DosyaVeKlasorlerListener {
        void onDetailButtonItemClick(View view, int position);

        void onItemClick(int position);
    }

    /**
     * The items are shown right away, but filtering needs dataChanged first, because only
     * dataChanged sets the source list.
     */
    public PaylasilanKlasorlerAdapter(Activity activity, final List<File_Folder> list, GridLayoutManager mLayoutManager, DosyaVeKlasorlerListener listener) {
        super();
        this.activity = activity;
        this.list = list;
        this.mLayoutManager = mLayoutManager;
        this.listener = listener;
    }

    /**
     * Makes the shown list and the source list the same list, then redraws. It returns the filter
     * field as it stands, which stays null until getFilter is first called.
     */
    public Filter dataChanged(final List<com.miralix.android.divvydrive.File_Folder> list) {
        this.list = list;
        filteredList = list;

        notifyDataSetChanged();

        return filter;
    }

    @Override
    public Filter getFilter() {
        // Built on first use and then shared by every later caller.
        if (filter == null) {
            filter = new KlasorListesiFilter();
        }

        return filter;
    }


    @Override
    public int getItemCount() {
        // A null list gives zero rows.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row gets the same type: a span of 1 selects VIEW_TYPE_BIG, and any other span,
        // such as 2, selects VIEW_TYPE_SMALL.
        int viewType = VIEW_TYPE_SMALL;
        if (mLayoutManager.getSpanCount() == SPAN_COUNT_ONE) {
            viewType = VIEW_TYPE_BIG;
        }
        return viewType;
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position) {
        // Positions index the shown list, so they refer to the filtered rows while a query is
        // active.
        com.miralix.android.divvydrive.File_Folder item = list.get(position);

        // In the small layout the icon is inset by 50 dp on every side.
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

        // position is captured at bind time and passed on unchanged when the icon is tapped.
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
        // The layout file depends on the view type and therefore on the current span count.
        if (viewType == VIEW_TYPE_BIG) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.satir_for_silinendosyalar_big, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.satir_for_silinendosyalar_small, parent, false);
        }
        // The holder looks up identical ids in both branches, so the views it finds depend only on
        // the layout inflated above.
        return new ItemViewHolder(view, VIEW_TYPE_BIG);
    }

    /**
     * Holds the row's views; only the name and the image are filled in during binding.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {
        SquareImageView image;
        TextView dosyaAdi, dosyaOlusturulmaTarihi, boyut;
        ImageView detail_icon;

        ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            // Both branches look up the same ids.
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
     * Filter calls performFiltering off the main thread and publishResults on it.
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
            // Locale.ROOT; for example, "dok" matches "Dokumanlar", and items with a null name
            // never match.
            if (constraint != null && constraint.length() > 0) {
                sonucListesi = new ArrayList<File_Folder>();
                File_Folder katalog;
                // Searches the full source list each time, not the last result.
                for (final Object o : filteredList) {
                    katalog = (File_Folder) o;
                    if (katalog.getAdi() != null && katalog.getAdi().toLowerCase(Locale.ROOT)
                            .contains(constraint.toString().toLowerCase(Locale.ROOT))) {
                        sonucListesi.add(katalog);
                    }
                }

                oReturn.count = sonucListesi.size();
                oReturn.values = sonucListesi;
            } else {
                // A null or empty query returns the source list itself.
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
            // Only the shown list is replaced, so the next query or a cleared query starts again
            // from the full source.
            list = (ArrayList<File_Folder>) results.values;
            notifyDataSetChanged();
        }
    }
}
