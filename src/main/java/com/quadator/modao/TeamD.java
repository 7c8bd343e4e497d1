/*
 * Runs the team window, which lists nearby teams, idle players or the player's own members
 * depending on state. Each of gotNearTeam, gotIdle and gotMember decodes a server reply into
 * tobject, rebuilds lineTeam with this class as row renderer, and sets state. handle sends keys
 * first to an open notice tip, then to the popup while bmenu is set, otherwise to the tabs and the
 * list. Picking a row fills smenu and opens the popup, and confirming passes the chosen id and
 * focused row to GameEngine.handleTeam.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.PopupList;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Graphics;

class TeamD implements ListLineImpl{
	

	/**
	 * Rows of the current list; list box line and focus indexes point directly into this array.
	 */
	private GObject []tobject; 
	
	/**
	 * Tab ids, each an index into Const.TeamMenu; must be set before draw or handleTab iterate it.
	 */
	static int cmds[];

	SuperListBox lineTeam;
	
	int curTab;
	/**
	 * Tab active before the last switch, restored when a notice tip is dismissed with key result
	 * 1.
	 */
	int lastTab;
	
	/**
	 * Popup menu ids as Const.TeamMenu indices, of which only the first nsmenu are used; six is
	 * the largest menu built.
	 */
	private int[] smenu = new int[6];
	private int nsmenu;
	
	/**
	 * While true the popup is drawn over the list and takes every key in handle.
	 */
	private boolean bmenu;
	
	static final byte state_team = 1;
	static final byte state_idle = 2;
	static final byte state_member = 3;
	private int state;
	
	private GameEngine ge;

	/**
	 * When set, the notice board is drawn last and takes every key in handle until it closes.
	 */
	boolean isTip;
	
	public TeamD(GameEngine ge){
		this.ge  = ge;
	}

	void setTip(String n){
		isTip = true;
		NoticeBoard.getIns().init(n);
	}
	
	private void drawTeam(Graphics g){
		ge.drawTitleBar(g, Tools.noteBarX11 - 4,Tools.noteBarY,Tools.noteTitleBarW);
		g.setColor(0xffffff);
		// Subtraction binds before the shift, so text is centred in the bar: a 24-pixel bar with a
		// 16-pixel font gives an offset of 4.
		g.drawString("玩家名称", Tools.noteBarX11,Tools.noteBarY + (ge.m_imgTitleBar.getHeight()-Tools.fh() >> 1),0);
		g.drawString("队员数", Tools.noteBarX2,Tools.noteBarY + (ge.m_imgTitleBar.getHeight()-Tools.fh() >> 1),0);
		g.drawString("等级",Tools.noteBarX3, Tools.noteBarY + (ge.m_imgTitleBar.getHeight()-Tools.fh() >> 1),0);
		
		if(lineTeam != null)
			lineTeam.draw(g);
		MainCanvas.drawLinesDeFault11(g);
		if(bmenu){
			PopupList.getIns().draw(g);
		}
	}

	private void drawIdle(Graphics g){
		ge.drawTitleBar(g, Tools.noteBarX11 - 4,Tools.noteBarY,Tools.noteTitleBarW);
		g.setColor(0xffffff);
		g.drawString("玩家名称", Tools.noteBarX11,Tools.noteBarY + (ge.m_imgTitleBar.getHeight()-Tools.fh() >> 1),0);
		g.drawString("等级", Tools.noteBarX3,Tools.noteBarY + (ge.m_imgTitleBar.getHeight()-Tools.fh() >> 1),0);
		if(lineTeam != null)
			lineTeam.draw(g);
		MainCanvas.drawLinesDeFault11(g);
		// Tutorial step 3 points at the list; step 4, set once the row menu opens, points at the
		// popup.
		if(ge.m_guideTeam && ge.m_guideTeamStep == 3)
			ge.drawGuideArrowHorRight(g,Tools.noteBarX2 + 15,Tools.noteBarY + Tools.GAP_32,GameEngine.GUIDE_TEAM[ge.m_guideTeamStep]);
		if(bmenu){
			PopupList.getIns().draw(g);
			if(ge.m_guideTeam && ge.m_guideTeamStep == 4)
				ge.drawGuideArrowHor(g,PopupList.getIns().getStartX() + 5,PopupList.getIns().getStartY(),GameEngine.GUIDE_TEAM[ge.m_guideTeamStep]);
				
		}
	}

	
	private void drawMember(Graphics g){
		ge.drawTitleBar(g, Tools.noteBarX11 - 4,Tools.noteBarY,Tools.noteTitleBarW);
		
		g.setColor(0xffffff);
		g.drawString("玩家名称", Tools.noteBarX11,Tools.noteBarY + (ge.m_imgTitleBar.getHeight()-Tools.fh() >> 1),0);
		g.drawString("等级", Tools.noteBarX3,Tools.noteBarY + (ge.m_imgTitleBar.getHeight()-Tools.fh() >> 1),0);
		if(lineTeam != null)
			lineTeam.draw(g);
		MainCanvas.drawLinesDeFault11(g);
		
		if(bmenu){
			PopupList.getIns().draw(g);
		}
	}

	
	/**
	 * Skips one leading byte, reads a count byte, then per entry an int id, a name and three
	 * bytes; the last byte is shown as a member count out of 3. A count of 0 leaves lineTeam null,
	 * so drawing skips the list.
	 */
	public void gotNearTeam(ReadStream rs){
		rs.decodeByte();
		int nobject = rs.decodeByte();
		tobject = new GObject[nobject];
		for(int i = 0;i < nobject;i++){
			GObject obj = new GObject();
			obj.id      = rs.decodeInt();
			obj.name    = rs.decodeString();
			obj.value   = rs.decodeByte();
			obj.value2  = rs.decodeByte();
			obj.state   = rs.decodeByte();
			tobject[i] = obj; 
		}
		
		state = state_team;
		
		if(nobject > 0){
			lineTeam = new SuperListBox(Tools.startLineX11,
					Tools.startLineY, 
					Tools.lineWidth11, 
					Tools.GAP_32, 
					Tools.scrollCap,  nobject, 20);
			lineTeam.setIListline(this);
		}else
			lineTeam = null;
		
		ge.cancelWait();
		
	}
	
	/**
	 * Same layout as gotNearTeam without the per-entry state byte; an active team tutorial moves
	 * to step 3 so drawIdle points at the list.
	 */
	public void gotIdle(ReadStream rs){
		rs.decodeByte();
		int nobject = rs.decodeByte();
		tobject = new GObject[nobject];
		for(int i = 0;i < nobject;i++){
			GObject obj = new GObject();
			obj.id      = rs.decodeInt();
			obj.name    = rs.decodeString();
			obj.value   = rs.decodeByte();
			obj.value2  = rs.decodeByte();
			tobject[i] = obj; 
		}
		
		state = state_idle;
		
		if(nobject > 0){
			lineTeam = new SuperListBox(Tools.startLineX11,
					Tools.startLineY, 
					Tools.lineWidth11, 
					Tools.GAP_32 , 
					Tools.scrollCap,  nobject, 20);
			lineTeam.setIListline(this);
		}else
			lineTeam = null;
		
		if(ge.m_guideTeam)
			ge.m_guideTeamStep = 3;
		ge.cancelWait();
	}
	
	/**
	 * No leading byte is skipped before the count here. handle treats entry 0 as the leader, and a
	 * state of 1 adds the (暂离) suffix when drawn.
	 */
	public void gotMember(ReadStream rs){
		int nobject = rs.decodeByte();
		tobject = new GObject[nobject];
		for(int i = 0;i < nobject;i++){
			GObject obj = new GObject();
			obj.id      = rs.decodeInt();
			obj.name    = rs.decodeString();
			obj.value   = rs.decodeByte();
			obj.value2  = rs.decodeByte();
			obj.state   = rs.decodeByte();
			tobject[i] = obj; 
		}
		
		state = state_member;
		
		if(nobject > 0){
			lineTeam = new SuperListBox(Tools.startLineX11,
					Tools.startLineY, 
					Tools.lineWidth11, 
					Tools.GAP_32, 
					Tools.scrollCap,  nobject, 20);
			lineTeam.setIListline(this);
		}else
			lineTeam = null;
		
		ge.cancelWait();
	}

	/**
	 * The notice board is drawn last so an open tip covers the list and popup; states 1 to 3 match
	 * the state_ constants.
	 */
	public void draw(Graphics g){
		MainCanvas.getIns().drawSTWindow_MidScr(g,"队伍","确定","返回");
		MainCanvas.drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
		drawTab(g);
		
		if(state == 1)
			drawTeam(g);
		else if(state == 2)
			drawIdle(g);
		else if(state == 3) // 队员
			drawMember(g);
		if(isTip)
			NoticeBoard.getIns().draw(g);
	}
	
	/**
	 * Stops at the first tab rectangle SetPointKeyPos reports; no match or the current tab returns
	 * false. Example: curTab 0 and tab 2 hit gives lastTab 0, curTab 2 and handleTeam(cmds[2]).
	 */
	public boolean handleTab(){
		int i = 0;
		for(; i < cmds.length ; i++){
			if(ge.SetPointKeyPos(Tools.tabStartX, Tools.tabStartY + Tools.tabSpace * i, Tools.tabWidth,Tools.tabHeight,false))
				break;
		}
		if(i >= cmds.length)
			return false;
		else if(i == curTab)
			return false;
		
		lastTab = curTab;
		curTab  = i;
		return handleTeam(cmds[curTab]);
	}
	
	public boolean handleTeam(int id){
		return ge.handleTeam(id, null);
	}
	
	public void drawTab(Graphics g){
		int dy = Tools.tabStartY;
		for(int i = 0;i < cmds.length;i++){
			if(i == curTab)
				g.setColor(0x4ffdff);
			else
				g.setColor(0xa8a8a8);
			ge.drawTabBar(g, Tools.tabStartX, dy, Const.TeamMenu[cmds[i]], Graphics.LEFT | Graphics.TOP);
			dy  += Tools.tabSpace;
		}
	}
	
	/**
	 * x is fixed at 300 and y follows the drawn row: row 2 with a GAP_32 of 32 gives 134. smenu
	 * and nsmenu must be filled first, and lineTeam must be non-null.
	 */
	public void goMenu(){
		bmenu = true;
		int sx = 300;
		int sy = lineTeam.getCurDraw() * Tools.GAP_32 + 70;
		String[] strs = new String[nsmenu];
		for(int i = 0;i < nsmenu;i++)
			strs[i] = Const.TeamMenu[smenu[i]];
		PopupList.getIns().init(sx, sy, strs,true);
	}

	/**
	 * Returns true when the key led to an action or exit: tip confirmed, popup choice made, tab
	 * switched, list result 1, or either raw key pressed with an empty list; otherwise false.
	 */
	public boolean handle(){
		int key = MainCanvas.getIns().m_key_push;
		boolean rel = true;
		if(isTip){
			KeyResult kr = NoticeBoard.getIns().keyPressed(key);
			// Result 2 requests leaving the team; result 1 closes the tip and puts curTab back to
			// lastTab.
			if(kr.key == 2){
				ge.reqTeamQuit();
				isTip = false;
			}else{
				if(kr.key == 1){
					isTip = false;
					curTab = lastTab;
				}
				rel = false;
			}
		}else{
			if(state == state_team){//队伍
				if(bmenu){
					KeyResult kr = PopupList.getIns().keyPressed(key);
					if(kr.key == 2){
						// smenu[kr.value] maps the popup position back to a TeamMenu id, applied
						// to the focused row.
						ge.handleTeam(smenu[kr.value], tobject[lineTeam.getFocus()]);
						return rel;
					}else if(kr.key == 1){
						bmenu = false;
					}
				}else{
					ge.SetMenuSKPos();
			
					if(handleTab()){
						return rel;
					}
					if(lineTeam != null){
						KeyResult kr = lineTeam.keyPressed(MainCanvas.getIns().m_key_push);
						if(kr.key == 2){
							smenu[0] = 13;
							smenu[1] = 3;
							smenu[2] = 4;
							smenu[3] = 5;
							smenu[4] = 6;
							nsmenu = 5;
							goMenu();
						}else if(kr.key == 1){
							return rel; //回到组队tab
						}
					}else{
						if(ge.press(131072) || ge.press(262144)){
							return rel;
						}
					}
				}
			}else if(state == state_idle){//自由组队
				if(bmenu){
					KeyResult kr = PopupList.getIns().keyPressed(key);
					// An out-of-range focus does not reach handleTeam; it only closes the popup.
					int cur = lineTeam.getFocus();
					if(kr.key == 2){
						if(ge.m_guideTeam){
							// Confirming any entry ends the tutorial, and step -1 hides both
							// arrows.
							ge.m_guideTeam = false;
							ge.m_guideTeamStep = -1;
						}
						if(cur < tobject.length){
							ge.handleTeam(smenu[kr.value], tobject[cur]);
							return rel;
						}
						bmenu = false;
					}else if(kr.key == 1){
						if(ge.m_guideTeam)
							ge.m_guideTeamStep = 3;
						bmenu = false;
					}
				}else{
					ge.SetMenuSKPos();
			
					if(handleTab()){
						return rel;
					}
					if(lineTeam != null){
						KeyResult kr = lineTeam.keyPressed(MainCanvas.getIns().m_key_push);
						if(kr.key == 2){
							smenu[0] = 10;
							smenu[1] = 3;
							smenu[2] = 4;
							smenu[3] = 5;
							smenu[4] = 6;
							nsmenu = 5;
							goMenu();
							if(ge.m_guideTeamStep == 3)
								ge.m_guideTeamStep = 4;
							
						}else if(kr.key == 1){
							return rel; //回到组队tab
						}
					}else{
						if(ge.press(131072) || ge.press(262144)){
							return rel;
						}
					}
				}
			}else if(state == state_member){//队员
				if(bmenu){
					KeyResult kr = PopupList.getIns().keyPressed(key);
					
					if(kr.key == 2){
						ge.handleTeam(smenu[kr.value], tobject[lineTeam.getFocus()]);
						return rel;
					}else if(kr.key == 1){
						bmenu = false;
					}
				}else{
					ge.SetMenuSKPos();
			
					if(handleTab()){
						return rel;
					}
					if(lineTeam != null){
						KeyResult kr = lineTeam.keyPressed(MainCanvas.getIns().m_key_push);
						if(kr.key == 2){
							// Entry 0 is the leader. Leader on own row gets id 0; leader on
							// another row gets 1 to 6; a member on own row gets 7, 0, 8; a member
							// on another row gets 3 to 6. These cases cover every combination, so
							// smenu is always refilled.
							if(kr.value == 0 && tobject[0].id == GameEngine.getChar().id){
									smenu[0] = 0;
									nsmenu = 1;
							}else if(kr.value != 0 && tobject[0].id == GameEngine.getChar().id){//队长操作其他队员
								smenu[0] = 1;
								smenu[1] = 2;
								smenu[2] = 3;
								smenu[3] = 4;
								smenu[4] = 5;
								smenu[5] = 6;
								nsmenu = 6;
							}else if(tobject[0].id != GameEngine.getChar().id && tobject[kr.value ].id == GameEngine.getChar().id){// 队员操作自己
								smenu[0] = 7;
								smenu[1] = 0;
								smenu[2] = 8;
								nsmenu = 3;
							}else if(tobject[0].id != GameEngine.getChar().id && tobject[kr.value ].id != GameEngine.getChar().id){// 队员操作其他队员
								smenu[0] = 3;
								smenu[1] = 4;
								smenu[2] = 5;
								smenu[3] = 6;
								nsmenu = 4;
							}
							goMenu();
						}else if(kr.key == 1){
							return rel; //回到组队tab
						}
					}else{
						if(ge.press(131072) || ge.press(262144)){
							return rel;
						}
					}
				}
			}
			rel = false;
		}
		return rel;
	}
	
	public void drawSelected(Graphics g, int lineIndex, int posx, int posy,
			int width, int height, int align)
	{
		MainCanvas.drawSelectLineBar(g, posx, posy, width);
	}
	public void drawUnSelected(Graphics g, int lineIndex, int posx, int posy,
			int width, int height, int align)
	{
		g.setColor(0xfdde8c);
		g.fillRect(posx, posy, width, height);		
	}
	public void drawCommonLineBack(Graphics g,int lineIndex, int posx, int posy,int width, int height, int align,SuperListBox line){
		
	}
	public void drawCommonLineFront(Graphics g, int lineIndex, int posx,
			int posy, int width, int height, int align,SuperListBox line) {
		// Each state prints a bracketed Const.XiangName entry at value - 1, so value must be at
		// least 1, then the name, red when highlighted, and value2 at noteBarX3.
		if(state == state_member){
			posy += Tools.SUB_CHAR;
			posx += 10;
			g.setColor(0x0054ff);
			String s = "[" + Const.XiangName[tobject[lineIndex].value - 1] +"]";
			g.drawString(s, posx,posy , Graphics.LEFT | Graphics.TOP);
			g.setColor(0);
			if(line != null && line.needHighLight(lineIndex))
				g.setColor(0xff0000);
			g.drawString(tobject[lineIndex].name + (tobject[lineIndex].state == 1?"(暂离)":""), Tools.getW(s) + posx + 2,posy,Graphics.LEFT | Graphics.TOP);
			g.setColor(0);
			g.drawString(Integer.toString(tobject[lineIndex].value2),Tools.noteBarX3,posy,Graphics.LEFT | Graphics.TOP);
		}else if(state == state_idle){
			g.setColor(0x0054ff);
			posy += Tools.SUB_CHAR;
			posx += 10;
			String s = "[" + Const.XiangName[tobject[lineIndex].value - 1] +"]";
			g.drawString(s, posx,posy , Graphics.LEFT | Graphics.TOP);
			g.setColor(0);
			if(line != null && line.needHighLight(lineIndex))
				g.setColor(0xff0000);
			g.drawString(tobject[lineIndex].name, Tools.getW(s) + posx + 2,posy,Graphics.LEFT | Graphics.TOP);
			g.drawString(Integer.toString(tobject[lineIndex].value2),Tools.noteBarX3,posy,Graphics.LEFT | Graphics.TOP);
		}else if(state == state_team){
			posy += Tools.SUB_CHAR;
			posx += 10;
			g.setColor(0x0054ff);
			String s = "[" + Const.XiangName[tobject[lineIndex].value - 1] +"]";
			g.drawString(s, posx, posy, Graphics.LEFT | Graphics.TOP);
			g.setColor(0);
			if(line != null && line.needHighLight(lineIndex))
				g.setColor(0xff0000);
			g.drawString(tobject[lineIndex].name, Tools.getW(s) + posx + 1,posy,Graphics.LEFT | Graphics.TOP);
			// State 2 prints a black 2/3; state 3 prints a red 3/3.
			if(tobject[lineIndex].state < 3)
				g.setColor(0);
			else	
				g.setColor(0xff0000);
			g.drawString(Integer.toString(tobject[lineIndex].state)+"/3",Tools.noteBarX2,posy,Graphics.LEFT | Graphics.TOP);
			g.setColor(0);
			g.drawString(Integer.toString(tobject[lineIndex].value2),Tools.noteBarX3,posy,Graphics.LEFT | Graphics.TOP);
		}
	}
	@Override
	public KeyResult screenTouched() {
		return null;
	}
	
	
	
	
	
}
