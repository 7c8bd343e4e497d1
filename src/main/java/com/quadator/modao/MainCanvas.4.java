package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.ListLineImpl;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.MainMidlet;

public class MainCanvas extends Canvas
        implements Runnable,ListLineImpl,AnchorImpl
{
	
	public static int AD_CODE = 1; // 渠道ID
	public static String FULL_VERSION = ""; // 网络版本号
	private static byte MOBILE_CODE = 110; //手机代号
	public static boolean SKYNET_VERSION = false;
	public static boolean DANGLE_VERSION = false;
	public static boolean QIHU360_VERSION = false;
	
	private boolean m_running = false;
	public MainMidlet m_main;
	private ChargeForm m_charge;
	private ChatForm m_chatinput;
	private BattleForm m_btinput;
	public InputForm m_inputform;
	private MailForm m_sendmail;
	private boolean m_bFirst;
	private int m_error;
	public byte m_wantRegistLogin = -1;
	public String m_name="",m_pass="";
	public int[] m_hotkey = new int[17];
	private long createTime;
	
	private Image m_imgCastsample;
	private Image imgChgBtn,imgStartBtn;
	private Image imgArrow2;
	private Image imgSelectBar;
	private Image imgLogoChan;
	private Image[] imgHead;
	private Image imgTitleInput,imgTitleServer;
	private Image imgFrame8;	
	private Image imgTitleDL,imgTitleBR;
	private Image imgHookDL;// 钩指
	
	private Animation[] Aniplayer,Aniweapon,Aniskill;
	private NPlayer[] m_loginplayers = null;
	private String charname;
	private byte m_accountType;
	
	//游戏引擎
	private GameEngine m_jh;
	
	public RmsOperate m_rms;
	private Image imgCover;
	private Image imgTitle, imgTitleBar;
	private Image imgFrame2;
	
	private void freeTitle()
	{
		if(imgCover!=null)
		{
			imgCover.destroy();
			imgCover = null;
		}
		
		if(imgLogoChan!=null)
		{
			imgLogoChan.destroy();
			imgLogoChan = null;
		}
		if(imgTitle!=null)
		{
			imgTitle.destroy();
			imgTitle = null;
		}
		if(imgTitleBar!=null)
		{
			imgTitleBar.destroy();
			imgTitleBar = null;
		}
		
		if(imgStartBtn!=null)
		{
			imgStartBtn.destroy();
			imgStartBtn = null;
		}
		if(imgChgBtn!=null)
		{
			imgChgBtn.destroy();
			imgChgBtn = null;
		}
		if(imgTitleServer!=null)
		{
			imgTitleServer.destroy();
			imgTitleServer = null;
		}
		if(imgTitleInput!=null)
		{
			imgTitleInput.destroy();
			imgTitleInput = null;
		}
		if(imgHookDL!=null)
		{
			imgHookDL.destroy();
			imgHookDL = null;
		}
		if(imgTitleDL!=null)
		{
			imgTitleDL.destroy();
			imgTitleDL = null;
		}
		if(imgTitleBR!=null)
		{
			imgTitleBR.destroy();
			imgTitleBR = null;
		}
		if(imgArrow2!=null)
		{
			imgArrow2.destroy();
			imgArrow2 = null;
		}
		
		if(imgHead!=null)
		{
			for(int i=0;i<imgHead.length;i++)
				if(imgHead[i]!=null)
				{
					imgHead[i].destroy();
					imgHead[i] = null;
				}
			imgHead = null;
		}
		if(imgSelectBar!=null)
		{
			imgSelectBar.destroy();
			imgSelectBar = null;
		}
		if(imgFrame8!=null)
		{
			imgFrame8.destroy();
			imgFrame8 = null;
		}
		if(imgFrame2!=null)
		{
			imgFrame2.destroy();
			imgFrame2 = null;
		}
		
		if(Aniplayer!=null)
		{
			for(int i=0;i<Aniplayer.length;i++)
				if(Aniplayer[i]!=null)
				{
					Aniplayer[i].destroy();
					Aniplayer[i] = null;
				}
			Aniplayer = null;
		}
		if(Aniweapon!=null)
		{
			for(int i=0;i<Aniweapon.length;i++)
				if(Aniweapon[i]!=null)
				{
					Aniweapon[i].destroy();
					Aniweapon[i] = null;
				}
			Aniweapon = null;
		}
		if(Aniskill!=null)
		{
			for(int i=0;i<Aniskill.length;i++)
				if(Aniskill[i]!=null)
				{
					Aniskill[i].destroy();
					Aniskill[i] = null;
				}
			Aniskill = null;
		}
		if(m_loginplayers!=null)
		{
			for(int i=0;i<m_loginplayers.length;i++)
				m_loginplayers[i] = null;
		}
		m_loginplayers = null;
		
		if(m_imgCastsample!=null)
		{
			m_imgCastsample.destroy();
			m_imgCastsample = null;
		}
		
		System.gc();
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	private void loadRMS()
	{
		if ( m_rms == null )
			m_rms = new RmsOperate("pvpjh",this);
		m_rms.load();
	}


	public void saveHotkey()
	{
		for ( int i=0; i<16; ++i )
			m_jh.reqSaveVal((byte)(i+57),m_hotkey[i]);
	}
	public void setHotkey( int k, int hk )
	{
		int i = hk;
		if ( hk < 4 || hk > 20 )
			i = 20;
		
		m_hotkey[k] = i;
	}
	
	public boolean isRunning(){
		return m_running;
	}
	
	public boolean isFirst(){
		return m_bFirst;
	}

	//发邮件 id name
	public void goSendMail( int id,String nick )
	{
		m_sendmail = new MailForm( this,id,nick );
		Display.getDisplay(m_main).setCurrent( m_sendmail );
	}
	
	public void goSendMail( )
	{
		m_sendmail = new MailForm( this );
		Display.getDisplay(m_main).setCurrent( m_sendmail );
	}
	
	public void goSendComplain( int idx )
	{
		m_sendmail = new MailForm( this,idx );
		Display.getDisplay(m_main).setCurrent( m_sendmail );
	}
	
	static Image imgFrame1=null;
	
	public static void drawYellowBack( Graphics g,int x,int y,int width,int height )
	{
		if ( imgFrame1 == null )
			imgFrame1 =  Tools.loadImage( "/res/pic/frame1.png" );
		
		//	1 2 3
		//  4 5 6
		//  7 8 9
		// 1
		g.setClip(x,y,5,5);
		Tools.drawImage(g,imgFrame1,0,0,5,5,x,y);
		g.setClip(x+5,y,width-10,5);
		int sx = x+5;
		int h_times = ((width-10)/50);
		int i;
		for ( i = 0; i < h_times; ++i ){
			Tools.drawImage(g,imgFrame1,5,0,50,5,sx,y);
			sx += 50;
		}
		Tools.drawImage(g,imgFrame1,5,0,x+width-5-sx,5,sx,y);
		// 3
		g.setClip(x+width-5,y,5,5);
		g.drawRegion(imgFrame1,59,0,5,5,0,x+width-5,y,0);
		// 4
		g.setClip(x,y+5,width,height-10);
		h_times = (width/30)+1;
		int v_times = ((height-10)/30)+1;
		sx = x;
		int sy = y+5;
		for ( i = 0; i < h_times; ++i ){
			for ( int j = 0; j < v_times; ++j ){
				g.drawRegion(imgFrame1,5,5,30,30,0,sx,sy,20);
				sy += 30;
			}
			sx += 30;
			sy -= v_times*30;
		}
		// 7
		g.setClip(x,y+height-5,5,5);
		g.drawRegion(imgFrame1,0,59,5,5,0,x,y+height-5,0);
		// 8
		g.setClip(x+5,y+height-5,width-10,5);
		sx = x+4;
		h_times = ((width-8)/50)+1;
		for ( i = 0; i < h_times; ++i ){
			g.drawRegion(imgFrame1,5,0,50,5,0,sx,y+height-5,20);
			sx += 50;
		}
		// 9
		g.setClip(x+width-5,y+height-5,5,5);
		Tools.drawImage(g,imgFrame1,59,59,5,5,x+width-5,y+height-5);
		Tools.clipGame(g);
	}
	
	public void goChargeInput( int ctype )
	{
		m_charge = new ChargeForm( this,ctype );
		Display.getDisplay(m_main).setCurrent( m_charge );
	}
	public void goChatInput( int chn )
	{
		if ( m_chatinput == null )
			m_chatinput = new ChatForm( this,chn );
		
		
		Display.getDisplay(m_main).setCurrent( m_chatinput );
	}
	public void addChatExp( int exp )
	{
		Display.getDisplay(m_main).setCurrent( m_chatinput );
		m_chatinput.addExp(exp);
	}
	public void goMailInput( )
	{
		Display.getDisplay(m_main).setCurrent( m_sendmail );
	}
	public void addMailExp( int exp )
	{
		Display.getDisplay(m_main).setCurrent( m_sendmail );
		m_sendmail.addExp( exp );
	}
	public void addChatShop( int ind )
	{
		Display.getDisplay(m_main).setCurrent( m_chatinput );
		m_chatinput.addShop( ind );
	}
	public void goChatExp( )
	{
		Display.getDisplay(m_main).setCurrent( this );
		m_jh.goChatExp();
	}
	
	public void goMailExp( )
	{
		Display.getDisplay(m_main).setCurrent( this );
		m_jh.goMailExp();
	}
	public synchronized void goShop( ){
		m_jh.goShop();
		Display.getDisplay(m_main).setCurrent( this );
	}

	
	public void goCharge( String cardno,String cardpwd )
	{
		Display.getDisplay(m_main).setCurrent( this );
		m_jh.goCharge( cardno,cardpwd );
	}
	
	public void goBattleInput( )
	{
		m_btinput = new BattleForm( this );
		Display.getDisplay(m_main).setCurrent( m_btinput );
	}
	
	public void goInput( int type )
	{
		m_inputform = new InputForm( this,type );
		Display.getDisplay(m_main).setCurrent( m_inputform );
	}
	
	public void goInput( int type, Image image )
	{
		m_inputform = new InputForm( this,type ,image);
		m_inputform.setImage( image );
		m_inputform.setActiveReqFocus( -1 );
		Display.getDisplay(m_main).setCurrent( m_inputform );
	}
	public void goInput( int type, String msg)
	{
		m_inputform = new InputForm(this, type);
		m_inputform.setTitle( msg );
		Display.getDisplay(m_main).setCurrent( m_inputform );
	}
	public synchronized void back( int t )
	{
		Display.getDisplay(m_main).setCurrent( this );
		
		if ( t == 1 )
		{
			m_error = 0;
		}
		else if ( t == 32 || t == 38)
			m_jh.setInteractInput(0, null);
		else if ( t == 31 )
			m_jh.backChat();
		else if ( t == 33 || t == 42 )
			m_jh.m_interact.backHuntingName();
		
		m_inputform = null;
		m_chatinput = null;
		m_sendmail = null;
		m_charge = null;
	}
	public void CheckUI( ){
		if ( m_inputform != null )
			m_inputform = null;
		
		if ( m_chatinput != null )
			m_chatinput = null;
		
		if ( Display.getDisplay(m_main).getCurrent() != this )
			Display.getDisplay(m_main).setCurrent( this );
	}
	public void sendMail( int idx )
	{
		int id = m_sendmail.getID();
		String nick = m_sendmail.getNick();
		
		String cont;
		if (idx == -1 ) {
			cont = m_sendmail.getInput();
		} else {
			cont = "投诉客服" + String.valueOf(idx) + ":" + m_sendmail.getInput();
		}
		m_inputform = null;
		Display.getDisplay(m_main).setCurrent( this ); 
		
		if ( id >= 0 )
		{
			if ( id == 0 )// 发往服务器：版本号@设备码@渠道码$$$邮件内容
			{
				if ( cont.length() < 1 ) {
					MainMidlet.setToast("请输入信件内容再发送！");
				} else {
					reqSendMail( id,String.valueOf(FULL_VERSION) + "@" + MOBILE_CODE + "@" + AD_CODE + "$$$" + cont);
					if (m_jh.m_needLogin)
						m_jh.m_sended = true;
					else
						MainMidlet.setToast("您的问题已提交给系统，请等待GM的回复");
				}
			}
			else{
				if ( cont.length() < 1 ) {
					MainMidlet.setToast("请输入信件内容再发送！");
				} else {
					reqSendMail( id,cont );
					if (m_jh.m_needLogin)
						m_jh.m_sended = true;
				}
			}
		}
		else
		{
			if ( nick != null ){
				if ( cont.length() < 1 ) {
					MainMidlet.setToast("请输入信件内容再发送！");
				} else {
					reqSendMail( nick,cont );
				}
			}
			else{
				if ( cont.length() < 1 ) {
					MainMidlet.setToast("请输入信件内容再发送！");
				} else {
					reqSendMail( cont );
				}
			}
		}
	}
	public synchronized void sendChat( )
	{
		String cont = m_chatinput.getInput();
		int chn = m_chatinput.m_chn;
		
		m_jh.sendChat( chn, cont );
	
		m_chatinput = null;
		Display.getDisplay(m_main).setCurrent( this );
	}
	
	public synchronized void sendBattleChat( String cont )
	{
		m_btinput = null;
		Display.getDisplay(m_main).setCurrent( this );
		
		if ( cont.length() > 0 )
		{
			m_jh.sendChat( 5,cont );//战斗输入即为发送到战斗频道
		}
	}
	
	public synchronized void next2( int type) {
		if ( type == 4 ){
			String t_m_name = m_inputform.getInput();
			String t_m_pass = m_inputform.getInput2();

			int m_error = 0;

			if( t_m_name==null || t_m_name.length() == 0 )
				m_error=1;
			else if( t_m_pass==null || t_m_pass.length() == 0 )
				m_error = 2;
			else
			{
				if ( t_m_name.length() < 4 || t_m_name.length() > 16 )
					m_error = 14;
				else if ( t_m_pass.length() < 4 || t_m_pass.length() > 16 )
					m_error = 15;
			}

			if( m_error == 0 )
			{
				m_name = t_m_name;
				m_pass = t_m_pass;
				m_inputform = null;
				m_wantRegistLogin = 0;
				
				if ( DANGLE_VERSION ) {
					m_accountType = 2;
				}
				beginRegister();
				Display.getDisplay(m_main).setCurrent( this );
			}
			else
			{
				String m_errormsg = Const.ErrorMsg[m_error - 1];
				Alert al=new Alert("错误",m_errormsg,null,AlertType.WARNING);
				Display.getDisplay(m_main).setCurrent(al, m_inputform);
			}
		}
	}
			
	public synchronized void next( int type )
	{
		if ( type == 1 )//新注册用户
		{
			String m_name = m_inputform.getInput();
			String m_pass = m_inputform.getInput2();
			String m_pass2 = m_inputform.getInput3();
			m_error = checkRegister( m_name,m_pass,m_pass2 );
			if( m_error == 0 )
			{
				this.m_name = m_name;
				this.m_pass = m_pass;
				m_wantRegistLogin = 0;
				if ( DANGLE_VERSION ) {
					m_accountType = 2;
				}
				beginRegister();
				m_inputform = null;
				Display.getDisplay(m_main).setCurrent( this );
			}
			else
			{
				String m_errormsg = Const.ErrorMsg[m_error - 1];
				Tools.print("maincanvas go error !!!");
				Alert alert=new Alert("错误",m_errormsg,null,AlertType.WARNING);
				Display.getDisplay(m_main).setCurrent(alert, m_inputform);
			}
		}
		else if ( type == 3 )
		{
			m_name = m_inputform.getInput();
			m_pass = m_inputform.getInput2();
			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if ( type == 4 )
		{
			String t_m_name = m_inputform.getInput();
			String t_m_pass = m_inputform.getInput2();

			int m_error = 0;

			if( t_m_name==null || t_m_name.length() == 0 )
				m_error=1;
			else if( t_m_pass==null || t_m_pass.length() == 0 )
				m_error = 2;

			if( m_error == 0 )
			{
				this.m_name = t_m_name;
				this.m_pass = t_m_pass;
				m_inputform = null;
				Display.getDisplay(m_main).setCurrent( this );
				doPressLogin();
			}
			else
			{
				String m_errormsg = Const.ErrorMsg[m_error - 1];
				Alert al=new Alert("错误",m_errormsg,null,AlertType.WARNING);
				Display.getDisplay(m_main).setCurrent(al, m_inputform);
			}
		}
		else if ( type == 5 )
		{
			charname = m_inputform.getInput();
			if ( charname == null || charname.length() == 0  || charname.length() < 2 )
			{
				String m_errormsg ="名称不能为空,须为2-6个数字,字母或汉字";
				Alert al=new Alert("错误",m_errormsg,null,AlertType.WARNING);
				Display.getDisplay(m_main).setCurrent(al, m_inputform);
			}
			else
			{
				m_inputform = null;
				Display.getDisplay(m_main).setCurrent( this );
				//go createwait
				Tools.print("go createwait 2--");
				if ( SKYNET_VERSION || AD_CODE == 163 || QIHU360_VERSION) {
					beginCreateCharSkynet();
				}	
				else beginCreateChar();
				
				createTime = System.currentTimeMillis();
			}
		}
		else if ( type == 29 )
		{
			String name = m_inputform.getInput();
			m_jh.reqBangCreate( name );

			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if ( type == 32 )
		{
			String nick = m_inputform.getInput();
			m_jh.setInteractInput( 1, nick );
			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if ( m_inputform.m_type == 22 )//bangprompt
		{
			String s = m_inputform.getInput();
			m_jh.reqBangBill( s );

			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if ( m_inputform.m_type == 41 )//inputverifitioncode
		{
			String s = m_inputform.getInput();
			m_jh.goAnswerQuestionImage( s );

			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if ( m_inputform.m_type == 23 )
		{
			String s = m_inputform.getInput();
			m_jh.reqBangSlogan( s );

			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if ( m_inputform.m_type == 28 )
		{
			int id = m_inputform.getNumber();
			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
			if ( id > 0 )
			{
				m_jh.m_mail.setAddresseeByID( id );
			}
		}
		else if ( m_inputform.m_type == 27 )
		{
			String nick = m_inputform.getInput();

			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );

			if ( nick.length() > 0 )
			{
				m_jh.m_mail.setAddresseeByNick( nick );
			}
		}
		else if ( m_inputform.m_type == 33 || m_inputform.m_type == 42 )
		{
			String nick = m_inputform.getInput();

			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );

			if ( nick.length() > 0 )
			{
				m_jh.m_interact.setHuntingName( nick );
			}
		}
		else if ( m_inputform.m_type == 34 )
		{
			int id = m_inputform.getNumber();
			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
			m_jh.goSendEmail( id,null );
		}
		else if ( m_inputform.m_type == 35 )
		{
			String name = m_inputform.getInput();
			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
			m_jh.goSendEmail( -1, name );
		}
		else if ( m_inputform.m_type == 36 )
		{
			String content = m_inputform.getInput();
			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
			m_jh.m_mail.GetEmailContent( content );
		}
		else if ( m_inputform.m_type == 37 )
		{
			String name = m_inputform.getInput();
			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
			m_jh.reqPet( 9,m_jh.m_chgPetCurIdx,name );//改类型为9
			m_jh.m_chgPetCurIdx = -1;
		}
		else if ( m_inputform.m_type == 38 ){
			String pass1 = m_inputform.getInput();
			String pass2 = m_inputform.getInput2();
			
			m_jh.setInteractInput(pass1, pass2); 

			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if (m_inputform.m_type == 39)
		{
			String pass = m_inputform.getInput();
			if (pass.equals(GameEngine.getChar().getSafeCode())){
				PItem pi = GameEngine.getChar().getPack(m_jh.m_savedUnlockIdx);
				pi.m_locked = false;
				
				m_jh.reqUnlockItem(m_jh.m_savedUnlockIdx, pass);
			}
			else{
				back(0);
				m_jh.setTip("您输入的安全锁密码有误！");
			}
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if (m_inputform.m_type == 40)
		{
			String pass = m_inputform.getInput();
			if (pass.equals(GameEngine.getChar().getSafeCode())){
				Pet pet = GameEngine.getChar().getPet(m_jh.m_savedUnlockIdx);
				pet.m_locked = false;
				
				m_jh.reqUnlockPet(m_jh.m_savedUnlockIdx, pass);
			}
			else{
				back(0);
				m_jh.setTip("您输入的安全锁密码有误！");
			}
			Display.getDisplay(m_main).setCurrent( this );
		}
	}
}
