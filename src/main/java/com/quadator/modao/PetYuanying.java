/*
 * Displays and edits a pet's yuanying, up to five of them, on one screen. The screen has a
 * scrolling list, the three skill slots of the chosen one, its talent line, an activity timer bar
 * and a reward button, plus popups to activate, unlock, upgrade, refine, convert talent or
 * discard. recv fills m_petsYuan from a full server snapshot. handle turns key and touch input
 * into state changes and reqQueryDoYuanying requests, and recvMsgUpdate applies each reply and
 * shows a tip. m_state picks the overlay that draw paints and the input branch that handle runs;
 * m_showtip overrides both until the tip closes, and m_goBackType then picks the view to reopen.
 */
package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.SuperListBox;
import com.quadator.widget.Widget;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The three interfaces make this object the drawing callback for its widget anchors, the yuanying
 * list rows and both notice boards. Every callback reads m_curYuan and m_state at call time, so
 * those fields must be set before anything is drawn.
 */
public class PetYuanying implements AnchorImpl, ListLineImpl, NoticeBoardImpl {
    /**
     * Indexed by element value minus one through getYuanName, so element values 1..5 map to the
     * five entries and anything else yields an empty string.
     */
    public static final String[] YUAN_NAME = {"(金)", "(木)", "(水)", "(火)", "(土)"};
    /**
     * Indexed directly by talent id through getTianfuTitle, so ids 0..6 are valid. The talent
     * conversion dialog also lists all seven in this order.
     */
    public static final String[] YUAN_TIANFU_TITLE = {"人物经验", "宠物经验", "人物潜能", "宠物武学", "人物道行", "宠物修为", "金 币"};
    /**
     * Parallel to SKILL_ID_YINSHE: entry i describes the attribute id at SKILL_ID_YINSHE[i]. Both
     * arrays hold 15 entries and must stay the same length.
     */
    public static final String[] SKILL_DESC = {"提升敏捷", "提升人物伤害", "提升金相", "提升力量", "提升人物防御",
            "提升木相", "提升体质", "提升人物气血", "提升水相", "提升灵力", "提升火相", "提升全属性", "提升耐力",
            "提升全相性", "提升土相"};
    /**
     * Values for m_state. Each one selects one overlay in draw, one content branch in
     * drawNoticeContenct and one input branch in handle; only equality is tested, so the numbers
     * carry no ordering.
     */
    public static final byte ST_MENU = 1;
    public static final byte ST_NORMAL = 0;
    public static final byte ST_REFINE_SKILL = 8;
    public static final byte ST_SKILL_LIST_REFINE = 4;
    public static final byte ST_SKILL_LIST_UNLOCK = 2;
    public static final byte ST_SKILL_LIST_UPGRADE = 3;
    public static final byte ST_TRANS = 5;
    public static final byte ST_UNLOCK_SKILL = 6;
    public static final byte ST_UPGRADE_SKILL = 7;
    /**
     * The order must match the kr_wg.value checks in handleMenu: 0 activate, 1 unlock, 2 upgrade,
     * 3 refine, 4 convert talent, 5 discard.
     */
    private static final String[] MENU_STR = {"激活元婴", "解锁技能", "升级技能", "洗练技能", "转换天赋", "遗弃元婴"};
    /**
     * Operation codes are sent as the first argument of reqQueryDoYuanying. The server echoes them
     * back as the op byte read in recvMsgUpdate, where each one chooses how the rest of the reply
     * is parsed.
     */
    private static final int OP_ACTIVE_CUR = 11;
    private static final int OP_GET_REWARD = 16;
    private static final int OP_QUERY_UNLOCK_SKILL = 21;
    private static final int OP_QUERY_UPGRADE_SKILL = 22;
    private static final int OP_REFINE_SKILL = 14;
    private static final int OP_REMOVE_CUR = 31;
    private static final int OP_TRANS_CUR = 15;
    private static final int OP_UNLOCK_SKILL = 12;
    private static final int OP_UPGRADE_SKILL = 13;
    // Attribute id described by the SKILL_DESC entry at the same index
    public static final int[] SKILL_ID_YINSHE = {4, 7, 12, 1, 8, 13, 3, 10, 14, 5, 15, 6, 2, 17, 16};
    private AniManager m_aniManage;
    /**
     * Set from list navigation keys in handle but not read anywhere else in this class.
     */
    private int m_curSel;
    /**
     * Index into m_petsYuan of the yuanying shown on the right side; every skill, menu and dialog
     * action works on this slot.
     */
    private int m_curYuan;
    private int m_getRewardBtnW;
    private Image m_imgInfo;
    private Image m_imgYuanBg;
    private Image m_imgYuanXiang;
    /**
     * Backpack slot of the item picked for refining or talent conversion, or -1 when the backpack
     * holds none; it is sent to the server as the item to consume.
     */
    private int m_itemIdx = -1;
    private int m_itemX;
    private int m_itemY;
    /**
     * Soul points owned, first set by recv and refreshed by each upgrade reply; canUpgrade
     * compares it with m_needJingpo.
     */
    int m_jingpo;
    SuperListBox m_lineYuanying;
    private NoticeBoard m_nbExecSkills;
    private NoticeBoard m_nbSel;
    /**
     * Growth value after the last refine; -1 hides the "after" column in the refine dialog until a
     * reply arrives.
     */
    private int m_newVal;
    private int m_numYuan;
    private int m_oldVal;
    private Yuanying[] m_petsYuan;
    /**
     * While true, draw paints only the frame and widget and skips skills, list and overlays; recv
     * clears it once a non-empty snapshot has been read.
     */
    public boolean m_queryedYuan;
    /**
     * Skill slot 0..2 picked in the skill list, used as the attribute index for every later query,
     * request and dialog line.
     */
    private int m_selectedSkillIdx;
    private boolean m_showtip;
    private int m_state;
    int m_tianfuReward;
    private int m_tiptype;
    /**
     * Active minutes elapsed and the minutes needed before the reward can be claimed; drawAnchor
     * divides by m_activeTimerMax, so a server value of zero would break the bar.
     */
    int m_activeTimerLen = 0;
    int m_activeTimerMax = 120;
    /**
     * Unlock and upgrade costs start at these defaults and are replaced by the server's reply to
     * the matching query before the dialog opens.
     */
    private int m_needSkillLv1 = 20;
    private int m_needSkillLv2 = 0;
    private int m_needDaojuNum = 2;
    private int m_needJingpo = 0;
    private int m_needQianneng = 0;
    /**
     * Attribute value the skill will have after the next upgrade, shown as the right side of the
     * "before -> after" line.
     */
    private int m_upgradeNewVal = 0;
    // Which view to return to once the current tip is closed
    private int m_goBackType = 0;
    private GameEngine m_ge;
    private Widget m_wPetYuanying;

    /**
     * Creates the screen widget from its layout resource with this object as the anchor callback,
     * then loads images and empty yuanying slots.
     */
    PetYuanying(GameEngine ge) {
        this.m_ge = ge;
        if (this.m_wPetYuanying == null) {
            this.m_wPetYuanying = new Widget(this, null, "/res/ui/widget_petYuanying.xma");
        }
        init();
    }

    /**
     * Loads the three images, fills all five slots and sets layout positions that depend on the
     * screen type.
     */
    private void init() {
        this.m_aniManage = AniManager.getInstance();
        this.m_imgInfo = Tools.loadImage("/res/pic/pinfo.png");
        this.m_imgYuanBg = Tools.loadImage("/res/pic/yybg.png");
        this.m_imgYuanXiang = Tools.loadImage("/res/pic/yyxiang.png");
        this.m_petsYuan = new Yuanying[5];
        for (int i = 0; i < 5; i++) {
            this.m_petsYuan[i] = new Yuanying();
            // A negative attribute id marks a slot with no skill; drawSkills skips any such slot,
            // so nothing shows before the first snapshot arrives.
            this.m_petsYuan[i].m_attr[0] = (short) -1;
            this.m_petsYuan[i].m_attr[1] = (short) -1;
            this.m_petsYuan[i].m_attr[2] = (short) -1;
        }
        // For a MOBILE_SCREEN value other than 0 or 1, the button width stays 100 and
        // m_itemX/m_itemY stay 0.
        this.m_getRewardBtnW = 100;
        if (MainCanvas.MOBILE_SCREEN == 0) {
            this.m_getRewardBtnW = 100;
            this.m_itemX = MainCanvas.CENTER_X + 160;
            this.m_itemY = MainCanvas.CENTER_Y + 296;
        } else if (MainCanvas.MOBILE_SCREEN == 1) {
            this.m_getRewardBtnW = 46;
            this.m_itemX = 102;
            this.m_itemY = 208;
        }
    }

