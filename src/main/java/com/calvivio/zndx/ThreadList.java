package com.calvivio.zndx;

/**
 * 会话链表
 * MessageUtility keeps one shared instance; nothing is loaded into it yet.
 */
public class ThreadList {
}
