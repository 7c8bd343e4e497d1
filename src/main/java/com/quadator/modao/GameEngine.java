package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.PopupList;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.MainMidlet;

// The in-game core: owns the map, the role and the in-game screens, draws and drives them each frame and
// dispatches the in-game server messages (created by MainCanvas.recvUseChar).
public class GameEngine {

    // active sub-screen (m_subst)
    public static final int SUBST_MAIN = 0;         // map view, no screen open
    public static final int SUBST_CHAT = 1;         // Chat room (m_chat.draw/handle)
    public static final int SUBST_BACKPACK = 2;     // Backpack (m_backpack), Role tests ==2
    public static final int SUBST_INTERACT = 3;     // NPC interaction (m_interact), Hotlist sets 3
    public static final int SUBST_BATTLE = 4;       // Battle (m_battle), also while watching (m_watch)
    public static final int SUBST_CHARINFO = 5;     // own character info (m_pinfo = PlayerInfo)
    public static final int SUBST_SKILL = 6;        // skill list (m_skilld)
    public static final int SUBST_TASK = 7;         // task list (m_taskd)
    public static final int SUBST_TEAM = 8;         // team (m_teamd)
    public static final int SUBST_TRADE = 9;        // trade (m_trade)
    public static final int SUBST_SHOP = 10;        // shop / e-shop / player shop (m_shop)
    public static final int SUBST_PET = 11;         // pet screen (m_petshow)
    public static final int SUBST_MAIL = 12;        // mail system (m_mail)
    public static final int SUBST_BANGPAI = 13;     // gang (m_bangpai)
    public static final int SUBST_HOTKEY = 14;      // hotkey menu (m_hotkey, type TYPE_HOTKEY)
    public static final int SUBST_HELP = 15;        // help (m_help)
    public static final int SUBST_SETTING = 16;     // display settings (m_showset)
    public static final int SUBST_NEARPLAYER = 17;  // nearby-player list (m_nearp)
    public static final int SUBST_OPTION = 18;      // game options (m_hotkey, type TYPE_SETUP)
    public static final int SUBST_FRIEND = 19;      // friend list (m_hotlist), Hotlist tests ==19
    public static final int SUBST_CLOSEPLAYER = 20; // players close by (m_closep)
    public static final int SUBST_ACTIVITY = 21;    // activity list (m_actlist)
    public static final int SUBST_ARENA = 22;       // arena (m_arena)
    public static final int SUBST_CHEST = 23;       // daily chest (m_chest)
    public static final int SUBST_EXITTIP = 24;     // leave-game tips (m_exittip)
    public static final int SUBST_LEARNSKILL = 25;  // learn skills (m_learnskill)
    public static final int SUBST_BLACK = 26;       // black list (m_hotlist), Hotlist tests ==26
    public static final int SUBST_MAGICBOX = 27;    // magic box / auto settings (m_magicbox)
    public static final int SUBST_COMPLAIN = 28;    // customer service page (m_optpage)
    public static final int SUBST_BADGE = 29;       // titles and nicks (m_pbadge)
    public static final int SUBST_YUANYING = 30;    // pet yuan-ying (m_yuanying)
    public static final int SUBST_POINT = 31;       // attribute points (m_pointassign)
    public static final int SUBST_EQUIPD = 32;      // equipment forging (m_equipd)
    public static final int SUBST_MASTER = 33;      // master/apprentice, couple, enemy lists (m_hotlist)
    public static final int SUBST_PROMPT = 34;      // prompt box (m_prompt), over the previous screen
    public static final int SUBST_INPUTEXP = 35;    // expression picker of the chat/mail form
    public static final int SUBST_WORLDMAP = 36;    // mini/world map (m_map.drawMini)
    public static final int SUBST_MENU = 37;        // in-game main menu (m_menuSel)

    public static int chatPosX;
    public static int chatPosY;
    public static String[] GUIDE_PACKFULL = { "背包已满", "打开背包", "点击选中道具", "选择出售或丢弃" };
    public static String[] GUIDE_TASK = { "点击任务查看", "打开任务列表", "选择可接任务", "查看任务描述",
            "点击寻路前往", "任务已接受" };
    public static String[] GUIDE_TEAM = { "组队", "打开队伍", "选择玩家", "点击选中玩家", "选择邀请组队" };
    public static boolean m_btFastAnim;
    public static Image m_imgDigit;
    public static MainCanvas m_parent;
    public static Object m_pathPoint;
    public static int m_Ploadstate;
    public static byte[] m_sendbuf;
    public static int m_showNpsMax = 50;
    public static int m_subst = SUBST_MAIN;
    public static int size_mini_map = MainCanvas.MOBILE_SCREEN == 0 ? 4 : 3;
    static Role m_role;

    public int autoPathNpcx = -1;
    public int autoPathNpcy = -1;
    public int botHeight;
    public Image imgBotArrow;
    public Image imgBotChat;
    public Image imgBtmenu4;
    public Image imgFoot05;
    public Image imgTrade;
    public boolean lockOfExitTip;
    public int m_chestState;
    public int m_chgPetCurIdx = -1;
    public int m_chnInfo = 0x0f;
    public Animation[] m_eqpEffAnim;
    public int[] m_eqpQualityCnt;
    public EquipD m_equipd;
    public GPath m_gpathFig;
    public boolean m_guideEquip;
    public boolean m_guidePackFull;
    public int m_guidePackFullStep;
    public boolean m_guideTaskAviable;
    public int m_guideTaskStep = -1;
    public boolean m_guideTaskTaken;
    public boolean m_guideTeam;
    public int m_guideTeamStep = -1;
    public boolean m_hidenp;
    public boolean m_hotkeyChged;
    public Image m_imgInfobar;
    public Image m_imgState;
    public Image m_imgTitleBar;
    public boolean m_inbat;
    public Interact m_interact;
    public int m_loopcnt;
    public MailSys m_mail;
    public Map m_map;
    public boolean m_needLogin;
    public int[] m_newItem = new int[2];
    public boolean m_resetAnim;
    public int m_savedUnlockIdx = -1;
    public boolean m_sceneChged;
    public boolean m_sended;
    public boolean needAutoInter;

    // screens owned here (section 4); null until opened unless created in init()
    Chat m_chat;
    Prompt m_prompt;
    Battle m_battle;
    boolean m_watch;            // m_battle is a watched battle
    Backpack m_backpack;
    PlayerInfo m_pinfo;
    SkillD m_skilld;
    TaskD m_taskd;
    TeamD m_teamd;
    Trade m_trade;
    Shop m_shop;
    PetShow m_petshow;
    Bangpai m_bangpai;
    Hotkey m_hotkey;
    Help m_help;
    ShowSetting m_showset;
    NearPlayerD m_nearp;
    Hotlist m_hotlist;
    ClosePlayer m_closep;
    ActivityList m_actlist;
    Arena m_arena;
    Chest m_chest;
    ExitTip m_exittip;
    LearnSkill m_learnskill;
    MagicBox m_magicbox;
    OptionalPage m_optpage;
    PBadge m_pbadge;
    PetYuanying m_yuanying;
    PointAssign m_pointassign;
    PlayerManager m_pm;
    int m_prevSubst;            // screen to return to when a prompt/picker closes
    int m_menuSel;              // cursor of the in-game main menu

    // UI feedback state
    String m_waitMsg;           // waiting overlay text, null = none
    boolean m_waitCancel;       // waiting overlay may be closed with the back key
    int m_waitTime;             // frames the overlay is shown
    String m_tip;               // modal tip text, null = none
    Vector m_rightTips = new Vector();  // transient right-side tips (String)
    int m_rightTipTime;         // frames the first right tip has been shown
    int m_expSel;               // cursor of the expression picker
    int m_expFor;               // expression picker opened for 0 = chat form, 1 = mail form

    // data tables
    Hashtable m_skillTab = new Hashtable();    // Integer id -> SkillDef
    Hashtable m_skillType = new Hashtable();   // Integer id -> Integer type
    Hashtable m_monsterTab = new Hashtable();  // Integer id -> Monster
    Hashtable m_sceneTab = new Hashtable();    // Integer id -> String name
    Hashtable m_sceneMusic = new Hashtable();  // Integer id -> Integer music

    // 'return after e-shop' state (setBack2*)
    int m_back2EqdType = -1;
    int m_back2EqdTab;
    int m_back2EqdSel;
    int m_back2AttIdx;
    int m_back2PetIdx;
    int m_back2ActType;
    int m_eshopTab;

    // auto path and mission arrow
    boolean m_autoPathing;
    int m_autoPathScene = -1;
    int m_autoPathX;
    int m_autoPathY;
    int m_missionScene = -1;
    int m_missionX;
    int m_missionY;

    // map view
    Vector m_npcs;              // CNPC of the scene
    int m_lastX, m_lastY;       // last tile reported to the server
    boolean m_posDirty;         // the role took a step since the last report
    int m_walkNpc = -1;         // NPC to talk to when the walk ends
    boolean m_netLost;          // setError: the tip leads back to the title
    int m_battleBack;           // screen to return to after the battle
    public static final int SUBST_MAINMENU = 38;   // the in-game main menu (navigation part)
    static final int HOTKEYS = 8;           // hotkey slots shown on the map view (keys 1..8)
    static final int BAR_H = 52;            // size of a hotkey slot / the menu button
    static final int WAIT_MAX = 300;        // frames before a waiting overlay gives up
    static final int RTIP_TIME = 60;        // frames a right tip stays

    public GameEngine(MainCanvas parent) {
        if (m_parent == null) m_parent = parent;
    }

    // ---------------- lifecycle ----------------

    public void init() {
        size_mini_map = MainCanvas.MOBILE_SCREEN == 0 ? 4 : 3;
        m_imgDigit = ImageManager.getIns().getImage("/res/pic/digit.png");
        imgBotArrow = Tools.loadImage("/res/pic/botarrow.png");
        imgBotChat = Tools.loadImage("/res/pic/botchat.png");
        imgFoot05 = Tools.loadImage("/res/pic/foot05.png");
        imgBtmenu4 = Tools.loadImage("/res/pic/btmenu4.png");
        imgTrade = Tools.loadImage("/res/pic/trade.png");
        m_imgInfobar = Tools.loadImage("/res/pic/frame9.png");
        m_imgTitleBar = Tools.loadImage("/res/pic/notetitle.png");
        botHeight = imgBotArrow.getHeight();
        m_subst = SUBST_MAIN;
        m_inbat = false;
        m_btFastAnim = false;
        Interact.init();
        LearnSkill.init();
        PlayerManager.init();
        m_map = new Map(this);
        m_chat = new Chat(this);
        m_chat.init();
        m_mail = new MailSys(this);
        m_prompt = new Prompt(this);
        m_npcs = new Vector();
    }

    public void destroy() {
        if (m_battle != null) m_battle.destroy();
        if (m_pm != null) m_pm.destryLoadStep();
        if (m_map != null) m_map.Free();
        if (m_chat != null) m_chat.free();
        if (m_magicbox != null) m_magicbox.destroy();
        if (m_showset != null) m_showset.destroy();
        if (m_chest != null) m_chest.destory();
        if (m_gpathFig != null) m_gpathFig.destroy();
        if (m_role != null) m_role.destroy();
        m_role = null;
        m_battle = null;
        m_pm = null;
        m_map = null;
        m_chat = null;
        m_interact = null;
        m_mail = null;
        m_prompt = null;
        m_equipd = null;
        m_gpathFig = null;
        m_npcs = null;
        closeScreens();
        m_taskd = null;
        m_teamd = null;
        m_imgDigit = null;
        imgBotArrow = imgBotChat = imgFoot05 = imgBtmenu4 = imgTrade = null;
        m_imgInfobar = m_imgTitleBar = m_imgState = null;
        m_subst = SUBST_MAIN;
        m_inbat = false;
        m_pathPoint = null;
        m_waitMsg = null;
        m_tip = null;
    }

    // drops the screens opened from the menu (not the ones init() keeps)
    private void closeScreens() {
        m_backpack = null;
        m_pinfo = null;
        m_skilld = null;
        m_trade = null;
        m_shop = null;
        m_petshow = null;
        m_bangpai = null;
        m_hotkey = null;
        m_help = null;
        m_showset = null;
        m_nearp = null;
        m_hotlist = null;
        m_closep = null;
        m_actlist = null;
        m_arena = null;
        m_chest = null;
        m_exittip = null;
        m_learnskill = null;
        m_magicbox = null;
        m_optpage = null;
        m_pbadge = null;
        m_yuanying = null;
        m_pointassign = null;
    }

