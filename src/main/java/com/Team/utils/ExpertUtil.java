/*
 * Turns a parsed server response, a map whose "item" entry is a list of row maps, into Expert and
 * BestExpert objects appended to caller-owned lists, and sets up a spinner ProgressDialog. Fields
 * are copied by concatenating with an empty string, so a missing key becomes the text "null",
 * never a Java null.
 */
package com.Team.utils;

import android.app.ProgressDialog;

import com.Team.entity.BestExpert;
import com.Team.entity.Expert;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ExpertUtil {
	
		/**
		 * Appends at most limit experts from the first rows of "item". For example, with 5 rows, a
		 * limit of 3 adds rows 0–2 and a limit of 8 is clamped to 5. A limit of zero or less adds
		 * nothing. A missing "item" entry fails at size().
		 */
		public static void binddata(List<Expert> list_expert,Map<String,Object> data,String city,int limit){
			List<Map<String,Object>> list = (List<Map<String,Object>> )data.get("item");
			if(limit>=list.size()){
				limit=list.size();
			}
			for(int i=0;i<limit;i++){
				Map<String,Object>  data1 = list.get(i);
				Expert expert = new Expert();
				// The row's picture path is joined to the same server base as
				// HttpAddress.HTTP_IP_PORT, so a missing "pic" gives a URL ending in "null".
				expert.setUrl("http://app-server.example:8019/"+data1.get("pic"));
				expert.setArea(""+data1.get("Area"));
				expert.setName(""+data1.get("name"));
				expert.setRemark(""+data1.get("remark"));
				expert.setTelphone(""+data1.get("phone"));
				expert.setSpecialy(""+data1.get("specialy"));
					list_expert.add(expert);
				
			}
			System.out.println("有"+list_expert.size()+"个专家");
		}
	
	/**
	 * Appends one BestExpert for every row with no cap, joining image and video paths to the
	 * server base the same way binddata does.
	 */
	public static void binddatamore(ArrayList<BestExpert> list_new,Map<String,Object> data){
		List<Map<String,Object>> list = (List<Map<String,Object>> )data.get("item");
		for(int i=0;i<list.size();i++){
			Map<String,Object>  data1 = list.get(i);
			String url = "http://app-server.example:8019/"+data1.get("ImgUrl");
			BestExpert bestExpert = new BestExpert();
			bestExpert.setVcRule(""+data1.get("vcRule"));
			bestExpert.setImgUrl(url);
			bestExpert.setImgUrl("http://app-server.example:8019/"+data1.get("imgurl"));
			bestExpert.setVideoUrl("http://app-server.example:8019/"+data1.get("videourl"));
			bestExpert.setTxtContent(""+data1.get("txtContent"));
			bestExpert.setVotetype(""+data1.get("votetype1"));
			bestExpert.setVcTitle(""+data1.get("vcTitle"));
			bestExpert.setAticleid(""+data1.get("articleid"));
			bestExpert.setVcDesc(""+data1.get("vcDesc"));
			bestExpert.setTypeid(""+data1.get("typeid"));
			bestExpert.setIntId1(""+data1.get("intId1"));
			bestExpert.setVotelimit(""+data1.get("votelimit"));
			bestExpert.setBgcolor(""+data1.get("bgcolor"));
			bestExpert.setVcName(""+data1.get("vcName"));
			System.out.println("背景颜色是"+bestExpert.getBgcolor());
			list_new.add(bestExpert);
		}
	}
	
	/**
	 * Makes the dialog a cancelable, indeterminate spinner before showing it. Any exception from
	 * show() is only printed, so the caller carries on without a visible dialog.
	 */
	public static void load(ProgressDialog mProgressDialog){
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	          mProgressDialog.setMessage("Loading-------");
	          mProgressDialog.setIndeterminate(true);
	          mProgressDialog.setCancelable(true);
	           try{
	        	   mProgressDialog.show();
	           }catch(Exception e){
	        	   System.out.println("加载数据异常");
	           }
	          
	         
	}
}
