/*
 * A TextView preset to black, centred 20sp text showing the given string, with no further
 * behaviour.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class t extends TextView {

	public t(Context context,String text) {
		super(context);
		this.setTextColor(Color.BLACK);
		this.setText(text);
		this.setGravity(Gravity.CENTER);
		this.setTextSize(20);
		
		
	}

}
