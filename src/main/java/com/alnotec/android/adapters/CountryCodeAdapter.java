/*
 * Backs a filterable list of country calling codes, each row showing "+code" and the country name.
 * The full list is kept apart from the currently shown list; the filter computes a subset of the
 * full list and publishes it as the shown list, after which every count, item and view call reads
 * the shown list.
 */
package com.alnotec.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alnotec.android.R;
import com.alnotec.android.models.ConfigModel.ConfigCountryModel;

import java.util.ArrayList;

public class CountryCodeAdapter extends BaseAdapter implements Filterable {


    public static final String TAG = "CountryCodeAdapter";

    private LayoutInflater mInflater;
    private ArrayList<ConfigCountryModel> mCountryCodes;
    private ArrayList<ConfigCountryModel> mFilteredList;
    private CountryCodeFilter mFilter;

    public CountryCodeAdapter(Context context, ArrayList<ConfigCountryModel> data) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Both fields start as the same list reference, so the unfiltered view shows all
        // countries.
        mCountryCodes = data;
        mFilteredList = data;
    }

    @Override
    public int getCount() {
        return mFilteredList.size();
    }

    @Override
    public Object getItem(int position) {
        return mFilteredList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Recycled rows reuse the ViewHolder stored in the view's tag instead of looking the text
        // views up again.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.list_item_country_code, parent, false);

            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ConfigCountryModel item = (ConfigCountryModel) getItem(position);

        holder.countryCode.setText("+" + item.code);
        holder.countryName.setText(item.countryName);

        return convertView;
    }

    @Override
    public Filter getFilter() {
        // Created lazily and reused, so repeated getFilter calls share one filter.
        if (mFilter == null) {
            mFilter = new CountryCodeFilter();
        }

        return mFilter;
    }

    static class ViewHolder {


        TextView countryCode;
        TextView countryName;


        ViewHolder(View view) {
            countryCode = view.findViewById(R.id.list_item_country_code_country_code);
            countryName = view.findViewById(R.id.list_item_country_code_country_name);
        }
    }

    private class CountryCodeFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            FilterResults fResults = new FilterResults();
            // A null or empty constraint restores the full list.
            if (constraint != null && constraint.length() > 0) {

                // Dynamic Country code filtering
                ArrayList<ConfigCountryModel> results = new ArrayList<ConfigCountryModel>();

                for (ConfigCountryModel codes : mCountryCodes) {
                    // Matches case-insensitively on a name substring or on a code substring, e.g.
                    // "un" matches a name containing "United" and "4" matches code "44".
                    if(codes.countryName.toLowerCase().contains(constraint.toString().toLowerCase())
                            || codes.code.contains(constraint.toString().toLowerCase())) {
                        results.add(codes);
                    }
                }

                fResults.count = results.size();
                fResults.values = results;
            } else {
                fResults.count = mCountryCodes.size();
                fResults.values = mCountryCodes;
            }

            return fResults;
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Android runs performFiltering off the main thread and this method on it, so the
            // shown list is swapped only here, before refreshing.
            mFilteredList = (ArrayList<ConfigCountryModel>) results.values;
            notifyDataSetChanged();
        }
    }
}
