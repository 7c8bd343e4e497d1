/*
 * Holds and draws the tabbed social list of friends, spouse, master/apprentice and blacklist,
 * built from server replies. Each got* method decodes a ReadStream into tobject/nobject, sets
 * state and cursel, builds a SuperListBox that calls back into this class for every row, and calls
 * cancelWait. handle and handleMoster process input: a tab hit sends the matching query and shows
 * a wait, list keys open a PopupList menu, and menu choices pass the focused entry's id and name
 * to GameEngine. The bmenu flag decides whether keys go to the list or to the popup.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Graphics;

class Hotlist implements ListLineImpl{
	//社交关系列表
	static final byte	state_friend	= 0;//好友列表
	
	static final byte	state_fq		= 1;//夫妻列表
	
	static final byte	state_master	= 2;//师傅列表
	
	static final byte	state_enemy		= 3;//黑名单列表
	
	private GameEngine	m_ge;			//Main engine.
	
	static final String[]	labels={"好友","夫妻","师徒","黑名单"};
	
	public Hotlist(GameEngine ge) {
		m_ge=ge;
	}
	
	public void setType(int type) {	//设定热点列表类型
	
	}
	
	private int					cursel;
	
	/**
	 * Sized to the received count; removeHot shrinks nobject without reallocating, so only the
	 * first nobject slots are live.
	 */
	private GObject				tobject[];	//对象列表
	
	private int					nobject;	//对象个数
	
	private int			        state=state_friend;	//是好友还是其它什么的(备注列表)
	
	SuperListBox listFriends;
	
	private boolean bmenu;		//是否弹出了操作菜单
	/**
	 * PopupList is a shared instance, so this draws whatever the last init call set up in handle
	 * or handleMoster.
	 */
	private void drawMenu(Graphics g) {
		PopupList.getIns().draw(g);
	}
	
	//在线的对象插到第一个离线对象之前，离线的追加到末尾
	private void addObject(GObject obj) {
		if(obj.value2 != 0) {
			int index = 0;
			for(int i = 0; i < nobject; i++) {
				if(tobject[i].value2 == 0) {
					index = i;
					break;
				}
			}
			for(int i = nobject - 1; i >= index; i--)
				tobject[i + 1] = tobject[i];
			tobject[index] = obj;
			nobject++;
		} else
			tobject[nobject++] = obj;
	}
	
	//接受消息
	public void gotFriendlist(ReadStream rs) {
		// Friend record order is int id, string name, unsigned byte value, short value2 (scene, 0
		// when offline), short state (the number shown in the third column).
		int num = rs.decodeByte();
		tobject= new GObject[num];
		nobject = 0;
		for (int i= 0; i < num; i++) {
			GObject g=new GObject();
			g.id= rs.decodeInt();
			g.name=rs.decodeString();
			g.value = rs.decodeUByte();
			g.value2 = rs.decodeShort(); 
			g.state = rs.decodeShort();
			addObject(g);
		}
		
		state=state_friend;
		cursel=-1;
		if (nobject>0) {
			cursel=0;	
		}
		if (num==0) {
			listFriends=null;
		}else {
			// The row count is num, which equals nobject here because every decoded record is
			// added.
			listFriends=new SuperListBox(Tools.startLineX11,Tools.startLineY,Tools.lineWidth11,Tools.GAP_32,Tools.scrollCap,num,20);
			listFriends.setIListline(this);
		}
		m_ge.cancelWait();
	}
	
	/**
	 * Master records start with an unsigned byte role (0 draws as master, any other value as
	 * apprentice). addObject orders them by value2, while the row drawing uses value for the
	 * location column.
	 */
	public void gotMaster(ReadStream rs) {//师徒
		int num = 0;
		num = rs.decodeByte();
		tobject= new GObject[num];
		nobject = 0;
		for(int i = 0; i < num; i++) {
			GObject g=new GObject();
			g.state = rs.decodeUByte();
			g.id= rs.decodeInt();
			g.name=rs.decodeString();
			Tools.print("hotlist name = "+g.name);
			g.value= rs.decodeShort(); //位置
			g.value2= rs.decodeShort();
			addObject(g);
		}
		state = state_master;
		cursel = -1;
		if(nobject > 0) {
			cursel = 0;
		}
		if(num == 0) {
			listFriends=null;
		} else {
			listFriends=new SuperListBox(Tools.startLineX11,Tools.startLineY,Tools.lineWidth11,Tools.GAP_32,Tools.scrollCap,tobject.length,20);
			listFriends.setIListline(this);
		}
		m_ge.cancelWait();
		Tools.print("hot master cancelWait ---- ");
	}
	
	/**
	 * The wait is cancelled before decoding, and opt 0 means no spouse. Otherwise exactly one
	 * record follows, in the same layout as a master record.
	 */
	public void gotFUQI(ReadStream rs) {//夫妻
		m_ge.cancelWait();
		Tools.print("hot fuqi cancelWait ---- ");
		state = state_fq;
		int opt = rs.decodeByte();
		if(opt == 0) {//没有
			nobject = 0;
			state = state_fq;
			cursel = -1;
			listFriends=null;
		} else {
			nobject = 1;
			cursel = 0;
			listFriends=new SuperListBox(Tools.startLineX11,Tools.startLineY,Tools.lineWidth11,Tools.GAP_32,Tools.scrollCap,1,20);
			listFriends.setIListline(this);
			
			// Only rebuilt in the non-empty branch; with opt 0, nobject 0 alone hides the old
			// contents.
			tobject= new GObject[1];
		
			GObject g=new GObject();
			g.state = rs.decodeUByte();//0为夫，否则为妻
			g.id= rs.decodeInt();
			g.name=rs.decodeString();
			g.value= rs.decodeShort(); //位置
			g.value2= rs.decodeShort();
			
			tobject[0]=g;
		}
	}
	
	//接受黑名单
	public void gotEnemy(ReadStream rs) {
		// Same wire format as the friend list. state must be set afterwards, because gotFriendlist
		// forces state_friend.
		gotFriendlist(rs);
		state = state_enemy;//是好友还是其它什么的(备注列表)
	}
	
	/**
	 * Tabs are stacked vertically every tabSpace pixels from tabStartY, which are the same
	 * rectangles handle hit-tests, and the current state is drawn in the highlight colour.
	 */
	private void drawTab(Graphics g){        
        int s=Tools.tabStartY;
        for(int i=0;i<labels.length;i++){
        	if(state==i) {
        		g.setColor(0x4ffdff);
        	}else {
        		g.setColor(0xa8a8a8);
        	}
        	m_ge.drawTabBar(g, Tools.tabStartX, s, labels[i],Graphics.LEFT|Graphics.TOP);
        	s+=Tools.tabSpace;
        }
	}
	
	public void draw(Graphics g) {
		MainCanvas.getIns().drawSTWindow_MidScr(g, "社交", "确定","返回");
		MainCanvas.drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
		drawTab(g);
		m_ge.drawTitleBar(g, Tools.noteBarX11-4, Tools.noteBarY,Tools.noteTitleBarW);
		
		g.setColor(0xffffff);
		// Centers the text in the title bar, because minus binds tighter than >>. A bar 30 high
		// with a font 16 high gives an offset of (30-16)>>1 = 7.
		g.drawString("玩家名称", Tools.noteBarX11, Tools.noteBarY+(m_ge.m_imgTitleBar.getHeight()-Tools.fh()>>1), Graphics.LEFT|Graphics.TOP);
		g.drawString("当前位置", Tools.noteBarX2, Tools.noteBarY+(m_ge.m_imgTitleBar.getHeight()-Tools.fh()>>1), Graphics.LEFT|Graphics.TOP);
		// m_subst 26 is also the value that makes the fifth menu entry delete from the blacklist.
		if (GameEngine.m_subst==26) {
			g.drawString("仇恨度", Tools.noteBarX3, Tools.noteBarY+(m_ge.m_imgTitleBar.getHeight()-Tools.fh()>>1), Graphics.LEFT|Graphics.TOP);	
		}else {
			g.drawString("友好度", Tools.noteBarX3, Tools.noteBarY+(m_ge.m_imgTitleBar.getHeight()-Tools.fh()>>1), Graphics.LEFT|Graphics.TOP);
		}
		
		if (listFriends!=null){
			listFriends.draw(g);	
		}
		
		MainCanvas.drawLinesDeFault11(g);
		// The menu is drawn last so it overlays the list.
		if (bmenu) {
			drawMenu(g);
		}
	}
	
	/**
	 * Example: with nobject 3 and cursel 2, removing index 2 leaves nobject 2, and cursel is
	 * pulled back to 1. An emptied list sets cursel -1, which the last check leaves alone.
	 */
	private void removeHot(int ind) {
		for(int i = ind; i < nobject - 1; i++)
			tobject[i] = tobject[i + 1];
		nobject--;
		if(nobject == 0) {
			cursel = -1;
			listFriends=null;
		}else {
			listFriends.setTotal(nobject);
		}
		if(cursel >= nobject){
			cursel--;
		}	
	}
	
	public int getCurSel() {
		return cursel;
	}

	/**
	 * No bounds check; ind must be below nobject.
	 */
	public int getID(int ind) {
		return tobject[ind].id;
	}
	
	public String getNick(int ind){
		return tobject[ind].name;
	}

	public boolean handle() {
		if (!bmenu) {
			// Four tabs, matching labels.length. Hitting the active tab only ends the scan. Only
			// the spouse tab clears the list at once; the others keep the old rows until the reply
			// arrives.
			for(int i=0;i<4;i++){
				if (!m_ge.SetPointKeyPos(Tools.tabStartX, Tools.tabStartY+Tools.tabSpace*i,  Tools.tabWidth, Tools.tabHeight, false)) continue;
				if(i!=state){
					state=i;
					if(state==state_friend){
						m_ge.reqQueryHot();
					}else if(state==state_fq){
						listFriends=null;
						m_ge.reqQueryFUQI();
					}else if(state==state_master){
						m_ge.reqQueryMaster();
					}else if(state==state_enemy){
						m_ge.reqQueryBlack();
					}
					m_ge.setWait("请稍候..",true);	
				}
				break;
			}
			
				m_ge.SetMenuSKPos();
				if (nobject == 0) {
					if (m_ge.press(131072) || m_ge.press(262144)) {
						cursel = -1;
						if (m_ge.m_interact!=null) {
							GameEngine.m_subst=3;
							m_ge.m_interact.m_state=0;
							return true;
						}
						return true;
					}
				} else {
					// This can happen after switching to the spouse tab, while nobject still holds
					// the old count; keys are ignored until gotFUQI runs.
					if (listFriends==null) return false;
					KeyResult ret = listFriends.keyPressed(MainCanvas.getIns().m_key_push);
					if (ret.key == 2) {//确定
						// With an interaction screen open, the list acts as a picker. The id goes
						// to nopt, and the name goes to dname or dname2 depending on that screen's
						// cursel.
						if (m_ge.m_interact!=null) {
							m_ge.m_interact.nopt = tobject[ret.value].id;
							if(m_ge.m_interact.cursel == 0)
								m_ge.m_interact.dname = tobject[ret.value].name;
							else
								m_ge.m_interact.dname2 = tobject[ret.value].name;
							GameEngine.m_subst=3;
							m_ge.m_interact.m_state=0;
							return true;
						}else {
							bmenu = true;
							int sx = 300;
							// The popup is anchored to the on-screen row of the focused entry.
							int sy = listFriends.getCurDraw()*Tools.GAP_32+170;
							String s = null;
							// The fifth label is null unless m_subst is 19 or 26.
							if(GameEngine.m_subst == 19)
								s = "删除好友";
							else if(GameEngine.m_subst == 26)
								s = "删除黑名";
							String[] strs = {"信息查询", "发送信件", "发送邮件", "查看店铺", s};
							PopupList.getIns().init(sx, sy, strs, true);
						}
					} else if(ret.key == 1) {//返回
						// A pending mail type takes priority on back: it resets m_subst to 0 and
						// returns false, unlike the other two back paths.
						if (m_ge.m_mail.m_mailType>0) {
							GameEngine.m_subst=0;
							Tools.print("hotlist line press s2!!");
							return false;
						} else if (m_ge.m_interact!=null) {
							GameEngine.m_subst=3;
							m_ge.m_interact.m_state=0;
							Tools.print("hotlist line press s2!!");
							return true;
						} else{
							Tools.print("hotlist line press s2!!");
							cursel = -1;
							return true;
						}
					}
				}
		} else {//bmenu为真表示菜单正在打开
			KeyResult ret = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			// The menu acts on the list box's focus, held in a local that shadows the field.
			int cursel = listFriends.getFocus();
			if(ret.key == 2) {//确定
				if(ret.value==0){
					m_ge.reqPlayerDetail(3, tobject[cursel].id);
					return true;
				}else if(ret.value == 1) {
					m_ge.goSendMail(tobject[cursel].id, tobject[cursel].name);
					return true;
				} else if(ret.value == 2) {
					// Unlike the other entries this returns false, and bmenu stays set.
					m_ge.goSendEmail(tobject[cursel].id, tobject[cursel].name);
				} else if(ret.value == 3) {
					m_ge.reqPShopList(tobject[cursel].id);
					return true;
				} else if(ret.value == 4) {
					// The entry is removed locally right after the delete request, without waiting
					// for a reply, and the menu is closed.
					if(GameEngine.m_subst == 19) {//删除好友
						bmenu = false;
						m_ge.reqDelHot(tobject[cursel].id);
						removeHot(cursel);
					} else if(GameEngine.m_subst == 26) {//删除黑名单
						bmenu = false;
						m_ge.reqDelBlack(tobject[cursel].id);
						removeHot(cursel);
					}
				}
			} else if(ret.key==1) {//返回
				bmenu = false;
			}
		}
		return false;
	}
	
	/**
	 * Same flow as handle, but without the interaction picker, with no delete entry in a four-item
	 * menu, and with back always returning true after clearing cursel.
	 */
	public boolean handleMoster() {
		if (!bmenu) {
			for(int i=0;i<4;i++){
				if (!m_ge.SetPointKeyPos(Tools.tabStartX, Tools.tabStartY+Tools.tabSpace*i,  Tools.tabWidth, Tools.tabHeight, false)) continue;
				if(i!=state){
					state=i;
					if(state==state_friend){
						m_ge.reqQueryHot();
					}else if(state==state_fq){
						listFriends=null;
						m_ge.reqQueryFUQI();
					}else if(state==state_master){
						m_ge.reqQueryMaster();
					}else if(state==state_enemy){
						m_ge.reqQueryBlack();
					}
					m_ge.setWait("请稍候..",true);	
				}
				break;
			}
			
				if (nobject == 0) {
					if (m_ge.press(131072) || m_ge.press(262144)) {
						cursel = -1;
						return true;
					}
				} else {
					if (listFriends==null) return false;
					KeyResult ret = listFriends.keyPressed(MainCanvas.getIns().m_key_push);
					if (ret.key == 2) {//确定
						bmenu = true;
						int sx = 300;
						int sy = listFriends.getCurDraw()*Tools.GAP_32+170;
						String[] strs = {"信息查询", "发送信件", "发送邮件", "查看店铺"};
						PopupList.getIns().init(sx, sy, strs, true);
					}else if(ret.key == 1) {//返回
						
						cursel = -1;
						return true;
					}
				}
		} else {//bmenu为真表示菜单正在打开
			KeyResult ret = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			int cursel = listFriends.getFocus();
			if(ret.key == 2) {//确定
				if(ret.value==0){
					m_ge.reqPlayerDetail(3, tobject[cursel].id);
					return true;
				}else if(ret.value == 1) {
					m_ge.goSendMail(tobject[cursel].id, tobject[cursel].name);
					return true;
				} else if(ret.value == 2) {
					m_ge.goSendEmail(tobject[cursel].id, tobject[cursel].name);
				} else if(ret.value == 3) {
					m_ge.reqPShopList(tobject[cursel].id);
					return true;
				}
			} else if(ret.key == 1) {//返回
				bmenu = false;
			}	
		}
		return false;
	}
	
	/**
	 * Row callbacks registered through setIListline: the selected row gets the highlight bar, and
	 * the others get a flat fill.
	 */
	public void drawSelected(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align) {
		MainCanvas.drawSelectLineBar(g, posx, posy, width);
	}
	
	public void drawUnSelected(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align) {
		g.setColor(0xfdde8c);
		g.fillRect(posx, posy, width, height);
	}
	public void drawCommonLineBack(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align,SuperListBox list) {
	}
	public void drawCommonLineFront(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align,SuperListBox list) {
		// Friend and blacklist rows take the location from value2 (0 shows offline) and the third
		// column from state.
		if(state==state_friend||state==state_enemy){
			int dx=posx+10,dy=posy+Tools.SUB_CHAR;
			g.setColor(0);
			String s=tobject[lineIndex].name;
			g.drawString(s, dx, dy, Graphics.LEFT|Graphics.TOP);
			dx=Tools.noteBarX2;
			if(tobject[lineIndex].value2 == 0) {
				g.drawString("离线", dx, dy, Graphics.LEFT|Graphics.TOP);
			} else {
				String sname=m_ge.findScene(tobject[lineIndex].value2);
				
				if(sname!=null){
					g.drawString(sname, dx, dy, Graphics.LEFT|Graphics.TOP);
				}
			}
			
			dx=Tools.noteBarX3;
			g.drawString(Integer.toString(tobject[lineIndex].state), dx, dy, Graphics.LEFT|Graphics.TOP);
		}else if(state==state_master||state==state_fq){
			int dx=posx+10,dy=posy+Tools.SUB_CHAR;
			g.setColor(0);
			String s;
			if(state==state_master){
				if(tobject[lineIndex].state==0){
					s="[师]"+tobject[lineIndex].name;
				}else{
					s="[徒]"+tobject[lineIndex].name;
				}
			}else {
				if(tobject[lineIndex].state==0){
					s="[夫]"+tobject[lineIndex].name;
				}else{
					s="[妻]"+tobject[lineIndex].name;
				}
			}
			g.drawString(s, dx, dy, Graphics.LEFT|Graphics.TOP);
			dx=Tools.noteBarX2;
			if(tobject[lineIndex].value == 0) {
				g.drawString("离线", dx, dy, Graphics.LEFT|Graphics.TOP);
			} else {
				String sname=m_ge.findScene(tobject[lineIndex].value);
				
				if(sname!=null){
					g.drawString(sname, dx, dy, Graphics.LEFT|Graphics.TOP);
				}
			}
			
			dx=Tools.noteBarX3;
			g.drawString(Integer.toString(tobject[lineIndex].value2), dx, dy, Graphics.LEFT|Graphics.TOP);
		}
	}

	public com.quadator.widget.KeyResult screenTouched() {
		return null;
	}
}
