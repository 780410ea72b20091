/*
 * Base for loaders that fetch one value per URI on a ScheduledThreadPoolExecutor, one thread
 * unless a pool size is given. Results are cached by string key as soft references, so the garbage
 * collector may drop them.
 */
package com.calbedor.tools.android;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

public abstract class AsyncLoader<T>{
	protected ScheduledThreadPoolExecutor sExecutor = null;
	protected HashMap<String,SoftReference<T>> TCache = new HashMap<String,SoftReference<T>>();
	public AsyncLoader(){
		sExecutor = new ScheduledThreadPoolExecutor(1);
	}
	public AsyncLoader(int poolSize){
		sExecutor = new ScheduledThreadPoolExecutor(poolSize);
	}
	public interface LoadDataCallback<T>{
        public void dataLoaded(String uri, T data);
    }
	public abstract T loadData(String uri, LoadDataCallback<T> dataCallback);
}
