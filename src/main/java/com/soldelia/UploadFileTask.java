/*
 * Uploads a local file as the chunked body of an HTTP POST on a background thread, then may pass
 * the result on as a chat message. doInBackground takes the target URL and the file path and calls
 * uploadFileByHttp. It then either sends the reply, with the stored params, through
 * SendChatContent2Web or keeps the reply in webPath.
 */
package com.soldelia;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;

public class UploadFileTask extends AsyncTask<String, String, String>
{
	private String webPath;
	/**
	 * Read at indexes 0 to 4 when the chat message is sent, so it needs five entries.
	 */
	private String[] params;
	private Context context;

	public UploadFileTask()
	{
	}

	public UploadFileTask(String path)
	{
		webPath = path;
	}

	public UploadFileTask(String[] param, Context context)
	{
		params = param;
		this.context = context;
	}

	@Override
	protected String doInBackground(String... path)
	{
		String actionUrl = path[0];
		String uploadFile = path[1];
		Log.i("上传附件", actionUrl + "---" + uploadFile);
		String result = uploadFileByHttp(actionUrl, uploadFile); // 上传文件
		Log.i("上传附件返回的结果", result);
		// uploadFileByHttp returns "" or text and never null. So when webPath is null, as with the
		// two-argument constructor, the reply is sent even when it is "error".
		if (webPath == null || result == null || "".equals(result))
		{
			List<NameValuePair> parameters = new ArrayList<NameValuePair>();
			parameters.add(new BasicNameValuePair("SImei", params[0]));
			parameters.add(new BasicNameValuePair("Content", result));
			parameters.add(new BasicNameValuePair("RPhoneNum", params[1]));
			parameters.add(new BasicNameValuePair("RIsExpert", params[2]));
			parameters.add(new BasicNameValuePair("SIsExpert", params[3]));
			parameters.add(new BasicNameValuePair("Type", "1"));
			parameters.add(new BasicNameValuePair("Tables", params[4]));
			
			SendChatContent2Web chat = new SendChatContent2Web("http://chat.example:9119/Talk.aspx", context);
			chat.execute(parameters);
			
		} else
			webPath = result;
		
		// Returns null in every case; the outcome lives in webPath or in the chat request.
		return null;
	}

	/** 上传文件 不带修改文件名 **/
	@SuppressWarnings("deprecation")
	public String uploadFileByHttp(String actionUrl, String uploadFile)	
	{
		// Stays empty when a 200 reply has no entity.
		String response = "";
		System.out.println("uploadFileByHttp==1");
		HttpClient httpclient = null;
		try
		{
			httpclient = new DefaultHttpClient();
			httpclient.getParams().setParameter(
					CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
			HttpPost httppost = new HttpPost(actionUrl);

			// 文件流初始化
			File file = new File(uploadFile);
			file.length();
			InputStreamEntity reqEntity = new InputStreamEntity(
					new FileInputStream(file), -1);

			// The text after the last dot becomes the content type: /a/b.jpg gives jpg. A path
			// with no dot, or one ending in a dot, gives r.
			String type = "r";
			if (uploadFile.contains(".") && !uploadFile.endsWith("."))
			{
				type = uploadFile.substring(uploadFile.lastIndexOf(".") + 1);
			}
			reqEntity.setContentType(type);
			reqEntity.setChunked(true);

			httppost.setEntity(reqEntity);

			/** 发出请求 **/
			HttpResponse httpResponse = httpclient.execute(httppost);
			if (httpResponse.getStatusLine().getStatusCode() != HttpStatus.SC_OK)
			{
				System.out.println("error");
				return "error";

			} else
			{
				/** 获取返回数据 **/
				HttpEntity resEntity = httpResponse.getEntity();
				reqEntity.consumeContent();
				if (resEntity != null)
				{
					int alllen = 0;
					System.out.println("InputStream");
					InputStream is = resEntity.getContent();
					// Reads in 100-byte steps and stops at the first short read. Each step appends
					// the whole buffer, so a 130-byte reply first collects 200 characters and
					// setLength trims it back to 130.
					byte[] buffer = new byte[100];
					StringBuilder sb = new StringBuilder();
					while (true)
					{
						int len = is.read(buffer, 0, 100);
						if (len > 0)
						{
							sb.append(new String(buffer));
							alllen += len;
						}
						if (len < 100)
						{
							break;
						}
					}

					resEntity.consumeContent();
					sb.setLength(alllen);
					// Replies over 255 bytes count as "error". Only an accepted reply deletes a
					// .txt source file.
					if (alllen > 255){
						response = "error";
					}
					else{
						response = sb.toString();
						if ( uploadFile.endsWith(".txt") ){
							if ( file.exists() ){
								file.delete();
							}
						}
					}
				}
			}

		} catch (Exception e)
		{
			response = "error";
			System.out.println("re===?" + e.getMessage());
		} finally
		{
			try
			{
				// Runs on every exit, including the early "error" return; a failure here is
				// ignored.
				httpclient.getConnectionManager().shutdown();
			} catch (Exception ignore)
			{
			}
		}
		
		return response;
	}

}
