/*
 * Callback that draws description text inside the input board.
 */
package com.quadator.widget;

import javax.microedition.lcdui.Graphics;

public interface InputBoardImpl
{
	void drawInputDesc(Graphics g, int x, int y);
}
