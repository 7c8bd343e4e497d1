/*
 * Shows a two-tab window where the player switches the badge (title) and the nickname they wear.
 * `init` must run before `draw` or `handle`, because it reads the role, builds both `SuperListBox`
 * lists for the current screen layout and derives per-row badge states from the role's owned and
 * worn titles. Each frame, `handle` routes tab taps and keys to `handleBadge` or `handleNick`,
 * which flip local state and send the change through `GameEngine`. `draw` paints the frame and the
 * active list, and the lists call back into the `ListLineImpl` methods here to paint each row. The
 * field `curtab` is shared by all these paths and decides whether rows show badge or nickname
 * data.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Graphics;

/**
 * Serves as the row painter for both lists, so every row callback branches on `curtab` and on
 * `MainCanvas.MOBILE_SCREEN` (0 or 1) for layout.
 */
class PBadge implements ListLineImpl
{
	static final int BADGE_MAX_LIST	= 8;
	/**
	 * Active tab: 0 is badges and 1 is nicknames.
	 */
	private int	  curtab	 			 = 0;
	private GameEngine m_ge;
	private Role m_role;
	/**
	 * Per badge row: -1 means not owned, 0 means owned but off, and 1 means worn. The values 0 and
	 * 1 index `strbadge` directly, and negatives display `strbadge[2]`.
	 */
	private byte[]	m_badgeSt;	  
	private Animation[]	m_animBadge;

	/**
	 * Maps a list row to a badge id. The title sent to the server is `BADGE_ANIM_IDX[row] + 1`,
	 * and the same id picks the animation frame. For example, row 0 maps to title 9 and row 1 to
	 * title 1. `BADGE_NAME` and `BADGE_DESC` are indexed by row, not by id.
	 */
	static final int [] BADGE_ANIM_IDX ={8,0,1,2,3,4,5,6,7,9,10,11,12,13,14};
	String[] strbadge = {"关闭", "开启", "未获得"};
	/**
	 * Indexed directly by `Role.m_nickSt` values 0, 1 and 2.
	 */
	String[] strNick = { "未获得", "关闭", "开启" };
	static final String[] BADGE_NAME = { "六界金箍", "魔道金冠" ,
		"魔道银冠", "魔道铜冠", "高级师傅", "金科状元", "银花榜眼","探花小李","小小秀才",
		"魅力女生", "诚实男生", "英雄王冠", "璀璨爱心", "蓝魅新月","妖泣滴血" };
	static final String[] BADGE_DESC = { "挑战英雄难度十妖副本获得（7天）", 
		"擂台赛第一名获得（7天）", "擂台赛第二名获得（7天）", "擂台赛第三名获得（7天）", "成为高级师傅且有三名徒弟出师", 
		"答题活动第一名（7天）", "答题活动第二名（7天）",
		"答题活动第三名（7天）", "答题活动初试（7天）", "魅力女生活动", "诚实男生活动","挑战赛或充值奖励（7天）", "活动或充值奖励（7天）",
		"活动或充值奖励（7天）", "活动或挑战赛奖励（7天）"};

	public PBadge( GameEngine ge )
	{
		m_ge = ge;
		// Sized by `BADGE_NAME`, which has the same 15 entries as `BADGE_ANIM_IDX`, so row indices
		// line up across all badge arrays.
		m_badgeSt = new byte[BADGE_NAME.length];
	}

