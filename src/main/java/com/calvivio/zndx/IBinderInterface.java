/*
 * Declares one service call that sends an MMS identified by a URI string.
 */
package com.calvivio.zndx;

/**
 * 短信服务接口定义
 *
 */
public interface IBinderInterface{
	void sendAMMs(String uri);	//彩信发送
}
