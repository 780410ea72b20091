/*
 * Logs to logcat and appends timestamped entries to mylogfile.txt on external storage, but only
 * while LogFlag is true, and it starts false. Each append opens the file, seeks to its end, writes
 * and closes it while holding the MyLog class lock, so entries from concurrent callers in this
 * process do not interleave. Any exception while writing is swallowed.
 */
package com.calvivio.zndx;

import android.os.Environment;
import android.util.Log;

import com.test.TimeChange;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 日志记录及输出类
 * 用于将日志输出到指定文件
 *
 */
public class MyLog {
	private static final String LOG_FILE_NAME = Environment.getExternalStorageDirectory().getAbsolutePath()+"/mylogfile.txt";
	private static final char[] hexDigits = { '0', '1', '2', '3', '4', '5', '6',
		'7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
	private static boolean LogFlag = false ;
	public static void v(String tag, String msg) {
		v(tag, msg,LogFlag);
	}

	private static void v(String tag, String log,boolean flag) {
    	if (!flag) {
    		return;
    	}

    	//输出到日志
    	Log.v(tag, log);
    	synchronized (MyLog.class) {
			String exceptionDate = TimeChange.getDateString();
			RandomAccessFile fp = null;

			try {
		        fp = new RandomAccessFile(LOG_FILE_NAME, "rw");
		        fp.seek(fp.length());

		        fp.writeBytes(exceptionDate + ":\t" + log + "\n");
		    }
		    catch (Exception e) {
		        /*Nothing to deal with*/
		    }
		    finally {
		        try {
		            if (fp != null) {
		                fp.close();
		                fp = null;
		            }
		        }
		        catch (IOException e) {
		        	/*Nothing to deal with*/
		        }
		    }
		}
    }

	public static void e(byte[] bytes,int offset,int length){
		if(!LogFlag)return ;
		synchronized (MyLog.class) {
    		String exceptionDate = TimeChange.getDateString();
    		RandomAccessFile fp = null;

			try {
    		fp = new RandomAccessFile(LOG_FILE_NAME, "rw");
    		fp.seek(fp.length());

    		StringBuilder sb = new StringBuilder() ;
			sb.append(exceptionDate+":\t");
			for(int i=0 ; i < length ;i++){
				// The & 0x0f mask is needed because bytes are signed and >> sign-extends: byte
				// 0xA5 (-91) shifts to -6, which masks to 10 and gives 'a'; the low half gives
				// '5', so the byte is written as "a5 ".
				sb.append(hexDigits[(bytes[i+offset] >>4) & 0x0f]);
				sb.append(hexDigits[bytes[i+offset] & 0x0f]);
				sb.append(' ') ;
			}

    		// The hex line reaches logcat only after the file write succeeds, because both calls
    		// sit in the same try block.
    		fp.writeBytes(sb.toString());
    		Log.e("LOG",sb.toString());
    	}
    	catch (Exception e) {
        	/*Nothing to deal with*/
    	}
    	finally {
        	try {
            	if (fp != null) {
                	fp.close();
                	fp = null;
            	}
        	}
        	catch (IOException e) {
        		/*Nothing to deal with*/
        	}
    	}
		}
	}

	
}
