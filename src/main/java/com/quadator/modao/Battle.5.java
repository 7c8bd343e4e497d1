package com.quadator.modao;
import com.quadator.widget.ListLineImpl;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/*
 * This file is an excerpt of the Battle class. It covers battle animation drawing,
 * turn bookkeeping, action selection and the battle state machine. The members
 * below are declared elsewhere in the class and are used by the code here:
 *
 *   private void loadBattle()
 *   private void checkMove()
 *   private void removeAni(int ind)
 *   private void doBattle()
 *   private boolean doAction(int action, int actionv, int target)
 *   private void addHPMove(int f, int t, int d)
 *   private void addEndMove(int f)
 *   private void callbackPet(int curp)
 *   private void callPet(int curp)
 *   private void catchPet(int t)
 *   private void doEffect()
 */
public class Battle implements ListLineImpl
{
    class BTAni
    {
        byte    ani;
        byte    type;
        short   posx, posy;
        int     value;
        String  tip;
        Animation anim,animBg;

    }

    private Animation   a_baoji;
    private Animation   a_hit;
    private Animation   acall;
    private Animation   acatch;
    private Animation   acast;
    public ReadStream   recvBattle;
    private long        m_start;

    private void drawAni(Graphics g) {
        for (int i=m_nani-1; i>=0; i--) {
            if (m_ani[i].type==1) {
                if(drawHpAni(g,m_ani[i])){
                    removeAni(i);
                }
            } else if (m_ani[i].type==2) {
                a_hit.DrawAni(g,m_ani[i].posx,m_ani[i].posy,0);
                if (a_hit.IsEnd()) {
                    a_hit.Reset(0);
                    removeAni(i);
                }
            } else if (m_ani[i].type==3) {
                a_baoji.DrawAni(g,m_ani[i].posx,m_ani[i].posy,0);
                if (a_baoji.IsEnd()) {
                    a_baoji.Reset(0);
                    removeAni(i);
                }
            } else if (m_ani[i].type==4) {
                g.setColor(0xffffff);
                g.drawString(m_ani[i].tip,(Const.SCREEN_WIDTH-Tools.getW(m_ani[i].tip))/2,100,20);
                m_ani[i].ani++;
                if (m_ani[i].ani==20) {
                    removeAni(i);
                }
            } else if (m_ani[i].type==5) {
                acall.DrawAni(g,m_ani[i].posx,m_ani[i].posy,0);
                if (acall.IsEnd()) {
                    if (m_curp<6) {
                        if (m_friend[m_curp].m_action.action==5) {
                            callPet(m_curp);
                        } else {
                            callbackPet(m_curp);
                        }
                    } else {
                        if (m_enemy[m_curp-6].m_action.action==5) {
                            callPet(m_curp);
                        } else {
                            callbackPet(m_curp);
                        }
                    }
                    acall.Reset(0);
                    removeAni(i);
                }
            } else if (m_ani[i].type==6) {
                acatch.DrawAni(g,m_ani[i].posx,m_ani[i].posy,0);
                if (acatch.IsEnd()) {
                    if (m_curp<6) {
                        if (m_friend[m_curp].m_action.actres==1) {
                            catchPet(m_friend[m_curp].m_action.target[0]);
                        }
                    } else {
                        if (m_enemy[m_curp-6].m_action.actres==1) {
                            catchPet(m_enemy[m_curp-6].m_action.target[0]);
                        }
                    }
                    acatch.Reset(0);
                    removeAni(i);
                }
            } else if (m_ani[i].type==7) {
                acast.DrawAni(g,m_ani[i].posx,m_ani[i].posy,0);
                if (acast.IsEnd()) {
                    acast.Reset(0);
                    removeAni(i);
                }
            } else if (m_ani[i].type==8) {
                if (m_ani[i].anim!=null) {
                    m_ani[i].anim.DrawAni(g,m_ani[i].posx,m_ani[i].posy,0);
                    if (m_ani[i].anim.IsEnd()) {
                        doEffect();
                        removeAni(i);
                    }
                }
            } else if (m_ani[i].type==9) {
                if (MainCanvas.MOBILE_SCREEN==0 ) {
                    if (m_ani[i].value==1) {
                        Tools.drawImage(g,imgNumber, 0, 45, 57, 27, m_ani[i].posx, m_ani[i].posy);
                    } else if (m_ani[i].value==2) {
                        Tools.drawImage(g,imgNumber, 57, 45, 57, 27, m_ani[i].posx, m_ani[i].posy);
                    } else if (m_ani[i].value==3) {
                        Tools.drawImage(g,imgNumber, 115, 44, 56, 28, m_ani[i].posx, m_ani[i].posy);
                    }
                }
                if (MainCanvas.MOBILE_SCREEN==1) {
                    if (m_ani[i].value==1) {
                        Tools.drawImage(g,imgNumber, 0, 34, 56, 23, m_ani[i].posx, m_ani[i].posy);
                    } else if (m_ani[i].value==2) {
                        Tools.drawImage(g,imgNumber, 56, 34, 56, 23, m_ani[i].posx, m_ani[i].posy);
                    } else if (m_ani[i].value==3) {
                        Tools.drawImage(g,imgNumber, 112, 34, 56, 23, m_ani[i].posx, m_ani[i].posy);
                    }
                }

                m_ani[i].posy-=3;
                m_ani[i].ani++;
                if (m_ani[i].ani==10) {
                    removeAni(i);
                }
            } else if (m_ani[i].type==10) {
                if(drawMpAni(g,m_ani[i])){
                    removeAni(i);
                }
            } else if (m_ani[i].type==11) {
                if (m_ani[i].anim!=null) {
                    m_ani[i].anim.DrawAni(g,m_ani[i].posx,m_ani[i].posy,0);
                    if (m_ani[i].anim.IsEnd()) {

                        removeAni(i);
                    }
                }
            }
        }
    }

