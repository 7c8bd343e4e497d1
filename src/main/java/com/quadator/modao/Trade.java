/*
 * Runs a two-party trade screen: the counterpart's three offer slots and money sit on one side,
 * and the player's own three slots plus a money box sit on the other. A small state machine in
 * m_state picks the active sub-view, where 0 is the main grid and the state_ constants are
 * overlays; handle() routes key and pointer input and draw() paints the matching layers. Incoming
 * data arrives through setTarget, setTrade(5 args), set, setMoney and confirm, while local edits
 * go out through the m_ge.req* calls. The class also acts as the NoticeBoard content callback that
 * draws the detail view for the selected slot.
 */
package com.quadator.modao;

import com.quadator.widget.InputBoard;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;

import javax.microedition.lcdui.Graphics;

class Trade implements NoticeBoardImpl {
	/**
	 * Overlay sub-states stored in m_state; the main grid uses the value 0, which has no constant.
	 */
	static final byte state_input = 1;
	static final byte state_menu = 2;
	static final byte state_smenu = 3;
	static final byte state_pack = 4;
	static final byte state_pet = 5;
	static final byte state_detail = 6;

	private Backpack m_bpack;
	private PetShow m_petshow;
	private GameEngine m_ge;
	/**
	 * First visible line of the scrolled detail text, updated by the scroll bar in handle().
	 */
	private int m_showfrom;
	private boolean m_showtip;
	private int m_state;
	/**
	 * True when the cursor is in the player's own column and false when it is in the counterpart's
	 * column; drawing, menus and the detail view all branch on it.
	 */
	private boolean m_self;

	/**
	 * Counterpart id, passed to reqOtherPet and reqOtherPack when asking for details of the
	 * counterpart's offer.
	 */
	private int m_tid;
	private String m_tname;
	/**
	 * Three offer slots per side, where null marks an empty slot; own slots store only a type and
	 * an index into the role's pack or pet list.
	 */
	private TradeItem[] m_mitems;
	private TradeItem[] m_oitems;
	/**
	 * Slot index 0 to 2, or 3 for the own money box, which is reachable only while m_self is true.
	 */
	private int m_cursel;
	private int m_menusel;
	private int m_mmoney;
	private int m_omoney;

	/**
	 * Lock flags that only choose which part of imgTrade is drawn; confirm() sets the
	 * counterpart's and a confirm request sets the player's own.
	 */
	private boolean m_olocked;
	private boolean m_mlocked;
	boolean isGm;
	/**
	 * Number of detail lines that fit in the notice board, and the total line count; the scroll
	 * bar is active only when m_total exceeds m_capacity.
	 */
	private int m_capacity;
	private int m_total;

	/**
	 * Starts on the main grid with the cursor on the player's own slot 0, because m_cursel
	 * defaults to 0.
	 */
	Trade(GameEngine ge) {
		m_ge = ge;
		m_state = 0;
		m_mitems = new TradeItem[3];
		m_oitems = new TradeItem[3];
		m_self = true;
		m_olocked = false;
		m_mlocked = false;

	}

	/**
	 * Records the counterpart for later requests and resets isGm.
	 */
	public void setTarget(int id, String name) {
		m_tid = id;
		m_tname = name;
		isGm = false;
	}

	public void setMoney(int m) {
		m_omoney = m;
	}

	/**
	 * Updates counterpart slot ind from an incoming message, where tind -1 empties it. Type 0
	 * builds a fresh PItem from tid; any other type builds a Pet, attaches its monster and
	 * requests the pet's details so isQuery can later turn true and its name can be shown.
	 */
	public void setTrade(int ind, int type, int tind, int tid, int count) {
		if (tind == -1) {
			m_oitems[ind] = null;
		} else {
			if (m_oitems[ind] == null)
				m_oitems[ind] = new TradeItem();
			m_oitems[ind].m_id = tid;
			m_oitems[ind].m_type = (byte) type;
			m_oitems[ind].m_count = (byte) count;
			m_oitems[ind].m_ind = (byte) tind;
			if (type == 0) {
				m_oitems[ind].m_pitem = null;
				// A new PItem is created for every update, so the image and description are
				// rebuilt lazily for the new id.
				m_oitems[ind].m_pitem = new PItem(tid);
			} else {
				m_oitems[ind].m_pet = new Pet(tid);
				Monster pm = m_ge.findMonster(tid);
				m_oitems[ind].m_pet.setMonster(pm);
				m_ge.reqOtherPet(m_tid, tind);
			}
		}
	}

	private void drawInput(Graphics g) {
		InputBoard.getIns().draw(g);
	}

	private void setTip(String s) {
		m_showtip = true;
		NoticeBoard.getIns().init(s);
	}

	private void drawTip(Graphics g) {
		NoticeBoard.getIns().draw(g);
	}

