package com.xucwz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.Utils.chatobj;
import com.Utils.record_;
import com.landerex.chat;
import com.landerex.database;
import com.landerex.stat;
import com.wz.main;

import java.io.File;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
		new database(RuntimeEnvironment.getApplication());
	}

	static chat open(Intent it) {
		chat act = Robolectric.buildActivity(chat.class, it).setup().get();
		Ui.idle();
		return act;
	}

	static void send(chat act, String text) {
		Ui.first(act.getWindow().getDecorView(), EditText.class).setText(text);
		Ui.find(act.getWindow().getDecorView(), "发送").performClick();
		Ui.idle();
	}

	/** 录音 starts recording and, clicked again, stops and sends. */
	static void record(chat act) {
		View bt = Ui.find(act.getWindow().getDecorView(), "录音");
		bt.performClick();
		assertTrue(Ui.texts(bt).contains("停止并发送"));
		bt.performClick();
		Ui.idle();
	}

	@Test
	public void opensFromTheMenuAndWithTextToSend() {
		main m = Robolectric.buildActivity(main.class).setup().get();
		((View) Ui.find(m.getWindow().getDecorView(), "客服").getParent()).performClick();
		Intent it = shadowOf(m).getNextStartedActivity();
		assertEquals(chat.class.getName(), it.getComponent().getClassName());
		assertEquals("", Ui.first(open(it).getWindow().getDecorView(), EditText.class).getText().toString());
		chat withStr = open(new Intent(RuntimeEnvironment.getApplication(), chat.class).putExtra("str", "皖P12345"));
		assertEquals("皖P12345", Ui.first(withStr.getWindow().getDecorView(), EditText.class).getText().toString());
	}

	@Test
	public void textMessageIsSentKeptAndEmptyOneRefused() throws Exception {
		chat act = open(new Intent());
		send(act, "");
		assertEquals("请先填写消息内容.", ShadowToast.getTextOfLatestToast());
		send(act, "违章怎么处理");
		assertEquals("", Ui.first(act.getWindow().getDecorView(), EditText.class).getText().toString());
		assertTrue(Ui.get("http://m.update.example/android/kf.asp?userid=" + stat.userid, null).endsWith(" 违章怎么处理"));
		chat again = open(new Intent());
		assertTrue(Ui.texts(again.getWindow().getDecorView()).contains("|我:违章怎么处理|"));
	}

	@Test
	public void replyIsCountedOnTheMenuAndShownInChat() throws Exception {
		ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
		View kf = (View) Ui.find(c.get().getWindow().getDecorView(), "客服").getParent();
		Ui.get("http://m.update.example/android/kf.asp?userid=" + stat.userid + "&message=" + URLEncoder.encode("请到窗口处理", "UTF-8"), null);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		Ui.idle();
		assertTrue(Ui.texts(kf), Ui.texts(kf).contains("|1|"));
		c.pause();
		chat act = open(new Intent());
		assertTrue(Ui.texts(act.getWindow().getDecorView()).contains("|客服:请到窗口处理|"));
		c.resume();
		assertFalse(Ui.texts(kf).contains("|1|"));
	}

	@Test
	public void voiceMessageIsRecordedSentKeptAndPlayed() throws Exception {
		chat act = open(new Intent());
		record(act);
		record_ r = Ui.first(act.getWindow().getDecorView(), record_.class);
		assertTrue(Ui.texts(r).contains("语音消息"));
		List<chatobj> list = new database().getchatlist();
		assertEquals("2", list.get(0).d_type);
		assertTrue(new File(r.filename).exists());
		assertTrue(Ui.get("http://m.update.example/android/kf.asp?userid=" + stat.userid, null).contains("[语音]"));

		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(act, Uri.parse(r.filename)), new ShadowMediaPlayer.MediaInfo(1000, 0));
		List<MediaPlayer> players = new java.util.ArrayList<>();
		ShadowMediaPlayer.setCreateListener((p, shadow) -> players.add(p));
		r.performClick();
		assertTrue(players.get(players.size() - 1).isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		for (MediaPlayer p : players) {
			assertEquals(ShadowMediaPlayer.State.END, shadowOf(p).getState());
		}
	}

	@Test
	public void clearRemovesMessagesAndVoiceFiles() throws Exception {
		chat act = open(new Intent());
		send(act, "你好");
		record(act);
		File voice = new File(Ui.first(act.getWindow().getDecorView(), record_.class).filename);
		Ui.find(act.getWindow().getDecorView(), "清空").performClick();
		assertEquals(0, new database().getchatlist().size());
		assertFalse(voice.exists());
		assertFalse(Ui.texts(act.getWindow().getDecorView()).contains("我:你好"));
	}
}