    // the use-character reply after the result byte: the own character and where it stands
    public void gotChar(ReadStream rs) {
        Role r = new Role(this, rs.decodeInt(), rs.decodeString());
        r.m_titles = new short[Role.MAX_TITLE];
        r.m_guideTipFlag = new boolean[Const.IDX_GUIDE_INFO_MAX - Const.IDX_GUIDE_START + 1];
        r.m_magicBoxFlag = new boolean[Const.IDX_MAGICBOX_PET_MP_PERCENT - Const.IDX_MAGICBOX_START + 1];
        r.missionPathPos = new int[2];
        r.sex = rs.decodeByte() != 0;
        r.setHead(rs.decodeByte());
        r.setLevel(rs.decodeShort());
        r.setExp(rs.decodeInt());
        r.setMaxHP(rs.decodeInt());
        r.setHP(rs.decodeInt());
        r.setMaxMP(rs.decodeInt());
        r.setMP(rs.decodeInt());
        r.setMoney(rs.decodeInt());
        r.setTongbao(rs.decodeInt());
        r.setMenpai(rs.decodeByte());
        r.setWuxing(rs.decodeByte());
        r.setAPoint(rs.decodeShort());
        r.setXPoint(rs.decodeShort());
        for (int i = 1; i <= 5; i++)
            r.setAttr(i, rs.decodeShort());
        for (int i = 1; i <= 5; i++)
            r.setXiang(i, rs.decodeShort());
        r.setDamage(rs.decodeShort());
        r.setMDamage(rs.decodeShort());
        r.setDefence(rs.decodeShort());
        r.setHit(rs.decodeShort());
        r.setDodge(rs.decodeShort());
        r.setSpeed(rs.decodeShort());
        r.setPK(rs.decodeShort());
        r.setShengwang(rs.decodeShort());
        r.setDaohang(rs.decodeInt());
        r.setQianneng(rs.decodeInt());
        r.setTili(rs.decodeShort());
        r.openPackage(rs.decodeByte());
        int map = rs.decodeShort();
        int x = rs.decodeByte(), y = rs.decodeByte(), f = rs.decodeByte();
        r.setPos(map, x, y, f);
        m_role = r;
        m_taskd = new TaskD(this);
        m_teamd = new TeamD(this);
        m_pm = PlayerManager.getIns(this);
        m_pm.m_role = r;
        enterScene(map, x, y, f);
        r.loadAnim();
    }

    // loads scene map at (x, y) and tells the server the client is there
    private void enterScene(int map, int x, int y, int f) {
        m_map.load(map, null);
        m_role.setPos(map, x, y, f);
        m_map.center(x, y, 0, 0);
        m_map.Refresh();
        m_sceneChged = true;
        m_lastX = x;
        m_lastY = y;
        m_walkNpc = -1;
        for (int i = 0; m_npcs != null && i < m_npcs.size(); i++)
            ((CNPC) m_npcs.elementAt(i)).destroy();
        m_npcs = new Vector();
        m_pm.clearPlayer();
        m_pm.dealEnterScene();
        Tools.appendShort(m_sendbuf, 0, map);
        m_parent.sendCmd(Const.MSG_CLIENT_CONFIRM_SCENE, m_sendbuf, 2);
    }

    public static Role getChar() {
        return m_role;
    }

    public void setError(int len) {
        Tools.print("GameEngine bad packet length " + len);
        setTip("网络数据错误，请重新登录！");
        m_netLost = true;
    }

    public void levelUp() {
        addRightTip("恭喜升到" + m_role.getLevel() + "级！");
        addScrollTip(m_role.name + "升到了" + m_role.getLevel() + "级");
    }

    // the own character took a step (Role.Move); handleKey reports the new tile once the step is done
    public void roleMove() {
        m_posDirty = true;
    }

    // ---------------- battle ----------------

    // ENTER_BATTLE / ENTER_WATCH: byte type, int id, then Battle.beginBattle's data
    private void startBattle(ReadStream rs, boolean watch) {
        if (m_inbat && m_battle != null) {
            m_battle.recvBattle = new ReadStream(rs);
            return;
        }
        int bt = rs.decodeByte();
        int id = rs.decodeInt();
        m_watch = watch;
        m_battle = new Battle(this, bt, id);
        m_battle.beginBattle(rs, watch);
        m_inbat = true;
        m_battleBack = m_subst;
        m_subst = SUBST_BATTLE;
        m_map.m_path.removeAllElements();
        m_role.clearMove();
        if (m_pm != null)
            m_pm.pauseStep();
        MainMidlet.playBackGroundMusic(1);
    }

    public void recvEnterBattle(ReadStream rs) {
        rs.setCursor(0);
        startBattle(rs, m_watch);
    }

    public void endBattle() {
        if (m_battle != null)
            m_battle.destroy();
        m_battle = null;
        m_inbat = false;
        m_btFastAnim = false;
        m_subst = m_battleBack == SUBST_BATTLE ? SUBST_MAIN : m_battleBack;
        if (m_pm != null)
            m_pm.resumeStep();
        m_map.center(m_role.posx, m_role.posy, m_role.offsetx, m_role.offsety);
        m_map.Refresh();
        MainMidlet.playBackGroundMusic(getMapBGMusic(m_map.mid));
    }

    // ---------------- input ----------------

    public boolean press(int key) {
        return (m_parent.m_key_push & key) != 0;
    }

    public boolean SetPointKeyPos(int x, int y, int w, int h, boolean keep) {
        return m_parent.isPointerReleasedInBox(x, y, w, h, keep);
    }

    public boolean detectAnyPoint() {
        return m_parent.detectAnyPoint();
    }

    public void SetMenuSKPos() {
        m_parent.SetMenuSKPos();
    }

    public void SetIngameMenuSKpos() {
        m_parent.SetIngameMenuSKpos(m_inbat);
    }

    public void SetKey(int key) {
        m_parent.m_key_push = key;
    }

    // Bangpai tab i shows Const.SubMenu[Bangpai.cmds[i]]: 5 my gang, 7 members, 21 gang list, 8 applicants
    public boolean handleBangpai(int tab) {
        int c = Bangpai.cmds[tab];
        if (c == 5)
            reqBangInfo2(m_role.id);
        else if (c == 7)
            reqBangMember(1, 1);
        else if (c == 21)
            reqBangList(1);
        else if (c == 8)
            reqBangApplicant();
        else
            return false;
        setWait("请稍候...", true);
        return true;
    }

    // Const.TeamMenu command id on the selected player (obj null: the tab of that name in TeamD);
    // the team queries go out as MSG_CLIENT_TEAM ops 7 members, 8 near teams, 9 idle players, 10 kick,
    // 11 make captain, 12 away, 13 create
    public boolean handleTeam(int id, GObject obj) {
        switch (id) {
        case 0:
            reqTeamQuit();
            break;
        case 7:
        case 9:
            sendTeam(id == 7 ? 12 : 13);
            break;
        case 8:
            reqTeamAFK_remove();
            break;
        case 11:
            sendTeam(8);
            setWait("请稍候...", true);
            break;
        case 12:
            sendTeam(7);
            setWait("请稍候...", true);
            break;
        case 10:
            if (obj == null) {
                sendTeam(9);
                setWait("请稍候...", true);
            } else
                reqTeamInvite(obj.id);
            break;
        default:
            if (obj == null)
                return false;
            if (id == 1 || id == 2) {
                m_sendbuf[0] = (byte) (id == 1 ? 10 : 11);
                Tools.appendInt(m_sendbuf, 1, obj.id);
                m_parent.sendCmd(Const.MSG_CLIENT_TEAM, m_sendbuf, 5);
            } else if (id == 3)
                reqPlayerDetail(4, obj.id);
            else if (id == 4)
                reqAddhot(obj.id);
            else if (id == 5)
                goSendMail(obj.id, obj.name);
            else if (id == 6)
                reqAddBlack(obj.id);
            else if (id == 13)
                reqTeamApply(obj.id);
            else
                return false;
        }
        return true;
    }

    // expression picker over the grid drawInputExp draws (36 faces, 9 a row in 40 px cells, centred):
    // a tap or OK picks (key 2), back cancels (key 1), arrows move the cursor sel (keys 6/7/3/4 with the new value)
    public KeyResult handleInputExp(int sel) {
        int x = (MainCanvas.SCREEN_WIDTH - 380 >> 1) + 10, y = (MainCanvas.SCREEN_HEIGHT - 180 >> 1) + 10;
        for (int i = 0; i < 36; i++) {
            if (SetPointKeyPos(x + i % 9 * 40, y + i / 9 * 40, 40, 40, false))
                return new KeyResult(KeyResult.KEY_OK, i);
        }
        SetMenuSKPos();
        int key = m_parent.m_key_push;
        if ((key & 0x2000) != 0 && sel > 0)
            return new KeyResult(KeyResult.KEY_LEFT, sel - 1);
        if ((key & 0x4000) != 0 && sel < 35)
            return new KeyResult(KeyResult.KEY_RIGHT, sel + 1);
        if ((key & 0x1000) != 0 && sel >= 9)
            return new KeyResult(KeyResult.KEY_UP, sel - 9);
        if ((key & 0x8000) != 0 && sel < 27)
            return new KeyResult(KeyResult.KEY_DOWN, sel + 9);
        if ((key & 0x30000) != 0)
            return new KeyResult(KeyResult.KEY_OK, sel);
        if ((key & 0x40000) != 0)
            return KeyResult.KR_CANCEL;
        return KeyResult.KR_NONE;
    }

    // ---------------- UI feedback ----------------

    public void addRightTip(String s) {
        m_rightTips.addElement(s);
    }

    public void addScrollTip(String s) {
        m_chat.addSysMsg(s);
    }

    public void setTip(String s) {
        m_tip = s;
        NoticeBoard.getIns().init(s);
    }

    public void setWait(String s) {
        setWait(s, false);
    }

    public void setWait(String s, boolean cancel) {
        m_waitMsg = s;
        m_waitCancel = cancel;
        m_waitTime = 0;
    }

    public void cancelWait() {
        m_waitMsg = null;
    }

    public void goPromptMsg(String s) {
        m_prompt.setPromptMsg(s);
    }

    // ---------------- per frame ----------------

    public void handleKey() {
        if (m_role == null)
            return;
        if (m_hotkeyChged) {
            m_hotkeyChged = false;
            m_parent.saveHotkey();
        }
        if (m_tip != null) {
            KeyResult kr = NoticeBoard.getIns().keyPressed(m_parent.m_key_push);
            if (kr.key == KeyResult.KEY_OK || kr.key == KeyResult.KEY_CANCEL) {
                m_tip = null;
                if (m_netLost)
                    m_parent.ExitByNet();
            }
            return;
        }
        if (m_waitMsg != null) {
            m_waitTime++;
            if (m_waitCancel && press(0x40000) || m_waitTime > WAIT_MAX)
                m_waitMsg = null;
            return;
        }
        if (m_prompt.m_state >= 0) {
            if (m_prompt.handle())
                m_prompt.m_state = -1;
            return;
        }
        if (m_inbat && m_battle != null) {
            m_battle.Handle(m_watch);
            return;
        }
        int s = m_subst;
        if (s == SUBST_MAIN) {
            handleMain();
        } else if (handleScreen() && m_subst == s) {
            backMain();
            if (m_subst == s)
                closeScreen();
        }
        walk();
    }

    // drives the open screen; true when it wants to close
    private boolean handleScreen() {
        switch (m_subst) {
        case SUBST_CHAT:
            return m_chat.handle();
        case SUBST_BACKPACK:
            return m_backpack == null || m_backpack.handle();
        case SUBST_INTERACT:
            return m_interact == null || m_interact.handle();
        case SUBST_CHARINFO:
            return m_pinfo == null || m_pinfo.handle();
        case SUBST_SKILL:
            return m_skilld == null || m_skilld.handle();
        case SUBST_TASK:
            return m_taskd.handle();
        case SUBST_TEAM:
            return m_teamd.handle();
        case SUBST_TRADE:
            return m_trade == null || m_trade.handle();
        case SUBST_SHOP:
            return m_shop == null || m_shop.handle();
        case SUBST_PET:
            return m_petshow == null || m_petshow.handle();
        case SUBST_MAIL:
            return m_mail.handle();
        case SUBST_BANGPAI:
            return m_bangpai == null || m_bangpai.handle();
        case SUBST_HOTKEY:
        case SUBST_OPTION:
            return m_hotkey == null || m_hotkey.handle();
        case SUBST_HELP:
            return m_help == null || m_help.handle();
        case SUBST_SETTING:
            return m_showset == null || m_showset.handle();
        case SUBST_NEARPLAYER:
            return m_nearp == null || m_nearp.handle();
        case SUBST_FRIEND:
        case SUBST_BLACK:
        case SUBST_MASTER:
            return m_hotlist == null || m_hotlist.handle();
        case SUBST_CLOSEPLAYER:
            return m_closep == null || m_closep.handle();
        case SUBST_ACTIVITY:
            return m_actlist == null || m_actlist.handle();
        case SUBST_ARENA:
            return m_arena == null || m_arena.handle();
        case SUBST_CHEST:
            return m_chest == null || m_chest.handle() || m_chestState < 0;
        case SUBST_EXITTIP:
            return m_exittip == null || m_exittip.handle();
        case SUBST_LEARNSKILL:
            return m_learnskill == null || m_learnskill.handle();
        case SUBST_MAGICBOX:
            return m_magicbox == null || m_magicbox.handle();
        case SUBST_COMPLAIN:
            return m_optpage == null || m_optpage.handle();
        case SUBST_BADGE:
            return m_pbadge == null || m_pbadge.handle();
        case SUBST_YUANYING:
            return m_yuanying == null || m_yuanying.handle();
        case SUBST_POINT:
            return m_pointassign == null || m_pointassign.handle();
        case SUBST_EQUIPD:
            return m_equipd == null || m_equipd.handle();
        case SUBST_WORLDMAP:
            SetMenuSKPos();
            return press(0x40000 | 0x20000 | 0x10000) || detectAnyPoint();
        case SUBST_MAINMENU:
            handleMainMenu();
            return false;
        case SUBST_INPUTEXP:
            handleExp();
            return false;
        }
        return true;
    }

