/*
 * Runs a two-mode game screen. With TYPE_HOTKEY it assigns one of 17 functions to ten hotkey
 * slots, split into two tabs of five. With TYPE_SETUP it shows on/off settings through a
 * SuperListBox. draw and handle both branch on m_type; in hotkey mode a state field moves between
 * the slot list and a function picker grid. Because the class implements ListLineImpl, the list
 * box calls back into it to paint each settings row. Toggles write to GameEngine, Role and
 * MainCanvas fields and ask the engine to persist them. handle returns true when the screen should
 * close.
 */
package com.quadator.modao;

import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Graphics;

import util.MainMidlet;

class Hotkey implements ListLineImpl{
	public static final short TYPE_HOTKEY = 0;
	public static final short TYPE_SETUP = 1;
	
	/**
	 * Function names indexed by function id minus 4: drawMain reads HotKeyName[id - 4] and the
	 * picker stores cursel2 + 4. HotKeyDesc below uses the same indices, and both hold 17 entries.
	 */
	private static String[] HotKeyName = {"附近玩家列表", "屏蔽玩家", "一键补血", "一键补蓝", "人物状态", 
		  "宠物状态", "任务列表", "世界地图", "创建队伍", "离开队伍",
		  "队伍查看", "个人店铺", "游戏帮助", "自动寻路", "好友列表",
		  "一键挂机", "元婴列表"};
    private static String[] HotKeyDesc =
    {"当前屏幕中所有玩家的名字的显示列表，可以用来选中玩家查看信息与交流。",
     "屏蔽或显示附近的玩家。",
     "只有在（人物背包）中有恢复血的药品或道具时才能快捷回血，直到药品或道具用完。",
     "只有在（人物背包）中有恢复法力的药品或道具时才能快捷回法力，直到药品或道具用完。",
     "打开自己的（人物状态）界面，查看自己的当前属性。",
     "打开（宠物状态）界面，查看当前拥有的各个宠物的属性和操作宠物。",
     "在（任务列表）中查看当前所有已经接到的任务提示。",
     "查看整个游戏世界的微缩地图。",
     "快速建立玩家自己的队伍，并使自己成为这个队伍的队长。",
     "使自己脱离组队的状态，当自己是队长时可以解散队伍。",
     "进入队伍界面,查看队伍信息",
     "快速打开自己的（个人店铺），查看店里的出售物品或放上新的物品。",
     "游戏的操作和规则帮助和说明。",
     "快速打开（自动寻路）的界面。",
     "快速打开自己的（好友列表）查看朋友的位置和在线情况并和他们联系。",
     "开启或关闭自动寻怪挂机功能。",
     "打开元婴列表，可以进行元婴的选择、升级、洗练等操作。"
    };
	/**
	 * Settings row labels; a row's index is the kr.value switched on in handleOption and the i
	 * switched on in drawCommonLineFront, and optionDesc is read with the same index.
	 */
	private static final String[] option = {"声音开关", "任务追踪", "任务自动交互", "任务指引箭头", 
		"屏蔽附近玩家", "世界聊天频道", "附近聊天频道","战斗聊天频道","帮派聊天频道"};
	private static final String[] optionDesc = {
		"控制声音的开与关",
		"打开后可直接看到当前追踪任务状态",
		"打开后能在NPC附近自动与有任务的NPC进行交互",
		"系统指定任务可在地图显示指引箭头",
		"可选择屏蔽或显示周围玩家",
		"可关闭或打开世界聊天频道",
		"可关闭或打开附近聊天频道",
		"可关闭或打开战斗聊天频道",
		"可关闭或打开帮派聊天频道",
	};

	private GameEngine m_ge;

    
	/**
	 * Either HK_STATE_LIST or HK_STATE_SET; only consulted when m_type is TYPE_HOTKEY.
	 */
	private int state;
	/**
	 * Selected row 0..4 within the current tab; the slot it edits is curtab * 5 + cursel.
	 */
	private int cursel;
	/**
	 * Selected picker cell 0..16; the function id it stands for is cursel2 + 4.
	 */
	private int cursel2;
	/**
	 * HK_TAB_MAIN shows slots 0..4, HK_TAB_SUB slots 5..9.
	 */
	private int curtab;
	public int m_type;
	/**
	 * Four channel on/off flags built from the low bits of m_chnInfo; only allocated in TYPE_SETUP
	 * mode.
	 */
	private boolean m_chnState[];
	static final short HK_STATE_LIST = 0;
    static final short HK_STATE_SET = 1;
    
