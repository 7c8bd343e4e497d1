package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import javax.microedition.lcdui.Graphics;

/*
 * Drawing routines for the recharge sub-screens, which share one layout and
 * differ in their option rows, description text and overlays.
 */
class Shop implements AnchorImpl, InputBoardImpl {

    static int descWidth;
    private int d_showfrom;
    private int d_total;
    private int m_state;
    private GameEngine ge;
    private int cursel;

    private void drawChargeUUcun(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("进入充值", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			String info = "充值说明：支持支付宝、银行卡、神州付充值卡、骏网一卡通等。100通宝/元。";

			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 1) {
				PopupList.getIns().draw(g);
			}
			if (m_state == 3) {
				InputBoard.getIns().draw(g);
			}
		}

		private void drawCharge360(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			String info = null;
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("进入360充值界面", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			if(cursel == 0)
				info = "充值说明：支持支付宝、充值卡、骏网卡、360币、储蓄卡、360币卡充值。100通宝/元。";
			
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 7) {
				NoticeBoard.getIns().draw(g);
			}
		}
		
		private void drawChargeYYWan(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			String info = null;
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("进入YY玩充值界面", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			if(cursel == 0)
				info = "充值说明：支持支付宝、神州行、联通卡、盛大点卡、征途卡、电信充值卡等充值。100通宝/元。";
			
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 8) {
				InputBoard.getIns().draw(g);
			}
			if (m_state == 7) {
				NoticeBoard.getIns().draw(g);
			}
		}
		
		private void drawChargeWDJ(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			String info = null;
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("进入充值界面", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			if(cursel == 0)
				info = "充值说明：支持支付宝、银行卡及充值卡充值。100通宝/元。";
			
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 8) {
				InputBoard.getIns().draw(g);
			}
			if (m_state == 7) {
				NoticeBoard.getIns().draw(g);
			}
		}
		
		private void drawChargeDangle(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			String info = null;
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("进入充值界面", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			if(cursel == 0)
				info = "充值说明：支持支付宝、财付通、信用卡、充值卡等充值方式。100通宝/元。";
			
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 8) {
				InputBoard.getIns().draw(g);
			}
			if (m_state == 7) {
				NoticeBoard.getIns().draw(g);
			}
		}
		
		private void drawChargeBaidu(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			String info = null;
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("进入百度充值界面", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			if(cursel == 0)
				info = "充值说明：支持支付宝、银行卡及充值卡充值。100通宝/元。";
			
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 8) {
				InputBoard.getIns().draw(g);
			}
			if (m_state == 7) {
				NoticeBoard.getIns().draw(g);
			}
		}
		
		private void drawChargeShuoWan(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			String info = null;
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("进入说玩充值界面", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			if(cursel == 0)
				info = "充值说明：支持支付宝、银行卡及充值卡充值。100通宝/元。";
			
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 8) {
				InputBoard.getIns().draw(g);
			}
			if (m_state == 7) {
				NoticeBoard.getIns().draw(g);
			}
		}
		
		private void drawChargeTx(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			String info = null;
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("神州行充值卡全额支付", ix, y, Graphics.LEFT | Graphics.TOP);
			y += iHeight;
			g.drawString("Q币自定额度充值", ix, y, Graphics.LEFT | Graphics.TOP);
			y += iHeight;
			g.drawString("成为超级QQ用户", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			if(cursel == 0)
				info = "充值说明：神州行充值卡全额支付（卡序列号为17位的面额10，30，50，100和300的移动神州行充值卡。）客服电话021-00000000";
			else if(cursel == 1)
				info = "充值说明：100Q宝/1Q币。Q宝购买的商城道具将自动绑定。";
			else if(cursel == 2)
				info = "超Q特权：商城物品9折优惠，超Q精灵处可每周领取超Q礼包，超Q专享任务等。移动用户可发送短信开通超Q，非移动用户请登录超Q官网开通： http://sqq.3g.qq.com";
			
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 1) {
				PopupList.getIns().draw(g);
			}
			if (m_state == 2) {
				PopupList.getIns().draw(g);
			}
			if (m_state == 3) {
				InputBoard.getIns().draw(g);
			}
			if (m_state == 4) {
				drawChargeMenu(g);
			}
			if (m_state == 7) {
				NoticeBoard.getIns().draw(g);
			}
		}
		
}
