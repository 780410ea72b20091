/*
 * Opens the online voting page in the inherited web view, passing the screen width and device IMEI
 * from LoginActivity as query parameters, and sets the title and background.
 */
package com.Team.activity;

import android.os.Bundle;

import com.Team.R;
import com.Team.utils.HttpAddress;

/**
 *专注进行在线投票的类
 */
public class OnLinePostCard extends WebView_Base_Activity {
    HttpAddress ha;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ha = new HttpAddress();
        String myurl = "http://vote.example:8019/ZXTP/zaixiantoupiao.aspx?w=" + LoginActivity.WIDTH
                + "&t=android&imei=" + LoginActivity.IMEI;
        mLayout.setBackgroundResource(R.color.background_wap);
        mActivityTitle = "在线投票";
        webView.loadUrl(myurl);// 加载url地址
    }
}
