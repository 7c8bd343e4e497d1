package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.ScrollBar;

import util.MainMidlet;

class Shop implements AnchorImpl,InputBoardImpl {
	private int d_showfrom;
	
	private GameEngine ge;

	// 状态: 0 = idle list, 3/8 = amount input board, 7 = notice board
	private int m_state;
	
	private int cursel;
	private int m_curtab;


	private boolean handleCharge360(){
		boolean retval=false;
		KeyResult kr;
		if (m_state == 0){
			int sx = 134;
			int bw = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				sx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				sx = 96;
				bw = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(sx, Tools.noteBarY + i * Tools.GAP_32, bw,	Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				if (cursel == 0) {
					MainMidlet.goto360Pay(GameEngine.getChar().name, GameEngine.getChar().id);
				}
				
				return retval;
			}else if (ge.press(262144)) {
				return true;
			}else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
				return retval;
			}else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
				return retval;
			}else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
				return retval;
			}else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
				return retval;
			}else if (ge.press(4096)) {
				if(cursel > 0)cursel--;
				return retval;
			}else if (ge.press(32768)) {
				if(cursel < 0)cursel++;
				return retval;
			}
			else if (ge.press(1024)) {
				if (m_curtab < 4) {
					m_curtab++;
				} else {
					m_curtab = 0;
				}
				return retval;
			}
			kr=ScrollBar.getIns().keyPressed(0);
			if(kr.key==3){
				d_showfrom=kr.value;
			}else if(kr.key==4){
				d_showfrom=kr.value;
			}else if(kr.key==11){
				d_showfrom=kr.value;
			}
		} else if (m_state == 7) {
			kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		}
		return retval;
	}


	private boolean handleChargeNd() {
		boolean retval=false;
		KeyResult kr;
		if (m_state == 0){
			int sx = 134;
			int bw = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				sx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				sx = 96;
				bw = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(sx, Tools.noteBarY + i * Tools.GAP_32, bw, Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				if (cursel == 0) {
					m_state = 3;
					InputBoard.getIns().init(1,9999, "91豆充值通宝", null);
					InputBoard.getIns().setOneItem("91豆");
				}
				
				return retval;
			}else if (ge.press(262144)) {
				return true;
			}else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
				return retval;
			}else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
				return retval;
			}else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
				return retval;
			}else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
				return retval;
			}else if (ge.press(4096)) {
				if(cursel > 0)cursel--;
				return retval;
			}else if (ge.press(32768)) {
				if(cursel < 0)cursel++;
				return retval;
			}
			else if (ge.press(1024)) {
				if (m_curtab < 4) {
					m_curtab++;
				} else {
					m_curtab = 0;
				}
				return retval;
			}
			kr=ScrollBar.getIns().keyPressed(0);
			if(kr.key==3){
				d_showfrom=kr.value;
			}else if(kr.key==4){
				d_showfrom=kr.value;
			}else if(kr.key==11){
				d_showfrom=kr.value;
			}
		} else if (m_state == 3) {
			kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				MainMidlet.ndPay(kr.value);
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		} else if (m_state == 7) {
			kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		}
		return retval;
	}
	
	

	private boolean handleChargeGFan(){
		boolean retval=false;
		KeyResult kr;
		if (m_state == 0){
			int sx = 134;
			int bw = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				sx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				sx = 96;
				bw = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(sx, Tools.noteBarY + i * Tools.GAP_32, bw, Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				if (cursel == 0) {
					m_state = 3;
					InputBoard.getIns().init(1,500, "自定额度充值", null);
					InputBoard.getIns().setOneItem("请输入要充值的金额：");
				}
				
				return retval;
			}else if (ge.press(262144)) {
				return true;
			}else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
				return retval;
			}else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
				return retval;
			}else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
				return retval;
			}else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
				return retval;
			}else if (ge.press(4096)) {
				if(cursel > 0)cursel--;
				return retval;
			}else if (ge.press(32768)) {
				if(cursel < 0)cursel++;
				return retval;
			}
			else if (ge.press(1024)) {
				if (m_curtab < 4) {
					m_curtab++;
				} else {
					m_curtab = 0;
				}
				return retval;
			}
			kr=ScrollBar.getIns().keyPressed(0);
			if(kr.key==3){
				d_showfrom=kr.value;
			}else if(kr.key==4){
				d_showfrom=kr.value;
			}else if(kr.key==11){
				d_showfrom=kr.value;
			}
		} else if (m_state == 3) {
			kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				int sid = GameEngine.m_parent.getCurServerId();
				MainMidlet.goGfanPay(kr.value, GameEngine.getChar().id,sid);
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		} else if (m_state == 7) {
			kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		}
		return retval;
	}

	

	private boolean handleChargeMuMaYi() {
		boolean retval=false;
		KeyResult kr;
		if (m_state == 0){
			int sx = 134;
			int bw = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				sx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				sx = 96;
				bw = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(sx, Tools.noteBarY + i * Tools.GAP_32, bw, Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				if (cursel == 0) {
					m_state = 3;
					InputBoard.getIns().init(1,9999, "请输入要充值的通宝数", null);
					InputBoard.getIns().setOneItem("通宝");
				}
				
				return retval;
			}else if (ge.press(262144)) {
				return true;
			}else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
				return retval;
			}else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
				return retval;
			}else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
				return retval;
			}else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
				return retval;
			}else if (ge.press(4096)) {
				if(cursel > 0)cursel--;
				return retval;
			}else if (ge.press(32768)) {
				if(cursel < 0)cursel++;
				return retval;
			}
			else if (ge.press(1024)) {
				if (m_curtab < 4) {
					m_curtab++;
				} else {
					m_curtab = 0;
				}
				return retval;
			}
			kr=ScrollBar.getIns().keyPressed(0);
			if(kr.key==3){
				d_showfrom=kr.value;
			}else if(kr.key==4){
				d_showfrom=kr.value;
			}else if(kr.key==11){
				d_showfrom=kr.value;
			}
		} else if (m_state == 3) {
			kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				MainMidlet.mumayiPay(kr.value);
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 7) {
			kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		}
		return retval;
	}

	

	private boolean handleChargeMopo() {
		boolean retval=false;
		KeyResult kr;
		if (this.m_state == 0){
			int sx = 134;
			int bw = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				sx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				sx = 96;
				bw = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(sx, Tools.noteBarY + i * Tools.GAP_32, bw, Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				if (cursel == 0) {
					this.m_state = 3;
					InputBoard.getIns().init(1,1000, "自定额度充值", null);
					InputBoard.getIns().setOneItem("请输入要充值的金额：");
				}
				
				return retval;
			}else if (ge.press(262144)) {
				return true;
			}else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
				return retval;
			}else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
				return retval;
			}else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
				return retval;
			}else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
				return retval;
			}else if (ge.press(4096)) {
				if(cursel > 0)cursel--;
				return retval;
			}else if (ge.press(32768)) {
				if(cursel < 0)cursel++;
				return retval;
			}
			else if (ge.press(1024)) {
				if (m_curtab < 4) {
					m_curtab++;
				} else {
					m_curtab = 0;
				}
				return retval;
			}
			kr=ScrollBar.getIns().keyPressed(0);
			if(kr.key==3){
				d_showfrom=kr.value;
			}else if(kr.key==4){
				d_showfrom=kr.value;
			}else if(kr.key==11){
				d_showfrom=kr.value;
			}
		} else if (this.m_state == 3) {
			kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				MainMidlet.goMopoPay(kr.value, GameEngine.getChar().id);
				retval = true;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (this.m_state == 7) {
			kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		}
		return retval;
	}

	

	private boolean handleChargeYYWan() {
		boolean retval=false;
		KeyResult kr;
		if (this.m_state == 0){
			int sx = 134;
			int bw = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				sx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				sx = 96;
				bw = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(sx, Tools.noteBarY + i * Tools.GAP_32, bw, Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				if (cursel == 0) {
					this.m_state = 8;
					InputBoard.getIns().init(1,9999, "自定义充值", null);
					InputBoard.getIns().setOneItem("人民币(元)");
				}
				
				return retval;
			}else if (ge.press(262144)) {
				return true;
			}else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
				return retval;
			}else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
				return retval;
			}else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
				return retval;
			}else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
				return retval;
			}else if (ge.press(4096)) {
				if(cursel > 0)cursel--;
				return retval;
			}else if (ge.press(32768)) {
				if(cursel < 0)cursel++;
				return retval;
			}
			else if (ge.press(1024)) {
				if (m_curtab < 4) {
					m_curtab++;
				} else {
					m_curtab = 0;
				}
				return retval;
			}
			kr=ScrollBar.getIns().keyPressed(0);
			if(kr.key==3){
				d_showfrom=kr.value;
			}else if(kr.key==4){
				d_showfrom=kr.value;
			}else if(kr.key==11){
				d_showfrom=kr.value;
			}
		} else if (this.m_state == 8) {
			kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				MainMidlet.goYYWanPay(kr.value, GameEngine.getChar().id);
				retval = true;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (this.m_state == 7) {
			kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		}
		return retval;
	}

}
