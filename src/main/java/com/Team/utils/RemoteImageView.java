/*
 * ImageView with the two standard constructors and a helper that sets a placeholder drawable
 * resource.
 */
package com.Team.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose picture ImageLoader fetches from the network; it shows a default image
 * until then.
 */
public class RemoteImageView extends ImageView {

	public RemoteImageView(Context context) {
		super(context);
	}

	public RemoteImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows the resource now; a later setImageDrawable from the loader replaces it.
	 */
	public void setDefaultImage(int resId) {
		setImageResource(resId);
	}
}
