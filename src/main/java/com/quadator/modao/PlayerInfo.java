/*
 * Shows another player's profile: header text, nine equipment slots and a pet slot, plus a detail
 * panel for the selected slot. gotInfo parses the server packet, resets all state, rebuilds the
 * widget and selects slot 0. handle runs once per frame: in state 0 it loads one image per call
 * through loadState, then moves the selection from touches and keys and asks the engine for
 * details the client lacks. getEquipInfo and getPetInfo store those details, and draw renders
 * everything. m_showfrom, m_total and m_capacity hold the shared scroll position for
 * playerScrollBar and the notice board.
 */
package com.quadator.modao;

import com.quadator.widget.Anchor;
import com.quadator.widget.AnchorImpl;
import com.quadator.widget.IContainer;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.Widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Works as the widget's anchor painter through drawAnchor, and as the notice board's content
 * source through drawNoticeContenct.
 */
public class PlayerInfo implements AnchorImpl, IContainer, NoticeBoardImpl {
	private int m_id;
	private byte m_head;
	private boolean m_isZhuansheng;
	private boolean m_isCompany;
	private boolean m_isVip;
	private byte m_vipLvl;
	private boolean m_sex;
	private String m_name;
	private int m_bangpai;
	private String m_bpname;
	private short m_level;
	private byte m_menpai;
	private int m_daohang;
	private Pet m_pet;
	private int m_pkv;

	private GameEngine m_ge;

	/**
	 * Indexed by equipment location, in the order gotInfo reads slots, not by cursel; getLoc
	 * converts a selection to a location.
	 */
	private PItem[] m_equip;
	public short etitle;

	/**
	 * Created on the first getIns call only; the GameEngine passed on later calls is ignored.
	 */
	static PlayerInfo m_ins;
	/**
	 * Rebuilt by every gotInfo. Anchors 111 to 120 are slot cells and 121 to 129 are info bars,
	 * both painted through drawAnchor.
	 */
	static Widget w_player_info;

	/**
	 * Selected slot, 0 to 9: 8 is the pet and every other value goes through getLoc.
	 */
	private int cursel;
	/**
	 * 0 routes input to handleOne; 1 routes it to handleTwo and makes draw paint the notice board
	 * on top.
	 */
	private byte m_state;
	/**
	 * Stays false while gotInfo parses, so draw shows only the offline text until parsing
	 * finishes.
	 */
	private boolean m_bgotinfo = false;
	/**
	 * Loading step counter for handleOne: 0 to 8 are equipment slots, 9 is the pet head, 10 is
	 * effect setup.
	 */
	public int loadState = 0;
	/**
	 * m_showfrom is the first visible line, m_total the line count, m_capacity the visible lines;
	 * a scrollbar is active only when m_total exceeds m_capacity.
	 */
	private int m_showfrom;
	private int m_total;
	private int m_capacity;
	/**
	 * Cleared by gotInfo and set once initEqpEff has run, so draw skips the effect loop until the
	 * effects exist.
	 */
	private boolean m_effInited;

	PlayerInfo(GameEngine ge) {
		m_ge = ge;
		m_equip = new PItem[9];
		// Registered as the canvas's scroll target, with its cover width matched to the notice
		// text width.
		playerScrollBar = new ScrollBar();
		MainCanvas.getIns().setTargetScrollbar(playerScrollBar);
		playerScrollBar.setCoverx(NoticeBoard.textWidth);
	}

	public int getID() {
		return m_id;
	}

	static PlayerInfo getIns(GameEngine ge) {
		if (m_ins == null) {
			m_ins = new PlayerInfo(ge);
		}
		return m_ins;
	}

