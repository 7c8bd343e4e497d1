package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLine;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;

import util.MainMidlet;

public class MainCanvas extends Canvas implements Runnable, ListLineImpl, AnchorImpl {

	public static boolean TENCENT_VERSION = false; // 腾讯版本

	public static boolean TENCENT_VERSION_HALL = false; // 腾讯版本-大厅版本

	public static boolean TENCENT_VERSION_HALL_LOGINED = false; // 腾讯-大厅版本已登陆

	public static String txProxyIp = ""; // 腾讯version大厅版本-代理服的ip

	public static boolean UC_VERSION;

	public static boolean GB_VERSION;

	public static boolean G3_VERSION;

	public static boolean GGG_VERSION;

	public static boolean W553_VERSION;

	public static boolean PPTV_VERSION;

	public static boolean QIHU360_VERSION;

	public static String baiduUid = "";

	public static String pptvSessionId = "";

	public static String qihu360AuthCode = "";

	public static boolean MOPO_VERSION; // 魔铺

	public static boolean YYWAN_VERSION; // 游游玩分发

	public static boolean SKYNET_VERSION; // 天网服务

	public static boolean WDJ_VERSION; // 豆荚服务

	public static String wdjToken = "";

	public static boolean UUCUN_VERSION; // 游呗shop

	public static boolean ND_VERSION; // 九游

	public static boolean AYX_VERSION; // 傲游戏

	public static boolean DANGLE_VERSION;

	public static boolean BAIDU_VERSION;

	public static boolean SHUOWAN_VERSION;

	public static boolean GFAN_VERSION;

	public static boolean JOY7_VERSION; // joy7 sdk 渠道

	public static String dangleUid = "";

	public static String shuowanUid = "";

	public static String gfanUid = "";
	
	public static boolean INAPP_VERSION; //inapp计费

	public static long m_authTime;

	public static String[] ips;

	public static byte ipIndex = 0;

	/**
	 * 
	 * @return ip string
	 */
	public String getServerIp() {
		String ip;
		if (MainCanvas.TENCENT_VERSION) {
			ip = MainCanvas.txProxyIp; // 腾讯的代理服ip
		} else {
			ip = ips[ipIndex];
		}
		return ip;
	}

	protected int m_key = 0;

	public int m_key_rp = 0; // key state at the previous getKey()

	public int m_key_push = 0; // keys newly pressed since the previous getKey()

	public void getKey() {
		m_key_push = (m_key_rp ^ m_key) & m_key;
		m_key_rp = m_key;
	}

	boolean keyPressed;

	public long keyStartPressTime;

	@Override
	public void keyPressed(int n) {
		keyPressed = true;
		keyStartPressTime = System.currentTimeMillis();
        if (n == 7)
            m_key |= 0x0001;
        else if (n == 8)
            m_key |= 0x0002;
        else if (n == 9)
            m_key |= 0x0004;
        else if (n == 10)
            m_key |= 0x0008;
		else if (n == 11)
			m_key |= 0x0010;
		else if (n == 12)
			m_key |= 0x0020;
        else if (n == 13)
            m_key |= 0x0040;
        else if (n == 14)
            m_key |= 0x0080;
		else if (n == 15)
			m_key |= 0x0100;
		else if (n == 16)
			m_key |= 0x0200;
		else if (n == 17)
			m_key |= 0x0400;
		else if (n == 18)
			m_key |= 0x0800;
		// direction keys replace the whole key state
		else if (n == -1)
			m_key = 0x1000;
		else if (n == -3)
			m_key = 0x2000;
		else if (n == -4)
			m_key = 0x4000;
		else if (n == -2)
			m_key = 0x8000;
		else if (n == -5)
			m_key |= 0x10000;
		else if (n == -6)
			m_key |= 0x20000;
		else if (n == -7)
			m_key |= 0x40000;
	}

