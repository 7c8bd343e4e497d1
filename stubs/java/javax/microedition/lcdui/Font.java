// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's Font as an Android Paint (size from MIDlet.getFontSizeSmall).
package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

public class Font {
	public static final int FACE_SYSTEM = 0, FACE_MONOSPACE = 32, FACE_PROPORTIONAL = 64, STYLE_PLAIN = 0,
			STYLE_BOLD = 1, STYLE_ITALIC = 2, STYLE_UNDERLINED = 4, SIZE_SMALL = 8, SIZE_MEDIUM = 0, SIZE_LARGE = 16;
	final Paint paint = new Paint();
	final float ascent, descent;
	private final int height;

	private Font(int face, int style, int size) {
		float small = Display.display != null ? Display.display.midlet.getFontSizeSmall() : 16;
		paint.setTextSize(size == SIZE_SMALL ? small : size == SIZE_LARGE ? small * 1.5f : small * 1.25f);
		paint.setTypeface(Typeface.create(face == FACE_MONOSPACE ? Typeface.MONOSPACE : Typeface.DEFAULT, style & 3));
		paint.setUnderlineText((style & STYLE_UNDERLINED) != 0);
		Paint.FontMetrics fm = paint.getFontMetrics();
		ascent = fm.ascent;
		descent = fm.descent;
		height = (int) Math.ceil(descent - ascent);
	}

	/**
	 * No argument is checked here, unlike MIDP, which throws IllegalArgumentException for an
	 * unknown face, style or size.
	 */
	public static Font getFont(int face, int style, int size) {
		return new Font(face, style, size);
	}

	public int getHeight() {
		return height;
	}

	public int charWidth(char c) {
		return (int) Math.ceil(paint.measureText(String.valueOf(c)));
	}

	public int stringWidth(String s) {
		return (int) Math.ceil(paint.measureText(s));
	}
}
