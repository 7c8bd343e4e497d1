// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's StringItem as a TextView.
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class StringItem extends Item {
	private String text;
	private TextView tv;

	public StringItem(String label, String text) {
		super(label);
		this.text = text;
	}

	@Override
	View make(Context c) {
		tv = new TextView(c);
		tv.setText(text);
		return tv;
	}

	public void setText(String s) {
		text = s;
		if (tv != null) {
			Display.ui(() -> tv.setText(s));
		}
	}
}