	public void init()
	{
		m_role = GameEngine.getChar();
		m_animBadge = new Animation[BADGE_NAME.length];
		
		for( int i = 0;i<m_animBadge.length;i++ )
		{
			m_animBadge[i] = AniManager.getInstance().getAni("badge","badge");
		}
		// The lists are created only for layouts 0 and 1, with the centered variant of layout 0
		// offset by `CENTER_X` and `CENTER_Y`. The nickname list length follows `m_role.m_nicks`,
		// which is why the role is read first.
		if( MainCanvas.MOBILE_SCREEN == 0 )
		{
			if( MainCanvas.MOBILE_CENTER )
			{
				lineBadge = new SuperListBox( MainCanvas.CENTER_X + 542, 74 + MainCanvas.CENTER_Y, 177, 67, 5, BADGE_NAME.length, 20 );
				lineBadge.setIListline( this );
				lineBadge.setGapScrollBar( 28 );
				lineBadge.getScrollBar().setCoverx( MainCanvas.CENTER_X + 581 );
				
				lineNick = new SuperListBox( MainCanvas.CENTER_X + 542, 74 + MainCanvas.CENTER_Y, 177, 67, 5, m_role.m_nicks.length, 20 );
				lineNick.setIListline( this );
				lineNick.setGapScrollBar( 28 );
				lineNick.getScrollBar().setCoverx( MainCanvas.CENTER_X + 581 );
			}
			else
			{
				lineBadge = new SuperListBox(542, 74, 177, 67, 5, BADGE_NAME.length, 20);
				lineBadge.setIListline(this);
				lineBadge.setGapScrollBar(28);
				lineBadge.getScrollBar().setCoverx(581);
				
				lineNick = new SuperListBox(542, 74, 177, 67, 5, m_role.m_nicks.length, 20);
				lineNick.setIListline(this);
				lineNick.setGapScrollBar(28);
				lineNick.getScrollBar().setCoverx(581);
			}
		}
		else if( MainCanvas.MOBILE_SCREEN == 1 )
		{
			lineBadge = new SuperListBox(17 + 295, 52, 107, 44, 5, BADGE_NAME.length, 20);
			lineBadge.setIListline(this);
			lineBadge.setGapScrollBar(24);
			lineBadge.getScrollBar().setCoverx(17 + 200);
			lineNick = new SuperListBox(17 + 295, 52, 107, 44, 5, m_role.m_nicks.length, 20);
			lineNick.setIListline(this);
			lineNick.setGapScrollBar(24);
			lineNick.getScrollBar().setCoverx(17 + 200);
		}

		int i, k;
		
		
		// Every row starts as not owned before the ownership passes run.
		for (k = 0; k < BADGE_ANIM_IDX.length; k++)
		{
			m_badgeSt[k] = -1;
		}

		// badges the role owns start as "off"
		for (i = 0; i < m_role.m_titles.length; i++)
		{
			if (m_role.m_titles[i] > 0)
			{
				for (k = 0; k < BADGE_ANIM_IDX.length; k++)
				{
					// Stored titles are 1-based ids. For example, title 1 gives id 0, which
					// matches `BADGE_ANIM_IDX[1]`, so row 1 becomes 0.
					if (m_role.m_titles[i] - 1 == BADGE_ANIM_IDX[k])
					{
						m_badgeSt[k] = 0;
					}
				}
			}
		}

		// the badge currently worn is "on"
		for (k = 0; k < m_badgeSt.length; k++)
		{
			// A role with title 0 or -1 (nothing worn) gives -1 or -2 here, which matches no
			// entry, so no row is set to 1.
			if (m_role.getTitle() - 1 == BADGE_ANIM_IDX[k])
			{
				m_badgeSt[k] = 1;
			}
		}
	}
	public SuperListBox lineBadge;
	public SuperListBox lineNick;
	public void draw( Graphics g )
	{		
		// The window caption follows the active tab.
		MainCanvas.drawSTWindow_MidScr(g, curtab == 0 ? "荣誉勋章" : "获得称谓", "确定", "返回");
		byte orien = MainCanvas.MOBILE_SCREEN;
		MainCanvas.drawSTWindowAndTabBack( g, orien );
		int dy, i;

		dy = Tools.tabStartY;	
		// Paints both tab labels stacked by `Tools.tabSpace`, with the active one in the highlight
		// colour. `handle` hit-tests the same rectangles.
		for( i=0;i<2;i++ )						
		{
			if( curtab == i )
			{
				g.setColor(0x4FFDFF);
			}
			else
			{
				g.setColor(0xa8a8a8);
			}			
			m_ge.drawTabBar( g, Tools.tabStartX, 
					dy, (i==0) ? "勋章" : "称谓", 20 );
			dy += Tools.tabSpace;			
		}	
		
		if (orien == 0)
		{
			MainCanvas.drawSelectBack( g, 131 + MainCanvas.CENTER_X, 70 + MainCanvas.CENTER_Y, 597, 341);
		}
		else if ( orien == 1)
		{
			MainCanvas.drawSelectBack(g, 98, 45, 332, 230);
		}
		if( curtab == 0  )
		{
			drawBadge( g );
		}
		else
		{
			drawNick( g );
		}
	}

	
	private void drawBadge( Graphics g )
	{
		lineBadge.draw( g );
	}

