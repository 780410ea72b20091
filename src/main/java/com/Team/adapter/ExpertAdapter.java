/*
 * Adapter that shows a list of strings, one text row each, with the string as item and the
 * position as id.
 */
package com.Team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Team.R;

import java.util.ArrayList;

/**
 * Expert category names; getItem is the name, which ExperesService passes on as "category".
 */
public class ExpertAdapter extends BaseAdapter {
	private ArrayList<String> list;
	private LayoutInflater inflater;

	public ExpertAdapter(Context context, ArrayList<String> list) {
		// The caller's list itself is kept, so later changes to it show after
		// notifyDataSetChanged.
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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
		if (convertView == null) {
			// Inflated only when no row is offered for reuse; the text is set on every bind, so a
			// reused row never keeps an old name.
			convertView = inflater.inflate(R.layout.expert_category_list_item, null);
		}
		((TextView) convertView.findViewById(R.id.expert_category1)).setText(list.get(position));
		return convertView;
	}
}
