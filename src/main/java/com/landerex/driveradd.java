/*
 * Lets the user enter or edit a driver's name, licence number and file number, check them, and
 * store them in the r_driver table. init builds the title bar, three labelled input rows and the
 * action buttons, and pre-fills the inputs when the launching intent carries an "id". save
 * validates and writes the record; the query and save buttons move on only when it returns true,
 * either opening driverinfo with the values or returning result code 2 and closing. The forward
 * and customer-service buttons skip validation and send the raw inputs as text.
 */
package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.wz.newb;
import com.wz.openurl;
import com.xucwz.R;

public class driveradd extends Activity{
	/**
	 * Null after init when no "id" extra was passed; driverData.id then stays empty, which makes
	 * save insert rather than update.
	 */
	private String id="";
	private ScrollView scrollview=null;
	private LinearLayout ln=null;
	/**
	 * Holds the last saved values; save replaces it after an insert, and the query button reads
	 * its id from here.
	 */
	private driver driverData=new driver();
	private Activity act=this;
	private EditText ed2=null,ed3=null,ed6=null;
	private LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT,1.0f);                                                
	private LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT,1.0f);
	private LinearLayout.LayoutParams lp4=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT,3.0f);
	/**
	 * Each label row uses weight 7 for the label and 3 for the input; lpLineAdd rows get 4px
	 * margins in onCreate.
	 */
	private LinearLayout.LayoutParams lp6=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT,7.0f);
	private LinearLayout.LayoutParams lpLineAdd=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT,1f);
