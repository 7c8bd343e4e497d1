package com.quadator.modao;
import com.quadator.widget.ListLineImpl;

public class Battle implements ListLineImpl {

	private BattleUnit m_enemy[] = new BattleUnit[6];
	private BattleUnit m_friend[] = new BattleUnit[6];
	private byte m_actopt[] = new byte[11];
	private int m_tick;
    public byte m_st;
    private byte m_st2;
    private byte m_nactopt;
    private byte m_curp;
    private byte m_mfrom;
    private BattleMove m_move[];
    private byte m_nmove;
    private byte m_nani;
    private byte m_nfani;
	private Animation acast, acatch, a_heal, acall;
	
	private byte targetsel = 0;
	
	private void doSkill(BTAction act) {
		BattleUnit unit, pt = null;
		Animation skillanim = null;
		int target, dam, fm, skill;
		
		if (m_curp < 6) unit = m_friend[m_curp];
		else unit = m_enemy[m_curp - 6];
		fm = 1;
		skill = act.actionv;

		if (skill==21 || skill==23) addStabMove(1, m_curp);
		else {
			if (skill != 201) addCastMove(1, m_curp);
		}

		unit.KillMp(act.mana);
				
		if (acast == null) {
			acast = new Animation();
			acast.init("cast", "cast");
			acast.SetCurAni(0);
			acast.SetLoop(false);
		}
		int fp = unit.getSkillFrame();
		if (fp > 0) fm += fp;
		else fm += acast.GetFrameNum(0);
		if (skill!=21&&skill!=23&&skill!=201) skillanim = loadSkillAnim(skill);
		if (skill < 50) {
		for (int i=0; i<act.tnum; i++) {
			target = findActor(act.target[i]);
			if (target == -1) continue;
			if (target < 6) pt = m_friend[target];
			else pt = m_enemy[target - 6];
			dam = act.damage[i];
			if (skill!=21&&skill!=23) addSkillMove(fm, target, skill);
			else {
				if (act.hit[i]==1) {
					addHitedMove(fm, target);
				}
			}
			if (act.hit[i]==1) {
				addHPMove(fm, target, dam);
			}
			if (act.respond[i]==1) {
				addHPMove(fm, m_curp, act.resv[i]);
			}
			if (act.hit[i]==0) addEffectMove(fm, target, 1);
			if (act.sbaoji[i]==1) addEffectMove(fm, m_curp, 2);
			if (act.baohu[i]>0) {
				addProtectMove(fm, getPartner(target), pt.m_bid);
				addHitedMove(fm, getPartner(target));
				addHPMove(fm, getPartner(target), act.baohu[i]);
			}
		}
		} else if (skill < 100) {
		if (skill < 55) {
			for (int i=0; i<act.tnum; i++) {
				if (act.hit[i]==1) {
					pt = findBattleUnit(act.target[i]);
					if (pt != null) {
						pt.m_negative = 1; // gu
						pt.m_negturn = (byte)act.damage[i];						 
					}
				}
			}			
		} else if (skill < 59) {
			for (int i=0; i<act.tnum; i++) {
				if (act.hit[i]==1) {
					target = findActor(act.target[i]);
					if (target == -1) continue;
					pt = findBattleUnit(act.target[i]);
					if (pt != null) {
						pt.m_negative = 2; // poison
						pt.m_negturn = (byte)act.damage[i];
						pt.m_poison = act.resv[i];
						addHPMove(fm, target, act.resv[i]);
					}
				}
			}
		} else if (skill < 63) {
			for (int i=0; i<act.tnum; i++) {
				if (act.hit[i]==1) {
					pt = findBattleUnit(act.target[i]);
					if (pt != null) {
						pt.m_negative = 3; // mookee
						pt.m_negturn = (byte)act.damage[i];						 
					}
				}
			}
		} else if (skill < 67) {
			for (int i=0; i<act.tnum; i++) {
				if (act.hit[i]==1) {
					pt = findBattleUnit(act.target[i]);
					if (pt != null) {
						pt.m_negative = 4; // xue
						pt.m_negturn = (byte)act.damage[i];						 
					}
				}
			}
		} else {
			for (int i=0; i<act.tnum; i++) {
				if (act.hit[i]==1) {
					pt = findBattleUnit(act.target[i]);
					if (pt != null) {
						pt.m_negative = 5; // sheep
						pt.m_negturn = (byte)act.damage[i];
					}
				}
			}
		}

		for (int i=0; i<act.tnum; i++) {
			target = findActor(act.target[i]);
			if (target == -1) continue;
			addSkillMove(fm, target, skill);
		}
		} else if (skill < 150) {
		if (skill < 105) {
			for (int i=0; i<act.tnum; i++) {
				pt = findBattleUnit(act.target[i]);
				if (pt != null) {
					pt.m_assist |= 1;
					pt.m_defturn = (byte)act.damage[i];
				}
			}
		} else if (skill < 109) {
			for (int i=0; i<act.tnum; i++) {
				pt = findBattleUnit(act.target[i]);
				if (pt != null) {
					pt.m_assist |= 2;
					pt.m_dodgeturn = (byte)act.damage[i];
				}
			}
		} else if (skill < 113) {
			for (int i=0; i<act.tnum; i++) {
				pt = findBattleUnit(act.target[i]);
				if (act.damage[i]==0) {
					target = findActor(act.target[i]);
					if (target == -1) continue;
					addHPAddMove(fm, target, act.resv[i]);
				} else {
					if (pt == null) return;
					pt.m_assist |= 4;
					pt.m_hpturn = (byte)act.damage[i];
					target = findActor(act.target[i]);
					if (target == -1) continue;
					addHPAddMove(fm, target, act.resv[i]);
					pt.m_maxhpb = pt.m_maxhp;
					pt.m_maxhp += act.resv[i];
				}
			}
		} else if (skill < 117) {
			for (int i=0; i<act.tnum; i++) {
				pt = findBattleUnit(act.target[i]);
				if (pt != null) {
					pt.m_assist |= 8;
					pt.m_spdturn = (byte)act.damage[i];
				}
			}
		} else if (skill < 121) {
			for (int i=0; i<act.tnum; i++) {
				pt = findBattleUnit(act.target[i]);
				if (pt != null) {
					pt.m_assist |= 0x10;
					pt.m_atkturn = (byte)act.damage[i];					
				}
			}
		} else if (skill == 121) { // adam skill
			target = findActor(act.target[0]);
			if (target == -1) return;			
			addHPAddMove(fm, target, act.damage[0]);
			unit.KillHp(act.resv[0]);
		}
		for (int i=0; i<act.tnum; i++) {
			target = findActor(act.target[i]);
			if (target == -1) return;			
			addSkillMove(fm, target, skill);
		}
		} else if (skill == 151) { // xiu shi
			for (int i=0; i<act.tnum; i++) {
				target = findActor(act.target[i]);
				if (target == -1) continue;
				addSkillMove(fm, target, skill);
				if (act.hit[i]!=1) continue;
				pt = findBattleUnit(act.target[i]);
				if (pt != null) {
					pt.m_assist = 0;
				}				
			}
		} else if (skill == 152) { // t dan			
			target = findActor(act.target[0]);
			if (target == -1) return;
			addSkillMove(fm, target, skill);
			addHPMove(fm, target, act.damage[0]);
			addHPAddMove(fm, m_curp, act.resv[0]);
		} else if (skill == 153) { // steal
			for (int i=0; i<act.tnum; i++) {
				target = findActor(act.target[i]);				
				if (target == -1) continue;
				addSkillMove(fm, target, skill);
				pt = findBattleUnit(act.target[i]);
				if (m_curp < 6) unit = m_friend[m_curp];
				else unit = m_enemy[m_curp - 6];
				addHPMove(fm, m_curp, unit.m_hp-act.damage[i]);
				addMPMove(fm, target, act.resv[i]);
			}
		} else if (skill == 154) { // mana
			for (int i=0; i<act.tnum; i++) {
				target = findActor(act.target[i]);
				if (target == -1) continue;
				addSkillMove(fm, target, skill);
			}
		} else if (skill == 155) { // sleep
			target = findActor(act.target[0]);				
			if (target == -1) return;
			addSkillMove(fm, target, skill);
		} else if (skill == 156) { // bloodlust
			target = findActor(act.target[0]);				
			if (target == -1) return;
			addSkillMove(fm, target, skill);
		} else if (skill == 157) { // immune
			target = findActor(act.target[0]);				
			if (target == -1) return;
			addSkillMove(fm, target, skill);
		} else if (skill == 158) { // forceful
			target = findActor(act.target[0]);				
			if (target == -1) return;
			addSkillMove(fm, target, skill);
		} else if (skill == 201) { // self murder
			for (int i=0; i<act.tnum; i++) {
				target = findActor(act.target[i]);				
				if (target == -1) continue;
				if (target < 6) pt = m_friend[target];
				else pt = m_enemy[target - 6];
				dam = act.damage[i];
				addselfmurderMove(fm, m_curp, target);
				addCastMove(fm+1, m_curp);
				if (act.hit[i]==1) {
					addHitedMove(fm+3, target);
					addHPMove(fm+3, target, dam);
				}
			}
		}
		
		
		if (skillanim != null) addEndMove(fm + skillanim.GetFrameTotal(0));
		else addEndMove(fm+10);
	}
	