	@Override
	public void keyReleased(int n) {
		keyPressed = false;
        if (n == 7)
            m_key &= ~0x0001;
        else if (n == 8)
            m_key &= ~0x0002;
        else if (n == 9)
            m_key &= ~0x0004;
        else if (n == 10)
            m_key &= ~0x0008;
		else if (n == 11)
			m_key &= ~0x0010;
		else if (n == 12)
			m_key &= ~0x0020;
        else if (n == 13)
            m_key &= ~0x0040;
        else if (n == 14)
            m_key &= ~0x0080;
		else if (n == 15)
			m_key &= ~0x0100;
		else if (n == 16)
			m_key &= ~0x0200;
		else if (n == 17)
			m_key &= ~0x0400;
		else if (n == 18)
			m_key &= ~0x0800;
		else if (n == -1)
			m_key &= ~0x1000;
		else if (n == -3)
			m_key &= ~0x2000;
		else if (n == -4)
			m_key &= ~0x4000;
		else if (n == -2)
			m_key &= ~0x8000;
		else if (n == -5)
			m_key &= ~0x10000;
		else if (n == -6)
			m_key &= ~0x20000;
		else if (n == -7)
			m_key &= ~0x40000;
	}

	public boolean checkRepeatKey() {
		if ((System.currentTimeMillis() - keyStartPressTime) > 200) {
			if (keyPressed) {
				return true;
			}
		}
		return false;
	}

	public byte m_status;

	public byte m_wantLogin = -1;

	public byte m_wantRegistLogin = -1;

	public InputForm m_inputform;

	public MainMidlet m_main;

	public RmsOperate m_rms;

	public int[] titleArray;

	boolean isNetOkAcc;

	private int m_error;

	private boolean m_loginSucced;

	private boolean m_regok;

	private ListLine lineMain;

	private Image imgVoice;

	private int m_chgBtnPosX, m_chgBtnPosY;

	private int m_voicePosX, m_voicePosY;

	private int m_namePosX, m_namePosY;

	private int m_passPosY;

	private int m_nameBoxWidth, m_nameBoxHeight;

	private int m_startBtnPosX, m_startBtnPosY;

	private int m_startBtnWidth, m_startBtnHeight;

	private int m_chgBtnWidth, m_chgBtnHeight;

	public String m_name = "";

	public String m_pass = "";

	public String m_sv_name = ""; // 区服名字

	private byte m_accountType;

	public static boolean m_bSoundOn = false;

	public String strCandidateUsername = "";

	public String strCandidatePassword = "";

	public void setSndRecord() {
		m_rms.saveUser(m_name, m_pass, m_sv_name, m_bSoundOn ? 1 : 0,
				m_accountType);
	}

	public void getServers() {
		if (Display.getDisplay(m_main).getCurrent() != this)
			Display.getDisplay(m_main).setCurrent(this);
		m_status = 15;
		if (this.isNetOkAcc)
			reqServerList();
		else
			createAccConn();
	}

	private void handleUpdate() {
		if ((m_key_push & 0x40000) != 0) {

			android.os.Message m = m_main.getHandler().obtainMessage(14);
			m_main.getHandler().sendMessage(m);
		}
	}

	private void handleCheckVersion() {
		if ((m_key_push & 0x40000) != 0) {

			android.os.Message m = m_main.getHandler().obtainMessage(14);
			m_main.getHandler().sendMessage(m);
		}
	}

