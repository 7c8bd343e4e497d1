/*
 * Drives the game's Bangpai screen: it decodes server replies from a ReadStream into rows of
 * GObject, keeps them in arrays, and draws and handles input for one of seven views chosen by
 * m_type. Each got method parses one reply, rebuilds the matching SuperListBox, and usually
 * switches m_type and calls ge.cancelWait. handle() then routes keys to that view's handler, and
 * draw() paints the same view. Inside a view the private byte state picks between list navigation
 * (0) and an overlay such as a popup, notice board or input board; closing an overlay sets state
 * back to 0.
 */
package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.SuperListBox;
import com.quadator.widget.Widget;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Plays three callback roles: drawAnchor fills the anchors of the info widget, the row methods
 * paint every list box this class creates, and the notice-board hooks return fixed values.
 * drawCommonLineFront chooses what to paint from m_type, so a list box is only painted correctly
 * while its own view is the current one.
 */
public class Bangpai implements AnchorImpl, ListLineImpl, NoticeBoardImpl {
    /**
     * These fields hold the last decoded Bangpai record. gotBangInfo fills all the ones it reads,
     * gotBangSInfo fills every one of them except m_nmember and m_bill, and drawAnchor shows them
     * on the info view.
     */
    public int m_id;
    public int m_paiming;
    public int m_active;
    public int m_boom;
    public String name;
    public String bangzhu;
    public byte m_level;
    public String m_bill;
    public String m_slogan;
    public int m_money;
    public short m_nmember;
    public short total;
    /**
     * The sub-mode of the current view, shared by all views. 0 is list navigation in every
     * handler. 1 is the popup menu in the list, applicant and member views, and the time input in
     * the manage view. 2 is the detail board in the list view or the rank board in the member
     * view, 3 is the expel confirmation, and 4 is the tang choice. Among the got methods, only
     * gotApply resets it to 0.
     */
    private byte state;

    /**
     * Indexed by a member's rank number minus one, so rank 1 shows element 0. The member rows and
     * the rank-change menu both build their titles from this array.
     */
    public static String[] BPTitle = {"帮主", "副帮主", "堂主", "香主", "精英", "帮众"};
    /**
     * Index 0 is empty, so a rank shown with tang 0 prints only its title. Indices 1 to 4 are the
     * tang numbers that handleMember passes to reqBangRank.
     */
    public static String[] strTang = {"", "兵器堂", "百草堂", "试炼堂", "守御堂"};
    /**
     * handleMember offers index 1 when the target member's value2 already equals the caller's
     * m_bptang, and index 0 otherwise.
     */
    public static String[] strTangDeal = {"升至本堂帮众", "降为普通帮众"};
    public static String strRetireTip = "您可以将帮主之位传给帮派的副帮主，传位功能将于24小时后自动生效，24小时内您可以随时撤消传位操作或退出帮派";
    public static String strRetireSucc = "传位成功，24小时内您可以随时撤消传位操作";
    public static String strUnretireSucc = "已撤消传位状态";
    /**
     * getBangZhuState selects index 0 or 1 as the first choice of the retire dialog; index 2 is
     * always the second choice.
     */
    public static String[] strRetireOpts = {"立即传位", "撤消传位", "关闭"};

    /**
     * Holds the rows of whichever applicant or nearby-player reply arrived last. gotApply and
     * gotNearPlayer both overwrite it, and drawCommonLineFront reads it for both views.
     */
    private GObject[] objs;
    /**
     * Tells handTip how to treat the shared NoticeBoard: 1 is the retire dialog, 2 is a
     * confirmation that sends reqBangQuit, and any other value just closes on key 1 or 2.
     */
    byte needSelect;
    /**
     * View ids stored in m_type. The constructor sets m_type to 0, meaning no view yet, and
     * gotMember checks for that value.
     */
    static final byte type_bang_info = 1;
    static final byte type_bang_list = 2;
    static final byte type_bang_apply = 3;
    static final byte type_bang_menberlist = 4;
    static final byte type_bang_manage = 5;
    static final byte type_bang_menberrank = 6;
    static final byte type_bang_nearplayer = 7;
    private GameEngine ge;
    private int m_type;
    /**
     * Row count of the last list built. It is shared by the list, applicant and member views, and
     * removeBang keeps it in step with objs.
     */
    private int m_nobject = 0;
    public String creator;
    Widget wBangInfo;
    /**
     * The loading flags are set when a next-page request goes out and cleared when that page
     * arrives, so repeated key 10 events send only one request. The needLoad flags go false once a
     * page brings fewer than 20 rows.
     */
    boolean loadingMemberList = false;
    boolean loadingBangList = false;
    boolean needLoadBangList = true;
    boolean needLoadMemberList;
    private int pageMemberList;
    private int pageBangList;
    SuperListBox lineBangList;
    SuperListBox lineNearPlayer;
    SuperListBox lineMembers;
    SuperListBox lineApplyList;
    SuperListBox lineBangManage;
    NoticeBoard nb_bang_info;
    /**
     * Submenu indices for the tab column. drawTab and handleTab both loop over its length, so it
     * has to be assigned before either runs; Const.SubMenu[cmds[i]] gives the label of tab i.
     */
    static int[] cmds;
    /**
     * Built fresh in handleMember each time the rank board (state 2) or the tang board (state 4)
     * opens.
     */
    NoticeBoard nb_set_rank;
    public Bangpai(GameEngine ge) {
        this.ge = ge;
        inbang = false;
        m_type = 0;
    }

