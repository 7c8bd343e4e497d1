/*
 * Reads an anchor's id, position and alignment from a stream and hands drawing to the AnchorImpl
 * given through setIAnchor. Positions are shifted by the canvas centre while being read, so getX
 * and getY return screen coordinates.
 */
package com.quadator.widget;

import com.quadator.modao.MainCanvas;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Anchor implements Element
{
	short id;
	short posX;
	short posY;
	short align;
	private AnchorImpl iAnchor;
	
	public final byte getType()
	{
		return TYPE_ANCHOR;
	}
	
	public void read(DataInputStream dis) throws IOException
	{
		id = dis.readShort();
		posX = (short)(dis.readShort() + MainCanvas.CENTER_X);
		posY = (short)(dis.readShort() + MainCanvas.CENTER_Y);
		align = dis.readShort();
	}
	
	public int getId()
	{
		return id;
	}
	
	public void draw(Graphics g)
	{
		// iAnchor starts null, so setIAnchor must be called before the first draw.
		iAnchor.drawAnchor(g, id, posX, posY, align);
	}

	public void setParent(IContainer parent)
	{
	}

	public void setIAnchor(AnchorImpl iAnchor)
	{
		this.iAnchor = iAnchor;
	}

	public int getX()
	{
		return posX;
	}
	
	public int getY()
	{
		return posY;
	}
}
