/*
 * Receives message status broadcasts and hands them to ZndxMessageService by re-targeting the same
 * intent with startService, so its data and extras travel along. A received-status broadcast is
 * tagged with zndx.from 37. A sent-status broadcast is tagged with 19 and also carries the
 * broadcast's result code under "result". Any other action is ignored.
 */
package com.calvivio.zndx;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 发送回调接收器
 *
 */
public class MessageStatusReceiver extends BroadcastReceiver {
    public static final String MESSAGE_STATUS_RECEIVED_ACTION =
            "com.calvivio.zndx.transaction.MessageStatusReceiver.MESSAGE_STATUS_RECEIVED";

    public static final String MESSAGE_STATUS_SENT_ACTION =
            "com.calvivio.zndx.transaction.MessageStatusReceiver.MESSAGE_STATUS_SENT";

    private Context mContext;
    @Override
    public void onReceive(Context context, Intent intent) {
        mContext = context;
        String action = intent.getAction();

        if (MESSAGE_STATUS_RECEIVED_ACTION.equals(action)) {
            // The intent must carry a data URI, because a missing one makes the toString call
            // below throw NullPointerException.
            Uri messageUri = intent.getData();

            // 转交ZndxMessageService处理
        	intent.setClass(context, ZndxMessageService.class);
        	intent.putExtra("zndx.from", 37);
        	intent.putExtra("uristr", messageUri.toString());
    		context.startService(intent); 

        } else if (MESSAGE_STATUS_SENT_ACTION.equals(action)) {

            Uri messageUri = intent.getData();
        	
            int result = getResultCode();
            
            intent.putExtra("result", result);
        	intent.setClass(context, ZndxMessageService.class);
        	intent.putExtra("zndx.from", 19);
        	intent.putExtra("uristr", messageUri.toString());
    		context.startService(intent); 
        }
    }
}
