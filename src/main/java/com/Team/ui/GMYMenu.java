/*
 * Bottom popup menu built from a caller-supplied layout holding a GridView with id moveMenuChange.
 * The constructor fills the grid with one cell per title and hands clicks to the given listener.
 * setView must be called before showMenu, which shows or hides the popup at the bottom of that
 * view.
 */
package com.Team.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.Team.R;

/**
 * Reader's bottom menu: the titles in one row of the layout's moveMenuChange grid (items
 * menu_move_noimage_item, an icon above a title when icons are given); a click goes to the
 * listener with the grid as parent. showMenu toggles it at the bottom of the view set by setView.
 */
public class GMYMenu extends PopupWindow {
	private View mParent;

	public GMYMenu(Context context, final int[] icons, String[] titles,
			AdapterView.OnItemClickListener listener, int layout, boolean focusable) {
		super(LayoutInflater.from(context).inflate(layout, null),
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, focusable);
		GridView grid = (GridView) getContentView().findViewById(R.id.moveMenuChange);
		// One column per title keeps every entry in a single row; for example, four titles give
		// four columns.
		grid.setNumColumns(titles.length);
		grid.setAdapter(new ArrayAdapter<String>(context, R.layout.menu_move_noimage_item, R.id.item_menu_text, titles) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View v = super.getView(position, convertView, parent);
				// When icons is given it is indexed by position, so it needs an entry for each
				// title; the icon is placed above the text.
				if (icons != null) {
					((TextView) v.findViewById(R.id.item_menu_text)).setCompoundDrawablesWithIntrinsicBounds(0, icons[position], 0, 0);
				}
				return v;
			}
		});
		grid.setOnItemClickListener(listener);
		// a background lets a touch outside (or Back) close the popup
		setBackgroundDrawable(new ColorDrawable(0));
	}

	public void setView(View parent) {
		mParent = parent;
	}

	public void showMenu() {
		if (isShowing()) {
			dismiss();
		} else {
			// mParent is set only by setView, so that must be called before the first showMenu.
			showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
		}
	}
}
