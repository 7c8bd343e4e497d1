package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLine;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.PopupList;
import com.quadator.widget.Widget;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.MainMidlet;

public class MainCanvas extends Canvas implements Runnable, ListLineImpl, AnchorImpl
{

	public static int CENTER_X;
	public static int CENTER_Y;
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;

	public static boolean JOY7_VERSION;


	private boolean m_login = false;
	public int m_key_push = 0;


	public MainMidlet m_main;
	public String m_sv_name = ""; 
	public boolean m_fastReLogin;
	public String strCandidateNickname = "";

	private boolean connected = false;
	
	public static int AD_CODE = 1;
	
	public static boolean MOBILE_CENTER = false;
	public static byte MOBILE_SCREEN = 0;
	
	public static boolean TENCENT_VERSION = false;
	public static String txProxyIp = "";

	public Image imgWait;
	public byte m_status;// 1:选择服务器 10:选择角色 11:等待 13:创建角色等待
													
	public int m_waitprog;
	public String m_waittip = "";

	private int m_showfrom;
	private int m_cursel;
	private int m_error;

	private ListLine lineCreateHero;
	Widget wSelectHero;
	private byte xiang;// 称号
	private byte m_charindex; // 默认角色编号
	private byte sex;// 性别
	private byte head;// 容貌
	public InputForm m_inputform;
	private String charname;

	private NPlayer[] m_loginplayers = null;
	private int m_max_loginplayers = 0;

	private boolean m_softsel;
	
	private long createTime;
	
	private NetClient m_netclient;
	private boolean netok;
	boolean needCutNet = true;
	
	private boolean m_vforce;
	private String m_vurl;
	private boolean m_vershow;
	
	private byte m_loginedChar;// 登录了的角色编号

	public static int loadingY = 380;
	public static int loadingX = 145;
	public static int loadingLen = 510;
	public static int loadingH = 35;

	public static boolean QIHU360_VERSION;
	public static boolean SKYNET_VERSION;
	public static boolean UUCUN_VERSION;
	public static boolean MOPO_VERSION;
	public ServerInfo[] servers;

	public static String m_waittoptip = "";//等待界面上部提示
	

	public void drawSFrame(Graphics g, int x, int y, int w, int h) {
		g.setColor(0xA5, 0x7B, 0x31);
		g.drawLine(x + 1, y, x + w - 2, y);
		g.drawLine(x, y + 1, x, y + h - 2);
		g.drawLine(x + 1, y + h - 1, x + w - 2, y + h - 1);
		g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 2);
		
		// 圆角
		g.drawLine(x, y + 1, x + 1, y + 1);
		g.drawLine(x + w - 2, y + 1, x + w - 1, y + 1);

