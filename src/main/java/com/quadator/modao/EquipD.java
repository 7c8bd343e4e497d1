/*
 * Runs one of several equipment-crafting screens, picked by the type code given at construction.
 * The draw and handle methods dispatch on that code to a matching pair of screen methods. Each
 * screen keeps its chosen items in m_input and m_num as backpack indices and counts. It steps
 * through a small state machine held in state, opening a Backpack picker to fill a slot, then
 * sends the request through GameEngine. Replies are decoded by the get*Res methods, which raise
 * the shared NoticeBoard tip. For types 4, 6 and 7, setEquip must run first: it builds the
 * attribute board mbSelectAttr, and this object draws that board's header and rows through the
 * NoticeBoardImpl callbacks.
 */
package com.quadator.modao;

import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;

import javax.microedition.lcdui.Graphics;

/**
 * Implements NoticeBoardImpl so the attribute-selection board can call back into
 * drawNoticeContenct and drawNoticeChoiceExtra for its header and row text.
 */
class EquipD implements NoticeBoardImpl {
    /**
     * Layout values are static and so shared by every instance, and each constructor call
     * overwrites them for the current screen mode. itemx/itemy place the first slot and itemgapY
     * is the step between slots; in uncentered mode 0 the three slots sit at y 188, 263 and 338.
     */
    static int itemx = 24, itemy = 188, itemgapY = 75;
    /**
     * linex/liney/linew place and wrap the description text at the top of each screen; linesub is
     * how far below liney the first separator line starts.
     */
    static int linex = 19, liney = 78, linew = 548;

    static int linesub = 26;

    /**
     * Screen selector. Values 1 to 7 have a draw/handle pair; any other value draws nothing and
     * handle returns false.
     */
    private byte m_type;

    /**
     * Hole index picked on the pet-setting board; it is converted into a slot number when the
     * request is sent.
     */
    private int asel;
    /**
     * Backpack index per slot, stored as a byte, with -1 meaning empty. Slot 0 is the target
     * equipment, slot 1 the consumed material and slot 2 the optional refining stone.
     */
    private byte[] m_input;
    /**
     * Count chosen in the picker for each slot; m_num[2] is sent as the stone count in the
     * enforce, refine and carve requests.
     */
    private byte[] m_num;
    /**
     * Highlighted slot row. It moves with the up/down keys or a tap, and it decides which slot a
     * picker result is written to.
     */
    private int cursel;
    /**
     * state means different things per screen. Enforce, green and setting use 0 for the main view
     * and 1 for picker open. Refine and carve use 0 for the attribute board, 1 for main and 2 for
     * picker. Pet setting uses 0 for the board, 1 for the picker and 2 for main. m_value is the
     * selected attribute or hole index, -1 when none.
     */
    private int state, m_value;

    private GameEngine ge;
    /**
     * While true the shared NoticeBoard tip is on screen, and the handlers feed keys only to it
     * until key 1 or 2 dismisses it.
     */
    private boolean m_showtip;
    /**
     * Current and expected enforce values, filled by getEnforceInfo and drawn as "old->new".
     */
    private short m_oval, m_eval;
    /**
     * Enforce success percentage from getEnforceInfo; it stays 0 until the first reply arrives.
     */
    private byte m_rate;

    /**
     * Picker for the current slot, created anew each time a slot is opened and drawn only while
     * state says the picker is open.
     */
    private Backpack m_pack;

    /**
     * Set once per instance when the low-rate guide tip is raised, so it is not raised again on
     * later frames.
     */
    private boolean m_showGuideTip;
    /**
     * Attribute board, created lazily in init and reused when init runs again after the target
     * equipment changes.
     */
    private NoticeBoard mbSelectAttr;
    /**
     * Set when the slot-0 picker is opened in refine or carve, so that choosing a different
     * equipment sends the screen back to the attribute board.
     */
    boolean m_goStateZero = false;

    /**
     * Starts with all four slots empty (-1), state 0 and no attribute selected. Mode 0 uses the
     * large layout, shifted by CENTER_X/CENTER_Y when MOBILE_CENTER is set, and mode 1 uses the
     * smaller layout. Any other mode leaves the statics as they were.
     */
    public EquipD(GameEngine ge, int type) {
        this.ge = ge;
        m_type = (byte) type;
        m_input = new byte[4];
        m_num = new byte[4];
        for (int i = 0; i < 4; i++)
            m_input[i] = -1;
        state = 0;
        m_value = -1;

        if (MainCanvas.MOBILE_SCREEN == 0) {
            if (MainCanvas.MOBILE_CENTER) {
                itemx = 24 + MainCanvas.CENTER_X;
                itemy = 188 + MainCanvas.CENTER_Y;
                itemgapY = 75;

                linex = 19 + MainCanvas.CENTER_X;
                liney = 78 + MainCanvas.CENTER_Y;
                linew = 548;

                linesub = 26;
            } else {
                itemx = 24;
                itemy = 188;
                itemgapY = 75;

                linex = 19;
                liney = 78;
                linew = 548;

                linesub = 26;
            }
        } else if (MainCanvas.MOBILE_SCREEN == 1) {
            itemx = 16;
            itemy = 128;
            itemgapY = 49;

            linex = 12;
            liney = 56;
            linew = 328;

            linesub = 20;
        }
    }

    /**
     * Only types 4, 6 and 7 get a board, with one row per attribute: m_nattr normal ones plus any
     * violet ones. For example, 3 normal and 2 violet give 5 rows, and row 3 maps to violet[0].
     * The choice strings stay null because drawNoticeChoiceExtra paints each row. m_input[0] must
     * already hold an item, since its fields are read without a null check.
     */
    private void init(int type) {
        if (type == 6 || type == 4 || type == 7) {
            PItem pi = ge.getChar().getPack(m_input[0]);
            int n_attr = pi.m_nattr + (pi.m_violetAttr != null ? pi.m_violetAttr.length : 0);
            String choice[] = new String[n_attr];

            if (mbSelectAttr == null) {
                mbSelectAttr = new NoticeBoard();
            }
            mbSelectAttr.init("选择属性", choice, null, this);
        }
    }

    /**
     * Draw dispatch; each screen method draws its frame, slots and overlays in full.
     */
    public void draw(Graphics g) {
        if (m_type == 1)
            drawEnforce(g);
        else if (m_type == 2)
            drawBlued(g);
        else if (m_type == 3)
            drawGreend(g);
        else if (m_type == 4)
            drawRefine(g);
        else if (m_type == 5)
            drawSetting(g);
        else if (m_type == 6)
            drawCarve(g);
        else if (m_type == 7)
            drawPetSetting(g);
    }

    /**
     * Input dispatch. A true result comes back on the back key, a shop jump or a sent pet setting,
     * and false keeps the screen running.
     */
    public boolean handle() {
        return (m_type == 1) ? handleEnforce()
                : (m_type == 2) ? handleBlued()
                : (m_type == 3) ? handleGreend()
                : (m_type == 4) ? handleRefine()
                : (m_type == 5) ? handleSetting()
                : (m_type == 6) ? handleCarve()
                : (m_type == 7) ? handlePetSetting()
                : false;
    }

    /**
     * Draws the same singleton that setTip and every result method initialise, so only one tip can
     * be shown at a time.
     */
    private void drawTip(Graphics g) {
        NoticeBoard.getIns().draw(g);
    }

