/*
 * Downloads a voice clip from the URL given at construction, saves it as a millisecond-named .amr
 * file in the SD-card cache folder, and rewrites matching chat rows to that local path. The file
 * path is then published, and onProgressUpdate plays it with a new MediaPlayer on the UI thread.
 * The database opened in the constructor is closed in the finally block of doInBackground. The
 * execute parameters are ignored.
 */
package com.soldelia;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.dao.ChatDBHelper;
import com.Team.utils.Util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadRecordVoiceFromWebTask extends AsyncTask<String, String, String> {

	private Context context;
	private TextView textView;
	private String txtContent;
	private File AppDir = null;
	/**
	 * Holds the most recent player, because a new MediaPlayer is created for every progress
	 * update.
	 */
	private MediaPlayer player;
	private ChatDBHelper helper = null;
	private SQLiteDatabase db = null;
	public DownloadRecordVoiceFromWebTask(){}
	
	public DownloadRecordVoiceFromWebTask(Context context,TextView textView,String
			txtContent)
	{
		this.context = context;
		this.textView = textView;
		this.txtContent = txtContent;
		helper = new ChatDBHelper(context);
		// Opened here and closed in the finally block of doInBackground.
		db = helper.getWritableDatabase();
		AppDir = new File(Util.getSDcard(),"canyetong/cache/");
		if(!AppDir.exists())
		{
			AppDir.mkdirs();
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		try
		{
			// Named from the current time in milliseconds, so a clock value of 12345 gives
			// 12345.amr.
			File savePath = new File(AppDir, System.currentTimeMillis()+".amr");
			DataOutputStream fileOut = new DataOutputStream(new FileOutputStream(savePath));
			InputStream in =null;
			byte[] buffer = new byte[2048];
			URL url = new URL(txtContent);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			if(conn.getResponseCode()==HttpURLConnection.HTTP_OK)
			{
				in = conn.getInputStream();
				for(;;)
				{
					int length = in.read(buffer);
					if(length==-1){break;}
					// Streams straight to disk with no in-memory copy, unlike the image download,
					// because the clip is played from the file.
					fileOut.write(buffer,0,length);
				}
				String sqlword = "update t_chat_content set content=? where content=?";
				// Later reads of these chat rows then find the local file path instead of the
				// remote URL.
				db.execSQL(sqlword, new Object[]{savePath.toString(), txtContent});
			}
			fileOut.close();
			in.close();
			// Publishing the path is what starts playback on the UI thread.
			publishProgress(savePath.toString());
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			if(db!=null)
				db.close();
		}
		
		return null;
	}
	
	@Override
	protected void onProgressUpdate(String... values) {
		try
		{
			player = new MediaPlayer();
			// prepare runs synchronously on the UI thread. Any exception from opening, preparing
			// or starting shows a toast reporting a damaged file.
			player.setDataSource(values[0].toString());
			player.prepare();
			player.start();
		}
		catch(Exception e)
		{
			Toast.makeText(context, "文件已损坏！", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}

		super.onProgressUpdate(values);
	}
}
