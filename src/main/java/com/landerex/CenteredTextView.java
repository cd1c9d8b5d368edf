package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class CenteredTextView extends TextView {

	public CenteredTextView(Context context, String text) {
		super(context);
		this.setText(text);
		this.setTextColor(Color.BLACK);
		this.setTextSize(20);
		this.setGravity(Gravity.CENTER);
	}
}