    // back to the map: drops the closed screen, keeps the ones init() made
    private void closeScreen() {
        if (m_subst == SUBST_INTERACT)
            m_interact = null;
        else if (m_subst == SUBST_EQUIPD)
            m_equipd = null;
        else if (m_subst == SUBST_CHEST && m_chest != null) {
            m_chest.destory();
            m_chestState = -1;
        } else if (m_subst == SUBST_MAGICBOX && m_magicbox != null)
            m_magicbox.destroy();
        else if (m_subst == SUBST_SETTING && m_showset != null)
            m_showset.destroy();
        if (m_subst != SUBST_CHAT && m_subst != SUBST_MAIL && m_subst != SUBST_TASK && m_subst != SUBST_TEAM)
            closeScreens();
        m_subst = SUBST_MAIN;
    }

    // the map view: menu button and hotkey slots, chat bar, taps on the map (walk / talk to an NPC), keys
    private void handleMain() {
        int w = MainCanvas.SCREEN_WIDTH, h = MainCanvas.SCREEN_HEIGHT;
        for (int i = 0; i <= HOTKEYS; i++) {
            if (SetPointKeyPos(w - (HOTKEYS + 1 - i) * BAR_H, h - BAR_H, BAR_H, BAR_H, false)) {
                if (i == HOTKEYS)
                    openMainMenu();
                else
                    doHotkey(getHotkey(i));
                return;
            }
        }
        if (SetPointKeyPos(w - 66 - 50, botHeight - imgBotArrow.getHeight(), imgBotArrow.getWidth() >> 1,
                imgBotArrow.getHeight(), false)) {
            botHeight = botHeight == imgFoot05.getHeight() ? imgBotArrow.getHeight() : imgFoot05.getHeight();
            return;
        }
        if (SetPointKeyPos(chatPosX, chatPosY, imgBotChat.getWidth(), imgBotChat.getHeight(), false)) {
            m_chat.goChatRoom();
            m_subst = SUBST_CHAT;
            return;
        }
        if (SetPointKeyPos(0, botHeight, w, h - botHeight, true)) {
            int tx = (m_parent.GetPosReleaseX() + m_map.getLeftTopX()) / Map.TILE_WIDTH;
            int ty = (m_parent.GetPosReleaseY() + m_map.getLeftTopY()) / Map.TILE_HEIGHT;
            SetPointKeyPos(0, 0, w, h, false);
            cancelAutoPath();
            walkTo(tx, ty);
            return;
        }
        SetMenuSKPos();
        for (int i = 0; i < HOTKEYS; i++) {
            if (press(2 << i)) {
                doHotkey(getHotkey(i));
                return;
            }
        }
        if (press(0x20000)) {
            openMainMenu();
        } else if (press(0x40000)) {
            m_chat.goChatRoom();
            m_subst = SUBST_CHAT;
        } else if (press(0x10000)) {
            CNPC n = findNpcNear(m_role.posx, m_role.posy, 2);
            if (n != null)
                openInteract(n.id);
        } else if (m_role.moving == 0 && m_map.m_path.isEmpty()) {
            int dir = press(0x1000) ? 2 : press(0x8000) ? 8 : press(0x2000) ? 4 : press(0x4000) ? 6 : 0;
            if (dir != 0) {
                int nx = m_role.posx + (dir == 4 ? -1 : dir == 6 ? 1 : 0);
                int ny = m_role.posy + (dir == 2 ? -1 : dir == 8 ? 1 : 0);
                cancelAutoPath();
                if (m_map.isPass(nx, ny))
                    m_role.Move(dir, Map.TILE_WIDTH);
                else
                    m_role.face = (byte) dir;
            }
        }
    }

    // tap on tile (tx, ty): talk to the NPC standing there (walking up to it first) or walk there
    private void walkTo(int tx, int ty) {
        m_walkNpc = -1;
        CNPC n = findNpcNear(tx, ty, 0);
        if (n != null) {
            if (Math.abs(n.posx - m_role.posx) + Math.abs(n.posy - m_role.posy) <= 2) {
                openInteract(n.id);
                return;
            }
            m_walkNpc = n.id;
        }
        m_map.m_path.removeAllElements();
        if (m_map.isPass(tx, ty))
            m_map.findPath(m_role.posx, m_role.posy, tx, ty, false);
    }

    // one step along the map path each time the role stands still; reports finished steps to the server
    private void walk() {
        if (m_inbat || m_role == null)
            return;
        if (m_role.moving == 0) {
            if (m_posDirty && (m_role.posx != m_lastX || m_role.posy != m_lastY)) {
                m_posDirty = false;
                stepDone();
            }
            if (m_walkNpc >= 0) {
                CNPC n = findNpc(m_walkNpc);
                if (n == null || Math.abs(n.posx - m_role.posx) + Math.abs(n.posy - m_role.posy) <= 1) {
                    m_map.m_path.removeAllElements();
                    m_walkNpc = -1;
                    if (n != null)
                        openInteract(n.id);
                }
            }
            if (!m_map.m_path.isEmpty() && m_subst == SUBST_MAIN) {
                int nx = m_map.getNextX(), ny = m_map.getNextY();
                int dir = nx < m_role.posx ? 4 : nx > m_role.posx ? 6 : ny < m_role.posy ? 2 : 8;
                m_map.moveOn();
                m_role.Move(dir, Map.TILE_WIDTH);
            }
        }
        if (m_subst == SUBST_MAIN)
            autoPathStep();
        m_pm.dealWalkStep();
        m_pm.moveNearPlayer();
        for (int i = 0; i < m_npcs.size(); i++) {
            CNPC n = (CNPC) m_npcs.elementAt(i);
            if (n.speed > 0)
                n.move();
        }
    }

    // the role stands on a new tile (not the one it arrived on): tell the server, and ask for the next scene
    // on a transfer point
    private void stepDone() {
        m_lastX = m_role.posx;
        m_lastY = m_role.posy;
        Tools.appendShort(m_sendbuf, 0, m_map.mid);
        m_sendbuf[2] = m_role.posx;
        m_sendbuf[3] = m_role.posy;
        m_sendbuf[4] = m_role.face;
        m_parent.sendCmd(Const.MSG_CLIENT_UPDATE_POS, m_sendbuf, 5);
        m_sceneChged = false;
        Trans t = m_map.isOnTrans(m_role.posx, m_role.posy);
        if (t != null) {
            m_map.m_path.removeAllElements();
            Tools.appendShort(m_sendbuf, 0, t.dest);
            m_sendbuf[2] = t.srcx;
            m_sendbuf[3] = t.srcy;
            m_parent.sendCmd(Const.MSG_CLIENT_TRANS_SCENE, m_sendbuf, 4);
        }
    }

    private CNPC findNpc(int id) {
        for (int i = 0; m_npcs != null && i < m_npcs.size(); i++) {
            CNPC n = (CNPC) m_npcs.elementAt(i);
            if (n.id == id)
                return n;
        }
        return null;
    }

    // nearest NPC within dis tiles (city block distance) of (x, y)
    private CNPC findNpcNear(int x, int y, int dis) {
        CNPC best = null;
        for (int i = 0; i < m_npcs.size(); i++) {
            CNPC n = (CNPC) m_npcs.elementAt(i);
            int d = Math.abs(n.posx - x) + Math.abs(n.posy - y);
            if (d <= dis) {
                best = n;
                dis = d;
            }
        }
        return best;
    }

    private void openInteract(int npc) {
        m_map.m_path.removeAllElements();
        m_interact = new Interact(this);
        m_subst = SUBST_INTERACT;
        Tools.appendShort(m_sendbuf, 0, npc);
        m_parent.sendCmd(Const.MSG_CLIENT_OPEN_INTERACT, m_sendbuf, 2);
    }

    private void sendTeam(int op) {
        m_sendbuf[0] = (byte) op;
        m_parent.sendCmd(Const.MSG_CLIENT_TEAM, m_sendbuf, 1);
    }

