/*
 * Contract for widgets that are read from a binary stream and drawn on a MIDP Graphics. getType
 * reports one of the TYPE_ constants to identify the element kind.
 */
package com.quadator.widget;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public interface Element{
	public byte TYPE_ANCHOR = 0;
	public byte TYPE_LINE = 1;
	public byte TYPE_RECT = 2;
	public byte TYPE_TEXT = 3;
	public byte TYPE_CLIP_IMAGE = 4;
	public byte TYPE_SCROLL_TEXT = 5;
	public byte TYPE_TABLE = 6;
	public byte TYPE_BOX = 7;
	public byte TYPE_SHUZI = 8;
	
	public void draw(Graphics g);
	public void setParent(IContainer credit);
	public byte getType();

	public void read(DataInputStream dis) throws IOException;
}