	private void drawNick( Graphics g )
	{		
		lineNick.draw( g );
	}
		
	/**
	 * Returns the role's own description for a nickname row. Row painting uses this method.
	 */
	private String getDesc( int m_cursel )
	{
		return m_role.m_nick_descs[m_cursel];	
	}
	
	/**
	 * Finds a nickname containing any faction title from `Bangpai.BPTitle` as a substring, and
	 * tests that first. Otherwise it compares exact nickname strings, and returns an empty string
	 * when nothing matches.
	 */
	private String getDesc2( int m_cursel )
	{		
		String desc = "";		
		boolean b = false;
		for ( int i = 0; i < Bangpai.BPTitle.length; i++ )
		{
			if ( m_role.m_nicks[m_cursel].indexOf( Bangpai.BPTitle[i] ) != -1 )
			{
				b = true;
				break;
			}			
		}
		if ( b )
		{
			desc = "帮派的专属称号,代表着帮派的荣誉";
		}
		else if ( m_role.m_nicks[m_cursel].equals( "炉火纯青" ) )
		{
			desc = "门派所有技能达到60级以上";
		}
		else if ( m_role.m_nicks[m_cursel].equals( "登峰造极" ) )
		{
			desc = "门派所有技能达到90级以上";
		}
		else if ( m_role.m_nicks[m_cursel].equals("初为人师") ) 
		{
			desc = "成为初级师傅";
		}
		else if ( m_role.m_nicks[m_cursel].equals("桃李天下") ) 
		{
			desc = "至少让20个徒弟成功出师";
		}
		else if ( m_role.m_nicks[m_cursel].equals("驯养大师") ) 
		{
			desc = "成功捕捉过1000只宠物宝宝";
		}
		else if ( m_role.m_nicks[m_cursel].equals("斩妖除魔") ) 
		{
			desc = "杀掉100万只各种怪物";
		}
		else if ( m_role.m_nicks[m_cursel].equals("鬼界杀手") ) 
		{
			desc = "清除100次以上的兰若寺副本";
		}
		else if ( m_role.m_nicks[m_cursel].equals("妖界猎手") ) 
		{
			desc = "清除100次以上的十妖普通副本";
		}
		else if ( m_role.m_nicks[m_cursel].equals("除妖尊者") ) 
		{
			desc = "清除10次以上的十妖英雄副本";
		}
		else if ( m_role.m_nicks[m_cursel].equals("修真者") )
		{
			desc = "道行超过100万";
		}
		else if ( m_role.m_nicks[m_cursel].equals("修仙者") )
		{
			desc = "道行超过500万";
		}
		else if ( m_role.m_nicks[m_cursel].equals("幸运之星") )
		{
			desc = "80级武器强化等级到达12";
		}
		else if ( m_role.m_nicks[m_cursel].equals("无冕之王") )
		{
			desc = "全身装备都达到完美以上级别";
		}	
		
		return desc;		
	}

