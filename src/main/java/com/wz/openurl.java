/*
 * Activity that shows a web page under a custom title bar, with a back button on the left and a
 * refresh button on the right. Each button is a quarter of the value from getScreenWidth wide. It
 * loads the "url" extra with a packet parameter appended, or a default help page when no extra is
 * given. Back walks the WebView history and finishes the activity only when there is none. The
 * page becomes visible only once loading reaches 100 with the title "ok".
 */
package com.wz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landerex.system;
import com.xucwz.R;

public class openurl extends Activity {
	private LinearLayout ln = null;
	private Activity act = this;
	private WebView web = null;
	private ProgressBar pb = null;
	private TextView tv = null; 

	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.openurl);
		
		this.pb = (ProgressBar) this.findViewById(R.id.pb);
		RelativeLayout rltitle = (RelativeLayout) this.findViewById(R.id.rlvehicleaddmaintitle);
		// The two title buttons use newb types 1 and 2 to get the left and right pressed images.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4, RelativeLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbback = new newb(act, "返回", 1);
		rltitle.addView(newbback, rlp);
		newbback.setOnClickListener(new onclickexit());
		
		RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4, RelativeLayout.LayoutParams.FILL_PARENT);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newb newbflash = new newb(act, "刷新", 2);
		rltitle.addView(newbflash, rlp2);
		newbflash.setOnClickListener(new onclickflash());
		
		this.tv = (TextView) this.findViewById(R.id.tvmaintitle);
		this.web = (WebView) this.findViewById(R.id.webopenurl);
		String url = this.act.getIntent().getStringExtra("url");
		if(url!=null){
			
			// Picks the separator so an existing query string is extended: a URL already
			// containing "?a=1" gets "&packet=...", otherwise "?packet=..." is added.
			if(url.indexOf("?")>-1){
				// substring(4) drops the first four characters of the package name; for a package
				// "com.demo" the parameter becomes "demo.apk".
				url = url + "&packet=" + act.getPackageName().substring(4) + ".apk";
			}else{
				url = url + "?packet=" + act.getPackageName().substring(4) + ".apk";
			}
			
			web.loadUrl(url);
		}else{
			// The title text is set only for the default help page; with a url extra, the layout's
			// own title is kept.
			this.tv.setText("帮助");
			web.loadUrl("http://m.portal.example/help/add.asp?packet=" + act.getPackageName().substring(4) + ".apk");
		}
		web.setWebViewClient(new webViewClient());
		web.setWebChromeClient(new webchromeclient());
	}

	class onclickexit implements View.OnClickListener{
		public void onClick(View v) {
			if(web.canGoBack()){
				web.goBack();
			}else{
				finish();
			}				
		}
	}

	class onclickflash implements View.OnClickListener{
		public void onClick(View v) {
			web.reload();			
		}
	}
	
	class webViewClient extends WebViewClient {
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	}
	
	class webchromeclient extends WebChromeClient{
		public void onProgressChanged(final WebView view,int newProgress){
			if(newProgress >= 100){
				String title = web.getTitle() == null ? "" : web.getTitle();
				if (title.equals("ok")) {
					web.setVisibility(View.VISIBLE);
				}else{
					// Unlike oil, a later load whose title is not "ok" hides the page again.
					web.setVisibility(View.GONE);
				}				
				pb.setVisibility(View.GONE);
			}else{
				pb.setVisibility(View.VISIBLE);
			}
		}
	}
}
