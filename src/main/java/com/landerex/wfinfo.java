/*
 * Holds one record of seven named columns, parsed from a "<#>"-separated string and written back
 * out in three formats. setvalue must succeed first: it sets cols and fills the map. The two loops
 * run over cols, so before setvalue they return empty strings.
 */
package com.landerex;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class wfinfo {
	public int cols = 0; 
	public String field[] = "号牌号码,号牌种类,违法时间,违法地点,违法行为,违法金额,违法记分".split(",");	
	private Map<String,String> map=new HashMap<String,String>();	
	
	/**
	 * Needs exactly one part per field name, or it returns false and leaves the map unchanged,
	 * though cols is still set. String.split drops trailing empty parts, so a record whose last
	 * value is empty gives six parts and is rejected.
	 */
	public boolean setvalue(String value){
		cols = field.length;
		String[] val = value.split("<#>");
		Log.d("test1", field.length +":"+ val.length); 
		if(field.length == val.length){
			for(int i=0;i<val.length;i++){
				map.put(field[i],val[i]);	
			}
			return true;		
		}else{
			return false;
		}
	}
	
	/**
	 * Uses six of the seven columns and skips the second field name, ending each with "|". A key
	 * that was never set appears as the text "null".
	 */
	public String getsavevaluestr(){		
		String data = "";
		data += map.get("号牌号码")+"|";
		data += map.get("违法时间")+"|";			
		data += map.get("违法地点")+"|";
		data += map.get("违法行为")+"|";
		data += map.get("违法金额")+"|";
		data += map.get("违法记分")+"|";				
		return data;

	}
	
	public String getname(int id){
		return field[id];
	}
		

	/**
	 * Throws NullPointerException if that column was never filled by setvalue.
	 */
	public String getvalue(int id){
		return map.get(field[id]).toString();
	}
	
	public String getvalue(String ColName){
		return map.get(ColName).toString();
	}
	
	public String getSaveValue(){
		StringBuilder tem = new StringBuilder();
		for(int i=0;i<cols;i++){
			tem.append(getvalue(i)+"<#>");
		}
		return tem.toString();
	}
	
	public String allValue(){
		StringBuilder tem = new StringBuilder();
		for(int i=0;i<cols;i++){
			tem.append(getname(i)+":"+getvalue(i)+";");
		}
		return tem.toString();
	}
	
}
