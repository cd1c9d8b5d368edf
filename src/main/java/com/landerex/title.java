/*
 * A title bar: one centred, white, 20sp line of text inside an inner row that carries the titlebg
 * drawable. The row is added to this layout with FILL_PARENT width and weight 1, so the bar spans
 * the available width.
 */
package com.landerex;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.xucwz.R;

public class title extends LinearLayout  {

	public title(Context context, String Text) {
		super(context);

		// The text fills the inner row, so Gravity.CENTER centres it across the whole bar rather
		// than within a box sized to the text.
		LinearLayout.LayoutParams lpLinetitle = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F);// 标题栏
		LinearLayout.LayoutParams lpLinetitletext = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1.0F);
		LinearLayout lntitle = new LinearLayout(context);
		TextView tv1 = new TextView(context);
		tv1.setTextColor(0xffffffff);
		tv1.setTextSize(20);
		tv1.setText(Text);
		tv1.setGravity(Gravity.CENTER);
		lntitle.addView(tv1, lpLinetitletext);
		lntitle.setBackgroundDrawable(getResources().getDrawable(
				R.drawable.titlebg));
		this.addView(lntitle, lpLinetitle);
	}
	

}
