/*
 * Lists a driver's stored violation records. The launching Intent's "driverid" extra becomes
 * vehicle.id, which keys the database lookup and is passed to driverwfs, so it must be numeric.
 * Each stored string is parsed into a driverwfinfo, and the list is handed to driverwfs, which
 * shows totals and expandable rows.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wz.newb;
import com.xucwz.R;

import java.util.ArrayList;
import java.util.List;

public class driverwfhlist extends Activity {
 
	private Activity act=this;
	private vehicle vehicle = new vehicle();
	private LinearLayout.LayoutParams lpsnr = new LinearLayout.LayoutParams(
			LinearLayout.LayoutParams.FILL_PARENT,
			LinearLayout.LayoutParams.WRAP_CONTENT, 1);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The margins go on lpsnr before the list view is added with it.
		lpsnr.setMargins(4, 1, 4, 1);
		// 去掉所有标题栏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.wfhlist);
		RelativeLayout rltitle=(RelativeLayout) findViewById(R.id.rlmaintitle);
		//绘制第一个标题
		RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbback=new newb(act,"返回",1);
		rltitle.addView(newbback,rlp);
		newbback.setOnClickListener(new onclickback());
		RelativeLayout.LayoutParams rlpright=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		// The right title button opens the chat screen without the "str" extra.
		newb newbhelp=new newb(act,"咨询",2);
		newbhelp.setOnClickListener(new onclickh());
		rltitle.addView(newbhelp,rlpright);
        // Must run before the list is built, because vehicle.id is read just below.
        getvehicle();
		LinearLayout ln = (LinearLayout) findViewById(R.id.ln);
		ln.addView(new addgg(act));
		driverwfs wfs=new driverwfs(act, vehicle.id);
		ln.addView(wfs,lpsnr);
		List<String> vs = new ArrayList<String>();
		// Replaces the empty list just created. Each entry is a "<#>"-separated row that setvalue
		// splits.
		vs=new database().dwfs(vehicle.id);
		List<driverwfinfo> wfinfos = new ArrayList<driverwfinfo>();
		for (int k = 0; k < vs.size(); k++) {
			driverwfinfo info = new driverwfinfo();
			info.setvalue(vs.get(k));
			wfinfos.add(info);
		}
		// The empty cookie stops driverwfs from adding the detail button to each row.
		wfs.Add(wfinfos,"");
	
	}

	class onclickback implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			finish();
		}
	}
	class onclickh implements View.OnClickListener {
		@Override
		public void onClick(View v) {
	    	   Intent it = new Intent();
	    	   it.setClass(act,chat.class);
	    	   act.startActivity(it);
		}
	}
	
	public void getvehicle() {
		Intent it = act.getIntent();
		vehicle.id = it.getStringExtra("driverid");
	}
}
