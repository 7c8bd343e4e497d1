package com.quadator.modao;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.SuperListBox;
import javax.microedition.lcdui.Graphics;

public class Battle implements ListLineImpl
{
	private GameEngine m_ge;
	private byte       m_type;
	
	private BattleUnit[]     m_enemy = new BattleUnit[6];
	private BattleUnit[]     m_friend = new BattleUnit[6];
    private long             m_start;
    private Backpack         m_pack;

    private int    m_tick;
	public byte    m_st;
	private byte   m_st2;
	private byte   m_mind,targetsel;
	private byte   m_nani, m_nfani;
	private BTAni   m_ani[] = new BTAni[10];
	private BTAni   m_fani[] = new BTAni[3];

	private boolean m_curplayer;
	
    private Animation a_heal;
    private Animation adie;

    SuperListBox lineBt;
    int guideAction = -1;
    int guideAction2 = -1;

    /**
     * 当前状态是否需要绘制战斗界面UI
     */
    private boolean needDrawUI()
    {
        return m_st == 6 || m_st == 4 || m_st == 5 || m_st == 3 && (m_st2 == 2 || m_st2 == 4);
    }
	
	private void drawBattleSkill(Graphics g)
	{
        MainCanvas.getIns().drawST_BK(g, "人物技能", "确定", "返回");
        m_ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "技能名称", 20);
        m_ge.drawNoteBar(g, Tools.noteBarX2, Tools.noteBarY, "法  力", 20);
        m_ge.drawNoteBar(g, Tools.noteBarX3,Tools.noteBarY, "目  标", 20);
        if(lineBt!=null)
              lineBt.draw(g);
        MainCanvas.drawLinesDeFault(g);
        
