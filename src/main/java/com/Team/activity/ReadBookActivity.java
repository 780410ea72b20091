/*
 * Shows a text book file as page-curl pages on the full screen, with a menu for font size,
 * position jumps and colour schemes. BookPageFactory draws pages onto two shared bitmaps through
 * their canvases, and the inner BitmapProvider hands those bitmaps to CurlView, moving the factory
 * forward or back whenever the view turns a page. Each turn saves the page start and the turn
 * direction into ".pos" and ".direct" files beside the book, and showPageContent reads them back
 * when the book is reopened. Font size and colours live in shared preferences; initPageSettings
 * applies them to the factory and must run before showPageContent redraws.
 */
package com.Team.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.Team.R;
import com.Team.contant.TeamContant;
import com.Team.ui.BookPageFactory;
import com.Team.ui.CurlView;
import com.Team.ui.GMYMenu;
import com.calbedor.commonframework.contant.Contant;
import com.calbedor.tools.FileUtility;
import com.calbedor.tools.ImageUtility;
import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.MyLog;
import com.calbedor.tools.android.SharePreferenceHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

public class ReadBookActivity extends CBaseActivity
{

	protected static String TAG = "ReadBookActivity";
	
	/**
	 * Screen-sized copy of the default background drawable, shared by all instances;
	 * initPageSettings rebuilds it only when it is null or recycled, and onDestroy does not
	 * recycle it.
	 */
	public static Bitmap mNewDefaultBg = null;
 	
	
	private static final String PrefFontSizeKey = "fontsize";
	private static final String PrefBackgroundColorKey = "backgroundcolor";
	private static final String PrefFontColorKey = "fontcolor";
	/**
	 * Index of the chosen row in the colour list; 0 selects the bookbg drawable instead of a solid
	 * colour.
	 */
	private static final String PrefBackgroundPosition = "backgroundposition";
	
	
	Handler mBookHandler = null;
	
	BookPageFactory pagefactory;
	int screenWidth,screenHeight;
	

    private CurlView mCurlView;
    
	/**
	 * Static so later instances reuse it unless recycled; BitmapProvider returns it for index 0
	 * and for any index other than 1.
	 */
	public static Bitmap mCurPageBitmap;
	
	Canvas mCurPageCanvas;
	
	/**
	 * BitmapProvider returns this bitmap for index 1; the factory draws the page being turned to
	 * onto it.
	 */
	public static Bitmap mNextPageBitmap;
	
	Canvas mNextPageCanvas;
	
	/**
	 * Unscaled decode of the background drawable, kept only until mNewDefaultBg exists as a
	 * separate bitmap.
	 */
	Bitmap mDefaultBg = null;
	
 
	/* 当前文件名 */
	protected String mCurrentChapterFileName=null;
	
	
    protected String id = null;
    
    protected String md = null;

    protected String cmd = null;
    
    protected String kurl = null;
    
    protected String lno = null;
    
    protected String key = null;
    
    /**
     * Set by initPageContent once a book file name arrives in the intent; it makes menu item 1
     * open the percent slider instead of jumpToDirectory.
     */
    private boolean mReadLocal = false;
    
    protected GMYMenu mMenu;
    
    /**
     * Positions here must match cases 0, 1 and 2 in moveClickListener.
     */
    protected String[] menuItems = new String[] { "字体", "跳转", "配色" };
    
    protected String mPageTitle = null;
    