		g.drawLine(x, y + h - 2, x + 1, y + h - 2);
		g.drawLine(x + w - 2, y + h - 2, x + w - 1, y + h - 2);
	}

	private void drawWait(Graphics g) {
		
		g.setColor(0);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		drawLoginTitleAndMenu(g, "登录游戏", "登录", "返回");
		
		int waitX = loadingX;
		int waitY = loadingY;
		int len = loadingLen;

		Tools.drawImage(g, imgWait, 0, 0, len, loadingH, waitX, waitY);

		// 进度条循环前进
		m_waitprog += 8;
		if (m_waitprog >= len) {
			m_waitprog = 0;
		}
		Tools.drawImage(g, imgWait, 0, loadingH, m_waitprog, loadingH, waitX, waitY);
		String s = m_waittip; 
		g.setColor(0xffffff);
		g.drawString(s, (SCREEN_WIDTH - Tools.getW(s)) / 2, waitY + 3, 20);
	}
	

	private void showSelectHero(Graphics g) {
		if (m_status != 10) {
			return;
		}

		Tools.clipGame(g);
		g.setColor(0x262123);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		if (m_cursel < m_max_loginplayers && m_loginplayers[m_cursel] != null && m_loginplayers[m_cursel].id > 0) {
			drawSTWindow_FullScr(g, "角色选择", "登录", "操作");
		} else {
			drawSTWindow_FullScr(g, "角色选择", "创建", "操作");
		}

		wSelectHero.draw(g);
		int x = 120;
		int y = 72;
		int w = 163;
		int h = 184;
		int gap = 199;
		int herosub = 45;
		if (MOBILE_SCREEN == 0) {
			if (MOBILE_CENTER) {
				 x = CENTER_X + 120;
				 y = CENTER_Y + 72;
				 w = 163;
				 h = 184;
				 gap = 199;
				 herosub = 45;
			}else {
				 x = 120;
				 y = 72;
				 w = 163;
				 h = 184;
				 gap = 199;
				 herosub = 45;
			}
		} else if (MOBILE_SCREEN == 1) {
			 x = 64;
			 y = 50;
			 w = 110;
			 h = 140;
			 gap = 121;
			 herosub = 30;
		}
		for (int i = m_showfrom; i < m_showfrom + 3; i++) {
			drawSelectBack(g, x, y, w, h);
			if (i == m_cursel) {
				g.setColor(0x05EAED);
				g.drawRect(x + 3, y + 3, w - 7, h - 7);
				g.setColor(0xffffff);
				g.drawRect(x + 4, y + 4, w - 9, h - 9);

				if (m_cursel < m_max_loginplayers && m_loginplayers[m_cursel].del_state == 1) {
					g.setColor(0);
					g.drawString("角色删除剩余时间:" + m_loginplayers[m_cursel].del_time + "小时", (w >> 1) + x, y + h, 1 | 16);
				}
			}

			if (i < m_max_loginplayers && m_loginplayers[i].id > 0) {
				m_loginplayers[i].drawPlayerandPet(g, w / 2 + x, y + h - herosub);
			}
			x += gap;
		}
		if (m_softsel) {
			PopupList.getIns().draw(g);
		}
		if (m_error > 0) {
			NoticeBoard.getIns().draw(g);
		}
		if (m_vershow) {
			NoticeBoard.getIns().draw(g);
		}
	}



	

	private void handleCreateChar() {
		byte execType = -1;
		SetMenuSKPos3();
		if (m_error > 0) {
			if (m_error == 102) {
				KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
				if (kr.key == 2) {
					m_error = 0;

					charname = strCandidateNickname;
					int h;
					if (sex == 0) {
						h = head * 2 - 1;
					} else {
						h = head * 2;
					}

					Tools.print("go createwait 1--");
					m_status = 13;
					if (!JOY7_VERSION) {
						setWaitTip("角色创建中...，成功后将进入魔与道的仙侠世界中");
					} else {
						setWaitTip("角色创建中...，成功后将进入仙魔奇侠的世界中");
					}
					reqCreatePlayer(charname, h, xiang);
				} else if (kr.key == 1) {
					m_error = 0;
					charname = "";

					m_inputform = new InputForm(this, 5);
					m_inputform.setInput(charname);
					Display.getDisplay(m_main).setCurrent(m_inputform);
				}
			} else {
				KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
				if (kr.key == 2 || kr.key == 1) {
					m_error = 0;
				}
			}
		} else {
			KeyResult kr = lineCreateHero.keyPressed(m_key_push);
			if (kr.key == 2 && kr.value == 10) {
				execType = 11;
			} else if (kr.key == 2 && kr.value == 20) {
				execType = 21;
			} else if (kr.key == 2 && kr.value == 11) {
				execType = 12;
			} else if (kr.key == 2 && kr.value == 21) {
				execType = 22;
			} else if (kr.key == 2 && kr.value == 12) {
				execType = 13;
			} else if (kr.key == 2 && kr.value == 22) {
				execType = 23;
			} else if (kr.key == 3 || kr.key == 4) {
				Tools.ani = 0;
			} else if (kr.key == 1) {
				m_status = 10;
				m_cursel = m_charindex;
			} else if (kr.key == 8) {
				m_inputform = new InputForm(this, 5);
				m_inputform.setInput(charname);
				Display.getDisplay(m_main).setCurrent(m_inputform);
			}
			switch (execType) {
			case 0:
				Tools.print("main canvas execType = 0");
				break;

			case 11:
				resetCastSample();

				if (xiang > 1) {
					xiang--;
				} else {
					xiang = 5;
				}
				break;

			case 21:
				resetCastSample();

				if (xiang < 5) {
					xiang++;
				} else {
					xiang = 1;
				}
				break;

			case 13:

				if (head > 1) {
					head--;
				} else {
					head = 4;
				}
				break;

			case 22:
			case 12:
				resetCastSample();
				sex = (byte) (sex != 0 ? 0 : 1);
				break;

			case 23:

				if (head < 4) {
					head++;
				} else {
					head = 1;
				}
				break;

			default:
				
				break;
			}
		}
	}


	
	public void setWait(String tip) {
		createTime = System.currentTimeMillis();
		m_status = 11;
		m_waittip = tip;
		getWaitTipTop();
		
	}
	
	// 获取等待画面的随机提示
	public static void getWaitTipTop(){

		String tipt;
		int r1 = Tools.getRandom(4);
		Tools.print("MainCanvas getWaitTipTop , r1 = "+r1);
		if(r1 == 0){
			tipt = Const.GameTip[Tools.getRandom(Const.GameTip.length)];
		}else{
			tipt = Help.HELP_PAGE_DESC[r1][Tools.getRandom(Help.HELP_PAGE_DESC[r1].length)];
		}
		m_waittoptip = tipt;

		Tools.print("getWaitTipTop , m_waittoptip = "+m_waittoptip);
	}

	public void setWaitTip(String tip) {
		m_waittip = tip;
		getWaitTipTop();
	}

	private void cancelWait() {
		m_status = 10;
	}

	private void handleSelectHero() {

		if (m_error > 0) {
			KeyResult k = NoticeBoard.getIns().keyPressed(m_key_push);
			if (k.key == 2 || k.key == 1) {
				m_error = -1;
			}
		} else if (m_vershow) {
			handleVersion();
		} else if (m_fastReLogin) {
			if(!SKYNET_VERSION && AD_CODE != 163 && !QIHU360_VERSION && !MOPO_VERSION)
			{
				beginUseChar();
			}
			else{
				beginUseCharSkynet();
			}
		} else {
			SetMenuSKPos3();
			int x, y, w, h, gap;
			x = 120;
			y = 72;
			w = 163;
			h = 184;
			gap = 199;
			if (!m_softsel) {

				if (MOBILE_SCREEN == 0) {
					if (MOBILE_CENTER) {
						 x = CENTER_X + 120;
						 y = CENTER_Y + 72;
					}else {
						 x = 120;
						 y = 72;
					}
					 w = 163;
					 h = 184;
					 gap = 199;
				} else if (MOBILE_SCREEN == 1) {
					 x = 64;
					 y = 50;
					 w = 110;
					 h = 140;
					 gap = 121;
				}
				
				boolean entersub = false;
				for (int i = 0; i < 3; i++) {
					if(isPointerReleasedInBox((x + gap * i), y, w, h, false)){
						if(m_cursel != m_showfrom + i){
							if (m_cursel < m_max_loginplayers)
								m_loginplayers[m_cursel].moving = 0;
							
							m_cursel = m_showfrom + i;
							
							if (m_cursel < m_max_loginplayers)
								m_loginplayers[m_cursel].Move(8, 32);
						}else{
							entersub = true;
						}
					}
				}
				{
					// 左右翻页箭头区域
					int leftX = 31;
					int leftY = 144;
					int leftW = 58;
					int leftH = 58;
					int rightX = 709;
					int rightY = 144;
					int rightW = 58;
					int rightH = 58;
					if (MOBILE_SCREEN == 0) {
						if (MOBILE_CENTER) {
							leftX = CENTER_X + 31;
							leftY = CENTER_Y + 144;
							leftW = 58;
							leftH = 58;
							rightX = CENTER_X + 709;
							rightY = CENTER_Y + 144;
							rightW = 58;
							rightH = 58;
						}else {
							leftX = 31;
							leftY = 144;
							leftW = 58;
							leftH = 58;
							rightX = 709;
							rightY = 144;
							rightW = 58;
							rightH = 58;
						}
					} else if (MOBILE_SCREEN == 1) {
						leftX = 10;
						leftY = 95;
						leftW = 48;
						leftH = 48;
						rightX = 422;
						rightY = 96;
						rightW = 48;
						rightH = 48;
					}
					
					if( isPointerReleasedInBox(leftX, leftY, leftW, leftH, false) || (m_key_push & 0x2000) != 0 ){
						if (m_error <= 0) {
							if (m_cursel > 0) {
								if (m_cursel < m_max_loginplayers)
									m_loginplayers[m_cursel].clearMove();

								m_cursel--;

								if (m_cursel < m_max_loginplayers)
									m_loginplayers[m_cursel].Move(8, 32);
							}
							if (m_showfrom > m_cursel) {
								m_showfrom--;
							}
						}
						return;
					}
					if( isPointerReleasedInBox(rightX, rightY, rightW, rightH, false) || (m_key_push & 0x4000) != 0 ){
						if (m_error <= 0) {
							if (m_cursel < 2 || m_cursel < m_max_loginplayers - 1) {
								if (m_cursel < m_max_loginplayers)
									m_loginplayers[m_cursel].clearMove();

								m_cursel++;

								if (m_cursel < m_max_loginplayers) {
									m_loginplayers[m_cursel].Move(8, 32);
								}
							}
							if (m_showfrom < m_cursel - 2) {
								m_showfrom++;
							}
						}
						return;
					}
					if(entersub || (m_key_push & 0x20000) != 0 || (m_key_push & 0x10000) != 0 ){
						if (m_error > 0) {
							m_error = 0;
							return;
						}
						if (m_cursel < m_max_loginplayers && m_loginplayers[m_cursel].id > 0) {
							m_loginedChar = (byte) m_cursel;
							
							if(!SKYNET_VERSION && AD_CODE != 163 && !QIHU360_VERSION && !MOPO_VERSION)
							{
								beginUseChar();
								if(UUCUN_VERSION){
									MainMidlet.onUUcunLogin(m_loginplayers[m_cursel].id);
								}
							}
							else{
								beginUseCharSkynet();
							}

						} else {
							Tools.print("----canvas go create hero ");
							goCreateChar();
						}
						for (int i = 0; i < m_max_loginplayers; i++) {
							m_loginplayers[i].moving = 0;
						}
						return;
					}
					
					if( (m_key_push & 0x40000) != 0 ){
						if (m_error > 0) {
							m_error = 0;
						} else {
							m_softsel = true;
							int bot;
							
							if (MOBILE_SCREEN == 0) {
								if (MOBILE_CENTER) {
									 bot = 415 + CENTER_Y*2;
								}else {
									 bot = 415;
								}
							} else if (MOBILE_SCREEN == 1) {
								 bot = 279;
							} else {
								 bot = 415;
							}
							
							if (m_cursel < m_max_loginplayers) {
								String sm;
								if (m_loginplayers[m_cursel].del_state == 0) {
									sm = "删除角色";
								} else {
									sm = "取消删除";
								}
								int sx = Const.SCREEN_WIDTH - 110 - 9 + CENTER_X*2;
								int sy = bot - PopupList.gapY*2;
								PopupList.getIns().init(sx, sy, new String[] {
										sm, "返回" }, false);
							} else {
								int sx = Const.SCREEN_WIDTH - 110 - 9 + CENTER_X*2;
								int sy = bot - PopupList.gapY;
								PopupList.getIns().init(sx, sy, new String[] {
										"返回" }, false);
							}
						}
						return;
					}
				}
			} else {
				KeyResult k = PopupList.getIns().keyPressed(m_key_push);
				if (k.key == 2) {
					int num = PopupList.getIns().getLineNum();
					if( k.value == 0 && num == 2) {
						if (m_loginplayers[m_cursel].del_state == 0) {
							reqDelChar(m_loginplayers[m_cursel].id);
							m_loginplayers[m_cursel].del_state = 1;
							m_loginplayers[m_cursel].del_time = 24 * 7;
						} else {
							reqUnDelChar(m_loginplayers[m_cursel].id);
							m_loginplayers[m_cursel].del_state = 0;
							m_loginplayers[m_cursel].del_time = 0;
						}
					} else {
						if (m_netclient != null) {
							m_netclient.stop();
							m_netclient = null;
						}
						m_login = false;
						m_status = 1;
						for (int i = 0; i < m_max_loginplayers; i++) {
							m_loginplayers[i].moving = 0;
						}
						
						{
							loadRMS();
							needCutNet = true;
						}
					}
					m_softsel = false;
				} else if (k.key == 1) {
					m_softsel = false;
				}
			}
		}
	}



	private void beginUseChar() {
		int m_serverind = getServerIndex(m_sv_name);
		
		if (m_netclient != null) {
			m_netclient.stop();
		}
		connected = false;
		m_netclient = new NetClient(this);
		if (TENCENT_VERSION) {
			m_netclient.setServer(txProxyIp);
		} else {
			m_netclient.setServer(servers[m_serverind].host, servers[m_serverind].port);
		}
		
		{
			needCutNet = false;
		}
		createTime = System.currentTimeMillis();
		m_status = 11;
		setWaitTip("读取数据中...");
		m_sv_name = servers[m_serverind].name;
		Tools.print("MainCanvas beginLogin, name = "+m_sv_name);
		if (Display.getDisplay(m_main).getCurrent() != this) {
			Display.getDisplay(m_main).setCurrent(this);
		}

		if (netok) {
			m_netclient.start();
		}
	}

	
	
	private void beginCreateChar() {
		int m_serverind = getServerIndex(m_sv_name);
		
		connected = false;
		m_netclient = new NetClient(this);
		if (TENCENT_VERSION) {
			m_netclient.setServer(txProxyIp);
		} else {
			m_netclient.setServer(servers[m_serverind].host, servers[m_serverind].port);
		}
		
		{
			needCutNet = false;
		}
		m_status = 13;
		m_sv_name = servers[m_serverind].name;
		Tools.print("MainCanvas beginLogin, name = "+m_sv_name);
		if (Display.getDisplay(m_main).getCurrent() != this) {
			Display.getDisplay(m_main).setCurrent(this);
		}
		
		if (netok) {
			m_netclient.start();
		}
	}
	
	
	
	private void beginUseCharSkynet() {
		connected = true;
		
		needCutNet = false;
		
		createTime = System.currentTimeMillis();
		m_status = 11;
		setWaitTip("读取数据中...");
		if (Display.getDisplay(m_main).getCurrent() != this) {
			Display.getDisplay(m_main).setCurrent(this);
		}
		
		m_login = true;		
		
		{
			createTime = System.currentTimeMillis();
			if(m_fastReLogin)
				reqUseChar(m_loginplayers[m_loginedChar].id);
			else
				reqUseChar(m_loginplayers[m_cursel].id);
		}
	}
	
	private void beginCreateCharSkynet() {
		int m_serverind = getServerIndex(m_sv_name);
		
		m_status = 13;
		m_sv_name = servers[m_serverind].name;
		Tools.print("MainCanvas beginLogin, name = "+m_sv_name);
		if (Display.getDisplay(m_main).getCurrent() != this) {
			Display.getDisplay(m_main).setCurrent(this);
		}
		m_login = true;
		createTime = System.currentTimeMillis();
		int h;
		if (sex == 0) {
			h = head * 2 - 1;
		} else {
			h = head * 2;
		}
		
		if (!JOY7_VERSION) {
			setWaitTip("角色创建中...，成功后将进入魔与道的仙侠世界中");
		} else {
			setWaitTip("角色创建中...，成功后将进入仙魔奇侠的世界中");
		}
		reqCreatePlayer(charname, h, xiang);
	}

	private void handleVersion() {
		
		KeyResult k = NoticeBoard.getIns().keyPressed(m_key_push);
		
		
		if (k.key == 2) {
			m_vershow = false;
			if (m_netclient != null) {
				m_netclient.stop();
			}
			stop();
			go(m_vurl);

		} else if (k.key == 1) {
			m_vershow = false;
			if (m_vforce)
				stop();
		}
	}

	public static void drawPopListBox(Graphics g, int x, int y, int w, int h) {
	}

}
