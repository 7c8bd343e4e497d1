// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's Form as Android views built in code:
// title, items in append order, one button per command.
package javax.microedition.lcdui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import javax.microedition.midlet.MIDlet;

public class Form extends Displayable {
	private final List<Item> items = new ArrayList<>();
	private int focus = -1;
	private ScrollView view;
	private LinearLayout box;

	public Form(String title) {
		this.title = title;
	}

	public int append(Item item) {
		items.add(item);
		changed();
		return items.size() - 1;
	}

	/** Index of the item that takes focus and the soft keyboard when the form is shown; -1 for none. */
	public void setActiveReqFocus(int index) {
		focus = index;
	}

	@Override
	public View getView() {
		if (view == null) {
			Activity a = MIDlet.getActivity();
			view = new ScrollView(a);
			box = new LinearLayout(a);
			box.setOrientation(LinearLayout.VERTICAL);
			view.addView(box);
			fill();
		}
		return view;
	}

	@Override
	void changed() {
		if (view != null) {
			Display.ui(this::fill);
		}
	}

	private void fill() {
		Context c = box.getContext();
		box.removeAllViews();
		TextView t = new TextView(c);
		t.setText(title);
		t.setTextSize(20);
		box.addView(t);
		for (Item i : items) {
			box.addView(i.view(c));
		}
		LinearLayout bar = new LinearLayout(c);
		for (Command cmd : commands) {
			Button b = new Button(c);
			b.setText(cmd.getLabel());
			b.setOnClickListener(v -> {
				if (listener != null) {
					listener.commandAction(cmd, this);
				}
			});
			bar.addView(b);
		}
		box.addView(bar);
	}

	@Override
	void shown() {
		if (focus >= 0 && focus < items.size()) {
			View v = items.get(focus).input;
			v.requestFocus();
			((InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(v, 0);
		}
	}
}
