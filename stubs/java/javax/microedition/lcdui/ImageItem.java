// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's ImageItem as an ImageView.
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public class ImageItem extends Item {
	private final Image img;

	public ImageItem(String label, Image img, int layout, String altText) {
		super(label);
		this.img = img;
	}

	@Override
	View make(Context c) {
		ImageView v = new ImageView(c);
		if (img != null) {
			v.setImageBitmap(img.bitmap);
		}
		return v;
	}
}
