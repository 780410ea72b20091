/*
 * Shows one group contact: it reads the "phone" and "psort" strings from the launching intent and
 * appends them to two text views in a full-screen layout, after the base class setup in onCreate.
 */
package com.Team.activity;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.Team.R;

public class GroupContactActivity extends CBaseActivity {
	private TextView mtv_phone=null;
	private TextView mtv_psort=null;
	private String phone=null;
	private String psort =null;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.cantact);
		mActivityTitle = "群组互动";
		init();
	}
	public void init() {
		
		phone = getIntent().getStringExtra("phone");
		psort = getIntent().getStringExtra("psort");
		System.out.println("电话是："+phone+"职务是"+psort);
		mtv_phone = (TextView) findViewById(R.id.tv_name);
		mtv_psort = (TextView) findViewById(R.id.jianjie);
		// append, not setText, keeps any label text the layout already holds in front of each
		// value.
		mtv_phone.append(phone);
		mtv_psort.append(psort);
	}
}
