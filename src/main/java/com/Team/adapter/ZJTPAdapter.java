/*
 * Lists BestExpert voting candidates inside OnLine_VotingActivity, each row with an image, a
 * title, an HTML description, a details link and a checkbox. Choices are held in the static
 * selectMap, keyed by list position, which ZJTPAdapter1 also reads and writes, so both adapters
 * share one selection. The static typeid is likewise overwritten with the type id of each row
 * bound. getView fills a row and sets its checkbox from selectMap. addListener wires the clicks:
 * the details link opens OnLine_VotingInfo, and the checkbox toggles the entry in selectMap up to
 * the candidate's vote limit.
 */
package com.Team.adapter;

import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.R;
import com.Team.activity.OnLine_VotingActivity;
import com.Team.activity.OnLine_VotingInfo;
import com.Team.entity.BestExpert;
import com.Team.utils.MyImageDownloader;
import com.calbedor.tools.android.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZJTPAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private OnLine_VotingActivity mContext;
	private ArrayList<BestExpert> list;
	/**
	 * Static, and replaced by an empty list by every new instance of this adapter.
	 */
	public static ArrayList<BestExpert> list1;
	private int count = 0;
	private List<String> urls;
	public static String articreid = null;
	public static String typeid = null;
	/**
	 * Keyed by row position rather than by candidate, so a selection matches a row only while the
	 * list order is unchanged. Being static, it outlives any adapter, and the constructor does not
	 * clear it.
	 */
	public static Map<Integer, BestExpert> selectMap = new HashMap<Integer, BestExpert>();
	private MyImageDownloader imageDownloader = null;
	private int num;

	public ZJTPAdapter(OnLine_VotingActivity mContext, ArrayList<BestExpert> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = LayoutInflater.from(mContext);
		list1 = new ArrayList<BestExpert>();
		imageDownloader = new MyImageDownloader();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView == null) {
			convertView = inflater.inflate(R.layout.yxzhj_item, null);
			holder = new ViewHolder();
			holder.imageView = (ImageView) convertView
					.findViewById(R.id.best_image);
			holder.name = (TextView) convertView.findViewById(R.id.best_name);
			holder.info = (TextView) convertView.findViewById(R.id.best_info);
			holder.jianjie = (TextView) convertView.findViewById(R.id.jianjie);
			holder.check_info = (TextView) convertView
					.findViewById(R.id.check_info);
			holder.radioButton = (CheckBox) convertView
					.findViewById(R.id.radio);
			holder.radioButton.setTag(new Integer(position));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// votetype must parse as an integer, or parseInt throws NumberFormatException. 1 selects
		// the name and deeds-summary labels and 2 selects the product labels. Any other value
		// leaves name and jianjie untouched.
		num = Integer.parseInt(list.get(position).getVotetype());
		if (num == 1) {
			// A placeholder background is chosen by type, and the downloaded image is then drawn
			// on top of it.
			holder.imageView.setBackgroundResource(R.drawable.unline);
		} else {
			holder.imageView.setBackgroundResource(R.drawable.wutu);
		}

		imageDownloader.download(list.get(position).getImgUrl(),
				holder.imageView);
		MyLog.d("zxtp", "图片的" + list.get(position).getImgUrl());
		// Overwritten for each row bound, so after a layout pass it holds the type id of the last
		// row bound.
		typeid = list.get(position).getTypeid();
		MyLog.d("vot", "投票类型是" + typeid);
		if (num == 1) {
			holder.name.setText("姓名：" + list.get(position).getVcTitle());
			holder.jianjie.setText("事迹简介");
		} else if (num == 2) {
			holder.name.setText("产品名：" + list.get(position).getVcTitle());
			holder.jianjie.setText("产品简介");
		}

		if (mContext.list != null) {
			
			holder.radioButton.setChecked(list.contains(new Integer(position)));
		} else {
			holder.radioButton.setChecked(false);
		}
		holder.info.setText(Html.fromHtml(list.get(position).getTxtContent()));

		// This check runs last, so selectMap alone decides the final checkbox state.
		if (selectMap.get(position) != null) {
			holder.radioButton.setChecked(true);
		} else {
			holder.radioButton.setChecked(false);
		}

		addListener(convertView, position);
		return convertView;
	}

	public void addListener(View convertView, final int position) {
		convertView.findViewById(R.id.check_info).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								OnLine_VotingInfo.class);

						// The type is re-parsed at click time instead of reading the field num,
						// which holds the type of the last row bound.
						int num = Integer.parseInt(list.get(position)
								.getVotetype());
						if (num == 1) {
							intent.putExtra("title", "事迹简介");
						} else if (num == 2) {
							intent.putExtra("title", "产品简介");
						}
						intent.putExtra("bg", list.get(position).getBgcolor());
						intent.putExtra("info", list.get(position)
								.getTxtContent());
						mContext.startActivity(intent);
					}
				});

		convertView.findViewById(R.id.radio).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The CheckBox has already toggled itself before onClick runs. Removing a
						// selected position therefore leaves the box unticked, and adding leaves
						// it ticked.
						if (selectMap.get(position) != null) {
							System.out.println("移除的专家是"
									+ list.get(position).getTxtContent());
							selectMap.remove(position);
						} else {
							// The limit comes from the clicked candidate, and the map size
							// includes choices made through ZJTPAdapter1. For example, with
							// votelimit "3" and three entries already held, a fourth is refused.
							if (selectMap.size() < Integer.parseInt(list.get(
									position).getVotelimit())) {

								selectMap.put(position, list.get(position));
								System.out.println("添加的专家是"
										+ list.get(position).getTxtContent());

							} else {

								// The refused box is unticked, so the boxes show selectMap.
								((CheckBox) v).setChecked(false);
								Toast.makeText(
										mContext,
										"一次最多只能投"
												+ Integer.parseInt(list.get(
														position).getVotelimit())
												+ "张选票,请重新选择", Toast.LENGTH_SHORT).show();
							}

						}

					}
				});
	}

	/**
	 * Caches the row's views so that findViewById runs once per inflated row.
	 */
	class ViewHolder {
		ImageView imageView;
		TextView jianjie;
		TextView name;
		TextView info;
		TextView check_info;
		CheckBox radioButton;
	}
}
