/*
 * Callbacks for drawing a notice's body (returns its height) and a per-choice prefix (returns the
 * x offset).
 */
package com.quadator.widget;

import javax.microedition.lcdui.Graphics;

public interface NoticeBoardImpl {
	/**
	 * @return 正文的高度
	 */
	public int drawNoticeContenct(Graphics g, int x, int y);

	/**
	 * 
	 * @return 选项文字相对于startX的横向偏移
	 */
	public int drawNoticeChoiceExtra(Graphics g, int index, int x, int y);

}
