package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.Widget;
import javax.microedition.lcdui.Graphics;

class Shop implements AnchorImpl, InputBoardImpl
{
	static int descWidth;
	private int cardtype;
	private int cmoney;
	private int d_showfrom;
	private int d_total;
	private int m_curtab;
	private int m_nitem;
	private int m_owner;
	private Backpack m_pack;
	private PetShow m_petshow;
	private int m_showfrom;
	private boolean m_showtip;
	private int m_state;
	private GameEngine ge;
	private int m_type;
	Widget wPshop;
	Widget wPshopPet;
	private ShopItem[] m_items;
	private int cursel;

	private void drawChargeJoy7(Graphics g)
	{
		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			
		final String title[] = {"进入平台充值"};
		String info = null;
		final int h = Tools.GAP_32;
		int startx = 134, w = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			startx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			w = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			startx = 96;
			w = 244;
		}
				
		int x = startx;
		int y = Tools.noteBarY;
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap - 1 + 3, x, y, w, h);
		MainCanvas.drawSelectLineBar(g, x, y + h * cursel, w);	
		y += (h - Tools.fh()) >> 1;		
	
		g.setColor(0);
		g.drawString(title[0], x, y, 20);
		
		y += h;	
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
		if (cursel == 0) info = "充值说明：1通宝=1乐券。充值多多，好处多多哦！";
								
		d_total = Tools.DrawTextWarp(g, 
							info, 
							Tools.noteBarX3, 
							Tools.startLineY + ((h - Tools.fh()) >> 1), 
							descWidth, 
							0, 
							Tools.GAP_32, 
							d_showfrom, 
							Tools.scrollCap);
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, descWidth, Tools.GAP_32);	
				
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(descWidth);
		ScrollBar.getIns().draw(g);		
									
		if (m_state == 1) PopupList.getIns().draw(g);
		if (m_state == 2) PopupList.getIns().draw(g);
		if (m_state == 3) InputBoard.getIns().draw(g);		
		if (m_state == 4) drawChargeMenu(g);
		
		if (m_state == 7) NoticeBoard.getIns().draw(g);	
	}	

	private void drawChargeAyx(Graphics g)
	{
		
		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			
		final String title[] = {"支付宝、充值卡充值"};
		String info = null;
		final int h = Tools.GAP_32;
		int startx = 134, w = 420;
		if(MainCanvas.MOBILE_SCREEN == 0){
			startx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			w = 420;
		}else if(MainCanvas.MOBILE_SCREEN == 1){
			startx = 96;
			w = 244;
		}
		int x = startx;
		int y = Tools.noteBarY;
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap - 1 + 3, 
				x, y, 
				w, h);
		MainCanvas.drawSelectLineBar(g, 
				x, y + h * cursel, 
				w);	
		y += (h - Tools.fh()) >> 1;		
	
		g.setColor(0);
		g.drawString(title[0], x, y, 20);
				
		y += h;
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
		if (cursel == 0) info = "充值说明：支持移动/电信/联通充值卡，以及支付宝支付，100通宝/元";
		
		d_total = Tools.DrawTextWarp(g, 
							info, 
							Tools.noteBarX3, 
							Tools.startLineY + ((h - Tools.fh()) >> 1), 
							descWidth, 
							0, 
							Tools.GAP_32, 
							d_showfrom, 
							Tools.scrollCap);
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, descWidth, Tools.GAP_32);	
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(descWidth);
		ScrollBar.getIns().draw(g);		
		
		if (m_state == 1) PopupList.getIns().draw(g);
		if (m_state == 2) PopupList.getIns().draw(g);
		if (m_state == 3) InputBoard.getIns().draw(g);		
		if (m_state == 4) drawChargeMenu(g);
		
		if (m_state == 7) NoticeBoard.getIns().draw(g);	
	}
	
	private void drawCharge553(Graphics g)
	{
		final String title[] = {"进入充值界面"};
		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			
		String info = null;
		final int h = Tools.GAP_32;
		int startx = 134, w = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			startx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			w = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			startx = 96;
			w = 244;			
		}

		int x = startx;
		int y = Tools.noteBarY;
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap - 1 + 3, x, y, w, h);
		MainCanvas.drawSelectLineBar(g, x, y + h * cursel, w);	
		y += (h - Tools.fh()) >> 1;		
	
		g.setColor(0);
		g.drawString(title[0], x, y, 20);
		
		y += h;
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
		if (cursel == 0) info = "充值说明：支持支付宝以及神州付充值卡充值。100通宝/元。";
								
		d_total = Tools.DrawTextWarp(g, 
							info, 
							Tools.noteBarX3, 
							Tools.startLineY + ((h - Tools.fh()) >> 1), 
							descWidth, 
							0, 
							Tools.GAP_32, 
							d_showfrom, 
							Tools.scrollCap);
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, descWidth, Tools.GAP_32);
															
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(descWidth);
		ScrollBar.getIns().draw(g);		
									
		if (m_state == 7) NoticeBoard.getIns().draw(g);	
	}
	
	private void drawChargePptv(Graphics g)
	{
		final String title[] = {"进入充值界面"};
		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			
		String info = null;
		final int h = Tools.GAP_32;
		int startx = 134, w = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			startx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			w = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			startx = 96;
			w = 244;			
		}

		int x = startx;
		int y = Tools.noteBarY;
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap - 1 + 3, x, y, w, h);
		MainCanvas.drawSelectLineBar(g, x, y + h * cursel, w);	
		y += (h - Tools.fh()) >> 1;		
	
		g.setColor(0);
		g.drawString(title[0], x, y, 20);
		
		y += h;
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
		if (cursel == 0) info = "充值说明：支持支付宝、中国移动、中国联通、中国电信充值卡充值。100通宝/元。";
			
		d_total = Tools.DrawTextWarp(g, 
							info, 
							Tools.noteBarX3, 
							Tools.startLineY + ((h - Tools.fh()) >> 1), 
							descWidth, 
							0, 
							Tools.GAP_32, 
							d_showfrom, 
							Tools.scrollCap);
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, descWidth, Tools.GAP_32);
															
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(descWidth);
		ScrollBar.getIns().draw(g);		
																		
		if (m_state == 7) NoticeBoard.getIns().draw(g);	
	}
	
	private void drawItemShop(Graphics g)
{
	int startx = 155, starty = 77, gapx = 67, gapy = 71, x1 = 130, x2 = 343, x3 = 310, y = 380, gapw = 30, w = 108;
	
	if (MainCanvas.MOBILE_SCREEN == 0) {
		if (MainCanvas.MOBILE_CENTER) {
			startx = MainCanvas.CENTER_X + 155;
			starty = MainCanvas.CENTER_Y + 77;
			gapx = 67;
			gapy = 71;
			x1 = MainCanvas.CENTER_X + 130;
			gapw = 30;
			w = 108;
			x2 = x1 + w + gapw;
			x3 = x2 + 138 + gapw;
			y = MainCanvas.CENTER_Y + 380;
			
			MainCanvas.drawSelectBack(g, MainCanvas.CENTER_X + 132, MainCanvas.CENTER_Y + 66, 439, 293);
		} else {
			startx = 155;
			starty = 77;
			gapx = 67;
			gapy = 71;
			x1 = 130;
			gapw = 30;
			w = 108;
			x2 = 238 + gapw;
			x3 = 406 + gapw;
			y = 380;	
			
			MainCanvas.drawSelectBack(g, 132, 66, 439, 293);
		}
	} else if (MainCanvas.MOBILE_SCREEN == 1) {
		startx = 100;
		starty = 54;
		gapx = 40;
		gapy = 45;
		x1 = 96;
		gapw = 14;
		w = 56;
		x2 = 152 + gapw;
		x3 = 242 + gapw;
		y = 252;			
		
		MainCanvas.drawSelectBack(g, 96, 45, 246, 190);	
	}
	
	int x, dy;
	int dx;
	
	int from = 0;
	int i = 0;
	int tmpcount = 0;
	for (; i < 24; i++) {
		dx = startx + (i % 6) * gapx;
		dy = starty + (i / 6) * gapy;		
		ItemsGrid.drawItemBack(g, dx, dy);
	}	
		
	for (i = 0; i < m_nitem; i++) {
		if (tmpcount == m_showfrom) break;		
		
		ShopItem psi = m_items[i];
		if (psi.m_type == m_curtab) tmpcount++;
	}	
	
	g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
	int count = 0;	
	
	g.setColor(0);
	x = x2;
	MainCanvas.getIns().drawInfoBar(g, x, y - 6, w + 30, 20);
	g.drawString("通宝", x, y, 20);
	g.drawString(Integer.toString(GameEngine.getChar().getTongbao()), x + 3 + Tools.getW("字符"), y + 2, 20);	
					
	x = x3;
	MainCanvas.getIns().drawInfoBar(g, x, y - 6, w + 30, 20);
	String strqbao = "魔宝";
	g.drawString(strqbao, x, y, 20);
	g.drawString(Integer.toString(GameEngine.getChar().getQbao()), x + 3 + Tools.getW("字符"), y + 2, 20);
	
	x = x1;
	MainCanvas.getIns().drawInfoBar(g, x, y - 6, w, 20);
	g.drawString("价格", x, y, 20);	

	for (i = from; i < m_nitem; i++) {
		ShopItem psi = m_items[i];
		if(psi.m_type != m_curtab) continue;
		
		dx = startx + (count % 6) * gapx;
		dy = starty + (count / 6) * gapy;	
		
		if (count == cursel) {
			ItemsGrid.drawItemBack2(g, dx, dy);			
		}		
		
		PItem pi = psi.m_pitem;	
		// load the item image on first display
		if (pi.m_image == null) {
			pi.m_item = ItemManager.getInstance().getItem(pi.m_id);
			pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
		}				
		
		if (pi.m_image != null) g.drawImage(pi.m_image, ItemsGrid.itemOffX + dx, ItemsGrid.itemOffY + dy, 20);							
		if (count == cursel) {
			g.setColor(0);
			g.drawString(Integer.toString(m_items[i].m_money), x + 3 + Tools.getW("字符"), y + 2, 20);
			drawDesc(g, pi, Tools.noteBarX3, Tools.noteBarY + Tools.GAP_32, descWidth);
		}	
		count++;	
	}

	ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "物品介绍", 20);
	
	if (m_state == 1) {
		InputBoard.getIns().draw(g);
	} else if (m_state == 6) {
		NoticeBoard.getIns().draw(g);
	}
}	
	
	private void drawPMenu(Graphics g)
	{
		PopupList.getIns().draw(g);
	}
	
	private void drawInput(Graphics g)
	{
		InputBoard.getIns().draw(g);	
	}
	
	private void drawBuyCon(Graphics g)
	{
		NoticeBoard.getIns().draw(g);
	}
	
	private void drawPShop(Graphics g)
	{
		ShopItem[] items;		
		Role r = GameEngine.getChar();

		if (m_owner == r.getID() || m_owner == 0)  	
			items = r.getShop();
		else
			items = m_items;
					
		if (m_state == 4) {
			m_petshow.draw(g);
		} else {
	
			String info[] = {"个人店铺", "确定", "返回"};			
			MainCanvas.drawSTWindow_MidScr(g, info[0], info[1], info[2]);
		
			if (MainCanvas.MOBILE_SCREEN == 0) {	
				MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 259, Tools.yellowHeight);
				MainCanvas.drawYellowBack(g, 272 + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 519, Tools.yellowHeight);
				MainCanvas.drawSelectBack(g, 31 + MainCanvas.CENTER_X, 130 + MainCanvas.CENTER_Y, 215, 142);	
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 130, Tools.yellowHeight);
				MainCanvas.drawYellowBack(g, 136, Tools.yellowStartY, 340, Tools.yellowHeight);
				MainCanvas.drawSelectBack(g, 6, 102, 126, 89);	
			}
			
			wPshop.draw(g);		
			if (items[cursel] != null && items[cursel].m_type != 0) wPshopPet.draw(g);
		
			if (m_state == 1) drawPMenu(g);
			if (m_state == 2) m_pack.draw(g);
			if (m_state == 3) drawInput(g);
			if (m_state == 5) drawBuyCon(g);
			if (m_showtip) drawTip(g);
		}
	}	
	
	public boolean handle()
	{	
		return m_type == 1 ? handleShop() : (m_type == 2 ? handleMall() : (m_type == 3 ? handlePShop() : false));
	}

	public void goCharge(String no, String pwd)
	{
		String errinfo = "";
		int nolen = no.length();
		int pwdlen = pwd.length();
		boolean berr = false;
		
		// check serial number and password lengths for the selected card type
		switch (cardtype) {
		case 1://神州行
			if (nolen != 17 ||
				pwdlen != 18) {
				berr = true;
				errinfo = "神州行全国卡系列号为17位，密码是18位。";					
			}
			break;
		case 2://神州行
			if (nolen != 16 ||
				pwdlen != 17) {
				berr = true;
				errinfo = "神州行江苏地方卡系列号为16位，密码是17位。";					
			}
			break;
		case 3://神州行
			if (nolen != 10 ||
				pwdlen != 8) {
				berr = true;
				errinfo = "神州行浙江地方卡系列号为10位，密码是8位。";					
			}
			break;
		case 4://神州行
			if (nolen != 16 ||
				pwdlen != 21) {
				berr = true;
				errinfo = "神州行辽宁地方卡系列号为16位，密码是21位。";					
			}
			break;			
		case 5://神州行
			if (nolen != 17 ||
				pwdlen != 18) {
				berr = true;
				errinfo = "神州行广东地方卡系列号为17位，或者提示密码是18位。";					
			}
			break;
		case 6://神州行
			if (nolen != 16 ||
				pwdlen != 17) {
				berr = true;
				errinfo = "神州行福建地方卡系列号为16位，或者提示密码是17位。";					
			}
			break;			
		case 10:
			if (nolen != 15 ||
				pwdlen != 19) {
				berr = true;
				errinfo = "联通充值卡系列号为15位，密码是19位";					
			}
			break;
		case 11:
			if (nolen != 15 ||
				pwdlen != 8) {
				berr = true;
				errinfo = "盛大卡系列号为15位，密码是8位。";					
			}
			break;
		case 12:
			if (nolen != 16 ||
				pwdlen != 8) {
				berr = true;
				errinfo = "巨人卡系列号为16位，密码是8位。";					
			}
			break;	
		}

		if (berr) {
			setTip(errinfo);
			return;
		}
		
		int type = 1;		
		
		if (MainCanvas.KUYU_VERSION) {
			type = (cursel + 79);
		} else {
			if (cursel == 0) { 
				type = 1;	
			} else if (cursel == 1) { 
				type = 1;
			} else if (cursel == 2) { 
				type = 4;
			} else if (cursel == 3) { 
				type = 2;
			} else if (cursel == 4) { 
				type = 3;
			}			
		}
		
		GameEngine.reqCharge(type, no, pwd, cmoney);
	}

}
