/*
 * Binds a list of receipts to RecyclerView rows, each showing the transaction date and the amount
 * in TL. Taps on a row, and on its makbuzLine view, are passed to CustomItemClickListener as an
 * adapter position. The caller maps that position back into the same list.
 */
package com.miralix.android.divvydrive.IsBankasi.Makbuzlar_Sayfasi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.IsBankasi.Makbuzlar_Sayfasi.model.clsMakbuzBilgileri;
import com.miralix.android.divvydrive.R;

import java.util.List;

public class MakbuzlarAdapter extends RecyclerView.Adapter<MakbuzlarAdapter.ViewHolder> {
    private Activity activity;
    private List<clsMakbuzBilgileri> list;
    private CustomItemClickListener listener;

    /**
     * The position passed here indexes the list given to the constructor.
     */
    public interface CustomItemClickListener {
        public void onItemClick(int position);
    }


    //region Constructor
    public MakbuzlarAdapter(Activity activity, List<clsMakbuzBilgileri> list, CustomItemClickListener listener){
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }
    //endregion

    //region Size Return
    @Override
    public int getItemCount() {
        // A null list is treated as empty, so the RecyclerView shows no rows.
        if(list!=null)
            return list.size();
        else
            return 0;
    }
    //endregion

    //region OnBindViewHolder
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        clsMakbuzBilgileri clsMakbuzBilgileri = list.get(position);
        // An amount without a dot or with fewer than two fraction digits is padded with zeros.
        String[] ucretTutari = clsMakbuzBilgileri.getUcretTutari().split("\\.");
        // Unlike tutarSplit, this pads instead of falling back: 42.5 gives 42,50, 42 gives 42,00,
        // and 42.567 is cut to 42,56.
        String kurus = ucretTutari.length > 1 ? (ucretTutari[1] + "00").substring(0,2) : "00";
        String formattedPrice = ucretTutari[0]+","+kurus;
        holder.makbuzTarihi.setText(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(clsMakbuzBilgileri.getIslemTarihi(),"dd.MM.yyyy"));
        holder.makbuzTutar.setText(formattedPrice+" TL");
        // This listener captures the position given at bind time, so a tap on makbuzLine reports
        // the index this row had when it was last bound.
        holder.makbuzLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(position);
            }
        });


    }
    //endregion

    //region OnCreateViewHolder
    @NonNull
    @Override
    public MakbuzlarAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      final View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.makbuzlar_row_item, parent,false);
        final ViewHolder view_holder=new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row-wide listener is attached once per inflated view and reads the holder's
                // position when the tap happens, so it follows rebinding.
                listener.onItemClick(view_holder.getPosition());

            }
        });
        return view_holder;
    }
    //endregion

    //region Initialize Items
    public class ViewHolder extends RecyclerView.ViewHolder{
        /**
         * The three views are looked up once per inflated row and reused on every bind.
         */
        TextView makbuzTarihi, makbuzTutar;
        RelativeLayout makbuzLine;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            makbuzLine = (RelativeLayout) itemView.findViewById(R.id.makbuzLine);
            makbuzTarihi = (TextView)itemView.findViewById(R.id.makbuzTarihi);

            makbuzTutar  =(TextView)itemView.findViewById(R.id.makbuzTutar);
        }
    }
    //endregion
}
