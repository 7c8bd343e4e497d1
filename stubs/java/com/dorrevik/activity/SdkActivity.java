// Stands in for the Dangle (当乐) SDK's page activity: shows the title and the link it is given.
package com.dorrevik.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

public class SdkActivity extends Activity {
	@Override
	protected void onCreate(Bundle state) {
		Intent intent = getIntent();
		int theme = intent.getIntExtra("KEY_THEME", 0);
		if (theme != 0) setTheme(theme);
		super.onCreate(state);
		String title = intent.getStringExtra("KEY_TITLE");
		String link = intent.getStringExtra("KEY_LINK");
		TextView view = new TextView(this);
		view.setText((title == null ? "" : title + "\n") + (link == null ? "" : link));
		setContentView(view);
	}
}
