package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.ListLine;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.Widget;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.MainMidlet;

// This file holds one section of the MainCanvas class. It covers the screen-exit and
// reset flow, splash and title navigation, the drawing of login, selection and info bars,
// and the character creation screen with its animated cast sample.
// Members used here but declared elsewhere in the class:
//   public void initTitle()
//   void stopAccThread()
//   public void createAccConn()
//   private void loadRMS()
//   public static void drawYellowBack(Graphics g, int x, int y, int width, int height)
//   public static void drawSTWindow_FullScr(Graphics g, String tstr, String lstr, String rstr)
//   public static void drawSoftKeyFullScr(Graphics g, String lstr, String rstr)
//   public static void drawSelectBack(Graphics g, int x, int y, int width, int height)
public class MainCanvas extends Canvas implements Runnable, ListLineImpl, AnchorImpl {

	public static int CENTER_X, CENTER_Y;

	private static byte MOBILE_CODE = 110;
	public static int AD_CODE = 1;
	public static boolean MOBILE_CENTER = false;
	public static byte HUGE_TYPE = 0;
	public static byte MOBILE_SCREEN = 0;
	public static boolean DANGLE_VERSION = false;
	public static boolean TENCENT_VERSION = false;
	public static boolean TENCENT_VERSION_HALL = false;
	
	
	public static boolean GGG_VERSION=false;
	public static boolean UC_VERSION=false;
	public static boolean GB_VERSION=false;
	
	public static int SCREEN_WIDTH;
	public static int SCREEN_HEIGHT;
	
	
	public byte m_status;
	public long m_complianTime;

	private int m_error;

	
	public RmsOperate m_rms;
	private static Image imgFrame;
	private Image imgFrame8;
	private Image imgFrame2;
	private Image imgSelectBar;
	public Image imgInfoBar;
	private Image imgLogoChan;
	private NPlayer[] m_loginplayers = null;
	private int m_max_loginplayers = 0;
	
	private boolean m_login = false;
	public String m_sv_name = "";
	private int m_cursel;			// 选中的item
	private int m_showfrom;			// scroll的item开始位置
	boolean isNetOkAcc;
	boolean needCutNet = true;
	public Image imgLoginBack;
	private String charname;
	private byte sex,head,xiang;
	private byte m_charindex;
 private int needrepeat;
 private ListLine lineCreateHero;
 private GameEngine m_jh;
 public MainMidlet m_main;
	Widget wCreateHero;
private Image m_imgCastsample;
private Animation[] Aniplayer;
private Animation[] Aniweapon;
private Animation[] Aniskill;

	private NetClient m_netclient;
	private NetClient m_netclient_acc;
	private Animation ashadow;
	
	public static boolean m_bSoundOn=false;
	
	private void doMumayiFeedback() {
		if (AD_CODE == 53) {
			if (!m_main.getSavedFeedback()) {
				reqMumayisave();
				m_main.setSavedFeedback(true);
			}
		}
		else if (AD_CODE == 163) {
			if (!m_main.getSavedFeedback()) {
				reqMumayisave();
				m_main.setSavedFeedback(true);
			}
		}
	}
	private void reqMumayisave() {
		Tools.print("reqMumayisave ---");
		int off = 0;
		Tools.appendShort(GameEngine.m_sendbuf, off, MOBILE_CODE);
		off += 2;
		Tools.appendShort(GameEngine.m_sendbuf, off, AD_CODE);
		off += 2;
		m_netclient_acc.send(160, GameEngine.m_sendbuf, off);
	}


	public void ExitByNet() {
		if (m_netclient != null) {
			m_netclient.stop();
			m_netclient = null;
		}
		if (m_netclient_acc != null) {
			Tools.print("net stop  : 12");
			m_netclient_acc.stop();
			m_netclient_acc = null;
			isNetOkAcc = false;
			this.stopAccThread();
		}
		m_status = 1;
		this.needCutNet = true;
		Map.m_mapObject = null;
		MapObject.m_numofMO = 0;
		m_login = false;
		m_cursel = 0;
		if (m_jh != null) {
			m_jh.destroy();
			m_jh = null;
		}
		loadRMS();
		m_sv_name = m_rms.svName;
		m_loginplayers = null;
		System.gc();
		
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		initTitle();
		MainMidlet.playBackGroundMusic(0);
	}
	
