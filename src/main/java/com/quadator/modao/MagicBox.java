/*
 * Draws and handles a two-tab settings window: the first tab lists six rows (four threshold rows,
 * each with an on/off box and an editable number, plus two plain switches), and the second lists
 * five switches. Call draw every frame and handle every input tick. handle first updates curTab
 * through handTab, then flips switches on taps and sends each change to GameEngine.reqSaveVal
 * under a numeric slot id. The four threshold enables and values are static fields shared by every
 * instance. Every other switch lives in the current Role's m_magicBoxFlag array at index slot id
 * minus 19.
 */
package com.quadator.modao;

import com.quadator.widget.InputBoard;
import com.quadator.widget.KeyResult;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MagicBox 
{
	private GameEngine m_ge;
	private Image m_imgHook, m_imgHookBox;
	/**
	 * m_cursel is the selected row on the first tab; it picks the highlighted value box and which
	 * threshold a confirmed input writes.
	 */
	private int curTab,m_cursel,m_selset;
	private static final byte TAB_REFRESH = 0;
	private static final byte TAB_HOOKSET = 1;
	/**
	 * Row order here must match the case numbers in getHook and in the second-tab branch of
	 * handle; drawHook appends a count after row 1.
	 */
	private static final String[] HOOK_ITEM_NAME={
		"自动接受组队/入队邀请",
		"自动寻怪(剩余战斗",
		"组队时跟随队长离开当前地图",
		"队长/单人遇到十妖时避开战斗",
		"宠物忠诚度低于70时自动使用口粮"
		
	};
	
	/**
	 * Entries 0 to 5 are row labels; entries 6 and 7 are suffixes drawn after the value box of
	 * rows 0/3 and rows 1/4.
	 */
	private static final String[] REFRESH_ITEM = {
		"人物气血低于",
		"人物法力低于",
		"自动使用双/三倍修炼令(优先使用三倍)",
		"宠物气血低于",
		"宠物法力低于",
		"自动使用宠双修炼符",
		"%时,自动补满气血",
		"%时,自动补满法力"
	};
	
	/**
	 * Starts on the first tab with row 0 selected and loads the empty box image and the tick image
	 * drawn over it.
	 */
	public MagicBox(GameEngine ge)
	{
		m_ge = ge;
		curTab = TAB_REFRESH;
		m_cursel = 0;
		m_imgHook = Tools.loadImage("/res/pic/hook.png");
		m_imgHookBox = Tools.loadImage("/res/pic/hookbox.png");
	}
	
	public void destroy()
	{
		m_imgHook = null;
		m_imgHookBox = null;
	}

	static String[] strLabels = {"设置1","设置2"};
	public void draw(Graphics g)
	{
		// The frame and tab backgrounds are drawn before the clip is set, so only the tab body is
		// limited to the game area.
		MainCanvas.getIns().drawSTWindow_MidScr(g, "挂机设置","确定","返回");
		MainCanvas.drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
		drawTab(g);
		Tools.clipGame(g);
		
		if (curTab == TAB_REFRESH)
			drawRefresh(g);
		else if (curTab == TAB_HOOKSET)
			drawHook(g);
	}
	
	public void drawTab(Graphics g) 
	{
		int dy = Tools.tabStartY;
		for ( int i=0; i<strLabels.length; i++ ) 
		{
			if (i == curTab)
				g.setColor(0x4FFDFF);
			else
				g.setColor(0xA8A8A8);
			
			m_ge.drawTabBar(g, Tools.tabStartX, dy, strLabels[i], Graphics.TOP|Graphics.LEFT);
			dy += Tools.tabSpace;
		}
	}
	
	private void drawRefresh(Graphics g)
	{
		// X positions depend on screen mode: mode 0 uses 189, shifted by CENTER_X when
		// MOBILE_CENTER is set, and mode 1 uses 126 with a narrower 35-pixel value box instead of
		// 49; handle repeats this layout, so both must change together.
		int namePosX = 189, boxPosX = Tools.startLineX11;
		            
        int coverW = 49;
        if(MainCanvas.MOBILE_SCREEN==0){ 
        	namePosX = (MainCanvas.MOBILE_CENTER)?namePosX+MainCanvas.CENTER_X:namePosX;   
            coverW = 49; 
        }else if(MainCanvas.MOBILE_SCREEN==1){ 
            coverW = 35; 
            namePosX= 126;
        }
		int dy = Tools.startLineNOBarY + Tools.SUB_CHAR, dx;
		// Six rows, matching the label entries 0 to 5 of REFRESH_ITEM.
		int size = 6;
		for ( int i=0; i<size; i++ ) 
		{
			dx = namePosX;
			// The empty box is always drawn; the tick is layered on top only when getRefresh
			// reports the row as on.
			g.drawImage(m_imgHookBox, boxPosX, dy-3, 0);
			if (getRefresh(i)) g.drawImage(m_imgHook, boxPosX, dy-3, 0);
			g.setColor(0);
			g.drawString(REFRESH_ITEM[i], dx, dy, 0);
			// Every row advances by the width of label 0 rather than its own label, so all value
			// boxes fall in one column at the same x that handle hit-tests.
			dx += Tools.getW(REFRESH_ITEM[0]);
			
			// Rows 0 and 3 show a value box with the threshold and suffix 6; rows 1 and 4 below
			// use suffix 7. Example: row 3 prints label 3, a box holding pet_hp_pre, then suffix
			// 6.
			if(i==0 || i==3){
				if(i==m_cursel){
					m_ge.drawInfoCoverBar(g, dx, dy-3, coverW, 20);
				}
				else{
					MainCanvas.getIns().drawInfoBar(g, dx, dy-3, coverW, 20);
				}
				if(i==0) g.drawString(hp_pre+"",dx+8,dy,Graphics.TOP|Graphics.LEFT);
				else if( i==3) g.drawString(pet_hp_pre+"",dx+8,dy,Graphics.TOP|Graphics.LEFT);
				
				dx += coverW;
				g.drawString(REFRESH_ITEM[6], dx, dy, 0);
			}
			if(i==1 || i==4){
				if(i==m_cursel){
					m_ge.drawInfoCoverBar(g, dx, dy-3, coverW, 20);
				}
				else{
					MainCanvas.getIns().drawInfoBar(g, dx, dy-3, coverW, 20);
				}
				if(i==1) g.drawString(mp_pre+"",dx+8,dy,Graphics.TOP|Graphics.LEFT);
				else if(i==4) g.drawString(pet_mp_pre+"",dx+8,dy,Graphics.TOP|Graphics.LEFT);
				dx += coverW;
				g.drawString(REFRESH_ITEM[7], dx, dy, 0);
			}
			dy += Tools.GAP_32;
		}
		MainCanvas.drawLinesDeFault11(g);
		// The input board is drawn last so it sits over the rows while a threshold is being
		// edited.
		if(m_showInput) InputBoard.getIns().draw(g);
	}

	/**
	 * Rows 0, 1, 3 and 4 read the static enables; rows 2 and 5 read role flags at slot 19 and 20,
	 * i.e. indices 0 and 1. Any other row reads as off.
	 */
	private boolean getRefresh(int i){
		Role r = GameEngine.getChar();
		switch(i)
		{
		case 0: return b_hp;
		case 1: return b_mp;
		case 2: 
			byte idx = 19;
			return r.m_magicBoxFlag[idx-19];
		case 3: return b_pet_hp;
		case 4: return b_pet_mp;
		case 5: 
			idx = 20;
			return r.m_magicBoxFlag[idx-19];
		}
		return false;
	}
	private void drawHook(Graphics g)
	{
		int namePosX=189,boxPosX = Tools.startLineX11;
		if(MainCanvas.MOBILE_SCREEN==0){ 
            namePosX = (MainCanvas.MOBILE_CENTER)?namePosX+
            MainCanvas.CENTER_X:namePosX;   
        }else if(MainCanvas.MOBILE_SCREEN==1){ 
            namePosX = 126; 
        }
		int dx = namePosX,dy = Tools.startLineNOBarY + Tools.SUB_CHAR;
		int size = HOOK_ITEM_NAME.length;
		for ( int i=0; i<size; i++ ) 
		{
			g.drawImage(m_imgHookBox, boxPosX, dy-3, 0);
			if (getHook(i)) g.drawImage(m_imgHook, boxPosX, dy-3, 0);
			g.setColor(0);
			g.drawString(HOOK_ITEM_NAME[i], dx, dy, Graphics.TOP|Graphics.LEFT);
			// Row 1 also shows the role's m_autoBtCnt followed by a closing bracket, placed right
			// after the label text.
			if (i == 1)
				g.drawString(GameEngine.getChar().m_autoBtCnt+"次)",dx+Tools.getW(HOOK_ITEM_NAME[i]), dy, Graphics.TOP|Graphics.LEFT);
			dy += Tools.GAP_32;
		}
		MainCanvas.drawLinesDeFault11(g);
	}
	/**
	 * Maps the five rows to slots 21, 25, 22, 23, 24, which after subtracting 19 give flag indices
	 * 2, 6, 3, 4, 5.
	 */
	private boolean getHook(int i){
		Role r = GameEngine.getChar();
		int idx;
		switch(i){
		case 0:
			idx = 21;
			return r.m_magicBoxFlag[idx-19];
		case 1:
			idx = 25;
			return r.m_magicBoxFlag[idx-19];
		case 2:
			idx = 22;
			return r.m_magicBoxFlag[idx-19];
		case 3:
			idx = 23;
			return r.m_magicBoxFlag[idx-19];
		case 4:	
			idx = 24;
			return r.m_magicBoxFlag[idx-19];
		}
		return false;
	}
	
	/**
	 * Hit-tests each tab rectangle, stepping tabSpace down from tabStartY; the first hit becomes
	 * curTab and the loop stops.
	 */
	private void handTab( )
	{
		for ( int i=0; i<strLabels.length; i++ ) 
		{
			if ( m_ge.SetPointKeyPos(Tools.tabStartX, Tools.tabStartY+Tools.tabSpace*i, Tools.tabWidth, Tools.tabHeight, false) )			
			{
				if ( i != curTab )
				{
					curTab = i;
				}	
				break;
			}				
		}
	}

	/**
	 * Enables and threshold values for the four threshold rows, kept static so they persist across
	 * instances of this screen.
	 */
	public static boolean b_hp,b_mp,b_pet_hp,b_pet_mp;
	public static int hp_pre,mp_pre,pet_hp_pre,pet_mp_pre;
	
	/**
	 * While true, handle sends keys to the shared InputBoard instead of the rows.
	 */
	private boolean m_showInput;
	
	public boolean handle()
	{
		handTab();
		int gap = 0;
		Role r = GameEngine.getChar();
		if (curTab == 0){
			if(!m_showInput){
				int namePosX=189,boxPosX = Tools.startLineX11;
	            
                int coverW = 49;
                if(MainCanvas.MOBILE_SCREEN==0){ 
                	namePosX = (MainCanvas.MOBILE_CENTER)?namePosX+MainCanvas.CENTER_X:namePosX;   
                    coverW = 49; 
                }else if(MainCanvas.MOBILE_SCREEN==1){ 
                    coverW = 35; 
                    namePosX= 126;
                }
				int dx = namePosX,dy = Tools.startLineNOBarY;
				int size = 6;
				// Hit rectangles are GAP_32 square at the box column, one per row, starting at
				// startLineNOBarY and moving down GAP_32 each row.
				for ( int i=0; i<size; i++ ) 
				{
					if (m_ge.SetPointKeyPos(boxPosX, dy, Tools.GAP_32, Tools.GAP_32, false) )
					{
						byte idx;
						switch(i)
						{
						case 0:
							idx=26;
							// Turning a threshold row on saves its current value under slot 26 to
							// 29; turning it off saves 0 under the same slot.
							if((b_hp=!b_hp)==true) m_ge.reqSaveVal(idx,hp_pre);
							else m_ge.reqSaveVal(idx,0);
							break;
						case 1:
							idx=27;
							if((b_mp=!b_mp)==true) m_ge.reqSaveVal(idx,mp_pre);
							else m_ge.reqSaveVal(idx, 0);
							break;
						case 2:
							idx=19;
							gap = idx-19;
							// Rows 2 and 5 flip role flags at indices 0 and 1 (slots 19 and 20)
							// and save 1 for on, 0 for off.
							r.m_magicBoxFlag[gap]=!r.m_magicBoxFlag[gap];
							m_ge.reqSaveVal(idx,r.m_magicBoxFlag[gap]?1:0);
							break;
						case 3:
							idx=28;
							if((b_pet_hp=!b_pet_hp)==true)m_ge.reqSaveVal(idx, pet_hp_pre);
							else m_ge.reqSaveVal(idx, 0);
							break;
						case 4:
							idx=29;
							if((b_pet_mp=!b_pet_mp)==true) m_ge.reqSaveVal(idx,pet_mp_pre);
							else m_ge.reqSaveVal(idx,0);
							break;
						case 5:
							idx=20;
							gap = idx-19;
							r.m_magicBoxFlag[gap]=!r.m_magicBoxFlag[gap];
							m_ge.reqSaveVal(idx,r.m_magicBoxFlag[gap]?1:0);
							break;
						}
					}
					// On a value box, the first tap only moves the selection to that row; a second
					// tap on the already selected row opens the input board for that threshold.
					if(i==0 || i==3 || i==1 || i==4){
						int coverx = dx+Tools.getW(REFRESH_ITEM[0]);
						if(m_ge.SetPointKeyPos(coverx, dy, coverW, Tools.GAP_32, false)){
							if(m_cursel!=i) m_cursel=i;
							else{
								InputBoard.getIns().init(99,"请设置下限:",null);
								String extra="";
								if(i==0) extra="人物气血";
								else if(i==1) extra="人物法力";
								else if(i==3) extra="宠物气血";
								else if(i==4) extra="宠物法力";
								InputBoard.getIns().setOneItem(extra+"下限");
								m_showInput = true;
							}
						}
					}
					dy += Tools.GAP_32;
				}
				
				// The selection wraps across 0 to 7, so after 7 it returns to 0 and below 0 it
				// goes to 7.
				if(m_ge.press(32768)){
					m_cursel++;
					if(m_cursel>7) m_cursel=0;
				}
				else if(m_ge.press(4096)) { 
					m_cursel--;
					if(m_cursel<0) m_cursel=7;
				}
				if(m_ge.press(262144)||m_ge.press(131072) ){
					// Flag index 6 is slot 25, the switch drawn as row 1 of the second tab; its
					// state is passed along when the window closes with true.
					m_ge.reqStartAutoSeek(r.m_magicBoxFlag[6]);
					return true;
				}
				else if(m_ge.press(65536)){
					return false;
				}
			}else{//if has show input
				// A result key of 2 stores the entered value for the selected row, and 1 closes
				// the board with no change.
				KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
				if(kr.key == 2){
					if(m_cursel==0){
						hp_pre = kr.value;
						byte idx=26;
						// The new value is sent only while the row is enabled; otherwise it is
						// kept and sent later when the row is switched on.
						if(b_hp) m_ge.reqSaveVal(idx,hp_pre);
					}
					else if(m_cursel==1){
						mp_pre = kr.value;
						byte idx=27;
						if(b_mp) m_ge.reqSaveVal(idx,mp_pre);
					}
					else if(m_cursel==3){
						pet_hp_pre = kr.value;
						byte idx = 28;
						if(b_pet_hp) m_ge.reqSaveVal(idx, pet_hp_pre);
					}
					else if(m_cursel==4){
						pet_mp_pre = kr.value;
						byte idx=29;
						if(b_pet_mp) m_ge.reqSaveVal(idx,pet_mp_pre);
					}
					m_showInput = false;
				}else if(kr.key == 1)
				{
					m_showInput = false;
				}
			}
		}else if(curTab == 1){//设置2
			int boxPosX = Tools.startLineX11;
			int dy = Tools.startLineNOBarY;
			int size = HOOK_ITEM_NAME.length;
			for ( int i=0; i<size; i++ ) 
			{
				// Each row is tested on its own rectangle at dy plus GAP_32 times the row number;
				// a hit flips flag index slot minus 19, e.g. slot 23 gives index 4.
				if (m_ge.SetPointKeyPos(boxPosX, dy+(Tools.GAP_32*i), Tools.GAP_32, Tools.GAP_32, false))
				{
					byte idx;
					switch(i)
					{
					case 0:	
						idx = 21;
						gap = idx-19;
						r.m_magicBoxFlag[gap]=!r.m_magicBoxFlag[gap];
						m_ge.reqSaveVal(idx,r.m_magicBoxFlag[gap]?0:1);
						break;
					case 1:	
						idx=25;
						gap = idx-19;
						r.m_magicBoxFlag[gap]=!r.m_magicBoxFlag[gap];
						break;
					case 2:	
						idx=22;
						gap = idx-19;
						r.m_magicBoxFlag[gap]=!r.m_magicBoxFlag[gap];
						m_ge.reqSaveVal(idx, r.m_magicBoxFlag[gap]?0:1);
						break;
					case 3:	
						idx=23;
						gap = idx-19;
						r.m_magicBoxFlag[gap]=!r.m_magicBoxFlag[gap];
						m_ge.reqSaveVal(idx,r.m_magicBoxFlag[gap]?0:1);
						break;
					case 4:	
						idx=24;
						gap = idx-19;
						r.m_magicBoxFlag[gap]=!r.m_magicBoxFlag[gap];
						m_ge.reqSaveVal(idx, r.m_magicBoxFlag[gap]?0:1);
						break;
					}
				}
			}
			if (m_ge.press(131072)||
					m_ge.press(262144) ){
				m_ge.reqStartAutoSeek(r.m_magicBoxFlag[6]);
				return true;
			}
		}
		return false;
	}
}
