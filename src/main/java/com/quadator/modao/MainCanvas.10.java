package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.ScrollBar;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.MainMidlet;

public class MainCanvas extends Canvas implements Runnable, ListLineImpl,AnchorImpl {    
    public static boolean MOBILE_CENTER = false;
    public static byte MOBILE_SCREEN = 0;
    public static boolean AYX_VERSION;  
    public static boolean GB_VERSION;      
    public static boolean GGG_VERSION;
    public static boolean UC_VERSION;
    public static boolean TENCENT_VERSION = false;
    public static boolean TENCENT_VERSION_HALL = false;    
    public static boolean QIHU360_VERSION;
    public static boolean DANGLE_VERSION;
    public static boolean G3_VERSION;        
    public static String qihu360AuthCode = "";
    public static long m_authTime = 0;
    public static int SCREEN_WIDTH, SCREEN_HEIGHT;
    public static int CENTER_X, CENTER_Y;
    public static int loadingY = 380,loadingX= 145,loadingLen = 510,loadingH = 35;
    public static String m_waittoptip="";
    private long createTime;
    
    private boolean m_regok;
    public String m_name = "",m_pass="";
    public InputForm m_inputform;
    private int m_cursel,m_page,m_error;
    public byte m_status;
    public int m_loopcnt;
    public int m_waitprog;
    public String m_waittip = "";
    public String m_waittip2 = "";
    private int m_showfrom;//显示上侧
    
    private int m_heartFrame, m_heartInterval;
    
    private boolean m_lastHeart=false;
    private boolean m_login = false;
    public int m_key_push = 0;
    private NPlayer[] m_loginplayers = null;
    private int m_max_loginplayers = 0;
    boolean needCutNet = true;
    
    public MainMidlet m_main;
    public Image imgWait;
    private Image imgLogoChan;
    public ServerInfo[] servers;
    public RmsOperate m_rms;
    private NetClient m_netclient;
    private GameEngine m_jh;
    public byte m_wantLogin=-1;
    
    static int max_line = 7;//最多显示行数
    Animation animClick;
    public long m_complianTime;
    
    private void handleSelServer() {
    	boolean entersub = false;
    	SetMenuSKPos3();
        int total = (servers.length + 1) / 2;//总行数
        if(max_line<total)
        {
            KeyResult kr = ScrollBar.getIns().keyPressed(m_key_push);
            if(kr.key == 3)
            {
                m_showfrom = kr.value;
            }
            else if(kr.key == 4)
            {
                m_showfrom = kr.value;
            }
            else if(kr.key == 11)
            {
                m_showfrom = kr.value;
            }
        }

    	int startY = 71;
    	int linex1 = 24;
    	int linex2 = 420;
    	int linew1 = 350;
    	int linew2 = 298;
    	if(MOBILE_SCREEN==0)
    	{
    		if(MOBILE_CENTER){
    	    	startY = 71;
    	    	linex1 = 24;
    	    	linex2 = CENTER_X+420;
    	    	linew1 = CENTER_X+350;
    	    	linew2 = CENTER_X+298;
    		}else{
    	    	startY = 71;
    	    	linex1 = 24;
    	    	linex2 = 420;
    	    	linew1 = 350;
    	    	linew2 = 298;
    		}
    	}
    	else if(MOBILE_SCREEN==1)
    	{
    		startY = 50;
	    	linex1 = 11;
	    	linex2 = 246;
	    	linew1 = 220;
	    	linew2 = 199;
    	}
        for(int i=0;i<max_line;i++)
        {
            if(isPointerReleasedInBox(linex1,startY + Tools.GAP_32 * i,linew1,Tools.GAP_32,true)) {
                int sel = (m_showfrom + i) * 2;//选择项
                if(sel<servers.length)
                {
                    if (m_cursel != sel) {
                        m_cursel = sel;
                    } else {
                        entersub = true;
                    }
                }
            }
            if(isPointerReleasedInBox(linex2,startY+Tools.GAP_32*i,linew2,Tools.GAP_32,true))										{
                int sel = (m_showfrom + i) * 2+1;//选择项
                if(sel<servers.length)
                {
                    if (m_cursel != sel) {
                        m_cursel = sel;
                    } else {
                        entersub = true;
                    }
                }
            }
        }
    	if (entersub || (m_key_push & 0x20000) != 0 || (m_key_push & 0x10000) != 0) {
    		if(m_wantLogin == 0 || m_wantLogin == 1){
    			if(QIHU360_VERSION){
    				long currentPast = System.currentTimeMillis() - m_authTime;
    				Tools.print("---- goto beginLogin,past "+currentPast);
    				if(qihu360AuthCode.length() > 1 && currentPast  < 55000L){//<55秒
    					beginLogin((byte)m_cursel);
    				}else{
    					m_main.goto360Login((byte)2,(byte)m_cursel);
    				}
    			}else{
    				beginLogin((byte)m_cursel);
    			}
    		}
    	}
    	else if((m_key_push & 0x40000) != 0){
    		m_status = 1;
    		m_cursel = 0 ;
    	}
    }
    


