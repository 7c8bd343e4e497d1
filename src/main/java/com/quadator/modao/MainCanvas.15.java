package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLine;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.SuperListBox;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class MainCanvas extends Canvas implements Runnable, ListLineImpl, AnchorImpl {

    public static boolean MOBILE_CENTER = false;
    public static byte MOBILE_SCREEN = 0;
    
    public int m_key_push = 0; 
    private static boolean isPointerPressed;
    private static boolean isPointerDragged;
	
	public static int PosDragX;
	public static int PosDragY;	
	private int PosReleasedX;
	private int PosReleasedY;	
	private boolean Touch_reset; 
	public static int CENTER_X = 0, CENTER_Y = 0;
	public static int arrowTicker;

	private Image imgTitleBar; //窗口标题空白条
    private Image imgTitle; //窗口标题
    private Image imgArrow;
    private Image imgArrow2;
    private Image[] imgHead;
    /*
     * title window array
     */
    public int[] titleArray;
    int titleH;
    int titleW;
    int titleSx;
    int titleSy;
    int titleGapX;

    int createX;
    int createY;
    int createW;
    int createH;
    int createGapY;

    int regSx;
    int regSy;
    int regW;
    int regH;
    int regGapY;

    private ListLine lineMain;
    private ListLine lineCreateHero;
    private GameEngine m_jh;
    private NetClient m_netclient;

	private byte xiang; 
	private byte sex;
	private byte head;
	public byte m_status;
    private int m_cursel;
    private NPlayer[] m_loginplayers = null;
    private int m_max_loginplayers = 0;
    private final String[] s_menpai;

    public void reqSendMail(String wheres, String msg)
    {
    	int p = 0;
        GameEngine.m_sendbuf[p++] = 1;
        Tools.appendInt(GameEngine.m_sendbuf, p, wheres.length()*2);
        p+=2;
        Tools.appendString(GameEngine.m_sendbuf, p, wheres);
        p+=wheres.length()*2;
        Tools.appendShort(GameEngine.m_sendbuf, p, msg.length()*2);
        p+=2;
        Tools.appendString(GameEngine.m_sendbuf, p, msg);
        p+=msg.length()*2;
        m_netclient.send(46, GameEngine.m_sendbuf, p);
    }
    public void reqSendMail(String msg) {
        int p = 0;
        GameEngine.m_sendbuf[p++] = 1; 
        Tools.appendShort(GameEngine.m_sendbuf, p, msg.length()*2);
        p+=2;
        Tools.appendString(GameEngine.m_sendbuf, p, msg);
        p+=msg.length()*2;
        m_netclient.send(104, GameEngine.m_sendbuf, p);
        m_jh.goPromptMsg("您的问题已提交系统信箱，请等待我们1-2个工作日内的回复，谢谢。");
    }

	public boolean isDragRegion(int x, int y, int w, int h){
		if ((isPointerDragged)&&(PosDragX > x)&&(PosDragX < x+w )&&
				(PosDragY > y)&&(PosDragY < y+h ))
			return true;
		if ((isPointerPressed)&&(PosReleasedX > x)&&(PosReleasedX < x+w )&&
				(PosReleasedY > y)&&(PosReleasedY < y+h ))
			return true;
		return false;
	}	

	protected void ClearpointerReleased()
	{
		if(Touch_reset)
		{
			Touch_reset = false;
			this.PosReleasedX = -1;
			this.PosReleasedY = -1;
		}
	}

	// keepPos leaves the released point in place so that a nested box can test it too
	public boolean isPointerReleasedInBox(int x,int y,int width,int height,boolean keepPos)
	{

		if((PosReleasedX >= x )&&(PosReleasedX <= x+width )&&
				(PosReleasedY >= y )&&(PosReleasedY <= y+height )	){ 
			if(!keepPos)
			{
				this.PosReleasedX = -1;
				this.PosReleasedY = -1;
			}			
			Touch_reset = true;
			return true;
		}
		return false;
	}
	public int GetPosReleaseX(){return PosReleasedX;};
	public int GetPosReleaseY(){return PosReleasedY;};

	public void SetMenuSKPos() 
	{
		if(MOBILE_SCREEN == 0)
		{
			if(MainCanvas.MOBILE_CENTER)
				this.detectSoftKeys(CENTER_X + 10,CENTER_Y + 418,89,56,CENTER_X + 701); 
			else
				this.detectSoftKeys(10,418,89,56,701); 
		}
		else if(MOBILE_SCREEN == 1)
		{
			this.detectSoftKeys(0,284,76,36,404); 
		}
	}

	public void SetMenuSKPos3() 
	{
		if(MOBILE_SCREEN == 0)
		{
			if(MainCanvas.MOBILE_CENTER)
				this.detectSoftKeys(10,CENTER_Y*2 + 418,89,56,CENTER_X*2 + 701); 
			else
				this.detectSoftKeys(10,418,89,56,701); 
		}
		else if(MOBILE_SCREEN == 1)
		{
			this.detectSoftKeys(0,284,76,36,404); 
		}
	}

    public void SetIngameMenuSKpos(boolean attack_status)
    {
		SetMenuSKPos();
    }
    
    public void detectSoftKeys(int sk1_x, int SK_Y, int sk_w, int sk_h, int sk2_x)
    {
    	if(isPointerReleasedInBox(sk1_x,SK_Y,sk_w,sk_h,false))
    		m_key_push = 131072; // left soft key
    	if(isPointerReleasedInBox(sk2_x,SK_Y,sk_w,sk_h,false)) 
    		m_key_push = 262144; // right soft key
    }

    public boolean detectAnyPoint()
    {
    	if(isPointerReleasedInBox(0,0,Const.SCREEN_WIDTH,Const.SCREEN_HEIGHT,true))
    	{
    		return true;
    	}
    	return false;
    }
    public void DrawArrowLeft(Graphics g, int x, int y)
    {
    	if(imgArrow != null)
    	{
	    	if(MOBILE_SCREEN == 0) //58*58
	    	{
        		Tools.drawImage(g, imgArrow, 0,0,58,58, x, y);
	    	}    		
	    	else if(MOBILE_SCREEN == 1) //48*48
	    	{
        		Tools.drawImage(g, imgArrow, 0,0,48,48, x, y);
	    	}    		
    	}
    }
    public void DrawArrowRight(Graphics g, int x, int y)
    {
    	if(imgArrow != null)
    	{
	    	if(MOBILE_SCREEN == 0) //58*58
	    	{
	    		Tools.drawImage(g, imgArrow, 58,0,58,58, x, y);
	    	}    		
	    	else if(MOBILE_SCREEN == 1) //48*48
	    	{
	    		Tools.drawImage(g, imgArrow, 48,0,48,48, x, y);
	    	}    		
    	}
    }
    public void DrawArrowUp(Graphics g, int x, int y)
    {
    	if(imgArrow != null)
    	{
	    	if(MOBILE_SCREEN == 0)
	    	{
	    		Tools.drawImage(g, imgArrow, 116,0,55,58, x, y);
	    	}    		
	    	else if(MOBILE_SCREEN == 1)
	    	{
	    		Tools.drawImage(g, imgArrow, 96,0,45,48, x, y);
	    	}    		
    	}
    }
    public void DrawArrowDown(Graphics g, int x, int y)
    {
    	if(imgArrow != null)
    	{
	    	if(MOBILE_SCREEN == 0)
	    	{
	    		Tools.drawImage(g, imgArrow, 171,0,55,58, x, y);
	    	}    		
	    	else if(MOBILE_SCREEN == 1)
	    	{
	    		Tools.drawImage(g, imgArrow, 141,0,45,48, x, y);
	    	}    		
    	}
    }
    public void DrawArrowCenter(Graphics g, int x, int y)
    {
    	if(imgArrow != null)
    	{
	    	if(MOBILE_SCREEN == 0)
	    	{
	    		Tools.drawImage(g, imgArrow, 226,0,55,58, x, y);
	    	}    		
	    	else if(MOBILE_SCREEN == 1)
	    	{
	    		Tools.drawImage(g, imgArrow, 186,0,47,48, x, y);
	    	}    		
    	}
    }
    
    @Override
    public void drawSelected(Graphics g, int idx, int xRelative, int yRelative,
            int width, int height, int style) 
    {
    	if(m_status == 1 || m_status == 18)
    	{
    		Tools.clipGame(g);
	    	if(MOBILE_SCREEN == 0)
        	{
	            Tools.drawImage(g,imgTitleBar,0,41,127,41,xRelative-8,yRelative);
                Tools.drawImage(g, imgTitle, 0, titleArray[idx]*41,94,41,xRelative-8,yRelative);
        	}
        	else if(MOBILE_SCREEN == 1)
        	{
	            Tools.drawImage(g, imgTitleBar, 0, 0,88,29,xRelative-6,yRelative);
	            Tools.drawImage(g, imgTitle, 0, titleArray[idx]*29,71,29,xRelative-6,yRelative);
        	}
    	}
		else if(m_status == 6) 
    	{
	    	g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
        	drawSelectBar(g, xRelative, yRelative, createW, style);
		} 
	    else if (m_status == 10) {
			drawSelectHeroBox(g, xRelative, yRelative, 130, 169);
		}
	    else if (m_status == 4) { 
			drawSelectBar(g, xRelative, yRelative, regW, 20);
		}
    }

    @Override
    public void drawUnSelected(Graphics g, int idx, int xRelative, int yRelative,
            int width, int height, int style) 
    {
    	if(m_status == 1 || m_status == 18)
    	{
	    	if(MOBILE_SCREEN == 0)
	    	{
	            Tools.drawImage(g, imgTitleBar, 0, 0,127,41,xRelative,yRelative);
	            Tools.drawImage(g, imgTitle, 0, titleArray[idx]*41,94,41,xRelative,yRelative);
	    	}
	    	else if(MOBILE_SCREEN == 1)
	    	{
	            Tools.drawImage(g, imgTitleBar, 0, 0,88,29,xRelative,yRelative);
	            Tools.drawImage(g, imgTitle, 0, titleArray[idx]*29,71,29,xRelative,yRelative);
	    	}
    	}
		else if (m_status == 10) {
			drawSelectBack(g, xRelative, yRelative, 130, 169);
		}
	    else if (m_status == 4) { 
			drawUnSelectBar(g, xRelative, yRelative, regW, 20);
		}
    	}
    public static void drawBox(Graphics g, int x, int y, int width, int height, int color){
        g.setColor(color);
        g.drawRect(x, y, width-1, height-1);
    }    
    void drawSelectHeroBox(Graphics g, int x, int y, int width, int height){
    	 
        drawBox(g, x, y, width, height,0xfdde8c);
        g.fillRect(x + 2, y+2, width - 4, height-4);
    	 
        drawBox(g, x+3, y+3, width - 6, height-6,0xfbfffa);
    	 
        drawBox(g, x+4, y+4, width - 8, height-8,0x05eaed);
    	 
        g.setColor(0xfdde8c);
    }
    public static void drawSelectBackDefault(Graphics g, int x, int y, int w, int h)
    {
    	drawSelectBack(g, x, y, w, h);
    }
    public static void drawSelectBack(Graphics g, int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
        g.setColor(0x8c6f3d);
        g.drawRect(x, y, width-1, height-1);
        g.fillRect(x+2, y+2, width-2*2, height-2*2);
        Tools.clipGame(g);
    }
    @Override
    public void drawCommonLineBack(Graphics g, int idx, int xRelative,
            int yRelative, int w, int h, int style, SuperListBox list) {
    	if(m_status == 6)
    	{
	    	g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
	    	drawUnSelectBar(g, xRelative, yRelative, createW, style);
    	}
    }
    public static void drawLines(Graphics g, int color, int lines, int sX, int sY,int lineWidth, int gapY)
    {
        g.setClip(sX, sY-1, lineWidth, lines * gapY +2);
        g.setColor(color);
	    for(int i=0;i<lines;i++){
		    g.drawLine(sX, sY, sX + lineWidth, sY);
		    sY += gapY;
	    }
        Tools.clipGame(g);
    	
    }
    public static void drawLinesDeFault(Graphics g)
    {
    	drawLines(g,0xe3b869, Tools.scrollCap +1 , 
    			Tools.startLineX, Tools.startLineY, Tools.lineWidth, Tools.GAP_32);

    }
    public static void drawLinesDeFault11(Graphics g)
    {    	
    	drawLines(g,0xe3b869, Tools.scrollCap +1 , 
    			Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32);
    }
            
    
    @Override
    public KeyResult screenTouched() 
    {
        int lineSel;
        if (m_status == 1) //main window
        {
        	for (lineSel = 0; lineSel < this.lineMain.getLineNum(); lineSel++) {
        		if(isPointerReleasedInBox(titleSx, titleSy + titleGapX * lineSel, titleW, titleH, false))
        			return new KeyResult(5, lineSel);
        	}
		}
		else if (m_status == 6) 
		{
	    	if(MOBILE_SCREEN == 0) // 58*58
        	{	    		
				for (lineSel = 0; lineSel < this.lineCreateHero.getLineNum();lineSel++) {
					if(isPointerReleasedInBox(
							this.createX - (this.createW >> 1),
							this.createY + this.createGapY + this.createGapY * lineSel, createW,
							this.createH, true)) {

						if(isPointerReleasedInBox(
								this.CENTER_X + 335,
								this.CENTER_Y + 145 + this.createGapY * lineSel,
								58, 58, true))
						{
							Tools.print("touch left " + lineSel);
							return new KeyResult(5,
								lineSel + 10);
						}
						
						if(isPointerReleasedInBox(
								this.CENTER_X + 489,
								this.CENTER_Y + 145 + this.createGapY * lineSel,
								58, 58, true)) 
						{
							Tools.print("touch right " + lineSel);
							return new KeyResult(5,
								lineSel + 20);		
						}
						
						Tools.print("touch touch  " + lineSel);
						return new KeyResult(5, lineSel);
					}
				}
        	}
	    	else if(MOBILE_SCREEN == 1) //48*48
        	{   
	    		for (lineSel = 0; lineSel < this.lineCreateHero.getLineNum();lineSel++) {
		    		if(isPointerReleasedInBox(
							this.createX - (this.createW >> 1),
							this.createY + this.createGapY + this.createGapY * lineSel, createW,
							this.createH, true)) {

	        			int offY = 115;
		    			if(isPointerReleasedInBox(
		    					217,
		    					offY+ this.createGapY * lineSel,
		    					43, 49,true)) {
		    				return new KeyResult(5,lineSel + 10);
		    			}else if(isPointerReleasedInBox(
		    					302,
		    					offY+ this.createGapY * lineSel,
		    					43, 49,true)) {
		    				return new KeyResult(5,lineSel + 20);
		    			} else {
		    				return new KeyResult(5, lineSel);
		    			}
		    		}
	    		}
        	}	    	
		} else if (m_status == 4) { //register
			for(lineSel = 0; lineSel < 3; lineSel++) {
				if(isPointerReleasedInBox(regSx, regSy+regGapY * lineSel, regW, regH,true))
					return new KeyResult(5, lineSel);
			}
		}

        return KeyResult.KR_NONE;
    }
    
    @Override
    public void drawAnchor(Graphics g, int idx, short xRelative, short yRelative,short style) {
        Tools.clipGame(g);
        if (m_status == 6)
        {
            if (idx == 101) {
            	drawCastSample(g, xRelative + 100, yRelative + 140);
            }
            else if (idx == 102) 
            {
            	drawLines(g,0xe3b869,Tools.scrollCap + 2,xRelative,yRelative,style,Tools.GAP_32);

                g.setColor(0);
    			yRelative += Tools.SUB_CHAR;
                g.drawString("职业介绍:", xRelative, yRelative,
                        Graphics.TOP | Graphics.LEFT);
    			yRelative += Tools.GAP_32;
                Tools.DrawTextWarp(g,ZhiyeJieshao[xiang-1], xRelative, yRelative,style, 0, Tools.GAP_32);
            } 
            else if (idx == 103) 
            {
                g.setColor(0);
                g.drawString(
                		s_menpai[xiang - 1], xRelative,
                        yRelative, style);
            } 
            else if (idx == 104) 
            {
                g.setColor(0);
        		if(sex == 0)
	                g.drawString("男", xRelative, yRelative, style);
        		else
	                g.drawString("女", xRelative, yRelative, style);                    
            } 
            else if (idx == 105) 
            {
            	if(head>0)
            	{
            		int imageSex;
            		
            		if(sex==0)
            			imageSex= head *2-1;
            		else
            			imageSex= head *2;
            		
	    			if(imgHead[imageSex-1] == null)
	    				imgHead[imageSex-1] = Tools.loadImage("/res/pic/head"+imageSex+".png"); 
	    			
                    g.drawImage(imgHead[imageSex-1], xRelative, yRelative, style);
            	}
            }
        } 
        else if (m_status == 10) 
        {
            if (m_max_loginplayers <= 0 || m_loginplayers[m_cursel] == null
                	|| m_loginplayers[m_cursel].abody == null )
            {
                if (idx == 108) {
                	Tools.DrawTextWarp(g, "创建新角色,您可以自由设定名字,头像,五行。", xRelative, yRelative,
                    Const.SCREEN_WIDTH - 26, 0,
                    Tools.fh() + 2);
                } else if (idx == 109) {
                    g.drawString("点击“创建”按钮进入创建角色界面", xRelative, yRelative,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
            else
            {
                g.setColor(0);
                if (idx >= 101 && idx <= 104)
                {
                	getIns().drawInfoBar(g, xRelative, yRelative, style, 20);
                	xRelative+=10;
                	yRelative+=5;
	                if(idx==101)
	                	g.drawString(m_loginplayers[m_cursel].name, xRelative, 
	                			yRelative, Graphics.TOP | Graphics.LEFT);
	                else if(idx==102)
	                	g.drawString(Integer.toString(m_loginplayers[m_cursel].id), xRelative, 
	                			yRelative, Graphics.TOP | Graphics.LEFT);
	                else if(idx==103)
	                	g.drawString(Integer.toString(m_loginplayers[m_cursel].level), xRelative, 
	                			yRelative, Graphics.TOP | Graphics.LEFT);
	                else if(idx==104)
	                	g.drawString(Const.XiangName[m_loginplayers[m_cursel].wuxing - 1], xRelative, 
	                			yRelative, Graphics.TOP | Graphics.LEFT);
                } 
                else if (idx == 107) 
                {

                } 
                else if (idx == 110) 
                {
                    g.setColor(0);
                    g.drawString("名 称", xRelative, yRelative,
                            Graphics.TOP | Graphics.LEFT);
                } 
                else if (idx == 111) 
                {
                    g.setColor(0);
                    g.drawString("等 级", xRelative, yRelative,
                            Graphics.TOP | Graphics.LEFT);
                } 
                else if (idx == 112) 
                {
                    g.setColor(0);
                    g.drawString("ID号", xRelative, yRelative,
                            Graphics.TOP | Graphics.LEFT);
                } 
                else if (idx == 113) 
                {
                    g.setColor(0);
                    g.drawString("属 相", xRelative, yRelative,
                            Graphics.TOP | Graphics.LEFT);
                }
                
                
            }
            
            if(idx==105)
            	DrawArrowLeft(g,xRelative, yRelative);
            if(idx==106)
                DrawArrowRight(g,xRelative, yRelative);
        } 
    }

    @Override
    public void drawCommonLineFront(Graphics g, int idx, int xRelative,
            int yRelative, int w, int h, int style, SuperListBox list) 
    {
    	if(m_status == 6)
    	{
	        Tools.clipGame(g);
	    	if(MOBILE_SCREEN == 0)
        	{
		    	DrawArrowLeft(g, xRelative-105-this.arrowTicker,yRelative-6);
		    	DrawArrowRight(g, xRelative+48+this.arrowTicker,yRelative-6);
        	}
	    	else if(MOBILE_SCREEN == 1) //48*48
        	{
	    		g.drawImage(imgArrow2, xRelative-62-this.arrowTicker, yRelative-2, Graphics.TOP|Graphics.LEFT);//arrow ->>
	    		g.drawRegion(imgArrow2, 0, 0, imgArrow2.getWidth(), imgArrow2.getHeight(), 2, xRelative+23+this.arrowTicker, yRelative-2, Graphics.TOP|Graphics.LEFT);//arrow ->>
        	}	    	
    	    ++this.arrowTicker;
    	    if (this.arrowTicker == 3)
    	    	this.arrowTicker = 0;
		}
    }
    
    public static void drawSTWindowAndTabBack(Graphics g, byte windowindex)
    {
    	if(windowindex == 0)
    	{
    		if(MOBILE_CENTER)
    		{
    			drawYellowBack(g, Tools.yellowStartX + CENTER_X,Tools.yellowStartY+CENTER_Y, 111, Tools.yellowHeight);
    			drawYellowBack(g, CENTER_X + 125,Tools.yellowStartY+CENTER_Y, 667, Tools.yellowHeight);
    			drawSelectBackDefault(g, CENTER_X + 15, CENTER_Y + 66, 99, 344);
    		}
    		else
    		{
    			drawYellowBack(g, Tools.yellowStartX,Tools.yellowStartY, 111, Tools.yellowHeight);
    			drawYellowBack(g, 125,Tools.yellowStartY, 667, Tools.yellowHeight);
    			drawSelectBackDefault(g, 15, 66, 99, 344);
    		}
    	}
    	else if(windowindex == 1)
    	{
    		drawYellowBack(g, Tools.yellowStartX,Tools.yellowStartY, 88, Tools.yellowHeight);
    		drawYellowBack(g, 95,Tools.yellowStartY, 380, Tools.yellowHeight);
    		drawSelectBackDefault(g, 8, 45, 79, 230);
    	}
    }
    
    public static void drawSTWindowAndTabBackTriple(Graphics g)
    {
    	if(MOBILE_SCREEN == 0)
    	{
    		if(MOBILE_CENTER)
    		{
    			drawYellowBack(g, Tools.yellowStartX + CENTER_X,Tools.yellowStartY+CENTER_Y, 111, Tools.yellowHeight);
    			drawYellowBack(g, CENTER_X + 125,Tools.yellowStartY+CENTER_Y, 453, Tools.yellowHeight);
    			drawYellowBack(g, CENTER_X + 582,Tools.yellowStartY+CENTER_Y, 209, Tools.yellowHeight);
    			drawSelectBack(g, CENTER_X + 15, CENTER_Y + 66, 99, 344);		
    		}
    		else
    		{
        		drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 111, Tools.yellowHeight);
        		drawYellowBack(g, 125, Tools.yellowStartY, 453, Tools.yellowHeight);
    			drawYellowBack(g, 582, Tools.yellowStartY, 209, Tools.yellowHeight);
    			drawSelectBack(g, 15, 66, 99, 344);		
    		}
    	}
    	else if(MOBILE_SCREEN == 1)
    	{
    		drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 88, Tools.yellowHeight);
    		drawYellowBack(g, 95, Tools.yellowStartY, 251, Tools.yellowHeight);
			drawYellowBack(g, 348, Tools.yellowStartY, 128, Tools.yellowHeight);
			drawSelectBack(g, 8, 45, 79, 230);			
    	}
    }

    public class ServerInfo {
        public String host;
        public String name;
        public int port;
        public int sid;
    }

}
