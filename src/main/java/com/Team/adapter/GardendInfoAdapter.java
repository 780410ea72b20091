/*
 * Adapter over a caller-owned list of New items. getView inflates a row only when none is offered
 * for reuse and caches its two text views in a ViewHolder tag. On every bind it fills those views
 * from the item at the same position.
 */
package com.Team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Team.R;
import com.Team.entity.New;

import java.util.ArrayList;

/**
 * One row per New, showing its title and time. Row n is list item n, because the click handlers
 * index the caller's list with the row position.
 */
public class GardendInfoAdapter extends BaseAdapter {
	private ArrayList<New> list;
	private LayoutInflater inflater;

	public GardendInfoAdapter(Context context, ArrayList<New> list) {
		// Kept by reference, so it is the very list the click handlers read.
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Stored with setTag so a reused row skips the findViewById lookups.
	 */
	class ViewHolder {
		TextView title;
		TextView time;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gardent_list__item, null);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.gardend_title);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			// The cast assumes every reused view came from this adapter's own inflate.
			holder = (ViewHolder) convertView.getTag();
		}
		holder.title.setText(list.get(position).getTitle());
		holder.time.setText(list.get(position).getTime());
		return convertView;
	}
}
