package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

// 查询进行中的提示条
public class progressBar extends LinearLayout {
	private TextView tv;

	public progressBar(Context context) {
		super(context);
		this.setGravity(Gravity.CENTER);
		this.addView(new ProgressBar(context), new LinearLayout.LayoutParams(60, 60));
		tv = new TextView(context);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(20);
		this.addView(tv);
		this.setVisibility(View.GONE);
	}

	public void setlight(int second) {
		tv.setText("正在查询,已用" + second + "秒...");
		this.setVisibility(View.VISIBLE);
	}

	public void setNone() {
		this.setVisibility(View.GONE);
	}
}
