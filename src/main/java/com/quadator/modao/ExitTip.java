/*
 * A two-tab screen: tab 0 lists the activities available today and tab 1 shows a five-day login
 * reward table. The caller drives it each frame through handle() for input and draw() for
 * painting. Its data arrives through readExitTip, which a leading opt byte routes: 1 fills the
 * activity list, 2 sets the reward day and claim state, and 3 shows a message. While showTip is
 * set, input goes to the shared NoticeBoard dialog instead of the tabs, and tipOpt decides what
 * that dialog's buttons do.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Implements ListLineImpl so that lineAd can call back into this class to paint each activity row.
 */
public class ExitTip implements ListLineImpl {
    final static byte state_main = 0;
    final static byte state_reward = 1;
    /**
     * The length of labels sets how many tabs drawTab paints, but the tab hit test in handle loops
     * a fixed two times.
     */
    final static String[] labels = { "当日可做", "登陆奖励" };
    /**
     * The activity whose detail dialog is open; path-finding reads its position when the dialog is
     * confirmed.
     */
    ActivityDetail curDetail;
    private GameEngine ge;
    /**
     * 0 shows the activity tab and 1 shows the reward tab; tab touches in handle and each opt 1 or
     * 2 reply in readExitTip set it.
     */
    int state;
    String foreword;
    /**
     * A 1-based day compared with row numbers 1 to 5 in handle and draw.
     */
    byte currentDay;
    /**
     * 0 means today's reward is still unclaimed; any other value draws today as already claimed.
     */
    byte currentstate;
    ActivityDetail[] ads;
    /**
     * When non-zero, the second soft key on tab 0 makes handle return true at once instead of
     * opening the leave dialog.
     */
    int mode;

    public ExitTip(GameEngine ge, int mode) {
        this.ge = ge;
        this.foreword = "正在载入..";
        this.mode = mode;

        // handle and draw both call getWidth on this image to place the detail icon and its touch
        // area, so it must load before either runs.
        imgDetail = Tools.loadImage("/res/pic/explore.png");
    }

