/*
 * Screen that queries traffic violations for one vehicle whose details come in the launching
 * Intent. onCreate builds a title bar with back, history and query buttons, plus a column of
 * content views. A query click checks for a four-character captcha, resets the counter and starts
 * a background Task that fetches results over HTTP. While the Task runs, a Handler loop driven by
 * ThreadTime raises a counter once a second and shows it on the centre button and the progress
 * bar, until wfquery becomes true. exitact stops the loop and finishes the activity.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;

import com.wz.newb;
import com.wz.wfhlist;
import com.xucwz.R;

import java.util.ArrayList;
import java.util.List;

public class infolist extends Activity {
	private LinearLayout contentLayout = null; // 列表布局
	private AlertDialog alertDialog = null;

	private boolean infoquery = false;
	/**
	 * Set when a query's result arrives or qfinish runs; the handler checks it to end the timer
	 * loop.
	 */
	private boolean wfquery = false;
	/**
	 * Set by exitact so that a Task finishing after the screen closes leaves its views alone.
	 */
	private boolean actExit = false;

	private vehicle vehicle = new vehicle(); // 查询车辆实体
	private yzm captchaView; // 验证码布局
	private EditText inputEdit = null;
	private int queryTime = 0; // 查询时间
	private vehinfo vehinfo;
	private LinearLayout lnvehicleinfo;
	private newbutton btquery;
	private Activity act = this;
	private vehwfs violationList;
	private progressBar progressbar;
	private newb buttoncenter = null;

	private LayoutParams lpsnr = new LayoutParams(LayoutParams.FILL_PARENT,
			LayoutParams.WRAP_CONTENT, 1);

	/**
	 * Each message with a "msg" key raises queryTime and retitles the centre button, so after 3
	 * ticks it reads "查询(3)". Each message also reposts ThreadTime for 1000 ms later, which keeps
	 * the loop going. Once wfquery is true, that repost is removed and the progress bar hidden. An
	 * alert is shown if state is 8, the value onPostExecute treats as failure.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			Bundle b = msg.getData();
			if (b.get("msg") != null) {
				queryTime++;
				buttoncenter.settitle("查询("+queryTime+")");
			}

			handler.postDelayed(ThreadTime, 1000);

			if (wfquery == true) {
				if (vehicle.state == 8) {
					new showAlertDialog().show(act, vehicle.info);
				}
				handler.removeCallbacks(ThreadTime);
				progressbar.setNone();
			}else{
				progressbar.setlight(queryTime);
			}

		}

	};

	/**
	 * Runs once on a plain thread from chaxun, and later through postDelayed on the main thread.
	 * Either way it only sends a message, leaving all view updates to the handler.
	 */
	Runnable ThreadTime = new Runnable() {
		public void run() {
			// 不能直接更新界面，要通过handler将更新的信息发出去
			sendmsg("msg", "start");
		}

	};

	Runnable Threadtestquery = new Runnable() {
		public void run() {
		}
	};

	Runnable ThreadgetCookie = new Runnable() {
		public void run() {
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.infolist);
		
		
		
		//设置标题栏
		 RelativeLayout rltitle = (RelativeLayout)findViewById(R.id.rlmaintitle);
		 //设置back
		 
		 RelativeLayout.LayoutParams rlp = new
		 RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 4,
		 LayoutParams.FILL_PARENT);
		 rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		 rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		 newb newbback = new newb(act, "返回",1);
		 rltitle.addView(newbback, rlp);
		 newbback.setOnClickListener(new onclickback());
		 
		 
		//设置违章历史
		 RelativeLayout.LayoutParams rlpright = new
		 RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 4,
		 LayoutParams.FILL_PARENT);
		 rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		 rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		 newb newbhelp = new newb(act, "违章历史",2);
		 rltitle.addView(newbhelp, rlpright);
		 newbhelp.setOnClickListener(new hlistclick());
		 
		 //设置query
		 RelativeLayout.LayoutParams rlpcenter = new
		 RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 2,
		 LayoutParams.FILL_PARENT);
		 rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		 rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		 buttoncenter = new newb(act, "查询",3);
		 rltitle.addView(buttoncenter, rlpcenter);
		 buttoncenter.setOnClickListener(new myclick());
		 

		// Any exception while building the content closes the screen through exitact.
		try {
			// 填充布局
			getvehicle();
			captchaView = new yzm(act);

			// lpsnr is shared, so this margin applies to every view added with it below.
			lpsnr.setMargins(4, 1, 4, 1);

			contentLayout = (LinearLayout)findViewById(R.id.ln);

			contentLayout.addView(new addgg(act));


			progressbar = new progressBar(act);
			contentLayout.addView(progressbar);
			
			//验证码
			contentLayout.addView(captchaView);

			// 显示车辆资料
			vehinfo = new vehinfo(act);
			contentLayout.addView(vehinfo, lpsnr);

			// 查询按钮
			 btquery = new newbutton(act,"点击查询");
			 btquery.setOnClickListener(new myclick());
			 contentLayout.addView(btquery,lpsnr);

			contentLayout.addView(new text(act, "机动车电子监控查询","数据同步:"+getResources().getString(R.string.jjwebname)),lpsnr);

			// 查询结果
			violationList = new vehwfs(act,vehicle.id);
			contentLayout.addView(violationList, lpsnr);

			// 联系客服
			 newbutton btgz = new newbutton(act, "联系客服");
			 btgz.setOnClickListener(new onclickgz());
			 contentLayout.addView(btgz,lpsnr);

			// 查询说明
			contentLayout.addView(new text(act, getResources().getString(R.string.queryinfo)),lpsnr);

		} catch (Exception e) {
			e.printStackTrace();
			exitact();
		}

	}

	public void chaxun() {

		
		// Only a captcha of exactly four characters starts a query; anything else shows an alert
		// and leaves the form unchanged.
		if(captchaView.getYZM().length()!=4){
			new system().alert(act, "验证码输入格式不对");
		}else{ 
		captchaView.setnone();
		btquery.setVisibility(View.GONE);

		// 启动超时计时
		queryTime = 0;
		wfquery = false;
		vehicle.state = 0;
		InputMethodManager imm = (InputMethodManager) getApplicationContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
		// Starts the one-second loop. The first message comes from this thread and later ones from
		// the handler's own reposts.
		new Thread(ThreadTime).start();
		new Task().execute("wfquery");
		}
	}

	/**
	 * Removing ThreadTime stops the loop, and actExit keeps onPostExecute and qfinish away from
	 * views after finish.
	 */
	public void exitact() {
		handler.removeCallbacks(ThreadTime);
		handler.removeCallbacks(Threadtestquery);
		actExit = true;
		finish();
	}

	public void getvehicle() {

		Intent it = act.getIntent();
		vehicle.id = it.getStringExtra("id");
		vehicle.sf = it.getStringExtra("sf");
		vehicle.hpzl = it.getStringExtra("hpzl");
		vehicle.zs = it.getStringExtra("zs");
		vehicle.hphm = it.getStringExtra("hphm");
		vehicle.engine = it.getStringExtra("engine");
		// The full plate joins sf and hphm directly, so "A" and "B123" give "AB123".
		vehicle.号牌号码 = vehicle.sf + vehicle.hphm;

		hpzl zl = new hpzl(act);
		// The Intent carries the plate-type code. A throwaway hpzl view turns it into its name, or
		// "" if the code is unknown.
		vehicle.号牌种类 = zl.getValue(vehicle.hpzl);

	}

	/**
	 * Marks the query done so the timer loop stops, counts a failure and appends a t built from
	 * vehicle.info. It does nothing once the screen is exiting.
	 */
	public void qfinish() {
		if (actExit != true) {
			wfquery = true;
			// 查询完成并超时
			new database().addfail();
			contentLayout.addView(new
			t(act, vehicle.info), lpsnr);
			return;
		}
	}

	/**
	 * Wraps one key-value pair in a Bundle for the handler. Only messages keyed "msg" advance the
	 * counter.
	 */
	public void sendmsg(String option, String str) {
		Bundle data = new Bundle();
		data.putString(option, str);
		Message msg = handler.obtainMessage();
		msg.setData(data);
		handler.sendMessage(msg);
	}

	/**
	 * Only the first Back press, with no repeat, exits; the key is reported as not handled.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			exitact();
		}
		return false;
	}

	/**
	 * Does the query off the main thread. onPreExecute copies the captcha and its cookie into
	 * vehicle, doInBackground runs the HTTP query, and onPostExecute stores and shows the results
	 * on the main thread.
	 */
	class Task extends AsyncTask<String, Integer, String> {

		LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.WRAP_CONTENT);
		
		List<wfinfo> objs = null;
		List<wfinfo> bswfs = new ArrayList<wfinfo>();
		

		protected void onPreExecute() {

			vehicle.yzm = captchaView.getYZM();
			vehicle.cookie = captchaView.getCookie();
			
			// 统计查询次数
			new database().addquery();
			super.onPreExecute();
		
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Set before the actExit check so the timer loop stops even while the screen is
			// closing.
			wfquery = true;
			if (actExit == true)
				return;

			
			vehicle.wfs=bswfs.size();
			new system().saveLog(vehicle);
			
			
			
			//成功
			if(vehicle.state!=8){
			// Results are saved under the numeric vehicle id, so id must parse as an int. The last
			// argument is the package name without its first four characters plus ".apk", so
			// "com.abc" gives "abc.apk".
			new database().saveWfs(Integer.parseInt(vehicle.id),bswfs,act.getPackageName().substring(4)+".apk");
				vehinfo.setvalue(vehicle);
				violationList.Add(bswfs, "");
				 
			}else{
				//失败
				new database().addfail();
				
			}
		}

		@Override
		protected String doInBackground(String... params) {
			http h = new http();
			// vehicle goes in whole; its state and info are read after this call to choose between
			// the success and failure paths.
			h.getwfinfo2(vehicle);
			bswfs = h.getbswfs();
			return "";
		}

	}
	
	class onclickback implements View.OnClickListener {

		public void onClick(View arg0) {
			exitact();
		}

	}
	
	
	class onclick implements View.OnClickListener {

		public void onClick(View arg0) {
			exitact();
		}

	}

	class myclick implements View.OnClickListener {

		public void onClick(View arg0) {
			chaxun();

		}

	}
	
	/**
	 * Opens chat with the full plate number as the "str" extra.
	 */
	class onclickgz implements View.OnClickListener {

		public void onClick(View arg0) {
			Intent it = new Intent();
			it.putExtra("str", vehicle.号牌号码);
			it.setClass(act, chat.class);
			act.startActivity(it);
		}

	}

	class onclickcancle implements View.OnClickListener {
		public void onClick(View arg0) {
			alertDialog.dismiss();
		}

	}
	
	/**
	 * Opens wfhlist for this vehicle's id.
	 */
	class hlistclick implements View.OnClickListener {
		public void onClick(View arg0) {
			Intent it = new Intent();
			it.putExtra("vehicleid", vehicle.id);
			it.setClass(act, wfhlist.class);
			act.startActivity(it);
		}

	}

}
