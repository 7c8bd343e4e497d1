/*
 * A row or column of lineNum evenly spaced entries with one focused index. Drawing hands each
 * entry to a ListLineImpl, and keyPressed turns touches and key bits into a KeyResult that moves
 * focus along the list's axis. needTurn picks between wrapping and clamping at the ends. draw does
 * nothing without an impl, but keyPressed calls it directly, so setIListline must come first.
 */
package com.quadator.widget;

import com.quadator.modao.Const;
import com.quadator.modao.Tools;

import javax.microedition.lcdui.Graphics;

public class ListLine {

	int startX;
	int startY;
	int lineGap;
	int lineNum;
	int align;
	private int focus;
	boolean landscape;
	boolean needTurn;
	private ListLineImpl iListline;

	public int getFocus() {
		return focus;
	}

	public void setFocus(int focus) {
		this.focus = focus;
	}

	public int getLineNum() {
		return lineNum;
	}

	public ListLine(int startX, int startY, int lineGap, int lineNum, int align,
			boolean landscape, boolean needTurn) {
		this.startX = startX;
		this.startY = startY;
		this.lineGap = lineGap;
		this.lineNum = lineNum;
		this.align = align;
		this.landscape = landscape;
		this.needTurn = needTurn;
	}

	public void setIListline(ListLineImpl iListline) {
		this.iListline = iListline;
	}

	public void draw(Graphics g) {
		// Local copies step across the slots so the stored origin is left unchanged.
		int startX = this.startX;
		int startY = this.startY;
		if (iListline != null) {
			if (landscape) { // 横向
				for (int i = 0; i < this.lineNum; i++) {
						// Each of the three passes starts from the entry's slot clip: lineGap wide
						// and full screen height here, or screen wide and lineGap tall in the
						// vertical branch. The clip is not restored afterwards.
						g.setClip(startX, startY, lineGap, Const.SCREEN_HEIGHT);
						// The axis the list does not run along gets a gap of 0.
						iListline.drawCommonLineBack(g, i, startX, startY,lineGap, 0, align, null);
				
						g.setClip(startX, startY, lineGap, Const.SCREEN_HEIGHT);
						if (i == focus) {
							iListline.drawSelected(g, i, startX, startY, lineGap, 0, align);
						} else {
							iListline.drawUnSelected(g, i, startX, startY, lineGap, 0, align);
						}
					
						g.setClip(startX, startY, lineGap, Const.SCREEN_HEIGHT);
						iListline.drawCommonLineFront(g, i, startX, startY, lineGap, 0, align, null);
					startX += lineGap;
				}
			} else { // 竖向
				for (int i = 0; i < this.lineNum; i++) {
						g.setClip(startX, startY, Const.SCREEN_WIDTH, lineGap);
						iListline.drawCommonLineBack(g, i, startX, startY, 0,lineGap, align, null);
						
						g.setClip(startX, startY, Const.SCREEN_WIDTH, lineGap);
						if (i == focus) {
							iListline.drawSelected(g, i, startX, startY, 0, lineGap, align);
						} else {
							iListline.drawUnSelected(g, i, startX, startY, 0, lineGap, align);
						}
					
						g.setClip(startX, startY, Const.SCREEN_WIDTH, lineGap);
						iListline.drawCommonLineFront(g, i, startX, startY, 0, lineGap, align, null);
					startY += lineGap;
				}
			}
		}
	}

	public KeyResult keyPressed(int m_key_push) {
		// Touch input is checked before any key bits.
		KeyResult kr = iListline.screenTouched();
		if (!KeyResult.isNone(kr)) {
			if (kr.key == KeyResult.KEY_TOUCH) { // 接受触屏结果
				// Only the last digit of the touch value becomes the index; a value of 23 focuses
				// entry 3. Touching the entry that is already focused returns KEY_OK with the raw
				// value.
				int m = kr.value % 10;
				if (focus != m) {

					Tools.print("ListLine pressed , focus = " + focus
							+ ", value = " + kr.value);
					focus = m;
					kr = new KeyResult(KeyResult.KEY_TOUCH, focus);
					return kr;
				} else { // 返回确定键
					kr = new KeyResult(KeyResult.KEY_OK, kr.value);
					return kr;
				}
			} else if (kr.key == KeyResult.KEY_LEFT) { // 模拟按向左键
				// Touch left and right are turned into key bits and handled with the real key
				// presses below.
				m_key_push |= 0x2000;
			} else if (kr.key == KeyResult.KEY_RIGHT) { // 模拟按向右键
				m_key_push |= 0x4000;
			} else
				return kr;
		}

		if (m_key_push == 0) {
			kr = KeyResult.KR_NONE;
		} else {

			// 若按键有效
			if (landscape) { // 横向
				// With needTurn the end wraps to the start: for lineNum 5, focus 4 becomes 0.
				// Without needTurn focus stays at 4.
				if ((0x4000 & m_key_push) != 0) { // 右移
					focus++;
					if (needTurn) { // 判定焦点变化
						if (focus == lineNum) {
							focus = 0;
						}
					} else {
						if (focus == lineNum) {
							focus--;
						}
					}
					kr = new KeyResult(KeyResult.KEY_RIGHT, focus);
					return kr;
				} else if ((0x2000 & m_key_push) != 0) {
					focus--;
					if (needTurn) {
						if (focus < 0) {
							focus = lineNum - 1;
						}
					} else {
						if (focus < 0) {
							focus = 0;
						}
					}
					kr = new KeyResult(KeyResult.KEY_LEFT, focus);
					return kr;
				} else if ((0x8000 & m_key_push) != 0) {
					kr = new KeyResult(KeyResult.KEY_DOWN, focus);
					return kr;
				} else if ((0x1000 & m_key_push) != 0) {
					kr = new KeyResult(KeyResult.KEY_UP, focus);
					return kr;
				}
			} else { // 竖向
				if ((0x8000 & m_key_push) != 0) { // 下移
					focus++;
					if (needTurn) { // 判定焦点变化
						if (focus == lineNum) {
							focus = 0;
						}
					} else {
						if (focus == lineNum) {
							focus--;
						}
					}
					kr = new KeyResult(KeyResult.KEY_DOWN, focus);
					return kr;
				} else if ((0x1000 & m_key_push) != 0) {
					focus--;
					if (needTurn) {
						if (focus < 0) {
							focus = lineNum - 1;
						}
					} else {
						if (focus < 0) {
							focus = 0;
						}
					}
					kr = new KeyResult(KeyResult.KEY_UP, focus);
					return kr;
				} else if ((0x4000 & m_key_push) != 0) {
					Tools.print("listLine return right " + focus);
					kr = new KeyResult(KeyResult.KEY_RIGHT, focus);
					return kr;
				} else if ((0x2000 & m_key_push) != 0) {
					Tools.print("listLine return left " + focus);
					kr = new KeyResult(KeyResult.KEY_LEFT, focus);
					return kr;
				}
			}

			// Confirm, start and cancel are reached only when no arrow bit matched, since each
			// arrow branch returns first.
			if ((0x10000 & m_key_push) != 0) { // 目前默认为确定
				kr = new KeyResult(KeyResult.KEY_OK, focus);
			} else if ((0x20000 & m_key_push) != 0) {
				kr = new KeyResult(KeyResult.KEY_START, focus);
			} else if ((0x40000 & m_key_push) != 0) {
				kr = KeyResult.KR_CANCEL;
			} else {
				kr = KeyResult.KR_NONE;
			}
		}
		return kr;
	}
}
