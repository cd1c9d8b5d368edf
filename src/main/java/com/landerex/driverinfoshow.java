/*
 * Shows a driver's details as label/value rows and lets the user share them as plain text.
 * showvalue loads a fixed set of keys into an insertion-ordered map and rebuilds the rows from it.
 * The share button's click reads the same map through getallvalue.
 */
package com.landerex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class driverinfoshow extends LinearLayout{
	private Context ctx;
	/**
	 * LinkedHashMap keeps the rows in the order the keys were first put; later showvalue calls
	 * only update the values.
	 */
	Map<String,String> map=new LinkedHashMap<String,String>();
	public driverinfoshow(Context context) {
		super(context);
		this.setOrientation(LinearLayout.VERTICAL);  
		ctx=context;
	}
	
	class share implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			String s=getallvalue();
			Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType( "text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "");
            intent.putExtra(Intent.EXTRA_TEXT, s);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // FLAG_ACTIVITY_NEW_TASK lets the chooser start even when ctx is not an Activity
            // context.
            ctx.startActivity(Intent.createChooser(intent, "驾驶人信息"));  
		}
	}
	
	public void showvalue(driver driver0){
		map.put("姓名", driver0.name);
		map.put("证件号码", driver0.jszh);
		map.put("档案编号", driver0.dabh);
		map.put("状态",driver0.zt);
		map.put("体检日期",driver0.tjrq);
		map.put("换证日期",driver0.hzrq);
		map.put("准驾车型",driver0.zjcx);
		// Clearing first stops a repeated call from stacking a second set of rows and a second
		// share button.
		this.removeAllViews();
		Iterator<Map.Entry<String, String>> ite=map.entrySet().iterator();
		while(ite.hasNext()){
			Map.Entry<String, String> entry=ite.next();
			String key=entry.getKey();
			this.addView(new showview(ctx,key,entry.getValue()));
		}
		newbutton tjbutton=new newbutton(ctx, "驾驶人信息转发");
		this.addView(tjbutton);
		tjbutton.setOnClickListener(new share());
	}
	/**
	 * Joins the entries as "key:value;", for example "姓名:X;状态:Y;". A null value is written as
	 * "null".
	 */
	public String getallvalue(){
		Iterator<Map.Entry<String, String>> ite=map.entrySet().iterator();
		StringBuilder sb = new StringBuilder();
		while(ite.hasNext()){
			Map.Entry<String, String> entry=ite.next();
			String key=entry.getKey();
			String value=entry.getValue();
			sb.append(key+":");
			sb.append(value+";");
		}
		return sb.toString();
	}
}
