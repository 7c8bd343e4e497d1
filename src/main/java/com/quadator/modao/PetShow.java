/*
 * Runs the pet status screen: a scrolling list of the character's pets, the selected pet's
 * portrait, stats and armour slot drawn through widget anchor callbacks, and a set of modal
 * sub-screens. The int state picks where handle() sends input and which overlay draw() paints.
 * State 0 is the list itself; the named constants cover the popup menu, growth board, item use,
 * skill table, equipment menu, info and choose, and attribute points. m_petseq maps list rows to
 * indices in the character's pet array with the fighting pet first, so pet lookups go through
 * m_petseq[curpet] and sortPet must run after pets change. Actions go out as requests through the
 * game engine, and a shown tip board takes all input until it is dismissed.
 */
package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.SuperListBox;
import com.quadator.widget.Widget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One instance serves three callback roles: the widget layout calls drawAnchor for its slots, the
 * pet list calls the line drawing methods for each row, and notice boards call drawNoticeContenct
 * for their body.
 */
class PetShow implements AnchorImpl, ListLineImpl, NoticeBoardImpl {

	/**
	 * Highlighted row of the add-point panel, 0 to 5; row 0 is the remaining-points row, and rows
	 * 1 to 5 map to subA[0..4] and to attribute numbers 1 to 5 sent in reqPet.
	 */
	int focusAddPoint;

	/**
	 * Values for state; 0 has no constant and means the pet list has input. state_addpoint is
	 * public so callers outside can pass it to setState.
	 */
	private static final byte state_menu = 1;
	private static final byte state_growup = 2;
	private static final byte state_item = 3;
	private static final byte state_skill = 4;
	private static final byte state_pet_equip_menu = 5;
	private static final byte state_pet_equip_info = 6;
	private static final byte state_pet_equip_choose = 7;
	public static final byte state_addpoint = 10;

	private int state;
	/**
	 * 0 gives the full own-pet menu; 1, 2 and 3 give a two-entry menu whose first entry makes
	 * handleMenu return true so the caller runs its store, trade or deposit step.
	 */
	private byte m_type;

	/**
	 * -1 means no upgrade board is open; a value of 0 or more is the pack slot of the skill book
	 * shown on the board; -2 means the upgrade request has been sent and stays until
	 * getPetSkillupResult resets it to -1.
	 */
	private int m_skillbook;

	/**
	 * While set, handle() sends all input to handleTip and returns false, so no other sub-screen
	 * reacts until the board is closed.
	 */
	private boolean m_showtip;
	/**
	 * Chooses what confirming the tip does in handleTip: 0 only closes, 1 uses the growth item, 2
	 * abandons, 3 sends the pet to fight, 4 starts renaming.
	 */
	private int m_tiptype;
	
	/**
	 * Separate flag for rename and rename-result tips; it is checked only after m_showtip, and
	 * confirming it just closes it.
	 */
	private boolean m_showChgtip;

	/**
	 * Created on first use for item use or armour choice and reused after, so its input mode is
	 * reset with setInput(0) each time it is opened.
	 */
	private Backpack m_pack;

	private Image imgPet;
	private Animation aPet;
	private Animation m_apetShadow;
	private Image imgInfo;
	/**
	 * Static so the static drawPetGrowUpDeal can draw quality stars; initForGrowUp fills it
	 * without building a PetShow.
	 */
	private static Image imgQuality;
	/**
	 * Growth board, rebuilt from scratch each time growth is entered from the menu or from
	 * backInit.
	 */
	static NoticeBoard nb1;
	SuperListBox linePets;
	private GameEngine m_ge;

	/**
	 * Row-to-pet map filled by sortPet; only the first getPetNum() entries are meaningful, and
	 * eight entries bound how many rows can be mapped.
	 */
	private byte[] m_petseq = new byte[8];

	/**
	 * Points the player has assigned but not yet sent, one per attribute; they are added to the
	 * shown values and cleared whenever the add-point panel is left.
	 */
	public int[] subA = new int[5];

	String[] strTabs = { "攻击", "天生" };

	/**
	 * Selected row in the skill table, counted only among skills of the current tab.
	 */
	private int cursel;

	/**
	 * List row of the shown pet, or -1 for none; it is a row, not a pet index, so pet lookups map
	 * it through m_petseq.
	 */
	private int curpet;
	private int showfrom;
	/**
	 * Tab of the skill screen: 0 shows skills where getSkillType returns 0, 1 shows the rest; it
	 * also indexes strTabs for the tab labels.
	 */
	private int curtab;

	/**
	 * Position of the shop hotkey on the growth board; drawPetGrowUpDeal writes X and
	 * drawNoticeContenct writes Y, and handleGrowup reads both for its touch test, so the board
	 * must be drawn before touches there hit.
	 */
	public static int m_EShop_PosX;
	public static int m_EShop_PosY;

	/**
	 * Line count that fits in the armour info board, first shown line, and total lines; the scroll
	 * bar only takes input and is drawn active when m_total exceeds m_capacity.
	 */
	private int m_capacity;
	private int m_showfrom;
	private int m_total;

	/**
	 * init runs before the widget is built, so images, the row map and the list exist before the
	 * layout starts calling drawAnchor.
	 */
	PetShow(GameEngine ge) {
		m_ge = ge;
		state = 0;
		
		init();
		
		// wPetShow is an instance field with no initializer and init does not set it, so each new
		// PetShow loads its own layout here.
		if (wPetShow == null) {
			wPetShow = new Widget(this, null, "/res/ui/widget_petshow.xma");
		}

	}
	private Widget wPetShow;

	/**
	 * sortPet must come before loadPet(0) because loadPet reads m_petseq; with no pets curpet
	 * becomes -1 and the list stays null.
	 */
	private void init() {
		imgInfo = Tools.loadImage("/res/pic/pinfo.png");
		imgQuality = Tools.loadImage("/res/pic/petClass.png");
		sortPet();

		Tools.print("pet show Num = " + GameEngine.getChar().getPetNum());
		
		if(GameEngine.getChar().getPetNum() > 0){
			loadPet(0);
			setCurpet(0);
		} else {
			setCurpet(-1); // 空的话退出
		}
				
	}
	/**
	 * Lets other screens use drawPetGrowUpDeal with quality stars without creating this screen.
	 */
	public static void initForGrowUp(){
		imgQuality = Tools.loadImage("/res/pic/petClass.png");
	}

	public void setType(int t) {
		m_type = (byte) t;
	}

	/**
	 * Callers use this after pet states change so the fighting pet moves back to row 0 and the
	 * list size matches the pet count.
	 */
	public void changeState() { // 应该先排序
		sortPet();

	}

	/**
	 * Builds m_petseq in two passes: the first stops at the first pet with state bit 2 set, the
	 * second appends every pet with bit 2 clear in array order. Example: three pets where only
	 * index 2 has bit 2 gives {2, 0, 1}. It then sizes the list to the pet count and sets its
	 * geometry for the screen mode.
	 */
	private void sortPet() {
		int ind = 0;
		int i;
		Role r = GameEngine.getChar();
		// 出战的宠物排在最前
		for (i = 0; i < r.getPetNum(); i++) {
			Pet pet = r.getPet(i);
			if ((pet.m_state & 2) == 2) {
				m_petseq[ind++] = (byte) i;
				break;
			}
		}
		for (i = 0; i < r.getPetNum(); i++) {
			Pet pet = r.getPet(i);
			if ((pet.m_state & 2) == 0) {
				m_petseq[ind++] = (byte) i;
			}
		}
		Tools.printBytes(m_petseq, r.getPetNum());
		Tools.print("petshow new a super line !!");

		// Layout per screen mode: mode 0 uses fixed coordinates, shifted by CENTER_X and CENTER_Y
		// when MOBILE_CENTER is set; mode 1 is smaller and shows four rows instead of five.
		int x = 0, y = 0, width = 0, scrollX = 0, scrollY = 0, scrollH = 0, scrollCap = 5;
		
		if(MainCanvas.MOBILE_SCREEN == 0){
			
			if(MainCanvas.MOBILE_CENTER){
			
				x = MainCanvas.CENTER_X + 178;
				y = MainCanvas.CENTER_Y + 91;
				width = 172;
				scrollX = MainCanvas.CENTER_X + 357;
				scrollY = MainCanvas.CENTER_Y + 66;
				scrollH = 232;
				scrollCap = 5;
			
			} else {
				
				x = 178;
				y = 91;
				width = 172;
				scrollX = 357;
				scrollY = 66;
				scrollH = 232;
				scrollCap = 5;
				
			}
		
		} else if (MainCanvas.MOBILE_SCREEN == 1) {// 小屏
			x = 100;
			y = 71;
			width = 130;
			scrollX = 234;
			scrollY = 71;
			scrollH = 131;
			scrollCap = 4;
			
		}
		// The list is built once and re-inited later with the new pet count; with no pets it is
		// set to null, which handle() treats as an empty screen and drawNoticeContenct as nothing
		// to draw.
		if (linePets == null) {

			if (GameEngine.getChar().getPetNum() != 0) {// 有宠物

				linePets = new SuperListBox(x, y, width, Tools.GAP_32,
						scrollCap, GameEngine.getChar().getPetNum(), 20);
				linePets.getScrollBar().setStartX(scrollX);
				linePets.getScrollBar().setStartY(scrollY);
				linePets.getScrollBar().setHeight(scrollH);
				linePets.getScrollBar().setCoverx(width);
				linePets.setIListline(this);
				// The canvas is given this list as its target list box each time it is set up.
				MainCanvas.getIns().setTargetSuperListBox(linePets);
			} else {// 无宠物
				linePets = null;
			}

		} else {
			if (GameEngine.getChar().getPetNum() != 0) {
				linePets.init(x, y, width, Tools.GAP_32, scrollCap, GameEngine
						.getChar().getPetNum(), 20);
				linePets.getScrollBar().setStartX(scrollX);
				linePets.getScrollBar().setStartY(scrollY);
				linePets.getScrollBar().setHeight(scrollH);
				linePets.getScrollBar().setCoverx(width);
				linePets.setIListline(this);
				MainCanvas.getIns().setTargetSuperListBox(linePets);
			} else {
				linePets = null;
			}

		}

	}

