/*
 * Binds a list of Book entries to rows that show a cover image, the name, the author and a brief.
 * getView reuses rows through a ViewHolder tag. The cover is requested from one ImageLoader, using
 * HttpHelper.URL joined to each book's small-logo path. The inflater comes from the OnLineBookList
 * activity passed to the constructor.
 */
package com.Team.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.Team.R;
import com.Team.activity.OnLineBookList;
import com.Team.entity.Book;
import com.Team.http.HttpHelper;
import com.Team.utils.ImageLoader;
import com.Team.utils.RemoteImageView;
import com.calbedor.tools.android.MyLog;

import java.util.List;

public class BookAdapter extends BaseAdapter {
	OnLineBookList onlineBook;
	private List<Book> list;
	private LayoutInflater inflater;
	/**
	 * One loader is created per adapter and shared by every row it binds.
	 */
	private ImageLoader loader;

	public BookAdapter(OnLineBookList onlineBook, List<Book> list) {
		this.onlineBook = onlineBook;
		this.list = list;
		inflater = (LayoutInflater) onlineBook
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		loader = new ImageLoader();
	}

	class ViewHolder {
		RemoteImageView imageView;
		TextView author;
		TextView info;
		TextView name;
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
		
		ViewHolder holder = null;
		if (convertView == null) {
			// Only a null convertView leads to inflating and looking up views; otherwise the
			// cached holder is used.
			convertView = inflater.inflate(R.layout.item_book, null);
			holder = new ViewHolder();
			holder.imageView = (RemoteImageView) convertView
					.findViewById(R.id.remote_image_view);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.info = (TextView) convertView.findViewById(R.id.intro);
			holder.author = (TextView) convertView.findViewById(R.id.author);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// A recycled row still holds the previous book's cover, so the default image is set before
		// loadImage is asked for the new one. The placeholder texts below are overwritten a few
		// lines later in the same call.
		holder.imageView.setDefaultImage(R.drawable.unbook);
		holder.name.setText("书名：未知");
		holder.info.setText("作者：无");
		holder.author.setText("未知");
		// The URL is plain concatenation, so getSmalllogo must return a path that fits directly
		// after HttpHelper.URL.
		String url = HttpHelper.URL + list.get(position).getSmalllogo();
		MyLog.d("book", "书籍图片的地址是" + url);
		// The same holder image view is handed to the loader on every bind, including when the row
		// is reused for another position.
		loader.loadImage(url, holder.imageView);
		// Each label joins a fixed prefix with the entity value, so a null value is shown as the
		// text "null".
		holder.author.setText("作者：" + list.get(position).getAuthor());
		holder.info.setText("简介：" + list.get(position).getBrief());
		holder.name.setText("书名：" + list.get(position).getName());
		return convertView;
	}

	/**
	 * 为item的封面图片注册点击监听器
	 * 
	 * @param convertView
	 * @param position
	 */

	public void addListener(final View convertView, final int position) {

		// The listener is attached to the cover view found by id inside the given row view.
		convertView.findViewById(R.id.remote_image_view).setOnClickListener(
				new View.OnClickListener() {

					public void onClick(View v) {
					}
				});

	}

}