	public void Exit() {
		if (m_netclient != null) {
			m_netclient.stop();
			m_netclient = null;
		}
		if (m_netclient_acc != null) {
			Tools.print("net stop  : 11");
			m_netclient_acc.stop();
			m_netclient_acc = null;
			isNetOkAcc = false;
			this.stopAccThread();
		}
		m_status = 1;
		this.needCutNet = true;
		Map.m_mapObject = null;
		MapObject.m_numofMO = 0;
		m_login = false;
		m_cursel = 0;
		if (m_jh != null) {
			m_jh.destroy();
			m_jh = null;
		}
		loadRMS();
		m_sv_name = m_rms.svName;
		m_loginplayers = null;
		System.gc();
		
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		initTitle();
		Tools.print("maincanvas exit -- createAccConn");
		MainMidlet.playBackGroundMusic(0);
	}

	public void goSplash() {
		if(GB_VERSION){
			m_status = 5;
			m_complianTime = System.currentTimeMillis();
			if(imgLogoChan==null){
				imgLogoChan = Tools.loadImageCommon("/res/pic/logoChan.png");
			}
			
		}else if (TENCENT_VERSION && TENCENT_VERSION_HALL) {
			goTitle();
		}else if(GGG_VERSION){
			Tools.print("canvas goSplash --");
			m_status = 5;
			m_complianTime = System.currentTimeMillis();
			if(imgLogoChan==null){
				imgLogoChan = Tools.loadImage("/res/pic/logoChan.png");
			}
			
		}else if(UC_VERSION){
			Tools.print("canvas goSplash --");
			m_status = 5;
			m_complianTime = System.currentTimeMillis();
			if(imgLogoChan==null){
				imgLogoChan = Tools.loadImage("/res/pic/logoChan.png");
			}
			
		} else if (DANGLE_VERSION) {
			m_status = 5;
			m_complianTime = System.currentTimeMillis();
			if(imgLogoChan==null){
				imgLogoChan=Tools.loadImage("/res/pic/logoChan.png");
			}
		} 
		else  {
			m_status = 19;
		}
	}

	public void goTitle() {
		m_bSoundOn = this.m_rms.m_sndOn==1;
		m_status = 1;
		MainMidlet.playBackGroundMusic(0);
		if (!TENCENT_VERSION) {
			Tools.print("maincanvas initTitle-- createAccConn");
			createAccConn();
		}
	}
	
	void goCreateChar() {
		m_status = 6;
		charname="";
		m_cursel = 0;
		m_showfrom = 0;
		m_charindex = (byte)this.m_max_loginplayers;
		sex = 1;
		head = 1;
		xiang = 1;
		if(Aniplayer==null){
			Aniplayer=new Animation[10];
			if(Aniweapon==null){
				Aniweapon=new Animation[10];
			}
			for (int i = 0; i < 10; i++) {
				Aniplayer[i]=new Animation();
				Aniweapon[i]=new Animation();
				if(i<5){
					Aniplayer[i].init("btmb"+(i+1),"btmb"+(i+1));
					Aniweapon[i].init("btmw"+(i+1),"btmw"+(i+1));
				}else{
					Aniplayer[i].init("btfb"+(i-4),"btfb"+(i-4));
					Aniweapon[i].init("btfw"+(i-4),"btfw"+(i-4));
				}
				Aniplayer[i].SetCurAni(2);
				Aniplayer[i].SetLoop(false);
				Aniweapon[i].SetCurAni(2);
				Aniweapon[i].SetLoop(false);
			}
			ashadow = AniManager.getInstance().getAni(Tools.makeImageSrc("shadow"), Tools.makeAnimSrc("shadow"));
		}		

		if (Aniskill==null) {
			Aniskill=new Animation[10];
			for (int i = 0; i < 10; i++) {
			String skill="skill"+(((i/2)+1)*4-1 + (i%2));
			Aniskill[i]=new Animation();
			Aniskill[i].init(skill, skill);
			Aniskill[i].Setisdisplay(false);				
			}
		}
		for (int i = 0; i < this.m_max_loginplayers; i++) {
			this.m_loginplayers[i].moving = 0;
		}
	} 