	void goReg2()
	{		
		disAccConn();
		m_cursel =0;
		m_regok = false;
		m_inputform = new InputForm(this,1);
		m_inputform.setInput("");
		m_inputform.setInput2("");
		m_inputform.setInput3("");
		m_inputform.setActiveReqFocus(-1);
		Display.getDisplay(m_main).setCurrent(m_inputform);	
	}
	void goRegAndLogin()
	{		
		m_cursel =0;
		m_regok = false;
		m_inputform = new InputForm(this,4);
		Display.getDisplay(m_main).setCurrent(m_inputform);	    	
	}
   
    private void handleHelp() {
        SetMenuSKPos3();
        if ((m_key_push & 0x20000) != 0 || (m_key_push & 0x10000) != 0) {
            m_status = 1;
        } else if ((m_key_push & 0x40000) != 0) {
            m_status = 1;
        } else if ((m_key_push & 0x2000) != 0) {
            if (m_page > 0) {
                m_page--;
            }
        } else if ((m_key_push & 0x4000) != 0) {
            if (m_page < 2) {
                m_page++;
            }
        }
    }
    private void handleAbout() {
        SetMenuSKPos3();
    	
        if ((m_key_push & 0x20000) != 0 || (m_key_push & 0x10000) != 0 || (m_key_push & 0x40000) != 0) {
            m_status = 1;
        }
    }
 
    private void heartBeat()//心跳包
    {
    	m_netclient.send(102, GameEngine.m_sendbuf,0);
    	Tools.print("maincanvas heartBeat 2");
    }
    
