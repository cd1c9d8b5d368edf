package com.landerex;

import android.app.Activity;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.Utils.FormFile;
import com.Utils.SocketHttpRequester;
import com.Utils.chatobj;
import com.Utils.record_;
import com.weather.geturlstr;
import com.wz.newb;
import com.xucwz.R;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

// 客服:文字和语音消息,客服的回复
public class chat extends Activity {
	public static int unread = 0; // 聊天窗口关闭时收到的回复数
	private Activity act = this;
	private LinearLayout lnlist = null;
	private EditText et = null;
	private newbutton btrecord = null;
	private MediaRecorder recorder = null;
	private FileOutputStream fos = null;
	private String recordname = "";
	private LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	private LinearLayout.LayoutParams lpsmsg = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.WRAP_CONTENT,
			LinearLayout.LayoutParams.WRAP_CONTENT);
	private Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.infolist);
		new database(this);
		unread = 0;
		lpsmsg.setMargins(10, 10, 10, 10);
		RelativeLayout rltitle = (RelativeLayout) findViewById(R.id.rlmaintitle);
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
		newb newbclear = new newb(act, "清空", 2);
		rltitle.addView(newbclear, rlpright);
		newbclear.setOnClickListener(new onclickclear());
		RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(
				new system().getScreenWidth(act) / 2,
				RelativeLayout.LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		rltitle.addView(new newb(act, "客服", 3), rlpcenter);

		LinearLayout ln = (LinearLayout) findViewById(R.id.ln);
		lnlist = new LinearLayout(act);
		lnlist.setOrientation(LinearLayout.VERTICAL);
		ln.addView(lnlist, lps);
		et = new EditText(act);
		String str = getIntent().getStringExtra("str");
		if (str != null) {
			et.setText(str);
		}
		ln.addView(et, lps);
		LinearLayout lnbutton = new LinearLayout(act);
		newbutton btsend = new newbutton(act, "发送");
		btsend.setOnClickListener(new onclicksend());
		btrecord = new newbutton(act, "录音");
		btrecord.setOnClickListener(new onclickrecord());
		lnbutton.addView(btsend, lps);
		lnbutton.addView(btrecord, lps);
		ln.addView(lnbutton, lps);
		showlist();
		handler.post(Threadget);
	}

	@Override
	protected void onResume() {
		super.onResume();
		stat.chatshow = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		stat.chatshow = false;
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(Threadget);
		super.onDestroy();
	}

	// 显示全部聊天记录
	public void showlist() {
		lnlist.removeAllViews();
		List<chatobj> list = new database().getchatlist();
		for (int i = 0; i < list.size(); i++) {
			addmsg(list.get(i));
		}
	}

	private void addmsg(chatobj obj) {
		if (obj.d_type.equals("2")) {
			record_ r = new record_(act, new system().getfilepath(act) + "/" + obj.d_value);
			r.setText("语音消息");
			r.sendok();
			lnlist.addView(r, lpsmsg);
			return;
		}
		TextView tv = new TextView(act);
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(18);
		if (obj.d_type.equals("1")) {
			tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat2));
			tv.setText("客服:" + obj.d_value);
		} else {
			tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat1));
			tv.setText("我:" + obj.d_value);
		}
		lnlist.addView(tv, lpsmsg);
	}

	private static String url(Activity act, String page) {
		return act.getResources().getString(R.string.updateurl) + "/android/" + page
				+ "?userid=" + stat.userid + "&packet=" + stat.apkname;
	}

	// 取客服的新回复,存入聊天记录,返回条数
	public static int getnew(Activity act) {
		int n = 0;
		try {
			String s = new geturlstr().get(url(act, "getchat.asp"),
					act.getResources().getString(R.string.updateurl));
			JSONArray arr = new JSONObject(s).getJSONArray("message");
			for (n = 0; n < arr.length(); n++) {
				String m = arr.getJSONObject(n).getString("message");
				new database().exec("insert into r_chatlist(d_type,d_value)values('1','" + m.replace("'", "''") + "')");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return n;
	}

	// 聊天窗口打开时每10秒取一次回复
	Runnable Threadget = new Runnable() {
		public void run() {
			new Taskget().execute("");
			handler.postDelayed(Threadget, 10000);
		}
	};

	class Taskget extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			return getnew(act);
		}

		@Override
		protected void onPostExecute(Integer n) {
			if (n > 0) {
				showlist();
			}
		}
	}

	class Tasksend extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			try {
				String s = new geturlstr().get(url(act, "chat.asp") + "&message="
						+ URLEncoder.encode(params[0], "utf-8"),
						act.getResources().getString(R.string.updateurl));
				if (new str().getStr(s, "<result>", "</result>").length() > 0) {
					return params[0];
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return "";
		}

		@Override
		protected void onPostExecute(String result) {
			if (result.length() == 0) {
				new system().alert(act, "发送失败");
				return;
			}
			new database().exec("insert into r_chatlist(d_type,d_value)values('0','" + result.replace("'", "''") + "')");
			chatobj obj = new chatobj();
			obj.d_value = result;
			addmsg(obj);
			et.setText("");
		}
	}

	// 上传语音
	class Taskvoice extends AsyncTask<String, Integer, Boolean> {
		private record_ r = null;
		private String name = "";

		@Override
		protected void onPreExecute() {
			name = recordname;
			r = new record_(act, new system().getfilepath(act) + "/" + name);
			lnlist.addView(r, lpsmsg);
		}

		@Override
		protected Boolean doInBackground(String... params) {
			try {
				File f = new File(r.filename);
				Map<String, String> map = new HashMap<String, String>();
				map.put("userid", stat.userid);
				map.put("packet", stat.apkname);
				return SocketHttpRequester.post(act.getResources().getString(R.string.updateurl)
						+ "/android/upchat.aspx", map, new FormFile(name, f, "voice", "audio/amr"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				new database().exec("insert into r_chatlist(d_type,d_value)values('2','" + name + "')");
				r.sendok();
				r.setText("语音消息");
			} else {
				r.setText("发送失败");
			}
		}
	}

	class onclicksend implements View.OnClickListener {
		public void onClick(View v) {
			new system().strpre(et);
			if (et.getText().length() == 0) {
				new system().alert(act, "请先填写消息内容.");
			} else {
				new Tasksend().execute(et.getText().toString());
			}
		}
	}

	// 第一次点击开始录音,再次点击停止并发送
	class onclickrecord implements View.OnClickListener {
		public void onClick(View v) {
			try {
				if (recorder == null) {
					recordname = System.currentTimeMillis() + ".amr";
					fos = new FileOutputStream(new system().getfilepath(act) + "/" + recordname);
					recorder = new MediaRecorder();
					recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
					recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					recorder.setOutputFile(fos.getFD());
					recorder.prepare();
					recorder.start();
					((TextView) btrecord.getChildAt(0)).setText("停止并发送");
				} else {
					recorder.stop();
					recorder.release();
					recorder = null;
					fos.close();
					((TextView) btrecord.getChildAt(0)).setText("录音");
					new Taskvoice().execute("");
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (recorder != null) {
					recorder.release();
				}
				recorder = null;
				try {
					fos.close();
				} catch (Exception e2) {
				}
				new system().alert(act, "录音失败");
			}
		}
	}

	class onclickclear implements View.OnClickListener {
		public void onClick(View v) {
			new database().clearchatlist(act);
			showlist();
		}
	}

	class onclickback implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}
}
