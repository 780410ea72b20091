/*
 * Stores message records in one SQLite table: open() builds the helper and keeps a writable
 * database, then the insert, delete, fetch and update methods all work on that shared handle, and
 * close() releases it through the helper. The context, helper and database are static fields, so
 * every adapter instance shares them, and open() must run before any other method. Rows are keyed
 * by the integer id column, which SQLite fills on insert. Name lookups bind the name as a
 * parameter, while id lookups put the number straight into the clause text.
 */
package com.Team.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MyDataBaseAdapter {
	private static final String TAG = "ZndxAdapter";
	public static final String DB_NAME = "MyData_DQT";//数据库名字
	public static final int DB_VERSION = 1;//数据库创建的版本号
	public static final String DB_TABLE = "MessageSave";//数据库中表的名称
	public static final String KEY_ID = "_ID";			//id号字段名字
	public static final String KEY_NAME = "Name";			//姓名
	public static final String KEY_PHONENUM = "PhoneNum";		//电话号码
	public static final String KEY_TIME = "Data";			//接收到短信的时间
	public static final String KEY_MESSAGE = "Message";		//接收到的短信内容
	public static final String KEY_SERVICENAME = "ServiceName";		//接收的服务名称
	public static final String KEY_SENDORREAD = "SendOrRead";	//发送或接收及已读状态
	public static final String KEY_STYLE = "Style";			//样式
	/**
	 * DatabaseHelper.onCreate runs this once, when the database file has no table yet; the column
	 * order here matches the projection that every fetch method uses.
	 */
	private static final String DB_CREATE = 		//创建数据库的命令
		"CREATE TABLE "+DB_TABLE+"("+
		KEY_ID+" INTEGER PRIMARY KEY,"+
		KEY_NAME+" TEXT,"+
		KEY_PHONENUM+" TEXT,"+
		KEY_TIME+" TEXT,"+
		KEY_MESSAGE+" TEXT,"+
		KEY_SERVICENAME+" TEXT,"+
		KEY_SENDORREAD+" INTERGER,"+
		KEY_STYLE+" INTERGER)"
		;
	
	private static Context mContext = null;		//上下文
	private static SQLiteDatabase mSQLiteDatabase = null;
	private static DatabaseHelper mDatabaseHelper = null;
	//构造函数，实例化mContext
	public MyDataBaseAdapter(Context context){
		// Each new adapter overwrites the shared context that the next open() call hands to the
		// helper.
		mContext = context;
	}
	//打开数据库准备读写数据
	public void open() throws SQLException{
		mDatabaseHelper = new DatabaseHelper(mContext);
		// The first open creates the table through onCreate; any later call replaces both shared
		// references.
		mSQLiteDatabase = mDatabaseHelper.getWritableDatabase();
	}
	//关闭数据库
	public static void close(){
		mDatabaseHelper.close();
	}
	//插入一条数据到数据库
	public long insertData(String Name,String phoneNum,String Data,String Message,String ServiceName,int SendOrRead,int Style){
		ContentValues initialValues = new ContentValues();//用键值对的形式放入数据
		initialValues.put(KEY_NAME,Name);
		initialValues.put(KEY_PHONENUM,phoneNum);
		initialValues.put(KEY_TIME,Data);
		initialValues.put(KEY_MESSAGE,Message);
		initialValues.put(KEY_SERVICENAME,ServiceName);
		initialValues.put(KEY_SENDORREAD,SendOrRead);
		initialValues.put(KEY_STYLE, Style);
		System.out.print("initialValues语句为:"+initialValues);
		// KEY_ID is passed as the null-column hack; the result is the new row id, or -1 if the
		// insert fails.
		return mSQLiteDatabase.insert(DB_TABLE,KEY_ID, initialValues);//返回新插入行的id
	}
	//按照id号来删除数据
	public boolean deleteData(long rowId){
		// Example: rowId 5 gives the clause _ID=5; the result is true only when at least one row
		// was deleted.
		return mSQLiteDatabase.delete(DB_TABLE, KEY_ID+"="+rowId, null)> 0;
	}

	//查询所有数据，返回结果集
	public Cursor fetchAllData(){
		// Replaces the shared handle with the readable database, which later insert, delete and
		// update calls then use.
		mSQLiteDatabase = mDatabaseHelper.getReadableDatabase();
		return mSQLiteDatabase.query(
				DB_TABLE,
				new String[] {
						KEY_ID,KEY_NAME,KEY_PHONENUM,KEY_TIME,KEY_MESSAGE,KEY_SERVICENAME,KEY_SENDORREAD,KEY_STYLE
				},null,
				null,null,null,null
				);
	}
	//按照名字来查询数据，返回结果集
	public Cursor fetchDataByName(String name)throws SQLException{
		Cursor mCursor = mSQLiteDatabase.query(true,
				DB_TABLE, 
				new String[]{
						KEY_ID,KEY_NAME,KEY_PHONENUM,KEY_TIME,KEY_MESSAGE,KEY_SERVICENAME,KEY_SENDORREAD,KEY_STYLE
						},
				KEY_NAME+"=?",
				new String[]{String.valueOf(name)},null,null,null,null);
		// moveToFirst places the cursor on the first match; with no match the cursor is not placed
		// on any row and getCount() is 0.
		if(mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	
	//按照id号来查询数据，返回结果集
	public Cursor fetchData(long rowId)throws SQLException{
		Cursor mCursor = mSQLiteDatabase.query(true,
				DB_TABLE, 
				new String[]{
						KEY_ID,KEY_NAME,KEY_PHONENUM,KEY_TIME,KEY_MESSAGE,KEY_SERVICENAME,KEY_SENDORREAD,KEY_STYLE
						},
				KEY_ID+"="+rowId,
				null,null,null,null,null);
		if(mCursor != null){
			mCursor.moveToFirst();
		}
		return mCursor;
	}
	//按照id号来更新数据
	public boolean updateData(long rowId,String Name,String phoneNum,String Data,String Message,String ServiceName,int SendOrRead,int Style){
		ContentValues args = new ContentValues();
		args.put(KEY_NAME, Name);
		args.put(KEY_PHONENUM, phoneNum);
		args.put(KEY_TIME, Data);
		args.put(KEY_MESSAGE, Message);
		args.put(KEY_SERVICENAME, ServiceName);
		args.put(KEY_SENDORREAD, SendOrRead);
		args.put(KEY_STYLE, Style);
		return mSQLiteDatabase.update(DB_TABLE, args, KEY_ID+"="+rowId,null) > 0;
	}
	
	
	
	//建立SQLiteOpenHelper的子类DatabaseHelper来创建数据库
	private static class DatabaseHelper extends SQLiteOpenHelper{
		DatabaseHelper(Context context){
			super(context,DB_NAME,null,DB_VERSION);
		}
		@Override
		public void onCreate(SQLiteDatabase db){
			System.out.println("DB_CREATE语句为:"+DB_CREATE);
			db.execSQL(DB_CREATE);
		}
		@Override
		public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion){
			// A version change drops the table with all stored messages before recreating it
			// empty.
			db.execSQL("DROP TABLE IF EXISTS "+DB_TABLE);
			onCreate(db);
		}
	}
}
