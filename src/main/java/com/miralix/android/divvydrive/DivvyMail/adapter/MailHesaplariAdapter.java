/*
 * Lists mail accounts in cards showing a shortened user name, a shortened address and a tick for
 * the main account. refreshAdapter swaps in a new list and redraws all cards. Taps on the name or
 * the card report the view and the bind-time position to CustomItemClickListener, and taps on the
 * options icon report only the view.
 */
package com.miralix.android.divvydrive.DivvyMail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.DivvyMail.cls.clsMailKullanicisi;
import com.miralix.android.divvydrive.DivvyMail.helpers.CustomItemClickListener;
import com.miralix.android.divvydrive.R;

import java.util.List;

public class MailHesaplariAdapter extends RecyclerView.Adapter<MailHesaplariAdapter.ViewHolder> {

    private List<clsMailKullanicisi> list_mail_kullanicisi;
    private int position;
    private CustomItemClickListener listener;

    public MailHesaplariAdapter(List<clsMailKullanicisi> mailKullanicisis, CustomItemClickListener customItemClickListener) {
        this.list_mail_kullanicisi = mailKullanicisis;
        this.listener = customItemClickListener;
    }

    @Override
    public int getItemCount() {
            return list_mail_kullanicisi.size();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder{
        public TextView kullanici_adi;
        public ImageView varsayilanMi;
        public TextView ePostaAdresi;
        public ImageView secenekler ;
        public CardView card_view;

        public ViewHolder(View v) {
            super(v);
            card_view = (CardView)v.findViewById(R.id.card_view);
            kullanici_adi = (TextView)v.findViewById(R.id.kullaniciAdi);
            ePostaAdresi = (TextView) v.findViewById(R.id.ePosta);
            secenekler = (ImageView)v.findViewById(R.id.more);
            varsayilanMi = (ImageView)v.findViewById(R.id.tick);
        }
    }

    public void refreshAdapter( List <clsMailKullanicisi> mailKullanicisis){
        this.list_mail_kullanicisi = mailKullanicisis;
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // Names longer than 15 characters are cut to their first 15 plus "...", so a 20-character
        // name shows as 18 characters; 15 or fewer show unchanged.
        if (list_mail_kullanicisi.get(position).getKullaniciAdi().length() > 15) {
            holder.kullanici_adi.setText(list_mail_kullanicisi.get(position).getKullaniciAdi().substring(0, 15) + "...");
        } else {
            holder.kullanici_adi.setText(list_mail_kullanicisi.get(position).getKullaniciAdi());
        }

        // Addresses follow the same rule with a limit of 30: a 42-character address shows its
        // first 30 characters plus "...".
        if (list_mail_kullanicisi.get(position).getMailAdresi().length() > 30) {
            holder.ePostaAdresi.setText(list_mail_kullanicisi.get(position).getMailAdresi().substring(0, 30) + "...");
        } else {
            holder.ePostaAdresi.setText(list_mail_kullanicisi.get(position).getMailAdresi());
        }

        // The else branch hides the tick again, since a recycled card may have shown it for the
        // main account before.
        if (list_mail_kullanicisi.get(position).getAnaHesapMi()) {
            holder.varsayilanMi.setVisibility(View.VISIBLE);
        } else {
            holder.varsayilanMi.setVisibility(View.GONE);
        }

        // Moves the options icon to the top of its parent's drawing order so it is drawn above,
        // and takes taps over, overlapping siblings.
        holder.secenekler.bringToFront();

        // The name and the whole card report the same click with the position from this bind.
        holder.kullanici_adi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });

        holder.card_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemClick(v,position);
            }
        });

        holder.secenekler.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The menu callback gets only the tapped view, not a position.
                listener.onItemMenuClick(v);
            }
        });

    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with the parent for layout params but not attached, as RecyclerView
        // attaches it itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.servis_row_item, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }
}