    private void drawChat(Graphics g) {
        for (int i=0; i<6; i++) {
            if (m_enemy[i]==null) continue;
            m_enemy[i].drawChat(g);
        }
        for (int i=0; i<6; i++) {
            if (m_friend[i]==null) continue;
            m_friend[i].drawChat(g);
        }
    }

    private void drawEnemy(Graphics g) {
        for (int i=0; i<6; i++) {
            if (m_enemy[i]==null) continue;
            m_enemy[i].draw(g);
        }
    }

    // add: vertical offset of the digit row inside imgNumber
    private void drawDigitAni(Graphics g,int add,int x,int y,int num,int ani){
        int ind=0;
        if(ani<0) return;
        int count=0;
        ind=num;
        while(ind>0){
            int temp=ind%10;
            showdigit[count++]=(byte)temp;
            ind/=10;
        }
        if(num==0){
            count=1;
            showdigit[0]=0;
        }
        int ww=20,hh=22;
        if(MainCanvas.MOBILE_SCREEN==0){
            ww = 20;hh = 22;
        }
        if(MainCanvas.MOBILE_SCREEN==1){
            ww = 14;hh = 17;
        }

        if(ind<0){
            Tools.drawImage(g,imgNumber, ww*9-ww*ind, add, ww, hh, x, y);
            return;
        }
        for(int i=0;i<count;i++){
            Tools.drawImage(g,imgNumber, ww*showdigit[count-1-i], add, ww, hh, x, y-ani*3);
            x+=ww;
        }
    }

    private boolean drawHpAni(Graphics g,BTAni ni){
        drawDigitAni(g,0, ni.posx-8, ni.posy-64, ni.value, ni.ani);
        ni.ani++;
        return ni.ani == 8;
    }

    private boolean drawMpAni(Graphics g,BTAni ni){
        int h=22;
        if(MainCanvas.MOBILE_SCREEN==0){
            h=22;
        }
        if(MainCanvas.MOBILE_SCREEN==1){
            h=17;
        }
        drawDigitAni(g,h, ni.posx-8, ni.posy-64, ni.value, ni.ani);
        ni.ani++;
        return ni.ani == 8;
    }

