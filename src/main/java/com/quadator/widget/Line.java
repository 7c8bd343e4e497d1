/*
 * A drawable element that reads two endpoints and a color from a stream and draws one colored
 * line.
 */
package com.quadator.widget;

import com.quadator.modao.MainCanvas;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Line implements Element {
	int sx, sy;
	int dx, dy;
	int color;

	@Override
	public void draw(Graphics g) {
		g.setColor(color);
		g.drawLine(sx, sy, dx, dy);
	}

	@Override
	public byte getType() {
		// Type tag 1 identifies this element kind.
		return 1;
	}

	@Override
	public void read(DataInputStream dis) throws IOException {
		// The stream holds four shorts and then an int color. Each point is stored relative to the
		// screen center.
		sx = dis.readShort() + MainCanvas.CENTER_X;
		sy = dis.readShort() + MainCanvas.CENTER_Y;
		dx = dis.readShort() + MainCanvas.CENTER_X;
		dy = dis.readShort() + MainCanvas.CENTER_Y;
		color = dis.readInt();
	}

	@Override
	public void setParent(IContainer parent) {
	}

}
