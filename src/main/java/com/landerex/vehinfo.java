/*
 * Panel that lists a vehicle's fields as labelled rows and can share or copy them as one text.
 * setvalue rebuilds the rows from a vehicle object and keeps the values in map, and getallvalue
 * reads that same map, so sharing and copying reflect the last setvalue call.
 */
package com.landerex;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xucwz.R;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

public class vehinfo extends LinearLayout{

	public boolean rom = false; 
	
	private int id=0;
	private Map< String, String> map = new HashMap<String, String>();
	
	
	private Context ctx = null;
	
	public vehinfo(Context context) {
		super(context);

		ctx = context;		
		setPadding(8, 4, 8, 4);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.wfbg));
		setOrientation(LinearLayout.VERTICAL);
		this.removeAllViews();		

	}
	
	public void setvalue(vehicle vehicle)
	{		

		setPadding(8, 4, 8, 4);
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1);
		
		setBackgroundDrawable(getResources().getDrawable(R.drawable.wfbg));
		setOrientation(LinearLayout.VERTICAL);
		this.removeAllViews();		
		// State 9 shows only vehicle.info; any other state shows the field rows and the buttons.
		if (vehicle.state!=9)
		{
			
			map.put("号牌号码", vehicle.号牌号码);
			map.put("号牌种类", vehicle.号牌种类);
			map.put("状态", vehicle.状态);
			map.put("有效期止", vehicle.有效期止);
			map.put("强制报废期止", vehicle.强制报废期止);
			map.put("数据更新时间", vehicle.updatetime);		
			// The 次 suffix keeps this value non-empty, so its row always appears; for example, wfs
			// 3 gives 3次.
			map.put("交通违法记录", vehicle.wfs+"次");
				
			// HashMap iteration order is unspecified, so the rows do not follow the order of the
			// put calls.
			Iterator<Entry<String, String>> ite = map.entrySet().iterator();  			
			while(ite.hasNext())
			{
				Entry<String, String> entry = ite.next();			
				String key = entry.getKey();
			
			
				// A field with an empty value gets no row.
				if (entry.getValue().length()>0)
				{			
					addView(new showview(ctx,key,entry.getValue()));
				}
			
			}
		
			LinearLayout lnbutton = new LinearLayout(ctx);
			Button bt1 = new Button(ctx);
			bt1.setText("信息分享");
			bt1.setOnClickListener(new onclickbt());
		
			Button bt3 = new Button(ctx);
			bt3.setText("复制");
			bt3.setOnClickListener(new onclickcopy());
		
		
			lnbutton.addView(bt1,lps);
			lnbutton.addView(bt3,lps);
			addView(lnbutton,lps);
		}
		else
		{			
			addView(new t(ctx, vehicle.info));
		}
	}
	
	
	class onclickbt implements OnClickListener {

        public void onClick(View v) {
            Intent intent=new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "车辆信息");
            intent.putExtra(Intent.EXTRA_TEXT, getallvalue());                
            // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when ctx is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
        }
    }
	
	class onclickcopy implements OnClickListener {

        public void onClick(View v) {
        	new system().copy(ctx,getallvalue());
        }
    }
	
	
	/**
	 * Joins the non-empty map entries as key:value; pairs, such as 交通违法记录:3次;, in map iteration
	 * order; before any setvalue call it returns an empty string.
	 */
	public String getallvalue()
	{
		Iterator<Entry<String, String>> ite = map.entrySet().iterator(); 
		StringBuilder sb = new StringBuilder();
		
		while(ite.hasNext())
		{
			Entry<String, String> entry = ite.next();			
			String key = entry.getKey();			
			String value = entry.getValue();
			if (value.length()>0)
			{
				
				sb.append(key+":");
				sb.append(value+";");
			}
		}	
		
		
		return sb.toString();
	
		
	}
}
