/*
 * Shows a list of wfinfo records under a header giving their count, a line with the totals of
 * their 违法金额 and 违法记分 values, and buttons to share, copy or text all the records. Each record is a
 * wfline whose header button expands or collapses its details. Add replaces the contents and
 * stores the list in wfs0, which getallvalue reads for the all-record buttons, so those buttons
 * reflect the last Add call.
 */
package com.landerex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xucwz.R;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class vehwfs extends LinearLayout{

	private Context ctx = null;
	private int id=0;
	private List<wfinfo> wfs0 = null;
	private String cookie = "";
	
	private Context ctx0 = null;
	
	/**
	 * Integer.parseInt throws NumberFormatException when vehid is null or not a decimal int, so
	 * construction fails at that point.
	 */
	public vehwfs(Context context,String vehid) {
		super(context);

		ctx = context;
		ctx0 = ctx;
		
		setPadding(8, 4, 8, 4);
		setBackgroundColor(Color.WHITE);
		setBackgroundDrawable(getResources().getDrawable(R.drawable.wfbg));
		setOrientation(LinearLayout.VERTICAL);	
		this.removeAllViews();
		
		id=Integer.parseInt(vehid);
		
	}
	
	/**
	 * Clears and rebuilds the panel. An empty list shows only a no-records line; a non-empty list
	 * also calls database().addwfs with the count.
	 */
	public void Add(List<wfinfo> wfs,String c){
		
		wfs0 = wfs;
		cookie = c;
		
		this.removeAllViews();
		setPadding(8, 4, 8, 4);
		LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT,
	                1);
		
		if (wfs.size()!=0)
		{
			int fk = 0;
			int jf = 0;

			new database().addwfs(wfs.size());					
			setBackgroundColor(Color.WHITE);
			setBackgroundDrawable(getResources().getDrawable(R.drawable.wfbg));
			setOrientation(LinearLayout.VERTICAL);
			addView(new t(ctx,"交通违法记录["+wfs.size()+"]"));
			
			String s1,s2;
			for(int i = 0;i<wfs.size();i++)
			{		
				s1 = wfs.get(i).getvalue("违法金额");
				s2 = wfs.get(i).getvalue("违法记分");
								
				// strip everything except digits before summing
				String regEx="[^0-9]";				
				Pattern p = Pattern.compile(regEx);    				
				Matcher m = p.matcher(s1);
				s1 =  m.replaceAll("").trim();
				
				m = p.matcher(s2);
				s2 =  m.replaceAll("").trim();				
				// A value with no digits becomes empty and is skipped; for example, "200元" adds
				// 200 to fk and "3分" adds 3 to jf. Integer.parseInt throws if the digits exceed
				// the int range.
				if (s1.length()>0)
				{
					fk = fk + Integer.parseInt(s1);
				}
			
				if (s2.length()>0)
				{
					jf = jf + Integer.parseInt(s2);
				}
			}
			addView(new t(ctx,"合计罚款金额:"+fk+"元 扣分:"+jf+"分"));
			LinearLayout lnbutton = new LinearLayout(ctx);
			Button bt1 = new Button(ctx);
			bt1.setText("全部信息分享");
			bt1.setOnClickListener(new onclickallshare());
			
			Button bt3 = new Button(ctx);
			bt3.setText("全部信息复制");
			bt3.setOnClickListener(new onclickallcopy());

			Button bt2 = new Button(ctx);
			bt2.setText("全部短信转发");
			bt2.setOnClickListener(new onclickallsms());
		
			
			lnbutton.addView(bt1,lps1);
			lnbutton.addView(bt3,lps1);
			lnbutton.addView(bt2,lps1);
			
			addView(lnbutton);
			
			
			// Records are numbered from 1, and that number decides which wfline starts expanded.
			for(int i = 0;i<wfs.size();i++)
			{		
				addView(new wfline(ctx,wfs.get(i),(i+1)));
			}
			
			
		}
		else
		{
			addView(new t(ctx,"没有交通违法记录"));
		}
	}
	

	class onclickallshare implements OnClickListener {

        public void onClick(View v) {
            Intent intent=new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, "违章信息");
            intent.putExtra(Intent.EXTRA_TEXT, getallvalue());                              
            
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ctx.startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
        }
    }
	
	class onclickallcopy implements OnClickListener {

		
        public void onClick(View v) {
        	new system().copy(ctx,getallvalue());            
        }
    }
	
	class onclickallsms implements OnClickListener {

        public void onClick(View v) {
        	String mobile = "";
			new system().sendSMS(ctx0,mobile,getallvalue());       	
        }
    }
	
	/**
	 * Numbers each record against the total and ends each line with CRLF, so two records give a
	 * (1/2) line and a (2/2) line; it returns 没有信息 when wfs0 is empty.
	 */
	private String getallvalue()
	{
		StringBuilder sb = new StringBuilder();
		
		if (wfs0.size()!=0)
		{
			for(int n = 0;n<wfs0.size();n++)
			{
				sb.append("("+(n+1)+"/"+wfs0.size()+")"+wfs0.get(n).allValue()+"\r\n");
			}
			
			
			return sb.toString();			
		}
		return "没有信息";			
	}

	/**
	 * One record: a header button showing its number and 违法时间, followed by showinfo, which holds a
	 * share, copy and SMS button row and one showview for each column from 0 to cols-1.
	 */
	class wfline extends LinearLayout{
		
		private wfinfo obj = null;
		private Context ctx = null;
		/**
		 * Mirrors showinfo's visibility, and clickshowinfo flips both together, so changing one
		 * without the other makes the next click act the wrong way.
		 */
		private Boolean isshow = false;
		
		private LinearLayout showinfo = null;
		
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT,
                1);		
		
		private wfline(Context context,wfinfo info,int noid) {
			super(context);
				
			LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.FILL_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1);
			
			ctx = context;																				
			newbutton bt0 = new newbutton(ctx, "["+noid+"]违法时间"+info.getvalue("违法时间"),1);				
			bt0.setOnClickListener(new clickshowinfo());
			addView(bt0,lps1);
			
			// only the first record starts expanded
			showinfo = new LinearLayout(ctx);
			if (noid==1)
			{
				showinfo.setVisibility(View.VISIBLE);
				isshow = true;				
			}
			else
			{
				showinfo.setVisibility(View.GONE);
			}

			showinfo.setBackgroundColor(Color.WHITE);
			showinfo.setOrientation(LinearLayout.VERTICAL);
			
			
			obj = info;		
			
			setPadding(2, 2, 2, 2);						

			LinearLayout ln2 = new LinearLayout(context);		
		
			
			lps1.setMargins(1, 0, 1, 0);
			
			setBackgroundColor(Color.WHITE);	
			setOrientation(LinearLayout.VERTICAL);
					
			addView(showinfo,lps1);
			ln2.setBackgroundColor(Color.rgb(170, 166, 166));
					
			LinearLayout lnbutton = new LinearLayout(ctx);
			Button bt1 = new Button(context);
			bt1.setText("信息分享");
			bt1.setOnClickListener(new onclickbt());
		
			Button bt3 = new Button(context);
			bt3.setText("信息复制");
			bt3.setOnClickListener(new onclickcopy());

			Button bt5 = new Button(context);
			bt5.setText("短信通知");
			bt5.setOnClickListener(new onclicksms());
		
			
			lnbutton.addView(bt1,lps1);
			lnbutton.addView(bt3,lps1);
			lnbutton.addView(bt5,lps1);
			
			// The button row is added before the column rows, so it sits at the top of the
			// expanded details.
			showinfo.addView(lnbutton,lps1);
			

			for (int i=0;i<info.cols;i++)
			{
				showinfo.addView(new showview(context, info.getname(i), info.getvalue(i)),lps1);									
			}		
		}
		
	
		/**
		 * Writes s to the debug log under the tag test1.
		 */
		public void print(String s)
		{
			Log.d("test1",s);
		}
		
	    class clickshowinfo implements OnClickListener {

			public void onClick(View v) {
				
				if (isshow)
				{
					showinfo.setVisibility(View.GONE);
					isshow = false;
				}
				else
				{
					isshow = true;
					showinfo.setVisibility(View.VISIBLE);			
				}
				
			}
	    }
		
		class onclickbt implements OnClickListener {

	        public void onClick(View v) {
	            Intent intent=new Intent(Intent.ACTION_SEND);
	            intent.setType("text/plain");
	            intent.putExtra(Intent.EXTRA_SUBJECT, "违章信息");
	            intent.putExtra(Intent.EXTRA_TEXT, obj.allValue());                              
	            
	            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	            ctx.startActivity(Intent.createChooser(intent, getResources().getString(R.string.app_name)));
	        }
	    }
		
		class onclickcopy implements OnClickListener {

	        public void onClick(View v) {
	        	new system().copy(ctx,obj.allValue());	        	
	        }
	    }
		
		/**
		 * Opens detailinfo, passing this record's URL and 号牌号码 values.
		 */
		class onclickdetail implements OnClickListener {

	        public void onClick(View v) 
	        {            
	        	Intent it = new Intent();
	            it.setClass(ctx, detailinfo.class);		
				it.putExtra("url", obj.getvalue("URL"));
				it.putExtra("hphm",obj.getvalue("号牌号码"));
				ctx.startActivity(it);			
			}
	    }
		
		/**
		 * Looks up the number stored in database for this record's 号牌号码, then hands it with the
		 * record's allValue text to system().sendSMS.
		 */
		class onclicksms implements OnClickListener {

	        public void onClick(View v) {
	        	String mobile = "";
	        	mobile = new database().getValue(obj.getvalue("号牌号码"));
	        	new system().sendSMS(ctx0, mobile, obj.allValue());
	        }
	    }
	}
}