	/**
	 * res 0 shows the reason text from the caller; any other res shows a success message. Both use
	 * the rename tip flag, so handleChgTip dismisses them.
	 */
	public void setPetChgNameResult(int res, String reason) {
		if (res == 0) {
			m_showChgtip = true;
			NoticeBoard.getIns().init(reason);
		} else {
			m_showChgtip = true;
			NoticeBoard.getIns().init("改名成功！");
		}
	}

	/**
	 * Paints in layers: frame, panels, list, the widget layout whose anchors call drawAnchor, then
	 * the overlay for the current state. The skill state paints its own full table instead of the
	 * overlays, and tips are drawn last so they sit on top.
	 */
	public void draw(Graphics g) {
		MainCanvas.drawSTWindow_MidScr(g, "宠物状态", "确定", "取消");

		if (MainCanvas.MOBILE_SCREEN == 0) {
			MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y,
					389, Tools.yellowHeight);
			MainCanvas.drawYellowBack(g, MainCanvas.CENTER_X + 401, Tools.yellowStartY + MainCanvas.CENTER_Y, 390, 294);
			MainCanvas.drawYellowBack(g, MainCanvas.CENTER_X + 401, MainCanvas.CENTER_Y + 359, 390, 55);
			MainCanvas.drawSelectBack(g, MainCanvas.CENTER_X + 592, MainCanvas.CENTER_Y + 127, 195, 227);

			// The add-point highlight uses the same row geometry as the touch tests in handle and
			// handleAddPoint; e.g. focusAddPoint 2 puts it at CENTER_Y + 130 + 74.
			if (state == state_addpoint) {
				g.setColor(0xd79108); // 加点色块
				g.fillRect(MainCanvas.CENTER_X + 598, MainCanvas.CENTER_Y + 130 + focusAddPoint
						* 37, 184, 32);
			}
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 254, Tools.yellowHeight);
			MainCanvas.drawYellowBack(g, 260, Tools.yellowStartY, 216, 194);
			MainCanvas.drawYellowBack(g, 260, 237, 216, 42);
			MainCanvas.drawSelectBack(g, 350, 79, 123, 155);

