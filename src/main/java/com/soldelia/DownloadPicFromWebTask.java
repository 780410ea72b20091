/*
 * Downloads an image from the URL given at construction and writes it to a millisecond-named .jpg
 * under a cache folder on the SD card. It then points matching chat rows at that local file,
 * decodes the bytes into a Bitmap, and stores the Bitmap in the caller's map under the position
 * key. The Bitmap is then published so the UI thread can set it as the TextView background. The
 * database is opened in the constructor and closed in the finally block of doInBackground, so one
 * instance serves one download. The execute parameters are ignored.
 */
package com.soldelia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.dao.ChatDBHelper;
import com.Team.utils.Util;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public class DownloadPicFromWebTask extends AsyncTask<String, Bitmap, String> {

	private Context context;
	private TextView textView;
	private String txtContent;
	private File AppDir = null;
	private ChatDBHelper helper = null;
	private SQLiteDatabase db = null;
	/**
	 * Shared with the caller and keyed by the position as a string, so position 3 is stored under
	 * "3". It is written from the background thread.
	 */
	private Map<String,Object> map;
	private int position;
	
	public DownloadPicFromWebTask(){}
	
	public DownloadPicFromWebTask(Context context,TextView textView,String txtContent,Map<String,Object> map,int position)
	{
		this.context = context;
		this.textView = textView;
		this.txtContent = txtContent;
		this.map = map;
		this.position = position;
		// Opened on the constructing thread and closed only in the finally block of
		// doInBackground.
		helper = new ChatDBHelper(context);
		db = helper.getWritableDatabase();
		// Created on demand so the later FileOutputStream has an existing parent directory.
		AppDir = new File(Util.getSDcard(),"canyetong/cache/");
		System.out.println("AppDir-------->"+AppDir);
		if(!AppDir.exists())
		{
			AppDir.mkdirs();
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		try
		{
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// The name comes from the current time in milliseconds, so a clock value of 12345
			// gives 12345.jpg.
			File savePath = new File(AppDir, System.currentTimeMillis()+".jpg");
			DataOutputStream fileOut = new DataOutputStream(new FileOutputStream(savePath));
			InputStream in =null;
			byte[] buffer = new byte[2048];
			URL url = new URL(txtContent);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			// Only HTTP 200 continues. Any other code skips the stream, the database update and
			// the image, and the method returns null, so no toast is shown.
			if(conn.getResponseCode()==HttpURLConnection.HTTP_OK)
			{
				in = conn.getInputStream();
				for(;;)
				{
					int length = in.read(buffer);
					if(length==-1){break;}
					// Each chunk goes both to memory, for decoding, and to the file, so the
					// network is read only once.
					out.write(buffer,0,length);
					fileOut.write(buffer,0,length);
				}
				try
				{
					// point the stored message at the local copy instead of the remote URL
					String sqlword = "update t_chat_content set content=? where content=?";
					// Every row whose content exactly equals the remote URL is rewritten. A
					// failure here is printed and does not stop the image from being shown.
					db.execSQL(sqlword, new Object[]{savePath.toString(), txtContent});
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				byte[] data = out.toByteArray();
				// decodeByteArray returns null for bytes it cannot decode, and that null is still
				// put in the map and published.
				Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
			    map.put(position+"", bitmap);
				publishProgress(bitmap);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			// This text reaches onPostExecute, which shows it as a toast.
			return "获取文件失败!";
		}
		finally
		{
			// Runs on every path, including the non-200 path, so the database is released whether
			// or not the download succeeded.
			db.close();
			helper.close();
		}
		return null;
	}
	
	@Override
	protected void onPostExecute(String result) {
		// A null result means either success or a non-200 reply, and neither case shows a message.
		if(result != null)
			Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
	}
	
	@Override
	protected void onProgressUpdate(Bitmap... values) {
		// Runs on the UI thread and replaces whatever background the view had.
		textView.setBackgroundDrawable(new BitmapDrawable(values[0]));
		super.onProgressUpdate(values);
	}
}
