/*
 * Runs the in-game mail screens. There is a per-sender mailbox of dated messages kept in record
 * storage, and a recipient chooser. There is also a postal flow that attaches up to two pack
 * items, money and a note, and lists incoming parcels. One state field selects which screen draw()
 * paints and which handler handle() runs each frame; the go... and got... entry points set that
 * state and build the list boxes the screens use. The class implements ListLineImpl, and every
 * list box it creates registers it, so row drawing comes back here and branches on the same state.
 * Mailboxes sit in a fixed array of at most 50 filled from index 0, while the postal inbox is held
 * in parallel arrays indexed by list focus.
 */
package com.quadator.modao;

import com.quadator.widget.InputBoard;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLine;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Mail UI controller tied to one GameEngine. Each SuperListBox and ListLine built here calls back
 * into the ListLineImpl methods at the end of the class, so row content always follows the current
 * state.
 */
class MailSys implements ListLineImpl{
    private GameEngine ge;
    /**
     * Boxes live in slots 0..m_nmailbox-1. The add methods allocate the array lazily with
     * MAX_MAILBOX slots, and sortMail replaces it with a reordered copy.
     */
    private MailBox[] m_mailbox;
    private static final int MAX_MAILBOX=50;
    /**
     * Shared by the mailbox tab and the postal inbox. It is rebuilt by goBox and goListEmail and
     * set to null when there are no rows, so every reader checks for null first.
     */
    public SuperListBox lineMailSenders;
    private int m_nmailbox;
    /**
     * Selection index. handleMailBox, handleMenu, handleTarget and handleMailList each declare a
     * local of the same name, so their reads come from the list focus and this field is not
     * changed there.
     */
    private int m_cursel;
    private int m_showfrom;
    private boolean m_showtip;
    private MailBox showingBox;
    /**
     * Current screen: one of the state_ constants below, or -1 when the mail system is closed.
     * Both draw and handle dispatch on it.
     */
    private int state;
    static final byte state_mailbox=0;
    static final byte state_mailbox_menu=1;
    static final byte state_mail_info=2;
    static final byte state_sendmail=3;
    static final byte state_nearplayer_list=4;
    static final byte state_friend_list=5;
    static final byte state_postman_sendmail=6;
    static final byte state_postman_recvmail=7;
    static final byte state_postman_mailinfo=8;
    /**
     * Popup row driven by the up/down and pointer branches in handleMenu; kept between 0 and 5.
     */
    private int m_menusel;
    /**
     * Index of the newest mail of showingBox. drawMailInfo walks from here down to 0.
     */
    private int m_mailtop;
    /**
     * Cover width and x position for the mail-info scrollbar. The constructor sets them once per
     * screen mode.
     */
    static int channelWidth;
    static int scrollX;
    /**
     * Two attachment slots for the outgoing parcel, indexed by m_mail_sel 0 and 1. Each TradeItem
     * refers to a pack slot by index.
     */
    private TradeItem[] m_post_item;
    private int m_money_post;
    /**
     * Postage shown on the form. handleSendEmail recomputes it on every frame in which no tip is
     * shown.
     */
    private int m_money_cost;
    /**
     * How many of the four parcel parts are filled; sending needs at least one.
     */
    private byte m_postCnt;
    /**
     * Sub-state inside the postal screens: 0 is the main form, 1 the money input board, 4 the
     * backpack picker and 6 the inbox action popup. It is -1 after an inbox action that hands
     * control elsewhere.
     */
    private int m_mail_subst;
    /**
     * Focused control on the send form: 0 and 1 are the item slots, 2 the money bar and 3 the
     * message input tab.
     */
    private byte m_mail_sel;
    /**
     * Recipient id. A value above 0 takes priority over m_targetName_post when the parcel is sent.
     */
    private int m_targetId_post;
    private String m_targetName_post = "";
    private String m_EmailCont;
    private Backpack m_bpack;
    
    /**
     * Postal inbox as parallel arrays, all sized m_nEmail by goListEmail and indexed by the list's
     * focused row.
     */
    public int[] m_mId;
    private int[] m_cId;
    public String[] m_ListName;
    private int[][] m_ItemCnt;
    private PItem[][] m_ListItem;
    private int[] m_ListMoney;
    private String[] m_ListMsg;
    private int[] m_timeLeft;
    private int m_nEmail;
    
    /**
     * Players shown in the friend or nearby list, indexed by list row. gotHotlist and
     * gotNearPlayer replace it.
     */
    private GObject[] tobject;
    public SuperListBox listFriends;
    /**
     * Scrollbar of the mail-info view. It is created once here and re-initialised by handleMenu
     * each time a box is opened.
     */
    ScrollBar sbChat;
    private PetShow m_post_pet;
    /**
     * Tab captions. Their order matches the branch order in handleTab, so reordering one means
     * reordering the other.
     */
    static String[] strLabels=new String[]{"发送信件","查看信件","GM信箱","邮寄物品","收取邮件"};
    int curTab;
    /**
     * 0 for a plain mail; above 0 when the recipient chooser serves the item-posting flow. It
     * changes the chooser's row count and labels, and where a picked friend leads.
     */
    public byte m_mailType = 0;
    /**
     * Sprite sheet cut into 34x32 cells; drawCommonLineFront takes x 0 for boxes with new mail and
     * x 34 for read ones.
     */
    private Image imgMail;
    
    MailSys(GameEngine ge){
        this.ge=ge;
        state=-1;
        m_cursel=-1;
        if(m_nmailbox > 0) m_cursel = 0;
        if(sbChat == null) sbChat = new ScrollBar();
        
        // Layout values are set only for screen modes 0 and 1; any other mode leaves channelWidth
        // and scrollX at 0.
        if (MainCanvas.MOBILE_SCREEN == 0) {
            channelWidth=600;
            scrollX= MainCanvas.CENTER_X + 750;
        }else if (MainCanvas.MOBILE_SCREEN == 1) {
            channelWidth=349;
            scrollX= 450;
        }
    }
    
    /**
     * Hit-tests the five vertical tabs against the pointer. When a tab other than the current one
     * is hit, it records that tab and asks the engine to open the matching screen. Tabs 0 and 3
     * both open the posting screen, with arguments 0 and 2, and tab 4 requests the parcel list.
     */
    public void handleTab(){
        int startX=Tools.tabStartX;
        int startY=Tools.tabStartY;
        for(int i=0;i < strLabels.length;i++){
            if(ge.SetPointKeyPos(startX, startY+Tools.tabSpace*i, Tools.tabWidth, Tools.tabHeight, false)){
                if(i != curTab){
                    curTab=i;
                    if(curTab==0){
                        ge.goPostEmail(0);
                    }else if(curTab==1){
                        ge.goMailBox();
                    }else if(curTab==2){
                        ge.goSendMail();
                    }else if(curTab==3){
                        ge.goPostEmail(2);
                    }else if(curTab==4){
                        ge.reqListEmail();
                    }
                }
                // Stops at the first tab hit, even when it is the active one, so tapping the
                // current tab again does nothing.
                break;
            }
        }
    }
    
    public void drawBackAndTabs(Graphics g){
        // The mail-info screen uses its own left soft-key caption, because handleMailInfo turns
        // that key into a reply.
        if(state != state_mail_info)
            MainCanvas.drawSTWindow_MidScr(g, "信箱", "确定", "返回");
        else
            MainCanvas.drawSTWindow_MidScr(g, "信箱", "回复", "返回");
        MainCanvas.drawSTWindowAndTabBack( g,MainCanvas.MOBILE_SCREEN);
        draTab(g);
    }
    
    private void draTab(Graphics g){
        int startX=Tools.tabStartX;
        int startY=Tools.tabStartY;
        for(int i=0;i < strLabels.length;i++){
            // drawTabBar uses the colour set just before it: a highlight for the active tab and
            // grey for the rest.
            if(i==curTab)g.setColor(0x4ffdff);
            else g.setColor(0xa8a8a8);
            ge.drawTabBar(g,startX,startY+i*Tools.tabSpace,strLabels[i],Graphics.LEFT|Graphics.TOP);
        }
    }
    /**
     * Moves mail boxes with new mail in front of the read ones.
     */
    private void sortMail(){
        int pos=0;
        int count=0;
        if(m_nmailbox==0) return;
        MailBox[] newmb=new MailBox[MAX_MAILBOX];
        // Stable partition: new boxes go ahead of read ones, and each group keeps its order.
        // Example with A(read), B(new), C(read), D(new): after A the result is [A]. B is inserted
        // before A, giving [B,A]. C is appended, giving [B,A,C]. D is inserted before the first
        // read box A, giving [B,D,A,C].
        for(int i=0;i < m_nmailbox;i++){
            MailBox box=m_mailbox[i];
            pos=count;
            if(box.m_new){
                ///put new mail-box in front of the first read mail-box
                for(int j=0;j < count;j++){
                    if(!newmb[j].m_new){
                        pos=j;
                        break;
                    }
                }
                //move behind
                for(int j=count-1;j >= pos;j--){
                    newmb[j+1]=newmb[j];
                }
                newmb[pos]=box;
            }else{
                ///just add to the end of mail box list;
                newmb[pos]=box;
            }
            count++;
        }
        // Slots past m_nmailbox in the new array stay null, like the old one.
        m_mailbox=null;
        m_mailbox=newmb;
    }
    
    /**
     * Entry to the mailbox tab. It resets selection and paging, builds a list with one row per box
     * (or none), loads the icon sheet and reorders the boxes. Sorting after building the list is
     * enough, because the sort changes order but not count.
     */
    public void goBox(){
        Tools.print("mailsys go mailbox ---");
        state=state_mailbox;
        m_cursel=-1;
        curTab=1;
        m_showfrom=0;
        if(m_nmailbox > 0){
            m_cursel=0;
            lineMailSenders=new SuperListBox( Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32, Tools.scrollCap, m_nmailbox, Graphics.LEFT|Graphics.TOP );
            lineMailSenders.setIListline(this);
        }else{
            lineMailSenders=null;
        }
        imgMail = Tools.loadImage("/res/pic/mail.png");
        sortMail();
    }
    
