/*
 * Modal notice dialog drawn on the game canvas. The constructor copies one of two fixed layouts,
 * chosen by MainCanvas.MOBILE_SCREEN, into static fields that every instance shares. An init
 * overload then sets the title, body text, button labels and an optional choice list; passing
 * choices builds a SuperListBox that uses this board as its line renderer. draw paints a tiled
 * full-screen overlay, the background image, title, two button labels, the body and then the list
 * just below the body. keyPressed sends keys to the list when there are choices, otherwise maps
 * key bits directly, then checks for touches on the two buttons.
 */
package com.quadator.widget;

import com.quadator.modao.ComplexText;
import com.quadator.modao.MainCanvas;
import com.quadator.modao.Tools;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * 通知版
 *
 */
public class NoticeBoard implements ListLineImpl {
	/**
	 * Created lazily by getIns; the constructor is public, so other instances can exist, and each
	 * construction rewrites the shared layout fields.
	 */
	static NoticeBoard ins;
	/**
	 * Layout used when MOBILE_SCREEN is 1.
	 */
	public final static int width_320 = 320;
	public final static int height_320 = 238;
	public final static int startY_320 = 41;
	public final static int textWidth_320 = 279;
	public final static int titleGap_320 = 32;
	public final static int buttonWidth_320 = 72;
	public final static int textHeight_320 = 164;

	/**
	 * Layout used when MOBILE_SCREEN is 0.
	 */
	public final static int width_480 = 510;
	public final static int height_480 = 360;
	public final static int startY_480 = 57;
	public final static int textWidth_480 = 435;
	public final static int titleGap_480 = 60;
	public final static int buttonWidth_480 = 97;
	public final static int textHeight_480 = 233;

	/**
	 * Set by the constructor; if MOBILE_SCREEN is neither 0 nor 1 these keep their earlier values
	 * (0 at first), and startX becomes half of SCREEN_WIDTH.
	 */
	public static int startX;
	public static int startY;
	public static int width;
	public static int height;
	public static int textWidth;
	public static int titleGap;
	public static int buttonWidth;
	public static int textHeight;

	String title = "";
	ComplexText ct_content;
	String[] choices;
	protected NoticeBoardImpl iNoticeBoard;
	private int focus;
	SuperListBox lineNotice;
	public static final String[] default_yesOrNo = { "确定", "取消" };// 默认是确定跟取消
	String[] yesOrNo = default_yesOrNo;// 默认是确定跟取消
	public static Image back;
	static Image imgNbar5;
	boolean isVertical;

	public static NoticeBoard getIns() {
		if (ins == null) {
			ins = new NoticeBoard();
		}
		return ins;
	}

	public NoticeBoard() {
		if (back == null) {
			back = Tools.loadImage("/res/pic/nbar.png");
		}
		createAlpha();
		if (MainCanvas.MOBILE_SCREEN == 0) {
			if (MainCanvas.MOBILE_CENTER) {
				// Only the vertical start gets the centering offset; startX is centered separately
				// below.
				startY = MainCanvas.CENTER_Y + startY_480;
				width = width_480;
				height = height_480;
				textWidth = textWidth_480;
				titleGap = titleGap_480;
				buttonWidth = buttonWidth_480;
				textHeight = textHeight_480;
			} else {
				startY = startY_480;
				width = width_480;
				height = height_480;
				textWidth = textWidth_480;
				titleGap = titleGap_480;
				buttonWidth = buttonWidth_480;
				textHeight = textHeight_480;
			}
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			startY = startY_320;
			width = width_320;
			height = height_320;
			textWidth = textWidth_320;
			titleGap = titleGap_320;
			buttonWidth = buttonWidth_320;
			textHeight = textHeight_320;
		}
		// Centers the board horizontally, e.g. SCREEN_WIDTH 800 and width 510 give startX
		// (800-510)>>1 = 145.
		startX = (MainCanvas.SCREEN_WIDTH - width) >> 1;
	}

	void initLine(String[] choice) {
		if (choice != null) {
			int w = textWidth;
			// List of choice.length rows, each GAP_32 high and textWidth wide, with an initial
			// capacity of 6; draw later moves its startY below the body and recomputes its
			// capacity.
			lineNotice = new SuperListBox(startX, startY, w, Tools.GAP_32,
					6, choice.length,
					20);
			lineNotice.setIListline(this);
			lineNotice.setScrollBarType(true);
			lineNotice.getScrollBar()
					.setStartX(ScrollBar.startx_in_noticebar);
			lineNotice.getScrollBar().setStartY(ScrollBar.starty_in_noticebar);
			lineNotice.getScrollBar().setHeight(ScrollBar.height_in_noticebar);
		}
	}

