package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.ListLineImpl;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

public class MainCanvas extends Canvas implements Runnable, ListLineImpl,
        AnchorImpl {

    public static int AD_CODE = 1;
    public static String FULL_VERSION = "";
	public static boolean AYX_VERSION;
	public static boolean BR_VERSION;
	public static boolean INAPP_VERSION;
    public static boolean JOY7_VERSION;

    private static byte MOBILE_CODE = (byte)110;

    public static boolean MOBILE_CENTER = false;
    public static byte MOBILE_SCREEN = 0;

    public static int loadingY = 380;
    public static int loadingX = 145;
    public static int loadingLen = 510;
    public static int loadingH = 35;

    private static Image imgFrame;
    private static Image imgSKBtn;
    public static String m_waittoptip = "";



    public static int SCREEN_WIDTH;
    public static int SCREEN_HEIGHT;
    public static int CENTER_X;
    public static int CENTER_Y;

    private int m_progress;
    private boolean connected = false;
    private int m_page; // 记录当前帮助界面

    public Image imgWait;

    public static void drawSTWindow_MidScr(Graphics g, String tstr, String lstr, String rstr) {
        Tools.clipGame(g);
        if (MOBILE_SCREEN==0)
        {
            if (MOBILE_CENTER)
            {
                Tools.drawImage(g, imgFrame, 0, 0, 400, 67, CENTER_X, CENTER_Y);
                g.drawRegion(imgFrame, 0, 0, 400, 67, Sprite.TRANS_MIRROR, CENTER_X+400, CENTER_Y+0, 0x14);
                g.setColor(0xe6b765);
                g.fillRect(CENTER_X+0, CENTER_Y+67, 800, 341);
                g.setColor(0x262123);
                //刻度线
                g.fillRect(CENTER_X+0, CENTER_Y+67, 10, 341);
                g.fillRect(CENTER_X+790, CENTER_Y+67, 10, 341);

                Tools.drawImage(g, imgFrame, 0, 67, 400, 72, CENTER_X+0, CENTER_Y+408);
                g.drawRegion(imgFrame, 0, 67, 400, 72, Sprite.TRANS_MIRROR, CENTER_X+400, CENTER_Y+408, 0x14);
            }
            else{
                Tools.drawImage(g, imgFrame, 0, 0, 400, 67, 0, 0);
                g.drawRegion(imgFrame, 0, 0, 400, 67, Sprite.TRANS_MIRROR, 0+400, 0, 0x14);
                g.setColor(0xe6b765);
                g.fillRect(0, 67, 800, 341);
                g.setColor(0x262123);
                //刻度线
                g.fillRect(0, 67, 10, 341);
                g.fillRect(0+800-10, 67, 10, 341);


                Tools.drawImage(g, imgFrame, 0, 67, 400, 72, 0+0, 408);
                g.drawRegion(imgFrame, 0, 67, 400, 72, Sprite.TRANS_MIRROR, 0+400, 408, 0x14);
            }
        }
        else if (MOBILE_SCREEN == 1){
            Tools.drawImage(g, imgFrame, 0, 0, 240, 47, 0, 0);
            g.drawRegion(imgFrame, 0, 0, 240, 41, Sprite.TRANS_MIRROR, 240, 0, 0x14);
            g.setColor(0xe6b765);
            g.fillRect(0, 47, 480, 226);
            g.setColor(0x262123);
            //刻度线
            g.fillRect(0, 47, 4, 226);
            g.fillRect(476, 47, 4, 226);

            Tools.drawImage(g, imgFrame, 0, 47, 240, 47, 0, 273);
            g.drawRegion(imgFrame, 0, 47, 240, 47, Sprite.TRANS_MIRROR, 240, 273, 0x14);
        }
        g.setColor(0xffffff);
        int tsdy = 10;
        if (MOBILE_SCREEN == 0)
        {
            tsdy = 15 + (MOBILE_CENTER ? CENTER_Y : 0);
        }
        else if (MOBILE_SCREEN == 1)
        {
            tsdy = 8;
        }
        g.drawString(tstr, SCREEN_WIDTH >> 1, tsdy, 0x11);

        //绘制底部软键
        drawSoftKeyMidScr(g, lstr, rstr);
    }

    public static void drawSTWindow_FullScr(Graphics g, String tstr, String lstr, String rstr) {
        Tools.clipGame(g);
        g.setColor(0);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        if (MOBILE_SCREEN==0)
        {
            if (MOBILE_CENTER)
            {
                Tools.drawImage(g, imgFrame, 0, 0, 400, 67, 0, 0);
                // stretch the frame's last column across the extra screen width
                int sub = SCREEN_WIDTH-Const.SCREEN_WIDTH;
                for (int i = 0; i < sub; i++) {
                    g.drawRegion(imgFrame, 399, 0, 1, 67, 0, i*1+400, 0, 0x14);
                }
                g.drawRegion(imgFrame, 0, 0, 400, 67, Sprite.TRANS_MIRROR, SCREEN_WIDTH, 0, 0x18);
                Tools.drawImage(g, imgFrame, 0, 67, 400, 72, 0, SCREEN_HEIGHT-72);
                for (int i = 0; i < sub; i++) {
                    Tools.drawImage(g, imgFrame, 399, 67, 1, 72, i*1+400, SCREEN_HEIGHT-72);
                }

                g.drawRegion(imgFrame, 0, 67, 400, 72, Sprite.TRANS_MIRROR, SCREEN_WIDTH, SCREEN_HEIGHT-72, 0x18);
            }
            else{
                Tools.drawImage(g, imgFrame, 0, 0, 400, 67, 0, 0);
                g.drawRegion(imgFrame, 0, 0, 400, 67, Sprite.TRANS_MIRROR, 400, 0, 0x14);
                Tools.drawImage(g, imgFrame, 0, 67, 400, 72, 0, 408);
                g.drawRegion(imgFrame, 0, 67, 400, 72, Sprite.TRANS_MIRROR, 400, 408, 0x14);
            }
        }
        else if (MOBILE_SCREEN == 1){
            Tools.drawImage(g, imgFrame, 0, 0, 240, 47, 0, 0);
            g.drawRegion(imgFrame, 0, 0, 240, 41, Sprite.TRANS_MIRROR, 240, 0, 0x14);
            Tools.drawImage(g, imgFrame, 0, 47, 240, 47, 0, 273);
            g.drawRegion(imgFrame, 0, 47, 240, 47, Sprite.TRANS_MIRROR, 240, 273, 0x14);
        }
        int lensub = 800;
        int tsdy = 10;
        if (MOBILE_SCREEN == 0)
        {
            lensub = CENTER_X*2+781;
            tsdy = (MOBILE_CENTER ? 15 : 15);
        }
        else if (MOBILE_SCREEN == 1)
        {
            lensub = 472;
            tsdy = 8;
        }
        if (MOBILE_CENTER)
        {
            drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, lensub, Tools.yellowHeight + CENTER_Y*2);
        }
        else{
            drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, lensub, Tools.yellowHeight);
        }

        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.setColor(0xffffff);
        g.drawString(tstr, SCREEN_WIDTH >> 1, tsdy, 0x11);
        //绘制底部软键
        drawSoftKeyFullScr(g, lstr, rstr);
    }

    public static void drawSoftKeyMidScr(Graphics g, String lstr, String rstr)
    {
            if (MOBILE_SCREEN == 0)
            {
                g.setColor(0xFFFFFF);
                if (MOBILE_CENTER)
                {
                    if (lstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, 15+CENTER_X, CENTER_Y+Const.SCREEN_HEIGHT-53);
                    if (rstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, SCREEN_WIDTH-15-86-CENTER_X, CENTER_Y+Const.SCREEN_HEIGHT-53);
                    g.drawString(lstr, 15+CENTER_X+((86-Tools.getW(lstr))>>1), CENTER_Y+Const.SCREEN_HEIGHT-24, 0x24);
                    g.drawString(rstr, SCREEN_WIDTH-15-CENTER_X-((86-Tools.getW(rstr))>>1), CENTER_Y+Const.SCREEN_HEIGHT-24, 0x28);
                }
                else{
                    if (lstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, 15, SCREEN_HEIGHT-53);
                    if (rstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, SCREEN_WIDTH-15-86, SCREEN_HEIGHT-53);
                    g.drawString(lstr, 15+((86-Tools.getW(lstr))>>1), SCREEN_HEIGHT-24, 0x24);
                    g.drawString(rstr, SCREEN_WIDTH-15-((86-Tools.getW(rstr))>>1), SCREEN_HEIGHT-24, 0x28);
                }
            }
            else if (MOBILE_SCREEN == 1){
                    if (lstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, 7, SCREEN_HEIGHT-34);
                    if (rstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, SCREEN_WIDTH-7-56, SCREEN_HEIGHT-34);
                    g.setColor(0xFFFFFF);
                    g.drawString(lstr, 10+((56-Tools.getW(lstr))>>1), SCREEN_HEIGHT-14, 0x24);
                    g.drawString(rstr, Const.SCREEN_WIDTH-10-((56-Tools.getW(rstr))>>1), SCREEN_HEIGHT-14, 0x28);
            }
    }

    public static void drawSoftKeyFullScr(Graphics g, String lstr, String rstr)
    {
            if (MOBILE_SCREEN == 0)
            {
                g.setColor(0xFFFFFF);
                if (MOBILE_CENTER)
                {
                    if (lstr.length()>0)
                        Tools.drawImage(g, imgSKBtn, 15, SCREEN_HEIGHT-53);
                    if (rstr.length()>0)
                        Tools.drawImage(g, imgSKBtn, SCREEN_WIDTH-15-86, SCREEN_HEIGHT-53);
                    g.drawString(lstr, 15+((86-Tools.getW(lstr))>>1), SCREEN_HEIGHT-24, 0x24);
                    g.drawString(rstr, SCREEN_WIDTH-15-((86-Tools.getW(rstr))>>1), SCREEN_HEIGHT-24, 0x28);
                }
                else{
                    if (lstr.length()>0)
                        Tools.drawImage(g, imgSKBtn, 15, SCREEN_HEIGHT-53);
                    if (rstr.length()>0)
                        Tools.drawImage(g, imgSKBtn, SCREEN_WIDTH-15-86, SCREEN_HEIGHT-53);
                    g.drawString(lstr, 15+((86-Tools.getW(lstr))>>1), SCREEN_HEIGHT-24, 0x24);
                    g.drawString(rstr, Const.SCREEN_WIDTH-15-((86-Tools.getW(rstr))>>1), SCREEN_HEIGHT-24, 0x28);
                }
            }
            else if (MOBILE_SCREEN == 1){
                    if (lstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, 7, SCREEN_HEIGHT-34);
                    if (rstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, SCREEN_WIDTH-7-56, SCREEN_HEIGHT-34);
                    g.setColor(0xFFFFFF);
                    g.drawString(lstr, 10+((56-Tools.getW(lstr))>>1), SCREEN_HEIGHT-14, 0x24);
                    g.drawString(rstr, Const.SCREEN_WIDTH-10-((56-Tools.getW(rstr))>>1), SCREEN_HEIGHT-14, 0x28);
            }
    }

    private void showHelp(Graphics g) {
        drawBg(g);
		g.setColor(255, 255, 255);
		int dy = 10;
        if (m_page == 1) {
            g.drawString("Q:不能登陆游戏怎么办？", 10, dy, Graphics.TOP | Graphics.LEFT);
            dy += Tools.fh() + 2;
            dy = Tools.DrawTextWarp(g, "A:不能登陆游戏怎么办？解决的方法有以下几个：", 10, dy, Const.SCREEN_WIDTH-20, 16777215, 0);
            dy += Tools.fh() + 2;
            dy = Tools.DrawTextWarp(g, "1、检查您是否下载了最新版本的江湖客户端", 10, dy, Const.SCREEN_WIDTH-20, 16777215, 0);
            dy += Tools.fh() + 2;
            dy = Tools.DrawTextWarp(g, "2、检查您下载的版本是不是您手机的专用版本", 10, dy, Const.SCREEN_WIDTH-20, 16777215, 0);
            dy += Tools.fh() + 2;
        }
        else{
            dy = Tools.DrawTextWarp(g, "3、可能是手机所在地的当地网络问题，无法连入网络，这个问题暂时较难解决，如果您周围的朋友也无法登录，一般都是这个问题。", 10, dy, Const.SCREEN_WIDTH-20, 16777215, 0);
            dy += Tools.fh() + 2;
            dy = Tools.DrawTextWarp(g, "4、诺基亚系列手机请确保手机设置了接入点，具体设置方法请至wap.game.example查询", 10, dy, Const.SCREEN_WIDTH-20, 16777215, 0);
            dy += Tools.fh() + 2;
            g.drawString("更多信息请至wap.game.example查询", 10, dy, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void showAbout(Graphics g) {
        Tools.clipGame(g);
        g.setColor(0x262123);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        drawSTWindow_FullScr(g, "关于游戏", "确定", "取消");
        g.setColor(227, 184, 105);
        int gap = Tools.GAP_32;
        int dytestX = 15;
        int dytestY = 56+30;
        if (MOBILE_CENTER)
        {
            dytestX += CENTER_X;
            dytestY += CENTER_Y;
        }
        for (int i = 0; i < Tools.scrollCap+1; i++) {
            g.drawLine(dytestX, dytestY+i*gap, Const.SCREEN_WIDTH - 24, dytestY+i*gap);
        }
        int dytest = dytestY - Tools.fh();
        g.setColor(0x000000);
        if (JOY7_VERSION)
        {
			g.drawString("客服电话：400-000-0000", dytestX, dytest+2*gap, Graphics.TOP | Graphics.LEFT);
			g.drawString("客服QQ号码：000000000", dytestX, dytest+3*gap, Graphics.TOP | Graphics.LEFT);
			g.drawString("客服工作时间：7*12小时", dytestX, dytest+4*gap, Graphics.TOP | Graphics.LEFT);
		}
        else if (BR_VERSION)
        {
			g.drawString("开发公司：示例网络", dytestX, dytest, Graphics.TOP | Graphics.LEFT);
			g.drawString("官方网站：www.portal.example", dytestX, dytest+gap, Graphics.TOP | Graphics.LEFT);
			g.drawString("客服电话：000-00000000", dytestX, dytest+2*gap, Graphics.TOP | Graphics.LEFT);
			g.drawString("客服工作时间：7*24小时", dytestX, dytest+3*gap, Graphics.TOP | Graphics.LEFT);
		}
        else if (AYX_VERSION)
        {
            g.drawString("版本号：V"+FULL_VERSION,dytestX, dytest , Graphics.TOP | Graphics.LEFT);
            g.drawString("开发商：样例科技公司", dytestX, dytest+gap , Graphics.TOP | Graphics.LEFT);
            g.drawString("客服电话：00000000000", dytestX, dytest+2*gap, Graphics.TOP | Graphics.LEFT);
            String freeService = "免责说明：本游戏在电信运营的版权归样例科技公司所有，游戏中的文字，图片等内容均为游戏版权所有者的个人态度或立场，中国电信对此不承担任何法律责任。";
            Tools.DrawTextWarp(g, freeService, dytestX, dytest+3*gap, Const.SCREEN_WIDTH - 24, 0, Tools.GAP_32);


        }
		else if (INAPP_VERSION) {
			String strINAPP = "有任何遊戲相關問題，請email到：gm@support.example，我們會第一時間為您服務。或可直接於示範手遊平台了解相關訊息：www.platform.example 、www.platform-tw.example";
			Tools.DrawTextWarp(g, strINAPP, dytestX, dytest, Const.SCREEN_WIDTH - 24, 0, Tools.GAP_32);
		}
        else
        {
			g.drawString("开发公司：示例网络", dytestX, dytest, Graphics.TOP | Graphics.LEFT);
			g.drawString("官方网站：wap.game.example", dytestX, dytest+gap, Graphics.TOP | Graphics.LEFT);
            g.drawString("客服电话：000-00000000",dytestX, dytest+2*gap, Graphics.TOP | Graphics.LEFT);
            g.drawString("客服工作时间：7*24小时",dytestX, dytest+3*gap, Graphics.TOP | Graphics.LEFT);
            g.drawString("版本串号："+MOBILE_CODE+"@"+AD_CODE,dytestX,dytest+4*gap,Graphics.TOP | Graphics.LEFT);
        }
    }

    private void showLoginwait(Graphics g) {
        drawLoginTitleAndMenu(g, "登录游戏", "登录", "返回");
        int waitX = loadingX;
        int waitY = loadingY;
        int len = loadingLen;
        Tools.drawImage(g, imgWait, 0, 0, len, loadingH, waitX, waitY);
        if (MOBILE_CENTER)
        {
            Tools.DrawTextWarp(g, "小窍门："+m_waittoptip, CENTER_X+31, CENTER_Y+69, Const.SCREEN_WIDTH-72, 0xffffff, 30);
        }
        else{
            Tools.DrawTextWarp(g, "小窍门："+m_waittoptip, 31, 69, Const.SCREEN_WIDTH-72, 0xffffff, 30);
        }
        // advance the progress bar, wrapping back to the start
        m_progress += 8;
        if (m_progress >= len)
            m_progress = 0;
        Tools.drawImage(g, imgWait, 0, loadingH, m_progress, loadingH, waitX, waitY);
        String s;
        if (!connected)
            s = "连接中...";
        else
            s = "数据读取中...";
        g.setColor(0xffffff);
        g.drawString(s, (SCREEN_WIDTH-Tools.getW(s))/2, waitY+3, Graphics.TOP | Graphics.LEFT);
    }

    private void drawBg(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    }

    public void drawBFrame(Graphics g, int startx, int starty, int w, int h) {

        g.setColor(253, 222, 140);
        g.fillRect(startx, starty, w, h);
    }
	
}
