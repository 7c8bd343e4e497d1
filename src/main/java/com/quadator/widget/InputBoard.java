/*
 * A single shared dialog for entering a number, with an on-screen keypad of digits 0 to 9, a
 * delete key, a maximum key and two bottom buttons. Callers set the bound and title with init and
 * choose a layout with setOneItem, setTwoItem or setFourItem. After that they forward each key to
 * keyPressed and call draw each frame. keyPressed updates the typed value, keeps it at or below
 * m_max and returns a KeyResult: code 2 for the left button, code 1 for the right one. Layout
 * metrics are static and are set in the constructor from the screen type.
 */
package com.quadator.widget;

import com.quadator.modao.MainCanvas;
import com.quadator.modao.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class InputBoard
{
	/**
	 * Shared instance, created lazily by getIns.
	 */
	static InputBoard ins;
	
	/**
	 * Value typed so far; keyPressed keeps it between 0 and m_max.
	 */
	private int m_input;
	private int m_max;
	static Image imgBar;
	String title = "";	
	/**
	 * These defaults are overwritten in the constructor from the background image size and the
	 * screen type.
	 */
	static short startX = 160;
	static short startY = 57;
	static short width = 320;
	static short height = 224;
	/**
	 * Height of both the title strip at the top of the board and the button strip at the bottom.
	 */
	static short titleGap;
	static short buttonWidth;
	/**
	 * Set to 1, 2 or 4 by the set*Item methods; any other value draws no item rows.
	 */
	public short itemNum;
	public String targetName;
	public String name1, name2, name3;
	public int value1, value2, value3;
	
	public InputBoardImpl iInput; 
	
	/**
	 * Top of the keypad image and the size of one keypad cell; the cells form 2 rows of 6.
	 */
	static short keyboardStartY;
	static short keyboardUnitW;
	static short keyboardUnitH;
	
	Image imgKeyboard;
	/**
	 * imgKeyboard is loaded for each instance, while imgBar and NoticeBoard.back are loaded only
	 * if still null; createAlpha runs on every construction.
	 */
	public InputBoard()
	{
		imgKeyboard = Tools.loadImage("/res/pic/nbar1.png");
		if(imgBar == null)
		{
			imgBar = Tools.loadImage("/res/pic/nbar2.png");
		}
		if(NoticeBoard.back == null)
		{
			NoticeBoard.back = Tools.loadImage("/res/pic/nbar.png");
		}
		NoticeBoard.createAlpha();
		// Binary minus binds tighter than >>, so this computes (screen width - image width) / 2
		// and centres the board.
		startX = (short)(MainCanvas.SCREEN_WIDTH - NoticeBoard.back.getWidth() >> 1);
		width = (short)NoticeBoard.back.getWidth();
		height = (short)NoticeBoard.back.getHeight();
		
		// Only MOBILE_SCREEN 0 and 1 set these metrics; any other value leaves the static fields
		// as they were.
		if (MainCanvas.MOBILE_SCREEN == 0) {
			titleGap = 60;
			buttonWidth = 97;
			if (MainCanvas.MOBILE_CENTER) {
				// With MOBILE_CENTER set, the board and keypad move down by CENTER_Y.
				startY = (short)(MainCanvas.CENTER_Y + 57);
				keyboardStartY = (short)(MainCanvas.CENTER_Y + 211);
			} else {
				startY = 57;
				keyboardStartY = 211;
			}
			keyboardUnitW = 82;
			keyboardUnitH = 72;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			startY = 41;
			titleGap = 32;
			buttonWidth = 72;
			keyboardStartY = 149;
			keyboardUnitW = 51;
			keyboardUnitH = 50;
		}
	}
	
	public static InputBoard getIns()
	{
		if(ins == null)
			ins = new InputBoard();
		return ins;
	}
	
	/**
	 * Draws the bar with anchor 0x14 (TOP|LEFT), then black text 7 pixels in, vertically centred
	 * on a point 13 pixels below the bar's top.
	 */
	public static void drawBarString(Graphics g, int x, int y, String s)
	{
		if(imgBar == null)
		{
			imgBar = Tools.loadImage("/res/pic/nbar2.png");
		}
		g.drawImage(imgBar, x, y, 0x14);
		g.setColor(0x000000);
		g.drawString(s, x+7, y +13 - (Tools.fh()>>1), 0x14);
	}
	
	/**
	 * Colour depends on size: below 10,000 black, below 100,000 0x0fa7d8, below 1,000,000
	 * 0x14d80f, otherwise 0xf1013f. For example, 25000 is drawn in 0x0fa7d8.
	 */
	public static void drawIntWithColor(Graphics g, int x, int y, int intValue)
	{
		int color;
		if (intValue < 10000) {
			color = 0x000000;
		} else if (intValue < 100000) {
			color = 0x0fa7d8;
		} else if (intValue < 1000000) {
			color = 0x14d80f;
		} else {
			color = 0xf1013f;
		}

		g.setColor(color);
		String temp = (intValue) + "";
		String res = temp;
		int len = temp.length();
		if (len > 3) {
			// insert thousands separators
			int start = len % 3;
			StringBuffer stringBuffer = new StringBuffer();
			for (int i = 0; i < len; i++) {
				if (i != 0 && i % 3 == start) {
					stringBuffer.append(",");
				}
				stringBuffer.append(temp.charAt(i));
			}
			res = stringBuffer.toString();
		}
		g.drawString(res, x, y, 0x14);
		// Restores black so later drawing keeps the default colour.
		g.setColor(0x000000);
	}
	/**
	 * Same bar as drawBarString, but the number is coloured and comma-separated.
	 */
	public static void drawBarInt(Graphics g, int x, int y, int intValue)
	{
		if(imgBar == null)
		{
			imgBar = Tools.loadImage("/res/pic/nbar2.png");
		}
		g.drawImage(imgBar, x, y, 0x14);
		drawIntWithColor(g, x + 7, y + 13 - (Tools.fh() >> 1), intValue);
	}
	/**
	 * Starts entry at 0 with upper bound max; draw uses the title and callback.
	 */
	public void init(int max, String title, InputBoardImpl iInput)
	{
		m_input = 0;
		m_max = max;
		this.title = title;
		this.iInput = iInput;
	}
	
	public void setOneItem(String targetName)
	{
		itemNum = 1;
		this.targetName = targetName;
	}
	
	public void setTwoItem(String name1, int value1, String targetName)
	{
		itemNum = 2;
		this.targetName = targetName;
		this.name1 = name1;
		this.value1 = value1;
	}
	
	public void setFourItem(String name1, int value1, String name2, int value2, String name3, int value3, String targetName)
	{
		itemNum = 4;
		this.targetName = targetName;
		this.name1 = name1;
		this.value1 = value1;
		this.name2 = name2;
		this.value2 = value2;
		this.name3 = name3;
		this.value3 = value3;
	}
	
	/**
	 * Pre-fills the input; a starting value above max is replaced by 0, not clamped.
	 */
	public void init(int input, int max, String title, InputBoardImpl iInput)
	{
		m_input = input;
		if(m_input > max)
			m_input = 0;
		m_max = max;
		this.title = title;
		this.iInput = iInput;
	}
	
	public void clearInput()
	{
		m_input = 0;
	}
	
	public int getInput()
	{
		return m_input;
	}
	
	/**
	 * key is a bit mask. Bits 0 to 9 are digits 0 to 9, 0x2000 deletes the last digit and 0x4000
	 * jumps to the maximum. 0x10000 or 0x20000 returns code 2, and 0x40000 returns code 1. A touch
	 * released on the keypad replaces the key passed in.
	 */
	public KeyResult keyPressed(int key)
	{
		int dx = startX + (width - imgKeyboard.getWidth() >> 1);
		int dy = keyboardStartY;
		int sx,sy;
		// map a touch on the on-screen keypad to a key bit
		for(int i = 0; i < 12; i++)
		{
			// Cell i is at column i%6, row i/6. Cells 0 to 9 map to digit bits, cell 10 to 0x2000
			// and cell 11 to 0x4000. For example, cell 7 is column 1, row 1, giving key 0x80.
			sx = dx + keyboardUnitW * (i%6); 
			sy = dy + keyboardUnitH * (i/6) ;
			if(MainCanvas.getIns().isPointerReleasedInBox(sx, sy, keyboardUnitW, keyboardUnitH, false)){
				if(i < 10)
					key = 0x0001 << i;
				else if(i == 10)
					key = 0x2000;
				else if(i == 11)
					key = 0x4000;
			}
		}

		// The bottom-left area returns code 2 and the bottom-right returns code 1, each with the
		// current input. These checks run before any key is applied.
		if (MainCanvas.getIns().isPointerReleasedInBox(startX, startY + height - titleGap, buttonWidth, titleGap, false)) {
			return new KeyResult(2, m_input);
		} else if (MainCanvas.getIns().isPointerReleasedInBox(startX + width - buttonWidth, startY + height - titleGap, buttonWidth,
					titleGap, false)) {
			return new KeyResult(1, m_input);
		}
		
		// Neither a key nor a touch arrived.
		if(key == 0)
			return KeyResult.KR_NONE;
			
		// The checks run in this order, so if several bits are set only the first match is
		// applied.
		if ((key & 0x2000) != 0)
		{
			// Drops the last digit: 345 becomes 34, and 0 stays 0.
			m_input /= 10;
		}else if((key & 0x4000) != 0)
		{
			m_input = m_max;
		}else if((key & 0x01) != 0)
		{
			// Appending digit d gives m_input*10+d, and anything above m_max snaps to m_max. For
			// example, with max 500, input 45 and key 0x40 (digit 6), 456 fits; a following 0x02
			// (digit 1) gives 4561, which is over 500, so the result is 500.
			if((m_input * 10) <= m_max)
				m_input *= 10;
			else
				m_input = m_max;
		}else if((key & 0x02) != 0)
		{
			if((m_input * 10 + 1) <= m_max)
				m_input = m_input * 10 + 1;
			else
				m_input = m_max;
		}else if((key & 0x04) != 0)
		{
			if((m_input * 10 + 2) <= m_max)
				m_input = m_input * 10 + 2;
			else
				m_input = m_max;
		}else if((key & 0x08) != 0)
		{
			if((m_input * 10 + 3) <= m_max)
				m_input = m_input * 10 + 3;
			else
				m_input = m_max;
		}else if((key & 0x10) != 0)
		{
			if((m_input * 10 + 4) <= m_max)
				m_input = m_input * 10 + 4;
			else
				m_input = m_max;
		}else if((key & 0x20) != 0)
		{
			if((m_input * 10 + 5) <= m_max)
				m_input = m_input * 10 + 5;
			else
				m_input = m_max;
		}else if((key & 0x40) != 0)
		{
			if((m_input * 10 + 6) <= m_max)
				m_input = m_input * 10 + 6;
			else
				m_input = m_max;
		}else if((key & 0x80) != 0)
		{
			if((m_input * 10 + 7) <= m_max)
				m_input = m_input * 10 + 7;
			else
				m_input = m_max;
		}else if((key & 0x100) != 0)
		{
			if((m_input * 10 + 8) <= m_max)
				m_input = m_input * 10 + 8;
			else
				m_input = m_max;
		}else if((key & 0x200) != 0)
		{
			if((m_input * 10 + 9) <= m_max)
				m_input = m_input * 10 + 9;
			else
				m_input = m_max;
		} else if ((key & 0x20000) != 0 || (key & 0x10000) != 0) {
			Tools.print("input return m_input2 : " + m_input);
			return new KeyResult(2, m_input);
		} else if ((key & 0x40000) != 0) {
			return new KeyResult(1, m_input);
		}
		return KeyResult.KR_NONE;
	}
	
	/**
	 * Draws a dim overlay, the board with its title, the item rows for itemNum, the keypad with
	 * digit labels, and the two button labels.
	 */
	public void draw(Graphics g)
	{
		// Resets the clip to the whole screen so a clip left by earlier drawing cannot cut off the
		// board.
		g.setClip(0,0,MainCanvas.SCREEN_WIDTH,MainCanvas.SCREEN_HEIGHT);
		NoticeBoard.drawAlpha(g);
		g.drawImage(NoticeBoard.back, startX, startY, 0x14);
		g.setColor(0xffffff);
		// Centres the title vertically in the top strip, which is titleGap high.
		g.drawString(title, startX+8, startY + (titleGap - Tools.fh() >> 1), 0x14);
		
		int dx = startX + 10;
		int dy = startY + titleGap + 4;
		
		g.setColor(0x000000);
		
		// Column offsets and row gap; screen type 1 uses a tighter layout.
		int subx1 = 80;
		int subx2 = 100;
		int gapy = 30;
		
		if (MainCanvas.MOBILE_SCREEN == 0) {
			subx1 = 80;
			subx2 = 100;
			gapy = 30;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			subx1 = 47;
			subx2 = 40;
			gapy = 25;
		}
		if(itemNum == 1)
		{
			if(iInput != null)
				iInput.drawInputDesc(g, dx, dy);
			int x2, y2;
			y2 = dy + gapy;
			// The input bar starts subx2 pixels right of the board's centre.
			x2 = startX + subx2+(width>>1);
			drawBarInt(g, x2, y2, m_input);
			// Anchor 24 is TOP|RIGHT, so each label ends 7 pixels left of its bar.
			g.drawString(targetName, x2-7, y2+13 -(Tools.fh()>>1), 24);
		}
		else if(itemNum == 2)
		{
			int x1, x2, y2;
			y2 = dy + gapy;
			x1 = startX + subx1;
			x2 = startX + subx2+(width>>1);
			// The left bar shows value1 as plain text; the right bar shows the live input with
			// colour and separators.
			drawBarString(g, x1, y2, Integer.toString(value1));
			g.drawString(name1, x1-7, y2+13-(Tools.fh()>>1), 24);
			drawBarInt(g, x2, y2, m_input);
			g.drawString(targetName, x2-7, y2+13 -(Tools.fh()>>1), 24);
		}
		else if(itemNum == 4)
		{
			// value1 and value2 go on the first row; value3 and the live input go on the second.
			int x1, y1, x2, y2;
			x1 = startX + subx1;
			y1 = dy;
			x2 = startX+subx2+(width>>1);
			y2 = dy + gapy;
			drawBarString(g, x1, y1, Integer.toString(value1));
			g.drawString(name1, x1-7, y1+13-(Tools.fh()>>1), 24);
			drawBarString(g, x2, y1, Integer.toString(value2));
			g.drawString(name2, x2-7, y1+13-(Tools.fh()>>1), 24);
			drawBarString(g, x1, y2, Integer.toString(value3));
			g.drawString(name3, x1-7, y2+13-(Tools.fh()>>1), 24);
			drawBarInt(g, x2, y2, m_input);
			g.drawString(targetName, x2-7, y2+13 -(Tools.fh()>>1), 24);
		}
		
		dx = startX + (width - imgKeyboard.getWidth() >> 1);
		dy = keyboardStartY;
		g.drawImage(imgKeyboard, dx, dy, 0x14);
		
		// digit labels on the keypad
		dx += 30;
		// Each label is placed 30 pixels into its cell, then nudged by -8 and -5.
		dy += 30 - (Tools.fh() >> 1);
		g.setColor(0);
		// Digits 0 to 5 label the first row and 6 to 9 the second, matching the cells keyPressed
		// maps. Cells 10 and 11 get no label here.
		for(int i = 0; i < 10; i++)
		{
			if(i < 6)
				g.drawString(Integer.toString(i),   dx - 8 + keyboardUnitW * i, dy - 5, 0x14);
			else
				g.drawString(Integer.toString(i),  dx - 8 + keyboardUnitW * (i-6), dy - 5 + keyboardUnitH, 0x14);
		}
		
		
		g.setColor(0xffffff);
		// Anchor 33 is HCENTER|BOTTOM, so each label is centred over its button area and sits
		// vertically centred in the bottom strip.
		g.drawString(NoticeBoard.default_yesOrNo[0], startX + (buttonWidth >> 1), startY + height - (titleGap - Tools.fh() >> 1), 33);
		g.drawString(NoticeBoard.default_yesOrNo[1], startX + width - (buttonWidth >> 1), startY + height - (titleGap - Tools.fh() >> 1), 33);
	}
}