	private void doPojia(BTAction act) {
		BattleUnit unit, pt = null, bu;
		int target, dam, fm, x, y, tdam;
		
		if (m_curp < 6) unit = m_friend[m_curp];
		else unit = m_enemy[m_curp - 6];
		target = findActor(act.target[0]);
		if (target == -1) return;
		if (target < 6) pt = m_friend[target];
		else pt = m_enemy[target - 6];
		fm = 1;
		addAttackMove(1, m_curp, target);
		addFlashMove(1, m_curp);
		if (m_move[m_nmove-1].actor < 6) bu = findBattleUnit(m_friend[m_move[m_nmove-1].actor].m_action.target[0]);
		else bu = findBattleUnit(m_enemy[m_move[m_nmove-1].actor - 6].m_action.target[0]);
		if (bu != null) {				
			x = bu.posx;
			y = bu.posy;
			addExtraAnim(x, y, 2);
		}
		if (acast == null) {
			acast = new Animation();
			acast.init("cast", "cast");
			acast.SetCurAni(0);
			acast.SetLoop(false);
		}
		tdam = 0;
		unit.KillMp(act.mana);
		if (act.hit[0]==1) {
			fm += 3; // the hit lands 3 frames after the attack starts
			dam = act.damage[0];
			tdam += dam;
			if (act.baoji == 1) {
				addBaojiMove(fm, target);
				addEffectMove(fm, m_curp, 2);
			} else if (act.baoji == 2) {
				addEffectMove(fm, m_curp, 3);
				addHitedMove(fm, target);
			} else {
				addHitedMove(fm, target);
			}
			if (act.baohu[0]>0) {
				addProtectMove(fm, getPartner(target), pt.m_bid);
				addHitedMove(fm, getPartner(target));
				addHPMove(fm, getPartner(target), act.baohu[0]);
			}
			if (pt.m_meffect == 1) {
				pt.m_mturn--;
				if (pt.m_mturn==0) pt.clearEffect();
			}				
			addHPMove(fm, target, dam);
			if (act.respond[0] == 3) { // jixue
				dam = act.resv[0];
				addHPMove(fm, m_curp, dam);								
			}
			for (int i = 1; i<act.pound; i++) {
				fm += 8;
				addAttackMove(fm, m_curp, target);
				fm += 3;
				addHitedMove(fm, target);
				tdam += act.damage[i];
				addHPMove(fm, target, act.damage[i]);
				if (pt.m_meffect == 1) {
					pt.m_mturn--;
					if (pt.m_mturn==0) pt.clearEffect();
				}
			}
			if (act.respond[0] == 1) { // fanzhen
				fm += 8;
				dam = act.resv[0];
				addFanjiMove(fm, target);
				fm += 3;
				addHPMove(fm, m_curp, dam);								
			} else if (act.respond[0] == 2) { // fanji
				dam = act.resv[0];
				addHPMove(fm, m_curp, dam);								
			}
			addEndMove(fm + 8);
		} else {
			fm += 3;
			addEffectMove(fm, target, 1);
			addDodgeMove(fm, target);					
			addEndMove(14);
		}
	}

