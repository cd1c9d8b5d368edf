/*
 * A vertical on-screen log over the buttonbg drawable. Each Log or LogR call appends one more 20sp
 * line below the earlier ones, black for Log and red for LogR. Nothing here removes lines, so
 * entries build up for as long as the view exists.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xucwz.R;

public class showlog extends LinearLayout {

	/**
	 * Kept so that each TextView appended later is created with the same context the layout was
	 * built with.
	 */
	private Context ctx = null;

	public showlog(Context context) {
		super(context);
		ctx = context;
		this.setOrientation(LinearLayout.VERTICAL);
		this.setBackgroundDrawable(context.getResources().getDrawable(
				R.drawable.buttonbg));

	}

	/**
	 * 设置信息
	 */
	public void Log(String value) {
		// The row is built fresh on every call and added last, so lines appear in call order.
		TextView tv = new TextView(ctx);
		tv.setTextSize(20);
		tv.setPadding(10, 2, 2, 2);
		tv.setTextColor(Color.BLACK);
		tv.setText(value);
		this.addView(tv);
	}

	/**
	 * 设置信息
	 */
	public void LogR(String value) {
		TextView tv = new TextView(ctx);
		tv.setTextSize(20); 
		tv.setPadding(10, 2, 2, 2);
		tv.setTextColor(Color.RED);
		tv.setText(value);
		this.addView(tv);
	}

}