	public void draw(Graphics g) {

		if (!m_bgotinfo) {
			g.drawString("用户已离线", 50, 50, Graphics.TOP | Graphics.LEFT);
		} else {
			MainCanvas.drawSTWindow_MidScr(g, "信息查询", "确定", "取消");

			// Defaults used when MOBILE_SCREEN is neither 0 nor 1; dx and dy place the detail
			// panel and w is its line width.
			int dx = 414;
			int dy = 77;
			int w = 331;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				if (MainCanvas.MOBILE_CENTER) {
					MainCanvas.drawYellowBack(g, Tools.yellowStartX
							+ MainCanvas.CENTER_X, Tools.yellowStartY
							+ MainCanvas.CENTER_Y, 389, Tools.yellowHeight);
					MainCanvas.drawYellowBack(g, 402 + MainCanvas.CENTER_X,
							Tools.yellowStartY + MainCanvas.CENTER_Y, 389,
							Tools.yellowHeight);
					MainCanvas.drawSelectBack(g, 19 + MainCanvas.CENTER_X,
							144 + MainCanvas.CENTER_Y, 224, 267);
					dx = 414 + MainCanvas.CENTER_X;
					dy = 77 + MainCanvas.CENTER_Y;
				} else {
					MainCanvas.drawYellowBack(g, Tools.yellowStartX,
							Tools.yellowStartY, 389, Tools.yellowHeight);
					MainCanvas.drawYellowBack(g, 402, Tools.yellowStartY, 389,
							Tools.yellowHeight);
					MainCanvas.drawSelectBack(g, 19, 144, 224, 267);
					dx = 414;
					dy = 77;
				}
				w = 331;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				MainCanvas.drawYellowBack(g, Tools.yellowStartX, 
						Tools.yellowStartY, 234, Tools.yellowHeight);
				MainCanvas.drawYellowBack(g, 240, Tools.yellowStartY, 236, 
						Tools.yellowHeight);
				MainCanvas.drawSelectBack(g, 6, 101, 134, 174);
				dx = 244;
				dy = 45;
				w = 213;
			}

			if (w_player_info != null) {
				w_player_info.draw(g);
			}

			// Effect animations are drawn shifted from each anchor's top-left corner by this
			// amount.
			int offset = 0;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				offset = 28;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				offset = 18;
			}
			if (m_effInited) {				
				// Counts slots drawn so far at each of four quality levels. ticker is true only
				// for the last slot of its level, per m_eqpQualityCnt, or for the first slot drawn
				// after m_resetAnim, which is cleared at once. Example: two slots at level 2 pass
				// false, then true.
				int tmpCnt[] = new int[4];
				for (int i = 0; i < Const.EQUIP_IDX.length; i++) {
					PItem pi = m_equip[Const.EQUIP_IDX[i]];
					// equipment anchors are 111~118 and 120, 119 is the pet slot
					Anchor anc = w_player_info.findAnchor((i > 7 ? i + 1 : i) + 111);

					if (anc == null || pi == null || pi.m_state <= 0) {
						continue;
					}
					// Pairs states into levels: m_state 1 or 2 gives 1, 3 or 4 gives 2, and 7 or 8
					// gives 4.
					int animLv = (pi.m_state + 1) / 2;
					tmpCnt[animLv - 1]++;
					boolean ticker;
					if (m_ge.m_resetAnim) {
						m_ge.m_resetAnim = false; // 打开此窗口时，全部强制为帧0
						ticker = true;
					} else if (tmpCnt[animLv - 1] == m_ge.m_eqpQualityCnt[animLv - 1]) {
						ticker = true;
					} else {
						ticker = false;
					}

					if (m_ge.m_eqpEffAnim != null && m_ge.m_eqpEffAnim[animLv - 1] != null) {
						m_ge.m_eqpEffAnim[animLv - 1].DrawAniTicker(g, anc.getX() + offset, 
								anc.getY() + offset, 0, ticker);
					}
				}
			}

			int h = Tools.GAP_32;
			if (cursel == 8) {
				m_ge.drawNoteBar(g, dx, dy, "宠物介绍", 20);
			} else {
				m_ge.drawNoteBar(g, dx, dy, "物品介绍", 20);
			}
			dy += h;

			MainCanvas.drawLines(g, 0xE3B869, 7, dx, dy, w, h);

			// Shift binds looser than minus, so this adds (GAP_32 - fh) >> 1 and centres text in a
			// row; a 32-pixel row with 24-pixel text gives 4.
			dy += Tools.GAP_32 - Tools.fh() >> 1;

