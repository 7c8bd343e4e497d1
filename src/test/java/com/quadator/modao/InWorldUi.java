package com.quadator.modao;

import com.quadator.widget.SuperListBox;
import javax.microedition.lcdui.Canvas;

// InWorld with taps released (list boxes and popups act on the release) and plain frames of the game loop
abstract class InWorldUi extends InWorld {
    void tap(int x, int y) {
        mc.pointerPressed(x, y);
        frame();
        mc.pointerReleased(x, y);
        frame();
    }

    // a tap on line n of a list box, as the canvas view reports it (pressed, then released there)
    void tapLine(SuperListBox l, int n) {
        frame();
        int x = l.getStartX() + 10, y = l.getStartY() + n * l.getGapY() + 5;
        mc.pointerPressed(x, y);
        Canvas.downX = Canvas.upX = x;
        Canvas.downY = Canvas.upY = y;
        Canvas.action = 1;
        frame();
        Canvas.action = -1;
    }

    void frame() {
        ge.handleKey();
        mc.m_key_push = 0;
    }
}