    /**
     * Both arrays grow page by page in blocks of 20 rows, and element i backs row i of the
     * matching list box.
     */
    private GObject[] bangList;
    private GObject[] memberList;
    /**
     * Reads a page number, a row count, and then per row id, name, value, state and value2. Page 1
     * replaces the list and any later page is appended. A page with fewer than 20 rows marks the
     * end, so no further page is requested.
     */
    public void gotBangList(ReadStream rs) {
        if (bangList == null) bangList = new GObject[20];
        loadingBangList = false;
        pageBangList = rs.decodeByte();
        int num = rs.decodeByte();
        Tools.print("bangpai got list , page = " + pageBangList + ", num = " + num);
        // For example, 7 rows stop further loading, while exactly 20 rows allow one more request
        // even if that next page comes back empty.
        if (num < 20) needLoadBangList = false;
        else  needLoadBangList = true;

        GObject[] list = new GObject[num];
        for (int i = 0; i < num; ++i) {
            GObject tobj = new GObject();
            tobj.id = rs.decodeInt();
            tobj.name = rs.decodeString();
            tobj.value = rs.decodeInt();
            tobj.state = rs.decodeUByte();
            tobj.value2 = rs.decodeUByte();
            list[i] = tobj;
        }

        // Worked example for page 3 with 7 rows: temp gets 60 slots, the first 40 old entries are
        // copied, the new rows go to slots 40 to 46, and m_nobject becomes 47.
        if (pageBangList > 1) {
            // 本页之前有
            GObject[] temp = new GObject[pageBangList * 20];
            // Only (page - 1) * 20 entries are copied, which assumes every earlier page was full.
            // That holds because a short page turns off further loading.
            System.arraycopy(bangList, 0, temp, 0, (pageBangList - 1) * 20);
            System.arraycopy(list, 0, temp, (pageBangList - 1) * 20, num);
            m_nobject = (pageBangList - 1) * 20 + num;
            bangList = temp;

            lineBangList = new SuperListBox(Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32, Tools.scrollCap, m_nobject, 20);
            lineBangList.setIListline(this);
            // Focus moves to the first row of the new page (20 for page 2), and the scroll bar
            // cursor is set scrollCap rows before it.
            lineBangList.setIndex((pageBangList - 1) * 20);
            lineBangList.getScrollBar().setCursor((pageBangList - 1) * 20 - Tools.scrollCap);
        } else {
            bangList = list;
            m_nobject = num;

            // An empty first page leaves lineBangList null. handleBangList then only checks the
            // two press codes, and drawBangs skips the list.
            if (m_nobject > 0) {
                lineBangList = new SuperListBox(Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32, Tools.scrollCap, m_nobject, 20);
                lineBangList.setIListline(this);
            } else
                lineBangList = null;
            // Only the first page calls cancelWait.
            ge.cancelWait();
        }


        m_type = type_bang_list;
        Tools.print("--bang get type_bang_list");
    }

    // 显示帮派信息
    public void gotBangInfo(ReadStream rs) {
        m_id = rs.decodeInt();
        name = rs.decodeString();
        bangzhu = rs.decodeString();
        m_level = rs.decodeByte();
        m_paiming = rs.decodeShort();
        m_nmember = rs.decodeShort();
        m_active = rs.decodeInt();
        m_bill = rs.decodeString();
        m_slogan = rs.decodeString();

        wBangInfo = new Widget(this, null, "/res/ui/widget_bang_info.xma");
        m_type = type_bang_info;

        ge.cancelWait();
    }

    public void setType(int t) {
        m_type = t;
    }


    /**
     * Tabs and the two press codes are only read in state 0, and either press code returns true to
     * the caller.
     */
    private boolean handleBangInfo() {
        if (state == 0) {
            handleTab();
            if (ge.press(131072) || ge.press(262144)) return true;
        }
        return false;
    }

    // 查询帮派
    public void gotBangSInfo(ReadStream rs) {
        m_id = rs.decodeInt();
        name = rs.decodeString();
        bangzhu = rs.decodeString();
        m_level = rs.decodeByte();
        m_paiming = rs.decodeShort();
        m_active = rs.decodeInt();
        m_slogan = rs.decodeString();
        state = 2;

        nb_bang_info = new NoticeBoard();
        StringBuffer sb = new StringBuffer();
        sb.append("名称:").append(name).append('|');
        sb.append("帮主:").append(bangzhu).append('|');
        sb.append("等级:").append(m_level).append('|');
        sb.append("排名:").append(m_paiming).append('|');
        sb.append("活跃:").append(m_active).append('|');
        sb.append("口号:").append(m_slogan);
        nb_bang_info.init("帮派信息", null, new String[]{"申请加入", "取消"}, sb.toString(), null);

        ge.cancelWait();
    }


    /**
     * Runs in this order: soft-key positioning, then an open tip, then the current view's handler.
     * The result is true only when a view handler returns true.
     */
    public boolean handle() {
        boolean result = false;
        // Skipped only while the manage view's time input (state 1) is open.
        if (state != 1 || m_type != type_bang_manage) ge.SetMenuSKPos();
        // While a tip is open it takes every key, and the view underneath gets no input until
        // handTip reports the tip closed.
        if (showTip) {
            boolean tipClosed = handTip();
            if (tipClosed) showTip = false;
        } else {

            if (!waiting) {
                if (m_type == type_bang_info) result = handleBangInfo();
                else if (m_type == type_bang_list) result = handleBangList();
                else if (m_type == type_bang_apply) result = handleApply();
                else if (m_type == type_bang_menberlist || m_type == type_bang_menberrank) result = handleMember();
                else if (m_type == type_bang_manage) result = handleBangMan();
                else if (m_type == type_bang_nearplayer) result = handleBangNearPlayer();
            }
        }
        return result;
    }


