/*
 * Composes a forum post whose content text carries attachments as segments wrapped in the
 * "[tymx.zndx]" marker, each shown in the editor as a thumbnail ImageSpan laid over the marker
 * text. Attachments come from the gallery or camera through onActivityResult, from a draft map in
 * the "data" extra, or from a file path in the "name" extra, and several of these paths set
 * filecount, which later picks the upload branch. Sending shows a progress dialog and runs run()
 * on a new thread; run() POSTs attachments with uploadFileByHttp, gathers the replies in sbstring
 * separated by "|", then starts a PostValueRunnable that reports back to mHandler on the main
 * thread. Saving writes the raw title and content, markers included, to the local database through
 * DataBaseHelper.
 */
package com.Team.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;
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
import android.widget.EditText;
import android.widget.TextView;

import com.Team.R;
import com.Team.dao.DataBaseHelper;
import com.Team.groups.Userinfo.UserInfo;
import com.Team.thread.PostValueRunnable;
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
import java.util.HashMap;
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
 * Implements Runnable so the send button can start run() with new Thread(this); the uploads and
 * the post both start from there, off the main thread.
 */
public class bbsinfoEditActivity extends CBaseActivity implements Runnable
{
	// 控件区
	EditText mTitleEdit = null;
	/**
	 * Its Editable text, markers included, is the content that saving stores and that run() scans
	 * for attachments.
	 */
	EditText mContentEdit = null;

	TextView mSendText = null;
	TextView mSaveText = null;
	TextView mAddText = null;

	AlertDialog selectImgDialog;

	// 数值存储区
	Map<String, Object> mSendData = null;
	/**
	 * Non-null while a post is in flight; run() does nothing then, and mHandler stops it and sets
	 * it back to null when the result arrives.
	 */
	PostValueRunnable mPostValueRunnable = null;

	
    private String title;
    private String content,kops;
    private String area;
    private String plainContent;
    /**
     * Endpoint for every attachment upload made in run().
     */
    private String url = "http://upload.example:8019/Information/Up.aspx";
    public String path = null;
    private WriteImageHandler handler = null;
	public String attachmentPath = null; // 上传发送图片所在的本地路径
	public String attachment =null; // 已上传文件的返回值，以“|”分隔
	/**
	 * Request codes started by callcamera() and callImage() and matched in onActivityResult().
	 */
	private final int REQUEST_CAMERA = 1;
	private final int REQUEST_PHOTO = 2;
	/**
	 * Static, so all instances share it; set in onCreate and used as both width and height of
	 * every thumbnail, so thumbnails are square whatever the source aspect ratio.
	 */
	private static float size;// 插入图片的显示尺寸

	/**
	 * Picks the branch in run(): 0 is the start value, 2 is set for draft image or video markers
	 * and for the file-manager choice, 3 for a ".doc" name, 4 for a "3gp" name and 7 for any other
	 * non-image name; a jpg or png name leaves it unchanged.
	 */
	private int filecount = 0;
	private ProgressDialog mProgressDialog;
	StringBuilder textBuffer = new StringBuilder();// 恢复编辑时的文本内容
	String pendingText = null;
	/**
	 * Target file for a camera or gallery image, chosen by setUri() before the picker starts; kept
	 * in the instance state so it survives if the activity is recreated while the other app is in
	 * front.
	 */
	private Uri imageFilePath;
	String localFilePath = null;
	/**
	 * Set only by the Uri overload of getBitmapMime().
	 */
	String lastMarker;// 最近插入图片的标记
	/**
	 * Upload replies of one send, each followed by "|"; reset at the start of run() and read by
	 * mHandler to spot a failed upload.
	 */
	private StringBuilder sbstring;

	/**
	 * Play icon built lazily by getImageAudio() and kept for the activity's life.
	 */
	private Bitmap imgAudio;// 位图

	/**
	 * Binds the views, works out the thumbnail size and starts the image-writing thread; content
	 * is filled in later by onResume and onActivityResult.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bbsedit);

		initHead(R.string.bbslist_nav_parent_title);
		// Area string that every PostValueRunnable started by run() sends with the post.
		area=UserInfo.getArea().toString();
		System.out.println("area---->"+area);
		mTitleEdit = (EditText) findViewById(R.id.bbsedit_title_edit);
		mContentEdit = (EditText) findViewById(R.id.bbsedit_content_edit);

		mSendText = (TextView) findViewById(R.id.bbsedit_send_text);
		mSaveText = (TextView) findViewById(R.id.bbsedit_savelocal_text);
		mAddText = (TextView) findViewById(R.id.add);
		// One listener serves all three buttons and dispatches on the view id.
		mSendText.setOnClickListener(click);
		mSaveText.setOnClickListener(click);
		mAddText.setOnClickListener(click);

		// 以两倍字体高度作为插入图片的尺寸
		final Paint.FontMetrics fm = this.mContentEdit.getPaint().getFontMetrics();
		// Line height of the content font; for example top -20 and bottom 5 give 25, doubled to a
		// 50-pixel thumbnail edge.
		bbsinfoEditActivity.size = fm.bottom - fm.top;
		bbsinfoEditActivity.size *= 2.0f;
		
		// Dedicated looper thread so the file writes queued by writeBitmap() run away from the
		// main thread.
		HandlerThread thread = new HandlerThread("write_image");
		thread.start();
		this.handler = new WriteImageHandler(thread.getLooper());
		sbstring=new StringBuilder();
		// Created once here; load() shows it, and mHandler or the filecount 7 branch of run()
		// dismisses it.
		mProgressDialog=new ProgressDialog(this);
		 MyLog.d("bbs", "进入我的信息云管理界面");
	}

	/**
	 * Writes the byte array in msg.obj to the path under the "uri" bundle key; its messages are
	 * handled on the write_image thread, one at a time in queue order.
	 */
	private final class WriteImageHandler extends Handler
	{
		public WriteImageHandler(Looper looper)
		{
			super(looper);
		}

