/*
 * Wraps each remote endpoint the app uses in one static call that builds a form of name/value
 * pairs, sends it with the shared headers from getHeadValues, and usually parses the reply text
 * with Plist.fromXml into a string-keyed map. Callers get that map, a raw reply string, or a
 * boolean. A network, protocol or parse failure is printed and turned into null or false rather
 * than thrown. No state is kept between calls except the UserInfo state flag that getUserInfo
 * updates, so the methods can be called in any order.
 */
package com.Team.http;

import com.Team.groups.Userinfo.UserInfo;
import com.calbedor.commonframework.xml.Plist;
import com.calbedor.commonframework.xml.XmlParseException;
import com.calbedor.tools.HttpUtility;
import com.calbedor.tools.android.DeviceUtility;
import com.calbedor.tools.android.MyLog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.message.BasicNameValuePair;

/**
 * Every request method blocks on HttpUtility until the reply arrives or fails, so callers must not
 * depend on it returning quickly. Only ClientProtocolException, IOException and XmlParseException
 * are caught, except in getUserInfo, so runtime exceptions from the helpers still reach the
 * caller.
 */
public class HttpHelper {

	//检测更新信息
	public static final String CheckVersion = "http://app.server.example:8018/new/CheckVersion.aspx";
	/**
	 * Public and final, like CheckVersion, so other classes can read it but never reassign it.
	 */
	public static final String UserVersionLog = "http://app.server.example:8018/new/UserVersionLog.aspx";
	
	/**
	 * The endpoint fields from here on are static but not final. Code in this package can reassign
	 * them, and URL_Book and URL are public, so any class can. Every later request reads the
	 * current value, so a change redirects all following calls.
	 */
	static String URL_Attachment="http://app.server.example:8018/new/PostInformationCloud.aspx";
	static String URL_ExpertSort = "http://app.server.example:8018/new/spshow.aspx";
	static String URL_ExpertInfoList = "http://app.server.example:8018/new/exshow.aspx";
	static String URL_UserInfo = "http://app.server.example:8018/new/usershow.aspx";
	static String URL_AddVisitLog = "http://app.server.example:8018/new/addlogo.aspx";
	
	//发布信息接口
	static String URL_PostValue = "http://app.server.example:8018/sqlt/postValue.aspx";
	public static String URL_Book ="http://app.server.example:8018/new/getbook.aspx";
	public static String URL="http://app.server.example:8019/book/";
	//组织投票发布信息接口
	static String URL_PostGroupValue="http://app.server.example:8019/ZXTP/PostValue.aspx";
	static String URL_PostBBs="http://app.server.example:8018/new/addlogo.aspx";

	static String URL_SQLTINFO="http://app.server.example:8018/new/SQLT.aspx";
	static String URL_JICHUDANGJIAN = "http://app.server.example:8018/new/dqt.aspx";
	static String URL_newcard = "http://app.server.example:8018/new/WebForm2.aspx";  
	
	static String URL_POSTCARD = "http://app.server.example:8018/new/WebForm3.aspx";
	// 圆地信息接口
	static String URL_GroupInfo = "http://app.server.example:8018/new/hudongyuandi.aspx";
	// 发布评论接口
	static String URL_GroupBBS = "http://app.server.example:8018/new/ReplyAdd.aspx";
	
	static String URL_GetBBS = "http://app.server.example:8018/new/pinglun.aspx";
	// 获取群主信息
	static String URL_MenInfo = "http://app.server.example:8018/new/hdmen.aspx";
	// 发帖接口
	static String postcard = "http://app.server.example:8018/new/WebForm3.aspx";
	// 获取最新一条
	static String gettime = "http://app.server.example:8018/new/GetLastArticleCreateTime.aspx";
	//客户端取警情信息
	static String URL_WAP="http://app.server.example:8018/new/dqt.aspx";
	static String URL_ZXTP="http://app.server.example:8018/new/toupiao.aspx"; 
	static String Vote = "http://app.server.example:8018/new/Vote.aspx";
	static String URL_Check="http://app.server.example:8018/new/check.aspx";
			
	static String URL_NewInfo="http://app.server.example:8018/new/message.aspx";
    //新地圆接口
	private static String URL_New="http://app.server.example:8018/new/newarticleinfo.aspx";
	//书籍类型
	static String URL_BOOKTYPE="http://app.server.example:8018/new/BookType.aspx";
	static String URL_BOOKBYTYPE="http://app.server.example:8018/new/BookByType.aspx";
	static String URL_GetPush="http://app.server.example:8018/new/SingeArticle.aspx?";

