/*
 * Hosts a full-size web view that stays hidden until a page finishes loading with the title "ok",
 * with a centered spinner while loading and a centered message line for errors. loadstart requests
 * the page once per instance, passing the user id, package name and a stored date as query values.
 * flash reloads the page, and goback steps back through its history. Links stay inside the view,
 * while downloads are handed to the system through an ACTION_VIEW intent.
 */
package com.wz;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landerex.database;
import com.landerex.stat;

public class wfdd extends RelativeLayout{
	private ProgressBar pb = null;
	private RelativeLayout ln = this;
	private String packet = "";
	private TextView tvshow = null;
	private WebView web = null;
	/**
	 * Guards loadstart so the page is requested only on its first call.
	 */
	private Boolean load=false;
	private Context ctx;
	public wfdd(Context context) {
		super(context);
		ctx=context;
		pb = new ProgressBar(ctx);
		tvshow = new TextView(ctx);
		tvshow.setTextColor(Color.BLACK);
		tvshow.setText("");
		RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		web = new WebView(ctx);
		
		web.getSettings().setJavaScriptEnabled(true); // 设置支持
		web.setWebViewClient(new webViewClient()); // 设置不用系统浏览器打开,直接显示在当前Webview
		web.setWebChromeClient(new webchromeclient());
		web.setDownloadListener(new MyWebViewDownLoadListener());
		addView(web, rlpcenter);
		RelativeLayout.LayoutParams rlppb = new RelativeLayout.LayoutParams(
				80, 80);
		rlppb.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlppb.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(pb, rlppb);
		RelativeLayout.LayoutParams rlptv = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 80);
		rlptv.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlptv.addRule(RelativeLayout.CENTER_VERTICAL);
		addView(tvshow,rlptv);
		web.setVisibility(View.GONE);
		pb.setVisibility(ProgressBar.GONE);
	}
	
	/**
	 * Returns true only when the view had history and stepped back.
	 */
	public Boolean goback(){
		Boolean b=false;
		if (web.canGoBack()){
			web.goBack();
			b=true;
		}
		return b;
	}
	
	public void loadstart(){
		tvshow.setText("");
		if (!load){
			load=true;
			web.loadUrl("https://m.violation.example/android/showinfo.asp?userid="+stat.userid+"&d_packet="+stat.apkname+"&date="+new database().getValue("violationdate"));
		}
	}
	
	public void flash(){
		tvshow.setText("");
		// Clears any earlier error text; the view becomes visible again only if the reloaded
		// page's title is "ok".
		web.reload();
	}
	
	private class MyWebViewDownLoadListener implements DownloadListener {  
		  
        @Override  
        public void onDownloadStart(String url, String userAgent,  
                String contentDisposition, String mimetype, long contentLength) {  
            Uri uri = Uri.parse(url);  
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);  
            ctx.startActivity(intent);  
              
        }  
  
    }  
	
	class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every link in this view and returns true so no external browser is opened.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			// Hides the view and shows a red message in its place.
			view.stopLoading();
			view.clearView();
			pb.setVisibility(ProgressBar.GONE);
			tvshow.setTextColor(Color.RED);
			tvshow.setTextSize(20);
			tvshow.setGravity(Gravity.CENTER);
			tvshow.setText("页面加载失败,请确认手机联网正常.");
			web.setVisibility(View.GONE);
		}

	}

	class webchromeclient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// At 100 the page is done: it is shown only if its title is exactly "ok", and the
			// spinner is hidden either way. A null title counts as not ok.
			if (newProgress >= 100) {
				String str = web.getTitle()==null?"":web.getTitle();
				if (str.equals("ok")){
					web.setVisibility(View.VISIBLE);
				}
				pb.setVisibility(ProgressBar.GONE);
			} else {
				pb.setVisibility(ProgressBar.VISIBLE);
			}
		}
	}

}
