// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's Item: a label above the item's own Android widget.
package javax.microedition.lcdui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class Item {
	public static final int LAYOUT_DEFAULT = 0;
	private String label;
	private LinearLayout view;
	private TextView labelView;
	View input;

	Item(String label) {
		this.label = label;
	}

	public void setLabel(String s) {
		label = s;
		if (labelView != null) {
			Display.ui(() -> labelView.setText(label));
		}
	}

	/** Builds the item's input widget (UI thread). */
	abstract View make(Context c);

	View view(Context c) {
		if (view == null) {
			view = new LinearLayout(c);
			view.setOrientation(LinearLayout.VERTICAL);
			labelView = new TextView(c);
			labelView.setText(label);
			view.addView(labelView);
			input = make(c);
			view.addView(input);
		}
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}
}
