/*
 * Shows one vehicle's details screen: a title row with back, history and query buttons, and a
 * column holding addgg, a progress bar, yzm, the vehinfo panel and two buttons. The vehicle fields
 * come from the launching Intent. chaxun starts a Task that calls http.getvehicleinfo on vehicle
 * in the background, while a one-second handler loop counts the elapsed seconds. The loop stops
 * once wfquery becomes true, which Task.onPostExecute or qfinish sets, and actExit, set by
 * exitact, keeps late results from touching the views.
 */
package com.landerex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wz.newb;
import com.wz.wfhlist;
import com.xucwz.R;

import java.util.ArrayList;
import java.util.List;

public class vehicleinfo extends Activity {
	
	private newbutton btquery = null;	
	private LinearLayout ln = null;
	private vehinfo vehinfo = null;
	private AlertDialog ad = null;
	private vehwfs wfs = null;
	/**
	 * Set true by Task.onPostExecute or qfinish; the handler loop stops on the next tick after it
	 * is set.
	 */
	private boolean infoquery = false;
	private boolean wfquery = false;
	/**
	 * Set by exitact so that results arriving after the screen closes neither fill vehinfo nor add
	 * views.
	 */
	private boolean actExit = false;
	private yzm yzm = null;
	private vehicle vehicle = new vehicle();
	private EditText et = null;
	/**
	 * Seconds elapsed in the current query: chaxun resets it to 0, each tick adds one, and the
	 * center title shows it.
	 */
	private int queryTime = 0;
	private Activity act = this;
	private newb buttoncenter = null;
	private progressBar progressbar = null;
	private LinearLayout lnvehicleinfo = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {		
		super.onCreate(savedInstanceState);
		
		
		requestWindowFeature(Window.FEATURE_NO_TITLE); 					
		setContentView(R.layout.infolist);
		
		RelativeLayout rltitle = (RelativeLayout)findViewById(R.id.rlmaintitle);					

		// The left and right buttons each take a quarter of the screen width and the center one
		// takes half, so the three fill the title row.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4, LinearLayout.LayoutParams.FILL_PARENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		newb newbback = new newb(act,"返回",1);					
		rltitle.addView(newbback,rlp);
		newbback.setOnClickListener(new onclickback());	
				
		RelativeLayout.LayoutParams rlpright = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4, LinearLayout.LayoutParams.FILL_PARENT);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		newb newbhelp = new newb(act,"违章历史",2);
		rltitle.addView(newbhelp,rlpright);
		newbhelp.setOnClickListener(new hlistclick());

