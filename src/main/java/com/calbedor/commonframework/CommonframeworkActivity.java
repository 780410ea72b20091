/*
 * Fetches a property-list map from a web page by HTTP POST when the activity is created. onCreate
 * sets the activity_head layout, then calls showList. showList and showAppInfo follow the same
 * path: they pack their arguments as form pairs, post them with HttpUtility in utf-8, parse the
 * reply text with Plist.fromXml and return the map. Network, protocol and parse failures are
 * printed and give a null result rather than an exception.
 */
package com.calbedor.commonframework;

import android.app.Activity;
import android.os.Bundle;

import com.Team.R;
import com.calbedor.commonframework.xml.Plist;
import com.calbedor.commonframework.xml.XmlParseException;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.ManifestMetaData;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

/**
 * On create it posts classid 7, offset 1 and limit 20 to the list page on the host named by the
 * "commonframework_host" meta-data and ignores the parsed map.
 */
public class CommonframeworkActivity extends Activity {
	Map<String, Object> properties=null;
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_head);
        showList("http://"+ManifestMetaData.getString(this, "commonframework_host")+"/plist/subshow.aspx",7,1,20);
    }
    
    @SuppressWarnings("unchecked")
	private Map<String, Object> showList(String url,int classid,int offset, int limit){
    	// Stays null unless the post and the parse both succeed, so callers must handle null.
    	Map<String, Object> map=null;
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			
			postData.add(new BasicNameValuePair("classid",String.valueOf(classid)));
			postData.add(new BasicNameValuePair("offset",String.valueOf(offset)));
			postData.add(new BasicNameValuePair("limit",String.valueOf(limit)));
			String result=HttpUtility.httpPostString(url,null,postData,"utf-8");
			
			map=Plist.fromXml(result);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return map;
	}
    
    @SuppressWarnings("unchecked")
	private Map<String, Object> showAppInfo(String url,String type){
    	Map<String, Object> map=null;
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			
			// Only the type pair is sent, with its value exactly as passed.
			postData.add(new BasicNameValuePair("type",type));			
			String result=HttpUtility.httpPostString(url,null,postData,"utf-8");
			
			map=Plist.fromXml(result);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return map;
	}
}
