/*
 * Draws either a whole image or a sub-rectangle of it at a position offset from the canvas centre.
 * The image is looked up by key through the parent container set with setParent, so setParent must
 * come before draw.
 */
package com.quadator.widget;

import com.quadator.modao.MainCanvas;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class ClipImage implements Element
{
	String imageKey;
	int posx, posy;
	boolean isAllImage;
	int clipx,clipy,clipw,cliph;
	public IContainer parent;
	
	public void draw(Graphics g)
	{
		if(isAllImage)
			g.drawImage(parent.getImage(imageKey), posx, posy, 0x14);
		else{
			g.setClip(posx, posy, clipw, cliph);
			// Drawing the image shifted by (clipx, clipy) inside a clipw by cliph clip at (posx,
			// posy) shows only that region. For example, a clip origin of 20,10 draws the image at
			// posx-20, posy-10.
			g.drawImage(parent.getImage(imageKey), posx - clipx, posy - clipy, 0x14);
		}
	}
	
	public byte getType()
	{
		return 4;
	}

	public void read(DataInputStream dis) throws IOException
	{
		imageKey = dis.readUTF();
		posx = dis.readShort() + MainCanvas.CENTER_X;
		posy = dis.readShort() + MainCanvas.CENTER_Y;
		isAllImage = dis.readBoolean();
		// The four clip values are in the stream only when the element is not a whole image, so
		// the read order must match that layout.
		if(!isAllImage)
		{
			clipx = dis.readShort();
			clipy = dis.readShort();
			clipw = dis.readShort();
			cliph = dis.readShort();
		}
	}

	public void setParent(IContainer parent)
	{
		this.parent = parent;
	}
}
