/*
 * Queries several remote traffic-record web services over HTTP and copies what they return into
 * shared vehicle and driver objects. Each query method stores its argument in the vehicle or
 * driver1 field, sends a form (through HttpClient, or a hand-written request on a raw socket), and
 * reads the whole reply. It then hands the text to a parser (wfdo, getwfs, driverinforead,
 * getdriverwfs, getvehinfo) that picks table cells out with str helpers. Failures are not thrown:
 * they set state to 8 and put a message in info on the current vehicle or driver. Parsed violation
 * records pile up in bswfs and driverwfobjs.
 */
package com.landerex;

import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.Socket;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class http  {
	private int xh = 0;
	private int retest = 0;
	/**
	 * Shared target of the vehicle queries; getcookie writes its cookie here, and most parsers and
	 * error paths write into whatever object this field holds when they run.
	 */
	private vehicle vehicle = new vehicle();
	public  String updateDataTime="";
	private driver driver1 = new driver();
	List<wfinfo> wdwfs = new ArrayList<wfinfo>();
	List<driverwfinfo> driverwfobjs = new ArrayList<driverwfinfo>();	
	/**
	 * Grows across calls: getwfs only appends, so a second query on the same instance adds to the
	 * earlier rows.
	 */
	List<wfinfo> bswfs = new ArrayList<wfinfo>();
	List<NameValuePair>  nvpsref = new ArrayList<NameValuePair>();
	/**
	 * The ref string is appended to the query string as given, with no encoding. Only the first
	 * line of the reply is returned, or null if the body is empty. Any exception gives "". Both
	 * timeouts are 10 seconds.
	 */
	public String getdm(String ref) {
		String strUrl = "http://m.query-service.example/android/qwfdm.asp?"+ref;
		new system ().p(strUrl);
		try {
			HttpGet httppost = new HttpGet(strUrl);
			HttpClient httpclient = new DefaultHttpClient();
		       HttpParams httpParams = httpclient.getParams();
               HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
               HttpConnectionParams.setSoTimeout(httpParams, 10000);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity
					.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputstream, "UTF-8"));
		
			String line = reader.readLine(); 
			new system ().p("查询返回信息:" + line);
			reader.close();
			inputstream.close();
			return line;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";

	}

	/**
	 * Reads the whole body in the given charset and joins the lines with no separators, so "a\nb"
	 * comes back as "ab". Returns "" on any failure. The finally block shuts the client down on
	 * both paths.
	 */
	public String get(String strUrl, String encode) {
		StringBuilder sb = new StringBuilder();
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet httppost = new HttpGet(strUrl);
			HttpParams httpParams = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputstream, encode));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				sb.append(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return sb.toString();

	}

	/**
	 * The body is sent as UTF-8 with a form content type. The reply is decoded with the platform
	 * default charset, because no charset is passed to the reader. Lines are joined without
	 * separators, and any failure returns "".
	 */
	public String post(String strUrl, String str) {
		StringBuilder sb = new StringBuilder();
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpPost httppost = new HttpPost(strUrl);
			StringEntity entity = new StringEntity(str, "UTF-8");
			entity.setContentType("application/x-www-form-urlencoded");
			httppost.setEntity(entity);
			HttpParams httpParams = httpclient.getParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, 20000);
			HttpConnectionParams.setSoTimeout(httpParams, 20000);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputstream));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				sb.append(line);
			}

		} catch (Exception e) {
			e.printStackTrace();
			return "";
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return sb.toString();

	}

	

	/**
	 * Replaces driver1 with newDriver, so every later parse and error message lands on that
	 * object. The form carries jszh, yzm and the driver cookie.
	 */
	public void getdriverinfo(driver newDriver) {
		this.driver1 = newDriver;
		StringBuilder sb = new StringBuilder();
		HttpClient httpclient = new DefaultHttpClient();
		try {
			BasicNameValuePair idcard = new BasicNameValuePair("idcard",driver1.jszh);
			BasicNameValuePair Submit = new BasicNameValuePair("Submit","ok");
			BasicNameValuePair search_type = new BasicNameValuePair("search_type", "drv");
			BasicNameValuePair Form_Code = new BasicNameValuePair("Form_Code",driver1.yzm);
			BasicNameValuePair image_x = new BasicNameValuePair("image.x", "15");
			BasicNameValuePair image_y = new BasicNameValuePair("image.y", "12");	
            //上面的参数与value对应
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(idcard);
			nvps.add(Submit);
			nvps.add(search_type);
			nvps.add(Form_Code);
			nvps.add(image_x);
			nvps.add(image_y);

            String strUrl= "http://www.xcjjw.gov.cn/chaxun.asp";		
            HttpPost httppost = new HttpPost(strUrl);
            httppost.setHeader("Origin", "http://www.xcjjw.gov.cn");
            httppost.setHeader("Referer", "http://www.xcjjw.gov.cn/default.asp");
            httppost.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.153 Safari/537.36");
            httppost.setHeader("Cookie",driver1.cookie);        
            HttpEntity requesthttpentity = new UrlEncodedFormEntity(nvps,"UTF-8");
            httppost.setEntity(requesthttpentity);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity=response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputstream, "gbk"));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
			    new system ().p(line);	
				// The not-found marker ends the method before either parser runs. The finally
				// block still shuts the client down.
				if (line.indexOf("<center>未找到您查询的信息") > -1) {
					driver1.state=8;
					driver1.info="未查到信息";
					return;
				}
				sb.append(line);
			}
			
			// Both parsers read the same joined page. driverinforead fills the driver fields, and
			// getdriverwfs appends the violation rows.
			this.driverinforead(sb.toString());
			this.getdriverwfs(sb.toString());

		} catch (Exception e) {
			e.printStackTrace();
			driver1.state = 8;
			driver1.info = "连接服务器出现错误，请稍候再试。。。";
			return;

		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}
	
	/**
	 * Parses a raw HTTP response whose body may use chunked transfer encoding. Returns the joined,
	 * GBK-decoded body lines, or "" whenever the headers or chunk sizes can't be followed. Only
	 * the first 20240 bytes read are kept.
	 */
	public  String getchunck(InputStream inputStream) {  
   	 byte[] buff = new byte[20240];
   	 byte[] use = new byte[20240];
   	 byte[] buffer = new byte[512];	    
	 StringBuilder sb3=new StringBuilder();
   	 int buffpos=0;
   	 int bytecount=0;
   	try {
   	 while (true) {
		int readcount = inputStream.read(buffer);
		if (readcount==-1){
			break;
		}	 
		// Caps the copy so buff can't overflow. Bytes past its end are counted in bytecount but
		// dropped.
		int copycount = Math.min(readcount, buff.length - buffpos);
		for (int i=0;i<copycount;i++) {
			buff[buffpos++]=buffer[i];
		}
		bytecount=bytecount+readcount;
		// 读到分块结束标记 "0\r\n\r\n" 时停止
		if (readcount>=5&&buffer[readcount-5]==0x30&&buffer[readcount-4]==0x0d&&buffer[readcount-3]==0x0a&&buffer[readcount-2]==0x0d&&buffer[readcount-1]==0x0a){
			break;	 
		}
		if (buffpos>=buff.length) {
			break;
		}
		new system ().p("读取:"+bytecount);
   	 }
   	
   	} catch (Exception e) {
		e.printStackTrace();
	} 	 
   	int i=0;
   	int line=0;
   	int usepos=0;
   	int byteStart=0;
   	boolean chunked=false;
   	boolean encodechunked=false;
   	Log.d("test1", "获取到的数量:"+bytecount);
   	// Scans for each CRLF. The bytes from byteStart up to it form one line. In the header part
   	// that is a header line; once chunked is set, each line is a hex chunk size.
   	while (true)   {
   		i++;
   		// Running off the filled part of buff before a "0" size line means the response was
   		// incomplete, so the method gives up with "".
   		if (i + 1 >= buffpos) {
   			return "";
   		}
    	    if (buff[i]==0x0d&&buff[i+1]==0x0a){     
    	    	line++;
    	    	byte[] nums=new byte[i-byteStart];
    	    	for (int a=byteStart;a<i;a++) {
    	    		nums[a-byteStart]=buff[a];
    	    	}
    	    	String tmp="";
    	    	try {
					tmp = new String(nums,"GBK");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
    	    	// A size line of "0" is the last chunk. The collected data in use is decoded as
    	    	// GBK and its lines are joined without separators.
    	    	if (tmp.equals("0")) {    	    		
    	    		Log.d("test1", "第"+line+"行退出");
    	    		try {
						BufferedReader reader = new BufferedReader(
								new InputStreamReader(new ByteArrayInputStream(use, 0, usepos), "GBK"));
						while (true) {
							String line1 = reader.readLine();
							if (line1 == null) {
								break;
								}
		                	new system ().p(line1);
		                	sb3.append(line1);
						}
						
    	    		 } catch (Exception e)
    	    		 {
    	    			 e.printStackTrace();
    	    		}	
    	    		return sb3.toString();
    	    	}
    	    	Log.d("test1", "第"+line+"行"+tmp);
    	    	// Any header line containing exactly this text is treated as an error reply,
    	    	// recorded on the vehicle field.
    	    	if (tmp.indexOf("Content-Length: 43") > -1) {
    	             vehicle.state = 8;
    	              vehicle.info = "验证码有误,请返回重新查询。";
    	    		return "";
    	    	}
    	    	if (tmp.indexOf("Transfer-Encoding: chunked") > -1) {
    	    		encodechunked=true;
    	    	}
    	    	if (chunked==true) {
    	    		int num;
    	    		try {
    	    			num = Integer.parseInt(tmp,16);
    	    		} catch (NumberFormatException e) {
    	    			return "";
    	    		}
    	    		Log.d("test1", "分段数量"+num);
    	    		// Trace for a size line "1a": num is 26, i moves past the CRLF to the first
    	    		// data byte, and 26 bytes are copied. i then skips the data and its trailing
    	    		// CRLF, so byteStart lands on the next size line.
    	    		i=i+2;
    	    		// Rejects sizes that run past the bytes received or past the space left in
    	    		// use.
    	    		if (num < 0 || num > buffpos - i || num > use.length - usepos) {
    	    			return "";
    	    		}
    	    		Log.d("test1", "第分段读取开始:"+usepos);
    	    		for(int ii=i;ii<i+num;ii++)
    	    		{
    	    			use[usepos++]=buff[ii];
    	    		}
    	    		i=i+num+2;
    	    	}
    	    	if (encodechunked==true&&chunked==false) {
    	    		// The line just ended is followed by an empty line, which ends the headers.
    	    		// Chunk parsing then starts at the first body byte. A body that is not chunked
    	    		// never sets this, so it ends with "".
    	    		if (i + 3 < buffpos && buff[i]==0x0d && buff[i+1]==0x0a &&buff[i+2]==0x0d && buff[i+3]==0x0a) {
    	    			i=i+4;
    	    			chunked=true;
    	    		}
    	    	}
    	    	byteStart=i;
             }
   		}   		   	    
	}  
  
    /**
     * Gives two uppercase hex digits and a space for each byte, so {0x0A, 0xFF} becomes "0A FF ".
     * A null or empty array returns null, not "".
     */
    public static String bytesToHexString(byte[] src){      
    	   StringBuilder stringBuilder = new StringBuilder(""); 
    	   if (src == null || src.length <= 0) {
    	   return null; 
    	   } 
    	         for (int i = 0; i < src.length; i++) { 
    	   int v = src[i] & 0xFF; 
    	   String hv = Integer.toHexString(v); 
    	   if (hv.length() < 2) {
    	   stringBuilder.append(0); 
    	   } 
    	    stringBuilder.append(hv.toUpperCase());
    	    stringBuilder.append(" ");
    	   }   
    	   return stringBuilder.toString(); 
    	   }   
    
	public void driverinforead(String html) {
		       // Takes the text after each marker cell up to the next </td>. It sets the four
		       // driver fields only when exactly four such cells exist, and otherwise marks the
		       // driver with state 8.
		       List<String>tds= new str().getArrayStr(html, "bgcolor=\"#EEEEEE\">&nbsp;", "</td>");
		       if (tds.size()==4) {
		    	   driver1.tjrq=tds.get(0);
		   		   driver1.zjcx=tds.get(1);
		   		   driver1.hzrq=tds.get(2);
		   		   driver1.zt=tds.get(3);
		       }else
		       {
		    	   driver1.state=8;
		    	   driver1.info="服务器返回数据有误,请重新查询..";
		       }
		

	}
	
	//驾驶人的违法记录:当事人,违法时间,违法地点,违法行为,违法金额,违法记分
	public void getdriverwfs(String userStr) {
		// Keeps only rows with exactly six cells. Each row becomes one "<#>"-separated record, and
		// slashes in the second cell become dashes, so "a/b" turns into "a-b".
		String tempstr = new str().getSimpleStr(new str().getStr(userStr, "违法记分", "</table>"));
		List<String> trs = new str().getArrayStr(tempstr, "<tr>", "</tr>");
		for (int i = 0; i < trs.size(); i++) {
			List<String> td = new str().getArrayStr(trs.get(i), "<td>", "</td>");
			if (td.size() == 6) {
				driverwfinfo info = new driverwfinfo();
				info.setvalue(td.get(0) + "<#>" + td.get(1).replace("/", "-") + "<#>" + td.get(2) + "<#>" + td.get(3) + "<#>" + td.get(4) + "<#>" + td.get(5) + "<#>");
				driverwfobjs.add(info);
			}
		}
	}

	/**
	 * Drops every '%' from the encoded text, skips its first four hex digits, and then turns each
	 * later group of four into %u followed by the second pair and then the first. The group "4E2D"
	 * becomes "%u2D4E". An encoding exception returns "".
	 */
	public String getunicode(String s) {
		String temp = "";
		try {
			temp = URLEncoder.encode(s, "unicode");
			temp = temp.replace("%", "");
			StringBuilder sb3 = new StringBuilder();
			// 跳过字节序标记，每个字符的两个字节交换顺序后写成 %uXXXX
			for (int i = 4; i < temp.length() - 3; i = i + 4) {
				sb3.append("%u");
				sb3.append(temp.substring(i + 2, i + 4));
				sb3.append(temp.substring(i, i + 2));
			}
			return sb3.toString();
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return temp;
	}

	/**
	 * Fills a fixed form template. [SF] gets the first character of 号牌号码 URL-encoded as UTF-8, and
	 * [HPHM] gets the rest of it. An empty 号牌号码 throws from substring out of the method, since the
	 * nearby catch handles only the encoding exception.
	 */
	public void getwfinfo(vehicle veh) {
		this.vehicle = veh;
		StringBuilder sb = new StringBuilder();
        String ref = "__VIEWSTATE=%2FwEPDwUKLTkzODgxMzQ3MmRkSp3mMH2f7dT4vkDMPR97hrZ7d9Q%3D&tb_hphm=[SF][HPHM]&ddl_hpzl=[HPZL]&tb_clsbdm=[ENG]&tb_vCode=[YZM]&Button1=%E6%9F%A5%E8%AF%A2&tb_xm=&tb_jszh=&tb_vCode0=&__EVENTVALIDATION=%2FwEWIAKWiovkCQKIkq7lDgLI4%2Bn%2FDQLI4%2B3%2FDQLI49H%2FDQLI49X%2FDQLI49n%2FDQLI493%2FDQLI48H%2FDQLI44X8DQLI44n8DQLX4%2BX%2FDQLX4%2Bn%2FDQLX4%2B3%2FDQLX49H%2FDQLX49X%2FDQLX49n%2FDQLX493%2FDQLX48H%2FDQLW4%2BX%2FDQLW4%2Bn%2FDQLW4%2B3%2FDQLW49H%2FDQLW49X%2FDQLW49n%2FDQLb77l7Atyx5ccGAoznisYGApzGs%2BYEArjW9KQBAvnLndsCArursYYI%2ByiBezMaOUNMBWGsZHPmDZNCqX8%3D";
		//需要把汉字省进行编码
		String ss="";
		try {
			ss = URLEncoder.encode(veh.号牌号码.substring(0,1), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		//替换省
		ref=ref.replace("[SF]", ss);
		//替换号牌种类
		ref=ref.replace("[HPZL]", veh.hpzl);
		//替换号牌号码
		ref=ref.replace("[HPHM]", veh.号牌号码.substring(1));
		//替换车架号码
		ref=ref.replace("[ENG]", veh.engine);
		//替换验证码
		ref=ref.replace("[YZM]", veh.yzm);
            // Sends the request by hand on a socket. A read that stalls for 20 seconds throws, and
            // the outer catch turns that into state 8. Closing the socket is left to
            // try-with-resources.
            try (Socket s = new Socket("www.bxjj.gov.cn", 80)) {
		        s.setSoTimeout(20000);
                OutputStream out = s.getOutputStream();                   
                PrintWriter output=new PrintWriter(out,true);
	             sb.append("POST /wfcx/index.aspx HTTP/1.1"+ "\r\n"); 
                 sb.append("Host: www.bxjj.gov.cn"+ "\r\n"); 
	             sb.append("Connection: keep-alive"+ "\r\n"); 
	             // The length is counted from ref after all template values are filled in, so
	             // every replacement must come before this line.
	             sb.append("Content-Length: "+ref.length()+ "\r\n"); 
	             sb.append("Cache-control: max-age=0"+ "\r\n"); 
	             sb.append("Accept: text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8"+ "\r\n"); 
	             sb.append("User-Agent: Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.27 (KHTML, like Gecko) Chrome/26.0.1386.0 Safari/537.27"+"\r\n");
	             sb.append("Content-Type: application/x-www-form-urlencoded"+"\r\n"); 
	             sb.append("Origin: http://www.bxjj.gov.cn"+"\r\n"); 
	             sb.append("Referer: http://www.bxjj.gov.cn/wfcx/index.aspx"+ "\r\n"); 
	             sb.append("Accept-Encoding: deflate,sdch"+ "\r\n");
	             sb.append("Accept-Language: zh-CN,zh;q=0.8"+ "\r\n"); 
	             sb.append("Accept-Charset: GBK,utf-8;q=0.7,*;q=0.3"+ "\r\n");
	             sb.append("Cookie: "+ veh.cookie+"\r\n\r\n");
	             sb.append(ref); 
                 // println sends the header block, the blank line and the body in one write, plus
                 // a trailing line separator.
                 output.println(sb.toString());
                 new system ().p(sb.toString()); 
     		     StringBuilder sb1 = new StringBuilder();
     			 // The status line and headers are read along with the body, and all of it goes to
     			 // wfdo.
     			 BufferedReader reader = new BufferedReader(new InputStreamReader(s.getInputStream(),"utf-8"));
     				while (true) {
     					String line = reader.readLine();
     					if (line == null)
     						break;
     					// Reading stops at this footer marker because the connection is asked to
     					// stay open. Without the marker, the loop ends only when the server closes
     					// the connection or the read times out.
     					if (line.indexOf("版权所有")> -1) {
     						break;
     					}
     					sb1.append(line);
     					new system ().p(line);
     				}
	            this.wfdo(sb1.toString());
              } catch (Exception e) {
				e.printStackTrace();
				vehicle.state = 8;
				vehicle.info = "连接服务器出现错误，请稍候再试。。。";
				return;
			}

	}

	/**
	 * Requests the image page only to collect the cookies the server sets. The body is never read.
	 * The cookies are joined as name=value pairs, each ending in ';', so a=1 and b=2 give
	 * "a=1;b=2;". The result goes to whatever object the vehicle field holds at this call. A later
	 * query sees it only when it is passed that same object, for example the one from
	 * getvehicle().
	 */
	public boolean getcookie() {
		String imgUrl = "http://www.bxjj.gov.cn/wfcx/VerifyImg.aspx";

		HttpGet httppost;
		try {
			httppost = new HttpGet(imgUrl);
			httppost.setHeader("Referer", "http://www.bxjj.gov.cn/wfcx/index.aspx");
	    	HttpClient httpclient = new DefaultHttpClient();
		    HttpParams httpParams = httpclient.getParams();
	        HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
	        HttpConnectionParams.setSoTimeout(httpParams, 10000);
			HttpResponse response = httpclient.execute(httppost);
			CookieStore mCookieStore = ((AbstractHttpClient)httpclient).getCookieStore();
			List<Cookie> cookies = mCookieStore.getCookies(); 
			Log.d("test1", mCookieStore.getCookies().toString());
			String cookieStr = "";
			for (int i = 0; i < cookies.size();i ++) {
				cookieStr += cookies.get(i).getName() +
				             "=" + cookies.get(i).getValue() + ";";
			}
			this.vehicle.cookie=cookieStr;
			return true;
		} catch (Exception e) {
			vehicle.state = 8;
			vehicle.info = "连接服务器失败，请确认手机联网正常。";
			e.printStackTrace();
		}
		return false;
	}

	

	/**
	 * Sends "大车" when hpzl is "1", and "小车" for any other value. Both the wrong-code alert and the
	 * not-found marker stop before wfdo runs.
	 */
	public void getvehicleinfo(vehicle veh) {
		this.vehicle = veh;
		StringBuilder sb = new StringBuilder();
		HttpClient httpclient = new DefaultHttpClient();
		try {
			String zl="小车";
			if (veh.hpzl.equals("1")) {
				zl="大车";
			}
			BasicNameValuePair types = new BasicNameValuePair("types",zl);
			BasicNameValuePair license = new BasicNameValuePair("license",veh.号牌号码.substring(1));
			BasicNameValuePair Submit = new BasicNameValuePair("Submit","ok");
			BasicNameValuePair search_type = new BasicNameValuePair("search_type", "veh");
			BasicNameValuePair Form_Code = new BasicNameValuePair("Form_Code",veh.yzm);
			BasicNameValuePair image_x = new BasicNameValuePair("image.x", "19");
			BasicNameValuePair image_y = new BasicNameValuePair("image.y", "11");	
            //上面的参数与value对应
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(types);
			nvps.add(license);
			nvps.add(Submit);
			nvps.add(search_type);
			nvps.add(Form_Code);
			nvps.add(image_x);
			nvps.add(image_y);

            String strUrl= "http://www.xcjjw.gov.cn/chaxun.asp";		
            HttpPost httppost = new HttpPost(strUrl);
            httppost.setHeader("Origin", "http://www.xcjjw.gov.cn");
            httppost.setHeader("Referer", "http://www.xcjjw.gov.cn/default.asp");
            httppost.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.153 Safari/537.36");
            httppost.setHeader("Cookie",veh.cookie);        
            HttpEntity requesthttpentity = new UrlEncodedFormEntity(nvps,"GBK");
            httppost.setEntity(requesthttpentity);        
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity=response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputstream, "gbk"));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				if (line.indexOf("alert('查询验证码输入错误") > -1) {
					vehicle.info="查询验证码输入错误,请返回重新查询.";
					vehicle.state=8;
					return;
				}
				if (line.indexOf("<center>未找到您查询的信息") > -1) {
					vehicle.info="未找到您查询的车辆信息，请确认信息输入的正确性。";
					vehicle.state=8;
					return;
				}
			    new system ().p(line);
			    sb.append(line);
			}
			
			this.wfdo(sb.toString());

		} catch (Exception e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
			return;

		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}
	
	/**
	 * Matches getvehicleinfo, but sends hpzl unchanged plus an Authentication field to a different
	 * page. A page with no records ends the query through the no-violation marker, with state 8
	 * and a message. Otherwise the page goes to getwfs.
	 */
	public void getwfinfo2(vehicle veh) {
		this.vehicle = veh;
		StringBuilder sb = new StringBuilder();
		HttpClient httpclient = new DefaultHttpClient();
		try {
			BasicNameValuePair Authentication = new BasicNameValuePair("Authentication","yes");
			BasicNameValuePair types = new BasicNameValuePair("types",veh.hpzl);
			BasicNameValuePair license = new BasicNameValuePair("license",veh.号牌号码.substring(1));
			BasicNameValuePair Submit = new BasicNameValuePair("Submit","ok");
			BasicNameValuePair search_type = new BasicNameValuePair("search_type", "ill");
			BasicNameValuePair Form_Code = new BasicNameValuePair("Form_Code",veh.yzm);
			BasicNameValuePair image_x = new BasicNameValuePair("image.x", "35");
			BasicNameValuePair image_y = new BasicNameValuePair("image.y", "8");
            //上面的参数与value对应
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();
			nvps.add(Authentication);
			nvps.add(types);
			nvps.add(license);
			nvps.add(Submit);
			nvps.add(search_type);
			nvps.add(Form_Code);
			nvps.add(image_x);
			nvps.add(image_y);
            String strUrl= "http://www.xcjjw.gov.cn/weizhang.asp";	
            HttpPost httppost = new HttpPost(strUrl);
            httppost.setHeader("Origin", "http://www.xcjjw.gov.cn");
            httppost.setHeader("Referer", "http://www.xcjjw.gov.cn/weizhang.asp");
            httppost.setHeader("User-Agent", "Mozilla/5.0 (Windows NT 5.1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/35.0.1916.153 Safari/537.36");
            httppost.setHeader("Cookie",veh.cookie);        
            HttpEntity requesthttpentity = new UrlEncodedFormEntity(nvps,"GBK");
            httppost.setEntity(requesthttpentity);        
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity=response.getEntity();
			InputStream inputstream = httpentity.getContent();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputstream, "gbk"));
			while (true) {
				String line = reader.readLine();
				if (line == null)
					break;
				if (line.indexOf("alert('查询验证码输入错误") > -1) {
					vehicle.info="查询验证码输入错误,请返回重新查询.";
					vehicle.state=8;
					return;
				}
				if (line.indexOf("<center>没有违法信息") > -1) {
					vehicle.info="恭喜您!没有查询到交通违法信息。";
					vehicle.state=8;
					return;
				}
			    new system ().p(line);
			    sb.append(line);
			}
			
			this.getwfs(sb.toString());

		} catch (Exception e) {
			e.printStackTrace();
			vehicle.state = 8;
			vehicle.info = "连接服务器出现错误，请稍候再试。。。";
			return;

		} finally {
			httpclient.getConnectionManager().shutdown();
		}

	}

	

	/**
	 * A reply shorter than 100 characters counts as a server failure. Otherwise the section after
	 * the basic-info marker is handed to getvehinfo.
	 */
	public void getinfo(String userStr) {
		new system ().p("接收到的信息:"+userStr);
		if (userStr.length() < 100) {
			vehicle.state = 8;
			vehicle.info= "交警查询服务器出现故障，服务器未返回任何数据。请稍候再试。";
			return ;
		}
       //获取车辆基本信息	
		String tmp = new str().getStr(userStr, "机动车基本信息", "</table>");
		getvehinfo(tmp);
	}
	
	public void getvehinfo(String userStr) {
		// Dropping line breaks, tabs and &nbsp; first lets the later tag and cell matches work on
		// one flat string.
		String s = userStr.replace("\n","").replace( "\t", "").replace("\r", "").replace("&nbsp;", "");
		// Rewrites any <td ...> tag that has attributes into a plain <td>, so <td class="a">
		// becomes <td>. A bare <td> is too short to match and stays as it is.
		Pattern p = Pattern.compile("<td[^>]+.>");  
		String s1 = p.matcher(s).replaceAll("<td>").trim();
        List<String> tds= new str().getArrayStr(s1, "<td>", "</td>");
        // Needs at least 20 cells, because the highest index read is 19. The fields are filled
        // from the odd indexes 1 to 19, and any shorter list leaves the vehicle unchanged.
        if (tds.size()>19) {
        	this.vehicle.机动车所有人=tds.get(19);
        	this.vehicle.号牌种类=tds.get(1);
        	this.vehicle.号牌号码=tds.get(3);
            this.vehicle.中文品牌=tds.get(5);
        	this.vehicle.车辆型号=tds.get(7);
        	this.vehicle.车辆类型=tds.get(9);
        	this.vehicle.车身颜色=tds.get(11);
        	this.vehicle.检验有效期止=tds.get(13);
        	this.vehicle.强制报废期止=tds.get(15);
        	this.vehicle.机动车状态=tds.get(17);
        }    
	}

	public List<wfinfo> getwdwfs() {
		return wdwfs;
	}

	public List<wfinfo> getbswfs() {
		return bswfs;
	}

	public vehicle getvehicle() {
		return vehicle;
	}
	
	/**
	 * Stops with state 8 on the no-vehicle marker. Otherwise it stores the update text with
	 * slashes turned into dashes, and fills the three status fields only when the status table
	 * yields exactly four cells.
	 */
	public void  wfdo(String userStr) {
		if (userStr.indexOf("无此车辆信息</li></div>")>-1) {
			vehicle.state = 8;
			vehicle.info="无此车辆信息,确认输入车辆信息的正确性,请返回重新查询。";
			return;
		}
		String tempstr1 = new str().getStr(userStr, "数据更新日期：", "&nbsp;").replace("/", "-");
		vehicle.updatetime=tempstr1;
		String tmp= new str().getStr(userStr, "<strong>状态</strong>", "</table>");
		tmp=new str().getSimpleStr(tmp);		
	    List<String>tds= new str().getArrayStr(tmp, "<td>", "</td>");
	    for (int i=0;i<tds.size();i++) {
	    	new system ().p(i+":"+ tds.get(i));
	    }
        if (tds.size()==4) {
        	this.vehicle.有效期止=tds.get(1);
        	this.vehicle.强制报废期止=tds.get(2);
        	this.vehicle.状态=tds.get(3);
        }
		

	}
	
	public void  getwfs(String userStr) {
		// Only rows with exactly five cells become records. Cell 1 is skipped, cell 2 has its
		// slashes turned into dashes, and cell 4 (trimmed) is looked up in database().getdm to add
		// its fk and jf values. A record is appended to bswfs only when setvalue returns true.
		String tempstr= new str().getStr(userStr, "违法行为", "</table>");
		tempstr=new str().getSimpleStr(tempstr);
		new system ().p("获取到的违法数据:"+ tempstr);
		List<String>trs= new str().getArrayStr(tempstr, "<tr>", "</tr>");
		for (int i=0;i<trs.size();i++) {
			String tempstr1 = trs.get(i);
			List<String>td= new str().getArrayStr(tempstr1, "<td>", "</td>");
			for (int a=0;a<td.size();a++) {
				new system ().p(a+":"+ td.get(a));
			}
			if (td.size()==5) {				
	    		wfinfo info=new wfinfo();
	    		String s=this.vehicle.号牌号码+"<#>";
				String s1=td.get(0)+"<#>";
				String s2=td.get(2).replace("/", "-")+"<#>";
				String s3=td.get(3)+"<#>";
				String s4=td.get(4)+"<#>";
				wfdm dm = new database().getdm(td.get(4).trim());
    		if (info.setvalue(s+s1+s2+s3+s4+dm.fk+" <#>"+dm.jf+" <#>")){
    			 this.bswfs.add(info);
    			}
			} 			
		}
   
	
    }
	public List<String> getImgUrl(vehicle veh) {
	       List<String> imgUrl=new ArrayList<String>();
		   // The random ran value makes each request URL different. The vehicle id and cookie both
		   // come from veh.
		   String strUrl="http://www.jhga.gov.cn/Ajax/jdcwz.aspx?ran="+Math.random()+"&id="+veh.id;
		   String Referer="http://www.jhga.gov.cn/Service/Interface/JDCList.aspx";
		   Log.d("test1", strUrl);
			StringBuilder sb = new StringBuilder ();
			try {
				HttpGet httppost = new HttpGet(strUrl.trim());
				httppost.setHeader("Referer", Referer);
				httppost.setHeader("Cookie", veh.cookie); 
				HttpClient httpclient = new DefaultHttpClient();
				HttpResponse response = httpclient.execute(httppost);
				HttpEntity httpentity=response.getEntity();
				InputStream inputstream = httpentity.getContent();
				BufferedReader reader = new BufferedReader(new InputStreamReader(inputstream,"GBk"));
				while (true) {
					String line = reader.readLine();
					if (line == null)
						break;
					sb.append(line);
					 new system ().p(line);
				}
				imgUrl=this.detaildo(sb.toString());
				return imgUrl;
			} catch (Exception e) {
		    // The error goes on the vehicle field, which this method does not set from veh. The
		    // list returned is whatever was built before the failure, normally empty.
		    vehicle.state = 8;
	        vehicle.info= "连接服务器出现错误，请稍候再试。。。";
			e.printStackTrace();
			return imgUrl;
		}
	}
	
	//找出地址
	public List <String> detaildo(String userStr) {
		 // Returns every piece between "src='" and "'/>". The first three entries are logged only
		 // when there are more than two.
		 List<String> imgUrl = new str().getArrayStr(userStr, "src='", "'/>");
		 if (imgUrl.size() > 2) {
			 Log.d("test1", "获取到的图片数据"+imgUrl.size()+imgUrl.get(0));
			 Log.d("test1", "获取到的图片数据"+imgUrl.size()+imgUrl.get(1));
			 Log.d("test1", "获取到的图片数据"+imgUrl.size()+imgUrl.get(2));
		 }
		return imgUrl; 
	}

}
