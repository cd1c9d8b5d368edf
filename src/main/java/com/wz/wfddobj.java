/*
 * Holds three public string fields, each starting empty, with no behavior.
 */
package com.wz;

public class wfddobj {
	public String id="";
	public String wfdd="";
	public String counts="";
}
