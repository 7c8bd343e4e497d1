// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: the Display, showing each Displayable as the activity's content view.
package javax.microedition.lcdui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;
import javax.microedition.midlet.MIDlet;

public class Display {
	static Display display;
	final MIDlet midlet;
	private volatile Displayable current;

	private Display(MIDlet m) {
		midlet = m;
	}

	public static synchronized Display getDisplay(MIDlet m) {
		if (display == null || display.midlet != m) {
			display = new Display(m);
		}
		return display;
	}

	public Displayable getCurrent() {
		return current;
	}

	public void setCurrent(Displayable d) {
		if (d != null) {
			current = d;
			ui(() -> show(d));
		}
	}

	public void setCurrent(Alert a, Displayable next) {
		setCurrent(next);
		ui(() -> new AlertDialog.Builder(MIDlet.getActivity()).setTitle(a.title).setMessage(a.text)
				.setPositiveButton(android.R.string.ok, null).show());
	}

	private void show(Displayable d) {
		Activity act = MIDlet.getActivity();
		if (act != null && current == d) {
			if (d.getView().getParent() == null) { // not already on screen
				act.setContentView(d.getView());
			}
			d.shown();
		}
	}

	/** Runs r on the UI thread: at once when already there, else posted. */
	static void ui(Runnable r) {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			r.run();
		} else {
			new Handler(Looper.getMainLooper()).post(r);
		}
	}
}
