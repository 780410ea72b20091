/*
 * Builds eight rows of "name" and "age" values and shows them in this activity's list through an
 * ECFSimpleMultiColumnAdapter. onCreate sets the layout, creates mList, fills it with addlist and
 * then hands the same list to the adapter. The key array and the view id array pair up by
 * position, so "name" goes to textView1, "age" to textView1_1, and so on across three column
 * pairs. Both arrays must keep the same length and order.
 */
package com.Team.demo;

import android.app.ListActivity;
import android.os.Bundle;

import com.Team.R;
import com.Team.adapter.ECFSimpleMultiColumnAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**This is demo of using {@link ECFSimpleMultiColumnAdapter}.
 */
public class testmulticolumn extends ListActivity{
	/**represents a custom adapter for multi column
	 */
	ECFSimpleMultiColumnAdapter multicoladapter = null;
	
	/**user data or data to set in listview.
	 * hash map with 2 key - "name" ,"age"
	 */
	List<Map<String,Object>> mList = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main3);
		
		//list object	
		 mList = new ArrayList<Map<String,Object>>();
		 
		 // Must run after mList is created on the line above, because addlist appends to that
		 // field and would throw a NullPointerException on a null list.
		 addlist();//user data
		 
		//creates the custom simple adapter
		multicoladapter = new ECFSimpleMultiColumnAdapter(this, mList, R.layout.row,new String[] { "name","age","name","age","name","age" },
            new int[] { R.id.textView1,R.id.textView1_1,R.id.textView2,R.id.textView2_1,R.id.textView3,R.id.textView3_1 },"",3,2);
		
		//set the adapter to get the multi column view
		getListView().setAdapter(multicoladapter);
		
	}
	
	//dummy method that creates user data to set in adapter
	private void addlist(){
		// A fresh HashMap is made for each row. Reusing one map would put the same object in the
		// list eight times, so every row would show the last values ("l8", "78").
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("name", "l1");
		map.put("age", "13");
		mList.add(map);
		map = new HashMap<String, Object>();
		map.put("name", "l2");
		map.put("age", "23");
		mList.add(map);
		map = new HashMap<String, Object>();
		map.put("name", "l3");
		map.put("age", "33");
		mList.add(map);
		map = new HashMap<String, Object>();
		map.put("name", "l4");
		map.put("age", "43");
		mList.add(map);
		map = new HashMap<String, Object>();
		map.put("name", "l5");
		map.put("age", "53");
		mList.add(map);
		map = new HashMap<String, Object>();
		map.put("name", "l6");
		map.put("age", "63");
		mList.add(map);
		map = new HashMap<String, Object>();
		map.put("name", "l7");
		map.put("age", "58");
		mList.add(map);
		map = new HashMap<String, Object>();
		map.put("name", "l8");
		map.put("age", "78");
		mList.add(map);
	}
	
	
	//dummy method that creates user data[hash map with key and value] 
	//and add to mList which already created
	private void addItem(String key, String value){
		// The map holds only the one given key, unlike addlist rows, which always carry both
		// "name" and "age".
		Map<String, Object> map = new HashMap<String, Object>();
		map.put(key, value);
		mList.add(map);
	}
	
}