	/**
	 * With a row index, it demotes worn rows only below `idx`, because the loop stops at `idx`.
	 * Rows after it are left as they are, and `handleBadge` has already reset them before calling.
	 * It then sets the row's 1-based title both locally and in a request. With -1 it requests
	 * title 0.
	 */
	private void changBadge( int idx )
	{
		if( idx != -1 )
		{
			for( int i=0;i<BADGE_NAME.length;i++ )			
			{
				if( i == idx )
					break;

				if( m_badgeSt[i] == 1 )			
				{
					m_badgeSt[i] = 0;			   
				}	
			}

			m_role.setTitle( BADGE_ANIM_IDX[idx]+1 );
			m_ge.reqUseTitle( BADGE_ANIM_IDX[idx]+1 );
		}
		else
			m_ge.reqUseTitle( 0 );
	}

	
	private void changeNick( int idx )
	{
		m_role.setNick( idx );
		m_ge.reqUseNick( idx );
	}
	
	/**
	 * Returns true only for key code 262144. Otherwise it returns the tab handler's result, which
	 * is always false.
	 */
	public boolean handle()
	{
		for( int i=0;i<2;i++ )
		{
			if( m_ge.SetPointKeyPos( Tools.tabStartX , Tools.tabStartY + Tools.tabSpace*i, Tools.tabWidth, Tools.tabHeight, false ) )
			{
				// Switching tabs resets the newly shown list to its first row. Tapping the tab
				// that is already active leaves its position alone.
				if( curtab != i )
				{
					curtab = i;
					if( curtab == 0 )
						lineBadge.setIndex(0);
					else
						lineNick.setIndex(0);
				}				
			}
		}

		// These key checks run after the touch checks, so a key press in the same frame overrides
		// a tab chosen by touch.
		if( m_ge.press( 2 ) )
		{
			curtab = 0;
			lineBadge.setIndex(0);
		}
		else if( m_ge.press( 4 ) )
		{
			curtab = 1;
			lineNick.setIndex(0);
		}
		else if( m_ge.press( 262144 ) )
		{
			return true;
		}
		return curtab == 0 ? handleBadge() : handleNick();
	}
	
	private boolean handleBadge()
	{
		// The list is handed to `MainCanvas` as its target before the pushed key is passed to
		// `keyPressed`.
		MainCanvas.getIns().setTargetSuperListBox(lineBadge);
		KeyResult kr = lineBadge.keyPressed(MainCanvas.getIns().m_key_push);
		// A key of 2 reports a chosen row in `kr.value`. Rows with state -1 ignore the choice.
		if(kr.key == 2)
		{
			int m_cursel = kr.value;
			if( m_badgeSt[m_cursel] >= 0 )
			{		
				if( m_badgeSt[m_cursel] == 0 ) 
				{
					m_badgeSt[m_cursel]= 1;

					for(int i=0;i<m_badgeSt.length;i++)
					{
						if(i != m_cursel)
						{
							// Only owned rows are reset to off, so not-owned rows keep -1 and
							// still display as not owned.
							if( m_badgeSt[i] >= 0 )
								m_badgeSt[i]= 0;
						}
					}

					changBadge(m_cursel);
				}
				else if( m_badgeSt[m_cursel] == 1 ) 
				{
					m_badgeSt[ m_cursel]=0;
					// Turning a badge off sends title 0 to the server and then sets the local
					// title to -1. Both values make the check in `init` match no row.
					changBadge(-1);
					m_role.setTitle(-1);
				}

			}
		}
		else if( kr.key == 5 || kr.key == 3 || kr.key == 4 )
			Tools.ani = 0;
		return false;		
	}

	private boolean handleNick()
	{
		MainCanvas.getIns().setTargetSuperListBox(lineNick);
		KeyResult kr = lineNick.keyPressed(MainCanvas.getIns().m_key_push);
		if(kr.key == 2)
		{
			int m_cursel = kr.value;
			// Nickname states live on the role: 0 means not owned, 1 means owned, and 2 means
			// worn. Only owned entries react. Wearing one demotes any other worn entry to 1, and
			// removing it sends -1.
			if( m_role.m_nickSt[m_cursel] > 0 )
			{		
				if( m_role.m_nickSt[m_cursel] == 1 ) 
				{
					m_role.m_nickSt[m_cursel]= 2;

					for(int i=0;i<m_role.m_nickSt.length;i++)
					{
						if(i != m_cursel)
						{
							if( m_role.m_nickSt[i] == 2 )
								m_role.m_nickSt[i]= 1;
						}
					}

					changeNick(m_cursel);
				}
				else if( m_role.m_nickSt[m_cursel] == 2 ) 
				{
					m_role.m_nickSt[m_cursel]=1;
					changeNick(-1);
				}

			}
		}
		else if( kr.key == 5 )
			Tools.ani = 0;
		return false;		
	}

