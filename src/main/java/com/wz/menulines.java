/*
 * Stacks five menuline rows vertically with a line view after each, and wires each row to an
 * action. Help and settings start activities, share constructs a share object, and close only
 * hides. Each of these then calls setgone, which hides this view's parent rather than the list
 * itself. The exit row ends the process without hiding anything.
 */
package com.wz;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.landerex.line;

public class menulines extends LinearLayout {
	private Context ctx = null;
	private LinearLayout thisln = this;
	public menulines(Context context) {
		super(context);
		this.ctx  = context;
		this.setBackgroundColor(0xff989693);
		this.setOrientation(LinearLayout.VERTICAL);
		
		menuline l1 = new menuline(context,"帮助");
		menuline l5 = new menuline(context,"分享");
		menuline l2 = new menuline(context,"设置");
		menuline l3 = new menuline(context,"关闭");
		menuline l4 = new menuline(context,"退出程序");
		
		// Rows are added in the order l1, l5, l2, l3, l4, so the share row appears second on
		// screen.
		this.addView(l1);
		this.addView(new line(context));
		this.addView(l5);
		this.addView(new line(context));
		this.addView(l2);
		line ln2 = new line(context);
		this.addView(ln2);
		this.addView(l3);
		line ln3 = new line(context);
		this.addView(ln3);
		this.addView(l4);
		line ln4 = new line(context);
		this.addView(ln4);
		
		l1.setOnClickListener(new help());
		l2.setOnClickListener(new option());
		l3.setOnClickListener(new close());
		l4.setOnClickListener(new exit());
		l5.setOnClickListener(new clickshare());
	}
	/**
	 * This view must be attached to a View parent; if getParent() returned null here, the cast and
	 * call would throw.
	 */
	private void setgone(){
		((View)this.thisln.getParent()).setVisibility(View.GONE);
	}
	
	class clickshare implements View.OnClickListener{
    	public void onClick(View v){
    		new share(ctx);
    		setgone();
    	}
    }
	class close implements View.OnClickListener {
		public void onClick(View v) {
			setgone();
		}
	}
	class exit implements View.OnClickListener {
		public void onClick(View v) {
			// Ends the whole process at once with status 0; no activity lifecycle callbacks run.
			System.exit(0);
		}
	}
	class help implements View.OnClickListener {
		public void onClick(View v) {
			Intent intent3 = new Intent();
			intent3.setClass(ctx, openurl.class);
			// openurl appends a packet query parameter to this value before loading it.
			intent3.putExtra("url","http://m.portal.example/help/option.asp");
			ctx.startActivity(intent3);						
			setgone();
		}
	}
	class option implements View.OnClickListener {
		public void onClick(View v) {
			Intent it = new Intent();
			it.setClass(ctx, com.wz.option.class);
			ctx.startActivity(it);
			setgone();
		}
	}
}
