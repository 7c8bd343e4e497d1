/*
 * Shows a list of nearby players in a private NoticeBoard and turns a picked player into a popup
 * of actions sent as GameEngine requests. gotPlayer must run before draw or handle, because it
 * decodes the player packet and builds the SuperListBox. The list draws each row by calling back
 * into this class through ListLineImpl. handle is a two-state machine: state 0 drives the list,
 * and picking a row fills the shared PopupList and moves to state 1. State 1 sends the chosen
 * action and closes, or returns to the list. The menu variant chosen on entry is kept in witch, so
 * a popup index maps to the same strings that were shown.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public class ClosePlayer implements ListLineImpl
{
    SuperListBox listPlayer;
    private int nplayer;
    private GObject[] players;
    /**
     * Row of NP_Menu in use: 0 is the full menu, 1 the three-entry menu, and 2 the eight-entry
     * menu. It is set when the popup opens and read again when a choice is made.
     */
    private int witch;
    
    /**
     * The dispatch branches in handle assume exactly this order in each row. Reordering a row
     * means changing the matching branch.
     */
    private final String[][] NP_Menu = { {"邀请组队", "切磋武功", "战斗PK", "加为好友", "发送信件", "信息查询", "查看店铺", "安全交易", "加黑名单", "观看战斗", "邀请入帮"},
                                         {"战斗PK", "信息查询", "观看战斗"},
                                         {"邀请组队", "加为好友", "发送信件", "信息查询", "查看店铺", "安全交易", "加黑名单", "观看战斗"}};
    private GameEngine m_ge;

    /**
     * 0 while the player list has input, and 1 while the action popup is open.
     */
    private byte state;
    NoticeBoard nb_list;
    
    public ClosePlayer(GameEngine ge)
    {
    	Tools.print("ClosePlayer constr!!!");
        m_ge = ge;
        state = 0;
        nb_list = new NoticeBoard();
    }
    
    /**
     * The popup is drawn last, on top of the board and list, only while state is 1.
     */
    public void draw(Graphics g, int topy, int height)
    {
        nb_list.draw(g);
        listPlayer.draw(g);
        
        if (state == 1)
        {
            PopupList.getIns().draw(g);
        }        
    }
    
    /**
     * Returns true when the whole nearby-player screen should close.
     */
    public boolean handle()
    {
        if (state == 0)
        {
            int key = MainCanvas.getIns().m_key_push;
            // Touches on the board's yes or no buttons are turned into key bits 0x10000 or
            // 0x40000, so the list handles them like key presses.
            if( nb_list.isTouchYes() )
            {
                key = 0;
                key |= 0x10000;
            }
            else if( nb_list.isTouchNo() )
            {
                key = 0;
                key |= 0x40000;
            }
            
            KeyResult kr = listPlayer.keyPressed(key);
            if (kr.key == 2)
            {
                int cursel = kr.value;
                // An empty list or a focus past the decoded players closes the screen, instead of
                // indexing players out of range.
                if (nplayer <= 0 || cursel >= nplayer)
                    return true;
                state = 1;
                Role role = GameEngine.getChar();
                // Centres a 110-pixel-wide popup horizontally, 30 pixels from the top.
                int sx = (Const.SCREEN_WIDTH - 110) >> 1;
                int sy = 30;
  
                witch = 0;

                // The state bit tested depends on m_xianmoType: bit 0x10 when it is positive,
                // otherwise bit 8. A set bit picks menu 1. Otherwise, a map range of 260 to 266
                // picks menu 2, and anything else keeps menu 0.
                if (GameEngine.getChar().m_xianmoType > 0)
                {
                    if( (players[cursel].state & 0x10)!= 0 )
                        witch = 1;
                    else if( m_ge.m_map.isbetween(260, 266) )
                        witch = 2;
                }
                else 
                {
                    if( (players[cursel].state & 8)!= 0 )
                        witch = 1;
                    else if( m_ge.m_map.isbetween(260, 266) )
                        witch = 2;
                }

                int nmenu = NP_Menu[witch].length;
                // In the full menu the final entry is dropped unless the character is in a bang
                // and has a BP rank below 6. That leaves 10 entries, so index 10 can only be
                // chosen when the entry is shown.
                if( witch == 0 && (!role.isBang() || role.getBPRank() >= 6) )
                       nmenu = NP_Menu[witch].length - 1;
                
                String[] strs = new String[nmenu];
                for(int i=0; i< nmenu; i++)
                {
                    // For menus 0 and 2 the first entry depends on bit 2 of the target's state,
                    // and the dispatch below tests the same bit. Menu 1 has no team entry, so its
                    // first string is kept.
                    if( i == 0 && witch != 1 )
                    {
                        if( (players[cursel].state & 2) == 2 )
                            strs[i] = "加入队伍";
                        else
                            strs[i] = "邀请组队";
                    }
                    else
                        strs[i] = NP_Menu[witch][i];
                }
                PopupList.getIns().init(sx, sy, strs, true);
                return false;
            }
            else if (kr.key == 1)
            {
                return true;
            }    
        }
        else if (state == 1)
        {
            // In state 1 the raw key goes to the shared popup. The list does not see input until
            // the popup closes.
            KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push );
            if(kr.key == 1)
            {
                Canvas.downY = -1000;
                state = 0;
            }    
            else if (kr.key == 2)
            {
                Canvas.downY = -1000;
                int menusel = kr.value;
                // The popup's value is the menu index, so the target player is read from the list
                // focus, which is unchanged while the popup is open.
                int cursel = listPlayer.getFocus();
                if(witch == 0)
                {
                    //1.邀请组队 2.切磋武功 3.战斗PK 4.加为好友 5.发送信件 6.信息查询 7.查看店铺 8.安全交易 9.加黑名单 10.观看战斗 11.邀请入帮
                    if(menusel == 0)
                    {
                        if( (players[cursel].state & 2) == 2 )
                            m_ge.reqTeamApply(players[cursel].id);
                        else
                            m_ge.reqTeamInvite(players[cursel].id);
                    }
                    else if(menusel == 1)
                        m_ge.reqMatch(1, players[cursel].id);
                    else if(menusel == 2)
                        m_ge.reqPK(players[cursel].id);//战斗PK
                    else if(menusel == 3)
                        m_ge.reqAddhot(players[cursel].id);
                    else if(menusel == 4)
                    	m_ge.goSendMail(players[cursel].id, players[cursel].name);
                    else if(menusel == 5)
                        m_ge.reqPlayerDetail(0, players[cursel].id);
                    else if(menusel == 6)
                        m_ge.reqPShopList(players[cursel].id);
                    else if(menusel == 7)
                        m_ge.reqAskTrade(players[cursel].id);
                    else if(menusel == 8)
                    	m_ge.reqAddBlack(players[cursel].id);
                    else if(menusel == 9)
                    	m_ge.reqWatchBattle(players[cursel].id);	
                    else if(menusel == 10)
                        m_ge.reqBangInvite(players[cursel].id);
                }
                else if(witch == 1)
                {//1.战斗PK 2.信息查询 3.观看战斗
                    if(menusel == 0)
                        m_ge.reqPK(players[cursel].id);//战斗PK
                    else if(menusel == 1)
                        m_ge.reqPlayerDetail(0, players[cursel].id);
                    else if(menusel == 2)
                    	m_ge.reqWatchBattle(players[cursel].id);
                }
                else if(witch == 2)
                {
                    //1.邀请组队 2.加为好友 3.发送信件 4.信息查询 5.查看店铺 6.安全交易 7.加黑名单 8.观看战斗
                    if(menusel == 0)
                    {
                        if( (players[cursel].state & 2) == 2 )
                            m_ge.reqTeamApply(players[cursel].id);
                        else
                            m_ge.reqTeamInvite(players[cursel].id);
                    }
                    else if(menusel == 1)
                        m_ge.reqAddhot(players[cursel].id);
                    else if(menusel == 2)
                    	m_ge.goSendMail(players[cursel].id, players[cursel].name);
                    else if(menusel == 3)
                        m_ge.reqPlayerDetail(0, players[cursel].id);
                    else if(menusel == 4)
                        m_ge.reqPShopList(players[cursel].id);
                    else if(menusel == 5)
                        m_ge.reqAskTrade(players[cursel].id);
                    else if(menusel == 6)
                    	m_ge.reqAddBlack(players[cursel].id);
                    else if(menusel == 7)
                    	m_ge.reqWatchBattle(players[cursel].id);
                }   
                
                
                // Any chosen action closes the whole screen, even when menusel matches no branch.
                return true; 
            }
            
            return false;
        }
        return false;
    }
    
    /**
     * Reads the packet from the start: a byte count, then for each player an int id, a string, a
     * byte state and a byte value. Each call rebuilds the array, the board and the list.
     */
    public void gotPlayer(ReadStream rs)
    {
        rs.setCursor(0);
        players = null;
        nplayer = rs.decodeByte();
        players = new GObject[nplayer];
        for (int i = 0; i < nplayer; i++)
        {
            int id = rs.decodeInt();
            String name = rs.decodeString();
            players[i] = new GObject(id, name);
            players[i].state = rs.decodeByte();
            players[i].value = rs.decodeByte();
        }
        
        nb_list.init("附近玩家", null, null, null);
        // Visible rows are the board's text height divided by the row height. For example, 320
        // divided by 32 gives 10 rows.
        int size = NoticeBoard.textHeight/Tools.GAP_32;
        // The list spans from the board's left edge to the in-board scrollbar position and starts
        // below the title. Its scrollbar is aligned to the same top and given the board's
        // scrollbar height.
        listPlayer = new SuperListBox(NoticeBoard.startX, NoticeBoard.titleGap+NoticeBoard.startY, (ScrollBar.startx_in_noticebar - NoticeBoard.startX) , Tools.GAP_32, size, nplayer, 20);
        listPlayer.setIListline(this);
        listPlayer.setScrollBarType(true);
        listPlayer.getScrollBar().setStartY(NoticeBoard.titleGap+NoticeBoard.startY);
        listPlayer.getScrollBar().setHeight(ScrollBar.height_in_noticebar);
    }

    @Override
    public void drawSelected(Graphics g, int lineIndex, int posx, int posy,	int width, int height, int align)
    {
    	g.setColor(0xd89209);
    	g.fillRect(posx, posy, width, height);
    }
    
    @Override
    public void drawUnSelected(Graphics g, int lineIndex, int posx, int posy,int width, int height, int align) 
    {
    }
    @Override
    public void drawCommonLineBack(Graphics g, int lineIndex, int posx, int posy, int width, int height,int align, SuperListBox list)
    {
    }
    @Override
    public void drawCommonLineFront(Graphics g, int lineIndex, int posx,int posy, int width, int height, int align, SuperListBox list)
    {

    	int dx = posx;
        int dy = posy;
         g.setColor(0x000000);
         // Names are black, or red when the list marks the row for highlight.
         if( list != null && list.needHighLight(lineIndex) )
        	 g.setColor(0xff0000);
         
        // Bit 2 takes precedence: it draws the top 12x12 slice of the state image. Otherwise, bit
        // 1 draws the slice 12 pixels lower. With neither bit set, no icon is drawn.
        if ( (players[lineIndex].state & 2) == 2)
        {
            Tools.drawImage(g, m_ge.m_imgState, 0, 0, 12, 12, dx+20, dy+Tools.SUB_CHAR);
        }
        else if ( (players[lineIndex].state & 1) == 1)
        {
            Tools.drawImage(g, m_ge.m_imgState, 0, 12, 12, 12, dx+20, dy+Tools.SUB_CHAR);
        }
        g.drawString(players[lineIndex].name, dx + 42, Tools.SUB_CHAR+ dy, Graphics.TOP | Graphics.LEFT);
        
        // level
        if(MainCanvas.MOBILE_SCREEN == 0) 
        {
            Tools.drawImage(g, GameEngine.m_imgDigit, 70, 38, 15, 10, dx+400, dy + 10);
            GameEngine.drawDigit3(g, 0, dx + 420, dy + 10, players[lineIndex].value);
        }
        else if(MainCanvas.MOBILE_SCREEN == 1)
        {
            Tools.drawImage(g, GameEngine.m_imgDigit, 70, 38, 15, 10, dx+200, dy + 10);
            GameEngine.drawDigit3(g, 0, dx + 220, dy + 10, players[lineIndex].value);
        }
        
    }

    /**
     * Returns null, so touches are not handled by this callback.
     */
    @Override
    public KeyResult screenTouched() {
        return null;
    }

}
