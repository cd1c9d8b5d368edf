package com.weather;

// 一天的天气
public class weainfo {
	public String week = "", date = "", baitian = "", smallimage = "", smallurl = "";
	public String wd = "", tq = "", feng = "";

	public String getWeek() {
		return week;
	}

	public String getDate() {
		return date;
	}

	public String getBaiTian() {
		return baitian;
	}

	public String getSmallImage() {
		return smallimage;
	}

	public String getSmallUrl() {
		return smallurl;
	}

	public String getwd() {
		return wd;
	}

	public String gettq() {
		return tq;
	}

	public String getFeng() {
		return feng;
	}
}
