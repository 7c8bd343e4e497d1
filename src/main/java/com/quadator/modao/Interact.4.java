package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Graphics;

public class Interact implements NoticeBoardImpl, InputBoardImpl, ListLineImpl, AnchorImpl {

	static int descWidth;
	static int scrollCap;

	public int m_state;
	private int m_money = -1;

	private int m_value;
	public int cursel;

	private GameEngine ge;
	private PItem[] m_bank;
	private int m_nbank;

	private SuperListBox lineBangList;

	public String dname;
	public String dname2;

	private void drawReleaseHuntingHy(Graphics dbg) {

		MainCanvas.drawSTWindow_MidScr(dbg, "\u53d1\u5e03\u901a\u7f09", "\u786e\u5b9a",
				"\u8fd4\u56de");
		int box_x = 99;
		int box_w = 250;
		int note_y = 224;
		int text_x = 410;
		int content_width = 380;
		if (MainCanvas.MOBILE_SCREEN == 0) {

			if (MainCanvas.MOBILE_CENTER) {
				MainCanvas.drawYellowBack(dbg, Tools.yellowStartX
						+ MainCanvas.CENTER_X, Tools.yellowStartY	+ MainCanvas.CENTER_Y, 397, Tools.yellowHeight);
				MainCanvas.drawYellowBack(dbg, MainCanvas.CENTER_X + 408,
						Tools.yellowStartY	+ MainCanvas.CENTER_Y, 386, Tools.yellowHeight);
				box_x = MainCanvas.CENTER_X + 129;
				box_w = 250;
				note_y = MainCanvas.CENTER_Y + 264;
				text_x = MainCanvas.CENTER_X + 410;
				content_width = 380;
			} else {
				MainCanvas.drawYellowBack(dbg, Tools.yellowStartX,
						Tools.yellowStartY, 397, Tools.yellowHeight);
				MainCanvas.drawYellowBack(dbg, 408,
						Tools.yellowStartY, 386, Tools.yellowHeight);
				box_x = 129;
				box_w = 250;
				note_y = 264;
				text_x = 410;
				content_width = 380;
			}
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			MainCanvas.drawYellowBack(dbg, Tools.yellowStartX,
					Tools.yellowStartY, 342, Tools.yellowHeight);
			// 右侧黄色说明框
			MainCanvas.drawYellowBack(dbg, 348, Tools.yellowStartY, 128,
					Tools.yellowHeight);

			box_x = 81;
			box_w = 250;
			note_y = 198;
			text_x = 352;
			content_width = 116;
		}
		int x = Tools.startLineX;
		int content_y = Tools.noteBarY + Tools.GAP_32 + 10;

		ge.drawNoteBar(dbg, Tools.noteBarX1, Tools.noteBarY, "\u901a\u7f09\u6982\u51b5", 20);
		dbg.setColor(0);
		dbg.drawString("\u901a\u7f09\u76ee\u6807", x, content_y, 20);
		MainCanvas.getIns().drawInfoBar(dbg, box_x, content_y - 3, box_w, 20);

		if (cursel == 0) {
			ge.drawInfoCoverBar(dbg, box_x, content_y - 3, 250, 20);
		}

		if (dname != null && dname != "") {
			dbg.drawString(dname, box_x + 6, content_y, 20);
		}

		content_y += 40;
		dbg.drawString("\u63a5\u53d6\u76ee\u6807", x, content_y, 20);
		MainCanvas.getIns().drawInfoBar(dbg, box_x, content_y - 3, box_w, 20);

		if (cursel == 1) {
			ge.drawInfoCoverBar(dbg, box_x, content_y - 3, 250, 20);
		}

		if (dname2 != null && dname2 != "") {
			dbg.drawString(dname2, box_x + 6, content_y, 20);
		}

		content_y += 40;

		dbg.drawString("\u60ac\u8d4f\u91d1\u989d", x, content_y, 20);
		MainCanvas.getIns().drawInfoBar(dbg, box_x, content_y - 3, box_w, 20);

		if (cursel == 2) {
			ge.drawInfoCoverBar(dbg, box_x, content_y - 3, 250, 20);
		}
		dbg.drawString(Integer.toString(m_money), box_x + 6, content_y, 20);

		// 缴纳方式选择
		content_y = note_y;
		ge.drawNoteBar(dbg, Tools.noteBarX1, content_y, "\u901a\u7f09\u6982\u51b5", 20);
		content_y += Tools.GAP_32 + 10;

		if (cursel == 3)
			MainCanvas.drawSelectLineBar(dbg, x, content_y, 250);
		else if (cursel == 4) {
			MainCanvas.drawSelectLineBar(dbg, x, content_y + 39, 250);
		}

		dbg.setColor(0x8c6f3d);
		Tools.FillArc(dbg, x + 17, content_y + 17, 13);

		Tools.FillArc(dbg, x + 17, content_y + 17 + 39, 13);

		// 当前选中项的圆点
		dbg.setColor(0xffffff);
		Tools.FillArc(dbg, x + 17, m_value * 39 + content_y + 17, 6);
		dbg.setColor(0);

		int option_x = x + 16;
		content_y += Tools.SUB_CHAR;
		dbg.drawString("\u7f34\u7eb3\u901a\u7f09\u4ee4*3", option_x + 17, content_y, 20);
		dbg.drawString("\u7f34\u7eb390000\u91d1\u5e01", option_x + 17, content_y + 39, 20);

		int text_y = Tools.noteBarY;

		ge.drawNoteBar(dbg, text_x, text_y, "\u901a\u7f09\u8bf4\u660e", 20);

		MainCanvas.drawLines(dbg, 0xe3b869, Tools.scrollCap, text_x,
				text_y + Tools.GAP_32, content_width, Tools.GAP_32);

		String str = "\u65e0\u6cd5\u8f93\u5165\u76ee\u6807\u540d\u79f0\u65f6, \u53ef\u4ee5\u4ece\u9ed1\u540d\u5355\u4e2d\u5feb\u6377\u9009\u62e9\u76ee\u6807";
		text_y += Tools.GAP_32 + Tools.SUB_CHAR;
		Tools.DrawTextWarp(dbg, str, text_x, text_y, content_width, 0,
				Tools.GAP_32);

		if (m_state == 1)
			drawReleaseMenu(dbg);
		else if (m_state == 2)
			InputBoard.getIns().draw(dbg);
	}

