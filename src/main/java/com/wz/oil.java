/*
 * Shows one remote page in a WebView that stays hidden until a load finishes with the page title
 * "ok". A progress spinner is visible while progress is below 100. A centered text view carries an
 * error message when loading fails. loadstart performs the first load only once, flash reloads the
 * current page, and goback steps back through the WebView history.
 */
package com.wz;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landerex.stat;

public class oil extends RelativeLayout {
	private ProgressBar pb = null;
	private RelativeLayout ln = this;
	private String packet = "";
	private TextView tvshow = null;
	private WebView web = null;
	/**
	 * Set by the first loadstart, so later calls only clear the message.
	 */
	private Boolean load = false;
	private Context ctx = null;

	public oil(Context context) {
		super(context);
		this.ctx = context;
		this.pb = new ProgressBar(this.ctx);
		this.tvshow = new TextView(this.ctx);
		this.tvshow.setTextColor(Color.BLACK);
		this.tvshow.setText("");

		RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		web = new WebView(this.ctx);
		web.getSettings().setJavaScriptEnabled(true);
		web.setWebViewClient(new webViewClient());
		web.setWebChromeClient(new webchromeclient());
		this.addView(web, rlpcenter);

		RelativeLayout.LayoutParams rlppb = new RelativeLayout.LayoutParams(80,
				80);
		rlppb.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlppb.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(pb, rlppb);
		RelativeLayout.LayoutParams rlptv = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, 80);
		rlptv.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlptv.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(tvshow, rlptv);
		// Both start hidden; the webchromeclient callbacks show the spinner while loading and the
		// page on success.
		web.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);
	}

	/**
	 * Returns false when there is no history, so the caller can handle the back action itself.
	 */
	public Boolean goback() {
		if (web.canGoBack()) {
			web.goBack();
			return true;
		} else {
			return false;
		}
	}

	public void loadstart() {
		tvshow.setText("");
		if (!load) {
			load = true;
			// The URL carries the userid and apkname values from stat as query parameters.
			web.loadUrl("https://m.portal.example/android/oil.asp?userid=" + stat.userid + "&packet=" + stat.apkname);
		}
	}

	public void flash() {
		tvshow.setText("");
		web.reload();
	}

	class webViewClient extends WebViewClient {
		/**
		 * Loads every navigation inside this WebView and returns true, so the system does not hand
		 * the link to another app.
		 */
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			view.stopLoading();
			view.clearView();
			pb.setVisibility(View.GONE);
			tvshow.setText("页面加载失败,请确认手机联网正常");
		}
	}

	class webchromeclient extends WebChromeClient {
		public void onProgressChanged(final WebView view, int newProgress) {
			if (newProgress >= 100) {
				String title = web.getTitle() == null ? "" : web.getTitle();
				// A page with any other title stays hidden; once shown, the page is never hidden
				// again by this class.
				if (title.equals("ok")) {
					web.setVisibility(View.VISIBLE);
				}
				pb.setVisibility(View.GONE);
			} else {
				pb.setVisibility(View.VISIBLE);
			}
		}
	}
}
