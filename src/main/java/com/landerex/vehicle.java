package com.landerex;

public class vehicle {
	public String id = "";
	public String hpzl = "";
	public String sf = "";
	public String hphm = "";
	public String engine = "";
	public String zs = "";
	public String yzm = "";
	public String cookie = "";
	public String info = "";
	public String updatetime = "";
	public String url2 = "";
	public int state = 0;
	public int wfs = 0;
	public String 号牌号码 = "";
	public String 号牌种类 = "";
	public String 状态 = "";
	public String 有效期止 = "";
	public String 强制报废期止 = "";
	public String 机动车所有人 = "";
	public String 中文品牌 = "";
	public String 车辆型号 = "";
	public String 车辆类型 = "";
	public String 车身颜色 = "";
	public String 检验有效期止 = "";
	public String 机动车状态 = "";
}
