/*
 * Adapter that lists BookType names, one text row each, with the BookType itself as item and the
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
import com.Team.entity.BookType;

import java.util.ArrayList;

/**
 * One row per book type, showing its name. Row n is list item n, because the click handler reads
 * the type id from the caller's list.
 */
public class SearchBookAdapter extends BaseAdapter {
	private ArrayList<BookType> list;
	private LayoutInflater inflater;

	public SearchBookAdapter(Context context, ArrayList<BookType> list) {
		// Kept by reference, and getCount and getView read it live. Changes therefore belong on
		// the main thread, followed by notifyDataSetChanged.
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
		// Inflated only when no row is offered for reuse; the name is set on every bind, so a
		// reused row never keeps an old one.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.searchbooktype_item, null);
		}
		((TextView) convertView.findViewById(R.id.textview001)).setText(list.get(position).getTypename());
		return convertView;
	}
}
