/*
 * Converts the "item" rows of a parsed server response into Book objects on a caller-owned list,
 * either capped or all rows, and sets up a spinner ProgressDialog. Fields are copied as text, so
 * absent keys become "null". Console prints trace each book's logo URL, its name and the growing
 * list size.
 */
package com.Team.utils;

import android.app.ProgressDialog;

import com.Team.entity.Book;
import com.Team.http.HttpHelper;

import java.util.List;
import java.util.Map;

public class LoadBookUtil {

	
	/**
	 * Clamps limit to the row count before looping. With 10 rows, a limit of 4 adds rows 0–3 and a
	 * limit of 15 adds all 10; zero or less adds none.
	 */
	public static void binddata(List<Book> list_book,Map<String,Object> data,int limit){

		List<Map<String,Object>> list = (List<Map<String,Object>> )data.get("item");
			if(limit>=list.size()){
				limit=list.size();
			}
			for(int i=0;i<limit;i++){
				Map<String,Object>  data1 = list.get(i);
						Book book = new Book();
						book.setBookurl(""+data1.get("bookurl"));
						book.setAuthor(""+data1.get("author"));
						book.setName(""+data1.get("name"));
						book.setBooktype(""+data1.get("booktype"));
						book.setBrief(""+data1.get("brief"));
						book.setGuid(""+data1.get("guid"));
						// The stored logo stays a relative path; only the printed line joins it to
						// HttpHelper.URL.
						book.setSmalllogo(""+data1.get("smalllogo"));
						System.out.println("图片的地址是"+HttpHelper.URL+data1.get("smalllogo"));
						System.out.println("书名是"+data1.get("name"));
						list_book.add(book);
						System.out.println(list_book.size());
				
			}
	
	}
	
		/**
		 * Uncapped variant of binddata that appends a Book for every row of "item".
		 */
		public static void binddata1(List<Book> list_book,Map<String,Object> data){

			List<Map<String,Object>> list = (List<Map<String,Object>> )data.get("item");
				
				for(int i=0;i<list.size();i++){
					Map<String,Object>  data1 = list.get(i);
							Book book = new Book();
							book.setBookurl(""+data1.get("bookurl"));
							book.setAuthor(""+data1.get("author"));
							book.setName(""+data1.get("name"));
							book.setBooktype(""+data1.get("booktype"));
							book.setBrief(""+data1.get("brief"));
							book.setGuid(""+data1.get("guid"));
							book.setSmalllogo(""+data1.get("smalllogo"));
							System.out.println("图片的地址是"+HttpHelper.URL+data1.get("smalllogo"));
							System.out.println("书名是"+data1.get("name"));
							list_book.add(book);
							System.out.println(list_book.size());
					
				}
		
		}
	
	
		/**
		 * Same dialog setup as ExpertUtil.load: the spinner is cancelable and indeterminate, and a
		 * failure in show() is swallowed after a console message.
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
