/*
 * Builds a three-level area picker. A background task downloads a script text and parses it into a
 * flat list of area records linked by parent ids; the three spinners are then filled level by
 * level from that list. The spinners stay hidden behind a progress bar until the task finishes.
 * Choosing in the first spinner refills the second, and choosing in the second refills the third,
 * each through a name-to-id map kept per level. Callers read the result through getCodeValue and
 * getTxtValue, or preselect entries through setValue.
 */
package com.wz;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.landerex.http;
import com.landerex.str;
import com.landerex.system;
import com.weather.area;
import com.weather.geturlstr;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

public class select  extends LinearLayout {
	
	private Context ctx=null;
	
	private Spinner spinner =null;  
	private Spinner spinner2=null;
	private Spinner spinner3=null;
	/**
	 * Flat list of every parsed area; it is written only by Task in the background and read by the
	 * addvalue methods after onPostExecute has run on the UI thread.
	 */
	private List<area> areas=new ArrayList<area>();
	private ProgressBar pb=null;
	/**
	 * Name-to-id lookups for the three levels, rebuilt each time their spinner is refilled; a
	 * repeated name keeps only its last id, while the spinner still lists it twice.
	 */
	private Map<String,String> map=new HashMap<String,String>();
	private Map<String,String> map2=new HashMap<String,String>();
	private Map<String,String> map3=new HashMap<String,String>();
	

	public select(Context context)
	{ 
		super(context);
		ctx=context;
		
		spinner = new Spinner(ctx);  
		spinner2= new Spinner(ctx);
		spinner3= new Spinner(ctx);
		pb=new ProgressBar(ctx);
		
		spinner.setVisibility(View.GONE);
		spinner2.setVisibility(View.GONE);
		spinner3.setVisibility(View.GONE);
		addView(spinner);
		addView(spinner2);
		addView(spinner3);
		addView(pb);
		
		// Started before the listeners are attached; the spinners get no adapter until the task's
		// onPostExecute runs.
		new Task().execute("update");//更新省列表
		
		spinner.setOnItemSelectedListener(new click1());
		spinner2.setOnItemSelectedListener(new click2());
		
		
	}
	/**
	 * Fills the first spinner with the areas whose preid is "0", which is the top level that Task
	 * writes.
	 */
	public void addvalue1()
	{
		map.clear();
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for(int i=0;i<areas.size();i++)
		{
			if(areas.get(i).preid.equals("0"))
			{
				map.put(areas.get(i).name, areas.get(i).id);
				adapter.add(areas.get(i).name);
			}
		}
		spinner.setAdapter(adapter);
		spinner.setPrompt("请选择地区");
	}
	/**
	 * Fills the second spinner with the areas whose preid equals the given parent id; an empty
	 * code falls back to the fixed default id, and onPostExecute passes an empty code.
	 */
	public void addvalue2(String code)
	{
		map2.clear();
		if(code.length()==0)
		{
			code="01010101";
		}
		
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for(int i=0;i<areas.size();i++)
		{
			if(areas.get(i).preid.equals(code))
			{
				map2.put(areas.get(i).name, areas.get(i).id);
				adapter.add(areas.get(i).name);
			}
		}
		
		spinner2.setAdapter(adapter);
		spinner2.setPrompt("请选择地区");
	}
	public void addvalue3(String code)
	{
		map3.clear();
		if(code.length()==0)
		{
			code="01010101";
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(ctx, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		for(int i=0;i<areas.size();i++)
		{
			// Third-level entries are those with preid "1" whose id begins with the code; for
			// example, code "0101" matches id "01010102" but not "02010101".
			if(areas.get(i).id.indexOf(code)==0&&areas.get(i).preid.equals("1"))
			{
				map3.put(areas.get(i).name, areas.get(i).id);
				adapter.add(areas.get(i).name);
			}
		}
		spinner3.setAdapter(adapter);
		spinner3.setPrompt("请选择地区");
	}
	/**
	 * Selects spinner entries from the first two characters of sf, each read as an id. Each id is
	 * swapped for its name through map or map2, and is left as is if no entry has it. Example: sf
	 * "ab" looks up id "a" in map and id "b" in map2.
	 */
	public void setValue(String sf)
	{
		String s1=sf.substring(0, 1);
		String s2=sf.substring(1, 2);
		Log.d("test1", s1);
		Log.d("test1",s2);
		for (Map.Entry<String, String> entry : map.entrySet()) {  
			  if(s1.equals(entry.getValue()))
			  {
				  s1=entry.getKey();
				  break;
			  }
		}
		for (Map.Entry<String, String> entry : map2.entrySet()) {  
			  if(s2.equals(entry.getValue()))
			  {
				  s2=entry.getKey();
				  break;
			  }
		}
		
		// The loop does not stop at a match, so if several entries carry the same text, the last
		// one is selected.
		for(int i=0;i<spinner.getCount();i++)
		{
			if(s1.equals(spinner.getItemAtPosition(i).toString()))
			{
				spinner.setSelection(i);
			}
		}
		for(int i=0;i<spinner2.getCount();i++)
		{
			if(s2.equals(spinner2.getItemAtPosition(i).toString()))
			{
				spinner2.setSelection(i);
			}
		}
	}
	
	//接收spinner后面的代码
	public String getCodeValue()
	{
		// Returns null if the selected name has no entry in map3.
		return map3.get(spinner3.getSelectedItem().toString());
	}
	public String getTxtValue()
	{
		// Joins the three selected names with hyphens, e.g. "A-B-C"; all three spinners need a
		// selected item.
		return spinner.getSelectedItem().toString()+"-"
		+spinner2.getSelectedItem().toString()+"-"
		+spinner3.getSelectedItem().toString(); 
	}
	/**
	 * Keeps the second level in step with the first spinner by passing the chosen name's id to
	 * addvalue2.
	 */
	class click1 implements AdapterView.OnItemSelectedListener
	{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			String code=map.get(spinner.getSelectedItem().toString());
			
			addvalue2(code);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}

		

		
		
	}
	/**
	 * Does the same for the third level, passing the second spinner's chosen id to addvalue3.
	 */
	class click2 implements AdapterView.OnItemSelectedListener
	{

		@Override
		public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
				long arg3) {
			String code=map2.get(spinner2.getSelectedItem().toString());
			addvalue3(code);
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
			
		}

		

		
		
	}
	
