package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.ListLine;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.ScrollBar;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// This file is an excerpt of the MainCanvas class. It holds the login title screen, server selection
// screen and the shared window and softkey drawing helpers. Members it relies on but that are declared
// elsewhere in the class:
//   public static void drawYellowBack(Graphics g, int x, int y, int width, int height)
//   public static void drawSTWindow_FullScr(Graphics g, String tstr, String lstr, String rstr)
//   public static void drawSoftKeyMidScr(Graphics g, String lstr, String rstr)
//   public static void drawSoftKeyFullScr(Graphics g, String lstr, String rstr)
//   public void drawLoginTitleAndMenu(Graphics g, String title, String Lmenu, String Rmenu)
//   public static void drawLines(Graphics g, int color, int num, int startx, int starty, int width, int gap)
//   public class ServerInfo
public class MainCanvas extends Canvas implements ListLineImpl, Runnable, AnchorImpl
{

	public static String FULL_VERSION = "";

	private boolean connected = false;
	public String m_name = "", m_pass = "";
	private int m_cursel;
	private int m_showfrom;

	public ServerInfo[] servers;
	public String m_sv_name = "";

	private int m_namePosX;

	private int m_namePosY;

	private int m_passPosY;

	private int m_serverPosX;

	private int m_serverPosY;

	private int m_titleInputPosX;
	private int m_titleInputPosY;

	private int m_titleServerPosX;
	private int m_titleServerPosY;

	private int m_titleDLPosX;
	private int m_titleDLPosY;

	private int m_titleBRPosX;
	private int m_titleBRPosY;

	private int m_chgBtnPosX;
	private int m_chgBtnPosY;
	private int m_chgBtnWidth;
	private int m_chgBtnHeight;

	private int m_startBtnPosX;
	private int m_startBtnPosY;
	private int m_startBtnWidth;
	private int m_startBtnHeight;

	private int m_hookDLPosX;
	private int m_hookDLPosY;
	private int m_hookDLSpace;

	private int m_voicePosX;
	private int m_voicePosY;

	public static int SCREEN_WIDTH, SCREEN_HEIGHT;
	public static int CENTER_X;
	public static int CENTER_Y;
	static int max_line = 7;

	public static boolean ND_VERSION = false;
	public static boolean DANGLE_VERSION = false;
	public static boolean BAIDU_VERSION = false;
	public static boolean SHUOWAN_VERSION = false;
	public static boolean GFAN_VERSION = false;
	public static boolean W553_VERSION = false;
	public static boolean MOPO_VERSION = false;
	public static boolean YYWAN_VERSION = false;
	public static boolean PPTV_VERSION = false;
	public static boolean QIHU360_VERSION = false;

	public static boolean MOBILE_CENTER = false;
	public static byte MOBILE_SCREEN = 0;

	public static boolean TENCENT_VERSION = false;

	public static boolean JOY7_VERSION = false;
	public static boolean UC_VERSION = false;
	public static boolean GB_VERSION = false;
	public static boolean GGG_VERSION = false;
	public static boolean SKYNET_VERSION = false;
	public static boolean WDJ_VERSION = false;
	public static boolean BR_VERSION = false;

	private Image imgHookDL;

	private static Image imgFrame;
	private Image imgCover;
	private Image imgStartBtn;
	private Image imgChgBtn;
	private Image imgVoice;
	private Image imgTitleInput;
	private Image imgTitleServer;
	private Image imgTitleDL;
	private Image imgTitleBR;

	public Image imgWait;
	public static int loadingY = 380;
	public static int loadingX = 145;
	public static int loadingLen = 510;
	public static int loadingH = 35;

	public static boolean m_bSoundOn = false;
	public static String m_waittoptip = "";

	private int m_error;

	public int m_waitprog;
	private ListLine lineMain;
	private byte m_accountType;

	private void showWaitWithTip(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);

		drawLoginTitleAndMenu(g, "登录游戏", "", "取消");

		Tools.DrawTextWarp(g, m_waittoptip, 37, 70, Const.SCREEN_WIDTH - 72, 0xffffff,
				30);
		int waitX = loadingX;
		int waitY = loadingY;
		int h = loadingH, len = loadingLen;

