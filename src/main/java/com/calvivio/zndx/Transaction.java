package com.calvivio.zndx;

import android.content.Context;

/**
 * 短信/彩信事务基类
 * A transaction reports its end through mTransactionState and notifyObservers.
 */
public abstract class Transaction extends Observable {
	/** 事务标识 */
	protected String mId;
	protected final TransactionState mTransactionState;

	public Transaction(Context context, int serviceId, TransactionSettings connectionSettings) {
		mTransactionState = new TransactionState();
	}

	/** 开始处理事务 */
	public abstract void process();

	/** 事务类型 */
	public abstract int getType();
}