    public synchronized void handleMain() {
        if(m_login) {
            m_heartFrame++; 
            if( m_heartFrame >= m_heartInterval) {
                heartBeat();
                m_heartFrame = 0;
                m_lastHeart = false;
            }
        }
        switch (m_status) {
            case 11:
                SetMenuSKPos3();
                if(m_error == 0) {
                    if((m_key_push & 0x40000) != 0) {
                    	Tools.print("mainCanvas MAIN_CREATEWAIT go tip1");
                        m_error = 1;
                        NoticeBoard.getIns().init("是否返回登陆界面？");
                    }else{
                    	if ((System.currentTimeMillis() - createTime > 30000L)) {
                    		m_error = 1;
                    		createTime = System.currentTimeMillis();
        					Tools.print("mainCanvas MAIN_CREATEWAIT go tip2");
        					NoticeBoard.getIns().init("提示",null,new String[]{"确定","重连"},"进入游戏超时，是否返回登陆界面？",null);
                    	}
                    }
                } else {
                    KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
                    if(kr.key == 2) {
                        Exit();
                        m_status = 1;
                        m_error = 0;
                    }
                    else if(kr.key == 1) {
                        m_error = 0;
                        createTime = System.currentTimeMillis();
                    }
                }
                break;
            case 19:
                m_main.doAterCreate();
                break;
            case 13:
                SetMenuSKPos3();
                if(m_error == 0) {
                    if((m_key_push & 0x40000) != 0) {
                    	Tools.print("mainCanvas MAIN_CREATEWAIT go tip1");
                        m_error = 1;
                        NoticeBoard.getIns().init("是否返回登陆界面？");
                    }else{
                    	if ((System.currentTimeMillis() - createTime > 30000L)) {
                    		createTime = System.currentTimeMillis();
                    		m_error = 1;
        					Tools.print("mainCanvas MAIN_CREATEWAIT go tip2");
        					NoticeBoard.getIns().init("提示",null,new String[]{"确定","重连"},"角色创建超时，是否返回登陆界面？",null);
                    	}
                    }
                } else {
                    KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
                    if(kr.key == 2) {
                        Exit();
                        m_status = 1;
                        m_error = 0;
                    }
                    else if(kr.key == 1) {
                        m_error = 0;
                        createTime = System.currentTimeMillis();
                    }
                }
                break;
            case 12:
                SetMenuSKPos3();
                if(m_error == 0) {
                    if((m_key_push & 0x40000) != 0 ) {
                        m_error = 1;
                    	NoticeBoard.getIns().init("是否确定要取消注册?");
                    }
                    
                } else {
                    KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
                    if(kr.key == 2) {
                        m_status = 1;
                        m_name = "";
                        m_pass ="";//清空帐号密码
                        m_error = 0;
                    }
                    else if(kr.key == 1) {
                        m_error = 0;
                    }
                }
                break;
            case 14:
                SetMenuSKPos3();
                if(m_error == 0) {
                    if((m_key_push & 0x40000) != 0) {
                        m_error = 1;
                        NoticeBoard.getIns().init("是否重新登陆游戏?");
                    }
                    else {
                        if ((System.currentTimeMillis() - createTime > 30000L)) {
                            m_error = 1;
                            NoticeBoard.getIns().init("连接服务器超时，是否重新登陆游戏?");
                            createTime = System.currentTimeMillis();
                        }
                    }
                } else {
                    KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
                    if(kr.key == 2) {
                        m_error = 0;
                        if(m_netclient!=null)
                        	m_netclient.stop();
                        needCutNet = true;
                        m_login=false;
                        m_status = 1;
                        if(m_loginplayers!=null)
                        {
                        	for(int i=0;i<m_max_loginplayers;i++)
                        	{
                        		if(m_loginplayers[i]!=null)
                        		{
                        			m_loginplayers[i].moving=0;
                        		}
                        	}
                        }
                    }
                    else if(kr.key == 1) {
                        m_error = 0;
                        createTime = System.currentTimeMillis();
                    }
                }
                break;
            case 15:
                SetMenuSKPos3();
                if(m_error == 0) {
                    if((m_key_push & 0x40000) != 0 ) {
                        m_error = 1;
                        NoticeBoard.getIns().init("是否确定要退出登陆?");
                    }
                } else {
                    KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
                    if(kr.key == 2) {
                    	m_error = 0;
                        if(m_netclient!=null)
                        	m_netclient.stop();
                        needCutNet = true;
                        m_login=false;
                        m_status = 1;
                        if(m_loginplayers!=null)
                        {
                        	for(int i=0;i<m_max_loginplayers;i++)
                        	{
                        		if(m_loginplayers[i]!=null)
                        		{
                        			m_loginplayers[i].moving=0;
                        		}
                        	}
                        }
                    }
                    else if(kr.key == 1) {
                    	m_error = 0;
                    }
                }
                break;
            case 16:
            case 17:
            	if(m_error == 0) {
                    if((m_key_push & 0x40000) != 0) {
                    	Tools.print("mainCanvas MAIN_CREATEWAIT go tip1");
                        m_error = 1;                         
                        NoticeBoard.getIns().init("进入游戏超时，是否返回主界面？");
                    }
                } else {
                    KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
                    if(kr.key == 2) {                        
                        Exit();                        
                        m_status = 1;                        
                        m_error = 0;
                    }
                    else if(kr.key == 1) {
                        m_error = 0;
                        createTime = System.currentTimeMillis();
                    }                   
                }
                break;
            case 2:
                handleHelp();
                break;
            case 3:
                handleAbout();
                break;
            case 5:
                if (System.currentTimeMillis() - m_complianTime >= 3000L) {
                    goTitle();
                }
                break;
            case -1://检查版本
            	handleCheckVersion();
            	break;
            case -2:
            	handleUpdate();
                break;
            case 1:
            	if (G3_VERSION) {
                    if(m_rms.hasRms()) {
                        handleTitle();
                    }else{
                        handleTitle3G();//本地没有存储状态的，就是3G用户
                    }
                } else {
					handleTitle();
				}
            	break;
            case 10:
                handleSelectHero();
                break;
            case 6:
                handleCreateChar();
                break;
            case 7:
                handleSelServer();
                break;
            case 25:
               m_jh.handleKey();               
               break;
            default:
                break;
        }
    }
    
