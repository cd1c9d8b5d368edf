/*
 * Holds a bitmap with its width, its height and a scale that starts at 1.
 */
package com.landerex;

import android.graphics.Bitmap;

public class imageobj {
	public Bitmap BitmapSave = null;
	public int bmpWidth = 0;
	public int bmpHeight = 0;
	public float scale = 1;
}
