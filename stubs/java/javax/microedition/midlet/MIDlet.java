// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: a MIDlet driven by an Android Activity.
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import com.j2ab.android.lcdui.Toolkit;
import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Display;

public abstract class MIDlet {
	private static Activity activity;
	private static Toolkit toolkit;

	protected MIDlet() {
		Display.getDisplay(this);
	}

	public static void setActivity(Activity a) {
		activity = a;
	}

	public static Activity getActivity() {
		return activity;
	}

	public static void setToolkit(Toolkit t) {
		toolkit = t;
	}

	public void init() {
	}

	public void callback(Message msg) {
	}

	public final void doStartApp() throws MIDletStateChangeException {
		startApp();
	}

	public final void doPauseApp() {
		pauseApp();
	}

	public final void doDestroyApp(boolean unconditional) throws MIDletStateChangeException {
		destroyApp(unconditional);
	}

	protected abstract void startApp() throws MIDletStateChangeException;

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional) throws MIDletStateChangeException;

	public final void notifyDestroyed() {
		if (activity != null) {
			activity.runOnUiThread(activity::finish);
		}
	}

	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (RuntimeException e) {
			throw new ConnectionNotFoundException(url);
		}
		// This stub always returns false, whether or not an activity was started, while MIDP's
		// platformRequest returns true when the MIDlet must exit before the platform can handle
		// the request.
		return false;
	}

	public Handler getHandler() {
		return toolkit.getHandler();
	}

	public float getFontSizeSmall() {
		return 16;
	}
}
