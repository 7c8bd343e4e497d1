package com.quadator.modao;

// InWorld with taps released (list boxes and popups act on the release) and plain frames of the game loop
abstract class InWorldUi extends InWorld {
    void tap(int x, int y) {
        mc.pointerPressed(x, y);
        frame();
        mc.pointerReleased(x, y);
        frame();
    }

    void frame() {
        ge.handleKey();
        mc.m_key_push = 0;
    }
}