	@Override
	public void drawSelected(Graphics g, int lineIndex, int posx, int posy,
			int width, int height, int align)
	{
		if( MainCanvas.MOBILE_SCREEN == 0 )
		{
			if( curtab == 0 )
			{
				int dx = 30 + 140;
				if( MainCanvas.MOBILE_CENTER )
					dx += MainCanvas.CENTER_X;
				
				// Centres a line of text in a row about 75 pixels tall. With a font height of 20,
				// `dy = posy + 27`.
				int dy = posy + (37 - (Tools.fh() >> 1));			
				// The focused badge row shows its name plus its description as running text, with
				// x at 320 when not centered (150 + 170). The clip is then reset so the image from
				// `imgBtmenu4` is not cut off.
				Tools.DrawRunText( g, BADGE_NAME[lineIndex] + "(" + BADGE_DESC[lineIndex] + ")", 150 + dx, dy, 178, 5 ,0);
				g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
				Tools.drawImage(g, m_ge.imgBtmenu4, 641, 0, 177, 75, posx, posy);
			}
			else 
			{				
				g.setColor(0x000000);				
				int dx = 30 + 140;
				if( MainCanvas.MOBILE_CENTER )
					dx += MainCanvas.CENTER_X;
				
				int dy = posy + (37 - (Tools.fh() >> 1));
				Tools.clipGame(g);				
				Tools.DrawRunText( g, getDesc(lineIndex), 75 + dx, dy, 178, 5 ,0);
				Tools.drawImage(g, m_ge.imgBtmenu4, 641, 0, 177, 75, posx, posy);
			}
		}
		else if( MainCanvas.MOBILE_SCREEN == 1 )
		{			
			int dy = posy;
			if( curtab == 0 )
			{				
				Tools.DrawRunText( g, BADGE_NAME[lineIndex] + "(" + BADGE_DESC[lineIndex] + ")", 214, dy + 17, 332-200, 5 , 0);
				Tools.clipGame( g );
				Tools.drawImage( g, m_ge.imgBtmenu4, 107,55, 107,55, 319, dy );
			}
			else
			{	
				Tools.DrawRunText( g, getDesc(lineIndex), 100 + 59 , dy + 17, 332-178, 5 , 0);
				Tools.drawImage( g, m_ge.imgBtmenu4, 107,55, 107,55, 315, dy );
			}
		}
	}

