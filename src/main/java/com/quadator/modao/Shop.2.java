package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import javax.microedition.lcdui.Graphics;

class Shop implements AnchorImpl, InputBoardImpl {
    public static boolean m_ybWxOpen = false;
    static int descWidth;
    private GameEngine ge;
    private int m_state;
    private int m_menusel;
    private int d_total;
    private int d_showfrom;
    private int cursel;
    private void drawDesc(Graphics g, PItem pi, int startx, int starty, int width) {
        int dx = startx, dy = starty;
        final int h = Tools.GAP_32;
        MainCanvas.drawLines(g, 14923881, Tools.scrollCap, dx, dy + Tools.fh(), width, h);
        g.setColor(0);
        if (pi.m_item.m_name != null) g.drawString(pi.m_item.m_name, dx, dy, 20);
        dy += h;
        g.setClip(dx, dy, width, (Tools.scrollCap - 1) * h);
        dy -= d_showfrom * h;
        Role r = GameEngine.getChar();
        int count = 0, fw = Tools.getW("装");
        if (pi.m_type < 6) {  // 武器
            g.drawString("强化等级:" + (int) pi.m_ulevel, dx, dy, 20);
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
            if (pi.m_id == 2076 || pi.m_id == 2077 || pi.m_id == 2078) {
                String s = pi.m_attr[0].type + "格 有效期" + pi.m_attr[0].value + "天";
                g.drawString(s, dx, dy, 20);
                dy += h;
                count++;
            } else if (pi.m_id == 2285 || pi.m_id == 2286 || pi.m_id == 2287) {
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
        if (pi.m_item.m_desc != null) {
            int line = Tools.DrawTextWarp(g, pi.m_item.m_desc, dx, dy, width, 0, h);
            count += line;
        }
        ScrollBar.getIns().setCoverx(width);
        ScrollBar.getIns().setTotal(count);
        ScrollBar.getIns().draw(g);
    }

    private void drawTip(Graphics g) {
        NoticeBoard.getIns().draw(g);
    }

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
        g.fillRect(5, dy + 1, sw - 1, h - 1);
        // highlight of the selected menu line
        g.setColor(216, 146, 9);
        g.fillRect(5, dy + 1 + m_menusel * (Tools.fh() + 4), sw - 1, Tools.fh() + 4);
        g.setColor(0);
        dy += 2;
        dx += (sw - w) / 2;
        g.drawString(sm, dx, dy, 20);
        int i = dy + (Tools.fh() + 4);
    }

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
        MainCanvas.drawLines(g, 14923881, Tools.scrollCap - 1 + 3, dx, dy, width, h);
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
        d_total = Tools.DrawTextWarp(g, info, Tools.noteBarX3, Tools.startLineY + sub, descWidth, 0, Tools.GAP_32,
                d_showfrom, Tools.scrollCap);
        MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, descWidth,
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
            NoticeBoard.getIns().draw(g);
        }
        if (m_state == 8) {
            InputBoard.getIns().draw(g);
        }
    }

}
