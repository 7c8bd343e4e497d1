// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's Graphics over an android.graphics.Canvas.
package javax.microedition.lcdui;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

public class Graphics {
	public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP = 16, BOTTOM = 32, BASELINE = 64;
	/** Source-to-destination matrices (a, b, tx, c, d, ty) of the eight MIDP transforms, w/h = 1 where used. */
	private static final int[][] TRANS = { { 1, 0, 0, 0, 1, 0 }, { 1, 0, 0, 0, -1, 1 }, { -1, 0, 1, 0, 1, 0 },
			{ -1, 0, 1, 0, -1, 1 }, { 0, 1, 0, 1, 0, 0 }, { 0, -1, 1, 1, 0, 0 }, { 0, 1, 0, -1, 0, 1 },
			{ 0, -1, 1, -1, 0, 1 } };
	private final android.graphics.Canvas canvas;
	private final Paint paint = new Paint();
	private final int base;
	private int color;
	private Font font = Font.getFont(0, 0, 0);

	Graphics(android.graphics.Canvas c) {
		canvas = c;
		base = c.save();
		setColor(0);
	}

	void reset() {
		canvas.restoreToCount(base);
	}

	public android.graphics.Canvas getCanvas() {
		return canvas;
	}

	public Paint getPaint() {
		return paint;
	}

	public void setColor(int rgb) {
		color = rgb & 0xFFFFFF;
		paint.setColor(0xFF000000 | color);
	}

	public void setColor(int r, int g, int b) {
		setColor((r & 0xFF) << 16 | (g & 0xFF) << 8 | (b & 0xFF));
	}

	public int getColor() {
		return color;
	}

	public void setFont(Font f) {
		font = f != null ? f : Font.getFont(0, 0, 0);
	}

	public void setClip(int x, int y, int w, int h) {
		canvas.restoreToCount(base);
		canvas.save();
		canvas.clipRect(x, y, x + w, y + h);
	}

	public void fillRect(int x, int y, int w, int h) {
		if (w > 0 && h > 0) {
			canvas.drawRect(x, y, x + w, y + h, paint);
		}
	}

	public void drawRect(int x, int y, int w, int h) {
		if (w >= 0 && h >= 0) {
			fillRect(x, y, w + 1, 1);
			fillRect(x, y + h, w + 1, 1);
			fillRect(x, y, 1, h + 1);
			fillRect(x + w, y, 1, h + 1);
		}
	}

	public void drawLine(int x1, int y1, int x2, int y2) {
		if (x1 == x2 || y1 == y2) {
			fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1) + 1, Math.abs(y2 - y1) + 1);
		} else {
			canvas.drawLine(x1 + .5f, y1 + .5f, x2 + .5f, y2 + .5f, paint);
			canvas.drawPoint(x2 + .5f, y2 + .5f, paint);
		}
	}

	/** MIDP angles run counter-clockwise, Android's clockwise. */
	public void fillArc(int x, int y, int w, int h, int startAngle, int arcAngle) {
		canvas.drawArc(new RectF(x, y, x + w, y + h), -startAngle, -arcAngle, true, paint);
	}

	/**
	 * The anchor is not checked, unlike MIDP, which throws IllegalArgumentException for an invalid
	 * text anchor such as VCENTER. Here VCENTER falls through to the TOP case, so the text is
	 * placed at y - ascent.
	 */
	public void drawString(String s, int x, int y, int anchor) {
		paint.setTypeface(font.paint.getTypeface());
		paint.setTextSize(font.paint.getTextSize());
		if ((anchor & HCENTER) != 0) {
			x -= font.stringWidth(s) / 2;
		} else if ((anchor & RIGHT) != 0) {
			x -= font.stringWidth(s);
		}
		float by = (anchor & BOTTOM) != 0 ? y - font.descent : (anchor & BASELINE) != 0 ? y : y - font.ascent;
		paint.setAntiAlias(true); // smooth text, pixel-exact shapes
		canvas.drawText(s, x, by, paint);
		paint.setAntiAlias(false);
	}

	public void drawSubstring(String s, int offset, int len, int x, int y, int anchor) {
		drawString(s.substring(offset, offset + len), x, y, anchor);
	}

	/**
	 * No anchor check here either, where MIDP rejects BASELINE on images. In ay a BASELINE-only
	 * anchor matches neither VCENTER nor BOTTOM, so it acts as TOP.
	 */
	public void drawImage(Image img, int x, int y, int anchor) {
		canvas.drawBitmap(img.bitmap, ax(x, img.getWidth(), anchor), ay(y, img.getHeight(), anchor), paint);
	}

	/** Draws a region of src turned by a MIDP transform (0..7); the region is clamped to the image. */
	public void drawRegion(Image src, int xs, int ys, int w, int h, int transform, int xd, int yd, int anchor) {
		if (transform < 0 || transform > 7) {
			throw new IllegalArgumentException("transform " + transform);
		}
		// The region is clamped here, unlike MIDP, which throws IllegalArgumentException when the
		// region lies partly outside the source. For example, xs=-2 and w=10 on an 8-wide image
		// give x0=0 and w=8, so columns 0..7 are drawn.
		int x0 = Math.max(xs, 0), y0 = Math.max(ys, 0);
		w = Math.min(xs + w, src.getWidth()) - x0;
		h = Math.min(ys + h, src.getHeight()) - y0;
		if (w <= 0 || h <= 0) {
			return;
		}
		int tw = transform >= 4 ? h : w, th = transform >= 4 ? w : h;
		int x = ax(xd, tw, anchor), y = ay(yd, th, anchor);
		int[] t = TRANS[transform];
		Matrix m = new Matrix();
		m.setValues(new float[] { t[0], t[1], t[2] * tw, t[3], t[4], t[5] * th, 0, 0, 1 });
		m.preTranslate(-x0, -y0);
		m.postTranslate(x, y);
		canvas.save();
		canvas.clipRect(x, y, x + tw, y + th);
		canvas.drawBitmap(src.bitmap, m, paint);
		canvas.restore();
	}

	private static int ax(int x, int w, int anchor) {
		return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
	}

	private static int ay(int y, int h, int anchor) {
		return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
	}
}
