/*
 * Shows the details of one traffic violation for the page path passed in the launching intent's
 * "url" extra. onCreate builds a three-button title bar and a list, then chaxun starts an
 * AsyncTask that downloads and parses the page, alongside a tick that posts to the UI handler
 * every second. The task fills an info holder and sets wfquery. The handler counts ticks in the
 * title and progress bar until it sees wfquery, then stops ticking. The actExit flag, set by
 * exitact, keeps late results from touching views after finish().
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wz.newb;
import com.wz.openurl;
import com.xucwz.R;

import java.util.ArrayList;
import java.util.List;

public class detailinfo extends Activity{ 
private LinearLayout ln=null;
private AlertDialog ad=null;
private boolean infoquery=false;
/**
 * Set true by the task's onPostExecute or by qfinish; each handler tick polls it to decide whether
 * to stop the timer and the progress animation.
 */
private boolean wfquery=false;
/**
 * Set only by exitact; checked before adding views so results arriving after finish() are dropped.
 */
private boolean actExit=false;
private vehicle vehicle=new vehicle();
private EditText et=null;
/**
 * Ticks since the last chaxun, shown in the centre title and passed to the progress bar.
 */
private int queryTime=0;
private Activity act=this;
private newb buttoncenter=null;
private LinearLayout lnvehicleinfo;
private vehinfo vehinfo;
private progressBar progressbar;
/**
 * Shared weight-1 params, given 4px side and 1px vertical margins in onCreate, used for the rows
 * added to ln.
 */
private LinearLayout.LayoutParams lpsnr=null;
@Override
protected void onCreate(Bundle savedInstanceState){
   super.onCreate(savedInstanceState);
   requestWindowFeature(Window.FEATURE_NO_TITLE);
   setContentView(R.layout.infolist);  
   lpsnr=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT,1.0f);
   RelativeLayout rltitle=(RelativeLayout)findViewById(R.id.rlmaintitle);
   // Title buttons split the screen width: back and help get a quarter each, the centre button
   // half; on a 720 px screen that is 180, 180 and 360.
   RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.FILL_PARENT);
   rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
   rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
   newb newbback=new newb(act,"返回",1);
   rltitle.addView(newbback,rlp);
   newbback.setOnClickListener(new onclickback());
   
   RelativeLayout.LayoutParams rlpright=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.FILL_PARENT);
   rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
   rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
   newb newbhelp=new newb(act,"帮助",2);
   rltitle.addView(newbhelp,rlpright);
   newbhelp.setOnClickListener(new hlistclick());
   
   
   RelativeLayout.LayoutParams rlpcenter=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/2,RelativeLayout.LayoutParams.FILL_PARENT);
   rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
   rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
   buttoncenter=new newb(act,"违法详细信息",3);
   rltitle.addView(buttoncenter,rlpcenter);
   
   // Any exception while building the list or starting the query is printed and the activity
   // closes.
   try{
   // Must run before chaxun, since the task builds its request from vehicle.url2.
   getvehicle();
   lpsnr.setMargins(4,1,4,1);
 
   ln=(LinearLayout)findViewById(R.id.ln);
   ln.addView(new addgg(act));
   progressbar=new progressBar(act);
   ln.addView(progressbar);
   ln.addView(new text(act,"机动车电子监控查询","数据同步:"+getResources().getString(R.string.jjwebname)),lpsnr);
   
   lnvehicleinfo=new LinearLayout(act);
   lnvehicleinfo.setOrientation(LinearLayout.VERTICAL);
   ln.addView(lnvehicleinfo,lpsnr);
   newbutton btgz=new newbutton(act,"联系客服");
   btgz.setOnClickListener(new onclickgz());
   ln.addView(btgz,lpsnr);
   chaxun();
   
   
   }catch(Exception ex){
    ex.printStackTrace();
    exitact();
   }
}



//查询
public void chaxun(){
	queryTime=0;
	wfquery=false;
	this.vehicle.state=0;//开始查询
	// The first tick runs on a plain thread; sendmsg hands it to the handler, which then
	// reschedules ThreadTime itself every second.
	new Thread(ThreadTime).start();//启动线程实时显示查询状态
	new Task().execute("wfquery");
}


class onclick implements View.OnClickListener{
  public void onClick(View arg0){
    exitact();
  }
}




/**
 * Fetches and parses the violation page off the UI thread; info0 is filled in doInBackground and
 * read in onPostExecute on the UI thread.
 */