			// Pet details are drawn only once the pet has been queried; before that the panel
			// shows just its heading.
			if (cursel == 8) {
				g.setColor(0x000000);
				if (m_pet != null && m_pet.isQuery()) {
					if (m_pet.imgHead == null) {
						m_pet.imgHead = Tools.loadImage("/res/head/mhead"
								+ m_pet.getMonster().getPic() + ".png");
					}
					g.drawImage(m_pet.imgHead, dx, dy - 5, Graphics.TOP
							| Graphics.LEFT);
					if (m_pet.getPClass() >= 1) {
						g.setColor(Const.COLOR_BY_EQUIP_LVL[m_pet.getPClass() - 1]);
					}
					g.drawString(m_pet.m_name, dx + 38, dy, Graphics.TOP
							| Graphics.LEFT);

					g.setColor(0x000000);
					dy += h;
					
					// Clip to m_capacity rows, then move up m_showfrom rows so scrolled-off lines
					// fall outside the clip; with m_showfrom 2 and h 32, dy moves up 64.
					g.setClip(dx, dy, NoticeBoard.textWidth, m_capacity * h);
					dy -= m_showfrom * h;
					
					g.setColor(0x000000);
					g.drawString("等级:" + m_pet.m_level, dx, dy,
							Graphics.TOP | Graphics.LEFT);
					dy += h;
					g
							.drawString("寿命:" + m_pet.m_life, dx, dy,
									Graphics.TOP | Graphics.LEFT);
					dy += h;
					if (m_pet.m_xiang > 0) {
						g.drawString("属相:"
								+ Const.XiangName[m_pet.m_xiang - 1], dx, dy,
								Graphics.TOP | Graphics.LEFT);
						dy += h;
					} else {
						g.drawString("属相:" + "无", dx, dy, Graphics.TOP
								| Graphics.LEFT);
						dy += h;
					}
					g.drawString("成长:" + Const.GrowLevel[m_pet.getPClass() - 1], dx,
							dy, Graphics.TOP | Graphics.LEFT);
					dy += h;

					int barLength = 163;
					if (MainCanvas.MOBILE_SCREEN == 0) {
						barLength = 200;
					} else if (MainCanvas.MOBILE_SCREEN == 1) {
						barLength = 120;
					}
					PetShow.drawPetGrowUpWidth(g, m_pet, dx, dy, barLength, h);
					if (m_total > m_capacity) {
						playerScrollBar.drawAviable(g);
					} else {
						playerScrollBar.drawUnaviable(g);
					}
				}
			} else {

				int loc = getLoc(cursel);

				g.setColor(0x000000);
				if (m_equip[loc] != null) {
					PItem pi = m_equip[loc];
					if (pi.m_image != null) {
						g.drawImage(pi.m_image, dx, dy, Graphics.TOP
								| Graphics.LEFT);
					}
					Backpack.drawItemName(pi, g, dx + 28, dy);

					dy += h;
					g.setColor(0x000000);
					String text = null;
					// Unqueried items show a short summary by type: below 6 shows attack, 6 to 9
					// show defence plus hp (6, 7), mp (8) or speed (9). Item m_type 14 or 16 reads
					// mode bits: 0x01 hp percent, 0x02 flat hp, 0x04 mp percent, 0x08 flat mp,
					// with percent taking priority.
					if (!m_equip[loc].isQuery()) {

						if (pi.m_item.m_type < 6) {
							text = "装备等级:" + pi.m_item.m_level;
							g.drawString(text, dx, dy, Graphics.TOP
									| Graphics.LEFT);
							dy += h;

							text = "攻击+" + pi.m_attack;
							g.drawString(text, dx, dy, Graphics.TOP
									| Graphics.LEFT);
							dy += h;
						} else if (pi.m_item.m_type < 10) {
							text = "装备等级:" + pi.m_item.m_level;
							g.drawString(text, dx, dy, Graphics.TOP
									| Graphics.LEFT);
							dy += h;

							text = "防御+" + pi.m_defence;
							g.drawString(text, dx, dy, Graphics.TOP
									| Graphics.LEFT);
							dy += h;
							if (pi.m_item.m_type < 8) {
								text = "气血+" + pi.m_addhp;
							} else if (pi.m_item.m_type == 8) {
								text = "法力+" + pi.m_addmp;
							} else {
								text = "速度+" + pi.m_speed;
							}
							g.drawString(text, dx, dy, Graphics.TOP
									| Graphics.LEFT);
							dy += h;
						} else {
							if (pi.m_type == 14
									|| pi.m_type == 16) {
								if ((pi.m_mode & 0x01) == 0x01) {
									text = "气血+" + pi.m_addhp + "%";
									g.drawString(text, dx, dy, Graphics.TOP
											| Graphics.LEFT);
									dy += h;
								} else if ((pi.m_mode & 0x02) == 0x02) {
									text = "气血+" + pi.m_addhp;
									g.drawString(text, dx, dy, Graphics.TOP
											| Graphics.LEFT);
									dy += h;
								}

								if ((pi.m_mode & 0x04) == 0x04) {
									text = "法力+" + pi.m_addmp + "%";
									g.drawString(text, dx, dy, Graphics.TOP
											| Graphics.LEFT);
									dy += h;
								} else if ((pi.m_mode & 0x08) == 0x08) {
									text = "法力+" + pi.m_addmp;
									g.drawString(text, dx, dy, Graphics.TOP
											| Graphics.LEFT);
									dy += h;
								}
							}
						}

					} else {
						// The detail text is built once per item, on its first draw after the
						// query; the scroll resets to the top with one row fewer than scrollCap.
						if (pi.ct == null) {
							pi.makeItemCT(NoticeBoard.textWidth);
							m_showfrom = 0;
							
							m_capacity = Tools.scrollCap - 1;
							playerScrollBar.init(Tools.startLineX + Tools.lineWidth,
									Tools.startLineY, Tools.scrollCap * Tools.GAP_32,
									m_capacity, m_capacity);
						} 
						
						g.setColor(0x0);
						// The line count is refreshed on every draw; a zero count leaves the
						// scrollbar total unchanged.
						m_total = pi.ct.getLine();
						if (m_total != 0) {
							playerScrollBar.setTotal(m_total);
						}

						pi.ct.draw(g, pi.ct, dx, dy, h, m_showfrom+1,
								m_capacity);
						
						// endof need query
					}
					
					if (m_total > m_capacity) {
						playerScrollBar.drawAviable(g);
					} else {
						playerScrollBar.drawUnaviable(g);
					}
					// endof item != null
				}
			}

