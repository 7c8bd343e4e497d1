package com.quadator;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quadator.dangle.MainActivity;
import com.quadator.modao.MainCanvas;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import modaoserver.GameServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.config.ConfigurationRegistry;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/** Starts the program and follows the script -Dplay.script (wait, tap, key, type, click, send, shot), printing its log;
 *  -Dplay.qualifiers gives another screen than 800x480. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Play {
	public static MainActivity act;
	/**
	 * launch() saves System.out in stdout, and end() sets it back.
	 */
	static PrintStream out = System.err, stdout; // MainActivity turns System.out into its log: the log goes to stderr

	@Test
	public void play() throws Exception {
		ActivityController<MainActivity> c = launch();
		// The default script is play/start.txt. Blank lines and lines starting with # are skipped.
		for (String line : Files.readAllLines(Paths.get(System.getProperty("play.script", "play/start.txt")))) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#"))
				continue;
			out.println("play> " + line);
			if (c != null && !line.startsWith("shot ")) { // leading shots see the splash, before the window is shown
				c.visible().topActivityResumed(true);
				c = null;
			}
			// The command is the text up to the first space; the rest, possibly empty, is its
			// argument.
			String[] a = line.split(" ", 2);
			String arg = a.length > 1 ? a[1] : "";
			switch (a[0]) {
			case "wait": run(Integer.parseInt(arg)); break;
			case "tap": String[] p = arg.split(" "); tap(Integer.parseInt(p[0]), Integer.parseInt(p[1])); break;
			case "key": key(arg); break;
			case "type": type(arg); break;
			case "click": click(arg); break;
			// First field: message number. Rest: the payload, empty if absent. push returning
			// false fails the script.
			case "send": String[] f = arg.split(" ", 2); if (!GameServer.current.push(Integer.parseInt(f[0]), f.length > 1 ? f[1] : "")) throw new IllegalStateException("send: no game connection"); break;
			case "shot": shot(arg); break;
			default: throw new IllegalArgumentException("unknown script line: " + line);
			}
			// After every step the program runs 50 ms more.
			run(50);
		}
		end();
	}

	/** Stops the game thread and the server stand-in, gives System.out back. */
	public static void end() throws InterruptedException {
		// The game is stopped and runs 300 ms more before the server stops.
		MainCanvas.getIns().stop();
		MainCanvas.getIns().threadAccRun = false; // the account heart-beat thread would spin on
		run(300);
		GameServer.current.stop();
		System.setOut(stdout);
	}

	/** Builds MainActivity through its whole start-up lifecycle, with the program's log on stderr. */
	public static MainActivity start() throws java.io.IOException {
		return launch().visible().topActivityResumed(true).get();
	}

	/** MainActivity created and resumed (splash set, MIDlet thread started), window not yet shown. */
	static ActivityController<MainActivity> launch() throws java.io.IOException {
		stdout = System.out;
		ShadowLog.stream = out;
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0)); // the shadow decodes nothing; a shorter looped sound spins the looper
		GameServer.start();
		if (System.getProperty("play.qualifiers") != null) // another screen, e.g. w854dp-h480dp-land-mdpi
			RuntimeEnvironment.setQualifiers(System.getProperty("play.qualifiers"));
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
		act = c.get();
		// The window is not attached yet, so draw() paints the content view alone until the first
		// non-shot line.
		return c.create().start().postCreate(null).resume();
	}

	private static long drawn;

	/** Lets the program run in real time for ms: the main looper follows the wall clock, the game thread runs, and
	 *  the screen is painted frame after frame as the device would (where Android's real graphics run). */
	public static void run(long ms) throws InterruptedException {
		// do-while: even ms 0 runs one 5 ms step. Each step idles the main looper by the real time
		// elapsed, so its clock keeps to the wall clock.
		long end = System.currentTimeMillis() + ms, last = System.currentTimeMillis();
		do {
			Thread.sleep(5);
			long now = System.currentTimeMillis();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(now - last));
			last = now;
			// drawn is static, so frames stay at least 50 ms apart across calls. Painting happens
			// only in NATIVE graphics mode and while the activity lives.
			if (act != null && !act.isDestroyed() && now - drawn >= 50 && ConfigurationRegistry.get(GraphicsMode.Mode.class) == GraphicsMode.Mode.NATIVE) {
				drawn = now;
				draw();
			}
		} while (last < end);
	}

	/** The windows over the activity's (the SDK's floating bear, its menu), topmost last. */
	static List<View> windows() {
		// Leaves out the activity's decor and windows of TYPE_APPLICATION, and windows not shown.
		List<View> ws = new ArrayList<>();
		for (View v : ((ShadowWindowManagerImpl) Shadow.extract(act.getWindowManager())).getViews())
			if (v.getLayoutParams() instanceof WindowManager.LayoutParams && v.isShown() && v != act.getWindow().getDecorView()
					&& ((WindowManager.LayoutParams) v.getLayoutParams()).type != WindowManager.LayoutParams.TYPE_APPLICATION)
				ws.add(v);
		return ws;
	}

	/** Where a window stands on the screen, by its gravity and offsets. */
	static Rect place(View v) {
		WindowManager.LayoutParams p = (WindowManager.LayoutParams) v.getLayoutParams();
		android.util.DisplayMetrics m = act.getResources().getDisplayMetrics();
		Rect r = new Rect();
		// Example: gravity TOP|LEFT, x 10, y 20, for a 100x50 view gives Rect(10, 20, 110, 70).
		Gravity.apply(p.gravity, v.getWidth(), v.getHeight(), new Rect(0, 0, m.widthPixels, m.heightPixels), p.x, p.y, r);
		return r;
	}

	/**
	 * From game to screen pixels when the canvas scales: with scale_x 1.5, 100 becomes 150.
	 */
	static float sx(float x) { return MainCanvas.NEED_SCALE ? x * MainCanvas.scale_x : x; }

	static float sy(float y) { return MainCanvas.NEED_SCALE ? y * MainCanvas.scale_y : y; }

	/** A touch at game coordinates, through the window under it (the bear's or its menu's, else the activity's) to
	 *  its View. */
	public static void tap(int x, int y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		float px = sx(x), py = sy(y);
		View w = act.getWindow().getDecorView();
		Rect r = new Rect();
		// A later window that contains the point replaces an earlier one, so the topmost takes the
		// touch. r stays empty for the decor, so its coordinates stay absolute.
		for (View v : windows()) {
			Rect q = place(v);
			if (q.contains((int) px, (int) py)) {
				w = v;
				r = q;
			}
		}
		w.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, px - r.left, py - r.top, 0));
		// The press is held 120 ms with the program running, so the game sees it down.
		run(120);
		w.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, px - r.left, py - r.top, 0));
	}

	/** A game key (J2ME codes the canvas reads), or Android BACK through the activity. */
	public static void key(String k) throws Exception {
		if (k.equals("back")) {
			act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			act.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			return;
		}
		int i = java.util.Arrays.asList("up", "down", "left", "right", "fire", "soft1", "soft2").indexOf(k);
		// Named keys become -1 to -7 in list order: up -1 ... soft2 -7. Any other text must parse
		// as an int, or NumberFormatException ends the script.
		int code = i < 0 ? Integer.parseInt(k) : -1 - i;
		MainCanvas mc = MainCanvas.getIns();
		java.lang.reflect.Field held = MainCanvas.class.getDeclaredField("m_key");
		held.setAccessible(true);
		java.util.function.BooleanSupplier read = () -> { // the game loop has read the key state (MainCanvas.getKey)
			try { return mc.m_key_rp == held.getInt(mc); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
		};
		mc.keyPressed(code); // held until the game loop has read it, then released until it has read that
		// until() gives up after 10 s, so a key the loop never reads still returns.
		until(read);
		mc.keyReleased(code);
		until(read);
	}

	/** The root view on top: the last shown dialog still showing, else the activity's window. */
	static View top() {
		// Newest first; dialogs already dismissed are skipped.
		List<Dialog> ds = ShadowDialog.getShownDialogs();
		for (int i = ds.size() - 1; i >= 0; i--)
			if (ds.get(i).isShowing())
				return ds.get(i).getWindow().getDecorView();
		return act.getWindow().getDecorView();
	}

	/**
	 * Depth first, in child order, keeping only views of type c that are shown.
	 */
	static <T extends View> void find(View v, Class<T> c, List<T> out) {
		if (c.isInstance(v) && v.isShown())
			out.add(c.cast(v));
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				find(((ViewGroup) v).getChildAt(i), c, out);
	}

	/** Sets the focused text field on top (else its first), then moves the focus to the next field. */
	public static void type(String text) {
		List<EditText> es = new ArrayList<>();
		find(top(), EditText.class, es);
		if (es.isEmpty())
			throw new IllegalStateException("type: no text field on top");
		// When the focus is not one of these fields, indexOf gives -1 and the first field is used.
		int i = Math.max(0, es.indexOf(top().findFocus()));
		es.get(i).setText(text);
		// On the last field the focus stays where it is.
		es.get(Math.min(i + 1, es.size() - 1)).requestFocus();
	}

	/** Clicks the button (or clickable text) with that label on top. */
	public static void click(String label) {
		List<TextView> ts = new ArrayList<>();
		find(top(), TextView.class, ts);
		// The first match in tree order wins. The label is compared with the trimmed text, and
		// disabled views are passed over.
		for (TextView t : ts)
			if (label.equals(t.getText().toString().trim()) && t.isEnabled()) {
				t.performClick();
				return;
			}
		throw new IllegalStateException("click: no button " + label + " on top");
	}

	/** Runs the program until the condition holds, 10 s at the most. */
	public static void until(java.util.function.BooleanSupplier c) throws InterruptedException {
		// 100 rounds of 100 ms. On timeout it returns quietly, and the callers' assertions catch
		// it.
		for (int i = 0; i < 100 && !c.getAsBoolean(); i++) run(100);
	}

	/** The canvas of this start once it is on screen. */
	public static MainCanvas canvas(Activity a) throws InterruptedException {
		// getIns() can still hold an earlier start's canvas, so this waits up to 15 s until the
		// first content child is this canvas's view.
		for (int i = 0; i < 150 && (MainCanvas.getIns() == null || ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0) != MainCanvas.getIns().getView()); i++)
			run(100);
		run(500);
		return MainCanvas.getIns();
	}

	/** From the character list: 新建, a character of that name, into the world. */
	public static void newCharacter(String name) throws Exception {
		MainCanvas mc = MainCanvas.getIns();
		// Each soft1 waits for its status and a second more, so the screen takes keys.
		until(() -> mc.m_status == 10);
		run(1000);
		key("soft1");
		until(() -> mc.m_status == 6);
		run(1000); // the create screen ready for keys
		key("soft1");
		// Up to 20 tries 300 ms apart, about 6 s, for the name field to appear.
		for (int i = 0; i < 20 && !typed(name); i++)
			run(300); // the name form, slow on a cold start
		click("确定");
		until(() -> mc.getEngine() != null);
	}

	/**
	 * type() throws IllegalStateException only when no text field is on top.
	 */
	private static boolean typed(String s) {
		try {
			type(s);
			return true;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/** Draws the screen (activity window, dialogs centred over it, the windows over them) into target/play/NAME.png. */
	public static void shot(String name) throws Exception {
		Bitmap b = draw();
		// Relative to the working directory.
		new File("target/play").mkdirs();
		try (FileOutputStream o = new FileOutputStream("target/play/" + name + ".png")) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
	}

	/** Paints the screen once, as the device paints a frame. */
	static Bitmap draw() {
		View d = act.getWindow().getDecorView();
		if (!d.isAttachedToWindow()) { // before the window is shown: the content alone
			d = act.findViewById(android.R.id.content);
			android.util.DisplayMetrics m = act.getResources().getDisplayMetrics();
			d.measure(View.MeasureSpec.makeMeasureSpec(m.widthPixels, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(m.heightPixels, View.MeasureSpec.EXACTLY));
			d.layout(0, 0, m.widthPixels, m.heightPixels);
		}
		// createBitmap rejects a zero width or height, hence at least 1x1.
		Bitmap b = Bitmap.createBitmap(Math.max(1, d.getWidth()), Math.max(1, d.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		d.draw(c);
		for (Dialog g : ShadowDialog.getShownDialogs())
			if (g.isShowing()) {
				View v = g.getWindow().getDecorView();
				c.save();
				// Centred: a 400x200 dialog on 800x480 is drawn at (200, 140).
				c.translate((b.getWidth() - v.getWidth()) / 2f, (b.getHeight() - v.getHeight()) / 2f);
				v.draw(c);
				c.restore();
			}
		// The windows are painted last, so they lie over the dialogs.
		for (View v : windows()) {
			Rect r = place(v);
			c.save();
			c.translate(r.left, r.top);
			v.draw(c);
			c.restore();
		}
		return b;
	}
}
