package com.quadator.dangle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.media.MediaPlayer;

import com.quadator.ModaoTestRunner;
import com.quadator.Play;
import com.quadator.modao.MainCanvas;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

/** The title: the speaker icon turns the music on and off, 关于 opens the about page and a key closes it, 退出 ends
 *  the game and closes the activity. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class TitleTest {
	@Test
	public void soundAboutAndExit() throws Exception {
		MainActivity a = Play.start();
		for (int i = 0; i < 150 && (MainCanvas.getIns() == null || ((android.view.ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0) != MainCanvas.getIns().getView()); i++) Play.run(100); // this start's canvas on screen
		MainCanvas mc = MainCanvas.getIns();
		try {
			// mpBackGround is private, so it is read through reflection.
			Field f = mc.m_main.getClass().getDeclaredField("mpBackGround");
			f.setAccessible(true);
			// Two taps turn the sound over and back, whatever it was, and each time both the flag
			// and the player are checked.
			for (int i = 0; i < 2; i++) {
				boolean on = !MainCanvas.m_bSoundOn;
				Play.tap(770, 30); // the speaker icon, top right
				Play.run(300);
				assertEquals(on, MainCanvas.m_bSoundOn);
				MediaPlayer p = (MediaPlayer) f.get(mc.m_main);   // off: released and dropped
				assertEquals(on, p != null && p.isPlaying());
			}
			Play.key("fire"); // the first title entry: 关于
			Play.run(300);
			assertEquals(3, mc.m_status);
			Play.key("soft1");
			Play.run(300);
			assertEquals(1, mc.m_status);
			assertFalse(a.isFinishing());
			// down moves from 关于 to 退出, and fire picks it.
			Play.key("down"); // 退出
			Play.key("fire");
			Play.run(500);
			// 退出 stops the game loop and finishes the activity.
			assertFalse(mc.isRunning());
			assertTrue(a.isFinishing());
		} finally {
			Play.end();
		}
	}
}
