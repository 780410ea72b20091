/*
 * SimpleAdapter that treats image values as urls and fetches them through an AsyncImageLoader
 * using the given cache directory. Each bound ImageView is tagged with its url. A cached image is
 * shown at once, and a later download is applied only if the view still carries that url.
 */
package com.calbedor.commonframework.view.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.SimpleAdapter;

import com.calbedor.tools.android.AsyncImageLoader;
import com.calbedor.tools.android.AsyncLoader;

import java.util.List;
import java.util.Map;

/**
 * A SimpleAdapter whose ImageViews bound to text take it as an image url, loaded in the
 * background and kept under cachePath.
 */
public class ECFSimpleAdapter extends SimpleAdapter {
	protected AsyncImageLoader imageLoader;

	public ECFSimpleAdapter(Context context, List<Map<String, Object>> data, int resource, String[] from,
			int[] to, String cachePath) {
		super(context, data, resource, from, to);
		imageLoader = new AsyncImageLoader(cachePath);
	}

	@Override
	public void setViewImage(final ImageView v, String value) {
		// the view's tag names the url it should show, so a late image for a reused view is dropped
		v.setTag(value);
		Drawable cachedImage = imageLoader.loadData(value, new AsyncLoader.LoadDataCallback<Drawable>() {
			@Override
			public void dataLoaded(String id, Drawable imageDrawable) {
				if (id.equals(v.getTag()) && imageDrawable != null)
					v.setImageDrawable(imageDrawable);
			}
		});
		// Runs even when nothing is cached: a null drawable clears a reused row's old picture
		// instead of leaving it visible.
		v.setImageDrawable(cachedImage);
	}
}
