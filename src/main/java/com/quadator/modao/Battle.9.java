package com.quadator.modao;
import com.quadator.widget.ListLineImpl;

public class Battle implements ListLineImpl {
	
	private BattleUnit[] m_enemy = new BattleUnit[6];
	private BattleUnit[] m_friend = new BattleUnit[6];
	private byte m_result;				// 战斗结果
	private long m_tinterval;
	public ReadStream recvBattle;
	boolean startGuide;
	int guideAction = -1;
	int guideAction2 = -1;
	int guideMedical1 = 0;
	int guideMedical2 = 0;
	private GameEngine m_ge;
	private int m_tick;
	public byte m_st;
	private byte m_type;
	
	private byte m_bufnum;
	private BTAction[] m_bufact;
	private byte m_curp;	
	private boolean m_over;
		
	private void doSkillOnce(BTAction act)
	{
		// 施法攻击
		if ( act == null ) return;
		int skill = act.actionv;		
		if ( skill < 50 )
		{				
			for (int i = 0; i < act.tnum; i++) {					
				if ( act.target[i] <= 0 ) continue;
				BattleUnit pbu = findBattleUnit(act.target[i]);
				if ( pbu == null ) continue;
				int dam = act.damage[i];				
				pbu.KillHp(dam);				
			}
		}
		// 法术效果
		else if ( skill < 100 )
		{			
			if ( skill < 55 )
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 || act.hit[i] != 1) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_negative  = 1;
					pbu.m_negturn   = (byte)act.damage[i];
				}				
			}
			else if ( skill < 59 )	// 中毒
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 || act.hit[i] != 1) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_negative  = 2;
					pbu.m_negturn   = (byte)act.damage[i];
					pbu.m_poison    = act.resv[i];
					pbu.KillHp(act.resv[i]);   // 显示中毒效果
				}				
			}
			else if ( skill < 63 )
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 || act.hit[i] != 1) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_negative  = 5;
					pbu.m_negturn   = (byte)act.damage[i];
				}				
			}
			else if ( skill < 67 )
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 || act.hit[i] != 1) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_negative  = 4;
					pbu.m_negturn   = (byte)act.damage[i];
				}				
			}			
			else
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 ) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_negative  = 3;
					pbu.m_negturn   = (byte)act.damage[i];
				}				
			}
		}
		else if ( skill < 150 )
		{
			if ( skill < 105 )	// 攻击加强
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 ) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_assist |= 0x10;
					pbu.m_atkturn = (byte)act.damage[i];
				}				
			}
			else if ( skill < 109 )
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 ) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_assist |= 0x4;
					pbu.m_hpturn = (byte)act.damage[i];
				}				
			}
			else if ( skill < 113 )	// 防御强化
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 ) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_assist |= 0x1;
					pbu.m_defturn = (byte)act.damage[i];
				}				
			}
			else if ( skill < 117 )	// 速度强化
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 ) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_assist |= 0x8;
					pbu.m_spdturn = (byte)act.damage[i];
				}				
			}
			else 	// 闪避强化
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 ) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_assist |= 0x2;
					pbu.m_dodgeturn = (byte)act.damage[i];
				}				
			}
		}
		else {
			if ( skill == 152 ) {
				// 吸血
				BattleUnit pbu = findBattleUnit(act.target[0]);
				if ( pbu == null ) return;
				pbu.KillHp(act.damage[0]);
				BattleUnit me = findBattleUnit(act.actor);
				if ( me == null ) return;
				me.AddHp(act.resv[0]);
			}
		}
	}

	private void doBattleOnce() 
	{
		for (int i = 0; i < m_bufnum; i++) {
			
			BTAction act = m_bufact[i];
			
			// 先找行动者
			m_curp = (byte)findActor(act.actor);
			if ( m_curp == -1 ) continue;
						
			// 我方行动者
			if ( m_curp < 6 ) 
			{
				if ( act.action == 1 ) 	
				{
					BattleUnit target = findBattleUnit(act.target[0]);
					if ( act.hit[0] == 1 && target != null ) {
						int dam = act.damage[0];						
						target.KillHp(dam);
						
						for (int j = 1; j < act.pound; j++) {
							if ( act.dbhit == 0 ) {
								dam /= 2;
							}
							target.KillHp(dam);
						}
						
						if ( act.respond[0] == 1 ) // 反击
						{
							dam = act.resv[0];
							
							m_friend[m_curp].KillHp(dam);
						}
						else if ( act.respond[0] == 2 )   // 伤害
						{
							m_friend[m_curp].KillHp(dam);
						}
					}					
				}
				else if ( act.action == 2 ) 
				{
					doSkillOnce(act);
				}
				else if ( act.action == 3 ) 	// 加血
				{
					BattleUnit target = findBattleUnit(act.target[0]);
					target.AddHp(act.damage[0]);
				}
				else if ( act.action == 5 ) 	// 召唤宠物
				{
					callPet(m_curp);
				}
				else if ( act.action == 6 ) 	// 收回宠物
				{					
					callbackPet(m_curp);
				}
				else if ( act.action == 8 ) 
				{
					catchPet(act.target[0]);
				}
				else if ( act.action == 9 ) 	// 逃跑
				{
					addRunMove(1, m_curp);
				}
				else if ( act.action == 10 ) 
				{
					doSkillOnce(act);
				}
			}
			else 
			{
				if ( act.action == 1 ) 	
				{
					BattleUnit target = findBattleUnit(act.target[0]);
					if ( act.hit[0] == 1 && target != null ) {
						int dam = act.damage[0];						
						target.KillHp(dam);
						
						for (int j = 1; j < act.pound; j++) {
							if ( act.dbhit == 0 ) {
								dam /= 2;
							}
							target.KillHp(dam);
						}
						
						if ( act.respond[0] == 1 ) // 反击
						{
							dam = act.resv[0];
							
							m_enemy[m_curp-6].KillHp(dam);
						}
						else if ( act.respond[0] == 2 )   // 伤害
						{
							dam = act.resv[0];
							m_enemy[m_curp-6].KillHp(dam);
						}
					}					
				}
				else if ( act.action == 2 ) 
				{
					doSkillOnce(act);
				}				
			}			
		}
	}
	
	// 收到战斗某回合信息
	public void recvBattle(ReadStream rs)
	{
		if(m_st==0){
			m_st=1;
			m_tick=0;
		}
		doBattleOnce();
		
		m_bufact = null;
		m_bufnum = rs.decodeByte();
		m_bufact = new BTAction[m_bufnum];					
		
		for (int i = 0; i < m_bufnum; i++) {
			
			m_bufact[i] = new BTAction();
			m_bufact[i].actor  = rs.decodeByte();
			m_bufact[i].action = rs.decodeByte();
			
			if ( m_bufact[i].action == 1 ) {
				m_bufact[i].target = new byte[1];
				m_bufact[i].hit    = new byte[1];
				m_bufact[i].respond = new byte[1];
				m_bufact[i].resv   = new int[1];
				m_bufact[i].baohu   = new int[1];
				
				m_bufact[i].target[0] = rs.decodeByte();
				m_bufact[i].hit[0] = rs.decodeByte();
				if ( m_bufact[i].hit[0] == 1 ) {
					m_bufact[i].baoji = rs.decodeByte();
					m_bufact[i].pound = rs.decodeByte();
					m_bufact[i].damage = new int[m_bufact[i].pound];
					for (int j = 0; j < m_bufact[i].pound; j++) {
						m_bufact[i].damage[j] = rs.decodeInt();
					}
					m_bufact[i].respond[0] = rs.decodeByte();
					m_bufact[i].resv[0] = rs.decodeInt();
					m_bufact[i].baohu[0] = rs.decodeInt();
				}				
			}
			else if ( m_bufact[i].action == 2 ) {				
				m_bufact[i].actionv = (short)rs.decodeUByte();
				m_bufact[i].tnum = rs.decodeByte();
				m_bufact[i].target = new byte[m_bufact[i].tnum];
				m_bufact[i].hit = new byte[m_bufact[i].tnum];
				m_bufact[i].damage = new int[m_bufact[i].tnum];
				m_bufact[i].sbaoji = new byte[m_bufact[i].tnum];
				m_bufact[i].respond = new byte[m_bufact[i].tnum];
				m_bufact[i].resv = new int[m_bufact[i].tnum];
				m_bufact[i].baohu = new int[m_bufact[i].tnum];
				
				for (int j = 0; j < m_bufact[i].tnum; j++) {
					m_bufact[i].target[j] = rs.decodeByte();
					m_bufact[i].hit[j]    = rs.decodeByte();
					m_bufact[i].sbaoji[j] = rs.decodeByte();
					m_bufact[i].damage[j] = rs.decodeInt();
					m_bufact[i].respond[j] = rs.decodeByte();
					m_bufact[i].resv[j]    = rs.decodeInt();
					if ( m_bufact[i].actionv < 50 ) {
						m_bufact[i].baohu[j]  = rs.decodeInt();
					}
				}
				m_bufact[i].mana = rs.decodeInt();
			}
			else if ( m_bufact[i].action == 3 ) {
				m_bufact[i].target = new byte[1];
				m_bufact[i].damage = new int[2];
				m_bufact[i].target[0] = rs.decodeByte();
				m_bufact[i].damage[0] = rs.decodeInt();
				m_bufact[i].damage[1] = rs.decodeInt();
			}
			else if ( m_bufact[i].action == 4 ) {
				m_bufact[i].actres = rs.decodeByte();				
			}
			else if ( m_bufact[i].action == 5 ) {
				m_bufact[i].actres = rs.decodeByte();
				if ( m_bufact[i].actres == 1 ) {
					int bid  = rs.decodeByte();
					int id   = rs.decodeInt();
					String name = rs.decodeString();
					int lv   = rs.decodeUByte();
					int maxhp = rs.decodeInt();
					int curhp = rs.decodeInt();					
					int maxmp = rs.decodeInt();
					int curmp = rs.decodeInt();
					
					int curp = (byte)findActor(m_bufact[i].actor);
					if ( curp == -1 ) return;
					boolean fe = true;
					if ( curp < 6 )
						fe = true;	
					else
						fe = false;
					
					BattleUnit m = new BattleUnit(id, 2, bid, name,fe);
					m.setBattle(m_ge, this);
					m.m_level = (short)lv;
					
					m.m_hp = curhp;
					m.m_maxhp = maxhp;
					m.m_mp = curmp;
					m.m_maxmp = maxmp;
					
					m_bufact[i].newbu = new BattleUnit[1];
					m_bufact[i].newbu[0] = m;
				}
			}
			else if ( m_bufact[i].action == 6 ) {
				m_bufact[i].actres = rs.decodeByte();
			}
			else if ( m_bufact[i].action == 7 ) {
				m_bufact[i].actres = rs.decodeByte();
			}
			else if ( m_bufact[i].action == 8 ) {
				m_bufact[i].target = new byte[1];
				m_bufact[i].target[0] = rs.decodeByte();
				m_bufact[i].actres = rs.decodeByte();
				if ( m_bufact[i].actres == 0 )
					m_bufact[i].actmsg = rs.decodeString();
				else if ( m_bufact[i].actres == 1 )
					m_bufact[i].actmsg = "捕捉成功！";
			}
			else if ( m_bufact[i].action == 9 ) {
				m_bufact[i].actres = rs.decodeByte();
			}
			else if ( m_bufact[i].action == 10 ) {
				m_bufact[i].actionv = (short)rs.decodeUByte();
				m_bufact[i].tnum    = 1;
				m_bufact[i].target  = new byte[1];
				m_bufact[i].hit     = new byte[1];
				m_bufact[i].resv    = new int[1];
				m_bufact[i].damage  = new int[1];
				m_bufact[i].target[0] = rs.decodeByte();
				m_bufact[i].hit[0]    = rs.decodeByte();
				m_bufact[i].damage[0] = rs.decodeInt();
				m_bufact[i].resv[0]   = rs.decodeInt();
				m_bufact[i].mana      = rs.decodeInt();				
			}
			else if ( m_bufact[i].action == 11 ) {
				m_bufact[i].actionv = (short)rs.decodeUByte();
				m_bufact[i].target = new byte[1];
				m_bufact[i].hit    = new byte[1];
				m_bufact[i].respond = new byte[1];
				m_bufact[i].resv   = new int[1];
				m_bufact[i].baohu   = new int[1];
				
				m_bufact[i].target[0] = rs.decodeByte();
				m_bufact[i].hit[0] = rs.decodeByte();
				if ( m_bufact[i].hit[0] == 1 ) {
					m_bufact[i].baoji = rs.decodeByte();
					m_bufact[i].pound = rs.decodeByte();
					m_bufact[i].damage = new int[m_bufact[i].pound];
					for (int j = 0; j < m_bufact[i].pound; j++) {
						m_bufact[i].damage[j] = rs.decodeInt();
					}
					m_bufact[i].respond[0] = rs.decodeByte();
					m_bufact[i].resv[0] = rs.decodeInt();
					m_bufact[i].baohu[0] = rs.decodeInt();
				}
				m_bufact[i].mana  = rs.decodeInt();	
			}
			else if ( m_bufact[i].action == 12 ) {
				m_bufact[i].mana      = rs.decodeInt();					
			}
			else if ( m_bufact[i].action == 13 ) {
				m_bufact[i].actionv   = (short)rs.decodeUByte();
				m_bufact[i].hit    = new byte[1];
				m_bufact[i].hit[0] = rs.decodeByte();
			}
			else if ( m_bufact[i].action == 14 ) {
				m_bufact[i].hit    = new byte[1];
				m_bufact[i].hit[0] = rs.decodeByte();
				int num = rs.decodeByte();
				m_bufact[i].nnewbu = (byte)num;
				m_bufact[i].newbu = new BattleUnit[num];
				for (int j = 0; j < num; j++) {
					int type = rs.decodeByte();
					if ( type == 0 ) {
						int bid  = rs.decodeByte();
						int id   = rs.decodeInt();
						String name = rs.decodeString();
						int lv   = rs.decodeUByte();
						// 后面是怪物特点
						BattleUnit m = new BattleUnit(id, 0, bid, name,false);
						m.setBattle(m_ge, this);
						m.m_level = (short)lv;
						m.m_maxhp = rs.decodeInt();
						m.m_hp = rs.decodeInt();
						m.m_mtype = rs.decodeByte();
						m.m_chatmsg = rs.decodeString();
						m_bufact[i].newbu[j] = m;
					}
				}
			}
		}
		Role r = GameEngine.getChar();
		if(r.autobt)
			r.autoturn--;
		if(m_st!=1){
			m_tinterval = System.currentTimeMillis();
			if ( !checkTurnFirst() ) {
				popBattle();
				beginMove();
			}
		}
	}		
	
	// 收到战斗马上退出消息
	public void BattleQuit(int sid, int res)
	{
		if ( findActor(sid) < 4 )
		{
			m_result = (byte)res;
		}
		else
		{
			if ( res == 0 )
				m_result = 2;
			else if ( res == 1 )
				m_result = 3;
			else if ( res == 2 )
				m_result = 0;
			else
				m_result = 1;
		}
		m_over = true;
		m_st=7;
		m_tick=0;
	}
	
	public void actOver(int bid)
	{
		int t = findActor(bid);
		if ( t != -1 ) {
			if ( t < 6 )
				m_friend[t].m_wait = false;
			else
				m_enemy[t-6].m_wait = false;
		}
	}

	public void leaveBattle(int bid)
	{
		int t = findActor(bid);
		if ( m_st== 6|| m_st==4 ) {// 这两种状态下只标记离开，不删除
			BattleUnit ba = findBattleUnit(bid);
			ba.m_off=true;
			return;
		}
		if ( t != -1 ) {
			if ( t < 6 )
				m_friend[t] = null;
			else
				m_enemy[t-6] = null;
		}
	}

    public void battleOver(ReadStream rs,boolean watch)
    {
        rs.decodeInt();
        int res = rs.decodeByte();
        
        m_result = (byte)res;
        // 显示战斗奖励
		if ( m_result == 1 && !watch && (m_type == 1 || m_type == 5)) {
            
			int v = rs.decodeInt();
            String s = "获得经验" + v;
            v = rs.decodeInt();
            s += "|获得金钱"+v;        
            
            // 战利品
            int nprize = rs.decodeByte();
            for ( int i = 0; i < nprize; ++i )
            {
            	int v1 = rs.decodeShort();
            	CItem item = ItemManager.getInstance().getItem(v1);
            	s += "|获得"+item.m_name;
            }
            
            v = rs.decodeInt();
            // 宠物经验
            if ( v >= 0)
            	s += "|宠物经验" + v;
            m_ge.addRightTip(s);            
        }
		if(m_result==0){
			m_ge.cancelAutoPath();
			GameEngine.getChar().resetSeeking();
		}
		m_over = true;
		if(m_st==5||m_st==3)
		{
			m_st=7;
			m_tick=0;
		}
    }
    // 退出观战
	public void EndWatchBattle()
	{
			m_over = true;
		if(m_st==5||m_st==3)
		{
			m_st=7;
			m_tick=0;
		}
	}
	
	public void init(){
		loadBattleOnce();
	}
	
	public void setGuideAction(int action,int action2){
		guideAction = mapGuideAction(action);
		guideAction2 = mapGuideAction(action2);
		if(guideAction==1){
			if(GameEngine.getChar().autobt){
				Tools.print("battle startGuide  true ");
				startGuide=true;
			}
		}
	}
	public void setGuideMedical(int med1,int med2){
		guideMedical1 = med1;
		guideMedical2 = med2;
		
	}
	private int mapGuideAction(int action){
		if(action == 3)
			return 1;
		if(action == 2)
			return 2;
		if(action == 0)
			return 9;
		return action-1;
	}
	private int antimapGuideAction(int action){
		if(action == 1)
			return 3;
		if(action == 9)
			return 0;
		if(action == 2)
			return 2;
		return action+1;
	}

}