    int curTab;
    int focusBangList;
    /**
     * Key 2 invites the focused player, using kr.value as the index into objs, and returns true;
     * key 1 also returns true. With no list, only the two press codes are checked.
     */
    private boolean handleBangNearPlayer() {
        handleTab();
        if (lineNearPlayer != null) {
            KeyResult kr = lineNearPlayer.keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2) {
                ge.reqBangInvite(objs[kr.value].id);
                return true;
            } else if (kr.key == 1) {
                return true;
            }

        } else {
            if (ge.press(131072) || ge.press(262144)) {
                return true;
            }
        }
        return false;
    }

    boolean showTip;
    boolean waiting;
    /**
     * Returns true when the shared NoticeBoard should close. The key 2 branches of the two
     * selecting dialogs also send their request before closing.
     */
    private boolean handTip() {
        KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
        if (needSelect == 1) {
            if (kr.key == 1) {
                Canvas.downY = -1000;
                return true;
            } else if (kr.key == 2) {
                Canvas.downY = -1000;
                // Choice 0 is the retire or undo label chosen from getBangZhuState, and that same
                // state value is sent with the request. Choice 1 only closes the dialog.
                if (kr.value == 0) {
                    ge.reqBangzhuRetire(GameEngine.getChar().getBangZhuState());
                }
                return true;
            }

        } else if (needSelect == 2) {
            if (kr.key == 1) {
                Canvas.downY = -1000;
                return true;
            } else if (kr.key == 2) {
                Canvas.downY = -1000;
                ge.reqBangQuit();
                return true;
            }
        } else {
            // Plain tips from setTip close on key 1 or 2 without sending anything.
            if (kr.key == 2 || kr.key == 1) {
                return true;
            }
        }
        return false;
    }

    public void recvDetail(byte[] buf, int blen) {
    }

    private void drawBangMenu(Graphics g) {
        PopupList.getIns().draw(g);
    }

    private void drawBangSInfo(Graphics g) {
        nb_bang_info.draw(g);
    }

    /**
     * The header text is centred in the title bar by (bar height - font height) >> 1; a 40-pixel
     * bar with 24-pixel text gives an offset of 8. Overlays are drawn after the list so they
     * appear on top.
     */
    private void drawBangs(Graphics g) {
        ge.drawTitleBar(g, Tools.noteBarX11 - 4, Tools.noteBarY, Tools.noteTitleBarW);
        g.setColor(0xffffff);
        g.drawString("名称", Tools.noteBarX11, Tools.noteBarY + ((ge.m_imgTitleBar.getHeight() - Tools.fh()) >> 1), 0);
        g.drawString("繁荣度", Tools.noteBarX3, Tools.noteBarY + ((ge.m_imgTitleBar.getHeight() - Tools.fh()) >> 1), 0);

        if (lineBangList != null) lineBangList.draw(g);
        MainCanvas.drawLinesDeFault11(g);
        if (state == 1) drawBangMenu(g);
        else if (state == 2) drawBangSInfo(g);
    }


    private void drawApplyMenu(Graphics g) {
        PopupList.getIns().draw(g);
    }

    /**
     * State 0 navigates the list and pages it, state 1 runs the row popup, and state 2 runs the
     * detail board that gotBangSInfo opened. Every branch returns false except back from the list.
     */
    private boolean handleBangList() {
        if (state == 0) {
            handleTab();
            if (lineBangList != null) {
                KeyResult kr = lineBangList.keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    state = 1;
                    focusBangList = kr.value;
                    String[] strs = new String[]{"帮派信息", "申请加入"};
                    // The popup is placed at x 350 with y following the drawn row; the drawn row 2
                    // gives 2 * GAP_32 + 150.
                    PopupList.getIns().init(350, lineBangList.getCurDraw() * Tools.GAP_32 + 150, strs, true);
                } else if (kr.key == 10) {
                    // Any kr.value that is a multiple of 20 qualifies, for example row 20 after
                    // one full page. loadingBangList blocks further requests until gotBangList
                    // clears it.
                    if (kr.value % 20 == 0) {// 到最后时 加载下一页
                        if (needLoadBangList && lineBangList != null && !loadingBangList) {
                            loadingBangList = true;
                            Tools.print("will load next page ----");
                            ge.reqBangList(pageBangList + 1);
                        }
                    }
                } else if (kr.key == 1) {
                    return true;
                }
            } else {
                if (ge.press(131072) || ge.press(262144)) return true;
            }
        } else if (state == 1) {
            KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2) {
                Canvas.downY = -1000;
                if (kr.value == 0) {
                    // focusBangList was saved when the popup opened, so both choices act on that
                    // row.
                    ge.reqBangInfo(bangList[focusBangList].id);
                } else {
                    ge.reqBangApply(bangList[focusBangList].id);
                }

                // Returns to state 0 at once. Choosing the info option later moves to state 2 when
                // gotBangSInfo arrives.
                state = 0;
            } else if (kr.key == 1) {
                Canvas.downY = -1000;
                state = 0;
            }
        } else if (state == 2) {
            // Key 2 on the detail board applies to the same saved row.
            KeyResult kr = nb_bang_info.keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2) {
                Canvas.downY = -1000;
                state = 0;
                ge.reqBangApply(bangList[focusBangList].id);
            } else if (kr.key == 1) {
                Canvas.downY = -1000;
                state = 0;
            }
        }
        return false;
    }

    /**
     * Reads a count byte, then per record id, name and an unsigned byte value. It resets state to
     * 0 and switches to the applicant view, and a count of 0 leaves no list box.
     */
    public void gotApply(ReadStream rs) {
        m_nobject = (int) rs.decodeByte();
        if (m_nobject != 0) {
            objs = new GObject[m_nobject];
            for (int i = 0; i < m_nobject; i++) {
                GObject tobj = new GObject();
                tobj.id = rs.decodeInt();
                tobj.name = rs.decodeString();
                Tools.print("tobj name = " + tobj.name + ", i = " + i);
                tobj.value = (int) rs.decodeUByte();
                objs[i] = tobj;
            }
            lineApplyList = new SuperListBox(Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32, Tools.scrollCap, m_nobject, 20);
            lineApplyList.setIListline(this);
        } else {
            lineApplyList = null;
        }
        m_type = type_bang_apply;
        state = 0;
        ge.cancelWait();
    }

    /**
     * Deletes the focused row by shifting the later entries down one slot. With 3 rows and focus
     * 1, objs[2] moves to slot 1, slot 2 becomes null, and m_nobject becomes 2. The list box is
     * then rebuilt for the new count.
     */
    private void removeBang(int ind) {
        int cursel = lineApplyList.getFocus();
        objs[cursel] = null;
        for (int i = cursel; i < m_nobject - 1; ++i) {
            objs[i] = objs[i + 1];
        }
        objs[m_nobject - 1] = null;
        --m_nobject;
        if (m_nobject != 0) {
            int sel = lineApplyList.getFocus();
            lineApplyList = new SuperListBox(Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32, Tools.scrollCap, m_nobject, 20);
            lineApplyList.setIListline(this);
            // Focus moves up one row so it stays on a valid row; focus 0 stays at the top.
            if (sel > 0) {
                lineApplyList.setIndex(sel - 1);
            }
        } else {
            lineApplyList = null;
        }
    }

    /**
     * State 0 opens a five-item popup for the focused applicant. State 1 carries out the chosen
     * item, using the list focus as the index into objs.
     */
    private boolean handleApply() {
        if (state == 0) {
            handleTab();
            if (lineApplyList != null) {
                KeyResult kr = lineApplyList.keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    state = 1;
                    String[] strs = new String[]{"查看信息", "招收入帮", "拒绝入帮", "加为好友", "发送信件"};
                    int sx = 200;
                    int sy = lineApplyList.getCurDraw() * Tools.GAP_32 + 70;
                    PopupList.getIns().init(sx, sy, strs, true);
                } else if (kr.key == 1) {
                    // Back closes the screen unless handleBangMan has set inbang, in which case it
                    // returns to the manage view instead.
                    if (!inbang) return true;
                    m_type = type_bang_manage;
                }
            } else {
                if (ge.press(131072) || ge.press(262144)) {
                    if (!inbang) return true;
                    m_type = type_bang_manage;
                }
            }
        } else if (state == 1) {
            KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2) {
                state = 0;
                int menusel = kr.value;
                int cursel = lineApplyList.getFocus();
                if (menusel == 0) {
                    // Requesting player detail is the only choice that returns true.
                    ge.reqPlayerDetail(2, objs[cursel].id);
                    return true;
                } else if (menusel == 1) {
                    // Approving with 1 and rejecting with 0 both remove the row locally right
                    // after the request is sent.
                    ge.reqBangApprove(objs[cursel].id, 1);
                    removeBang(cursel);
                } else if (menusel == 2) {
                    ge.reqBangApprove(objs[cursel].id, 0);
                    removeBang(cursel);
                } else if (menusel == 3) {// 好友
                    ge.reqAddhot(objs[cursel].id);
                } else if (menusel == 4) {
                    ge.goSendMail(objs[cursel].id, objs[cursel].name);
                }

            } else if (kr.key == 1) {
                state = 0;
            }
        }
        return false;
    }

    /**
     * State 0 handles list keys and paging. In the rank view it opens the rank or tang board, and
     * in the plain view the member popup. States 1 to 4 handle the popup, the rank board, the
     * expel confirmation and the tang board.
     */
    private boolean handleMember() {

        if (state == 0) {
            handleTab();
            if (lineMembers != null) {
                KeyResult kr = lineMembers.keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    Tools.print("bangpai , press ok ---");
                    // A board opens only when the caller's rank number is smaller than the
                    // target's state, meaning the caller stands earlier in BPTitle order.
                    if (m_type == type_bang_menberrank) {
                        Tools.print("bangpai , press ok1 ---");
                        if (GameEngine.getChar().getBPRank() < memberList[kr.value].state) {
                            if (GameEngine.getChar().getBPRank() == 1 || GameEngine.getChar().getBPRank() == 2) {
                                // 帮主、副帮主调整位阶
                                state = 2;
                                nb_set_rank = new NoticeBoard();
                                // Rank 1 gets 10 choices: 0 is the deputy title, 1 to 4 are tang
                                // plus BPTitle[2], 5 to 8 are tang plus BPTitle[3], and 9 is the
                                // last. Rank 2 gets the same list shifted down by one, without the
                                // deputy entry.
                                String[] strs = new String[GameEngine.getChar().getBPRank() == 1 ? 10 : 9];
                                if (GameEngine.getChar().getBPRank() == 1) {
                                    strs[0] = BPTitle[1];
                                    int i;
                                    for (i = 0; i < 4; ++i) {
                                        strs[i + 1] = strTang[i + 1] + BPTitle[2];
                                    }
                                    for (i = 0; i < 4; ++i) {
                                        strs[i + 5] = strTang[i + 1] + BPTitle[3];
                                    }
                                    strs[9] = "帮众";
                                } else {
                                    // 副帮主
                                    int i;
                                    for (i = 0; i < 4; ++i)
                                        strs[i] = strTang[i + 1] + BPTitle[2];
                                    for (i = 0; i < 4; ++i)
                                        strs[i + 4] = strTang[i + 1] + BPTitle[3];
                                    strs[8] = "帮众";
                                }
                                nb_set_rank.init("调整位阶", strs, "请选择要调整的位阶", null);
                            } else if (GameEngine.getChar().getBPRank() == 3){
                                // 堂主处理
                                Tools.print("bangpai , tangzhu is ---");
                                // Rank 3 only acts on members whose state is 6 and whose tang is
                                // either the caller's own or 0.
                                if (memberList[kr.value].state == 6 && (memberList[kr.value].value2 == GameEngine.getChar().m_bptang || memberList[kr.value].value2 == 0)) {
                                    state = 4;
                                    String sm;
                                    sm = strTangDeal[memberList[kr.value].value2 == GameEngine.getChar().m_bptang ? 1 : 0];
                                    nb_set_rank = new NoticeBoard();
                                    nb_set_rank.init("调整位阶", new String[]{sm}, "请选择要调整的位阶", null);
                                }
                            }
                        }
                    } else {
                        Tools.print("bangpai , press ok 2 ---");
                        // The popup opens for any row except the caller's own. Ranks 1 and 2 get a
                        // fourth item, which leads to state 3.
                        if (memberList[kr.value] == null
                                || memberList[kr.value].id != GameEngine.getChar().id) {
                            state = 1;
                            String[] strs;
                            if (GameEngine.getChar().getBPRank() == 1 ||
                                    GameEngine.getChar().getBPRank() == 2) {
                                strs = new String[]{"查看信息", "加为好友", "发送信件", "逐出帮派"};
                            } else {
                                strs = new String[]{"查看信息", "加为好友", "发送信件"};
                            }
                            int sx = 300;
                            int sy = lineMembers.getCurDraw() * 32 + 70;
                            PopupList.getIns().init(sx, sy, strs, true);
                        }
                    }
                } else if (kr.key == 10) {
                    // Paging works as in the Bangpai list. The second argument is 1 in the rank
                    // view and 0 in the plain view, and loadingMemberList stops repeat requests.
                    if (kr.value % 20 == 0) {
                        if (needLoadMemberList && lineMembers != null && !loadingMemberList) {
                            loadingMemberList = true;
                            Tools.print("bangpai will load member next page ----");
                            if (m_type == type_bang_menberrank)
                                ge.reqBangMember(pageMemberList + 1, 1);
                            else
                                ge.reqBangMember(pageMemberList + 1, 0);
                        }
                    }
                } else if (kr.key == 1) {
                    // Back from the rank view returns to the manage view; back from the plain view
                    // returns true.
                    if (m_type == type_bang_menberrank) m_type = type_bang_manage;
                    else return true;
                }
            } else {
                if (ge.press(131072) || ge.press(262144)) return true;
            }
        } else if (state == 1) {
            KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2) {
                int menusel = kr.value;
                int cursel = lineMembers.getFocus();
                if (menusel == 0) {
                    ge.reqPlayerDetail(2, memberList[cursel].id);
                    state = 0;
                } else if (menusel == 1) { // 好友
                    ge.reqAddhot(memberList[cursel].id);
                    state = 0;
                } else if (menusel == 2) {
                    ge.goSendMail(memberList[cursel].id, memberList[cursel].name);
                    state = 0;
                } else if (menusel == 3) {
                    // Opens the confirmation on the shared NoticeBoard, which drawMemberExpel then
                    // draws.
                    state = 3;
                    String s = "是否真的要将" + memberList[cursel].name + "逐出帮派？";
                    NoticeBoard.getIns().init(s);
                }
            } else if (kr.key == 1) {
                state = 0;
            }
        } else if (state == 2) {
            if (nb_set_rank != null) {
                KeyResult kr = nb_set_rank.keyPressed(MainCanvas.getIns().m_key_push);
                if (kr.key == 2) {
                    Tools.print("bangpai key value = " + kr.value);
                    int sel = lineMembers.getFocus();
                    // getRank turns the board index into a rank number, and the request goes out
                    // only when the caller's rank is smaller. Otherwise state stays 2 and the
                    // board remains open. For rank 1 picking index 0, getRank gives 2, and 1 < 2
                    // sends the change.
                    if (GameEngine.getChar().getBPRank() < getRank(kr.value)) {
                        // 普通改变
                        if (GameEngine.getChar().getBPRank() == 1) {
                            // The rank 1 mapping sends rank 2, 3, 4 or 6. The tang argument for 3
                            // equals the index (1 to 4) and for 4 equals the index minus 4, so
                            // index 6 sends rank 4 with tang 2.
                            if (kr.value == 0) {
                                // 副帮主
                                ge.reqBangRank(memberList[sel].id, 2, 0);
                            } else if (kr.value >= 1 && kr.value <= 4) {
                                // 堂主
                                ge.reqBangRank(memberList[sel].id, 3, kr.value);
                            } else if (kr.value >= 5 && kr.value <= 8) {
                                // 香主
                                ge.reqBangRank(memberList[sel].id, 4, kr.value - 4);
                            } else if (kr.value == 9) {
                                // 退至精英，加入帮众
                                ge.reqBangRank(memberList[sel].id, 6, 0);
                            }
                        } else if (GameEngine.getChar().getBPRank() == 2) {
                            // The rank 2 list starts one index lower. Index 5 sends rank 4 with
                            // tang 5 - 3 = 2, matching strs[5], which holds strTang[2] plus
                            // BPTitle[3].
                            if (kr.value >= 0 && kr.value <= 3) {
                                // 堂主
                                ge.reqBangRank(memberList[sel].id, 3, kr.value + 1);
                            } else if (kr.value >= 4 && kr.value <= 7) {
                                // 香主
                                ge.reqBangRank(memberList[sel].id, 4, kr.value - 3);
                            } else if (kr.value == 8) {
                                // 退至精英
                                ge.reqBangRank(memberList[sel].id, 6, 0);
                            }
                        }
                        state = 0;
                    }
                } else if (kr.key == 1) {
                    state = 0;
                }
            }
        } else if (state == 3) {
            // 逐出帮派
            KeyResult kr = NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2) {
                // The member expelled is the one focused when the confirmation is accepted.
                ge.reqBangExpel(memberList[lineMembers.getFocus()].id);
                state = 0;
            } else if (kr.key == 1) {
                state = 0;
            }
        } else if (state == 4) {
            // The tang board has only choice 0. It toggles value2 locally right after the request,
            // so the row redraws with the new tang at once.
            KeyResult kr = nb_set_rank.keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2) {
                int sel = lineMembers.getFocus();
                if (kr.value == 0) {
                    // 加入或退出本堂
                    if (memberList[sel].value2 == 0) {
                        ge.reqBangRank(memberList[sel].id, 6, GameEngine.getChar().m_bptang);
                        memberList[sel].value2 = GameEngine.getChar().m_bptang;
                    } else {
                        ge.reqBangRank(memberList[sel].id, 6, 0);
                        memberList[sel].value2 = 0;
                    }
                    state = 0;
                }
            } else if (kr.key == 1) {
                state = 0;
            }
        }
        return false;
    }

    /**
     * Mirrors the board layout built in handleMember. For rank 1, index 0 gives 2, 1 to 4 give 3,
     * 5 to 8 give 4, and anything else gives 6. For other callers, 0 to 3 give 3, 4 to 7 give 4,
     * and the rest give 6.
     */
    int getRank(int sel) {
        int i = 3;
        if (GameEngine.getChar().getBPRank() == 1) {
            if (sel == 0) {
                // 副帮主
                i = 2;
            } else if (sel >= 1 && sel <= 4) {
                // 堂主
                i = 3;
            } else if (sel >= 5 && sel <= 8) {
                // 香主
                i = 4;
            } else {
                // 退至精英，加入帮众
                i = 6;
            }
        } else {
            if (sel >= 0 && sel <= 3) {
                // 堂主
                i = 3;
            } else if (sel >= 4 && sel <= 7) {
                // 香主
                i = 4;
            } else {
                // 退至精英
                i = 6;
            }
        }
        return i;
    }

    /**
     * Reads a page number and a count, then per member id, name, rank state, tang value2 and
     * value. Pages after the first are appended to memberList, and a short page ends loading.
     */
    public void gotMember(ReadStream rs) {
        if (memberList == null) memberList = new GObject[20];
        loadingMemberList = false;
        pageMemberList = rs.decodeByte();
        int num = rs.decodeByte();
        Tools.print("bangpai got member pageMemberList = " + pageMemberList + ", num = " + num);
        // This is the only place the flag is cleared. handleBangMan sets it true before requesting
        // page 1.
        if (num < 20) {
            needLoadMemberList = false;
        }

        GObject[] list = new GObject[num];
        for (int i = 0; i < num; ++i) {
            GObject tobj = new GObject();
            tobj.id = rs.decodeInt();
            tobj.name = rs.decodeString();
            tobj.state = rs.decodeByte();
            tobj.value2 = rs.decodeByte();
            tobj.value = rs.decodeInt();
            list[i] = tobj;
        }

        // Example for page 2 with 5 rows: temp gets 40 slots, the old array's 20 entries are
        // copied, the new rows go to slots 20 to 24, and m_nobject becomes 25.
        if (pageMemberList > 1) {
            GObject[] temp = new GObject[pageMemberList * 20];
            System.arraycopy(memberList, 0, temp, 0, memberList.length);
            System.arraycopy(list, 0, temp, (pageMemberList - 1) * 20, num);
            memberList = temp;
            m_nobject = (pageMemberList - 1) * 20 + num;

            lineMembers = new SuperListBox(Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32, Tools.scrollCap, m_nobject, 20);
            lineMembers.setIListline(this);
            // The drawn window and the scroll bar both start scrollCap rows before the new page.
            lineMembers.setShowfrom((pageMemberList - 1) * 20 - Tools.scrollCap);
            lineMembers.getScrollBar().setCursor((pageMemberList - 1) * 20 - Tools.scrollCap);
        } else {
            memberList = list;
            m_nobject = num;
            if (m_nobject > 0) {
                lineMembers = new SuperListBox(Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32, Tools.scrollCap, m_nobject, 20);
                lineMembers.setIListline(this);
            } else {
                lineMembers = null;
            }
        }
        // Only an unset type becomes the plain member view, so whichever member view is already
        // active stays.
        if (m_type == 0) m_type = type_bang_menberlist;
        ge.cancelWait();
    }


    private void drawMemberMenu(Graphics g) {
        PopupList.getIns().draw(g);
    }

    private void drawMemberExpel(Graphics g) {
        NoticeBoard.getIns().draw(g);
    }

    private void drawMembers(Graphics g) {
        ge.drawTitleBar(g, Tools.noteBarX11 - 4, Tools.noteBarY, Tools.noteTitleBarW);
        g.setColor(0xffffff);
        g.drawString("帮众名称", Tools.noteBarX11, Tools.noteBarY + ((ge.m_imgTitleBar.getHeight() - Tools.fh()) >> 1), 0);
        g.drawString("帮派位阶", Tools.noteBarX2, Tools.noteBarY + ((ge.m_imgTitleBar.getHeight() - Tools.fh()) >> 1), 0);
        g.drawString("贡献度", Tools.noteBarX3, Tools.noteBarY + ((ge.m_imgTitleBar.getHeight() - Tools.fh()) >> 1), 0);
        if (lineMembers != null) lineMembers.draw(g);
        // Screen type 0 rules 8 lines and type 1 rules 7; any other value rules none.
        if (MainCanvas.MOBILE_SCREEN == 0)
            MainCanvas.drawLines(g, 0xe3b869, 8, Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32);
        else if (MainCanvas.MOBILE_SCREEN == 1)
            MainCanvas.drawLines(g, 0xe3b869, 7, Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32);
        if (state == 1) {
            drawMemberMenu(g);
        } else if (state == 2) {
           nb_set_rank.draw(g);
        } else if (state == 3) {
            drawMemberExpel(g);
        } else if (state == 4)
            nb_set_rank.draw(g);
    }

    private void drawApplys(Graphics g) {
        ge.drawTitleBar(g, Tools.noteBarX11 - 4, Tools.noteBarY, Tools.noteTitleBarW);
        g.setColor(0xffffff);
        g.drawString("申请人", Tools.noteBarX11, Tools.noteBarY + ((ge.m_imgTitleBar.getHeight() - Tools.fh()) >> 1), 0);
        g.drawString("等级", Tools.noteBarX3, Tools.noteBarY + ((ge.m_imgTitleBar.getHeight() - Tools.fh()) >> 1), 0);

        if (lineApplyList != null) lineApplyList.draw(g);
        MainCanvas.drawLinesDeFault11(g);
        if (state == 1) {
            drawApplyMenu(g);
        }
    }

    /**
     * Tab i is drawn at tabStartY + i * tabSpace, the same rectangles handleTab tests, and curTab
     * gets the highlight colour.
     */
    public void drawTab(Graphics g) {
        int dy = Tools.tabStartY;
        for (int i = 0; i < cmds.length; ++i) {
            if (i == curTab) {
                g.setColor(5242367);
            } else {
                g.setColor(11053224);
            }

            ge.drawTabBar(g, Tools.tabStartX, dy, Const.SubMenu[cmds[i]], 20);
            dy += Tools.tabSpace;
        }
    }

    /**
     * Tests the pointer against each tab rectangle and stops at the first hit. Only a hit on a
     * different tab updates curTab and calls ge.handleBangpai. The view handlers ignore the
     * returned value.
     */
    public boolean handleTab() {
        boolean handled = false;
        for (int i = 0; i < cmds.length; ++i) {
            if (ge.SetPointKeyPos(Tools.tabStartX, Tools.tabStartY + Tools.tabSpace * i, Tools.tabWidth, Tools.tabHeight, false)) {
                if (i != curTab) {
                    curTab = i;
                    handled = ge.handleBangpai(i);
                }
                break;
            }
        }
        return handled;
    }

    /**
     * Draws the window frame first and the tab backdrop for every view except info, then the
     * current view. The tip comes last so it covers everything.
     */
    public void draw(Graphics g) {
        MainCanvas.getIns();
        MainCanvas.drawSTWindow_MidScr(g, "帮派", "确定", "返回");
        if (m_type != type_bang_info)
            MainCanvas.drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
        if (m_type == type_bang_info) {
            drawBangInfo(g);
            drawTab(g);
        } else if (m_type == type_bang_list) {
            drawTab(g);
            drawBangs(g);
        } else if (m_type == type_bang_apply) {
            drawTab(g);
            drawApplys(g);
        } else if (m_type == type_bang_menberlist || m_type == type_bang_menberrank) {
            drawTab(g);
            drawMembers(g);
        } else if (m_type == type_bang_manage) {
            drawTab(g);
            drawBangMan(g);
        } else if (m_type == type_bang_nearplayer) {
            drawTab(g);
            drawNearPlayer(g);
        }
        if (showTip) {
            NoticeBoard.getIns().draw(g);
        }
    }

    private void drawNearPlayer(Graphics g) {
        ge.drawTitleBar(g, Tools.noteBarX11 - 4, Tools.noteBarY, Tools.noteTitleBarW);
        g.setColor(0xffffff);
        g.drawString("玩家名称", Tools.noteBarX11, Tools.noteBarY + ((ge.m_imgTitleBar.getHeight() - Tools.fh()) >> 1), 0);
        g.drawString("玩家等级", Tools.noteBarX3, Tools.noteBarY + ((ge.m_imgTitleBar.getHeight() - Tools.fh()) >> 1), 0);
        if (lineNearPlayer != null) lineNearPlayer.draw(g);
        MainCanvas.drawLinesDeFault11(g);
    }


    public void setTip(String text) {
        NoticeBoard.getIns().init(text);
        showTip = true;
        needSelect = 0;
    }

    /**
     * opt is cast to a byte and stored in needSelect; 2 makes the tip a quit confirmation.
     */
    public void setTip(String text, int opt) {
        NoticeBoard.getIns().init(text);
        showTip = true;
        needSelect = (byte) opt;
    }

    // 退位或撤消操作
    public void goRetireTip(ReadStream rs) {
        byte flg = rs.decodeByte();
        byte opt = rs.decodeByte();
        Tools.print("bangpai go tip flg = " + flg + ", opt = " + opt);
        if (opt == 1) {
            if (flg == 0) {
                GameEngine.getChar().setBangZhuState((byte) 1);
                setTip(strRetireSucc);
            } else {
                setTip(strUnretireSucc);
                GameEngine.getChar().setBangZhuState((byte) 0);
            }
        } else {
            String str = rs.decodeString();
            setTip(str);
        }
    }

    // 升任
    public void goRankTip(ReadStream rs) {
        Tools.print("bangpai go ranktip ");
        byte flg = rs.decodeByte();
        if (flg == 1) {
            int id = rs.decodeInt();
            byte rank = rs.decodeByte();
            byte rank2 = rs.decodeByte();
            memberList[lineMembers.getFocus()].state = rank;
            memberList[lineMembers.getFocus()].value2 = rank2;
            Tools.print("bangpai tip rank = " + rank + ", rank2 = " + rank2);
            if (memberList[lineMembers.getFocus()].id != id) Tools.print("error !!!!!!!!!!");
        } else {
            String str = rs.decodeString();
            setTip(str);
        }
    }

    /**
     * Only the name and bangzhu are stored, and state becomes 4.
     */
    public void recvBangPaiInfo(int id, String newName, String slogan, int stat, String newBangzhu) {
        name = newName;
        bangzhu = newBangzhu;
        state = 4;
    }

    // for bang invite

    public void gotNearPlayer(ReadStream rs) {
        int nobject = rs.decodeByte();
        objs = new GObject[nobject];
        for (int i = 0; i < nobject; i++) {
            int id = rs.decodeInt();
            String name = rs.decodeString();
            objs[i] = new GObject(id, name);
            objs[i].value = (int) rs.decodeUByte();
        }
        if (nobject > 0) {
            lineNearPlayer = new SuperListBox(Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32, Tools.scrollCap, nobject, 20);
            lineNearPlayer.setIListline(this);
        } else {
            lineNearPlayer = null;
        }
        m_type = type_bang_nearplayer;
        Tools.print("-----bangpai type_bang_nearplayer");
        ge.cancelWait();
    }


    /**
     * Only a true result changes state: 5 becomes 12, and anything else becomes 13.
     */
    public void GotCharInfo(boolean bok) {
        if (bok) {
            if (state == 5) state = 12;
            else state = 13;
        }
    }


    /**
     * Screen type 0 offsets every panel by CENTER_X and CENTER_Y, while type 1 uses smaller
     * absolute coordinates. The widget is drawn last, over the panels.
     */
    private void drawBangInfo(Graphics g) {
        if (MainCanvas.MOBILE_SCREEN == 0) {
            MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 111, Tools.yellowHeight);
            MainCanvas.drawYellowBack(g, 123 + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 668, 91);
            MainCanvas.drawYellowBack(g, 123 + MainCanvas.CENTER_X, 155 + MainCanvas.CENTER_Y, 334, 260);
            MainCanvas.drawYellowBack(g, 460 + MainCanvas.CENTER_X, 155 + MainCanvas.CENTER_Y, 331, 260);
            MainCanvas.drawSelectBackDefault(g, 15 + MainCanvas.CENTER_X, 66 + MainCanvas.CENTER_Y, 99, 344);
        } else if (MainCanvas.MOBILE_SCREEN == 1) {
            MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 88, Tools.yellowHeight);
            MainCanvas.drawYellowBack(g, 94, Tools.yellowStartY, 382, 66);
            MainCanvas.drawYellowBack(g, 94, 109, 189, 170);
            MainCanvas.drawYellowBack(g, 287, 109, 189, 170);
            MainCanvas.drawSelectBackDefault(g, 8, 45, 79, 230);
        }
        wBangInfo.draw(g);
    }

    private boolean inbang;

    /**
     * The row count depends on rank: 6 for rank 1, 4 for ranks 2 and 3, and 2 otherwise. These
     * counts match the labels drawCommonLineFront writes.
     */
    public void goBangMan() {
        m_type = type_bang_manage;
        if (GameEngine.getChar().getBPRank() == 1) {
            lineBangManage = new SuperListBox(Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32, Tools.scrollCap, 6, 20);
        } else if (GameEngine.getChar().getBPRank() == 2 || GameEngine.getChar().getBPRank() == 3) {
            lineBangManage = new SuperListBox(Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32, Tools.scrollCap, 4, 20);
        } else {
            lineBangManage = new SuperListBox(Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32, Tools.scrollCap, 2, 20);
        }
        lineBangManage.setIListline(this);
    }

    private void drawATimeInput(Graphics g) {
        InputBoard.getIns().draw(g);
    }

    private void drawBangMan(Graphics g) {
        ge.drawNoteBar(g, Tools.noteBarX11, Tools.noteBarY, "管理项目", 20);
        lineBangManage.draw(g);
        MainCanvas.drawLinesDeFault11(g);
        if (state == 1) {
            drawATimeInput(g);
        }
    }

    /**
     * Key 2 or 8 runs the focused item, and the item numbers mean different things for rank 1 than
     * for ranks 2 and 3. State 1 waits on the shared InputBoard and sends its value.
     */
    private boolean handleBangMan() {
        if (state == 0) {
            handleTab();
            KeyResult kr = lineBangManage.keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2 || kr.key == 8) {
                // Setting inbang makes back from the applicant view return here instead of
                // closing.
                inbang = true;
                int mansel = lineBangManage.getFocus();
                if (GameEngine.getChar().getBPRank() == 1) {
                    // 帮主
                    if (mansel == 0) {
                        //申请者
                        ge.reqBangApplicant();
                    } else if (mansel == 1) {
                        needLoadMemberList = true;
                        // Requests page 1 in rank mode, after resetting needLoadMemberList so
                        // later pages can load.
                        ge.reqBangMember(1, 1);
                    } else if (mansel == 2) {
                        ge.goInput(22);
                    } else if (mansel == 3) {
                        ge.goInput(23);
                    } else if (mansel == 4) {
                        // 修改活动
                        state = 1;
                        InputBoard.getIns().init(24, "修改帮派活动时间", null);
                        InputBoard.getIns().setOneItem("时间");
                    } else if (mansel == 5) {
                        Tools.print("bangpai enter bangzhu ");
                        String[] strs = new String[2];
                        // Shows the retire option while the state is 0 and the undo option
                        // otherwise.
                        strs[0] = GameEngine.getChar().getBangZhuState() == 0 ? strRetireOpts[0] : strRetireOpts[1];
                        strs[1] = strRetireOpts[2];
                        NoticeBoard.getIns().init("帮主传位", strs, strRetireTip, null);
                        showTip = true;
                        needSelect = 1;
                    }
                } else if (GameEngine.getChar().getBPRank() == 2 || GameEngine.getChar().getBPRank() == 3) {
                    // 副帮主、堂主
                    if (mansel == 0) {
                        //申请者
                        ge.reqBangApplicant();
                    } else if (mansel == 1) {
                        // 查看帮众
                        needLoadMemberList = true;
                        ge.reqBangMember(1, 1);
                    } else if (mansel == 2) {
                        ge.goInput(22);
                    } else if (mansel == 3) {
                        state = 1;
                        InputBoard.getIns().init(24, "修改帮派活动时间", null);
                        InputBoard.getIns().setOneItem("时间");
                    }
                }
            } else if (kr.key == 1) {
                return true;
            }
        } else if (state == 1) {
            KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if (kr.key == 2) {
                // The InputBoard's kr.value is passed straight to reqBangATime.
                ge.reqBangATime(kr.value);
                state = 0;
            } else if (kr.key == 1) {
                state = 0;
            }
        }
        return false;
    }


    /**
     * Does nothing outside the info view.
     */
    public void drawAnchor(Graphics g, int id, short posX, short posY, short align) {
        if (m_type != type_bang_info)
            return;
        // Ids 100 to 105 draw an info bar, then the matching field inset by 6 across and 3 down.
        if (id >= 100 && id <= 105) {
            int dx = posX;
            int dy = posY;
            MainCanvas.getIns().drawInfoBar(g, dx, dy, align, 20);
            dx += 6;
            dy += 3;
            switch (id) {
                case 100://帮派名称
                    g.drawString(name, dx, dy, 20);
                    break;
                case 101://帮派等级
                    g.drawString(m_level + "", dx, dy, 20);
                    break;
                case 102://帮派排名
                    g.drawString(m_paiming + "", dx, dy, 20);
                    break;
                case 103://帮派帮主
                    g.drawString(bangzhu, dx, dy, 20);
                    break;
                case 104://帮派成员
                    g.drawString(m_nmember + "", dx, dy, 20);
                    break;
                case 105://帮派活跃度
                    g.drawString(m_active + "", dx, dy, 20);
                    break;
            }
        } else {
            // Ids 108 and 109 put a header one row above the anchor, rule 5 lines and wrap the
            // text below it. align is passed where these helpers take a width.
            switch (id) {
                case 108://帮派公告
                    ge.drawNoteBar(g, posX, posY - Tools.GAP_32, "帮派公告", 20);
                    MainCanvas.drawLines(g, 0xe3b869, 5, posX, posY, align, Tools.GAP_32);
                    Tools.DrawTextWarp(g, m_bill, posX, posY + Tools.SUB_CHAR, align, 0, Tools.GAP_32);
                    break;
                case 109://帮派口号
                    ge.drawNoteBar(g, posX, posY - Tools.GAP_32, "帮派介绍", 20);
                    MainCanvas.drawLines(g, 0xe3b869, 5, posX, posY, align, Tools.GAP_32);
                    Tools.DrawTextWarp(g, m_slogan, posX, posY + Tools.SUB_CHAR, align, 0, Tools.GAP_32);
                    break;
            }
        }
    }


    public void drawSelected(Graphics g, int lineIndex, int posx, int posy,
                             int width, int height, int align) {
        MainCanvas.drawSelectLineBar(g, posx, posy, width);
    }

    public void drawUnSelected(Graphics g, int lineIndex, int posx, int posy,
                               int width, int height, int align) {
        g.setColor(16637580);
        g.fillRect(posx, posy, width, height);
    }

    public void drawCommonLineBack(Graphics g, int lineIndex, int posx,
                                   int posy, int width, int height, int align, SuperListBox sl) {

    }

    /**
     * Paints the text of row i for the current view. Red marks rows the list reports through
     * needHighLight, and black is used otherwise.
     */
    public void drawCommonLineFront(Graphics g, int i, int posx, int posy,
                                    int width, int height, int align, SuperListBox line) {
        if (m_type == type_bang_list) {
            g.setColor(0);
            if(line.needHighLight(i))
                g.setColor(0xff0000);
            int sx, dy = posy + Tools.SUB_CHAR;
            sx = posx + 10;
            if (bangList != null && bangList[i] != null) {

                // Bit 1 of state draws the icon from source y 12 and bit 2 the icon from y 36,
                // both at the same spot left of the name. A state of 3 draws both, the second over
                // the first.
                if (bangList[i].state != 0) {
                    // The icon sheet is loaded on first use and then kept on ge.
                    if (ge.m_imgState == null) {
                        ge.m_imgState = Tools.loadImage("/res/pic/state.png");
                    }
                    if ((bangList[i].state & 1) != 0) {
                        Tools.drawImage(g, ge.m_imgState, 0, 12, 12, 12, sx - 15, dy);
                    }
                    if ((bangList[i].state & 2) != 0) {
                        Tools.drawImage(g, ge.m_imgState, 0, 36, 12, 12, sx - 15, dy);
                    }
                }
                g.drawString(bangList[i].name, sx, dy, 20);
                sx = Tools.noteBarX3;
                g.drawString(Integer.toString(bangList[i].value), sx, dy, 20);
            }
        } else if (m_type == type_bang_apply) {
            g.setColor(0);
            if(line.needHighLight(i))
                g.setColor(0xff0000);
            int sx, dy = posy + Tools.SUB_CHAR;
            sx = posx + 10;
            g.drawString(objs[i].name, sx, dy, 20);
            sx = Tools.noteBarX3;
            g.drawString(Integer.toString(objs[i].value), sx, dy, 20);
        } else if (m_type == type_bang_nearplayer) {
            g.setColor(0);
            if(line.needHighLight(i))
                g.setColor(0xff0000);
            int sx, dy = posy + Tools.SUB_CHAR;
            sx = posx + 10;
            g.drawString(objs[i].name, sx, dy, 20);
            sx = Tools.noteBarX3;
            g.drawString(Integer.toString(objs[i].value), sx, dy, 20);
        } else if (m_type == type_bang_menberlist || m_type == type_bang_menberrank) {
            int dy = posy + Tools.SUB_CHAR;
            g.setColor(0);
            if(line.needHighLight(i))
                g.setColor(0xff0000);
            // The index and null checks allow for rows with no backing entry.
            if (memberList != null && i < memberList.length && memberList[i] != null) {
                if (memberList[i].name != null)
                    g.drawString(memberList[i].name, posx + 10, dy, 20);
                // Ranks 3, 4 and 6 are prefixed with their tang name. A member with state 4 and
                // tang 2 shows strTang[2] followed by BPTitle[3].
                g.drawString(memberList[i].state == 3 || memberList[i].state == 4 || memberList[i].state == 6 ? strTang[memberList[i].value2] + BPTitle[memberList[i].state - 1] : BPTitle[memberList[i].state - 1], Tools.noteBarX2, dy, 20);
                g.drawString(Integer.toString(memberList[i].value), Tools.noteBarX3, dy, 20);
            }
        } else if (m_type == type_bang_manage) {
            String sm = "";
            int dy = posy + Tools.SUB_CHAR;
            // Ranks other than 1, 2 and 3 get no label, so both of their rows draw an empty
            // string.
            if (GameEngine.getChar().getBPRank() == 1) {
                switch (i) {
                    case 0:
                        sm = "1.招收帮众";
                        break;
                    case 1:
                        sm = "2.调整位价";
                        break;
                    case 2:
                        sm = "3.变更帮派公告";
                        break;
                    case 3:
                        sm = "4.修改帮派口号";
                        break;
                    case 4:
                        sm = "5.修改帮派活动时间";
                        break;
                    case 5:
                        sm = "6.帮主传位";
                        break;
                }
            } else if (GameEngine.getChar().getBPRank() == 2 || GameEngine.getChar().getBPRank() == 3) {
                switch (i) {
                    case 0:
                        sm = "1.招收帮众";
                        break;
                    case 1:
                        sm = "2.调整位价";
                        break;
                    case 2:
                        sm = "3.变更帮派公告";
                        break;
                    case 3:
                        sm = "4.修改帮派活动时间";
                        break;
                }
            }
            g.setColor(0);
            if(line.needHighLight(i))
                g.setColor(0xff0000);
            g.drawString(sm, posx + 10, dy, 20);
        }

    }

    /**
     * Touch input is not handled here, and the notice-board hooks below draw nothing and report 0.
     */
    public KeyResult screenTouched() {
        return null;
    }

    public int drawNoticeChoiceExtra(Graphics g, int index, int x, int y) {
        return 0;
    }

    public int drawNoticeContenct(Graphics g, int x, int y) {
        return 0;
    }


}
