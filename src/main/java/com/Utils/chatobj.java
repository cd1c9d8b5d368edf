package com.Utils;

/**
 * 一条聊天内容
 */
public class chatobj {
	/***消息类型，默认0 */
	public String d_type="0"; 
	public String d_value="";//消息内容
}
