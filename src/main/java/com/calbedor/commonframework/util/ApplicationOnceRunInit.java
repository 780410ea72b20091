/*
 * Runs application start-up work on its own thread and reports the outcome to an optional Handler.
 * doInit runs the first-run step before the per-launch step. The first-run step delegates to
 * ApplicationInit and writes the screen width to a private settings file. The per-launch step
 * compares the bundled script.xml version with the stored one, copies files and settings again
 * when the bundle is newer, runs a ScriptUpdate and creates the external storage folders. run
 * turns the way doInit ends into a Contant message code.
 */
package com.calbedor.commonframework.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.Handler;

import com.calbedor.commonframework.contant.Contant;
import com.calbedor.commonframework.dao.ScriptXMLHandler;
import com.calbedor.commonframework.exception.NoNetworkException;
import com.calbedor.commonframework.exception.NoSDCardException;
import com.calbedor.commonframework.update.ScriptUpdate;
import com.calbedor.tools.FileUtility;
import com.calbedor.tools.android.CommonHelper;
import com.calbedor.tools.android.MyLog;
import com.calbedor.tools.android.SharePreferenceHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;

import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;

public class ApplicationOnceRunInit extends Thread {
	 protected Context mContext=null;
	 protected Handler mHandler=null;
	 ApplicationInit init;
	 public ApplicationOnceRunInit(Context context,Handler handler){
		 mHandler=handler;
		 mContext=context;
		 init=new ApplicationInit(mContext);
	 }
	protected void doAppFirstRunInit(){
		//第一次执行程序,作系统初始化
		if (ApplicationInit.isFirstRun() ){
			init.doInit();
			int width = CommonHelper.getScreenSize(mContext).width();
			StringBuffer tempPath = new StringBuffer();
			tempPath.append(Contant.SettingsDir);
			tempPath.append("/");
			tempPath.append(Contant.screenWidthInAssetsFileName);
			String fileName=CommonHelper.getAppPrivatePath(mContext, tempPath.toString());
			try {
				FileUtility.writeFile(String.valueOf(width),fileName);
			} catch (IOException e) {
				e.printStackTrace();
			}	
			
			// This is reached even when writing the width fails, because that IOException is
			// caught above.
			ApplicationInit.setFirstRunOver();			
		}	
	}
	protected void doRunTimeInit() throws NoSDCardException {
		AssetManager.AssetInputStream is=FileUtility.getAssetsFileStream(mContext, Contant.scriptSettingsInAssetsFileName);
		if (is!=null){
			MyLog.d("runtime","AssetInputStream is not null");
			// Defaults to 1 when no version is stored, so a bundled version of 2 triggers a copy.
			int scriptVer=SharePreferenceHelper.getSharepreferenceInt(mContext, Contant.prefScriptName, Contant.prefKeyScriptVersion, 1);
			try {
				MyLog.d("runtime","scriptVer ="+scriptVer);
				SAXParserFactory spf = SAXParserFactory.newInstance();
				SAXParser sp = spf.newSAXParser();
				XMLReader xr = sp.getXMLReader();				
				ScriptXMLHandler myHandler = new ScriptXMLHandler();
				xr.setContentHandler(myHandler);
				InputStreamReader reader=new InputStreamReader(is);
				InputSource source=new InputSource(reader);
				xr.parse(source);
				
				if ( myHandler!=null ){
					// The test is strictly greater: with 3 stored, a bundled 3 does nothing and a
					// bundled 4 runs copyFiles and then updateSettings.
					if ( myHandler.mScriptEntity.getVersion()>scriptVer){
						//需要升级
						MyLog.d("runtime","need to update");
						init.copyFiles();
						init.updateSettings();
					}
				}
				
			} catch (IOException e) {
				e.printStackTrace();
			} catch (SAXException e) {
				e.printStackTrace();
			} catch (ParserConfigurationException e) {
				e.printStackTrace();
			} catch (FactoryConfigurationError e) {
				e.printStackTrace();
			}
			
		}
		// This runs even when the asset is missing or fails to parse, since those errors are
		// caught above.
		ScriptUpdate scriptUpdate=new ScriptUpdate(mContext, false);
		scriptUpdate.doUpdate();
		createPath();
	}
	
	public static void createPath() throws NoSDCardException{
		String state = Environment.getExternalStorageState(); 
		// Any state other than mounted, read-only included, ends in NoSDCardException. Example:
		// root /sdcard and package p give /sdcard/p/cache/, /sdcard/p/dat/ and
		// /sdcard/p/download/.
		if (state.equals(Environment.MEDIA_MOUNTED)) { 
			File sdDir = Environment.getExternalStorageDirectory();//取得sdcard文件路径 
			String path = sdDir.getAbsolutePath(); 
			// Read from ApplicationInit's static package info, which must be set before this runs.
			String pack=ApplicationInit.mPackageInfo.packageName;
			Contant.APPPath=path+"/"+pack+"/";
			
			Contant.CachePath=path+"/"+pack+"/"+"cache"+"/";
			Contant.DataPath=path+"/"+pack+"/"+"dat"+"/";
			Contant.DOWNLOAD=path+"/"+pack+"/"+"download"+"/";
			FileUtility.makeDirs(Contant.CachePath);
			FileUtility.makeDirs(Contant.DataPath);
			FileUtility.makeDirs(Contant.DOWNLOAD);
		}else{
			throw new NoSDCardException();
		}
	}
	
	protected void doInit() throws Exception{
		doAppFirstRunInit();
		doRunTimeInit();
	}
	
	@Override
	public void run() {
		super.run();
		// Success sends 0, NoSDCardException sends 2, NoNetworkException sends 3 and any other
		// exception sends 1. Parse and IO errors handled inside doRunTimeInit never reach here, so
		// they still report success.
		try {
			doInit();
			if (mHandler!=null)
				mHandler.sendEmptyMessage(Contant.MSG_DATA_LOAD_SUCCESS);
		} catch (NoSDCardException e) {
			e.printStackTrace();
			if (mHandler!=null)
				mHandler.sendEmptyMessage(Contant.MSG_NoSDCard);
		}catch (NoNetworkException e){
			e.printStackTrace();
			if (mHandler!=null)
				mHandler.sendEmptyMessage(Contant.MSG_NoNetwork);
		}catch (Exception e) {
			e.printStackTrace();
			if (mHandler!=null)
				mHandler.sendEmptyMessage(Contant.MSG_DATA_LOAD_FAIL);
		}
	}	
	
}
