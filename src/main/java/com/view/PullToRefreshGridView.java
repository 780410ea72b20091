package com.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.Team.R;

/**
 * Pull-to-refresh GridView (inner grid id R.id.gridview); columns and spacing come from the XML.
 */
public class PullToRefreshGridView extends PullToRefreshBase<GridView> {

	public PullToRefreshGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected GridView createRefreshableView(Context context, AttributeSet attrs) {
		GridView gv = new GridView(context, attrs);
		gv.setId(R.id.gridview);
		return gv;
	}
}
