/*
 * Runs a driver information lookup screen. It reads the driver's identifiers from the launching
 * Intent, builds a title bar and a column of views, and on a valid query starts a background Task
 * plus a once-a-second ticker. The ticker and the Task share the driver0 record and the wfquery
 * and actExit flags. The Task sets wfquery when done, so the next tick stops itself and hides the
 * progress bar. Unless the lookup ends in state 8, the result fills the info view, is saved
 * through database and is listed in the violation view.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wz.newb;
import com.xucwz.R;

import java.util.ArrayList;
import java.util.List;

public class driverinfo extends Activity {
	private LinearLayout contentLayout = null;
	private AlertDialog alertDialog = null;
	/**
	 * Set true when a query finishes; each tick reads it to decide whether to keep rescheduling.
	 */
	private boolean wfquery = false;
	/**
	 * Set by exitact, so a result arriving after finish() does not touch the views.
	 */
	private boolean actExit = false;
	/**
	 * Shared by the UI thread and the Task's background thread. getref fills the identifiers, and
	 * the Task adds the captcha, the cookie and the lookup results.
	 */
	private driver driver0 = new driver();
	/**
	 * Counts the ticks of the current query. It is reset to 0 in chaxun and shown on the center
	 * button.
	 */
	private int queryTime = 0;
	private Activity act = this;
	private driverwfs violationView = null;
	private progressBar progressbar;
	private yzm captchaView;
	private driverinfoshow infoView;
	private newb buttoncenter = null;
	private LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	/**
	 * Each message is one tick: it bumps the counter, then re-posts ThreadTime one second later.
	 * wfquery is checked after the re-post so that removeCallbacks cancels the tick just posted.
	 * For example, if wfquery turns true between the third and fourth tick, the title ends at
	 * 查询(4).
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.getData().get("msg") != null) {
				queryTime++;
				buttoncenter.settitle("查询(" + queryTime + ")");
			}
			handler.postDelayed(ThreadTime, 1000);
			if (wfquery) {
				// State 8 is treated as a failed lookup, as in onPostExecute, and driver0.info is
				// shown in a dialog.
				if (driver0.state==8){
					new showAlertDialog().show(act, driver0.info);
				}
				handler.removeCallbacks(ThreadTime);
				progressbar.setNone();
			} else {
				progressbar.setlight(queryTime);
			}
		}
	};
	Runnable ThreadTime = new Runnable() {
		@Override
		public void run() {
			// The handler only checks whether the "msg" key is present; it never reads the value.
			sendmsg("msg", "start");
		}
	};
	Runnable Threadtestquery = new Runnable(){
		public void run(){
			
		}
    };
	Runnable ThreadgetCookie = new Runnable() {
		public void run() {
	    }
    };
    
	
	/**
	 * Runs one lookup. onPreExecute runs on the UI thread, copies the entered captcha and cookie
	 * into driver0 and records the query. doInBackground fills driver0 and the violation list over
	 * http. onPostExecute ends the ticker and shows or saves the result.
	 */
	class Task extends AsyncTask<String, Integer, String> {
		String updateDataTime = "";
		List<driverwfinfo> bswfs = new ArrayList<driverwfinfo>();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);

			    protected void onPreExecute() {
			            driver0.yzm=captchaView.getYZM();
			            driver0.cookie=captchaView.getCookie();
			            new database().addquery();
						super.onPreExecute();
			    }

				@Override
				protected void onPostExecute(String result) {
					super.onPostExecute(result);
					wfquery=true;
					if (!actExit){
						if(driver0.state==8){
							new database().addfail();
						}else{
							infoView.showvalue(driver0);
							// The record is keyed by the numeric saveid and by the package name
							// minus its first four characters plus ".apk"; for example, com.abc
							// gives abc.apk. The parse throws if saveid is not all digits.
							new database().savedriverWfs(Integer.parseInt(driver0.saveid), bswfs, act.getPackageName().substring(4) + ".apk");
							violationView.Add(bswfs, "");
						}
					}
				}

				@Override
				protected String doInBackground(String... params) {
				    http h = new http();
	    			h.getdriverinfo(driver0);
	    			// Replaces the empty list created with the Task, so onPostExecute sees
	    			// whatever http collected.
	    			bswfs = h.driverwfobjs;
					return "";
				}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 去掉标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// requestWindowFeature above has to run before this call, because window features cannot
		// be requested once content is set.
		setContentView(R.layout.infolist);
		// The title bar splits the screen width into a left quarter (back), a right quarter
		// (history) and a centred half (query). On a 480-pixel screen that is 120, 120 and 240
		// pixels.
		RelativeLayout rltitle = (RelativeLayout) findViewById(R.id.rlmaintitle);
		// 绘制第一个标题
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(
				new system().getScreenWidth(act) / 4,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbback = new newb(act, "返回", 1);
		rltitle.addView(newbback, rlp);
		newbback.setOnClickListener(new onclickback());
		RelativeLayout.LayoutParams rlpright = new RelativeLayout.LayoutParams(
				new system().getScreenWidth(act) / 4,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newb newbhelp = new newb(act, "历史记录", 2);
		rltitle.addView(newbhelp, rlpright);
		newbhelp.setOnClickListener(new hlistclick());
		RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(
				new system().getScreenWidth(act)/2,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		buttoncenter=new newb(act, "查询", 3);
		rltitle.addView(buttoncenter, rlpcenter);
		buttoncenter.setOnClickListener(new myclick());
		// A failure while building the views, such as a missing or short dabh extra in getref,
		// closes the screen instead of leaving it half built.
		try {
			getref();
	        captchaView = new yzm(act);
			// itemParams is shared by the button and text rows below, so its margins must be set
			// before those rows are added.
			itemParams.setMargins(4, 1, 4, 1);
			contentLayout = (LinearLayout) findViewById(R.id.ln);
			contentLayout.addView(new addgg(act));
			progressbar=new progressBar(act);
			contentLayout.addView(progressbar);
			contentLayout.addView(captchaView);
			infoView=new driverinfoshow(act);
			contentLayout.addView(infoView);
		    // Receives the saveid string and parses it as an integer, so a non-numeric saveid also
		    // ends in the catch below.
		    violationView = new driverwfs(act,driver0.saveid);
			contentLayout.addView(violationView);
			newbutton btgz = new newbutton(act,"联系客服");
			btgz.setOnClickListener(new onclickgz());
			contentLayout.addView(btgz,itemParams);
			contentLayout.addView(new text(act,
					this.getResources().getString(R.string.driverinfo)),
					itemParams);
		} catch (Exception e) {
			e.printStackTrace();
			exitact();
		}
	}


	/**
	 * Starts a query only when the captcha text is exactly four characters long; otherwise it only
	 * shows an alert.
	 */
	public void chaxun() {
		if (captchaView.getYZM().length()!=4){
			new system().alert(act, "验证码输入格式不对");
		}else{
			captchaView.setnone();
			InputMethodManager imm = (InputMethodManager) getApplicationContext()
					.getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
			// Counters and state are reset before the ticker and the Task start, so a second query
			// does not inherit the previous wfquery or state 8.
			queryTime = 0;
			wfquery = false;
			driver0.state=0;
			// The thread only sends the first tick message. After that, the handler re-posts
			// ThreadTime every second.
			new Thread(ThreadTime).start();
			new Task().execute("info");
		}
	}
	
	class onclickback implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			exitact();
		}
	}
	class onclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			exitact();
		}
	}
	class onclickgz implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			   Intent it = new Intent();
			   it.putExtra("str", "驾驶人信息查询");
	   		   it.setClass(act,chat.class);
	   		   act.startActivity(it);
		}
	}
	
	class myclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			chaxun();
		}
	}
	class onclickcancle implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			alertDialog.dismiss();
		}
	}
	class hlistclick implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			   Intent intent3 = new Intent();
			   intent3.setClass(act,driverwfhlist.class);
			   intent3.putExtra("driverid", driver0.saveid);
			   // Opens the stored history for this driver. The saveid is passed as "driverid",
			   // which that screen parses as an integer.
			   act.startActivityForResult(intent3, 1);
		}
	}

	/**
	 * Cancels pending ticks before finishing so the handler stops re-posting. It also sets
	 * actExit, so a Task that is still running leaves the views alone.
	 */
	public void exitact() {
		handler.removeCallbacks(ThreadTime);
		handler.removeCallbacks(Threadtestquery);
		actExit=true;
		finish();
	}
	public void getref() {
		Intent it = act.getIntent();
		driver0.id = it.getStringExtra("id");
		driver0.name = it.getStringExtra("name");
		driver0.dabh=it.getStringExtra("dabh");
		driver0.jszh=it.getStringExtra("jszh");
		// saveid is dabh from the seventh character on; for example, "123456789012" gives
		// "789012". A null dabh, or one shorter than six characters, throws here.
		driver0.saveid=driver0.dabh.substring(6);
	}

	/**
	 * Marks the query done, records a failure and appends driver0.info as a text row, unless the
	 * screen has already exited.
	 */
	public void qfinish() {
		if (!actExit) {
			wfquery = true;
			new database().addfail();
			contentLayout.addView(new t(act, driver0.info), itemParams);
		}
	}

	public void sendmsg(String option, String value) {
		Bundle data = new Bundle();
		data.putString(option, value);
		Message msg = handler.obtainMessage();
		msg.setData(data);
		handler.sendMessage(msg);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event triggers exitact. Returning false leaves the key
		// unconsumed, so default handling still applies.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitact();
		}
		return false;
	}
}