    /**
     * Starts the item-posting form for a chosen recipient with both attachment slots empty. Money
     * and message are not reset here; ClearEmailSend does that.
     */
    public void goSendEmail(int id,String name) {
        this.m_targetId_post=id;
        this.m_targetName_post=name;
        state = state_postman_sendmail;
        m_post_item = new TradeItem[2];
        m_mail_subst=0;
    }
    
    private void leaveBox(){
        state=-1;
    }
    
    /**
     * Recipient chooser. It has three rows when m_mailType is above 0 and four otherwise; the tab
     * highlight moves to tab 0 only for plain mail.
     */
    public void goTarget(){
        Tools.print("mailsys go Target ---");
        state=state_sendmail;
        m_cursel=0;
        if(m_mailType == 0)
            curTab=0;
        lineSendMail=new ListLine(Tools.startLineX11, Tools.startLineY, Tools.GAP_32,m_mailType>0?3:4,Graphics.LEFT|Graphics.TOP, false, true);
        lineSendMail.setIListline(this);
    }
    
    /**
     * Copies the server's parcel list into the parallel fields and opens the inbox at row 0. Every
     * argument array must hold at least mid.length entries, and each pi and cnt row at least two,
     * or the copy throws ArrayIndexOutOfBoundsException.
     */
    public void goListEmail(int[] mid,int[] cid,String[] name,PItem[][] pi,int[][] cnt, int[] money, String[] msg, int[] timeLeft){
        state=state_postman_recvmail;
        m_cursel=0;
        m_showfrom=0;
        m_nEmail=mid.length;

        m_mId=new int[m_nEmail];
        m_cId=new int[m_nEmail];
        m_ListName=new String[m_nEmail];
        m_ItemCnt=new int[m_nEmail][2];
        m_ListItem=new PItem[m_nEmail][2];
        m_ListMoney=new int[m_nEmail];
        m_ListMsg=new String[m_nEmail];
        m_timeLeft=new int[m_nEmail];
        for(int i=0;i < m_nEmail;i++){
            m_mId[i]=mid[i];
            m_cId[i]=cid[i];
            m_ListName[i]=name[i];
            m_ItemCnt[i][0]=cnt[i][0];
            m_ItemCnt[i][1]=cnt[i][1];
            m_ListItem[i][0]=pi[i][0];
            m_ListItem[i][1]=pi[i][1];
            m_ListMoney[i]=money[i];
            m_ListMsg[i]=msg[i];
            m_timeLeft[i]=timeLeft[i];
        }
        
        // The inbox uses the full-width list geometry (startLineX, lineWidth) instead of the 11
        // variants used by the mailbox tab.
        if(m_nEmail > 0){
            lineMailSenders=new SuperListBox( Tools.startLineX, Tools.startLineY, Tools.lineWidth, Tools.GAP_32, Tools.scrollCap, m_nEmail, Graphics.LEFT|Graphics.TOP );
            lineMailSenders.setIListline(this);
        }else{
            lineMailSenders=null;
        }
    }

    /**
     * Returns true only when the mailbox screen is left. Selecting a row (key result 2) opens the
     * action popup in state_mailbox_menu.
     */
    private boolean handleMailBox(){
        boolean leave=false;
        handleTab();
        if(lineMailSenders != null){
            KeyResult kr=lineMailSenders.keyPressed(MainCanvas.getIns().m_key_push);
            if(kr.key == 2){
                // Rows are drawn in reverse array order (see drawCommonLineFront), and
                // getReverseFocus maps the focused row back to its m_mailbox index.
                int m_cursel=lineMailSenders.getReverseFocus();
                if(m_cursel < 0 || m_cursel > m_mailbox.length-1){
                    return leave;
                }
                state=state_mailbox_menu;
                showingBox=m_mailbox[m_cursel];
                String strs[]=new String[] { "查看信件","信息查询","加为好友","加黑名单","查看店铺","删除信件","清空信箱" };
                int sx=200;
                // Places the popup beside the focused row: 30 px per row below y 100, so focus 2
                // gives y 160.
                int sy=(lineMailSenders.getFocus())*30+100;
                PopupList.getIns().init( sx,sy,strs,true );
            }
            if(kr.key == 1){
                leaveBox();
                leave=true;
            }
        }else{
            // With no boxes there is no list to report a result, so the two raw key codes alone
            // close the screen.
            if(ge.press(262144)||ge.press(131072)){
                leaveBox();
                leave=true;
            }
        }
        return leave;
    }
    
    private void drawMailBox(Graphics g){
        ge.drawTitleBar(g, Tools.noteBarX11 - 4, Tools.noteBarY, Tools.noteTitleBarW);
        g.setColor(0xffffff);
        // (bar height - font height) >> 1 centres the text vertically. Subtraction binds tighter
        // than the shift, so a 32 px bar and a 20 px font give an offset of 6.
        g.drawString("发信人",Tools.noteBarX11,Tools.noteBarY + (ge.m_imgTitleBar.getHeight()-Tools.fh()>>1),Graphics.LEFT|Graphics.TOP);
        g.drawString("信件数量",Tools.noteBarX3,Tools.noteBarY + (ge.m_imgTitleBar.getHeight()-Tools.fh()>>1),Graphics.LEFT|Graphics.TOP);
        if(lineMailSenders != null)
            lineMailSenders.draw(g);
        MainCanvas.drawLinesDeFault11(g);
    }

    private void drawMenu( Graphics g ){
        PopupList.getIns().draw( g );
    }
    
    /**
     * Formats month-day hour:minute without zero padding: 3, 7, 9, 5 becomes "3-7 9:5". It draws
     * the text in black and returns its pixel width, so the caller can place the sender name after
     * it.
     */
    private int drawTime2(Graphics g,int startScrX,int startScrY,int m_month,int m_day,int m_hour,int m_minute){
        StringBuffer sb=new StringBuffer();
        sb.append(m_month);
        sb.append("-");
        sb.append(m_day);
        sb.append(" ");
        sb.append(m_hour);
        sb.append(":");
        sb.append(m_minute);
        g.setColor(0x0);
        g.drawString(sb.toString(),startScrX,startScrY,Graphics.LEFT|Graphics.TOP);
        return Tools.getW(sb.toString());
    }
    
    /**
     * Lays out a mail's text once into VGCommand runs stored on the mail. Type 0 is text and type
     * 2 is a face image, each with an x offset dx and a line number dy. It returns the number of
     * lines used, which drawMailInfo adds to the box's line total for the scrollbar, and it sets
     * mail.splited so the work is not repeated.
     */
    private int splitMail(String nick,Mail mail){
        // Right-hand margin subtracted from Const.SCREEN_WIDTH to get the usable line width;
        // screen modes other than 0 and 1 keep 180.
        int mailwidth = 180;
        if (MainCanvas.MOBILE_SCREEN == 0) {
            mailwidth = 300;
        }else if (MainCanvas.MOBILE_SCREEN == 1) {
            mailwidth = 226;
        }
        
        int dx=5;
        int line=0;
        int w;
        String s;
        Role r=GameEngine.getChar();
        // The first line starts after a sender prefix, at 5 plus the prefix width. The prefix is
        // only measured here; drawMailInfo draws its own header.
        if(mail.out){
            s=r.name + ":";
        }else{
            s=nick + "我我我我" + ":";
        }
        dx+=Tools.getW(s);
        String txt=mail.cont;
        int len=txt.length();
        w=0;
        int b=0;
        int e=b;
        char c;
        // b marks the start of the pending text run, e is the scan position and w is the width of
        // the pending run.
        while(e < len){
            // A face code at b spans 3+nexp characters: two leading characters, nexp digits
            // holding the id, and one more. b jumps past the whole code.
            int nexp=VGCommand.isExpress(txt, b);
            if(nexp > 0){
                // face command
                VGCommand v=new VGCommand();
                v.type=2;
                mail.addCommand(v);
                v.id=Tools.convertInt(txt.substring(b+2,b+2+nexp));
                b+=3+nexp;
                e=b;
                int itemwide=32;
                // Faces are 32 px wide. One that would cross the line width starts a new line at
                // dx 0.
                if(dx+itemwide > Const.SCREEN_WIDTH - mailwidth){
                    dx=0;
                    line++;
                }
                v.dx=dx;
                v.dy=line;
                dx+=itemwide;
                continue;
            }else{
                // A face code starting at e ends the current text run. The run is flushed, b moves
                // to e, and the next pass handles the face through the branch above.
                nexp=VGCommand.isExpress(txt, e);
                if(nexp > 0){
                    // text before the next face
                    VGCommand v=new VGCommand();
                    v.type=0;
                    v.str=txt.substring(b,e);
                    v.dx=dx;
                    v.dy=line;
                    v.color=0;
                    mail.addCommand(v);
                    dx+=w;
                    b=e;
                    w=0;
                    continue;
                }
            }
            c=txt.charAt(e);
            w+=Tools.getW(c);
            // On width overflow, characters b..e-1 are flushed and a new line starts at dx 0. e is
            // not advanced, so the character at e is measured again on the new line.
            if(w > Const.SCREEN_WIDTH - mailwidth-dx){
                VGCommand v=new VGCommand();
                v.type=0;
                v.str=txt.substring(b,e);
                v.dx=dx;
                v.dy=line;
                v.color=0;
                mail.addCommand(v);
                dx=0;
                line++;
                b=e;
                w=0;
            }else
                e++;
        }
        // Flushes any trailing text. A mail that ends with a face leaves b equal to len and adds
        // nothing.
        if(b < len){
            VGCommand v=new VGCommand();
            v.str = txt.substring(b);
            v.type = 0;
            v.dx = dx;
            v.dy = line;
            v.color=0;
            mail.addCommand(v);
        }
        mail.splited=true;
        // One more than the last line index, so text that wraps twice returns 3.
        return line+1;
    }
    
