/*
 * A single row of the pop-up menu: a white 26sp centered label whose background turns gray while
 * pressed and clears on release or cancel. The touch listener returns false, so a click listener
 * set by the owner still fires.
 */
package com.wz;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class menuline extends LinearLayout {
	private LinearLayout thisln = this;

	public menuline(Context context,String t) {
		super(context);
		LinearLayout.LayoutParams lps4 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
		// The 20-pixel top and bottom margins give each row its height around the text.
		lps4.setMargins(0, 20, 0, 20);
		TextView tv = new TextView(context);
		tv.setText(t);
		tv.setTextSize(26f);
		tv.setTextColor(0xffffffff);
		tv.setGravity(Gravity.CENTER);
		// The label is neither focusable nor clickable, so touches reach the row itself.
		tv.setFocusable(false);
		tv.setClickable(false);
		this.addView(tv, lps4);
		this.setOnTouchListener(new myfocus());
	}

	class myfocus implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				thisln.setBackgroundColor(0xffdfdedb);
				break;
			case MotionEvent.ACTION_UP: {
				thisln.setBackgroundColor(0x00000000);
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				thisln.setBackgroundColor(0x00000000);
				break;
			}
			default:
			}
			return false;
		}
	}
}
