/*
 * Custom View that holds a stroke width and an anti-aliased circle paint, built only from a
 * context.
 */
package com.brivofen.nfc.ui.widget;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;

public class WaterWaveView extends View {

	float strokeWidth;
	Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WaterWaveView(Context context) {
		super(context);
	}
}