	/**
	 * Sends typeid=content to URL_BOOKBYTYPE and returns the parsed reply, or null if sending or
	 * parsing fails. searchbooklist posts to the same endpoint but names its field content instead
	 * of typeid.
	 */
	public static Map<String,Object> getbooklist(String content)
	{
		Map<String,Object> data=null;
		try {// 构造POST所需的数据，这些数据此时就相当于表单里的input的值
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("typeid", content));
			String plistContent = HttpUtility.httpPostString(URL_BOOKBYTYPE,
					getHeadValues(), postData, "utf-8");
			// The full reply text is logged under the tag "info" before parsing, so it is logged
			// even when parsing then fails.
			MyLog.d("info", plistContent);
			data = Plist.fromXml(plistContent);
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		// Still null if any caught exception occurred, because data is only assigned after a
		// successful parse.
		return data;
	
	}
	
	/**
	 * Posts articleid to URL_GetPush and returns the parsed map, or null on a send or parse
	 * failure.
	 */
	public static Map<String, Object> getArticle(String articleid)
	{
		Map<String,Object> data=null;
		try {// 构造POST所需的数据，这些数据此时就相当于表单里的input的值
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("articleid", articleid));
			String plistContent = HttpUtility.httpPostString(URL_GetPush,
					getHeadValues(), postData, "utf-8");
			data = Plist.fromXml(plistContent);
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Same endpoint and flow as getbooklist, but the single field is named content. With content
	 * "abc" the form is content=abc, and no typeid is sent.
	 */
	public static Map<String,Object> searchbooklist(String content)
	{
		Map<String,Object> data=null;
		try {// 构造POST所需的数据，这些数据此时就相当于表单里的input的值
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("content", content));
			String plistContent = HttpUtility.httpPostString(URL_BOOKBYTYPE,
					getHeadValues(), postData, "utf-8");
			MyLog.d("info", plistContent);
			data = Plist.fromXml(plistContent);
			
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return data;
	
	}
	
	/**
	 * Unlike the POST methods, this goes through httpGetString with only the URL and the flag
	 * true. It sends no form fields and does not pass the headers from getHeadValues.
	 */
	public static Map<String,Object> getbooktype()
	
	{
		Map<String,Object> data=null;
		try {
		
			String plistContent = HttpUtility.httpGetString(URL_BOOKTYPE,true);
			
			data = Plist.fromXml(plistContent);

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return data;
	}

	
	
	/**
	 * Posts name, city and title, in that order, to URL_NewInfo. The reply is logged under "info"
	 * and then parsed. Null comes back if the send or the parse throws.
	 */
	public static Map<String,Object> getNew_info(String name,String title ,String city){
		Map<String, Object> data = null;
		try{
			List<NameValuePair> postData = new ArrayList<NameValuePair>();  
			postData.add(new BasicNameValuePair("name",name));  
			postData.add(new BasicNameValuePair("city", city));  
			postData.add(new BasicNameValuePair("title", title));  
			
			String plistContent = HttpUtility.httpPostString(URL_NewInfo,  
					getHeadValues(), postData, "utf-8");  
			MyLog.d("info", plistContent);
			data = Plist.fromXml(plistContent); 
		}catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} catch (XmlParseException e) {  
			e.printStackTrace();  
		}  
		return data;  
	}
	
	
	/*
	* 设置http头
	*/
	private static Map<String,String> getHeadValues(){
		// Builds a new header map on every call, so one request can never change the headers of
		// another.
		Map map = new HashMap<String, String>(); 
		map.put("Accept-Encoding", "gzip");
		// A new DeviceUtility is created for every request, and the user agent is read from it
		// each time rather than cached.
		DeviceUtility deviceUtility=new DeviceUtility();
		map.put("user-agent", deviceUtility.getCurrentUserAgent());

		return map;

	}
	
	/**
	 * Posts title and subtitle to URL_WAP, the same endpoint that getnotice and both getWAPList
	 * overloads use. Each differs only in the fields it sends.
	 */
	public static Map<String,Object> getdata(String title,String subtitle)
	{
		List<NameValuePair> posdate= new ArrayList<NameValuePair>();
		posdate.add(new BasicNameValuePair("title",title));
		posdate.add(new BasicNameValuePair("subtitle",subtitle));	
		try {
			String plistContent = HttpUtility.httpPostString(URL_WAP,getHeadValues(),posdate,"utf-8");
			// Returns straight from inside the try block, so the null at the end is reached only
			// through one of the catch branches.
			return Plist.fromXml(plistContent);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Adds an area field to the title and subtitle pair that getdata sends, and posts all three to
	 * URL_WAP.
	 */
	public static Map<String,Object> getnotice(String title,String subtitle,String area)
	{
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("title",title));
		postdata.add(new BasicNameValuePair("subtitle",subtitle));
		postdata.add(new BasicNameValuePair("area",area));
		try {
			
			String plistContent = HttpUtility.httpPostString(URL_WAP,getHeadValues(),postdata,"utf-8");
			return Plist.fromXml(plistContent);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	/**
	 * Plain GET of URL_ExpertSort with the flag true and no form. The parsed map is returned, or
	 * null on failure.
	 */
	public static Map<String,Object> getExpertSort(){
		Map<String, Object> data = null;
		try {
			String plistContent = HttpUtility.httpGetString(URL_ExpertSort,true);
			data = Plist.fromXml(plistContent);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return data;
	}

	/**
	 * GET of URL_Book, whose value any class can change because the field is public. The reply is
	 * logged under "book" before it is parsed.
	 */
	public static Map<String,Object> getBookInfo(){
		Map<String, Object> data = null;
		try {
			String plistContent = HttpUtility.httpGetString(URL_Book,true);
			MyLog.d("book", plistContent);
			data = Plist.fromXml(plistContent);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return data;
	}
	
	/**
	 * Sends an empty area. For example, getExpertInfoListForSortId("3", 0, 20) posts spid=3,
	 * area=, offset=0, limit=20.
	 */
	public static Map<String,Object> getExpertInfoListForSortId(String spid,int offset,int limit){
		return getExpertInfoList(spid, "", offset, limit);
	}
	
	/**
	 * Passes sortid and area straight through, so it behaves the same as calling getExpertInfoList
	 * directly.
	 */
	public static Map<String,Object> getExpertInfoListForArea(String sortid,String area,int offset,int limit){
		return getExpertInfoList(sortid, area, offset, limit);
	}
	
	/**
	 * Posts the paging window to URL_ExpertInfoList. offset and limit become decimal strings
	 * through String.valueOf, so 10 and 20 are sent as "10" and "20". Negative values are sent
	 * unchanged. The sort id goes out under the field name spid.
	 */
	public static Map<String,Object> getExpertInfoList(String sortid,String area,int offset,int limit){
		// Prints all four inputs to standard output on every call, separately from MyLog.
		System.out.println("传入的sortid-->"+sortid+"，area--->"+area+",offset--->"+offset+",limit--->"+limit);
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();  
			postData.add(new BasicNameValuePair("spid",sortid)); 
			postData.add(new BasicNameValuePair("area", area));  
			postData.add(new BasicNameValuePair("offset", String.valueOf(offset)));  
			postData.add(new BasicNameValuePair("limit", String.valueOf(limit))); 
			String plistContent = HttpUtility.httpPostString(URL_ExpertInfoList, 
					getHeadValues(), postData, "utf-8");  
			return Plist.fromXml(plistContent);  
		} catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} catch (XmlParseException e) {  
			e.printStackTrace();  
		}  
		return null;
	}
	
	/**
	 * Posts name, city and title to URL_WAP with the same fields as getNew_info, but to a
	 * different endpoint.
	 */
	public static Map<String,Object> getWAPList(String name,String title ,String city){
		Map<String, Object> data = null;
		try{
			List<NameValuePair> postData = new ArrayList<NameValuePair>();  
			postData.add(new BasicNameValuePair("name",name));  
			postData.add(new BasicNameValuePair("city", city));  
			postData.add(new BasicNameValuePair("title", title));  
			
			String plistContent = HttpUtility.httpPostString(URL_WAP,  
					getHeadValues(), postData, "utf-8");  
			data = Plist.fromXml(plistContent);  
			// This branch runs only when Plist.fromXml returns null without throwing. It prints a
			// note, and null is still returned.
			if(data==null){
				System.out.println("data==null");
			}
		}catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} catch (XmlParseException e) {  
			e.printStackTrace();  
		}  
		return data;  
	}

	/**取警情的页面
	 * @param name
	 * @param title
	 * @return
	 */
	public static Map<String,Object> getWAPList(String name,String title){
		// The two-argument overload leaves out city and sends only name and title to URL_WAP.
		Map<String, Object> data = null;
		try{
			List<NameValuePair> postData = new ArrayList<NameValuePair>();  
			postData.add(new BasicNameValuePair("name",name));  
			postData.add(new BasicNameValuePair("title", title));
			String plistContent = HttpUtility.httpPostString(URL_WAP,  
					getHeadValues(), postData, "utf-8");  
			data = Plist.fromXml(plistContent);  
		}catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} catch (XmlParseException e) {  
			e.printStackTrace();  
		}  
		return data;  
	}
	/**
	 * Posts one articleid to URL_GetBBS and returns the parsed map, or null.
	 */
	public static Map<String,Object> getBBS(String articleid){
		Map<String, Object> data = null;
		try{
			List<NameValuePair> postData = new ArrayList<NameValuePair>();  
			postData.add(new BasicNameValuePair("articleid",articleid));  
			
			String plistContent = HttpUtility.httpPostString(URL_GetBBS,  
					getHeadValues(), postData, "utf-8");  
			data = Plist.fromXml(plistContent);  
		}catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} catch (XmlParseException e) {  
			e.printStackTrace();  
		}  
		return data;  
	}
	
	/**根据本机设备的信息获取设备使用者的信息
	 * @param imei
	 * @return
	 */
	public static Map<String,Object> getUserInfo(String imei){  
		// UserInfo's state flag tracks this request. It is set to 1 while the request runs, 0
		// after a successful parse, and 2 after any failure.
		Map<String, Object> data = null;  
		try{  
			List<NameValuePair> postData = new ArrayList<NameValuePair>();  
			postData.add(new BasicNameValuePair("imei",imei));  
			// The flag is set to 1 before the network call, so other code polling UserInfo can see
			// the request as in progress while it blocks.
			UserInfo.setUserInfoState(1);
            String plistContent = HttpUtility.httpPostString(URL_UserInfo,  
					getHeadValues(), postData, "utf-8");  
			data = Plist.fromXml(plistContent);  
			// Reached only after both the request and the parse return without throwing. A null
			// result from the parse still leaves the flag at 0.
			UserInfo.setUserInfoState(0);  
		}catch(Exception e){
			
			// This catch takes every Exception, including runtime ones, unlike the other methods.
			// Any failure sets the flag to 2 and returns null, and nothing is printed.
			UserInfo.setUserInfoState(2);
			data = null;
		
		}  
		return data;  
	} 

	
	/**
	 * Posts imei to the endpoint held in gettime and returns the parsed map, or null on failure.
	 */
	public static Map<String, Object> getTime(String imei) {
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("imei", imei));

			String plistContent = HttpUtility.httpPostString(gettime,
					getHeadValues(), postData, "utf-8");
			return Plist.fromXml(plistContent);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 获取点击评论感谢后的刷新信息
	 * 
	 * @param imei
	 * @param articleid
	 * @param count
	 * @param moveF
	 * @return
	 */
	public static Map<String, Object> getVote(String imei, String articleid,
			String count, String moveF) {
		// Sends imei, articleid, count and moveF, all as strings passed through unchanged, to the
		// Vote endpoint. getMoreInfo sends the same four fields to URL_New.
		try {
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("imei", imei));
			postData.add(new BasicNameValuePair("articleid", articleid));
			postData.add(new BasicNameValuePair("count", count));
			postData.add(new BasicNameValuePair("moveF", moveF));
			String plistContent = HttpUtility.httpPostString(Vote,
					getHeadValues(), postData, "utf-8");
			return Plist.fromXml(plistContent);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return null;
	}
	//上传访问记录给服务器
	public static void addVisitLog(String imei,String modelname,String uuid ,String mark){
		// The log line is written before the request, so it appears even when the upload then
		// fails.
		MyLog.d("log", "上传记录");
		try{
			List<NameValuePair> postData = new ArrayList<NameValuePair>();  
			postData.add(new BasicNameValuePair("imei",imei));  
			postData.add(new BasicNameValuePair("name", modelname));  
			postData.add(new BasicNameValuePair("mark", mark));  
			postData.add(new BasicNameValuePair("guid", uuid));  
		
			// The reply is discarded, and no XmlParseException can occur because nothing is
			// parsed. The caller gets no result either way.
			HttpUtility.httpPostString(URL_AddVisitLog,  
					getHeadValues(), postData, "utf-8");
			
		}catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}  
	}

	

	
	/**
	 * Posts imei, typeid, articleid and state to URL_ZXTP.
	 */
	public static boolean addVoting(String imei,String typeid,String articleid,String	state) {
		try
		{
			List<NameValuePair> postData = new ArrayList<NameValuePair>();  
		 
				postData.add(new BasicNameValuePair("imei",imei));
				postData.add(new BasicNameValuePair("typeid",typeid));
				postData.add(new BasicNameValuePair("articleid",articleid));
				postData.add(new BasicNameValuePair("state",state));
				HttpUtility.httpPostString(URL_ZXTP,  
					getHeadValues(), postData, "utf-8");
				// Returns true once httpPostString comes back without throwing. The reply body is
				// never read, so the server's answer does not affect the result.
				return true;
			
		}catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}
		return false;
	}
	/**
	 * Posts imei and typeid to URL_Check and returns the raw reply text without parsing. The
	 * result is null only if the send throws.
	 */
	public static String checkvoting(String imei,String typeid)
	{ 
		String plistContent=null;
		try{
			List<NameValuePair> postData = new ArrayList<NameValuePair>();
			postData.add(new BasicNameValuePair("imei",imei));
			postData.add(new BasicNameValuePair("typeid",typeid));
			plistContent = HttpUtility.httpPostString(URL_Check,
					getHeadValues(), postData, "utf-8");
		}catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		}
		// Still null here if either exception was caught, because the assignment happens only when
		// the post returns.
		return plistContent;
		
	}
	/**上传信息
	 * @param imei
	 * @param title
	 * @param content
	 * @param attachment
	 * @param area
	 */
	public static boolean PostValue(String imei,String title,String content,String attachment,String area){
		
		// Posts imei, title, content and attachment to URL_Attachment. area is written to the log
		// under "test" before anything else runs.
		try{// 构造POST所需的数据，这些数据此时就相当于表单里的input的值
			MyLog.d("test", area);
			List<NameValuePair> postData = new ArrayList<NameValuePair>();  
			postData.add(new BasicNameValuePair("imei",imei));  
			postData.add(new BasicNameValuePair("title", title));  
			postData.add(new BasicNameValuePair("content", content));  
			postData.add(new BasicNameValuePair("attachment", attachment));  
			HttpUtility.httpPostString(URL_Attachment,  
					getHeadValues(), postData, "utf-8"); 
			// As with the other boolean posts, true only means the request completed without an
			// exception. The reply is ignored.
			return true;
				
		}catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} 
		return false;
		
	}

	/**上传信息
	 * @param imei
	 * @param title
	 * @param content
	 * @param attachment
	 * @param DesArea   汇报地址
	 * @param Group		信息类型
	 * @param mLocationX  经度
	 * @param mLocationY  纬度
	 * @param currentPlace
	 */
	public static boolean PostDValue(String imei,String title,String content,String attachment,String DesArea,String Group,String mLocationX,String mLocationY,String currentPlace){
		
		// Uses the same endpoint as PostValue, with five more fields. DesArea, Group, CurrentPlace
		// and the two coordinates, sent as LocationX and LocationY, are passed as strings just as
		// the caller formatted them.
		try{// 构造POST所需的数据，这些数据此时就相当于表单里的input的值
			List<NameValuePair> postData = new ArrayList<NameValuePair>();  
			
			postData.add(new BasicNameValuePair("imei",imei));  
			postData.add(new BasicNameValuePair("title", title));  
			postData.add(new BasicNameValuePair("content", content));  
			postData.add(new BasicNameValuePair("attachment", attachment));  
			postData.add(new BasicNameValuePair("DesArea", DesArea));  
			postData.add(new BasicNameValuePair("Group", Group));  
			postData.add(new BasicNameValuePair("LocationX", mLocationX));  
			postData.add(new BasicNameValuePair("LocationY", mLocationY)); 
			postData.add(new BasicNameValuePair("CurrentPlace", currentPlace)); 
			
			HttpUtility.httpPostString(URL_Attachment,  
					getHeadValues(), postData, "utf-8"); 
			// True once the post returns, whatever the reply says. On a caught exception the
			// method falls through to return false.
			return true;
				
		}catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} 
		return false;
		
	}

	/**上传信息
	 * @param imei
	 * @param title
	 * @param content
	 */
	public static boolean PostGroupValue(String imei,String title,String content){
		
		// Sends imei, title and content to URL_PostGroupValue.
		try{// 构造POST所需的数据，这些数据此时就相当于表单里的input的值
			List<NameValuePair> postData = new ArrayList<NameValuePair>();  
			postData.add(new BasicNameValuePair("imei",imei));  
			postData.add(new BasicNameValuePair("title", title));  
			postData.add(new BasicNameValuePair("content", content));  
			HttpUtility.httpPostString(URL_PostGroupValue,  
					getHeadValues(), postData, "utf-8"); 
			// True once the post returns without throwing, since the reply body is never read.
			return true;
			
				
		}catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} 
		return false;
		
	}
