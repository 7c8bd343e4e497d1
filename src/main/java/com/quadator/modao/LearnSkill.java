/*
 * Runs a skill-learning screen over the skills array. EnterLearnSkill builds a scrolling list and
 * fills each entry's level and its qianneng and money cost for the next level. draw renders the
 * list, a requirements panel for the focused skill and its description. handle reads keys, checks
 * the focused skill with canLearnSkill and either sends a learn request or shows a tip, and
 * setLearnResult applies the reply. The class also draws the list's rows through the ListLineImpl
 * callbacks. m_state, lineLearnSkill and skills are shared by all of these, so init and
 * EnterLearnSkill must run before draw or handle.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * 学习技能
 */
public class LearnSkill implements ListLineImpl {
    /**
     * linew is the width of the skill list rows and their separator lines; notebarx is the x of
     * the "等级" header, and each row's level text is drawn 10 pixels to its right. These defaults
     * stay in force for any MOBILE_SCREEN other than 0 or 1.
     */
    static public int linew = 274, notebarx = 208;
    /**
     * Width of the separator lines under the "学习要求" panel in draw; init sets it only for screen
     * types 0 and 1, otherwise it stays 0.
     */
    static public int linew2;
    
    /**
     * draw shows entry 1 on the NoticeBoard while the character's guide tip flag 9 is set.
     */
    final static String[] GUIDE_TIPS = {
        "[c1]按左软键[c0]可[c1]提升[c0]当前所选中[c1]技能的等级[c0]",
        "[c1]点击确定[c0]按钮可[c1]提升[c0]当前所选中[c1]技能的等级[c0]"
    };
    //得到可学技能
    public int nskill;
    /**
     * nskill is the number of list rows and the number of entries getSkill_Att scans, so skills
     * must hold at least nskill entries before EnterLearnSkill.
     */
    public PlayerSkill[] skills;
    
    /**
     * 0 means the list takes input, 1 means a NoticeBoard message waits to be dismissed, 2 means
     * the guide tip is up; draw only draws the NoticeBoard in states 1 and 2.
     */
    private int m_state;
    
    private GameEngine ge;
    /**
     * Keeps the engine used for skill definitions, note bars and requests; no list exists until
     * EnterLearnSkill runs.
     */
    public LearnSkill(GameEngine ge) {
        this.ge = ge;
        Tools.print("learskill cons !!!");
    }
    
    /**
     * Sets the static layout for the current screen type. Type 0 uses wider rows (330 and 374) and
     * shifts notebarx by CENTER_X when MOBILE_CENTER is set; type 1 uses 194 and 224 with notebarx
     * at 138.
     */
    public static void init() {
        if (MainCanvas.MOBILE_SCREEN == 0) {
            linew = 330;
            linew2 = 374;
            if (MainCanvas.MOBILE_CENTER) {
                notebarx = MainCanvas.CENTER_X + 208;
            } else {
                notebarx = 208;
            }
        } else if (MainCanvas.MOBILE_SCREEN == 1) {
            linew = 194;
            linew2 = 224;
            notebarx = 138;
        }
    }
    /**
     * Built anew by each EnterLearnSkill call; draw, handle and setLearnResult read it and its
     * focus, so they rely on that call having run.
     */
    private SuperListBox lineLearnSkill;
    /**
     * Resets to the list state and builds the list. It needs nskill of at least 1, because
     * skills[0] is read, and ge.findSkill must return a definition for that id.
     */
    public void EnterLearnSkill() {
        m_state = 0;
        // The list starts one GAP_32 row below the header bar at noteBarY and has nskill rows,
        // each GAP_32 high; setIListline makes this object draw them.
        lineLearnSkill = new SuperListBox(Tools.noteBarX1, Tools.noteBarY + Tools.GAP_32, linew, Tools.GAP_32, Tools.scrollCap - 3, nskill, 20);
        lineLearnSkill.setIListline(this);

        // Requests the first skill's description when none is cached, so the description area can
        // fill in for the initially focused row.
        SkillDef sd = ge.findSkill(skills[0].id);
        if (sd.desc == null) ge.reqQuerySkillDesc(skills[0].id);

        // Copies levels from the character and sets qianneng and money for every entry; without
        // this, draw and canLearnSkill would use whatever costs the entries held before.
        getSkill_Att();
    }
    
