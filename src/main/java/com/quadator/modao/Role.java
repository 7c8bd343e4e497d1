/*
 * Holds the client-side state of the player's own character: stats and points, money, experience,
 * skills, tasks, pack and equipment slots, pets, stall items and guild data. Most fields are
 * filled through setters or a ReadStream, and several lookups ask the GameEngine `ge` for missing
 * data such as skills or task details, or report pack moves back to it. Pets carry a bitmask in
 * `m_state` (1 follow, 2 battle, 8 ride). `loadPet`, `reloadPet` and `updatePState` turn those
 * bits into the rider and follower animations, and `Move` then steers the following pet 16 pixels
 * at a time. Pack slots live in a fixed array sized by `openPackage`, and `m_npack` marks one past
 * the highest slot in use.
 */
package com.quadator.modao;

import java.util.Calendar;
import java.util.Date;

import javax.microedition.lcdui.Image;

/**
 * 角色类，由玩家控制。
 * 
 */
public class Role extends Player {

    /**
     * The five XIANG values run from 1 to 5 and serve as 1-based indexes into `m_xiang` through
     * `setXiang`, `getXiang` and `assignXiang`, each of which subtracts 1.
     */
    public static final int XIANG_GOLDEN = 1; // 金。
    public static final int XIANG_WOOD = 2; // 木。
    public static final int XIANG_WATER = 3; // 水。
    public static final int XIANG_FIRE = 4; // 火。
    public static final int XIANG_EARTH = 5; // 土。
    /**
     * Number of opened pack tabs beyond the two base tabs. Pack capacity is (m_openpack + 2) * 18
     * plus the extra cells, and `isOpenPack(tab)` is true when tab is at most this value.
     */
    public int m_openpack;
    /**
     * `assignXiang` spends this point, `assignAttr` spends `m_apoint`, and `canAssign` is true
     * while either is positive.
     */
    public short m_xpoint; // 修炼点数。
    public short m_apoint; // 加点点数。
    public byte m_wuxing; // 五行。
    private int m_qian; // 潜能。
    private int m_dao; // 道行。
    private int m_money; // 银两。
    public int m_exp; // 经验。
    public int m_hp; // 当前血。
    public int m_maxhp; // 最大血。
    public int m_mp; // 当前魔。
    public int m_maxmp; // 最大魔。
    /**
     * One past the highest pack slot known to be used. `getPack` treats slots at or beyond it as
     * empty and `findPack` stops there. `setPack` and `unequip` raise it, and `equip` and
     * `clearPack` lower it.
     */
    private int m_npack;
    private int m_tongbao;// 铜宝
    private short m_pkv;
    private short m_shengwang;// 声望
    private boolean m_manager = false;
    /**
     * Bitmask read by `getifwedding` (bit 1) and `getifwing` (bit 2). `setState` replaces the
     * whole mask and reloads the animation.
     */
    private int m_state = 0;

    private int m_damage;
    private int m_mdamage;
    private int m_defence;
    private int m_hit;
    private int m_dodge;
    private int m_speed;

    private byte m_menpai;
    public int m_banggong;
    public int m_btv;
    public byte m_uploadApps;

    public boolean m_pandaRider;
    public byte m_pandaType; // 乘骑熊猫
    public byte m_btact; // 战斗动作

    /**
     * Six stall slots indexed 0 to 5. `addPShop` fills a slot, and `soldItem`, `unputPShop` and
     * `clearPShop` empty them.
     */
    private ShopItem[] m_shop = new ShopItem[6];

    /**
     * Allocated with 20 entries on the first `addSkill`. While it is null, `findSkill` and the
     * `getSkill*` readers ask the engine to query skills and return -1.
     */
    private Skill[] m_skill; // 技能。
    private int m_nskill;

    public int m_minsLeft2chest;

    public boolean[] m_guideTipFlag;
    /**
     * Allocated outside this class. `resetSeeking` writes index 6, so the array must exist and
     * have at least seven entries before that call.
     */
    public boolean[] m_magicBoxFlag;

    public int missionPath_id;
    public int[] missionPathPos;

    public long m_nextTimestart;
    public boolean autobt;
    public byte autoturn;
    public int m_autoBtCnt;

    public byte m_wingType; // 翅膀皮肤

    private boolean m_bloc; // 地图寻路
    /**
     * Up to ten locations filled in stream order by `gotRLoc`. `m_bloc` turns true once a reply
     * has been read, which `isQueryRLoc` reports.
     */
    private WorldPos[] m_rloc = new WorldPos[10];

    private byte m_bpRetireState; // 帮主卸任状态

    public byte m_nPermanentPackCell;
    public byte m_nPermanentBankCell;
    public byte m_nPermanentPetbankCell;
    /**
     * The extra cells count toward pack capacity in `isPackFull`, `cleanupPack` and `findPack`.
     * The first two cap permanent plus extra cells at 18, which matches the 18 spare slots that
     * `openPackage` reserves.
     */
    public int m_nExtraPackCell; // 临时扩展行囊个数
    public int m_timeExtraPackCell; // 临时扩展行囊到期时间
    public int m_nExtraBankCell; // 临时扩展仓库个数
    public int m_timeExtraBankCell; // 临时扩展仓库到期时间
    public int m_nExtraPetbankCell; // 临时扩展宠物仓库个数
    public int m_timeExtraPetbankCell; // 临时扩展宠物仓库到期时间
    public String m_packInfo, m_bankInfo, m_petBankInfo;

    public static final int ATTR_TIZHI = 1; // 体质。
    public static final int ATTR_LILIANG = 2; // 力量。
    public static final int ATTR_MINJIE = 3; // 敏捷。
    public static final int ATTR_LINGLI = 4; // 灵力。
    public static final int ATTR_NAILI = 5;

    /**
     * Indexed by level - 1, so the 119 entries cover levels 1 to 119. `getNextExp` and `addExp`
     * stop using the table at level 120. For example, level 1 needs 40 and level 10 needs 1820,
     * and a reborn role needs half as much again (40 becomes 60).
     */
    public static final int[] LevelExp = { // 升级所需经验。
            40, 108, 133, 188, 285, // 0--4
            436, 653, 948, 1333, 1820, // 5--9
            2421, 3148, 4013, 5028, 6205, // 10--14
            7556, 9093, 10828, 12773, 14940, // 15--19
            17341, 19988, 22893, 26068, 29525, // 20--24
            33276, 37333, 41708, 46413, 51460, // 25--29
            56861, 62628, 68773, 75308, 82245, // 30--34
            89596, 97373, 105588, 114253, 123380, // 35--39
            132981, 143068, 153653, 164748, 176366, // 40--44
            197697, 220398, 244509, 270068, 297115, // 45--49
            325689, 355830, 387575, 420965, 456039, // 50--54
            492835, 531393, 571753, 613952, 658031, // 55--59
            704029, 751984, 801936, 853925, 908002, // 60--64
            1113822, 1331073, 1560006, 1800874, 2053927, // 65--69
            2319418, 2597597, 2888717, 3193030, 3510786,// 70--74
            3842237, 4187635, 4547231, 4921278, 5310026,// 75--79
            5713727, 6600000, 7700000, 8900000, 10000000,// 80--84
            12000000, 14000000, 16000000, 19000000, 22000000,// 85--89
            26000000, 30000000, 35000000, 41000000, 48000000,// 90--94
            56000000, 65000000, 75000000, 87000000, 100000000,// 95--99
            120000000, 140000000, 160000000, 190000000, 220000000,// 100--104
            260000000, 300000000, 350000000, 410000000, 480000000,// 105--109
            560000000, 650000000, 750000000, 870000000, 1000000000,// 110--114
            1200000000, 1400000000, 1600000000, 1900000000 };// 115--118

    public static final int MAX_TITLE = 20;

    public static final int MAX_TASK = 20; // 最大任务数。
    public short m_titles[];
    private int m_ntitle;

    /**
     * Fixed at MAX_TASK slots. Entries 0 to m_ntask-1 are filled in insertion order, and
     * `removeTask` shifts later entries down to keep them contiguous.
     */
    private Task[] m_task = new Task[20]; // 任务容器。
    private int m_ntask;
    /**
     * Null until the first `openPackage`, which sizes it to m_openpack * 18 + 54 slots.
     */
    private PItem[] m_pack; // 行囊。
    public short[] m_attr = new short[5]; // 呈现出来的属性值。
    /**
     * Indexed directly by `t` from 0 in `setGreenAttr` and `getGreenAttr`, unlike `m_attr` and
     * `m_xiang`, which take 1-based codes.
     */
    private short[] m_gattr = new short[6]; // 绿装属性值，为了能显示属性。
    public short[] m_xiang = new short[5]; // 修炼相。
    public boolean m_gained = true;
    /**
     * Nine slots. The getters below read slot 0 as helmet, slot 1 as armor and slot 4 as weapon,
     * and `changeAnim(int)` reloads the weapon animation only for slot 4.
     */
    private PItem[] m_equip = new PItem[9]; // 装备容器。
    public byte m_shape; // 幻化。