    private void loadYuanAnim(int xiang) {
    }

    /**
     * Builds the yuanying list box sized to m_numYuan rows and makes it the canvas's target list,
     * so each call discards the old box together with its scroll position.
     */
    private void initLineYuan() {
        int x = 0;
        int y = 0;
        int width = 0;
        int sbx = 0;
        int sby = 0;
        int sbh = 0;
        // Capacity is the number of visible rows; it becomes 4 on both known screen types and
        // stays 5 only for other MOBILE_SCREEN values.
        int capacity = 5;
        if (MainCanvas.MOBILE_SCREEN == 0) {
            x = MainCanvas.CENTER_X + 17;
            y = MainCanvas.CENTER_Y + 222;
            width = 212;
            sbx = MainCanvas.CENTER_X + 230;
            sby = MainCanvas.CENTER_Y + 226;
            sbh = 180;
            capacity = 4;
        } else if (MainCanvas.MOBILE_SCREEN == 1) {
            x = 10;
            y = 146;
            width = 128;
            sbx = 138;
            sby = 150;
            sbh = 118;
            capacity = 4;
        }
        // Both branches build an identical box; the only difference is the extra scroll bar width,
        // 8 when no box existed and 4 when one is replaced.
        if (this.m_lineYuanying == null) {
            this.m_lineYuanying = new SuperListBox(x, y, width, Tools.GAP_32, capacity, this.m_numYuan, 20);
            this.m_lineYuanying.getScrollBar().setStartX(sbx);
            this.m_lineYuanying.getScrollBar().setStartY(sby);
            this.m_lineYuanying.getScrollBar().setHeight(sbh);
            this.m_lineYuanying.getScrollBar().setCoverx(width);
            this.m_lineYuanying.getScrollBar().setExBarWidth(8);
            this.m_lineYuanying.setIListline(this);
            MainCanvas.getIns().setTargetSuperListBox(this.m_lineYuanying);
            return;
        }
        this.m_lineYuanying = new SuperListBox(x, y, width, Tools.GAP_32, capacity, this.m_numYuan, 20);
        this.m_lineYuanying.getScrollBar().setStartX(sbx);
        this.m_lineYuanying.getScrollBar().setStartY(sby);
        this.m_lineYuanying.getScrollBar().setHeight(sbh);
        this.m_lineYuanying.getScrollBar().setCoverx(width);
        this.m_lineYuanying.getScrollBar().setExBarWidth(4);
        this.m_lineYuanying.setIListline(this);
        MainCanvas.getIns().setTargetSuperListBox(this.m_lineYuanying);
    }

    /**
     * Reads a full snapshot in fixed order: soul points, elapsed and maximum timer bytes, reward
     * amount, count, then for each yuanying its index, element, talent, active flag and three
     * groups of attribute id, level, growth and value. Any change to the server format must keep
     * this order.
     */
    public void recv(ReadStream s) {
        this.m_jingpo = s.decodeInt();
        this.m_activeTimerLen = s.decodeByte();
        this.m_activeTimerMax = s.decodeByte();
        this.m_tianfuReward = s.decodeInt();
        this.m_numYuan = s.decodeByte();
        // Clamps the count to 0..5 so the loop below cannot run past the five-slot array; for
        // example a count byte of 7 reads only five records.
        if (this.m_numYuan < 0) {
            this.m_numYuan = 0;
        } else if (this.m_numYuan > this.m_petsYuan.length) {
            this.m_numYuan = this.m_petsYuan.length;
        }
        // With a count of zero no records are read, the list box is not rebuilt and m_queryedYuan
        // keeps its previous value.
        if (this.m_numYuan > 0) {
            for (int i = 0; i < this.m_numYuan; i++) {
                if (this.m_petsYuan[i] == null) {
                    this.m_petsYuan[i] = new Yuanying();
                }
                this.m_petsYuan[i].m_idx = s.decodeByte();
                this.m_petsYuan[i].m_xiang = s.decodeByte();
                this.m_petsYuan[i].m_tianfu = s.decodeByte();
                this.m_petsYuan[i].m_isActive = s.decodeByte() == 1;
                this.m_petsYuan[i].m_attr[0] = s.decodeShort();
                this.m_petsYuan[i].m_attr_lv[0] = s.decodeByte();
                this.m_petsYuan[i].m_attr_growup[0] = s.decodeByte();
                this.m_petsYuan[i].m_attr_val[0] = s.decodeInt();
                this.m_petsYuan[i].m_attr[1] = s.decodeShort();
                this.m_petsYuan[i].m_attr_lv[1] = s.decodeByte();
                this.m_petsYuan[i].m_attr_growup[1] = s.decodeByte();
                this.m_petsYuan[i].m_attr_val[1] = s.decodeInt();
                this.m_petsYuan[i].m_attr[2] = s.decodeShort();
                this.m_petsYuan[i].m_attr_lv[2] = s.decodeByte();
                this.m_petsYuan[i].m_attr_growup[2] = s.decodeByte();
                this.m_petsYuan[i].m_attr_val[2] = s.decodeInt();
            }
            // The list is rebuilt only after all records are in place, because its row count comes
            // from m_numYuan.
            initLineYuan();
            loadYuanAnim(0);
            this.m_queryedYuan = false;
        }
    }

