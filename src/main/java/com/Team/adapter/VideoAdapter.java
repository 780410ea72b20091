/*
 * Adapter that draws each Video of a caller-owned list as its picture and intro. Rows are inflated
 * once and keep their views in a ViewHolder. Each bind clears the picture, asks the shared
 * MyImageDownloader to fetch imgurl into it, and sets the intro.
 */
package com.Team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.Team.R;
import com.Team.entity.Video;
import com.Team.utils.MyImageDownloader;

import java.util.ArrayList;

/**
 * One row per Video: its picture and its intro. Row n is list item n, because the click handler
 * plays the video url of the caller's list item.
 */
public class VideoAdapter extends BaseAdapter {
	private ArrayList<Video> list;
	private LayoutInflater inflater;
	private MyImageDownloader downloader;

	public VideoAdapter(Context context, ArrayList<Video> list) {
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// One downloader for all rows of this adapter.
		downloader = new MyImageDownloader();
	}

	/**
	 * Attached with setTag so the two lookups happen once per inflated row.
	 */
	class ViewHolder {
		ImageView picture;
		TextView intro;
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
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.video_item, null);
			holder = new ViewHolder();
			holder.picture = (ImageView) convertView.findViewById(R.id.shdb_video);
			holder.intro = (TextView) convertView.findViewById(R.id.spjj);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Cleared first so a reused row does not show the previous video's picture while the new
		// one is fetched.
		holder.picture.setImageDrawable(null);
		downloader.download(list.get(position).getImgurl(), holder.picture);
		holder.intro.setText(list.get(position).getIntro());
		return convertView;
	}
}
