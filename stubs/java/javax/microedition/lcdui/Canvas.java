// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: the Canvas, an Android View that paints through
// Graphics and hands keys and touches (in game pixels) to the game, with the J2AB static touch state.
package javax.microedition.lcdui;

import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import javax.microedition.midlet.MIDlet;

public abstract class Canvas extends Displayable {
	/** Last touch: action 2 = pressed, 0 = dragging, 1 = released; the game resets points to -1000 to consume them. */
	public static int downX = -1000, downY = -1000, upX = -1000, upY = -1000, moveX = -1000, moveY = -1000, action = -1;
	private View view;
	private boolean fullScreen;

	protected Canvas() {
	}

	protected abstract void paint(Graphics g);

	protected void keyPressed(int keyCode) {
	}

	protected void keyReleased(int keyCode) {
	}

	protected void pointerPressed(int x, int y) {
	}

	protected void pointerReleased(int x, int y) {
	}

	protected void pointerDragged(int x, int y) {
	}

	public final void repaint() {
		if (view != null) {
			view.postInvalidate();
		}
	}

	public void setFullScreenMode(boolean mode) {
		fullScreen = mode;
	}

	private static boolean in(int px, int py, int x, int y, int w, int h) {
		return px >= x && py >= y && px < x + w && py < y + h;
	}

	/** A completed tap: pressed and released inside the rectangle. The check that takes it consumes it, as the game
	 *  consumes a tap it acted on (downY = -1000): one tap is one action. */
	public static boolean touched(int x, int y, int w, int h) {
		if (action == 1 && in(downX, downY, x, y, w, h) && in(upX, upY, x, y, w, h)) {
			downY = -1000;
			return true;
		}
		return false;
	}

	/** Pointer held down, pressed inside the rectangle. */
	public static boolean holded(int x, int y, int w, int h) {
		return action != 1 && in(downX, downY, x, y, w, h);
	}

	/** Pointer held down, now inside the rectangle. */
	public static boolean moveAt(int x, int y, int w, int h) {
		return action != 1 && in(moveX, moveY, x, y, w, h);
	}

	public static boolean downAt(int x, int y, int w, int h) {
		return in(downX, downY, x, y, w, h);
	}

	@Override
	public View getView() {
		if (view == null) {
			view = new CanvasView();
		}
		return view;
	}

	@Override
	void shown() {
		view.requestFocus();
	}

	/** Maps Android keys to the codes the game reads: arrows -1..-4, fire -5, soft keys -6/-7, others as they come. */
	private static int code(int k) {
		switch (k) {
		case KeyEvent.KEYCODE_DPAD_UP: return -1;
		case KeyEvent.KEYCODE_DPAD_DOWN: return -2;
		case KeyEvent.KEYCODE_DPAD_LEFT: return -3;
		case KeyEvent.KEYCODE_DPAD_RIGHT: return -4;
		case KeyEvent.KEYCODE_DPAD_CENTER: case KeyEvent.KEYCODE_ENTER: return -5;
		case KeyEvent.KEYCODE_MENU: return -6;
		case KeyEvent.KEYCODE_BACK: return -7;
		default: return k;
		}
	}

	private class CanvasView extends View {
		CanvasView() {
			super(MIDlet.getActivity());
			setFocusable(true);
			setFocusableInTouchMode(true);
			if (fullScreen) {
				setSystemUiVisibility(SYSTEM_UI_FLAG_FULLSCREEN | SYSTEM_UI_FLAG_HIDE_NAVIGATION);
			}
		}

		@Override
		protected void onDraw(android.graphics.Canvas c) {
			Graphics g = new Graphics(c);
			try {
				paint(g);
			} finally {
				g.reset();
			}
		}

		@Override
		public boolean onKeyDown(int k, KeyEvent e) {
			if (e.getRepeatCount() == 0) {
				keyPressed(code(k));
			}
			return true;
		}

		@Override
		public boolean onKeyUp(int k, KeyEvent e) {
			keyReleased(code(k));
			return true;
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			float sx = 1, sy = 1;
			try { // the game's scale factors when it draws a logical screen scaled to the real one
				Class<?> k = Canvas.this.getClass();
				if (k.getField("NEED_SCALE").getBoolean(null)) {
					sx = k.getField("scale_x").getFloat(null);
					sy = k.getField("scale_y").getFloat(null);
				}
			} catch (ReflectiveOperationException ex) {
			}
			int x = (int) (e.getX() / sx), y = (int) (e.getY() / sy);
			switch (e.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = moveX = x;
				downY = moveY = y;
				upX = upY = -1000;
				action = 2;
				pointerPressed(x, y);
				break;
			case MotionEvent.ACTION_MOVE:
				moveX = x;
				moveY = y;
				action = 0;
				pointerDragged(x, y);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				upX = x;
				upY = y;
				moveX = moveY = -1000;
				action = 1;
				pointerReleased(x, y);
				break;
			default:
				return false;
			}
			return true;
		}
	}
}
