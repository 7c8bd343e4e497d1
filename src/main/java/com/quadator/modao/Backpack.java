/*
 * Runs the inventory screen in two modes: mode 1 lets another screen pick a pack item and a
 * quantity, which land in m_sind and m_snum and are read back through getCursel and getCurNum, and
 * mode 2 is the full pack and equipment screen with per-item action menus. The caller drives it
 * through draw and handle, and both dispatch on mode and then on the single state field, which
 * decides which shared singleton widget (ItemsGrid, PopupList, NoticeBoard, InputBoard, ScrollBar)
 * gets the keys and is painted on top. handle returns true when the screen should be left or, in
 * mode 1, when a choice or cancel is ready. The widgets call back into drawAnchor,
 * drawNoticeContenct, drawNoticeChoiceExtra and drawInputDesc to paint hero stats, equipment
 * slots, item text and pet rows. Server replies enter through getPetbookResult, getPetSetting and
 * gotOutfitAck, which open a tip or switch state.
 */
package com.quadator.modao;

import com.quadator.widget.Anchor;
import com.quadator.widget.AnchorImpl;
import com.quadator.widget.IContainer;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.Widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The four interfaces are the callback contracts of the widgets it creates or initialises with
 * this as owner: the hero info widget calls drawAnchor and getImage, the notice boards call
 * drawNoticeContenct and drawNoticeChoiceExtra, and the input board calls drawInputDesc.
 */