	private void handleTitle() {
		if (m_error > 0) {
			if (m_error == 101) {
				if (m_regok) {
					KeyResult kr = NoticeBoard.getIns()
							.keyPressed(m_key_push);
					if (kr.key == 2) {
						m_wantLogin = 1;
						getServers();
						m_error = 0;
					} else if (kr.key == 1) {
						m_error = 0;
					}
				} else {
					KeyResult kr = NoticeBoard.getIns()
							.keyPressed(m_key_push);
					if (kr.key == 2) {
						m_wantRegistLogin = 1;
						m_name = strCandidateUsername;
						m_pass = strCandidatePassword;
						beginRegister();
						m_error = 0;
					} else if (kr.key == 1) {
						m_error = 0;
						goReg2();
					}
				}
			}
			else if (m_error == 103) {
				KeyResult kr = NoticeBoard.getIns().keyPressed(
						m_key_push);
				if (kr.key == 2) {
					m_error = 0;
					goReg2();
				} else if (kr.key == 1) {
					m_error = 0;
				}
			} else if (m_error == 8) {
				KeyResult kr = NoticeBoard.getIns().keyPressed(
						m_key_push);
				if (kr.key == 2) {
					m_error = 0;
					if (m_loginSucced) {
						m_loginSucced = false;
						reLogin();
					}
				} else if (kr.key == 1) {
					m_error = 0;
				}
			} else {
				KeyResult kr = NoticeBoard.getIns().keyPressed(
						m_key_push);
				if (kr.key == 2) {
					m_error = 0;
				} else if (kr.key == 1) {
					m_error = 0;
				}
			}
		} else {
			KeyResult kr = lineMain.keyPressed(m_key_push);
			if (kr.key == 2 || kr.key == 8) {
				switch (titleArray[kr.value]) {
				case 0: // reg

					goReg2();
					break;
				case 1: // new player
					m_status = 3;
					break;
				case 2:
					if (MainCanvas.AYX_VERSION) {
						go("http://play.cn");
					} else {
						go("http://mobile.studio.example");
					}
					break;
				case 3: // exit
					if (UC_VERSION) {
						m_main.goUcExit();
					} else if (QIHU360_VERSION) {
						m_main.go360Exit();

					} else if (PPTV_VERSION) {
						m_main.goPPTVExit();
					} else if (SHUOWAN_VERSION) {
						m_main.goShuoWanExit();
					} else {
						stop();
					}
					break;
				case 4: // start
					beginQuickRegister();
					break;
				case 5: // user center
					if (MainCanvas.ND_VERSION) {
						m_main.goNDCenter();
					} else if (MainCanvas.UC_VERSION) {
						m_main.goUCUserCenter();
					}
					break;
				case 6: // game center ng
					m_main.goJoy7GameCenter();
					break;
				case 7: // 切换账号 or login
					if (JOY7_VERSION) {
						m_main.goJoy7Switch();
					} else if (!G3_VERSION) {
						if (GGG_VERSION) {
							m_main.goGGGSwitch();
						} else if (WDJ_VERSION) {
							m_main.goWDJLogOut();
						}
					}
					break;
				case 8: // user info
					m_main.goJoy7UserAccount();
					break;
				case 9: // lewan
					go("http://www.lewan.cn");
					break;
				case 10: // baoruan
					go("http://www.baoruan.com");
					break;
				case 11: // w553 bbs
					if (W553_VERSION) {
						go("http://bbs.553.com/forum-109-1.html");
					} else if (TENCENT_VERSION) {
						go("http://bbs.g.qq.com/forum.php?mod=forumdisplay&fid=93");
					}else if(UUCUN_VERSION){
						go("http://m.uugames.cn");
					}
					break;
				case 12: // ggg bbs
					go("http://bbs.ggg.cn");
					break;
				case 13: // tianwang
					m_main.goSkynetCenter();
					break;
				case 14: // game recommend
					if(UUCUN_VERSION){
						go("http://ad.plat56.com");
					}
					break;
				}
			} else if (kr.key == 1) {
				if (UC_VERSION) {
					m_main.goUcExit();
				} else {
					stop();
				}
			}
			
			
			if(TENCENT_VERSION || ND_VERSION || INAPP_VERSION || JOY7_VERSION
					|| UC_VERSION || GB_VERSION || GGG_VERSION
					|| W553_VERSION || PPTV_VERSION || QIHU360_VERSION
					|| MOPO_VERSION || YYWAN_VERSION || WDJ_VERSION
					|| DANGLE_VERSION|| BAIDU_VERSION || SHUOWAN_VERSION || GFAN_VERSION){
				
			}else{
				
				if(isPointerReleasedInBox(m_namePosX, m_namePosY,
						m_nameBoxWidth, m_nameBoxHeight, true)){
					
					m_inputform = new InputForm(this, 3);
					m_inputform.setInput(m_name);
					m_inputform.setInput2(m_pass);
					Display.getDisplay(m_main).setCurrent(m_inputform);
				}
				
				if(isPointerReleasedInBox(m_namePosX, m_passPosY,
						m_nameBoxWidth, m_nameBoxHeight, true)){
					
					m_inputform = new InputForm(this, 3);
					m_inputform.setInput(m_name);
					m_inputform.setInput2(m_pass);
					m_inputform.setActiveReqFocus(1);
					Display.getDisplay(m_main).setCurrent(m_inputform);
				}
				
			}

			if (touched(m_startBtnPosX, m_startBtnPosY, m_startBtnWidth,
					m_startBtnHeight)) { // start button
				Tools.print("touched start button!!!");
				
				if(ND_VERSION){
					m_main.goNDLogin();
				}else if(INAPP_VERSION){
					m_main.goInappLogin();
				}
				else if (JOY7_VERSION) {
					m_main.goJoy7Login();
				} else if (UC_VERSION) {
					m_main.goUCLogin();
				} else if (TENCENT_VERSION && TENCENT_VERSION_HALL) {
					if (TENCENT_VERSION_HALL_LOGINED) {
						doPressLogin();
					} else {
						MainMidlet.setToast("正在登陆,请等待..");
					}
				} else if (GGG_VERSION) { // ggg
					m_main.goGGGLogin();
				} else if (W553_VERSION) { // 553
					MainMidlet.goToW553Login();
				}else if (PPTV_VERSION){
					MainMidlet.goToPPTVLogin();
				}else if (QIHU360_VERSION){
					long currentPast = System.currentTimeMillis()-m_authTime;
					Tools.print("---- goto Login,past "+currentPast);
					if(qihu360AuthCode.length()>1 && currentPast<55000){
						doPressLogin();
					}else {
						m_main.goto360Login((byte)1,(byte)0);
					}
				}
				else if(YYWAN_VERSION){
					m_main.goYYWanLogin(MainMidlet.YYWAN_TYPE_LOGIN);
				}else if(MOPO_VERSION){
					m_main.goMopoLogin();
				}else if(SKYNET_VERSION){ // 天网
					m_main.goSkynetLogin();
				}else if(WDJ_VERSION){//豆荚 
					m_main.gotoWDJLogin(MainMidlet.WDJ_LOGIN);
				}else if (DANGLE_VERSION) { // dangle
					if(dangleUid.length()>1){
						doPressLogin();
					}else {
						MainMidlet.goDangleLogin();
					}
				}
				else if(BAIDU_VERSION){ // baidu 91
					m_main.goBaiduLogin();
				}
				else if(SHUOWAN_VERSION){ // 说玩
					m_main.goShuoWanLogin();
				}
				else if(GFAN_VERSION){ // gfan
					if(gfanUid.length()>1){
						doPressLogin();
					}else {
						m_main.goGfanLogin();
					}
					
				}
				else {
					doPressLogin();
				}
			}

			if (touched(m_chgBtnPosX, m_chgBtnPosY, m_chgBtnWidth + 6,
					m_chgBtnHeight + 4)) { // change button

				if (ND_VERSION) {
					m_main.goNDServerList();
				} else if (INAPP_VERSION) {
					m_main.goInappServerList();
				}
				else if (JOY7_VERSION) {
					m_main.goJoy7ServerList();
				} else if (UC_VERSION) {
					m_main.goUCServerList();
				} else if (TENCENT_VERSION && TENCENT_VERSION_HALL) {
					if (TENCENT_VERSION_HALL_LOGINED) {
						doPressSwitch();
					} else {
						MainMidlet.setToast("正在登陆,请等待..");
					}
				} else if (GGG_VERSION) { // ggg
					m_main.goGGGServerList();
				} else if (SKYNET_VERSION) { // skynet
					m_main.goSkynetSeverList();
				} else if (PPTV_VERSION){
					if(pptvSessionId.length()<=0){
						m_main.goToPPTVSwitch();
					}else {
						doPressSwitch();
					}
				}else if (QIHU360_VERSION){
					long currentPast = System.currentTimeMillis()-m_authTime;
					Tools.print("---- goto switch,past "+currentPast);
					if(qihu360AuthCode.length()>1 && currentPast<55000){
						doPressSwitch();
					}else {
						m_main.goto360Login((byte)3,(byte)0);
					}
				}else if(MOPO_VERSION){
					m_main.goMopoLogin();
				}else if(YYWAN_VERSION){
					m_main.goYYWanLogin(MainMidlet.YYWAN_TYPE_SWITCH);
				}
				else if(WDJ_VERSION){
					if(wdjToken.length()>1){
						doPressSwitch();
					}else {
						m_main.gotoWDJLogin(MainMidlet.WDJ_SWITCH);
					}
				}else if (DANGLE_VERSION) { 
					if(dangleUid.length()>1){
						doPressSwitch();
					}else {
						MainMidlet.goDangleLogin();
					}
				}else if(BAIDU_VERSION){
					if(baiduUid.length()>1){
						doPressSwitch();
					}else {
						m_main.goBaiduLogin();
					}
					
				}else if(SHUOWAN_VERSION){
					if(shuowanUid.length()>1){
						doPressSwitch();
					}else {
						m_main.goShuoWanLogin();
					}
				}
				else if(GFAN_VERSION){ // gfan
					if(gfanUid.length()>1){
						doPressSwitch();
					}else {
						m_main.goGfanLogin();
					}
					
				}
				else {
					doPressSwitch();
				}

			}

			if (isPointerReleasedInBox(m_voicePosX, m_voicePosY,
					imgVoice.getWidth() >> 1, imgVoice.getHeight(), false)) {
				m_bSoundOn = !m_bSoundOn;
				if (m_bSoundOn) {
					MainMidlet.playBackGroundMusic(0);
				} else {
					MainMidlet.stopMusic();
				}
			}
		}
	}

