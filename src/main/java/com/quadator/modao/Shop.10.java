package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.ScrollBar;

import util.MainMidlet;

// Handles the shop's payment channels, tab switching, item selection and item description lookup.
class Shop implements AnchorImpl, InputBoardImpl {
    private ShopItem[] m_items;
    private int m_curtab;
    private int cursel;
    private GameEngine ge;

    private int m_state;

    private int d_showfrom;
    private int m_nitem;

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
                break;
            }
        }
        return false;
    }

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
            if ((pi = this.m_items[ind].m_pitem).ct == null || !pi.isQuery()) {
                ScrollBar.getIns().updateWidthIndex(0);
                pi.makeItemCT(130);
            }
        }
        this.d_showfrom = 0;
    }
}
