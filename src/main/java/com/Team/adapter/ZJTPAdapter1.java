/*
 * A second candidate list for OnLine_VotingActivity, showing a title, an HTML description, a rules
 * link and a checkbox per row. It holds no selection state of its own: it reads and writes
 * ZJTPAdapter.selectMap and ZJTPAdapter.typeid. Selections made here therefore count toward the
 * same vote limit and show on ZJTPAdapter rows at the same positions. getView binds the row and
 * sets the checkbox from the shared map, then addListener installs the click handlers for the
 * current position.
 */
package com.Team.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.R;
import com.Team.activity.OnLine_VotingActivity;
import com.Team.activity.OnLine_VotingInfo;
import com.Team.entity.BestExpert;

import java.util.ArrayList;
import java.util.List;

public class ZJTPAdapter1 extends BaseAdapter {
	/**
	 * A separate static list from ZJTPAdapter.list1, replaced by an empty list by every new
	 * instance of this adapter.
	 */
	public static ArrayList<BestExpert> list1;
	private OnLine_VotingActivity mContext;
	private ArrayList<BestExpert> list;
	private LayoutInflater inflater;
	private int count =0;
	private  List<String> urls;
	public static  String articreid = null;
	private int num;
	public ZJTPAdapter1(OnLine_VotingActivity mContext,ArrayList<BestExpert> list) {
		this.mContext = mContext;
		this.list = list;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		list1=new ArrayList<BestExpert>();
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
			convertView = inflater.inflate(R.layout.toupiao_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.introduction);
			holder.info = (TextView) convertView.findViewById(R.id.introduction_info);
			holder.check_info = (TextView) convertView.findViewById(R.id.check_guize);
			holder.radioButton=(CheckBox) convertView.findViewById(R.id.toupiao);
			holder.radioButton.setTag(new Integer(position));
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.info.setText(Html.fromHtml(list.get(position).getTxtContent()));
		holder.name.setText(list.get(position).getVcTitle());
		// Writes the other adapter's static field, so whichever adapter bound a row last decides
		// the value of typeid.
		ZJTPAdapter.typeid = list.get(position).getTypeid();
		// Because the shared map is keyed by position alone, a choice made in ZJTPAdapter at
		// position 0 also ticks row 0 here.
		if (ZJTPAdapter.selectMap.get(position) != null) {
			holder.radioButton.setChecked(true);
		} else {
			holder.radioButton.setChecked(false);
		}



		// Listeners are re-attached on every bind so that they capture the position the row now
		// shows.
		addListener(convertView, position);
		return convertView;
	}

	public void addListener(View convertView, final int position) {
		convertView.findViewById(R.id.check_guize).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								OnLine_VotingInfo.class);
				
						// Unlike ZJTPAdapter, this also sends "flag" 3 and passes info as plain
						// text, converted from HTML through Html.fromHtml(...).toString().
						intent.putExtra("title", "详细信息");
						intent.putExtra("flag",3);
						intent.putExtra("bg", list.get(position).getBgcolor());
						intent.putExtra("info", Html.fromHtml(list.get(position).getTxtContent()).toString());
						mContext.startActivity(intent);
					}
				});

		// The empty listener makes the title clickable, so taps on it are consumed and do nothing.
		convertView.findViewById(R.id.introduction).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
					}
				});
		
		convertView.findViewById(R.id.toupiao).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						
						// Uses the same toggle rule as ZJTPAdapter, applied to the shared map and
						// to this row's votelimit, which must parse as an integer.
						if(ZJTPAdapter.selectMap.get(position)!=null){
						ZJTPAdapter.selectMap.remove(position);
			
						
						}else{
							if (ZJTPAdapter.selectMap.size()<Integer.parseInt(list.get(position).getVotelimit())) {
								
								ZJTPAdapter.selectMap.put(position,
										list.get(position));
								
							}else{
								
								// The refused box is unticked, so the boxes show selectMap.
								((CheckBox) v).setChecked(false);
								Toast.makeText(mContext, "一次最多只能投"+Integer.parseInt(list.get(position).getVotelimit())+"张选票,请重新选择", Toast.LENGTH_SHORT).show();
							}
						
						}
					}
				});
	}

	/**
	 * check_info is stored here, but addListener looks the view up again by id.
	 */
	class ViewHolder {

		TextView name;
		TextView info;
		TextView check_info;
		CheckBox radioButton;
		
	}
}