/**
 * 获取圆地信息接口
 * @param imei
 * @return
 */
public static Map<String, Object> getGroupArticleList(String imei) {
		
		// Posts imei to URL_GroupInfo and returns the parsed map, or null on any caught failure.
		Map<String, Object> data = null;  
		try{  
			List<NameValuePair> postData = new ArrayList<NameValuePair>();  
			postData.add(new BasicNameValuePair("imei",imei));  
			String plistContent = HttpUtility.httpPostString(URL_GroupInfo,  
					getHeadValues(), postData, "utf-8");  
			data = Plist.fromXml(plistContent);  
		}catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} catch (XmlParseException e) {  
			e.printStackTrace();
		}  
		return data;  
		
	}
/**
 * 发布评论信息
 * @param imei
 * @param articleid
 * @param content
 * @return
 */
public static Map<String, Object> addBBS(String imei,String articleid,String content) {//发布评论
		// Logs the imei before the request. The reply is also logged under "info" after it
		// arrives.
		MyLog.d("info", imei+"发布信息");
		Map<String, Object> data = null;  
		try{  
			List<NameValuePair> postData = new ArrayList<NameValuePair>();  
			postData.add(new BasicNameValuePair("imei",imei));   
			postData.add(new BasicNameValuePair("articleid",articleid)); 
			postData.add(new BasicNameValuePair("content", content));
			// Sends imei, articleid and content to URL_GroupBBS. Unlike the boolean posts, the
			// reply is parsed and returned, so the caller can read what the server sent back.
			String plistContent = HttpUtility.httpPostString(URL_GroupBBS,  
					getHeadValues(), postData, "utf-8"); 
			MyLog.d("info",plistContent);
			data = Plist.fromXml(plistContent);  
		}catch (ClientProtocolException e) {  
			e.printStackTrace();  
		} catch (IOException e) {  
			e.printStackTrace();  
		} catch (XmlParseException e) {  
			e.printStackTrace();  
		}  
		return data; 
	}
