/*
 * Lists share targets from ResolveInfo entries, each row showing the owning application's icon and
 * label.
 */
package com.alnotec.android.adapters;

import android.content.Context;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnotec.android.R;

import java.util.List;

public class ShareAdapter extends ArrayAdapter<ResolveInfo> {

	private LayoutInflater mInflater;

	/**
	 * The resource given here goes to ArrayAdapter, but getView inflates list_item_share itself.
	 */
	public ShareAdapter(Context context, int resource, List<ResolveInfo> objects) {
		super(context, resource, objects);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation and child lookups happen only for new rows; recycled rows reuse the ViewHolder
		// from their tag.
		if (convertView == null) {
			convertView = mInflater
					.inflate(R.layout.list_item_share, parent, false);
			ViewHolder viewHolder = new ViewHolder();
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.list_item_share_image);
			viewHolder.name = (TextView) convertView.findViewById(R.id.list_item_share_text);
			convertView.setTag(viewHolder);
		}
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		ResolveInfo resolveInfo = getItem(position);
		
		// Set title/icon
		holder.icon.setImageDrawable(resolveInfo.activityInfo.applicationInfo.loadIcon(getContext().getPackageManager()));
		// Both icon and label come from applicationInfo, so two share activities of one app show
		// the same icon and label.
		holder.name.setText(resolveInfo.activityInfo.applicationInfo.loadLabel(getContext().getPackageManager()));

		return convertView;
	}

	static class ViewHolder {
		public ImageView icon;
		public TextView name;
	}
}
