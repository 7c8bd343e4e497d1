/*
 * Drives three in-game shop screens chosen by the constructor's type: 1 is a single item grid with
 * a price bar, 2 is a five-tab mall whose tab 0 is a recharge page picked by build flags and whose
 * other tabs filter items by ShopItem.m_type, and 3 is a six-slot player stall drawn through
 * widget anchors. draw() and handle() dispatch on m_type, and handle() runs per-screen state
 * machines kept in m_state. Popups are shared singletons (InputBoard, PopupList, NoticeBoard,
 * ScrollBar): a handler initialises one when it enters a state, and the matching draw method
 * paints it while that state holds. Item lists arrive through addItem, gotMallItems and addPItem,
 * and server replies through buyEItem, getChargeRes and soldItem.
 */
package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.Widget;
import javax.microedition.lcdui.Graphics;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.PopupList;
import com.quadator.widget.KeyResult;
import util.MainMidlet;
import javax.microedition.lcdui.Canvas;

/**
 * Implements AnchorImpl so the personal-shop widgets loaded in the constructor can ask this object
 * to paint each anchored area through drawAnchor, and InputBoardImpl so that a number input opened
 * with this as its owner can show the item or pet being bought or priced through drawInputDesc.
 */
class Shop implements AnchorImpl, InputBoardImpl {
    /**
     * Shop kind fixed at construction: 1 is the item-grid shop, 2 the tabbed mall, 3 the personal
     * shop. draw, handle, drawAnchor and drawInputDesc all branch on this value, and any other
     * value makes draw paint nothing and handle return false.
     */
    private int m_type;
    /**
     * Pet picker created when the owner picks the pet row of the listing popup (state 4). While it
     * exists drawPShop draws it instead of the stall window; handlePShop sets the field back to
     * null once the picker's handle reports it is done.
     */
    private PetShow m_petshow;
    /**
     * Current mall tab, 0 to 4. Tab 0 shows the recharge page for the build; tabs 1 to 4 show only
     * the entries of m_items whose ShopItem.m_type equals this value, so the same cursel means a
     * position within that filtered list.
     */
    private int m_curtab;
    /**
     * Set through setPShop. When true, confirming on the owner's own stall, or pressing back,
     * returns true from handlePShop instead of opening the listing menu; on back, and on confirm
     * over an empty slot, cursel is also set to -1 first.
     */
    private boolean m_normal;
    /**
     * Entries on sale. The grid shop fills it through setCapacity and addItem, the mall replaces
     * it wholesale in gotMallItems, and the personal shop uses six fixed slots indexed by slot
     * number where null marks an empty slot.
     */
    private ShopItem[] m_items;
    /**
     * Count of used entries in m_items for the grid shop and mall; loops stop here rather than at
     * the array length. gotMallItems sets it from the packet, addItem increments it, and addPItem
     * sets it to 6 only when it has to create the array itself.
     */
    private int m_nitem;
    /**
     * Character id of the personal-shop owner, set by setOwner. Zero or the local character's id
     * marks the player's own stall, in which case the items shown come from Role.getShop instead
     * of m_items.
     */
    private int m_owner;
    private String m_name;
    /**
     * Capacity recorded by setCapacity; both addItem overloads ignore an item once m_nitem reaches
     * it, with no error or tip.
     */
    private int m_max;
    /**
     * Tip overlay flag. drawMall and drawPShop paint NoticeBoard on top while it is set, and
     * handleMall and handlePShop consume input to close it before any other key handling.
     */
    private boolean m_showtip;
    /**
     * Last tip text; it is also pushed into NoticeBoard at the moment the tip is raised, so
     * changing this field alone does not change what is shown.
     */
    private String m_tip;
    /**
     * Sub-state of whichever screen is active. Handlers compare it mostly against literal numbers,
     * and a number's meaning depends on the handler: 1 is the quantity input in the grid shop, a
     * popup list on the default recharge page and the action popup in the personal shop.
     */
    private int m_state;
    /**
     * Flavour of the grid shop set by setNPCShop; drawShop picks one of four titles from it, with
     * values 1, 2 and 3 each named and anything else falling to the last title.
     */
    private byte m_ntype;
    /**
     * Width of the description column; with scrollX, scrollY and scrollHeight it is set in the
     * constructor from MainCanvas.MOBILE_SCREEN. Being static, the last constructed shop's layout
     * is what every instance reads.
     */
    static int descWidth;
    static int scrollHeight;
    static int scrollX;
    static int scrollY;
    /**
     * Named sub-state values; most handlers below compare m_state with the equivalent literals
     * directly.
     */
    public static final byte state_main = 0;
    public static final byte state_menu = 1;
    public static final byte state_item_sale = 2;
    public static final byte state_input_money = 3;
    public static final byte state_pet_sale = 4;
    public static final byte state_buy_query = 5;
    public static final byte state_paystyle = 6;
    public static final byte state_tip = 7;
    public static final byte state_alipay = 8;
    /**
     * First visible item in the grid. In the grid shop it is an absolute index into m_items; in
     * mall tabs it is a position in the filtered list, which drawItemShop converts by counting
     * matching entries.
     */
    private int m_showfrom;
    /**
     * Quantity chosen in the backpack for a stall listing, taken from Backpack.getCurNum and sent
     * to reqPutPShop.
     */
    private int m_snum;
    /**
     * Index carried between states: the backpack slot or pet index being listed in the personal
     * shop, or the m_items index of the mall item being bought, which drawInputDesc reads for type
     * 2.
     */
    private int m_sind;
    /**
     * Highlighted row of the small menu box painted by drawChargeMenu; each row is fh()+4 pixels
     * tall.
     */
    private int m_menusel;
    /**
     * Backpack view used to pick an item to list; created the first time the item row of the
     * listing popup is chosen and reused afterwards.
     */
    private Backpack m_pack;
    /**
     * Current selection; -1 means none, set when backing out of the grid shop or when a mall tab
     * is empty. It indexes m_items in the grid shop, the filtered tab list in the mall, a row on a
     * recharge page and a slot 0 to 5 in the personal shop.
     */
    private int cursel;
    /**
     * Face value of the recharge card picked from the price popup, sent by goCharge with the card
     * number and password.
     */
    private int cmoney;
    /**
     * Quantity for a grid-shop purchase, read by the caller through getCurNum after handle returns
     * true: 1 for non-stackable items, otherwise the amount typed into the quantity input.
     */
    private int curnum;

    // Tab of tshop
    static String[] strTShopTabs = {"充值", "升级", "装备", "宠物", "特色"};

    /**
     * Engine used for pointer hit tests (SetPointKeyPos), key polling (press), shared drawing
     * helpers and the server requests sent from here.
     */
    private GameEngine ge;
    /**
     * Maps popup rows to indexes of MenuItemName, so the row number returned by PopupList is
     * translated through it before handlePShop's switch; only the first one or two entries are
     * filled for a given popup.
     */
    private int m_menu[] = new int[5];
    /**
     * Stall layout widgets, loaded only for type 3. drawPShop draws wPshop every frame and
     * wPshopPet only when the selected slot holds a pet.
     */
    Widget wPshop;
    Widget wPshopPet;
    /**
     * Set to 1 by buyEItem when the failure tip also offers a recharge; handleMall then reads the
     * NoticeBoard answer instead of closing the tip on any tap, and resets this to 0 afterwards.
     */
    byte optTip = 0;
    /**
     * Labels for the personal-shop action popup; m_menu holds indexes into this array, and
     * handlePShop's switch uses the same indexes 0 to 4 as action codes.
     */
    private static String[] MenuItemName = {"物品", "宠物", "下架", "购买", "取消"};
    /**
     * Static switch for an extra eighth row on the default recharge page; drawCharge draws the row
     * and its text, and handleCharge widens its row count from 7 to 8.
     */
    public static boolean m_ybWxOpen = false;

    /**
     * Which payment call handleCharge makes when the amount typed in state 8 is confirmed: 0, 1
     * and 2 are set for rows 5, 6 and 7 respectively.
     */
    public byte m_inputType;
    /**
     * Card kind code. It is set when a card row or region is chosen (1, 2 to 6, 10, 11, 12, or 13
     * to 18 on the six-card page), checked by goCharge's length switch, and passed to
     * ge.goChargeInput.
     */
    private int cardtype;
    /**
     * Payment choice returned by the mall's payment NoticeBoard (its kr.value), sent with every
     * reqBuyEItem until the next choice replaces it.
     */
    private int payStyle;
    /**
     * Region row picked from the first popup of recharge row 1; cardtype becomes subcard + 2, so
     * rows 0 to 4 give card kinds 2 to 6.
     */
    private int subcard;

    /**
     * First visible line of the scrolling description text; set from ScrollBar key results and
     * reset to 0 whenever the selected row or item changes.
     */
    private int d_showfrom;
    private int d_capacity;
    /**
     * Total wrapped lines of the last drawn description, as returned by Tools.DrawTextWarp, handed
     * to ScrollBar.setTotal so the bar range matches the text.
     */
    private int d_total;
    /**
     * What is being listed on the stall: 0 for a backpack item, 1 for a pet. It picks the
     * drawInputDesc branch and is sent first in reqPutPShop.
     */
    private byte m_stype;

    /**
     * Chooses which tag, with its own colour, drawAnchor prints under a visitor's view of the
     * stall owner's name.
     */
    boolean isGm;

    public Shop(GameEngine engine, int type) {
        ge = engine;
        m_type = type;
        // The grid shop and the mall need no widget layout; only the personal shop loads its two
        // widget files.
        if (m_type == 1) {
            // NPC shop
        } else if (m_type == 2) {
            // Mall
        } else if (m_type == 3) {
            // Personal shop
            wPshop = new Widget(this, null, "/res/ui/widget_personal_shop.xma");
            wPshopPet = new Widget(this, null, "/res/ui/widget_personal_shop_pet.xma");
        }
        m_normal = false;
        // Layout for the larger screen mode. The column and scroll bar positions are shifted by
        // the centring offsets when MOBILE_CENTER is set; screen mode 1 has no centring, and any
        // other mode leaves the static values as they were.
        if (MainCanvas.MOBILE_SCREEN == 0) {
            scrollX = 740;
            if (MainCanvas.MOBILE_CENTER) {
                scrollX += MainCanvas.CENTER_X;
            }
            scrollY = 74;
            if (MainCanvas.MOBILE_CENTER) {
                scrollY += MainCanvas.CENTER_Y;
            }
            scrollHeight = 337;
            descWidth = 130;
        } else if (MainCanvas.MOBILE_SCREEN == 1) {
            scrollX = 445;
            scrollY = 47;

            scrollHeight = 225;
            descWidth = 92;
        }

        // The personal shop's description shows one line fewer than the mall because drawAnchor's
        // area 99 draws the item name above the scrolling text; its six slots exist from the start
        // so addPItem can fill any slot index directly.
        if (type == 3) {
            m_items = new ShopItem[6];
            ScrollBar.getIns().init(scrollX, scrollY, scrollHeight,
                    Tools.scrollCap - 1, Tools.scrollCap - 1);
            MainCanvas.getIns().setTargetScrollbar(ScrollBar.getIns());

        } else if (type == 2) {
            ScrollBar.getIns().init(scrollX, scrollY, scrollHeight,
                    Tools.scrollCap, Tools.scrollCap);
            MainCanvas.getIns().setTargetScrollbar(ScrollBar.getIns());
        }

        // Default grid-shop flavour, so drawShop shows the first title unless setNPCShop changes
        // it.
        m_ntype = 1;

        cursel = 0;
        // Rewrites the static tab label, so the change is seen by every Shop, not only this one.
        if (MainCanvas.INAPP_VERSION) {
            // 充值 -> 储值
            strTShopTabs[0] = "儲值";
        }
    }

    // NPC性质
    public void setNPCShop(int t) {
        // The value is narrowed to a byte; drawShop only distinguishes 1, 2, 3 and everything
        // else.
        m_ntype = (byte) t;
    }

    public void setCapacity(int m) {
        // Replaces the array with an empty one of m slots and sets the limit addItem checks;
        // m_nitem is left unchanged, so this is meant to run before items are added.
        m_items = new ShopItem[m];
        m_max = m;
    }

    public void setCurTab(int t) {
        m_curtab = t;
    }

    public void setOwner(int id, String name) {
        m_owner = id;
        m_name = name;
    }

    public int getOwner() {
        return m_owner;
    }

    /**
     * Entry point for painting; each shop kind has its own draw path and a type other than 1, 2 or
     * 3 paints nothing.
     */
    public void draw(Graphics g) {
        if (m_type == 1) {
            drawShop(g);
        } else if (m_type == 2) {
            drawMall(g);
        } else if (m_type == 3) {
            drawPShop(g);
        }
    }

    /**
     * Stat lines for the selected grid-shop item, drawn under the description title. The branch is
     * chosen by the item's definition type: below 6 shows level and attack, 6 to 9 shows level,
     * defence and one extra stat, and pi.m_type 14 or 16 shows heal amounts from the mode bits. It
     * expects cursel to index a filled entry whose m_item is already loaded, which drawShop does
     * for visible cells.
     */
    private void drawInfo(Graphics g) {
        g.setColor(0x000000);
        PItem pi = m_items[cursel].m_pitem;
        String s;
        int dx = Tools.noteBarX3;
        // Starts one row below the note bar's title row, with SUB_CHAR as a small vertical text
        // adjustment; each following line moves down by GAP_32.
        int dy = Tools.noteBarY + Tools.GAP_32 + Tools.SUB_CHAR;
        int h = Tools.GAP_32;
        s = pi.m_item.m_name;
        g.drawString(s, dx, dy, 20);
        dy += h;
        if (pi.m_item.m_type < 6) {
            s = "装备等级:" + pi.m_item.m_level;
            g.drawString(s, dx, dy, 20);
            dy += h;
            s = "攻击+" + pi.m_attack;
            g.drawString(s, dx, dy, 20);
            dy += h;
        } else if (pi.m_item.m_type < 10) {
            s = "装备等级:" + pi.m_item.m_level;
            g.drawString(s, dx, dy, 20);
            dy += h;
            s = "防御+" + pi.m_defence;
            g.drawString(s, dx, dy, 20);
            dy += h;
            // Among definition types 6 to 9, types 6 and 7 add health, 8 adds mana and 9 adds
            // speed.
            if (pi.m_item.m_type < 8) {
                s = "气血+" + pi.m_addhp;
            } else if (pi.m_item.m_type == 8) {
                s = "法力+" + pi.m_addmp;
            } else {
                s = "速度+" + pi.m_speed;
            }
            g.drawString(s, dx, dy, 20);
            dy += h;
        } else if ((pi.m_type == 14) || (pi.m_type == 16)) {
            // Mode bit 1 prints health as a percentage and bit 2 as a flat amount; with both set,
            // only the percentage line is drawn because of the else-if. Bits 4 and 8 do the same
            // for mana, so m_mode 5 gives two percentage lines.
            if ((pi.m_mode & 1) == 1) {
                s = "气血+" + pi.m_addhp + "%";
                g.drawString(s, dx, dy, 20);
                dy += h;
            } else if ((pi.m_mode & 2) == 2) {
                s = "气血+" + pi.m_addhp;
                g.drawString(s, dx, dy, 20);
                dy += h;
            }
            if ((pi.m_mode & 4) == 4) {
                s = "法力+" + pi.m_addmp + "%";
                g.drawString(s, dx, dy, 20);
                dy += h;
            } else if ((pi.m_mode & 8) == 8) {
                s = "法力+" + pi.m_addmp;
                g.drawString(s, dx, dy, 20);
                dy += h;
            }
        }
    }


    /**
     * Paints the grid shop: title by m_ntype, an 8 by 4 cell grid starting at m_showfrom, the
     * player's money and the selected price in two info bars, and the description column. While
     * m_state is 1 the quantity input is drawn on top.
     */
    private void drawShop(Graphics g) {

        // 标题
        if (m_ntype == 1) {
            MainCanvas.drawSTWindow_MidScr(g, "武器商店", "确定", "返回");
        } else if (m_ntype == 2) {
            MainCanvas.drawSTWindow_MidScr(g, "防具商店", "确定", "返回");
        } else if (m_ntype == 3) {
            MainCanvas.drawSTWindow_MidScr(g, "药品商店", "确定", "返回");
        } else {
            MainCanvas.drawSTWindow_MidScr(g, "道具商店", "确定", "返回");
        }


        // Defaults are overwritten below for screen modes 0 and 1; only another mode uses them
        // unchanged.
        int startX = 38, startY = 83;
        int i, dx, dy, gapx = 64, gapy = 71;
        int moneyX1 = 384;  // 价格
        int moneyX2 = 88;   // 我的金钱
        int moneyY = 365, width = 85;

        // Screen mode 0 adds the centring offset to every coordinate and widens the info bars to
        // 161.
        if (MainCanvas.MOBILE_SCREEN == 0) {

            int subx = 0, suby = 0;
            if (MainCanvas.MOBILE_CENTER) {
                subx = MainCanvas.CENTER_X;
                suby = MainCanvas.CENTER_Y;

                MainCanvas.drawYellowBack(g,Tools.yellowStartX+MainCanvas.CENTER_X,Tools.yellowStartY+MainCanvas.CENTER_Y,566,Tools.yellowHeight);
                MainCanvas.drawYellowBack(g,580+MainCanvas.CENTER_X,Tools.yellowStartY+MainCanvas.CENTER_Y,211,Tools.yellowHeight);
                MainCanvas.drawSelectBack(g,33+MainCanvas.CENTER_X,78+MainCanvas.CENTER_Y,517,280);

            } else {
                MainCanvas.drawYellowBack(g,Tools.yellowStartX,Tools.yellowStartY,566,Tools.yellowHeight);
                MainCanvas.drawYellowBack(g,580,Tools.yellowStartY,211,Tools.yellowHeight);
                MainCanvas.drawSelectBack(g,33,78,517,280);

            }

            // 格子
            startX = 38 + subx;
            startY = 83 + suby;
            gapx = 64;
            gapy = 71;

            moneyX1 = 384 + subx;
            moneyX2 = 120 + subx;
            moneyY = 368 + suby;
            width = 161;

        } else if (MainCanvas.MOBILE_SCREEN == 1) {
            startX = 17;
            startY = 56;
            gapx = 40;
            gapy = 46;

            moneyX1 = 63;
            moneyX2 = 255;
            moneyY = 246;
            width = 85;

            MainCanvas.drawYellowBack(g,Tools.yellowStartX,Tools.yellowStartY,342,Tools.yellowHeight);
            MainCanvas.drawYellowBack(g,348,Tools.yellowStartY,128,Tools.yellowHeight);
            MainCanvas.drawSelectBack(g,12,51,328,186);
        }

        // Clears any clip left by earlier drawing so the grid and bars are not cut off.
        g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);

        // All 32 cell backgrounds are drawn even when fewer items exist, so empty cells still
        // show.
        for (i = 0; i < 8 * 4; i++) {
            dx = startX + (i % 8) * gapx;
            dy = startY + (i / 8) * gapy;
            ItemsGrid.drawItemBack(g,dx,dy);
        }

        // Draws at most one page of 32 items from m_showfrom, stopping at m_nitem. Cell position
        // comes from the offset within the page: with m_showfrom 8, item 10 has offset 2, so
        // column 2 of row 0.
        for (i = m_showfrom; (i < m_showfrom + 8 * 4) && (i < m_nitem); i++) {
            dx = startX + ((i - m_showfrom) % 8) * gapx;
            dy = startY + ((i - m_showfrom) / 8) * gapy;

            if (i == cursel) {
                ItemsGrid.drawItemBack2(g,dx,dy);
            }

            PItem pi = m_items[i].m_pitem;
            // Item definition and icon are loaded the first time the cell is drawn and cached on
            // the PItem, so later frames skip the lookup.
            if (pi.m_image == null) {
                pi.m_item = ItemManager.getInstance().getItem(pi.m_id);
                pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
            }
            if (pi.m_image != null) {
                g.drawImage(pi.m_image, dx + ItemsGrid.itemOffX, dy + ItemsGrid.itemOffY, 20);
            }
        }

        g.setColor(0x000000);
        // Anchor 24 (Graphics.RIGHT | Graphics.TOP) right-aligns the label so it ends 10 pixels
        // left of its info bar; the value is drawn inside the bar 6 pixels in and 3 down.
        g.drawString("我的金钱", moneyX2 - 10, moneyY + 3, 24);
        dx = moneyX2;
        dy = moneyY;
        MainCanvas.getIns().drawInfoBar(g, dx, dy, width, 20);
        dx += 6;
        dy += 3;
        g.drawString(Integer.toString(GameEngine.getChar().getMoney()), dx, dy, 20);

