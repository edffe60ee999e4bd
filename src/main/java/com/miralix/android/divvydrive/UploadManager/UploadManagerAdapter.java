/*
 * Adapts a list of UploadingFileModel to RecyclerView rows that show each file's name and a
 * thumbnail, and supports name search through Filterable. Two lists are kept. list is what the
 * rows display, while filteredList is the full set that dataChanged stores and that every filter
 * pass searches. Each query therefore narrows from the full set rather than from the previous
 * result. The filter object is created lazily by getFilter and reused afterwards.
 */
package com.miralix.android.divvydrive.UploadManager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.Fotograflar_Sayfasi.SquareImageView;
import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.UploadManager.Model.UploadingFileModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Class Name: UploadManagerAdapter.java
 * Description: Upload manager list adapter
 */
public class UploadManagerAdapter extends RecyclerView.Adapter<UploadManagerAdapter.ItemViewHolder> implements Filterable
{
    /**
     * Looks up every row view once per holder; onBindViewHolder currently fills in only the name
     * and the thumbnail.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder
    {
        SquareImageView thumbnail;
        TextView upload_file_names, progress_size_tv, upload_message_id, progress_percent_tv;
        ProgressBar upload_progress_id;
        ImageView upload_play, upload_pause, upload_cancel;

        ItemViewHolder(View itemView, int viewType)
        {
            super(itemView);

            upload_progress_id = itemView.findViewById(R.id.upload_progress_id);
            upload_file_names = itemView.findViewById(R.id.upload_file_names);
            progress_size_tv = itemView.findViewById(R.id.progress_size_tv);
            upload_message_id = itemView.findViewById(R.id.upload_message_id);
            progress_percent_tv = itemView.findViewById(R.id.progress_percent_tv);
            thumbnail = itemView.findViewById(R.id.thumbnail);
            upload_play = itemView.findViewById(R.id.upload_play);
            upload_pause = itemView.findViewById(R.id.upload_pause);
            upload_cancel = itemView.findViewById(R.id.upload_cancel);
        }
    }

    /**
     * list drives getItemCount and binding; filteredList is the unfiltered source that the filter
     * reads.
     */
    private List<UploadingFileModel> list, filteredList;
    private GridLayoutManager mLayoutManager;
    private Activity activity;
    private UploadManagerFilter filter;

    /**
     *
     * Fonksiyon Adı : UploadManagerAdapter
     * Açıklama : UploadManagerAdapter class
     *
     * @param activity
     * @param list
     */
    public UploadManagerAdapter(Activity activity, List<UploadingFileModel> list)
    {
        this.activity = activity;
        // Only list is set here; filteredList stays null until dataChanged runs, and
        // performFiltering reads it, so dataChanged must be called before any filtering.
        this.list = list;
    }

    /**
     *
     * Fonksiyon Adı : dataChanged
     * Açıklama : Refresh and notify changes data
     *
     * @param dataList
     * @return Filter
     */
    public Filter dataChanged(List<UploadingFileModel> dataList)
    {
        this.list = dataList;
        // Both fields point at the same list, so the rows show everything until a query narrows
        // list.
        this.filteredList = dataList;

        notifyDataSetChanged();

        // Returns the filter field as it is, which is null until getFilter has been called once.
        return filter;
    }

    /**
     *
     * Fonksiyon Adı : getFilter
     * Açıklama : Get Filter
     *
     * @return Filter Object
     */
    @Override
    public Filter getFilter()
    {
        if (filter == null)
        {
            filter = new UploadManagerFilter();
        }

        return filter;
    }

    /**
     * Class Name: UploadManagerFilter
     * Description: Filter
     */
    private class UploadManagerFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence charSequence)
        {
            FilterResults results = new FilterResults();

            // A null or empty query returns the whole filteredList, which restores every row.
            if (charSequence != null && charSequence.length() > 0)
            {
                ArrayList<UploadingFileModel> filtered = new ArrayList<>();

                for (UploadingFileModel fileModel : filteredList)
                {
                    // Both sides are lower-cased with Locale.ROOT, so the query "IMG" matches
                    // "Holiday_img.JPG"; entries with a null name are skipped.
                    if (fileModel.getName() != null &&
                            fileModel.getName().toLowerCase(Locale.ROOT).contains(charSequence.toString().toLowerCase(Locale.ROOT)))
                    {
                        filtered.add(fileModel);
                    }


                }

                results.count = filtered.size();
                results.values = filtered;
            }
            else
            {
                results.count = filteredList.size();
                results.values = filteredList;
            }

            return results;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults)
        {
            // Filter calls this on the main thread after performFiltering has run on a worker
            // thread, so the list swap and the notify happen on the thread RecyclerView expects.
            list = (ArrayList<UploadingFileModel>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount()
    {
        // A null list reports zero rows instead of throwing.
        if (list != null)
        {
            return list.size();
        }
        else
        {
            return 0;
        }
    }

    /**
     *
     * Fonksiyon Adı : setThumbnail
     * Açıklama : Set thumbnail image
     *
     * @param item
     * @param imageView
     */
    public void setThumbnail(UploadingFileModel item, final SquareImageView imageView)
    {
        // Takes the text after the last dot, lower-cased: "photo.JPEG" gives "jpeg"; a name with
        // no dot gives the whole name.
        String target = item.getName().substring(item.getName().lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);

        if (target.equals("jpg") || target.equals("jpeg") || target.equals("png") || target.equals("bmp"))
        {
            // Common image types load the file itself through Picasso, scaled to 100 by 100
            // pixels.
            Picasso.get().load(item.getFile()).resize(100, 100).into(imageView);
        }
        else
        {
            // getIdentifier returns 0 when no drawable matches the extension, for example "pdf",
            // and in that case the "unknown" drawable is used.
            int resourceId = activity.getResources().getIdentifier(target, "drawable", activity.getPackageName());//dosya uzantisina gore ikon
            imageView.setImageResource(resourceId != 0 ? resourceId : activity.getResources().getIdentifier("unknown", "drawable", activity.getPackageName()));//ikon yok ise unknown ikonu kullanilir
        }
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, final int position)
    {
        UploadingFileModel item = list.get(position);

        holder.upload_file_names.setText(item.getName());

        setThumbnail(item, holder.thumbnail);
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upload_manager_row, parent, false);

        return new ItemViewHolder(itemView, viewType);
    }
}
