package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.Widget;
import javax.microedition.lcdui.Graphics;

class Shop implements AnchorImpl, InputBoardImpl {
    private int m_type;
    private PetShow m_petshow;
    private int m_curtab;
    private boolean m_normal;
    private ShopItem[] m_items;
    private int m_nitem;
    private int m_owner;
    private String m_name;
    private int m_max;
    private boolean m_showtip;
    private String m_tip;
    private int m_state;
    private byte m_ntype;
    static int descWidth;
    static int scrollHeight;
    static int scrollX;
    static int scrollY;
    public static final byte state_main = 0;
    public static final byte state_menu = 1;
    public static final byte state_item_sale = 2;
    public static final byte state_input_money = 3;
    public static final byte state_pet_sale = 4;
    public static final byte state_buy_query = 5;
    public static final byte state_paystyle = 6;
    public static final byte state_tip = 7;
    public static final byte state_alipay = 8;
    private int m_showfrom;
    private int m_snum;
    private int m_sind;
    private int m_menusel;
    private Backpack m_pack;
    private int cursel;
    private int cmoney;
    private int curnum;

    // Tab of tshop
    static String[] strTShopTabs = {"充值", "升级", "装备", "宠物", "特色"};

    private GameEngine ge;
    private int m_menu[] = new int[5];
    Widget wPshop;
    Widget wPshopPet;
    byte optTip = 0;
    private static String[] MenuItemName = {"物品", "宠物", "下架", "购买", "取消"};
    public static boolean m_ybWxOpen = false;

    public byte m_inputType;
    private int cardtype;
    private int payStyle;
    private int subcard;

    private int d_showfrom;
    private int d_capacity;
    private int d_total;
    private byte m_stype;

    boolean isGm;

    public Shop(GameEngine engine, int type) {
        ge = engine;
        m_type = type;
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

        m_ntype = 1;

        cursel = 0;
        if (MainCanvas.INAPP_VERSION) {
            // 充值 -> 储值
            strTShopTabs[0] = "儲值";
        }
    }

    // NPC性质
    public void setNPCShop(int t) {
        m_ntype = (byte) t;
    }

    public void setCapacity(int m) {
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

    public void draw(Graphics g) {
        if (m_type == 1) {
            drawShop(g);
        } else if (m_type == 2) {
            drawMall(g);
        } else if (m_type == 3) {
            drawPShop(g);
        }
    }

    private void drawInfo(Graphics g) {
        g.setColor(0x000000);
        PItem pi = m_items[cursel].m_pitem;
        String s;
        int dx = Tools.noteBarX3;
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


        int startX = 38, startY = 83;
        int i, dx, dy, gapx = 64, gapy = 71;
        int moneyX1 = 384;  // 价格
        int moneyX2 = 88;   // 我的金钱
        int moneyY = 365, width = 85;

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

        g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);

        for (i = 0; i < 8 * 4; i++) {
            dx = startX + (i % 8) * gapx;
            dy = startY + (i / 8) * gapy;
            ItemsGrid.drawItemBack(g,dx,dy);
        }

        for (i = m_showfrom; (i < m_showfrom + 8 * 4) && (i < m_nitem); i++) {
            dx = startX + ((i - m_showfrom) % 8) * gapx;
            dy = startY + ((i - m_showfrom) / 8) * gapy;

            if (i == cursel) {
                ItemsGrid.drawItemBack2(g,dx,dy);
            }

            PItem pi = m_items[i].m_pitem;
            if (pi.m_image == null) {
                pi.m_item = ItemManager.getInstance().getItem(pi.m_id);
                pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
            }
            if (pi.m_image != null) {
                g.drawImage(pi.m_image, dx + ItemsGrid.itemOffX, dy + ItemsGrid.itemOffY, 20);
            }
        }

        g.setColor(0x000000);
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


}
