package com.wz;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landerex.addgg;
import com.landerex.database;
import com.landerex.driver;
import com.landerex.driveradd;
import com.landerex.driverinfo;
import com.landerex.driverwfhlist;
import com.landerex.newbutton;
import com.landerex.stat;
import com.xucwz.R;

import java.util.List;

public class driverlist extends LinearLayout {
	private Context ctx=null;
	private LinearLayout thisln=this;
	private LinearLayout thislndriver;

	private LinearLayout.LayoutParams lpLineAdd=new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1);

	public driverlist(Context context) {
		super(context);
		ctx=context;

		thislndriver= new LinearLayout(ctx);
		this.setOrientation(LinearLayout.VERTICAL);
		thislndriver.setOrientation(LinearLayout.VERTICAL);
		thisln.addView(new addgg(ctx));
		newbutton tjbutton=new newbutton(ctx,"增加驾驶证信息");
		thisln.addView(tjbutton,lpLineAdd);
		thisln.addView(thislndriver,lpLineAdd);
		tjbutton.setOnClickListener(new onclickTj());
	}

	private void startdriver(Class<?> cls,driver d)
	{
		Intent it=new Intent();
		if(d!=null){
			it.putExtra("id", d.id);
			it.putExtra("name", d.name);
			it.putExtra("jszh", d.jszh);
			it.putExtra("dabh", d.dabh);
		}
		it.setClass(ctx, cls);
		((Activity)ctx).startActivityForResult(it, 1);
	}

	class onclickTj implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			startdriver(driveradd.class,null);
		}
	}

	class line extends LinearLayout
	{
		public driver driver;
		private AlertDialog ad=null;

		public line(Context context,driver d) {
			super(context);
			driver=d;
			newbutton lntemp=new newbutton(context,driver.name,driver.jszh);
			this.addView(lntemp, lpLineAdd);
			lntemp.setOnClickListener(new myonclick());
			lntemp.setOnLongClickListener(new mylongonclick());
		}

		// 显示对话框,按钮依次为 names 中的文字
		private AlertDialog showdialog(String[] names,OnClickListener[] clicks,boolean horizontal)
		{
			LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(
					horizontal?stat.width/3:LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1);
			if(!horizontal){
				lp2.setMargins(40, 10, 40, 10);
			}
			LinearLayout lntemp = new LinearLayout(ctx);
			lntemp.setOrientation(horizontal?LinearLayout.HORIZONTAL:LinearLayout.VERTICAL);
			for(int i=0;i<names.length;i++){
				newbutton bt=new newbutton(ctx,names[i],1);
				bt.setOnClickListener(clicks[i]);
				lntemp.addView(bt,lp2);
			}
			LinearLayout lntemp2 = new LinearLayout(ctx);
			lntemp2.setOrientation(LinearLayout.VERTICAL);
			if(horizontal){
				lntemp2.setBackgroundColor(Color.WHITE);
				TextView tv=new TextView(ctx);
				tv.setTextSize(20);
				tv.setTextColor(Color.BLACK);
				tv.setText("对输入的信息可以进行删除或编辑.");
				lntemp2.addView(tv);
			}else{
				lntemp2.setBackgroundDrawable(line.this.getResources().getDrawable(R.drawable.dialogbg));
			}
			lntemp2.addView(lntemp);
			AlertDialog ad = new AlertDialog.Builder(ctx).show();
			ad.setContentView(lntemp2);
			return ad;
		}

		class onlickcancle implements OnClickListener
		{
			@Override
			public void onClick(View v) {
				ad.dismiss();
			}
		}

		class myonclick implements OnClickListener
		{
			@Override
			public void onClick(View v) {
				ad=showdialog(new String[]{"查询驾驶证信息","历史记录","取消"},
						new OnClickListener[]{new query(),new history(),new onlickcancle()},false);
			}
			class query implements OnClickListener
			{
				@Override
				public void onClick(View v) {
					startdriver(driverinfo.class,driver);
					ad.dismiss();
				}
			}
			class history implements OnClickListener
			{
				@Override
				public void onClick(View v) {
					Intent it=new Intent();
					it.putExtra("driverid", driver.dabh.substring(6));
					it.setClass(ctx, driverwfhlist.class);
					ctx.startActivity(it);
					ad.dismiss();
				}
			}
		}

		class mylongonclick implements OnLongClickListener
		{
			@Override
			public boolean onLongClick(View v) {
				ad=showdialog(new String[]{"删除","编辑","取消"},
						new OnClickListener[]{new onlickdelete(),new onclickedit(),new onlickcancle()},true);
				return true;
			}
			class onclickedit implements OnClickListener
			{
				@Override
				public void onClick(View v) {
					startdriver(driveradd.class,driver);
					ad.dismiss();
				}
			}
			class onlickdelete implements OnClickListener
			{
				@Override
				public void onClick(View v) {
					new database().exec("delete from r_driver where id="+driver.id);
					flash();
					ad.dismiss();
				}
			}
		}
	}

	public void flash()
	{
		thislndriver.removeAllViews();
		List<driver> vs=new database().getdrivers();
		for(int i=0;i<vs.size();i++)
		{
			thislndriver.addView(new line(ctx,vs.get(i)));
		}
	}
}