	private void drawReleaseMenu(Graphics dbg) {
		PopupList.getIns().draw(dbg);
	}

	// 我的资源种植
	public void drawMyRes(Graphics dbg) {
		// 画背景
		MainCanvas.drawSTWindow_MidScr(dbg, "\u8d44\u6e90\u79cd\u690d", "\u786e\u5b9a",
				"\u8fd4\u56de");
		if (MainCanvas.MOBILE_SCREEN == 0) {
			if (MainCanvas.MOBILE_CENTER) {
				MainCanvas.drawYellowBack(dbg, Tools.yellowStartX
						+ MainCanvas.CENTER_X, Tools.yellowStartY
						+ MainCanvas.CENTER_Y, 566, Tools.yellowHeight);
				MainCanvas.drawYellowBack(dbg, MainCanvas.CENTER_X + 580,
						Tools.yellowStartY + MainCanvas.CENTER_Y, 211, Tools.yellowHeight);
				MainCanvas.drawSelectBack(dbg, MainCanvas.CENTER_X + 33,
						MainCanvas.CENTER_Y + 78, 517, 280);
			} else {
				MainCanvas.drawYellowBack(dbg, Tools.yellowStartX, Tools.yellowStartY, 566, Tools.yellowHeight);
				MainCanvas.drawYellowBack(dbg, 580, Tools.yellowStartY, 211, Tools.yellowHeight);
				MainCanvas.drawSelectBack(dbg, 33, 78, 517, 280);
			}
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			MainCanvas.drawYellowBack(dbg, Tools.yellowStartX,
					Tools.yellowStartY, 342, Tools.yellowHeight);
			// 右侧边框
			MainCanvas.drawYellowBack(dbg, 348, Tools.yellowStartY,
					128, Tools.yellowHeight);
			MainCanvas.drawSelectBack(dbg, 12, 51, 328, 186);
		}

		int startX = 38;
		int startY = 83;
		int gapy = 71;
		int gapx = 64;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			startX = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 38;
			startY = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0) + 83;
			gapx = 64;
			gapy = 71;

		} else if (MainCanvas.MOBILE_SCREEN == 1) {

			startX = 17;
			startY = 56;
			gapx = 40;
			gapy = 46;

		}

		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 4; j++) {
				ItemsGrid.drawItemBack(dbg, i * gapx + startX, j * gapy
						+ startY);
			}
		}

		int item_x = startX;
		int item_y = startY;
		int item_idx;

		for (item_idx = 0; item_idx < 4; item_idx++) {
			if (item_idx == cursel)
				ItemsGrid.drawItemBack2(dbg, item_x, item_y);

			if (item_idx >= m_nbank || m_bank[item_idx] == null) {
				item_x += gapx;
				continue;
			}
			if (m_bank[item_idx].m_image == null) {

				if (m_bank[item_idx].m_item == null)
					m_bank[item_idx].m_item = ItemManager.getInstance().getItem(
							m_bank[item_idx].getID());

				m_bank[item_idx].m_image = ImageManager.getIns().getItemImage(
						m_bank[item_idx].m_item.m_pic);

			}

			if (m_bank[item_idx].m_image != null) {
				dbg.drawImage(m_bank[item_idx].m_image, ItemsGrid.itemOffX
						+ item_x, ItemsGrid.itemOffY + item_y, 20);
			}
			item_x += gapx;
		}

		// 物品说明框
		int x2 = Tools.noteBarX3;
		int y2 = Tools.noteBarY;
		ge.drawNoteBar(dbg, x2, y2, "\u7269\u54c1\u8bf4\u660e", 20);

		PItem pItem = null;
		if (cursel < m_nbank && m_nbank > 0)
			pItem = m_bank[cursel];

		int textHeight = Tools.GAP_32;
		int textTop = y2 + textHeight;

		int textWidth = descWidth;

		MainCanvas.drawLines(dbg, 0xe3b869, scrollCap + 1, x2, textTop,
				textWidth, textHeight);

		int textLeft = x2;
		int textY = textTop + Tools.SUB_CHAR;
		String str_Status;
		String str_Value;

		dbg.setColor(0);
		if (pItem == null);
		// 可采集状态
		else if ((pItem.m_state & 1) != 0) {
			dbg.drawString(pItem.m_item.m_name, textLeft, textY, 20);
			dbg.drawString("\u53ef\u91c7\u96c6", textLeft, (textY += textHeight), 20);
		} else {
			dbg.drawString(pItem.m_item.m_name, textLeft, textY, 20);

			str_Status = "\u751f\u957f\uff1a";
			str_Status += (pItem.m_class < 100 ? "\u5dee"
					: pItem.m_class == 100 ? "\u666e\u901a" : "\u826f\u597d");
			dbg.drawString(str_Status, textLeft, (textY += textHeight), 20);

			str_Status = "\u60c5\u51b5\uff1a";
			str_Status += GetResState(pItem.m_state);
			dbg.drawString(str_Status, textLeft, (textY += textHeight), 20);

			str_Status = "\u6210\u957f\u7387\uff1a";
			str_Status += (int) pItem.m_class + "%";
			dbg.drawString(str_Status, textLeft, (textY += textHeight), 20);

			str_Value = GetResTime(pItem.m_duration);
			str_Value = str_Value.substring(0, 3);

			str_Status = "\u91c7\u96c6\u8fd8\u5269" + str_Value + "\u5c0f\u65f6";
			dbg.drawString(str_Status, textLeft, (textY + textHeight), 20);
		}

		if (m_state == 1)
			PopupList.getIns().draw(dbg);

	}

	private String GetResState(byte m_state) {
		String str_Status = "";

		for (int i = 0; i < 0x4; i++) {
			if ((m_state & (1 << i)) != 0) {
				if (i == 1) {
					str_Status += "\u52a0\u901f\u6210\u957f";

				} else if (i == 2) {

					str_Status += "\u4eba\u4e3a\u7834\u574f\t";

				} else if (i == 3) {

					str_Status += "\u6c34\u571f\u6d41\u5931";

				}
			}
		}
		if (str_Status == "")
			str_Status = "\u65e0";
		return str_Status;
	}

	private String GetResTime(int nTime) {
		int nMinute = nTime / 60;
		if (nTime % 60 > 0)
			nMinute++;

		if (nMinute == 0)
			return "0.0000";

		return String.valueOf(nMinute / 60f);
	}

	// 帮派列表
	public void drawBanglist(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "\u5e2e\u6d3e\u5217\u8868", "\u786e\u5b9a",
				"\u8fd4\u56de");
		ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "\u540d\u79f0", 20);
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "\u7e41\u8363\u5ea6", 20);
		if (lineBangList != null)
			lineBangList.draw(g);

		MainCanvas.drawLinesDeFault(g);
	}

	// 师傅列表
	public void drawMaster(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "\u67e5\u770b\u5e08\u5085", "\u62dc\u5e08",
				"\u8fd4\u56de");
		ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "\u540d\u79f0", 20);
		ge.drawNoteBar(g, Tools.noteBarX1 + ge.m_imgInfobar.getWidth(),
				Tools.noteBarY, "\u6027\u522b", 20);
		ge.drawNoteBar(g, Tools.noteBarX1 + ge.m_imgInfobar.getWidth() * 2,
				Tools.noteBarY, "\u95e8\u6d3e", 20);
		ge.drawNoteBar(g, Tools.noteBarX1 + ge.m_imgInfobar.getWidth() * 3,
				Tools.noteBarY, "\u7b49\u7ea7", 20);
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "\u53ef\u6536\u5f92\u5f1f", 20);

		if (lineBangList != null)
			lineBangList.draw(g);

		MainCanvas.drawLinesDeFault(g);
	}

}