    /**
     * Enforce screen: target equipment, enforce gem and refining stone, with the success rate and
     * value change from the last query.
     */
    private void drawEnforce(Graphics g) {
        MainCanvas.drawSTWindow_MidScr(g, "装备强化", "强化", "返回");

        Role r = ge.getChar();

        drawFram(g);

        g.setColor(0x000000);
        String info = "强化成功后，等级提升强度提高，失败等级降低。成功概率与炼化石品质和数量有关。";
        // DrawTextWarp returns the number of wrapped lines drawn, and exactly that many separator
        // lines are drawn under them.
        int line = Tools.DrawTextWarp(g, info, linex, liney, linew, 0, Tools.GAP_32);
        MainCanvas.drawLines(g, 0xE3B869, line, linex, liney + linesub, linew, Tools.GAP_32);

        int offset = Tools.SUB_CHAR;
        int dx = Tools.noteBarX3;
        int dy = Tools.noteBarY;
        ge.drawNoteBar(g, dx, dy, "强化数值", Graphics.LEFT | Graphics.TOP);

        dy += Tools.GAP_32;
        ge.drawHotKeySingle(g, 0x15, Tools.goEShopBtnX, Tools.goEShopBtnY);

        dy += Tools.GAP_32;
        dy += offset;
        g.setColor(0x000000);

        // The value row appears only once an equipment is chosen. Item types below 6 are labelled
        // as damage and the rest as defense, followed by m_oval->m_eval from the last query.
        if (m_input[0] >= 0) {
            PItem pi = r.getPack(m_input[0]);
            if (pi != null) {
                if (pi.m_type < 6)
                    info = "伤害";
                else
                    info = "防御";
                g.drawString(info, dx, dy, Graphics.LEFT | Graphics.TOP);
                int w = Tools.getW(info);
                g.setColor(0x32CD32);
                g.drawString(Integer.toString(m_oval) + "->" + Integer.toString(m_eval), dx + w, dy, Graphics.LEFT | Graphics.TOP);
            }
        }
        dy += Tools.GAP_32;
        g.setColor(0x000000);
        info = "成功率:";
        g.drawString(info, dx, dy, Graphics.LEFT | Graphics.TOP);
        int w = Tools.getW(info);
        g.setColor(0x32CD32);
        g.drawString(Byte.toString(m_rate) + "%", dx + w, dy, Graphics.LEFT | Graphics.TOP);

        dy += Tools.GAP_32;
        g.setColor(0x000000);

        dx = itemx;
        dy = itemy;
        // Three slot rows. An empty slot shows grey hint text on rows 1 and 2, while row 0 stays
        // blank.
        for (int i = 0; i < 3; i++) {

            ItemsGrid.drawItemBack(g, dx, dy);
            if (i == cursel)
                ItemsGrid.drawItemBack2(g, dx, dy);

            PItem pi = null;
            if (m_input[i] >= 0)
                pi = r.getPack(m_input[i]);
            if (pi != null) {
                // The item definition and image are resolved on first draw and cached on the
                // PItem, so later frames and the other screens skip the lookup.
                if (pi.m_image == null) {
                    if (pi.m_item == null)
                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                }
                if (pi.m_image != null)
                    g.drawImage(pi.m_image, dx + ItemsGrid.itemOffX, dy + ItemsGrid.itemOffY, Graphics.LEFT | Graphics.TOP);
                // The count badge appears only for stacks above 1. Two-digit counts shift 18 px
                // left of the slot edge instead of 12, so a count of 15 starts at itembackW - 18.
                if (m_num[i] > 1) {
                    int offx = (m_num[i] > 9) ? 18 : 12;
                    GameEngine.drawDigit3(g, 0, dx + ItemsGrid.itembackW - offx, dy + ItemsGrid.itembackW - 12, m_num[i]);
                }
                // Material types (above 9, except 22) show their plain name, with id 611 prefixed
                // by its level. Equipment shows its upgrade level, so m_ulevel 3 reads "+3" before
                // the name.
                if ((pi.m_item.m_type > 9) && (pi.m_item.m_type != 22)) {
                    if (pi.m_id == 611)
                        info = pi.m_level + "级" + pi.m_item.m_name;
                    else
                        info = pi.m_item.m_name;
                } else
                    info = "+" + pi.m_ulevel + pi.m_item.m_name;
                g.setColor(0x000000);
                g.drawString(info, dx + 72, dy + 21, Graphics.LEFT | Graphics.TOP);
            } else {
                g.setColor(0xAAAAAA);
                if (i == 1)
                    g.drawString("添加强化宝石", dx + 72, dy + 21, Graphics.LEFT | Graphics.TOP);
                else if (i == 2)
                    g.drawString("添加炼化石", dx + 72, dy + 21, Graphics.LEFT | Graphics.TOP);
            }
            dy += itemgapY;
        }

        // The picker is drawn after the slots so it covers them while a slot is being filled.
        if (state == 1)
            m_pack.draw(g);

        // The guide tip fires once when the known rate is 1 to 50 and guide flag 10 is still set.
        // A rate of 0 (no reply yet) never triggers it.
        if ((m_rate != 0) && (m_rate <= 50)) {
            if (!m_showGuideTip && ge.getChar().m_guideTipFlag[10]) {
                m_showGuideTip = true;
                Tools.setTip("您当前的强化成功率较低，使用[c1]炼化石[c0]能够提升成功几率");
            }
        }

        // A pending result or error tip takes priority over the guide tip.
        if (m_showtip)
            drawTip(g);
        else if (m_showGuideTip)
            Tools.nb_tip.draw(g);
    }

    /**
     * State 0 handles the main view and state 1 forwards input to the picker. It returns true only
     * for the shop jump or the back key.
     */
    private boolean handleEnforce() {
        if (state == 0) {
            // Clears any return marker left by an earlier shop jump from this or another screen.
            if (ge.getBack2Eqd_Type() != -1)
                ge.setBack2Eqd_Type(-1);

            if (m_showtip) {
                KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if ((kr.key == 2) || (kr.key == 1)) {
                    if (m_showtip) {
                        m_showtip = false;
                        return false;
                    }
                }
                return false;
            }

            // Dismissing the guide tip clears flag 10 and saves it with reqSaveVal(17, 1), so it
            // stops appearing after this session too.
            if (m_showGuideTip && Tools.tipPressed()) {
                m_showGuideTip = false;
                if (ge.getChar().m_guideTipFlag[10]) {
                    ge.getChar().m_guideTipFlag[10] = false;
                    ge.reqSaveVal((byte) 17, 1);
                }
                return false;
            }

            // Side of the square hit area for the shop button per screen mode. It is 0 for other
            // modes, so the button cannot be hit there.
            int EShopW = 0;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                EShopW = 55;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                EShopW = 35;
            }
            // The shop jump records where to return. The equipment index is split as page and cell
            // with 18 cells per page, so index 40 becomes page 2, cell 4. Return type 1 marks this
            // screen.
            if (ge.SetPointKeyPos(Tools.goEShopBtnX, Tools.goEShopBtnY, EShopW, EShopW, false)) {
                ge.reqEnterEShop();
                ge.setEShop_Tab(2);
                int curIdx = m_input[0];
                ge.setBack2Eqd_EqpIdx(curIdx / 18, curIdx % 18);

                ge.setBack2Eqd_Type(1);
                return true;
            }

            boolean gonext = false;
            // Tapping an unselected slot selects it, and tapping the already selected slot acts as
            // confirm (gonext) and opens its picker below.
            for (int i = 0; i < 3; i++)
                if (ge.SetPointKeyPos(itemx, itemy + itemgapY * i, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
                    if (cursel != i)
                        cursel = i;
                    else
                        gonext = true;
                }

            // The else-if chain handles one key per frame: 4096/32768 move the highlight within
            // 0..2, 131072 submits, 65536 or a second tap opens a picker, and 262144 leaves.
            if (ge.press(4096)) {
                if (cursel > 0)
                    cursel--;
            } else if (ge.press(32768)) {
                if (cursel < 2)
                    cursel++;
            } else if (ge.press(131072)) {
                // Submitting needs an enforce gem in slot 1 that is not locked. The request
                // carries equipment, gem, stone index and stone count, and a wait message stays up
                // until getEnforceRes cancels it.
                if (ge.getChar().getPack(m_input[1]) != null) {
                    if (ge.getChar().getPack(m_input[1]).m_locked)
                        setTip("强化宝石已加锁！");
                    else {
                        ge.reqEnforceEquip(m_input[0], m_input[1], m_input[2], m_num[2]);
                        ge.setWait("正在强化...");
                    }
                } else
                    setTip("强化宝石已用完，请添加或到商城购买！");
            } else if (gonext || ge.press(65536)) {
                // Slots 0 and 2 can always be re-picked. Slot 1 opens only while empty, so a
                // chosen gem stays until it is used up.
                if (cursel == 0) {
                    m_pack = new Backpack(ge, 1);
                    m_pack.setLimit(10, 0);
                    state = 1;
                } else if (cursel == 1) {
                    if (ge.getChar().getPack(m_input[1]) == null) {
                        m_pack = new Backpack(ge, 1);
                        m_pack.setLimit(610, 2);
                        state = 1;
                    }
                } else if (cursel == 2) {
                    m_pack = new Backpack(ge, 1);
                    m_pack.setLimit(611, 1);
                    state = 1;
                }
            } else if (ge.press(262144))
                return true;
        } else if (state == 1) {
            // When the picker finishes, a non-negative index with an item behind it is stored and
            // the enforce values are re-queried. A cancel or an empty cell changes nothing, and
            // the screen returns to state 0 in every case.
            if (m_pack.handle()) {
                int sel = m_pack.getCursel();
                if (sel < 0) {
                } else if (ge.getChar().getPack(sel) == null) {
                } else {
                    m_input[cursel] = (byte) sel;
                    m_num[cursel] = (byte) m_pack.getCurNum();
                    queryEnforce();
                }
                state = 0;

            }
        }
        return false;
    }