    public boolean handle() {
        if (!showTip) {
            // Tabs are stacked tabSpace apart. Touching the other tab switches state at once, then
            // requests that tab's data (2 for rewards, 1 for activities) behind a wait prompt that
            // the reply's cancelWait removes.
            for (int i = 0; i < 2; i++) {
                if (ge.SetPointKeyPos(Tools.tabStartX, Tools.tabStartY + Tools.tabSpace * i, Tools.tabWidth,
                        Tools.tabHeight, false)) {
                    if (i != state) {
                        state = i;
                        if (state == 1) {
                            ge.reqExitTip(2);
                            ge.setWait("请等待..", true);
                        } else if (state == 0) {
                            ge.reqExitTip(1);
                            ge.setWait("请等待..", true);
                        }
                    }
                    break;
                }
            }
            // These values must match draw and drawCommonLineFront so that touch areas sit over
            // the detail icons and the claim button.
            int len = 3;
            int touchW = 100;
            if (MainCanvas.MOBILE_SCREEN == 1) {
                len = 2;
                touchW = 60;
            }

            if (state == 0) {
                for (int i = 0; i < Tools.scrollCap; i++) {
                    // The hit box starts half an icon width left of the row's base x and is three
                    // icons wide. drawExplore draws the icon half a width right of that base. With
                    // a 20-pixel icon, the touch area spans base-10 to base+50 and the icon spans
                    // base+10 to base+30.
                    if (ge.SetPointKeyPos(Tools.startLineX11 + 90 + ge.m_imgInfobar.getWidth() * len
                            - (imgDetail.getWidth() >> 1), Tools.noteBarY + Tools.GAP_32 + Tools.GAP_32 * i, imgDetail
                            .getWidth() * 3, Tools.GAP_32, false)) {
                        // After a touch is consumed, the stored touch y is set to -1000, well away
                        // from any hit area.
                        Canvas.downY = -1000;
                        // Visible row i maps to item getShowfrom()+i. The length check keeps
                        // touches on empty rows below the last item from doing anything.
                        if (lineAd != null && lineAd.getShowfrom() + i < ads.length) {
                            goDetail(lineAd.getShowfrom() + i);
                        }
                        return false;
                    }
                }
                // lineAd is null when the server sent no activities, so every use of it is
                // guarded.
                if (lineAd != null) {
                    lineAd.keyPressed(MainCanvas.getIns().m_key_push);
                }
                ge.SetMenuSKPos();
                // The first key opens the focused row's detail without a bounds check. On the
                // second key, goLeaveTip returns false, so handle returns false while the leave
                // dialog opens.
                if (ge.press(131072)) {
                    if (lineAd != null)
                        goDetail(lineAd.getFocus());
                    return false;

                } else if (ge.press(262144)) {
                    return mode != 0 || goLeaveTip();
                }
                return false;
            } else if (state == 1) {

                short dx = Tools.noteBarX11;
                int dy = Tools.noteBarY + Tools.GAP_32 + Tools.SUB_CHAR;
                // Only the row equal to currentDay can be touched, and only while currentstate is
                // 0. The touch box is the same one draw uses for the claim button.
                for (int i = 0; i < 5; i++) {
                    // only today's unclaimed reward can be claimed; the reward list is then requested again
                    if (i + 1 == currentDay) {
                        if (currentstate == 0) {
                            if (ge.SetPointKeyPos(Tools.noteBarX3, dy - Tools.SUB_CHAR, touchW, Tools.GAP_32, false)) {
                                Tools.print("GO reward --- ");
                                // Sends the claim request and then asks for the reward table
                                // again. No wait prompt is shown here, and the opt 3 reply shows
                                // its message through goTip.
                                ge.reqExitTip(3);
                                ge.reqExitTip(2);
                            }
                        }
                    }
                    dy += Tools.GAP_32;
                }
                ge.SetMenuSKPos();
                // On the reward tab, either soft key makes handle return true.
                if (ge.press(131072)) {

                    return true;

                } else if (ge.press(262144)) {

                    return true;
                }
                return false;

            }
        } else {
            // While a dialog is open, the pushed key goes only to NoticeBoard, and its result key
            // is read according to tipOpt.
            KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if (tipOpt == 1) {
                if (kr.key == 2) {
                    Canvas.downY = -1000;
                    showTip = false;
                    WorldPos wp = curDetail.pos;
                    // A sid of -1 marks an activity with no location. Otherwise the engine starts
                    // auto-pathing and stores the target coordinates.
                    if (wp.sid != -1) {
                        ge.autoPath(wp.sid, wp.posx, wp.posy);
                        ge.autoPathNpcx = wp.posx;
                        ge.autoPathNpcy = wp.posy;
                    }
                    return true;
                } else if (kr.key == 1) {
                    Canvas.downY = -1000;
                    // Cancelling restores the list focus to the row that opened the dialog.
                    if (lineAd != null)
                        lineAd.setDownIndex(curIndex);
                    showTip = false;
                }
            } else if (tipOpt == 2 && (kr.key == 2 || kr.key == 1)) {
                showTip = false;
                if (kr.key == 2)
                    goExitComfirm();
                return true;
            } else if (tipOpt == 0) {
                if (kr.key == 2 || kr.key == 1) {
                    Canvas.downY = -1000;
                    if (lineAd != null)
                        lineAd.setDownIndex(curIndex);
                    showTip = false;
                }
            }
        }
        return false;
    }

    /**
     * The row index that opened the current detail dialog, so focus can be restored when it
     * closes.
     */
    int curIndex;

