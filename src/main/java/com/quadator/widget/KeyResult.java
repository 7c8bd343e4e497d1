/*
 * Pairs a result kind with an int value, usually a list or pack index, returned from widget key
 * handling. KR_NONE and KR_CANCEL are shared instances with value 0.
 */
package com.quadator.widget;

public class KeyResult {
	public static final byte KEY_NONE = 0;
	public static final byte KEY_CANCEL = 1;
	public static final byte KEY_OK = 2;

	public static final byte KEY_UP = 3;
	public static final byte KEY_DOWN = 4;

	public static final byte KEY_TOUCH = 5;
	public static final byte KEY_LEFT = 6;
	public static final byte KEY_RIGHT = 7;
	public static final byte KEY_START = 8;
	public static final byte KEY_PAGEDOWN = 10; // 翻页
	public static final byte KEY_DRAG = 11;

	public static final KeyResult KR_NONE = new KeyResult(KeyResult.KEY_NONE, 0);
	public static final KeyResult KR_CANCEL = new KeyResult(
			KeyResult.KEY_CANCEL, 0);

	public byte key;
	public int value;

	public static boolean isNone(KeyResult kr) {
		// A null result counts as no result.
		return kr == null || kr.key == KEY_NONE;
	}

	public KeyResult(int key, int value) {
		// key is stored truncated to a byte.
		this.key = (byte) key;
		this.value = value;
	}

}
