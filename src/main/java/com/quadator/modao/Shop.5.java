package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import javax.microedition.lcdui.Graphics;

class Shop implements AnchorImpl ,InputBoardImpl{
		
	private GameEngine ge;
	
	static int descWidth;
	
	private int d_showfrom;
	private int d_total;
	
	private int cursel;
	private int m_state;

	
    private void drawChargeMopo(Graphics g) {

		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
		String info = null; 
		int h = Tools.GAP_32;
		int totalX = 134;
		int totalY = 0;
		int totalWidth = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			totalWidth = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalX = 96;
			totalWidth = 244;
		}
		totalY = Tools.noteBarY;
		
		MainCanvas.drawLines(g, 14923881, Tools.scrollCap-1
				+ 3, totalX, totalY,
				totalWidth, h);
		MainCanvas.drawSelectLineBar(g, totalX, cursel * h + totalY,
				totalWidth);

		int offlinY=Tools.GAP_32-Tools.fh() >> 1;
		totalY += offlinY;
		g.setColor(0);
		g.drawString("开始充值", totalX, totalY, 20);
		totalY += h;

		ge.drawNoteBar(g, Tools.noteBarX3,
				Tools.noteBarY, "充值介绍", 20);
		if(cursel==0)
		{
			info="充值说明：支持移动/电信/联通/骏网/盛大/久游/冒泡充值卡，以及支付宝和银行卡支付方式， 100通宝/元。";
		}
		d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3,
				Tools.startLineY+offlinY, Shop.descWidth, 0, Tools.GAP_32,
				d_showfrom, Tools.scrollCap);

		MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3,
				Tools.startLineY+Tools.GAP_32, Shop.descWidth, Tools.GAP_32);
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(Shop.descWidth);
		ScrollBar.getIns().draw(g);
		
		if (m_state==3){
			InputBoard.getIns().draw(g);
		}

		if(m_state==7){
			NoticeBoard.getIns().draw(g);
			//执行Notice board内部画面更新
		}
	
	}
	
    private void drawChargeInapp(Graphics g) {

		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
		String info = null; 
		int h = Tools.GAP_32;
		int totalX = 134;
		int totalY = 0;
		int totalWidth = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			totalWidth = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalX = 96;
			totalWidth = 244;
		}

		totalY = Tools.noteBarY;
		
		MainCanvas.drawLines(g, 14923881, Tools.scrollCap-1
				+ 3, totalX, totalY,
				totalWidth, h);
		MainCanvas.drawSelectLineBar(g, totalX, cursel * h + totalY,
				totalWidth);

		int offlinY=Tools.GAP_32-Tools.fh() >> 1;
		totalY += offlinY;
		g.setColor(0);
		g.drawString("Inapp點數儲值(支持MyCard及小額付費)", totalX, totalY, 20);
		totalY += h;
		g.drawString("在google集市上購買100魔寶(暫未開放)", totalX, totalY, 20);
		totalY += h;
		g.drawString("在google集市上購買500魔寶(暫未開放)", totalX, totalY, 20);
		totalY += h;
		g.drawString("在google集市上購買1000魔寶(暫未開放)", totalX, totalY, 20);
		totalY += h;
		g.drawString("在google集市上購買5000魔寶(暫未開放)", totalX, totalY, 20);
		totalY += h;

		ge.drawNoteBar(g, Tools.noteBarX3,
				Tools.noteBarY, "儲值介紹", 20);
		if(cursel==0)
		{
			info="儲值說明：1點=20通寶。Inapp點數購買的商城道具將不會自動綁定。";
		}else if (cursel==1){
			info="儲值說明：100魔寶=10港幣。用魔寶購買的商城道具將會自動綁定。";
		}else if (cursel==2){
			info="儲值說明：500魔寶=50港幣。用魔寶購買的商城道具將會自動綁定。";
		}else if (cursel==3){
			info="儲值說明：1000魔寶=100港幣。用魔寶購買的商城道具將會自動綁定。";
		}else if (cursel==4){
			info="儲值說明：5000魔寶=500港幣。用魔寶購買的商城道具將會自動綁定。";
		}
		d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3,
				Tools.startLineY+offlinY, Shop.descWidth, 0, Tools.GAP_32,
				d_showfrom, Tools.scrollCap);

		MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3,
				Tools.startLineY+Tools.GAP_32, Shop.descWidth, Tools.GAP_32);
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(Shop.descWidth);
		ScrollBar.getIns().draw(g);
		
		if(m_state ==1)
		{
			PopupList.getIns().draw(g);
		}
		if(m_state==2)
		{
			PopupList.getIns().draw(g);
		}	

		if (m_state==3){
			InputBoard.getIns().draw(g);
		}
		if(m_state ==4)
		{
			drawChargeMenu(g);
		}
		if(m_state==7){
			NoticeBoard.getIns().draw(g);
			//执行Notice board内部画面更新
		}
	
	}	

    private void drawChargeGb(Graphics g) {

		String info = null; 
		int h = Tools.GAP_32;
		int totalX = 134;
		int totalY = 0;
		int totalWidth = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			totalWidth = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalX = 96;
			totalWidth = 244;
		}

		totalY = Tools.noteBarY;
		
		MainCanvas.drawLines(g, 14923881, Tools.scrollCap-1
				+ 3, totalX, totalY,
				totalWidth, h);
		MainCanvas.drawSelectLineBar(g, totalX, cursel * h + totalY,
				totalWidth);

		int offlinY=Tools.GAP_32-Tools.fh() >> 1;
		totalY += offlinY;
		g.setColor(0);
		g.drawString("T宝充值通宝", totalX, totalY, 20);
		totalY += h;

		ge.drawNoteBar(g, Tools.noteBarX3,
				Tools.noteBarY, "充值介绍", 20);
		if(cursel==0)
		{
			info="充值说明：100通宝/1T宝。T宝购买的商城道具将不会自动绑定。";
		}
		d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3,
				Tools.startLineY+offlinY, Shop.descWidth, 0, Tools.GAP_32,
				d_showfrom, Tools.scrollCap);

		MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3,
				Tools.startLineY+Tools.GAP_32, Shop.descWidth, Tools.GAP_32);
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(Shop.descWidth);
		ScrollBar.getIns().draw(g);
		
		if(m_state ==1)
		{
			PopupList.getIns().draw(g);
		}
		if(m_state==2)
		{
			PopupList.getIns().draw(g);
		}	

		if (m_state==3){
			InputBoard.getIns().draw(g);
		}
		if(m_state ==4)
		{
			drawChargeMenu(g);
		}
		if(m_state==7){
			NoticeBoard.getIns().draw(g);
			//执行Notice board内部画面更新
		}
	
	}
	
	private void drawChargeUC(Graphics g) {

		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
		String info = null; 
		int h = Tools.GAP_32;
		int totalX = 134;
		int totalY = 0;
		int totalWidth = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			totalWidth = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalX = 96;
			totalWidth = 244;
		}

		totalY = Tools.noteBarY;
		
		MainCanvas.drawLines(g, 14923881, Tools.scrollCap-1
				+ 3, totalX, totalY,
				totalWidth, h);
		MainCanvas.drawSelectLineBar(g, totalX, cursel * h + totalY,
				totalWidth);

		int offlinY=Tools.GAP_32-Tools.fh() >> 1;
		totalY += offlinY;
		g.setColor(0);
		g.drawString("进入UC充值", totalX, totalY, 20);
		totalY += h;
		
		ge.drawNoteBar(g, Tools.noteBarX3,
				Tools.noteBarY, "充值介绍", 20);
		if(cursel==0)
		{
			info="充值说明：目前支持多种充值渠道充值,可能各个渠道有不同的延时,请耐心等候";
		}
		d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3,
				Tools.startLineY+offlinY, Shop.descWidth, 0, Tools.GAP_32,
				d_showfrom, Tools.scrollCap);

		MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3,
				Tools.startLineY+Tools.GAP_32, Shop.descWidth, Tools.GAP_32);
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(Shop.descWidth);
		ScrollBar.getIns().draw(g);
		
		if(m_state ==1)
		{
			PopupList.getIns().draw(g);
		}
		if(m_state==2)
		{
			PopupList.getIns().draw(g);
		}	

		if (m_state==3){
			InputBoard.getIns().draw(g);
		}
		if(m_state ==4)
		{
			drawChargeMenu(g);
		}
		if(m_state==7){
			NoticeBoard.getIns().draw(g);
			//执行Notice board内部画面更新
		}
	
	}
	
	private void drawChargeHC(Graphics g) {

		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
		String info = null; 
		int h = Tools.GAP_32;
		int totalX = 134;
		int totalY = 0;
		int totalWidth = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			totalWidth = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalX = 96;
			totalWidth = 244;
		}

		totalY = Tools.noteBarY;
		
		MainCanvas.drawLines(g, 14923881, Tools.scrollCap-1
				+ 3, totalX, totalY,
				totalWidth, h);
		MainCanvas.drawSelectLineBar(g, totalX, cursel * h + totalY,
				totalWidth);

		int offlinY=Tools.GAP_32-Tools.fh() >> 1;
		totalY += offlinY;
		g.setColor(0);
		g.drawString("使用华为钱包充值", totalX, totalY, 20);
		totalY += h;
		
		ge.drawNoteBar(g, Tools.noteBarX3,
				Tools.noteBarY, "充值介绍", 20);
		if(cursel==0)
		{
			info="充值说明：使用华为钱包充值,支持多种充值渠道,可能各个渠道有不同的延时,请耐心等候";
		}
		d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3,
				Tools.startLineY+offlinY, Shop.descWidth, 0, Tools.GAP_32,
				d_showfrom, Tools.scrollCap);

		MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3,
				Tools.startLineY+Tools.GAP_32, Shop.descWidth, Tools.GAP_32);
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(Shop.descWidth);
		ScrollBar.getIns().draw(g);
		
		if(m_state ==1)
		{
			PopupList.getIns().draw(g);
		}
		if(m_state==2)
		{
			PopupList.getIns().draw(g);
		}	

		if (m_state==3){
			InputBoard.getIns().draw(g);
		}
		if(m_state ==4)
		{
			drawChargeMenu(g);
		}
		if(m_state==7){
			NoticeBoard.getIns().draw(g);
			//执行Notice board内部画面更新
		}
	
	}
	
	private void drawChargeBR(Graphics g) {

		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
		String info = null; 
		int h = Tools.GAP_32;
		int totalX = 134;
		int totalY = 0;
		int totalWidth = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			totalWidth = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalX = 96;
			totalWidth = 244;
		}

		totalY = Tools.noteBarY;
		
		MainCanvas.drawLines(g, 14923881, Tools.scrollCap-1
				+ 3, totalX, totalY,
				totalWidth, h);
		MainCanvas.drawSelectLineBar(g, totalX, cursel * h + totalY,
				totalWidth);

		int offlinY=Tools.GAP_32-Tools.fh() >> 1;
		totalY += offlinY;
		g.setColor(0);
		g.drawString("进入宝软充值界面", totalX, totalY, 20);
		totalY += h;
		
		ge.drawNoteBar(g, Tools.noteBarX3,
				Tools.noteBarY, "充值介绍", 20);
		if(cursel==0)
		{
			info="充值说明：目前支持多种充值渠道充值,可能各个渠道有不同的延时,请耐心等候";
		}
		d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3,
				Tools.startLineY+offlinY, Shop.descWidth, 0, Tools.GAP_32,
				d_showfrom, Tools.scrollCap);

		MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3,
				Tools.startLineY+Tools.GAP_32, Shop.descWidth, Tools.GAP_32);
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(Shop.descWidth);
		ScrollBar.getIns().draw(g);
		
		if(m_state ==1)
		{
			PopupList.getIns().draw(g);
		}
		if(m_state==2)
		{
			PopupList.getIns().draw(g);
		}	

		if (m_state==3){
			InputBoard.getIns().draw(g);
		}
		if(m_state ==4)
		{
			drawChargeMenu(g);
		}
		if(m_state==7){
			NoticeBoard.getIns().draw(g);
			//执行Notice board内部画面更新
		}
	
	}
	private void drawChargeKuYu(Graphics g) {

		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
		String info = null; 
		int h = Tools.GAP_32;
		int totalX = 134;
		int totalY = 0;
		int totalWidth = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			totalWidth = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalX = 96;
			totalWidth = 244;
		}

		totalY = Tools.noteBarY;
		
		MainCanvas.drawLines(g, 14923881, Tools.scrollCap-1
				+ 3, totalX, totalY,
				totalWidth, h);
		MainCanvas.drawSelectLineBar(g, totalX, cursel * h + totalY,
				totalWidth);

		int offlinY=Tools.GAP_32-Tools.fh() >> 1;
		totalY += offlinY;
		g.setColor(0);
		g.drawString("骏网一卡通全额支付", totalX, totalY, 20);
		totalY += h;
		g.drawString("盛大互动娱乐卡全额支付", totalX, totalY, 20);
		totalY += h;
		g.drawString("神州行充值卡全额支付", totalX, totalY, 20);
		totalY += h;
		g.drawString("征途卡全额支付", totalX, totalY, 20);
		totalY += h;
		g.drawString("Q币卡全额支付", totalX, totalY, 20);
		totalY += h;
		g.drawString("联通充值卡全额支付", totalX, totalY, 20);
		totalY += h;

		ge.drawNoteBar(g, Tools.noteBarX3,
				Tools.noteBarY, "充值介绍", 20);
		if(cursel==0)
		{
			info="充值说明：骏网一卡通";
		}else if (cursel==1){
			info="充值说明：盛大互动娱乐卡";
		}else if (cursel==2){
			info="充值说明：神州行充值卡";
		}else if (cursel==3){
			info="充值说明：征途卡全额支付";
		}else if (cursel==4){
			info="充值说明：Q币卡全额支付";
		}else if (cursel==5){
			info="充值说明：联通充值卡全额支付";
		}
		d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3,
				Tools.startLineY+offlinY, Shop.descWidth, 0, Tools.GAP_32,
				d_showfrom, Tools.scrollCap);

		MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3,
				Tools.startLineY+Tools.GAP_32, Shop.descWidth, Tools.GAP_32);
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(Shop.descWidth);
		ScrollBar.getIns().draw(g);
		
		if(m_state ==1)
		{
			PopupList.getIns().draw(g);
		}
		if(m_state==2)
		{
			PopupList.getIns().draw(g);
		}	

		if (m_state==3){
			InputBoard.getIns().draw(g);
		}
		if(m_state ==4)
		{
			drawChargeMenu(g);
		}
		if(m_state==7){
			NoticeBoard.getIns().draw(g);
			//执行Notice board内部画面更新
		}
	
	}
	
	
}
