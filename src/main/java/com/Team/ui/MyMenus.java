/*
 * Wraps a PopupWindow showing a four-column grid of font-size titles, with the chosen entry drawn
 * in yellow. A click goes to the caller's listener. setTitleSelect then records the choice in
 * preferences and in the static count, sets BrowserSettings.textSize and calls update so every
 * registered page viewer changes size, then closes the popup.
 */
package com.Team.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * Font-size popup of the article and page screens (menu key). Choosing entry i stores "co" = i+1
 * in preferences "count" (1 largest .. 4 smaller), which the screens read back, and applies the
 * size at once. It wraps its PopupWindow, so showAtLocation takes only a View.
 */
public class MyMenus {
	/** Number of sizes chosen since start; the page screens apply "co" only once one was chosen. */
	public static int count = 0;

	private static final String[] TITLES = { "特大字体", "大号字体", "标准字体", "小号字体" };
	/**
	 * Parallel to TITLES: entry i of one matches entry i of the other, and the value stored for it
	 * is i+1.
	 */
	private static final WebSettings.TextSize[] SIZES = { WebSettings.TextSize.LARGEST,
			WebSettings.TextSize.LARGER, WebSettings.TextSize.NORMAL, WebSettings.TextSize.SMALLER };

	private final Context mContext;
	private final PopupWindow mPopup;
	private final GridView mGrid;
	/**
	 * Index of the highlighted entry; -1 highlights none.
	 */
	private int mSelected = -1;

	public MyMenus(Context context, AdapterView.OnItemClickListener titleClick, int color, int animStyle) {
		mContext = context;
		mGrid = new GridView(context);
		mGrid.setNumColumns(TITLES.length);
		mGrid.setBackgroundColor(color);
		mGrid.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, TITLES) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView v = (TextView) super.getView(position, convertView, parent);
				v.setGravity(Gravity.CENTER);
				// Colors are recomputed on each getView, so notifyDataSetChanged is what moves the
				// highlight.
				v.setTextColor(position == mSelected ? Color.YELLOW : Color.WHITE);
				return v;
			}
		});
		mGrid.setOnItemClickListener(titleClick);
		mPopup = new PopupWindow(mGrid, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setAnimationStyle(animStyle);
	}

	public void update() {
		// Reapplies the popup's current settings while it is showing.
		mPopup.update();
	}

	/** Marks entry index; a real entry (0..3) is stored, applied and closes the popup, -1 marks none. */
	public void setTitleSelect(int index) {
		mSelected = index;
		((BaseAdapter) mGrid.getAdapter()).notifyDataSetChanged();
		if (index >= 0 && index < SIZES.length) {
			// Index 1, for example, stores co = 2, raises count, sets LARGER and resizes every
			// registered viewer. commit writes synchronously.
			mContext.getSharedPreferences("count", Context.MODE_PRIVATE).edit().putInt("co", index + 1).commit();
			count++;
			BrowserSettings.textSize = SIZES[index];
			BrowserSettings.getInstance().update();
			mPopup.dismiss();
		}
	}

	public boolean isShowing() {
		return mPopup.isShowing();
	}

	public void dismiss() {
		mPopup.dismiss();
	}

	public void showAtLocation(View parent, int gravity, int x, int y) {
		mPopup.showAtLocation(parent, gravity, x, y);
	}
}
