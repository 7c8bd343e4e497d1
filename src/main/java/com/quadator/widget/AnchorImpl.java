/*
 * Callback that draws an anchor from its id, screen position and alignment.
 */
package com.quadator.widget;

import javax.microedition.lcdui.Graphics;

public interface AnchorImpl
{
	void drawAnchor(Graphics g, int id, short x, short y, short align);
}
