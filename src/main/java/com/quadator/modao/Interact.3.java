package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.SuperListBox;
import com.quadator.widget.Widget;

import javax.microedition.lcdui.Graphics;

public class Interact implements NoticeBoardImpl, InputBoardImpl,
		ListLineImpl, AnchorImpl {
	NoticeBoard interBox;
	private GameEngine ge;
	private int ctype;
	public int cursel;
	public int m_state;
	private Backpack m_backpack;
	public String dname;
	private int m_value;
	private GObject []m_rank;
	private int m_nrank;
	private SuperListBox lineWeddingList;
	private SuperListBox lineBanggoods;
	private SuperListBox lineBangHistory;
	private SuperListBox lineRank;
	private SuperListBox lineTradeCrystal;
	private boolean m_showtip;
	private int m_EShop_PosX;
	private int m_EShop_PosY;
	private PetShow m_petshow;
	private int m_page;
	Widget w_pet_bank;
	Widget w_pet_bank_info;
	String []strHunting = {"状态", "等级", "赏金"};
	private int m_money = -1;
	private SuperListBox lineHunting;
	private void drawDoItem(Graphics g) {
		if (ctype == 1) {
			interBox.draw(g);
			if (!m_showtip) {
				if (MainCanvas.MOBILE_SCREEN == 0) {
					m_EShop_PosX = NoticeBoard.startX + NoticeBoard.width - 10
							- 55;
					m_EShop_PosY = NoticeBoard.startY + NoticeBoard.height - 50
							- 55;
				} else if (MainCanvas.MOBILE_SCREEN == 1) {
					m_EShop_PosX = NoticeBoard.startX + NoticeBoard.width - 10
							- 35;
					m_EShop_PosY = NoticeBoard.startY + NoticeBoard.height - 32
							- 35;
				}
				ge.drawHotKeySingle(g, 21, m_EShop_PosX,
						m_EShop_PosY);
			}
			if (m_state == 2)
				m_backpack.draw(g);
		} else if (ctype == 2) {
			interBox.draw(g);
			if (!m_showtip) {
				if (MainCanvas.MOBILE_SCREEN == 0) {
					m_EShop_PosX = NoticeBoard.startX + NoticeBoard.width - 10
							- 55;
					m_EShop_PosY = NoticeBoard.startY + NoticeBoard.height - 50
							- 55;
				} else if (MainCanvas.MOBILE_SCREEN == 1) {
					m_EShop_PosX = NoticeBoard.startX + NoticeBoard.width - 10
							- 35;
					m_EShop_PosY = NoticeBoard.startY + NoticeBoard.height - 32
							- 35;
				}
				ge.drawHotKeySingle(g, 21, m_EShop_PosX,
						m_EShop_PosY);
			}
			if (m_state == 2)
				m_backpack.draw(g);
		} else if (ctype == 3) {
			interBox.draw(g);
			if (!m_showtip) {
				if (MainCanvas.MOBILE_SCREEN == 0) {
					m_EShop_PosX = NoticeBoard.startX + NoticeBoard.width - 10
							- 55;
					m_EShop_PosY = NoticeBoard.startY + NoticeBoard.height - 50
							- 55;
				} else if (MainCanvas.MOBILE_SCREEN == 1) {
					m_EShop_PosX = NoticeBoard.startX + NoticeBoard.width - 10
							- 35;
					m_EShop_PosY = NoticeBoard.startY + NoticeBoard.height - 32
							- 35;
				}
				ge.drawHotKeySingle(g, 21, m_EShop_PosX,
						m_EShop_PosY);
			}
			if (m_state == 2)
				m_backpack.draw(g);
		} else if (ctype == 4) {
			interBox.draw(g);
			if (m_state == 2)
				m_backpack.draw(g);
		} else if (ctype == 5) {
			interBox.draw(g);
			if (m_state == 2)
				m_backpack.draw(g);
		} else if (ctype == 6) {
			interBox.draw(g);
			if (m_state == 2)
				m_backpack.draw(g);
		} else if (ctype == 12 || ctype == 14) {
			interBox.draw(g);
			if (m_showtip)
				interBox.draw(g);
			if (m_state == 2 || m_state == 4)
				m_backpack.draw(g);
		} else if (ctype == 7 || ctype == 11) {
			if (m_state == 3) {
				interBox.draw(g);
			} else {
				interBox.draw(g);
				if (m_state == 2)
					m_backpack.draw(g);
			}
		} else if (ctype == 8 || ctype == 9) {
			interBox.draw(g);
			if (m_state == 2)
				m_backpack.draw(g);
		} else if (ctype == 10) {
			interBox.draw(g);
			if (m_state == 2)
				m_backpack.draw(g);
		}
	}

	private void drawRank(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "排行榜", "确定", "返回");
		ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "名称", 20);
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, dname, 20);
		if (lineRank != null)
			lineRank.draw(g);
		MainCanvas.drawLinesDeFault(g);

		if (m_state == 1)
			PopupList.getIns().draw(g);
		else if (m_state == 2)
			PlayerInfo.getIns(ge).draw(g);
	}

	private void drawBangGoods(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "帮贡商店", "确定", "返回");
		g.setColor(0);
		int temp;
		int temp1;
		temp = Tools.noteBarX1;
		temp1 = Tools.startLineNOBarY;
		String banggongNum = "我的帮贡";
		g.drawString(banggongNum, temp, temp1, 20);
		temp += Tools.getW(banggongNum);
		MainCanvas.getIns().drawInfoBar(g, temp, temp1-3, Const.SCREEN_WIDTH / 2, 20);
		g
				.drawString(Integer
						.toString(GameEngine.getChar().m_banggong),
						temp + 6, temp1, 20);
		ge.drawNoteBar(g, Tools.noteBarX1, Tools.startLineNOBarY + Tools.GAP_32, "类  型", 20);
		ge.drawNoteBar(g, Tools.noteBarX2, Tools.startLineNOBarY + Tools.GAP_32, "物  品", 20);
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.startLineNOBarY + Tools.GAP_32, "兑 换 数", 20);

		if (lineBanggoods != null)
			lineBanggoods.draw(g);
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap-1, Tools.startLineX,
				Tools.startLineY + Tools.GAP_32, Tools.lineWidth, Tools.GAP_32);
	}

	private void drawBangHistory(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "历史记录", "确定", "返回");
		if (lineBangHistory != null)
			lineBangHistory.draw(g);
		MainCanvas.drawLines(g, 0xE3B869, 8, Tools.startLineX, 
				Tools.startLineNOBarY, Tools.lineWidth, Tools.GAP_32);
	}

	private void drawWeddinglist(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "婚姻殿堂", "确定", "返回");
		if (lineWeddingList != null)
			lineWeddingList.draw(g);
		MainCanvas.drawLines(g, 0xE3B869, 9, Tools.startLineX, 60, Tools.lineWidth, Tools.GAP_32);
	}

	private void drawHunting(Graphics g) {
		MainCanvas.drawSTWindow_MidScr(g, "通缉榜", "确定", "返回");
		MainCanvas.drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
		int x = Tools.tabStartX;
		int y = Tools.tabStartY;
		for (int i = 0; i < 3; ++i) {
			if (m_page == i)
				g.setColor(0x4FFDFF);
			else
				g.setColor(0xA8A8A8);
			ge.drawTabBar(g, x, y + Tools.tabSpace * i, strHunting[i], 20);
		}
		x = Tools.noteBarX11;
		y = Tools.noteBarY;
		ge.drawNoteBar(g, x, y, "目标名称", 20);
		x = Tools.noteBarX2;
		ge.drawNoteBar(g, x, y, "目标状态", 20);
		x = Tools.noteBarX3;
		ge.drawNoteBar(g, x, y, "悬赏金额", 20);

		if (lineHunting != null) {
			lineHunting.draw(g);
		}
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap, Tools.noteBarX11,
				Tools.noteBarY + Tools.GAP_32, Tools.lineWidth11, Tools.GAP_32);

		if (m_state == 1)
			PopupList.getIns().draw(g);
		else if (m_state == 2)
			interBox.draw(g);
	}

	private void drawTradCrystal(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "晶石商店", "确定", "返回");
		g.setColor(0);
		int temp;
		int temp1;
		temp = 16;
		temp1 = 55;
		g.drawString("物品", temp, temp1, 20);
		temp = 99;
		MainCanvas.getIns().drawInfoBar(g, temp, 52, 496, 20);
		String str = "金" + m_rank[m_nrank].value + "木" + m_rank[m_nrank].value2
				+ "水" + m_rank[m_nrank].value3 + "火" + m_rank[m_nrank].value4
				+ "土" + m_rank[m_nrank].value5;
		g.drawString(str, 105, temp1, 20);
		ge.drawNoteBar(g, 16, 86, "类  型", 20);
		ge.drawNoteBar(g, 225, 86, "物  品", 20);
		ge.drawNoteBar(g, 484, 86, "所需水晶", 20);

		if (lineTradeCrystal != null)
			lineTradeCrystal.draw(g);
		MainCanvas.drawLines(g, 0xE3B869, 7, Tools.startLineX, 117, Tools.lineWidth,
				Tools.GAP_32);
	}

	private void drawPetBank(Graphics g) {
		if (m_state == 2) {
			m_petshow.draw(g);
		} else {
			MainCanvas.drawSTWindow_MidScr(g, "宠物仓库", "确定", "返回");
			if(MainCanvas.MOBILE_SCREEN == 0){
				if(MainCanvas.MOBILE_CENTER){
					MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 259, Tools.yellowHeight);
					MainCanvas.drawYellowBack(g, (480 - 208) + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 519, Tools.yellowHeight);
					MainCanvas.drawSelectBack(g, 31 + MainCanvas.CENTER_X, 130 + MainCanvas.CENTER_Y, 215, 142);
				}else{
					MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 259, Tools.yellowHeight);
					MainCanvas.drawYellowBack(g, (480 - 208), Tools.yellowStartY, 519, Tools.yellowHeight);
					MainCanvas.drawSelectBack(g, 31, 130, 215, 142);
				}
				
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 130, Tools.yellowHeight);
				MainCanvas.drawYellowBack(g, (320 - 184), Tools.yellowStartY, 340, Tools.yellowHeight);
				MainCanvas.drawSelectBack(g, 6, 104-2, 126, 89);
			}
			

			if (w_pet_bank != null) {
				w_pet_bank.draw(g);
			}
			if (w_pet_bank_info != null) {
				w_pet_bank_info.draw(g);
			}
			if (m_state == 1) {
				PopupList.getIns().draw(g);
			}
			if (m_showtip) { 
				interBox.draw(g);
			}
		}
	}


	private String getCristalstr(GObject g) {
		String str = "";
		if (g.value > 0)
			str += "金" + g.value;
		if (g.value2 > 0)
			str += "木" + g.value2;
		if (g.value3 > 0)
			str += "水" + g.value3;
		if (g.value4 > 0)
			str += "火" + g.value4;
		if (g.value5 > 0)
			str += "土" + g.value5;
		if (g.value == 0 && g.value2 == 0 && g.value3 == 0 && g.value4 == 0
				&& g.value5 == 0)
			str = "任意1晶石";
		return str;
	}

	private void drawMyHunting(Graphics g) {
		if (m_state == 3 || m_state == 4) {
			drawChangeHunting(g);
			if (m_state == 4)
				InputBoard.getIns().draw(g);
			return;
		}
		MainCanvas.drawSTWindow_MidScr(g, "通缉榜", "确定", "返回");
		MainCanvas.drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
		int x = Tools.tabStartX;
		int y = Tools.tabStartY;
		for (int i = 0; i < 3; ++i) {
			if (m_page == i)
				g.setColor(0x4FFDFF);
			else
				g.setColor(0xA8A8A8);
			ge.drawTabBar(g, x, y + Tools.tabSpace * i, strHunting[i], 20);
		}
		x = Tools.noteBarX11;
		y = Tools.noteBarY;
		ge.drawNoteBar(g, x, y, "目标名称", 20);
		x = Tools.noteBarX2;
		ge.drawNoteBar(g, x, y, "目标状态", 20);
		x = Tools.noteBarX3;
		ge.drawNoteBar(g, x, y, "悬赏金额", 20);

		if (lineHunting != null) {
			lineHunting.draw(g);
		}
		MainCanvas.drawLines(g, 0xE3B869, 7, Tools.startLineX11, Tools.noteBarY + Tools.GAP_32, Tools.lineWidth11, Tools.GAP_32);

		if (m_state == 1)
			PopupList.getIns().draw(g);
		else if (m_state == 2)
			interBox.draw(g);
	}
	
	private void drawChangeHunting(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "通辑发布", "确定", "返回");
		int temp1;
		int temp0;
		temp0 = 16;
		temp1 = 54;
		String strTip = "已经被人领取的任务无法修改悬赏金额。";
		g.setColor(0);
		Tools.DrawTextWarp(g, strTip, temp0, temp1, Const.SCREEN_WIDTH - 32, 0,
				26);
		temp0 = 172;
		temp1 = 151;
		g.setColor(0);
		g.drawString("悬赏金额", temp0, temp1, 20);
		temp0 = 288;
		MainCanvas.getIns().drawInfoBar(g, temp0, 148, 190, 20);
		ge.drawInfoCoverBar(g, temp0, 148, 190, 20);
		g.drawString(Integer.toString(m_money), temp0 + 6, temp1, 20);
	}

	private void drawReleaseHunting(Graphics g) {
		MainCanvas.drawSTWindow_MidScr(g, "发布通缉", "确定", "返回");
		int temp1, temp0;
		int areaX1 = 99;
		int areaW1 = 250;
		int noteY = 224;
		int areaX2 = 410;
		int areaW2 = 380;
		
		if(MainCanvas.MOBILE_SCREEN == 0){
			if(MainCanvas.MOBILE_CENTER){
				MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 397, Tools.yellowHeight); 
				MainCanvas.drawYellowBack(g, 408 + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 386, Tools.yellowHeight);
				areaX1 = 99 + 30 + MainCanvas.CENTER_X;
				areaW1 = 250;
				noteY = 224 + MainCanvas.CENTER_Y;
				areaX2 = 410 + MainCanvas.CENTER_X;
				areaW2 = 380;
			}else{
				MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 397, Tools.yellowHeight);
				MainCanvas.drawYellowBack(g, 408, Tools.yellowStartY, 386, Tools.yellowHeight);
				areaX1 = 99 + 30;
				areaW1 = 250;
				noteY = 224;
				areaX2 = 410;
				areaW2 = 380;
			}
		}else if(MainCanvas.MOBILE_SCREEN == 1){
			MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 342, Tools.yellowHeight); 
			MainCanvas.drawYellowBack(g, (480 - 132), Tools.yellowStartY, 128, Tools.yellowHeight);
			areaX1 = 81;
			areaW1 = 250;
			noteY = 168;
			areaX2 = 352;
			areaW2 = 116;
		}

		int x = Tools.startLineX;
		int y = Tools.noteBarY + Tools.GAP_32 + 10;
		ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "通缉概况", 20);

		g.setColor(0);
		g.drawString("目标昵称", x, y, 20);
		MainCanvas.getIns().drawInfoBar(g, areaX1, y - 3, areaW1, 20);
		if (cursel == 0) { 
			ge.drawInfoCoverBar(g, areaX1, y - 3, 250, 20);
		}
		if (dname != null && dname != "") {
			g.drawString(dname, areaX1 + 6, y, 20);
		}
		x = Tools.startLineX;
		y = y + 40;
		g.drawString("悬赏金额", x, y, 20);
		MainCanvas.getIns().drawInfoBar(g, areaX1, y - 3, areaW1, 20);
		if (cursel == 1)
			ge.drawInfoCoverBar(g, areaX1, y - 3, 250, 20);
		g.drawString(Integer.toString(m_money), areaX1 + 6, y, 20);

		temp0 = Tools.startLineX;
		temp1 = noteY;
		ge.drawNoteBar(g, temp0, temp1, "通缉方式", 20);
		temp1 = temp1 + Tools.GAP_32 + 10;
		if (cursel == 2) {
			MainCanvas.drawSelectLineBar(g, temp0, temp1, 250);
		} else if (cursel == 3) {
			y = temp1;
			MainCanvas.drawSelectLineBar(g, temp0, y + 39, 250);
		}

		// radio buttons; the filled dot marks the option selected by m_value
		g.setColor(0x8C6F3D);
		Tools.FillArc(g, temp0 + 17, temp1 + 17, 13);
		Tools.FillArc(g, temp0 + 17, temp1 + 17 + 39, 13);
		g.setColor(0xFFFFFF);
		Tools.FillArc(g, temp0 + 17, m_value * 39 + temp1 + 17, 6);

		temp0 = Tools.startLineX + 16;
		temp1 += Tools.SUB_CHAR;
		g.setColor(0);
		g.drawString("缴纳通缉令", temp0 + 17, temp1, 20);
		g.drawString("缴纳30000金币", temp0 + 17, temp1 + 39, 20);
		
		temp0 = areaX2;
		temp1 = Tools.noteBarY;
		ge.drawNoteBar(g, temp0, temp1, "通缉说明", 20);
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap, temp0, temp1 + Tools.GAP_32, areaW2, Tools.GAP_32);
		String str = "无法输入目标名称时, 可以从黑名单中快捷选择目标";
		temp1 = temp1 + Tools.GAP_32 + Tools.SUB_CHAR;
		Tools.DrawTextWarp(g, str, temp0, temp1, areaW2, 0, Tools.GAP_32);
		if (m_state == 1)
			drawReleaseMenu(g);
		else if (m_state == 2)
			InputBoard.getIns().draw(g);
	}

}
