/*
 * Thin front over a single MyImageDownloader, so every image loaded through one ImageLoader goes
 * through the same loader.
 */
package com.Team.utils;

/**
 * Loads remote pictures into RemoteImageViews; the view keeps its default image until the
 * picture arrives.
 */
public class ImageLoader {
	private MyImageDownloader downloader = new MyImageDownloader();

	public void loadImage(String url, RemoteImageView imageView) {
		downloader.download(url, imageView);
	}
}
