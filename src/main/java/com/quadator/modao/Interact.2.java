package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Graphics;

public class Interact implements NoticeBoardImpl, InputBoardImpl, ListLineImpl, AnchorImpl
{
	private GameEngine ge;

    public int m_state;
    private int curtab;
    public int cursel;

    private PItem[] m_bank;
    
    private SuperListBox lineLearnSkill;
	private PlayerSkill[] skills;
    
    NoticeBoard interBox;
	private byte capacity2, total2;

    private void drawLearnSkill(Graphics g)
    {
    	MainCanvas.drawSTWindow_MidScr(g, "学习技能", "确定", "返回");
		int LEARN_ROW_HEIGHT = Tools.GAP_32;
		int cx = 414;
		int cx2 = 466;
		int cx3 = 593;
		int cx4 = 645;
		int cw = 105;
		int totalW = 740;
		int cw2 = 274;
		int reqLineW = 0;
		int px = 208;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalW = 740;
			if (MainCanvas.MOBILE_CENTER) {
				MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 389, 243);
				MainCanvas.drawYellowBack(g, 401 + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 390, 243);
				MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, 307 + MainCanvas.CENTER_Y, 780, 110);
				cx = MainCanvas.CENTER_X + 414;
				cx2 = MainCanvas.CENTER_X + 466;
				cx3 = MainCanvas.CENTER_X + 593;
				cx4 = MainCanvas.CENTER_X + 645;
				cw = 105;
				cw2 = 330;
				reqLineW = 374;
				px = MainCanvas.CENTER_X + 208;
			}
			else {
				MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 389, 243);
				MainCanvas.drawYellowBack(g, 401, Tools.yellowStartY, 390, 243);
				MainCanvas.drawYellowBack(g, Tools.yellowStartX, 307, 780, 110);
				cx = 414;
				cx2 = 466;
				cx3 = 593;
				cx4 = 645;
				cw = 105;
				cw2 = 330;
				reqLineW = 374;
				px = 208;
			}
		}
		else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalW = 452;
			MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 234, 150);
			MainCanvas.drawYellowBack(g, 240, Tools.yellowStartY, 236, 150);
			MainCanvas.drawYellowBack(g, Tools.yellowStartX, 194, 472, 85);
			cx = 240;
			cx2 = 280;
			cx3 = 350;
			cx4 = 390;
			cw = 65;
			cw2 = 194;
			reqLineW = 224;
			px = 138;
		}

    	ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "技能名称", 20);
    	ge.drawNoteBar(g, px, Tools.noteBarY, "等级", 20);
    	ge.drawNoteBar(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.noteBarY + (Tools.scrollCap - 1) * LEARN_ROW_HEIGHT, "技能说明", 20);
    	
    	if (lineLearnSkill!=null) lineLearnSkill.draw(g);
    	MainCanvas.drawLines(g, 14923881, Tools.scrollCap - 2, Tools.noteBarX1, Tools.noteBarY + Tools.GAP_32, cw2, Tools.GAP_32);

    	int sel = lineLearnSkill.getFocus();

    	if (sel < 0 || sel >= skills.length) return;
   		int x = cx, y = Tools.noteBarY;
   		ge.drawNoteBar(g, x, y, "学习要求", 20);
   		MainCanvas.drawLines(g, 14923881, Tools.scrollCap - 2, x, y + LEARN_ROW_HEIGHT, reqLineW, LEARN_ROW_HEIGHT);
   		int h = LEARN_ROW_HEIGHT, p = Tools.SUB_CHAR;
    	g.setColor(0);
    	y += h + p; g.drawString("潜能", x, y, 20);
    	x = cx2;
    	MainCanvas.getIns().drawInfoBar(g, x, y - 3, cw, 20);
    	x += 6;
    	g.drawString(Integer.toString(skills[sel].qianneng), x, y, 20);
    	x = cx3;
    	g.drawString("金钱", x, y, 20);
    	x = cx4;
    	MainCanvas.getIns().drawInfoBar(g, x, y - 3, cw, 20);
    	x += 6;
    	g.drawString(Integer.toString(skills[sel].money), x, y, 20);
    	x = cx; y += h;
    	g.drawString("限制", x, y, 20);
    	x = cx2; int studyLevel;
    	if (skills[sel].id < 50) {
    		if (skills[sel].id == 21 || skills[sel].id == 22) studyLevel = 1;
    		else if (skills[sel].id == 23 || skills[sel].id == 24) studyLevel = 3;
    		else studyLevel = (skills[sel].id - 1) % 4 + 1;
    	}
    	else if (skills[sel].id < 71)
    		studyLevel = (skills[sel].id - 51) % 4 + 1;
    	else if (skills[sel].id == 121) studyLevel = 1;
    	else
    		studyLevel = (skills[sel].id - 101) % 4 + 1;
    	String ss;
    	if (studyLevel == 1) {
    		if (skills[sel].id < 50) ss = "无";
    		else if (skills[sel].id < 71) ss = "人物等级40";
    		else ss = "人物等级20";
    		g.setColor(0);
    		g.drawString(ss, x, y, 20);
    	}
    	else if (studyLevel == 2) {
    		if (skills[sel].id == 6) ss = ge.findSkill(21).name + "20";
    		else if (skills[sel].id == 18) ss = ge.findSkill(22).name + "20";
    		else if (skills[sel].id == 110) ss = ge.findSkill(121).name + "20";
    		else ss = ge.findSkill(skills[sel].id - 1).name + "20";
    		g.setColor(0);
    		g.drawString(ss, x, y, 20);
    	}
    	else if (studyLevel == 3) {
    		if (skills[sel].id == 23) ss = ge.findSkill(21).name + "40";
    		else if (skills[sel].id == 24) ss = ge.findSkill(22).name + "40";
    		else ss = ge.findSkill(skills[sel].id - 1).name + "40";
    		g.setColor(0);
    		g.drawString(ss, x, y, 20);
    		y += h;
    		if (skills[sel].id == 7) ss = ge.findSkill(21).name + "40";
    		else if (skills[sel].id == 19) ss = ge.findSkill(22).name + "40";
    		else if (skills[sel].id == 111) ss = ge.findSkill(121).name + "40";
    		else if (skills[sel].id == 23) ss = ge.findSkill(6).name + "40";
    		else if (skills[sel].id == 24) ss = ge.findSkill(18).name + "40";
    		else ss = ge.findSkill(skills[sel].id - 2).name + "40";
    		g.drawString(ss, x, y, 20);
    	}
    	else {
    		ss = ge.findSkill(skills[sel].id - 1).name + "60";
    		g.setColor(0);
    		g.drawString(ss, x, y, 20);
    		y += h;
    		ss = ge.findSkill(skills[sel].id - 2).name + "60";
    		g.drawString(ss, x, y, 20);
    		y += h;
    		if (skills[sel].id == 8) ss = ge.findSkill(21).name + "60";
    		else if (skills[sel].id == 20) ss = ge.findSkill(22).name + "60";
    		else if (skills[sel].id == 112) ss = ge.findSkill(121).name + "60";
    		else ss = ge.findSkill(skills[sel].id - 3).name + "60";
    		g.drawString(ss, x, y, 20);
    	}

    	if (sel >= 0) {
    		String desc = ge.findSkill(skills[sel].id).desc;
    		if (desc != null) {
    			Tools.DrawRunText(g, desc, Tools.startLineX, Tools.noteBarY + Tools.scrollCap * LEARN_ROW_HEIGHT + p, totalW, 4, 0);
    		}
    		MainCanvas.drawLines(g, 14923881, 2, Tools.startLineX, Tools.noteBarY + Tools.scrollCap * LEARN_ROW_HEIGHT, totalW, Tools.GAP_32);
    	}
    	if (m_state == 1)
    		interBox.draw(g);
    }
    
    private void drawBangMoney(Graphics g)
    {
    	InputBoard.getIns().draw(g);
    }
    
    private void drawBank(Graphics g)
    {
    	Role r = GameEngine.getChar();
    	MainCanvas.drawSTWindow_MidScr(g, "钱  庄", "确定", "取消");
    	int tabx=0, taby=0, tabgapx=0, itemx=0, itemy=0, itemgapx=0, itemgapy=0, rightw=0;
    	if (MainCanvas.MOBILE_SCREEN == 0) {
    		if (MainCanvas.MOBILE_CENTER) {
    			MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 566, Tools.yellowHeight);
    			MainCanvas.drawYellowBack(g, 580 + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 211, Tools.yellowHeight);
    			MainCanvas.drawSelectBack(g, 22 + MainCanvas.CENTER_X, 111 + MainCanvas.CENTER_Y, 544, 293);
    			g.setColor(0);
    			g.drawString("存款", MainCanvas.CENTER_X + 33, 73 + MainCanvas.CENTER_Y, 20);
    			MainCanvas.getIns().drawInfoBar(g, MainCanvas.CENTER_X + 78, 68 + MainCanvas.CENTER_Y, 486, 20);
    			g.drawString(Integer.toString(r.getMoney()), MainCanvas.CENTER_X + 78 + 6, 73 + MainCanvas.CENTER_Y, 20);
    			tabx = 43 + MainCanvas.CENTER_X;
    			taby = 127 + MainCanvas.CENTER_Y;
    			tabgapx = 136;
    			itemx = 43 + MainCanvas.CENTER_X;
    			itemy = 188 + MainCanvas.CENTER_Y;
    			itemgapx = 88;
    			itemgapy = 71;
    			rightw = 192;
    		}
    		else {
    			MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 566, Tools.yellowHeight);
    			MainCanvas.drawYellowBack(g, 580, Tools.yellowStartY, 211, Tools.yellowHeight);
    			MainCanvas.drawSelectBack(g, 22, 111, 544, 293);
    			g.setColor(0);
    			g.drawString("存款", 33, 73, 20);
    			MainCanvas.getIns().drawInfoBar(g, 78, 68, 486, 20);
    			g.drawString(Integer.toString(r.getMoney()), 78 + 6, 73, 20);
    			tabx = 43;
    			taby = 127;
    			tabgapx = 136;
    			itemx = 43;
    			itemy = 188;
    			itemgapx = 88;
    			itemgapy = 71;
    			rightw = 192;
    		}
    	}
    	else if (MainCanvas.MOBILE_SCREEN == 1) {
    		MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 342, Tools.yellowHeight);
    		MainCanvas.drawYellowBack(g, 348, Tools.yellowStartY, 128, Tools.yellowHeight);
    		MainCanvas.drawSelectBack(g, 12, 89, 328, 186);
    		g.setColor(0);
    		g.drawString("存款", 12, 58, 20);
    		MainCanvas.getIns().drawInfoBar(g, 58, 54, 286, 20);
    		g.drawString(Integer.toString(r.getMoney()), 58 + 6, 58, 20);
    		tabx = 17;
    		taby = 97;
    		tabgapx = 82;
    		itemx = 17;
    		itemy = 140;
    		itemgapx = 56;
    		itemgapy = 46;
    		rightw = 120;
    	}
    	
    	Tools.clipGame(g);
    	int x, y, i;
    	for (x = tabx, i = 0; i < 4; i++) {
    		g.setColor(i == curtab ? 16770149 : 8882055);
    		ge.drawTabBar(g, x, taby, "仓库", 20);
    		x += tabgapx;
    	}

    	for (x = itemx, y = itemy, Tools.clipGame(g), i = 0; i < 4 * 3 * 3 / 2; i++) {
    		int px = x + (i % 6) * itemgapx;
    		int py = y + (i / 6) * itemgapy;
    		ItemsGrid.drawItemBack(g, px, py);
    		if (curtab > 0 && i >= getAviableBank())
    			ItemsGrid.drawItemBack3(g, px, py);
    		if (i == cursel)
    			ItemsGrid.drawItemBack2(g, px, py);
    		int ind = curtab * 4 * 3 * 3 / 2 + i;
    		if (m_bank != null) {
    			PItem pi = m_bank[ind];
    			if (pi != null) {
    				if (pi.m_item == null) pi.m_item = ge.getItem(pi.m_id);
    				if (pi.m_item.isOK()) {
    					if (pi.m_image == null) {
    						pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
    					}
    					if (pi.m_image != null) {
    						g.drawImage(pi.m_image, ItemsGrid.itemOffX + px, ItemsGrid.itemOffY + py, 20);
    					}
    					if (pi.m_num > 1)
    						GameEngine.drawDigit3(g, 0, ItemsGrid.itemNumOffX + px, py + 1, pi.m_num);
    					if (pi.m_locked)
    						Tools.drawImage(g, ItemsGrid.imgLock, 20 + px, 20 + py);
    				}
    			}
    		}
    	}

    	g.setColor(0);
    	ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "物品介绍", 20);
    	String des = "该仓库栏尚未开启，可通过十妖副本获得";
    	x = Tools.noteBarX3;
    	y = Tools.noteBarY + Tools.GAP_32;
    	MainCanvas.drawLines(g, 14923881, Tools.scrollCap, x, y, rightw, Tools.GAP_32);
    	if (cursel >= 0 && m_bank != null) {
    		g.setColor(0);
    		PItem item = m_bank[curtab * 4 * 3 * 3 / 2 + cursel];
    		if (item != null)
    			ge.drawSimpleDesc(g, item, null, x, y + Tools.SUB_CHAR, 1, rightw);
    		else {
    			int idx = curtab * 4 * 3 * 3 / 2 + cursel;
    			if (idx >= 4 * 3 * 3 / 2) {
    				g.setColor(0);
    				if (idx >= 4 * 3 * 3 / 2 + r.m_nPermanentBankCell) {
    					if (idx < 4 * 3 * 3 / 2 + r.m_nPermanentBankCell + (r.m_timeExtraBankCell > 0 ? r.m_nExtraBankCell : 0)) {
    						if (r.m_bankInfo != null)
    						Tools.DrawTextWarp(g, r.m_bankInfo, x, y + Tools.SUB_CHAR, rightw, 0, Tools.GAP_32);
    					}
    					else {
    						Tools.DrawTextWarp(g, des, x, y + Tools.SUB_CHAR, rightw, 0, Tools.GAP_32);
    					}
    				}
    			}
    		}
    	}
    	else
    	{
			if (curtab * 4 * 3 * 3 / 2 + cursel >= 4 * 3 * 3 / 2 + r.m_nPermanentBankCell +
					(r.m_timeExtraBankCell > 0 ? r.m_nExtraBankCell : 0)) {
				g.setColor(0);
				Tools.DrawTextWarp(g, des, x, y, rightw, 0, Tools.GAP_32);
			}
    	}
    	
    	if (m_state == 1) {
    		PopupList.getIns().draw(g);
    	}
    	if (m_state == 2) {
    		interBox.draw(g);
    		if (total2 > capacity2)
    			ScrollBar.getIns2().drawAviable(g);
    		else
    			ScrollBar.getIns2().drawUnaviable(g);
    	}
    	if (m_state == 3) {
    		InputBoard.getIns().draw(g);
    	}
    }

}
