package com.wz;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.landerex.database;
import com.landerex.newbutton;
import com.landerex.showview;
import com.landerex.system;
import com.xucwz.R;

// 设置:声音,联网,快速退出,昵称,天气城市
public class option extends Activity {
	private Activity act = this;
	private String[] options = { "sound", "netoption", "quickexit" };
	private String[] names = { "声音提示", "联网提醒", "快速退出" };
	private CheckBox[] cbs = new CheckBox[3];
	private showview nicheng = null;
	private select sel = null;
	private LinearLayout.LayoutParams lpLineAdd = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT, 1f);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.vehicleadd);
		lpLineAdd.setMargins(4, 4, 4, 4);
		RelativeLayout rltitle = (RelativeLayout) findViewById(R.id.rlvehicleaddmaintitle);
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 4, RelativeLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbback = new newb(act, "返回", 1);
		rltitle.addView(newbback, rlp);
		newbback.setOnClickListener(new onclickexit());
		RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(new system().getScreenWidth(act) / 2, RelativeLayout.LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		newb buttoncenter = new newb(act, "保存", 3);
		rltitle.addView(buttoncenter, rlpcenter);
		buttoncenter.setOnClickListener(new onclicksave());

		LinearLayout ln = (LinearLayout) findViewById(R.id.lnvehicleadd);
		for (int i = 0; i < options.length; i++) {
			cbs[i] = new CheckBox(act);
			cbs[i].setChecked(new database().getValue(options[i]).equals("true"));
			ln.addView(new showview(act, names[i], cbs[i]), lpLineAdd);
		}
		nicheng = new showview(act, "昵称");
		nicheng.setTextValue(new database().getValue("nicheng"));
		ln.addView(nicheng, lpLineAdd);

		ln.addView(new showview(act, "天气城市", new database().getValue("weathercode")), lpLineAdd);
		sel = new select(act);
		ln.addView(sel, lpLineAdd);
		newbutton btcity = new newbutton(act, "保存城市");
		btcity.setOnClickListener(new onclickcity());
		ln.addView(btcity, lpLineAdd);
	}

	class onclicksave implements View.OnClickListener {
		public void onClick(View v) {
			for (int i = 0; i < options.length; i++) {
				new database().setValue(options[i], cbs[i].isChecked() + "");
			}
			new database().setValue("nicheng", nicheng.getTextValue().trim());
			new system().alert(act, "保存成功");
			finish();
		}
	}

	class onclickcity implements View.OnClickListener {
		public void onClick(View v) {
			try {
				new database().setValue("weathercode", sel.getCodeValue());
				new system().alert(act, "天气城市:" + sel.getTxtValue());
			} catch (Exception e) {
				new system().alert(act, "城市列表还未加载");
			}
		}
	}

	class onclickexit implements View.OnClickListener {
		public void onClick(View v) {
			finish();
		}
	}
}
