package com.landerex;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileWriter;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.UUID;

public class system {
	public int ggheight = 100;

	// 调试信息
	public void p(String s) {
		Log.d("test1", s);
	}

	public String Md5(String s) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
			return String.format("%032x", new BigInteger(1, b));
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	public int getScreenWidth(Activity act) {
		return act.getWindowManager().getDefaultDisplay().getWidth();
	}

	// 本软件的文件目录(activity 尚未创建时也可调用)
	public String getfilepath(Activity act) {
		File f = new File(Environment.getExternalStorageDirectory(), "xucwz");
		f.mkdirs();
		return f.getPath();
	}

	public void alert(Context ctx, String s) {
		Toast.makeText(ctx, s, Toast.LENGTH_LONG).show();
	}

	// 去掉输入内容中的空白和引号
	public void strpre(EditText et) {
		et.setText(et.getText().toString().replaceAll("[\\s'\"]", ""));
	}

	public void copy(Context ctx, String s) {
		ClipboardManager cm = (ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
		cm.setText(s);
		alert(ctx, "已复制");
	}

	public void sendSMS(Context ctx, String mobile, String text) {
		Intent it = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + mobile));
		it.putExtra("sms_body", text);
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		ctx.startActivity(it);
	}

	// 用户编号,第一次使用时生成并保存
	public String getuserid(Context ctx) {
		String id = new database().getValue("userid");
		if (id.length() == 0) {
			id = Md5(UUID.randomUUID().toString());
			new database().setValue("userid", id);
		}
		return id;
	}

	public void saveLog(String s) {
		write("log.txt", s);
	}

	public void saveLog(vehicle v) {
		saveLog(stat.apkname + ":" + v.号牌号码 + ":" + v.号牌种类 + ":" + v.wfs);
	}

	public void savewfs(String packet, String s) {
		write("wfs.txt", packet + ":" + s);
	}

	// 记录保存在本地文件
	private void write(String name, String s) {
		try (FileWriter fw = new FileWriter(getfilepath(null) + "/" + name, true)) {
			fw.write(s + "\n");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
