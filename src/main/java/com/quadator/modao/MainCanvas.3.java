package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.ListLine;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.Widget;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable, ListLineImpl,AnchorImpl {

	public static int SCREEN_WIDTH = 0;
	public static int CENTER_X = 0;
	public static int CENTER_Y = 0;
 
	private NetClient m_netclient_acc;
	public boolean threadAccRun = true;// 线程循环
	Thread accThread = null;// 消息发送线程
	boolean isNetOkAcc;

	private Image imgVoice;

	private static int TIME_PER_FRAME = 50;// 帧间隔

	public static int AD_CODE = 1;

	// this tells us that if we are huge phone or full screen phone or normal
	// phone
	private static byte MOBILE_CODE = 110;
	public static boolean MOBILE_CENTER = false;
	public static byte HUGE_TYPE = 0;
	public static byte MOBILE_SCREEN = 0;
	public static boolean TENCENT_VERSION = false;
	
	public static boolean WDJ_VERSION = false;
	
	public static boolean UUCUN_VERSION = false;
	
	public static boolean JOY7_VERSION = false;
	
	public static boolean GGG_VERSION = false;
	
	public static boolean G3_VERSION = false;
	
	public static boolean YOULE_VERSION = false;

	public static boolean INAPP_VERSION = false;

	
	public static boolean GB_VERSION = false;
	public static boolean BR_VERSION = false;

	public static boolean PPTV_VERSION = false;
	
	public static boolean SKYNET_VERSION = false;
	public static boolean UC_VERSION = false;
	public static boolean W553_VERSION = false;
	
	public static boolean BAIDU_VERSION = false;
	
	public static boolean QIHU360_VERSION = false;

	public static boolean MOPO_VERSION = false;
	public static boolean YYWAN_VERSION = false;
	public static boolean DANGLE_VERSION = false;

	public static boolean ND_VERSION = false;
	public static boolean SHUOWAN_VERSION = false;
	public static boolean GFAN_VERSION = false;
	
	public static int loadingY = 380;
	public static int loadingX = 145;
	public static int loadingLen = 510;
	public static int loadingH = 35;

	private ListLine lineUserReg;

	// 注册
	int regW;
	int regH;
	int regSx;
	int regSy;
	int regGapY;

	

	
	private int m_voicePosX;
	private int m_voicePosY;
	
	
	// 角色创建
	int createW;
	int createH;
	int createX;
	int createY;
	int createGapY;

	public int[] titleArray;

	int titleGapX;
	int titleW;
	int titleH;
	int titleSx;
	int titleSy;

	private int m_namePosX;
	private int m_namePosY;
	private int m_titleInputPosX;
	private int m_titleInputPosY;
	private int m_nameBoxWidth;
	private int m_nameBoxHeight;
	private int m_passPosY;
	private int m_hookDLPosX;
	private int m_hookDLPosY;
	private int m_hookDLSpace;
	private int m_titleDLPosX;
	private int m_titleDLPosY;
	private int m_titleBRPosX;
	private int m_titleBRPosY;

	private int m_startBtnPosX;
	private int m_startBtnPosY;
	private int m_startBtnWidth;
	private int m_startBtnHeight;
	private int m_chgBtnPosX;
	private int m_chgBtnPosY;
	private int m_chgBtnWidth;
	private int m_chgBtnHeight;
	private int m_serverPosX;
	private int m_serverPosY;
	private int m_titleServerPosX;
	private int m_titleServerPosY;

	static int max_line = 7;
	private ListLine lineCreateHero;
	private ListLine lineMain;

	
	private void initMain() {
		

		if (MOBILE_SCREEN == 0) {
			
			TIME_PER_FRAME = 80;
			MOBILE_CODE = 110;
			


			if (MOBILE_CENTER) {
				loadingY = CENTER_Y + 380;
				loadingX = CENTER_X + 145;
				if (HUGE_TYPE == 0)
					MOBILE_CODE = 112;
				else if (HUGE_TYPE == 1)
					MOBILE_CODE = 113;
				else if (HUGE_TYPE == 2) {
					MOBILE_CODE = 114;
				}

			} else {
				loadingY = 380;
				loadingX = 145;
			}
			loadingLen = 510;
			loadingH = 35;

			// 注册
			if (MOBILE_CENTER) {
				regSx = CENTER_X + 132;
				regSy = CENTER_Y + 70;
				createX = CENTER_X + 440;
				createY = CENTER_Y + 49;
				
				if (HUGE_TYPE == 0) {
					max_line=8;
				} else if (HUGE_TYPE == 1) {
					max_line=9;
				} else if (HUGE_TYPE == 2) {
					max_line=11;
				}
			} else {
				max_line=8;
				regSx = 132;
				regSy = 70;
				createX = 440;
				createY = 49;
			}
			regGapY = 62;
			regW = 231;
			regH = 43;

			m_voicePosX = SCREEN_WIDTH - 10 - (imgVoice.getWidth() >> 1);
			m_voicePosY = 10;
			// 角色创建
			createGapY = 82;
			createW = 224;
			createH = 43;

			titleSx = 700;
			titleSy = 304;
			m_namePosX = 305;
			m_namePosY = 185;
			m_titleInputPosX = 253;
			m_titleInputPosY = 183;
			m_nameBoxWidth = 188;
			m_nameBoxHeight = 25;

			m_passPosY = 219;
			m_hookDLPosX = 214;
			m_hookDLPosY = 266;
			m_hookDLSpace = 124;
			m_titleDLPosX = 214;
			m_titleDLPosY = 260;
			m_titleBRPosX = 214;
			m_titleBRPosY = 266;

			if (MOBILE_CENTER) {
				if (HUGE_TYPE == 0) {
					titleSx = 750;
					titleSy = 304;
					m_titleInputPosX = 296;
					m_titleInputPosY = 215; // y坐标
					m_namePosX = 353;
					m_namePosY = 216;
					m_nameBoxWidth = 187;
					m_nameBoxHeight = 24;
					m_passPosY = 247;
					m_hookDLPosX = 262;
					m_hookDLPosY = 289;
					m_hookDLSpace = 124;
					m_titleDLPosX = 267;
					m_titleDLPosY = 293;
					m_titleBRPosX = 262;
					m_titleBRPosY = 289;

				} else if (HUGE_TYPE == 1) {
					titleSx = 850;
					titleSy = 385;
					m_titleInputPosX = 334;
					m_titleInputPosY = 227;
					m_namePosX = 386;
					m_namePosY = 227;
					m_nameBoxWidth = 189;
					m_nameBoxHeight = 25;
					m_passPosY = 261;
					m_hookDLPosX = 300;
					m_hookDLPosY = 311;
					m_hookDLSpace = 116;
					m_titleDLPosX = 294;
					m_titleDLPosY = 307;
					m_titleBRPosX = 359;
					m_titleBRPosY = 307;
				} else if (HUGE_TYPE == 2) {
					titleSx = 850;
					titleSy = 485;
					m_titleInputPosX = 333;
					m_titleInputPosY = 268;
					m_namePosX = 386;
					m_namePosY = 267;
					m_nameBoxWidth = 188;
					m_nameBoxHeight = 24;
					m_passPosY = 301;
					m_hookDLPosX = 299;
					m_hookDLPosY = 353;
					m_hookDLSpace = 126;
					m_titleDLPosX = 295;
					m_titleDLPosY = 349;
					m_titleBRPosX = 359;
					m_titleBRPosY = 349;

				}

			} else {
				titleSx = 700;
				titleSy = 306;

			}
			titleGapX = 46;
			titleW = 135;
			titleH = 41;

			m_startBtnWidth = 180;
			m_startBtnHeight = 47;
			m_startBtnPosX = 312;
			m_startBtnPosY = 322;
			//添加服务器信息界面
			m_chgBtnPosX = 506;
			m_chgBtnPosY = 388;
			m_serverPosX = 314;
			m_serverPosY = 390;
			m_titleServerPosX = 230;
			m_titleServerPosY = 392;
			
			if (TENCENT_VERSION || ND_VERSION 	|| INAPP_VERSION || UC_VERSION || SKYNET_VERSION 
					|| JOY7_VERSION || GB_VERSION|| GGG_VERSION || W553_VERSION || PPTV_VERSION
					|| QIHU360_VERSION || MOPO_VERSION || YYWAN_VERSION || WDJ_VERSION
					|| DANGLE_VERSION || BAIDU_VERSION || SHUOWAN_VERSION || GFAN_VERSION) {
				if (MOBILE_CENTER) {
					if (HUGE_TYPE == 0) {
						m_startBtnPosX = 309;
						m_startBtnPosY = 258;
						m_startBtnWidth = 236;
						m_startBtnHeight = 76;
						//服务器信息
						m_chgBtnPosX = 533;
						m_chgBtnPosY = 196;
						m_serverPosX = 342;
						m_serverPosY = 201;
						m_titleServerPosX = 258;
						m_titleServerPosY = 200;
					} else if (HUGE_TYPE == 1) {
						m_startBtnPosX = 363;
						m_startBtnPosY = 312;
						m_startBtnWidth = 236;
						m_startBtnHeight = 76;
						//服务器信息
						m_chgBtnPosX = 591;
						m_chgBtnPosY = 229;
						m_serverPosX = 388;
						m_serverPosY = 234;
						m_titleServerPosX = 304;
						m_titleServerPosY = 233;
					} else if (HUGE_TYPE == 2) {
						m_startBtnPosX = 363;
						m_startBtnPosY = 353;
						m_startBtnWidth = 236;
						m_startBtnHeight = 76;
						//服务器信息
						m_chgBtnPosX = 591;
						m_chgBtnPosY = 271;
						m_serverPosX = 388;
						m_serverPosY = 278;
						m_titleServerPosX = 304;
						m_titleServerPosY = 274;
					}
				} else {
					m_startBtnPosX = 282;
					m_startBtnPosY = 265;
					m_startBtnWidth = 236;
					m_startBtnHeight = 76;
					//服务器信息
					m_chgBtnPosX = 507;
					m_chgBtnPosY = 204;
					m_serverPosX = 315;
					m_serverPosY = 209;
					m_titleServerPosX = 231;
					m_titleServerPosY = 207;
				}
			} else {
				if (MOBILE_CENTER) {
					if (HUGE_TYPE == 0) {
						m_startBtnPosX = 346;
						m_startBtnPosY = 328;
						m_startBtnWidth = 180;
						m_startBtnHeight = 47;
						//服务器信息
						m_chgBtnPosX = 538;
						m_chgBtnPosY = 400;
						m_serverPosX = 372;
						m_serverPosY = 406;
						m_titleServerPosX = 288;
						m_titleServerPosY = 405;
					} else if (HUGE_TYPE == 1) {
						m_startBtnPosX = 391;
						m_startBtnPosY = 351;
						m_startBtnWidth = 181;
						m_startBtnHeight = 47;
						//服务器信息
						m_chgBtnPosX = 582;
						m_chgBtnPosY = 433;
						m_serverPosX = 417;
						m_serverPosY = 439;
						m_titleServerPosX = 333;
						m_titleServerPosY = 437;
					} else if (HUGE_TYPE == 2) {
						m_startBtnPosX = 391;
						m_startBtnPosY = 393;
						m_startBtnWidth = 181;
						m_startBtnHeight = 47;
						//服务器信息
						m_chgBtnPosX = 582;
						m_chgBtnPosY = 474;
						m_serverPosX = 417;
						m_serverPosY = 479;
						m_titleServerPosX = 333;
						m_titleServerPosY = 479;
					}
				} else {
					m_startBtnPosX = 309;
					m_startBtnPosY = 305;
					m_startBtnWidth = 181;
					m_startBtnHeight = 47;
					//服务器信息
					m_chgBtnPosX = 502;
					m_chgBtnPosY = 387;
					m_serverPosX = 336;
					m_serverPosY = 390;
					m_titleServerPosX = 253;
					m_titleServerPosY = 392;
				}
			}
			
			m_chgBtnWidth = 61;
			m_chgBtnHeight = 32;

		} else if (MOBILE_SCREEN == 1) {
			TIME_PER_FRAME = 80;
			MOBILE_CODE = 111;
			loadingY = 246;
			loadingX = 80;
			loadingLen = 320;
			loadingH = 26;
			max_line=7;
			
			regSx = 86;
			regSy = 59;
			regGapY = 47;
			regW = 145;
			regH = 33;
			
			
			m_voicePosX = SCREEN_WIDTH - 10 - (imgVoice.getWidth() >> 1);
			m_voicePosY = 10;

			// 角色创建
			createX = 280;
			createY = 38;
			createGapY = 57;
			createW = 124;
			createH = 32;

			titleSx = 396;
			titleSy = 214;
			titleGapX = 32;
			titleW = 88;
			titleH = 29;

			m_titleInputPosX = 125;
			m_titleInputPosY = 120;
			m_titleBRPosX = 146;
			m_titleBRPosY = 184;

			m_namePosX = 166;
			m_namePosY = 122;
			m_nameBoxWidth = 189;
			m_nameBoxHeight = 25;
			m_passPosY = 149;
			m_hookDLPosX = 119;
			m_hookDLPosY = 182;
			m_hookDLSpace = 83;
			m_titleDLPosX = 114;
			m_titleDLPosY = 183;

			m_startBtnPosX = 171;
			m_startBtnPosY = 213;
			m_serverPosX = 184;
			m_serverPosY = 260;
			m_titleServerPosX = 123;
			m_titleServerPosY = 261;
			m_chgBtnPosX = 306;
			m_chgBtnPosY = 256;

			m_startBtnWidth = 137;
			m_startBtnHeight = 37;

			if (TENCENT_VERSION || ND_VERSION 
					|| INAPP_VERSION || JOY7_VERSION || UC_VERSION
					|| GB_VERSION || GGG_VERSION || SKYNET_VERSION || W553_VERSION || PPTV_VERSION
					|| QIHU360_VERSION || MOPO_VERSION || YYWAN_VERSION || WDJ_VERSION
					|| DANGLE_VERSION || BAIDU_VERSION || SHUOWAN_VERSION || GFAN_VERSION) {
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
			}

			m_chgBtnWidth = 47;
			m_chgBtnHeight = 25;
		}

		// 主界面标题按钮列表，按渠道版本不同
		if (DANGLE_VERSION) {
			titleArray = new int[] { 1, 3 };
		} else if (TENCENT_VERSION) {
			titleArray = new int[] { 11, 1, 3 };
		} else if (YOULE_VERSION) {
			titleArray = new int[] { 4, 0, 1, 2, 3 };
		} else if (ND_VERSION) {
			titleArray = new int[] { 1, 3};
		} else if (INAPP_VERSION) {
			titleArray = new int[] { 1, 3 };
		} else if (SKYNET_VERSION) {
			titleArray = new int[] { 13,1, 3 };
		} else if (UC_VERSION) {
			titleArray = new int[] { 5, 1, 3 };
		} else if (JOY7_VERSION) {
			titleArray = new int[] { 7, 8, 6, 3 };
		} else if (BR_VERSION) {
			titleArray = new int[] {0,9,10,1, 3 };
		} else if (G3_VERSION) {
			titleArray = new int[] { 1, 2, 3 };
		} else if (GB_VERSION) {
			titleArray = new int[] { 1, 3 };
		} else if (GGG_VERSION) {
			titleArray = new int[] { 7, 12, 1, 3 };
		} else if (W553_VERSION) {
			titleArray = new int[] { 11, 1, 3 };
		} else if (PPTV_VERSION) {
			titleArray = new int[] {1, 3 };
		} else if (QIHU360_VERSION || MOPO_VERSION || YYWAN_VERSION
				|| WDJ_VERSION || BAIDU_VERSION || SHUOWAN_VERSION || GFAN_VERSION) {
			titleArray = new int[] { 1, 3 };
		} else {
			if (AD_CODE == 179) {
				titleArray = new int[] { 0, 3 };
			} else if (UUCUN_VERSION) {
				titleArray = new int[] { 0, 11, 14, 3 };
			} else {
				titleArray = new int[] { 0, 1, 2, 3 };
			}
		}

		titleSy = titleSy - (titleArray.length - 3) * titleGapX;// 轴1要偏移

		lineMain = new ListLine(titleSx, titleSy, titleGapX, titleArray.length,
				20, false, false);// 轴1
		lineMain.setIListline(this);

		wCreateHero = new Widget(this, null, "/res/ui/widget_create_hero.xma");

		lineCreateHero = new ListLine(createX, createY + createGapY, createGapY,
				3, 17, false, true);// 轴1
		lineCreateHero.setIListline(this);

		wSelectHero = new Widget(this, null,
				"/res/ui/widget_select_hero.xma");

		wUserReg = new Widget(this, null, "/res/ui/widget_userreg.xma");

		lineUserReg = new ListLine(regSx, regSy, regGapY, 3, 20, false, true);// 轴1
		lineUserReg.setIListline(this);

	}

	Widget wUserReg;
	Widget wCreateHero;
	Widget wSelectHero;

	void createAccThread() {
		threadAccRun = true;
		final byte[] buf = new byte[4];
		accThread = new Thread() {// 创建新线程
			@Override
			public void run() {
				while (threadAccRun) {
					// 定时发送数据包
					if (isNetOkAcc) {
						Tools.appendInt(buf, 0, 0);
						m_netclient_acc.send(102, buf, 4);
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
	}

	void stopAccThread() {
		threadAccRun = false;
		accThread = null;
	}

	/**
	 * 创建与网络的连接
	 */
	public void createAccConn() {
		Tools.print("maincanvas -- createAccConn");
		if (m_netclient_acc == null) {
			isNetOkAcc = false;
			m_netclient_acc = new NetClient(this);
			m_netclient_acc.setServer(getServerIp());
			m_netclient_acc.start();
			createAccThread();
			accThread.start();
		}
	}
	

	void disAccConn() {
		if (m_netclient_acc != null) {
			Tools.print("net stop  : 10");
			m_netclient_acc.stop();
			m_netclient_acc = null;
			isNetOkAcc = false;
			stopAccThread();
		}
	}

}