	public void drawLoginTitleAndMenu(Graphics g, String title, String Lmenu, String Rmenu) {

		g.setColor(0x262123);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		if (imgLoginBack == null) {
			if (MOBILE_CENTER) {
				if (HUGE_TYPE == 0) {
					imgLoginBack = Tools.loadImage("/res/pic/loginBack_854.png");
				}else if(HUGE_TYPE==1){
					imgLoginBack = Tools.loadImage("/res/pic/loginBack_540.png");
				}else if(HUGE_TYPE==2){
					imgLoginBack = Tools.loadImage("/res/pic/loginBack_640.png");
				} 
			} else {
				imgLoginBack = Tools.loadImage("/res/pic/loginBack.png");
			}
		}
		if (MOBILE_SCREEN == 0) {
			if (MOBILE_CENTER) {
				Tools.drawImage(g, imgFrame, 0, 0, 400, 67, 0, 0);
				int sub = SCREEN_WIDTH - Const.SCREEN_WIDTH;
				for (int i = 0; i < sub; i++) {
					g.drawRegion(imgFrame, 399, 0, 180, 67, 0, 400 + 1 * i, 0, 0x14);
				}
				g.drawRegion(imgFrame, 0, 0, 400, 67, 2, SCREEN_WIDTH, 0, Graphics.TOP | Graphics.RIGHT);
				Tools.drawImage(g, imgFrame, 0, 67, 400, 72, 0, SCREEN_HEIGHT - 72);
				for (int i = 0; i < sub; i++) {
					Tools.drawImage(g, imgFrame, 399, 67, 180, 72, 400 + 1 * i, SCREEN_HEIGHT - 72);
				}
				g.drawRegion(imgFrame, 0, 67, 400, 72, 2, SCREEN_WIDTH, SCREEN_HEIGHT - 72, Graphics.TOP | Graphics.RIGHT);
				g.drawImage(imgLoginBack, 8, 53, Graphics.TOP | Graphics.LEFT);
				g.setColor(0xffffff);
				g.drawString(title, SCREEN_WIDTH >> 1, 15, Graphics.TOP | Graphics.HCENTER);
			} else {
				Tools
						.drawImage(g, imgFrame, 0, 0, 400, 61, 0, 0);
				g.drawRegion(imgFrame, 0, 0, 400, 61, 2,
						400, 0, Graphics.TOP | Graphics.LEFT);
				Tools.drawImage(g, imgFrame, 0, 73, 400, 66,
						0, 400 + 14);
				g.drawRegion(imgFrame, 0, 73, 400, 66, 2,
						400, 400 + 14, Graphics.TOP | Graphics.LEFT);
				g
						.drawImage(imgLoginBack, 8, 53, Graphics.TOP
								| Graphics.LEFT);
				g.setColor(0xffffff);
				g.drawString(title, Const.SCREEN_WIDTH >> 1, 15,
						Graphics.TOP | Graphics.HCENTER);
			}
		} else if (MOBILE_SCREEN == 1) {
			g.drawImage(imgLoginBack, 4, 40, Graphics.TOP | Graphics.LEFT);
			Tools.drawImage(g, imgFrame, 0, 0, 240, 41, 0, 0);
			g.drawRegion(imgFrame, 0, 0, 240, 41, 2, 240, 0,
					Graphics.TOP | Graphics.LEFT);
			Tools.drawImage(g, imgFrame, 0, 55, 240, 39, 0,
					320 - 39);
			g.drawRegion(imgFrame, 0, 55, 240, 39, 2, 240,
					320 - 39, Graphics.TOP | Graphics.LEFT);
			g.setColor(0xffffff);
			g
					.drawString(title, Const.SCREEN_WIDTH >> 1, 8,
							Graphics.TOP | Graphics.HCENTER);
		}
		MainCanvas.drawSoftKeyFullScr(g, Lmenu, Rmenu);
	}

	public void drawSelectBar(Graphics g, int x, int y, int width, int align) {
		if (align == (Graphics.TOP | Graphics.LEFT)
				|| align == 0) {
			int h = imgSelectBar.getHeight();
			int w = imgSelectBar.getWidth();
			int times = (width - 12) / 200;
			int dx = x;
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			Tools.drawImage(g, imgSelectBar, 0, 0, 6, h, dx, y);
			dx += 6;
			g.setClip(dx, y, width - 12, 44);
			for (int i = 0; i < times; i++) {
				Tools.drawImage(g, imgSelectBar, 6, 0, 200, h, dx, y);
				dx += 200;
			}
			Tools.drawImage(g, imgSelectBar, 6, 0, x + width - 6 - dx, h, dx, y);
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			Tools
					.drawImage(g, imgSelectBar, w - 6, 0, 6, h, x + width - 6,
							y);

		} else if (align == (Graphics.TOP | Graphics.HCENTER)) {
			int startx = x - (width >> 1);
			drawSelectBar(g, startx, y, width, 0);
		}

	}
	
