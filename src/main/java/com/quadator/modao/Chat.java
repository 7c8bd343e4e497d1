/*
 * Runs the in-game chat: it keeps seven Channel message lists, a ticker of recent lines for the
 * bottom bar, and a queued top marquee for system notices. Incoming text goes through
 * splitMessage, which cuts it into rows no wider than channelWidth, each built from VGCommand runs
 * (type 0 text, 1 sender name, 2 face from a "[#n]" marker, 3 shop item from a "[*n]" marker), and
 * files each row into one or more channels; addBotMsg lays the same text out to botWidth for the
 * ticker. handle() and draw() both dispatch on m_state: 0 browsing, 1 popup menu, 2 player info, 3
 * picking an own shop item, 4 picking a face, 5 item or pet detail, 6 gang info, 7 another
 * player's shop; draw paints nothing for -1. The browsing position is shared state: m_curchn is
 * the 1-based channel, m_showfrom the message index drawn in the top row, m_curmsg the selected
 * message and m_curtag the selected command inside it. Decoded replies (queryPShop, gotInfo,
 * gotBangInfo) and getShopInfo move m_state or patch stored rows.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Chat implements NoticeBoardImpl
{
    /**
     * Capacity of the bottom ticker; when it is full, addBotMsg drops the oldest row before
     * appending.
     */
    private static int MAX_BOTTOM_MSG = 20;
    /**
     * Short channel tags, indexed by channel number 0 to 6 and wrapped in brackets as the first
     * run of every row.
     */
    private static String[] CHANNEL_SNAME =
            {"系", "世", "附", "队", "帮", "战", "系" };
    /**
     * Tab titles in tab order, with the settings tab last.
     */
    private static String[] TAB_TITLE =
            {"世界频道", "附近频道", "队伍频道", "帮派频道", "频道设置" };
    /**
     * Tab labels drawn by drawChannelName; entry i belongs to channel i + 1, so the fifth one is
     * channel 5.
     */
    private static String[] TAB_TITLE_S =
            {"世界", "附近", "队伍", "帮派", "系统" };
    /**
     * Title for the chat window, indexed by m_curchn - 1 in drawChat.
     */
    private static String[] CHAT_NAME =
            {"世界频道", "附近频道", "队伍频道", "帮派频道", "系统频道" };
    /**
     * Text colour per channel number 0 to 6, used by the splitMessage overloads; the ticker uses
     * setchnColor instead.
     */
    private static int[] CHANNEL_COLOR =
            {0xff0000, 0x000000, 0x178DE8, 0x5C8406, 0x9C2101, 0x00CFFF,
                    0xff0000 };
    /**
     * Last gang record decoded by gotBangInfo; handle state 6 sends its id with the join request.
     */
    private BPInfo m_bpinfo;

    /**
     * Plain holder for the fields of a gang reply, filled in the order gotBangInfo reads them.
     */
    class BPInfo
    {
        int id;
        String name;
        String bangzhu;
        int level;
        int rank;
        int active;
        String slogan;
    }

    /**
     * Set true by drawBottom while the ticker has rows and false once it is empty; static, so
     * other classes can read it without a Chat reference.
     */
    public static boolean m_showbot;
    /**
     * Shared text of the input line; face and item markers are appended to it, and the send key
     * passes it to GameEngine.sendChat. Starts empty, not null, so drawInputFrame shows the caret
     * rather than the placeholder.
     */
    public static String m_inputStr = "";
    /**
     * Number of used slots at the front of m_botmsg.
     */
    private int m_nbotmsg;
    /**
     * Pixels the ticker has scrolled upward; drawBottom advances it once per frame.
     */
    private int m_botani;
    /**
     * Ticker rows, oldest at index 0; each entry is a single-row Message laid out to botWidth.
     */
    private Message[] m_botmsg = new Message[MAX_BOTTOM_MSG];
    /**
     * Count of marquee notices waiting behind m_topmsg, at most 5.
     */
    private int m_nsysmsg;
    private String[] m_sysmsg = new String[5];
    /**
     * Notice currently crossing the top strip, or null when the marquee is idle.
     */
    private String m_topmsg;
    /**
     * Pixels m_topmsg has moved left from the right screen edge.
     */
    private int m_topani;
    /**
     * Pixel width of m_topmsg, cached so drawSysMsg can tell when it has fully left the screen.
     */
    private int m_topmsgLength;

    private GameEngine ge;
    /**
     * Seven lists: index 0 collects channels 1 to 5 (and 0 or 6 when added to the world feed),
     * index 2 also takes channel 5, index 4 takes system channels 0 and 6.
     */
    private Channel[] m_channel;

    /**
     * Index into the current channel's m_msgs of the selected row; -1 means no selection, and a
     * higher index is drawn higher on screen.
     */
    private int m_curmsg; //pos in channel
    /**
     * Index of the row drawn at the top of the list; drawChannel walks down from it.
     */
    private int m_showfrom;
    /**
     * Index into the selected row's m_vgc of the highlighted name or item; -1 when none.
     */
    private int m_curtag; //pos in message
    private int m_curchn; //current channel, starting from 1
    /**
     * Screen state used by handle and draw; see the class overview for the values.
     */
    public int m_state;
    /**
     * True while a one-button tip from setTip is on screen; handle then only feeds keys to the
     * tip.
     */
    private boolean m_showtip;

    private PlayerInfo m_pinfo;
    /**
     * Highlighted face in the face picker (state 4), zero based.
     */
    private int m_cursel;
    /**
     * Codes of the popup menu entries, each an index into MenuItemName; ten slots cover the six
     * fixed entries plus up to four optional ones.
     */
    private byte[] m_menuitem = new byte[10];
    private int m_nmenu;

    /**
     * Sender id whose shop list was last requested from the menu.
     */
    private int m_curPShopId;
    /**
     * Shop shown in state 3 (own items to attach) or state 7 (another player's shop).
     */
    private Shop m_shop;
    /**
     * Time in milliseconds of the last world-channel send, used by sendChat for the two-minute
     * limit.
     */
    private long m_lastChat;
    /**
     * Time in milliseconds of the last nearby-channel send, used by sendChat for the twenty-second
     * limit.
     */
    private long m_lastChatNear;
    /**
     * Scroll offset and visible line count of the detail panel in state 5.
     */
    public int d_showfrom, d_capacity;
    /**
     * Line count of the detail text; the panel scrollbar only takes keys when it exceeds
     * d_capacity.
     */
    public int d_total;

    /**
     * Message index of the tag the player tapped twice, copied from m_curmsg in drawChannel.
     */
    private int detail1;
    /**
     * Command index inside that message, copied from m_curtag.
     */
    private int detail2;
    /**
     * Set by a second tap on the selected tag; handle then acts as if the detail key was pressed.
     */
    boolean showdetails = false;
    String strChatContent = "";
    Message msgChatContent = null;

    /**
     * Creates the seven channels numbered 1 to 7, loads the icon strip shown right of the input
     * frame, and fixes layout sizes for the two screen modes.
     */
    public Chat(final GameEngine ge)
    {
        this.ge = ge;
        m_channel = new Channel[7];
        for (int i = 0; i < 7; i++)
        {
            // Channel numbers are one more than the array index, matching m_curchn.
            m_channel[i] = new Channel(i + 1);
        }
        m_state = -1;

        m_imgExpIcon = Tools.loadImage("/res/pic/chatInfo.png");

        // Reuses a scrollbar when one is already set.
        if (sbChat == null)
            sbChat = new ScrollBar();

        // Screen mode 0 derives positions from the centring offsets; mode 1 uses fixed
        // small-screen values. Other modes keep the static defaults and leave the input frame at
        // zero.
        if (MainCanvas.MOBILE_SCREEN == 0)
        {
            channelWidth = 600;
            scrollCap = 8;
            // When centred, the ticker widens by the left and right margins, e.g. CENTER_X 40
            // gives 480 + 80 = 560 pixels.
            if (MainCanvas.MOBILE_CENTER)
            {
                scrollX = 750 + MainCanvas.CENTER_X;
                botWidth = 480 + MainCanvas.CENTER_X * 2;
            }
            else
            {
                scrollX = 750;
                botWidth = 480;
            }

            m_inputFrame_sX = 100 + MainCanvas.CENTER_X;
            // Input frame sits 52 pixels above the bottom of the screen plus the vertical centring
            // offset.
            m_inputFrame_sY = Const.SCREEN_HEIGHT - 52 + MainCanvas.CENTER_Y;
            m_inputFrame_W = 480;
            m_inputFrame_H = 38;
        }
        else if (MainCanvas.MOBILE_SCREEN == 1)
        {
            channelWidth = 349;
            scrollCap = 7;
            scrollX = 450;
            botWidth = 270;
            m_inputFrame_sX = 56;
            m_inputFrame_sY = 287;
            m_inputFrame_W = 269;
            m_inputFrame_H = 24;
        }
    }

    public void init()
    {
    }

    public void free()
    {
    }

    /**
     * Stores v * 1000 in m_lastChat; sendChat later subtracts this value from
     * System.currentTimeMillis() for the world-channel limit.
     */
    public void setLastChat(int v)
    {
        m_lastChat = (v * 1000);
        Tools.print("<Chat>setLastChat:" + v);
    }

    /**
     * Files one laid-out row into the channel lists for channel number chn, then rebuilds the
     * scrollbar for whichever list is on screen so it counts the new row.
     */
    private void addMessage(final int chn, final Message m, boolean addtoWorld)
    {
        // Channels 1 to 5 always reach the combined list; system channels 0 and 6 only when
        // addtoWorld is set.
        if ((chn >= 1 && chn <= 5) || (chn == 6 && addtoWorld) ||
                (chn == 0 && addtoWorld))
        {
            m_channel[0].addMessage(m);
        }

        // Keeps the user's scroll cursor across the re-init, since init resets it to the new
        // total.
        if (m_curchn == 1)
        {
            int msgNum = m_channel[0].getMsgNum();
            int cursor = sbChat.getCursor();
            sbChat.init(scrollX, Tools.noteBarY, scrollCap * Tools.GAP_32,
                    msgNum, scrollCap);
            sbChat.setCursor(cursor);
        }
        // Channels 2, 3 and 4 also have their own list at index chn - 1.
        if (chn == 2 || chn == 3 || chn == 4)
        {
            m_channel[chn - 1].addMessage(m);
            if (m_curchn == chn)
            {
                Tools.print("fdb add 1");
                int msgNum = m_channel[chn - 1].getMsgNum();
                int cursor = sbChat.getCursor();
                sbChat.init(scrollX, Tools.noteBarY, scrollCap * Tools.GAP_32,
                        msgNum, scrollCap);
                sbChat.setCursor(cursor);
            }
        }
        // Channel 5 rows go into the list at index 2, so they show in the third tab.
        if (chn == 5)
        {
            m_channel[2].addMessage(m);
            if (m_curchn == 3)
            {
                int msgNum = m_channel[2].getMsgNum();
                int cursor = sbChat.getCursor();
                sbChat.init(scrollX, Tools.noteBarY, scrollCap * Tools.GAP_32,
                        msgNum, scrollCap);
                sbChat.setCursor(cursor);
            }
        }
        // Both system channel numbers share the list at index 4, the fifth tab.
        if (chn == 6 || chn == 0)
        {
            m_channel[4].addMessage(m);
            if (m_curchn == 5)
            {
                Tools.print("sys add 1");
                int msgNum = m_channel[4].getMsgNum();
                int cursor = sbChat.getCursor();
                sbChat.init(scrollX, Tools.noteBarY, scrollCap * Tools.GAP_32,
                        msgNum, scrollCap);
                sbChat.setCursor(cursor);
            }
        }
    }

    /**
     * Falls back to browsing (state 0) from the menu, info, detail and gang states once the
     * selection is gone: no selected row, or a selected row whose tag is out of range or -1.
     */
    private void checkTag()
    {
        if (m_state == 0 || m_state == 1 || m_state == 2 || m_state == 5 ||
                m_state == 6)
        {
            if (m_curmsg < 0)
                m_state = 0;
            else if (m_curmsg < m_channel[m_curchn - 1].m_msgs.length)
            {
                Message m = m_channel[m_curchn - 1].m_msgs[m_curmsg];
                if (m != null)
                {
                    // A tag past the end of a shorter row is treated as no tag.
                    if (m_curtag >= m.m_nvgc)
                        m_curtag = -1;
                    if (m_curtag == -1)
                    {
                        Tools.print("chat checkTag forse state = 0");
                        m_state = 0;
                    }
                }
            }
        }
    }

    /**
     * Adds a chat line with sender VIP data: lays it into channel rows, then either scrolls the
     * open view to follow it or flags the channel with setRead(true), and finally feeds the
     * ticker.
     */
    public void addMessage(final int chn, final int target, final String name,
            final String cont, final boolean vip, final int lvl,
            final boolean me, boolean addtoWorld)
    {
        // l is the number of rows the text was cut into, used by setTag to shift the view by that
        // many rows.
        final int l = splitMessage(chn, target, name, cont, vip, lvl,
                addtoWorld);
        if (chn == 1)
        {
            // World lines move the view only when the combined list is open and the player is
            // browsing.
            if (m_state == 0 && m_curchn == 1)
                setTag(l);
            else
                m_channel[0].setRead(true);
        }
        else
        {
            // The view follows a line when it lands in the open list: same channel, system lines
            // while the combined or system tab is open, or channel 5 while the third tab is open.
            if ((m_state == 0) &&
                    (chn == m_curchn || ((chn == 0 || chn == 6) &&
                            (m_curchn == 1 || m_curchn == 5)) ||
                            (chn == 5 && m_curchn == 3)))
            {
                setTag(l);
            }
            else
            {
                // System lines are flagged on the system list, others on their own list; channel 1
                // is handled above, so chn - 1 here is 1 to 4.
                if (chn == 0 || chn == 6)
                {
                    m_channel[4].setRead(true);
                }
                else
                {
                    m_channel[chn - 1].setRead(true);
                }
            }
        }

        // checkTag only runs for the five tab channels.
        if (m_curchn < 6)
        {
            checkTag();
        }

        // System channel 6 lines reach the ticker only when they were also sent to the world feed.
        if (!(chn == 6) || ((chn == 6) && addtoWorld))
        {
            addBotMsg(chn, target, name, cont, vip, lvl);
        }
    }

    /**
     * Same flow without VIP data; channel 7 lines get their own tag in splitMessage and are then
     * treated as system channel 0 here.
     */
    public void addMessage(int chn, final int target, final String name,
            final String cont, final boolean me, boolean addtoWorld)
    {
        final int l = splitMessage(chn, target, name, cont, addtoWorld);

        // Remapped after splitMessage so the tag there can still tell channel 7 apart.
        if (chn == 7) chn = 0;
        if (chn == 1)
        {
            if (m_state == 0 && m_curchn == 1)
                setTag(l);
            else
                m_channel[0].setRead(true);
        }
        else
        {
            if ((m_state == 0) &&
                    (chn == m_curchn || ((chn == 0 || chn == 6) &&
                            (m_curchn == 1 || m_curchn == 5)) ||
                            (chn == 5 && m_curchn == 3)))
            {
                setTag(l);
            }
            else
            {
                if (chn == 0 || chn == 6)
                {
                    m_channel[4].setRead(true);
                }
                else
                    m_channel[chn - 1].setRead(true);
            }
        }

        if (m_curchn < 6)
            checkTag();

        // Channel 0 lines (including those that arrived as 7) reach the ticker only with
        // addtoWorld.
        if (!(chn == 0) || ((chn == 0) && addtoWorld))
            addBotMsg(chn, target, name, cont);
    }

    /**
     * Row width and visible row count of the channel list, set in the constructor per screen mode.
     */
    static int channelWidth;
    static int scrollCap;

    private void addBotMsg(final int chn, final int target, final String name,
            String cont)
    {
        final int totalSize = botWidth;
        int dx = 0;
        int line = 0;
        boolean sysChgColor = false;

        Message m = new Message();
        m.set(chn, target, name);
        VGCommand v;

        v = new VGCommand();
        v.type = 0;
        setchnColor(v, chn);
        // Every row starts with the bracketed channel tag, e.g. "[" + CHANNEL_SNAME[2] + "]" for
        // channel 2.
        v.str = "[" + CHANNEL_SNAME[chn] + "]";
        v.dx = dx;
        v.dy = line;
        m.addCommand(v);
        dx += Tools.getW(v.str);

        // A system line starting with '>' loses that character and is drawn in gold (0xFFD700)
        // instead of the channel colour.
        if (chn == 6)
        {
            String prefix = cont.substring(0, 1);
            if (prefix.equals(">"))
            {
                sysChgColor = true;
                cont = cont.substring(1, cont.length());

            }
        }

        // Only the five talk channels show the sender name and a colon; system lines go straight
        // to the text.
        if (chn > 0 && chn < 6)
        {
            v = new VGCommand();
            v.type = 1;
            setchnColor(v, chn);
            v.str = name;
            v.dx = dx;
            v.dy = line;
            m.addCommand(v);
            dx += Tools.getW(v.str);

            v = new VGCommand();
            v.type = 0;
            setchnColor(v, chn);
            v.str = ":";
            v.dx = dx;
            v.dy = line;
            m.addCommand(v);
            dx += Tools.getW(v.str);
        }

        final String txt = cont;
        final int len = txt.length();
        int from = 0;
        int pos = 0;
        int nexp, width = 0;
        char ch;

        // from marks the start of the pending text run and pos scans ahead; width is the pixel
        // width of from..pos.
        while (pos < len)
        {
            // A face marker at from: isExpress returns its digit count, so "[#12]" gives 2, id 12
            // and a skip of 2 + 3 = 5 characters.
            nexp = VGCommand.isExpress(txt, from);
            if (nexp > 0)
            {
                // A face needs 26 pixels; if it would overflow, the current row is pushed and the
                // face opens the next one.
                if (dx + 26 > totalSize)
                {
                    addBotMsg(m);
                    m = new Message();
                    m.set(chn, target, name);
                    dx = 0;
                }
                v = new VGCommand();
                v.type = 2;
                v.dx = dx;
                v.id =
                        Tools.convertInt(txt.substring(from + 2, from + 2 +
                                                nexp));
                setchnColor(v, chn);
                m.addCommand(v);
                from += (nexp + 3);
                pos = from;
                dx += 26;
                continue;
            }

            // An item marker "[*n]" at from takes 34 pixels; isPItem returns 1, so from advances
            // by 4.
            nexp = isPItem(txt, from);
            if (nexp > 0)
            {
                if (dx + 34 > totalSize)
                {
                    addBotMsg(m);
                    m = new Message();
                    m.set(chn, target, name);
                    dx = 0;
                }
                v = new VGCommand();
                v.type = 3;
                v.dx = dx;
                v.dy = line;
                v.pind =
                        Tools.convertInt(txt.substring(from + 2, from + 2 +
                                                nexp));
                setchnColor(v, chn);
                m.addCommand(v);
                from += (nexp + 3);
                pos = from;
                dx += 34;
                continue;
            }

            // A marker starting at pos closes the pending plain run from..pos first; the next pass
            // then handles the marker at from.
            if (VGCommand.isExpress(txt, pos) > 0)
            {
                v = new VGCommand();
                v.type = 0;
                v.str = txt.substring(from, pos);
                v.dx = dx;
                v.dy = line;
                if (sysChgColor) v.color = 0xFFD700;
                else setchnColor(v, chn);

                m.addCommand(v);
                dx += width;
                from = pos;
                width = 0;
                continue;
            }
            // Same flush when an item marker begins at pos.
            if (isPItem(txt, pos) > 0)
            {
                v = new VGCommand();
                v.type = 0;
                v.str = txt.substring(from, pos);
                v.dx = dx;
                v.dy = line;
                if (sysChgColor) v.color = 0xFFD700;
                else setchnColor(v, chn);

                m.addCommand(v);
                dx += width;
                from = pos;
                width = 0;
                continue;
            }

            // Plain character: its width is added before the overflow test, so the character that
            // would cross botWidth is not consumed.
            ch = txt.charAt(pos);
            width += Tools.getW(ch);
            // Overflow pushes the text before pos, starts a new row and leaves pos in place, so
            // that character is measured again on the new row.
            if (width + dx > totalSize)
            {
                v = new VGCommand();
                v.type = 0;
                v.str = txt.substring(from, pos);
                v.dx = dx;
                v.dy = line;
                if (sysChgColor) v.color = 0xFFD700;
                else setchnColor(v, chn);
                m.addCommand(v);
                dx = 0;
                addBotMsg(m);
                m = new Message();
                m.set(chn, target, name);
                from = pos;
                width = 0;
                continue;
            }
            pos++;
        }
        // Whatever text is left after the scan becomes the last run of the current row.
        if (from < len)
        {
            v = new VGCommand();
            v.str = txt.substring(from);
            v.type = 0;
            v.dx = dx;
            v.dy = line;
            if (sysChgColor) v.color = 0xFFD700;
            else setchnColor(v, chn);

            m.addCommand(v);
        }

        // The last row is always pushed, even when it holds only the tag and name.
        addBotMsg(m);
    }

    /**
     * Ticker layout with VIP data: identical to the overload above except that the first row
     * records vip and lvl, and under MainCanvas.TENCENT_VERSION a VIP sender's tag and name
     * advance x by 13 extra pixels to leave room for the badge drawBotMsg paints.
     */
    private void addBotMsg(final int chn, final int target, final String name,
            String cont, final boolean vip, final int lvl)
    {
        final int totalSize = botWidth;
        int dx = 0;
        int line = 0;
        boolean sysChgColor = false;
        Message m = new Message();
        m.set(chn, target, name, vip, lvl);
        VGCommand v;

        v = new VGCommand();
        v.type = 0;
        setchnColor(v, chn);
        v.str = "[" + CHANNEL_SNAME[chn] + "]";
        v.dx = dx;
        v.dy = line;
        m.addCommand(v);
        if (MainCanvas.TENCENT_VERSION)
        {
            dx += (vip ? 13 : 0) + Tools.getW(v.str);
        }
        else
        {
            dx += Tools.getW(v.str);
        }

        if (chn == 6)
        {
            String prefix = cont.substring(0, 1);
            if (prefix.equals(">"))
            {
                sysChgColor = true;
                cont = cont.substring(1, cont.length());

            }
        }

        if (chn > 0 && chn < 6)
        {
            v = new VGCommand();
            v.type = 1;
            setchnColor(v, chn);
            v.str = name;
            v.dx = dx;
            v.dy = line;
            m.addCommand(v);
            if (MainCanvas.TENCENT_VERSION)
            {
                dx += (vip ? 13 : 0) + Tools.getW(v.str);
            }
            else
                dx += Tools.getW(v.str);
            v = new VGCommand();
            v.type = 0;
            setchnColor(v, chn);
            v.str = ":";
            v.dx = dx;
            v.dy = line;
            m.addCommand(v);
            dx += Tools.getW(v.str);
        }

        final String txt = cont;
        final int len = txt.length();
        int from = 0;
        int pos = 0;
        int nexp, width = 0;
        char ch;

        while (pos < len)
        {
            nexp = VGCommand.isExpress(txt, from);
            if (nexp > 0)
            {
                if (dx + 26 > totalSize)
                {
                    addBotMsg(m);
                    m = new Message();
                    m.set(chn, target, name);
                    dx = 0;
                }
                v = new VGCommand();
                v.type = 2;
                v.dx = dx;
                v.id =
                        Tools.convertInt(txt.substring(from + 2, from + 2 +
                                                nexp));
                setchnColor(v, chn);
                m.addCommand(v);
                from += (nexp + 3);
                pos = from;
                dx += 26;
                continue;
            }

            nexp = isPItem(txt, from);
            if (nexp > 0)
            {
                if (dx + 34 > totalSize)
                {
                    addBotMsg(m);
                    m = new Message();
                    m.set(chn, target, name);
                    dx = 0;
                }
                v = new VGCommand();
                v.type = 3;
                v.dx = dx;
                v.dy = line;
                v.pind =
                        Tools.convertInt(txt.substring(from + 2, from + 2 +
                                                nexp));
                setchnColor(v, chn);
                m.addCommand(v);
                from += (nexp + 3);
                pos = from;
                dx += 34;
                continue;
            }

            if (VGCommand.isExpress(txt, pos) > 0)
            {
                v = new VGCommand();
                v.type = 0;
                v.str = txt.substring(from, pos);
                v.dx = dx;
                v.dy = line;
                if (sysChgColor) v.color = 0xFFD700;
                else setchnColor(v, chn);
                m.addCommand(v);
                dx += width;
                from = pos;
                width = 0;
                continue;
            }
            if (isPItem(txt, pos) > 0)
            {
                v = new VGCommand();
                v.type = 0;
                v.str = txt.substring(from, pos);
                v.dx = dx;
                v.dy = line;
                if (sysChgColor) v.color = 0xFFD700;
                else setchnColor(v, chn);
                m.addCommand(v);
                dx += width;
                from = pos;
                width = 0;
                continue;
            }

            ch = txt.charAt(pos);
            width += Tools.getW(ch);
            if (width + dx > totalSize)
            {
                v = new VGCommand();
                v.type = 0;
                v.str = txt.substring(from, pos);
                v.dx = dx;
                v.dy = line;
                if (sysChgColor) v.color = 0xFFD700;
                else setchnColor(v, chn);

                m.addCommand(v);
                dx = 0;
                addBotMsg(m);
                m = new Message();
                m.set(chn, target, name);
                from = pos;
                width = 0;
                continue;
            }
            pos++;
        }
        if (from < len)
        {
            v = new VGCommand();
            v.str = txt.substring(from);
            v.type = 0;
            v.dx = dx;
            v.dy = line;
            if (sysChgColor) v.color = 0xFFD700;
            else setchnColor(v, chn);
            m.addCommand(v);
        }

        addBotMsg(m);
    }

    /**
     * Ticker colour per channel: red for system 0 and 6, yellow for 2, green for 3 and 5, blue for
     * 4, white for 1 and anything else.
     */
    private void setchnColor(VGCommand v, int chn)
    {
        if (v == null) return;

        switch (chn)
        {
            case 0:
            case 6:
                v.color = 0xff0000;
                break;
            case 2:
                v.color = 0xffff00;
                break;
            case 3:
            case 5:
                v.color = 0x15FF03;
                break;
            case 4:
                v.color = 0x32B1FF;
                break;
            default:
                v.color = 0xffffff;
                break;
        }
    }

    /**
     * Appends one ticker row, first discarding the oldest when all MAX_BOTTOM_MSG slots are used.
     */
    private void addBotMsg(final Message m)
    {
        if (m_nbotmsg >= MAX_BOTTOM_MSG)
            nextBottomMsg();
        m_botmsg[m_nbotmsg++] = m;
    }

    /**
     * Attaches shop item psi to every item run whose row comes from sender cid and whose marker
     * index is ind, in all seven channels and in the ticker; splitMessage leaves item runs without
     * an item until this fills them, and the draw code skips runs without one.
     */
    public void getShopInfo(final int cid, final int ind, final ShopItem psi)
    {
        Message m;
        int i, k;
        VGCommand v;

        for (i = 0; i < 7; i++)
        {
            for (int j = 0; j < m_channel[i].getMsgNum(); j++)
            {
                m = m_channel[i].m_msgs[j];
                // Rows are matched by their m_sid, so every row of a split message, not only the
                // first, gets the item.
                if (m.m_sid == cid)
                {
                    for (k = 0; k < m.m_nvgc; k++)
                    {
                        v = m.m_vgc[k];
                        if (v.type == 3 && v.pind == ind)
                            v.item = psi;
                    }
                }
            }
        }

        for (i = 0; i < m_nbotmsg; i++)
        {
            m = m_botmsg[i];
            if (m.m_sid == cid)
            {
                for (k = 0; k < m.m_nvgc; k++)
                {
                    v = m.m_vgc[k];
                    if (v.type == 3 && v.pind == ind)
                        v.item = psi;
                }
            }
        }
    }

    /**
     * Queues a marquee notice: shown at once when idle, otherwise waiting in m_sysmsg; while five
     * are already waiting, further ones are dropped.
     */
    public void addSysMsg(final String msg)
    {
        if (m_topmsg == null)
        {
            m_topmsg = msg;
            m_topani = 0;
            m_topmsgLength = Tools.getW(m_topmsg);
        }
        else
        {
            if (m_nsysmsg < 5)
                m_sysmsg[m_nsysmsg++] = msg;
        }
    }

    /**
     * Scrolls the current notice across the top strip by 5 pixels per frame; once it is gone, the
     * oldest waiting notice moves up.
     */
    public void drawSysMsg(final Graphics g)
    {
        if (m_topmsg != null)
        {
            final int dy = 0;
            g.setClip(0, dy, MainCanvas.SCREEN_WIDTH, Tools.GAP_32);
            NoticeBoard.drawAlpha(g);

            g.setColor(23, 248, 97);
            // x starts at the right edge and moves left as m_topani grows.
            g.drawString(m_topmsg, MainCanvas.SCREEN_WIDTH - m_topani, dy +
                    Tools.SUB_CHAR, 20);
            m_topani += 5;
            // Done once the text's right end has passed x 0: for a 200-pixel notice on an
            // 800-pixel screen that is after m_topani passes 1000, about 200 frames.
            if (m_topani > m_topmsgLength + MainCanvas.SCREEN_WIDTH)
            {
                m_topmsg = null;

                if (m_nsysmsg > 0)
                {
                    m_topmsg = m_sysmsg[0];
                    m_topmsgLength = Tools.getW(m_topmsg);
                    // Shifts the waiting notices down one slot to keep oldest-first order.
                    for (int i = 0; i < m_nsysmsg - 1; i++)
                        m_sysmsg[i] = m_sysmsg[i + 1];
                    m_sysmsg[m_nsysmsg - 1] = null;
                    m_nsysmsg--;
                    m_topani = 0;
                }
            }
        }
    }

    /**
     * Draws one ticker row at vertical offset y and returns how many lines it used (last command
     * dy + 1, so 1 for the single-line rows addBotMsg builds); stops before any command that would
     * reach within 19 pixels of the screen bottom.
     */
    private int drawBotMsg(final Graphics g, final Message m, int y)
    {
        if (m == null || m.m_vgc == null)
            return 0;

        VGCommand v;
        Pet pet;
        PItem pi;
        ShopItem si;
        final int m_size = m.m_nvgc;
        int i, dx, dy;
        int gap, sub;
        int lineCount = 0;

        // Ticker text starts 125 pixels from the left edge.
        dx = 125;
        gap = Tools.GAP_32;
        sub = Tools.SUB_CHAR;
        for (i = 0; i < m_size; i++)
        {
            v = m.m_vgc[i];
            g.setColor(v.color);
            if (v.dy * gap + y + gap >= Const.SCREEN_HEIGHT - 19)
                return lineCount;
            if (v.type == 0 || v.type == 1)
            {
                dy = y + v.dy * gap;
                g.drawString(v.str, v.dx + dx, dy + sub, 20);
                // A VIP sender's name gets a badge drawn right after the name text.
                if (MainCanvas.TENCENT_VERSION && v.type == 1 && m.m_bvip)
                {
                    ge.drawTxVip(g, m.m_viplvl, v.dx + dx +
                            Tools.getW(v.str), dy - sub + gap - 20);
                }
            }
            else if (v.type == 2)
            {
                dy = y + v.dy * gap;
                // Face ids from "[#n]" are 1-based; drawFace takes a 0-based index.
                ge.drawFace(g, v.id - 1, v.dx + dx, dy + sub - 3);
            }
            else if (v.type == 3)
            {
                si = v.item;
                if (si != null)
                {
                    if (si.m_type == 0)
                    {
                        pi = si.m_pitem;
                        if (pi != null)
                        {
                            // Item and image are looked up on first draw and cached on the PItem.
                            if (pi.m_image == null)
                            {
                                pi.m_item =
                                        ItemManager.getInstance().getItem(
                                                pi.m_id);
                                pi.m_image =
                                        ImageManager.getIns().getItemImage(
                                                pi.m_item.m_pic);
                            }
                            if (pi.m_image != null)
                                g.drawImage(pi.m_image, v.dx + dx, v.dy * gap +
                                        y + sub, 20);
                        }
                    }
                    else
                    {
                        // Non-zero shop item types are pets; the head image is loaded once and
                        // cached on the Pet.
                        pet = si.m_pet;
                        if (pet.getMonster() == null)
                            Tools.print("<Chat>drawBotMsg3:" + (int) pet.m_id);
                        if (pet.imgHead == null)
                            pet.imgHead =
                                    Tools.loadImage("/res/head/mhead" +
                                            pet.getMonster().getPic() + ".png");
                        if (pet.imgHead != null)
                            g.drawImage(pet.imgHead, v.dx + dx, v.dy * gap +
                                    y + sub, 20);
                    }
                }
            }
            lineCount = v.dy + 1;
        }
        return lineCount;
    }

    /**
     * Height in pixels of a message, from the line of its last command; the first run is always
     * the channel tag, so m_nvgc is at least 1.
     */
    private int getMsgHeight(final Message m)
    {
        VGCommand v;
        v = m.m_vgc[m.m_nvgc - 1];
        return (v.dy + 1) * Tools.GAP_32;
    }

    /**
     * Paints the bottom bar: translucent backdrop, arrow and chat icon, and the ticker scrolling
     * upward. Returns true while the ticker has rows.
     */
    public boolean drawBottom(final Graphics g)
    {
        int i, l, y, h;
        int dx;
        int w_default = 608;
        int w_332 = 547;
        int startx = 124;

        if (MainCanvas.MOBILE_SCREEN == 0)
        {
            w_default = 608 + MainCanvas.CENTER_X * 2;
            w_332 = 547;
            startx = 124;
        }
        else if (MainCanvas.MOBILE_SCREEN == 1)
        {
            w_default = 321;
            w_332 = 279;
            startx = 94;
        }

        y = 0;

        dx = startx;
        int w = w_default;
        h = ge.botHeight;

        g.setColor(0xffffff);
        // Map 332 gets a narrower ticker area.
        if (ge.m_map.mid == 332)
        {
            w = w_332;
        }
        g.setClip(dx, y, w, h);
        NoticeBoard.drawAlpha(g);
        // When the bar height equals the footer image height, the right half of the two-frame
        // arrow image is drawn, otherwise the left half.
        if (ge.botHeight == ge.imgFoot05.getHeight())
        {
            g.drawRegion(ge.imgBotArrow,
                    ge.imgBotArrow.getWidth() >> 1,
                    0,
                    ge.imgBotArrow.getWidth() >> 1,
                    ge.imgBotArrow.getHeight(),
                    0,
                    MainCanvas.SCREEN_WIDTH - 66 - 50,
                    ge.botHeight - ge.imgBotArrow.getHeight(),
                    Graphics.LEFT | Graphics.TOP);

            // The icon position is stored in static GameEngine fields so touch code elsewhere can
            // hit-test the same spot.
            GameEngine.chatPosX = MainCanvas.SCREEN_WIDTH - 66 - 110;
            GameEngine.chatPosY = ge.botHeight - ge.imgBotArrow.getHeight();
            g.drawImage(ge.imgBotChat, GameEngine.chatPosX, GameEngine.chatPosY, 20);
        }
        else
        {
            g.drawRegion(ge.imgBotArrow,
                    0,
                    0,
                    ge.imgBotArrow.getWidth() >> 1,
                    ge.imgBotArrow.getHeight(),
                    0,
                    MainCanvas.SCREEN_WIDTH - 66 - 50,
                    ge.botHeight - ge.imgBotArrow.getHeight(),
                    Graphics.LEFT | Graphics.TOP);
            GameEngine.chatPosX = MainCanvas.SCREEN_WIDTH - 66 - 110;
            GameEngine.chatPosY = ge.botHeight - ge.imgBotArrow.getHeight();
            g.drawImage(ge.imgBotChat, GameEngine.chatPosX, GameEngine.chatPosY, 20);
        }

        if (m_nbotmsg != 0)
        {
            if (!m_showbot)
            {
                m_showbot = true;
                m_botani = 0;
            }

            // Rows are stacked from y + 44 - m_botani, and drawing stops once the stack passes the
            // bar height.
            for (i = 0; i < m_nbotmsg; i++)
            {
                l = drawBotMsg(g, m_botmsg[i], y + 44 - m_botani);
                y += Tools.GAP_32 * l;
                if (y > h)
                    break;
            }
            g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
            m_botani++;
            // When the first row has moved fully above the top, it is dropped and the offset reset
            // to 44, which keeps the next row where it was: with GAP_32 = 20, at m_botani 64 the
            // second row sits at 44 - 64 + 20 = 0, and after the reset it is first and drawn at 44
            // - 44 = 0.
            if (m_botani >= getMsgHeight(m_botmsg[0]) + 44)
            {
                nextBottomMsg();
                m_botani = 44;
            }

            return true;
        }

        m_showbot = false;
        return false;
    }

    /**
     * Draws the five tab labels down the side: cyan for the open tab, green for the first four
     * when isNew is true, grey otherwise.
     */
    private void drawChannelName(final Graphics g)
    {
        MainCanvas.drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);

        int i;
        int dx, dy;

        dx = Tools.tabStartX;
        dy = Tools.tabStartY;

        for (i = 0; i < 5; i++)
        {
            if (i == m_curchn - 1)
            {
                g.setColor(0x4FFDFF);
                ge.drawTabBar(g, dx, dy, TAB_TITLE_S[i], 20);
            }
            else
            {
                if (i < 4 && m_channel[i].isNew())
                {
                    g.setColor(0x00ff54);
                    ge.drawTabBar(g, dx, dy, TAB_TITLE_S[i], 20);
                }
                else
                {
                    g.setColor(0xA8A8A8);
                    ge.drawTabBar(g, dx, dy, TAB_TITLE_S[i], 20);
                }
            }

            dy += Tools.tabSpace;
        }
    }

    /**
     * Checks for an item marker "[*d]" at from, where d is a digit 0 to 5; returns the digit count
     * 1 on a match and 0 otherwise, including when fewer than four characters remain.
     */
    private int isPItem(final String txt, final int from)
    {
        int i = txt.length() - from;
        if (i < 4)
            return 0;
        if (txt.charAt(from) != '[')
            return 0;
        if (txt.charAt(from + 1) != '*')
            return 0;
        if (txt.charAt(from + 3) != ']')
            return 0;
        final char ch = txt.charAt(from + 2);
        if (ch < '0' || ch > '5')
            return 0;
        return 1;
    }

    /**
     * Asks the server for the shop item at index pind of player sid; splitMessage calls it for
     * every item marker it lays out.
     */
    private void queryInfo(int sid, int pind)
    {
        ge.reqPShopDetail(1, sid, pind);
    }

    /**
     * Lays a line with VIP data into rows at most channelWidth wide and files them via
     * addMessage(chn, Message, addtoWorld); returns the row count. Up to 9 rows are kept; rows cut
     * after that are not stored.
     */
    private int splitMessage(
            final int chn, final int target, final String name,
            String cont, final boolean vip, final int lvl,
            final boolean addtoWorld)
    {
        final int totalSize = channelWidth;
        int dx = 0;
        int line = 0;
        final Message[] ms = new Message[10];
        int count = 0;
        boolean sysChgColor = false;
        Message m = new Message();
        m.set(chn, target, name, vip, lvl);
        VGCommand v;

        v = new VGCommand();
        v.type = 0;
        // Tag and text use CHANNEL_COLOR; the sender name always uses 0x8C1973.
        v.color = CHANNEL_COLOR[chn];
        v.str = "[" + CHANNEL_SNAME[chn] + "]";
        v.dx = dx;
        v.dy = line;
        m.addCommand(v);
        dx += Tools.getW(v.str);

        if (chn > 0 && chn < 6)
        {
            v = new VGCommand();
            v.type = 1;
            v.color = 0x8C1973;
            v.str = name;
            v.dx = dx;
            v.dy = line;
            m.addCommand(v);
            // The name advances x by 13 extra pixels for VIP senders, the badge space drawChannel
            // uses.
            dx += (vip ? 13 : 0) + Tools.getW(v.str);

            v = new VGCommand();
            v.type = 0;
            v.color = CHANNEL_COLOR[chn];
            v.str = ":";
            v.dx = dx;
            v.dy = line;
            m.addCommand(v);
            dx += Tools.getW(v.str);
        }

        // A system line starting with '>' loses that character and its text runs use 0x8B8B
        // instead of the channel colour.
        if (chn == 6)
        {
            String prefix = cont.substring(0, 1);
            if (prefix.equals(">"))
            {
                sysChgColor = true;
                cont = cont.substring(1, cont.length());
            }
        }

        final String txt = cont;
        final int len = txt.length();
        int from = 0;
        int pos = 0;
        int nexp, width = 0;
        char ch;

        while (pos < len)
        {
            nexp = VGCommand.isExpress(txt, from);

            if (nexp > 0)
            {
                if (dx + 26 > totalSize)
                {
                    // ms has room for 10, but only 9 rows are stored; at the limit the row is
                    // discarded and layout goes on with a fresh one.
                    if (count < 9)
                    {
                        ms[count++] = m;
                    }
                    m = new Message();
                    m.set(chn, target, name);
                    dx = 0;
                }
                v = new VGCommand();
                v.type = 2;
                v.dx = dx;
                v.id = Tools.convertInt(txt.substring(from + 2, from + 2 + nexp));

                m.addCommand(v);
                from += (nexp + 3);
                pos = from;
                dx += 26;
                continue;
            }

            nexp = isPItem(txt, from);
            if (nexp > 0)
            {
                if (dx + 34 > totalSize)
                {
                    if (count < 9)
                    {
                        ms[count++] = m;
                    }
                    m = new Message();
                    m.set(chn, target, name);
                    dx = 0;
                }
                v = new VGCommand();
                v.type = 3;
                v.dx = dx;
                v.dy = line;
                v.pind = Tools.convertInt(txt.substring(from + 2, from + 2 + nexp));

                m.addCommand(v);
                // Requests the item at once so getShopInfo can attach it later.
                queryInfo(target, v.pind);
                from += (nexp + 3);
                pos = from;
                dx += 34;
                continue;
            }

            if (VGCommand.isExpress(txt, pos) > 0)
            {
                v = new VGCommand();
                v.type = 0;
                v.str = txt.substring(from, pos);
                v.dx = dx;
                v.dy = line;
                // Only plain text runs take the '>' colour; tag, name and colon keep the channel
                // colour.
                v.color = (sysChgColor ? 0x8B8B : CHANNEL_COLOR[chn]);

                m.addCommand(v);
                dx += width;
                from = pos;
                width = 0;
                continue;
            }
            if (isPItem(txt, pos) > 0)
            {
                v = new VGCommand();
                v.type = 0;
                v.str = txt.substring(from, pos);
                v.dx = dx;
                v.dy = line;
                v.color = (sysChgColor ? 0x8B8B : CHANNEL_COLOR[chn]);

                m.addCommand(v);
                dx += width;
                from = pos;
                width = 0;
                continue;
            }

            ch = txt.charAt(pos);
            width += Tools.getW(ch);
            // Same wrap as the ticker: the overflowing character stays at pos and starts the next
            // row.
            if (width + dx > totalSize)
            {
                v = new VGCommand();
                v.type = 0;
                v.str = txt.substring(from, pos);
                v.dx = dx;
                v.dy = line;
                v.color = (sysChgColor ? 0x8B8B : CHANNEL_COLOR[chn]);

                m.addCommand(v);
                dx = 0;
                if (count < 9)
                {
                    ms[count++] = m;
                }
                m = new Message();
                m.set(chn, target, name);
                from = pos;
                width = 0;
                continue;
            }
            pos++;
        }
        if (from < len)
        {
            v = new VGCommand();
            v.str = txt.substring(from);
            v.type = 0;
            v.dx = dx;
            v.dy = line;
            v.color = (sysChgColor ? 0x8B8B : CHANNEL_COLOR[chn]);

            m.addCommand(v);
        }

        // The final row is stored while fewer than 9 are held.
        if (count < 9)
        {
            ms[count++] = m;
        }

        // Rows are filed last first, so the first row gets the highest index of the batch;
        // drawChannel draws higher indexes above lower ones.
        for (int i = 0; i < count; i++)
        {
            addMessage(chn, ms[count - 1 - i], addtoWorld);
        }
        return count;
    }

    /**
     * Lays a line without VIP data into channel rows, like the overload above but with no '>'
     * handling and no badge space. Channel 7 is shown with its own tag and filed as system channel
     * 6.
     */
    private int splitMessage(int chn, final int target,
            final String name, final String cont, boolean addtoWorld)
    {
        final int totalSize = channelWidth;
        int dx = 0;
        int line = 0;
        final Message[] ms = new Message[10];
        int count = 0;

        Message m = new Message();
        // The first row records channel 7 as 0; rows after it record chn, which is 6 by then.
        m.set(chn == 7 ? 0 : chn, target, name);
        VGCommand v;

        if (chn == 7)
        {
            v = new VGCommand();
            v.type = 0;
            v.color = 0x6D2501;
            v.str = "["
                    + "消"
                    + "]";
            v.dx = dx;
            v.dy = line;
            m.addCommand(v);
            dx += Tools.getW(v.str);
            // From here on channel 7 is handled as 6 for colours and filing.
            chn = 6;
        }
        else
        {
            v = new VGCommand();
            v.type = 0;
            v.color = CHANNEL_COLOR[chn];
            v.str = "[" + CHANNEL_SNAME[chn] + "]";
            v.dx = dx;
            v.dy = line;
            m.addCommand(v);
            dx += Tools.getW(v.str);
        }

        if (chn > 0 && chn < 6)
        {
            v = new VGCommand();
            v.type = 1;
            v.color = 0x8C1973;
            v.str = name;
            v.dx = dx;
            v.dy = line;
            m.addCommand(v);

            dx += Tools.getW(v.str);

            v = new VGCommand();
            v.type = 0;
            v.color = CHANNEL_COLOR[chn];
            v.str = ":";
            v.dx = dx;
            v.dy = line;
            m.addCommand(v);
            dx += Tools.getW(v.str);
        }

        final String txt = cont;
        final int len = txt.length();
        int from = 0;
        int pos = 0;
        int nexp, width = 0;
        char ch;

        while (pos < len)
        {
            nexp = VGCommand.isExpress(txt, from);

            if (nexp > 0)
            {
                if (dx + 26 > totalSize)
                {
                    if (count < 9)
                    {
                        ms[count++] = m;
                    }
                    m = new Message();
                    m.set(chn, target, name);
                    dx = 0;
                }
                v = new VGCommand();
                v.type = 2;
                v.dx = dx;
                v.id = Tools.convertInt(txt.substring(from + 2, from + 2 + nexp));

                m.addCommand(v);
                from += (nexp + 3);
                pos = from;
                dx += 26;
                continue;
            }

            nexp = isPItem(txt, from);
            if (nexp > 0)
            {
                if (dx + 34 > totalSize)
                {
                    if (count < 9)
                    {
                        ms[count++] = m;
                    }
                    m = new Message();
                    m.set(chn, target, name);
                    dx = 0;
                }
                v = new VGCommand();
                v.type = 3;
                v.dx = dx;
                v.dy = line;
                v.pind = Tools.convertInt(txt.substring(from + 2, from + 2 + nexp));

                m.addCommand(v);
                queryInfo(target, v.pind);
                from += (nexp + 3);
                pos = from;
                dx += 34;
                continue;
            }

            if (VGCommand.isExpress(txt, pos) > 0)
            {
                v = new VGCommand();
                v.type = 0;
                v.str = txt.substring(from, pos);
                v.dx = dx;
                v.dy = line;
                v.color = CHANNEL_COLOR[chn];

                m.addCommand(v);
                dx += width;
                from = pos;
                width = 0;
                continue;
            }
            if (isPItem(txt, pos) > 0)
            {
                v = new VGCommand();
                v.type = 0;
                v.str = txt.substring(from, pos);
                v.dx = dx;
                v.dy = line;
                v.color = CHANNEL_COLOR[chn];

                m.addCommand(v);
                dx += width;
                from = pos;
                width = 0;
                continue;
            }

            ch = txt.charAt(pos);
            width += Tools.getW(ch);
            if (width + dx > totalSize)
            {
                v = new VGCommand();
                v.type = 0;
                v.str = txt.substring(from, pos);
                v.dx = dx;
                v.dy = line;
                v.color = CHANNEL_COLOR[chn];

                m.addCommand(v);
                dx = 0;
                if (count < 9)
                {
                    ms[count++] = m;
                }
                m = new Message();
                m.set(chn, target, name);
                from = pos;
                width = 0;
                continue;
            }
            pos++;
        }
        if (from < len)
        {
            v = new VGCommand();
            v.str = txt.substring(from);
            v.type = 0;
            v.dx = dx;
            v.dy = line;
            v.color = CHANNEL_COLOR[chn];

            m.addCommand(v);
        }

        if (count < 9)
        {
            ms[count++] = m;
        }

        for (int i = 0; i < count; i++)
        {
            addMessage(chn, ms[count - 1 - i], addtoWorld);
        }
        return count;
    }

    /**
     * Keeps the open list following new rows: line is how many rows were just added to the open
     * channel while browsing.
     */
    private void setTag(final int line)
    {
        // With no selection the newest row becomes both top row and selection, e.g. 3 rows into an
        // empty list select index 2.
        if (m_curmsg == -1)
        {
            m_showfrom = line - 1;
            m_curmsg = m_showfrom;
        }
        else
        {
            Message m;
            final int cha = m_curchn - 1;

            if (cha >= m_channel.length || cha < 0)
                return;
            // Moves the top row up by the added count, capped at the newest index.
            m_showfrom += line;
            if (m_showfrom >= m_channel[cha].getMsgNum())
                m_showfrom = m_channel[cha].getMsgNum() - 1;
            // The selection may not fall more than 7 rows below the top: with m_showfrom 20 moving
            // to 22 and m_curmsg 14, the selection moves to 15 and its tag is cleared.
            if (m_curmsg < m_showfrom - 7)
            {
                m_curmsg = m_showfrom - 7;
                m_curtag = -1;
            }
            if (m_curmsg < 0 || m_curmsg >= m_channel[cha].m_msgs.length)
                return;

            m = m_channel[cha].m_msgs[m_curmsg];

            if (m == null)
                return;
            if (m_curtag >= m.m_nvgc)
                m_curtag = -1;
            // Only names (type 1) and items (type 3) can hold the highlight; plain text or face is
            // dropped and the first name or item in the row is chosen instead.
            if (m_curtag >= 0)
            {
                if (m.m_vgc[m_curtag].type == 0 ||
                        m.m_vgc[m_curtag].type == 2)
                {
                    m_curtag = -1;
                }
            }

            if (m_curtag == -1)
            {
                for (int i = 0; i < m.m_nvgc; i++)
                {
                    if (m.m_vgc[i].type == 1 || m.m_vgc[i].type == 3)
                    {
                        m_curtag = i;
                        break;
                    }
                }
            }
        }
    }

    /**
     * Jumps the open channel to its newest row, highlights the first name or item in it and
     * rebuilds the scrollbar; with an empty channel the selection stays as it was.
     */
    private void setTag()
    {
        Message m;
        final int cha = m_curchn - 1;

        if (m_channel[cha].getMsgNum() > 0)
        {
            if (cha >= 0 && cha < m_channel.length)
            {
                m_showfrom = m_channel[cha].getMsgNum() - 1;
                m_curmsg = m_showfrom;
                m = m_channel[cha].m_msgs[m_curmsg];
                for (int j = 0; j < m.m_nvgc; j++)
                {
                    if (m.m_vgc[j].type == 1 || m.m_vgc[j].type == 3)
                    {
                        m_curtag = j;
                        break;
                    }
                }
            }
        }

        sbChat.init(scrollX, Tools.noteBarY, scrollCap * Tools.GAP_32,
                m_curmsg, scrollCap);
    }

    /**
     * True when the newest row of the open channel is selected.
     */
    private boolean isTop()
    {
        if (m_curmsg == m_channel[m_curchn - 1].getMsgNum() - 1)
            return true;
        return false;
    }

    /**
     * Moves the selection one row up (to the next higher index), scrolling the view when it passes
     * the top row, and highlights that row's first name or item.
     */
    private void prevTag()
    {
        if (m_curmsg < m_channel[m_curchn - 1].getMsgNum() - 1)
        {
            m_curmsg++;
            if (m_curmsg > m_showfrom)
                m_showfrom++;
            m_curtag = -1;

            Message m = m_channel[m_curchn - 1].m_msgs[m_curmsg];
            for (int i = 0; i < m.m_nvgc; i++)
            {
                if (m.m_vgc[i].type == 1 || m.m_vgc[i].type == 3)
                {
                    m_curtag = i;
                    break;
                }
            }
        }
    }

    /**
     * Moves the selection one row down (lower index), scrolling the view once it is more than 8
     * rows below the top, and highlights that row's first name or item.
     */
    private void nextTag()
    {
        if (m_curmsg > 0)
        {
            m_curmsg--;
            if (m_curmsg < m_showfrom - 8)
                m_showfrom--;

            Message m = m_channel[m_curchn - 1].m_msgs[m_curmsg];
            m_curtag = -1;
            for (int i = 0; i < m.m_nvgc; i++)
                if (m.m_vgc[i].type == 1 || m.m_vgc[i].type == 3)
                {
                    m_curtag = i;
                    break;
                }
        }
    }

    /**
     * Clears the flag on the channel being left, resets selection and view, then opens chn at its
     * newest row.
     */
    private void switchChannel(final int chn)
    {
        m_channel[m_curchn - 1].setRead(false);
        m_curmsg = -1;
        m_showfrom = -1;
        m_curtag = -1;
        m_curchn = chn;
        setTag();
    }

    /**
     * Moves the highlight to the previous name or item in the selected row, wrapping to the last
     * one; does nothing without a highlight.
     */
    private void leftSel()
    {
        Message m;
        int j;

        if (m_curmsg >= 0)
        {
            m = m_channel[m_curchn - 1].m_msgs[m_curmsg];
            if (m_curtag != -1)
            {
                boolean bfind = false;

                for (j = m_curtag - 1; j >= 0; j--)
                {
                    if (m.m_vgc[j].type == 1 || m.m_vgc[j].type == 3)
                    {
                        m_curtag = j;
                        bfind = true;
                        break;
                    }
                }

                if (!bfind)
                {
                    for (j = m.m_nvgc - 1; j >= 0; j--)
                    {
                        if (m.m_vgc[j].type == 1 || m.m_vgc[j].type == 3)
                        {
                            m_curtag = j;
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Moves the highlight to the next name or item in the selected row, wrapping to the first one.
     */
    private void rightSel()
    {
        Message m;
        int j;

        if (m_curmsg >= 0)
        {
            m = m_channel[m_curchn - 1].m_msgs[m_curmsg];
            if (m_curtag != -1)
            {
                boolean bfind = false;

                for (j = m_curtag + 1; j < m.m_nvgc; j++)
                {
                    if (m.m_vgc[j].type == 1 || m.m_vgc[j].type == 3)
                    {
                        m_curtag = j;
                        bfind = true;
                        break;
                    }
                }

                if (!bfind)
                {
                    for (j = 0; j < m.m_nvgc; j++)
                    {
                        if (m.m_vgc[j].type == 1 || m.m_vgc[j].type == 3)
                        {
                            m_curtag = j;
                            break;
                        }
                    }
                }
            }
        }
    }

    public Shop getShop()
    {
        return m_shop;
    }

    /**
     * A false answer to a shop request shows the offline tip; true changes nothing.
     */
    public void queryPShop(final boolean bgot)
    {
        if (!bgot)
        {
            setTip("用户不在线!");
            return;
        }
    }

    /**
     * Decodes another player's shop: int id (0 means offline), owner name, byte item count, then
     * per item byte index, short id, byte type, byte count, int price and int sid, and a trailing
     * byte where 1 marks a GM. Opens it in state 7.
     */
    public void queryPShop(final ReadStream rs)
    {
        Tools.print("chat queryPShop ---");

        int i, num, id, ind, type, pnum, money, sid;
        String name;
        boolean gm;

        rs.setCursor(0);
        id = rs.decodeInt();
        if (id == 0)
        {
            setTip("用户不在线!");
            return;
        }
        name = rs.decodeString();
        m_shop = new Shop(ge, 3);
        m_shop.setOwner(id, name);

        num = rs.decodeByte();
        for (i = 0; i < num; i++)
        {
            ind = rs.decodeByte();
            id = rs.decodeShort();
            type = rs.decodeByte();
            pnum = rs.decodeByte();
            money = rs.decodeInt();
            sid = rs.decodeInt();

            m_shop.addPItem(ind, id, type, pnum, money, sid);
        }

        gm = rs.decodeByte() == 1 ? true : false;
        m_shop.isGm = gm;

        m_shop.queryPShop(0, NoticeBoard.textWidth);
        m_state = 7;
    }

    private void setTip(final String tip)
    {
        m_showtip = true;
        NoticeBoard.getIns().init(tip);
    }

    /**
     * Closes the tip on key results 1 or 2.
     */
    private void handleTip()
    {
        final KeyResult kr =
                NoticeBoard.getIns().keyPressed(
                        MainCanvas.getIns().m_key_push);

        if (kr.key == 2 || kr.key == 1)
        {
            // Moves the recorded press position off-screen so the same press does not also hit
            // something under the tip.
            Canvas.downY = -1000;
            m_showtip = false;
        }
    }

    /**
     * Runs one input step for the current state. Returns true only when the chat is closed by key
     * 262144 from the browsing state; state -1 does nothing here.
     */
    public boolean handle()
    {
        if (m_showtip)
        {
            handleTip();
            return false;
        }

        if (m_state == 0)
        {
            MainCanvas.getIns().setTargetScrollbar(sbChat);
            int i;

            // Tab hit test: a touch on tab i opens channel i + 1 unless it is already open.
            for (i = 0; i < 5; i++)
            {
                if (!ge.SetPointKeyPos(Tools.tabStartX, Tools.tabStartY + Tools.tabSpace * i, Tools.tabWidth, Tools.tabHeight, false)) continue;
                if (m_curchn != i + 1)
                {
                    m_curchn = i + 1;
                    switchChannel(m_curchn);
                }
                break;
            }

            // Touching the input frame opens the text entry for the four talk channels; the system
            // tab has no input.
            if (ge.SetPointKeyPos(m_inputFrame_sX, m_inputFrame_sY, m_inputFrame_W, m_inputFrame_H, false) && m_curchn < 5)
            {
                ge.goChatInput(m_curchn);
                m_state = 0;
            }
            // The icon strip right of the frame is split into squares as wide as the image is
            // tall: face picker, shop, and append all six item markers.
            if (ge.SetPointKeyPos(m_inputFrame_sX + m_inputFrame_W, m_inputFrame_sY, m_imgExpIcon.getHeight(), m_imgExpIcon.getHeight(), false))
            {
                m_state = 4;
            }
            if (ge.SetPointKeyPos(m_inputFrame_sX + m_inputFrame_W + m_imgExpIcon.getHeight(),
                    m_inputFrame_sY,
                    m_imgExpIcon.getHeight(),
                    m_imgExpIcon.getHeight(), false))
            {
                GameEngine.m_parent.goShop();
            }
            if (ge.SetPointKeyPos(m_inputFrame_sX + m_inputFrame_W + m_imgExpIcon.getHeight() * 2, m_inputFrame_sY, m_imgExpIcon.getHeight(), m_imgExpIcon.getHeight(), false))

            {
                m_inputStr += addAllShopItem();
            }

            KeyResult kr = sbChat.keyPressed(MainCanvas.getIns().m_key_push);
            // The scrollbar counts from the top while row indexes count from the oldest: with 30
            // rows, position 0 gives top row 29 and position 5 gives top row 24.
            if (kr.key == 3)
            {
                m_showfrom = sbChat.getTotal() - 1 - kr.value;
            }
            else if (kr.key == 4)
            {
                m_showfrom = sbChat.getTotal() - 1 - kr.value;
            }
            else if (kr.key == 11)
            {
                m_showfrom = sbChat.getTotal() - 1 - kr.value;
            }

            int starty = Tools.startLineNOBarY;
            int startx = Tools.startLineX11;
            // Touching one of the 8 visible rows selects it, counted down from the top row.
            for (i = 0; i < 8; i++)
            {
                if (MainCanvas.touched(startx, starty + Tools.GAP_32 * i, channelWidth, Tools.GAP_32)
                        && i < m_channel[m_curchn - 1].getMsgNum())
                {
                    Tools.print("chat handle press " + i);

                    if (m_showfrom - m_curmsg == i)
                    {
                        Tools.print("chat handle press self");
                    }
                    else
                    {
                        // Row i on screen is index m_showfrom - i.
                        m_curmsg = m_showfrom - i;
                        Tools.print("chat 111 m_curmsg = " + m_curmsg);

                        // indx mirrors m_curmsg from the other end of the list; if that row has at
                        // least two runs, the highlight goes to run 1, the run after the channel
                        // tag.
                        int indx =
                                m_channel[m_curchn - 1].getMsgNum() - 1 -
                                        m_curmsg;
                        if (m_curchn < m_channel.length &&
                                indx <
                                m_channel[m_curchn - 1].m_msgs.length)
                        {
                            Message m1 = m_channel[m_curchn -
                                    1].m_msgs[indx];
                            if (m1 != null && m1.m_nvgc >= 2)
                            {
                                m_curtag = 1;
                            }
                        }
                    }
                }
            }

            ge.SetMenuSKPos();
            if (ge.press(8192))
                leftSel();
            else if (ge.press(16384))
                rightSel();
            else if (ge.press(131072))
            {
                // Sends the typed text; in battle the third tab sends as channel 5.
                Canvas.downY = -1000;
                if (ge.m_inbat && m_curchn == 3)
                {
                    ge.sendChat(5, m_inputStr);
                }
                else
                {
                    ge.sendChat(m_curchn, m_inputStr);
                }
            }
            else if (showdetails || ge.press(65536))
            {
                // Details work on the four talk tabs, for the tag saved by the double tap in
                // drawChannel.
                if (m_curchn < 5 && detail1 >= 0 &&
                        detail1 < m_channel[m_curchn - 1].m_msgs.length)
                {
                    Message m = m_channel[m_curchn - 1].m_msgs[detail1];
                    // Rows whose sender id equals the player's own id get the "cannot act on
                    // yourself" tip instead.
                    if (m != null && m.m_sid != GameEngine.getChar().getID()
                            && detail2 >= 0 && detail2 < m.m_vgc.length)
                    {
                        VGCommand cmd = m.m_vgc[detail2];
                        if (cmd == null)
                        {
                            showdetails = false;
                            m_state = 0;
                        }
                        else
                        {
                            // A sender name opens the player menu; other runs open item or pet
                            // details.
                            if (cmd.type == 1)
                            {
                                m_menuitem[0] = 0; // player information
                                m_menuitem[1] = 1; // send mail
                                m_menuitem[2] = 10; // email
                                m_menuitem[3] = 2; // go to shop
                                m_menuitem[4] = 3; // add friend
                                m_menuitem[5] = 9; // black list
                                m_nmenu = 6;
                                // The join-gang entry is only offered to players without a gang.
                                if (!GameEngine.getChar().isBang()) // not in a gang
                                    m_menuitem[m_nmenu++] = 4;

                                // Managers get three more entries, for ten at most, the size of
                                // m_menuitem.
                                if (GameEngine.getChar().isManager())
                                {
                                    m_menuitem[m_nmenu++] = 6;
                                    m_menuitem[m_nmenu++] = 7;
                                    m_menuitem[m_nmenu++] = 8;
                                }

                                goMenu();
                            }
                            else
                            {
                                ShopItem psi = cmd.item;
                                if (psi == null)
                                {
                                    showdetails = false;
                                    return false;
                                }
                                final PItem pi = psi.m_pitem;
                                if (pi != null)
                                {
                                    m_state = 5;
                                    d_showfrom = 0;
                                    // Visible detail lines: text area height less 25 pixels,
                                    // divided by the line gap; drawNoticeContenct sets the real
                                    // total later.
                                    d_capacity =
                                            (NoticeBoard.textHeight - 25) /
                                                    Tools.DEFAULT_LINE_GAP;
                                    NoticeBoard.getIns().init("商品信息",
                                            null, null, this);
                                    ScrollBar.getIns2().init(
                                            ScrollBar.startx_in_noticebar,
                                            ScrollBar.starty_in_noticebar,
                                            ScrollBar.height_in_noticebar,
                                            10, d_capacity);
                                }
                                else if (psi.m_pet != null)
                                {
                                    m_state = 5;
                                    NoticeBoard.getIns().init("宠物信息",
                                            null, null, this);
                                    d_showfrom = 0;
                                    // Pet panels reserve 45 pixels for the head and name and
                                    // always show 9 lines.
                                    d_capacity =
                                            (NoticeBoard.textHeight - 45) /
                                                    Tools.DEFAULT_LINE_GAP;
                                    d_total = 9;
                                    ScrollBar.getIns2().init(
                                            ScrollBar.startx_in_noticebar,
                                            ScrollBar.starty_in_noticebar,
                                            ScrollBar.height_in_noticebar,
                                            d_total, d_capacity);

                                }
                                else
                                {
                                    m_state = 0;
                                    showdetails = false;
                                }
                            }
                        }
                    }
                    else
                    {
                        setTip("不能对自己操作");
                        showdetails = false;
                    }
                }
            }
            else if (ge.press(262144))
            {
                m_state = -1;
                return true;
            }
        }
        else if (m_state == 1)
        {
            handleMenu();
        }
        else if (m_state == 2)
        {
            if (m_pinfo.handle())
            {
                m_pinfo = null;
                m_state = 0;
            }
        }
        else if (m_state == 3)
        {
            // State 3: the player picks one of their own shop items to attach to the message.
            if (m_shop.handle())
            {
                final int ind = m_shop.getCurSel();
                if (ind >= 0)
                {
                    final Role r = GameEngine.getChar();
                    final ShopItem si = r.getShop(ind);
                    m_shop = null;
                    if (si != null)
                    {
                        // With the chat entry form open the item goes to the form, otherwise
                        // "[*ind]" is appended to m_inputStr.
                        if (GameEngine.m_parent.m_chatinput != null) // picked for the open chat form
                            GameEngine.m_parent.addChatShop(ind);
                        else if (m_inputStr != null)
                            m_inputStr += "[*" + ind + "]";
                        else
                            m_inputStr = "[*" + ind + "]";
                        m_state = 0;
                        return false;
                    }
                    m_state = 0;
                }
                else
                {
                    m_state = 0;
                    // Cancelling returns to the chat entry form when it is open.
                    if (GameEngine.m_parent.m_chatinput != null) // cancelled: back to the open chat form
                        GameEngine.m_parent.goChatInput(0);
                }
            }
        }
        else if (m_state == 4)
        {
            // State 4: face picker; key 2 chooses, key 1 cancels, keys 3, 4, 6 and 7 move the
            // cursor.
            final KeyResult kr = ge.handleInputExp(m_cursel);
            if (kr.key == 2)
            {
                m_cursel = kr.value;
                // Faces are stored 1-based in the marker, so cursor 0 appends "[#1]".
                if (m_inputStr != null)
                    m_inputStr += "[#" + (m_cursel + 1) + "]";
                else
                    m_inputStr = "[#" + (m_cursel + 1) + "]";
                m_state = 0;
            }
            else if (kr.key == 1)
            {
                m_state = 0;
            }
            else if (kr.key == 6 || kr.key == 7 ||
                    kr.key == 3 ||
                    kr.key == 4)
            {
                m_cursel = kr.value;
            }
        }
        else if (m_state == 5)
        {
            final KeyResult kr =
                    NoticeBoard.getIns().keyPressed(
                            MainCanvas.getIns().m_key_push);
            if (kr.key == 2 || kr.key == 1)
            {
                Canvas.downY = -1000;
                m_state = 0;
                showdetails = false;
            }
            // The detail scrollbar only takes keys when the text is longer than the panel.
            if (d_total > d_capacity)
            {
                KeyResult scRet =
                        ScrollBar.getIns2().keyPressed(
                                MainCanvas.getIns().m_key_push);
                if (scRet.key == 3)
                {
                    d_showfrom = scRet.value;
                }
                else if (scRet.key == 4)
                {
                    d_showfrom = scRet.value;
                }
                else if (scRet.key == 11)
                {
                    d_showfrom = scRet.value;
                }
            }
        }
        else if (m_state == 6)
        {
            KeyResult kr =
                    NoticeBoard.getIns().keyPressed(
                            MainCanvas.getIns().m_key_push);
            // Key 2 confirms the join request for the gang in m_bpinfo.
            if (kr.key == 2)
            {
                m_state = 0;
                ge.reqBangApply(m_bpinfo.id);
            }
            else if (kr.key == 1)
            {
                m_state = 0;
            }
        }
        else if (m_state == 7)
        {
            // State 7 ends when the shop view returns true; the selection is rechecked because
            // rows may have changed meanwhile.
            if (m_shop.handle())
            {
                m_shop = null;
                m_state = 0;
                checkTag();
            }
        }

        return false;
    }

    /**
     * Opens the popup menu built from m_menuitem and moves to state 1.
     */
    private void goMenu()
    {
        m_state = 1;

        final int sx = 200 + MainCanvas.CENTER_X;
        final int sy = 100;

        String[] strs = new String[m_nmenu];
        for (int i = 0; i < m_nmenu; i++)
        {
            strs[i] = MenuItemName[m_menuitem[i]];
        }

        PopupList.getIns().init(sx, sy, strs, 2);
    }

    /**
     * Runs the popup: on confirm, acts on the sender of the row saved in detail1 and detail2
     * according to the chosen entry's code; on cancel returns to browsing.
     */
    private void handleMenu()
    {
        final KeyResult kr =
                PopupList.getIns().keyPressed(
                        MainCanvas.getIns().m_key_push);

        if (kr.key == 2)
        {
            Canvas.downY = -1000;
            showdetails = false;
            Message m = m_channel[m_curchn - 1].m_msgs[detail1];
            VGCommand v = m.m_vgc[detail2];

            Tools.print("chat handlemenu now, detail1 = " + detail1 +
                    ", detail2 = " + detail2);
            // kr.value is the position in the popup, mapped to an action code through m_menuitem.
            int m_cursel = kr.value;
            if (v.type == 1)
            {
                m_state = 0;
                if (m_menuitem[m_cursel] == 0)
                {
                    ge.reqPlayerDetail(1, m.m_sid);
                }
                else if (m_menuitem[m_cursel] == 1)
                {
                    ge.goSendMail(m.m_sid, m.m_nick);
                    m_state = 0;
                }
                else if (m_menuitem[m_cursel] == 2)
                {
                    // Code 2 remembers the sender and asks for their shop list.
                    m_curPShopId = m.m_sid;
                    Tools.print(">>>>>goto shop:" + m_curPShopId);
                    ge.reqPShopList(m_curPShopId);
                }
                else if (m_menuitem[m_cursel] == 3)
                {
                    ge.reqAddhot(m.m_sid);
                }
                else if (m_menuitem[m_cursel] == 4)
                {
                    ge.reqBangInfo2(m.m_sid);
                }
                else if (m_menuitem[m_cursel] == 6)
                {
                    ge.reqManager(m.m_sid, 2);
                }
                else if (m_menuitem[m_cursel] == 7)
                {
                    ge.reqManager(m.m_sid, 3);
                }
                else if (m_menuitem[m_cursel] == 8)
                {
                    ge.reqManager(m.m_sid, 1);
                }
                else if (m_menuitem[m_cursel] == 9)
                {
                    ge.reqAddBlack(m.m_sid);
                }
                else if (m_menuitem[m_cursel] == 10)
                {
                    ge.goSendEmail(m.m_sid, m.m_nick);
                }
            }
            else if (m_menuitem[m_cursel] == 5)
            {
                Tools.print("chat handlemenu , will NOT print !!");
                ge.reqPShopList(m.m_sid);
            }
        }
        else if (kr.key == 1)
        {
            Canvas.downY = -1000;
            m_state = 0;
            showdetails = false;
        }
    }

    /**
     * Opens or closes channels 2 to 5 (array index 1 to 4) from bits 0 to 3 of chn; e.g. 0x5 opens
     * indexes 1 and 3 and closes 2 and 4.
     */
    public void setSwitch(final int chn)
    {
        if ((chn & 0x1) == 0x1)
        {
            m_channel[1].setOpen(true);
        }
        else
        {
            m_channel[1].setOpen(false);
        }

        if ((chn & 0x2) == 0x2)
        {
            m_channel[2].setOpen(true);
        }
        else
        {
            m_channel[2].setOpen(false);
        }

        if ((chn & 0x4) == 0x4)
        {
            m_channel[3].setOpen(true);
        }
        else
        {
            m_channel[3].setOpen(false);
        }

        if ((chn & 0x8) == 0x8)
        {
            m_channel[4].setOpen(true);
        }
        else
        {
            m_channel[4].setOpen(false);
        }
    }

    private void drawMenu(final Graphics g)
    {
        PopupList.getIns().draw(g);
    }

    /**
     * Opens the chat on the combined tab, browsing from the newest row, and sets the scrollbar
     * cover width to the row width.
     */
    public void goChatRoom()
    {
        m_curchn = 1;
        m_curmsg = -1;
        m_showfrom = -1;
        m_curtag = -1;
        m_state = 0;
        setTag();

        sbChat.setCoverx(channelWidth);
    }

    /**
     * Opens the chat on tab chn without touching the scrollbar cover width.
     */
    public void goChatRoom(int chn)
    {
        m_curchn = chn;
        m_curmsg = -1;
        m_showfrom = -1;
        m_curtag = -1;
        m_state = 0;
        setTag();
    }

    /**
     * Sends a message through the engine with per-channel rate limits: world (1) once per 2
     * minutes unless the player is a manager, nearby (2) once per 20 seconds, others unlimited.
     * Empty or null text is ignored.
     */
    public void sendChat(final int chn, final String cont)
    {
        m_state = 0;

        if (cont == null || cont.length() == 0)
            return;

        if (chn == 1)
        {
            if (GameEngine.getChar().isManager())
            {
                m_lastChat = System.currentTimeMillis();
                ge.reqSendChat(chn, cont);
            }
            else
            {
                // E.g. a world send 90000 ms after the last one is within 120000 ms, so it is
                // refused with a tip and m_lastChat is kept.
                long left = System.currentTimeMillis() - m_lastChat;
                int dur = 2 * 60 * 1000;
                if (left > dur)
                {
                    m_lastChat = System.currentTimeMillis();
                    ge.reqSendChat(chn, cont);
                }
                else
                {
                    setTip("说话太快，发言失败");
                }
            }
        }
        else if (chn == 2)
        {
            long left = System.currentTimeMillis() - m_lastChatNear;
            int dur = 20 * 1000;
            if (left > dur)
            {
                m_lastChatNear = System.currentTimeMillis();
                ge.reqSendChat(chn, cont);
            }
            else
            {
                setTip("说话太快，发言失败");
            }
        }
        else
        {
            ge.reqSendChat(chn, cont);
        }

        checkTag();
    }

    public void backChat()
    {
        m_state = 0;
        checkTag();
    }

    /**
     * Draws blinking corner brackets around a w by h box: cyan 5-pixel arms outside and blue
     * 4-pixel arms one pixel inside. They show while m_loopcnt / 2 is odd, two frames on and two
     * off.
     */
    private void drawSel(final Graphics g, int dx, int dy, int w,
            int h)
    {
        if (ge.m_loopcnt / 2 % 2 != 0)
        {
            g.setColor(0, 252, 255);
            g.drawLine(dx, dy, dx + 5, dy);
            g.drawLine(dx, dy, dx, dy + 5);
            g.drawLine(dx, dy + h, dx + 5, dy + h);
            g.drawLine(dx, dy + h - 5, dx, dy + h);

            g.drawLine(dx + w, dy, dx + w - 5, dy);
            g.drawLine(dx + w, dy, dx + w, dy + 5);
            g.drawLine(dx + w, dy + h, dx + w - 5, dy + h);
            g.drawLine(dx + w, dy + h - 5, dx + w, dy + h);

            g.setColor(0, 0, 255);
            dx += 1;
            dy += 1;
            h -= 2;
            w -= 2;
            g.drawLine(dx, dy, dx + 4, dy);
            g.drawLine(dx, dy, dx, dy + 4);
            g.drawLine(dx, dy + h, dx + 4, dy + h);
            g.drawLine(dx, dy + h - 4, dx, dy + h);

            g.drawLine(dx + w, dy, dx + w - 4, dy);
            g.drawLine(dx + w, dy, dx + w, dy + 4);
            g.drawLine(dx + w, dy + h, dx + w - 4, dy + h);
            g.drawLine(dx + w, dy + h - 4, dx + w, dy + h);

        }
    }

    /**
     * Scrollbar x and ticker width, defaults for modes the constructor does not set.
     */
    static int scrollX = 750;
    static int botWidth = 480;

    /**
     * Draws the open channel list from the top row down, at most scrollCap rows, plus the
     * selection bar, blinking frame, grid lines and scrollbar. In state 0 it also does the touch
     * hit test on names and items.
     */
    private void drawChannel(final Graphics g)
    {
        final int starty = Tools.startLineNOBarY;
        final int startx = Tools.startLineX11;
        int i, dx, dy, w, count;
        dx = startx;
        Message m;
        VGCommand v;
        count = 0;

        Tools.clipGame(g);
        // The bar marks the selected row when it is among the visible rows.
        int barindex = m_showfrom - m_curmsg;
        if (barindex >= 0 && barindex <= scrollCap - 1)
        {
            MainCanvas.drawSelectLineBar(g, dx, starty + barindex * Tools.GAP_32, channelWidth);
        }
        final int gap = Tools.SUB_CHAR;
        dy = starty + gap;
        // Null rows are skipped without using a screen row.
        for (i = m_showfrom; i >= 0 && count <= scrollCap - 1; i--)
        {
            m = m_channel[m_curchn - 1].m_msgs[i];
            if (m == null)
            {
                continue;
            }

            PItem pi;
            ShopItem si;
            Pet pet;

            int jj;

            // A tap on a name or item first selects it; a second tap on the same selected run
            // stores it in detail1 and detail2 and sets showdetails for handle.
            if (m_state == 0)
            {
                for (jj = 0; jj < m.m_nvgc; jj++)
                {
                    w = 0;
                    v = m.m_vgc[jj];
                    if (v.type == 1 || v.type == 3)
                    {
                        if (v.type == 1)
                            w = Tools.getW(v.str);
                        else
                        {
                            w = 34;
                        }
                        if (m_showtip == false && ge.SetPointKeyPos(v.dx +
                                dx, dy - gap, w, Tools.GAP_32, false))
                        {
                            Tools.print("chat touch m_curmsg = " + m_curmsg);
                            // Moves the recorded press x off-screen so the tap is handled once.
                            Canvas.downX = -1000;
                            if (m_curmsg == i &&
                                    m_curtag == jj)
                            {
                                showdetails = true;
                                detail1 = m_curmsg;
                                detail2 = m_curtag;
                                Tools.print("chat showdetails touch detail1 = " +
                                        detail1 + ", detail2 = " +
                                        detail2);
                                break;
                            }
                            m_curmsg = i;
                            m_curtag = jj;
                            Tools.print("chat touch detail1 = " +
                                    detail1 + ", detail2 = " + detail2);
                            break;
                        }
                    }
                }
            }

            for (jj = 0; jj < m.m_nvgc; jj++)
            {
                v = m.m_vgc[jj];
                if (v.type == 0 || v.type == 1)
                {
                    g.setColor(v.color);
                    g.drawString(v.str, v.dx + dx, dy, 20);
                    if (v.type == 1 && MainCanvas.TENCENT_VERSION && m.m_bvip)
                    {
                        ge.drawTxVip(g, m.m_viplvl, v.dx + dx +
                                Tools.getW(v.str), dy - gap + Tools.GAP_32 -
                                20);
                    }
                }
                else if (v.type == 2)
                {
                    ge.drawFace(g, v.id - 1, v.dx + dx, dy - 3);
                }
                else if (v.type == 3)
                {
                    si = v.item;
                    if (si != null)
                    {
                        if (si.m_type == 0)
                        {
                            pi = si.m_pitem;
                            if (pi != null)
                            {
                                if (pi.m_item == null)
                                    pi.m_item = ge.getItem(pi.m_id);
                                if (pi.m_item.isOK())
                                {
                                    if (pi.m_image == null)
                                        pi.m_image =
                                                ImageManager.getIns().getItemImage(
                                                        pi.m_item.m_pic);
                                    if (pi.m_image != null)
                                        g.drawImage(pi.m_image,
                                                v.dx + dx + 17, dy, 17);
                                }
                            }
                        }
                        else
                        {
                            pet = si.m_pet;
                            if (pet.imgHead == null)
                                pet.imgHead =
                                        Tools.loadImage("/res/head/mhead" +
                                                pet.getMonster().getPic() +
                                                ".png");
                            // Anchor 3 is HCENTER|VCENTER, centring the head in the item slot.
                            g.drawImage(pet.imgHead, v.dx + dx + 17, dy + 17 -
                                    gap, 3);
                        }
                    }
                }
            }
            count++;
            dy += Tools.GAP_32;
        }

        int selMsg = m_curmsg;
        int selRag = m_curtag;
        // After a double tap the frame follows the saved detail run instead of the current
        // selection.
        if (showdetails)
        {
            selMsg = detail1;
            selRag = detail2;
        }
        if (selMsg >= 0 && m_curchn < 5)
        {
            m = m_channel[m_curchn - 1].m_msgs[selMsg];
            if (m != null && selRag >= 0 && selRag < m.m_nvgc)
            {
                v = m.m_vgc[selRag];
                if (v.type == 1)
                {
                    // Frame width: name width plus 13 for a VIP badge, 34 for items, 22 otherwise.
                    if (MainCanvas.TENCENT_VERSION && m.m_bvip)
                    {
                        w = Tools.getW(v.str) + 13;
                    }
                    else
                        w = Tools.getW(v.str);
                }
                else if (v.type == 3)
                {
                    w = 34;
                }
                else
                {
                    w = 22;
                }
                if (m_showfrom - selMsg >= 0 &&
                        m_showfrom - selMsg < Tools.scrollCap + 1)
                {
                    drawSel(g, dx + v.dx, starty + (m_showfrom - selMsg) *
                            Tools.GAP_32, w, Tools.GAP_32);
                }
            }
        }

        MainCanvas.drawLines(g, 0xE3B860, scrollCap + 1, Tools.startLineX11, Tools.startLineNOBarY, channelWidth, Tools.GAP_32);
        sbChat.draw(g);

        if (m_state == 1)
            drawMenu(g);
        else if (m_state == 5)
            drawDetail(g);
    }

    /**
     * Paints the screen for the current state; states 1 and 5 draw the list with the menu or
     * detail panel on top.
     */
    public void draw(final Graphics g)
    {
        if (m_state == 0 || m_state == 1 || m_state == 5)
            drawChat(g);
        else if (m_state == 2)
        {
            if (m_pinfo != null)
                m_pinfo.draw(g);
        }
        else if (m_state == 3)
        {
            drawInputPShop(g);
        }
        else if (m_state == 4)
        {
            drawInputExp(g);
        }
        else if (m_state == 6)
        {
            drawChat(g);
            drawBangInfo(g);
        }
        else if (m_state == 7)
            m_shop.draw(g);
    }

    private void drawTip(final Graphics g)
    {
        NoticeBoard.getIns().draw(g);
    }

    private void drawBangInfo(final Graphics g)
    {
        NoticeBoard.getIns().draw(g);
    }

    /**
     * Draws the window with the channel title and soft-key labels (the system tab uses a confirm
     * label instead of send), the input frame for the four talk tabs, tabs, list, any tip, then
     * the marquee on top.
     */
    private void drawChat(final Graphics g)
    {
        if (m_curchn == 5)
        { // system
            GameEngine.m_parent.drawST_BK(g, CHAT_NAME[m_curchn - 1], "确定",
                    "取消");
        }
        else
        {
            GameEngine.m_parent.drawST_BK(g, CHAT_NAME[m_curchn - 1], "发送",
                    "取消");
        }

        if (m_curchn != 5)
        {
            drawInputFrame(g);
        }
        drawChannelName(g);
        Tools.clipGame(g);
        drawChannel(g);

        if (m_showtip)
            drawTip(g);

        drawSysMsg(g);
    }

    private Image m_imgExpIcon;
    ScrollBar sbChat;
    public int m_inputFrame_sX;
    public int m_inputFrame_sY;
    public int m_inputFrame_W;
    public int m_inputFrame_H;

    /**
     * Draws the input box with the current text and a caret that shows 4 of every 6 frames (while
     * m_loopcnt / 2 is not a multiple of 3). Text wider than the frame is shifted left so its end
     * stays in view; the placeholder only appears when m_inputStr is null.
     */
    private void drawInputFrame(final Graphics g)
    {
        g.setColor(0xD0D0CC);
        g.fillRect(m_inputFrame_sX, m_inputFrame_sY, m_inputFrame_W, m_inputFrame_H);
        g.setColor(0x1E90FF);
        g.drawRect(m_inputFrame_sX - 1, m_inputFrame_sY - 1, m_inputFrame_W + 2, m_inputFrame_H + 2);
        g.setColor(0x000000);
        if (m_inputStr != null)
        {
            if (Tools.getW(m_inputStr) > m_inputFrame_W - 4)
            { // text wider than the frame: keep its end visible
                g.setClip(m_inputFrame_sX, m_inputFrame_sY, m_inputFrame_W, m_inputFrame_H);
                g.drawString(
                        m_inputStr,
                        m_inputFrame_sX - (Tools.getW(m_inputStr) - m_inputFrame_W) - 4,
                        m_inputFrame_sY + 4, 20);
                g.setColor(0x00BFFF);
                if (ge.m_loopcnt / 2 % 3 != 0)
                {
                    g
                            .drawString(
                                    "│",
                                    m_inputFrame_sX + m_inputFrame_W,
                                    m_inputFrame_sY + 7, Graphics.RIGHT
                                    | Graphics.TOP);
                }
            }
            else
            {
                g.drawString(m_inputStr, m_inputFrame_sX + 2, m_inputFrame_sY + 4, 20);

                g.setColor(0x00BFFF);
                if (ge.m_loopcnt / 2 % 3 != 0)
                    g.drawString("│", m_inputFrame_sX + 1 + Tools.getW(m_inputStr), m_inputFrame_sY + 4, Graphics.LEFT
								| Graphics.TOP);
            }
        }
        else
        {
            g.setColor(0x6C6C6C);
            g.drawString("输入文字",
                    m_inputFrame_sX +
                            ((m_inputFrame_W - Tools.getW("输入文字")) >> 1),
                    m_inputFrame_sY + 4, 20);

        }
        // Clip is restored before the icon strip, which lies outside the frame; anchor 0 counts as
        // TOP|LEFT.
        Tools.clipGame(g);
        if (m_imgExpIcon != null)
            g.drawImage(m_imgExpIcon, m_inputFrame_sX + m_inputFrame_W + 2, m_inputFrame_sY - 2, 0);
    }

    /**
     * Fills a white bar one row high near the bottom, placed per screen mode.
     */
    private void drawExtra(final Graphics g)
    {
        int startx = 0;
        int starty = 0;
        int width = 0;

        if (MainCanvas.MOBILE_SCREEN == 0)
        {
            startx = 93 + MainCanvas.CENTER_X;
            starty = Const.SCREEN_HEIGHT - 22 + MainCanvas.CENTER_Y;
            width = 400;
        }
        else if (MainCanvas.MOBILE_SCREEN == 1)
        {
            startx = 72;
            starty = Const.SCREEN_HEIGHT - 12;
            width = 240;
        }

        final int i = Tools.SUB_CHAR;
        final int dx = startx;
        final int dy = starty;
        g.setColor(0xffffff);
        g.fillRect(dx, dy, width, Tools.GAP_32);
    }

    /**
     * Drops the oldest ticker row by shifting the rest down; needs at least one row.
     */
    private void nextBottomMsg()
    {
        for (int i = 0; i < m_nbotmsg - 1; i++)
            m_botmsg[i] = m_botmsg[i + 1];
        m_botmsg[m_nbotmsg - 1] = null;
        m_nbotmsg--;
    }

    public void goExp()
    {
        Tools.print("chat go exp---");
        m_state = 4;
    }

    /**
     * Opens the picker over the player's own shop in state 3.
     */
    public void goShop()
    {
        final Role r = GameEngine.getChar();

        m_state = 3;
        m_shop = new Shop(ge, 3);
        m_shop.setOwner(r.getID(), r.name);
        m_shop.setPShop(true);
    }

    private void drawInputExp(final Graphics g)
    {
        ge.drawInputExp(g, m_cursel);
    }

    private void drawInputPShop(final Graphics g)
    {
        m_shop.draw(g);
    }

    /**
     * Menu labels indexed by the codes stored in m_menuitem.
     */
    private static String[] MenuItemName =
            {"信息查询", "发送信件", "查看店铺", "加为好友", "申请入帮", "信息", "禁止发言", "踢下线",
                    "封号", "加黑名单", "发送邮件" };

    /**
     * Decodes a player info reply: a leading byte 0 means offline and shows a tip; otherwise the
     * PlayerInfo, created on first use, parses the rest and state 2 shows it.
     */
    public void gotInfo(final ReadStream rs)
    {
        byte opt = rs.decodeByte();
        if (opt == 0)
        {
            setTip("此用户不在线。");
            return;
        }
        if (m_pinfo == null)
            m_pinfo = new PlayerInfo(ge);
        m_pinfo.gotInfo(rs);
        m_state = 2;
    }

    /**
     * Equipment and pet replies are only passed on while a PlayerInfo exists.
     */
    public void gotEquipInfo(ReadStream rs)
    {
        if (m_pinfo != null)
            m_pinfo.getEquipInfo(rs);
    }

    public void gotPetInfo(ReadStream rs)
    {
        if (m_pinfo != null)
            m_pinfo.getPetInfo(rs);
    }

    /**
     * Decodes a gang reply (byte flag, int id, name, leader, byte level, short rank, int activity,
     * slogan) into m_bpinfo and shows it on the notice board with join and cancel buttons.
     */
    public void gotBangInfo(final ReadStream rs)
    {
        byte opt = rs.decodeByte();

        if (opt == 0)
            setTip("用户不在线或者没有加入帮派!");
        else
        {
            m_bpinfo = new BPInfo();
            m_bpinfo.id = rs.decodeInt();
            m_bpinfo.name = rs.decodeString();
            m_bpinfo.bangzhu = rs.decodeString();
            m_bpinfo.level = rs.decodeByte();
            m_bpinfo.rank = rs.decodeShort();
            m_bpinfo.active = rs.decodeInt();
            m_bpinfo.slogan = rs.decodeString();
            final StringBuffer sb = new StringBuffer();
            // Fields are joined with '|' in a single text passed to the notice board.
            sb.append("名称:").append(m_bpinfo.name).append('|');
            sb.append("帮主:").append(m_bpinfo.bangzhu).append('|');
            sb.append("等级:").append(m_bpinfo.level).append('|');
            sb.append("排名:").append(m_bpinfo.rank).append('|');
            sb.append("活跃:").append(m_bpinfo.active).append('|');
            sb.append("口号:").append(m_bpinfo.slogan);

            NoticeBoard.getIns().init("帮派信息", null,
                    new String[]{"申请加入", "取消"}, sb.toString(),
                    null);
        }
    }

    /**
     * Draws the detail panel and its scrollbar, which is drawn as active only when the text is
     * longer than d_capacity lines.
     */
    private void drawDetail(final Graphics g)
    {

        NoticeBoard.getIns().draw(g);

        if (d_total > d_capacity)
            ScrollBar.getIns2().drawAviable(g);
        else
            ScrollBar.getIns2().drawUnaviable(g);
    }

    /**
     * Body of the detail panel, passed to NoticeBoard.init as this: draws the item or pet behind
     * the run saved in detail1 and detail2, and returns to browsing when the row, run or item is
     * missing.
     */
    @Override
    public int drawNoticeContenct(final Graphics g, final int startX,
            final int startY)
    {
        if (detail1 < 0 &&
                detail1 >= m_channel[m_curchn - 1].m_msgs.length - 1)
        {
            m_state = 0;
            return 0;
        }
        Message m = m_channel[m_curchn - 1].m_msgs[detail1];
        if (m == null)
        {
            m_state = 0;
            return 0;
        }
        VGCommand v = m.m_vgc[detail2];
        if (v == null)
        {
            m_state = 0;
            return 0;
        }
        ShopItem psi = v.item;
        if (psi == null)
        {
            m_state = 0;
            return 0;
        }
        PItem pi = psi.m_pitem;
        Pet pet = psi.m_pet;
        int dx = startX + 10;
        int dy = startY + 10;

        if (pet != null)
        {
            if (pet != null)
            {
                if (pet.imgHead == null)
                    pet.imgHead =
                            Tools.loadImage("/res/head/mhead" +
                                    pet.getMonster().getPic() + ".png");
                g.drawImage(pet.imgHead, dx, dy - 5, 20);
                g.setColor(0);
                g.drawString(pet.m_name, dx + 50, dy, 20);
                dy += 30;
                // Pet lines are one font height plus 2 apart, clipped to d_capacity + 1 lines and
                // shifted up by d_showfrom lines for scrolling.
                final int h = Tools.fh() + 2;
                g.setClip(dx, dy, NoticeBoard.textWidth, (d_capacity) * h + h);
                dy -= d_showfrom * h;
                g.setColor(0);
                g.drawString("等级:" + (int) pet.m_level, dx, dy, 20);
                dy += h;
                g.drawString("寿命:" + (int) pet.m_life, dx, dy, 20);
                dy += h;

                // Xiang values are 1-based indexes into Const.XiangName; 0 is shown as none.
                if (pet.m_xiang > 0)
                {
                    g.drawString("属相:" + Const.XiangName[pet.m_xiang - 1],
                            dx, dy, 20);
                }
                else
                {
                    g.drawString("属相:无", dx, dy, 20);
                }
                dy += h;

                g.drawString("成长:" + Const.GrowLevel[pet.getPClass() - 1], dx,
                        dy, 20);
                dy += h;

                PetShow.drawPetGrowUp(g, pet, dx, dy);
            }
        }
        else if (pi != null)
        {
            if (pi.m_image == null)
            {
                if (pi.m_item == null)
                {
                    pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                }
                pi.m_image =
                        ImageManager.getIns()
                                .getItemImage(pi.m_item.m_pic);

            }

            if (pi.m_image != null)
                g.drawImage(pi.m_image, dx, dy, 20);
            Backpack.drawItemName(pi, g, dx + 28, dy);
            dy += 30;
            // The item text is laid out once to the panel width and again when the item says it
            // needs remaking.
            if (pi.ct == null)
                pi.makeItemCT(NoticeBoard.textWidth);
            if (pi.m_item.needRemake)
                pi.makeItemCT(NoticeBoard.textWidth);
            if (pi.ct != null)
            {
                // The line count of the laid-out text becomes the scroll total for handle and the
                // scrollbar.
                d_total = pi.ct.getLine();
                if (d_total != 0)
                    ScrollBar.getIns2().setTotal(d_total);
                pi.ct.draw(g, pi.ct, dx, dy,
                        Tools.DEFAULT_LINE_GAP, d_showfrom + 1, d_capacity);
            }
        }
        return 0;
    }

    /**
     * Nothing extra is drawn beside notice choices.
     */
    @Override
    public int drawNoticeChoiceExtra(Graphics g, int lineIndex, int startX,
            int startY)
    {
        return 0;
    }

    /**
     * Builds the six item markers "[*5]" down to "[*0]", the digit range isPItem accepts.
     */
    private String addAllShopItem()
    {
        StringBuffer sb = new StringBuffer();
        for (int i = 5; i >= 0; i--)
        {
            sb.append("[*" + i + "]");
        }
        return sb.toString().trim();
    }
}
