/*
 * The activity is the app's home menu. On creation it reads the device ID, checks connectivity,
 * posts the ID to a registration endpoint and starts a LodInfoRunnable whose reply reaches
 * handler. That reply triggers a version check, prepares the SD-card book library and copies the
 * returned profile fields into UserInfo's static setters. Menu taps in onClick open a screen only
 * once UserInfo.getCity() is non-null. Otherwise they report on UserInfo.getUserInfoState() and
 * may offer a retry that restarts the same runnable. Two update checks run side by side:
 * CheckUpdate answers through versionHandler, and StartCheckVersion registers with
 * NewVersionObserver before starting TeamGroupsService.
 */
package com.Team.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.Team.R;
import com.Team.contant.Globals;
import com.Team.contant.TeamContant;
import com.Team.dao.DataBaseHelper;
import com.Team.groups.Service.ServiceEventTypeInterface;
import com.Team.groups.Service.TeamGroupsService;
import com.Team.groups.Service.UpdateService;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.groups.config.AppUtils;
import com.Team.groups.http.HttpStringUtils;
import com.Team.groups.model.NewVersionModel;
import com.Team.groups.model.VersionModel;
import com.Team.groups.observer.NewVersionObserver;
import com.Team.groups.observer.NewVersionObserverListener;
import com.Team.http.HttpHelper;
import com.Team.thread.CheckUpdate;
import com.Team.thread.LodInfoRunnable;
import com.Team.thread.LogHelper;
import com.Team.utils.Util;
import com.calbedor.commonframework.util.CommonKeeper;
import com.calbedor.commonframework.xml.Plist;
import com.calbedor.commonframework.xml.XmlParseException;
import com.calbedor.jtools.ToolsHelper;
import com.calbedor.tools.BufferManager;
import com.calbedor.tools.Contant;
import com.calbedor.tools.FileUtility;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.SecretUtility;
import com.calbedor.tools.android.CheckUpdateThread;
import com.calbedor.tools.android.DeviceUtility;
import com.calbedor.tools.android.MyLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class LoginActivity extends CBaseActivity implements View.OnClickListener,ServiceEventTypeInterface,NewVersionObserverListener{
	protected Context context;
	/**
	 * The menu tiles found in onCreate. onClick dispatches on the view id rather than on these
	 * fields, so each tile needs a listener and a matching case to do anything.
	 */
	private ImageView btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9;
	/**
	 * WIDTH is the screen width in density-independent units and CAMERA_WIDTH the width in raw
	 * pixels, both set by GetWidth. Being static, they are shared by every instance and can be
	 * read without a reference to this activity.
	 */
	public static int WIDTH;
	/**
	 * The user-info loader currently running. The previous one is stopped before a replacement is
	 * started, so only one loader posts to handler at a time.
	 */
	LodInfoRunnable runnable;
	private Handler mhandler,mhandler1;
	public static int CAMERA_WIDTH;
	/**
	 * Set once in onCreate from TelephonyManager and copied into Globals.IMEI and UserInfo.
	 * Registration, the loader and both version checks all send this value.
	 */
	public static String IMEI;
	TelephonyManager tm;
	/**
	 * Filled in onCreate from AppUtils.getSoftInformation. check() and versionHandler read its
	 * name and code, so neither may run before onCreate has set it.
	 */
	VersionModel version=null;
	/**
	 * A snapshot taken once in onCreate; showRetryDialog tests this stored value rather than
	 * querying the connection again.
	 */
	NetworkInfo networkInfo;
	List<Map<String, Object>> versions;
	/**
	 * Target folder for the asset copy made by getAssetFile.
	 */
	private File PRO_DIR = new File(Util.getSDcard() + "/test");
	/**
	 * Passed unchanged into CheckIfRegisteredTask; it starts as true.
	 */
	private boolean check=true;
	/**
	 * Created while the activity is being built on the main thread, so it delivers
	 * LodInfoRunnable's replies on that thread. Every message, whatever its what, first starts a
	 * version check and runs initData; only what == 0 carries profile data.
	 */
	Handler handler = new Handler() {
	/*
	*
	* 处理服务端返回的用户相关信息
	*/
	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		check();
		 // initData writes to external storage. Any exception it throws is turned into the SD-card
		 // toast instead of ending the message handling, so the profile fields below are still
		 // read.
		 try {
		initData();
		 } catch (Exception e) {
			 showToast("请安装SD卡");
		}
		
		if (msg.what == 0) {
			 Map<String,Object> tmpMap=(Map<String,Object>) msg.obj;
			 // The reply must be a map whose "item" key lists records. Each record overwrites the
			 // same UserInfo statics, so the last record wins: items with city A then city B leave
			 // the city as B.
			 if(tmpMap!=null && tmpMap.containsKey("item")){
	             List<Map<String, Object>> tmpList=(List<Map<String, Object>>) tmpMap.get("item");
	             for (int i = 0; i < tmpList.size(); i++) {
	                 Map<String, Object> data = tmpList.get(i);
	                 System.out.println(data+"Map<String, Object> data1 = tmpList.get(i);");
	                 // Only the exact string "1" grants access; "0" or any other text gives false.
	                 // The expert-service tile in onClick checks this flag.
	                 UserInfo.setVisit("1".equals(data.get("IsVisit").toString()));
	                 UserInfo.setSex(data.get("sex"));
	                 UserInfo.setPhone(data.get("phone"));
	                 UserInfo.setFlag(data.get("flag"));
	                 UserInfo.setArea(data.get("area"));
	                 UserInfo.setIdenty(data.get("identy"));
	                 UserInfo.setEmail(data.get("email"));
	                 UserInfo.setAddress(data.get("address"));
	                 UserInfo.setDuty(data.get("duty"));
	                 UserInfo.setName(data.get("name"));
	                 UserInfo.setIm(data.get("im"));
	                 UserInfo.setCity(data.get("city"));
	                 System.out.println("city==========>"+data.get("city"));
			 	}
	    	}
		}
	}
};
	/**
	 * The CheckUpdate currently running; check() stops it before starting a new one.
	 */
	private CheckUpdate check_runnable=null;
    /**
     * Receives CheckUpdate's reply on the main thread. what == 0 with an "item" list means a newer
     * version exists: the first entry's Introduce text is shown, and its Url is passed to
     * UpdateService on confirmation.
     */
    Handler versionHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
       	 super.handleMessage(msg);
       	 if(msg.what==0){
       		Map<String,Object> tmpMap=(Map<String,Object>) msg.obj;
       			if(tmpMap.containsKey("item")){
       				versions=(List<Map<String, Object>>) tmpMap.get("item");
       				new AlertDialog.Builder(LoginActivity.this)
    				   .setIcon(R.drawable.icon)
				       .setTitle("有新版本更新")
				       .setMessage(""+versions.get(0).get("Introduce"))
				       .setPositiveButton("确定", 
				         new DialogInterface.OnClickListener(){
				        	public void onClick(DialogInterface dialog, int which) {
				        		 if(which==DialogInterface.BUTTON_POSITIVE){
				        			 System.out.println("现在进入了DialogInterface.OnClickListener");
				        		 }else{
				        			 System.out.println("-----------");
				        		 }
				        		 // The listener is attached only to the positive button, so the
				        		 // download starts on confirm. The first entry's Url goes into the
				        		 // "url" extra that UpdateService reads.
				        		 Intent intent = new Intent(LoginActivity.this,
			             		 UpdateService.class);
			             		 Bundle bundle = new Bundle();
			             		 bundle.putString("url", versions.get(0).get("Url") + "");
			             		 System.out.println("url----->"+ versions.get(0).get("Url"));
			             		 
			             		 intent.putExtras(bundle);
			             		 System.out.println("下面进入startService");
			             		 
			             		 startService(intent);
			             		   
			             		 System.out.println("已进入startService");
				        	 } })
				       .setNegativeButton("取消", null)
				       .create()
                       .show();
       			}
       			
	        	 
       		 }else{
       			 // Any reply other than 0 is treated as "no update". The installed version code is
       			 // then reported to the server for this device.
       			 HttpHelper.UserVersionLog(IMEI, version.getVersioncode()+ "");
       			 System.out.println("已将版本号"+version.getVersioncode()+"保存至服务器");
       		 }
       	 
       	}
   }; 	
   
	/**
	 * getPackageInfo throws when the package is absent. Any exception therefore yields false, and
	 * success yields true.
	 */
	public static boolean appIsInstalled(Context context,String packageName){
		boolean appInstalled=false; 
		   try { 
		      context.getPackageManager().getPackageInfo(packageName, 0); 
		      appInstalled=true; 
		   } catch (Exception e) { 
		      appInstalled=false; 
		   } 
		   return appInstalled; 
		}
	
   /**
    * Copies the bundled apk asset into PRO_DIR and returns the copy. On an IOException it shows a
    * toast and returns null, so callers must check for null before using the result.
    */
   private File getAssetFile(){//assets下的apk拷贝到sd下
			File file= null;
			AssetManager asset = getAssets();
			try {
				PRO_DIR.mkdirs();// 创建文件夹
				InputStream is = asset.open("zndx.apk");// 读取assets下的文件.
				file = new File(PRO_DIR, "zndx.apk");
				file.createNewFile();// 创建文件.
				FileOutputStream fOut = new FileOutputStream(file);//输入流写入文件...
				byte[] buffer = new byte[1024];
				int len = 0;
				// read returns -1 at end of stream. Each pass writes only len bytes, so a final
				// partial chunk of, say, 300 bytes is written as 300 bytes, not padded to 1024.
				while (-1 != (len = is.read(buffer))) {
				fOut.write(buffer, 0, len); }
				fOut.flush();
				is.close();
				fOut.close();
				return file;
					} catch (IOException e) {
				Toast.makeText(this, "请安装SD卡", Toast.LENGTH_LONG).show();
				return null;
					}
	}
	
	/**
	 * Example: a 1080-pixel-wide screen at density 3.0 gives CAMERA_WIDTH 1080 and WIDTH 360. The
	 * int cast truncates, so 800 pixels at 1.5 gives 533, not 533.33.
	 */
	public void GetWidth(){
        DisplayMetrics dm=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        float density = dm.density;
        CAMERA_WIDTH = dm.widthPixels;//手机屏幕像素宽度。
        WIDTH=(int) (CAMERA_WIDTH/density);
    }
	
	/**
	 * Sets the static app and book paths under the SD card and copies the bundled "book" assets
	 * there. It seeds the book table from book.plist and then starts a CheckUpdateThread. Because
	 * handler calls it on every loader reply, a retry repeats the copy and starts another thread.
	 */
	private void initData() {
		TeamContant.AppPath = Util.getSDcard() + "/team/";//显示全路径。
		FileUtility.makeDirs(TeamContant.AppPath);
		TeamContant.BookPath = TeamContant.AppPath + "book/";
		FileUtility.makeDirs(TeamContant.BookPath);
		FileUtility.CopyAssets(this, "book", TeamContant.BookPath);
		DataBaseHelper db=new DataBaseHelper(this);
		// The seeding runs only while the table is empty, so later calls do not insert the plist
		// books a second time.
		if(db.getBookList().size()==0){
			try {
				Map<String, Object> obj = Plist.fromXml(FileUtility.readStringfromFile(TeamContant.BookPath+"book.plist"));
				List<Map<String,Object>> tmpList=(List<Map<String,Object>>)obj.get("item");
				for(int i=0;i<tmpList.size();i++){
					Map<String,Object> data=tmpList.get(i);
					// Each plist entry is marked unread and already downloaded. Its relative logo
					// and book names become absolute paths: "a.png" becomes AppPath +
					// "book/a.png".
					data.put("readtime", 0);
					data.put("isdownload", 1);
					data.put("smalllogo", TeamContant.BookPath+data.get("smalllogo"));
					data.put("bookurl", TeamContant.BookPath+data.get("bookurl"));
					db.addBookInfo(data);
				}
			} catch (XmlParseException e) {
				e.printStackTrace();
			}
		}
		db.close();
		// Each payload the update thread delivers is decoded and appended to BufferManager. The
		// buffer is created lazily on the first payload.
		update=new CheckUpdateThread(LoginActivity.this, Contant.HostUrl, Contant.UpdateAppPage, TeamContant.AppPath);
		update.setCheckUpdateListener(new CheckUpdateThread.CheckUpdateListener() {
			public void onData(String datas) {
				if(BufferManager.Buffer==null){
					BufferManager.init();
				}
				
				ToolsHelper mm = new ToolsHelper();

				// Key and IV bytes come from ToolsHelper field lookups and are handed to
				// SecretUtility.getDesString with the payload. Only the decoded result is
				// buffered.
				byte[] my = mm.getFieldByte(564, 2);
				byte[] myiv = mm.getFieldByte(564, 3);
				String data=datas;
				String result=SecretUtility.getDesString(my,myiv,data);
				BufferManager.addBuffer(result);
			}
		});
		update.start();	
	}
	
	/**
	 * Holds the most recent CheckUpdateThread; each initData call replaces it.
	 */
	private CheckUpdateThread update;
	
	private void installApk(File file) {  
		//安装apk。
	     Intent intent = new Intent(Intent.ACTION_VIEW); 
	     // The intent names the system package-installer activity by class and adds the new-task
	     // flag. startActivity throws ActivityNotFoundException if no such component exists on the
	     // device.
	     intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	     intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
	     intent.setClassName("com.android.packageinstaller", "com.android.packageinstaller.PackageInstallerActivity");
	     String type = "android/vnd.android.package-archive";
	     intent.setDataAndType(Uri.fromFile(file), type);
	     startActivity(intent);
	      
	}  

	@Override
	public void onBackPressed() {
		// Back does not return to an earlier screen. It sends the user to the launcher's home
		// screen and then finishes this activity.
		Intent mHomeIntent = new Intent(Intent.ACTION_MAIN);
	    mHomeIntent.addCategory(Intent.CATEGORY_HOME);
	    mHomeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
	            | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
	    startActivity(mHomeIntent);
	    this.finish();
	    super.onBackPressed();
	}
	
	
	@Override
	public void onClick(View v) {
		Intent intent = null;
		// Every tile except expert service follows the same gate. With a known city, the tile's
		// screen opens. Otherwise a state of 1 means the load is still running, and 2 means a
		// network failure and offers a retry. Any other state means no registration data was
		// received.
		switch (v.getId()) {
		case R.id.onlateopration://页面转移：在线作业。
			if(UserInfo.getCity() == null){
				if(UserInfo.getUserInfoState() == 1){
					this.showToast("正在获取数据，请稍等！");
				}else if(UserInfo.getUserInfoState() == 2){
					showToast("网络连接异常");
					showRetryDialog();//网络连接异常，再试一次对话框
				}else{
					this.showToast("没有获取您的注册信息，该功能暂时不能使用！");
				}
			}else{
				intent = new Intent();
			   	intent.setClass(this,infor_Activity.class);
				startActivity(intent);
			}
			break;	
		case R.id.mybookslibrary:
			if(UserInfo.getCity() == null){
				if(UserInfo.getUserInfoState() == 1){
					this.showToast("正在获取数据，请稍等！");
				}else if(UserInfo.getUserInfoState() == 2){
					showToast("网络连接异常");
					showRetryDialog();//网络连接异常，再试一次对话框
				}else{
					this.showToast("没有获取您的注册信息，该功能暂时不能使用！");
				}
			}else{
				intent = new Intent();
				intent.setClass(this,SearchBookTypeActivity.class);
				startActivity(intent);
			}
			break;
		case R.id.areatalkbork://页面转移：区域论坛。
			if(UserInfo.getCity() != null){
				intent = new Intent();
				intent.setClass(this,OnLinePostCard.class);
				startActivity(intent);
			}else{
				if(UserInfo.getUserInfoState() == 1){
					this.showToast("正在获取数据，请稍等！");
				}else if(UserInfo.getUserInfoState() == 2){
					showToast("网络连接异常");
					showRetryDialog();//网络连接异常，再试一次对话框
				}else{
					this.showToast("没有获取您的注册信息，该功能暂时不能使用！");
				}
			}
			break;
		case R.id.betweenContactarea://页面转移：区域交流。
			if(UserInfo.getCity() != null){
				intent = new Intent();
				intent.setClass(this,AreaTalkBork.class);
				startActivity(intent);
			}else{
				if(UserInfo.getUserInfoState() == 1){
					this.showToast("正在获取数据，请稍等！");
				}else if(UserInfo.getUserInfoState() == 2){
					showToast("网络连接异常");
					showRetryDialog();//网络连接异常，再试一次对话框
				}else{
					this.showToast("没有获取您的注册信息，该功能暂时不能使用！");
				}
			}			
			break;	
		case R.id.expersService://页面转移：专家服务。
			if(UserInfo.getCity() != null){
				// Expert service also requires the visit permission that handler set from the
				// "IsVisit" field.
				if(UserInfo.isVisit()){
					intent = new Intent();
					intent.setClass(LoginActivity.this,BetweenContactArea.class);
					startActivity(intent);
				}else{
					this.showToast("尊敬的用户：您好！非常抱歉，您尚未获得该栏目的使用权限。");
				}
				break;
			}else{
				if(UserInfo.getUserInfoState() == 1){
					this.showToast("正在获取数据，请稍等！");
				}else if(UserInfo.getUserInfoState() == 2){
					showToast("网络连接异常");
					showRetryDialog();//网络连接异常，再试一次对话框
				}else{
					this.showToast("没有获取您的注册信息，该功能暂时不能使用！");
				}
			}
			break;	
		case R.id.Wlanhelpfamers://页面转移：乡村帮帮团。
			if(UserInfo.getCity() != null){
				intent = new Intent();
				intent.setClass(this,ExperesService.class);
				startActivity(intent);
			}else{
				if(UserInfo.getUserInfoState() == 1){
					this.showToast("正在获取数据，请稍等！");
				}else if(UserInfo.getUserInfoState() == 2){
					showToast("网络连接异常");
					showRetryDialog();//网络连接异常，再试一次对话框
				}else{
					this.showToast("没有获取您的注册信息，该功能暂时不能使用！");
				}
			}
			break;
		case R.id.JingChuTeamDesign://页面转移：竞筑团队。
			if(UserInfo.getCity() != null){
				intent = new Intent();
				intent.setClass(this,WLanHelpFamers.class);
				startActivity(intent);
			}else{
				if(UserInfo.getUserInfoState() == 1){
					this.showToast("正在获取数据，请稍等！");
				}else if(UserInfo.getUserInfoState() == 2){
					showToast("网络连接异常");
					showRetryDialog();//网络连接异常，再试一次对话框
				}else{
					this.showToast("没有获取您的注册信息，该功能暂时不能使用！");
				}
			}
			break;
		case R.id.TeamerEducation://页面转移：团队教育。
			if(UserInfo.getCity() != null){
				intent = new Intent();
				intent.setClass(this,TeamersEducation.class);
				startActivity(intent);
			}else{
				if(UserInfo.getUserInfoState() == 1){
					this.showToast("正在获取数据，请稍等！");
				}else if(UserInfo.getUserInfoState() == 2){
					showToast("网络连接异常");
					showRetryDialog();//网络连接异常，再试一次对话框
				}else{
					this.showToast("没有获取您的注册信息，该功能暂时不能使用！");
				}
			}
			break;														
	}
	}
		
	/*
	*
	* 再试一次对话框
	*/
	private void showRetryDialog() {
		// Confirming repeats the load that onCreate performs: default settings, then stopping the
		// old loader and starting a new one that posts to handler. No connection, according to the
		// stored snapshot, only shows a toast.
		new AlertDialog.Builder(this)
		   .setTitle("提示")
		   .setMessage("再试一次？")
	       .setPositiveButton("确定",
	         new DialogInterface.OnClickListener(){
	        	public void onClick(DialogInterface dialog, int which) {
			 		
		 		    if (networkInfo != null && networkInfo.isConnected()) {
					   writeDefaultSettings();
					   
					   System.out.println("进入");
					   if(runnable!=null)
						{
							runnable.stop();
							
						}
							
						MyLog.d("imei","当前手机的imei是"+IMEI);
						runnable = new LodInfoRunnable(handler,IMEI);
						new Thread(runnable).start();
				       }else {
					   Toast.makeText(LoginActivity.this, "无网络连接，请设置网络",Toast.LENGTH_LONG).show();
					   }
	        	} })
	    		.setNegativeButton("取消", null).show();
	    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature must be requested before setContentView; the platform rejects
		// requestWindowFeature once content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.login_activity_cpoy_1);
		
		//获取手机的imei码
		tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		// The device ID is read first because registration, UserInfo and the loader all need it.
		// version is read at 476, before the loader starts at 513, because handler's check()
		// depends on it.
		IMEI = tm.getDeviceId();
		Globals.IMEI = IMEI;
		// Offline, the registration check is skipped and a toast asks for a connection.
		if(!checkNetwork()){
			Toast.makeText(getApplicationContext(), "没有检测到网络,请连接网络！", Toast.LENGTH_LONG).show();
		}else{
			//验证用户是否注册
			checkIfRegistered(IMEI);
		}
		
		 mhandler = new Handler(getMainLooper());
		 mhandler1 = new Handler(getMainLooper());
	     GetWidth();//获取手机屏幕的像素数
	     version=AppUtils.getSoftInformation(this);
	     UserInfo.setIMEI(IMEI);
	     MyLog.d("imei","当前手机的imei是"+IMEI);
	     btn1=(ImageView) findViewById(R.id.TeamerEducation);//团队教育
	     btn2=(ImageView) findViewById(R.id.JingChuTeamDesign);//竞筑团队
	     btn3=(ImageView) findViewById(R.id.Wlanhelpfamers);//乡村帮帮团
	     btn4=(ImageView) findViewById(R.id.expersService);//专家服务
	     btn5=(ImageView) findViewById(R.id.betweenContactarea);//区域交流
	     btn6=(ImageView) findViewById(R.id.areatalkbork);//区域论坛
	     btn7=(ImageView) findViewById(R.id.mybookslibrary);//我的书库
	     btn8=(ImageView) findViewById(R.id.onlinepostcard);//在线明信片
	     btn9=(ImageView) findViewById(R.id.onlateopration);//在线作业
	     btn1.setOnClickListener(this);
	     btn2.setOnClickListener(this);
	     btn3.setOnClickListener(this);
	     btn4.setOnClickListener(this);
	     btn5.setOnClickListener(this);
	     btn6.setOnClickListener(this);
	     btn7.setOnClickListener(this);
	     btn9.setOnClickListener(this);     
	     
	    
	     getParent();
	     
	     ConnectivityManager connMgr = (ConnectivityManager) this.getSystemService( 
	     Context.CONNECTIVITY_SERVICE);
	     networkInfo = connMgr.getActiveNetworkInfo();
	     // The loader, logging and the observer-based version check start only when connected.
	     // Offline, UserInfo stays empty, so every tile shows a state message instead of opening.
	     if (networkInfo!=null&& networkInfo.isConnected()) {
		   writeDefaultSettings();
		   System.out.println("进入");
		  
		   if(runnable!=null)
			{
				runnable.stop();
				
			}
		   runnable = new LodInfoRunnable(handler,IMEI);
		   new Thread(runnable).start();
		   LogHelper.newInstance(this);
		   StartCheckVersion();
	       }
	     // Debug logging follows TeamContant.debug from here on.
	     MyLog.LOG=TeamContant.debug;
	     CommonKeeper.getInstance(this);
	}

	public boolean checkNetwork(){
		// Unlike networkInfo, this queries the connection fresh on every call.
		ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
        return info !=null && info.isConnected();
	}
	
    /*
    *
    * 验证用户是否注册
    */
   public void checkIfRegistered(String imei){
	   // The device ID is sent as the "Imei" form field. The request runs on an AsyncTask, so
	   // onCreate is not blocked while it waits.
	   List<NameValuePair> postData = new ArrayList<NameValuePair>();
	   postData.add(new BasicNameValuePair("Imei", imei));
	   new CheckIfRegisteredTask("http://register.example:8018/new/RegistPhone.aspx",LoginActivity.this,check).execute(postData);
   }
   
	/*
	*
	* 验证版本号
	*/
   public void check(){
   	// Stops any running CheckUpdate and starts a new one with the device ID and installed version
   	// name. Its reply arrives in versionHandler.
   	if(check_runnable!=null)
		{
			check_runnable.stop();
		}
   	
   	System.out.println("imei------->"+IMEI);
   	System.out.println("version.getVersionname()------->"+version.getVersionname());
   	check_runnable = new CheckUpdate(versionHandler,IMEI,""+version.getVersionname());
       new Thread(check_runnable).start();
   }	

 //用户注册验证，未注册时提示注册。
   private class CheckIfRegisteredTask extends AsyncTask<List<NameValuePair>, String, String> {
	   private AlertDialog dialog;
	   private Context context;
	   private String url;
	   private boolean check;
	   public CheckIfRegisteredTask(String url,Context context,boolean check){
		   this.url=url;
		   this.context=context;
		   this.check=check;
	   }
	   /**
	    * Every registration request carries a gzip Accept-Encoding header and the device's
	    * user-agent string.
	    */
	   private Map<String, String> getHeadValues() {
		   Map<String, String> heads = new HashMap<String, String>();
		   heads.put("Accept-Encoding", "gzip");
		   heads.put("user-agent", new DeviceUtility().getCurrentUserAgent());		   
		   return heads;
	   }
       @Override
       protected String doInBackground(List<NameValuePair>... params) {
    	   // Only the first parameter list is used. The trimmed reply is published so that
    	   // onProgressUpdate handles it on the UI thread. On a failure the exception is printed
    	   // and nothing is published, so no dialog appears. The method always returns null.
    	   List<NameValuePair> postdata = params[0];
			try {
				String result = HttpUtility.httpPostString(url, getHeadValues(), postdata, "utf-8");
				Log.i("检验是否注册的结果--------->",result);
				result = result.trim();
				this.publishProgress(result);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}
       @Override
       protected void onProgressUpdate(String... values) {
    	   // Any reply containing "err" counts as unregistered. "Register" opens RegisterActivity,
    	   // and "Cancel" finishes this activity.
    	   if(values[0].contains("err")){
    		   new AlertDialog.Builder(context)
			.setMessage("检测到本机尚未注册，现在注册?")
	   		.setPositiveButton("注册", new DialogInterface.OnClickListener(){
			  	public void onClick(DialogInterface dialog, int which) {
			  		  Intent intent = new Intent(context,RegisterActivity.class);
	                  startActivity(intent);
			  	} })
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					LoginActivity.this.finish();
				}
			}).create().show();
    	   } 
    	   
    	   super.onProgressUpdate(values);
       }
	}
   
   @Override
	protected void onDestroy()
	{
		super.onDestroy();
		MyLog.d("check", "退出程序");
		LogHelper.dispose();
		// Undoes the registration that StartCheckVersion made, so the observer does not keep
		// calling a destroyed activity.
		NewVersionObserver.getInstance().unRegisterOnNewVersionListener(this);
	}

   public void StartCheckVersion(){
		// The listener is registered before the service is started, so onNewVersion is already
		// listening when the request goes out.
		NewVersionObserver.getInstance().registerOnNewVersionListener(this);
		
		VersionModel version=AppUtils.getSoftInformation(this);
		
		System.out.println("软件信息是"+version.getVersioncode()+"版本名"+version.getVersionname());
		processStartServer(version);
	}
	
	@Override
	public void onNewVersion(final NewVersionModel version) {
		MyLog.d("check","检查版本");
		// Posting through mhandler1, which is bound to the main looper, builds the dialog on the
		// UI thread whichever thread delivers the callback. A ret of 0 offers the update, 1 means
		// none, and other values are ignored.
		mhandler1.post(new Runnable()
		{

			@Override
			public void run()
			{
				switch (version.getRet())
				{
				case 0:
					new AlertDialog.Builder(LoginActivity.this)
					   .setIcon(R.drawable.logo)
				       .setTitle("有新版本更新")
				       .setMessage(version.getMsg())
				       .setPositiveButton("确定", 
				         new DialogInterface.OnClickListener(){
				        	public void onClick(DialogInterface dialog, int which) {
				        		  Intent intent = new Intent(LoginActivity.this,
				             		 UpdateService.class);
				             		 Bundle bundle = new Bundle();
				             		 bundle.putString("url", version.getUrl());
				             		 intent.putExtras(bundle);
				             		 startService(intent);   
				        	 } })
				       .setNegativeButton("取消", null)
		               .create()
                       .show();
					break;
				case 1:
					System.out.println("没有软件更新");
					break;
				default:
					break;
				}
			
			}
			
		});
	}

	/**
     * 通知服务更新
     * @param version
     */
    private void processStartServer(VersionModel version)
    {
    	// The query string is built from the installed version fields. The service receives it as
    	// the "url" extra, and the "what" extra tells it which request to run.
    	String url=HttpStringUtils.getHttpGetString("http://update.example:8009/updateSoft/SoftUpdate.ashx?format=json", version);
    	Intent intent = new Intent(this, TeamGroupsService.class);
		intent.putExtra("what", checkversionforload);
		Bundle bundle = new Bundle();
		bundle.putString("url", url);
		intent.putExtras(bundle);
		startService(intent);
    }	
   	
	/*
	 * 首次启动时写入默认设置
	 */
	public void writeDefaultSettings() {
		// "isfrist" defaults to true, so only the first call writes the defaults, a text size of
		// 16. Later calls leave a changed size untouched.
		SharedPreferences pre = getSharedPreferences("dqt", MODE_PRIVATE);
		boolean isFrist = pre.getBoolean("isfrist", true);
		if (isFrist) {
			SharedPreferences.Editor editor = pre.edit().putBoolean("isfrist", false);
			editor.putFloat("size", 16);
			editor.commit();
		}
	}
	
	
    
}
