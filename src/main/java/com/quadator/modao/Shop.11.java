package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;

import javax.microedition.lcdui.Canvas;

import util.MainMidlet;

class Shop implements AnchorImpl, InputBoardImpl {

    byte optTip = 0;
    private GameEngine ge;
    private int m_curtab;
    private ShopItem[] m_items;
    private int m_nitem;
    private int cursel;
    private boolean m_showtip;
    private int cmoney;

    private int d_showfrom;
    private int m_showfrom;

    private int m_state;
    private int m_sind;

    private int payStyle;

    private int cardtype;

    private void changeTab() {
        int cat = 0;
        ScrollBar.getIns().setCapacity(Tools.scrollCap - 1);
        cursel = 0;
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

    private boolean handleMall() {
        int i = 0;
        if (this.m_showtip) {
            if (this.optTip != (byte) 1) {
                if (this.ge.detectAnyPoint() || this.ge.press(131072) || this.ge.press(65536)) {
                    this.m_showtip = false;
                } else if (this.ge.press(262144)) {
                    this.m_showtip = false;
                }
                return false;
            }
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

        for (; i < 5; ++i) {
            if (this.ge.SetPointKeyPos(Tools.tabStartX, Tools.tabStartY + Tools.tabSpace * i, Tools.tabWidth, Tools.tabHeight, false)) {
                this.ge.SetKey(2 << i);
                break;
            }
        }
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
                for (i = 0; i < count; i++) {
                    if (this.ge.SetPointKeyPos(startX + i % 6 * gapx, startY + i / 6 * gapy, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
                        if (this.cursel != i) {
                            this.cursel = i;
                            this.checkDesc();
                        } else {
                            gonext = true;
                        }
                        break;
                    }
                }

                if (gonext
                        || this.ge.press(131072) || this.ge.press(65536)) {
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
                    int j = -1;
                    int k = this.m_showfrom;
                    for (i = this.m_showfrom; i < this.m_nitem; i++) {
                        if (this.m_items[i].m_type == this.m_curtab) {
                            if (k == this.cursel) {
                                j = i;
                                break;
                            }
                            ++k;
                        }
                    }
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
                    this.payStyle = kr.value;
                    Tools.print("shop payStyle = " + this.payStyle);
                    int j = -1;
                    int k = this.m_showfrom;
                    for (i = this.m_showfrom; i < this.m_nitem; i++) {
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
}
