/*
 * Holds two text fields, showinfo and msginfo, both starting empty.
 */
package com.landerex;

public class infoobj {
	public String showinfo = "";
	public String msginfo = "";
}
