/*
 * Builds a horizontal bar of five equal-width tab buttons, each a menuButton with a label, an
 * optional numeric badge and an orange underline when selected. The constructor creates the
 * buttons through addmenu, adds them all with one shared weight-1 LayoutParams and selects the
 * first. Touching a button stores its label in menuTxt, clears every button and highlights the
 * touched one. The 客服 button is highlighted without clearing the others, and a click on it starts
 * the chat activity. addTXT and setkfnormal find the 客服 button by its label to set its badge or
 * unhighlight it.
 */
package com.wz;

import android.content.Context;
import android.content.Intent;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.landerex.chat;
import com.xucwz.R;

import java.util.ArrayList;
import java.util.List;

public class menu extends LinearLayout {
	private LinearLayout lnme = this;
	private Context ctx = null;
	/**
	 * Label of the most recently touched button, written on ACTION_DOWN; it stays empty until the
	 * first touch.
	 */
	public String menuTxt = "";

	private List<menuButton> menus = new ArrayList<menuButton>();
	/**
	 * Weight 1.0 with both sizes filling lets the five buttons split the bar's width equally.
	 */
	private LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.FILL_PARENT, 1.0f);

	public menu(Context context) {
		super(context);
		ctx = context;
		this.setBackgroundColor(0xffffffff);

		addmenu("车辆");
		addmenu("驾照");
		addmenu("天气");
		addmenu("信息");
		addmenu("客服");

		for (int i = 0; i < menus.size(); i++) {
			this.addView(menus.get(i), buttonLayoutParams);
		}
		// Index 0 is the first label added above, so that tab starts selected; this relies on the
		// list being non-empty.
		this.menus.get(0).work();
	}

	/**
	 * Passes t to the badge of the first button labelled 客服; if no label matches, nothing happens.
	 */
	public void addTXT(String t) {
		for (int i = 0; i < this.menus.size(); i++) {
			if (this.menus.get(i).menutext.equals("客服")) {
				this.menus.get(i).settoptext(t);
				break;
			}
		}
	}

	public void setkfnormal() {
		for (int i = 0; i < this.menus.size(); i++) {
			if (this.menus.get(i).menutext.equals("客服")) {
				this.menus.get(i).normal();
				break;
			}
		}
	}

	private void addmenu(String t) {
		menuButton m = new menuButton(this.ctx, t);
		this.menus.add(m);
	}

	/**
	 * Tab button that layers a centered label, a 40x40 badge in the top-right corner and a 4-pixel
	 * bar along the bottom; normal and work switch between its unselected and selected looks.
	 */
	class menuButton extends RelativeLayout {
		public String menutext = "";
		private RelativeLayout buttonbg = this;
		private TextView tvtop = null;
		private TextView tvline = null;
		private TextView tvadd;

		public menuButton(Context context, String menuStr) {
			super(context);
			this.setBackgroundColor(0xffffff);
			RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
			rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);

			tvadd = new TextView(context);
			tvtop = new TextView(context);

			RelativeLayout.LayoutParams rlpcenter2 = new RelativeLayout.LayoutParams(
					40, 40);
			rlpcenter2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			rlpcenter2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			tvtop.setBackgroundDrawable(getResources().getDrawable(R.drawable.circletxt));
			tvtop.setText("0");
			tvtop.setGravity(Gravity.CENTER);
			tvtop.setVisibility(View.GONE);
			tvtop.setTextColor(0xffffffff);

			this.menutext = menuStr;
			tvadd.setText(menuStr);
			this.setGravity(Gravity.CENTER);
			this.addView(tvadd, rlpcenter);
			// Added after the label so the badge is drawn on top of it.
			this.addView(tvtop, rlpcenter2);
			tvadd.setFocusable(false);
			tvadd.setClickable(false);

			tvadd.setBackgroundColor(0xffffff);
			this.setFocusable(true);

			RelativeLayout.LayoutParams rlpline = new RelativeLayout.LayoutParams(
					LayoutParams.FILL_PARENT, 4);
			rlpline.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			tvline = new TextView(ctx);
			tvline.setText("");
			tvline.setBackgroundColor(0xffea8105);
			this.addView(tvline, rlpline);

			// The touch listener returns false, so the click listener below still receives the
			// tap.
			this.setOnTouchListener(new myfocus());
			this.setOnClickListener(new click());
			// Every button starts unselected; the menu constructor then selects the first one.
			normal();
		}

		/**
		 * "0" hides the badge. Any other text must parse as an int, so "007" is shown as "7",
		 * while "abc" throws inside the try and leaves the badge as it was. t must not be null,
		 * because equals is called on it outside the try.
		 */
		public void settoptext(String t) {
			if (t.equals("0")) {
				tvtop.setVisibility(View.GONE);
			} else {
				try {
					int showt = Integer.parseInt(t);
					tvtop.setText(showt + "");
					tvtop.setTextColor(0xffffffff);
					tvtop.setVisibility(View.VISIBLE);
				} catch (Exception err) {

				}
			}
		}

		public void normal() {
			tvline.setVisibility(View.GONE);
			tvadd.setTextColor(0xff000000);
			tvadd.setTextSize(14f);
			TextPaint tp = tvadd.getPaint();
			tp.setFakeBoldText(false);
			tvadd.setGravity(Gravity.CENTER);
			tvadd.setPadding(0, 0, 0, 0);
		}

		/**
		 * Unlike normal, it leaves gravity and padding alone, so only the color, size, boldness
		 * and underline change.
		 */
		public void work() {
			tvline.setVisibility(View.VISIBLE);
			tvadd.setTextColor(0xffea8105);
			tvadd.setTextSize(22f);
			tvadd.getPaint().setFakeBoldText(true);
		}

		class click implements View.OnClickListener {
			public void onClick(View v) {
				// For 客服 the other buttons are not cleared, so the previously selected tab keeps
				// its highlight while the chat screen opens.
				if (!menutext.equals("客服")) {
					for (int i = 0; i < menus.size(); i++) {
						menus.get(i).normal();
					}
					work();
				} else {
					work();
					Intent it = new Intent();
					it.setClass(ctx, chat.class);
					ctx.startActivity(it);
				}
			}
		}

		class myfocus implements View.OnTouchListener {
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Recorded on touch-down, before any click, so menuTxt is updated even if the
					// gesture is later cancelled.
					menuTxt = menutext;
					if (!menutext.equals("客服")) {
						for (int i = 0; i < menus.size(); i++) {
							menus.get(i).normal();
						}
						work();
					} else {
						work();
					}
					break;
				case MotionEvent.ACTION_UP:
					break;
				default:
				}
				return false;
			}
		}
	};
}