    static final short HK_TAB_MAIN = 0;
    static final short HK_TAB_SUB = 1;
    
	/**
	 * Created only by makeChnInfo, so it exists only in TYPE_SETUP mode and only when
	 * MOBILE_SCREEN is 0 or 1; drawOption and handleOption both dereference it.
	 */
	SuperListBox lineSetup;
	/**
	 * Setup mode snapshots the engine's channel bit mask at construction; later toggles keep both
	 * copies in step themselves.
	 */
	public Hotkey(GameEngine ge, int type) {
		m_ge = ge;
		state = HK_STATE_LIST;
		m_type = type;
		if (m_type==TYPE_SETUP)  makeChnInfo(m_ge.m_chnInfo);
	}
	
    public void draw(Graphics g) {
    	if (m_type==TYPE_HOTKEY) {
    		if (state == HK_STATE_LIST) drawMain(g);
    		else if (state == HK_STATE_SET) drawSet(g);
    	} else {
    		drawOption(g);
    	}
    }

    /**
     * Draws the description panel on the left and the settings list on the right. On screen 0 with
     * MOBILE_CENTER every coordinate is shifted by CENTER_X/CENTER_Y. The description shown is
     * optionDesc[lineSetup.getFocus()], which stays in range because the list was built with
     * option.length rows.
     */
    private void drawOption(Graphics g) {
    	MainCanvas.drawSTWindow_MidScr(g, "游戏设置", "确定", "返回");
    	int screen = MainCanvas.MOBILE_SCREEN;
	    if (screen == 0) {
	    	if (MainCanvas.MOBILE_CENTER) {
		    	MainCanvas.drawYellowBack(g, MainCanvas.CENTER_X + 10, MainCanvas.CENTER_Y + 61, 191, 353);
		    	MainCanvas.drawYellowBack(g, MainCanvas.CENTER_X + 204, MainCanvas.CENTER_Y + 61, 587, 353); 		
		    	MainCanvas.drawSelectBack(g, MainCanvas.CENTER_X + 211, MainCanvas.CENTER_Y + 70, 517, 341); 	    				
		    	MainCanvas.drawLines(g, 0xE3B869, 8, MainCanvas.CENTER_X + 16, Tools.startLineY, 140, Tools.GAP_32);		    	
		    	Tools.DrawTextWarp(g, optionDesc[lineSetup.getFocus()], Tools.noteBarX1, Tools.startLineY - Tools.DEFAULT_LINE_GAP + Tools.GAP_32, 140, 0, Tools.GAP_32);			    	
	    	} else {
		    	MainCanvas.drawYellowBack(g, 10, 61, 191, 353);
		    	MainCanvas.drawYellowBack(g, 204, 61, 587, 353); 		
		    	MainCanvas.drawSelectBack(g, 211, 70, 517, 341); 	    				
		    	MainCanvas.drawLines(g, 0xE3B869, 8, 16, Tools.startLineY, 140, Tools.GAP_32);		    	
		    	Tools.DrawTextWarp(g, optionDesc[lineSetup.getFocus()], Tools.noteBarX1, Tools.startLineY - Tools.DEFAULT_LINE_GAP + Tools.GAP_32, 140, 0, Tools.GAP_32);			    	
	    	}
	    } else if (screen == 1) {
	    	MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 118, Tools.yellowHeight);
	    	MainCanvas.drawYellowBack(g, 128, Tools.yellowStartY, 348, Tools.yellowHeight);
	    	MainCanvas.drawSelectBack(g, 134, Tools.yellowStartY + 2, 300, 228); 
	    
	    	MainCanvas.drawLines(g, 0xE3B869, 7, 12, Tools.startLineY, 112, Tools.GAP_32);		    		    	
	    	Tools.DrawTextWarp(g, optionDesc[lineSetup.getFocus()], Tools.noteBarX1, Tools.startLineY - Tools.DEFAULT_LINE_GAP + Tools.GAP_32, 112, 0, Tools.GAP_32);			    	
	    }
    	// Drawn after the backgrounds so the note bar and list rows sit on top of them.
    	m_ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "描述", 20);
    	lineSetup.draw(g);
    }
    
    /**
     * Paints the two tabs, the reset button and five slot rows for the current tab; each row shows
     * the key number, the icon and name of its assigned function, and a set button highlighted on
     * cursel.
     */
    private void drawMain(Graphics g) {
    	int dx = 0, dy = 0, i;

    	MainCanvas.drawSTWindow_MidScr(g, "快捷设置", "确定", "返回");
    	int screen = MainCanvas.MOBILE_SCREEN;
    	MainCanvas.drawSTWindowAndTabBack(g, (byte) screen);
    	
    	dy = Tools.tabStartY;
    	// The active tab gets the highlight colour and the other one grey.
    	for (i = 0; i < 2; i++) {
    		if (curtab == i) g.setColor(0x4FFDFF);
    		else g.setColor(0xA8A8A8);
    		m_ge.drawTabBar(g, Tools.tabStartX, dy, i == 0 ? "一栏" : "二栏", 20);
    		dy += Tools.tabSpace;
    	}
    	
    	// The reset button's y must match resety in handleHotKey, or touches would miss the drawn
    	// button.
    	if (screen == 0) {
    		dy = 273; 
    		if (MainCanvas.MOBILE_CENTER) {
    			dy += MainCanvas.CENTER_Y;
    		}
    	} else if (screen == 1) {
    		dy = 226;
    	}
    	g.setColor(0xA8A8A8);
    	m_ge.drawTabBar(g, Tools.tabStartX, dy, "重置", 20);
    	    	
    	if (screen == 0) {
    		if (MainCanvas.MOBILE_CENTER) {
            	MainCanvas.drawSelectBack(g, MainCanvas.CENTER_X + 131, MainCanvas.CENTER_Y + 65, 647, 343);   		
    		} else {
            	MainCanvas.drawSelectBack(g, 131, 65, 647, 343);
    		}
    	} else if (screen == 1) {
    		MainCanvas.drawSelectBack(g, 98, 45, 372, 230);
    	} 
    	    	
    	// Row i shows slot curtab * 5 + i, e.g. tab 1 row 2 is slot 7; the name lookup relies on
    	// the stored id being between 4 and 20.
    	if (screen == 0) {
    		if (MainCanvas.MOBILE_CENTER) {
            	dy = MainCanvas.CENTER_Y + 70;
            	for (i = 0; i < 5; i++) {
            		dx = MainCanvas.CENTER_X + 135; 
                	g.setColor(0x000000); 
                	Tools.drawImage(g, m_ge.imgBtmenu4, 0, 0, 641, 75, dx, dy);
                	g.drawString(Integer.toString(i + 1) + "键", dx + 52, dy + 35 - (Tools.fh() >> 1), 
                	             Graphics.TOP | Graphics.HCENTER);                	     
                	dx = MainCanvas.CENTER_X + 285;
                	m_ge.drawHotkeyDef(g, dx + 2, dy + 17, m_ge.getHotkey(curtab * 5 + i));
                	g.drawString(HotKeyName[m_ge.getHotkey(curtab * 5 + i) - 4],
            			MainCanvas.CENTER_X + 393, dy + 35 - (Tools.fh() >> 1), Graphics.TOP|Graphics.LEFT);
                	
                	dx = MainCanvas.CENTER_X + 599;
                	if (i == cursel) {
                		Tools.drawImage(g, m_ge.imgBtmenu4, 641, 0, 177, 75, dx, dy);
                	}
                	g.drawString("设置", dx + 72, dy + 35 - (Tools.fh() >> 1), Graphics.TOP | Graphics.HCENTER);
                	// The row pitch of 67 matches step in handleHotKey, which hit-tests rows with
                	// the same spacing.
                	dy += 67;
            	}
        	} else {
            	dy = 70;
            	for (i = 0; i < 5; i++) {
            		dx = 135; 
                	g.setColor(0x000000); 
                	Tools.drawImage(g, m_ge.imgBtmenu4, 0, 0, 641, 75, dx, dy);
                	g.drawString(Integer.toString(i + 1) + "键", 187, dy + 35 - (Tools.fh() >> 1), Graphics.TOP | Graphics.HCENTER);                	     
                	m_ge.drawHotkeyDef(g, 295, dy + 20, m_ge.getHotkey(curtab * 5 + i));
                	g.drawString(HotKeyName[m_ge.getHotkey(curtab * 5 + i) - 4],
                			393, dy + 35 - (Tools.fh() >> 1), Graphics.TOP|Graphics.LEFT);

                	dx = 599;
                	if (i == cursel) {
                		Tools.drawImage(g, m_ge.imgBtmenu4, 641, 0, 177, 75, dx, dy);
                	}
                	g.drawString("设置", 671, dy + 35 - (Tools.fh() >> 1), Graphics.TOP | Graphics.HCENTER);
                	dy += 67;
            	} 
    		}
    	} else if (screen == 1) {
    			// Screen 1 builds each row from several slices of the same image; the pitch bdy of
    			// 44 matches step 44 in handleHotKey.
    			dx = 102; dy = 50; int bdy = 44;
            	for (i = 0; i < 5; i++) {
            		Tools.drawImage(g, m_ge.imgBtmenu4, 0, 0, 28, 55, dx, dy + i * bdy);
            		Tools.drawImage(g, m_ge.imgBtmenu4, 16, 0, 28, 55, 129, dy + i * bdy);
            		Tools.drawImage(g, m_ge.imgBtmenu4, 0, 0, 55, 55, 157, dy + i * bdy);
            		Tools.drawImage(g, m_ge.imgBtmenu4, 55, 0, 144, 55, 212, dy + i * bdy);
            		Tools.drawImage(g, m_ge.imgBtmenu4, 0, 55, 107, 55, 356, dy + i * bdy);
                	g.setColor(0x000000);
                	g.drawString(Integer.toString(i + 1) + "键", 130, 75 - (Tools.fh() >> 1) + i * bdy, 
                	             Graphics.TOP | Graphics.HCENTER);                	     
                	m_ge.drawHotkeyDef(g, 168, i * bdy + 60, m_ge.getHotkey(curtab * 5 + i));
                	
                	g.drawString(HotKeyName[m_ge.getHotkey(curtab * 5 + i) - 4],
            			250, 75 - (Tools.fh() >> 1) + i * bdy, Graphics.TOP|Graphics.LEFT);
                	if (i == cursel) {
                		Tools.drawImage(g, m_ge.imgBtmenu4, 107, 55, 107, 55, 356, dy + i * bdy);
                	}
                	g.drawString("设置", 410, 75 - (Tools.fh() >> 1) + i * bdy, Graphics.TOP | Graphics.HCENTER);
            	}     		
    	}
    }
    
    /**
     * Paints the picker: the focused function's name in a bar, a grid of all 17 function icons,
     * and a wrapped description of the focused function.
     */
    private void drawSet(Graphics g) {
    	int dx = 0, dy = 0, infoW = 0;
    	int startx = 0, starty = 0, space = 0;
    	MainCanvas.drawSTWindow_MidScr(g, "选择功能", "确定", "返回");
    	int screen = MainCanvas.MOBILE_SCREEN;
    	if (screen == 0) { 
    		if (MainCanvas.MOBILE_CENTER) {
    			MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 560, Tools.yellowHeight);
    			MainCanvas.drawYellowBack(g, 574 + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 216, Tools.yellowHeight);    			
    		} else {
    			MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 560, Tools.yellowHeight); 
    			MainCanvas.drawYellowBack(g, 574, Tools.yellowStartY, 216, Tools.yellowHeight);    			
    		}
    	} else if (screen == 1) {    		
    		MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 348, Tools.yellowHeight);    		
    		MainCanvas.drawYellowBack(g, 358, Tools.yellowStartY, 118, Tools.yellowHeight);
    	}
    	
    	if (screen == 0) {
    		dx = MainCanvas.CENTER_X + 36; dy = MainCanvas.CENTER_Y + 70;
    		infoW = 235;
    	} else if (screen == 1) {
    		dx = 18; dy = 52;
    		infoW = 186;
    	}
    	
    	g.setColor(0x000000);
    	g.drawString("名称", dx, dy, Graphics.TOP|Graphics.LEFT);
    	MainCanvas.getIns().drawInfoBar(g, dx + 50, dy - 3, infoW, 20);
    	g.drawString(HotKeyName[cursel2], dx + 56, dy, Graphics.TOP|Graphics.LEFT);
    	 if (screen == 0) { 
    		 MainCanvas.drawSelectBack(g, MainCanvas.CENTER_X + 34, MainCanvas.CENTER_Y + 111, 501, 208); 
    	} else { 
    		MainCanvas.drawSelectBack(g, 12, dy + 28, 332, 186); 
    	}
     	
     	// Cell i sits at column i % col and row i / col; e.g. on screen 0 cell 9 is column 2, row
     	// 1, drawn at startx + 140, starty + 70.
     	int col = 7;
     	if (screen == 0) {
     		startx = MainCanvas.CENTER_X + 38; starty = MainCanvas.CENTER_Y + 115;
     		space = 70;
     	} else if (screen == 1) {
     		startx = 20; starty = 102;
     		space = ItemsGrid.itembackW + 8;
     	}
     	
     	// Matches HotKeyName.length, which handleHotKey uses as the grid size.
     	int len = 17;
        for (int i = 0; i < len; i++) {
        	dx = startx + (i % col) * space;
        	dy = starty + i / col * space;

        	ItemsGrid.drawItemBack(g, dx, dy);
        	if ((i) == cursel2) {
        		ItemsGrid.drawItemBack2(g, dx, dy);
        	}
        	// hotkey ids start at 4, after the reserved keys
        	if (i < 21) {
        		if (screen == 0) {
            		m_ge.drawHotkeyDef(g, dx + 12, dy + 12,  i + 4);
            	} else if (screen == 1) {
            		m_ge.drawHotkeyDef(g, dx + 6, dy + 6,  i + 4);
            	}
        	}
        }
        
        // The description text comes from HotKeyDesc at the same index as the focused cell.
        dx = Tools.noteBarX3;
        dy = Tools.noteBarY;
        if (screen == 0) {
        	m_ge.drawNoteBar(g, dx, dy, "功能介绍", 20);
        	dy += Tools.GAP_32;
        	MainCanvas.drawLines(g, 0xE3B869, 7, dx, dy, 192, Tools.GAP_32);
        	Tools.DrawTextWarp(g, HotKeyDesc[cursel2], dx, dy + Tools.SUB_CHAR, 192, 0, Tools.GAP_32);
        	
        } else if (screen == 1) {
        	m_ge.drawNoteBar(g, dx + 10, dy, "功能介绍", 20);
        	dy += Tools.GAP_32;
        	MainCanvas.drawLines(g, 0xE3B869, 7, dx, dy, 116, Tools.GAP_32);
        	Tools.DrawTextWarp(g, HotKeyDesc[cursel2], dx + 10, dy + Tools.SUB_CHAR, 116, 0, Tools.GAP_32);
        }
    }

    public boolean handle() {    	
    	return m_type==TYPE_HOTKEY? handleHotKey() : handleOption();
    }
    
    /**
     * In list state, a touch on a row selects it and a second touch on the already selected row
     * opens the picker. In picker state, confirming stores the choice and returns to the list.
     * Only the back key in list state returns true.
     */
    public boolean handleHotKey() {
    	if (state == HK_STATE_LIST) {
    		// These bounds mirror where drawMain places the set buttons and reset tab, so each
    		// screen layout needs its own values.
    		int sx = 0, sy = 0, dx = 0, dy = 0, resety = 0, step = 0;
    	    if (MainCanvas.MOBILE_SCREEN == 0) {    		 
       		 sx = MainCanvas.CENTER_X + 599; sy = MainCanvas.CENTER_Y + 70; step = 67;
       		 dx = 177; dy = 75;    		 
       		 resety = MainCanvas.CENTER_Y + 273;
       	} else if (MainCanvas.MOBILE_SCREEN == 1) {
       		sx = 356; sy = 50; step = 44;
       		dx = 107; dy = 55;
       		resety =  226;
       	}
    		
    		// Tabs and reset react to a key code or a touch on their bar; only the first match in
    		// this chain acts in a frame.
    		if (m_ge.press(2) || m_ge.SetPointKeyPos(Tools.tabStartX, Tools.tabStartY, Tools.tabWidth, Tools.tabHeight, false)) {
    			curtab = HK_TAB_MAIN;
    		} else if (m_ge.press(4) || m_ge.SetPointKeyPos(Tools.tabStartX, Tools.tabStartY + Tools.tabSpace, Tools.tabWidth, Tools.tabHeight, false)) {
    			curtab = HK_TAB_SUB;
    		} else if (m_ge.press(512) || m_ge.SetPointKeyPos(Tools.tabStartX, resety, Tools.tabWidth, Tools.tabHeight, false)) {
    			GameEngine.m_parent.resetHotkey();
    		}
    		int i;
    		boolean gonext = false;
    		// Each row's hit box starts at the set button's x, is dx wide and one step tall.
    		for (i = 0; i < 5; i++) {
    			if (m_ge.SetPointKeyPos(sx, sy + i * step, dx, step, false)) {
    				if (cursel != i) {
            			cursel = i;
            		} else
            			gonext = true;
            		break;
    			}
    		}
    		// cursel2 is not reset on entry, so the picker opens on the previously chosen
    		// function.
    		if (gonext || m_ge.press(131072) || m_ge.press(65536)) {
    			state = HK_STATE_SET;
    		} else if (m_ge.press(262144)) {
    			return true;
    		} else if (m_ge.press(4096)) {
    			if (cursel > 0) cursel--;
    			else cursel = 4;
    		} else if (m_ge.press(32768)) {
    			cursel++;
    			if (cursel == 5) cursel = 0;
    		}
    	} else if (state == HK_STATE_SET) {
    		// Grid origin and spacing must equal drawSet's startx, starty and space so touches
    		// land on the drawn cells.
    		int col = 7;
    		int dx = 0, dy = 0, space = 0;
    		int i = 0;
    		if (MainCanvas.MOBILE_SCREEN == 0) {
        		dx = MainCanvas.CENTER_X + 38; dy = MainCanvas.CENTER_Y + 115;
        		space = 70;     		
        	} else if (MainCanvas.MOBILE_SCREEN == 1) {
        		dx = 20; dy = 102;
        		space = ItemsGrid.itembackW + 8;
        	}
    		
    		boolean gonext = false;
    		int len = HotKeyName.length;
    		for (i = 0; i < len; i++) {
    			// Each cell's hit box is space by space; e.g. on screen 0 cell 8 spans x from dx +
    			// 70 and y from dy + 70.
    			if (m_ge.SetPointKeyPos(dx + (i % col) * space, dy + (i / col) * space, space, space, false)) {
    				if (cursel2 != i) {
                		cursel2 = i;
                	} else
                		gonext = true;
                	break;
    			}
    		}
    		// Stores function id cursel2 + 4 into slot curtab * 5 + cursel; e.g. tab 1, row 3,
    		// cell 2 calls setHotkey(8, 6). m_hotkeyChged marks the assignment as changed for the
    		// engine.
    		if (gonext || m_ge.press(131072) || m_ge.press(65536)) {             
    			m_ge.m_hotkeyChged = true;
    			m_ge.setHotkey(curtab*5+cursel,cursel2+4);
    			state = HK_STATE_LIST;
    		} else if (m_ge.press(262144)) 
    			state = HK_STATE_LIST;
    		else if (m_ge.press(4096)) {
    			if (cursel2 > col - 1) 
    				cursel2 -= col;    			
    		} else if (m_ge.press(32768)){
    			if (cursel2 + col < len) 
    				cursel2 += col;    			
    		} else if (m_ge.press(8192)){
    			if (cursel2 > 0) cursel2--;  			
    		} else if (m_ge.press(16384)){
    			if (cursel2 < len - 1) cursel2++;
    		}
    	}
    	return false;
    }
    
    /**
     * kr.key 1 closes the screen; kr.key 2 toggles the row given by kr.value.
     */
    private boolean handleOption() {
    	boolean ret = false;
    	KeyResult kr = lineSetup.keyPressed(MainCanvas.getIns().m_key_push);
        if (kr.key == 1) {
        	ret = true;
        } else if (kr.key == 2) {
        	Role r = GameEngine.getChar();
        	switch (kr.value) {
        	case 0: 
        		// The new sound state is recorded first; turning it on restarts the current map's
        		// background music.
        		MainCanvas.m_bSoundOn = !MainCanvas.m_bSoundOn;
        		GameEngine.m_parent.setSndRecord();
        		if (MainCanvas.m_bSoundOn) {
        			MainMidlet.playBackGroundMusic(m_ge.getMapBGMusic(m_ge.m_map.mid));
        		}
        		else MainMidlet.stopMusic();
        		break;
        	case 1: 
        		// Mission tracking saves 1 when on, while the next two toggles save 0 when on.
        		r.m_bMissonPursueOn = !r.m_bMissonPursueOn;
        		m_ge.reqSaveVal((byte) 0, r.m_bMissonPursueOn ? 1 : 0);
        		break;
        	case 2:
        		r.m_bAutoMissionInteract = !r.m_bAutoMissionInteract;
        		m_ge.reqSaveVal((byte) 2, r.m_bAutoMissionInteract ? 0 : 1);
        		break;
        	case 3:
        		r.m_bShowMissionArrow = !r.m_bShowMissionArrow;
        		m_ge.reqSaveVal((byte) 6, r.m_bShowMissionArrow ? 0 : 1);
        		// Turning the arrow on creates and initialises the path object only if the engine
        		// has none yet.
        		if (r.m_bShowMissionArrow && m_ge.m_gpathFig == null) {
        			m_ge.m_gpathFig = new GPath(); m_ge.m_gpathFig.init();
        		}
        		break;
        	case 4:
        		// Hiding nearby players is ignored when the character's m_isInKunLun flag is set;
        		// otherwise it switches channel 6 and saves value 82 as 3 when hiding or 0 when
        		// showing, keeping m_opti_nNp equal to the saved value.
        		if(!GameEngine.getChar().m_isInKunLun){
                	m_ge.m_hidenp = !m_ge.m_hidenp;
                	if(m_ge.m_hidenp){
                		m_ge.reqSwitchChannel(6, 0);
        				MainCanvas.m_opti_nNp = 3;
        				m_ge.reqSaveVal((byte) 82, 3);
                	}else{
                		m_ge.reqSwitchChannel(6, 1);
        				MainCanvas.m_opti_nNp = 0;
        				m_ge.reqSaveVal((byte) 82, 0);
                	}              		            	
            	} 
        		break;
        	case 5:
        	case 6:
        	case 7:
        	case 8:
        		// Rows 5..8 map to channel 1..4 and flag 0..3; the request sends 0 if the channel
        		// is currently on. E.g. row 7 calls reqSwitchChannel(3, ...) and flips bit 0x04 of
        		// m_chnInfo, and the local flag is flipped after the request so the sent value
        		// reflects the old state.
        		m_ge.reqSwitchChannel(kr.value - 5 + 1, m_chnState[kr.value - 5] ? 0 : 1);
        		reMakeChnInfo(kr.value - 5);
        		m_chnState[kr.value - 5] = !m_chnState[kr.value - 5];
        	}
        }
        return ret;
    }

    /**
     * Bit n of chn becomes m_chnState[n] for n = 0..3, e.g. chn 0x05 turns channels 0 and 2 on;
     * the list box geometry then depends on the screen layout.
     */
    private void makeChnInfo(int chn) {
    	m_chnState = new boolean[4];
	    m_chnState[0] = (chn & 0x01) == 0x01;
	    m_chnState[1] = (chn & 0x02) == 0x02;
	    m_chnState[2] = (chn & 0x04) == 0x04;
	    m_chnState[3] = (chn & 0x08) == 0x08;	
	    
	    if (MainCanvas.MOBILE_SCREEN == 0) {
	    	// The list gets one row per option label.
	    	lineSetup = new SuperListBox(MainCanvas.CENTER_X + 542, MainCanvas.CENTER_Y + 74, 177, 67, 5, option.length, 20);
	        lineSetup.setIListline(this);
	        lineSetup.setGapScrollBar(28);
	        lineSetup.getScrollBar().setCoverx(400);	        	    	
	    } else if (MainCanvas.MOBILE_SCREEN == 1) {
	    	lineSetup = new SuperListBox(360, 48, 55, 44, 5, option.length, 20);
	        lineSetup.setIListline(this);
	        lineSetup.setGapScrollBar(28);
	        lineSetup.getScrollBar().setCoverx(300);	    	
	    }
	}
	
	/**
	 * XOR flips exactly one bit, keeping the engine's mask in step with m_chnState; an idx outside
	 * 0..3 changes nothing.
	 */
	private void reMakeChnInfo(int idx) {
		switch (idx) {
		case 0:
			m_ge.m_chnInfo ^= 0x01;
			break;
		case 1:
			m_ge.m_chnInfo ^= 0x02;
			break;
		case 2:
			m_ge.m_chnInfo ^= 0x04;
			break;
		case 3:
			m_ge.m_chnInfo ^= 0x08;
			break;
		}
	}
	
	/**
	 * List box callback that draws the highlight image over the focused row.
	 */
	public void drawSelected(Graphics g, int i, int posx, int posy, 
            int width, int height, int align) {
		if (MainCanvas.MOBILE_SCREEN == 0) {
    		Tools.drawImage(g, m_ge.imgBtmenu4, 641, 0, 177, 75, posx, posy);
    	} else if (MainCanvas.MOBILE_SCREEN == 1) {
    		Tools.drawImage(g, m_ge.imgBtmenu4, 107, 55, 20, 55, posx, posy);
    		Tools.drawImage(g, m_ge.imgBtmenu4, 179, 55, 35, 55, posx + 20, posy);
    	}
	}
	/**
	 * Unselected rows need nothing beyond the common back and front drawing.
	 */
	public void drawUnSelected(Graphics g, int i, int posx, int posy, 
            int width, int height, int align) {
		
	}
	/**
	 * Row background; on screen 0 it starts 329 pixels left of the row's x so it also covers the
	 * number and label area.
	 */
	public void drawCommonLineBack(Graphics g, int i, int posx, int posy, 
            int width, int height, int align, SuperListBox list) {
		if (MainCanvas.MOBILE_SCREEN == 0) {
			Tools.drawImage(g, m_ge.imgBtmenu4, 135, 0, 506, 75, posx - 329, posy);    	
    	} else if (MainCanvas.MOBILE_SCREEN == 1) {
    		int px = 160, py = posy;	    	
    		Tools.drawImage(g, m_ge.imgBtmenu4, 0, 0, 55, 55, px, py);
    		Tools.drawImage(g, m_ge.imgBtmenu4, 55, 0, 144, 55, px + 55, py);
    		Tools.drawImage(g, m_ge.imgBtmenu4, 0, 0, 55, 55, px + 199, py);
    		Tools.drawImage(g, m_ge.imgBtmenu4, 0, 0, 28, 55, px + 199, py);
    		Tools.drawImage(g, m_ge.imgBtmenu4, 16, 0, 28, 55, px + 226, py);
    	}
	}
	/**
	 * Draws the row number and label to the left of the list's x, then the row's on/off text at
	 * the middle of the row width.
	 */
	public void drawCommonLineFront(Graphics g, int i, int posx, int posy, 
            int width, int height, int align, SuperListBox list) {
		int px = 0, py = 0;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			px = posx; py = posy + 20;   		
    	} else if (MainCanvas.MOBILE_SCREEN == 1) {
    		px = posx - 12; py = posy + 16; 	    		
    	}
    	
    	g.setColor(0x000000);
    	if (MainCanvas.MOBILE_SCREEN == 0) {
    		g.drawString(Integer.toString(i + 1), px - 300, py, align);
    		g.drawString(option[i], px - 300 + 75, py, Graphics.LEFT | Graphics.TOP);
    	} else if (MainCanvas.MOBILE_SCREEN == 1) {
    		g.drawString(Integer.toString(i + 1), px - 168, py, align);
    		g.drawString(option[i], px - 168 + 55, py, Graphics.LEFT | Graphics.TOP);
    	}
    	
		// Each state is read live from its source on every paint, so a toggle shows on the next
		// frame without extra refresh.
		switch (i) {
		case 0:
			g.drawString(MainCanvas.m_bSoundOn ? "开" : "关", (width >> 1) + px, py, align);
			break;
		case 1:
			g.drawString(GameEngine.getChar().m_bMissonPursueOn ? "开" : "关", (width >> 1) + px, py, Graphics.TOP | Graphics.LEFT);
			break;
		case 2:
			g.drawString(GameEngine.getChar().m_bAutoMissionInteract ? "开" : "关", (width >> 1) + px, py, Graphics.TOP | Graphics.LEFT);
			break;
		case 3:
			g.drawString(GameEngine.getChar().m_bShowMissionArrow ? "开" : "关", (width >> 1) + px, py, Graphics.TOP | Graphics.LEFT);
			break;
		case 4:
			g.drawString(m_ge.m_hidenp ? "开" : "关", (width >> 1) + px, py, Graphics.TOP | Graphics.LEFT);
			break;
		case 5:
		case 6:
		case 7:
		case 8:
			g.drawString(m_chnState[i - 5] ? "开" : "关", (width >> 1) + px, py, Graphics.TOP | Graphics.LEFT);
			break;
		}
	}

	/**
	 * List box callback for touch; this screen supplies no touch result from it.
	 */
	public KeyResult screenTouched() {return null;}
	
}
