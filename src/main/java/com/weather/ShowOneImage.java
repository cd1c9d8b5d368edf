/*
 * Shows one picture with its message thread and lets the user post to it. onCreate reads the id,
 * url and t extras, adds the picture view to the vertical layout and loads existing messages in
 * the background, appending each as a text bubble. The send button posts the typed text with the
 * user's stored nickname. If the server's reply carries a result, the user's own bubble is
 * appended, and the input is cleared in every case.
 */
package com.weather;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.landerex.database;
import com.landerex.str;
import com.landerex.system;
import com.xucwz.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowOneImage extends Activity{
	private LinearLayout ln = null;
	private Activity act = this;
	private String id = "";
	private EditText et = null;
	private ProgressBar ProgressBar= null;
	private String url = "";
	/**
	 * lps fills the width for the picture; lps2 wraps message bubbles and gets 10-pixel margins in
	 * onCreate.
	 */
	private LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
	private LinearLayout.LayoutParams lps2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT,1);
	@Override
	public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
		lps2.setMargins(10,10,10,10);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.showoneimage);
		ln = (LinearLayout) act.findViewById(R.id.lnimage);
		ProgressBar = (ProgressBar) act.findViewById(R.id.progressBar1); 
		Intent it = act.getIntent();
		// This id keys both the message fetch and each posted message, as d_id.
		id = it.getStringExtra("id");
		url = it.getStringExtra("url");
		String t = it.getStringExtra("t");
		smallimage sm = new smallimage(act);
		ln.addView(sm, lps);
		sm.setImage(url, t,"","");
		Button bt1=(Button)act.findViewById(R.id.imgsend); 
		et = (EditText) act.findViewById(R.id.editText1);
		bt1.setOnClickListener(new onclicksend());
		new Taskmessage().execute("");
    }
	
	class TaskDo extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPreExecute() {
			ProgressBar.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the text inside the result tags counts; more than one character is treated as
			// success and shown to the user.
			String s = new str().getStr(result, "<result>", "</result>");
			if(s.length()>1){
				new system().alert(act, s);
				TextView tv = new TextView(act);
				tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat1));
				// The input is read before it is cleared below, so the bubble reads
				// nickname:message.
				tv.setText(new database().getValue("nicheng") + ":" + et.getText().toString());
				tv.setTextColor(Color.WHITE);
				ln.addView(tv, lps2);
			}else{
				new system().alert(act, "发送失败");
			}
			// The input is cleared on failure too.
			et.setText("");
			ProgressBar.setVisibility(View.GONE);
		}
		 
		@Override
		protected String doInBackground(String... params) { 
			String s=params[0];
			String url = "";
			try {
				// The message and nickname are URL-encoded as UTF-8 before going into the query
				// string; if encoding throws, an empty reply is returned.
				String msg =URLEncoder.encode(s,"utf-8");
				String name =URLEncoder.encode(new database().getValue("nicheng"),"utf-8");
				url= act.getResources().getString(R.string.updateurl) + "/android/imgmessage.asp?name=" + name + "&d_id=" + id + "&message=" + msg;
				url = new geturlstr().get(url, act.getResources().getString(R.string.updateurl));
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
			return url;
		}
	}
	
	class Taskmessage extends AsyncTask<String, Integer, String> {
		@Override
		protected void onPostExecute(String result) {
			try {
				// Expects an object whose message array holds time, username and message; a parse
				// error stops the loop and keeps the bubbles already added.
				JSONArray jsonArray = new JSONObject(result).getJSONArray("message");
				JSONObject jsonObject2;
				for(int i=0;i<jsonArray.length();i++){
					jsonObject2 = (JSONObject) jsonArray.opt(i);
					String t = jsonObject2.getString("time");
					String u = jsonObject2.getString("username");
					String m = jsonObject2.getString("message");
					TextView tv = new TextView(act);
					tv.setBackgroundDrawable(getResources().getDrawable(R.drawable.chat1));
					// Each bubble reads username:message(time).
					tv.setText(u + ":" + m + "(" + t + ")");
					tv.setTextColor(Color.WHITE);
					ln.addView(tv, lps2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			super.onPostExecute(result);
		}
		 
		@Override
		protected String doInBackground(String... params) {
			return new geturlstr().get(act.getResources().getString(R.string.updateurl) + "/android/getimgmessage.asp?d_id=" + id, 
					act.getResources().getString(R.string.updateurl));
		}
	}
	
	class onclicksend implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// Empty input is rejected with a prompt, and nothing is sent.
			if(et.getText().length()==0){
				new system().alert(act, "请先填写消息内容哟.");
			}else{
				new TaskDo().execute(et.getText().toString());
			}
		}
}
	
}
