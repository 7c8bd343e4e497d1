/*
 * The callbacks ListLine uses to draw each entry and read touches. For each entry it calls
 * drawCommonLineBack, then drawSelected or drawUnSelected, then drawCommonLineFront. screenTouched
 * is checked at the start of every keyPressed.
 */
package com.quadator.widget;

import javax.microedition.lcdui.Graphics;

public interface ListLineImpl {

	public abstract void drawUnSelected(Graphics g, int index, int startX,
			int startY, int gapX, int gapY, int align); // 画未选中的某行
	
	public abstract void drawSelected(Graphics g, int index, int startX,
			int startY, int gapX, int gapY, int align);// 画选中的某行
	
	/**
	 * ListLine passes null for slb in both common-line calls.
	 */
	public abstract void drawCommonLineBack(Graphics g, int index, int startX,
			int startY, int gapX, int gapY, int align, SuperListBox slb);// 画某行背景

	public abstract void drawCommonLineFront(Graphics g, int index, int startX,
			int startY, int gapX, int gapY, int align, SuperListBox slb);// 画某行前景
	
	public abstract KeyResult screenTouched(); // 触屏处理
}