	/**
	 * 
	 * @param iNoticeBoard
	 *            扩展
	 */
	public void init(String title, String[] choice, String content,
			NoticeBoardImpl iNoticeBoard) {
		this.title = title;
		this.choices = choice;
		this.iNoticeBoard = null;
		ct_content = null;
		if (content != null) {
			// The body is wrapped to textWidth so it lines up with the list width.
			ct_content = new ComplexText(content, textWidth);
		}
		this.iNoticeBoard = iNoticeBoard;
		this.focus = 0;
		// Reset so custom labels from an earlier init on the shared board do not carry over.
		this.yesOrNo = default_yesOrNo;
		initLine(this.choices);
	}

	/**
	 * Same as init, but uses an already built ComplexText as it is, without wrapping it to
	 * textWidth.
	 */
	public void initCt(String title, String[] choice, ComplexText content,
			NoticeBoardImpl iNoticeBoard) {
		this.title = title;
		this.choices = choice;
		ct_content = null;
		this.iNoticeBoard = null;
		if (content != null) {
			ct_content = content;
		}
		this.iNoticeBoard = iNoticeBoard;
		this.focus = 0;
		this.yesOrNo = default_yesOrNo;
		initLine(this.choices);
	}

	/**
	 * 
	 * @param iNoticeBoard
	 *            扩展
	 */
	public void init(String title, String[] choice, String[] yesOrno,
			String content, NoticeBoardImpl iNoticeBoard) {
		this.title = title;
		this.choices = choice;
		this.iNoticeBoard = null;
		ct_content = null;
		if (content != null) {
			ct_content = new ComplexText(content, textWidth);
		}
		this.iNoticeBoard = iNoticeBoard;
		this.focus = 0;
		if (yesOrno != null) {
			this.yesOrNo = yesOrno;
		} else {
			this.yesOrNo = default_yesOrNo;
		}
		initLine(this.choices);
	}

	/**
	 * 
	 * @param iNoticeBoard
	 *            扩展
	 */
	public void init(String title, String[] choice, String[] yesOrno,
			String content, NoticeBoardImpl iNoticeBoard, boolean isVertical) {
		this.title = title;
		// Only this overload sets isVertical; the other overloads keep whatever value was set
		// last.
		this.isVertical = isVertical;
		this.choices = choice;
		this.iNoticeBoard = null;
		ct_content = null;
		if (content != null) {
			ct_content = new ComplexText(content, textWidth);
		}
		this.iNoticeBoard = iNoticeBoard;
		this.focus = 0;
		if (yesOrno != null) {
			this.yesOrNo = yesOrno;
		} else {
			this.yesOrNo = default_yesOrNo;
		}
		initLine(this.choices);
	}

	/**
	 * Plain message with a fixed title and no choices or callback; lineNotice is left as it was
	 * but is not used while choices is null.
	 */
	public void init(String content) {
		this.title = "提示";
		this.choices = null;
		ct_content = null;
		if (content != null) {
			ct_content = new ComplexText(content, textWidth);
		}
		this.iNoticeBoard = null;
		this.focus = 0;
		this.yesOrNo = default_yesOrNo;
	}

