package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.ListLineImpl;
import javax.microedition.lcdui.Canvas;

public class MainCanvas extends Canvas implements Runnable,ListLineImpl,AnchorImpl {

	//版本
	public static boolean BAIDU_VERSION;
	public static boolean DANGLE_VERSION;
	public static boolean GB_VERSION = false; //新GB版本
	public static boolean GFAN_VERSION;
	public static boolean GGG_VERSION;
	public static boolean INAPP_VERSION;
	public static boolean JOY7_VERSION;
	public static boolean MOPO_VERSION;
	public static boolean ND_VERSION;
	public static boolean PPTV_VERSION = false; //pptv版本
	public static boolean QIHU360_VERSION;
	public static boolean SHUOWAN_VERSION;
	public static boolean SKYNET_VERSION;
    public static boolean UC_VERSION = false; //UC版本
	public static boolean W553_VERSION = false; //多酷版本    
	public static boolean WDJ_VERSION;
	public static boolean YYWAN_VERSION;
    
    public static String VERSION_CODE = "MDN74"; //当前版本号
    public static int AD_CODE = 1;
    private static byte MOBILE_CODE = 110; //当前手机平台代码
    public static String MOBILE_MODEL = ""; //当前版本型号
    
    //Tencent
    public static boolean TENCENT_VERSION = false;
    public static boolean TENCENT_VERSION_HALL = false;
    public static String txToken = "";
    public static String txTokenSecret = "";
    public static String txOpenid = "";
    
    //ND平台
    public static String ndUserID = "";
    public static String ndSessionID = "";
    
    //Inapp平台
    public static String inappAuth = "";
    public static String inappUID = "";
    
    //UC平台
    public static String ucUserName = "";
	public static String ucSid = "";	
	
	//多酷平台
	public static String w553UserName = "";
	public static String w553Md5 = "";	
    
    //PPTV平台
    public static String pptvSessionId = "";
	public static String pptvUserName = "";
	
	//Joy7平台
	public static String joy7Sid = "";
	public static String joy7Uid = "";
	
	//GB平台
	public static String gbUid = "";
	public static String gbGameid = "";
	public static String gbMd5 = "";
	
	//GGG平台
	public static String GGGSid = "";
	
	//Skynet平台
	public static String skynetGameId = "";
	public static String skynetOpenId = "";
	public static String skynetSessionId = "";
    
    private NetClient m_netclient;

