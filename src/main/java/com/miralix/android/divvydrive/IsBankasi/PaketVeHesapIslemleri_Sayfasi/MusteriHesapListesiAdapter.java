/*
 * A RecyclerView adapter that lists IsBankMusteriHesabiData rows, each with its account number and
 * "branch code - branch name". One selected index, seciliPozisyon, drives the radio button on each
 * row, and dataChanged updates it and redraws every row. With a listener, a tap on a row or on its
 * radio button first moves the selection through dataChanged and then reports the position to
 * listener.onClick. Without one, rows ignore taps. secimGoster only controls whether the radio
 * buttons are visible.
 */
package com.miralix.android.divvydrive.IsBankasi.PaketVeHesapIslemleri_Sayfasi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.IsBankasi.model.IsBankMusteriHesabiData;
import com.miralix.android.divvydrive.R;

import java.util.List;

/**
 * Lists the customer's bank accounts with the branch, marking the selected one. With a listener a
 * tap selects the row and reports its position; without one the list only shows.
 */
public class MusteriHesapListesiAdapter extends RecyclerView.Adapter<MusteriHesapListesiAdapter.ViewHolder> {

    /**
     * May be null; getItemCount then reports 0 rows.
     */
    private List<IsBankMusteriHesabiData> list;
    private Activity activity;
    private MusteriHesaplari_Fragment.HesapSecimiListener listener;
    private boolean secimGoster;
    /**
     * A single index, so at most one radio button is checked. The value -1 checks none.
     */
    private int seciliPozisyon = -1;

    /**
     * secimGoster shows the selection mark on each row.
     */
    public MusteriHesapListesiAdapter(Activity activity, List<IsBankMusteriHesabiData> list, MusteriHesaplari_Fragment.HesapSecimiListener listener, boolean secimGoster) {
        this.activity = activity;
        this.list = list;
        this.listener = listener;
        this.secimGoster = secimGoster;
    }

    /**
     * Marks the row at position as selected; -1 clears the mark.
     */
    public void dataChanged(int position) {
        // Every row is rebound, because the row that was checked before also has to be unchecked.
        seciliPozisyon = position;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public RadioButton secim;
        public TextView hesapNo;
        public TextView sube;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            // The child views are looked up once per holder and reused on every bind.
            secim = (RadioButton) itemView.findViewById(R.id.hesap_secim_rb);
            hesapNo = (TextView) itemView.findViewById(R.id.hesap_no_tv);
            sube = (TextView) itemView.findViewById(R.id.hesap_sube_tv);
        }
    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.musteri_hesap_listesi_adapter_row, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        IsBankMusteriHesabiData hesap = list.get(position);
        holder.hesapNo.setText(hesap.getNumber());
        // The branch is shown as code and name joined by " - ".
        holder.sube.setText(hesap.getBranch_code() + " - " + hesap.getBranch_name());

        // GONE also removes the radio button's space in the row, not just its drawing.
        holder.secim.setVisibility(secimGoster ? View.VISIBLE : View.GONE);
        // Set on every bind because holders are recycled, and a reused row could otherwise keep an
        // old check.
        holder.secim.setChecked(position == seciliPozisyon);

        if (listener != null) {
            View.OnClickListener tikla = new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time because the bound position can be stale.
                    // NO_POSITION, which occurs while rows are being changed, is ignored.
                    int pozisyon = holder.getAdapterPosition();
                    if (pozisyon == RecyclerView.NO_POSITION)
                        return;
                    // The mark moves before the listener is told, so the redraw is already queued
                    // when the listener runs.
                    dataChanged(pozisyon);
                    listener.onClick(pozisyon);
                }
            };
            holder.itemView.setOnClickListener(tikla);
            holder.secim.setOnClickListener(tikla);
        } else {
            // Removes the row's click handling and makes the radio button unclickable, so taps
            // change nothing.
            holder.itemView.setOnClickListener(null);
            holder.secim.setClickable(false);
        }
    }
}