    public boolean m_bMissonPursueOn = false;
    public short m_curPursueIdx = -1;
    public boolean m_bAutoMissionInteract = false; // 是否自动与任务点的NPC交互
    public boolean m_bShowMissionArrow = false;

    // player pet
    private byte m_petfollow = -1;
    /**
     * Pixel position of the following pet. `m_petnx` and `m_petny` hold its target, and `movePet`
     * closes the gap by up to 16 pixels per axis on each call.
     */
    private short m_petx;
    private short m_pety;
    private short m_petnx;
    private short m_petny;
    private short m_petface;
    private Pet[] m_pet;
    private int m_npet;

    /**
     * Bonus added to every skill level in `getSkillLv` and `getSkillTarget`. `getSkillBLv` and
     * `getSkillMana` use the base level without it.
     */
    private short m_addlv;
    private int m_qbao;// Q币
    public Image imgHead;
    public Image imgPetHead;

    private short m_tili;
    public boolean m_cooled = false;

    private String m_safeCode;

    public Role(GameEngine ge, int id, String name) {
        super(ge, id, name);
    }

    /**
     * The type is stored before `loadWing` runs, so the wing loader sees the new value.
     */
    public void setWing(byte i) {
        this.m_wingType = i;
        loadWing();
    }

    public void setState(int i) {
        m_state = i;
        reloadAnim();
    }

    public int getTili() {
        return m_tili;
    }

    public void setTili(int i) {
        this.m_tili = (short) i;
    }

    public int getSkillNum() {
        return m_nskill;
    }

    /**
     * Scans from the last usable slot down to 0 and returns false at the first empty slot. Usable
     * slots are (m_openpack + 2) * 18 plus permanent and extra cells, capped at 18. For example,
     * m_openpack 1 with 2 permanent and 3 extra cells checks slots 58 down to 0. With the cap, the
     * highest index is m_openpack * 18 + 53, the last slot `openPackage` allocates.
     */
    public boolean isPackFull() {
        int startidx = 0;
        int MAX_PACK = (m_openpack + 2) * 18;

        int maxExtra = m_nPermanentPackCell + m_nExtraPackCell;
        if (maxExtra > 18)
            maxExtra = 18;

        for (int i = MAX_PACK + maxExtra - 1; i >= startidx; i--) {
            if (m_pack[i] == null)
                return false;
        }

        return true;
    }

    /**
     * Returns the first task whose name starts with the main-task prefix and asks for its details
     * if not yet queried. Returns null when there are no tasks or none match.
     */
    public Task getMainTask() {
        Task t = null;
        for (int i = 0; i < m_ntask; ++i) {
            t = m_task[i];
            if (t.getName() != null && t.getName().startsWith("[主]")) {
                qureyTask(t);
                return t;
            }
        }
        return null;
    }

    /**
     * Null is ignored. A detail request goes to the engine only while the task reports it has not
     * been queried, so repeated calls do not resend once the task is marked.
     */
    public void qureyTask(Task t) {
        if (t == null)
            return;

        if (!t.isQueryed()) {
            Tools.print("taskd t req infotask !!!");
            ge.reqInfoTask(t.getID());
        }
    }

    public boolean getifwedding() {
        // Tests the lowest bit of `m_state`. `getifwing` tests the next bit, so both flags can be
        // set at once.
        return (m_state & 1) != 0;
    }

    public boolean getifwing() {
        return (m_state & 2) != 0;
    }

    public int getWingtype() {
        return m_wingType;
    }

    /**
     * Stores the map id narrowed to a short in `atmap`, then places the role with the
     * three-argument `setPos`.
     */
    public void setPos(int map, int x, int y, int f) {
        atmap = (short) map;
        setPos(x, y, f);
    }

    public void setAddLevel(int addlv) {
        m_addlv = (short) addlv;
    }

    public void setEquip(int slot, PItem pi) {
        m_equip[slot] = pi;
    }

    // opened by package idx
    public void openPackage(int pkg) {
        // Rebuilds the pack array for a new tab count, keeping items at their indexes. `setExPack`
        // also calls it with the current count.
        Tools.print("<Role>" + "openPackage" + ":" + pkg);
        m_openpack = pkg;

        // Array size is (pkg + GRID_NUM) * 18: two base tabs, the opened tabs, and one tab's worth
        // of room for extra cells. For example, pkg 2 gives 36 + 54 = 90 slots.
        final int GRID_NUM = 3;

        if (m_pack != null) {
            PItem[] newpack = new PItem[m_openpack * 18 + 18 * GRID_NUM];

            // Only the first m_npack entries are copied, which is enough because `m_npack` sits
            // one past the highest used slot.
            for (int i = 0; i < m_npack; i++) {
                newpack[i] = m_pack[i];
            }

            m_pack = null;
            m_pack = newpack;
        } else {
            m_pack = new PItem[m_openpack * 18 + 18 * GRID_NUM];
        }
    }