        if(guideAction == 2 && m_curplayer){
      	  m_ge.drawGuideArrowHorRight(g, Tools.noteBarX2, Tools.noteBarY+Tools.GAP_32,"点击选择人物技能");
        }else if(guideAction2 == 2 && !m_curplayer){
      	  m_ge.drawGuideArrowHorRight(g, Tools.noteBarX2, Tools.noteBarY+Tools.GAP_32,"点击选择宠物技能");
        }
	}
	
	private void drawPetSkill(Graphics g)
	{
        MainCanvas.getIns().drawST_BK(g, "宠物技能", "确定", "返回");
        m_ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "技能名称", 20);
        m_ge.drawNoteBar(g, Tools.noteBarX2, Tools.noteBarY, "法  力", 20);
        m_ge.drawNoteBar(g, Tools.noteBarX3,Tools.noteBarY, "目  标", 20);
        if(lineBt!=null)
              lineBt.draw(g);
        MainCanvas.drawLinesDeFault(g);
	}
	
	private void drawMyPets(Graphics g)
	{
        MainCanvas.getIns().drawST_BK(g, "召唤宠物", "确定", "返回");
        m_ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "宠物名称", 20);
        m_ge.drawNoteBar(g, Tools.noteBarX3,Tools.noteBarY, "等  级", 20);
        if(lineBt!=null)
              lineBt.draw(g);
        MainCanvas.drawLinesDeFault(g);
	}
	
	private void drawBattleItem(Graphics g)
	{
        m_pack.draw(g);
	}
	
	private void drawBattleWait(Graphics g, boolean drawgt)
	{
		drawBtBg(g);
        drawEnemy(g);
        drawMe(g);
        drawChat(g);
        
        g.setColor(0xffffff);
        String s_state_wait = "等待对方行动...";
        int width = Tools.getW(s_state_wait);
        g.drawString(s_state_wait, (Const.SCREEN_WIDTH - width) / 2, 100, Graphics.LEFT | Graphics.TOP);
	}
	
    /**
     * 绘制战斗背景区域
     * @param g
     */
    private void drawBtBg(Graphics g)
    {
        m_ge.drawMap(g);
        if(MainCanvas.MOBILE_SCREEN==0){
			if(MainCanvas.AYX_VERSION){
				NoticeBoard.drawAlpha2(g);
			}else{
				NoticeBoard.drawAlpha(g);
			}
		}else if(MainCanvas.MOBILE_SCREEN==1){
			NoticeBoard.drawAlpha(g);
		}
    }
	
    /**
     * 战斗绘图
     * @param g
     */
	private void drawAction(Graphics g, boolean drawgt)
	{
		switch(m_st2)
		{
            case 1:
                drawBattle(g);
                drawUI(g, drawgt);
                if(m_enemy[targetsel]!=null)
                {
                	int posx = m_enemy[targetsel].posx;
                	int posy = m_enemy[targetsel].posy;
                	int ty;
                	if(m_enemy[targetsel].getHeight() > 60)
                		ty = posy - 20 - 60 - m_tick % 2;
                	else
                	    ty = posy - 20 - m_enemy[targetsel].getHeight() - m_tick % 2;
                    Tools.drawImage(g,GameEngine.m_imgDigit,64,0,15,27,posx-6,ty);
                    g.setColor(255,255,255);
                    posx -= Tools.getW(m_enemy[targetsel].m_name)/2;
                    if(!GameEngine.getChar().m_isInKunLun)
                    	g.drawString(m_enemy[targetsel].m_name,posx,ty-10, 36);
                }
                break;

            case 2:
                drawBattle(g);
                drawUI(g, drawgt);
                {
                	int posx = m_enemy[targetsel].posx;
                	int posy = m_enemy[targetsel].posy;
                	int ty;
                	if(m_enemy[targetsel].getHeight() > 60)
                		ty = posy - 20 - 60 - m_tick % 2;
                	else
                	    ty = posy - 20 - m_enemy[targetsel].getHeight() - m_tick % 2;
                    Tools.drawImage(g,GameEngine.m_imgDigit,64,0,15,27,posx-6,ty);
                    g.setColor(255,255,255);
                    posx -= Tools.getW(m_enemy[targetsel].m_name)/2;
                    g.drawString(m_enemy[targetsel].m_name, posx, ty-10, 36);
                    
                    if ((guideAction != 2 && guideAction != 0 && guideAction != 7) || !m_curplayer )
                    {
                    	if(guideAction2 != 2 && guideAction2!=0 || m_curplayer)
                    		break;
                    }
                    int tar = getPrevTarget();
                    posx = m_enemy[tar].posx;
                	posy = m_enemy[tar].posy;
                	if(m_enemy[tar].getHeight() > 60)
                		ty = posy - 20 - 60;
                	else
                	    ty = posy - 20 - m_enemy[tar].getHeight();
                    m_ge.drawGuideArrowVer(g, posx-16, ty, "点击选择敌方对象");
                }
                break;
                
            case 3:
                drawBattleItem(g);
                break;
                
            case 4:
                drawBattle(g);
                if(MainCanvas.MOBILE_SCREEN!=1)
                    drawUI(g, drawgt);
                {
                	int posx = m_friend[targetsel].posx;
                	int posy = m_friend[targetsel].posy;
                	int h;
                	if(m_friend[targetsel].m_type == 1)
                		h = 60;
                	else
                		h = m_friend[targetsel].getHeight();
                	if(h > 80)
                		h = 80;
                    Tools.drawImage(g,GameEngine.m_imgDigit,64,0,15,27,posx-6,posy-20-h-m_tick%2);
                    if(guideAction == 1 && m_curplayer || guideAction2 == 1 && !m_curplayer)
                    {
                    	int tar = m_mind;
                    	posx = m_friend[tar].posx;
                    	posy = m_friend[tar].posy;
                    	int ty;
                    	if(m_friend[targetsel].getHeight() > 60)
                    		ty = posy - 20 - 60;
                    	else
                    	    ty = posy - 20 - m_friend[targetsel].getHeight();
                        m_ge.drawGuideArrowHor(g, posx-30, ty, "点击对象进行加血");
                    }
                }
            	break;
            	
            case 5:
                drawBattleSkill(g);
                break;
                
            case 6:
            	drawMyPets(g);
            	break;
            	
            case 7:
            	drawPetSkill(g);
            	break;
		}
		switch(m_st2)
		{
            case 1:
            case 2:
            case 4:
            {
    			int tmt;
                if(m_type==24)
                    tmt = (int)(10-(System.currentTimeMillis()-m_start)/1000);
                else if(m_type==54 || m_type==55)
                    tmt = (int)(15-(System.currentTimeMillis()-m_start)/1000);
                else
                    tmt =(int)(30-(System.currentTimeMillis()-m_start)/1000);
    			if(tmt<0)tmt = 0;
    			if(MainCanvas.MOBILE_SCREEN==0){
    				drawTime(g, tmt, 280, 40);
    			}else if(MainCanvas.MOBILE_SCREEN==1){
    				drawTime(g, tmt, 190, 34);
    			}
            	break;
            }
            case 3:
            case 5:
            case 6:
            case 7:
            {
    			int tmt;
                if(m_type==24)
                    tmt = (int)(10-(System.currentTimeMillis()-m_start)/1000);
                else if(m_type==54 || m_type==55)
                    tmt = (int)(15-(System.currentTimeMillis()-m_start)/1000);
                else
                    tmt =(int)(30-(System.currentTimeMillis()-m_start)/1000);
    			if(tmt<0)tmt = 0;
    			if(MainCanvas.MOBILE_SCREEN==0){
    				int xx=370,yy=440;
					if(MainCanvas.MOBILE_CENTER){
						xx+=MainCanvas.CENTER_X;
						yy+=MainCanvas.CENTER_Y;
					}
					drawTime(g, tmt, xx, yy);
    			}else if(MainCanvas.MOBILE_SCREEN==1){
    				int xx=200,yy=286;
    				drawTime(g, tmt, xx, yy);
    			}
            	break;
            }
		}
	}
    
    /**
     * 双方进入下一个回合
     */
	private void nextMove()
    {
        m_tick = 0;
        int i;

        for(i = 0;i<6;i++)
        {
            if(m_friend[i]!=null)
            {
                m_friend[i].Check();
                m_friend[i].Wait();
                if(m_friend[i].m_dead && m_friend[i].m_type==2)
                    removeBattleUnit(true,i);
            }
        }
        for(i = 0;i<6;i++)
        {
            if(m_enemy[i]!=null)
            {
                m_enemy[i].Check();
                m_enemy[i].Wait();
                if(m_enemy[i].m_dead && m_enemy[i].m_type==2)
                    removeBattleUnit(false,i);
            }
        }
        m_st = 4;
        checkDef();
    }

    /**
     * 按順序執行雙方動作命令
     */
	private void checkMove()
    {
            if(!popBattle())
                newTurn();
            else
                beginMove();
    }
	
    private void addNumberAni(int x,int y,int v)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 1;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani].posy = (short)y;
            m_ani[m_nani++].ani = 0;
            m_ani[m_nani-1].value = v;
        }
    }

    private void addHitAni(int x,int y)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 2;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani++].posy = (short)y;
        }
    }
    private void addBaojiAni(int x,int y)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 3;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani++].posy = (short)y;
        }
    }

    /**添加目标特效描述
     * @param tip 特效描述
     */
    private void addTipAni(String tip)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 4;
            m_ani[m_nani].tip = tip;
            m_nani++;
        }
    }
    private void addCallAni(int x,int y)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 5;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani++].posy = (short)y;
        }
    }
    private void addCatchAni(int x,int y)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 6;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani++].posy = (short)y;
        }
    }
    private void addCastAni(int x,int y)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 7;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani++].posy = (short)y;
        }
    }
    private void addUseAni(int x,int y)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 8;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani].posy = (short)y;
            m_ani[m_nani++].anim = a_heal.clone3();
        }
    }
    private void addBackAni(int x,int y,int s)
    {
        if(m_nfani<3)
        {
            if(m_fani[m_nfani]==null)
                m_fani[m_nfani] = new BTAni();
            m_fani[m_nfani].type = 8;
            m_fani[m_nfani].posx = (short)x;
            m_fani[m_nfani].posy = (short)y;
            m_fani[m_nfani++].anim = loadSkillAnim(s);

        }
    }
    private void addSkillAni(int x,int y,int s)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 8;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani].posy = (short)y;
            m_ani[m_nani].anim = loadSkillAnim(s);
            // 这些技能另外带有背景动画
            if(s==2||s==5||s==6||s==12||s==17||s==18||s==3||s==7||s==11||s==15||s==19)
            	m_ani[m_nani].animBg = loadSkillAnimBg(s);
            m_nani++;
        }
    }
    private void addDieAni(int x,int y)    
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 8;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani].posy = (short)y;
            m_ani[m_nani].anim = adie;
            m_nani++;
        }
    }
    private void addEffectAni(int x,int y,int type)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 9;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani].posy = (short)y;
            m_ani[m_nani++].value = type;
        }
    }
    private void addNumberAni2(int x,int y,int v)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 10;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani].posy = (short)y;
            m_ani[m_nani++].ani = 0;
            m_ani[m_nani-1].value = v;
        }
    }
    private void addExtraAnim(int x, int y, int id)
    {
    	if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 11;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani].posy = (short)y;
            m_ani[m_nani++].anim = loadExSkillAnim(id);
        }
    }
    private Animation loadSkillAnim(int s)
    {
    	Animation aa=null;
    	if(s < 50)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name = "skill"+ s;
	    		aa  = AniManager.getInstance().getAni(name, name);
	    		aa.Reset(0);
    		}
    	}else if(s < 100)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		if(s<55)
	    			aa  = AniManager.getInstance().getAni("forget", "forget");
	    		else if(s<59)
	    			aa  = AniManager.getInstance().getAni("poison", "poison");
	    		else if(s<63)
	    			aa  = AniManager.getInstance().getAni("chaos", "chaos");
	    		else if(s<67)
	    			aa  = AniManager.getInstance().getAni("sleep", "sleep");
	    		else 
	    			aa  = AniManager.getInstance().getAni("stone", "stone");
    		}    			
    	}else if(s < 150)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name="";
	    		if(s<105)
	    			name = "assist1";
	    		else if(s<109)
	    			name = "assist2";
	    		else if(s<113)
	    			name = "assist3";
	    		else if(s<117)
	    			name = "assist4";
	    		else if(s<121)
	    			name = "assist5";	    		
	    		else if(s == 121)
	    			name = "assist3";
	    		aa  = AniManager.getInstance().getAni(name, name);
    		}
    	}else{
    		String name = "skill"+ s;
    		if(s == 155 || s == 157)
    			aa  = AniManager.getInstance().getAniT(name, name);
    		else
    			aa  = AniManager.getInstance().getAni(name, name);
    		aa.Reset(0);
    	}
    	
    	if(aa!=null)
    		aa.SetLoop(false);	
    	return aa;
    }
    
    private Animation loadSkillAnimBg(int s)
    {
    	Animation aa=null;
    	if(s < 50)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name = "skill"+ s;
	    		aa  = AniManager.getInstance().getAni(name, name+"_a");
	    		aa.Reset(0);
    		}
    	}
    	else if(s == 52)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name = "skill_pojia";
	    		aa  = AniManager.getInstance().getAni(name, name+"_a");
	    		aa.Reset(0);
    		}
    	}    	
    	return aa;
    }
    
    private Animation loadExSkillAnim(int id)
    {
    	Animation aa=null;
    	if(id == 1)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name = "skill_beici";
	    		aa  = AniManager.getInstance().getAni(name, name);
	    		aa.SetCurAni(0);
	    		aa.SetLoop(false);
    		}
    	}else if(id ==2)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name = "skill_pojia";
	    		aa  = AniManager.getInstance().getAni(name, name);
	    		aa.SetCurAni(0);
	    		aa.SetLoop(false);
    		}
    	}else if(id ==3)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name = "skill_zhuisha";
	    		aa  = AniManager.getInstance().getAni(name, name);
	    		aa.SetCurAni(0);
	    		aa.SetLoop(false);
    		}
    	}else if(id ==4)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name = "skill_zhongji";
	    		aa  = AniManager.getInstance().getAni(name, name);
	    		aa.SetCurAni(0);
	    		aa.SetLoop(false);
    		}
    	}
    	
    	return aa;
    }

    private void removeFAni(int ind)
    {
    	m_fani[ind] = null;
        for(int i = ind;i<m_nfani-1;i++)
            m_fani[i] = m_fani[i+1];
        m_fani[m_nfani-1] = null;
        m_nfani--;
    }
    
    
    class BTAni
    {
        byte   type;
        short  posx;
        short  posy;
        String tip;
        Animation anim;
        Animation animBg;
        /** 附加参数 */
        int value;
        byte   ani;
    }

}
