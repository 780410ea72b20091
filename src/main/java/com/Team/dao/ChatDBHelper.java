/*
 * Opens a SQLite file for chat messages. The one-argument constructor fixes the name chatDB at
 * version 1, and onCreate builds the single t_chat_content table, keyed by an autoincrement id,
 * with contact phone, text, time and flag columns.
 */
package com.Team.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ChatDBHelper extends SQLiteOpenHelper{

	public ChatDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}
	   public ChatDBHelper(Context context) {
			  
		    super(context,"chatDB",null,1);
	   		} //创建一个chatDB  
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql="create table t_chat_content(_id integer primary key autoincrement," +
				"contactPhone varchar(15),content nvarchar(200),time varchar[30],flag varchar[1])";  
		db.execSQL(sql);  
		
	}

	/**
	 * Does nothing, so raising the version leaves the existing table and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		
	}


}
