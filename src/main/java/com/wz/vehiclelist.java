/*
 * Lists the saved vehicles as buttons under an addgg view and an add button, and opens the add
 * screen for new entries. flash() clears the row container and rebuilds it from
 * database().getvehicles(). The list stays empty until flash() is called, and flash() opens the
 * add screen itself when no vehicle is stored. A tap on a row offers violation or base-info
 * queries, a long press offers delete or edit, and both pass the vehicle's fields as intent
 * extras. Add and edit go through startActivityForResult with request code 1, so the context must
 * be an Activity.
 */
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
import com.landerex.infolist;
import com.landerex.newbutton;
import com.landerex.stat;
import com.landerex.vehicle;
import com.landerex.vehicleadd;
import com.landerex.vehicleinfo;
import com.xucwz.R;

import java.util.List;

public class vehiclelist extends LinearLayout {
	private Context ctx=null;
	private LinearLayout thisln=this;
	/**
	 * Holds only the vehicle rows, so flash() can clear them without removing the addgg view or
	 * the add button.
	 */
	private LinearLayout thislnvehicle;

	private LinearLayout.LayoutParams lpLineAdd=new LinearLayout.LayoutParams(
			LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1);

	public vehiclelist(Context context) {
		super(context);
		ctx=context;
		
		thislnvehicle= new LinearLayout(ctx);
		this.setOrientation(LinearLayout.VERTICAL);
		thislnvehicle.setOrientation(LinearLayout.VERTICAL);
		addgg ad=new addgg(ctx);
		
		
		thisln.addView(ad);
		newbutton tjbutton=new newbutton(ctx,"增加车辆信息");
		
		thisln.addView(tjbutton,lpLineAdd);
		thisln.addView(thislnvehicle,lpLineAdd);

		tjbutton.setOnClickListener(new onclickTj());

	}
	
	/**
	 * Casts ctx to Activity; the result for request code 1 is delivered to that Activity, not to
	 * this view.
	 */
	private void addvehicle()
	{
		Intent i1 = new Intent();
		i1.setClass(ctx, vehicleadd.class);
		((Activity)ctx).startActivityForResult(i1, 1);
	}
	
	class onclickTj implements OnClickListener
	{
		@Override
		public void onClick(View v) {
			addvehicle();
		}

	}
	
	/**
	 * One row per stored vehicle, labelled with the province text followed by the plate number.
	 */
	class line extends LinearLayout
	{
		public LinearLayout lntemp=null;
		public vehicle vehicle;
		
		public String id;//车辆的id
		public String sfcode;//车辆的省份代码
		
		
		public String xm;//名称
		public String sf;//省份文字描述
		public String hphm;//号码
		public String jsz;//驾驶证
		public String d_table;//定损
		public String dabh;//档案
		public String engine;//发动机

		public line(Context context,vehicle v) {
			super(context);
			vehicle=v;
			lntemp=new newbutton(context,vehicle.sf+vehicle.hphm,"");
			this.addView(lntemp, lpLineAdd);
			lntemp.setOnClickListener(new myonclick());
			lntemp.setOnLongClickListener(new mylongonclick());
		}
		/**
		 * Builds a fresh dialog on each tap; ad keeps the latest one so the nested button
		 * listeners can close it.
		 */
		class myonclick implements OnClickListener
		{

			private AlertDialog ad=null;

			@Override 
			public void onClick(View v) {
				LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(
						LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT,1);
				// Gives each query button 40-pixel side margins and 10-pixel gaps above and below.
				lp2.setMargins(40, 10, 40, 10);


				LinearLayout lntemp2 = new LinearLayout(ctx);
				lntemp2.setOrientation(LinearLayout.VERTICAL);
				lntemp2.setBackgroundDrawable(line.this.getResources().getDrawable(R.drawable.dialogbg));

				newbutton bt1=new newbutton(ctx,"查询交通违法信息",1);
				newbutton bt2=new newbutton(ctx,"查询车辆基本信息",1);
				newbutton bt3=new newbutton(ctx,"取消",1);

				bt1.setOnClickListener(new querywf());
				bt2.setOnClickListener(new querybase());
				bt3.setOnClickListener(new onlickcancle());

				lntemp2.addView(bt1,lp2);
				lntemp2.addView(bt2,lp2);
				lntemp2.addView(bt3,lp2);

				ad = new AlertDialog.Builder(ctx)
				.show();
				ad.setContentView(lntemp2);

			}
			class querywf implements OnClickListener
			{