		Tools.drawImage(g, imgWait, 0, 0, len, h, waitX, waitY);
		m_waitprog += 8;
		if (m_waitprog >= len)
			m_waitprog = 0;

		Tools.drawImage(g, imgWait, 0, h, m_waitprog, h, waitX, waitY);

		String s;
		if (!connected)
			s = "连接中...";
		else
			s = m_waittip;

		g.setColor(0xffffff);
		g.drawString(s, (SCREEN_WIDTH - Tools.getW(s)) / 2, waitY + 3, 20);
		g.drawString(m_waittip2, (SCREEN_WIDTH - Tools.getW(m_waittip2)) / 2,
				waitY + 3 + Tools.GAP_32, 20);
	}

	public String m_waittip = "", m_waittip2 = "";

	private void showTitle(Graphics g)
	{
		Tools.clipGame(g);

		Tools.drawImage(g, imgCover, 0, 0);

		g.setColor(0xffffff);

		if (!(TENCENT_VERSION || ND_VERSION || JOY7_VERSION || UC_VERSION || GB_VERSION
				|| GGG_VERSION || SKYNET_VERSION || W553_VERSION
				|| PPTV_VERSION || QIHU360_VERSION || MOPO_VERSION
				|| YYWAN_VERSION || WDJ_VERSION || DANGLE_VERSION
				|| BAIDU_VERSION || SHUOWAN_VERSION || GFAN_VERSION))
		{
			Tools.drawImage(g, imgTitleInput, m_titleInputPosX, m_titleInputPosY);

			int sub = 1;

			if (m_name != null)
			{
				g.drawString(m_name, m_namePosX, m_namePosY + sub, 20);
			}

			if (m_pass != null)
			{
				StringBuffer sb = new StringBuffer();
				sb.append("");
				for (int i = 0; i < m_pass.length(); ++i)
				{
					sb.append("*");
				}
				g.drawString(sb.toString(), m_namePosX, m_passPosY + sub, 20);
			}
		}

		Tools.clipGame(g);
		Tools.drawImage(g, imgTitleServer, m_titleServerPosX, m_titleServerPosY);
		g.drawString(m_sv_name, m_serverPosX, m_serverPosY, 20);

		if (Canvas.moveAt(m_startBtnPosX, m_startBtnPosY, m_startBtnWidth, m_startBtnHeight))
		{
			Tools.drawImage(g, imgStartBtn, 0, m_startBtnHeight, m_startBtnWidth,
					m_startBtnHeight, m_startBtnPosX, m_startBtnPosY);
		}
		else
		{
			Tools.drawImage(g, imgStartBtn, 0, 0, m_startBtnWidth, m_startBtnHeight,
					m_startBtnPosX, m_startBtnPosY);
		}
		if (Canvas.moveAt(m_chgBtnPosX, m_chgBtnPosY, m_chgBtnWidth, m_chgBtnHeight))
		{
			Tools.drawImage(g, imgChgBtn, 0, m_chgBtnHeight, m_chgBtnWidth,
					m_chgBtnHeight, m_chgBtnPosX, m_chgBtnPosY);
		}
		else
		{
			Tools.drawImage(g, imgChgBtn, 0, 0, m_chgBtnWidth, m_chgBtnHeight,
					m_chgBtnPosX, m_chgBtnPosY);
		}

		if (m_bSoundOn)
		{
			Tools.drawImage(g, imgVoice, 0, 0, imgVoice.getWidth() >> 1,
					imgVoice.getHeight(), m_voicePosX, m_voicePosY);
		}
		else
		{
			Tools.drawImage(g, imgVoice, imgVoice.getWidth() >> 1, 0,
					imgVoice.getWidth() >> 1, imgVoice.getHeight(), m_voicePosX,
					m_voicePosY);
		}

		if (DANGLE_VERSION)
		{
			Tools.drawImage(g, imgTitleDL, m_titleDLPosX, m_titleDLPosY);
			Tools.drawImage(g, imgHookDL, m_hookDLPosX + m_accountType * m_hookDLSpace,
					m_hookDLPosY);
		}

		if (BR_VERSION)
		{
			Tools.drawImage(g, imgTitleBR, m_titleBRPosX, m_titleBRPosY);
		}

		lineMain.draw(g);

		int posY = SCREEN_HEIGHT - (Tools.GAP_32) + 5;
		g.setClip(0, posY, SCREEN_WIDTH, Tools.GAP_32);

		g.setColor(0x144242);

		int dy = posY + Tools.SUB_CHAR;
		g.drawString(FULL_VERSION + "版", 12, dy, 20);

		if (this.m_error > 0)
			NoticeBoard.getIns().draw(g);

		Tools.clipGame(g);
	}

	private void showTitle3G(Graphics g)
	{
		Tools.clipGame(g);
		Tools.drawImage(g, imgCover, 0, 0);

		if (Canvas.moveAt(m_startBtnPosX, m_startBtnPosY, m_startBtnWidth, m_startBtnHeight))
		{
			Tools.drawImage(g, imgStartBtn, 0, m_startBtnHeight, m_startBtnWidth,
					m_startBtnHeight, m_startBtnPosX, m_startBtnPosY);
		}
		else
		{
			Tools.drawImage(g, imgStartBtn, 0, 0, m_startBtnWidth, m_startBtnHeight,
					m_startBtnPosX, m_startBtnPosY);
		}

		if (m_bSoundOn)
		{
			Tools.drawImage(g, imgVoice, 0, 0, imgVoice.getWidth() >> 1,
					imgVoice.getHeight(), m_voicePosX, m_voicePosY);
		}
		else
		{
			Tools.drawImage(g, imgVoice, imgVoice.getWidth() >> 1, 0,
					imgVoice.getWidth() >> 1, imgVoice.getHeight(), m_voicePosX,
					m_voicePosY);
		}

		lineMain.draw(g);

		int posY = SCREEN_HEIGHT - (Tools.GAP_32) + 5;
		g.setClip(0, posY, SCREEN_WIDTH, Tools.GAP_32);
		g.setColor(0x144242);

		int dy = posY + Tools.SUB_CHAR;
		g.drawString(FULL_VERSION + "版", 12, dy, 20);

		if (this.m_error > 0)
			NoticeBoard.getIns().draw(g);
	}

	static Image imgFrame5;

	public static void drawSelectLineBar(Graphics g, int startX, int startY,
			int width)
	{
		if (imgFrame5 == null)
		{
			imgFrame5 = Tools.loadImage("/res/pic/frame5.png");
		}

		g.setClip(startX, startY, width, imgFrame5.getHeight());
		g.drawImage(imgFrame5, startX, startY, 20);

		Tools.clipGame(g);
	}

	private void showSelServer(Graphics g)
	{
		Tools.clipGame(g);

		g.setColor(0x262123);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		drawSTWindow_FullScr(g, "选服务器", "确定", "返回");

		int startY = 71;
		int linex1 = 24;
		int linex2 = 420;
		int linew1 = 350;
		int linew2 = 298;

		if (MOBILE_SCREEN == 0)
		{
			drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY,
					CENTER_X + 390, Tools.yellowHeight + CENTER_Y * 2);
			drawYellowBack(g, CENTER_X + 402, Tools.yellowStartY,
					CENTER_X + 390, Tools.yellowHeight + CENTER_Y * 2);

			startY = 71;
			linex1 = 24;
			linex2 = CENTER_X + 420;
			linew1 = CENTER_X + 350;
			linew2 = CENTER_X + 298;
		}
		else if (MOBILE_SCREEN == 1)
		{
			drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY,
					234, Tools.yellowHeight);
			drawYellowBack(g, 240, Tools.yellowStartY,
					236, Tools.yellowHeight);

			startY = 50;
			linex1 = 11;
			linex2 = 246;
			linew1 = 220;
			linew2 = 199;

		}

		Tools.clipGame(g);

		int dy = startY;

		g.setColor(216, 146, 9);

		// row of the selected server relative to the first visible row; two servers per row
		int h = m_cursel / 2 - m_showfrom;
		if (h >= 0 && h < max_line)
		{
			if (m_cursel % 2 == 0)
			{
				drawSelectLineBar(g, linex1, h * Tools.GAP_32 + dy, linew1);

			}
			else
			{
				drawSelectLineBar(g, linex2, h * Tools.GAP_32 + dy, linew2);
			}
		}

		dy += Tools.SUB_CHAR;
		g.setColor(0x000000);

		for (int i = m_showfrom; i < m_showfrom + max_line; ++i)
		{
			if (i * 2 < servers.length)
			{
				g.drawString(servers[i * 2].name, linex1, dy, 20);
			}
			if (i * 2 + 1 < servers.length)
			{
				g.drawString(servers[i * 2 + 1].name, linex2, dy, 20);
			}
			dy += Tools.GAP_32;
		}

		dy = startY + Tools.GAP_32;
		drawLines(g, 0xe3b869, max_line, linex1, dy, linew1, Tools.GAP_32);
		drawLines(g, 0xe3b869, max_line, linex2, dy, linew2, Tools.GAP_32);

		ScrollBar.getIns().draw(g);
	}

	public static void drawST_BK(Graphics g, String tstr, String lstr, String rstr)
	{
		Tools.clipGame(g);
		if (MOBILE_SCREEN == 0)
		{
			if (MOBILE_CENTER)
			{
				Tools.drawImage(g, imgFrame, 0, 0, 400, 67, MainCanvas.CENTER_X,
						MainCanvas.CENTER_Y);
				g.drawRegion(imgFrame, 0, 0, 400, 67, 2, MainCanvas.CENTER_X + 400,
						MainCanvas.CENTER_Y + 0, 20);

				g.setColor(0xe6b765);
				g.fillRect(MainCanvas.CENTER_X + 0, MainCanvas.CENTER_Y + 67, 800, 341);

				g.setColor(0x262123);
				g.fillRect(MainCanvas.CENTER_X + 0, MainCanvas.CENTER_Y + 67, 10, 341);
				g.fillRect(MainCanvas.CENTER_X + 790, MainCanvas.CENTER_Y + 67, 10, 341);

				Tools.drawImage(g, imgFrame, 0, 67, 400, 72, MainCanvas.CENTER_X + 0,
						MainCanvas.CENTER_Y + 408);
				g.drawRegion(imgFrame, 0, 67, 400, 72, 2, MainCanvas.CENTER_X + 400,
						MainCanvas.CENTER_Y + 408, 20);
			}
			else
			{
				Tools.drawImage(g, imgFrame, 0, 0, 400, 67, 0, 0);
				g.drawRegion(imgFrame, 0, 0, 400, 67, 2, 400, 0, 20);

				g.setColor(0xe6b765);
				g.fillRect(0, 67, 800, 341);

				g.setColor(0x262123);
				g.fillRect(0, 67, 10, 341);
				g.fillRect(790, 67, 10, 341);

				Tools.drawImage(g, imgFrame, 0, 67, 400, 72, 0, 408);
				g.drawRegion(imgFrame, 0, 67, 400, 72, 2, 400, 408, 20);
			}
		}
		else if (MOBILE_SCREEN == 1)
		{
			Tools.drawImage(g, imgFrame, 0, 0, 240, 47, 0, 0);
			g.drawRegion(imgFrame, 0, 0, 240, 41, 2, 240, 0, 20);

			g.setColor(0xe6b765);
			g.fillRect(0, 47, 480, 226);

			g.setColor(0x262123);
			g.fillRect(0, 47, 4, 226);
			g.fillRect(476, 47, 4, 226);

			Tools.drawImage(g, imgFrame, 0, 47, 240, 47, 0, 273);
			g.drawRegion(imgFrame, 0, 47, 240, 47, 2, 240, 273, 20);
		}

		int width = 800;
		int sub = 10;

		if (MOBILE_SCREEN == 0)
		{
			width = 800 - 19;
			if (MOBILE_CENTER)
			{
				sub = CENTER_Y + 15;
			}
			else
			{
				sub = 15;
			}
		}
		else if (MOBILE_SCREEN == 1)
		{
			width = 480 - 8;
			sub = 8;
		}

		if (MOBILE_CENTER)
		{
			drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X,
					Tools.yellowStartY + MainCanvas.CENTER_Y, width, Tools.yellowHeight);
		}
		else
		{
			drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, width,
					Tools.yellowHeight);
		}

		Tools.clipGame(g);

		g.setColor(0xFFFFFF);

		g.drawString(tstr, MainCanvas.SCREEN_WIDTH >> 1, sub, 17);

		drawSoftKeyMidScr(g, lstr, rstr);
	}

	public static void drawST_BK3(Graphics g, String tstr, String lstr, String rstr)
	{
		Tools.clipGame(g);
		if (MOBILE_SCREEN == 0)
		{
			if (MOBILE_CENTER)
			{
				{
					Tools.drawImage(g, imgFrame, 0, 0, 400, 67, 0, 0);

					// stretch the frame's last column over the extra screen width
					int sub = SCREEN_WIDTH - Const.SCREEN_WIDTH;
					for (int i = 0; i < sub; ++i)
					{
						g.drawRegion(imgFrame, 400 - 1, 0, 1, 67, 0, 400 + 1 * i, 0, 20);
					}

					g.drawRegion(imgFrame, 0, 0, 400, 67, 2, SCREEN_WIDTH, 0, 24);

					g.setColor(0xe6b765);
					g.fillRect(0, 67, SCREEN_WIDTH, SCREEN_HEIGHT - 139);

					g.setColor(0x262123);
					g.fillRect(0, 67, 10, SCREEN_HEIGHT - 139);
					g.fillRect(SCREEN_WIDTH - 10, 67, 10, SCREEN_HEIGHT - 139);

					Tools.drawImage(g, imgFrame, 0, 67, 400, 72, 0, SCREEN_HEIGHT - 72);

					for (int i = 0; i < sub; ++i)
					{
						Tools.drawImage(g, imgFrame, 400 - 1, 67, 180, 72, 400 + 1 * i,
								SCREEN_HEIGHT - 72);
					}
					g.drawRegion(imgFrame, 0, 67, 400, 72, 2, SCREEN_WIDTH,
							SCREEN_HEIGHT - 72, 24);
				}
			}
			else
			{
				Tools.drawImage(g, imgFrame, 0, 0, 400, 67, 0, 0);
				g.drawRegion(imgFrame, 0, 0, 400, 67, 2, 400, 0, 20);

				g.setColor(0xe6b765);
				g.fillRect(0, 67, 800, 341);

				g.setColor(0x262123);
				g.fillRect(0, 67, 10, 341);
				g.fillRect(790, 67, 10, 341);

				Tools.drawImage(g, imgFrame, 0, 67, 400, 72, 0, 408);
				g.drawRegion(imgFrame, 0, 67, 400, 72, 2, 400, 408, 20);
			}
		}
		else if (MOBILE_SCREEN == 1)
		{
			Tools.drawImage(g, imgFrame, 0, 0, 240, 47, 0, 0);
			g.drawRegion(imgFrame, 0, 0, 240, 41, 2, 240, 0, 20);

			g.setColor(0xe6b765);
			g.fillRect(0, 47, 480, 226);

			g.setColor(0x262123);
			g.fillRect(0, 47, 4, 226);
			g.fillRect(476, 47, 4, 226);

			Tools.drawImage(g, imgFrame, 0, 47, 240, 47, 0, 273);
			g.drawRegion(imgFrame, 0, 47, 240, 47, 2, 240, 273, 20);
		}

		int width = 800;
		int sub = 10;

		if (MOBILE_SCREEN == 0)
		{
			width = MainCanvas.CENTER_X * 2 + 800 - 19;
			if (MOBILE_CENTER)
			{
				sub = 15;
			}
			else
			{
				sub = 15;
			}
		}
		else if (MOBILE_SCREEN == 1)
		{
			width = 480 - 8;
			sub = 8;
		}

		if (MOBILE_CENTER)
		{
			drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, width,
					Tools.yellowHeight + CENTER_Y * 2);
		}
		else
		{
			drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, width,
					Tools.yellowHeight);
		}

		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		g.setColor(0xFFFFFF);

		g.drawString(tstr, SCREEN_WIDTH >> 1, sub, 17);

		drawSoftKeyFullScr(g, lstr, rstr);
	}
}
