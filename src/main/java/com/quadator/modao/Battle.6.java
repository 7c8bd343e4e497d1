package com.quadator.modao;

import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Canvas;

public class Battle implements ListLineImpl
{
	private GameEngine m_ge;
	public byte m_st;
	private boolean m_curplayer;
	private BattleUnit m_enemy[] = new BattleUnit[6];
	private BattleUnit m_friend[] = new BattleUnit[6];
	private byte m_type;

	private byte m_actopt[] = new byte[11];
	private byte m_nactopt;
	private byte actsel;
	private byte m_action;
	private byte m_mind;
	private int m_actionv;
	private Backpack m_pack;
	private byte m_st2;
	private byte targetsel;
	SuperListBox lineBt;
	private int m_tick;
	private boolean m_over;
	int guideAction = -1;
	int guideAction2 = -1;
	int guideMedical1 = 0;
	int guideMedical2 = 0;
	boolean startGuide;
	private boolean bprompt;

	private void handleAction()
	{
		if (bprompt)
		{
			if (m_ge.detectAnyPoint() || m_ge.press(131072) || m_ge.press(65536))
			{
				Canvas.downY = -1000;
				bprompt = false;
			} else if (m_ge.press(262144))
			{
				Canvas.downY = -1000;
				bprompt = false;
			}
			return;
		}
		if (getTarget() == -2)
			return;

		if (m_st2 == 1)
		{
			Role r = GameEngine.getChar();
			boolean goNext = false;
			int i;
			for (i = 0; i < 12; i++)
			{
				if (touched(i))
				{
					actsel = (byte) i;
					if (GameEngine.getChar().autobt)
					{
						if (i > 8)
							goNext = true;
					} else
					{
						Tools.print("-----battle handaction BATTLE_ACTION_MAIN");
						if (m_curplayer)
						{
							Tools.print("-----battle handaction BATTLE_ACTION_MAIN --1");
							goNext = true;
						} else
						{
							Tools.print("-----battle handaction BATTLE_ACTION_MAIN --2");
							if (i == 4 || i == 5 || i == 7)
								;
							else
								goNext = true;
						}
					}
				}
			}
			if (m_ge.press(8192))
			{

				if (actsel > 0)
				{
					actsel--;
				} else
				{
					actsel = (byte) (m_nactopt - 1);
				}

			} else if (m_ge.press(16384))
			{

				if (actsel < m_nactopt - 1)
				{
					actsel++;
				} else
				{
					actsel = 0;
				}

			} else if (m_ge.press(32768))
			{

				if (actsel < m_nactopt - 1)
				{
					actsel += 2;
				} else
				{
					actsel = 0;
				}

			} else if (m_ge.press(4096))
			{

				if (actsel > 1)
				{
					actsel -= 2;
				} else
				{
					actsel = (byte) (m_nactopt - 1);
				}

			} else if (goNext || m_ge.press(131072) || m_ge.press(65536))
			{

				if (m_curplayer)
				{
					if (actsel == 0 || actsel == 7)
					{
						if (actsel == 0)
							m_action = 1;
						else
							m_action = 8;
						m_actionv = 0;
						int t = getTarget();
						if (t >= 0)
							doAction(m_action, 0, t);
						else
						{
							m_st2 = 2;
							targetsel = (byte) getPrevTarget();
						}
					} else if (actsel == 1)
					{
						if (GameEngine.getChar().m_isInKunLun)
						{
							showBattleMsg("本场景不可使用药物！");
							return;
						}
						if (null == m_pack)
							m_pack = new Backpack(m_ge);

						m_pack.setInput(0);
						m_st2 = 3;
						Backpack.guideItems = new int[1];
						Backpack.guideItems[0] = guideMedical1;
						ItemsGrid.getIns().setFoucs(guideMedical1);
					} else if (actsel == 2)
					{
						if (m_friend[m_mind].m_negative == 1)
						{
							showBattleMsg("封印期间无法施法");
							return;
						}
						m_st2 = 5;
						r = GameEngine.getChar();
						if (r.getSkillNum() > 0)
						{
							lineBt = new SuperListBox(Tools.startLineX, Tools.startLineY, Tools.lineWidth, Tools.GAP_32, Tools.scrollCap, r.getSkillNum(), 20);
							lineBt.setIListline(this);
						} else
							lineBt = null;
					} else if (actsel == 3)
					{
						doAction(4, 0, 0);
					} else if (actsel == 4)
					{
						m_st2 = 6;
						r = GameEngine.getChar();
						if (r.getPetNum() > 0)
						{
							lineBt = new SuperListBox(Tools.startLineX, Tools.startLineY, Tools.lineWidth, Tools.GAP_32, Tools.scrollCap, r.getPetNum(), 20);
							lineBt.setIListline(this);
						} else
							lineBt = null;
					} else if (actsel == 5)
					{
						if (m_friend[m_mind + 1] == null)
						{
							setPrompt("没有宠物无法收回");
							return;
						}
						doAction(6, 0, 0);
					} else if (actsel == 6)
					{
						if (m_friend[m_mind + 1] != null)
						{
							doAction(7, 0, m_friend[m_mind + 1].m_bid);
						}
					} else if (actsel == 8)
					{
						if (GameEngine.getChar().m_isInKunLun)
						{
							showBattleMsg("不能逃跑");
							return;
						}
						doAction(9, 0, 0);
					} else if (actsel == 9)
					{
						Tools.print("battle go anto !!");
						if (r.autobt)
						{
							doAuto(false);
						} else
						{
							doAuto(true);
						}
					} else if (actsel == 10)
					{
						goBattleChat();
					} else if (actsel == 11)
					{
						goBattleMail();
					}
				} else
				{
					if (actsel == 0)
					{
						m_action = 1;
						m_actionv = 0;
						int t = getTarget();
						if (t >= 0)
							doAction(m_action, 0, t);
						else
						{
							m_st2 = 2;
							targetsel = (byte) getPrevTarget();
						}
					} else if (actsel == 1)
					{
						if (null == m_pack)
							m_pack = new Backpack(m_ge);
						m_pack.setInput(0);
						m_st2 = 3;
						Backpack.guideItems = new int[1];
						Backpack.guideItems[0] = guideMedical2;
					} else if (actsel == 2)
					{
						if (m_friend[m_mind + 1].m_negative == 1)
						{
							showBattleMsg("封印期间无法施法");
							return;
						}
						m_st2 = 7;
						r = GameEngine.getChar();
						Pet pet = r.getPet(r.getBattlePet());
						if (pet != null)
						{
							pet.mapToActiveSkill();
							if (pet.getActiveSkillNum() > 0)
							{
								lineBt = new SuperListBox(Tools.startLineX, Tools.startLineY, Tools.lineWidth, Tools.GAP_32, Tools.scrollCap, pet.getActiveSkillNum(), 20);
								lineBt.setIListline(this);
							} else
								lineBt = null;
						}
					} else if (actsel == 3)
					{
						doAction(4, 0, 0);
					} else if (actsel == 6)
					{
						if (m_friend[m_mind] != null)
						{
							doAction(7, 0, m_friend[m_mind].m_bid);
						}
					} else if (actsel == 8)
					{
						doAction(9, 0, 0);
					} else if (actsel == 9)
					{
						doAuto(true);
					} else if (actsel == 10)
					{
						goBattleChat();
					} else if (actsel == 11)
					{
						goBattleMail();
					}

				}
			}
			int w = 100;
			int h = 100;
			int gonext = -1;
			if (m_ge.detectAnyPoint())
			{
				gonext = 0;

				for (i = 0; i < m_enemy.length; i++)
				{
					if (m_enemy[i] == null)
						continue;
					// 点中敌方单位：首次点中选为目标，再次点中同一目标则发起攻击
					if (m_ge.SetPointKeyPos(m_enemy[i].posx - 50, m_enemy[i].posy - h + 5, w, h, false))
					{
						if (targetsel != i)
						{

							targetsel = (byte) i;

							Tools.print("battle handle main targetsel = " + targetsel);
							gonext = -1;
						} else
						{
							gonext = 1;
						}
						break;
					}
				}
			}
			if (gonext == 1)
				doAction(1, 0, m_enemy[targetsel].m_bid);
		} else if (m_st2 == 2)
			handleActionSelE();
		else if (m_st2 == 5)
		{
			m_ge.SetIngameMenuSKpos();

			if (lineBt != null)
			{

				KeyResult kr = lineBt.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2)
				{
					int cursel = (int) kr.value;
					m_action = 2;
					Role r = GameEngine.getChar();
					m_actionv = r.getSkill(cursel);
					if (m_actionv == -1)
						;
					else if (r.getMP() < r.getSkillMana(cursel))
						setPrompt("法力不够不能使用");
					else if (m_actionv == 121 && r.getHP() < (r.getMaxHP() * 60) / 100)
						setPrompt("气血或法力不够，无法使用技能");
					else if (m_actionv < 100)
					{
						m_st2 = 2;
						targetsel = (byte) getPrevTarget();
					} else
					{
						m_st2 = 4;
						targetsel = m_mind;
					}
				} else if (kr.key == 1)
				{
					Tools.print("battle press cancel");
					m_st2 = 1;
					actsel = 2;
				}
			} else if ((m_ge.press(131072) || m_ge.press(262144)))
			{
				m_st2 = 1;
				actsel = 2;
			}
		} else if (m_st2 == 7)
		{
			m_ge.SetIngameMenuSKpos();

			Role r = GameEngine.getChar();
			Pet pet = r.getPet(r.getBattlePet());
			if (lineBt != null && pet != null)
			{

				KeyResult kr = lineBt.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2)
				{
					int cursel = (int) kr.value;
					m_actionv = pet.getActiveSkill(cursel);
					if (m_actionv >= 0)
					{
						m_action = 2;
						if (m_friend[m_mind + 1].m_mp < pet.getActiveSkillMana(cursel))
							setPrompt("法力不够不能使用");
						else if (m_actionv < 100)
						{
							m_st2 = 2;
							targetsel = (byte) getPrevTarget();
						} else if (m_actionv < 150)
						{
							m_st2 = 4;
							targetsel = m_mind;
						} else if (m_actionv == 151 || m_actionv == 152 || m_actionv == 153 || m_actionv == 158)
						{
							m_st2 = 2;
							targetsel = (byte) getPrevTarget();

						} else
						{
							m_st2 = 4;
							targetsel = m_mind;
						}
					}
				} else if (kr.key == 1)
				{
					m_st2 = 1;
					actsel = 2;
				}
			} else if ((m_ge.press(131072) || m_ge.press(262144)))
			{
				m_st2 = 1;
				actsel = 2;
			}
		} else if (m_st2 == 6)
		{
			m_ge.SetIngameMenuSKpos();

			if (lineBt != null)
			{

				KeyResult kr = lineBt.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2)
				{
					int cursel = (int) kr.value;
					if (cursel >= 0)
					{
						doAction(5, cursel, 0);
					}
				} else if (kr.key == 1)
				{
					m_st2 = 1;
				}
			} else if ((m_ge.press(131072) || m_ge.press(262144)))
			{
				m_st2 = 1;
			}
		} else if (m_st2 == 3)
		{
			handleBattleItem();
		} else if (m_st2 == 4)
			handleActionSelM();
	}

	private boolean canUseItem(int sel)
	{
		boolean bret = false;
		Role r = GameEngine.getChar();
		PItem pi = r.getPack(sel);
		if (pi != null)
		{
			if (pi.m_item.m_type == 16)
				bret = true;
			else if (pi.m_item.m_type == 14)
				bret = true;
			else if (pi.isBloodBattle() || pi.m_id == 1805)
				bret = true;
		}
		return bret;
	}

	// 行囊格是否有效
	private boolean availableItem(int sel)
	{
		Role r = GameEngine.getChar();
		return (sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell);
	}

	private boolean canUseInPK(int sel)
	{
		Role r = GameEngine.getChar();
		PItem pi = r.getPack(sel);
		return !(pi.m_item.m_type == 14 || pi.isBloodBattle());
	}

	private void handleBattleItem()
	{
		if (m_pack.handle())
		{
			// 放弃使用物品
			int sel = m_pack.getCursel();
			if (sel == -1)
			{
				m_st2 = 1;
				actsel = 1;
				actsel = -1;

			} else if (m_type == 24)
			{
				showBattleMsg("本场景不能使用!");
			} else if (!canUseItem(sel))
				showBattleMsg("战斗中无法使用!");
			else if (!availableItem(sel))
				showBattleMsg("该行囊格已失效，不能使用!");
			else if (m_type == 3 || m_type == 2)
			{
				if (canUseInPK(sel))
				{
					Backpack.guideItems = null;
					m_st2 = 4;
					m_action = 3;
					m_actionv = sel;
					targetsel = m_mind;
				} else
					showBattleMsg("PK,切磋中无法使用");
			} else
			{
				Backpack.guideItems = null;
				m_st2 = 4;
				m_action = 3;
				m_actionv = sel;
				targetsel = m_mind;
			}
		}
	}

	private boolean actionReady()
	{
		return (m_friend[m_mind].m_dead || m_friend[m_mind].m_negative == 5 || m_friend[m_mind].m_negative == 3 || m_friend[m_mind].m_xuli || m_friend[m_mind].m_sact != 0)
				&& (m_friend[m_mind + 1] == null || m_friend[m_mind + 1].m_dead || m_friend[m_mind + 1].m_negative == 5 || m_friend[m_mind + 1].m_negative == 3
						|| m_friend[m_mind + 1].m_sact != 0);
	}

	private boolean doAction(int action, int actionv, int target)
	{
		boolean bRet;
		if (m_curplayer)
		{
			m_friend[m_mind].m_sact = (byte) action;
			m_friend[m_mind].m_starget = (byte) target;
			m_friend[m_mind].m_sactv = actionv;
			if (m_friend[m_mind + 1] != null)
				m_curplayer = false;
			if (action == antimapGuideAction(guideAction))
			{
				Tools.print("battle action equils guide---");
			} else
			{
				Tools.print("battle action NOT equils guide---");
				guideAction2 = -1;
			}
			guideAction = -1;

			targetsel = (byte) getPrevTarget();
		} else
		{
			m_friend[m_mind + 1].m_sact = (byte) action;
			m_friend[m_mind + 1].m_starget = (byte) target;
			m_friend[m_mind + 1].m_sactv = actionv;
			guideAction2 = -1;

			targetsel = (byte) getPrevTarget();
		}

		if (actionReady())
		{
			if (m_friend[m_mind + 1] != null)
				m_ge.reqBattleAction(m_friend[m_mind].m_sact, m_friend[m_mind].m_sactv, m_friend[m_mind].m_starget, m_friend[m_mind + 1].m_sact, m_friend[m_mind + 1].m_sactv,
						m_friend[m_mind + 1].m_starget);
			else
				m_ge.reqBattleAction(m_friend[m_mind].m_sact, m_friend[m_mind].m_sactv, m_friend[m_mind].m_starget, 0, 0, 0);
			m_st = 5;
			m_actopt[0] = 10;
			m_nactopt = 1;
			actsel = 0;
			actsel = -1;
			bRet = true;
		} else
		{
			m_actopt[0] = 0;
			m_actopt[1] = 1;
			m_actopt[2] = 2;
			m_actopt[3] = 3;
			m_actopt[4] = 6;
			m_actopt[5] = 9;
			m_actopt[6] = 10;
			m_nactopt = 7;
			m_st2 = 1;
			actsel = 0;
			actsel = -1;
			bRet = false;
		}
		return bRet;
	}

	private void goBattleChat()
	{
		m_ge.goBattleChat();
	}

	private void goBattleMail()
	{
		m_ge.goBattleMail();
	}

	public void cancelAuto()
	{
		Role r = GameEngine.getChar();
		r.autobt = false;
		if (startGuide)
			startGuide = false;

		if (m_st == 3)
			preAction();
		else
		{
			m_actopt[0] = 10;
			m_nactopt = 1;
			actsel = 0;
			actsel = -1;
		}
	}

	private void handleForce(boolean watch)
	{
		Role r = GameEngine.getChar();
		if (touchMail())
		{
			Tools.print("battle handle force press mail----");
			actsel = 11;
			goBattleMail();
		}

		if (touchEcape() && watch)
		{
			Tools.print("battle handle force press end watch----");
			actsel = 8;
			m_over = true;
			m_st = 7;
			m_tick = 0;
			m_ge.reqEndWatch();
		} else if (touchAuto() && !watch && r.autobt)
		{
			Tools.print("battle handle force press auto ----");
			actsel = 9;
			doAuto(false);
		} else if (touchAuto() && !watch && !r.autobt)
		{
			Tools.print("battle handle force press auto2----");
			actsel = 9;
			doAuto(true);
		} else if (touchChat())
		{
			Tools.print("battle handle force press chat ----");
			actsel = 10;
			goBattleChat();
		}
	}

	public void Handle(boolean watch)
	{

		runBattle(watch);
		switch (m_st)
		{
		case 2:
		case 4:
		case 5:
		case 6:
			if (m_st2 == 1 || m_st2 == 2 || m_st2 == 4 || m_st2 == 3 || m_st2 == 6)
			{
				handleForce(watch);
			}
			break;
		case 3:
			if (watch)
			{
				GameEngine.getChar();
				if (touchMail() && watch)
				{

					actsel = 11;
					Tools.print("battle Handle req go mail !!");
					goBattleMail();
					return;
				}
				// -----------handle for end watch -------
				if (touchEcape() && watch)
				{
					actsel = 8;
					m_over = true;
					m_st = 7;
					m_tick = 0;
					m_ge.reqEndWatch();
					Tools.print("battle Handle req end watch !!");
					return;
				}

				if (touchChat() && watch)
				{
					actsel = 10;
					Tools.print("battle Handle req chat !!");
					goBattleChat();
				}
			} else
			{
				handleAction();
			}
			break;
		default:
			break;
		}
	}

	private boolean touchChat()
	{
		return touched(10);
	}

	private boolean touchEcape()
	{
		return touched(8);
	}

	private boolean touchAuto()
	{
		return touched(9);
	}

	private boolean touchMail()
	{
		return touched(11);
	}

	private void removeBattleUnit(boolean f, int ind)
	{
		if (f)
		{
			m_friend[ind] = null;
		} else
		{
			m_enemy[ind] = null;
		}
	}
}
