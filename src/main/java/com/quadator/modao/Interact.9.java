package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.SuperListBox;

public class Interact implements NoticeBoardImpl, InputBoardImpl, ListLineImpl,
		AnchorImpl {

	private final static String MenuItemName[] = { "寄存", "取出", "取消" };

	public int m_state;
	private int m_nmenu;
	private int m_menu[] = new int[2];
	public int cursel;

	private int m_page;

	private GameEngine ge;
	private int showfrom;

	private SuperListBox lineBanggoods;
	private SuperListBox lineHunting;
	private PetShow m_petshow;

	NoticeBoard interBox;

	private boolean m_showtip;

	public int nopt;
	public String dname;
	private int m_money = -1;

	private int m_nrank;

	private GObject m_rank[];

	private Pet m_pets[];

	public String dname2;

	private void handleMyHunting() {
		ge.SetMenuSKPos();

		if (m_state == 1) {
			KeyResult kr = PopupList.getIns()
					.keyPressed(MainCanvas.getIns().m_key_push);
			if (2 == kr.key) {
				int menusel = kr.value;
				int cursel = lineHunting.getFocus();
				if (menusel == 0) {
					m_state = 2;
					StringBuffer sb = new StringBuffer();
					sb.append("目标: " + m_rank[cursel].strv);
					sb.append('|');
					sb.append("等级: " + m_rank[cursel].value);
					sb.append('|');
					sb.append("状态: "
							+ ((m_rank[cursel].value2 == 1) ? "在线" : "离线"));
					sb.append('|');
					sb
							.append("任务状态:"
									+ (m_rank[cursel].state == 1 ? "已领"
											: "未领"));
					sb.append('|');
					int day = m_rank[cursel].value4 / 60 / 24;
					int hour = m_rank[cursel].value4 / 60 % 24;
					int min = m_rank[cursel].value4 % 60;
					sb.append("失效时间:" + day + "天" + hour + "小时" + min
							+ "分");
					sb.append('|');
					sb.append("赏金: " + m_rank[cursel].value3);
					sb.append('|');

					interBox.init("通缉令", null, //
							new String[] { "领取", "取消" }, //
							sb.toString(), null);

				} else if (menusel == 1) {
					m_state = 3;
					m_money = m_rank[cursel].value3;
				} else {// 取消通缉
					ge.reqInteract(1, 2, m_rank[cursel].id);
					m_state = 0;
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 2) {
			KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if (2 == kr.key) {
				m_state = 0;

			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 3) {
			ge.SetMenuSKPos();
			int cursel = lineHunting.getFocus();
			if (ge.press(131072)) {
				ge.reqInteract(1, 1, m_rank[cursel].id, m_money);
				m_state = 0;
			} else if (ge.SetPointKeyPos(172, 151, 190, 26, false)
					|| ge.press(65536)) {
				m_state = 4;
				InputBoard.getIns().init(m_rank[cursel].value3,
						GameEngine.getChar().getMoney(), "输入金额", this);
				InputBoard.getIns().setOneItem("金钱");
			} else if (ge.press(262144)) {
				m_state = 0;
			}
		} else if (m_state == 4) {
			KeyResult kr = InputBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (2 == kr.key) {
				m_money = kr.value;
				m_state = 3;
			} else if (1 == kr.key) {
				m_state = 3;
			}
		} else if (m_state == 0) {
			// 悬赏目标,等级,赏金
			for (int i = 0; i < 3; i++) {
				if (ge.SetPointKeyPos(19, 70 + i * 71, 91, 47, false)) {
					if (m_page != i) {
						m_page = i;

						if (m_page == 0) {
							sortHuntingstate();
						} else if (m_page == 1) {
							sortHuntinglevel();
						} else if (m_page == 2) {
							sortHuntingmoney();
						}
						lineHunting.setIndex(0);

					}
				}

			}
			KeyResult kr = lineHunting.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				if (m_nrank == 0) {
					ge.reqInteract(0);
				} else {
					m_state = 1;
					final int sx = 200, sy = 90 + lineHunting.getCurDraw()
							* Tools.GAP_32;
					String items[] = new String[] { "查看详情", "修改赏金", "取消通缉" };
					PopupList.getIns().init(sx, sy, items, true);
				}
			} else if (kr.key == 1) {
				ge.reqInteract(0);
			}
		}
	}

	private int m_value;
	private int m_input[] = new int[5];
	private int menusel;

	private void handleReleaseHunting() {
		boolean gonext = false;

		if (m_state == 1) {

			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				int menusel = kr.value;

				if (menusel == 0) {
					GameEngine.m_parent.goInput(33);
				} else if (menusel == 1) {
					ge.reqQueryBlack();
				} else if (menusel == 2) {
					ge.reqQueryHot();
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}

		} else if (m_state == 2) {
			KeyResult kr = InputBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_money = kr.value;
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 0) {
			int xres = 129;
			int bw = 250;
			int texty = 224;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				xres += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 250;
				texty += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				xres = 81;
				bw = 250;
				texty = 168;
			}

			for (int i = 0; i < 2; i++) {
				if (ge.SetPointKeyPos(xres,
						Tools.noteBarY + Tools.GAP_32 + 10 + i * 40, bw, 32, false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
				}
			}

			for (int i = 0; i < 2; i++) {
				if (ge.SetPointKeyPos(
						Tools.startLineX,
						texty + Tools.GAP_32 + 10 + i * 39,
						250, 32,
						false)) {
					cursel = i + 2;
					gonext = true;
				}
			}

			ge.SetMenuSKPos();
			if (ge.press(131072)) {
				ge.reqInteract(1, nopt, dname, m_value, m_money);
			} else if (ge.press(262144)) {
				ge.reqInteract(0);
			} else if (ge.press(4096)) {
				if (cursel > 0) {
					cursel--;
				}
			} else if (ge.press(32768)) {
				if (cursel < 1 + 2) {
					cursel++;
				}
			} else if (gonext || ge.press(65536)) {
				if (cursel == 0) {
					m_state = 1;
					int sx = 133, sy = 105;
					String items[] = new String[] { "手动输入", "查黑名单", "好友名单" };
					PopupList.getIns().init(sx, sy, items, true);
				} else if (cursel == 1) {
					m_state = 2;
					InputBoard.getIns().init(
							GameEngine.getChar().getMoney(), "悬赏", this);
					InputBoard.getIns().setOneItem("请输入你要悬赏的金额");
				} else if (cursel == 2) {
					m_value = 0;
				} else if (cursel == 3) {
					m_value = 1;
				}
			}
		}
	}

	private void handleReleaseHuntingHy() {
		boolean gonext = false;

		if (m_state == 1) {

			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				int menusel = kr.value;

				if (menusel == 0) {
					if (cursel == 0)
						GameEngine.m_parent
								.goInput(33);
					else
						GameEngine.m_parent
								.goInput(42);
				} else if (menusel == 1) {
					ge.reqQueryBlack();
				} else if (menusel == 2) {
					ge.reqQueryHot();
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}

		} else if (m_state == 2) {
			KeyResult kr = InputBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_money = kr.value;
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 0) {

			int xres = 129;
			int bw = 250;
			int texty = 224;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				xres += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 250;
				texty = 264 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				xres = 81;
				bw = 250;
				texty = 198;
			}

			for (int i = 0; i < 3; i++) {
				if (ge.SetPointKeyPos(xres,
						Tools.noteBarY + Tools.GAP_32 + 10 + i * 40, bw, 32, false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
				}
			}

			for (int i = 0; i < 2; i++) {
				if (ge.SetPointKeyPos(
						Tools.startLineX,
						texty + Tools.GAP_32 + 10 + i * 39,
						250, 32,
						false)) {
					cursel = i + 3;
					gonext = true;
				}
			}

			ge.SetMenuSKPos();
			if (ge.press(131072)) {
				ge.reqInteract(1, dname, dname2, m_value, m_money);
			} else if (ge.press(262144)) {
				ge.reqInteract(0);
			} else if (ge.press(4096)) {
				if (cursel > 0) {
					cursel--;
				}
			} else if (ge.press(32768)) {
				if (cursel < 2 + 2) {
					cursel++;
				}
			} else if (gonext || ge.press(65536)) {
				if (cursel == 0 || cursel == 1) {
					m_state = 1;
					int sx = 133, sy = 105;
					String items[] = new String[] { "手动输入", "查黑名单", "好友名单" };
					PopupList.getIns().init(sx, sy, items, true);
				} else if (cursel == 2) {
					m_state = 2;
					InputBoard.getIns().init(
							GameEngine.getChar().getMoney(), "悬赏", this);
					InputBoard.getIns().setOneItem("请输入你要悬赏的金额");
				} else if (cursel == 3) {
					m_value = 0;
				} else if (cursel == 4) {
					m_value = 1;
				}
			}
		}
	}

	public void handleTradeCrystal() {
		ge.SetMenuSKPos();
		boolean gonext = false;
		// at most 9 rows are shown at once
		for (int i = 0; i < (9 < m_nrank - showfrom ? 9
				: m_nrank - showfrom); i++) {
			if (ge.SetPointKeyPos(0, 64 + i * 26, Const.SCREEN_WIDTH, 19,
					false)) {
				if (cursel != showfrom + i) {
					cursel = showfrom + i;
				} else {
					gonext = true;
				}
			}
		}

		if (gonext || ge.press(131072)) {
			ge.reqInteract(1, cursel);
		} else if (ge.press(262144)) {
			ge.reqInteract(0);
		} else if (ge.press(65536)) {
			ge.reqInteract(1, cursel);
		} else if (ge.SetPointKeyPos(77, 306, 23, 12, false)
				|| ge.press(4096)) {
			if (cursel > 0) {
				cursel--;
				if (showfrom > cursel) {
					showfrom--;
				}
			}
		} else if (ge.SetPointKeyPos(145, 306, 23, 12, false)
				|| ge.press(32768)) {
			if (cursel < m_nrank - 1) {
				cursel++;
				if (cursel > showfrom + 8) {
					showfrom++;
				}
			}
		}
	}

	public void handlePetBank() {
		ge.SetMenuSKPos();

		if (m_state == 0) {
			if (!m_showtip) {
				boolean gonext = false;

				int startx = 0, starty = 0;
				int gapx = 0, gapy = 0;
				if (MainCanvas.MOBILE_SCREEN == 0) {
					startx = 36 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
					starty = 133 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
					gapx = 73;
					gapy = 74;
				} else if (MainCanvas.MOBILE_SCREEN == 1) {
					startx = 10;
					starty = 106;
					gapx = 40;
					gapy = 43;
				}
				for (int i = 0; i < 6; i++) {
					if (ge.SetPointKeyPos(i % 3 * gapx + startx, i / 3 * gapy
							+ starty, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
						if (cursel != i) {
							cursel = i;
						} else {
							gonext = true;
						}
						break;
					}
				}

				if (ge.press(262144)) {
					ge.reqInteract(0);
				} else {
					if (gonext || ge.press(131072) || ge.press(65536)) {
						if (cursel > GameEngine.getChar().m_nPermanentPetbankCell
								&& (cursel > GameEngine.getChar().m_nPermanentPetbankCell
										+ GameEngine.getChar().m_nExtraPetbankCell || GameEngine
										.getChar().m_timeExtraPetbankCell <= 0)) {
							if (m_pets[cursel] == null) {
								SetTip("该宠物仓库栏尚未开启，请通过十妖副本获得。");
							} else {
								m_state = 1;
								m_menu[0] = 1;
								m_menu[1] = 2;
								m_nmenu = 2;

								final int sx = cursel % 3 * 73 + 61, sy = cursel
										/ 3 * 74 + 157;
								String items[] = new String[m_nmenu];
								for (int i = 0; i < m_nmenu; i++) {
									items[i] = MenuItemName[m_menu[i]];
								}
								PopupList.getIns().init(sx, sy, items, true);
							}
						} else {
							m_state = 1;
							if (m_pets[cursel] == null) {
								m_menu[0] = 0;
								m_menu[1] = 2;
								m_nmenu = 2;
							} else {
								m_menu[0] = 1;
								m_menu[1] = 2;
								m_nmenu = 2;
							}
							final int sx = cursel % 3 * 73 + 61, sy = cursel / 3
									* 74 + 157;
							String items[] = new String[m_nmenu];
							for (int i = 0; i < m_nmenu; i++) {
								items[i] = MenuItemName[m_menu[i]];
							}
							PopupList.getIns().init(sx, sy, items, true);
						}
					} else if (ge.press(8192)) {
						cursel--;
						if (cursel < 0) {
							cursel = 5;
						}
					} else if (ge.press(16384)) {
						cursel++;
						if (cursel > 5) {
							cursel = 0;
						}
					}
				}
			} else {
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2 || kr.key == 1) {
					m_showtip = false;
				}
			}
		} else if (m_state == 1) {
			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				int m_menusel = kr.value;
				if (m_pets[cursel] == null) {
					if (m_menusel == 0) {
						m_petshow = new PetShow(ge);
						m_petshow.setType(3);
						m_state = 2;
					} else {
						m_state = 0;
					}
				} else {
					if (m_menusel == 0) {
						ge.reqInteract(1, 1, cursel);
					} else {
						m_state = 0;
					}
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 2) {
			if (m_petshow.handle()) {

				// 取消或者加入宠物
				int idx = m_petshow.getCurPet();
				if (idx < 0) {
					m_state = 0;
				} else {
					Pet pet = GameEngine.getChar().getPet(idx);
					if (pet != null) {
						// 判断状态
						boolean intou = false;
						if ((pet.m_state & 1) == 1) {
							m_petshow.setTip("观看宠物不能寄存。");
							intou = true;
						} else if ((pet.m_state & 2) == 2) {
							m_petshow.setTip("出战宠物不能寄存。");
							intou = true;
						} else if ((pet.m_state & 8) == 8) {
							m_petshow.setTip("乘骑宠物不能寄存。");
							intou = true;
						}
						if (!intou) {
							ge.reqInteract(1, 0, idx);
						}
					}
				}
			}
		}
	}

	private void SetTip(String tip) {
		m_showtip = true;
		interBox.init(tip);
	}

	// -----------------------------------------------------------------------------------------
	// 输入对话框实现
	// -----------------------------------------------------------------------------------------
	public void setHuntingName(String name) {
		if (cursel == 0) {
			this.dname = name;
		} else {
			this.dname2 = name;
		}
		m_state = 0;
	}

	public void backHuntingName() {
		m_state = 0;
	}

	/**
	 * 通缉令排序，将离线的放到最后
	 */
	private void sortHuntingstate() {
		int more = m_nrank - 1;
		for (int i = 0; i <= more; i++) {
			if (m_rank[i].value2 == 0) {
				while (m_rank[more].value2 == 0 && more > i) {
					more--;
				}
				if (more <= i) {
					return;
				}
				GObject obj = m_rank[i];
				m_rank[i] = m_rank[more];
				m_rank[more] = obj;
				more--;
			}
		}
	}

	/**
	 * 通缉令排序，按等级排
	 */
	private void sortHuntinglevel() {
		int more = m_nrank - 1;
		for (int i = 0; i < m_nrank - 1; i++) {
			for (int j = i + 1; j < m_nrank; j++) {
				if (m_rank[i].value < m_rank[j].value) {
					GObject obj = m_rank[i];
					m_rank[i] = m_rank[j];
					m_rank[j] = obj;
				}
			}
		}

	}

	/**
	 * 通缉令排序，按赏金排
	 */
	private void sortHuntingmoney() {
		int more = m_nrank - 1;
		for (int i = 0; i < m_nrank - 1; i++) {
			for (int j = i + 1; j < m_nrank; j++) {
				if (m_rank[i].value3 < m_rank[j].value3) {
					GObject obj = m_rank[i];
					m_rank[i] = m_rank[j];
					m_rank[j] = obj;
				}
			}
		}

	}

	private void handleBangGoods() {
		ge.SetMenuSKPos();
		if (lineBanggoods != null) {

			KeyResult kr = lineBanggoods.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				ge.reqInteract(1, kr.value);
			} else if (kr.key == 1) {
				ge.reqInteract(0);
			}
		} else {
			// 物品空时的界面处理
			if (ge.press(262144) || ge.press(131072)) {
				ge.reqInteract(0);
			}
		}
	}

	private void handleSelAttr() {
		ge.SetIngameMenuSKpos();

		KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
		if (kr.key == 2) {
			PItem pi = GameEngine.getChar().getPack(m_input[0]);

			int sel = kr.value;
			if (pi.m_type == 22) {
				if (sel >= pi.m_greennum + pi.m_bluenum) {
					sel = sel - pi.m_greennum - pi.m_bluenum + 6;
				} else if (kr.value >= pi.m_greennum) {
					sel = sel - pi.m_greennum + 3;

				}
			}

			ge.reqInteract(1, m_input[0], sel);
		} else if (kr.key == 1) {
			ge.reqInteract(0);
		}
	}
}