	@Override
	public void drawUnSelected(Graphics g, int lineIndex, int posx, int posy,
			int width, int height, int align)
	{
		if( MainCanvas.MOBILE_SCREEN == 0 )
		{
			if( curtab == 0 )
			{
				// Unfocused rows draw only the plain name, from `BADGE_NAME` or `m_role.m_nicks`.
				g.setClip(0,0,MainCanvas.SCREEN_WIDTH,MainCanvas.SCREEN_HEIGHT);

				int dx = 30 + 140;
				if( MainCanvas.MOBILE_CENTER )
					dx += MainCanvas.CENTER_X;
				
				int dy = posy + (37 - (Tools.fh() >> 1));
				g.setColor(0x000000);
				g.drawString(BADGE_NAME[lineIndex], 150 + dx, dy, Graphics.LEFT  	 | Graphics.TOP );
			}
			else
			{				
				g.setClip(0,0,MainCanvas.SCREEN_WIDTH,MainCanvas.SCREEN_HEIGHT);
				g.setColor(0x000000);				
				int dx = 30 + 140;
				if( MainCanvas.MOBILE_CENTER )
					dx += MainCanvas.CENTER_X;
				
				int dy = posy + (37 - (Tools.fh() >> 1));
				g.drawString(m_role.m_nicks[lineIndex], 75 + dx, dy, Graphics.LEFT  	 | Graphics.TOP );
			}
		}		
		else if( MainCanvas.MOBILE_SCREEN == 1 )
		{
			int dy = posy + 17;
			g.setClip(0,0,MainCanvas.SCREEN_WIDTH,MainCanvas.SCREEN_HEIGHT);
			g.setColor(0x000000);
			if( curtab == 0 )
			{
				g.drawString( BADGE_NAME[lineIndex], 232, dy , Graphics.LEFT  	 | Graphics.TOP );
			}
			else
			{
				g.drawString( m_role.m_nicks[lineIndex], 177, dy , Graphics.LEFT  	 | Graphics.TOP );
			}
		}
	}

	@Override
	public void drawCommonLineBack(Graphics g, int lineIndex, int posx,
			int posy, int width, int height, int align, SuperListBox list)
	{
		if( MainCanvas.MOBILE_SCREEN == 0 )
		{
			int sx = 138;
			if( MainCanvas.MOBILE_CENTER )
				sx += MainCanvas.CENTER_X;

			if( curtab == 0 )
			{
				// The three strips are 50 + 25 + 506 pixels wide, which fills the 581-pixel clip.
				g.setClip(sx, posy, 581, 75);
				Tools.drawImage(g, m_ge.imgBtmenu4, 135, 0, 50, 75, sx, posy);
				Tools.drawImage(g, m_ge.imgBtmenu4, 177, 0, 25, 75, sx + 50, posy);
				Tools.drawImage(g, m_ge.imgBtmenu4, 135, 0, 506, 75, sx + 75, posy);
			}
			else
			{
				g.setClip( sx, posy, 581, 75 );
				Tools.drawImage( g, m_ge.imgBtmenu4, 135, 0, 75,75, sx, posy );
				// The strips are 75 + 239 + 90 + 177 = 581 pixels wide. The third starts at `sx +
				// 314` and the last at `sx + 404` (75 + 329), so the row ends at `sx + 581`.
				int len = 254 + 75;
				int t = 165 + 74;
				Tools.drawImage( g, m_ge.imgBtmenu4, 210, 0, t,75, sx + 75, posy);
				Tools.drawImage( g, m_ge.imgBtmenu4, 374,0, 90,75, sx + 75 +t,posy);
				Tools.drawImage( g, m_ge.imgBtmenu4, 464, 0, 177,75, sx + 75 + len, posy);
			}
		}
		else if( MainCanvas.MOBILE_SCREEN == 1 )
		{
			int px = 85 + 17;
			int py = posy;
			if( curtab == 0 )
			{
				// Tiles layout 1's row back in strips from x = 102 to 426.
				Tools.drawImage( g, m_ge.imgBtmenu4, 0,0, 28,55, px, py);
				Tools.drawImage( g, m_ge.imgBtmenu4, 16,0, 28,55, 112 + 17, py);
				Tools.drawImage( g, m_ge.imgBtmenu4, 0,0, 28,55, 140 + 17, py);
				Tools.drawImage( g, m_ge.imgBtmenu4, 16,0, 28,55, 167 + 17, py);
				Tools.drawImage( g, m_ge.imgBtmenu4, 0,55, 107,55, 195 + 17, py);
				Tools.drawImage( g, m_ge.imgBtmenu4, 0,55, 107,55, 302 + 17, py);
			}
			else
			{	
				Tools.drawImage( g, m_ge.imgBtmenu4, 0,0, 55,55, px, py);
				Tools.drawImage( g, m_ge.imgBtmenu4, 55,0, 25,55, 140 + 17, py);
				Tools.drawImage( g, m_ge.imgBtmenu4, 80,0, 80,55, 165 + 17, py);
				Tools.drawImage( g, m_ge.imgBtmenu4, 80,0, 28,55, 245  + 17, py);
				Tools.drawImage( g, m_ge.imgBtmenu4, 174,0, 25,55, 273 + 17, py);
				Tools.drawImage( g, m_ge.imgBtmenu4, 0,55, 107,55, 298 + 17, py);
			}
		}
	}


