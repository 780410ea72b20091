/*
 * Shows the community forum overview with five sections, each having a post count, a reply count,
 * the newest article title and a tap target. After the views and listeners are set up, a task
 * posted to the main thread fetches the section list through HttpHelper.getWAPList. It fills a row
 * only when the entry at that row's position carries the expected section name. Tapping a section
 * starts AreaListAdapter with that section's title and a number from 1 to 5, in the same order as
 * the rows. Tapping the header opens LoginActivity.
 */
package com.Team.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.Team.R;
import com.Team.http.HttpHelper;

import java.util.List;
import java.util.Map;

public class AreaContact extends CBaseActivity implements View.OnClickListener {
	/**
	 * Tap targets for the five sections; the clicked view's id picks the title and number that
	 * onClick sends.
	 */
	private TextView sqlt_text, sqlt_text_6, sqlt_text_8, sqlt_text_9, sqlt_text_0;
	/**
	 * Three labels per section are filled by the delayed fetch: posts, replies and the newest
	 * article. head_nav_text is the header that opens login.
	 */
	private TextView head_nav_text, last_look, last_look_2, last_look_31,
			last_look_3, last_look_41, last_look_4, last_look_6, last_look_51,
			last_look_5, last_look_1, sqlt_text_1, sqlt_text_2, sqlt_text_3,
			sqlt_text_4, sqlt_text_5;
	/**
	 * Bound to the main looper, so the delayed task below can call setText directly.
	 */
	private Handler handler;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shequluntan);
		mActivityTitle = "社区论坛";

		handler = new Handler(getMainLooper());

		sqlt_text = (TextView) findViewById(R.id.sqlt_text);
		sqlt_text_8 = (TextView) findViewById(R.id.sqlt_text_8);
		sqlt_text_6 = (TextView) findViewById(R.id.sqlt_text_6);
		sqlt_text_9 = (TextView) findViewById(R.id.sqlt_text_9);
		sqlt_text_0 = (TextView) findViewById(R.id.sqlt_text_0);

		head_nav_text = (TextView) findViewById(R.id.head_nav_text);

		last_look = (TextView) findViewById(R.id.last_look);
		last_look_2 = (TextView) findViewById(R.id.last_look_2);
		last_look_31 = (TextView) findViewById(R.id.last_look_31);
		last_look_41 = (TextView) findViewById(R.id.last_look_41);
		last_look_3 = (TextView) findViewById(R.id.last_look_3);
		last_look_4 = (TextView) findViewById(R.id.last_look_4);
		last_look_5 = (TextView) findViewById(R.id.last_look_5);
		last_look_51 = (TextView) findViewById(R.id.last_look_51);
		last_look_6 = (TextView) findViewById(R.id.last_look_6);
		last_look_1 = (TextView) findViewById(R.id.last_look_1);

		sqlt_text_1 = (TextView) findViewById(R.id.sqlt_text_1);
		sqlt_text_2 = (TextView) findViewById(R.id.sqlt_text_2);
		sqlt_text_3 = (TextView) findViewById(R.id.sqlt_text_3);
		sqlt_text_4 = (TextView) findViewById(R.id.sqlt_text_4);
		sqlt_text_5 = (TextView) findViewById(R.id.sqlt_text_5);

		sqlt_text.setOnClickListener(this);
		sqlt_text_8.setOnClickListener(this);
		sqlt_text_6.setOnClickListener(this);
		sqlt_text_9.setOnClickListener(this);
		sqlt_text_0.setOnClickListener(this);

		// 延迟加载各栏目的发帖数、回复数和最新文章
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Runs 510 ms after onCreate on the main thread. The response's "item" entry is
				// read as a list of per-section maps, each with vcName, sendcount, recallcount and
				// newestArt.
				try {
					Map<String, Object> data = HttpHelper.getWAPList("社区论坛",
							"所有");
					// Kept in the field so it outlives this call; nothing else in this class reads
					// it.
					list = (List) data.get("item");

					// Each block checks a fixed position rather than searching the list, so entry
					// 0 must be named 党员干部 or its row stays unset. For example, if entries 0 and 1
					// arrive swapped, neither of those two rows is filled.
					if (list.get(0).get("vcName").toString()
							.equals("党员干部")) {
						String sendout = list.get(0).get("sendcount").toString();
						String recallcount = list.get(0).get("recallcount")
								.toString();
						String newestArt = list.get(0).get("newestArt")
								.toString();
						// Entry 0 goes to last_look (posts), last_look_1 (replies) and sqlt_text_1
						// (newest article). The later rows use view names that are not sequential.
						last_look.setText(sendout);
						last_look_1.setText(recallcount);
						sqlt_text_1.setText(newestArt);
					}

					if (list.get(1).get("vcName").toString()
							.equals("专业合作社")) {
						System.out.println("handler============================2");
						String sendout = list.get(1).get("sendcount").toString();
						String recallcount = list.get(1).get("recallcount")
								.toString();
						String newestArt = list.get(1).get("newestArt")
								.toString();
						// Row 2 uses last_look_2, last_look_3 and sqlt_text_2.
						last_look_2.setText(sendout);
						last_look_3.setText(recallcount);
						sqlt_text_2.setText(newestArt);
					}

					if (list.get(2).get("vcName").toString()
							.equals("农技协会")) {
						System.out.println("handler============================3");
						String sendout = list.get(2).get("sendcount").toString();
						String recallcount = list.get(2).get("recallcount")
								.toString();
						String newestArt = list.get(2).get("newestArt")
								.toString();
						// Row 3 pairs last_look_31 with last_look_4.
						last_look_31.setText(sendout);
						last_look_4.setText(recallcount);
						sqlt_text_3.setText(newestArt);

					}

					if (list.get(3).get("vcName").toString()
							.equals("专家")) {
						System.out.println("handler============================4");
						String sendout = list.get(3).get("sendcount").toString();
						String recallcount = list.get(3).get("recallcount")
								.toString();
						String newestArt = list.get(3).get("newestArt")
								.toString();
						// Row 4 pairs last_look_41 with last_look_5.
						last_look_41.setText(sendout);
						last_look_5.setText(recallcount);
						sqlt_text_4.setText(newestArt);
					}

					if (list.get(4).get("vcName").toString()
							.equals("一般用户")) {
						String sendout = list.get(4).get("sendcount").toString();
						String recallcount = list.get(4).get("recallcount")
								.toString();
						String newestArt = list.get(4).get("newestArt")
								.toString();
						// Row 5 pairs last_look_51 with last_look_6.
						last_look_51.setText(sendout);
						last_look_6.setText(recallcount);
						sqlt_text_5.setText(newestArt);
					}
				} catch (Exception e) {
					// Any failure ends up here, such as a list shorter than five entries, a
					// missing key or a null value reaching toString. Rows already filled keep
					// their text, the rest stay as laid out, and nothing is retried.
					System.out.println("k_1");
				}
			}
		}, 510);

		head_nav_text.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Opens LoginActivity without finishing this screen.
				Intent intent = new Intent(AreaContact.this, LoginActivity.class);
				startActivity(intent);
			}
		});
	};

	/**
	 * Section list from the last fetch; null until the delayed task has run.
	 */
	List<Map<String, Object>> list;

	@Override
	public void onClick(View v) {
		// Each case sends the section title and its 1-based number under the key "statue". The
		// numbering matches the row order of the fetch; for example, sqlt_text_6 is section 3.
		switch (v.getId()) {
		case R.id.sqlt_text:
			Intent intent = new Intent(this, AreaListAdapter.class);
			Bundle bun = new Bundle();
			bun.putString("title", "党员干部");
			bun.putInt("statue", 1);
			intent.putExtras(bun);
			startActivity(intent);
			break;
		case R.id.sqlt_text_8:
			Intent intent1 = new Intent(this, AreaListAdapter.class);
			Bundle bun1 = new Bundle();
			bun1.putString("title", "专业合作社");
			bun1.putInt("statue", 2);
			intent1.putExtras(bun1);
			startActivity(intent1);
			break;
		case R.id.sqlt_text_6:
			Intent intent2 = new Intent(this, AreaListAdapter.class);
			Bundle bun2 = new Bundle();
			bun2.putString("title", "农技协会");
			bun2.putInt("statue", 3);
			intent2.putExtras(bun2);
			startActivity(intent2);
			break;
		case R.id.sqlt_text_9:
			Intent intent3 = new Intent(this, AreaListAdapter.class);
			Bundle bun3 = new Bundle();
			bun3.putString("title", "专家");
			bun3.putInt("statue", 4);
			intent3.putExtras(bun3);
			startActivity(intent3);
			break;
		case R.id.sqlt_text_0:
			Intent intent4 = new Intent(this, AreaListAdapter.class);
			Bundle bun4 = new Bundle();
			bun4.putString("title", "一般用户");
			bun4.putInt("statue", 5);
			intent4.putExtras(bun4);
			startActivity(intent4);
			break;
		default:
			break;
		}

	}
}
