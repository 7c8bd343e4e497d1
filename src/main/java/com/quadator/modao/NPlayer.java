/*
 * Keeps another player's visible appearance on top of Player: ride, weapon, armor, wings, follower
 * pet and a byte of state flags. changePlayer, changeWing and changePet compare incoming values
 * with the stored ones and reload only the animations that differ; most reloads are skipped while
 * m_isInKunLun is set. changePet turns a pet id into animations by finding the Monster on the
 * engine and reading the equipment's level from ItemManager. The getters hand the stored values to
 * drawing code.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Graphics;

class NPlayer extends Player {
    public byte m_shapeState;
    public byte m_pandaType;
    public byte m_wingType;

	public byte wuxing;
	public short weapon;
	public byte wplevel;
	public byte wpefflevel;
	public byte hclass;
	public short helmet;
	public byte aclass;
	public short armor;
	/**
	 * Bit flags 0x01 through 0x20 are each read by one test method below, and changePlayer
	 * compares bits 0x18 when deciding on an armor reload.
	 */
	public byte state;
	public short pet;
	public byte pclass;
	public short PetEquip;
	public byte PetEquipClass;

	public boolean querying = false;
	public boolean queryed = false;
	public String petName;
	public boolean m_loaded;

	public NPlayer(GameEngine ge, int pid) {
		super(ge, pid, null);
	}

	public int getWeapon() {
		return weapon;
	}

	public int getWeaponType() {
		if (weapon == 0)
			return 0;
		return wuxing;
	}

	public int getWeaponULevel() {
		return wplevel;
	}

	public int getHelmet() {
		return helmet;
	}

	public int getHelmetClass() {
		return hclass;
	}

	
	public int getArmor() {
		return armor;
	}

	public String getEquipClass() {
		// 0 maps to _n, 1 maps to _b, and any other value maps to _g.
		return aclass == 0 ? "_n" : (aclass == 1 ? "_b" : "_g");
	}

	public int getShape() {
		return m_shapeState;
	}
	
	public byte getPandaType() {
		return m_pandaType;
	}

	public boolean isPandaRider() {
		int i = m_pandaType;
		// Only panda types 1 to 6 count as riding.
		return i > 0 && i < 7;
	}

	public boolean isFighting() {
		return (state & 0x01) == 0x01;
	}

	public boolean getifwedding() {
		return (state & 0x08) != 0;
	}

	public boolean getifwing() {
		return (state & 0x10) != 0;
	}

	public boolean isBangMiner() {
		return (state & 0x02) != 0;
	}

	public boolean isBangerEnemy() {
		return (state & 0x04) != 0;
	}

	public boolean isOppositeCamp() {
		return (state & 0x20) != 0;
	}

	public void setState(byte st) {
		state = st;
	}

	public int getWingtype() {
		return m_wingType;
	}

	public int getArmorClass() {
		return 0;
	}

	
	public void changePlayer(int rideid, int ridespeed, int rideequip,
			int requipclass, int wpid, int wpLv, int aid, int ac,
			int tempstate, byte wpEff, byte shapeState, byte pandatype) {

		// Riding speed is ridespeed times 4, so ridespeed 10 gives 40; on foot the speed is a
		// fixed 32.
		if (rideid != 0)
			MySpeed = ridespeed * 4;
		else
			MySpeed = 32;
		UpdatePlayerspeed();

		// Branches are tried in order. A shape change or panda change copies every field and
		// reloads all animations, whatever m_isInKunLun is. The same ride updates each part
		// separately. A different ride copies everything and reloads unless m_isInKunLun is set.
		if (m_shapeState != shapeState) {
			m_shapeState = shapeState;
			m_ridePetId = rideid;
			m_rideEquipId = rideequip;
			m_rideEquipClass = requipclass;
			wpefflevel = wpEff;
			weapon = (short) wpid;
			wplevel = (byte) wpLv;
			armor = (short) aid;
			aclass = (byte) ac;
			state = (byte) tempstate;
			reloadAnim();
		} else if (m_pandaType != pandatype) {
			m_pandaType = pandatype;
			m_ridePetId = rideid;
			m_rideEquipId = rideequip;
			m_rideEquipClass = requipclass;
			wpefflevel = wpEff;
			weapon = (short) wpid;
			wplevel = (byte) wpLv;
			armor = (short) aid;
			aclass = (byte) ac;
			state = (byte) tempstate;
			reloadAnim();
		} else if (m_ridePetId == rideid) {
			if (m_rideEquipId != rideequip
					|| m_rideEquipClass != requipclass) {
				m_rideEquipId = rideequip;
				m_rideEquipClass = requipclass;
				if(!m_isInKunLun){
					reloadPAnim();
				}
			}

			if (wpid != weapon) {
				weapon = (short) wpid;
				wplevel = (byte) wpLv;
				if(!m_isInKunLun){
					reloadWAnim();
				}
			}

			// Armor also reloads when bit 0x08 or 0x10 flips; these are the bits that getifwedding
			// and getifwing read.
			if ((aid != armor || ac != aclass
					|| (tempstate & 0x18) != (state & 0x18))) {
				armor = (short) aid;
				aclass = (byte) ac;
				state = (byte) tempstate;
				if(!m_isInKunLun){
					reloadAAnim();
				}
			}
			// State is stored even when nothing armor-related changed, so the other flag bits stay
			// current.
			state = (byte) tempstate;
		}

		else {
			m_ridePetId = rideid;
			m_rideEquipId = rideequip;
			m_rideEquipClass = requipclass;
			weapon = (short) wpid;
			wplevel = (byte) wpLv;
			armor = (short) aid;
			aclass = (byte) ac;
			state = (byte) tempstate;
			if(!m_isInKunLun){
				reloadAnim();
			}
		}

		// The first two branches already copied wpEff, so this fires only after the same-ride or
		// different-ride branch.
		if (wpefflevel != wpEff) {
			wpefflevel = wpEff;
			if(!m_isInKunLun){
				reloadWEAnim();
			}
		}
	}

	public void changeWing(byte type) {
		if (m_wingType != type) {
			m_wingType = type;
			loadWing();
		}
	}

	public int getFollowPetID() {
		return pet;
	}

	public int getFollowPetClass() {
		return pclass;
	}

	public int getFollowPetEquip() {

		return pet <= 0 ? 0 : PetEquip;
	}

	public int getFollowPetEquipClass() {
		return PetEquipClass;
	}

	/**
	 * The class is stored even when the id is unchanged, and a new id reuses the current pet
	 * equipment values.
	 */
	public void changePet(int petid, int Class) {
		pclass = (byte) Class;

		if (pet != petid) {
			changePet(petid, Class, PetEquip, PetEquipClass);
		}

	}

	public void changePet(int petid, int Class, int equip, int equipclass) {
		pclass = (byte) Class;

		// Nothing is rebuilt unless the id, equipment or equipment class changed. The old image
		// and effect are dropped before the early return for ids of zero or below.
		if (pet != petid || PetEquip != equip || PetEquipClass != equipclass) {
			PetEquip = (short) equip;
			PetEquipClass = (byte) equipclass;
			m_imgPet = null;
			m_petEffect = null;
			pet = (short) petid;
			if (pet <= 0)
				return;

			Monster pm = ge.findMonster(pet);
			m_apetShadow = null;
			m_apetEquip = null;
            
			if (pm == null || !pm.isAnimationshow()) {
				m_imgPet = ImageManager.getIns().getImage(
						"/res/pic/btm" + pm.getPic() + ".png");
			} else {
				// Monster ids 100 to 103 use named ride animations; any other id uses the btm
				// animation named after its picture number.
				if (pm.getID() == 100 || pm.getID() == 101
						|| pm.getID() == 102 || pm.getID() == 103) {
				    
					String aniName;
					String actName = "";

					if (pm.getID() == 100)
						actName = "r_calabash";
					else if (pm.getID() == 101)
						actName = "r_wolf";
					else if (pm.getID() == 102)
						actName = "r_kylin";
					else if (pm.getID() == 103)
						actName = "r_phnx";

					m_apetShadow = AniManager.getInstance().getAni(
							Tools.makeImageSrc("shadow"),
							Tools.makeAnimSrc("shadow"));

					if (pm.getID() == 103) {
						String effName = "phenixEff";
						String lightName = "phenixLight";
						String effLv = null;

						// Phoenix tiers apply only to equipment of class 5 or above. Below level
						// 40 the plain animation is used, 40–69 adds _40, 70–89 adds _70, and 90
						// or more adds _90. Level 75 loads r_phnx_70 with phenixEff_70 and
						// phenixLight_70.
						if (getFollowPetEquip() > 0
								&& getFollowPetEquipClass() >= 5) {
							CItem item = ItemManager.getInstance().getItem(
									getFollowPetEquip());
							if (item.m_level < 40)
								aniName = "r_phnx";
							else if (item.m_level >= 40 && item.m_level < 70) {
								aniName = actName + "_40";
								effLv = "_40";
							} else if (item.m_level >= 70 && item.m_level < 90) {
								aniName = actName + "_70";
								effLv = "_70";
							} else if (item.m_level >= 90) {
								aniName = actName + "_90";
								effLv = "_90";
							} else
								aniName = "r_phnx";
						} else
							aniName = "r_phnx";

						m_apet = AniManager.getInstance().getAni(aniName,
								actName);
						if (effLv != null) {
							m_fPhenixEff = AniManager.getInstance().getAni(
									effName + effLv, effName);
							m_fPhenixLight = AniManager.getInstance().getAni(
									lightName + effLv, lightName);
						} else {
							m_fPhenixEff = null;
							m_fPhenixLight = null;
						}
					} else {
						m_apet = AniManager.getInstance().getAni(
								Tools.makeImageSrc(actName),
								Tools.makeAnimSrc(actName));

						if (getFollowPetEquip() > 0) {
							CItem item = ItemManager.getInstance().getItem(
									PetEquip);

							// Equipment below level 40 adds no layer. Below 70 the name gets
							// _leather, otherwise _armour. Class below 3 then adds _n, below 5
							// adds _b, else _g, on the image name only. Wolf equipment at level
							// 80, class 4 loads image r_wolf_armour_b with animation
							// r_wolf_armour.
							if (item.m_level >= 40) {
								if (item.m_level < 70)
									actName = actName + "_leather";
								else
									actName = actName + "_armour";

								if (PetEquipClass < 3)
									aniName = actName + "_n";
								else if (PetEquipClass < 5)
									aniName = actName + "_b";
								else
									aniName = actName + "_g";

								m_apetEquip = AniManager.getInstance().getAni(
										Tools.makeImageSrc(aniName),
										Tools.makeAnimSrc(actName));
							}
						}
					}
				} else {
					m_apetShadow = AniManager.getInstance().getAni(
							Tools.makeImageSrc("shadow"),
							Tools.makeAnimSrc("shadow"));
					m_apet = AniManager.getInstance().getAni("btm" + pm.getPic(),
							"btm" + pm.getPic());

				}
			}

			// Pet classes 4 and 5 add a weapon-style effect; other classes keep the null set at
			// the start of the rebuild.
			if (pclass == 4)
				m_petEffect = AniManager.getInstance().getAni("weaponb",
						"wpeffect");
			else if (pclass == 5)
				m_petEffect = AniManager.getInstance().getAni("weaponp",
						"wpeffect");
		}
	}

	public void changeAnim(int loc) {

		// Nothing reloads until a body animation exists. Armor and weapon effect always reload;
		// the weapon itself reloads only for loc 4.
		if (abody != null) {
			reloadAAnim();
			if (loc == 4) {
				reloadWAnim();
			}
			reloadWEAnim();
		}
	}

	public int getWpEffectLv() {
		return wpefflevel;
	}

	public void dump(Graphics g) {
		super.dump(g);
		// Debug lines are drawn 20 pixels apart from y 180 downward; anchor 20 is Graphics.TOP |
		// Graphics.LEFT.
		g.drawString("queryed=" + queryed + " querying=" + querying, 0, 180, 20);
		g.drawString("pet=" + pet, 0, 200, 20);
		g.drawString("weapon=" + weapon + " " + wplevel, 0, 220, 20);
		g.drawString("helmet=" + helmet + " " + hclass, 0, 240, 20);
		g.drawString("armor=" + armor + " " + aclass, 0, 260, 20);
		g.drawString("imgPet=" + m_imgPet, 0, 280, 20);
	}
}