        g.drawString("价格", moneyX1 - 10, moneyY + 3, 24);
        dx = moneyX1;
        dy = moneyY;
        MainCanvas.getIns().drawInfoBar(g, dx, dy, width, 20);
        dx += 6;
        dy += 3;
        // A cursel of -1, set when backing out, skips both the description and the price.
        if (cursel >= 0) {
            drawInfo(g);
            g.drawString(Integer.toString(m_items[cursel].m_money), dx, dy, 20);
        }
        ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "物品介绍", 20);
        MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap,
                Tools.noteBarX3, Tools.noteBarY + Tools.GAP_32, descWidth, Tools.GAP_32);
        if (m_state == state_menu) {
            InputBoard.getIns().draw(g);
        }

    }


    /**
     * Mall description panel. It draws the name, then under a clip of scrollCap - 1 lines it draws
     * stat lines chosen by pi.m_type followed by the wrapped description text, counting every line
     * so the ScrollBar total matches what can be scrolled.
     */
    private void drawDesc(Graphics g, PItem pi, int startx, int starty, int width) {
        int dx = startx, dy = starty;
        final int h = Tools.GAP_32;
        // The row lines start one font height below startY, so the name sits above them.
        MainCanvas.drawLines(g, 14923881, Tools.scrollCap, dx, dy + Tools.fh(), width, h);
        g.setColor(0);
        if (pi.m_item.m_name != null) g.drawString(pi.m_item.m_name, dx, dy, 20);
        dy += h;
        // Clips to scrollCap - 1 rows under the name so lines scrolled above or past the panel are
        // hidden.
        g.setClip(dx, dy, width, (Tools.scrollCap - 1) * h);
        // Scrolls by moving the text start up d_showfrom rows: with d_showfrom 2 and h 32 the body
        // starts 64 pixels higher and its first two lines fall outside the clip.
        dy -= d_showfrom * h;
        Role r = GameEngine.getChar();
        // fw is the width of one full-width glyph; values are placed after a five-glyph label at
        // fw * 5, and a second field at fw * 7.
        int count = 0, fw = Tools.getW("装");
        if (pi.m_type < 6) {  // 武器
            g.drawString("强化等级:" + (int) pi.m_ulevel, dx, dy, 20);
            dy += h;
            count++;
            g.drawString("装备等级:", dx, dy, 20);
            // The required level is drawn in colour 16711680 instead of 0 when the character's
            // level is below the item's level.
            if (r.level < pi.m_item.m_level) {
                g.setColor(16711680);
                g.drawString(String.valueOf(pi.m_item.m_level) + "级", dx + fw * 5, dy, 20);
            } else {
                g.setColor(0);
                g.drawString(String.valueOf(pi.m_item.m_level) + "级", dx + fw * 5, dy, 20);
            }
            // Weapon types 1 to 5 print Const.XiangName[type - 1], in colour 16711680 when it
            // differs from the character's m_wuxing; type 0 prints no such field.
            if (pi.m_type > 0) {
                if (r.m_wuxing != pi.m_type) {
                    g.setColor(16711680);
                    g.drawString(Const.XiangName[pi.m_type - 1], dx + fw * 7, dy, 20);
                } else {
                    g.setColor(0);
                    g.drawString(Const.XiangName[pi.m_type - 1], dx + fw * 7, dy, 20);
                }
            }
            dy += h;
            count++;
            g.setColor(0);
            String s = "攻击+" + (int) pi.m_attack;
            g.drawString(s, dx, dy, 20);
            dy += h;
            count++;
            s = "耐久度:" + pi.m_duration;
            g.drawString(s, dx, dy, 20);
            dy += h;
            count++;
        } else if (pi.m_type < 8)
        {   // 装备
            String s = "强化等级:" + (int) pi.m_ulevel;
            g.drawString(s, dx, dy, 20);
            dy += h;
            count++;
            g.drawString("装备等级:", dx, dy, 20);
            if (r.level < pi.m_item.m_level) {
                g.setColor(16711680);
                g.drawString(String.valueOf(pi.m_item.m_level) + "级", dx + fw * 5, dy, 20);
            } else {
                g.setColor(0);
                g.drawString(String.valueOf(pi.m_item.m_level) + "级", dx + fw * 5, dy, 20);
            }
            if (pi.m_item.m_sex) s = "女"; else s = "男";
            // m_sex true selects the first label; the colour changes when the item's m_sex differs
            // from Role.sex.
            if (pi.m_item.m_sex != r.sex) {
                g.setColor(16711680);
                g.drawString(s, dx + fw * 7, dy, 20);
            } else {
                g.setColor(0);
                g.drawString(s, dx + fw * 7, dy, 20);
            }
            dy += h;
            count++;
            g.setColor(0);
            s = "防御+" + (int) pi.m_defence;
            g.drawString(s, dx, dy, 20);
            dy += h;
            count++;
            s = "气血+" + (int) pi.m_addhp;
            g.drawString(s, dx, dy, 20);
            dy += h;
            count++;
            s = "耐久度:" + pi.m_duration;
            g.drawString(s, dx, dy, 20);
            dy += h;
            count++;
        } else if (pi.m_type == 8)
        {    // 帽
            String s = "强化等级:" + (int) pi.m_ulevel;
            g.drawString(s, dx, dy, 20);
            dy += h;
            count++;
            g.drawString("装备等级:", dx, dy, 20);
            if (r.level < pi.m_item.m_level) {
                g.setColor(16711680);
                g.drawString(String.valueOf(pi.m_item.m_level) + "级", dx + fw * 5, dy, 20);
            } else {
                g.setColor(0);
                g.drawString(String.valueOf(pi.m_item.m_level) + "级", dx + fw * 5, dy, 20);
            }
            dy += h;
            count++;
            g.setColor(0);
            s = "防御+" + (int) pi.m_defence;
            g.drawString(s, dx, dy, 20);
            dy += h;
            count++;
            s = "法力+" + (int) pi.m_addmp;
            g.drawString(s, dx, dy, 20);
            dy += h;
            count++;
            s = "耐久度:" + pi.m_duration;
            g.drawString(s, dx, dy, 20);
            dy += h;
            count++;
        } else if (pi.m_type == 9) {   // 鞋子
            String s = "强化等级:" + (int) pi.m_ulevel;
            g.drawString(s, dx, dy, 20);
            dy += h;
            count++;
            g.drawString("装备等级:", dx, dy, 20);
            if (r.level < pi.m_item.m_level) {
                g.setColor(16711680);
                g.drawString(String.valueOf(pi.m_item.m_level) + "级", dx + fw * 5, dy, 20);
            } else {
                g.setColor(0);
                g.drawString(String.valueOf(pi.m_item.m_level) + "级", dx + fw * 5, dy, 20);
            }
            dy += h;
            count++;
            g.setColor(0);
            s = "防御+" + (int) pi.m_defence;
            g.drawString(s, dx, dy, 20);
            dy += h;
            count++;
            s = "速度+" + (int) pi.m_speed;
            g.drawString(s, dx, dy, 20);
            dy += h;
            count++;
        }
        // 首饰,吊饰,挂饰
        else if (pi.m_type < 13) {
            g.drawString("装备等级:", dx, dy, 20);
            if (r.level < pi.m_item.m_level) {
                g.setColor(16711680);
                g.drawString(String.valueOf(pi.m_item.m_level) + "级", dx + fw * 5, dy, 20);
            } else {
                g.setColor(0);
                g.drawString(String.valueOf(pi.m_item.m_level) + "级", dx + fw * 5, dy, 20);
            }
            dy += h;
            count++;
            g.setColor(0);
            String s;
            if (pi.m_type == 10) s = "法力+" + (int) pi.m_addmp;
            else if (pi.m_type == 11) s = "气血+" + (int) pi.m_addhp;
            else s = "攻击+" + (int) pi.m_attack;
            g.drawString(s, dx, dy, 20);
            dy += h;
            count++;
            if (pi.m_item.m_id == 463 || pi.m_item.m_id == 464) {
                s = pi.m_lovername + "与" + r.name + "的定情信物";
                g.drawString(s, dx, dy, 20);
                dy += h;
                count++;
            }
        } else if (pi.m_type == 13) {
            // Three id groups in type 13 use the first attribute's type and value as numbers
            // inside the label text; other items show their level when positive and, when they
            // carry exactly one attribute, its name and value plus a craft-target line chosen by
            // Const.isWeaponAttr.
            if (pi.m_id == 2076 || pi.m_id == 2077 || pi.m_id == 2078) {
                String s = pi.m_attr[0].type + "格 有效期" + pi.m_attr[0].value + "天";
                g.drawString(s, dx, dy, 20);
                dy += h;
                count++;
            } else if (pi.m_id == 2285 || pi.m_id == 2286 || pi.m_id == 2287) {
                // This id group checks m_attr for null first and draws nothing without it, unlike
                // the group above which reads m_attr[0] directly.
                if (pi.m_attr != null) {
                    String s = pi.m_item.m_name + " " + pi.m_attr[0].type + "格(永久)";
                    g.drawString(s, dx, dy, 20);
                    dy += h;
                    count++;
                }
            } else {

                if (pi.m_level > 0) {
                    g.drawString("等级:" + (int) pi.m_level, dx, dy, 20);
                    dy += h;
                    count++;
                }
                if (pi.m_nattr == 1) {
                    // Attribute types start at 1, so type t reads Const.AddAttrName[t - 1].
                    String s = Const.AddAttrName[pi.m_attr[0].type - 1] + "+" + pi.m_attr[0].value;
                    g.drawString(s, dx, dy, 20);
                    dy += h;
                    count++;
                    if (Const.isWeaponAttr(pi.m_attr[0].type)) s = "可制作：武器";
                    else s = "可制作：防具";
                    g.drawString(s, dx, dy, 20);
                    dy += h;
                    count++;
                }
            }
        } else if (pi.m_type == 15) {
            if (pi.m_id == 1101 || pi.m_id == 1102 || pi.m_id == 1103) {
                String s = "剩余耐久:" + pi.m_duration;
                g.drawString(s, dx, dy, 20);
                dy += h;
                count++;
            }
        } else if (pi.m_type == 19) {
            // For type 19 the label depends on isBloodBattle or the item id, all showing
            // m_duration; an unmatched id leaves s null and adds no line.
            String s = null;
            if (pi.isBloodBattle()) s = "剩余血量:" + pi.m_duration;
            else if (pi.m_id == 1805) s = "剩余法力:" + pi.m_duration;
            else if (pi.m_id == 1809) s = "剩余次数:" + pi.m_duration;
            else if (pi.m_id == 1815) s = "剩余次数:" + pi.m_duration;
            else if (pi.m_id == 1827 || pi.m_id == 1828 || pi.m_id == 1829) s = "剩余耐久:" + pi.m_duration;
            if (s != null) {
                g.drawString(s, dx, dy, 20);
                dy += h;
                count++;
            }
        } else if (pi.m_type == 14 || pi.m_type == 16) {
            // mode bits: 1 = hp in percent, 2 = hp flat, 4 = mp in percent, 8 = mp flat
            if ((pi.m_mode & 1) == 1) {
                String s = "气血+" + (int) pi.m_addhp + "%";
                g.drawString(s, dx, dy, 20);
                dy += h;
                count++;
            } else if ((pi.m_mode & 2) == 2) {
                String s = "气血+" + (int) pi.m_addhp;
                g.drawString(s, dx, dy, 20);
                dy += h;
                count++;
            }
            if ((pi.m_mode & 4) == 4) {
                String s = "法力+" + (int) pi.m_addmp + "%";
                g.drawString(s, dx, dy, 20);
                dy += h;
                count++;
            } else if ((pi.m_mode & 8) == 8) {
                String s = "法力+" + (int) pi.m_addmp;
                g.drawString(s, dx, dy, 20);
                dy += h;
                count++;
            }
        }
        // Wrapped description lines continue at the current dy; DrawTextWarp returns how many
        // lines it used, which joins the count.
        if (pi.m_item.m_desc != null) {
            int line = Tools.DrawTextWarp(g, pi.m_item.m_desc, dx, dy, width, 0, h);
            count += line;
        }
        // The scroll bar is sized from every counted line, including lines hidden by the clip, so
        // it can scroll through them.
        ScrollBar.getIns().setCoverx(width);
        ScrollBar.getIns().setTotal(count);
        ScrollBar.getIns().draw(g);
    }

    private void drawTip(Graphics g) {
        NoticeBoard.getIns().draw(g);
    }

    /**
     * Paints a one-row menu box near the bottom-left corner, at least 54 pixels wide and one row
     * (fh()+4) plus a border tall, with the row at m_menusel highlighted and its label centred.
     */
    private void drawChargeMenu(Graphics g) {
        int h = Tools.fh() + 4 + 1;
        int dx = 4;
        int dy = Const.SCREEN_HEIGHT - 18 - h;
        String sm = "问题反馈";
        int w = Tools.getW(sm);
        int sw = w + 2;
        if (sw < 54) {
            sw = 54;
        }
        g.setColor(136, 103, 49);
        g.drawRect(dx, dy, sw, h);
        g.setColor(255, 242, 212);
        // Fills inside the one-pixel border drawn just above it.
        g.fillRect(5, dy + 1, sw - 1, h - 1);
        // highlight of the selected menu line
        g.setColor(216, 146, 9);
        // Each row is fh()+4 tall, so the highlight for row m_menusel starts that many rows below
        // the box top.
        g.fillRect(5, dy + 1 + m_menusel * (Tools.fh() + 4), sw - 1, Tools.fh() + 4);
        g.setColor(0);
        dy += 2;
        dx += (sw - w) / 2;
        g.drawString(sm, dx, dy, 20);
        int i = dy + (Tools.fh() + 4);
    }

    /**
     * Default recharge page: seven or eight option rows with the selected row highlighted, a
     * description column whose text follows cursel, and the overlay for the current state,
     * matching handleCharge (1 and 2 popup lists, 3 the confirm notice, 8 the amount input).
     */
    private void drawCharge(Graphics g) {
        g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
        String info = null;
        int h = Tools.GAP_32;
        int startX = 134;
        int width = 420;
        if (MainCanvas.MOBILE_SCREEN == 0) {
            startX = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
            width = 420;
        } else if (MainCanvas.MOBILE_SCREEN == 1) {
            startX = 96;
            width = 244;
        }
        int dx = startX;
        int dy = Tools.noteBarY;
        // Draws scrollCap + 2 row lines (scrollCap - 1 + 3) so the row area covers every option.
        MainCanvas.drawLines(g, 14923881, Tools.scrollCap - 1 + 3, dx, dy, width, h);
        // The selection bar is one row (h) per index below the first row.
        MainCanvas.drawSelectLineBar(g, dx, cursel * h + dy, width);
        // vertical offset that centers the text in a line
        int sub = Tools.GAP_32 - Tools.fh() >> 1;
        dy += sub;
        g.setColor(0);
        g.drawString("神州行充值卡全额支付", dx, dy, 20);
        dy += h;
        g.drawString("地方充值卡全额支付", dx, dy, 20);
        dy += h;
        g.drawString("联通充值卡全额支付", dx, dy, 20);
        dy += h;
        g.drawString("盛大互动娱乐卡支付", dx, dy, 20);
        dy += h;
        g.drawString("巨人网络充值一卡通支付", dx, dy, 20);
        dy += h;
        g.drawString("使用支付宝充值", dx, dy, 20);
        dy += h;
        g.drawString("信用卡快捷支付", dx, dy, 20);
        dy += h;
        // The eighth row appears only when m_ybWxOpen is set, matching the row count used by
        // handleCharge.
        if (m_ybWxOpen) {
            g.drawString("微信支付", dx, dy, 20);
            int i = dy + h;
        }
        ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
        if (cursel == 0) {
            info = "充值说明：神州行卡全额支付（卡序列号为17位的面额10，30，50，100和300的移动神州行充值卡。）客服电话010-55501234";
        } else if (cursel == 1) {
            info = "充值说明：有江苏，浙江，辽宁卡，请注意卡号，密码的数位不同。客服电话010-55501234";
        } else if (cursel == 2) {
            info = "充值说明：联通充值卡序列号为15位，密码为19位。面额20，30，50，100元。客服电话010-55501234";
        } else if (cursel == 3) {
            info = "充值说明：只支持卡号为cs开头的盛大互动娱乐卡，数字开头的点卡暂不支持，在各地报亭，网吧，便利店，书店，校园等可以买到。客服电话010-55501234   网吧，便利店，书店，校园等可以买到。";
        } else if (cursel == 4) {
            info = "充值说明：在各地报亭，网吧，便利店，书店，校园等可以买到。客服电话010-55501234";
        } else if (cursel == 5) {
            info = "充值说明：支付宝充值(1元=100通宝)，无需劳累外出购买手机充值卡。只需小手轻轻点击，就可以银行卡支付宝支付（无需开通网银/无需开通支付宝），轻松在游戏内进行充值畅游魔道。";
        } else if (cursel == 6) {
            info = "充值说明：信用卡快捷支付充值(1元=100通宝)，轻松在游戏内进行充值畅游魔道。";
        } else if (cursel == 7 && m_ybWxOpen) {
            info = "充值说明：微信支付充值(1元=100通宝)，轻松在游戏内进行充值畅游魔道。";
        }
        // Draws the description for the selected row from line d_showfrom with scrollCap visible
        // lines and keeps the total wrapped line count in d_total for the scroll bar.
        d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3, Tools.startLineY + sub, descWidth, 0, Tools.GAP_32,
                d_showfrom, Tools.scrollCap);
        MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, descWidth,
                Tools.GAP_32);
        ScrollBar.getIns().setTotal(d_total);
        ScrollBar.getIns().setCoverx(descWidth);
        ScrollBar.getIns().draw(g);
        // Overlays are drawn after the page so they sit on top; which one depends on the state
        // handleCharge is in.
        if (m_state == 1) {
            PopupList.getIns().draw(g);
        }
        if (m_state == 2) {
            PopupList.getIns().draw(g);
        }
        if (m_state == 3) {
            NoticeBoard.getIns().draw(g);
        }
        if (m_state == 8) {
            InputBoard.getIns().draw(g);
        }
    }

    /**
     * Recharge page with a single entry row. The description text is fixed, and the overlays
     * follow its handler's states: 1 a popup list and 3 the amount input.
     */
    private void drawChargeUUcun(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			// Offset that centres text vertically in a row: half of GAP_32 minus the font height.
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("进入充值", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			String info = "充值说明：支持支付宝、银行卡、神州付充值卡、骏网一卡通等。100通宝/元。";

			// Same scrolling description as the default page: wrapped from d_showfrom, with the
			// total kept for the scroll bar.
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			// Line total and width are pushed to the shared ScrollBar before it draws, so its
			// thumb matches this text.
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 1) {
				PopupList.getIns().draw(g);
			}
			if (m_state == 3) {
				InputBoard.getIns().draw(g);
			}
		}

		/**
		 * Single-row recharge page whose only overlay is the notice in state 7; the description is
		 * set for row 0 only.
		 */
		private void drawCharge360(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			String info = null;
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("进入360充值界面", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			// Only row 0 exists, so info stays null for any other cursel.
			if(cursel == 0)
				info = "充值说明：支持支付宝、充值卡、骏网卡、360币、储蓄卡、360币卡充值。100通宝/元。";
			
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 7) {
				NoticeBoard.getIns().draw(g);
			}
		}
		
		/**
		 * Single-row recharge page; its handler opens the amount input in state 8, and state 7
		 * shows a notice.
		 */
		private void drawChargeYYWan(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			String info = null;
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("进入YY玩充值界面", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			if(cursel == 0)
				info = "充值说明：支持支付宝、神州行、联通卡、盛大点卡、征途卡、电信充值卡等充值。100通宝/元。";
			
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 8) {
				InputBoard.getIns().draw(g);
			}
			if (m_state == 7) {
				NoticeBoard.getIns().draw(g);
			}
		}
		
		/**
		 * Single-row recharge page with the same layout and overlays as the one above: amount
		 * input in state 8, notice in state 7.
		 */
		private void drawChargeWDJ(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			String info = null;
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("进入充值界面", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			if(cursel == 0)
				info = "充值说明：支持支付宝、银行卡及充值卡充值。100通宝/元。";
			
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 8) {
				InputBoard.getIns().draw(g);
			}
			if (m_state == 7) {
				NoticeBoard.getIns().draw(g);
			}
		}
		
		/**
		 * Single-row recharge page; state 8 draws the amount input opened by its handler and state
		 * 7 a notice.
		 */
		private void drawChargeDangle(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			String info = null;
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("进入充值界面", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			if(cursel == 0)
				info = "充值说明：支持支付宝、财付通、信用卡、充值卡等充值方式。100通宝/元。";
			
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 8) {
				InputBoard.getIns().draw(g);
			}
			if (m_state == 7) {
				NoticeBoard.getIns().draw(g);
			}
		}
		
		/**
		 * Single-row recharge page; like the pages above, the amount input in state 8 and a notice
		 * in state 7 are drawn over it.
		 */
		private void drawChargeBaidu(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			String info = null;
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("进入百度充值界面", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			if(cursel == 0)
				info = "充值说明：支持支付宝、银行卡及充值卡充值。100通宝/元。";
			
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 8) {
				InputBoard.getIns().draw(g);
			}
			if (m_state == 7) {
				NoticeBoard.getIns().draw(g);
			}
		}
		
		/**
		 * Single-row recharge page; overlays are the amount input in state 8 and a notice in state
		 * 7.
		 */
		private void drawChargeShuoWan(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			String info = null;
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("进入说玩充值界面", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			if(cursel == 0)
				info = "充值说明：支持支付宝、银行卡及充值卡充值。100通宝/元。";
			
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 8) {
				InputBoard.getIns().draw(g);
			}
			if (m_state == 7) {
				NoticeBoard.getIns().draw(g);
			}
		}
		
		/**
		 * Three-row recharge page with one description per row. Overlays cover the states its
		 * handler uses: 3 is the amount input and 7 the notice after a message is sent, with popup
		 * lists and the small menu box drawn for states 1, 2 and 4.
		 */
		private void drawChargeTx(Graphics g){
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			String info = null;
			int iHeight = Tools.GAP_32;
			int ix = 134;
			int iWidth = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				ix = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 134;
				iWidth = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				ix = 96;
				iWidth = 244;
			}
			int iy = Tools.noteBarY;
			// option rows
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap - 1 + 3,
					ix, iy,
					iWidth, iHeight);
			MainCanvas.drawSelectLineBar(g, ix, iy + cursel * iHeight, iWidth);
			int textMiddle = (Tools.GAP_32 - Tools.fh()) >> 1;
			int y = iy + textMiddle;
			g.setColor(0x000000);
			g.drawString("神州行充值卡全额支付", ix, y, Graphics.LEFT | Graphics.TOP);
			// Each further row is one iHeight lower; the three labels line up with the three rows
			// the handler hit-tests.
			y += iHeight;
			g.drawString("Q币自定额度充值", ix, y, Graphics.LEFT | Graphics.TOP);
			y += iHeight;
			g.drawString("成为超级QQ用户", ix, y, Graphics.LEFT | Graphics.TOP);
	
			int nextY = y + iHeight;
			ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY,
					"充值介绍", Graphics.LEFT | Graphics.TOP);

			if(cursel == 0)
				info = "充值说明：神州行充值卡全额支付（卡序列号为17位的面额10，30，50，100和300的移动神州行充值卡。）客服电话021-00000000";
			else if(cursel == 1)
				info = "充值说明：100Q宝/1Q币。Q宝购买的商城道具将自动绑定。";
			else if(cursel == 2)
				info = "超Q特权：商城物品9折优惠，超Q精灵处可每周领取超Q礼包，超Q专享任务等。移动用户可发送短信开通超Q，非移动用户请登录超Q官网开通： http://sqq.3g.qq.com";
			
			d_total = Tools.DrawTextWarp(
					g,
					info,
					Tools.noteBarX3, // x
					Tools.startLineY + textMiddle, // y
					descWidth, // width
					0, // height
					Tools.GAP_32, // line height
					d_showfrom, // showfrom
					Tools.scrollCap);
			MainCanvas.drawLines(g,
					14923881,
					Tools.scrollCap,
					Tools.noteBarX3,
					Tools.startLineY + Tools.GAP_32,
					descWidth,
					Tools.GAP_32);
			ScrollBar.getIns().setTotal(d_total);
			ScrollBar.getIns().setCoverx(descWidth);
			ScrollBar.getIns().draw(g);
			
			if (m_state == 1) {
				PopupList.getIns().draw(g);
			}
			if (m_state == 2) {
				PopupList.getIns().draw(g);
			}
			if (m_state == 3) {
				InputBoard.getIns().draw(g);
			}
			if (m_state == 4) {
				drawChargeMenu(g);
			}
			if (m_state == 7) {
				NoticeBoard.getIns().draw(g);
			}
		}

/**
 * Recharge page with five fixed-amount rows; its handler passes the selected row index itself to
 * the payment call, so the row order here must match it.
 */
private void drawChargeSOHU(Graphics g) {
    g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    int gap = Tools.GAP_32;
    int dx, dy;
    int width;

    if (MainCanvas.MOBILE_SCREEN == 0) {
        dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
        width = 420;
    } else if (MainCanvas.MOBILE_SCREEN == 1) {
        dx = 96;
        width = 244;
    } else {
        dx = 134;
        width = 420;
    }
    dy = Tools.noteBarY;
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap - 1 + 3, dx, dy, width, gap);
    MainCanvas.drawSelectLineBar(g, dx, dy + cursel * gap, width);

    g.setColor(0x000000);

    // vertically centre the text inside each row
    int addHeight = (Tools.GAP_32 - Tools.fh()) >> 1;
    dy += addHeight;

    g.drawString("10元充值", dx, dy, 20);
    dy += gap;

    g.drawString("50元充值", dx, dy, 20);
    dy += gap;

    g.drawString("100元充值", dx, dy, 20);
    dy += gap;

    g.drawString("300元充值", dx, dy, 20);
    dy += gap;

    g.drawString("500元充值", dx, dy, 20);
    dy += gap;

    ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
    String strNote =
            "充值说明：支持银行卡、充值卡、支付宝、易宝和财付通支付。100通宝/元。";
    // The description is the same for every row, so only scrolling changes what is shown.
    d_total = Tools.DrawTextWarp(g, strNote, Tools.noteBarX3, Tools.startLineY + addHeight, Shop.descWidth, 0, Tools.GAP_32, d_showfrom, Tools.scrollCap);
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, Shop.descWidth, Tools.GAP_32);

    ScrollBar.getIns().setTotal(d_total);
    ScrollBar.getIns().setCoverx(Shop.descWidth);
    ScrollBar.getIns().draw(g);

    if (m_state == 1) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 2) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 3) {
        NoticeBoard.getIns().draw(g);
    }
    if (m_state == 8) {
        InputBoard.getIns().draw(g);
    }
}

/**
 * Two-row recharge page: an entry row and a membership row, each with its own description;
 * overlays cover states 1 to 4 and the notice in state 7.
 */
private void drawChargeTxHall(Graphics g) {
    g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    String strNote = null;
    int gap = Tools.GAP_32;
    int dx, dy;
    int width;

    if (MainCanvas.MOBILE_SCREEN == 0) {
        dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
        width = 420;
    } else if (MainCanvas.MOBILE_SCREEN == 1) {
        dx = 96;
        width = 244;
    } else {
        dx = 134;
        width = 420;
    }
    dy = Tools.noteBarY;
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap - 1 + 3, dx, dy, width, gap);
    MainCanvas.drawSelectLineBar(g, dx, dy + cursel * gap, width);

    // vertically centre the text inside each row
    int addHeight = (Tools.GAP_32 - Tools.fh()) >> 1;
    dy += addHeight;

    g.setColor(0x000000);

    g.drawString("进入腾讯充值渠道", dx, dy, 20);
    dy += gap;

    g.drawString("成为超级QQ用户", dx, dy, 20);
    dy += gap;

    ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
    if (cursel == 0) {
        strNote =
                "充值说明：支持多种充值渠道,让您支付更方便";
    } else if (cursel == 1) {
        strNote =
                "超Q特权：商城物品9折优惠，超Q精灵处可每周领取超Q礼包，超Q专享任务等。移动用户可发送短信开通超Q，非移动用户请登录超Q官网开通： http://sqq.3g.qq.com";
    }
    d_total = Tools.DrawTextWarp(g, strNote, Tools.noteBarX3, Tools.startLineY + addHeight, Shop.descWidth, 0, Tools.GAP_32, d_showfrom, Tools.scrollCap);
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, Shop.descWidth, Tools.GAP_32);

    ScrollBar.getIns().setTotal(d_total);
    ScrollBar.getIns().setCoverx(Shop.descWidth);
    ScrollBar.getIns().draw(g);

    if (m_state == 1) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 2) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 3) {
        InputBoard.getIns().draw(g);
    }
    if (m_state == 4) {
        drawChargeMenu(g);
    }
    if (m_state == 7) {
        NoticeBoard.getIns().draw(g);
    }
}

/**
 * Paints the mall: window, five vertical tabs with the current one highlighted, then either the
 * recharge page for this build (tab 0) or the filtered item grid, and finally the tip overlay on
 * top of everything.
 */
private void drawMall(Graphics g)
{
	MainCanvas.drawSTWindow_MidScr( g, "神秘商城", "确定", "返回" );
        MainCanvas.drawSTWindowAndTabBackTriple(g);
	
	int x = Tools.tabStartX, y = Tools.tabStartY;
	// Tabs are stacked tabSpace apart; handleMall hit-tests the same positions so a tap on tab i
	// becomes the key bit 2 << i.
	for( int i = 0; i < 5; i ++ )
	{
		// The colour set here is the one in effect when drawTabBar draws this tab's label.
		if( m_curtab == i )
			g.setColor(0x4FFDFF);
		else
			g.setColor(0xA8A8A8);
		ge.drawTabBar( g, x, y, strTShopTabs[i], 20 );
		y += Tools.tabSpace;
	}
        
	// Build flags are tested in a fixed order and the first true one picks the page, so with
	// several flags set only the earliest is used; handleMall makes the same choice for input.
	if( m_curtab == 0 )
	{
            // pick the charge page of the current distribution channel
            if (MainCanvas.TENCENT_VERSION) {
                if (MainCanvas.TENCENT_VERSION_HALL) {
                    drawChargeTxHall(g);
                } else {
                    drawChargeTx(g);
                }
            } else if (MainCanvas.ND_VERSION) {
                drawChargeNd(g);
            } else if (MainCanvas.INAPP_VERSION) {
                drawChargeInapp(g);
            } else if (MainCanvas.SKYNET_VERSION) {
                drawChargeSkynet(g);
            } else if (MainCanvas.GB_VERSION) {
                drawChargeGb(g);
            } else if (MainCanvas.BR_VERSION) {
                drawChargeBR(g);
            } else if (MainCanvas.UC_VERSION) {
                drawChargeUC(g);
            } else if (MainCanvas.HC_VERSION) {
                drawChargeHC(g);
            } else if (MainCanvas.JOY7_VERSION) {
                drawChargeJoy7(g);
            } else if (MainCanvas.AYX_VERSION) {
                drawChargeAyx(g);
            } else if (MainCanvas.KUYU_VERSION) {
                drawChargeKuYu(g);
            } else if (MainCanvas.W553_VERSION) {
                drawCharge553(g);
            } else if (MainCanvas.PPTV_VERSION) {
                drawChargePptv(g);
            } else if (MainCanvas.MUMAYI_VERSION) {
                drawChargeMuMayi(g);
            } else if (MainCanvas.UUCUN_VERSION) {
                drawChargeUUcun(g);
            } else if (MainCanvas.QIHU360_VERSION) {
                drawCharge360(g);
            } else if (MainCanvas.MOPO_VERSION) {
                drawChargeMopo(g);
            } else if (MainCanvas.GFAN_VERSION) {
                drawChargeGFan(g);
            } else if (MainCanvas.SOHU_VERSION) {
                drawChargeSOHU(g);
            } else if (MainCanvas.YYWAN_VERSION) {
                drawChargeYYWan(g);
            } else if (MainCanvas.WDJ_VERSION) {
                drawChargeWDJ(g);
            } else if (MainCanvas.DANGLE_VERSION) {
                drawChargeDangle(g);
            } else if (MainCanvas.BAIDU_VERSION) {
                 drawChargeBaidu(g);
            }  else if (MainCanvas.SHUOWAN_VERSION) {
                 drawChargeShuoWan(g);
            } else {
                drawCharge(g);
            }
	}
	else
	{
            // Tabs 1 to 4 share one grid painter that filters m_items by m_curtab.
            drawItemShop(g);
	}
	// Drawn last so the tip covers the page and any overlay under it.
	if( m_showtip )
		drawTip(g);
}


/**
 * Single-row recharge page whose description is set for row 0 only; overlays follow the usual
 * states.
 */
