/*
 * Checks a server for a newer app version on a background thread and shows the outcome on the
 * thread that constructed it. run builds a query from CommonHelper's mid, the version code and the
 * package name, fetches XML, parses it with UpdateSAXHandler, and posts one of four message codes
 * to handler. handleMessage shows or dismisses the spinner and shows the failure toast or the
 * no-update alert only when updateNotify is set. It offers the download through ProgressBarDialog.
 * stopping clears mRunning, which suppresses later dialogs and the request, and it stops any
 * running download.
 */
package com.calbedor.tools.android;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.widget.Toast;

import com.calbedor.tools.HttpUtility;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class CheckUpdateThread extends Thread {
	ProgressDialog dialog;
	/**
	 * Message codes sent from run to handler, one per case in handleMessage.
	 */
	final int SHOW_LoadingDialog = 0;
	final int CLOSE_LoadingDialog = 1;
	final int NotUpdating = 2;
	final int UpdatingNotify = 3;
	Handler mHandler;
	Context mContext;
	/**
	 * Cleared by stopping. run checks it once before the request, and showDialog and the upgrade
	 * prompt check it before showing.
	 */
	private boolean mRunning = true;
	private String mHost = null;
	private String mPageName = null;
	private String mSavePath = null;
	private CheckUpdateListener mCheckUpdateListener = null;
	
	/**
	 * When false the check is silent: no spinner, no failure toast and no latest-version alert,
	 * but an available update is still offered.
	 */
	boolean updateNotify = false;
	
	public CheckUpdateThread(Context context,String host,String pageName,String savePath) {
		mContext = context;
		mHost = host;
		mPageName = pageName;
		mSavePath = savePath;
		progressBarDialog = new ProgressBarDialog(mContext);
	}
	public void setCheckUpdateListener(CheckUpdateListener listener){
		mCheckUpdateListener = listener;
	}
	public void setUpdateNotify(boolean updateNotify){
		this.updateNotify = updateNotify;
	}
	/**
	 * Field initializers run before the constructor body, so this null is replaced by the instance
	 * the constructor creates.
	 */
	ProgressBarDialog progressBarDialog = null;
	public void stopping() {
		mRunning = false;
		if (progressBarDialog != null) {
			progressBarDialog.stop();
		}
	}

	/**
	 * Built during construction, so it is bound to the constructing thread's looper, not to the
	 * thread run executes on. All dialog work happens there.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SHOW_LoadingDialog:
				if (updateNotify) {
					showDialog();
				}
				break;
			case CLOSE_LoadingDialog:
				if (updateNotify) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					Toast.makeText(mContext, "检查更新失败", Toast.LENGTH_SHORT).show();
				}
				break;
			case NotUpdating:
				if (updateNotify) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				if (updateNotify) {
					AlertDialog ad = new AlertDialog.Builder(mContext).setTitle("提示").setMessage("当前已是最新版本！").setPositiveButton("关闭", null)
							.create();
					ad.show();
				}
				break;
			case UpdatingNotify:
				if (updateNotify) {
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
				}
				// The bundle carries the description, rendered as HTML, and the download URL,
				// which is given to initDown along with mSavePath.
				final Bundle bundle = (Bundle) msg.obj;
				AlertDialog ad = new AlertDialog.Builder(mContext).setTitle("升级提示").setMessage(Html.fromHtml(bundle.getString("description")))
						.setPositiveButton("下载安装包", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								progressBarDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
								progressBarDialog.setMessage("升级包下载中...");
								progressBarDialog.setCancelable(true);
								progressBarDialog.initDown(bundle.getString("downloadurl"), mSavePath);
								progressBarDialog.Start();
								progressBarDialog.show();
								// The dialog is cancelable, so cancelling also dismisses it and
								// stops the download.
								progressBarDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
									@Override
									public void onDismiss(DialogInterface dialog) {
										progressBarDialog.stop();
									}
								});
							}
						}).setNegativeButton("关闭", null).create();
				// After stopping the prompt is skipped, although the spinner was already dismissed
				// above.
				if (mRunning) {
					ad.show();
				}
				break;
			}
		}
	};

	private void showDialog() {
		if (mRunning) {
			dialog = new ProgressDialog(mContext);
			dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			dialog.setTitle("提示");
			dialog.setMessage("正在获取数据...");
			dialog.setIndeterminate(false);
			dialog.setCancelable(true);
			dialog.show();
		}
	}

	@Override
	public void run() {
		try{
			String sign = CommonHelper.getMid(mContext);
			PackageInfo packageInfo = CommonHelper.getPackageInfo(mContext);
			// E.g. mid "abc", versionCode 12 and package "p.q" give "?sign=abc&ver=12&pn=p.q". The
			// values are not URL-encoded.
			String params = "?sign=" + sign + "&ver=" + packageInfo.versionCode + "&pn=" + packageInfo.packageName;
			String full_url = CommonHelper.getFullUrl(mContext,mHost, mPageName, params);
			if(mRunning) {
				handler.sendEmptyMessage(SHOW_LoadingDialog);
				InputStream inputStream = HttpUtility.httpGetInputStream(full_url);
				SAXParserFactory factory = SAXParserFactory.newInstance();
				UpdateSAXHandler updatesaxhandler = new UpdateSAXHandler();
				SAXParser saxparser = factory.newSAXParser();
				XMLReader xmlReader = saxparser.getXMLReader();
				// the update document comes from the network, so external entities are not resolved
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xmlReader.setContentHandler(updatesaxhandler);
				xmlReader.parse(new InputSource(inputStream));
				String mark = updatesaxhandler.getMark();
				// The mark reaches the listener only when it is longer than 10 characters. It is
				// reported before the update decision, so it is sent even when no update follows.
				if(mark != null && mark.length() > 10 && mCheckUpdateListener != null){
					mCheckUpdateListener.onData(mark);
				}
				String description = updatesaxhandler.getDescription();
				// A missing description or the literal "-1" means no update.
				if (description == null || description.equals("-1")) {
					handler.sendEmptyMessage(NotUpdating);
				} else {
					String downloadurl = updatesaxhandler.getDownloadurl();
					if ((downloadurl != null) && downloadurl.startsWith("http://")) {
						Bundle mBundle = new Bundle();
						mBundle.putString("description", description);
						mBundle.putString("downloadurl", downloadurl);
						Message msg = handler.obtainMessage(UpdatingNotify, mBundle);
						handler.sendMessage(msg); 
					} else {
						handler.sendEmptyMessage(NotUpdating);
					}
				}
			}
		}catch(Exception e){
			// Any failure in the request or parsing ends in CLOSE_LoadingDialog, which shows a
			// toast only when updateNotify is set.
			e.printStackTrace();
			handler.sendEmptyMessage(CLOSE_LoadingDialog);
		}
	}

	/**
	 * Collects the text of the description, downloadurl and md5 elements. When an element repeats,
	 * the last occurrence wins.
	 */
	class UpdateSAXHandler extends DefaultHandler {
		String currentTag = null;
		StringBuilder sb = new StringBuilder();

		String description = null;
		String downloadurl = null;
		String mMark = null;

		public UpdateSAXHandler() {
			super();
		}

		public String getDescription() {
			return description;
		}

		public String getDownloadurl() {
			return downloadurl;
		}
		
		public String getMark() {
			return mMark;
		}

		@Override
		public void characters(char[] ch, int start, int length) throws SAXException {
			super.characters(ch, start, length);
			// Text may arrive in several chunks, so it accumulates until the element ends.
			sb.append(ch, start, length);
		}

		@Override
		public void endElement(String uri, String localName, String qName) throws SAXException {
			super.endElement(uri, localName, qName);
			// Whitespace between elements also collects in sb, but trim removes it. E.g. "\n  "
			// then "1.2" inside description yields "1.2". After an inner element ends, currentTag
			// is null, so the enclosing closing tag assigns nothing.
			if ((currentTag != null) && (localName != null)) {
				String content = sb.toString().trim();
				if (currentTag.equals("description")) {
					description = content;
				} else if (currentTag.equals("downloadurl")) {
					downloadurl = content;
				}else if (currentTag.equals("md5")) {
					mMark = content;
				}
				sb.setLength(0);
				currentTag = null;
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
			super.startElement(uri, localName, qName, attributes);
			// The match uses qName, so a namespace prefix would make a tag fail to match.
			currentTag = qName;
		}
	}
	
	/**
	 * Receives the trimmed md5 element text once parsing finishes.
	 */
	public interface CheckUpdateListener{
		public void onData(String mark);
	}
}
