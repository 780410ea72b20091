/*
 * Keeps an in-memory cache of local contacts and answers lookups by phone number or contact id.
 * The cache is a list of ContactClass objects plus three maps: id to contact, phone to id, and
 * phone to display name. The maps are public and each lookup reads only one of them, so code that
 * fills them must keep them consistent with each other. The constructor also starts a background
 * thread whose DatabaseHandler receives messages tagged with the operation codes below, and
 * setSyncFlag advances the static ZndxMessageService.syncFlag that is shared with the message
 * service.
 */
package com.calvivio.zndx;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;

/**
 * 联系人链表类
 * 此类为通用联系人列表类，此列表中含有联系人列表及联系人手机号信息
 *
 */
public class ContactsList {

    /** 操作隔断标志 */
    private final String INTERVAL = "|";

    /** 联系人列表操作标志定义 **/
    private final int INSERT = 0;//插入联系人
    private final int DELETE = 1;//删除联系人
    private final int SELECT = 2;//检索联系人
    private final int UPDATE_NAME = 3;//联系人姓名更新
    private final int UPDATE_PHOTO = 4;//联系人头像更新
    private final int UPDATE_FLAG_TO_DELETE = 5;//联系人软删除

    Context context ;
    /** 本地联系人列表 */
	public ArrayList<ContactClass> list = null;
	
	/** 联系人映射表 */
	public HashMap<Integer,ContactClass> contactIndex = null ;
	public HashMap<String,Integer> phoneIndex = null;
	public HashMap<String,String> nameIndex = null;

	/**
	 * 后台处理线程的事件处理器
	 */
	DatabaseHandler dh;
	
	/**
	 * 初始化联系人链表
	 * 初始化本地联系人缓存列表并启动后台处理线程
	 * 
	 */
    public ContactsList ()
	{
		contactIndex = new HashMap<Integer,ContactClass>() ;
		phoneIndex = new HashMap<String,Integer>();
		list = new ArrayList<ContactClass>();
		nameIndex = new HashMap<String,String>();

    	HandlerThread upThread = new HandlerThread("contactList");
    	upThread.start();
    	dh = new DatabaseHandler(upThread.getLooper());
	}
	
	/**
	 * 根据号码获取联系人姓名
	 * 若不存在则返回原号码
	 * @param number
	 * @return
	 */
	public String getNameByPhone(String number){
		String temp = nameIndex.get(number);
		return temp != null ? temp : number ;
	}

	//根据请求类型改变同步flag状态
	private void setSyncFlag(int type){
		// State machine on the shared flag: from 0, type 0 moves it to 2 and type 1 moves it to 1;
		// from 1 a type 0 request, or from 2 a type 1 request, moves it to 3, so 3 means both
		// kinds have been requested. Any other combination, for example flag 1 with type 1, leaves
		// the flag unchanged.
		switch(ZndxMessageService.syncFlag){
			case 0:
				switch(type){
					case 0:
					ZndxMessageService.syncFlag = 2;
					break;
					case 1:
					ZndxMessageService.syncFlag = 1;
					default:
					break;
				}
			break;
			case 1:
			/// < 组请求进行中
			if(type == 0){
				ZndxMessageService.syncFlag = 3;
			}
			break;
			case 2:
			/// < 组请求进行中
			if(type == 1){
				ZndxMessageService.syncFlag = 3;
			}
			break;
			default:
			break;
		}
	}
	
	/**
	 * 根据电话号码获取联系人id
	 * @param phoneNumber
	 * @return -1 表示未找到联系人
	 */
	public int getContactIdByPhone(String phoneNumber){
		int value = -1 ;
		if(phoneIndex ==null){
			return value ;
		}
		Integer temp = phoneIndex.get(phoneNumber);
		if(temp == null) return value ;
		value = temp ;
		return value ;
	}

	/**
	 * 根据电话号码获取联系人对象
	 * 若号码不存在则返回null
	 * @param phoneNumber
	 * @return
	 */
	public ContactClass getContactClassByPhone(String phoneNumber){
		ContactClass ret = null ;
		for(int i=0 ; i < list.size(); i++){
			ArrayList<String> phonelist = list.get(i).phoneNumbers ;
			for(int j=0 ; j< phonelist.size() ; j++){
				//电话号码一律不加+86
				if(phonelist.get(j).startsWith("+86")){
					if(phonelist.get(j).substring(3).equals(phoneNumber)){
						return list.get(i);
					}
				}else{
					if(phonelist.get(j).equals(phoneNumber)){
						return list.get(i);
					}
				}
			}
		}
		return ret ;
	}

	/**
	 * 根据电话号码获取联系人对象
	 * 号码不在索引中时按联系人id 0 检索
	 * @param phoneNumber
	 * @return
	 */
	public ContactClass getContactByPhone(String phoneNumber){
		int i = 0 ;
		Integer it = phoneIndex.get(phoneNumber);
		// An unknown number leaves i at 0, so the result is whatever contact is stored under id 0,
		// or null if there is none.
		if(it != null){
			i=it;
		}
		return contactIndex.get(i);
	}
	/**
	 * 根据联系人id 获取电话号码列表
	 * 若不存在则返回null
	 * @param contactId
	 * @return
	 */
	public ArrayList<String> getPhonesByContactId(int contactId){
		ContactClass cc = contactIndex.get(contactId);
		// The contact's own list is returned, so changes the caller makes to it change the cached
		// contact.
		return cc != null ? cc.phoneNumbers : null ;
	}
	/**
	 * 根据联系人id 获取联系人对象
	 * @param contactId
	 * @return
	 */
	public ContactClass getContactByContactId(int contactId){
		return contactIndex.get(contactId);
	}
	/**
	 * 根据联系人获取联系人姓名
	 * 若不存在，则返回null
	 * @param contactId
	 * @return
	 */
	public String getContactNameByContacId(int contactId){
		ContactClass cc = contactIndex.get(contactId);
		return cc != null ? cc.contactName : null ;
	}
	//线程事件
	class DatabaseHandler extends Handler {
		
		protected DatabaseHandler(Looper looper) {
			super(looper);
		}

		/*执行事件*/
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
				case INSERT: {
					String[] obj = (String[]) msg.obj;
				}
				break;
				case DELETE: {
				}
				break;
				case SELECT: {
				}
				break;
				case UPDATE_NAME: {
					System.out.println("\ufffd\u07b8\ufffd\ufffd\ufffd\ufffd\ufffd"+(String) msg.obj);
				}
				break;
				case UPDATE_PHOTO: {
				}
				break;
				case UPDATE_FLAG_TO_DELETE: {
				}
				break;
				default: {
				}
				break;
			}
		}
	}

	//Sort the contact according to the pinyin characters.
	public class Mycomparator  implements Comparator<ContactClass>{
	    @Override
	    public int compare(ContactClass p1, ContactClass p2)  {
	        // Both contacts must have a non-null pinyinOrder, since a null in p1 throws
	        // NullPointerException; the ordering is plain String.compareTo.
	        return p1.pinyinOrder.compareTo(p2.pinyinOrder);
	    }
	}
	
}