    /**
     * The first byte flags success. On success an op byte follows and picks the parser for the
     * rest; on failure the reply carries only a message string, which is shown as a tip.
     */
    public void recvMsgUpdate(ReadStream s) {
        int idx1;
        int idx2;
        if (s.decodeByte() == 1) {
            byte op = s.decodeByte();
            int pos;
            int idx;
            Yuanying pet;
            // Activation leaves only the given slot active and resets the timer through
            // resolveActive before naming the element in the tip.
            if (op == OP_ACTIVE_CUR) {
                pos = s.decodeByte();
                if (getYuanying(pos) != null) {
                    resolveActive(pos);
                    setTip("成功激活元婴" + getYuanName(this.m_petsYuan[pos].m_xiang));
                }
            } else if (op == OP_UNLOCK_SKILL) {
                // A successful unlock sets the slot's level to 1 and reads its new value; that
                // value is read only when pos and idx are in range, while the tip is shown either
                // way.
                pos = s.decodeByte();
                idx = s.decodeByte();
                pet = getYuanying(pos);
                if (pet != null && idx >= 0 && idx < pet.m_attr_lv.length) {
                    pet.m_attr_lv[idx] = (byte) 1;
                    pet.m_attr_val[idx] = s.decodeInt();
                }
                setTip("解锁成功！");
            } else if (op == OP_UPGRADE_SKILL) {
                // Costs and the current soul points are always read, but the new value and the
                // next upgrade value are read only for a valid pos and idx. Setting m_goBackType
                // to 1 reopens the upgrade dialog once the tip is closed.
                pos = s.decodeByte();
                idx = s.decodeByte();
                this.m_needJingpo = s.decodeInt();
                this.m_needQianneng = s.decodeInt();
                this.m_jingpo = s.decodeInt();
                pet = getYuanying(pos);
                if (pet != null && idx >= 0 && idx < pet.m_attr_lv.length) {
                    pet.m_attr_lv[idx]++;
                    pet.m_attr_val[idx] = s.decodeInt();
                    this.m_upgradeNewVal = s.decodeInt();
                }
                setTip("升级成功！");
                this.m_goBackType = 1;
            } else if (op == OP_REFINE_SKILL) {
                // Keeps the old growth in m_oldVal and the new one in m_newVal, so the refine
                // dialog shows both after the tip closes.
                pos = s.decodeByte();
                idx = s.decodeByte();
                pet = getYuanying(pos);
                if (pet != null && idx >= 0 && idx < pet.m_attr_growup.length) {
                    this.m_oldVal = pet.m_attr_growup[idx];
                    pet.m_attr_growup[idx] = s.decodeByte();
                    this.m_newVal = pet.m_attr_growup[idx];
                    pet.m_attr_val[idx] = s.decodeInt();
                }
                // Picks the refine item again, preferring item 2388 over 2389, because the
                // previous one may have been used up. For example idx1 = -1 and idx2 = 7 gives
                // m_itemIdx 7; idx1 = 3 gives 3 whatever idx2 is.
                idx1 = GameEngine.getChar().findPack(2388);
                idx2 = GameEngine.getChar().findPack(2389);
                if (idx1 == -1 && idx2 == -1) {
                    this.m_itemIdx = -1;
                } else {
                    if (idx1 != -1) {
                        idx2 = idx1;
                    }
                    this.m_itemIdx = idx2;
                }
                setTip("洗练成功！");
                this.m_goBackType = 3;
            } else if (op == OP_TRANS_CUR) {
                // A new talent byte is read only when pos is valid. The timer resets, and
                // goBackType 4 reopens the conversion dialog.
                pos = s.decodeByte();
                pet = getYuanying(pos);
                if (pet != null) {
                    pet.m_tianfu = s.decodeByte();
                }
                setTip("天赋转换成功！");
                this.m_activeTimerLen = 0;
                this.m_goBackType = 4;
            } else if (op == OP_GET_REWARD) {
                // The tip names the reward kind from YUAN_TIANFU_TITLE followed by the amount, and
                // the timer restarts from zero.
                idx = s.decodeByte();
                int val = s.decodeInt();
                setTip("恭喜你成功领取了" + getTianfuTitle(idx) + val + "!");
                this.m_activeTimerLen = 0;
            } else if (op == OP_QUERY_UNLOCK_SKILL) {
                // The reply is applied only when its yuanying index equals m_curYuan, so a reply
                // that arrives after the player switched yuanying does not open a dialog.
                if (s.decodeByte() == this.m_curYuan) {
                    this.m_needSkillLv1 = s.decodeByte();
                    this.m_needSkillLv2 = s.decodeByte();
                    this.m_needDaojuNum = s.decodeByte();
                    goExecSkills(1);
                }
            } else if (op == 22) {
                // Same check for upgrade costs; when it passes, the upgrade dialog opens with the
                // costs and resulting value already filled in.
                if (s.decodeByte() == this.m_curYuan) {
                    this.m_needJingpo = s.decodeInt();
                    this.m_needQianneng = s.decodeInt();
                    this.m_upgradeNewVal = s.decodeInt();
                    goExecSkills(2);
                }
            } else if (op == OP_REMOVE_CUR) {
                // Removal is applied only for a slot inside the current count; resolveRemove then
                // compacts the array and rebuilds the list.
                pos = s.decodeByte();
                if (pos >= 0 && pos < this.m_numYuan) {
                    resolveRemove(pos);
                }
            }
            return;
        }
        // Any reply whose first byte is not 1 is treated as a server-side refusal, and its text is
        // shown as is.
        String tip_str = s.decodeString();
        setTip(tip_str);
    }

