/*
 * Supplies autocomplete suggestions from a fixed list of strings: the filter scans a copy taken at
 * construction and publishes matches by clearing and refilling the adapter's own contents. Because
 * ArrayAdapter works on the list handed to super, clear and add change that same list, which
 * getView reads through items.
 */
package com.miralix.android.divvydrive.Dosyalar_Sayfasi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AutoSuggestAdapter extends ArrayAdapter {
    private List<String> items;
    private List<String> tempItems;
    private List<String> suggestions;
    private int resource;
    private Context context;

    public AutoSuggestAdapter(@NonNull Context context, int resource, List<String> items) {
        // Text view resource id 0 tells ArrayAdapter that the whole inflated layout is the
        // TextView.
        super(context, resource, 0, items);
        this.context = context;
        this.resource = resource;
        this.items = items;
        // Snapshot of the starting items; filtering always searches this copy, so an earlier
        // narrowing does not shrink later results.
        tempItems = new ArrayList<String>(items);
        suggestions = new ArrayList<String>();
    }

    @NonNull
    @Override
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(resource, parent, false);
        }

        String strings = items.get(position);

        // Text is set only when the layout's root view is a TextView; any other root is returned
        // unchanged.
        if (strings != null){
            if(convertView instanceof TextView) {
                ((TextView) convertView).setText(strings);
            }
        }
        return convertView;
    }


    @Override
    public Filter getFilter() {
        return nameFilter;
    }

    Filter nameFilter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Puts the chosen suggestion string itself into the text field.
            return (String) resultValue;
        }

        @Override
        protected FilterResults performFiltering(@Nullable CharSequence constraint) {
            // Case-insensitive substring match: typing "rap" matches "Rapor.pdf".
            if (constraint != null){
                // suggestions becomes the result value, so each run builds a fresh list and leaves
                // the one being published untouched.
                List<String> suggestions = new ArrayList<String>();
                for (String item: tempItems){
                    if (item.toLowerCase(Locale.ROOT).contains(constraint.toString().toLowerCase(Locale.ROOT))){
                        suggestions.add(item);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = suggestions;
                filterResults.count = suggestions.size();
                return filterResults;
            } else {
                // A null constraint gives an empty result with count 0, which publishResults
                // ignores.
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            List<String> filterList = (ArrayList<String>) results.values;
            // With zero matches the previous suggestions stay in place instead of being cleared.
            if (results != null && results.count > 0){
                clear();
                for (String item: filterList){
                    add(item);
                    notifyDataSetChanged();
                }
            }
        }
    };



}
