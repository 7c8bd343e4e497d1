package com.quadator.modao;
import com.quadator.widget.ListLineImpl;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Battle implements ListLineImpl {
    public byte m_st;
    private byte m_st2;
    private GameEngine m_ge;

    static final short[] pos_ui_480 = {594, 60, 101, 69, 34, 16};
    static final short[] pos_ui_320;
    private byte actsel;
    Image imgBt2;
    Image imgBt3;
    private Image imgBtmenu1;
    private Image imgBtmenu2;
    private Image imgBtmenu3;//按钮背景
    private Image imgMenuTitle;
    private boolean m_curplayer;
    boolean startGuide;
    int guideAction = -1;
    int guideAction2 = -1;

    public void drawSingle(Graphics g, int index, byte state)
    {
        if (MainCanvas.MOBILE_SCREEN == 0)
        {
            int dx = pos_ui_480[0] + (index % 2) * pos_ui_480[2] + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
            int dy = pos_ui_480[1] + (index / 2) * pos_ui_480[3] + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
            if (state == 1)
            {
                g.drawRegion(imgBtmenu3, pos_ui_480[2], 0, pos_ui_480[2], pos_ui_480[3], 0, dx, dy, 20);
            }
            else
            {
                g.drawRegion(imgBtmenu3, 0, 0, pos_ui_480[2], pos_ui_480[3], 0, dx, dy, 20);
            }
            if(state==2)
            {
                int w= imgBtmenu1.getWidth()>>1;

                g.drawRegion(imgBtmenu1, (index % 2) * w, (index / 2) * w, w, w, 0, dx + pos_ui_480[4], dy + pos_ui_480[5], 20);
            }
            else
            {
                int w= imgBtmenu2.getWidth()>>1;
                g.drawRegion(imgBtmenu2, (index % 2) * w, (index / 2) * w, w, w, 0, dx + pos_ui_480[4], dy + pos_ui_480[5], 20);
            }
            if (index == 9 && startGuide && m_st == 3 && m_st2 == 1)
            {
                g.setColor(0xfb00);
                g.drawRect(dx + 1, dy + 1, pos_ui_480[2] - 3, pos_ui_480[3] - 3);
                if (GameEngine.getChar().autobt)
                {
                    m_ge.drawGuideArrowHor(g, dx, dy, "点击'自'取消自动");
                }
                else
                {
                    m_ge.drawGuideArrowHor(g, dx, dy, "点击'自'自动进行之前的操作");
                }
            }
            else if (!startGuide && index == guideAction && m_curplayer && m_st == 3 && m_st2 == 1)
            {
                g.setColor(0xfb00);
                g.drawRect(dx + 1, dy + 1, pos_ui_480[2] - 3, pos_ui_480[3] - 3);
                String tip="点击这里";
                if(guideAction==0)
                {
                    tip="点这里进行攻击";
                }
                else if(guideAction==1)
                {
                    tip="点这里打开背包";
                }
                else if(guideAction==2)
                {
                    tip="点这里打开技能列表";
                }
                else if(guideAction==3)
                {
                    tip="点这里选择防御";
                }
                else if(guideAction==7)
                {
                    tip="点这里捕捉宠物";
                }
                else if(guideAction==9)
                {
                    tip="点击'自'重复上一次";
                }
                m_ge.drawGuideArrowHor(g, dx, dy,tip);
            }
            else if (!startGuide && index == guideAction2 && !m_curplayer && m_st == 3 && m_st2 == 1)
            {
                g.setColor(0xfb00);
                g.drawRect(dx + 1, dy + 1, pos_ui_480[2] - 3, pos_ui_480[3] - 3);
                String tip="点击这里";
                if(guideAction2==0)
                {
                    tip="点这里宠物进行攻击";
                }
                else if(guideAction2==1)
                {
                    tip="点这里打开背包";
                }
                else if(guideAction2==2)
                {
                    tip="点这里打开宠物技能列表";
                }
                else if(guideAction2==3)
                {
                    tip="点这里选择宠物防御";
                }
                else if(guideAction2==9)
                {
                    tip="点击'自'重复上一次";
                }
                m_ge.drawGuideArrowHor(g, dx, dy,tip);
            }

        }
        else  if (MainCanvas.MOBILE_SCREEN == 1)
        {
            int dx = pos_ui_320[0]+ pos_ui_320[2]*index;
            int dy = pos_ui_320[1];
            int h= imgBt3.getHeight();
            Tools.drawImage(g,imgBt3,state*h,0,h,h,dx,dy);

            int h2= imgBt2.getHeight();
            Tools.drawImage(g,imgBt2,index*h2,0,h2,h2,dx,dy);


            if (index == 9 && startGuide && m_st == 3 && m_st2 == 1)
            {
                g.setColor(0xfb00);
                g.drawRect(dx + 1, dy + 1, h - 3, h - 3);
                if (GameEngine.getChar().autobt)
                {
                    Tools.print("--battle drawSingle ---1");
                    m_ge.drawGuideArrowVer(g, dx, dy, "点击'自'取消自动");
                }
                else
                {
                    m_ge.drawGuideArrowVer(g, dx, dy, "点击'自'自动进行之前的操作");
                }
            }
            else
            {
                if (!startGuide && index == guideAction && m_curplayer && m_st == 3 && m_st2 == 1)
                {
                    g.setColor(0xfb00);
                    g.drawRect(dx + 1, dy + 1, h - 3, h - 3);
                    String tip="点击这里";
                    if(guideAction==0)
                    {
                        tip="点这里进行攻击";
                    }
                    else if(guideAction==1)
                    {
                        tip="点这里打开背包";
                    }
                    else if(guideAction==2)
                    {
                        tip="点这里打开技能列表";
                    }
                    else if(guideAction==3)
                    {
                        tip="点这里选择防御";
                    }
                    else if(guideAction==7)
                    {
                        tip="点这里捕捉宠物";
                    }
                    else if(guideAction==9)
                    {
                        tip="点击'自'重复上一次";
                    }
                    m_ge.drawGuideArrowVer(g, dx, dy,tip);
                }
                if (!startGuide && index == guideAction2 && !m_curplayer && m_st == 3 && m_st2 == 1)
                {
                    g.setColor(0xfb00);
                    g.drawRect(dx + 1, dy + 1, h - 3, h - 3);
                    String tip="点击这里";
                    if(guideAction2==0)
                    {
                        tip="点这里进行攻击";
                    }
                    else if(guideAction2==1)
                    {
                        tip="点这里打开背包";
                    }
                    else if(guideAction2==2)
                    {
                        tip="点这里打开技能列表";
                    }
                    else if(guideAction2==3)
                    {
                        tip="点这里选择防御";
                    }
                    else if(guideAction2==9)
                    {
                        tip="点击'自'重复上一次";
                    }
                    m_ge.drawGuideArrowVer(g, dx, dy,tip);
                }
            }

        }

    }

    public boolean touched(int index) {
        boolean f=false;
        if (MainCanvas.MOBILE_SCREEN == 0)
        {
            int dx = pos_ui_480[0] + (index % 2) * pos_ui_480[2] + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
            int dy = pos_ui_480[1] + (index / 2) * pos_ui_480[3] + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
            f= m_ge.SetPointKeyPos(dx, dy, pos_ui_480[2], pos_ui_480[3], false);
            if(f)Canvas.downY=-1000;
        }
        else if (MainCanvas.MOBILE_SCREEN == 1)
        {

            int dx = pos_ui_320[0]+ pos_ui_320[2]*index;
            int dy = pos_ui_320[1];
            f= m_ge.SetPointKeyPos(dx, dy, pos_ui_320[2], pos_ui_320[3], false);
            if(f)Canvas.downY=-1000;
        }
        return f;
    }


    public void drawUI(Graphics g, boolean watch) {
        if(watch)
        {
            if (MainCanvas.MOBILE_SCREEN == 0)
            {
                g.setColor(0xffffff);
                String s="点击'逃'取消观看";
                int width=Tools.getW(s);
                g.drawString(s, (Const.SCREEN_WIDTH-width)/2,258, 20);
                int titlex = 591;
                int titley = 15;
                int titlew = 208;
                int recty = 54;
                int recth = 246;
                int menux = 594;
                int menuy = 60;
                int menuw = imgBtmenu3.getWidth() >> 1;
                int menuh = imgBtmenu3.getHeight();


                if (MainCanvas.MOBILE_SCREEN == 0) {
                    titlex = 591 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
                    titley = 15 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
                    titlew = 208;
                    recty = 54 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
                    recth = 426;
                    menux = 58 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
                    menux = 594 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
                    menuy = 60 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
                }
                g.drawImage(imgMenuTitle, titlex, 0 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0), 20);
                String title = "观战";
                g.setColor(0xffffff);
                g.drawString(title, titlex + 104, titley, 17);
                g.setColor(0xfdde8c);
                g.fillRect(titlex, recty, titlew, recth);
            }
            else if (MainCanvas.MOBILE_SCREEN == 1)
            {
                g.setColor(0xffffff);
                String s="点击'逃'取消观看";
                int width=Tools.getW(s);
                g.drawString(s, (Const.SCREEN_WIDTH-width)/2,100, 20);
            }


            for (int i = 0; i < 12; i++) {
                if(i>=8&&i!=9)
                {
                    if (i == actsel)drawSingle(g,i,(byte)1);
                    else drawSingle(g,i,(byte)0);
                }
                else
                {
                    drawSingle(g, i, (byte) 2);
                }

            }
            return;
        }

        if (MainCanvas.MOBILE_SCREEN == 0) {
            int titlex = 591 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
            int titley = 15 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
            int titlew = 208;
            int recty = 54 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
            int recth = 426;

            g.drawImage(imgMenuTitle, titlex, 0 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0), 20);
            String title;
            if (m_curplayer) {
                title = "主角";
            } else {
                title = "宠物";
            }
            g.setColor(0xffffff);
            g.drawString(title, titlex+104, titley, 17);
            g.setColor(0xfdde8c);
            g.fillRect(titlex, recty, titlew, recth);
        }
        else  if (MainCanvas.MOBILE_SCREEN == 1)
        {

            if(m_st==3)
            {
                g.setColor(0xffffff);
                String s;
                int width ;
                if(m_curplayer)
                {
                    s="已方行动中...";
                    width=Tools.getW(s);
                }
                else
                {   s="已方宠物行动...";
                    width=Tools.getW(s);
                }
                g.drawString(s, (Const.SCREEN_WIDTH-width)/2,100, 20);
            }
        }
        for (int i = 0; i < 12; i++) {
            if(i==10||i==11)
            {
                drawSingle(g,i,(byte)0);
                continue;
            }
            if (GameEngine.getChar().autobt)
            {
                if(i>8)
                {
                    if(i==actsel)
                    {
                        drawSingle(g,i,(byte)1);
                    }
                    else
                    {
                        drawSingle(g,i,(byte)0);
                    }
                }
                else drawSingle(g,i,(byte)2);
            }
            else if (m_curplayer) {
                if(needDrawUI())
                {
                    drawSingle(g,i,(byte)2);
                }
                else  if(i==actsel)
                {
                    drawSingle(g,i,(byte)1);
                }
                else drawSingle(g,i,(byte)0);
            } else {
                if (i != 4 && i != 5 && i != 7) {
                    if(needDrawUI())
                    {
                        drawSingle(g,i,(byte)2);
                    }
                    else if(i==actsel)
                    {
                        drawSingle(g,i,(byte)1);
                    }
                    else drawSingle(g,i,(byte)0);
                }
                else
                {
                    drawSingle(g,i,(byte)2);
                }


            }
        }


        if (GameEngine.getChar().autobt) {
            if (MainCanvas.MOBILE_SCREEN == 0)
            {
                // remaining auto turns are drawn beside button 9 (column 1, row 4)
                int dx = pos_ui_480[0] + pos_ui_480[2] * 1 + MainCanvas.CENTER_X;
                int dy = pos_ui_480[1] + pos_ui_480[3] * 4 + MainCanvas.CENTER_Y;
                if (GameEngine.getChar().autobt && !watch) {
                    GameEngine.drawDigit3(g, 1, pos_ui_480[2]+dx, dy, GameEngine.getChar().autoturn);
                }
            }
            else
            {
                g.setColor(0xffffff);
                g.drawString("自动战斗还剩余" + (int) GameEngine.getChar().autoturn + "回合", 163, 257, 20);
            }
        }
    }

    private void drawUI2(Graphics g, boolean watch) {

        int titlex = 591;
        int titley = 15;
        int titlew = 208;
        int recty = 54;
        int recth = 246;
        int menux = 594;
        int menuy = 60;
        int menuw = imgBtmenu3.getWidth() >> 1;
        int menuh = imgBtmenu3.getHeight();
        int submenu2=34;
        int submenu3=16;

        if (MainCanvas.MOBILE_SCREEN == 0) {
            titlex = 591;
            titley = 15;
            titlew = 208;
            recty = 54;
            recth = 426;
            menux = 594;
            menuy = 60;
            submenu2=34;
            submenu3=16;
        }
        else if (MainCanvas.MOBILE_SCREEN == 1) {
            titlex = 380;
            titley = 0;
            titlew = 100;
            recty = 34;
            recth = 286;
            menux = 383;
            menuy = 36;
            submenu2=9;
            submenu3=9;
        }
        if (watch) {
            g.drawImage(imgMenuTitle, titlex, 0, 20);
            String title = "观战";
            g.setColor(0xffffff);
            g.drawString(title, titlex + (titlew >> 1), titley, 17);
            g.setColor(0xfdde8c);
            g.fillRect(titlex, recty, titlew, recth);
            for (int i = 0; i < 12; i++) {
                int dx = menux + (i % 2) * menuw;
                int dy = menuy + (i / 2) * menuh;
                g.drawRegion(imgBtmenu3, 0, 0, menuw, menuh, 0, dx, dy, 20);
                if (i == actsel) {
                    g.drawRegion(imgBtmenu3, menuw, 0, menuw, menuh, 0, dx, dy, 20);
                }
                if (i >= 8&&i!=9) {
                    g.drawRegion(imgBtmenu2, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                } else {
                    g.drawRegion(imgBtmenu1, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                }
            }
            return;
        }

        g.drawImage(imgMenuTitle, titlex, 0, 20);
        String title;
        if (m_curplayer) {
            title = "主角";
        } else {
            title = "宠物";
        }
        g.setColor(0xffffff);
        g.drawString(title, titlex + (titlew >> 1), titley, 17);
        g.setColor(0xfdde8c);
        g.fillRect(titlex, recty, titlew, recth);


        for (int i = 0; i < 12; i++) {
            int dx = menux + (i % 2) * menuw;
            int dy = menuy + (i / 2) * menuh;
            g.drawRegion(imgBtmenu3, 0, 0, menuw, menuh, 0, dx, dy, 20);
            if (i == actsel) {
                g.drawRegion(imgBtmenu3, menuw, 0, menuw, menuh, 0, dx, dy, 20);
            }
            if(i==10||i==11)
            {
                g.drawRegion(imgBtmenu2, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                continue;
            }
            if (GameEngine.getChar().autobt) {
                if (i > 8) {
                    g.drawRegion(imgBtmenu2, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                } else {
                    g.drawRegion(imgBtmenu1, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                }
            } else if (m_curplayer) {
                if(needDrawUI())
                {
                    g.drawRegion(imgBtmenu1, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                }
                else g.drawRegion(imgBtmenu2, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
            } else {
                if (i != 4 && i != 5 && i != 7&&i!=8) {
                    if(needDrawUI())
                    {
                        g.drawRegion(imgBtmenu1, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                    }
                    else g.drawRegion(imgBtmenu2, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                } else {
                    g.drawRegion(imgBtmenu1, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                }
            }
            if (i == 9) {
                if (GameEngine.getChar().autobt && !watch) {
                    GameEngine.drawDigit3(g, 1, dx + menuw, dy, GameEngine.getChar().autoturn);
                }
            }
        }
    }


}
