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
	
	private static String[] MenuItemName={
		"物品","宠物","下架","购买","取消",
	};
	
	private GameEngine ge;
	
	private int m_owner;
	private int m_nitem;
	private ShopItem[] m_items;
	private int m_max;
	//物品最大数量
	
	private int cursel;
	private int curnum;
	private boolean m_showtip;
	private boolean m_normal;
	
	private int m_state;
	//0 正常，无子
	//1 显示子菜单
	
	private int[] m_menu=new int[5];
	
	private Backpack m_pack;
	private PetShow m_petshow;
	
	//临时数据 用于记录要上架了哪个物品
	private byte m_stype;
	private int m_sind;
	private int m_snum;
	
	private int d_showfrom;//显示的起点
	private String m_tip;
	
	private int m_curtab;
	private int subcard;
	
	private boolean handleChargePptv() {
		if (m_state == 0) {
			int m_xposx = 134, m_yposx = 0, m_wposx = 420, m_hposx = Tools.GAP_32;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				m_xposx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				m_wposx = 420;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				m_xposx = 96;
				m_wposx = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(
						m_xposx,
						m_yposx + Tools.noteBarY + Tools.GAP_32 * i,
						m_wposx, m_hposx, false)) {
					if (this.cursel != i) {
						this.cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			
			if (gonext || ge.press(0x20000) || ge.press(0x10000)) {
				if (cursel == 0) {
					int sid = GameEngine.m_parent.getCurServerId();
					//充值
					MainMidlet.goToPPTVPay(sid, GameEngine.getChar().id);
				}
			} else if (ge.press(0x40000)) {
				return true;
			} else {
				if (ge.press(0x04)) {
					if (m_curtab != 1) {
						m_curtab = 1;
						changeTab();
					}
				} else if (ge.press(0x08)) {
					if (m_curtab != 2) {
						m_curtab = 2;
						changeTab();
					}
				} else if (ge.press(0x10)) {
					if (m_curtab != 3) {
						m_curtab = 3;
						changeTab();
					}
				} else if (ge.press(0x20)) {
					if (m_curtab != 4) {
						m_curtab = 4;
						changeTab();
					}
				} else if (ge.press(0x1000)) {
					if (cursel > 0)
						cursel--;
				} else if (ge.press(0x00008000)) {
					if (cursel < 0)
						cursel++;
				} else if (ge.press(1024)) {
					if (m_curtab < 4) {
						m_curtab++;
					} else {
						m_curtab = 0;
					}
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
			}
		} else if (m_state == 7) {//显示讯息
			KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}
	
	private boolean handleChargeHC() {
		if (m_state == 0) {
			int m_xposx = 134, m_yposx = 0, m_wposx = 420, m_hposx = Tools.GAP_32;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				m_xposx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				m_wposx = 420;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				m_xposx = 96;
				m_wposx = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(
						m_xposx,
						m_yposx + Tools.noteBarY + Tools.GAP_32 * i,
						m_wposx, m_hposx, false)) {
					if (this.cursel != i) {
						this.cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			
			if (gonext || ge.press(0x20000) || ge.press(0x10000)) {
				if (cursel == 0) {
					m_state = 3;
					InputBoard.getIns().init(1, 9999, "华为钱包充值通宝", null);
					InputBoard.getIns().setOneItem("人民币(元)");
				}
			} else if (ge.press(0x40000)) {
				return true;
			} else {
				if (ge.press(0x04)) {
					if (m_curtab != 1) {
						m_curtab = 1;
						changeTab();
					}
				} else if (ge.press(0x08)) {
					if (m_curtab != 2) {
						m_curtab = 2;
						changeTab();
					}
				} else if (ge.press(0x10)) {
					if (m_curtab != 3) {
						m_curtab = 3;
						changeTab();
					}
				} else if (ge.press(0x20)) {
					if (m_curtab != 4) {
						m_curtab = 4;
						changeTab();
					}
				} else if (ge.press(0x1000)) {
					if (cursel > 0)
						cursel--;
				} else if (ge.press(0x00008000)) {
					if (cursel < 0)
						cursel++;
				} else if (ge.press(1024)) {
					if (m_curtab < 4) {
						m_curtab++;
					} else {
						m_curtab = 0;
					}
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
			}
		} else if (m_state == 3) {//输入充值金额
			KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				if (kr.value != 0) {
					MainMidlet.hcPay(kr.value);
				}
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 7) {//显示讯息
			KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}
	
	private boolean handleChargeAYX() {
		if (m_state == 0) {
			int m_xposx = 134, m_yposx = 0, m_wposx = 420, m_hposx = Tools.GAP_32;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				m_xposx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				m_wposx = 420;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				m_xposx = 96;
				m_wposx = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(
						m_xposx,
						m_yposx + Tools.noteBarY + Tools.GAP_32 * i,
						m_wposx, m_hposx, false)) {
					if (this.cursel != i) {
						this.cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			
			if (gonext || ge.press(0x20000) || ge.press(0x10000)) {
				if (cursel == 0) {
					m_state = 3;
					InputBoard.getIns().init(1, 500, "请输入充值金额", null);
					InputBoard.getIns().setOneItem("请输入要充值的金额：");
				}
			} else if (ge.press(0x40000)) {
				return true;
			} else {
				if (ge.press(0x04)) {
					if (m_curtab != 1) {
						m_curtab = 1;
						changeTab();
					}
				} else if (ge.press(0x08)) {
					if (m_curtab != 2) {
						m_curtab = 2;
						changeTab();
					}
				} else if (ge.press(0x10)) {
					if (m_curtab != 3) {
						m_curtab = 3;
						changeTab();
					}
				} else if (ge.press(0x20)) {
					if (m_curtab != 4) {
						m_curtab = 4;
						changeTab();
					}
				} else if (ge.press(0x1000)) {
					if (cursel > 0)
						cursel--;
				} else if (ge.press(0x00008000)) {
					if (cursel < 0)
						cursel++;
				} else if (ge.press(1024)) {
					if (m_curtab < 4) {
						m_curtab++;
					} else {
						m_curtab = 0;
					}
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
			}
		} else if (m_state == 1) {//待选菜单
			ge.SetMenuSKPos();
			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				subcard = kr.value;
				if (cursel == 0) {
					int amount = 0;
					if (subcard == 0) {
						amount = 1;
					} else if (subcard == 1) {
						amount = 2;
					} else if (subcard == 2) {
						amount = 5;
					} else if (subcard == 3) {
						amount = 10;
					} else if (subcard == 4) {
						amount = 15;
					} else if (subcard == 5) {
						amount = 20;
					}
					String serial = "N-" + GameEngine.m_parent.getCurServerId() + "-" + GameEngine.getChar().id + "-" + System.currentTimeMillis();					
					ge.reqAYXPay(serial,amount,0);
					m_state = 0;
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 3) {//输入
			KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				String serial = "N-" + GameEngine.m_parent.getCurServerId() + "-" + GameEngine.getChar().id + "-" + System.currentTimeMillis();
				ge.reqAYXPay(serial,kr.value,1);
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 7) {//显示讯息
			KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}
	
	public int getCurSel() {
		return cursel;
	}
	
	private boolean isMe() {
		if ((m_owner == 0) || (m_owner == GameEngine.getChar().getID())) {
			return true;
		} else {
			return false;
		}
	}
	
	private boolean handlePShop() {
		if (m_showtip) {
			KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2 || kr.key == 1) {
				m_showtip = false;
			}
			return false;
		}
		if (m_state == 0) {
			int sx = 36, sy = 136, gapx = 74, gapy = 71;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				sx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				sy += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
				gapx = 74;gapy=71;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				sx = 10; sy = 106;
				gapx=40;gapy=42;
			}
			boolean gonext = false;
			for (int i = 0; i < 6; i++) {
				if (ge.SetPointKeyPos(
					sx + (i % 3) * gapx, 
					sy + (i / 3) * gapy, 
					ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
					if (cursel != i) {
						cursel = i;
						qureyItem();
					} else {
						gonext = true;
					}
					break;
				}
			}
			
			if (ge.press(0x2000)) {
				if (cursel > 0) {
					cursel--;
				} else {
					cursel = 5;
				}
				qureyItem();
			} else if (ge.press(0x4000)) {
				if (cursel < 5) {
					cursel++;
				} else {
					cursel = 0;
				}
				qureyItem();
			} else if (ge.press(0x00001000)
						|| ge.press(0x00008000)) {
				cursel += 3;
				if (cursel > 5) {
					cursel -= 6;
				}
				qureyItem();
			} 
			
			if (gonext || ge.press(0x20000) || ge.press(0x10000)) {
				if (!isMe()) {
					if (m_items[cursel] != null) {
						//物品相关选取
						m_menu[0] = 3;// 购买
						m_menu[1] = 4;// 取消
						m_state = 1;
						String[] strs = new String[2];
						strs[0] = MenuItemName[m_menu[0]];
						strs[1] = MenuItemName[m_menu[1]];
						int sx1 = (cursel % 3)	* gapx + 8 + 51;
						int sy1 = (cursel / 3) * gapy + 100 + 26;
						PopupList.getIns().init(sx1, sy1, strs, true);
					}
				} else {
					Role r = GameEngine.getChar();
					ShopItem[] items = r.getShop();
					String[] strs;
					if (items[cursel] == null) {
						if (m_normal) {
							cursel = -1;
							return true;
						}						
						//物品相关选取
						m_menu[0] = 0;// 物品
						m_menu[1] = 1;// 宠物
						strs = new String[2];
						strs[0] = MenuItemName[m_menu[0]];
						strs[1] = MenuItemName[m_menu[1]];
					} else {
						if (m_normal) {
							return true;
						}						
						m_menu[0] = 2;// 下架
						strs = new String[1];
						strs[0] = MenuItemName[m_menu[0]];
					}
					int sx1 = (cursel % 3) * 74 + 8 + 51;
					int sy1 = (cursel / 3) * 71 + 100 + 26;
					PopupList.getIns().init(sx1, sy1, strs, true);
					m_state = 1;
				}
			} else if (ge.press(0x40000)) {
				if (m_normal) {
					cursel = -1;
				}
				return true;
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
		} else if (m_state == 1) {//待选菜单
			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				switch (m_menu[kr.value]) {
				case 0://物品
					if (m_pack == null) {
						m_pack = new Backpack(ge, 1);
					}
					m_pack.setInput(1);
					m_state = 2;
					break;
				case 1://宠物
					m_petshow = new PetShow(ge);
					m_petshow.setType(1);
					m_state = 4;
					break;
				case 2://下架
					ge.reqUnputPShop(cursel);
					m_state = 0;
					break;
				case 3://购买					
					String name = "";
					Role r = GameEngine.getChar();
					ShopItem[] items = null;
					if (m_owner == r.getID() || (m_owner == 0)) {
						items = r.getShop();
					} else {
						items = m_items;
					}
					if (items[cursel] != null) {
						if (items[cursel].m_type == 0) {
							PItem pi = items[cursel].m_pitem;
							name = pi.m_item.m_name;
						} else {
							Pet pet = items[cursel].m_pet;
							name = pet.m_name;
						}
					}
					m_state = 5;
					NoticeBoard.getIns().init("购买", null, "确定要购买" + name + "?", null);
					break;
				case 4://取消
					m_state = 0;
					break;
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 2) {//出售物品
			if (m_pack.handle()) {
				m_state = 0;
				int sel = m_pack.getCursel();
				if (sel >= 0 && GameEngine.getChar().getPack(sel) != null) {
					Role r = GameEngine.getChar();
					PItem pi = r.getPack(sel);
					if (!pi.canTrade()) {
						setTip("该物品已绑定，无法交易。");
					} else if (pi.m_locked) {
						setTip("该物品已加锁，无法交易。");
					} else if (sel >= 36 + r.m_openpack * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						setTip("行囊格失效，无法使用。");
					} else {
						m_sind = sel;
						m_snum = m_pack.getCurNum();
						m_stype = 0;
						m_state = 3;
						InputBoard.getIns().init(1000000000, "设定出售价格", this);
						InputBoard.getIns().setOneItem("金钱");
					}
				}
			}
		} else if (m_state == 3) {//出售设定金额
			KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {				
				ge.reqPutPShop(m_stype, m_sind, m_snum, InputBoard.getIns().getInput());
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 4) {//显示宠物选择
			if (m_petshow.handle()) {
				m_state = 0;
				m_sind = m_petshow.getCurPet();
				Tools.print("----shop petsale "+m_sind);
				m_stype = 1;
				if (m_sind >= 0) {
					Pet pet = GameEngine.getChar().getPet(m_sind);
					if (!pet.canTrade()) {
						setTip("该宠物已绑定，无法交易。");
					} else {
						m_state = 3;						
						InputBoard.getIns().init(1000000000, "设定出售价格", this);
						InputBoard.getIns().setOneItem("金钱");
					}
				}
				m_petshow = null;
			}
		} else if (m_state == 5) {//确认购买
			KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				if (m_items[cursel] != null) {
					ge.reqPShopBuy(m_owner, cursel, m_items[cursel].m_sid);
				}				
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}
	
	private void qureyItem() {
		d_showfrom = 0;
		Role r = GameEngine.getChar();
		
		ShopItem si = r.getShop(cursel);
		if (!isMe()) {
			si = m_items[cursel];
		}
		if (si != null) {
			if (si.m_type == 0) {
				if (!si.m_pitem.isQuery()) {
					Tools.print("shop will query---");
					queryPShop(cursel,
							400);
				}
			} else {
				if (!si.m_pet.isQuery()) {
					Tools.print("shop will query pet ---");
					queryPShop(cursel, 400);
				}
			}
		}
	}
	
	public int getCursel() {
		return cursel;
	}
	
	public int getCurNum() {
		return curnum;
	}
	
	public void addItem(int id, int money) {
		if (m_nitem < m_max) {
			m_items[m_nitem] = new ShopItem(id);
			m_items[m_nitem].m_money = money;
			m_items[m_nitem].m_pitem = new PItem(id);
			m_nitem++;
		}
	}
	
	public void addItem(PItem pi, int money) {
		if (m_nitem < m_max) {
			m_items[m_nitem] = new ShopItem(pi.m_id);
			m_items[m_nitem].m_money = money;
			m_items[m_nitem].m_pitem = pi;
			m_nitem++;
		}
	}
	
	//tip
	public void setTip(String tip) {
		m_tip = tip;
		m_showtip = true;
		NoticeBoard.getIns().init(tip);
    }
}