	public void draw(Graphics g) {
		// 设置全屏幕裁减区域
		g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
		if (MainCanvas.AYX_VERSION) {
			drawAlpha2(g);
		} else {
			drawAlpha(g);
		}
		// Anchor 20 is Graphics.TOP | Graphics.LEFT.
		g.drawImage(back, startX, startY, 20);
		// 画标题
		if (title != null) {
			g.setColor(0xffffff);
			if (isVertical) {
				// With isVertical the title is centered across the board, otherwise it is indented
				// 15 px; either way it is centered vertically in the titleGap band.
				g.drawString(title, startX
						+ ((width - Tools.getW(title)) >> 1), startY
						+ ((titleGap - Tools.fh()) >> 1), 20);
			} else {
				g.drawString(title, startX + 15, startY
						+ ((titleGap - Tools.fh()) >> 1), 20);
			}

		}
		// 画底部是否等待
		if (yesOrNo != null) {
			g.setColor(0xffffff);
			// Each label is centered in its buttonWidth band at one bottom corner, e.g.
			// buttonWidth 72 and a label 40 wide give x = startX + 16. The bottom is lifted by
			// (titleGap - fh)>>1 so the text sits in the middle of the last titleGap band.
			g.drawString(yesOrNo[0],
					startX + ((buttonWidth - Tools.getW(yesOrNo[0])) >> 1),
					startY + height - ((titleGap - Tools.fh()) >> 1),
					Graphics.BOTTOM | Graphics.LEFT);
			// Mirror of the left label: right-anchored and inset by the same half gap from the
			// right edge.
			g.drawString(yesOrNo[1],
					startX + width
							- ((buttonWidth - Tools.getW(yesOrNo[1])) >> 1),
					startY + height - ((titleGap - Tools.fh()) >> 1),
					Graphics.BOTTOM | Graphics.RIGHT);
		}
		int cx = startX;
		int cy = startY + titleGap;
		int h = Tools.DEFAULT_LINE_GAP;
		if (iNoticeBoard != null) {
			// A callback, when present, draws the body instead of ct_content and returns the
			// height it used, which pushes the list down.
			cy += iNoticeBoard.drawNoticeContenct(g, startX + 10, cy);
		} else if (ct_content != null) {
			// The text is drawn from one line gap above cy, and cy then moves down by the number
			// of wrapped lines times DEFAULT_LINE_GAP.
			ComplexText.draw(g, ct_content, startX + 10, cy - h, Tools.fh() + 2);
			int line = ct_content.getLine();
			cy += line * h;
		}
		if (choices != null) {
			lineNotice.setStartY(cy);
			// Rows that fit between the body and the button band, e.g. the 320 layout with no body
			// gives (41 + 238 - 32 - 73) / GAP_32 = 174 / GAP_32.
			int capacity = (startY + height - titleGap - cy) / Tools.GAP_32;
			lineNotice.setCapacity(capacity);
			lineNotice.draw(g);
		}
	}

	public boolean isTouchYes() {
		return MainCanvas.getIns().isPointerReleasedInBox(startX,
				startY + height - titleGap, buttonWidth, titleGap, false);
	}

	public boolean isTouchNo() {
		return MainCanvas.getIns().isPointerReleasedInBox(
				(startX + width - buttonWidth), startY + height - titleGap,
				buttonWidth, titleGap, false);
	}

	public KeyResult keyPressed(int keyCode) {
		// Focus follows the list; list results 2, 1 and 5 are passed on with the row index, and
		// any other result falls through to the touch checks.
		if (choices != null && choices.length != 0) {
			KeyResult kr = lineNotice.keyPressed(keyCode);
			this.focus = kr.value;
			if (kr.key == 2) {
				return new KeyResult(2, kr.value);
			}
			if (kr.key == 1) {
				return new KeyResult(1, kr.value);
			}
			if (kr.key == 5) {
				return new KeyResult(5, kr.value);
			}
		} else {
			// The masks are tested in this order and the first matching bit decides the result.
			if ((keyCode & 0x1000) != 0) {
				return new KeyResult(3, -1);
			}
			if ((keyCode & 0x8000) != 0) {
				return new KeyResult(4, -1);
			}
			if ((keyCode & 0x40000) != 0) {
				return new KeyResult(1, -1);
			}
			if (((keyCode & 0x10000) != 0)
					|| ((keyCode & 0x20000) != 0)) {
				return new KeyResult(2, -1);
			}
		}
		KeyResult kr;
		if (isTouchYes()) {
			// Set to -1000 once a button release has been handled.
			Canvas.downY = -1000;
			if (choices != null && choices.length != 0) {
				// Yes reads the list's current focus; No below reports the focus stored by the
				// last key.
				focus = lineNotice.getFocus();
				kr = new KeyResult(2, focus);
			} else {
				kr = new KeyResult(2, -1);
			}
		} else if (isTouchNo()) {
			Canvas.downY = -1000;
			if (choices != null && choices.length != 0) {
				kr = new KeyResult(1, focus);
			} else {
				kr = new KeyResult(1, -1);
			}
		} else {
			kr = KeyResult.KR_NONE;
		}
		return kr;
	}

	public void setFocus(int focus) {
		this.focus = focus;
	}

	public int getFocus() {
		return focus;
	}

	/** 选中行的高亮背景 */
	@Override
	public void drawSelected(Graphics g, int index, int x, int y, int w, int h,
			int component_align) {
		// Fills the row highlight shifted by 1 px.
		g.setColor(0xD89209);
		g.fillRect(x + 1, y + 1, w, h);
	}

	/** 未选中行不绘制 */
	@Override
	public void drawUnSelected(Graphics g, int index, int x, int y, int w,
			int h, int component_align) {
	}

