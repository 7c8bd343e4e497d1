/*
 * Holds one pet's stats, skills and flags, mostly as public fields and arrays that callers fill
 * directly. addExp raises the level once half the Role.LevelExp entry is reached, and levelUp then
 * grants attribute points that assignAttr spends. addSkill stores skills in a 20-slot array.
 * mapToActiveSkill then indexes the ones with ids below 160, and the getActiveSkill methods read
 * through that index. getMaxGuTotal and getPClass read the monster's minimum growth, so setMonster
 * must be called first.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Image;

class Pet {
	private int m_nactiveskill;
	public Image imgHead;
	public byte m_type;
	public byte m_equipclass;
	/** 位标志：0x04-绑定（禁止交易），0x08-驾驭 */
	public byte m_state;
	public byte m_xiang;
	public short m_takeLv;
	public boolean m_locked;
	public int m_maxhp;
	public int m_maxmp;
	public int m_hp;
	public int m_mp;
	public int m_physicalAttack;
	public int m_defence;
	public PItem m_Equip;
	public short m_id;
	public String m_name;
	public int m_wuxue;
	public short m_level;
	public short m_loyalty;
	public int m_intimacy;
	public short m_life;
	/** 经验值 */
	public int m_exp;
	/** 修为 */
	public int m_xiuwei;
	public int m_attackspeed;
	/** 魔法攻击 */
	public int m_magicAttack;
	public short m_equipid;
	public short[] m_attr = new short[5];
	/** 成长 */
	public short m_growup[] = new short[5];
	public short m_maxgu[] = new short[5];
	/** 抗性 */
	public short m_antix[] = new short[5];
	/** 抗性 */
	public short m_antin[] = new short[5];
	public short m_apoint;
	public short m_xpoint;
	public short m_damage;
	public short m_speed;
	public boolean m_queryed;
	private Skill m_skill[];

	/**
	 * Supplies the minimum growth per attribute for getMaxGuTotal and getPClass; it must be set
	 * via setMonster before either is called.
	 */
	private Monster m_monster;
	private int m_nskill;
	/**
	 * Holds slot indices into m_skill, not skill ids, for skills with id below 160;
	 * mapToActiveSkill rebuilds it.
	 */
	private int m_activeskill[];

	public Pet() {
		m_queryed = false;
	}

	public Pet(int id) {
		m_id = (short) id;
		m_queryed = false;
	}
	
	public Pet(int id,String name) {
		m_id = (short) id;
		m_name = name;
	}

	public int getMaxHP() {
		return m_maxhp;
	}

	public int getMaxMP() {
		return m_maxmp;
	}

	public void setName(String name) {
		m_name = name;
	}

	public void setLevel(int lv) {
		m_level = (short) lv;
	}

	public void setLoyal(int loyal) {
		m_loyalty = (short) loyal;
	}

	public void setIntimacy(int intimacy) {
		m_intimacy = intimacy;
	}

	public void setLife(int life) {
		m_life = (short) life;
	}

	public void setAttr(int index, int value) {
		m_attr[index] = (short) value;
	}

	public void setAntix(int index, int value) {
		m_antix[index] = (short) value;
	}

	public void setAntin(int index, int value) {
		m_antin[index] = (short) value;
	}

	/**
	 * attr is 1-based, so 1 raises m_attr[0]; with no points left the call does nothing.
	 */
	public void assignAttr(int attr) {
		if (m_apoint != 0) {
			m_attr[attr - 1]++;

			m_apoint--;
		}
	}

	public int getExp() {
		return m_exp;
	}

	/**
	 * Returns 1 at level 120 or above. Ids 100–103 (isCanride) need the full table entry for their
	 * level and other pets need half, e.g. a level-10 pet of another id needs LevelExp[9]/2.
	 */
	public int getNextExp() {
		return m_level >= 120 ? 1
				: isCanride() ? Role.LevelExp[m_level - 1]
						: Role.LevelExp[m_level - 1] / 2;
	}

	public int getAttack() {
		return m_physicalAttack;
	}

	public int getDefence() {
		return m_defence;
	}

	public int getMAttack() {
		return m_magicAttack;
	}

	public int getSpeed() {
		return m_attackspeed;
	}

	public int getWuxue() {
		return m_wuxue;
	}

	private void levelUp() {
		m_level++;

		for (int i = 0; i < 5; i++) {
			m_attr[i]++;
		}

		m_apoint += 5;

		// Reaching level 3 or 5 gives an m_xpoint and level 4 gives none; from level 60 on, every
		// level gives one.
		if (m_level > 2 && m_level < 60) {
			if (m_level % 2 == 1) {
				m_xpoint++;
			}
		} else if (m_level >= 60) {
			m_xpoint++;
		}
	}

	public void addExp(int exp) {
		m_exp += exp;
		// This method always uses half the table entry as the threshold and gains at most one
		// level per call; any surplus stays in m_exp.
		if (m_level < 120 && m_exp >= (Role.LevelExp[m_level - 1] / 2)) {
			m_exp -= Role.LevelExp[m_level - 1] / 2;
			levelUp();
		}
	}

	public void addSkill(int id, int lv) {
		// The array is created lazily with 20 slots; an id already present only has its level
		// replaced, so addSkill never stores the same id twice.
		if (m_skill == null)
			m_skill = new Skill[20];

		int ind = findSkill(id);
		if (ind >= 0) {
			m_skill[ind].m_level = (short) lv;
		} else {
			m_skill[m_nskill] = new Skill(id, lv);
			m_nskill++;
		}
	}

	public boolean isQuery() {
		return m_queryed;
	}

	public int getSkillNum() {
		return m_nskill;
	}

	public int getActiveSkillNum() {
		return m_nactiveskill;
	}

	/**
	 * Call after addSkill or clearSkill, since getActiveSkill, getActiveSkillMana and
	 * getActiveSkillTarge all index through the list built here.
	 */
	public void mapToActiveSkill() {
		m_nactiveskill = 0;

		for (int i = 0; i < m_nskill; i++) {
			if (m_skill[i].m_id < 160) {
				if (m_activeskill == null)
					m_activeskill = new int[20];

				m_activeskill[m_nactiveskill++] = i;
			}
		}
	}

	public void clearSkill() {
		// Only the count is reset; old Skill objects stay in place and are overwritten by later
		// addSkill calls.
		m_nskill = 0;
	}

	public int getSkill(int ind) {
		return m_skill != null ? (int) m_skill[ind].m_id : -1;
	}

	public int getActiveSkill(int ind) {
		return m_activeskill == null ? -1 : getSkill(m_activeskill[ind]);
	}

	public int findSkill(int id) {
		for (int i = 0; i < m_nskill; i++) {
			if (m_skill[i].m_id == id)
				return i;
		}

		return -1;
	}

	public int getSkillLv(int ind) {
		return m_skill[ind].m_level;
	}

	public int getSkillMana(int ind) {
		int id = m_skill[ind].m_id;
		int lv = m_skill[ind].m_level;

		int mana;

		// Cost depends on the id band and, inside a band, on the id's position in a cycle of four;
		// e.g. id 6 at level 10 gives jia 2 and 10*18+60 = 240.
		if (id < 21) {
			int jia = ((id - 1) % 4) + 1;
			if (jia == 1)
				mana = lv * 6 + 25;
			else if (jia == 2)
				mana = lv * 18 + 60;
			else if (jia == 3)
				mana = lv * 30 + 90;
			else
				mana = lv * 20 + 120;
		} else if (id < 71) {
			int jia = ((id - 51) % 4) + 1;
			if (jia == 1)
				mana = lv * 15 + 100;
			else if (jia == 2)
				mana = lv * 35 + 90;
			else if (jia == 3)
				mana = lv * 65 + 90;
			else
				mana = lv * 40 + 240;
		} else if (id < 121) {
			int jia = ((id - 101) % 4) + 1;
			if (jia == 1)
				mana = lv * 15 + 100;
			else if (jia == 2)
				mana = lv * 35 + 90;
			else if (jia == 3)
				mana = lv * 65 + 90;
			else
				mana = lv * 40 + 240;
		} else {
			// lv*lv is an integer, the division is done in double and truncated; e.g. level 7
			// gives 49/3.5 = 14, so 314.
			mana = (int) (lv * lv / 3.5) + 300;
		}
		return mana;
	}

	public int getActiveSkillMana(int ind) {
		return getSkillMana(m_activeskill[ind]);
	}

	public int getSkillTarget(int ind) {
		int t = 1;
		int id = m_skill[ind].m_id;
		// Only ids up to 24 can hit several targets. Ids 2, 6, 10… reach 2 targets at level 30;
		// ids 3, 7, 11… reach 2 at 30 and 3 at 60; every other skill hits one.
		if (id <= 24) {
			if (((id - 1) % 4) == 1) {
				if (m_skill[ind].m_level >= 30) {
					t = 2;
				}
			} else if (((id - 1) % 4) == 2) {
				if (m_skill[ind].m_level >= 60) {
					t = 3;
				} else if (m_skill[ind].m_level >= 30) {
					t = 2;
				}
			}
		}

		return t;
	}

	public int getActiveSkillTarge(int ind) {
		return getSkillTarget(m_activeskill[ind]);
	}

	public int getGrowupTotal() {
		int ct = 0;
		for (int i = 0; i < 5; i++) {
			ct += m_growup[i];
		}

		return ct;
	}

	public int getMaxGuTotal() {
		int ct = 0;
		for (int i = 0; i < 5; i++)
			ct += m_maxgu[i] - m_monster.getMinGu(i + 1);
		return ct;
	}

	public int getMaxGu(int ind) {
		return m_maxgu[ind - 1];
	}

	public int getGrowup(int ind) {
		return m_growup[ind - 1];
	}

	public void setMonster(Monster monster) {

		m_monster = monster;
	}

	public Monster getMonster() {

		return m_monster;
	}

	/**
	 * Rates growth 1 to 5 by where the summed growth above the monster minimum falls in the
	 * getMaxGuTotal range, in 20% steps; e.g. range 100 and growth 45 give 3, since 45 < 60.
	 */
	public int getPClass() {
		int i = 5;

		int lt = getMaxGuTotal();
		int ct = 0;
		for (int j = 0; j < 5; j++) {
			ct = m_growup[j] + ct - m_monster.getMinGu(j + 1);
		}

		if (ct < lt * 0.2)
			i = 1;
		else if (ct < lt * 0.4)
			i = 2;
		else if (ct < lt * 0.6)
			i = 3;
		else if (ct < lt * 0.8)
			i = 4;

		return i;
	}

	public int getType() {

		return m_type;
	}

	public boolean canTrade() {
		// Bit 0x04 marks binding, so canTrade is always the opposite of isBinding.
		return (m_state & 0x04) != 0x04;
	}

	public boolean isBinding() {
		return (m_state & 0x04) == 0x04;
	}

	public boolean isCanride() {
		return m_id == 100 || m_id == 101 || m_id == 102 || m_id == 103;
	}

	public boolean isRiding() {
		return (m_state & 0x08) == 0x08;
	}

}