/**
 * Posts imei to URL_MenInfo and returns the parsed map, or null.
 */
public static Map<String, Object> getGroupMenList(String imei) {
	Map<String, Object> data = null;
	try {

		List<NameValuePair> postData = new ArrayList<NameValuePair>();
		postData.add(new BasicNameValuePair("imei", imei));
		String plistContent = HttpUtility.httpPostString(URL_MenInfo,
				getHeadValues(), postData, "utf-8");
		data = Plist.fromXml(plistContent);

	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {

		e.printStackTrace();
	} catch (XmlParseException e) {
	
		e.printStackTrace();
	}
	return data;
}

/**
 * Posts one id to URL_newcard and returns the parsed reply, or null.
 */
public static Map<String, Object> getnewpost(int intTid) {
	try {
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		// The int becomes text by string concatenation, so 42 is sent as "42" and -1 as "-1".
		postdata.add(new BasicNameValuePair("intTid", intTid + ""));
		String plistContent = HttpUtility.httpPostString(URL_newcard,
				getHeadValues(), postdata, "utf-8");
		return Plist.fromXml(plistContent);
	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (XmlParseException e) {
		e.printStackTrace();
	}
	return null;

}

/**
 * Same form as getnewpost, with intTid as decimal text, but sent to URL_SQLTINFO.
 */
public static Map<String,Object> gettotalpost(int intTid)
{
	
	
		try {

			List<NameValuePair> postdata = new ArrayList<NameValuePair>();
			postdata.add(new BasicNameValuePair("intTid", intTid + ""));
			String plistContent = HttpUtility.httpPostString(URL_SQLTINFO,
					getHeadValues(), postdata, "utf-8");
			return Plist.fromXml(plistContent);
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (XmlParseException e) {
			e.printStackTrace();
		}
		return null;
	
	
	
	
}


/**
 * Posts six fields to the postcard endpoint. The raw reply string is returned unparsed, or null if
 * the send throws.
 */
public static String postcards(String imei,String acticletypeid,String createtime,String pcontent, String state,String title
  ) {
	
	try {
		
		List<NameValuePair> postdata = new ArrayList<NameValuePair>();
		postdata.add(new BasicNameValuePair("imei",imei));
		postdata.add(new BasicNameValuePair("acticletypeid",acticletypeid));
		postdata.add(new BasicNameValuePair("createtime",createtime));
		postdata.add(new BasicNameValuePair("pcontent",pcontent));
		postdata.add(new BasicNameValuePair("state",state));
		postdata.add(new BasicNameValuePair("title", title));
		// The fields go out in the order they were added. acticletypeid is the exact field name,
		// spelled as it stands here.
		return HttpUtility.httpPostString(postcard,  getHeadValues(), postdata,   "utf-8"); 
	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	}
    return null;
}
	

/**获取点击评论感谢后的刷新信息
 * @param imei
 * @param articleid
 * @param count
 * @param moveF
 * @return
 */
public static Map<String, Object> getMoreInfo(String imei,String articleid,String count,String moveF){
	
	 // Same four-field form as getVote, but posted to the private URL_New. The parsed map is
	 // returned, or null.
	 try {
		 
		 	List<NameValuePair> postdata=new ArrayList<NameValuePair>();
		 	postdata.add(new BasicNameValuePair("imei",imei));
			postdata.add(new BasicNameValuePair("articleid",articleid));
			postdata.add(new BasicNameValuePair("count",count));
			postdata.add(new BasicNameValuePair("moveF", moveF));
			// URL_New is private, so only this class can change where this request goes.
			String plistContent=HttpUtility.httpPostString(URL_New, getHeadValues(),postdata,"utf-8");
			return Plist.fromXml(plistContent);
	} catch (ClientProtocolException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (XmlParseException e) {
		e.printStackTrace();
	}
	 
	return null;	
}

//更新信息检测接口
public static Map<String, Object> CheckVersion(String Imei,String Version) {
	// Posts Imei and Version, with capitalised field names, to CheckVersion and returns the parsed
	// map, or null.
	Map<String, Object> data = null;  
	try{  
		List<NameValuePair> postData = new ArrayList<NameValuePair>();  
		postData.add(new BasicNameValuePair("Imei",Imei)); 
		postData.add(new BasicNameValuePair("Version",Version)); 
		String plistContent = HttpUtility.httpPostString(CheckVersion,  
				getHeadValues(), postData, "utf-8"); 
		data = Plist.fromXml(plistContent);  
		
		// Logs the map only after a successful parse. When an exception was caught, nothing is
		// logged here.
		MyLog.d("test", "data------->"+data);
	}catch (ClientProtocolException e) {  
		e.printStackTrace();  
	} catch (IOException e) {  
		e.printStackTrace();  
	} catch (XmlParseException e) {  
		e.printStackTrace();  
	}  

	return data;  
	
}

/**
 * Posts Imei and Version to UserVersionLog, with the same field names that CheckVersion uses.
 */
public static void UserVersionLog(String Imei,String Version) {
	
	MyLog.d("LoginActivity", "获取的Imei是"+Imei+"版本号是"+Version);
	
	try{  
		List<NameValuePair> postData = new ArrayList<NameValuePair>();  
		postData.add(new BasicNameValuePair("Imei",Imei)); 
		postData.add(new BasicNameValuePair("Version",Version)); 
		// The reply is discarded and only send failures are caught and printed. The caller cannot
		// tell whether the log was recorded.
		HttpUtility.httpPostString(UserVersionLog,  
				getHeadValues(), postData, "utf-8"); 
	}catch (ClientProtocolException e) {  
		e.printStackTrace();  
	} catch (IOException e) {  
		e.printStackTrace();  
	}  	
	
}

}