	public void drawInfoBarAndString(Graphics g, int x, int y, int width, int align,String str) {
		if (str==null||str.length()==0) {
			drawInfoBar(g, x, y, width, align);
		}
		
	}
	
	
	public void drawInfoBar(Graphics g, int x, int y, int width, int align) {
		if (align == (Graphics.TOP | Graphics.LEFT)
				|| align == 0) {
			if(imgInfoBar==null){
				imgInfoBar = Tools.loadImage("/res/pic/frame9.png");
			}
			int h = imgInfoBar.getHeight();
			int w = imgInfoBar.getWidth();
			int times = (width - 18) / 100;
			int dx = x;
			g.setClip(x,y, width, h);
			Tools.drawImage(g, imgInfoBar, 0, 0, 9, h, dx, y);
			dx += 9;
			for (int i = 0; i < times; i++) {
				Tools.drawImage(g, imgInfoBar, 9, 0, 100,
						h, dx, y);
				dx += 100;
			}
			int left = (width - 18) % 100;
			Tools.drawImage(g, imgInfoBar, 9, 0, left,
					h, dx, y);
			dx += left;
			Tools.drawImage(g, imgInfoBar, w - 9, 0, 9,
					h, dx, y);
			Tools.clipGame(g);
		} else if (align == (Graphics.TOP | Graphics.HCENTER)) {
			int startx = x - (width >> 1);
			drawInfoBar(g, startx, y, width, 0);
		}

	}
	
	// draw unselectbar
	public void drawUnSelectBar(Graphics g, int x, int y, int width, int align) {
		if (align == (Graphics.TOP | Graphics.LEFT)
				|| align == 0) {
			int w = imgFrame8.getWidth();
			int h = imgFrame8.getHeight();
			int times = (width - 18) / 200;
			int dx = x;
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			Tools.drawImage(g, imgFrame8, 0, 0, 9, h, dx, y);
			dx += 9;
			g.setClip(dx, y, width - 18, h);
			for (int i = 0; i < times; i++) {
				Tools.drawImage(g, imgFrame8, 9, 0, 200, h, dx, y);
				dx += 200;
			}
			Tools.drawImage(g, imgFrame8, 9, 0, x + width - 9 - dx, h, dx, y);
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			Tools.drawImage(g, imgFrame8, w - 9, 0, 9, h, x + width - 9, y);
		} else if (align == (Graphics.TOP | Graphics.HCENTER)) {
			int startx = x - (width >> 1);
			drawUnSelectBar(g, startx, y, width, 0);
		}

	}

	public void drawUnSelectLoginBar(Graphics g, int x, int y, int width,
			int align) {
		if (align == (Graphics.TOP | Graphics.LEFT)
				|| align == 0) {
			int h = imgFrame2.getHeight();
			int w = imgFrame2.getWidth();
			int times = (width - 12) / 200;
			int dx = x;
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			Tools.drawImage(g, imgFrame2, 0, 0, 6, h, dx, y);
			dx += 6;
			g.setClip(dx, y, width - 12, h);
			for (int i = 0; i < times; i++) {
				Tools.drawImage(g, imgFrame2, 6, 0, 200, h, dx, y);
				dx += 200;
			}
			Tools.drawImage(g, imgFrame2, 6, 0, x + width - 6 - dx, h, dx, y);
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			Tools.drawImage(g, imgFrame2, w - 6, 0, 6, h, x + width - 6, y);
		} else if (align == (Graphics.TOP | Graphics.HCENTER)) {
			int startx = x - (width >> 1);
			drawUnSelectLoginBar(g, startx, y, width, 0);
		}

	}

	public void drawTitleBar(Graphics g, int y) {
	}


