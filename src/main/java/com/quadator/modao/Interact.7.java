package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;

public class Interact implements NoticeBoardImpl, InputBoardImpl, ListLineImpl, AnchorImpl {
	private GameEngine ge; // game entry;
	private int m_value;
	private int m_rate;
	private boolean m_showtip; // if show tip
	private int ctype; // interaction type;
	NoticeBoard interBox; // message box
	private Backpack m_backpack; // some backpack to grape item
	public int m_state; // inner state while interact with backpack;
	public int cursel; // for selecting
	private int[] m_input = new int[5]; // store input items;
	private int[] m_innum = new int[5]; // item number;
	static int boxStartX1 = 181, boxStartX2 = 171, boxStartX3 = 161, boxGapX3 = 100, boxGapy = 70;
	static int boxStartY = 233, boxInputItemStartY = 280;
	static int boxTxtWarpWidth = 420;
	static int citemY = 150;
	private int m_EShop_PosX;
	private int m_EShop_PosY;

	private void handleALTrans() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			if (!m_showtip) {
				boolean gonext = false;
				int i, EShopW = 0;
				for (i = 0; i < 2; i++) {
					if (ge.SetPointKeyPos(boxStartX2, boxStartY + boxGapy * i, ItemsGrid.itembackW,
							ItemsGrid.itembackH, false)) {
						if (cursel != i)
							cursel = i;
						else
							gonext = true;
					}
				}
				if (MainCanvas.MOBILE_SCREEN == 0) {
					EShopW = 55;
				} else if (MainCanvas.MOBILE_SCREEN == 1) {
					EShopW = 35;
				}

				if (!gonext && !ge.press(65536)) {
					if (ge.press(2048)
							|| ge.SetPointKeyPos(m_EShop_PosX, m_EShop_PosY, EShopW, EShopW, false)) {
						if (!m_showtip) {
							// 进入商城，并传消息回来
							ge.reqEnterEShop();
							ge.setEShop_Tab(2);
							int curIdx = m_input[0];
							ge.setBack2Eqd_EqpIdx(curIdx / 18, curIdx % 18);
							ge.setBack2Act_Type(ctype);
							ge.setBack2Eqd_Type(7);
							ge.setWait("进入商城，请稍后……");
						}
						return;
					}

					// pop message box;
					KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
					if (kr.key == 1) { // cancel
						// turn back to owner with result;
						ge.reqInteract(0);
					} else if (kr.key == 2) { // submit the packer´s package
						int[] tmp = new int[2];
						int count = 0;
						for (i = 0; i < 2; i++) {
							if (m_input[i] >= 0)
								tmp[count++] = m_input[i];
						}

						if (m_input[0] == -1 || m_input[1] == -1) {
							this.SetTip("请放入装备和天换石再提交！");
							return;
						}

						// turn back to owner with result;
						ge.reqInteract(1, tmp, count);
					} else if (kr.key == 3) {
						if (cursel > 0)
							cursel--;
					} else if (kr.key == 4) {
						if (cursel < 1)
							cursel++;
					}
				} else {
					// add
					if (m_backpack == null)
						m_backpack = new Backpack(ge, 1);
					m_backpack.setInput(0);
					if (cursel == 0) {
						m_backpack.setLimit(10, 10);
					} else {
						m_backpack.setLimit(623, 9);
					}
					m_state = 2;
				}
			} else {
				if (ge.detectAnyPoint() || ge.press(131072) || ge.press(262144)) {
					m_showtip = false;
					interBox.init("转换属性", null, null, this);
				}
			}
		} else if (m_state == 2) {
			// add backpack to get input;
			Role r = ge.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							m_input[cursel] = sel;
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 1;
				}
			}
		}
	}

	private void handleBCIdent() {
		Role r = ge.getChar();
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			if (m_showtip) {
				if (ge.detectAnyPoint() || ge.press(131072) || ge.press(262144)) {
					m_showtip = false;
					interBox.init("鉴定蓝水晶", null, null, this);
					if (r.isPackFull()) {
						// if bag is fill notify to do it
						ge.closeInteract();
						ge.goBackpack();
					}
				}
			} else {
				int EShopW = 0;

				if (MainCanvas.MOBILE_SCREEN == 0) {
					EShopW = 55;
				} else if (MainCanvas.MOBILE_SCREEN == 1) {
					EShopW = 35;
				}
				if (ge.press(65536)
						|| ge.SetPointKeyPos(boxStartX1, boxStartY, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
					if (m_backpack == null)
						m_backpack = new Backpack(ge, 1);
					m_backpack.setInput(0);
					m_backpack.setLimit(615, 8);
					m_state = 2;
				} else if (ge.press(2048)
						|| ge.SetPointKeyPos(m_EShop_PosX, m_EShop_PosY, EShopW, EShopW, false)) {
					if (!m_showtip) {
						// 进入商城，并传消息回来
						ge.reqEnterEShop();
						ge.setEShop_Tab(2);
						int curIdx = m_input[0];
						ge.setBack2Eqd_EqpIdx(curIdx / 18, curIdx % 18);
						ge.setBack2Act_Type(ctype);
						ge.setBack2Eqd_Type(6);
						ge.setWait("进入商城，请稍后……");
					}
					return;
				} else {
					// pop message box;
					KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
					if (kr.key == 1) { // cancel
						// turn back to owner with result;
						ge.reqInteract(0);
					} else if (kr.key == 2) { // submit the packer´s
												// package
						if (r.isPackFull()) {
							this.SetTip("背包已满！请清理后再鉴定");
							return;
						}
						if (m_input[0] < 0) {
							this.SetTip("请添加蓝水晶再进行提交！");
							return;
						}
						// turn back to owner with result;
						ge.reqInteract(1, m_input[0], 1);
					}
				}
			}
		} else if (m_state == 2) {
			// add backpack to get input;
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							m_input[0] = sel;
						}
					}
					m_state = 1;
				}
			}
		}
	}

	private void handleLianhua() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			if (m_showtip) {
				if (ge.detectAnyPoint() || ge.press(131072) || ge.press(262144)) {
					m_showtip = false;
					interBox.init("材料合成", null, null, this);
				}
			} else {
				int EShopW = 0;

				if (MainCanvas.MOBILE_SCREEN == 0) {
					EShopW = 55;
				} else if (MainCanvas.MOBILE_SCREEN == 1) {
					EShopW = 35;
				}
				if (ge.press(65536)
						|| ge.SetPointKeyPos(boxStartX1, boxStartY, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
					if (m_backpack == null)
						m_backpack = new Backpack(ge, 1);
					m_backpack.setInput(1);
					m_state = 2;
				} else if (ge.press(2048)
						|| ge.SetPointKeyPos(m_EShop_PosX, m_EShop_PosY, EShopW, EShopW, false)) {
					if (!m_showtip) {
						// 进入商城，并传消息回来
						ge.reqEnterEShop();
						ge.setEShop_Tab(2);
						int curIdx = m_input[0];
						ge.setBack2Eqd_EqpIdx(curIdx / 18, curIdx % 18);
						ge.setBack2Act_Type(ctype);
						ge.setBack2Eqd_Type(8);
						ge.setWait("进入商城，请稍后……");
					}
					return;
				} else {
					// pop message box;
					KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
					if (kr.key == 1) { // cancel
						// turn back to owner with result;
						ge.reqInteract(0);
					} else if (kr.key == 2) { // submit the packer´s package
						if (m_input[0] < 0) {
							this.SetTip("请添加材料再进行提交！");
							return;
						}
						// turn back to owner with result;
						ge.reqInteract(1, m_input[0], m_innum[0]);
					}
				}
			}
		} else if (m_state == 2) {
			// add backpack to get input;
			Role r = ge.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							m_input[0] = sel;
							m_innum[0] = m_backpack.getCurNum();
						}
					}
					m_state = 1;
				}
			}
		}
	}

	private void handleRepair() {
		if (m_state == 1) {
			if (ge.press(65536)
					|| ge.SetPointKeyPos(boxStartX1, boxStartY, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
				if (m_backpack == null)
					m_backpack = new Backpack(ge);
				m_backpack.setInput(0);
				m_state = 2;
			} else {
				// pop message box;
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) { // submit the packer´s package
					// turn back to owner with result;
					ge.reqInteract(1, m_input[0], 1);
				} else if (kr.key == 1) { // cancel
					// turn back to owner with result;
					ge.reqInteract(0);
				}
			}
		} else if (m_state == 2) {
			// add backpack to get input;
			Role r = ge.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							m_input[0] = sel;
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 1;
				}
			}
		}
	}

	private void handleBlueEquip() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();

			if (ge.press(65536)
					|| ge.SetPointKeyPos(boxStartX1, boxStartY, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
				if (m_backpack == null)
					m_backpack = new Backpack(ge, 1);
				m_backpack.setInput(0);
				m_state = 2;
			} else {
				// pop message box;
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) { // submit the packer´s package
					// turn back to owner with result;
					ge.reqInteract(1, m_input[0], 1);
				} else if (kr.key == 1) { // cancel
					// turn back to owner with result;
					ge.reqInteract(0);
				}
			}
		} else if (m_state == 2) {
			// add backpack to get input;
			Role r = ge.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							m_input[0] = sel;
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 1;
				}
			}
		}
	}

	private void handleBlueCrystal() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			boolean gonext = false;
			int i;
			for (i = 0; i < 3; i++) {
				if (ge.SetPointKeyPos(boxStartX3 + boxGapX3 * i, boxStartY, ItemsGrid.itembackW, ItemsGrid.itembackH,
						false)) {
					if (cursel != i)
						cursel = i;
					else
						gonext = true;
				}
			}
			if (!gonext && !ge.press(65536)) {
				// pop message box;
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) { // submit the packer´s package
					int[] tmp = new int[3];
					int count = 0;
					for (i = 0; i < 3; i++) {
						if (m_input[i] >= 0)
							tmp[count++] = m_input[i];
					}

					// turn back to owner with result;
					ge.reqInteract(1, tmp, count);
				} else if (kr.key == 1) { // cancel
					// turn back to owner with result;
					ge.reqInteract(0);
				} else if (kr.key == 6) {
					if (cursel > 0)
						cursel--;
				} else if (kr.key == 7) {
					if (cursel < 2)
						cursel++;
				}
			} else {
				// add
				if (m_backpack == null)
					m_backpack = new Backpack(ge, 1);
				m_backpack.setInput(0);
				m_state = 2;
			}
		} else if (m_state == 2) {
			// add backpack to get input;
			Role r = ge.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							m_input[cursel] = sel;
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 1;
				}
			}
		}
	}

	private void handleShenqiZhuzao() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();

			if (ge.press(65536) || ge.SetPointKeyPos(boxStartX1, boxInputItemStartY, ItemsGrid.itembackW,
					ItemsGrid.itembackH, false)) {
				if (m_backpack == null)
					m_backpack = new Backpack(ge, 1);
				m_backpack.setInput(0);
				m_state = 2;
			} else {
				// pop message box;
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) { // submit the packer´s package
					// turn back to owner with result;
					if (m_input[0] >= 0) {
						// check if it is not lock, and query the related info, turn to state 3;
						int _targ = GameEngine.getChar().findPack(2302);
						if ((_targ == -1) || GameEngine.getChar().getPack(_targ).m_locked
								|| _targ >= (GameEngine.getChar().m_openpack + 2) * 18
										+ GameEngine.getChar().m_nPermanentPackCell
										+ GameEngine.getChar().m_nExtraPackCell) {
							m_input[1] = -1;
							cursel = 1;
						} else {
							m_input[1] = _targ;
							cursel = 2;
						}
						ge.reqQueryRate(1, m_input[0], m_input[2]);
						m_state = 3;

					}
				} else if (kr.key == 1) { // cancel
					// turn back to owner with result;
					ge.reqInteract(0);
				}
			}
		} else if (m_state == 2) {
			// add backpack to get input;
			Role r = ge.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							if (pi.m_isXianqi) {
								m_input[0] = sel;
								if (!pi.isQuery()) {
									ge.reqInfoPack(sel);
								}
							} else {
								m_backpack.setActTip("请选择仙器进行铸造！");
								return;
							}
						}
					}
					m_state = 1;
				}
			}
		} else if (m_state == 3) {
			// 选择材料格，打开行囊放入材料
			int dx = boxStartX1 + boxTxtWarpWidth / 2 - ItemsGrid.getIns().itembackW * 5 / 2;
			int dy = citemY + 3 * ItemsGrid.getIns().itembackW / 2;
			boolean gonext = false;
			for (int i = 0; i < 2; i++) {
				if (ge.SetPointKeyPos(dx + ItemsGrid.getIns().itembackW * 4 * i, dy,
						ItemsGrid.getIns().itembackW, ItemsGrid.getIns().itembackH, false)) {
					if (cursel != i)
						cursel = i;
					else
						gonext = true;
				}
			}

			if (!gonext && !ge.press(65536)) {
				// pop message box;
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) { // submit the packer´s package
					// turn back to owner with result;
					ge.reqInteract(1, m_input, 3);
				} else if (kr.key == 1) { // cancel
					// turn back to owner with result;
					ge.reqInteract(0);
				}
			} else {
				// add
				if (m_backpack == null)
					m_backpack = new Backpack(ge, 1);
				m_backpack.setInput(0);

				// 打开相应行囊
				m_state = 4;
				if (cursel == 0) {
					m_backpack.setLimit(2302, 13);//材料1
				} else {
					m_backpack.setLimit(2300, 14);//材料2
				}
			}
		} else if (m_state == 4) {
			// add backpack to get input;
			Role r = ge.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							m_input[cursel + 1] = sel;	//第一个输入位是仙器，因此需要跳过
							if (cursel==1) ge.reqQueryRate(1, m_input[0], m_input[2]);
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 3;
				}
			}
		} else if (m_state == 5) {
			if (m_showtip) {
				// pop message box;
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2 || kr.key == 1) {
					m_showtip = false;
					interBox.init("神器铸造", null, null, this);
					m_state = 3;
				}
			}
		}
	}
	public void setShenqiZhuzaoVal(int value, byte rate) {
		m_rate = rate;
		m_value = value;
	}

}
