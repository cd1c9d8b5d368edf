package com.landerex;

import android.app.AlertDialog;
import android.content.Context;

public class showAlertDialog {

	public void show(Context ctx, String msg) {
		new AlertDialog.Builder(ctx).setTitle("提示").setMessage(msg)
				.setPositiveButton("确定", null).show();
	}
}
