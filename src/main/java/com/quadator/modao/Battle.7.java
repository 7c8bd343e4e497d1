package com.quadator.modao;
import com.quadator.widget.ListLineImpl;

public class Battle implements ListLineImpl
{
    private BTAction[] 		m_bufact; 				//操作等待列表
    private byte				m_bufnum;				//操作等待数

    private BattleUnit[]		m_enemy = new BattleUnit[6];
    private BattleUnit[]		m_friend= new BattleUnit[6];	

    private byte     			m_curp;					//当前单回合中正在行动的ID
    private GameEngine			m_ge;	
    private BattleMove[]		m_move;					//显示序列
    private byte				m_nmove;				//显示序列数
    private Animation			acast;					//施法动画
    //位置
    static int pos_friendx1 = 504;
    static int pos_friendx2 = 405;
    static int pos_enemyx1 	= 86;
    static int pos_enemyx2  = 185;
    static int posy1  		= 148;
    static int posy2  		= 297;
    static int posy3  		= 445;

    class BattleMove
    {
        byte type;
        byte frame; 								//开始播放动画帧号
        byte actor;									//行为者
        byte target;								//目标者
        int value;									//操作值
    }

    //增加BattleUnit
    private BattleUnit addBattleUnit(BattleUnit bu)
    {
        int bid = bu.m_bid;
        int ind = bid - 1;
        if(bid>6)
        {
            ind = bid - 7;
        }
        if(bu.m_fe)
        {
            m_friend[ind] = bu;
            if(bid==1 || bid==7)
            {
                m_friend[ind].setPos(pos_friendx1, posy1);
            }else if(bid==2 || bid==8)
            {
                m_friend[ind].setPos(pos_friendx2, posy1);
            }else if(bid==3 || bid==9)
            {
                m_friend[ind].setPos(pos_friendx1, posy2);
            }else if(bid==4 || bid==10)
            {
                m_friend[ind].setPos(pos_friendx2, posy2);
            }else if(bid==5 || bid==11)
            {
                m_friend[ind].setPos(pos_friendx1, posy3);
            }else
            {
                m_friend[ind].setPos(pos_friendx2, posy3);
            }
            return m_friend[ind];
        }else
        {
            m_enemy[ind] = bu;
            if(bid==1 || bid==7)
            {
                m_enemy[ind].setPos(pos_enemyx1, posy1);
            }else if(bid==2 || bid==8)
            {
                m_enemy[ind].setPos(pos_enemyx2, posy1);
            }else if(bid==3 || bid==9)
            {
                m_enemy[ind].setPos(pos_enemyx1, posy2);
            }else if(bid==4 || bid==10)
            {
                m_enemy[ind].setPos(pos_enemyx2, posy2);
            }else if(bid==5 || bid==11)
            {
                m_enemy[ind].setPos(pos_enemyx1, posy3);
            }else
            {
                m_enemy[ind].setPos(pos_enemyx2, posy3);
            }
            return m_enemy[ind];
        }
    }
    //增加BattleUnit
    private BattleUnit addBattleUnit(int id,int bid,String name,boolean f,int type)
    {
        BattleUnit bu = new BattleUnit(id,type,bid,name,f);
        bu.setBattle(m_ge, this);
        int ind = bid - 1;
        if(bid>6)
        {
            ind = bid - 7;
        }

        if(f)
        {
            m_friend[ind] = bu;
            if(bid==1 || bid==7)
            {
                m_friend[ind].setPos(pos_friendx1, posy1);
            }else if(bid==2 || bid==8)
            {
                m_friend[ind].setPos(pos_friendx2, posy1);
            }else if(bid==3 || bid==9)
            {
                m_friend[ind].setPos(pos_friendx1, posy2);
            }else if(bid==4 || bid==10)
            {
                m_friend[ind].setPos(pos_friendx2, posy2);
            }else if(bid==5 || bid==11)
            {
                m_friend[ind].setPos(pos_friendx1, posy3);
            }else
            {
                m_friend[ind].setPos(pos_friendx2, posy3);
            }
        }else
        {
            m_enemy[ind] = bu;
            if(bid==1 || bid==7)
            {
                m_enemy[ind].setPos(pos_enemyx1, posy1);
            }else if(bid==2 || bid==8)
            {
                m_enemy[ind].setPos(pos_enemyx2, posy1);
            }else if(bid==3 || bid==9)
            {
                m_enemy[ind].setPos(pos_enemyx1, posy2);
            }else if(bid==4 || bid==10)
            {
                m_enemy[ind].setPos(pos_enemyx2, posy2);
            }else if(bid==5 || bid==11)
            {
                m_enemy[ind].setPos(pos_enemyx1, posy3);
            }else
            {
                m_enemy[ind].setPos(pos_enemyx2, posy3);
            }
        }
        return bu;
    }