class Task extends AsyncTask<String,Integer,String>{
info info0=new info();
LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
List<wfinfo> objs=null;
List<wfinfo> bswfs=new ArrayList<wfinfo>();
@Override
protected void onPreExecute(){
	new database().addquery();
	super.onPreExecute();
}

@Override
protected void onPostExecute(String result) {
	super.onPostExecute(result); 
	// Set even when parsing found too few cells, so the handler still stops ticking; the rows then
	// show empty strings.
	wfquery=true;
	if(!actExit){
		lnvehicleinfo.addView(new showview(act,"号牌号码",info0.号牌号码));
		lnvehicleinfo.addView(new showview(act,"车辆类型",info0.车辆类型));
		lnvehicleinfo.addView(new showview(act,"车辆速度",info0.车辆速度));
		lnvehicleinfo.addView(new showview(act,"车辆限速",info0.车辆限速));
		lnvehicleinfo.addView(new showview(act,"违法行为",info0.违法行为));
		lnvehicleinfo.addView(new showview(act,"违法地点",info0.违法地点));
		lnvehicleinfo.addView(new showview(act,"违法时间",info0.违法时间));
	}
}  

@Override
protected String doInBackground(String... params) {
	String temp="";
	String result="";
	temp="http://gajadmin.qz.gov.cn"+vehicle.url2;
	new system().p(temp);
	result=new http().get(temp,"GBK");
	new system().p(result);
	result=result.toLowerCase();
	// Lower-casing happens first, so the end tag is matched in lower case; the text is cut between
	// the plate-number label and the table end.
	result=new str().getStr(result,"车牌号码","</table>");
	result=new str().getSimpleStr(result);
	List<String> tds=new str().getArrayStr(result,"<td>","</td>");
	int i=0;
	for(i=0;i<tds.size();i++){
		new system().p(i+":"+tds.get(i));
	}
	// Fewer than 13 cells leaves info0 at its empty defaults; with exactly 13 the highest index
	// read, 12, still exists.
	if(tds.size()<13){
		return "";
	}
	// Only even-index cells 0 to 12 are taken. The plate is also copied to vehicle so the
	// customer-service button can pass it on.
	info0.号牌号码=tds.get(0);
	vehicle.号牌号码=info0.号牌号码;
	info0.车辆类型=tds.get(2);
	info0.车辆速度=tds.get(4);
	info0.车辆限速=tds.get(6);
	info0.违法行为=tds.get(8);
	info0.违法地点=tds.get(10);
	info0.违法时间=tds.get(12);
	return "";
}

}

class info{
public String 号牌号码="";
public String 车辆类型="";
public String 车辆速度="";
public String 车辆限速="";
public String 违法行为="";
public String 违法地点="";
public String 违法时间="";
}


/**
 * The handler only counts a tick when the key given here is "msg".
 */
public void sendmsg(String option,String str){
	Bundle bd=new Bundle();
	bd.putString(option, str);
	Message msg=handler.obtainMessage();
	msg.setData(bd);
	handler.sendMessage(msg);
}

Runnable Threadtestquery=new Runnable(){
	  public void run(){
	  }
	};

Runnable ThreadgetCookie=new Runnable(){
	  public void run(){
	  }
	};

Handler handler=new Handler(){
  public void handleMessage(Message msg){
	  if(msg.getData().get("msg")!=null){
		  queryTime++;
		  buttoncenter.settitle("查询("+queryTime+")");
	  }
	  
	  // Rescheduling comes before the wfquery check so removeCallbacks below cancels the tick just
	  // queued; in the other order the timer would keep running after completion.
	  handler.postDelayed(ThreadTime, 1000);
	  if(wfquery){//所有查询完成
		// chaxun resets state to 0 before each query; when it reads 8 here, vehicle.info is shown
		// in a dialog.
		if(vehicle.state==8){//查询到交通违法
		    new   showAlertDialog().show(act,vehicle.info);
		}
		handler.removeCallbacks(ThreadTime);
		progressbar.setNone();
	  }else{
		progressbar.setlight(queryTime);
	  }
  }  
 };
 
public void getvehicle(){
    Intent it=act.getIntent();
    // If the extra is absent url2 is null, and string concatenation then puts "null" into the
    // request URL.
    vehicle.url2=it.getStringExtra("url");
	return;
}


@Override
public boolean onKeyDown(int keyCode, KeyEvent event) {
	// Only the first press counts, not auto-repeat; false is returned so the key is not reported
	// as handled.
	if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0){
		exitact();
	}
	return false;
	
}


public void exitact(){
	// Pending ticks are removed before finish so the handler stops reposting.
	handler.removeCallbacks(ThreadTime);
	handler.removeCallbacks(Threadtestquery);
	actExit=true;
	finish();
}
Runnable ThreadTime=new Runnable(){
  public void run(){
	   sendmsg("msg","start"); 
  }
};

/**
 * Marks the query done so the next tick stops the timer, records a failure, and shows vehicle.info
 * as a centred line; does nothing once exiting.
 */
public void qfinish(){
	if(!actExit){
	    wfquery=true;
	  new database().addfail();
		ln.addView(new CenteredTextView(act,vehicle.info),lpsnr);
	}  
}

class myclick implements View.OnClickListener{
  public void onClick(View arg0){
   chaxun();
  }
}

class hlistclick implements View.OnClickListener{
	 public void onClick(View arg0){
		Intent intent3=new Intent();
		intent3.setClass(act,openurl.class);
		act.startActivityForResult(intent3,1);
	    }
	}

class onclickgz implements View.OnClickListener{
	  public void onClick(View arg0){
	 	 Intent it=new Intent();
		 it.putExtra("str",vehicle.号牌号码);
		 it.setClass(act,chat.class);
		 act.startActivity(it);
	  }
	}
class onclickcancle implements View.OnClickListener{
	  public void onClick(View arg0){
	    ad.dismiss();
	  }
	}

class onclickback implements View.OnClickListener{
	public void onClick(View view){
		exitact();
	}
}
}