    /**
     * The reads must follow the stream order exactly: rate byte, then current value short, then
     * expected value short.
     */
    public void getEnforceInfo(ReadStream rs) {
        m_rate = rs.decodeByte();
        m_oval = rs.decodeShort();
        m_eval = rs.decodeShort();
    }

    public void getEnforceRes(ReadStream rs) {
        String m_tip;
        // opt 1 means success with fixed text; any other value is followed by a message string in
        // the stream, which becomes the tip.
        byte opt = rs.decodeByte();
        if (opt == 1) {
            m_tip = "装备强化成功！";
        } else {
            m_tip = rs.decodeString();
        }

        NoticeBoard.getIns().init(m_tip);
        m_showtip = true;

        // Re-queries because the enforce may have consumed the gem or stones and changed the
        // level, then clears the wait message set on submit.
        queryEnforce();
        ge.cancelWait();
    }

    /**
     * Same reply pattern as getEnforceRes but without a re-query or wait cancel; only the tip is
     * raised.
     */
    public void getBluedRes(ReadStream rs) {
        String m_tip;
        byte opt = rs.decodeByte();
        if (opt == 1) {
            m_tip = "蓝装制作成功！";
        } else {
            m_tip = rs.decodeString();
        }

        NoticeBoard.getIns().init(m_tip);
        m_showtip = true;
    }

    public void getGreendRes(ReadStream rs) {
        String m_tip;
        byte opt = rs.decodeByte();
        if (opt == 1) {
            m_tip = "成功生成绿色属性！";
        } else {
            m_tip = rs.decodeString();
        }

        NoticeBoard.getIns().init(m_tip);
        m_showtip = true;
    }

    public void getRefineRes(ReadStream rs) {
        String m_tip;
        byte opt = rs.decodeByte();
        if (opt == 1) {
            m_tip = "成功提升装备属性！";
        } else {
            m_tip = rs.decodeString();
        }

        NoticeBoard.getIns().init(m_tip);
        m_showtip = true;
    }

    public void getSettingRes(ReadStream rs) {
        String m_tip;
        byte opt = rs.decodeByte();
        if (opt == 1) {
            m_tip = "成功镶嵌饰品属性！";
        } else {
            m_tip = rs.decodeString();
        }

        NoticeBoard.getIns().init(m_tip);
        m_showtip = true;
    }

    public void getPetSetting(ReadStream rs) {
        String m_tip;
        byte opt = rs.decodeByte();
        if (opt == 1) {
            m_tip = "镶嵌成功！属性值已附加。";
        } else {
            m_tip = rs.decodeString();
        }

        NoticeBoard.getIns().init(m_tip);
        m_showtip = true;
    }

    /**
     * After a carve, slot indices whose backpack cells are now empty are reset to -1, so consumed
     * crystals and stones show as empty slots.
     */
    public void getCarveRes(ReadStream rs) {
        String m_tip;
        byte opt = rs.decodeByte();
        if (opt == 1) {
            m_tip = "成功提升饰品属性！";
        } else {
            m_tip = rs.decodeString();
        }

        Role r = ge.getChar();
        for (int i = 0; i < 3; i++) {
            if (m_input[i] >= 0) {
                PItem pi = (PItem) r.getPack(m_input[i]);
                if (pi == null) {
                    m_input[i] = -1;
                }
            }
        }

        NoticeBoard.getIns().init(m_tip);
        m_showtip = true;
    }

    /**
     * Puts the target equipment in slot 0 with count 1 and builds the attribute board. Refine,
     * carve and pet setting read mbSelectAttr in state 0, so this must be called before their
     * first handle.
     */
    public void setEquip(int ind) {
        m_input[0] = (byte) ind;
        m_num[0] = (byte) 1;
        init(m_type);
    }

    /**
     * Fills a slot directly without the picker. ind must be 0 to 3 because the arrays hold four
     * entries.
     */
    public void setInput(int ind, int pind, int num) {
        m_input[ind] = (byte) pind;
        m_num[ind] = (byte) num;
    }

    /**
     * Sets the selected attribute directly, bypassing the board and its empty-attribute check.
     */
    public void setRefineAttIdx(int val) {
        m_value = val;
    }

    /**
     * Jumps the state machine; the meaning of st depends on the screen type (see the state field).
     */
    public void setState(int st) {
        state = st;
    }

    private void setTip(String tip) {
        NoticeBoard.getIns().init(tip);
        m_showtip = true;
    }

    /**
     * Sends the current slots and stone count; getEnforceInfo decodes the rate and values that
     * come back.
     */
    public void queryEnforce() {
        ge.reqQueryEnforce(m_input[0], m_input[1], m_input[2], m_num[2]);
    }

    private void drawBlued(Graphics g) {
    }

    private boolean handleBlued() {
        return false;
    }

    /**
     * Green screen: target equipment plus green crystal. It reads slot 0 without a null check, so
     * an equipment must be set before drawing.
     */
    private void drawGreend(Graphics g) {
        MainCanvas.drawSTWindow_MidScr(g, "制作绿装", "制作", "返回");

        drawFram(g);

        Role r = ge.getChar();
        PItem pi = r.getPack(m_input[0]);

        g.setColor(0x000000);
        String info = "消耗绿水晶，为蓝装附加1~3条绿属性或改变绿属性。";
        int line = Tools.DrawTextWarp(g, info, linex, liney, linew, 0, Tools.GAP_32);
        MainCanvas.drawLines(g, 0xE3B869, line, linex, liney + linesub, linew, Tools.GAP_32);

        int dx = Tools.noteBarX3;
        int dy = Tools.noteBarY;
        ge.drawNoteBar(g, dx, dy, "绿色属性", Graphics.LEFT | Graphics.TOP);

        dy += Tools.GAP_32;
        ge.drawHotKeySingle(g, 0x15, Tools.goEShopBtnX, Tools.goEShopBtnY);

        dy += Tools.SUB_CHAR;
        g.setColor(0x000000);
        int i;
        // The green attributes are listed only once the item's details are loaded (isQuery).
        // Attribute names are indexed by type - 1, so type 1 maps to AddAttrName[0].
        if (pi.isQuery())
            for (i = 0; i < pi.m_nattr; i++)
                if (Const.isGreen(pi.m_attr[i].type)) {
                    g.setColor(0x00C012);
                    info = Const.AddAttrName[pi.m_attr[i].type - 1] + ":" + pi.m_attr[i].value;
                    g.drawString(info, dx, dy, Graphics.LEFT | Graphics.TOP);

                    dy += Tools.GAP_32;
                }

        dx = itemx;
        dy = itemy;
        // Two slot rows. Only row 1 shows a hint when empty.
        for (i = 0; i < 2; i++) {

            ItemsGrid.drawItemBack(g, dx, dy);
            if (i == cursel)
                ItemsGrid.drawItemBack2(g, dx, dy);

            pi = null;
            if (m_input[i] >= 0)
                pi = r.getPack(m_input[i]);
            if (pi != null) {
                if (pi.m_image == null) {
                    if (pi.m_item == null)
                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                }
                if (pi.m_image != null)
                    g.drawImage(pi.m_image, dx + ItemsGrid.itemOffX, dy + ItemsGrid.itemOffY, Graphics.LEFT | Graphics.TOP);
                if (m_num[i] > 1) {
                    // This screen places the count badge at the fixed itemNumOffX, unlike the
                    // edge-relative badge on the enforce screen.
                    GameEngine.drawDigit3(g, 0, dx + ItemsGrid.itemNumOffX, dy + 1, m_num[i]);
                }
                if ((pi.m_item.m_type > 9) && (pi.m_item.m_type != 22)) {
                    if (pi.m_id == 611)
                        info = pi.m_level + "级" + pi.m_item.m_name;
                    else
                        info = pi.m_item.m_name;
                } else
                    info = "+" + pi.m_ulevel + pi.m_item.m_name;
                g.setColor(0x0);
                g.drawString(info, dx + 72, dy + 21, Graphics.LEFT | Graphics.TOP);
            } else {
                g.setColor(0xAAAAAA);
                if (i == 1)
                    g.drawString("添加绿水晶", dx + 72, dy + 21, Graphics.LEFT | Graphics.TOP);
            }
            dy += itemgapY;
        }

        if (state == 1)
            m_pack.draw(g);

        if (m_showtip)
            drawTip(g);
    }

