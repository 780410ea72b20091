/*
 * Maps parsed server responses, each a map whose "item" entry is a list of row maps, onto New,
 * BBSInfo, Video, BookType and Group objects appended to caller-owned lists. Every method walks
 * rows in list order. The methods differ only in which keys they copy and how many rows they take:
 * all rows, a fixed cap of 10 or 6, or a caller count clamped to the list size. Fields are filled
 * by concatenating with an empty string, so an absent key becomes the text "null". Only the first
 * binddata checks data for null; the others throw NullPointerException when data or its "item"
 * entry is missing.
 */
package com.Team.utils;

import com.Team.entity.BBSInfo;
import com.Team.entity.BookType;
import com.Team.entity.Group;
import com.Team.entity.New;
import com.Team.entity.Video;
import com.calbedor.tools.android.MyLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GardendInfoUtil {
	/**
	 * Adds at most ten rows as New objects. With 3 rows the loop stops at i=3; with 25 rows only
	 * rows 0–9 are added. A null data only prints a message and leaves list_new unchanged.
	 */
	public static void binddata(ArrayList<New> list_new,Map<String,Object> data,String imei){
		System.out.println("binddata==================="+1);
		if(data!=null){
					// The cast checks only that "item" is a List. A row that is not a Map fails
					// with ClassCastException when list.get(i) is assigned.
					List<Map<String,Object>> list = (List<Map<String,Object>> )data.get("item");
					System.out.println("binddata==================="+2);
					// at most the first 10 items
					for(int i=0;i<10 && i<list.size();i++){
						Map<String,Object>  data1 = list.get(i);
								New news = new New();
								news.setTitle(""+data1.get("vcTitle"));
								news.setAthour(""+data1.get("vcAuthor"));
								news.setContent(""+data1.get("txtContent"));
								news.setTime(""+data1.get("dtCreateTime"));
								news.setCount(""+data1.get("count"));
								news.setDuty(""+data1.get("duty"));
								news.setGroupid(""+data1.get("groupid"));
								news.setImei(""+data1.get("imei"));
								news.setIntDid(""+data1.get("intDid"));
								news.setIntOrder(""+data1.get("intOrder"));
								news.setIntTid(""+data1.get("intTid"));
								news.setIntTid2(""+data1.get("intTid2"));
								news.setIsCheck(""+data1.get("isCheck"));
								news.setKeyWords(""+data1.get("keyWords"));
								news.setPsort(""+data1.get("psort"));
								news.setIntId(""+data1.get("intId"));
								news.setVcFrom(""+data1.get("vcFrom"));
								list_new.add(news);
						
					}
		}else{
			System.out.println("data是空");
		}
	
	}
	
		/**
		 * Appends every row as a BBSInfo holding name, content and date. Unlike the three-argument
		 * overload, it leaves the city unset.
		 */
		public static void getBBSInfo(ArrayList<BBSInfo> list_new,Map<String,Object> data){
			List<Map<String,Object>> list = (List<Map<String,Object>> )data.get("item");
			for(int i=0;i<list.size();i++){
				Map<String,Object>  data1 = list.get(i);
					    	BBSInfo bbs = new BBSInfo();
					    	bbs.setName(""+data1.get("name"));
					    	bbs.setRcontent(""+data1.get("RContent"));
					    	bbs.setRdate(""+data1.get("RDate"));
							list_new.add(bbs);
						
					}
	
		}
		
				/**
				 * Clamps count to the row count, so a count of 20 with 7 rows adds 7, and zero or
				 * less adds none. It also copies "RArea" into the city.
				 */
				public static void getBBSInfo(ArrayList<BBSInfo> list_new,Map<String,Object> data,int count){
					List<Map<String,Object>> list = (List<Map<String,Object>> )data.get("item");
					if(count>list.size()){
						count=list.size();
					}
					for(int i=0;i<count;i++){
						Map<String,Object>  data1 = list.get(i);
							    	BBSInfo bbs = new BBSInfo();
							    	bbs.setName(""+data1.get("name"));
							    	bbs.setRcontent(""+data1.get("RContent"));
							    	bbs.setRdate(""+data1.get("RDate"));
							    	bbs.setCity(""+data1.get("RArea"));
									list_new.add(bbs);
								
							}
			
				}
	
	
	/**
	 * Same mapping as the imei overload, but with no null check and no cap: every row of "item"
	 * becomes a New.
	 */
	public static void binddata(ArrayList<New> list_new,Map<String,Object> data){

			List<Map<String,Object>> list = (List<Map<String,Object>> )data.get("item");
			System.out.println("binddata==================="+2);
			for(int i=0;i<list.size();i++){
				Map<String,Object>  data1 = list.get(i);
						New news = new New();
						news.setTitle(""+data1.get("vcTitle"));
						news.setAthour(""+data1.get("vcAuthor"));
						news.setContent(""+data1.get("txtContent"));
						news.setTime(""+data1.get("dtCreateTime"));
						news.setCount(""+data1.get("count"));
						news.setDuty(""+data1.get("duty"));
						news.setGroupid(""+data1.get("groupid"));
						news.setImei(""+data1.get("imei"));
						news.setIntDid(""+data1.get("intDid"));
						news.setIntOrder(""+data1.get("intOrder"));
						news.setIntTid(""+data1.get("intTid"));
						news.setIntTid2(""+data1.get("intTid2"));
						news.setIsCheck(""+data1.get("isCheck"));
						news.setKeyWords(""+data1.get("keyWords"));
						news.setPsort(""+data1.get("psort"));
						news.setIntId(""+data1.get("intId"));
						news.setVcFrom(""+data1.get("vcFrom"));
						list_new.add(news);
				
			}
	
	}
	
	/**
	 * Video image and video URLs join the server base with the row's relative "ImgUrl" and
	 * "VideoUrl"; "txtContent" becomes the intro.
	 */
	public static void binddata_video(ArrayList<Video> list_new,Map<String,Object> data){
		List<Map<String,Object>> list = (List<Map<String,Object>> )data.get("item");
		// at most the first 6 items
		for(int i=0;i<6 && i<list.size();i++){
			Map<String,Object>  data1 = list.get(i);
			Video video = new Video();
			video.setImgurl("http://app-server.example:8019/"+data1.get("ImgUrl"));
			video.setVideourl("http://app-server.example:8019/"+data1.get("VideoUrl"));
			video.setIntro(""+data1.get("txtContent"));
			list_new.add(video);
		}
	}
	
	/**
	 * Works like binddata_video, but the cap comes from end, clamped to the row count. For
	 * example, an end of 10 with 4 rows adds all 4.
	 */
	public static void binddata_morevideo(ArrayList<Video> list_new,Map<String,Object> data,int end){
		List<Map<String,Object>> list = (List<Map<String,Object>> )data.get("item");
		if(end>list.size()){
			end=list.size();
		}
		for(int i=0;i<end;i++){
			Map<String,Object>  data1 = list.get(i);
			Video video = new Video();
			video.setImgurl("http://app-server.example:8019/"+data1.get("ImgUrl"));
			video.setVideourl("http://app-server.example:8019/"+data1.get("VideoUrl"));
			video.setIntro(""+data1.get("txtContent"));
			list_new.add(video);
		}
	}
	
	
	
		/**
		 * Clamps count to the list size, so a count of 3 with 8 rows adds rows 0–2. Each entity's
		 * imei comes from the row's own "imei" key.
		 */
		public static void binddata_more(ArrayList<New> list_new,Map<String,Object> data,String imei,int count){
			List<Map<String,Object>> list = (List<Map<String,Object>> )data.get("item");
			if(count>=list.size()){
				count=list.size();
			}
			for(int i=0;i<count;i++){
				Map<String,Object>  data1 = list.get(i);
					New news = new New();
					news.setTitle(""+data1.get("vcTitle"));
					news.setAthour(""+data1.get("vcAuthor"));
					news.setContent(""+data1.get("txtContent"));
					news.setTime(""+data1.get("dtCreateTime"));
					news.setCount(""+data1.get("count"));
					news.setDuty(""+data1.get("duty"));
					news.setGroupid(""+data1.get("groupid"));
					news.setImei(""+data1.get("imei"));
					news.setIntDid(""+data1.get("intDid"));
					news.setIntOrder(""+data1.get("intOrder"));
					news.setIntTid(""+data1.get("intTid"));
					news.setIntTid2(""+data1.get("intTid2"));
					news.setIsCheck(""+data1.get("isCheck"));
					news.setKeyWords(""+data1.get("keyWords"));
					news.setPsort(""+data1.get("psort"));
					news.setIntId(""+data1.get("intId"));
					news.setVcFrom(""+data1.get("vcFrom"));
					list_new.add(news);
				
			}
		
		}
		
		
		
		
		
		
		/**
		 * Appends one BookType per row, with "categoryName" as the name and "categoryId" parsed as
		 * the type id.
		 */
		public static void binddatatype(ArrayList<BookType> list,Map<String,Object> data){
			System.out.println("binddatatype========="+1);
			List<Map<String,Object>> list_bt = (List<Map<String,Object>>)data.get("item");
			
			System.out.println("binddatatype========="+1+list_bt.size());
			for(int i=0;i<list_bt.size();i++){
				Map<String,Object>  data2 = list_bt.get(i);
							BookType bt = new BookType();
							// A missing or non-numeric id, including the "null" text an absent key
							// produces, throws NumberFormatException out of the method. Rows
							// already added stay in list.
							bt.setTypeid(Integer.parseInt(""+data2.get("categoryId")));
							bt.setTypename(""+data2.get("categoryName"));
							list.add(bt);
			}
		}
		
		
	/**
	 * Same mapping as the two-argument binddata: every row becomes a New, with no cap.
	 */
	public static void binddata_moreInfo(ArrayList<New> list_new,Map<String,Object> data){

		List<Map<String,Object>> list = (List<Map<String,Object>> )data.get("item");
		for(int i=0;i<list.size();i++){
			Map<String,Object>  data1 = list.get(i);
			New news = new New();
				news.setTitle(""+data1.get("vcTitle"));
				news.setAthour(""+data1.get("vcAuthor"));
				news.setContent(""+data1.get("txtContent"));
				news.setTime(""+data1.get("dtCreateTime"));
				news.setCount(""+data1.get("count"));
				news.setDuty(""+data1.get("duty"));
				news.setGroupid(""+data1.get("groupid"));
				news.setImei(""+data1.get("imei"));
				news.setIntDid(""+data1.get("intDid"));
				news.setIntOrder(""+data1.get("intOrder"));
				news.setIntTid(""+data1.get("intTid"));
				news.setIntTid2(""+data1.get("intTid2"));
				news.setIsCheck(""+data1.get("isCheck"));
				news.setKeyWords(""+data1.get("keyWords"));
				news.setPsort(""+data1.get("psort"));
				news.setIntId(""+data1.get("intId"));
				news.setVcFrom(""+data1.get("vcFrom"));
				list_new.add(news);
		}

	}
	
	/**
	 * Matches the four-argument binddata_more without the imei parameter. A count of 0 adds
	 * nothing, and a count of 50 with 12 rows adds 12.
	 */
	public static void binddata_more(ArrayList<New> list_new,Map<String,Object> data,int count){
		List<Map<String,Object>> list = (List<Map<String,Object>> )data.get("item");
		if(count>=list.size()){
			count=list.size();
		}
		for(int i=0;i<count;i++){
			Map<String,Object>  data1 = list.get(i);
			New news = new New();
				news.setTitle(""+data1.get("vcTitle"));
				news.setAthour(""+data1.get("vcAuthor"));
				news.setContent(""+data1.get("txtContent"));
				news.setTime(""+data1.get("dtCreateTime"));
				news.setCount(""+data1.get("count"));
				news.setDuty(""+data1.get("duty"));
				news.setGroupid(""+data1.get("groupid"));
				news.setImei(""+data1.get("imei"));
				news.setIntDid(""+data1.get("intDid"));
				news.setIntOrder(""+data1.get("intOrder"));
				news.setIntTid(""+data1.get("intTid"));
				news.setIntTid2(""+data1.get("intTid2"));
				news.setIsCheck(""+data1.get("isCheck"));
				news.setKeyWords(""+data1.get("keyWords"));
				news.setPsort(""+data1.get("psort"));
				news.setIntId(""+data1.get("intId"));
				news.setVcFrom(""+data1.get("vcFrom"));
				list_new.add(news);
			
		}
	
	}
	
	
	
	
	
	
	
	
	/**
	 * Appends every row as a Group. "Gname" fills the name and the upper-case "IMEI" key fills the
	 * IMEI field. Each address is logged through MyLog under the "bbs" tag.
	 */
	public static void binddata_group(ArrayList<Group> list_new,Map<String,Object> data,String imei){

		List<Map<String,Object>> list = (List<Map<String,Object>> )data.get("item");
		for(int i=0;i<list.size();i++){
			Map<String,Object>  data1 = list.get(i);
				Group person = new Group();
				person.setVcName(""+data1.get("vcName"));
				person.setPhone(""+data1.get("phone"));
				person.setEmail(""+data1.get("email"));
				person.setBduty(""+data1.get("bduty"));
				person.setName(""+data1.get("Gname"));
				person.setDuty(""+data1.get("duty"));
				person.setIMEI(""+data1.get("IMEI"));
				person.setSex(""+data1.get("sex"));
				person.setAddress(""+data1.get("address"));
				person.setCity(""+data1.get("city"));
				person.setFlag(""+data1.get("flag"));
				person.setIm(""+data1.get("im"));
				person.setArea(""+data1.get("area"));
				person.setIm(""+data1.get("im"));
				person.setPsort(""+data1.get("psort"));
				MyLog.d("bbs", "获取的信息是"+person.getAddress());
				list_new.add(person);
		}

	}
}