	/**
	 * Serves two lists, told apart by parent id: the main menu (moveMenuChange) and the colour
	 * list inside the colour dialog, which is handled by the else branch.
	 */
	private AdapterView.OnItemClickListener moveClickListener = new AdapterView.OnItemClickListener()
	{
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id)
		{
			if (parent.getId() == R.id.moveMenuChange)
			{
				int fontsize;
				switch (position)
				{
				// ===字体设置
				case 0:
					View mFontSizeDialogView = getLayoutInflater().inflate(
							R.layout.dialog_fontsize, null);
					mTextViewFontSizeExample = (TextView) mFontSizeDialogView
							.findViewById(R.id.textview_example);
					mTextViewFontSizeValue = (TextView) mFontSizeDialogView
							.findViewById(R.id.textview_seekbar);
					mSeekBarFontSize = (SeekBar) mFontSizeDialogView
							.findViewById(R.id.seekBar1);
					mSeekBarFontSize
							.setOnSeekBarChangeListener(seekBarChangeListener);
					// The seek bar is offset by 12 from the font size, so a stored 24 sets
					// progress 12; a stored -1 leaves the seek bar at its layout default.
					fontsize = SharePreferenceHelper.getSharepreferenceInt(ReadBookActivity.this, TeamContant.PrefName, PrefFontSizeKey);
					if (fontsize != -1)
					{
						mSeekBarFontSize.setProgress(fontsize - 12);
						mTextViewFontSizeValue.setText(new StringBuilder(
								String.valueOf(fontsize)).toString());
					}
					new AlertDialog.Builder(ReadBookActivity.this)
							.setTitle("设置字体大小")
							.setView(mFontSizeDialogView)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											// Reverses the offset: progress 18 saves a font size
											// of 30.
											int fontsize = mSeekBarFontSize
													.getProgress() + 12;
										
											SharePreferenceHelper.setSharepreferenceInt(ReadBookActivity.this, TeamContant.PrefName, PrefFontSizeKey, fontsize);
											// Reopening the book after applying the settings lays
											// the pages out again with the new size.
											initPageSettings();
											showPageContent(mCurrentChapterFileName);
											showToast("字体设置成功！");

										}
									}).setNegativeButton("取消", null)
							.show();
					break;

