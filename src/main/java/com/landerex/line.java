/*
 * A TextView used as a white horizontal rule one pixel high.
 */
package com.landerex;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class line extends TextView {

	public line(Context context) {
		super(context);
		setHeight(1);

		setBackgroundColor(Color.WHITE);
	}
}
