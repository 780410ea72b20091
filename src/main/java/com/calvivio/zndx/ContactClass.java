package com.calvivio.zndx;

import java.util.ArrayList;

/**
 * 联系人类
 * 此类为数据结构类
 *
 */
public class ContactClass {
    public String contactName = null;       //contact's name
    public int contactId = 0;               //contact's id
	public int installedFlag = 0;	        //Status Flags
    public String searchString = null;      //contact's name quan pin
	public String pinyinOrder = null;	    //contact's name quan pin order
	public int photoId=0;
	public ArrayList<String> phoneNumbers = null; //contact's phone list ArrayList<String>
	public String isSmContent = "";//短信内容
	public ContactClass(){
		// The phone list always starts empty rather than null, so callers can iterate it at once.
		// The capacity of 2 only presizes it.
		phoneNumbers = new ArrayList<String>(2);
	}
}