	/**
	 * Posts the area code to a remote address and feeds the reply to an areareader SAX handler; a
	 * parse failure is only printed, and the raw reply is still returned.
	 */
	class Task2 extends AsyncTask<String, Integer, String> 
	{
		@Override
		protected void onPreExecute() {
			pb.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override  
	    protected void onPostExecute(String result) {  
			super.onPostExecute(result);
			pb.setVisibility(View.GONE);
			
			
			
		} 
		@Override
		protected String doInBackground(String... code) {
			
			String url="http://m.cc118114.com/android/getarea.asp?code="+code[0];
			
			http vclient=new http();
			String results=vclient.post(url,"");
			
			SAXParserFactory factory = SAXParserFactory.newInstance();
			areareader mr=new areareader();
			try {
				XMLReader reader2 =  factory.newSAXParser().getXMLReader();
				reader2.setContentHandler(mr);
				reader2.parse(new InputSource(new StringReader(results)));
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			
			return results;
		} 
	}
	/**
	 * Downloads and parses the area data off the UI thread, then fills the spinners and makes them
	 * visible.
	 */
	class Task extends AsyncTask<String, Integer, String> 
	{
		@Override
		protected void onPreExecute() {
			pb.setVisibility(View.VISIBLE);
			super.onPreExecute();
		}
		@Override  
	    protected void onPostExecute(String result) {  
			super.onPostExecute(result);
			addvalue1();
			addvalue2("");//更新市列表
			addvalue3("");
			pb.setVisibility(View.GONE);
			spinner.setVisibility(View.VISIBLE);
			spinner2.setVisibility(View.VISIBLE);
			spinner3.setVisibility(View.VISIBLE);
			
			
		} 
		@Override
		protected String doInBackground(String... code) {
			String url="http://weather.news.qq.com/index2012/js/wWeek_v10.4.js";
			geturlstr m=new geturlstr();
        	String results2=m.get2(url,  "http://weather.news.qq.com/yztqcx.htm");
			
			
			String results=results2;
			str sst=new str();
			// Keeps only the text between "city: {" and "}}", then puts the closing "}}" back so
			// the last province piece still ends in a brace for getArrayStr.
			results=sst.getStr(results,"city: {","}}");
			
			results+="}}";
			
			List<String> trs=new str().getArrayStr(results,"\"","}");
			for(int i=0;i<trs.size();i++)
			{
				// Each piece, with quotes and spaces removed, has the province name before the
				// first colon and a comma list of name:id pairs after the first brace. Example: a
				// piece "P:{a:1,b:2" gives province P with id 1 and preid "0", then b with id 2
				// and preid "1"; the first pair's name is not kept.
				String tmp=trs.get(i).replace("\"", "").replace(" ", "");
				String str1=tmp.substring(0,tmp.indexOf(":"));//省份name
				String str2=tmp.substring(tmp.indexOf("{")+1);//市区的
				String[] tmp2=str2.split(",");
				
				String shengid="0";
				for(int a=0;a<tmp2.length;a++)//循环
				{
					if(a==0)
					{
						String[] tmp3=tmp2[a].split(":");
						area oneArea =new area();
						oneArea.preid="0";
						shengid=tmp3[1];
						oneArea.id=tmp3[1];
						oneArea.name=str1;
						areas.add(oneArea);
					}
					else
					{
						String[] tmp3=tmp2[a].split(":");
						area oneArea =new area();
						oneArea.preid=shengid;
						oneArea.id=tmp3[1];
						oneArea.name=tmp3[0];
						areas.add(oneArea);
					}
					
				}
			}
			
			// A second pass over the whole reply: the comma list that follows the Beijing key, up
			// to the next brace, becomes entries with preid "1", which addvalue3 picks by id
			// prefix.
			results2=results2.replace("\"", "").replace(" ", "");
			String tmp0="北京:01010101"+new str().getStr(results2,"北京:01010101", "}");//取出北京的数据

			String[] c1=tmp0.split(",");//将每个地方放进市表单里
			for(int c=0;c<c1.length;c++)
			{
				String[] c2=c1[c].split(":");
				area oneArea =new area();
				oneArea.preid="1";
				oneArea.id=c2[1];
				oneArea.name=c2[0];
				areas.add(oneArea);
			}
			// Prints every parsed entry as preid:id:name.
			for(int b=0;b<areas.size();b++)
			{
				new system().p(areas.get(b).preid+":"+areas.get(b).id+":"+areas.get(b).name);
			}
			return "";
		} 
	}

	
}
