/*
 * Collects the fixed endpoint addresses the app calls, split over two hosts: one on port 9119 for
 * status updates, uploads, going online and chat history, and one on port 8018 for registration
 * and expert data.
 */
package com.Team.contant;

public class HttpAddress {
	
	public static final String URL_UPDATE = "http://talk.example:9119/UpdateStatus.aspx";
	public static final String URL_UPLOAD = "http://talk.example:9119/Upload.aspx";
	//用户注册
	public static final String URL_REGISTER = "http://expert.example:8018/new/RegistPhone.aspx";
	/*
	 * 获取专家业务类型
	 */
	public static final String URL_EXPERT_CATEGORY = "http://expert.example:8018/new/ExpertTypeForNJ.aspx";
	/*
	 * 获取专家信息
	 */
	public static final String URL_EXPERT_INFO = "http://expert.example:8018/new/ExpertInfo.aspx";
	/*
	 * 上线
	 */
	public static final String URL_CHAT_ONLINE = "http://talk.example:9119/Talk.aspx";
	/*
	 * 获取聊天记录
	 */
	public static final String URL_HISTORY = "http://talk.example:9119/Messageshow.aspx";
	

}
