package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;

import util.MainMidlet;

class Shop implements AnchorImpl, InputBoardImpl {
	// data
	public static boolean			m_ybWxOpen=false;//是否开通易宝微信充值
	private GameEngine				ge;
	private ShopItem[]				m_items;
	private int						m_nitem;
	private int						curnum;
	private int						cardtype;
	private int						subcard;
	private int						m_curtab;
	private int						cursel;

	private int						m_showfrom,	d_showfrom;

	private int						m_state;

	private String					m_tip;
	private boolean					m_showtip;
	private int						cmoney;

	private boolean handleShop() {
		if (m_state == 0) {
			ge.SetMenuSKPos();
			int startX = 38, startY = 83, gapx = 64, gapy = 71;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				startX = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0)
						+ 38;
				startY = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0)
						+ 83;
				gapx = 64;
				gapy = 71;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				startX = 17;
				startY = 56;
				gapx = 40;
				gapy = 46;
			}
			boolean gonext = false;
			for (int i = 0; i < m_nitem; i++) {
				if (ge.SetPointKeyPos(i % 8 * gapx + startX, i / 8
						* gapy + startY, ItemsGrid.itembackW,
						ItemsGrid.itembackH, false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				if (cursel >= 0 && cursel < m_items.length) {
					PItem pi = m_items[cursel].m_pitem;
					CItem item = ItemManager.getInstance().getItem(pi.m_id);
					// stackable item types ask for a quantity first
					if (item.m_type == 13
							|| item.m_type == 14
							|| item.m_type == 16
							|| item.m_type == 20) {
						InputBoard.getIns().init(20, "输入数量", this);
						InputBoard.getIns().setOneItem("数量");
						m_state = 1;
					} else {
						curnum = 1;
						return true;
					}
				}
			} else if (ge.press(262144)) {
				cursel = -1;
				return true;
			} else if (ge.press(8192)) {
				if (cursel > 0) {
					cursel--;
					if (m_showfrom > cursel)
						m_showfrom -= 8;
				}
			} else if (ge.press(16384)) {
				if (cursel < m_nitem - 1) {
					cursel++;
					if (cursel >= m_showfrom + 8 * 4)
						m_showfrom += 8;
				}
			} else if (ge.press(4096)) {
				if (cursel > 5) {
					cursel -= 6;
					if (m_showfrom > cursel)
						m_showfrom -= 8;
				}
			} else if (ge.press(32768)) {
				if (cursel + 6 < m_nitem) {
					cursel += 6;
					if (cursel >= m_showfrom + 8 * 4)
						m_showfrom += 6;
				}
			}
		} else if (m_state == 1) {
			KeyResult kr = InputBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				curnum = kr.value;
				if (curnum > 0) {
					return true;
				} else
					m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}
	public void getChargeRes(ReadStream rs) {
		if(MainCanvas.AYX_VERSION){
			byte s = rs.decodeByte();
			if(s==1){
				int serial=rs.decodeInt();
				boolean m_cm=rs.decodeByte()==1;
				int m_money=rs.decodeShort();
				Tools.print(">>> +++++ serial"+serial);
				MainMidlet.ayxPay(serial,m_money,m_cm);
			}else{
				m_tip = "订单请求失败，请重试！";
				m_showtip = true;
				NoticeBoard.getIns().init(m_tip);
			}
		}else{
			byte s = rs.decodeByte();
			if (s == 1)
				m_tip = "已提交！稍后您将收到充值是否成功的通知。";
			else
				m_tip = "充值失败！有问题请与客服联系000-12345678。";
			m_showtip = true;
			NoticeBoard.getIns().init(m_tip);	
		}
		
	}

	private boolean handleCharge() {
		if (m_state == 0) {// selecting
			int startX = 134, width = 420;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				startX = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0)
						+ 134;
				width = 420;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				startX = 96;
				width = 244;
			}
			boolean gonext = false;
			int n_type = 7;
			if(m_ybWxOpen){
				n_type = 8;
			}
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(startX,
						Tools.noteBarY + Tools.GAP_32 * i, width,
						Tools.GAP_32, false)) {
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
				if (cursel == 1) {
					// select block
					m_state = 1;
					subcard = 0;
					int sx = 200, sy = cursel * Tools.GAP_32 + 30;
					String[] strs = { "江苏移动卡", "浙江移动卡", "辽宁移动卡", "广东移动卡",
							"福建移动卡" };
					PopupList.getIns().init(sx, sy, strs, true);
				} else if(cursel ==5){
					m_state = 8;
					m_inputType = 0;
					InputBoard.getIns().init(1, 999, "支付宝购买通宝", null);
					InputBoard.getIns().setOneItem("人民币(元)");
				}else if(cursel ==6){
					m_state = 8;
					m_inputType = 1;
					InputBoard.getIns().init(1,9999, "银行卡快捷支付", null);
					InputBoard.getIns().setOneItem("人民币(元)");
				}else if(cursel ==7){
					if(m_ybWxOpen){
						m_state = 8;
						m_inputType = 2;
						InputBoard.getIns().init(1,9999, "微信支付", null);
						InputBoard.getIns().setOneItem("人民币(元)");
					}
				}else {
					m_state = 2;
					// select card
					String[] strs = null;
					if (cursel == 0) {
						cardtype = 1;
						strs = new String[] { "10元卡=1000通宝", "30元卡=3000通宝",
								"50元卡=5000通宝", "100元卡=10000通宝","300元卡=30000通宝" };
					} else if (cursel == 2) {
						strs = new String[] { "20元卡=2000通宝", "30元卡=3000通宝",
								"50元卡=5000通宝", "100元卡=10000通宝" };
						cardtype = 10;
					} else if (cursel == 3) {
						strs = new String[] { "5元卡=500通宝", "10元卡=1000通宝", "30元卡=3000通宝",
								"45元卡=4500通宝", "50元卡=5000通宝", "100元卡=10000通宝" };
						cardtype = 11;
					} else if(cursel==4){
						strs = new String[] { "10元卡=1000通宝", "20元卡=2000通宝",
								"30元卡=3000通宝", "50元卡=5000通宝",
								"60元卡=6000通宝", "100元卡=10000通宝","300元卡=30000通宝" };
						cardtype = 12;
					}
						
					int sx = 200, sy = cursel * Tools.GAP_32 + 30;
					if (sy + strs.length * PopupList.gapY > 400)
						sy = 400 - strs.length * PopupList.gapY;
					PopupList.getIns().init(sx, sy, strs, true);

				}
			} else if (ge.press(262144)) {
				return true;
			} else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
			} else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
			} else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
			} else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
			} else if (ge.press(4096)) {
				if (cursel > 0) {
					cursel--;
				}
			} else if (ge.press(32768)) {
				if (cursel < n_type-1) {
					cursel++;
				}
			} else if (ge.press(1024)) {
				if(m_curtab<4)
					m_curtab++;
				else
					m_curtab =0;
			} else {
				KeyResult kr = ScrollBar.getIns().keyPressed(0);
				if (kr.key == 3) {
					d_showfrom = kr.value;
				} else if (kr.key == 4) {
					d_showfrom = kr.value;
				} else if (kr.key == 11) {
					d_showfrom = kr.value;
				}
			}
		} else if (m_state == 1) {
			ge.SetMenuSKPos();
			// select block
			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				subcard = kr.value;
				cardtype = subcard + 2;
				String[] strs = null;
				if (subcard == 0) {// 江苏、30、50、100
					strs = new String[] { "30元卡=3000通宝", "50元卡=5000通宝",
							"100元卡=10000通宝" };
				} else if (subcard == 1) {
					strs = new String[] { "20元卡=2000通宝", "30元卡=3000通宝",
							"50元卡=5000通宝", "100元卡=10000通宝" };
				} else if (subcard == 2) {
					strs = new String[] { "50元卡=5000通宝", "100元卡=10000通宝" };
				} else if (subcard == 3) {
					strs = new String[] { "10元卡=1000通宝", "30元卡=3000通宝",
							"50元卡=5000通宝", "100元卡=10000通宝","300元卡=30000通宝",
							"500元卡=50000通宝" };
				} else if (subcard == 4) {
					strs = new String[] { "50元卡=5000通宝", "100元卡=10000通宝" };
				}
				int sx = 200, sy = cursel * 32 + 60;
				PopupList.getIns().init(sx, sy, strs, true);
				m_state = 2;
			} else if (kr.key == 1) {
				m_state = 0;
			}

		} else if (m_state == 2) {
			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				int cardsel = kr.value;
				if (cursel == 0) {
					if (cardsel == 0) {
						cmoney = 10;
					} else if (cardsel == 1) {
						cmoney = 30;
					} else if (cardsel == 2) {
						cmoney = 50;
					} else if(cardsel==3){
						cmoney= 100;
					} else{
						cmoney= 300;
					}
				} else if (cursel == 1) {
					if (subcard == 0) {// 江苏、30、50、100
						if (cardsel == 0)
							cmoney = 30;
						else if (cardsel == 1)
							cmoney = 50;
						else
							cmoney = 100;
					} else if (subcard == 1) {
						if (cardsel == 0)
							cmoney = 20;
						else if (cardsel == 1)
							cmoney = 30;
						else if (cardsel == 2)
							cmoney = 50;
						else
							cmoney = 100;
					} else if (subcard == 2) {
						if (cardsel == 0)
							cmoney = 50;
						else
							cmoney = 100;
					} else if (subcard == 3) {
						if (cardsel == 0)
							cmoney = 10;
						else if (cardsel == 1)
							cmoney = 30;
						else if (cardsel == 2)
							cmoney = 50;
						else if (cardsel == 3)
							cmoney = 100;
						else if (cardsel == 4)
							cmoney = 300;
						else
							cmoney = 500;
					} else {
						if (cardsel == 0)
							cmoney = 50;
						else
							cmoney = 100;
					}
				} else if (cursel == 2) {
					if(cardsel==0){
						cmoney = 20;
					}else if(cardsel ==1){
						cmoney = 30;
					}else if(cardsel==2){
						cmoney = 50;
					}else{
						cmoney = 100;					
					}
				} else if (cursel == 3) {
					if (cardsel == 0) {// "5", "10", "30",
										// "45", "50", "100"
						cmoney = 5;
					} else if (cardsel == 1) {
						cmoney = 10;
					} else if (cardsel == 2) {
						cmoney = 30;
					} else if (cardsel == 3) {
						cmoney = 45;
					} else if (cardsel == 4) {
						cmoney = 50;
					}else{
						cmoney = 100;
					}
				} else {
					if (cardsel == 0)
						cmoney = 10;
					else if (cardsel == 1)
						cmoney = 20;
					else if (cardsel == 2)
						cmoney = 30;
					else if (cardsel == 3)
						cmoney = 50;
					else if (cardsel == 4)
						cmoney = 60;
					else if(cardsel==5)
						cmoney = 100;
					else
						cmoney = 300;
				}
				m_state = 3;
				NoticeBoard.getIns().init(
						"您确认要用" + cmoney + "元面额的卡充值吗？");
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 3) {
			KeyResult kr = NoticeBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_state = 0;
				ge.goChargeInput(cardtype);
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}else if(m_state == 8){
			KeyResult kr =	InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_state = 0;
				if (kr.value != 0) {
					if(m_inputType==0){
						MainMidlet.aliPay(kr.value);
					}else if(m_inputType==1){
						MainMidlet.goyeePay_Weixin(kr.value);
					}else if(m_inputType==2){
						MainMidlet.goyeePay_Weixin(kr.value);
					}
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}
	public byte m_inputType;
	private boolean handleChargeSOHU() {
		if (m_state == 0) {// selecting
			int startX = 134,width = 420;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				startX = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0)
						+ 134;
				width = 420;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				startX = 96;
				width = 244;
			}
			boolean gonext = false;
			for (int i = 0; i < 5; i++) {
				if (ge.SetPointKeyPos(startX,
						Tools.noteBarY + Tools.GAP_32 * i, width,
						Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				Tools.print("------ go sohu pay");
				MainMidlet.sohuPay(cursel, GameEngine.m_parent
						.getCurServerId(), GameEngine.getChar().id);
				ge.backMain();
			} else if (ge.press(262144)) {
				return true;
			} else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
			} else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
			} else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
			} else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
			} else if (ge.press(1024)) {
				if (m_curtab < 4)
					m_curtab++;
				else
					m_curtab = 0;
			}
		}else if(m_state == 8){
			KeyResult kr =	InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_state = 0;
				int _size = kr.value;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}
	private boolean handleChargeUUcun() {
		if (m_state == 0) {// selecting
			int startX = 134,width = 420;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				startX = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0)
						+ 134;
				width = 420;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				startX = 96;
				width = 244;
			}
			boolean gonext = false;
			if (ge.SetPointKeyPos(startX, Tools.noteBarY,width, Tools.GAP_32, false)) {
				gonext = true;
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				m_state = 3;
				InputBoard.getIns().init(1, 9999, "充值通宝", null);
				InputBoard.getIns().setOneItem("人民币(元)");
			}  else if (ge.press(262144)) {
				return true;
			} else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
			} else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
			} else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
			} else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
			} else if (ge.press(1024)) {
				if (m_curtab < 4)
					m_curtab++;
				else
					m_curtab = 0;
			}
		}else if(m_state == 3){
			KeyResult kr =	InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_state = 0;
				if (kr.value != 0) {
					MainMidlet.uuCunPay(kr.value, GameEngine.m_parent.getCurServerId(), GameEngine.getChar().id);
					ge.backMain();
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;		
	}
}
