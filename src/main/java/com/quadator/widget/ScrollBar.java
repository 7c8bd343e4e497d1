/*
 * A vertical scroll bar that maps a cursor over total items, of which capacity are visible at
 * once, to a thumb position and size inside a track between two arrow caps. init or the setters
 * recompute drawBarY and drawBarHeight from the same track length, height minus two arrow heights.
 * keyPressed turns key bits, taps on the caps or track, and drags into KeyResult codes that carry
 * the new cursor. draw paints either the framed or the notice-bar look. The constructor rewrites
 * static geometry and arrowHeight, so every instance shares the values set by the latest
 * construction.
 */
package com.quadator.widget;

import com.quadator.modao.Const;
import com.quadator.modao.MainCanvas;
import com.quadator.modao.Tools;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollBar {

	/**
	 * Shared instance from getIns, created with the notice-bar flag off.
	 */
	static ScrollBar ins;
	/**
	 * Shared instance from getIns2, created with the notice-bar flag on, so init registers it with
	 * MainCanvas.
	 */
	static ScrollBar ins2;
	private static final short height_in_noticebar_320 = 168;
	private static final short startx_in_noticebar_320 = 374;
	private static final short starty_in_noticebar_320 = 76;

	private static final short height_in_noticebar_480 = 251;
	private static final short startx_in_noticebar_480 = 607;
	private static final short starty_in_noticebar_480 = 45 + 40 + 8 + 15 + 2;
	
	public static Image imgFrame4;
	public static Image imgNbar3;

	/**
	 * Start at the landscape values; each constructor call picks the values for the current screen
	 * mode.
	 */
	public static short height_in_noticebar = height_in_noticebar_480;
	public static short startx_in_noticebar = startx_in_noticebar_480;
	public static short starty_in_noticebar = starty_in_noticebar_480;

	boolean isInNoticeBar = false;
	/**
	 * Static, taken from imgNbar3's width in the constructor, and used as the bar width by every
	 * instance.
	 */
	public static short arrowWidth;
	/**
	 * Static cap height: 24 in landscape, 14 in portrait. Changing it moves the track of every
	 * existing instance.
	 */
	public static short arrowHeight = 24;
	int capacity;
	int cursor;
	int height;
	int startX, startY;
	int total;
	private int arrowExWidth;// 附加长度

	public static ScrollBar getIns() {
		if (ins == null) {
			ins = new ScrollBar();
			ins.isInNoticeBar = false;
		}
		return ins;
	}

	public static ScrollBar getIns2() {
		if (ins2 == null) {
			ins2 = new ScrollBar();
			ins2.isInNoticeBar = true;
		}
		return ins2;
	}

	public void setExBarWidth(int arrowWidth2) {
		arrowExWidth = arrowWidth2;
	}

	public void setInNoticeBar(boolean b) {
		Tools.print("----Scrollbar set in noticebar : " + b);
		this.isInNoticeBar = b;
	}

	/**
	 * Each image is loaded only once and kept in a static field. Both are needed before arrowWidth
	 * can be read from imgNbar3.
	 */
	public ScrollBar() {
		if (imgFrame4 == null) {
			imgFrame4 = Tools.loadImage("/res/pic/frame4.png");
		}

		if (imgNbar3 == null) {
			imgNbar3 = Tools.loadImage("/res/pic/nbar3.png");
		}

		if (MainCanvas.MOBILE_SCREEN == 0) {// 横屏
			// 横屏读取偏移
			if (MainCanvas.MOBILE_CENTER) {
				height_in_noticebar = height_in_noticebar_480;
				// In centred landscape mode the offsets are shifted by the canvas centre offset.
				startx_in_noticebar = (short) (startx_in_noticebar_480 + MainCanvas.CENTER_X);
				starty_in_noticebar = (short) (starty_in_noticebar_480 + MainCanvas.CENTER_Y);
			} else {
				height_in_noticebar = height_in_noticebar_480;
				startx_in_noticebar = startx_in_noticebar_480;
				starty_in_noticebar = starty_in_noticebar_480;
			}
			arrowHeight = 24;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {// 竖屏
			height_in_noticebar = height_in_noticebar_320;
			startx_in_noticebar = startx_in_noticebar_320;
			starty_in_noticebar = starty_in_noticebar_320;
			arrowHeight = 14;
		}
		arrowWidth = (short) imgNbar3.getWidth();
	}

	/**
	 * Width of the strip to the left of the bar where a vertical drag scrolls the list;
	 * SuperListBox sets it to the list width.
	 */
	int coverx = 300;

	/**
	 * The cursor always restarts at 0. With Total 0 the thumb fields keep their old values, which
	 * avoids dividing by zero. Example: y=100, h=248, arrowHeight=24 gives a 200-pixel track; with
	 * Total=20 and capacity=5, drawBarY=125 and drawBarHeight=48.
	 */
	public void init(int x, int y, int h, int Total, int capacity) {
		this.startX = x;
		this.startY = y;
		height = h;
		this.total = Total;
		this.capacity = capacity;
		if (h < arrowHeight * 2) {
			Tools.print("ScrollBar init , height is not enough !! " + h);
		}
		cursor = 0;
		if (Total != 0) {
			drawBarY = startY + arrowHeight + cursor * (h - arrowHeight * 2)
					/ total + 1;
			drawBarHeight = (h - arrowHeight * 2) * capacity / total - 2;
		}
		// Only the notice-bar instance makes itself MainCanvas's scroll target here.
		if (isInNoticeBar)
			MainCanvas.getIns().setTargetScrollbar(this);
	}

	/**
	 * Thumb height in pixels: the track times capacity over total, minus 2 so the thumb sits
	 * inside the track.
	 */
	int drawBarHeight = 0;
	int drawBarY = 0;

	/**
	 * Returns 3 or 4 after a one-step move up or down, 10 when a down step is already at the end,
	 * 11 after a jump or drag, and KR_NONE when everything fits or nothing matched. The arrow
	 * checks run before the track and drag checks.
	 */
	public KeyResult keyPressed(int key) {
		if (total <= capacity)
			return KeyResult.KR_NONE;

		// The up cap is hit-tested as 22 pixels wide, while the down cap and the track use
		// arrowWidth plus the extra width.
		if ((MainCanvas.getIns().isPointerReleasedInBox(startX, startY,
				22,
				arrowHeight, false))
				|| (key & 0x1000) != 0) {
			if (cursor > 0) {
				cursor--;
				drawBarY = startY + arrowHeight + cursor
						* (height - arrowHeight * 2) / total + 1;
				return new KeyResult(3, cursor);
			} else {
				// At the top the up step returns nothing here and falls through to the drag
				// checks.
				cursor = 0;
			}
		} else if (MainCanvas.getIns().isPointerReleasedInBox(startX,
				startY + height - arrowHeight, arrowWidth + arrowExWidth, arrowHeight,
				false)
				|| (key & 0x8000) != 0) {
			if (cursor + capacity < total) {
				cursor++;
				drawBarY = startY + arrowHeight + cursor
						* (height - arrowHeight * 2) / total + 1;
				return new KeyResult(4, cursor);
			} else {
				return new KeyResult(10, cursor);
			}
		} else if (MainCanvas.getIns().isPointerReleasedInBox(startX,
				startY + arrowHeight, arrowWidth + arrowExWidth, height - arrowHeight * 2,
				true)) {
			// 在滑块的上方
			if (MainCanvas.getIns().isPointerReleasedInBox(startX,
					startY + arrowHeight, arrowWidth + arrowExWidth, drawBarY - startY
							- arrowHeight, true)) {
				int clickY = MainCanvas.getIns().GetPosReleaseY();
				int scale = (clickY - (startY + arrowHeight)) * total / (height - arrowHeight * 2);
				Tools.print("press up blank, " + scale);
				return new KeyResult(3, cursor);
			}// 在滑块的下方
			else if (MainCanvas.getIns().isPointerReleasedInBox(startX,
					drawBarY + drawBarHeight, arrowWidth + arrowExWidth, startY + height
							- arrowHeight - (drawBarY + drawBarHeight), true)) {
				Tools.print("press down blank");
				return new KeyResult(4, cursor);
			}else{
				Tools.print("press bar");
				//在滑块上
			}
		}
		// While Canvas.action is 0 and the press lies in the track, the thumb jumps toward the
		// finger. Above the thumb, the cursor is measured from the track top: track 124..324,
		// total 20, ty=164 gives 40*20/200 = 4. Below the thumb, the distance is measured from the
		// bottom: ty=304 gives scale 2 and, with capacity 5, cursor 20-5-2 = 13.
		if (Canvas.action == 0) {
			if (Canvas.downAt(startX, startY + arrowHeight, arrowWidth + arrowExWidth, height
					- arrowHeight * 2)) {
				int moveY = Canvas.moveY;
				int ty = Tools.ceil(moveY, startY + arrowHeight, startY + height
						- arrowHeight);
				if (ty < drawBarY) {
					int scale = (ty - (startY + arrowHeight)) * total / (height - arrowHeight * 2);
					cursor = scale;
					if (cursor < 0) {
						cursor = 0;
					}
					if (cursor > total - capacity) {
						cursor = total - capacity;
					}
					drawBarY = startY + arrowHeight + cursor
							* (height - arrowHeight * 2) / total + 1;
					return new KeyResult(11, cursor);
				} else if (ty > drawBarY + drawBarHeight) {
					int scale = (startY + height - arrowHeight - ty) * total / (height - arrowHeight * 2);
					cursor = total - capacity - scale;
					if (cursor < 0) {
						cursor = 0;
					}
					if (cursor > total - capacity) {
						cursor = total - capacity;
					}
					drawBarY = startY + arrowHeight + cursor
							* (height - arrowHeight * 2) / total + 1;
					return new KeyResult(11, cursor);
				}
			}
			// 在列表区域内拖动
			if (Canvas.downAt(startX - coverx, startY, coverx, height
					+ Tools.GAP_32 * 2)) {
				int offY = Canvas.moveY - Canvas.downY;
				cursor = this.downCursor - offY / Tools.GAP_32;
				if (cursor < 0)
					cursor = 0;
				else if (cursor > total - capacity)
					cursor = total - capacity;
				drawBarY = startY + arrowHeight + cursor * (height - arrowHeight * 2)
						/ total + 1;
				return new KeyResult(11, cursor);
			}
		}
		return KeyResult.KR_NONE;
	}

	/**
	 * Moves the thumb to index without clamping. The list uses this to keep the bar in step with
	 * its first visible line.
	 */
	public void updateWidthIndex(int index) {
		cursor = index;
		if (total != 0)
			drawBarY = startY + arrowHeight + cursor * (height - arrowHeight * 2) / total
					+ 1;
	}

	public void draw(Graphics g) {
		if (capacity < total)
			drawAviable(g);
		else
			drawUnaviable(g);
	}

	/**
	 * The clip is limited to the bar column while drawing and reset to the full screen at the end,
	 * so later drawing is not cut off. The framed look fills the track, copies the top cap from
	 * the top of imgFrame4 and the bottom cap from its bottom rows, then paints the thumb.
	 */
	public void drawAviable(Graphics g) {
		if (!isInNoticeBar) {
			g.setClip(startX, startY, arrowWidth, height);
			g.setColor(0xE6B765);
			g.fillRect(startX, startY, arrowWidth, height);
			g.drawRegion(imgFrame4, 0, 0, arrowWidth, arrowHeight, 0, startX, startY,
					Graphics.TOP | Graphics.LEFT);
			g.drawRegion(imgFrame4, 0, imgFrame4.getHeight() - arrowHeight,
					arrowWidth, arrowHeight, 0, startX, startY + height
							- arrowHeight, Graphics.TOP | Graphics.LEFT);
			// 画滑块
			g.setColor(0x7D4A2F);
			g.fillRect(startX, drawBarY, arrowWidth, drawBarHeight);
		} else {// 在noticebar里，用noticebar的底图
			g.setClip(startX, startY, arrowWidth, height);
			g.drawImage(imgNbar3, startX, startY, 0);
			// 画滑块
			g.setColor(0x7D4A2F);
			g.fillRect(startX, drawBarY, arrowWidth, drawBarHeight);
		}
		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
	}

	/**
	 * Drawn when all items fit. The framed look fills the whole column in the thumb colour. The
	 * notice-bar look fills only the track, inset by one pixel at each end.
	 */
	public void drawUnaviable(Graphics g) {
		if (!isInNoticeBar) {
			g.setClip(startX, startY, arrowWidth, height);
			g.setColor(0x7D4A2F);// 整个背景框的颜色
			g.fillRect(startX, startY, arrowWidth, height);
			g.drawRegion(imgFrame4, 0, 0, arrowWidth, arrowHeight, 0, startX, startY,
					Graphics.TOP | Graphics.LEFT);
			g.drawRegion(imgFrame4, 0, imgFrame4.getHeight() - arrowHeight,
					arrowWidth, arrowHeight, 0, startX, startY + height
							- arrowHeight, Graphics.TOP | Graphics.LEFT);
		} else {
			g.setClip(startX, startY, arrowWidth, height);
			g.drawImage(imgNbar3, startX, startY, 0);
			g.setColor(0x7D4A2F);
			g.fillRect(startX, startY + arrowHeight + 1, arrowWidth, height
					- arrowHeight * 2 - 2);
		}
		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
	}

	/**
	 * Returns at once when total is unchanged, so the thumb is not recomputed. With total 0 only
	 * the field changes.
	 */
	public void setTotal(int total) {
		if (this.total == total)
			return;
		this.total = total;
		if (total != 0) {
			drawBarHeight = capacity * (height - arrowHeight * 2) / total - 2;
			drawBarY = startY + arrowHeight + cursor * (height - arrowHeight * 2)
					/ total + 1;
		}
	}

	public void setCapacity(int capacity) {
		this.capacity = capacity;
		if (total != 0)
			drawBarHeight = (height - arrowHeight * 2) * capacity / total - 2;
	}

	public void setStartX(int sx) {
		this.startX = sx;
	}

	public void setCoverx(int coverx) {
		this.coverx = coverx;
	}

	public void setStartY(int sy) {
		this.startY = sy;
	}

	/**
	 * Pixels of track per item, truncated. Example: a 200-pixel track over 20 items gives
	 * 20000/20/100 = 10.
	 */
	public int getScale() {
		return (height - arrowHeight * 2) * 100 / total / 100;
	}

	public int getTotal() {
		return total;
	}

	public int getCursor() {
		return cursor;
	}

	/**
	 * Caps c at total-1 but does not raise negatives. Nothing changes while total is 0.
	 */
	public void setCursor(int c) {
		if (c >= total)
			c = total - 1;
		if (total != 0) {
			this.cursor = c;
			drawBarY = startY + arrowHeight + cursor * (height - arrowHeight * 2)
					/ total + 1;
		}
	}

	/**
	 * Recomputes both thumb values, because each depends on the track length.
	 */
	public void setHeight(int h) {
		height = h;
		if (total != 0) {
			drawBarHeight = capacity * (height - arrowHeight * 2) / total - 2;
			drawBarY = startY + arrowHeight + cursor * (height - arrowHeight * 2)
					/ total + 1;
		}
	}

	/**
	 * Cursor saved at the moment of a press; the list-area drag in keyPressed offsets from it.
	 */
	private int downCursor;

	/**
	 * The y argument is not used; only the current cursor is stored as the drag origin.
	 */
	public void downAt(int y) {
		downCursor = cursor;
	}

	public int getDownCursor() {
		return downCursor;
	}
}
