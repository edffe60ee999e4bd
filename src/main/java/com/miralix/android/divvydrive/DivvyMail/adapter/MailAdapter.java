/*
 * Feeds a RecyclerView with one row per mail summary, showing a sender initial, sender, subject,
 * preview and formatted send time. The adapter holds two caller-owned lists: the mails to show and
 * the selected mails, whose membership sets each row's background. refreshAdapter swaps both lists
 * and redraws every row. Row taps and long presses go to OnItemClickListener by adapter position,
 * while taps on the flag star go to CustomItemDetailClickListener with the bind-time position and
 * which star was tapped.
 */
package com.miralix.android.divvydrive.DivvyMail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.CommonFeaturesController;
import com.miralix.android.divvydrive.DivvyMail.cls.clsMailOzetBilgileriDetay;
import com.miralix.android.divvydrive.R;

import java.util.List;

public class MailAdapter extends RecyclerView.Adapter<MailAdapter.InboxViewHolder> {

    private Context mContext;

    private List<clsMailOzetBilgileriDetay> mMailList;
    private OnItemClickListener mOnItemClickListener;
    private List<clsMailOzetBilgileriDetay> mSelectedInboxMessageModelList;
    private CustomItemDetailClickListener detailClickListener;

    /**
     * Both lists are stored as given, not copied, so the caller owns them and must call
     * refreshAdapter or a notify method after changing them.
     */
    public MailAdapter(Context context, List<clsMailOzetBilgileriDetay> inboxMessageModelList, OnItemClickListener onItemClickListener, List<clsMailOzetBilgileriDetay> selectedInboxMessageModelList, CustomItemDetailClickListener customItemLongClickListener) {
        this.mContext = context;
        this.mMailList = inboxMessageModelList;
        this.mOnItemClickListener = onItemClickListener;
        this.mSelectedInboxMessageModelList = selectedInboxMessageModelList;
        this.detailClickListener = customItemLongClickListener;
    }

    /*This class holds references to the views of a mail row item*/

    class InboxViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnLongClickListener {

        private TextView mGmailItemLetter;

        private TextView mSubject;
        private TextView mFrom;
        private TextView mMessage;
        private TextView mTimeStamp;
        private ImageView yildizPasif;
        private ImageView yildizAktif;
        private RelativeLayout mRelativeLayout;

        InboxViewHolder(View v) {
            super(v);
            mRelativeLayout = (RelativeLayout) v.findViewById(R.id.rl_list_item);
            mGmailItemLetter = (TextView) v.findViewById(R.id.gmail_item_letter);
            mSubject = (TextView) v.findViewById(R.id.tv_subject);
            mFrom = (TextView) v.findViewById(R.id.tv_from);
            mMessage = (TextView) v.findViewById(R.id.tv_message);
            mTimeStamp = (TextView) v.findViewById(R.id.tv_timestamp);
            yildizPasif = (ImageView) v.findViewById(R.id.icon_Star);
            yildizAktif = (ImageView) v.findViewById(R.id.yildizAktif);

            v.setOnClickListener(this);
            v.setOnLongClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition gives the row's current place in the adapter, so it stays right
            // after inserts or moves made since the row was bound.
            int position = getAdapterPosition();
            mOnItemClickListener.onItemClick(position);
        }

        @Override
        public boolean onLongClick(View v) {
            int position = getAdapterPosition();
            mOnItemClickListener.onItemLongClick(position);
            // Returning true consumes the long press, so the plain click listener does not also
            // fire for it.
            return true;
        }
    }

    public interface OnItemClickListener {

        void onItemClick(int position);

        void onItemLongClick(int position);
    }

    public interface CustomItemDetailClickListener {
        /**
         * iconBayrak is true when the passive star was tapped and false when the active star was
         * tapped.
         */
        void onItemDetailClick(View v, int position, Boolean iconBayrak);
    }


    @Override
    public int getItemCount() {
        return mMailList.size();
    }

    /*This function will refresh the adapter with updated list */

    public void refreshAdapter(List<clsMailOzetBilgileriDetay> updatedinboxMessageModelList, List<clsMailOzetBilgileriDetay> selectedInboxMessageModelList) {
        mMailList = updatedinboxMessageModelList;
        mSelectedInboxMessageModelList = selectedInboxMessageModelList;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final InboxViewHolder holder, final int position) {

        clsMailOzetBilgileriDetay inboxMessage = mMailList.get(position);
        if (!inboxMessage.getGonderenAdi().equals("")) {
            // Spaces are removed before taking the first character, e.g. "ali veli" becomes
            // "aliveli" and shows "A"; an empty sender name falls back to "M".
            String ch = (String.valueOf(inboxMessage.getGonderenAdi().replace(" ", "").charAt(0))).toUpperCase();
            holder.mGmailItemLetter.setText(ch);
        } else {
            holder.mGmailItemLetter.setText("M");
        }


        if (inboxMessage.getGonderenAdi().equals("")) {
            holder.mFrom.setText("Yok");
        } else {
            holder.mFrom.setText(inboxMessage.getGonderenAdi());
        }

        // A subject counts as missing both when it is null and when it is the literal text "null",
        // and then shows "Konu yok".
        if (inboxMessage.getKonu() != null && !inboxMessage.getKonu().equals("null")) {
            holder.mSubject.setText(inboxMessage.getKonu());
        } else {
            holder.mSubject.setText("Konu yok");
        }

        if (inboxMessage.getGoruldu()) {
            holder.mFrom.setTextColor(ContextCompat.getColor(mContext, R.color.hintColor));
            holder.mSubject.setTextColor(ContextCompat.getColor(mContext, R.color.hintColor));
            holder.mMessage.setTextColor(ContextCompat.getColor(mContext, R.color.hintColor));
        }

        holder.mMessage.setText(inboxMessage.getOnizlemeMetni());
        holder.mTimeStamp.setText(CommonFeaturesController.getCommonFeaturesInstance().createDateFormat(inboxMessage.getGonderimTarihi()));

        // contains compares with equals, so whether a row counts as selected depends on how the
        // model defines equality.
        if (mSelectedInboxMessageModelList.contains(inboxMessage)) {
            //if item is selected then, set the selected background color.
            holder.mRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_selected_state));
        } else {
            //else remove selected item color.
            holder.mRelativeLayout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.list_item_normal_state));
        }
        // Exactly one of the two star icons is visible, chosen from getBayrakli; both branches set
        // visibility because holders are reused for other rows.
        if (inboxMessage.getBayrakli()) {
            holder.yildizAktif.setVisibility(View.VISIBLE);
            holder.yildizPasif.setVisibility(View.GONE);
        } else {
            holder.yildizAktif.setVisibility(View.GONE);
            holder.yildizPasif.setVisibility(View.VISIBLE);
        }
        // Listeners are replaced on every bind and capture that bind's position. Both make the
        // active star visible and hide the passive one before calling the listener, which receives
        // false from this icon.
        holder.yildizAktif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.yildizAktif.setVisibility(View.VISIBLE);
                holder.yildizPasif.setVisibility(View.GONE);
                detailClickListener.onItemDetailClick(v, position, false);
            }
        });

        // The passive star passes true, so the listener can tell which icon was tapped.
        holder.yildizPasif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.yildizAktif.setVisibility(View.VISIBLE);
                holder.yildizPasif.setVisibility(View.GONE);
                detailClickListener.onItemDetailClick(v, position, true);
            }
        });
    }

    @Override
    public InboxViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself; the parent is still
        // passed so the row's layout params are applied.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.mail_row_item, parent, false);
        return new InboxViewHolder(v);
    }
}
