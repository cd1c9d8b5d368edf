package com.landerex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class addgg extends LinearLayout {
	private Context ctx;
	private LinearLayout thisln;
	public  static  String url="";
	public  static  String urltitle="";
	public  static  String istitle="";	   //0加载图片完成在显示广告
	public  static  String isref="";       //0时地址不附带用户参数
	public  static  String openurl="";       //点击打开外部浏览器
	public  static  String wifi="false";       //是否连接wifi
	private  WebView web=null;
	private  String  loadurl="";
	public addgg(final Context context) {  
		super(context);		
		ctx=context;	
		wifi=isWifi(ctx)+"";
		if (url.length()>10)
		{loadgg();}else{
			new Task().execute("加载广告");;	
		}
		
	}	
	private  boolean isWifi(Context mContext) {

		 
	try
	{		
			ConnectivityManager connectivityManager = (ConnectivityManager) mContext
	                .getSystemService(Context.CONNECTIVITY_SERVICE);
			
			NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
			 if( activeNetInfo==null) return false;
			 if( activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI)
			 {return true;}else {return false;}	  		
}
catch(Exception ex)
{return false;}
	 }	
	public void loadgg()
	{
		
	    String rand=System.currentTimeMillis()+"";
		new system().p("rand:"+rand);
	    String  userid2=new system().Md5(stat.userid+""+rand+"SALT_PLACEHOLDER");	
	    if(isref.equals("0"))
	    {loadurl=url+"?wifi="+wifi;
	    }else{
	    loadurl=url+"?packet="+stat.packet+"&userid="+stat.userid+"&userid2="+userid2+"&wifi="+wifi+"&rand="+rand;
	    }
		new system().p("url:"+loadurl+";WIFI是否打开:"+wifi);
	    thisln=this;
	    thisln.setVisibility(GONE);		
		web=new WebView(ctx);
		web.getSettings().setJavaScriptEnabled(true);
		web.clearCache(true);
		web.clearHistory();// 清除浏览历史记录           
		web.loadUrl(loadurl);
		web.setDownloadListener(new MyWebViewDownLoadListener());  
		//在页面上加入:
		int ggheight=new system().ggheight;
		LinearLayout.LayoutParams lps=new  LayoutParams(LayoutParams.FILL_PARENT,ggheight);
		this.addView(web,lps);
		//加载完成后图片之后才显示
		web.setWebChromeClient(new WebChromeClient() {
			 @Override
			 public void onProgressChanged(WebView view, int newProgress) {			
		         if (newProgress >= 100) {				        	
		        	 String title="";
		        	 if( web.getTitle()==null){ title="";}else
		        	  {title=web.getTitle();}
		        	  if(istitle.equals("0"))thisln.setVisibility(VISIBLE);
		        	  if(title.equals(urltitle)&& istitle.equals("1")) thisln.setVisibility(VISIBLE);
		          } 
		       }
		});
		web.setWebViewClient(new WebViewClient() {
					//网页加载出错,则不显示				
			@Override
			  public void onReceivedError(WebView view, int errorCode,
			    String description, String failingUrl) {
			   //如果报错则停止加载，不显示webview
			   view.stopLoading();
			   view.clearView();
			   thisln.setVisibility(GONE);
			  }					
			@Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {     
				boolean in=false;
				
				 if( openurl.equals("1"))
				 { 	//打开外部浏览器
		        	Uri uri2 = Uri.parse(url);
		        	Intent it = new Intent(Intent.ACTION_VIEW, uri2);
		        	ctx.startActivity(it);
		        	in=true;}
    	       return in;       
              }		
		});
	}
	
	

//广告下载链接用外部浏览器打开
	private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url,
                                    String userAgent,
                                    String contentDisposition,
                                    String mimetype,
                                    long contentLength) {	
        	Uri uri = Uri.parse(url);
        	Intent it = new Intent(Intent.ACTION_VIEW, uri);
        	ctx.startActivity(it);
        }}
	class Task extends AsyncTask<String,Integer,String>
	{
	
		
		@Override
		protected void onPreExecute() {
		}
		@Override
		protected void onPostExecute(String result) {
		      if (url.length()>10)
		      {
			     loadgg();
		      }
			super.onPostExecute(result);
		}
	
		@Override
		protected String doInBackground(String... listStr) {
		  
			  String thext="";
			    StringBuilder buffer=new StringBuilder(); 
			    HttpClient httpclient=new DefaultHttpClient();
				try {
			        HttpGet httppost=new HttpGet("https://ads.example/android/geturlinfo.asp?wifi="+wifi+"&packet="+stat.packet); 
			        HttpResponse response=httpclient.execute(httppost);      
			        HttpEntity httpentity=response.getEntity();      
			        InputStream inputstream=httpentity.getContent();     
			        BufferedReader reader=new BufferedReader(new InputStreamReader(inputstream,"UTF-8"));      
			        String line="";        		       
					while ((line=reader.readLine())!=null) {
						buffer.append(line); 
					}
					//取<body>中的JSON
					thext=new str().getStr(buffer.toString(),"<body>", "</body>");
					JSONObject json=new JSONObject(thext);				
					urltitle=json.getString("title");
					url=json.getString("url");
					istitle=json.getString("istitle");
					isref=json.getString("isref");
					openurl=json.getString("openurl");
					
				} catch (Exception e) {			
					e.printStackTrace();
				} finally {
					httpclient.getConnectionManager().shutdown();
				}
			return "";
		}
		

	}
	
}
