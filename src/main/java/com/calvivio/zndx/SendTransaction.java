/*
 * An MMS send transaction. process() starts a new thread that runs run(), which parses the message
 * id from the URI given at construction and logs its progress. Whatever happens inside run(), the
 * finally block sets the state to 2 unless it is already 1 and then notifies observers, so each
 * run ends with one notification. The static helpers look up the address rows of an MMS by id and
 * extract the last path segment of a URI string.
 */
package com.calvivio.zndx;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

/**
 * 彩信发送事务对象
 *
 */
public class SendTransaction extends Transaction implements Runnable {
	private static final String TAG="SendTransaction";

	private static final Uri CONTENT_URI_PART = Uri.parse("content://mms/part");
	/**要发送的彩信对象标识*/
    private final Uri mSendReqURI;
    private Thread mThread;
    private static final String _MYCT = "ct" ;
    private static final String _MYTEXT = "text";
    private static final String _MYID = "_id";
    private static final String selectionPart = "mid=? and seq=0" ;
    private static final String selectionMMSAdd = "msg_id=? and type=151" ;
    private static final String selectionMMSAdd2 = "msg_id=? and type!=151" ;
    public SendTransaction(Context context, int serviceId,
            TransactionSettings connectionSettings, String uri) {
        super(context, serviceId, connectionSettings);
        mSendReqURI = Uri.parse(uri);
        mId = uri;
    }

    @Override
    public void process() {
        mThread = new Thread(this);
        mThread.start();
    }

    public static String getMMsAddrById(Context context,String id){
    	String ret = null ;
    	Uri uriAddr = Uri.parse("content://mms/"+id+"/addr");		
		Cursor cAdd = context.getContentResolver().query(uriAddr, 
				null, selectionMMSAdd, new String[]{id}, null);
		// Returns the address column of the first row whose type is 151, or null when no row
		// matches.
		if(cAdd.moveToFirst()){
			int column = cAdd.getColumnIndex("address");
			ret = cAdd.getString(column);
		}
    	return ret ;
    }
    
    public static String getMMsAddrById(Context context,String id,int flag){
    	String ret = null ;
    	Uri uriAddr = Uri.parse("content://mms/"+id+"/addr");		
		Cursor cAdd = context.getContentResolver().query(uriAddr, 
				null, selectionMMSAdd2, new String[]{id}, null);
		// This overload takes rows whose type is not 151 and logs the address it finds.
		if(cAdd.moveToFirst()){
			int column = cAdd.getColumnIndex("address");
			ret = cAdd.getString(column);
			MyLog.v(TAG, "Send3 Addr="+ret);
		}
    	return ret ;
    }

    public static String getIdFromUriStr(String src){
    	String ret = null ;
    	int idx = src.lastIndexOf("/");
    	if(idx >= 0){
    		ret = src.substring(idx+1);
    	}
    	return ret ;
    }
    
  //发送彩信
    @Override
    public void run() {
    	try {        	
    		MyLog.v(TAG, "SendTransaction step1");
    		long nowSeconds = System.currentTimeMillis() / 1000;
    		MyLog.v(TAG, "SendTransaction step2");
    		ContentValues values = new ContentValues(1) ;
    		// ContentUris.parseId reads the last path segment as a number and throws
    		// NumberFormatException when it is not numeric; the catch below logs the error and
    		// returns, and the finally block still runs.
    		long msgId = ContentUris.parseId(mSendReqURI) ;
			MyLog.v(TAG, "SendTransaction step3");
        } catch (Throwable t) {   
        	MyLog.v(TAG, "SendTransaction Throwable"+Log.getStackTraceString(t));
        	return ;
        } finally {
            // 1: 成功, 2: 失败
            if (mTransactionState.getState() != 1) {
                mTransactionState.setState(2);
                mTransactionState.setContentUri(mSendReqURI);
                MyLog.v(TAG, "Delivery failed.");
            }

            notifyObservers();
        }
    }

    @Override
    public int getType() {
        return 2;
    }
}
