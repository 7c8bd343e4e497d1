/*
 * Checks that scene bytes saved through RmsOperate outlive the object that wrote them. The
 * platform pieces MainActivity.createMIDlet would set up are wired by hand, then one RmsOperate
 * saves scene 12 and a second one on the same store name reads it back.
 */
package com.quadator.modao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import com.quadator.dangle.MainActivity;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import util.MainMidlet;

@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class RmsOperateTest {
	@Test
	public void sceneDataSavedAndLoadedByNextStart() {
		MainActivity act = Robolectric.buildActivity(MainActivity.class).get();
		// The record store is named after the application, so this must be set before the first
		// store is opened.
		RecordStore.setApplicationName("util.MainMidlet"); // as MainActivity.createMIDlet does
		MIDlet.setActivity(act);
		MainCanvas mc = new MainCanvas(new MainMidlet());
		RmsOperate rms = new RmsOperate("pvpjh", mc);
		assertFalse(rms.load()); // first start: the store is created
		byte[] scene = { 3, 1, 4, 1, 5, 9, 2, 6 };
		rms.saveSceneData(12, scene, scene.length);

		// A fresh object on the same store name stands in for the next start, so load now finds
		// the store.
		RmsOperate next = new RmsOperate("pvpjh", mc);
		assertTrue(next.load());
		assertArrayEquals(scene, next.loadSceneData(12));
		// Scene 13 was never saved, so it comes back null.
		assertNull(next.loadSceneData(13));
	}
}