				@Override
				public void onClick(View v) {
					Intent it=new Intent();
					// The same extras go to infolist here and to vehicleinfo in querybase; only
					// the target class differs.
					it.putExtra("id", vehicle.id);
					it.putExtra("sf", vehicle.sf);//省份文字
					it.putExtra("hpzl", vehicle.hpzl);//号牌种类
					it.putExtra("zs", vehicle.zs);

					it.putExtra("hphm", vehicle.hphm);//号牌号码
					it.putExtra("engine", vehicle.engine);//发动机号
					it.putExtra("savelog","");
					it.setClass(ctx, infolist.class);
					ctx.startActivity(it);
					ad.dismiss();

				}

			}
			class querybase implements OnClickListener
			{

				@Override
				public void onClick(View v) {
					Intent it=new Intent();
					it.putExtra("id", vehicle.id);
					it.putExtra("sf", vehicle.sf);//省份文字
					it.putExtra("hpzl", vehicle.hpzl);//号牌种类
					it.putExtra("zs", vehicle.zs);
					it.putExtra("hphm", vehicle.hphm);//号牌号码
					it.putExtra("engine", vehicle.engine);//发动机号
					it.putExtra("savelog","");
					it.setClass(ctx, vehicleinfo.class);
					ctx.startActivity(it);
					ad.dismiss();

				}
			}
			class onlickcancle implements OnClickListener
			{
				@Override
				public void onClick(View v) {
					ad.dismiss();
				}

			}
		}

		class mylongonclick implements OnLongClickListener
		{

			private AlertDialog ad=null;
			private View view=null;


			/**
			 * Returning true consumes the long press, so the row's tap dialog does not open as
			 * well.
			 */
			@Override
			public boolean onLongClick(View v) {
				view=v;
				LinearLayout lntemp = new LinearLayout(ctx);
				// Each of the three buttons is a third of the screen width taken from stat.width,
				// with equal weight.
				LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(
						stat.width/3,LayoutParams.WRAP_CONTENT,1);

				LinearLayout lntemp2 = new LinearLayout(ctx);
				lntemp2.setBackgroundColor(Color.WHITE);
				lntemp2.setOrientation(LinearLayout.VERTICAL);

				newbutton bt1=new newbutton(ctx,"删除",1);
				newbutton bt2=new newbutton(ctx,"取消",1);
				newbutton bt3=new newbutton(ctx,"编辑",1);
				bt1.setOnClickListener(new onlickdelete());
				bt2.setOnClickListener(new onlickcancle());
				bt3.setOnClickListener(new onclickedit());

				lntemp.addView(bt1,lp2);
				lntemp.addView(bt3,lp2);
				lntemp.addView(bt2,lp2);


				TextView tv=new TextView(ctx);
				tv.setTextSize(20);
				tv.setTextColor(Color.BLACK);
				tv.setText("对输入的信息可以进行删除或编辑.");

				lntemp2.addView(tv);
				lntemp2.addView(lntemp);
				ad = new AlertDialog.Builder(ctx)
				.show();
				ad.setContentView(lntemp2);

				return true;

			}
			class onclickedit implements OnClickListener
			{

				@Override
				public void onClick(View v) {
					Intent it=new Intent();
					it.putExtra("id", vehicle.id);
					it.putExtra("sf", vehicle.sf);

					it.putExtra("zs", vehicle.zs);
					

					it.putExtra("hpzl", vehicle.hpzl);
					it.putExtra("hphm", vehicle.hphm);//号牌号码
					it.putExtra("engine", vehicle.engine);

					// Reuses the add screen, filled with the vehicle's current values, under the
					// same request code as a new entry.
					it.setClass(ctx, vehicleadd.class);
					((Activity)ctx).startActivityForResult(it, 1);
					ad.dismiss();

				}
			}
			class onlickdelete implements OnClickListener
			{
				@Override
				public void onClick(View v) {
					// Removes the row by id, then flash() reloads the list; if that was the last
					// vehicle, the add screen opens.
					String sql="delete from r_vehicle where id="+vehicle.id;
					database d=new database();
					d.exec(sql);
					
					flash();
					ad.dismiss();

				}

			}
			class onlickcancle implements OnClickListener
			{
				@Override
				public void onClick(View v) {
					ad.dismiss();
				}

			}
		}
		
		
	}


	public void flash()
	{
		thislnvehicle.removeAllViews();
		
		
		List<vehicle> vs=new database().getvehicles();
		if(vs.size()==0)
		{
			addvehicle();
		}
		else
		{
			for(int i=0;i<vs.size();i++)
			{
				thislnvehicle.addView(new line(ctx,vs.get(i)));
			}
		}
		
	}

}
