/*
 * Static helpers shared by the messaging code: lazily created shared thread and contact lists,
 * loaders that build MessageList and SearchMessage results from the content provider, and string
 * filters that normalise phone numbers and file names. The loaders synchronise on the
 * MessageUtility class, so only one runs at a time, and getThreadsList uses the same lock for its
 * one-time creation.
 */
package com.calvivio.zndx;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;

import java.util.ArrayList;

/**
 * 短信工具类
 *
 */
public class MessageUtility {
    
    /** 会话链表 **/
    public static ThreadList threadsList = null;

    /** 联系人链表 **/
    public static ContactsList contactsList = null;
    
    private final static String[] SYS_MESSAGE_SQL = {
        "_id", // 0
        "address", // 1
        "date", // 2
        "body", // 3
        "thread_id" //4
    };

    private static String sLocalNumber = null ;

    public static ThreadList getThreadsList(Context context){
        if(threadsList == null){
            // Double-checked creation: the outer test skips locking once the list exists, and the
            // inner test stops two threads that both saw null from each creating a list.
            synchronized(MessageUtility.class) {
                if(threadsList == null){
                    threadsList = new ThreadList();
                }
            }
        }
        return threadsList ;
    }

    public static void refreshThread(Context context){
        // Creates the list only when none exists; an existing list is kept unchanged.
        synchronized(MessageUtility.class) {
            if(threadsList == null){
                threadsList = new ThreadList();
            }
        }
    }

    public static MessageList getMessageList(Context context,int addrId,int[] threadId){
        MessageList list = null ;
        synchronized(MessageUtility.class) {
            list = new MessageList(0);
            list.GetListByThreads(context,addrId,threadId);
        }
        return list ;
    }

    public static MessageList getMessageList(Context context,String phone){
        MessageList list = null ;
        synchronized(MessageUtility.class) {
            list = new MessageList(0);
        }
        return list ;
    }
    
    public static ArrayList<SearchMessage> getSearchList(Context context){
    	ArrayList<SearchMessage> list = new ArrayList<SearchMessage>();
        synchronized(MessageUtility.class) {
        	// Columns are read by position, so indices 0 to 4 below depend on the order of
        	// SYS_MESSAGE_SQL; reordering that array changes which field each value lands in.
        	Cursor c = context.getContentResolver().query(Uri.parse("content://sms/"),
                    SYS_MESSAGE_SQL, null,null,null);

            if (c.moveToFirst()) {
                do {
                	SearchMessage sm = new SearchMessage();
                	sm.address = c.getString(1);
                	sm.messageId = c.getInt(0);
                	sm.date = c.getLong(2);
                	sm.message = c.getString(3);
                	sm.threadId = c.getInt(4);
                    list.add(sm);
                } while (c.moveToNext());
            }

            if (c != null) {
                c.close();
            }
        }
        return list ;
    }

    public static String filterName(String original){
        String ret = null ;
        if(original == null ){
            ret = "";
        } else if (original.startsWith("+86")) {
            ret = original.substring(3) ;
        } else if (original.startsWith("#90@")) {
            ret = "\ufffd\ufffd\ufffd\ufffd\u0421\ufffd\ufffd\ufffd\ufffd";
        } else if (original.startsWith("#91@")) {
            ret = "\ufffd\ufffd\ufffd\ufffd\ufffd\u01bc\ufffd\u0421\ufffd\ufffd\ufffd\ufffd";
        } else {
            ret = original ;
        }
        return ret ;
    }

    public static String filter86phone(String original){
        String strNum = null ;
        if(original == null ){
            strNum = "";
        }else {
            if (original.startsWith("+86")) {
                strNum = original.substring(3);
            }
            else {
                strNum = original;
            }
            // After +86 is dropped, a leading 179 removes five characters: "+861795113800138000"
            // becomes "1795113800138000" and then "13800138000".
            if (strNum.startsWith("179")) {
                strNum = strNum.substring(5);
            }


            // Numbers starting with #9 pass through unchanged. For any other number, hyphens are
            // dropped and any other non-digit makes the result empty: "138-0013-8000" gives
            // "13800138000", and "138 0013" gives "".
            if (!strNum.startsWith("#9")) {
                boolean isNum = true;
                int i;
                StringBuilder sb = new StringBuilder();
                for (i = 0; i < strNum.length(); i++) {
                    char tempChar = strNum.charAt(i);
                    if (tempChar >= '0' && tempChar <= '9') {
                        sb.append(tempChar);
                    } else if (tempChar == '-') {
                        continue;
                    } else {
                        // 含有字符
                        isNum = false;
                        break;
                    }
                }
                if (isNum == true) {
                    strNum = sb.toString();
                } else {
                    strNum = "";
                }
            }
        }
        return strNum;
    }
    
    /**
     * 过滤12520短信内容组件
     * 
     *@param original 原始短信
     *@return
     */
    public static String filter12520phone(String original){
    	String strNum = null ;
        if(original == null|| original.equals("12520")){
            strNum = original ;
        }
        else if(original != null && original.startsWith("12520")) {
        	// The search starts at index 2, and indices 2 to 4 of the 12520 prefix hold no '1', so
        	// the earliest hit is index 5. Digits between the prefix and the first later '1' are
        	// dropped: "125208613800138000" gives "13800138000". With no later '1', only the
        	// prefix is cut off.
        	int idx = original.indexOf('1',2) ;
            if(idx > 0 ){
            	strNum = original.substring(idx) ;
            }else{
            	strNum = original.substring(5) ;
            }
        }else {
            strNum = original ;
        }
    	return strNum ;
    }

    public static String getFileNameByUrl(String url){
        String fileName = null ;
        if(url == null || url.length() ==0 ){
            return fileName ;
        }
        int len = url.length() ;
        int index = url.lastIndexOf('/');
        if(index > 0 ){
            if(len > (index+1)){
                fileName = url.substring(index+1);
            }
        }else{
            fileName = url ;
        }
        return fileName ;
    }
    
    public static String getFileDirectory(){
    	return Environment.getExternalStorageDirectory().getAbsolutePath()+"/zndx";
    }
}
