package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xucwz.R;

public class newbutton extends LinearLayout {

	public newbutton(Context context, String text) {
		this(context, text, 0);
	}

	// type 1: 对话框和列表中的小按钮
	public newbutton(Context context, String text, int type) {
		super(context);
		this.setTag(text);
		this.setGravity(Gravity.CENTER);
		this.setClickable(true);
		this.setFocusable(true);
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.buttonbg));
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(type == 1 ? 18 : 20);
		tv.setPadding(4, 10, 4, 10);
		tv.setFocusable(false);
		tv.setClickable(false);
		this.addView(tv);
	}

	// 带说明文字的按钮(车辆列表)
	public newbutton(Context context, String text, String info) {
		this(context, info.length() > 0 ? text + "\n" + info : text, 0);
	}
}
