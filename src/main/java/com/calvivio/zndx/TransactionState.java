package com.calvivio.zndx;

import android.net.Uri;

/**
 * 事务状态
 * 0: 未完成, 1: 成功, 2: 失败. The content URI names the message the state is about.
 */
public class TransactionState {
	private int mState = 0;
	private Uri mContentUri;

	public int getState() {
		return mState;
	}

	public void setState(int state) {
		mState = state;
	}

	public void setContentUri(Uri uri) {
		mContentUri = uri;
	}
}
