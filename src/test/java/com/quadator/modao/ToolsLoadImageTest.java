/*
 * Checks that Tools.loadImage reads a PNG from the folder for this screen size, down to one
 * pixel's colour, and gives null for a file that is absent.
 */
package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.quadator.ModaoTestRunner;
import com.quadator.dangle.MainActivity;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ToolsLoadImageTest {
	@Before
	public void activity() {
		// Robolectric builds the activity without running its lifecycle; the image loader needs an
		// activity instance present.
		Robolectric.buildActivity(MainActivity.class).get();
	}

	@Test
	public void loadsPngFromScreenFolder() {
		Image img = Tools.loadImage("/res/pic/lock.png"); // assets/480/res/pic/lock.png
		assertEquals(16, img.getWidth());
		int[] px = new int[1];
		// Reads one pixel at x 15, y 15, which is the last column of the 16-wide image.
		img.getRGB(px, 0, 1, 15, 15, 1, 1);
		// That pixel is opaque grey.
		assertEquals(0xFF808080, px[0]);
	}

	@Test
	public void missingImageGivesNull() {
		// An absent file gives null instead of an exception.
		assertNull(Tools.loadImage("/res/pic/none.png"));
		assertNull(Tools.loadImage("/res/pic/none_2.png")); // a name with its palette part: no palette either
	}
}