private void drawChargeSkynet(Graphics g) {
    g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    String strNote = null;
    int gap = Tools.GAP_32;
    int dx, dy;
    int width;

    if (MainCanvas.MOBILE_SCREEN == 0) {
        dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
        width = 420;
    } else if (MainCanvas.MOBILE_SCREEN == 1) {
        dx = 96;
        width = 244;
    } else {
        dx = 134;
        width = 420;
    }
    dy = Tools.noteBarY;
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap - 1 + 3, dx, dy, width, gap);
    MainCanvas.drawSelectLineBar(g, dx, dy + cursel * gap, width);

    // vertically centre the text inside each row
    int addHeight = (Tools.GAP_32 - Tools.fh()) >> 1;
    dy += addHeight;

    g.setColor(0x000000);

    g.drawString("进入乐逗充值中心", dx, dy, 20);
    dy += gap;

    ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
    if (cursel == 0) {
        strNote =
                "充值说明：目前支持多种充值渠道充值,可能各个渠道有不同的延时,请耐心等候";
    }
    d_total = Tools.DrawTextWarp(g, strNote, Tools.noteBarX3, Tools.startLineY + addHeight, Shop.descWidth, 0, Tools.GAP_32, d_showfrom, Tools.scrollCap);
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, Shop.descWidth, Tools.GAP_32);

    ScrollBar.getIns().setTotal(d_total);
    ScrollBar.getIns().setCoverx(Shop.descWidth);
    ScrollBar.getIns().draw(g);

    if (m_state == 1) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 2) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 3) {
        InputBoard.getIns().draw(g);
    }
    if (m_state == 4) {
        drawChargeMenu(g);
    }
    if (m_state == 7) {
        NoticeBoard.getIns().draw(g);
    }
}

/**
 * Single-row recharge page; its handler opens an amount input in state 3, drawn here over the
 * page.
 */
private void drawChargeNd(Graphics g) {
    g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    String strNote = null;
    int gap = Tools.GAP_32;
    int dx, dy;
    int width;

    if (MainCanvas.MOBILE_SCREEN == 0) {
        dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
        width = 420;
    } else if (MainCanvas.MOBILE_SCREEN == 1) {
        dx = 96;
        width = 244;
    } else {
        dx = 134;
        width = 420;
    }
    dy = Tools.noteBarY;
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap - 1 + 3, dx, dy, width, gap);
    MainCanvas.drawSelectLineBar(g, dx, dy + cursel * gap, width);

    // vertically centre the text inside each row
    int addHeight = (Tools.GAP_32 - Tools.fh()) >> 1;
    dy += addHeight;

    g.setColor(0x000000);

    g.drawString("91豆充值通宝", dx, dy, 20);
    dy += gap;

    ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
    if (cursel == 0) {
        strNote =
                "充值说明：100通宝/1个91豆。91豆购买的商城道具将不会自动绑定。";
    }
    d_total = Tools.DrawTextWarp(g, strNote, Tools.noteBarX3, Tools.startLineY + addHeight, Shop.descWidth, 0, Tools.GAP_32, d_showfrom, Tools.scrollCap);
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, Shop.descWidth, Tools.GAP_32);

    ScrollBar.getIns().setTotal(d_total);
    ScrollBar.getIns().setCoverx(Shop.descWidth);
    ScrollBar.getIns().draw(g);

    if (m_state == 1) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 2) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 3) {
        InputBoard.getIns().draw(g);
    }
    if (m_state == 4) {
        drawChargeMenu(g);
    }
    if (m_state == 7) {
        NoticeBoard.getIns().draw(g);
    }
}

/**
 * Single-row recharge page; its handler's amount input in state 3 is drawn here.
 */
private void drawChargeGFan(Graphics g) {
    g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    String strNote = null;
    int gap = Tools.GAP_32;
    int dx, dy;
    int width;

    if (MainCanvas.MOBILE_SCREEN == 0) {
        dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
        width = 420;
    } else if (MainCanvas.MOBILE_SCREEN == 1) {
        dx = 96;
        width = 244;
    } else {
        dx = 134;
        width = 420;
    }
    dy = Tools.noteBarY;
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap - 1 + 3, dx, dy, width, gap);
    MainCanvas.drawSelectLineBar(g, dx, dy + cursel * gap, width);

    // vertically centre the text inside each row
    int addHeight = (Tools.GAP_32 - Tools.fh()) >> 1;
    dy += addHeight;

    g.setColor(0x000000);

    g.drawString("进入机锋充值", dx, dy, 20);
    dy += gap;

    ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
    if (cursel == 0) {
        strNote =
                "充值说明：支付客服电话：4006-400-401 支付客服信箱：support@mappn.com 服务时间：周一~周五 9：00~18：00";
    }
    d_total = Tools.DrawTextWarp(g, strNote, Tools.noteBarX3, Tools.startLineY + addHeight, Shop.descWidth, 0, Tools.GAP_32, d_showfrom, Tools.scrollCap);
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, Shop.descWidth, Tools.GAP_32);

    ScrollBar.getIns().setTotal(d_total);
    ScrollBar.getIns().setCoverx(Shop.descWidth);
    ScrollBar.getIns().draw(g);

    if (m_state == 1) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 2) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 3) {
        InputBoard.getIns().draw(g);
    }
    if (m_state == 4) {
        drawChargeMenu(g);
    }
    if (m_state == 7) {
        NoticeBoard.getIns().draw(g);
    }
}

/**
 * Single-row recharge page; state 3 draws the amount input and state 7 the notice.
 */
