/*
 * Shows a chat as list rows, each built from a ChatContent. A flag of "0" selects the chat_me
 * layout, and any other flag selects chat_you. Content naming an image or an .amr recording is
 * shown as a background instead of text: images become a scaled bitmap and recordings a play icon.
 * The map field holds downloaded bitmaps keyed by position string. It is handed to
 * DownloadPicFromWebTask and read back by getView and the click handler. Each row's ClickListener
 * either shows a picture at full bitmap size or plays a recording. Remote recordings go through
 * DownloadRecordVoiceFromWebTask, and local ones through a single MediaPlayer field.
 */
package com.Team.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.R;
import com.Team.entity.ChatContent;
import com.soldelia.DownloadPicFromWebTask;
import com.soldelia.DownloadRecordVoiceFromWebTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatListAdapter extends BaseAdapter {

	/**
	 * Every element is cast to ChatContent in getView, so the list must hold only ChatContent
	 * objects.
	 */
	private List<Object> list = null;
	private Context context;
	/**
	 * Keys are the row position as a string, such as "3" for the fourth row, so entries follow
	 * positions and not messages.
	 */
	private Map<String, Object> map = new HashMap<String, Object>();
	/**
	 * One player is shared by all rows, so starting a local recording replaces whatever was set up
	 * by an earlier click.
	 */
	private MediaPlayer player;

	public ChatListAdapter() {

	}

	public ChatListAdapter(Context context, List<Object> list) {
		this.context = context;
		this.list = list;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		ChatContent chatContent = (ChatContent) list.get(position);
		final String txtContent = chatContent.getContent();
		String txtTime = chatContent.getTime();
		String txtFlag = chatContent.getFlag();

		TextView textView = null;
		// 布局填充器(打开另一个xml文件)
		LayoutInflater lfi = LayoutInflater.from(context);
		// convertView is never reused; a new row is inflated on every call because the two flags
		// need different layouts.
		if ("0".equals(txtFlag)) {
			convertView = lfi.inflate(R.layout.chat_me, null);
			textView = (TextView) convertView.findViewById(R.id.chat_content_user);
			TextView time_user = (TextView) convertView
					.findViewById(R.id.chat_content_user_time);
			if (isMultiMedia(txtContent)) {
				// The media type is taken from the last three characters, e.g. "a/b.jpg" gives
				// "jpg". Content that contains an extension but ends differently matches neither
				// branch and gets no text.
				String fix = txtContent.substring(txtContent.length() - 3);
				if ("png".equals(fix) || "jpg".equals(fix)
						|| "gif".equals(fix) || "bmp".equals(fix)) {
					setTextViewPicBg(textView, txtContent, position);
				} else if ("amr".equals(fix)) {
					textView.setBackgroundResource(R.drawable.record_play_selector);
				}
			} else {
				textView.setText(txtContent);
			}
			time_user.setText(txtTime);
		} else {
			convertView = lfi.inflate(R.layout.chat_you, null);
			textView = (TextView) convertView.findViewById(R.id.chat_content_professor);
			TextView time_user = (TextView) convertView
					.findViewById(R.id.chat_content_professor_time);

			if (isMultiMedia(txtContent)) {
				String fix = txtContent.substring(txtContent.length() - 3);
				if ("png".equals(fix) || "jpg".equals(fix)
						|| "gif".equals(fix) || "bmp".equals(fix)) {
					setTextViewPicBg(textView, txtContent, position);
				} else if ("amr".equals(fix)) {
					textView.setBackgroundResource(R.drawable.record_play_selector);
				}
			} else {
				textView.setText(txtContent);
			}
			time_user.setText(txtTime);
		}

		// The listener captures this row's view, content and position, so a click acts on the
		// message that was bound here.
		ClickListener cl = new ClickListener(textView, txtContent, position);
		textView.setOnClickListener(cl);

		return convertView;
	}

	/**
	 * 判断对话框里面的字符串是不是多媒体文件地址，或者是图片链接
	 * 
	 * @param txtContent
	 * @return
	 */
	public boolean isMultiMedia(String txtContent) {
		// This is a substring test, so an extension anywhere in the text counts.
		return txtContent.contains(".jpg") || txtContent.contains(".png")
				|| txtContent.contains(".bmp") || txtContent.contains(".gif")
				|| txtContent.contains(".amr");
	}

	/**
	 * 判断是否是网络图片还是显示在设备上的图片，若是网络图片，则下载网络图片到本地并且显示
	 * 
	 * @param textView
	 * @param txtContent
	 * @param position
	 */
	public void setTextViewPicBg(TextView textView, String txtContent,
			int position) {
		String text = txtContent.trim();
		System.out.println("TXTCONTENT-->" + text);
		// Only a "http:" prefix selects the network path; anything else is read as a local file
		// path.
		if (text.startsWith("http:")) {
			System.out.println("读取的网络图片");
			// The loading drawable is shown first, and a cached bitmap replaces it immediately if
			// one exists.
			textView.setBackgroundResource(R.drawable.loading);
			Bitmap bmp = (Bitmap) map.get(position + "");
			if (bmp != null) {
				int picWidth = bmp.getWidth();
				int picHeight = bmp.getHeight();
				ViewGroup.LayoutParams lp = textView.getLayoutParams();
				// The list shows pictures at one fifth of their size, e.g. 500x400 becomes 100x80;
				// a click shows them at full size.
				lp.width = picWidth / 5;
				lp.height = picHeight / 5;
				System.out.println("现在的width:" + lp.width + "现在的height:"
						+ picHeight);
				textView.setLayoutParams(lp);
				textView.setBackgroundDrawable(new BitmapDrawable(bmp));
			} else {
				// When there is no cached bitmap, the task receives the map and position along
				// with the view and URL.
				DownloadPicFromWebTask task = new DownloadPicFromWebTask(
						context, textView, text, map, position);
				task.execute("");
			}
		} else {
			System.out.println("读取的本地图片");
			File file = new File(text);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			try {
				// The whole file is copied into memory in 2048-byte chunks before being decoded.
				InputStream is = new FileInputStream(file);
				byte[] buffer = new byte[2048];
				int len;
				while ((len = is.read(buffer)) != -1) {
					baos.write(buffer, 0, len);
				}
				byte[] data = baos.toByteArray();
				Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
				int picWidth = bm.getWidth();
				int picHeight = bm.getHeight();
				ViewGroup.LayoutParams lp = textView.getLayoutParams();
				lp.width = picWidth / 5;
				lp.height = picHeight / 5;
				textView.setLayoutParams(lp);
				textView.setBackgroundDrawable(new BitmapDrawable(bm));
				baos.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 从网络上判断播放的是不是录音文件，然后根据情况是否下载
	 * 
	 * @param textView
	 * @param txtContent
	 */
	public void loadAndPalyAmrFromWeb(TextView textView, String txtContent) {
		// Every call starts a new task, so repeated clicks start repeated downloads.
		DownloadRecordVoiceFromWebTask task = new DownloadRecordVoiceFromWebTask(
				context, textView, txtContent);
		task.execute("");
	}

	/**
	 * 用于listView上每一个TextView的点击事件监听
	 */
	private class ClickListener implements View.OnClickListener {

		private TextView textView;
		private String txtContent;
		private int position;

		public ClickListener(TextView textView, String txtContent, int position) {
			this.textView = textView;
			this.txtContent = txtContent;
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			try {
				txtContent = txtContent.trim();
				// The remote cases return early so they never reach the local-file handling below.
				// A remote image is shown at full size only when its bitmap is already in the map;
				// otherwise the click does nothing.
				if (txtContent.startsWith("http://")) {
					if (txtContent.endsWith(".amr")) {
						loadAndPalyAmrFromWeb(textView, txtContent);
						return;
					} else if (txtContent.endsWith(".jpg")
							|| txtContent.endsWith(".png")
							|| txtContent.endsWith(".bmp")
							|| txtContent.endsWith(".gif")) {
						Bitmap bitmap = (Bitmap) map.get(position + "");
						if (bitmap != null) {
							ViewGroup.LayoutParams lp = textView.getLayoutParams();
							lp.width = bitmap.getWidth();
							lp.height = bitmap.getHeight();
							textView.setLayoutParams(lp);
							textView.setBackgroundDrawable(new BitmapDrawable(
									bitmap));
						}
						return;
					}
				}
				// Content shorter than three characters makes substring throw, which the catch
				// below handles. Plain text whose suffix matches none of these branches does
				// nothing.
				String fix = txtContent.substring(txtContent.length() - 3);
				if ("png".equals(fix) || "jpg".equals(fix)
						|| "gif".equals(fix) || "bmp".equals(fix)) {
					// 显示在设备上的图片,将它显示在聊天框上面
					Bitmap bitmap = BitmapFactory.decodeFile(txtContent);
					ViewGroup.LayoutParams lp = textView.getLayoutParams();
					lp.width = bitmap.getWidth();
					lp.height = bitmap.getHeight();
					textView.setLayoutParams(lp);
					textView.setBackgroundDrawable(new BitmapDrawable(bitmap));
				} else if ("amr".equals(fix)) {
					// 此时播放的录音文件为设备上的录音文件
					// The player of an earlier click is released before the next one is made.
					if (player != null) {
						player.release();
					}
					player = new MediaPlayer();
					player.setDataSource(txtContent);
					// prepare runs synchronously, and any failure from setDataSource, prepare or
					// start goes to the catch.
					player.prepare();
					player.start();
				}
			} catch (Exception e) {
				// Every exception in the handler is reported with the same short toast and a
				// printed stack trace.
				Toast.makeText(context, "文件已损坏或已被删除！", Toast.LENGTH_SHORT)
						.show();
				e.printStackTrace();
			}
		}

	}
}
