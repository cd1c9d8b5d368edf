/*
 * Builds an Android view that shows a captcha row: a tap-to-refresh label, the captcha image and a
 * numeric input. The constructor and every tap on the label or the image start a Task. On a
 * background thread, Task first requests the site's main page so the client collects session
 * cookies into cookieStr. It then downloads the captcha image, sending those cookies.
 * onPostExecute then either shows the image and enables input, or shows a failure message. Callers
 * read the typed code with getYZM and the matching session with getCookie.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.impl.client.DefaultHttpClient;

public class yzm extends LinearLayout {
	 private LinearLayout innerLayout;
	 /**
	  * Points at the view itself, so setnone hides the whole widget.
	  */
	 private LinearLayout rootLayout = this;
	 private ImageView captchaImage;
	 private EditText codeInput;
	 private TextView refreshText;
	 private TextView tvshow;
	 private ProgressBar progressBar;
	 private Context ctx;
	 /**
	  * Written on the Task's background thread and read by getCookie. It stays null until the
	  * first cookie request reaches the loop.
	  */
	 private String cookieStr;
	 private String Number;
	 /**
	  * Weight 1 with fill size on every child, so siblings share the space equally.
	  */
	 private LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(
	   android.view.ViewGroup.LayoutParams.FILL_PARENT,
	   android.view.ViewGroup.LayoutParams.FILL_PARENT,1f
	   );
	 private LinearLayout.LayoutParams lpsiv=new LinearLayout.LayoutParams(80,30,1f);

	public yzm(Context context) {
		super(context);	
		setBackgroundColor(Color.WHITE);		 
		ctx=context;		
		tvshow = new TextView(ctx);			 
		codeInput = new EditText(ctx);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
		innerLayout = new LinearLayout(ctx);
		progressBar = new ProgressBar(ctx);
		captchaImage = new ImageView(ctx);
		refreshText = new TextView(ctx);
		// Both the label and the image reload, so the user can tap whichever is visible.
		refreshText.setOnClickListener(new onclickyzm());
		captchaImage.setOnClickListener(new onclickyzm());		
		setOrientation(VERTICAL);
		addView(innerLayout, fullParams);
		LinearLayout ln2=new LinearLayout(ctx);
		refreshText.setText("点击更换");
		refreshText.setTextSize(20);
		refreshText.setGravity(Gravity.CENTER);		
		
		// The label shows in the image's place until a bitmap has loaded.
		captchaImage.setVisibility(View.GONE);
		
		ln2.addView(refreshText, fullParams);
		ln2.addView(captchaImage, fullParams);
		ln2.addView(codeInput, fullParams);		
		addView(ln2, fullParams);		
		// Runs last because onPreExecute touches the views created above.
		Reload();	
	}
	
	public void setnone(){		
		rootLayout.setVisibility(View.GONE);
	}

	/**
	 * Creates a fresh Task on each call, since an AsyncTask instance can be executed only once.
	 */
	public void Reload() {
		new Task().execute("yzm");
	}

	class Task extends AsyncTask<String, Integer, String> {
		
		String result = "";
		Bitmap bitmap = null;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			codeInput.setText("获取验证码");
			codeInput.setEnabled(false);
			refreshText.setVisibility(View.VISIBLE);
			captchaImage.setVisibility(View.GONE);
		}
		
		@Override
		protected void onPostExecute(String result) {
			
			// A null bitmap covers both a request that threw (the loaders catch and log) and bytes
			// that BitmapFactory could not decode.
			if (bitmap == null) {
				codeInput.setText("获取失败.");
				captchaImage.setVisibility(View.GONE);
				refreshText.setVisibility(View.VISIBLE);
				codeInput.setEnabled(false);
			} else {
				captchaImage.setImageBitmap(bitmap);
				codeInput.setText("");
				captchaImage.setVisibility(View.VISIBLE);
				refreshText.setVisibility(View.GONE);
				codeInput.setEnabled(true);
				super.onPostExecute(result);	
			}
		}
		
		@Override
		protected String doInBackground(String... params) {			
			// Cookies must come first, because loadRmoteImage sends cookieStr so the image belongs
			// to that session.
			getCookieinfo();
			bitmap = loadRmoteImage();
			return "";
		}
	}

	class onclickyzm implements OnClickListener {
		public void onClick(View v) {
			Reload();
		}
	}

	/**
	 * Uses a new DefaultHttpClient, whose cookie store holds whatever the response set. The
	 * cookies are joined as name=value pairs, each ending in ";", for example "A=1;B=2;". If
	 * execute throws, cookieStr keeps its previous value.
	 */
	private void getCookieinfo() {
		HttpClient httpclient = new DefaultHttpClient();
		try {	
			String imgUrl = "http://www.xcjjw.gov.cn/default.asp";			
			HttpGet httppost = new HttpGet(imgUrl);
			httppost.setHeader("Referer","http://www.xcjjw.gov.cn/default.asp");
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();
			httpentity.getContent();    
    
			CookieStore mCookieStore = ((AbstractHttpClient) httpclient)    
           	.getCookieStore();    
			List<Cookie> cookies = mCookieStore.getCookies();    
			cookieStr = "";
			for (int i = 0; i < cookies.size(); i++) {    
				//这里是读取cookie  
				cookieStr += cookies.get(i).getName().toString()+"="+cookies.get(i).getValue()+";";
			}    
			new system().p("cookie:"+cookies.size());
		} catch (Exception e) {
			new system().p("获取失败");
			e.printStackTrace();
		} finally {
			// Runs on success and on failure alike, releasing the client's connections.
			httpclient.getConnectionManager().shutdown();
		}
	}
	   	
	/**
	 * Reads the whole response into a growing array and decodes it. It returns null on any
	 * exception or undecodable data.
	 */
	private Bitmap loadRmoteImage() {	
		String imgUrl = "http://www.xcjjw.gov.cn/inc/checkcode.asp";
		Bitmap bitmap = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet httppost = new HttpGet(imgUrl);
			httppost.setHeader("Host", "www.xcjjw.gov.cn");
			httppost.setHeader("Connection", "keep-alive");
			httppost.setHeader("Accept", "image/webp,*/*;q=0.8");
			httppost.setHeader("User-Agent","Mozilla/5.0 (Windows NT 5.2) AppleWebKit/537.36 (KHTML, like Gecko)");
			httppost.setHeader("Referer","http://www.xcjjw.gov.cn/default.asp");
			httppost.setHeader("Accept-Encoding","deflate,sdch");
			httppost.setHeader("Accept-Language","zh-CN,zh;q=0.8");
			httppost.setHeader("Cookie",cookieStr);
			HttpResponse response = httpclient.execute(httppost);		
			HttpEntity httpentity = response.getEntity();
			InputStream is = httpentity.getContent();
			int length =2048;
			byte[] imgData = new byte[length];
			byte[] buffer = new byte[512];
			int nRead = 0;
			int destPos = 0;
			// Each read adds up to 512 bytes. For example, after four full reads of 512 bytes,
			// destPos is 2048. The fifth read needs 2560 bytes, so the array grows to max(4096,
			// 2560) = 4096. The loop ends when read returns -1 at end of stream.
			while ((nRead = is.read(buffer)) > 0) {//解决不定数据
				new system().p("读取数据:"+nRead);
				if (destPos + nRead > imgData.length) {
					imgData = Arrays.copyOf(imgData, Math.max(imgData.length * 2, destPos + nRead));
				}
				System.arraycopy(buffer, 0, imgData, destPos, nRead);
				destPos += nRead;
			}
			// Decodes only the destPos bytes actually received, not the unused tail of the array.
			bitmap = BitmapFactory.decodeByteArray(imgData, 0, destPos);
		} catch (Exception e) {
			new system().p("获取失败");
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return bitmap;
	}

	/**
	 * While loading or after a failure, the field holds a status message instead of user input, so
	 * reading it then returns that text unless strpre changes it.
	 */
	public String getYZM(){
		new system().strpre(codeInput);
		return codeInput.getText().toString();
	}
	
	public String getCookie(){
		return cookieStr;
	} 

	public void alert(String text) {
		Toast.makeText(ctx, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * Fetches any URL without the session cookies, blocking on network I/O. It must therefore run
	 * off the UI thread. It returns null for a malformed URL, an I/O error or an undecodable
	 * stream.
	 */
	public Bitmap returnBitMap(String url) {  
        URL myFileUrl = null;  
        Bitmap bitmap = null;  
        try {  
            myFileUrl = new URL(url);  
        } catch (MalformedURLException e) {  
            e.printStackTrace();  
            return bitmap;  
        }  
        try {  
            HttpURLConnection conn = (HttpURLConnection) myFileUrl  
                    .openConnection();  
            conn.setDoInput(true);  
            conn.connect();  
            InputStream is = conn.getInputStream();  
            bitmap = BitmapFactory.decodeStream(is);  
            is.close();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return bitmap;  
  
    } 

}
