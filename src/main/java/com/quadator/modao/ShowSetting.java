/*
 * Display-settings screen that edits a private copy of eight global display flags held in
 * MainCanvas and writes them back only after confirmation. initOptiParam copies the flags into
 * m_optiList at construction. The side tabs and the checkbox grid then change only that array,
 * through the preset methods and setHook, and each change sets m_paramChged. Pressing key 131072
 * or 262144 with unsaved edits opens a NoticeBoard dialog. Answering it either runs saveOptiParam,
 * which pushes the array into MainCanvas, adjusts the visible-player cap and sends every slot to
 * GameEngine, or just closes the dialog. draw and handle compute the same box columns, so taps
 * land on the drawn checkboxes.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ShowSetting {
	private static final byte TAB_REFRESH 	= 0;
	private static final byte TAB_HOOKSET 	= 1;
	
	/**
	 * Row labels. Row i offers options[i] choices, and getHook/setHook translate between a row
	 * choice and one or two slots of m_optiList.
	 */
	private static final String[] HOOK_ITEM_NAME = new String[] { "显示人数：", "玩家名称：", "坐骑显示：", "宠物显示：", "装备简化：", "技能特效：" };
	
	/**
	 * Choice labels per row. No row has more than four, which matches the four entries of boxPosX
	 * in drawHook and handle.
	 */
	private static final String[][] options = new String[][] { 
		{"全部", "30人", "10人", "屏蔽玩家" }, { "默认", "屏蔽名称", "屏蔽称号" }, { "默认", "屏蔽", "屏蔽宠铠" }, { "默认", "屏蔽" }, {"默认", "简化"}, {"默认", "无特效"}};
	
    /**
     * Labels of the two side tabs, as handTab reads them: index 0 applies the recommended preset
     * and index 1 applies the defaults.
     */
    static String[] strLabels = new String[]{
        "推荐",
        "重置"
    };
    
    public static boolean 	b_hp;
    public static boolean 	b_mp;
    public static boolean 	b_pet_hp;
    public static boolean 	b_pet_mp;
    public static int 		hp_pre;
    public static int 		mp_pre;
    public static int 		pet_hp_pre;
    public static int 		pet_mp_pre;
    
    private GameEngine  	m_ge;
    private int 			m_cursel;
    private int 			m_selset;
    private Image 			m_imgHook;
    private Image 			m_imgHookBox;
    /**
     * Working copy of eight flags. Slot 0 is the player-count choice (0 to 3). Slots 1 to 7 hold 0
     * when the matching MainCanvas flag is true, in this order: m_opti_showName, m_opti_showNick,
     * m_opti_showRider, m_opti_showRArmor, m_opti_showPet, m_opti_singleAromr, m_opti_battleSkill.
     */
    private byte[] 			m_optiList;
	/**
	 * Set by every edit and cleared only by saveOptiParam. It decides whether a leave key opens
	 * the save dialog.
	 */
	private boolean 		m_paramChged;
	/**
	 * True while the confirm dialog is open. draw overlays the dialog and handle sends keys to it
	 * first.
	 */
	private boolean 		m_showtip;
	private boolean 		m_showInput;
	
	public ShowSetting( GameEngine ge ){
		m_ge = ge;
		m_cursel = 0;
		m_imgHook = Tools.loadImage("/res/pic/hook.png");
		m_imgHookBox = Tools.loadImage("/res/pic/hookbox.png");
		initOptiParam();
	}

	public void destroy(){
		m_imgHook    = null;
		m_imgHookBox = null;
	}
	
	/**
	 * Drawing order matters: window and tab background, then tabs, then the clipped option grid,
	 * and the dialog last so it covers the grid.
	 */
	public void draw(Graphics g ){
    	MainCanvas.getIns().drawSTWindow_MidScr(g, "显示设置", "确定", "返回");
        MainCanvas.drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
        
        drawTab( g );
        
        Tools.clipGame(g);
        drawHook(g);
		
        if(m_showtip){
        	NoticeBoard.getIns().draw(g);
        }
	}
	
    public void drawTab(Graphics g){
    	int dy = Tools.tabStartY;
    	for(int i=0; i<strLabels.length; i++ ){
    		g.setColor(0xa8a8a8);
    		m_ge.drawTabBar( g, Tools.tabStartX, dy, strLabels[i], 20 );
    		dy += Tools.tabSpace;
    	}
    }
    
    private void drawHook(Graphics g) {
		// Box columns depend on the screen mode; gapx is how far each choice label sits to the
		// right of its box. In mode 0 the columns step 125 pixels from CENTER_X + 275.
		int dx = Tools.startLineX11, dy = Tools.startLineNOBarY + Tools.SUB_CHAR;
		int size = HOOK_ITEM_NAME.length;

		int[] boxPosX = new int[4];
		int gapx = 0;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			boxPosX[0] = MainCanvas.CENTER_X + 275;
			boxPosX[1] = MainCanvas.CENTER_X + 275 + 125;
			boxPosX[2] = MainCanvas.CENTER_X + 275 + 125 + 125;
			boxPosX[3] = MainCanvas.CENTER_X + 275 + 125 + 125 + 125;
			gapx = 37;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			boxPosX[0] = 170;
			boxPosX[1] = 225;
			boxPosX[2] = 315;
			boxPosX[3] = 375;
			gapx = 25;
		}

		for (int i = 0; i < size; i++) {
			g.setColor(0);
			g.drawString(HOOK_ITEM_NAME[i], dx, dy, 20);
			for (int j = 0; j < options[i].length; j++) {
				g.drawImage(m_imgHookBox, boxPosX[j], dy - 3, 0);
				// getHook gives the current choice of row i, so the tick image is drawn over that
				// box only.
				if (j == getHook(i)) {
					g.drawImage(m_imgHook, boxPosX[j], dy - 3, 0);
				}
				g.drawString(options[i][j], boxPosX[j] + gapx, dy, 20);
			}
			dy += Tools.GAP_32;
		}
		MainCanvas.drawLinesDeFault11(g);
	}
    
	private void initOptiParam() {
		// Slot 0 copies the player-count choice unchanged; every boolean becomes 0 when true and 1
		// when false.
		m_optiList = new byte[8];
		byte optIndex = 0;
		m_optiList[optIndex++] = MainCanvas.m_opti_nNp;
		m_optiList[optIndex++] = (byte) (MainCanvas.m_opti_showName 	? 0 : 1);
		m_optiList[optIndex++] = (byte) (MainCanvas.m_opti_showNick 	? 0 : 1);
		m_optiList[optIndex++] = (byte) (MainCanvas.m_opti_showRider 	? 0 : 1);
		m_optiList[optIndex++] = (byte) (MainCanvas.m_opti_showRArmor 	? 0 : 1);
		m_optiList[optIndex++] = (byte) (MainCanvas.m_opti_showPet 		? 0 : 1);
		m_optiList[optIndex++] = (byte) (MainCanvas.m_opti_singleAromr  ? 0 : 1);
		m_optiList[optIndex++] = (byte) (MainCanvas.m_opti_battleSkill	? 0 : 1);
	}

	/**
	 * Defaults set every slot to 0 except slot 6, which is 1 because that slot is stored inverted.
	 * getHook(4) then reads 1 - 1 = 0, the "默认" choice.
	 */
	private void setDefaultOptiParam() {
		m_optiList[0] = 0;
		m_optiList[1] = 0;
		m_optiList[2] = 0;
		m_optiList[3] = 0;
		m_optiList[4] = 0;
		m_optiList[5] = 0;
		m_optiList[6] = 1;
		m_optiList[7] = 0;
		m_paramChged  = true;
	}

	/**
	 * Recommended preset. Slot 0 = 2 picks the 10-player choice. Slots 2 to 4 = 1 make rows 1 and
	 * 2 read 2 and 1. Slot 6 = 0 makes row 4 read 1 (简化), and slot 7 = 1 makes row 5 read 1 (无特效).
	 */
	private void setRecomandOptiParam() {
		m_optiList[0] = 2;
		m_optiList[1] = 0;
		m_optiList[2] = 1;
		m_optiList[3] = 1;
		m_optiList[4] = 1;
		m_optiList[5] = 0;
		m_optiList[6] = 0;
		m_optiList[7] = 1;
		m_paramChged = true;
	}

	/**
	 * Copies the working array into MainCanvas first, because the player-count branch below reads
	 * MainCanvas.m_opti_nNp.
	 */
	private void saveOptiParam() {
		MainCanvas.m_opti_nNp 		= m_optiList[0];
		MainCanvas.m_opti_showName 	= (m_optiList[1] == 0);
		MainCanvas.m_opti_showNick 	= (m_optiList[2] == 0);
		MainCanvas.m_opti_showRider = (m_optiList[3] == 0);
		MainCanvas.m_opti_showRArmor = (m_optiList[4] == 0);
		MainCanvas.m_opti_showPet 	= (m_optiList[5] == 0);
		MainCanvas.m_opti_singleAromr = (m_optiList[6] == 0);
		MainCanvas.m_opti_battleSkill = (m_optiList[7] == 0);
		
		// Choices 1 and 2 cap visible players at 30 or 10 and reallocate the id array to that
		// size. Choice 3 sets the cap to -1 and hides players. Any other value sets 50 and drops
		// the array. reqSwitchChannel(6, ...) is sent only when m_hidenp actually changes.
		if (MainCanvas.m_opti_nNp == 1) {
			GameEngine.m_showNpsMax = 30;
			PlayerManager.getIns(m_ge).m_showNpsId = new int[GameEngine.m_showNpsMax];
			if (m_ge.m_hidenp) {
				m_ge.m_hidenp = false;
				m_ge.reqSwitchChannel(6, 1);
			}
		} else if (MainCanvas.m_opti_nNp == 2) {
			GameEngine.m_showNpsMax = 10;
			PlayerManager.getIns(m_ge).m_showNpsId = new int[GameEngine.m_showNpsMax];
			if (m_ge.m_hidenp) {
				m_ge.m_hidenp = false;
				m_ge.reqSwitchChannel(6, 1);
			}
		} else if (MainCanvas.m_opti_nNp == 3) {
			GameEngine.m_showNpsMax = -1;
			if (!m_ge.m_hidenp) {
				m_ge.m_hidenp = true;
				m_ge.reqSwitchChannel(6, 0);
			}
		} else {
			GameEngine.m_showNpsMax = 50;
			PlayerManager.getIns(m_ge).m_showNpsId = null;

			if (m_ge.m_hidenp) {
				m_ge.m_hidenp = false;
				m_ge.reqSwitchChannel(6, 1);
			}
		}
		
		// Sends every slot to the engine under keys 82 to 89 (slot index plus 82). Slot 6 is first
		// XORed with 1 in place, so the value sent for it is the row-4 choice index rather than
		// the inverted slot value.
		for (int i = 0; i < m_optiList.length; i++) {	
			if(i==6)
			{	
				m_optiList[i]^=1;
				m_ge.reqSaveVal((byte) (i + 82), m_optiList[i]);
			}
			else
			 m_ge.reqSaveVal((byte) (i + 82), m_optiList[i]);
		}
		
		m_paramChged = false;
	}
    
	/**
	 * Maps a row to its choice index. Rows 1 and 2 fold two slots into three choices: first slot 1
	 * gives choice 1, both slots 0 give choice 0, and first 0 with second 1 gives choice 2. Row 4
	 * undoes the inversion of slot 6. Unknown rows give -1.
	 */
	private int getHook(int i) {
		int value = 1;
		switch (i) {
		case 0:
			value = m_optiList[0];
			break;
		case 1: {
			if (m_optiList[1] == 1) {
				value = 1;
			} else if (m_optiList[1] == 0 && m_optiList[2] == 0) {
				value = 0;
			} else {
				value = 2;
			}
		}
			break;
		case 2: {
			if (m_optiList[3] == 1) {
				value = 1;
			} else if (m_optiList[3] == 0 && m_optiList[4] == 0) {
				value = 0;
			} else {
				value = 2;
			}
		}
			break;
		case 3:
			// Rows 3 and 5 read slots 5 and 7 directly (row index plus 2).
			value = m_optiList[i + 2];
			break;
		case 4:
			value = 1 - m_optiList[i + 2];
			break;
		case 5:
			value = m_optiList[i + 2];
			break;
		default:
			value = -1;
			break;
		}
		return value;
	}

	/**
	 * Inverse of getHook. For example, setHook(2, 2) sets slot 3 to 0 and slot 4 to 1, which
	 * getHook(2) reads back as 2. Every call marks the copy changed, even when the same choice is
	 * tapped again.
	 */
	private void setHook(int i, byte val) {
		switch (i) {
		case 0:
			m_optiList[0] = val;
			break;
		case 1:
			if (val == 0) {
				m_optiList[1] = 0;
				m_optiList[2] = 0;
			} else if (val == 1) {
				m_optiList[1] = 1;
				m_optiList[2] = 1;
			} else if (val == 2) {
				m_optiList[1] = 0;
				m_optiList[2] = 1;
			}
			break;
		case 2:
			if (val == 0) {
				m_optiList[3] = 0;
				m_optiList[4] = 0;
			} else if (val == 1) {
				m_optiList[3] = 1;
				m_optiList[4] = 1;
			} else if (val == 2) {
				m_optiList[3] = 0;
				m_optiList[4] = 1;
			}
			break;
		case 3:
			m_optiList[5] = val;
			break;
		case 4:
			m_optiList[6] = (byte) (1-val);
			break;
		case 5:
			m_optiList[7] = (byte) (val);
			break;
		default:
			break;
		}
		m_paramChged = true;
	}
    
   /**
    * Tests both tab rectangles against the pointer and applies at most one preset per call.
    */
   private void handTab(){
    	for (int i = 0; i < 2; i++){
            if( m_ge.SetPointKeyPos( Tools.tabStartX, 
            		Tools.tabStartY+Tools.tabSpace*i, Tools.tabWidth, Tools.tabHeight, false) ){
            	if( i==TAB_HOOKSET ){
            		setDefaultOptiParam();
            	}else{
            		setRecomandOptiParam();
            	}
            	return;
            }
    	}

    }
    
    /**
     * Returns true when the dialog is answered, or when key 131072 or 262144 is pressed with
     * nothing unsaved; otherwise it returns false.
     */
    public boolean handle(){
		boolean allowGrab = false;
		
		// Key 2 saves. Key 1 only closes the dialog, leaving the edits and m_paramChged as they
		// are. Any other result falls through to the normal handling below.
		if (m_showtip) {
			KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				saveOptiParam();
				m_showtip = false;
				return true;
			} else if (kr.key == 1) {
				m_showtip = false;
				return true;
			}
		}

		handTab();

		GameEngine.getChar();

		// Same columns as drawHook. Each hit area is a GAP_32 square, and rows are GAP_32 apart
		// starting at startLineNOBarY.
		int[] boxPosX = new int[4];
		if (MainCanvas.MOBILE_SCREEN == 0) {
			boxPosX[0] = MainCanvas.CENTER_X + 275;
			boxPosX[1] = MainCanvas.CENTER_X + 275 + 125;
			boxPosX[2] = MainCanvas.CENTER_X + 275 + 125 + 125;
			boxPosX[3] = MainCanvas.CENTER_X + 275 + 125 + 125 + 125;

		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			boxPosX[0] = 170;
			boxPosX[1] = 225;
			boxPosX[2] = 315;
			boxPosX[3] = 375;
		}

		int dy, size;
		dy = Tools.startLineNOBarY;

		size = HOOK_ITEM_NAME.length;
		for (int i = 0; i < size; i++) {
			for (int j = 0; j < options[i].length; j++) {
				if (m_ge.SetPointKeyPos(boxPosX[j], Tools.GAP_32 * i + dy, Tools.GAP_32, Tools.GAP_32, false)) {
					setHook(i, (byte) j);
				}
			}
		}
		
		// When there are unsaved edits, these keys open the save dialog instead of returning true.
		if (m_ge.press(131072) || m_ge.press(262144)) {
			if (m_paramChged) {
				goOptiConfirm();
			} else {
				allowGrab = true;
			}
		}

		return allowGrab;
    }
    
	private void goOptiConfirm() {
		m_showtip = true;
		String tip = "是否保存当前更改？";
		String[] btns = new String[] { "是", "否" };
		NoticeBoard.getIns().init("提示", null, btns, tip, null);
	}
}