				// ===跳转,本地文件时为进度跳转，否则为章节跳转
				case 1:
					if (mReadLocal)
					{
						View mPageProgressDialogView = getLayoutInflater()
								.inflate(
										R.layout.dialog_fontsize, null);

						mTextViewTitle = (TextView) mPageProgressDialogView
								.findViewById(R.id.textview_example);
						mTextViewTitle.setVisibility(View.GONE);
						mTextViewPageProgressValue = (TextView) mPageProgressDialogView
								.findViewById(R.id.textview_seekbar);
						mTextViewPageProgressValue.setText(new StringBuilder(
								String.valueOf(pagefactory.getPercent()))
								.toString());
						mSeekBarPageProgress = (SeekBar) mPageProgressDialogView
								.findViewById(R.id.seekBar1);
						mSeekBarPageProgress.setMax(100);
						mSeekBarPageProgress.setProgress(pagefactory
								.getPercent());
						mSeekBarPageProgress
								.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
								{
									@Override
									public void onStopTrackingTouch(
											SeekBar seekBar)
									{
									}

									@Override
									public void onStartTrackingTouch(
											SeekBar seekBar)
									{
									}

									@Override
									public void onProgressChanged(
											SeekBar seekBar, int progress,
											boolean fromUser)
									{
										if (fromUser)
										{
											mTextViewPageProgressValue
													.setText(new StringBuilder(
															String.valueOf(progress))
															.toString());
											// Each user move of the slider seeks the factory and
											// saves the position at once, so the OK button only
											// needs to reopen the book from the saved ".pos" file.
											int discroffset = pagefactory
													.setPercent(progress);
											// The value returned by setPercent is stored as the
											// direction value that showPageContent later reads
											// from ".direct".
											WriteToSettings(pagefactory.getBeginPos(), discroffset);

										}
									}
								});
						new AlertDialog.Builder(ReadBookActivity.this)
								.setTitle("章节跳转(%)")
								.setView(mPageProgressDialogView)
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener()
										{
											@Override
											public void onClick(
													DialogInterface dialog,
													int which)
											{
												initPageSettings();
												showPageContent(mCurrentChapterFileName);
											}
										}).setNegativeButton("取消", null)
								.show();
						// 进度跳转时菜单保持不关闭
						return;
					}
					else
					{
						// An empty label for item 1 turns chapter jumping off.
						if (menuItems[1].length() > 0)
						{
							jumpToDirectory();
						}
					}
					break;

				// =====配色方案
				case 2:
					View mBackgroundDialogView = getLayoutInflater().inflate(
							R.layout.dialog_backgroundsetting, null);
					mLayoutBackgroundExample = (LinearLayout) mBackgroundDialogView
							.findViewById(R.id.layout_background_example);
					mTextViewBackgroundExample = (TextView) mBackgroundDialogView
							.findViewById(R.id.textview_example);
					mListViewBackgroundSelect = (ListView) mBackgroundDialogView
							.findViewById(R.id.listView_backgroundselect);
					mListViewBackgroundSelect
							.setOnItemClickListener(moveClickListener);
					String[] mStrings = getResources().getStringArray(
							R.array.colornamearray);
					mListViewBackgroundSelect.setAdapter(new ArrayAdapter(
							ReadBookActivity.this, android.R.layout.simple_list_item_single_choice,
							mStrings));
					mListViewBackgroundSelect.setItemsCanFocus(false);
					mListViewBackgroundSelect
							.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
					// Defaults to 0, the drawable background, when no row has been saved yet.
					int bgposition = SharePreferenceHelper.getSharepreferenceInt(ReadBookActivity.this, TeamContant.PrefName, PrefBackgroundPosition, 0);
					mListViewBackgroundSelect.setItemChecked(bgposition, true);
					if (bgposition > 0)
					{
						int bgcolor = mBackgroundColors[bgposition];
						int fontcolor = mFontColors[bgposition];
						mLayoutBackgroundExample.setBackgroundColor(bgcolor);
						mTextViewBackgroundExample.setTextColor(fontcolor);
					}
					else
					{
						mLayoutBackgroundExample
								.setBackgroundResource(R.drawable.bookbg);
						mTextViewBackgroundExample.setTextColor(0xff5A2C10);
					}

					new AlertDialog.Builder(ReadBookActivity.this)
							.setTitle("设置配色方案")
							.setView(mBackgroundDialogView)
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener()
									{
										@Override
										public void onClick(
												DialogInterface dialog,
												int which)
										{
											initPageSettings();
											showPageContent(mCurrentChapterFileName);
											showToast("配色方案设置成功！");
										}
									}).setNegativeButton("取消", null)
							.show();

					break;
				default:
					break;
				}

				mMenu.dismiss();
			}
			else
			{
				// A click in the colour list is saved at once, before the dialog's OK is pressed.
				// Row 0 stores background -1 and font colour 0, which initPageSettings reads as
				// "use the drawable background"; row 3 stores mBackgroundColors[3] and
				// mFontColors[3].
				int bgcolor = -1;
				int fontcolor = 0;
				if (position > 0)
				{
					bgcolor = mBackgroundColors[position];
					fontcolor = mFontColors[position];

					mLayoutBackgroundExample.setBackgroundColor(bgcolor);
					mTextViewBackgroundExample.setTextColor(fontcolor);
				}
				else
				{
					mLayoutBackgroundExample
							.setBackgroundResource(R.drawable.bookbg);
					mTextViewBackgroundExample.setTextColor(0xff000000);
				}
				SharePreferenceHelper.setSharepreferenceInt(ReadBookActivity.this, TeamContant.PrefName, PrefBackgroundPosition, position);
				SharePreferenceHelper.setSharepreferenceInt(ReadBookActivity.this, TeamContant.PrefName, PrefBackgroundColorKey, bgcolor);
				SharePreferenceHelper.setSharepreferenceInt(ReadBookActivity.this, TeamContant.PrefName, PrefFontColorKey, fontcolor);
			}
		}
	};

	/**
	 * Chooses the page layout from the view's aspect: wider than tall shows two pages with 10%
	 * side and 5% top and bottom margins; otherwise one page with no margins.
	 */
	private class SizeChangedObserver implements
			CurlView.SizeChangedObserver
	{
		@Override
		public void onSizeChanged(int w, int h)
		{
			if (w > h)
			{
				// 横屏显示两页
				mCurlView.setViewMode(CurlView.SHOW_TWO_PAGES);
				mCurlView.setMargins(.1f, .05f, .1f, .05f);
			}
			else
			{
				// 竖屏显示一页
				mCurlView.setViewMode(CurlView.SHOW_ONE_PAGE);
				mCurlView.setMargins(.0f, .0f, .0f, .0f);
			}
		}
	}

	/**
	 * Bitmap provider.
	 */
	private class BitmapProvider implements CurlView.BitmapProvider
	{
		/**
		 * Last turn direction: 0 for no turn since resetForward, 1 after a backward turn, 2 after
		 * a forward turn. It decides whether the factory must step one extra page when the reading
		 * direction reverses.
		 */
		int goforward=0;
		
		/**
		 * Never changed, so the view sees an unbounded page count; the book's ends are reported by
		 * goNextPage and goPrevPage returning false.
		 */
		int totalpagecount=Integer.MAX_VALUE;
		
		/**
		 * Set when a backward turn lands on the first page, so the next backward turn stops with
		 * the first-page toast.
		 */
		boolean atbegin=false;
		
		@Override
		public Bitmap getBitmap(int width, int height, int index)
		{
			MyLog.d("llk", "totalpagecount=" + totalpagecount + ",index=" + index);
			return index == 0 ? mCurPageBitmap : index == 1 ? mNextPageBitmap : mCurPageBitmap;
        }
		
		public int getBitmapCount()
        {
			return  totalpagecount;
		}
	    public boolean atBegin()
	    {
	    	return pagefactory.getBeginPos() == 0 ;
	    }
	    public boolean atEnd()
	    {
	    	return pagefactory.getBeginPos() == pagefactory.getBufLen();
	    }
		/**
		 * Draws the factory's current page onto the current canvas, advances, and draws the new
		 * page onto the next canvas. It returns true only when a next page was drawn. After a
		 * backward turn (goforward 1) away from offset 0, it calls nextPage twice to pass the page
		 * already on screen.
		 */
		public boolean goNextPage()
		{
			boolean hasNext = false;
			MyLog.d("llk","gonxt"+pagefactory.getBeginPos());
			// isAtBookEnd returns true in this class, so only the factory's last-page test decides
			// here.
			if(pagefactory.islastPage() && isAtBookEnd())
					Toast.makeText(ReadBookActivity.this, "最后一页",
		        		     Toast.LENGTH_SHORT).show();
			else
            {
								
				int beginpos=0;
				beginpos = pagefactory.getBeginPos();
				MyLog.d("llk", "ready to draw on mCurPageCanvas");
				pagefactory.onDraw(mCurPageCanvas);
				try
				{
					pagefactory.nextPage();
					if(goforward==1&&beginpos>0)
					{
						pagefactory.nextPage();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				goforward=2;
				atbegin=false;
				
				// Saves the new start with direction 2, so a reopened book restores through the
				// forward branch of showPageContent.
				WriteToSettings(pagefactory.getBeginPos(), 2);
				if(pagefactory.islastPage() && isAtBookEnd())
					Toast.makeText(ReadBookActivity.this, "最后一页",
		        		     Toast.LENGTH_SHORT).show();
				else
				{
					MyLog.d("llk", "ready to draw on mNextPageCanvas");
					pagefactory.onDraw(mNextPageCanvas);
				    hasNext=true;
				}
            }
			return hasNext;
		}
			
		/**
		 * Mirror of goNextPage. On the first backward turn (goforward 0), or right after a forward
		 * turn (goforward 2), prePage runs twice because the factory already stands one page ahead
		 * of the shown page.
		 */
		public boolean goPrevPage()
		{
			boolean hasPrev=false;
			MyLog.d("llk", "goprev");
			MyLog.d("llk", "ready to draw on mCurPageCanvas"+pagefactory.getBeginPos());
			// Stops at the start either after an earlier backward turn reached the first page, or
			// at offset 0 with no turn made yet.
			if((pagefactory.isfirstPage()&&atbegin||pagefactory.getBeginPos()==0&&goforward==0) && isAtBookBegin())
				Toast.makeText(ReadBookActivity.this, "第一页",
	        		     Toast.LENGTH_SHORT).show();	
		    else
			{
		    	pagefactory.onDraw(mCurPageCanvas);
				
				//处理从上一页返回下一页时自动读取一页两页下一页								
				try
				{
					pagefactory.prePage();
					if(goforward==2||goforward==0)//说明是第一次去上一页或者从下一页跳转上一页
					{
						pagefactory.prePage();
					}
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
				goforward=1;//去过上一页，设置为下一页不用再读2页
				
				// Direction 1 makes showPageContent use its backward branch when the book is
				// reopened.
				WriteToSettings(pagefactory.getBeginPos(), 1);
				
				if(pagefactory.isfirstPage()&&atbegin && isAtBookBegin())
					Toast.makeText(ReadBookActivity.this, "第一页",
		        		     Toast.LENGTH_SHORT).show();
				else
				{
					if(pagefactory.isfirstPage())
						atbegin=true;
				
					MyLog.d("llk", "ready to draw on mNextPageCanvas");
					pagefactory.onDraw(mNextPageCanvas);
				    hasPrev=true;
				}
		    }
			return hasPrev;
		 }

		/**
		 * Called through the CurlView.BitmapProvider interface; clearing both flags makes the next
		 * turn count as the first one.
		 */
		@Override
		public void resetForward()
		{
			goforward = 0;
			atbegin = false;
		}

		@Override
		public int getForward()
		{
			return goforward;
		}
	}
	
		
	/**
	 * The order matters: the bitmaps exist before their canvases, and the factory exists before
	 * initPageSettings, which does nothing while the factory is null. The colour arrays are loaded
	 * last because only the menu click listener reads them.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	    WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    //防止进入休眠状态		    		   
	    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	    
		mCurlView = new CurlView(this);

		mCurlView.setBitmapProvider(new BitmapProvider());
		mCurlView.setSizeChangedObserver(new SizeChangedObserver());
		mCurlView.setBackgroundColor(0xFF202830);

		//默认没有AllowLastPageCurl效果
		mCurlView.setAllowLastPageCurl(false);

		Rect rect = CommonHelper.getScreenSize(this);
		screenWidth = rect.width();
		screenHeight = rect.height();
		MyLog.d(TAG, "屏幕大小：" + screenWidth + "*" + screenHeight);
		
		setContentView(mCurlView);
		
		// Both page bitmaps cover the full screen size in RGB_565 and are reused across instances
		// until recycled.
		if (mCurPageBitmap == null
				|| mCurPageBitmap.isRecycled())
		{
			mCurPageBitmap = Bitmap.createBitmap(screenWidth,
					screenHeight, Bitmap.Config.RGB_565);
		}
		if (mNextPageBitmap == null
				|| mNextPageBitmap.isRecycled())
		{
			mNextPageBitmap = Bitmap.createBitmap(screenWidth,
					screenHeight, Bitmap.Config.RGB_565);
		}

		mCurPageCanvas = new Canvas(mCurPageBitmap);
		mNextPageCanvas = new Canvas(mNextPageBitmap);
		
		pagefactory = new BookPageFactory(this, screenWidth, screenHeight);
		
		initPageSettings();

		resetMenuItems();
		mMenu = new GMYMenu(this, null, menuItems, moveClickListener, R.layout.menu_move_extend,true);

		mMenu.setView(mCurlView);
		mMenu.setOutsideTouchable(true);

		mBackgroundColors = getResources().getIntArray(R.array.bgcolorarray);
		mFontColors = getResources().getIntArray(R.array.fontcolorarray);

	}
	
	/**
	 * Writes the bitmap as a PNG at quality 100 to Contant.DOWNLOAD with the name appended.
	 */
	public static void outBitmap(Bitmap bitmap,String name) {

	    FileOutputStream fos = null;

	    try {

	        fos = new FileOutputStream(Contant.DOWNLOAD +name);

	    } catch (FileNotFoundException e) { 
	     
	        e.printStackTrace();

	    }

	    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);

	}
	
    @Override
    protected void onResume()
    {
        super.onResume();
        
		// Registered here and unregistered in onPause, so battery updates arrive only while the
		// activity is in the foreground.
		this.registerReceiver(this.mBatteryInfoReceiver,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        
		// mNewintent is inherited from CBaseActivity; the book content loads once per new intent,
		// on the next resume.
		if (mNewintent)
		{
			mNewintent = false;
			initPageContent();
		}

    }

    /* 当Activity处于后台时，取消对电池状态的监听 */
	@Override
	protected void onPause()
	{
		super.onPause();
		this.unregisterReceiver(this.mBatteryInfoReceiver);
	}
	
    /* 初始化菜单的名称 */
	protected void resetMenuItems()
	{
		menuItems[1] = "跳转";
	}
	
    /**
     * Takes the "bookfilename" extra; a missing bundle, a null name or an empty name shows
     * nothing. The file's charset is detected and set before the book is opened.
     */
    protected void initPageContent()
    {
    	Bundle bundle = this.getIntent().getExtras();
    	 
    	if(bundle!=null)
    	{
           String filename=bundle.getString("bookfilename");
           
           if(filename!=null&&!filename.equals(""))
           {
               mCurrentChapterFileName=filename;
               try
               {
				    pagefactory.setCharset(FileUtility.getFileEncoder(filename));
			   }
               catch (IOException e1)
               {
                    e1.printStackTrace();
               }
               mReadLocal = true;
               
   		       showPageContent(filename);

			}
		}
    }
	/**
	 * Closes any open book and opens curfilename. If a positive start was saved, it seeks there
	 * and fills both canvases according to the saved direction, ending with the factory one page
	 * past the page drawn on the current canvas. With no saved start, the same first page is drawn
	 * onto both canvases. Any exception is only printed, and mCurlView.reset runs only on success.
	 */
	protected void showPageContent(String curfilename)
	{
		try
		{
			pagefactory.destroy();
			
			pagefactory.openbook(curfilename);
			
			pagefactory.setPageTitle(mPageTitle);
			
		    int savedStart = FileUtility.ReadStructFromFile(curfilename + ".pos");

            if(savedStart>0)
    		{
            	pagefactory.setBeginPos(savedStart);
            	pagefactory.seekToPos();
            	int direct=FileUtility.ReadStructFromFile(curfilename+".direct");
            	// After a backward turn (direction 1), the factory steps forward before drawing
            	// the next canvas; otherwise the saved start is drawn onto the next canvas as it
            	// is.
            	if(direct==1)
            	{
            		pagefactory.nextPage();
            		pagefactory.onDraw(mNextPageCanvas);
            		pagefactory.prePage();
            		pagefactory.onDraw(mCurPageCanvas);
            		pagefactory.nextPage();    		            			
            	}
            	else
            	{
            		pagefactory.onDraw(mNextPageCanvas);
            		pagefactory.prePage();
            		pagefactory.onDraw(mCurPageCanvas);
            		pagefactory.nextPage();    
            	}
            		
			}
            else
            {
        		pagefactory.onDraw(mCurPageCanvas);
        		pagefactory.onDraw(mNextPageCanvas);
            }
            mCurlView.reset();
        } 
		catch (Exception e1)
        {
 	        e1.printStackTrace();
        } 
	}
	
	/**
	 * On first run the font size comes from getdefaultsize and is saved. A background colour of -1
	 * or 0 (row 0, or nothing saved) selects the scaled drawable with a fixed font colour; any
	 * other value clears the bitmap and uses the saved solid colours.
	 */
	protected void initPageSettings()
	{
		if (pagefactory != null)
		{
			int fontSize = -1;
			fontSize = SharePreferenceHelper.getSharepreferenceInt(this, TeamContant.PrefName, PrefFontSizeKey, fontSize);
			if (fontSize == -1)
			{
				fontSize = getdefaultsize();
				SharePreferenceHelper.setSharepreferenceInt(this, TeamContant.PrefName, PrefFontSizeKey, fontSize);
			}

			int backgroundcolor = SharePreferenceHelper.getSharepreferenceInt(this, TeamContant.PrefName, PrefBackgroundColorKey);
			int fontcolor = SharePreferenceHelper.getSharepreferenceInt(this, TeamContant.PrefName, PrefFontColorKey);
			if (backgroundcolor == -1 || backgroundcolor == 0)
			{
				if (mNewDefaultBg == null || mNewDefaultBg.isRecycled())
				{
					mDefaultBg = ImageUtility.readBitMap(this, R.drawable.bookbg);

					mNewDefaultBg = Bitmap.createScaledBitmap(mDefaultBg,
							screenWidth, screenHeight, true);
					printVM();
					
					// createScaledBitmap can return its input when the size already matches, so
					// the source is recycled only when a separate copy was made.
					if(mDefaultBg!=mNewDefaultBg)
					{
					    ImageUtility.recycle(mDefaultBg);
					    mDefaultBg = null;
					}
				}
                pagefactory.setBgBitmap(mNewDefaultBg);
                pagefactory.setFontColor(0xff5A2C10);
			}
		    else
            {
                pagefactory.setBgBitmap(null);
                pagefactory.setBgColor(backgroundcolor);
                pagefactory.setFontColor(fontcolor);
            }
			pagefactory.setFontSize(fontSize);
		}
	}
	
	/**
	 * Does nothing in this class; it runs from menu item 1 when the book was not opened from a
	 * local file.
	 */
	protected void jumpToDirectory()
	{

	}
	
	protected void getChapterData()
	{
           
	}
	
	/**
	 * Returning true leaves the first-page checks in goPrevPage to the factory's state; the same
	 * holds for isAtBookEnd in goNextPage.
	 */
	protected boolean isAtBookBegin()
	{
		return true;
	}
	
	protected boolean isAtBookEnd()
	{
		return true;
	}
	
	/**
	 * Picks the size from the screen width in pixels: 240 gives 18, 400 gives 24, 720 gives 30.
	 */
	protected int getdefaultsize()
	{
		int fontsize = 24;
		Rect rect = CommonHelper.getScreenSize(this);
		int pixwidth = rect.width();
		if (pixwidth < 320)
		{
			fontsize = 18;
		}else if (pixwidth < 480)
		{
			fontsize = 24;
		}
		else
		{
			fontsize = 30;
		}
		return fontsize;
	}
	
	/**
	 * 记录当前的位置和方向到文件
	 * 
	 * @param beginincurpage
	 *            当前页的起始位置
	 * @param forward
	 *            方向
	 */
	private void WriteToSettings(int beginincurpage, int forward)
	{
		if (pagefactory.mBookFileName != null)
		{
			FileUtility.WriteStructToFile(
					pagefactory.mBookFileName + ".pos", beginincurpage);
			FileUtility.WriteStructToFile(pagefactory.mBookFileName
					+ ".direct", forward);
		}

	}
    /**
     * The menu key opens the menu, and the event is still passed to the superclass afterwards.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
	    switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
			{
				mMenu.showMenu();
			}
				break;
			default:
				break;
		}
    
    	return super.onKeyDown(keyCode, event);
    }

	/**
	 * Only the unscaled background and the factory are released here; the static page bitmaps and
	 * mNewDefaultBg stay for reuse by later instances.
	 */
	@Override
	protected void onDestroy()
	{
		ImageUtility.recycle(mDefaultBg);
		pagefactory.destroy();
		super.onDestroy();
	}

	/**
	 * Empty here; initPageSettings calls it after scaling the background.
	 */
	protected void printVM()
	{
	}
	protected void printTask()
	{
	}
	
	/** 字体大小设置对应的TextView */
	TextView mTextViewFontSizeExample = null;
	/** 显示字体大小的TextView */
	TextView mTextViewFontSizeValue = null;
	/** 选择字体大小的SeekBar */
	SeekBar mSeekBarFontSize = null;
	
	/** 背景设置区域 */
	LinearLayout mLayoutBackgroundExample = null;
	
	/** 背景设置对应的TextView */
	TextView mTextViewBackgroundExample = null;
	
	/** 背景设置的ListView */
	ListView mListViewBackgroundSelect = null;
	
	ListView mListViewOfflineChapter = null;
	
	/**
	 * Parallel arrays indexed by colour-list row, loaded from resources in onCreate.
	 */
	int[] mBackgroundColors;
	int[] mFontColors;
	
	AlertDialog mAlertDialogOfflineChapter;
	List<Map<String, Object>> mOfflineChapterList = null;
	
	
	/** 进度跳转对话框中隐藏的示例文字 */
	protected TextView mTextViewTitle;
	
	/**当前进度提示*/
	protected TextView mTextViewPageProgressValue; 
	/** 滑动进行控制*/
	protected SeekBar mSeekBarPageProgress;
	
	/* 字体TextSize改变事件监听 */
	private SeekBar.OnSeekBarChangeListener seekBarChangeListener = new SeekBar.OnSeekBarChangeListener()
	{
		@Override
		public void onStopTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar)
		{
		}

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress,
				boolean fromUser)
		{
			if (mTextViewFontSizeExample != null)
			{
				if (fromUser && mTextViewFontSizeValue != null)
				{
					mTextViewFontSizeExample.setTextSize(progress + 12);
					mTextViewFontSizeValue.setText(new StringBuilder(String
							.valueOf(progress + 12)).toString());
				}
			}
		}
	};
	
	  /* 电池信息接收器  */
		private BroadcastReceiver mBatteryInfoReceiver = new BroadcastReceiver()
		{
			@Override
			public void onReceive(Context context, Intent intent)
			{
				String action = intent.getAction();
				if (Intent.ACTION_BATTERY_CHANGED.equals(action))
				{
					int level = intent.getIntExtra("level", 0);
					int scale = intent.getIntExtra("scale", 100);
					
					if(pagefactory!=null)
						pagefactory.setBatteryString(String.valueOf(level * 100 / scale) + "%");
				}
			}
		};
}