class Backpack implements AnchorImpl, IContainer,
		NoticeBoardImpl, InputBoardImpl {

	/**
	 * Values of the state field; 0 is the plain grid with no overlay, and each handler and draw
	 * branch compares state against these to decide what receives keys and what is painted.
	 */
	private static final int state_input_num_discard = 11;
	private static final int state_equip_menu = 14;
	private static final int state_equip_detail = 12;
	private static final int state_choose_equip = 13;
	private static final int state_pet_learnskill = 10;

	public static final boolean NEED_NOT_LOCK = false;

	private static final int state_pet_growup = 6;
	private static final int state_choose_pet = 5;
	private static final int state_sign_addr = 9;
	private static final int state_use_fly = 8;
	private static final int state_use_home = 7;
	private static final int state_start_menu = 4;
	private static final int state_item_forging = 3;
	private static final int state_item_detail = 2;
	/**
	 * Shares the value 1 with state_item_menu: handleMode1 and drawMode1 read 1 as the quantity
	 * input, while handleMode2 and drawMode2 read it as the item popup menu, and handleTip tests
	 * it under this name while mode 2 is active.
	 */
	private static final int state_input_num = 1;

	private static final int state_item_menu = 1;
	/**
	 * 物品检查加锁和选择数量标志位
	 */
	private boolean m_checkLock;
	/**
	 * 物品列表选择操作
	 */
	private byte m_intype;// 0 select 1 operate

	static final short max_show_num = 6;
	/**
	 * Labels indexed by the action codes stored in m_menu; handleMenu switches on the same codes,
	 * so a label's position here must match its case there, e.g. code 15 is the move case, 2
	 * discard, 20 sets the lock and 21 asks for the unlock password.
	 */
	private static String[] MenuItemName = { "信息", "装备", "丢弃", "卸下", "放店", "使用",
			"宠物", "强化", "制作", "绿装", "升华", "绑定", "镶嵌", "雕琢", "记录", "移动",
			"修理", "全使", "全丢", "学习", "加锁", "解锁" };

	/**
	 * Tip texts indexed by m_limtStrIdx; the same index also selects which acceptance check
	 * handleMode1 runs, so the order of entries must stay in step with the branches there.
	 */
	private static final String[] LIMIT_DESC = { "请放入替换装备！", "请放入炼化石！",
			"请放入强化宝石！", "请放入绿水晶！", "请放入蓝装！", "请放入圣水晶！", "请放入可以升华的装备！",
			"请放入可以雕琢的饰品！", "请放入可以鉴定的蓝水晶！", "请放入天换石！", "请放入要转换属性的装备！",
			"请放入女娲石！", "请放入可以镶嵌的饰品！", "请放入铸神石！", "请放入七彩补天！", "请放入天微卷轴！" };
	static final String[] GUIDE_TIPS = {
			"按[c1]方向键[c0]选中道具后，按OK键调出道具功能列表",
			"选中道具后[c1]再次点击[c0]该道具调出功能列表",
			"[c1]选中装备[c0]文字，[c1]按OK键[c0]可执行相应功能，按右软键可关闭该列表",
			"[c1]选中装备[c0]文字，[c1]并再次点击该文字[c0]可执行相应功能，点击屏幕右下角的取消按钮可以关闭该列表",
			"[c1]选中使用[c0]文字，[c1]按OK键[c0]可执行相应功能，按右软键可关闭该列表",
			"[c1]选中使用[c0]文字，[c1]并再次点击该文字[c0]可执行相应功能，点击屏幕右下角的取消按钮可以关闭该列表" };

	// info for guide
	public static String guideTip;
	/**
	 * Static, so it outlives a single Backpack: constructors focus the grid on guideItems[0], both
	 * draw modes frame each listed id on the visible tab, and it is cleared when mode 2 is left,
	 * when the last guided item is equipped, or when a guided item of m_type 17 is used.
	 */
	public static int[] guideItems;

	/**
	 * Layout widget for the hero panel; each of its anchors calls back into drawAnchor with an id
	 * from 101 to 120, which selects stat bars, equipment slots or the item description.
	 */
	Widget wHeroInfo;

	/**
	 * Lines of item text that fit in the notice board, computed as NoticeBoard.textHeight /
	 * (Tools.fh() + 2); e.g. a 300 px text area with a 16 px font gives 300 / 18 = 16 lines, and
	 * the scroll bar is live only when m_total exceeds it.
	 */
	public int m_capacity;
	private GameEngine ge;
	/**
	 * Action handleTip runs when the open tip is confirmed: 0 none, 1 drop m_snum items, 2 drop
	 * the whole stack, 3 pet reset with item 631, 4 use the selected item, 5 to 9 open shop tab 2
	 * with different return types.
	 */
	private int m_tiptype;
	/**
	 * True while a tip opened by setTip is showing; handleMode2 routes every key to handleTip
	 * before any state handler runs, and drawMode2 paints the tip last so it covers all overlays.
	 */
	private boolean m_showtip;

	/**
	 * First visible line of the item text; set from scroll bar results and passed to the text
	 * drawer as m_showfrom + 1.
	 */
	public int m_showfrom;
	/**
	 * Line count of the current item's text, refreshed on every drawNoticeContenct call and pushed
	 * to the scroll bar as its total.
	 */
	public int m_total;// for detailed item description
	public boolean m_showover;
	/**
	 * 道具选择的限制值（道具ID或类型上限），若没有这种限制便设置为－1
	 */
	private int m_limitItemAttr = -1;
	/**
	 * 不可点击道具的提示信息索引值，对应LIMIT_DESC
	 */
	private int m_limtStrIdx = -1;
	/**
	 * 已加载的装备图片计数
	 */
	private int m_loadc;
	private static final int MAX_LOAD_TICK = 4;
	/**
	 * Progress counter for loadEqpAndEff: values 0 to 8 load one equipment slot each, 9 starts the
	 * quality effects, and higher values do nothing, so the work is spread over the first ten
	 * handleMode2 calls.
	 */
	private byte m_eqpLoadStep = 0;
	/**
	 * Set once by loadEqpAndEff; drawMode2 skips the equipment quality animations until it is
	 * true.
	 */
	private boolean m_eqpEffInited;

	/**
	 * Countdown for the mode 1 tip: setActTip sets 12, drawMode1 decrements it once per draw, and
	 * handleMode1 swallows all keys while it is above 0; key results 1 or 2 set it to -1 to close
	 * early.
	 */
	private int m_tipTime;
	/**
	 * Mode 1 result: the chosen pack index, or -1 after a cancel; read through getCursel.
	 */
	private int m_sind;
	/**
	 * Chosen quantity; mode 1 returns it through getCurNum, and in mode 2 handleTip type 1 drops
	 * exactly this many.
	 */
	private int m_snum;
	/**
	 * 1 selects an item, 2 runs the full pack; handle returns false for any other value while draw
	 * paints every value other than 1 as mode 2.
	 */
	private int mode;
	private int state;
	/**
	 * Action codes for the rows of the current popup menu, filled by handleMode2 (at most nine
	 * rows) and mapped back by handleMenu from the chosen row index.
	 */
	private int[] m_menu = new int[10];
	/**
	 * Number of valid entries in m_menu; it sizes the label array handed to PopupList.
	 */
	private int m_nitem;// <=m_menu.size
	/**
	 * Built when item 631 is used or by back2GrowUpInit; its focus is the pet index used by the
	 * growth screen, by the shop hotspot and by handleTip type 3, so it must exist before those
	 * states are entered.
	 */
	NoticeBoard nbPetList;
	NoticeBoard nbPetInfo;
	/**
	 * Set to 0 when the role has pets and -1 otherwise.
	 */
	private int curpet;

	/**
	 * Equipment cursor in display order 0 to 8; getLoc converts it to the role's slot index, and
	 * it also positions the equipment popup and the highlighted slot.
	 */
	private int cursel;
	/**
	 * Skill ids from the pet book reply: both are reset to -1 before a request and both set to 0
	 * after a failed reply, which drawPetbookResult uses to choose its header.
	 */
	private int m_forgetskill;
	private int m_learnskill;

	/**
	 * Constructor for selecting an item from the pack.
	 * 
	 * @param e
	 *            GameEngine
	 */
	Backpack(GameEngine e) {
		// Binds the shared ItemsGrid singleton to this engine, restarts its focus and gives it
		// keyboard focus, so each new Backpack takes over the grid.
		ge = e;
		ItemsGrid.getIns().setGe(ge);
		ItemsGrid.getIns().initFocus();
		ItemsGrid.getIns().setFocused(true);
		// Always opens selection mode with m_intype 1 and no lock check, unlike Backpack(e, 1),
		// which sets m_checkLock so locked items are refused.
		mode = 1;
		m_checkLock = false;
		m_limitItemAttr = -1;
		m_limtStrIdx = -1;
		m_intype = 1;

		// The widget file supplies anchor ids 101 to 120 that are drawn through drawAnchor, with
		// this object as both anchor and image provider.
		if (wHeroInfo == null) {
			Tools.print("back pack new a widget !!!");
			wHeroInfo = new Widget(this, this, "/res/ui/widget_pack_info.xma");
		}
	}

	/**
	 * Constructor.
	 * 
	 * @param e
	 *            GameEngine
	 * @param mode
	 *            int 1 select an item, 2 full pack operations
	 */
	Backpack(GameEngine e, int mode) {
		// Same grid setup as the one-argument constructor, so both entry points leave ItemsGrid
		// focused on this engine.
		ge = e;
		ItemsGrid.getIns().setGe(ge);
		ItemsGrid.getIns().initFocus();
		ItemsGrid.getIns().setFocused(true);
		this.mode = mode;

		// Only selection mode checks locks; m_checkLock is otherwise left false.
		if (mode == 1) {
			m_checkLock = true;
		}
		m_intype = 1;

		if (wHeroInfo == null) {
			Tools.print("back pack new a widget !!!");
			wHeroInfo = new Widget(this, this, "/res/ui/widget_pack_info.xma");
		}

		// A pack-full guide at step 2 opens its tip as soon as the pack opens, and m_eqpLoadStep
		// is restarted so equipment images and effects load again over the next handle calls.
		if (mode == 2) {
			if (ge.m_guidePackFull && ge.m_guidePackFullStep == 2) {
				Tools.print("BackPack cons 2-----------------   ");
				setTip(GameEngine.GUIDE_PACKFULL[ge.m_guidePackFullStep]);
			}
			m_eqpLoadStep = 0;
		}
		// Moves the grid cursor to the first guided item so the highlighted cell is selected at
		// once.
		if (guideItems != null) {
			ItemsGrid.getIns().setFoucs(guideItems[0]);
		}
	}

	/**
	 * 设置道具限制选择条件
	 * 
	 * @param id 限制选择的道具ID或类型上限
	 * @param idx 错误提示语索引值，参考Backpack类的LIMIT_DESC常量
	 * @see #LIMIT_DESC
	 * 
	 */
	public void setLimit(int id, int idx) {
		// idx both picks the check that handleMode1 runs and the LIMIT_DESC text shown on refusal;
		// e.g. setLimit(id, 1) then accepts only items whose m_id equals id. With idx -1 no check
		// runs.
		m_limitItemAttr = id;
		m_limtStrIdx = idx;
	}

	/**
	 * 
	 * @param st
	 *            int new state
	 */
	public void setState(int st) {
		// No validation; the caller must pass one of the state constants that the current mode
		// handles.
		this.state = st;

	}

	/**
	 * Sets the cursor to nth tab
	 * 
	 * @param t
	 *            int
	 */
	public void setTab(int t) {
		// Writes the grid's public tab field directly.
		ItemsGrid.getIns().curtab = t;
	}

	/**
	 * cursel
	 * 
	 * @param sel
	 *            int
	 */
	public void setSel(int sel) {
		cursel = sel;
	}

	/**
	 * type is 0/1
	 * 
	 * @param t
	 *            int
	 */
	public void setInput(int t) {
		// 0 makes handleMode1 return the item at once after its m_intype 0 checks; 1 runs
		// capacity, lock and limit checks and may ask for a quantity.
		m_intype = (byte) t;
	}

	/**
	 * Draws the pack screen for the current mode.
	 * 
	 * @param g
	 *            Graphics
	 */
	public void draw(Graphics g) {
		// Mode 1 is the selection screen; any other mode is drawn as the full pack screen.
		if (mode == 1) {
			drawMode1(g);
		} else {
			drawMode2(g);
		}
	}

	public void setActTip(String msg) {
		// 12 is counted in draw calls, so the message stays for twelve frames of drawMode1 unless
		// a key closes it.
		m_tipTime = 12;
		NoticeBoard.getIns().init(msg);
	}

	private void drawMode1(Graphics g) {

		// Layout depends on MainCanvas.MOBILE_SCREEN: 0 is the large layout, shifted by CENTER_X
		// and CENTER_Y when MOBILE_CENTER is set, 1 is the small layout, and any other value draws
		// only the window and widget.
		MainCanvas.drawSTWindow_MidScr(g, "装备背包", "操作", "返回");
		if (MainCanvas.MOBILE_SCREEN == 0) {
			if (MainCanvas.MOBILE_CENTER) {
				MainCanvas.drawYellowBack(g, Tools.yellowStartX
						+ MainCanvas.CENTER_X, Tools.yellowStartY
						+ MainCanvas.CENTER_Y, 388, Tools.yellowHeight);
				MainCanvas.drawYellowBack(g, 400 + MainCanvas.CENTER_X,
						Tools.yellowStartY + MainCanvas.CENTER_Y, 391, 274);
				MainCanvas.drawYellowBack(g, 400 + MainCanvas.CENTER_X,
						340 + MainCanvas.CENTER_Y, 391, 74);
				MainCanvas.drawSelectBack(g, 12 + MainCanvas.CENTER_X,
						66 + MainCanvas.CENTER_Y, 224, 265);
				GameEngine.getChar().drawPlayer(g, 125 + MainCanvas.CENTER_X,
						239 + MainCanvas.CENTER_Y);
			} else {
				MainCanvas.drawYellowBack(g, Tools.yellowStartX,
						Tools.yellowStartY, 388, Tools.yellowHeight);
				MainCanvas.drawYellowBack(g, 400, Tools.yellowStartY, 391, 274);
				MainCanvas.drawYellowBack(g, 400, 340, 391, 74);
				MainCanvas.drawSelectBack(g, 12, 66, 224, 265);
				GameEngine.getChar().drawPlayer(g, 125, 239);
			}
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY,
					234, Tools.yellowHeight);
			MainCanvas.drawSelectBack(g, 6, 45, 134, 170);
			MainCanvas.drawYellowBack(g, 240, Tools.yellowStartY, 236, 194);
			MainCanvas.drawYellowBack(g, 240, 236, 236, 43);
			GameEngine.getChar().drawPlayer(g, 72, 176);
		}

		// Drawing the widget triggers drawAnchor for every anchor, which paints stats, equipment
		// and the description of the selected cell.
		wHeroInfo.draw(g);

		// for guide
		m_loadc = 0;
		drawPack(g);
		// getItemPos gives a flat position split as 18 cells per tab and 6 per row; e.g. 25 is tab
		// 1, cell 7, column 1 of row 1. Only guided items on the visible tab are framed, and only
		// while no overlay state is active.
		if (guideItems != null && state == 0) {
			for (int i = 0; i < guideItems.length; i++) {
				int guideItem = ItemsGrid.getIns().getItemPos(guideItems[i]);
				if (guideItem != -1) {
					int tab = guideItem / 18;
					int pos = guideItem % 18;
					if (tab == ItemsGrid.getIns().getTab()) {
						int dx = ItemsGrid.itemStartX
								+ ItemsGrid.itemsGapX * (pos % 6);
						int dy = ItemsGrid.itemStartY
								+ ItemsGrid.itemsGapY * (pos / 6);
						g.setColor(0xfb00);
						g
								.drawRect(dx + 1, dy + 1,
										ItemsGrid.itembackW - 3,
										ItemsGrid.itembackH - 3);
						ge.drawGuideArrowHor(g, dx, dy, "点击选中道具");
					}
				}
			}
		}

		// pop list
		if (state == state_input_num) {
			// Overlays are drawn after the grid so they sit on top; the input board reads its
			// header through drawInputDesc.
			InputBoard.getIns().draw(g);
		}
		if (state == state_item_detail) {
			NoticeBoard.getIns().draw(g);
		}
		// The tip fades by count: it is drawn and decremented each call, so it disappears once
		// m_tipTime reaches 0.
		if (m_tipTime > 0) {
			drawTip(g);
			m_tipTime--;
		}

	}

	/**
	 * 物品简单列表描述
	 * 
	 * @param g
	 *            Graphics
	 * @param pi
	 *            PItem
	 * @param posX
	 *            int
	 * @param posY
	 *            int
	 */
	private void drawItemSimpledesc(Graphics g, PItem pi, int posX, int posY) {
		// Text for anchor 120. With no item, only tab 3 cells at or past the permanent count get
		// text: cells beyond permanent plus extra cells show the not-opened message, and others
		// show r.m_packInfo. Text wider than 280 px is scrolled with DrawRunText instead of drawn
		// once.
		Role r = GameEngine.getChar();
		g.setColor(0);

		if (pi == null) {
			if (ItemsGrid.getIns().getTab() == 3
					&& ItemsGrid.getIns().getCurSel() >= r.m_nPermanentPackCell) {
				if (ItemsGrid.getIns().getCurSel() >= r.m_nPermanentPackCell
						+ r.m_nExtraPackCell) {
					g.setColor(0);
					String s = "该行囊格尚未开启，可通过十妖副本获得";
					if (Tools.getW(s) > 280) {
						Tools.DrawRunText(g, s, posX, posY, 280, 5, 0);
					} else {
						g.drawString(s, posX, posY, Graphics.TOP | Graphics.LEFT);
					}
				} else {
					g.setColor(0);
					if (r.m_packInfo != null) {
						if (Tools.getW(r.m_packInfo) > 280) {
							Tools.DrawRunText(g, r.m_packInfo, posX, posY, 280,
									5, 0);
						} else {
							g.drawString(r.m_packInfo, posX, posY, Graphics.TOP
									| Graphics.LEFT);
						}
					}
				}
			}


		} else {

			// For an item on the focused tab 3, the suffix depends on the cell: none inside the
			// permanent cells, r.m_packInfo in brackets inside the extra cells while
			// m_timeExtraPackCell is positive, otherwise the expired message. E.g. 6 permanent and
			// 6 extra cells make cells 6 to 11 the extra range.
			if (pi.m_item != null) {
				String s = null;
				if (ItemsGrid.getIns().getTab() == 3
						&& ItemsGrid.getIns().isFocused()) {
					if (r.m_nPermanentPackCell > 0) {
						if (ItemsGrid.getIns().getCurSel() < r.m_nPermanentPackCell) {
							ge.drawSimpleDesc(g, pi, s, posX, posY, 0, 350);
						} else if (ItemsGrid.getIns().getCurSel() < r.m_nPermanentPackCell + r.m_nExtraPackCell
								&& r.m_timeExtraPackCell > 0) {
							if (r.m_packInfo == null) {
								s = null;
							} else {
								s = "(" + r.m_packInfo + ")";
							}
							ge.drawSimpleDesc(g, pi, s, posX, posY, 0, 350);
						} else if (ItemsGrid.getIns().getCurSel() >= r.m_nPermanentPackCell + r.m_nExtraPackCell
								|| r.m_timeExtraPackCell <= 0) {
							s = ("(该行囊格已失效，请移出后使用。)");
							ge.drawSimpleDesc(g, pi, s, posX, posY, 0, 350);
						}
					} else {
						// With no permanent cells the extra range starts at cell 0, so only cells
						// below m_nExtraPackCell count as extra.
						if (ItemsGrid.getIns().getCurSel() < r.m_nExtraPackCell
								&& r.m_timeExtraPackCell > 0) {
							if (r.m_packInfo == null) {
								s = null;
							} else {
								s = "(" + r.m_packInfo + ")";
							}
							ge.drawSimpleDesc(g, pi, s, posX, posY, 0, 350);
						} else if (ItemsGrid.getIns().getCurSel() >= r.m_nExtraPackCell
								|| r.m_timeExtraPackCell <= 0) {
							s = ("(该行囊格已失效，请移出后使用。)");
							ge.drawSimpleDesc(g, pi, s, posX, posY, 0, 350);
						}
					}
				} else {
					// On other tabs, or when the equipment side has focus, the description is
					// drawn without any suffix.
					ge.drawSimpleDesc(g, pi, s, posX, posY, 0, 350);
				}
			}
		}
	}

	/**
	 * nbPetList is created in handleMenu or back2GrowUpInit before state_choose_pet is set, so it
	 * exists whenever this runs.
	 */
	private void drawPets(Graphics g) {
		nbPetList.draw(g);

	}

	private void drawGrowup(Graphics g) {

		nbPetInfo.draw(g);
	}

	private void drawTarget(Graphics g) {
		PopupList.getIns().draw(g);
	}

	/**
	 * Refills the popup from the role's ten recorded locations on every draw, caching a missing
	 * scene name through findScene; empty slots keep the placeholder rows set when the popup was
	 * opened, since the reply may arrive after the popup opens.
	 */
	private void drawFlys(Graphics g) {
		Role r = GameEngine.getChar();
		for (int i = 0; i < 10; i++) {
			WorldPos pos = r.getRLoc(i);
			if (pos != null) {
				if (pos.name == null)
					pos.name = ge.findScene(pos.sid);
				String s = pos.name + "(" + Integer.toString(pos.posx) + ","
						+ Integer.toString(pos.posy) + ")";
				PopupList.getIns().setStrings(s, i);
				PopupList.getIns().setWidth(Tools.getW(s));
			}
		}
		PopupList.getIns().draw(g);
	}

	/**
	 * While forging, the EquipD screen replaces the whole pack screen, both in drawing here and in
	 * key handling in handleMode2.
	 */
	private void drawMode2(Graphics g) {
		if (state == state_item_forging) {
			ge.m_equipd.draw(g);
		} else {
			MainCanvas.drawSTWindow_MidScr(g, "装备背包", "操作", "返回");
			if (MainCanvas.MOBILE_SCREEN == 0) {
				if (MainCanvas.MOBILE_CENTER) {
					MainCanvas.drawYellowBack(g, Tools.yellowStartX
							+ MainCanvas.CENTER_X, Tools.yellowStartY
							+ MainCanvas.CENTER_Y, 388, Tools.yellowHeight);
					MainCanvas.drawYellowBack(g, 400 + MainCanvas.CENTER_X,
							Tools.yellowStartY + MainCanvas.CENTER_Y, 391, 274);
					MainCanvas.drawYellowBack(g, 400 + MainCanvas.CENTER_X,
							340 + MainCanvas.CENTER_Y, 391, 74);
					MainCanvas.drawSelectBack(g, 12 + MainCanvas.CENTER_X,
							66 + MainCanvas.CENTER_Y, 224, 265);
					GameEngine.getChar().drawPlayer(g,
							125 + MainCanvas.CENTER_X,
							239 + MainCanvas.CENTER_Y);
				} else {
					MainCanvas.drawYellowBack(g, Tools.yellowStartX,
							Tools.yellowStartY, 388, Tools.yellowHeight);
					MainCanvas.drawYellowBack(g, 400, Tools.yellowStartY, 391,
							274);
					MainCanvas.drawYellowBack(g, 400, 340, 391, 74);
					MainCanvas.drawSelectBack(g, 12, 66, 224, 265);
					GameEngine.getChar().drawPlayer(g, 125, 239);
				}
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				MainCanvas.drawYellowBack(g, Tools.yellowStartX,
						Tools.yellowStartY, 234, Tools.yellowHeight);
				MainCanvas.drawSelectBack(g, 6, 45, 134, 170);
				MainCanvas.drawYellowBack(g, 240, Tools.yellowStartY, 236, 194);
				MainCanvas.drawYellowBack(g, 240, 236, 236, 43);
				GameEngine.getChar().drawPlayer(g, 72, 176);
			}

			wHeroInfo.draw(g);
			// Pixel shift from an anchor's corner to where the quality animation is drawn, 28 on
			// the large layout and 18 on the small one.
			int offset = 0;

			if (MainCanvas.MOBILE_SCREEN == 0)
				offset = 28;
			else if (MainCanvas.MOBILE_SCREEN == 1)
				offset = 18;
			// For each equipped slot with m_state > 0 the level is (m_state + 1) / 2, e.g. m_state
			// 3 or 4 gives level 2 and animation index 1; tmpCnt has four levels, so m_state must
			// stay within 1 to 8. ticker is true once after ge.m_resetAnim or on the last slot of
			// a level, when the running count reaches ge.m_eqpQualityCnt, so a shared animation
			// gets ticker true once per draw.
			if (m_eqpEffInited) {
				int[] tmpCnt = new int[4];
				for (int i = 0; i < Const.EQUIP_IDX.length; i++) {
					PItem pi = GameEngine.getChar().getEquip(Const.EQUIP_IDX[i]);
					Anchor anc = wHeroInfo.findAnchor(i + 111);
					if (anc != null && pi != null && pi.m_state > 0) {
						int animLv = (pi.m_state + 1) / 2;
						tmpCnt[animLv - 1]++;
						boolean ticker;
						if (ge.m_resetAnim) {
							ge.m_resetAnim = false;
							ticker = true;
						} else if (tmpCnt[animLv - 1] == ge.m_eqpQualityCnt[animLv - 1])
							ticker = true;
						else
							ticker = false;
						if (ge.m_eqpEffAnim != null
								&& ge.m_eqpEffAnim[animLv - 1] != null)
							ge.m_eqpEffAnim[animLv - 1].DrawAniTicker(g, anc
									.getX()
									+ offset, anc.getY() + offset, 0, ticker);
					}
				}
			}

			// for guide
			m_loadc = 0;
			// The grid is painted after the hero panel and effects so popups drawn below can cover
			// it.
			drawPack(g);
			if (guideItems != null && state == 0) {
				for (int i = 0; i < guideItems.length; i++) {
					int guideItem = ItemsGrid.getIns().getItemPos(
							guideItems[i]);
					if (guideItem != -1) {
						int tab = guideItem / 18;
						int pos = guideItem % 18;
						if (tab == ItemsGrid.getIns().getTab()) {

							int dx = ItemsGrid.itemStartX
									+ ItemsGrid.itemsGapX * (pos % 6);
							int dy = ItemsGrid.itemStartY
									+ ItemsGrid.itemsGapY * (pos / 6);
							g.setColor(0xfb00);
							g
									.drawRect(dx + 1, dy + 1,
											ItemsGrid.itembackW - 3,
											ItemsGrid.itembackH - 3);
							ge.drawGuideArrowHor(g, dx, dy, "点击物品进行操作");
						}
					}
				}
			}

			// state_item_menu and state_equip_menu both use the shared PopupList, filled by
			// handleMode2 just before the state switch.
			if (state == state_item_menu || state == state_equip_menu) {
				PopupList.getIns().draw(g);
			}
			if (state == state_item_menu) {
				// Guide arrows are aligned with the row handleMode2 focused: the second row for a
				// guided item, and the row two above the bottom for the pack-full guide at step 3.
				int idx = ItemsGrid.getIns().getSelect();
				PItem pi = GameEngine.getChar().getPack(idx);
				// guide for equip unpack
				if (pi != null && ge.m_guideEquip && isInGuide(pi)) {
					int dx = PopupList.getIns().getStartX();
					int dy = PopupList.getIns().getStartY() + PopupList.gapY;
					ge.drawGuideArrowHor(g, dx, dy, "点击使用可以打开礼盒");
				} else if (pi != null && ge.m_guidePackFull
						&& ge.m_guidePackFullStep == 3) {
					int dx = PopupList.getIns().getStartX();
					int dy = PopupList.getIns().getStartY()
							+ PopupList.gapY
							* (PopupList.getIns().getLineNum() - 2);
					ge.drawGuideArrowHor(g, dx, dy,
							GameEngine.GUIDE_PACKFULL[ge.m_guidePackFullStep]);
				}
			} else if (state == state_item_detail || state == state_equip_detail) {
				// Scroll bar is shown active only when the text has more lines than fit, matching
				// the check in the key handlers.
				NoticeBoard.getIns().draw(g);
				// scroll bar
				if (m_total > m_capacity) {
					ScrollBar.getIns2().drawAviable(g);
				} else
					ScrollBar.getIns2().drawUnaviable(g);
			} else if (state == state_start_menu) {
				PopupList.getIns().draw(g);
			} else if (state == state_choose_pet) {
				drawPets(g);
			} else if (state == state_pet_growup) {
				drawGrowup(g);
			} else if (state == state_use_home) {
				drawTarget(g);
			} else if (state == state_use_fly || state == state_sign_addr) {
				drawFlys(g);
			} else if (state == state_pet_learnskill) {
				NoticeBoard.getIns().draw(g);
			} else if (state == state_input_num_discard) {
				InputBoard.getIns().draw(g);
			}
			// Drawn last so a tip covers any overlay opened in the same state.
			if (m_showtip) {
				drawTip(g);
			}
		}
	}

	/**
	 * true leaves the screen in mode 2 or hands a finished choice or cancel back in mode 1; an
	 * unknown mode never completes.
	 */
	public boolean handle() {
		if (mode == 1) {
			return handleMode1();
		} else if (mode == 2) {
			return handleMode2();
		} else {

			return false;
		}
	}

	/**
	 * Requests info and description of the selected pack item if missing.
	 */
	public void queryInfo() {
		// Sends a pack info request only for unqueried items and a description request only when
		// the definition has none, so repeated calls avoid asking again for data already held.
		int ind = ItemsGrid.getIns().getSelect();
		Role r = GameEngine.getChar();
		PItem pi = r.getPack(ind);
		if (pi != null) {
			if (!pi.isQuery()) {
				ge.reqInfoPack(ind);
			}
			if (pi.m_item != null && pi.m_item.m_desc == null) {
				ge.reqItemDesc(pi.m_id);
			}
		} // if
	}

	/**
	 * 
	 * @return boolean; true when an item was chosen or the selection was
	 *         cancelled, else false.
	 */
	private boolean handleMode1() {

		// z is returned as true only on the paths that end the selection; every other path falls
		// through to false.
		boolean z = true;

		// Called before the tip check, so the soft key positions are set even while keys are
		// swallowed.
		ge.SetMenuSKPos();

		// While the tip countdown runs, keys only go to the notice board, and no selection can
		// happen.
		if (m_tipTime > 0) {
			KeyResult kr = NoticeBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2 || kr.key == 1) {
				m_tipTime = -1;
			}
			z = false;

			return z;
		}

		// In the plain grid, key results 2 and 8 both select the current cell, and 1 cancels with
		// m_sind -1.
		if (state == 0) {

			KeyResult kr = ItemsGrid.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2 || kr.key == 8) {
				// select item
				Tools.print("--- backPack pressed ok");

				Role r = GameEngine.getChar();
				int idx = ItemsGrid.getIns().getSelect();
				PItem pi = r.getPack(idx);

				// Empty cell: nothing is chosen and the screen stays open.
				if (pi == null) {
					return false;
				} else {
					// With m_intype 0 only indexes 8, 9, 10 and 13 to 15 are checked, and an
					// accepted item returns at once with quantity 1, skipping capacity and lock
					// checks.
					if (m_intype == 0) {
						if (m_limtStrIdx == 8) {
							if (pi.m_id != m_limitItemAttr || pi.m_nattr > 0) {
								setActTip(LIMIT_DESC[m_limtStrIdx]);
								return false;
							}
						} else if (m_limtStrIdx == 9) {
							if (pi.m_id != m_limitItemAttr) {
								setActTip(LIMIT_DESC[m_limtStrIdx]);
								return false;
							}
						} else if (m_limtStrIdx == 10) {
							if (pi.m_item.m_type >= m_limitItemAttr
									|| pi.m_class == 0) {
								setActTip(LIMIT_DESC[m_limtStrIdx]);
								return false;
							}
						} else if (m_limtStrIdx == 13 || m_limtStrIdx == 14
								|| m_limtStrIdx == 15) {
							if (pi.m_id != m_limitItemAttr) {
								setActTip(LIMIT_DESC[m_limtStrIdx]);
								return false;
							}
						}
						m_sind = idx;
						m_snum = 1;
						return z;

					}

					else {
						// Usable cells are (m_openpack + 2) * 18 + permanent + extra; e.g.
						// m_openpack 1, 6 permanent and 0 extra gives 60, so index 60 and above is
						// refused with a tip.
						if (idx >= (r.m_openpack + 2)
								* 18
								+ r.m_nPermanentPackCell + r.m_nExtraPackCell) {
							setActTip("该行囊格已失效，不能操作！");
							return false;
						}

						if (m_checkLock && pi.m_locked) {
							setActTip("该物品已加锁，请解锁后再操作！");
							return false;
						}

						// Checks by index: 1, 2, 3, 5 and 11 accept only the exact item id; 0
						// accepts types below the limit plus type 22; 4 and 6 need type below the
						// limit and nonzero class; 7 and 12 need type from 10 up to below the
						// limit and nonzero class.
						if (m_limtStrIdx >= 0) {
							if (m_limtStrIdx == 0) {
								if (pi.m_item.m_type >= m_limitItemAttr
										&& pi.m_item.m_type != 22) {
									setActTip(LIMIT_DESC[m_limtStrIdx]);
									return false;
								}
							} else if (m_limtStrIdx == 1) {
								if (pi.m_id != m_limitItemAttr) {
									setActTip(LIMIT_DESC[m_limtStrIdx]);
									return false;
								}
							} else if (m_limtStrIdx == 2) {
								if (pi.m_id != m_limitItemAttr) {
									setActTip(LIMIT_DESC[m_limtStrIdx]);
									return false;
								}
							} else if (m_limtStrIdx == 3) {
								if (pi.m_id != m_limitItemAttr) {
									setActTip(LIMIT_DESC[m_limtStrIdx]);
									return false;
								}

							} else if (m_limtStrIdx == 4) {
								if (pi.m_item.m_type >= m_limitItemAttr
										|| pi.m_class == 0) {
									setActTip(LIMIT_DESC[m_limtStrIdx]);
									return false;
								}

							} else if (m_limtStrIdx == 5) {
								if (pi.m_id != m_limitItemAttr) {
									setActTip(LIMIT_DESC[m_limtStrIdx]);
									return false;
								}

							} else if (m_limtStrIdx == 6) {
								if (pi.m_item.m_type >= m_limitItemAttr
										|| pi.m_class == 0) {
									setActTip(LIMIT_DESC[m_limtStrIdx]);
									return false;
								}

							} else if (m_limtStrIdx == 7) {
								if (pi.m_item.m_type < 10
										|| pi.m_item.m_type >= m_limitItemAttr
										|| pi.m_class == 0) {
									setActTip(LIMIT_DESC[m_limtStrIdx]);
									return false;
								}

							} else if (m_limtStrIdx == 11) {
								if (pi.m_id != m_limitItemAttr) {
									setActTip(LIMIT_DESC[m_limtStrIdx]);
									return false;
								}
							} else if (m_limtStrIdx == 12) {
								if (pi.m_item.m_type < 10
										|| pi.m_item.m_type >= m_limitItemAttr
										|| pi.m_class == 0) {
									setActTip(LIMIT_DESC[m_limtStrIdx]);
									return false;
								}
							}
						}

						if (m_intype == 0) {
							m_sind = idx;
							m_snum = 1;
							return z;
						}
						// Stacks of one skip the quantity board and return quantity 1.
						if (pi.m_num <= 1) {
							// action.
							m_sind = idx;
							m_snum = 1;
							return z;
						}

						// The board is capped at the stack size, and state 1 routes the next keys
						// to it.
						InputBoard.getIns().init(pi.m_num, "输入数量", this);
						InputBoard.getIns().setOneItem("数量");
						state = state_input_num;

					}
				}
			} else if (kr.key == 1) {
				m_sind = -1;
				return z;
			}

		} else if (state == state_input_num) {
			// Input from 1 to the stack size is accepted and ends the selection; e.g. a stack of 5
			// rejects 7, which drops back to the grid with nothing chosen.
			KeyResult kr = InputBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {

				Role r = GameEngine.getChar();
				state = 0;
				PItem pi = r.getPack(ItemsGrid.getIns().getSelect());
				if (pi == null) {
					return false;
				}
				int num = kr.value;
				if (num > 0 && num <= pi.m_num) {
					m_sind = ItemsGrid.getIns().getSelect();
					m_snum = num;
					return z;
				}

			} else if (kr.key == 1) {
				state = 0;
			}
		} else if (state == state_item_detail) {

			// In detail view, left and right presses move the grid cursor, and kr.value is the new
			// pack index; the text and scroll bar are rebuilt for that item. Other keys go to the
			// notice board and, when the text overflows, the scroll bar.
			if (ge.press(8192) || ge.press(16384)) {
				KeyResult kr = ItemsGrid.getIns().keyPressed(
						MainCanvas.getIns().m_key_push);
				if (kr.key == 6 || kr.key == 7) {
					int value = kr.value;
					Role r = GameEngine.getChar();
					PItem pi = r.getPack(value);
					if (pi != null) {

						if (pi.m_item.m_desc == null) {
							ge.reqItemDesc(pi.m_id);
						}
						m_showfrom = 0;
						m_capacity = NoticeBoard.textHeight
								/ (Tools.fh() + 2);
						ScrollBar.getIns2().init(
								ScrollBar.startx_in_noticebar,
								ScrollBar.starty_in_noticebar,
								ScrollBar.height_in_noticebar, 10,
								m_capacity);

						NoticeBoard.getIns().init("物品信息", null, null, this);
					} else {
						// An empty cell hands the same key state back to handleMode1, which is
						// still in detail state.
						handleMode1();
					}
				} else if (kr.key == 0) {
					return false;
				}
				return false;
			} else {
				KeyResult kr = NoticeBoard.getIns().keyPressed(
						MainCanvas.getIns().m_key_push);
				if (kr.key == 2 || kr.key == 1) {
					state = 0;
					return false;
				}
				// Key results 3, 4 and 11 from the scroll bar all carry the new first line in
				// kr.value.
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

		z = false;
		return z;
	}

	/**
	 * Maps the chosen popup row back to its action code through m_menu. state is reset to 0 before
	 * the switch, so each case that needs another screen sets its own state, and a tip opened by
	 * setTip takes keys on the next call.
	 */
	private void handleMenu() {
		KeyResult kr = PopupList.getIns().keyPressed(
				MainCanvas.getIns().m_key_push);
		if (kr.key == 2) {
			Role r = GameEngine.getChar();
			// pack info
			int index = ItemsGrid.getIns().getSelect();
			PItem pi = r.getPack(index);
			if (pi == null) {
				state = 0;
				return;
			}
			state = 0;
			// Several cases stop early with setTip and break, which leaves the grid active under
			// the tip.
			switch (m_menu[kr.value]) {
			case 15:// move
				state = 0;
				ItemsGrid.getIns().goMoving();
				break;
			case 5:// use
				if (pi.m_locked) {
					setTip("请解锁后再使用！");
					break;
				}

				// Item 631 opens a list of the role's pet names; the chosen pet then goes to the
				// growth screen.
				if (pi.m_id == 631) {
					state = state_choose_pet;
					if (r.getPetNum() > 0) {
						curpet = 0;
					} else {
						curpet = -1;
					}
					nbPetList = new NoticeBoard();
					int size = GameEngine.getChar().getPetNum();
					String[] choice = new String[size];
					for (int i = 0; i < size; i++) {
						Pet p = GameEngine.getChar().getPet(i);
						choice[i] = p.m_name;
					}
					nbPetList.init("宠物选择", choice, null, this);
				} else if (pi.m_id == 1809) {// town teleport item
					if (r.m_isInKunLun) {
						setTip("本场景不可使用！");
						break;
					}
					state = state_use_home;
					int value = ItemsGrid.getIns().getSelect() % 18;
					int sx = ItemsGrid.itemStartX + (value % 6)
							* ItemsGrid.itemsGapX + 30 + MainCanvas.CENTER_X;
					int sy = ItemsGrid.itemStartY + (value / 6)
							* ItemsGrid.itemsGapY + 30 + MainCanvas.CENTER_Y;
					PopupList.getIns().init(sx, sy,
							new String[] { "星寿村", "越亭郡", "丹阳城", "云州城" }, 2);
				} else if (pi.m_id == 1815) {// flying charm
					if (r.m_isInKunLun) {
						setTip("本场景不可使用！");
						break;
					}
					if (r.isTeam()) {
						setTip("组队时不可使用飞行符");
						break;
					}
					state = state_use_fly;
					String[] strs = new String[10];
					if (!r.isQueryRLoc()) {
						ge.reqQueryLoc();
					}
					Tools.print("backpack go use fly ");
					String s = "---------";
					for (int i = 0; i < 10; i++) {
						strs[i] = s;
					}
					PopupList.getIns().init(
							(Const.SCREEN_WIDTH - 110) >> 1,
							50, strs, true);
				} else if (pi.m_id == 1834) {

					setTip("请找宠物仙子解绑宠物");
				} else if (pi.m_id == 2285) {
					if (r.m_openpack < 1) {
						setTip(0, "请先通过任务开启第三行囊再使用此道具！", true);
						break;
					} else {
						ge.reqUseItem(index, 0, 0, 1);
					}

				} else if (pi.m_id == 1833 && r.m_isInKunLun) {
					setTip("本场景不可使用！");
				} else if (pi.m_id == 2076
						|| pi.m_id == 2077
						|| pi.m_id == 2078) {
					if (pi.m_id == 2076
							&& r.m_openpack < 1) {
						setTip(0, "请先开启第三行囊！", true);
						break;
					}
					switch (pi.m_id) {
					case 2077:
						String v1, v2;
						if (r.m_nExtraBankCell > 0 && r.m_timeExtraBankCell > 0) {
							if (pi.m_attr == null || pi.m_attr[0] == null)
								v1 = " ";
							else
								v1 = (pi.m_attr[0].type + "");
							v2 = r.m_nExtraBankCell + "";
							setTip(4, "是否用" + v1 + "格仓库栏替换已经装备的" + v2 + "格仓库栏？",
									pi.m_attr != null && pi.m_attr[0] != null);
						} else {
							if (pi.m_attr == null || pi.m_attr[0] == null)
								v1 = " ";
							else
								v1 = (pi.m_attr[0].type + "");
							setTip(4, "确定要开启" + v1 + "格仓库栏？",
									pi.m_attr != null && pi.m_attr[0] != null);
						}
						break;
					case 2078:
						if (r.m_nExtraPetbankCell > 0
								&& r.m_timeExtraPetbankCell > 0) {
							if (pi.m_attr == null || pi.m_attr[0] == null)
								v1 = " ";
							else
								v1 = (pi.m_attr[0].type + "");
							v2 = r.m_nExtraPetbankCell + "";
							setTip(4, "是否用" + v1 + "格宠物仓库替换已经装备的" + v2 + "格宠物仓库？",
									pi.m_attr != null && pi.m_attr[0] != null);
						} else {
							if (pi.m_attr == null || pi.m_attr[0] == null)
								v1 = " ";
							else
								v1 = (pi.m_attr[0].type + "");
							setTip(4, "确定要开启" + v1 + "格宠物仓库？",
									pi.m_attr != null && pi.m_attr[0] != null);
						}
						break;
					case 2076:
						if (r.m_nExtraPackCell > 0
								&& r.m_timeExtraPackCell > 0) {
							if (pi.m_attr == null || pi.m_attr[0] == null) {
								v1 = " ";
							} else {
								v1 = (pi.m_attr[0].type + "");
							}
							v2 = r.m_nExtraPackCell + "";
							setTip(4, "是否用" + v1 + "格行囊替换已经装备的" + v2 + "格行囊？",
									pi.m_attr != null && pi.m_attr[0] != null);
						} else {
							if (pi.m_attr == null || pi.m_attr[0] == null) {
								v1 = " ";
							} else {
								v1 = (pi.m_attr[0].type + "");
							}
							setTip(4, "确定要开启" + v1 + "格第四行囊？",
									pi.m_attr != null && pi.m_attr[0] != null);
						}
						break;
					}
				} else {
					// Default use: a guided item of m_type 17 ends the guide, and automatic
					// pathing is cancelled before the use request.
					if (isInGuide(pi)) {
						if (pi.m_type == 17) {
							guideItems = null;
						}
					}
					ge.cancelAutoPath();
					ge.reqUseItem(index, 0, 0, 1);
				}
				break;
			// Requests missing data, builds the item text at notice width and opens the detail
			// board; the text fills in through drawNoticeContenct once replies arrive.
			case 0:// info
				if (!pi.isQuery()) {
					ge.reqInfoPack(index);
				}
				if (pi.m_item.m_desc == null) {
					ge.reqItemDesc(pi.m_id);
				}
				Tools.print("backpack go item detail ");
				state = state_item_detail;
				m_showfrom = 0;

				m_capacity = NoticeBoard.textHeight
						/ (Tools.fh() + 2);
				pi.makeItemCT(NoticeBoard.textWidth);
				NoticeBoard.getIns().init("物品信息", null, null, this);
				ScrollBar.getIns2().init(ScrollBar.startx_in_noticebar,
						ScrollBar.starty_in_noticebar,
						ScrollBar.height_in_noticebar, 10,
						m_capacity);
				m_showfrom = 0;
				break;

			// Sends the equip request, then removes the item from the guide list, or clears the
			// list when it was the last guided id.
			case 1:// equip;
				ge.reqEquip(ItemsGrid.getIns().getSelect());
				if (ge.m_guideEquip && isInGuide(pi)) {
					if (guideItems.length > 1) {
						popGuideEquipId(pi.m_id);
					} else {
						guideItems = null;
					}
				}

				break;
			// A new EquipD is created only when none exists, so an EquipD left from earlier keeps
			// its setup.
			case 8:// make
				if (ge.m_equipd == null) {
					ge.m_equipd = new EquipD(ge, 2);
					ge.m_equipd.setEquip(index);
				}
				state = state_item_forging;// forge
				break;
			// Requires an unlocked item with nonzero class and item 622 in the pack; missing 622
			// opens tip type 6, which offers the shop.
			case 9:
				if (pi.m_locked) {
					setTip("请解锁后再进行此操作！");
					break;
				}
				if (pi.m_class == 0) {
					setTip("只有蓝装才可以做绿装");
					break;
				}
				if (r.findPack(622) == -1) {
					setTip(6, "您背包里没有绿水晶！立即去商城购买？", true);
					break;
				}
				if (ge.m_equipd == null) {
					ge.m_equipd = new EquipD(ge, 3);
					ge.m_equipd.setEquip(index);
					ge.m_equipd.setInput(1, r.findPack(622), 1);
				}
				state = state_item_forging;
				break;
			// Requires unlocked, at least one attribute and item 612; for type 22, at least one
			// attribute with a nonzero type. Missing 612 opens tip type 7.
			case 10:
				if (!pi.isQuery()) {
					ge.reqInfoPack(index);
				}
				if (pi.m_locked) {
					setTip("请解锁后再进行此操作！");
					break;
				}
				if (pi.m_nattr == 0) {
					setTip("只有蓝装和绿装可以升华");
					break;
				}
				if (pi.m_type == 22) {
					boolean canRefine = false;
					for (int i = 0; i < pi.m_nattr; i++) {
						if (pi.m_attr[i].type != 0) {
							canRefine = true;
							break;
						}
					}
					if (!canRefine) {
						setTip("没有可以升华的属性，请先进行镶嵌！");
						break;
					}
				}
				if (r.findPack(612) == -1) {
					setTip(7, "您背包里没有圣水晶！立即去商城购买？", true);
					break;
				}
				if (ge.m_equipd == null) {
					ge.m_equipd = new EquipD(ge, 4);
					ge.m_equipd.setEquip(index);
					ge.m_equipd.setInput(1, r.findPack(612), 1);
				}
				state = state_item_forging;
				break;
			// Binds the item locally and sends the lock request for the same pack index.
			case 11:
				state = 0;
				r.bindItem(index);
				ge.reqLockItem(index);
				break;
			// Type 22 needs a free slot, an attribute with type and value both 0, and opens EquipD
			// kind 7; other items need nonzero class and item 630 and open kind 5 with that item
			// as input.
			case 12:
				if (pi.m_locked) {
					setTip("请解锁后再进行此操作！");
					break;
				}
				if (pi.m_type == 22) {
					int i;
					for (i = 0; i < pi.m_nattr; i++) {
						if (pi.m_attr[i].type == 0 && pi.m_attr[i].value == 0) {
							break;
						}
					}
					if (i == pi.m_nattr) {
						setTip("该装备没有多余的孔可以镶嵌！");
						break;
					}
					if (ge.m_equipd == null) {
						ge.m_equipd = new EquipD(ge, 7);
						ge.m_equipd.setEquip(index);
					}
				} else {
					if (pi.m_class == 0) {
						setTip("只有鉴定过的首饰才可能镶嵌");
						break;
					}
					if (r.findPack(630) == -1) {
						setTip(9, "您背包里没有女娲石！立即去商城购买？", true);
						break;
					}
					if (ge.m_equipd == null) {
						ge.m_equipd = new EquipD(ge, 5);
						ge.m_equipd.setEquip(index);
						ge.m_equipd.setInput(1, r
								.findPack(630),
								1);
					}
				}
				state = state_item_forging;
				break;
			// Needs unlocked, nonzero class and item 612, which is passed to EquipD kind 6 as
			// input; without it tip type 8 offers the shop.
			case 13:
				if (pi.m_locked) {
					setTip("请解锁后再进行此操作！");
					break;
				}
				if (pi.m_class == 0) {
					setTip("只有鉴定过的首饰才可能雕琢");
					break;
				}
				if (r.findPack(612) == -1) {
					setTip(8, "您背包里没有圣水晶！立即去商城购买？", true);
					break;
				}

				if (ge.m_equipd == null) {
					ge.m_equipd = new EquipD(ge, 6);
					ge.m_equipd.setEquip(index);
					ge.m_equipd.setInput(1,
							r.findPack(612), 1);
				}
				state = state_item_forging;
				break;
			// Only item 1815 reacts: it opens the same location popup as flying but in
			// state_sign_addr, which records rather than travels.
			case 14:
				if (pi.m_locked) {
					setTip("请解锁后再进行此操作！");
					break;
				}
				if (pi.m_id == 1815) {
					if (r.m_isInKunLun) {
						setTip("本场景不可使用！");
						break;
					}
					state = state_sign_addr;
					String[] strs = new String[10];
					if (!r.isQueryRLoc()) {
						ge.reqQueryLoc();
					}
					String s = "---------";
					for (int i = 0; i < 10; i++) {
						strs[i] = s;
					}
					PopupList.getIns().init(
							(Const.SCREEN_WIDTH - 110) >> 1,
							50, strs, true);
				}
				break;

			// Direct use with count 1 and no extra checks.
			case 16:
				ge.reqUseItem(index, 0, 0, 1);
				break;
			// Item types 17 and 18 and locked items are refused. Stacks ask a quantity in
			// state_input_num_discard; single items set m_snum 1 and open tip type 1. The
			// pack-full guide is cleared and saved with key 9 whenever the discard proceeds.
			case 2:
				if (pi.m_item.m_type == 17
						|| pi.m_item.m_type == 18) {
					setTip("任务品无法丢弃");
					break;
				}
				if (pi.m_locked) {
					setTip("请解锁后再进行此操作");
					break;
				}
				if (pi.m_num > 1) {
					InputBoard.getIns().init(pi.m_num,
							"输入要丢弃的数量", this);
					InputBoard.getIns().setOneItem("数量");
					this.state = state_input_num_discard;

				} else {
					m_snum = 1;
					setTip(1, "确定要丢弃吗？", false);
				}
				ge.m_guidePackFull = false;
				GameEngine.getChar().m_guideTipFlag[2] = false;
				ge.reqSaveVal((byte) 9, 0);
				break;

			// Uses the whole stack in one request, with count pi.m_num.
			case 17:
				if (pi.m_locked) {
					setTip("请解锁后再进行此操作！");
					break;
				}
				ge.cancelAutoPath();
				ge.reqUseItem(index, 0, 0, pi.m_num);
				break;
			// Tip type 2 reads the stack size again when confirmed, so the drop count matches the
			// stack at that moment.
			case 18:
				if (pi.m_locked) {
					setTip("请解锁后再进行此操作！");
					break;
				}
				if(pi.m_item.m_type==17 || pi.m_item.m_type==18){
					setTip("任务品无法丢弃");
					break;
				}
				setTip(2, "确定要全部丢弃吗？", false);
				break;
			// Type 22 items pass even when locked. Needs a battle pet; type 22 sends pet request
			// 11, others request 6, and without a battle pet nothing is sent.
			case 6:// 宠物
				if (pi.m_locked) {
					if (pi.m_type != 22) {
						setTip("请解锁后再使用！");
						break;
					}
				}
				state = 0;
				int pind = r.getBattlePet();
				if (pind >= 0) {
					if (pi.m_type == 22) {
						ge.reqPet(11, pind, index);
					} else {
						ge.reqPet(6, pind, index);
					}
				}
				break;

			// Needs item 610; a new EquipD kind 1 also queries enforcement data before the forging
			// screen opens.
			case 7:
				if (pi.m_locked) {
					setTip("请解锁后再进行此操作！");
					break;
				}
				state = 0;
				if (r.findPack(610) == -1) {
					setTip(5, "您背包里没有强化宝石！立即去商城购买？", true);
					break;
				}
				if (ge.m_equipd == null) {
					ge.m_equipd = new EquipD(ge, 1);
					ge.m_equipd.setEquip(index);
					ge.m_equipd.setInput(1, r
							.findPack(610), 1);

					// request for enforce strength
					ge.m_equipd.queryEnforce();
				}

				state = state_item_forging;
				break;
			// Only type 21 items, on an unlocked battle pet; skill ids are set to -1 so the reply
			// fills them.
			case 19:// learn
				if (pi.m_type == 21) {
					if (r.getBattlePet() == -1) {
						setTip("只对出战宠使用，请准备好出战宠");
						break;
					}
					Pet pet = r.getPet(r.getBattlePet());
					if (pet != null) {
						if (pet.m_locked) {
							setTip("请解锁宠物后再进行此操作！");
							break;
						}
						m_forgetskill = -1;
						m_learnskill = -1;
						ge.reqPet(6, r.getBattlePet(), index);
					}
				}
				break;
			// Locking needs a non-empty safe code; the item is marked locked locally before the
			// request is sent.
			case 20:
				if (r.getSafeCode() == null || r.getSafeCode().length() < 1) {
					setTip("您还未设置安全锁密码，在钱庄老板处可以设置。");
				} else {
					pi.m_locked = true;
					ge.reqLockItem(index);
				}
				break;
			// Unlocking goes through engine input prompt 39, and the pack index is stored so the
			// engine can apply the answer later.
			case 21:
				ge.goInput(39, "请输入安全锁密码");
				ge.m_savedUnlockIdx = index;

				break;
			default:
				break;
			}

		} else if (kr.key == 1) {
			state = 0;
		}
	}

	/**
	 * 
	 * @param pi
	 *            PItem
	 * @return boolean
	 */
	public boolean isQueryInfo(PItem pi) {
		// true only for an existing item that has not been queried yet.
		if (pi != null && !pi.isQuery()) {
			return true;
		}

		return false;
	}

	/**
	 * Handles keys while a tip is shown and runs the action confirmed by the
	 * tip.
	 * 
	 * @return boolean; true when the pack should be left
	 */
	private boolean handleTip() {
		// In states 0, 1 and state_item_detail, a pending guide flag (4, 5 or 11) takes the
		// confirm: the flag is cleared, saved with key 11, 12 or 18, and the tip closes without
		// running the m_tiptype action.
		boolean z = false;

		KeyResult kr = NoticeBoard.getIns().keyPressed(
				MainCanvas.getIns().m_key_push);
		if (kr.key == 2) {
			if (this.state == 0) {
				if (GameEngine.getChar().m_guideTipFlag[4]) {
					m_showtip = false;
					GameEngine.getChar().m_guideTipFlag[4] = false;
					ge
							.reqSaveVal(
									(byte) 11,
									1);
					return z;
				}
			} else if (state == state_input_num) {
				if (GameEngine.getChar().m_guideTipFlag[5]) {
					m_showtip = false;
					GameEngine.getChar().m_guideTipFlag[5] = false;
					ge
							.reqSaveVal(
									(byte) 12,
									1);
					return z;
				}
			} else if (state == state_item_detail) {
				if (GameEngine.getChar().m_guideTipFlag[11]) {
					GameEngine.getChar().m_guideTipFlag[11] = false;
					ge
							.reqSaveVal(
									(byte) 18,
									1);
					m_showtip = false;
					return z;
				}
			}

			m_showtip = false;

			// Type 1 drops m_snum items from the selected cell, set by the discard input or to 1
			// for single items.
			if (m_tiptype == 1) {
				ge.reqDropItem(ItemsGrid.getIns().getSelect(), getCurNum());

			} else if (m_tiptype == 2) {
				Role r = GameEngine.getChar();
				PItem pi = r.getPack(ItemsGrid.getIns().getSelect());
				if (pi != null) {
					ge.reqDropItem(ItemsGrid.getIns().getSelect(),pi.m_num);
				}

			} else if (m_tiptype == 3) {
				// Uses the first pack cell holding item 631 on the pet focused in nbPetList.
				int gyl = GameEngine.getChar().findPack(631);

				ge.reqPet(6, nbPetList.getFocus(), gyl);

			} else if (m_tiptype == 4) {
				ge.cancelAutoPath();
				ge.reqUseItem(ItemsGrid.getIns().getSelect(), 0, 0, 1);
			} else if (m_tiptype == 5) {
				// Types 5 to 9 open shop tab 2 and record the grid tab and cell plus a return type
				// (5 to 1, 6 to 4, 7 to 2, 8 to 3, 9 to 5), then return true so the pack is left.
				ge.reqEnterEShop();
				ge.setEShop_Tab(2);
				ge.setBack2Eqd_EqpIdx(ItemsGrid.getIns().curtab,
						ItemsGrid.getIns().cursel);
				ge.setBack2Eqd_Type(1);
				return true;
			} else if (m_tiptype == 6) {
				ge.reqEnterEShop();
				ge.setEShop_Tab(2);
				ge.setBack2Eqd_EqpIdx(ItemsGrid.getIns().curtab,
						ItemsGrid.getIns().cursel);
				ge.setBack2Eqd_Type(4);
				return true;
			} else if (m_tiptype == 7) {
				ge.reqEnterEShop();
				ge.setEShop_Tab(2);
				ge.setBack2Eqd_EqpIdx(ItemsGrid.getIns().curtab,
						ItemsGrid.getIns().cursel);
				ge.setBack2Eqd_Type(2);
				return true;
			} else if (m_tiptype == 8) {
				ge.reqEnterEShop();
				ge.setEShop_Tab(2);
				ge.setBack2Eqd_EqpIdx(ItemsGrid.getIns().curtab,
						ItemsGrid.getIns().cursel);
				ge.setBack2Eqd_Type(3);
				return true;
			} else if (m_tiptype == 9) {
				ge.reqEnterEShop();
				ge.setEShop_Tab(2);
				ge.setBack2Eqd_EqpIdx(ItemsGrid.getIns().curtab,
						ItemsGrid.getIns().cursel);
				ge.setBack2Eqd_Type(5);
				return true;
			}
		} else if (kr.key == 1) {
			// Key result 1 only closes the tip; no action runs.
			m_showtip = false;
		}

		return z;
	}

	/**
	 * Linear search over the guide ids; false when there is no guide. pi must not be null while a
	 * guide is active.
	 */
	public boolean isInGuide(PItem pi) {
		if (guideItems != null) {
			for (int i = 0; i < guideItems.length; i++) {
				if (pi.m_id == guideItems[i]) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Builds an array one shorter without id; e.g. [5, 7, 9] minus 7 gives [5, 9]. id must occur
	 * exactly once, since the new array has exactly one slot fewer.
	 */
	private void popGuideEquipId(int id) {
		int[] tmp = new int[guideItems.length];
		System.arraycopy(guideItems, 0, tmp, 0, guideItems.length);
		guideItems = new int[guideItems.length - 1];
		int len = 0;
		for (int i = 0; i < tmp.length; i++) {
			if (tmp[i] != id) {
				guideItems[len++] = tmp[i];
			}
		}
	}

	/**
	 * One step per call keeps each handle call short: slots 0 to 8 of Const.EQUIP_IDX load their
	 * definition and image, step 9 initialises effects once.
	 */
	private void loadEqpAndEff() {
		switch (m_eqpLoadStep) {
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
			// m_loadc counts slots holding an item; the image is fetched only when the definition
			// is found.
			PItem pi = GameEngine.getChar().getEquip(Const.EQUIP_IDX[m_eqpLoadStep]);
			if (pi != null) {
				pi.m_item = ItemManager.getInstance().getItem(pi.getID());
				if (pi.m_item != null) {
					pi.m_image = ImageManager.getIns().getItemImage(
							pi.m_item.m_pic);
				}
				m_loadc++;
			}
			m_eqpLoadStep++;
			break;
		case 9:
			if (!m_eqpEffInited) {
				m_eqpEffInited = true;
				ge.initEqpEff(null);
			}
			m_eqpLoadStep++;
			break;
		}
	}

	/**
	 * 处理背包、装备界面按键
	 * 
	 * @return boolean<br>
	 *         <b>TRUE：</b>退出背包界面<br>
	 *         <b>FALSE：</b>在背包界面继续操作
	 */
	private boolean handleMode2() {
		// Loading runs before any key handling, so effects become available after ten calls
		// regardless of state.
		loadEqpAndEff();
		// Soft key positions are left untouched in the listed popup and input states.
		if (state != state_sign_addr && state != state_input_num
				&& state != state_start_menu && state != state_equip_menu
				&& state != state_use_home && state != state_use_fly)
			ge.SetMenuSKPos();
		// An open tip takes all keys until confirmed or closed.
		if (m_showtip) {
			return handleTip();
		}

		if (state == 0) {

			KeyResult kr = ItemsGrid.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			// Key result 8 opens the three-entry start menu above the bottom edge el; e.g. el 415
			// with a gapY of 40 puts its top at 415 - 120 = 295.
			if (kr.key == 8) {
				state = state_start_menu;
				int el = 415;
				if (MainCanvas.MOBILE_SCREEN == 0) {
					if (MainCanvas.MOBILE_CENTER)
						el = MainCanvas.CENTER_Y + 415;
					else
						el = 415;
				} else if (MainCanvas.MOBILE_SCREEN == 1)
					el = 279;
				PopupList.getIns().init(
						9 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X
								: 0),
						el - PopupList.gapY * 3,
						new String[] { "一键加血", "一键加蓝", "整理背包" }, false);

			} else if (kr.key == 2) {

				Role r = GameEngine.getChar();

				int idx = ItemsGrid.getIns().getSelect();
				PItem pi = r.getPack(idx);

				// Cells at or above 36 + m_openpack * 18 + permanent, plus extra cells while time
				// remains, get only info, move, discard and lock; e.g. m_openpack 1, 6 permanent,
				// 6 timed extra gives a cutoff of 66.
				int i = r.m_openpack * 18;
				int limit = 36 + i + r.m_nPermanentPackCell;

				if (idx >= limit
						+ (r.m_timeExtraPackCell > 0 ? r.m_nExtraPackCell : 0)) {
					if (pi != null) {
						m_menu[0] = 0;
						m_menu[1] = 15;
						m_menu[2] = 2;
						if (pi.m_locked)
							m_menu[3] = 21;
						else
							m_menu[3] = 20;
						m_nitem = 4;
					} else {

						return false;
					}
				} else {
					if (pi == null) {
						return false;
					}
					if (pi.m_item == null) {
						return false;
					}

					// The menu depends on the item type: below 10 the forging actions, 10 to 12
					// inlay and carve, 13 use only for listed ids, 14 and 16 use, use all, pet and
					// drop all, 21 learn, 22 pet, forging and inlay, anything else info, move,
					// discard and lock.
					if (pi.m_item.m_type < 10) {// weapon
						m_menu[0] = 0;
						m_menu[1] = 1;
						m_menu[2] = 7;
						m_menu[3] = 9;
						m_menu[4] = 10;
						m_menu[5] = 11;
						m_menu[6] = 15;
						m_menu[7] = 2;

						if (pi.m_locked)
							m_menu[8] = 21;
						else
							m_menu[8] = 20;

						m_nitem = 9;

					} else if (pi.m_item.m_type < 13) {

						m_menu[0] = 0;
						m_menu[1] = 1;
						m_menu[2] = 12;// 镶嵌
						m_menu[3] = 13;// 雕琢
						m_menu[4] = 11;
						m_menu[5] = 15;
						m_menu[6] = 2;

						if (pi.m_locked)
							m_menu[7] = 21;
						else
							m_menu[7] = 20;

						m_nitem = 8;

					} else if (pi.m_item.m_type == 13) {

						if (pi.m_id == 631) {
							m_menu[0] = 0;
							m_menu[1] = 5;
							m_menu[2] = 15;
							m_menu[3] = 2;
							if (pi.m_locked)
								m_menu[4] = 21;
							else
								m_menu[4] = 20;
							m_nitem = 5;
						} else if (pi.m_id == 2076
								|| pi.m_id == 2077
								|| pi.m_id == 2078
								|| pi.m_id == 2285
								|| pi.m_id == 2286
								|| pi.m_id == 2287) {
							m_menu[0] = 0;
							m_menu[1] = 5;
							m_menu[2] = 15;
							m_menu[3] = 2;
							if (pi.m_locked)
								m_menu[4] = 21;
							else
								m_menu[4] = 20;
							m_nitem = 5;

						} else {
							m_menu[0] = 0;
							m_menu[1] = 15;
							m_menu[2] = 2;
							if (pi.m_locked)
								m_menu[3] = 21;
							else
								m_menu[3] = 20;
							m_nitem = 4;
						}

					} else if (pi.m_item.m_type == 14) {
						m_menu[0] = 0;
						m_menu[1] = 5;

						m_menu[2] = 17;
						m_menu[3] = 6;
						m_menu[4] = 15;

						m_menu[5] = 2;

						m_menu[6] = 18;
						if (pi.m_locked)
							m_menu[7] = 21;
						else
							m_menu[7] = 20;

						m_nitem = 8;

					} else if (pi.m_item.m_type == 16) {
						if (pi.m_id != 750
								&& pi.m_id != 780) {
							m_menu[0] = 0;
							m_menu[1] = 5;

							m_menu[2] = 17;
							m_menu[3] = 6;
							m_menu[4] = 15;

							m_menu[5] = 2;

							m_menu[6] = 18;
							if (pi.m_locked)
								m_menu[7] = 21;
							else
								m_menu[7] = 20;

							m_nitem = 8;
						} else {
							m_menu[0] = 0;
							m_menu[1] = 6;

							m_menu[2] = 15;

							m_menu[3] = 2;

							if (pi.m_locked)
								m_menu[4] = 21;
							else
								m_menu[4] = 20;

							m_nitem = 5;
						}

					} else if (pi.m_item.m_type == 15) {
						m_menu[0] = 0;
						m_menu[1] = 5;

						m_menu[2] = 15;

						m_menu[3] = 2;

						if (pi.m_locked)
							m_menu[4] = 21;
						else
							m_menu[4] = 20;

						m_nitem = 5;

					} else if (pi.m_item.m_type == 17) {
						m_menu[0] = 0;
						m_menu[1] = 5;

						m_menu[2] = 15;

						m_menu[3] = 2;

						if (pi.m_locked)
							m_menu[4] = 21;
						else
							m_menu[4] = 20;

						m_nitem = 5;

					} else if (pi.m_item.m_type == 18) {
						m_menu[0] = 0;
						m_menu[1] = 5;

						m_menu[2] = 15;

						m_menu[3] = 2;

						if (pi.m_locked)
							m_menu[4] = 21;
						else
							m_menu[4] = 20;

						m_nitem = 5;

					} else if (pi.m_item.m_type == 19) {
						if (pi.m_id == 1815) {
							m_menu[0] = 0;
							m_menu[1] = 5;
							m_menu[2] = 14;
							m_menu[3] = 15;
							m_menu[4] = 2;
							if (pi.m_locked)
								m_menu[5] = 21;
							else
								m_menu[5] = 20;
							m_nitem = 6;
						} else if (pi.m_id != 1827 && pi.m_id != 1828
								&& pi.m_id != 1829) {
							m_menu[0] = 0;
							m_menu[1] = 5;
							m_menu[2] = 15;
							m_menu[3] = 2;
							if (pi.m_locked)
								m_menu[4] = 21;
							else
								m_menu[4] = 20;
							m_nitem = 5;
						} else {
							m_menu[0] = 0;
							m_menu[1] = 16;
							m_menu[2] = 15;
							m_menu[3] = 2;
							if (pi.m_locked)
								m_menu[4] = 21;
							else
								m_menu[4] = 20;
							m_nitem = 5;
						}

					} else if (pi.m_item.m_type == 21) {
						m_menu[0] = 0;
						m_menu[1] = 19;
						m_menu[2] = 15;
						m_menu[3] = 2;
						if (pi.m_locked)
							m_menu[4] = 21;
						else
							m_menu[4] = 20;
						m_nitem = 5;

					}

					else if (pi.m_item.m_type == 22) {

						m_menu[0] = 0;
						m_menu[1] = 6;
						m_menu[2] = 7;
						m_menu[3] = 10;
						m_menu[4] = 12;
						m_menu[5] = 11;
						m_menu[6] = 15;
						if (pi.m_locked)
							m_menu[7] = 21;
						else
							m_menu[7] = 20;
						m_menu[8] = 2;

						m_nitem = 9;
					} else {
						m_menu[0] = 0;
						m_menu[1] = 15;
						m_menu[2] = 2;
						if (pi.m_locked)
							m_menu[3] = 21;
						else
							m_menu[3] = 20;
						m_nitem = 4;
					}
					Tools.print("backpack is " + pi.m_id);
					// During the pack-full guide, items 1804 and 1822 get a menu with learn and no
					// discard; any other item moves the guide to step 3.
					if (ge.m_guidePackFull) {

						if (pi.m_id == 1804 || pi.m_id == 1822) {
							Tools.print("backpack is 储血石");

							m_menu[0] = 0;
							m_menu[1] = 19;
							m_menu[2] = 15;
							if (pi.m_locked)
								m_menu[3] = 21;
							else
								m_menu[3] = 20;
							m_nitem = 4;
						} else {
							ge.m_guidePackFullStep = 3;
						}
					}
				}
				// m_nitem labels are read from MenuItemName through m_menu, so the row index
				// returned later maps back to the same action code.
				String[] strs = new String[m_nitem];
				for (int k = 0; k < m_nitem; k++) {
					strs[k] = MenuItemName[m_menu[k]];
				}

				// kr.value % 18 is the cell on the current tab; e.g. cell 14 is column 2, row 2,
				// giving x = itemStartX + 2 * itemsGapX + 30 + CENTER_X.
				int value = kr.value % 18;
				int sx = ItemsGrid.itemStartX
						+ (value % 6)
						* ItemsGrid.itemsGapX
						+ 30 + MainCanvas.CENTER_X;
				int sy = ItemsGrid.itemStartY + (value / 6)
						* ItemsGrid.itemsGapY + 30 + MainCanvas.CENTER_Y;
				PopupList.getIns().init(sx, sy, strs, 2);
				// Guided items focus row 1; the pack-full guide focuses the row two above the
				// bottom, which is where drawMode2 aims its arrow.
				if (isInGuide(pi)) {
					PopupList.getIns().setFocus(1);
				} else if (ge.m_guidePackFull) {
					PopupList.getIns().setFocus(
							PopupList.getIns().getLineNum() - 2);
				}

				state = state_item_menu;

			} else if (kr.key == 1) {
				guideItems = null;

				return true;
			}

			// touch equip
			int cur = touchEquip();
			if (cur != -1) {
				ItemsGrid.getIns().setFocused(false);
				Tools.print("---back go state_choose_equip, cursel = " + cursel);
				state = state_choose_equip;
				cursel = cur;
			}

		} else if (state == state_item_menu) {
			handleMenu();
		} else if (state == state_item_detail) {
			// Same detail handling as in mode 1, except the new cell is read from getSelect
			// instead of kr.value.
			if (ge.press(8192) || ge.press(16384)) {
				KeyResult kr = ItemsGrid.getIns().keyPressed(
						MainCanvas.getIns().m_key_push);
				if (kr.key == 6 || kr.key == 7) {
					// cursor change
					int value = ItemsGrid.getIns().getSelect();
					Role r = GameEngine.getChar();
					PItem pi = r.getPack(value);

					if (pi != null) {

						if (pi.m_item.m_desc == null) {
							ge.reqItemDesc(pi.m_id);
						}
						m_showfrom = 0;
						m_capacity = NoticeBoard.textHeight
								/ (Tools.fh() + 2);
						ScrollBar.getIns2().init(
								ScrollBar.startx_in_noticebar,
								ScrollBar.starty_in_noticebar,
								ScrollBar.height_in_noticebar, 10,
								m_capacity);

						NoticeBoard.getIns().init("物品信息", null, null, this);
					} else {
						handleMode2();
					}
				} else if (kr.key == 0) {
					return false;
				}
				return false;
			} else {
				KeyResult kr = NoticeBoard.getIns().keyPressed(
						MainCanvas.getIns().m_key_push);
				if (kr.key == 2 || kr.key == 1) {
					state = 0;
					return false;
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
		} else if (state == state_start_menu) {

			// Row 0 calls reqEasyRecover(0), row 1 reqEasyRecover(1), and any other row sorts the
			// pack; each choice returns to the grid.
			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 1) {
				state = 0;
			} else if (kr.key == 2) {
				if (kr.value == 0) {
					ge.reqEasyRecover(0);
				} else if (kr.value == 1) {
					ge.reqEasyRecover(1);
				} else {
					GameEngine.getChar().cleanupPack();
				}
				state = 0;
			}
		} else if (state == state_choose_pet) {
			// A real choice opens the growth board for the focused pet with two buttons; kr.value
			// -1 returns to the grid.
			KeyResult kr = nbPetList
					.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {

				if (kr.value != -1) {
					nbPetInfo = new NoticeBoard();
					Pet pet = GameEngine.getChar().getPet(nbPetList.getFocus());

					nbPetInfo
							.init(pet.m_name + (pet.isBinding() ? "[绑]" : ""),
									null, new String[] { "归元", "返回" }, null,
									this, true);
					PetShow.initForGrowUp();
					state = state_pet_growup;
				} else {
					state = 0;
				}

			} else if (kr.key == 1) {
				state = 0;
			}

		} else if (state == state_pet_growup) {

			// Confirm needs item 631, an unlocked pet and no pet armour; pets above level 1 get
			// confirm tip type 3, while level 1 pets are sent at once.
			KeyResult kr = nbPetInfo.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				Role r = GameEngine.getChar();

				int gyl = r.findPack(631);
				if (gyl == -1) {
					setTip("没有归元露!");
					return false;
				}
				Pet pet = r.getPet(nbPetList.getFocus());
				if (pet.m_locked) {
					setTip("请解锁后再进行此操作!");
					return false;
				}
				if (pet.m_equipid > 0) {
					setTip("请卸下宠物铠甲后再使用归元露!");
					return false;
				}
				if (pet.m_level > 1) {
					setTip(3, "归原后宠物等级将回到1级，并遗忘所有天生技能", true);
					return false;
				}
				Tools.print("backpack state_pet_growup --- ");
				ge.reqPet(6, nbPetList.getFocus(), gyl);

			} else if (kr.key == 1) {
				state = state_choose_pet;

			}
			// Touch box around the shop button, 50 px on the large layout and 35 px on the small
			// one; its y comes from drawNoticeContenct, so the board must be drawn before this
			// test matches. A hit enters shop tab 3 and records the pet to return to.
			int dw = 0;
			int dh = 0;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				dw = dh = 50;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				dw = dh = 35;
			}
			if (ge.SetPointKeyPos(PetShow.m_EShop_PosX, PetShow.m_EShop_PosY + 2, dw, dh, false)) {
				ge.reqEnterEShop();
				ge.setEShop_Tab(3);
				ge.setBack2PetIdx(nbPetList.getFocus());
				ge.setBack2Eqd_Type(10);
				ge.setWait("进入商城，请稍后……");
			}
		} else if (state == state_use_home) {
			// The chosen town row is passed as the third argument of reqUseItem.
			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				state = 0;
				ge.cancelAutoPath();
				ge.reqUseItem(ItemsGrid.getIns().getSelect(), 0, kr.value, 1);
			} else if (kr.key == 1) {
				state = 0;
			}

		} else if (state == state_use_fly || state == state_sign_addr) {
			// Fly passes 0 as the mode argument and travels; sign passes 1 and then asks for
			// locations again so the list shows the newly recorded place. Both leave the pack.
			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				// use item, goto signed location.
				// whether use fly or sign addr
				if (state == state_use_fly) {
					ge.cancelAutoPath();
					ge.reqUseItem(ItemsGrid.getIns().getSelect(), 0, 0,
							kr.value, 1);
				} else {
					ge.reqUseItem(ItemsGrid.getIns().getSelect(), 0, 1,
							kr.value, 1);
					ge.reqQueryLoc();
				}
				return true;
			} else if (kr.key == 1) {
				state = 0;
			}
		} else if (state == state_pet_learnskill) {

			// Result board for pet learning; either key returns to the grid.
			KeyResult kr = NoticeBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2 || kr.key == 1) {
				state = 0;

			}
		} else if (state == state_choose_equip) {
			// Touching the already selected slot counts as confirm; a different slot only moves
			// the cursor.
			boolean gonext = false;

			// touch equip

			int cur = touchEquip();
			if (cur != -1) {
				if (cur != cursel)
					cursel = cur;
				else
					gonext = true;
			}

			// press(16384) moves forward and press(8192) back through slots 0 to 8 with
			// wrap-around; press(1) returns focus to the grid and press(262144) leaves the pack.
			if (ge.press(1)) {
				state = 0;
				ItemsGrid.getIns().setFocused(true);
			} else if (ge.press(16384)) {
				cursel++;
				if (cursel == 9)
					cursel = 0;
			} else if (ge.press(8192)) {
				cursel--;
				if (cursel == -1)
					cursel = 8;
			} else if (gonext || ge.press(65536)
					|| ge.press(131072)) {

				Role r = GameEngine.getChar();
				PItem pi = r.getEquip(getLoc(cursel));
				if (pi == null) {

					return false;
				}
				state = state_equip_menu;
				Tools.print("back pack   press ok!!! ");

				m_menu[0] = 0;
				m_menu[1] = 3;
				m_nitem = 2;

				String[] strs = new String[2];
				strs[0] = MenuItemName[m_menu[0]];
				strs[1] = MenuItemName[m_menu[1]];

				// Display slots 0, 3, 5 and 7 are the left column, 1 the middle, the rest the
				// right; slots 0 to 2 are row 0, 3 and 4 row 1, 5 and 6 row 2, 7 and 8 row 3. E.g.
				// cursel 4 gives x = 2 * itemsGapX + 65 + CENTER_X and y = 100 + itemsGapY +
				// CENTER_Y.
				int sx = (cursel == 0 || cursel == 3 || cursel == 5 || cursel == 7) ? MainCanvas.CENTER_X + 65
						: (cursel == 1 ? ItemsGrid.itemsGapX + 65
								+ MainCanvas.CENTER_X : ItemsGrid.itemsGapX * 2
								+ 65 + MainCanvas.CENTER_X);
				int sy = cursel < 3 ? 100 + MainCanvas.CENTER_Y
						: (cursel < 5 ? 100 + ItemsGrid.itemsGapY
								+ MainCanvas.CENTER_Y : (cursel < 7 ? 100
								+ ItemsGrid.itemsGapY * 2 + MainCanvas.CENTER_Y
								: 100 + ItemsGrid.itemsGapY * 3 + MainCanvas.CENTER_Y));
				PopupList.getIns().init(sx, sy, strs, 1);

			} else if (ge.press(262144)) {
				return true;
			}

			// Touching the grid returns focus to it and forwards the same key state so the touched
			// cell is handled at once.
			if (ItemsGrid.getIns().isTouched()) {

				state = 0;
				ItemsGrid.getIns().setFocused(true);
				ItemsGrid.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			}
		} else if (state == state_equip_menu) {
			// Row 0 opens the equipment text board; row 1 sends an unequip request and returns to
			// slot selection.
			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {

				Role r = GameEngine.getChar();
				int loc = getLoc(cursel);
				PItem pi = r.getEquip(loc);
				if (pi == null) {

					return false;
				}
				if (kr.value == 0) {
					if (!pi.isQuery()) {
						ge.reqInfoEquip(loc);
					}
					pi.makeItemCT(NoticeBoard.textWidth);
					NoticeBoard.getIns().init("装备信息", null, null, this);
					m_showfrom = 0;

					m_capacity = NoticeBoard.textHeight
							/ (Tools.fh() + 2);
					ScrollBar.getIns2().init(ScrollBar.startx_in_noticebar,
							ScrollBar.starty_in_noticebar,
							ScrollBar.height_in_noticebar, 10,
							m_capacity);
					state = state_equip_detail;
				} else if (kr.value == 1) {
					ge.reqUnequip(loc);
					state = state_choose_equip;
				}
			} else if (kr.key == 1) {
				state = state_choose_equip;
			}
		} else if (state == state_equip_detail) {
			// Left and right cycle the equipment slot with wrap-around and rebuild the board for
			// the new slot; an empty slot re-enters handleMode2.
			if (ge.press(8192) || ge.press(16384)) {
				if (ge.press(8192)) {
					cursel--;
					if (cursel == -1)
						cursel = 8;
				} else {
					cursel++;
					if (cursel == 9)
						cursel = 0;
				}
				int value = getLoc(cursel);
				Role r = GameEngine.getChar();
				PItem pi = r.getEquip(value);

				if (pi != null) {

					if (pi.m_item.m_desc == null) {
						ge.reqItemDesc(pi.m_id);
					}

					NoticeBoard.getIns().init("物品信息", null, null, this);
					m_showfrom = 0;
					m_capacity = NoticeBoard.textHeight
							/ (Tools.fh() + 2);
					ScrollBar.getIns2().init(ScrollBar.startx_in_noticebar,
							ScrollBar.starty_in_noticebar,
							ScrollBar.height_in_noticebar, 10,
							m_capacity);
				} else {
					handleMode2();
				}
			} else {
				KeyResult kr = NoticeBoard.getIns().keyPressed(
						MainCanvas.getIns().m_key_push);
				if (kr.key == 2 || kr.key == 1) {
					state = state_choose_equip;
					return false;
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
		} else if (state == state_item_forging) {
			// When EquipD reports it is done, it is dropped so the next forging action creates a
			// fresh one with its own setup.
			if (ge.m_equipd.handle()) {
				state = 0;
				ge.m_equipd = null;
			}
		} else if (state == state_input_num_discard) {
			// A quantity from 1 to the stack size is stored in m_snum and confirmed through tip
			// type 1; other values fall back to the grid.
			KeyResult kr = InputBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {

				Role r = GameEngine.getChar();
				state = 0;
				PItem pi = r.getPack(ItemsGrid.getIns().getSelect());
				if (pi == null) {
					return false;
				}
				int num = kr.value;
				if (num > 0 && num <= pi.m_num) {
					m_snum = num;
					setTip(1, "确定要丢弃吗？", false);
				}

			} else if (kr.key == 1) {
				state = 0;
			}
		}
		return false;
	}

	/**
	 * Returns the mode 1 result index, not the equipment cursor.
	 */
	public int getCursel() {
		return m_sind;
	}

	public int getCurNum() {
		return m_snum;
	}

	/**
	 * Draws the item grid.
	 * 
	 * @param g
	 *            Graphics
	 */
	private void drawPack(Graphics g) {
		ItemsGrid.getIns().draw(g);
	}

	/**
	 * Checks which equipment slot was touched.
	 * 
	 * @return int slot index, -1 if none
	 */
	public int touchEquip() {
		// Each hotspot is tested in turn and a later hit overwrites an earlier one, so the last
		// matching slot wins. Row 0 has three slots 77 px apart, rows 1 to 3 two slots 152 px
		// apart, matching the popup columns in handleMode2.
		int cursel = -1;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			if (MainCanvas.MOBILE_CENTER) {
				for (int i = 0; i < 3; i++) {
					if (ge.SetPointKeyPos(i * 77 + 19 + MainCanvas.CENTER_X,
							73 + MainCanvas.CENTER_Y, ItemsGrid.itembackW,
							ItemsGrid.itembackH, false))
						cursel = i;
				}
				for (int i = 0; i < 2; i++) {
					if (ge
							.SetPointKeyPos(i * 152 + 19
									+ MainCanvas.CENTER_X, 138
									+ MainCanvas.CENTER_Y,
									ItemsGrid.itembackW,
									ItemsGrid.itembackH, false))
						cursel = i + 3;
				}
				for (int i = 0; i < 2; i++) {
					if (ge
							.SetPointKeyPos(i * 152 + 19
									+ MainCanvas.CENTER_X, 203
									+ MainCanvas.CENTER_Y,
									ItemsGrid.itembackW,
									ItemsGrid.itembackH, false))
						cursel = i + 5;
				}
				for (int i = 0; i < 2; i++) {
					if (ge
							.SetPointKeyPos(i * 152 + 19
									+ MainCanvas.CENTER_X, 267
									+ MainCanvas.CENTER_Y,
									ItemsGrid.itembackW,
									ItemsGrid.itembackH, false))
						cursel = i + 7;
				}
				return cursel;
			} else {
				for (int i = 0; i < 3; i++) {
					if (ge.SetPointKeyPos(i * 77 + 19, 73,
							ItemsGrid.itembackW, ItemsGrid.itembackH, false))
						cursel = i;
				}
				for (int i = 0; i < 2; i++) {
					if (ge.SetPointKeyPos(i * 152 + 19, 138,
							ItemsGrid.itembackW, ItemsGrid.itembackH, false))
						cursel = i + 3;
				}
				for (int i = 0; i < 2; i++) {
					if (ge.SetPointKeyPos(i * 152 + 19, 203,
							ItemsGrid.itembackW, ItemsGrid.itembackH, false))
						cursel = i + 5;
				}
				for (int i = 0; i < 2; i++) {
					if (ge.SetPointKeyPos(i * 152 + 19, 267,
							ItemsGrid.itembackW, ItemsGrid.itembackH, false))
						cursel = i + 7;
				}
				return cursel;
			}
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			for (int i = 0; i < 3; i++) {
				if (ge.SetPointKeyPos(i * 43 + 11, 51, ItemsGrid.itembackW,
						ItemsGrid.itembackH, false))
					cursel = i;
			}
			for (int i = 0; i < 2; i++) {
				if (ge.SetPointKeyPos(i * 86 + 11, 91, ItemsGrid.itembackW,
						ItemsGrid.itembackH, false))
					cursel = i + 3;
			}
			for (int i = 0; i < 2; i++) {
				if (ge.SetPointKeyPos(i * 86 + 11, 131, ItemsGrid.itembackW,
						ItemsGrid.itembackH, false))
					cursel = i + 5;
			}
			for (int i = 0; i < 2; i++) {
				if (ge.SetPointKeyPos(i * 86 + 11, 171, ItemsGrid.itembackW,
						ItemsGrid.itembackH, false))
					cursel = i + 7;
			}
			return cursel;
		}
		return cursel;
	}

	/**
	 * 
	 * @param rs
	 *            ReadStream
	 */
	public void getPetbookResult(ReadStream rs) {
		// A nonzero opt reads the learned and forgotten skill ids and builds a '|' separated text
		// with the battle pet's skills; unknown skill definitions show empty names. Without a
		// battle pet it returns before changing state. opt 0 marks failure by setting both ids to
		// 0.
		byte opt = rs.decodeByte();
		if (opt != 0) {
			m_learnskill = rs.decodeInt();
			m_forgetskill = rs.decodeInt();
			StringBuffer sb = new StringBuffer();
			sb.append("学习成功！");
			sb.append('|');
			SkillDef sdef = ge.findSkill(m_learnskill);
			sb.append("习得了:");
			sb.append(sdef == null ? "" : sdef.name);
			sb.append('|');
			sdef = ge.findSkill(m_forgetskill);
			sb.append("遗忘了:");
			sb.append(sdef == null ? "" : sdef.name);
			sb.append('|');
			sb.append('|');
			sb.append("已学技能");
			sb.append('|');
			Role r = GameEngine.getChar();
			Pet pet = r.getPet(r.getBattlePet());
			if (pet == null) {
				return;
			}
			for (int i = 0; i < pet.getSkillNum(); i++) {
				int id = pet.getSkill(i);
				SkillDef sd = ge.findSkill(id);
				sb.append(sd.name + "   ");
				sb.append("LV" + pet.getSkillLv(i));
				sb.append('|');
			}
			NoticeBoard.getIns().init(sb.toString());
		} else {
			m_learnskill = 0;
			m_forgetskill = 0;
			StringBuffer sb = new StringBuffer();
			sb.append("学习失败！");
			sb.append('|');
			sb.append("你已经学会了该技能！");
			NoticeBoard.getIns().init(sb.toString());
		}
		state = state_pet_learnskill;

	}

	/**
	 * Box of 144 by 208 px centred on the screen with 20 px taken off the height; the text starts
	 * at a fixed 52, 60. Both ids 0 mean failure, and any id other than -1 prints the success
	 * header.
	 */
	private void drawPetbookResult(Graphics g) {
		Role r = GameEngine.getChar();
		int dx = (Const.SCREEN_WIDTH - 144) >> 1;
		int dy = (Const.SCREEN_HEIGHT - 208 - 20) >> 1;
		g.setColor(0x885b0F);
		g.drawRect(dx, dy, 144, 208);
		g.setColor(0xfff2d4);
		g.fillRect(dx + 1, dy + 1, 144 - 1, 208 - 2);

		dx = 52;
		dy = 60;
		int h = Tools.fh();
		g.setColor(0);

		if (m_forgetskill == 0 && m_learnskill == 0) {
			g.drawString("学习失败！", dx, dy, Graphics.LEFT | Graphics.TOP);
		} else if (m_forgetskill != -1 || m_learnskill != -1) {
			g.drawString("学习成功！", dx, dy, Graphics.LEFT | Graphics.TOP);
		}
		dy += h * 2;
		if (m_forgetskill == 0 && m_learnskill == 0) {
			g.drawString("你已经学会了该技能！", dx, dy, Graphics.LEFT | Graphics.TOP);
			dy += h * 2;
		} else {
			SkillDef sdef = ge.findSkill(m_learnskill);
			g.drawString("习得了\t " + (sdef == null ? "" : sdef.name), dx, dy,
					Graphics.LEFT | Graphics.TOP);
			dy += h;
			sdef = ge.findSkill(m_forgetskill);
			g.drawString("遗忘了\t " + (sdef == null ? "" : sdef.name), dx, dy,
					Graphics.LEFT | Graphics.TOP);
			dy += h;
		}
		g.drawString("----------------------------", dx, dy, Graphics.LEFT | Graphics.TOP);
		dy += h;
		g.drawString("已学技能：", dx, dy, Graphics.LEFT | Graphics.TOP);
		dy += h;
		Pet pet = r.getPet(r.getBattlePet());
		if (pet == null) {
			return;
		}
		for (int i = 0; i < pet.getSkillNum(); i++) {
			int id = pet.getSkill(i);
			SkillDef sd = ge.findSkill(id);
			g.drawString(sd.name, dx, dy, Graphics.LEFT | Graphics.TOP);
			g.drawString("LV" + pet.getSkillLv(i), 160 - 8, dy,
					Graphics.LEFT | Graphics.TOP);
			dy += h;
		}

	}

	/**
	 * Fixed table from display order to role slot index: 0 to 4, 1 to 0, 2 to 5, 3 to 2, 4 to 1, 5
	 * to 7, 6 to 8, 7 to 6, 8 to 3; any other value maps to slot 0.
	 */
	public int getLoc(int cursel) {
		int loc = 0;
		if (cursel == 0)
			loc = 4;
		else if (cursel == 1)
			loc = 0;
		else if (cursel == 2)
			loc = 5;
		else if (cursel == 3)
			loc = 2;
		else if (cursel == 4)
			loc = 1;
		else if (cursel == 5)
			loc = 7;
		else if (cursel == 6)
			loc = 8;
		else if (cursel == 7)
			loc = 6;
		else if (cursel == 8)
			loc = 3;

		return loc;
	}

	private void drawTip(Graphics g) {
		NoticeBoard.getIns().draw(g);
	}

	/**
	 * 
	 * @param tip
	 *            String
	 */
	public void setTip(String tip) {

		// Type 0 means confirming only closes the tip.
		m_showtip = true;
		m_tiptype = 0;
		NoticeBoard.getIns().init(tip);

	}

	/**
	 * t is the action run when the tip is confirmed; the third argument is not read here.
	 */
	private void setTip(int t, String tip, boolean def) {

		m_showtip = true;
		m_tiptype = t;
		NoticeBoard.getIns().init(tip);
	}

	/**
	 * 
	 * @param rs
	 *            ReadStream
	 */
	public void getPetSetting(ReadStream rs) {

		// opt 1 shows a fixed success text; any other opt reads the message from the stream.
		byte opt = rs.decodeByte();
		String m_tip;
		if (opt == 1) {
			m_tip = "镶嵌成功！属性值已附加。";
		} else {
			m_tip = rs.decodeString();
		}

		setTip(m_tip);

	}

	/**
	 * 
	 * @param rs
	 *            ReadStream
	 */
	public void gotOutfitAck(ReadStream rs) {
		// Reads op, skips one byte and reads the result; only op 1 with result 0 reads a message
		// string and shows it.
		int op = rs.decodeByte();
		rs.skip(1);
		int res = rs.decodeByte();
		if (op == 1) {
			if (res == 0) {
				String tip = rs.decodeString();
				setTip(tip);
			}
		}
	}

	/**
	 * Draws the hero info anchors: stats, equipment slots and item
	 * description.
	 * 
	 * @param g
	 *            Graphics
	 * @param id
	 *            int
	 * @param posX
	 *            short
	 * @param posY
	 *            short
	 * @param align
	 *            short
	 */
	@Override
	public void drawAnchor(Graphics g, int id, short posX, short posY,
						   short align) {
		// Ids 101 to 110 draw a stat bar clipped to align px wide and 26 px high, 111 to 119 the
		// equipment slots in display order, and 120 the description of the focused cell or slot.
		Role r = GameEngine.getChar();
		if (id >= 101 && id <= 110) {
			g.setClip(posX, posY, align, 26);
			MainCanvas.getIns().drawInfoBar(g, posX, posY, align, 20);
			short s = (short) (posX + 6);
			short s1 = (short) (posY + 3);

			switch (id) {
			case 101:
				ge.drawHp(g, (short) (s - 6), (short) (s1 - 3), align, r
						.getHP(), r.getMaxHP());
				break;
			case 102:
				ge.drawMp(g, (short) (s - 6), (short) (s1 - 3), align, r
						.getMP(), r.getMaxMP());
				break;
			case 103:// money
				g.drawString("" + r.getMoney(), s, s1, 20);
				break;
			case 104:
				g.drawString("" + r.getTongbao(), s, s1, 20);
				break;
			case 105:// damage
				g.drawString(r.getDamage() + "", s, s1, 20);
				break;
			case 106:// 魔
				g.drawString(r.getMDamage() + "", s, s1, 20);
				break;
			case 107:// speed
				g.drawString(r.getSpeed() + "", s, s1, 20);
				break;
			case 108:// defence
				g.drawString(r.getDefence() + "", s, s1, 20);
				break;
			case 109: // hit
				g.drawString(r.getHit() + "", s, s1, 20);
				break;
			case 110: // dodge
				g.drawString(r.getDodge() + "", s, s1, 20);
				break;
			}
		} else if (id >= 111 && id <= 119) {
			
			// The slot cursor is highlighted only in mode 2 while equipment has focus.
			if ( (state == state_choose_equip
					|| state == state_equip_menu || state == state_equip_detail)
					&& mode == 2 && cursel == id - 111) {
				ItemsGrid.drawItemBack2(g, posX, posY);
			}

			// Loads the definition and image on first draw and counts it in m_loadc.
			PItem pi = r.getEquip(getLoc(id - 111));
			if (pi != null) {
				if (pi.m_image == null) {
					pi.m_item = ItemManager.getInstance().getItem(pi.getID());
					
					pi.m_image = ImageManager.getIns().getItemImage(
							pi.m_item.m_pic);
					m_loadc++;
				}
				if (pi.m_image != null) {
					// Slots at display positions 0, 1, 3, 4 and 8 (role slots 4, 0, 2, 1 and 3)
					// get an extra background when m_duration is 0.
					if(pi.m_duration==0&&(id==111 || id==112 ||id==115 || id==114 || id==119)){
						ItemsGrid.drawItemBack3(g, posX, posY);
					}				
					g.drawImage(pi.m_image, ItemsGrid.itemOffX + posX,
							ItemsGrid.itemOffY + posY, 20);

				}
				if (pi.m_locked) {
					Tools.drawImage(g, ItemsGrid.imgLock, posX
							+ ItemsGrid.itembackW - 10, posY
							+ ItemsGrid.itembackH - 10);
				}
			}
		} else if (id == 120) {
			PItem pi;

			// Focus decides the source: the grid's selected pack cell, otherwise the equipment
			// slot under cursel.
			if (ItemsGrid.getIns().isFocused()) {
				pi = r.getPack(ItemsGrid.getIns().getSelect());
				drawItemSimpledesc(g, pi, posX, posY);
			} else {

				pi = r.getEquip(getLoc(cursel));
				if (pi != null) {
					drawItemSimpledesc(g, pi, posX, posY);
				}

			}
		}
	}

	@Override
	public Image getImage(String imageKey) {
		// The same flag image is returned for every key.
		return ItemsGrid.imgFlag;
	}

	/**
	 * 绘制物品名称，包括强化等级、物品名称、是否绑定和神器/仙器标志
	 * 
	 * @param pi
	 *            PItem
	 * @param g
	 *            Graphics
	 * @param x
	 *            int
	 * @param y
	 *            int
	 */
	public static String drawItemName(PItem pi, Graphics g, int x, int y) {
		
		// Type 22 and types below 10 get the class colour and, when upgraded, a plus prefix, e.g.
		// m_ulevel 5 gives "+5" before the colour text and name. Types 10 to 12 get the class
		// colour without prefix; item 615 is coloured by whether its first attribute is a weapon
		// attribute, and unappraised 615 gets a suffix.
		String itemName = "";
		g.setColor(0);
		if (pi.m_item.m_type >= 10 && pi.m_item.m_type != 22) {
			if (pi.m_item.m_type < 13) {
				itemName = pi.setClassColor(g);
				itemName += pi.m_item.m_name;
				if (pi.isLocked()) {
					itemName += "(绑)";
				}
				
			} else if (pi.m_item.m_type == 13) { // 鉴定后的水晶显示强化属性颜色
				if (pi.m_id == 615) {
					if (pi.m_nattr > 0) {
						itemName = pi.m_item.m_name;
						if (Const.isWeaponAttr(pi.m_attr[0].type)) {
							g.setColor(0xff0000); // 武器属性显示红色，其他属性显示棕色
						} else {
							g.setColor(0x885b0f);
						}
						if (pi.isLocked()) {
							itemName += "(绑)";
						}
						
					} else {
						itemName = pi.m_item.m_name + "（未鉴定）";
					}

				} else {

					itemName = pi.m_item.m_name;
					if (pi.isLocked()) {
						itemName += "(绑)";
					}
					
				}
			} else {
				itemName = pi.m_item.m_name;
				if (pi.isLocked()) {
					itemName += "(绑)";
				}
				
			}
		} else {

			itemName = pi.setClassColor(g);
			if (pi.m_ulevel > 0) {
				itemName = "+" + pi.m_ulevel + itemName + pi.m_item.m_name;
			} else {
				itemName += pi.m_item.m_name;
			}
			if (pi.isLocked()) {
				itemName += "(绑)";
			}
			
		}
		
		// The shenqi mark takes precedence over the xianqi mark, and both apply only to types
		// below 13.
		if (pi.m_item.m_type < 13) {

			if (pi.m_isShenqi) {

				itemName += "(神)";
			} else if (pi.m_isXianqi) {

				itemName += ("(仙)");
			}

		} // if

		g.drawString(itemName, x, y, 20);
		return null;
	}

	/**
	 * 
	 * @param g
	 *            Graphics
	 * @param startX
	 *            int
	 * @param startY
	 *            int
	 * @return int
	 */
	@Override
	public int drawNoticeContenct(Graphics g, int startX, int startY) {
		// Detail text for the selected pack cell or equipment slot: icon and name on the first
		// line, then the wrapped text 30 px lower, drawn from line m_showfrom + 1 for m_capacity
		// lines.
		if (state == state_item_detail || state == state_equip_detail) {
			Role r = GameEngine.getChar();
			PItem pi;
			if (state == state_item_detail) {
				pi = r.getPack(ItemsGrid.getIns().getSelect());
			} else {
				pi = r.getEquip(getLoc(cursel));
			}
			if (pi != null) {
				int dx = startX + 10;
				int dy = startY;
				if (pi.m_image == null) {
					if (pi.m_item == null)
						pi.m_item = ItemManager.getInstance().getItem(pi.getID());
					pi.m_image = ImageManager.getIns().getItemImage(
							pi.m_item.m_pic);
				}
				if (pi.m_image != null) {
					g.drawImage(pi.m_image, dx, dy, 20);
				}
				drawItemName(pi, g, dx + 28, dy);
				if (pi.ct == null) {
					pi.makeItemCT(NoticeBoard.textWidth);
				}

				// A definition flagged needRemake forces the text to be rebuilt on every draw.
				if (pi.m_item.needRemake) {
					pi.makeItemCT(NoticeBoard.textWidth);
				}

				if (pi.ct != null) {
					// A count of 0 leaves the scroll bar's previous total in place.
					m_total = pi.ct.getLine();
					if (m_total != 0) {
						ScrollBar.getIns2().setTotal(m_total);
					}
					pi.ct.draw(g, pi.ct, dx, dy + 30, Tools.fh() + 2,
							m_showfrom + 1, m_capacity);

				}
			}
		} else if (state == state_pet_growup) {
			Role r = GameEngine.getChar();
			if (r.getPetNum() == 0) {

				return 0;
			}
			// The growth panel returns the y of its shop button, which handleMode2 uses for the
			// touch hotspot.
			Pet p = GameEngine.getChar().getPet(nbPetList.getFocus());
			PetShow.m_EShop_PosY = PetShow.drawPetGrowUpDeal(g, p, startX, startY);

		} else if (state == state_choose_pet) {
			// Header for the pet list; the returned height, font height plus 8, shifts the rows
			// below it.
			g.setColor(0);
			g.drawString("宠物名", startX + 20, startY, Graphics.TOP
					| Graphics.LEFT);
			g.drawString("等级", startX + 420, startY, Graphics.RIGHT
					| Graphics.TOP);
			g.drawLine(startX, startY + Tools.fh() + 3, startX + 440, startY
					+ Tools.fh() + 3);
			return Tools.fh() + 6 + 2;
		}
		return 0;
	}

	@Override
	public int drawNoticeChoiceExtra(Graphics g, int i, int startX, int startY) {
		int extra = 0;
		if (state == state_choose_pet) {
			Pet p = GameEngine.getChar().getPet(i);
			g.setColor(0);
			g.drawString("" + p.m_level, startX + 400, startY, Graphics.LEFT
					| Graphics.TOP);
			extra += 30;
		}
		return extra;
	}

	@Override
	public void drawInputDesc(Graphics g, int dx, int dy) {

		// Header of the quantity board: icon and name of the selected pack item, loading the
		// definition and image on demand.
		Role r = GameEngine.getChar();
		PItem pi = r.getPack(ItemsGrid.getIns().getSelect());
		if (pi != null) {
			if (pi.m_image == null) {
				if (pi.m_item == null)
					pi.m_item = ItemManager.getInstance().getItem(pi.getID());
				pi.m_image = ImageManager.getIns()
						.getItemImage(pi.m_item.m_pic);
			}
			if (pi.m_image != null) {
				g.drawImage(pi.m_image, dx, dy, 20);
			}
			if (pi.m_item != null && pi.m_item.m_name != null) {
				g.drawString(pi.m_item.m_name, dx + 30, dy, 20);
			}
		}
	}

	/**
	 * Rebuilds the pet list and growth board after returning from the shop, focuses the given pet
	 * index and reopens the growth screen directly.
	 */
	public void back2GrowUpInit(int petId) {
		curpet = -1;
		nbPetList = new NoticeBoard();
		int size = GameEngine.getChar().getPetNum();
		String[] choice = new String[size];
		for (int i = 0; i < size; i++) {
			Pet p = GameEngine.getChar().getPet(i);
			choice[i] = p.m_name;
		}
		nbPetList.init("宠物选择", choice, null, this);
		nbPetList.setFocus(petId);

		nbPetInfo = new NoticeBoard();
		Pet pet = GameEngine.getChar().getPet(nbPetList.getFocus());
		nbPetInfo.init(pet.m_name + (pet.isBinding() ? "[绑]" : ""), null,
				new String[] { "归元", "返回" }, null, this, true);
		state = state_pet_growup;

	}

}
