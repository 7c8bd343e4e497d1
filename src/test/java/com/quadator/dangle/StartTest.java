package com.quadator.dangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import com.quadator.ModaoTestRunner;
import com.quadator.Play;
import com.quadator.modao.MainCanvas;

import modaoserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The start: MainActivity → MainMidlet → MainCanvas on screen in its title state, drawing the cover. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {
	@Test
	public void startReachesTitleWithCanvasOnScreen() throws Exception {
		MainActivity a = Play.start();
		ViewGroup content = a.findViewById(android.R.id.content);
		View shown = null;
		// Up to 15 s for this start's canvas to become the first content child.
		for (int i = 0; i < 150 && (MainCanvas.getIns() == null || shown != MainCanvas.getIns().getView()); i++) {
			Play.run(100);
			shown = content.getChildAt(0);
		}
		MainCanvas mc = MainCanvas.getIns();
		try {
			assertTrue("canvas view on screen", shown == mc.getView() && shown.isShown());
			assertEquals(1, mc.m_status);
			Play.run(300);
			// The decor is drawn into an 800x480 bitmap. The pixel is compared exactly, so a
			// changed cover or an overlay breaks it.
			Bitmap b = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
			a.getWindow().getDecorView().draw(new Canvas(b));
			assertEquals("cover_480.png, no notice dimming it", 0xff1c2a44, b.getPixel(100, 150));
		} finally {
			Play.end();
		}
	}

	// the game left and opened again while its process lives: the version it logs in with stays
	@Test
	public void aSecondStartKeepsTheVersionCode() throws Exception {
		Play.start();
		try {
			String v = MainCanvas.VERSION_CODE;
			// Only create() runs for the second activity, in the same process, where the static
			// VERSION_CODE must not be reset.
			Robolectric.buildActivity(MainActivity.class).create();
			assertEquals(v, MainCanvas.VERSION_CODE);
		} finally {
			Play.end();
		}
	}

	@Test
	@Config(qualifiers = "w854dp-h480dp-land-mdpi")
	public void startOn854x480ReachesTheWorld() throws Exception {
		MainCanvas.dangleUid = MainCanvas.dangleToken = "";
		MainActivity a = Play.start();
		try {
			MainCanvas mc = Play.canvas(a);
			assertEquals(27, MainCanvas.CENTER_X); // centred: cover_854, loginBack_854, frame_hollow
			Play.type("宽屏");
			Play.click("登录");
			Play.until(() -> mc.m_status == 7); // the server list
			// The key and the 300 ms run while the test holds GameServer.current's monitor.
			synchronized (GameServer.current) { // the server slow to answer: its wait screen is drawn (loginBack_854)
				Play.key("fire");
				Play.run(300);
			}
			Play.newCharacter("宽屏");
			assertNotNull(mc.getEngine());
		} finally {
			Play.end();
			MainCanvas.MOBILE_CENTER = false; // statics: the next start on 800x480 leaves them as they are
			MainCanvas.CENTER_X = MainCanvas.CENTER_Y = 0;
		}
	}
}
