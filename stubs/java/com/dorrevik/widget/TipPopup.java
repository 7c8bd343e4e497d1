// Stands in for the Dangle (当乐) SDK's tip popup beside the floating bear.
package com.dorrevik.widget;

import android.content.Context;
import android.widget.PopupWindow;
import android.widget.TextView;

public final class TipPopup extends PopupWindow {
	private final TextView text;

	public TipPopup(Context context, FloatingBearButton anchor, String message) {
		super(context);
		text = new TextView(context);
		text.setText(message);
		setContentView(text);
		setWidth(-2);
		setHeight(-2);
	}

	public void setMessage(String message) { text.setText(message); }

	/** 提示框的纵向位置：与悬浮球对齐 */
	public int getOffset() { return FloatingBearButton.getWindowParams().y; }
}