		RelativeLayout.LayoutParams rlpcenter = new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/2, LinearLayout.LayoutParams.FILL_PARENT);
		rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
		rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
		buttoncenter = new newb(act,"查询",3);
		rltitle.addView(buttoncenter,rlpcenter);
		buttoncenter.setOnClickListener(new myclick());
							
		// Any exception during setup closes the screen through exitact, for example
		// Integer.parseInt in the vehwfs constructor failing on a null or non-numeric vehicle.id.
		try
		{
			// Must run before the vehwfs constructor below, which parses vehicle.id.
			getvehicle();
					
							
			yzm = new yzm(act);
		
			// lpsnr is a field initializer, so it is built before onCreate runs and can take its
			// margins here; the same instance is shared by every view added with it.
			lpsnr.setMargins(4, 1, 4, 1);

			ln = (LinearLayout)findViewById(R.id.ln);	
		
			addgg gg = new addgg(act);
			ln.addView(gg);		
				
			progressbar = new progressBar(act);
			ln.addView(progressbar);
					
			ln.addView(yzm);
				
			vehinfo = new vehinfo(act);
			ln.addView(vehinfo,lpsnr);
						
			btquery = new newbutton(act, "点击查询");
			btquery.setOnClickListener(new myclick());
			ln.addView(btquery,lpsnr);
				
			
			wfs = new vehwfs(act,vehicle.id);		
			newbutton btgz = new newbutton(act, "联系客服");								
			btgz.setOnClickListener(new onclickgz());
			ln.addView(btgz,lpsnr);
						
		}
		catch (Exception e)
		{
			e.printStackTrace();
			exitact();
		}
	}
	
        
	class hlistclick implements OnClickListener 
	{	
		public void onClick(View v)
		{
 			Intent it = new Intent();
			// Passes the id read by getvehicle, so the history screen opens for this vehicle.
			it.putExtra("vehicleid", vehicle.id);
			it.setClass(act, wfhlist.class);		
			act.startActivity(it);			
		}					
	}
	
	LinearLayout.LayoutParams lpsnr = new LinearLayout.LayoutParams(               
            LinearLayout.LayoutParams.FILL_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT,
                       1);
	
	class myclick implements OnClickListener 
	{	
		public void onClick(View v)
		{
			chaxun();
		}					
	}
			
	/**
	 * Starts a query only when yzm.getYZM() is exactly four characters long; otherwise an alert is
	 * shown and nothing else changes.
	 */
	public void chaxun()
	{
		if (yzm.getYZM().length()!=4)
		{
			new system().alert(act, "验证码输入格式不对");
		}
		else
		{
			
			yzm.setnone();
			btquery.setVisibility(View.GONE);
			// Reset before starting: a wfquery still true from an earlier query would stop the
			// timer on its first tick, and a stale state of 8 would reopen the dialog.
			queryTime = 0;
			wfquery = false;
			vehicle.state = 0;
			
			InputMethodManager imm = (InputMethodManager) getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		    imm.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);  

		    // The first tick is sent from a new thread through sendmsg; after that, the handler
		    // reposts ThreadTime on its own thread.
		    new Thread(ThreadTime).start();
			new Task().execute("wfquery");
		}
	}
	
	// Ticks once per second while a query runs, updating the title counter and progress bar
	Handler handler = new Handler()
	{
		// Each message carrying a msg key counts one second; for example, after three ticks the
		// title reads 查询(3).
		public void handleMessage(Message msg)
		{
			
			if (msg.getData().get("msg")!=null)
			{
				queryTime=queryTime+1;
				buttoncenter.settitle("查询("+queryTime+")");
			}
			// ThreadTime is reposted before the wfquery check, so the removeCallbacks below must
			// come after this line to cancel the tick just scheduled.
			handler.postDelayed(ThreadTime, 1000);
			if (wfquery)
			{
				if (vehicle.state==8)
				{
					new showAlertDialog().show(act,vehicle.info); 					
				}	

				handler.removeCallbacks(ThreadTime);	
				progressbar.setNone();							
			}	
			else
			{
				// While the query waits, the progress bar is driven by the elapsed seconds.
				progressbar.setlight(queryTime);
			}
			
			
		}
	};
	
	Runnable ThreadTime = new Runnable() {      

	    @Override
	    public void run() {
		 
	    // The msg key is what makes handleMessage count a second; the value itself is not read.
	    sendmsg("msg","start");
	     
	    }
	};
	
	Runnable Threadtestquery = new Runnable() {      

	    @Override
	    public void run() {
	     
	    }
	};
	
	
	Runnable ThreadgetCookie = new Runnable() {      

	    @Override
	    public void run() {
	     
	    }
	};	

	
	/**
	 * Runs once per chaxun call: onPreExecute copies the yzm values into vehicle on the UI thread,
	 * doInBackground works on that same vehicle object, and onPostExecute marks the query
	 * finished.
	 */
	class Task extends AsyncTask<String, Integer, String> {
		
		List<wfinfo> objs = null;
		List<wfinfo> bswfs = new ArrayList<wfinfo>();
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
	                LinearLayout.LayoutParams.FILL_PARENT,
	                LinearLayout.LayoutParams.WRAP_CONTENT);

						
		@Override
		protected String doInBackground(String... params) {	
					
			http h = new http();
			h.getvehicleinfo(vehicle);
			// onPostExecute reads the shared vehicle object, not this return value.
			return "";
		}					
	    
	    @Override  
	    protected void onPreExecute() {
			
			vehicle.yzm = yzm.getYZM();
			vehicle.cookie = yzm.getCookie();			
			new database().addquery();
	    	super.onPreExecute();
					
	    }	    
	    
	    @Override  
	    protected void onPostExecute(String result) {		    	
	    	super.onPostExecute(result);
			wfquery = true;
			
			
			if (!actExit)
			{		
				vehinfo.setvalue(vehicle);
			}
	    }
	}		
	
	

	/**
	 * Cancels pending timer callbacks before finishing, so the handler stops reposting ThreadTime.
	 */
	public void exitact()
	{
		handler.removeCallbacks(ThreadTime);
		handler.removeCallbacks(Threadtestquery);
		
		actExit = true;
		this.finish();
	}
	
	/**
	 * Copies the launch Intent's string extras into vehicle. 号牌号码 joins sf and hphm, so sf "A" and
	 * hphm "12345" give "A12345", and 号牌种类 is looked up from hpzl.
	 */
	public void getvehicle()
	{
		Intent it=act.getIntent();
		vehicle.id=it.getStringExtra("id");
		vehicle.sf=it.getStringExtra("sf");
		vehicle.hpzl=it.getStringExtra("hpzl");
		vehicle.zs=it.getStringExtra("zs");
		vehicle.hphm=it.getStringExtra("hphm");
		vehicle.engine = it.getStringExtra("engine");
		vehicle.号牌号码 = vehicle.sf + vehicle.hphm;
		
		hpzl zl = new hpzl(act);
		vehicle.号牌种类 = zl.getValue(vehicle.hpzl);		
	}
	
    
	class onclickback implements OnClickListener {

		public void onClick(View v) {
			exitact();
		}

	}
	
	class onclick implements OnClickListener {

		public void onClick(View v) {
			exitact();
		}

	}
	
	class onclickgz implements OnClickListener 
	{
		public void onClick(View v) {
			Intent it = new Intent();
			it.putExtra("str", vehicle.号牌号码);
	        it.setClass(act, chat.class);		
			act.startActivity(it);		
		}
	}
	
	class onclickcancle implements OnClickListener {

		public void onClick(View v) {
			ad.dismiss();	

		}

	}
	
	/**
	 * Marks the query finished so the next tick stops the timer, records a failure through
	 * database().addfail() and appends a t built from vehicle.info to ln; it does nothing after
	 * exitact.
	 */
	public void qfinish()
	{
		if (!actExit)
		{
			wfquery = true;
			new database().addfail();
			ln.addView(new t(act,vehicle.info), lpsnr);
		}
	}
	
	/**
	 * Wraps option and str in a Bundle and sends it to handler; only option "msg" makes
	 * handleMessage count a second, but every message reposts ThreadTime.
	 */
	public void sendmsg(String option,String str)
	{
		Bundle data = new Bundle();
		data.putString(option, str);
		Message msg = handler.obtainMessage();
		msg.setData(data);
		handler.sendMessage(msg);
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Handles back once per press, ignoring key repeats, by closing through exitact.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			exitact();
		}
		return false;
	}
}