    private Image imgNumber;

    byte[] showdigit=new byte[10];
    private void drawMe(Graphics g) {
        for (int i=0; i<6; i++) {
            if (m_friend[i]==null) continue;
            m_friend[i].draw(g);
        }
    }

    private int     m_tick;
    private byte    m_st2;
    public  byte    m_st;

    private boolean isBattleOver(boolean watch) {
        if (watch) return m_over;
        else {
            if (m_friend[m_mind]==null) {
                m_over=true;
                m_result=0;
                GameEngine.getChar().resetSeeking();
            }
            return m_over;
        }
    }

    private boolean checkTurnFirst() {
        int fm=0;
        m_tick=0;
        m_mfrom=0;
        m_nmove=0;
        m_nani=0;
        m_st=6;
        for (int i=0; i<6; i++) {
            if (m_enemy[i]!=null) {
                if (!m_enemy[i].m_dead) {
                    if(m_enemy[i].m_negative == 2){
                        addHPMove(1,6+i,m_enemy[i].m_poison);
                        fm=10;
                    }
                }
            }
        }
        for (int i=0; i<6; i++) {
            if (m_friend[i]!=null) {
                if (!m_friend[i].m_dead) {
                    if(m_friend[i].m_negative == 2){
                        addHPMove(1,i,m_friend[i].m_poison);
                        fm=10;
                    }
                }
            }
        }
        if (fm>0) {
            addEndMove(fm);
            return true;
        } else {
            return false;
        }
    }

    // counts down the timed negative state, assist buffs and stone/tree effects
    private void checkTurnOver(BattleUnit pbu) {
        if (pbu.m_negative>0) {
            pbu.m_negturn--;
            if (pbu.m_negturn==0) {
                pbu.m_negative=0;
            }
        }
        if((pbu.m_assist&0x10)>0){
            pbu.m_atkturn--;
            if(pbu.m_atkturn==0){
                pbu.m_assist&=~0x10;
            }
        }
        if((pbu.m_assist&0x4)>0){
            pbu.m_hpturn--;
            if(pbu.m_hpturn==0){
                pbu.m_assist&=~0x4;
                pbu.m_maxhp=pbu.m_maxhpb;
                if(pbu.m_hp>=pbu.m_maxhp){
                    pbu.m_hp=pbu.m_maxhp;
                }
            }
        }
        if((pbu.m_assist&0x1)>0){
            pbu.m_defturn--;
            if(pbu.m_defturn==0){
                pbu.m_assist&=~0x1;
            }
        }
        if((pbu.m_assist&0x8)>0){
            pbu.m_spdturn--;
            if(pbu.m_spdturn==0){
                pbu.m_assist&=~0x8;
            }
        }
        if((pbu.m_assist&0x2)>0){
            pbu.m_dodgeturn--;
            if(pbu.m_dodgeturn==0){
                pbu.m_assist&=~0x2;
            }
        }
        if(pbu.m_meffect==2
                || pbu.m_meffect==3){
            pbu.m_mturn--;
            if(pbu.m_mturn==0){
                pbu.clearEffect();
            }
        }
    }

    private void newTurn() {
        for (int i=0; i<6; i++) {
            if (m_enemy[i]!=null) {
                m_enemy[i].m_wait=true;
                checkTurnOver(m_enemy[i]);
                if (m_enemy[i].m_off) {
                    m_enemy[i]=null;
                }
            }
        }
        for (int i=0; i<6; i++) {
            if (m_friend[i]!=null) {
                m_friend[i].m_wait=true;
                checkTurnOver(m_friend[i]);
                if (m_friend[i].m_off) {
                    m_friend[i]=null;
                }
            }
        }
        for (int i=0; i<6; i++) {
            if (m_friend[i]==null) continue;
            m_friend[i].reset();
        }
        for (int i=0; i<6; i++) {
            if (m_enemy[i]==null) continue;
            m_enemy[i].reset();
        }
        m_st=2;
        m_tick=0;
    }