	public void doPressSwitch() {
		if (checkLogin()) {
			getServers();
			m_wantLogin = 0;
		}
	}

	public void doPressLogin() {
		setWaitTip("请等待...");
		if (m_sv_name.length() != 0) {
			Tools.print("touched start butt1on!!!");
			if (checkLogin()) {
				getServers();
				m_wantLogin = 2;
			}
		} else {
			if (checkLogin()) {
				Tools.print("touched start butt1on!!!");
				m_wantLogin = 0;
				getServers();
			}
		}
	}

	private void handleTitle3G() {
		if (m_error > 0) {
			if (m_error == 101) {
				if (m_regok) {
					KeyResult kr = NoticeBoard.getIns()
							.keyPressed(m_key_push);
					if (kr.key == 2) {
						m_wantLogin = 1;
						getServers();
						m_error = 0;
					} else if (kr.key == 1) {
						m_error = 0;
					}
				} else {
					KeyResult kr = NoticeBoard.getIns()
							.keyPressed(m_key_push);
					if (kr.key == 2) {
						m_wantRegistLogin = 1;
						m_name = strCandidateUsername;
						m_pass = strCandidatePassword;
						beginRegister();
						m_error = 0;
					} else if (kr.key == 1) {
						m_error = 0;
						goReg2();
					}
				}
			} 
			else if (m_error == 103) {
				KeyResult kr = NoticeBoard.getIns().keyPressed(
						m_key_push);
				if (kr.key == 2) {
					m_error = 0;
					goReg2();
				} else if (kr.key == 1) {
					m_error = 0;
				}
			} else {
				KeyResult kr = NoticeBoard.getIns().keyPressed(
						m_key_push);
				if (kr.key == 2) {
					m_error = 0;
				} else if (kr.key == 1) {
					m_error = 0;
				}
			}
		} else {
			KeyResult kr = lineMain.keyPressed(m_key_push);
			if (kr.key == 2 || kr.key == 8) {
				switch (titleArray[kr.value]) {
				case 0: // reg
					goReg2();
					break;
				case 1: // new player
					m_status = 3;
					break;
				case 2:
					go("http://mobile.studio.example");
					break;
				case 3: // exit
					stop();
					break;
				case 4: // start
					beginQuickRegister();
					break;
				case 5: // user center
					if (!MainCanvas.ND_VERSION && MainCanvas.UC_VERSION) {
						m_main.goUCUserCenter();
					}
					break;
				case 6: // game center ng
					m_main.goJoy7GameCenter();
					break;
				case 7: // game start
					Tools.print("touched START button!!!");
					m_inputform = new InputForm(this, 4);
					m_inputform.setActiveReqFocus(-1);
					m_inputform.setInput(m_name);
					m_inputform.setInput2(m_pass);
					Display.getDisplay(m_main).setCurrent(m_inputform);
					break;
				}
			} else if (kr.key == 1) {
				stop();
			}

			if (touched(m_startBtnPosX, m_startBtnPosY, m_startBtnWidth,
					m_startBtnHeight)) { // start button
				doPressGuest();
			}

			if (isPointerReleasedInBox(m_voicePosX, m_voicePosY,
					imgVoice.getWidth() >> 1, imgVoice.getHeight(), false)) {
				m_bSoundOn = !m_bSoundOn;
				if (m_bSoundOn) {
					MainMidlet.playBackGroundMusic(0);
				} else {
					MainMidlet.stopMusic();
				}
			}
		}
	}

	private void doPressGuest() {
		m_inputform = null;
		m_status = 16;
		setWaitTip("正在进入游戏,请稍候...");
		if (this.isNetOkAcc)
			reqGuest1();
		else
			createAccConn();
	}

}
