/*
 * Process-wide settings held in static fields and filled by the Context constructor. That
 * constructor reads a user id, takes the package name and derives an APK file name from it. It
 * then makes sure three on/off preferences in database default to "true".
 */
package com.landerex;

import android.content.Context;

public class stat {
	public static String userid = "";
	public static String packet = "";
	public static String apkname = "";
	public static String imei = "";
	public static String imsi = "";
	public static String ggurl = "";
	public static String ip = "";
	public static boolean exit = true;
    public static int camera=0;
    public static boolean chatshow=false;
	public static int width = 200;
	public static int height = 200;
	public Context ctx = null;

	public stat(Context context) {
		ctx = context;
		stat.userid = new system().getuserid(context);
		packet = context.getPackageName();
		// Drops the first four characters of the package name, so "com.example" becomes
		// "example.apk". A package name shorter than four characters would throw.
		apkname = packet.substring(4) + ".apk";
		getInfo();
		defaultvalue();
	}

	// 设置默认值
	private void defaultvalue() {

		// Any stored value other than "false", including an empty one, is rewritten as "true", so
		// only an explicit "false" survives.
		String sound = new database().getValue("sound");
		if (!sound.equals("false")) {
			new database().setValue("sound", "true");
		}

		String netoption = new database().getValue("netoption");
		if (!netoption.equals("false")) {
			new database().setValue("netoption", "true");
		}

		String quickexit = new database().getValue("quickexit");
		if (!quickexit.equals("false")) {
			new database().setValue("quickexit", "true");
		}
	}

	public stat() {
	}

	private void getInfo() {
	}

}
