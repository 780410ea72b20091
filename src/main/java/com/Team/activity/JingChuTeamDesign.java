package com.Team.activity;

import android.os.Bundle;

import com.Team.utils.HttpAddress;

/**
 * All behaviour comes from WebView_Base_Activity; JDialogActivity opens this screen.
 */
public class JingChuTeamDesign extends WebView_Base_Activity {
	HttpAddress httpAddress;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

}