@Override
public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	lpLineAdd.setMargins(4, 4, 4, 4);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.vehicleadd); 
	ln=(LinearLayout)findViewById(R.id.lnvehicleadd);
	// Built with this activity before init and before any save call, which uses the no-argument
	// database constructor.
	new database(this);
	init();
}
public void init(){
	RelativeLayout rltitle=(RelativeLayout)findViewById(R.id.rlvehicleaddmaintitle);
	RelativeLayout.LayoutParams rlp=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.FILL_PARENT);
	rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	rlp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	newb newbback=new newb(act,"返回",1);
	rltitle.addView(newbback,rlp);
	newbback.setOnClickListener(new onclickexit());
	
	RelativeLayout.LayoutParams rlpright=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/4,RelativeLayout.LayoutParams.FILL_PARENT);
	rlpright.addRule(RelativeLayout.ALIGN_PARENT_TOP);
	rlpright.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
	newb newbhelp=new newb(act,"帮助",2);
	rltitle.addView(newbhelp,rlpright);
	newbhelp.setOnClickListener(new onclickhelp());
	

	RelativeLayout.LayoutParams rlpcenter=new RelativeLayout.LayoutParams(new system().getScreenWidth(act)/2,RelativeLayout.LayoutParams.FILL_PARENT);
	rlpcenter.addRule(RelativeLayout.CENTER_HORIZONTAL);
	rlpcenter.addRule(RelativeLayout.CENTER_VERTICAL);
	newb buttoncenter=new newb(act,"保存",3);
	rltitle.addView(buttoncenter,rlpcenter);
	buttoncenter.setOnClickListener(new onclicksave());
	
	
	
	lp1.setMargins(0,0,0,0);
	LinearLayout line1=new LinearLayout(this);
	line1.setBackgroundColor(0xffa8a9a8);
	LinearLayout lna=new LinearLayout(this);
	lna.addView(new CenteredTextView(act,"姓名"),lp6);
	ed2=new EditText(this);
	ed2.setTextSize(20);
	ed2.setText("");
	lna.addView(ed2,lp4);
	
	
	LinearLayout lnc=new LinearLayout(this);
	ed3=new EditText(this);
	ed3.setTextSize(20);
	lnc.addView(new CenteredTextView(act,"驾驶证号"),lp6);
	lnc.addView(ed3,lp4);
	LinearLayout lne=new LinearLayout(this);
	ed6=new EditText(this);
	ed6.setTextSize(20);
	// Numeric keyboard for the file number, which save requires to be exactly 12 characters.
	ed6.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
	lne.addView(new CenteredTextView(act,"档案编号"),lp6);
	lne.addView(ed6,lp4);
	
	LinearLayout lnlast=new LinearLayout(this);
	
	Intent it=act.getIntent();
	id=it.getStringExtra("id");
	// Edit mode: the inputs are pre-filled from the intent, and the id stored here makes save
	// issue an update.
	if(id!=null){
	  driverData.id=id;
	  driverData.name=it.getStringExtra("name");
	  driverData.jszh=it.getStringExtra("jszh");
	  driverData.dabh=it.getStringExtra("dabh");
	  ed2.setText(driverData.name);
	  ed3.setText(driverData.jszh);
	  ed6.setText(driverData.dabh);
	}
	
	LinearLayout lninputLayout=new LinearLayout(act);
	lninputLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.addbg));
	lninputLayout.setOrientation(LinearLayout.VERTICAL);
	lninputLayout.addView(lna,lp1);
	lninputLayout.addView(new line(act),lp1);
	lninputLayout.addView(lnc,lp1);
	lninputLayout.addView(new line(act),lp1);
	lninputLayout.addView(lne,lp1);
	ln.addView(lninputLayout,lpLineAdd);
	ln.addView(lnlast,lpLineAdd);
	
	
	ln.addView(new addgg(act));
	
	
	
	newbutton buttonquery=new newbutton(this,"立即查询");
	ln.addView(buttonquery,lpLineAdd);
	buttonquery.setOnClickListener(new onclickquery());
	
	
	
	
	newbutton buttonsave=new newbutton(this,"保存信息");
	ln.addView(buttonsave,lpLineAdd);
	buttonsave.setOnClickListener(new onclicksave());
	
	newbutton tjbutton=new newbutton(this,"驾驶人信息转发");
	ln.addView(tjbutton,lpLineAdd);
	tjbutton.setOnClickListener(new onclickTj());
	
	newbutton bt2=new newbutton(this,"转至客服");
	ln.addView(bt2,lpLineAdd);
	bt2.setOnClickListener(new onclickconvertkf());
	
	ln.addView(new text(act,getResources().getString(R.string.driveraddinfo)),lpLineAdd);
	
}

/**
 * Applies strpre to each input; save and both text-sending buttons call this before reading the
 * fields.
 */
public void predo(){
	new system().strpre(ed2);
	new system().strpre(ed3);
	new system().strpre(ed6);
}

/*
 * 保存
 */
public boolean save(){
	boolean goon=false;
	predo();
	// Checks run in order and stop at the first failure with a toast: name at least 2 characters,
	// licence 15 or 18, file number exactly 12; a 17-character licence fails the second check and
	// nothing is written.
	if(ed2.getText().length()<2)alert("姓名填写不正确.");	 
	else if(ed3.getText().length()!=15 && ed3.getText().length()!=18)alert("驾驶证号填写不正确.");
	else if(ed6.getText().length()!=12)alert("档案编号填写不正确");
	else{
		// Values are trimmed and upper-cased before storing, so a trailing lower-case x in a
		// licence number is stored as X.
		driverData.name=ed2.getText().toString().trim().toUpperCase();
		driverData.jszh=ed3.getText().toString().trim().toUpperCase();
		driverData.dabh=ed6.getText().toString().trim().toUpperCase();
		// single quotes are doubled so the values stay SQL string literals
		if(driverData.id.length()>0){
		 String sql="update r_driver set " +
		 		"name='"+driverData.name.replace("'","''")+"'," +
		 		"jszh='"+driverData.jszh.replace("'","''")+"'," +
		 		"dabh='"+driverData.dabh.replace("'","''")+"'" +
		 		" where id='"+driverData.id.replace("'","''")+"'";
	     new database().exec(sql);
	     alert("修改成功");
		}else{
			String sql="insert into r_driver(name," +
					"jszh," +
					"dabh)values(" +
					"'"+driverData.name.replace("'","''")+"'," +
					"'"+driverData.jszh.replace("'","''")+"'," +
					"'"+driverData.dabh.replace("'","''")+"')";
			new database().exec(sql);
			// After an insert, driverData is replaced by what getonedriver returns for the same
			// file number, so the id the query button passes comes from the table.
			driverData=new database().getonedriver(driverData.dabh);
		    alert("保存成功");
		  }
		  // The log line joins app name, name, licence and file number with colons.
		  String log=stat.apkname+":"+driverData.name+":"+driverData.jszh+":"+driverData.dabh;
		  new system().saveLog(log);
		  // Reached only after a write; every failed check leaves goon false.
		  goon=true;
	    }
	return goon;
}

