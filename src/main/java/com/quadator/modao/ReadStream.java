/*
 * Reads values one after another from a byte buffer through a cursor. Each decode reads at the
 * cursor and then moves it by the bytes used. Strings and images come after a 2-byte length, so a
 * 5-byte string moves the cursor by 7. len is set only by the (data, length) constructor, and
 * getLength and printSelf depend on it.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Image;

public class ReadStream {
	private byte[] data;
	private int cursor;
	private int len;

	ReadStream(byte[] data, int length) {
		this.data = data;
		this.len = length;
	}
	/**
	 * Copies the bytes so the copy can move its own cursor, and keeps the source's position. len
	 * is not copied and stays 0.
	 */
	ReadStream(ReadStream rs) {
		byte[] d = new byte[rs.data.length];
		System.arraycopy(rs.data, 0, d, 0, d.length);
		this.data = d;
		this.cursor = rs.cursor;
	}
	public ReadStream(byte[] data) {
		this.data = data;
		this.cursor = 0;
	}

	public String decodeString() {
		short len = Tools.readShort(data, cursor);
		cursor += 2;
		String s = Tools.readString(data, cursor, len);
		cursor += len;
		return s;
	}

	public Image decodeImage() {
		short len = Tools.readShort(data, cursor);
		cursor += 2;
		Image img = Image.createImageScale(data, cursor, len, 2.0f);
		cursor += len;
		return img;
	}

	/**
	 * The unsigned length is cast back to short, so lengths above 32767 become negative.
	 */
	public String decodeUString() {
		int len = (short) Tools.readUShort(data, cursor);
		cursor += 2;
		String s = Tools.readString(data, cursor, len);
		cursor += len;
		return s;
	}
	private byte[] readBytes() {
		int length = data.length - cursor;
		return readBytes(length);
	}	
	private byte[] readBytes(int length) {
		byte[] bs = new byte[length];
		System.arraycopy(data, cursor, bs, 0, length);
		return bs;
	}
	
	public void skip(int off) {
		cursor += off;
	}
	public void reverse(int off) {
		cursor -= off;
	}
	public void setCursor(int c) {
		cursor = c;
	}
	public int getLength() {
		return len;
	}
	public int decodeInt() {
		int i = Tools.readInt(data, cursor);
		cursor += 4;
		return i;
	}
	public int decodeIntB() {
		int i = Tools.readIntB(data, cursor);
		cursor += 4;
		return i;
	}
	public byte decodeByte() {
		byte b = data[cursor];
		++cursor;
		return b;
	}
	/**
	 * Masks the sign bit, so byte -1 decodes as 255.
	 */
	public int decodeUByte() {
		int b = data[cursor];
		b &= 0xff;
		++cursor;
		return b;
	}
	public int decodeUShort() {
		int t = Tools.readUShort(data, cursor);
		cursor += 2;
		return t;
	}
	public short decodeShort() {
		short t = Tools.readShort(data, cursor);
		cursor += 2;
		return t;
	}
	public int getCursor() {
		return cursor;
	}	
	public void printSelf(){

		StringBuffer sb = new StringBuffer();
		
		for(int i=0;i<len;i++){
			sb.append(data[i]);
			sb.append(" ");
		}
		
		Tools.print("rs = "+sb.toString());
	}
}