    /**
     * Joins the description, time, NPC and reward into one '|'-separated text. With a sid of -1, a
     * plain message is shown (tipOpt 0). Otherwise a titled dialog with two buttons is shown
     * (tipOpt 1), whose key 2 starts path-finding. index must be below ads.length.
     */
    private void goDetail(int index) {
        Tools.print("exittip goDetail index = " + index);
        curIndex = index;
        curDetail = ads[index];
        StringBuffer sb = new StringBuffer();
        sb.append(curDetail.desc);
        sb.append("|");
        sb.append("活动时间:");
        sb.append(curDetail.time);
        sb.append("|");
        sb.append("活动npc:");
        sb.append(curDetail.npc);
        sb.append("|");
        sb.append("活动奖励:");
        sb.append(curDetail.reward);
        showTip = true;
        if (curDetail.pos.sid == -1) {
            NoticeBoard.getIns().init(sb.toString());
            tipOpt = 0;
        } else {
            NoticeBoard.getIns()
                    .init(curDetail.title, null, new String[] { "寻路", "取消" }, sb.toString(), null);
            tipOpt = 1;
        }
    }

    /**
     * Shows a server message; with tipOpt 0, either dialog key closes it.
     */
    private void goTip(String str) {
        NoticeBoard.getIns().init(str);
        showTip = true;
        tipOpt = 0;
    }

    /**
     * Returns false so that handle also returns false while the confirmation opens.
     */
    private boolean goLeaveTip() {
        NoticeBoard.getIns().init("离开游戏", null, new String[] { "确定", "取消" }, "确定离开游戏，回到登录界面？", null);
        showTip = true;
        tipOpt = 2;
        return false;
    }

    /**
     * Clears the engine's lockOfExitTip flag before asking the parent to exit.
     */
    private void goExitComfirm() {
        Canvas.downY = -1000;
        showTip = false;
        ge.lockOfExitTip = false;
        GameEngine.m_parent.Exit();
    }

    /**
     * Paints in layers: the window and tab backing, the tabs, the clipped tab content, the divider
     * lines, and the dialog last so it covers everything.
     */
    public void draw(Graphics g) {

        if (state == 0) {
            MainCanvas.getIns().drawSTWindow_MidScr(g, "当日可做", "确定", "返回");
        } else if (state == 1) {
            MainCanvas.getIns().drawSTWindow_MidScr(g, "登陆奖励", "确定", "返回");
        }
        MainCanvas.drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);

