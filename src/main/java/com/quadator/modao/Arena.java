/*
 * Runs the arena screen, which has five tabs: ranking battles, rewards, hero list, battle records
 * and battle settings. handle() is called for input and draw() for rendering, and both branch on
 * the same state and sub_state fields. Touching a tab sends a server request and shows a wait
 * message. recvArena() then cancels the wait, decodes the reply into the data fields and sets the
 * state. The class also draws its own list rows through the ListLineImpl callbacks and the
 * explanation text through the NoticeBoardImpl callbacks. Countdowns are worked out at draw time
 * from stored reply timestamps rather than by a ticking timer.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Arena implements ListLineImpl,NoticeBoardImpl {

	private GameEngine ge;
	
	/**
	 * Tab indices. handle() assigns the touched tab index straight to state, and recvArena maps
	 * reply options 0 to 4 onto these same values, so their order must match labels.
	 */
	final static byte state_paimingzhan		= 0;
	final static byte state_jiangli			= 1;
	final static byte state_yingxiongbang	= 2;
	final static byte state_jilu			= 3;
	final static byte state_shezhi			= 4;
	
	/**
	 * Current tab. It is set both by a tab touch in handle() and by each reply in recvArena().
	 */
	private int state;
	
	/**
	 * Screen within a tab. 0 is the main view. On the ranking tab, 1 is the row popup, 2 is the
	 * operation menu and 3 is the explanation board. On the hero tab, 1 is the row popup. On the
	 * settings tab, 1 is the selection board.
	 */
	int sub_state;
	
	/**
	 * drawTab highlights labels[i] when state == i, so this order must stay aligned with the state
	 * constants.
	 */
	final static String[] labels = { "排名战","奖励","英雄榜","记录","设置"};
	
	SuperListBox listPersonalChas;
	/**
	 * Rows of the ranking tab. Each row's value holds the level, value2 the profession and value3
	 * the ranking.
	 */
	private GObject[] obj_personal;
	
	/**
	 * chaCD and prizeNeedTime are seconds counted from prizeTime. For example, with chaCD of 90,
	 * draw() shows 60 seconds left 30 seconds after the reply.
	 */
	int chaCD;					//挑战冷却时间
	int chaRemain;				//剩余挑战次数
	int curWinStreak;			//当前连胜
	int prizeNeedTime;			//奖励需要计时时间
	int curRank;
	/**
	 * Millisecond timestamp taken when the ranking or reward reply arrives. Both countdowns
	 * subtract the seconds elapsed since this moment.
	 */
	long prizeTime;
	
	String prizes;				//当前可领奖励
	/**
	 * A new board is built each time a settings row is opened, and its entry layout depends on
	 * which row is focused.
	 */
	NoticeBoard nbSetting;
	
	/**
	 * 0 means normal attack; any other value is a skill id of the character.
	 */
	int index_char;
	/**
	 * 0 means no pet; any other value is the pet index plus one.
	 */
	int index_pet;
	/**
	 * 0 means normal attack and 1000 means protecting the master; any other value is a pet skill
	 * id.
	 */
	int index_petskill;
	
	/**
	 * Set from the ranking reply and forced to 1 when that reply fails. When it is 1, the
	 * operation menu gains an extra first entry, which shifts the explanation entry to index 1.
	 */
	byte      isAd;
	
	public Arena(GameEngine engine){
		ge = engine;
		prizes = "";
		index_char = 0;
		index_pet = 0;
		index_petskill = 0;
		isAd = 0;
		// A horizontal strip of square frames whose side equals the image height.
		// drawCommonLineFront picks one frame per hero trend.
		trendArrow = Tools.loadImage("/res/pic/cha_arrow.png");
	}

	SuperListBox listHeroChas;
	/**
	 * Rows of the hero list. value holds the level, value2 the trend, and value3 is 1 when the
	 * player may challenge that hero.
	 */
	private GObject[] obj_hero;
	
	/**
	 * Timestamp of the records reply. Each record's value3 is offset by the seconds elapsed since
	 * this moment.
	 */
	long jiluTime;
	private GObject[] jilu_hero;
	private GObject[] jilu_personal;
	
	/**
	 * When true, the shared NoticeBoard tip sits over whichever tab is shown. handle() checks it
	 * first and draw() paints it last.
	 */
	boolean showTip;
	
	/**
	 * Returns true to leave the arena screen. That happens on back or confirm from a tab's main
	 * view, and after requesting player details. Early returns of false skip the tab hit test at
	 * the end.
	 */
	public boolean handle() 
	{

		// Key 1 or 2 closes the tip, but the method does not return here, so the tab logic below
		// still sees the same input.
		if ( showTip ){
			KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
	        if ( kr.key == 2 )
	        {
	        	showTip = false;
	        }
	        else if ( kr.key == 1 )
	        {
	        	showTip = false;
	        }
		}
		
		if ( state == state_paimingzhan ){
			if ( sub_state == 0 ){
				
				// The challenge button column sits after len info-bar widths plus 80, matching
				// where drawCommonLineFront paints the button. Large screens have four columns
				// (player, level, profession, rank), so len is 3; the small screen drops
				// profession, so len is 2. Five rows are tested, each GAP_32 tall, starting one
				// row below the title bar.
				int len = 3; int touchW = 100;
				if ( MainCanvas.MOBILE_SCREEN==1 ){ len = 2; touchW = 60; }
				for(int i=0; i<5; i++) 
				{ 
					if(ge.SetPointKeyPos(Tools.startLineX11+10+ge.m_imgInfobar.getWidth()*len+80, Tools.noteBarY+Tools.GAP_32+Tools.GAP_32*i, touchW, Tools.GAP_32, false) ) 
					{
						// Moves the recorded touch Y far off screen so the same press is not
						// matched again by other hit areas.
						Canvas.downY = -1000;
						// Fewer than five opponents may have been received, so the touched row may
						// have no entry.
						if ( obj_personal != null && i < obj_personal.length && obj_personal[i] != null ){
							// false marks a challenge from the ranking list; the hero list passes
							// true.
							ge.reqArenaCha(obj_personal[i].id, false);
						}
						Tools.print("Arena press cha "+i);
						return false; 
					}								
				}	

				if ( listPersonalChas != null ){
					KeyResult kr = listPersonalChas.keyPressed(MainCanvas.getIns().m_key_push);
			        // Key 2 confirms the focused row and opens its popup, and key 1 leaves the
			        // screen.
			        if ( kr.key == 2 )
			        {
			        	PopupList.getIns().init(0, 0, new String[]{"查看信息"}, true);
						sub_state = 1;
			        }
			        else if ( kr.key == 1 )
			        {
						return true;
			        }
				}
				
				ge.SetMenuSKPos();
				// The first press code opens the operation menu, and the second leaves the screen.
				if(ge.press(131072)) 
				{
					// Bottom edge for the menu depends on the screen mode, and the menu is raised
					// by its entry count. For example, two entries at a bottom of 415 start at 415
					// - 2 * gapY.
					int bot = 415;
					if (MainCanvas.MOBILE_SCREEN==0){
						if ( MainCanvas.MOBILE_CENTER ){
							bot = 415+MainCanvas.CENTER_Y;
						}
						else{
							bot = 415;
						}
					}
					else if(MainCanvas.MOBILE_SCREEN==1){
						bot = 279;
					}
					String[] strs;
					if ( isAd == 1 ){
						strs = new String[2];
						strs[0] = "越级挑战"; strs[1] = "说明";
					}
					else{
						strs = new String[1];
						strs[0] = "说明";
					}					
					PopupList.getIns().init((MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0)+9, bot-strs.length*PopupList.gapY,
							strs, false);		
					sub_state = 2;
				}
				else if ( ge.press(262144) )
				{
					return true;
				}
			}
			else if ( sub_state == 1 ){
				KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
		        if ( kr.key == 2 )
		        {
		        	Canvas.downY = -1000;
		        	sub_state = 0;
		        	if ( kr.value == 0 ){
		        		// The row comes from the list focus, since kr.value here is the popup
		        		// entry index.
		        		int i = listPersonalChas.getFocus();
		        		ge.reqPlayerDetail(3, obj_personal[i].id);
		        		return true;
		        	}
		        }
		        else if ( kr.key == 1 )
		        {
		        	sub_state = 0;
		        }
			}
			else if ( sub_state == 2 ){
				KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
		        if ( kr.key == 2 )
		        {
		        	Canvas.downY = -1000;
		        	sub_state = 0;
		        	
		        	// Entry meaning depends on isAd, which decides whether the menu was built with
		        	// the leapfrog challenge entry at index 0. reqArena(11) produces the opt 11
		        	// reply that opens the explanation board.
		        	if ( isAd == 1 ){
		        		if ( kr.value == 0 ){
				        	ge.reqArenaPersonal((byte)2);
							ge.setWait("请稍候...", true);
		        		}
		        		else if ( kr.value == 1 ){
		        			ge.reqArena((byte)11);
		        		}
		        	}
		        	else if ( isAd == 2 ){
		        		if ( kr.value == 0 ){
		        			ge.reqArena((byte)11);
		        		}
		        	}
		        }
		        else if ( kr.key == 1 )
		        {
		        	sub_state = 0;
		        }
			}
			else if ( sub_state == 3 ){
				// Explanation board. Keys 1 and 2 close it, and the scroll bar only takes input
				// when the text has more lines than fit. Returning false keeps the tabs from
				// reacting while the board is open.
				KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
		        if ( kr.key == 2 
		        		||	kr.key == 1 )
		        {
		        	sub_state = 0;
		        }

				if ( m_total > m_capacity ){
					kr = ScrollBar.getIns2().keyPressed(MainCanvas.getIns().m_key_push);
					if( kr.key == 3 ){
						m_showfrom = kr.value;
					}
					else if( kr.key == 4 ){
						m_showfrom = kr.value;
					}
					else if( kr.key == 11 ){
						m_showfrom = kr.value;
					}
				}
				return false;
			}
		}
		else if ( state == state_jiangli ){
			ge.SetMenuSKPos();
			if(ge.press(131072)) 
			{
				// Seconds since the reward reply. A claim is sent only when the countdown has
				// reached zero. It is followed by a reward tab request, so the displayed values
				// refresh from the server.
				int sub = (int) ((System.currentTimeMillis()-prizeTime)/1000);
				if ( prizeNeedTime-sub<=0 ){
					ge.reqArenaTakePrize();
					ge.reqArena(1);				
				}
				else{
					setTip("请稍等再领取奖励!");
				}
			}
			else if ( ge.press(262144) )
			{
				return true;
			}
		}
		else if ( state == state_yingxiongbang ){
			ge.SetMenuSKPos();
			if ( sub_state == 0 ){
				if ( listHeroChas != null ){
					KeyResult kr = listHeroChas.keyPressed(MainCanvas.getIns().m_key_push);
			        if ( kr.key == 2 )
			        {
			        	Canvas.downY = -1000;
			        	int i = kr.value;
			        	// Only heroes flagged challengeable in the reply get the second popup
			        	// entry, so entry 1 below can only be chosen for them.
			        	if ( obj_hero[i].value3 == 1 ){
			        		PopupList.getIns().init(0, 0, new String[]{"查看信息","挑战他"}, true);
			        	}
			        	else{
			        		PopupList.getIns().init(0, 0, new String[]{"查看信息"}, true);
			        	}
						sub_state = 1;
			        }
			        else if ( kr.key == 1 )
			        {
						return true;
			        }
				}
				else{
					if(ge.press(131072) || ge.press(262144)) 
					{
						return true;
					}
				}
			}
			else if ( sub_state == 1){
				KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
		        if ( kr.key == 2 )
		        {
		        	Canvas.downY = -1000;
		        	sub_state = 0;
		        	
		        	int i = listHeroChas.getFocus();
		        	
		        	if ( kr.value == 0 ){
		        		ge.reqPlayerDetail(3, obj_hero[i].id);
		        		return true;
		        	}
		        	else if ( kr.value == 1 ){
		        		ge.reqArenaCha(obj_hero[i].id, true);
		        	}

		        }
		        else if ( kr.key == 1 )
		        {
		        	sub_state = 0;
		        }
			}
		}
		else if ( state == state_jilu ){
			ge.SetMenuSKPos();
			if(ge.press(131072) || ge.press(262144)) 
			{
				return true;
			}
		}
		else if ( state == state_shezhi ){
			ge.SetMenuSKPos();
			if ( sub_state == 0 ){
				// Three setting rows sit one GAP below the top line, offset by subx. Touching an
				// unfocused row only focuses it; touching the focused row opens its choice board.
				int dy = Tools.startLineNOBarY+Tools.GAP_32;
				int coverW = 200;
				
				int subx = 200;
				if ( MainCanvas.MOBILE_SCREEN==0 ){ coverW = 200; subx = 200; }
				else if ( MainCanvas.MOBILE_SCREEN==1 ){ coverW = 180; subx = 150; }
				int dx = Tools.noteBarX11+subx;
				for(int i = 0; i < 3; i++) {
					if(ge.SetPointKeyPos(dx, dy, coverW, Tools.GAP_32, false) ) 
					{ 
						Canvas.downY = -1000;
						if ( i==focus_setting ){
							if ( focus_setting==0 ){	//人物技能
								nbSetting = new NoticeBoard();
								Role r = GameEngine.getChar();
								// Entry 0 is normal attack and entry j+1 is skill j. sub_state 1
								// undoes this with kr.value - 1.
								int num = r.getSkillNum()+1;
								String[] strs = new String[num];
								strs[0] = "普攻";
								for ( int j = 0; j < r.getSkillNum(); j++ ){
									int id = r.getSkill(j);
									strs[j+1] = ge.findSkill(id).name;
								}
								nbSetting.init("选择人物操作", strs, null, null);
								sub_state = 1;
							}
							else if ( focus_setting==1 ){	//召唤兽
								nbSetting = new NoticeBoard();
								Role r = GameEngine.getChar();
								// Entry 0 is no pet and entry j+1 is pet j, so storing kr.value
								// directly yields pet index plus one.
								int num_pet = GameEngine.getChar().getPetNum();
								int num = num_pet+1;
								String[] strs = new String[num];
								strs[0] = "无";
								for ( int j = 0; j < r.getPetNum(); j++ ){
									Pet pet = r.getPet(j);
									strs[j+1] = pet.m_name;
								}
								nbSetting.init("选择宠物", strs, null, null);
								sub_state = 1;
							}
							else if ( focus_setting==2 ){	//召唤兽的技能
								nbSetting = new NoticeBoard();
								// Pet skills can only be picked after choosing a pet. If the
								// stored pet no longer exists, the choice is reset to no pet and
								// no board opens.
								if ( index_pet != 0 ){
									Pet pet = GameEngine.getChar().getPet(index_pet-1);
									if ( pet != null ){
										// Entry 0 is normal attack, entry 1 is protect master, and
										// entries from 2 are the pet's skills.
										String[] strs = new String[pet.getSkillNum()+2];
										strs[0] = "普攻";
										strs[1] = "护主";
										for ( int j = 0; j < pet.getSkillNum(); j++ ){
											int id = pet.getSkill(j);
											strs[j+2] = ge.findSkill(id).name;
										}
										nbSetting.init("选择宠物", strs, null, null);
										sub_state = 1;
									}
									else{
										index_pet = 0;
									}
								}
							}
						}
						else{
							focus_setting = i;
						}
					}
					dy += Tools.GAP_32;							
				}	
				// Either press saves all three choices to the server before leaving.
				if(ge.press(131072) || ge.press(262144)) 
				{
					ge.reqArenaSaveSetting(index_char, index_pet, index_petskill);
					return true;
				}
			}
			else if ( sub_state == 1 ){
				KeyResult kr = nbSetting.keyPressed(MainCanvas.getIns().m_key_push);
		        if ( kr.key == 2 )
		        {
		        	if ( focus_setting == 0 ){
		        		// Stores the skill id rather than the list position, and draw() later
		        		// searches the skills for this id.
		        		if ( kr.value == 0 ){
		        			index_char = 0;
		        		}
		        		else{
		        			int id = GameEngine.getChar().getSkill(kr.value-1);
		        			index_char = id;
		        		}
		        	}		
		        	else if ( focus_setting == 1 ){
		        		index_pet = kr.value;
		        	}
		        	else if ( focus_setting == 2 ){
		        		// Maps board entries back to codes. Entry 1 becomes 1000 and entry 0
		        		// becomes 0. Any other entry is a skill id; for example, entry 3 gives the
		        		// pet's skill at index 1.
		        		index_petskill = kr.value;
		        		if ( kr.value == 1 ){
		        			index_petskill = 1000;
		        		}
		        		else if ( kr.value == 0 ){
		        			index_petskill = 0;
		        		}
		        		else{
		        			Pet pet = GameEngine.getChar().getPet(index_pet-1);
		        			int id = pet.getSkill(kr.value-2);
		        			index_petskill = id;
		        		}
		        	}
		        	sub_state = 0;
		        }
		        else if ( kr.key == 1 )
		        {
		        	sub_state = 0;
		        }
			}
		}		
		
		// Tab hit test, reached when no branch above returned early. Switching clears sub_state
		// and requests the new tab. The ranking tab uses reqArenaPersonal(1); the others send
		// reqArena with the tab index.
		for(int i=0;i<5;i++)
		{
			if(ge.SetPointKeyPos(Tools.tabStartX, Tools.tabStartY+Tools.tabSpace*i, Tools.tabWidth, Tools.tabHeight, false))
			{		
				// Touching the tab already shown only ends the loop.
				if(i!=state)
				{
					state = i;
					sub_state = 0;
					if ( state ==  state_paimingzhan){
						ge.reqArenaPersonal((byte)1);
					}
					else{
						ge.reqArena(state);
					}
					ge.setWait("请稍候...", true);
				}
				break;
			}
		}	
		return false;
	}
	
	/**
	 * Each tab draws its window, tab column and body first, then its popup or board, so overlays
	 * sit on top. The tip is drawn last of all.
	 */
	public void draw(Graphics g) 
	{	
		if ( state == state_paimingzhan ){
			MainCanvas.getIns().drawSTWindow_MidScr(g, "竞技场", "操作", "返回");
			MainCanvas.getIns().drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
			drawTab(g);
			
			ge.drawTitleBar(g, Tools.noteBarX11-4, Tools.noteBarY, Tools.noteTitleBarW);
			g.setColor(0xffffff);
			
			// Header text is vertically centred in the title bar. For example, a bar 30 high with
			// a font 16 high gives an offset of (30 - 16) >> 1 = 7.
			g.drawString("玩家", Tools.noteBarX11, Tools.noteBarY+(ge.m_imgTitleBar.getHeight()-Tools.fh() >>1), 0);
			g.drawString("等级", Tools.noteBarX11+ge.m_imgInfobar.getWidth(), Tools.noteBarY+(ge.m_imgTitleBar.getHeight()-Tools.fh() >>1), 0);
			// The small screen omits the profession column, matching len 2 in handle() and the row
			// layout in drawCommonLineFront.
			if ( MainCanvas.MOBILE_SCREEN == 1 ){
				g.drawString("排名", Tools.noteBarX11+ge.m_imgInfobar.getWidth()*2, Tools.noteBarY+(ge.m_imgTitleBar.getHeight()-Tools.fh() >>1), 0);
			}
			else if ( MainCanvas.MOBILE_SCREEN == 0 ){
				g.drawString("职业", Tools.noteBarX11+ge.m_imgInfobar.getWidth()*2, Tools.noteBarY+(ge.m_imgTitleBar.getHeight()-Tools.fh() >>1), 0);
				g.drawString("排名", Tools.noteBarX11+ge.m_imgInfobar.getWidth()*3, Tools.noteBarY+(ge.m_imgTitleBar.getHeight()-Tools.fh() >>1), 0);
			}
			
			if ( listPersonalChas!=null ) listPersonalChas.draw(g);	
			
			// Remaining cooldown is chaCD minus elapsed seconds. getTime shows zero or less as
			// "0秒".
			int sub = (int) ((System.currentTimeMillis()-prizeTime)/1000);
			int drawCD = chaCD-sub;
			int x = Tools.noteBarX11;
			// The status line sits below the six rows of the title bar and list.
			int y = Tools.noteBarY+Tools.GAP_32*6+Tools.SUB_CHAR;
			String str = getTime(drawCD);
			g.setColor(0);
			g.drawString("挑战冷却: "+str+", 当前排名: "+curRank, x, y, 20);						
			
			MainCanvas.drawLinesDeFault11(g);
			if ( sub_state == 1 || sub_state == 2 ){
				PopupList.getIns().draw(g);
			}
			else if ( sub_state == 3 ){
				NoticeBoard.getIns().draw(g);
		        if(m_total > m_capacity)
		        {
		        	ScrollBar.getIns2().drawAviable(g);
		        }
		        else
		        {
		        	ScrollBar.getIns2().drawUnaviable(g);
		        }	
			}
		}
		else if ( state == state_jiangli ){
			MainCanvas.getIns().drawSTWindow_MidScr(g, "奖励", "领取", "返回");
			MainCanvas.getIns().drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
			drawTab(g);
						
			Tools.clipGame(g);
			int x = Tools.noteBarX11;
			int y = Tools.startLineNOBarY+Tools.SUB_CHAR;
			
			int sub = (int) ((System.currentTimeMillis()-prizeTime)/1000);
			int drawCD = chaCD-sub;			
			String str = getTime(drawCD);
			g.setColor(0);
			g.drawString("挑战冷却: "+str, x, y, 20);			
			y += Tools.GAP_32;
			g.drawString("当日还可挑战: "+chaRemain+"次", x, y, 20);
			y += Tools.GAP_32;
			g.drawString("你当前竞技场排名: "+curRank, x, y, 20);
			y += Tools.GAP_32;
			g.drawString("当前连胜: "+curWinStreak+"场", x, y, 20);
			y += Tools.GAP_32;
			// The reward countdown uses the same prizeTime base as the challenge cooldown.
			drawCD = prizeNeedTime-sub;
			str = getTime(drawCD);
			g.drawString("领取奖励倒计时: "+str, x, y, 20);
			y += Tools.GAP_32;
			Tools.DrawTextWarp(g, "可领取奖励: "+prizes, x, y, Tools.lineWidth11, 0, Tools.GAP_32);
			
			MainCanvas.drawLinesDeFault11(g);
		}
		else if ( state == state_yingxiongbang ){
			MainCanvas.getIns().drawSTWindow_MidScr(g, "英雄榜", "操作", "返回");
			MainCanvas.getIns().drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
			drawTab(g);
						
			ge.drawTitleBar(g, Tools.noteBarX11-4, Tools.noteBarY, Tools.noteTitleBarW);
			g.setColor(0xffffff);
			g.drawString("排名", Tools.noteBarX11, Tools.noteBarY+(ge.m_imgTitleBar.getHeight()-Tools.fh() >>1), 0);
			g.drawString("玩家", Tools.noteBarX11+ge.m_imgInfobar.getWidth(), Tools.noteBarY+(ge.m_imgTitleBar.getHeight()-Tools.fh() >>1), 0);
			g.drawString("等级", Tools.noteBarX11+ge.m_imgInfobar.getWidth()*2, Tools.noteBarY+(ge.m_imgTitleBar.getHeight()-Tools.fh() >>1), 0);
			g.drawString("趋势", Tools.noteBarX11+ge.m_imgInfobar.getWidth()*3, Tools.noteBarY+(ge.m_imgTitleBar.getHeight()-Tools.fh() >>1), 0);			
			
			if ( listHeroChas != null ){
				listHeroChas.draw(g);
			}
			
			MainCanvas.drawLinesDeFault11(g);
			if ( sub_state == 1 ){
				PopupList.getIns().draw(g);
			}
		}
		else if ( state == state_jilu ){
			MainCanvas.getIns().drawSTWindow_MidScr(g, "战斗记录", "确定", "返回");
			MainCanvas.getIns().drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
			drawTab(g);
						
			int x = Tools.noteBarX11;
			int y = Tools.startLineNOBarY+Tools.GAP_32;
			int x3 = Tools.noteBarX3;
			int y2 = Tools.startLineNOBarY+Tools.SUB_CHAR;
			g.setColor(0);
			Tools.clipGame(g);			
			g.drawString("个人挑战", x, y2, 20);
			g.drawString("英雄榜", x, y2+Tools.GAP_32*3, 20);	
			
			// Each record's time is its value3 minus the seconds since the reply, formatted by
			// getTime2 and followed by "前".
			int sub = (int) ((System.currentTimeMillis()-jiluTime)/1000);
			y2 += Tools.GAP_32;
			if ( jilu_personal != null ){
				for ( int i = 0; i < jilu_personal.length; i++ ){
					if ( jilu_personal[i] != null ){
						int drawCD = jilu_personal[i].value3-sub;
						String str = jilu_personal[i].strv;
						g.drawString(getTime2(drawCD)+"前,"+str, x, y2+Tools.GAP_32*i, 20);
					}
				}
			}	
			// Hero records start three rows below the first personal row, just under the hero
			// heading drawn at y2 + 3 * GAP_32.
			y2 += Tools.GAP_32*3;
			if ( jilu_hero != null ){
				for ( int i = 0; i < jilu_hero.length; i++ ){
					if ( jilu_hero[i] != null ){
						int drawCD = jilu_hero[i].value3-sub;
						String str = jilu_hero[i].strv;
						g.drawString(getTime2(drawCD)+"前,"+str, x, y2, 20);
					}
					// The row advances even for a null entry, so each hero record keeps its slot.
					y2 += Tools.GAP_32;
				}
			}
			
			MainCanvas.drawLinesDeFault11(g);
		}
		else if ( state == state_shezhi ){
			MainCanvas.getIns().drawSTWindow_MidScr(g, "战斗设置", "确定", "返回");
			MainCanvas.getIns().drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
			drawTab(g);
			
			Tools.clipGame(g);

			int x = Tools.noteBarX11;
			int y = Tools.startLineNOBarY;
			int coverW = 200;
			int subx = 200;
			// Uses the same widths and offsets as the settings hit test in handle(), so drawn bars
			// match the touch areas.
			if ( MainCanvas.MOBILE_SCREEN==0 ){ coverW = 200; subx = 200; }
			else if ( MainCanvas.MOBILE_SCREEN==1 ){ coverW = 180; subx = 150; }
			g.setColor(0);
			g.drawString("战斗设置", x, y+Tools.SUB_CHAR, 20);
			y += Tools.GAP_32;
			g.drawString("人物战斗", x, y+Tools.SUB_CHAR, 20);
			y += Tools.GAP_32;
			g.drawString("出战宠物", x, y+Tools.SUB_CHAR, 20);
			y += Tools.GAP_32;
			g.drawString("宠物技能", x, y+Tools.SUB_CHAR, 20);
			
			int touchY = y+Tools.GAP_32;
			x += subx;
			y = Tools.startLineNOBarY+Tools.GAP_32+Tools.SUB_CHAR;
			for ( int i = 0; i < 3; i++ ){
				if ( i == focus_setting ){
					ge.drawInfoCoverBar(g, x, y-3, coverW, 20);
				}
				else{
					MainCanvas.getIns().drawInfoBar(g, x, y-3, coverW, 20);
				}
				if ( i == 0 ){
					String s = "";
					// Converts the stored skill id back to a name by scanning the character's
					// skills. If no skill matches, the label stays empty.
					if ( index_char == 0 ){
						s = "普攻";
					}
					else{
						Role r = GameEngine.getChar();
						for ( int j = 0; j < r.getSkillNum(); j++ ){
							int id = r.getSkill(j);
							SkillDef sd = ge.findSkill(id);
							if ( id == index_char ){
								s = sd.name;
							}
						}
					}
					g.drawString(s, x+(coverW>>1), y, Graphics.TOP | Graphics.HCENTER);
				}
				else if ( i == 1 ){
					String s = "";
					if ( index_pet == 0 ){
						s = "无";	
					}
					else{
						Role r = GameEngine.getChar();
						int num_pet = GameEngine.getChar().getPetNum();
						for ( int j = 0; j < num_pet; j++ ){
							// If index_pet is larger than the pet count, no j matches and the
							// label stays empty.
							if ( j == index_pet-1 ){
								Pet pet = r.getPet(j);
								s = pet.m_name;
							}						
						}
					}					
					g.drawString(s, x+(coverW>>1), y, Graphics.TOP | Graphics.HCENTER);
				}
				else if ( i == 2 ){
					String s = "";
					if ( index_pet == 0 ){		
						s = "无";	
					}
					else{
						if ( index_petskill == 0 ){
							s = "普攻";		
						}
						else if ( index_petskill == 1000 ){
							s = "护主";		
						}
						else{
							Pet pet = GameEngine.getChar().getPet(index_pet-1);
							// When the chosen pet is missing, the setting is reset during drawing,
							// so the next frame shows no pet.
							if ( pet == null ){
								Tools.print("--Arena index_pet = "+index_pet);
								s = "无";
								index_pet = 0;
							}
							else{
								for ( int j = 0; j < pet.getSkillNum(); j++ ){
									int id = pet.getSkill(j);
									if ( id == index_petskill ){
										SkillDef sd = ge.findSkill(id);
										s = sd.name;
									}
								}
							}
						}
					}
					g.drawString(s, x+(coverW>>1), y, Graphics.TOP | Graphics.HCENTER);
				}
				
				y += Tools.GAP_32;							
			}	
			
			MainCanvas.drawLinesDeFault11(g);
			
			if ( sub_state == 1 ){
				if ( nbSetting != null ){
					nbSetting.draw(g);
				}
			}
		}			
		
		if ( showTip ){
			NoticeBoard.getIns().draw(g);
		}
		
	}

	@Override
	
	public int drawNoticeContenct(Graphics g, int x, int y)  
	{		
		// Only the explanation board has content here. It draws m_capacity lines, starting at
		// scroll position m_showfrom plus one.
		if ( sub_state == 3 ){
			int dx = x;
			int dy = y+3;
			m_cont.draw(g, m_cont, dx, dy, Tools.fh()+2, m_showfrom+1, m_capacity);
		}
		return 0;
	}
	
	@Override
	public int drawNoticeChoiceExtra(Graphics g, int index, int x, int y)  
	{
		return 0;
	}

	/**
	 * Formats a countdown with seconds. For example, 3725 becomes 1小时2分5秒 and 65 becomes 1分5秒.
	 * Hours always carry minutes and seconds, even when these are zero.
	 */
	private String getTime(int sec) {	
		String s;
		if ( sec <= 0 ){
			s = "0秒";
		}
		else{
			int drawHour = sec/3600;
			int drawMin = sec%3600/60;
			int drawSec = sec%3600%60;
			StringBuffer sb = new StringBuffer();
			if ( drawHour > 0 ){
				sb.append(drawHour); sb.append("小时");	
				sb.append(drawMin); sb.append("分");
				sb.append(drawSec); sb.append("秒");
			}
			else if ( drawMin > 0 ){
				sb.append(drawMin); sb.append("分");
				sb.append(drawSec); sb.append("秒");
			}
			else{
				sb.append(drawSec); sb.append("秒");
			}
			s = sb.toString();
		}
		return s;
	}
	
	/**
	 * Same as getTime but without seconds. For example, 3725 becomes 1小时2分 and 59 becomes 0分.
	 */
	private String getTime2(int sec) {	
		String s;
		if ( sec <= 0 ){
			s = "0秒";
		}
		else{
			int drawHour = sec/3600;
			int drawMin = sec%3600/60;
			StringBuffer sb = new StringBuffer();
			if ( drawHour > 0 ){
				sb.append(drawHour); sb.append("小时");	
				sb.append(drawMin); sb.append("分");
			}
			else{
				sb.append(drawMin); sb.append("分");
			}
			s = sb.toString();
		}
		return s;
	}
	
	/**
	 * Draws one tab per label, spaced by tabSpace, so the drawn tabs line up with the hit boxes
	 * tested in handle().
	 */
	private void drawTab(Graphics g 	)
	{
		int dy = Tools.tabStartY;
		for ( int i = 0; i < labels.length; i++ ){
			if(state==i){
				g.setColor(0x4ffdff);
			}
			else{
				g.setColor(0xa8a8a8);	
			}
			ge.drawTabBar(g, Tools.tabStartX, dy, labels[i], Graphics.TOP | Graphics.LEFT);
			dy+=Tools.tabSpace;
		}
	} 
	
	/**
	 * Each option reads its fields in a fixed order, which must match the server message exactly.
	 * cancelWait clears the wait shown when the request was sent.
	 */
	public void recvArena(int opt, ReadStream rs) 
	{
		ge.cancelWait();	
		Tools.print("Arena recvArena opt = "+opt);
		
		if ( opt == 0 ){
			state = state_paimingzhan;
			sub_state = 0;
			// isAd and the success byte come first, even when the reply is a failure.
			isAd = 	rs.decodeByte();
			byte succ = rs.decodeByte();
			
			if ( succ == 1 ){
				byte m_nObjs = rs.decodeByte();
				Tools.print("m_nObjs = "+m_nObjs);
				// The count is a signed byte, and it sizes both the array and the list box.
				obj_personal = new GObject[m_nObjs];
				for (int i = 0; i < m_nObjs; i++) 
				{
					String name = rs.decodeString();
					int id = rs.decodeInt();
					short level = rs.decodeShort();
					byte prof = rs.decodeByte();
					int paiming = rs.decodeInt();
					obj_personal[i] = new GObject();
					obj_personal[i].name = name;
					obj_personal[i].id = id;
					obj_personal[i].value = level;
					obj_personal[i].value2 = prof;
					obj_personal[i].value3 = paiming;
				}
				// With no opponents the list is cleared, and handle() then skips list input.
				if ( m_nObjs != 0 ){
					listPersonalChas = new SuperListBox(Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32, 
						Tools.scrollCap, m_nObjs, 20);
					listPersonalChas.setIListline(this);
				}
				else{
					listPersonalChas = null;
				}   
				
				chaCD = rs.decodeInt();
				curRank = rs.decodeInt();
				// Restarts the cooldown base at arrival, so chaCD counts from now.
				prizeTime =  System.currentTimeMillis();
			}
			else{
				// On failure isAd becomes 1, so the operation menu again shows two entries.
				sub_state = 0;
				isAd = 	1;
				String msg = rs.decodeString();
				setTip(msg);
			}
			
		}
		else if ( opt == 1 ){
			state = state_jiangli;
			byte succ = rs.decodeByte();
			if ( succ == 1 ){
				chaCD = rs.decodeInt();
				// Remaining challenges and the win streak arrive as shorts, while the other
				// numbers arrive as ints.
				chaRemain = rs.decodeShort();
				curRank = rs.decodeInt();
				curWinStreak = rs.decodeShort();
				prizeNeedTime = rs.decodeInt();
				prizes = rs.decodeString();	
				Tools.print("Arena recvArena chaCD = "+chaCD);
				prizeTime =  System.currentTimeMillis();
			}
			else{
				String msg = rs.decodeString();
				setTip(msg);
			}
		}
		else if ( opt == 2 ){
			state = state_yingxiongbang;
			byte succ = rs.decodeByte();
			if ( succ == 1 ){
				byte m_nObjs = rs.decodeByte();
				// The hero array is rebuilt even for zero entries, while the list box is created
				// only when there are rows.
				obj_hero = new GObject[m_nObjs];
				for (int i = 0; i < m_nObjs; i++) 
				{
					String name = rs.decodeString();
					int id = rs.decodeInt();
					short level = rs.decodeShort();
					byte trend = rs.decodeByte();
					byte canCha = rs.decodeByte();
					obj_hero[i] = new GObject();
					obj_hero[i].name = name;
					obj_hero[i].id = id;
					obj_hero[i].value = level;
					obj_hero[i].value2 = trend;
					obj_hero[i].value3 = canCha;
					Tools.print(i+"   Arena recvArena canCha = "+canCha);
				}				
				if ( m_nObjs != 0 ){
					listHeroChas = new SuperListBox(Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32, 
							Tools.scrollCap, m_nObjs, 20);
					listHeroChas.setIListline(this);
				}
				else{
					listHeroChas = null;
				}
			}
			else{
				String msg = rs.decodeString();
				setTip(msg);
			} 
		}
		else if ( opt == 3 ){
			state = state_jilu;
			byte succ = rs.decodeByte();
			if ( succ == 1 ){
				byte m_nObjs = rs.decodeByte();
				if ( m_nObjs != 0 ){
					jilu_personal = new GObject[m_nObjs];
					for (int i = 0; i < m_nObjs; i++) 
					{
						String desc = rs.decodeString();
						int rec_id = rs.decodeInt();
						int time = rs.decodeInt();
						jilu_personal[i] = new GObject();
						jilu_personal[i].strv = desc;
						jilu_personal[i].id = rec_id;
						jilu_personal[i].value3 = time;
					}
				}
				else{
					jilu_personal = null;
				}
				// The hero record count follows right after all personal records.
				m_nObjs = rs.decodeByte();
				if ( m_nObjs != 0 ){
					jilu_hero = new GObject[m_nObjs];
					for (int i = 0; i < m_nObjs; i++) 
					{
						String desc = rs.decodeString();
						int rec_id = rs.decodeInt();
						int time = rs.decodeInt();
						jilu_hero[i] = new GObject();
						jilu_hero[i].strv = desc;
						jilu_hero[i].id = rec_id;
						jilu_hero[i].value3 = time;
					}
				}
				else{
					jilu_hero = null;
				}
				
				jiluTime = System.currentTimeMillis();
			}
			else{
				String msg = rs.decodeString();
				setTip(msg);
			} 			
		}
		else if ( opt == 4 ){
			// The settings reply has no success byte; it carries the three stored choices as
			// shorts.
			state = state_shezhi;
			index_char = rs.decodeShort();
			index_pet = rs.decodeShort();
			index_petskill = rs.decodeShort();
			Tools.print("Arena index_char = "+index_char+", index_pet = "+index_pet+", index_petskill = "+index_petskill);
		}
		else if ( opt == 5 ){
			// Nothing is shown on success; a failure closes any popup and shows the message.
			byte succ = rs.decodeByte();
			if ( succ != 1 ){
				sub_state = 0;
				String msg = rs.decodeString();
				setTip(msg);
			}	
		}
		else if ( opt == 6 ){
			String msg = rs.decodeString();
			setTip(msg);	
		}
		else if ( opt == 10 ){
			// Both outcomes show the message, but the success byte must still be consumed first.
			byte succ = rs.decodeByte();
			if ( succ == 1 ){
				String msg = rs.decodeString();
				setTip(msg);
			}	
			else{
				String msg = rs.decodeString();
				setTip(msg);
			}
		}
		else if ( opt == 11 ){
			// Lays the explanation text out to the board width. Capacity is the number of lines
			// that fit the board height, and the scroll bar is sized from the total and capacity.
			String msg = rs.decodeString();
			sub_state = 3;
			m_cont = new ComplexText();
		    m_cont.MakeText(msg, NoticeBoard.textWidth);
		    m_total = m_cont.getLine();    
		    NoticeBoard.getIns().init("说明", null, null, this);
		    m_capacity =  NoticeBoard.textHeight /  Tools.DEFAULT_LINE_GAP;
		    ScrollBar.getIns2().init(ScrollBar.startx_in_noticebar, ScrollBar.starty_in_noticebar, ScrollBar.height_in_noticebar, m_total, m_capacity);
		}	
	}
	
	int focus_replay;
	/**
	 * Focused settings row, from 0 to 2. handle() and draw() both compare row indices to it.
	 */
	int focus_setting;
	/**
	 * Line count of the explanation text; scrolling is enabled only when it exceeds m_capacity.
	 */
	private int m_total;
	private ComplexText    m_cont;
    /**
     * First visible line, as reported by the scroll bar keys.
     */
    private int m_showfrom;
    private int m_capacity;

    Image trendArrow;
	
	/**
	 * Shares the NoticeBoard singleton with the explanation board. handle() clears showTip on key
	 * 1 or 2.
	 */
	private void setTip( String msg ){
		showTip = true;
		Tools.print("Arena setTip tip"+msg);
		NoticeBoard.getIns().init(msg);	
	}

	@Override
	public void drawSelected(Graphics g, int i, int startX, int startY, int width, int height, int align) 
	{		
		MainCanvas.drawSelectLineBar(g, startX, startY, width);
	}

	@Override
	public void drawUnSelected(Graphics g, int i, int startX, int startY, int width, int height, int align) {
		// Unselected rows are filled with a flat background, and text is drawn over it by
		// drawCommonLineFront.
		g.setColor(0xfdde8c);
		g.fillRect(startX, startY, width, height);
	}

	@Override
	public void drawCommonLineBack(Graphics g, int i, int startX, int startY,
			int width, int height, int align, SuperListBox line) {
		
	}

	/**
	 * The list calls this with the row index i, which indexes obj_personal on the ranking tab or
	 * obj_hero on the hero tab. Columns advance by the info bar width.
	 */
	@Override
	public void drawCommonLineFront(Graphics g, int i, int startX, int startY,
			int width, int height, int align, SuperListBox line) {
		
		Tools.clipGame(g);			
		
		int dx = startX+10;
		int dy = startY+Tools.SUB_CHAR;
		
		// Rows the list marks for highlight are drawn in red.
		if ( line.needHighLight(i) )g.setColor(0xff0000);
		else g.setColor(0);
		 
		if ( state == Arena.state_paimingzhan ){
			String s = obj_personal[i].name;
			g.drawString(s, dx, dy, 20);
			dx += ge.m_imgInfobar.getWidth();
			s = obj_personal[i].value+"级";
			g.drawString(s, dx+ge.m_imgInfobar.getWidth()-10, dy, Graphics.TOP | Graphics.RIGHT);
			int touchW = 60;
			if ( MainCanvas.MOBILE_SCREEN==1 ){ touchW = 60; }
			else if ( MainCanvas.MOBILE_SCREEN==0 ){
				touchW = 100;
				dx += ge.m_imgInfobar.getWidth();
				// The profession is 1-based into Const.MenPai, and 0 draws nothing.
				if ( obj_personal[i].value2 !=  0 ){
					String s1 = Const.MenPai[obj_personal[i].value2-1];
					g.drawString(s1, dx+20, dy, 20);
				}
			}
			dx += ge.m_imgInfobar.getWidth();
			s = ""+obj_personal[i].value3;
			g.drawString(s, dx, dy, 20);
			
			// The button lands at startX + 10 + infobarWidth * len + 80. The list is built at
			// startLineX11, so this matches the touch area tested in handle().
			ge.drawNoteBar3(g, dx+80, dy-Tools.SUB_CHAR, "挑战", touchW, 20, 0xffffff);
		}
		if ( state == Arena.state_yingxiongbang ){
			String s = ""+(i+1);
			g.drawString(s, dx, dy, 20);
			dx += ge.m_imgInfobar.getWidth();
			s = obj_hero[i].name;
			g.drawString(s, dx, dy, 20);
			dx += ge.m_imgInfobar.getWidth();
			s = obj_hero[i].value+"级";
			g.drawString(s, dx+20, dy, 20);
			dx += ge.m_imgInfobar.getWidth();
			// Trend 1 uses the first frame, 2 the second and 0 the third, each frame being hei by
			// hei pixels.
			int hei = trendArrow.getHeight();
			if ( obj_hero[i].value2 == 0 ){
				g.drawRegion(trendArrow, hei*2, 0, hei, hei, 0, dx+30, dy, 20);
			}
			else if ( obj_hero[i].value2 == 1 ){
				g.drawRegion(trendArrow, 0, 0, hei, hei, 0, dx+30, dy, 20);
			}
			else if ( obj_hero[i].value2 == 2 ){
				g.drawRegion(trendArrow, hei, 0, hei, hei, 0, dx+30, dy, 20);
			}
		}
	}

	@Override
	public KeyResult screenTouched() {
		return null;
	}

	

}
