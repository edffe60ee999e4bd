/*
 * Shows a list of File_Folder items in a RecyclerView and offers name filtering. The layout
 * depends on the grid: one column gives big rows, any other span count gives small rows. A row is
 * highlighted when its item is in selectedList. Row clicks, long clicks and detail-icon clicks go
 * to a DosyaVeKlasorlerListener by position. Filtering searches filteredList and publishes its
 * matches into list, which getItemCount and onBindViewHolder read. Only dataChanged sets
 * filteredList, so a filter pass relies on dataChanged having been called first.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.File_Folder;
import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.Functions;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class KlasorListesiAdapter_2 extends RecyclerView.Adapter<KlasorListesiAdapter_2.ItemViewHolder> implements Filterable {

    private static final int VIEW_TYPE_SMALL = 1;
    private static final int VIEW_TYPE_BIG = 2;

    private Activity activity;
    /**
     * list is what is shown, and filteredList is the full set last given to dataChanged.
     * selectedList is checked with contains, so highlighting depends on how File_Folder defines
     * equality.
     */
    private List<File_Folder> list, selectedList , filteredList;

    /**
     * The span count is read again on every getItemViewType call, so changing it changes the
     * layout of rows bound after the change.
     */
    private GridLayoutManager mLayoutManager;

    public static final int SPAN_COUNT_ONE = 1;
    /**
     * getItemViewType tests only SPAN_COUNT_ONE; every other span count, this one included, gives
     * the small layout.
     */
    public static final int SPAN_COUNT_THREE = 2;

    private DosyaVeKlasorlerListener listener;
    private KlasorListesiFilter filter;


    public boolean isMultiSelect = false;


    /**
     * The caller's lists are kept as references, and filteredList stays null until dataChanged
     * runs.
     */
    public KlasorListesiAdapter_2(Activity activity, List<File_Folder> folderList, GridLayoutManager mLayoutManager,List<File_Folder> selectedList, DosyaVeKlasorlerListener item) {
        this.activity = activity;
        this.list = folderList;
        this.mLayoutManager = mLayoutManager;
        this.listener = item;
        this.selectedList = selectedList;

    }

    /**
     * Points list and filteredList at the same object, so the next filter starts from the complete
     * set. It returns the filter field, which is null until getFilter has been called once.
     */
    public Filter dataChanged(List<File_Folder> file_folder){
        this.list = file_folder;
        this.filteredList = file_folder;
        notifyDataSetChanged();
        return filter;
    }

    @Override
    public Filter getFilter() {
        // Made on first request and then reused, so every caller shares one filter.
        if (filter == null){
            filter = new KlasorListesiFilter();
        }
        return filter;
    }
    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of failing.
        return list != null ? list.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, a span count of 1 gives VIEW_TYPE_BIG and a span count of 2 gives
        // VIEW_TYPE_SMALL.
        int columns = mLayoutManager.getSpanCount();
        switch (columns) {
            case SPAN_COUNT_ONE:
                return VIEW_TYPE_BIG;
            default:
                return VIEW_TYPE_SMALL;
        }
    }

    /**
     * Replaces the shown and selected lists but leaves filteredList alone, so a later filter still
     * searches the set from the last dataChanged.
     */
    public void refreshAdapter(List<File_Folder> newlist, List<File_Folder> selectlist) {
        list = newlist;
        selectedList = selectlist;
        notifyDataSetChanged();
    }

    public interface DosyaVeKlasorlerListener {
        void onItemClick(int position);

        void onItemLongClick(int position);

        void onDetailButtonItemClick(View p, int position);
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(@NonNull ItemViewHolder holder, int position) {

        File_Folder item = list.get(position);

        holder.dosyaAdi.setText(item.getAdi());
        holder.dosyaOlusturulmaTarihi.setText(item.getTarih());
        holder.boyut.setText(item.getBoyut());

        // The background is set in both branches, so a recycled holder never keeps the highlight
        // from an earlier item.
        if (selectedList.contains(item)){
            holder.fileLine.setBackground(ContextCompat.getDrawable(activity,R.drawable.background_softblue_rounded_gray));
        }else{
            holder.fileLine.setBackground(ContextCompat.getDrawable(activity,R.drawable.background_white_rounded_gray));
        }

        // The click handler captures position at bind time, unlike the row listeners, which read
        // the adapter position when the click happens.
        holder.detail_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onDetailButtonItemClick(view , position);
            }
        });
        // The small-grid check below runs afterwards. An item with an empty type in a small grid
        // first gets padding 10, which is then overwritten with 100.
        if(item.getDosyaTuru().equals("")){
            holder.image.setPadding(10,10,10,10);

        }
        if(getItemViewType(position) == VIEW_TYPE_SMALL)
            holder.image.setPadding(100,100,100,100);

        // The lock icon is shown for locked items and hidden otherwise, so a recycled holder does
        // not keep it.
        if (item.isKilitliMi())
            holder.isLocked_icon.setVisibility(View.VISIBLE);
        else
            holder.isLocked_icon.setVisibility(View.GONE);

        // The image is set after the padding has been decided.
        Functions.getInstance(activity).setFileImage(holder.image, null, item);
    }



    @NonNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType comes from getItemViewType, so the inflated layout follows the current span
        // count.
        if (viewType == VIEW_TYPE_BIG){
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.satir_for_silinendosyalar_big, parent, false);
        }else{
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.satir_for_silinendosyalar_small, parent, false);
        }
        return new ItemViewHolder(view, viewType);
    }



    class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener, View.OnClickListener {
        TextView dosyaOlusturulmaTarihi,dosyaAdi ;
        TextView boyut;
        SquareImageView image;
        ImageView detail_icon;
        ImageView isLocked_icon;
        RelativeLayout fileLineId,fileLine;

        ItemViewHolder(View itemView, int viewType) {
            super(itemView);
            // Both branches look up the same view IDs, so each of the two row layouts must define
            // all of them.
            if (viewType == VIEW_TYPE_BIG){
                dosyaOlusturulmaTarihi = itemView.findViewById(R.id.s_date_tv);
                image = itemView.findViewById(R.id.s_image_iv);
                dosyaAdi = itemView.findViewById(R.id.kalan_sure);
                boyut = itemView.findViewById(R.id.s_size_tv);
                detail_icon = itemView.findViewById(R.id.detay);
                isLocked_icon = itemView.findViewById(R.id.isLocked);
                fileLine = itemView.findViewById(R.id.fileLine);
                fileLineId = itemView.findViewById(R.id.fileLineId);

            }else{
                dosyaOlusturulmaTarihi = itemView.findViewById(R.id.s_date_tv);
                image = itemView.findViewById(R.id.s_image_iv);
                dosyaAdi = itemView.findViewById(R.id.kalan_sure);
                boyut = itemView.findViewById(R.id.s_size_tv);
                detail_icon = itemView.findViewById(R.id.detay);
                isLocked_icon = itemView.findViewById(R.id.isLocked);
                fileLine = itemView.findViewById(R.id.fileLine);
                fileLineId = itemView.findViewById(R.id.fileLineId);

            }
            itemView.setOnLongClickListener(this);
            itemView.setOnClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            // The position is read at click time. While the row is being removed this can be
            // RecyclerView.NO_POSITION, and it is passed on unchanged.
            int position = getAdapterPosition();
            listener.onItemLongClick(position);
            // Returning true consumes the long press, so onClick does not also fire for it.
            return true;

        }

        @Override
        public void onClick(View view) {
            int position = getAdapterPosition();
            listener.onItemClick(position);
        }
    }


    private class KlasorListesiFilter extends Filter{
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query gives back the whole filteredList, not a copy.
            if (constraint != null && constraint.length() > 0) {
                List<File_Folder> filteredFiles = new ArrayList<>();

                for (File_Folder file_folder : filteredList) {
                    if (file_folder.getAdi() != null) {
                        // Matching is a case-insensitive substring test using Locale.ROOT; for
                        // example, "rap" matches "Rapor.pdf". Items with a null name are skipped.
                        if (file_folder.getAdi().toLowerCase(Locale.ROOT).contains(constraint.toString().toLowerCase(Locale.ROOT))) {
                            filteredFiles.add(file_folder);
                        }
                    }
                }
                results.count = filteredFiles.size();
                results.values = filteredFiles;
            }
            else {
                results.count = filteredList.size();
                results.values = filteredList;
            }

            return results;
        }



        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The shown list becomes either the new match list or filteredList itself. The whole
            // RecyclerView is then redrawn.
            list = (ArrayList<File_Folder>) results.values;
            notifyDataSetChanged();
        }
    }
}
