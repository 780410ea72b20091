/*
 * Plain holder for one SMS row filled by MessageUtility.getSearchList.
 */
package com.calvivio.zndx;

/**
 * 新搜索短信对象
 *
 */
public class SearchMessage {
    public String address ;
    public Long date ;
    public String message ;
    public int messageId ;//消息id
    public int threadId ;//线程id
}