    private boolean m_curplayer;
    private void preAction() {
        m_curplayer=true;
        actsel=0;
        actsel=-1;
        if (m_friend[m_mind+1]!=null) {
            if (m_friend[m_mind].m_negative==5 ||
                    m_friend[m_mind].m_negative==3)
                m_curplayer=false;
            if (m_friend[m_mind].IsDeath())
                m_curplayer=false;
            m_friend[m_mind+1].m_sact=0;
        }
        if (m_curplayer) {
            if (!GameEngine.getChar().autobt && m_friend[m_mind].m_negative!=5
                    && m_friend[m_mind].m_negative!=3 && !m_friend[m_mind].IsDeath()
                    && !m_friend[m_mind].m_xuli) {
                for(int i=0;i<11;i++){
                    m_actopt[i]=(byte)i;
                }
                m_nactopt=11;
                Role mrole=GameEngine.getChar();
                if(mrole.m_btact>0)actsel=(byte)(mrole.m_btact-1);
            } else {
                if(m_friend[m_mind].m_xuli){
                    m_friend[m_mind].m_xuli=false;
                }
                m_actopt[0]=10;
                m_nactopt=1;
            }
        } else {
            if(GameEngine.getChar().autobt){
                m_actopt[0]=10;
                m_nactopt=1;
            } else {
                m_actopt[0]=0;
                m_actopt[1]=1;
                m_actopt[2]=2;
                m_actopt[3]=3;
                m_actopt[4]=6;
                m_actopt[5]=9;
                m_actopt[6]=10;
                m_nactopt=7;
            }
        }
    }

    private void preBattle(boolean watch) {
        if (m_tick<2) return;
        if (isBattleOver(watch)) {
            m_st=7;
            m_tick=0;
        } else {
            if (System.currentTimeMillis()-m_tinterval>=3000) {
                m_start=System.currentTimeMillis();
                if (!watch) {
                    preAction();
                }
                m_st=3;
                m_st2=1;
                targetsel=(byte)getPrevTarget();
                m_curp=m_mind;
                m_delay=false;
                if (!GameEngine.getChar().autobt) {
                    m_ge.reqBattleTurn();
                    m_delay=true;
                }
            }
        }
    }

    private byte    m_tiptime;
    private String  m_tipmsg;

    public void showBattleMsg(String msg) {
        m_tipmsg=msg;
        m_tiptime=5;
    }

    private boolean m_delay;
    private void runAction() {
        if (!m_delay) {
            if (GameEngine.getChar().autobt) {
                if (System.currentTimeMillis()-m_start>1000) {
                    m_ge.reqBattleTurn();
                    m_delay=true;
                }
            }
        }
    }

    public void runBattle(boolean watch) {
        m_tick++;
        GameEngine.m_btFastAnim = false;
        switch(m_st) {
            case 0:
                if (m_tick==8) {
                    m_st=1;
                    m_tick=0;
                }
                break;
            case 1:
                loadBattle();
                break;
            case 2:
                preBattle(watch);
                break;
            case 3:
                runAction();
                break;
            case 4:
                if (m_tick>=2) checkMove();
                break;
            case 6:
                GameEngine.m_btFastAnim = true;
                doBattle();
                break;
            case 7:
                if (m_tick>5) {
                    m_ge.endBattle();
                    if (recvBattle!=null) {
                        Tools.print("battle just go a battle !!!");
                        m_ge.recvEnterBattle(recvBattle);
                        recvBattle=null;
                    }
                }
                break;
        }
    }

    private int getTarget() {
        int c = 0;
        int t = 0;
        for(int i = 0; i < 6; i++) {
            if(m_enemy[i] != null && !m_enemy[i].m_dead) {
                ++c;
                t = i;
            }
        }
        return c == 0 ? -2 : c > 1 ? -1 : m_enemy[t].m_bid;
    }

    private int getPrevTarget() {
        if(m_ptarget>0 && m_enemy[m_ptarget-1]!=null && !m_enemy[m_ptarget-1].m_dead){
            return m_ptarget-1;
        }
        for(int i = 0; i < 6; i++) {
            if(m_enemy[i] != null && !m_enemy[i].m_dead) {
                return i;
            }
        }
        return 0;
    }

