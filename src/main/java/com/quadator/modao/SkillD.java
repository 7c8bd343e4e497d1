/*
 * Character skill screen that lists the role's skills filtered by the tab whose index equals
 * findSkillType, with name, level, target and mana columns plus the selected skill's description.
 * handle and draw share curtab and cursel. cursel counts only skills of the current tab and is -1
 * when the tab is empty. Each time the selection moves, through changeTab, the up/down keys or a
 * row tap, the selected skill's description is requested if not yet loaded. draw shows the
 * description once it is present. handle returns true only for keys 262144 and 131072.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Graphics;

public class SkillD{
	/**
	 * Each tab's index is compared directly with findSkillType, so this order must match the skill
	 * type numbers.
	 */
	static final String[] strTabs = {
		"攻击", "负面", "辅助","生活","被动"
	};

	private GameEngine  m_ge;
	private int  	    curtab;
	/**
	 * Position of the selection among the current tab's skills only, not an index into the role's
	 * full skill list. -1 means nothing is selected.
	 */
	private int  	    cursel;
	private int         curCount;

	SkillD( GameEngine ge ){
		m_ge = ge;
		curtab = 0;
		changeTab();
	}

	/**
	 * Selects the first skill of the current tab: cursel becomes 0 and that skill's description is
	 * requested if missing. If the tab has no skills, cursel stays -1.
	 */
	private void changeTab(){
		int i;
		Role r = GameEngine.getChar();
		int ind = -1;
		cursel = -1;

		for (i = 0; i < r.getSkillNum(); i ++){
			int id = r.getSkill(i);
			if( m_ge.findSkillType(id)==curtab )
			{
				cursel = 0;
				ind = i;
				break;
			}
		}
		if( ind >= 0 ){
			int id = r.getSkill(ind);
			SkillDef sd = m_ge.findSkill(id);
			if( sd.desc==null ){
				m_ge.reqQuerySkillDesc(id);
			}
		}
	}

	private void drawSkill( Graphics g ){
    	MainCanvas.drawSTWindow_MidScr(g, "人物技能", "确定", "返回");
        MainCanvas.drawSTWindowAndTabBackTriple(g);
        
        drawTab( g );
        
		int dx = 134, w = 106, lineW = 420;
        short barY = Tools.noteBarY;
        int subx1 = 10, subx2 = 146, subx3 = 235, subx4 = 343;
        int descW = 180;
        
        // Layout per screen mode. Mode 0 shifts right by CENTER_X when MOBILE_CENTER is set, and
        // mode 1 uses narrower columns.
        if (MainCanvas.MOBILE_SCREEN == 0) {
        	if (MainCanvas.MOBILE_CENTER) {
        		
        		dx     = 134 + MainCanvas.CENTER_X ;
                w      = 106; 
                lineW  = 420 ;
                subx1 = 10;
                subx2 = 146;
                subx3 = 235;
                subx4 = 343;
        		descW = 180;
        		
        	} else {
        		dx     = 134 ;
                w      = 106; 
                lineW  = 420 ;
                subx1 = 10;
                subx2 = 146;
                subx3 = 235;
                subx4 = 343;
        		descW = 180;
        		
        	}
        } else if (MainCanvas.MOBILE_SCREEN == 1) {
        	dx     = 97;
            w      = 62; 
            lineW  = 243 ;
            descW = 119;
            subx1 = 5;
            subx2 = 79;
            subx3 = 131;
            subx4 = 191;
        }
		m_ge.drawNoteBar3(g, dx, Tools.noteBarY, "名称", w-6, 20, 0xffffff);
		m_ge.drawNoteBar3(g, dx+w, Tools.noteBarY, "等级", w-6, 20, 0xffffff);
		m_ge.drawNoteBar3(g, dx+w+w, Tools.noteBarY, "目标", w-6, 20, 0xffffff);
		m_ge.drawNoteBar3(g, dx+w+w+w, Tools.noteBarY, "消耗", w-6, 20, 0xffffff);
        int rowY = Tools.noteBarY+Tools.GAP_32;
        MainCanvas.drawLines( g, 0xe3b869, 7, dx, rowY, lineW, Tools.GAP_32 );

        // ind turns cursel into a role skill index, because count numbers only the matching skills
        // as they are drawn. With cursel 1 and matching skills at role indices 0, 3 and 5, ind
        // becomes 3.
        int ind = -1, count = 0;
        Role r = GameEngine.getChar();
        g.setColor( 216, 146, 9 );
        g.setClip( 0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
        if( cursel>-1 )
        {
        	MainCanvas.drawSelectLineBar( g, dx, rowY+Tools.GAP_32*cursel, lineW );
        }
        g.setColor( 0 );
        // Centers the text vertically in each GAP_32 row.
        rowY += (Tools.GAP_32- Tools.fh())>>1;
        g.setClip( 0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT );
        for(int i = 0; i < r.getSkillNum(); i ++){
        	int id = r.getSkill(i);
        	int lv = r.getSkillLv(i);
        	String name= m_ge.findSkill(id).name;
        	if( m_ge.findSkillType(id)==curtab )
            {
        		g.drawString(name, dx+subx1, rowY, 20);
        		g.drawString(Integer.toString(lv), dx+subx2, rowY, 20);
                
        		int mp = r.getSkillMana(i);
        		int num = r.getSkillTarget(i);
        		g.drawString(Integer.toString(num), dx+subx3, rowY, 20);
        		g.drawString(Integer.toString(mp), dx+subx4, rowY, 20);
                
                rowY += Tools.GAP_32;
                if( count==cursel ) ind = i;
                ++ count;
            }
        }

        g.setColor( 0x0 );
        m_ge.drawNoteBar( g, Tools.noteBarX3, Tools.noteBarY, "技能介绍", 20 );
        MainCanvas.drawLines( g, 0xe3b869, 7, Tools.noteBarX3, Tools.noteBarY+Tools.GAP_32, descW, Tools.GAP_32 );
        int y = Tools.noteBarY+Tools.GAP_32+((Tools.GAP_32- Tools.fh())>>1);
        // The description is drawn only once it is loaded; until then the panel stays empty.
        if( ind>=0 ){
            int id = r.getSkill(ind);
            SkillDef sd = m_ge.findSkill(id);
            if( sd.desc!=null )
                Tools.DrawTextWarp( g, sd.desc, Tools.noteBarX3, y, descW, 0, Tools.GAP_32 );
        }
	}

	private void drawTab(Graphics g){
    	int dy = Tools.tabStartY;
    	for(int i=0; i<strTabs.length; i++ ){
    		if(i==curtab){
    			g.setColor(0x4ffdff);
    		}else{
    			g.setColor(0xa8a8a8);
    		}
    		m_ge.drawTabBar( g, Tools.tabStartX, dy, strTabs[i], 20 );
    		dy += Tools.tabSpace;
    	}
	}
	
	public void draw(Graphics g ){
		drawSkill( g );
	}

	public boolean handle() {
		Role r = GameEngine.getChar();
		int count = 0;
		int gonext = -1;
		
    	// A tap on the current tab does nothing, so re-tapping keeps the selection.
    	for(int i=0; i<strTabs.length; i++ ){
           if( m_ge.SetPointKeyPos(Tools.tabStartX, 
        		   Tools.tabStartY+Tools.tabSpace*i, Tools.tabWidth, Tools.tabHeight, false ) ){
        	   if(curtab!=i){
        		   curtab = i;
        		   changeTab();
        	   }
        	   break;
           }
    	}
		
    	int dx, lineW;
		dx = 134; lineW = 420;
		if(MainCanvas.MOBILE_SCREEN == 0) {
			// Same x and width as drawSkill, so row taps line up with the drawn rows.
			dx = MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0;
			dx     += 134; 
			lineW  = 420 ;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			dx     = 97;
			lineW  = 243 ;
		}
		
        int dy = Tools.noteBarY + Tools.GAP_32;
        // A tapped row i becomes gonext only when it is not already selected and i is below the
        // number of skills in the current tab.
        for(int i = 0; i < r.getSkillNum(); i ++){
        	if( m_ge.SetPointKeyPos(dx, dy+Tools.GAP_32*i, lineW, Tools.GAP_32, false) )
        	{
        		if( cursel!=i ) {
        			for(int j = 0; j < r.getSkillNum(); j ++){
        					int id = r.getSkill(j);
	    					if( m_ge.findSkillType(id)==curtab )
	    						++ count;
        			}
					Tools.print("skilld gonext = " + i);
					if(i<count) 
						gonext = i;
        		}
        	}
        }

		boolean FirstFlag = false;
        // Keys 262144 and 131072 only make handle return true. 4096 moves the selection up, and
        // 32768 or a row tap moves it down or jumps to the tapped row.
        if( m_ge.press(262144) || m_ge.press(131072) ){
        	FirstFlag = true;
        }else if(m_ge.press(4096)){
       		if(cursel>0){
       			-- cursel;
       			count = 0;
    			int ind = -1;
       			// Finds the role index of the new cursel with the same counting as drawSkill, so
       			// its description can be requested.
       			for(int i=0; i<r.getSkillNum(); ++i ){
       				int id = r.getSkill(i);
       				if( m_ge.findSkillType(id)==curtab ){
       					if( count==cursel ){
       						ind = i;
       						break;
       					}
       					++ count;
       				}
       			}
       			if( ind!=-1 ){
       				int id = r.getSkill(ind);
       				SkillDef sd = m_ge.findSkill(id);
       				if( sd!=null ){
       					if( sd.desc==null )
       						m_ge.reqQuerySkillDesc(id);
       				}
       			}
       		}

        }else if(gonext!=-1 || m_ge.press(32768)){
        	// Example: 3 matching skills, cursel 1 and key 32768 give count 3; 1 < 2, so cursel
        	// becomes 2 and the third matching skill's description is requested. At cursel 2
        	// nothing changes.
        	for(int i=0; i<r.getSkillNum(); ++i ){
        		int id = r.getSkill(i);
        		if( m_ge.findSkillType(id)==curtab ){
        			++ count;
        		}
        	}
       		if( (gonext!=-1 && (gonext<count-1))||cursel<count-1)
       		{
       			if(gonext!=-1)
       				cursel = gonext;
       			else
       				++ cursel;
       			count = 0;
    			int ind = -1;
       			for(int i=0; i<r.getSkillNum(); ++i ){
       				int id = r.getSkill(i);
       				if( m_ge.findSkillType(id)==curtab ){
       					if( count==cursel ){
       						ind = i;
       						break;
       					}
       					++ count;
       				}
       			}
       			if( ind!=-1 ){
       				int id = r.getSkill(ind);
       				SkillDef sd = m_ge.findSkill(id);
       				if( sd.desc==null )
       					m_ge.reqQuerySkillDesc(id);
       			}
       		}
        }

		return FirstFlag;
	}
}
