package com.xucwz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.landerex.chat;
import com.landerex.vehicleadd;
import com.wz.main;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
	}

	// touches a menu button and prints the screen's texts
	static void touch(main act, View v) {
		int[] xy = new int[2];
		v.getLocationInWindow(xy);
		float x = xy[0] + v.getWidth() / 2f, y = xy[1] + v.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		act.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		act.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
		Ui.idle();
		System.out.println(((android.widget.TextView) v).getText() + ": " + Ui.texts(act.getWindow().getDecorView()));
	}

	@Test
	public void startsAndSwitchesTabs() {
		main act = Robolectric.buildActivity(main.class).setup().get();
		Ui.idle();
		View root = act.getWindow().getDecorView();
		// no vehicle yet: the vehicle list asks for one
		Intent next = shadowOf(act).getNextStartedActivity();
		assertEquals(vehicleadd.class.getName(), next.getComponent().getClassName());
		assertTrue(Ui.texts(root).contains("增加车辆信息"));

		touch(act, Ui.find(root, "驾照"));
		assertTrue(Ui.texts(root).contains("增加驾驶证信息"));
		touch(act, Ui.find(root, "天气"));
		Ui.idle();
		assertTrue(Ui.texts(root), Ui.texts(root).contains("|12℃~3℃|"));
		touch(act, Ui.find(root, "信息"));
		assertTrue(!Ui.texts(root).contains("|12℃~3℃|"));
		touch(act, Ui.find(root, "客服"));
		assertEquals(chat.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
	}
}
