package com.xucwz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.landerex.chat;
import com.landerex.database;
import com.landerex.driveradd;
import com.landerex.driverinfo;
import com.landerex.driverwfhlist;
import com.wz.main;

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
public class DriverTest {
	static final String JSZH = "342501198001011234";

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
		new database(RuntimeEnvironment.getApplication());
	}

	static driveradd add(String name, String jszh, String dabh) {
		driveradd act = Robolectric.buildActivity(driveradd.class).setup().get();
		Ui.fill(act.getWindow().getDecorView(), name, jszh, dabh);
		Ui.find(act.getWindow().getDecorView(), "保存信息").performClick();
		return act;
	}

	/** The driver list of the 驾照 tab, after a driver is saved; clicking it and 查询驾驶证信息 opens driverinfo. */
	static Activity query(String jszh, boolean rightCode) throws Exception {
		add("张三", jszh, "340100123456");
		main m = Robolectric.buildActivity(main.class).setup().get();
		Ui.find(m.getWindow().getDecorView(), "张三\n" + jszh).performClick();
		Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "查询驾驶证信息").performClick();
		ShadowAlertDialog.reset();
		Activity act = Robolectric.buildActivity(driverinfo.class, shadowOf(m).getNextStartedActivity()).setup().get();
		Ui.idle();
		Ui.enterCode(act.getWindow().getDecorView(), rightCode);
		Ui.find(act.getWindow().getDecorView(), "查询").performClick();
		return act;
	}

	@Test
	public void addListEditDeleteDriver() {
		driveradd act = add("张三", JSZH, "340100123456");
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, shadowOf(act).getResultCode());
		main m = Robolectric.buildActivity(main.class).setup().get();
		LauncherTest.touch(m, Ui.find(m.getWindow().getDecorView(), "驾照"));
		View line = Ui.find(m.getWindow().getDecorView(), "张三\n" + JSZH);
		assertEquals(1, Ui.longPress(m, line));
		Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "编辑").performClick();
		driveradd editor = Robolectric.buildActivity(driveradd.class, shadowOf(m).getNextStartedActivity()).setup().get();
		Ui.fill(editor.getWindow().getDecorView(), "李四");
		Ui.find(editor.getWindow().getDecorView(), "保存信息").performClick();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals("李四", new database().getdrivers().get(0).name);
		line.performLongClick();
		Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "删除").performClick();
		assertEquals(0, new database().getdrivers().size());
		assertFalse(Ui.texts(m.getWindow().getDecorView()).contains(JSZH));
	}

	@Test
	public void driveraddChecksNameLicenceAndFileNumber() {
		String[][] bad = { { "张", JSZH, "340100123456", "姓名填写不正确." },
				{ "张三", "34250119800101", "340100123456", "驾驶证号填写不正确." },
				{ "张三", JSZH, "3401001234", "档案编号填写不正确" } };
		for (String[] b : bad) {
			assertFalse(add(b[0], b[1], b[2]).isFinishing());
			assertEquals(b[3], ShadowToast.getTextOfLatestToast());
		}
		assertTrue(add("张三", "342501800101123", "340100123456").isFinishing());
	}

	@Test
	public void queryShowsInfoAndViolations() throws Exception {
		Activity act = query(JSZH, true);
		Ui.idle();
		String texts = Ui.texts(act.getWindow().getDecorView());
		for (String s : new String[] { "|状态|正常|", "|准驾车型|C1|", "|体检日期|2027-01-01|", "交通违法记录[2]", "合计罚款金额:250元 扣分:7分" }) {
			assertTrue(texts, texts.contains(s));
		}
		assertEquals(2, new database().dwfs("123456").size());
		assertEquals(0, new database().wfs("123456").size());
	}

	@Test
	public void wrongCodeAndUnknownLicenceGiveTheirMessages() throws Exception {
		query(JSZH, false);
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("服务器返回数据有误,请重新查询..", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.reset();
		query("342501197001019999", true);
		Ui.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("未查到信息", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void historyListsSavedViolations() throws Exception {
		Activity act = query(JSZH, true);
		Ui.idle();
		Ui.find(act.getWindow().getDecorView(), "历史记录").performClick();
		driverwfhlist history = Robolectric.buildActivity(driverwfhlist.class, shadowOf(act).getNextStartedActivity()).setup().get();
		String texts = Ui.texts(history.getWindow().getDecorView());
		assertTrue(texts, texts.contains("交通违法记录[2]"));
		assertTrue(texts, texts.contains("|驾驶机动车不按规定使用安全带的|"));
	}

	@Test
	public void forwardAndCustomerServiceHandOnTheDriversText() {
		driveradd act = Robolectric.buildActivity(driveradd.class).setup().get();
		View root = act.getWindow().getDecorView();
		Ui.fill(root, "张三", JSZH, "340100123456");
		Ui.find(root, "驾驶人信息转发").performClick();
		Intent send = shadowOf(act).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("姓名:张三;驾驶证号:" + JSZH + ";档案编号:340100123456"));
		Ui.find(root, "转至客服").performClick();
		Intent it = shadowOf(act).getNextStartedActivity();
		assertEquals(chat.class.getName(), it.getComponent().getClassName());
		assertEquals("姓名:张三;驾驶证号:" + JSZH + ";档案编号:340100123456", it.getStringExtra("str"));
	}
}