	@Override
	public void drawCommonLineFront(Graphics g, int lineIndex, int posx,
			int posy, int width, int height, int align, SuperListBox line)
	{
		if( MainCanvas.MOBILE_SCREEN == 0 )
		{
			if( curtab == 0 )
			{
				Tools.clipGame( g );

				int dx = 30 + 140;
				if( MainCanvas.MOBILE_CENTER )
					dx += MainCanvas.CENTER_X;
				
				int dy = posy + (37 - (Tools.fh() >> 1));
				
				g.setColor(0x000000);
				if( line!=null && line.needHighLight(lineIndex) )
					g.setColor(0xFF0000);
				
				// Row numbers are shown 1-based, and turn red when the list reports the row as
				// highlighted.
				g.drawString(Integer.toString(lineIndex + 1), dx, dy, Graphics.HCENTER
						 | Graphics.TOP);
				
				if( m_animBadge[lineIndex] != null )
					m_animBadge[lineIndex].DrawAni(g, BADGE_ANIM_IDX[lineIndex], dx + 75, dy + 15, true, 0);
				g.drawString( m_badgeSt[lineIndex]<0 ? strbadge[2]:strbadge[m_badgeSt[lineIndex]], dx + 402, 
								dy, Graphics.LEFT | Graphics.TOP);				
			}
			else
			{
				Tools.clipGame( g );
				int dx = 30 + 140;
				if( MainCanvas.MOBILE_CENTER )
					dx += MainCanvas.CENTER_X;
				
				int dy = posy + (37 - (Tools.fh() >> 1));
				
				g.setColor(0x000000);
				if( line!=null && line.needHighLight(lineIndex) )
					g.setColor(0xFF0000);
				
				g.drawString(Integer.toString(lineIndex + 1), dx, dy, Graphics.HCENTER
						 | Graphics.TOP);
				
				// The raw nickname state picks the label, so it must stay within 0 to 2.
				g.drawString( strNick[m_role.m_nickSt[lineIndex]], dx + 402,
								dy, Graphics.LEFT | Graphics.TOP);
			}
		}
		else if( MainCanvas.MOBILE_SCREEN == 1 )
		{
			int px = 85 + 42;
			int py = posy + 16;
			if( curtab == 0 )
			{
				Tools.clipGame( g );
				g.setColor(0x000000);
				if( line!=null && line.needHighLight(lineIndex) )
					g.setColor(0xFF0000);
				g.drawString(Integer.toString(lineIndex + 1), px, py, Graphics.HCENTER
						 | Graphics.TOP);
				if( m_animBadge[lineIndex] != null )
					m_animBadge[lineIndex].DrawAni(g, BADGE_ANIM_IDX[lineIndex], 182, py + 15, true, 0);
				g.drawString( m_badgeSt[lineIndex]<0 ? strbadge[2]:strbadge[m_badgeSt[lineIndex]], 344, 
						py, Graphics.LEFT | Graphics.TOP);
			}
			else
			{
				Tools.clipGame( g );
				g.setColor(0x000000);
				if( line!=null && line.needHighLight(lineIndex) )
					g.setColor(0xFF0000);
				g.drawString(Integer.toString(lineIndex + 1), px, py, Graphics.HCENTER
						 | Graphics.TOP);
				g.drawString( strNick[m_role.m_nickSt[lineIndex]], 340,
						py, Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	@Override
	public KeyResult screenTouched() {
		// Returns null, so it reports no key result for touches. Touch input is handled in
		// `handle` through `SetPointKeyPos` and the lists.
		return null;
	}

}
