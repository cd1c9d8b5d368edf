/*
 * Holder for one driver record: strings start as empty text and state as 0, so a fresh instance
 * has no null fields.
 */
package com.landerex;

public class driver {
public String id="";
public String name="";
public String jszh="";
public String dabh="";
public String zjhm=""; 
public String sj="";
public String lxdh="";
public String zjcx="";
public String ljjf="";
public String lzrq="";
public String syrq="";
public String zt="";
public String dz="";
public String info="";
public String yzm="";
public String cookie="";
public String tjrq="";
public String hzrq="";
public String jfzq="";
public String yxqz="";
public String saveid="";
public String queryname="";
public int state=0;
}