			if (state == state_addpoint) {
				g.setColor(0xd79108); // 加点色块
				g.fillRect(355, focusAddPoint * 25 + 82, 117, 25);
			}
		}

		if (linePets != null) {
			linePets.draw(g);
			// Draws separators between the visible rows, one fewer than Tools.scrollCap.
			MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap - 1, linePets.getStartX(),
					linePets.getStartY(), linePets.getWidth(), Tools.GAP_32);
		}

		
		wPetShow.draw(g);
		
		// 绘制技能表
		if (state == state_skill) {
			drawSkill(g);
		} else {

			// 绘制宠物状态
			if (state == state_menu) {
				PopupList.getIns().draw(g);
			} else if (state == state_growup) {
				nb1.draw(g);
			} else if (state == state_pet_equip_menu) {
				PopupList.getIns().draw(g);
			} else if (state == state_pet_equip_info) {
				NoticeBoard.getIns().draw(g);
				// The info board scroll bar looks active only when the equipment text has more
				// lines than fit.
				if (m_total > m_capacity)
					ScrollBar.getIns2().drawAviable(g);
				else
					ScrollBar.getIns2().drawUnaviable(g);
			}
			if (state == state_item || state == state_pet_equip_choose) {
				m_pack.draw(g);
			}
			if (m_showtip) {
				NoticeBoard.getIns().draw(g);
			}
			
			if (m_showChgtip) {
				drawChgTip(g);
			}
		}

	}

	/**
	 * Draws an outline Total + 1 wide and 11 high, fills Total pixels of background, then fills
	 * nlen pixels from the left; callers pass nlen as a share of Total.
	 */
	public static void drawBar(Graphics g, int dx, int dy, int nlen, int Total) {
		g.setColor(0x54, 0x3b, 0x3f);
		g.drawRect(dx, dy, Total + 1, 11);
		g.setColor(0x52, 0x69, 0x59);
		g.fillRect(dx + 1, dy + 1, Total, 10);
		g.setColor(0xe6, 0x54, 0x1d);
		g.fillRect(dx + 1, dy + 1, nlen, 10);
	}

	/**
	 * The parameter is a list row and hides the field of the same name; it is mapped through
	 * m_petseq. imgPet is cleared first because drawAnchor draws the still image whenever it is
	 * set and the animation otherwise.
	 */
	private void loadPet(int curpet) {
		if (curpet >= 0) {
			Tools.print("petshow load pet : " + curpet);
			imgPet = null;
			Pet pet = GameEngine.getChar().getPet(m_petseq[curpet]);
			if (pet != null) {
				Monster pm = m_ge.findMonster(pet.m_id);
				
				m_apetShadow = AniManager.getInstance().getAni(Tools.makeImageSrc("shadow"),Tools.makeAnimSrc("shadow"));
				
				// Monsters marked for animation get an animation: ids 100 to 103 use their own
				// sets and fixed animation indices, all others use the btm set named by the
				// monster's picture number.
				if (pm != null && pm.isAnimationshow()) {
					
					// 神兽等
					if (pet.m_id == 101) {
						aPet = AniManager.getInstance().getAni(Tools.makeImageSrc("r_wolf"),Tools.makeAnimSrc("r_wolf"));
						aPet.SetCurAni(2);
					} else if (pet.m_id == 100) {
						aPet = AniManager.getInstance().getAni(Tools.makeImageSrc("r_calabash"),Tools.makeAnimSrc("r_calabash"));
						aPet.SetCurAni(2);
					} else if (pet.m_id == 102) {
						aPet = AniManager.getInstance().getAni(Tools.makeImageSrc("r_kylin"),Tools.makeAnimSrc("r_kylin"));
						aPet.SetCurAni(2);
					} else if (pet.m_id == 103) {
						aPet = AniManager.getInstance().getAni(Tools.makeImageSrc("r_phnx"),Tools.makeAnimSrc("r_phnx"));
						aPet.SetCurAni(3);
					} else {
						Tools.print("petshow pet pic = " + pm.getPic());
						aPet = AniManager.getInstance().getAni(Tools.makeImageSrc("btm" + pm.getPic()),Tools.makeAnimSrc("btm" + pm.getPic()));
					}

				} else {
					// Pets without animation get a still image whose path is built from the
					// monster's picture number.
					imgPet = ImageManager.getIns().getImage("/res/pic/btm" + pm.getPic() + ".png");
				}
				Tools.print("pet show loadpet aPet" + aPet);
			}
		}
	}

	/**
	 * Returns the pet array index of the shown pet, unlike getCurpet which returns the list row;
	 * -1 when none is shown.
	 */
	public int getCurPet() {
		return curpet != -1 ? m_petseq[curpet] : -1;
	}

	/**
	 * Re-sorts, then clamps the row to the last pet. Example: three pets with row 2 shown, after
	 * one is removed the count is 2 and the row becomes 1, which is then loaded and selected in
	 * the list.
	 */
	public void removePet(int ind) {
		sortPet();
		if (getCurpet() >= GameEngine.getChar().getPetNum()) {
			setCurpet(GameEngine.getChar().getPetNum() - 1);
		}
		if (getCurpet() >= 0) {
			loadPet(getCurpet());
			linePets.setIndex(getCurpet());
		}

	}

	/**
	 * The bounds check is against the map size, not the pet count; the menu state is only entered
	 * when a pet is found, and the popup is placed beside the row at 70 + curpet * 32.
	 */
	void goMenu(int index) {
		if (m_petseq == null
				|| index < 0 || index >= m_petseq.length) {
			return;
		}
		Pet pet = GameEngine.getChar().getPet(
				m_petseq[index]);
		if (pet != null) {
			state = state_menu;
		}
		// Other modes show two entries: a mode-specific action first and growth second.
		if (m_type > 0) {

			if (pet != null) {
				String sm = "";

				if (m_type == 3)
					sm = "寄存";
				else if (m_type == 1)
					sm = "放店";
				else if (m_type == 2)
					sm = "交易";

				String[] strs = { sm, "成长" };
				PopupList.getIns().init(244, 70+curpet*Tools.GAP_32, strs, true);
			}

		} else {

			if (pet != null) {
				String[] strs;
				
				// Rideable pets get a ride entry at index 6, which pushes abandon, rename and lock
				// one place down; handleMenu uses the same isCanride test to map indices back.
				if(pet.isCanride()){
					strs = new String[10];
					strs[0] = "道具";
					strs[1] = "成长";
					strs[2] = "技能";
					strs[3] = "出战";
					strs[4] = "观看";
					strs[5] = "休息";
					strs[6] = "骑乘";
					strs[7] = "遗弃";
					strs[8] = "改名";
					// The last entry offers unlock for a locked pet and lock otherwise.
					strs[9] = pet.m_locked?"解锁":"加锁";
				} else {
					strs = new String[9];
					strs[0] = "道具";
					strs[1] = "成长";
					strs[2] = "技能";
					strs[3] = "出战";
					strs[4] = "观看";
					strs[5] = "休息";
					strs[6] = "遗弃";
					strs[7] = "改名";
					strs[8] = pet.m_locked?"解锁":"加锁";
				}
				PopupList.getIns().init(244, 70 + curpet * 32, strs, true);
			}
		}
	}

	

	/**
	 * Returns true when the screen should close; every sub-screen except the menu and add-point
	 * states returns false here.
	 */
	public boolean
	handle() {

		// Tip boards take input before any state so a confirmation cannot be skipped by state
		// handling.
		m_ge.SetMenuSKPos();

		if (m_showtip) {
			handleTip();
			return false;
		} else
			if (m_showChgtip) {
			handleChgTip();
			return false;
		}
		// List state: the list reports key 3, 4 or 5 on moves and 2 on enter; moving reloads the
		// portrait, enter also opens the menu.
		if (state == 0) {
			if (linePets != null) {
				KeyResult kr = linePets.keyPressed(MainCanvas.getIns().m_key_push);

				if (kr.key == 3 || kr.key == 4 || kr.key == 5) { // 上下
					setCurpet(kr.value);
					loadPet(kr.value);
				} else if (kr.key == 1) { // 左或退出
					setCurpet(-1);
					return true;
				} else if (kr.key == 2) { // 回车
					if (GameEngine.getChar().getPetNum() == 0) {
						setCurpet(-1); // 空的话退出
						return true;
					}

					setCurpet(kr.value);
					loadPet(kr.value);
					goMenu(kr.value);

				}

				// Own-pet mode only: touching one of the six attribute rows opens the add-point
				// panel focused on that row, and touching the armour slot opens the equipment
				// menu; row i is at 130 + 37i on large screens and 82 + 25i on small ones.
				if (m_type == 0) {
					if (curpet == -1)
						return false;

					if (MainCanvas.MOBILE_SCREEN == 0) {
						if(MainCanvas.MOBILE_CENTER){
							for (int i = 0; i < 6; i++) {
								if (m_ge.SetPointKeyPos(MainCanvas.CENTER_X + 598,
										i * 37 + 130+MainCanvas.CENTER_Y, 184, 32, true)) { // 鼠标点击 加点
									goAddPoint(i);
									return false;
								}
							}
						} else {
							for (int i = 0; i < 6; i++) {
								if (m_ge.SetPointKeyPos(598,
										i * 37 + 130, 184, 32, true)) { // 鼠标点击 加点
									goAddPoint(i);
									return false;
								}
							}
						}
						
					} else if (MainCanvas.MOBILE_SCREEN == 1) {
						for (int i = 0; i < 6; i++) {
							if (m_ge.SetPointKeyPos(355,
									i * 25 + 82, 117, 25, true)) { // 鼠标点击 加点
								goAddPoint(i);
								return false;
							}
						}
					}

					// Armour slot position per screen mode, tested with the item cell size from
					// ItemsGrid.
					int sx = 722;
					int sy = 67;
					if (MainCanvas.MOBILE_SCREEN == 0) {
						if(MainCanvas.MOBILE_CENTER){
							sx = MainCanvas.CENTER_X + 722;
							sy = MainCanvas.CENTER_Y +67;
						} else {
							sx = 722;
							sy = 67;
						}
						
					} else if (MainCanvas.MOBILE_SCREEN == 1) {
						sx = 435;
						sy = 41;
					}
					if (Canvas.touched(sx, sy, ItemsGrid.itembackW,
							ItemsGrid.itembackH)) {
						goPetEquipMenu();
						return false;
					}

				}
			} else if (m_ge.press(131072) || m_ge.press(262144)) {
				setCurpet(-1);
				return true;
			}
		} else if (state == state_menu) {

			return handleMenu();

		} else if (state == state_growup) {

			handleGrowup();

		} else if (state == state_item) {

			// The backpack returns true when it is done; any pick returns to the list first.
			// Locked items are refused, and a locked pet refuses item 631 or items of type 21;
			// otherwise request 6 asks to use the slot on the pet.
			if (m_pack.handle()) {
				int sel = m_pack.getCursel();
				state = 0;
				Role r = GameEngine.getChar();
				if (sel >= 0) { // 选中了
					if (r.getPack(sel).m_locked) {
						setTip("该物品已加锁！");
					} else {
						Pet pet = r.getPet(m_petseq[curpet]);
						PItem pi = r.getPack(sel);
						if (pet.m_locked
								&& (pi.m_id == 631 || pi.m_type == 21)) {
							setTip("宠物已加锁！不能使用！");
						} else {
							m_ge.reqPet(6, m_petseq[curpet], sel);
						}
					}

				}
			}
		} else if (state == state_skill) {

			handleSkill();

		} else if (state == state_pet_equip_menu) { // 宠物装备

			handleEquipMenu();

		} else if (state == state_pet_equip_info) { // 宠物装备显示

			handleEquipDetail();
		} else if (state == state_pet_equip_choose) { // 宠物装备选择

			handleADDPetEquip();

		} else if (state == state_addpoint) { // 加点界面

			return handleAddPoint();

		}
		return false;
	}

	/**
	 * With armour on, a three-entry popup (info, remove, exit) opens; without, the backpack opens
	 * in choose mode so an item can be picked.
	 */
	public void goPetEquipMenu() {

		Pet pet = GameEngine.getChar().getPet(m_petseq[curpet]);

		if (pet != null) {
			if (pet.m_Equip != null) { // 有装备了 

				String[] strs = { "信息", "卸下", "退出" };
				// 宠物装备菜单
				state = state_pet_equip_menu;
				PopupList.getIns().init(658, 67, strs, false);

			} else {
				state = state_pet_equip_choose;

				if (m_pack == null) {
					m_pack = new Backpack(m_ge);
				}

				m_pack.setInput(0);
			}
		}
	}

	/**
	 * Enter or back closes the board; when the text overflows, scroll keys 3, 4 and 11 all move
	 * the first shown line to the value the bar reports.
	 */
	private boolean handleEquipDetail() {

		KeyResult kr = NoticeBoard.getIns().keyPressed(
				MainCanvas.getIns().m_key_push);
		if (kr.key == 2 || kr.key == 1) {
			state = 0;
		}
		if (m_total > m_capacity) {
			kr = ScrollBar.getIns2().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 3) {
				m_showfrom = kr.value;
			} else if (kr.key == 4) {
				m_showfrom = kr.value;
			} else if (kr.key == 11) {
				m_showfrom = kr.value;
			}
		}

		return false;
	}

	/**
	 * -1 cancels. Only items whose type is 22 are accepted; any other pick shows a tip and stays
	 * in choose mode so another can be picked. A valid pick sends request 11 with the slot.
	 */
	private boolean handleADDPetEquip() {
		if (m_pack.handle()) {
			int sel = m_pack.getCursel();

			if (sel == -1) {
				state = 0;
			} else {
				PItem pi = GameEngine.getChar().getPack(sel);
				if (pi == null || pi.m_item.m_type != 22) {
					setTip("物品不符！");
				} else {
					if (sel >= 0) { // 选中了
						m_ge.reqPet(11, m_petseq[curpet], sel);
					}
					state = 0;
				}
			}

		}

		return false;
	}

	/**
	 * Entry 0 opens the info board, asking for the item description first if it is missing. Its
	 * capacity is textHeight / (fh + 2); e.g. 200 / (18 + 2) gives 10 lines. Entry 1 sends request
	 * 11 with slot -1 to remove the armour.
	 */
	private boolean handleEquipMenu() {

		KeyResult kr = PopupList.getIns().keyPressed(
				MainCanvas.getIns().m_key_push);

		if (kr.key == 2) {

			Pet pet = GameEngine.getChar().getPet(m_petseq[curpet]);
			switch (kr.value) {
			case 0: // info
				Tools.print("pet show go pet equip info 111");
				if(pet.m_Equip == null){
					state = 0;
					break;
				}
				state = state_pet_equip_info;
				if (pet.m_Equip.m_item != null && pet.m_Equip.m_item.m_desc == null) {
					m_ge.reqItemDesc(pet.m_Equip.m_id);
				}
				Tools.print("pet show go pet equip info ");
				NoticeBoard.getIns().init("宠物装备", null, null, this);
				m_showfrom = 0;
				m_capacity = NoticeBoard.textHeight / (Tools.fh() + 2);
				ScrollBar.getIns2().init(ScrollBar.startx_in_noticebar,
						ScrollBar.starty_in_noticebar,
						ScrollBar.height_in_noticebar,
						10,
				        m_capacity);

				break;

			case 1:// 卸下
				state = 0;

				if(pet.m_Equip != null)
					m_ge.reqPet(11, m_petseq[curpet], -1);

				break;

			case 2: // 退出
				state = 0;
				break;
			}

		} else if (kr.key == 1) {
			state = 0;
		}
		return false;

	}

	/**
	 * msg_unregister equals 2, which handleTip treats as abandon.
	 */
	private boolean handleMenu() {
		final int msg_unregister = 1 << 1;

		Pet pet = GameEngine.getChar().getPet(m_petseq[curpet]);

		if (pet == null) {
			state = 0;
			return false;
		}
		KeyResult kr = PopupList.getIns().keyPressed(
				MainCanvas.getIns().m_key_push);

		if (kr.key == 2) {

			if (m_type == 0) { // 普通宠物菜单

				
				// State is reset before the branches, so each choice that opens a sub-screen sets
				// its own state after, and choices that only send a request leave the list in
				// control.
				state = 0;

				if (kr.value == 0) {// 道具
					
					// Items cannot be used while m_isInKunLun is set.
					if(GameEngine.getChar().m_isInKunLun){
						setTip("本场景不能使用!");
						state = 0;
						return false;
					}
					
					state = state_item;
					
					if(m_pack == null)
						m_pack = new Backpack(m_ge, 1);
					
					m_pack.setInput(0);
					
				} else if (kr.value == 1) {// 成长
					// The growth board passes this as its content callback, so drawNoticeContenct
					// draws the growth details while the state is state_growup.
					nb1 = new NoticeBoard();
					nb1.init(pet.m_name+(pet.isBinding()?"[绑]":""), null,
							new String[] { "归元", "返回" }, null, this,true);
					state = state_growup;
				} else if (kr.value == 2) {
					// 技能 包括天生和攻击技能
					state = state_skill;
					curtab = 0;
					showfrom = 0;
					m_skillbook = -1;

					changeTab();

				} else if (kr.value == 3) {// 出战
					// An unbound pet first gets a type 3 confirmation; a bound pet fights at once
					// and the list is re-sorted so it moves to row 0.
					if(!pet.isBinding()){
						//宠物出战即绑定。
						setTip(3, "宠物出战即绑定,是否真的要出战？", false);
						
					} else {
						m_ge.fightPet(m_petseq[curpet]);
						sortPet();
					}
					

				} else if (kr.value == 4) {// 观看
					m_ge.followPet(m_petseq[curpet]);

				} else if (kr.value == 5) {// 休息
					m_ge.restPet(m_petseq[curpet]);
					
					
				} else if (pet.isCanride() && kr.value == 6 ){//骑乘
					m_ge.ridePet(m_petseq[curpet]);
				} else if (kr.value == ((pet.isCanride())?7:6)) {// 遗弃

					if (pet.m_locked) {
						setTip("请解锁后再进行此操作！");
					} else if (pet.m_equipid > 0) {
						setTip("请卸下宠物铠甲后再进行此操作!");
					} else {
						setTip(msg_unregister, "是否真的要遗弃？", false);
					}
				} else if (kr.value == ((pet.isCanride())?8:7)) { // 改名
					// Renaming needs level 35 or more and intimacy 10000 or more; the level
					// message wins when both fail, and a passing pet gets a type 4 confirmation.
					if (!(pet.m_level >= 35 && pet.m_intimacy >= 10000)) {
						state = 0;
						if(pet.m_level < 35)
							setChgTip("只有35级以上的宠物才能改名");
						else
							setChgTip("只有亲密度达到10000以上的宠物才能改名");
					} else {
						// 消耗亲密度
						setTip(4, "确定要消耗1000宠物亲密进行改名吗？", true);
					}
				} else if (kr.value == ((pet.isCanride())?9:8) ) {
					// A locked pet opens password input and stores its pet index on the engine for
					// that step; an unlocked pet is locked locally and a lock request is sent only
					// when a safe code of at least one character exists.
					if(pet.m_locked){
						m_ge.goInput(40, "请输入安全锁密码");
						m_ge.m_savedUnlockIdx = m_petseq[curpet];
					} else {
						if(GameEngine.getChar().getSafeCode() != null && GameEngine.getChar().getSafeCode().length() >= 1){
							//本地设置为加锁
							pet.m_locked = true;
							//发加锁包
							m_ge.reqLockPet(m_petseq[curpet]);
						} else {
							setTip("您还未设置安全锁密码，在钱庄老板处可以设置。");
						}

					}
				}

			} else if (m_type == 1) { // 放店里

				// In the other modes entry 0 returns true to the caller; entry 1 shows the growth
				// quality from Const.GrowLevel[c - 1], so getPClass is used as a 1-based index.
				if (kr.value == 0) {
					return true;
				} else if (kr.value == 1) {
					int c = pet.getPClass();
					nb1 = new NoticeBoard();
					nb1.init("成长品质:" + Const.GrowLevel[c - 1], null,
							new String[] { "用归元露", "取消" }, null, this);
					state = state_growup;
				}

			} else if (m_type == 2) { // 交易

				if (kr.value == 0) {
					return true;
				} else if (kr.value == 1) {
					int c = pet.getPClass();
					nb1 = new NoticeBoard();
					nb1.init("成长品质:" + Const.GrowLevel[c - 1], null,
							new String[] { "用归元露", "取消" }, null, this);
					state = state_growup;
				}
			} else if (m_type == 3) { // 寄存
				if (kr.value == 0) {
					return true;
				} else if (kr.value == 1) {
					int c = pet.getPClass();
					nb1 = new NoticeBoard();
					nb1.init("成长品质:" + Const.GrowLevel[c - 1], null,
							new String[] { "用归元露", "取消" }, null, this);
					state = state_growup;
				}
			}
		} else if (kr.key == 1) {
			state = 0;
		}

		return false;
	}

	
	public void setChgTip(String s) {
		m_showChgtip = true;
		NoticeBoard.getIns().init(s);
	}

	private void drawChgTip(Graphics g) {

		NoticeBoard.getIns().draw(g);

	}
	
	/**
	 * Sum of all pending points; used to keep new points within m_apoint and to decide whether
	 * anything needs sending.
	 */
	public int getTotalSubA() {
		int t = 0;

		for (int i = 0; i < 5; i++) {
			t += subA[i];
		}

		return t;
	}

	

	/**
	 * Touch: the first tap on a row focuses it; a tap on the focused row's plus area adds a point
	 * unless the row is 0. Keys move focus within 0 to 5 or add a point. Confirming sends one
	 * request per pending point and applies it locally at once; e.g. subA {2, 0, 1, 0, 0} sends
	 * attribute 1 twice and attribute 3 once.
	 */
	private boolean handleAddPoint() {

		boolean gonext = false;
		
		if (MainCanvas.MOBILE_SCREEN == 0) {
			
			if (MainCanvas.MOBILE_CENTER) {
				for (int i = 0; i < 6; i++) { // 鼠标取点
					if (m_ge.SetPointKeyPos(MainCanvas.CENTER_X + 598, i
							* 37 + 130+MainCanvas.CENTER_Y, 184, 32, true)) { // 鼠标点击
						if (focusAddPoint != i) {
							focusAddPoint = i;
						} else {
							if (m_ge.SetPointKeyPos(MainCanvas.CENTER_X + 728,
									i * 37 + 130+MainCanvas.CENTER_Y, 52, 32, false)) {
								if (i != 0) // 判断加号 0位总剩余
									gonext = true;
							}
						}

					}
				}
			} else {
				for (int i = 0; i < 6; i++) { // 鼠标取点
					if (m_ge.SetPointKeyPos(598, i
							* 37 + 130, 184, 32, true)) { // 鼠标点击
						if (focusAddPoint != i) {
							focusAddPoint = i;
						} else {
							if (m_ge.SetPointKeyPos(728,
									i * 37 + 130, 52, 32, false)) {
								if (i != 0) // 判断加号 0位总剩余
									gonext = true;
							}
						}

					}
				}
			}
			
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			for (int i = 0; i < 6; i++) { // 鼠标取点
				if (m_ge.SetPointKeyPos(355, i * 25 + 82, 117, 25, true)) { // 鼠标点击
					if (focusAddPoint != i) {
						focusAddPoint = i;
					} else {
						if (m_ge.SetPointKeyPos(435, i * 25 + 82, 36, 24, false)) {
							if (i != 0) // 判断加号 0位总剩余
								gonext = true;
						}
					}

				}
			}
		}

		if (m_ge.press(4096)) {
			if (focusAddPoint > 0) {
				focusAddPoint--;
			}
		} else if (m_ge.press(32768)) {
			if (focusAddPoint < 5) {
				focusAddPoint++;
			}
		} else {
			// Neither of these two keys was pressed, so adding or confirming may happen; pressing
			// either one discards the pending points and returns to the list.
			if (!m_ge.press(1) && !m_ge.press(262144)) {
				if (gonext || m_ge.press(65536)) {
					Tools.print("pet show add point -----foucs = " + curpet);
					Role r = GameEngine.getChar();
					Pet pet = r.getPet(m_petseq[curpet]);
					// A point is added only while unspent points remain; e.g. with m_apoint 3 and
					// 3 pending, no more are added.
					if (pet != null && pet.m_apoint - getTotalSubA() > 0
							&& focusAddPoint != 0) {
						subA[focusAddPoint - 1]++;

						Tools.print("pet show add point -----");

					}
					return false;
				}
				if (m_ge.press(131072)) { // 确认加点
					Role r = GameEngine.getChar();
					Pet pet = r.getPet(m_petseq[curpet]);
					if (pet != null && getTotalSubA() > 0) {
						for (int i = 0; i < 5; i++) {
							for (int j = 0; j < subA[i]; j++) {
								m_ge.reqPet(0, m_petseq[curpet], i + 1);
								pet.assignAttr(i + 1);
							}
						}
						subA = new int[5];
						state = 0;
					} else
						state = 0;
					// Moving downY far off screen stops the touch check below from also acting on
					// the list during this same call.
					Canvas.downY = -1000;
				}
			} else { // 放弃加点
				if(getTotalSubA() > 0){
					subA = new int[5];
					state = 0;
				} else {
					state = 0;
				}

				Canvas.downY = -1000;
			}

			// While touching, the list can still switch pets: key 5 drops pending points, loads
			// the pet and returns to the list; enter loads the pet and opens its menu.
			if( Canvas.downY > 0 ){
				
				KeyResult kr = linePets.keyPressed(MainCanvas.getIns().m_key_push);

				if (kr.key == 5) { // 上下
					subA = new int[5];
					loadPet(kr.value);
					state = 0;
				} else if (kr.key == 2) { // 回车

					loadPet(kr.value);
					goMenu(kr.value);

				}
				
			}

			// Touching the armour slot drops pending points before the equipment menu opens.
			int sx = 722;
			int sy = 67;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				sx = 722;
				sy = 67;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				sx = 435;
				sy = 41;
			}
			if (Canvas.touched(sx, sy, ItemsGrid.itembackW,
					ItemsGrid.itembackH)) {
				subA = new int[5];
				goPetEquipMenu();
			}
		}

		return false;
	}

	/**
	 * Using the growth item needs item 631 in the pack, an unlocked pet and no armour. A pet above
	 * level 1 gets a type 1 confirmation that sends the same request from handleTip; a level 1 pet
	 * sends it at once.
	 */
	private void handleGrowup() {

		KeyResult kr = nb1.keyPressed(MainCanvas.getIns().m_key_push);
		if (kr.key == 2) { // 成长
			Role r = GameEngine.getChar();
			int gyl = r.findPack(631);
			if (gyl == -1) {
				// 提示没有归元露了,去商城购买!
				setTip("归元露已用完,请到商城购买！");
				return;
			}

			Pet pet = r.getPet(m_petseq[curpet]);
			if (pet.m_locked) {
				setTip("请解锁后再进行此操作！");
				return;
			}
			if (pet.m_equipid > 0) {
				setTip("请卸下宠物铠甲后再使用归元露!");
				return;
			}

			if (pet.m_level > 1) {
				setTip(1, "归原后宠物等级将回到1级，并遗忘所有天生技能", true);
				return;
			}
			m_ge.reqPet(6, m_petseq[curpet], gyl);

		} else if (kr.key == 1) {
			state = 0;
		}
		
		// The shop hotkey hit box is square, 50 on large screens and 35 on small ones, matching
		// the offsets used when its X is stored.
		int dw = 0;
		int dh = 0;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			dh = 50;
			dw = dh;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			dh = 35;
			dw = dh;
		}
		// The engine is told the shop tab, the list row and a return type before entering, so
		// backInit can rebuild this board using curpet after the shop closes.
		if(m_ge.SetPointKeyPos(m_EShop_PosX,m_EShop_PosY +2, dw, dh,false)){
			m_ge.reqEnterEShop();
			
			m_ge.setEShop_Tab(3);
			m_ge.setBack2PetIdx(curpet);
			m_ge.setBack2Eqd_Type(9);
			
			m_ge.setWait("进入商城，请稍后……");
		}
	}

	/**
	 * Draws the skill table for the current tab: name, level, target and cost, starting at pet
	 * skill index showfrom and skipping skills of the other tab. Skill ids of 160 or more show
	 * dashes instead of target and cost.
	 */
	private void drawSkill(Graphics g) {

		if (curtab == 0)
			MainCanvas.drawSTWindow_MidScr(g, "宠物技能", "确定", "返回");
		else
			MainCanvas.drawSTWindow_MidScr(g, "宠物技能", "升级", "返回");
		MainCanvas.drawSTWindowAndTabBackTriple(g);

		int dx = Tools.tabStartX;
		int dy = Tools.tabStartY;

		for (int i = 0; i < 2; i++) { // 侧边标签

			if (i == curtab) {
				g.setColor(0x4ffdff);

				m_ge.drawTabBar(g, dx, dy, strTabs[i], 20);
			} else {
				g.setColor(0xa8a8a8);
				m_ge.drawTabBar(g, dx, dy, strTabs[i], 20);
			}

			dy += Tools.tabSpace;
		}
		Tools.clipGame(g);

		int w = 106;
		int lineW = 420;
		int descW = 180;
		int subx1 = 10;
		int subx2 = 146;
		int subx3 = 235;
		int subx4 = 343;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			
			if(MainCanvas.MOBILE_CENTER){
				
				dx = MainCanvas.CENTER_X+134;
				w = 106;
				lineW = 420;
				subx1 = 10;
				subx2 = 146;
				subx3 = 235;
				subx4 = 343;
				descW = 180;
				
			} else {
				
				dx = 134;
				w = 106;
				lineW = 420;
				subx1 = 10;
				subx2 = 146;
				subx3 = 235;
				subx4 = 343;
				descW = 180;
				
			}
			
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			dx = 97;
			w = 62;
			lineW = 243;
			descW = 119;
			subx1 = 5;
			subx2 = 79;
			subx3 = 131;
			subx4 = 191;

		}

		m_ge.drawNoteBar3(g, dx, Tools.noteBarY, "名称", w - 6, 20, 0xffffff);

		m_ge.drawNoteBar3(g, dx + w, Tools.noteBarY, "等级", w - 6, 20, 0xffffff);
		m_ge.drawNoteBar3(g, dx + w + w, Tools.noteBarY, "目标", w - 6, 20, 0xffffff);
		m_ge.drawNoteBar3(g, dx + w + w + w, Tools.noteBarY, "消耗", w - 6, 20, 0xffffff);

		dy = Tools.noteBarY + Tools.GAP_32;
		MainCanvas.drawLines(g, 0xe3b869, 7, dx, dy, lineW, Tools.GAP_32);

		int count = 0;

		int ind = -1;

		Role r = GameEngine.getChar();
		Pet pet = null;

		// The selection bar sits (cursel - showfrom) rows below the header row.
		if (cursel > -1) {
			MainCanvas.drawSelectLineBar(g, dx, dy + (cursel - showfrom)
					* Tools.GAP_32, lineW);
		}
		g.setColor(0);

		if (linePets != null) {

			if (curpet >= 0)
				pet = r.getPet(m_petseq[curpet]);

			// Addition binds tighter than the shift, so this adds half of (GAP_32 - fh) to centre
			// text in a row; e.g. with 32 and 18 it adds 7.
			dy += Tools.GAP_32 - Tools.fh() >> 1;
			for (int i = showfrom; i < pet.getSkillNum(); i++) {
				int id = pet.getSkill(i);
				SkillDef sd = m_ge.findSkill(id);
				String name = sd.name;
				if (getSkillType(id) == curtab) {
					count++;

					g.drawString(name, dx + subx1, dy, 20);

					int lv = pet.getSkillLv(ind = i);
					g.drawString(Integer.toString(lv), dx + subx2, dy, 20);

					if (id >= 160) {// 拓展技能
						g.drawString("-", dx + subx3, dy, 20);
						g.drawString("-", dx + subx4, dy, 20);
					} else {
						int mp = pet.getSkillMana(ind);
						int num = pet.getSkillTarget(ind);
						g.drawString(Integer.toString(num), dx + subx3, dy, 20);
						g.drawString(Integer.toString(mp), dx + subx4, dy, 20);
					}
					dy += Tools.GAP_32;

					// 描述信息
					if ((cursel + 1) == count && sd.desc != null) {
						Tools.DrawTextWarp(g, sd.desc, Tools.noteBarX3, Tools.noteBarY
								+ Tools.GAP_32 + (Tools.GAP_32 - Tools.fh() >> 1), descW,
								0, Tools.GAP_32);
					}

				}

			}

			g.setColor(0);
			m_ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "技能介绍", 20);
			MainCanvas.drawLines(g, 0xe3b869, 7, Tools.noteBarX3, Tools.noteBarY
					+ Tools.GAP_32, descW, Tools.GAP_32);

			// While m_skillbook is not -1 the upgrade board is drawn over the table.
			if (m_skillbook != -1) {

				NoticeBoard.getIns().draw(g);

			}

			if (m_showtip) {
				drawTip(g);
			}
		}

	}

	/**
	 * Finds the first skill of the current tab and asks for its description if none is cached;
	 * cursel and showfrom are reset to 0 whether or not one was found.
	 */
	private void changeTab() {
		Role r = GameEngine.getChar();
		Pet pet = null;

		if (linePets != null) {

			if (curpet >= 0)
				pet = r.getPet(m_petseq[curpet]);
			// 初始化描述

			int ind = -1;
			for (int i = 0; i < pet.getSkillNum(); i++) {
				int id = pet.getSkill(i);
				if (getSkillType(id) == curtab) {
					ind = i;
					cursel = 0;
					break;
				}
			}
			if (ind >= 0) {
				int id = pet.getSkill(ind);
				SkillDef sd = m_ge.findSkill(id);
				if (sd.desc == null) {
					// 请求技能描述
					m_ge.reqQuerySkillDesc(id);
				}
			}
			cursel = 0;
			showfrom = 0;

		}

		return;
	}

	/**
	 * With no upgrade board open this handles tab touches, row touches and confirm; with the board
	 * open it only handles the board.
	 */
	private void
	handleSkill() {

		int ind = -1;

		if (m_skillbook == -1) {

			int dx = Tools.tabStartX;
			int dy = Tools.tabStartY;
			for (int i = 0; i < 2; i++) {

				if (m_ge.SetPointKeyPos(dx, dy, Tools.tabWidth, Tools.tabHeight, false)) {
					if (curtab != i) {
						curtab = i;
						changeTab();
					}
				}

				dy += Tools.tabSpace;
			}
			
			int lineW = 420;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				
				if(MainCanvas.MOBILE_CENTER)
					dx = MainCanvas.CENTER_X+134;
				else 
					dx = 134;
				
				lineW = 420;
				
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				dx = 97;
				lineW = 243;
			}
			
			dy = Tools.noteBarY + Tools.GAP_32;

			boolean enternext = false;

			Role r = GameEngine.getChar();
			Pet pet = r.getPet(m_petseq[curpet]);

			int count = 0;

			for (int i = 0; i < pet.getSkillNum(); i++) {
				int id = pet.getSkill(i);
				if (getSkillType(id) == curtab) {
					count++;
				}
			}
			// Only the first seven matching rows can be touched; a second tap on the selected row
			// counts as confirm.
			for (int i = 0; i < (count > 7 ? 7 : count); i++) {

				if (m_ge.SetPointKeyPos(dx, dy + Tools.GAP_32 * i, lineW, Tools.GAP_32,
						false)) {
					if (cursel != showfrom + i) {
						cursel = showfrom + i;
					} else {
						enternext = true;
					}
					break;
				}
			}

			// 获取描述
			int cnt = 0;
			for (int i = 0; i < pet.getSkillNum(); i++) {
				int id = pet.getSkill(i);
				if (getSkillType(id) == curtab) {
					if ((cursel + 1) == cnt) {
						ind = i;
					}
					cnt++;
				}
			}
			if (ind >= 0) {
				int id = pet.getSkill(ind);
				SkillDef sd = m_ge.findSkill(id);
				if (sd.desc == null) {
					// 请求技能描述
					m_ge.reqQuerySkillDesc(id);
				}
			}

			// Confirming on tab 0 just closes the skill screen; on tab 1 it looks for the selected
			// innate skill to upgrade.
			if (enternext || m_ge.press(131072)) {

				if (curtab == 0) {
					state = 0;
					showfrom = 0;
					return;
				}

				count = -1;

				int i;
				for (i = 0; i < pet.getSkillNum(); i++) {
					int id = pet.getSkill(i);
					if (getSkillType(id) == 1) {
						count++;
						if (cursel == count) {
							ind = id;
							break;
						}
					}
				}

				// count stays -1 when the pet has no skill of type 1, so the screen closes.
				if (count == -1) {
					state = 0;
					showfrom = 0;
					return;
				}

				// After a match, i is the pet's index for that skill, which getSkillLv expects.
				int lv = pet.getSkillLv(i);

				if (lv >= 100) {
					setTip("该技能已经升到了顶级！");
					return;
				}

				// Const.itemSkills holds pairs of book item id then skill id; the loop finds the
				// pair whose skill id matches, and the book at itemSkills[2i] must be in the pack.
				i = 0;
				for (; i < Const.itemSkills.length / 2; i++) {
					if (ind == Const.itemSkills[i * 2 + 1]) {
						break;
					}
				}
				if (i >= Const.itemSkills.length / 2) {
					setTip("没有该技能!");
					return;
				}

				int tianshu = r.findPack(Const.itemSkills[i * 2]);
				if (tianshu == -1) {
					setTip("背包里没有该技能的技能学习书!");
					return;
				}
				// Storing the book slot switches this method to board mode on the next call and
				// makes drawNoticeContenct draw the upgrade costs.
				m_skillbook = tianshu;
				NoticeBoard.getIns().init("升级技能", null,
						new String[] { "升级", "取消" }, null, this);

			} else if (m_ge.press(262144)) {
				state = 0;
				showfrom = 0;
			}

		} else {

			KeyResult kr = NoticeBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			// Enter sends the upgrade once; setting -2 blocks more sends until the result arrives.
			if (kr.key == 2) {
				if (m_skillbook != -2) {
					int count = 0;
					Role r = GameEngine.getChar();
					Pet pet = r.getPet(m_petseq[curpet]);

					for (int i = 0; i < pet.getSkillNum(); i++) {
						int id = pet.getSkill(i);
						if (getSkillType(id) == 1) {
							if (cursel == count) {
								ind = id;
								break;
							}
							count++;
						}
					}

					m_skillbook = -2;
					m_ge.reqPetSkillup(10, m_petseq[curpet],
							ind);
				}

			} else if (kr.key == 1) {
				m_skillbook = -1;
			}

		}

	}

	/**
	 * m_skillbook is reset even when the reply is not op 10 or not status 0, so the board always
	 * closes; only a status 0 reply shows its message.
	 */
	public void getPetSkillupResult(ReadStream rs) {
		m_skillbook = -1;
		if (rs.decodeByte() == 10) {
			if (rs.decodeByte() == 0) { // ok
				String tip = rs.decodeString();
				setTip(tip);
			}
		}
	}


	/**
	 * Same reply layout as the skill result with op 11; it also clears m_skillbook.
	 */
	public void getPetEquipResult(ReadStream rs) {
		m_skillbook = -1;
		if (rs.decodeByte() == 11) {
			if (rs.decodeByte() == 0) { // ok
				String tip = rs.decodeString();
				setTip(tip);
			}
		}
	}

	/**
	 * Ids below 21 whose remainder by 4 is not 3 are type 0, all others type 1; e.g. 5 gives 0, 7
	 * gives 1, 21 gives 1.
	 */
	public static int getSkillType(int id) {
		return id < 21 && id % 4 != 3 ? 0 : 1;
	}

	/**
	 * Type 0 tips only close when confirmed.
	 */
	public void setTip(String tip) {
		m_showtip = true;
		m_tiptype = 0;
		NoticeBoard.getIns().init(tip);
	}

	/**
	 * m_tiptype decides what handleTip does when this tip is confirmed.
	 */
	private void setTip(int t, String tip, boolean def) {
		m_showtip = true;
		m_tiptype = t;
		NoticeBoard.getIns().init(tip);
	}

	private void drawTip(Graphics g) {
		NoticeBoard.getIns().draw(g);
	}

	private void handleTip() {

		KeyResult kr = NoticeBoard.getIns().keyPressed(
				MainCanvas.getIns().m_key_push);

		if (kr.key == 2) {
			// 根据tiptype执行不同操作
			if (m_tiptype == 1) {
				Role r = GameEngine.getChar();
				int gyl = r.findPack(631);
				if (gyl >= 0) {
					m_ge.reqPet(6, m_petseq[curpet], gyl);
				}
			} else if (m_tiptype == 2) {
				// 遗弃
				m_ge.reqPet(8, m_petseq[curpet]);
			} else if (m_tiptype == 3) {
				// 出战
				m_ge.fightPet(m_petseq[curpet]);
				// Re-sorting moves the newly fighting pet to row 0.
				sortPet();

			} else if (m_tiptype == 4) {
				// 预备改名
				m_ge.ChgPetCurIdx(m_petseq[curpet]);
				m_ge.goInput(37);

			}
			m_showtip = false;

		} else if (kr.key == 1) {
			m_showtip = false;
			// Backing out of the rename confirmation also leaves the menu and returns to the list.
			if (m_tiptype == 4) {
				state = 0;
			}
		}

	}

	/**
	 * Either enter or back just closes the rename tip.
	 */
	private void handleChgTip() {

		KeyResult kr = NoticeBoard.getIns().keyPressed(
				MainCanvas.getIns().m_key_push);

		if (kr.key == 2) {
			m_showChgtip = false;
		} else if (kr.key == 1) {

			m_showChgtip = false;

		}

	}
	


	/**
	 * Draws one widget slot by id: 101 the pet count, 102 the portrait, 126 the skill list, 119
	 * the armour icon, 127 the armour name, and every other id an info bar with the value for ids
	 * 103 to 125.
	 */
	@Override
	public void drawAnchor(Graphics g, int id, short posX, short posY,
			short align) {

		Role r = GameEngine.getChar();
		Pet pet = null;

		if (curpet >= 0) {
			pet = r.getPet(m_petseq[curpet]);
		}

		if (id == 101) {
			g.drawString("选择宠物(" + r.getPetNum() + "/" + r.getMaxPet()
					+ ")", posX, posY, 20);
		}

		else if (id == 102) {
			int w = 157;
			int h = 136;
			int sub = 0;
			
			if (MainCanvas.MOBILE_SCREEN == 0) {
				w = 157;
				h = 136;
				sub = 45;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				w = 94;
				h = 83;
				sub = 25;
			}
			
			MainCanvas.drawSelectBack(g, posX, posY, w, h);
			if (pet != null) {
				
				// The shadow sits sub pixels below the centre and the pet animation 5 pixels above
				// the shadow; a still image is drawn centred instead.
				m_apetShadow.DrawAni(g, 0, w / 2 + posX, h / 2 + posY +sub, true, 0);
				
				if(imgPet != null){
					g.drawImage(imgPet, w / 2 + posX, h / 2 + posY, 3);
				} else {
					aPet.DrawAni(g, w / 2 + posX, h / 2 + posY +sub - 5, 0);
				}

			}
			
		} else if (id == 126) {
			String s = "";
			if (pet != null) {

				for (int i = 0; i < pet.getSkillNum(); i++) {
					int skill = pet.getSkill(i);
					SkillDef sd = m_ge.findSkill(skill);
					s += sd.name + "(" + pet.getSkillLv(i) + ") ";
				}
				Tools.DrawTextWarp(g, s, posX, posY, align, 0,
						Tools.DEFAULT_LINE_GAP);
			}
			
			
		}  else if (id == 119) {
			ItemsGrid.drawItemBack(g, posX, posY);
			
			
			if (pet != null && pet.m_equipid != 0) {

				// Item data is fetched on first draw and the icon is reloaded whenever the item
				// reports it is ready.
				if (pet.m_Equip.m_item == null) {
					pet.m_Equip.m_item = m_ge.getItem(pet.m_Equip.getID());
				}
				if (pet.m_Equip.m_item.isOK()) {
					pet.m_Equip.m_image = ImageManager.getIns().getItemImage(
							pet.m_Equip.m_item.m_pic);
				}
				if (pet.m_Equip.m_image != null) {
										
					g.drawImage(pet.m_Equip.m_image, posX + ItemsGrid.itemOffX,
							posY + ItemsGrid.itemOffY, 20);
				}
			}
			
			
			
		} else if (id == 127) {
			
			if (pet != null && pet.m_equipid != 0) {

				g.setColor(0);
				pet.m_Equip.setClassColor(g);
				// Shows the upgrade level with a plus sign before the item name, coloured by the
				// armour's class.
				g.drawString("+"+pet.m_Equip.m_ulevel+" "+pet.m_Equip.m_item.m_name, posX, posY, 20);
			}
			
		}  else {

			MainCanvas.getIns().drawInfoBar(g, posX, posY, align, 20);

			if (pet != null) {
				short s = (short) (posX + 6);
				short s1 = (short) (posY + 3);
				g.setColor(0);
				switch (id) {
				case 103:
					g.drawString((new StringBuilder(String.valueOf(pet.m_level))).toString(), s, s1, 20);
					break;

				case 104:
					g.drawString((new StringBuilder(String.valueOf(pet.m_loyalty))).toString(), s, s1, 20);
					break;

				case 105:
					g.drawString((new StringBuilder(String.valueOf(pet.m_life))).toString(), s, s1, 20);
					break;

				case 106:
					int c = pet.getPClass();
					// getPClass is used as a 1-based index into the quality names.
					g.drawString(Const.GrowLevel[c - 1], s, s1, 20);
					break;

				case 107:
					int xiang = pet.m_xiang;
					// xiang 0 shows the none label; other values index XiangName from 1.
					if (xiang == 0)
						g.drawString("无", s, s1, 20);
					else
						g.drawString(Const.XiangName[xiang - 1], s, s1, 20);
					break;

				case 108:
					g.drawString("" + pet.m_takeLv, s, s1, 20);
					break;

				// Bars for ids 109 to 111 are drawn at the raw anchor point, so the 6 and 3 pixel
				// text offsets are taken back off.
				case 109:
					s -= 6;
					s1 -= 3;
					m_ge.drawHp(g, s, s1, align, pet.m_hp, pet.getMaxHP());
					break;

				case 110:
					s -= 6;
					s1 -= 3;
					m_ge.drawMp(g, s, s1, align, pet.m_mp, pet.getMaxMP());
					break;

				case 111:
					s -= 6;
					s1 -= 3;
					m_ge.drawExp(g, s, s1, align, pet.m_exp, pet.getNextExp());

					break;

				case 112:
					g.drawString((new StringBuilder(String.valueOf(pet.getAttack()))).toString(), s, s1, 20);
					break;

				case 113:
					g.drawString((new StringBuilder(String.valueOf(pet.getMAttack()))).toString(), s, s1, 20);

					break;
				case 114:
					g.drawString((new StringBuilder(String.valueOf(pet.getDefence()))).toString(), s, s1, 20);
					break;

				case 115:
					g.drawString((new StringBuilder(String.valueOf(pet.m_xiuwei))).toString(), s, s1, 20);
					break;

				case 116:
					g.drawString((new StringBuilder(String.valueOf(pet.getSpeed()))).toString(), s, s1, 20);
					break;

				case 117:
					g.drawString((new StringBuilder(String.valueOf
							(pet.m_intimacy))).toString(), s, s1, 20);
					break;

				case 118:
					g.drawString((new StringBuilder(String.valueOf(pet.getWuxue()))).toString(), s, s1, 20);
					break;

				case 120:
					g.drawString(
							(new StringBuilder(String.valueOf(pet.m_apoint
									- getTotalSubA()))).toString(), s, s1, 20);
					break;
				}
				// 五项属性点
				if( id >= 121 && id <= 125 ){
					g.drawString((new StringBuilder(String.valueOf(pet
							.m_attr[id - 121] + subA[id - 121])))
							.toString(), s, s1, 20);
					
					if (MainCanvas.MOBILE_SCREEN == 0) {
						if (pet.m_apoint > 0)
							ItemsGrid.drawPlusSign(g, s + 82, s1 - 4);
						else
							ItemsGrid.drawPlusSign2(g, s + 82, s1 - 4);
					} else if (MainCanvas.MOBILE_SCREEN == 1) {
						// 小屏
						if (pet.m_apoint > 0)
							ItemsGrid.drawPlusSign(g, s + 38, s1 - 3);
						else
							ItemsGrid.drawPlusSign2(g, s + 38, s1 - 3);
					}
				}

			}

		}

	}

	@Override
	public void drawSelected(Graphics g, int i, int posx, int posy,
			int width, int height, int align) {
		MainCanvas.drawSelectLineBar(g, posx, posy, width);
	}

	/**
	 * Unselected rows get a plain fill; selected rows get the standard selection bar.
	 */
	@Override
	public void drawUnSelected(Graphics g, int i, int posx, int posy,
			int width, int height, int align) {
		g.setColor(0xfdde8c);
		g.fillRect(posx, posy, width, height);
	}

	@Override
	public void drawCommonLineBack(Graphics g, int i, int posx, int posy,
			int width, int height, int align, SuperListBox line) {

	}

	/**
	 * Status icons are 12 by 12 cells of imgInfo at source y 0, 12 or 24, plus a lock icon, laid
	 * in a two-row grid 13 pixels apart: the first at the row corner, the second below it, the
	 * third to the right of the first.
	 */
	@Override
	public void drawCommonLineFront(Graphics g, int i, int posx, int posy,
			int width, int height, int align, SuperListBox line) {

		// The clip is widened to the whole screen before drawing the row contents.
		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);

		Role r = GameEngine.getChar();
		Pet pet = r.getPet(m_petseq[i]);

		if (pet != null) {
			int i1 = posx + 6;
			int i2 = posy + 3;
			int add = 0;
			int dx, dy;
			
			if ((pet.m_state & 1) == 1) {

				dx = posx + 6 + add / 2 * 13;
				dy = posy + 3 + add % 2 * 13;

				Tools.drawImage(g, imgInfo, 0, 12, 12, 12, dx, dy);

				add++;
			}
			
			if ((pet.m_state & 2) == 2) {

				dx = posx + 6 + add / 2 * 13;
				dy = posy + 3 + add % 2 * 13;

				Tools.drawImage(g, imgInfo, 0, 0, 12, 12, dx, dy);

				add++;
			}
			
			
			
			
			if ((pet.m_state & 8) == 8) {
				dx = posx + 6 + add / 2 * 13;
				dy = posy + 3 + add % 2 * 13;

				Tools.drawImage(g, imgInfo, 0, 24, 12, 12, dx, dy);

				add++;
			}

			if (pet.m_locked) {
				dx = posx + 6 + add / 2 * 13;
				dy = posy + 3 + add % 2 * 13;

				Tools.drawImage(g, ItemsGrid.imgLock, dx, dy);
				add++;
			}

			String s = pet.m_name;
			if (pet.isBinding()) {
				s = s + "[绑]";
			}

			g.setColor(0);
			// Quality 1 or more picks a colour from COLOR_BY_EQUIP_LVL at index class - 1;
			// otherwise the name stays black.
			if (pet.getPClass() >= 1)
				g.setColor(Const.COLOR_BY_EQUIP_LVL[pet.getPClass() - 1]);

			// The name starts past the icon columns used: (add + 1) / 2 columns; e.g. no icons
			// gives 0, one or two icons give 13 pixels.
			dx = posx + 6 + (add +1) / 2 * 13;
			int cy;
				
			cy = posy + Tools.SUB_CHAR;

			g.drawString(s, dx, cy, 20);
		
		}

	}

	@Override
	public KeyResult screenTouched() {
		return null;
	}

	/**
	 * Notice board body callback. For the growth board the returned y is also stored as the shop
	 * hotkey Y; every other case returns 0.
	 */
	@Override
	public int drawNoticeContenct(Graphics g, int startX, int startY) {

		if (linePets == null)
			return 0;
		else {
			if (state == state_growup) {
				Pet pet = GameEngine.getChar().getPet(m_petseq[curpet]);
				m_EShop_PosY = drawPetGrowUpDeal(g, pet, startX, startY);
				return m_EShop_PosY;
			} else if (state == state_pet_equip_info) {
				Role r = GameEngine.getChar();
				Pet pet = GameEngine.getChar().getPet(m_petseq[curpet]);
				PItem pi = pet.m_Equip;
				if (pi != null) {
					int dx = startX + 10;
					int dy = startY;

					if (pi.m_image == null) {

						if (pi.m_item == null) {
							pi.m_item = ItemManager.getInstance().getItem(
									pi.getID());
						}
						pi.m_image = ImageManager.getIns().getItemImage(
								pi.m_item.m_pic);
					}

					if (pi.m_image != null) {
						g.drawImage(pi.m_image, dx, dy, 20);
					}

					Backpack.drawItemName(pi, g, dx + 28, dy);
					dy += 22;

					// Text is built at the board's text width when absent and rebuilt when the
					// item sets needRemake; its line count becomes m_total and drawing starts at
					// m_showfrom + 1 for m_capacity lines.
					if (pi.ct == null) {
						Tools.print("---back pack will not print");
						pi.makeItemCT(NoticeBoard.textWidth);
					}

					if (pi.m_item.needRemake) {
						Tools.print("---back pack remake once!!!");
						pi.makeItemCT(NoticeBoard.textWidth);
					}

					if (pi.ct != null) {
						m_total = pi.ct.getLine();
						if (m_total != 0)
							ScrollBar.getIns2().setTotal(m_total);

						pi.ct.draw(g, pi.ct, dx, dy + 30,
								Tools.fh() + 2, m_showfrom + 1, m_capacity);
					}
				}

			} else if (state == state_skill && m_skillbook != -1) {
				// Upgrade board body: finds the selected innate skill and reuses count as its pet
				// skill index for the level lookup.
				int dx = startX  + 10;
				int dy = startY ;
				int dh = Tools.fh() + 2;

				int id = 0;

				g.setColor(0);

				Pet pet = GameEngine.getChar().getPet(m_petseq[curpet]);

				int count = 0;
				// 拿到技能序列号
				for (int i = 0; i < pet.getSkillNum(); i++) {
					id = pet.getSkill(i);
					if (getSkillType(id) == 1) {
						if (cursel == count) {
							count = i;
							break;
						}
						count++;
					}
				}

				// 技能名
				SkillDef skilld = m_ge.findSkill(id);
				g.drawString(skilld.name, dx, dy, 20);
				dy += dh * 2;

				int lv = pet.getSkillLv(count);

				// 升级消耗
				g.drawString("升至" + (lv + 1) + "级消耗：", dx, dy, 20);
				dy += dh;

				// Cost tables are indexed by current level minus one; e.g. a level 5 skill shows
				// entry 4, the cost of reaching level 6.
				g.drawString("修为：" + Const.LEARNSKILL_QINENG_COST[lv - 1], dx,
						dy, 20);
				dy += dh;
				g.drawString("道行：" + Const.LEARNSKILL_DAOHANG_COST[lv - 1], dx,
						dy, 20);
				dy += dh;
				g.drawString("银子：" + Const.LEARNSKILL_MONEY_COST[lv - 1], dx,
						dy, 20);
				dy += dh + 10;

				ItemsGrid.drawItemBack2(g,dx, dy);

				// After the request is sent m_skillbook is -2, so no book is looked up and only
				// the empty cell is drawn.
				PItem item = m_skillbook < 0 ? null : GameEngine.getChar()
						.getPack(m_skillbook);
				if (item != null) {

					if (item.m_image == null) {
						item.m_item = ItemManager.getInstance().getItem(
								item.getID());
						item.m_image = ImageManager.getIns().getItemImage(
								item.m_item.m_pic);
					}
					if (item.m_image != null) {
						g.drawImage(item.m_image, ItemsGrid.itemOffX
								+ dx, ItemsGrid.itemOffY + dy, 20);

					}
					g.drawString(item.m_item.m_name, dx + 72, dy + 28, 20);
				}

			}

			return 0;

		}

	}
	
	/**
	 * Draws five growth bars whose fill is growth * barLength / max; e.g. 1200 of 1500 on a 350
	 * bar fills 280. The skill names follow, wrapped to the board width, and the y below the last
	 * line is returned.
	 */
	public static int drawPetGrowUp(Graphics g, Pet pet, int startX, int startY) {
		int dx = startX;
		int dy = startY;
		int h = Tools.fh() + 2;
		String s;
		int w;
		int xx;
		int yy;
		int len;

		g.setColor(0);

		// 气血成长
		s = "气血成长 ";
		w = Tools.getW(s);
		xx = dx + w + 2;
		// Centres the 11-pixel bar within a text line: (fh - 11) / 2.
		yy = (Tools.fh() - 11) / 2;

		g.drawString(s, dx, dy, 20);

		int barLength = 163;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			barLength = 350;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			barLength = 190;
		}

		len = pet.getGrowup(1) * barLength / pet.getMaxGu(1);

		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(1), pet
						.getMaxGu(1));

		dy += h;

		// 法力成长
		g.setColor(0);
		s = "法力成长 ";

		g.drawString(s, dx, dy, 20);

		len = pet.getGrowup(2) * barLength / pet.getMaxGu(2);
		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(2), pet
						.getMaxGu(2));

		dy += h;

		// 速度成长
		g.setColor(0);
		s = "速度成长 ";

		g.drawString(s, dx, dy, 20);

		len = pet.getGrowup(3) * barLength / pet.getMaxGu(3);
		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(3), pet
						.getMaxGu(3));

		dy += h;

		// 物攻
		g.setColor(0);
		s = "物攻成长 ";

		g.drawString(s, dx, dy, 20);

		len = pet.getGrowup(4) * barLength / pet.getMaxGu(4);
		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(4), pet
						.getMaxGu(4));

		dy += h;

		// 法攻
		g.setColor(0);
		s = "法攻成长 ";

		g.drawString(s, dx, dy, 20);

		len = pet.getGrowup(5) * barLength / pet.getMaxGu(5);
		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(5), pet
						.getMaxGu(5));

		dy += h;

		// 技能
		g.setColor(0);
		s = "宠物技能 ";

		for (int i = 0; i < pet.getSkillNum(); i++) {
			int id = pet.getSkill(i);
			SkillDef sd = MainCanvas.getIns().getGameEngine().findSkill(id);
			s += sd.name + " ";
		}

		int l = Tools.DrawTextWarp(g, s, dx, dy, NoticeBoard.textWidth, 0,
				Tools.DEFAULT_LINE_GAP);
		return dy + l * h;

	}

	/**
	 * Same layout as drawPetGrowUp but with bar length and line gap from the caller; it returns
	 * the end y divided by gapY, i.e. the position in lines.
	 */
	public static int drawPetGrowUpWidth(Graphics g, Pet pet, int startX, int startY, int barLength, int gapY) {
		int dx = startX;
		int dy = startY;
		String s;
		int w;
		int xx;
		int yy;
		int len;

		g.setColor(0);

		// 气血成长
		s = "气血成长 ";
		w = Tools.getW(s);
		xx = dx + w + 2;
		yy = (Tools.fh() - 11) / 2;

		g.drawString(s, dx, dy, 20);

		len = pet.getGrowup(1) * barLength / pet.getMaxGu(1);

		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(1), pet
						.getMaxGu(1));

		dy += gapY;

		// 法力成长
		g.setColor(0);
		s = "法力成长 ";

		g.drawString(s, dx, dy, 20);

		len = pet.getGrowup(2) * barLength / pet.getMaxGu(2);
		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(2), pet
						.getMaxGu(2));

		dy += gapY;

		// 速度成长
		g.setColor(0);
		s = "速度成长 ";

		g.drawString(s, dx, dy, 20);

		len = pet.getGrowup(3) * barLength / pet.getMaxGu(3);
		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(3), pet
						.getMaxGu(3));

		dy += gapY;

		// 物攻
		g.setColor(0);
		s = "物攻成长 ";

		g.drawString(s, dx, dy, 20);

		len = pet.getGrowup(4) * barLength / pet.getMaxGu(4);
		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(4), pet
						.getMaxGu(4));

		dy += gapY;

		// 法攻
		g.setColor(0);
		s = "法攻成长 ";

		g.drawString(s, dx, dy, 20);

		len = pet.getGrowup(5) * barLength / pet.getMaxGu(5);
		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(5), pet
						.getMaxGu(5));

		dy += gapY;

		// 技能
		g.setColor(0);
		s = "宠物技能 ";

		for (int i = 0; i < pet.getSkillNum(); i++) {
			int id = pet.getSkill(i);
			SkillDef sd = MainCanvas.getIns().getGameEngine().findSkill(id);
			s += sd.name + " ";
		}

		// The wrap width is the bar plus the label, so the skill text lines up with the bars
		// above.
		int l = Tools.DrawTextWarp(g, s, dx, dy, barLength + Tools.getW("宠物技能 "), 0,
				gapY);
		return (dy + l * gapY) / gapY;

	}

	/**
	 * Growth board body: quality stars, growth bars, up to three innate skills beside them, the
	 * growth item cell and the shop hotkey. It returns the y of the item row, which becomes the
	 * hotkey Y.
	 */
	public static int drawPetGrowUpDeal(Graphics g, Pet pet, int startX, int startY) {
		int dx = startX;
		int dy = startY;
		int h = 0;
		if(MainCanvas.MOBILE_SCREEN == 0){
			h = Tools.fh() + 2;
		} else if(MainCanvas.MOBILE_SCREEN == 1){
			h = Tools.fh();
		}
		String s;
		int w;
		int xx;
		int yy;
		int len;

		g.setColor(0);

		// 品质
		
		s = "品质";

		g.drawString(s, dx, dy + 4, 20);
		
		int c = pet.getPClass();
		int sw = 0;
		
		// Five square cells as wide as the image is high; the first c use the filled cell at
		// source x 0 and the rest the empty cell at source x sw.
		if(imgQuality != null ){
			sw = imgQuality.getHeight();
			for(int i = 0;i < 5 ;i++){
				if(i < c)
					Tools.drawImage(g, imgQuality, 0, 0, sw, sw, dx + 6 + Tools.getW(s) + (sw + 4)*i, dy + 2);
				else
					Tools.drawImage(g, imgQuality, sw, 0, sw, sw, dx + 6 + Tools.getW(s) + (sw + 4)*i, dy + 2);
			}
		}
		
		g.setColor(0xd89209);
		s = "(" + Const.GrowLevel[c - 1]+")";
		g.drawString(s, dx + 6 + Tools.getW("品质") + (sw + 4)*5, dy + 4, 20);
		
		dy += h;
		
		g.setColor(0xe6d1a1);
		g.fillRect(dx + 8, dy + 6, NoticeBoard.width - 20 - 16, 2); //分割线
		dy += 12;
		

		// 气血成长
		g.setColor(0);
		s = "气血成长 ";
		w = Tools.getW(s);
		xx = dx + w + 2;
		yy = (Tools.fh() - 11) / 2;

		g.drawString(s, dx, dy, 20);

		int barLength = 148;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			barLength = 148;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			barLength = 88;
		}
		len = pet.getGrowup(1) * barLength / pet.getMaxGu(1);

		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(1), pet
						.getMaxGu(1));

		//天生技能
		
		g.setColor(0);
		s = "天生技能 ";
		int width = Tools.getW(s);
		int offx = 0;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			offx = 200;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			offx = 100;
		}
		g.drawString(s, dx + width + offx, dy , 20);
		
		int cnt = 0;
		for (int i = 0; i < pet.getSkillNum(); i++) {
			int id = pet.getSkill(i);
			// Only type 1 skills are listed, at most three, each one line below the last starting
			// one line under the first bar.
			if(getSkillType(id) == 1){
				cnt++;
				if(cnt > 3)
					break;
				SkillDef sd = MainCanvas.getIns().getGameEngine().findSkill(id);
				
				g.setColor(0xaaaaaa);
				g.drawString(sd.name, dx + width + offx, cnt*h + dy, 20);
			}
			
			
		}

		dy += h;

		// 法力成长
		g.setColor(0);
		s = "法力成长 ";

		g.drawString(s, dx, dy, 20);

		len = pet.getGrowup(2) * barLength / pet.getMaxGu(2);
		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(2), pet
						.getMaxGu(2));

		dy += h;

		// 速度成长
		g.setColor(0);
		s = "速度成长 ";

		g.drawString(s, dx, dy, 20);

		len = pet.getGrowup(3) * barLength / pet.getMaxGu(3);
		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(3), pet
						.getMaxGu(3));

		dy += h;

		// 物攻
		g.setColor(0);
		s = "物攻成长 ";

		g.drawString(s, dx, dy, 20);

		len = pet.getGrowup(4) * barLength / pet.getMaxGu(4);
		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(4), pet
						.getMaxGu(4));

		dy += h;

		// 法攻
		g.setColor(0);
		s = "法攻成长 ";

		g.drawString(s, dx, dy, 20);

		len = pet.getGrowup(5) * barLength / pet.getMaxGu(5);
		drawBar(g, xx, dy + yy, len, barLength);

		GameEngine
				.drawDigit4(g, xx + 1, dy + yy, pet.getGrowup(5), pet
						.getMaxGu(5));

		dy += h;
		
		g.setColor(0xe6d1a1);
		g.fillRect(dx + 8, dy + 2, NoticeBoard.width - 20 - 16, 2); //分割线
		dy += 8;
		
		ItemsGrid.drawItemBack(g, dx + 8, dy);
		
		// The growth item icon is shown only when item 631 is in the pack; the label is drawn
		// either way.
		int gyl = GameEngine.getChar().findPack(631);
		if (gyl != -1) {
			PItem pi = GameEngine.getChar().getPack(gyl);
			if(pi != null ){
				if (pi.m_item == null)
					pi.m_item = MainCanvas.getIns().getEngine().getItem(
							pi.getID());
				if (pi.m_item.isOK()) {
					pi.m_image = ImageManager.getIns().getItemImage(
							pi.m_item.m_pic);
				}
				if (pi.m_image != null) {
					g.drawImage(pi.m_image, dx + 8 + ItemsGrid.itemOffX, ItemsGrid.itemOffY
							+ dy, 20);
				}
			}
			
		}
		
		g.setColor(0);
		s = "归元露";
		g.drawString(s, dx + 10 + ItemsGrid.itembackW, ItemsGrid.itembackH
				+ dy - Tools.fh() - 2, 20);
		//E商城
		
		if (MainCanvas.MOBILE_SCREEN == 0 ) {
			// Hotkey X is the board's right edge minus 20 and the hotkey size (50 or 35), the same
			// sizes handleGrowup tests.
			m_EShop_PosX = NoticeBoard.width + dx - 20 - 50;
		} else if(MainCanvas.MOBILE_SCREEN == 1){
			m_EShop_PosX = NoticeBoard.width + dx - 20 - 35;
		}
		MainCanvas.getIns().getEngine().drawHotKeySingle(g, 21 ,m_EShop_PosX, dy + 2);
		
		return dy;

	}



	@Override
	public int drawNoticeChoiceExtra(Graphics g, int lineIndex, int startX,
			int startY) {
		return 0;
	}

	/**
	 * Takes a list row, or -1 for none shown.
	 */
	public void setCurpet(int curpet) {
		this.curpet = curpet;
	}

	public int getCurpet() {
		return curpet;
	}

	/**
	 * Re-sorts before use so curpet maps to the right pet; a locked pet gets a tip instead of the
	 * panel.
	 */
	public void goAddPoint(int i) {
		sortPet();
		
		if (linePets != null) {
			Pet pet = GameEngine.getChar().getPet(m_petseq[curpet]);
			if(pet.m_locked){
				setTip("请解锁后再进行此操作！");
			} else {
				Tools.print("pet show go set point !!");
				state = state_addpoint;
				focusAddPoint = i; // 0表示剩余属性点
			}
		}
	}

	public void setState(int st) {
		state = st;
	}
	/**
	 * Rebuilds the growth board for the current row, enters the growth state and reloads the
	 * portrait, for returning from the shop.
	 */
	public void backInit(){
		Pet pet = GameEngine.getChar().getPet(m_petseq[curpet]);
		nb1 = new NoticeBoard();
		nb1.init(pet.m_name+(pet.isBinding()?"[绑]":""), null,
				new String[] { "归元", "返回" }, null, this,true);
		state = state_growup;	
		loadPet(curpet);
	}

	
}