    /**
     * Draws showingBox's conversation newest first, from m_mailtop down to 0. Each mail gets a
     * timestamp, a sender header and its laid-out commands. Everything is shifted up by the
     * scrollbar cursor times the row height and clipped to the list area.
     */
    private void drawMailInfo(Graphics g){
        short startLineNOBarY = Tools.startLineNOBarY;
        MainCanvas.drawLinesDeFault11(g);
        if(m_mailbox == null || showingBox == null||  showingBox.m_mails == null){
            return;
        }
        Role r=GameEngine.getChar();
        int ov=sbChat.getCursor();
        // With cursor 2, the first mail starts two rows above the top visible row, and the clip
        // set below hides it.
        int y=Tools.startLineNOBarY+Tools.GAP_32 - ov*Tools.GAP_32;
        g.setColor(0);
        g.setClip(Tools.startLineX11, Tools.startLineNOBarY, Tools.lineWidth11, Tools.GAP_32*(Tools.scrollCap+1));
        int w;
        int dx,dy,ss;
        String s;
        g.setColor(0x0);
        for(int i=m_mailtop;i >= 0;i--){
            Mail mail=showingBox.m_mails[i];
            if(mail==null){
                continue;
            }
            dx=Tools.startLineX11;
            dy=y;
            g.setColor(0x8c,0x19,0x73);
            // Text is drawn with its top at dy - fh, so y acts as the bottom edge of each row.
            w = drawTime2(g,dx,dy-Tools.fh(),mail.month,mail.day,mail.hour,mail.minute);
            dx+=w + 3;
            // Outgoing mails show the player's own name. Incoming ones show the box nick followed
            // by one of two tags chosen by mail.isGm.
            if(mail.out){
                s=r.name + ":";
                int colorBack = g.getColor();
                g.setColor(0x09,0xab,0xff);
                g.drawString(s,dx,dy-Tools.fh(),Graphics.LEFT|Graphics.TOP);
                g.setColor(colorBack);
            }else{
                int colorBack = g.getColor();
                int ss2=dx;
                s = showingBox.m_nick;
                g.setColor(0x8c,0x19,0x73);
                g.drawString(s,ss2,dy-Tools.fh(),Graphics.LEFT|Graphics.TOP);
                ss2+=Tools.getW(s);
                if(mail.isGm){
                    g.setColor(0xff0000);
                    s="【官方】";
                }else{
                    g.setColor(0x2c8c2e);
                    s="【玩家】";
                }
                g.drawString(s,ss2,dy-Tools.fh(),Graphics.LEFT|Graphics.TOP);
                ss2+=Tools.getW(s);
                s=":";
                g.setColor(0x8c,0x19,0x73);
                g.drawString(s,ss2,dy-Tools.fh(),Graphics.LEFT|Graphics.TOP);
                g.setColor(colorBack);
            }
            int h=1;
            // Layout happens on first draw. The box's running line total and the scrollbar total
            // grow as each mail is split.
            if( !mail.splited){
                showingBox.m_lines+=splitMail(showingBox.m_nick,mail);
                sbChat.setTotal(showingBox.m_lines);
            }
            g.setClip(Tools.startLineX11, Tools.startLineNOBarY, Tools.lineWidth11, Tools.GAP_32*(Tools.scrollCap+1));
            for(int j=0;j < mail.m_nvgc;j++){
                VGCommand v=mail.m_vgc[j];
                int i1 = y+v.dy*Tools.GAP_32;
                if(v.type == 1 || v.type == 0){
                    dy = y+v.dy*Tools.GAP_32;
                    g.setColor(v.color);
                    g.drawString(v.str,v.dx+dx,dy-Tools.fh(),Graphics.LEFT|Graphics.TOP);
                    ss = v.dx+dx + Tools.getW(v.str);
                }else if(v.type == 2){
                    dy = y+v.dy*Tools.GAP_32;
                    // Face ids in the text start at 1 while drawFace takes id-1. Faces sit 25 px
                    // above the row's bottom edge.
                    ge.drawFace(g,v.id-1,v.dx+dx,dy-25);
                    ss = v.dx+dx+32;
                }
                // h ends as the last command's line plus one, the number of rows this mail
                // occupies; the next mail starts that many rows lower.
                h=v.dy+1;
            }
            y+=Tools.GAP_32*h;
        }
        sbChat.draw(g);
        
        //scrolling warning text
        int posY = 5;
        // The notice banner gets its own clip strip at the top of the screen and is drawn after
        // the list and scrollbar.
        g.setClip(0,posY, MainCanvas.SCREEN_WIDTH, Tools.GAP_32);
        NoticeBoard.drawAlpha(g);
        g.setColor(0xffffff);
        posY += Tools.SUB_CHAR;
        
        String str = "请不要轻易告诉他人账号、密码与密保等个人重要信息，以防被骗!";
        Tools.DrawRunText(g, str, 12, posY, Const.SCREEN_WIDTH - 4, 3 , 0x00ff00);
    }
    
