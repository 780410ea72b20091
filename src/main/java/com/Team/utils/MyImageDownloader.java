/*
 * Links each ImageView to the url it must show through the view's tag. The picture is set either
 * straight from the cache or later in the loader's callback.
 */
package com.Team.utils;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.calbedor.tools.android.AsyncImageLoader;
import com.calbedor.tools.android.AsyncLoader;

/**
 * Fetches pictures off the UI thread and shows them on it. Must be called on the UI thread.
 */
public class MyImageDownloader {
	private AsyncImageLoader loader = new AsyncImageLoader(null);

	/**
	 * Shows the picture at url in imageView: at once when it is cached, otherwise once it has
	 * arrived. A recycled view that has been given another url since keeps the newer picture.
	 */
	public void download(String url, final ImageView imageView) {
		// Set before loading so that the callback's check matches this url, and so that a later
		// download for the same view replaces it.
		imageView.setTag(url);
		Drawable cached = loader.loadData(url, new AsyncLoader.LoadDataCallback<Drawable>() {
			@Override
			public void dataLoaded(String uri, Drawable data) {
				if (data != null && uri.equals(imageView.getTag())) {
					imageView.setImageDrawable(data);
				}
			}
		});
		// When nothing is cached the view keeps whatever it showed, such as its default image.
		if (cached != null) {
			imageView.setImageDrawable(cached);
		}
	}
}
