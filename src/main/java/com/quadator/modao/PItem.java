/*
 * Holds the state of one item instance, filled in piece by piece through its setters: identity and
 * count, quality state, binding bits, attribute lists and description text. The stat getters sum
 * matching entries of m_attr. Attribute type 6 counts toward every basic stat, and type 35 toward
 * every getXiang index. canPack() decides whether an item's type lets it stack at all, and
 * canPack(PItem) decides whether two stacks merge. m_item is the item definition, which canPack()
 * loads lazily from ItemManager.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class PItem {
    public short m_ulevel;//使用等级
    public byte m_state; //器物状态
    public byte m_type;  // 物品类型
    public byte m_class; // 装备位置
    public byte m_bangresID;

    public CItem m_item;
    public byte m_battr; //绑定
    public byte m_nattr; //附加属性数量
    public byte m_limitt; // 限制类型
    public short m_limitv; // 限制等级
    /**
     * Has a fixed 15 slots, with m_nattr counting the filled ones from index 0, so a sixteenth
     * addAttr throws ArrayIndexOutOfBoundsException.
     */
    public AddAttr[] m_attr = new AddAttr[15]; // 附加属性
    public short m_level;
    public byte m_mode;
    public short m_id;
    public int m_num;
    public String m_lovername;

    public short m_attack; //攻击
    public short m_defence; //防御
    public short m_speed; //速度
    public short m_addhp; //增加HP
    public short m_addmp; //增加MP
    public byte m_greennum = -1;
    public byte m_bluenum = -1;
    public byte m_whitenum = -1;

    public Image m_image;

    public boolean m_isXianqi;
    public boolean m_isShenqi;

    public boolean m_locked; // 锁定状态

    /**
     * Created by addRedAttr, with the length given on its first call.
     */
    public AddAttr[] m_violetAttr;

    /**
     * canQuery reads m_querying and isQuery reads m_queryed; both start false in the constructor.
     */
    public boolean m_querying;
    public boolean m_queryed;

	public int m_duration;//持久度

    // 物品描述信息
    public ComplexText ct;

    public PItem(int id) {
        m_id = (short) id;
        m_queryed = false;
        m_querying = false;
    }


	/**
	 * Rebuilds ct from GameEngine.makeItemText for the given region, or clears it when that text
	 * is null.
	 */
	public void makeItemCT(int region) {
		String s = GameEngine.makeItemText(this);
		if (s == null) {
			ct = null;
		} else {
			ct = null;
			ct = new ComplexText();
			ct
					.MakeText(s, region);
		}
	}


	public boolean isQuery() {
        return m_queryed;
    }

    /**
     * Only ids 1804 and 1822 count.
     */
    public boolean isBloodBattle() {
        if (m_id == 1804
         || m_id == 1822
         ) {
            return true;
        }
        return false;
    }

    public boolean canQuery() {
        return !m_querying;
    }

    /**
     * Uses the low four bits of info: bit 0 sets m_locked, bit 1 sets m_isShenqi and bit 2 sets
     * m_isXianqi; for example, 0x05 sets m_locked and m_isXianqi.
     */
    public void setIdxedAttr(byte info) {
        int _flag = info & 0x0F;
        m_locked = ((_flag & 0x01) == 1);
        m_isShenqi = ((_flag >> 1) & 0x01 ) == 1;
        m_isXianqi = ((_flag >> 2) & 0x01 ) == 1;
    }

    public void setEAttr(int t, int v) {
        m_limitt = (byte) t;
        m_limitv = (short) v;
    }

    public void setULevel(int ul) {
        // The value is cast to byte first, so levels above 127 wrap: 200 is stored as -56.
        m_ulevel = (byte) ul;
    }

    public void setEClass(int ec) {
        m_class = (byte) ec;
    }

    public void setDuration(int dur) {
        // The value is cast to short, so 40000 is stored as -25536.
        m_duration = (short) dur;
    }

    public void clearAttr() {
        for (int i = 0; i < m_nattr; ++i) {
            m_attr[i] = null;
        }
        m_nattr = 0;
        // Only the first two violet slots are nulled before the array itself is dropped.
        for (int i = 0; i < 2; ++i) {
            if (m_violetAttr != null) {
				m_violetAttr[i] = null;
			}
        }
        m_violetAttr = null;
    }

    public void addAttr(int t, int v) {
        Tools.print("PI addAttr , m_nattr  = " + m_nattr);
        m_attr[m_nattr] = new AddAttr();
        m_attr[m_nattr].type = (byte) t;
        m_attr[m_nattr].value = (short) v;
        m_nattr++;
    }

    /**
     * len sizes the array only on the first call after clearAttr; idx must be below that length.
     */
    public void addRedAttr(int len, int idx, int t, int v) {
        if (m_violetAttr == null) {
			m_violetAttr = new AddAttr[len];
		}
        m_violetAttr[idx] = new AddAttr();
        m_violetAttr[idx].type = (byte) t;
        m_violetAttr[idx].value = (short) v;
    }

    public int getID() {
        return m_id;
    }

    public int getDamage() {
        return 0;
    }

    public int getDefence() {
        return 0;
    }

    public int getSpeed() {
        return 0;
    }

    /**
     * Example: attributes of type 1 value 5 and type 6 value 3 give getCons 8 and getPower 3.
     */
    public int getCons() {
        int cons = 0;
        for (int j = 0; j < m_nattr; ++j) {
            if (m_attr[j].type == 1) {
                cons += m_attr[j].value;
            } else if (m_attr[j].type == 6) // 全属性
            {
                cons += m_attr[j].value;
            }
        }
        return cons;
    }

    public int getPower() {
        int power = 0;
        for (int j = 0; j < m_nattr; ++j) {
            if (m_attr[j].type == 2) {
                power += m_attr[j].value;
            } else if (m_attr[j].type == 6) {
                power += m_attr[j].value;
            }
        }
        return power;
    }

    public int getAgility() {
        int agility = 0;
        for (int i = 0; i < m_nattr; ++i) {
            if (m_attr[i].type == 3) {
                agility += m_attr[i].value;
            } else if (m_attr[i].type == 6) {
                agility += m_attr[i].value;
            }
        }
        return agility;
    }

    public int getSoul() {
        int s = 0;
        for (int i = 0; i < m_nattr; ++i) {
            if (m_attr[i].type == 4) {
                s += m_attr[i].value;
            } else if (m_attr[i].type == 6) {
                s += m_attr[i].value;
            }
        }
        return s;
    }

    public int getNaili() {
        int nl = 0;
        for (int i = 0; i < m_nattr; ++i) {
            if (m_attr[i].type == 5) {
                nl += m_attr[i].value;
            } else if (m_attr[i].type == 6) {
                nl += m_attr[i].value;
            }
        }
        return nl;
    }

    /**
     * Matches type x + 19, so x = 1 selects type 20; type 35 entries add for any x.
     */
    public int getXiang(int x) {
        int xiang = 0;
        for (int i = 0; i < m_nattr; ++i) {
            if (m_attr[i].type == x + 19) {
                xiang += m_attr[i].value;
            } else if (m_attr[i].type == 35) {
                xiang += m_attr[i].value;
            }
        }
        return xiang;
    }

    public int getDuration() {
        return m_duration;
    }

    /**
     * Items of type 13, 14 and 16 stack, type 19 items stack except for the listed ids, and every
     * other type does not.
     */
    public boolean canPack() {
        if (m_item == null) {
			m_item = ItemManager.getInstance().getItem(m_id);
		}

        if (m_item.m_type == 14
                || m_item.m_type == 16
                || m_item.m_type == 13) {
            return true;
        }

        if (m_item.m_type == 19) {
            if (this.isBloodBattle()
                    || m_id == 1805
                    || m_id == 1809
                    || m_id == 1815){
                return false;
            }else if (m_id == 1822
                    || m_id == 1823
                    || m_id == 1824
                    || m_id == 1825
                    ){
                return false;
            }else if (m_id == 1827 || m_id == 1828 ||m_id == 1829 ){
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Stacks merge only when the ids match and this stack holds fewer than 40. Id 611 also needs
     * equal m_level. Id 615 needs the same attribute count and, if there are any attributes, an
     * identical first attribute; two 615 items each with one attribute of type 2 value 4 merge.
     */
    public boolean canPack(PItem pi) {
        boolean ret = false;
        int MAX_NUM = 40;
        if (m_id == pi.m_id && m_num < MAX_NUM) {
            if (m_id == 611) {
                if (pi.m_level != m_level) {
                    return ret;
                }
            } else if (m_id == 615) {
                if (pi.m_nattr != m_nattr) {
					return ret;
				} else if (m_nattr == 0) {
					return true;
				} else if (pi.m_attr[0].type != m_attr[0].type
                        || pi.m_attr[0].value != m_attr[0].value) {
                    return ret;
                }

            }
            ret = true;
        }
        return ret;
    }

    /**
     * Reads bit 0 of m_battr, which bind sets and canTrade checks the other way round; m_locked
     * from setIdxedAttr is a separate flag.
     */
    public boolean isLocked() {
        return (m_battr & 0x01) == 0x01;
    }

    public void bind() {
        m_battr |= 0x01;
    }

    public boolean canTrade() {
        return (m_battr & 0x01) != 0x01;
    }

    /**
     * Needs m_item to be set already; unlike canPack() it does not load it.
     */
    public boolean canPost() {
        return !(m_item.m_type == 17
                || m_item.m_type == 18 || m_item.m_type == 23);
    }

    /**
     * Sets the colour for m_state and returns its quality word. States 1 to 8 map in pairs onto
     * table entries 1 to 4. State 0 uses entry 0 and any other value draws black, and both return
     * an empty word.
     */
    public String setClassColor(Graphics g) {
        String state = "";
        switch (m_state) {
            case 0:
                g.setColor(Const.COLOR_BY_EQUIP_LVL[0]);
                break;
            case 1:
                g.setColor(Const.COLOR_BY_EQUIP_LVL[1]);
                state = "普通的";
                break;
            case 2:
                g.setColor(Const.COLOR_BY_EQUIP_LVL[1]);
                state = "实用的";
                break;
            case 3:
                g.setColor(Const.COLOR_BY_EQUIP_LVL[2]);
                state = "精制的";
                break;
            case 4:
                g.setColor(Const.COLOR_BY_EQUIP_LVL[2]);
                state = "无暇的";
                break;
            case 5:
                g.setColor(Const.COLOR_BY_EQUIP_LVL[3]);
                state = "精练的";
                break;
            case 6:
                g.setColor(Const.COLOR_BY_EQUIP_LVL[3]);
                state = "稀有的";
                break;
            case 7:
                g.setColor(Const.COLOR_BY_EQUIP_LVL[4]);
                state = "完美的";
                break;
            case 8:
                g.setColor(Const.COLOR_BY_EQUIP_LVL[4]);
                state = "顶级的";
                break;
            default:
                g.setColor(0x000000);
                break;
        }
        return state;
    }

    class AddAttr {
        public byte type;
        public short value;
    }
}
