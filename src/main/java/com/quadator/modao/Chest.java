/*
 * Shows a chest reward dialog on the shared NoticeBoard singleton, with this class as the board's
 * content drawer. TYPE_NEW shows one granted item that is read from GameEngine and the info text.
 * TYPE_EVERY shows a 3x3 grid of closed boxes; the player picks one, and then all nine contents
 * are revealed. init must run first, because it registers this object with the board. After that,
 * draw hands painting to the board, which calls back drawNoticeContenct, and handle returns true
 * once the dialog should close. Progress is kept in GameEngine.m_chestState: 0 while every box is
 * closed, 1 after one is opened, and -1 or destroyChestData on closing.
 */
package com.quadator.modao;

import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Chest implements NoticeBoardImpl
{
    /**
     * One PItem per box, used for the icon and name of item-type rewards.
     */
    public PItem[] everyDayItems;
    /**
     * Reward text shown in the congratulation line. For amount-type rewards it is appended after
     * the amount.
     */
    public String m_Info;
    public PItem newItem;
    /**
     * Three ints per box. Index 0 is a kind: values 2 to 4 are drawn as a text strip with the
     * amount in index 1, and lower values as an item with its count in index 2.
     */
    public int[][] m_everyDayItems;
    /**
     * Copy of row 0 made by setEveryDayItem. The opened-state header reads it, so it must be set
     * before the board draws with m_chestState non-zero.
     */
    private int[]  m_everyDayItem;
    public int[]   m_newItem;
    private int    m_selected;
    
    /**
     * Grid index 0 to 8: column is i % 3 and row is i / 3. Both handleEveryDay and the grid
     * drawing use this mapping.
     */
    private int m_cursel; //光标选中id, 0-8

    private Image imgchest;
    private Image imgtxt;
    private GameEngine m_ge;
    
    public final static int TYPE_NEW   = 0;
    public final static int TYPE_EVERY = 1;
    
    private int m_type;
    /**
     * Only stores the engine and the type. No images are loaded until init.
     */
    public Chest(GameEngine ge, int type)
    {
        Tools.print("chest   con---");
        m_ge = ge;
        m_type = type;
    }
    
    /**
     * The daily variant loads the closed-chest icon and the text strip used for amount-type
     * rewards. The new-player variant needs neither.
     */
    public void init()
    {
        if(m_type == Chest.TYPE_EVERY)
        {
            imgchest = Tools.loadImageCommon("/res/pic/chest_icon.png");
            imgtxt   = Tools.loadImageCommon("/res/pic/chest_txt.png");
            NoticeBoard.getIns().init("每日宝箱", null, null, this);
        }
        else
        {
            NoticeBoard.getIns().init("新手宝箱", null, null, this);
        }
    }
    
    /**
     * Drops the image references only. The shared NoticeBoard is not reset here.
     */
    public void destory()
    {
        imgchest = null;
        imgtxt = null;
    }

    /**
     * Must run after m_everyDayItems holds at least one row. It copies the values, so a later swap
     * by setItem does not change this copy.
     */
    public void setEveryDayItem()
    {
        m_everyDayItem = new int[3];
        m_everyDayItem[0] = m_everyDayItems[0][0];
        m_everyDayItem[1] = m_everyDayItems[0][1];
        m_everyDayItem[2] = m_everyDayItems[0][2];
    }

    public void draw(Graphics g)
    {
        NoticeBoard.getIns().draw(g);
    }
    
    /**
     * Returns true when the caller should close the chest dialog.
     */
    public boolean handle()
    {
        
        return m_type == Chest.TYPE_NEW ? handleNew():handleEveryDay();
    }

    /**
     * The single-item dialog closes on either key result 1 or 2.
     */
    private boolean handleNew()
    {
        KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
        return (kr.key == 2 || kr.key == 1);
    }
    
    private boolean handleEveryDay()
    {
        // These layout values must match the ones in drawNoticeContenct, so that touch hit areas
        // line up with the drawn cells.
        int boxStartX1 = Interact.boxStartX1;
        int boxGapX3   = Interact.boxGapX3;
        int boxTxtWarpWidth = Interact.boxTxtWarpWidth;

        int boxStartY = 150;
        int boxGapY = 70;
        // Screen class 0 can shift the grid down by CENTER_Y. Screen class 1 uses a tighter grid
        // that starts at 98 with 50-pixel rows.
        if(MainCanvas.MOBILE_SCREEN == 0)
        {
            boxStartY = MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_Y+150:150;
            boxGapY = 70 ;
        }
        else if(MainCanvas.MOBILE_SCREEN == 1)
        {
            boxStartY = 98 ;
            boxGapY = 50;
        }
            
        

        if (m_ge.m_chestState == 0)
        {   
            // The board's key result is read before movement. Key code 2 opens the current box
            // further down.
            KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            
            boolean enter = false;
            for (int i = 0; i < 9; i++)
            {

                // Cell i is at column i % 3 and row i / 3. For example, i = 5 is at boxStartX1 +
                // 2*boxGapX3 and boxStartY + boxGapY. A first touch on a cell selects it, and a
                // touch on the already selected cell sets enter.
                if (m_ge.SetPointKeyPos(boxStartX1 + (i % 3) * boxGapX3, boxStartY + i / 3
                        * boxGapY, ItemsGrid.itembackW, ItemsGrid.itembackW, false))
                {
                    if (m_cursel != i)
                        m_cursel = i;
                    else
                        enter = true;
                }
            }

            // Each key moves the cursor with wraparound. Stepping back from 0 gives 8, and
            // stepping forward from 8 gives 0. Moving a row up from 1 gives 7, and moving a row
            // down from 7 gives 1.
            if (m_ge.press(8192))
            {
                if (m_cursel > 0)
                    m_cursel--;
                else
                    m_cursel = 8;
            } else if (m_ge.press(16384))
            {
                if (m_cursel < 8)
                    m_cursel++;
                else
                    m_cursel = 0;

            } else if (m_ge.press(4096))
            {
                if (m_cursel >= 3)
                    m_cursel -= 3;
                else
                    m_cursel += 6;

            } else if (m_ge.press(32768))
            {
                if (m_cursel <= 5)
                    m_cursel += 3;
                else
                    m_cursel -= 6;
            }
            
            if ( enter || kr.key == 2)            //all boxes are closed you can hit any to open
            {
                // The picked box's reward is swapped into slot 0 before the state changes, so slot
                // 0 holds the reward when the request is sent.
                setItem(m_cursel);
                m_ge.m_chestState = 1;
                m_ge.reqEveryDayChest();
                GameEngine.getChar().m_gained = true;
            } 
            else if (m_ge.press(262144) || m_ge.SetPointKeyPos(160, 239, 48, 16, false))
            {
                GameEngine.getChar().m_cooled = true;
                return true;
            }
        }
        else
        {
            // Once opened, the cursor can still move so each revealed box can be inspected. A
            // touch only selects and never opens anything.
            KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                        
            for (int i = 0; i < 9; i++)
            {
                if ( m_ge.SetPointKeyPos(boxStartX1 + (i % 3) * boxGapX3, boxStartY + i / 3
                        * boxGapY, ItemsGrid.itembackW, ItemsGrid.itembackW, false))
                {
                    if (m_cursel != i)
                        m_cursel = i;
                }
            }

            if (m_ge.press(8192))
            {
                if (m_cursel > 0)
                    m_cursel--;
                else
                    m_cursel = 8;
            } else if (m_ge.press(16384))
            {
                if (m_cursel < 8)
                    m_cursel++;
                else
                    m_cursel = 0;

            } else if (m_ge.press(4096))
            {
                if (m_cursel >= 3)
                    m_cursel -= 3;
                else
                    m_cursel += 6;

            } else if (m_ge.press(32768))
            {
                if (m_cursel <= 5)
                    m_cursel += 3;
                else
                    m_cursel -= 6;
            }
            
            if (kr.key == 2 || kr.key == 1)            //could close at any time
            {
                // When minutes remain before the next chest, the state is parked at -1. Otherwise
                // the engine's chest data is discarded.
                if(GameEngine.getChar().m_minsLeft2chest != 0)
                {
                    m_ge.m_chestState = -1;   
                }
                else
                    m_ge.destroyChestData();

                return true;                                  //close up the noticeboard
            }
            

        }
        
        return false;
    }

    // moves the selected box's content to slot 0
    private void setItem(int sel)
    {
        m_selected = sel;
        if(sel == 0)
            return;
        int getIdx =  0;
        
        int[] exchgItem = new int[3];
        
        PItem exchgPi = everyDayItems[sel];
        exchgItem[0] = m_everyDayItems[sel][0];
        exchgItem[1] = m_everyDayItems[sel][1];
        exchgItem[2] = m_everyDayItems[sel][2];
        
        everyDayItems[sel] = everyDayItems[getIdx];
        m_everyDayItems[sel][0] = m_everyDayItems[getIdx][0];
        m_everyDayItems[sel][1] = m_everyDayItems[getIdx][1];
        m_everyDayItems[sel][2] = m_everyDayItems[getIdx][2];
        
        everyDayItems[getIdx] = exchgPi;
        m_everyDayItems[getIdx][0] = exchgItem[0];
        m_everyDayItems[getIdx][1] = exchgItem[1];
        m_everyDayItems[getIdx][2] = exchgItem[2];
    }

    @Override
    public int drawNoticeContenct(Graphics g, int startX, int startY)
    {
        // The single-item layout uses the fixed Interact grid origin rather than the per-screen
        // values of the daily grid.
        if(m_type == TYPE_NEW)
        {
            int boxStartX1 = Interact.boxStartX1;
            int boxGapX3   = Interact.boxGapX3;
            
            int boxStartY = Interact.boxStartY;
            int dx = startX+10;
            int dy = startY;
            int w = Interact.boxTxtWarpWidth;
            
            int boxGapy = Interact.boxGapy;

            String num = "";
            
            g.setColor(0);
            
            // The count comes from GameEngine.m_newItem and not from this object's m_newItem
            // field. A suffix is added only when the count is above 1.
            if(m_ge.m_newItem[1] > 1)
                num =  "×"+m_ge.m_newItem[1];
            
            Tools.DrawTextWarp_HighLightKey(g, "恭喜你获得了["+m_Info+num+"]，请打开背包查看获得的宝物。", dx, dy, w, 0, 0xff0000,Tools.GAP_32);
            
            dx = boxStartX1;
            dy = boxStartY;
            ItemsGrid.drawItemBack2(g,dx, dy);

            if(newItem != null && newItem.m_image != null)
            {
                Tools.drawImage(g, newItem.m_image, 0, 0, 28, 28, dx + ItemsGrid.itemOffX, dy + ItemsGrid.itemOffY);
            }
            g.setColor(0);
            g.drawString(""+ m_Info + num, dx + 82 , dy + 17, Graphics.TOP | Graphics.LEFT);
            
        }
        else
        {
            int boxStartX1 = Interact.boxStartX1;
            int boxGapX3   = Interact.boxGapX3;
            // Repeats the handleEveryDay layout so drawn cells match the touch areas.
            int boxStartY = 150;
            int boxGapY = 70;
           
            if(MainCanvas.MOBILE_SCREEN == 0)
            {
                boxStartY = MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_Y+150:150;
                boxGapY = 70 ;
            }
            else if(MainCanvas.MOBILE_SCREEN == 1)
            {
                boxStartY = 98 ;
                boxGapY = 50;
            }
        
            int dx = startX+10;
            int w = Interact.boxTxtWarpWidth;
            
            String num = "";
            int dy = startY+5;
            g.setColor(0);
            if (m_ge.m_chestState == 0)
            {
                Tools.DrawTextWarp(g,"点击打开选中的宝箱",dx,dy,w,0,Tools.GAP_32);
            }
            else if (m_everyDayItem[0] != 1)
            {
                Tools.DrawTextWarp_HighLightKey(g,"恭喜你获得了["+ m_everyDayItem[1] + this.m_Info + "]!",dx,dy,w,0,0xff0000,Tools.GAP_32);
            }
            else
            {
                if(m_everyDayItem[2] > 0)
                    num =  "×"+m_everyDayItem[2];

                Tools.DrawTextWarp_HighLightKey(g,"恭喜你获得了["+ m_Info+num+"]!",dx,dy,w,0,0xff0000,Tools.GAP_32);
            }
            
            dx = boxStartX1;
            dy = boxStartY;
            
            // One cell per entry of everyDayItems, three per row. Every cell gets the normal
            // background, and the cursor cell also gets the highlight.
            for (int i = 0; i < everyDayItems.length; i++)
            {
                int sx = dx + (i % 3) * boxGapX3;
                int sy = dy + (i / 3) * boxGapY;
                ItemsGrid.drawItemBack(g,sx, sy);
                if(m_cursel == i)
                {
                    ItemsGrid.drawItemBack2(g,sx, sy);
                }
                // While closed, every cell shows the same chest icon, so contents stay hidden.
                if (m_ge.m_chestState == 0)
                {
                    Tools.drawImage(g, imgchest , 0, 0, 22, 22, sx + ItemsGrid.itemOffX, sy + ItemsGrid.itemOffY);
                }
                else 
                {
                    // The detail text for the selected cell goes to the right of the third column.
                    // Its y is 330 on screen class 0 and 210 on screen class 1.
                    int descx = boxStartX1 + 20 + boxGapX3*2 + ItemsGrid.itembackW;
                    int descY = 330;
                    if(MainCanvas.MOBILE_SCREEN == 0)
                        descY =  300 + 30;
                    else if(MainCanvas.MOBILE_SCREEN == 1)
                        descY =  180 + 30 ;

                    // Kinds 2, 3 and 4 pick a 13-pixel-high slice of the text strip at (kind - 2)
                    // * 13. For example, kind 3 uses y offset 13. The slice is centred in the
                    // cell.
                    if(m_everyDayItems[i][0] >= 2)  // 经验, 潜能, 道行
                    {
                        Tools.drawImage(g, imgtxt, 0, (m_everyDayItems[i][0]-2)*13, 25, 13, sx + (ItemsGrid.itembackW-25)/2, sy + (ItemsGrid.itembackH-13)/2);
                        
                        if(m_cursel == i)
                        {
                            String s = "";
                            switch (m_everyDayItems[i][0])
                            {
                                case 2:
                                    s = "经验";
                                    break;
                                case 3:
                                    s = "潜能";
                                    break;
                                case 4:
                                    s = "道行";
                                    break;
                                default: 
                                    break;
                            }
                            
                            g.setColor(0);
                            g.drawString(m_everyDayItems[i][1]+s, descx , descY, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                    else if(everyDayItems[i] != null && everyDayItems[i].m_image != null)
                    {
                        Tools.drawImage(g, everyDayItems[i].m_image, 0, 0, 28, 28, sx + ItemsGrid.itemOffX, sy+ ItemsGrid.itemOffY);
                        if(m_everyDayItems[i][2] > 1)
                            GameEngine.drawDigit3(g, 0, sx + ItemsGrid.itemNumOffX, sy+1, m_everyDayItems[i][2]);
                        
                        if(m_cursel == i) 
                        {
                            g.setColor(0);
                            if(m_everyDayItems[i][2] > 1)
                                num =  "×"+m_everyDayItems[i][2];
                                    
                            g.drawString(everyDayItems[i].m_item.m_name + num, descx , descY, Graphics.TOP | Graphics.LEFT);
                        }
                    }
                }
            }
        }
        // The return value is 0 in both layouts.
        return 0;
    }

    /**
     * Adds nothing to the board's choice lines.
     */
    @Override
    public int drawNoticeChoiceExtra(Graphics g, int lineIndex, int startX,
            int startY)
    {
        return 0;
    }

}
