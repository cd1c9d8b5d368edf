package com.xucwz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.landerex.database;
import com.landerex.http;
import com.landerex.infolist;
import com.landerex.vehicle;
import com.landerex.vehicleadd;
import com.landerex.vehicleinfo;
import com.sun.net.httpserver.HttpServer;
import com.wz.main;
import com.wz.wfhlist;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VehicleTest {

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
		new database(RuntimeEnvironment.getApplication());
	}

	/** Saves a vehicle through vehicleadd; returns the screen. */
	static vehicleadd add(String sf, String hphm, String engine, String mobile) {
		vehicleadd act = Robolectric.buildActivity(vehicleadd.class).setup().get();
		Ui.fill(act.getWindow().getDecorView(), sf, hphm, engine, "", mobile);
		Ui.find(act.getWindow().getDecorView(), "保存信息").performClick();
		return act;
	}

	/** The intent vehiclelist sends for a saved vehicle. */
	static Intent open(Class<? extends Activity> cls, String plate) {
		vehicle v = new database().getonevehicle(plate);
		return new Intent(RuntimeEnvironment.getApplication(), cls).putExtra("id", v.id).putExtra("sf", v.sf)
				.putExtra("hpzl", v.hpzl).putExtra("zs", v.zs).putExtra("hphm", v.hphm).putExtra("engine", v.engine);
	}

	static Activity query(Class<? extends Activity> cls, String plate, boolean rightCode) throws Exception {
		Activity act = Robolectric.buildActivity(cls, open(cls, plate)).setup().get();
		Ui.idle();
		Ui.enterCode(act.getWindow().getDecorView(), rightCode);
		Ui.find(act.getWindow().getDecorView(), "点击查询").performClick();
		return act;
	}

	@Test
	public void addListEditDeleteVehicle() {
		vehicleadd act = add("皖P", "12345", "E12345", "13800000000");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, shadowOf(act).getResultCode());
		assertTrue(act.isFinishing());
		assertEquals("13800000000", new database().getValue("皖P12345"));

		main m = Robolectric.buildActivity(main.class).setup().get();
		View plate = Ui.find(m.getWindow().getDecorView(), "皖P12345");
		assertEquals(1, Ui.longPress(m, plate));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Ui.find(dialog, "编辑").performClick();
		Intent edit = shadowOf(m).getNextStartedActivity();
		assertEquals(vehicleadd.class.getName(), edit.getComponent().getClassName());
		vehicleadd editor = Robolectric.buildActivity(vehicleadd.class, edit).setup().get();
		assertTrue(Ui.texts(editor.getWindow().getDecorView()).contains("|E12345|"));
		Ui.fill(editor.getWindow().getDecorView(), "皖P", "12345", "E99999", "", "13900000000");
		Ui.find(editor.getWindow().getDecorView(), "保存信息").performClick();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("E99999", new database().getonevehicle("皖P12345").engine);

		plate.performLongClick();
		Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
		assertFalse(Ui.texts(m.getWindow().getDecorView()).contains("皖P12345"));
		assertEquals(0, new database().getvehicles().size());
	}

	@Test
	public void vehicleaddRefusesBadInputAndAFifthVehicle() {
		String[][] bad = { { "皖", "12345", "E12345", "", "号牌省份填写不正确,如:浙H." },
				{ "皖P", "12", "E12345", "", "号牌号码填写不正确." },
				{ "皖P", "12345", "E1", "", "发动机号填写不正确." },
				{ "皖P", "12345", "E12345", "1380000", "手机号码填写不正确." } };
		for (String[] b : bad) {
			vehicleadd act = add(b[0], b[1], b[2], b[3]);
			assertEquals(b[4], ShadowToast.getTextOfLatestToast());
			assertFalse(act.isFinishing());
		}
		for (int i = 1; i <= 4; i++) {
			add("皖P", "1000" + i, "E12345", "");
		}
		vehicleadd fifth = add("皖P", "10005", "E12345", "");
		assertEquals("最多只能添加4辆车.", ShadowToast.getTextOfLatestToast());
		assertFalse(fifth.isFinishing());
		assertEquals(4, new database().getvehicles().size());
	}

	@Test
	public void queryViolationsListsAndSavesThem() throws Exception {
		add("皖P", "12345", "E12345", "");
		Activity act = query(infolist.class, "皖P12345", true);
		Ui.idle();
		String texts = Ui.texts(act.getWindow().getDecorView());
		assertTrue(texts, texts.contains("交通违法记录[2]"));
		assertTrue(texts, texts.contains("合计罚款金额:250元 扣分:3分"));
		assertTrue(texts, texts.contains("|2026-11-02 08:30|"));
		assertEquals(2, new database().wfs(new database().getonevehicle("皖P12345").id).size());
	}

	@Test
	public void wrongCodeAndNoViolationsGiveTheirMessages() throws Exception {
		add("皖P", "12345", "E12345", "");
		add("皖P", "66666", "E66666", "");
		query(infolist.class, "皖P12345", false);
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("查询验证码输入错误,请返回重新查询.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.reset();
		query(infolist.class, "皖P66666", true);
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("恭喜您!没有查询到交通违法信息。", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void historyListsSavedViolations() throws Exception {
		add("皖P", "12345", "E12345", "");
		Activity act = query(infolist.class, "皖P12345", true);
		Ui.idle();
		Ui.find(act.getWindow().getDecorView(), "违章历史").performClick();
		Intent it = shadowOf(act).getNextStartedActivity();
		wfhlist history = Robolectric.buildActivity(wfhlist.class, it).setup().get();
		String texts = Ui.texts(history.getWindow().getDecorView());
		assertTrue(texts, texts.contains("交通违法记录[2]"));
		assertTrue(texts, texts.contains("|[2]违法时间2026-11-20 17:45|"));
	}

	@Test
	public void vehicleInfoShowsStateAndDates() throws Exception {
		add("皖P", "12345", "E12345", "");
		Activity act = query(vehicleinfo.class, "皖P12345", true);
		Ui.idle();
		String texts = Ui.texts(act.getWindow().getDecorView());
		for (String s : new String[] { "|正常|", "|2027-05-31|", "|2032-05-31|", "|2026-12-01|" }) {
			assertTrue(texts, texts.contains(s));
		}
		Ui.find(act.getWindow().getDecorView(), "信息分享").performClick();
		Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", send.getType());
	}

	@Test
	public void httpSendsTheFormAndReadsChunkedAndImagePages() throws Exception {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", ex -> {
			byte[] body = ex.getRequestBody().readAllBytes();
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		server.start();
		try {
			assertEquals("types=02&license=P12345", new http().post("http://localhost:" + server.getAddress().getPort() + "/", "types=02&license=P12345"));
		} finally {
			server.stop(0);
		}
		String page = "HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n5\r\nhello\r\n0\r\n\r\n";
		assertEquals("hello", new http().getchunck(new ByteArrayInputStream(page.getBytes())));
		assertEquals(1, new http().detaildo("<img src='a.jpg'/>").size());
	}

	@Test
	public void shareCopyAndSmsHandOnTheText() throws Exception {
		add("皖P", "12345", "E12345", "13800000000");
		Activity act = query(infolist.class, "皖P12345", true);
		Ui.idle();
		View root = act.getWindow().getDecorView();
		Ui.find(root, "信息分享").performClick();
		Intent chooser = shadowOf(act).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("号牌号码:皖P12345"));
		assertEquals("text/plain", send.getType());
		Ui.find(root, "全部信息分享").performClick();
		assertEquals("text/plain", ((Intent) shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
		Ui.find(root, "复制").performClick();
		ClipboardManager cm = (ClipboardManager) act.getSystemService(Context.CLIPBOARD_SERVICE);
		assertTrue(cm.getText().toString().contains("号牌号码:皖P12345"));
		Ui.find(root, "短信通知").performClick();
		Intent sms = shadowOf(act).getNextStartedActivity();
		assertEquals("smsto:13800000000", sms.getDataString());
		assertTrue(sms.getStringExtra("sms_body").contains("违法行为:机动车违反禁止标线指示的"));
	}
}
