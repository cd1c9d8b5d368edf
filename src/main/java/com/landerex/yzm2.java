/*
 * Builds an Android captcha view with the same label, image and numeric input as yzm. It gets the
 * session cookies from the captcha response itself instead of a separate page request. Task loads
 * the image on a background thread and sets it in onPostExecute. loadRmoteImage also posts "end"
 * or "fail" to handler, which enables input and switches the label and image visibility on the UI
 * thread. getYZM and getCookie return the typed code and the cookies of the session that served
 * the image.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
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
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class yzm2 extends LinearLayout {
	 private LinearLayout innerLayout;
	 private LinearLayout rootLayout = this;
	 private ImageView captchaImage;
	 private EditText codeInput;
	 private TextView refreshText,tvshow;
	 
	 private ProgressBar progressBar;
	 private Context ctx;
	 private String cookieStr;
	 private String Number;
	 
	 private LinearLayout.LayoutParams fullParams = new LinearLayout.LayoutParams(
	   android.view.ViewGroup.LayoutParams.FILL_PARENT,
	   android.view.ViewGroup.LayoutParams.FILL_PARENT,1f
	   );
	 private LinearLayout.LayoutParams lpsiv=new LinearLayout.LayoutParams(80,30,1f);

	public yzm2(Context context) {
		super(context);			 
		setBackgroundColor(Color.WHITE);		 
		ctx=context;				 
		tvshow = new TextView(ctx);			 
		codeInput = new EditText(ctx);
		codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);//键盘类型-数字
		innerLayout = new LinearLayout(ctx);
		progressBar = new ProgressBar(ctx);
		captchaImage = new ImageView(ctx);
		refreshText = new TextView(ctx);
		refreshText.setOnClickListener(new onclickyzm());
		// Tapping either the label or the image reloads.
		captchaImage.setOnClickListener(new onclickyzm());	
			 
		setOrientation(VERTICAL);
		addView(innerLayout, fullParams);
		LinearLayout ln2=new LinearLayout(ctx);			
		refreshText.setText("点击更换");
		refreshText.setTextSize(20);
		refreshText.setGravity(Gravity.CENTER);
		captchaImage.setVisibility(View.GONE);
				
		ln2.addView(refreshText, fullParams);
		ln2.addView(captchaImage, fullParams);
		ln2.addView(codeInput, fullParams);
			 
		addView(ln2, fullParams);		
		// handler is a field initializer, so it already exists when this first load posts
		// messages.
		Reload();	
	}
	
	class onclickyzm implements OnClickListener {
		public void onClick(View v) {
			Reload();
		}
	}

	public void setnone(){	
		
		rootLayout.setVisibility(View.GONE);
	}

	public void Reload() {
		new Task().execute("yzm");//重载异步线程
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
			// Sets the bitmap even when it is null, which clears any earlier image. Visibility is
			// left to the handler messages.
			super.onPostExecute(result);
			try{
				captchaImage.setImageBitmap(bitmap);	
			}catch(Exception e){
				e.printStackTrace();
			}			
		}		
		
		@Override
		protected String doInBackground(String... params) {			
			bitmap = loadRmoteImage();
			return "";
		}
	}
	
	/**
	 * A no-argument Handler binds to the looper of the thread that builds this view, so when the
	 * view is built on the UI thread, handleMessage can change views safely from background posts.
	 */
	Handler handler = new Handler(){    
	    public void handleMessage(Message msg) {       
	    	// Messages without a "msg" key are ignored. For example, sendmsg("x", "end") changes
	    	// nothing.
	    	if(msg.getData().get("msg")!=null){
	    		String m=msg.getData().get("msg").toString();	    		
	    		if(m.equals("start")){
					codeInput.setText("获取验证码...");
					codeInput.setEnabled(false);
	    			handler.post(Thread);
	    		}else{
	    			if(m.equals("end")){
						codeInput.setText("");
						codeInput.setEnabled(true);
						captchaImage.setVisibility(View.VISIBLE);
						refreshText.setVisibility(View.GONE);						
	    			}
	    			if(m.equals("fail")){
						codeInput.setText("获取失败"); 
						captchaImage.setVisibility(View.GONE);
						refreshText.setVisibility(View.VISIBLE);
	    			}
	    		}
	    	}
	    }    
	};
	
	/**
	 * Stores str under the key option. Only the key "msg" is acted on by the handler.
	 */
	public void sendmsg(String option,String str){
		Bundle data = new Bundle();    
	    data.putString(option, str);    
	    Message msg = handler.obtainMessage();    
	    msg.setData(data);
	    handler.sendMessage(msg);    
	}

	
	Runnable Thread  =new Runnable(){
		@Override
		public void run() {
			loadRmoteImage();
		}
	};		          
	   	
	private Bitmap loadRmoteImage() {	
		// The random query value makes each request URL different, so no cache can return an
		// earlier image.
		String imgUrl = "http://jj.quzh.gov.cn/include/captcha.jsp?" + Math.random();
		
		
		Bitmap bitmap = null;
		HttpClient httpclient = new DefaultHttpClient();
		try {
			HttpGet httppost = new HttpGet(imgUrl);
			httppost.setHeader("Referer","http://jj.quzh.gov.cn/queryInfo.do?act=vehVio");
			HttpParams httpParams = httpclient.getParams(); 
			// Sets 10-second connect and read timeouts. A timeout throws, is caught below, and
			// posts "fail".
			HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
			HttpConnectionParams.setSoTimeout(httpParams, 10000);
			HttpResponse response = httpclient.execute(httppost);
			HttpEntity httpentity = response.getEntity();
			InputStream is = httpentity.getContent();
			
			// Reads the cookies from the same response that served this image, so cookieStr
			// matches the captcha shown.
			CookieStore mCookieStore = ((AbstractHttpClient) httpclient).getCookieStore();    
	           	List<Cookie> cookies = mCookieStore.getCookies();    
	           	Log.d("test1",String.valueOf(mCookieStore.getCookies().size()));
	           	cookieStr = "";
           	for (int i = 0; i < cookies.size(); i++) {    
			//这里是读取cookie  
			cookieStr += cookies.get(i).getName().toString()+"="+cookies.get(i).getValue()+";";
			}   
							
			// Starts with 2048 bytes and grows when needed. For example, with full 1024-byte
			// reads, the third read needs 3072 bytes, so the array grows to max(4096, 3072) =
			// 4096.
			int length=2048;
			if(length != -1){
				byte[] imgData = new byte[length];
				byte[] buffer = new byte[1024];
				int nRead = 0;
				int destPos = 0;
				while ((nRead = is.read(buffer)) > 0) {//解决不定数据
					if (destPos + nRead > imgData.length) {
						imgData = Arrays.copyOf(imgData, Math.max(imgData.length * 2, destPos + nRead));
					}
					System.arraycopy(buffer, 0, imgData, destPos, nRead);
					destPos += nRead;
				}
				bitmap = BitmapFactory.decodeByteArray(imgData, 0, destPos);				
			}

			// Posts "fail" when the bytes did not decode, even though no exception occurred.
			sendmsg("msg",bitmap==null?"fail":"end");
		} catch (Exception e) {
			Log.d("test1","获取失败");
			sendmsg("msg","fail");
			e.printStackTrace();
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return bitmap;
	}
	
	public String getYZM(){
		// During loading or after a failure, the field holds a status message, which is returned
		// unless strpre changes it.
		new system().strpre(codeInput);
		return codeInput.getText().toString();
	}
	
	public String getCookie(){
		return cookieStr;
	} 

}
