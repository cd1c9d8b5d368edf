/*
 * Holds one violation as six named fields, parsed from and written back to a "<#>"-separated
 * string; getname and getvalue index the same fixed field order.
 */
package com.landerex;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public class driverwfinfo {
	public String field[] = "当事人,违法时间,违法地点,违法行为,违法金额,违法记分".split(",");
	public int cols=0;
	private Map<String, String> map = new HashMap<String, String>();

	/**
	 * Fills the map only when the string splits into exactly six parts, while cols is 6 either
	 * way. String.split drops trailing empty parts, so "a<#>b<#>c<#>d<#>e<#>" yields five parts
	 * and leaves the map empty.
	 */
	public void setvalue(String str) {
		cols=field.length;
		String[] values = str.split("<#>");
		Log.d("test1",field.length+":"+values.length);
		if (field.length == values.length) {
			for (int i = 0; i < values.length; i++) {
				map.put(field[i], values[i]);
			}
		}
	}
	public String getsavevaluestr(){
		String r=map.get("当事人")+"|";
		r+=map.get("违法时间")+"|";
		r+=map.get("违法地点")+"|";
		r+=map.get("违法行为")+"|";
		r+=map.get("违法金额")+"|";
		r+=map.get("违法记分")+"|";
		return r;
	}
	public String getname(int k){
		return field[k];
	}
	public String getvalue(int k){
		return map.get(field[k]).toString();
	}
	public String getvalue(String k){
		return map.get(k).toString();
	}
	/**
	 * The trailing "<#>" is discarded by setvalue's split, so the two round-trip.
	 */
	public String getSaveValue(){
		StringBuilder sb = new StringBuilder();
		for (int i=0;i<cols;i++){
			sb.append(getvalue(i)+"<#>");
		}
		return sb.toString();
	}

	public String allValue() {
		StringBuilder sb = new StringBuilder();
		for (int i=0;i<cols;i++){
			sb.append(getname(i)+":"+getvalue(i)+";");
		}
		return sb.toString();
	}
}
