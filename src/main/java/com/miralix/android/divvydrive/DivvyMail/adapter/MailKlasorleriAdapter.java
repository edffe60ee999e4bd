/*
 * Binds a list of mail folder records to RecyclerView rows inflated from mail_klasor_item. Each
 * row shows the folder's name, an icon chosen from its MailOrtakDosyaTipi value, and a left indent
 * that grows with its tree level. Row clicks go to the supplied CustomItemClickListener along with
 * the adapter position, so the caller decides what a click does. The list is held by reference and
 * getItemCount reads its size, so the caller must notify the adapter after changing that list.
 */
package com.miralix.android.divvydrive.DivvyMail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.DivvyMail.cls.clsMailKlasorBilgileri;
import com.miralix.android.divvydrive.DivvyMail.helpers.CustomItemClickListener;
import com.miralix.android.divvydrive.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MailKlasorleriAdapter extends RecyclerView.Adapter<MailKlasorleriAdapter.ViewHolder> {


    private List<clsMailKlasorBilgileri> list;
    private CustomItemClickListener listener;


    public MailKlasorleriAdapter(List<clsMailKlasorBilgileri> list, CustomItemClickListener listener) {
        this.list = list;
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView klasorAdi;
        private RelativeLayout relativeLayout;
        private ImageView img;
        /**
         * Padding is read from the layout when the holder is created. It is kept so that a
         * recycled row that was indented for a subfolder can be put back to its original spacing.
         */
        private int[] defaultPadding;

        public ViewHolder(View itemView) {
            super(itemView);
            relativeLayout = (RelativeLayout) itemView.findViewById(R.id.relative);
            defaultPadding = new int[]{relativeLayout.getPaddingLeft(), relativeLayout.getPaddingTop(),
                    relativeLayout.getPaddingRight(), relativeLayout.getPaddingBottom()};
            klasorAdi = (TextView) itemView.findViewById(R.id.klasorAdi);
            img = (ImageView) itemView.findViewById(R.id.image);
        }
    }


    @Override
    public MailKlasorleriAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mail_klasor_item, parent, false);
        final MailKlasorleriAdapter.ViewHolder holder = new MailKlasorleriAdapter.ViewHolder(v);
        // The listener is attached once per created view, not in onBindViewHolder. The position is
        // read from the holder at click time, so it stays correct after the row is rebound to
        // another item.
        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onItemClick(view, holder.getPosition());
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(MailKlasorleriAdapter.ViewHolder holder, int position) {


        // Subfolders are indented according to their depth in the folder tree
        if (!list.get(position).getUstKlasorTamAdi().equals("null"))
        {
            // Example: a folder at tree level 2 gets a left padding of 15 + 2*40 = 95, top and
            // bottom padding of 0, and right padding of 15. Entries whose parent full name is the
            // literal string "null" take the else branch instead.
            int paddingLeft = 15 + (list.get(position).getTreeLevel()*40);
            holder.relativeLayout.setPadding(paddingLeft, 0, 15, 0);

        }
        else
        {
            // Restoring the saved padding is needed because holders are reused. Without it, a
            // top-level row could keep the indent of a subfolder that was bound to the same holder
            // earlier.
            holder.relativeLayout.setPadding(holder.defaultPadding[0], holder.defaultPadding[1],
                    holder.defaultPadding[2], holder.defaultPadding[3]);
        }
        holder.klasorAdi.setText(list.get(position).getKlasorAdi());
        // The value "4" selects the envelope icon and "2" the document icon; any other value gets
        // the folder icon. Picasso loads the drawable into the row's ImageView.
        if (list.get(position).getMailOrtakDosyaTipi().equals("4")){
            Picasso.get()
                    .load(R.drawable.envelope)
                    .into(holder.img);
        }
        else if (list.get(position).getMailOrtakDosyaTipi().equals("2")){
            Picasso.get()
                    .load(R.drawable.document)
                    .into(holder.img);
        }
        else {
            Picasso.get()
                    .load(R.drawable.mailfolder)
                    .into(holder.img);
        }


    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