    /**
     * Same main/picker flow as enforce with two slots. The submit sends only equipment and
     * crystal, with no wait message, and the shop return type is 4.
     */
    private boolean handleGreend() {
        if (state == 0) {
            if (m_showtip) {
                KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2 || kr.key == 1)
                    m_showtip = false;
                return false;
            }

            int EShopW = 0;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                EShopW = 55;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                EShopW = 35;
            }
            if (ge.SetPointKeyPos(Tools.goEShopBtnX, Tools.goEShopBtnY, EShopW, EShopW, false)) {
                ge.reqEnterEShop();
                ge.setEShop_Tab(2);
                int curIdx = m_input[0];
                ge.setBack2Eqd_EqpIdx(curIdx / 18, curIdx % 18);

                ge.setBack2Eqd_Type(4);
                return true;
            }

            boolean gonext = false;
            for (int i = 0; i < 3; i++)
                if (ge.SetPointKeyPos(itemx, itemy + itemgapY * i, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
                    if (cursel != i)
                        cursel = i;
                    else
                        gonext = true;
                }

            // The highlight is kept within 0..1 by the keys.
            if (ge.press(4096)) {
                if (cursel > 0)
                    cursel--;
            } else if (ge.press(32768)) {
                if (cursel < 1)
                    cursel++;
            } else if (ge.press(131072)) {
                // Submitting needs a green crystal in slot 1 that is not locked; otherwise a tip
                // explains which condition failed.
                if (ge.getChar().getPack(m_input[1]) != null) {
                    if (ge.getChar().getPack(m_input[1]).m_locked)
                        setTip("绿水晶已加锁！");
                    else
                        ge.reqGreendEquip(m_input[0], m_input[1]);
                } else
                    setTip("绿水晶已用完，请添加或进入商城购买。");
            } else if (gonext || ge.press(65536)) {
                if (cursel == 0) {
                    m_pack = new Backpack(ge, 1);
                    m_pack.setLimit(10, 4);
                    state = 1;
                } else if (cursel == 1) {
                    if (ge.getChar().getPack(m_input[1]) == null) {
                        m_pack = new Backpack(ge, 1);
                        m_pack.setLimit(622, 3);
                        state = 1;
                    }
                }
            } else if (ge.press(262144)) {
                return true;
            }
        } else if (state == 1) {
            // The picker result is stored only for a non-negative index with an item behind it,
            // and the screen returns to state 0 in every case.
            if (m_pack.handle()) {
                int sel = m_pack.getCursel();
                if (sel < 0) {
                } else if (ge.getChar().getPack(sel) == null) {
                } else {
                    m_input[cursel] = (byte) sel;
                    m_num[cursel] = (byte) m_pack.getCurNum();
                }
                state = 0;

            }
        }
        return false;
    }

    private void drawPetEquipAttr(Graphics g) {
        mbSelectAttr.draw(g);
    }

    private void drawAttr(Graphics g) {
        mbSelectAttr.draw(g);
    }

    /**
     * Refine screen: the attribute chosen on the board, the target equipment, the holy crystal and
     * the refining stones.
     */
    private void drawRefine(Graphics g) {
        MainCanvas.drawSTWindow_MidScr(g, "装备升华", "升华", "返回");
        drawFram(g);

        Role r = ge.getChar();
        String info = "消耗圣水晶，对选定属性进行升华。添加炼化石可提升强度，炼化石品质越高，属性提升越明显。";
        g.setColor(0x000000);
        int line = Tools.DrawTextWarp(g, info, linex, liney, linew, 0, Tools.GAP_32);
        MainCanvas.drawLines(g, 0xE3B869, line, linex, liney + linesub, linew, Tools.GAP_32);

        int offset = Tools.SUB_CHAR;
        int dx = Tools.noteBarX3;
        int dy = Tools.noteBarY;
        ge.drawNoteBar(g, dx, dy, "装备属性", Graphics.LEFT | Graphics.TOP);

        dy += Tools.GAP_32;
        ge.drawHotKeySingle(g, 0x15, Tools.goEShopBtnX, Tools.goEShopBtnY);

        dy += offset;
        g.setColor(0x000000);
        // Type-22 items index m_attr directly by m_value. For other items, indices past m_nattr
        // select violet attributes, so with m_nattr 4 and m_value 5 the row shows violet[1] in
        // purple.
        if (m_value >= 0) {
            PItem pi = r.getPack(m_input[0]);
            if (pi.m_type == 22) {
                if (Const.isGreen(pi.m_attr[m_value].type))
                    g.setColor(0x00C012);
                else
                    g.setColor(0x0000FF);
                info = Const.AddAttrName[pi.m_attr[m_value].type - 1] + "+" + pi.m_attr[m_value].value;
            } else {
                if (m_value < pi.m_nattr) {
                    if (Const.isGreen(pi.m_attr[m_value].type))
                        g.setColor(0x00C012);
                    else
                        g.setColor(0x0000FF);
                    info = Const.AddAttrName[pi.m_attr[m_value].type - 1] + "+" + pi.m_attr[m_value].value;
                } else {
                    g.setColor(0x9400D3);
                    info = Const.AddAttrName[pi.m_violetAttr[m_value - pi.m_nattr].type - 1] + "+"
                            + pi.m_violetAttr[m_value - pi.m_nattr].value;
                }
            }
            g.drawString(info, dx, dy, Graphics.LEFT | Graphics.TOP);
        }

        dx = itemx;
        dy = itemy;
        for (int i = 0; i < 3; i++) {

            ItemsGrid.drawItemBack(g, dx, dy);
            if (i == cursel)
                ItemsGrid.drawItemBack2(g, dx, dy);

            PItem pi = null;
            if (m_input[i] >= 0)
                pi = r.getPack(m_input[i]);
            if (pi != null) {
                if (pi.m_image == null) {
                    if (pi.m_item == null)
                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                }
                if (pi.m_image != null)
                    g.drawImage(pi.m_image, dx + ItemsGrid.itemOffX, dy + ItemsGrid.itemOffY, Graphics.LEFT | Graphics.TOP);
                if (m_num[i] > 1) {
                    int offx = (m_num[i] > 9) ? 18 : 12;
                    GameEngine.drawDigit3(g, 0, dx + ItemsGrid.itembackW - offx, dy + ItemsGrid.itembackW - 12, m_num[i]);
                }
                // Unlike enforce, every type above 9 counts as a material here, including 22.
                if (pi.m_item.m_type <= 9)
                    info = "+" + pi.m_ulevel + pi.m_item.m_name;
                else {
                    if (pi.m_id == 611)
                        info = pi.m_level + "级" + pi.m_item.m_name;
                    else
                        info = pi.m_item.m_name;
                }
                g.setColor(0x000000);
                g.drawString(info, dx + 72, dy + 21, Graphics.LEFT | Graphics.TOP);
            } else {
                g.setColor(0xAAAAAA);
                if (i == 1)
                    g.drawString("添加圣水晶", dx + 72, dy + 21, Graphics.LEFT | Graphics.TOP);
                else if (i == 2)
                    g.drawString("添加炼化石", dx + 72, dy + 21, Graphics.LEFT | Graphics.TOP);
            }
            dy += itemgapY;
        }

        // The attribute board covers the screen in state 0, the picker in state 2, and a tip is
        // drawn only when the picker is closed.
        if (state == 0)
            drawAttr(g);

        if (state == 2)
            m_pack.draw(g);
        else if (m_showtip)
            drawTip(g);
    }

    /**
     * State 0 picks an attribute on the board, state 1 is the main view, and state 2 is the
     * picker. Key 1 on the board leaves the screen.
     */
    private boolean handleRefine() {
        if (state == 0) {
            KeyResult kr = mbSelectAttr.keyPressed(MainCanvas.getIns().m_key_push);

            if (kr.key == 2) {
                PItem pi = (PItem) ge.getChar().getPack(m_input[0]);
                // On type-22 items an empty attribute (type 0) cannot be chosen. Only a debug line
                // is printed, and the board stays open.
                if (pi.m_type == 22) {
                    if (pi.m_attr[kr.value].type == 0) {
                        Tools.print("-----Cant't be refine!!!");
                    } else {
                        m_value = kr.value;
                        state = 1;
                    }
                } else {
                    m_value = kr.value;
                    state = 1;
                }
            } else if (kr.key == 1) {
                return true;
            }
        } else if (state == 1) {
            if (m_showtip) {
                KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2 || kr.key == 1)
                    m_showtip = false;
                return false;
            }

            int EShopW = 0;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                EShopW = 55;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                EShopW = 35;
            }
            // The shop jump also saves the selected attribute so this screen can be restored;
            // return type 2 marks refine.
            if (ge.SetPointKeyPos(Tools.goEShopBtnX, Tools.goEShopBtnY, EShopW, EShopW, false)) {
                ge.reqEnterEShop();
                ge.setEShop_Tab(2);
                int curIdx = m_input[0];
                ge.setBack2Eqd_EqpIdx(curIdx / 18, curIdx % 18);
                ge.setBack2Eqd_AttIdx(m_value);

                ge.setBack2Eqd_Type(2);
                return true;
            }

            boolean gonext = false;
            int i;
            for (i = 0; i < 3; i++)
                if (ge.SetPointKeyPos(itemx, itemy + itemgapY * i, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
                    if (cursel != i)
                        cursel = i;
                    else
                        gonext = true;
                }

            if (ge.press(4096)) {
                if (cursel > 0)
                    cursel--;
            } else if (ge.press(32768)) {
                if (cursel < 2)
                    cursel++;
            } else if (ge.press(131072)) {
                // Submitting needs an unlocked holy crystal. Both failure tips return before any
                // request is made.
                if (ge.getChar().getPack(m_input[1]) != null) {
                    if (ge.getChar().getPack(m_input[1]).m_locked) {
                        setTip("圣水晶已加锁！");
                        return false;
                    }

                    PItem pi = (PItem) ge.getChar().getPack(m_input[0]);
                    if (pi.m_type == 22) {
                        // the server indexes only the attributes that are set
                        int valuedIdx = 0;
                        // With attribute types [5, 0, 7] and m_value 2, the loop skips the empty
                        // entry and sends valuedIdx 1.
                        for (i = 0; i < pi.m_nattr; i++) {
                            if (pi.m_attr[i].type != 0) {
                                if (m_value == i) {
                                    break;
                                }
                                valuedIdx++;
                            }
                        }
                        ge.reqRefineEquip(m_input[0], valuedIdx, m_input[1], m_input[2], m_num[2]);
                    } else {
                        ge.reqRefineEquip(m_input[0], m_value, m_input[1], m_input[2], m_num[2]);
                    }
                } else {
                    setTip("圣水晶已用完，请添加或进入商城购买。");
                    return false;
                }
            } else if (gonext || ge.press(65536)) {
                // Re-picking the equipment sets m_goStateZero, so that a new choice rebuilds the
                // attribute board.
                if (cursel == 0) {
                    m_pack = new Backpack(ge, 1);
                    m_pack.setLimit(10, 6);
                    state = 2;
                    m_goStateZero = true;
                } else if (cursel == 1) {
                    if (ge.getChar().getPack(m_input[1]) == null) {
                        m_pack = new Backpack(ge, 1);
                        m_pack.setLimit(612, 5);
                        state = 2;
                    }
                } else if (cursel == 2) {
                    m_pack = new Backpack(ge, 1);
                    m_pack.setLimit(611, 1);
                    state = 2;
                }
            } else if (ge.press(262144))
                return true;
        } else if (state == 2) {
            // The picker result is checked against the backpack size: (m_openpack + 2) * 18 plus
            // permanent and extra cells. With m_openpack 1, 4 permanent and 0 extra cells, indices
            // 0..57 pass. Anything else, or an empty cell, returns to state 1 unchanged.
            if (m_pack.handle()) {
                int sel = m_pack.getCursel();
                Role r = ge.getChar();
                if (sel < 0 || sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
                    state = 1;
                } else if (ge.getChar().getPack(sel) == null) {
                    state = 1;
                } else {
                    // A different equipment resets m_value to 0, rebuilds the board with init and
                    // returns to state 0. Choosing the same one just returns to the main view.
                    if (m_goStateZero) {
                        if (m_input[cursel] != sel) {
                            m_value = 0;
                            m_input[cursel] = (byte) sel;
                            m_num[cursel] = (byte) m_pack.getCurNum();
                            init(m_type);
                            state = 0;
                        } else
                            state = 1;
                        m_goStateZero = false;
                    } else {
                        m_input[cursel] = (byte) sel;
                        m_num[cursel] = (byte) m_pack.getCurNum();
                        state = 1;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Draws three yellow panels: the description band at top, the attribute column at right and
     * the slot area below. It also draws the highlight strip and separators. In mode 0 the slot
     * separators are 75 px apart, matching itemgapY. Only modes 0 and 1 draw anything.
     */
    public void drawFram(Graphics g) {
        if (MainCanvas.MOBILE_SCREEN == 0) {
            if (MainCanvas.MOBILE_CENTER) {
                MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 569, 109);// 第一个宽度

                MainCanvas.drawYellowBack(g, 584 + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 206, Tools.yellowHeight);// 第二个宽度

                MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, 174 + MainCanvas.CENTER_Y, 569, 240);// 第三个宽度

                MainCanvas.drawSelectBack(g, 18 + MainCanvas.CENTER_X, 182 + MainCanvas.CENTER_Y, 69, 218);
                MainCanvas.drawLines(g, 0xE3B869, 3, 94 + MainCanvas.CENTER_X, 245 + MainCanvas.CENTER_Y, 474, 75);

                MainCanvas.drawLines(g, 0xE3B869, 7, Tools.noteBarX3, Tools.noteBarY + Tools.GAP_32, 170, Tools.GAP_32);
            } else {
                MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 569, 109);// 第一个宽度

                MainCanvas.drawYellowBack(g, 584, Tools.yellowStartY, 206, Tools.yellowHeight);// 第二个宽度

                MainCanvas.drawYellowBack(g, Tools.yellowStartX, 174, 569, 240);// 第三个宽度

                MainCanvas.drawSelectBack(g, 18, 182, 69, 218);
                MainCanvas.drawLines(g, 0xE3B869, 3, 94, 245, 474, 75);

                MainCanvas.drawLines(g, 0xE3B869, 7, Tools.noteBarX3, Tools.noteBarY + Tools.GAP_32, 170, Tools.GAP_32);
            }
        } else if (MainCanvas.MOBILE_SCREEN == 1) {
            MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 342, 71);// 第一个宽度

            MainCanvas.drawYellowBack(g, 348, Tools.yellowStartY, 128, Tools.yellowHeight);// 第二个宽度

            MainCanvas.drawYellowBack(g, Tools.yellowStartX, 114, 342, 165);// 第三个宽度

            MainCanvas.drawSelectBack(g, 10, 121, 50, 150);
            MainCanvas.drawLines(g, 0xE3B869, 3, 68, 165, 272, 50);

            MainCanvas.drawLines(g, 0xE3B869, 7, Tools.noteBarX3, Tools.noteBarY + Tools.GAP_32, 119, Tools.GAP_32);
        }
    }

    /**
     * Ornament setting screen: target ornament and the consumed stone, with the ornament's green
     * attributes listed at right.
     */
    private void drawSetting(Graphics g) {
        MainCanvas.drawSTWindow_MidScr(g, "饰品镶嵌", "镶嵌", "返回");

        drawFram(g);

        Role r = ge.getChar();
        PItem pi;

        g.setColor(0x000000);
        String info = "消耗女娲石，为蓝色饰品附加1~3条绿属性或改变绿属性。";
        int line = Tools.DrawTextWarp(g, info, linex, liney, linew, 0, Tools.GAP_32);
        MainCanvas.drawLines(g, 0xE3B869, line, linex, liney + linesub, linew, Tools.GAP_32);

        int dx = Tools.noteBarX3;
        int dy = Tools.noteBarY;
        ge.drawNoteBar(g, dx, dy, "饰品属性", Graphics.LEFT | Graphics.TOP);

        ge.drawHotKeySingle(g, 0x15, Tools.goEShopBtnX, Tools.goEShopBtnY);

        dy += Tools.GAP_32;
        dy += Tools.SUB_CHAR;
        g.setColor(0);
        int i;
        pi = r.getPack(m_input[0]);
        if (pi != null) {
            // Separators are drawn for every attribute at a fixed y of 117 and width 150, even
            // though only green ones get text.
            MainCanvas.drawLines(g, 0xE3B869, pi.m_nattr, dx, 117, 150, Tools.GAP_32);

            g.setColor(0x00C012);
            for (i = 0; i < pi.m_nattr; i++) {
                if (Const.isGreen(pi.m_attr[i].type)) {
                    info = Const.AddAttrName[pi.m_attr[i].type - 1] + ":" + pi.m_attr[i].value;
                    g.drawString(info, dx, dy, Graphics.LEFT | Graphics.TOP);

                    dy += Tools.GAP_32;
                }
            }
        }
        dx = itemx;
        dy = itemy;
        for (i = 0; i < 2; i++) {
            ItemsGrid.drawItemBack(g, dx, dy);
            if (i == cursel)
                ItemsGrid.drawItemBack2(g, dx, dy);

            pi = null;
            if (m_input[i] >= 0)
                pi = r.getPack(m_input[i]);
            if (pi != null) {
                if (pi.m_image == null) {
                    if (pi.m_item == null)
                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                }
                if (pi.m_image != null)
                    g.drawImage(pi.m_image, dx + ItemsGrid.itemOffX, dy + ItemsGrid.itemOffY, Graphics.LEFT | Graphics.TOP);

                // Drawing an item whose details are not loaded sends reqInfoPack once and marks it
                // querying. Its name is shown until the details arrive.
                if (!pi.isQuery() && pi.canQuery()) {
                    ge.reqInfoPack(m_input[i]);
                    pi.m_querying = true;
                    info = pi.m_item.m_name;
                } else {
                    if (pi.m_item.m_type <= 9)
                        info = "+" + pi.m_ulevel + pi.m_item.m_name;
                    else
                        info = pi.m_item.m_name;
                }

                g.setColor(0x000000);
                g.drawString(info, dx + 72, dy + 21, Graphics.LEFT | Graphics.TOP);
            } else {
                g.setColor(0xAAAAAA);
                if (i == 1)
                    g.drawString("添加女娲石", dx + 72, dy + 21, Graphics.LEFT | Graphics.TOP);
            }
            dy += itemgapY;
        }

        if (state == 1)
            m_pack.draw(g);

        if (m_showtip)
            drawTip(g);
    }

    /**
     * Pet armour setting: the chosen hole, the armour in slot 0 and the split stone in slot 1.
     * There is no shop button on this screen.
     */
    private void drawPetSetting(Graphics g) {
        MainCanvas.drawSTWindow_MidScr(g, "宠铠镶嵌", "镶嵌", "返回");

        Role r = ge.getChar();
        drawFram(g);

        g.setColor(0x000000);
        String info = "可在指定部位镶嵌一颗拆分石。其中蓝色为海蓝宝，绿色为祖母绿，白色为月光石。";
        int line = Tools.DrawTextWarp(g, info, linex, liney, linew, 0, Tools.GAP_32);
        MainCanvas.drawLines(g, 0xE3B869, line, linex, liney + linesub, linew, Tools.GAP_32);

        int dx = Tools.noteBarX3;
        int dy = Tools.noteBarY;
        ge.drawNoteBar(g, dx, dy, "宠铠属性", Graphics.LEFT | Graphics.TOP);

        dy += Tools.GAP_32;
        dy += Tools.SUB_CHAR;
        g.setColor(0x000000);
        if (m_value >= 0) {
            PItem pi = r.getPack(m_input[0]);
            // An empty hole's gem kind comes from its position. With m_greennum 2 and m_bluenum 1,
            // holes 0 and 1 take emerald, hole 2 aquamarine, and holes from 3 up moonstone.
            if (pi.m_attr[m_value].type == 0) {
                if (m_value < pi.m_greennum)
                    g.drawString("可镶嵌祖母绿", dx, dy, Graphics.LEFT | Graphics.TOP);
                else if (m_value < pi.m_greennum + pi.m_bluenum)
                    g.drawString("可镶嵌海蓝宝", dx, dy, Graphics.LEFT | Graphics.TOP);
                else
                    g.drawString("可镶嵌月光石", dx, dy, Graphics.LEFT | Graphics.TOP);
            }
        }

        dx = itemx;

        dy = itemy;
        for (int i = 0; i < 2; i++) {

            ItemsGrid.drawItemBack(g, dx, dy);
            if (i == cursel)
                ItemsGrid.drawItemBack2(g, dx, dy);

            PItem pi = null;
            if (m_input[i] >= 0)
                pi = r.getPack(m_input[i]);
            if (pi != null) {
                if (pi.m_image == null) {
                    if (pi.m_item == null)
                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                }
                if (pi.m_image != null)
                    g.drawImage(pi.m_image, dx + ItemsGrid.itemOffX, dy + ItemsGrid.itemOffY, Graphics.LEFT | Graphics.TOP);

                // Same one-time detail request as the setting screen, triggered by drawing.
                if (!pi.isQuery() && pi.canQuery()) {
                    ge.reqInfoPack(m_input[i]);
                    pi.m_querying = true;
                    info = pi.m_item.m_name;
                } else {
                    // Type-22 items show "+level name"; other items show their first attribute as
                    // "name+value".
                    if (pi.m_type == 22) {
                        g.setColor(0x000000);

                        info = "+" + pi.m_ulevel + pi.m_item.m_name;
                    } else {
                        if (pi.m_attr[0] != null) {
                            if (Const.isGreen(pi.m_attr[0].type))
                                g.setColor(0x00C012);
                            else
                                g.setColor(0x0000FF);
                            info = Const.AddAttrName[pi.m_attr[0].type - 1] + "+" + pi.m_attr[0].value;
                        }
                    }
                }
                g.setColor(0x000000);
                g.drawString(info, dx + 72, dy + 21, Graphics.LEFT | Graphics.TOP);
            }
            dy += itemgapY;
        }

        // The picker is drawn in state 1 and the hole board in state 0; the main view (state 2)
        // shows neither.
        if (state == 1) {
            m_pack.draw(g);
        } else if (state == 0) {
            drawPetEquipAttr(g);
        }

        if (m_showtip)
            drawTip(g);
    }

    /**
     * The tip check comes before the state switch, so a tip blocks input in all three states.
     */
    private boolean handlePetSetting() {
        if (m_showtip) {
            KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if ((kr.key == 2) || (kr.key == 1)) {
                if (m_showtip) {
                    m_showtip = false;
                }
            }
            return false;
        }
        if (state == 2) {
            boolean gonext = false;
            // The touch loop stops at the first slot hit, and only two rows are tested.
            for (int i = 0; i < 2; i++)
                if (ge.SetPointKeyPos(itemx, itemy + itemgapY * i, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
                    if (cursel != i)
                        cursel = i;
                    else
                        gonext = true;
                    break;
                }

            if (ge.press(4096)) {
                if (cursel > 0)
                    cursel--;
            } else if (ge.press(32768)) {
                if (cursel < 1)
                    cursel++;
            } else if (gonext || ge.press(65536)) {
                // Only slot 1 can be picked here, since the armour in slot 0 is fixed by setEquip.
                // The picker opens without setLimit.
                if (cursel == 1) {
                    m_pack = new Backpack(ge, 1);
                    state = 1;
                }
            } else if (ge.press(131072)) {
                // A stone must be chosen first. After the request is sent the method returns true
                // at once, and the reply is decoded by getPetSetting.
                if (m_input[1] == (byte) -1) {
                    String m_tip = "请选择一颗拆分石。";
                    NoticeBoard.getIns().init(m_tip);
                    m_showtip = true;
                } else {
                    PItem pi = GameEngine.getChar().getPack(m_input[0]);
                    // slot number: green slots from 0, blue from 3, white from 6
                    int n;
                    // With m_greennum 2 and m_bluenum 2, asel 3 is blue and becomes 3 - 2 + 3 = 4;
                    // asel 5 is white and becomes 5 - 4 + 6 = 7.
                    if (asel >= pi.m_greennum + pi.m_bluenum)
                        n = asel - (pi.m_greennum + pi.m_bluenum) + 6;
                    else if (asel >= pi.m_greennum)
                        n = asel - pi.m_greennum + 3;
                    else
                        n = asel;
                    Tools.print("equip will req pet setting,  n = " + n);
                    ge.reqPetSetting(m_input[0], n, m_input[1]);
                    return true;
                }
            } else if (ge.press(262144)) {
                return true;
            }
        } else if (state == 1) {
            if (m_pack.handle()) {
                Role r = ge.getChar();
                int sel = m_pack.getCursel();
                // Uses the same backpack bound as refine. A result that is out of range or empty
                // is ignored, and the screen returns to the main view either way.
                if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
                    if (ge.getChar().getPack(sel) != null) {
                        m_input[cursel] = (byte) sel;
                        m_num[cursel] = (byte) m_pack.getCurNum();
                    }
                }
                state = 2;

            }
        } else if (state == 0) {
            PItem pi = GameEngine.getChar().getPack(m_input[0]);
            KeyResult kr = mbSelectAttr.keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2) {
                // Occupied holes (type not 0) are rejected with a tip. An empty hole moves the
                // screen to the main view.
                if (pi.m_attr[kr.value].type != 0) {
                    String m_tip = "请选择一个未镶嵌的孔来镶嵌。";
                    m_showtip = true;
                    NoticeBoard.getIns().init(m_tip);
                } else {
                    m_value = asel = kr.value;   // the hole drawn in the note bar
                    Tools.print("equip hand pet setting,  asel = " + asel);
                    state = 2;
                }
            } else if (kr.key == 1)
                return true;
        }
        return false;
    }

    /**
     * Same main/picker flow as green, with ornament filters on both pickers and shop return type
     * 5.
     */
    private boolean handleSetting() {
        if (state == 0) {
            if (m_showtip) {
                KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2 || kr.key == 1)
                    m_showtip = false;
                return false;
            }

            int EShopW = 0;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                EShopW = 55;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                EShopW = 35;
            }
            if (ge.SetPointKeyPos(Tools.goEShopBtnX, Tools.goEShopBtnY, EShopW, EShopW, false)) {
                ge.reqEnterEShop();
                ge.setEShop_Tab(2);
                int curIdx = m_input[0];
                ge.setBack2Eqd_EqpIdx(curIdx / 18, curIdx % 18);

                ge.setBack2Eqd_Type(5);
                return true;
            }

            boolean gonext = false;
            for (int i = 0; i < 2; i++)
                if (ge.SetPointKeyPos(itemx, itemy + itemgapY * i, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
                    if (cursel != i)
                        cursel = i;
                    else
                        gonext = true;
                }

            if (ge.press(4096)) {
                if (cursel > 0)
                    cursel--;
            } else if (ge.press(32768)) {
                if (cursel < 1)
                    cursel++;
            } else if (ge.press(131072)) {
                // Submitting needs an unlocked stone in slot 1; the request carries only ornament
                // and stone.
                if (ge.getChar().getPack(m_input[1]) != null) {
                    if (ge.getChar().getPack(m_input[1]).m_locked)
                        setTip("女娲石已加锁！");
                    else
                        ge.reqSettingOrnament(m_input[0], m_input[1]);
                } else
                    setTip("女娲石已用完，请添加或进入商城购买。");
            } else if (gonext || ge.press(65536)) {
                if (cursel == 0) {
                    m_pack = new Backpack(ge, 1);
                    m_pack.setLimit(13, 12);
                    state = 1;
                } else if (cursel == 1) {
                    if (ge.getChar().getPack(m_input[1]) == null) {
                        m_pack = new Backpack(ge, 1);
                        m_pack.setLimit(630, 11);
                        state = 1;
                    }
                }
            } else if (ge.press(262144))
                return true;
        } else if (state == 1) {
            // Stores a valid picker result and always returns to state 0.
            if (m_pack.handle()) {
                int sel = m_pack.getCursel();
                if (sel < 0) {
                } else if (ge.getChar().getPack(sel) == null) {
                } else {
                    m_input[cursel] = (byte) sel;
                    m_num[cursel] = (byte) m_pack.getCurNum();
                }
                state = 0;

            }
        }

        return false;
    }

    /**
     * Carve screen: like refine but for ornaments, with no type-22 branch and a null check on the
     * ornament.
     */
    private void drawCarve(Graphics g) {
        MainCanvas.drawSTWindow_MidScr(g, "饰品雕琢", "雕琢", "返回");

        drawFram(g);

        Role r = ge.getChar();
        String info = "消耗圣水晶，对选定属性进行雕琢。添加炼化石可提升强度，炼化石品质越高，属性提升越明显。";
        g.setColor(0x000000);
        int line = Tools.DrawTextWarp(g, info, linex, liney, linew, 0, Tools.GAP_32);
        MainCanvas.drawLines(g, 0xE3B869, line, linex, liney + linesub, linew, Tools.GAP_32);

        ge.drawHotKeySingle(g, 0x15, Tools.goEShopBtnX, Tools.goEShopBtnY);

        int dx = Tools.noteBarX3;
        int dy = Tools.noteBarY;
        ge.drawNoteBar(g, dx, dy, "饰品属性", Graphics.LEFT | Graphics.TOP);

        dy += Tools.GAP_32;
        dy += Tools.SUB_CHAR;
        g.setColor(0x000000);
        if (m_value >= 0) {
            PItem pi = r.getPack(m_input[0]);
            if (pi != null) {
                // Indices past m_nattr select violet attributes, drawn in purple.
                if (m_value < pi.m_nattr) {
                    if (Const.isGreen(pi.m_attr[m_value].type))
                        g.setColor(0x00C012);
                    else
                        g.setColor(0x0000FF);
                    info = Const.AddAttrName[pi.m_attr[m_value].type - 1] + "+" + pi.m_attr[m_value].value;
                } else {
                    g.setColor(0x9400D3);
                    info = Const.AddAttrName[pi.m_violetAttr[m_value - pi.m_nattr].type - 1] + "+"
                            + pi.m_violetAttr[m_value - pi.m_nattr].value;
                }
                g.drawString(info, dx, dy, Graphics.LEFT | Graphics.TOP);
            }
        }
        dx = itemx;
        dy = itemy;
        for (int i = 0; i < 3; i++) {
            ItemsGrid.drawItemBack(g, dx, dy);
            if (i == cursel)
                ItemsGrid.drawItemBack2(g, dx, dy);
            PItem pi = null;
            if (m_input[i] >= 0)
                pi = r.getPack(m_input[i]);
            if (pi != null) {
                if (pi.m_image == null) {
                    if (pi.m_item == null)
                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                }
                if (pi.m_image != null)
                    g.drawImage(pi.m_image, dx + ItemsGrid.itemOffX, dy + ItemsGrid.itemOffY, Graphics.LEFT | Graphics.TOP);
                if (m_num[i] > 1) {
                    int offx = (m_num[i] > 9) ? 18 : 12;
                    GameEngine.drawDigit3(g, 0, dx + ItemsGrid.itembackW - offx, dy + ItemsGrid.itembackW - 12, m_num[i]);
                }
                if (pi.m_item.m_type <= 9)
                    info = "+" + pi.m_ulevel + pi.m_item.m_name;
                else {
                    if (pi.m_id == 611)
                        info = pi.m_level + "级" + pi.m_item.m_name;
                    else
                        info = pi.m_item.m_name;
                }
                g.setColor(0x000000);
                g.drawString(info, dx + 72, dy + 21, Graphics.LEFT | Graphics.TOP);
            } else {
                g.setColor(0xAAAAAA);
                if (i == 1)
                    g.drawString("添加圣水晶", dx + 72, dy + 21, Graphics.LEFT | Graphics.TOP);
                else if (i == 2)
                    g.drawString("添加炼化石", dx + 72, dy + 21, Graphics.LEFT | Graphics.TOP);
            }
            dy += itemgapY;
        }

        if (state == 0)
            drawAttr(g);

        if (state == 2)
            m_pack.draw(g);
        else if (m_showtip)
            drawTip(g);
    }

    /**
     * Same three-state flow as refine. The board accepts any row, and m_value is sent as chosen
     * with no remapping of empty entries.
     */
    private boolean handleCarve() {
        if (state == 0) {
            KeyResult kr = mbSelectAttr.keyPressed(MainCanvas.getIns().m_key_push);

            if (kr.key == 2) {
                m_value = kr.value;
                state = 1;
            } else if (kr.key == 1)
                return true;
        } else if (state == 1) {
            if (m_showtip) {
                KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2 || kr.key == 1)
                    m_showtip = false;
                return false;
            }

            int EShopW = 0;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                EShopW = 55;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                EShopW = 35;
            }
            if (ge.SetPointKeyPos(Tools.goEShopBtnX, Tools.goEShopBtnY, EShopW, EShopW, false)) {
                ge.reqEnterEShop();
                ge.setEShop_Tab(2);
                int curIdx = m_input[0];
                ge.setBack2Eqd_EqpIdx(curIdx / 18, curIdx % 18);
                ge.setBack2Eqd_AttIdx(m_value);

                // Return type 3 marks carve; the attribute index is saved alongside the equipment
                // position.
                ge.setBack2Eqd_Type(3);
                return true;
            }

            boolean gonext = false;
            for (int i = 0; i < 3; i++)
                if (ge.SetPointKeyPos(itemx, itemy + itemgapY * i, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
                    if (cursel != i)
                        cursel = i;
                    else
                        gonext = true;
                }

            if (ge.press(4096)) {
                if (cursel > 0)
                    cursel--;
            } else if (ge.press(32768)) {
                if (cursel < 2)
                    cursel++;
            } else if (ge.press(131072)) {
                // Needs an unlocked holy crystal. The request carries ornament, attribute,
                // crystal, stone index and stone count.
                if (ge.getChar().getPack(m_input[1]) != null) {
                    if (ge.getChar().getPack(m_input[1]).m_locked) {
                        setTip("圣水晶已加锁！");
                        return false;
                    }
                    ge.reqCarveOrnament(m_input[0], m_value, m_input[1], m_input[2], m_num[2]);
                } else {
                    setTip("圣水晶已用完，请添加或进入商城购买。");
                    return false;
                }
            } else if (gonext || ge.press(65536)) {
                if (cursel == 0) {
                    m_pack = new Backpack(ge, 1);
                    m_pack.setLimit(13, 7);
                    state = 2;
                    m_goStateZero = true;
                } else if (cursel == 1) {
                    if (ge.getChar().getPack(m_input[1]) == null) {
                        m_pack = new Backpack(ge, 1);
                        m_pack.setLimit(612, 5);
                        state = 2;
                    }
                } else if (cursel == 2) {
                    m_pack = new Backpack(ge, 1);
                    m_pack.setLimit(611, 1);
                    state = 2;
                }
            } else if (ge.press(262144))
                return true;

        } else if (state == 2) {
            if (m_pack.handle()) {
                int sel = m_pack.getCursel();
                // Unlike refine, only negative indices and empty cells are rejected here; there is
                // no backpack-size bound.
                if (sel < 0) {
                    state = 1;
                } else if (ge.getChar().getPack(sel) == null) {
                    state = 1;
                } else {
                    // A newly chosen ornament resets the attribute to 0 and reopens the board. The
                    // same ornament returns to the main view, and the flag is cleared either way.
                    if (m_goStateZero) {
                        if (m_input[cursel] != sel) {
                            m_value = 0;
                            m_input[cursel] = (byte) sel;
                            m_num[cursel] = (byte) m_pack.getCurNum();
                            init(m_type);
                            state = 0;
                        } else
                            state = 1;
                        m_goStateZero = false;
                    } else {
                        m_input[cursel] = (byte) sel;
                        m_num[cursel] = (byte) m_pack.getCurNum();
                        state = 1;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Board header for types 4, 6 and 7: the item icon and its name, coloured by setClassColor,
     * which also returns a prefix. It reserves 40 px even when slot 0 is empty, and 0 for other
     * types.
     */
    @Override
    public int drawNoticeContenct(Graphics g, int startX, int startY) {

        int totalHeight = 0;
        if (m_type == 4 || m_type == 6 || m_type == 7) {
            PItem pi = ge.getChar().getPack(m_input[0]);
            if (pi != null) {

                if (pi.m_image == null) {
                    if (pi.m_item == null)
                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                }

                if (pi.m_image != null) {
                    g.drawImage(pi.m_image, startX + 10, startY + 5, Graphics.LEFT | Graphics.TOP);
                }

                String s = pi.setClassColor(g);
                g.drawString(s + pi.m_item.m_name, startX + 40, startY + 10, Graphics.LEFT | Graphics.TOP);
            }
            totalHeight = 40;
        }

        return totalHeight;
    }

    /**
     * Row text for the board. Types 4 and 6 show a type-22 empty entry in grey as not refinable,
     * and otherwise green, blue or violet "name:value" as in drawRefine. Type 7 colours by hole
     * group and shows either the gem that fits or the set attribute. The returned width is always
     * 0.
     */
    @Override
    public int drawNoticeChoiceExtra(Graphics g, int lineIndex, int startX, int startY) {

        int totalWidth = 0;
        if (m_type == 4 || m_type == 6) {
            PItem pi = ge.getChar().getPack(m_input[0]);
            String s = null;
            int dx = startX + 10;
            int dy = startY;
            if (pi != null) {
                if (pi.m_type == 22 && pi.m_attr[lineIndex].type == 0) {
                    g.setColor(0xA0A0A0);
                    s = "未镶嵌[不可升华]";
                } else {
                    if (lineIndex < pi.m_nattr) {
                        if (Const.isGreen(pi.m_attr[lineIndex].type))
                            g.setColor(0x00C012);
                        else
                            g.setColor(0x0000FF);
                        s = Const.AddAttrName[pi.m_attr[lineIndex].type - 1] + ":" + pi.m_attr[lineIndex].value;
                    } else {
                        g.setColor(0x9400D3);
                        s = Const.AddAttrName[pi.m_violetAttr[lineIndex - pi.m_nattr].type - 1] + ":"
                                + pi.m_violetAttr[lineIndex - pi.m_nattr].value;
                    }
                }
                g.drawString(s, dx, dy, Graphics.LEFT | Graphics.TOP);
            }

        } else if (m_type == 7) {
            PItem pi = ge.getChar().getPack(m_input[0]);
            int dx = startX + 10;
            int dy = startY;
            // Hole groups follow the same green, blue, white split as drawPetSetting and the slot
            // numbering in handlePetSetting.
            if (lineIndex < pi.m_greennum) {
                g.setColor(0x00FF00);
            } else if (lineIndex < pi.m_greennum + pi.m_bluenum) {
                g.setColor(0x0000FF);
            } else {
                g.setColor(0x555555);
            }
            if (pi.m_attr[lineIndex].type == 0) {
                if (lineIndex < pi.m_greennum) {
                    g.drawString("可镶嵌祖母绿", dx, dy, Graphics.LEFT | Graphics.TOP);
                } else if (lineIndex < pi.m_greennum + pi.m_bluenum) {
                    g.drawString("可镶嵌海蓝宝", dx, dy, Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawString("可镶嵌月光石", dx, dy, Graphics.LEFT | Graphics.TOP);
                }
            } else {
                g.drawString("已镶嵌：" + Const.AddAttrName[pi.m_attr[lineIndex].type - 1] + "+" + pi.m_attr[lineIndex].value, dx, dy,
                        Graphics.LEFT | Graphics.TOP);
            }
        }

        return totalWidth;
    }

}
