/*
 * RecyclerView adapter that lists agreements by title in one of two modes, fixed by which
 * constructor is used. Login mode has a listener that also receives checkbox changes; settings
 * mode has a listener that gets only clicks. The mode decides the row layout and which listener a
 * tap reaches. Taps on either the title or the whole row forward the holder's current position.
 */
package com.miralix.android.divvydrive.Sozlesmeler_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.miralix.android.divvydrive.Model.OrtakMedyaModel;
import com.miralix.android.divvydrive.R;

import java.util.ArrayList;
import java.util.List;

public class SozlesmelerAdapter extends RecyclerView.Adapter<SozlesmelerAdapter.ViewHolder> {

    private LayoutInflater inflater;
    private Activity activity;
    /**
     * Held by reference and replaced by the constructors and setData. A null list makes
     * getItemCount return 0.
     */
    private List<OrtakMedyaModel> list = new ArrayList<>();
    private LoginItemClickListener listener;
    private SettingsItemClickListener settings_listener;

    /**
     * Login mode. Because settings_listener stays null, rows use the plain row layout.
     */
    public SozlesmelerAdapter(Activity activity, List<OrtakMedyaModel> list, LoginItemClickListener listener) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.list = list;
        this.listener = listener;
    }

    /**
     * Settings mode. Because listener stays null, clicks are routed to settings_listener.
     */
    public SozlesmelerAdapter(Activity activity, List<OrtakMedyaModel> list, SettingsItemClickListener settings_listener) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.list = list;
        this.settings_listener = settings_listener;
    }

    @Override
    public int getItemCount() {
        if (list != null) {
            return list.size();
        } else {
            return 0;
        }

    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Only swaps the reference. RecyclerView redraws only after a notify call, such as
     * notifyDataSetChanged.
     */
    public void setData(List<OrtakMedyaModel> list) {
        this.list = list;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {

        holder.sozlesmeAdi.setText(list.get(position).getBaslik());
        // aciklama exists only in layouts that contain that view, so the description is skipped
        // otherwise.
        if (holder.aciklama != null) {
            // A custom description needs both the position and the title to match. For example,
            // the FAQ title at position 1 falls through to the generic agreement text.
            if (position == 0 && list.get(position).getBaslik().equals(activity.getString(R.string.sss))) {
                holder.aciklama.setText(activity.getString(R.string.sss_info));
            } else if (position == 1 && list.get(position).getBaslik().equals(activity.getString(R.string.help_explore))) {
                holder.aciklama.setText(activity.getString(R.string.help_explore_info));
            } else {
                holder.aciklama.setText(activity.getString(R.string.sozlesme_info));
            }
        }
    }



    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        View view;
        // A settings listener selects the settings layout. Otherwise the row layout is used.
        if (settings_listener != null) {
            view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.sozlesmeler_settings_layout, parent, false);
        } else {
            view =
                    LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.sozlesmeler_row_layout, parent, false);
        }

        final ViewHolder viewHolder = new ViewHolder(view);

        // Listeners are attached once per holder and read the position at click time. A recycled
        // holder therefore reports the row it currently shows.
        view.findViewById(R.id.sozlesmeAdi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The login listener takes precedence. It also receives the row's checkbox,
                    // which can be null if the layout has none.
                    listener.onItemClick(v, viewHolder.getPosition(), viewHolder.checkBox);
                } else if (settings_listener != null) {
                    settings_listener.onItemClick(v, viewHolder.getPosition());
                }
            }
        });

        view
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onItemClick(v, viewHolder.getPosition(), viewHolder.checkBox);
                        } else if (settings_listener != null) {
                            settings_listener.onItemClick(v, viewHolder.getPosition());
                        }
                    }
                });

        // Only layouts with a checkbox get a change listener. Change events are sent to the
        // login-mode listener.
        if (viewHolder.checkBox != null) {
            viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    listener.checkboxChecked(viewHolder.checkBox, viewHolder.getPosition(), isChecked);
                }
            });
        }

        return viewHolder;
    }


    /**
     * Caches row views by id. aciklama and checkBox stay null when the inflated layout lacks them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView sozlesmeAdi, aciklama;
        public CheckBox checkBox;
        private RelativeLayout sozlesmeler_linear;

        public ViewHolder(View itemView) {
            super(itemView);
            sozlesmeAdi = (TextView) itemView.findViewById(R.id.sozlesmeAdi);
            aciklama = (TextView) itemView.findViewById(R.id.aciklama);
            checkBox = (CheckBox) itemView.findViewById(R.id.checkbox);
            sozlesmeler_linear = (RelativeLayout) itemView.findViewById(R.id.sozlesmeler_linear);
        }
    }

    /**
     * Login-mode callbacks: row taps with the row's checkbox, and checkbox state changes with the
     * new value.
     */
    public interface LoginItemClickListener {
        void onItemClick(View v, int position, CheckBox checkbox);

        void checkboxChecked(CheckBox checkbox, int position, boolean checked);
    }

    /**
     * Settings-mode callback, which receives only the tapped view and its position.
     */
    public interface SettingsItemClickListener {

        void onItemClick(View v, int position);
    }
}
