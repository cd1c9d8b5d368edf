/*
 * Mutable holder for coordinates, address parts, user text and ids; numbers default to 0 and
 * strings to empty.
 */
package com.weather;

public class area {
	public double latitude = 0f;
	public double longitude = 0f;
	public String province = "";
	public String city = "";
	public String district = "";
	public String formatted_address = "";
	public String text = "";
	public String preid = "";
	public String id = "";
	public String name = "";
}
