/*
 * Renders restaurant credits as list rows with the venue image, venue name and an already
 * formatted credit amount. Rows are read by position from an array copied from the list at
 * construction, and recycled views keep their looked-up child views in a ViewHolder tag.
 */
package com.alnotec.android.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.loopj.android.image.SmartImageView;
import com.alnotec.android.R;
import com.alnotec.android.models.RestaurantCreditModel;

import java.util.ArrayList;

public class RestaurantCreditAdapter extends ArrayAdapter<RestaurantCreditModel> {

    public static final String TAG = "RestaurantCreditAdapter";

    private LayoutInflater mInflater;
    private RestaurantCreditModel[] mCredits;

    public RestaurantCreditAdapter(Context context, ArrayList<RestaurantCreditModel> credits) {
        super(context, R.layout.list_item_restaurant_credits, credits);
        // getView reads rows from this array copy, indexed by the same positions as the list
        // passed to super.
        mCredits = new RestaurantCreditModel[credits.size()];
        credits.toArray(mCredits);
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Only a freshly inflated row gets a new ViewHolder; recycled rows already carry one in
        // their tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.list_item_restaurant_credits, parent, false);
            ViewHolder viewHolder = new ViewHolder();
            viewHolder.image = convertView.findViewById(R.id.list_item_restaurant_credit_image);
            viewHolder.nameText = convertView.findViewById(R.id.list_item_restaurant_credit_restaurant_name);
            viewHolder.amountText = convertView.findViewById(R.id.list_item_restaurant_credit_credit_amount);
            convertView.setTag(viewHolder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        RestaurantCreditModel data = mCredits[position];

        holder.nameText.setText(data.venue.name);
        holder.image.setImageUrl(data.venue.image);
        double dollarAmount = Double.parseDouble(data.credit.amount);
        // The shown amount is the display string taken as is, with no local formatting.
        String formattedDollarAmount = data.credit.display.amount;
        holder.amountText.setText(formattedDollarAmount);

        return convertView;
    }

    static class ViewHolder {
        public TextView nameText;
        public SmartImageView image;
        public TextView amountText;
    }
}