	@Override
	public void drawCommonLineBack(Graphics g, int index, int x, int y, int w,
			int h, int component_align, SuperListBox source) {
	}

	/*
	 * @see com.quadator.widget.ListLineImpl#drawCommonLineFront(javax.microedition
	 * .lcdui.Graphics, int, int, int, int, int, int,
	 * com.quadator.widget.SuperListBox)
	 */
	@Override
	public void drawCommonLineFront(Graphics g, int index, int x, int y, int w,
			int h, int component_align, SuperListBox source) {
		int cx = x;
		int cy = y + Tools.SUB_CHAR;
		if (iNoticeBoard != null) {
			// The callback draws an optional prefix and returns the text's x offset from startX;
			// without a callback the text starts 10 px in.
			cx = startX + iNoticeBoard.drawNoticeChoiceExtra(g, index, cx, cy);
		} else {
			cx = startX + 10;
		}
		g.setColor(0x0);
		// 高亮显示列表要求突出的条目
		if (source != null && source.needHighLight(index)) {
			g.setColor(0xff0000);
		}
		if (choices[index] != null) {
			g.drawString(choices[index], cx, cy, 20);
		}
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public KeyResult screenTouched() {
		// Returns null, not KeyResult.KR_NONE.
		return null;
	}

	public static void drawNoticeButton(Graphics g, int x, int y, String str,
			int anchor) {
		if (imgNbar5 == null) {
			imgNbar5 = Tools.loadImage("/res/pic/nbar5.png");
		}
		// The image holds two button states stacked vertically, each h high; the drag state clips
		// to the button and draws the image h higher so the lower half shows.
		int w = imgNbar5.getWidth(), h = imgNbar5.getHeight() >> 1;
		// Only the exact HCENTER|TOP anchor shifts x; any other anchor is treated as top-left.
		if (anchor == (Graphics.HCENTER | Graphics.TOP)) {
			x = x - (w >> 1);
		}
		if (MainCanvas.getIns().isDragRegion(x, y, w, h)) {
			g.setClip(x, y, w, h);
			g.drawImage(imgNbar5, x, y - h, 20);
			g.drawString(str, x + (w >> 1), y + ((h - Tools.fh()) >> 1),
					Graphics.HCENTER | Graphics.TOP);
		} else {
			g.setClip(x, y, w, h);
			g.drawImage(imgNbar5, x, y, 20);
			g.drawString(str, x + (w >> 1), y + ((h - Tools.fh()) >> 1),
					Graphics.HCENTER | Graphics.TOP);
		}
	}

	/**
	 * Both images are loaded once and reused by the drawAlpha methods.
	 */
	public static void createAlpha() {
		if (imgTest == null) {
			imgTest = Tools.loadImageCommon("/res/pic/test.png");
		}
		if (imgTest2 == null) {
			imgTest2 = Tools.loadImageCommon("/res/pic/test2.png");
		}
	}

	static Image imgTest;
	static Image imgTest2;

	/**
	 * Tiles imgTest in a 24 × 16 grid of 40 px cells (960 × 640) from the origin, whatever the
	 * screen size.
	 */
	public static void drawAlpha(Graphics g) {
		int hnum = 24;
		int vnum = 16;
		int x = 0;
		int h = 40;
		for (int i = 0; i < hnum; i++) {

			int y = 0;
			for (int j = 0; j < vnum; j++) {
				g.drawImage(imgTest, x, y, 20);
				y += h;
			}
			x += h;
		}
	}

	/**
	 * Same grid with imgTest2; draw picks this one when MainCanvas.AYX_VERSION is set.
	 */
	public static void drawAlpha2(Graphics g) {
		int hnum = 24;
		int vnum = 16;
		int x = 0;
		int h = 40;
		for (int i = 0; i < hnum; i++) {

			int y = 0;
			for (int j = 0; j < vnum; j++) {
				g.drawImage(imgTest2, x, y, 20);
				y += h;
			}
			x += h;
		}
	}

	/**
	 * Tiles imgTest in a 20 × 12 grid of 40 px cells (800 × 480) from the origin.
	 */
	public static void drawAlpha(Graphics g, int cx, int cy, int vw, int vh) {
		int hnum = 20;
		int vnum = 12;
		int x = 0;
		int h = 40;
		for (int i = 0; i < hnum; i++) {

			int y = 0;
			for (int j = 0; j < vnum; j++) {
				g.drawImage(imgTest, x, y, 20);
				y += h;
			}
			x += h;
		}
	}
}
