/*
 * Lists mail recipient addresses in a dialog, one row each with the address and a remove button.
 * The adapter never changes the list itself: a remove tap only reports the row position to
 * CustomItemClickListener, and the caller passes the updated list back through refreshAdapter.
 */
package com.miralix.android.divvydrive.DivvyMail.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.R;

import java.util.List;

public class MailAlicisiEkleDialogAdapter extends RecyclerView.Adapter<MailAlicisiEkleDialogAdapter.ViewHolder> {

    private List<String> mailAlicisiList;
    private CustomItemClickListener listener;

    public MailAlicisiEkleDialogAdapter(List<String> mailAlicisiList, CustomItemClickListener listener) {
        this.mailAlicisiList = mailAlicisiList;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        if (mailAlicisiList.size() > 0)
            return mailAlicisiList.size();
        else
            return 0;
    }

    /**
     * Replaces the list and rebinds every row, which also renews the positions captured by the
     * remove buttons.
     */
    public void refreshAdapter(List<String> mailAlicisiList) {
        this.mailAlicisiList = mailAlicisiList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String st = mailAlicisiList.get(position);
        holder.aliciMail.setText(st);

        // The click handler keeps the position from this bind, so after a removal the list must be
        // refreshed before other rows report positions that match it again.
        holder.removeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemRemoved(position);
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mail_alicisi_dialog_row, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView aliciMail;
        Button removeButton;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            aliciMail = itemView.findViewById(R.id.aliciMail);
            removeButton = itemView.findViewById(R.id.kaldir);

        }
    }

    public interface CustomItemClickListener {
        void itemRemoved(int position);
    }

}
