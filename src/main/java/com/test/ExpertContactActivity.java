/*
 * Chat screen between the user and one expert, keyed by phoneNumber. init reads the launch Intent
 * to pick an entry mode, then fills the header and the message list from either the local
 * t_chat_content table or the server. Text, picked or camera images, and press-and-hold voice
 * clips each follow the same path: they are appended to the shared list, the ListView is
 * refreshed, the row is stored through saveToLocalDB, and a background task posts or uploads it.
 * Two receivers, registered in onStart and removed in onStop, add incoming messages and update the
 * online label while the screen is visible.
 */
package com.test;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.R;
import com.Team.adapter.ChatListAdapter;
import com.Team.contant.Globals;
import com.Team.dao.ChatDBHelper;
import com.Team.entity.ChatContent;
import com.Team.utils.Util;
import com.soldelia.CheckIfOnlineTask;
import com.soldelia.LoadLatestHistoryMsgTask;
import com.soldelia.QueryExpertInfoTask;
import com.soldelia.SendChatContent2Web;
import com.soldelia.UploadFileTask;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ExpertContactActivity extends Activity {
	
	private TextView textViewName = null;
	private TextView textViewIntro =null;
	private LinearLayout layoutSendVoice = null;
	private LinearLayout footer =null;
	private ListView listView = null;
	private EditText etContent = null;
	private TextView textViewOnline = null;
	/**
	 * Backing data for whatever ChatListAdapter is attached; every path that shows a message
	 * appends a ChatContent here and then refreshes or rebuilds the adapter over this same list.
	 */
	private List<Object> list = new ArrayList<Object>();
	private ChatDBHelper helper = null;
	private SQLiteDatabase db = null;
	private Intent intent = null;
	/**
	 * Key for the whole screen: contactPhone in every insert, query and delete, RPhoneNum in
	 * posts, and the value copied to Globals.chatPerson; it stays null if init matches neither
	 * entry mode.
	 */
	private String phoneNumber = null;
	private ChatListAdapter adapter = null;
	private ImageButton btnSendVoive = null;
	private AlertDialog dialog;
	private MediaRecorder recorder = null;
	private File filePath = null;
	private File AppDir = null;
	private String recordPath = null;
	/**
	 * Sender identity copied from Globals.IMEI in onCreate; it is posted as SImei and passed first
	 * in the upload parameters.
	 */
	private String  imei = null;
	
	/**
	 * Only the sender phone and content extras are used; updateUI stores and shows them as a
	 * received message.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("my_online_msg_receiver".equals(action)){
				String msgId = intent.getStringExtra("_msgId");
				String sendImei = intent.getStringExtra("_sendImei");
				String sendPhone = intent.getStringExtra("_sendPhone");
				String msgContent = intent.getStringExtra("_sendContent");
				updateUI(sendPhone,msgContent);
			}			
		}
	};
	
	/**
	 * Only the exact string "1" in the _msg extra counts as online; any other value, null
	 * included, shows the offline text.
	 */
	private BroadcastReceiver onlineStateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if("i_am_on_line".equals(action)){
				String content = intent.getStringExtra("_msg");
				if("1".equals(content)){
					textViewOnline.setText("(在线)");
				}else{
					textViewOnline.setText("(离线)");
				}				
			}			
		}
	};
	
	@Override
	@SuppressLint("SimpleDateFormat")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.cantact);
		// Cache folder for voice clips and compressed images; it is created up front because the
		// recorder and compressImage write straight into it.
		AppDir = new File(Util.getSDcard(),"canyetong/cache");
		if (!AppDir.exists()) {
			AppDir.mkdirs();
		}
		TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		imei = Globals.IMEI;
		Log.i("华为手机的imei****",imei);
		// init must follow setContentView, since it looks up every view by id.
		init();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// Publishes the current chat partner in a shared global while the screen is visible;
		// onStop resets it to an empty string.
		Globals.chatPerson = phoneNumber;
		IntentFilter filter = new IntentFilter();
		filter.addAction("my_online_msg_receiver");//在线消息接收
		registerAppReceiver(receiver,filter);
		
		IntentFilter filter2 = new IntentFilter();
		filter2.addAction("i_am_on_line");
		registerAppReceiver(onlineStateReceiver, filter2);
	}

	/**
	 * From API 33 on, RECEIVER_NOT_EXPORTED limits these receivers to broadcasts sent from inside
	 * the app; older versions use the overload without flags.
	 */
	private void registerAppReceiver(BroadcastReceiver r, IntentFilter f) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			this.registerReceiver(r, f, Context.RECEIVER_NOT_EXPORTED);
		} else {
			this.registerReceiver(r, f);
		}
	}

	@SuppressLint("SimpleDateFormat")
	public void updateUI(String sendPhone, String msgContent) {
		String _content = msgContent.trim();
		String _contact_phone = sendPhone;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String _time = format.format(new Date());				
		String _flag = "1";
		ChatContent cContent = new ChatContent();
		cContent.setContent(_content);
		cContent.setTime(_time);
		cContent.setFlag(_flag);
		list.add(cContent);
		db.execSQL("insert into t_chat_content(contactPhone,content,time,flag) values(?,?,?,?)",new String[]{_contact_phone,_content,_time,_flag});
		// The adapter field is not updated here, but later code reaches whichever adapter is
		// attached through listView.getAdapter().
		ChatListAdapter adapter = new ChatListAdapter(getApplicationContext(),list);
		listView.setAdapter(adapter);
		// Scrolls so the newest row, at index size-1, sits 5 pixels below the top of the list.
		listView.setSelectionFromTop(list.size()-1, 5);
	}

	@SuppressLint("SimpleDateFormat")
	public void init(){
		intent = getIntent();
		textViewName = (TextView) findViewById(R.id.tv_name);
		textViewOnline = (TextView) findViewById(R.id.online);
		textViewIntro = (TextView) findViewById(R.id.jianjie);
		listView = (ListView) findViewById(R.id.listview);
		etContent = (EditText) findViewById(R.id.etxMessage);
		btnSendVoive = (ImageButton) findViewById(R.id.saymachine);
		btnSendVoive.setOnTouchListener(new MyOnTouchListener());
		helper = new ChatDBHelper(getApplicationContext());
		// Writable handle kept for the whole life of the Activity and also handed to
		// LoadLatestHistoryMsgTask; it is closed in onDestroy.
		db = helper.getWritableDatabase();
		listView.setSelectionFromTop(list.size()-1, 5);
		String _clickOpenToChat = intent.getStringExtra("_clickOpenToChat");
		String _receivePushToChat = intent.getStringExtra("_receivePushToChat");		
		if(_clickOpenToChat != null && "true".equals(_clickOpenToChat)){			
			String _name = intent.getStringExtra("name");
			String _remark = intent.getStringExtra("remark");
			textViewName.setText(_name);
			textViewIntro.setText(_remark);
			phoneNumber = intent.getStringExtra("phone");			
			Globals.chatPerson = phoneNumber;
			System.out.println("Globals.chatPerson ---->" + phoneNumber);
			setListViewData();//加载本地聊天记录
			checkIfOnline();//验证是否在线
			
		}else if(_receivePushToChat != null && !"".equals(_receivePushToChat)){
			
			phoneNumber = intent.getStringExtra("_sendPhone");
			String sImei = intent.getStringExtra("SImei");
			String rImei = intent.getStringExtra("RImei");			
			Globals.chatPerson = phoneNumber;
			String msgId = intent.getStringExtra("_msgId");
			String receiveMsg = intent.getStringExtra("_msgContent").trim();
			
			//如果点击的是消息通知栏，则加载最近未读消息
			loadUnreadMessages(sImei,rImei,db);
			
			loadExpertInfoByPhone(phoneNumber);//加载专家相关信息


		}
	}

	/**
	 * 根据_sendPhone加载专家相关信息
	 * @param _sendPhone
	 */
	private void loadExpertInfoByPhone(String _sendPhone) {
		String url = "http://expert-info.example:8018/new/ExpertInfo.aspx";
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("Phone",_sendPhone));
		TextView[] views = new TextView[]{textViewName,textViewIntro,textViewOnline};
		// Posts the partner's phone as the Phone form field and hands the task the name, intro and
		// online views together.
		new QueryExpertInfoTask(getApplicationContext(),url,views).execute(postdata);
	}
	
	/**
	 * 验证专家是否在线
	 */
	public void checkIfOnline() {
		// Sends a probe rather than a chat message: the fixed text AreYouOnLine? with Type "0",
		// where send uses Type "1". RIsExpert "1" and SIsExpert "0" mark an expert receiver and a
		// non-expert sender, and the online label is handed to the task.
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("SImei",imei));
		postdata.add(new BasicNameValuePair("Content", "AreYouOnLine?"));
		postdata.add(new BasicNameValuePair("RPhoneNum", phoneNumber));
		postdata.add(new BasicNameValuePair("RIsExpert", "1"));
		postdata.add(new BasicNameValuePair("SIsExpert", "0"));
		postdata.add(new BasicNameValuePair("Type", "0"));
		postdata.add(new BasicNameValuePair("Tables", "DQT"));
		new CheckIfOnlineTask("http://chat-server.example:9119/Talk.aspx", getApplicationContext(),textViewOnline).execute(postdata);
	}

	@Override
	protected void onStop() {
		// Mirrors onStart, so each start and stop pair registers and unregisters both receivers
		// exactly once.
		Globals.chatPerson = "";
		this.unregisterReceiver(receiver);
		this.unregisterReceiver(onlineStateReceiver);
		super.onStop();
	}
	
	//将数据库中ListView需要的数据加载
	public void setListViewData(){
		// Time is stored as zero-padded yyyy-MM-dd HH:mm:ss text, so ascending string order is
		// also chronological order.
		Cursor c = db.query("t_chat_content", null, "contactPhone=?", new String[]{phoneNumber},null,null,"time ASC");
		while(c.moveToNext()){
			// Columns are read by position, so this relies on the table holding content, time and
			// flag at indices 2, 3 and 4.
			String _content = c.getString(2);
			String _time = c.getString(3);
			String _flag = c.getString(4);			
			ChatContent obj = new ChatContent();
			obj.setContent(_content);
			obj.setTime(_time);
			obj.setFlag(_flag);			
			list.add(obj);
		}
		
		// send, onActivityResult and the voice handler later cast listView.getAdapter() to
		// ChatListAdapter, so an adapter of that type must already be attached when they run.
		adapter = new ChatListAdapter(getApplicationContext(),list);
		listView.setAdapter(adapter);
		listView.setSelectionFromTop(list.size()-1, 5);
	}
	
	/**
	 * 加载最近未读历史消息
	 * @param sImei
	 * @param rImei
	 */
	public void loadUnreadMessages(String sImei,String rImei,SQLiteDatabase db){
		// The progress dialog is shown here and handed to the task along with the list, the
		// ListView and the open database.
		ProgressDialog pDialog = new ProgressDialog(this);
		pDialog.setTitle("正在收取最近未读消息...");
		pDialog.show();
		//加载最近的未读的聊天消息
		String url = "http://chat-server.example:9119/Messageshow.aspx";
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("SImei", sImei));
		postdata.add(new BasicNameValuePair("RImei", rImei));
		postdata.add(new BasicNameValuePair("Tables", "DQT"));
		new LoadLatestHistoryMsgTask(url, listView, list,getApplicationContext(),pDialog,db).execute(postdata);
	}
	
	/**
	 * 拨打电话事件
	 * @param v
	 */
	public void call(View v) {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still places the
		// call.
		String number = this.phoneNumber;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_DIAL);
		intent.setData(Uri.parse("tel:" + number));
		startActivity(intent);		
	}
	
	/**
	 * 发送短信事件
	 * @param v
	 */
	public void sendSms(View v){
		// ACTION_SENDTO with an smsto: URI opens a messaging app addressed to the partner.
		String number = this.phoneNumber;
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("smsto:" + number));
		startActivity(intent);		
	}
	
	/**发送语音以后的返回按钮
	 * 
	 * @param v
	 */
	public void back(View v){
		layoutSendVoice.setVisibility(View.GONE);
		footer.setVisibility(View.VISIBLE);
	}
	
	/**
	 * 发送聊天内容
	 * @param v
	 */
	@SuppressLint("SimpleDateFormat")
	public void send(View v){		
		// getText().toString() is never null, so only an empty field is ignored; a message of only
		// spaces is still sent. The message is shown and saved locally before it is posted.
		String _content = etContent.getText().toString();
		if(_content != null &&!"".equals(_content)){			
			String _contact_phone = this.phoneNumber;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			String _time = format.format(new Date());
			String _flag = "0";//表示发送
			ChatContent cContent = new ChatContent(_contact_phone,_content,_time,_flag);
			list.add(cContent);
			((ChatListAdapter) listView.getAdapter()).notifyDataSetChanged();
			listView.setSelectionFromTop(list.size()-1, 5);
			etContent.setText("");
			saveToLocalDB(_contact_phone,_content,_time,_flag);
			String url2 = "http://chat-server.example:9119/Talk.aspx";
			List<NameValuePair> postdata = new ArrayList<NameValuePair>();
			postdata.add(new BasicNameValuePair("SImei", this.imei));//每个客户端都有自己的IMEI
			postdata.add(new BasicNameValuePair("Content", _content));
			postdata.add(new BasicNameValuePair("RPhoneNum", _contact_phone));
			postdata.add(new BasicNameValuePair("RIsExpert", "1"));
			postdata.add(new BasicNameValuePair("SIsExpert", "0"));
			// Type "1" marks real chat text; checkIfOnline posts the same fields with Type "0".
			postdata.add(new BasicNameValuePair("Type", "1"));
			postdata.add(new BasicNameValuePair("Tables", "DQT"));		
			new SendChatContent2Web(url2, getApplicationContext()).execute(postdata);
		}
	}
	
	/**
	 * 调用相册
	 * @param v
	 */
	public void callImage(View v){
		// 调用本地图库
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		// The result comes back to onActivityResult under IMAGE_CODE.
		intent.setType(this.IMAGE_TYPE);
		this.startActivityForResult(intent,this.IMAGE_CODE);
	}
	
	/**
	 * Request codes that onActivityResult switches on: 100 for the gallery pick and 101 for the
	 * camera shot. They are compile-time constants, which lets them serve as case labels.
	 */
	private final String IMAGE_TYPE = "image/*";
	private final int IMAGE_CODE = 100;
	private final int CAMERA_CODE = 101;
	/**
	 * Set in callCamera and read back in onActivityResult, because the camera result is located
	 * through this URI and not through the returned Intent.
	 */
	private Uri imageFilePath;
	//添加uri
		private Uri newCameraFileUri() {
			// 存放照片的文件夹
			File cameraFolder = new File(Util.getSDcard(),"zhixin");
			if (!cameraFolder.exists())
				cameraFolder.mkdirs();
			// 以时间作为文件名
			Date date = new Date();
			// The photo is named img plus the current millis, e.g. img1700000000000.jpg; only the
			// URI is built here, and the camera app writes the file through EXTRA_OUTPUT.
			long ins = date.getTime();
			// 设置存放照片的文件
			File cameraFile = new File(Util.getSDcard()
					+ "/zhixin/", "img" + ins + ".jpg");
			System.out.println("当前的输出路径:" + cameraFile);
			return Uri.fromFile(cameraFile);
		}
	/**
	 * 调用照相机
	 * @param v
	 */
	public void callCamera(View v){
		imageFilePath = newCameraFileUri();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
		this.startActivityForResult(intent,this.CAMERA_CODE);
	}
	
	
	@SuppressLint("SimpleDateFormat")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			if (resultCode == RESULT_OK) {
				Uri originUri = null;
				String originPath = null;
				String actualImagePath = null;
				switch (requestCode) {
					case IMAGE_CODE:
						// Turns the picked content URI into a file path through the MediaStore
						// DATA column, since compressImage decodes from a path.
						originUri = data.getData();
						String[] proj = {MediaStore.Images.Media.DATA};  
						//android多媒体数据库的封装接口
						Cursor cursor = managedQuery(originUri, proj, null, null, null); 
						//获得用户选择的图片的索引值  
						int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						//将光标移至开头 ，这个很重要，不小心很容易引起越界
						cursor.moveToFirst();
						//最后根据索引值获取图片路径  
						originPath = cursor.getString(column_index);
						Log.i("选取的图片真实路径------->", originPath);
						actualImagePath = this.compressImage(originPath);//压缩后的图片路径
						break;
					case CAMERA_CODE:
						originUri = imageFilePath;
						originPath = originUri.getPath();
						System.out.println("originUri--->" + originUri);
						System.out.println("originPath--->" + originPath);
						String path = null;
						// Drops anything before "/mnt": for "/a/mnt/sdcard/x.jpg", indexOf("mnt")
						// is 3, so substring(2) gives "/mnt/sdcard/x.jpg"; for
						// "/mnt/sdcard/x.jpg", the index is 1 and substring(0) keeps the whole
						// path.
						if (originPath.contains("mnt")) {
							path = originPath.substring(originPath.indexOf("mnt") - 1);
						} else {
							path = originPath;
						}
						System.out.println("path--->" + path);
						actualImagePath = this.compressImage(path);//压缩后的图片路径
						break;
				}
				
				String _contact_phone = this.phoneNumber;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String _time = format.format(new Date());
				// A null from compressImage, or a requestCode matching neither case, makes trim
				// throw here; the catch then shows the error toast, and nothing is added, saved or
				// uploaded.
				String _content = actualImagePath.trim();
				String _flag = "0";//表示发送
				ChatContent cContent = new ChatContent(_contact_phone,_content,_time,_flag);
				list.add(cContent);
				((ChatListAdapter) listView.getAdapter()).notifyDataSetChanged();
				listView.setSelectionFromTop(list.size()-1, 5);
				etContent.setText("");
				saveToLocalDB(_contact_phone,_content,_time,_flag);
				
				/**
				 * 上传聊天图片
				 * 
				 * SIsExpert(发送方是否是专家)
				 * RIsExpert(接受方是否是专家) 
				 * */
	
				String imei = this.imei;//需要一个IMEI号作为唯一标识
				String rphone = this.phoneNumber;
				String navigationpage = "DQT";
				// The compressed copy in the cache folder is uploaded, not the original image;
				// voice clips use the same parameter array.
				UploadFileTask uploader = new UploadFileTask(new String[]{imei,rphone,"1","0",navigationpage},getApplicationContext());
				uploader.execute("http://chat-server.example:9119/Upload.aspx",_content);
			}				
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "路径或文件错误！", Toast.LENGTH_LONG).show();
		}		
	}
	
	/**压缩图片并存到SD卡中
	 * 
	 * @param path
	 * @return
	 */
	@SuppressLint("SdCardPath")
	public String compressImage(String path) {
		// Decodes in two passes: the first, with inJustDecodeBounds set, reads only the size, and
		// the second uses inSampleSize to bring the height near 300 pixels. For a photo 1200
		// pixels high, 1200/300 gives 4, so each side is decoded at a quarter; for one 250 pixels
		// high, 250/300 truncates to 0 and is raised to 1, keeping full size. The result is
		// re-encoded as JPEG at quality 100 under the current millis.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		options.inJustDecodeBounds = false;
		int sampleSize = (int) (options.outHeight / (float) 300);
		if (sampleSize <= 0)
			sampleSize = 1;
		options.inSampleSize = sampleSize;
		bitmap = BitmapFactory.decodeFile(path, options);
		//再将图片存到本地
		String _path = Util.getSDcard()+"/canyetong/cache/"+System.currentTimeMillis()+".jpg";
		File _file = new File(_path);
		try {
			FileOutputStream output = new FileOutputStream(_file);
			// When compress returns false, no usable image was written, so the path is dropped to
			// null.
			if (bitmap.compress(Bitmap.CompressFormat.JPEG,100,output)) {
				output.flush();
				output.close();
			} else {
				_path = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
			_path = null;
		}	
		return _path;//返回压缩以及存到本地后的路径，失败时为null
	}
	
	/**
	 * @param _contact_phone
	 * @param _content
	 * @param _time
	 * @param _flag
	 */
	public void saveToLocalDB(String _contact_phone,String _content,String _time,String _flag){
		// Insert errors are only printed, so the message stays in the in-memory list even when no
		// row is stored.
		try {
			db.execSQL("insert into t_chat_content(contactPhone,content,time,flag) values(?,?,?,?)",new String[]{_contact_phone,_content,_time,_flag});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Closes the shared database handle first, then the helper that opened it.
		if(db != null){
			db.close();
		}
		if(helper != null){
			helper.close();
		}
		super.onDestroy();
	}
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Both items are added without ids and get their own click listeners: the first asks for
		// confirmation before clearing history, and the second finishes the Activity.
		MenuItem item1 = menu.add("清除纪录");
		MenuItem item2 = menu.add("返回上级");
		item1.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				AlertDialog.Builder builder = new AlertDialog.Builder(ExpertContactActivity.this);
				builder.setTitle("警告").setMessage("您确定要删除与该专家的聊天纪录?").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						try {
							String str = "delete from t_chat_content where contactPhone=?";
							Log.i("*******sql字符串*******", str);
							// Deletes only this partner's rows, then empties the shared list and
							// refreshes the attached adapter so the screen matches the table.
							db.execSQL(str, new Object[]{phoneNumber});
							list.clear();
							((ChatListAdapter) listView.getAdapter()).notifyDataSetChanged();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
				return false;
			}
		});
		
		item2.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				finish();
				return false;
			}
			
		});
		return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * Press-and-hold voice recording: ACTION_DOWN shows a microphone dialog and starts a recorder
	 * writing a new <millis>.amr file in AppDir, remembering its path in recordPath. ACTION_UP
	 * closes the dialog and stops the recorder, then stores, shows and uploads the clip the same
	 * way an image is handled. Returning true consumes every event, which is what keeps the view
	 * delivering the later ACTION_UP.
	 */
	private class MyOnTouchListener implements View.OnTouchListener {
		@Override
		@SuppressLint("SimpleDateFormat")
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				ImageView img = new ImageView(ExpertContactActivity.this);
				img.setImageResource(R.drawable.mike);
				dialog = new AlertDialog.Builder(ExpertContactActivity.this).setView(img)
						.create();
				dialog.show();
				recorder = new MediaRecorder();
				filePath = new File(AppDir, System.currentTimeMillis() + ".amr");
				recorder.setAudioSource(MediaRecorder.AudioSource.MIC);// 音频输入源
				recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
				recorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);
				recorder.setOutputFile(filePath.getAbsolutePath());
				recordPath = filePath.toString();
				try {
					recorder.prepare();
					recorder.start();// 开始录音
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case MotionEvent.ACTION_UP:
				dialog.dismiss();
				try {
					// If stop throws, as it does when nothing valid was recorded, the break skips
					// saving and uploading, while finally still releases the recorder and clears
					// the field.
					recorder.stop();
				} catch (Exception e) {
					e.printStackTrace();
					break;
				} finally{
					recorder.release();
					recorder = null;
				}
				// 保存聊天记录到本地并显示到listview
				String _contact_phone = ExpertContactActivity.this.phoneNumber;
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String _time = format.format(new Date());
				String _content = ExpertContactActivity.this.recordPath;
				String _flag = "0";//表示发送
				ChatContent cContent = new ChatContent(_contact_phone,_content,_time,_flag);
				list.add(cContent);
				((ChatListAdapter) listView.getAdapter()).notifyDataSetChanged();
				listView.setSelectionFromTop(list.size()-1, 5);
				etContent.setText("");
				saveToLocalDB(_contact_phone,_content,_time,_flag);
				
				/**
				 * 上传聊天语音
				 * 
				 * SIsExpert(发送方是否是专家)
				 * RIsExpert(接受方是否是专家) 
				 * */
	
				String imei = ExpertContactActivity.this.imei;
				String rphone = ExpertContactActivity.this.phoneNumber;
				String navigationpage = "DQT";
				UploadFileTask uploader = new UploadFileTask(new String[]{imei,rphone,"1","0",navigationpage},getApplicationContext());
				// The clip's own path is sent as the file to upload.
				uploader.execute("http://chat-server.example:9119/Upload.aspx",_content);
				break;
			}
			return true;
		}
	}
}
