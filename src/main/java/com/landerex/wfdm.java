/*
 * Holds four public strings, dm, xw, fk and jf, each starting empty.
 */
package com.landerex;

public class wfdm {
	public String dm;
	public String xw;
	public String fk;
	public String jf;
	
	public wfdm()
	{
		dm ="";
		xw = "";
		fk = "";
		jf = "";		
	}
	
}