    private void doAuto(boolean auto) {
        Role r = GameEngine.getChar();
        if(auto) {
            m_ge.reqBattleAction(10, 1);
            r.autobt = true;
            r.autoturn = 35;
            m_actopt[0] = 10;
            m_nactopt = 1;
            actsel = 0;
            actsel=-1;
        } else {
            m_ge.reqBattleAction(10, 0);
        }
        guideAction=-1;
        guideAction2=-1;
    }

    int guideAction=-1;
    int guideAction2=-1;
    private void moveSelector(int action){
        for(int i=0;i<m_nactopt;i++){
            if(m_actopt[i]==action){
                actsel=(byte)i;
                break;
            }
        }
    }

    private void handleActionSelE() {
        int w = 100;
        int h = 150;
        int gonext = -1;
        if (m_ge.detectAnyPoint()) {
            gonext = 0;
            for (int i = 0; i < m_enemy.length; i++) {
                if (m_enemy[i] == null) continue;
                if (m_ge.SetPointKeyPos(m_enemy[i].posx - 50, m_enemy[i].posy - h + 5, w, h, false)) {
                    if (targetsel != i) {
                        targetsel = (byte) i; gonext = -1;
                    } else {
                        gonext = 1;
                    }
                    break;
                }
            }
        }
        if (m_ge.press(262144)) {
            m_st2=1;
            actsel=0;
            actsel=-1;
        } else if (m_ge.press(4096) || m_ge.press(8192)) {
            do {
                if (targetsel>0) targetsel--;
                else targetsel=5;
            } while (m_enemy[targetsel] == null
                     || m_enemy[targetsel].m_dead);
        } else if (m_ge.press(32768) || m_ge.press(16384)) {
            do {
                if (targetsel<5) targetsel++;
                else targetsel=0;
            } while (m_enemy[targetsel] == null
                     || m_enemy[targetsel].m_dead);
        } else if (gonext == 1 || m_ge.press(131072) || m_ge.press(65536)) {
            doAction(m_action,m_actionv,m_enemy[targetsel].m_bid);
        }
    }

    private void handleActionSelM() {
        int w = 70;
        int h = 100;
        boolean gonext = false;
        for (int i = 0; i < m_friend.length; i++) {
            if (m_friend[i] == null) continue;
            if (m_ge.SetPointKeyPos(m_friend[i].posx - 35, m_friend[i].posy - h + 10, w, h, false)) {
                if (targetsel != i) {
                    targetsel = (byte) i;
                } else {
                    gonext = true;
                }
            }
        }
        if (m_ge.press(262144)) {
            m_st2=1;
        } else if (m_ge.press(4096) || m_ge.press(16384)) {
            do {
                if (targetsel>0) targetsel--;
                else targetsel=5;
            } while (m_friend[targetsel] == null
                     || m_friend[targetsel].m_off);

        } else if (m_ge.press(32768) || m_ge.press(8192)) {
            do {
                if (targetsel<5) targetsel++;
                else targetsel=0;
            } while (m_friend[targetsel] == null
                     || m_friend[targetsel].m_off);
        } else if (gonext || m_ge.press(131072) || m_ge.press(65536)) {
            doAction(m_action,m_actionv,m_friend[targetsel].m_bid);
        }
    }

    private byte[]			m_actopt=new byte[11];
    private byte			m_mind;
    private byte			m_nactopt;//选项

    private byte			m_action;
    private int			m_actionv;
    private byte			actsel;
    private byte			targetsel;

    private GameEngine m_ge;
    private boolean m_over;
    private byte m_result;

    private BattleUnit[]	m_enemy=new BattleUnit[6];
    private BattleUnit[]	m_friend=new BattleUnit[6];

    private byte			m_curp;
    private byte			m_nmove;
    private byte			m_mfrom;

    private BTAni[]			m_ani=new BTAni[10];
    private byte			m_nani;

    private long m_tinterval;
    public byte m_ptarget;

}
