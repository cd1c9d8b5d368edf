/*
 * A read-only two-column row. A centred caption on white sits on the left, a centred value on a
 * light background sits on the right, and a one-pixel divider runs underneath, stacked vertically.
 * Everything is set up in the constructor; the value TextView is kept in a field, but no method
 * here changes it afterwards.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class showtext extends LinearLayout {
	private TextView tv2 = null;
	LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	LinearLayout.LayoutParams lpsh = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.FILL_PARENT);

	public showtext(Context context, String showtext1, String showinfo) {
		super(context);

		// Both columns have FILL_PARENT width and an equal weight of 1, so LinearLayout's weight
		// calculation gives each one half of the row width.
		LinearLayout.LayoutParams lps2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,
				1);
		LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT,
				1.0f);
		this.setOrientation(LinearLayout.VERTICAL);
		LinearLayout ln = new LinearLayout(context);
		TextView tv = new TextView(context);
		tv.setText(showtext1);
		tv.setPadding(2, 2, 2, 2);
		tv.setTextColor(Color.BLACK);
		tv.setTextSize(20);
		tv.setBackgroundColor(Color.WHITE);
		tv.setGravity(Gravity.CENTER);

		tv2 = new TextView(context);
		tv2.setBackgroundColor(0xffefefef);
		tv2.setPadding(2, 2, 2, 2);
		tv2.setTextSize(20);
		tv2.setText(showinfo);
		tv2.setTextColor(Color.BLACK);
		tv2.setGravity(Gravity.CENTER);

		ln.addView(tv, lps2);
		ln.addView(tv2, lps1);
		// The divider is an empty LinearLayout whose only visible part is its background colour,
		// sized by lp2 to one pixel high.
		LinearLayout line = new LinearLayout(context);
		LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 1,
				1.0f);
		line.setBackgroundColor(0xffA8A9A8);
		// The row is added before the divider because the vertical orientation stacks children in
		// insertion order.
		this.addView(ln);
		this.addView(line, lp2);
	}
}