	private void doXuli(BTAction act) {
		BattleUnit unit;
		
		if (m_curp < 6) unit = m_friend[m_curp];
		else unit = m_enemy[m_curp - 6];
		if (acast == null) {
			acast = new Animation();
			acast.init("cast", "cast");
			acast.SetCurAni(0);
			acast.SetLoop(false);
		}
		addCastMove(1, m_curp);
		unit.KillMp(act.mana);
		unit.m_xuli = true;						
		addEndMove(10);
	}
	
	// build up moves
	private void beginMove() {
		int target, dam, fm, tdam;
		BTAction act = null;
		BattleUnit me = null;
		BattleUnit pt = null;
		
		m_tick = 0;
		m_mfrom = 0;
		m_nmove = 0;
		m_nani = 0;
		m_nfani = 0;
		if (m_curp == -1) return;
		
		
		if (m_curp < 6 && m_curp >= 0) {
			me = m_friend[m_curp];
			act = me.m_action;			
		} else if (m_curp>=6 && m_curp < 12) {
			me = m_enemy[m_curp-6];
			act = me.m_action;
		}
		
		if (act != null && act.action == 1) { // do attack
			target = findActor(act.target[0]);
			if (target == -1) return;
			if (target < 6) pt = m_friend[target];
			else pt = m_enemy[target - 6];
			fm = 1;
			addAttackMove(1, m_curp, target);
			tdam = 0;
			if (act.hit[0]==1) {				
				fm += 3; // the hit lands 3 frames after the attack starts
				dam = act.damage[0];
				tdam += dam;
				if (act.baoji == 1) {
					addBaojiMove(fm, target);
					addEffectMove(fm, m_curp, 2);
				} else if (act.baoji == 2) {
					addEffectMove(fm, m_curp, 3);
					addHitedMove(fm, target);
				} else {
					addHitedMove(fm, target);
				}
				if (act.baohu[0]>0) {
					
					addProtectMove(fm, getPartner(target), pt.m_bid);
					addHitedMove(fm, getPartner(target));
					addHPMove(fm, getPartner(target), act.baohu[0]);
				}
				if (pt.m_meffect == 1) {
					pt.m_mturn--;
					if (pt.m_mturn==0) pt.clearEffect();
				}				
				addHPMove(fm, target, dam);
				if (act.respond[0] == 3) { // jixue
					dam = act.resv[0];
					addHPMove(fm, m_curp, dam);								
				}
				for (int i = 1; i<act.pound; i++) {
					fm += 8;
					addAttackMove(fm, m_curp, target);
					fm += 3;
					addHitedMove(fm, target);
					tdam += act.damage[i];
					addHPMove(fm, target, act.damage[i]);
					if (pt.m_meffect == 1) {
						pt.m_mturn--;
						if (pt.m_mturn==0) pt.clearEffect();
					}  					
				}
				if (act.respond[0] == 1) { // fanzhen
					fm += 8;
					dam = act.resv[0];
					addFanjiMove(fm, target);
					fm += 3;
					addHPMove(fm, m_curp, dam);								
				} else if (act.respond[0] == 2) { // fanji
					dam = act.resv[0];
					addHPMove(fm, m_curp, dam);								
				}
				addEndMove(fm + 8);
			} else {
				fm += 3;
				addEffectMove(fm, target, 1);
				addDodgeMove(fm, target);					
				addEndMove(14);
			}
		} else if (act != null && act.action == 2) { // skill
			doSkill(act);
		} else if (act != null && act.action == 3) { // use item
			me.Use();
			target = findActor(act.target[0]);				
			if (target == -1) return;
			fm = 1;
			addUseMove(fm, target);
			if (act.damage[0] >= 0) {
				addHPAddMove(fm, target, act.damage[0]);
			}
			if (act.damage[1] >= 0) {
				addMPAddMove(fm, target, act.damage[1]);
			}
			addEndMove(fm+a_heal.GetFrameTotal(0));
		} else if (act != null && act.action == 4) { // defend
			addDefenceMove(1, m_curp);
			addEndMove(5);
		} else if (act != null && act.action == 5) { // fight assist modao
			addCallMove(1, m_curp);
			addEndMove(acall.GetFrameNum(0)+1);
		} else if (act != null && act.action == 6) { // fight assist
			addCallMove(1, m_curp);
			addEndMove(acall.GetFrameNum(0)+1);
		} else if (act != null && act.action == 7) { // do nothing
			addEndMove(1);
		} else if (act != null && act.action == 8) { // catch
			target = findActor(act.target[0]);				
			if (target == -1) return;
			addCatchMove(1, target);
			addEndMove(acatch.GetFrameNum(0) + 1 + 10);
		} else if (act != null && act.action == 9) { // run
			addRunMove(1, m_curp);
			addEndMove(5);
		} else if (act != null && act.action == 10) { // skill mode 2
			doSkill(act);
		} else if (act != null && act.action == 11) { // pojia
			doPojia(act);
		} else if (act != null && act.action == 12) { // xuli zhuanli			
			doXuli(act);
		} else if (act != null && act.action == 13) { // sim skill
			doSimSkill(act);
		} else if (act != null && act.action == 14) { // call-on
			doCallon(act);
		}
		
		m_st = 6;
		m_st2 = 1;
		targetsel = (byte)getPrevTarget();
		m_actopt[0] = 10;
		m_nactopt = 1;
	}
	
	
}
