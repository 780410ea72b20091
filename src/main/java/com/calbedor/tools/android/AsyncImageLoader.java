/*
 * Loads Drawables for URIs in the background. A cached image whose soft reference is still alive
 * is returned at once; otherwise the method returns null and delivers the image later through the
 * callback. The cache key is SecretUtility.getMD5Str of the URI. It names both the in-memory entry
 * and, when a cache path is set, the file passed to ImageUtility.getDrawableFromUrl.
 */
package com.calbedor.tools.android;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;

import com.calbedor.tools.ImageUtility;
import com.calbedor.tools.SecretUtility;

import java.lang.ref.SoftReference;
import java.util.concurrent.TimeUnit;

public class AsyncImageLoader extends AsyncLoader<Drawable> {
	String mCacheSavePicPath = null;
	
	public AsyncImageLoader(String cachePicPath){
		mCacheSavePicPath = cachePicPath;
	}
	
	public AsyncImageLoader(String cachePicPath,int imgLoadPoolSize){
		super(imgLoadPoolSize);
		mCacheSavePicPath = cachePicPath;
	}
	
	@Override
	public Drawable loadData(final String uri,final LoadDataCallback<Drawable> dataCallback) {
		final String key = SecretUtility.getMD5Str(uri);
		if(TCache.containsKey(key)){
			SoftReference<Drawable> softReference = TCache.get(key);
			Drawable d = softReference.get();
			if (d != null) {
				return d;
			}
		}
		// Created on the calling thread, so the callback runs on that thread's looper rather than
		// on the executor thread.
		final Handler handler = new Handler() {
            public void handleMessage(Message message) {
            	dataCallback.dataLoaded(uri, (Drawable)message.obj);
            }
        };
        // Each miss schedules its own fetch 50 ms later, even when a fetch for the same key is
        // already pending.
        sExecutor.schedule(new Runnable(){
        	 @Override
             public void run() {
        		String fileName = null;
        		if(mCacheSavePicPath != null){
        			// The path is joined without a separator, e.g. "/sd/c/" and key k give
        			// "/sd/c/k.pic".
        			fileName = mCacheSavePicPath+key+".pic";
        		}
        		Drawable drawable = ImageUtility.getDrawableFromUrl(uri,fileName);
        		TCache.put(key, new SoftReference<Drawable>(drawable));
                Message message = handler.obtainMessage(0, drawable);
                handler.sendMessage(message);
             }
        }, 50, TimeUnit.MILLISECONDS);
		return null;
	}
}