	private void showCreateChar(Graphics g) {
		
		
		drawSTWindow_FullScr(g, "人物创建", "创建", "返回");

   if (this.m_imgCastsample == null) {
     this.m_imgCastsample =Tools.loadImage("/res/pic/castsamplebg.png");
   } 
   if (MOBILE_SCREEN == 0) {
       MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 557 + (MOBILE_CENTER?CENTER_X:0), Tools.yellowHeight+(MOBILE_CENTER?CENTER_Y*2:0));
     MainCanvas.drawYellowBack(g, 568+(MOBILE_CENTER?CENTER_X:0), Tools.yellowStartY, 226+(MOBILE_CENTER?CENTER_X:0), Tools.yellowHeight+(MOBILE_CENTER?CENTER_Y*2:0));
     MainCanvas.drawSelectBack(g, 16+(MOBILE_CENTER?CENTER_X:0), 73+(MOBILE_CENTER?CENTER_Y:0), 225, 328);
     g.drawImage(this.m_imgCastsample, 19+(MOBILE_CENTER?CENTER_X:0), 76+(MOBILE_CENTER?CENTER_Y:0), Graphics.TOP
       | Graphics.LEFT);
   } else
   {
     if (MOBILE_SCREEN == 1) {
       MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 350 - 8, Tools.yellowHeight);
       MainCanvas.drawYellowBack(g, 350 - 2, Tools.yellowStartY, 144 - 16, Tools.yellowHeight);
       MainCanvas.drawSelectBack(g, 8, 44, 164, 232);
       g.drawImage(this.m_imgCastsample, 10, 46, Graphics.TOP
         | Graphics.LEFT);
     }
   }
   lineCreateHero.draw(g);
   wCreateHero.draw(g);
   if (this.m_error > 0) {
	   NoticeBoard nt = NoticeBoard.getIns();
		nt.draw(g);
   }
	}
	
	public void drawCastSample(Graphics g,int dx,int dy		){
	
	ashadow.DrawAni(g, 0, dx, dy, true, 0);	

	int skill = (xiang - 1) * 2 + (needrepeat > 30 ? 1
				: 0);
	int index;
	 if(sex==0){
		index=xiang-1;
	}else {
		index=xiang+4;
	}
	
	
   Aniplayer[index].DrawAni(g, dx, dy, 0);	
   Aniweapon[index].DrawAni(g, dx, dy, 0);

   if (!Aniskill[skill].IsEnd()) {
	   Aniskill[skill].DrawAni(g, dx - 61, dy, 0);   
	}

		if(Aniplayer[index].IsEnd()){
		Aniplayer[index].SetCurAni(0);
		Aniweapon[index].SetCurAni(0);
	}
	 if (needrepeat == getSkillFrame()|| needrepeat == getSkillFrame()+30) {
		 Aniskill[skill].Reset(0);
		 Aniskill[skill].SetLoop(false);
		 Aniskill[skill].Setisdisplay(true);
	  } 	

		needrepeat++;

		if (needrepeat == 30 || needrepeat == 60) {
			if (needrepeat == 60 ) {
				needrepeat = 0;
			} 
			Aniplayer[index].SetCurAni(2);
			Aniplayer[index].SetLoop(false);
			Aniweapon[index].SetCurAni(2);
			Aniweapon[index].SetLoop(false);
		}
 
	}
	
	public void resetCastSample(){
			int skill = (xiang - 1) * 2 + (needrepeat > 30 ? 1
				: 0);
		int i;
		if(sex==0){
			i=xiang-1;
		}else {
			i=xiang+4;
		}
		
		needrepeat=0;
		Aniplayer[i].Reset(0);
		Aniplayer[i].SetCurAni(2);
		Aniplayer[i].SetLoop(false);
		Aniweapon[i].Reset(0);
		Aniweapon[i].SetCurAni(2);
		Aniweapon[i].SetLoop(false);

		Aniskill[skill].Reset(0);
		Aniskill[skill].SetLoop(false);
		Aniskill[skill].Setisdisplay(false);

	}
		
	public int getSkillFrame()
	{
		//第几帧需要skill
		int needrepeat = 11;
		if (sex == 0) {
			if (xiang == 1)
				needrepeat = 14;
			else if (xiang == 2)
				needrepeat = 11;
			else if (xiang == 3)
				needrepeat = 11;
			else if (xiang == 4)
				needrepeat = 11;
			else
				needrepeat = 4;
		} else {
			if (xiang == 1)
				needrepeat = 9;
			else if (xiang == 2)
				needrepeat = 11;
			else if (xiang == 3)
				needrepeat = 11;
			else
				needrepeat = 9;
		}
		return needrepeat;
	}
	public void addMailBox(int id,String nick ,boolean isGm,int mnum,boolean bread , int rid)
	{
		m_jh.m_mail.addMailBox(id, nick, isGm, mnum, bread, rid);
	}
	public void reqSendMail(int id,String cont)
	{
		int offset = 0;
		GameEngine.m_sendbuf[offset++]=((byte)0x00);
		Tools.appendInt(GameEngine.m_sendbuf, offset,id);offset+=4;
		int len = cont.length()*2;
		Tools.appendShort(GameEngine.m_sendbuf,offset, len);offset+=2;
		Tools.appendString(GameEngine.m_sendbuf, offset,cont);
		offset =offset+len;

		m_netclient.send(46, GameEngine.m_sendbuf, offset);
	}

}
