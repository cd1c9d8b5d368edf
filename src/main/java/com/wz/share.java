/*
 * Shows a dialog with a prompt, an editable share message and a row of three buttons. The message
 * is prefilled from the app name, the update address and stat.apkname. Share hands the message to
 * the system chooser as plain text, copy passes it to system().copy, and cancel just closes. All
 * three buttons dismiss the same dialog.
 */
package com.wz;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landerex.newbutton;
import com.landerex.stat;
import com.landerex.system;
import com.xucwz.R;

public class share  {

	private Context ctx=null;

	private AlertDialog ad=null;
	/**
	 * Weight 1 on each button makes the three buttons share the row width equally.
	 */
	private LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.FILL_PARENT,1);

	private EditText ed1=null;


	public share(Context context) {
		ctx=context;
		LinearLayout lntemp=new LinearLayout(ctx);
		
		LinearLayout lntemp2 = new LinearLayout(ctx);
		lntemp2.setOrientation(LinearLayout.VERTICAL);
		lntemp2.setBackgroundDrawable(ctx.getResources().getDrawable(R.drawable.dialogbg));

		newbutton bt1=new newbutton(ctx,"分享",1);
		newbutton bt2=new newbutton(ctx,"复制",1);
		newbutton bt3=new newbutton(ctx,"取消",1);

		bt1.setOnClickListener(new onclickshare());
		bt2.setOnClickListener(new onlickcopy());
		bt3.setOnClickListener(new onlickcancle());

		TextView tv=new TextView(ctx);
		tv.setTextSize(20);
		tv.setGravity(Gravity.CENTER_HORIZONTAL);
		tv.setTextColor(Color.BLACK);
		tv.setText("分享时显示的信息");


		lntemp.addView(bt1,lp2);
		lntemp.addView(bt2,lp2);
		lntemp.addView(bt3,lp2);
		
		
		ed1=new EditText(ctx);

		ed1.setText(ctx.getResources().getString(R.string.app_name)+"安卓手机版,下载链接"+ctx.getResources().getString(R.string.updateurl)+"/"+stat.apkname);
		
		

		lntemp2.addView(tv);
		lntemp2.addView(ed1);
		lntemp2.addView(lntemp);

		// The dialog is shown first, and its content is then replaced with the custom layout.
		ad = new AlertDialog.Builder(ctx)
		.show();
		ad.setContentView(lntemp2);


	}
	
	class onclickshare implements View.OnClickListener
	{

		@Override
		public void onClick(View v) { 
			Intent intent =new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, "分享");

			// The text is read at click time, so any edits made in the dialog are what gets
			// shared.
			intent.putExtra(Intent.EXTRA_TEXT,ed1.getText().toString());

			// Needed when the context is not an Activity, since starting an activity from any
			// other context requires a new task.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			ctx.startActivity(Intent.createChooser(intent, "软件分享"));
			ad.dismiss();

		}
	}
	class onlickcopy implements View.OnClickListener
	{


		public onlickcopy() {

		}

		@Override
		public void onClick(View v) {
			new system().copy(ctx,ed1.getText().toString());
			ad.dismiss();
		}

	}
	class onlickcancle implements View.OnClickListener
	{
		public onlickcancle() {

		}

		@Override
		public void onClick(View v) {
			ad.dismiss();
		}

	}

}