        drawTab(g);
        Tools.clipGame(g);
        int touchW = 100;
        if (MainCanvas.MOBILE_SCREEN == 1) {
            touchW = 60;
        }
        if (state == 0) {

            ge.drawTitleBar(g, Tools.noteBarX11 - 4, Tools.noteBarY, Tools.noteTitleBarW);
            if (lineAd != null) {
                g.setColor(0xffffff);
                // The column headers sit one font height plus 8 pixels above the list. Their x
                // positions match the columns drawCommonLineFront uses for title, reward and icon.
                int dy = lineAd.getStartY() - Tools.fh() - 8;
                g.drawString("名称", lineAd.getStartX() + 10, dy, 0);
                g.drawString("奖励", Tools.noteBarX2 - 40, dy, 0);
                int len = 3;
                if (MainCanvas.MOBILE_SCREEN == 1) {
                    len = 2;
                }
                g.drawString("详情", lineAd.getStartX() + 90 + ge.m_imgInfobar.getWidth() * len, dy, 0);
                lineAd.draw(g);
            }

        } else if (state == 1) {
            g.setColor(0x000000);
            g.drawString("连续登录可领取登录礼包，记得明日再来哦！", Tools.startLineX11, Tools.noteBarY, Graphics.LEFT | Graphics.TOP);
            short dx = Tools.noteBarX11;
            int dy = Tools.noteBarY + Tools.GAP_32 + Tools.SUB_CHAR;
            // Each of the five rows is compared with currentDay. For example, with currentDay 3
            // and currentstate 0, rows 1 and 2 are grey and marked claimed, row 3 is black with a
            // claim button, and rows 4 and 5 are grey with their own label.
            for (int i = 0; i < 5; i++) {
                if (i + 1 < currentDay) {
                    g.setColor(0x809278);
                    g.drawString("第" + (i + 1) + "天", dx, dy, Graphics.LEFT | Graphics.TOP);
                    g.drawString("登陆礼包" + (i + 1), Tools.noteBarX2, dy, Graphics.LEFT | Graphics.TOP);
                    g.drawString("已领过", Tools.noteBarX3, dy, Graphics.LEFT | Graphics.TOP);
                } else if (i + 1 > currentDay) {
                    g.setColor(0x809278);
                    g.drawString("第" + (i + 1) + "天", dx, dy, Graphics.LEFT | Graphics.TOP);
                    g.drawString("登陆礼包" + (i + 1), Tools.noteBarX2, dy, Graphics.LEFT | Graphics.TOP);
                    g.drawString("可领取", Tools.noteBarX3, dy, Graphics.LEFT | Graphics.TOP);

                } else if (i + 1 == currentDay) {
                    if (currentstate == 0) {
                        g.setColor(0x000000);
                        g.drawString("第" + (i + 1) + "天", dx, dy, Graphics.LEFT | Graphics.TOP);
                        g.drawString("登陆礼包" + (i + 1), Tools.noteBarX2, dy, Graphics.LEFT | Graphics.TOP);
                        // The button is drawn at dy - SUB_CHAR and is touchW wide, the same
                        // rectangle that handle tests for the claim touch.
                        ge.drawNoteBar3(g, Tools.noteBarX3, dy - Tools.SUB_CHAR, "领取", touchW, Graphics.LEFT
                                | Graphics.TOP, 0xffffff);
                    } else {
                        g.setColor(0x809278);
                        g.drawString("第" + (i + 1) + "天", dx, dy, Graphics.LEFT | Graphics.TOP);
                        g.drawString("登陆礼包" + (i + 1), Tools.noteBarX2, dy, Graphics.LEFT | Graphics.TOP);
                        g.drawString("已领过", Tools.noteBarX3, dy, Graphics.LEFT | Graphics.TOP);
                    }
                }
                dy += Tools.GAP_32;
            }

        }


