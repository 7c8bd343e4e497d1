// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: the activity services a MIDlet runs on.
package com.j2ab.android.lcdui;

public interface Toolkit {
	android.os.Handler getHandler();
	void invokeAndWait(Runnable r);
	int getResourceId(String name);
	int getScreenWidth();
	int getScreenHeight();
	android.view.View inflate(int resourceId);
}