	/**
	 * The pet picker replaces the whole screen, while every other state paints the main window
	 * first and then its overlay; the tip comes last so it stays on top.
	 */
	public void draw(Graphics g) {
		if (m_state == state_pet) {
			// 调用绘制宠物的窗口
			m_petshow.draw(g);
		} else {
			drawMain(g);
			if (m_state == state_input) {
				drawInput(g);
			} else if (m_state == state_menu) {
				drawMenu(g);
			} else if (m_state == state_smenu) {
				PopupList.getIns().draw(g);
			} else if (m_state == state_pack) {
				m_bpack.draw(g);
			} else if (m_state == Trade.state_detail) {
				NoticeBoard.getIns().draw(g);
				// Same condition that handle() uses to decide whether scroll keys are honoured.
				if (m_total > m_capacity)
					ScrollBar.getIns2().drawAviable(g);
				else
					ScrollBar.getIns2().drawUnaviable(g);
			}
			if (m_showtip)
				drawTip(g);
		}
	}

	/**
	 * Layout values start as defaults and are replaced for MOBILE_SCREEN 0 or 1. Any other value
	 * keeps itemgap 0, which stacks all three slots at one y. For example, on screen 0 without
	 * centering the slots fall at y 138, 218 and 298.
	 */
	private void drawMain(Graphics g) {
		MainCanvas.drawSTWindow_MidScr(g, "安全交易", "交易", "取消");

		// 画装饰条
		int namex1 = 25;
		int namey = 78;
		int namex2 = 480;
		int itemx1 = 34;
		int itemx2 = 255;
		int itemy = 138;
		int itemgap = 0;
		int moneyx1 = 25;
		int moneyx2 = 245;
		int moneyy = 372;
		int moneyboxx1 = 90;
		int moneyboxx2 = 90;
		int h = 32;

		if (MainCanvas.MOBILE_SCREEN == 0) {
			// When MOBILE_CENTER is set, everything on screen 0 is shifted by the canvas centre
			// offsets.
			int subx = MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0;
			int suby = MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0;
			MainCanvas.drawYellowBack(g, Tools.yellowStartX + subx,
					Tools.yellowStartY + suby, 390, Tools.yellowHeight);
			MainCanvas.drawYellowBack(g, 402 + subx, Tools.yellowStartY + suby,
					390, Tools.yellowHeight);
			MainCanvas.drawSelectBack(g, 27 + subx, 128 + suby, 69, 234);
			MainCanvas.drawSelectBack(g, 419 + subx, 128 + suby, 69, 234);
			MainCanvas.drawLines(g, 0xe3b869, 3, 121 + subx, 182 + suby, 238,
					80);
			MainCanvas.drawLines(g, 0xe3b869, 3, 510 + subx, 182 + suby, 238,
					80);
			namex1 = 25 + subx;
			namex2 = 420 + subx;
			namey = 78 + suby;
			itemx1 = 34 + subx;
			itemx2 = 426 + subx;
			itemy = 138 + suby;
			itemgap = 80;
			moneyx1 = 25 + subx;
			moneyx2 = 419 + subx;
			moneyy = 372 + suby;
			moneyboxx1 = 90 + subx;
			moneyboxx2 = 483 + subx;
			h = 32;
			// Lock icons come from the imgTrade atlas: the locked picture is the 22-wide region at
			// x 159 and the unlocked picture is the 32-wide region at x 181.
			if (m_olocked)
				Tools.drawImage(g, m_ge.imgTrade, 159, 0, 22, 36, 347, 365);
			else
				Tools.drawImage(g, m_ge.imgTrade, 181, 0, 32, 36, 347, 365);
			if (m_mlocked)
				Tools.drawImage(g, m_ge.imgTrade, 159, 0, 22, 36, 738, 365);
			else
				Tools.drawImage(g, m_ge.imgTrade, 181, 0, 32, 36, 738, 365);
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY,
					234, Tools.yellowHeight);
			MainCanvas.drawYellowBack(g, 240, Tools.yellowStartY, 236,
					Tools.yellowHeight);
			MainCanvas.drawSelectBack(g, 14, 88, 50, 150);
			MainCanvas.drawSelectBack(g, 249, 88, 50, 150);
			MainCanvas.drawLines(g, 0xe3b869, 3, 71, 132, 161, 50);
			MainCanvas.drawLines(g, 0xe3b869, 3, 305, 182, 238, 80);
			namex1 = 11;
			namex2 = 251;
			namey = 53;
			itemx1 = 20;
			itemx2 = 255;
			itemy = 95;
			itemgap = 50;
			moneyx1 = 8;
			moneyx2 = 245;
			moneyy = 253;
			moneyboxx1 = 47;
			moneyboxx2 = 279;
			h = 24;
			if (m_olocked)
				Tools.drawImage(g, m_ge.imgTrade, 159, 0, 23, 29, 203, 244);
			else
				Tools.drawImage(g, m_ge.imgTrade, 181, 0, 32, 29, 203, 244);
			if (m_mlocked)
				Tools.drawImage(g, m_ge.imgTrade, 159, 0, 23, 29, 441, 244);
			else
				Tools.drawImage(g, m_ge.imgTrade, 181, 0, 32, 29, 441, 244);
		}