    /**
     * Paints the window frame and the three background panels for the screen type, then the
     * widget, whose anchors call back into drawAnchor.
     */
    public void draw(Graphics g) {
        MainCanvas.drawSTWindow_MidScr(g, "元婴列表", "确定", "取消");
        if (MainCanvas.MOBILE_SCREEN == 0) {
            MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 260, Tools.yellowHeight);
            MainCanvas.drawYellowBack(g, MainCanvas.CENTER_X + 272, Tools.yellowStartY + MainCanvas.CENTER_Y, 514, 248);
            MainCanvas.drawYellowBack(g, MainCanvas.CENTER_X + 272, (Tools.yellowStartY + MainCanvas.CENTER_Y) + 250, 514, 100);
        } else if (MainCanvas.MOBILE_SCREEN == 1) {
            MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 162, Tools.yellowHeight);
            MainCanvas.drawYellowBack(g, 166, Tools.yellowStartY, 312, 168);
            MainCanvas.drawYellowBack(g, 166, Tools.yellowStartY + 170, 312, 68);
        }
        this.m_wPetYuanying.draw(g);
        if (!this.m_queryedYuan) {
            drawSkills(g);
            if (this.m_lineYuanying != null) {
                this.m_lineYuanying.draw(g);
            }
            // Only the overlay that belongs to m_state is drawn on top of the list; ST_NORMAL
            // draws none.
            if (this.m_state == ST_MENU) {
                PopupList.getIns().draw(g);
            } else if (this.m_state == ST_SKILL_LIST_UNLOCK) {
                this.m_nbSel.draw(g);
            } else if (this.m_state == ST_SKILL_LIST_UPGRADE) {
                this.m_nbSel.draw(g);
            } else if (this.m_state == ST_SKILL_LIST_REFINE) {
                this.m_nbSel.draw(g);
            } else if (this.m_state == ST_UPGRADE_SKILL || this.m_state == ST_UNLOCK_SKILL || this.m_state == ST_REFINE_SKILL) {
                this.m_nbExecSkills.draw(g);
            } else if (this.m_state == ST_TRANS) {
                this.m_nbExecSkills.draw(g);
            }
            this.m_wPetYuanying.findAnchor(101).getX();
            this.m_wPetYuanying.findAnchor(101).getY();
            // The tip is drawn last so it stays above any menu or dialog that is still open.
            if (this.m_showtip) {
                NoticeBoard.getIns().draw(g);
            }
        }
    }

    /**
     * Paints the three skill slots of the current yuanying, two rows each: name, level and growth
     * on row 2*i, and the description with its value on row 2*i+1. With y_gap 32, slot 1 uses
     * attrY+64 and attrY+96.
     */
    private void drawSkills(Graphics g) {
        int y_gap = 0;
        Yuanying pet = this.m_petsYuan[this.m_curYuan];
        if (pet != null) {
            int attrX = this.m_wPetYuanying.findAnchor(102).getX();
            int attrY = this.m_wPetYuanying.findAnchor(102).getY();
            int lineW = 500;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                lineW = 500;
                y_gap = Tools.GAP_32;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                lineW = 302;
                y_gap = Tools.fh() + 6;
            }
            // Draws separator lines between the slot blocks, starting two rows down and spaced two
            // rows apart.
            MainCanvas.drawLines(g, 14193161, 2, attrX, (attrY - 10) + (y_gap * 2), lineW, y_gap * 2);
            g.setColor(0);
            for (int i = 0; i < 3; i++) {
                // A negative attribute id means the slot holds no skill, so nothing is drawn for
                // it.
                if (pet.m_attr[i] >= 0) {
                    int offX = this.m_wPetYuanying.findAnchor(102).getX();
                    // Attribute ids are one-based while Const.AddAttrName is zero-based, hence the
                    // minus one.
                    String nameStr = "【" + Const.AddAttrName[pet.m_attr[i] - 1] + "】";
                    g.setColor(getColorForAttrLv(pet.m_attr_lv[i]));
                    g.drawString(nameStr, offX, (y_gap * 2) * i + attrY, 0);
                    int col1 = offX;
                    int col2 = 0;
                    int col3 = 0;
                    if (MainCanvas.MOBILE_SCREEN == 0) {
                        col2 = 202;
                        col3 = 338;
                    } else if (MainCanvas.MOBILE_SCREEN == 1) {
                        col2 = 118;
                        col3 = 206;
                    }
                    String lvstr = "等级:" + ((int) pet.m_attr_lv[i]);
                    g.setColor(getColorForAttrLv(pet.m_attr_lv[i]));
                    g.drawString(lvstr, offX + col2, (y_gap * 2) * i + attrY, 0);
                    String ghstr = "成长:" + ((int) pet.m_attr_growup[i]);
                    g.setColor(getColorForAttrLv(pet.m_attr_lv[i]));
                    g.drawString(ghstr, offX + col3, (y_gap * 2) * i + attrY, 0);
                    // Maps the attribute id to its description. For example id 12 is found at
                    // index 2 of SKILL_ID_YINSHE, giving SKILL_DESC[2]; an unknown id falls back
                    // to index 0.
                    int descIdx = getSkillDescCursor(pet.m_attr[i]);
                    g.setColor(getColorForAttrLv(pet.m_attr_lv[i]));
                    // The "+value" suffix is shown only for a positive value, so a skill with
                    // value 0 shows just its description.
                    if (pet.m_attr_val[i] > 0) {
                        g.drawString(SKILL_DESC[descIdx] + "+" + pet.m_attr_val[i], col1, ((y_gap * 2) * i) + y_gap + attrY, 0);
                    } else {
                        g.drawString(SKILL_DESC[descIdx], col1, ((y_gap * 2) * i) + y_gap + attrY, 0);
                    }
                }
            }
        }
    }

    /**
     * Levels of 0 or below use colour 11184810 and any other level uses 0, so all three lines of a
     * slot share one colour by lock state.
     */
    private int getColorForAttrLv(int attrLv) {
        int color = 0;
        if (attrLv <= 0) {
            return 11184810;
        }
        return color;
    }

    /**
     * Runs one frame of input. It returns true only when the player asks to leave the screen, and
     * false while input is consumed here.
     */
    public boolean handle() {
        this.m_ge.SetMenuSKPos();
        // A visible tip takes all input until closed, and handleTip decides where to go next.
        if (this.m_showtip) {
            handleTip();
            return false;
        }
        Yuanying pet = this.m_petsYuan[this.m_curYuan];
        if (this.m_state == ST_NORMAL) {
            if (this.m_lineYuanying != null) {
                int btnX = this.m_wPetYuanying.findAnchor(105).getX();
                int btnY = this.m_wPetYuanying.findAnchor(105).getY();
                int btnH = 32;
                // The reward button hit box is placed at anchor 105, the same anchor drawAnchor
                // paints the button at, so moving the anchor moves both.
                if (this.m_ge.SetPointKeyPos(btnX, btnY, this.m_getRewardBtnW, btnH, false)) {
                    if (pet.m_isActive) {
                        // Claiming needs an active yuanying and a full timer; otherwise only a tip
                        // is shown and no request is sent.
                        if (this.m_activeTimerLen < this.m_activeTimerMax) {
                            setTip("时间未到，不能领取！");
                            this.m_goBackType = 2;
                        } else {
                            this.m_ge.reqQueryDoYuanying(OP_GET_REWARD, this.m_curYuan, pet.m_idx);
                        }
                    } else {
                        setTip("激活该元婴后才能领取！");
                    }
                    return false;
                }
                // Keys 3, 4 and 5 move the highlight, key 1 leaves the screen, and key 2 selects a
                // row.
                KeyResult kr = this.m_lineYuanying.keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 3 || kr.key == 4 || kr.key == 5) {
                    this.m_curSel = kr.value;
                    return false;
                } else if (kr.key == 1) {
                    return true;
                } else if (kr.key == 2) {
                    // Selecting the row that is already current opens the action menu; selecting
                    // another row only switches the current yuanying.
                    if (kr.value == this.m_curYuan) {
                        if (pet != null) {
                            goMenu();
                        }
                    } else {
                        loadYuanAnim(kr.value);
                        setCurYuanying(kr.value);
                    }
                    return false;
                }
            } else if (this.m_ge.press(131072) || this.m_ge.press(262144)) {
                return true;
            }
        } else if (this.m_state == ST_MENU) {
            return handleMenu();
        } else if (this.m_state == ST_SKILL_LIST_UNLOCK || this.m_state == ST_SKILL_LIST_UPGRADE || this.m_state == ST_SKILL_LIST_REFINE) {
            // Key 2 picks a skill slot. The chosen slot is checked against its lock state before
            // any query is sent, and key 1 goes back to the normal view.
            KeyResult kr = this.m_nbSel.keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2) {
                this.m_selectedSkillIdx = kr.value;
                int execType = 0;
                if (this.m_state == ST_SKILL_LIST_UNLOCK) {
                    // Unlocking needs a locked slot, while upgrading and refining need an unlocked
                    // one. On a mismatch execType stays 0, and preExecSkills does nothing for 0.
                    if (pet.m_attr_lv[this.m_selectedSkillIdx] > 0) {
                        setTip("该技能已解锁!");
                        this.m_goBackType = 6;
                    } else {
                        execType = 1;
                    }
                } else if (this.m_state == ST_SKILL_LIST_UPGRADE) {
                    if (pet.m_attr_lv[this.m_selectedSkillIdx] <= 0) {
                        setTip("该技能未解锁！请先解锁！");
                        this.m_goBackType = 7;
                    } else {
                        execType = 2;
                    }
                } else if (pet.m_attr_lv[this.m_selectedSkillIdx] <= 0) {
                    setTip("该技能未解锁！请先解锁！");
                    this.m_goBackType = 8;
                } else {
                    execType = 3;
                }
                // Types 1 and 2 send a cost query and wait for the reply, while type 3 opens the
                // refine dialog at once.
                preExecSkills(execType);
            } else if (kr.key == 1) {
                this.m_state = ST_NORMAL;
            }
            return false;
        } else if (this.m_state == ST_UNLOCK_SKILL || this.m_state == ST_UPGRADE_SKILL) {
            // Key 2 confirms the shown unlock or upgrade. Local checks run first, so the request
            // is sent only when the required items or points are on hand.
            KeyResult kr_wg = this.m_nbExecSkills.keyPressed(MainCanvas.getIns().m_key_push);
            if (kr_wg.key == 2) {
                if (pet != null) {
                    if (this.m_state == ST_UNLOCK_SKILL) {
                        Role r = GameEngine.getChar();
                        // The unlock cost is counted in item 2393; both a missing item and too few
                        // of it return early with a tip and keep the dialog open.
                        int xhd = r.findPack(2393);
                        if (xhd < 0) {
                            setTip("背包内没有销魂钉！请到商城够买或兑换！");
                            return false;
                        }
                        PItem pi = GameEngine.getChar().getPack(xhd);
                        if (pi.m_num < this.m_needDaojuNum) {
                            setTip("销魂钉数量不足！请到商城够买或兑换！");
                            return false;
                        }
                        this.m_ge.reqQueryDoYuanying(OP_UNLOCK_SKILL, this.m_curYuan, pet.m_idx, this.m_selectedSkillIdx, xhd);
                    } else if (this.m_state == ST_UPGRADE_SKILL) {
                        if (canUpgrade()) {
                            this.m_ge.reqQueryDoYuanying(OP_UPGRADE_SKILL, this.m_curYuan, pet.m_idx, this.m_selectedSkillIdx);
                        } else {
                            setTip("精魄或潜能不足！");
                        }
                    }
                    // After a request is sent, or after the upgrade tip, the dialog closes; the
                    // server reply later decides what opens next.
                    this.m_state = ST_NORMAL;
                }
            } else if (kr_wg.key == 1) {
                this.m_state = ST_NORMAL;
            }
            return false;
        } else if (this.m_state == ST_REFINE_SKILL) {
            // Tapping the item box switches between the two refine items. For example with
            // m_itemIdx equal to idx1 = 3 and idx2 = 5, it becomes 5; if idx2 is -1 it stays 3 and
            // a tip says there is no other item.
            if (this.m_ge.SetPointKeyPos(this.m_itemX, this.m_itemY, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
                int idx1 = GameEngine.getChar().findPack(2388);
                int idx2 = GameEngine.getChar().findPack(2389);
                if (!(idx1 == -1 && idx2 == -1)) {
                    if (this.m_itemIdx == idx1) {
                        this.m_itemIdx = idx2;
                        if (this.m_itemIdx == -1) {
                            this.m_itemIdx = idx1;
                            setTip("背包内没有其他成长丹了！");
                            this.m_goBackType = 3;
                        }
                    } else {
                        this.m_itemIdx = idx1;
                        if (this.m_itemIdx == -1) {
                            this.m_itemIdx = idx2;
                            setTip("背包内没有其他成长丹了！");
                            this.m_goBackType = 3;
                        }
                    }
                }
            }
            KeyResult kr_wg = this.m_nbExecSkills.keyPressed(MainCanvas.getIns().m_key_push);
            // Confirming a refine keeps ST_REFINE_SKILL, so repeated refines reuse the same
            // dialog; m_itemIdx -1 raises a tip instead of a request.
            if (kr_wg.key == 2) {
                if (this.m_itemIdx == -1) {
                    setTip("背包内没有成长丹了！");
                    this.m_goBackType = 2;
                } else {
                    this.m_ge.reqQueryDoYuanying(OP_REFINE_SKILL, this.m_curYuan, pet.m_idx, this.m_selectedSkillIdx, this.m_itemIdx);
                }
            } else if (kr_wg.key == 1) {
                this.m_state = ST_NORMAL;
            }
            return false;
        } else if (this.m_state == ST_TRANS) {
            KeyResult kr_wg = this.m_nbExecSkills.keyPressed(MainCanvas.getIns().m_key_push);
            if (kr_wg.key == 2) {
                // m_itemIdx was set by preExecSkills to the backpack slot of item 2387, so the
                // request names the item to consume.
                this.m_ge.reqQueryDoYuanying(OP_TRANS_CUR, this.m_curYuan, pet.m_idx, this.m_itemIdx);
            } else if (kr_wg.key == 1) {
                this.m_state = ST_NORMAL;
            }
            return false;
        }
        // Reached in ST_NORMAL when the list is built but the key was not handled, and in any
        // state without its own branch; either of the two press codes leaves the screen.
        return this.m_ge.press(131072) || this.m_ge.press(262144);
    }

    /**
     * Opens the six-entry action menu just right of the yuanying list, so it needs m_lineYuanying
     * to be non-null.
     */
    private void goMenu() {
        this.m_state = ST_MENU;
        int x = 0;
        int y = 0;
        if (MainCanvas.MOBILE_SCREEN == 0) {
            x = (Tools.yellowStartX + MainCanvas.CENTER_X) + this.m_lineYuanying.getWidth();
            y = Tools.yellowStartY + MainCanvas.CENTER_Y;
        } else if (MainCanvas.MOBILE_SCREEN == 1) {
            x = Tools.yellowStartX + this.m_lineYuanying.getWidth();
            y = Tools.yellowStartY + MainCanvas.CENTER_Y;
        }
        PopupList.getIns().init(x, y, MENU_STR, false);
    }

    private void setCurYuanying(int idx) {
        this.m_curYuan = idx;
    }

    /**
     * Turns a menu choice into an action: activate sends a request at once, entries 1 to 3 open a
     * skill list, 4 checks for the conversion item, and 5 asks for discard confirmation.
     */
    private boolean handleMenu() {
        KeyResult kr_wg = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
        Yuanying pet = this.m_petsYuan[this.m_curYuan];
        if (kr_wg.key == 2) {
            // An already active yuanying only gets a tip, and the menu closes either way.
            if (kr_wg.value == 0) {
                if (pet.m_isActive) {
                    setTip("该元婴已被激活！");
                    this.m_goBackType = 2;
                } else {
                    this.m_ge.reqQueryDoYuanying(OP_ACTIVE_CUR, this.m_curYuan, pet.m_idx);
                }
                this.m_state = ST_NORMAL;
            } else if (kr_wg.value == 1) {
                goSelect(ST_SKILL_LIST_UNLOCK);
            } else if (kr_wg.value == 2) {
                goSelect(ST_SKILL_LIST_UPGRADE);
            } else if (kr_wg.value == 3) {
                goSelect(ST_SKILL_LIST_REFINE);
            } else if (kr_wg.value == 4) {
                preExecSkills(4);
            } else if (kr_wg.value == 5) {
                // An active yuanying cannot be discarded. Otherwise a type-1 tip asks for
                // confirmation, and handleTip sends the removal when key 2 is pressed.
                this.m_state = ST_NORMAL;
                if (pet.m_isActive) {
                    setTip("激活元婴无法遗弃!");
                    this.m_goBackType = 2;
                } else {
                    setTip(1, "确定要遗弃【元婴" + getYuanName(pet.m_xiang) + "】吗?", false);
                }
            }
        } else if (kr_wg.key == 1) {
            this.m_state = ST_NORMAL;
        }
        return false;
    }

    /**
     * Closes the visible tip and routes to the next view: type 0 tips follow m_goBackType, and
     * type 1 is the discard confirmation.
     */
    private void handleTip() {
        KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
        Yuanying pet = this.m_petsYuan[this.m_curYuan];
        // Both keys close a plain tip. Codes 1, 3 and 4 reopen the upgrade, refine or conversion
        // dialog, 2 returns to normal, and 6 to 8 reopen the unlock, upgrade or refine list. Other
        // codes, including 0, leave m_state unchanged.
        if (this.m_tiptype == 0) {
            if (kr.key == 2 || kr.key == 1) {
                this.m_showtip = false;
                if (this.m_goBackType == 1) {
                    goExecSkills(2);
                    this.m_goBackType = 0;
                } else if (this.m_goBackType == 3) {
                    goExecSkills(3);
                    this.m_goBackType = 0;
                } else if (this.m_goBackType == 4) {
                    goExecSkills(4);
                    this.m_goBackType = 0;
                } else if (this.m_goBackType == 2) {
                    this.m_state = ST_NORMAL;
                    this.m_goBackType = 0;
                } else if (this.m_goBackType == 6) {
                    goSelect(ST_SKILL_LIST_UNLOCK);
                    this.m_goBackType = 0;
                } else if (this.m_goBackType == 7) {
                    goSelect(ST_SKILL_LIST_UPGRADE);
                    this.m_goBackType = 0;
                } else if (this.m_goBackType == 8) {
                    goSelect(ST_SKILL_LIST_REFINE);
                    this.m_goBackType = 0;
                }
            }
        } else if (this.m_tiptype == 1) {
            // Key 2 sends the removal request and key 1 cancels; the list is only changed when the
            // server confirms through OP_REMOVE_CUR.
            if (kr.key == 2) {
                this.m_ge.reqQueryDoYuanying(OP_REMOVE_CUR, this.m_curYuan, pet.m_idx);
                this.m_showtip = false;
            } else if (kr.key == 1) {
                this.m_state = ST_NORMAL;
                this.m_showtip = false;
            }
        }
    }

    /**
     * Enters one of the skill list states and reuses a single NoticeBoard with three blank rows,
     * one per skill slot. The row text comes from drawNoticeChoiceExtra, and the picked row index
     * is the skill slot.
     */
    private void goSelect(int type) {
        this.m_state = type;
        String[] description = new String[3];
        if (this.m_nbSel == null) {
            this.m_nbSel = new NoticeBoard();
        }
        this.m_nbSel.init("选择技能", description, null, this);
    }

    /**
     * Prepares an action by type: 1 and 2 only query costs, 3 picks a refine item and opens its
     * dialog, 4 finds the conversion item.
     */
    private void preExecSkills(int type) {
        Yuanying pet = this.m_petsYuan[this.m_curYuan];
        if (type == 1) {
            this.m_ge.reqQueryDoYuanying(OP_QUERY_UNLOCK_SKILL, this.m_curYuan, pet.m_idx, this.m_selectedSkillIdx);
        } else if (type == 2) {
            this.m_ge.reqQueryDoYuanying(OP_QUERY_UPGRADE_SKILL, this.m_curYuan, pet.m_idx, this.m_selectedSkillIdx);
        } else if (type == 3) {
            // The "after" value is reset to -1 so the dialog does not show a result from an
            // earlier refine; item 2388 is preferred, and 2389 is the fallback.
            this.m_oldVal = pet.m_attr_growup[this.m_selectedSkillIdx];
            this.m_newVal = -1;
            int idx1 = GameEngine.getChar().findPack(2388);
            int idx2 = GameEngine.getChar().findPack(2389);
            if (idx1 == -1 && idx2 == -1) {
                setTip("您的背包内没有成长丹！");
                this.m_goBackType = 2;
            } else {
                if (idx1 == -1) {
                    idx1 = idx2;
                }
                this.m_itemIdx = idx1;
                goExecSkills(3);
                this.m_state = ST_REFINE_SKILL;
            }
        } else if (type == 4) {
            // Without item 2387 a tip is shown and the state is left unchanged, so handleTip then
            // returns to normal through goBackType 2.
            this.m_itemIdx = GameEngine.getChar().findPack(2387);
            if (this.m_itemIdx == -1) {
                setTip("您的背包内没有天赋转换卡！");
                this.m_goBackType = 2;
                return;
            }
            goExecSkills(4);
            this.m_state = ST_TRANS;
        }
    }

    /**
     * Builds the action dialog's title and softkey labels on one shared NoticeBoard. Its body is
     * painted by drawNoticeContenct according to m_state.
     */
    private void goExecSkills(int type) {
        if (this.m_nbExecSkills == null) {
            this.m_nbExecSkills = new NoticeBoard();
        }
        String title = "";
        String[] softkeysStr = new String[2];
        if (type == 1) {
            this.m_state = ST_UNLOCK_SKILL;
            title = "解锁技能";
            softkeysStr = new String[]{"解锁", "取消"};
        } else if (type == 2) {
            this.m_state = ST_UPGRADE_SKILL;
            title = "升级技能";
            softkeysStr = new String[]{"升级", "取消"};
        } else if (type == 3) {
            // Types 3 and 4 do not set m_state, so callers must set ST_REFINE_SKILL or ST_TRANS
            // themselves; when a tip reopens the dialog, the earlier state is still in place.
            title = "洗练技能";
            softkeysStr = new String[]{"洗练", "取消"};
        } else if (type == 4) {
            title = "转换天赋";
            softkeysStr = new String[]{"转换", "取消"};
        }
        this.m_nbExecSkills.init(title, null, softkeysStr, null, this, true);
    }

    /**
     * Keeps at most one active yuanying among the first m_numYuan slots and restarts its timer
     * from zero.
     */
    private void resolveActive(int xiang) {
        this.m_activeTimerLen = 0;
        this.m_petsYuan[xiang].m_isActive = true;
        for (int i = 0; i < this.m_numYuan; i++) {
            if (i != xiang) {
                this.m_petsYuan[i].m_isActive = false;
            }
        }
    }

    /**
     * Removes a slot and shifts later entries down. For example with 4 yuanying and slot 1
     * removed, slots 2 and 3 move to 1 and 2, slot 3 becomes null, the count is 3 and m_curYuan 3
     * becomes 2. Removing the last of 3 sets m_curYuan to 1.
     */
    private void resolveRemove(int xiang) {
        int i;
        if (xiang != this.m_numYuan - 1) {
            for (i = xiang; i < this.m_numYuan - 1; i++) {
                this.m_petsYuan[i] = this.m_petsYuan[i + 1];
            }
            this.m_petsYuan[this.m_numYuan - 1] = null;
            this.m_numYuan--;
            if (this.m_curYuan >= this.m_numYuan) {
                this.m_curYuan = this.m_numYuan - 1;
            }
        } else {
            this.m_petsYuan[xiang] = null;
            this.m_numYuan--;
            this.m_curYuan = xiang > 0 ? xiang - 1 : 0;
        }
        // With no yuanying left the list is dropped, and handle then only checks the two leave
        // keys in ST_NORMAL.
        if (this.m_numYuan > 0) {
            initLineYuan();
        } else {
            this.m_lineYuanying = null;
        }
        if (xiang != 0) {
            loadYuanAnim(this.m_curYuan);
        }
    }

    /**
     * Shows a tip of the given type: 0 for a plain message and 1 for the discard confirmation that
     * handleTip treats differently.
     */
    private void setTip(int tiptype, String str, boolean showBt) {
        this.m_showtip = true;
        this.m_tiptype = tiptype;
        NoticeBoard.getIns().init(str);
    }

    public void setTip(String str) {
        this.m_showtip = true;
        this.m_tiptype = 0;
        NoticeBoard.getIns().init(str);
    }

    /**
     * Checks the array bounds rather than m_numYuan, so a slot past the count can still be
     * returned, and it may be null after removals.
     */
    private Yuanying getYuanying(int pos) {
        if (pos < 0 || pos >= this.m_petsYuan.length) {
            return null;
        }
        return this.m_petsYuan[pos];
    }

    /**
     * Maps element 1..5 to its label; for example 3 gives YUAN_NAME[2]. Out of range gives an
     * empty string, so tips still format.
     */
    private static String getYuanName(int xiang) {
        if (xiang < 1 || xiang > YUAN_NAME.length) {
            return "";
        }
        return YUAN_NAME[xiang - 1];
    }

    /**
     * Returns the talent title for ids 0..6 and an empty string otherwise, which keeps reward tips
     * readable on bad ids.
     */
    private static String getTianfuTitle(int tianfu) {
        if (tianfu < 0 || tianfu >= YUAN_TIANFU_TITLE.length) {
            return "";
        }
        return YUAN_TIANFU_TITLE[tianfu];
    }

    /**
     * Searches linearly for the attribute id and returns its index into SKILL_DESC, or 0 when the
     * id is absent.
     */
    private int getSkillDescCursor(int attr) {
        int cursor = 0;
        int len = SKILL_ID_YINSHE.length;
        for (int i = 0; i < len; i++) {
            if (SKILL_ID_YINSHE[i] == attr) {
                cursor = i;
                break;
            }
        }
        return cursor;
    }

    /**
     * Paints the body of the action dialog for the current state and always returns 0. The unlock
     * body lists the prerequisites and the item count, the upgrade body the value change and
     * costs, the refine body the before and after growth and the chosen item, and the conversion
     * body the current talent and all talents.
     */
    @Override
    public int drawNoticeContenct(Graphics g, int x, int y) {
        Yuanying pet = this.m_petsYuan[this.m_curYuan];
        int xoff = x + 20;
        int offset;
        PItem pi;
        String s;
        if (this.m_state == ST_UNLOCK_SKILL) {
            if (pet != null) {
                g.setColor(0);
                g.drawString(Const.AddAttrName[pet.m_attr[this.m_selectedSkillIdx] - 1], xoff, y + 10, 20);
                offset = y + Tools.GAP_32;
                int biaoqian_y = y + (Tools.GAP_32 * 3);
                // When the server sent a second required level, the two prerequisites are the
                // skills in the two slots before the selected one; otherwise only the slot before
                // it.
                if (this.m_needSkillLv2 > 0) {
                    g.drawString("解锁要求：" + Const.AddAttrName[pet.m_attr[this.m_selectedSkillIdx - 2] - 1] + "达到" + this.m_needSkillLv1 + "级", xoff, offset, 20);
                    offset += Tools.GAP_32;
                    g.drawString("解锁要求：" + Const.AddAttrName[pet.m_attr[this.m_selectedSkillIdx - 1] - 1] + "达到" + this.m_needSkillLv2 + "级", xoff, offset, 20);
                    int offset2 = offset + Tools.GAP_32;
                } else {
                    g.drawString("解锁要求：" + Const.AddAttrName[pet.m_attr[this.m_selectedSkillIdx - 1] - 1] + "达到" + this.m_needSkillLv1 + "级", xoff, offset, 20);
                    int offset3 = offset + Tools.GAP_32;
                }
                ItemsGrid.drawItemBack(g, x + 8, biaoqian_y);
                int xiaohunding = GameEngine.getChar().findPack(2393);
                if (xiaohunding != -1) {
                    pi = GameEngine.getChar().getPack(xiaohunding);
                    if (pi != null) {
                        if (pi.m_item == null) {
                            pi.m_item = MainCanvas.getIns().getEngine().getItem(pi.getID());
                        }
                        if (pi.m_item.isOK()) {
                            pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                        }
                        if (pi.m_image != null) {
                            g.drawImage(pi.m_image, (x + 8) + ItemsGrid.itemOffX, ItemsGrid.itemOffY + biaoqian_y, 20);
                        }
                        g.setColor(0);
                        // When enough items are held, the count is drawn on one line. Otherwise
                        // the line is split so that only the owned number is drawn in colour
                        // 16711680, with x advanced by each piece's width.
                        if (pi.m_num >= this.m_needDaojuNum) {
                            g.drawString(pi.m_item.m_name + "(" + pi.m_num + " / " + this.m_needDaojuNum + ")", (x + 10) + ItemsGrid.itembackW, ItemsGrid.itembackH + biaoqian_y - Tools.fh() - 2, 20);
                        } else {
                            xoff = (x + 10) + ItemsGrid.itembackW;
                            offset = ItemsGrid.itembackH + biaoqian_y - Tools.fh() - 2;
                            s = pi.m_item.m_name + "(";
                            g.drawString(s, xoff, offset, 20);
                            g.setColor(16711680);
                            xoff += Tools.getW(s);
                            s = "" + pi.m_num;
                            g.drawString(s, xoff, offset, 20);
                            xoff += Tools.getW(s);
                            g.setColor(0);
                            g.drawString(" / " + this.m_needDaojuNum + ")", xoff, offset, 20);
                        }
                    }
                }
            }
        } else if (this.m_state == ST_UPGRADE_SKILL) {
            // Shows the level, the value change from the current value to m_upgradeNewVal, and
            // soul points and potential against their costs.
            if (pet != null) {
                g.setColor(0);
                offset = y + 10;
                g.drawString(Const.AddAttrName[pet.m_attr[this.m_selectedSkillIdx] - 1] + " 等级：" + pet.m_attr_lv[this.m_selectedSkillIdx], xoff, offset, 20);
                offset += Tools.GAP_32;
                int dqsxz = pet.m_attr_val[this.m_selectedSkillIdx];
                g.drawString("升级变化：" + dqsxz + " -> " + this.m_upgradeNewVal, xoff, offset, 20);
                offset += Tools.GAP_32;
                s = "精魄：";
                int ox = xoff;
                // Uses the same split-line layout as the item count, so a cost that is not met
                // shows the owned amount in colour 16711680.
                if (this.m_jingpo >= this.m_needJingpo) {
                    g.drawString(s + this.m_jingpo + " / " + this.m_needJingpo, xoff, offset, 20);
                } else {
                    g.drawString(s, xoff, offset, 20);
                    g.setColor(16711680);
                    xoff += Tools.getW(s);
                    s = "" + this.m_jingpo;
                    g.drawString(s, xoff, offset, 20);
                    xoff += Tools.getW(s);
                    g.setColor(0);
                    g.drawString(" / " + this.m_needJingpo, xoff, offset, 20);
                }
                offset += Tools.GAP_32;
                int cqqg = GameEngine.getChar().getQianneng();
                s = "潜能：";
                xoff = ox;
                if (cqqg >= this.m_needQianneng) {
                    g.drawString(s + cqqg + " / " + this.m_needQianneng, xoff, offset, 20);
                } else {
                    g.drawString(s, xoff, offset, 20);
                    g.setColor(16711680);
                    xoff += Tools.getW(s);
                    s = cqqg + "";
                    g.drawString(s, xoff, offset, 20);
                    xoff += Tools.getW(s);
                    g.setColor(0);
                    g.drawString(" / " + this.m_needQianneng, xoff, offset, 20);
                }
            }
        } else if (this.m_state == ST_REFINE_SKILL) {
            // Row spacing and column width depend on the screen type; on other MOBILE_SCREEN
            // values the spacing stays 0.
            int yoff = 0;
            int w = 240;
            if (pet != null) {
                if (MainCanvas.MOBILE_SCREEN == 0) {
                    yoff = Tools.GAP_32;
                    w = 240;
                } else if (MainCanvas.MOBILE_SCREEN == 1) {
                    yoff = Tools.fh() + 2;
                    w = 160;
                }
                offset = y + 10;
                g.setColor(0);
                g.drawString(Const.AddAttrName[pet.m_attr[this.m_selectedSkillIdx] - 1] + "   (当前成长 :" + pet.m_attr_growup[this.m_selectedSkillIdx] + ")", xoff, offset, 20);
                offset += yoff;
                g.drawString("洗练后可以获得更好的成长", xoff, offset, 20);
                offset += yoff;
                g.setColor(14193161);
                g.drawRect(xoff, offset, NoticeBoard.width - 60, yoff * 2);
                g.setColor(0);
                xoff += 12;
                g.drawString("洗练前", xoff, offset, 20);
                g.drawString("洗练后", xoff + w, offset, 20);
                offset += yoff;
                g.drawString("" + this.m_oldVal, xoff, offset, 20);
                int add = w - Tools.getW("--->");
                g.drawString("--->", (add >> 1) + xoff, offset, 20);
                // The after value is drawn only once a refine reply set it above zero. Its colour
                // is 16711680 when it beat the old value and 65280 otherwise.
                if (this.m_newVal > 0) {
                    if (this.m_newVal > this.m_oldVal) {
                        g.setColor(16711680);
                    } else {
                        g.setColor(65280);
                    }
                    g.drawString("" + this.m_newVal, xoff + w, offset, 20);
                    g.setColor(0);
                }
                // The item box sits at m_itemX/m_itemY, the same place handle hit-tests for
                // switching items.
                ItemsGrid.drawItemBack2(g, this.m_itemX, this.m_itemY);
                if (this.m_itemIdx != -1) {
                    pi = GameEngine.getChar().getPack(this.m_itemIdx);
                    if (pi != null) {
                        if (pi.m_item == null) {
                            pi.m_item = MainCanvas.getIns().getEngine().getItem(pi.getID());
                        }
                        if (pi.m_item.isOK()) {
                            pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                        }
                        if (pi.m_image != null) {
                            g.drawImage(pi.m_image, this.m_itemX + 2 + ItemsGrid.itemOffX, this.m_itemY + ItemsGrid.itemOffY, 20);
                        }
                        g.setColor(0);
                        g.drawString(pi.m_item.m_name, (this.m_itemX + 10) + ItemsGrid.itembackW, (this.m_itemY + ItemsGrid.itembackH) - ((Tools.fh() + 2) * 2), 20);
                        g.setColor(11184810);
                        g.drawString("点击切换使用成长丹", (this.m_itemX + 10) + ItemsGrid.itembackW, this.m_itemY + ItemsGrid.itembackH - Tools.fh() - 2, 20);
                        g.setColor(0);
                    }
                } else {
                    g.setColor(0);
                    g.drawString("背包内没有成长丹", (this.m_itemX + 10) + ItemsGrid.itembackW, this.m_itemY + ItemsGrid.itembackH - Tools.fh() - 2, 20);
                }
            }
        } else if (this.m_state == ST_TRANS && pet != null) {
            // Conversion content: the current talent on the left and a boxed list of all seven
            // talent titles on the right half of the text area.
            g.setColor(0);
            xoff = x + 20;
            int yoff = y;
            g.drawString("当前天赋", xoff, yoff, 20);
            g.drawString(getTianfuTitle(pet.m_tianfu), xoff, Tools.fh() + yoff + 2, 20);
            g.setColor(0);
            int sx = xoff + (NoticeBoard.textWidth >> 1);
            g.drawString("可转换天赋", sx, yoff, 20);
            g.setColor(14193161);
            g.drawRect(sx, Tools.fh() + yoff, (NoticeBoard.textWidth - 20) >> 1, NoticeBoard.textHeight - 16);
            yoff += Tools.fh() + 2;
            g.setColor(0);
            for (int i = 0; i < 7; i++) {
                g.drawString(YUAN_TIANFU_TITLE[i], sx + 6, ((Tools.fh() + 2) * i) + yoff, 20);
            }
            ItemsGrid.drawItemBack(g, this.m_itemX + 8, this.m_itemY);
            if (this.m_itemIdx != -1) {
                pi = GameEngine.getChar().getPack(this.m_itemIdx);
                if (pi != null) {
                    if (pi.m_item == null) {
                        pi.m_item = MainCanvas.getIns().getEngine().getItem(pi.getID());
                    }
                    if (pi.m_item.isOK()) {
                        pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                    }
                    if (pi.m_image != null) {
                        g.drawImage(pi.m_image, (this.m_itemX + 6) + ItemsGrid.itemOffX, this.m_itemY + ItemsGrid.itemOffY, 20);
                    }
                    g.setColor(0);
                    g.drawString(pi.m_item.m_name, (this.m_itemX + 10) + ItemsGrid.itembackW, this.m_itemY + ItemsGrid.itembackH - Tools.fh() - 2, 20);
                }
            }
        }
        return 0;
    }

    /**
     * Paints one skill row of the selection list and always returns 0. The unlock list uses colour
     * 11184810 for slots already unlocked, while the upgrade and refine lists use it for locked
     * slots, so rows that cannot be acted on stand apart.
     */
    @Override
    public int drawNoticeChoiceExtra(Graphics g, int index, int x, int y) {
        Yuanying pet = this.m_petsYuan[this.m_curYuan];
        if (pet != null) {
            if (this.m_state == ST_SKILL_LIST_UNLOCK) {
                if (pet.m_attr_lv[index] > 0) {
                    g.setColor(11184810);
                } else {
                    g.setColor(0);
                }
                g.drawString(Const.AddAttrName[pet.m_attr[index] - 1], x + 40, y + 10, 20);
            } else if (this.m_state == ST_SKILL_LIST_UPGRADE) {
                if (pet.m_attr_lv[index] > 0) {
                    g.setColor(0);
                } else {
                    g.setColor(11184810);
                }
                g.drawString(Const.AddAttrName[pet.m_attr[index] - 1] + " (等级:" + pet.m_attr_lv[index] + ")", x + 40, y + 10, 20);
            } else if (this.m_state == ST_SKILL_LIST_REFINE) {
                if (pet.m_attr_lv[index] > 0) {
                    g.setColor(0);
                } else {
                    g.setColor(11184810);
                }
                g.drawString(Const.AddAttrName[pet.m_attr[index] - 1] + " (成长:" + pet.m_attr_growup[index] + ")", x + 40, y + 10, 20);
            }
        }
        return 0;
    }

    /**
     * Highlight bar for the focused list row.
     */
    @Override
    public void drawSelected(Graphics g, int index, int x, int y, int w, int h, int posLine) {
        MainCanvas.drawSelectLineBar(g, x, y, w);
    }

    /**
     * Fills rows without focus with a flat background colour.
     */
    @Override
    public void drawUnSelected(Graphics g, int index, int x, int y, int w, int h, int posLine) {
        g.setColor(16637580);
        g.fillRect(x, y, w, h);
    }

    @Override
    public void drawCommonLineBack(Graphics g, int index, int x, int y, int w, int h, int posLine, SuperListBox line) {
    }

    /**
     * Paints one yuanying row as its element label. An active one also gets a 12x12 marker taken
     * from the info image at source offset (0, 36).
     */
    @Override
    public void drawCommonLineFront(Graphics g, int index, int x, int y, int w, int h, int posLine, SuperListBox line) {
        int xoff = x + 2;
        int yoff = y + 2;
        Yuanying pet = this.m_petsYuan[index];
        // An element below 1 marks an empty record, and such rows stay blank.
        if (pet != null && pet.m_xiang >= 1) {
            if (pet.m_isActive) {
                Tools.drawImage(g, this.m_imgInfo, 0, 36, 12, 12, xoff - 2, yoff + 10);
            }
            String xiangStr = getYuanName(pet.m_xiang);
            g.setColor(0);
            g.drawString("元婴" + xiangStr, xoff + 16, yoff, 20);
        }
    }

    @Override
    public KeyResult screenTouched() {
        return null;
    }

    /**
     * Paints the widget's dynamic anchors for the current yuanying: 100 portrait, 103 talent text,
     * 104 timer bar, 105 reward button; other ids draw nothing. They draw only when the element is
     * above 0.
     */
    @Override
    public void drawAnchor(Graphics g, int id, short x, short y, short drawAnchor) {
        Yuanying pet = this.m_petsYuan[this.m_curYuan];
        boolean ishave = false;
        if (pet != null) {
            if (pet.m_xiang > 0) {
                ishave = true;
            } else {
                ishave = false;
            }
        }
        switch (id) {
            // The element icon is a square cut from a horizontal strip at (element-1)*xiang_w. For
            // example element 3 with xiang_w 42 starts at source x 84.
            case 100: {
                int yuanW = 157;
                int yuanH = 136;
                int xiang_w = 42;
                if (MainCanvas.MOBILE_SCREEN == 0) {
                    yuanW = 250;
                    yuanH = 158;
                    xiang_w = 42;
                } else if (MainCanvas.MOBILE_SCREEN == 1) {
                    yuanW = 152;
                    yuanH = 94;
                    xiang_w = 25;
                }
                MainCanvas.drawSelectBack(g, x - 1, y - 1, yuanW, yuanH);
                if (ishave) {
                    Tools.drawImage(g, this.m_imgYuanBg, (int) x, (int) y);
                    int ix = pet.m_xiang - 1;
                    Tools.drawImage(g, this.m_imgYuanXiang, ix * xiang_w, 0, xiang_w, xiang_w, (int) x, (int) y);
                }
                break;
            }
            // An active yuanying shows the claimable reward only when it is positive, while an
            // inactive one shows just its talent title.
            case 103:
                if (ishave) {
                    String s = getTianfuTitle(pet.m_tianfu);
                    g.setColor(0);
                    if (pet.m_isActive) {
                        if (this.m_tianfuReward > 0) {
                            g.drawString(s + "：满时间可领取" + this.m_tianfuReward, (int) x, (int) y, 0);
                        }
                    } else {
                        g.drawString(s, (int) x, (int) y, 0);
                    }
                }
                break;
            // Fill width is elapsed*proLen/max. For example 60 of 120 minutes on a 300-pixel bar
            // fills 150; the minutes label is centred on the bar.
            case 104:
                if (ishave) {
                    int proLen = 300;
                    int proH = 18;
                    if (MainCanvas.MOBILE_SCREEN == 0) {
                        proLen = 300;
                        proH = 18;
                    } else if (MainCanvas.MOBILE_SCREEN == 1) {
                        proLen = 208;
                        proH = 12;
                    }
                    if (pet.m_isActive) {
                        drawBar(g, (int) x, (int) y, (this.m_activeTimerLen * proLen) / this.m_activeTimerMax, proLen, proH);
                        g.setColor(0);
                        String ts = this.m_activeTimerLen + " / " + this.m_activeTimerMax + "分钟";
                        g.drawString(ts, ((proLen - Tools.getW(ts)) >> 1) + x, ((proH - Tools.fh()) >> 1) + y, 20);
                    } else {
                        drawBar(g, (int) x, (int) y, 0, proLen, proH);
                    }
                }
                break;
            // The button uses colour 16777215 only when the timer exactly equals its maximum, and
            // 11184810 in every other case.
            case 105:
                if (ishave) {
                    if (pet.m_isActive) {
                        if (this.m_activeTimerLen == this.m_activeTimerMax) {
                            this.m_ge.drawNoteBar3(g, (int) x, (int) y, "领取", this.m_getRewardBtnW, 20, 16777215);
                        } else {
                            this.m_ge.drawNoteBar3(g, x, y, "领取", this.m_getRewardBtnW, 20, 11184810);
                        }
                    } else {
                        this.m_ge.drawNoteBar3(g, x, y, "领取", this.m_getRewardBtnW, 20, 11184810);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Upgrading needs both the player's potential and the stored soul points to reach the costs
     * from the last query reply.
     */
    private boolean canUpgrade() {
        boolean canup = false;
        int cqqg = GameEngine.getChar().getQianneng();
        if (cqqg >= this.m_needQianneng && this.m_jingpo >= this.m_needJingpo) {
            canup = true;
        }
        return canup;
    }

    private boolean canUnlock() {
        Yuanying pet = this.m_petsYuan[this.m_curYuan];
        return false;
    }

    /**
     * Draws an outline one pixel larger than the bar, fills the full track, then fills nlen pixels
     * from the left. nlen is not clamped, so callers keep it within Total.
     */
    public static void drawBar(Graphics g, int x, int y, int nlen, int Total, int height) {
        g.setColor(84, 59, 63);
        g.drawRect(x, y, Total + 1, height + 1);
        g.setColor(82, 105, 89);
        g.fillRect(x + 1, y + 1, Total, height);
        g.setColor(230, 84, 29);
        g.fillRect(x + 1, y + 1, nlen, height);
    }

    /**
     * Client copy of one yuanying. The four arrays are parallel over the three skill slots:
     * attribute id (negative when empty), level (0 or less when locked), growth, and value.
     */
    class Yuanying {
        byte m_idx;
        boolean m_isActive;
        byte m_tianfu;
        byte m_xiang;
        short[] m_attr = new short[3];
        byte[] m_attr_lv = new byte[3];
        byte[] m_attr_growup = new byte[3];
        int[] m_attr_val = new int[3];
    }
}