private void drawChargeMuMayi(Graphics g) {
    g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    String strNote = null;
    int gap = Tools.GAP_32;
    int dx, dy;
    int width;

    if (MainCanvas.MOBILE_SCREEN == 0) {
        dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
        width = 420;
    } else if (MainCanvas.MOBILE_SCREEN == 1) {
        dx = 96;
        width = 244;
    } else {
        dx = 134;
        width = 420;
    }
    dy = Tools.noteBarY;
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap - 1 + 3, dx, dy, width, gap);
    MainCanvas.drawSelectLineBar(g, dx, dy + cursel * gap, width);

    // vertically centre the text inside each row
    int addHeight = (Tools.GAP_32 - Tools.fh()) >> 1;
    dy += addHeight;

    g.setColor(0x000000);

    g.drawString("进入木蚂蚁充值", dx, dy, 20);
    dy += gap;

    ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
    if (cursel == 0) {
        strNote =
                "充值说明：100通宝/元。";
    }
    d_total = Tools.DrawTextWarp(g, strNote, Tools.noteBarX3, Tools.startLineY + addHeight, Shop.descWidth, 0, Tools.GAP_32, d_showfrom, Tools.scrollCap);
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, Shop.descWidth, Tools.GAP_32);

    ScrollBar.getIns().setTotal(d_total);
    ScrollBar.getIns().setCoverx(Shop.descWidth);
    ScrollBar.getIns().draw(g);

    if (m_state == 1) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 2) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 3) {
        InputBoard.getIns().draw(g);
    }
    if (m_state == 4) {
        drawChargeMenu(g);
    }
    if (m_state == 7) {
        NoticeBoard.getIns().draw(g);
    }
}

	
    /**
     * Single-row recharge page; state 3 draws the amount input and state 7 the notice, matching
     * its handler.
     */
    private void drawChargeMopo(Graphics g) {

		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
		String info = null; 
		int h = Tools.GAP_32;
		int totalX = 134;
		int totalY = 0;
		int totalWidth = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			totalWidth = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalX = 96;
			totalWidth = 244;
		}
		totalY = Tools.noteBarY;
		
		MainCanvas.drawLines(g, 14923881, Tools.scrollCap-1
				+ 3, totalX, totalY,
				totalWidth, h);
		MainCanvas.drawSelectLineBar(g, totalX, cursel * h + totalY,
				totalWidth);

		// Same centring offset as elsewhere: (GAP_32 - fh()) >> 1, since subtraction is evaluated
		// before the shift.
		int offlinY=Tools.GAP_32-Tools.fh() >> 1;
		totalY += offlinY;
		g.setColor(0);
		g.drawString("开始充值", totalX, totalY, 20);
		totalY += h;

		ge.drawNoteBar(g, Tools.noteBarX3,
				Tools.noteBarY, "充值介绍", 20);
		if(cursel==0)
		{
			info="充值说明：支持移动/电信/联通/骏网/盛大/久游/冒泡充值卡，以及支付宝和银行卡支付方式， 100通宝/元。";
		}
		d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3,
				Tools.startLineY+offlinY, Shop.descWidth, 0, Tools.GAP_32,
				d_showfrom, Tools.scrollCap);

		MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3,
				Tools.startLineY+Tools.GAP_32, Shop.descWidth, Tools.GAP_32);
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(Shop.descWidth);
		ScrollBar.getIns().draw(g);
		
		if (m_state==3){
			InputBoard.getIns().draw(g);
		}

		if(m_state==7){
			NoticeBoard.getIns().draw(g);
			//执行Notice board内部画面更新
		}
	
	}
	
    /**
     * Five-row recharge page. Row 0 leads to an amount input (state 3); rows 1 to 4 lead to a
     * notice (state 7), and each row has its own description.
     */
    private void drawChargeInapp(Graphics g) {

		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
		String info = null; 
		int h = Tools.GAP_32;
		int totalX = 134;
		int totalY = 0;
		int totalWidth = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			totalWidth = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalX = 96;
			totalWidth = 244;
		}

		totalY = Tools.noteBarY;
		
		MainCanvas.drawLines(g, 14923881, Tools.scrollCap-1
				+ 3, totalX, totalY,
				totalWidth, h);
		MainCanvas.drawSelectLineBar(g, totalX, cursel * h + totalY,
				totalWidth);

		int offlinY=Tools.GAP_32-Tools.fh() >> 1;
		totalY += offlinY;
		g.setColor(0);
		g.drawString("Inapp點數儲值(支持MyCard及小額付費)", totalX, totalY, 20);
		totalY += h;
		g.drawString("在google集市上購買100魔寶(暫未開放)", totalX, totalY, 20);
		totalY += h;
		g.drawString("在google集市上購買500魔寶(暫未開放)", totalX, totalY, 20);
		totalY += h;
		g.drawString("在google集市上購買1000魔寶(暫未開放)", totalX, totalY, 20);
		totalY += h;
		g.drawString("在google集市上購買5000魔寶(暫未開放)", totalX, totalY, 20);
		totalY += h;

		ge.drawNoteBar(g, Tools.noteBarX3,
				Tools.noteBarY, "儲值介紹", 20);
		// Each row index picks its own description; cursel is limited to 0 to 4 by the handler.
		if(cursel==0)
		{
			info="儲值說明：1點=20通寶。Inapp點數購買的商城道具將不會自動綁定。";
		}else if (cursel==1){
			info="儲值說明：100魔寶=10港幣。用魔寶購買的商城道具將會自動綁定。";
		}else if (cursel==2){
			info="儲值說明：500魔寶=50港幣。用魔寶購買的商城道具將會自動綁定。";
		}else if (cursel==3){
			info="儲值說明：1000魔寶=100港幣。用魔寶購買的商城道具將會自動綁定。";
		}else if (cursel==4){
			info="儲值說明：5000魔寶=500港幣。用魔寶購買的商城道具將會自動綁定。";
		}
		d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3,
				Tools.startLineY+offlinY, Shop.descWidth, 0, Tools.GAP_32,
				d_showfrom, Tools.scrollCap);

		MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3,
				Tools.startLineY+Tools.GAP_32, Shop.descWidth, Tools.GAP_32);
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(Shop.descWidth);
		ScrollBar.getIns().draw(g);
		
		if(m_state ==1)
		{
			PopupList.getIns().draw(g);
		}
		if(m_state==2)
		{
			PopupList.getIns().draw(g);
		}	

		if (m_state==3){
			InputBoard.getIns().draw(g);
		}
		if(m_state ==4)
		{
			drawChargeMenu(g);
		}
		if(m_state==7){
			NoticeBoard.getIns().draw(g);
			//执行Notice board内部画面更新
		}
	
	}	

    /**
     * Single-row recharge page; state 3 draws the amount input opened by its handler.
     */
    private void drawChargeGb(Graphics g) {

		String info = null; 
		int h = Tools.GAP_32;
		int totalX = 134;
		int totalY = 0;
		int totalWidth = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			totalWidth = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalX = 96;
			totalWidth = 244;
		}

		totalY = Tools.noteBarY;
		
		MainCanvas.drawLines(g, 14923881, Tools.scrollCap-1
				+ 3, totalX, totalY,
				totalWidth, h);
		MainCanvas.drawSelectLineBar(g, totalX, cursel * h + totalY,
				totalWidth);

		int offlinY=Tools.GAP_32-Tools.fh() >> 1;
		totalY += offlinY;
		g.setColor(0);
		g.drawString("T宝充值通宝", totalX, totalY, 20);
		totalY += h;

		ge.drawNoteBar(g, Tools.noteBarX3,
				Tools.noteBarY, "充值介绍", 20);
		if(cursel==0)
		{
			info="充值说明：100通宝/1T宝。T宝购买的商城道具将不会自动绑定。";
		}
		d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3,
				Tools.startLineY+offlinY, Shop.descWidth, 0, Tools.GAP_32,
				d_showfrom, Tools.scrollCap);

		MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3,
				Tools.startLineY+Tools.GAP_32, Shop.descWidth, Tools.GAP_32);
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(Shop.descWidth);
		ScrollBar.getIns().draw(g);
		
		if(m_state ==1)
		{
			PopupList.getIns().draw(g);
		}
		if(m_state==2)
		{
			PopupList.getIns().draw(g);
		}	

		if (m_state==3){
			InputBoard.getIns().draw(g);
		}
		if(m_state ==4)
		{
			drawChargeMenu(g);
		}
		if(m_state==7){
			NoticeBoard.getIns().draw(g);
			//执行Notice board内部画面更新
		}
	
	}
	
	/**
	 * Single-row recharge page; its handler goes straight to payment on confirm, and the overlays
	 * follow the usual states.
	 */
	private void drawChargeUC(Graphics g) {

		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
		String info = null; 
		int h = Tools.GAP_32;
		int totalX = 134;
		int totalY = 0;
		int totalWidth = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			totalWidth = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalX = 96;
			totalWidth = 244;
		}

		totalY = Tools.noteBarY;
		
		MainCanvas.drawLines(g, 14923881, Tools.scrollCap-1
				+ 3, totalX, totalY,
				totalWidth, h);
		MainCanvas.drawSelectLineBar(g, totalX, cursel * h + totalY,
				totalWidth);

		int offlinY=Tools.GAP_32-Tools.fh() >> 1;
		totalY += offlinY;
		g.setColor(0);
		g.drawString("进入UC充值", totalX, totalY, 20);
		totalY += h;
		
		ge.drawNoteBar(g, Tools.noteBarX3,
				Tools.noteBarY, "充值介绍", 20);
		if(cursel==0)
		{
			info="充值说明：目前支持多种充值渠道充值,可能各个渠道有不同的延时,请耐心等候";
		}
		d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3,
				Tools.startLineY+offlinY, Shop.descWidth, 0, Tools.GAP_32,
				d_showfrom, Tools.scrollCap);

		MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3,
				Tools.startLineY+Tools.GAP_32, Shop.descWidth, Tools.GAP_32);
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(Shop.descWidth);
		ScrollBar.getIns().draw(g);
		
		if(m_state ==1)
		{
			PopupList.getIns().draw(g);
		}
		if(m_state==2)
		{
			PopupList.getIns().draw(g);
		}	

		if (m_state==3){
			InputBoard.getIns().draw(g);
		}
		if(m_state ==4)
		{
			drawChargeMenu(g);
		}
		if(m_state==7){
			NoticeBoard.getIns().draw(g);
			//执行Notice board内部画面更新
		}
	
	}
	
	/**
	 * Single-row recharge page; state 3 draws the amount input its handler opens.
	 */
	private void drawChargeHC(Graphics g) {

		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
		String info = null; 
		int h = Tools.GAP_32;
		int totalX = 134;
		int totalY = 0;
		int totalWidth = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			totalWidth = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalX = 96;
			totalWidth = 244;
		}

		totalY = Tools.noteBarY;
		
		MainCanvas.drawLines(g, 14923881, Tools.scrollCap-1
				+ 3, totalX, totalY,
				totalWidth, h);
		MainCanvas.drawSelectLineBar(g, totalX, cursel * h + totalY,
				totalWidth);

		int offlinY=Tools.GAP_32-Tools.fh() >> 1;
		totalY += offlinY;
		g.setColor(0);
		g.drawString("使用华为钱包充值", totalX, totalY, 20);
		totalY += h;
		
		ge.drawNoteBar(g, Tools.noteBarX3,
				Tools.noteBarY, "充值介绍", 20);
		if(cursel==0)
		{
			info="充值说明：使用华为钱包充值,支持多种充值渠道,可能各个渠道有不同的延时,请耐心等候";
		}
		d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3,
				Tools.startLineY+offlinY, Shop.descWidth, 0, Tools.GAP_32,
				d_showfrom, Tools.scrollCap);

		MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3,
				Tools.startLineY+Tools.GAP_32, Shop.descWidth, Tools.GAP_32);
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(Shop.descWidth);
		ScrollBar.getIns().draw(g);
		
		if(m_state ==1)
		{
			PopupList.getIns().draw(g);
		}
		if(m_state==2)
		{
			PopupList.getIns().draw(g);
		}	

		if (m_state==3){
			InputBoard.getIns().draw(g);
		}
		if(m_state ==4)
		{
			drawChargeMenu(g);
		}
		if(m_state==7){
			NoticeBoard.getIns().draw(g);
			//执行Notice board内部画面更新
		}
	
	}
	
	/**
	 * Single-row recharge page; its handler calls the payment directly on confirm.
	 */
	private void drawChargeBR(Graphics g) {

		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
		String info = null; 
		int h = Tools.GAP_32;
		int totalX = 134;
		int totalY = 0;
		int totalWidth = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			totalWidth = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalX = 96;
			totalWidth = 244;
		}

		totalY = Tools.noteBarY;
		
		MainCanvas.drawLines(g, 14923881, Tools.scrollCap-1
				+ 3, totalX, totalY,
				totalWidth, h);
		MainCanvas.drawSelectLineBar(g, totalX, cursel * h + totalY,
				totalWidth);

		int offlinY=Tools.GAP_32-Tools.fh() >> 1;
		totalY += offlinY;
		g.setColor(0);
		g.drawString("进入宝软充值界面", totalX, totalY, 20);
		totalY += h;
		
		ge.drawNoteBar(g, Tools.noteBarX3,
				Tools.noteBarY, "充值介绍", 20);
		if(cursel==0)
		{
			info="充值说明：目前支持多种充值渠道充值,可能各个渠道有不同的延时,请耐心等候";
		}
		d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3,
				Tools.startLineY+offlinY, Shop.descWidth, 0, Tools.GAP_32,
				d_showfrom, Tools.scrollCap);

		MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3,
				Tools.startLineY+Tools.GAP_32, Shop.descWidth, Tools.GAP_32);
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(Shop.descWidth);
		ScrollBar.getIns().draw(g);
		
		if(m_state ==1)
		{
			PopupList.getIns().draw(g);
		}
		if(m_state==2)
		{
			PopupList.getIns().draw(g);
		}	

		if (m_state==3){
			InputBoard.getIns().draw(g);
		}
		if(m_state ==4)
		{
			drawChargeMenu(g);
		}
		if(m_state==7){
			NoticeBoard.getIns().draw(g);
			//执行Notice board内部画面更新
		}
	
	}
	/**
	 * Six-row card recharge page. The row order here must match its handler, which gives each row
	 * its own card kind (13 to 18) and face-value list; the popup of state 2 is drawn here.
	 */
	private void drawChargeKuYu(Graphics g) {

		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
		String info = null; 
		int h = Tools.GAP_32;
		int totalX = 134;
		int totalY = 0;
		int totalWidth = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			totalWidth = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalX = 96;
			totalWidth = 244;
		}

		totalY = Tools.noteBarY;
		
		MainCanvas.drawLines(g, 14923881, Tools.scrollCap-1
				+ 3, totalX, totalY,
				totalWidth, h);
		MainCanvas.drawSelectLineBar(g, totalX, cursel * h + totalY,
				totalWidth);

		int offlinY=Tools.GAP_32-Tools.fh() >> 1;
		totalY += offlinY;
		g.setColor(0);
		g.drawString("骏网一卡通全额支付", totalX, totalY, 20);
		totalY += h;
		g.drawString("盛大互动娱乐卡全额支付", totalX, totalY, 20);
		totalY += h;
		g.drawString("神州行充值卡全额支付", totalX, totalY, 20);
		totalY += h;
		g.drawString("征途卡全额支付", totalX, totalY, 20);
		totalY += h;
		g.drawString("Q币卡全额支付", totalX, totalY, 20);
		totalY += h;
		g.drawString("联通充值卡全额支付", totalX, totalY, 20);
		totalY += h;

		ge.drawNoteBar(g, Tools.noteBarX3,
				Tools.noteBarY, "充值介绍", 20);
		if(cursel==0)
		{
			info="充值说明：骏网一卡通";
		}else if (cursel==1){
			info="充值说明：盛大互动娱乐卡";
		}else if (cursel==2){
			info="充值说明：神州行充值卡";
		}else if (cursel==3){
			info="充值说明：征途卡全额支付";
		}else if (cursel==4){
			info="充值说明：Q币卡全额支付";
		}else if (cursel==5){
			info="充值说明：联通充值卡全额支付";
		}
		d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3,
				Tools.startLineY+offlinY, Shop.descWidth, 0, Tools.GAP_32,
				d_showfrom, Tools.scrollCap);

		MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3,
				Tools.startLineY+Tools.GAP_32, Shop.descWidth, Tools.GAP_32);
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(Shop.descWidth);
		ScrollBar.getIns().draw(g);
		
		if(m_state ==1)
		{
			PopupList.getIns().draw(g);
		}
		if(m_state==2)
		{
			PopupList.getIns().draw(g);
		}	

		if (m_state==3){
			InputBoard.getIns().draw(g);
		}
		if(m_state ==4)
		{
			drawChargeMenu(g);
		}
		if(m_state==7){
			NoticeBoard.getIns().draw(g);
			//执行Notice board内部画面更新
		}
	
	}

	/**
	 * Single-row recharge page; its handler opens an amount input in state 3 on confirm.
	 */
	private void drawChargeJoy7(Graphics g)
	{
		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			
		final String title[] = {"进入平台充值"};
		String info = null;
		final int h = Tools.GAP_32;
		int startx = 134, w = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			startx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			w = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			startx = 96;
			w = 244;
		}
				
		int x = startx;
		int y = Tools.noteBarY;
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap - 1 + 3, x, y, w, h);
		MainCanvas.drawSelectLineBar(g, x, y + h * cursel, w);	
		// Moves the text start down so it is centred in the row, as in the other pages.
		y += (h - Tools.fh()) >> 1;		
	
		g.setColor(0);
		g.drawString(title[0], x, y, 20);
		
		y += h;	
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
		if (cursel == 0) info = "充值说明：1通宝=1乐券。充值多多，好处多多哦！";
								
		d_total = Tools.DrawTextWarp(g, 
							info, 
							Tools.noteBarX3, 
							Tools.startLineY + ((h - Tools.fh()) >> 1), 
							descWidth, 
							0, 
							Tools.GAP_32, 
							d_showfrom, 
							Tools.scrollCap);
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, descWidth, Tools.GAP_32);	
				
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(descWidth);
		ScrollBar.getIns().draw(g);		
									
		if (m_state == 1) PopupList.getIns().draw(g);
		if (m_state == 2) PopupList.getIns().draw(g);
		if (m_state == 3) InputBoard.getIns().draw(g);		
		if (m_state == 4) drawChargeMenu(g);
		
		if (m_state == 7) NoticeBoard.getIns().draw(g);	
	}	

	/**
	 * Single-row recharge page; its handler opens an amount input in state 3 on confirm.
	 */
	private void drawChargeAyx(Graphics g)
	{
		
		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			
		final String title[] = {"支付宝、充值卡充值"};
		String info = null;
		final int h = Tools.GAP_32;
		int startx = 134, w = 420;
		if(MainCanvas.MOBILE_SCREEN == 0){
			startx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			w = 420;
		}else if(MainCanvas.MOBILE_SCREEN == 1){
			startx = 96;
			w = 244;
		}
		int x = startx;
		int y = Tools.noteBarY;
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap - 1 + 3, 
				x, y, 
				w, h);
		MainCanvas.drawSelectLineBar(g, 
				x, y + h * cursel, 
				w);	
		y += (h - Tools.fh()) >> 1;		
	
		g.setColor(0);
		g.drawString(title[0], x, y, 20);
				
		y += h;
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
		if (cursel == 0) info = "充值说明：支持移动/电信/联通充值卡，以及支付宝支付，100通宝/元";
		
		d_total = Tools.DrawTextWarp(g, 
							info, 
							Tools.noteBarX3, 
							Tools.startLineY + ((h - Tools.fh()) >> 1), 
							descWidth, 
							0, 
							Tools.GAP_32, 
							d_showfrom, 
							Tools.scrollCap);
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, descWidth, Tools.GAP_32);	
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(descWidth);
		ScrollBar.getIns().draw(g);		
		
		if (m_state == 1) PopupList.getIns().draw(g);
		if (m_state == 2) PopupList.getIns().draw(g);
		if (m_state == 3) InputBoard.getIns().draw(g);		
		if (m_state == 4) drawChargeMenu(g);
		
		if (m_state == 7) NoticeBoard.getIns().draw(g);	
	}
	
	/**
	 * Single-row recharge page whose only overlay is the notice in state 7, as its handler pays
	 * directly on confirm.
	 */
	private void drawCharge553(Graphics g)
	{
		final String title[] = {"进入充值界面"};
		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			
		String info = null;
		final int h = Tools.GAP_32;
		int startx = 134, w = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			startx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			w = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			startx = 96;
			w = 244;			
		}

		int x = startx;
		int y = Tools.noteBarY;
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap - 1 + 3, x, y, w, h);
		MainCanvas.drawSelectLineBar(g, x, y + h * cursel, w);	
		y += (h - Tools.fh()) >> 1;		
	
		g.setColor(0);
		g.drawString(title[0], x, y, 20);
		
		y += h;
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
		if (cursel == 0) info = "充值说明：支持支付宝以及神州付充值卡充值。100通宝/元。";
								
		d_total = Tools.DrawTextWarp(g, 
							info, 
							Tools.noteBarX3, 
							Tools.startLineY + ((h - Tools.fh()) >> 1), 
							descWidth, 
							0, 
							Tools.GAP_32, 
							d_showfrom, 
							Tools.scrollCap);
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, descWidth, Tools.GAP_32);
															
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(descWidth);
		ScrollBar.getIns().draw(g);		
									
		if (m_state == 7) NoticeBoard.getIns().draw(g);	
	}
	
	/**
	 * Single-row recharge page; like the one above, the handler pays directly and only a state-7
	 * notice is drawn.
	 */
	private void drawChargePptv(Graphics g)
	{
		final String title[] = {"进入充值界面"};
		g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			
		String info = null;
		final int h = Tools.GAP_32;
		int startx = 134, w = 420;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			startx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			w = 420;
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			startx = 96;
			w = 244;			
		}

		int x = startx;
		int y = Tools.noteBarY;
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap - 1 + 3, x, y, w, h);
		MainCanvas.drawSelectLineBar(g, x, y + h * cursel, w);	
		y += (h - Tools.fh()) >> 1;		
	
		g.setColor(0);
		g.drawString(title[0], x, y, 20);
		
		y += h;
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
		if (cursel == 0) info = "充值说明：支持支付宝、中国移动、中国联通、中国电信充值卡充值。100通宝/元。";
			
		d_total = Tools.DrawTextWarp(g, 
							info, 
							Tools.noteBarX3, 
							Tools.startLineY + ((h - Tools.fh()) >> 1), 
							descWidth, 
							0, 
							Tools.GAP_32, 
							d_showfrom, 
							Tools.scrollCap);
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, descWidth, Tools.GAP_32);
															
		ScrollBar.getIns().setTotal(d_total);
		ScrollBar.getIns().setCoverx(descWidth);
		ScrollBar.getIns().draw(g);		
																		
		if (m_state == 7) NoticeBoard.getIns().draw(g);	
	}
	
	/**
	 * Item grid for mall tabs 1 to 4: 24 cell backgrounds in a 6 by 4 grid, then the entries of
	 * m_items whose type equals m_curtab, skipping the first m_showfrom of them. Two bars show the
	 * character's two currency balances and a third the selected price; the selected item also
	 * gets its description.
	 */
	private void drawItemShop(Graphics g)
{
	int startx = 155, starty = 77, gapx = 67, gapy = 71, x1 = 130, x2 = 343, x3 = 310, y = 380, gapw = 30, w = 108;
	
	// Screen mode 0 with centring shifts every coordinate and derives the bar x positions from x1,
	// w and gapw; the other branches use fixed values per screen mode.
	if (MainCanvas.MOBILE_SCREEN == 0) {
		if (MainCanvas.MOBILE_CENTER) {
			startx = MainCanvas.CENTER_X + 155;
			starty = MainCanvas.CENTER_Y + 77;
			gapx = 67;
			gapy = 71;
			x1 = MainCanvas.CENTER_X + 130;
			gapw = 30;
			w = 108;
			x2 = x1 + w + gapw;
			x3 = x2 + 138 + gapw;
			y = MainCanvas.CENTER_Y + 380;
			
			MainCanvas.drawSelectBack(g, MainCanvas.CENTER_X + 132, MainCanvas.CENTER_Y + 66, 439, 293);
		} else {
			startx = 155;
			starty = 77;
			gapx = 67;
			gapy = 71;
			x1 = 130;
			gapw = 30;
			w = 108;
			x2 = 238 + gapw;
			x3 = 406 + gapw;
			y = 380;	
			
			MainCanvas.drawSelectBack(g, 132, 66, 439, 293);
		}
	} else if (MainCanvas.MOBILE_SCREEN == 1) {
		startx = 100;
		starty = 54;
		gapx = 40;
		gapy = 45;
		x1 = 96;
		gapw = 14;
		w = 56;
		x2 = 152 + gapw;
		x3 = 242 + gapw;
		y = 252;			
		
		MainCanvas.drawSelectBack(g, 96, 45, 246, 190);	
	}
	
	int x, dy;
	int dx;
	
	int from = 0;
	int i = 0;
	int tmpcount = 0;
	// All 24 backgrounds are drawn first so empty cells still show.
	for (; i < 24; i++) {
		dx = startx + (i % 6) * gapx;
		dy = starty + (i / 6) * gapy;		
		ItemsGrid.drawItemBack(g, dx, dy);
	}	
		
	// Finds where drawing starts: walks m_items counting entries of the current tab and stops once
	// m_showfrom have been passed. With tab entries at indices 0, 2, 4, … and m_showfrom 6, the
	// sixth is index 10, the loop stops at i = 11 and drawing starts there; with m_showfrom 0 it
	// stops at once.
	for (i = 0; i < m_nitem; i++) {
		if (tmpcount == m_showfrom) break;		
		
		ShopItem psi = m_items[i];
		if (psi.m_type == m_curtab) tmpcount++;
	}	
	
	g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
	int count = 0;	
	
	g.setColor(0);
	x = x2;
	// Balance bars are 30 pixels wider than the price bar; values start one two-glyph label width
	// plus 3 pixels to the right of x.
	MainCanvas.getIns().drawInfoBar(g, x, y - 6, w + 30, 20);
	g.drawString("通宝", x, y, 20);
	g.drawString(Integer.toString(GameEngine.getChar().getTongbao()), x + 3 + Tools.getW("字符"), y + 2, 20);	
					
	x = x3;
	MainCanvas.getIns().drawInfoBar(g, x, y - 6, w + 30, 20);
	String strqbao = "魔宝";
	g.drawString(strqbao, x, y, 20);
	g.drawString(Integer.toString(GameEngine.getChar().getQbao()), x + 3 + Tools.getW("字符"), y + 2, 20);
	
	x = x1;
	MainCanvas.getIns().drawInfoBar(g, x, y - 6, w, 20);
	g.drawString("价格", x, y, 20);	

	// Drawing continues from the index found above; count is the position within the visible page.
	from = i;
	for (i = from; i < m_nitem; i++) {
		ShopItem psi = m_items[i];
		if(psi.m_type != m_curtab) continue;
		
		dx = startx + (count % 6) * gapx;
		dy = starty + (count / 6) * gapy;	
		
		// count + m_showfrom converts the page position back to the filtered-list position that
		// cursel uses.
		if (count + m_showfrom == cursel) {
			ItemsGrid.drawItemBack2(g, dx, dy);			
		}		
		
		PItem pi = psi.m_pitem;	
		// load the item image on first display
		if (pi.m_image == null) {
			// Loads the definition and icon on first display and caches them on the PItem.
			pi.m_item = ItemManager.getInstance().getItem(pi.m_id);
			pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
		}				
		
		if (pi.m_image != null) g.drawImage(pi.m_image, ItemsGrid.itemOffX + dx, ItemsGrid.itemOffY + dy, 20);							
		if (count + m_showfrom == cursel) {
			g.setColor(0);
			// x still holds x1 from the price bar, so the price of the selected item is drawn
			// inside that bar.
			g.drawString(Integer.toString(m_items[i].m_money), x + 3 + Tools.getW("字符"), y + 2, 20);
			// The description is drawn only for the selected item, in the column under the note
			// bar title.
			drawDesc(g, pi, Tools.noteBarX3, Tools.noteBarY + Tools.GAP_32, descWidth);
		}	
		count++;	
	}

	ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "物品介绍", 20);
	
	// State 1 is the quantity input and state 6 the payment-choice notice opened by handleMall.
	if (m_state == 1) {
		InputBoard.getIns().draw(g);
	} else if (m_state == 6) {
		NoticeBoard.getIns().draw(g);
	}
}	
	
	private void drawPMenu(Graphics g)
	{
		PopupList.getIns().draw(g);
	}
	
	private void drawInput(Graphics g)
	{
		InputBoard.getIns().draw(g);	
	}
	
	private void drawBuyCon(Graphics g)
	{
		NoticeBoard.getIns().draw(g);
	}
	
	/**
	 * Paints the personal shop. The owner's own stall reads slots from Role.getShop, a visitor's
	 * view from m_items. While the pet picker is open (state 4) it replaces the window; otherwise
	 * the widgets draw the layout and call drawAnchor for each area, followed by the overlay for
	 * the current state and the tip.
	 */
	private void drawPShop(Graphics g)
	{
		ShopItem[] items;		
		Role r = GameEngine.getChar();

		// Owner 0 is treated the same as the local character, matching isMe.
		if (m_owner == r.getID() || m_owner == 0)  	
			items = r.getShop();
		else
			items = m_items;
					
		if (m_state == 4) {
			m_petshow.draw(g);
		} else {
	
			String info[] = {"个人店铺", "确定", "返回"};			
			MainCanvas.drawSTWindow_MidScr(g, info[0], info[1], info[2]);
		
			if (MainCanvas.MOBILE_SCREEN == 0) {	
				MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 259, Tools.yellowHeight);
				MainCanvas.drawYellowBack(g, 272 + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 519, Tools.yellowHeight);
				MainCanvas.drawSelectBack(g, 31 + MainCanvas.CENTER_X, 130 + MainCanvas.CENTER_Y, 215, 142);	
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 130, Tools.yellowHeight);
				MainCanvas.drawYellowBack(g, 136, Tools.yellowStartY, 340, Tools.yellowHeight);
				MainCanvas.drawSelectBack(g, 6, 102, 126, 89);	
			}
			
			wPshop.draw(g);		
			// cursel must be 0 to 5 here; the pet detail widget is drawn only when the selected
			// slot holds a pet (m_type not 0).
			if (items[cursel] != null && items[cursel].m_type != 0) wPshopPet.draw(g);
		
			// State overlays: 1 the action popup, 2 the backpack picker, 3 the price input, 5 the
			// purchase confirmation.
			if (m_state == 1) drawPMenu(g);
			if (m_state == 2) m_pack.draw(g);
			if (m_state == 3) drawInput(g);
			if (m_state == 5) drawBuyCon(g);
			if (m_showtip) drawTip(g);
		}
	}	
	
	/**
	 * Routes input to the handler for this shop kind; its return value is passed back unchanged,
	 * and any other type returns false.
	 */
	public boolean handle()
	{	
		return m_type == 1 ? handleShop() : (m_type == 2 ? handleMall() : (m_type == 3 ? handlePShop() : false));
	}

	/**
	 * Sends a card recharge after checking the serial number and password lengths required for the
	 * current cardtype. On a length mismatch it shows the matching tip and sends nothing. Both
	 * strings are measured first, so neither may be null.
	 */
	public void goCharge(String no, String pwd)
	{
		String errinfo = "";
		int nolen = no.length();
		int pwdlen = pwd.length();
		boolean berr = false;
		
		// check serial number and password lengths for the selected card type
		switch (cardtype) {
		case 1://神州行
			// Example: cardtype 1 needs exactly 17 and 18 characters; a 16-character serial fails
			// and shows the tip.
			if (nolen != 17 ||
				pwdlen != 18) {
				berr = true;
				errinfo = "神州行全国卡系列号为17位，密码是18位。";					
			}
			break;
		case 2://神州行
			if (nolen != 16 ||
				pwdlen != 17) {
				berr = true;
				errinfo = "神州行江苏地方卡系列号为16位，密码是17位。";					
			}
			break;
		case 3://神州行
			if (nolen != 10 ||
				pwdlen != 8) {
				berr = true;
				errinfo = "神州行浙江地方卡系列号为10位，密码是8位。";					
			}
			break;
		case 4://神州行
			if (nolen != 16 ||
				pwdlen != 21) {
				berr = true;
				errinfo = "神州行辽宁地方卡系列号为16位，密码是21位。";					
			}
			break;			
		case 5://神州行
			if (nolen != 17 ||
				pwdlen != 18) {
				berr = true;
				errinfo = "神州行广东地方卡系列号为17位，或者提示密码是18位。";					
			}
			break;
		case 6://神州行
			if (nolen != 16 ||
				pwdlen != 17) {
				berr = true;
				errinfo = "神州行福建地方卡系列号为16位，或者提示密码是17位。";					
			}
			break;			
		case 10:
			if (nolen != 15 ||
				pwdlen != 19) {
				berr = true;
				errinfo = "联通充值卡系列号为15位，密码是19位";					
			}
			break;
		case 11:
			if (nolen != 15 ||
				pwdlen != 8) {
				berr = true;
				errinfo = "盛大卡系列号为15位，密码是8位。";					
			}
			break;
		case 12:
			if (nolen != 16 ||
				pwdlen != 8) {
				berr = true;
				errinfo = "巨人卡系列号为16位，密码是8位。";					
			}
			break;	
		}

		if (berr) {
			setTip(errinfo);
			return;
		}
		
		int type = 1;		
		
		// The request type comes from the page row: one build flag offsets cursel by 79 (row 2
		// gives 81); otherwise rows 0 and 1 give 1, row 2 gives 4, row 3 gives 2, row 4 gives 3,
		// and any other row keeps 1.
		if (MainCanvas.KUYU_VERSION) {
			type = (cursel + 79);
		} else {
			if (cursel == 0) { 
				type = 1;	
			} else if (cursel == 1) { 
				type = 1;
			} else if (cursel == 2) { 
				type = 4;
			} else if (cursel == 3) { 
				type = 2;
			} else if (cursel == 4) { 
				type = 3;
			}			
		}
		
		// The face value chosen earlier (cmoney) goes with the request.
		GameEngine.reqCharge(type, no, pwd, cmoney);
	}

	/**
	 * Input for the grid shop. State 0 handles selection, paging and confirm; confirming a
	 * stackable item opens a quantity input (state 1), anything else sets curnum to 1. It returns
	 * true to its caller when a purchase quantity is ready in curnum or when backing out, and
	 * false otherwise.
	 */
	private boolean handleShop() {
		if (m_state == 0) {
			ge.SetMenuSKPos();
			int startX = 38, startY = 83, gapx = 64, gapy = 71;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				startX = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0)
						+ 38;
				startY = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0)
						+ 83;
				gapx = 64;
				gapy = 71;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				startX = 17;
				startY = 56;
				gapx = 40;
				gapy = 46;
			}
			boolean gonext = false;
			// Tests every item's cell rectangle; tapping a new cell selects it, tapping the
			// already selected cell counts as confirm through gonext.
			for (int i = 0; i < m_nitem; i++) {
				if (ge.SetPointKeyPos(i % 8 * gapx + startX, i / 8
						* gapy + startY, ItemsGrid.itembackW,
						ItemsGrid.itembackH, false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				// cursel is checked against the array length before use, so -1 does nothing.
				if (cursel >= 0 && cursel < m_items.length) {
					PItem pi = m_items[cursel].m_pitem;
					CItem item = ItemManager.getInstance().getItem(pi.m_id);
					// stackable item types ask for a quantity first
					if (item.m_type == 13
							|| item.m_type == 14
							|| item.m_type == 16
							|| item.m_type == 20) {
						InputBoard.getIns().init(20, "输入数量", this);
						InputBoard.getIns().setOneItem("数量");
						m_state = 1;
					} else {
						curnum = 1;
						return true;
					}
				}
			} else if (ge.press(262144)) {
				// Back clears the selection so the caller can tell no item was chosen, and returns
				// true.
				cursel = -1;
				return true;
			} else if (ge.press(8192)) {
				// One-step moves: moving before the first visible cell pages back by a row of 8.
				if (cursel > 0) {
					cursel--;
					if (m_showfrom > cursel)
						m_showfrom -= 8;
				}
			} else if (ge.press(16384)) {
				if (cursel < m_nitem - 1) {
					cursel++;
					// Paging forward happens once cursel leaves the 32-cell page: with m_showfrom
					// 0, moving from 31 to 32 sets m_showfrom to 8.
					if (cursel >= m_showfrom + 8 * 4)
						m_showfrom += 8;
				}
			} else if (ge.press(4096)) {
				// These keys move by 6 and are bounded by 0 and m_nitem.
				if (cursel > 5) {
					cursel -= 6;
					if (m_showfrom > cursel)
						m_showfrom -= 8;
				}
			} else if (ge.press(32768)) {
				if (cursel + 6 < m_nitem) {
					cursel += 6;
					if (cursel >= m_showfrom + 8 * 4)
						m_showfrom += 6;
				}
			}
		} else if (m_state == 1) {
			// The quantity input returns key 2 with the number on confirm and key 1 on cancel.
			KeyResult kr = InputBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				curnum = kr.value;
				// A quantity of 0 is treated like a cancel and returns to the grid instead of
				// buying.
				if (curnum > 0) {
					return true;
				} else
					m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}
	/**
	 * Handles the server's reply to a recharge request; fields are read in the exact order the
	 * packet carries them. Under the AYX_VERSION flag a status byte of 1 is followed by a serial
	 * int, a flag byte and a short amount, which go to the platform payment call; anything else
	 * shows a failure tip. Other builds read only the status byte and show a submitted or failed
	 * tip.
	 */
	public void getChargeRes(ReadStream rs) {
		if(MainCanvas.AYX_VERSION){
			byte s = rs.decodeByte();
			if(s==1){
				int serial=rs.decodeInt();
				boolean m_cm=rs.decodeByte()==1;
				int m_money=rs.decodeShort();
				Tools.print(">>> +++++ serial"+serial);
				MainMidlet.ayxPay(serial,m_money,m_cm);
			}else{
				m_tip = "订单请求失败，请重试！";
				m_showtip = true;
				NoticeBoard.getIns().init(m_tip);
			}
		}else{
			byte s = rs.decodeByte();
			if (s == 1)
				m_tip = "已提交！稍后您将收到充值是否成功的通知。";
			else
				m_tip = "充值失败！有问题请与客服联系000-12345678。";
			m_showtip = true;
			NoticeBoard.getIns().init(m_tip);	
		}
		
	}

	/**
	 * Input for the default recharge page. State 0 picks a row; rows 0 and 2 to 4 open a
	 * face-value popup (state 2), row 1 first opens a region popup (state 1), and rows 5 to 7 open
	 * an amount input (state 8). After a face value is chosen, state 3 confirms and hands cardtype
	 * to ge.goChargeInput. It returns true only on back.
	 */
	private boolean handleCharge() {
		if (m_state == 0) {// selecting
			int startX = 134, width = 420;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				startX = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0)
						+ 134;
				width = 420;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				startX = 96;
				width = 244;
			}
			boolean gonext = false;
			int n_type = 7;
			if(m_ybWxOpen){
				n_type = 8;
			}
			// Hit-tests each row; picking a different row also resets the description scroll, and
			// a tap on the selected row confirms.
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(startX,
						Tools.noteBarY + Tools.GAP_32 * i, width,
						Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				// Row 1 shows a list of regions; its choice sets subcard and cardtype in state 1.
				if (cursel == 1) {
					// select block
					m_state = 1;
					subcard = 0;
					int sx = 200, sy = cursel * Tools.GAP_32 + 30;
					String[] strs = { "江苏移动卡", "浙江移动卡", "辽宁移动卡", "广东移动卡",
							"福建移动卡" };
					PopupList.getIns().init(sx, sy, strs, true);
				} else if(cursel ==5){
					m_state = 8;
					m_inputType = 0;
					InputBoard.getIns().init(1, 999, "支付宝购买通宝", null);
					InputBoard.getIns().setOneItem("人民币(元)");
				}else if(cursel ==6){
					m_state = 8;
					m_inputType = 1;
					InputBoard.getIns().init(1,9999, "银行卡快捷支付", null);
					InputBoard.getIns().setOneItem("人民币(元)");
				}else if(cursel ==7){
					if(m_ybWxOpen){
						m_state = 8;
						m_inputType = 2;
						InputBoard.getIns().init(1,9999, "微信支付", null);
						InputBoard.getIns().setOneItem("人民币(元)");
					}
				}else {
					// Each card row sets its cardtype and a face-value list whose order must match
					// the cmoney mapping in state 2.
					m_state = 2;
					// select card
					String[] strs = null;
					if (cursel == 0) {
						cardtype = 1;
						strs = new String[] { "10元卡=1000通宝", "30元卡=3000通宝",
								"50元卡=5000通宝", "100元卡=10000通宝","300元卡=30000通宝" };
					} else if (cursel == 2) {
						strs = new String[] { "20元卡=2000通宝", "30元卡=3000通宝",
								"50元卡=5000通宝", "100元卡=10000通宝" };
						cardtype = 10;
					} else if (cursel == 3) {
						strs = new String[] { "5元卡=500通宝", "10元卡=1000通宝", "30元卡=3000通宝",
								"45元卡=4500通宝", "50元卡=5000通宝", "100元卡=10000通宝" };
						cardtype = 11;
					} else if(cursel==4){
						strs = new String[] { "10元卡=1000通宝", "20元卡=2000通宝",
								"30元卡=3000通宝", "50元卡=5000通宝",
								"60元卡=6000通宝", "100元卡=10000通宝","300元卡=30000通宝" };
						cardtype = 12;
					}
						
					int sx = 200, sy = cursel * Tools.GAP_32 + 30;
					// Keeps the popup's bottom at or above y 400: a list that would extend past it
					// is moved up to 400 minus its height (entries times PopupList.gapY).
					if (sy + strs.length * PopupList.gapY > 400)
						sy = 400 - strs.length * PopupList.gapY;
					PopupList.getIns().init(sx, sy, strs, true);

				}
			} else if (ge.press(262144)) {
				return true;
			} else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
			} else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
			} else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
			} else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
			} else if (ge.press(4096)) {
				if (cursel > 0) {
					cursel--;
				}
			} else if (ge.press(32768)) {
				if (cursel < n_type-1) {
					cursel++;
				}
			} else if (ge.press(1024)) {
				// This key cycles the tab from 4 back to 0 without calling changeTab.
				if(m_curtab<4)
					m_curtab++;
				else
					m_curtab =0;
			} else {
				// Any other input goes to the scroll bar; result keys 3, 4 and 11 carry a new
				// first visible description line.
				KeyResult kr = ScrollBar.getIns().keyPressed(0);
				if (kr.key == 3) {
					d_showfrom = kr.value;
				} else if (kr.key == 4) {
					d_showfrom = kr.value;
				} else if (kr.key == 11) {
					d_showfrom = kr.value;
				}
			}
		} else if (m_state == 1) {
			ge.SetMenuSKPos();
			// select block
			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				subcard = kr.value;
				// Region rows 0 to 4 become card kinds 2 to 6, which goCharge checks against each
				// region's serial and password lengths.
				cardtype = subcard + 2;
				String[] strs = null;
				if (subcard == 0) {// 江苏、30、50、100
					strs = new String[] { "30元卡=3000通宝", "50元卡=5000通宝",
							"100元卡=10000通宝" };
				} else if (subcard == 1) {
					strs = new String[] { "20元卡=2000通宝", "30元卡=3000通宝",
							"50元卡=5000通宝", "100元卡=10000通宝" };
				} else if (subcard == 2) {
					strs = new String[] { "50元卡=5000通宝", "100元卡=10000通宝" };
				} else if (subcard == 3) {
					strs = new String[] { "10元卡=1000通宝", "30元卡=3000通宝",
							"50元卡=5000通宝", "100元卡=10000通宝","300元卡=30000通宝",
							"500元卡=50000通宝" };
				} else if (subcard == 4) {
					strs = new String[] { "50元卡=5000通宝", "100元卡=10000通宝" };
				}
				// The face-value popup for a region is placed a fixed 32 per row below the top,
				// with no bottom clamp.
				int sx = 200, sy = cursel * 32 + 60;
				PopupList.getIns().init(sx, sy, strs, true);
				m_state = 2;
			} else if (kr.key == 1) {
				m_state = 0;
			}

		} else if (m_state == 2) {
			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			// Maps the popup row to a face value per card row and region; the mapping mirrors the
			// label lists built above. Example: row 1, region 3, list row 5 gives 500.
			if (kr.key == 2) {
				int cardsel = kr.value;
				if (cursel == 0) {
					if (cardsel == 0) {
						cmoney = 10;
					} else if (cardsel == 1) {
						cmoney = 30;
					} else if (cardsel == 2) {
						cmoney = 50;
					} else if(cardsel==3){
						cmoney= 100;
					} else{
						cmoney= 300;
					}
				} else if (cursel == 1) {
					if (subcard == 0) {// 江苏、30、50、100
						if (cardsel == 0)
							cmoney = 30;
						else if (cardsel == 1)
							cmoney = 50;
						else
							cmoney = 100;
					} else if (subcard == 1) {
						if (cardsel == 0)
							cmoney = 20;
						else if (cardsel == 1)
							cmoney = 30;
						else if (cardsel == 2)
							cmoney = 50;
						else
							cmoney = 100;
					} else if (subcard == 2) {
						if (cardsel == 0)
							cmoney = 50;
						else
							cmoney = 100;
					} else if (subcard == 3) {
						if (cardsel == 0)
							cmoney = 10;
						else if (cardsel == 1)
							cmoney = 30;
						else if (cardsel == 2)
							cmoney = 50;
						else if (cardsel == 3)
							cmoney = 100;
						else if (cardsel == 4)
							cmoney = 300;
						else
							cmoney = 500;
					} else {
						if (cardsel == 0)
							cmoney = 50;
						else
							cmoney = 100;
					}
				} else if (cursel == 2) {
					if(cardsel==0){
						cmoney = 20;
					}else if(cardsel ==1){
						cmoney = 30;
					}else if(cardsel==2){
						cmoney = 50;
					}else{
						cmoney = 100;					
					}
				} else if (cursel == 3) {
					if (cardsel == 0) {// "5", "10", "30",
										// "45", "50", "100"
						cmoney = 5;
					} else if (cardsel == 1) {
						cmoney = 10;
					} else if (cardsel == 2) {
						cmoney = 30;
					} else if (cardsel == 3) {
						cmoney = 45;
					} else if (cardsel == 4) {
						cmoney = 50;
					}else{
						cmoney = 100;
					}
				} else {
					if (cardsel == 0)
						cmoney = 10;
					else if (cardsel == 1)
						cmoney = 20;
					else if (cardsel == 2)
						cmoney = 30;
					else if (cardsel == 3)
						cmoney = 50;
					else if (cardsel == 4)
						cmoney = 60;
					else if(cardsel==5)
						cmoney = 100;
					else
						cmoney = 300;
				}
				// The confirmation notice repeats the chosen face value before anything is sent.
				m_state = 3;
				NoticeBoard.getIns().init(
						"您确认要用" + cmoney + "元面额的卡充值吗？");
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 3) {
			KeyResult kr = NoticeBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			// Confirm hands cardtype to the engine's card input; cancel returns to row selection
			// without sending.
			if (kr.key == 2) {
				m_state = 0;
				ge.goChargeInput(cardtype);
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}else if(m_state == 8){
			KeyResult kr =	InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_state = 0;
				// An amount of 0 is ignored; any other value goes to the payment call chosen by
				// m_inputType.
				if (kr.value != 0) {
					if(m_inputType==0){
						MainMidlet.aliPay(kr.value);
					}else if(m_inputType==1){
						MainMidlet.goyeePay_Weixin(kr.value);
					}else if(m_inputType==2){
						MainMidlet.goyeePay_Weixin(kr.value);
					}
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}
	/**
	 * Input for the five fixed-amount page: confirming sends the selected row index with the
	 * current server id and character id, then returns the engine to its main screen. It returns
	 * true only on back.
	 */
	private boolean handleChargeSOHU() {
		if (m_state == 0) {// selecting
			int startX = 134,width = 420;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				startX = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0)
						+ 134;
				width = 420;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				startX = 96;
				width = 244;
			}
			boolean gonext = false;
			// Only a tap on the selected row confirms; a tap on another row just moves the
			// selection.
			for (int i = 0; i < 5; i++) {
				if (ge.SetPointKeyPos(startX,
						Tools.noteBarY + Tools.GAP_32 * i, width,
						Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				Tools.print("------ go sohu pay");
				MainMidlet.sohuPay(cursel, GameEngine.m_parent
						.getCurServerId(), GameEngine.getChar().id);
				ge.backMain();
			} else if (ge.press(262144)) {
				return true;
			} else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
			} else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
			} else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
			} else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
			} else if (ge.press(1024)) {
				if (m_curtab < 4)
					m_curtab++;
				else
					m_curtab = 0;
			}
		}else if(m_state == 8){
			KeyResult kr =	InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_state = 0;
				int _size = kr.value;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}
	/**
	 * Input for a single-row page: any tap on the row confirms straight away and opens an amount
	 * input (state 3); a non-zero amount is sent with server and character ids, then the engine
	 * returns to its main screen.
	 */
	private boolean handleChargeUUcun() {
		if (m_state == 0) {// selecting
			int startX = 134,width = 420;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				startX = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0)
						+ 134;
				width = 420;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				startX = 96;
				width = 244;
			}
			boolean gonext = false;
			// There is only one row, so a tap on it is treated as confirm without a separate
			// select step.
			if (ge.SetPointKeyPos(startX, Tools.noteBarY,width, Tools.GAP_32, false)) {
				gonext = true;
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				m_state = 3;
				InputBoard.getIns().init(1, 9999, "充值通宝", null);
				InputBoard.getIns().setOneItem("人民币(元)");
			}  else if (ge.press(262144)) {
				return true;
			} else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
			} else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
			} else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
			} else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
			} else if (ge.press(1024)) {
				if (m_curtab < 4)
					m_curtab++;
				else
					m_curtab = 0;
			}
		}else if(m_state == 3){
			KeyResult kr =	InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_state = 0;
				if (kr.value != 0) {
					MainMidlet.uuCunPay(kr.value, GameEngine.m_parent.getCurServerId(), GameEngine.getChar().id);
					ge.backMain();
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;		
	}


	/**
	 * Input for a single-row page: confirm calls the platform payment with the character's name
	 * and id directly; back returns true, and the tab keys and scroll bar work as on the default
	 * page.
	 */
	private boolean handleCharge360(){
		boolean retval=false;
		KeyResult kr;
		if (m_state == 0){
			int sx = 134;
			int bw = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				sx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				sx = 96;
				bw = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			// Picking the row resets the description scroll; a second tap on it confirms.
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(sx, Tools.noteBarY + i * Tools.GAP_32, bw,	Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				if (cursel == 0) {
					MainMidlet.goto360Pay(GameEngine.getChar().name, GameEngine.getChar().id);
				}
				
				return retval;
			}else if (ge.press(262144)) {
				return true;
			}else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
				return retval;
			}else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
				return retval;
			}else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
				return retval;
			}else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
				return retval;
			}else if (ge.press(4096)) {
				if(cursel > 0)cursel--;
				return retval;
			}else if (ge.press(32768)) {
				if(cursel < 0)cursel++;
				return retval;
			}
			else if (ge.press(1024)) {
				if (m_curtab < 4) {
					m_curtab++;
				} else {
					m_curtab = 0;
				}
				return retval;
			}
			// Reached only when no key above was pressed, so scroll input does not mix with a key
			// action in the same frame.
			kr=ScrollBar.getIns().keyPressed(0);
			if(kr.key==3){
				d_showfrom=kr.value;
			}else if(kr.key==4){
				d_showfrom=kr.value;
			}else if(kr.key==11){
				d_showfrom=kr.value;
			}
		} else if (m_state == 7) {
			kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		}
		return retval;
	}


	/**
	 * Input for a single-row page: confirm opens an amount input in state 3, and its confirmed
	 * value is passed to the platform payment before returning to state 0.
	 */
	private boolean handleChargeNd() {
		boolean retval=false;
		KeyResult kr;
		if (m_state == 0){
			int sx = 134;
			int bw = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				sx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				sx = 96;
				bw = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(sx, Tools.noteBarY + i * Tools.GAP_32, bw, Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			// Every key branch below returns at once, so one key is handled per frame and the
			// scroll bar is consulted only when none matched.
			if (gonext || ge.press(131072) || ge.press(65536)) {
				if (cursel == 0) {
					m_state = 3;
					InputBoard.getIns().init(1,9999, "91豆充值通宝", null);
					InputBoard.getIns().setOneItem("91豆");
				}
				
				return retval;
			}else if (ge.press(262144)) {
				return true;
			}else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
				return retval;
			}else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
				return retval;
			}else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
				return retval;
			}else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
				return retval;
			}else if (ge.press(4096)) {
				if(cursel > 0)cursel--;
				return retval;
			}else if (ge.press(32768)) {
				if(cursel < 0)cursel++;
				return retval;
			}
			else if (ge.press(1024)) {
				if (m_curtab < 4) {
					m_curtab++;
				} else {
					m_curtab = 0;
				}
				return retval;
			}
			kr=ScrollBar.getIns().keyPressed(0);
			if(kr.key==3){
				d_showfrom=kr.value;
			}else if(kr.key==4){
				d_showfrom=kr.value;
			}else if(kr.key==11){
				d_showfrom=kr.value;
			}
		} else if (m_state == 3) {
			kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				MainMidlet.ndPay(kr.value);
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		} else if (m_state == 7) {
			kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		}
		return retval;
	}
	
	

	/**
	 * Input for a single-row page with an amount input in state 3; the confirmed value is sent
	 * with the character id and the current server id.
	 */
	private boolean handleChargeGFan(){
		boolean retval=false;
		KeyResult kr;
		if (m_state == 0){
			int sx = 134;
			int bw = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				sx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				sx = 96;
				bw = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(sx, Tools.noteBarY + i * Tools.GAP_32, bw, Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				if (cursel == 0) {
					m_state = 3;
					// This page gives the input board 1 and 500 where the other single-row pages
					// give 1 and 9999.
					InputBoard.getIns().init(1,500, "自定额度充值", null);
					InputBoard.getIns().setOneItem("请输入要充值的金额：");
				}
				
				return retval;
			}else if (ge.press(262144)) {
				return true;
			}else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
				return retval;
			}else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
				return retval;
			}else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
				return retval;
			}else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
				return retval;
			}else if (ge.press(4096)) {
				if(cursel > 0)cursel--;
				return retval;
			}else if (ge.press(32768)) {
				if(cursel < 0)cursel++;
				return retval;
			}
			else if (ge.press(1024)) {
				if (m_curtab < 4) {
					m_curtab++;
				} else {
					m_curtab = 0;
				}
				return retval;
			}
			kr=ScrollBar.getIns().keyPressed(0);
			if(kr.key==3){
				d_showfrom=kr.value;
			}else if(kr.key==4){
				d_showfrom=kr.value;
			}else if(kr.key==11){
				d_showfrom=kr.value;
			}
		} else if (m_state == 3) {
			kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				int sid = GameEngine.m_parent.getCurServerId();
				MainMidlet.goGfanPay(kr.value, GameEngine.getChar().id,sid);
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		} else if (m_state == 7) {
			kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		}
		return retval;
	}

	

	/**
	 * Input for a single-row page: the amount typed in state 3 is passed to the platform payment
	 * before returning to state 0.
	 */
	private boolean handleChargeMuMaYi() {
		boolean retval=false;
		KeyResult kr;
		if (m_state == 0){
			int sx = 134;
			int bw = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				sx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				sx = 96;
				bw = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(sx, Tools.noteBarY + i * Tools.GAP_32, bw, Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				if (cursel == 0) {
					m_state = 3;
					InputBoard.getIns().init(1,9999, "请输入要充值的通宝数", null);
					InputBoard.getIns().setOneItem("通宝");
				}
				
				return retval;
			}else if (ge.press(262144)) {
				return true;
			}else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
				return retval;
			}else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
				return retval;
			}else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
				return retval;
			}else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
				return retval;
			}else if (ge.press(4096)) {
				if(cursel > 0)cursel--;
				return retval;
			}else if (ge.press(32768)) {
				if(cursel < 0)cursel++;
				return retval;
			}
			else if (ge.press(1024)) {
				if (m_curtab < 4) {
					m_curtab++;
				} else {
					m_curtab = 0;
				}
				return retval;
			}
			kr=ScrollBar.getIns().keyPressed(0);
			if(kr.key==3){
				d_showfrom=kr.value;
			}else if(kr.key==4){
				d_showfrom=kr.value;
			}else if(kr.key==11){
				d_showfrom=kr.value;
			}
		} else if (m_state == 3) {
			kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				MainMidlet.mumayiPay(kr.value);
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 7) {
			kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		}
		return retval;
	}

	

	/**
	 * Input for a single-row page. After the amount in state 3 is sent with the character id, it
	 * returns true and leaves m_state at 3; only cancel returns to state 0.
	 */
	private boolean handleChargeMopo() {
		boolean retval=false;
		KeyResult kr;
		if (this.m_state == 0){
			int sx = 134;
			int bw = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				sx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				sx = 96;
				bw = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(sx, Tools.noteBarY + i * Tools.GAP_32, bw, Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				if (cursel == 0) {
					this.m_state = 3;
					InputBoard.getIns().init(1,1000, "自定额度充值", null);
					InputBoard.getIns().setOneItem("请输入要充值的金额：");
				}
				
				return retval;
			}else if (ge.press(262144)) {
				return true;
			}else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
				return retval;
			}else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
				return retval;
			}else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
				return retval;
			}else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
				return retval;
			}else if (ge.press(4096)) {
				if(cursel > 0)cursel--;
				return retval;
			}else if (ge.press(32768)) {
				if(cursel < 0)cursel++;
				return retval;
			}
			else if (ge.press(1024)) {
				if (m_curtab < 4) {
					m_curtab++;
				} else {
					m_curtab = 0;
				}
				return retval;
			}
			kr=ScrollBar.getIns().keyPressed(0);
			if(kr.key==3){
				d_showfrom=kr.value;
			}else if(kr.key==4){
				d_showfrom=kr.value;
			}else if(kr.key==11){
				d_showfrom=kr.value;
			}
		} else if (this.m_state == 3) {
			kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				MainMidlet.goMopoPay(kr.value, GameEngine.getChar().id);
				retval = true;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (this.m_state == 7) {
			kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		}
		return retval;
	}

	

	/**
	 * Input for a single-row page using an amount input in state 8. After sending the amount with
	 * the character id it returns true while m_state stays 8; cancel returns to state 0.
	 */
	private boolean handleChargeYYWan() {
		boolean retval=false;
		KeyResult kr;
		if (this.m_state == 0){
			int sx = 134;
			int bw = 420;
			if(MainCanvas.MOBILE_SCREEN == 0){
				sx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 420;
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				sx = 96;
				bw = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(sx, Tools.noteBarY + i * Tools.GAP_32, bw, Tools.GAP_32, false)) {
					if (cursel != i) {
						cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext || ge.press(131072) || ge.press(65536)) {
				if (cursel == 0) {
					this.m_state = 8;
					InputBoard.getIns().init(1,9999, "自定义充值", null);
					InputBoard.getIns().setOneItem("人民币(元)");
				}
				
				return retval;
			}else if (ge.press(262144)) {
				return true;
			}else if (ge.press(4)) {
				if (m_curtab != 1) {
					m_curtab = 1;
					changeTab();
				}
				return retval;
			}else if (ge.press(8)) {
				if (m_curtab != 2) {
					m_curtab = 2;
					changeTab();
				}
				return retval;
			}else if (ge.press(16)) {
				if (m_curtab != 3) {
					m_curtab = 3;
					changeTab();
				}
				return retval;
			}else if (ge.press(32)) {
				if (m_curtab != 4) {
					m_curtab = 4;
					changeTab();
				}
				return retval;
			}else if (ge.press(4096)) {
				if(cursel > 0)cursel--;
				return retval;
			}else if (ge.press(32768)) {
				if(cursel < 0)cursel++;
				return retval;
			}
			else if (ge.press(1024)) {
				if (m_curtab < 4) {
					m_curtab++;
				} else {
					m_curtab = 0;
				}
				return retval;
			}
			kr=ScrollBar.getIns().keyPressed(0);
			if(kr.key==3){
				d_showfrom=kr.value;
			}else if(kr.key==4){
				d_showfrom=kr.value;
			}else if(kr.key==11){
				d_showfrom=kr.value;
			}
		} else if (this.m_state == 8) {
			kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				MainMidlet.goYYWanPay(kr.value, GameEngine.getChar().id);
				retval = true;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (this.m_state == 7) {
			kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				m_state = 0;
			}else if(kr.key==1){
				m_state = 0;
			}
		}
		return retval;
	}

    /**
     * Input for a single-row page written as early returns; confirm opens the amount input in
     * state 8, and sending the amount returns true with m_state left at 8.
     */
    private boolean handleChargeWDJ() {
    	boolean ret = false;
        if (m_state == 0) {
            int n_type = 1;
            boolean gonext = false;
            int startX      = 134;
            int width       = 420;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                startX = 134 + (MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0);
                width       = 420;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                startX = 96;
                width       = 244;
            }
            for( int i= 0 ; i< n_type ; i++ ){
                if( !ge.SetPointKeyPos( startX ,Tools.noteBarY+Tools.GAP_32*i, width  ,Tools.GAP_32, false ) )
                    continue;
                if( cursel != i ){
                    cursel =i;
                    ScrollBar.getIns().updateWidthIndex(0);
                    d_showfrom = 0;
                }else
                    gonext =true;
                break;
            }
            // Confirm on row 0 switches to the amount input; the method returns right away
            // whichever row is selected.
            if( gonext || ge.press(131072) || ge.press(65536) ) {
                if( cursel == 0 ) {
                    // ask for the amount to charge
                    m_state = 8;
        			InputBoard.getIns().init( 1, 9999, "自定义充值", null );
                    InputBoard.getIns().setOneItem("人民币(元)" );
                }
                return ret;
            }
            // Back reports true through ret; each branch after it also returns immediately, so
            // only one key acts per frame.
            if (ge.press(262144)) {
                ret = true;
                return ret;
            }

            if (ge.press(4)) {
                if (m_curtab != 1) {
                    m_curtab = 1;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(8)) {
                if (m_curtab != 2) {
                    m_curtab = 2;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(16)) {
                if (m_curtab != 3) {
                    m_curtab = 3;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(32)) {
                if (m_curtab != 4) {
                    m_curtab = 4;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(4096)) {
                    if (cursel>0) cursel--;
                return ret;
            }
            if (ge.press(32768)) {
                    if (cursel<0)  cursel++;
                return ret;
            }
            if( ge.press(1024) ){
                if( m_curtab < 4 ){
                    m_curtab ++;
                }else{
                    m_curtab = 0;
                }
                return ret;
            }
            KeyResult kr = ScrollBar.getIns().keyPressed(0);
            if( kr.key == 3 ){
                d_showfrom = kr.value;
            }else if( kr.key == 4 ){
                d_showfrom = kr.value;
            }else  if( kr.key == 11 ){
                d_showfrom = kr.value;
            }
    	} else if( m_state == 8 ){
    		KeyResult kr = InputBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
    		if( kr.key == 2 ){
    			MainMidlet.goWDJPay(kr.value, GameEngine.getChar().id);
    			ret = true;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
    	} else if( m_state == 7 ){
    		KeyResult kr = NoticeBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
            	m_state = 0;
            }else if( kr.key == 1 ){
            	m_state = 0;
            }
        }
    	return ret;
    }

    /**
     * Input for a single-row page; the amount from state 8 is sent with the character id and name
     * and the method then returns true while m_state stays 8.
     */
    private boolean handleChargeDangle() {
        boolean ret = false;
        if (m_state == 0) {
            int n_type = 1;
            boolean gonext = false;
            int startX      = 134;
            int width       = 420;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                startX = 134 + (MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0);
                width       = 420;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                startX = 96;
                width       = 244;
            }
            for( int i= 0 ; i< n_type ; i++ ){
                if( !ge.SetPointKeyPos( startX ,Tools.noteBarY+Tools.GAP_32*i, width  ,Tools.GAP_32, false ) )
                    continue;
                if( cursel != i ){
                    cursel =i;
                    ScrollBar.getIns().updateWidthIndex(0);
                    d_showfrom = 0;
                }else
                    gonext =true;
                break;
            }
            // Menu soft-key positions are set after the row hit test and before any key is read.
            ge.SetMenuSKPos();
            if( gonext || ge.press(131072) || ge.press(65536) ) {
                if( cursel == 0 ) {
                    m_state = 8;
                    InputBoard.getIns().init( 1, 9999, "自定义充值", null );
                    InputBoard.getIns().setOneItem("人民币(元)" );
                }
                return ret;
            }
            if (ge.press(262144)) {
                ret = true;
                return ret;
            }

            if (ge.press(4)) {
                if (m_curtab != 1) {
                    m_curtab = 1;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(8)) {
                if (m_curtab != 2) {
                    m_curtab = 2;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(16)) {
                if (m_curtab != 3) {
                    m_curtab = 3;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(32)) {
                if (m_curtab != 4) {
                    m_curtab = 4;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(4096)) {
                    if (cursel>0) cursel--;
                return ret;
            }
            if (ge.press(32768)) {
                    if (cursel<0)  cursel++;
                return ret;
            }
            if( ge.press(1024) ){
                if( m_curtab < 4 ){
                    m_curtab ++;
                }else{
                    m_curtab = 0;
                }
                return ret;
            }
            KeyResult kr = ScrollBar.getIns().keyPressed(0);
            if( kr.key == 3 ){
                d_showfrom = kr.value;
            }else if( kr.key == 4 ){
                d_showfrom = kr.value;
            }else  if( kr.key == 11 ){
                d_showfrom = kr.value;
            }
        } else if( m_state == 8 ){
            KeyResult kr = InputBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                MainMidlet.goDanglePay(kr.value, GameEngine.getChar().id, GameEngine.getChar().name);
                ret = true;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        } else if( m_state == 7 ){
            KeyResult kr = NoticeBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                m_state = 0;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        }
        return ret;
    }

    /**
     * Input for a single-row page; the amount from state 8 is sent with the character id, then
     * true is returned with m_state left at 8.
     */
    private boolean handleChargeBaidu() {
        boolean ret = false;
        if (m_state == 0) {
            int n_type = 1;
            boolean gonext = false;
            int startX      = 134;
            int width       = 420;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                startX = 134 + (MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0);
                width       = 420;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                startX = 96;
                width       = 244;
            }
            for( int i= 0 ; i< n_type ; i++ ){
                if( !ge.SetPointKeyPos( startX ,Tools.noteBarY+Tools.GAP_32*i, width  ,Tools.GAP_32, false ) )
                    continue;
                if( cursel != i ){
                    cursel =i;
                    ScrollBar.getIns().updateWidthIndex(0);
                    d_showfrom = 0;
                }else
                    gonext =true;
                break;
            }
            if( gonext || ge.press(131072) || ge.press(65536) ) {
                if( cursel == 0 ) {
                    m_state = 8;
                    InputBoard.getIns().init( 1, 9999, "自定义充值", null );
                    InputBoard.getIns().setOneItem("人民币(元)" );
                }
                return ret;
            }
            if (ge.press(262144)) {
                ret = true;
                return ret;
            }

            if (ge.press(4)) {
                if (m_curtab != 1) {
                    m_curtab = 1;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(8)) {
                if (m_curtab != 2) {
                    m_curtab = 2;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(16)) {
                if (m_curtab != 3) {
                    m_curtab = 3;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(32)) {
                if (m_curtab != 4) {
                    m_curtab = 4;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(4096)) {
                    if (cursel>0) cursel--;
                return ret;
            }
            if (ge.press(32768)) {
                    if (cursel<0)  cursel++;
                return ret;
            }
            if( ge.press(1024) ){
                if( m_curtab < 4 ){
                    m_curtab ++;
                }else{
                    m_curtab = 0;
                }
                return ret;
            }
            KeyResult kr = ScrollBar.getIns().keyPressed(0);
            if( kr.key == 3 ){
                d_showfrom = kr.value;
            }else if( kr.key == 4 ){
                d_showfrom = kr.value;
            }else  if( kr.key == 11 ){
                d_showfrom = kr.value;
            }
        } else if( m_state == 8 ){
            KeyResult kr = InputBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                MainMidlet.goBaiduPay(kr.value, GameEngine.getChar().id);
                ret = true;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        } else if( m_state == 7 ){
            KeyResult kr = NoticeBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                m_state = 0;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        }
        return ret;
    }
    
    /**
     * Input for a single-row page; the amount from state 8 is sent with the server id and
     * character id, then true is returned with m_state left at 8.
     */
    private boolean handleChargeShuowan() {
        boolean ret = false;
        if (m_state == 0) {
            int n_type = 1;
            boolean gonext = false;
            int startX      = 134;
            int width       = 420;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                startX = 134 + (MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0);
                width       = 420;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                startX = 96;
                width       = 244;
            }
            for( int i= 0 ; i< n_type ; i++ ){
                if( !ge.SetPointKeyPos( startX ,Tools.noteBarY+Tools.GAP_32*i, width  ,Tools.GAP_32, false ) )
                    continue;
                if( cursel != i ){
                    cursel =i;
                    ScrollBar.getIns().updateWidthIndex(0);
                    d_showfrom = 0;
                }else
                    gonext =true;
                break;
            }
            if( gonext || ge.press(131072) || ge.press(65536) ) {
                if( cursel == 0 ) {
                    m_state = 8;
                    InputBoard.getIns().init( 1, 9999, "自定义充值", null );
                    InputBoard.getIns().setOneItem("人民币(元)" );
                }
                return ret;
            }
            if (ge.press(262144)) {
                ret = true;
                return ret;
            }

            if (ge.press(4)) {
                if (m_curtab != 1) {
                    m_curtab = 1;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(8)) {
                if (m_curtab != 2) {
                    m_curtab = 2;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(16)) {
                if (m_curtab != 3) {
                    m_curtab = 3;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(32)) {
                if (m_curtab != 4) {
                    m_curtab = 4;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(4096)) {
                    if (cursel>0) cursel--;
                return ret;
            }
            if (ge.press(32768)) {
                    if (cursel<0)  cursel++;
                return ret;
            }
            if( ge.press(1024) ){
                if( m_curtab < 4 ){
                    m_curtab ++;
                }else{
                    m_curtab = 0;
                }
                return ret;
            }
            KeyResult kr = ScrollBar.getIns().keyPressed(0);
            if( kr.key == 3 ){
                d_showfrom = kr.value;
            }else if( kr.key == 4 ){
                d_showfrom = kr.value;
            }else  if( kr.key == 11 ){
                d_showfrom = kr.value;
            }
        } else if( m_state == 8 ){
            KeyResult kr = InputBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                MainMidlet.goShuoWanPay(kr.value, GameEngine.m_parent.getCurServerId(), GameEngine.getChar().id);
                ret = true;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        } else if( m_state == 7 ){
            KeyResult kr = NoticeBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                m_state = 0;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        }
        return ret;
    }

    /**
     * Input for the five-row page: row 0 opens an amount input (state 3) whose value goes to the
     * platform payment; rows 1 to 4 show a notice (state 7) that either answer closes.
     */
    private boolean handleChargeInapp() {
        boolean ret = false;
        if (m_state == 0) {
            int n_type = 5;
            boolean gonext = false;
            int startX      = 134;
            int width       = 420;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                startX = 134 + (MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0);
                width       = 420;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                startX = 96;
                width       = 244;
            }
            for( int i= 0 ; i< n_type ; i++ ){
                if( !ge.SetPointKeyPos( startX ,Tools.noteBarY+Tools.GAP_32*i, width  ,Tools.GAP_32, false ) )
                    continue;
                if( cursel != i ){
                    cursel =i;
                    ScrollBar.getIns().updateWidthIndex(0);
                    d_showfrom = 0;
                }else
                    gonext =true;
                break;
            }
            if( gonext || ge.press(131072) || ge.press(65536) ) {
                if( cursel == 0 ) {
                    m_state = 3;
                    InputBoard.getIns().init( 1, 9999, "Inapp平臺點數充值通寶", null );
                    InputBoard.getIns().setOneItem("Inapp平臺點數" );
                }
                if( cursel == 1 ) {
                    m_state = 7;
                    NoticeBoard.getIns().init("該功能尚未開放,敬請期待!");
                }
                if( cursel == 2 ) {
                    m_state = 7;
                    NoticeBoard.getIns().init("該功能尚未開放,敬請期待!");
                }
                if( cursel == 3 ) {
                    m_state = 7;
                    NoticeBoard.getIns().init("該功能尚未開放,敬請期待!");
                }
                if( cursel == 4 ) {
                    m_state = 7;
                    NoticeBoard.getIns().init("該功能尚未開放,敬請期待!");
                }
                return ret;
            }
            if (ge.press(262144)) {
                ret = true;
                return ret;
            }

            if (ge.press(4)) {
                if (m_curtab != 1) {
                    m_curtab = 1;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(8)) {
                if (m_curtab != 2) {
                    m_curtab = 2;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(16)) {
                if (m_curtab != 3) {
                    m_curtab = 3;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(32)) {
                if (m_curtab != 4) {
                    m_curtab = 4;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(4096)) {
                    if (cursel>0) cursel--;
                return ret;
            }
            if (ge.press(32768)) {
                    // Down stops at row 4, the last of the five rows.
                    if (cursel<4)  cursel++;
                return ret;
            }
            if( ge.press(1024) ){
                if( m_curtab < 4 ){
                    m_curtab ++;
                }else{
                    m_curtab = 0;
                }
                return ret;
            }
            KeyResult kr = ScrollBar.getIns().keyPressed(0);
            if( kr.key == 3 ){
                d_showfrom = kr.value;
            }else if( kr.key == 4 ){
                d_showfrom = kr.value;
            }else  if( kr.key == 11 ){
                d_showfrom = kr.value;
            }
        } else if( m_state == 3 ){
            KeyResult kr = InputBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                MainMidlet.inappPay(kr.value);
                m_state = 0;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        } else if( m_state == 7 ){
            KeyResult kr = NoticeBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                m_state = 0;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        }
        return ret;
    }
    
    /**
     * Input for a single-row page: confirm opens an amount input in state 3, whose value goes to
     * the platform payment before returning to state 0.
     */
    private boolean handleChargeGb() {
    	boolean ret = false;
        if (m_state == 0) {
            int n_type = 1;
            boolean gonext = false;
            int startX      = 134;
            int width       = 420;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                startX = 134 + (MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0);
                width       = 420;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                startX = 96;
                width       = 244;
            }
            for( int i= 0 ; i< n_type ; i++ ){
                if( !ge.SetPointKeyPos( startX ,Tools.noteBarY+Tools.GAP_32*i, width  ,Tools.GAP_32, false ) )
                    continue;
                if( cursel != i ){
                    cursel =i;
                    ScrollBar.getIns().updateWidthIndex(0);
                    d_showfrom = 0;
                }else
                    gonext =true;
                break;
            }
            if( gonext || ge.press(131072) || ge.press(65536) ) {
                if( cursel == 0 ) {
                    m_state = 3;
        			InputBoard.getIns().init( 1, 9999, "T宝充值通宝", null );
                    InputBoard.getIns().setOneItem("T宝" );
                }
                return ret;
            }
            if (ge.press(262144)) {
                ret = true;
                return ret;
            }

            if (ge.press(4)) {
                if (m_curtab != 1) {
                    m_curtab = 1;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(8)) {
                if (m_curtab != 2) {
                    m_curtab = 2;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(16)) {
                if (m_curtab != 3) {
                    m_curtab = 3;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(32)) {
                if (m_curtab != 4) {
                    m_curtab = 4;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(4096)) {
                    if (cursel>0) cursel--;
                return ret;
            }
            if (ge.press(32768)) {
                    if (cursel<0)  cursel++;
                return ret;
            }
            if( ge.press(1024) ){
                if( m_curtab < 4 ){
                    m_curtab ++;
                }else{
                    m_curtab = 0;
                }
                return ret;
            }
            KeyResult kr = ScrollBar.getIns().keyPressed(0);
            if( kr.key == 3 ){
                d_showfrom = kr.value;
            }else if( kr.key == 4 ){
                d_showfrom = kr.value;
            }else  if( kr.key == 11 ){
                d_showfrom = kr.value;
            }
    	} else if( m_state == 3 ){
    		KeyResult kr = InputBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
    		if( kr.key == 2 ){
    			MainMidlet.gbPay(kr.value);
                m_state = 0;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
    	} else if( m_state == 7 ){
    		KeyResult kr = NoticeBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
            	m_state = 0;
            }else if( kr.key == 1 ){
            	m_state = 0;
            }
        }
    	return ret;
    }

    /**
     * Input for a single-row page in switch form. Every path inside the no-confirm block ends in
     * break, so the payment call after it runs only on a confirming tap or key; back sets back to
     * true and breaks out.
     */
    private boolean handleChargeUC() {
        boolean back = false;
        switch (this.m_state) {
            case 0: {
                int dx = 134;
                int w = 420;
                if (MainCanvas.MOBILE_SCREEN == 0) {
                    dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
                    w = 420;
                } else if (MainCanvas.MOBILE_SCREEN == 1) {
                    dx = 96;
                    w = 244;
                }
                boolean press = false;
                int n_type = 1;
                // The break in the new-row branch leaves press false, so selecting a row does not
                // also confirm it.
                for (int i = 0; i < n_type; ++i) {
                    if (!this.ge.SetPointKeyPos(dx, Tools.noteBarY + Tools.GAP_32 * i, w, Tools.GAP_32, false)) continue;
                    if (this.cursel != i) {
                        this.cursel = i;
                        ScrollBar.getIns().updateWidthIndex(0);
                        this.d_showfrom = 0;
                        break;
                    }
                    press = true;
                    break;
                }
                if (!press && !this.ge.press(131072) && !this.ge.press(65536)) {
                    if (this.ge.press(262144)) {
                        back = true;
                        break;
                    }
                    if (this.ge.press(4)) {
                        if (this.m_curtab != 1) {
                            this.m_curtab = 1;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(8)) {
                        if (this.m_curtab != 2) {
                            this.m_curtab = 2;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(16)) {
                        if (this.m_curtab != 3) {
                            this.m_curtab = 3;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(32)) {
                        if (this.m_curtab != 4) {
                            this.m_curtab = 4;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(4096)) {
                        if (this.cursel > 0) {
                            --this.cursel;
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(32768)) {
                        if (this.cursel < 0) {
                            ++this.cursel;
                        }
                        break;
                    }
                    if (this.ge.press(1024)) {
                        if (this.m_curtab < 4) {
                            ++this.m_curtab;
                            break;
                        }
                        this.m_curtab = 0;
                        break;
                    }
                    // Reached only when no key matched: the scroll bar result updates the
                    // description's first line.
                    KeyResult kr = ScrollBar.getIns().keyPressed(0);
                    if (kr.key == 3) {
                        this.d_showfrom = kr.value;
                        break;
                    }
                    if (kr.key == 4) {
                        this.d_showfrom = kr.value;
                        break;
                    }
                    if (kr.key != 11) break;
                    this.d_showfrom = kr.value;
                    break;
                }
                // Confirmed: row 0 starts the platform payment with an amount of 0; an amount
                // entered later in state 3 is sent the same way.
                if (this.cursel == 0) {
                    MainMidlet.ucPay(0);
                }
                break;
            }
            case 3: {
                KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    MainMidlet.ucPay(kr.value);
                    this.m_state = 0;
                    break;
                }
                if (kr.key != 1) break;
                this.m_state = 0;
                break;
            }
            case 7: {
                KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    this.m_state = 0;
                    break;
                }
                if (kr.key != 1) break;
                this.m_state = 0;
            }
        }
        return back;
    }

    /**
     * Input for a single-row page in switch form; confirm calls the platform payment with no
     * amount, and state 3 sends a typed amount.
     */
    private boolean handleChargeBr() {
        boolean back = false;
        switch (this.m_state) {
            case 0: {
                int dx = 134;
                int w = 420;
                if (MainCanvas.MOBILE_SCREEN == 0) {
                    dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
                    w = 420;
                } else if (MainCanvas.MOBILE_SCREEN == 1) {
                    dx = 96;
                    w = 244;
                }
                boolean press = false;
                int n_type = 1;
                for (int i = 0; i < n_type; ++i) {
                    if (!this.ge.SetPointKeyPos(dx, Tools.noteBarY + Tools.GAP_32 * i, w, Tools.GAP_32, false)) continue;
                    if (this.cursel != i) {
                        this.cursel = i;
                        ScrollBar.getIns().updateWidthIndex(0);
                        this.d_showfrom = 0;
                        break;
                    }
                    press = true;
                    break;
                }
                if (!press && !this.ge.press(131072) && !this.ge.press(65536)) {
                    if (this.ge.press(262144)) {
                        back = true;
                        break;
                    }
                    if (this.ge.press(4)) {
                        if (this.m_curtab != 1) {
                            this.m_curtab = 1;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(8)) {
                        if (this.m_curtab != 2) {
                            this.m_curtab = 2;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(16)) {
                        if (this.m_curtab != 3) {
                            this.m_curtab = 3;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(32)) {
                        if (this.m_curtab != 4) {
                            this.m_curtab = 4;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(4096)) {
                        if (this.cursel > 0) {
                            --this.cursel;
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(32768)) {
                        if (this.cursel < 0) {
                            ++this.cursel;
                        }
                        break;
                    }
                    if (this.ge.press(1024)) {
                        if (this.m_curtab < 4) {
                            ++this.m_curtab;
                            break;
                        }
                        this.m_curtab = 0;
                        break;
                    }
                    KeyResult kr = ScrollBar.getIns().keyPressed(0);
                    if (kr.key == 3) {
                        this.d_showfrom = kr.value;
                        break;
                    }
                    if (kr.key == 4) {
                        this.d_showfrom = kr.value;
                        break;
                    }
                    if (kr.key != 11) break;
                    this.d_showfrom = kr.value;
                    break;
                }
                // Reached only on confirm, since every other path in the block above breaks out of
                // the switch.
                if (this.cursel == 0) {
                    MainMidlet.brPay();
                }
                break;
            }
            case 3: {
                KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    MainMidlet.ndPay(kr.value);
                    this.m_state = 0;
                    break;
                }
                if (kr.key != 1) break;
                this.m_state = 0;
                break;
            }
            case 7: {
                KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    this.m_state = 0;
                    break;
                }
                if (kr.key != 1) break;
                this.m_state = 0;
            }
        }
        return back;
    }

    /**
     * Input for a single-row page in switch form: confirm opens an amount input (state 3), and a
     * non-zero amount is sent with the character id.
     */
    private boolean handleChargeJoy7() {
        boolean back = false;
        switch (this.m_state) {
            case 0: {
                int dx = 134;
                int w = 420;
                if (MainCanvas.MOBILE_SCREEN == 0) {
                    dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
                    w = 420;
                } else if (MainCanvas.MOBILE_SCREEN == 1) {
                    dx = 96;
                    w = 244;
                }
                boolean press = false;
                int n_type = 1;
                for (int i = 0; i < n_type; ++i) {
                    if (!this.ge.SetPointKeyPos(dx, Tools.noteBarY + Tools.GAP_32 * i, w, Tools.GAP_32, false)) continue;
                    if (this.cursel != i) {
                        this.cursel = i;
                        ScrollBar.getIns().updateWidthIndex(0);
                        this.d_showfrom = 0;
                        break;
                    }
                    press = true;
                    break;
                }
                if (!press && !this.ge.press(131072) && !this.ge.press(65536)) {
                    if (this.ge.press(262144)) {
                        back = true;
                        break;
                    }
                    if (this.ge.press(4)) {
                        if (this.m_curtab != 1) {
                            this.m_curtab = 1;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(8)) {
                        if (this.m_curtab != 2) {
                            this.m_curtab = 2;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(16)) {
                        if (this.m_curtab != 3) {
                            this.m_curtab = 3;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(32)) {
                        if (this.m_curtab != 4) {
                            this.m_curtab = 4;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(4096)) {
                        if (this.cursel > 0) {
                            --this.cursel;
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(32768)) {
                        if (this.cursel < 0) {
                            ++this.cursel;
                        }
                        break;
                    }
                    if (this.ge.press(1024)) {
                        if (this.m_curtab < 4) {
                            ++this.m_curtab;
                            break;
                        }
                        this.m_curtab = 0;
                        break;
                    }
                    KeyResult kr = ScrollBar.getIns().keyPressed(0);
                    if (kr.key == 3) {
                        this.d_showfrom = kr.value;
                        break;
                    }
                    if (kr.key == 4) {
                        this.d_showfrom = kr.value;
                        break;
                    }
                    if (kr.key != 11) break;
                    this.d_showfrom = kr.value;
                    break;
                }
                // Only a confirming tap or key reaches here; it switches to the amount input.
                if (this.cursel == 0) {
                    this.m_state = 3;
                    InputBoard.getIns().init(1, 999, "\u5145\u503c\u901a\u5b9d", null);
                    InputBoard.getIns().setOneItem("\u4EBA\u6C11\u5E01\uFF08\u5143\uFF09");
                }
                break;
            }
            case 3: {
                KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    // A zero amount is dropped, but the state still returns to 0.
                    if (kr.value != 0) {
                        MainMidlet.joy7Pay(kr.value, GameEngine.getChar().id);
                    }
                    this.m_state = 0;
                    break;
                }
                if (kr.key != 1) break;
                this.m_state = 0;
                break;
            }
            case 7: {
                KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    this.m_state = 0;
                    break;
                }
                if (kr.key != 1) break;
                this.m_state = 0;
            }
        }
        return back;
    }

    /**
     * Input for the three-row page. Row 0 starts a card payment with a callback string, row 1
     * opens an amount input (state 3) sent with the same kind of callback, and row 2 either sends
     * a fixed short message and reports the result in a notice (state 7) or opens a fixed web
     * page. Back returns true; everything else returns false.
     */
    private boolean handleChargeTx() {
        switch (this.m_state) {
            case 0: {
                int dx = 134;
                int w = 420;
                if (MainCanvas.MOBILE_SCREEN == 0) {
                    dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
                    w = 420;
                } else if (MainCanvas.MOBILE_SCREEN == 1) {
                    dx = 96;
                    w = 244;
                }
                boolean press = false;
                int n_type = 3;
                for (int i = 0; i < n_type; ++i) {
                    if (!this.ge.SetPointKeyPos(dx, Tools.noteBarY + Tools.GAP_32 * i, w, Tools.GAP_32, false)) continue;
                    if (this.cursel != i) {
                        this.cursel = i;
                        ScrollBar.getIns().updateWidthIndex(0);
                        this.d_showfrom = 0;
                        break;
                    }
                    press = true;
                    break;
                }
                if (!press && !this.ge.press(131072) && !this.ge.press(65536)) {
                    if (this.ge.press(262144)) {
                        return true;
                    }
                    if (this.ge.press(4)) {
                        if (this.m_curtab != 1) {
                            this.m_curtab = 1;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(8)) {
                        if (this.m_curtab != 2) {
                            this.m_curtab = 2;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(16)) {
                        if (this.m_curtab != 3) {
                            this.m_curtab = 3;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(32)) {
                        if (this.m_curtab != 4) {
                            this.m_curtab = 4;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(4096)) {
                        if (this.cursel > 0) {
                            --this.cursel;
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(32768)) {
                        // Down stops at row 2, the last of the three rows.
                        if (this.cursel < 2) {
                            ++this.cursel;
                        }
                        break;
                    }
                    if (this.ge.press(1024)) {
                        if (this.m_curtab < 4) {
                            ++this.m_curtab;
                            break;
                        }
                        this.m_curtab = 0;
                        break;
                    }
                    KeyResult kr = ScrollBar.getIns().keyPressed(0);
                    if (kr.key == 3) {
                        this.d_showfrom = kr.value;
                        break;
                    }
                    if (kr.key == 4) {
                        this.d_showfrom = kr.value;
                        break;
                    }
                    if (kr.key != 11) break;
                    this.d_showfrom = kr.value;
                    break;
                }
                // Only a confirm gets here. The callback joins server id, character id and seconds
                // since the epoch with "|": server 3, character 1024 and 5000 seconds give
                // "3|1024|5000".
                if (this.cursel == 0) {
                    int serverId = GameEngine.m_parent.getCurServerId();
                    int charId = GameEngine.getChar().id;
                    long now = System.currentTimeMillis() / 1000l;
                    String cb = "" + serverId + "|" + charId + "|" + now;
                    MainMidlet.shenZhouFuBuyGoods(cb);
                    break;
                }
                if (this.cursel == 1) {
                    this.m_state = 3;
                    InputBoard.getIns().init(1, 99, "Q\u5e01\u5145\u503c", null);
                    InputBoard.getIns().setOneItem("Q\u5e01");
                    break;
                }
                if (this.cursel == 2) {
                    // The message path is taken only when getMobileOperateIndex returns 0; its
                    // success or failure is shown in the state-7 notice.
                    int op = MainMidlet.getMobileOperateIndex();
                    if (op == 0) {
                        boolean ok = Tools.SendSMS("10661700", "824");
                        if (ok) {
                            this.m_state = 7;
                            NoticeBoard.getIns().init("\u77ed\u4FE1\u5DF2\u7ECF\u53D1\u9001,\u53EF\u80FD\u9700\u8981\u7B49\u5F85\u8FD4\u56DE...");
                            break;
                        }
                        this.m_state = 7;
                        NoticeBoard.getIns().init("\u77ed\u4FE1\u53D1\u9001\u5931\u8D25...");
                        break;
                    }
                    MainCanvas.getIns().go("http://sqq.3g.qq.com");
                    break;
                }
                break;
            }
            case 3: {
                KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                // The typed amount is sent with a freshly built callback string of the same form
                // as row 0's.
                if (kr.key == 2) {
                    int serverId = GameEngine.m_parent.getCurServerId();
                    int charId = GameEngine.getChar().id;
                    long now = System.currentTimeMillis() / 1000l;
                    String cb = "" + serverId + "|" + charId + "|" + now;
                    MainMidlet.qbBuyGoods(GameEngine.m_parent, cb, kr.value);
                    this.m_state = 0;
                    break;
                }
                if (kr.key != 1) break;
                this.m_state = 0;
                break;
            }
            case 7: {
                KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    this.m_state = 0;
                    break;
                }
                if (kr.key != 1) break;
                this.m_state = 0;
                break;
            }
        }
        return false;
    }

    /**
     * Input for a single-row page in switch form: confirm starts the platform payment with a
     * "server|character|seconds" callback string. Back returns true, every other path false.
     */
    private boolean handleChargeSkynet() {
        switch (this.m_state) {
            case 0: {
                int dx = 134;
                int w = 420;
                if (MainCanvas.MOBILE_SCREEN == 0) {
                    dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
                    w = 420;
                } else if (MainCanvas.MOBILE_SCREEN == 1) {
                    dx = 96;
                    w = 244;
                }
                boolean press = false;
                int n_type = 1;
                for (int i = 0; i < n_type; ++i) {
                    if (!this.ge.SetPointKeyPos(dx, Tools.noteBarY + Tools.GAP_32 * i, w, Tools.GAP_32, false)) continue;
                    if (this.cursel != i) {
                        this.cursel = i;
                        ScrollBar.getIns().updateWidthIndex(0);
                        this.d_showfrom = 0;
                        break;
                    }
                    press = true;
                    break;
                }
                if (!press && !this.ge.press(131072) && !this.ge.press(65536)) {
                    if (this.ge.press(262144)) {
                        return true;
                    }
                    if (this.ge.press(4)) {
                        if (this.m_curtab != 1) {
                            this.m_curtab = 1;
                            this.changeTab();
                        }
                        break;
                    }
                    if (this.ge.press(8)) {
                        if (this.m_curtab != 2) {
                            this.m_curtab = 2;
                            this.changeTab();
                        }
                        break;
                    }
                    if (this.ge.press(16)) {
                        if (this.m_curtab != 3) {
                            this.m_curtab = 3;
                            this.changeTab();
                        }
                        break;
                    }
                    if (this.ge.press(32)) {
                        if (this.m_curtab != 4) {
                            this.m_curtab = 4;
                            this.changeTab();
                        }
                        break;
                    }
                    if (this.ge.press(4096)) {
                        if (this.cursel > 0) {
                            --this.cursel;
                        }
                        break;
                    }
                    if (this.ge.press(32768)) {
                        if (this.cursel < 0) {
                            ++this.cursel;
                        }
                        break;
                    }
                    if (this.ge.press(1024)) {
                        if (this.m_curtab < 4) {
                            ++this.m_curtab;
                            break;
                        }
                        this.m_curtab = 0;
                        break;
                    }
                    KeyResult kr = ScrollBar.getIns().keyPressed(0);
                    if (kr.key == 3) {
                        this.d_showfrom = kr.value;
                        break;
                    }
                    if (kr.key == 4) {
                        this.d_showfrom = kr.value;
                        break;
                    }
                    if (kr.key != 11) break;
                    this.d_showfrom = kr.value;
                    break;
                }
                if (this.cursel == 0) {
                    int serverId = GameEngine.m_parent.getCurServerId();
                    int charId = GameEngine.getChar().id;
                    long now = System.currentTimeMillis() / 1000l;
                    String cb = "" + serverId + "|" + charId + "|" + now;
                    MainMidlet.skynetPay(cb);
                }
                break;
            }
            case 3: {
                break;
            }
            case 7: {
                KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    this.m_state = 0;
                    break;
                }
                if (kr.key != 1) break;
                this.m_state = 0;
            }
        }
        return false;
    }

    /**
     * Input for the two-row page: row 0 starts a card payment with a callback string, row 1 sends
     * a fixed short message or opens a fixed web page, and state 3 sends a typed amount with a
     * callback.
     */
    private boolean handleChargeTxHall() {
        switch (this.m_state) {
            case 0: {
                int dx = 134;
                int w = 420;
                if (MainCanvas.MOBILE_SCREEN == 0) {
                    dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
                    w = 420;
                } else if (MainCanvas.MOBILE_SCREEN == 1) {
                    dx = 96;
                    w = 244;
                }
                boolean press = false;
                int n_type = 2;
                for (int i = 0; i < n_type; ++i) {
                    if (!this.ge.SetPointKeyPos(dx, Tools.noteBarY + Tools.GAP_32 * i, w, Tools.GAP_32, false)) continue;
                    if (this.cursel != i) {
                        this.cursel = i;
                        ScrollBar.getIns().updateWidthIndex(0);
                        this.d_showfrom = 0;
                        break;
                    }
                    press = true;
                    break;
                }
                if (!press && !this.ge.press(131072) && !this.ge.press(65536)) {
                    if (this.ge.press(262144)) {
                        return true;
                    }
                    if (this.ge.press(4)) {
                        if (this.m_curtab != 1) {
                            this.m_curtab = 1;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(8)) {
                        if (this.m_curtab != 2) {
                            this.m_curtab = 2;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(16)) {
                        if (this.m_curtab != 3) {
                            this.m_curtab = 3;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(32)) {
                        if (this.m_curtab != 4) {
                            this.m_curtab = 4;
                            this.changeTab();
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(4096)) {
                        if (this.cursel > 0) {
                            --this.cursel;
                            break;
                        }
                        break;
                    }
                    if (this.ge.press(32768)) {
                        // Down stops at row 1, the last of the two rows.
                        if (this.cursel < 1) {
                            ++this.cursel;
                        }
                        break;
                    }
                    if (this.ge.press(1024)) {
                        if (this.m_curtab < 4) {
                            ++this.m_curtab;
                            break;
                        }
                        this.m_curtab = 0;
                        break;
                    }
                    KeyResult kr = ScrollBar.getIns().keyPressed(0);
                    if (kr.key == 3) {
                        this.d_showfrom = kr.value;
                        break;
                    }
                    if (kr.key == 4) {
                        this.d_showfrom = kr.value;
                        break;
                    }
                    if (kr.key != 11) break;
                    this.d_showfrom = kr.value;
                    break;
                }
                if (this.cursel == 0) {
                    int serverId = GameEngine.m_parent.getCurServerId();
                    int charId = GameEngine.getChar().id;
                    long now = System.currentTimeMillis() / 1000l;
                    String cb = "" + serverId + "|" + charId + "|" + now;
                    MainMidlet.shenZhouFuBuyGoods(cb);
                    break;
                }
                if (this.cursel == 1) {
                    int op = MainMidlet.getMobileOperateIndex();
                    if (op == 0) {
                        boolean ok = Tools.SendSMS("10661700", "824");
                        if (ok) {
                            this.m_state = 7;
                            NoticeBoard.getIns().init("\u77ed\u4FE1\u5DF2\u7ECF\u53D1\u9001,\u53EF\u80FD\u9700\u8981\u7B49\u5F85\u8FD4\u56DE...");
                            break;
                        }
                        this.m_state = 7;
                        NoticeBoard.getIns().init("\u77ed\u4FE1\u53D1\u9001\u5931\u8D25...");
                        break;
                    }
                    MainCanvas.getIns().go("http://sqq.3g.qq.com");
                    break;
                }
                break;
            }
            case 3: {
                KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    int serverId = GameEngine.m_parent.getCurServerId();
                    int charId = GameEngine.getChar().id;
                    long now = System.currentTimeMillis() / 1000l;
                    String cb = "" + serverId + "|" + charId + "|" + now;
                    MainMidlet.qbBuyGoods(GameEngine.m_parent, cb, kr.value);
                    this.m_state = 0;
                    break;
                }
                if (kr.key != 1) break;
                this.m_state = 0;
                break;
            }
            case 7: {
                KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    this.m_state = 0;
                    break;
                }
                if (kr.key != 1) break;
                this.m_state = 0;
            }
        }
        return false;
    }

    /**
     * Finds the m_items index of the cursel-th entry in the current tab, makes sure its definition
     * is loaded, asks the engine for its description text when missing, and rebuilds its text
     * layout at width 130 when none exists or the item is not yet queried. Example: tab entries at
     * indices 1, 4, 7 and cursel 2 give index 7. With cursel -1 nothing matches and only the
     * scroll is reset.
     */
    private void checkDesc() {
        int i;
        int ind = -1;
        int nz = 0;
        for (i = 0; i < this.m_nitem; ++i) {
            if (this.m_items[i].m_type != this.m_curtab) continue;
            if (nz == this.cursel) {
                ind = i;
                break;
            }
            ++nz;
        }
        if (ind >= 0) {
            PItem pi;
            if (this.m_items[ind].m_pitem.m_item == null) {
                this.m_items[ind].m_pitem.m_item = ItemManager.getInstance().getItem(this.m_items[ind].m_pitem.getID());
            }
            if (this.m_items[ind].m_pitem.m_item.m_desc == null) {
                this.ge.reqItemDesc(this.m_items[ind].m_pitem.m_id);
            }
            // The layout is rebuilt and the scroll bar reset whenever the item has no layout yet
            // or has not been queried, so text that arrives later shows up on the next selection.
            if ((pi = this.m_items[ind].m_pitem).ct == null || !pi.isQuery()) {
                ScrollBar.getIns().updateWidthIndex(0);
                pi.makeItemCT(130);
            }
        }
        this.d_showfrom = 0;
    }

    /**
     * Call after m_curtab has been set: narrows the scroll bar to scrollCap - 1 lines for item
     * tabs, selects the first item and first page, marks the selection as none (-1) when the tab
     * has no items, and refreshes the description.
     */
    private void changeTab() {
        int cat = 0;
        ScrollBar.getIns().setCapacity(Tools.scrollCap - 1);
        cursel = 0;
        m_showfrom = 0;
        for (int i = 0; i < m_nitem; i++) {
            if (m_items[i].m_type == m_curtab) {
                ++cat;
            }
        }
        if (cat == 0) {
            cursel = -1;
        }

        checkDesc();
    }

    /**
     * Input for the mall. An open tip consumes input first. Taps on a tab are turned into key
     * bits, then tab 0 goes to the recharge handler picked by the build flags and tabs 1 to 4 run
     * the item grid: confirm opens a payment choice (state 6), which either buys one unit or asks
     * for a quantity (state 1). Back returns true.
     */
    private boolean handleMall() {
        int i = 0;
        if (this.m_showtip) {
            // A plain tip closes on any tap, confirm or back, and the method returns without
            // further handling that frame.
            if (this.optTip != (byte) 1) {
                if (this.ge.detectAnyPoint() || this.ge.press(131072) || this.ge.press(65536)) {
                    this.m_showtip = false;
                } else if (this.ge.press(262144)) {
                    this.m_showtip = false;
                }
                return false;
            }
            // A recharge-offer tip (optTip 1) reads the notice answer: confirm starts a card
            // payment with a "server|character|seconds" callback; either answer closes the tip and
            // clears optTip, and handling then continues in the same frame.
            KeyResult kr1 = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if (kr1.key == 2) {
                int linkType = GameEngine.m_parent.getCurServerId();
                int chaId = GameEngine.getChar().id;
                long linkId = System.currentTimeMillis() / 1000;
                MainMidlet.shenZhouFuBuyGoods(linkType + "|" + chaId + "|" + linkId);
                this.m_showtip = false;
                this.optTip = (byte) 0;
            } else if (kr1.key == 1) {
                this.m_showtip = false;
                this.optTip = (byte) 0;
            }
        }

        // A tap on tab i is turned into key bit 2 << i (2, 4, 8, 16, 32), so tab taps and keys
        // share the branches below.
        for (; i < 5; ++i) {
            if (this.ge.SetPointKeyPos(Tools.tabStartX, Tools.tabStartY + Tools.tabSpace * i, Tools.tabWidth, Tools.tabHeight, false)) {
                this.ge.SetKey(2 << i);
                break;
            }
        }
        // Same flag order as drawMall's page choice, so the page drawn and the handler used agree.
        if (this.m_curtab == 0) {
            if (MainCanvas.TENCENT_VERSION) { //腾讯版
                if (MainCanvas.TENCENT_VERSION_HALL) { //腾讯大厅
                    return this.handleChargeTxHall();
                } else {
                    return this.handleChargeTx();
                }
            } else if (MainCanvas.ND_VERSION) {
                return this.handleChargeNd();
            } else if (MainCanvas.INAPP_VERSION) {
                return this.handleChargeInapp();
            } else if (MainCanvas.SKYNET_VERSION) {
                return this.handleChargeSkynet();
            } else if (MainCanvas.GB_VERSION) {
                return this.handleChargeGb();
            } else if (MainCanvas.BR_VERSION) {
                return this.handleChargeBr();
            } else if (MainCanvas.JOY7_VERSION) {
                return this.handleChargeJoy7();
            } else if (MainCanvas.UC_VERSION) {
                return this.handleChargeUC();
            } else if (MainCanvas.HC_VERSION) {
                return this.handleChargeHC();
            } else if (MainCanvas.AYX_VERSION) {
                return this.handleChargeAYX();
            } else if (MainCanvas.KUYU_VERSION) {
                return this.handleChargeKuYu();
            } else if (MainCanvas.W553_VERSION) {
                return this.handleCharge553();
            } else if (MainCanvas.PPTV_VERSION) {
                return this.handleChargePptv();
            } else if (MainCanvas.MUMAYI_VERSION) {
                return this.handleChargeMuMaYi();
            } else if (MainCanvas.UUCUN_VERSION) {
                return this.handleChargeUUcun();
            } else if (MainCanvas.QIHU360_VERSION) {
                return this.handleCharge360();
            } else if (MainCanvas.MOPO_VERSION) {
                return this.handleChargeMopo();
            } else if (MainCanvas.GFAN_VERSION) {
                return this.handleChargeGFan();
            } else if (MainCanvas.SOHU_VERSION) {
                return this.handleChargeSOHU();
            } else if (MainCanvas.YYWAN_VERSION) {
                return this.handleChargeYYWan();
            } else if (MainCanvas.WDJ_VERSION) {
                return this.handleChargeWDJ();
            } else if (MainCanvas.DANGLE_VERSION) {
                return this.handleChargeDangle();
            } else if (MainCanvas.BAIDU_VERSION) {
                return this.handleChargeBaidu();
            } else if (MainCanvas.SHUOWAN_VERSION) {
                return this.handleChargeShuowan();
            } else {
                return this.handleCharge();
            }
        } else {
            if (this.m_state == 0) {
                int count = 0;
                for (i = 0; i < this.m_nitem; i++) {
                    if (this.m_items[i].m_type == this.m_curtab) {
                        ++count;
                    }
                }
                boolean gonext = false;
                int startX = 155;
                int startY = 77;
                int gapx = 67;
                int gapy = 71;
                if (MainCanvas.MOBILE_SCREEN == 0) {
                    startX = 155 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
                    startY = 77 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
                    gapx = 67;
                    gapy = 71;
                } else if (MainCanvas.MOBILE_SCREEN == 1) {
                    startX = 100;
                    startY = 54;
                    gapx = 40;
                    gapy = 45;
                }
                // Hit-tests the visible cells; a tap on a new cell selects position m_showfrom + i
                // and refreshes its description, a tap on the selected one confirms.
                for (i = 0; i < count - this.m_showfrom; i++) {
                    if (this.ge.SetPointKeyPos(startX + i % 6 * gapx, startY + i / 6 * gapy, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
                        if (this.cursel != this.m_showfrom + i) {
                            this.cursel = this.m_showfrom + i;
                            this.checkDesc();
                        } else {
                            gonext = true;
                        }
                        break;
                    }
                }

                this.ge.SetMenuSKPos();
                if (gonext
                        || this.ge.press(131072) || this.ge.press(65536)) {
                    // The payment choice notice comes first; its answer in state 6 decides whether
                    // a quantity is asked.
                    this.m_state = 6;
                    Canvas.downX = -1000;
                    if (MainCanvas.TENCENT_VERSION) {
                        NoticeBoard.getIns().init("提示", new String[]{"通宝支付", "Q宝支付"}, "请选择支付方式", null);
                    } else {
                        NoticeBoard.getIns().init("提示", new String[]{"通宝支付", "魔宝支付"}, "请选择支付方式", null);
                    }

                } else if (this.ge.press(262144)) {
                    return true;
                } else if (this.ge.press(2)) {
                    if (this.m_curtab != 0) {
                        this.m_curtab = 0;
                        ScrollBar.getIns().setCapacity(Tools.scrollCap);
                        this.cursel = 0;
                    }
                } else if (this.ge.press(4)) {
                    if (this.m_curtab != 1) {
                        this.m_curtab = 1;
                        this.changeTab();
                    }
                } else if (this.ge.press(8)) {
                    if (this.m_curtab != 2) {
                        this.m_curtab = 2;
                        this.changeTab();
                    }
                } else if (this.ge.press(16)) {
                    if (this.m_curtab != 3) {
                        this.m_curtab = 3;
                        this.changeTab();
                    }
                } else if (this.ge.press(32)) {
                    if (this.m_curtab != 4) {
                        this.m_curtab = 4;
                        this.changeTab();
                    }
                } else if (this.ge.press(8192)) {
                    if (this.m_curtab == 0) {
                        return false;
                    }
                    if (this.cursel > 0) {
                        this.cursel--;
                        // Moving before the first visible item pages back by one row of 6.
                        if (this.cursel < this.m_showfrom) {
                            this.m_showfrom = this.m_showfrom - 6;
                        }
                        this.checkDesc();
                    }
                } else if (this.ge.press(16384)) {
                    count = 0;
                    for (i = 0; i < this.m_nitem; i++) {
                        if (this.m_items[i].m_type == this.m_curtab) {
                            ++count;
                        }
                    }
                    if (this.cursel < count - 1) {
                        this.cursel++;
                        // Pages forward by a row of 6 once cursel passes m_showfrom + 18: from
                        // m_showfrom 0, moving from 18 to 19 sets it to 6.
                        if (this.cursel > this.m_showfrom + 18) {
                            this.m_showfrom = this.m_showfrom + 6;
                        }
                        this.checkDesc();
                    }
                } else if (this.ge.press(4096)) {
                    if (this.cursel >= 6) {
                        this.cursel = this.cursel - 6;
                        if (this.m_showfrom > this.cursel) {
                            this.m_showfrom = this.m_showfrom - 6;
                        }
                        this.checkDesc();
                    }
                } else if (this.ge.press(32768)) {
                    count = 0;
                    for (i = 0; i < this.m_nitem; i++) {
                        if (this.m_items[i].m_type == this.m_curtab) {
                            ++count;
                        }
                    }
                    if (this.cursel + 6 < count) {
                        this.cursel = this.cursel + 6;
                        if (this.cursel > this.m_showfrom + 18) {
                            this.m_showfrom = this.m_showfrom + 6;
                        }
                        this.checkDesc();
                    }
                } else if (this.ge.press(1024)) {
                    if (this.m_curtab < 4) {
                        this.m_curtab++;
                    } else {
                        this.m_curtab = 0;
                    }
                } else {
                    KeyResult kr6 = ScrollBar.getIns().keyPressed(0);
                    if (kr6.key == 3) {
                        this.d_showfrom = kr6.value;
                    } else if (kr6.key == 4) {
                        this.d_showfrom = kr6.value;
                    } else if (kr6.key == 11) {
                        this.d_showfrom = kr6.value;
                    }
                }
            } else if (this.m_state == 1) {
                KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    // Converts cursel, a position in the tab, back to an m_items index by counting
                    // matching entries in order.
                    int j = -1;
                    int k = 0;
                    for (i = 0; i < this.m_nitem; i++) {
                        if (this.m_items[i].m_type == this.m_curtab) {
                            if (k == this.cursel) {
                                j = i;
                                break;
                            }
                            ++k;
                        }
                    }
                    // A quantity of 0 sends nothing; the state returns to 0 either way.
                    if (kr.value > 0) {
                        this.ge.reqBuyEItem(this.m_items[j].m_id, kr.value, this.payStyle);
                    }
                    this.m_state = 0;
                } else if (kr.key == 1) {
                    this.m_state = 0;
                }
            } else if (this.m_state == 6) {
                KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    // The notice's answer is stored as payStyle and is reused by the quantity step
                    // in state 1.
                    this.payStyle = kr.value;
                    Tools.print("shop payStyle = " + this.payStyle);
                    int j = -1;
                    int k = 0;
                    for (i = 0; i < this.m_nitem; i++) {
                        if (this.m_items[i].m_type == this.m_curtab) {
                            if (k == this.cursel) {
                                j = i;
                                break;
                            }
                            ++k;
                        }
                    }

                    this.m_sind = j;
                    if (j < 0) {
                        // no item selected in this tab
                        this.m_state = 0;
                    } else if (this.m_items[this.m_sind].m_pitem.canPack()) {
                        if (j >= 0) {
                            InputBoard.getIns().init(20, "输入数量", this);
                            InputBoard.getIns().setOneItem("数量");
                            this.m_state = 1;

                        }

                    } else {
                        this.ge.reqBuyEItem(this.m_items[j].m_id, 1, this.payStyle);

                        this.m_state = 0;
                    }
                } else if (kr.key == 1) {
                    this.m_state = 0;
                }
            }
            return false;
        }

    }

    /**
     * Input for the six-card page. State 0 picks a card row, which sets cardtype 13 to 18 and
     * opens that card's face-value popup (state 2); the chosen value goes into cmoney and the card
     * kind straight to ge.goChargeInput without a confirm step. Back returns true.
     */
    private boolean handleChargeKuYu() {
        if (m_state == 0) {
            int startX = 134;
            int width = 420;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                startX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
                width = 420;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                startX = 96;
                width = 244;
            }
            boolean gonext = false;
            int n_type = 6;
            for (int i = 0; i < n_type; i++) {
                if (this.ge.SetPointKeyPos(startX, Tools.noteBarY + i * Tools.GAP_32, width, Tools.GAP_32, false)) {
                    if (this.cursel != i) {
                        this.cursel = i;
                        ScrollBar.getIns().updateWidthIndex(0);
                        d_showfrom = 0;
                    } else {
                        gonext = true;
                    }
                    break;
                }
            }
            if (gonext || this.ge.press(131072) || this.ge.press(65536)) {
                m_state = 2;
                String[] s = null;
                if (cursel == 0) {
                    s = new String[]{"5元卡=500通宝", "10元卡=1000通宝", "15元卡=1500通宝", "30元卡=3000通宝", "50元卡=5000通宝", "100元卡=10000通宝"};
                    cardtype = 13;
                } else if (cursel == 1) {
                    s = new String[]{"10元卡=1000通宝", "30元卡=3000通宝", "35元卡=3500通宝", "45元卡=4500通宝", "100元卡=10000通宝", "350元卡=35000通宝"};
                    cardtype = 14;
                } else if (cursel == 2) {
                    s = new String[]{"30元卡=3000通宝", "50元卡=5000通宝", "100元卡=10000通宝", "300元卡=30000通宝", "500元卡=50000通宝"};
                    cardtype = 15;
                } else if (cursel == 3) {
                    s = new String[]{"10元卡=1000通宝", "20元卡=2000通宝", "50元卡=5000通宝", "60元卡=6000通宝", "100元卡=10000通宝", "300元卡=30000通宝"};
                    cardtype = 16;
                } else if (cursel == 4) {
                    s = new String[]{"10元卡=1000通宝", "30元卡=3000通宝", "50元卡=5000通宝", "100元卡=10000通宝", "200元卡=20000通宝", "300元卡=30000通宝"};
                    cardtype = 17;
                } else if (cursel == 5) {
                    s = new String[]{"30元卡=3000通宝", "50元卡=5000通宝", "100元卡=10000通宝", "200元卡=20000通宝", "300元卡=30000通宝", "500元卡=50000通宝"};
                    cardtype = 18;
                }
                int sx = 200;
                int sy = cursel * Tools.GAP_32 + 30;
                // Keeps the popup's bottom at or above y 400, as on the default page.
                if (sy + s.length * PopupList.gapY > 400) {
                    sy = 400 - s.length * PopupList.gapY;
                }
                PopupList.getIns().init(sx, sy, s, true);
            } else if (this.ge.press(262144)) {
                return true;
            } else if (this.ge.press(4)) {
                if (this.m_curtab != 1) {
                    this.m_curtab = 1;
                    this.changeTab();
                }
            } else if (this.ge.press(8)) {
                if (this.m_curtab != 2) {
                    this.m_curtab = 2;
                    this.changeTab();
                }
            } else if (this.ge.press(16)) {
                if (this.m_curtab != 3) {
                    this.m_curtab = 3;
                    this.changeTab();
                }
            } else if (this.ge.press(32)) {
                if (this.m_curtab != 4) {
                    this.m_curtab = 4;
                    this.changeTab();
                }
            } else if (this.ge.press(4096)) {
                if (cursel > 0) {
                    cursel--;
                }
            } else if (this.ge.press(32768)) {
                if (cursel < 5) {
                    cursel++;
                }
            } else if (this.ge.press(1024)) {
                if (this.m_curtab < 4) {
                    this.m_curtab++;
                } else {
                    this.m_curtab = 0;
                }
            } else {
                KeyResult kr6 = ScrollBar.getIns().keyPressed(0);
                if (kr6.key == 3) {
                    d_showfrom = kr6.value;
                } else if (kr6.key == 4) {
                    d_showfrom = kr6.value;
                } else if (kr6.key == 11) {
                    d_showfrom = kr6.value;
                }
            }
        } else if (m_state == 2) {
            KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2) {
                int sel = kr.value;
                // Maps the popup row to a face value per card row; the values mirror the lists
                // above. Example: card row 1, list row 5 gives 350.
                if (cursel == 0) {
                    if (sel == 0) {
                        cmoney = 5;
                    } else if (sel == 1) {
                        cmoney = 10;
                    } else if (sel == 2) {
                        cmoney = 15;
                    } else if (sel == 3) {
                        cmoney = 30;
                    } else if (sel == 4) {
                        cmoney = 50;
                    } else {
                        cmoney = 100;
                    }
                } else if (cursel == 1) {
                    if (sel == 0) {
                        cmoney = 10;
                    } else if (sel == 1) {
                        cmoney = 30;
                    } else if (sel == 2) {
                        cmoney = 35;
                    } else if (sel == 3) {
                        cmoney = 45;
                    } else if (sel == 4) {
                        cmoney = 100;
                    } else {
                        cmoney = 350;
                    }
                } else if (cursel == 2) {
                    if (sel == 0) {
                        cmoney = 30;
                    } else if (sel == 1) {
                        cmoney = 50;
                    } else if (sel == 2) {
                        cmoney = 100;
                    } else if (sel == 3) {
                        cmoney = 300;
                    } else {
                        cmoney = 500;
                    }
                } else if (cursel == 3) {
                    if (sel == 0) {
                        cmoney = 10;
                    } else if (sel == 1) {
                        cmoney = 20;
                    } else if (sel == 2) {
                        cmoney = 50;
                    } else if (sel == 3) {
                        cmoney = 60;
                    } else if (sel == 4) {
                        cmoney = 100;
                    } else {
                        cmoney = 300;
                    }
                } else if (cursel == 4) {
                    if (sel == 0) {
                        cmoney = 10;
                    } else if (sel == 1) {
                        cmoney = 30;
                    } else if (sel == 2) {
                        cmoney = 50;
                    } else if (sel == 3) {
                        cmoney = 100;
                    } else if (sel == 4) {
                        cmoney = 200;
                    } else {
                        cmoney = 300;
                    }
                } else {
                    if (sel == 0) {
                        cmoney = 30;
                    } else if (sel == 1) {
                        cmoney = 50;
                    } else if (sel == 2) {
                        cmoney = 100;
                    } else if (sel == 3) {
                        cmoney = 200;
                    } else if (sel == 4) {
                        cmoney = 300;
                    } else {
                        cmoney = 500;
                    }
                }
                m_state = 0;
                ge.goChargeInput(cardtype);
            } else if (kr.key == 1) {
                m_state = 0;
            }
        } else if (this.m_state == 7) {
            KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2) {
                m_state = 0;
            } else if (kr.key == 1) {
                m_state = 0;
            }
        }
        return false;
    }

    /**
     * Input for a single-row page: confirm calls the platform payment with the character id
     * directly; back returns true.
     */
    private boolean handleCharge553() {
        if (this.m_state == 0) {
            int startX = 134;
            int width = 420;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                startX = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
                width = 420;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                startX = 96;
                width = 244;
            }
            boolean gonext = false;
            int n_type = 1;
            for (int i = 0; i < n_type; i++) {
                if (this.ge.SetPointKeyPos(startX, Tools.noteBarY + i * Tools.GAP_32, width, Tools.GAP_32, false)) {
                    if (this.cursel != i) {
                        this.cursel = i;
                        ScrollBar.getIns().updateWidthIndex(0);
                        d_showfrom = 0;
                    } else {
                        gonext = true;
                    }
                    break;
                }
            }
            if (gonext || this.ge.press(131072) || this.ge.press(65536)) {
                if (cursel == 0) {
                    MainMidlet.w553Pay(GameEngine.getChar().id);
                }
            } else if (this.ge.press(262144)) {
                return true;
            } else if (this.ge.press(4)) {
                if (this.m_curtab != 1) {
                    this.m_curtab = 1;
                    this.changeTab();
                }
            } else if (this.ge.press(8)) {
                if (this.m_curtab != 2) {
                    this.m_curtab = 2;
                    this.changeTab();
                }
            } else if (this.ge.press(16)) {
                if (this.m_curtab != 3) {
                    this.m_curtab = 3;
                    this.changeTab();
                }
            } else if (this.ge.press(32)) {
                if (this.m_curtab != 4) {
                    this.m_curtab = 4;
                    this.changeTab();
                }
            } else if (this.ge.press(4096)) {
                if (cursel > 0) {
                    cursel--;
                }
            } else if (this.ge.press(32768)) {
                if (cursel < 0) {
                    cursel++;
                }
            } else if (this.ge.press(1024)) {
                if (this.m_curtab < 4) {
                    this.m_curtab++;
                } else {
                    this.m_curtab = 0;
                }
            } else {
                KeyResult kr6 = ScrollBar.getIns().keyPressed(0);
                if (kr6.key == 3) {
                    d_showfrom = kr6.value;
                } else if (kr6.key == 4) {
                    d_showfrom = kr6.value;
                } else if (kr6.key == 11) {
                    d_showfrom = kr6.value;
                }
            }
        } else if (this.m_state == 7) {
            KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2) {
                m_state = 0;
            } else if (kr.key == 1) {
                m_state = 0;
            }
        }
        return false;
    }
	
	/**
	 * Input for a single-row page with hexadecimal key bits: 0x20000 and 0x10000 are 131072 and
	 * 65536, 0x40000 is 262144 and 0x1000 and 0x8000 are 4096 and 32768, the same bits the other
	 * handlers test. Confirm calls the platform payment with server and character ids.
	 */
	private boolean handleChargePptv() {
		if (m_state == 0) {
			int m_xposx = 134, m_yposx = 0, m_wposx = 420, m_hposx = Tools.GAP_32;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				m_xposx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				m_wposx = 420;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				m_xposx = 96;
				m_wposx = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(
						m_xposx,
						m_yposx + Tools.noteBarY + Tools.GAP_32 * i,
						m_wposx, m_hposx, false)) {
					if (this.cursel != i) {
						this.cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			
			if (gonext || ge.press(0x20000) || ge.press(0x10000)) {
				if (cursel == 0) {
					int sid = GameEngine.m_parent.getCurServerId();
					//充值
					MainMidlet.goToPPTVPay(sid, GameEngine.getChar().id);
				}
			} else if (ge.press(0x40000)) {
				return true;
			} else {
				if (ge.press(0x04)) {
					if (m_curtab != 1) {
						m_curtab = 1;
						changeTab();
					}
				} else if (ge.press(0x08)) {
					if (m_curtab != 2) {
						m_curtab = 2;
						changeTab();
					}
				} else if (ge.press(0x10)) {
					if (m_curtab != 3) {
						m_curtab = 3;
						changeTab();
					}
				} else if (ge.press(0x20)) {
					if (m_curtab != 4) {
						m_curtab = 4;
						changeTab();
					}
				} else if (ge.press(0x1000)) {
					if (cursel > 0)
						cursel--;
				} else if (ge.press(0x00008000)) {
					if (cursel < 0)
						cursel++;
				} else if (ge.press(1024)) {
					if (m_curtab < 4) {
						m_curtab++;
					} else {
						m_curtab = 0;
					}
				} else {
					KeyResult kr = ScrollBar.getIns().keyPressed(0);
					if (kr.key == 3) {
						d_showfrom = kr.value;
					} else if (kr.key == 4) {
						d_showfrom = kr.value;
					} else if (kr.key == 11) {
						d_showfrom = kr.value;
					}
				}
			}
		} else if (m_state == 7) {//显示讯息
			KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}
	
	/**
	 * Input for a single-row page: confirm opens an amount input in state 3, and a non-zero amount
	 * is passed to the platform payment.
	 */
	private boolean handleChargeHC() {
		if (m_state == 0) {
			int m_xposx = 134, m_yposx = 0, m_wposx = 420, m_hposx = Tools.GAP_32;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				m_xposx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				m_wposx = 420;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				m_xposx = 96;
				m_wposx = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(
						m_xposx,
						m_yposx + Tools.noteBarY + Tools.GAP_32 * i,
						m_wposx, m_hposx, false)) {
					if (this.cursel != i) {
						this.cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			
			if (gonext || ge.press(0x20000) || ge.press(0x10000)) {
				if (cursel == 0) {
					m_state = 3;
					InputBoard.getIns().init(1, 9999, "华为钱包充值通宝", null);
					InputBoard.getIns().setOneItem("人民币(元)");
				}
			} else if (ge.press(0x40000)) {
				return true;
			} else {
				if (ge.press(0x04)) {
					if (m_curtab != 1) {
						m_curtab = 1;
						changeTab();
					}
				} else if (ge.press(0x08)) {
					if (m_curtab != 2) {
						m_curtab = 2;
						changeTab();
					}
				} else if (ge.press(0x10)) {
					if (m_curtab != 3) {
						m_curtab = 3;
						changeTab();
					}
				} else if (ge.press(0x20)) {
					if (m_curtab != 4) {
						m_curtab = 4;
						changeTab();
					}
				} else if (ge.press(0x1000)) {
					if (cursel > 0)
						cursel--;
				} else if (ge.press(0x00008000)) {
					if (cursel < 0)
						cursel++;
				} else if (ge.press(1024)) {
					if (m_curtab < 4) {
						m_curtab++;
					} else {
						m_curtab = 0;
					}
				} else {
					KeyResult kr = ScrollBar.getIns().keyPressed(0);
					if (kr.key == 3) {
						d_showfrom = kr.value;
					} else if (kr.key == 4) {
						d_showfrom = kr.value;
					} else if (kr.key == 11) {
						d_showfrom = kr.value;
					}
				}
			}
		} else if (m_state == 3) {//输入充值金额
			KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				if (kr.value != 0) {
					MainMidlet.hcPay(kr.value);
				}
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 7) {//显示讯息
			KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}
	
	/**
	 * Input for a single-row page: confirm opens an amount input in state 3, whose value is sent
	 * through ge.reqAYXPay with a serial "N-server-character-milliseconds" and a final argument of
	 * 1. State 1 maps a popup row to a fixed amount and sends it with a final argument of 0.
	 */
	private boolean handleChargeAYX() {
		if (m_state == 0) {
			int m_xposx = 134, m_yposx = 0, m_wposx = 420, m_hposx = Tools.GAP_32;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				m_xposx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				m_wposx = 420;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				m_xposx = 96;
				m_wposx = 244;
			}
			boolean gonext = false;
			int n_type = 1;
			for (int i = 0; i < n_type; i++) {
				if (ge.SetPointKeyPos(
						m_xposx,
						m_yposx + Tools.noteBarY + Tools.GAP_32 * i,
						m_wposx, m_hposx, false)) {
					if (this.cursel != i) {
						this.cursel = i;
						ScrollBar.getIns().updateWidthIndex(0);
						d_showfrom = 0;
					} else {
						gonext = true;
					}
					break;
				}
			}
			
			if (gonext || ge.press(0x20000) || ge.press(0x10000)) {
				if (cursel == 0) {
					m_state = 3;
					InputBoard.getIns().init(1, 500, "请输入充值金额", null);
					InputBoard.getIns().setOneItem("请输入要充值的金额：");
				}
			} else if (ge.press(0x40000)) {
				return true;
			} else {
				if (ge.press(0x04)) {
					if (m_curtab != 1) {
						m_curtab = 1;
						changeTab();
					}
				} else if (ge.press(0x08)) {
					if (m_curtab != 2) {
						m_curtab = 2;
						changeTab();
					}
				} else if (ge.press(0x10)) {
					if (m_curtab != 3) {
						m_curtab = 3;
						changeTab();
					}
				} else if (ge.press(0x20)) {
					if (m_curtab != 4) {
						m_curtab = 4;
						changeTab();
					}
				} else if (ge.press(0x1000)) {
					if (cursel > 0)
						cursel--;
				} else if (ge.press(0x00008000)) {
					if (cursel < 0)
						cursel++;
				} else if (ge.press(1024)) {
					if (m_curtab < 4) {
						m_curtab++;
					} else {
						m_curtab = 0;
					}
				} else {
					KeyResult kr = ScrollBar.getIns().keyPressed(0);
					if (kr.key == 3) {
						d_showfrom = kr.value;
					} else if (kr.key == 4) {
						d_showfrom = kr.value;
					} else if (kr.key == 11) {
						d_showfrom = kr.value;
					}
				}
			}
		} else if (m_state == 1) {//待选菜单
			ge.SetMenuSKPos();
			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				subcard = kr.value;
				if (cursel == 0) {
					int amount = 0;
					// Popup rows 0 to 5 map to amounts 1, 2, 5, 10, 15 and 20; any other row
					// leaves 0.
					if (subcard == 0) {
						amount = 1;
					} else if (subcard == 1) {
						amount = 2;
					} else if (subcard == 2) {
						amount = 5;
					} else if (subcard == 3) {
						amount = 10;
					} else if (subcard == 4) {
						amount = 15;
					} else if (subcard == 5) {
						amount = 20;
					}
					String serial = "N-" + GameEngine.m_parent.getCurServerId() + "-" + GameEngine.getChar().id + "-" + System.currentTimeMillis();					
					ge.reqAYXPay(serial,amount,0);
					m_state = 0;
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 3) {//输入
			KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				String serial = "N-" + GameEngine.m_parent.getCurServerId() + "-" + GameEngine.getChar().id + "-" + System.currentTimeMillis();
				ge.reqAYXPay(serial,kr.value,1);
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 7) {//显示讯息
			KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}
	
	public int getCurSel() {
		return cursel;
	}
	
	/**
	 * True for the player's own stall: owner id 0 or the local character's id.
	 */
	private boolean isMe() {
		if ((m_owner == 0) || (m_owner == GameEngine.getChar().getID())) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Input for the personal shop. An open tip is closed by either notice answer first. State 0
	 * moves among six slots and, on confirm, opens a popup: buy or cancel for a visitor, list an
	 * item or pet on an empty own slot, or unlist a filled one. Later states drive the backpack
	 * picker (2), price input (3), pet picker (4) and purchase confirmation (5).
	 */
	private boolean handlePShop() {
		if (m_showtip) {
			KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2 || kr.key == 1) {
				m_showtip = false;
			}
			return false;
		}
		if (m_state == 0) {
			// Slots form 2 rows of 3, gapx and gapy apart; slot i sits at column i % 3, row i / 3.
			int sx = 36, sy = 136, gapx = 74, gapy = 71;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				sx += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				sy += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
				gapx = 74;gapy=71;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				sx = 10; sy = 106;
				gapx=40;gapy=42;
			}
			boolean gonext = false;
			for (int i = 0; i < 6; i++) {
				if (ge.SetPointKeyPos(
					sx + (i % 3) * gapx, 
					sy + (i / 3) * gapy, 
					ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
					// Selecting a new slot queries its details from the server if they are not
					// loaded yet.
					if (cursel != i) {
						cursel = i;
						qureyItem();
					} else {
						gonext = true;
					}
					break;
				}
			}
			
			// Left and right wrap around the six slots: left from 0 goes to 5, right from 5 goes
			// to 0.
			if (ge.press(0x2000)) {
				if (cursel > 0) {
					cursel--;
				} else {
					cursel = 5;
				}
				qureyItem();
			} else if (ge.press(0x4000)) {
				if (cursel < 5) {
					cursel++;
				} else {
					cursel = 0;
				}
				qureyItem();
			} else if (ge.press(0x00001000)
						|| ge.press(0x00008000)) {
				// Up and down both move by a row of 3 and wrap: slot 4 becomes 7, minus 6 gives 1.
				cursel += 3;
				if (cursel > 5) {
					cursel -= 6;
				}
				qureyItem();
			} 
			
			ge.SetMenuSKPos();
			if (gonext || ge.press(0x20000) || ge.press(0x10000)) {
				if (!isMe()) {
					// A visitor gets the buy popup only for a filled slot.
					if (m_items[cursel] != null) {
						//物品相关选取
						m_menu[0] = 3;// 购买
						m_menu[1] = 4;// 取消
						m_state = 1;
						String[] strs = new String[2];
						strs[0] = MenuItemName[m_menu[0]];
						strs[1] = MenuItemName[m_menu[1]];
						// The popup opens next to the selected slot, computed from its column and
						// row.
						int sx1 = (cursel % 3)	* gapx + 8 + 51;
						int sy1 = (cursel / 3) * gapy + 100 + 26;
						PopupList.getIns().init(sx1, sy1, strs, true);
					}
				} else {
					Role r = GameEngine.getChar();
					ShopItem[] items = r.getShop();
					String[] strs;
					// The owner's empty slot offers item or pet; a filled one offers only
					// unlisting. With m_normal set, confirm returns true instead of opening either
					// menu.
					if (items[cursel] == null) {
						if (m_normal) {
							cursel = -1;
							return true;
						}						
						//物品相关选取
						m_menu[0] = 0;// 物品
						m_menu[1] = 1;// 宠物
						strs = new String[2];
						strs[0] = MenuItemName[m_menu[0]];
						strs[1] = MenuItemName[m_menu[1]];
					} else {
						if (m_normal) {
							return true;
						}						
						m_menu[0] = 2;// 下架
						strs = new String[1];
						strs[0] = MenuItemName[m_menu[0]];
					}
					// The owner's popup uses the fixed large-screen gaps 74 and 71 rather than the
					// gapx and gapy chosen above.
					int sx1 = (cursel % 3) * 74 + 8 + 51;
					int sy1 = (cursel / 3) * 71 + 100 + 26;
					PopupList.getIns().init(sx1, sy1, strs, true);
					m_state = 1;
				}
			} else if (ge.press(0x40000)) {
				if (m_normal) {
					cursel = -1;
				}
				return true;
			} else {
				KeyResult kr = ScrollBar.getIns().keyPressed(0);
				if (kr.key == 3) {
					d_showfrom = kr.value;
				} else if (kr.key == 4) {
					d_showfrom = kr.value;
				} else if (kr.key == 11) {
					d_showfrom = kr.value;
				}
			}
		} else if (m_state == 1) {//待选菜单
			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				// kr.value is the popup row, translated through m_menu into an action code 0 to 4.
				switch (m_menu[kr.value]) {
				case 0://物品
					if (m_pack == null) {
						m_pack = new Backpack(ge, 1);
					}
					m_pack.setInput(1);
					m_state = 2;
					break;
				case 1://宠物
					m_petshow = new PetShow(ge);
					m_petshow.setType(1);
					m_state = 4;
					break;
				case 2://下架
					// Unlisting is only requested here; the slot is cleared when unputPShop is
					// called.
					ge.reqUnputPShop(cursel);
					m_state = 0;
					break;
				case 3://购买					
					String name = "";
					Role r = GameEngine.getChar();
					ShopItem[] items = null;
					// The name for the confirmation comes from the item definition or the pet; an
					// empty slot leaves it blank.
					if (m_owner == r.getID() || (m_owner == 0)) {
						items = r.getShop();
					} else {
						items = m_items;
					}
					if (items[cursel] != null) {
						if (items[cursel].m_type == 0) {
							PItem pi = items[cursel].m_pitem;
							name = pi.m_item.m_name;
						} else {
							Pet pet = items[cursel].m_pet;
							name = pet.m_name;
						}
					}
					m_state = 5;
					NoticeBoard.getIns().init("购买", null, "确定要购买" + name + "?", null);
					break;
				case 4://取消
					m_state = 0;
					break;
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 2) {//出售物品
			// The backpack reports true when its selection is finished; the checks below then show
			// a tip for a bound item, a locked item, or a slot beyond the opened pack.
			if (m_pack.handle()) {
				m_state = 0;
				int sel = m_pack.getCursel();
				if (sel >= 0 && GameEngine.getChar().getPack(sel) != null) {
					Role r = GameEngine.getChar();
					PItem pi = r.getPack(sel);
					if (!pi.canTrade()) {
						setTip("该物品已绑定，无法交易。");
					} else if (pi.m_locked) {
						setTip("该物品已加锁，无法交易。");
					} else if (sel >= 36 + r.m_openpack * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						setTip("行囊格失效，无法使用。");
					} else {
						m_sind = sel;
						m_snum = m_pack.getCurNum();
						m_stype = 0;
						m_state = 3;
						// The price input owns this Shop as its InputBoardImpl, so drawInputDesc
						// shows the item being listed.
						InputBoard.getIns().init(1000000000, "设定出售价格", this);
						InputBoard.getIns().setOneItem("金钱");
					}
				}
			}
		} else if (m_state == 3) {//出售设定金额
			KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {				
				// The price is read with getInput from the board, not from the key result.
				ge.reqPutPShop(m_stype, m_sind, m_snum, InputBoard.getIns().getInput());
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 4) {//显示宠物选择
			// When the pet picker finishes, a non-negative index opens the price input unless the
			// pet is bound; the picker is dropped either way.
			if (m_petshow.handle()) {
				m_state = 0;
				m_sind = m_petshow.getCurPet();
				Tools.print("----shop petsale "+m_sind);
				m_stype = 1;
				if (m_sind >= 0) {
					Pet pet = GameEngine.getChar().getPet(m_sind);
					if (!pet.canTrade()) {
						setTip("该宠物已绑定，无法交易。");
					} else {
						m_state = 3;						
						InputBoard.getIns().init(1000000000, "设定出售价格", this);
						InputBoard.getIns().setOneItem("金钱");
					}
				}
				m_petshow = null;
			}
		} else if (m_state == 5) {//确认购买
			KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				// A visitor's purchase sends the owner id, the slot and the slot's m_sid from
				// m_items.
				if (m_items[cursel] != null) {
					ge.reqPShopBuy(m_owner, cursel, m_items[cursel].m_sid);
				}				
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}
	
	/**
	 * Resets the description scroll and, for the selected slot, asks for details when the item or
	 * pet has not been queried yet; the owner's stall reads the slot from Role.getShop, a
	 * visitor's from m_items.
	 */
	private void qureyItem() {
		d_showfrom = 0;
		Role r = GameEngine.getChar();
		
		ShopItem si = r.getShop(cursel);
		if (!isMe()) {
			si = m_items[cursel];
		}
		if (si != null) {
			if (si.m_type == 0) {
				if (!si.m_pitem.isQuery()) {
					Tools.print("shop will query---");
					queryPShop(cursel,
							400);
				}
			} else {
				if (!si.m_pet.isQuery()) {
					Tools.print("shop will query pet ---");
					queryPShop(cursel, 400);
				}
			}
		}
	}
	
	public int getCursel() {
		return cursel;
	}
	
	public int getCurNum() {
		return curnum;
	}
	
	/**
	 * Appends a grid-shop item built from an id alone; nothing is added once m_max is reached.
	 */
	public void addItem(int id, int money) {
		if (m_nitem < m_max) {
			m_items[m_nitem] = new ShopItem(id);
			m_items[m_nitem].m_money = money;
			m_items[m_nitem].m_pitem = new PItem(id);
			m_nitem++;
		}
	}
	
	/**
	 * Appends an already built PItem with its price; the same m_max limit applies.
	 */
	public void addItem(PItem pi, int money) {
		if (m_nitem < m_max) {
			m_items[m_nitem] = new ShopItem(pi.m_id);
			m_items[m_nitem].m_money = money;
			m_items[m_nitem].m_pitem = pi;
			m_nitem++;
		}
	}
	
	//tip
	public void setTip(String tip) {
		m_tip = tip;
		m_showtip = true;
		NoticeBoard.getIns().init(tip);
    }

  /**
   * Server reply to a mall purchase: status 1 shows success; otherwise a failure tip, which under
   * both TENCENT_VERSION flags also offers a recharge by setting optTip to 1 for handleMall.
   */
  public void buyEItem(ReadStream in) {
    byte ret = in.decodeByte();

    if (ret == 1) {
      m_tip = "购买成功！";
      m_showtip = true;
      NoticeBoard.getIns().init(m_tip);
    }
    else if ((MainCanvas.TENCENT_VERSION) && (MainCanvas.TENCENT_VERSION_HALL))
    {
      m_tip = "通宝不足或者包裹已满，购买失败！是否进行充值?";
      m_showtip = true;
      NoticeBoard.getIns().init(m_tip);
      this.optTip = 1;
    }
    else {
      m_tip = "通宝不足或者包裹已满，购买失败！";
      m_showtip = true;
      NoticeBoard.getIns().init(m_tip);
    }
  }

  /**
   * Result of a sale on the stall: success empties that slot, any other result shows the server's
   * hint text as a tip.
   */
  public void soldItem(int result, int ind, String hint) {
    if (result == 1) {
      m_items[ind] = null;
    } else {
      m_tip = hint;
      m_showtip = true;
      NoticeBoard.getIns().init(m_tip);
    }
  }

  public void unputPShop(int num) {
    m_items[num] = null;
  }

  /**
   * Fills one stall slot from server data. Type 0 is an item with a stack count stored as a byte;
   * any other type is a pet whose monster comes from ge.findMonster. The array is created with six
   * slots only if it does not exist yet.
   */
  public void addPItem(int num, int id, int type, int sum, int tongbao, int sid)
  {
    if (m_items == null) {
      m_items = new ShopItem[6];
      m_nitem = 6;
    }

    ShopItem pitem = new ShopItem(id);
    pitem.m_type = ((byte)type);
    pitem.m_money = tongbao;
    pitem.m_sid = sid;
    m_items[num] = pitem;

    if (type == 0) {
      m_items[num].m_pitem = new PItem(id);
      m_items[num].m_pitem.m_num = ((byte)sum);
    }
    else
    {
      m_items[num].m_pet = new Pet(id);
      Monster pm = this.ge.findMonster(id);
      m_items[num].m_pet.setMonster(pm);
    }
  }

  /**
   * Requests a slot's details from the server and, for an item, makes sure its definition and
   * description are requested and rebuilds its text layout at textWidth. The owner's stall reads
   * the slot from Role.getShop and returns early for an empty slot; a visitor's view uses m_items
   * and skips null slots.
   */
  public void queryPShop(int num, int textWidth)
  {
    if (isMe())
    {
      Role r = GameEngine.getChar();
      ShopItem psi = r.getShop(num);
      if (psi == null) {
        return;
      }
      Tools.print("shop query : 0, " + this.m_owner + ", " + num);
      this.ge.reqPShopDetail(0, this.m_owner, num);
      if (psi.m_type == 0) {
        if (psi.m_pitem.m_item == null) {
          psi.m_pitem.m_item = ItemManager.getInstance().getItem(psi.m_pitem.m_id);
        }

        if (psi.m_pitem.m_item.m_desc == null) {
          this.ge.reqItemDesc(psi.m_pitem.m_id);
        }

        psi.m_pitem.makeItemCT(textWidth);
      }
    }
    else {
      if (m_items[num] != null) {
        Tools.print("shop query pshop ----ind " + num);
        this.ge.reqPShopDetail(0, this.m_owner, num);
        if (this.m_items[num].m_type == 0) {
          if (this.m_items[num].m_pitem.m_item == null) {
            this.m_items[num].m_pitem.m_item = ItemManager.getInstance().getItem(this.m_items[num].m_pitem.m_id);
          }

          if (this.m_items[num].m_pitem.m_item.m_desc == null) {
            this.ge.reqItemDesc(this.m_items[num].m_pitem.m_id);
          }
          this.m_items[num].m_pitem.makeItemCT(textWidth);
        }
      }
    }
  }

  /**
   * Slot accessors return null for an empty slot instead of failing.
   */
  public PItem getPShop(int ind) {
    return this.m_items[ind] == null ? null : this.m_items[ind].m_pitem;
  }

  public Pet getPShopPet(int ind) {
    return this.m_items[ind] == null ? null : this.m_items[ind].m_pet;
  }

  /**
   * Replaces the mall list from a packet read from the start: a count byte, then per item an index
   * byte, an id short, the item body read by ge.readPItem, a price int and a tab byte. The
   * ShopItem is built from the index byte while the PItem gets the id, and reqBuyEItem later sends
   * m_items[j].m_id.
   */
  public void gotMallItems(ReadStream in) {
    in.setCursor(0);
    this.m_nitem = in.decodeByte();
    this.m_items = new ShopItem[this.m_nitem];
    for (int i = 0; i < this.m_nitem; i++) {
      int ind = in.decodeByte();
      int id = in.decodeShort();
      ShopItem psi = new ShopItem(ind);
      PItem pi = new PItem(id);
      psi.m_pitem = pi;
      this.ge.readPItem(pi, in);
      int money = in.decodeInt();
      int stype = in.decodeByte();
      psi.m_type = ((byte)stype);
      psi.m_money = money;
      this.m_items[i] = psi;
    }
  }

  public void addEItem(int item, int num, int price)
  {
  }

  @Override
  public void drawAnchor(Graphics g, int aindex, short x, short y, short w) {
    if (this.m_type == 3) {
      Role r = GameEngine.getChar();
      PItem pi = null;
      Pet pet = null;
      byte isItem = -1;
      ShopItem[] items;
      if ((this.m_owner == r.getID()) || (this.m_owner == 0))
        items = r.getShop();
      else {
        items = this.m_items;
      }

      if (items[this.cursel] != null) {
        if (items[this.cursel].m_type == 0) {
          pi = items[this.cursel].m_pitem;
          if ((pi.m_item != null) && (pi.m_item.isOK()))
            isItem = 1;
          else
            isItem = -1;
        }
        else
        {
          pet = items[this.cursel].m_pet;
          if ((pet != null) && (pet.isQuery()))
          {
            isItem = 2;
          }
          else isItem = -1;
        }
      }
      if (aindex == 100) {
        g.setColor(0);
        // The owner sees a plain title; a visitor sees the owner's name with a tag line under it,
        // coloured by isGm.
        if (this.m_owner == r.getID()) {
          g.drawString("我的店铺", x, y, 20);
        }
        else {
          g.drawString(this.m_name, x, y, 20);
          // the shop tag goes on the next line
          short y1 = (short)(y + Tools.DEFAULT_LINE_GAP);
          if (this.isGm) {
            g.setColor(16711680);
            g.drawString("【官方】", x, y1, 20);
          } else {
            g.setColor(2919470);
            g.drawString("【玩家】", x, y1, 20);
          }
          short x1 = (short)(x + Tools.getW("【玩家】"));
          g.setColor(0);
          g.drawString("的店铺", x1, y1, 20);
        }
      }
      else if ((aindex >= 101) && (aindex <= 106)) {
        int tx = x;
        int ty = y;
        // Slot anchors 101 to 106 map to slots 0 to 5; the selected one gets the highlighted
        // background.
        if (this.cursel == aindex - 101)
          ItemsGrid.drawItemBack2(g, x, y);
        else
          ItemsGrid.drawItemBack(g, x, y);
        int i = aindex - 101;
        if (items[i] != null) {
          if (items[i].m_type == 0) {
            pi = items[i].m_pitem;
            if (pi.m_item == null) {
              pi.m_item = this.ge.getItem(pi.m_id);
            }
            if (pi.m_item.isOK()) {
              if (pi.m_image == null) {
                pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
              }
              if (pi.m_image != null) g.drawImage(pi.m_image, ItemsGrid.itemOffX + tx, ItemsGrid.itemOffY + ty, 20);

              // Stack counts above 1 are drawn over the icon.
              if (pi.m_num > 1)
                GameEngine.drawDigit3(g, 0, ItemsGrid.itemNumOffX + tx, ty + 1, pi.m_num);
            }
          }
          else {
            pet = items[i].m_pet;
            if (pet.imgHead == null) {
              // A pet's head image is loaded on first use from a path built from its monster
              // picture number, then cached on the pet.
              pet.imgHead = Tools.loadImage("/res/head/mhead" + pet.getMonster().getPic() + ".png");
            }
            g.drawImage(pet.imgHead, ItemsGrid.petOffX + tx, ItemsGrid.petOffY + ty, 20);
          }
        }
      }
      else if (aindex == 107) {
        MainCanvas.getIns().drawInfoBar(g, x, y, w, 20);
        x = (short)(x + 6);
        y = (short)(y + 3);
        if (isItem == 1) {
          if (pi.m_item.m_name != null) {
            g.drawString(pi.m_item.m_name, x, y, 20);
          }
        }
        else if ((isItem == 2) && 
          (pet.m_name != null))
        {
          // Pet class 1 and above picks its name colour from Const.COLOR_BY_EQUIP_LVL[class - 1].
          if (pet.getPClass() >= 1)
          {
            g.setColor(Const.COLOR_BY_EQUIP_LVL[(pet.getPClass() - 1)]);
          }
          g.drawString(pet.m_name, x, y, 20);
        }
      }
      else if (aindex == 108) {
        MainCanvas.getIns().drawInfoBar(g, x, y, w, 20);
        x = (short)(x + 6);
        y = (short)(y + 3);
        // The price is drawn only when the selected slot holds a loaded item or queried pet.
        if (isItem != -1)
          InputBoard.drawIntWithColor(g, x, y, items[this.cursel].m_money);
      }
      else if (aindex == 109) {
        // The note bar title follows the state: picking from the backpack, or describing the
        // selected item or pet.
        if (this.m_state == 2)
          this.ge.drawNoteBar(g, x, y, "选择物品", 20);
        else if ((this.m_state == 0) || (this.m_state == 1)) {
          if ((isItem == 1) || (isItem == -1))
            this.ge.drawNoteBar(g, x, y, "物品介绍", 20);
          else if (isItem == 2)
            this.ge.drawNoteBar(g, x, y, "宠物介绍", 20);
        }
      }
      else if (aindex == 99) {
        if (isItem == 1) {
          g.setColor(0);
          g.drawString(pi.m_item.m_name, x, y, 20);
          int ty = y + Tools.fh();
          int cw = Tools.GAP_32;
          MainCanvas.drawLines(g, 14923881, Tools.scrollCap, x, ty, w, cw);
          // Queries the item if needed and rebuilds its text layout at this area's width w;
          // needRemake also forces a rebuild.
          if ((pi.ct == null) || (!pi.isQuery())) {
            if (!pi.isQuery()) {
              queryPShop(this.cursel, w);
            }
            ScrollBar.getIns().updateWidthIndex(0);

            pi.makeItemCT(w);
          }

          if (pi.m_item.needRemake) {
            ScrollBar.getIns().updateWidthIndex(0);
            pi.makeItemCT(w);
          }

          if (pi.ct != null) {
            // The layout is drawn from line d_showfrom + 1 with scrollCap - 1 visible lines, one
            // row below the name, and its total line count sizes the scroll bar.
            pi.ct.draw(g, pi.ct, x, y + Tools.GAP_32, Tools.GAP_32, this.d_showfrom + 1, Tools.scrollCap - 1);

            int c_num1 = pi.ct.getLine();
            ScrollBar.getIns().setTotal(c_num1);
          }

          ScrollBar.getIns().setCoverx(w);
          ScrollBar.getIns().draw(g);
        } else if (isItem == -1) {
          int ty = y;
          int cw = Tools.GAP_32;
          MainCanvas.drawLines(g, 14923881, Tools.scrollCap, x, ty + Tools.fh(), w, cw);
        }
      }
      else if ((aindex >= 111) && (aindex <= 134) && (isItem == 2)) {
        // Each pet stat sits in an info bar and is drawn 6 pixels right and 3 down inside it.
        if ((aindex >= 111) && (aindex <= 134)) {
          MainCanvas.getIns().drawInfoBar(g, x, y, w, 20);
          x = (short)(x + 6);
          y = (short)(y + 3);

          switch (aindex) {
          case 127:
            // Bars for health, mana and experience undo the text offset so they are drawn at the
            // area's own corner.
            x = (short)(x - 6);
            y = (short)(y - 3);
            this.ge.drawHp(g, x, y, w, pet.m_hp, pet.getMaxHP());
            break;
          case 128:
            x = (short)(x - 6);
            y = (short)(y - 3);
            this.ge.drawMp(g, x, y, w, pet.m_mp, pet.getMaxMP());
            break;
          case 129:
            x = (short)(x - 6);
            y = (short)(y - 3);
            this.ge.drawExp(g, x, y, w, pet.getExp(), pet.getNextExp());
            break;
          case 130:
            g.drawString(pet.getAttack() + "", x, y, 20);
            break;
          case 131:
            g.drawString(pet.getMAttack() + "", x, y, 20);
            break;
          case 132:
            g.drawString(pet.getDefence() + "", x, y, 20);
            break;
          case 133:
            g.drawString(pet.getSpeed() + "", x, y, 20);
            break;
          case 134:
            g.drawString(pet.getWuxue() + "", x, y, 20);
            break;
          case 111:
            g.drawString(pet.m_level + "", x, y, 20);
            break;
          case 112:
            g.drawString(pet.m_life + "", x, y, 20);
            break;
          case 113:
            int xiang = pet.m_xiang;
            // Xiang 0 prints a fixed label; values from 1 index Const.XiangName[xiang - 1].
            if (xiang == 0) {
              g.drawString("无", x, y, 20);
            }
            else {
              g.drawString(Const.XiangName[(xiang - 1)], x, y, 20);
            }
            break;
          case 118:
            int grow = pet.getGrowup(4);
            g.drawString(grow + "", x, y, 20);
            break;
          case 119:
            grow = pet.getGrowup(5);
            g.drawString(grow + "", x, y, 20);
            break;
          case 116:
            grow = pet.getGrowup(1);
            g.drawString(grow + "", x, y, 20);
            break;
          case 120:
            grow = pet.getGrowup(3);
            g.drawString(grow + "", x, y, 20);
            break;
          case 117:
            grow = pet.getGrowup(2);
            g.drawString(grow + "", x, y, 20);
            break;
          case 121:
            g.drawString(pet.m_apoint + "", x, y, 20);
            break;
          case 115:
            // Growth class starts at 1, so it reads Const.GrowLevel[class - 1].
            int pclass = pet.getPClass();
            g.drawString(Const.GrowLevel[pclass - 1], x, y, 20);
            break;
          case 114: {
            // Builds "name(level)" entries separated by commas; text wider than 260 pixels is
            // drawn as running text instead.
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < pet.getSkillNum(); i++) {
              int sk = pet.getSkill(i);
              SkillDef skdef = this.ge.findSkill(sk);
              sb.append(skdef.name);
              sb.append("(");
              sb.append(pet.getSkillLv(i));
              sb.append(")");
              if (i != pet.getSkillNum() - 1)
                sb.append(",");
            }
            String skstring = sb.toString();
            if (Tools.getW(skstring) > 260)
              Tools.DrawRunText(g, skstring, x, y, 260, 3, 0);
            else {
              g.drawString(skstring, x, y, 20);
            }
            break;
          }
          default:
            break;
          }
        }

        // Anchors 122 to 126 have no case above; they print pet.m_attr[aindex - 122] inside the
        // info bar already drawn.
        if ((aindex < 122) || (aindex > 126))
          return;
        g.drawString(pet.m_attr[(aindex - 122)] + "", x, y, 20);
      }
    }
  }

  @Override
  public void drawInputDesc(Graphics g, int x, int y) {
    if (this.m_type == 3) {
      if (this.m_state == 3) {
        int tx = x;
        int ty = y;
        Role r = GameEngine.getChar();
        if (this.m_stype == 0) {
          PItem pi = r.getPack(this.m_sind);
          if (pi != null) {
            // The definition and icon are loaded on first use and cached, as in the grid painters.
            if (pi.m_image == null) {
              if (pi.m_item == null) {
                pi.m_item = ItemManager.getInstance().getItem(pi.getID());
              }
              pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
            }
            if (pi.m_image != null) g.drawImage(pi.m_image, tx, ty, 20);

            if ((pi.m_item != null) && (pi.m_item.m_name != null)) {
              g.drawString(pi.m_item.m_name, tx + 30, ty, 20);
            }
          }
        }
        else {
          Pet pet = r.getPet(this.m_sind);
          if (pet != null) {
            if (pet.imgHead == null) {
              String filename = "/res/head/mhead" + pet.getMonster().getPic() + ".png";
              pet.imgHead = Tools.loadImage(filename);
            }
            g.drawImage(pet.imgHead, tx, ty, 20);
            g.drawString(pet.m_name, tx + 30, ty, 20);
          }
        }
      }
    }
    else if (this.m_type != 1)
      if (this.m_type == 2) {
        if (this.m_state == 1) {
          PItem pi = this.m_items[this.m_sind].m_pitem;
          int tx = x;
          int ty = y;
          if (pi != null) {
            if (pi.m_image == null) {
              if (pi.m_item == null) {
                pi.m_item = ItemManager.getInstance().getItem(pi.getID());
              }
              pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
            }
            if (pi.m_image != null) g.drawImage(pi.m_image, tx, ty, 20);

            if ((pi.m_item != null) && (pi.m_item.m_name != null))
              g.drawString(pi.m_item.m_name, tx + 30, ty, 20);
          }
        }
      }
  }

  /**
   * Sets m_normal, which makes confirm and back on the owner's stall return true instead of
   * opening the listing menus.
   */
  public void setPShop(boolean t)
  {
    this.m_normal = t;
  }
}