    public boolean isOpenPack(int tab) {
        if (m_openpack >= tab) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Indexes at or past the array length are dropped silently. `m_npack` only grows here: storing
     * at index 10 with m_npack 4 makes it 11, and storing null does not shrink it.
     */
    public void setPack(int ind, PItem pi) {
        if (ind < m_pack.length) {
            m_pack[ind] = pi;
            if (ind >= m_npack)
                m_npack = ind + 1;
        }
    }

    public void addTitle(int id) {
        // Appends at `m_ntitle`, so `m_titles` must already be allocated with room for the new
        // entry.
        m_titles[m_ntitle++] = (short) id;
    }

    public void setTitle(int id) {
        etitle = (short) id;
    }

    /**
     * Unlike `setTitle`, this also loads the badge animation on the first title change and keeps
     * it afterwards.
     */
    public void changeTitle(int id) {
        etitle = (short) id;
        if (atitle == null)
            atitle = AniManager.getInstance().getAni("badge", "badge");
    }

    /**
     * Marks only the first matching entry as -1 instead of compacting the array, and leaves
     * `m_ntitle` unchanged.
     */
    public void removeTitle(int id) {
        if (m_titles != null) {
            for (int i = 0; i < m_titles.length; i++) {
                if (m_titles[i] == id) {
                    m_titles[i] = -1;
                    break;
                }
            }
        }
    }

    /**
     * If the id is already learned, only its level changes. Otherwise the skill is appended at
     * `m_nskill` in a table of 20, so the first call also creates the table.
     */
    public void addSkill(int id, int lv) {
        if (m_skill == null)
            m_skill = new Skill[20];

        // 判断原技能表中有无此技能
        for (int i = 0; i < m_nskill; i++) {
            if (m_skill[i].m_id == id) {
                m_skill[i].m_level = (short) lv;
                return;
            }
        }

        m_skill[m_nskill] = new Skill(id, lv);
        m_nskill++;
    }

    /**
     * Returns the position of the skill in the current order, which `setPriorSkill` can change. A
     * null table triggers a skill query and returns -1, the same result as an unknown id.
     */
    public int findSkill(int id) {
        if (m_skill != null) {
            for (int i = 0; i < m_nskill; i++) {
                if (m_skill[i].m_id == id)
                    return i;
            }
            return -1;
        } else {
            ge.reqQuerySkill();
            return -1;
        }

    }

    /**
     * Counts one more use, then reorders all skills by use count, highest first, with a pairwise
     * exchange sort. For counts [3,1,5], the pass gives [5,1,3] and then [5,3,1]. Any index a
     * caller kept before the call may now point to a different skill.
     */
    public void setPriorSkill(int ind) {
        m_skill[ind].m_usecnt++;
        for (int i = 0; i < m_nskill - 1; i++) {
            for (int j = i + 1; j < m_nskill; j++) {
                if (m_skill[i].m_usecnt < m_skill[j].m_usecnt) {
                    Skill s = m_skill[i];
                    m_skill[i] = m_skill[j];
                    m_skill[j] = s;
                }
            }
        }
    }

    public static final String[] Month = { "Jan", "Feb", "Mar", "Apr", "May",
            "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

    /**
     * Turns a remaining period in seconds into an expiry text for cell type 1 (pack), 2 (bank) or
     * 3 (pet bank); other types change nothing. The period is multiplied by 1000 as a long before
     * being added to the current time. Calendar.MONTH starts at 0, hence the +1, and the hour is
     * read in the default time zone.
     */
    public void setExInfo(int type, long tmPeriod) {
        Date exTime = new Date();// 失效时间
        exTime.setTime(System.currentTimeMillis() + (tmPeriod * 1000));

        Calendar calen = Calendar.getInstance();
        calen.setTime(exTime);
        int mon = (calen.get(Calendar.MONTH) + 1);
        int day = calen.get(Calendar.DATE);
        int hour = calen.get(Calendar.HOUR_OF_DAY);

        switch (type) {
        case 1:
            m_packInfo = "该行囊格将于" + mon + "月" + day + "日"
                    + hour + "时失效";
            break;
        case 2:
            m_bankInfo = "该仓库格将于" + mon + "月" + day + "日"
                    + hour + "时失效";
            break;
        case 3:
            m_petBankInfo = "该宠物格将于" + mon + "月" + day
                    + "日" + hour + "时失效";
            break;
        }
    }

    /**
     * The expiry text is refreshed only when both the count and the period are positive, so
     * clearing the cells leaves the old text in place. `openPackage(m_openpack)` then re-creates
     * the pack at the same size, because the array length does not depend on the extra-cell count.
     */
    public void setExPack(int exCellNum, int tmPeriod) {
        m_nExtraPackCell = exCellNum;
        m_timeExtraPackCell = tmPeriod;
        if (exCellNum > 0 && tmPeriod > 0) {
            setExInfo(1, tmPeriod);
        }
        openPackage(m_openpack);
    }

    /**
     * Same as `setExPack` for bank cells, but no array is rebuilt here.
     */
    public void setExBank(int exCellNum, int tmPeriod) {
        m_nExtraBankCell = exCellNum;
        m_timeExtraBankCell = tmPeriod;
        if (exCellNum > 0 && tmPeriod > 0) {
            setExInfo(2, tmPeriod);
        }
    }

    public void setExPetBank(int exCellNum, int tmPeriod) {
        m_nExtraPetbankCell = exCellNum;
        m_timeExtraPetbankCell = tmPeriod;
        if (exCellNum > 0 && tmPeriod > 0) {
            setExInfo(3, tmPeriod);
        }
    }

    /**
     * Returns the skill id at a display index, or -1 for an out-of-range index or an empty entry.
     * A missing table also triggers a skill query.
     */
    public int getSkill(int ind) {
        if (m_skill != null) {
            if (ind >= 0 && ind < m_skill.length && m_skill[ind] != null)
                return m_skill[ind].m_id;
        } else {
            ge.reqQuerySkill();
        }
        return -1;
    }

    /**
     * Effective level: base level plus the `m_addlv` bonus. -1 marks an out-of-range index or a
     * table that is not loaded yet.
     */
    public int getSkillLv(int ind) {
        if (m_skill != null) {
            if (ind >= 0 && ind < m_skill.length)
                return m_skill[ind].m_level + m_addlv;
        } else {
            ge.reqQuerySkill();
        }
        return -1;
    }

    public int getSkillBLv(int ind) {
        if (m_skill != null) {
            if (ind >= 0 && ind < m_skill.length)
                return m_skill[ind].m_level;
        } else {
            ge.reqQuerySkill();
        }
        return -1;
    }

    /**
     * Mana cost from the skill id and base level, by id range. Within a family, jia cycles 1 to 4
     * as (id - base) % 4 + 1. For example, id 6 at level 10 gives jia 2 and 26 + 140 = 166. For
     * ids 25 to 50 and 71 to 100, the Java remainder is negative (id 25 gives jia -1), so the
     * fourth formula applies. Ids above 121 cost 1 + lv²/5 with integer division, for example
     * level 12 gives 29.
     */
    public int getSkillMana(int ind) {
        int mana = 0;
        int id = m_skill[ind].m_id;
        int lv = m_skill[ind].m_level;
        if (id < 21) {
            int jia = (id - 1) % 4 + 1;
            if (jia == 1) {
                mana = 25 + lv * 6;
            } else if (jia == 2) {
                mana = 26 + lv * 14;
            } else if (jia == 3) {
                mana = 76 + lv * 20;
            } else {
                mana = 120 + lv * 20;
            }
        } else if (id == 21 || id == 22) {
            mana = 25 + lv * 5;
        } else if (id == 23) {
            mana = 30 + lv * 15;
        } else if (id == 24) {
            mana = 22 + lv * 18;
        } else if (id < 71) {
            int jia = (id - 51) % 4 + 1;
            if (jia == 1) {
                mana = 100 + lv * 15;
            } else if (jia == 2) {
                mana = 90 + lv * 35;
            } else if (jia == 3) {
                mana = 90 + lv * 65;
            } else {
                mana = 240 + lv * 40;
            }
        } else if (id < 121) {
            int jia = (id - 101) % 4 + 1;
            if (jia == 1) {
                mana = 100 + lv * 15;
            } else if (jia == 2) {
                mana = 90 + lv * 35;
            } else if (jia == 3) {
                mana = 90 + lv * 65;
            } else {
                mana = 240 + lv * 40;
            }
        } else if (id == 121) {
            mana = 120 + lv * 80;
        } else {
            mana = 1 + lv * lv / 5;
        }

        return mana;
    }

    /**
     * Number of targets at the effective level. For the ids in the first case group, 2 targets
     * from level 30. For the second group, 2, 3 and 4 targets from levels 30, 60 and 90. Any other
     * id hits one target. For example, base level 55 plus a bonus of 5 reaches 60 and gives 3.
     */
    public int getSkillTarget(int ind) {
        int mid = m_skill[ind].m_id;
        int t = 1;
        int lv = m_skill[ind].m_level + m_addlv;
        switch (mid) {
        case 2:
        case 6:
        case 10:
        case 14:
        case 18:
        case 52:
        case 56:
        case 60:
        case 64:
        case 68:
        case 102:
        case 106:
        case 110:
        case 114:
        case 118:
            if (lv >= 30)
                t = 2;
            break;
        case 3:
        case 7:
        case 11:
        case 15:
        case 19:
        case 53:
        case 57:
        case 61:
        case 65:
        case 69:
        case 103:
        case 107:
        case 111:
        case 115:
        case 119:
            if (lv >= 90)
                t = 4;
            else if (lv >= 60)
                t = 3;
            else if (lv >= 30)
                t = 2;
            break;
        }
        return t;
    }

    /**
     * The eight-slot table is created on the first call. `m_npet` grows on every call, so the
     * count stays right only when `ind` is a previously empty slot, which `removePet`'s shifting
     * also assumes.
     */
    public void addPet(int ind, Pet p) {
        if (m_pet == null) {
            m_pet = new Pet[8];
            m_npet = 0;
        }
        m_pet[ind] = p;
        m_npet++;
    }

    public void addPetExp(int ind, int exp) {
        m_pet[ind].addExp(exp);
    }

    /**
     * A following pet clears `m_petfollow`, and a riding pet dismounts the role and reloads its
     * animation. Later pets then shift down one slot. For example, with the follower at 3,
     * removing pet 1 moves the follower to 2 and `m_petfollow` follows it.
     */
    public void removePet(int ind) {
        if ((m_pet[ind].m_state & 1) == 1) {
            m_petfollow = -1;
        }
        if (m_pet[ind].isRiding()) {
            m_ridePetId = 0;
            reloadAnim();
        }
        m_pet[ind] = null;
        for (int i = ind; i < m_npet - 1; i++) {
            m_pet[i] = m_pet[i + 1];
        }
        m_pet[m_npet - 1] = null;
        if (m_petfollow > ind)
            m_petfollow--;
        m_npet--;
    }

    public Pet getPet(int ind) {
        if (m_pet != null && ind >= 0 && ind < m_pet.length) {
            return m_pet[ind];
        }
        return null;
    }

    /**
     * Searches every slot by pet id, not by position, and returns the first match or null.
     */
    public Pet getPet4Idx(int idx) {
        Pet pet = null;
        if (m_pet != null && idx >= 0) {
            for (int i = 0; i < m_pet.length; i++) {
                if (m_pet[i] != null && m_pet[i].m_id == idx) {
                    pet = m_pet[i];
                    return pet;
                }
            }
        }
        return pet;
    }

    /**
     * Swaps the equipment slot with the pack slot, so the old equipment lands in the pack cell.
     * The rescan then lowers `m_npack` to one past the last filled slot. If every slot below
     * `m_npack` is empty, nothing is found and `m_npack` keeps its value.
     */
    public void equip(int eind, int pind) {
        PItem pold = m_equip[eind];
        m_equip[eind] = m_pack[pind];
        m_pack[pind] = pold;
        // 更新行囊起始标志
        for (int i = m_npack - 1; i >= 0; i--) {
            if (m_pack[i] != null) {
                m_npack = i + 1;
                break;
            }
        }
    }

    /**
     * In engine sub-state 2, the engine is told about the animation change before the slot moves.
     * The item replaces whatever was in pack slot `pind`, and `m_npack` grows if that slot lay
     * beyond it.
     */
    public void unequip(int eind, int pind) {
        if (GameEngine.m_subst == 2) {
            ge.changePackEqpAnim(eind, true);
        }
        m_pack[pind] = m_equip[eind];
        if (m_pack[pind] != null && pind >= m_npack) {
            m_npack = pind + 1;
        }
        m_equip[eind] = null;
    }

    public void setMoney(int m) {
        m_money = m;
    }

    public int getMoney() {
        return m_money;
    }

    public void setQianneng(int qn) {
        m_qian = qn;
    }

    public int getQianneng() {
        return m_qian;
    }

    public void setDaohang(int dh) {
        m_dao = dh;
    }

    public int getDaohang() {
        return m_dao;
    }

    public int getHP() {
        return m_hp;
    }

    public int getMaxHP() {
        return m_maxhp;
    }

    public int getMP() {
        return m_mp;
    }

    public int getMaxMP() {
        return m_maxmp;
    }

    public int getExp() {
        return m_exp;
    }

    /**
     * At level 120 and above, 1 is returned. Otherwise the table value is used, multiplied by 1.5
     * with integer maths for a reborn role. For example, level 10 gives 1820, or 2730 when reborn.
     */
    public int getNextExp() {
        int needExp;
        if (this.level >= 120) {
            needExp = 1;
        } else {
            needExp = LevelExp[this.level - 1];
            if (this.m_isZhuansheng) {
                needExp = needExp * 15 / 10;
            }
        }
        return needExp;
    }

    /**
     * Any code other than 1 to 4 falls through to the ATTR_NAILI value.
     */
    public int getAttr(int attr) {
        return attr == ATTR_TIZHI ? getCons() // 体质。
                : (attr == ATTR_LILIANG ? getPower() // 力量。
                        : (attr == ATTR_MINJIE ? getAgility() // 敏捷。
                                : (attr == ATTR_LINGLI ? getSoul() // 灵力。
                                        : getNaili())));
    }

    public int getAPoint() {
        return m_apoint;
    }

    public int getXPoint() {
        return m_xpoint;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Attribute codes are 1-based (ATTR_TIZHI 1 to ATTR_NAILI 5) and map to `m_attr[0..4]`.
     */
    public void setAttr(int attr, int value) {
        m_attr[attr - 1] = (short) value;
    }

    public void setXiang(int x, int v) {
        m_xiang[x - 1] = (short) v;
    }

    public void setAPoint(int v) {
        m_apoint = (short) v;
    }

    public void setXPoint(int v) {
        m_xpoint = (short) v;
    }

    public void setLevel(int l) {
        level = (short) l;
    }

    public void setExp(int e) {
        m_exp = e;
    }

    public void setWuxing(int w) {
        m_wuxing = (byte) w;
    }

    public void setHP(int hp) {
        m_hp = hp;
    }

    public void setMaxHP(int max) {
        m_maxhp = max;
    }

    public void setMP(int mp) {
        m_mp = mp;
    }

    public void setMaxMP(int max) {
        m_maxmp = max;
    }

    public void setDamage(int value) {
        m_damage = value;
    }

    public void setMDamage(int value) {
        m_mdamage = value;
    }

    public void setDefence(int value) {
        m_defence = value;
    }

    public void setHit(int value) {
        m_hit = value;
    }

    public void setDodge(int value) {
        m_dodge = value;
    }

    public void setSpeed(int value) {
        m_speed = value;
    }

    public void setTongbao(int value) {
        m_tongbao = value;
    }

    private void levelUp() {
        ++level;
    }

    /**
     * Experience is added even at the level cap. At most one level is gained per call, and the
     * surplus carries over. For example, level 1 with 30 exp plus 25 reaches 55, which is at least
     * 40, so exp becomes 15, level becomes 2 and the engine is told. Adding 200 at level 1 leaves
     * 160 at level 2 until the next call checks it against 108.
     */
    public void addExp(int exp) {
        m_exp += exp;
        if (this.level >= 120)
            return;

        int needExp = LevelExp[this.level - 1];
        if (this.m_isZhuansheng) {
            needExp = needExp * 15 / 10;
        }
        if (m_exp >= needExp) {
            m_exp -= needExp;
            levelUp();
            ge.levelUp();
        }
    }

    /**
     * True only when a pet is marked for battle and has unspent attribute points.
     */
    public boolean canPetAssign() {
        int btpet = getBattlePet();
        if (btpet == -1)
            return false;

        return (m_pet[btpet].m_apoint > 0);
    }

    // has ride pet?
    public boolean ishasRidePet() {
        Pet pet = null;

        pet = getridePet();
        return (pet != null);
    }

    public boolean canAssign() {
        return (m_apoint > 0 || m_xpoint > 0);
    }

    /**
     * Does nothing without points, so `m_apoint` does not go below zero through this call. The
     * code is 1-based, like `setAttr`.
     */
    public void assignAttr(int attr) {
        if (m_apoint == 0)
            return;
        ++m_attr[attr - 1];
        --m_apoint;
    }

    public void assignXiang(int x) {
        if (m_xpoint == 0)
            return;
        ++m_xiang[x - 1];
        --m_xpoint;
    }

    public int getDamage() {
        return m_damage;
    }

    public int getMDamage() {
        return m_mdamage;
    }

    public int getDefence() {
        return m_defence;
    }

    public int getSpeed() {
        return m_speed;
    }

    public int getHit() {
        return m_hit;
    }

    public int getTongbao() {
        return m_tongbao;
    }

    public int getDodge() {
        return m_dodge;
    }

    public int getCons() {
        int cons = m_attr[ATTR_TIZHI - 1];
        return cons;
    }

    public int getNaili() {
        int nl = m_attr[ATTR_NAILI - 1];
        return nl;
    }

    /**
     * Armor is equipment slot 1. An empty slot yields 0 for both the id and the class.
     */
    public int getArmor() {
        return m_equip[1] != null ? m_equip[1].getID() : 0;
    }

    public int getArmorClass() {
        return m_equip[1] != null ? m_equip[1].m_class : 0;
    }

    public int getHelmet() {
        return m_equip[0] != null ? m_equip[0].getID() : 0;
    }

    public int getHelmetClass() {
        return m_equip[0] != null ? m_equip[0].m_class : 0;
    }

    public int getWeapon() {
        return m_equip[4] != null ? m_equip[4].getID() : 0;
    }

    public int getWeaponType() {
        return m_equip[4] != null ? m_equip[4].m_type : 0;
    }

    public int getWeaponULevel() {
        return m_equip[4] != null ? m_equip[4].m_ulevel : 0;
    }

    public PItem getEquip(int ind) {
        return m_equip[ind];
    }

    /**
     * Suffix used to pick the body graphic. Items with state 5 or more count as both red and
     * green, and items with state 3 or 4 count as green only. Five red items give "_g", otherwise
     * five green items give "_b", and anything else gives "_n". For example, four items at state 5
     * and one at state 3 give nred 4 and ngreen 5, so "_b".
     */
    public String getEquipClass() {

        int ngreen = 0;
        int nred = 0;
        for (int i = 0; i < 9; i++) {
            if (m_equip[i] != null) {
                if (m_equip[i].m_state >= 5) {
                    nred++;
                    ngreen++;
                } else if (m_equip[i].m_state >= 3) {
                    ngreen++;
                }
            }
        }

        String eqname = "_n";
        if (nred >= 5) {
            eqname = "_g";
        } else if (ngreen >= 5) {
            eqname = "_b";
        }

        return eqname;
    }

    public int getShape() {
        return m_shape;
    }

    public byte getPandaType() {
        return m_pandaType;
    }

    /**
     * Decided by the type alone: only values 1 to 6 count, and the `m_pandaRider` field is not
     * read.
     */
    public boolean isPandaRider() {
        return (m_pandaType > 0 && m_pandaType < 7);
    }

    /**
     * Returns the first unlocked slot holding the item id, or -1. The search stops at `m_npack`
     * and at (m_openpack + 2) * 18 plus permanent and extra cells, whichever is lower. Locked
     * copies are skipped, so a locked stack can exist while this still returns -1.
     */
    public int findPack(int id) {
        int _found = -1;
        for (int i = 0; i < m_npack
                && i < (m_openpack + 2) * 18 + m_nPermanentPackCell
                        + m_nExtraPackCell; i++) {
            if (m_pack[i] != null) {
                if (m_pack[i].m_id == id) {
                    if (m_pack[i].m_locked == false) {
                        _found = i;
                        break;
                    }
                }
            }
        }
        return _found;
    }

    /**
     * Slots at or beyond `m_npack` read as null even if the array holds something there.
     */
    public PItem getPack(int ind) {
        return (ind >= 0 && ind < m_npack) ? m_pack[ind] : null;
    }

    public int getPower() {
        int power = m_attr[ATTR_LILIANG - 1];
        return power;
    }

    public int getAgility() {
        int agility = m_attr[ATTR_MINJIE - 1];
        return agility;
    }

    public int getSoul() {
        int soul = m_attr[ATTR_LINGLI - 1];
        return soul;
    }

    public int getXiang(int x) {
        int xiang = m_xiang[x - 1];
        return xiang;
    }

    public int getMenpai() {
        return m_menpai;
    }

    public void setMenpai(int men) {
        m_menpai = (byte) men;
    }

    public void setPK(int v) {
        m_pkv = (short) v;
    }

    public int getPK() {
        return m_pkv;
    }

    public void setShengwang(int v) {
        m_shengwang = (short) v;
    }

    public int getShengwang() {
        return m_shengwang;
    }

    public int getPetNum() {
        return m_npet;
    }

    /**
     * Three pets plus one per ten levels, never above the eight table slots. For example, level 45
     * gives 7 and level 50 gives 8.
     */
    public int getMaxPet() {
        int max = (level / 10) + 3;
        if (max > 8)
            max = 8;
        return max;
    }

    /**
     * A full list of MAX_TASK tasks drops the new task silently. Otherwise the task is appended
     * and its details are requested at once.
     */
    public void addTask(int tid, String name) {
        if (m_ntask < MAX_TASK) {
            Task t = new Task(tid, name);
            m_task[m_ntask++] = t;
            qureyTask(t);
        }
    }

    /**
     * Returns the task's position, or -1 if no task has that id.
     */
    public int setTaskDesc(int tid, String desc) {
        int i = 0;
        for (i = 0; i < m_ntask; i++) {
            if (m_task[i].getID() == tid) {
                m_task[i].gotInfo(desc);
                return i;
            }
        }
        return -1;
    }

    /**
     * Only the first task with the id is removed. The tail shifts down to keep order, and the
     * freed last slot is nulled.
     */
    public void removeTask(int tid) {
        int find = -1;
        for (int i = 0; i < m_ntask; i++) {
            if (m_task[i].getID() == tid) {
                find = i;
                break;
            }
        }
        if (find != -1) {
            for (int i = find; i < m_ntask - 1; i++) {
                m_task[i] = m_task[i + 1];
            }
            m_task[m_ntask - 1] = null;
            m_ntask--;
        }
    }

    // update task on task desc
    public void updateTask(int tid) {
        // Refreshes the first matching task, then asks for details only if the task now reports it
        // has not been queried.
        for (int i = 0; i < m_ntask; i++) {
            if (m_task[i].getID() == tid) {
                m_task[i].update();
                qureyTask(m_task[i]);
                break;
            }
        }
    }

    public int getTaskNum() {
        return m_ntask;
    }

    public Task getTask(int ind) {
        return m_task[ind];
    }

    /**
     * First pet with the battle bit (2) set, as an index, or -1.
     */
    public int getBattlePet() {
        for (int i = 0; i < m_npet; i++) {
            if ((m_pet[i].m_state & 2) == 2)
                return i;
        }
        return -1;
    }

    /**
     * First pet with the ride bit (8) set, or null. `ishasRidePet` relies on this.
     */
    public Pet getridePet() {
        Pet pet = null;

        for (int i = 0; i < m_npet; i++) {
            if ((m_pet[i].m_state & 8) == 8) {
                pet = m_pet[i];
                return pet;
            }
        }

        return pet;
    }

    /**
     * First pet with the follow bit (1) set, or null.
     */
    public Pet getFollow() {
        Pet pet = null;

        for (int i = 0; i < m_npet; i++) {
            if ((m_pet[i].m_state & 1) == 1) {
                pet = m_pet[i];
                return pet;
            }
        }

        return pet;
    }

    /**
     * Rebuilds the rider and follower visuals from the pets' state bits. It sets the rider,
     * reloads the animation if a ride change was flagged, then loads the follower's animation,
     * class effect and start position.
     */
    public void loadPet() {
        int i = 0;

        // load rider pet
        for (i = 0; i < m_npet && i < m_pet.length; i++) {
            // The first pet with the ride bit sets the rider data. If the last pet is reached
            // without one, riding is reset to (0, 0, 0, 8). With no pets the loop does not run and
            // the rider data stays as it was.
            if (m_pet[i] != null
                    && (m_pet[i].m_state & 8) == 8) {
                setPlayerRide(m_pet[i].m_id, m_pet[i].m_equipid,
                        m_pet[i].m_equipclass, m_pet[i].m_speed);
                break;
            } else if (i == (m_npet - 1)) {
                setPlayerRide(0, 0, 0, 8);
            }
        }
        // `updatePState` and `reloadPet` raise `m_Ploadstate` when a ride bit changes. The role
        // animation is reloaded once here and the flag is cleared.
        if (GameEngine.m_Ploadstate == 1)
            reloadAnim();
        GameEngine.m_Ploadstate = 0;

        // load follow pet
        int f = -1;
        // Finds the following pet. `m_petfollow` is set just below, before any animation choice,
        // because `getFollowPetEquip` and `getFollowPetEquipClass` read the pet through that
        // index.
        for (i = 0; i < m_npet; i++) {
            if (m_pet[i] != null
                    && (m_pet[i].m_state & 1) == 1) {
                f = i;
                break;
            }
        }
        if (f != -1) {
            m_petfollow = (byte) f;
            Pet p = m_pet[f];
            Monster pm = ge.findMonster(p.m_id);
            int w, h;
            // Animated monsters use animation resources on a fixed 40x70 box. Others use a static
            // image whose size sets the offsets.
            if (pm.isAnimationshow()) {
                m_apetShadow = null;
                m_apetEquip = null;

                // Rideable pets other than 100 to 103 get a shadow plus their btm animation. Ids
                // 100 to 103 use their own named resources below.
                if (p.isCanride()) {
                    // TODO 此处有重复代码！！！
                    if (p.m_id != 100 && p.m_id != 101 && p.m_id != 102
                            && p.m_id != 103) {
                        Tools.print("--- role load  m_apetShadow !");
                        m_apetShadow = AniManager.getInstance().getAni(
                                Tools.makeImageSrc("shadow"),
                                Tools.makeAnimSrc("shadow"));
                        m_apet = AniManager.getInstance().getAni(
                                Tools.makeImageSrc("btm" + pm.getPic()),
                                Tools.makeAnimSrc("btm" + pm.getPic()));
                    } else {
                        // Maps ids 100 to 103 to their resource base names. `str` is later
                        // extended with equipment suffixes for the overlay.
                        String str = "", eff = "phenixEff", light = "phenixLight", effs = null;
                        if (p.m_id == 100) {
                            str = "r_calabash";
                        } else if (p.m_id == 101) {
                            str = "r_wolf";
                        } else if (p.m_id == 102) {
                            str = "r_kylin";
                        } else if (p.m_id == 103) {
                            str = "r_phnx";
                        }
                        m_apetShadow = AniManager.getInstance().getAni(
                                Tools.makeImageSrc("shadow"),
                                Tools.makeAnimSrc("shadow"));

                        m_fPhenixEff = null;
                        m_fPhenixLight = null;

                        m_apetEquip = null;

                        // Pet 103 changes its body and adds effect and light animations only when
                        // its equipment class is 5 or more. For example, an equipped item of level
                        // 75 gives body "r_phnx_70" and effect "phenixEff_70". Below level 40, or
                        // with lower-class or no equipment, the base body is used and no effects
                        // are loaded.
                        if (p.m_id == 103) {
                            eff = "phenixEff";
                            light = "phenixLight";
                            effs = null;
                            String s;
                            if (getFollowPetEquip() > 0
                                    && getFollowPetEquipClass() >= 5) {
                                CItem it = ItemManager.getInstance().getItem(
                                        getFollowPetEquip());
                                if (it.m_level < 40) {
                                    s = "r_phnx";// base ref
                                } else if (it.m_level >= 40 && it.m_level < 70) {
                                    s = str + "_40";// r_phnx_40
                                    effs = "_40";
                                } else if (it.m_level >= 70 && it.m_level < 90) {
                                    s = str + "_70";// r_phnx_70
                                    effs = "_70";
                                } else if (it.m_level >= 90) {
                                    s = str + "_90";// r_phnx_90
                                    effs = "_90";
                                } else {
                                    s = "r_phnx";// base ref
                                }
                            } else {
                                s = "r_phnx";// base ref
                            }
                            m_apet = AniManager.getInstance().getAni(s, str);

                            if (effs != null) {
                                m_fPhenixEff = AniManager.getInstance().getAni(
                                        eff + effs, eff);
                                m_fPhenixLight = AniManager.getInstance()
                                        .getAni(light + effs, light);
                            } else {
                                m_fPhenixEff = null;
                                m_fPhenixLight = null;
                            }
                        } else {
                            // The body is loaded before `str` gets the leather or armour suffix,
                            // so the suffix affects only the overlay.
                            m_apet = AniManager.getInstance().getAni(
                                    Tools.makeImageSrc(str),
                                    Tools.makeAnimSrc(str));

                            // pet equip
                            if (getFollowPetEquip() > 0) {
                                // Equipment of level 40 or more adds an overlay: leather below 70,
                                // armour from 70. Class below 3 gives "_n", below 5 "_b",
                                // otherwise "_g". For example, level 50 class 4 on pet 101 loads
                                // image "r_wolf_leather_b" with animation "r_wolf_leather".
                                CItem it = ItemManager.getInstance().getItem(
                                        getFollowPetEquip());
                                if (it.m_level >= 40) {
                                    if (it.m_level < 70) {
                                        str += "_leather";
                                    } else {
                                        str += "_armour";
                                    }

                                    String s;
                                    if (getFollowPetEquipClass() < 3) {
                                        s = str + "_n";
                                    } else if (getFollowPetEquipClass() < 5) {
                                        s = str + "_b";
                                    } else {
                                        s = str + "_g";
                                    }
                                    m_apetEquip = AniManager.getInstance().getAni(
                                            Tools.makeImageSrc(s),
                                            Tools.makeAnimSrc(str));
                                }
                            }
                        }

                    }
                } else {
                    String s = "btm" + pm.getPic();
                    m_apet = AniManager.getInstance().getAni(
                            Tools.makeImageSrc(s), Tools.makeAnimSrc(s));
                }

                w = 40;
                h = 70;
            } else {
                // For static pets `m_imgPet` stays loaded, and `Move` later reads its size to
                // place the pet.
                m_imgPet = ImageManager.getIns().getImage(
                        "/res/pic/btm" + pm.getPic() + ".png");

                w = m_imgPet.getWidth();
                h = m_imgPet.getHeight();
            }
            m_petEffect = null;
            int pc = p.getPClass();
            // Pet class 4 and 5 each get a different weapon-effect animation. Other classes get
            // none, since the field was just cleared.
            if (pc == 4) {
                m_petEffect = AniManager.getInstance().getAni("weaponb",
                        "wpeffect");
            } else if (pc == 5) {
                m_petEffect = AniManager.getInstance().getAni("weaponp",
                        "wpeffect");
            }

            // Starting pixel position from the role's tile (32 pixels per tile) and facing. For
            // example, at tile (5,5) facing 2 with a 40x70 box: dx = 160 - 20 = 140 and dy = 160 -
            // 70 + 32 = 122. A facing other than 2, 4, 6 or 8 leaves (0,0).
            int dx = 0, dy = 0;
            if (face == 2) {
                dx = (posx * 32) - (w / 2);
                dy = ((posy * 32) - h + 32);
            } else if (face == 4) {
                dx = posx * 32 + 32;
                dy = ((posy * 32) - h);
            } else if (face == 6) {
                dy = ((posy * 32) - h);
                dx = (posx * 32) - w - 32;
            } else if (face == 8) {
                dx = (posx * 32) - (w / 2);
                dy = ((posy * 32) - h - 32);
            }

            // Sets both the current and the target position, so the pet appears there without
            // gliding.
            setPetPos(dx, dy);
        }
    }

    public void setPetPos(int x, int y) {
        m_petx = (short) x;
        m_pety = (short) y;
        m_petnx = (short) x;
        m_petny = (short) y;
    }

    /**
     * Only the target changes. `movePet` brings the drawn position toward it in 16-pixel steps.
     */
    public void followPet(int x, int y) {
        m_petnx = (short) x;
        m_petny = (short) y;
    }

    /**
     * The tile before the move is kept in cx/cy to place the pet behind. The engine is told about
     * the move, and its scene-change flag is cleared once the tile differs from the previous one.
     */
    public void Move(int dir, int dis) {
        int cx = posx;
        int cy = posy;
        super.Move(dir, dis);
        this.ge.roleMove();

        if (this.ge.m_sceneChged
                && (this.oldposx != this.posx || this.oldposy != this.posy)) {
            this.ge.m_sceneChged = false;
        }
        if (m_petfollow != -1) {
            int dx = 0, dy = 0;
            if (m_pet != null && m_pet[m_petfollow] != null) {
                Monster pm = ge.findMonster(m_pet[m_petfollow].m_id);
                int w, h;
                // An unknown monster falls back to the 40x70 animated box. A static pet takes its
                // size from `m_imgPet`, so that image must have been loaded by `loadPet` or
                // `reloadPet`.
                if (pm == null) {
                    w = 40;
                    h = 70;
                } else {
                    if (pm.isAnimationshow()) {
                        w = 40;
                        h = 70;
                    } else {
                        w = m_imgPet.getWidth();
                        h = m_imgPet.getHeight();
                    }
                }
                // The pre-move tile is shifted one tile according to the step direction. The same
                // offsets as in `loadPet` are then applied using the step direction instead of the
                // facing. For example, from (5,5) with dir 2 and a 40x70 box: cy becomes 4, dx =
                // 140 and dy = 128 - 70 + 32 = 90.
                switch (dir) {
                case 2:
                    cy -= 1;
                    break;
                case 4:
                    cx -= 1;
                    break;
                case 6:
                    cx += 1;
                    break;
                case 8:
                    cy += 1;
                    break;
                }
                if (dir == 2) {
                    dx = (cx * 32) - (w / 2);
                    dy = ((cy * 32) - h + 32);
                } else if (dir == 4) {
                    dx = cx * 32 + 32;
                    dy = ((cy * 32) - h);
                } else if (dir == 6) {
                    dy = ((cy * 32) - h);
                    dx = (cx * 32) - w - 32;
                } else if (dir == 8) {
                    dx = (cx * 32) - (w / 2);
                    dy = ((cy * 32) - h - 32);
                }

                // Each role step moves the pet at most one 16-pixel step per axis toward its new
                // target.
                followPet(dx, dy);
                movePet();
            }
        }
    }

    /**
     * Steps each axis by 16 pixels, or snaps to the target when closer. For example, x 100 with
     * target 140 becomes 116, and with target 110 becomes 110. `m_petface` becomes 6 only when x
     * increases and is otherwise left as it was.
     */
    private void movePet() {
        if (m_petx > m_petnx) {
            if (m_petx >= m_petnx + 16)
                m_petx -= 16;
            else
                m_petx = m_petnx;
        } else if (m_petx < m_petnx) {
            if (m_petx <= m_petnx - 16)
                m_petx += 16;
            else
                m_petx = m_petnx;

            m_petface = 6;
        }

        if (m_pety > m_petny) {
            if (m_pety >= m_petny + 16)
                m_pety -= 16;
            else
                m_pety = m_petny;
        } else if (m_pety < m_petny) {
            if (m_pety <= m_petny - 16)
                m_pety += 16;
            else
                m_pety = m_petny;
        }
    }

    /**
     * The index is not used; the whole pet display is rebuilt.
     */
    public void updatePState(int ind) {
        loadPet();
    }

    /**
     * `s` is the new state mask for pet `ind`. For each role bit set in `s`, the first pet already
     * holding that bit loses it, so follow, battle and ride each stay with one pet. The masks
     * 0xfe, 0xfd and 0xf7 clear bits 1, 2 and 8.
     */
    public void updatePState(int ind, int s) {
        // Follower index and pet images are cleared first, so `loadPet` at the end rebuilds them
        // from the new bits.
        m_petfollow = -1;
        m_imgPet = null;
        imgPetHead = null;

        // remove old state
        if ((s & 1) == 1) { // 跟随
            for (int i = 0; i < m_npet; i++) {
                if ((m_pet[i].m_state & 1) == 1) {
                    m_pet[i].m_state = (byte) (m_pet[i].m_state & 0xfe);
                    break;
                }
            }
        }
        if ((s & 2) == 2) { // 战斗
            for (int i = 0; i < m_npet; i++) {
                if ((m_pet[i].m_state & 2) == 2) {
                    m_pet[i].m_state = (byte) (m_pet[i].m_state & 0xfd);
                    break;
                }
            }
        }

        if ((s & 8) == 8) { // 坐骑
            for (int i = 0; i < m_npet; i++) {
                if ((m_pet[i].m_state & 8) == 8) {
                    m_pet[i].m_state = (byte) (m_pet[i].m_state & 0xf7);
                    // Taking the ride bit from a pet flags a role-animation reload for `loadPet`.
                    GameEngine.m_Ploadstate = 1;
                    break;
                }
            }
        }

        // The XOR of the old and new masks shows whether this pet's ride bit changed in either
        // direction. For example, old 1 and new 9 give 8, which flags a reload.
        int olddata = m_pet[ind].m_state;
        m_pet[ind].m_state = (byte) s;
        int temp = (olddata ^ m_pet[ind].m_state);

        if ((temp & 8) != 0)
            GameEngine.m_Ploadstate = 1;
        loadPet();
    }

    /**
     * Scans all MAX_TASK slots, skipping nulls, and returns the first task with an id from 1 to 6
     * or from 201 to 212.
     */
    public Task hasMainMission() {
        for (int i = 0; i < m_task.length; i++) {
            if (m_task[i] != null
                    && ((1 <= m_task[i].getID() && m_task[i].getID() <= 6
                    ) || ((201 <= m_task[i].getID() && m_task[i].getID() <= 212)))) {
                return m_task[i];
            }
        }
        return null;
    }

    /**
     * Makes pet `ind` the follower. A riding pet dismounts first. If it already follows, the
     * method returns after that step. Unlike `loadPet`, it does not set the pet's position.
     */
    public void reloadPet(int ind) {
        int f = -1;
        // riding off
        if ((m_pet[ind].m_state & 8) == 8) {
            m_pet[ind].m_state &= 0xf7;
            setPlayerRide(0, 0, 0, 8);
            reloadAnim();
        }
        for (int i = 0; i < m_npet; i++) {
            if ((m_pet[i].m_state & 1) == 1) {
                f = i;
                break;
            }
        }
        if (f == ind) {
            return;
        }

        // The previous follower loses its follow bit, so only one pet carries bit 1.
        if (f != -1) {
            m_pet[f].m_state = (byte) (m_pet[f].m_state & 0xfe);
        }
        m_pet[ind].m_state = (byte) (m_pet[ind].m_state | 1);
        // Set before the animation choice because `getFollowPetEquip` and `getFollowPetEquipClass`
        // read the follower through this index.
        m_petfollow = (byte) ind;
        // The pet id is used as the monster id to look up the graphic and whether it is animated.
        Monster pm = ge.findMonster(m_pet[ind].m_id);

        if (pm.isAnimationshow()) {
            m_apetShadow = null;
            m_apetEquip = null;

            if (m_pet[ind].isCanride()) {
                // TODO 此处有重复代码！！！
                if (m_pet[ind].m_id != 100 && m_pet[ind].m_id != 101
                        && m_pet[ind].m_id != 102 && m_pet[ind].m_id != 103) {
                    Tools.print("--- role reload  m_apetShadow !");
                    m_apetShadow = AniManager.getInstance().getAni(
                            Tools.makeImageSrc("shadow"),
                            Tools.makeAnimSrc("shadow"));
                    String btmName = "btm" + pm.getPic();
                    m_apet = AniManager.getInstance().getAni(
                            "btm" + pm.getPic(),
                            "btm" + pm.getPic());
                } else {
                    String str = "", eff = "phenixEff", light = "phenixLight", effs = null;
                    if (m_pet[ind].m_id == 100) {
                        str = "r_calabash";
                    } else if (m_pet[ind].m_id == 101) {
                        str = "r_wolf";
                    } else if (m_pet[ind].m_id == 102) {
                        str = "r_kylin";
                    } else if (m_pet[ind].m_id == 103) {
                        str = "r_phnx";
                    }
                    m_apetShadow = AniManager.getInstance().getAni(
                            Tools.makeImageSrc("shadow"),
                            Tools.makeAnimSrc("shadow"));

                    m_apetEquip = null;
                    m_fPhenixEff = null;
                    m_fPhenixLight = null;

                    // Same variant rule as in `loadPet`: phoenix body, effect and light change by
                    // equipment level only when the equipment class is 5 or more.
                    if (m_pet[ind].m_id == 103) {
                        eff = "phenixEff";
                        light = "phenixLight";
                        effs = null;
                        String s;
                        if (getFollowPetEquip() > 0
                                && getFollowPetEquipClass() >= 5) {
                            CItem it = ItemManager.getInstance().getItem(
                                    getFollowPetEquip());
                            if (it.m_level < 40) {
                                s = "r_phnx";// base ref
                            } else if (it.m_level >= 40 && it.m_level < 70) {
                                s = str + "_40";// r_phnx_40
                                effs = "_40";
                            } else if (it.m_level >= 70 && it.m_level < 90) {
                                s = str + "_70";// r_phnx_70
                                effs = "_70";
                            } else if (it.m_level >= 90) {
                                s = str + "_90";// r_phnx_90
                                effs = "_90";
                            } else {
                                s = "r_phnx";// base ref
                            }
                        } else {
                            s = "r_phnx";// base ref
                        }
                        m_apet = AniManager.getInstance().getAni(s, str);

                        if (effs != null) {
                            m_fPhenixEff = AniManager.getInstance().getAni(
                                    eff + effs, eff);
                            m_fPhenixLight = AniManager.getInstance().getAni(
                                    light + effs, light);
                        } else {
                            m_fPhenixEff = null;
                            m_fPhenixLight = null;
                        }
                    } else {
                        m_apet = AniManager.getInstance().getAni(
                                Tools.makeImageSrc(str), Tools.makeAnimSrc(str));
                        // pet equip
                        if (getFollowPetEquip() > 0) {
                            // Same overlay rule as in `loadPet`: level 40 to 69 adds leather, 70
                            // or more adds armour, and the class picks "_n", "_b" or "_g".
                            CItem it = ItemManager.getInstance().getItem(
                                    getFollowPetEquip());
                            if (it.m_level >= 40) {
                                if (it.m_level < 70) {
                                    str += "_leather";
                                } else {
                                    str += "_armour";
                                }

                                String s;
                                if (getFollowPetEquipClass() < 3) {
                                    s = str + "_n";
                                } else if (getFollowPetEquipClass() < 5) {
                                    s = str + "_b";
                                } else {
                                    s = str + "_g";
                                }
                                m_apetEquip = AniManager.getInstance().getAni(
                                        Tools.makeImageSrc(s),
                                        Tools.makeAnimSrc(str));
                            }
                        }
                    }
                }
            } else {
                String s = "btm" + pm.getPic();
                m_apet = AniManager.getInstance().getAni(Tools.makeImageSrc(s),
                        Tools.makeAnimSrc(s));
            }
        } else {
            // Static pets use a plain image, which `Move` later reads for the pet's size.
            m_imgPet = ImageManager.getIns().getImage(
                    "/res/pic/btm" + pm.getPic() + ".png");
        }
        // Weapon effect by pet class, as in `loadPet`.
        m_petEffect = null;
        int pc = m_pet[ind].getPClass();
        if (pc == 4) {
            m_petEffect = AniManager.getInstance().getAni("weaponb",
                    "wpeffect");
        } else if (pc == 5) {
            m_petEffect = AniManager.getInstance().getAni("weaponp",
                    "wpeffect");
        }

        m_petfollow = (byte) ind;

    }

    /**
     * Returns 0 when there is no pet table, no follower, an index beyond the table or an empty
     * slot. The other follower getters check only for -1.
     */
    public int getFollowPetID() {
        if (m_pet == null || m_petfollow == -1 || m_petfollow >= m_pet.length
                || m_pet[m_petfollow] == null)
            return 0;

        return m_pet[m_petfollow].m_id;
    }

    public int getFollowPetClass() {
        if (m_petfollow == -1)
            return 0;

        return m_pet[m_petfollow].getPClass();
    }

    public int getFollowPetEquip() {
        if (m_petfollow == -1)
            return 0;
        return m_pet[m_petfollow].m_equipid;
    }

    public int getFollowPetEquipClass() {
        if (m_petfollow == -1)
            return 0;
        return m_pet[m_petfollow].m_equipclass;
    }

    /**
     * After emptying the slot, `m_npack` drops to one past the last filled slot, or to 0 when none
     * is left. For example, with m_npack 10, clearing slot 9 while slots 6 to 8 are empty and 5 is
     * filled gives 6.
     */
    public void clearPack(int ind) {
        m_pack[ind] = null;
        // 更新行囊起始标志
        for (int i = m_npack - 1; i >= 0; i--) {
            if (m_pack[i] != null) {
                m_npack = i + 1;
                return;
            }
        }
        m_npack = 0;
    }

    /**
     * The animation refresh follows so the body no longer shows the removed item.
     */
    public void clearEquip(int ind) {
        m_equip[ind] = null;
        changeAnim(ind);
    }

    /**
     * With `load` false, only the slot changes, which suits bulk loading. With `load` true, the
     * engine is told in sub-state 2 and the animation is refreshed.
     */
    public void updateEquip(int ind, PItem pi, boolean load) {
        m_equip[ind] = null;
        m_equip[ind] = pi;
        if (load) {
            if (GameEngine.m_subst == 2) {
                ge.changePackEqpAnim(ind, false);
            }
            changeAnim(ind);
        }
    }

    public void setGreenAttr(int t, int v) {
        m_gattr[t] = (short) v;
    }

    public int getGreenAttr(int t) {
        return m_gattr[t];
    }

    public void bindItem(int ind) {
        m_pack[ind].bind();
    }

    public void clearPShop() {
        for (int i = 0; i < 6; i++)
            m_shop[i] = null;
    }

    // 卖出成功
    public void soldItem(int ind) {
        // Stall slots are cleared once the sale or removal is confirmed. The index must be from 0
        // to 5.
        if (m_shop == null)
            return;

        m_shop[ind] = null;
    }

    // 下架成功
    public void unputPShop(int ind) {
        m_shop[ind] = null;
    }

    /**
     * Type 0 lists an item whose count is narrowed to a byte. Any other type lists a pet built
     * from the id, with monster data from the engine.
     */
    public void addPShop(int ind, int id, int type, int num, int money) {
        ShopItem pitem = new ShopItem(id);

        pitem.m_type = (byte) type;
        pitem.m_money = money;
        m_shop[ind] = pitem;

        if (type == 0) {
            m_shop[ind].m_pitem = new PItem(id);
            m_shop[ind].m_pitem.m_num = (byte) num;
        } else {
            m_shop[ind].m_pet = new Pet(id);
            Monster pm = ge.findMonster(id);
            m_shop[ind].m_pet.setMonster(pm);
        }

    }

    public ShopItem[] getShop() {
        return m_shop;
    }

    public ShopItem getShop(int ind) {
        return m_shop[ind];
    }

    /**
     * Skipped until the body animation exists, so calls made before the role is drawn do nothing.
     */
    public void changeAnim() {
        if (abody != null) {
            reloadAAnim();
            reloadWAnim();
            reloadWEAnim();
        }
    }

    /**
     * Only slot 4, the weapon, reloads the weapon animation. Every slot refreshes the other two.
     */
    public void changeAnim(int loc) {
        if (abody != null) {
            if (loc == 4)
                reloadWAnim();
            reloadAAnim();
            reloadWEAnim();
        }
    }

    /**
     * Compacts the pack from the last usable slot down, using the same capacity as `isPackFull`.
     * Each local move is mirrored to the server with `reqMoveItem(from, to)`. Stacks merge up to
     * 40 items per slot.
     */
    public void cleanupPack() {

        PItem pother = null;
        int MAX_NUM = 40;
        final int startidx = 0;
        int MAX_PACK = (m_openpack + 2) * 18;

        int maxExtra = m_nPermanentPackCell + m_nExtraPackCell;
        if (maxExtra > 18)
            maxExtra = 18;

        for (int i = MAX_PACK + maxExtra - 1; i >= startidx; i--) {
            PItem pi = m_pack[i];
            if (pi == null)
                continue;
            CItem m_item = pi.m_item;
            int find = -1;

            // 不能堆叠的物品
            if (!pi.canPack()) {
                // This loop keeps the last match, so a single item moves to the highest empty slot
                // below it. For example, with empty slots 2 and 7, the item in 10 moves to 7.
                for (int j = startidx; j < i; j++) {
                    pother = m_pack[j];
                    if (pother == null) {
                        find = j;
                    }
                }
                // 移动物品
                if (find >= startidx) {
                    // 找到空白处
                    m_pack[find] = m_pack[i];
                    // move old space to empty
                    m_pack[i] = null;
                    // send to change pack cell
                    ge.reqMoveItem(i, find);
                }
            }
            // 可以堆叠的物品
            else {
                // Merges into the first earlier stack that accepts this item, one target per pass.
                // For example, 30 items onto a stack of 25 leave room for 15: the target becomes
                // 40, 15 remain, and the next pass looks again.
                while (pi.m_num > 0) {
                    find = -1;
                    for (int j = startidx; j < i; j++) {
                        pother = m_pack[j];
                        if (pother != null && pother.canPack(pi)) {
                            find = j;
                            break;
                        }
                    }
                    if (find == -1)
                        break;

                    // 向可堆叠的格子堆叠
                    ge.reqMoveItem(i, find);
                    // 可以合并
                    int left = MAX_NUM - pother.m_num;
                    if (pi.m_num <= left) {
                        pother.m_num += pi.m_num;
                        pi.m_num = 0;
                        m_pack[i] = null;
                        break;
                    }
                    // 一次堆叠
                    pother.m_num = MAX_NUM;
                    pi.m_num -= left;
                }
                // Whatever could not be merged moves as a whole to the highest empty slot below
                // it, as with single items.
                if (pi.m_num > 0) {
                    find = -1;
                    for (int j = startidx; j < i; j++) {
                        pother = m_pack[j];
                        if (pother == null) {
                            find = j;
                        }
                    }
                    if (find >= startidx) {
                        // 找到了，将余下的放置这里
                        m_pack[find] = m_pack[i];
                        // move old space to empty
                        m_pack[i] = null;
                        ge.reqMoveItem(i, find);
                    }
                }
            }
        }
    }

    private String m_bpname;
    private int m_bpid;
    private byte m_bprank;
    public byte m_bptang;

    /**
     * A guild id of 0 means no guild, as `isBang` shows.
     */
    public void setBang(int id, String name, int rank, int tang) {
        m_bpid = id;
        m_bpname = name;
        m_bprank = (byte) rank;
        m_bptang = (byte) tang;
    }

    public void setBangZhuState(byte opt) {
        Tools.print("role RetireState = " + opt);
        m_bpRetireState = opt;
    }

    public byte getBangZhuState() {
        return m_bpRetireState;
    }
    
    /**
     * Toggles between 0 and 1. Any other stored value would map to 1 minus itself.
     */
    public void wrapBangZhuState() {
        m_bpRetireState = (byte) (1 - m_bpRetireState);
    }

    public String getBPName() {
        return m_bpname;
    }

    public void setAdmin(boolean admin) {
        m_manager = admin;
    }

    public boolean isManager() {
        return m_manager;
    }

    public boolean isBang() {
        return (m_bpid != 0);
    }

    public int getBPRank() {
        return m_bprank;
    }

    /**
     * Weapon glow tier from 0 to 4. Items count cumulatively by state: 8 or more counts toward
     * every tier, 7 toward three, 5 to 6 toward two, and 3 to 4 toward one. The highest tier met
     * wins: weapon level 12 with 7 items at state 8 or more, 10 with 7 at 7 or more, 8 with 7 at 5
     * or more, or 5 with 5 at 3 or more. For example, weapon level 10 with 7 items at state 7
     * gives 3.
     */
    public int getWpEffectLv() {
        int i = 0;
        int wpLvl = getWeaponULevel();
        int n_jingzhi = 0; // 精制
        int n_jinglian = 0; // 精炼
        int n_wanmei = 0; // 完美
        int n_dingji = 0;
        for (int slot = 0; slot < 9; ++slot) {
            if (m_equip[slot] != null) {
                if (m_equip[slot].m_state >= 8) {
                    ++n_dingji;
                    ++n_wanmei;
                    ++n_jinglian;
                    ++n_jingzhi;
                } else if (m_equip[slot].m_state >= 7) {
                    ++n_wanmei;
                    ++n_jinglian;
                    ++n_jingzhi;
                } else if (m_equip[slot].m_state >= 5) {
                    ++n_jinglian;
                    ++n_jingzhi;
                } else if (m_equip[slot].m_state >= 3) {
                    ++n_jingzhi;
                }
            }
        }
        if (wpLvl >= 5) {
            if (wpLvl >= 12 && n_dingji >= 7) {
                i = 4;
            } else if (wpLvl >= 10 && n_wanmei >= 7) {
                i = 3;
            } else if (wpLvl >= 8 && n_jinglian >= 7) {
                i = 2;
            } else if (wpLvl >= 5 && n_jingzhi >= 5) {
                i = 1;
            }
        }
        return i;
    }

    public void gotRLoc(ReadStream rs) {
        // Reply layout: a count byte, then per entry a short scene id and two bytes of position.
        // Entry i goes to slot i, so at most ten entries fit. Entries with an id of 0 or less
        // leave the slot unchanged.
        int num = rs.decodeByte();
        int posx, posy, sid;
        for (int i = 0; i < num; ++i) {
            sid = rs.decodeShort();
            posx = rs.decodeByte();
            posy = rs.decodeByte();
            if (sid > 0) {
                m_rloc[i] = new WorldPos();
                m_rloc[i].sid = (short) sid;
                m_rloc[i].posx = (byte) posx;
                m_rloc[i].posy = (byte) posy;
            }
        }
        m_bloc = true;
    }

    public WorldPos getRLoc(int ind) {
        return m_rloc[ind];
    }
    
    public boolean isQueryRLoc(){
        return m_bloc;
    }

    // 属性是否够
    public boolean fitAttr(int t, int v) {
        // Codes are 1-based, like `setAttr`.
        return (m_attr[t - 1] >= v);
    }

    public void setQbao(int m_qbao) {
        this.m_qbao = m_qbao;
    }

    public int getQbao() {
        return m_qbao;
    }

    public void setSafeCode(String code) {
        m_safeCode = code;
    }

    public String getSafeCode() {
        return m_safeCode;
    }

    public boolean isFighting() {
        return false;
    }

    /**
     * @Name: resetSeeking
     * @Description: 复位寻路
     */
    public void resetSeeking() {
        // remove path
        GameEngine.m_pathPoint = null;
        
        // Clears the stored path and the engine's auto-path, then lowers the seeking flags. The
        // reset is saved through the engine as value 0 under key 25.
        ge.cancelAutoPath();
        
        m_isSeeking = false;
        m_magicBoxFlag[6] = false;
        ge.reqSaveVal((byte) 25, 0);
    }
    
    /**
     * Restarts each rider animation that exists. Missing ones are skipped.
     */
    public void resetPhenixRider() {
        if (wolf_ride != null)
            wolf_ride.Reset();
        if (m_phenixEff != null) {
            m_phenixEff.Reset();
        }
        if (m_phenixLight != null) {
            m_phenixLight.Reset();
        }
    }
    
    /**
     * Restarts the follower's body, effect and light animations where present.
     */
    public void resetPhenixFollow() {
        if (m_apet != null) {
            m_apet.Reset();
        }
        if (m_fPhenixEff != null) {
            m_fPhenixEff.Reset();
        }
        if (m_fPhenixLight != null) {
            m_fPhenixLight.Reset();
        }
    }

}
