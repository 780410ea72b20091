package com.calvivio.zndx;

/**
 * 事务连接设置
 * Handed to every Transaction; no setting is read yet.
 */
public class TransactionSettings {
}
