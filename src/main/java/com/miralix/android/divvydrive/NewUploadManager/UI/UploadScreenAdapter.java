/*
 * RecyclerView adapter that shows each UploadLocalFile as a row with its name, size, a thumbnail
 * or extension icon, a progress percentage and play, pause and cancel buttons. Progress is
 * UploadController's count of uploaded pieces divided by the file's total piece count. The row's
 * state is chosen from whether the file is uploaded, listed for pausing, or at 100 percent. A
 * button tap restyles the row where applicable and then passes the bound position and file to an
 * UploadScreenListener. list is what gets displayed, filteredList keeps the unfiltered list for
 * the filter, and published filter results replace list.
 */
package com.miralix.android.divvydrive.NewUploadManager.UI;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.NewUploadManager.Controller.UploadController;
import com.miralix.android.divvydrive.NewUploadManager.Model.UploadLocalFile;
import com.miralix.android.divvydrive.NewUploadManager.Service.UploadService;
import com.miralix.android.divvydrive.NewUploadManager.Util.UploadHelper;
import com.miralix.android.divvydrive.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class UploadScreenAdapter extends RecyclerView.Adapter<UploadScreenAdapter.ViewHolder> implements Filterable {
    private LayoutInflater inflater;
    private Activity activity;
    private LayoutInflater layoutInflater;
    private List<UploadLocalFile> list;
    private UploadScreenFilter filter;
    private List<UploadLocalFile> filteredList;
    private UploadScreenListener listener;

    /**
     * The given list is used directly, not copied, and filteredList keeps it as the unfiltered
     * list.
     */
    public UploadScreenAdapter(Activity activity, List<UploadLocalFile> list, UploadScreenListener listener) {
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;

        this.list = list;
        this.filteredList = list;
        this.listener = listener;
    }


    /**
     * Uses the position as the id, so an item's id changes whenever rows above it are removed.
     */
    @Override
    public long getItemId(int i) {
        return i;
    }

    /**
     * Only swaps the backing and unfiltered lists; it neither notifies the adapter nor creates the
     * filter, so it can return null.
     */
    public Filter dataChanged(List<UploadLocalFile> uploadLocalFileList) {
        list = uploadLocalFileList;
        filteredList = uploadLocalFileList;

        return filter;
    }

    /**
     * The filter is created lazily on first request and reused afterwards.
     */
    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new UploadScreenFilter();
        }

        return filter;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty instead of throwing.
        if (list != null && list.size() > 0) {
            return list.size();
        } else {
            return 0;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.upload_screen_row, parent, false);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        UploadLocalFile ulf = list.get(position);
        String boyut = UploadHelper.getInstance().getStringSizeLengthFile(ulf.getDosyaBoyutu());

        holder.dosyaAdi.setText(ulf.getDosyaAdi());

        File image = new File(ulf.getDosyaYolu());

        // Takes the text after the last dot and lowercases it, so "Photo.JPG" gives "jpg". A name
        // without a dot gives lastIndexOf -1, so the substring starts at 0 and the whole name
        // becomes the extension.
        String uzanti = ulf.getDosyaAdi().substring(ulf.getDosyaAdi().lastIndexOf(".") + 1).toLowerCase(Locale.ROOT);

        //Dosya önizleme yapılabilir bir dosya ise önizleme yapıyoruz, değilse uzantıya ait ikonu gösteriyoruz.
        if (uzanti.equals("jpg") || uzanti.equals("jpeg") || uzanti.equals("png") || uzanti.equals("bmp")) {
            // Image files are decoded straight from the local path and scaled to 100 by 100
            // pixels.
            Picasso.get().load(image).resize(100,100).into(holder.thumbnail);
        } else {
            // Looks up a drawable named after the extension. getIdentifier returns 0 when none
            // exists, and the "unknown" drawable is used instead.
            int id = activity.getResources().getIdentifier(uzanti, "drawable", activity.getPackageName());
            if (id == 0) {
                id = activity.getResources().getIdentifier("unknown", "drawable", activity.getPackageName());
            }

            holder.thumbnail.setImageResource(id);
        }

        // A finished upload hides every control and the progress display and shows only the size
        // with the uploaded text.
        if (ulf.isYuklendiMi()) {
            holder.upload_pause.setVisibility(View.INVISIBLE);
            holder.upload_play.setVisibility(View.INVISIBLE);
            holder.upload_cancel.setVisibility(View.INVISIBLE);
            holder.progressBar.setVisibility(View.GONE);
            holder.yuzde.setVisibility(View.GONE);
            holder.durum.setText(boyut + "  -  Yüklendi.");
        } else {

            long uploadedPieces = UploadController.getInstance(UploadController.getActivity()).getUploadedFilePieces(ulf);
            // For example, 3 of 8 pieces gives 37.5, shown as "%37". With zero total pieces the
            // division gives NaN or Infinity, which the int cast turns into 0 or
            // Integer.MAX_VALUE.
            double result = ((double) uploadedPieces / (double) ulf.getToplamParcaSayisi()) * 100;

            holder.yuzde.setText("%" + (int) result);
            holder.progressBar.setProgress((int) result);

            // Paused is checked first, so a paused file at 100 percent still shows as paused. Any
            // other file at 100 percent shows as completing, and the rest show as uploading.
            if (UploadHelper.getInstance().duraklatilacakMi(UploadService.durdurulacaklar, ulf)) {
                duraklatClick(holder, boyut);
            } else if ((int) result == 100) {
                tamamlaniyor(holder, boyut);
            } else {
                baslatClick(holder, boyut);
            }

            // The progress read here is the value just set above, so a file with no uploaded
            // pieces never offers pause.
            if (holder.progressBar.getProgress() == 0) {
                holder.upload_pause.setVisibility(View.GONE);
            }

            //Başlat butonuna tıklayınca yüklemeyi sürdürüyoruz.
            holder.upload_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    baslatClick(holder, boyut);
                    // Passes the position captured when the row was bound, after restyling the row
                    // so the tap shows at once.
                    listener.baslat(position, ulf);
                }
            });

            //Duraklat butonuna tıklayınca yüklemeyi duraklatıyoruz.
            holder.upload_pause.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    duraklatClick(holder, boyut);
                    listener.duraklat(position, ulf);
                }
            });

            // Cancel only informs the listener; any change to the row or list is left to it.
            holder.upload_cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.iptal(position, ulf);
                }
            });
        }
    }

    /**
     * Uploading state: play hidden, pause and cancel shown, progress and percentage visible.
     */
    public void baslatClick(ViewHolder holder, String boyut) {
        holder.durum.setText(boyut + "  -  Yükleniyor...");
        holder.upload_play.setVisibility(View.INVISIBLE);
        holder.upload_pause.setVisibility(View.VISIBLE);
        holder.upload_cancel.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.VISIBLE);
        holder.yuzde.setVisibility(View.VISIBLE);
    }

    /**
     * Paused state: play and cancel shown, pause hidden, progress and percentage removed from the
     * layout.
     */
    public void duraklatClick(ViewHolder holder, String boyut) {
        holder.durum.setText(boyut + "  -  Duraklatıldı.");
        holder.upload_play.setVisibility(View.VISIBLE);
        holder.upload_pause.setVisibility(View.INVISIBLE);
        holder.upload_cancel.setVisibility(View.VISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        holder.yuzde.setVisibility(View.GONE);
    }

    /**
     * Completing state: every button hidden, so the user cannot act on the file while it finishes.
     */
    public void tamamlaniyor(ViewHolder holder, String boyut) {
        holder.durum.setText(boyut + "  -  Tamamlanıyor...");
        holder.upload_play.setVisibility(View.INVISIBLE);
        holder.upload_pause.setVisibility(View.INVISIBLE);
        holder.upload_cancel.setVisibility(View.INVISIBLE);
        holder.progressBar.setVisibility(View.GONE);
        holder.yuzde.setVisibility(View.GONE);
    }

    /**
     * Any non-empty query copies every item of list unchanged, because the query text is never
     * compared. An empty query restores filteredList.
     */
    private class UploadScreenFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence charSequence) {
            FilterResults filterResults = new FilterResults();
            if (charSequence != null && charSequence.length() > 0) {
                ArrayList<UploadLocalFile> ulfList = new ArrayList<>();

                for (UploadLocalFile ulf : list) {
                    ulfList.add(ulf);
                }

                filterResults.count = ulfList.size();
                filterResults.values = ulfList;
            } else {
                // An empty query reads filteredList, the unfiltered list given to the adapter.
                filterResults.count = filteredList.size();
                filterResults.values = filteredList;
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
            // The result replaces list, which getItemCount and onBindViewHolder read, and the
            // whole list is rebound.
            list = (ArrayList<UploadLocalFile>) filterResults.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Removes from list itself, which may be the same object as filteredList and the caller's
     * list, since neither is copied.
     */
    public void removeAt(int position) {
        list.remove(position);
        notifyItemRemoved(position);
        // Rebinds the rows from position onward, so their click listeners capture the shifted
        // positions.
        notifyItemRangeChanged(position, list.size());
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView dosyaAdi, durum, yuzde;
        public ImageView thumbnail;
        private ProgressBar progressBar;
        public ImageView upload_play, upload_pause, upload_cancel;
        private RelativeLayout relativeLayout;

        public ViewHolder(@NonNull View view) {
            super(view);
            dosyaAdi = (TextView) view.findViewById(R.id.dosyaAdi);
            durum = (TextView) view.findViewById(R.id.durum);
            thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
            upload_play = (ImageView) view.findViewById(R.id.upload_play);
            upload_pause = (ImageView) view.findViewById(R.id.upload_pause);
            upload_cancel = (ImageView) view.findViewById(R.id.upload_cancel);
            yuzde = (TextView) view.findViewById(R.id.yuzde);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            relativeLayout = (RelativeLayout) view.findViewById(R.id.relativeLayout);
        }
    }

    /**
     * play and pause fire after the adapter has already restyled the row, while cancel fires with
     * the row unchanged.
     */
    public interface UploadScreenListener {
        void baslat(int position, UploadLocalFile ulf);

        void duraklat(int position, UploadLocalFile ulf);

        void iptal(int position, UploadLocalFile ulf);
    }
}
