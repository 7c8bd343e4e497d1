/*
 * Writes bytes, shorts, ints and strings one after another into a static 2048-byte buffer, each
 * instance moving its own cursor forward.
 */
package com.quadator.modao;

public class WriteSream {
	/**
	 * Static, so every instance writes into this same array.
	 */
	public static byte[] temp = new byte[2048];
	

	private int cursor = 0;
	
	WriteSream() {
	}
	
	
	public void writeByte(byte val) {
		temp[cursor] = val;
		cursor++;
	}

	public void writeInt(int value) {
		Tools.appendInt(temp, cursor, value);
		cursor = cursor + 4;
	}

	public void writeShort(short value) {
		Tools.appendShort(temp, cursor, value);
		cursor = cursor + 2;
	}

	public void writeString(String val) {
		// Moves ahead by the count appendString2 returns, since encoded string length varies.
		cursor += Tools.appendString2(temp, cursor, val);
		
	}
}
