/*
 * Prepares the app's storage and book data when the activity is created. It sets
 * TeamContant.AppPath and then BookPath from it, creates both directories and copies the "book"
 * assets there. Only after that does it open the database, because book.plist is read from the
 * copied folder. It seeds the database from that plist only when no books are stored yet.
 */
package com.Team.demo;

import android.app.Activity;
import android.os.Bundle;

import com.Team.contant.TeamContant;
import com.Team.dao.DataBaseHelper;
import com.Team.utils.Util;
import com.calbedor.commonframework.xml.Plist;
import com.calbedor.commonframework.xml.XmlParseException;
import com.calbedor.tools.FileUtility;

import java.util.List;
import java.util.Map;

public class testsplash extends Activity{
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		initData();
	}
	private void initData(){

		
		//在sd卡上创建目录
		TeamContant.AppPath = Util.getSDcard() + "/team/";
		FileUtility.makeDirs(TeamContant.AppPath);
		//在sd目录下创建书籍目录
		TeamContant.BookPath = TeamContant.AppPath + "book/";
		FileUtility.makeDirs(TeamContant.BookPath);
		
		//复制书籍资源并打开数据库
		FileUtility.CopyAssets(this, "book", TeamContant.BookPath);		
		DataBaseHelper db = new DataBaseHelper(this);
		
		// Seeding happens only when the book table is empty, so later launches keep existing rows
		// such as their reading time.
		if (db.getBookList().size() == 0)//软件第一次导入
		{
			Map<String,Object> data;
			try {
				List<Map<String,Object>> tmpList;//拿到list 结构
				tmpList = (List<Map<String,Object>>)Plist.fromXml(FileUtility.readStringfromFile(TeamContant.BookPath + "book.plist")).get("item");
				//保存到数据库
				for (int i = 0; i < tmpList.size(); i++){
					data = tmpList.get(i);
					data.put("readtime", 0);//每本书的阅读时长初始为0
					data.put("isdownload", 1);
					// The plist holds file names relative to the book folder. Prefixing BookPath
					// turns a value such as "a.png" into AppPath + "book/a.png", which points at
					// the copied file.
					data.put("smalllogo", TeamContant.BookPath+data.get("smalllogo"));
					data.put("bookurl", TeamContant.BookPath+data.get("bookurl"));
					db.addBookInfo(data);
				}
			} catch (XmlParseException e) {
				// If parsing fails nothing is inserted, and the database is still closed below.
				e.printStackTrace();
			}
		}
		db.close();

	}
}