/*
 * 查询
 */
class onclickquery implements View.OnClickListener{
	 public void onClick(View view){
	 	// Saving first means driverinfo is opened only with validated, stored values.
	 	if(save()){
	 	 Intent it=new Intent();
	 	 it.putExtra("id",driverData.id);
	 	 it.putExtra("name",driverData.name);
		 it.putExtra("jszh",driverData.jszh);
		 it.putExtra("dabh",driverData.dabh);
		 it.setClass(act,driverinfo.class);
		 act.startActivity(it);
	 	}
	 }
	}

/*
 * 确定
 */
class onclicksave implements View.OnClickListener{
 	 public void onClick(View arg0){
 	 	if(save()){
 	 	  Intent it=new Intent();
 		  // Result code 2 tells the caller a record was saved; it is set before finish so the
 		  // caller receives it.
 		  setResult(2,it);
 		  finish();
 	 	}
 	 }
 	}

/*
 * 转向客服
 */
class onclickconvertkf implements View.OnClickListener{
	 public void onClick(View arg0){
	 	predo();
	 	// Built from the raw inputs without validation, so a partly filled form can still be sent.
	 	String str="姓名:"+ed2.getText()+";驾驶证号:"+ed3.getText()+";档案编号:"+ed6.getText();
	 	 Intent it=new Intent();
		 it.putExtra("str",str);
		 it.setClass(act,chat.class);
		 act.startActivity(it);
	 }
	}


/*
 * 取消
 */
class onclickCancle implements View.OnClickListener{
 	 public void onClick(View arg0){
 	  finish();
 	 }
}

class onclickTj implements View.OnClickListener{
 	 public void onClick(View arg0){
 	 predo();
 	 String str="姓名:"+ed2.getText()+";驾驶证号:"+ed3.getText()+";档案编号:"+ed6.getText();
     	// The shared text is the driver summary followed by the app_name and updateurl strings
     	// from resources.
     	String sytxt=str+getResources().getString(R.string.app_name)+getResources().getString(R.string.updateurl);
	  	Intent intent = new Intent(Intent.ACTION_SEND);  
	    intent.setType("text/plain");  
	    intent.putExtra(Intent.EXTRA_SUBJECT,"分享");  
	    intent.putExtra(Intent.EXTRA_TEXT,sytxt);
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(Intent.createChooser(intent, getTitle()));
 	 }
}

/**
 * Long toast used for every validation and success message on this screen.
 */
public void alert(String str){
	Toast.makeText(this,str,Toast.LENGTH_LONG).show();
}
class onclickhelp implements View.OnClickListener{
	 public void onClick(View arg0){
	   Intent intent=new Intent();
		intent.setClass(act,openurl.class);
		intent.putExtra("url","http://m.helpsite.example/help/add.asp");
		act.startActivityForResult(intent,1);
	}
}
class onclickexit implements View.OnClickListener{
	 public void onClick(View arg0){
	  finish();
	}
}
}