		Role r = GameEngine.getChar();
		g.setColor(0x8c1973);
		int dx = namex1;
		int dy = namey;
		StringBuffer sb = new StringBuffer();
		// The bracketed part of the header is passed to the highlight-key text drawer, which draws
		// it in the highlight colour.
		sb.append(m_tname);
		sb.append("[【玩家");
		sb.append("】]");
		sb.append("提供了");
		Tools.DrawTextWarp_HighLightKey(g, sb.toString(), dx, dy, 300, 0,
				0x2C8C2E, Tools.GAP_32);

		int i1;
		// 画对方提供的
		dx = itemx1;
		dy = itemy;
		// The counterpart's slots are highlighted only while the cursor is on that side.
		for (i1 = 0; i1 < 3; i1++) {
			ItemsGrid.drawItemBack(g, dx, dy);
			if (!m_self && i1 == m_cursel)
				ItemsGrid.drawItemBack2(g, dx, dy);
			if (m_oitems[i1] != null) {
				if (m_oitems[i1].m_type == 0) {
					PItem pi = m_oitems[i1].m_pitem;
					// The item definition and image are loaded once and cached on the PItem, so
					// later frames skip the lookup.
					if (pi.m_image == null) {
						pi.m_item = ItemManager.getInstance().getItem(pi.m_id);
						pi.m_image = ImageManager.getIns().getItemImage(
								pi.m_item.m_pic);
					}
					if (pi.m_image != null)
						g.drawImage(pi.m_image, ItemsGrid.itemOffX + dx,
								ItemsGrid.itemOffY + dy, 20);
					if (m_oitems[i1].m_count > 1)
						GameEngine.drawDigit3(g, 0, ItemsGrid.itemNumOffX + dx,
								dy + 1, m_oitems[i1].m_count);
					g.setColor(0);
					g.drawString(pi.m_item.m_name, dx + 82, dy + 19, 20);
				} else {
					Pet pet = m_oitems[i1].m_pet;
					if (pet.imgHead == null)
						pet.imgHead = Tools.loadImage("/res/head/mhead"
								+ pet.getMonster().getPic() + ".png");
					g.drawImage(pet.imgHead, ItemsGrid.itemOffX + dx,
							ItemsGrid.itemOffY + dy, 20);
					// The pet name is drawn only after its details have arrived; the class value
					// picks the colour at index class minus 1.
					if (pet.isQuery()) {
						if (pet.getPClass() >= 1)
							g.setColor(Const.COLOR_BY_EQUIP_LVL[pet.getPClass() - 1]);
						g.drawString(pet.m_name, dx + 82, dy + 19, 20);
						g.setColor(0);
					}
				}
			}
			dy += itemgap;
		}
		// 画对方提供的钱
		dx = moneyx1;
		dy = moneyy;
		g.setColor(0);
		g.drawString("金钱", dx, dy, 20);
		dx = moneyboxx1;
		MainCanvas.getIns().drawInfoBar(g, dx, dy - 3, 159, 20);
		dx += 6;
		InputBoard.drawIntWithColor(g, dx, dy, m_omoney);

		// 画己方标题
		dx = namex2;
		dy = namey;
		g.setColor(0);
		g.drawString("己方提供了", dx, dy, 20);

