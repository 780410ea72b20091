/*
 * Holds the action strings used to label intents and broadcasts across the app, as public static
 * final constants with no behaviour of their own. An intent's action is matched by string
 * equality, so it is the values, not the constant names, that must stay unique, and every value
 * listed here is distinct.
 */
package com.calvivio.zndx;

public class ActionUtils {
	/*Action定义*/
	public static final String ACTION_RECORD = "record";
	/**
	 * This value begins with ACTION_RECORD's value, so only an equals comparison tells the two
	 * apart; a prefix test on "record" matches both.
	 */
	public static final String ACTION_RECORD_DONE="record.done";
	public static final String ACTION_NONETWORK = "notnetwork";
	public static final String ACTION_DRAFT = "draft" ;
	public static final String ACTION_FULL_SCREEN = "full" ;
	public static final String ACTION_HALF_SCREEN = "half" ;
	public static final String ACTION_CREATE = "com.calvivio.zndx.create" ;
	public static final String ACTION_ONLINE = "com.calvivio.zndx.resultForOnline" ;
	public static final String ACTION_REGISTER = "com.calvivio.zndx.register";
	public static final String ACTION_UPDATE = "com.calvivio.zndx.update";
	public static final String ACTION_UPDATE_UNDO = "com.calvivio.zndx.update_undo";
	public static final String ACTION_IM_TO_SMS_F = "com.calvivio.zndx.sendf" ;
	public static final String ACTION_IM_TO_SMS = "com.calvivio.zndx.ImToSms" ;
	public static final String ACTION_CHOOSE_MESSAGE = "choose" ;
	public static final String ACTION_MSG_RECEIVER = "com.calvivio.zndx.msgReceive";
	public static final String ACTION_CONTACT_CHANGE_RECEIVER = "com.calvivio.zndx.contactChangeReceive";
	public static final String ACTION_S_THREAD_NEEDCHANGE = "com.calvivio.zndx.SthreadChange";
	public static final String ACTION_SEND_RECEIVER = "com.calvivio.zndx.sendMessageReceive";
	public static final String ACTION_THREAD_REFRESH_RECEIVER = "com.calvivio.zndx.threadRefresh";
	public static final String ACTION_CHANGE_STATUS = "com.calvivio.zndx.changeStatus";
	public static final String ACTION_DELETE_CONTACT = "delete_contact";
	public static final String ACTION_INIT_END = "initEnd";
	/**
	 * Matching uses the value ending in deleteMms, whatever the constant name suggests.
	 */
	public static final String ACTION_DOWNLOAD_MMS = "com.calvivio.zndx.deleteMms";
	public static final String ACTION_FRIEND_RECOMMEND_TARGET_AGREE = "friendtargetagree";

}
