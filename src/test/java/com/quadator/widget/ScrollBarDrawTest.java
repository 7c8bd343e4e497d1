/*
 * Draws a ScrollBar with 10 rows, 2 of them visible and the cursor on row 5, into an off-screen
 * image. It then reads back one pixel column through the bar's middle, checks the slider's first
 * and last rows against the rows just outside them, and checks the down arrow against the frame
 * image it is drawn from.
 */
package com.quadator.widget;

import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import com.quadator.dangle.MainActivity;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScrollBarDrawTest {
	@Test
	public void sliderDrawnAtCursorInsideClip() {
		Robolectric.buildActivity(MainActivity.class).get(); // registers the activity whose assets Tools reads
		ScrollBar sb = new ScrollBar();
		sb.init(10, 20, 200, 10, 2); // 10 rows, 2 visible
		sb.setCursor(5);
		Image img = Image.createImage(100, 260);
		sb.draw(img.getGraphics());
		int[] px = new int[100 * 260];
		// With a scan length of 100 the pixels come back row by row, so the pixel at (x, y) is
		// px[y * 100 + x].
		img.getRGB(px, 0, 100, 0, 0, 100, 260);
		int x = 10 + ScrollBar.arrowWidth / 2;
		// slider: y = 20 + 24 + 5 * (200 - 48) / 10 + 1 = 121, height (200 - 48) * 2 / 10 - 2 = 28
		assertEquals(0xFFE6B765, px[120 * 100 + x]);
		// Rows 121 and 148 are the slider's first and last rows (121 + 28 - 1 = 148), while rows
		// 120 and 149 lie just outside it.
		assertEquals(0xFF7D4A2F, px[121 * 100 + x]);
		assertEquals(0xFF7D4A2F, px[148 * 100 + x]);
		assertEquals(0xFFE6B765, px[149 * 100 + x]);
		int[] arrow = new int[1]; // the down arrow: inside frame4.png's lower triangle, 20 rows above the bottom of the bar
		ScrollBar.imgFrame4.getRGB(arrow, 0, 1, ScrollBar.arrowWidth / 2, ScrollBar.imgFrame4.getHeight() - 20, 1, 1);
		assertEquals(arrow[0], px[200 * 100 + x]);
	}
}