    public BattleUnit findBattleUnit(int bid)
    {
        int i;
        for(i=0;i<6;i++)
        {
            if(m_friend[i] !=null)
            {
                if(m_friend[i].m_bid ==bid)
                {
                    return m_friend[i];
                }
            }
        }
        for(i=0;i<6;i++)
        {
            if(m_enemy[i]!=null)
            {
                if(m_enemy[i].m_bid ==bid)
                {
                    return m_enemy[i];
                }
            }
        }
        return null;
    }

    //根据玩家的ID查找其所在战场位置
    private int findPlayer(int id)
    {
        int i;
        for(i=0;i<6;i++)
        {
            if(m_friend[i] !=null)
            {
                if(m_friend[i].m_type ==1 && m_friend[i].m_id ==id)
                {
                    return i;
                }
            }
        }
        for(i=0;i<6;i++)
        {
            if(m_enemy[i]!=null)
            {
                if(m_enemy[i].m_type ==1 && m_enemy[i].m_id ==id)
                {
                    return i+6;
                }
            }
        }
        return -1;
    }
    //根据战场ID查找其所在位置
    private int findActor(int bid)
    {
        int i;
        for(i=0;i<6;i++)
        {	
            if(m_friend[i] !=null)
            {
                if(m_friend[i].m_bid ==bid)
                {
                    return i;
                }
            }
        }
        for(i=0;i<6;i++)
        {		
            if(m_enemy[i]!=null)
            {			
                if(m_enemy[i].m_bid ==bid)
                {
                    return i+6;
                }
            }
        }
        return -1;
    }

    //操作等待列表出列
    private boolean popBattle()
    {
        if(m_bufnum!=0)
        {
            m_curp = (byte)findActor(m_bufact[0].actor);	
            if(m_curp ==-1)
            {
                return false;
            }
            if(m_curp<6)
            {
                m_friend[m_curp].m_action = m_bufact[0];
            }
            else
            {
                m_enemy[m_curp-6].m_action  = m_bufact[0];
            }
            m_bufact[0] = null;
            //调整
            for(int i=0;i<m_bufnum-1;i++)
            {
                m_bufact[i] = m_bufact[i+1];
            }
            m_bufact[m_bufnum-1] = null;
            m_bufnum--;
            return true;
        }
        return false;		
    }

    //处理防御ID标记
    private void checkDef()
    {
        int i;
        for(i=0;i<6;i++)
        {
            if(m_friend[i]!= null)
                if(m_friend[i].m_defence)
                {
                    m_friend[i].Defence();
                }
        }
        for(i=0;i<6;i++)
        {
            if(m_enemy[i]!=null)
                if(m_enemy[i].m_defence)
                    m_enemy[i].Defence();
        }
    }

    //物攻
    private void addAttackMove(int f,int a,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 1;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_move[m_nmove].target = (byte)t;
        m_nmove ++;
    }


