package com.xucwz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.Utils.FormFile;
import com.Utils.SocketHttpRequester;
import com.landerex.database;
import com.landerex.detailinfo;
import com.landerex.getlocation;
import com.landerex.system;
import com.weather.ShowImageActivity;
import com.weather.ShowOneImage;
import com.weather.area;
import com.weather.downFile;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Comparator;
import java.util.HashMap;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoTest {
	File photo;

	@Before
	public void setUp() throws Exception {
		Ui.setUp();
		new database(RuntimeEnvironment.getApplication());
		photo = new File(new system().getfilepath(null), "tmpcapture.jpg");
		Bitmap b = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		try (FileOutputStream out = new FileOutputStream(photo)) {
			b.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLatitude(30.94);
		l.setLongitude(118.76);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).simulateLocation(l);
	}

	/** The newest upload the stand-in kept, without its ending. */
	static String newestUpload() throws Exception {
		try (var files = Files.list(Paths.get("stubs/uploads"))) {
			return files.max(Comparator.comparingLong(p -> p.toFile().lastModified())).get().toString().replaceAll("\\.\\w+$", "");
		}
	}

	@Test
	public void showImageRotatesLocatesAndUploads() throws Exception {
		ActivityController<ShowImageActivity> c = Robolectric.buildActivity(ShowImageActivity.class).setup();
		ShowImageActivity act = c.get();
		Ui.idle();
		ImageView iv = act.findViewById(com.xucwz.R.id.imageView1);
		Bitmap shown = ((BitmapDrawable) iv.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		iv.performClick();
		assertEquals(20, ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth());
		EditText address = act.findViewById(com.xucwz.R.id.editText2);
		assertEquals("安徽省宣城市宣州区鳌峰路", address.getText().toString());
		((EditText) act.findViewById(com.xucwz.R.id.editText1)).setText("路口积水");
		act.findViewById(com.xucwz.R.id.button1).performClick();
		Ui.idle();
		assertEquals("上传成功", ShadowToast.getTextOfLatestToast());
		assertTrue(act.isFinishing());
		String fields = Files.readString(Paths.get(newestUpload() + ".txt"));
		assertTrue(fields, fields.contains("d_text=安徽省宣城市宣州区鳌峰路路口积水"));
		assertTrue(fields, fields.contains("d_city=宣城市"));
		c.destroy();
		LocationManager lm = (LocationManager) act.getSystemService(Context.LOCATION_SERVICE);
		assertTrue(shadowOf(lm).getLocationUpdateListeners().isEmpty());
	}

	@Test
	public void aFailedUploadSaysSo() throws Exception {
		Files.write(photo.toPath(), "not a picture".getBytes());
		ShowImageActivity act = Robolectric.buildActivity(ShowImageActivity.class).setup().get();
		Ui.idle();
		act.findViewById(com.xucwz.R.id.button1).performClick();
		Ui.idle();
		assertEquals("上传失败", ShadowToast.getTextOfLatestToast());
		assertFalse(act.isFinishing());
	}

	@Test
	public void showOneImageShowsThePhotoAndItsMessages() throws Exception {
		assertTrue(SocketHttpRequester.post("http://m.weather-upload.example/android/upload.aspx", new HashMap<>(),
				new FormFile("a.jpg", photo, "image", "image/jpeg")));
		String id = Paths.get(newestUpload()).getFileName().toString();
		new database().setValue("nicheng", "老王");
		Intent it = new Intent().putExtra("id", id).putExtra("url", "http://m.weather-upload.example/upload/" + id + ".jpg")
				.putExtra("t", "路口积水");
		Activity act = Robolectric.buildActivity(ShowOneImage.class, it).setup().get();
		Ui.idle();
		assertTrue(Ui.texts(act.getWindow().getDecorView()).contains("|路口积水|"));
		assertNotNull(Ui.first(act.getWindow().getDecorView(), ImageView.class).getDrawable());
		act.findViewById(com.xucwz.R.id.imgsend).performClick();
		assertEquals("请先填写消息内容哟.", ShadowToast.getTextOfLatestToast());
		((EditText) act.findViewById(com.xucwz.R.id.editText1)).setText("已经退了");
		act.findViewById(com.xucwz.R.id.imgsend).performClick();
		Ui.idle();
		assertTrue(Ui.texts(act.getWindow().getDecorView()).contains("|老王:已经退了|"));
		Activity again = Robolectric.buildActivity(ShowOneImage.class, it).setup().get();
		Ui.idle();
		assertTrue(Ui.texts(again.getWindow().getDecorView()).contains("|老王:已经退了("));
	}

	@Test
	public void detailinfoShowsTheViolation() {
		Activity act = Robolectric.buildActivity(detailinfo.class, new Intent().putExtra("url", "/wfxx/show.asp?id=1")).setup().get();
		Ui.idle();
		String texts = Ui.texts(act.getWindow().getDecorView());
		for (String s : new String[] { "|号牌号码|皖p12345|", "|车辆类型|小型汽车|", "|车辆速度|92|", "|车辆限速|60|",
				"|违法行为|超过规定时速50%以下的|", "|违法地点|g205国道宣城段|", "|违法时间|2026-11-20 10:12|" }) {
			assertTrue(texts, texts.contains(s));
		}
		act = Robolectric.buildActivity(detailinfo.class, new Intent().putExtra("url", "/wfxx/show.asp?id=9")).setup().get();
		Ui.idle();
		assertTrue(Ui.texts(act.getWindow().getDecorView()).contains("|号牌号码||车辆类型||"));
	}

	@Test
	public void anInterruptedDownloadLeavesNoFile() throws Exception {
		try (ServerSocket server = new ServerSocket(0)) {
			new Thread(() -> {
				try (Socket s = server.accept()) {
					s.getInputStream().read(new byte[4096]);
					s.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n400\r\nGIF89a".getBytes());
				} catch (Exception e) {
				}
			}).start();
			File f = new File(new system().getfilepath(null), "cut.gif");
			assertFalse(new downFile().down("http://localhost:" + server.getLocalPort() + "/cut.gif", f.getPath()));
			assertFalse(f.exists());
		}
	}

	@Test
	public void getlocationGivesTheAreaOfTheLastLocation() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		area a = new getlocation().location(act);
		assertEquals(30.94, a.latitude, 0.001);
		assertEquals("宣城市", a.city);
		assertEquals("宣州区", a.district);
		assertEquals("安徽省宣城市宣州区鳌峰路", a.formatted_address);
	}
}
