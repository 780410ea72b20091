/*
 * Adapter that binds each Expert of a caller-owned list to a grid cell: its picture through one
 * ImageLoader shared by all cells, plus the name and area. A cell's views are found once and kept
 * in a ViewHolder. Each bind then only clears the image, starts a load and sets the two texts.
 */
package com.Team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Team.R;
import com.Team.entity.Expert;
import com.Team.utils.ImageLoader;
import com.Team.utils.RemoteImageView;

import java.util.List;

/**
 * Grid cells of experts: the picture at the expert's url, the name and the area. Cell n is list
 * item n, because the click handlers index the caller's list.
 */
public class RemoteAdapter extends BaseAdapter {
	private List<Expert> list;
	private LayoutInflater inflater;
	private ImageLoader loader;

	public RemoteAdapter(Context context, List<Expert> list) {
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One loader per adapter, created with it.
		loader = new ImageLoader();
	}

	class ViewHolder {
		RemoteImageView imageView;
		TextView name;
		TextView area;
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
		// convertView is null only for a fresh cell; otherwise the holder comes back from its tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.expert_item, null);
			holder = new ViewHolder();
			holder.imageView = (RemoteImageView) convertView
					.findViewById(R.id.remote_image_view);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.area = (TextView) convertView.findViewById(R.id.area);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled cell drops the previous expert's picture before the new one is fetched.
		holder.imageView.setImageDrawable(null);
		// A load is requested on every bind, even when a cell shows the same expert again while
		// scrolling.
		loader.loadImage(list.get(position).getUrl(), holder.imageView);
		holder.name.setText(list.get(position).getName());
		holder.area.setText(list.get(position).getArea());
		return convertView;
	}
}
