/*
 * Runs a four-tab inventory grid over the character's pack. Each tab shows 18 cells in three rows
 * of six, and a pack index is tab * 18 + cell. One shared instance from getIns() sets the static
 * layout for the screen type. keyPressed turns touches and key presses into a KeyResult and moves
 * the selection, and draw renders tabs, frames and icons from the same layout fields. Each
 * selection change calls queryItem so the engine can fetch item data. goMoving starts a second
 * cursor (movingTab, movingFocus), and ge must be set through setGe before any input or drawing.
 */
package com.quadator.widget;

import com.quadator.modao.GameEngine;
import com.quadator.modao.ImageManager;
import com.quadator.modao.MainCanvas;
import com.quadator.modao.PItem;
import com.quadator.modao.Role;
import com.quadator.modao.Tools;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ItemsGrid {

	/**
	 * Shared sprite sheet, loaded once when the class loads. The draw* helpers cut fixed source
	 * rectangles from it for each screen type.
	 */
	public static Image imgFlag = Tools.loadImage("/res/pic/flag.png");
	public static Image imgLock = Tools.loadImage("/res/pic/lock.png");

	/**
	 * Defaults match screen type 0 without centering. The constructor overwrites these static
	 * fields, so every caller and the static draw helpers share one layout.
	 */
	public static short itemStartX = 407;
	public static short itemStartY = 120;
	public static short itemsGapX = 64;
	public static short itemsGapY = 71;

	public static short tabStartX = 408;
	public static short tabStartY = 72;
	public static short tabGapX = 95;

	public static short itembackW = 58;
	public static short itembackH = 58;

	/**
	 * Tab labels, drawn in this order; the index matches curtab and movingTab.
	 */
	static String[] tabs = { "包裹", "行囊", "行囊", "行囊" };
	
	public static int itemOffX = 18;
	public static int itemOffY = 18;
	public static int petOffX = 12;
	public static int petOffY = 12;
	
	/**
	 * Horizontal offset from a cell's left edge to its stack count.
	 */
	public static int itemNumOffX = 41;

	/**
	 * Cell 0..17 within curtab, which runs 0..3; together they give the selected pack index.
	 */
	public int cursel;
	public int curtab;

	public GameEngine ge;

	// 根据屏幕类型设置布局
	ItemsGrid() {
		// Screen type 0 with MOBILE_CENTER shifts every origin by CENTER_X/CENTER_Y. Screen types
		// other than 0 and 1 keep whatever values the static fields already hold.
		if (MainCanvas.MOBILE_SCREEN == 0) {
			if (MainCanvas.MOBILE_CENTER) {
				tabStartX = (short) (MainCanvas.CENTER_X + 408);
				tabStartY = (short) (MainCanvas.CENTER_Y + 72);
				tabGapX = 95;
				itembackW = 58;
				itembackH = 58;
				itemStartX = (short) (MainCanvas.CENTER_X + 407);
				itemStartY = (short) (MainCanvas.CENTER_Y + 120);
				itemsGapX = 64;
				itemsGapY = 71;
				itemOffX = 18;
				itemOffY = 18;
				petOffX = 12;
				petOffY = 12;
				itemNumOffX = 41;
			} else {
				tabStartX = 408;
				tabStartY = 72;
				tabGapX = 95;
				itembackW = 58;
				itembackH = 58;
				itemStartX = 407;
				itemStartY = 120;
				itemsGapX = 64;
				itemsGapY = 71;
				itemOffX = 18;
				itemOffY = 18;
				petOffX = 12;
				petOffY = 12;
				itemNumOffX = 41;
			}
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			tabStartX = 245;
			tabStartY = 52;
			tabGapX = 57;
			itembackW = 38;
			itembackH = 38;
			itemStartX = 244;
			itemStartY = 95;
			itemsGapX = 38;
			itemsGapY = 45;
			itemOffX = 8;
			itemOffY = 8;
			petOffX = 5;
			petOffY = 5;
			itemNumOffX = 25;
		}
	}

	/**
	 * Plain cell frame. Screen types other than 0 and 1 draw nothing here or in the helpers below.
	 */
	public static void drawItemBack(Graphics g, int m_x, int m_y) {
		if (MainCanvas.MOBILE_SCREEN == 0)
			Tools.drawImage(g, imgFlag, 174, 0, itembackW, itembackH, m_x, m_y);
		else if(MainCanvas.MOBILE_SCREEN==1)
			Tools.drawImage(g, imgFlag, 114, 0, itembackW, itembackH, m_x, m_y);
	}

	/**
	 * Highlight frame, drawn by drawSelectback over the plain frame.
	 */
	public static void drawItemBack2(Graphics g, int m_x, int m_y) {
		if (MainCanvas.MOBILE_SCREEN == 0)
			Tools.drawImage(g, imgFlag, 116, 116, itembackW, itembackH, m_x, m_y);
		else if(MainCanvas.MOBILE_SCREEN==1)
			Tools.drawImage(g, imgFlag, 76, 76, itembackW, itembackH, m_x, m_y);
	}

	/**
	 * Frame that draw lays over the tab-3 cells past the character's pack cell count.
	 */
	public static void drawItemBack3(Graphics g, int m_x, int m_y) {
		if (MainCanvas.MOBILE_SCREEN == 0)
			Tools.drawImage(g, imgFlag, 174, 58, itembackW, itembackH, m_x, m_y);
		else if(MainCanvas.MOBILE_SCREEN==1)
			Tools.drawImage(g, imgFlag, 114, 38, itembackW, itembackH, m_x, m_y);
	}

	// 格子+号
	public static void drawPlusSign(Graphics g, int m_x, int m_y) {
		if(MainCanvas.MOBILE_SCREEN==0)
			Tools.drawImage(g, imgFlag, 174, 116, 52, 37, m_x, m_y);
		else if(MainCanvas.MOBILE_SCREEN==1)
			Tools.drawImage(g, imgFlag, 114, 76, 36, 24, m_x, m_y);
	}

	/**
	 * Variant of drawPlusSign taken from a lower source row of the same sheet.
	 */
	public static void drawPlusSign2(Graphics g, int m_x, int m_y) {
		if(MainCanvas.MOBILE_SCREEN==0)
			Tools.drawImage(g, imgFlag, 174, 153, 52, 37, m_x, m_y);
		else if(MainCanvas.MOBILE_SCREEN==1)
			Tools.drawImage(g, imgFlag, 114, 100, 36, 24, m_x, m_y);
	}

	static ItemsGrid instance;

	/**
	 * The instance is created on the first call, so the constructor's layout takes effect only
	 * from then on.
	 */
	public static ItemsGrid getIns() {
		if (instance == null) {
			instance = new ItemsGrid();
		}
		return instance;
	}

	public void setGe(GameEngine ge) {
		this.ge = ge;
	}

	/**
	 * Scans all 72 slots (4 tabs × 18 cells) and returns the first slot whose m_id matches, so
	 * with duplicates the lowest slot wins. Returns -1 when no slot holds the id.
	 */
	public int getItemPos(int item_id) {
		for (int i = 0; i < 72; i++) {
			PItem pi = GameEngine.getChar().getPack(i);
			if (pi != null && pi.m_id == item_id) {
				return i;
			}
		}
		return -1;
	}

	private boolean focused;

	public void setFocused(boolean focus) {
		// Losing or gaining focus also ends move mode without sending a move request.
		focused = focus;
		isMoving = false;
	}

	// 重置物品
	public void initFocus() {
		cursel = 0;
		curtab = 0;
		// Queries slot 0 so the first cell's data is requested at once.
		queryItem(0);
	}

	// 根据物品id选择物品
	public void setFoucs(int id) {
		// Picks the tab and cell from the slot number: slot 40 gives tab 40 / 18 = 2 and cell 40 %
		// 18 = 4. An id not in the pack leaves the selection unchanged.
		int guideItem = getIns().getItemPos(id);
		if (guideItem != -1) {
			// 选择某个页面
			int tab = guideItem / 18;
			int pos = guideItem % 18;
			cursel = pos;
			curtab = tab;
			queryItem(guideItem);
		}
	}

	// 查询物品
	void queryItem(int index) {
		// An empty slot sends nothing. Pack info is requested while isQuery() is false, and the
		// item description while m_desc is null, so one call can send both requests.
		Role r = GameEngine.getChar();
		PItem pi = r.getPack(index);
		if (pi != null) {
			if (isQueryInfo(pi)) {
				ge.reqInfoPack(index);
			}

			if (pi.m_item != null && pi.m_item.m_desc == null) {
				ge.reqItemDesc(pi.m_id);
			}
		}
	}

	// 是否查询
	public boolean isQueryInfo(PItem pi) {
		return pi != null && !pi.isQuery();
	}

	private boolean isMoving;
	public int movingFocus;
	public int movingTab;

	/**
	 * Tabs are hit-tested first, then cells, then keys in a fixed priority where only the first
	 * matching press runs. In move mode most branches only move the moving cursor and end with
	 * KR_NONE.
	 */
	public KeyResult keyPressed(int key) {
		
		// Tab hit size: type 0 uses the Tools sizes, type 1 uses 55×37, and any other type gets
		// 0×0.
		int tabw =0;
		int tabh =0;
		if(MainCanvas.MOBILE_SCREEN==0){
			tabw = Tools.tabWidth;
			tabh = Tools.tabHeight;
		}else if(MainCanvas.MOBILE_SCREEN==1){
			tabw = 55;
			tabh = 37;
		}

		for (int i = 0; i < 4; i++) {
			// 可否选中tab
			if (ge.SetPointKeyPos(tabStartX + tabGapX * i, tabStartY, tabw,
					tabh, false)) {
				// Tabs 2 and 3 need isOpenPack(1); a touch on either while it is closed ends the
				// whole call with KR_NONE.
				if (i >= 2 && (!GameEngine.getChar().isOpenPack(1)))
					return KeyResult.KR_NONE;
				if (!isMoving) {					
					// 选中tab
					curtab = i;
					cursel = 0;
					queryItem(i * 18);
					return new KeyResult(KeyResult.KEY_TOUCH, 0);
				} else {
					// In move mode a tab touch does not return, so the cell tests below still run
					// against the new movingTab.
					movingFocus = 0;
					movingTab = i;
					queryItem(i * 18);
				}
			}
		}

		for (int i = 0; i < 18; i++) { // 可否选中物品
			// Row is i / 6 and column is i % 6. For example, i = 13 is row 2, column 1, drawn at
			// itemStartX + 64 and itemStartY + 142 in the default layout.
			int j = i / 6;
			int k = i % 6;
			if (ge.SetPointKeyPos(itemStartX + k * itemsGapX, itemStartY + j
					* itemsGapY, itembackW, itembackH, false)) {
				if(!isMoving){ 
					// The first touch on a cell selects it and returns KEY_TOUCH; a second touch
					// on the same cell returns KEY_OK with the pack index.
					if (cursel != i) {
						cursel = i;
						queryItem(curtab * 18 + cursel);
						return new KeyResult(KeyResult.KEY_TOUCH, curtab * 18
								+ cursel);
					} 
					else{
						return new KeyResult(KeyResult.KEY_OK,  curtab * 18 + cursel);
					}
				}
				else{
					// A touch on a new cell moves only the moving cursor. Touching that cell again
					// sends reqMoveItem with the moving slot first and the original selection
					// second. The moving slot then becomes the selection and move mode ends.
					if (movingFocus != i) {
						movingFocus = i;
						queryItem(movingTab * 18 + movingFocus);
					} else {
						ge.reqMoveItem(movingTab * 18 + movingFocus, 
								curtab * 18 + cursel);
						cursel = i;
						curtab = movingTab;
						isMoving = false;						
					}
				}
			}
		}

		// 两个闭环
		if (ge.press(8192)) { 
			// Steps back one cell, wrapping from 0 to 17 across rows and returning KEY_LEFT with
			// the pack index.
			if (!isMoving) {
				if (cursel > 0)
					cursel--;
				else
					cursel = 17;
				queryItem(curtab * 18 + cursel);
				return new KeyResult(KeyResult.KEY_LEFT, curtab * 18 + cursel);
			} else {
				if (movingFocus > 0)
					movingFocus--;
				else 
					movingFocus = 17;
				queryItem(movingTab * 18 + movingFocus);
			}
		} else if (ge.press(16384)) { 
			// Steps forward one cell, wrapping from 17 to 0.
			if (!isMoving) {
				if (cursel < 17)
					cursel++;
				else
					cursel = 0;
				queryItem(curtab * 18 + cursel);
				return new KeyResult(KeyResult.KEY_RIGHT, curtab * 18 + cursel);
			} else {
				if (movingFocus < 17)
					movingFocus++;
				else 
					movingFocus = 0;
				queryItem(movingTab * 18 + movingFocus);
			}
		} else if (ge.press(4096)) { 
			// Goes up one row, and the top row wraps to the bottom one; for example, cell 3
			// becomes 15.
			if (!isMoving) {
				if (cursel > 5) 
					cursel -= 6;
				else
					cursel += 12;
				queryItem(curtab * 18 + cursel);
				return new KeyResult(KeyResult.KEY_UP, curtab * 18 + cursel);
			} else {
				if (movingFocus > 5) 
					movingFocus -= 6;
				else
					movingFocus += 12;
				queryItem(movingTab * 18 + movingFocus);
			}
		} else if (ge.press(32768)) { 
			// Goes down one row, and the bottom row wraps to the top one; for example, cell 14
			// becomes 2.
			if (!isMoving) {
				if (cursel < 12) 
					cursel += 6;
				else
					cursel -= 12;
				queryItem(curtab * 18 + cursel);
				return new KeyResult(KeyResult.KEY_DOWN, curtab * 18 + cursel);
			} else {
				if (movingFocus < 12)
					movingFocus += 6;
				else
					movingFocus -= 12;
				queryItem(movingTab * 18 + movingFocus);
			}

		} else if (ge.press(2)) {
			// Jumps to tab 0, cell 0; pressing it while already on tab 0 produces no result.
			if (!isMoving) {
				if (curtab != 0) {
					curtab = 0;
					cursel = 0;
					queryItem(curtab * 18 + cursel);
					return new KeyResult(KeyResult.KEY_TOUCH, 0);
				}
			} else {
				if (movingTab != 0) {
					movingTab = 0;
					movingFocus = 0;

					queryItem(movingTab * 18 + movingFocus);
				}
			}
		} else if (ge.press(4)) {
			if (!isMoving) {
				if (curtab != 1) {
					curtab = 1;
					cursel = 0;
					queryItem(curtab * 18 + cursel);
					return new KeyResult(KeyResult.KEY_TOUCH, 0);
				}
			} else {
				if (movingTab != 1) {
					movingTab = 1;
					movingFocus = 0;

					queryItem(movingTab * 18 + movingFocus);
				}
			}
		} else if (ge.press(8)) {
			// The isOpenPack(1) check runs before the move-mode split, so it blocks the moving
			// cursor as well.
			if (!GameEngine.getChar().isOpenPack(1))
				return KeyResult.KR_NONE;
			if (!isMoving) {
				if (curtab != 2) {
					curtab = 2;
					cursel = 0;
					queryItem(curtab * 18 + cursel);
					return new KeyResult(KeyResult.KEY_TOUCH, 0);
				}
			} else {
				if (movingTab != 2) {
					movingTab = 2;
					movingFocus = 0;

					queryItem(movingTab * 18 + movingFocus);
				}
			}
		} else if (ge.press(16)) {
			if (!GameEngine.getChar().isOpenPack(1))
				return KeyResult.KR_NONE;
			if (!isMoving) {
				if (curtab != 3) {
					curtab = 3;
					cursel = 0;
					queryItem(curtab * 18 + cursel);
					return new KeyResult(KeyResult.KEY_TOUCH, 0);
				}
			} else {
				if (movingTab != 3) {
					movingTab = 3;
					movingFocus = 0;

					queryItem(movingTab * 18 + movingFocus);
				}
			}
		} else if (ge.press(131072)) {
			// In move mode this press and the one below commit the move as a second touch would,
			// but the selection stays where it was.
			if (!isMoving) {
				return new KeyResult(KeyResult.KEY_START, curtab * 18 + cursel);
			} else {
				ge.reqMoveItem(movingTab * 18 + movingFocus, 
						curtab * 18 + cursel);
				isMoving = false;
			}
		} else if (ge.press(65536)) {
			if (!isMoving)
				return new KeyResult(KeyResult.KEY_OK, curtab * 18 + cursel);
			else {
				ge.reqMoveItem(movingTab * 18 + movingFocus, 
						curtab * 18 + cursel);
				isMoving = false;
			}
		} else if (ge.press(262144)) {
			// Cancel in move mode leaves it without sending any request, then falls through to
			// KR_NONE.
			if (!isMoving)
				return new KeyResult(KeyResult.KEY_CANCEL, curtab * 18
						+ cursel);
			isMoving = false;
		}

		return KeyResult.KR_NONE;
	}

	public int getSelect() {
		// Gives the pack index of whichever cursor is active: the moving one in move mode,
		// otherwise the selection.
		if (!isMoving)
			return curtab * 18 + cursel;
		return movingTab * 18 + movingFocus;
	}

	/**
	 * Unlike getSelect and getTab, this ignores move mode.
	 */
	public int getCurSel() {
		return cursel;
	}

	public int getTab() {
		return !isMoving ? curtab : movingTab;
	}

	public void drawSelectback(Graphics g, int i) {
		// Uses the same row and column math as the cell hit-test and draw.
		int j = i / 6;
		int k = i % 6;
		int dx = itemStartX + itemsGapX * k;
		int dy = itemStartY + itemsGapY * j;
		drawItemBack2(g, dx, dy);
	}

	public void goMoving() {
		// The moving cursor starts on the current selection.
		isMoving = true;
		movingFocus = cursel;
		movingTab = curtab;
	}

	public void draw(Graphics g) {
		// 画背景框 404,66,384,260
		
		if(MainCanvas.MOBILE_SCREEN==0){
			if(MainCanvas.MOBILE_CENTER){
				MainCanvas.drawSelectBack(g, MainCanvas.CENTER_X+404, MainCanvas.CENTER_Y+66, 384, 260);
			}else{
				MainCanvas.drawSelectBack(g, 404, 66, 384, 260);
			}
		}
		else if(MainCanvas.MOBILE_SCREEN==1){
			// The type-1 box comes from the type-0 box by fixed subtraction: 242, 45, 232, 185.
			MainCanvas.drawSelectBack(g, 404-162, 66-21, 384-152, 260-75);
		}
		
		int dx = tabStartX;
		int dy = tabStartY;

		// 画4个tab
		for (int i = 0; i < 4; i++) {
			// The active tab is the moving one in move mode, otherwise curtab.
			g.setColor((!isMoving && i == curtab) || (isMoving && i == movingTab) ? 16770149
					: 8882055);
			ge.drawTabBar2(g, dx, dy, tabs[i], 20);
			dx += tabGapX;
		}

		// 设置剪裁区域
		Tools.clipGame(g);

		// 画18个物品
		Role r = GameEngine.getChar();
		// On tab 3, cells at or past m_nExtraPackCell + m_nPermanentPackCell get the shaded frame;
		// with 10 such cells, cells 10..17 are shaded.
		for (int i = 0; i < 18; i++) {
			int j = i / 6;
			int k = i % 6;

			dx = itemStartX + itemsGapX * k;
			dy = itemStartY + itemsGapY * j;
			
			drawItemBack(g, dx, dy); // 画框
			
			if (curtab == 3) {
				if (i >= (r.m_nExtraPackCell + r.m_nPermanentPackCell)) {
					drawItemBack3(g, dx, dy);
				}
			}

			// The original selection is highlighted only when not moving, or when the moving tab
			// is its own tab. The moving cursor is highlighted separately below.
			if (i == cursel && focused && (!isMoving || movingTab == curtab)) { // 画选中框
				drawSelectback(g, i);
			}

			if (isMoving && i == movingFocus && focused) {
				drawSelectback(g, movingFocus);
			}

			// In move mode the cell contents come from movingTab, since that is the tab being
			// shown.
			PItem pi = r.getPack(isMoving ? movingTab * 18 + i : curtab * 18 + i);

			if (pi != null) {
				// Item data and icon are resolved lazily. If isOK() is false the image stays null,
				// and the lookup repeats on the next draw.
				if (pi.m_image == null) {
					pi.m_item = ge.getItem(pi.getID());
					if (pi.m_item.isOK()) {
						pi.m_image = ImageManager.getIns().getItemImage(
								pi.m_item.m_pic);
					}
				}

				if (pi.m_image != null){
					g.drawImage(pi.m_image, itemOffX + dx,
						itemOffY + dy, 20);
						
					// The count is shown only for stacks larger than 1.
					if (pi.m_num > 1) GameEngine.drawDigit3(g, 0,
						itemNumOffX + dx, dy + 1, pi.m_num); 
						
					// The lock icon sits 12 px in from the frame's bottom-right corner.
					if (pi.m_locked)
						Tools.drawImage(g, imgLock, itembackW + dx - 12,
							itembackH + dy - 12);
				}
			}
		}
	}
	
	public boolean isTouched(){
		// The grid hit box spans six column steps by three row steps, so the gaps between cells
		// also count as touched.
		if(MainCanvas.getIns().isPointerReleasedInBox(itemStartX, itemStartY, itemsGapX*6, itemsGapY*3, true))
			return true;
		
		int tabw =0;
		int tabh =0;
		if(MainCanvas.MOBILE_SCREEN==0){
			tabw = Tools.tabWidth;
			tabh = Tools.tabHeight;
		}else if(MainCanvas.MOBILE_SCREEN==1){
			tabw = 55;
			tabh = 37;
		}

		// Uses the same tab hit sizes as keyPressed.
		for (int i = 0; i < 4; i++) {
			if (ge.SetPointKeyPos(tabStartX + tabGapX * i, tabStartY, tabw,
					tabh, false)) {
				return true;
			}
		}
		return false;
	}

	public boolean isFocused() {
		return focused;
	}

}
