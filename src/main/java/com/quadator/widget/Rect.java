/*
 * Fills a rectangle whose position, size and colour are read from a stream as four shorts and an
 * int; getType reports 2 and setParent ignores its container.
 */
package com.quadator.widget;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Rect implements Element {
	int sx, sy, sw, sh, color;
	public void draw(Graphics g) {
		g.setColor(color);
		g.fillRect(sx, sy, sw, sh);
	}
	
	public void setParent(IContainer root){
		
	}
	
	public byte getType(){
		return 2;
	}

	public void read(DataInputStream dis) throws IOException {
		sx = dis.readShort();
		sy = dis.readShort();
		sw = dis.readShort();
		sh = dis.readShort();
		color = dis.readInt();
	}
}