    private synchronized void draw(Graphics g) {
        System.currentTimeMillis();
        m_loopcnt++;
        
        g.setFont(Tools.m_font);
        switch (m_status) {
            case -2:
            	showUpdate(g);
                break;
            case -1:
            	showCheckVersion(g);
            	break;
            case 1:
            case 18:
                if(G3_VERSION) {
                    if(!m_rms.hasRms()) {
                        showTitle3G(g);
                    }else{
                        showTitle(g);
                    }
                } else {
					showTitle(g);
				}
                break;
            case 19:
                if(G3_VERSION) {
                    if(!m_rms.hasRms()) {
                        showTitle3G(g);
                    }else{
                        showTitle(g);
                    }
                } else {
					showTitle(g);
				}
                break;
            case 2:
                showHelp(g);
                break;
            case 3:
                showAbout(g);
                break;
            case 10:
                showSelectHero(g);
                break;
            case 5:
                if (TENCENT_VERSION && TENCENT_VERSION_HALL) {
                	Tools.clipGame(g);
            		g.drawImage(imgLogoChan, 0, 0,Graphics.TOP|Graphics.LEFT);
                }else{
                if(GB_VERSION){
            		Tools.clipGame(g);
            		g.setColor(0);
             		g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
            		g.drawImage(imgLogoChan, SCREEN_WIDTH>>1, SCREEN_HEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
                }else if (AYX_VERSION) {
                	Tools.clipGame(g);
            		g.setColor(0);
             		g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
            		g.drawImage(imgLogoChan, SCREEN_WIDTH>>1,SCREEN_HEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
				}
                else if (GGG_VERSION) {
                	Tools.clipGame(g);
            	g.setColor(0xffffff );
            	g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
            	g.drawImage(imgLogoChan,SCREEN_WIDTH>>1,SCREEN_HEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
				}else if(UC_VERSION){
					Tools.clipGame(g);
                	g.setColor(0x1F1F1F);
                	g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
                	g.drawImage(imgLogoChan,SCREEN_WIDTH>>1,SCREEN_HEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
				}else if(DANGLE_VERSION){
					Tools.clipGame(g);
            	g.setColor(0xffffff );
            	g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
            	g.drawImage(imgLogoChan,SCREEN_WIDTH>>1,SCREEN_HEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
				}
            }
                break;
            case 7:
                showSelServer(g);
                break;
            case 11:
            case 13:
                showWaitWithTip(g);
                if (m_error > 0) {
                    NoticeBoard.getIns().draw(g);
                }
                break;
            case 12:
                showWaitWithTip(g);
                if (m_error > 0) {
                    NoticeBoard.getIns().draw(g);
                }
                break;
            case 20:
                showWaitWithTip(g);
                break;
            case 16:
            case 17:
                showLoginwait(g);
                if (m_error != 0) {
					NoticeBoard.getIns().draw(g);
				}
                break;
            case 14:
            case 15:
                showLoginwait(g);
                if (m_error > 0) {
                    NoticeBoard.getIns().draw(g);
                }
                break;
            case 6:
            	showCreateChar(g);
            	break;
            case 25:
                m_jh.show(g);
                break;           
            case -3:
                showLoginwait(g);
                break;
            default:
                break;
        }

        Tools.clipGame(g);
        drawClick(g);
        g.setColor(0x0);
    }
    int clickx,clicky;
    private void drawClick(Graphics g)//鼠标点击效果
    {
        if (animClick == null) {
            animClick = new Animation();
            animClick.init("Click", "Click");
            animClick.SetCurAni(0);
            animClick.SetLoop(true);
        }
        if (action == 2) {
            animClick.SetCurAni(0);
            animClick.SetLoop(true);
            animClick.Reset();
            clickx = downX;
            clicky = downY;
        } else if (action == 1) {
            clickx = upX;
            clicky = upY;
            animClick.SetLoop(false);
        } else if (action == 0) {
            animClick.SetLoop(true);
            clickx = moveX;
            clicky = moveY;
        }
        animClick.DrawAni(g, clickx, clicky, 0);
    }
    private void showUpdate(Graphics g) {
    	g.setColor(0);
    	g.fillRect(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    	drawLoginTitleAndMenu(g,"更新资源", "", "");
    	if(MOBILE_CENTER){
    		Tools.DrawTextWarp(g, Const.strRes[Tools.RES_TYPE], CENTER_X+37, CENTER_Y + 70, Const.SCREEN_WIDTH-72, 0xffffff, 30);	
    	}
    	else{
    		Tools.DrawTextWarp(g, Const.strRes[Tools.RES_TYPE], 37, 70, Const.SCREEN_WIDTH-72, 0xffffff, 30);
    	}
    	
        int waitX = loadingX;
        int waitY = loadingY;
        int len = loadingLen;
        Tools.drawImage(g, imgWait, 0, 0,
                len,
                loadingH,
                waitX, waitY);
        m_waitprog += 8;
        if (m_waitprog >= len) {
            m_waitprog = 0;
        }
                Tools.drawImage(g,imgWait, 0, loadingH, m_waitprog, loadingH,waitX, waitY);
		String s = m_waittip;        
        g.setColor(0xFFFFFF);
    	g.drawString(s, (SCREEN_WIDTH - Tools.getW(s)) / 2, waitY+3,Graphics.LEFT|Graphics.TOP);
    	g.drawString(m_waittip2, (SCREEN_WIDTH - Tools.getW(m_waittip2)) / 2, waitY + 3+ Tools.GAP_32, Graphics.LEFT|Graphics.TOP);
    }
    private void showCheckVersion(Graphics g) {
    	g.setColor(0);
    	g.fillRect(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    	drawLoginTitleAndMenu(g,"检查版本", "", "");
    	Tools.DrawTextWarp(g, m_waittoptip, 37, 70, Const.SCREEN_WIDTH-72, 0xffffff, 30);
        int waitX = loadingX;
        int waitY = loadingY;
        int len = loadingLen;
        Tools.drawImage(g, imgWait, 0, 0,
                len,
                loadingH,
                waitX, waitY);
        m_waitprog += 8;
        if (m_waitprog >= len) {
            m_waitprog = 0;
        }
                Tools.drawImage(g,imgWait, 0, loadingH, m_waitprog, loadingH,waitX, waitY);
		String s = m_waittip;        
        g.setColor(0xFFFFFF);
    	g.drawString(s, (SCREEN_WIDTH - Tools.getW(s)) / 2, waitY+3,Graphics.LEFT|Graphics.TOP);
    	g.drawString(m_waittip2, (SCREEN_WIDTH - Tools.getW(m_waittip2)) / 2, waitY + 3+ Tools.GAP_32, Graphics.LEFT|Graphics.TOP);
    }

}
