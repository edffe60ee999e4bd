/*
 * List adapter for the question entries that also filters them as the user types. It keeps two
 * references: sssList is what getCount, getItem and getView read, and sssFilterList stays the full
 * set that each filter pass searches. SSSFilter builds a matching sublist off the UI thread, then
 * publishResults swaps it into sssList and refreshes the list. Each row shows a question and
 * toggles its answer open or closed on tap.
 */
package com.miralix.android.divvydrive.SSS_Sayfasi;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.miralix.android.divvydrive.R;
import com.miralix.android.divvydrive.Utils.Functions;

import java.util.ArrayList;
import java.util.List;

public class SSSAdapter extends BaseAdapter implements Filterable {
    /**
     * The list currently on screen; after a filter pass it points to the result list, not the
     * caller's list.
     */
    private List<SSS> sssList = new ArrayList<>();
    /**
     * The full set that every filter pass searches; publishResults never replaces it.
     */
    private List<SSS> sssFilterList = new ArrayList<>();
    private LayoutInflater inflater;
    private Activity activity;
    private SSSFilter sssFilter;
    public SSSAdapter(Activity activity, List<SSS> sssList) {
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
        this.sssList = sssList;
        // Both fields start as the same list object, so before any filtering the shown list is the
        // full set.
        this.sssFilterList = sssList;
    }

    @Override
    public int getCount() {
        // A null list, for example from a failed parse, gives an empty list view instead of a
        // crash.
        if (sssList != null)
            return sssList.size();
        else
            return 0;
    }

    @Override
    public Filter getFilter() {
        if (sssFilter == null) {
            sssFilter = new SSSFilter();
        }

        return sssFilter;
    }

    @Override
    public Object getItem(int position) {
        if (sssList != null)
            return sssList.get(position);
        else
            return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {
        // A new row is inflated on every call, so the open or closed state set by the click
        // listener belongs only to this row view.
        View rowView = inflater.inflate(R.layout.sss_row_layout, null);
        final TextView textView = (TextView) rowView.findViewById(R.id.soru);
        final TextView cevap = (TextView) rowView.findViewById(R.id.cevap);
        final ImageView arrow = (ImageView) rowView.findViewById(R.id.arrow);
        textView.setText(sssList.get(position).getSoru());
        cevap.setText(sssList.get(position).getCevap());

        rowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The answer view's current visibility is the only record of the toggle; the arrow
                // icon is switched to match it.
                if (cevap.getVisibility() == View.GONE) {
                    cevap.setVisibility(View.VISIBLE);
                    arrow.setImageResource(R.drawable.arrow_top);
                } else {
                    cevap.setVisibility(View.GONE);
                    arrow.setImageResource(R.drawable.arrow_bottom);
                }
            }
        });

        return rowView;
    }

    private class SSSFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResult = new FilterResults();
            // A null or empty query returns the full set, which is how clearing the search box
            // restores every entry.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<SSS> filterList = new ArrayList<SSS>();
                Functions f = Functions.getInstance(activity);
                for (SSS sss : sssFilterList) {
                    f.trCharReplace(sss.getSoru());
                    f.trCharReplace(constraint.toString());
                    // Question and answer are both normalized by trCharReplace before a substring
                    // test, so a match in either one keeps the entry; with three entries where
                    // only one answer contains the query, count becomes 1.
                    if (f.trCharReplace(sss.getSoru()).contains(f.trCharReplace(constraint.toString())) ||
                            f.trCharReplace(sss.getCevap()).contains(f.trCharReplace(constraint.toString()))) {
                        filterList.add(sss);
                    }
                }

                filterResult.count = filterList.size();
                filterResult.values = filterList;
            } else {
                filterResult.count = sssFilterList.size();
                filterResult.values = sssFilterList;
            }
            return filterResult;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // getCount and getItem now read this result list, while sssFilterList still holds the
            // full set for the next query.
            sssList = (ArrayList<SSS>) results.values;
            notifyDataSetChanged();
        }
    }
}
