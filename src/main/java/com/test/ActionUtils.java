/*
 * Holds the String action names that the app shares as public constants, so the code that sends an
 * Intent or broadcast and the code that listens for it use one spelling. Some values are bare
 * words, such as record or full, and others carry a dotted package-style prefix. Only the string
 * value matters when an action is matched, so editing a value changes which code sees that action.
 */
package com.test;

/**
 * Every member is a static final String with a literal value, so Java inlines it into each caller
 * at compile time. A caller compiled against an older value keeps that value until it is rebuilt.
 */
public class ActionUtils {
    
    public static final String ACTION_RECORD = "record";
    
    public static final String ACTION_CHANGE_STATUS = "com.calvivio.zndx.changeStatus";
    
    public static final String ACTION_INIT_END = "initEnd";
    
    public static final String ACTION_CHOOSE_MESSAGE = "choose";
    
    public static final String ACTION_RECORD_DONE = "record.done";
    
    public static final String ACTION_S_THREAD_NEEDCHANGE = "com.calvivio.zndx.SthreadChange";
    
    public static final String ACTION_CONTACT_CHANGE_RECEIVER = "com.calvivio.zndx.contactChangeReceive";

    public static final String ACTION_NONETWORK = "notnetwork";

	public static final String ACTION_FULL_SCREEN = "full";
	
	public static final String ACTION_HALF_SCREEN = "half";

	public static final String ACTION_IM_TO_SMS = "com.calvivio.zndx.ImToSms";

	public static final String ACTION_IM_TO_SMS_F = "com.calvivio.zndx.sendf";
    /*
     * 查看草稿箱
     */
    public static final String ACTION_DRAFT = "draft";
	
	public static final String ACTION_SEND_RECEIVER = "com.calvivio.zndx.sendMessageReceive";
    
    public static final String ACTION_MSG_RECEIVER = "com.calvivio.zndx.msgReceive";
    
    public static final String ACTION_THREAD_REFRESH_RECEIVER = "com.calvivio.zndx.threadRefresh";
    
    public static final String ACTION_REGISTER = "com.calvivio.zndx.register";
    
    public static final String ACTION_UPDATE = "com.calvivio.zndx.update";
    
    /*
     * 消息上线状态
     */
    public static final String ACTION_ONLINE = "com.calvivio.zndx.resultForOnline";
    
    public static final String ACTION_UPDATE_UNDO = "com.calvivio.zndx.update_undo";
    
    public static final String ACTION_CREATE = "com.calvivio.zndx.create";
    
    /*
     * 下载彩信
     */
    public static final String ACTION_DOWNLOAD_MMS = "com.calvivio.zndx.deleteMms";

    /*
     * 好友推荐--对方同意
     */
    public static final String ACTION_FRIEND_RECOMMEND_TARGET_AGREE = "friendtargetagree";
    
    /*
     * 删除联系人
     */
    public static final String ACTION_DELETE_CONTACT = "delete_contact";
	
}
