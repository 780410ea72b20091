package com.Team.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint.FontMetrics;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;

import com.Team.R;
import com.Team.dao.DataBaseHelper;
import com.Team.thread.PostGroupValueRunnable;
import com.Team.utils.Util;
import com.file.FileManager;
import com.calbedor.tools.CommonUtility;
import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.MyLog;
import com.test.DataProcess;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreProtocolPNames;

/**
 * Implements Runnable so the send button can start run() on a plain Thread. run() reads title,
 * content, filecount, name and the location fields, which are written on the UI thread.
 */
public class GroupbbsinfoEditActivity extends CBaseActivity implements Runnable{

		
	    EditText mTitleEdit = null;
	    EditText mContentEdit = null;
	    AlertDialog selectImgDialog;
	    TextView mSendText = null;
	    TextView mAddText = null;
	    TextView desTextView;
	    /**
	     * Draft map taken from the "data" extra in onResume; its "_Id" entry, when present, names
	     * the database row that mHandler deletes after a successful send.
	     */
	    Map<String,Object> mSendData = null;
		/**
		 * Non-null while a post is in flight: run() returns at once while it is set, and mHandler
		 * stops and clears it when the result arrives.
		 */
		PostGroupValueRunnable mPostValueRunnable = null;
		/**
		 * Endpoint that every uploadFileByHttp call in run() posts to.
		 */
		private String url = "http://upload.example:8019/Information/Up.aspx";
		private String title;//标题
		private String content;//内容
		/**
		 * Scratch value in run(): the text found between two markers, overwritten for each pair.
		 */
		public String path = null;
		/**
		 * Bound to the looper of the "write_image" HandlerThread created in onCreate, so image
		 * files are written off the UI thread.
		 */
		private WriteImageHandler handler = null;;
		/**
		 * File path of the entry currently being uploaded, cut from the marker text.
		 */
		public String attachmentPath = null;
		public String attachment = null;
		/**
		 * Request codes for the camera and the gallery; the location screen uses the literal 88.
		 */
		private final int REQUEST_CAMERA = 1;
		private final int REQUEST_PHOTO = 2 ;
		/**
		 * Destination file chosen by setUri just before the gallery or camera opens; the picked or
		 * captured image is written there on return.
		 */
		private	  Uri imageFilePath;
		/**
		 * Side length in pixels of every thumbnail, set in onCreate; it is static, so all
		 * instances share the last value set.
		 */
		private static float size = 0;  // 用于存储图片的宽高
		/**
		 * Selects the upload branch in run(): 0 by default, 2 for draft media or the file manager,
		 * 3 for a .doc, 4 for a .3gp and 7 for any other named file.
		 */
		private int filecount = 0;
		/**
		 * Collects only the plain-text parts of a draft in onResume, for logging.
		 */
		StringBuilder contentBuffer = new StringBuilder();
		private  ProgressDialog mProgressDialog;
		private String des;//目的地名字
		private String group;//队群的ID
		private String hg;
		String lastMarker;
		String pendingPath = null;
		String fallbackPath = null;
		/**
		 * File path from the "name" extra; branches 3, 4 and 7 of run() upload this path directly.
		 */
		private String name;
		private String kops;
		CheckBox  isShareCheckBox;
		TextView addressTextView;
		String address;
		/**
		 * Coordinates returned by MyLocationActivity; they are cleared to empty strings when
		 * sharing is unchecked.
		 */
		String mLocationX;
		String mLocationY;

	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	    	
	        super.onCreate(savedInstanceState);
	        // The window feature must be requested before setContentView, otherwise Android
	        // throws.
	        requestWindowFeature(Window.FEATURE_NO_TITLE);  
	        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
	                     WindowManager.LayoutParams.FLAG_FULLSCREEN);  
	        setContentView(R.layout.group_bbsedit);
	        initHead(R.string.dyyj_nav_title);
	        mTitleEdit = (EditText)findViewById(R.id.groupbbsedit_title_edit);
	        mContentEdit = (EditText)findViewById(R.id.groupbbsedit_content_edit);
	        mSendText = (TextView)findViewById(R.id.bbsedit_send_text);
	        desTextView = (TextView)findViewById(R.id.text);
	        mAddText = (TextView)findViewById(R.id.add);
	        
	        mSendText.setOnClickListener(click);
	        mAddText.setOnClickListener(click);
	        mActivityTitle = "党建平台信息上传";
	        
	        FontMetrics fm = mContentEdit.getPaint().getFontMetrics();
			// Thumbnails are two lines of text tall: for example, top -20 and bottom 5 give 25, so
			// size is 50 pixels.
			size = (fm.bottom - fm.top)*2;
			
			
			//取出跳转近来的参数
			des = getIntent().getStringExtra("des");
			// The group ID and destination are passed unchanged to every PostGroupValueRunnable
			// that run() starts.
			group = getIntent().getStringExtra("group");
			desTextView.setText("目的地:" + des);
	        
	        // getLooper blocks until the started thread has prepared its looper, so the handler is
	        // bound before any image is written.
	        HandlerThread thread = new HandlerThread("write_image");
			thread.start();
			handler = new  WriteImageHandler(thread.getLooper());
			
			// Starts empty so that mHandler can read sbstring even before a send; run() replaces
			// it on each send.
			sbstring = new StringBuilder();
			mProgressDialog =new ProgressDialog(this);
			
			isShareCheckBox = (CheckBox)findViewById(R.id.isShareCheckBox);
			if (isShareCheckBox != null) {
				
				isShareCheckBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {
					
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						// Checking opens the location screen with request code 88, whose result
						// onActivityResult handles.
						if (isChecked) {
							Intent locaIntent = new Intent(GroupbbsinfoEditActivity.this,MyLocationActivity.class);
							startActivityForResult(locaIntent, 88);
						}else{
							//不进行位制共享的时候把地名和经纬度清空
							addressTextView.setText("");
							address = "";
							mLocationX = "";
							mLocationY = "";
						}
					}

				});
			}
			// Looked up after the listener is attached; the listener reads it only on a later
			// toggle, once onCreate has returned.
			addressTextView = (TextView)findViewById(R.id.addressTextView);
	    }
	    
	    /**
	     * Sets up the header. The first item shows the given title and closes the screen, the
	     * second shows the list title and ignores taps. mNavText ends up holding the last of the
	     * three items that exists.
	     */
	    @Override
		protected void initHead(int titleID) {
	    	View v= findViewById(R.id.head_nav_text1);
			if (v != null){
				mNavText = (TextView)v;
				mNavText.setText(titleID);
				v.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
						finish();
					}});
			}
			v = findViewById(R.id.head_nav_text2);
			if (v != null){
				mNavText = (TextView)v;
				mNavText.setText(R.string.groupbbslist_title);
				v.setOnClickListener(new OnClickListener(){
					@Override
					public void onClick(View v) {
					}});
			}
			v = findViewById(R.id.head_nav_text3);
			if (v != null){
				mNavText = (TextView)v;
			}
			v= findViewById(R.id.head_nav_text);
			if (v != null){
				v.setOnClickListener(new OnClickListener(){

					@Override
					public void onClick(View v) {
					}});
			}
		}
	    
	  //从前页跳转
	    @Override
	    protected void onResume() {
	    	
	    	super.onResume();
	    	
			// The flag is cleared before parsing, so later resumes of this screen, such as after
			// returning from the picker, camera or location screen, do not append the draft again.
			if (mNewintent) {
				mNewintent = false;
				//取出路由参数
				Serializable data = getIntent().getSerializableExtra("data");
				
				if(null != data) {
					mSendData = (Map<String, Object>)data;
					mTitleEdit.setText(mSendData.get("title").toString());
					String content = mSendData.get("content").toString();
					
					String[] parts = content.split("\\[tymx.zndx]");
					for (int i = 0; i < parts.length; i ++) {
						if (parts[i].startsWith("file:local") || parts[i].startsWith("img:local")||parts[i].startsWith("video:local")) {
							if (parts[i].startsWith("img:local")) {
								filecount = 2;
								String imgpath = parts[i].substring("img:local://".length());
								System.out.println("imgpath===>" + imgpath);
								 Uri uri = Uri.fromFile(new File(imgpath));
								 Bitmap pic = getBitmap(uri);
								 // getBitmap returns null when the file can't be opened or
								 // decoded; the icon then stands in for the picture.
								 if (pic == null) pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.biezhen);
								 insertIntoEditText(getBitmapMime(pic, imgpath));
							}else if (parts[i].startsWith("video:local:")) {
								String videoPath = parts[i].substring("video:local://".length());									
								filecount = 2;
								Uri uri = Uri.fromFile(new File(videoPath));
								Bitmap bmp = getBitmap(uri) ;
								insertIntoEditText(getVideoMime(uri.getPath()));		
							}else if (parts[i].startsWith("file:local")) {
								String localPath = parts[i].substring("file:local://".length());
								Bitmap pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.biezhen);
								insertIntoEditText(getBitmapMime(pic, localPath));
								
							}
							
							
						}else {
							// Plain text goes to the end of the editor, while attachments go in at
							// the cursor through insertIntoEditText.
							contentBuffer.append(parts[i]);
							mContentEdit.append(parts[i]);
							MyLog.d("bbs", "追加数据"+contentBuffer.toString());
						}
					}
					
	
					
				}
				
				// Picks the branch by the file name's ending: "report.doc" sets filecount 3,
				// "clip.3gp" sets 4, and "notes.txt" sets 7. Images keep the current filecount.
				// Only the jpg and png checks accept upper case.
				name = getIntent().getStringExtra("name");
				MyLog.e("bbs", "获取的文件名字是" + name);
				if (null != name) {
					if (name.endsWith(".doc")) {
						 Uri uri = Uri.fromFile(new File(name));
					Bitmap pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.biezhen);
					insertIntoEditText(getBitmapMime(pic, name));
					filecount = 3;
						
					}else if(name.endsWith("jpg")||name.endsWith("JPG")||name.endsWith("png")||name.endsWith("PNG")){
						Uri uri = Uri.fromFile(new File(name));
						Bitmap pic = getBitmap(uri);
						if (pic == null) pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.biezhen);
						// filecount is left as it was, so with the default 0, run() uploads this
						// image through its marker scan.
						insertIntoEditText(getBitmapMime(pic, uri));
						
					}else if (name.endsWith("3gp")) {
						filecount = 4;
						Uri uri = Uri.fromFile(new File(name));
						Bitmap bmp = getBitmap(uri);
						insertIntoEditText(getVideoMime(uri.getPath()));
						System.out.println("ss===============>"+uri.getPath());
					}else{
						System.out.println("1111177777777777777777777");
						filecount = 7;
						Bitmap pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.biezhen);
						insertIntoEditText(getFileMime(pic, name));
					}
				}
			}
		}
	    
		OnClickListener click = new OnClickListener()
	    {
	        @Override
	        public void onClick(View v)
	        {
	             // Title and content are read on every click, including add, so run() uses the
	             // text as it stood when send was pressed.
	             int resid = v.getId();
	             title = mTitleEdit.getText().toString();
	             content = mContentEdit.getText().toString();
			
	             switch (resid)
   	            {
   	                case R.id.bbsedit_send_text:
				  if(title.length() == 0)
				  {
					  showToast("标题不能为空");
					  return; 
				  }
				  
				  // The count includes the marker text: each attachment adds two 11-character
				  // markers plus its prefix and path, which all count toward the 200 limit.
				  long count = content.length();  
			            if(count > 200) {  
			               showToast("上传文件过长");
			               return;
			                
			            }  
			            	  System.out.println("filecount=======>"+filecount);
			            	 // The spinner is shown before the worker starts; mHandler later
			            	 // dismisses it or finishes the activity.
			            	 load(mProgressDialog);
			            	new Thread( GroupbbsinfoEditActivity.this).start(); 
				  
				  break;
   	                	case R.id.add:
   	                		showSelectImgDialog();
   	                		break;
   	                	
   	                default:
   	                	break;
	            }
	        }
	    };
	    
	    private class imgSelectAction implements android.content.DialogInterface.OnClickListener{
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// which follows the order of the item list: 0 gallery, 1 camera, 2 file manager.
				// The Cancel button passes DialogInterface.BUTTON_NEGATIVE (-2), which falls to
				// default and does nothing.
				switch (which) {
				case 0:
					callImage();
					break;
				case 1:
					callcamera();
					break;
				case 2:
					//文件
					filecount = 2;
					Intent intent = new Intent(GroupbbsinfoEditActivity.this,FileManager.class);
					intent.putExtra("tag", 0);
					startActivity(intent);
					
					break;
				default:
					break;
				}
				
				
				
			};
		}
	    
	    

		void showSelectImgDialog() {
			String[] str ={"照片","拍照","文件"};
			// The dialog is built on first use and reused afterwards.
			if (selectImgDialog == null) {
				AlertDialog.Builder diagBuilder = new AlertDialog.Builder(GroupbbsinfoEditActivity.this);
				diagBuilder.setTitle("选择文件");
				imgSelectAction imageAction = new imgSelectAction();
				diagBuilder.setItems(str, imageAction);
				diagBuilder.setCancelable(true);
				diagBuilder.setNegativeButton("取消", imageAction);
				selectImgDialog = diagBuilder.create();
			}
			selectImgDialog.show();

		}
	    
	    /**
	     * Created as a field initializer on the main thread, so the default constructor binds it
	     * to the main looper and handleMessage may touch views.
	     */
	    private Handler mHandler = new Handler()
	    {
			public void handleMessage(Message message)
			{
				super.handleMessage(message);
			  ConnectivityManager connMgr = (ConnectivityManager) getSystemService(Activity.CONNECTIVITY_SERVICE);
			  NetworkInfo networkInfo = connMgr.getActiveNetworkInfo(); 	
			  if (mPostValueRunnable != null)
		      {
			      // Clearing the reference lets the next send pass run()'s in-flight guard.
			      mPostValueRunnable.stop();
			  }
			  mPostValueRunnable = null;
			  // The post counts as sent when the server took it (code 0), with an active connection
			  // and no failed upload in sbstring.
			  boolean sent = message.what == 0 && networkInfo != null && networkInfo.isConnected() && ("|" + sbstring).indexOf("|error|") == -1;
			  // A draft opened from the local database is deleted only once its post is sent.
			  if (sent && mSendData != null && mSendData.containsKey("_Id"))
			  {
	              DataBaseHelper db = new DataBaseHelper(GroupbbsinfoEditActivity.this);
	              // Reads the draft row ID from the map as text and converts it to an int for the
	              // delete.
	              db.deletegroupbbsInfo(CommonUtility.StrToInt(mSendData.get("_Id").toString()));
	              db.close();
			  }
			  if (sent)
			  {
				  showToast("发布信息成功");
				  finish();
				  
			  }
			  else
			  {
				  mProgressDialog.dismiss();
				  showToast("检查网络");
			  }
			}
	    	
	    };
	    
	    
		
		
		public String stripAttachments(String text)
		{
			StringBuilder sb = new StringBuilder();
			String[] parts = text.split("\\[tymx.zndx]");
			for (int i = 0; i < parts.length; i ++) {
				if (parts[i].startsWith("file:local") || parts[i].startsWith("img:local")||parts[i].startsWith("video:local")) {
					continue;
				}else {
					sb.append(parts[i]);
				}
			}
		    return sb.toString();
		}
	    
		
		@Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			super.onActivityResult(requestCode, resultCode, data);
			Bitmap pic =null;
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case REQUEST_CAMERA:
					// Uses the thumbnail in the "data" extra when one is present; otherwise it
					// decodes the file the camera was asked to write at imageFilePath.
					if (data != null && data.hasExtra("data")) {
						pic = data.getParcelableExtra("data");
					}else {
						pic = getBitmap(imageFilePath);
					}
					// The JPEG bytes are taken before getBitmapMime recycles pic, because compress
					// runs synchronously on this thread.
					writeBitmap(pic, imageFilePath);
					System.out.println("图片的地址" + imageFilePath);
					insertIntoEditText(getBitmapMime(pic, imageFilePath));
					break;
				case REQUEST_PHOTO:
					 pic = null;
					 pic = getBitmap(data.getData());
					 System.out.println( "data.getData()---->" + data.getData().getPath());
					// The picked image is copied to imageFilePath, so the marker names a local
					// file that run() can upload.
					writeBitmap(pic, imageFilePath);
					System.out.println("imageFilePath--->"+imageFilePath);
					insertIntoEditText(getBitmapMime(pic, imageFilePath));
					break;

				default:
					break;
				}

			}
			// Checked outside the RESULT_OK switch, because the location screen answers with its
			// own result code.
			if(requestCode == 88&&resultCode==MyLocationActivity.RESULT_LOCATION){
				address = data.getStringExtra("address");
				
				//取出论坛发送出的经纬度
				mLocationX =  data.getStringExtra("mLocationX");
				mLocationY =  data.getStringExtra("mLocationY");
				
				// setChecked(false) on a checked box fires the listener, which clears the address
				// text and coordinates; setChecked(true) on an already checked box fires nothing.
				if (address != null && mLocationX != null&&mLocationY != null) {
					isShareCheckBox.setChecked(true);
					addressTextView.setText(address);
				}else {
					isShareCheckBox.setChecked(false);
				}
			}

		}
		
	
		
		/**
		 * Compresses on the calling thread at JPEG quality 100 and hands the bytes and target path
		 * to the write thread. The file may therefore appear on disk after the marker is already
		 * in the editor.
		 */
		private void writeBitmap(Bitmap pic, Uri uri) {
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("uri", uri.getPath());
			// 开始写文件
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			pic.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 100 = max quality
			msg.setData(bundle);
			msg.obj = baos.toByteArray();
			handler.sendMessage(msg);

		}

		/**
		 * Runs on the "write_image" thread and replaces any existing file at the path from the
		 * "uri" bundle entry with the given bytes.
		 */
		private final class WriteImageHandler extends Handler {
			public WriteImageHandler(Looper looper) {
				super(looper);
			}

			@Override
			public void handleMessage(Message msg) {
				
					Bundle bundle = msg.getData();
					byte[] data = (byte[]) msg.obj;
					String uripath = bundle.getString("uri");
					File file = new File(uripath);
					if (file.exists()) {
						file.delete();
					}
					try {
						FileOutputStream fos = new FileOutputStream(file.getPath());
						fos.write(data);
						fos.flush();
						fos.close();
					} catch (FileNotFoundException e) {
					
						e.printStackTrace();
					
					} catch (IOException e) {
						System.out.println("WriteImageHandler  IOException======" + e.getMessage());
					}
					data = null;
					
				}
					
				
			}
		
		
		/**
		 * 按屏幕大小缩小采样后解码图片
		 * @param uri
		 * @return
		 */
		private Bitmap getBitmap(Uri uri) {
			Bitmap pic = null;
			BitmapFactory.Options op = new BitmapFactory.Options();
			// First pass reads only the dimensions into op. The second pass decodes the pixels
			// with the sample size chosen from those dimensions.
			op.inJustDecodeBounds = true;
			// 获取屏幕的宽高
			Display display = this.getWindowManager().getDefaultDisplay();
			int dw = display.getWidth();
			int dh = display.getHeight();
			// 用于获取bitmap的宽高以及计算sampleSize
			try {
				pic = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(uri), null, op);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}

			// 计算图片的缩放值
			int wRatio = (int) Math.ceil(op.outWidth / (float) dw);
			int hRatio = (int) Math.ceil(op.outHeight / (float) dh);
			// The image is downsampled only when both sides exceed the screen; an image wider but
			// not taller than the screen decodes at full size.
			if (wRatio > 1 && hRatio > 1) {
				op.inSampleSize = wRatio + hRatio;
			}
			op.inJustDecodeBounds = false; // 获取一个真正数据的bitmap
			try {
				pic = BitmapFactory.decodeStream(getContentResolver()
						.openInputStream(uri), null, op);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			return pic;

		}

		/**
		 * Scales each side independently to size, so a 600x300 image with size 50 becomes a 50x50
		 * square. The source bitmap is recycled, so callers must not use pic afterwards.
		 */
		private  SpannableString getBitmapMime(Bitmap pic, Uri uri) {
			int imgWidth = pic.getWidth();
			int imgHeight = pic.getHeight();
			float scalew = size / imgWidth;
			float scaleh = size / imgHeight;
			Matrix mx = new Matrix();
			mx.setScale(scalew, scaleh);
			Bitmap bt = Bitmap.createBitmap(pic, 0, 0, imgWidth, imgHeight, mx,
					true);
			pic.recycle();
			pic = null;
			System.gc();
			// The marker is also kept in lastMarker; only this overload sets that field.
			lastMarker = "[tymx.zndx]img:local://"+uri.getPath()+"[tymx.zndx]";
			SpannableString ss = new SpannableString(lastMarker);
			// The span covers the whole marker, so the editor draws the thumbnail in its place
			// while the text keeps the marker for run() and stripAttachments.
			ImageSpan span = new ImageSpan(this, bt);
			ss.setSpan(span, 0, lastMarker.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ss;
		}
		
		
		/**
		 * Same as the Uri overload, but it puts the given string into the marker as the path.
		 */
		private  SpannableString getBitmapMime(Bitmap pic, String uri) {
			int imgWidth = pic.getWidth();
			int imgHeight = pic.getHeight();
			float scalew = size / imgWidth;
			float scaleh = size / imgHeight;
			Matrix mx = new Matrix();
			mx.setScale(scalew, scaleh);
			Bitmap bt = Bitmap.createBitmap(pic, 0, 0, imgWidth, imgHeight, mx,
					true);
			pic.recycle();
			pic = null;
			System.gc();
			String marker = "[tymx.zndx]img:local://"+uri+"[tymx.zndx]";
			SpannableString ss = new SpannableString(marker);
			ImageSpan span = new ImageSpan(this, bt);
			ss.setSpan(span, 0, marker.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ss;
		}
		
		/**
		 * Same scaling as getBitmapMime, but it builds a file:local marker; the marker scan in
		 * run() does not upload that prefix.
		 */
		private  SpannableString getFileMime(Bitmap pic, String uri) {
			int imgWidth = pic.getWidth();
			int imgHeight = pic.getHeight();
			float scalew = size / imgWidth;
			float scaleh = size / imgHeight;
			Matrix mx = new Matrix();
			mx.setScale(scalew, scaleh);
			Bitmap bt = Bitmap.createBitmap(pic, 0, 0, imgWidth, imgHeight, mx,
					true);
			pic.recycle();
			pic = null;
			System.gc();
			String marker = "[tymx.zndx]file:local://"+uri+"[tymx.zndx]";
			SpannableString ss = new SpannableString(marker);
			ImageSpan span = new ImageSpan(this, bt);
			ss.setSpan(span, 0, marker.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return ss;
		}
		
		/**
		 * Inserts at the cursor, writes the text back, and places the cursor just after the
		 * inserted marker so the next insert follows it.
		 */
		private void insertIntoEditText(SpannableString ss) {
			Editable et = mContentEdit.getText();
			int start = mContentEdit.getSelectionStart();
			et.insert(start, ss);
			mContentEdit.setText(et);
			mContentEdit.setSelection(start + ss.length());
			MyLog.d("bbs", "互动原地"+ mContentEdit.getText().toString());
		}
		
		/**
		 * Shows the file icon when no thumbnail can be made from the video.
		 */
		private  SpannableString getVideoMime(String uri) {
			// Falls back to the generic icon when no thumbnail is returned; the scaling and marker
			// then match the image case with the video:local prefix.
			Bitmap pic = DataProcess.createVideoThumbnail(this, uri);
			if (pic == null) pic = BitmapFactory.decodeResource(getResources(), R.drawable.biezhen);
			if (pic != null) {
				int imgWidth = pic.getWidth();
				int imgHeight = pic.getHeight();
				float scalew = size / imgWidth;
				float scaleh = size / imgHeight;
				Matrix mx = new Matrix();
				mx.setScale(scalew, scaleh);
				Bitmap bt = Bitmap.createBitmap(pic, 0, 0, imgWidth, imgHeight, mx,
						true);
				pic.recycle();
				pic = null;
				System.gc();
				String marker = "[tymx.zndx]video:local://"+uri+"[tymx.zndx]";
				SpannableString ss = new SpannableString(marker);
				if (imgAudio == null) {
					getImageAudio();
				}
				ImageSpan span = new ImageSpan(this, bt);
				ss.setSpan(span, 0, marker.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				return ss;
			}else {
				return null;
			}
		}
		private Bitmap imgAudio = null;
		/**
		 * Decodes the play icon once, scales it to size by size, and caches it in imgAudio.
		 */
		public void getImageAudio() {
			if (imgAudio == null) {
				imgAudio = BitmapFactory.decodeResource(
						getResources(), R.drawable.msg_play_0);
				int imgWidth = imgAudio.getWidth();
				int imgHeight = imgAudio.getHeight();
				float scalew = size / imgWidth;
				float scaleh = size / imgHeight;
				Matrix mx = new Matrix();
				mx.setScale(scalew, scaleh);
				imgAudio = Bitmap.createBitmap(imgAudio, 0, 0, imgWidth, imgHeight, mx,
						true);
			}
		}
		
		
		
		public void callImage() {
			
				// The destination path is reserved before the picker opens; onActivityResult
				// writes the chosen image there.
				imageFilePath = setUri();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_GET_CONTENT);
				intent.setType("image/*");
				startActivityForResult(intent, REQUEST_PHOTO);
		
		}
		public void callcamera() {
			 imageFilePath = setUri();
			 System.out.println("setUri imageFilePath------>"+imageFilePath);
			 Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			 // EXTRA_OUTPUT asks the camera to save the full image at imageFilePath.
			 intent.putExtra(MediaStore.EXTRA_OUTPUT, imageFilePath);
			 startActivityForResult(intent, REQUEST_CAMERA);
		}

		/**
		 * Makes sure the team folder exists, then names the file img followed by the current
		 * millisecond count and .jpg; two calls within the same millisecond get the same name.
		 */
		private Uri setUri() {// 以当前时间作为图片的名称

			File destDir = new File(Util.getSDcard(), "team");
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			long name = System.currentTimeMillis();
			File out = new File(Util.getSDcard() + "/team/","img" + name+ ".jpg");
			return Uri.fromFile(out);
		}
		
		/**
		 * Counts non-overlapping matches, because the search restarts after each match:
		 * getNum("aaaa","aa") is 2. str2 must not be empty, since the index would then never
		 * advance.
		 */
		public static int getNum(String str1,String str2){  
		       int c=0;  
		       int index = 0;
		       while((index=str1.indexOf(str2, index))!=-1){  
		              index=index+str2.length();  
		              c++;  
		       }  
		         

		       return c;  
		}  
		/**
		 * Streams the file as a chunked POST. It returns the response body when it is at most 255
		 * bytes, "" when a 200 response has no entity, and "error" for a non-200 status, a longer
		 * body or any exception.
		 */
		public String  uploadFileByHttp(String serverUrl, String filePath) {
			System.out.println("uploadFileByHttp==1");
			String re = "";
			HttpClient httpClient = null;
			try {
				httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
				HttpVersion.HTTP_1_1);				
				HttpPost httppost = new HttpPost(serverUrl);
				File file = new File(filePath);
				HttpEntity resEntity = null;

				long post_size = file.length();
				// A length of -1 marks the size as unknown, which goes with the chunked transfer
				// set below.
				InputStreamEntity reqEntity = new InputStreamEntity(new FileInputStream(file), -1);
				String path = "r";
				// The content type is the file extension: "/sdcard/a.jpg" gives "jpg", while
				// "/sdcard/a." or a name without a dot keeps "r".
				if (filePath.contains(".") && !filePath.endsWith(".")) {
					path = filePath.substring(filePath.lastIndexOf(".") + 1);
					System.out.println("path===>" + path);
				}
				reqEntity.setContentType(path);
				reqEntity.setChunked(true);
				httppost.setEntity(reqEntity);
				HttpResponse response = httpClient.execute(httppost);
				StatusLine status = response.getStatusLine();
				System.out.println("status====>" + status.getStatusCode());
				if(status.getStatusCode() == 200){
					resEntity = response.getEntity();	
					reqEntity.consumeContent();
				if (null != resEntity) {
					System.out.println("InputStream");
					InputStream is = resEntity.getContent();
					
					byte[] aa = new byte[100];
					String result = "";
					StringBuilder sb = new StringBuilder();
					int allen = 0;
					int len;
					// 读到不满100字节的一块为止
					do {
						len = is.read(aa, 0, 100);
						if (len > 0) {
							result = new String(aa);
							sb.append(result);
							allen = allen + len;
							
							System.out.println("allen===>" + allen);
						}
					} while (len >= 100);
					
					resEntity.consumeContent();
					sb.setLength(allen);
					if (allen > 255) {

						re = "error";
					} else {
						System.out.println("InputStream1111111111");
						re = sb.toString();
						// Uploaded .txt files are deleted once their reply is accepted.
						if (filePath.endsWith(".txt")) {
							if (file.exists()) {
								file.delete();
							}
						}
					}

				}

		    		
			} else {
				System.out.println("error");
				return "error";
			}

			} catch (Exception e) {
				re = "error";
				System.out.println("re===?" + e.getMessage());
			} finally {
				if (httpClient != null) {
					try {
						// Shutting down the connection manager releases the connection on every
						// path, and failures while closing are ignored.
						httpClient.getConnectionManager().shutdown();
					} catch (Exception ignored) {
					}
				}
			}
		
			return re;
		}
		StringBuilder sbstring;
		@Override 
		public void run() {
			try {
				System.out.println("run===============1111");
				// Refuses to start while an earlier post is still running or the title is empty.
				if (mPostValueRunnable != null || title.length() == 0) {
					return;
				}
				// Each send starts with no upload results.
				sbstring = new StringBuilder();
				
			        
			        
				  if(this.filecount == 2) {
					  System.out.println("本地进入2");
					  
				        System.out.println("content222222222222222222222======>" +stripAttachments(content));
				       
				            System.out.println("content===>" +content);
				            String strs="";
				            int d = 0, c = 0;
				           //标记第一个下标
				            int first_Num =-1;
				            while ((d = content.indexOf("[tymx.zndx]", d)) != -1) {
								if (first_Num != -1) {
								   strs = content.substring(first_Num, d);
									
									//两个标记相连时没有内容
									if (!strs.equals("[tymx.zndx]")) {
											path = strs.substring("[tymx.zndx]".length(), strs.length());	
											System.out.println("path===>" +path);
										if (path.startsWith("img:local") || path.startsWith("video:local")) {
											   // Keeps everything after "://", so both the img and
											   // the video prefixes reduce to the absolute path
											   // "/x.jpg".
											   attachmentPath = path.substring(path.indexOf("://") + "://".length(),path.length());																								
											   System.out.println("kk==>" +attachmentPath);
											   String reply = uploadFileByHttp(url, attachmentPath);
											   System.out.println("strings==>" + reply);
											   // Upload results build up as "r1|r2|", with a
											   // trailing "|", and are passed to the post as attachment.
											   sbstring.append(reply);
											   sbstring.append("|");
											   attachment= sbstring.toString();
											   System.out.println("op==>" + attachment);
										}else {
											System.out.println("232323232323");
											System.out.println("path111111111================>"+path);
										}
							
									}
								}
									first_Num = d;
									d = d + "[tymx.zndx]".length();
									c++;		
				            }
				        
						System.out.println("上传111111111111111111");
				          mPostValueRunnable = new PostGroupValueRunnable(mHandler,CommonHelper.getMidNotSecret(this),title,stripAttachments(content),attachment,des,group,mLocationX,
				        		  mLocationY,address);
				          new Thread(mPostValueRunnable).start();
				          return;
				        
						}
				  if (this.filecount == 0) {
					//  也包含加入图片的情况
					  	sbstring = new StringBuilder();
							System.out.println("content==>" +content);
							System.out.println("gl====>" +stripAttachments(content));
							
							// Every attachment contributes two markers, so four markers give num
							// 2.
							int num = getNum(content, "[tymx.zndx]")/2;
							System.out.println("共有图片" + num + "张");
							//先取得所有发送的文件
							 String strs ="";
							 int d = 0, c = 0;
							//标记第一个下标
					           int first_Num =-1;
					            while ((d = content.indexOf("[tymx.zndx]", d)) != -1) {
										if (first_Num != -1) {
										         strs = content.substring(first_Num, d);																			
										//判断是否是两个标记连续出现
										if (!strs.equals("[tymx.zndx]")) {
												
											        path = strs.substring("[tymx.zndx]".length(), strs.length());																				
													System.out.println("path11111111===>" +path);
													if (path.startsWith("img:local")) {
														   // This branch uploads image entries only; video and
														   // file markers fall through to the else branch and
														   // are just logged.
														   attachmentPath = path.substring("img:local://".length(),path.length());
														   String reply = uploadFileByHttp(url, attachmentPath);
														   System.out.println("strings==>" + reply);
														   sbstring.append(reply);
														   sbstring.append("|");
														   attachment= sbstring.toString();
														   System.out.println("op==>" + attachment);
											
													}else {
														System.out.println("path===>2222222222222222" + path);
											
													}
							
							
									}
		
								}
							 
							 first_Num = d;
							 d = d + "[tymx.zndx]".length();
								c++;					
								try {
									Thread.sleep(10);
								} catch (InterruptedException e) {
									e.printStackTrace();
								}
				            }
							//包含多张照片
			
								mPostValueRunnable = new PostGroupValueRunnable(mHandler,CommonHelper.getMidNotSecret(GroupbbsinfoEditActivity.this),title,stripAttachments(content),attachment,des,group,mLocationX,mLocationY,address);
								new Thread(mPostValueRunnable).start();
								return;
							
		 }
					  
						if (this.filecount == 3) {
							  //上传文档
							 String reply =  uploadFileByHttp(url, name);
							 sbstring.append(reply);
							 sbstring.append("|");
							 
							 System.out.println("filecount==>" + reply);
							 
							 
							 mPostValueRunnable = new PostGroupValueRunnable(mHandler,CommonHelper.getMidNotSecret(GroupbbsinfoEditActivity.this),title,stripAttachments(content),reply,des,group,mLocationX,mLocationY,address);
					         new Thread(mPostValueRunnable).start();
					         
						} else if (this.filecount == 4) {
							System.out.println("本地进入4");
							
						String reply = uploadFileByHttp(url, name);
						sbstring.append(reply);
						sbstring.append("|");
						System.out.println("kop====>" + reply);
						mPostValueRunnable = new PostGroupValueRunnable(mHandler,CommonHelper.getMidNotSecret(GroupbbsinfoEditActivity.this),title,stripAttachments(content),reply,des,group,mLocationX,mLocationY,address);
				        new Thread(mPostValueRunnable).start();
						
					}else if (this.filecount == 7) {
						
						System.out.println("contentavi==>" + content);
						System.out.println("gp===>" + stripAttachments(content));
					String reply =  uploadFileByHttp(url, name);
			          if (reply!=null) {mProgressDialog.dismiss(); }
			          
					  sbstring.append(reply);
					  sbstring.append("|");
					  System.out.println("kop====>" + reply);
						mPostValueRunnable = new PostGroupValueRunnable(mHandler,CommonHelper.getMidNotSecret(GroupbbsinfoEditActivity.this),title,stripAttachments(content),reply,des,group,mLocationX,mLocationY,address);
				        new Thread(mPostValueRunnable).start();
	
					}else {
						System.out.println("nameelse==========>" + name);
						String	reply =  uploadFileByHttp(url, fallbackPath);
						  sbstring.append(reply);
						  sbstring.append("|");
						mPostValueRunnable = new PostGroupValueRunnable(mHandler,CommonHelper.getMidNotSecret(GroupbbsinfoEditActivity.this),title,stripAttachments(content),reply,des,group,mLocationX,mLocationY,address);
				        new Thread(mPostValueRunnable).start();
					}
		} catch (Exception e) {
			e.printStackTrace();
		}
		}
		
    /**
     * Cancelable spinner. mHandler dismisses it when the post is not sent; on success the activity
     * finishes.
     */
    public void load(final ProgressDialog dialog) {
	
		
		dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		dialog.setMessage("正在发送------");
		dialog.setIndeterminate(true);
		// No cancel listener is set, so canceling only hides the spinner while run() keeps going.
		dialog.setCancelable(true);
	
		dialog.show();
		System.out.println("进入对话框");
		
	}
}