        MainCanvas.drawLinesDeFault11(g);
        if (showTip) {
            NoticeBoard.getIns().draw(g);
        }

    }

    /**
     * Stacks the tab labels tabSpace apart and colours the one matching state differently from the
     * rest.
     */
    private void drawTab(Graphics g) {
        int dy = Tools.tabStartY;
        for (int i = 0; i < labels.length; i++) {
            if (state == i) {
                g.setColor(0x4ffdff);
            } else {
                g.setColor(0xa8a8a8);
            }
            ge.drawTabBar(g, Tools.tabStartX, dy, labels[i], Graphics.LEFT | Graphics.TOP);
            dy += Tools.tabSpace;
        }
    }

    /**
     * Stays null until an opt 1 reply with at least one activity arrives.
     */
    SuperListBox lineAd;
    boolean showTip;
    /**
     * 0 is a plain message, 1 is an activity detail with path-finding, and 2 is the leave-game
     * confirmation.
     */
    byte tipOpt;
    private Image imgDetail;

    /**
     * Reads fields in the exact order the stream carries them, so any reordering desynchronises
     * every later read.
     */
    public void readExitTip(ReadStream rs) {
        byte opt = rs.decodeByte();
        if (opt == 1) {
            this.foreword = rs.decodeString();
            Tools.print("exit foreword = " + foreword);
            // The count is a signed byte, so any value of 0 or less leaves lineAd null and nothing
            // in the list.
            int num = rs.decodeByte();
            Tools.print("exit num = " + num);
            if (num > 0) {
                ads = new ActivityDetail[num];
                for (int i = 0; i < num; i++) {
                    ActivityDetail ad = new ActivityDetail();
                    ad.title = rs.decodeString();
                    ad.desc = rs.decodeString();
                    ad.time = rs.decodeString();
                    ad.npc = rs.decodeString();
                    ad.reward = rs.decodeString();
                    WorldPos wp = new WorldPos();
                    // The map id is a short, but the coordinates are single signed bytes, limiting
                    // them to -128..127.
                    wp.sid = rs.decodeShort();
                    wp.posx = rs.decodeByte();
                    wp.posy = rs.decodeByte();
                    ad.pos = wp;
                    ads[i] = ad;
                    Tools.print("exit ad.wp = " + (int) wp.sid + ", " + (int) wp.posx + ", " + (int) wp.posy);
                }
                // The list shows scrollCap rows of height GAP_32 out of num items, starting one
                // row below noteBarY.
                lineAd = new SuperListBox(Tools.startLineX11, Tools.noteBarY + Tools.GAP_32, Tools.lineWidth11,
                        Tools.GAP_32, Tools.scrollCap, num, Graphics.LEFT | Graphics.TOP);
                lineAd.setIListline(this);
                lineAd.setExScrollBarWidth();
            } else {
                lineAd = null;
            }
            // A reply switches the tab and removes the wait prompt that the tab request raised.
            state = 0;
            ge.cancelWait();
        } else if (opt == 2) {
            this.currentDay = rs.decodeByte();
            this.currentstate = rs.decodeByte();
            Tools.print("exit tip , currentDay = " + (int) currentDay);
            Tools.print("exit tip , currentstate = " + (int) currentstate);
            state = 1;
            ge.cancelWait();
        } else if (opt == 3) {
            // Unlike opts 1 and 2, this reply neither changes state nor calls cancelWait.
            String tip = rs.decodeString();
            goTip(tip);
        }

    }

    /**
     * One activity row; a pos.sid of -1 means it has no path-finding target.
     */
    class ActivityDetail {
        String title;
        String desc;
        String time;
        String npc;
        String reward;
        WorldPos pos;
    }

    /**
     * Only the selected row gets a bar; drawUnSelected and drawCommonLineBack draw nothing.
     */
    @Override
    public void drawSelected(Graphics g, int i, int posx, int posy, int width, int height, int align) {
        MainCanvas.drawSelectLineBar(g, posx, posy, width);
    }

    @Override
    public void drawUnSelected(Graphics g, int i, int posx, int posy, int width, int height, int align) {
    }

    @Override
    public void drawCommonLineBack(Graphics g, int i, int posx, int posy, int width, int height, int align,
            SuperListBox sc) {

    }

    @Override
    public void drawCommonLineFront(Graphics g, int i, int posx, int posy, int width, int height, int align,
            SuperListBox line) {
        // Resets the clip first, because drawExplore leaves the clip narrowed to the previous
        // row's icon.
        Tools.clipGame(g);
        int dx = posx + 10;
        int dy = posy + Tools.SUB_CHAR;
        line.needHighLight(i);

        g.setColor(0);
        String s = ads[i].title;
        g.drawString(s, dx, dy, Graphics.LEFT | Graphics.TOP);
        dx = Tools.noteBarX2 - 40;
        s = ads[i].reward;
        g.drawString(s, dx, dy, Graphics.LEFT | Graphics.TOP);

        int len = 3;
        if (MainCanvas.MOBILE_SCREEN == 1) {
            len = 2;
        }

        drawExplore(g, posx + 90 + ge.m_imgInfobar.getWidth() * len, dy);
    }

    private void drawExplore(Graphics g, int sx, int sy) {
        // Clips to the icon's box and draws it half its width right of sx; the clip is not
        // restored afterwards.
        g.setClip(sx + (imgDetail.getWidth() >> 1), sy, imgDetail.getWidth(), imgDetail.getHeight());
        g.drawImage(imgDetail, sx + (imgDetail.getWidth() >> 1), sy, Graphics.LEFT | Graphics.TOP);
    }

    @Override
    public KeyResult screenTouched() {
        // Row touches are hit-tested in handle, so this returns null.
        return null;
    }

}
