/*
 * Holds one combatant's battle state (hp, mp, status flags and screen position) and draws it each
 * frame with animations taken from AniManager. setBattle and load must run before draw, because
 * load fills m_ani and the cached height. Action methods such as Attack, Stab, Skill and Dodge set
 * m_status and the animation sequence to play. draw then plays that sequence and, for one-shot
 * actions, calls Normal once the animation ends to fall back to waiting. setPos records a home
 * position that Move checks and that Return and Wait restore.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Graphics;

class BattleUnit {
	/**
	 * Values of m_status. draw switches on them to choose the animation sequence and whether the
	 * unit returns to waiting when it ends.
	 */
	private static final byte STAT_WAIT = 0;

	private static final byte STAT_ATTACK = 1;

	private static final byte STAT_FANJI = 2;

	private static final byte STAT_SKILL = 3;

	private static final byte STAT_DEFENCE = 4;

	private static final byte STAT_SHANBI = 5;

	private static final byte STAT_DEATH = 6;

	private static final byte STAT_MOVE = 7;

	private static final byte STAT_STAB = 8;

	public int m_id;
	
	public boolean m_off;

	public byte m_type;

	public byte m_bid;

	public String m_name;

	public boolean m_sex;

	public Animation m_shadow;

	public int m_hp;

	public int m_mp;

	public int m_maxhp;

	public int m_maxhpb;

	public int m_maxmp;

	public int m_poison;

	public boolean m_defence;

	public boolean m_protect;

	public boolean m_wait;

	public boolean m_dead;

	public boolean m_xuli;

	public byte m_hpturn;

	public byte m_mturn;

	public byte m_mtype;

	public byte m_atkturn;

	public byte m_defturn;

	public byte m_dodgeturn;

	public byte m_spdturn;

	public byte m_negturn;

	public int m_sactv;

	public BTAction m_action;

	public byte m_negative;

	public byte m_assist;

	public byte m_weapon;

	public byte m_xiang;

	public boolean m_fe;

	public byte acttype;

	public byte m_sact;

	public byte m_status;

	public int m_starget;

	public int m_Unitheight;

	public short posx;

	public short posy;

	public short m_level;

	/**
	 * Home position written only by setPos. Return copies it back into posx and posy.
	 */
	private short m_prevx;

	private short m_prevy;

	/**
	 * Counts drawChat calls since chat was called. The bubble is dropped at 40.
	 */
	private int m_chatani;

	public String m_chatmsg;

	public byte m_meffect;

	private Animation m_ani;

	public Animation m_ani2;

	private Animation m_await;

	/**
	 * Effect animation cached on first draw. It is shared by all three effect kinds until
	 * clearEffect nulls it.
	 */
	private Animation m_amagic;

	private GameEngine m_ge;

	private Battle m_battle;

	private AniManager m_anim;

	/**
	 * t becomes m_type, which selects the resource scheme in load and the extra drawing in draw. f
	 * becomes m_fe, which decides mirroring in draw, the side offsets in Attack, Stab and Protect,
	 * and whether the mp bar is shown.
	 */
	public BattleUnit(int id, int t, int bid, String name, boolean f) {
		this.m_id = id;
		this.m_type = (byte) t;
		this.m_bid = (byte) bid;
		this.m_name = name;
		this.m_fe = f;
		this.m_anim = AniManager.getInstance();
	}

	public void setBattle(GameEngine ge, Battle battle) {
		this.m_ge = ge;
		this.m_battle = battle;
	}

	/**
	 * Types 0 and 2 load "btm" plus m_id, except ids 100 to 103, which map to fixed resources.
	 * Type 1 builds the name from m_sex and m_xiang: a male with m_xiang 3 loads "btmb3" and, if
	 * armed, "btmw3". m_sex, m_weapon and m_xiang must therefore be set before load. Any other
	 * type loads nothing, so m_ani must already exist for the height read.
	 */
	public void load() {
		String f;
		String f1;
		if (m_type == 0) {
			f = "btm" + m_id;
			if (m_id == 100) {
				m_ani = m_anim.getAni("r_calabash", f);
			} else if (m_id == 101) {
				m_ani = m_anim.getAni("r_wolf", f);
			} else if (m_id == 102) {
				m_ani = m_anim.getAni("r_kylin", f);
			} else if (m_id == 103) {
				m_ani = m_anim.getAni("btm48", "btm48");
			} else
				m_ani = m_anim.getAni(f, f);
			Tools.print("battle unit down ---2");
		} else if (m_type == 1) {

			if (m_sex) {
			} else {
			}
			if (m_weapon == 0) {
			} else {
			}
			if (!m_sex)
				f = "btmb" + m_xiang;
			else
				f = "btfb" + m_xiang;

			m_ani = m_anim.getAni(f, f);
			Tools.print("battle unit down ---2");
			if (m_weapon > 0) {
				if (!m_sex)
					f = "btmw" + m_xiang;
				else
					f = "btfw" + m_xiang;
				m_ani2 = m_anim.getAni(f, f);
			}
			m_await = m_anim.getAni("btwait", "btwait");
		} else if (m_type == 2) {
			f = "btm" + m_id;
			if (m_id == 100) {
				m_ani = m_anim.getAni("r_calabash", f);
			} else if (m_id == 101) {
				m_ani = m_anim.getAni("r_wolf", f);
			} else if (m_id == 102) {
				m_ani = m_anim.getAni("r_kylin", f);
			} else if (m_id == 103) {
				m_ani = m_anim.getAni("btm48", "btm48");
			} else
				m_ani = m_anim.getAni(f, f);
			Tools.print("battle unit down ---1");
		}
		// The height is cached once here. getHeight returns this value instead of measuring the
		// current frame.
		this.m_Unitheight = m_ani.getHeight();
	}

	/**
	 * Only type 1 gets a non-zero value, picked by sex and m_xiang. A male with m_xiang 1 gives
	 * 14, a male with 5 gives 4, and a female with 2 gives 11.
	 */
	public int getSkillFrame() {
		int f = 11;
		if (m_type == 1) {
			if (m_sex) {// female
				if (m_xiang == 1)
					f = 9;
				else if (m_xiang == 2 || m_xiang == 3)
					f = 11;
				else
					f = 9;
			} else {// male
				if (m_xiang == 1)
					f = 14;
				else if (m_xiang == 2 || m_xiang == 3 || m_xiang == 4)
					f = 11;
				else
					f = 4;

			}
		} else {
			f = 0;
		}
		return f;
	}

	public int getHeight() {
		return m_Unitheight;
	}

	public int getWidth() {
		return m_ani.getWidth();
	}

	/**
	 * The position is also stored as home, so Move will accept a move and Return can snap back
	 * here.
	 */
	public void setPos(int x, int y) {
		this.posx = (short) x;
		this.posy = (short) y;
		m_prevx = posx;
		m_prevy = posy;
	}

	public void reset() {
		this.m_defence = false;
		Wait();
	}

	public void chat(String msg) {
		m_chatani = 0;
		m_chatmsg = msg;
	}

	private void drawName(Graphics g) {
		if (GameEngine.getChar().getID() == m_id)
			g.setColor(0, 255, 255);
		else
			g.setColor(255, 255, 255);
		g.drawString(this.m_name, this.posx, this.posy - 40, Graphics.TOP
				| Graphics.LEFT);
	}

	/**
	 * Drawn before the body, so effect 2 appears behind the unit. Effects 1 and 3 are drawn after
	 * it in drawEffect. Whichever effect is drawn first stays loaded in m_amagic until
	 * clearEffect.
	 */
	private void drawFEffect(Graphics g) {
		if (m_meffect == 2) {
			if (m_amagic == null) {
				m_amagic = m_anim.getAni("skill156", "skill156");
			}
			m_amagic.SetLoop(true);
			m_amagic.DrawAni(g, posx, posy, 0);
		}
	}

	private void drawEffect(Graphics g) {
		if (m_meffect == 1) {
			if (m_amagic == null) {
				m_amagic = m_anim.getAniT("skill155", "skill155");
			}
			m_amagic.SetLoop(true);
			m_amagic.DrawAni(g, posx, posy, 0);
		} else if (m_meffect == 3) {
			if (m_amagic == null) {
				m_amagic = m_anim.getAniT("skill157", "skill157");
			}
			m_amagic.SetLoop(true);
			m_amagic.DrawAni(g, posx, posy, 0);
		}
	}

	public void clearEffect() {
		m_meffect = 0;
		m_amagic = null;
	}

	/**
	 * The inner branches for types 0 and 2 give the same result either way. Those types draw with
	 * attr 2 when m_fe is true, while type 1 uses attr 2 when m_fe is false.
	 */
	public void draw(Graphics g) {
		int attr = 0;
		if (!m_fe)
			attr = 2;

		if (m_type == 0
				|| m_type == 2) {
			if (m_id == 100 || m_id == 101 || m_id == 102) {
				if (m_fe)
					attr = 2;
				else
					attr = 0;
			} else {
				if (!m_fe)
					attr = 0;
				else
					attr = 2;
			}
		}
		drawFEffect(g);
		// The frame that first loads the shadow does not draw it. Drawing starts on the next call.
		if (!m_dead) {
			if (m_shadow != null) {
				m_shadow.DrawAni(g, 0, posx, posy, true, 0);
			} else
				m_shadow = AniManager.getInstance().getAni(
						Tools.makeImageSrc("shadow"),
						Tools.makeAnimSrc("shadow"));
		}
		switch (m_status) {
		case STAT_WAIT:
			// A dead type 1 unit shows the last frame of sequence 6. Dead units of the other types
			// draw nothing here.
			if (m_dead) {
				if (m_type == 1) {
					m_ani.DrawFrame(g, 6, m_ani.GetFrameNum(6) - 1, posx, posy,
							attr);
					drawInfo(g);

				}
			} else {
				m_ani.SetCurAni(0);
				m_ani.DrawAni(g, posx, posy, attr);
				if (m_type == 1) {
					if (m_ani2 != null) {
						m_ani2.SetCurAni(0);
						m_ani2.DrawAni(g, posx, posy, attr);
					}
				}
				drawInfo(g);
				drawState(g);
			}
			break;
		case STAT_ATTACK:
			m_ani.DrawAni(g, posx, posy, attr);
			if (m_type == 1 && m_ani2 != null) {
				m_ani2.DrawAni(g, posx, posy, attr);
			}
			// One-shot sequences return to waiting when they end. STAT_FANJI and STAT_DEFENCE have
			// no such check and stay until another action or Wait is called.
			if (m_ani.IsEnd()) {
				Normal();
			}
			break;
		case STAT_FANJI:
			m_ani.DrawAni(g, posx + 5, posy, attr);

			if (m_type == 1 && m_ani2 != null) {
				m_ani2.DrawAni(g, posx + 5, posy, attr);
			}
			break;
		case STAT_SKILL:
			m_ani.DrawAni(g, posx, posy, attr);
			if (m_type == 1 && m_ani2 != null) {
				m_ani2.DrawAni(g, posx, posy, attr);
			}
			if (m_ani.IsEnd()) {
				Normal();
			}
			break;
		case STAT_DEFENCE:
			m_ani.DrawAni(g, posx, posy, attr);
			if (m_type == 1 && m_ani2 != null)
				m_ani2.DrawAni(g, posx, posy, attr);
			break;
		case STAT_SHANBI:
			m_ani.SetCurAni(4);
			m_ani.DrawAni(g, posx, posy, attr);
			if (m_type == 1 && m_ani2 != null)
				m_ani2.DrawAni(g, posx, posy, attr);
			if (m_ani.IsEnd()) {
				Normal();
			}
			break;
		case STAT_DEATH:
			m_ani.SetCurAni(6);
			m_ani.DrawAni(g, posx, posy, attr);
			break;
		case STAT_MOVE:
			break;
		// attr is recomputed as 2 when m_fe is set, whatever the type. When the strike ends, the
		// unit jumps home and then loops the wait sequence.
		case STAT_STAB:
			attr = 0;
			if (m_fe)
				attr = 2;
			m_ani.DrawAni(g, posx, posy, attr);
			if (m_type == 1 && m_ani2 != null) {
				m_ani2.DrawAni(g, posx, posy, attr);
			}
			if (m_ani.IsEnd()) {
				Return();
				Normal();
			}
			break;
		default:
			break;
		}
		drawEffect(g);
	}

	/**
	 * Text wider than 148 px is capped at a 150 px box with three lines. Otherwise, 60 px of text
	 * gives w 62 and one line at x = posx - 31. The box is then clamped inside the screen width.
	 */
	public void drawChat(Graphics g) {
		if (m_chatmsg != null) {
			int line = 1;
			int w = Tools.getW(m_chatmsg) + 2;
			if (w > 150) {
				line = 3;
				w = 150;
			}
			int x = posx - w / 2;
			if (x < 0)
				x = 0;
			if (x + w > Const.SCREEN_WIDTH)
				x = Const.SCREEN_WIDTH - w;
			int h = Tools.DEFAULT_LINE_GAP * line;
			int y = posy - 100 - (line - 1) * Tools.DEFAULT_LINE_GAP;

			y -= 10;
			g.setColor(0);
			g.drawRect(x, y, w, h);
			g.setColor(0xffffff);
			g.fillRect(x + 1, y + 1, w - 1, h - 1);
			Tools.drawImage(g, GameEngine.m_imgDigit, 79, 22, 5, 4, posx - 2, y
					+ Tools.DEFAULT_LINE_GAP * line);
			g.setColor(0);
			Tools.DrawTextWarp(g, m_chatmsg, x + 2, y + 1, 150, 0, 0);

			m_chatani++;
			if (m_chatani == 40)
				m_chatmsg = null;
		}
	}

	/**
	 * When icons are shown, the name is raised by 9 px. A waiting type 1 unit draws the btwait
	 * icon and shifts its name 14 px right. Type 2 is highlighted when it is the character's
	 * battle pet. No name is drawn while m_isInKunLun is set.
	 */
	private void drawState(Graphics g) {
		if (m_type == 1) {
			int h = 0;
			if (m_negative > 0 || m_assist > 0)
				h = 9;
			int dx = posx;
			int dy = posy - getHeight() - h;
			int w = Tools.getW(m_name);
			if (m_wait) {

				dx -= (w + 14) / 2;
				m_await.DrawAni(g, dx + 5, dy - (Tools.fh() >> 1), 0);

				dx += 14;
			} else {
				dx -= w / 2;
			}
			if (GameEngine.getChar().getID() == m_id)
				g.setColor(0, 255, 255);
			else {
				g.setColor(255, 235, 71);
			}
			if(!GameEngine.getChar().m_isInKunLun)
			g.drawString(m_name, dx, posy - getHeight() - h - Tools.fh(), Graphics.TOP |
					Graphics.LEFT);
		} else if (m_type == 2) {
			int h = 0;
			if (this.m_negative > 0 || m_assist > 0)
				h = 9;
			int dx = posx;
			int i = posy - getHeight() - h;
			int w = Tools.getW(m_name);

			dx -= w / 2;
			Pet p = GameEngine.getChar().getPet(GameEngine.getChar().getBattlePet());
			if (p != null && p.m_id == m_id) {
				g.setColor(0, 255, 255);
			} else {
				g.setColor(255, 235, 71);
			}
			if(!GameEngine.getChar().m_isInKunLun)
			g.drawString(m_name, dx, posy - getHeight() - h - Tools.fh(), Graphics.TOP |
					Graphics.LEFT);
		}
	}

	/**
	 * The icon row is centred using count * 9 / 2. With a negative state and assist bits 1 and 4,
	 * count is 3, so it starts at posx - 13. Assist icon i is cut from source x i * 9 + 45.
	 */
	private void drawInfo(Graphics g) {
		int h = 0;

		if (this.m_negative > 0 || m_assist > 0) {

			// one 9px icon for the negative state plus one per set assist bit
			int dx, dy;
			int count = 0;
			if (m_negative > 0)
				count++;
			if ((m_assist & 1) == 1)
				count++;
			if ((m_assist & 2) == 2)
				count++;
			if ((m_assist & 4) == 4)
				count++;
			if ((m_assist & 8) == 8)
				count++;
			if ((m_assist & 16) == 16)
				count++;
			dx = posx - count * 9 / 2;
			dy = posy - getHeight() + 1;
			if (m_negative > 0) {
				Tools.drawImage(g, m_battle.imgState, (m_negative - 1) * 9, 0,
						9, 9, dx, dy);
				dx += 9;
			}

			int as = 0x1;
			for (int i = 0; i < 5; i++) {

				if ((m_assist & as) == as) {
					Tools.drawImage(g, m_battle.imgState, i * 9 + 45, 0, 9, 9,
							dx, dy);
					dx += 9;
				}
				as <<= 1;
			}
			h = 9;
		}
		m_ani.getWidth();

		int dx = posx - 25;
		int dy = posy - getHeight() - 3 - h;

			Tools.drawImage(g, GameEngine.m_imgDigit, 70, 38, 15, 10, dx, dy);
			dx += 16;
			GameEngine.drawDigit3(g, 0, dx, dy, m_level);
			dx += 10;
			// Each extra level digit moves the bars 10 px further right, so level 150 adds 20.
			if (m_level > 99) {
				dx += 20;
			} else if (m_level > 9) {
				dx += 10;
			}

			Tools.drawImage(g, GameEngine.m_imgDigit, 0, 28, 34, 5, dx, dy);

			// The bar is 32 px wide and scaled to hp. 50 of 200 hp gives 50 * 32 / 200 = 8 px. At
			// or above max it is full.
			int len = 32;
			int v;
			if (m_hp >= m_maxhp)
				v = len;
			else
				v = (m_hp * len / m_maxhp);
			Tools.drawImage(g, GameEngine.m_imgDigit, 35, 29, v, 3, dx + 1,
					dy + 1);

			dy += 6;
			if (m_fe) {
				Tools.drawImage(g, GameEngine.m_imgDigit, 0, 33, 34, 5, dx, dy);
				if (m_mp >= m_maxmp)
					v = len;
				else
					v = (m_mp * len / m_maxmp);
				Tools.drawImage(g, GameEngine.m_imgDigit, 35, 34, v, 3, dx + 1,
						dy + 1);
			}
	}

	/**
	 * Healing caps at m_maxhp. It also revives a dead unit and puts it back into the waiting loop.
	 */
	public void AddHp(int v) {
		this.m_hp += v;
		if (m_hp > m_maxhp) {
			m_hp = m_maxhp;
		}
		if (m_dead) {
			m_dead = false;
			Normal();
		}
	}

	public void AddMp(int v) {
		this.m_mp += v;
		if (m_mp > m_maxmp) {
			m_mp = m_maxmp;
		}
	}

	/**
	 * Death runs only when hp would go below zero. Taking exactly the remaining hp, such as 10 of
	 * 10, leaves hp at 0 without Death, and Check later sets m_dead.
	 */
	public void KillHp(int v) {
		this.m_hp -= v;
		if (m_hp < 0) {
			m_hp = 0;
			Death();
		}
	}

	public void KillMp(int v) {
		this.m_mp -= v;
		if (m_mp < 0) {
			m_mp = 0;
		}
	}

	/**
	 * Tells whether taking dam damage would bring hp to 0 or less.
	 */
	public boolean isDying(int dam) {
		return m_hp <= dam;
	}

	public boolean isDying() {
		return m_hp == 0;
	}

	public void Check() {
		if (m_hp == 0) {
			m_dead = true;
		}
	}

	public boolean IsDeath() {
		return m_dead;
	}

	/**
	 * This can set m_dead but never clears it. Only AddHp revives.
	 */
	public void setHp(int maxhp, int curhp) {
		m_maxhp = maxhp;
		m_hp = curhp;
		if (m_hp == 0)
			m_dead = true;
	}

	public void setWeapon(int wp) {
		m_weapon = (byte) wp;
	}

	/**
	 * Only posx is compared with home. A second Move before Return is ignored, and the position
	 * stays where the first move put it.
	 */
	public void Move(int x, int y) {
		if (m_prevx == posx) {
			posx = (short) x;
			posy = (short) y;
		}
	}

	private void Return() {
		posx = m_prevx;
		posy = m_prevy;
	}

	/**
	 * The approach point depends on the target's side. For a target with m_fe at x 100, an
	 * attacker on the other side stops at 60, and one on the same side stops at 120.
	 */
	public void Attack() {
		BattleUnit bu = m_battle.findBattleUnit(m_action.target[0]);
		int x = bu.posx;
		int y = bu.posy;
		if (bu.m_fe) {
			if (bu.m_fe == m_fe)
				x += 20;
			else
				x -= 40;
		} else {
			if (bu.m_fe == m_fe)
				x -= 20;
			else
				x += 40;
		}
		this.Move(x, y);
		m_status = STAT_ATTACK;
		m_ani.SetCurAni(1);
		m_ani.Reset(1);
		m_ani.SetLoop(false);
		if (m_type == 1 && m_ani2 != null) {
			m_ani2.SetCurAni(1);
			m_ani2.Reset(1);
			m_ani2.SetLoop(false);
		}
	}

	/**
	 * If the target id is not found, nothing changes. Otherwise the unit stops 20 px from the
	 * target, on a side picked only by the target's m_fe.
	 */
	public void Stab() {
		BattleUnit bu = m_battle.findBattleUnit(m_action.target[0]);
		if (bu != null) {
			int x = bu.posx;
			int y = bu.posy;
			if (bu.m_fe) {
				x += 20;
			} else {
				x -= 20;
			}
			this.Move(x, y);
			m_status = STAT_STAB;
			m_ani.SetCurAni(1);
			m_ani.Reset(1);
			m_ani.SetLoop(false);
			if (m_type == 1 && m_ani2 != null) {
				m_ani2.SetCurAni(1);
				m_ani2.Reset(1);
				m_ani2.SetLoop(false);
			}
		}
	}

	/**
	 * The unit moves 10 px beside the target without changing its status or animation.
	 */
	public void Protect(int t) {
		BattleUnit bu = m_battle.findBattleUnit(t);
		int x = bu.posx;
		int y = bu.posy;
		if (bu.m_fe) {
			x -= 10;
		} else {
			x += 10;
		}
		this.Move(x, y);
	}

	/**
	 * Neither Reset nor SetLoop is called, so the sequence keeps its current frame and loop
	 * setting.
	 */
	public void Fanji() {
		m_status = STAT_FANJI;
		m_ani.SetCurAni(1);
		if (m_type == 1 && m_ani2 != null) {
			m_ani2.SetCurAni(1);
		}
	}

	public void Skill() {
		if (m_type == 1) {
			m_status = STAT_SKILL;
			m_ani.SetCurAni(2);
			m_ani.Reset(2);
			m_ani.SetLoop(false);
			if (m_ani2 != null) {
				m_ani2.SetCurAni(2);
				m_ani2.Reset(2);
				m_ani2.SetLoop(false);
			}
		}
	}

	/**
	 * m_defence stays set until reset or Death clears it. Only the weapon layer is rewound here.
	 */
	public void Defence() {
		m_defence = true;
		m_status = STAT_DEFENCE;
		m_ani.SetCurAni(3);
		m_ani.SetLoop(false);
		if (m_type == 1 && m_ani2 != null) {
			m_ani2.SetCurAni(3);
			m_ani2.Reset(3);
			m_ani2.SetLoop(false);
		}
	}

	public void Use() {
		m_status = STAT_WAIT;
		m_ani.SetCurAni(5);
		m_ani.Reset(5);
		m_ani.SetLoop(false);
		if (m_type == 1 && m_ani2 != null) {
			m_ani2.SetCurAni(5);
			m_ani2.Reset(5);
			m_ani2.SetLoop(false);
		}
	}

	/**
	 * Unlike Normal, this also moves the unit home and restarts the looping wait sequence from its
	 * start.
	 */
	public void Wait() {
		Return();
		m_status = STAT_WAIT;
		m_ani.SetCurAni(0);
		m_ani.SetLoop(true);
		m_ani.Reset();
		if (m_type == 1 && m_ani2 != null) {
			m_ani2.Reset();
		}

	}

	private void Normal() {
		m_status = STAT_WAIT;
		m_ani.SetCurAni(0);
		m_ani.SetLoop(true);
	}

	public void Dodge() {
		m_status = STAT_SHANBI;
		m_ani.SetCurAni(4);
		m_ani.Reset(4);
		if (m_type == 1 && m_ani2 != null) {
			m_ani2.SetCurAni(4);
			m_ani2.Reset(4);
			m_ani2.SetLoop(false);
		}
	}

	/**
	 * STAT_DEATH has no end check in draw, so the death sequence keeps playing until another state
	 * is set.
	 */
	public void Death() {
		m_defence = false;
		m_status = STAT_DEATH;
		m_ani.SetCurAni(6);
	}

	public void Hited() {
	}
}