    public void show(Graphics g) {
        m_loopcnt++;
        Tools.clipGame(g);
        if (m_role == null) {
            g.setColor(0);
            g.fillRect(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
            return;
        }
        if (m_inbat && m_battle != null) {
            m_battle.draw(g, m_watch);
        } else {
            drawWorld(g);
            drawScreen(g);
        }
        Tools.clipGame(g);
        if (m_prompt.m_state >= 0)
            m_prompt.draw(g);
        drawRightTips(g);
        if (m_waitMsg != null) {
            int y = MainCanvas.SCREEN_HEIGHT - Tools.GAP_32 >> 1;
            g.setClip(0, y, MainCanvas.SCREEN_WIDTH, Tools.GAP_32);
            NoticeBoard.drawAlpha(g);
            Tools.clipGame(g);
            g.setColor(0xffffff);
            String s = m_waitMsg + "...........".substring(0, m_waitTime / 4 % 4);
            g.drawString(s, MainCanvas.SCREEN_WIDTH - Tools.getW(s) >> 1, y + Tools.SUB_CHAR, 20);
        }
        if (m_tip != null)
            NoticeBoard.getIns().draw(g);
    }

    // map, NPCs, players and the bars of the map view
    private void drawWorld(Graphics g) {
        drawMap(g);
        Tools.clipGame(g);
        m_map.drawMapObject(g);
        int sx = m_map.getLeftTopX(), sy = m_map.getLeftTopY();
        for (int i = 0; i < m_npcs.size(); i++) {
            CNPC n = (CNPC) m_npcs.elementAt(i);
            if (m_map.isVisible(n.posx, n.posy)) {
                if (!n.isInit())
                    n.init(this);
                n.draw(g, n.posx * Map.TILE_WIDTH - sx, n.posy * Map.TILE_HEIGHT - sy);
            }
        }
        m_pm.drawPlayers(g);
        Tools.clipGame(g);
        m_map.drawTop(g);
        m_pm.drawPlayersName(g);
        for (int i = 0; i < m_npcs.size(); i++) {
            CNPC n = (CNPC) m_npcs.elementAt(i);
            if (m_map.isVisible(n.posx, n.posy))
                n.drawSay(g, n.posx * Map.TILE_WIDTH - sx + Map.TILE_WIDTH_HALF, n.posy * Map.TILE_HEIGHT - sy);
        }
        m_pm.drawPlayersSay(g);
        Tools.clipGame(g);
        m_chat.drawBottom(g);
        Tools.clipGame(g);
        g.setColor(0xffff00);
        g.drawString(m_role.name, 4, 2, 20);
        drawHp(g, 0, 28, 124, m_role.getHP(), m_role.getMaxHP());
        drawMp(g, 0, 54, 124, m_role.getMP(), m_role.getMaxMP());
        Tools.clipGame(g);
        m_map.drawName(g, m_role.posx, m_role.posy);
        int w = MainCanvas.SCREEN_WIDTH, h = MainCanvas.SCREEN_HEIGHT;
        for (int i = 0; i <= HOTKEYS; i++) {
            int x = w - (HOTKEYS + 1 - i) * BAR_H;
            g.setClip(x, h - BAR_H, BAR_H, BAR_H);
            NoticeBoard.drawAlpha(g);
            Tools.clipGame(g);
            g.setColor(0xE3B869);
            g.drawRect(x + 1, h - BAR_H + 1, BAR_H - 2, BAR_H - 2);
            if (i < HOTKEYS) {
                drawHotkeyDef(g, x + 2, h - BAR_H + 2, getHotkey(i));
            } else {
                g.setColor(0xffffff);
                g.drawString("菜单", x + (BAR_H - Tools.getW("菜单") >> 1), h - BAR_H + (BAR_H - Tools.fh() >> 1), 20);
            }
        }
        if (m_subst == SUBST_MAIN)
            drawSysMsg(g);
    }

    private void drawScreen(Graphics g) {
        Tools.clipGame(g);
        switch (m_subst) {
        case SUBST_CHAT:
            m_chat.draw(g);
            break;
        case SUBST_BACKPACK:
            if (m_backpack != null)
                m_backpack.draw(g);
            break;
        case SUBST_INTERACT:
            if (m_interact != null)
                m_interact.draw(g);
            break;
        case SUBST_CHARINFO:
            if (m_pinfo != null)
                m_pinfo.draw(g);
            break;
        case SUBST_SKILL:
            if (m_skilld != null)
                m_skilld.draw(g);
            break;
        case SUBST_TASK:
            m_taskd.draw(g);
            break;
        case SUBST_TEAM:
            m_teamd.draw(g);
            break;
        case SUBST_TRADE:
            if (m_trade != null)
                m_trade.draw(g);
            break;
        case SUBST_SHOP:
            if (m_shop != null)
                m_shop.draw(g);
            break;
        case SUBST_PET:
            if (m_petshow != null)
                m_petshow.draw(g);
            break;
        case SUBST_MAIL:
            m_mail.draw(g);
            break;
        case SUBST_BANGPAI:
            if (m_bangpai != null)
                m_bangpai.draw(g);
            break;
        case SUBST_HOTKEY:
        case SUBST_OPTION:
            if (m_hotkey != null)
                m_hotkey.draw(g);
            break;
        case SUBST_HELP:
            if (m_help != null)
                m_help.draw(g);
            break;
        case SUBST_SETTING:
            if (m_showset != null)
                m_showset.draw(g);
            break;
        case SUBST_NEARPLAYER:
            if (m_nearp != null)
                m_nearp.draw(g);
            break;
        case SUBST_FRIEND:
        case SUBST_BLACK:
        case SUBST_MASTER:
            if (m_hotlist != null)
                m_hotlist.draw(g);
            break;
        case SUBST_CLOSEPLAYER:
            if (m_closep != null)
                m_closep.draw(g, botHeight, MainCanvas.SCREEN_HEIGHT - BAR_H - botHeight);
            break;
        case SUBST_ACTIVITY:
            if (m_actlist != null)
                m_actlist.draw(g);
            break;
        case SUBST_ARENA:
            if (m_arena != null)
                m_arena.draw(g);
            break;
        case SUBST_CHEST:
            if (m_chest != null)
                m_chest.draw(g);
            break;
        case SUBST_EXITTIP:
            if (m_exittip != null)
                m_exittip.draw(g);
            break;
        case SUBST_LEARNSKILL:
            if (m_learnskill != null)
                m_learnskill.draw(g);
            break;
        case SUBST_MAGICBOX:
            if (m_magicbox != null)
                m_magicbox.draw(g);
            break;
        case SUBST_COMPLAIN:
            if (m_optpage != null)
                m_optpage.draw(g);
            break;
        case SUBST_BADGE:
            if (m_pbadge != null)
                m_pbadge.draw(g);
            break;
        case SUBST_YUANYING:
            if (m_yuanying != null)
                m_yuanying.draw(g);
            break;
        case SUBST_POINT:
            if (m_pointassign != null)
                m_pointassign.draw(g);
            break;
        case SUBST_EQUIPD:
            if (m_equipd != null)
                m_equipd.draw(g);
            break;
        case SUBST_WORLDMAP:
            int s = size_mini_map;
            int x = MainCanvas.SCREEN_WIDTH - m_map.mapw * s >> 1, y = MainCanvas.SCREEN_HEIGHT - m_map.maph * s >> 1;
            g.setColor(0);
            g.fillRect(x - 4, y - 4, m_map.mapw * s + 8, m_map.maph * s + 8);
            m_map.drawMini(g, x, y);
            g.setColor(0xff0000);
            g.fillRect(x + m_role.posx * s - 1, y + m_role.posy * s - 1, s + 2, s + 2);
            g.setColor(0xffffff);
            if (m_map.name != null)
                g.drawString(m_map.name, MainCanvas.SCREEN_WIDTH - Tools.getW(m_map.name) >> 1, y - 4 - Tools.fh(), 20);
            break;
        case SUBST_MAINMENU:
            drawMainMenu(g);
            break;
        case SUBST_INPUTEXP:
            drawInputExp(g, m_expSel);
            break;
        }
    }

    // transient reward lines on the right, each tip shown for RTIP_TIME frames
    private void drawRightTips(Graphics g) {
        if (m_rightTips.isEmpty())
            return;
        String s = (String) m_rightTips.elementAt(0);
        int y = MainCanvas.SCREEN_HEIGHT / 3;
        int from = 0;
        g.setColor(0xffff00);
        while (from <= s.length()) {
            int to = s.indexOf('|', from);
            if (to < 0)
                to = s.length();
            String line = s.substring(from, to);
            g.drawString(line, MainCanvas.SCREEN_WIDTH - Tools.getW(line) - 20, y, 20);
            y += Tools.GAP_32;
            from = to + 1;
        }
        if (++m_rightTipTime > RTIP_TIME) {
            m_rightTips.removeElementAt(0);
            m_rightTipTime = 0;
        }
    }

    // ---------------- server messages ----------------

    // every in-game server message MainCanvas does not handle itself; rs is over NetClient's reused buffer
    public void handleCommand(int cmd, ReadStream rs) {
        if (m_role == null)
            return;
        int op, id;
        switch (cmd) {
        // scene and map
        case Const.MSG_SERVER_CHANGE_SCENE: {
            int map = rs.decodeShort(), x = rs.decodeByte(), y = rs.decodeByte(), f = rs.decodeByte();
            m_sceneMusic.put(Integer.valueOf(map), Integer.valueOf(rs.decodeByte()));
            cancelWait();
            enterScene(map, x, y, f);
            MainMidlet.playBackGroundMusic(getMapBGMusic(map));
            break;
        }
        case Const.MSG_SERVER_UPDATE_ZONE: {
            int map = rs.decodeShort();
            byte[] dat = rest(rs);
            m_parent.m_rms.saveSceneData(map, dat, dat.length);
            if (map == m_map.mid) {
                m_map.GetSceneData(dat);
                m_map.Refresh();
            }
            break;
        }
        case Const.MSG_SERVER_SCENE_NPC:
            m_npcs.removeAllElements();
            for (int n = rs.decodeByte(), i = 0; i < n; i++)
                m_npcs.addElement(readNpc(rs));
            break;
        case Const.MSG_SERVER_ADD_NPC:
            m_npcs.addElement(readNpc(rs));
            break;
        case Const.MSG_SERVER_REMOVE_NPC: {
            CNPC n = findNpc(rs.decodeShort());
            if (n != null) {
                m_npcs.removeElement(n);
                n.destroy();
            }
            break;
        }
        case Const.MSG_SERVER_UPDATE_NPC:
        case Const.MSG_SERVER_NPC_MOVE: {
            CNPC n = findNpc(rs.decodeShort());
            if (n != null) {
                n.posx = rs.decodeByte();
                n.posy = rs.decodeByte();
                n.direction = rs.decodeByte();
                n.offsetx = n.offsety = 0;
            }
            break;
        }
        case Const.MSG_SERVER_NPC_EFFECT: {
            CNPC n = findNpc(rs.decodeShort());
            if (n != null)
                n.get_NPCeffect(rs.decodeByte());
            break;
        }
        case Const.MSG_SERVER_NPC_SAY: {
            CNPC n = findNpc(rs.decodeShort());
            if (n != null)
                n.addBotMsg(rs.decodeString());
            break;
        }
        case Const.MSG_SERVER_SCENE_PLAYER:
            for (int n = rs.decodeByte(), i = 0; i < n; i++)
                m_pm.addPlayer(rs.decodeInt(), rs.decodeByte(), rs.decodeByte(), rs.decodeByte());
            m_pm.dealEnterScene();
            break;
        case Const.MSG_SERVER_UPDATE_PLAYER:
            id = rs.decodeInt();
            if (rs.decodeByte() == 0) {
                m_pm.leavePlayer(id);
                m_pm.dealRecvLeftPlayer(id);
            } else {
                m_pm.addPlayer(id, rs.decodeByte(), rs.decodeByte(), rs.decodeByte());
            }
            break;
        case Const.MSG_SERVER_UPDATE_POS:
        case Const.MSG_SERVER_SYNC_POS: {
            id = rs.decodeInt();
            int x = rs.decodeByte(), y = rs.decodeByte(), f = rs.decodeByte();
            Player p = id == m_role.id ? (Player) m_role : m_pm.findPlayer(id);
            if (p == null)
                break;
            if (cmd == Const.MSG_SERVER_SYNC_POS || p == m_role)
                p.sync(x, y, f);
            else if (x != p.posx || y != p.posy)
                p.Move(x < p.posx ? 4 : x > p.posx ? 6 : y < p.posy ? 2 : 8,
                        (Math.abs(x - p.posx) + Math.abs(y - p.posy)) * Map.TILE_WIDTH);
            if (p == m_role) {
                m_lastX = x;
                m_lastY = y;
                m_map.m_path.removeAllElements();
            }
            break;
        }
        case Const.MSG_SERVER_QUERY_PLAYER_INFO: {
            Player p = m_pm.findPlayer(rs.decodeInt());
            if (p instanceof NPlayer) {
                NPlayer np = (NPlayer) p;
                np.name = rs.decodeString();
                np.sex = rs.decodeByte() != 0;
                np.level = rs.decodeShort();
                np.wuxing = rs.decodeByte();
                np.weapon = rs.decodeShort();
                np.wplevel = rs.decodeByte();
                np.armor = rs.decodeShort();
                np.aclass = rs.decodeByte();
                np.helmet = rs.decodeShort();
                np.hclass = rs.decodeByte();
                np.state = rs.decodeByte();
                np.pet = rs.decodeShort();
                np.pclass = rs.decodeByte();
                np.etitle = rs.decodeShort();
                np.querying = false;
                m_pm.dealRecved(np);
            }
            break;
        }
        case Const.MSG_SERVER_LIST_OBJECT:
            Map.loadMapObject(rs);
            break;
        case Const.MSG_SERVER_ADD_OBJECT:
            m_map.AddMapObject(rs);
            break;
        case Const.MSG_SERVER_UPDATE_OBJECT:
            m_map.UpdateObject(rs);
            break;
        case Const.MSG_SERVER_REMOVE_OBJECT:
            m_map.RemoveObject(rs);
            break;
        case Const.MSG_SERVER_JUMP_POINT:
            m_role.setPos(m_map.mid, rs.decodeByte(), rs.decodeByte(), m_role.face);
            m_map.m_path.removeAllElements();
            break;
        case Const.MSG_SERVER_MISSION_PATH: {
            int sid = rs.decodeShort(), x = rs.decodeByte(), y = rs.decodeByte();
            m_role.missionPath_id = sid;
            m_role.missionPathPos[0] = x;
            m_role.missionPathPos[1] = y;
            reSetMMissonTarget(sid, x, y);
            break;
        }
        case Const.MSG_SERVER_AUTOPATH_POS:
        case Const.MSG_SERVER_TRANS_SCENE: {
            int sid = rs.decodeShort(), x = rs.decodeByte(), y = rs.decodeByte();
            autoPath(sid, x, y);
            break;
        }
        // the own character
        case Const.MSG_SERVER_UPDATE_CHAR:
            for (int n = rs.decodeByte(), i = 0; i < n; i++)
                setCharVal(rs.decodeByte(), rs.decodeInt());
            break;
        case Const.MSG_SERVER_INFO_PACK:
        case Const.MSG_SERVER_QUERY_PACK:
            for (int n = rs.decodeByte(), i = 0; i < n; i++)
                readPack(rs);
            cancelWait();
            break;
        case Const.MSG_SERVER_UPDATE_PACK:
            readPack(rs);
            break;
        case Const.MSG_SERVER_UPDATE_EQUIP: {
            int slot = rs.decodeByte(), eid = rs.decodeShort();
            if (eid <= 0) {
                m_role.clearEquip(slot);
            } else {
                PItem pi = new PItem(eid);
                readPItem(pi, rs);
                pi.m_num = 1;
                m_role.updateEquip(slot, pi, true);
            }
            m_role.changeAnim();
            break;
        }
        case Const.MSG_SERVER_OUTFIT:
            if (m_backpack != null)
                m_backpack.gotOutfitAck(rs);
            break;
        case Const.MSG_SERVER_QUERY_PET:
        case Const.MSG_SERVER_UPDATE_PET: {
            int ind = rs.decodeByte(), pid = rs.decodeShort();
            if (pid <= 0) {
                m_role.removePet(ind);
                if (m_petshow != null)
                    m_petshow.removePet(ind);
            } else {
                Pet p = m_role.getPet(ind);
                if (p == null) {
                    p = new Pet(pid);
                    readPet(p, rs);
                    m_role.addPet(ind, p);
                } else {
                    p.m_id = (short) pid;
                    readPet(p, rs);
                }
                int st = p.m_state;
                p.m_state = 0; // updatePState takes the state's bits from the other pets
                m_role.updatePState(ind, st);
            }
            break;
        }
        case Const.MSG_SERVER_PET_PARAM: {
            Pet p = m_role.getPet(rs.decodeByte());
            if (p != null) {
                p.m_hp = rs.decodeInt();
                p.m_mp = rs.decodeInt();
                p.m_exp = rs.decodeInt();
                p.setLoyal(rs.decodeShort());
            }
            break;
        }
        case Const.MSG_SERVER_PET_SKILL:
        case Const.MSG_SERVER_UPDATE_PET_SKILL: {
            Pet p = m_role.getPet(rs.decodeByte());
            if (p != null) {
                p.clearSkill();
                for (int n = rs.decodeByte(), i = 0; i < n; i++)
                    p.addSkill(rs.decodeShort(), rs.decodeByte());
            }
            break;
        }
        case Const.MSG_SERVER_DO_PET:
            op = rs.decodeByte();
            rs.setCursor(0);
            if (op == 9) {
                rs.skip(1);
                int res = rs.decodeByte();
                if (m_petshow != null)
                    m_petshow.setPetChgNameResult(res, rs.decodeString());
            } else if (m_petshow != null) {
                if (op == 10)
                    m_petshow.getPetSkillupResult(rs);
                else if (op == 11)
                    m_petshow.getPetEquipResult(rs);
            }
            cancelWait();
            break;
        case Const.MSG_SERVER_QUERY_SKILL:
            for (int n = rs.decodeByte(), i = 0; i < n; i++)
                m_role.addSkill(rs.decodeShort(), rs.decodeByte());
            break;
        case Const.MSG_SERVER_UPDATE_SKILL:
            m_role.addSkill(rs.decodeShort(), rs.decodeByte());
            break;
        case Const.MSG_SERVER_SKILL_DESC:
            readSkillDef(rs);
            break;
        case Const.MSG_SERVER_LIST_SKILL:
            for (int n = rs.decodeByte(), i = 0; i < n; i++)
                readSkillDef(rs);
            break;
        case Const.MSG_SERVER_LEARN_SKILL: {
            int res = rs.decodeByte();
            String s = rs.decodeString();
            if (m_learnskill != null)
                m_learnskill.setLearnResult(res, s);
            else
                addScrollTip(s);
            break;
        }
        case Const.MSG_SERVER_LIST_TASK:
            for (int n = rs.decodeByte(), i = 0; i < n; i++)
                m_role.addTask(rs.decodeShort(), rs.decodeString());
            break;
        case Const.MSG_SERVER_INFO_TASK:
        case Const.MSG_SERVER_TASK_INFO:
            id = rs.decodeShort();
            m_role.setTaskDesc(id, rs.decodeString());
            cancelWait();
            break;
        case Const.MSG_SERVER_UPDATE_TASK:
            op = rs.decodeByte();
            id = rs.decodeShort();
            if (op == 0)
                m_role.removeTask(id);
            else if (op == 1)
                m_role.addTask(id, rs.decodeString());
            else
                m_role.updateTask(id);
            break;
        case Const.MSG_SERVER_PATH:
            m_taskd.gotPath(rs);
            break;
        case Const.MSG_SERVER_AVAILABLE_TASK:
            m_taskd.gotAvailable(rs);
            break;
        case Const.MSG_SERVER_LIST_TITLE:
            for (int n = rs.decodeByte(), i = 0; i < n; i++)
                m_role.addTitle(rs.decodeShort());
            break;
        case Const.MSG_SERVER_UPDATE_TITLE:
            m_role.changeTitle(rs.decodeShort());
            break;
        case Const.MSG_SERVER_GET_NICK: {
            int n = rs.decodeByte();
            m_role.m_nicks = new String[n];
            m_role.m_nickSt = new int[n];
            for (int i = 0; i < n; i++) {
                m_role.m_nicks[i] = rs.decodeString();
                m_role.m_nickSt[i] = rs.decodeByte();
            }
            m_role.initNick();
            break;
        }
        case Const.MSG_SERVER_QUERY_RLOC:
            cancelWait();
            m_role.gotRLoc(rs);
            break;
        case Const.MSG_SERVER_GET_SAVE_VAL:
            for (int n = rs.decodeByte(), i = 0; i < n; i++)
                setSavedVal(rs.decodeUByte(), rs.decodeInt());
            break;
        case Const.MSG_SERVER_SWITCH_INFO:
            m_chnInfo = rs.decodeByte();
            m_hidenp = (m_chnInfo & 0x20) == 0;
            break;
        case Const.MSG_SERVER_MY_BANG: {
            // own gang: Bangpai.gotBangInfo's record (id 0: none), then byte own rank, byte hall
            id = rs.decodeInt();
            String name = rs.decodeString();
            rs.decodeString();
            rs.skip(9);
            rs.decodeString();
            rs.decodeString();
            m_role.setBang(id, name, rs.decodeByte(), rs.decodeByte());
            rs.setCursor(0);
            if (m_bangpai != null)
                m_bangpai.gotBangInfo(rs);
            break;
        }
        // item and monster definitions
        case Const.MSG_SERVER_ITEM_DEF: {
            CItem it = getItem(rs.decodeShort());
            it.m_type = rs.decodeByte();
            it.m_level = rs.decodeShort();
            it.m_sex = rs.decodeByte() != 0;
            it.m_name = rs.decodeString();
            it.m_pic = rs.decodeShort();
            it.m_desc = rs.decodeString();
            it.m_ok = true;
            break;
        }
        case Const.MSG_SERVER_ITEM_DESC:
            getItem(rs.decodeShort()).m_desc = rs.decodeString();
            break;
        case Const.MSG_SERVER_MONSTER:
            for (int n = rs.decodeShort(), i = 0; i < n; i++)
                readMonster(rs);
            break;
        case Const.MSG_SERVER_MONSTER_ADD:
            readMonster(rs);
            break;
        case Const.MSG_SERVER_MONSTER_REMOVE:
            m_monsterTab.remove(Integer.valueOf(rs.decodeShort()));
            break;
        // chat, tips and prompts
        case Const.MSG_SERVER_CHAT: {
            int chn = rs.decodeByte();
            id = rs.decodeInt();
            String name = rs.decodeString(), s = rs.decodeString();
            boolean vip = rs.decodeByte() != 0;
            int lvl = rs.decodeByte();
            if (vip)
                m_chat.addMessage(chn, id, name, s, true, lvl, id == m_role.id, true);
            else
                m_chat.addMessage(chn, id, name, s, id == m_role.id, true);
            if (m_inbat && m_battle != null)
                m_battle.gotPlayerChat(id, name, s);
            Player p = id == m_role.id ? (Player) m_role : m_pm.findPlayer(id);
            if (p != null && chn == 2)
                p.say(s);
            break;
        }
        case Const.MSG_SERVER_SYS_MSG:
            m_chat.addSysMsg(rs.decodeString());
            break;
        case Const.MSG_SERVER_SYS_TIP:
            m_chat.addMessage(0, 0, "系统", rs.decodeString(), false, true);
            break;
        case Const.MSG_SERVER_SYS_POP:
        case Const.MSG_SERVER_REMIND:
            cancelWait();
            setTip(rs.decodeString());
            break;
        case Const.MSG_SERVER_SYS_RTIP:
            addRightTip(rs.decodeString());
            break;
        case Const.MSG_SERVER_PROMPT:
            op = rs.decodeByte();
            id = rs.decodeInt();
            if (op == 0)
                m_prompt.setPromptMsg(rs.decodeString());
            else if (op == 11)
                m_prompt.setPromptBoss(rs.decodeString());
            else
                m_prompt.setPrompt(op, id, rs.decodeString());
            break;
        case Const.MSG_SERVER_BILLBOARD:
        case Const.MSG_SERVER_QUERY_BILL:
            cancelWait();
            m_prompt.setPromptBill(rs.decodeString());
            break;
        case Const.MSG_SERVER_BEGIN_XING:
            m_prompt.setPromptXing(rs.decodeString());
            break;
        case Const.MSG_SERVER_ANSEWER_QUESTION:
            m_prompt.setPromptQuestion(rs.decodeString(), rs.decodeString(), rs.decodeString(),
                    rs.decodeString(), rs.decodeString());
            break;
        case Const.MSG_SERVER_ANSEWER_IMAGE: {
            byte opt = rs.decodeByte();
            m_prompt.setPromptQuestionImage(opt, rs.decodeString(), rs);
            break;
        }
        // invitations answered through Prompt
        case Const.MSG_SERVER_PK:
        case Const.MSG_SERVER_MATCH:
        case Const.MSG_SERVER_INVITE_ALLY: {
            id = rs.decodeInt();
            String name = rs.decodeString();
            if (cmd == Const.MSG_SERVER_PK)
                m_prompt.setPrompt(8, id, name + "向你发起挑战，是否接受？");
            else if (cmd == Const.MSG_SERVER_MATCH)
                m_prompt.setPrompt(2, id, name + "邀请你斗宠，是否接受？");
            else
                m_prompt.setPrompt(10, id, name + "邀请你结盟，是否接受？");
            break;
        }
        // interaction with NPCs
        case Const.MSG_SERVER_OPEN_INTERACT:
        case Const.MSG_SERVER_INTERACT:
            cancelWait();
            if (m_interact == null)
                m_interact = new Interact(this);
            m_interact.recv(rs);
            m_subst = SUBST_INTERACT;
            break;
        case Const.MSG_SERVER_CLOSE_INTERACT:
            m_interact = null;
            if (m_subst == SUBST_INTERACT)
                m_subst = SUBST_MAIN;
            break;
        case Const.MSG_SERVER_DO_ARTIFACT:
            if (m_interact != null)
                m_interact.getArtifactRes(rs);
            break;
        case Const.MSG_SERVER_RECV_RATE:
            if (m_interact != null) {
                int v = rs.decodeInt();
                m_interact.setShenqiZhuzaoVal(v, rs.decodeByte());
            }
            break;
        // battle
        case Const.MSG_SERVER_ENTER_BATTLE:
        case Const.MSG_SERVER_ENTER_WATCH:
            startBattle(rs, cmd == Const.MSG_SERVER_ENTER_WATCH);
            break;
        case Const.MSG_SERVER_BATTLE:
        case Const.MSG_SERVER_WATCHING_BATTLE:
        case Const.MSG_SERVER_REPLAY_BATTLE:
            if (m_battle != null)
                m_battle.recvBattle(rs);
            break;
        case Const.MSG_SERVER_BATTLE_OVER:
            if (m_battle != null)
                m_battle.battleOver(rs, m_watch);
            break;
        case Const.MSG_SERVER_END_WATCH:
            if (m_battle != null)
                m_battle.EndWatchBattle();
            break;
        case Const.MSG_SERVER_WATCH_BATTLE:
            cancelWait();
            op = rs.decodeByte();
            if (m_battle != null) {
                id = rs.decodeByte();
                if (op == 0)
                    m_battle.actOver(id);
                else if (op == 1)
                    m_battle.leaveBattle(id);
                else if (op == 2)
                    m_battle.BattleQuit(id, rs.decodeByte());
                else if (op == 3)
                    m_battle.setGuideAction(id, rs.decodeByte());
                else
                    m_battle.setGuideMedical(id, rs.decodeByte());
            } else if (op == 5) {
                addScrollTip(rs.decodeString());
            }
            break;
        case Const.MSG_SERVER_AUTO_SEEK:
            m_role.autobt = rs.decodeByte() != 0;
            break;
        // team
        case Const.MSG_SERVER_TEAM:
            op = rs.decodeByte();
            if (op == 1 || op == 2) {
                rs.setCursor(0);
                if (op == 1)
                    m_teamd.gotNearTeam(rs);
                else
                    m_teamd.gotIdle(rs);
            } else if (op == 3) {
                m_teamd.gotMember(rs);
            } else if (op == 4 || op == 5) {
                id = rs.decodeInt();
                String name = rs.decodeString();
                m_prompt.setPrompt(op == 4 ? 5 : 4, id, op == 4 ? name + "邀请你加入队伍" : name + "申请加入你的队伍");
            } else {
                cancelWait();
                String s = rs.decodeString();
                if (m_subst == SUBST_TEAM)
                    m_teamd.setTip(s);
                else
                    addScrollTip(s);
            }
            break;
        case Const.MSG_SERVER_UPDATE_TEAM:
            updateTeam(rs);
            break;
        // friends, lists of players
        case Const.MSG_SERVER_LIST_NEAR:
            cancelWait();
            if (m_subst == SUBST_MAIL)
                m_mail.gotNearPlayer(rs);
            else if (m_subst == SUBST_BANGPAI && m_bangpai != null)
                m_bangpai.gotNearPlayer(rs);
            else if (m_nearp != null)
                m_nearp.gotNearPlayer(rs);
            break;
        case Const.MSG_SERVER_CLOSE_PLAYER:
            cancelWait();
            if (m_closep != null)
                m_closep.gotPlayer(rs);
            break;
        case Const.MSG_SERVER_QUERY_HOT:
            if (m_subst == SUBST_MAIL)
                m_mail.gotHotlist(rs);
            else if (m_hotlist != null)
                m_hotlist.gotFriendlist(rs);
            cancelWait();
            break;
        case Const.MSG_SERVER_LIST_BLACK:
            if (m_hotlist != null)
                m_hotlist.gotEnemy(rs);
            cancelWait();
            break;
        case Const.MSG_SERVER_LIST_SHITU:
            if (m_hotlist != null)
                m_hotlist.gotMaster(rs);
            cancelWait();
            break;
        case Const.MSG_SERVER_LIST_FUQI:
            if (m_hotlist != null)
                m_hotlist.gotFUQI(rs);
            cancelWait();
            break;
        case Const.MSG_SERVER_ADD_HOT:
        case Const.MSG_SERVER_ADD_BLACK:
        case Const.MSG_SERVER_XINSHI:
        case Const.MSG_SERVER_NAMING:
        case Const.MSG_SERVER_YAOCHI_MSG:
        case Const.MSG_SERVER_VISUAL_EFFECT:
        case Const.MSG_SERVER_UPDATE_YAOCHI_PLAYER:
        case Const.MSG_SERVER_DO_OBJECT:
            cancelWait();
            addScrollTip(rs.decodeString());
            break;
        case Const.MSG_SERVER_HOT_ONLINE: {
            String name = rs.decodeString();
            addScrollTip(rs.decodeByte() != 0 ? "好友" + name + "上线了" : "好友" + name + "下线了");
            break;
        }
        case Const.MSG_SERVER_PLAYER_DETAIL:
            cancelWait();
            op = rs.decodeByte();
            rs.setCursor(0);
            m_chat.gotInfo(rs);
            if (op != 0)
                m_subst = SUBST_CHAT;
            break;
        case Const.MSG_SERVER_QUERY_EQUIP:
            m_chat.gotEquipInfo(rs);
            break;
        case Const.MSG_SERVER_OTHER_PET: {
            Pet p = m_trade != null && m_subst == SUBST_TRADE ? m_trade.getOPet(rs.decodeByte()) : null;
            if (p != null)
                readPet(p, rs);
            else if (m_trade == null || m_subst != SUBST_TRADE) {
                rs.skip(1);
                m_chat.gotPetInfo(rs);
            }
            break;
        }
        case Const.MSG_SERVER_OTHER_PACK:
            if (m_trade != null) {
                PItem pi = m_trade.getOItem(rs.decodeByte());
                rs.skip(2);
                if (pi != null)
                    readPItem(pi, rs);
            }
            break;
        // mail
        case Const.MSG_SERVER_MAIL: {
            id = rs.decodeInt();
            String nick = rs.decodeString(), s = rs.decodeString();
            m_mail.addRecvMail(id, nick, s, rs.decodeByte(), rs.decodeByte(), rs.decodeByte(), rs.decodeByte(),
                    rs.decodeByte() != 0);
            break;
        }
        case Const.MSG_SERVER_MAIL_ACK:
            if (rs.decodeByte() != 0) {
                id = rs.decodeInt();
                String nick = rs.decodeString(), s = rs.decodeString();
                m_mail.addSendMail(id, nick, s, rs.decodeByte(), rs.decodeByte(), rs.decodeByte(), rs.decodeByte(),
                        false);
            } else {
                addScrollTip(rs.decodeString());
            }
            break;
        case Const.MSG_SERVER_QUERY_MAIL:
            cancelWait();
            readMailList(rs);
            break;
        // shops and trade
        case Const.MSG_SERVER_PSHOP_LIST:
            cancelWait();
            m_chat.queryPShop(rs);
            break;
        case Const.MSG_SERVER_LIST_ESHOP:
            cancelWait();
            m_shop = new Shop(this, 2);
            m_shop.setCurTab(m_eshopTab);
            m_subst = SUBST_SHOP;
            m_shop.gotMallItems(rs);
            break;
        case Const.MSG_SERVER_BUY_EITEM:
            cancelWait();
            if (m_shop != null)
                m_shop.buyEItem(rs);
            break;
        case Const.MSG_SERVER_CHARGE:
            cancelWait();
            if (m_shop != null)
                m_shop.getChargeRes(rs);
            break;
        case Const.MSG_SERVER_PSHOP_SOLD: {
            int res = rs.decodeByte(), ind = rs.decodeByte();
            String s = rs.decodeString();
            if (res == 0)
                m_role.soldItem(ind);
            if (m_shop != null)
                m_shop.soldItem(res, ind, s);
            else
                addScrollTip(s);
            break;
        }
        case Const.MSG_SERVER_PSHOP_PUT:
            op = rs.decodeByte();
            id = rs.decodeByte();
            if (op == 0) {
                m_role.unputPShop(id);
                if (m_shop != null)
                    m_shop.unputPShop(id);
            } else {
                int iid = rs.decodeShort(), type = rs.decodeByte(), num = rs.decodeShort();
                m_role.addPShop(id, iid, type, num, rs.decodeInt());
            }
            break;
        case Const.MSG_SERVER_PSHOP_BUY:
        case Const.MSG_SERVER_PSHOP_DETAIL:
        case Const.MSG_SERVER_AYXPAY:
            cancelWait();
            addScrollTip(rs.decodeString());
            break;
        case Const.MSG_SERVER_SAFE_TRADE:
            recvTrade(rs);
            break;
        // equipment forging
        case Const.MSG_SERVER_ENFORCE_EQUIP:
        case Const.MSG_SERVER_QUERY_ENFORCE:
        case Const.MSG_SERVER_BLUED_EQUIP:
        case Const.MSG_SERVER_GREEND_EQUIP:
        case Const.MSG_SERVER_REFINE_EQUIP:
        case Const.MSG_SERVER_ORNAMENT_SETTING:
        case Const.MSG_SERVER_ORNAMENT_CARVE:
            cancelWait();
            if (m_equipd == null)
                break;
            if (cmd == Const.MSG_SERVER_ENFORCE_EQUIP)
                m_equipd.getEnforceRes(rs);
            else if (cmd == Const.MSG_SERVER_QUERY_ENFORCE)
                m_equipd.getEnforceInfo(rs);
            else if (cmd == Const.MSG_SERVER_BLUED_EQUIP)
                m_equipd.getBluedRes(rs);
            else if (cmd == Const.MSG_SERVER_GREEND_EQUIP)
                m_equipd.getGreendRes(rs);
            else if (cmd == Const.MSG_SERVER_REFINE_EQUIP)
                m_equipd.getRefineRes(rs);
            else if (cmd == Const.MSG_SERVER_ORNAMENT_SETTING)
                m_equipd.getSettingRes(rs);
            else
                m_equipd.getCarveRes(rs);
            break;
        case Const.MSG_SERVER_XIANGQIAN:
            cancelWait();
            if (m_equipd != null)
                m_equipd.getPetSetting(rs);
            else if (m_backpack != null)
                m_backpack.getPetSetting(rs);
            break;
        case Const.MSG_SERVER_USE_RESULT:
            cancelWait();
            if (m_backpack != null)
                m_backpack.getPetbookResult(rs);
            break;
        // gang
        case Const.MSG_SERVER_BANGPAI:
            recvBang(rs);
            break;
        // activities, arena, chests, pet souls, leave-game tips
        case Const.MSG_SERVER_RECV_ACTIVITY:
            if (m_actlist != null)
                m_actlist.recvLists(rs);
            cancelWait();
            break;
        case Const.MSG_SERVER_ARENA:
            op = rs.decodeByte();
            if (m_arena != null)
                m_arena.recvArena(op, rs);
            cancelWait();
            break;
        case Const.MSG_SERVER_EXITTIP:
            if (m_exittip != null)
                m_exittip.readExitTip(rs);
            cancelWait();
            break;
        case Const.MSG_SERVER_USE_ERERYDAY_CHEST:
        case Const.MSG_SERVER_USE_NEWCOMER_CHEST:
            cancelWait();
            m_newItem[0] = rs.decodeShort();
            m_newItem[1] = rs.decodeShort();
            if (m_chest != null)
                m_chest.setEveryDayItem();
            else
                addRightTip("获得" + getItem(m_newItem[0]).m_name + "×" + m_newItem[1]);
            break;
        case Const.MSG_SERVER_RECV_YUANYING:
            if (m_yuanying != null)
                m_yuanying.recv(rs);
            cancelWait();
            break;
        case Const.MSG_SERVER_UPDATE_YUANYING:
            if (m_yuanying != null)
                m_yuanying.recvMsgUpdate(rs);
            cancelWait();
            break;
        case Const.MSG_SERVER_UPDATE_OPSN_PACK:
            op = rs.decodeByte();
            int cells = rs.decodeByte(), period = rs.decodeInt();
            if (op == 0)
                m_role.setExPack(cells, period);
            else if (op == 1)
                m_role.setExBank(cells, period);
            else
                m_role.setExPetBank(cells, period);
            break;
        case Const.MSG_SERVER_UPDATE_NP_INFO: {
            Player p = m_pm.findPlayer(rs.decodeInt());
            if (p instanceof NPlayer) {
                ((NPlayer) p).queryed = false;
                ((NPlayer) p).querying = false;
                m_pm.dealRecvLeftPlayer(p.id);
            }
            break;
        }
        case Const.MSG_SERVER_NETCHECK:
            m_parent.sendCmd(Const.MSG_CLIENT_NETCHECK, m_sendbuf, 0);
            break;
        default:
            Tools.print("GameEngine unknown command " + cmd);
        }
    }

    // the rest of the message as raw bytes
    private static byte[] rest(ReadStream rs) {
        byte[] b = new byte[Math.max(0, rs.getLength() - rs.getCursor())];
        for (int i = 0; i < b.length; i++)
            b[i] = rs.decodeByte();
        return b;
    }

    // an NPC of the scene: short id, short pic, byte type, byte x, byte y, byte direction, String name
    private CNPC readNpc(ReadStream rs) {
        CNPC n = new CNPC(rs.decodeShort());
        n.picid = rs.decodeShort();
        n.type = rs.decodeByte();
        n.posx = rs.decodeByte();
        n.posy = rs.decodeByte();
        n.direction = rs.decodeByte();
        n.sname = rs.decodeString();
        return n;
    }

    // pack cell: byte ind, short item id (<= 0 empties it), PItem data, short count
    private void readPack(ReadStream rs) {
        int ind = rs.decodeByte(), iid = rs.decodeShort();
        if (iid <= 0) {
            m_role.clearPack(ind);
            return;
        }
        PItem pi = new PItem(iid);
        readPItem(pi, rs);
        pi.m_num = rs.decodeShort();
        m_role.setPack(ind, pi);
    }

    // one UPDATE_CHAR value: 1 level 2 exp 3 hp 4 max hp 5 mp 6 max mp 7 money 8 tongbao 9 attribute points
    // 10 element points 11..15 attributes 16..20 elements 21 pk 22 reputation 23 daohang 24 potential 25 stamina
    // 26 qbao 27 state 28 admin
    private void setCharVal(int t, int v) {
        Role r = m_role;
        switch (t) {
        case 1:
            if (v > r.getLevel() && r.getLevel() > 0) {
                r.setLevel(v);
                levelUp();
            } else
                r.setLevel(v);
            break;
        case 2:
            r.setExp(v);
            break;
        case 3:
            r.setHP(v);
            break;
        case 4:
            r.setMaxHP(v);
            break;
        case 5:
            r.setMP(v);
            break;
        case 6:
            r.setMaxMP(v);
            break;
        case 7:
            r.setMoney(v);
            break;
        case 8:
            r.setTongbao(v);
            break;
        case 9:
            r.setAPoint(v);
            break;
        case 10:
            r.setXPoint(v);
            break;
        case 21:
            r.setPK(v);
            break;
        case 22:
            r.setShengwang(v);
            break;
        case 23:
            r.setDaohang(v);
            break;
        case 24:
            r.setQianneng(v);
            break;
        case 25:
            r.setTili(v);
            break;
        case 26:
            r.setQbao(v);
            break;
        case 27:
            r.setState(v);
            break;
        case 28:
            r.setAdmin(v != 0);
            break;
        default:
            if (t >= 11 && t <= 15)
                r.setAttr(t - 10, v);
            else if (t >= 16 && t <= 20)
                r.setXiang(t - 15, v);
        }
    }

    // a value saved on the server (Const.IDX_*)
    private void setSavedVal(int idx, int v) {
        Role r = m_role;
        if (idx == Const.IDX_MISSION_PURSUE_ON)
            r.m_bMissonPursueOn = v != 0;
        else if (idx == Const.IDX_MISSION_PURSUE_IDX)
            r.m_curPursueIdx = (short) v;
        else if (idx == Const.IDX_AUTO_MISSION_INTERACT)
            r.m_bAutoMissionInteract = v != 0;
        else if (idx == Const.IDX_MISSIONPATH_ID)
            r.missionPath_id = v;
        else if (idx == Const.IDX_MISSIONPATH_POSX || idx == Const.IDX_MISSIONPATH_POSY)
            r.missionPathPos[idx - Const.IDX_MISSIONPATH_POSX] = v;
        else if (idx == Const.IDX_MISSION_ARROW)
            r.m_bShowMissionArrow = v != 0;
        else if (idx >= Const.IDX_GUIDE_START && idx <= Const.IDX_GUIDE_INFO_MAX) {
            r.m_guideTipFlag[idx - Const.IDX_GUIDE_START] = v != 0;
            if (idx == Const.IDX_GUIDE_TASK_AVIABLE)
                m_guideTaskAviable = v == 0;
            else if (idx == Const.IDX_GUIDE_TASK_TAKEN)
                m_guideTaskTaken = v == 0;
            else if (idx == Const.IDX_GUIDE_PACK_FULL)
                m_guidePackFull = v == 0 && r.isPackFull();
            else if (idx == Const.IDX_GUIDE_1ST_FIT_ITEM)
                m_guideEquip = v == 0;
        } else if (idx >= Const.IDX_MAGICBOX_START && idx <= Const.IDX_MAGICBOX_PET_MP_PERCENT)
            r.m_magicBoxFlag[idx - Const.IDX_MAGICBOX_START] = v != 0;
        else if (idx >= Const.IDX_HOTKEY_01 && idx <= Const.IDX_HOTKEY_16)
            m_parent.m_hotkey[idx - Const.IDX_HOTKEY_01] = v;
    }

    // skill definition: short id, byte type, String name, String desc
    private void readSkillDef(ReadStream rs) {
        SkillDef sd = findSkill(rs.decodeShort());
        m_skillType.put(Integer.valueOf(sd.id), Integer.valueOf(rs.decodeByte()));
        sd.name = rs.decodeString();
        sd.desc = rs.decodeString();
    }

    // monster kind: short id, short pic, byte animated, 5 x (short min growth, short max growth)
    private void readMonster(ReadStream rs) {
        Monster m = new Monster(rs.decodeShort());
        m.setPic(rs.decodeShort());
        m.setAniorFrame(rs.decodeByte());
        for (int i = 1; i <= 5; i++) {
            m.setGrowupMin(i, rs.decodeShort());
            m.setGrowupMax(i, rs.decodeShort());
        }
        m_monsterTab.put(Integer.valueOf(m.getID()), m);
    }

    // e-mails with items: byte n, n x (int mail id, int sender id, String name, byte items,
    // items x (short item id, PItem data, short count), int money, String text, int time left)
    private void readMailList(ReadStream rs) {
        int n = rs.decodeByte();
        int[] mid = new int[n], cid = new int[n], money = new int[n], left = new int[n];
        String[] name = new String[n], msg = new String[n];
        PItem[][] pi = new PItem[n][2];
        int[][] cnt = new int[n][2];
        for (int i = 0; i < n; i++) {
            mid[i] = rs.decodeInt();
            cid[i] = rs.decodeInt();
            name[i] = rs.decodeString();
            for (int k = rs.decodeByte(), j = 0; j < k; j++) {
                pi[i][j] = new PItem(rs.decodeShort());
                readPItem(pi[i][j], rs);
                cnt[i][j] = rs.decodeShort();
            }
            money[i] = rs.decodeInt();
            msg[i] = rs.decodeString();
            left[i] = rs.decodeInt();
        }
        m_mail.goListEmail(mid, cid, name, pi, cnt, money, msg, left);
    }

    // SAFE_TRADE from the server: op 1 asked (int id, String name), 2 started (int id, String name),
    // 3 partner's offer (Trade.set's bytes), 4 partner's money, 5 partner confirmed, 6 ended (String)
    private void recvTrade(ReadStream rs) {
        int op = rs.decodeByte();
        if (op == 1 || op == 2) {
            int id = rs.decodeInt();
            String name = rs.decodeString();
            if (op == 1) {
                m_prompt.setPrompt(1, id, name + "请求与你交易，是否同意？");
            } else {
                m_trade = new Trade(this);
                m_trade.setTarget(id, name);
                m_subst = SUBST_TRADE;
            }
        } else if (m_trade == null) {
            return;
        } else if (op == 3) {
            rs.setCursor(0);
            byte[] b = rest(rs);
            m_trade.set(b, b.length);
        } else if (op == 4) {
            m_trade.setMoney(rs.decodeInt());
        } else if (op == 5) {
            m_trade.confirm();
        } else {
            addScrollTip(rs.decodeString());
            m_trade = null;
            if (m_subst == SUBST_TRADE)
                m_subst = SUBST_MAIN;
        }
    }

    // BANGPAI from the server: op, then the data of the Bangpai/Chat receiver; 20 invited (int id, String text)
    private void recvBang(ReadStream rs) {
        int op = rs.decodeByte();
        cancelWait();
        if (op == 20) {
            int id = rs.decodeInt();
            m_prompt.setPrompt(6, id, rs.decodeString());
            return;
        }
        if (op == 17) {
            m_chat.gotBangInfo(rs);
            return;
        }
        if (op == 21) {
            int id = rs.decodeInt();
            String name = rs.decodeString(), slogan = rs.decodeString();
            int stat = rs.decodeByte();
            String zhu = rs.decodeString();
            if (m_bangpai != null)
                m_bangpai.recvBangPaiInfo(id, name, slogan, stat, zhu);
            return;
        }
        if (op == 22) {
            String s = rs.decodeString();
            if (m_bangpai != null)
                m_bangpai.setTip(s);
            else
                addScrollTip(s);
            return;
        }
        if (m_bangpai == null)
            return;
        if (op == 2)
            m_bangpai.gotBangList(rs);
        else if (op == 3)
            m_bangpai.gotBangInfo(rs);
        else if (op == 4)
            m_bangpai.gotBangSInfo(rs);
        else if (op == 7)
            m_bangpai.gotApply(rs);
        else if (op == 9)
            m_bangpai.gotMember(rs);
        else if (op == 10)
            m_bangpai.goRankTip(rs);
        else if (op == 13)
            m_bangpai.goRetireTip(rs);
        else if (op == 23)
            m_bangpai.GotCharInfo(rs.decodeByte() != 0);
    }

    // UPDATE_TEAM: int captain id, byte n, n x int member id (n = 0: the captain's team broke up)
    private void updateTeam(ReadStream rs) {
        int cid = rs.decodeInt();
        Player cap = cid == m_role.id ? (Player) m_role : m_pm.findPlayer(cid);
        int n = rs.decodeByte();
        if (cap == null)
            return;
        if (cap.isTeam())
            cap.closeTeam();
        if (n == 0)
            return;
        cap.createTeam();
        for (int i = 0; i < n; i++) {
            int id = rs.decodeInt();
            Player p = id == m_role.id ? (Player) m_role : m_pm.findPlayer(id);
            if (p != null && p != cap) {
                if (p.isTeam())
                    p.leaveTeam();
                cap.addTMember(p);
                p.team = cap.team;
            }
        }
    }

    // ---------------- data lookup and decoding ----------------

    // variable part of an item after its id: byte flags (lock, divine), byte limit type, short limit,
    // short use level, byte slot, short duration, byte type, byte state, short level, short attack, short defence,
    // short speed, short add hp, short add mp, byte bound, byte n, n x (byte type, short value) attributes,
    // byte n, n x (byte type, short value) violet attributes
    public void readPItem(PItem p, ReadStream rs) {
        p.setIdxedAttr(rs.decodeByte());
        int t = rs.decodeByte();
        p.setEAttr(t, rs.decodeShort());
        p.setULevel(rs.decodeShort());
        p.setEClass(rs.decodeByte());
        p.setDuration(rs.decodeShort());
        p.m_type = rs.decodeByte();
        p.m_state = rs.decodeByte();
        p.m_level = rs.decodeShort();
        p.m_attack = rs.decodeShort();
        p.m_defence = rs.decodeShort();
        p.m_speed = rs.decodeShort();
        p.m_addhp = rs.decodeShort();
        p.m_addmp = rs.decodeShort();
        p.m_battr = rs.decodeByte();
        p.clearAttr();
        for (int n = rs.decodeByte(), i = 0; i < n; i++) {
            t = rs.decodeByte();
            p.addAttr(t, rs.decodeShort());
        }
        for (int n = rs.decodeByte(), i = 0; i < n; i++) {
            t = rs.decodeByte();
            p.addRedAttr(n, i, t, rs.decodeShort());
        }
        p.m_item = getItem(p.m_id);
        p.m_queryed = true;
        p.m_querying = false;
    }

    // pet details: String name, short level, byte type, byte state, byte element, short take level, byte locked,
    // int exp, int hp, int max hp, int mp, int max mp, int attack, int magic attack, int defence, int speed,
    // short loyalty, int intimacy, short life, short attribute points, short element points, 5 x short attribute,
    // 5 x short growth, 5 x short max growth, 5 x short antix, 5 x short antin, byte n, n x (short skill, byte level),
    // short equipment id (> 0: PItem data follows)
    public void readPet(Pet p, ReadStream rs) {
        p.setName(rs.decodeString());
        p.setLevel(rs.decodeShort());
        p.m_type = rs.decodeByte();
        p.m_state = rs.decodeByte();
        p.m_xiang = rs.decodeByte();
        p.m_takeLv = rs.decodeShort();
        p.m_locked = rs.decodeByte() != 0;
        p.m_exp = rs.decodeInt();
        p.m_hp = rs.decodeInt();
        p.m_maxhp = rs.decodeInt();
        p.m_mp = rs.decodeInt();
        p.m_maxmp = rs.decodeInt();
        p.m_physicalAttack = rs.decodeInt();
        p.m_magicAttack = rs.decodeInt();
        p.m_defence = rs.decodeInt();
        p.m_attackspeed = rs.decodeInt();
        p.setLoyal(rs.decodeShort());
        p.setIntimacy(rs.decodeInt());
        p.setLife(rs.decodeShort());
        p.m_apoint = rs.decodeShort();
        p.m_xpoint = rs.decodeShort();
        for (int i = 0; i < 5; i++)
            p.setAttr(i, rs.decodeShort());
        for (int i = 0; i < 5; i++)
            p.m_growup[i] = rs.decodeShort();
        for (int i = 0; i < 5; i++)
            p.m_maxgu[i] = rs.decodeShort();
        for (int i = 0; i < 5; i++)
            p.setAntix(i, rs.decodeShort());
        for (int i = 0; i < 5; i++)
            p.setAntin(i, rs.decodeShort());
        p.clearSkill();
        for (int n = rs.decodeByte(), i = 0; i < n; i++) {
            int sid = rs.decodeShort();
            p.addSkill(sid, rs.decodeByte());
        }
        int eid = rs.decodeShort();
        p.m_equipid = (short) eid;
        p.m_Equip = null;
        if (eid > 0) {
            p.m_Equip = new PItem(eid);
            readPItem(p.m_Equip, rs);
        }
        p.m_queryed = true;
    }

    // a pet kept in the pet bank comes in the same record as any other pet
    public void readBankPet(Pet p, ReadStream rs) {
        readPet(p, rs);
    }

    // description of an item for PItem.makeItemCT, lines separated by '|'; null while the item is unknown
    public static String makeItemText(PItem p) {
        CItem it = p.m_item;
        if (it == null || it.m_name == null)
            return null;
        StringBuffer sb = new StringBuffer(it.m_name);
        if (p.m_ulevel > 0)
            sb.append("|使用等级：").append(p.m_ulevel);
        if (p.m_attack > 0)
            sb.append("|攻击：").append(p.m_attack);
        if (p.m_defence > 0)
            sb.append("|防御：").append(p.m_defence);
        if (p.m_speed > 0)
            sb.append("|速度：").append(p.m_speed);
        if (p.m_addhp > 0)
            sb.append("|气血：+").append(p.m_addhp);
        if (p.m_addmp > 0)
            sb.append("|法力：+").append(p.m_addmp);
        for (int i = 0; i < p.m_nattr; i++) {
            int t = p.m_attr[i].type;
            sb.append('|').append(t >= 1 && t <= 5 ? Const.BaseAttrName[t - 1] : t == 6 ? "全属性" : "属性" + t)
                    .append("：+").append(p.m_attr[i].value);
        }
        if (p.m_duration > 0)
            sb.append("|耐久：").append(p.m_duration);
        if (p.m_battr != 0)
            sb.append("|已绑定");
        if (p.m_locked)
            sb.append("|已加锁");
        if (it.m_desc != null && it.m_desc.length() > 0)
            sb.append('|').append(it.m_desc);
        return sb.toString();
    }

    // skill definitions come from the server (SKILL_DESC / LIST_SKILL); an unknown id is asked for once
    public SkillDef findSkill(int id) {
        Integer k = Integer.valueOf(id);
        SkillDef sd = (SkillDef) m_skillTab.get(k);
        if (sd == null) {
            sd = new SkillDef();
            sd.id = (short) id;
            sd.name = "";
            m_skillTab.put(k, sd);
            reqQuerySkillDesc(id);
        }
        return sd;
    }

    public int findSkillType(int id) {
        Integer t = (Integer) m_skillType.get(Integer.valueOf(id));
        return t != null ? t.intValue() : PetShow.getSkillType(id);
    }

    // monster kinds come from the server (MONSTER); an unknown kind is drawn with the picture of its own id
    public Monster findMonster(int id) {
        Integer k = Integer.valueOf(id);
        Monster m = (Monster) m_monsterTab.get(k);
        if (m == null) {
            m = new Monster(id);
            m.setPic(id);
            m.setAniorFrame(1);
            m_monsterTab.put(k, m);
        }
        return m;
    }

    // scene names from /res/dat/scene.dat (the table Map reads): short n, n x (short id, short name length,
    // name, short scene, byte transfers, transfers x 4 bytes)
    public String findScene(int id) {
        if (m_sceneTab.isEmpty()) {
            try {
                java.io.InputStream is = Tools.loadCommon("/res/dat/scene.dat");
                byte[] b = new byte[256];
                is.read(b, 0, 2);
                for (int n = Tools.readShort(b, 0), i = 0; i < n; i++) {
                    is.read(b, 0, 4);
                    int sid = Tools.readShort(b, 0), len = Tools.readShort(b, 2);
                    is.read(b, 0, len + 3);
                    m_sceneTab.put(Integer.valueOf(sid), Tools.readString(b, 0, len));
                    is.skip(b[len + 2] * 4);
                }
                is.close();
            } catch (Exception e) {
                Tools.print("findScene " + e);
            }
        }
        return (String) m_sceneTab.get(Integer.valueOf(id));
    }

    public CItem getItem(int id) {
        return ItemManager.getInstance().getItem(id);
    }

    // background music (MainMidlet index) of a scene: as the scene change said, else outdoor music
    public int getMapBGMusic(int id) {
        Integer m = (Integer) m_sceneMusic.get(Integer.valueOf(id));
        return m != null ? m.intValue() : 3;
    }

    // within three tiles (PlayerManager's rule: squared distance below the radius)
    public boolean isClose(int sx, int sy, int dx, int dy) {
        return (sx - dx) * (sx - dx) + (sy - dy) * (sy - dy) < 9;
    }

    // ---------------- requests, drawing and navigation (their own parts) ----------------

    public static void drawBattleTime(Graphics p0, int p1, int p2, int p3) {}
    public static void drawDigit3(Graphics p0, int p1, int p2, int p3, int p4) {}
    public static void drawDigit4(Graphics p0, int p1, int p2, int p3, int p4) {}
    public static void drawDigit6(Graphics p0, int p1, int p2, int p3, int p4) {}
    public static void reqCharge(int p0, String p1, String p2, int p3) {}
    public static void reqItemDef(int p0) {}
    public void autoPath(int p0, int p1, int p2) {}
    public void backChat() {}
    public void backMain() {}
    public void cancelAutoPath() {}
    public void changePackEqpAnim(int p0, boolean p1) {}
    public void ChgPetCurIdx(int p0) {}
    public void closeInteract() {}
    public void destroyChestData() {}
    public void drawExp(Graphics p0, int p1, int p2, int p3, int p4, int p5) {}
    public void drawFace(Graphics p0, int p1, int p2, int p3) {}
    public void drawGuideArrowHor(Graphics p0, int p1, int p2, String p3) {}
    public void drawGuideArrowHorRight(Graphics p0, int p1, int p2, String p3) {}
    public void drawGuideArrowVer(Graphics p0, int p1, int p2, String p3) {}
    public void drawHotkeyDef(Graphics p0, int p1, int p2, int p3) {}
    public void drawHotKeySingle(Graphics p0, int p1, int p2, int p3) {}
    public void drawHp(Graphics p0, int p1, int p2, int p3, int p4, int p5) {}
    public void drawInfoCoverBar(Graphics p0, int p1, int p2, int p3, int p4) {}
    public void drawInputExp(Graphics p0, int p1) {}
    public void drawMap(Graphics p0) {}
    public void drawMe(Graphics p0) {}
    public void drawMeName(Graphics p0) {}
    public void drawMeSay(Graphics p0) {}
    public void drawMp(Graphics p0, int p1, int p2, int p3, int p4, int p5) {}
    public void drawNoteBar(Graphics p0, int p1, int p2, String p3, int p4) {}
    public void drawNoteBar3(Graphics p0, int p1, int p2, String p3, int p4, int p5, int p6) {}
    public void drawNP(Graphics p0, NPlayer p1) {}
    public void drawNPName(Graphics p0, NPlayer p1) {}
    public void drawNPSay(Graphics p0, NPlayer p1) {}
    public void drawSimpleDesc(Graphics p0, PItem p1, String p2, int p3, int p4, int p5, int p6) {}
    public void drawSysMsg(Graphics p0) {}
    public void drawTabBar(Graphics p0, int p1, int p2, String p3, int p4) {}
    public void drawTabBar2(Graphics p0, int p1, int p2, String p3, int p4) {}
    public void drawTitleBar(Graphics p0, int p1, int p2, int p3) {}
    public void drawTxVip(Graphics p0, int p1, int p2, int p3) {}
    public void fightPet(int p0) {}
    public void followPet(int p0) {}
    public int getBack2Eqd_Type() { return 0; }
    public int getHotkey(int p0) { return 0; }
    public void goAnswerQuestionImage(String p0) {}
    public void goBackpack() {}
    public void goBattleChat() {}
    public void goBattleMail() {}
    public void goCharge(String p0, String p1) {}
    public void goChargeInput(int p0) {}
    public void goCharInfo() {}
    public void goChatExp() {}
    public void goChatInput(int p0) {}
    public void goInput(int p0) {}
    public void goInput(int p0, String p1) {}
    public void goInput(int p0, Image p1) {}
    public void goMailBox() {}
    public void goMailExp() {}
    public void goNearPlayer(int p0) {}
    public void goPostEmail(int p0) {}
    public void goSendComplain(int p0) {}
    public void goSendEmail(int p0, String p1) {}
    public void goSendMail(int p0, String p1) {}
    public void goSendMail() {}
    public void goShop() {}
    public void initEqpEff(PItem[] p0) {}
    public void reqAddBlack(int p0) {}
    public void reqAddhot(int p0) {}
    public void reqAnswerBoss(int p0) {}
    public void reqAnswerMatch(int p0, int p1) {}
    public void reqAnswerQuestion(int p0) {}
    public void reqAnswerQuestionImage(String p0) {}
    public void reqAnswerTrade(int p0, int p1) {}
    public void reqAnswerXing(int p0) {}
    public void reqArena(int p0) {}
    public void reqArenaCha(int p0, boolean p1) {}
    public void reqArenaPersonal(int p0) {}
    public void reqArenaSaveSetting(int p0, int p1, int p2) {}
    public void reqArenaTakePrize() {}
    public void reqAskTrade(int p0) {}
    public void reqAssignAttr(int p0) {}
    public void reqAssignXiang(int p0) {}
    public void reqAvailableTask() {}
    public void reqAYXPay(String p0, int p1, int p2) {}
    public void reqBangAccept(int p0, int p1) {}
    public void reqBangApplicant() {}
    public void reqBangApply(int p0) {}
    public void reqBangApprove(int p0, int p1) {}
    public void reqBangATime(int p0) {}
    public void reqBangBill(String p0) {}
    public void reqBangCreate(String p0) {}
    public void reqBangExpel(int p0) {}
    public void reqBangInfo(int p0) {}
    public void reqBangInfo2(int p0) {}
    public void reqBangInvite(int p0) {}
    public void reqBangList(int p0) {}
    public void reqBangMember(int p0, int p1) {}
    public void reqBangQuit() {}
    public void reqBangRank(int p0, int p1, int p2) {}
    public void reqBangSlogan(String p0) {}
    public void reqBangzhuRetire(int p0) {}
    public void reqBattleAction(int p0, int p1) {}
    public void reqBattleAction(int p0, int p1, int p2, int p3, int p4, int p5) {}
    public void reqBattleTurn() {}
    public void reqBuyEItem(int p0, int p1, int p2) {}
    public void reqCancelTask(int p0) {}
    public void reqCancelTrade() {}
    public void reqCarveOrnament(int p0, int p1, int p2, int p3, int p4) {}
    public void reqConfirmTrade() {}
    public void reqDelBlack(int p0) {}
    public void reqDelHot(int p0) {}
    public void reqDialogTree(int p0, int p1) {}
    public void reqDoArtifact(int p0, int p1) {}
    public void reqDoTrade() {}
    public void reqDropItem(int p0, int p1) {}
    public void reqEasyRecover(int p0) {}
    public void reqEndWatch() {}
    public void reqEnforceEquip(int p0, int p1, int p2, int p3) {}
    public void reqEnterEShop() {}
    public void reqEquip(int p0) {}
    public void reqEveryDayChest() {}
    public void reqExitTip(int p0) {}
    public void reqGetSavedVal(int p0, int p1) {}
    public void reqGreendEquip(int p0, int p1) {}
    public void reqInfoEquip(int p0) {}
    public void reqInfoPack(int p0) {}
    public void reqInfoTask(int p0) {}
    public void reqInteract(int p0) {}
    public void reqInteract(int p0, String p1) {}
    public void reqInteract(int p0, int[] p1, int p2) {}
    public void reqInteract(int p0, int[] p1, int[] p2, int p3) {}
    public void reqInteract(int p0, int p1, int p2) {}
    public void reqInteract(int p0, int p1) {}
    public void reqInteract(int p0, int p1, int p2, int p3) {}
    public void reqInteract(int p0, int p1, String p2, int p3, int p4) {}
    public void reqInteract(int p0, String p1, String p2, int p3, int p4) {}
    public void reqINVITE_ALLY(int p0, int p1) {}
    public void reqItemDesc(int p0) {}
    public void reqLearnSkill(int p0) {}
    public void reqListEmail() {}
    public void reqLockItem(int p0) {}
    public void reqLockPet(int p0) {}
    public void reqManager(int p0, int p1) {}
    public void reqMatch(int p0, int p1) {}
    public void reqMoveItem(int p0, int p1) {}
    public void reqOtherEquip(int p0, int p1) {}
    public void reqOtherPack(int p0, int p1) {}
    public void reqOtherPet(int p0, int p1) {}
    public void reqPet(int p0, int p1, int p2) {}
    public void reqPet(int p0, int p1) {}
    public void reqPet(int p0, int p1, String p2) {}
    public void reqPetSetting(int p0, int p1, int p2) {}
    public void reqPetSkillup(int p0, int p1, int p2) {}
    public void reqPK(int p0, int p1) {}
    public void reqPK(int p0) {}
    public void reqPlayerDetail(int p0, int p1) {}
    public void reqPShopBuy(int p0, int p1, int p2) {}
    public void reqPShopDetail(int p0, int p1, int p2) {}
    public void reqPShopList(int p0) {}
    public void reqPutPShop(int p0, int p1, int p2, int p3) {}
    public void reqQueryActivity(int p0) {}
    public void reqQueryBlack() {}
    public void reqQueryDoYuanying(int p0, int p1, int p2) {}
    public void reqQueryDoYuanying(int p0, int p1, int p2, int p3, int p4) {}
    public void reqQueryDoYuanying(int p0, int p1, int p2, int p3) {}
    public void reqQueryEnforce(int p0, int p1, int p2, int p3) {}
    public void reqQueryFUQI() {}
    public void reqQueryHot() {}
    public void reqQueryLoc() {}
    public void reqQueryMaster() {}
    public void reqQueryPack() {}
    public void reqQueryPlayerInfo(int p0) {}
    public void reqQueryRate(int p0, int p1, int p2) {}
    public void reqQuerySkill() {}
    public void reqQuerySkillDesc(int p0) {}
    public void reqReceivedEmail(int p0) {}
    public void reqRefineEquip(int p0, int p1, int p2, int p3, int p4) {}
    public void reqSaveVal(int p0, int p1) {}
    public void reqSendChat(int p0, String p1) {}
    public void reqSetPostEmail_Id(int p0, int p1, int p2, int p3, int p4, int p5, String p6) {}
    public void reqSetPostEmail_Name(String p0, int p1, int p2, int p3, int p4, int p5, String p6) {}
    public void reqSettingOrnament(int p0, int p1) {}
    public void reqSetTrade(int p0) {}
    public void reqSetTrade(int p0, int p1, int p2, int p3) {}
    public void reqStartAutoSeek(boolean p0) {}
    public void reqSwitchChannel(int p0, int p1) {}
    public void reqTeamAccept(int p0, int p1) {}
    public void reqTeamAFK_remove() {}
    public void reqTeamApply(int p0) {}
    public void reqTeamApprove(int p0, int p1) {}
    public void reqTeamInvite(int p0) {}
    public void reqTeamQuit() {}
    public void reqUnequip(int p0) {}
    public void reqUnlockItem(int p0, String p1) {}
    public void reqUnlockPet(int p0, String p1) {}
    public void reqUnputPShop(int p0) {}
    public void reqUseItem(int p0, int p1, int p2, int p3) {}
    public void reqUseItem(int p0, int p1, int p2, int p3, int p4) {}
    public void reqUseNick(int p0) {}
    public void reqUseTitle(int p0) {}
    public void reqWatchBattle(int p0) {}
    public void reSetMMissonTarget(int p0, int p1, int p2) {}
    public void restPet(int p0) {}
    public void ridePet(int p0) {}
    public void sendChat(int p0, String p1) {}
    public void setBack2Act_Type(int p0) {}
    public void setBack2Eqd_AttIdx(int p0) {}
    public void setBack2Eqd_EqpIdx(int p0, int p1) {}
    public void setBack2Eqd_Type(int p0) {}
    public void setBack2PetIdx(int p0) {}
    public void setEShop_Tab(int p0) {}
    public void setHotkey(int p0, int p1) {}
    public void setInteractInput(int p0, String p1) {}
    public void setInteractInput(String p0, String p1) {}

    // hooks of the navigation part: main menu, expression picker step, auto path step, hotkey functions
    void openMainMenu() {}
    void handleMainMenu() {}
    void drawMainMenu(Graphics g) {}
    void handleExp() {}
    void autoPathStep() {}
    void doHotkey(int fn) {}
}
