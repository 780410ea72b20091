package com.Team.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.Team.R;
import com.Team.activity.BetweenContactArea;
import com.Team.activity.GroupbbsinfoEditActivity;
import com.Team.entity.Group;

import java.util.ArrayList;

/**
 * One row per Group: the city as text, and the name and email on two buttons that both open
 * GroupbbsinfoEditActivity.
 */
public class GardendAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	ArrayList<Group> list;
	private BetweenContactArea contactArea;

	public GardendAdapter(BetweenContactArea contactArea, ArrayList<Group> list) {
		this.contactArea = contactArea;
		this.list = list;
		inflater = (LayoutInflater) contactArea
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gardent_item, null);
			holder = new ViewHolder();
			holder.bt1 = (TextView) convertView.findViewById(R.id.textView1);
			// bt6 is the view textView2 and bt2 is textView3; addListener looks them up by these
			// same ids.
			holder.bt6 = (Button) convertView.findViewById(R.id.textView2);
			holder.bt2 = (Button) convertView.findViewById(R.id.textView3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.bt1.setText(list.get(position).getCity());

		holder.bt6.setText(list.get(position).getName());
		holder.bt2.setText(list.get(position).getEmail());
		// Listeners are reattached on every bind so that a recycled row captures the current
		// position.
		addListener(convertView, position);
		return convertView;
	}

	public void addListener(View convertView, final int position) {
		convertView.findViewById(R.id.textView2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent i3 = new Intent(contactArea,
								GroupbbsinfoEditActivity.class);

						// "des" is the city followed by the name; the second button also appends
						// the email. Both buttons send getDuty() as "group".
						i3.putExtra(
								"des",
								list.get(position).getCity()
										+ list.get(position).getName());
						i3.putExtra("group", list.get(position).getDuty());
						contactArea.startActivity(i3);

					}
				});
		convertView.findViewById(R.id.textView3).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent i3 = new Intent(contactArea,
								GroupbbsinfoEditActivity.class);

						i3.putExtra(
								"des",
								list.get(position).getCity()
										+ list.get(position).getName()
										+ list.get(position).getEmail());
						i3.putExtra("group", list.get(position).getDuty());
						contactArea.startActivity(i3);
					}
				});
	}

	class ViewHolder {
		TextView bt1;
		Button bt6;
		Button bt2;
	}
}
