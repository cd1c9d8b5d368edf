/*
 * Vertical column for one day's forecast, in this order: week and date, daytime text, a small
 * picture, temperature in ℃ with the weather text, and wind.
 */
package com.weather;

import android.content.Context;
import android.widget.LinearLayout;

public class oneday extends LinearLayout {
	private txt tv1 = null;
	private txt tv2 = null;
	private txt tv3 = null;
	private txt tv4 = null;
	private image iv1 = null;

	public oneday(Context context) {
		super(context);

		tv1 = new txt(context);
		tv2 = new txt(context);
		tv3 = new txt(context);
		tv4 = new txt(context);
		iv1 = new image(context);

		setOrientation(VERTICAL);

		addView(tv1);
		addView(tv2);
		addView(iv1);
		addView(tv3);
		addView(tv4);
	}

	// 赋值
	public void setvalue(weainfo info1) {
		// Copies each weainfo value into its row; the picture loads from the local path
		// getSmallImage and is downloaded from getSmallUrl when that file is missing.
		tv1.setText(info1.getWeek() + "\n" + info1.getDate());
		tv2.setText(info1.getBaiTian());
		iv1.setImage(info1.getSmallImage(), info1.getSmallUrl());
		tv3.setText(info1.getwd() + "℃" + "\n" + info1.gettq());
		tv4.setText(info1.getFeng());
	}
}
