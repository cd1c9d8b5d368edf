/*
 * Shows a list of violations with a summary. Add clears the view, records the count, totals the
 * fine and point fields, then adds one collapsible wfline per record. Each wfline has a numbered
 * time button that toggles a panel holding share and copy buttons and every field. The panel also
 * gets a detail button when Add was given a cookie longer than one character.
 */
package com.landerex;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.xucwz.R;

import java.util.List;
import java.util.regex.Pattern;

public class driverwfs extends LinearLayout{
	private Context ctx;
	private String cookie="";
    private int id;
	public driverwfs(Context context, String vehid) {
		super(context);
		ctx=context;
		this.setPadding(8, 4, 8, 4);  
		this.setBackgroundColor(Color.WHITE);
		this.setBackgroundDrawable(getResources().getDrawable(R.drawable.wfbg));
		this.setOrientation(LinearLayout.VERTICAL);  
		this.removeAllViews();
		// Throws NumberFormatException when vehid is not an integer string.
		id=Integer.parseInt(vehid);
	}
	
	//显示明细信息

	public void Add(List<driverwfinfo> wfs,String c) {
		// Stored before any wfline is built, because each wfline reads it to decide on the detail
		// button.
		cookie=c;
		this.removeAllViews();
		this.setPadding(8, 4, 8, 4);
		// An empty list only shows the "no records" line and is not reported to database.
		if (wfs.size() != 0) {
			int fk = 0;
			int jf = 0;
			new database().addwfs(wfs.size());
			this.setBackgroundColor(Color.WHITE);
			this.setBackgroundDrawable(getResources().getDrawable(R.drawable.wfbg));
			this.setOrientation(LinearLayout.VERTICAL);  
			this.addView(new t(ctx, "交通违法记录[" + wfs.size() + "]"));
			for (int i = 0; i < wfs.size(); i++) {
				String s1=wfs.get(i).getvalue("违法金额");
				String s2=wfs.get(i).getvalue("违法记分");
				String regEx = "[^0-9]"; // 过滤规则
				Pattern p = Pattern.compile(regEx);
				// Non-digits are stripped before parsing; for example, "200元" adds 200 and "3分"
				// adds 3. A field with no digits adds nothing.
				s1 = p.matcher(s1).replaceAll("").trim();
				s2 = p.matcher(s2).replaceAll("").trim();
				if (s1.length() > 0) {
					fk += Integer.parseInt(s1);
				}
				if (s2.length() > 0) {
					jf += Integer.parseInt(s2);
				}
			}
			this.addView(new t(ctx, "合计罚款金额:" + fk+ "元 扣分:" + jf + "分"));
			// Rows are numbered from 1, and only row 1 starts expanded.
			for (int i = 0; i < wfs.size(); i++) {
				this.addView(new wfline(ctx, wfs.get(i), i + 1));
			}
		} else {
			this.addView(new t(ctx, "没有交通违法记录"));
		}
	}
	
	class wfline extends LinearLayout{
		private driverwfinfo obj=null;
		private Context ctx=null;
		/**
		 * Tracks whether showinfo is visible, so clickshowinfo can toggle it.
		 */
		private Boolean isshow=false;
		private LinearLayout showinfo=null;
		LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1);
		
		private wfline(Context context, driverwfinfo obj,int noid) {
			super(context);
			LinearLayout.LayoutParams lps1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1);
			ctx = context;
			newbutton bt0 = new newbutton(ctx, "["+noid+"]违法时间"+obj.getvalue("违法时间"),1);
			bt0.setOnClickListener(new clickshowinfo());
			this.addView(bt0,lps1);
			showinfo=new LinearLayout(ctx);
			if (noid==1){
				showinfo.setVisibility(View.VISIBLE);
				isshow=true;
			}else{
			   showinfo.setVisibility(View.GONE);
		    }
			showinfo.setBackgroundColor(Color.WHITE);
			showinfo.setOrientation(LinearLayout.VERTICAL);  
			this.obj = obj;
			this.setPadding(2, 2, 2, 2);
			LinearLayout ln2 = new LinearLayout(context);
			lps1.setMargins(1, 0, 1, 0);
			this.setBackgroundColor(Color.WHITE);
			this.setOrientation(LinearLayout.VERTICAL);  
			this.addView(showinfo,lps1);
			ln2.setBackgroundColor(0xFFAAA6A6);
			LinearLayout lnbutton=new LinearLayout(ctx);
			Button bt1=new Button(context);
			bt1.setText("信息分享");
			bt1.setOnClickListener(new onclickbt());
			Button bt3=new Button(context);
			bt3.setText("复制");
			bt3.setOnClickListener(new onclickcopy());
			lnbutton.addView(bt1,lps1);
			lnbutton.addView(bt3,lps1);
			showinfo.addView(lnbutton,lps1);
			// Adds one label/value row per field, cols of them, in driverwfinfo's field order.
			for (int k = 0; k < obj.cols; k++) {
				showinfo.addView(new showview(context,obj.getname(k), obj.getvalue(k)),lps1);
			}
			// cookie is the enclosing view's field, set by Add, so a blank or one-character cookie
			// means no detail button.
			if (cookie.length() > 1) {
				Button bt2=new Button(context);
				bt2.setText("查看详细");
				bt2.setOnClickListener(new onclickdetail());
				showinfo.addView(bt2,lps1);
			}
		}

		class clickshowinfo implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				if (isshow){
					showinfo.setVisibility(View.GONE);
					isshow=false;
				}else{
				   isshow=true;
				   showinfo.setVisibility(View.VISIBLE);
				}
			}
		}
		class onclickbt implements View.OnClickListener {
			@Override
			public void onClick(View v) {
	           Intent intent = new Intent(Intent.ACTION_SEND);
	           intent.setType( "text/plain");
	           intent.putExtra(Intent.EXTRA_SUBJECT, "违章信息");
	           // Shares every field as "name:value;" text through the system chooser, titled with
	           // the app name.
	           intent.putExtra(Intent.EXTRA_TEXT, obj.allValue());
	           intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	           ctx.startActivity(Intent.createChooser(intent, wfline.this.getResources().getString(R.string.app_name)));
			}
		}
		class onclickdetail implements View.OnClickListener {
			@Override
			public void onClick(View v) {
		    	        Intent it = new Intent();
		        		it.setClass(ctx , detailinfo.class);
		        		it.putExtra("url",obj.getvalue("URL"));
		        		it.putExtra("hphm",obj.getvalue("号牌号码"));
		        		it.putExtra("cookie",cookie);
		        		ctx.startActivity(it);
			}
		}
		class onclickcopy implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				// Copies the same text that allValue builds for sharing.
				new system().copy(ctx, obj.allValue());
			}
		}
	}
}
