package com.weather;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landerex.system;

// 一张相片和它的说明
public class smallimage extends LinearLayout {
	private image iv = null;
	private TextView tv = null;
	private Context ctx = null;

	public smallimage(Context context) {
		super(context);
		ctx = context;
		setOrientation(VERTICAL);
		iv = new image(ctx);
		tv = new TextView(ctx);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(18);
		addView(iv, new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 400));
		addView(tv);
	}

	public void setImage(String url, String t, String time, String address) {
		String local = new system().getfilepath((Activity) ctx) + "/" + new system().Md5(url) + ".jpg";
		iv.setImage(local, url);
		tv.setText(t);
	}
}
