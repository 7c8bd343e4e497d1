/*
 * Shows a popup menu of strings through one shared instance. init measures the longest string to
 * size the box and picks its position. It also resets focus to the first entry and moves
 * MainCanvas's current target list box into tempTarget. draw paints a tiled frame, a highlight bar
 * on the focused row and the strings, and keyPressed turns pointer releases and key bits into
 * KeyResult codes with an index. Ten or more strings are laid out in two columns and fewer in one;
 * draw and keyPressed share this geometry, so init must run before either.
 */
package com.quadator.widget;

import com.quadator.modao.MainCanvas;
import com.quadator.modao.Tools;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PopupList {
	/**
	 * Frame image shared by every popup and by the static drawBack; the constructor or drawBack
	 * loads it on first need.
	 */
	static Image back;
	
	public static final short width2 = 110;
	public static final short width4 = 110;
	/**
	 * Row height used for layout, drawing and hit testing. The constructor sets it from
	 * MOBILE_SCREEN (0 gives 50, 1 gives 35), and because it is static the change applies to every
	 * user.
	 */
	public static short gapY = 35;
	static PopupList ins;
	
	/**
	 * List box that MainCanvas was targeting when init ran. init clears MainCanvas's target, and a
	 * confirming touch in the one-column layout hands it back.
	 */
	public SuperListBox tempTarget;
	
	String[] strs;
	short width;
	short lineNum;

	short startX;
	short startY;
	/**
	 * Index of the highlighted entry; key moves keep it within 0..lineNum-1.
	 */
	int focus;
	/**
	 * The int overload of init also accepts 2: the given x, vertically centred.
	 */
	byte center;  //0 center the whole box on screen; 1 place the box at the given position.
	byte align;

	/**
	 * Creates the single instance lazily, so the constructor runs only on the first call.
	 */
	public static PopupList getIns() {
		if (ins == null)
			ins = new PopupList();
		return ins;
	}

	/**
	 * Only ever widens the box, adding 10 pixels of padding: with width 105, setWidth(100) gives
	 * 110, while setWidth(90) leaves 105.
	 */
	public void setWidth(int w) {
		if (w + 10 > width)
			width = (short) (w + 10);
	}

	public void setStrings(String s, int i) {
		// Replaces one entry of the array passed to init, so i must be below lineNum.
		strs[i] = s;
	}
	

	PopupList() {
		if(back == null)
			back = Tools.loadImage("/res/pic/frame7.png");
		if (MainCanvas.MOBILE_SCREEN == 0){
			gapY = 50;
		}else if(MainCanvas.MOBILE_SCREEN == 1){
			gapY = 35;
		}
	}

	/*
	 * draw the selected background.
	 */
	public void drawSelected(Graphics g, int x, int y, int width) {
		// Builds the highlight bar from source row 81 of the frame image: a 12-pixel left cap, a
		// middle of 30-pixel slices and a 12-pixel right cap, each clipped to its own area.
		int sx = x;
		g.setClip(sx, y, 12, gapY);
		Tools.drawImage(g, back, 0, 81, 12, gapY, sx, y);
		
		sx += 12;
		g.setClip(sx, y, width - 24, gapY);
		// Draws whole slices first, then one partial slice for the rest: width 110 leaves 86
		// middle pixels, so two slices cover 60 and the last call draws 26.
		int times = (width - 24) / 30;
		for (int i = 0; i < times; i++) {
			Tools.drawImage(g, back, 12, 81, 30, gapY, sx, y);
			sx += 30;
		}

		Tools.drawImage(g, back, 12, 81, 
				x + width - 12 - sx, gapY, sx, y);
		
		sx = x + width - 12;
		g.setClip(sx, y, 12, gapY);
		Tools.drawImage(g, back, 74, 81, 12, gapY, sx, y);
	}

	static public void drawBack(Graphics g, int x, int y, int width, int height) {
		if(back == null)
			back = Tools.loadImage("/res/pic/frame7.png");
		
		// Corners and edges are 6 pixels thick, which is why the edge widths and body height lose
		// 12.
		int unit = 6;
		
 		g.setClip(x, y, unit, unit);
 		Tools.drawImage(g, back, 0, 0, unit, unit, x, y);
 		
 		int iw = back.getWidth();
 		
 		g.setClip(x + unit, y, width - 12, unit);
 		int sx = x + unit;
		// The top edge uses 56-pixel pieces plus one partial piece: width 110 gives one piece
		// ending at x+62 and a 42-pixel remainder.
		int h_times = (width - 12) / 56;
		for (int i = 0; i < h_times; i++) {
			Tools.drawImage(g, back, unit, 0, 56, unit, sx, y);
			sx += 56;
		}
 		Tools.drawImage(g, back, unit, 0, x + width - unit - sx,
 				unit, sx, y);
 		
 		g.setClip(x + width - unit, y, unit, unit);
 		g.drawRegion(back, iw - unit, 0, unit, unit, 0, x + width - unit, y, 0);
 		
 		g.setClip(x, y + unit, width, height - 12);
		// The body is tiled with 30x30 squares, one more per axis than needed, and the clip trims
		// the overflow; width 110 and height 105 give 4 by 4 tiles.
		h_times = width / 30 + 1;
		int v_times = (height - 12) / 30 + 1;
		
		sx = x;
		int sy = y + unit;
		for (int i = 0; i < h_times; i++) {
			for (int j = 0; j < v_times; j++) {
				g.drawRegion(back, unit, unit, 30, 30, 0, sx, sy,
						20/* Graphics.TOP | Graphics.LEFT */);
				sy += 30;
			}
			sx += 30;
			// Returns to the top of the body before the next column of tiles.
			sy -= 30 * v_times;
		}
 		
		// The bottom corners come from source row 75 of the image, the top ones from row 0.
		g.setClip(x, y + height - unit, unit, unit);
 		g.drawRegion(back, 0, 75, unit, unit, 0, x,
 				y + height - unit, 0);
 		
 		g.setClip(x + unit, y + height - unit, width - 12, unit);
 		sx = x + unit;
		// Unlike the top edge, the bottom edge draws one extra whole piece and lets the clip cut
		// it.
		h_times = (width - 12) / 56 + 1;
		for (int i = 0; i < h_times; i++) {
			g.drawRegion(back, unit, 0, 56, unit, 0, sx, y + height - unit,
					20);
			sx += 56;
		}
 	
 		
		g.setClip(x + width - unit, y + height - unit, unit, unit);
 		Tools.drawImage(g, back, iw - unit, 75, unit,
 				unit, x + width - unit, y + height - unit);
	}

	/**
	 * Puts spaceNum copies of the space string between each pair of adjacent characters; null or
	 * empty input is returned unchanged.
	 */
	static String addSpace(String s, int spaceNum) {
		if (s == null || s.length() == 0)
			return s;
		int len = s.length();
		StringBuffer sb = new StringBuffer();
		sb.append(s.charAt(0));
		String space = "  ";
		for (int i = 1; i < len; i++) {
			for (int j = 0; j < spaceNum; j++) {
				sb.append(space);
			}
			sb.append(s.charAt(i));
		}
		s = sb.toString();
		return s;
	}


	/**
	 * Boolean form of the layout setup: true maps to mode 0 and false to mode 1.
	 */
	public void init(int sx, int sy, String[] strs, boolean isCenter) {
		lineNum = (short) strs.length;
		
		if(isCenter){	
			center = 0;
		}else{
			center = 1;
		}
		
		int charsSize = 0;
		for (int i = 0; i < lineNum; i++) {
			int charsSize2 = strs[i].length();
			if (charsSize2 > charsSize)
				charsSize = charsSize2;
		}
		
		// Strings of up to five characters get the fixed width2; longer ones get their length
		// times DEFAULT_CHAR_W.
		if (charsSize <= 2){
			width = width2;
		} 
		else if (charsSize < 6){
			width = width2;
		} 
		else{
			width = (short) (charsSize * Tools.DEFAULT_CHAR_W);
		}
		
		if(center == 0){	//center
			if(strs.length >= 10){	//2 columns
				// (n + 1) >> 1 is the number of rows per column: 11 strings give 6, so the box is
				// twice width wide and 6 rows tall, centred whatever the mode.
				int col = (strs.length + 1) >> 1;
				
				startX = (short) ((MainCanvas.SCREEN_WIDTH - width * 2) >> 1);
				startY = (short) ((MainCanvas.SCREEN_HEIGHT - gapY * col) >> 1);
			}
			else{
				startX = (short) ((MainCanvas.SCREEN_WIDTH - width ) >> 1);
				startY = (short) ((MainCanvas.SCREEN_HEIGHT - gapY * lineNum) >> 1);
			}
		}else if(center == 1){	//after the element.
			if(strs.length >= 10){	//2 columns
				int col = (strs.length + 1) >> 1;
				
				startX = (short) ((MainCanvas.SCREEN_WIDTH - width * 2) >> 1);
				startY = (short) ((MainCanvas.SCREEN_HEIGHT - gapY * col) >> 1);
			}else{			
				startX = (short) sx;
				startY = (short) sy;
				// Keeps the right edge 9 pixels inside the screen: at x 200 with width 110 on a
				// 240-wide screen, 310 exceeds 231, so startX becomes 121.
				if (startX + width > MainCanvas.SCREEN_WIDTH - 9)
					startX = (short) (MainCanvas.SCREEN_WIDTH - 9 - width);
			}
		}
		
		Tools.print("POPUP LIST INIT startY = " + startY);
		
		this.strs = strs;
		focus = 0;
		// Takes the current target list box off MainCanvas while the popup is open.
		tempTarget = MainCanvas.getIns().getTargetSuperListBox();
		MainCanvas.getIns().setTargetSuperListBox(null);
	}
	
	/**
	 * Same layout as the boolean form, with mode 2 added; any other mode leaves the previous
	 * startX and startY in place.
	 */
	public void init(int sx, int sy, String[] strs, int Center) {
		lineNum = (short) strs.length;
		center = (byte) Center;
		
		int charsSize = 0;
		for (int i = 0; i < lineNum; i++) {
			int charsSize2 = strs[i].length();
			if (charsSize2 > charsSize)
				charsSize = charsSize2;
		}
		
		if (charsSize <= 2){
			width = width2;
		} 
		else if (charsSize < 6){
			width = width2;
		} 
		else{
			width = (short) (charsSize * Tools.DEFAULT_CHAR_W);
		}
		
		if(center == 0){	//center
			if(strs.length >= 10){	//2 columns
				int col = (strs.length + 1) >> 1;
				
				startX = (short) ((MainCanvas.SCREEN_WIDTH - width * 2) >> 1);
				startY = (short) ((MainCanvas.SCREEN_HEIGHT - gapY * col) >> 1);
			}
			else{
				startX = (short) ((MainCanvas.SCREEN_WIDTH - width ) >> 1);
				startY = (short) ((MainCanvas.SCREEN_HEIGHT - gapY * lineNum) >> 1);
			}
		}else if(center == 1){	//after the element.
			if(strs.length >= 10){	//2 columns
				int col = (strs.length + 1) >> 1;
				
				startX = (short) ((MainCanvas.SCREEN_WIDTH - width * 2) >> 1);
				startY = (short) ((MainCanvas.SCREEN_HEIGHT - gapY * col) >> 1);
			}else{			
				startX = (short) sx;
				startY = (short) sy;
				if (startX + width > MainCanvas.SCREEN_WIDTH - 9)
					startX = (short) (MainCanvas.SCREEN_WIDTH - 9 - width);
			}
		}else if(center == 2){	//at the given x, vertically centered.
			if(strs.length >= 10){	//2 columns
				int col = (strs.length + 1) >> 1;
				
				startX = (short) ((MainCanvas.SCREEN_WIDTH - width * 2) >> 1);
				startY = (short) ((MainCanvas.SCREEN_HEIGHT - gapY * col) >> 1);
			}else{			
				startX = (short) sx;
				startY = (short) ((MainCanvas.SCREEN_HEIGHT - gapY * lineNum) >> 1);
				if (startX + width > MainCanvas.SCREEN_WIDTH - 9)
					startX = (short) (MainCanvas.SCREEN_WIDTH - 9 - width);
			}
		}
		
		Tools.print("POPUP LIST INIT startY = " + startY);
		
		this.strs = strs;
		focus = 0;
		tempTarget = MainCanvas.getIns().getTargetSuperListBox();
		MainCanvas.getIns().setTargetSuperListBox(null);
	}
	

	public void draw(Graphics g) {
		if (lineNum < 10) {
			
			drawBack(g, startX, startY, width, gapY * lineNum);
			for (int i = 0; i < lineNum; i++) {
				
				if (i == focus) {
					drawSelected(g, startX, startY + gapY * focus, width);
				}
				g.setColor(0);
				// drawBack and drawSelected leave a narrow clip, so it is reset to the full screen
				// before each string.
				g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
				g.drawString(strs[i], startX + (width >> 1), 
						startY + gapY * i + 10, Graphics.TOP | Graphics.HCENTER);
			}
			return;
		}

		// Entry i sits in column i / cols and row i % cols: with 11 entries, entry 7 is in column
		// 1, row 1.
		int cols = (lineNum + 1) >> 1;
		
		drawBack(g, startX, startY, width * 2, gapY * cols);
		
		for (int i = 0; i < lineNum; i++) {
			if (i == focus) {
				drawSelected(g, startX + focus / cols * width, startY
						+ gapY * (focus % cols), width);
			}
			g.setColor(0);
			g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			g.drawString(strs[i], startX + i / cols * width + (width >> 1),
					startY + gapY * (i % cols) + 10, Graphics.TOP | Graphics.HCENTER);
		}
	}

	public short getLineNum() {
		return lineNum;
	}
	
	public short getStartX() {
		return startX;
	}
	
	public short getStartY() {
		return startY;
	}

	/**
	 * Does no range check; draw and keyPressed assume a value in 0..lineNum-1.
	 */
	public void setFocus(int f) {
		focus = f;
	}
	
	/**
	 * Checks pointer releases before key bits. A release on an entry returns code 2 if that entry
	 * is already focused; otherwise it focuses the entry and returns code 5. A release anywhere
	 * else on screen returns code 1 with the current focus.
	 */
	public KeyResult keyPressed(int key) {
		if (lineNum < 10) {
			for (int i = 0; i < lineNum; i++) {
				if (MainCanvas.getIns().isPointerReleasedInBox(startX, startY + gapY * i, width,
						gapY, false)) {
					if (focus == i) {
						Tools.print("popup return ok, value " + i);
						// give the saved list box its target back.
						MainCanvas.getIns().setTargetSuperListBox(tempTarget);
						Canvas.downY = -1000;
						return new KeyResult(2, i);
					} else {
						Tools.print("popup return touch , value " + i);
						focus = i;
						Canvas.downY = -1000;
						return new KeyResult(5, i);
					}
				}
			}
		} else {
			int col = (lineNum + 1) >> 1;
			
			for (int i = 0; i < lineNum; i++) {
				if (MainCanvas.getIns().isPointerReleasedInBox(startX + i / col * width,
						startY + i % col * gapY, width, gapY, false)) {
					Tools.print("popuplist points : " + MainCanvas.getIns().GetPosReleaseX() + ", " + MainCanvas.getIns().GetPosReleaseY());
					
					if (focus == i) {
						Tools.print("popup return ok, value " + i);
						Canvas.downY = -1000;
						return new KeyResult(2, i);
					} else {
						Tools.print("popup return touch , value " + i);
						focus = i;
						Canvas.downY = -1000;
						return new KeyResult(5, i);
					}
				}
			}

		}
		KeyResult result = null;
		if (MainCanvas.getIns().isPointerReleasedInBox(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT, false)) {
			Canvas.downY = -1000;
			result = new KeyResult(1, focus);
		} else if (key == 0)
			result = KeyResult.KR_NONE;
		else if ((key & 0x1000) != 0) {
			focus--;
			// A centred popup wraps from the first entry to the last.
			if(center == 0){
				if (focus < 0)
					focus = lineNum - 1;
			}else{ // 1 and 2 (placed boxes) stop at the ends
				if(focus < 0)
					focus = 0;
			}
			result = new KeyResult(3, focus);
		} else if ((key & 0x8000) != 0) {
			focus++;
			// Moving past the last entry wraps to 0 when centred and stays on the last entry
			// otherwise.
			if(center == 0){
				if (focus == lineNum)
					focus = 0;
			}else{
				if (focus == lineNum)
					focus--;
			}
			result = new KeyResult(4, focus);
		} else if ((key & 0x20000) != 0 || (key & 0x10000) != 0) {
			result = new KeyResult(2, focus);
		} else if ((key & 0x40000) != 0) {
			result = new KeyResult(1, focus);
		} else {
			result = KeyResult.KR_NONE;
		}
		return result;
	}
}