    private void addHPMove(int f,int t,int d)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 2;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_move[m_nmove].value = d;
        m_nmove ++;
    }

    private void addFanjiMove(int f,int a)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 3;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;
    }

    private void addSkillMove(int f,int a)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 4;
        m_move[m_nmove].frame = (byte)(f+2);
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;
    }

    private void addFlashMove(int f,int a)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 4;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;
    }

    private void addCastMove(int f,int a)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 21;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;

        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 4;
        m_move[m_nmove].frame = (byte)(f+2);
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;
    }

    private void addEscapeMove(int f,int a)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 23;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;

        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 4;
        m_move[m_nmove].frame = (byte)(f+2);
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;
    }

    private void addDefenceMove(int f,int a)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 5;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;
    }

    private void addHitedMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 6;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    private void addBaojiMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 7;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    private void addRunMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 8;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    private void addCallMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 9;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    private void addCatchMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 10;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    private void addSkillMove(int f,int a,int s)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 11;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_move[m_nmove].value = s;
        m_nmove ++;
    }

    private void addHPAddMove(int f,int t,int d)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 12;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_move[m_nmove].value = d;
        m_nmove ++;
    }

    private void addEffectMove(int f,int t,int d)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 13;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_move[m_nmove].value = d;
        m_nmove ++;
    }

    private void addUseMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 14;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    private void addDieMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 15;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    private void addMPMove(int f,int t,int d)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 16;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_move[m_nmove].value = d;
        m_nmove ++;
    }

    private void addDodgeMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 17;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    private void addMPAddMove(int f,int t,int d)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 18;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_move[m_nmove].value = d;
        m_nmove ++;
    }

    private void addProtectMove(int f,int a,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 19;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_move[m_nmove].target = (byte)t;
        m_nmove ++;
    }

    private void addStabMove(int f,int a)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 20;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;
    }

    private void addselfmurderMove(int f,int a,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 22;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_move[m_nmove].target = (byte)t;
        m_nmove ++;
    }

    private void addEndMove(int f)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 0;
        m_move[m_nmove].frame = (byte)f;
        m_nmove ++;
    }

    private void callbackPet(int curp)
    {
        if(curp<6)
        {
            if(m_friend!=null && m_friend[curp]!=null)
            {
                if(m_friend[curp].m_action!=null && m_friend[curp].m_action.actres==1)
                    m_friend[curp+1] = null;
            }		
        }else if(curp<=11)
        {
            if(m_enemy!=null && m_enemy[curp-6]!=null)
            {
                if(m_enemy[curp-6].m_action!=null && m_enemy[curp-6].m_action.actres==1)				
                    m_enemy[curp-5] = null;
            }
        }
    }

    private void callPet(int curp)
    {
        if(curp<6)
        {
            if(m_friend[curp]!=null && m_friend[curp].m_action!=null)
            {
                if (m_friend[curp].m_action.actres == 1) {

                    m_friend[curp + 1] = m_friend[curp].m_action.newbu[0];
                    m_friend[curp + 1].load();
                }
            }
        }else
        {
            if(m_enemy[curp-6]!=null && m_enemy[curp-6].m_action!=null && m_enemy[curp-6].m_action.actres==1)
            {
                m_enemy[curp-5] = m_enemy[curp-6].m_action.newbu[0];
                m_enemy[curp-5].load();
            }
        }
    }

    private void catchPet(int t)
    {
        int ind = findActor(t);
        if(ind-6>=0)
            m_enemy[ind-6] = null;
    }

    private void doEffect()
    {
        BattleUnit me;
        BattleUnit pbu;
        if(m_curp<6)
            me = m_friend[m_curp];
        else
            me = m_enemy[m_curp-6];
        BTAction act = me.m_action;
        if(act.action ==2)
        {
            int skill = act.actionv;
            if(skill ==155)
            {
                if(act.hit[0]==1)
                {
                    pbu = findBattleUnit(act.target[0]);
                    pbu.m_meffect = 1;
                    pbu.m_mturn = (byte)act.damage[0];
                }
            }else if(skill==156)
            {
                if(act.hit[0]==1)
                {
                    pbu = findBattleUnit(act.target[0]);
                    pbu.m_meffect = 2;
                    pbu.m_mturn = (byte)act.damage[0];
                }
            }else if(skill==157)
            {
                if(act.hit[0]==1)
                {
                    pbu = findBattleUnit(act.target[0]);
                    pbu.m_meffect = 3;
                    pbu.m_mturn = (byte)act.damage[0];
                }
            }
        }
    }

    private int getPartner(int ind)
    {
        if(ind<6)
        {
            return (m_friend[ind].m_type == 1) ? ind + 1 : ind - 1;
        }else
        {
            return (m_enemy[ind-6].m_type == 1) ? ind + 1 : ind - 1;
        }
    }

    private void doSimSkill(BTAction act)
    {
        if(acast ==null)
        {
            acast = new Animation();
            acast.init("cast", "cast");
            acast.SetCurAni(0);
            acast.SetLoop(false);
        }
        if (act.actionv == 200) {
            addEscapeMove(1, m_curp);
        }
        else {
            addCastMove(1, m_curp);
        }
        addEndMove(10);
    }

    private void doCallon(BTAction act)
    {
        if(acast ==null)
        {
            acast = new Animation();
            acast.init("cast", "cast");
            acast.SetCurAni(0);
            acast.SetLoop(false);
        }
        addCastMove(1, m_curp);
        for(int i=0;i<act.nnewbu;i++)
        {
            BattleUnit bu = addBattleUnit(act.newbu[i]);
            bu.load();
            if(bu.m_chatmsg!=null && bu.m_chatmsg.length()!=0)
            {
                bu.chat(bu.m_chatmsg);
            }
        }
        addEndMove(10);
    }
}
