package com.xucwz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;

import com.landerex.database;
import com.landerex.stat;
import com.wz.main;
import com.wz.oil;
import com.wz.openurl;
import com.wz.option;
import com.wz.wfdd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeatherOptionTest {

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
		new database(RuntimeEnvironment.getApplication());
	}

	static View root(android.app.Activity act) {
		return act.getWindow().getDecorView();
	}

	static void pick(Spinner s, String item) {
		for (int i = 0; i < s.getCount(); i++) {
			if (s.getItemAtPosition(i).toString().equals(item)) {
				s.setSelection(i);
			}
		}
		Ui.idle();
	}

	@Test
	public void weatherTabShowsTheForecastAndRefreshes() {
		main m = Robolectric.buildActivity(main.class).setup().get();
		LauncherTest.touch(m, Ui.find(root(m), "天气"));
		String texts = Ui.texts(root(m));
		for (String s : new String[] { "|宣城|", "|2026年12月10日|", "|12℃~3℃|多云|北风3-4级|", "|10℃~2℃|晴|", "|9℃~1℃|小雨|",
				"穿衣指数: 较冷", "洗车指数: 适宜" }) {
			assertTrue(texts, texts.contains(s));
		}
		assertTrue(Ui.all(root(m)).stream().anyMatch(v -> v instanceof ImageView && ((ImageView) v).getDrawable() != null));
		assertEquals(7, Ui.all(root(m)).stream().filter(v -> v.getClass().getSimpleName().equals("zhishu"))
				.filter(z -> ((BitmapDrawable) Ui.first(z, ImageView.class).getDrawable()).getBitmap() != null).count());
		Ui.find(root(m), "刷新").performClick();
		Ui.idle();
		assertTrue(Ui.texts(root(m)).contains("|12℃~3℃|多云|"));
	}

	@Test
	public void unknownCityLeavesTheTabEmpty() {
		new database().setValue("weathercode", "01121402");
		main m = Robolectric.buildActivity(main.class).setup().get();
		LauncherTest.touch(m, Ui.find(root(m), "天气"));
		assertFalse(Ui.texts(root(m)).contains("℃"));
	}

	@Test
	public void settingsSaveFlagsNicknameAndWeatherCity() {
		ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
		option act = Robolectric.buildActivity(option.class).setup().get();
		Ui.idle();
		Spinner[] s = Ui.all(root(act)).stream().filter(v -> v instanceof Spinner).toArray(Spinner[]::new);
		pick(s[0], "北京");
		pick(s[1], "北京");
		pick(s[2], "朝阳");
		assertEquals("北京-北京-朝阳", s[0].getSelectedItem() + "-" + s[1].getSelectedItem() + "-" + s[2].getSelectedItem());
		pick(s[2], "北京");
		Ui.find(root(act), "保存城市").performClick();
		CheckBox quickexit = (CheckBox) Ui.all(root(act)).stream().filter(v -> v instanceof CheckBox).toArray()[2];
		quickexit.setChecked(false);
		Ui.fill(root(act), "老王");
		Ui.find(root(act), "保存").performClick();
		assertEquals("01010101", new database().getValue("weathercode"));
		assertEquals("false", new database().getValue("quickexit"));
		assertEquals("true", new database().getValue("sound"));
		assertEquals("老王", new database().getValue("nicheng"));

		c.pause().resume();
		LauncherTest.touch(c.get(), Ui.find(root(c.get()), "天气"));
		assertTrue(Ui.texts(root(c.get())).contains("|北京|2026年12月10日|"));
		c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(c.get().isFinishing());
		assertEquals("确定退出程序吗?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		new database().setValue("quickexit", "true");
		c.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(c.get().isFinishing());
	}

	@Test
	public void popupMenuOpensHelpShareAndSettingsAndCloses() {
		main m = Robolectric.buildActivity(main.class).setup().get();
		shadowOf(m).getNextStartedActivity();
		View lines = (View) Ui.first(root(m), com.wz.menulines.class).getParent();
		m.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		assertEquals(View.VISIBLE, lines.getVisibility());
		((View) Ui.find(lines, "帮助").getParent()).performClick();
		Intent help = shadowOf(m).getNextStartedActivity();
		assertEquals(openurl.class.getName(), help.getComponent().getClassName());
		assertEquals("http://m.portal.example/help/option.asp", help.getStringExtra("url"));
		assertEquals(View.GONE, lines.getVisibility());

		((View) Ui.find(lines, "设置").getParent()).performClick();
		assertEquals(option.class.getName(), shadowOf(m).getNextStartedActivity().getComponent().getClassName());

		((View) Ui.find(lines, "分享").getParent()).performClick();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Ui.find(dialog, "复制").performClick();
		String text = "宣城违章查询安卓手机版,下载链接http://m.update.example/xucwz.apk";
		assertEquals(text, ((ClipboardManager) m.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
		((View) Ui.find(lines, "分享").getParent()).performClick();
		Ui.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "分享").performClick();
		Intent send = shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));
		assertEquals("text/plain", send.getType());

		lines.setVisibility(View.VISIBLE);
		((View) Ui.find(lines, "关闭").getParent()).performClick();
		assertEquals(View.GONE, lines.getVisibility());
	}

	@Test
	public void infoTabAndOpenurlLoadTheirPages() {
		main m = Robolectric.buildActivity(main.class).setup().get();
		LauncherTest.touch(m, Ui.find(root(m), "信息"));
		String wfdd = shadowOf(Ui.first(Ui.first(root(m), wfdd.class), WebView.class)).getLastLoadedUrl();
		assertEquals("https://m.violation.example/android/showinfo.asp?userid=" + stat.userid + "&d_packet=xucwz.apk&date=", wfdd);
		String oil = shadowOf(Ui.first(Ui.first(root(m), oil.class), WebView.class)).getLastLoadedUrl();
		assertEquals("https://m.portal.example/android/oil.asp?userid=" + stat.userid + "&packet=xucwz.apk", oil);
		openurl page = Robolectric.buildActivity(openurl.class,
				new Intent().putExtra("url", "http://m.helpsite.example/help/add.asp")).setup().get();
		assertEquals("http://m.helpsite.example/help/add.asp?packet=xucwz.apk",
				shadowOf(Ui.first(root(page), WebView.class)).getLastLoadedUrl());
	}
}
