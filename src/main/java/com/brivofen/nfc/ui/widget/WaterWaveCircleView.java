/*
 * Draws one circle using the stroke width and paint of the owning WaterWaveView, starting hidden.
 */
package com.brivofen.nfc.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.view.View;

class WaterWaveCircleView extends View {

    final WaterWaveView waterWaveView;

    public WaterWaveCircleView(WaterWaveView waterWaveView, Context context) {
        super(context);
        this.waterWaveView = waterWaveView;

        setVisibility(INVISIBLE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        final int center = Math.min(getWidth(), getHeight()) / 2;
        // The center and radius come from the shorter side, e.g. a 200x300 view gives center 100
        // and, with stroke width 4, radius 96.
        canvas.drawCircle(center, center, center - waterWaveView.strokeWidth, waterWaveView.circlePaint);
    }
}
