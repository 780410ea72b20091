/*
 * Mutable holder for one SMS, MMS or IM message, with public fields that callers set directly and
 * int codes for message type, status and content type. content and contentType are parallel
 * arrays, where contentType[i] gives the kind of content[i]. MMSOption.selectById fills both at
 * once.
 */
package com.test;

public class SmsMmsIMMessage {

	/***
	 * 保存短信和彩信的信息
	 **/
	public static final String[] Status2Text = { "\u03b4\ufffd\ufffd", "\ufffd\u0476\ufffd",
			"\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "\ufffd\u0477\ufffd\ufffd\ufffd", "\ufffd\ufffd\ufffd\u0374\ufffd",
			"\ufffd\u0476\ufffd", "\ufffd\u0778\ufffd", "\ufffd\ufffd\ufffd\ufffd\u02a7\ufffd\ufffd",
			"\u023a\ufffd\ufffd" };

	public static final int MESSAGE_TYPE_SMS = 0;
	public static final int MESSAGE_TYPE_MMS = 1;
	public static final int MESSAGE_TYPE_IM = 2;
	public static final int MESSAGE_TYPE_DRAFT = 3;

	/**
	 * Status codes run from 0 to 8, nine values, the same count as the entries in Status2Text.
	 */
	public static final int MESSAGE_STATUS_IN_UNREAD = 0;
	public static final int MESSAGE_STATUS_IN_READ = 1;
	public static final int MESSAGE_STATUS_SENDING = 2;
	public static final int MESSAGE_STATUS_SENDED = 3;
	public static final int MESSAGE_STATUS_ARRIVED = 4;
	public static final int MESSAGE_STATUS_READ = 5;
	public static final int MESSAGE_STATUS_DRAFT = 6;
	public static final int MESSAGE_STATUS_FAIL = 7;
	public static final int MESSAGE_STATUS_GROUP = 8;

	/** 内容类型 文本 **/
	public static final int CONTENT_TYPE_TEXT = 0;
	/** 内容类型 图片 **/

	public static final int CONTENT_TYPE_PIC = 1;

	/** 内容类型 多媒体 **/
	public static final int CONTENT_TYPE_MEDIA = 2;

	/** 内容类型 其他 **/
	public static final int CONTENT_TYPE_OTHER = 10;

	/** 内容类型 文件 **/
	public static final int CONTENT_TYPE_FILE = 3;
	/** 是消息还是即时通讯 **/
	public int messsageType;
	/** 短消息状态 **/
	public int messageStatus;
	/** 内部消息的收或发方向 **/
	public int direction;
	/** 是否有附件 **/
	public boolean hasAttachment;
	/** 联系人地址 **/
	public String contactAddress;
	/** 联系人名字 **/
	public String contactName;
	/** 联系人id **/
	public int contactId;
	/** 短消息id _id **/
	public int messageId;
	/** 短信的thread_id **/
	public int threadId;
	/** 本地时间戳 **/
	public long timestamp;
	/** 显示时间 **/
	public String datetamp;
	/** 删除标志 **/
	public int deleteFlag;
	/** 其他应用消息id 其他应用消息id **/
	public int otherMessageId;
	/** 内容id内容id **/
	public String[] content;
	/** 内容类型 **/
	public int[] contentType;

	/** 构造函数 **/
	public SmsMmsIMMessage() {

		// The zero defaults make a new message read as MESSAGE_TYPE_SMS with
		// MESSAGE_STATUS_IN_UNREAD, and its strings start empty rather than null.
		this.messsageType = 0;

		this.messageStatus = 0;

		this.direction = 0;

		this.hasAttachment = false;

		this.contactAddress = "";

		this.contactName = "";

		this.contactId = 0;

		this.messageId = 0;

		this.threadId = 0;

		this.timestamp = 0;

		this.datetamp = "";

		this.deleteFlag = 0;

		this.otherMessageId = 0;

		// Both arrays stay null until something fills them, so code that reads a message not
		// passed through MMSOption.selectById has to check for null first.
		this.content = null;

		this.contentType = null;

	}

}