    /**
     * Paints the current state. The mailbox-style states repaint window and tabs first; the menu
     * state paints the mailbox under its popup. The postal states draw their own windows, and
     * state -1 paints nothing.
     */
    public void draw(Graphics g){
        if(state==state_mailbox){
            drawBackAndTabs(g);
            drawMailBox(g);
        }else if(state==state_mailbox_menu){
            drawBackAndTabs(g);
            drawMailBox(g);
            drawMenu(g);
        }else if(state==state_mail_info){
            drawBackAndTabs(g);
            drawMailInfo(g);
        }else if(state==state_sendmail){
            drawBackAndTabs(g);
            drawTarget(g);
        }else if(state==state_nearplayer_list){
            drawBackAndTabs(g);
            ge.drawNoteBar(g, Tools.noteBarX11, Tools.noteBarY, "玩家名称", Graphics.LEFT|Graphics.TOP);
            ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "玩家等级", Graphics.LEFT|Graphics.TOP);
            if(listFriends!=null){
                Tools.print("mail sys draw list friends ---");
                listFriends.draw(g);
            }
            MainCanvas.drawLinesDeFault11(g);
        }else if(state==state_friend_list){
            drawBackAndTabs(g);
            ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "友好度", Graphics.LEFT|Graphics.TOP);
            ge.drawNoteBar(g, Tools.noteBarX11, Tools.noteBarY, "玩家名称", Graphics.LEFT|Graphics.TOP);
            ge.drawNoteBar(g, Tools.noteBarX2, Tools.noteBarY, "当前位置", Graphics.LEFT|Graphics.TOP);
            if(listFriends!=null){
                listFriends.draw(g);
            }
            MainCanvas.drawLinesDeFault11(g);
        }else if(state==state_postman_sendmail)//邮寄物品
        {
            showSendEmail(g);
        }else if(state==state_postman_recvmail)//收取邮件
        {
            showEmailList(g);
        }else if(state==state_postman_mailinfo)
        {
            showEmailDetail(g);
        }
    }
    
    /**
     * Runs the current state's handler once per frame and returns what that handler returns. The
     * mail-info, nearby-list and friend-list branches always end with false.
     */
    public boolean handle() {
        ge.SetMenuSKPos();
        if(state==state_mailbox)return handleMailBox();
        else if(state==state_mailbox_menu)return handleMenu();
        else if(state==state_mail_info){
            handleMailInfo();
        }else if(state==state_sendmail){
            return handleTarget();
        }else if(state==state_nearplayer_list){
            handleTab();
            if(listFriends != null){
                KeyResult kr=listFriends.keyPressed(MainCanvas.getIns().m_key_push);
                if(kr.key==2){
                    int ind=kr.value;
                    // kr.value is the chosen row and is used directly as the tobject index.
                    int id=tobject[ind].id;
                    String nick=tobject[ind].name;
                    ge.goSendMail(id, nick);
                    state=state_sendmail;
                }else if(kr.key==1){
                    state=state_sendmail;
                }
            }else{
                if(ge.press(262144)||ge.press(131072)){
                    state=state_sendmail;
                }
            }
        }else if(state==state_friend_list){
            handleTab();
            if(listFriends != null){
                KeyResult kr=listFriends.keyPressed(MainCanvas.getIns().m_key_push);
                if(kr.key==2){
                    Tools.print("mail state_friend list -- ok");
                    int ind=kr.value;
                    int id=tobject[ind].id;
                    String nick=tobject[ind].name;
                    if(m_mailType == 0){
                        ge.goSendMail(id, nick);
                    }else
                        ge.goSendEmail(id,nick);
                    // Item mail continues to the posting form (6, state_postman_sendmail); plain
                    // mail returns to the recipient chooser (3, state_sendmail).
                    state = (m_mailType>0?6:3);
                    Tools.print("mail friends go " + state );
                }else if(kr.key==1){
                    state=state_sendmail;
                }
            }else{
                if(ge.press(262144)||ge.press(131072)){
                    state=state_sendmail;
                }
            }
        }else if(state==state_postman_sendmail){//邮寄物品
            return handleSendEmail();
        }else if(state==state_postman_recvmail){//收取邮件
            return handleMailList();
        }else if(state==state_postman_mailinfo){
            return handleMailDetail();
        }
        return false;
    }
    
    /**
     * Services the mailbox action popup. Action 1 returns true; every other path returns false
     * after setting the next state.
     */
    private boolean handleMenu(){
        KeyResult kr;
        kr = PopupList.getIns().keyPressed( MainCanvas.getIns().m_key_push );
        if(kr.key == 2){
            // Drops back to the list if the focus lies past the array. Rows map to m_mailbox in
            // reverse, as in handleMailBox.
            int m_cursel=lineMailSenders.getReverseFocus();
            Tools.print("mail handleMenu m_cursel = " + m_cursel );
            if(m_cursel>=m_mailbox.length){
                state=state_mailbox;
                return false;
            }
            switch(kr.value){
                case 0: //enter m_mailbox
                    // Mails are read from record storage only on first open. Clearing the new flag
                    // is written back at once with saveMailBox.
                    if( !showingBox.m_loaded){
                        GameEngine.m_parent.m_rms.loadMails(showingBox);
                        showingBox.m_loaded=true;
                    }
                    if(showingBox.m_new){
                        showingBox.m_new=false;
                        GameEngine.m_parent.m_rms.saveMailBox(showingBox.m_id, showingBox.m_new, showingBox.m_nmail);
                    }
                    state=state_mail_info;
                    // Opens at the newest mail, with the scrollbar sized to the lines laid out so
                    // far; drawMailInfo grows the total as more mails are split.
                    m_mailtop=showingBox.m_nmail-1;
                    sbChat.init(scrollX, Tools.noteBarY, (Tools.scrollCap+1)*Tools.GAP_32, showingBox.m_lines, Tools.scrollCap+1);
                    sbChat.setCoverx(channelWidth);
                    break;
                case 1: // player detail
                    ge.reqPlayerDetail(3, showingBox.m_id);
                    return true;
                case 2: //add hot
                    MailBox m2=showingBox;
                    ge.reqAddhot(m2.m_id);
                    state=state_mailbox;
                    break;
                case 3: // add black
                    MailBox m=m_mailbox[m_cursel];
                    ge.reqAddBlack(m.m_id);
                    state=state_mailbox;
                    break;
                case 4: // shop list
                    MailBox m3=showingBox;
                    // Leaves the state at state_mailbox_menu.
                    ge.reqPShopList(m3.m_id);
                    break;
                case 5: // delete mailbox
                    state=state_mailbox;
                    removeMailBox(showingBox);
                    break;
                case 6: // clear all
                    state=state_mailbox;
                    removeAll();
                    break;
                
            }
        }else if(kr.key == 1 ){
            state=state_mailbox;
        }
        boolean gonext =false;
        // Pointer hits on six 18 px rows starting at y 105 update m_menusel; a second hit on the
        // already chosen row sets gonext.
        for( int i=0;i<6;i++ ){
            if( ge.SetPointKeyPos( 86,105+i*18,68,18,false ) ){
                if( m_menusel != i ){
                    m_menusel=i;
                }else{
                    gonext=true;
                }
            }
        }
        // Up and down moves keep m_menusel within 0..5.
        if( ge.press( 4096 ) ){
            if( m_menusel > 0 )m_menusel--;
        }else if( ge.press( 32768 ) ){
            if( m_menusel < 5 )m_menusel++;
        }else if( gonext||ge.press( 65536 )||ge.press( 131072 ) ){
            // selection is handled through the popup list above
        }else if(ge.press(262144)) {
            state=state_mailbox;
        }
        return false;
    }
    
    /**
     * Hands the scrollbar to the canvas for touch scrolling. Codes 65536 and 131072 reply to the
     * box owner and code 262144 returns to the list; the scrollbar then consumes the pushed key.
     */
    private void handleMailInfo(){
        handleTab();
        MainCanvas.getIns().setTargetScrollbar(sbChat);
        if(ge.press(65536)||ge.press(131072)){
            // reply to the sender
            MailBox m =showingBox;
            ge.goSendMail(m.m_id, m.m_nick);
        }else if(ge.press(262144)){
            state=state_mailbox;
        }
        sbChat.keyPressed( MainCanvas.getIns().m_key_push );
    }
    
    /**
     * Clears storage first, then the in-memory slots, the counters and the list.
     */
    private void removeAll(){
        GameEngine.m_parent.m_rms.removeAllMailBox();
        for(int i=0;i < m_nmailbox;i++){
            m_mailbox[i]=null;
        }
        lineMailSenders=null;
        m_nmailbox=0;
        m_cursel=0;
        m_showfrom=0;
    }
    
    /**
     * Deletes the box whose id matches showingBox by shifting later boxes down one slot. It then
     * removes that box from storage and shrinks or drops the list.
     */
    private void removeMailBox(MailBox mb){
        MailBox m=showingBox;
        int ind=-1;
        // If ids repeat, the last match wins.
        for(int i=0;i < m_nmailbox;i++){
            if(m_mailbox[i].m_id==m.m_id){
                ind=i;
            }
        }
        int i = ind;
        // Example with 4 boxes and ind 1: slots 2 and 3 move to 1 and 2, slot 3 becomes null and
        // the count becomes 3.
        do{
            if( i >= m_nmailbox-1 )break;
            m_mailbox[i]=m_mailbox[i+1];
            i++;
        }while( true );
        m_mailbox[m_nmailbox-1]=null;
        m_nmailbox--;
        GameEngine.m_parent.m_rms.delMailBox(m.m_id, m.m_rmsid);
        if(m_nmailbox==0){
            m_cursel=-1;
            lineMailSenders = null;
        }else{
            // Keeps the selection inside the shorter list.
            if(m_cursel>=m_nmailbox)
                m_cursel--;
            lineMailSenders.setTotal(m_nmailbox);
        }
    }
    
    /**
     * Registers a box with mail count mnum and storage id rmsid, without loading its mails. The
     * bread flag is copied straight into m_new, which isNewMail and the row icons read. Calls
     * beyond MAX_MAILBOX boxes are ignored.
     */
    public void addMailBox(int id,String nick,boolean isGm,int mnum,boolean bread,int rmsid){
        if(m_nmailbox < MAX_MAILBOX){
            if(m_mailbox == null){
                m_mailbox=new MailBox[MAX_MAILBOX];
            }
            MailBox m=new MailBox(id,nick,isGm);
            m.m_nmail = mnum;
            m.m_new=bread;
            m.m_rmsid=rmsid;
            m_mailbox[m_nmailbox++]= m;
        }
    }
    
    /**
     * True as soon as one box is flagged new; false when there are no boxes.
     */
    public boolean isNewMail(){
        boolean bnew=false;
        for(int i=0;i < m_nmailbox;i++){
            if(m_mailbox[i].m_new){
                bnew=true;
                break;
            }
        }
        return bnew;
    }
    
    /**
     * Linear search by sender id over the filled slots; returns null when no box matches.
     */
    private MailBox findMailBox(int id){
        for(int i=0;i < m_nmailbox;i++){
            if(m_mailbox[i].m_id==id)
                return m_mailbox[i];
        }
        return null;
    }
    
    /**
     * Records a mail the player sent. For a known box, stored mails are loaded first, then the
     * mail is stored and added unless the box is full; in that case it is dropped and a tip shown.
     * For a new sender, the box is created in storage first and kept in memory only when storage
     * returns a positive id.
     */
    public void addSendMail(int id,String nick,String text,int m_month,int m_day,int m_hour,int m_minute,boolean isGm){
        MailBox m=findMailBox(id);
        if(m != null){
            if( !m.m_loaded){
                GameEngine.m_parent.m_rms.loadMails(m);
                m.m_loaded=true;
            }
            if(m.isFull() == false ){
                GameEngine.m_parent.m_rms.addMail(m.m_rmsid,text,m_month,m_day,m_hour,m_minute,isGm,true);
                m.addMail(text,m_month,m_day,m_hour,m_minute,isGm,true);
            }
            // Checked again after adding, so the tip also appears for the mail that fills the box.
            if(m.isFull()){
                ge.addScrollTip("信件已满，请清理信箱");
            }
        }else if(m_nmailbox < MAX_MAILBOX){
            int rid = GameEngine.m_parent.m_rms.addMailBox(id, nick,text,m_month,m_day,m_hour,m_minute,isGm,true);
            if(rid > 0){
                if(m_mailbox == null){
                    m_mailbox=new MailBox[MAX_MAILBOX];
                }
                m=new MailBox(id,nick,isGm);
                m.m_rmsid=rid;
                m_mailbox[m_nmailbox++] =m;
                
                m.addMail(text,m_month,m_day,m_hour,m_minute,isGm,true);
                m.m_loaded=true;
            }
        }
        // The list count and the open view are updated only while the list exists. If this
        // sender's box is open, the top moves to the newest mail.
        if(lineMailSenders!=null){
            lineMailSenders.setTotal(m_nmailbox);
            if(state==state_mail_info && showingBox!=null && showingBox.m_id==id){
                //add to visible content
                if(m!=null ){
                    m.m_new=false;
                }
                m_mailtop=showingBox.m_nmail-1;
                Tools.print("mail add sendmail , m_mailtop = " + m_mailtop );
            }
        }
    }
    
    /**
     * Works like addSendMail for incoming mail, with two differences. The box is always flagged
     * new, and a new sender's box is kept in memory even if storage fails; it takes a storage id
     * only when one above 0 is returned. With all 50 slots used and no box for the sender, the
     * mail is not kept.
     */
    public void addRecvMail(int id,String nick,String text,int m_month,int m_day,int m_hour,int m_minute,boolean isGm){
        MailBox m=findMailBox(id);
        if(m != null){
            if( !m.m_loaded){
                GameEngine.m_parent.m_rms.loadMails(m);
                m.m_loaded=true;
            }
            if(m.isFull() == false ){
                GameEngine.m_parent.m_rms.addMail(m.m_rmsid,text,m_month,m_day,m_hour,m_minute,isGm,false);
                m.addMail(text,m_month,m_day,m_hour,m_minute,isGm,false);
            }
            if(m.isFull()){
                ge.addScrollTip("信件已满，请清理信箱");
            }
            m.m_new=true;
        }else if(m_nmailbox < MAX_MAILBOX){
            if(m_mailbox == null){
                m_mailbox=new MailBox[MAX_MAILBOX];
            }
            m=new MailBox(id,nick,isGm);
            m_mailbox[m_nmailbox++]=m ;
            m.addMail(text,m_month,m_day,m_hour,m_minute,isGm,false);
            m.m_loaded=true;
            m.m_new=true;
            int rid=GameEngine.m_parent.m_rms.addMailBox(id, nick,text,m_month,m_day,m_hour,m_minute,isGm,false);
            if(rid > 0){
                m.m_rmsid=rid;
            }
        }
        if(lineMailSenders!=null){
            lineMailSenders.setTotal(m_nmailbox);
            // Mail arriving while its box is open counts as read right away.
            if(state==state_mail_info && showingBox!=null && showingBox.m_id==id){
                if(m!=null){
                    m.m_new=false;
                }
                m_mailtop=showingBox.m_nmail-1;
            }
        }
    }
    ListLine lineSendMail;
    private void drawTarget(Graphics g){
        ge.drawNoteBar(g, Tools.noteBarX11, Tools.noteBarY, "选收信人", Graphics.LEFT|Graphics.TOP);
        if(lineSendMail != null)
            lineSendMail.draw(g);
        MainCanvas.drawLinesDeFault11(g);
    }
    /**
     * Chooser labels. With m_mailType above 0, rows 1 and 2 show entries 2 and 3.
     */
    String[] strsSendMail=new String[]{"好友列表","附近玩家","名称查询","ID查询"};
    /**
     * Dispatches the chosen recipient source. For item mail the rows are friend list, then input
     * modes 35 and 34. For plain mail they are friend list, nearby players, then input modes 27
     * and 28. It returns true only on back, which also resets m_mailType.
     */
    private boolean handleTarget(){
        boolean leave=true;
        handleTab();
        if(lineSendMail != null){
            KeyResult kr=lineSendMail.keyPressed(MainCanvas.getIns().m_key_push);
            if(kr.key==2){
                int m_cursel=lineSendMail.getFocus();
                if(m_mailType>0){
                    if(m_cursel==0){
                        ge.reqQueryHot();
                        ge.setWait("请稍候...");
                        // Moves the recorded pointer positions to -1000, outside every hit box,
                        // before the wait for the friend list.
                        Canvas.downX = -1000;
                        Canvas.downY = -1000;
                        Canvas.upX = -1000;
                        Canvas.upY = -1000;
                        Tools.print("mail will req hotlist---");
                    }if(m_cursel==1){
                        ge.goInput(35);
                    }else if(m_cursel==2){
                        ge.goInput(34);
                    }
                }else{
                    if(m_cursel==0){
                        Tools.print("mailsys req friends -----");
                        ge.reqQueryHot();
                        ge.setWait("请稍候...");
                        Canvas.downX = -1000;
                        Canvas.downY = -1000;
                        Canvas.upX = -1000;
                        Canvas.upY = -1000;
                        Tools.print("mail will req hotlist---");
                    }else if(m_cursel==1){
                        ge.goNearPlayer( 1 );
                        ge.setWait("请稍候...");
                    }else if(m_cursel==2){
                        ge.goInput(27);
                    }else if(m_cursel==3){
                        ge.goInput(28);
                    }
                }
            }else if(kr.key==1){
                leave=true;
                m_mailType=0;
                return leave;
            }
        }else{
            if(ge.press(131072)||ge.press(262144)){
                leave=true;
                m_mailType=0;
                return leave;
            }
        }
        // A selection ends here with false; although leave starts true, only the back branches
        // return it.
        return false;
    }
    
    public void setAddresseeByID(int id){
        // Id-only recipient: the nickname is null. setAddresseeByNick below does the reverse and
        // passes -1 as the id.
        ge.goSendMail(id, null);
    }
    
    public void setAddresseeByNick(String nick){
        ge.goSendMail(-1, nick);
    }
    
    /**
     * Parses the friend list reply. It reads a count byte, then for each friend an int id, a
     * string name, an unsigned byte and two shorts. value2 is shown as a location and state as the
     * third column. The read order must match the message exactly.
     */
    public void gotHotlist(ReadStream rs){
        state=state_friend_list;
        Tools.print("mail get friend_list ----");
        int num=rs.decodeByte();
        tobject=new GObject[num];
        for(int i=0;i < num;i++){
            GObject obj=new GObject();
            obj.id=rs.decodeInt();
            obj.name=rs.decodeString();
            obj.value=rs.decodeUByte();
            obj.value2=rs.decodeShort();
            obj.state=rs.decodeShort();
            tobject[i]=obj;
        }
        if(num != 0) {
            listFriends=new SuperListBox(Tools.startLineX11,Tools.startLineY,Tools.lineWidth11,Tools.GAP_32,Tools.scrollCap,num,Graphics.LEFT|Graphics.TOP);
            listFriends.setIListline(this);
            // Clears the canvas's target list box after the new friend list is built.
            MainCanvas.getIns().setTargetSuperListBox(null);
        }else listFriends = null;
        // Ends the wait started in handleTarget.
        ge.cancelWait();
    }
    
    /**
     * Same pattern as gotHotlist, but each entry holds only an id, a name and one unsigned byte,
     * which is shown in the second column.
     */
    public void gotNearPlayer(ReadStream rs){
        Tools.print("mailsys gotNearPlayer---");
        state=state_nearplayer_list;
        tobject=null;
        int nobject=rs.decodeByte();
        tobject=new GObject[nobject];
        int id;
        String name;
        for(int i=0;i < nobject;i++){
            id=rs.decodeInt();
            name=rs.decodeString();
            tobject[i]=new GObject(id,name);
            tobject[i].value=rs.decodeUByte();
        }
        if(nobject > 0) {
            listFriends=new SuperListBox(Tools.startLineX11,Tools.startLineY,Tools.lineWidth11,Tools.GAP_32,Tools.scrollCap,nobject,Graphics.LEFT|Graphics.TOP);
            listFriends.setIListline(this);
        }else{
            listFriends = null;
        }
        ge.cancelWait();
    }
    
    /**
     * Draws the item-posting form. Coordinates are picked per screen mode, with a centred variant
     * for mode 0. handleSendEmail repeats the same positions for hit testing, so both must change
     * together.
     */
    public void showSendEmail(Graphics g)
    {
        Role r=GameEngine.getChar();
        MainCanvas.drawSTWindow_MidScr(g, "邮寄物品", "发送", "返回");
        
        int startx = 15;
        int startBarx = 109;
        int startY = 129;
        int moneyy = 370;
        
        int barwidth = 280;
        int itemx = 0;
        int itemy = 0;
        int itemgap = 0;
        
        int inputx = 692;
        int msgx = 413;
        int msgw = 397;
        
        if (MainCanvas.MOBILE_SCREEN == 0) {
            if(MainCanvas.MOBILE_CENTER){
                startx = MainCanvas.CENTER_X + 15;
                startBarx = MainCanvas.CENTER_X + 109;
                startY = MainCanvas.CENTER_Y + 129;
                barwidth = 280;
                itemx =  MainCanvas.CENTER_X + 24;
                itemy = MainCanvas.CENTER_Y + 217;
                itemgap = 80;
                moneyy = MainCanvas.CENTER_Y + 370;
                
                inputx = MainCanvas.CENTER_X + 692;
                msgx = MainCanvas.CENTER_X + 413;
                msgw = 397;
                
                MainCanvas.drawYellowBack(g, MainCanvas.CENTER_X + 10, MainCanvas.CENTER_Y + 61, 388, 353);
                MainCanvas.drawYellowBack(g, MainCanvas.CENTER_X + 402, MainCanvas.CENTER_Y + 61, 390, 353);
                MainCanvas.drawSelectBack(g,MainCanvas.CENTER_X + 17,MainCanvas.CENTER_Y + 209,69,153);
                MainCanvas.drawLines(g,0xe3b869,2,MainCanvas.CENTER_X + 92,MainCanvas.CENTER_Y + 279,296,80);
            }else{
                startx = 15;
                startBarx = 109;
                startY = 129;
                barwidth = 280;
                itemx = 24;
                itemy = 217;
                itemgap = 80;
                moneyy = 370;
                
                msgx = 413;
                msgw = 397;
                
                MainCanvas.drawYellowBack(g, 10, 61, 388, 353);
                MainCanvas.drawYellowBack(g, 402, 61, 390, 353);
                MainCanvas.drawSelectBack(g,17,209,69,153 );
                MainCanvas.drawLines(g,0xe3b869,2,92,279,296,80);
            }
        }else if (MainCanvas.MOBILE_SCREEN == 1) {
            startx = 14;
            startBarx = 81;
            startY = 88;
            barwidth = 150;
            itemx = 23;
            itemy = 157;
            itemgap = 48;
            moneyy = 251;
            
            inputx = 396;
            msgx = 244;
            msgw = 223;
            
            //添加窗口
            MainCanvas.drawYellowBack(g, 4, 41, 234, 238);
            MainCanvas.drawYellowBack(g, 240, 41, 236, 238);
            //添加物品框
            MainCanvas.drawSelectBack(g,19,153,46,94 );
            MainCanvas.drawLines(g,0xe3b869,2,70,198,161,48);
            
        }
        //邮寄对象
        ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "邮寄信息", Graphics.LEFT|Graphics.TOP);
        int dx=startx,dy=startY,h=Tools.GAP_32;
        g.setColor(0x0);
        g.drawString("收件人",dx,dy,20);

        dx=startBarx;
        MainCanvas.getIns().drawInfoBar(g,dx,dy-3,barwidth,20);
        g.setColor(0xff0000);
        // Falls back to the id when the recipient was picked without a name.
        g.drawString( (m_targetName_post!=null)?m_targetName_post:("<id>"+m_targetId_post),dx,dy,Graphics.LEFT|Graphics.TOP );
        
        dx=startx;
        dy+=h;
        g.setColor(0x0);
        g.drawString("邮寄道具",dx,dy,20);
        dx = itemx;
        dy = itemy;
        for( int i=0;i<2;i++ )
        {
            ItemsGrid.drawItemBack(g, dx, dy);
            if(i==m_mail_sel)ItemsGrid.drawItemBack2(g, dx, dy);
            // Only pack-backed attachments (m_type 0) are drawn, looked up live by pack slot. Item
            // data and image are fetched once and cached on the PItem.
            if(m_post_item[i]!=null&&m_post_item[i].m_type==0){
                PItem pi = r.getPack( m_post_item[i].m_ind );
                if( pi != null ){
                    if( pi.m_image == null ){
                        pi.m_item = ItemManager.getInstance().getItem( pi.m_id );
                        pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                    }
                    if( pi.m_image != null ){
                        g.drawImage( pi.m_image, ItemsGrid.itemOffX+dx, ItemsGrid.itemOffY+dy,Graphics.LEFT|Graphics.TOP);
                    }
                    if( m_post_item[i].m_count > 1 ){
                        GameEngine.drawDigit3(g,0, ItemsGrid.itemNumOffX+dx, dy+1, m_post_item[i].m_count);
                    }
                    g.setColor(0);
                    g.drawString(pi.m_item.m_name, dx+75,dy+20,Graphics.LEFT|Graphics.TOP);
                }
            }
            dy+=itemgap;
        }
        //邮寄金钱
        dx=startx;
        dy = moneyy;
        g.setColor(0x0);
        g.drawString("邮寄金钱",dx,dy,20);
        
        dx=startBarx;
        MainCanvas.getIns().drawInfoBar(g,dx,dy-3,barwidth,20);
        // When the money bar has focus (m_mail_sel 2), a cover highlight is drawn over it.
        if( m_mail_sel==2) ge.drawInfoCoverBar(g,dx,dy-3,barwidth,20);
        g.drawString(Integer.toString(m_money_post),dx+6,dy,20);
        
        dx=inputx;
        int dy1 = Tools.noteBarY;
        g.setColor(0xffffff);
        ge.drawTabBar(g, dx, dy1, "输 入", Graphics.LEFT|Graphics.TOP);
        dx=msgx;
        g.setColor(0);
        ge.drawNoteBar(g, dx, dy1, "邮寄留言", Graphics.LEFT|Graphics.TOP);
        dy1+=h;
        MainCanvas.drawLines(g,0xe3b869,Tools.scrollCap-2,dx,dy1+h,msgw,Tools.GAP_32);
        // Vertical text offset inside a row: (32 - 20) >> 1 = 6 for a 32 px row and a 20 px font.
        int sub = h - Tools.fh()>>1;
        dy1+=sub;
        if(m_EmailCont != null)
        {
            Tools.DrawTextWarp( g,m_EmailCont,dx, dy1, msgw, 0 , Tools.GAP_32 );
        }
        
        dx = msgx;
        // The fee header sits scrollCap-1 rows below the note bar.
        dy = Tools.noteBarY + ( Tools.scrollCap-1 )*h;
        ge.drawNoteBar(g, dx, dy, "邮寄费用", Graphics.LEFT|Graphics.TOP);
        g.setColor(0x0);
        dy=dy+h+sub;
        String s="本次邮递费用为";
        g.drawString(s,dx,dy,20);
        dx+=Tools.getW(s);
        MainCanvas.getIns().drawInfoBar(g,dx,dy-3,110,20);
        g.setColor(0x0);
        g.drawString(Integer.toString(m_money_cost),dx+6,dy,20);
        // Overlays are drawn last so they lie on top: the money input board, then the backpack
        // picker, then any tip.
        if(m_mail_subst==1)
            InputBoard.getIns().draw(g);
        if( m_mail_subst==4 )
            m_bpack.draw( g );
        if(m_showtip){
            drawTip(g);
        }
    }
    
    /**
     * Inbox list with sender and remaining-time columns; the action popup is drawn over it while
     * m_mail_subst is 6.
     */
    private void showEmailList(Graphics g) {
        MainCanvas.getIns();
        MainCanvas.drawST_BK(g,"查看信件","确定","返回");
        
        ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "发件人", Graphics.LEFT|Graphics.TOP);
        ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "剩余时间(小时)", Graphics.LEFT|Graphics.TOP);
        if(lineMailSenders != null)
            lineMailSenders.draw(g);
        MainCanvas.drawLinesDeFault(g);
        if( m_mail_subst==6 ){
            PopupList.getIns().draw( g );
        }
    }

    /**
     * Shows the parcel at the list's focused row. lineMailSenders exists whenever this state is
     * reached, because the popup that leads here opens only from that list.
     */
    private void showEmailDetail(Graphics g) {
        int m_curshowIdx = lineMailSenders.getFocus();
        Role r=GameEngine.getChar();
        MainCanvas.drawSTWindow_MidScr(g, "信件详情", "收取", "返回");
        
        int startx = 15;
        int startBarx = 109;
        int startY = 129;
        int moneyy = 370;
        
        int barwidth = 280;
        int itemx = 0;
        int itemy = 0;
        int itemgap = 0;
        
        int msgx = 413;
        int msgw = 397;
        
        if (MainCanvas.MOBILE_SCREEN == 0) {
            if(MainCanvas.MOBILE_CENTER){
                startx = MainCanvas.CENTER_X + 15;
                startBarx = MainCanvas.CENTER_X + 109;
                startY = MainCanvas.CENTER_Y + 129;
                barwidth = 280;
                itemx =  MainCanvas.CENTER_X + 24;
                itemy = MainCanvas.CENTER_Y + 217;
                itemgap = 80;
                moneyy = MainCanvas.CENTER_Y + 370;
                
                int inputx = MainCanvas.CENTER_X + 692;
                msgx = MainCanvas.CENTER_X + 413;
                msgw = 397;
                
                MainCanvas.drawYellowBack(g, MainCanvas.CENTER_X + 10, MainCanvas.CENTER_Y + 61, 388, 353);
                MainCanvas.drawYellowBack(g, MainCanvas.CENTER_X + 402, MainCanvas.CENTER_Y + 61, 390, 353);
                MainCanvas.drawSelectBack(g,MainCanvas.CENTER_X + 17,MainCanvas.CENTER_Y + 209,69,153);
                MainCanvas.drawLines(g,0xe3b869,2,MainCanvas.CENTER_X + 92,MainCanvas.CENTER_Y + 279,296,80);
            }else{
                startx = 15;
                startBarx = 109;
                startY = 129;
                barwidth = 280;
                itemx = 24;
                itemy = 217;
                itemgap = 80;
                moneyy = 370;
                
                msgx = 413;
                msgw = 397;
                
                MainCanvas.drawYellowBack(g, 10, 61, 388, 353);
                MainCanvas.drawYellowBack(g, 402, 61, 390, 353);
                MainCanvas.drawSelectBack(g,17,209,69,153 );
                MainCanvas.drawLines(g,0xe3b869,2,92,279,296,80);
            }
        }else if (MainCanvas.MOBILE_SCREEN == 1) {
            startx = 14;
            startBarx = 81;
            startY = 88;
            barwidth = 150;
            itemx = 23;
            itemy = 157;
            itemgap = 48;
            moneyy = 251;
            
            msgx = 244;
            msgw = 223;
            
            //添加窗口
            MainCanvas.drawYellowBack(g, 4, 41, 234, 238);
            MainCanvas.drawYellowBack(g, 240, 41, 236, 238);
            //添加物品框
            MainCanvas.drawSelectBack(g,19,153,46,94 );
            MainCanvas.drawLines(g,0xe3b869,2,70,198,161,48);
            
        }
        //邮寄对象
        ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "邮寄信息", Graphics.LEFT|Graphics.TOP);
        int dx=startx,dy=startY,h=Tools.GAP_32;
        g.setColor(0x0);
        g.drawString("发件人",dx,dy,20);

        dx=startBarx;
        MainCanvas.getIns().drawInfoBar(g,dx,dy-3,barwidth,20);
        g.setColor(0xff0000);
        g.drawString(m_ListName[m_curshowIdx],dx,dy,Graphics.LEFT|Graphics.TOP );
        
        dx=startx;
        dy+=h;
        g.setColor(0x0);
        g.drawString("邮寄道具",dx,dy,20);
        dx = itemx;
        dy = itemy;
        for( int i=0;i<2;i++ )
        {
            ItemsGrid.drawItemBack(g, dx, dy);
            if(m_ListItem[m_curshowIdx] != null){
                PItem pi =m_ListItem[m_curshowIdx][i];
                if( pi != null ){
                    if( pi.m_image == null ){
                        pi.m_item = ItemManager.getInstance().getItem( pi.m_id );
                        pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                    }
                    if( pi.m_image != null ){
                        g.drawImage( pi.m_image, ItemsGrid.itemOffX+dx, ItemsGrid.itemOffY+dy,Graphics.LEFT|Graphics.TOP);
                    }
                    // The count comes from the PItem's own m_num and is drawn only when it is
                    // above 1.
                    if( pi.m_num > 1 ){
                        GameEngine.drawDigit3(g,0, ItemsGrid.itemNumOffX+dx, dy+1, pi.m_num);
                    }
                    g.setColor(0);
                    g.drawString(pi.m_item.m_name, dx+75,dy+20,Graphics.LEFT|Graphics.TOP);
                }
            }
            dy+=itemgap;
        }
        //邮寄金钱
        dx=startx;
        dy = moneyy;
        g.setColor(0x0);
        g.drawString("邮寄金钱",dx,dy,20);
        
        dx=startBarx;
        MainCanvas.getIns().drawInfoBar(g,dx,dy-3,barwidth,20);

        g.drawString(Integer.toString(m_ListMoney[m_curshowIdx]),dx+6,dy,20);
        
        int dy1 = Tools.noteBarY;
        g.setColor(0);
        ge.drawNoteBar(g, msgx, dy1, "邮寄留言", Graphics.LEFT|Graphics.TOP);
        dy1+=h;
        MainCanvas.drawLines(g,0xe3b869,Tools.scrollCap,msgx,dy1+h,msgw,Tools.GAP_32);
        int sub = h - Tools.fh()>>1;
        dy1+=sub;
        if(m_ListMsg[m_curshowIdx] != null)
        {
            Tools.DrawTextWarp( g,m_ListMsg[m_curshowIdx],msgx, dy1, msgw, 0 , Tools.GAP_32 );
        }
    }
    
    /**
     * Per-frame logic of the posting form. It recomputes fee and content count, hit-tests the
     * form, then acts on the sub-state. While a tip is shown, it only waits for the notice to be
     * dismissed.
     */
    private boolean handleSendEmail() {
        if(!m_showtip){
            int cnt = 0;
            for(int i = 0; i < 2;i++)
            {
                if(m_post_item[i] != null)
                    cnt++;
            }
            // 1% of the money, truncated, plus 3000 per attached item. For example, 5000 money and
            // two items cost 50 + 6000 = 6050, while 99 money alone costs 0.
            m_money_cost= m_money_post*1/100 + cnt*3000;
            // Each item, a positive sum and a non-empty message count one.
            m_postCnt = 0;
            if(m_post_item[0] != null)
                m_postCnt++;
            if(m_post_item[1] != null)
                m_postCnt++;
            if(m_money_post > 0)
                m_postCnt++;
            if(m_EmailCont != null && m_EmailCont.length() > 0)
                m_postCnt++;
            
            // These mirror showSendEmail's layout so the hit boxes match what is drawn.
            int startBarx = 109;
            int moneyy = 370;
            int barwidth = 280;
            int itemx = 0;
            int itemy = 0;
            int itemgap = 0;
            int inputx = 692;
            
            if (MainCanvas.MOBILE_SCREEN == 0) {
                if(MainCanvas.MOBILE_CENTER){
                    int startx = MainCanvas.CENTER_X + 15;
                    startBarx = MainCanvas.CENTER_X + 109;
                    int startY = MainCanvas.CENTER_Y + 129;
                    barwidth = 280;
                    itemx =  MainCanvas.CENTER_X + 24;
                    itemy = MainCanvas.CENTER_Y + 217;
                    itemgap = 80;
                    moneyy = MainCanvas.CENTER_Y + 370;
                    
                    inputx = MainCanvas.CENTER_X + 692;
                    int msgx = MainCanvas.CENTER_X + 413;
                    
                }else{
                    startBarx = 109;
                    barwidth = 280;
                    itemx = 24;
                    itemy = 217;
                    itemgap = 80;
                    moneyy = 370;
                    inputx = 692;
                }
            }else if (MainCanvas.MOBILE_SCREEN == 1) {
                startBarx = 81;
                barwidth = 150;
                itemx = 23;
                itemy = 157;
                itemgap = 48;
                moneyy = 251;
                inputx = 396;
            }
            
            boolean entered = false;
            int i = 0;
            if(m_mail_subst==0)
            {
                // A first tap on a control focuses it and a second tap opens it. The input tab
                // opens on its first tap.
                if( ge.SetPointKeyPos( itemx,itemy,ItemsGrid.itembackW, ItemsGrid.itembackH,false ) )
                {
                    if(m_mail_sel!=0)
                    {
                        m_mail_sel = 0;
                    }
                    else entered = true;
                }
                else if(ge.SetPointKeyPos( itemx,itemy+itemgap,ItemsGrid.itembackW, ItemsGrid.itembackH,false ))
                {
                    if(m_mail_sel!=1){
                        m_mail_sel = 1;
                    }
                    else entered = true;
                }
                else if( ge.SetPointKeyPos( startBarx,moneyy - 3,barwidth,32,false ))
                {
                    if(m_mail_sel!=2)
                    {
                        m_mail_sel = 2;
                    }
                    else entered = true;
                }
                else if( ge.SetPointKeyPos( inputx,Tools.noteBarY,Tools.tabWidth,Tools.tabHeight,false ))
                {
                    m_mail_sel = 3;
                    entered = true;
                }
                for( i=0;i<4 ;i++ )
                {
                    // Key 65536 opens whichever of the four controls has focus.
                    if(m_mail_sel==i&&ge.press(65536))
                    {
                        Tools.print("mailSys m_mail_sel : " + m_mail_sel );
                        entered = true;
                        break;
                    }
                }
                if(entered)
                {
                    switch(m_mail_sel)
                    {
                        // Both item slots open a backpack picker; the picked slot is later written
                        // to m_post_item[m_mail_sel].
                        case 0:
                        case 1:
                            m_mail_subst=4;
                            m_bpack = new Backpack( ge,1 );
                            break;
                        case 2:
                            m_mail_subst=1;
                            // The money input is bounded by the player's current money.
                            InputBoard.getIns().init(GameEngine.getChar().getMoney(),"输入金币",null);
                            InputBoard.getIns().setOneItem("金钱");
                            break;
                        case 3:
                            ge.goInput( 36 );
                            break;
                    }
                }
                // back
                if( ge.press( 262144 ) )
                {
                    // reqQueryPack is called before the form is cleared. Attaching items lowered
                    // stack counts in the local pack (see the picker branch below).
                    ge.reqQueryPack();
                    ClearEmailSend();
                    return true;
                }
                // send
                else if( ge.press( 131072 ) )
                {
                    if(m_postCnt>0)
                    {
                        Role self = GameEngine.getChar();
                        // A positive id takes priority, then a non-empty name; with neither, a
                        // failure tip is shown. Both paths refuse to send to the player's own
                        // character.
                        if(m_targetId_post > 0)
                        {
                            if(self.id == m_targetId_post)
                            {
                                ge.addScrollTip("不能给自己发送邮件！");
                                ClearEmailSend();
                                ge.m_subst=0;
                            }
                            else
                            {
                                int ind1,num1,ind2,num2;
                                // Empty slots are sent with index and count -1.
                                ind1 = m_post_item[0] == null ? -1 : m_post_item[0].m_ind;
                                num1= m_post_item[0] == null ? -1 :m_post_item[0].m_count;
                                ind2 = m_post_item[1] == null ? -1 : m_post_item[1].m_ind;
                                num2= m_post_item[1] == null ? -1 :m_post_item[1].m_count;

                                ge.reqSetPostEmail_Id(m_targetId_post,ind1, num1, ind2, num2, m_money_post, m_EmailCont == null ? "" : m_EmailCont);
                                ClearEmailSend();
                            }
                        }
                        else if(m_targetName_post != null && m_targetName_post.length() > 0)
                        {
                            if(m_targetName_post.equals(self.name))
                            {
                                ge.addScrollTip("不能给自己发送邮件！");
                                ClearEmailSend();
                                ge.m_subst=0;
                            }
                            else
                            {
                                int ind1,num1,ind2,num2;
                                ind1 = m_post_item[0] == null ? -1 : m_post_item[0].m_ind;
                                num1= m_post_item[0] == null ? -1 :m_post_item[0].m_count;
                                ind2 = m_post_item[1] == null ? -1 : m_post_item[1].m_ind;
                                num2= m_post_item[1] == null ? -1 :m_post_item[1].m_count;
                                
                                ge.reqSetPostEmail_Name(m_targetName_post,ind1, num1, ind2, num2, m_money_post, m_EmailCont == null ? "" : m_EmailCont);
                                ClearEmailSend();
                            }
                        }
                        else
                        {
                            ge.addScrollTip("ID或名字无效，发送失败！");
                            ClearEmailSend();
                            ge.m_subst=0;
                        }
                    }
                    else 
                        setTip("邮件内容至少一项不能为空！");
                }
            }
            else if(m_mail_subst==4)//道具选择背包
            {
                // The picker reports true when it closes, and a negative cursel means nothing was
                // picked. Checks run in order: canTrade, lock, canPost, then whether the slot lies
                // in the usable pack range.
                if( m_bpack.handle() )
                {
                    int sel = m_bpack.getCursel();
                    if( sel >= 0 ){
                        Role r = GameEngine.getChar();
                        PItem pi = r.getPack( sel );
                        if( !pi.canTrade() ){
                            setTip( "该物品已绑定，无法交易。" );
                        }else if( pi.m_locked ){
                            setTip( "该物品已加锁，无法交易。" );
                        }else if(!pi.canPost()){
                            setTip( "任务物品，无法交易。" );
                        }else if( sel >= r.m_openpack*18+36+r.m_nPermanentPackCell+r.m_nExtraPackCell ){
                            setTip( "行囊格失效，无法使用。" );
                        }else {
                            setTrade(0, sel, m_bpack.getCurNum());
                            // The local stack is reduced by the attached amount.
                            pi.m_num-=m_bpack.getCurNum();
                        }
                    }
                    m_mail_subst = 0;
                }
                return false;
            }
            else if(m_mail_subst==1)//输入金钱
            {
                KeyResult kr= InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
                if(kr.key==2){
                    m_money_post = kr.value;
                    m_mail_subst = 0;
                }else if(kr.key==1){
                    m_mail_subst = 0;
                    m_money_post = 0;
                }
            }
            // Reset on every frame the form runs without a tip.
            m_mailType=0;
        }else{
            // With a tip showing, either result key only closes the notice.
            KeyResult kr=NoticeBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if(kr.key==2||kr.key==1){
                m_showtip=false;
            }
        }
        return false;
    }
    
    /**
     * Inbox logic. It returns true when control goes elsewhere: after back, or after an action
     * that requests player detail, friendship or a shop.
     */
    private boolean handleMailList() {
        boolean gotoSendMail=false;
        if(m_mail_subst==6){
            KeyResult kr;
            kr = PopupList.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key==2 ){
                // Rows map straight to the parallel arrays, with no reversal.
                int m_cursel=lineMailSenders.getFocus();
                if(m_cursel>=m_mId.length){
                    state=state_postman_recvmail;
                    m_mail_subst=0;
                }else{
                    int m_menusel=kr.value;
                    switch(m_menusel){
                        case 0:
                            // Only view switches state here; the detail screens read the focused
                            // row again.
                            enterEmailDetail(m_mId[m_cursel]);
                            break;
                        case 1: //playerstatus
                            ge.reqPlayerDetail(3, m_cId[m_cursel]);
                            m_mail_subst = 0;
                            gotoSendMail=true;
                            break;
                        case 2: //addfriend
                            ge.reqAddhot(m_cId[m_cursel]);
                            m_mail_subst=-1;
                            gotoSendMail=true;
                            break;
                        case 3: //player's shop
                            ge.reqPShopList(m_cId[m_cursel]);
                            m_mail_subst=-1;
                            gotoSendMail=true;
                            break;
                    }
                }
            }else if(kr.key==1){
                state=state_postman_recvmail;
                m_mail_subst=0;
            }
        }else if(lineMailSenders != null){
            KeyResult kr=lineMailSenders.keyPressed(MainCanvas.getIns().m_key_push);
            if(kr.key==2){
                m_mail_subst=6;
                int sx=200;
                // Popup y is the drawn row times the row height plus 70; row 2 with 32 px rows
                // gives 134.
                int sy=(lineMailSenders.getCurDraw())*Tools.GAP_32+70;
                String strs[]=new String[] { "查看信件","信息查询", "加为好友", "查看店铺"};
                PopupList.getIns().init(sx, sy, strs, true);
            }else if(kr.key==1){
                m_mail_subst=0;
                gotoSendMail=true;
            }
        }else {
            if(ge.press(131072)||ge.press(262144)){
                m_mail_subst=0;
                gotoSendMail=true;
            }
        }
        return gotoSendMail;
    }
    
    /**
     * Stores the note shown and sent by the posting form. null or an empty string counts as no
     * note.
     */
    public void GetEmailContent(String content)
    {
        m_EmailCont = content;
    }
    
    /**
     * Empties the posting form but keeps the recipient. m_money_cost stays until the next
     * handleSendEmail pass recomputes it.
     */
    private void ClearEmailSend()
    {
        m_mailType=0;
        m_mail_sel = 0;
        m_mail_subst=0;
        m_money_post = 0;
        m_EmailCont = null;
        m_post_item = new TradeItem[2];
    }
    
    /**
     * Raises a notice; while m_showtip is set, handleSendEmail only waits for it to close.
     */
    public void setTip(String s){
        m_showtip=true;
        NoticeBoard.getIns().init(s);
    }
    
    private void drawTip(Graphics g){
        NoticeBoard.getIns().draw(g);
    }
    
    /**
     * Writes into the slot named by m_mail_sel, so that index must still point at the slot being
     * filled; ind -1 empties it. The index is narrowed to a byte and the count to a short.
     */
    private void setTrade(int type,int ind,int count){
        if(ind==-1){
            m_post_item[m_mail_sel]=null;
            return;
        }
        if(m_post_item[m_mail_sel]==null)m_post_item[m_mail_sel]=new TradeItem();
        m_post_item[m_mail_sel].m_type=(byte)type;
        m_post_item[m_mail_sel].m_ind=(byte)ind;
        m_post_item[m_mail_sel].m_count=(short)count;
    }
    
    /**
     * Only switches state; showEmailDetail and handleMailDetail read the focused row themselves.
     */
    private void enterEmailDetail(int mId) {
        Tools.print("mailsys go enterEmailDetail ---");
        state = state_postman_mailinfo;
    }

    /**
     * Back returns to the list. Code 131072 asks the server to deliver the focused parcel, closes
     * the mail system (-1) and returns true.
     */
    private boolean handleMailDetail(){
        boolean leave=false;
        if( ge.press( 262144 ) ){
            state=state_postman_recvmail;
            m_mail_subst=0;
            leave=false;
        }else if( ge.press( 131072 ) ){
            int m_curshowIdx = lineMailSenders.getFocus();
            ge.reqReceivedEmail(m_mId[m_curshowIdx]);
            state = -1;
            m_mail_subst = 0;
            leave = true;
        }
        return leave;
    }
    //=====================listline impl======================
    @Override
    public void drawSelected(Graphics g,int lineIndex,int posx,int posy,int width,int height,int align){
        // Chooser rows use lineWidth11 whatever width is passed in, matching the boxes
        // screenTouched tests.
        if(state == state_sendmail)
            MainCanvas.drawSelectLineBar( g, posx, posy, Tools.lineWidth11 );
        else
            MainCanvas.drawSelectLineBar( g, posx, posy, width );
    }

    @Override
    public void drawUnSelected(Graphics g,int lineIndex,int posx,int posy,int width,int height,int align){
        if(state == state_sendmail){
            g.setColor( 0xfdde8c );
            g.fillRect( posx, posy, Tools.lineWidth11, height );
        }else{
            g.setColor( 0xfdde8c );
            g.fillRect( posx, posy, width, height );
        }
    }

    @Override
    public void drawCommonLineBack(Graphics g,int i,int posx,int posy,int width,int height,int align,SuperListBox line){
    }

    @Override
    public void drawCommonLineFront(Graphics g,int i,int posx,int posy,int width,int height,int align,SuperListBox line){
        // Mailbox rows run in reverse: row 0 shows the last filled slot, so with 3 boxes row 0 is
        // m_mailbox[2]. Each row shows an icon, the nick in red when highlighted, a tag by m_isGm
        // and the mail count.
        if(state ==state_mailbox || state==state_mailbox_menu ){
            int dx =posx;
            int dy=posy;
            MailBox box=m_mailbox[m_nmailbox-1-i];
            if(box.m_new){
                //draw new mail icon
                Tools.drawImage(g, imgMail,0,0,34,32,dx,dy+3);
            }else{
                // draw read mail icon
                Tools.drawImage(g, imgMail,34,0,34,32,dx,dy+3);
            }
            dx+=40;
            g.setColor(0);
            if(line!=null && line.needHighLight(i)){
                g.setColor(0xff0000);
            }
            g.drawString(box.m_nick,dx,Tools.SUB_CHAR+dy,Graphics.LEFT|Graphics.TOP);
            dx+= Tools.getW(box.m_nick);
            if(box.m_isGm){
                g.setColor(0xff0000);
                g.drawString("【官方】",dx,Tools.SUB_CHAR+dy,Graphics.LEFT|Graphics.TOP);
            }else{
                g.setColor(0x2c8c2e);
                g.drawString("【玩家】",dx,Tools.SUB_CHAR+dy,Graphics.LEFT|Graphics.TOP);
            }
            g.setColor(0);
            dx = Tools.noteBarX3;
            g.drawString(Integer.toString(box.m_nmail),dx,Tools.SUB_CHAR+dy,Graphics.LEFT|Graphics.TOP);
        }else if(state==state_nearplayer_list || state==state_friend_list || state==state_sendmail || state == state_postman_recvmail){
            if(state==state_nearplayer_list){
                Tools.print("mailsys state_nearplayer_list draw front ---");
                g.setColor(0x0);
                int dy=posy+Tools.SUB_CHAR;
                int dx = posx + 10;
                g.drawString(tobject[i].name, dx, dy,Graphics.LEFT|Graphics.TOP);
                dx = Tools.noteBarX3;
                g.drawString(Integer.toString(tobject[i].value),dx,dy,Graphics.LEFT|Graphics.TOP);
            }else if(state == state_friend_list){
                g.setColor(0x0);
                int dx = posx+10;
                int dy=posy + Tools.SUB_CHAR;
                g.setColor(0);
                if(line!=null && line.needHighLight(i)){
                    g.setColor(0xff0000);
                }
                String s = tobject[i].name;
                g.drawString(s,dx,dy,Graphics.LEFT|Graphics.TOP);
                dx = Tools.noteBarX2;
                // value2 of 0 is drawn as offline. Any other value is looked up as a scene, and
                // nothing is drawn if the lookup returns null.
                if( tobject[i].value2 == 0 ){
                    g.drawString("离线",dx,dy,Graphics.LEFT|Graphics.TOP);
                }else{
                    String sname = ge.findScene(tobject[i].value2);
                    if( sname != null )
                        g.drawString(sname,dx,dy,Graphics.LEFT|Graphics.TOP);
                }
                dx = Tools.noteBarX3;
                g.drawString(Integer.toString(tobject[i].state),dx,dy,Graphics.LEFT|Graphics.TOP);
            }else if(state==state_sendmail){
                g.setColor(0x0);
                int dx = posx+10 ;
                int dy = posy+Tools.SUB_CHAR;
                if(m_mailType>0){
                    // "nearby players" is not offered when posting items
                    if(i==0)
                        g.drawString(strsSendMail[i], dx, dy,Graphics.LEFT|Graphics.TOP);
                    else
                        g.drawString(strsSendMail[i+1], dx, dy,Graphics.LEFT|Graphics.TOP);
                }else{
                    g.drawString(strsSendMail[i], dx, dy,Graphics.LEFT|Graphics.TOP);
                }
            }else if(state == state_postman_recvmail)//收取邮件
            {
                g.setColor(0x0);
                int dy = posy+Tools.SUB_CHAR;
                g.drawString(m_ListName[i], posx + 10, dy,Graphics.LEFT|Graphics.TOP);
                // Integer division truncates, so 7199 shows as 1.
                g.drawString("" + (int)(m_timeLeft[i]/3600), Tools.noteBarX3, dy,Graphics.LEFT|Graphics.TOP);
            }
        }
    }

    /**
     * Only the recipient chooser handles taps here. It returns a result with key 5 and the tapped
     * row, testing 3 rows for item mail and 4 otherwise; every other state returns null.
     */
    @Override
    public KeyResult screenTouched(){
        if(state==state_sendmail){
            int size=3;
            if(m_mailType<=0)size=4;
            for(int i=0;i < size;i++){
                if(MainCanvas.getIns().isPointerReleasedInBox(Tools.startLineX11,Tools.startLineY+i*Tools.GAP_32, Tools.lineWidth11, Tools.GAP_32, false )) {
                    return new KeyResult(5, i);
                }
            }
        }
        return null;
    }
}