    /**
     * res 0 is treated as failure: reson is shown on the NoticeBoard and state 1 waits for a key.
     * Any other value raises the focused skill's level by one and recomputes all costs.
     */
    public void setLearnResult(int res, String reson) {
        if (res == 0) {
            m_state = 1;
            NoticeBoard.getIns().init(reson);
        } else {
            // The focused row is taken as the skill just requested, because handle sends the
            // request for that row. getSkill_Att then copies levels from the character again, so a
            // level the character already holds overrides this increment.
            skills[lineLearnSkill.getFocus()].level++;
            getSkill_Att();
        }
    }

    /**
     * Returns 0 when the entry at ind can be raised now, 1 when its level has reached the
     * character's level, 2 when a level or prerequisite rule fails, 3 when money is short and 4
     * when qianneng is short. Prerequisite checks return early with the default 2, and money is
     * tested before qianneng, so a skill short of both reports 3.
     */
    private int canLearnSkill(int ind) {
        // 是否满足学习技能的条件
        int result = 2;

        Role role = GameEngine.getChar();
        role.findSkill(skills[ind].id);
        int flevel = skills[ind].level;
        // Example: a skill at level 15 on a level-15 character returns 1 before any prerequisite
        // is examined.
        if (flevel >= role.level) {
            result = 1; // 已达到人物等级，不可再升级
        } else {
            int nGroup = 0;
            int findex2 = 0;
            // Ids below 50 form groups of four by (id - 1) % 4 + 1: id 5 is group 1, 6 group 2, 7
            // group 3 and 8 group 4. Ids 21 to 24 are placed by hand, and every id here needs
            // character level 10.
            if (skills[ind].id < 50) {// 人物技能
                if (role.level < 10)
                     return result;
                if (skills[ind].id == 21)
                    nGroup = 1;
                else if (skills[ind].id==22)
                    nGroup = 1; 
                else if (skills[ind].id==23 || skills[ind].id==24)
                    nGroup = 3;
                else
                    nGroup = (skills[ind].id - 1) % 4 + 1;
                // Higher groups need character level 20, 40 or 60, and need the skills one, two
                // and three ids below (or the listed substitutes) at that same level, read through
                // getSkillBLv. A findSkill result of -1 means the character lacks that skill.
                if (nGroup == 1) {
                    // 累积技能
                    if (role.level < 10)
                         return result;
                } else if (nGroup == 2) {
                    // 高阶技能
                    if (role.level < 20)
                         return result;
                    // Ids 6 and 18 use 21 and 22 as the skill right below them instead of 5 and
                    // 17.
                    if (skills[ind].id==6) {
                        findex2 = role.findSkill(21);
                    } else if (skills[ind].id==18) {
                        findex2 = role.findSkill(22);
                    } else {
                        findex2 = role.findSkill(skills[ind].id - 1);
                    }
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 20)) {
                        return result;
                    }
                } else if (nGroup == 3) {
                    // 高阶技能
                    if (role.level < 40)
                         return result;
                    if (skills[ind].id==23)
                        findex2 = role.findSkill(21);
                    else if (skills[ind].id==24)
                        findex2 = role.findSkill(22);
                    else
                        findex2 = role.findSkill(skills[ind].id - 1);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 40)) {
                        return result; // 前一级未达设定等级
                    }
                    // Second prerequisite for group 3: ids 7 and 19 use 21 and 22 instead of the
                    // skill two below, and 23 and 24 use 6 and 18.
                    if (skills[ind].id==7)
                        findex2 = role.findSkill(21);
                    else if (skills[ind].id==19)
                        findex2 = role.findSkill(22);
                    else if (skills[ind].id==23)
                        findex2 = role.findSkill(6);
                    else if (skills[ind].id==24)
                        findex2 = role.findSkill(18);
                    else findex2 = role.findSkill(skills[ind].id - 2);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 40)) {
                        return result; // 前前级未达设定等级
                    }
                } else if (nGroup == 4) {
                    // 高阶技能
                    if (role.level < 60)
                         return result;
                    // Example for id 8: it needs character level 60 and skills 7, 6 and 21, each
                    // at level 60.
                    findex2 = role.findSkill(skills[ind].id - 1);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 60)) {

                        return result; // 前一级未达设定等级
                    }
                    findex2 = role.findSkill(skills[ind].id - 2);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 60)) {
                        return result; // 前前级未达设定等级
                    }
                    if (skills[ind].id==8)
                        findex2 = role.findSkill(21);
                    else if (skills[ind].id==20)
                        findex2 = role.findSkill(22);
                    else
                        findex2 = role.findSkill(skills[ind].id - 3);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 60)) {

                        return result; // 前前级未达设定等级
                    }
                }
            }
            // Combat ids 51 to 70 all need character level 40, and grouping restarts at 51. So 52
            // needs 51 at 20, 53 needs 52 and 51 at 40, and 54 needs 53, 52 and 51 at 60.
            if ((skills[ind].id > 50) && (skills[ind].id < 71)) {
                // 战斗技能
                if (role.level < 40)
                    // 不满足学习条件
                     return result;
                nGroup = (skills[ind].id - 51) % 4 + 1;
                if (nGroup == 2) {
                    // 高阶技能
                    findex2 = role.findSkill(skills[ind].id - 1);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 20)) {
                        return result; // 前一级未达设定等级
                    }
                } else if (nGroup == 3) {
                    // 高阶技能
                    findex2 = role.findSkill(skills[ind].id - 1);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 40)) {
                        return result; // 前一级未达设定等级
                    }
                    findex2 = role.findSkill(skills[ind].id - 2);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 40)) {
                        return result; // 前前级未达设定等级
                    }
                } else if (nGroup == 4) {
                    // 高阶技能
                    findex2 = role.findSkill(skills[ind].id - 1);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 60)) {
                        return result; // 前一级未达设定等级
                    }
                    findex2 = role.findSkill(skills[ind].id - 2);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 60)) {
                        return result; // 前前级未达设定等级
                    }
                    findex2 = role.findSkill(skills[ind].id - 3);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 60)) {
                        return result; // 前前级未达设定等级
                    }
                }
            }
            // Profession ids 101 to 121 need character level 20, and 121 forms group 1 by itself.
            // In the chains of 110, 111 and 112, skill 121 takes the place of 109; groups 3 and 4
            // also raise the character level needed to 40 and 60.
            if ((skills[ind].id > 100) && (skills[ind].id < 122)) {
                // 职业技能
                if (role.level < 20)
                    // 不满足学习条件
                     return result;

                int nGroup1;
                if (skills[ind].id==121) 
                    nGroup1 = 1;
                else 
                    nGroup1 = (skills[ind].id - 101) % 4 + 1;
                if (nGroup1 == 2) {
                    // 高阶技能
                    if (skills[ind].id==110) findex2 = role.findSkill(121);
                    else findex2 = role.findSkill(skills[ind].id - 1);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 20)) {
                        return result; // 前一级未达设定等级
                    }
                } else if (nGroup1 == 3) {
                    // 高阶技能
                    if (role.level < 40)
                        // 不满足学习条件
                         return result;
                    findex2 = role.findSkill(skills[ind].id - 1);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 40)) {
                        return result; // 前一级未达设定等级
                    }
                    if (skills[ind].id==111) findex2 = role.findSkill(121);
                    else findex2 = role.findSkill(skills[ind].id - 2);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 40)) {
                        return result; // 前前级未达设定等级
                    }
                } else if (nGroup1 == 4) {
                    // 高阶技能
                    if (role.level < 60)
                        // 不满足学习条件
                         return result;
                    findex2 = role.findSkill(skills[ind].id - 1);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 60)) {
                        return result; // 前一级未达设定等级
                    }
                    findex2 = role.findSkill(skills[ind].id - 2);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 60)) {
                        return result; // 前前级未达设定等级
                    }
                    if (skills[ind].id==112) findex2 = role.findSkill(121);
                    else findex2 = role.findSkill(skills[ind].id - 3);
                    if ((findex2==-1) || (role.getSkillBLv(findex2) < 60)) {
                        return result; // 前前级未达设定等级
                    }
                }
            }

            // 判断金钱及潜能是否足够
            if (role.getMoney() < skills[ind].money) {
                // 金钱不够
                result = 3;
            } else if (role.getQianneng() < skills[ind].qianneng) {
                // 没有潜能
                result = 4;
            } else {
                // 完全满足条件
                result = 0;
            }
        }
        return result;

    }

    // 计算课的升级所需的潜能
    private int figureQianneng(int level, int para1, int para2) {
        // The cost grows with the square of the level, and integer division truncates. Example:
        // level 4 with para1 4 and para2 1 gives 4*4*4/1 = 64; level 3 with 45 and 10 gives 405/10
        // = 40.
        return (level * level * para1) / para2;
    }
    /**
     * Copies the level of every skill the character has learned into the matching entries and
     * leaves the others as they are. It then sets each entry's qianneng for reaching level + 1,
     * and money as a third of that, truncated. Example: combat id 51 at level 9 costs 10*10*84/10
     * = 840 qianneng and 280 money.
     */
    private void getSkill_Att() {
        // 获得“(人物)”已学的“技能ID列表”及“等级列表”
        Role role = GameEngine.getChar();
        // Each character skill is compared with every entry, so duplicate ids in skills all
        // receive the same level.
        for (int i = 0; i < role.getSkillNum(); i++) {
            for (int j = 0; j < nskill; j++) {
                if (role.getSkill(i) == skills[j].id) {
                    skills[j].level = (short)role.getSkillLv(i);
                }
            }
        }
        
        // 设定“技能ID列表”中每一个对应的升级所需的“潜能”及“金钱”
        for (int i = 0; i < nskill; i++) {
            // 各组技能升级所需的潜能
            if(skills[i].id == 21) {  
                // Id 21 has its own rate of 45/10 times the squared level, taken before any
                // grouping.
                skills[i].qianneng = figureQianneng(skills[i].level + 1, 45, 10);
            } else {
                int nGroup = 0;
                // For costs, 22 is placed in group 2 and 23 and 24 in group 3; the rates 4, 5, 7
                // and 8 rise with the group.
                if ( skills[i].id <= 50 ) {     //人物技能
                    if ( skills[i].id == 22 )
                        nGroup = 2;
                    else if (skills[i].id==23 || skills[i].id==24)
                        nGroup = 3;
                    else nGroup = (skills[i].id - 1) % 4 + 1;      
                    switch ( nGroup ) {
                        case 1:     //累计
                            skills[i].qianneng = figureQianneng(skills[i].level + 1, 4, 1);
                            break;
                        case 2:
                            skills[i].qianneng = figureQianneng(skills[i].level + 1, 5, 1);
                            break;
                        case 3:
                            skills[i].qianneng = figureQianneng(skills[i].level + 1, 7, 1);
                            break;
                        case 4:
                            skills[i].qianneng = figureQianneng(skills[i].level + 1, 8, 1);
                            break;
                    }
                } else if ( skills[i].id < 71 ) {       //战斗技能
                    // Ids 51 to 70 use rates of 8.4, 10.5, 14.7 and 16.8 times the squared level,
                    // written as tenths.
                    nGroup = (skills[i].id - 51) % 4 + 1;
                    if ( nGroup == 1 ) 
                        skills[i].qianneng = figureQianneng(skills[i].level + 1, 84, 10);
                    else if ( nGroup == 2 ) 
                        skills[i].qianneng = figureQianneng(skills[i].level + 1, 105, 10);
                    else if ( nGroup == 3 ) 
                        skills[i].qianneng = figureQianneng(skills[i].level + 1, 147, 10);
                    else if ( nGroup == 4 ) 
                        skills[i].qianneng = figureQianneng(skills[i].level + 1, 168, 10);
                } else {                    //职业技能
                    // Every id of 71 or more lands here with the profession rates, and 121 is
                    // costed as group 1.
                    if(skills[i].id==121)
                    {
                        nGroup = 1;
                    }
                    else
                    {
                        nGroup = (skills[i].id - 101) % 4 + 1;
                    }
                    switch ( nGroup ) {
                        case 1:
                            skills[i].qianneng = figureQianneng(skills[i].level + 1, 48, 10);
                            break;
                        case 2:
                            skills[i].qianneng = figureQianneng(skills[i].level + 1, 6, 1);
                            break;
                        case 3:
                            skills[i].qianneng = figureQianneng(skills[i].level + 1, 84, 10);
                            break;
                        case 4:
                            skills[i].qianneng = figureQianneng(skills[i].level + 1, 96, 10);
                            break;
                    }
                }
            }

            // 各个技能升级所需的“银两”Money
            skills[i].money = skills[i].qianneng / 3;            
        }
    }

    /**
     * Draws the frame and panels, the list with its header bars, the focused skill's qianneng,
     * money and "限制" rows, and its description, then the NoticeBoard when state 1 or 2 is active.
     * Each call also sets state 2 and re-inits the guide tip while flag 9 is set, so the tip stays
     * up until handle clears the flag.
     */
    public void draw(Graphics g) {
        MainCanvas.drawSTWindow_MidScr(g, "学习技能", "确定", "返回");

        // These right-panel defaults and a totalW of 0 stay in force for screen types other than 0
        // and 1; type 0 offsets the same x values by CENTER_X.
        int lineH = Tools.GAP_32;
        int rightx = 414;
        int rightx2 = 466;
        int rightx3 = 593;
        int rightx4 = 645;
        int rightw = 105;
        int totalW = 0;int tmpx;
        if (MainCanvas.MOBILE_SCREEN == 0) {
        	totalW = 740;
        	MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 389, 243);
            MainCanvas.drawYellowBack(g, MainCanvas.CENTER_X + 401, Tools.yellowStartY + MainCanvas.CENTER_Y, 390, 243);
            MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, MainCanvas.CENTER_Y + 307, 780, 110);
            
            rightx     = MainCanvas.CENTER_X + 414;
            rightx2 = MainCanvas.CENTER_X + 466;
            rightx3 = MainCanvas.CENTER_X + 593;
            rightx4 = MainCanvas.CENTER_X + 645;
            rightw = 105;
        } else if (MainCanvas.MOBILE_SCREEN == 1) {
        	totalW = 452;
        	MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 234, 150);
            MainCanvas.drawYellowBack(g, 240, Tools.yellowStartY, 236, 150);
            MainCanvas.drawYellowBack(g, Tools.yellowStartX, 194, 472, 85);
            
            rightx = 240;
            rightx2 = 280;
            rightx3 = 350;
            rightx4 = 390;
            rightw = 65;
        }
        ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "技能名称", 20);
        ge.drawNoteBar(g, notebarx, Tools.noteBarY, "等级", 20);

        // The description header sits scrollCap - 1 rows below noteBarY, and the description text
        // and its lines sit one row lower, at scrollCap rows.
        ge.drawNoteBar(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.noteBarY+(Tools.scrollCap - 1)*lineH, "技能说明", 20);
        lineLearnSkill.draw(g);

        MainCanvas.drawLines(g, 0x00E3B869, Tools.scrollCap - 2, Tools.noteBarX1, Tools.noteBarY + Tools.GAP_32, linew, Tools.GAP_32);

        // cursel indexes skills directly, so the list must report a focus between 0 and nskill -
        // 1.
        int cursel = lineLearnSkill.getFocus();
        tmpx = rightx; int tmpy = Tools.noteBarY;
        ge.drawNoteBar(g, rightx, Tools.noteBarY, "学习要求", 20);
        MainCanvas.drawLines(g, 0x00E3B869, Tools.scrollCap - 2, tmpx, Tools.noteBarY + Tools.GAP_32, linew2, Tools.GAP_32);

        lineH = Tools.GAP_32;
        // Qianneng and money are drawn 6 pixels inside info bars that are rightw wide; anchor 20
        // is TOP|LEFT in MIDP Graphics.
        g.setColor(0);	tmpy += lineH+Tools.SUB_CHAR;g.drawString("潜能", tmpx, tmpy, 20);tmpx = rightx2;
        MainCanvas.getIns().drawInfoBar(g, tmpx, tmpy - 3, rightw, 20);	tmpx += 6;g.drawString(Integer.toString(skills[cursel].qianneng), tmpx, tmpy, 20);
        tmpx = rightx3;g.drawString("金钱", tmpx, tmpy, 20);tmpx = rightx4;
        MainCanvas.getIns().drawInfoBar(g, tmpx, tmpy - 3, rightw, 20);	tmpx += 6;g.drawString(Integer.toString(skills[cursel].money), tmpx, tmpy, 20);

        tmpx = rightx;	tmpy += lineH;
        g.drawString("限制", tmpx, tmpy, 20);
        tmpx = rightx2;
        // Uses the same grouping as canLearnSkill. Group 1 shows only a level note, group 2 one
        // skill at 20, group 3 two skills at 40, and group 4 two or three skills at 60.
        int nGroup = 0;
        if (skills[cursel].id < 50) {
            if (skills[cursel].id==21 || skills[cursel].id==22)
                nGroup = 1;
            else if (skills[cursel].id==23 || skills[cursel].id==24)
                nGroup = 3; // 高阶技能
            else nGroup = (skills[cursel].id - 1) % 4 + 1;
        } else if (skills[cursel].id < 71) {
            nGroup = (skills[cursel].id - 51) % 4 + 1;
        } else {
            if(skills[cursel].id==121)
            {
                nGroup = 1;
            }
            else
            {
                nGroup = (skills[cursel].id - 101) % 4 + 1;
            }
        }
        // The group 1 text depends on the range: "无" below 50, a character-level-40 note for
        // combat ids and a level-20 note otherwise.
        if (nGroup == 1) {
            String s;
            if (skills[cursel].id < 50) {
                s = "无";
            } else if (skills[cursel].id < 71) {
            	s = "人物等级40";
            } else {
            	s = "人物等级20";
            }

            g.setColor(0);
            g.drawString(s, tmpx, tmpy, 20);

        } else if (nGroup == 2) {
            // Each requirement line is the prerequisite's name from ge.findSkill followed by the
            // required level; for example, id 52 shows the name of 51 followed by "20".
            String s;
            if (skills[cursel].id==6)
                s = ge.findSkill(21).name + "20";
            else if (skills[cursel].id==18)
                s = ge.findSkill(22).name + "20";
            else if (skills[cursel].id==110)
                s = ge.findSkill(121).name + "20";
            else
                s = ge.findSkill(skills[cursel].id - 1).name + "20";

            g.setColor(0);
            g.drawString(s, tmpx, tmpy, 20);

        } else if (nGroup == 3) {
            String s;
            if (skills[cursel].id==23) {
            	s = ge.findSkill(21).name + "40";
            } else if (skills[cursel].id==24) {
            	s = ge.findSkill(22).name + "40";
            } else {
            	s = ge.findSkill(skills[cursel].id - 1).name + "40";
            }
            g.setColor(0);
            g.drawString(s, tmpx, tmpy, 20);
            tmpy += lineH;
            
            if (skills[cursel].id==7) {
            	s = ge.findSkill(21).name + "40";
            } else if (skills[cursel].id==19) {
            	s = ge.findSkill(22).name + "40";
            } else if (skills[cursel].id==111) {
            	s = ge.findSkill(121).name + "40";
            } else if (skills[cursel].id==23) {
            	s = ge.findSkill(6).name + "40";
            } else if (skills[cursel].id==24) {
            	s = ge.findSkill(18).name + "40";
            } else {
            	s = ge.findSkill(skills[cursel].id - 2).name + "40";
            }
            g.drawString(s, tmpx, tmpy, 20);
            
        } else {
            int id = skills[cursel].id;
            // Ids 8 and 20 get two lines, for the skill two ids below and for 21 or 22. Every
            // other group 4 id gets three lines, for the skills one, two and three below, and 112
            // uses 121 for the third.
            if (id==8 || id==20) {
                String s = ge.findSkill(skills[cursel].id - 2).name + "60";
                g.drawString(s, tmpx, tmpy, 20);
                tmpy += lineH;
                
                if (skills[cursel].id==8) {
                    s = ge.findSkill(21).name + "60";
                } else if (skills[cursel].id==20) {
                    s = ge.findSkill(22).name + "60";
                } else {
                    s = ge.findSkill(skills[cursel].id - 3).name + "60";
                }
                g.drawString(s, tmpx, tmpy, 20);
            } else {
                String s = ge.findSkill(skills[cursel].id - 1).name + "60";
                g.setColor(0);
                g.drawString(s, tmpx, tmpy, 20);
                tmpy += lineH;

                s = ge.findSkill(skills[cursel].id - 2).name + "60";
                g.drawString(s, tmpx, tmpy, 20);
                tmpy += lineH;
                
                if (skills[cursel].id==8) {
                    s = ge.findSkill(21).name + "60";
                } else if (skills[cursel].id==20) {
                    s = ge.findSkill(22).name + "60";
                } else if (skills[cursel].id==112) {
                    s = ge.findSkill(121).name + "60";
                } else {
                    s = ge.findSkill(skills[cursel].id - 3).name + "60";
                }
                g.drawString(s, tmpx, tmpy, 20);
            }
        }
        // Text wider than totalW goes to Tools.DrawRunText within totalW, and shorter text is
        // drawn directly; a missing definition is only logged.
        if (cursel >= 0) {
    		SkillDef sd = ge.findSkill(skills[cursel].id);
            if (sd != null) {
                String s = sd.desc;
                if (s != null) {
                	if(Tools.getW(s) > totalW) {
                		Tools.DrawRunText(g, s, Tools.startLineX, Tools.noteBarY + Tools.scrollCap * lineH+Tools.SUB_CHAR, totalW, 3, 0);
                	} else {
                		g.drawString(s, Tools.startLineX, Tools.noteBarY + Tools.scrollCap * lineH+Tools.SUB_CHAR, 20);
                	}
                }
            } else {
                Tools.print("learn skill CAN NOT find " + skills[cursel].id);
            }


            MainCanvas.drawLines(g, 0x00E3B869, 2, Tools.startLineX, Tools.noteBarY + Tools.scrollCap * lineH, totalW, Tools.GAP_32);
        }
        if (GameEngine.getChar().m_guideTipFlag[9]) {
            m_state = 2;
            NoticeBoard.getIns().init(GUIDE_TIPS[1]);
        }
        // The NoticeBoard is drawn last, over the rest of the screen.
        if (m_state == 1 || m_state == 2) {
            NoticeBoard.getIns().draw(g);
        }
    }

    /**
     * Handles one input step and returns true only when the list reports key 1; every other path
     * returns false. In state 0, key 2 tries to learn the focused skill. In states 1 and 2, key 1
     * or 2 dismisses the NoticeBoard.
     */
    public boolean handle() {
        if (m_state == 0) {
            // 画面控制
            ge.SetIngameMenuSKpos();

            KeyResult kr;
            kr = lineLearnSkill.keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2) {
                int cursel = kr.value;
                		Canvas.downY = -1000;
                Tools.print("leanskill press ok!!!");
                // The rules are checked locally first. Only result 0 sends reqLearnSkill, and the
                // reply arrives through setLearnResult; results 1 to 4 each set state 1 with a
                // matching tip.
                int ret = canLearnSkill(cursel);
                SkillDef sd = ge.findSkill(skills[cursel].id);
                if (sd.desc == null) ge.reqQuerySkillDesc(skills[cursel].id);
                if ( ret == 0 ) {
                    ge.reqLearnSkill(skills[cursel].id);
                } else {
                    String m_tip = "";
                    if ( ret==1 ) {
                        m_state = 1;
                        m_tip = "等级不够，请升级后再来学。";
                    } else if ( ret == 2 ) { //根基未牢，不能学习此技能。
                        m_state = 1;
                        m_tip = "根基未牢，不能学习此技能。";
                    } else if ( ret == 3 ) {
                        m_state = 1;
                        m_tip = "金钱不够，不能学习。";
                    } else if ( ret == 4 ) { 
                        m_state = 1;
                        m_tip = "潜能不够，不能学习。";
                    }
                    NoticeBoard.getIns().init(m_tip);
                }
            } else if (kr.key == 1) {
                return true;
            } else if (kr.key == 3 || kr.key == 4 || kr.key == 5) {
                // For keys 3, 4 and 5, kr.value is used as a row index, and that row's description
                // is requested if none is cached.
                SkillDef sd = ge.findSkill(skills[kr.value].id);
                if (sd.desc == null) ge.reqQuerySkillDesc(skills[kr.value].id);
            }
        } else if (m_state == 1) {
            KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2 || kr.key == 1) {
                m_state = 0;
            }
        } else if (m_state == 2) {
            KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2 || kr.key == 1) {
                m_state = 0;
                // Clearing the flag here stops draw from switching back to state 2; the change is
                // then sent through reqSaveVal((byte) 16, 1).
                if (GameEngine.getChar().m_guideTipFlag[9]) {
                    GameEngine.getChar().m_guideTipFlag[9] = false;
                    ge.reqSaveVal((byte) 16, 1);
                }
            }
        }
        return false;
    }

    @Override
    public void drawSelected(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align) {
        // The focused row gets the shared selection bar across the full row width.
        MainCanvas.drawSelectLineBar(g, posx, posy, width);
    }

    @Override
    public void drawUnSelected(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align) {
        // Unselected rows get a solid 0xFDDE8C fill behind their text.
        g.setColor(0x00FDDE8C);
        g.fillRect(posx, posy, width, height);
    }

    @Override
    public void drawCommonLineBack(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align, SuperListBox line) {

    }

    @Override
    public void drawCommonLineFront(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align, SuperListBox line) {
        // Centres the text vertically in a GAP_32 row; for example, a 32-pixel row and a 24-pixel
        // font give an offset of (32 - 24) >> 1 = 4.
        int dy = posy + ((Tools.GAP_32 - Tools.fh()) >> 1);
        // canLearnSkill runs for every drawn row, so learnable skills show black and the rest
        // grey, and the colours follow level, money and qianneng changes on the next frame.
        if (canLearnSkill(lineIndex) == 0)
            g.setColor(0x00000000);
        else
            g.setColor(0x007F7F7F);

        String name = ge.findSkill(skills[lineIndex].id).name;
        g.drawString(name, posx, dy, 20);
        // The level is drawn 10 pixels right of the "等级" header at notebarx, not relative to posx.
        g.drawString("Lv" + Integer.toString(skills[lineIndex].level), notebarx + 10, dy, 20);

    }

    /**
     * Touch input is not handled here; handle reads keys through the list instead.
     */
    @Override
    public KeyResult screenTouched() {
        return null;
    }

}