		// 画要给对方的
		dx = itemx2;
		dy = itemy;
		// Own slots are looked up again in the role's pack or pet list on every frame by the
		// stored index; if that entry is now null, the slot is drawn empty.
		for (i1 = 0; i1 < 3; i1++) {
			ItemsGrid.drawItemBack(g, dx, dy);
			if (m_self && i1 == m_cursel)
				ItemsGrid.drawItemBack2(g, dx, dy);
			if (m_mitems[i1] != null) {
				if (m_mitems[i1].m_type == 0) {
					PItem pi = r.getPack(m_mitems[i1].m_ind);
					if (pi != null) {
						if (pi.m_image == null) {
							pi.m_item = ItemManager.getInstance().getItem(
									pi.m_id);
							pi.m_image = ImageManager.getIns().getItemImage(
									pi.m_item.m_pic);
						}
						if (pi.m_image != null)
							g.drawImage(pi.m_image, ItemsGrid.itemOffX + dx,
									ItemsGrid.itemOffY + dy, 20);
						if (m_mitems[i1].m_count > 1)
							GameEngine.drawDigit3(g, 0, ItemsGrid.itemNumOffX
									+ dx, dy + 1, m_mitems[i1].m_count);
						g.setColor(0);
						g.drawString(pi.m_item.m_name, dx + 82, dy + 19, 20);
					}
				} else {
					Pet pet = r.getPet(m_mitems[i1].m_ind);
					if (pet != null) {
						if (pet.imgHead == null) {
							Monster pmon = m_ge.findMonster(pet.m_id);
							pet.imgHead = Tools.loadImage("/res/head/mhead"
									+ pmon.getPic() + ".png");
						}
						g.drawImage(pet.imgHead, ItemsGrid.itemOffX + dx,
								ItemsGrid.itemOffY + dy, 20);
						if (pet.getPClass() >= 1)
							g.setColor(Const.COLOR_BY_EQUIP_LVL[pet.getPClass() - 1]);
						g.drawString(pet.m_name, dx + 82, dy + 19, 20);
						g.setColor(0);

					}
				}
			}
			dy += itemgap;
		}
		// 画要给出的钱
		dx = moneyx2;
		dy = moneyy;
		g.setColor(0);
		g.drawString("金钱", dx, dy, 20);
		dx = moneyboxx2;
		MainCanvas.getIns().drawInfoBar(g, dx, dy - 3, 159, 20);
		// The money box is highlighted when the own-side cursor is at 3, using the screen-specific
		// height h.
		if (m_self && m_cursel == 3) {
			Tools.drawImage(g, m_ge.imgTrade, 0, 0, 159, h, dx, dy - 3);
		}
		dx += 6;
		InputBoard.drawIntWithColor(g, dx, dy, m_mmoney);

	}

	/**
	 * Draws a fixed four-row menu whose rows are fh+1 pixels high; for example, fh 20 gives a box
	 * 85 pixels tall. m_menusel selects the filled row.
	 */
	private void drawMenu(Graphics g) {
		int dx = 87;
		int dy = 96;
		int nmenu = 4;
		int h = (Tools.fh() + 1) * nmenu + 1;

		g.setColor(136, 103, 49);
		g.drawRect(dx, dy, 68, h);
		g.setColor(255, 242, 212);
		g.fillRect(88, 97, 67, h - 1);
		g.setColor(216, 146, 9);
		g.fillRect(88, m_menusel * (Tools.fh() + 1) + 97, 67, Tools.fh() + 1);
		g.setColor(0);
		String sm = "对方提供";
		dy += 2;
		dx = (68 - Tools.getW(sm)) / 2 + 87;
		g.drawString(sm, dx, dy, 20);
		dy += Tools.fh() + 1;
		sm = "确认交易";
		g.drawString(sm, dx, dy, 20);
		dy += Tools.fh() + 1;
		sm = "完成交易";
		g.drawString(sm, dx, dy, 20);
		dy += Tools.fh() + 1;
		sm = "取消交易";
		g.drawString(sm, dx, dy, 20);
	}

	/**
	 * Opens a popup beside the selected slot at y = 59*m_cursel+90, so slot 2 gives y 208. An
	 * empty own slot offers two choices, which handleSMenu maps to index 0 for the backpack and
	 * index 1 for the pet picker; a filled slot and every counterpart slot offer only the info
	 * entry.
	 */
	void goMenu() {
		m_state = state_smenu;
		int dx, dy;
		String[] strs;
		if (m_self) {
			dx = 423;
			dy = 59 * m_cursel + 90;
			if (m_mitems[m_cursel] != null)
				strs = new String[] { "信息" };
			else
				strs = new String[] { "物品", "宠物" };
		} else {
			dx = 52;
			dy = 59 * m_cursel + 90;
			strs = new String[] { "信息" };
		}
		PopupList.getIns().init(dx, dy, strs, true);
	}

	/**
	 * Returns true only when handleMain sends a cancel, which tells the caller to close the trade
	 * screen.
	 */
	public boolean handle() {
		boolean z = false;
		if (m_state != Trade.state_smenu) {
			m_ge.SetMenuSKPos();
		}
		// An open tip takes all input until a key result of 1 or 2 dismisses it.
		if (m_showtip) {
			KeyResult kr = NoticeBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2 || kr.key == 1)
				m_showtip = false;
		} else {

			if (m_state == 0) {// 主状态
				z = handleMain();
			} else if (m_state == Trade.state_input) {
				KeyResult kr = InputBoard.getIns().keyPressed(
						MainCanvas.getIns().m_key_push);
				// Key result 2 commits the entered amount, and the server is told only when the
				// amount changed; key result 1 leaves the offer as it was.
				if (kr.key == 2) {
					int m = kr.value;
					if (m != m_mmoney) {
						m_mmoney = m;
						m_ge.reqSetTrade(m_mmoney);
					}
					m_state = 0;
				} else if (kr.key == 1) {
					m_state = 0;
				}
			} else if (m_state == Trade.state_menu) {
				handleMenu();
			} else if (m_state == Trade.state_smenu) {
				handleSMenu();
			} else if (m_state == Trade.state_pack) {

				// m_bpack.handle() returns true when the backpack closes, and a negative selection
				// means nothing was picked. The checks run in order: bound, then locked, then
				// beyond the usable cells.
				if (m_bpack.handle()) {
					int sel = m_bpack.getCursel();
					if (sel >= 0) {
						Role r = GameEngine.getChar();

						PItem pi = r.getPack(sel);
						if (!pi.canTrade()) {
							setTip("该物品已绑定，无法交易。");
						} else if (pi.m_locked) {
							setTip("该物品已加锁，无法交易。");
						}
						else if (sel >= (r.m_openpack * 18 + 36
								+ r.m_nPermanentPackCell + r.m_nExtraPackCell)) {
							setTip("行囊格失效，无法使用。");
						} else {
							setTrade(0, sel, m_bpack.getCurNum());
						}
					}
					// Returns to the main grid whether the item was accepted or refused.
					m_state = 0;
				}
			} else if (m_state == Trade.state_pet) {
				handlePets();
			} else if (m_state == Trade.state_detail) {
				// 详细信息
				KeyResult kr = NoticeBoard.getIns().keyPressed(
						MainCanvas.getIns().m_key_push);
				// Key result 1 or 2 closes the detail view; scroll bar results 3, 4 and 11 all
				// carry the new first-line offset.
				if (kr.key == 2 || kr.key == 1) {
					m_state = 0;
				}
				if (m_total > m_capacity) {
					kr = ScrollBar.getIns2().keyPressed(
							MainCanvas.getIns().m_key_push);
					if (kr.key == 3) {
						m_showfrom = kr.value;
					} else if (kr.key == 4) {
						m_showfrom = kr.value;
					} else if (kr.key == 11) {
						m_showfrom = kr.value;
					}
				}
			}
		}
		return z;
	}

	/**
	 * Hit areas are recomputed to mirror drawMain's layout. Tapping a slot first moves the cursor
	 * there, switching columns if needed, and a second tap on the same slot acts like the enter
	 * key through gonext.
	 */
	private boolean handleMain() {
		m_ge.SetMenuSKPos();
		int itemx1 = 34;
		int itemx2 = 255;
		int itemy = 138;
		int itemgap = 0;
		int moneyy = 372;
		int moneyboxx2 = 90;
		int lockposx = 0;
		int lockposy = 0;
		int lockw = 0;
		int lockh = 0;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			int subx = MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0;
			int centery = MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0;
			itemx1 = 34 + subx;
			itemx2 = 426 + subx;
			itemy = 138 + centery;
			itemgap = 80;
			int namex1 = 25 + subx;
			int namex2 = 419 + subx;
			moneyy = 372 + centery;
			int boxx1 = 90 + subx;
			moneyboxx2 = 483 + subx;
			lockposx = 738 + subx;
			lockposy = 365 + centery;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			itemx1 = 20;
			itemx2 = 255;
			itemy = 95;
			itemgap = 50;
			moneyy = 253;
			moneyboxx2 = 279;
			lockposx = 441;
			lockposy = 244;
		}

		boolean gonext = false;
		for (int i = 0; i < 3; i++) {
			if (m_ge.SetPointKeyPos(itemx1, i * itemgap + itemy,
					ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
				if (m_self) {
					m_self = false;
					m_cursel = i;
				} else {
					if (m_cursel != i)
						m_cursel = i;
					else {
						gonext = true;
					}
				}

			}
			if (m_ge.SetPointKeyPos(itemx2, itemy + i * itemgap,
					ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
				if (!m_self) {
					m_self = true;
					m_cursel = i;
				} else {
					if (m_cursel != i)
						m_cursel = i;
					else {
						gonext = true;
					}
				}

			}
		}

		// The first tap on the own money box selects cursor 3, and a second tap opens the amount
		// input.
		if (m_ge.SetPointKeyPos(moneyboxx2, moneyy, 160, 32, false)) {
			if (m_cursel == 3) {
				gonext = true;
			} else {
				m_self = true;
				m_cursel = 3;
			}
		}

		boolean gos1 = false;

		if (m_ge.SetPointKeyPos(lockposx, lockposy, lockw, lockh, false)) {
			gos1 = true;
		}
		// Only one action runs per call, in this priority: confirm (tap or key 131072), cancel
		// (262144), enter (65536 or a second tap), then the 4096 and 32768 cursor moves.
		if (gos1 || m_ge.press(131072)) {
			m_mlocked = true;
			m_ge.reqConfirmTrade();
		} else if (m_ge.press(262144)) {
			m_ge.reqCancelTrade();
			return true;
		} else if (gonext || m_ge.press(65536)) {
			if (m_self) {
				if (m_cursel == 3) {
					m_state = Trade.state_input;
					// The input is seeded with the current offer and capped by the role's money.
					InputBoard.getIns().init(m_mmoney,
							GameEngine.getChar().getMoney(), "输入金钱", null);
					InputBoard.getIns().setTwoItem("现金",
							GameEngine.getChar().getMoney(), "金钱");
				} else {
					goMenu();
				}
			} else {
				// On the counterpart's side only a filled slot opens the info popup.
				if (m_oitems[m_cursel] != null)
					goMenu();
			}
		} else if (m_ge.press(4096)) {
			// Key 4096 decrements the cursor; from own slot 0 it jumps to the counterpart's slot
			// 2, while on the counterpart's side it stops at 0.
			if (m_self) {
				if (m_cursel > 0)
					m_cursel--;
				else {
					m_self = false;
					m_cursel = 2;
				}
			} else {
				if (m_cursel > 0)
					m_cursel--;
			}
		} else if (m_ge.press(32768)) {
			// Key 32768 increments the cursor; own slots stop at the money box (3), and the
			// counterpart's slot 2 moves to own slot 0.
			if (m_self) {
				if (m_cursel < 3)
					m_cursel++;
			} else {
				if (m_cursel < 2) {
					m_cursel++;
				} else {
					m_self = true;
					m_cursel = 0;
				}
			}
		}
		return false;
	}

	/**
	 * The local m_menusel is the popup index and hides the field of the same name. Info views
	 * request details only when they are not yet queried and register this object as the notice
	 * content drawer.
	 */
	private void handleSMenu() {
		KeyResult kr = PopupList.getIns().keyPressed(
				MainCanvas.getIns().m_key_push);
		if (kr.key == 2) {
			int m_menusel = kr.value;
			if (m_self) {
				if (m_mitems[m_cursel] == null) {
					if (m_menusel == 0) {
						m_state = Trade.state_pack;
						// A new Backpack is built on every pick, while PetShow is reused if one
						// exists.
						m_bpack = new Backpack(m_ge, 1);
					} else {
						m_state = Trade.state_pet;
						if (m_petshow == null)
							m_petshow = new PetShow(m_ge);
						m_petshow.setType(2);
					}
				} else {
					if (m_menusel == 0) {
						Role r = GameEngine.getChar();
						if (m_mitems[m_cursel].m_type == 0) {
							PItem pi = r.getPack(m_mitems[m_cursel].m_ind);
							if (!pi.isQuery()) {
								m_ge.reqInfoPack(m_mitems[m_cursel].m_ind);
							}
							NoticeBoard.getIns().init("装备信息", null, null, this);
							m_showfrom = 0;
							// Capacity is the text height minus a margin, divided by the line
							// height fh+2; for example, (225-25)/20 = 10 lines. The scroll total
							// starts at 10 until drawNoticeContenct reports the real line count.
							m_capacity = (NoticeBoard.textHeight - 25)
									/ (Tools.fh() + 2);
							ScrollBar.getIns2().init(
									ScrollBar.startx_in_noticebar,
									ScrollBar.starty_in_noticebar,
									ScrollBar.height_in_noticebar, 10,
									m_capacity);
						} else {
							NoticeBoard.getIns().init("宠物信息", null, null, this);
							m_showfrom = 0;
							m_capacity = (NoticeBoard.textHeight - 45)
									/ (Tools.fh() + 2);
							// Pet details always show 9 rows: four text rows, then growth rows
							// drawn by PetShow.
							m_total = 9;
							ScrollBar.getIns2().init(
									ScrollBar.startx_in_noticebar,
									ScrollBar.starty_in_noticebar,
									ScrollBar.height_in_noticebar, m_total,
									m_capacity);

						}
						m_state = Trade.state_detail;
					}
				}
			} else {
				if (m_menusel == 0) {
					if (m_oitems[m_cursel].m_type == 0) {
						PItem pi = m_oitems[m_cursel].m_pitem;
						if (!pi.isQuery()) {
							m_ge.reqOtherPack(m_tid, m_oitems[m_cursel].m_ind);
						}
						NoticeBoard.getIns().init("装备信息", null, null, this);
						m_showfrom = 0;
						// The counterpart's item detail uses the full text height with no margin.
						m_capacity = NoticeBoard.textHeight
								/ (Tools.fh() + 2);
						ScrollBar.getIns2().init(
								ScrollBar.startx_in_noticebar,
								ScrollBar.starty_in_noticebar,
								ScrollBar.height_in_noticebar, 10,
								m_capacity);

					} else {
						Pet pet = m_oitems[m_cursel].m_pet;
						if (!pet.isQuery()) {
							m_ge.reqOtherPet(m_tid, m_oitems[m_cursel].m_ind);
						}
						NoticeBoard.getIns().init("宠物信息", null, null, this);
						m_showfrom = 0;
						m_capacity = (NoticeBoard.textHeight - 20)
								/ (Tools.fh() + 2);
						m_total = 9;
						ScrollBar.getIns2().init(
								ScrollBar.startx_in_noticebar,
								ScrollBar.starty_in_noticebar,
								ScrollBar.height_in_noticebar, m_total,
								m_capacity);
					}
					m_state = Trade.state_detail;
				}
			}
		} else if (kr.key == 1) {
			// Key result 1 closes the popup and returns to the main grid.
			m_state = 0;
		}
	}

	/**
	 * Confirm keys act on the highlighted row: 0 moves the cursor to the counterpart's column, 1
	 * locks and confirms, 2 requests the trade, and 3 cancels and returns true. Any action returns
	 * to the main grid.
	 */
	private boolean handleMenu() {
		if (m_ge.press(131072) || m_ge.press(65536)) {
			if (m_menusel == 0)
				m_self = false;
			else if (m_menusel == 1) {
				m_mlocked = true;
				m_ge.reqConfirmTrade();
			} else if (m_menusel == 2) {
				m_ge.reqDoTrade();
			} else if (m_menusel == 3) {
				m_ge.reqCancelTrade();
				return true;
			}
			m_state = 0;
		} else if (m_ge.press(262144)) {
			m_state = 0;
		} else if (m_ge.press(4096)) {
			if (m_menusel > 0)
				m_menusel--;
		} else if (m_ge.press(32768)) {
			if (m_menusel < 3)
				m_menusel++;
		}
		return false;
	}

	/**
	 * When the picker closes, a non-negative index puts that pet into the current own slot with
	 * type 1 and count 1, unless the pet is bound. The picker is dropped, so handleSMenu builds a
	 * new one next time.
	 */
	private void handlePets() {
		if (m_petshow.handle()) {
			m_state = 0;
			int ind = m_petshow.getCurPet();
			if (ind >= 0) {
				Pet pet = GameEngine.getChar().getPet(ind);
				if (!pet.canTrade()) {
					setTip("该宠物已绑定，无法交易。");
				} else {
					setTrade(1, ind, 1);
				}
			}
			// m_petshow可以释放
			m_petshow = null;
		}
	}

	/**
	 * 有对方确认动作，现在决定自己的动作
	 */
	public void confirm() {
		// Only the counterpart's lock flag changes here, and drawMain shows it as a lock icon.
		m_olocked = true;

	}

	/**
	 * Rebuilds all three counterpart slots from a packet, skipping byte 0. Each slot takes 5 bytes
	 * (type, index, 2-byte id, count), so the slots start at offsets 1, 6 and 11 and the 4-byte
	 * money sits at 16.
	 */
	public void set(byte[] buf, int nbuf) {
		int offset = 1;
		for (int i = 0; i < 3; i++) {
			if (m_oitems[i] == null)
				m_oitems[i] = new TradeItem();
			m_oitems[i].m_pitem = null;
			m_oitems[i].m_type = buf[offset++];
			m_oitems[i].m_ind = buf[offset++];
			m_oitems[i].m_id = Tools.readShort(buf, offset);
			offset += 2;
			m_oitems[i].m_count = buf[offset++];
			m_oitems[i].m_pitem = new PItem(m_oitems[i].m_id);
		}
		m_omoney = Tools.readInt(buf, offset);
	}

	/**
	 * Writes the current own slot and sends the same values to the server; ind -1 clears the slot,
	 * but the request is still sent.
	 */
	private void setTrade(int type, int ind, int count) {
		if (ind == -1)
			m_mitems[m_cursel] = null;
		else {
			if (m_mitems[m_cursel] == null)
				m_mitems[m_cursel] = new TradeItem();
			m_mitems[m_cursel].m_type = (byte) type;
			m_mitems[m_cursel].m_ind = (byte) ind;
			m_mitems[m_cursel].m_count = (short) count;
		}

		m_ge.reqSetTrade(m_cursel, type, ind, count);
	}

	/**
	 * Raw own slot; may be null.
	 */
	public TradeItem getTItem(int i) {
		return m_mitems[i];
	}

	/**
	 * Finds the counterpart's item by its source index rather than its slot, returning the first
	 * match or null, so incoming detail data can be attached to the right object.
	 */
	public PItem getOItem(int ind) {
		for (int i = 0; i < 3; i++) {
			if (m_oitems[i] != null && m_oitems[i].m_type == 0
					&& m_oitems[i].m_ind == ind)

				return m_oitems[i].m_pitem;
		}
		return null;
	}

	/**
	 * Same lookup for pets, matching type 1.
	 */
	public Pet getOPet(int ind) {
		for (int i = 0; i < 3; i++) {
			if (m_oitems[i] != null && m_oitems[i].m_type == 1
					&& m_oitems[i].m_ind == ind)
				return m_oitems[i].m_pet;
		}
		return null;
	}

	public int getTMoney() {
		return m_mmoney;
	}

	/**
	 * Draws the detail view for the slot under the cursor on whichever side. Item text is wrapped
	 * lazily to the notice width and shown from line m_showfrom+1 for m_capacity lines, and
	 * m_total is updated so the scroll bar follows. Pet rows are clipped to m_capacity+1 rows and
	 * shifted up by m_showfrom rows.
	 */
	@Override
	public int drawNoticeContenct(Graphics g, int startX, int startY) {

		if (m_self) {
			g.setColor(0);
			if (m_mitems[m_cursel].m_type == 0) {
				PItem pi = GameEngine.getChar().getPack(
						m_mitems[m_cursel].m_ind);
				int dx = startX + 10;
				int dy = startY + 10;
				if (pi.m_image != null)
					g.drawImage(pi.m_image, dx, dy, 20);

				if (pi.ct == null)
					pi.makeItemCT(NoticeBoard.textWidth);
				g.drawString(pi.m_item.m_name, dx + 28, dy, 20);
				m_total = pi.ct.getLine();
				// A line count of zero leaves the scroll bar at the total set when the view
				// opened.
				if (m_total != 0)
					ScrollBar.getIns2().setTotal(m_total);
				pi.ct.draw(g, pi.ct, dx, dy + 30,
						Tools.fh() + 2, m_showfrom + 1, m_capacity);
			} else {
				Pet m_pet = GameEngine.getChar().getPet(
						m_mitems[m_cursel].m_ind);
				int dx = startX + 10;
				int dy = startY + 10;
				g.drawImage(m_pet.imgHead, dx, dy, 20);
				g.drawString(m_pet.m_name, dx + 38, dy + 5, 20);
				dy += 30;
				int h = Tools.fh() + 2;
				g.setClip(dx, dy, 300, m_capacity * h + h);
				dy -= m_showfrom * h;
				g.setColor(0);
				g.drawString("等级:" + m_pet.m_level, dx, dy, 20);
				dy += h;
				g.drawString("寿命:" + m_pet.m_life, dx, dy, 20);
				dy += h;
				// m_xiang 0 prints none; any other value indexes the name table at m_xiang-1.
				if (m_pet.m_xiang > 0)
					g.drawString("属相:" + Const.XiangName[m_pet.m_xiang - 1], dx,
							dy, 20);
				else
					g.drawString("属相:无", dx, dy, 20);
				dy += h;
				g.drawString("成长:" + Const.GrowLevel[m_pet.getPClass() - 1], dx,
						dy, 20);
				dy += h;
				PetShow.drawPetGrowUp(g, m_pet, dx, dy);
			}
		} else {
			g.setColor(0);
			if (m_oitems[m_cursel].m_type == 0) {
				PItem pi = m_oitems[m_cursel].m_pitem;
				int dx = startX + 10;
				int dy = startY + 10;

				if (pi.m_image != null)
					g.drawImage(pi.m_image, dx, dy, 20);

				if (pi.ct == null)
					pi.makeItemCT(NoticeBoard.textWidth);
				g.drawString(pi.m_item.m_name, dx + 28, dy, 20);
				// Drawing is skipped if makeItemCT left ct null.
				if (pi.ct != null) {
					m_total = pi.ct.getLine();
					if (m_total != 0)
						ScrollBar.getIns2().setTotal(m_total);
					pi.ct.draw(g, pi.ct, dx, dy + 30,
							Tools.fh() + 2, m_showfrom + 1, m_capacity);
				}
			} else {
				Pet m_pet = m_oitems[m_cursel].m_pet;
				int dx = startX + 10;
				int dy = startY + 10;
				g.drawImage(m_pet.imgHead, dx, dy, 20);
				g.drawString(m_pet.m_name, dx + 28, dy + 5, 20);
				dy += 30;
				int h = Tools.fh() + 2;
				g.setClip(dx, dy, 300, m_capacity * h + h);
				dy -= m_showfrom * h;
				g.setColor(0);
				g.drawString("等级:" + m_pet.m_level, dx, dy, 20);
				dy += h;
				g.drawString("寿命:" + m_pet.m_life, dx, dy, 20);
				dy += h;
				if (m_pet.m_xiang > 0)
					g.drawString("属相:" + Const.XiangName[m_pet.m_xiang - 1], dx,
							dy, 20);
				else
					g.drawString("属相:无", dx, dy, 20);
				dy += h;
				g.drawString("成长:" + Const.GrowLevel[m_pet.getPClass() - 1], dx,
						dy, 20);
				dy += h;
				PetShow.drawPetGrowUp(g, m_pet, dx, dy);

			}
		}
		return 0;
	}

	/**
	 * Draws nothing extra and reports 0.
	 */
	@Override
	public int drawNoticeChoiceExtra(Graphics g, int lineIndex, int startX,
			int startY) {
		return 0;
	}

}
