// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's Image as an ARGB_8888 Bitmap, with the J2AB
// createImageScale/getBitmap/destroy.
package javax.microedition.lcdui;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.InputStream;

public class Image {
	final Bitmap bitmap;

	private Image(Bitmap b) {
		bitmap = b;
	}

	private static Image of(Bitmap b) {
		if (b == null) {
			return null;
		}
		return new Image(b.getConfig() == Bitmap.Config.ARGB_8888 ? b : b.copy(Bitmap.Config.ARGB_8888, false));
	}

	/** A mutable image filled white. */
	public static Image createImage(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xFFFFFFFF);
		return new Image(b);
	}

	/** Decodes PNG bytes; null when they are not an image. */
	public static Image createImage(byte[] data, int off, int len) {
		// A failed decode reaches the caller as null, whereas MIDP's createImage throws
		// IllegalArgumentException for data it cannot decode.
		return of(BitmapFactory.decodeByteArray(data, off, len));
	}

	public static Image createImage(InputStream is) {
		// This also gives null on a failed decode, where MIDP throws IOException.
		return of(BitmapFactory.decodeStream(is));
	}

	public static Image createImageScale(byte[] data, int off, int len, float scale) {
		Image i = createImage(data, off, len);
		return i == null ? null : new Image(Bitmap.createScaledBitmap(i.bitmap, Math.round(i.getWidth() * scale),
				Math.round(i.getHeight() * scale), false));
	}

	public static Image createRGBImage(int[] argb, int w, int h, boolean processAlpha) {
		int[] px = argb;
		if (!processAlpha) {
			px = new int[w * h];
			for (int i = 0; i < px.length; i++) {
				px[i] = argb[i] | 0xFF000000;
			}
		}
		return new Image(Bitmap.createBitmap(px, w, h, Bitmap.Config.ARGB_8888));
	}

	public int getWidth() {
		return bitmap.getWidth();
	}

	public int getHeight() {
		return bitmap.getHeight();
	}

	public Graphics getGraphics() {
		return new Graphics(new android.graphics.Canvas(bitmap));
	}

	public void getRGB(int[] rgb, int offset, int scanlength, int x, int y, int w, int h) {
		bitmap.getPixels(rgb, offset, scanlength, x, y, w, h);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void destroy() {
		bitmap.recycle();
	}
}
