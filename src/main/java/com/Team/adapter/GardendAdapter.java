/*
 * Shows a list of Group entries, each row with a city label and two buttons showing the name and
 * the email. Tapping either button opens GroupbbsinfoEditActivity from the BetweenContactArea
 * activity, passing a "des" description string and the group's duty as "group". getView reuses
 * recycled rows through a ViewHolder kept in the view's tag and fills the three views from the
 * Group at that position. addListener then re-attaches click listeners bound to that position on
 * every bind, so a recycled row never acts for the position it showed before.
 */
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

public class GardendAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	ArrayList<Group> list;
	private BetweenContactArea contactArea;

	/**
	 * The activity serves both as the source of the inflater and as the context that starts the
	 * edit screen. The list is held by reference, so changes to it appear on the next
	 * getCount/getView after notifyDataSetChanged.
	 */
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
			holder.city = (TextView) convertView.findViewById(R.id.textView1);
			// name is the view textView2 and email is textView3; addListener looks them up by these
			// same ids.
			holder.name = (Button) convertView.findViewById(R.id.textView2);
			holder.email = (Button) convertView.findViewById(R.id.textView3);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.city.setText(list.get(position).getCity());

		holder.name.setText(list.get(position).getName());
		holder.email.setText(list.get(position).getEmail());
		// Listeners are replaced on every bind, not only at inflation, because the anonymous
		// classes capture the position.
		addListener(convertView, position);
		return convertView;
	}

	public void addListener(View convertView, final int position) {
		convertView.findViewById(R.id.textView2).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(contactArea,
								GroupbbsinfoEditActivity.class);

						// For the name button, "des" is the city followed directly by the name
						// with no separator; for example, city "A" and name "B" give "AB".
						intent.putExtra(
								"des",
								list.get(position).getCity()
										+ list.get(position).getName());
						intent.putExtra("group", list.get(position).getDuty());
						contactArea.startActivity(intent);

					}
				});
		convertView.findViewById(R.id.textView3).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(contactArea,
								GroupbbsinfoEditActivity.class);

						// The email button appends the email to the same concatenation, so the two
						// buttons differ only in this extra text. Both send the same duty.
						intent.putExtra(
								"des",
								list.get(position).getCity()
										+ list.get(position).getName()
										+ list.get(position).getEmail());
						intent.putExtra("group", list.get(position).getDuty());
						contactArea.startActivity(intent);
					}
				});
	}

	/**
	 * Caches the row's views so that findViewById runs only once per inflated row.
	 */
	class ViewHolder {
		TextView city;
		Button name;
		Button email;
	}
}
