/*
 * Hosts a FileBrowser view and listens for its clicks. A chosen file is routed by the int tag
 * extra read at creation, which defaults to 0.
 */
package com.file;

import android.content.Intent;
import android.os.Bundle;

import com.Team.R;
import com.Team.activity.CBaseActivity;
import com.Team.activity.GroupbbsinfoEditActivity;
import com.Team.activity.bbsinfoEditActivity;
import com.calbedor.tools.android.MyLog;

public class FileManager extends CBaseActivity implements OnFileBrowserListener{

	/**
	 * 启动时传入的标签
	 */
	private int tag;
	
	/**
	 * Tag 0 opens GroupbbsinfoEditActivity with the file name and closes this screen. Tag 1 opens
	 * bbsinfoEditActivity and keeps this screen. Other tags do nothing.
	 */
	public void onFileItemClick(String filename)
	{
		if ( tag == 0 ){
			Intent i = new Intent(FileManager.this,GroupbbsinfoEditActivity.class);
			i.putExtra("name", filename);
			startActivity(i);
			finish();
		}
		else if ( tag == 1 ){
			Intent i = new Intent(FileManager.this,bbsinfoEditActivity.class);
			i.putExtra("name", filename);
			startActivity(i);
		}
	}

	 @Override
	 protected void onDestroy() {
		finish();
	     MyLog.d("bbs", "退出文件管理器");
		super.onDestroy();
	 }

	/**
	 * Directory clicks only print the path and show it as the title.
	 */
	public void onDirItemClick(String path)
	{
		System.out.println("path==>" + path);
		setTitle(path);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.file);

		FileBrowser filebrowser = (FileBrowser) findViewById(R.id.filebrowser);
		filebrowser.setOnFileBrowserListener(this);
		
		tag = getIntent().getIntExtra("tag", 0);
		MyLog.d("bbs", "取得的标签是" + tag);
	}
}
