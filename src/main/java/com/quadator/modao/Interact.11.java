package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Graphics;

public class Interact implements NoticeBoardImpl, InputBoardImpl, ListLineImpl, AnchorImpl {
    static int boxStartX1 = 181;
    static int boxStartX2 = 171;
    static int boxStartX3 = 161;
    static int boxGapX3 = 100;
    static int boxGapy = 70;
    static int boxStartY = 233;
    static int boxInputItemStartY = 280;
    static int boxTxtWarpWidth = 420;
    static int citemY = 150;
    private byte capacity2;
    private int ctype;
    public int cursel;
    private int curtab;
    private int examOpt;

    private int[] m_input = new int[5];
    private int[] m_innum = new int[5];
    private int m_rate;
    private int m_value;
    private int m_nbank;
    private int m_leftTime;
    private PItem m_target;

    private String m_tipMsg;

    private boolean m_bNoneFunction;
    private int m_selectedFunc = -1;

    public int m_state;
    private int m_maxcase;
    private PItem[] m_bank;
    SuperListBox lineOpts;
    public int nopt;
    String question;
    private int showfrom;
    private byte showfrom2;
    private byte total2;
    private int acttype;

    // Draws the notice board content for the current interaction type (acttype).
    @Override
    public int drawNoticeContenct(Graphics g, int startX, int startY) {
        PItem pi;
        int offx;
        int offy;
        int i;
        int iconx;
        int icony;
        int lineH;
        String szTmp;
        int nxtLine;

        switch (this.acttype) {
            case 3:
                iconx = boxStartX1;
                icony = boxStartY;
                for (i = 0; i < this.m_maxcase; i++) {
                    ItemsGrid.drawItemBack(g, iconx, icony);
                    if (i == this.cursel) {
                        ItemsGrid.drawItemBack2(g, iconx, icony);
                    }
                    if (this.m_input[i] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[i]);
                        if (pi != null && pi.m_image != null) {
                            g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                        }
                        if (this.m_innum[i] > 1) {
                            GameEngine.drawDigit3(g, 0, ItemsGrid.itemNumOffX + iconx, icony, this.m_innum[i]);
                        }
                    }
                    iconx += boxGapX3;
                }
                break;
            case 11:
                if (this.m_state == 2) {
                    pi = this.m_bank[(this.curtab * 18) + this.cursel];
                    offx = startX + 10;
                    offy = startY + 10;
                    if (pi.m_image != null) {
                        g.drawImage(pi.m_image, offx, offy, 20);
                    }
                    if (pi.ct == null) {
                        pi.makeItemCT(NoticeBoard.textWidth);
                    }
                    Backpack.drawItemName(pi, g, offx + 28, offy);
                    this.total2 = (byte) pi.ct.getLine();
                    if (this.total2 != 0) {
                        ScrollBar.getIns2().setTotal(this.total2);
                    }
                    pi.ct.draw(g, pi.ct, offx, offy + 30, Tools.fh() + 2, this.showfrom2 + 1, this.capacity2);
                }
                break;
            case 12:
                offx = startX + 10;
                offy = startY + 10;
                Tools.DrawTextWarp(g, new StringBuilder("鉴定得到1－3条随机蓝属性。鉴定费:").append(this.m_value).toString(), offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                iconx = boxStartX1;
                icony = boxStartY;

                ItemsGrid.drawItemBack2(g, iconx, icony);
                if (this.m_input[0] >= 0) {
                    pi = GameEngine.getChar().getPack(this.m_input[0]);
                    if (pi != null && pi.m_image != null) {
                        g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                    }
                    if (pi.isQuery()) {
                        g.setColor(0, 0, 255);
                        for (i = 0; i < pi.m_nattr; i++) {
                            if (!Const.isGreen(pi.m_attr[i].type) && pi.m_attr[i].type >= 1) {
                                szTmp = new StringBuilder(String.valueOf(Const.AddAttrName[pi.m_attr[i].type - 1])).append(":").append(pi.m_attr[i].value).toString();
                                g.drawString(szTmp, iconx + 82, icony + 7, 20);
                                icony += Tools.GAP_32;
                            }
                        }
                    }
                }
                break;
            case 13:
                offx = startX + 10;
                offy = startY + 10;
                Tools.DrawTextWarp(g, "3件同级首饰可以合成1件上级首饰。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                iconx = boxStartX1;
                icony = boxStartY;

                for (i = 0; i < 3; i++) {
                    ItemsGrid.drawItemBack(g, iconx, icony);
                    if (i == this.cursel) {
                        ItemsGrid.drawItemBack2(g, iconx, icony);
                    }
                    if (this.m_input[i] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[i]);
                        if (pi != null) {
                            if (pi.m_image == null) {
                                if (pi.m_item == null) {
                                    pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                                }
                                pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                            }
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                        }
                    }
                    iconx += boxGapX3;
                }
                break;
            case 14:
                offx = startX + 10;
                offy = startY + 10;
                if (this.ctype == 4) {
                    Tools.DrawTextWarp(g, "放入一件需要修理的武器或者防具.", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                    iconx = boxStartX1;
                    icony = boxStartY;
                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi != null && pi.m_image != null) {
                            g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                        }

                        if (pi.m_type < 10) {
                            szTmp = new StringBuilder("耐久度 ").append(pi.m_duration).toString();
                            g.drawString(szTmp, iconx + 82, icony + 20, 20);
                        }
                    }
                } else if (this.ctype == 1) {
                    Tools.DrawTextWarp(g, "添加蓝水晶，鉴定后将随机得到一条蓝属性。 已鉴定的蓝水晶用来制作蓝装。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                    iconx = boxStartX1;
                    icony = boxStartY;

                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi != null) {
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }

                            if (pi.m_nattr > 0) {
                                g.setColor(0, 0, 255);
                                szTmp = new StringBuilder(String.valueOf(Const.AddAttrName[pi.m_attr[0].type - 1])).append(":").append(pi.m_attr[0].value).toString();
                                g.drawString(szTmp, iconx + 82, icony + 20, 20);
                            } else {
                                g.setColor(0);
                                g.drawString(pi.m_item.m_name, iconx + 82, icony + 20, 20);
                            }
                        }
                    } else {
                        g.setColor(11184810);
                        g.drawString("添加蓝水晶", iconx + 82, icony + 20, 20);
                    }
                } else if (this.ctype == 2) {
                    Tools.DrawTextWarp(g, "我可以帮你转换属性限制。每转换一次消耗一颗天换石。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                    iconx = boxStartX2;
                    icony = boxStartY;

                    for (i = 0; i < 2; i++) {
                        ItemsGrid.drawItemBack(g, iconx, icony);
                        if (i == this.cursel) {
                            ItemsGrid.drawItemBack2(g, iconx, icony);
                        }
                        if (this.m_input[i] >= 0) {
                            pi = GameEngine.getChar().getPack(this.m_input[i]);
                            if (pi != null) {
                                if (pi.m_image == null) {
                                    if (pi.m_item == null) {
                                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                                    }
                                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                                }
                                if (pi.m_image != null) {
                                    g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                                }
                                if (pi.m_type < 10) {
                                    if (pi.m_limitt > 0) {
                                        szTmp = new StringBuilder(String.valueOf(Const.BaseAttrName[pi.m_limitt - 1])).append(pi.m_limitv).toString();
                                        g.drawString(szTmp, iconx + 82, icony + 20, 20);
                                    }
                                } else if (i == 1) {
                                    g.setColor(0);
                                    g.drawString("天换石", iconx + 82, icony + 20, 20);
                                }

                            }
                        } else {
                            g.setColor(11184810);
                            if (i == 0) {
                                g.drawString("添加装备", iconx + 82, icony + 20, 20);
                            } else {
                                g.drawString("添加天换石", iconx + 82, icony + 20, 20);
                            }
                        }
                        icony += boxGapy;
                    }
                } else if (this.ctype == 5) {
                    Tools.DrawTextWarp(g, "本城只有我才可以把白色的武器和防具制成华丽的蓝装。请放入要制作的武器或防具。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                    iconx = boxStartX1;
                    icony = boxStartY;

                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi != null) {
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                            if (pi.m_type < 10) {
                                if (pi.m_limitt > 0) {
                                    szTmp = new StringBuilder(String.valueOf(Const.BaseAttrName[pi.m_limitt - 1])).append(pi.m_limitv).toString();
                                    g.drawString(szTmp, iconx + 62, ((icony + 24) + 3) - Tools.fh(), 20);
                                }
                            }
                        }
                    }
                } else if (this.ctype == 6) {
                    Tools.DrawTextWarp(g, "放1-3个鉴定过、属性不重复的蓝水晶，打造蓝装。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                    iconx = boxStartX3;
                    icony = boxStartY;

                    for (i = 0; i < 3; i++) {
                        ItemsGrid.drawItemBack(g, iconx, icony);
                        if (i == this.cursel) {
                            ItemsGrid.drawItemBack2(g, iconx, icony);
                        }
                        if (this.m_input[i] >= 0) {
                            pi = GameEngine.getChar().getPack(this.m_input[i]);

                            if (pi != null && pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                        }
                        iconx += boxGapX3;
                    }
                } else if (this.ctype == 12) {
                    if (this.m_state == 1) {
                        lineH = Tools.DrawTextWarp(g, "1：请在下方装备框放入要操作的仙器", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                        nxtLine = Tools.DrawTextWarp(g, "2：准备好【铸神石】", offx, offy + (Tools.DEFAULT_LINE_GAP * lineH), boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                        Tools.DrawTextWarp(g, "3：铸造神器可能会失败，但是使用“七彩补天”可大大提高铸造神器的成功率。", offx, offy + ((lineH + nxtLine) * Tools.DEFAULT_LINE_GAP), boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                        iconx = boxStartX1;
                        icony = boxInputItemStartY;

                        ItemsGrid.drawItemBack2(g, iconx, icony);
                        if (this.m_input[0] >= 0) {
                            pi = GameEngine.getChar().getPack(this.m_input[0]);
                            if (pi != null && pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                        } else {
                            g.setColor(0);
                            g.drawString("放入仙器", iconx + 82, (icony + 28) - Tools.fh(), 20);
                        }

                    } else if (this.m_state == 3) {
                        // centering offset for slot captions wider than a slot
                        offx = 0;

                        iconx = boxStartX1 + (boxTxtWarpWidth / 2) - (ItemsGrid.getIns().itembackW / 2);
                        icony = citemY - (ItemsGrid.getIns().itembackW / 2);
                        g.setColor(14193161);
                        g.drawLine(iconx - (ItemsGrid.getIns().itembackW * 3 / 2), icony + (ItemsGrid.getIns().itembackW / 2), iconx - (ItemsGrid.getIns().itembackW * 3 / 2) + (ItemsGrid.getIns().itembackW * 4), icony + (ItemsGrid.getIns().itembackW / 2));
                        g.drawLine(iconx - (ItemsGrid.getIns().itembackW * 3 / 2), icony + (ItemsGrid.getIns().itembackW / 2), iconx - (ItemsGrid.getIns().itembackW * 3 / 2), icony + (ItemsGrid.getIns().itembackW / 2) + (ItemsGrid.getIns().itembackW * 3 / 2));
                        g.drawLine((iconx - (ItemsGrid.getIns().itembackW * 3 / 2)) + (ItemsGrid.getIns().itembackW * 4), icony + (ItemsGrid.getIns().itembackW / 2), (iconx - (ItemsGrid.getIns().itembackW * 3 / 2)) + (ItemsGrid.getIns().itembackW * 4), icony + (ItemsGrid.getIns().itembackW / 2) + (ItemsGrid.getIns().itembackW * 3 / 2));
                        ItemsGrid.drawItemBack(g, iconx, icony);

                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi.m_image == null) {
                            if (pi.m_item == null) {
                                pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                            }
                            pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                        }
                        if (pi.m_image != null) {
                            g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                        }
                        iconx = iconx - (ItemsGrid.getIns().itembackW * 3 / 2) - (ItemsGrid.getIns().itembackW / 2);
                        icony = icony + (ItemsGrid.getIns().itembackW / 2) + (ItemsGrid.getIns().itembackW * 3 / 2);
                        for (i = 0; i < 2; i++) {
                            pi = GameEngine.getChar().getPack(this.m_input[1 + i]);
                            if (this.cursel == i) {
                                ItemsGrid.drawItemBack2(g, iconx, icony);
                            } else {
                                ItemsGrid.drawItemBack(g, iconx, icony);
                            }
                            if (pi != null) {
                                if (pi.m_image == null) {
                                    if (pi.m_item == null) {
                                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                                    }
                                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                                }
                                if (pi.m_image != null) {
                                    g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                                }
                                g.setColor(0);
                                g.drawString(pi.m_item.m_name, iconx, icony + ItemsGrid.getIns().itembackW, 20);

                            } else {
                                g.setColor(11184810);
                                String itemS = "";
                                if (i == 0) {
                                    itemS = "添加铸神石";
                                } else {
                                    itemS = "添加七彩补天";
                                }

                                if (Tools.getW(itemS) > ItemsGrid.getIns().itembackW) {
                                    offx = (Tools.getW(itemS) - ItemsGrid.getIns().itembackW) >> 1;
                                }
                                g.drawString(itemS, iconx - offx, icony + ItemsGrid.getIns().itembackW, 20);
                            }
                            iconx = iconx + ItemsGrid.getIns().itembackW * 4;
                        }
                        iconx = boxStartX1;
                        icony = icony + ItemsGrid.getIns().itembackW + Tools.fh() + 6;

                        g.setColor(0);
                        String rateText = "成功率：";
                        int rtw = Tools.getW(rateText);
                        g.drawString(rateText, iconx, icony, 20);
                        g.setColor(0X32CD32);
                        g.drawString(m_rate + "%", iconx + rtw, icony, 20);

                        iconx = boxStartX1 + (boxTxtWarpWidth / 2);
                        g.setColor(0);
                        String moneyText = "消耗金钱：";
                        int mlw = Tools.getW(moneyText);
                        g.drawString(moneyText, iconx, icony, 20);
                        g.setColor(0X32CD32);
                        g.drawString(m_value + "", iconx + mlw, icony, 20);
                    }
                } else if (this.ctype == 14) {
                    if (this.m_state == 1) {
                        lineH = Tools.DrawTextWarp(g, "1：请在下方装备框放入要操作的神器", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                        nxtLine = Tools.DrawTextWarp(g, "2：准备好【锁天石】【天微卷轴】（放在背包内即可）", offx, offy + (Tools.DEFAULT_LINE_GAP * lineH), boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                        Tools.DrawTextWarp(g, "3：升阶神器可能会失败，但是使用“七彩补天”可大大提高神器升阶的成功率。", offx, offy + ((lineH + nxtLine) * Tools.DEFAULT_LINE_GAP), boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                        iconx = boxStartX1;
                        icony = boxInputItemStartY;

                        ItemsGrid.drawItemBack2(g, iconx, icony);
                        if (this.m_input[0] >= 0) {
                            pi = GameEngine.getChar().getPack(this.m_input[0]);
                            if (pi != null && pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                        } else {
                            g.setColor(0);
                            g.drawString("放入神器", iconx + 82, (icony + 28) - Tools.fh(), 20);
                        }

                    } else if (this.m_state == 3) {
                        String itemS = "";
                        // centering offset for slot captions wider than a slot
                        offx = 0;

                        iconx = boxStartX1 + (boxTxtWarpWidth / 2) - (ItemsGrid.getIns().itembackW / 2);
                        icony = citemY - (ItemsGrid.getIns().itembackW / 2);
                        g.setColor(14193161);
                        g.drawLine(iconx - (ItemsGrid.getIns().itembackW * 5 / 2), icony + (ItemsGrid.getIns().itembackW / 2), iconx - (ItemsGrid.getIns().itembackW * 5 / 2) + (ItemsGrid.getIns().itembackW * 6), icony + (ItemsGrid.getIns().itembackW / 2));
                        g.drawLine(iconx - (ItemsGrid.getIns().itembackW * 5 / 2), icony + (ItemsGrid.getIns().itembackW / 2), iconx - (ItemsGrid.getIns().itembackW * 5 / 2), icony + (ItemsGrid.getIns().itembackW / 2) + (ItemsGrid.getIns().itembackW * 3 / 2));
                        g.drawLine((iconx - (ItemsGrid.getIns().itembackW * 5 / 2)) + (ItemsGrid.getIns().itembackW * 6 / 2), icony + (ItemsGrid.getIns().itembackW / 2), (iconx - (ItemsGrid.getIns().itembackW * 5 / 2)) + (ItemsGrid.getIns().itembackW * 6 / 2), icony + (ItemsGrid.getIns().itembackW / 2) + (ItemsGrid.getIns().itembackW * 3 / 2));
                        g.drawLine((iconx - (ItemsGrid.getIns().itembackW * 5 / 2)) + (ItemsGrid.getIns().itembackW * 6), icony + (ItemsGrid.getIns().itembackW / 2), (iconx - (ItemsGrid.getIns().itembackW * 5 / 2)) + (ItemsGrid.getIns().itembackW * 6), icony + (ItemsGrid.getIns().itembackW / 2) + (ItemsGrid.getIns().itembackW * 3 / 2));

                        ItemsGrid.drawItemBack(g, iconx, icony);

                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi.m_image == null) {
                            if (pi.m_item == null) {
                                pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                            }
                            pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                        }
                        if (pi.m_image != null) {
                            g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                        }
                        iconx = iconx - (ItemsGrid.getIns().itembackW * 5 / 2) - (ItemsGrid.getIns().itembackW / 2);
                        icony = icony + (ItemsGrid.getIns().itembackW / 2) + (ItemsGrid.getIns().itembackW * 3 / 2);
                        for (i = 0; i < 3; i++) {
                            pi = GameEngine.getChar().getPack(this.m_input[1 + i]);
                            if (this.cursel == i) {
                                ItemsGrid.drawItemBack2(g, iconx, icony);
                            } else {
                                ItemsGrid.drawItemBack(g, iconx, icony);
                            }
                            if (pi != null) {
                                if (pi.m_image == null) {
                                    if (pi.m_item == null) {
                                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                                    }
                                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                                }
                                if (pi.m_image != null) {
                                    g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                                }
                                g.setColor(0);
                                itemS = pi.m_item.m_name;
                                if (Tools.getW(itemS) > ItemsGrid.getIns().itembackW) {
                                    offx = (Tools.getW(itemS) - ItemsGrid.getIns().itembackW) >> 1;
                                }
                                g.drawString(itemS, iconx - offx, icony + ItemsGrid.getIns().itembackW, 20);

                            } else {
                                g.setColor(11184810);
                                if (i == 0) {
                                    itemS = "添加锁天石";
                                } else if (i == 1) {
                                    itemS = "添加天微卷轴";
                                } else if (i == 2) {
                                    itemS = "添加七彩补天";
                                }

                                if (Tools.getW(itemS) > ItemsGrid.getIns().itembackW) {
                                    offx = (Tools.getW(itemS) - ItemsGrid.getIns().itembackW) >> 1;
                                }
                                g.drawString(itemS, iconx - offx, icony + ItemsGrid.getIns().itembackW, 20);
                            }
                            iconx = iconx + ItemsGrid.getIns().itembackW * 3;
                        }
                        iconx = boxStartX1;
                        icony = icony + ItemsGrid.getIns().itembackW + Tools.fh() + 6;

                        g.setColor(0);
                        String rateText = "成功率：";
                        int rtw = Tools.getW(rateText);
                        g.drawString(rateText, iconx, icony, 20);
                        g.setColor(0X32CD32);
                        g.drawString(m_rate + "%", iconx + rtw, icony, 20);

                        iconx = boxStartX1 + (boxTxtWarpWidth / 2);
                        g.setColor(0);
                        String moneyText = "消耗金钱：";
                        int mlw = Tools.getW(moneyText);
                        g.drawString(moneyText, iconx, icony, 20);
                        g.setColor(0X32CD32);
                        g.drawString(m_value + "", iconx + mlw, icony, 20);
                    }
                } else if (this.ctype == 10) {
                    lineH = Tools.DrawTextWarp(g, "我可以将相同属性的蓝水晶合成升级。请放入2颗要合成的蓝水晶和1张水晶合成卷。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                    offy += Tools.DEFAULT_LINE_GAP * lineH;
                    g.drawString("合成费:  1000", offx, offy, 20);

                    iconx = boxStartX3;
                    icony = boxStartY;

                    for (i = 0; i < 3; i++) {
                        ItemsGrid.drawItemBack(g, iconx, icony);
                        if (i == this.cursel) {
                            ItemsGrid.drawItemBack2(g, iconx, icony);
                        }
                        if (this.m_input[i] >= 0) {
                            pi = GameEngine.getChar().getPack(this.m_input[i]);
                            if (pi != null) {
                                if (pi.m_image == null) {
                                    if (pi.m_item == null) {
                                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                                    }
                                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                                }
                                if (pi.m_image != null) {
                                    g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                                }
                            }
                        }
                        iconx += boxGapX3;
                    }
                } else if (this.ctype == 3) {
                    Tools.DrawTextWarp(g, "将3个低阶材料合成为1个高阶材料。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                    iconx = boxStartX1;
                    icony = boxStartY;

                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {

                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi != null) {
                            if (pi.m_image == null) {
                                if (pi.m_item == null) {
                                    pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                                }
                                pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                            }
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                            if (this.m_innum[0] > 0) {
                                offy = this.m_innum[0] > 9 ? 18 : 12;
                                GameEngine.drawDigit3(g, 0, (iconx + ItemsGrid.itembackW) - offy, (icony + ItemsGrid.itembackW) - 12, this.m_innum[0]);
                            }
                            String superLevel = "";
                            if (pi.m_id == 611) {
                                superLevel = new StringBuilder(String.valueOf(pi.m_level)).append("级炼化石").toString();
                            } else if (pi.m_type == 13) {
                                superLevel = new StringBuilder(String.valueOf(pi.m_level)).append("级")
                                        .append(pi.m_item.m_name).toString();
                            }
                            g.setColor(0);
                            g.drawString(superLevel, iconx + 82, icony + 20, 20);
                        }
                    } else {
                        g.setColor(11184810);
                        g.drawString("添加材料", iconx + 82, icony + 20, 20);
                    }
                } else if (this.ctype == 8 || this.ctype == 9) {
                    if (this.ctype == 8) {
                        Tools.DrawTextWarp(g, "我可将祖母绿或海蓝宝上的属性附着到装备上的相同属性上。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                    } else {
                        Tools.DrawTextWarp(g, "我可将月光石上的属性附着到首饰上的相同属性上。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                    }
                    iconx = boxStartX1;
                    icony = boxStartY;
                    for (i = 0; i < 2; i++) {
                        ItemsGrid.drawItemBack(g, iconx, icony);
                        if (i == this.cursel) {
                            ItemsGrid.drawItemBack2(g, iconx, icony);
                        }
                        if (this.m_input[i] >= 0) {
                            pi = GameEngine.getChar().getPack(this.m_input[i]);
                            if (pi != null) {
                                if (pi.m_image != null) {
                                    g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                                }
                                if (pi.m_id == 615 && pi.m_nattr > 0) {
                                    szTmp = new StringBuilder(String.valueOf(Const.AddAttrName[pi.m_attr[0].type - 1])).append("+").append(pi.m_attr[0].value).toString();
                                    g.drawString(szTmp, iconx + 82, (icony + 28) - Tools.fh(), 20);
                                }
                            }
                        }
                        icony += boxGapy;
                    }
                } else if (this.ctype == 7 || this.ctype == 11) {
                    if (this.m_state == 3) {
                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi.m_image == null) {
                            if (pi.m_item == null) {
                                pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                            }
                            pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                        }
                        if (pi.m_image != null) {
                            g.drawImage(pi.m_image, offx, offy, 20);
                        }
                        String nameStr = pi.setClassColor(g);//级别有颜色变化
                        g.drawString(new StringBuilder(String.valueOf(nameStr)).append(pi.m_item.m_name).toString(), offx + 28, (offy + 28) - Tools.fh(), 20);
                        return 62;
                    }
                    Tools.DrawTextWarp(g, "我可以帮您拆出装备上的一条属性，完全保留属性值。但拆出后原装备将消失。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                    iconx = boxStartX1;
                    icony = boxStartY;

                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {

                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi != null && pi.m_image != null) {
                            g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                        }
                    }
                }
                break;
            case 15:
                iconx = startX + 10;
                icony = startY + 10;
                g.setColor(0);
                g.drawString("选择要合成的物品:", iconx, icony, 20);
                iconx = boxStartX1;
                icony = citemY;
                for (i = this.showfrom; i < this.showfrom + 3; i++) {
                    if (i == this.m_nbank - 1) {
                    }
                    if (i >= this.m_nbank) {
                        break;
                    }
                    ItemsGrid.drawItemBack(g, iconx, icony);
                    if (i == this.cursel) {
                        ItemsGrid.drawItemBack2(g, iconx, icony);
                    }
                    pi = this.m_bank[i];
                    if (pi != null) {
                        if (pi.m_image == null) {
                            pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                            pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                        }
                        if (pi.m_image != null) {
                            g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                        }
                        g.drawString(pi.m_item.m_name, iconx + 62, icony + 28, 20);
                    }
                    icony += boxGapy;
                }
                return 0;
            case 16:
                g.setColor(0);

                if (this.m_target.m_image == null) {
                    this.m_target.m_item = ItemManager.getInstance().getItem(this.m_target.getID());
                    this.m_target.m_image = ImageManager.getIns().getItemImage(this.m_target.m_item.m_pic);
                }
                iconx = startX + 10;
                icony = startY + 5;
                if (this.m_target.m_image != null) {
                    g.drawImage(this.m_target.m_image, iconx, icony, 20);
                }
                g.drawString(this.m_target.m_item.m_name, iconx + 28, icony + 3, 20);
                icony += 28;
                g.drawString("需要材料：", iconx, icony, 20);

                iconx = boxStartX3;
                icony = boxStartY;

                int j = 0;
                if (this.m_nbank == 4) {
                    j = 1;
                }
                for (i = j; i < j + 3; i++) {

                    pi = this.m_bank[i];
                    if (pi != null) {
                        if (pi.m_image == null) {
                            pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                            pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                        }
                        if (i != 0 || this.m_nbank != 4 || this.m_input[0] != -1) {
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, iconx, icony, 20);
                            }
                        }

                        String szM = new StringBuilder(String.valueOf(pi.m_item.m_name)).append("*").append(Integer.toString(pi.m_num)).toString();

                        if (pi.m_id == 640 || pi.m_id == 641 || pi.m_id == 642) {
                            szM = ((int) pi.m_ulevel) + "级" + szM;
                        }
                        g.drawString(szM, iconx + 28, icony + 3, 20);
                    }
                    icony += 28;
                }
                if (this.m_nbank == 4) {
                    iconx = boxStartX3 + (boxGapX3 * 2);
                    icony = citemY;
                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    pi = this.m_bank[0];
                    if (pi != null) {
                        if (pi.m_image == null) {
                            pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                            pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                        }
                        if (pi.m_image != null) {
                            g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                        }
                        String szM = new StringBuilder(String.valueOf(pi.m_item.m_name)).append("*").append(Integer.toString(pi.m_num)).toString();

                        if (pi.m_id == 640 || pi.m_id == 641 || pi.m_id == 642) {
                            szM = ((int) pi.m_ulevel) + "级" + szM;
                        }
                        g.drawString(szM, iconx + 62, icony + 3, 20);
                    }
                }
                return 0;
            case 33:
                offx = startX;
                offy = startY + 10;
                int timeLoc = 314;

                int btnGapY = 140;
                if (MainCanvas.MOBILE_SCREEN == 0) {
                    timeLoc = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0) + 314;
                    btnGapY = 140;
                } else if (MainCanvas.MOBILE_SCREEN == 1) {
                    timeLoc = 216;
                    btnGapY = 95;
                }

                int linCnt = Tools.DrawTextWarp(g, this.question, offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                offy += linCnt * Tools.DEFAULT_LINE_GAP;
                lineOpts.setStartY(offy);
                if (this.nopt < 5) {
                    i = (((NoticeBoard.height + NoticeBoard.startY) - NoticeBoard.titleGap) - offy) / Tools.GAP_32;
                    lineOpts.setCapacity(i);
                } else {
                    i = (timeLoc - offy) / Tools.GAP_32;
                    lineOpts.setCapacity(i);
                }
                lineOpts.draw(g);
                g.setColor(0);
                int tipW = 350;
                if (MainCanvas.MOBILE_SCREEN == 0) {
                    g.drawString(new StringBuilder(String.valueOf(this.m_leftTime)).append("秒").toString(), ScrollBar.startx_in_noticebar, timeLoc, 24);
                    tipW = 300;
                } else if (MainCanvas.MOBILE_SCREEN == 1) {
                    g.drawString(new StringBuilder(String.valueOf(this.m_leftTime)).append("秒").toString(), ScrollBar.startx_in_noticebar, timeLoc, 40);
                    tipW = 200;
                }

                offx = boxStartX3;
                offy = timeLoc;
                for (i = 4; i < 7; i++) {
                    if (!this.m_bNoneFunction) {
                        if (i == 4) {
                            if ((this.examOpt & 32) != 0) {
                                g.setColor(16777215);
                            } else {
                                g.setColor(1474920);
                            }
                        } else if (i == 5) {
                            if ((this.examOpt & 64) != 0) {
                                g.setColor(16777215);
                            } else {
                                g.setColor(1474920);
                            }
                        } else if (i == 6) {
                            if ((this.examOpt & 128) != 0) {
                                g.setColor(16777215);
                            } else {
                                g.setColor(1474920);
                            }
                        }
                    } else if (this.m_selectedFunc == i) {
                        g.setColor(79, 255, 255);
                    } else {
                        g.setColor(1474920);
                    }
                    if (i == 4) {
                        NoticeBoard.drawNoticeButton(g, offx, offy, "双倍积分", 20);
                    } else if (i == 5) {
                        NoticeBoard.drawNoticeButton(g, offx, offy, "显示正解", 20);
                    } else if (i == 6) {
                        NoticeBoard.drawNoticeButton(g, offx, offy, "显示错解", 20);
                    }
                    offx += btnGapY;
                }
                if (Tools.getW(this.m_tipMsg) > tipW) {
                    g.setClip(Const.SCREEN_WIDTH / 2 - tipW / 2, NoticeBoard.startY + NoticeBoard.height - 10 - Tools.fh(), tipW, Tools.fh() + 2);
                    Tools.DrawRunText2(g, this.m_tipMsg, Const.SCREEN_WIDTH / 2 - tipW / 2, NoticeBoard.startY + NoticeBoard.height - 10 - Tools.fh(), tipW, 3, 16777215);
                    g.setColor(16777215);
                } else {
                    g.setColor(16777215);
                    g.drawString(this.m_tipMsg, (Const.SCREEN_WIDTH / 2) - (tipW / 2), (NoticeBoard.startY + NoticeBoard.height) - 10 - Tools.fh(), 20);
                }
                return 0;
            case 36:
                offx = startX + 10;
                offy = startY + 10;
                if (this.m_state == 1) {
                    Tools.DrawTextWarp(g, "请放入想要铸造成仙器的装备。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                    iconx = boxStartX1;
                    icony = boxStartY;
                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi != null) {
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                            if (this.m_innum[0] > 1) {
                                GameEngine.drawDigit3(g, 0, ItemsGrid.itemNumOffX + iconx, icony + 1, this.m_innum[0]);
                            }
                            if (pi.m_id == 611) {
                                szTmp = new StringBuilder(String.valueOf(pi.m_level)).append("级炼化石").toString();
                            } else {
                                szTmp = pi.m_item.m_name;
                            }
                            g.drawString(szTmp, iconx + 82, icony + 28, 20);
                        }
                    }
                    return 0;
                } else if (this.m_state == 2) {
                    Tools.DrawTextWarp(g, "转换仙器铸造的蓝属性。转换费：4000", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                    iconx = boxStartX1;
                    icony = boxStartY;
                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi != null) {
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                            if (pi.m_violetAttr != null) {
                                szTmp = "hhh";
                                for (i = 0; i < pi.m_violetAttr.length; i++) {
                                    if (!Const.isGreen(pi.m_violetAttr[i].type)) {
                                        szTmp = new StringBuilder(String.valueOf(Const.AddAttrName[pi.m_violetAttr[i].type - 1])).append("+").append(pi.m_violetAttr[i].value).toString();
                                        break;
                                    }
                                }
                                g.setColor(9699539);
                                g.drawString(szTmp, iconx + 82, icony + 28, 20);
                            }
                        }
                    }
                    return 0;
                } else if (this.m_state != 3) {
                    return 0;
                } else {
                    Tools.DrawTextWarp(g, "转换仙器铸造的绿属性。转换费：4000", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                    iconx = boxStartX1;
                    icony = boxStartY;
                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (!(pi == null || pi.m_violetAttr == null)) {
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                            szTmp = "hhh";
                            for (i = 0; i < pi.m_violetAttr.length; i++) {
                                if (Const.isGreen(pi.m_violetAttr[i].type)) {
                                    szTmp = new StringBuilder(String.valueOf(Const.AddAttrName[pi.m_violetAttr[i].type - 1])).append("+").append(pi.m_violetAttr[i].value).toString();
                                    break;
                                }
                            }
                            g.setColor(9699539);
                            g.drawString(szTmp, iconx + 82, icony + 28, 20);
                        }
                    }
                    return 0;
                }
            default:
                return 0;
        }
        return 0;
    }
}
