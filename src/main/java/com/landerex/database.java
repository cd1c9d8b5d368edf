/*
 * Wraps one local SQLite database for an Android app. It looks up drivers and vehicles, keeps
 * per-vehicle and per-driver lists of stored values keyed by a time string, and keeps a chat list.
 * It also caches code lookups fetched over HTTP and holds counters as text in an option/value
 * table. Most methods build their own databaseHelper, open a handle, and close it before
 * returning; getCursor leaves its handle open. The Context lives in a static field set by the
 * one-argument constructor, so that constructor must run before the database is used. Tables are
 * created on demand by methods that check sqlite_master first. New items are detected by
 * getNewWfs, which then calls saveWfs to store them.
 */
package com.landerex;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;
import android.widget.Toast;

import com.Utils.chatobj;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class database {
	/**
	 * Static, so every instance, including ones made with the no-argument constructor, uses the
	 * Context passed to the most recent one-argument construction.
	 */
	private static Context ctx;
	private static final String DATABASE_NAME = "m_db";
	/**
	 * Passed unchanged to every databaseHelper this class creates.
	 */
	private static int version = 2;
	
	public database(Context context) {
		ctx = context;
		new stat(context);
	}
	
	/**
	 * Leaves ctx as it is; if no one-argument instance was made earlier, ctx is still null when a
	 * method needs it.
	 */
	public database() {
		
	}
	

	/**
	 * Returns a new driver whose fields stay unset when no row matches dabh; when several rows
	 * match, only the first is read.
	 */
	public driver getonedriver(String dabh)
	{
		driver vobj=new driver();
		String strSql = "select * from r_driver where dabh=?";
		databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[] {dabh});
		if (cursor.moveToNext()) {
			vobj.id = cursor.getString(cursor.getColumnIndex("id"));			
			vobj.name = cursor.getString(cursor.getColumnIndex("name"));
			vobj.jszh = cursor.getString(cursor.getColumnIndex("jszh"));
			vobj.dabh = cursor.getString(cursor.getColumnIndex("dabh"));
		}
		cursor.close();
		db.close();
		dbHelper.close();
		return vobj;
		
	}
	
	/**
	 * Returns the empty string both when the option has no row and when any exception is thrown,
	 * so callers such as addquery treat "" as no value yet.
	 */
	public String getValue(String option) {
		String returnString = "";
		try {
			databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.setLockingEnabled(false);
			String strSql = "select value from r_value where option=?";
			Cursor cursor = db.rawQuery(strSql, new String[] {option});
			if (cursor.getCount() != 0) {
				cursor.moveToFirst();
				returnString = cursor.getString(0);
			}
			cursor.close();
			db.close();
			dbHelper.close();
		} catch (Exception e) {
		}
		return returnString;
	}
	
	/**
	 * Runs createtable before the statement, so a statement on r_chatlist, r_wflist, r_driver or
	 * r_dwflist finds its table. Any exception, including one from createtable, gives false.
	 */
	public boolean exec(String strSql) {
		boolean returns = false;
		try {
			this.createtable();
			databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(strSql);
			db.close();
			dbHelper.close();
			returns = true;
		} catch (Exception e) {
		}
		return returns;
	}
	
	/**
	 * Bound-argument form used by saveWfs and savedriverWfs; values in bindArgs fill the ? markers
	 * in order.
	 */
	private boolean exec(String strSql, Object[] bindArgs) {
		boolean returns = false;
		try {
			this.createtable();
			databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.execSQL(strSql, bindArgs);
			db.close();
			dbHelper.close();
			returns = true;
		} catch (Exception e) {
		}
		return returns;
	}
	
	/**
	 * On any exception it returns whatever rows were collected so far, usually none, and creates
	 * the tables so a later call can find r_driver.
	 */
	public List<driver> getdrivers() {
		List<driver> vs = new ArrayList<driver>();
		try{
		String strSql = "select * from r_driver";
		databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[] {});
		while (cursor.moveToNext()) {
			driver vobj=new driver();
			vobj.id = cursor.getString(cursor.getColumnIndex("id"));			
			vobj.name = cursor.getString(cursor.getColumnIndex("name"));
			vobj.jszh = cursor.getString(cursor.getColumnIndex("jszh"));
			vobj.dabh = cursor.getString(cursor.getColumnIndex("dabh"));
			vs.add(vobj);
		}
		cursor.close();
		db.close();
		dbHelper.close();
		}
		catch(Exception e)
		{
			this.createtable();
		}
		return vs;
	}
	
	/**
	 * Each add*table call is independent and only creates its table when sqlite_master lacks it,
	 * so calling this repeatedly changes nothing once all four tables exist.
	 */
	public void createtable()
	{
		this.addchattable();	
		this.addwftable();
		this.adddrivertable();
		this.adddwftable();
	}
	
	public void adddrivertable()
	{
		
		// A zero-row result from sqlite_master means no table of that name exists yet.
		String strSql = "SELECT * FROM sqlite_master where type='table' and name='r_driver'";
		databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[] {});
		if (cursor.getCount() == 0) {
			strSql = "create table r_driver(id integer primary key,name varchar(50),dabh varchar(50),jszh varchar(50))";
			db.execSQL(strSql);			
		}
		cursor.close();
		db.close();
		dbHelper.close();
	}

	/**
	 * Looks up the local r_wfdm cache first and falls back to an HTTP query, caching a well-formed
	 * answer. If the cleaned input is two characters or shorter, the result carries only xw and
	 * neither the database nor the network is touched.
	 */
	public wfdm getdm(String xw)
	{
		this.addwfdmtable();
		// Single quotes are removed and the result is trimmed; for example " 'abc' " becomes
		// "abc", length 3, which passes the check below.
		String xw2 = xw.replace("'", "").trim();
		wfdm gm = new wfdm();
		gm.xw = xw2;
		if(gm.xw.length()>2)
		{
			databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String strSql = "select * from r_wfdm where xw=?";
			Cursor cursor = db.rawQuery(strSql, new String[] {gm.xw});
			if(cursor.getCount()>0)
			{
				Log.d("test1","本地库中存在");
				cursor.moveToFirst();
				gm.dm=cursor.getString(cursor.getColumnIndex("dm"));		
				gm.fk=cursor.getString(cursor.getColumnIndex("fk"));	
				gm.jf=cursor.getString(cursor.getColumnIndex("jf"));	
			}	
			else
			{
				Log.d("test1","本地库中不存在");
				String xw3="";
				try {
					xw3 = URLEncoder.encode(gm.xw,"UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				// The packet parameter is the package name without its first four characters, plus
				// ".apk"; for "com.x.y" that is "x.y.apk". The query value is the URL-encoded xw,
				// or empty if encoding failed.
				String dmstr = new http().getdm("xw="+xw3+"&packet="+ctx.getPackageName().substring(4)+".apk");
				Log.d("test1","查询返回信息:"+dmstr);
				String[] s = dmstr.split("<#>");
				Log.d("test1","查询返回信息数量:"+s.length);
				// Only a reply of exactly three parts is used and cached. Any other shape leaves
				// dm, fk and jf unset and stores nothing, so the same xw is fetched again next
				// time.
				if(s.length==3)
				{
					// The parts map out of order: for the reply "a<#>b<#>c", fk is "a", jf is "b"
					// and dm is "c".
					gm.dm=s[2];
					gm.fk=s[0];
					gm.jf=s[1];
					//保存到本地
					String sql="insert into r_wfdm(dm,xw,fk,jf)values(?,?,?,?)";
					db.execSQL(sql, new Object[] {gm.dm, gm.xw, gm.fk, gm.jf});	
				}
			}
			cursor.close();
			db.close();
			dbHelper.close();
		}
		return gm;
	}
	
	public void addwfdmtable()
	{
		
		String strSql = "SELECT * FROM sqlite_master where type='table' and name='r_wfdm'";
		databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[] {});
		if (cursor.getCount() == 0) {
			strSql = "create table r_wfdm(id integer primary key,dm varchar(10),xw varchar(200),fk varchar(4),jf varchar(4))";
			db.execSQL(strSql);	
		}
		cursor.close();
		db.close();
		dbHelper.close();
	}
	
	public void adddwftable()
	{
		
		String strSql = "SELECT * FROM sqlite_master where type='table' and name='r_dwflist'";
		databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[] {});
		if (cursor.getCount() == 0) {
			strSql = "create table r_dwflist(id integer primary key,driverid integer,value varchar(1024),time varchar(30))";
			db.execSQL(strSql);	
		}
		cursor.close();
		db.close();
		dbHelper.close();
	}

	/**
	 * Type '2' rows store a file name in d_value. Those files are deleted before the rows, because
	 * the rows are the only place the names are kept.
	 */
	public void clearchatlist(Activity act)
	{
		try{
			//先删除录音文件
			databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			String strSql = "select * from r_chatlist where d_type='2'";
			Cursor cursor = db.rawQuery(strSql, new String[] {});
			system ss=new system();
			String filepath=ss.getfilepath(act);
			while (cursor.moveToNext()) {
				String fileid = cursor.getString(cursor.getColumnIndex("d_value"));
			    File f=new File(filepath+"/"+fileid);
			    if(f.exists())
			    {
			    	f.delete();
			    }
			}
			cursor.close();
			db.close();
			dbHelper.close();
			//再清空聊天记录
			this.exec("delete from r_chatlist");
		}
		catch( Exception e)
		{
			// Reached when, for example, r_chatlist does not exist yet. The tables are created,
			// but the delete of chat rows is skipped on this path.
			this.createtable();
			e.printStackTrace();
		}
	}
	
	public void addwftable()
	{
		String strSql = "SELECT * FROM sqlite_master where type='table' and name='r_wflist'";
		databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[] {});
		if (cursor.getCount() == 0) {
			strSql = "create table r_wflist(id integer primary key,vehicleid integer,value varchar(1024),time varchar(30))";
			db.execSQL(strSql);			
		}
		cursor.close();
		db.close();
		dbHelper.close();
	}
	
	public void addchattable()
	{
		String strSql = "SELECT * FROM sqlite_master where type='table' and name='r_chatlist'";
		databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[] {});
		if (cursor.getCount() == 0) {
			strSql = "create table r_chatlist(id integer primary key,d_type varchar(1),d_value varchar(1024))";
			db.execSQL(strSql);			
		}
		cursor.close();
		db.close();
		dbHelper.close();
	}
	
	/**
	 * Rows come back in ascending id order.
	 */
	public List<chatobj> getchatlist()
	{
		//自动获取聊天记录
		this.createtable();
		databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		List<chatobj> vs = new ArrayList<chatobj>();
		String strSql = "select * from r_chatlist order by id";
		Cursor cursor = db.rawQuery(strSql, new String[] {});
		while (cursor.moveToNext()) {
			chatobj vobj=new chatobj();
			vobj.d_type = cursor.getString(cursor.getColumnIndex("d_type"));	
			vobj.d_value = cursor.getString(cursor.getColumnIndex("d_value"));	
			vs.add(vobj);
		}
		cursor.close();
		db.close();
		dbHelper.close();
		return vs;
	}
	
	/**
	 * Returns the value column of every r_wflist row for this vehicle id; an empty list when there
	 * are none.
	 */
	public List<String> wfs(String id)
	{
		//自动获取给定车辆的所有违法信息
		this.createtable();
		List<String>vs=new ArrayList<String>();
		String strSql = "select value from r_wflist where vehicleid=?";
		databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[] {id});
		while (cursor.moveToNext()) {
			String returnString = cursor.getString(0);
			vs.add(returnString);
		}
		cursor.close();
		db.close();
		dbHelper.close();
		return vs;
	}
	
	/**
	 * Same as wfs but reads r_dwflist rows for the given driver id.
	 */
	public List<String> dwfs(String id)
	{
		//获取给定驾驶证的所有违法信息
		this.createtable();
		List<String>vs=new ArrayList<String>();
		databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select value from r_dwflist where driverid=?", new String[] {id});
		while (cursor.moveToNext()) {
			vs.add(cursor.getString(0));
		}
		cursor.close();
		db.close();
		dbHelper.close();
		return vs;
	}
	
	/**
	 * Splits the plate string into its first two characters, matched against d_sf, and the rest,
	 * matched against d_number. For example, "AB12345" queries d_sf "AB" and d_number "12345".
	 * Lengths outside 5 to 7 skip the query and return an empty vehicle.
	 */
	public vehicle getonevehicle(String hpstring)
	{
		vehicle vobj=new vehicle();
		if(hpstring.length()>=5 && hpstring.length()<=7)
		{
			String strSql = "select * from r_vehicle where d_sf=? and d_number=?";
			databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			Cursor cursor = db.rawQuery(strSql, new String[] {hpstring.substring(0, 2), hpstring.substring(2)});
			if (cursor.moveToNext()) {
				vobj.id = cursor.getString(cursor.getColumnIndex("id"));			
				vobj.hpzl = cursor.getString(cursor.getColumnIndex("d_hpzl"));
				vobj.sf = cursor.getString(cursor.getColumnIndex("d_sf"));
				vobj.hphm = cursor.getString(cursor.getColumnIndex("d_number"));
				// Rebuilds the full string by joining sf and hphm, so for the example above 号牌号码
				// is "AB12345" again.
				vobj.号牌号码=vobj.sf+vobj.hphm;
				vobj.engine = cursor.getString(cursor.getColumnIndex("d_eng"));
				vobj.zs = cursor.getString(cursor.getColumnIndex("d_zs"));				
			}
			cursor.close();
			db.close();
			dbHelper.close();
		}
		return vobj;		
	}
	
	/**
	 * Unlike the list readers above, this does not call createtable, which does not create
	 * r_vehicle anyway.
	 */
	public List<vehicle> getvehicles() {
		List<vehicle> vs = new ArrayList<vehicle>();
		String strSql = "select * from r_vehicle";
		databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		Cursor cursor = db.rawQuery(strSql, new String[] {});
		while (cursor.moveToNext()) {
			vehicle vobj=new vehicle();
			vobj.id = cursor.getString(cursor.getColumnIndex("id"));			
			vobj.hpzl = cursor.getString(cursor.getColumnIndex("d_hpzl"));
			vobj.sf = cursor.getString(cursor.getColumnIndex("d_sf"));
			vobj.hphm = cursor.getString(cursor.getColumnIndex("d_number"));
			vobj.号牌号码=vobj.sf+vobj.hphm;
			vobj.engine = cursor.getString(cursor.getColumnIndex("d_eng"));
			vobj.zs = cursor.getString(cursor.getColumnIndex("d_zs"));
			vs.add(vobj);
		}
		cursor.close();
		db.close();
		dbHelper.close();
		return vs;
	}
	/**
	 * The caller gets an open cursor and must close it; the database and helper are not closed
	 * here because the cursor still reads from them.
	 */
	public Cursor getCursor(String strSql) {
		databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		return db.rawQuery(strSql, new String[] {});
	}

	/**
	 * Shows the text for Toast.LENGTH_LONG using the shared static ctx.
	 */
	public void showmsg(String s) {
		Toast.makeText(ctx, s, Toast.LENGTH_LONG).show();
	}
	
	
	/**
	 * Returns false once r_vehicle holds more than three rows. With 3 rows the result is true;
	 * with 4 it is false.
	 */
	public boolean addshow()
	{
		//判断时候达到最多加的车辆数
		boolean s=true;
		databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		String strSql = "select * from r_vehicle";
		Cursor cursor = db.rawQuery(strSql, new String[] {});
		int count=cursor.getCount();
		Log.d("test1",count+"");
		cursor.close();
		db.close();
		dbHelper.close();
		if(count>3)
		{
			s=false;
		}
		return s;
	}
	
	/**
	 * For each item, the row with the same vehicle id and time is deleted before the insert, so
	 * saving the same time again replaces the row. The "wfs" counter grows by the full list size,
	 * including items already stored. The text passed to system.savewfs is each getsavevaluestr
	 * followed by "^", for example "v1^v2^".
	 */
	public void saveWfs(int vehicleid,List<wfinfo> wfs, String packet)
	{
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<wfs.size();i++)
		{
			this.exec("delete from r_wflist where vehicleid="+vehicleid+" and time =?", new Object[] {wfs.get(i).getvalue("违法时间")});
			this.exec("insert into r_wflist(vehicleid,value,time)values("+vehicleid+",?,?)", new Object[] {wfs.get(i).getSaveValue(), wfs.get(i).getvalue("违法时间")});
			sb.append(wfs.get(i).getsavevaluestr()+"^");
		}
		addwfs(wfs.size());
		  system ss=new system();
          ss.savewfs(packet,sb.toString());
	}
	
	/**
	 * An item counts as new when no r_wflist row has the same vehicle id and time. The check must
	 * run before saveWfs, because afterwards every item in the list has a row and none would look
	 * new.
	 */
	public List<wfinfo> getNewWfs(int vehicleid,List<wfinfo> wfs, String packet)
	{
		//判定是否是新的，如果是，则返回
		List<wfinfo> newwfs=new ArrayList<wfinfo>();
		databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		for(int i=0;i<wfs.size();i++)
		{			
			String strSql = "select * from r_wflist where vehicleid="+vehicleid+" and time =?";
			Cursor cursor = db.rawQuery(strSql, new String[] {wfs.get(i).getvalue("违法时间")});
			int count=cursor.getCount();
			cursor.close();
			if(count==0)
			{
				//判断最新				
				newwfs.add(wfs.get(i));
			}

		}
		db.close();
		dbHelper.close();
		this.saveWfs(vehicleid, wfs, packet);
		return newwfs;
	}
	

	/**
	 * Driver counterpart of saveWfs: the same delete-then-insert per time value in r_dwflist, the
	 * same counter update and the same caret-joined text.
	 */
	public void savedriverWfs(int driverid,List<driverwfinfo> wfs, String packet)
	{
		StringBuilder sb=new StringBuilder();
		for(int i=0;i<wfs.size();i++)
		{
			this.exec("delete from r_dwflist where driverid="+driverid+" and time =?", new Object[] {wfs.get(i).getvalue("违法时间")});
			this.exec("insert into r_dwflist(driverid,value,time)values("+driverid+",?,?)", new Object[] {wfs.get(i).getSaveValue(), wfs.get(i).getvalue("违法时间")});
			sb.append(wfs.get(i).getsavevaluestr()+"^");
		}
		addwfs(wfs.size());
		  system ss=new system();
          ss.savewfs(packet,sb.toString());
	}
	
	/**
	 * Counts queries under the option "qcount": an empty value becomes "1", and "5" becomes "6".
	 */
	public void addquery()
	{
		//先获取
		String s=this.getValue("qcount");
		if(s.length()==0)
		{
			this.setValue("qcount", "1");
		}
		else
		{
			int q=Integer.parseInt(s);
			q++;
			this.setValue("qcount", q+"");
		}
	}
	
	/**
	 * Same counting as addquery, under the option "fail".
	 */
	public void addfail()
	{
		//先获取
		String s=this.getValue("fail");
		if(s.length()==0)
		{
			this.setValue("fail", "1");
		}
		else
		{
			int q=Integer.parseInt(s);
			q++;
			this.setValue("fail", q+"");
		}
	}
	
	/**
	 * Adds the given amount rather than one. The first call stores the amount itself; with "4"
	 * already stored and 3 passed in, "7" is stored.
	 */
	public void addwfs(int wfs)
	{
		//获取
		String s=this.getValue("wfs");
		if(s.length()==0)
		{
			this.setValue("wfs", wfs+"");
		}
		else
		{
			int q=Integer.parseInt(s);
			q+=wfs;
			this.setValue("wfs", q+"");
		}
	}
	
	/**
	 * Single quotes are removed from both strings before they are placed inside quoted SQL
	 * literals, so "it's" is stored as "its". An existing option is updated, otherwise a row is
	 * inserted, and any exception is swallowed without a result.
	 */
	public void setValue(String option, String value) {
		try {
			databaseHelper dbHelper = new databaseHelper(ctx, DATABASE_NAME,null, version);
			SQLiteDatabase db = dbHelper.getWritableDatabase();
			db.setLockingEnabled(false);
			option = option.replace("'", "");
			value = value.replace("'", "");
			String strSql = "select value from r_value where option='" + option + "'";
			Cursor cursor = db.rawQuery(strSql, new String[] {});
			if (cursor.getCount() == 0) {
				strSql = "insert into r_value(value,option)values('" + value + "','" + option + "')";
				db.execSQL(strSql);			
			}
			else {			
               strSql = "update r_value set value='" + value + "' where option='" + option + "'";
               db.execSQL(strSql);				
			}
			cursor.close();
			db.close();
			dbHelper.close();
		} catch (Exception e) {
		}
	}

}
