/*
 * Shows one RecyclerView row per saved card in the given list, and each row holds only the card's
 * masked number. A null list is treated as empty. The list is read directly, so later changes to
 * it appear only once the adapter is notified.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.IsBankasi.model.PobKartBilgileri;
import com.miralix.android.divvydrive.R;

import java.util.List;

public class PobKartBilgisiAdapter extends RecyclerView.Adapter<PobKartBilgisiAdapter.ViewHolder> {

    private List<PobKartBilgileri> list;
    private Activity activity;

    public PobKartBilgisiAdapter(Activity activity, List<PobKartBilgileri> list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    /**
     * Holds the kartNo TextView so onBindViewHolder does no view lookup per bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView kartNo;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            kartNo = (TextView) itemView.findViewById(R.id.kartNo);
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.pob_kartbilgisi_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        // position stays within bounds because getItemCount returned list.size(); a null list
        // produces no rows, so this is not reached then.
        holder.kartNo.setText(list.get(position).getMaskedCreditCard());
    }
}
