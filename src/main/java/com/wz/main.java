package com.wz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.landerex.chat;
import com.landerex.database;
import com.landerex.stat;
import com.landerex.system;
import com.xucwz.R;

import java.util.LinkedHashMap;
import java.util.Map;

// 启动界面:标题栏,菜单,各栏目的内容
public class main extends Activity {
	private Activity act = this;
	private menu menu0 = null;
	private vehiclelist vehiclelist0 = null;
	private driverlist driverlist0 = null;
	private weather weather0 = null;
	private LinearLayout lnweather = null;
	private wfdd wfdd0 = null;
	private oil oil0 = null;
	private FrameLayout content = null;
	private LinearLayout lnmenulines = null;
	private Map<String, View> tabs = new LinkedHashMap<String, View>();
	private String tab = "车辆";
	private String weathercode = "";
	private Handler handler = new Handler();
	private FrameLayout.LayoutParams lpfill = new FrameLayout.LayoutParams(
			FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		new database(this);
		stat.width = new system().getScreenWidth(act);
		LinearLayout root = new LinearLayout(act);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xffffffff);

		RelativeLayout rltitle = new RelativeLayout(act);
		rltitle.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebg));
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(stat.width / 4, RelativeLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbmenu = new newb(act, "菜单", 1);
		rltitle.addView(newbmenu, rlp);
		newbmenu.setOnClickListener(new onclickmenu());
		RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(stat.width / 2, RelativeLayout.LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rltitle.addView(new newb(act, getResources().getString(R.string.app_name), 3), rlpcenter);
		RelativeLayout.LayoutParams rlpright = new RelativeLayout.LayoutParams(stat.width / 4, RelativeLayout.LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newb newbflash = new newb(act, "刷新", 2);
		rltitle.addView(newbflash, rlpright);
		newbflash.setOnClickListener(new onclickflash());
		root.addView(rltitle, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 80));

		menu0 = new menu(act);
		root.addView(menu0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 80));

		content = new FrameLayout(act);
		root.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		vehiclelist0 = new vehiclelist(act);
		driverlist0 = new driverlist(act);
		wfdd0 = new wfdd(act);
		oil0 = new oil(act);
		LinearLayout lninfo = new LinearLayout(act);
		lninfo.setOrientation(LinearLayout.VERTICAL);
		lninfo.addView(wfdd0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		lninfo.addView(oil0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1));
		tabs.put("车辆", scroll(vehiclelist0));
		tabs.put("驾照", scroll(driverlist0));
		lnweather = new LinearLayout(act);
		tabs.put("天气", scroll(lnweather));
		addweather();
		tabs.put("信息", lninfo);
		content.addView(lninfo, lpfill);

		lnmenulines = new LinearLayout(act);
		lnmenulines.setGravity(Gravity.BOTTOM);
		lnmenulines.addView(new menulines(act), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		lnmenulines.setVisibility(View.GONE);
		content.addView(lnmenulines, lpfill);
		setContentView(root);

		showtab("车辆");
		vehiclelist0.flash();
		driverlist0.flash();
		handler.postDelayed(Threadchat, 30000);
	}

	private View scroll(View v) {
		ScrollView sv = new ScrollView(act);
		sv.addView(v);
		content.addView(sv, lpfill);
		return sv;
	}

	// 天气栏目按设置的城市创建
	private void addweather() {
		weathercode = new database().getValue("weathercode");
		lnweather.removeAllViews();
		weather0 = new weather(act, new system().getfilepath(act));
		lnweather.addView(weather0, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	public void showtab(String name) {
		if (!tabs.containsKey(name)) {
			return;
		}
		tab = name;
		for (Map.Entry<String, View> entry : tabs.entrySet()) {
			entry.getValue().setVisibility(entry.getKey().equals(name) ? View.VISIBLE : View.GONE);
		}
		if (name.equals("信息")) {
			wfdd0.loadstart();
			oil0.loadstart();
		}
	}

	// 刷新当前栏目
	public void flash() {
		if (tab.equals("车辆")) {
			vehiclelist0.flash();
		} else if (tab.equals("驾照")) {
			driverlist0.flash();
		} else if (tab.equals("天气")) {
			weather0.userflash();
		} else {
			wfdd0.flash();
			oil0.flash();
		}
	}

	// 菜单在按下时记下所选栏目
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		boolean r = super.dispatchTouchEvent(ev);
		if (!menu0.menuTxt.equals(tab)) {
			showtab(menu0.menuTxt);
		}
		return r;
	}

	@Override
	protected void onResume() {
		super.onResume();
		menu0.setkfnormal();
		menu0.addTXT(chat.unread + "");
		if (!weathercode.equals(new database().getValue("weathercode"))) {
			addweather();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 2) {
			flash();
		}
	}

	@Override
	protected void onDestroy() {
		handler.removeCallbacks(Threadchat);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			showmenulines();
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (lnmenulines.getVisibility() == View.VISIBLE) {
				lnmenulines.setVisibility(View.GONE);
			} else if (tab.equals("信息") && (wfdd0.goback() || oil0.goback())) {
				return true;
			} else if (new database().getValue("quickexit").equals("true")) {
				finish();
			} else {
				new AlertDialog.Builder(act).setMessage("确定退出程序吗?")
						.setPositiveButton("退出", new onclickexit())
						.setNegativeButton("取消", null).show();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 每30秒取一次客服回复
	Runnable Threadchat = new Runnable() {
		public void run() {
			if (!stat.chatshow) {
				new Taskchat().execute("");
			}
			handler.postDelayed(Threadchat, 30000);
		}
	};

	class Taskchat extends AsyncTask<String, Integer, Integer> {
		@Override
		protected Integer doInBackground(String... params) {
			return chat.getnew(act);
		}

		@Override
		protected void onPostExecute(Integer n) {
			chat.unread += n;
			menu0.addTXT(chat.unread + "");
		}
	}

	// 显示或隐藏弹出菜单
	private void showmenulines() {
		lnmenulines.setVisibility(lnmenulines.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
	}

	class onclickmenu implements View.OnClickListener {
		public void onClick(View v) {
			showmenulines();
		}
	}

	class onclickflash implements View.OnClickListener {
		public void onClick(View v) {
			flash();
		}
	}

	class onclickexit implements DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			finish();
		}
	}
}
