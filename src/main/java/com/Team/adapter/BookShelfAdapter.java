/*
 * Drives a bookshelf whose rows hold three book slots, with the rows laid out by
 * ECFSimpleMultiColumnAdapter. For each slot, addListener gets the row view, that slot's data map
 * and a group index from 0 to 2. It wires the parent layout of the matching cover view. A tap logs
 * the book and opens ReadBookActivity with the book's file path. A long press asks for
 * confirmation, then deletes the cover and book files and the database row, and calls loadData.
 * loadData rebuilds the shared list from DataBaseHelper, pads it with empty slots, and asks the
 * view to refresh.
 */
package com.Team.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.Team.R;
import com.Team.activity.ReadBookActivity;
import com.Team.dao.DataBaseHelper;
import com.Team.thread.LogHelper;
import com.calbedor.tools.FileUtility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BookShelfAdapter extends ECFSimpleMultiColumnAdapter {
	/**
	 * Holds the same list given to the constructor; loadData refills this object in place instead
	 * of replacing it.
	 */
	List<Map<String, Object>> mList = null;

	/**
	 * Created once in the constructor and used by loadData and by the group 0 delete; groups 1 and
	 * 2 build their own helper.
	 */
	DataBaseHelper db;

	public BookShelfAdapter(Context context, List<Map<String, Object>> data,
			int layoutID, String[] flag, int[] ItemIDs, String CachePath,
			int colcount, int ctrlcount) {
		super(context, data, layoutID, flag, ItemIDs, CachePath, colcount,
				ctrlcount);

		db = new DataBaseHelper(context);

		mList = data;
	}

	@Override
	public void addListener(View convertView, Object data, int group) {
		super.addListener(convertView, data, group);

		System.out.println("data--------->" + data);

		// All five keys must be present, or toString throws; the padding entries from loadData
		// fill each key with "" and "_Id" with "-1", so they pass.
		final String smalllogo = ((Map) data).get("smalllogo")
				.toString();
		final String bookurl = ((Map) data).get("bookurl").toString();
		final String name = ((Map) data).get("name").toString();
		final String guid = ((Map) data).get("guid").toString();
		// "_Id" is kept as a string in the map and parsed here, so a padding slot yields -1.
		final int id = Integer.parseInt(((Map) data).get("_Id")
				.toString());
		LinearLayout layout = null;
		// The group picks which of the three covers in the row is wired; any other value attaches
		// no listeners.
		switch (group) {
		case 0:
			layout = (LinearLayout) convertView.findViewById(
					R.id.bookshelf_cover1_image).getParent();
			// The slot's map is stored as the layout's tag alongside the listeners.
			layout.setTag(data);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty bookurl marks a padding slot, so a tap on an empty slot does
					// nothing; otherwise the read is logged before the reader opens.
					if (bookurl.length() > 0) {
						Log(name, guid);
						openBook(bookurl);
					}
				}
			});

			// Returning true consumes the long press, so the tap listener is not also triggered.
			layout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					new AlertDialog.Builder(mContext).setTitle("警告")
							.setMessage("确认删除书籍《" + name + "》？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// The cover file is deleted first. Only the result of deleting
									// the book file decides whether the database row is removed.
									FileUtility.deleteFile(smalllogo);
									boolean d_result = FileUtility
											.deleteFile(bookurl);

									if (d_result) {
										
										System.out.println("_id----->"+id+"name-->"+name);
										int result = db.deleteBookInfo(id);
										System.out.println("result--->"+result);
										// Any non-negative result counts as success; only then is
										// the toast shown and the shelf reloaded.
										if (result >= 0) {
											Toast.makeText(mContext, "书籍删除成功！",
													Toast.LENGTH_SHORT).show();
											// Reloading rebuilds every slot, so the deleted book's
											// place is taken by the next book or by padding.
											loadData();
										}
									} else {
										Toast.makeText(mContext,
												"删除本地资源失败！", Toast.LENGTH_SHORT)
												.show();
									}

								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
								}
							}).show();

					return true;
				}
			});

			break;
		case 1:
			layout = (LinearLayout) convertView.findViewById(
					R.id.bookshelf_cover2_image).getParent();
			layout.setTag(data);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bookurl.length() > 0) {
						Log(name, guid);
						openBook(bookurl);
					}
				}
			});

			layout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					new AlertDialog.Builder(mContext).setTitle("警告")
							.setMessage("确认删除书籍《" + name + "》？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Same flow as group 0, but the book file is deleted before
									// the cover.
									boolean d_result = FileUtility
											.deleteFile(bookurl);
									FileUtility.deleteFile(smalllogo);

									if (d_result) {
										// A fresh helper is built here instead of using the db
										// field.
										DataBaseHelper db = new DataBaseHelper(
												mContext);
										System.out.println("_id----->"+id+"name-->"+name);
										int result = db.deleteBookInfo(id);
										System.out.println("result--->"+result);
										if (result >= 0) {
											Toast.makeText(mContext, "书籍删除成功！",
													Toast.LENGTH_SHORT).show();
											loadData();
										}
									} else {
										Toast.makeText(mContext,
												"删除本地资源失败！", Toast.LENGTH_SHORT)
												.show();
									}

								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
								}
							}).show();

					return true;
				}
			});
			break;
		case 2:
			layout = (LinearLayout) convertView.findViewById(
					R.id.bookshelf_cover3_image).getParent();
			layout.setTag(data);
			layout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (bookurl.length() > 0) {
						Log(name, guid);
						openBook(bookurl);
					}
				}
			});

			layout.setOnLongClickListener(new View.OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {

					new AlertDialog.Builder(mContext).setTitle("警告")
							.setMessage("确认删除书籍《" + name + "》？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									// Same order as group 1: book file first, then the cover.
									boolean d_result = FileUtility
											.deleteFile(bookurl);
									FileUtility.deleteFile(smalllogo);

									if (d_result) {
										DataBaseHelper db = new DataBaseHelper(
												mContext);
										System.out.println("_id----->"+id+"name-->"+name);
										int result = db.deleteBookInfo(id);
										System.out.println("result--->"+result);
										if (result >= 0) {
											Toast.makeText(mContext, "书籍删除成功！",
													Toast.LENGTH_SHORT).show();
											loadData();
										}
									} else {
										Toast.makeText(mContext,
												"删除本地资源失败！", Toast.LENGTH_SHORT)
												.show();
									}

								}
							}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

									dialog.dismiss();
								}
							}).show();

					return true;
				}
			});

			break;
		}

	}

	/**
	 * 记录日志
	 * 
	 * @param name
	 * @param guid
	 */
	private void Log(String name, String guid) {
		// The reading log entry gets the book name and guid, with an empty third argument.
		LogHelper.addLog(name, guid, "");
	}

	/**
	 * 打开书籍
	 * 
	 * @param book
	 */
	private void openBook(String book) {
		// The reader receives the local file path under the "bookfilename" key.
		Intent intent = new Intent(mContext, ReadBookActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("bookfilename", book);
		intent.putExtras(bundle);
		mContext.startActivity(intent);
	}

	/**
	 * 重新读取书架数据，并用空位补足
	 */
	public void loadData() {
		System.out.println("进来了loaddata");
		// Padding entries are appended to this list, so the list returned by getBookList must be
		// mutable.
		List<Map<String, Object>> tmpList = db.getBookList();
		
		System.out.println("tmpList--->"+tmpList);

		// Cleared first so that, after addAll below, the shared list holds only the freshly read
		// books and their padding.
		mList.clear();
		
		
		System.out.println("tmpList====>"+tmpList.size());
	    // Placeholders fill the last row up to a multiple of 3.
	    int externCount = (3 - tmpList.size() % 3) % 3;
	    
	    System.out.println("externCount=========="+externCount);
		// Example: 7 books gives 7 % 3 = 1, so externCount = (3 - 1) % 3 = 2 and the list grows to
		// 9. With 6 books, (3 - 0) % 3 = 0, so no entries are added.
		for (int i = 0; i < externCount; i++) {
			System.out.println("进入循环");
			Map<String, Object> data = new HashMap<String, Object>();
			data.put("smalllogo", "");
			data.put("bookurl", "");
			data.put("name", "");
			data.put("guid", "");
			data.put("_Id", "-1");
			tmpList.add(data);
		}

		// The shelf is filled to at least 12 slots, which is four rows of three. For example, 9
		// entries get 3 more. Since the size is already a multiple of 3, the total stays one.
		// Lists of 12 or more are left as they are.
		if (tmpList.size() < 12) {
			System.out.println("tmpList 我已进入");
			int len = 12 - tmpList.size();
			for (int i = 0; i < len; i++) {
				Map<String, Object> data = new HashMap<String, Object>();
				data.put("smalllogo", "");
				data.put("bookurl", "");
				data.put("name", "");
				data.put("guid", "");
				data.put("_Id", "-1");
				tmpList.add(data);
			}
		}
		
		// The padded list is copied into the shared list only after all padding is in place.
		mList.addAll(tmpList);
		
		

		// Both calls come after mList holds its final padded entries.
		computerRows();
		notifyDataSetChanged();

	}

}
