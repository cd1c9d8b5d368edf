package com.landerex;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.wz.newb;
import com.wz.openurl;
import com.xucwz.R;

public class vehicleadd extends Activity{
private LinearLayout ln=null;
private vehicle vehicleData=new vehicle();
private Activity act=this;
private hpzl hpzlView=null;
private LinearLayout lninputLayout=null;
private EditText ed1=null,ed2=null,ed3=null,ed4=null,ed5=null;
private LinearLayout.LayoutParams lp1=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT,1.0f);
private LinearLayout.LayoutParams lp4=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT,3.0f);
private LinearLayout.LayoutParams lp6=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.FILL_PARENT,7.0f);
private LinearLayout.LayoutParams lpLineAdd=new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,android.view.ViewGroup.LayoutParams.WRAP_CONTENT,1f);
@Override
public void onCreate(Bundle savedInstanceState){
	super.onCreate(savedInstanceState);
	lpLineAdd.setMargins(4, 4, 4, 4);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	setContentView(R.layout.vehicleadd);
	ln=(LinearLayout)findViewById(R.id.lnvehicleadd);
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

	lninputLayout=new LinearLayout(act);
	lninputLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.addbg));
	lninputLayout.setOrientation(LinearLayout.VERTICAL);
	LinearLayout lnz=new LinearLayout(this);
	hpzlView=new hpzl(act);
	lnz.addView(new CenteredTextView(act,"号牌种类"),lp6);
	lnz.addView(hpzlView,lp4);
	lninputLayout.addView(lnz,lp1);
	ed1=addinput("号牌省份");
	ed2=addinput("号牌号码");
	ed3=addinput("发动机号");
	ed4=addinput("车架号");
	ed5=addinput("手机号码");
	ln.addView(lninputLayout,lpLineAdd);
	ed5.setInputType(android.text.InputType.TYPE_CLASS_PHONE);

	Intent it=act.getIntent();
	String id=it.getStringExtra("id");
	if(id!=null){
	  vehicleData.id=id;
	  vehicleData.hpzl=it.getStringExtra("hpzl");
	  vehicleData.sf=it.getStringExtra("sf");
	  vehicleData.hphm=it.getStringExtra("hphm");
	  vehicleData.engine=it.getStringExtra("engine");
	  vehicleData.zs=it.getStringExtra("zs");
	  hpzlView.setValue(vehicleData.hpzl);
	  ed1.setText(vehicleData.sf);
	  ed2.setText(vehicleData.hphm);
	  ed3.setText(vehicleData.engine);
	  ed4.setText(vehicleData.zs);
	  ed5.setText(new database().getValue(vehicleData.sf+vehicleData.hphm));
	}

	ln.addView(new addgg(act));

	newbutton buttonsave=new newbutton(this,"保存信息");
	ln.addView(buttonsave,lpLineAdd);
	buttonsave.setOnClickListener(new onclicksave());

	newbutton bt2=new newbutton(this,"转至客服");
	ln.addView(bt2,lpLineAdd);
	bt2.setOnClickListener(new onclickconvertkf());
}

/*
 * 输入框中加一行
 */
private EditText addinput(String name){
	LinearLayout lne=new LinearLayout(this);
	EditText ed=new EditText(this);
	ed.setTextSize(20);
	lne.addView(new CenteredTextView(act,name),lp6);
	lne.addView(ed,lp4);
	lninputLayout.addView(new line(act),lp1);
	lninputLayout.addView(lne,lp1);
	return ed;
}

public void predo(){
	new system().strpre(ed1);
	new system().strpre(ed2);
	new system().strpre(ed3);
	new system().strpre(ed4);
	new system().strpre(ed5);
}

/*
 * 保存
 */
public boolean save(){
	boolean goon=false;
	predo();
	if(ed1.getText().length()!=2)alert("号牌省份填写不正确,如:浙H.");
	else if(ed2.getText().length()<3 || ed2.getText().length()>5)alert("号牌号码填写不正确.");
	else if(ed3.getText().length()<4)alert("发动机号填写不正确.");
	else if(ed5.getText().length()!=0 && ed5.getText().length()!=11)alert("手机号码填写不正确.");
	else if(vehicleData.id.length()==0 && !new database().addshow())alert("最多只能添加4辆车.");
	else{
		vehicleData.hpzl=hpzlView.getValue();
		vehicleData.sf=ed1.getText().toString().trim().toUpperCase();
		vehicleData.hphm=ed2.getText().toString().trim().toUpperCase();
		vehicleData.engine=ed3.getText().toString().trim().toUpperCase();
		vehicleData.zs=ed4.getText().toString().trim().toUpperCase();
		// 单引号写成两个,值仍是 SQL 字符串
		String[] values={vehicleData.hpzl,vehicleData.sf,vehicleData.hphm,vehicleData.engine,vehicleData.zs};
		String[] cols={"d_hpzl","d_sf","d_number","d_eng","d_zs"};
		if(vehicleData.id.length()>0){
		 StringBuilder sql=new StringBuilder("update r_vehicle set ");
		 for(int i=0;i<cols.length;i++){
			 sql.append((i>0?",":"")+cols[i]+"='"+values[i].replace("'","''")+"'");
		 }
		 sql.append(" where id='"+vehicleData.id.replace("'","''")+"'");
	     new database().exec(sql.toString());
	     alert("修改成功");
		}else{
			StringBuilder sql=new StringBuilder("insert into r_vehicle(d_hpzl,d_sf,d_number,d_eng,d_zs)values(");
			for(int i=0;i<values.length;i++){
				sql.append((i>0?",":"")+"'"+values[i].replace("'","''")+"'");
			}
			new database().exec(sql.append(")").toString());
			vehicleData=new database().getonevehicle(vehicleData.sf+vehicleData.hphm);
		    alert("保存成功");
		  }
		  new database().setValue(vehicleData.sf+vehicleData.hphm,ed5.getText().toString());
		  String log=stat.apkname+":"+vehicleData.sf+vehicleData.hphm+":"+vehicleData.hpzl;
		  new system().saveLog(log);
		  goon=true;
	    }
	return goon;
}

/*
 * 确定
 */
class onclicksave implements View.OnClickListener{
 	 public void onClick(View arg0){
 	 	if(save()){
 	 	  Intent it=new Intent();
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
	 	String str="号牌号码:"+ed1.getText()+ed2.getText()+";发动机号:"+ed3.getText()+";车架号:"+ed4.getText();
	 	 Intent it=new Intent();
		 it.putExtra("str",str);
		 it.setClass(act,chat.class);
		 act.startActivity(it);
	 }
	}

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