			// The overlay is painted last so it covers the panel, and it uses the shared
			// ScrollBar.getIns2 rather than playerScrollBar.
			if (m_state == 1) {
				NoticeBoard.getIns().draw(g);
				if (m_total > m_capacity) {
					ScrollBar.getIns2().drawAviable(g);
				} else {
					ScrollBar.getIns2().drawUnaviable(g);
				}
			}

		}// not offline

	}// endof drawplayerInfo

	/**
	 * Returns true only when handleOne sees the back key; state 1 always returns false.
	 */
	public boolean handle() {
		m_ge.SetMenuSKPos();
		if (m_state == 0) {
			return handleOne();
		} else if (m_state == 1) {
			handleTwo();
		}
		return false;
	}

	private boolean handleOne() {

		// Performs one loading step per call, so image loading spreads across frames. Slots load
		// in Const.EQUIP_IDX order and skip items that already have an image.
		switch (loadState) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			PItem pi = m_equip[Const.EQUIP_IDX[loadState]];
			if (pi != null && pi.m_image == null) {
				pi.m_item = ItemManager.getInstance().getItem(pi.getID());
				pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
			}
			loadState++;
			break;

		case 9:
			if (m_pet != null && m_pet.imgHead == null) {
				m_pet.imgHead = ImageManager.getIns().getImage("/res/head/mhead"
						+ m_pet.getMonster().getPic() + ".png");
			}
			loadState++;
			break;

		// loadState is not incremented here, so it stays at 10 until gotInfo resets it;
		// m_effInited keeps initEqpEff to one run.
		case 10:
			if (!m_effInited && m_equip != null) {
				m_ge.initEqpEff(m_equip);
				m_effInited = true;
			}
			break;
		}

		// Set when a touch hits the slot that is already selected, so a second tap works like the
		// confirm key.
		boolean gonext = false;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			int subx = MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0;
			int suby = MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0;
			
			int i;
			int sel;
			// The touch grid has rows of 3, 2, 2 and 3 cells, giving cursel 0 to 2, 3 and 4, 5 and
			// 6, and 7 to 9. Example: the middle cell of the last row gives 8, the pet.
			for (i = 0; i < 3; i++) {
				if (m_ge.SetPointKeyPos(subx + 77 * i + 26,
						suby + 152, ItemsGrid.itembackW, ItemsGrid.itembackH,
						false)) {
					if (cursel != i) {
						cursel = i;
						querySelect();
					} else {
						gonext = true;
					}
				}
			}
			for (i = 0; i < 2; i++) {
				if (m_ge.SetPointKeyPos(subx + 152 * i + 26,
						suby + 218, ItemsGrid.itembackW, ItemsGrid.itembackH,
						false)) {
					sel = 3 + i;
					if (cursel != sel) {
						cursel = sel;
						querySelect();
					} else {
						gonext = true;
					}
				}
			}
			for (i = 0; i < 2; i++) {
				if (m_ge.SetPointKeyPos(subx + 152 * i + 26,
						suby + 282, ItemsGrid.itembackW, ItemsGrid.itembackH,
						false)) {
					sel = 5 + i;
					if (cursel != sel) {
						cursel = sel;
						querySelect();
					} else {
						gonext = true;
					}
				}
			}
			for (i = 0; i < 3; i++) {
				if (m_ge.SetPointKeyPos(subx + 77 * i + 26,
						suby + 346, ItemsGrid.itembackW, ItemsGrid.itembackH,
						false)) {
					sel = 7 + i;
					if (cursel != sel) {
						cursel = sel;
						querySelect();
					} else {
						gonext = true;
					}
				}
			}
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			// The same grid for the small screen, with tighter spacing and no centring offset.
			int i;
			int sel;
			for (i = 0; i < 3; i++) {
				if (m_ge.SetPointKeyPos(43 * i + 11,
						109, ItemsGrid.itembackW, ItemsGrid.itembackH,
						false)) {
					if (cursel != i) {
						cursel = i;
						querySelect();
					} else {
						gonext = true;
					}
				}
			}
			for (i = 0; i < 2; i++) {
				if (m_ge.SetPointKeyPos(86 * i + 11,
						149, ItemsGrid.itembackW, ItemsGrid.itembackH,
						false)) {
					sel = 3 + i;
					if (cursel != sel) {
						cursel = sel;
						querySelect();
					} else {
						gonext = true;
					}
				}
			}
			for (i = 0; i < 2; i++) {
				if (m_ge.SetPointKeyPos(86 * i + 11,
						189, ItemsGrid.itembackW, ItemsGrid.itembackH,
						false)) {
					sel = 5 + i;
					if (cursel != sel) {
						cursel = sel;
						querySelect();
					} else {
						gonext = true;
					}
				}
			}
			for (i = 0; i < 3; i++) {
				if (m_ge.SetPointKeyPos(43 * i + 11,
						229, ItemsGrid.itembackW, ItemsGrid.itembackH,
						false)) {
					sel = 7 + i;
					if (cursel != sel) {
						cursel = sel;
						querySelect();
					} else {
						gonext = true;
					}
				}
			}
		}

		// key codes: 131072/65536 confirm, 262144 back, 8192 up, 16384 down, 4096 left, 32768 right
		if (gonext || m_ge.press(131072)
				|| m_ge.press(65536)) {
			// Confirm sends a detail request only when the client has no details yet. An empty
			// equipment slot returns false without a request.
			if (cursel != 8) { // 物品
				int loc = getLoc(cursel);

				if (m_equip[loc] == null) {
					return false;
				}

				if (!m_equip[loc].isQuery()) {
					m_ge.reqOtherEquip(m_id, loc);
				}
			} else { // 宠物
				if (m_pet != null && !m_pet.isQuery()) {
					m_ge.reqOtherPet((m_id), -1);
				}
			}
		} else if (m_ge.press(262144)) {
			return true;
		} else if (m_ge.press(8192)) {
			// Up and down step through cursel in order, bounded to 0 to 9.
			if (cursel > 0) {
				cursel--;
				querySelect();
			}

		} else if (m_ge.press(16384)) {
			if (cursel < 9) {
				cursel++;
				querySelect();
			}
		} else if (m_ge.press(4096)) {
			// Two separate checks run: the first moves slots 3 to 6 left, and the second moves 7
			// and 8 to 5 and 9 to 6. Results of the first never trigger the second. Slots 0 to 2
			// stay put.
			if (cursel == 5 || cursel == 6) {
				cursel -= 2;
			} else if (cursel == 3) {
				cursel = 0;
			} else if (cursel == 4) {
				cursel = 2;
			}

			if (cursel == 7 || cursel == 8) {
				cursel = 5;
			} else if (cursel == 9) {
				cursel = 6;
			}
			querySelect();
		} else if (m_ge.press(32768)) {
			// An else-if chain, so only one step is taken: 0 and 1 go to 3, 2 to 4, 3 and 4 go
			// down two, 5 to 7 and 6 to 9. querySelect runs even when nothing changed.
			if (cursel == 0 || cursel == 1) {
				cursel = 3;
			} else if (cursel == 2) {
				cursel = 4;
			} else if (cursel == 3 || cursel == 4) {
				cursel += 2;
			} else if (cursel == 5) {
				cursel = 7;
			} else if (cursel == 6) {
				cursel = 9;
			}
			querySelect();
		}

		// scroll results 3, 4 and 11 move the first shown line
		int key = MainCanvas.getIns().m_key_push;
		// Scroll keys reach playerScrollBar on every call, whichever branch above ran.
		KeyResult kr  = playerScrollBar.keyPressed(key);
		if (kr.key == 3) {
			m_showfrom = kr.value;
		} else if (kr.key == 4) {
			m_showfrom = kr.value;
		} else if (kr.key == 11) {
			m_showfrom = kr.value;
		}
		
		return false;
	}
	
	/**
	 * Runs after each selection change. An unqueried item triggers a server request. A queried
	 * item builds or reuses its text and resets the scrollbar; reusing keeps m_showfrom. An empty
	 * equipment slot leaves all scroll state untouched.
	 */
	void querySelect() {
		if (cursel != 8) { // 物品
			int loc = getLoc(cursel);

			if (m_equip[loc] != null) {
				if (!m_equip[loc].isQuery()) {
					m_ge.reqOtherEquip(m_id, loc);
				} else {
					PItem pi = m_equip[loc];
					if (pi.ct == null) {
						pi.makeItemCT(NoticeBoard.textWidth);
						m_showfrom = 0;
						m_capacity = Tools.scrollCap - 1;
						playerScrollBar.init(Tools.startLineX + Tools.lineWidth,
								Tools.startLineY, Tools.scrollCap * Tools.GAP_32,
								m_capacity, m_capacity);

					} else {
						m_capacity = Tools.scrollCap - 1;
						playerScrollBar.init(Tools.startLineX + Tools.lineWidth,
								Tools.startLineY, Tools.scrollCap * Tools.GAP_32,
								m_capacity, m_capacity);
						
						m_total = pi.ct.getLine();
						if (m_total != 0) {
							playerScrollBar.setTotal(m_total);
						}
					}
				}
			}
		} else { // 宠物
			if (m_pet != null && !m_pet.isQuery()) {
				m_ge.reqOtherPet((m_id), -1);
				m_showfrom = 0;
				m_capacity = Tools.scrollCap - 1;
				playerScrollBar.init(Tools.startLineX + Tools.lineWidth,
						Tools.startLineY, Tools.scrollCap * Tools.GAP_32,
						m_capacity, m_capacity);
			} else {
				// Reached for a queried pet and also when there is no pet; the pet panel is sized
				// as 12 lines.
				m_showfrom = 0;
				m_capacity = Tools.scrollCap - 1;
				m_total = 12;
				playerScrollBar.init(Tools.startLineX + Tools.lineWidth,
						Tools.startLineY, Tools.scrollCap * Tools.GAP_32,
						m_total, m_capacity);
			}
		}
	}

	/**
	 * Key result 1 or 2 from the notice board returns to state 0; its scrollbar takes keys only
	 * when the content overflows.
	 */
	private void handleTwo() {
		int key = MainCanvas.getIns().m_key_push;
		KeyResult kr = NoticeBoard.getIns().keyPressed(key);
		if (kr.key == 2 || kr.key == 1) {
			m_state = 0;
		}

		if (m_total > m_capacity) {
			kr = ScrollBar.getIns2().keyPressed(key);
			if (kr.key == 3) {
				m_showfrom = kr.value;
			} else if (kr.key == 4) {
				m_showfrom = kr.value;
			} else if (kr.key == 11) {
				m_showfrom = kr.value;
			}
		}
	}

	/**
	 * Field order must match the sender: id, head, sex, name, level, menpai, pet id, bangpai, then
	 * bpname only if bangpai is above 0. Next come nine pairs of item id and state, then daohang,
	 * pkv, two flag bytes, and two VIP bytes only under TENCENT_VERSION.
	 */
	public void gotInfo(ReadStream rs) {
		loadState = 0;
		m_bgotinfo = false;

		m_id = rs.decodeInt();

		m_head = rs.decodeByte();
		if (rs.decodeByte() == 0) {
			m_sex = false;
		} else {
			m_sex = true;
		}

		m_name = rs.decodeString();
		m_level = rs.decodeByte();

		m_menpai = rs.decodeByte();

		// Any previous pet is dropped; a pet id of 0 or less means the player has none.
		m_pet = null;
		int petid = rs.decodeShort();
		if (petid > 0) {
			m_pet = new Pet(petid);
			Monster pm = m_ge.findMonster(petid);
			m_pet.setMonster(pm);
		}
		m_bangpai = rs.decodeInt();
		Tools.print("Playerinfo m_bangpai = " + m_bangpai);
		if (m_bangpai > 0) {
			m_bpname = rs.decodeString(); // 在宠物之后
		}

		// The state byte is read even for empty slots, so the stream stays aligned; an id of 0
		// leaves the slot null.
		for (int i = 0; i < 9; i++) {
			int id = rs.decodeShort();
			byte state = rs.decodeByte();
			m_equip[i] = null;

			if (id > 0) {
				m_equip[i] = new PItem(id);
				m_equip[i].m_state = state;
			}
		}
		m_daohang = rs.decodeInt();
		m_pkv = rs.decodeShort();
		m_isCompany = (1 == rs.decodeByte());
		m_isZhuansheng = (1 == rs.decodeByte());
		if (MainCanvas.TENCENT_VERSION) {
			m_isVip = (1 == rs.decodeByte());
			m_vipLvl = rs.decodeByte();
			Tools.print("--read playerinfo , m_isVip = "+m_isVip+", m_vipLvl = "+m_vipLvl);
		}

		// Parsing is done, so draw may render. Effects must be set up again, and selecting slot 0
		// through querySelect may request location 4, per getLoc(0).
		m_bgotinfo = true;
		m_effInited = false;

		m_state = 0;
		w_player_info = new Widget(this, this,
				"/res/ui/widget_player_info.xma");
		cursel = 0;
		querySelect();
	}

	/**
	 * Created in the constructor, and reinitialised whenever a new slot's details are shown.
	 */
	ScrollBar playerScrollBar;

	/**
	 * Ignores the packet when there is no pet. Otherwise marks the pet queried and resets
	 * scrolling for its 12-line panel.
	 */
	public void getPetInfo(ReadStream rs) {
		Tools.print("--will readpet 0");
		if (m_pet != null) {
			m_ge.readPet(m_pet, rs);
			m_pet.m_queryed = true;
			m_showfrom = 0;
			m_capacity = Tools.scrollCap - 1;
			m_total = 12;
			playerScrollBar.init(Tools.startLineX + Tools.lineWidth,
					Tools.startLineY, Tools.scrollCap * Tools.GAP_32,
					m_total, m_capacity);
		}
	}

	/**
	 * loc indexes m_equip directly as a location, not a selection. Id 0 clears the slot; any other
	 * id makes readPItem fill the PItem already stored there.
	 */
	public void getEquipInfo(ReadStream rs) {
		int loc = rs.decodeByte();
		int id = rs.decodeShort();

		if (id == 0) {
			m_equip[loc] = null;
		} else {
			PItem pi = m_equip[loc];
			m_ge.readPItem(pi, rs);
		}
	}

	/**
	 * Widget callback. Ids 111 to 120 map to cursel as id - 111, so 119 is the pet and 120 maps to
	 * location 3. Ids 121 to 129 are info bars, and 125, 128 and 129 get only the bar.
	 */
	@Override
	public void drawAnchor(Graphics g, int id, short posX, short posY,
			short align) {

		if (id >= 111 && id <= 120) {
			if (cursel == (id - 111)) { // 物品背景
				ItemsGrid.drawItemBack2(g, posX, posY);
			}

			if (id == 119) { // 宠物头像
				if (m_pet != null) {
					if (m_pet.imgHead == null) {
						m_pet.imgHead = Tools.loadImage("/res/head/mhead"
								+ m_pet.getMonster().getPic() + ".png");
					}
					g.drawImage(m_pet.imgHead, ItemsGrid.petOffX + posX,
							ItemsGrid.petOffY + posY, Graphics.TOP
									| Graphics.LEFT);
				}
			} else { // 装备
				PItem pi = m_equip[getLoc(id - 111)];
				if (pi != null) {
					if (pi.m_image == null) {
						pi.m_item = ItemManager.getInstance().getItem(pi
								.getID());
						pi.m_image = ImageManager.getIns().getItemImage(
								pi.m_item.m_pic);
					}
					if (pi.m_image != null) {
						g.drawImage(pi.m_image, ItemsGrid.itemOffX + posX,
								ItemsGrid.itemOffY + posY, Graphics.TOP
										| Graphics.LEFT);
					}
				}
			}
		} else if (id >= 121 && id <= 129) {

			// The align argument serves as the bar width here; the clip is one 26-pixel bar high.
			g.setClip(posX, posY, align, 26);
			MainCanvas.getIns().drawInfoBar(g, posX, posY, align,
					Graphics.TOP | Graphics.LEFT);
			// 处理各种文本
			
			final short textX = (short) (posX + 6);
			final short textY = (short) (posY + 3);
			
			switch (id) {
			case 121:
				
				// Name, optional suffix in magenta, tag, then VIP badge: each piece starts at the
				// width of the text before it, measured with Tools.getW.
				int wx = textX;
				g.setColor(0x000000);
				g.drawString(m_name, wx, textY, Graphics.TOP
						| Graphics.LEFT);
				String label;
				if (m_isZhuansheng) {
					label = m_name + "(转)";
					g.setColor(0xFF00FF);
					g.drawString("(转)", wx + Tools.getW(m_name), textY, Graphics.TOP
							| Graphics.LEFT);
				}else{
					label = m_name;
				}
				
				wx += Tools.getW(label);
				
				if (m_isCompany) {
					g.setColor(0xFF0000);
					label = "【官方】";
				} else {
					g.setColor(0x2C8C2E);
					label = "【玩家】";
				}
				
				g.drawString(label, wx, textY, Graphics.TOP
						| Graphics.LEFT);
				
				wx += Tools.getW(label);
				g.setColor(0x000000);
				if(MainCanvas.TENCENT_VERSION && m_isVip){
					m_ge.drawTxVip(g, m_vipLvl, wx, textY);
				}
				
				break;
			case 122:
				if (m_bangpai > 0) {
					g.drawString(m_bpname, textX, textY, Graphics.TOP
							| Graphics.LEFT);
				}
				break;
			case 123:
				g.drawString(Integer.toString(m_level), textX, textY, Graphics.TOP
						| Graphics.LEFT);
				break;
			case 124:
				if (m_menpai > 0) {
					g.drawString(Const.MenPai[m_menpai - 1], textX, textY, Graphics.TOP
							| Graphics.LEFT);
				}
				break;
			case 126:
				g.drawString(Integer.toString(m_daohang), textX, textY, Graphics.TOP
						| Graphics.LEFT);
				break;
			case 127:
				
				g.drawString(Integer.toString(m_pkv), textX, textY, Graphics.TOP
						| Graphics.LEFT);
				break;
			}
		}
	}

	/**
	 * Maps selection to location: 0→4, 1→0, 2→5, 3→2, 4→1, 5→7, 6→8, 7→6, 9→3. Selection 8 (pet)
	 * and any unlisted value return 0, so callers test for 8 first.
	 */
	public int getLoc(int cursel) {
		int loc = 0;
		if (cursel == 0) {
			loc = 4;
		} else if (cursel == 1) {
			loc = 0;
		} else if (cursel == 2) {
			loc = 5;
		} else if (cursel == 3) {
			loc = 2;
		} else if (cursel == 4) {
			loc = 1;
		} else if (cursel == 5) {
			loc = 7;
		} else if (cursel == 6) {
			loc = 8;
		} else if (cursel == 7) {
			loc = 6;
		} else if (cursel == 9) {
			loc = 3;
		}
		return loc;
	}

	/**
	 * Ignores the key and always returns the same flag image.
	 */
	@Override
	public Image getImage(String imageKey) {
		return ItemsGrid.imgFlag;
	}

	/**
	 * Notice board callback with the same content as the draw panel. Item text uses rows of fh() +
	 * 2, the pet uses DEFAULT_LINE_GAP with one extra clipped row, and it updates the shared
	 * getIns2 total. Always returns 0.
	 */
	@Override
	public int drawNoticeContenct(Graphics g, int startX, int startY) {
		if (cursel != 8) { // 物品
			int loc = getLoc(cursel);

			if (m_equip[loc] != null) {
				PItem pi = m_equip[loc];

				int dx = startX + 10;
				int dy = startY + 10;

				if (pi.m_image != null) {
					g.drawImage(pi.m_image, dx, dy, Graphics.TOP
							| Graphics.LEFT);
				}

				if (pi.ct == null) {
					pi.makeItemCT(NoticeBoard.textWidth);
				}
				
				g.setColor(0x000000);
				Backpack.drawItemName(pi, g, dx + 28, dy);
				m_total = pi.ct.getLine();
				if (m_total != 0) {
					ScrollBar.getIns2().setTotal(m_total);
				}

				pi.ct.draw(g, pi.ct, dx, dy + 25,
										Tools.fh() + 2, m_showfrom+1, m_capacity);
				

			}
			// endof 物品
		} else { // 宠物

			if (m_pet != null) {
				if (m_pet.imgHead == null) {
					m_pet.imgHead = Tools.loadImage("/res/head/mhead"
							+ m_pet.getMonster().getPic() + ".png");
				}
				int dx = startX + 10;
				int dy = startY + 10;

				g.drawImage(m_pet.imgHead, dx, dy - 5, Graphics.TOP
						| Graphics.LEFT);
				g.setColor(0x000000);
				g
						.drawString(m_pet.m_name, dx + 38, dy,
								Graphics.TOP | Graphics.LEFT);

				dy += 30;
				int h = Tools.DEFAULT_LINE_GAP;
				
				g.setClip(dx, dy, NoticeBoard.textWidth, m_capacity * h + h);
				
				dy -= m_showfrom * h;
				
				g.setColor(0x000000);
				g.drawString("等级:" + (int) m_pet.m_level, dx, dy,
						Graphics.TOP | Graphics.LEFT);

				dy += h;
				g.drawString("寿命:" + (int) m_pet.m_life, dx, dy,
						Graphics.TOP | Graphics.LEFT);
				dy += h;

				if (m_pet.m_xiang > 0) {
					g
							.drawString("属相:"
									+ Const.XiangName[m_pet.m_xiang - 1], dx,
									dy, Graphics.TOP | Graphics.LEFT);

					dy += h;
				} else {
					g.drawString("属相:" + "无", dx, dy, Graphics.TOP
							| Graphics.LEFT);

					dy += h;
				}

				g.drawString("成长:" + Const.GrowLevel[m_pet.getPClass() - 1], dx, dy,
						Graphics.TOP | Graphics.LEFT);
				dy += h;
				PetShow.drawPetGrowUp(g, m_pet, dx, dy);
			}

		}

		// endof draw contenct
		return 0;
	}

	/**
	 * The board gets no extra choice lines; this always returns 0.
	 */
	@Override
	public int drawNoticeChoiceExtra(Graphics g, int lineIndex, int startX,
			int startY) {
		return 0;
	}

}