    public String m_name = "";//账号  
    public String m_pass = "";//密码    
    private byte m_accountType;
    private void reqTxLogin2() {
    	int strlen;
    	int buflen = 0; 	
 
    	//openID
    	strlen = txOpenid.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;
        Tools.appendString(GameEngine.m_sendbuf, buflen, txOpenid);
        buflen += strlen;

        // Token
    	strlen = txToken.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;
        Tools.appendString(GameEngine.m_sendbuf, buflen, txToken); 
        buflen += strlen;
        
        // TokenSecret
    	strlen = txTokenSecret.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, txTokenSecret);        
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //手机型号
        strlen = MOBILE_MODEL.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, MOBILE_MODEL);  
        buflen += strlen;
        
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //账号类型
        GameEngine.m_sendbuf[buflen++] = 1;
        m_netclient.send(167, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas> tx reqLogin");
    }
    
    private void reqLogin() {
    	if (TENCENT_VERSION) {
	    	if (TENCENT_VERSION_HALL)
	    		reqTxLogin2();
	    	else
	    		reqTxLogin();
    	}
    	else if (ND_VERSION) {
    		reqNDLogin();
    	}
    	else if(INAPP_VERSION){
    		reqInappLogin();
    	}
    	else if(SKYNET_VERSION){
    		reqSkynetLogin();
    	}
    	else if (UC_VERSION) {
    		reqUCLogin();
    	}
    	else if(GB_VERSION) {
    		reqGBLogin();
    	}
    	else if (JOY7_VERSION) {
    		reqJoy7Login();
    	}
    	else if (GGG_VERSION) {
    		reqGGGLogin();
    	}
    	else if (W553_VERSION) {
    		req553Login();
    	}
    	else if (PPTV_VERSION) {
    		reqPptvLogin();
    	}
    	else if (QIHU360_VERSION) {
    		req360Login();
    	}
    	else if (MOPO_VERSION) {
    		reqMopoLogin();
    	}
    	else if (YYWAN_VERSION) {
    		reqYYWanLogin();
    	}
    	else if (WDJ_VERSION) {
    		reqWDJLogin();
    	}
    	else if (DANGLE_VERSION) {
    		reqDangleLogin();
    	}
    	else if (BAIDU_VERSION) {
    		reqBaiduLogin();
    	}
    	else if (SHUOWAN_VERSION) {
    		reqShuowanLogin();
    	}
    	else if (GFAN_VERSION) {
    		reqGfanLogin();
    	}
    	else {
	    	int strlen;
	    	int buflen = 0; 	
	        //账号
	    	strlen = m_name.length() * 2;
	    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
	        buflen += 2;
	        Tools.appendString(GameEngine.m_sendbuf, buflen, m_name);
	        buflen += strlen;
	        //密码
	        strlen = m_pass.length() * 2;
	    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
	        buflen += 2;        
	        Tools.appendString(GameEngine.m_sendbuf, buflen, m_pass);        
	        buflen += strlen;
	        //版本
	    	strlen = VERSION_CODE.length() * 2;
	    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
	        buflen += 2;        
	        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
	        buflen += strlen;
	        //Platform
	        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
	        buflen += 2;
	        //广告
	        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
	        buflen += 2;       
	        //账号类型
	        GameEngine.m_sendbuf[buflen++] = m_accountType;
	        //多酷用
	        GameEngine.m_sendbuf[buflen++] = 1;
	        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
	        Tools.print("<MainCanvas>reqLogin");
    	}
    }
    
	private void reqNDLogin() {
    	int strlen;
    	int buflen = 0; 	
	    	
        //userID
        strlen = ndUserID.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, ndUserID);  
        buflen += strlen;
    	
        // SessionID
        strlen = ndSessionID.length() * 2;     
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, ndSessionID);  
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //广告
        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
        buflen += 2;       
        //账号类型
        GameEngine.m_sendbuf[buflen++] = m_accountType;
        GameEngine.m_sendbuf[buflen++] = 1;
        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas>reqNDLogin");
    }

  private void reqInappLogin() {	  
	  int strlen;
      int buflen = 0; 	
      	
    //userID
      strlen = inappUID.length() * 2;
  	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
      buflen += 2;    
      Tools.appendString(GameEngine.m_sendbuf, buflen, inappUID);  
      buflen += strlen;
  	
      // auth
      strlen = inappAuth.length() * 2;     
  	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
      buflen += 2;    
      Tools.appendString(GameEngine.m_sendbuf, buflen, inappAuth);  
      buflen += strlen;
      
      //版本
  	strlen = VERSION_CODE.length() * 2;    	
  	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
      buflen += 2;        
      Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
      buflen += strlen;
              
      //Platform
      Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
      buflen += 2;
      //广告
      Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
      buflen += 2;       
      //账号类型
      GameEngine.m_sendbuf[buflen++] = m_accountType;
      GameEngine.m_sendbuf[buflen++] = 1;
      m_netclient.send(1, GameEngine.m_sendbuf, buflen);
      Tools.print("<MainCanvas>reqInappLogin");
  }
  
  private void reqSkynetLogin(){
	  int strlen;
      int buflen = 0; 	
      	
    //gameId
      strlen = skynetGameId.length() * 2;
  	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
      buflen += 2;    
      Tools.appendString(GameEngine.m_sendbuf, buflen, skynetGameId);  
      buflen += strlen;
  	
      // openID
      strlen = skynetOpenId.length() * 2;     
  	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
      buflen += 2;    
      Tools.appendString(GameEngine.m_sendbuf, buflen, skynetOpenId);  
      buflen += strlen;
      
      //版本
  	strlen = VERSION_CODE.length() * 2;    	
  	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
      buflen += 2;        
      Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
      buflen += strlen;
              
      //Platform
      Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
      buflen += 2;
      //广告
      Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
      buflen += 2;       
      //账号类型
      GameEngine.m_sendbuf[buflen++] = m_accountType;
      
      //sessionID
      strlen = skynetSessionId.length() * 2;     
  	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
      buflen += 2;    
      Tools.appendString(GameEngine.m_sendbuf, buflen, skynetSessionId);
      buflen += strlen;
      
      GameEngine.m_sendbuf[buflen++] = 1;  
      m_netclient.send(1, GameEngine.m_sendbuf, buflen);
      Tools.print("<MainCanvas>reqSkynetLogin");
	  
  }
    
    private void reqUCLogin() {
    	int strlen;
    	int buflen = 0; 	
	    	
        //账号
        strlen = ucUserName.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, ucUserName);  
        buflen += strlen;
    	
        // SID
        strlen = ucSid.length() * 2;     
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, ucSid);  
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //广告
        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
        buflen += 2;       
        //账号类型
        GameEngine.m_sendbuf[buflen++] = m_accountType;
        GameEngine.m_sendbuf[buflen++] = 1;
        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas>reqUCLogin");
    }
    
    private void reqGBLogin() {
    	int strlen;
    	int buflen = 0; 	
	    	
        //账号 - 默认"test"
    	String id = "test";
        strlen = id.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, id);  
        buflen += strlen;
    	
        // UID
        strlen = gbUid.length() * 2;     
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, gbUid);  
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //广告
        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
        buflen += 2;       
        //账号类型
        GameEngine.m_sendbuf[buflen++] = m_accountType;
        
        // gameid
        strlen = gbGameid.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;
        Tools.appendString(GameEngine.m_sendbuf, buflen, gbGameid);
        buflen += strlen;
        
        // md5
        strlen = gbMd5.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;
        Tools.appendString(GameEngine.m_sendbuf, buflen, gbMd5);
        buflen += strlen;            
        
        GameEngine.m_sendbuf[buflen++] = 1;
        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas>reqGBLogin");
    }
    
    
    private void reqJoy7Login() {
    	int strlen;
    	int buflen = 0; 	
	    	
        //UID
        strlen = joy7Uid.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, joy7Uid);  
        buflen += strlen;
    	
        // SID
        strlen = joy7Sid.length() * 2;     
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, joy7Sid);  
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //广告
        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
        buflen += 2;       
        //账号类型
        GameEngine.m_sendbuf[buflen++] = m_accountType;
        GameEngine.m_sendbuf[buflen++] = 1;
        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas>reqJoy7Login");
    }
    
    private void reqGGGLogin() {
    	int strlen;
    	int buflen = 0; 	
    	
        strlen = GGGSid.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, GGGSid);  
        buflen += strlen;
    	
        // SID
        String s = "";
        strlen = s.length() * 2;     
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, s);  
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //广告
        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
        buflen += 2;       
        //账号类型
        GameEngine.m_sendbuf[buflen++] = m_accountType;

        GameEngine.m_sendbuf[buflen++] = 1;
        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas>reqGGGLogin");
    }
    
    private void req553Login() {
    	int strlen;
    	int buflen = 0; 	
	    	
        //账号 
        strlen = w553UserName.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, w553UserName);  
        buflen += strlen;
    	
        // md5
        strlen = w553Md5.length() * 2;     
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, w553Md5);  
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //广告
        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
        buflen += 2;       
        //账号类型
        GameEngine.m_sendbuf[buflen++] = m_accountType;
        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas>req553Login");
    }
    
    private void reqPptvLogin() {
    	int strlen;
    	int buflen = 0; 	
    	
    	Tools.print("----> PPTV name: " + pptvUserName);
	    	
        //账号 
        strlen = pptvUserName.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, pptvUserName);  
        buflen += strlen;
    	
        // lid
        strlen = pptvSessionId.length() * 2;     
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, pptvSessionId);  
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //广告
        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
        buflen += 2;       
        //账号类型
        GameEngine.m_sendbuf[buflen++] = m_accountType;
        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas>req553Login");
    }
    

}
