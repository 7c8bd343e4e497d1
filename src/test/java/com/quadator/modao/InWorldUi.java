package com.quadator.modao;

import android.os.SystemClock;
import android.view.MotionEvent;
import com.quadator.widget.SuperListBox;

// InWorld with taps through the J2ME layer's touch path (the canvas view; list boxes and popups act on the release)
// and plain frames of the game loop
abstract class InWorldUi extends InWorld {
    void tap(int x, int y) {
        touch(MotionEvent.ACTION_DOWN, x, y);
        // Each half of the tap gets its own frame, because list boxes and popups act only on the
        // release.
        frame();
        touch(MotionEvent.ACTION_UP, x, y);
        frame();
    }

    private void touch(int action, int x, int y) {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are both now, so each event stands alone.
        mc.getView().dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    // a tap on line n of a list box
    void tapLine(SuperListBox l, int n) {
        // A frame first, as the game loop would run one before the tap.
        frame();
        // Line n starts n gaps below the list's top; +10 and +5 keep the tap inside the line.
        tap(l.getStartX() + 10, l.getStartY() + n * l.getGapY() + 5);
    }

    void frame() {
        ge.handleKey();
        mc.m_key_push = 0;
    }
}
