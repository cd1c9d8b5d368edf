package com.weather;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;

public class txt extends TextView {

	public txt(Context context) {
		super(context);
		this.setTextColor(0xFF000000);
		this.setGravity(Gravity.CENTER);
		this.setTextSize(16);
	}
}