		@Override
		public void handleMessage(Message msg)
		{
			final Bundle bundle = msg.getData();
			byte[] data = (byte[]) msg.obj;
			final String uripath = bundle.getString("uri");

			final File file = new File(uripath);
			// An existing file at the path is deleted first so the new image replaces it.
			if (file.exists())
			{
				file.delete();
			}
			try
			{
				final FileOutputStream fos = new FileOutputStream(file
						.getPath());
				fos.write(data);
				fos.flush();
				fos.close();
			}
			catch (final FileNotFoundException e)
			{
				// Write errors are only printed; writeBitmap() is not told about them.
				e.printStackTrace();
			}
			catch (final IOException e)
			{
				System.out.println("WriteImageHandler  IOException======"+e.getMessage());
			}

			data = null;
		}
	}

	/**
	 * Binds whichever breadcrumb views the layout has; each lookup may return null and is skipped
	 * then.
	 */
	@Override
	protected void initHead(int navParentTitle)
	{
		View head = findViewById(R.id.head_nav_text1);
		if (head != null)
		{
			this.mNavText = (TextView) head;
			this.mNavText.setText(navParentTitle);

			// The first two breadcrumbs close this screen, returning to the screen below it.
			head.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					bbsinfoEditActivity.this.finish();
				}
			});
		}

		head = findViewById(R.id.head_nav_text2);
		if (head != null)
		{
			this.mNavText = (TextView) head;
			this.mNavText.setText(R.string.bbslist_nav_title);// 论坛列表

			head.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					bbsinfoEditActivity.this.finish();
				}
			});
		}

		head = findViewById(R.id.head_nav_text3);
		if (head != null)
		{
			this.mNavText = (TextView) head;
			this.mNavText.setText(R.string.bbsedit_nav_title);// 发表信息
		}

		// This header view opens the login screen and closes the editor.
		head = findViewById(R.id.head_nav_text);
		if (head != null)
		{
			// 跳转到登录界面
			head.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(final View v)
				{
					Intent i = new Intent();
					i.setClass(bbsinfoEditActivity.this, LoginActivity.class); 
					startActivity(i);
					finish();
				}
			});
		}
	}

	/**
	 * Rebuilds the editor from the launching intent, first from a saved draft and then from a
	 * handed-over file path.
	 */
	@Override
	protected void onResume()
	{
		super.onResume();
		// The flag is cleared at once so a later resume does not insert the same attachments a
		// second time.
		if (this.mNewintent)
		{
			this.mNewintent = false;
			// 判断是否是编辑消息类型
			Object obj = this.getIntent().getSerializableExtra("data");
			if (null != obj)
			{
				@SuppressWarnings("unchecked")
				Map<String, Object> map = (Map<String, Object>) obj;
				// Kept so saving updates this draft by its _Id and mHandler can delete it after a
				// successful send.
				this.mSendData = map;

				this.mTitleEdit.setText(map.get("title").toString());
				String[] parts = map.get("content").toString().split("\\[tymx.zndx]");
				for (int i = 0; i < parts.length; ++i)
				{
					if (parts[i].startsWith("file:local")
							|| parts[i].startsWith("img:local")
							|| parts[i].startsWith("video:local"))
					{
						if (parts[i].startsWith("img:local"))
						{
							filecount=2;
							
							String imgpath = parts[i].substring(
									"img:local://".length(), parts[i]
											.length());
							System.out.println("imgpath===>"+imgpath);
							Uri uri = Uri.fromFile(new File(imgpath));
							Bitmap pic = this.getBitmap(uri);
							// The file icon stands in when the image cannot be decoded, such as
							// when the file was removed after the draft was saved.
							if (pic == null) pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.biezhen);
							this.insertIntoEditText(this.getBitmapMime(pic,
									imgpath));
							MyLog.d("bbs", "互动原地插入数据");
						}
						else if (parts[i].startsWith("video:local:"))
						{
							String videoPath = parts[i].substring(
									"video:local://".length(), parts[i]
											.length());
							filecount=2;
							Uri uri = Uri.fromFile(new File(videoPath));
							Bitmap pic = this.getBitmap(uri);
							this.insertIntoEditText(this.getVideoMime(uri.getPath()));
						}
						else if (parts[i].startsWith("file:local"))
						{
							String localPath = parts[i].substring(
									"file:local://".length(), parts[i]
											.length());
							// File markers have no preview and show the icon.
							Bitmap pic = BitmapFactory.decodeResource(this
									.getResources(), R.drawable.biezhen);
							this.insertIntoEditText(this.getBitmapMime(pic,localPath));
						}
					}
					else
					{
						this.textBuffer.append(parts[i]);
						this.mContentEdit.append(parts[i]);
					}
				}
			}

			// A file path handed over by another screen; its ending chooses the thumbnail, the
			// marker kind and filecount.
			name=this.getIntent().getStringExtra("name");
			if (name!=null)
			{
				// ".doc" files get the icon and an img marker, but for filecount 3 run() uploads
				// the path in name, not the marker.
				if (name.endsWith(".doc"))
	          {
	        	 
					Uri uri = Uri.fromFile(new File(this.name));
				    Bitmap	pic=BitmapFactory.decodeResource(this
							.getResources(), R.drawable.biezhen);
				  this.insertIntoEditText(this.getBitmapMime(pic,
							this.name));
				  filecount=3;
					
	          }
				else if(name.endsWith("jpg")||(name.endsWith("JPG"))||(name.endsWith("png")||(name.endsWith("PNG"))))
				{
					// Images go through the Uri overload, which also sets lastMarker; filecount
					// keeps its earlier value.
					Uri uri = Uri.fromFile(new File(this.name));
					Bitmap pic = this.getBitmap(uri);
					if (pic == null) pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.biezhen);
					this.insertIntoEditText(this.getBitmapMime(pic,
							uri));
				}
				else if (name.endsWith("3gp"))
				{
					// 3gp video gets a thumbnail span, and filecount 4 makes run() upload the path
					// in name.
					filecount=4;
					Uri uri = Uri.fromFile(new File(this.name));
					Bitmap pic = this.getBitmap(uri);
					this.insertIntoEditText(this.getVideoMime(uri.getPath()));
					System.out.println("ss===============>"+uri.getPath());

				}
				else
				{
					// Any other ending becomes a file marker with the icon, and filecount 7 makes
					// run() upload the path in name.
					System.out.println("1111177777777777777777777");
				 	
					filecount=7;
					 Bitmap pic = BitmapFactory.decodeResource(this
								.getResources(), R.drawable.biezhen);
					this.insertIntoEditText(this.getFileMime(pic,this.name));
					
				}
				
			}
			System.out.println("文件名是"+this.getIntent().getStringExtra("name"));
		}
	}
	
	private String name;
	/**
	 * Stores the target image Uri as a string so onRestoreInstanceState can rebuild it.
	 */
	@Override
	public void onSaveInstanceState(final Bundle outState)
	{
		// Only a chosen target is saved; without one the key is absent and the field stays null
		// after restore.
		if (this.imageFilePath != null)
		{
			outState.putString("imageFilePath", this.imageFilePath.toString());
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(final Bundle savedInstanceState)
	{
		super.onRestoreInstanceState(savedInstanceState);

		final String imagefilepath = savedInstanceState
				.getString("imageFilePath");
		if (imagefilepath != null)
		{
			this.imageFilePath = Uri.parse(imagefilepath);
		}
	}

	/**
	 * Maps the dialog item index to an action; the negative button also calls here with
	 * DialogInterface.BUTTON_NEGATIVE, which falls into default and does nothing.
	 */
	private class imgSelectAction implements DialogInterface.OnClickListener
	{
		@Override
		public void onClick(final DialogInterface dialog, final int which)
		{
			switch (which)
			{
				case 0: // 照片
					bbsinfoEditActivity.this.callImage();
					break;
				case 1: // 拍照
					bbsinfoEditActivity.this.callcamera();
					break;
				case 2:// 文件
					// The file manager is started without a result request, so no span is inserted
					// here; only filecount changes.
					filecount=2;
					Intent intent = new Intent(
							bbsinfoEditActivity.this, FileManager.class);
					intent.putExtra("tag", 1);
					startActivity(intent);
					break;

				default:
					break;
			}
		}
	}

	/**
	 * Builds the chooser once and reuses it on later taps.
	 */
	void showSelectImgDialog()
	{
		final String[] str = { "照片", "拍照", "文件"};
		if (this.selectImgDialog == null)
		{
			final AlertDialog.Builder diagBuilder = new AlertDialog.Builder(
					this);
			diagBuilder.setTitle("选择文件");
			final imgSelectAction imgSelectAction = new imgSelectAction();
			diagBuilder.setItems(str, imgSelectAction);
			diagBuilder.setCancelable(true);
			diagBuilder.setNegativeButton("取消", imgSelectAction);
			this.selectImgDialog = diagBuilder.create();
		}
		this.selectImgDialog.show();
	}

	/**
	 * Title and content are copied into fields before dispatch so run() on the worker thread sees
	 * the values as they were at the tap.
	 */
	private View.OnClickListener click = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			int resid = v.getId();

			title = bbsinfoEditActivity.this.mTitleEdit.getText()
					.toString();
			content = bbsinfoEditActivity.this.mContentEdit.getText()
					.toString();

			switch (resid)
			{
			case R.id.add: // 添加附件
				bbsinfoEditActivity.this.showSelectImgDialog();
				break;
			case R.id.bbsedit_send_text: // 发布信息
			 {
				// The title must be non-empty and the content at most 200 characters, markers
				// included; one image marker with a 30-character path adds 11 + 12 + 30 + 11 = 64
				// characters.
				if (title.length() == 0)
				{
					showToast("标题不能为空");
				}
				else if (content.length() > 200)
				{
					showToast("上传文件过长");
				}
				else
				{
					System.out.println("filecount=======>"+filecount);
					
					// The dialog is shown on the main thread before the worker starts.
					bbsinfoEditActivity.this.load(mProgressDialog);
					new Thread(bbsinfoEditActivity.this).start();
				}
			 }
				break;
			case R.id.bbsedit_savelocal_text: // 保存本地
			{
				DataBaseHelper db = new DataBaseHelper(bbsinfoEditActivity.this);

				// A new draft is inserted with _Id 0; a draft loaded in onResume is updated in
				// place by its _Id.
				if (bbsinfoEditActivity.this.mSendData == null)
				{
					bbsinfoEditActivity.this.mSendData = new HashMap<String, Object>();
					bbsinfoEditActivity.this.mSendData.put("_Id", 0);
					bbsinfoEditActivity.this.mSendData.put("title", title);
					bbsinfoEditActivity.this.mSendData.put("content", content);
					bbsinfoEditActivity.this.mSendData.put("imei", CommonHelper
							.getMidNotSecret(bbsinfoEditActivity.this));
					bbsinfoEditActivity.this.mSendData.put("readtime", System
							.currentTimeMillis());

					db.addBBsInfo(bbsinfoEditActivity.this.mSendData);
				}
				else
				{
					bbsinfoEditActivity.this.mSendData.put("title", title);
					bbsinfoEditActivity.this.mSendData.put("content", content);
					bbsinfoEditActivity.this.mSendData.put("readtime", System
							.currentTimeMillis());
					db.updateBbsInfo(CommonUtility
							.StrToInt(bbsinfoEditActivity.this.mSendData.get(
									"_Id").toString()),
							bbsinfoEditActivity.this.mSendData);
				}
				db.close();

				bbsinfoEditActivity.this.showToast("保存本地成功！");
				plainContent = bbsinfoEditActivity.this.stripAttachments(content);
				// After saving, the draft list opens and this editor closes.
				Intent i = new Intent(bbsinfoEditActivity.this,
						bbsinfolistActivity.class);
				bbsinfoEditActivity.this.startActivity(i);
				bbsinfoEditActivity.this.finish();

			}
				break;
			default:
			}
		}
	};
	// 去掉内容中的本地文件、图片、视频标记，只保留文本
	 public String stripAttachments(String text)
	{
		final StringBuilder sb = new StringBuilder();

		String[] parts = text.split("\\[tymx.zndx]");
		for (int i = 0 ; i < parts.length; ++i)
		{
			if (parts[i].startsWith("file:local")
				|| parts[i].startsWith("img:local")
				|| parts[i].startsWith("video:local"))
			{
			}
			else
			{
				sb.append(parts[i]);
			}
		}
		return sb.toString();
	}
	/**
	 * Handles results from the camera and gallery started by callcamera() and callImage().
	 */
	@Override
	protected void onActivityResult(final int requestCode,
			final int resultCode, final Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data); 
		// Cancelled or failed pickers are ignored.
		if (resultCode == RESULT_OK)
		{
			switch (requestCode)
			{
				// 拍照后获取照片插入到编辑框中
				case REQUEST_CAMERA:
				{
					System.out.println("onActivityresult....data------->"+data);
					Bitmap pic;
					// A bitmap in the "data" extra is used when present; otherwise the image is
					// decoded from imageFilePath, where EXTRA_OUTPUT asked the camera to write.
					if (null != data && data.hasExtra("data"))
					{
						pic = data.getParcelableExtra("data");
					}
					else
					{
						System.out.println("11111");
						System.out.println("imagefilepath----->"+this.imageFilePath);
						pic = this.getBitmap(this.imageFilePath);
						System.out.println("22222");

					}
					System.out.println("33333333");
					// writeBitmap() has to run before getBitmapMime(), because getBitmapMime()
					// recycles pic; the JPEG lands at imageFilePath, which the marker then names
					// as the file run() uploads.
					this.writeBitmap(pic, this.imageFilePath);
					System.out.println("4444444");
					System.out.println("图片的地址"+this.imageFilePath);
					System.out.println("55555");

					this.insertIntoEditText(this.getBitmapMime(pic,
							this.imageFilePath));
	
					System.out.println("6666666");
					MyLog.d("bbs", "信息云添加数据"+ mContentEdit.getText().toString());
					break;
				}
				case REQUEST_PHOTO:
				{
					// The picked content Uri is decoded and copied as JPEG to the imageFilePath
					// set by callImage(), so the marker holds a local file path.
					final Bitmap pic = this.getBitmap(data.getData());
					
					System.out.println("data.getData()---->"+data.getData().getPath());
					this.writeBitmap(pic, this.imageFilePath);
					System.out.println("imageFilePath--->"+this.imageFilePath);
					this.insertIntoEditText(this.getBitmapMime(pic,
							this.imageFilePath));
					 MyLog.d("bbs", "信息云添加数据"+ mContentEdit.getText().toString());
					break;
				}
			}
		}
	}
	private void test()
	{
		SpannableString ss = new SpannableString("dads");
		Bitmap bitmap = Bitmap.createBitmap(85, 85, Bitmap.Config.RGB_565);
		ImageSpan sp = new ImageSpan(this, bitmap);
		ss.setSpan(sp, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		this.mContentEdit.setText(ss);
	}
	/**
	 * Compresses on the caller's thread at JPEG quality 100 and queues the bytes and path to
	 * WriteImageHandler; the file exists only after that thread handles the message.
	 */
	private void writeBitmap(final Bitmap pic, final Uri uri)
	{
		final Message msg = new Message();
		final Bundle bundle = new Bundle();

		bundle.putString("uri", uri.getPath());

		final ByteArrayOutputStream baos = new ByteArrayOutputStream();
		pic.compress(Bitmap.CompressFormat.JPEG, 100, baos);

		msg.setData(bundle);
		msg.obj = baos.toByteArray();

		this.handler.sendMessage(msg);
	}

	/**
	 * Reads the file at the Uri's path in 100-byte chunks into memory, then writes the same bytes
	 * back to that path.
	 */
	public void stream(final Uri uri)
	{
		try
		{
			final InputStream is = new FileInputStream(
					new File(uri.getPath()));
			final ByteArrayOutputStream baos = new ByteArrayOutputStream();

			final byte[] buff = new byte[100];
			int rc = 0;
			while ((rc = is.read(buff, 0, 100)) > 0)
			{
				baos.write(buff, 0, rc);
			}
			final byte[] in2b = baos.toByteArray();
			final FileOutputStream fos = new FileOutputStream(uri.getPath());
			fos.write(in2b);
			fos.flush();
			fos.close();
		}
		catch (final FileNotFoundException e)
		{
			e.printStackTrace();
		}
		catch (final IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Decodes in two passes: the first reads only the size, the second decodes with a sample size
	 * from the screen size. For a 3000x2000 image on a 720x1280 screen, wRatio is ceil(4.17) = 5
	 * and hRatio ceil(1.56) = 2, so inSampleSize is 7, which BitmapFactory rounds down to a power
	 * of two; if either ratio is 1 or less the image is decoded at full size. Returns null when
	 * the stream cannot be opened or decoded.
	 */
	private Bitmap getBitmap(final Uri uri)
	{
		Bitmap pic = null;
		final BitmapFactory.Options op = new BitmapFactory.Options();
		op.inJustDecodeBounds = true;

		// 获取屏幕的宽和高
		final Display display = getWindowManager().getDefaultDisplay();
		int dw = display.getWidth();
		int dh = display.getHeight();

		try
		{
			pic = BitmapFactory.decodeStream(this.getContentResolver()
					.openInputStream(uri), null, op);
		}
		catch (final FileNotFoundException e)
		{
			e.printStackTrace();
		}
		int wRatio = (int) Math.ceil(op.outWidth / (float) dw);
		int hRatio = (int) Math.ceil(op.outHeight / (float) dh);

		if (wRatio > 1 && hRatio > 1)
		{
			op.inSampleSize = wRatio + hRatio;
		}

		op.inJustDecodeBounds = false;
		try
		{
			pic = BitmapFactory.decodeStream(this.getContentResolver()
					.openInputStream(uri), null, op);
		}
		catch (final FileNotFoundException e)
		{
			e.printStackTrace();
		}

		return pic;
	}

	/**
	 * Scales pic to a size-by-size square, e.g. 200x100 with size 50 gives factors 0.25 and 0.5,
	 * then recycles pic, so the caller must not use it afterwards. INCLUSIVE_EXCLUSIVE lets text
	 * inserted at the span's start join the span.
	 */
	private SpannableString getBitmapMime(final Bitmap pic, final Uri uri)
	{

		int imgWidth = pic.getWidth();
		int imgHeight = pic.getHeight();
		final float scalew = bbsinfoEditActivity.size / imgWidth;
		final float scaleh = bbsinfoEditActivity.size / imgHeight;

		final Matrix mx = new Matrix();
		mx.setScale(scalew, scaleh);

		final Bitmap bt = Bitmap.createBitmap(pic, 0, 0, imgWidth, imgHeight,
				mx, true);
		pic.recycle();
		System.gc();
		lastMarker="[tymx.zndx]img:local://"+uri.getPath()+"[tymx.zndx]";

		final SpannableString ss = new SpannableString(lastMarker);

		final ImageSpan span = new ImageSpan(this, bt);
		ss.setSpan(span, 0, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

		return ss;
	}
	/**
	 * Same scaling and recycling as the Uri overload, but the marker uses the path string as given
	 * and lastMarker is left alone.
	 */
	private SpannableString getBitmapMime(final Bitmap pic, final String uri)
	{
		int imgWidth = pic.getWidth();
		int imgHeight = pic.getHeight();
		final float scalew = bbsinfoEditActivity.size / imgWidth;
		final float scaleh = bbsinfoEditActivity.size / imgHeight;

		final Matrix mx = new Matrix();
		mx.setScale(scalew, scaleh);
		final Bitmap bt = Bitmap.createBitmap(pic, 0, 0, imgWidth, imgHeight,
				mx, true);
		pic.recycle();
		System.gc();
	
		// The span covers the whole marker, so the marker stays in the Editable text that run()
		// and stripAttachments() parse.
		final String marker = "[tymx.zndx]img:local://"+uri+"[tymx.zndx]";
		final SpannableString ss = new SpannableString(marker);
		final ImageSpan span = new ImageSpan(this, bt);
		ss.setSpan(span, 0, marker.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ss;
	}
	/**
	 * Builds a file:local marker over the scaled icon; run() passes file markers over in its 0 and
	 * 2 branches, and a file from the name extra is uploaded from that path in the filecount 7
	 * branch instead.
	 */
	private SpannableString getFileMime(final Bitmap pic, final String uri)
	{

		int imgWidth = pic.getWidth();
		int imgHeight = pic.getHeight();
		final float scalew = bbsinfoEditActivity.size / imgWidth;
		final float scaleh = bbsinfoEditActivity.size / imgHeight;

		final Matrix mx = new Matrix();
		mx.setScale(scalew, scaleh);

		final Bitmap bt = Bitmap.createBitmap(pic, 0, 0, imgWidth, imgHeight,
				mx, true);
		pic.recycle();
		System.gc();
		
		final String marker = "[tymx.zndx]file:local://"+uri+"[tymx.zndx]";
		final SpannableString ss = new SpannableString(marker);

		final ImageSpan span = new ImageSpan(this, bt);
		ss.setSpan(span, 0, marker.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return ss;
	}
	/**
	 * Inserts at the cursor, puts the text back and moves the cursor past the marker so the next
	 * insert lands after it.
	 */
	private void insertIntoEditText(final SpannableString ss)
	{
		Editable et = this.mContentEdit.getText();
		int start = this.mContentEdit.getSelectionStart();
		et.insert(start, ss);
		this.mContentEdit.setText(et);
		this.mContentEdit.setSelection(start + ss.length());
		MyLog.d("bbs", "信息云添加数据"+ mContentEdit.getText().toString());
	}

	/**
	 * Shows the file icon when no thumbnail can be created for the video.
	 */
	private SpannableString getVideoMime(final String uri)
	{
		SpannableString string = null;

		Bitmap pic = DataProcess.createVideoThumbnail(this, uri);
		if (pic == null) pic = BitmapFactory.decodeResource(this.getResources(), R.drawable.biezhen);

		if (null != pic)
		{
			final int imgWidth = pic.getWidth();
			final int imgHeight = pic.getHeight();
			final float scalew = bbsinfoEditActivity.size / imgWidth;
			final float scaleh = bbsinfoEditActivity.size / imgHeight;

			final Matrix mx = new Matrix();
			mx.setScale(scalew, scaleh);
			Bitmap bt = Bitmap.createBitmap(pic, 0, 0, imgWidth, imgHeight, mx,
					true);
			pic.recycle();
			System.gc();

			final String marker = "[tymx.zndx]video:local://"+uri+"[tymx.zndx]";

			string = new SpannableString(marker);

			// The play icon is prepared here, but the span shows the video thumbnail bt.
			if (null == this.imgAudio)
			{
				this.getImageAudio();
			}
			final ImageSpan span = new ImageSpan(this, bt);
			
			string.setSpan(span, 0, marker.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return  string;
	}
	/**
	 * Decodes msg_play_0 once and replaces it with a size-by-size scaled copy; later calls return
	 * at once.
	 */
	public void getImageAudio()
	{
		if (null == this.imgAudio)
		{
			this.imgAudio = BitmapFactory.decodeResource(this
					.getResources(), R.drawable.msg_play_0);

			final int imgWidth = this.imgAudio.getWidth();
			final int imgHeight = this.imgAudio.getHeight();
			final float scalew = bbsinfoEditActivity.size / imgWidth;
			final float scaleh = bbsinfoEditActivity.size / imgHeight;

			final Matrix mx = new Matrix();
			mx.setScale(scalew, scaleh);

			this.imgAudio = Bitmap.createBitmap(this.imgAudio, 0, 0,
					imgWidth, imgHeight, mx, true);
		}
	}
	public void callImage()
	{
		// The destination has to be set before the picker starts, since onActivityResult writes
		// the picked image to it.
		this.imageFilePath = this.setUri();

		final Intent intent = new Intent();
		
		intent.setAction(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
	
		startActivityForResult(intent, REQUEST_PHOTO);
	}

	public void callcamera()
	{
		this.imageFilePath = this.setUri();
		System.out.println("setUri imageFilePath------>"+this.imageFilePath); 
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT asks the camera to save the full image at imageFilePath.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, this.imageFilePath);
		startActivityForResult(intent, REQUEST_CAMERA);
	}

	/**
	 * Creates <sdcard>/team/pic if needed and returns a Uri for a new name from the clock, e.g.
	 * "img123.jpg" when the millisecond time is 123; the file itself is not created here.
	 */
	private Uri setUri()
	{

		final File destDir = new File(new StringBuilder().append(
				Util.getSDcard()).append("/team").toString(), "pic");
		if (!destDir.exists())
		{
			destDir.mkdirs();
		}

		
		final long currentTimeMillis = System.currentTimeMillis();
		System.out.println("根路径-----〉"+Util.getSDcard());
		final File out = new File(new StringBuilder()
				.append(Util.getSDcard()).append("/team/pic/").toString(),
				"img" + currentTimeMillis + ".jpg");
		return Uri.fromFile(out);
	}
	/**
	 * Counts non-overlapping occurrences by resuming past each match, so getNum("aaaa", "aa") is
	 * 2; run() halves it to count marker pairs.
	 */
	public static int getNum(String s, String st)
	{
		int count = 0;
		int i = 0;
		while ((i = s.indexOf(st, i)) != -1)
		{
			i += st.length();
			count++;
		}
		return count;
	}
	//使用http协议上传文件
	public String uploadFileByHttp(String urlServer,String path)
	{ 
		// POSTs the file at path as a chunked body to urlServer and returns the server's short
		// reply, or "error" on a non-200 status, any exception, or a reply over 255 bytes; it
		// returns "" when the response has no body.
		System.out.println("uploadFileByHttp==1");
		HttpClient httpclient = null;
		String ret = "";
		try
		{
			httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION,
					HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(urlServer);
			File file = new File(path);
			long dateLength = file.length();
			InputStream instreams = new FileInputStream(file);
			InputStreamEntity reqEntity = new InputStreamEntity(instreams, -1);
			// The content type is the text after the last dot, e.g. "jpg" for "/sd/a.jpg", and "r"
			// when the path has no dot or ends in one.
			String pathSubFix="r";

			if (path.contains(".") && !path.endsWith("."))
			{
				pathSubFix = path.substring(path
						.lastIndexOf(".") + 1);
				System.out.println("path===>"+pathSubFix);

			}
			reqEntity.setContentType(pathSubFix);

			reqEntity.setChunked(true);
			httppost.setEntity(reqEntity);
			HttpResponse response = httpclient.execute(httppost);
			StatusLine status = response.getStatusLine();
			System.out.println("status====>"+status.getStatusCode());

			if (status.getStatusCode() != 200)
			{
				System.out.println("error");
				return "error";
			}

		HttpEntity resEntity = response.getEntity();
			reqEntity.consumeContent();

			if (resEntity != null)
			{
				System.out.println("InputStream");

				InputStream is = resEntity.getContent();
				int len;
				int allen=0;
				byte[] aa = new byte[100];
				StringBuilder sb = new StringBuilder();
				// Reads in 100-byte chunks and stops at the first short read; each chunk appends
				// all 100 buffer bytes, so for an ASCII reply setLength(allen) cuts the text back
				// to the bytes actually read.
				while ((len = is.read(aa, 0, 100)) > 0)
				{
					sb.append(new String(aa));
					allen += len;
					System.out.println("allen===>"+allen);

					if (len < 100)
					{
						break;
					}
				}
				resEntity.consumeContent();
				sb.setLength(allen);

				if (allen > 255)
				{
					ret = "error";
				}
				else
				{
					System.out.println("InputStream1111111111");
					ret = sb.toString();
					// A ".txt" upload is deleted once its reply is accepted.
					if (path.endsWith(".txt") && file.exists())
					{
						file.delete();
					}
				}

			}
		
		}
		catch (Exception re)
		{
			ret = "error";
			System.out.println("re===?"+re.getMessage());
		}
		finally
		{
			// Shutting down the connection manager releases the connection whether the request
			// succeeded or not.
			if (httpclient != null)
			{
				try
				{
					httpclient.getConnectionManager().shutdown();
				}
				catch (Exception ignore)
				{
				}
			}
		}
		return ret;
	}
	/**
	 * Called from the click listener on the main thread; cancelable, so dismissing it does not
	 * stop the send already running.
	 */
	public void load(ProgressDialog mProgressDialog)
	{
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage("正在发送------");
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(true);
		mProgressDialog.show();
		System.out.println("进入对话框");
	}
	/**
	 * Runs on a worker thread and skips when a post is in flight or the title is empty. filecount
	 * 2 and 0 scan the content for attachment markers, 3, 4 and 7 upload the path in name, and
	 * other values upload localFilePath.
	 */
	@Override
	public void run()
	{
		try
		{
			System.out.println("run===============1111");
			
			if ((mPostValueRunnable == null) && (title.length() != 0))
			{
				// Each send starts with no upload results.
				sbstring=new StringBuilder();
				if(filecount==2)
				{
					System.out.println("本地进入2");
					
					System.out.println("content------>"+content);

					System.out.println("content222222222222222222222======>"+this.stripAttachments(content));
					int counts=0;
					int first_Nums = -1;// 上一个分隔标记的索引
					System.out.println("content===>"+content);
						for (int Num = 0;;)
						{
							Num = content.indexOf("[tymx.zndx]", Num);
							if (Num == -1)
							{
								break;
							}
							if (first_Nums!=-1)
							{
								String strs = content.substring(first_Nums, Num);
								if (!strs.equals("[tymx.zndx]"))
								{
									path = strs.substring(
											"[tymx.zndx]".length(), strs.length());
									System.out.println("path===>"+path);

									if (path.startsWith("img:local") || path.startsWith("video:local"))
									{

										// Cutting after "://" serves both img and video bodies,
										// giving "/a.jpg" for the example above.
										bbsinfoEditActivity.this.attachmentPath = path
												.substring(path.indexOf("://") + "://".length(),path.length());
										System.out.println("kk==>"+attachmentPath);

										String reply = uploadFileByHttp(url, attachmentPath);
										System.out.println("strings==>"+reply);

										// Upload replies accumulate in attachment separated by "|",
										// including "error" results.
										bbsinfoEditActivity.this.sbstring.append(reply).append("|");
										attachment = bbsinfoEditActivity.this.sbstring
												.toString();
										System.out.println("op==>"+attachment);
									}
									else
									{
										System.out.println("232323232323");
										System.out.println("path111111111================>"+path);


									}
								}
							}
							first_Nums = Num;
							Num += "[tymx.zndx]".length();
							counts++;
						}
						System.out.println("上传111111111111111111");
					// Only the text parts go out as content; attachment carries the upload
					// replies.
					mPostValueRunnable = new PostValueRunnable(mHandler, CommonHelper
								.getMidNotSecret(this), title,
								stripAttachments(content),
								attachment, area);
						new Thread(mPostValueRunnable).start();
						// Returning here keeps the final else below from also running for
						// filecount 2 and starting a second upload and post.
						return;

					}
				if (filecount==0)
				{
					sbstring=new StringBuilder();
					System.out.println("content==>"+content);
					System.out.println("gl====>"+stripAttachments(content));
					// Two markers enclose each attachment, so half the count is the number of
					// attachments; the value is only printed.
					int num=getNum(content, "[tymx.zndx]") / 2;
					System.out.println("共有图片"+num+"张");
				
					int first_Num=-1;
					for (int i = 0;;)
					{
						i = content.indexOf("[tymx.zndx]", i);
						if (i == -1)
						{
							break;
						}
			
					
						if (first_Num!=-1)
						{
							String strs=content.substring(first_Num,i);
							if (!strs.equals("[tymx.zndx]"))
							{
								path = strs.substring(
										"[tymx.zndx]".length(), strs.length());
								System.out.println("path11111111===>"+path);
								// This branch uploads img markers only; video and file markers are
								// passed over.
								if (path.startsWith("img:local"))
								{
									this.attachmentPath = path
											.substring("img:local://".length(),path.length());
									

									String reply = uploadFileByHttp(url, attachmentPath);
									System.out.println("strings==>"+reply);

									bbsinfoEditActivity.this.sbstring.append(reply).append("|");
									attachment = bbsinfoEditActivity.this.sbstring
											.toString();
									System.out.println("op==>"+attachment);
								}
								else
								{
									System.out.println("path===>2222222222222222"+path);

							
							}
							}
						
						}
						first_Num = i;
						i += "[tymx.zndx]".length();
					
						// Pauses 10 ms after each marker found.
						try
						{
							Thread.sleep(10);
						}
						catch (InterruptedException e)
						{
							e.printStackTrace();
						}
					}
					 // Starts the post even when the content holds no image marker.
					 mPostValueRunnable = new PostValueRunnable(mHandler, 
							  CommonHelper .getMidNotSecret(this), title,
							 stripAttachments(content), attachment, area);
					  new Thread(mPostValueRunnable) .start();
					 
						
				}
				else if (filecount==3)
				{
					//标记为3，提交的是文档
					String reply=uploadFileByHttp(url, name);
					// The reply goes straight to PostValueRunnable as the attachment value.
					sbstring.append(reply).append("|");
					
					System.out.println("filecount==>"+reply);
					mPostValueRunnable= new PostValueRunnable(mHandler, 
							CommonHelper.getMidNotSecret(this),
							title, stripAttachments(content),reply,area);
			
					new Thread(mPostValueRunnable).start();
				}
				else if (filecount==4)
				{
					System.out.println("本地进入4");
					
					String reply=uploadFileByHttp(url, name);
					sbstring.append(reply).append("|");
					System.out.println("kop====>"+reply);
					mPostValueRunnable= new PostValueRunnable(mHandler, 
							CommonHelper.getMidNotSecret(this),
							title,stripAttachments(content),reply,area);
			
					new Thread(mPostValueRunnable).start();
					
				}
				else if (filecount==7)
				{
					System.out.println("contentavi==>"+content);
					System.out.println("gp===>"+this.stripAttachments(content));
					String reply=uploadFileByHttp(url, name);
					// uploadFileByHttp never returns null, so the dialog is closed here before the
					// post starts.
					if (reply!=null)
					{
						mProgressDialog.dismiss();
					}
						sbstring.append(reply).append("|");
					System.out.println("kop====>"+reply);
				mPostValueRunnable= new PostValueRunnable(mHandler, 
						CommonHelper.getMidNotSecret(this),
						title,stripAttachments(content),reply,area);
		
				new Thread(mPostValueRunnable).start();
					
				}
				else
				{
					// Reached for any filecount other than 0, 2, 3, 4 and 7.
					System.out.println("nameelse==========>"+name);
					String reply= uploadFileByHttp(url, localFilePath);
					sbstring.append(reply).append("|");
				mPostValueRunnable= new PostValueRunnable(mHandler, 
						CommonHelper.getMidNotSecret(this),
						title,stripAttachments(content),reply,area);
				new Thread(mPostValueRunnable).start();
					
				}
			}
		}
		catch (final Exception e)
		{
		e.printStackTrace();
		}
	}
	

	// 发布完成后的回调：删除本地草稿，并根据网络状态提示结果
	private Handler mHandler = new Handler()
	{ 
		// Created while the activity is built on the main thread, so it runs there. Prefixing "|"
		// to sbstring lets the first reply match too: "error|5|" becomes "|error|5|", which
		// contains "|error|", while an empty sbstring becomes "|" and passes.
		@Override
		public void handleMessage(Message msg)
		{
			super.handleMessage(msg);
			ConnectivityManager connMgr = (ConnectivityManager) bbsinfoEditActivity.this
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = connMgr.getActiveNetworkInfo();
			// Stops the finished runnable and clears the field so another send can start.
			if (bbsinfoEditActivity.this.mPostValueRunnable != null)
			{
				bbsinfoEditActivity.this.mPostValueRunnable.stop();
			}
			bbsinfoEditActivity.this.mPostValueRunnable = null;

			// The post counts as sent when the server took it (code 0), with an active connection
			// and no failed upload in sbstring.
			boolean sent = (msg.what == 0) && (info != null) && info.isConnected()
					&& ("|" + bbsinfoEditActivity.this.sbstring).indexOf("|error|") == -1;
			// A draft with an _Id is deleted only once its post is sent.
			if (sent && (bbsinfoEditActivity.this.mSendData != null)
					&& bbsinfoEditActivity.this.mSendData.containsKey("_Id"))
			{
				DataBaseHelper db = new DataBaseHelper(
						bbsinfoEditActivity.this);
				db.deletebbsInfo(CommonUtility
						.StrToInt(bbsinfoEditActivity.this.mSendData.get("_Id")
								.toString()));
				db.close();
			}

			// Success opens the list and closes the editor.
			if (sent)
			{ 
				bbsinfoEditActivity.this.showToast("发布信息成功");
				Intent i = new Intent(bbsinfoEditActivity.this,
						bbsinfolistActivity.class);
				bbsinfoEditActivity.this.startActivity(i);
				bbsinfoEditActivity.this.finish();
			}
			else   
			{
				// Failure closes the dialog and keeps the editor open with its content, so the
				// send can be tried again.
				bbsinfoEditActivity.this.mProgressDialog.dismiss();
				bbsinfoEditActivity.this.showToast("检查网络");
				
			}
		}
	};

}
