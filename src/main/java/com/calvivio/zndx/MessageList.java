/*
 * Caches the messages of one conversation, keeping them in insertion order in list and keyed by
 * messageId in idx_list. Insert and delete lock on the instance so that concurrent callers change
 * the collections one at a time. GetListByThreads clears both collections and then walks the given
 * thread ids, reading SMS rows and, when no SMS address was found for an id, MMS rows. The static
 * deleteIds map is shared by every instance.
 */
package com.calvivio.zndx;

import android.content.Context;
import android.database.Cursor;

import com.test.SmsMmsIMMessage;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 消息列表链表及链表索引定义
 *
 */
public class MessageList {

	private static final String TYPE = "type";
	private static final String read = "read";
	private static final String SUB = "subject";
	private static final String SEEN = "seen";
	private static final String T_ERROR = "error_code";
	private static final String ATTACHTYPE = "attachType";
	private static final String SMSTYPE = "smstype";
	public HashMap<Integer, SmsMmsIMMessage> idx_list = null;// 消息id索引
	public ArrayList<SmsMmsIMMessage> list = null;// 消息存储列表
	//消息删除使用
	public static HashMap<Integer,Boolean> deleteIds = new HashMap<Integer,Boolean>();
	public String contactAddr ;
	public int contactId ;
	
	/**
	 * 消息列表链表初始化
	 * @param num 消息数量
	 */
	public MessageList(int num) {
		// A positive num presizes the id map; zero or a negative value uses the default capacity.
		if (num > 0)
			idx_list = new HashMap<Integer, SmsMmsIMMessage>(num);
		else
			idx_list = new HashMap<Integer, SmsMmsIMMessage>();
		
		list = new ArrayList<SmsMmsIMMessage>();
	}
    
	/**
	 * 插入一条消息到当前链表缓冲
	 * @param n
	 */
	public void InsertAMessage(SmsMmsIMMessage n) {
		synchronized (this) {
			if (idx_list != null) {
				// A repeated messageId replaces the map entry but adds a second copy to list.
				idx_list.put(n.messageId, n);
			}
			if (list != null) {
				list.add(n);
			}
		}
	}

	/**
	 * 从当前链表缓冲中删除一条消息
	 * @param seq 消息序号
	 */
	public void DeleteAMessage(int seq) {
		synchronized (this) {
			// seq is an int, so ArrayList.remove(int) removes by position and throws
			// IndexOutOfBoundsException outside 0 to size-1; the id map keeps the removed
			// message's entry.
			if (list != null)
				list.remove(seq);
		}
	}


	/**
	 * 根据threads获取短信列表
	 */
	public void GetListByThreads(Context context, int addrId, int[] ids) {

		list.clear();
		idx_list.clear();

		int len = ids.length ;
		boolean hasCursor = false;
		Cursor cs = null;//短信查询集合
		boolean hasCursor2 = false;
		Cursor cm = null;//彩信查询集合
		String address = "";
		for(int i=0 ;i <len ;i++){
			int tmpid = ids[i];
			if(tmpid > 100000000){
				String.valueOf(tmpid);
			}
			int dateColumn = 0;
			int idColumn = 0;
			int bodyColumn = 0;
			int addrColumn = 0;
			int readColumn;
			int typeColumn;
			int smsTypeColumn;
			if (cs.moveToFirst()) {
				cs.getColumnIndex(SUB);
				readColumn = cs.getColumnIndex(read);
				typeColumn = cs.getColumnIndex(TYPE);
				smsTypeColumn = cs.getColumnIndex(SMSTYPE);
				do {
					cs.getLong(dateColumn);
					cs.getInt(idColumn);
					cs.getString(bodyColumn);
					cs.getInt(typeColumn);
					cs.getInt(readColumn);
					address = cs.getString(addrColumn);
					cs.getString(smsTypeColumn);
				} while (cs.moveToNext());
			}
			if (hasCursor) {
				cs.close();
				hasCursor = false;
				cs = null;
			}
			if (cm.moveToFirst()) {
				if (address.equals("")) {
					readColumn = cm.getColumnIndex(read);
					typeColumn = cm.getColumnIndex(TYPE);
					smsTypeColumn = cm.getColumnIndex(SMSTYPE);
					do {
						cm.getLong(dateColumn);
						cm.getInt(idColumn);
						cm.getString(bodyColumn);
						cm.getInt(typeColumn);
						cm.getInt(readColumn);
						cm.getString(smsTypeColumn);
					} while (cm.moveToNext());
				}
				if (hasCursor2) {
					cm.close();
					hasCursor2 = false;
					cm = null;
				}
			}
			// The address is reset for each thread id so that an address found for one id does not
			// stop the MMS rows of the next id from being read.
			address = "";
		}
	}
	
	/**
	 * 根据联系人id检索未读消息及最后一条消息
	 * @param addrId
	 */
	public void GetListById(int addrId) {
	}

	
	/**
	 * 根据当前fragment显示的联系人电话号码获取消息列表 OneChat
	 * @param str
	 */
	public void GetListByPhone(String str) {
	}

}
