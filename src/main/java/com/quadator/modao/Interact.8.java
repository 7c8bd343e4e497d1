package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.SuperListBox;

public class Interact implements NoticeBoardImpl, InputBoardImpl, ListLineImpl,
		AnchorImpl {

	private void handleShenqiShengjie() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			if (!ge.press(65536) && !ge.SetPointKeyPos(boxStartX1, boxInputItemStartY,
					ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					if (m_input[0] >= 0) {
						// only usable, unlocked bag cells are taken as materials
						int _targ = GameEngine.getChar().findPack(2299);
						if (_targ != -1 && !GameEngine.getChar().getPack(_targ).m_locked
								&& _targ < (GameEngine.getChar().m_openpack + 2) * 18
										+ GameEngine.getChar().m_nPermanentPackCell
										+ GameEngine.getChar().m_nExtraPackCell) {
							m_input[1] = _targ;
						} else {
							m_input[1] = -1;
						}
						_targ = GameEngine.getChar().findPack(2301);
						if (_targ != -1 && !GameEngine.getChar().getPack(_targ).m_locked
								&& _targ < (GameEngine.getChar().m_openpack + 2) * 18
										+ GameEngine.getChar().m_nPermanentPackCell
										+ GameEngine.getChar().m_nExtraPackCell) {
							m_input[2] = _targ;
						} else {
							m_input[2] = -1;
						}
						cursel = 3;
						ge.reqQueryRate(1, m_input[0], m_input[3]);
						m_state = 3;
					}
				} else if (kr.key == 1) {
					ge.reqInteract(0);
				}
			} else {
				if (m_backpack == null) {
					m_backpack = new Backpack(ge, 1);
				}
				m_backpack.setInput(0);
				m_state = 2;
			}
		} else if (m_state == 2) {
			Role r = GameEngine.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = GameEngine.getChar().getPack(sel);
						if (pi != null) {
							if (!pi.m_isShenqi) {
								m_backpack.setActTip("请选择神器进行铸造！");
								return;
							}
							m_input[0] = sel;
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 1;
				}
			}
		} else if (m_state == 3) {
			int dx = boxStartX1 + boxTxtWarpWidth / 2 - ItemsGrid.getIns().itembackW * 7 / 2;
			int dy = citemY + ItemsGrid.getIns().itembackW * 3 / 2;
			boolean gonext = false;
			for (int slot = 0; slot < 3; slot++) {
				if (ge.SetPointKeyPos(ItemsGrid.getIns().itembackW * 3 * slot + dx, dy,
						ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
					if (cursel != slot) {
						cursel = slot;
					} else {
						gonext = true;
					}
				}
			}
			if (!gonext && !ge.press(65536)) {
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					ge.reqInteract(1, m_input, 4);
					return;
				}
				if (kr.key == 1) {
					ge.reqInteract(0);
				}
				return;
			}
			if (m_backpack == null) {
				m_backpack = new Backpack(ge, 1);
			}
			m_backpack.setInput(0);
			if (cursel == 0) {
				m_backpack.setLimit(2299, 16);
			} else if (cursel == 1) {
				m_backpack.setLimit(2301, 15);
			} else {
				m_backpack.setLimit(2300, 14);
			}
			m_state = 4;
		} else if (m_state == 4) {
			Role r = GameEngine.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = GameEngine.getChar().getPack(sel);
						if (pi != null) {
							m_input[cursel + 1] = sel;
							if (cursel == 2) {
								ge.reqQueryRate(1, m_input[0], m_input[3]);
							}
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 3;
				}
			}
		} else if (m_state == 5 && m_showtip) {
			KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2 || kr.key == 1) {
				m_showtip = false;
				interBox.init("神器升级", null, null, this);
				m_state = 3;
			}
		}
	}

	private void handleSplitAttr() {
		if (m_showtip) {
			KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2 || kr.key == 1) {
				m_showtip = false;
				ge.reqInteract(0);
			}
		} else if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			if (!ge.press(65536)
					&& !ge.SetPointKeyPos(boxStartX1, boxStartY, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					if (m_input[0] >= 0) {
						m_state = 3;
						PItem pi = GameEngine.getChar().getPack(m_input[0]);
						int num = pi.m_nattr;
						String[] choices = new String[num];
						interBox.init("选择属性", choices, null, this);
					} else {
						SetTip("拆分前请选择要拆分的装备！");
					}
				} else if (kr.key == 1) {
					ge.reqInteract(0);
				}
			} else {
				if (m_backpack == null) {
					m_backpack = new Backpack(ge, 1);
				}
				m_backpack.setInput(0);
				m_state = 2;
			}
		} else if (m_state == 2) {
			Role r = GameEngine.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = GameEngine.getChar().getPack(sel);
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
		} else if (m_state == 3) {
			handleSelAttr();
		}
	}

	private void handleAttachAttr() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			boolean gonext = false;
			int i;
			for (i = 0; i < 2; i++) {
				if (ge.SetPointKeyPos(boxStartX1, boxStartY + i * 70, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
				}
			}
			if (!gonext && !ge.press(65536)) {
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					// send only the slots that hold an item
					int[] tmp = new int[2];
					int count = 0;
					for (i = 0; i < 2; i++) {
						if (m_input[i] >= 0) {
							tmp[count] = m_input[i];
							count++;
						}
					}
					ge.reqInteract(1, tmp, count);
					return;
				}
				if (kr.key == 1) {
					ge.reqInteract(0);
					return;
				}
				if (kr.key == 3) {
					if (cursel > 0) {
						cursel--;
					}
					return;
				}
				if (kr.key == 4 && cursel < 2) {
					cursel++;
				}
				return;
			}
			if (m_backpack == null) {
				m_backpack = new Backpack(ge, 1);
			}
			m_backpack.setInput(0);
			m_state = 2;
			return;
		}
		if (m_state == 2) {
			Role r = GameEngine.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = GameEngine.getChar().getPack(sel);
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

	private void handleDoItem() {
		if (ctype == 1) {
			handleBCIdent();
		} else if (ctype == 2) {
			handleALTrans();
		} else if (ctype == 3) {
			handleLianhua();
		} else if (ctype == 4) {
			handleRepair();
		} else if (ctype == 5) {
			handleBlueEquip();
		} else if (ctype == 6) {
			handleBlueCrystal();
		} else if (ctype == 12) {
			handleShenqiZhuzao();
		} else if (ctype == 14) {
			handleShenqiShengjie();
		} else if (ctype == 7 || ctype == 11) {
			handleSplitAttr();
		} else if (ctype == 8 || ctype == 9) {
			handleAttachAttr();
		} else if (ctype == 10) {
			handleBlueSynth();
		}
	}

	private void handleBlueSynth() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			boolean gonext = false;
			for (int i = 0; i < 3; i++) {
				if (ge.SetPointKeyPos(boxStartX3 + boxGapX3 * i, boxStartY, ItemsGrid.itembackW, ItemsGrid.itembackH,
						false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
				}
			}
			if (!gonext && !ge.press(65536)) {
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					ge.reqInteract(1, m_input, 3);
					return;
				}
				if (kr.key == 1) {
					ge.reqInteract(0);
					return;
				}
				if (kr.key == 6) {
					if (cursel > 0) {
						cursel--;
					}
					return;
				}
				if (kr.key == 7 && cursel < 2) {
					cursel++;
				}
				return;
			}
			if (m_backpack == null) {
				m_backpack = new Backpack(ge, 1);
			}
			m_backpack.setInput(0);
			m_state = 2;
			return;
		}
		if (m_state == 2) {
			Role r = GameEngine.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = GameEngine.getChar().getPack(sel);
						if (pi != null) {
							m_input[cursel] = sel;
						}
					}
					m_state = 1;
				}
			}
		}
	}

	private void handleCItem() {
		ge.SetIngameMenuSKpos();
		boolean gonext = false;
		// three visible rows starting at showfrom
		int i = showfrom;
		while (i < showfrom + 3) {
			if (!ge.SetPointKeyPos(boxStartX1, citemY + boxGapy * (i - showfrom), ItemsGrid.itembackW,
					ItemsGrid.itembackH, false)) {
				i++;
				continue;
			}
			if (cursel != i) {
				Tools.print("interact handleCItem ---cursel  = " + cursel);
				cursel = i;
			} else {
				gonext = true;
			}
			break;
		}
		if (!gonext && !ge.press(65536)) {
			KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				Tools.print("interact handleCItem 1---");
				ge.reqInteract(1, cursel);
			} else if (kr.key == 1) {
				ge.reqInteract(0);
			} else {
				kr = ScrollBar.getIns2().keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 3) {
					showfrom = kr.value;
				} else if (kr.key == 4) {
					showfrom = kr.value;
				} else if (kr.key == 11) {
					showfrom = kr.value;
				}
			}
		} else {
			Tools.print("interact handleCItem 2---");
			ge.reqInteract(1, cursel);
		}
	}

	private void handleCMaterial() {
		if (m_state == 0) {
			ge.SetIngameMenuSKpos();
			if (m_nbank == 4 && ge.SetPointKeyPos(boxStartX3 + boxGapX3 * 2, citemY, ItemsGrid.itembackW,
					ItemsGrid.itembackH, false) || ge.press(65536)) {
				if (m_backpack == null) {
					m_backpack = new Backpack(ge, 1);
				}
				m_backpack.setInput(0);
				m_state = 1;
			} else {
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					ge.reqInteract(1, m_input[0]);
				} else if (kr.key == 1) {
					ge.reqInteract(0);
				}
			}
		} else if (m_state == 1) {
			Role r = GameEngine.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = GameEngine.getChar().getPack(sel);
						if (pi != null) {
							m_input[0] = sel;
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 0;
				}
			}
		}
	}

	private void handleRank() {
		ge.SetMenuSKPos();
		if (m_state == 0) {
			if (lineRank != null) {
				KeyResult kr = lineRank.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					PopupList.getIns().init(0, 0, new String[] { "查看玩家" }, true);
					m_state = 1;
				} else if (kr.key == 1) {
					ge.reqInteract(0);
				}
			} else if (ge.press(131072) || ge.press(262144)) {
				ge.reqInteract(0);
			}
		} else if (m_state == 1) {
			KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				ge.reqPlayerDetail(3, m_rank[lineRank.getFocus()].id);
				m_state = 2;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 2) {
			Tools.print("----- Player Detail");
			if (PlayerInfo.getIns(ge).handle()) {
				m_state = 0;
			}
		}
	}

	private void handleWeddinglist() {
		ge.SetMenuSKPos();
		if (lineWeddingList != null) {
			KeyResult kr = lineWeddingList.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				if (m_nrank != 0) {
					ge.reqInteract(1, m_rank[kr.value].id);
				} else {
					ge.reqInteract(0);
				}
			} else if (kr.key == 1) {
				ge.reqInteract(0);
			}
		} else if (ge.press(131072) || ge.press(262144)) {
			ge.reqInteract(0);
		}
	}

	private void handleHunting() {
		ge.SetMenuSKPos();
		if (m_state == 1) {
			KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (2 == kr.key) {
				if (kr.value == 0) {
					m_state = 2;
					int cursel = lineHunting.getFocus();
					StringBuffer sb = new StringBuffer();
					sb.append("目标: " + m_rank[cursel].strv);
					sb.append('|');
					sb.append("等级: " + m_rank[cursel].value);
					sb.append('|');
					sb.append("状态: " + (m_rank[cursel].value2 == 1 ? "在线" : "离线"));
					sb.append('|');
					sb.append("任务状态:" + (m_rank[cursel].state == 1 ? "已领" : "未领"));
					sb.append('|');
					// value4 holds the remaining time in minutes
					int day = m_rank[cursel].value4 / 60 / 24;
					int hour = m_rank[cursel].value4 / 60 % 24;
					int min = m_rank[cursel].value4 % 60;
					sb.append("失效时间:" + day + "天" + hour + "小时" + min + "分");
					sb.append('|');
					sb.append("赏金: " + m_rank[cursel].value3);
					sb.append('|');
					interBox.init("通缉令", null, new String[] { "领取", "取消" },
							sb.toString(), null);
				} else {
					int cursel = lineHunting.getFocus();
					ge.reqInteract(1, m_rank[cursel].id);
					m_state = 0;
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 2) {
			KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if (2 == kr.key) {
				int cursel = lineHunting.getFocus();
				ge.reqInteract(1, m_rank[cursel].id);
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 0) {
			// sort tabs: by state, by level, by reward
			for (int i = 0; i < 3; i++) {
				if (ge.SetPointKeyPos(19, i * 71 + 70, 91, 47, false) && m_page != i) {
					m_page = i;
					if (i == 0) {
						sortHuntingstate();
					} else if (i == 1) {
						sortHuntinglevel();
					} else if (i == 2) {
						sortHuntingmoney();
					}
					lineHunting.setIndex(0);
				}
			}
			if (lineHunting != null) {
				KeyResult kr = lineHunting.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					if (ge.press(131072)) {
						ge.reqInteract(1, m_rank[kr.value].id);
						return;
					}
					if (m_nrank != 0) {
						m_state = 1;
						int sx = 350;
						int sy = lineHunting.getCurDraw() * Tools.GAP_32 + 90;
						String[] strs = { "查看详情", "领取任务" };
						PopupList.getIns().init(sx, sy, strs, true);
						return;
					}
					ge.reqInteract(0);
					return;
				}
				if (kr.key == 1) {
					ge.reqInteract(0);
				}
			}
		}
	}

	private int m_nbank;
	private int[] m_input = new int[5];

	private int m_nrank;
	private GObject[] m_rank;

	public int m_state;
	private GameEngine ge;

	private Backpack m_backpack;
	NoticeBoard interBox;

	private int ctype;
	public int cursel;

	private int showfrom;

	private SuperListBox lineRank;
	private SuperListBox lineWeddingList;
	private SuperListBox lineHunting;

	private int m_page;

	static int boxStartX1 = 181;
	static int boxStartX3 = 161;
	static int boxGapX3 = 100;
	static int boxGapy = 70;
	static int boxStartY = 233;
	static int boxInputItemStartY = 280;
	static int boxTxtWarpWidth = 420;
	static int citemY = 150;

	private boolean m_showtip;

}
