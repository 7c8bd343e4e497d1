package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.ListLine;
import com.quadator.widget.ListLineImpl;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable, ListLineImpl, AnchorImpl {
	public static boolean MOBILE_CENTER = false;
	public static byte HUGE_TYPE = 0;
	public static byte MOBILE_SCREEN = 0;
	public static boolean TENCENT_VERSION = false;
	public static boolean ND_VERSION = false;
	public static boolean INAPP_VERSION = false;
	public static boolean JOY7_VERSION = false;
	public static boolean UC_VERSION = false;
	public static boolean GB_VERSION = false;
	public static boolean GGG_VERSION = false;
	public static boolean SKYNET_VERSION = false;
	public static boolean W553_VERSION = false;
	public static boolean PPTV_VERSION = false;
	public static boolean QIHU360_VERSION = false;
	public static boolean MOPO_VERSION = false;
	public static boolean YYWAN_VERSION = false;
	public static boolean WDJ_VERSION = false;
	public static boolean DANGLE_VERSION = false;
	public static boolean BAIDU_VERSION = false;
	public static boolean SHUOWAN_VERSION = false;
	public static boolean GFAN_VERSION = false;
	public static boolean BR_VERSION = false;
	public static boolean G3_VERSION = false;
	public RmsOperate m_rms;
	protected int m_key = 0;
	public int m_key_rp = 0;
	public int m_key_push = 0;
	private Image imgTitle;
	private Image imgTitleBar;
	private Image imgTitleInput;
	private Image imgTitleServer;
	private Image imgCover;
	private Image imgStartBtn;
	private Image imgChgBtn;
	public Image imgWait;
	private static Image imgSKBtn;
	private Image imgVoice;

	private Image imgSwitch;
	private Image imgHookDL;
	private Image imgTitleDL;
	private Image imgTitleBR;

	private static Image imgFrame;
	private Image imgFrame2;
	private Image imgFrame8;
	private Image imgSelectBar;
	private Image[] imgHead;
	private Image imgArrow;
	private Image imgArrow2;
	private static boolean isPointerPressed;
	private static boolean isPointerDragged;
	private static boolean isPointerReleased;
	private ListLine lineMain;
	public int[] titleArray;
	int titleGapX;
	int titleSx;
	int titleSy;
	private int m_startBtnPosX;
	private int m_startBtnPosY;
	private int m_startBtnWidth;
	private int m_startBtnHeight;
	private int m_chgBtnPosX;
	private int m_chgBtnPosY;
	private int m_serverPosX;
	private int m_serverPosY;
	private int m_titleServerPosX;
	private int m_titleServerPosY;

	private boolean m_pointPressed = false;
	boolean keyPressed;
	private int PosReleasedX;
	private int PosReleasedY;

	public void pointerReleased(int x, int y) {
		m_pointPressed = false;
		clearAllKey();
		PosReleasedX = -1;
		PosReleasedY = -1;
		isPointerPressed = false;
		isPointerDragged = false;
		isPointerReleased = true;
	}

	void clearAllKey() {
		keyPressed = false;
		m_key = 0;
		m_key_push = 0;
		m_key_rp = 0;
	}

	public Image addImage(String keyPNG) {
		Image img = null;
		img = Tools.loadImage("/res/pic/" + keyPNG + ".png");
		return img;
	}

	public void init3GTitle1() {
		Tools.print("main init3GTitle1---");
		imgStartBtn = Tools.loadImage("/res/pic/coverStartTx.png");
		if (imgTitle == null) {
			imgTitle = Tools.loadImage("/res/pic/title.png");
		}
		if (imgTitleBar == null) {
			imgTitleBar = Tools.loadImage("/res/pic/titleBar.png");
		}
		if (MOBILE_SCREEN == 0) {
			if (MOBILE_CENTER) {
				if (HUGE_TYPE == 0) {
					m_startBtnPosX = 309;
					m_startBtnPosY = 258;
					m_startBtnWidth = 236;
					m_startBtnHeight = 76;
					m_chgBtnPosX = 533;
					m_chgBtnPosY = 196;
					m_serverPosX = 342;
					m_serverPosY = 201;
					m_titleServerPosX = 258;
					m_titleServerPosY = 200;
					titleSy = 304;
				} else if (HUGE_TYPE == 1) {
					m_startBtnPosX = 363;
					m_startBtnPosY = 312;
					m_startBtnWidth = 236;
					m_startBtnHeight = 76;
					m_chgBtnPosX = 591;
					m_chgBtnPosY = 229;
					m_serverPosX = 388;
					m_serverPosY = 234;
					m_titleServerPosX = 304;
					m_titleServerPosY = 233;
					titleSy = 385;
				} else if (HUGE_TYPE == 2) {
					m_startBtnPosX = 363;
					m_startBtnPosY = 353;
					m_startBtnWidth = 236;
					m_startBtnHeight = 76;
					m_chgBtnPosX = 591;
					m_chgBtnPosY = 271;
					m_serverPosX = 388;
					m_serverPosY = 278;
					m_titleServerPosX = 304;
					m_titleServerPosY = 274;
					titleSy = 485;
				}
			} else {
				m_startBtnPosX = 282;
				m_startBtnPosY = 265;
				m_startBtnWidth = 236;
				m_startBtnHeight = 76;
				m_chgBtnPosX = 507;
				m_chgBtnPosY = 204;
				m_serverPosX = 315;
				m_serverPosY = 209;
				m_titleServerPosX = 231;
				m_titleServerPosY = 207;
				titleSy = 304;
			}
		} else {
			m_startBtnPosX = 149;
			m_startBtnPosY = 175;
			m_startBtnWidth = 182;
			m_startBtnHeight = 56;
			m_serverPosX = 185;
			m_serverPosY = 134;
			m_chgBtnPosX = 307;
			m_chgBtnPosY = 131;
			m_titleServerPosX = 123;
			m_titleServerPosY = 134;
			titleSy = 214;
		}
		titleArray = new int[] { 7, 1, 3 };

		titleSy = titleSy - (titleArray.length - 3) * titleGapX;
		lineMain = new ListLine(titleSx, titleSy, titleGapX,
				titleArray.length, 20, false, false);
		lineMain.setIListline(this);
	}

	public void init3GTitle2() {
		Tools.print("main init3GTitle2---");
		imgStartBtn = Tools.loadImage("/res/pic/coverStart.png");
		if (MOBILE_SCREEN == 0) {
			if (MOBILE_CENTER) {
				if (HUGE_TYPE == 0) {
					m_startBtnPosX = 346;
					m_startBtnPosY = 328;
					m_startBtnWidth = 180;
					m_startBtnHeight = 49;
					m_chgBtnPosX = 538;
					m_chgBtnPosY = 400;
					m_serverPosX = 372;
					m_serverPosY = 406;
					m_titleServerPosX = 288;
					m_titleServerPosY = 405;
					titleSy = 304;
				} else if (HUGE_TYPE == 1) {
					m_startBtnPosX = 391;
					m_startBtnPosY = 351;
					m_startBtnWidth = 181;
					m_startBtnHeight = 49;
					m_chgBtnPosX = 582;
					m_chgBtnPosY = 433;
					m_serverPosX = 417;
					m_serverPosY = 439;
					m_titleServerPosX = 333;
					m_titleServerPosY = 437;
					titleSy = 385;
				} else if (HUGE_TYPE == 2) {
					m_startBtnPosX = 391;
					m_startBtnPosY = 393;
					m_startBtnWidth = 181;
					m_startBtnHeight = 49;
					m_chgBtnPosX = 582;
					m_chgBtnPosY = 474;
					m_serverPosX = 417;
					m_serverPosY = 479;
					m_titleServerPosX = 333;
					m_titleServerPosY = 479;
					titleSy = 485;
				}
			} else {
				m_startBtnPosX = 309;
				m_startBtnPosY = 305;
				m_startBtnWidth = 181;
				m_startBtnHeight = 48;
				m_chgBtnPosX = 502;
				m_chgBtnPosY = 387;
				m_serverPosX = 336;
				m_serverPosY = 390;
				m_titleServerPosX = 253;
				m_titleServerPosY = 392;
				titleSy = 304;
			}
		} else {
			m_startBtnPosX = 171;
			m_startBtnPosY = 203;
			m_serverPosX = 184;
			m_serverPosY = 260;
			m_titleServerPosX = 123;
			m_titleServerPosY = 261;
			m_chgBtnPosX = 306;
			m_chgBtnPosY = 256;
			m_startBtnWidth = 137;
			m_startBtnHeight = 37;
			titleSy = 214;
		}
		titleArray = new int[] { 0, 1, 3 };

		titleSy = titleSy - (titleArray.length - 3) * titleGapX;
		lineMain = new ListLine(titleSx, titleSy, titleGapX,
				titleArray.length, 20, false, false);
		lineMain.setIListline(this);
	}

	public void initTitle() {
		if (imgTitle == null) {
			imgTitle = Tools.loadImage("/res/pic/title.png");
		}
		if (imgTitleBar == null) {
			imgTitleBar = Tools.loadImage("/res/pic/titleBar.png");
		}
		if (imgVoice == null) {
			imgVoice = Tools.loadImage("/res/pic/voice.png");
		}
		if (imgSwitch == null) {
			imgSwitch = Tools.loadImage("/res/pic/switchLine.png");
		}
		if (imgCover == null) {
			if (JOY7_VERSION) {
				if (MOBILE_SCREEN == 0) {
					if (MOBILE_CENTER) {
						if (HUGE_TYPE == 0) {
							imgCover = Tools.loadImage("/res/pic/coverJ7_854.png");
						} else if (HUGE_TYPE == 1) {
							imgCover = Tools.loadImage("/res/pic/coverJ7_540.png");
						} else if (HUGE_TYPE == 2) {
							imgCover = Tools.loadImage("/res/pic/coverJ7_640.png");
						}
					} else {
						imgCover = Tools.loadImage("/res/pic/coverJ7_480.png");
					}
				} else if (MOBILE_SCREEN == 1) {
					imgCover = Tools.loadImage("/res/pic/coverJ7_320.png");
				}
			} else {
				if (MOBILE_SCREEN == 0) {
					if (MOBILE_CENTER) {
						if (HUGE_TYPE == 0) {
							imgCover = Tools.loadImage("/res/pic/cover_854.png");
						} else if (HUGE_TYPE == 1) {
							imgCover = Tools.loadImage("/res/pic/cover_540.png");
						} else if (HUGE_TYPE == 2) {
							imgCover = Tools.loadImage("/res/pic/cover_640.png");
						}
					} else {
						imgCover = Tools.loadImage("/res/pic/cover_480.png");
					}
				} else if (MOBILE_SCREEN == 1) {
					imgCover = Tools.loadImage("/res/pic/cover_320.png");
				}
			}
		}
		if (TENCENT_VERSION || ND_VERSION || INAPP_VERSION || JOY7_VERSION
				|| UC_VERSION || GB_VERSION || GGG_VERSION || SKYNET_VERSION
				|| W553_VERSION || PPTV_VERSION || QIHU360_VERSION
				|| MOPO_VERSION || YYWAN_VERSION || WDJ_VERSION
				|| DANGLE_VERSION || BAIDU_VERSION || SHUOWAN_VERSION
				|| GFAN_VERSION) {
			imgStartBtn = Tools.loadImage("/res/pic/coverStartTx.png");
			imgTitleInput = null;
		} else {
			imgStartBtn = Tools.loadImage("/res/pic/coverStart.png");
			imgTitleInput = Tools.loadImage("/res/pic/titleInput.png");
		}
		imgChgBtn = Tools.loadImage("/res/pic/coverChange.png");
		imgTitleServer = Tools.loadImage("/res/pic/titleServer.png");
		if (DANGLE_VERSION) {
			imgHookDL = Tools.loadImage("/res/pic/titleDLHook.png");
			imgTitleDL = Tools.loadImage("/res/pic/titleDL.png");
		} else {
			imgHookDL = null;
			imgTitleDL = null;
		}
		if (BR_VERSION) {
			imgTitleBR = Tools.loadImage("/res/pic/titleBR.png");
		} else {
			imgTitleBR = null;
		}
		if (MOBILE_CENTER) {
			imgFrame = Tools.loadImage("/res/pic/frame_hollow.png");
		} else {
			imgFrame = Tools.loadImage("/res/pic/frame.png");
		}
		if (imgSKBtn == null) {
			imgSKBtn = Tools.loadImage("/res/pic/softKeyBtn.png");
		}
		if (imgWait == null) {
			imgWait = Tools.loadImage("/res/pic/wait.png");
		}
		if (imgSelectBar == null) {
			imgSelectBar = addImage("frame3");
		}
		if (imgFrame8 == null) {
			imgFrame8 = addImage("frame8");
		}
		if (imgFrame2 == null) {
			imgFrame2 = addImage("frame2");
		}
		if (imgArrow == null) {
			imgArrow = Tools.loadImage("/res/pic/arrow.png");
		}
		if (MOBILE_SCREEN == 1) {
			if (imgArrow2 == null) {
				imgArrow2 = Tools.loadImage("/res/pic/arrow2.png");
			}
		}
		if (imgHead == null) {
			imgHead = new Image[8];
		}
		upX = -1000;
		upY = -1000;
		
		initMain();
		if (G3_VERSION == true) {
			if (m_rms.hasRms()) {
				init3GTitle2();
			} else {
				init3GTitle1();
			}
		}
	}

}
