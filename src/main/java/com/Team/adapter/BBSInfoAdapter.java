/*
 * Supplies one list row per BBSInfo entry, showing the poster's name after a 1-based index, the
 * city, the content text and the date. getView inflates the bbscontanct layout only when no
 * recycled view is passed in. It keeps the four text views in a ViewHolder set as the row's tag,
 * so recycled rows skip the findViewById lookups.
 */
package com.Team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Team.R;
import com.Team.entity.BBSInfo;

import java.util.ArrayList;

public class BBSInfoAdapter extends BaseAdapter {
	private ArrayList<BBSInfo> list;
	private LayoutInflater inflater;
	private Context mContext;

	public BBSInfoAdapter(Context context, ArrayList<BBSInfo> list) {
		mContext = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	class ViewHolder {
		TextView people;
		TextView city;
		TextView contanct;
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
		// The position doubles as the item id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			// A null parent is passed, so the row is inflated without parent layout params.
			convertView = inflater.inflate(R.layout.bbscontanct, null);
			holder = new ViewHolder();
			holder.people = (TextView) convertView.findViewById(R.id.people);
			holder.city = (TextView) convertView.findViewById(R.id.city);
			holder.contanct = (TextView) convertView.findViewById(R.id.contanct);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			// A recycled view already carries the holder stored by setTag when it was first
			// inflated.
			holder = (ViewHolder) convertView.getTag();
		}

		// The position is 0-based, so the first entry gets the prefix "1" and the fifth gets "5".
		holder.people.setText((position + 1) + "楼:-" + list.get(position).getName());
		holder.city.setText(list.get(position).getCity());
		holder.contanct
				.setText(list
						.get(position)
						.getRcontent());
		holder.time.setText(list.get(position).getRdate());
		return convertView;
	}

}
