package com.quadator.modao;

import com.quadator.widget.ListLineImpl;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Battle implements ListLineImpl {
	static int pos_enemyx2 = 185;
    static int pos_friendx2 = 405;
    static int posy3 = 445;
	static int posy2 = 297;
    static int posy1 = 148;
	
	private BTAni []m_ani = new BTAni[10],m_fani = new BTAni[3];
	private byte m_nani,m_nfani;

	// 战斗数据
	private byte m_curp;
	private BattleUnit []m_enemy = new BattleUnit[6],m_friend = new BattleUnit[6];
	private GameEngine m_ge;
	private byte m_result;
	
	public byte m_st;
	private boolean bprompt ;
	private String m_tipmsg;
	private byte m_tiptime;
	
	private int m_tick;

	// move
	private BattleMove []m_move;
	private byte m_nmove;
	private byte m_mfrom;
	private Image imgWin,imgLose;
	
	private void removeAni(int ind) {
		int i;
		m_ani[ind]=null;
		for(i=ind;i<m_nani-1;i++) {
			m_ani[i]=m_ani[i+1];
		}
		m_ani[m_nani-1]=null;
		
		m_nani--;
	}
	
	// 执行当前帧到达的战斗动作
	private void doBattle() {	
		int x=-1,y=-1,i;
		String s="";
		BattleUnit bu,target;
		for(i=m_mfrom;i<m_nmove;i++) {
			if(m_move[i]==null) continue;
			
			if(m_move[i].frame==m_tick) {
				if(m_move[i].type==0) {
					nextMove();
					return;
				} else if(m_move[i].type==1) { // 普通攻击
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							m_friend[m_move[i].actor].Attack();			
							if(m_friend[m_move[i].actor].m_type == 1) {
								if(m_friend[m_move[i].actor].m_ani2 != null) {
									PlaySound(0,1);
								} else {
									PlaySound(2,1);
								}
								
							} else {
								PlaySound(2,1);
							}
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							m_enemy[m_move[i].actor-6].Attack();
							if(m_enemy[m_move[i].actor-6].m_type == 1) {
								if(m_enemy[m_move[i].actor-6].m_ani2 != null) {
									PlaySound(0,1);
								} else {
									PlaySound(2,1);
								}
								
							} else {
								PlaySound(2,1);
							}
						}
					}
				} else if(m_move[i].type==20) { // 刺带攻击 
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							m_friend[m_move[i].actor].Stab();
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
	    					PlaySound(0,1);
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							m_enemy[m_move[i].actor-6].Stab();
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
							PlaySound(0,1);							
						}
					}
					addCastAni(x,y);
					  
					if(m_move[i].actor<6) {
						target=findBattleUnit(m_friend[m_move[i].actor].m_action.target[0]);
						bu=m_friend[m_move[i].actor];
					} else {
						target=findBattleUnit(m_enemy[m_move[i].actor-6].m_action.target[0]);
						bu=m_enemy[m_move[i].actor-6];
					}
					
					if(target != null) {
						x=target.posx;
						y=target.posy;
						if(bu.m_xuli) {
							addExtraAnim(x,y,3);
						} else {
							addExtraAnim(x,y,1);
						}
					}				
				} else if(m_move[i].type==21) { // 施放技能
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
							m_friend[m_move[i].actor].Skill();							
							PlaySound(3,1);		
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
							m_enemy[m_move[i].actor-6].Skill();				
							PlaySound(3,1);							
						}
					}				
				} else if(m_move[i].type==2) { // 扣血
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
							m_friend[m_move[i].actor].KillHp(m_move[i].value);
							if(m_friend[m_move[i].actor].m_negative == 4) {
								m_friend[m_move[i].actor].m_negative = 0;
							}
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
							m_enemy[m_move[i].actor-6].KillHp(m_move[i].value);
							if(m_enemy[m_move[i].actor-6].m_negative == 4) {
								m_enemy[m_move[i].actor-6].m_negative = 0;
							}
						}
					}
					addNumberAni(x,y,m_move[i].value);
				} else if(m_move[i].type==3) { // 反击
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							m_friend[m_move[i].actor].Fanji();
							PlaySound(0,1);
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							m_enemy[m_move[i].actor-6].Fanji();	
							PlaySound(0,1);
						}
					}
				} else if(m_move[i].type==4) { // 魔法攻击
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
							PlaySound(3,1);
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
							PlaySound(3,1);
						}
					}
					addCastAni(x,y);
				} else if(m_move[i].type==5) { // 防御
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							m_friend[m_move[i].actor].Defence();
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							m_enemy[m_move[i].actor-6].Defence();
						}
					}
				} else if(m_move[i].type==6) { // 受击
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy-m_friend[m_move[i].actor].getHeight()/2;
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy-m_enemy[m_move[i].actor-6].getHeight()/2;	
						}
					}
					addHitAni(x,y);
				} else if(m_move[i].type==7) { // 暴击
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy-m_friend[m_move[i].actor].getHeight()/2;
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy-m_enemy[m_move[i].actor-6].getHeight()/2;	
						}
					}
					addBaojiAni(x,y);
				} else if(m_move[i].type==8) { // 逃跑
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							if(m_friend[m_move[i].actor].m_action.actres==1) {
								s=m_friend[m_move[i].actor].m_name+"逃跑";
								m_friend[m_move[i].actor]=null;
								if(m_move[i].actor % 2 ==0) {
									m_friend[m_move[i].actor+1]=null;
								}								
							} else {
								s="逃跑失败";
							}
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							if(m_enemy[m_move[i].actor-6].m_action.actres==1) {
								s=m_enemy[m_move[i].actor-6].m_name+"逃跑";
								m_enemy[m_move[i].actor-6]=null;
								if((m_move[i].actor-6) % 2 ==0) {
									m_enemy[m_move[i].actor-5]=null;
								}								
							} else {
								s="逃跑失败";
							}
						}
					}
					addTipAni(s);
				} else if(m_move[i].type==9) { // 召唤
					if(m_move[i].actor<6) {
						x=pos_friendx2;
						if(m_move[i].actor==0) y=posy1;
						else if (m_move[i].actor==2) y= posy2;
						else  y=posy3;
					} else {
						x=pos_enemyx2;
						if(m_move[i].actor==6) y=posy1;
						else if(m_move[i].actor==8) y=posy2;
						else y=posy3;
					}
					
					if(m_curp<6) {
						if(m_friend[m_curp].m_action.action==5) {
							if(m_friend[m_curp].m_action.actres==1) {
								m_friend[m_curp].m_action.newbu[0].setPos(x,y);
							} else {
								addTipAni("召唤失败");
							}
						}
					} else {
						if(m_enemy[m_curp-6].m_action.action==5) {
							if(m_enemy[m_curp-6].m_action.actres==1) {
								m_enemy[m_curp-6].m_action.newbu[0].setPos(x,y);
							} else {
								addTipAni("召唤失败");
							}
						}						
					}
					addCallAni(x,y);
				} else if(m_move[i].type==10) { // 抓捕
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
						}
					}
					
					if(m_curp<6) {
						if((m_friend[m_curp]!=null)
							&&((m_friend[m_curp].m_action.actres==0) ||(m_friend[m_curp].m_action.actres==1))) {
							addTipAni(m_friend[m_curp].m_action.actmsg);
						}
					} else {
						if(m_enemy[m_curp-6]!=null)  {
							if(m_enemy[m_curp-6].m_action.actres==0 || 
								m_enemy[m_curp-6].m_action.actres==1) {
								addTipAni(m_enemy[m_curp-6].m_action.actmsg);
							}
						}						
					}										
					
					addCatchAni(x,y);
				} else if(m_move[i].type==11) { // 放技能动画
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
						}
					}		
					if( m_move[i].value == 156 || m_move[i].value == 155 )
					{
						addBackAni(x,y, m_move[i].value);
					}
					else
					{
						addSkillAni(x,y, m_move[i].value);	
					}
				} else if(m_move[i].type==12) { // 加血
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
							m_friend[m_move[i].actor].AddHp(m_move[i].value);
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
							m_enemy[m_move[i].actor-6].AddHp(m_move[i].value);
						}
					}				
					addNumberAni(x,y,m_move[i].value);
				} else if(m_move[i].type==13) { // 加buff
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx-16;
							y=m_friend[m_move[i].actor].posy-m_friend[m_move[i].actor].getHeight()-20;
							if( m_move[i].value == 3) {
								PlaySound( 1, 1);
							}
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx-16;
							y=m_enemy[m_move[i].actor-6].posy-m_enemy[m_move[i].actor-6].getHeight()-20;
						}
					}				
					addEffectAni(x,y,m_move[i].value);
				} else if(m_move[i].type==14) { // 使用物品
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
						}
					}				
					addUseAni(x,y);
				} else if(m_move[i].type==15) { // 死亡
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
						}
					}				
					
					addDieAni(x,y);
				} else if(m_move[i].type==16) { // 扣蓝
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
							m_friend[m_move[i].actor].KillMp(m_move[i].value);
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
							m_enemy[m_move[i].actor-6].KillMp(m_move[i].value);
						}
					}				
					addNumberAni2(x,y,m_move[i].value);
				} else if(m_move[i].type==17) { // 闪避
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							m_friend[m_move[i].actor].Dodge();
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							m_enemy[m_move[i].actor-6].Dodge();
						}
					}				
				} else if(m_move[i].type==18) { // 加蓝
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
							m_friend[m_move[i].actor].AddMp(m_move[i].value);
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
							m_enemy[m_move[i].actor-6].AddMp(m_move[i].value);
						}
					}				
					addNumberAni(x,y,m_move[i].value);
				} else if(m_move[i].type==19) { // 保护
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							m_friend[m_move[i].actor].Protect(m_move[i].target);
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							m_enemy[m_move[i].actor-6].Protect(m_move[i].target);
						}
					}				
				} else if(m_move[i].type==22) { // 血爆
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							m_friend[m_move[i].actor].Attack();
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							m_enemy[m_move[i].actor-6].Attack();
						}
					}				
					addTipAni("发动血爆");
				} else if(m_move[i].type==23) { // 逃跑
					if(m_enemy[m_move[i].actor-6]!=null && m_enemy[m_move[i].actor-6].m_action.hit[0]==1)  {
						addTipAni("逃跑成功");
						m_enemy[m_move[i].actor-6] = null;
					} else {
						addTipAni("逃跑失败");
					}
				}
			} else if(m_move[i].frame>m_tick) {
				m_mfrom=(byte)i;
				return;
			}
		}
	}
	
	private void drawMove(Graphics g, boolean watch) {
		drawBtBg(g);
		drawFAni(g);
		drawAniBg(g);
		if(m_curp<6) {
			drawEnemy(g);
			drawMe(g);
		} else {
			drawMe(g);
			drawEnemy(g);
		}
		drawChat(g);
		drawAni(g);
	}

	private void drawBattle(Graphics g) {
		drawBtBg(g);		
		drawEnemy(g);
		drawMe(g);
		drawChat(g);
	}
	
	public void gotPlayerChat(int id,String name,String msg) {
		int ind=findPlayer(id);
		if(ind==-1) ind=findActor(id);
		if(ind!=-1) {
			if(ind<6) m_friend[ind].chat(msg);
			else m_enemy[ind-6].chat(msg);
		}
	}
	
	public void draw(Graphics g, boolean watch) {
		switch(m_st) {
		case 0:
			drawEff(g);
			break;
		case 1:
			drawLoading(g);
			break;
		case 2:
			drawBattle(g);
			drawUI(g, watch);
			break;
		case 3:
			drawAction(g, watch);
			break;
		case 4:
			drawBattle(g);
			drawUI(g, watch);
			break;
		case 5:
			drawBattleWait(g, watch);
			drawUI(g, watch);
			break;
		case 6:
			drawMove(g, watch);
			drawUI(g, watch);
			break;
		case 7:
			drawBattle(g);
			if(!watch) {
				int py = 135;
				if( MainCanvas.MOBILE_SCREEN == 0 )
				{
					if( MainCanvas.MOBILE_CENTER ) {
						py = MainCanvas.CENTER_Y + 135;
					}
					else {
						py = 135;
					}
				}
				else if( MainCanvas.MOBILE_SCREEN == 1 )
					
					py = 110;
				else
					py = 135;
				
				if(m_result==1) 
					g.drawImage(imgWin,Const.SCREEN_WIDTH>>1, py, Graphics.TOP | Graphics.HCENTER);
				else
					g.drawImage(imgLose,Const.SCREEN_WIDTH>>1, py, Graphics.TOP | Graphics.HCENTER);
			} else {
				return;
			}
			
			break;
		default:
			break;
		}
		if(watch) {
			drawUI(g, watch);
		}
		if(m_tiptime>0) {
			g.setColor(0xffffff);
			g.drawString(m_tipmsg, Const.SCREEN_WIDTH/2, Const.SCREEN_HEIGHT/2-40, Graphics.TOP|Graphics.HCENTER);
			m_tiptime--;
		}		
		if(bprompt) {
			drawPrompt(g);
		}
		
		m_ge.drawSysMsg(g);
	}
	
	private void drawFAni(Graphics g) {
		int i;
		for(i=m_nfani-1;i>=0;i--) {	
			if(m_fani[i].type==8) {
				if(m_fani[i].anim != null ) {
					m_fani[i].anim.DrawAni(g, m_fani[i].posx, m_fani[i].posy, 0);	
					if(m_fani[i].anim.IsEnd()){
						doEffect();
						removeFAni(i);
					}
				}
			}
		}
	}
	private void drawAniBg(Graphics g) {
		int i;
		for(i=m_nani-1;i>=0;i--) {
			if(m_ani[i].type==8) {
				if(m_ani[i].animBg != null ) {
					m_ani[i].animBg.DrawAni(g, m_ani[i].posx, m_ani[i].posy, 0);	
				}
			} else if(m_ani[i].type==11) {
				if(m_ani[i].animBg != null ) {
					m_ani[i].animBg.DrawAni(g, m_ani[i].posx, m_ani[i].posy, 0);	
				}
			}
		}
	}
	
}
