/*
 * A white-text label on the textbg drawable, built by one of three constructors. The two-string
 * constructor also makes it touchable. While it is pressed, myfocus swaps the background to
 * textbgover and restores it on release or cancel, and onclick shows msg in a dialog through
 * showAlertDialog. The other two constructors set no listeners, and one of them takes a custom
 * text colour.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.xucwz.R;

public class text extends TextView {
	private String msg;
	private Context ctx = null;
	/**
	 * Holds the outer view so the inner listener classes can reach it; inside them, a plain this
	 * would mean the listener.
	 */
	private TextView thistv = this;

	public text(Context context, String str) {
		super(context);
		ctx = context;

		this.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.textbg));
		this.setTextColor(Color.WHITE);
		this.setText(str);
	}

	public text(Context context, String str, String msg) {
		super(context);
		this.msg = msg;
		ctx = context;

		this.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.textbg));
		this.setTextColor(Color.WHITE);
		this.setText(str);
		this.setOnTouchListener(new myfocus());
		this.setOnClickListener(new onclick());
	}

	public text(Context context, String str, int c) {
		super(context);
		ctx = context;

		this.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.textbg));
		this.setTextColor(c);
		this.setText(str);
	}

	class onclick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// msg is set only by the two-string constructor, which is also the only one that
			// registers this listener.
			new showAlertDialog().show(ctx, msg);
		}

	}

	class myfocus implements OnTouchListener {

		@Override
		public boolean onTouch(View arg0, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				thistv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.textbgover));
				break;
			case MotionEvent.ACTION_CANCEL:
				thistv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.textbg));
				break;
			case MotionEvent.ACTION_UP:
				thistv.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.textbg));
				break;
			}
			// Returning false leaves the event unconsumed, so the view's own touch handling still
			// runs and onClick still fires after ACTION_UP.
			return false;
		}

	}
}
