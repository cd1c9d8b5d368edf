/*
 * Image view that shows a centred 80-pixel progress spinner while it fetches a picture, then the
 * picture itself. setImage records the local path and URL and starts a task. The task downloads
 * the file if it is not already present, decodes it off the UI thread and then shows it.
 */
package com.weather;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.io.FileInputStream;
import java.io.IOException;

public class image extends RelativeLayout {
	ImageView iv = null;
	ProgressBar pb = null;
	Context ctx = null;
	String localFile = "";
	String urlFile = "";
	private Bitmap bitmap = null;

	public image(Context context) {
		super(context);
		ctx = context;
		iv = new ImageView(ctx);
		pb = new ProgressBar(ctx);

		LayoutParams rlp = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);

		LayoutParams rlp2 = new LayoutParams(80, 80);
		rlp2.addRule(RelativeLayout.CENTER_VERTICAL);
		rlp2.addRule(RelativeLayout.CENTER_HORIZONTAL);

		// Both children start hidden until setImage is called.
		iv.setVisibility(View.GONE);
		pb.setVisibility(View.GONE);

		addView(iv, rlp);
		addView(pb, rlp2);
	}

	public void setImage(String l, String u) {
		localFile = l;
		urlFile = u;
		new Taskdofile().execute("");
	}

	class Taskdofile extends AsyncTask<String, Integer, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The spinner replaces the view only when nothing has been shown yet, so a reload
			// keeps the old picture visible.
			if (bitmap == null) {
				pb.setVisibility(View.VISIBLE);
				iv.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			iv.setImageBitmap(bitmap);
			pb.setVisibility(View.GONE);
			iv.setVisibility(View.VISIBLE);
		}

		@Override
		protected String doInBackground(String... params) {
			// Decoding only happens when the file exists or was downloaded; otherwise bitmap keeps
			// its previous value, which is null the first time, and the view still shows it.
			if (new downFile().down(urlFile, localFile)) {
				// 解码本地文件
				try (FileInputStream fis = new FileInputStream(localFile)) {
					bitmap = BitmapFactory.decodeStream(fis);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			return "";
		}
	}
}
