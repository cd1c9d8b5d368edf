/*
 * A title-bar button whose background drawable and pressed look depend on a type code. Type 1 uses
 * the left-hand images, type 2 the right-hand ones, and type 3 the centered title image with
 * larger text. Each type gets a touch listener that swaps to the "down" drawable on ACTION_DOWN
 * and back on ACTION_UP or ACTION_CANCEL. The listener returns false, so a click listener set by
 * the caller still runs. down and up set the centered images directly, whatever the type.
 */
package com.wz;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xucwz.R;

public class newb  extends LinearLayout {
	
	private LinearLayout lnme = this;
	private TextView tvadd;
	private Context ctx = null;
	
	/**
	 * Leaves tvadd null, so settitle and gettitle must only be used on buttons built with the
	 * three-argument constructor.
	 */
	public newb(Context context) {
		super(context);
	}

	public newb(Context context,String title,int type) {
		super(context);
		this.ctx = context;
		// The tag keeps the initial title; settitle changes only the displayed text, not the tag.
		this.setTag(title);
		tvadd = new TextView(context);
		tvadd.setTextColor(0xffffffff);
		tvadd.setText(title); 
		lnme.setGravity(Gravity.CENTER);
		lnme.addView(tvadd);
		
		tvadd.setFocusable(false);
		tvadd.setClickable(false);
		
		this.setFocusable(true);	
		this.setClickable(true);
		
		// The checks are separate ifs, so any type other than 1, 2 or 3 gets the default
		// background and no touch feedback.
		if(type==1){
			lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgleft));
			this.setOnTouchListener(new myfocus());
		}
		if(type==2){
			lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgright));
			this.setOnTouchListener(new myfocusright());
		}
		if(type==3){
			tvadd.setTextSize(18f);
			lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebuttonbg));
			this.setOnTouchListener(new myfocuscenter());
		}		
	}
	
	public void settitle(String t){
		tvadd.setText(t);
	}
	
	/**
	 * Returns the text currently displayed, which reflects any settitle call.
	 */
	public String gettitle(){
		return tvadd.getText().toString();
	}
	
	/**
	 * Forces the pressed centered look; the next touch event on a type 1 or 2 button replaces it
	 * with that type's own drawable.
	 */
	public void down() {
		lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebuttonbgdown));
	}
	public void up() {
		lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebuttonbg));
	}
	
	class myfocus implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// The text stays white in every state; only the background changes.
				tvadd.setTextColor(0xffffffff);
				lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgleftdown));
				break;
			case MotionEvent.ACTION_UP: {
				tvadd.setTextColor(0xffffffff);
				lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgleft));
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				tvadd.setTextColor(0xffffffff);
				lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgleft));
				break;
			}
			default:
			}
			return false;
		}
	}
	class myfocuscenter implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tvadd.setTextColor(0xffffffff);
				lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebuttonbgdown));
				break;
			case MotionEvent.ACTION_UP: {
				tvadd.setTextColor(0xffffffff);
				lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebuttonbg));
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				tvadd.setTextColor(0xffffffff);
				lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.titlebuttonbg));
				break;
			}
			default:
			}
			return false;
		}
	}
	
	class myfocusright implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				tvadd.setTextColor(0xffffffff);
				lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgrightdown));
				break;
			case MotionEvent.ACTION_UP: {
				tvadd.setTextColor(0xffffffff);
				lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgright));
				break;
			}
			case MotionEvent.ACTION_CANCEL: {
				tvadd.setTextColor(0xffffffff);
				lnme.setBackgroundDrawable(getResources().getDrawable(R.drawable.bgright));
				break;
			}
			default:
			}
			return false;
		}
	}
}
