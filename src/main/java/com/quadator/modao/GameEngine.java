/*
 * Each frame the canvas calls handleKey, then show. Input passes a stack of modal layers (notice
 * tip, waiting overlay, prompt box, battle) before it reaches the screen named by the static
 * m_subst or the map view. show draws those layers in the reverse order, with the notice board on
 * top. Server messages come in through handleCommand, which decodes each payload in field order
 * and updates the role, the scene lists or the open screen, often switching m_subst. Requests go
 * out through rqOut, which packs its arguments into the shared static m_sendbuf by a one-letter
 * format. gotChar must run first, since the per-frame methods and handleCommand do nothing while
 * the role is null.
 */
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
    public static final int SUBST_CHARINFO = 5;     // own character info and free points (handleCharInfo)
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

    /**
     * Top-left corner of the chat button. handleMain tests taps against this point together with
     * imgBotChat's width and height.
     */
    public static int chatPosX;
    public static int chatPosY;
    public static String[] GUIDE_PACKFULL = { "背包已满", "打开背包", "点击选中道具", "选择出售或丢弃" };
    public static String[] GUIDE_TASK = { "点击任务查看", "打开任务列表", "选择可接任务", "查看任务描述",
            "点击寻路前往", "任务已接受" };
    public static String[] GUIDE_TEAM = { "组队", "打开队伍", "选择玩家", "点击选中玩家", "选择邀请组队" };
    public static boolean m_btFastAnim;
    public static Image m_imgDigit;
    public static MainCanvas m_parent;
    /**
     * autoPath points this at the map's path vector when a plan succeeds. cancelAutoPath and
     * destroy set it back to null.
     */
    public static Object m_pathPoint;
    public static int m_Ploadstate;
    public static byte[] m_sendbuf;
    /**
     * Cap on nearby players shown. setOpti takes it from the two low bits of the saved setting: 0
     * gives 50, 1 gives 30, 2 gives 10, 3 gives -1.
     */
    public static int m_showNpsMax = 50;
    /**
     * Static, so the current screen outlives any single engine. init, destroy and closeScreen put
     * it back to SUBST_MAIN.
     */
    public static int m_subst = SUBST_MAIN;
    /**
     * Pixels per tile of the world-map view: 4 when MOBILE_SCREEN is 0, else 3. init computes it
     * again in case the screen mode changed.
     */
    public static int size_mini_map = MainCanvas.MOBILE_SCREEN == 0 ? 4 : 3;
    /**
     * Static own character behind getChar. gotChar sets it and destroy clears it. While it is
     * null, handleKey and handleCommand return at once, and show paints black.
     */
    static Role m_role;

    /**
     * Optional tile that autoPathStep reports on arrival instead of the destination. autoPath
     * resets both to -1, and only autoPathNpcx is tested before either coordinate is used.
     */
    public int autoPathNpcx = -1;
    public int autoPathNpcy = -1;
    /**
     * Top edge of the tappable map area in handleMain. The arrow button flips it between the
     * heights of imgFoot05 and imgBotArrow.
     */
    public int botHeight;
    public Image imgBotArrow;
    public Image imgBotChat;
    public Image imgBtmenu4;
    public Image imgFoot05;
    public Image imgTrade;
    public boolean lockOfExitTip;
    public int m_chestState;
    public int m_chgPetCurIdx = -1;
    /**
     * Channel switch bits as SWITCH_INFO last sent them. Bit 0x20 clear sets m_hidenp, hiding the
     * other players.
     */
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
    /**
     * Frames drawn, counted up in show. guideArrowBob takes it modulo 6 to move the guide arrows.
     */
    public int m_loopcnt;
    public MailSys m_mail;
    public Map m_map;
    public boolean m_needLogin;
    /**
     * Chest result: [0] is the item id or amount, [1] the count. It is filled by the newcomer
     * chest or by the daily chest's second reply, and destroyChestData zeroes both.
     */
    public int[] m_newItem = new int[2];
    public boolean m_resetAnim;
    public int m_savedUnlockIdx = -1;
    /**
     * True from enterScene until stepDone sends the first position report in the new scene.
     */
    public boolean m_sceneChged;
    public boolean m_sended;
    public boolean needAutoInter;

    // screens owned here (section 4); null until opened unless created in init()
    Chat m_chat;
    Prompt m_prompt;
    Battle m_battle;
    boolean m_watch;            // m_battle is a watched battle
    boolean m_nextWatch;        // the battle kept in m_battle.recvBattle is a watched one
    Backpack m_backpack;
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
    int m_ciSel;                // cursor of the own character's page: pluses of attributes 0..4, elements 5..9
    int m_ciBack;               // screen the own character's page was opened from (SUBST_POINT: the 系统配点 prompt)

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
    /**
     * Tab the e-shop opens on when LIST_ESHOP arrives. It must be set before the request goes out,
     * as goMenuItem does with setEShop_Tab(0).
     */
    int m_eshopTab;

    // auto path and mission arrow
    boolean m_autoPathing;
    int m_autoPathScene = -1;
    int m_autoPathX;
    int m_autoPathY;
    /**
     * Scene of the mission target, -1 for none. figureMission plans the arrow path only when this
     * is 0 or more.
     */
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
    /**
     * openMainMenu uses this value, not SUBST_MENU. handleScreen never reports it as closing, so
     * handleMainMenu leaves it by setting m_subst itself.
     */
    public static final int SUBST_MAINMENU = 38;   // the in-game main menu (navigation part)
    static final int HOTKEYS = 8;           // hotkey slots shown on the map view (keys 1..8)
    static final int BAR_H = 52;            // size of a hotkey slot / the menu button
    static final int WAIT_MAX = 300;        // frames before a waiting overlay gives up
    static final int RTIP_TIME = 60;        // frames a right tip stays

    /**
     * m_parent is static and assigned only while null. The canvas given to the first engine
     * therefore stays for every engine made later.
     */
    public GameEngine(MainCanvas parent) {
        if (m_parent == null) m_parent = parent;
    }

    // ---------------- lifecycle ----------------

    public void init() {
        // The images load before botHeight is read from imgBotArrow. The objects that live for the
        // whole session (map, chat, mail, prompt, NPC list, player manager) are made here. Menu
        // screens are made when opened; the role, task and team screens come with gotChar.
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
        m_pm = PlayerManager.getIns(this);
    }

    /**
     * Parts that hold animation or resource handles are freed first, then every reference is
     * dropped. m_taskd and m_teamd are cleared by hand because closeScreens leaves them. Clearing
     * the static role makes the per-frame entry points idle until gotChar runs again.
     */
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
        // m_interact, m_equipd, m_taskd and m_teamd are not touched here. closeScreen, destroy,
        // backMain and goMenuItem clear or replace those.
        m_backpack = null;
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
        // Fields are read strictly in the server's order. Adding or removing one on either side
        // shifts every later value.
        Role r = new Role(this, rs.decodeInt(), rs.decodeString());
        r.m_titles = new short[Role.MAX_TITLE];
        r.m_nicks = new String[0];
        // One flag per saved index from IDX_GUIDE_START to IDX_GUIDE_INFO_MAX inclusive, so
        // setSavedVal can index it by idx - IDX_GUIDE_START. The magic-box flags below are sized
        // the same way for their range.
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
        // Attributes and elements are numbered 1..5 here. These are the same numbers setCharVal
        // derives from value types 11..15 and 16..20.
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
        // The position comes last: a short scene id, then one byte each for x, y and facing.
        int map = rs.decodeShort();
        int x = rs.decodeByte(), y = rs.decodeByte(), f = rs.decodeByte();
        r.setPos(map, x, y, f);
        // The role is published before TaskD, TeamD and enterScene run, because enterScene calls
        // m_role.setPos and reports the scene through m_pm.
        m_role = r;
        m_taskd = new TaskD(this);
        m_teamd = new TeamD(this);
        m_pm.m_role = r;
        enterScene(map, x, y, f);
        r.loadAnim();
    }

    // loads scene map at (x, y) and tells the server the client is there
    private void enterScene(int map, int x, int y, int f) {
        m_map.load(map, m_parent.m_rms.loadSceneData(map));   // the scene data UPDATE_ZONE saved, else the files
        m_role.setPos(map, x, y, f);
        m_map.center(x, y, 0, 0);
        m_map.Refresh();
        m_sceneChged = true;
        // The arrival tile is recorded as already reported. This keeps walk from sending it back
        // to the server as if the role had stepped there.
        m_lastX = x;
        m_lastY = y;
        m_walkNpc = -1;
        // The old scene's NPCs are destroyed and the list replaced; players are cleared too. The
        // new scene's NPCs and players arrive later in SCENE_NPC and SCENE_PLAYER.
        for (int i = 0; m_npcs != null && i < m_npcs.size(); i++)
            ((CNPC) m_npcs.elementAt(i)).destroy();
        m_npcs = new Vector();
        m_pm.clearPlayer();
        m_pm.dealEnterScene();
        // The confirmation payload is the scene id as a 2-byte short.
        Tools.appendShort(m_sendbuf, 0, map);
        m_parent.sendCmd(Const.MSG_CLIENT_CONFIRM_SCENE, m_sendbuf, 2);
    }

    public static Role getChar() {
        return m_role;
    }

    /**
     * Called on a malformed packet. It shows a tip and sets m_netLost, so dismissing the tip in
     * handleKey ends the session through ExitByNet.
     */
    public void setError(int len) {
        Tools.print("GameEngine bad packet length " + len);
        setTip("网络数据错误，请重新登录！");
        m_netLost = true;
    }

    /**
     * The point screen opens only on the plain map view, outside battle, and when the role has
     * free points. Otherwise the scroll tip alone marks the new level.
     */
    public void levelUp() {
        Role r = getChar();
        addScrollTip("恭喜您升到" + r.getLevel() + "级！");
        if (!m_inbat && m_subst == SUBST_MAIN && r.canAssign()) {
            m_pointassign = new PointAssign(this);
            m_subst = SUBST_POINT;
        }
    }

    // the own character took a step (Role.Move); handleKey reports the new tile once the step is done
    public void roleMove() {
        m_posDirty = true;
    }

    // ---------------- battle ----------------

    // ENTER_BATTLE / ENTER_WATCH: byte type, int id, then Battle.beginBattle's data
    private void startBattle(ReadStream rs, boolean watch) {
        // A battle already showing keeps this one for later. A new ReadStream made from rs is
        // stored in m_battle.recvBattle together with the watch flag, and recvEnterBattle replays
        // it.
        if (m_inbat && m_battle != null) {
            m_battle.recvBattle = new ReadStream(rs);
            m_nextWatch = watch;
            return;
        }
        // Otherwise the header is read here (type byte, int battle id), and Battle.beginBattle
        // reads the rest of the message.
        int bt = rs.decodeByte();
        int id = rs.decodeInt();
        m_watch = watch;
        m_battle = new Battle(this, bt, id);
        m_battle.beginBattle(rs, watch);
        if (watch)
            m_battle.init();    // a watched battle draws its menu (drawUI) from the first frame: load it at once
        m_inbat = true;
        // The screen left behind is saved for endBattle. If the saved screen is SUBST_BATTLE
        // itself, endBattle returns to the map view instead.
        m_battleBack = m_subst;
        m_subst = SUBST_BATTLE;
        // Walking stops: the queued path and the role's current step are cleared. The other
        // players' step handling pauses until endBattle resumes it.
        m_map.m_path.removeAllElements();
        m_role.clearMove();
        if (m_pm != null)
            m_pm.pauseStep();
        MainMidlet.playBackGroundMusic(1);
    }

    /**
     * Rewinds the stored stream and starts it as a fresh battle. It must run only after endBattle
     * has set m_inbat false and cleared m_battle; otherwise startBattle would store the message
     * again instead of starting it.
     */
    public void recvEnterBattle(ReadStream rs) {
        rs.setCursor(0);
        startBattle(rs, m_nextWatch);
    }

    /**
     * Restores the saved screen and resumes player steps. It recentres the camera on the role,
     * including its step offset, and switches to the scene's music, which defaults to 3.
     */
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
        // True when any of the given bits is set in this frame's key mask, so a mask of several
        // bits works as "any of these keys".
        return (m_parent.m_key_push & key) != 0;
    }

    /**
     * Tests a pointer release inside the box. keep is passed unchanged to
     * MainCanvas.isPointerReleasedInBox.
     */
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

    /**
     * Overwrites the frame's key mask. Passing 0, for example, makes every later press test in
     * this frame fail.
     */
    public void SetKey(int key) {
        m_parent.m_key_push = key;
    }

    // Bangpai tab i shows Const.SubMenu[Bangpai.cmds[i]]: 5 my gang, 7 members, 21 gang list, 8 applicants (five tabs fit)
    public boolean handleBangpai(int i) {
        switch (Bangpai.cmds[i]) {
        // Each case that breaks has sent a request and gets the cancellable waiting overlay. 8 and
        // 10 act locally and return without it, and unknown commands return false.
        case 5: rqOut(Const.MSG_CLIENT_MY_BANG, ""); break;
        case 6: case 21: reqBangList(1); break;
        case 7: m_bangpai.setType(0); reqBangMember(1, 0); break; // Bangpai.gotMember shows the list from type 0
        case 8: m_bangpai.goBangMan(); return true;
        // Type 2 asks the server for the near-player list meant for the gang screen. LIST_NEAR is
        // routed to Bangpai while SUBST_BANGPAI is showing.
        case 9: rqOut(Const.MSG_CLIENT_LIST_NEAR, "b", 2); break;
        case 10: m_bangpai.setTip("确定要脱离帮派吗？", 2); return true;
        default: return false;
        }
        setWait("请稍候..", true);
        return true;
    }

    // Const.TeamMenu command id on the selected player (obj null: the tab of that name in TeamD);
    // the team queries go out as MSG_CLIENT_TEAM ops 7 members, 8 near teams, 9 idle players, 10 create,
    // 11 kick, 12 make captain, 13 away
    public boolean handleTeam(int id, GObject obj) {
        // With no target player, 0 is sent as the id.
        int oid = obj == null ? 0 : obj.id;
        switch (id) {
        // On the team screen, leaving first asks for confirmation through TeamD's tip. From
        // anywhere else the quit request goes out at once. Both paths return false.
        case 0:
            if (m_teamd != null && m_subst == SUBST_TEAM) m_teamd.setTip("确定要离开队伍吗？");
            else reqTeamQuit();
            return false;
        case 1: teamOp(11, oid); break;
        case 2: teamOp(12, oid); break;
        case 3: reqPlayerDetail(4, oid); break;
        case 4: reqAddhot(oid); break;
        case 5: goSendMail(oid, obj == null ? null : obj.name); break;
        case 6: reqAddBlack(oid); break;
        case 7: teamOp(13, 0); break;
        case 8: reqTeamAFK_remove(); break;
        case 9: teamOp(10, 0); return false;
        case 13: reqTeamApply(oid); break;
        // With a player, 10 invites them. With obj null it falls into the tab queries below,
        // mapped as 10 to op 9 (idle players), 11 to op 8 (near teams) and 12 to op 7 (members).
        case 10:
            if (obj != null) {
                reqTeamInvite(oid);
                break;
            }
        case 11: case 12:
            teamOp(id == 10 ? 9 : id == 11 ? 8 : 7, 0);
            setWait("请稍候..", true);
            return false;
        default: return false;
        }
        // True after a request about a selected player was sent. The tab queries and ids 0 and 9
        // return false.
        return true;
    }

    // expression picker over the grid drawInputExp draws (36 faces, 9 a row in 40 px cells, centred):
    // a tap or OK picks (key 2), back cancels (key 1), arrows move the cursor sel (keys 6/7/3/4 with the new value)
    public KeyResult handleInputExp(int cur) {
        // Taps are tested before keys, so a tap wins when both happen in the same frame. The
        // KeyResult carries the tapped cell index.
        for (int i = 0; i < EXP_NUM; i++)
            if (SetPointKeyPos(expX(i), expY(i), EXP_CELL, EXP_CELL, false)) return new KeyResult(2, i);
        SetMenuSKPos();
        if (press(65536) || press(131072)) return new KeyResult(2, cur);
        if (press(262144)) return new KeyResult(1, cur);
        // Moves wrap over all 36 cells. Left from 0 gives 35. Up from 3 gives (3 + 36 - 9) % 36 =
        // 30, the same column in the bottom row.
        if (press(8192)) return new KeyResult(6, (cur + EXP_NUM - 1) % EXP_NUM);
        if (press(16384)) return new KeyResult(7, (cur + 1) % EXP_NUM);
        if (press(4096)) return new KeyResult(3, (cur + EXP_NUM - EXP_COLS) % EXP_NUM);
        if (press(32768)) return new KeyResult(4, (cur + EXP_COLS) % EXP_NUM);
        return new KeyResult(0, cur);
    }

    // ---------------- UI feedback ----------------

    public void addRightTip(String s) {
        // Queued in arrival order. drawRightTips shows only the first, split at '|' into lines,
        // and removes it after its time.
        m_rightTips.addElement(s);
    }

    /**
     * Goes to the chat's system-message line, not to a popup.
     */
    public void addScrollTip(String s) {
        m_chat.addSysMsg(s);
    }

    /**
     * While m_tip is set, handleKey gives every key to the NoticeBoard and returns, and show draws
     * the board over everything else.
     */
    public void setTip(String s) {
        m_tip = s;
        NoticeBoard.getIns().init(s);
    }

    public void setWait(String s) {
        setWait(s, false);
    }

    /**
     * Restarts the frame counter. handleKey then blocks other input until cancelWait, the back key
     * (only when cancel is true), or more than WAIT_MAX frames.
     */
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
        // Input for one frame. A pending hotkey save runs first. Then the first modal layer
        // present (tip, wait, prompt, battle) takes the frame and returns. Otherwise the open
        // screen or the map view handles input, followed by walking.
        if (m_role == null)
            return;
        if (m_hotkeyChged) {
            m_hotkeyChged = false;
            m_parent.saveHotkey();
        }
        // The tip closes on OK or cancel. After a network error, closing it also leaves the game.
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
            // && binds tighter than ||, so the timeout clears the overlay even when it cannot be
            // cancelled. With WAIT_MAX at 300, that happens on the 301st frame.
            if (m_waitCancel && press(0x40000) || m_waitTime > WAIT_MAX)
                m_waitMsg = null;
            return;
        }
        // A prompt whose m_state is 0 or more is modal. handle returning true closes it by setting
        // -1.
        if (m_prompt.m_state >= 0) {
            if (m_prompt.handle())
                m_prompt.m_state = -1;
            return;
        }
        // A battle takes the whole frame, so walk is skipped as well.
        if (m_inbat && m_battle != null) {
            m_battle.Handle(m_watch);
            return;
        }
        // s remembers the screen, because a handler may switch to another one. Only a close
        // request from the same screen goes back. backMain may itself open a screen (the e-shop
        // return), and closeScreen is then skipped.
        int s = m_subst;
        if (s == SUBST_MAIN) {
            handleMain();
        } else if (handleScreen() && m_subst == s) {
            backMain();
            if (m_subst == s)
                closeScreen();
        }
        // Runs on every frame that reaches this point, screen open or not. walk itself advances
        // the path only on the map view.
        walk();
    }

    // drives the open screen; true when it wants to close
    private boolean handleScreen() {
        // A screen object that is missing counts as closing, so a state whose screen was never
        // made falls back to the map. Chat, task, team and mail are long-lived objects and are
        // called without a null test.
        switch (m_subst) {
        case SUBST_CHAT:
            return m_chat.handle();
        case SUBST_BACKPACK:
            return m_backpack == null || m_backpack.handle();
        case SUBST_INTERACT:
            return m_interact == null || m_interact.handle();
        case SUBST_CHARINFO:
            return handleCharInfo();
        case SUBST_SKILL:
            SetMenuSKPos(); // its 确定/返回 as taps, as SUBST_HOTKEY's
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
            SetMenuSKPos(); // its 确定/返回 as taps, as the map screen takes them
            return m_hotkey == null || m_hotkey.handle();
        case SUBST_HELP:
            return m_help == null || m_help.handle();
        case SUBST_SETTING:
            SetMenuSKPos();
            return m_showset == null || m_showset.handle();
        case SUBST_NEARPLAYER:
            return m_nearp == null || m_nearp.handle();
        case SUBST_FRIEND:
        case SUBST_BLACK:
            return m_hotlist == null || m_hotlist.handle();
        case SUBST_MASTER:
            SetMenuSKPos();
            return m_hotlist == null || m_hotlist.handleMoster();
        case SUBST_CLOSEPLAYER:
            return m_closep == null || m_closep.handle();
        case SUBST_ACTIVITY:
            return m_actlist == null || m_actlist.handle();
        case SUBST_ARENA:
            return m_arena == null || m_arena.handle();
        case SUBST_CHEST:
            // The chest also closes once m_chestState has gone negative.
            return m_chest == null || m_chest.handle() || m_chestState < 0;
        case SUBST_EXITTIP:
            return m_exittip == null || m_exittip.handle();
        case SUBST_LEARNSKILL:
            return m_learnskill == null || m_learnskill.handle();
        case SUBST_MAGICBOX:
            SetMenuSKPos();
            return m_magicbox == null || m_magicbox.handle();
        case SUBST_COMPLAIN:
            return m_optpage == null || m_optpage.handle();
        case SUBST_BADGE:
            SetMenuSKPos();
            return m_pbadge == null || m_pbadge.handle();
        case SUBST_YUANYING:
            return m_yuanying == null || m_yuanying.handle();
        case SUBST_POINT:
            return m_pointassign == null || m_pointassign.handle();
        case SUBST_EQUIPD:
            return m_equipd == null || m_equipd.handle();
        case SUBST_WORLDMAP:
            SetMenuSKPos();
            // The world map closes on any of the three keys 0x10000, 0x20000, 0x40000, or on any
            // tap.
            return press(0x40000 | 0x20000 | 0x10000) || detectAnyPoint();
        case SUBST_MAINMENU:
            handleMainMenu();
            return false;
        case SUBST_INPUTEXP:
            handleExp();
            return false;
        }
        // Any state without a case here, including an unexpected value, counts as closing.
        return true;
    }

    // back to the map: drops the closed screen, keeps the ones init() made
    private void closeScreen() {
        // Talk and forging screens are dropped. Chest, magic box and settings free their resources
        // first, and closing the chest also sets m_chestState to -1.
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
        // Closing one of the four long-lived screens leaves the other menu screens as they are.
        // Every other close clears them all.
        if (m_subst != SUBST_CHAT && m_subst != SUBST_MAIL && m_subst != SUBST_TASK && m_subst != SUBST_TEAM)
            closeScreens();
        m_subst = SUBST_MAIN;
    }

    // the social screen shows the list that came: its m_subst follows (Hotlist reads 19 friends, 26 black list)
    private void showHotlist(int subst) {
        // The list switches the view only while a social screen is showing. A reply that arrives
        // after the player left therefore does not reopen one.
        if (m_subst == SUBST_FRIEND || m_subst == SUBST_BLACK || m_subst == SUBST_MASTER)
            m_subst = subst;
        cancelWait();
    }

    // the map view: menu button and hotkey slots, chat bar, taps on the map (walk / talk to an NPC), keys
    private void handleMain() {
        int w = MainCanvas.SCREEN_WIDTH, h = MainCanvas.SCREEN_HEIGHT;
        // Slot i sits at x = w - (9 - i) * BAR_H along the bottom edge. Slot 0 is at w - 468, and
        // the menu button (i = HOTKEYS) is last, at w - 52.
        for (int i = 0; i <= HOTKEYS; i++) {
            if (SetPointKeyPos(w - (HOTKEYS + 1 - i) * BAR_H, h - BAR_H, BAR_H, BAR_H, false)) {
                if (i == HOTKEYS)
                    openMainMenu();
                else
                    doHotkey(getHotkey(i));
                return;
            }
        }
        // The arrow button, half the arrow image wide, sits at x = w - 116 just above botHeight. A
        // tap on it toggles the bottom bar height.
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
        // A tap below the bar walks. The release point plus the map's top-left gives world pixels,
        // and dividing by the tile size gives the tile. The whole-screen call with keep false
        // comes only after the release position has been read.
        if (SetPointKeyPos(0, botHeight, w, h - botHeight, true)) {
            int tx = (m_parent.GetPosReleaseX() + m_map.getLeftTopX()) / Map.TILE_WIDTH;
            int ty = (m_parent.GetPosReleaseY() + m_map.getLeftTopY()) / Map.TILE_HEIGHT;
            SetPointKeyPos(0, 0, w, h, false);
            cancelAutoPath();
            walkTo(tx, ty);
            return;
        }
        SetMenuSKPos();
        // Keys map to bits 2 << i, so slot 0 is bit 0x2 and slot 7 is bit 0x100.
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
            // Key walking starts only from standing still with no queued path. A blocked tile just
            // turns the role. Codes 2, 8, 4 and 6 move to y-1, y+1, x-1 and x+1, the same codes
            // walk uses.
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
        // Radius 0 means only an NPC standing exactly on the tapped tile counts.
        CNPC n = findNpcNear(tx, ty, 0);
        if (n != null) {
            // Within two tiles (city-block distance) the talk opens at once. Farther away, the NPC
            // id is remembered and walk opens the talk on arrival.
            if (Math.abs(n.posx - m_role.posx) + Math.abs(n.posy - m_role.posy) <= 2) {
                openInteract(n.id);
                return;
            }
            m_walkNpc = n.id;
        } else {
            for (java.util.Enumeration e = m_pm.players.elements(); e.hasMoreElements();) {
                Player p = (Player) e.nextElement();
                // The close-player list request goes out here. The screen itself opens when the
                // CLOSE_PLAYER reply finds m_closep set.
                if (p.posx == tx && p.posy == ty) { // players there: the server lists those close by (ClosePlayer)
                    m_closep = new ClosePlayer(this);
                    rqOut(Const.MSG_CLIENT_CLOSE_PLAYER, "bb", tx, ty);
                    return;
                }
            }
        }
        // The old path is dropped first. No new path is planned toward an impassable tile.
        m_map.m_path.removeAllElements();
        if (m_map.isPass(tx, ty))
            m_map.findPath(m_role.posx, m_role.posy, tx, ty, false);
    }

    // one step along the map path each time the role stands still; reports finished steps to the server
    private void walk() {
        if (m_inbat || m_role == null)
            return;
        if (m_role.moving == 0) {
            // Only a move off the last reported tile is sent, so turning in place or being put
            // back on the same tile sends nothing.
            if (m_posDirty && (m_role.posx != m_lastX || m_role.posy != m_lastY)) {
                m_posDirty = false;
                stepDone();
            }
            if (m_walkNpc >= 0) {
                CNPC n = findNpc(m_walkNpc);
                // The path ends within one tile of the NPC, or when the NPC has left the scene.
                // Only an NPC still present gets the talk.
                if (n == null || Math.abs(n.posx - m_role.posx) + Math.abs(n.posy - m_role.posy) <= 1) {
                    m_map.m_path.removeAllElements();
                    m_walkNpc = -1;
                    if (n != null)
                        openInteract(n.id);
                }
            }
            // One tile per step while standing, and only on the map view, so an open screen pauses
            // the walk. The step's direction compares x first, then y.
            if (!m_map.m_path.isEmpty() && m_subst == SUBST_MAIN) {
                int nx = m_map.getNextX(), ny = m_map.getNextY();
                int dir = nx < m_role.posx ? 4 : nx > m_role.posx ? 6 : ny < m_role.posy ? 2 : 8;
                m_map.moveOn();
                m_role.Move(dir, Map.TILE_WIDTH);
            }
        }
        if (m_subst == SUBST_MAIN)
            autoPathStep();
        // Other players and moving NPCs advance every frame, even while a screen is open or the
        // role stands still.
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
        // Recorded first, so the next walk check compares against this tile.
        m_lastX = m_role.posx;
        m_lastY = m_role.posy;
        // Payload: short scene, then x, y and facing as one byte each, 5 bytes in all. Coordinates
        // must fit in a single byte.
        Tools.appendShort(m_sendbuf, 0, m_map.mid);
        m_sendbuf[2] = m_role.posx;
        m_sendbuf[3] = m_role.posy;
        m_sendbuf[4] = m_role.face;
        m_parent.sendCmd(Const.MSG_CLIENT_UPDATE_POS, m_sendbuf, 5);
        m_sceneChged = false;
        // Standing on a transfer point stops the walk and asks for the scene it leads to. The
        // payload is the short destination, then the transfer's source tile x and y.
        Trans t = m_map.isOnTrans(m_role.posx, m_role.posy);
        if (t != null) {
            m_map.m_path.removeAllElements();
            Tools.appendShort(m_sendbuf, 0, t.dest);
            m_sendbuf[2] = t.srcx;
            m_sendbuf[3] = t.srcy;
            m_parent.sendCmd(Const.MSG_CLIENT_TRANS_SCENE, m_sendbuf, 4);
        }
    }

    /**
     * Linear search by id. Returns null when the NPC is absent or before the list exists.
     */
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
        // The limit tightens as matches are found, so the nearest NPC wins. On a tie the later NPC
        // replaces the earlier one (d <= dis); for NPCs at distances 2, 1, 1 the third is
        // returned.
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
        // The path is dropped and an empty Interact is shown at once. The server's OPEN_INTERACT
        // then fills this same object, because handleCommand creates one only when m_interact is
        // null. The payload is the NPC id as a short.
        m_map.m_path.removeAllElements();
        m_interact = new Interact(this);
        m_subst = SUBST_INTERACT;
        Tools.appendShort(m_sendbuf, 0, npc);
        m_parent.sendCmd(Const.MSG_CLIENT_OPEN_INTERACT, m_sendbuf, 2);
    }

    /**
     * One-byte team op. teamOp is the form that also carries an int target.
     */
    private void sendTeam(int op) {
        m_sendbuf[0] = (byte) op;
        m_parent.sendCmd(Const.MSG_CLIENT_TEAM, m_sendbuf, 1);
    }

    public void show(Graphics g) {
        // The frame counter advances even before the role exists.
        m_loopcnt++;
        Tools.clipGame(g);
        // The screen stays black until gotChar has set the role.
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
        // Overlays follow the screen in this order: prompt, right tips, waiting bar, then the
        // notice board on top.
        Tools.clipGame(g);
        if (m_prompt.m_state >= 0)
            m_prompt.draw(g);
        drawRightTips(g);
        if (m_waitMsg != null) {
            // The bar is GAP_32 high and centred vertically. Minus binds before the shift, so y =
            // (H - GAP_32) / 2.
            int y = MainCanvas.SCREEN_HEIGHT - Tools.GAP_32 >> 1;
            g.setClip(0, y, MainCanvas.SCREEN_WIDTH, Tools.GAP_32);
            NoticeBoard.drawAlpha(g);
            Tools.clipGame(g);
            g.setColor(0xffffff);
            // Zero to three trailing dots, one more every 4 frames. Frame 13 gives 13 / 4 % 4 = 3
            // dots, and frame 16 gives 0.
            String s = m_waitMsg + "...........".substring(0, m_waitTime / 4 % 4);
            g.drawString(s, MainCanvas.SCREEN_WIDTH - Tools.getW(s) >> 1, y + Tools.SUB_CHAR, 20);
        }
        if (m_tip != null)
            NoticeBoard.getIns().draw(g);
    }

    // map, NPCs, players and the bars of the map view
    private void drawWorld(Graphics g) {
        // Layer order: ground, map objects, NPCs, players, then the map's top layer over them.
        // Names and speech bubbles come after that, so labels stay above scenery.
        drawMap(g);
        Tools.clipGame(g);
        m_map.drawMapObject(g);
        int sx = m_map.getLeftTopX(), sy = m_map.getLeftTopY();
        for (int i = 0; i < m_npcs.size(); i++) {
            CNPC n = (CNPC) m_npcs.elementAt(i);
            if (m_map.isVisible(n.posx, n.posy)) {
                // An NPC is initialised the first time it is visible, not when its message
                // arrives.
                if (!n.isInit())
                    n.init(this);
                int x = n.posx * Map.TILE_WIDTH - sx, y = n.posy * Map.TILE_HEIGHT - sy;
                n.draw(g, x, y);
                n.drawMark(g, x, y);
            }
        }
        m_pm.drawPlayers(g);
        Tools.clipGame(g);
        if (m_map.IsOK())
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
        // Own name at the top-left, with HP and MP bars 124 px wide at y 28 and 54 under it.
        g.setColor(0xffff00);
        g.drawString(m_role.name, 4, 2, 20);
        drawHp(g, 0, 28, 124, m_role.getHP(), m_role.getMaxHP());
        drawMp(g, 0, 54, 124, m_role.getMP(), m_role.getMaxMP());
        Tools.clipGame(g);
        if (m_map.IsOK())
            m_map.drawName(g, m_role.posx, m_role.posy);
        int w = MainCanvas.SCREEN_WIDTH, h = MainCanvas.SCREEN_HEIGHT;
        // Same slot geometry that handleMain tests: eight hotkey icons and the 菜单 button at the
        // right end. Each sits over a translucent square with a gold frame.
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
        // System messages appear only on the plain map view, not under an open screen.
        if (m_subst == SUBST_MAIN)
            drawSysMsg(g);
    }

    private void drawScreen(Graphics g) {
        // Each case mirrors the one in handleScreen. show has already drawn the world beneath.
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
            drawCharInfo(g);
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
            // Centred world map at s px per tile. With a 480 px screen, mapw 100 and s 4, x = (480
            // - 400) / 2 = 40. A red square of s + 2 px marks the role's tile.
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
        // Lines start a third of the way down the screen, right-aligned 20 px from the edge and
        // GAP_32 apart.
        int y = MainCanvas.SCREEN_HEIGHT / 3;
        int from = 0;
        g.setColor(0xffff00);
        // Splits at '|': "a|b" draws a and then b. A trailing '|' adds an empty line, because the
        // loop runs while from <= length.
        while (from <= s.length()) {
            int to = s.indexOf('|', from);
            if (to < 0)
                to = s.length();
            String line = s.substring(from, to);
            g.drawString(line, MainCanvas.SCREEN_WIDTH - Tools.getW(line) - 20, y, 20);
            y += Tools.GAP_32;
            from = to + 1;
        }
        // Counted per drawn frame. With RTIP_TIME 60, a tip goes on its 61st frame and the next
        // one starts from 0.
        if (++m_rightTipTime > RTIP_TIME) {
            m_rightTips.removeElementAt(0);
            m_rightTipTime = 0;
        }
    }

    // ---------------- server messages ----------------

    // every in-game server message MainCanvas does not handle itself; rs is over NetClient's reused buffer
    public void handleCommand(int cmd, ReadStream rs) {
        // Until the role exists, every message is dropped.
        if (m_role == null)
            return;
        int op, id;
        switch (cmd) {
        // scene and map
        case Const.MSG_SERVER_CHANGE_SCENE: {
            // Scene change: short scene, x, y, facing, then a music byte. The music is stored
            // before enterScene so that getMapBGMusic finds it.
            int map = rs.decodeShort(), x = rs.decodeByte(), y = rs.decodeByte(), f = rs.decodeByte();
            m_sceneMusic.put(Integer.valueOf(map), Integer.valueOf(rs.decodeByte()));
            cancelWait();
            enterScene(map, x, y, f);
            MainMidlet.playBackGroundMusic(getMapBGMusic(map));
            break;
        }
        case Const.MSG_SERVER_UPDATE_ZONE: {
            int map = rs.decodeShort();
            // The remaining bytes are the zone data. They are always saved for that scene, and
            // applied at once only to the scene being shown.
            byte[] dat = rest(rs);
            m_parent.m_rms.saveSceneData(map, dat, dat.length);
            if (map == m_map.mid) {
                m_map.GetSceneData(dat);
                m_map.Refresh();
            }
            break;
        }
        case Const.MSG_SERVER_SCENE_NPC:
            // Replaces the NPC list with a count byte followed by readNpc records.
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
        case Const.MSG_SERVER_UPDATE_NPC: {
            CNPC n = findNpc(rs.decodeShort());
            if (n != null)
                n.setFlag(rs.decodeByte());
            break;
        }
        case Const.MSG_SERVER_NPC_MOVE: {
            CNPC n = findNpc(rs.decodeShort());
            if (n != null) {
                // The NPC is placed on the new tile directly with its step offsets cleared, so
                // there is no walk animation.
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
            // A count byte, then id, x, y and facing per player. dealEnterScene runs once after
            // the whole list.
            for (int n = rs.decodeByte(), i = 0; i < n; i++)
                m_pm.addPlayer(rs.decodeInt(), rs.decodeByte(), rs.decodeByte(), rs.decodeByte());
            m_pm.dealEnterScene();
            break;
        case Const.MSG_SERVER_UPDATE_PLAYER:
            id = rs.decodeInt();
            // A byte of 0 means the player left. Any other value is followed by x, y and facing.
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
            // The own role and SYNC messages snap to the tile. Other players walk there, first
            // along x and then along y, each leg as one Move over the tile distance.
            Player p = id == m_role.id ? (Player) m_role : m_pm.findPlayer(id);
            if (p == null)
                break;
            if (cmd == Const.MSG_SERVER_SYNC_POS || p == m_role)
                p.sync(x, y, f);
            else {   // along x, then along y
                if (x != p.posx)
                    p.Move(x < p.posx ? 4 : 6, Math.abs(x - p.posx) * Map.TILE_WIDTH);
                if (y != p.posy)
                    p.Move(y < p.posy ? 2 : 8, Math.abs(y - p.posy) * Map.TILE_WIDTH);
            }
            // For the own role the tile counts as reported, so walk does not echo it back, and any
            // queued path is dropped.
            if (p == m_role) {
                m_lastX = x;
                m_lastY = y;
                m_map.m_path.removeAllElements();
            }
            break;
        }
        case Const.MSG_SERVER_QUERY_PLAYER_INFO: {
            Player p = m_pm.findPlayer(rs.decodeInt());
            // Only an NPlayer takes the details. Clearing querying marks the query as answered
            // before dealRecved runs.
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
            // Jump inside the current scene. Facing is kept and the path is dropped.
            m_role.setPos(m_map.mid, rs.decodeByte(), rs.decodeByte(), m_role.face);
            m_map.m_path.removeAllElements();
            break;
        case Const.MSG_SERVER_MISSION_PATH: {
            // Short scene, x, y. The values are stored on the role and saved on the server through
            // reSetMMissonTarget, which also replans the arrow.
            int sid = rs.decodeShort(), x = rs.decodeByte(), y = rs.decodeByte();
            m_role.missionPath_id = sid;
            m_role.missionPathPos[0] = x;
            m_role.missionPathPos[1] = y;
            reSetMMissonTarget(sid, x, y);
            break;
        }
        case Const.MSG_SERVER_AUTOPATH_POS:
        case Const.MSG_SERVER_TRANS_SCENE: {
            // Both messages start a client-side auto path toward the scene and tile given.
            int sid = rs.decodeShort(), x = rs.decodeByte(), y = rs.decodeByte();
            autoPath(sid, x, y);
            break;
        }
        // the own character
        case Const.MSG_SERVER_UPDATE_CHAR:
            // A count byte, then (byte type, int value) pairs handed to setCharVal.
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
            // Slot byte and item id short. An id of 0 or less empties the slot, and a worn item
            // counts 1. The role's animation is rebuilt in both cases.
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
            // Slot byte and pet id short. An id of 0 or less removes the pet from the role and
            // from the pet screen. A Pet already in the slot is refilled in place rather than
            // replaced.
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
            // The op is peeked and the stream rewound, so the pet screen's readers start from the
            // op. For op 9, the op byte is skipped and the result and name are read here.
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
        case Const.MSG_SERVER_LIST_SKILL: { // skills the master teaches: byte n, n x (short id, short level)
            LearnSkill ls = new LearnSkill(this);
            // A count byte, then short id and short level per skill. An empty list opens nothing.
            ls.skills = new PlayerSkill[ls.nskill = rs.decodeByte()];
            for (int i = 0; i < ls.nskill; i++) {
                ls.skills[i] = new PlayerSkill();
                ls.skills[i].id = (short) rs.decodeShort();
                ls.skills[i].level = (short) rs.decodeShort();
            }
            if (ls.nskill > 0) {
                m_learnskill = ls;
                ls.EnterLearnSkill();
                m_subst = SUBST_LEARNSKILL;
            }
            break;
        }
        case Const.MSG_SERVER_LEARN_SKILL: {
            // The result goes to the learning screen when it is open; otherwise the text goes to
            // the scroll line.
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
            // Op 0 removes the task, 1 adds it with a text, and any other value updates it.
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
            // Three parallel arrays of length n: nick, state byte and description.
            int n = rs.decodeByte();
            m_role.m_nicks = new String[n];
            m_role.m_nickSt = new int[n];
            m_role.m_nick_descs = new String[n];
            for (int i = 0; i < n; i++) {
                m_role.m_nicks[i] = rs.decodeString();
                m_role.m_nickSt[i] = rs.decodeByte();
                m_role.m_nick_descs[i] = rs.decodeString();
            }
            m_role.initNick();
            if (m_subst == SUBST_BADGE && m_pbadge != null)
                m_pbadge.init();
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
            // Bit 0x20 clear hides the other players.
            m_hidenp = (m_chnInfo & 0x20) == 0;
            break;
        case Const.MSG_SERVER_MY_BANG: {
            // own gang: Bangpai.gotBangInfo's record (id 0: none), then byte own rank, byte hall
            id = rs.decodeInt();
            String name = rs.decodeString();
            // The skipped strings and 9 bytes only step over the record to reach its two trailing
            // bytes. The rewind lets Bangpai.gotBangInfo read the whole record itself.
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
            // getItem returns the shared CItem for the id. It is filled here and marked defined
            // with m_ok.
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
        case Const.MSG_SERVER_ITEM_DESC: {
            CItem it = getItem(rs.decodeShort());
            it.m_desc = rs.decodeString();
            it.needRemake = true; // the item texts made before it came are made again where they are drawn
            break;
        }
        case Const.MSG_SERVER_MONSTER:
            // The count is a short here, unlike the byte counts of the other lists.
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
            // Channel byte, sender id, name, text, VIP byte and level byte; only a VIP line
            // carries the level into the chat. Channel 2 lines also appear as a speech bubble over
            // the sender.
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
            // Op 0 is a plain message and 11 a boss prompt. Any other value is a prompt of that
            // type for id.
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
            // Answered through Prompt with type 8 for a challenge, 2 for a pet match and 10 for an
            // alliance.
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
            // Both messages reuse an open Interact or make a new one, then show it.
            cancelWait();
            if (m_interact == null)
                m_interact = new Interact(this);
            m_interact.recv(rs);
            m_subst = SUBST_INTERACT;
            break;
        case Const.MSG_SERVER_CLOSE_INTERACT:
            // When the server closes the talk, the view returns to the map only if the talk screen
            // is showing.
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
            // Op byte first. With a battle, a byte id and per-op data follow: 0 act over, 1 leave,
            // 2 quit, 3 guide action, any higher op guide medical. Without a battle, only op 5
            // carries a text, shown in the scroll line.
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
            // Ops 1 and 2 rewind so that TeamD reads the op too. Op 4 is an invitation (prompt
            // type 5) and op 5 an application (prompt type 4). Other ops carry a text.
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
            // The near-player list goes to the screen that asked for it: mail, then gang, else the
            // near-player screen.
            if (m_subst == SUBST_MAIL)
                m_mail.gotNearPlayer(rs);
            else if (m_subst == SUBST_BANGPAI && m_bangpai != null)
                m_bangpai.gotNearPlayer(rs);
            else if (m_nearp != null)
                m_nearp.gotNearPlayer(rs);
            break;
        case Const.MSG_SERVER_CLOSE_PLAYER:
            cancelWait();
            if (m_closep != null) {
                m_closep.gotPlayer(rs);
                m_subst = SUBST_CLOSEPLAYER;
            }
            break;
        case Const.MSG_SERVER_QUERY_HOT:
            // On the mail screen the friend list fills the recipient choice; otherwise it goes to
            // the friend screen.
            if (m_subst == SUBST_MAIL)
                m_mail.gotHotlist(rs);
            else if (m_hotlist != null)
                m_hotlist.gotFriendlist(rs);
            showHotlist(SUBST_FRIEND);
            break;
        case Const.MSG_SERVER_LIST_BLACK:
            if (m_hotlist != null)
                m_hotlist.gotEnemy(rs);
            showHotlist(SUBST_BLACK);
            break;
        case Const.MSG_SERVER_LIST_SHITU:
            if (m_hotlist != null)
                m_hotlist.gotMaster(rs);
            showHotlist(SUBST_MASTER);
            break;
        case Const.MSG_SERVER_LIST_FUQI:
            if (m_hotlist != null)
                m_hotlist.gotFUQI(rs);
            showHotlist(SUBST_MASTER);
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
            // The op is peeked and the stream rewound for Chat.gotInfo. A nonzero op opens the
            // chat room to show the detail, while op 0 only feeds it.
            op = rs.decodeByte();
            rs.setCursor(0);
            if (op != 0 && m_subst != SUBST_CHAT)
                m_chat.goChatRoom();   // the detail is shown in the chat room, over its channel
            m_chat.gotInfo(rs);
            if (op != 0)
                m_subst = SUBST_CHAT;
            break;
        case Const.MSG_SERVER_QUERY_EQUIP:
            m_chat.gotEquipInfo(rs);
            break;
        case Const.MSG_SERVER_OTHER_PET: {
            // On the trade screen, the pet fills the partner's trade slot. Elsewhere the slot byte
            // is skipped and the chat shows the pet. On the trade screen with no pet in that slot,
            // the message is ignored.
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
                // Slot byte, then 2 bytes skipped before the item data, which fills the partner's
                // trade item in place. Its text is remade for the board's width.
                PItem pi = m_trade.getOItem(rs.decodeByte());
                rs.skip(2);
                if (pi != null) {
                    readPItem(pi, rs);
                    pi.makeItemCT(NoticeBoard.textWidth);   // the board made its text before the answer
                }
            }
            break;
        // mail
        case Const.MSG_SERVER_MAIL: {
            // Sender id, nick, text, four bytes and a flag byte.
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
            if (m_subst != SUBST_CHAT)
                m_chat.goChatRoom();   // the shop is shown in the chat room, over its channel
            m_chat.queryPShop(rs);
            m_subst = SUBST_CHAT;
            break;
        case Const.MSG_SERVER_LIST_ESHOP:
            cancelWait();
            // A new e-shop screen each time, opened on the tab that setEShop_Tab stored before the
            // request.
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
            // Result 0 removes the sold slot from the role's own shop. The text goes to the shop
            // being viewed (the chat's first, then m_shop), else to the scroll line.
            int res = rs.decodeByte(), ind = rs.decodeByte();
            String s = rs.decodeString();
            if (res == 0)
                m_role.soldItem(ind);
            Shop sh = m_chat.getShop() != null ? m_chat.getShop() : m_shop;   // the shop on view
            if (sh != null)
                sh.soldItem(res, ind, s);
            else
                addScrollTip(s);
            break;
        }
        case Const.MSG_SERVER_PSHOP_PUT:
            // Op 0 takes slot id off the shop. Any other op puts an item there: short item id,
            // type byte, short count, int price.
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
        case Const.MSG_SERVER_PSHOP_DETAIL:
            readPShopDetail(rs);
            break;
        case Const.MSG_SERVER_PSHOP_BUY:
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
            // The wait is cleared first. Replies are dropped while the forging screen is closed;
            // otherwise each message goes to its own reader.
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
            // The forging screen takes the result when it is open, else the backpack.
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
            // Op 0 opens an arena screen when none is showing. Every op then goes to the screen if
            // one exists.
            op = rs.decodeByte();
            if (op == 0 && m_subst != SUBST_ARENA) { // the arena NPC's ranking list opens the arena screen
                m_arena = new Arena(this);
                m_subst = SUBST_ARENA;
            }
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
            if (m_chestState != 1 || m_chest == null) { // the day's boxes, the prize first (Chest swaps it into the box chosen, 2nd 144 answers the opening): byte n, n x {byte type (1 item, 2 经验, 3 潜能, 4 道行), short id/amount, short count}
                m_chest = new Chest(this, Chest.TYPE_EVERY);
                int n = rs.decodeByte();
                m_chest.everyDayItems = new PItem[n];
                m_chest.m_everyDayItems = new int[n][3];
                for (int i = 0; i < n; i++) {
                    int[] e = m_chest.m_everyDayItems[i];
                    e[0] = rs.decodeByte();
                    e[1] = rs.decodeShort();
                    e[2] = rs.decodeShort();
                    if (e[0] == 1) {
                        PItem pi = m_chest.everyDayItems[i] = new PItem(e[1]);
                        pi.m_item = getItem(e[1]);
                        pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                    }
                }
                m_chest.setEveryDayItem(); // the prize, kept before the swap
                // Info for the first box: the item's name for type 1; types 2..4 pick 经验, 潜能 or 道行
                // by t - 2.
                int t = m_chest.m_everyDayItems[0][0];
                m_chest.m_Info = t == 1 ? m_chest.everyDayItems[0].m_item.m_name : new String[] { "经验", "潜能", "道行" }[t - 2];
                m_chestState = 0;
                m_chest.init();
                m_subst = SUBST_CHEST;
                break;
            }
        // Also reached by falling through from the daily chest while its screen is in state 1. In
        // that case only m_newItem is filled and no newcomer screen is made.
        case Const.MSG_SERVER_USE_NEWCOMER_CHEST: // what was won: short item id / amount, short count
            cancelWait();
            m_newItem[0] = rs.decodeShort();
            m_newItem[1] = rs.decodeShort();
            if (cmd == Const.MSG_SERVER_USE_NEWCOMER_CHEST) { // the newcomer chest: the item already in the pack, shown until 确定
                m_chest = new Chest(this, Chest.TYPE_NEW);
                PItem pi = m_chest.newItem = new PItem(m_newItem[0]);
                pi.m_item = getItem(m_newItem[0]);
                pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                m_chest.m_Info = pi.m_item.m_name;
                m_chestState = 0;
                m_chest.init();
                m_subst = SUBST_CHEST;
            }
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
            // Op 0 sets the extra pack, 1 the extra bank, any other op the extra pet bank, each
            // with a cell count and a period.
            int cells = rs.decodeByte(), period = rs.decodeInt();
            if (op == 0)
                m_role.setExPack(cells, period);
            else if (op == 1)
                m_role.setExBank(cells, period);
            else
                m_role.setExPetBank(cells, period);
            break;
        case Const.MSG_SERVER_UPDATE_NP_INFO: {
            // Clearing both flags lets the player's details be queried again.
            Player p = m_pm.findPlayer(rs.decodeInt());
            if (p instanceof NPlayer) {
                ((NPlayer) p).queryed = false;
                ((NPlayer) p).querying = false;
                m_pm.dealRecvLeftPlayer(p.id);
            }
            break;
        }
        case Const.MSG_SERVER_NETCHECK:
            // Answered at once with an empty NETCHECK.
            m_parent.sendCmd(Const.MSG_CLIENT_NETCHECK, m_sendbuf, 0);
            break;
        default:
            Tools.print("GameEngine unknown command " + cmd);
        }
    }

    // the rest of the message as raw bytes
    private static byte[] rest(ReadStream rs) {
        // The length is clamped at 0 if the cursor has already passed the end.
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
            // Level-up handling runs only for a rise from a known level above 0. Going from 9 to
            // 10 calls levelUp; the first value after 0 does not.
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
            // Types 11..15 become attributes 1..5 and 16..20 elements 1..5. Other unknown types
            // are ignored.
            if (t >= 11 && t <= 15)
                r.setAttr(t - 10, v);
            else if (t >= 16 && t <= 20)
                r.setXiang(t - 15, v);
        }
    }

    // a value saved on the server (Const.IDX_*)
    private void setSavedVal(int idx, int v) {
        // Indices are tested in this order: single mission values, the guide range, the magic-box
        // range, the hotkey range, then eight display options. An index outside all of them is
        // ignored.
        Role r = m_role;
        // Several flags are stored inverted, so 0 means on for auto interaction, the mission arrow
        // and each guide tip.
        if (idx == Const.IDX_MISSION_PURSUE_ON)
            r.m_bMissonPursueOn = v != 0;
        else if (idx == Const.IDX_MISSION_PURSUE_IDX)
            r.m_curPursueIdx = (short) v;
        else if (idx == Const.IDX_AUTO_MISSION_INTERACT)
            r.m_bAutoMissionInteract = v == 0;   // Hotkey saves 0 for on
        else if (idx == Const.IDX_MISSIONPATH_ID)
            r.missionPath_id = v;
        else if (idx == Const.IDX_MISSIONPATH_POSX || idx == Const.IDX_MISSIONPATH_POSY)
            r.missionPathPos[idx - Const.IDX_MISSIONPATH_POSX] = v;
        else if (idx == Const.IDX_MISSION_ARROW)
            r.m_bShowMissionArrow = v == 0;
        else if (idx >= Const.IDX_GUIDE_START && idx <= Const.IDX_GUIDE_INFO_MAX) {
            r.m_guideTipFlag[idx - Const.IDX_GUIDE_START] = v == 0;   // 1: the guide tip was shown
            // Guide flags this engine also tracks. The pack-full guide additionally needs the pack
            // to be full at this moment.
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
        else if (idx >= Const.IDX_OPTIMISE_NP_NUM && idx < Const.IDX_OPTIMISE_NP_NUM + 8)
            setOpti(idx - Const.IDX_OPTIMISE_NP_NUM, v);
    }

    // display settings as ShowSetting saves them: 0 = shown, the simple-armour value inverted
    private static void setOpti(int i, int v) {
        switch (i) {
        // v & 3 keeps the index in 0..3: 2 gives a cap of 10, and 3 gives -1.
        case 0: MainCanvas.m_opti_nNp = (byte) v; m_showNpsMax = new int[] { 50, 30, 10, -1 }[v & 3]; break;
        case 1: MainCanvas.m_opti_showName = v == 0; break;
        case 2: MainCanvas.m_opti_showNick = v == 0; break;
        case 3: MainCanvas.m_opti_showRider = v == 0; break;
        case 4: MainCanvas.m_opti_showRArmor = v == 0; break;
        case 5: MainCanvas.m_opti_showPet = v == 0; break;
        case 6: MainCanvas.m_opti_singleAromr = v != 0; break;
        default: MainCanvas.m_opti_battleSkill = v == 0;
        }
    }

    // skill definition: short id, byte type, String name, String desc
    private void readSkillDef(ReadStream rs) {
        // findSkill creates the table entry if the id had none. The type goes into its own table.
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
        // Growth ranges for attributes 1..5.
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
        // Each mail holds at most two item slots. Counts are kept both in cnt and on each PItem.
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
                cnt[i][j] = pi[i][j].m_num = rs.decodeShort();
            }
            money[i] = rs.decodeInt();
            msg[i] = rs.decodeString();
            left[i] = rs.decodeInt();
        }
        m_mail.goListEmail(mid, cid, name, pi, cnt, money, msg, left);
    }

    // PSHOP_DETAIL: byte op (0 a slot of the shop on view, 1 a shop item named in a chat line), int owner, byte slot,
    // byte type (0 item, 1 pet), short id, the item's (readPItem) or the pet's (readPet) details; op 1 adds int price
    private void readPShopDetail(ReadStream rs) {
        int op = rs.decodeByte(), owner = rs.decodeInt(), ind = rs.decodeByte(), type = rs.decodeByte(), id = rs.decodeShort();
        Shop sh = m_chat.getShop() != null ? m_chat.getShop() : m_shop;
        // Op 1 builds a fresh ShopItem. Op 0 uses the role's own slot when the owner is the role,
        // else the slot of the shop on view.
        ShopItem si = op == 1 ? new ShopItem(id) : owner == m_role.id ? m_role.getShop(ind) : null;
        if (op == 1) {
            si.m_type = (byte) type;
            if (type == 0) si.m_pitem = new PItem(id);
            else (si.m_pet = new Pet(id)).setMonster(findMonster(id));
        }
        PItem pi = si != null ? si.m_pitem : sh != null ? sh.getPShop(ind) : null;
        Pet pet = si != null ? si.m_pet : sh != null ? sh.getPShopPet(ind) : null;
        // With nothing to fill, the method returns and the rest of the message stays unread. Op 1
        // then also carries the price and goes to the chat.
        if (pi != null) readPItem(pi, rs);
        else if (pet != null) readPet(pet, rs);
        else return;
        if (op == 1) {
            si.m_money = rs.decodeInt();
            m_chat.getShopInfo(owner, ind, si);
        }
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
            // The offer is passed whole from the start of the message, op byte included, to
            // Trade.set.
            rs.setCursor(0);
            byte[] b = rest(rs);
            m_trade.set(b, b.length);
        } else if (op == 4) {
            m_trade.setMoney(rs.decodeInt());
        } else if (op == 5) {
            m_trade.confirm();
        } else {
            addScrollTip(rs.decodeString());
            // Ending drops the trade and leaves its screen only when that screen is showing.
            m_trade = null;
            if (m_subst == SUBST_TRADE)
                m_subst = SUBST_MAIN;
        }
    }

    // BANGPAI from the server: op, then the data of the Bangpai/Chat receiver; 1 name the new gang, 20 invited (int id, String text)
    private void recvBang(ReadStream rs) {
        int op = rs.decodeByte();
        cancelWait();
        // Ops 20, 1, 17, 21 and 22 work with no gang screen open. The remaining ops need one.
        if (op == 20) {
            int id = rs.decodeInt();
            m_prompt.setPrompt(6, id, rs.decodeString());
            return;
        }
        if (op == 1) { // the gang NPC agreed: ask for the new gang's name (InputForm 29 -> reqBangCreate)
            goInput(Const.FORM_CREATE_BANGPAI);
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
        // The member count is read before the captain lookup, and an unknown captain drops the
        // update.
        Player cap = cid == m_role.id ? (Player) m_role : m_pm.findPlayer(cid);
        int n = rs.decodeByte();
        if (cap == null)
            return;
        // The captain's old team is always closed first, so n = 0 leaves it dissolved.
        if (cap.isTeam())
            cap.closeTeam();
        if (n == 0)
            return;
        cap.createTeam();
        for (int i = 0; i < n; i++) {
            int id = rs.decodeInt();
            Player p = id == m_role.id ? (Player) m_role : m_pm.findPlayer(id);
            // Members leave any previous team, join the captain's and share its team object. The
            // captain is not added to itself.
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
    // byte n, n x (byte type, short value) violet attributes; pet armour (type 22) then byte green, blue, white holes
    public void readPItem(PItem p, ReadStream rs) {
        p.setIdxedAttr(rs.decodeByte());
        // t is the limit type, passed with its short limit to setEAttr.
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
        // Normal attributes are cleared before being read again. Violet ones get their count and
        // position along with each pair.
        for (int n = rs.decodeByte(), i = 0; i < n; i++) {
            t = rs.decodeByte();
            p.addAttr(t, rs.decodeShort());
        }
        for (int n = rs.decodeByte(), i = 0; i < n; i++) {
            t = rs.decodeByte();
            p.addRedAttr(n, i, t, rs.decodeShort());
        }
        // Only type 22 items carry the three hole counts.
        if (p.m_type == 22) {
            p.m_greennum = rs.decodeByte();
            p.m_bluenum = rs.decodeByte();
            p.m_whitenum = rs.decodeByte();
        }
        // The definition is linked last and the item marked as answered.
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
        // The monster kind of the pet's id is linked before the fields are read.
        p.setMonster(findMonster(p.m_id));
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
        // An id above 0 means the pet wears an item whose data follows at once.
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
        // Lines are added only for positive values. For example, name X with use level 30 and
        // attack 12 gives X|使用等级：30|攻击：12.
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
            // Attribute types 1..5 use BaseAttrName, 6 shows as 全属性, and others as 属性 plus the
            // number.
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

    // skill definitions come from the server (SKILL_DESC); an unknown id is asked for once
    public SkillDef findSkill(int id) {
        Integer k = Integer.valueOf(id);
        SkillDef sd = (SkillDef) m_skillTab.get(k);
        if (sd == null) {
            // A placeholder with an empty name goes in first, so repeated lookups of the same id
            // send the query only once.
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
        // Falls back to PetShow's table when the server sent no type.
        return t != null ? t.intValue() : PetShow.getSkillType(id);
    }

    // monster kinds come from the server (MONSTER); an unknown kind is drawn with the picture of its own id
    public Monster findMonster(int id) {
        Integer k = Integer.valueOf(id);
        Monster m = (Monster) m_monsterTab.get(k);
        if (m == null) {
            // The placeholder is drawn with the picture of its own id in frame mode 1. It is kept,
            // so the table answers the next lookup.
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
        // Read once, on the first call. A failed read keeps whatever names were read before the
        // failure.
        if (m_sceneTab.isEmpty()) {
            try {
                java.io.InputStream is = Tools.loadCommon("/res/dat/scene.dat");
                byte[] b = new byte[256];
                is.read(b, 0, 2);
                for (int n = Tools.readShort(b, 0), i = 0; i < n; i++) {
                    is.read(b, 0, 4);
                    int sid = Tools.readShort(b, 0), len = Tools.readShort(b, 2);
                    // Reads len + 3 bytes: the name, the short scene id and the transfer count
                    // byte at len + 2. The count's 4-byte transfers are then skipped.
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
        // 3 is the default when no scene change stored a value.
        return m != null ? m.intValue() : 3;
    }

    // within three tiles (PlayerManager's rule: squared distance below the radius)
    public boolean isClose(int sx, int sy, int dx, int dy) {
        // Squared distance below 9. Points (2,2) apart give 8, which is close; (3,0) gives 9,
        // which is not.
        return (sx - dx) * (sx - dx) + (sy - dy) * (sy - dy) < 9;
    }

    // ---------------- requests, drawing and navigation (their own parts) ----------------

    public static void drawBattleTime(Graphics g, int x, int y, int sec) {
		// At least two digits, centred, with negatives shown as 0, so 5 shows as 05.
		drawDigits(g, 0, x, y, sec < 0 ? 0 : sec, 2, 59, 12, 18, 13);
	}
    public static void drawDigit3(Graphics g, int align, int x, int y, int num) {
		// Row 38 glyphs, 7 by 10 px, advance 8.
		drawDigits(g, align, x, y, num, 0, 38, 7, 10, 8);
	}
    public static void drawDigit4(Graphics g, int x, int y, int v, int max) {
		// Draws v, then a slash glyph taken from x 60 of the same row, then max.
		x = drawDigits(g, 0, x, y, v, 0, 49, 6, 10, 7);
		Tools.drawImage(g, digitImg(), 60, 49, 7, 10, x, y);
		drawDigits(g, 0, x + 7, y, max, 0, 49, 6, 10, 7);
	}
    public static void drawDigit6(Graphics g, int align, int x, int y, int num) {
		drawDigits(g, align, x, y, num, 0, 49, 6, 10, 7);
	}
    public static void reqCharge(int type, String no, String pwd, int money) {
        // Byte card type, card number and password as strings, then an int amount.
        rqOut(Const.MSG_CLIENT_CHARGE, "btti", type, no, pwd, money);
    }
    public static void reqItemDef(int id) {
        rqOut(Const.MSG_CLIENT_ITEM_DEF, "s", id);
    }
    public void autoPath(int sid, int x, int y) {
        // The target is kept so that autoPathStep can replan after each scene change.
        cancelAutoPath();
        autoPathNpcx = autoPathNpcy = -1;
        m_autoPathScene = sid;
        m_autoPathX = x;
        m_autoPathY = y;
        m_autoPathing = planPath(sid, x, y, false);
        if (m_autoPathing) m_pathPoint = m_map.m_path;
        else addScrollTip("无法寻路到目的地");
    }
    public void backChat() {
        chatSys().backChat();
    }
    public void backMain() {
        // The return from the e-shop comes first. t 1..5 reopen forging over the backpack with
        // mode {0,1,4,6,3,5}[t] (2 gives 4), t 10 the pet growth page, t 9 the pet screen, and any
        // other value the talk if one is open.
        int t = m_back2EqdType;
        if (m_subst == SUBST_SHOP && t >= 0) {
            m_back2EqdType = -1;
            m_shop = null;
            m_subst = SUBST_MAIN;
            if (t >= 1 && t <= 5 || t == 10) {
                m_backpack = new Backpack(this, 2);
                m_subst = SUBST_BACKPACK;
                if (t == 10) {
                    m_backpack.back2GrowUpInit(m_back2PetIdx);
                    return;
                }
                m_backpack.setTab(m_back2EqdTab);
                com.quadator.widget.ItemsGrid.getIns().cursel = m_back2EqdSel;
                m_equipd = new EquipD(this, new int[] { 0, 1, 4, 6, 3, 5 }[t]);
                // Item index from tab and cell, 18 cells a tab: tab 1, cell 3 gives 21.
                m_equipd.setEquip(m_back2EqdTab * 18 + m_back2EqdSel);
                // Types 2 and 3 also restore the chosen attribute and state 1.
                if (t == 2 || t == 3) { m_equipd.setRefineAttIdx(m_back2AttIdx); m_equipd.setState(1); }
                m_backpack.setState(3);
            } else if (t == 9) {
                m_petshow = new PetShow(this);
                m_petshow.setCurpet(m_back2PetIdx);
                m_subst = SUBST_PET;
            } else if (m_interact != null) {
                m_subst = SUBST_INTERACT;
            }
            return;
        }
        // Otherwise each screen runs its own cleanup, and the backpack is dropped in every case.
        if (m_subst == SUBST_HOTKEY && m_hotkeyChged) {
            m_hotkeyChged = false;
            m_parent.saveHotkey();
        } else if (m_subst == SUBST_CHEST && m_chest != null) {
            m_chest.destory();
            m_chest = null;
        } else if (m_subst == SUBST_SETTING && m_showset != null) {
            m_showset.destroy();
            m_showset = null;
        } else if (m_subst == SUBST_MAGICBOX && m_magicbox != null) {
            m_magicbox.destroy();
            m_magicbox = null;
        } else if (m_subst == SUBST_INTERACT) {
            m_interact = null;
        } else if (m_subst == SUBST_EQUIPD) {
            m_equipd = null;
        }
        m_backpack = null;
        m_subst = SUBST_MAIN;
    }
    public void cancelAutoPath() {
        // Also drops any pending auto interaction and the queued path.
        m_autoPathing = false;
        needAutoInter = false;
        m_pathPoint = null;
        if (m_map != null) m_map.m_path.removeAllElements();
    }
    public void changePackEqpAnim(int eind, boolean removed) {
        // Recounts the effects from the role's worn equipment through initEqpEff(null).
        initEqpEff(null);
    }
    public void ChgPetCurIdx(int ind) {
        m_chgPetCurIdx = ind;
    }
    public void closeInteract() {
        m_interact = null;
        if (m_subst == SUBST_INTERACT) m_subst = SUBST_MAIN;
    }
    public void destroyChestData() {
        // Sets the state back to 0 and clears the remembered prize.
        m_chestState = 0;
        m_newItem[0] = m_newItem[1] = 0;
    }
    public void drawExp(Graphics g, int x, int y, int w, int exp, int next) {
		drawValueBar(g, x, y, w, exp, next, 0xd4a01e);
	}
    public void drawFace(Graphics g, int id, int x, int y) {
		// 36 faces, 6 a row, 24 px each: face 14 is cut at (48, 48).
		if (id >= 0 && id < 36)
			Tools.drawImage(g, uiImage(0), id % 6 * 24, id / 6 * 24, 24, 24, x, y);
	}
    public void drawGuideArrowHor(Graphics g, int x, int y, String s) {
		// left of the target at (x, y), pointing right; the tip left of the arrow
		int a = guideArrowSize(), ax = x - a - guideArrowBob();
		Tools.clipGame(g);
		m_parent.DrawArrowRight(g, ax, y);
		drawGuideTip(g, ax, y + (a >> 1), s, true);
	}
    public void drawGuideArrowHorRight(Graphics g, int x, int y, String s) {
		// at (x, y) right of the target, pointing left; the tip right of the arrow
		int a = guideArrowSize(), ax = x + guideArrowBob();
		Tools.clipGame(g);
		m_parent.DrawArrowLeft(g, ax, y);
		drawGuideTip(g, ax + a, y + (a >> 1), s, false);
	}
    public void drawGuideArrowVer(Graphics g, int x, int y, String s) {
		// above the target at (x, y), pointing down; the tip above the arrow
		int a = guideArrowSize(), ay = y - a - guideArrowBob();
		Tools.clipGame(g);
		m_parent.DrawArrowDown(g, x, ay);
		// The tip box is centred above the arrow.
		if (s != null)
			drawGuideTip(g, x + (a >> 1) - (Tools.getW(s) + 10 >> 1), ay - (Tools.fh() >> 1) - 5, s, false);
	}
    public void drawHotkeyDef(Graphics g, int x, int y, int hk) {
		int s = MainCanvas.MOBILE_SCREEN == 0 ? 34 : 26;
		// Icons 4..20 sit in one row: hk 7 on the large layout is cut at x 3 * 34 = 102.
		if (hk >= 4 && hk <= 20)
			Tools.drawImage(g, uiImage(1), (hk - 4) * s, 0, s, s, x, y);
	}
    public void drawHotKeySingle(Graphics g, int id, int x, int y) {
		int s = MainCanvas.MOBILE_SCREEN == 0 ? 34 : 26, b = MainCanvas.MOBILE_SCREEN == 0 ? 55 : 35;
		// Ids 21 and up are big buttons in the row below the icons.
		if (id < 21)
			drawHotkeyDef(g, x, y, id);
		else
			Tools.drawImage(g, uiImage(1), (id - 21) * b, s, b, b, x, y);
	}
    public void drawHp(Graphics g, int x, int y, int w, int hp, int max) {
		drawValueBar(g, x, y, w, hp, max, 0xd42a1e);
	}
    public void drawInfoCoverBar(Graphics g, int x, int y, int w, int align) {
		// MainCanvas's info bar with a highlight frame: the focused field
		if (align == (Graphics.TOP | Graphics.HCENTER))
			x -= w >> 1;
		// A TOP|HCENTER anchor first turns x into the left edge; other anchors take x as the left
		// edge already.
		m_parent.drawInfoBar(g, x, y, w, 0);
		Image img = uiImage(4);
		int h = img == null ? Tools.GAP_32 - 10 : img.getHeight();
		g.setColor(0xff9c00);
		g.drawRect(x, y, w - 1, h - 1);
		g.drawRect(x + 1, y + 1, w - 3, h - 3);
	}
    public void drawInputExp(Graphics g, int sel) {
		// the grid handleInputExp hit-tests (expX/expY of nav.java) on a panel 10 px around it
		int x = expX(0) - 10, y = expY(0) - 10, c = EXP_CELL, f = EXP_CELL - 24 >> 1;
		Tools.clipGame(g);
		MainCanvas.drawYellowBack(g, x, y, EXP_COLS * c + 20, EXP_NUM / EXP_COLS * c + 20);
		for (int i = 0; i < EXP_NUM; i++) {
			drawFace(g, i, expX(i) + f, expY(i) + f);
			if (i == sel) {
				g.setColor(0xff0000);
				g.drawRect(expX(i) + 1, expY(i) + 1, c - 3, c - 3);
				g.drawRect(expX(i) + 2, expY(i) + 2, c - 5, c - 5);
			}
		}
	}
    public void drawMap(Graphics g) {
		Tools.clipGame(g);
		// With no map, or a map not ready, the screen is filled black.
		if (m_map == null || !m_map.IsOK()) {
			g.setColor(0);
			g.fillRect(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
			return;
		}
		m_map.drawSimple(g);
		// The mission arrow and transfer marks are drawn only outside battle.
		if (!m_inbat) {
			m_map.drawMissionArrow(g);
			m_map.drawTrans(g);
		}
	}
    public void drawMe(Graphics g) {
		Role r = getChar();
		if (r != null && m_map != null) {
			Tools.clipGame(g);
			r.drawPlayerandPet(g, feetX(r), feetY(r));
		}
	}
    public void drawMeName(Graphics g) {
		Role r = getChar();
		if (r != null && m_map != null)
			drawPlayerName(g, r, 0xffff00);
	}
    public void drawMeSay(Graphics g) {
		Role r = getChar();
		if (r != null && m_map != null) {
			Tools.clipGame(g);
			r.drawSay(g, feetX(r), feetY(r));
		}
	}
    public void drawMp(Graphics g, int x, int y, int w, int mp, int max) {
		drawValueBar(g, x, y, w, mp, max, 0x2a5cd4);
	}
    public void drawNoteBar(Graphics g, int x, int y, String s, int anchor) {
		int c = g.getColor();
		// At least 120 px wide, else the text width plus 40. The caller's colour is restored
		// afterwards.
		drawNoteBar3(g, x, y, s, Math.max(Tools.getW(s) + 40, 120), anchor, 0xffffff);
		g.setColor(c);
	}
    public void drawNoteBar3(Graphics g, int x, int y, String s, int w, int anchor, int color) {
		Image img = uiImage(3);
		int h = img == null ? Tools.GAP_32 : img.getHeight();
		// HCENTER moves the left edge back by half the width.
		if ((anchor & Graphics.HCENTER) != 0)
			x -= w >> 1;
		drawSlice3(g, img, x, y, w);
		g.setColor(color);
		g.drawString(s, x + (w >> 1), y + (h - Tools.fh() >> 1), Graphics.TOP | Graphics.HCENTER);
	}
    public void drawNP(Graphics g, NPlayer np) {
		if (np != null && m_map != null && playerOnScreen(np)) {
			Tools.clipGame(g);
			np.drawPlayerandPet(g, feetX(np), feetY(np));
		}
	}
    public void drawNPName(Graphics g, NPlayer np) {
		if (np == null || m_map == null || !playerOnScreen(np))
			return;
		Role r = getChar();
		int c = 0xffffff;
		// Team members are green; opposing side, enemy gang or a positive PK value are red; others
		// are white.
		if (r != null && r.isTMember(np))
			c = 0x00ff00;
		else if (np.isOppositeCamp() || np.isBangerEnemy() || np.pkv > 0)
			c = 0xff3c3c;
		drawPlayerName(g, np, c);
	}
    public void drawNPSay(Graphics g, NPlayer np) {
		if (np != null && m_map != null && playerOnScreen(np)) {
			Tools.clipGame(g);
			np.drawSay(g, feetX(np), feetY(np));
		}
	}
    public void drawSimpleDesc(Graphics g, PItem pi, String s, int x, int y, int mode, int w) {
		if (pi == null)
			return;
		CItem it = pi.m_item != null ? pi.m_item : getItem(pi.m_id);
		// Mode 1 uses the larger GAP_32 line step.
		int gy = mode == 1 ? Tools.GAP_32 : Tools.fh() + 2;
		String name = it == null || it.m_name == null ? "" : it.m_name;
		if (pi.m_num > 1)
			name += " x" + pi.m_num;
		// Name colour by kind: m_isShenqi purple, m_isXianqi orange, items with green holes green,
		// else black.
		g.setColor(pi.m_isShenqi ? 0xc000c0 : pi.m_isXianqi ? 0xd07000 : pi.m_greennum > 0 ? 0x008000 : 0);
		g.drawString(name, x, y, Graphics.TOP | Graphics.LEFT);
		y += gy;
		if (pi.m_ulevel > 0) {
			g.setColor(0);
			g.drawString("使用等级:" + pi.m_ulevel, x, y, Graphics.TOP | Graphics.LEFT);
			y += gy;
		}
		// DrawTextWarp's return is used as a line count to move y below the description.
		if (it != null && it.m_desc != null)
			y += gy * Tools.DrawTextWarp(g, it.m_desc, x, y, w, 0x333333, gy);
		if (s != null)
			Tools.DrawTextWarp(g, s, x, y, w, 0xff0000, gy);
	}
    public void drawSysMsg(Graphics g) {
		if (m_chat != null)
			m_chat.drawSysMsg(g);
	}
    public void drawTabBar(Graphics g, int x, int y, String s, int anchor) {
		// The caller's current colour picks the look: 0x4ffdff draws the selected tab.
		drawTabButton(g, x, y, s, Tools.tabWidth, Tools.tabHeight, g.getColor() == 0x4ffdff);
	}
    public void drawTabBar2(Graphics g, int x, int y, String s, int anchor) {
		boolean big = MainCanvas.MOBILE_SCREEN == 0;
		drawTabButton(g, x, y, s, big ? Tools.tabWidth : 55, big ? Tools.tabHeight : 37, g.getColor() == 0xffe565);
	}
    public void drawTitleBar(Graphics g, int x, int y, int w) {
		// Loaded on demand, because destroy clears it.
		if (m_imgTitleBar == null)
			m_imgTitleBar = Tools.loadImage("/res/pic/notetitle.png");
		drawSlice3(g, m_imgTitleBar, x, y, w);
	}
    public void drawTxVip(Graphics g, int lvl, int x, int y) {
		g.setColor(0xff8a00);
		g.fillRect(x, y + 4, 12, 16);
		// Orange badge with the level centred in small digits.
		drawDigits(g, 2, x + 6, y + 8, lvl, 0, 20, 5, 7, 5);
	}
    public void fightPet(int ind) {
        reqPet(1, ind);
    }
    public void followPet(int ind) {
        reqPet(2, ind);
    }
    public int getBack2Eqd_Type() {
        return m_back2EqdType;
    }
    public int getHotkey(int k) {
        int h = m_parent.m_hotkey[k];
        // Values outside 4..20 show as 20, so an empty 0 both draws and runs function 20.
        return h < 4 || h > 20 ? 20 : h;
    }
    public void goAnswerQuestionImage(String s) {
        reqAnswerQuestionImage(s);
        // The prompt closes right after the answer goes out.
        if (m_prompt != null) m_prompt.m_state = -1;
    }
    public void goBackpack() {
        m_backpack = new Backpack(this, 2);
        m_resetAnim = true;
        m_subst = SUBST_BACKPACK;
    }
    public void goBattleChat() {
        m_parent.goBattleInput();
    }
    public void goBattleMail() {
        m_parent.goSendMail();
    }
    public void goCharge(String no, String pwd) {
        if (m_shop != null) m_shop.goCharge(no, pwd);
    }
    public void goChargeInput(int type) {
        m_parent.goChargeInput(type);
    }
    public void goCharInfo() {
        // The screen left is kept, so 返回 can go back to the point prompt.
        m_ciBack = m_subst;
        m_ciSel = 0;
        m_subst = SUBST_CHARINFO;
    }
    public void goChatExp() {
        openExp(0);
    }
    public void goChatInput(int chn) {
        m_parent.goChatInput(chn);
    }
    public void goInput(int type) {
        m_parent.goInput(type);
    }
    public void goInput(int type, String msg) {
        m_parent.goInput(type, msg);
    }
    public void goInput(int type, Image img) {
        m_parent.goInput(type, img);
    }
    public void goMailBox() {
        mailSys().goBox();
        m_subst = SUBST_MAIL;
    }
    public void goMailExp() {
        openExp(1);
    }
    public void goNearPlayer(int t) {
        // From the mail or gang screen only the request goes out, and LIST_NEAR routes the reply
        // to that screen.
        if (m_subst != SUBST_MAIL && m_subst != SUBST_BANGPAI) {
            m_nearp = new NearPlayerD(this);
            m_nearp.setType(t);
            m_subst = SUBST_NEARPLAYER;
        }
        rqOut(Const.MSG_CLIENT_LIST_NEAR, "b", t);
    }
    public void goPostEmail(int t) {
        MailSys m = mailSys();
        m.m_mailType = (byte) t;
        m.goTarget();
        m_subst = SUBST_MAIL;
    }
    public void goSendComplain(int idx) {
        m_parent.goSendComplain(idx);
    }
    public void goSendEmail(int id, String name) {
        mailSys().goSendEmail(id, name);
        m_subst = SUBST_MAIL;
    }
    public void goSendMail(int id, String nick) {
        m_parent.goSendMail(id, nick);
    }
    public void goSendMail() {
        m_parent.goSendMail();
    }
    public void goShop() {
        chatSys().goShop();
        m_subst = SUBST_CHAT;
    }
    public void initEqpEff(PItem[] eq) {
        // Each of the nine worn items goes into a quality bucket min(4, (state + 1) / 2) - 1.
        // States 1-2 go to 0, 3-4 to 1, 5-6 to 2, 7 and up to 3. A bucket with any item gets its
        // animation.
        m_eqpQualityCnt = new int[4];
        m_eqpEffAnim = new Animation[4];
        for (int i = 0; i < 9; i++) {
            PItem pi = eq == null ? getChar().getEquip(i) : eq[i];
            if (pi != null && pi.m_state > 0) m_eqpQualityCnt[Math.min(4, (pi.m_state + 1) / 2) - 1]++;
        }
        for (int i = 0; i < 4; i++)
            if (m_eqpQualityCnt[i] > 0) m_eqpEffAnim[i] = AniManager.getInstance().getAni("eqpeff", "eqpeff" + (i + 1));
        m_resetAnim = true;
    }
    public void reqAddBlack(int id) {
        rqOut(Const.MSG_CLIENT_ADD_BLACK, "i", id);
    }
    public void reqAddhot(int id) {
        rqOut(Const.MSG_CLIENT_ADD_HOT, "i", id);
    }
    public void reqAnswerBoss(int yes) {
        rqOut(Const.MSG_CLIENT_PROMPT, "b", yes);
    }
    public void reqAnswerMatch(int yes, int id) {
        rqOut(Const.MSG_CLIENT_MATCH, "bbi", 1, yes, id);
    }
    public void reqAnswerQuestion(int opt) {
        rqOut(Const.MSG_CLIENT_ANSEWER_QUESTION, "b", opt);
    }
    public void reqAnswerQuestionImage(String s) {
        rqOut(Const.MSG_CLIENT_ANSEWER_IMAGE, "t", s);
    }
    public void reqAnswerTrade(int yes, int id) {
        rqOut(Const.MSG_CLIENT_SAFE_TRADE, "bbi", 2, yes, id);
    }
    public void reqAnswerXing(int v) {
        rqOut(Const.MSG_CLIENT_ANSWER_XING, "i", v);
    }
    public void reqArena(int op) {
        rqOut(Const.MSG_CLIENT_ARENA, "b", op);
    }
    public void reqArenaCha(int id, boolean hero) {
        rqOut(Const.MSG_CLIENT_ARENA, "bib", 5, id, hero ? 1 : 0);
    }
    public void reqArenaPersonal(int sub) {
        rqOut(Const.MSG_CLIENT_ARENA, "bb", 0, sub);
    }
    public void reqArenaSaveSetting(int ch, int pet, int petSkill) {
        rqOut(Const.MSG_CLIENT_ARENA, "bsss", 6, ch, pet, petSkill);
    }
    public void reqArenaTakePrize() {
        rqOut(Const.MSG_CLIENT_ARENA, "b", 10);
    }
    public void reqAskTrade(int id) {
        rqOut(Const.MSG_CLIENT_SAFE_TRADE, "bi", 1, id);
    }
    public void reqAssignAttr(int attr) {
        rqOut(Const.MSG_CLIENT_UPDATE_CHAR, "bb", 1, attr);
    }
    public void reqAssignXiang(int xiang) {
        rqOut(Const.MSG_CLIENT_UPDATE_CHAR, "bb", 2, xiang);
    }
    public void reqAvailableTask() {
        rqOut(Const.MSG_CLIENT_AVAILABLE_TASK, "");
    }
    public void reqAYXPay(String serial, int amount, int type) {
        rqOut(Const.MSG_CLIENT_AYXPAY, "tib", serial, amount, type);
    }
    public void reqBangAccept(int yes, int id) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bbi", 6, yes, id);
    }
    public void reqBangApplicant() {
        rqOut(Const.MSG_CLIENT_BANGPAI, "b", 7);
    }
    public void reqBangApply(int bang) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bi", 4, bang);
    }
    public void reqBangApprove(int id, int yes) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bib", 8, id, yes);
    }
    public void reqBangATime(int t) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bi", 16, t);
    }
    public void reqBangBill(String s) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bt", 14, s);
    }
    public void reqBangCreate(String name) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bt", 1, name);
    }
    public void reqBangExpel(int id) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bi", 11, id);
    }
    public void reqBangInfo(int bang) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bi", 3, bang);
    }
    public void reqBangInfo2(int player) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bi", 17, player);
    }
    public void reqBangInvite(int id) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bi", 5, id);
    }
    public void reqBangList(int page) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bb", 2, page);
    }
    public void reqBangMember(int page, int mode) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bbb", 9, page, mode);
    }
    public void reqBangQuit() {
        rqOut(Const.MSG_CLIENT_BANGPAI, "b", 12);
    }
    public void reqBangRank(int id, int rank, int sub) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bibb", 10, id, rank, sub);
    }
    public void reqBangSlogan(String s) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bt", 15, s);
    }
    public void reqBangzhuRetire(int state) {
        rqOut(Const.MSG_CLIENT_BANGPAI, "bb", 13, state);
    }
    public void reqBattleAction(int act, int v) {
        rqOut(Const.MSG_CLIENT_BATTLE, "bbi", 1, act, v);
        if (act == 10 && v == 0 && m_battle != null)
            m_battle.cancelAuto();  // auto off: the command menu is back (Battle.cancelAuto, else never called)
    }
    /**
     * Op 2 carries the role's action, value and target, then the pet's.
     */
    public void reqBattleAction(int act, int v, int target, int pact, int pv, int ptarget) {
        rqOut(Const.MSG_CLIENT_BATTLE, "bbibbib", 2, act, v, target, pact, pv, ptarget);
    }
    public void reqBattleTurn() {
        rqOut(Const.MSG_CLIENT_BATTLE, "b", 0);
    }
    public void reqBuyEItem(int id, int count, int payStyle) {
        rqOut(Const.MSG_CLIENT_BUY_EITEM, "isb", id, count, payStyle);
    }
    public void reqCancelTask(int id) {
        rqOut(Const.MSG_CLIENT_CANCEL_TASK, "i", id);
    }
    public void reqCancelTrade() {
        rqOut(Const.MSG_CLIENT_SAFE_TRADE, "b", 7);
    }
    public void reqCarveOrnament(int equip, int attr, int m1, int m2, int n) {
        rqOut(Const.MSG_CLIENT_ORNAMENT_CARVE, "bbbbb", equip, attr, m1, m2, n);
    }
    public void reqConfirmTrade() {
        rqOut(Const.MSG_CLIENT_SAFE_TRADE, "b", 5);
    }
    public void reqDelBlack(int id) {
        rqOut(Const.MSG_CLIENT_DEL_BLACK, "i", id);
    }
    public void reqDelHot(int id) {
        rqOut(Const.MSG_CLIENT_DEL_HOT, "i", id);
    }
    public void reqDialogTree(int node, int v) {
        rqOut(Const.MSG_CLIENT_DIALOG_TREE_INTERACT, "ib", node, v);
    }
    public void reqDoArtifact(int state, int ind) {
        rqOut(Const.MSG_CLIENT_DO_ARTIFACT, "bb", state, ind);
    }
    public void reqDoTrade() {
        rqOut(Const.MSG_CLIENT_SAFE_TRADE, "b", 6);
    }
    public void reqDropItem(int ind, int num) {
        rqOut(Const.MSG_CLIENT_UPDATE_PACK, "bbs", 2, ind, num);
    }
    public void reqEasyRecover(int opt) {
        rqOut(Const.MSG_CLIENT_EASY_RECOVER, "b", opt);
    }
    public void reqEndWatch() {
        rqOut(Const.MSG_CLIENT_END_WATCH, "");
    }
    public void reqEnforceEquip(int equip, int m1, int m2, int n) {
        rqOut(Const.MSG_CLIENT_ENFORCE_EQUIP, "bbbb", equip, m1, m2, n);
    }
    public void reqEnterEShop() {
        rqOut(Const.MSG_CLIENT_LIST_ESHOP, "");
    }
    public void reqEquip(int ind) {
        rqOut(Const.MSG_CLIENT_OUTFIT, "bb", 1, ind);
    }
    public void reqEveryDayChest() {
        rqOut(Const.MSG_CLIENT_USE_ERERYDAY_CHEST, "");
    }
    public void reqExitTip(int op) {
        rqOut(Const.MSG_CLIENT_EXITTIP, "b", op);
    }
    public void reqGetSavedVal(int idx, int n) {
        rqOut(Const.MSG_CLIENT_GET_SAVE_VAL, "bb", idx, n);
    }
    public void reqGreendEquip(int equip, int m) {
        rqOut(Const.MSG_CLIENT_GREEND_EQUIP, "bb", equip, m);
    }
    public void reqInfoEquip(int loc) {
        rqOut(Const.MSG_CLIENT_QUERY_EQUIP, "ib", getChar().id, loc);
    }
    public void reqInfoPack(int ind) {
        rqOut(Const.MSG_CLIENT_INFO_PACK, "b", ind);
    }
    public void reqInfoTask(int id) {
        rqOut(Const.MSG_CLIENT_INFO_TASK, "i", id);
    }
    public void reqInteract(int ok) {
        rqOut(Const.MSG_CLIENT_INTERACT, "b", ok);
    }
    public void reqInteract(int ok, String s) {
        rqOut(Const.MSG_CLIENT_INTERACT, "bt", ok, s);
    }
    public void reqInteract(int ok, int[] inds, int n) {
        // The format grows with n, one 'b' per index, up to 16. For n 3 it sends ok, 3 and three
        // index bytes.
        Object[] a = new Object[n + 2];
        a[0] = ok;
        a[1] = n;
        for (int i = 0; i < n; i++) a[i + 2] = inds[i];
        rqOut(Const.MSG_CLIENT_INTERACT, "bb" + "bbbbbbbbbbbbbbbb".substring(0, n), a);
    }
    public void reqInteract(int ok, int[] inds, int[] nums, int n) {
        // Pairs of byte index and short count, up to 8 pairs.
        Object[] a = new Object[n * 2 + 2];
        a[0] = ok;
        a[1] = n;
        for (int i = 0; i < n; i++) {
            a[i * 2 + 2] = inds[i];
            a[i * 2 + 3] = nums[i];
        }
        rqOut(Const.MSG_CLIENT_INTERACT, "bb" + "bsbsbsbsbsbsbsbs".substring(0, n * 2), a);
    }
    public void reqInteract(int ok, int v, int v2) {
        rqOut(Const.MSG_CLIENT_INTERACT, "bii", ok, v, v2);
    }
    public void reqInteract(int ok, int v) {
        rqOut(Const.MSG_CLIENT_INTERACT, "bi", ok, v);
    }
    public void reqInteract(int ok, int v, int v2, int v3) {
        rqOut(Const.MSG_CLIENT_INTERACT, "biii", ok, v, v2, v3);
    }
    public void reqInteract(int ok, int opt, String name, int v, int money) {
        rqOut(Const.MSG_CLIENT_INTERACT, "bitii", ok, opt, name, v, money);
    }
    public void reqInteract(int ok, String name, String name2, int v, int money) {
        rqOut(Const.MSG_CLIENT_INTERACT, "bttii", ok, name, name2, v, money);
    }
    public void reqINVITE_ALLY(int yes, int id) {
        rqOut(Const.MSG_CLIENT_INVITE_ALLY, "bi", yes, id);
    }
    public void reqItemDesc(int id) {
        rqOut(Const.MSG_CLIENT_ITEM_DESC, "s", id);
    }
    public void reqLearnSkill(int id) {
        rqOut(Const.MSG_CLIENT_LEARN_SKILL, "s", id);
    }
    public void reqListEmail() {
        rqOut(Const.MSG_CLIENT_QUERY_MAIL, "b", 0);
    }
    public void reqLockItem(int ind) {
        rqOut(Const.MSG_CLIENT_UPDATE_PACK, "bb", 4, ind);
    }
    public void reqLockPet(int pet) {
        rqOut(Const.MSG_CLIENT_DO_PET, "bb", 12, pet);
    }
    public void reqManager(int id, int op) {
        rqOut(Const.MSG_CLIENT_MANAGER, "ib", id, op);
    }
    public void reqMatch(int type, int id) {
        rqOut(Const.MSG_CLIENT_MATCH, "bbi", 0, type, id);
    }
    public void reqMoveItem(int from, int to) {
        rqOut(Const.MSG_CLIENT_UPDATE_PACK, "bbb", 3, from, to);
    }
    public void reqOtherEquip(int id, int loc) {
        rqOut(Const.MSG_CLIENT_QUERY_EQUIP, "ib", id, loc);
    }
    public void reqOtherPack(int id, int ind) {
        rqOut(Const.MSG_CLIENT_OTHER_PACK, "ib", id, ind);
    }
    public void reqOtherPet(int id, int ind) {
        rqOut(Const.MSG_CLIENT_OTHER_PET, "ib", id, ind);
    }
    public void reqPet(int op, int pet, int v) {
        rqOut(Const.MSG_CLIENT_DO_PET, "bbb", op, pet, v);
    }
    public void reqPet(int op, int pet) {
        rqOut(Const.MSG_CLIENT_DO_PET, "bb", op, pet);
    }
    public void reqPet(int op, int pet, String name) {
        rqOut(Const.MSG_CLIENT_DO_PET, "bbt", op, pet, name);
    }
    public void reqPetSetting(int equip, int n, int m) {
        rqOut(Const.MSG_CLIENT_XIANGQIAN, "bbb", equip, n, m);
    }
    public void reqPetSkillup(int op, int pet, int ind) {
        rqOut(Const.MSG_CLIENT_DO_PET, "bbb", op, pet, ind);
    }
    public void reqPK(int yes, int id) {
        rqOut(Const.MSG_CLIENT_PK, "bbi", 1, yes, id);
    }
    public void reqPK(int id) {
        rqOut(Const.MSG_CLIENT_PK, "bi", 0, id);
    }
    public void reqPlayerDetail(int from, int id) {
        rqOut(Const.MSG_CLIENT_PLAYER_DETAIL, "bi", from, id);
    }
    public void reqPShopBuy(int owner, int slot, int sid) {
        rqOut(Const.MSG_CLIENT_PSHOP_BUY, "ibi", owner, slot, sid);
    }
    public void reqPShopDetail(int op, int id, int ind) {
        rqOut(Const.MSG_CLIENT_PSHOP_DETAIL, "bib", op, id, ind);
    }
    public void reqPShopList(int owner) {
        rqOut(Const.MSG_CLIENT_PSHOP_LIST, "i", owner);
    }
    public void reqPutPShop(int type, int ind, int num, int price) {
        rqOut(Const.MSG_CLIENT_PSHOP_PUT, "bbbsi", 1, type, ind, num, price);
    }
    public void reqQueryActivity(int tab) {
        rqOut(Const.MSG_CLIENT_QUERY_ACTIVITY, "b", tab);
    }
    public void reqQueryBlack() {
        rqOut(Const.MSG_CLIENT_LIST_BLACK, "");
    }
    public void reqQueryDoYuanying(int op, int yuan, int pet) {
        rqOut(Const.MSG_CLIENT_UPDATE_YUANYING, "bbb", op, yuan, pet);
    }
    public void reqQueryDoYuanying(int op, int yuan, int pet, int skill, int item) {
        rqOut(Const.MSG_CLIENT_UPDATE_YUANYING, "bbbbb", op, yuan, pet, skill, item);
    }
    public void reqQueryDoYuanying(int op, int yuan, int pet, int v) {
        rqOut(Const.MSG_CLIENT_UPDATE_YUANYING, "bbbb", op, yuan, pet, v);
    }
    public void reqQueryEnforce(int equip, int m1, int m2, int n) {
        rqOut(Const.MSG_CLIENT_QUERY_ENFORCE, "bbbb", equip, m1, m2, n);
    }
    public void reqQueryFUQI() {
        rqOut(Const.MSG_CLIENT_LIST_FUQI, "");
    }
    public void reqQueryHot() {
        rqOut(Const.MSG_CLIENT_QUERY_HOT, "");
    }
    public void reqQueryLoc() {
        rqOut(Const.MSG_CLIENT_QUERY_RLOC, "");
    }
    public void reqQueryMaster() {
        rqOut(Const.MSG_CLIENT_LIST_SHITU, "");
    }
    public void reqQueryPack() {
        rqOut(Const.MSG_CLIENT_QUERY_PACK, "");
    }
    public void reqQueryPlayerInfo(int id) {
        rqOut(Const.MSG_CLIENT_QUERY_PLAYER_INFO, "i", id);
    }
    public void reqQueryRate(int type, int item, int m) {
        rqOut(Const.MSG_CLIENT_QUERY_RATE, "bbb", type, item, m);
    }
    public void reqQuerySkill() {
        rqOut(Const.MSG_CLIENT_QUERY_SKILL, "");
    }
    public void reqQuerySkillDesc(int id) {
        rqOut(Const.MSG_CLIENT_SKILL_DESC, "s", id);
    }
    public void reqReceivedEmail(int id) {
        rqOut(Const.MSG_CLIENT_QUERY_MAIL, "bi", 1, id);
    }
    public void reqRefineEquip(int equip, int attr, int m1, int m2, int n) {
        rqOut(Const.MSG_CLIENT_REFINE_EQUIP, "bbbbb", equip, attr, m1, m2, n);
    }
    public void reqSaveVal(int idx, int v) {
        rqOut(Const.MSG_CLIENT_SAVE_VAL, "bi", idx, v);
    }
    public void reqSendChat(int chn, String s) {
        rqOut(Const.MSG_CLIENT_CHAT, "bt", chn, s);
    }
    public void reqSetPostEmail_Id(int id, int i1, int n1, int i2, int n2, int money, String s) {
        // Op 2 addresses the mail by id and op 3 by name. Two item slots (byte index, short
        // count), int money and the text follow.
        rqOut(Const.MSG_CLIENT_MAIL, "bibsbsit", 2, id, i1, n1, i2, n2, money, s);
    }
    public void reqSetPostEmail_Name(String name, int i1, int n1, int i2, int n2, int money, String s) {
        rqOut(Const.MSG_CLIENT_MAIL, "btbsbsit", 3, name, i1, n1, i2, n2, money, s);
    }
    public void reqSettingOrnament(int equip, int m) {
        rqOut(Const.MSG_CLIENT_ORNAMENT_SETTING, "bb", equip, m);
    }
    public void reqSetTrade(int money) {
        rqOut(Const.MSG_CLIENT_SAFE_TRADE, "bi", 3, money);
    }
    public void reqSetTrade(int slot, int type, int ind, int num) {
        rqOut(Const.MSG_CLIENT_SAFE_TRADE, "bbbbs", 4, slot, type, ind, num);
    }
    public void reqStartAutoSeek(boolean on) {
        rqOut(Const.MSG_CLIENT_AUTO_SEEK, "b", on ? 1 : 0);
    }
    public void reqSwitchChannel(int chn, int on) {
        rqOut(Const.MSG_CLIENT_SWITCH_CHANNEL, "bb", chn, on);
    }
    public void reqTeamAccept(int yes, int id) {
        rqOut(Const.MSG_CLIENT_TEAM, "bbi", 3, yes, id);
    }
    public void reqTeamAFK_remove() {
        rqOut(Const.MSG_CLIENT_TEAM, "b", 6);
    }
    public void reqTeamApply(int id) {
        rqOut(Const.MSG_CLIENT_TEAM, "bi", 1, id);
    }
    public void reqTeamApprove(int yes, int id) {
        rqOut(Const.MSG_CLIENT_TEAM, "bbi", 4, yes, id);
    }
    public void reqTeamInvite(int id) {
        rqOut(Const.MSG_CLIENT_TEAM, "bi", 2, id);
    }
    public void reqTeamQuit() {
        rqOut(Const.MSG_CLIENT_TEAM, "b", 5);
    }
    public void reqUnequip(int loc) {
        rqOut(Const.MSG_CLIENT_OUTFIT, "bb", 0, loc);
    }
    public void reqUnlockItem(int ind, String pass) {
        rqOut(Const.MSG_CLIENT_UPDATE_PACK, "bbt", 5, ind, pass);
    }
    public void reqUnlockPet(int pet, String pass) {
        rqOut(Const.MSG_CLIENT_DO_PET, "bbt", 13, pet, pass);
    }
    public void reqUnputPShop(int slot) {
        rqOut(Const.MSG_CLIENT_PSHOP_PUT, "bb", 0, slot);
    }
    public void reqUseItem(int ind, int target, int opt, int num) {
        reqUseItem(ind, target, opt, 0, num);
    }
    public void reqUseItem(int ind, int target, int opt, int v, int num) {
        rqOut(Const.MSG_CLIENT_UPDATE_PACK, "bbbbbs", 1, ind, target, opt, v, num);
    }
    public void reqUseNick(int idx) {
        rqOut(Const.MSG_CLIENT_USE_NICK, "b", idx);
    }
    public void reqUseTitle(int t) {
        rqOut(Const.MSG_CLIENT_USE_TITLE, "b", t);
    }
    public void reqWatchBattle(int id) {
        rqOut(Const.MSG_CLIENT_WATCH_BATTLE, "i", id);
    }
    public void reSetMMissonTarget(int sid, int x, int y) {
        // The target is kept locally, saved on the server as three values, and then the arrow path
        // is planned.
        m_missionScene = sid;
        m_missionX = x;
        m_missionY = y;
        reqSaveVal(Const.IDX_MISSIONPATH_ID, sid);
        reqSaveVal(Const.IDX_MISSIONPATH_POSX, x);
        reqSaveVal(Const.IDX_MISSIONPATH_POSY, y);
        figureMission();
    }
    public void restPet(int ind) {
        reqPet(3, ind);
    }
    public void ridePet(int ind) {
        reqPet(4, ind);
    }
    public void sendChat(int chn, String s) {
        chatSys().sendChat(chn, s);
    }
    public void setBack2Act_Type(int t) {
        m_back2ActType = t;
    }
    public void setBack2Eqd_AttIdx(int i) {
        m_back2AttIdx = i;
    }
    public void setBack2Eqd_EqpIdx(int tab, int sel) {
        m_back2EqdTab = tab;
        m_back2EqdSel = sel;
    }
    public void setBack2Eqd_Type(int t) {
        m_back2EqdType = t;
    }
    public void setBack2PetIdx(int i) {
        m_back2PetIdx = i;
    }
    public void setEShop_Tab(int t) {
        m_eshopTab = t;
    }
    public void setHotkey(int k, int hk) {
        m_parent.setHotkey(k, hk);
        // The flag makes the next handleKey save the hotkeys.
        m_hotkeyChged = true;
    }
    public void setInteractInput(int res, String s) {
        // Without a talk screen the answer goes out directly: result 0 as a plain 0, else 1 with
        // the text.
        if (m_interact != null) m_interact.setInput(res, s);
        else if (res == 0) reqInteract(0);
        else reqInteract(1, s);
    }
    public void setInteractInput(String pass1, String pass2) {
        // The safe code is set on the role only when both entries match. The request goes out with
        // both entries either way.
        if (pass1.equals(pass2)) getChar().setSafeCode(pass1);
        reqInteract(1, pass1, pass2, 0, 0);
    }

    // hooks of the navigation part: main menu, expression picker step, auto path step, hotkey functions
    void openMainMenu() {
        // Any leftover submenu is closed first.
        m_menuSub = null;
        m_subst = SUBST_MAINMENU;
    }
    void handleMainMenu() {
        // An open submenu takes the keys: 2 runs the picked id on the map view, 1 closes only the
        // popup.
        if (m_menuSub != null) {
            KeyResult kr = com.quadator.widget.PopupList.getIns().keyPressed(m_parent.m_key_push);
            if (kr.key == 2) {
                int id = m_menuSub[kr.value];
                m_menuSub = null;
                m_subst = SUBST_MAIN;
                goMenuItem(id);
            } else if (kr.key == 1) {
                m_menuSub = null;
            }
            return;
        }
        SetMenuSKPos();
        // MAIN_MENU needs a row for each Const.MainMenu entry, since m_menuSel indexes both.
        int n = Const.MainMenu.length, sel = -1;
        for (int i = 0; i < n && sel < 0; i++)
            if (SetPointKeyPos(menuCell(i, 0), menuCell(i, 1), menuCell(i, 2), menuCell(i, 3), false)) sel = m_menuSel = i;
        if (sel >= 0 || press(65536) || press(131072)) {
            int[] e = MAIN_MENU[m_menuSel];
            // A row of one id acts at once. Longer rows open a popup of their Const.SubMenu names
            // at the cell plus 20 px.
            if (e.length == 1) {
                m_subst = SUBST_MAIN;
                goMenuItem(e[0]);
            } else {
                String[] s = new String[e.length];
                for (int i = 0; i < e.length; i++) s[i] = Const.SubMenu[e[i]];
                m_menuSub = e;
                com.quadator.widget.PopupList.getIns().init(menuCell(m_menuSel, 0) + 20, menuCell(m_menuSel, 1) + 20, s, true);
            }
        } else if (press(262144)) {
            m_subst = SUBST_MAIN;
        } else if (press(4096)) {
            // 4 cells a row, wrapping. With 16 entries, up from 1 gives 13.
            m_menuSel = (m_menuSel + n - 4) % n;
        } else if (press(32768)) {
            m_menuSel = (m_menuSel + 4) % n;
        } else if (press(8192)) {
            m_menuSel = (m_menuSel + n - 1) % n;
        } else if (press(16384)) {
            m_menuSel = (m_menuSel + 1) % n;
        }
    }
    void drawMainMenu(Graphics g) {
        MainCanvas.drawSTWindow_MidScr(g, "菜单", "确定", "返回");
        for (int i = 0; i < Const.MainMenu.length; i++) {
            int x = menuCell(i, 0), y = menuCell(i, 1), w = menuCell(i, 2), h = menuCell(i, 3);
            MainCanvas.drawYellowBack(g, x, y, w, h);
            g.setColor(i == m_menuSel ? 0xff0000 : 0);
            // The cursor cell gets a red frame and red text; the others get black text.
            if (i == m_menuSel) g.drawRect(x + 2, y + 2, w - 5, h - 5);
            g.drawString(Const.MainMenu[i], x + w / 2, y + (h - Tools.fh()) / 2, Graphics.TOP | Graphics.HCENTER);
        }
        if (m_menuSub != null) com.quadator.widget.PopupList.getIns().draw(g);
    }
    // the own character's page: a tap on a plus (or OK on the one under the cursor) spends a free point there, as
    // the auto assignment does (the UPDATE_CHAR answer sets the values); 返回 goes back to the 系统配点 prompt it was
    // opened from while points remain, else to the map
    boolean handleCharInfo() {
        Role r = getChar();
        int sel = -1;
        // A plus can be tapped only while its column has free points. i 0..4 are attributes and
        // 5..9 elements.
        for (int i = 0; i < 10 && sel < 0; i++) {
            int[] p = ciPlus(i / 5 + 1, i % 5);
            if ((i < 5 ? r.getAPoint() : r.getXPoint()) > 0 && SetPointKeyPos(p[0], p[1], p[2], p[3], false)) sel = m_ciSel = i;
        }
        SetMenuSKPos();
        if (sel >= 0 || press(65536)) {
            // Maps the cursor to value number 1..5. The point is requested from the server and
            // applied to the role at once.
            int a = m_ciSel % 5 + 1;
            if (m_ciSel < 5 && r.getAPoint() > 0) {
                reqAssignAttr(a);
                r.assignAttr(a);
            } else if (m_ciSel >= 5 && r.getXPoint() > 0) {
                reqAssignXiang(a);
                r.assignXiang(a);
            }
        } else if (press(262144)) {
            // Opened from the point prompt with points left, 返回 reopens the prompt; otherwise the
            // page closes.
            if (m_ciBack != SUBST_POINT || !r.canAssign()) return true;
            m_pointassign = new PointAssign(this);
            m_subst = SUBST_POINT;
        } else if (press(4096)) {
            // Up and down step ±1 over all ten with wrap. Left or right switch column, for example
            // 7 to 2.
            m_ciSel = (m_ciSel + 9) % 10;
        } else if (press(32768)) {
            m_ciSel = (m_ciSel + 1) % 10;
        } else if (press(8192) || press(16384)) {
            m_ciSel = (m_ciSel + 5) % 10;
        }
        return false;
    }
    // level, experience, HP/MP, money and 道行 on the left; the attributes and the elements, each column under its free
    // points, with a plus after each value while such points remain
    void drawCharInfo(Graphics g) {
        Role r = getChar();
        MainCanvas.drawSTWindow_MidScr(g, "人物属性", "", "返回");
        // bh is frame9's height, which is the row height of the info bars.
        int x = ciCell(0, 0), w = ciCell(0, 2), bh = uiImage(4).getHeight(), mp = r.getMenpai(), wx = r.m_wuxing;
        String[] s = { r.name + "  " + r.getLevel() + "级",
                "门派:" + (mp > 0 ? Const.MenPai[mp - 1] : "无") + "  相性:" + (wx > 0 ? Const.XiangName[wx - 1] : "无"),
                "经验:" + r.getExp() + "/" + r.getNextExp(), "气血", "法力", "金钱:" + r.getMoney(), "道行:" + r.getDaohang() };
        for (int j = 0; j < s.length; j++)
            drawCiLine(g, x, ciCell(j, 1), w, s[j]);
        int lw = Tools.getW("气血") + 16;
        // The bars are centred on their rows: 26 px bars offset by (bh - 26) / 2, starting after
        // the label width plus 16.
        drawHp(g, x + lw, ciCell(3, 1) + (bh - 26 >> 1), w - lw - 4, r.getHP(), r.getMaxHP());
        drawMp(g, x + lw, ciCell(4, 1) + (bh - 26 >> 1), w - lw - 4, r.getMP(), r.getMaxMP());
        for (int k = 1; k <= 2; k++) {
            int pt = k == 1 ? r.getAPoint() : r.getXPoint();
            x = ciCell(k, 0);
            // Each column is headed by its count of free points.
            drawNoteBar3(g, x, ciCell(0, 1), (k == 1 ? "属性点:" : "相性点:") + pt, w, 20, 0xffffff);
            for (int i = 0; i < 5; i++) {
                int[] p = ciPlus(k, i);
                int y = ciCell(i + 1, 1), lw2 = p[0] - x - 6;
                drawCiLine(g, x, y, lw2, (k == 1 ? Const.BaseAttrName[i] : Const.XiangName[i] + "相") + ":"
                        + (k == 1 ? r.getAttr(i + 1) : r.getXiang(i + 1)));
                if (pt > 0)
                    com.quadator.widget.ItemsGrid.drawPlusSign(g, p[0], p[1]);
                if ((k - 1) * 5 + i == m_ciSel) {
                    g.setColor(0xff0000);
                    g.drawRect(x, y, lw2 - 1, bh - 1);
                }
            }
        }
    }
    private void drawCiLine(Graphics g, int x, int y, int w, String s) {
        m_parent.drawInfoBar(g, x, y, w, 0);
        g.setColor(0);
        // The text starts 8 px in and is centred vertically on the bar.
        g.drawString(s, x + 8, y + (uiImage(4).getHeight() - Tools.fh() >> 1), 20);
    }
    // the plus after attribute (k 1) / element (k 2) i: x, y, w, h of ItemsGrid.drawPlusSign's image
    int[] ciPlus(int k, int i) {
        boolean big = MainCanvas.MOBILE_SCREEN == 0;
        int w = big ? 52 : 36, h = big ? 37 : 24;
        // The plus sits at the right end of the column: on the large layout, x = column x + 246 -
        // 52.
        return new int[] { ciCell(k, 0) + ciCell(0, 2) - w, ciCell(i + 1, 1) + (uiImage(4).getHeight() - h >> 1), w, h };
    }
    void handleExp() {
        KeyResult kr = handleInputExp(m_expSel);
        // A pick or back returns to the screen that opened the picker. A pick sends face index + 1
        // (1..36); back reopens the input form.
        if (kr.key == 2 || kr.key == 1) {
            m_subst = m_prevSubst;
            if (kr.key == 2) {
                if (m_expFor == 0) m_parent.addChatExp(kr.value + 1);
                else m_parent.addMailExp(kr.value + 1);
            } else if (m_expFor == 0) {
                m_parent.goChatInput(0);
            } else {
                m_parent.goMailInput();
            }
        } else if (kr.key != 0) {
            m_expSel = kr.value;
        }
    }
    void autoPathStep() {
        Role r = getChar();
        // Runs only while the role is standing.
        if (r == null || m_map == null || r.moving > 0) return;
        // On a new scene, or on the first call since m_walkMid starts at -1, the mission arrow is
        // recomputed and the auto path replanned. The auto path ends if no plan is found.
        if (m_map.mid != m_walkMid) {
            m_walkMid = m_map.mid;
            figureMission();
            if (m_autoPathing) {
                m_map.m_path.removeAllElements();
                if (!planPath(m_autoPathScene, m_autoPathX, m_autoPathY, false)) cancelAutoPath();
            }
        } else if (m_autoPathing && m_map.ispathempty() && m_map.mid == m_autoPathScene) {
            // Arrived in the target scene with an empty path: the auto path ends. With auto
            // interaction on and the role within 4 tiles, the target tile is reported.
            boolean inter = (needAutoInter || r.m_bAutoMissionInteract)
                    && Math.abs(r.posx - m_autoPathX) + Math.abs(r.posy - m_autoPathY) <= 4;
            int x = autoPathNpcx >= 0 ? autoPathNpcx : m_autoPathX, y = autoPathNpcx >= 0 ? autoPathNpcy : m_autoPathY;
            cancelAutoPath();
            if (inter) rqOut(Const.MSG_CLIENT_AUTOPATH_POS, "sbb", m_autoPathScene, x, y);
        }
    }
    void doHotkey(int fn) {
        // Hotkey function fn runs HOTKEY_GO[fn - 4], so fn 8 runs id 32, the character page.
        if (fn >= 4 && fn <= 20) goMenuItem(HOTKEY_GO[fn - 4]);
    }

    /**
     * Static and synchronized, since every request shares m_sendbuf.
     */
    private static synchronized void rqOut(int cmd, String fmt, Object... a) {
        int p = 0;
        // One letter per argument: 't' string, 'b' byte, 's' short, anything else int. For
        // example, "bibb" with 10, id, rank, sub writes 1 + 4 + 1 + 1 = 7 bytes.
        for (int k = 0; k < fmt.length(); k++) {
            char c = fmt.charAt(k);
            if (c == 't') {
                // appendString2 returns the number of bytes it wrote.
                p += Tools.appendString2(m_sendbuf, p, (String) a[k]);
                continue;
            }
            int v = ((Integer) a[k]).intValue();
            if (c == 'b') {
                m_sendbuf[p++] = (byte) v;
            } else if (c == 's') {
                Tools.appendShort(m_sendbuf, p, v);
                p += 2;
            } else {
                Tools.appendInt(m_sendbuf, p, v);
                p += 4;
            }
        }
        m_parent.sendCmd(cmd, m_sendbuf, p);
    }

    private static int drawDigits(Graphics g, int align, int x, int y, int num, int min, int sy, int w, int h, int adv) {
		// digits of m_imgDigit: row sy, glyph w x h, advance adv; align 0 left, 1 right, 2 centre (others left);
		// at least min digits (leading zeros); returns x after the last digit
		if (num < 0)
			num = -num;
		// Counts digits: n is at least 1 and at least min, and div ends at 10^(n-1). 7 with min 2
		// gives n 2 and div 10, drawn as 07; 305 gives n 3.
		int n = 0, div = 1;
		for (int t = num; t > 0 || n < min || n == 0; t /= 10) {
			if (n > 0)
				div *= 10;
			n++;
		}
		if (align == 1)
			x -= n * adv;
		else if (align == 2)
			x -= n * adv >> 1;
		Image img = digitImg();
		for (; div > 0; div /= 10) {
			Tools.drawImage(g, img, num / div % 10 * w, sy, w, h, x, y);
			x += adv;
		}
		return x;
	}

    private static Image digitImg() {
		if (m_imgDigit == null)
			m_imgDigit = ImageManager.getIns().getImage("/res/pic/digit.png");
		return m_imgDigit;
	}

    /**
     * Lazy cache for the five uiImage sheets.
     */
    private Image[] m_drawImg = new Image[5];

    private Image uiImage(int i) {
		// images of the draw helpers (screen folder): 0 face.png expressions 24x24, 6 a row; 1 hotkey.png hotkey
		// icons (row 0, ids 4..20) and big buttons (row 1, id 21 = e-shop); 2 tab.png tab button, selected over
		// unselected; 3 nbar4.png column-header bar (9 px caps); 4 frame9.png MainCanvas's info bar (its height)
		if (m_drawImg[i] == null)
			m_drawImg[i] = Tools.loadImage(new String[] { "/res/pic/face.png", "/res/pic/hotkey.png",
					"/res/pic/tab.png", "/res/pic/nbar4.png", "/res/pic/frame9.png" }[i]);
		return m_drawImg[i];
	}

    private static void drawSlice3(Graphics g, Image img, int x, int y, int w) {
		// horizontal bar of width w from img: 9 px left cap, tiled middle, 9 px right cap
		if (img == null)
			return;
		// Middle tiles are iw - 18 px wide, and the last one is cut to fit before the right cap.
		int iw = img.getWidth(), ih = img.getHeight(), mid = iw - 18;
		g.setClip(x, y, w, ih);
		Tools.drawImage(g, img, 0, 0, 9, ih, x, y);
		for (int dx = x + 9; mid > 0 && dx < x + w - 9; dx += mid)
			Tools.drawImage(g, img, 9, 0, Math.min(mid, x + w - 9 - dx), ih, dx, y);
		Tools.drawImage(g, img, iw - 9, 0, 9, ih, x + w - 9, y);
		Tools.clipGame(g);
	}

    private static void drawValueBar(Graphics g, int x, int y, int w, int v, int max, int color) {
		// The fill length uses long arithmetic so v * bw cannot overflow. With w 124 (bw 118), 50
		// of 200 gives 29 px; a max of 0 or less gives none.
		int bw = w - 6, len = max <= 0 ? 0 : v >= max ? bw : v <= 0 ? 0 : (int) ((long) v * bw / max);
		Tools.clipGame(g);
		g.setColor(0x2b1a0d);
		g.fillRect(x + 3, y + 3, bw, 20);
		if (len > 0) {
			g.setColor(color);
			g.fillRect(x + 3, y + 3, len, 20);
		}
		g.setColor(0xffffff);
		g.drawString(v + "/" + max, x + (w >> 1), y + 3 + (20 - Tools.fh() >> 1), Graphics.TOP | Graphics.HCENTER);
	}

    private void drawTabButton(Graphics g, int x, int y, String s, int w, int h, boolean sel) {
		int c = g.getColor();
		// The selected look is at row 0 of tab.png and the unselected look at row h.
		Tools.drawImage(g, uiImage(2), 0, sel ? 0 : h, w, h, x, y);
		g.setColor(c);
		g.drawString(s, x + (w >> 1), y + (h - Tools.fh() >> 1), Graphics.TOP | Graphics.HCENTER);
	}

    private int guideArrowSize() {
		// arrow of MainCanvas's arrow sheet, bobbing with m_loopcnt
		return MainCanvas.MOBILE_SCREEN == 0 ? 58 : 48;
	}

    private int guideArrowBob() {
		// 0 for three frames, then 4 for the next three.
		return m_loopcnt % 6 < 3 ? 0 : 4;
	}

    private void drawGuideTip(Graphics g, int x, int cy, String s, boolean right) {
		// guide tip box with its left edge at x (right edge when right), vertically centred on cy
		if (s == null)
			return;
		int w = Tools.getW(s) + 10, h = Tools.fh() + 6;
		if (right)
			x -= w;
		// Clamped so the box stays on screen.
		x = Math.max(0, Math.min(x, MainCanvas.SCREEN_WIDTH - w));
		int y = Math.max(0, Math.min(cy - (h >> 1), MainCanvas.SCREEN_HEIGHT - h));
		g.setColor(0xfff4c0);
		g.fillRect(x, y, w, h);
		g.setColor(0x8c6f3d);
		g.drawRect(x, y, w - 1, h - 1);
		g.setColor(0);
		g.drawString(s, x + 5, y + 3, Graphics.TOP | Graphics.LEFT);
	}

    private int feetX(Player p) {
		// screen point of a player's feet: tile position and step offset against the map's view
		return (p.posx - m_map.getStartX()) * Map.TILE_WIDTH - m_map.getOffsetX() + p.offsetx + Map.TILE_WIDTH_HALF;
	}

    private int feetY(Player p) {
		// The feet are 24 px below the tile's top edge, plus the step offset.
		return (p.posy - m_map.getStartY()) * Map.TILE_HEIGHT - m_map.getOffsetY() + p.offsety + 24;
	}

    private boolean playerOnScreen(Player p) {
		int x = feetX(p), y = feetY(p);
		// The margins allow 80 px sideways, 20 above and 120 below, for bodies and names that
		// reach past the feet point.
		return x > -80 && x < MainCanvas.SCREEN_WIDTH + 80 && y > -20 && y < MainCanvas.SCREEN_HEIGHT + 120;
	}

    private void drawPlayerName(Graphics g, Player p, int color) {
		// name (and nick) under the feet, title badge below
		int x = feetX(p), y = feetY(p) + 6;
		Tools.clipGame(g);
		String nick = p.getNick();
		boolean me = p == m_role;   // 显示设置 hides the others' names and nicks, never the own
		if (nick != null && nick.length() > 0 && (MainCanvas.m_opti_showNick || me)) {
			drawNameText(g, nick, x, y, 0x33ccff);
			y += Tools.fh();
		}
		if (MainCanvas.m_opti_showName || me)
			drawNameText(g, p.name, x, y, color);
		if (p.m_namingAni != null)
			p.m_namingAni.DrawAni(g, x, y, 0);
		p.drawTitle(g, x, y + Tools.fh());
	}

    private void drawNameText(Graphics g, String s, int x, int y, int color) {
		g.setColor(0);
		// A one-pixel black shadow under the coloured text.
		g.drawString(s, x + 1, y + 1, Graphics.TOP | Graphics.HCENTER);
		g.setColor(color);
		g.drawString(s, x, y, Graphics.TOP | Graphics.HCENTER);
	}

    /**
     * One row per menu cell. Each number is a goMenuItem id.
     */
    static final int[][] MAIN_MENU = { { 32, 33, 42 }, { 51 }, { 52 }, { 15, 16, 36 }, { 54 }, { 55 }, { 23, 24, 25, 31 },
            { 57 }, { 58 }, { 59 }, { 12, 11, 34 }, { 61 }, { 35, 22 }, { 13, 18, 39, 30, 20, 17, 14 }, { 40 }, { 65 } };

    /**
     * 17 entries, one for each hotkey function 4..20.
     */
    static final int[] HOTKEY_GO = { 70, 71, 72, 73, 32, 52, 15, 59, 0, 4, 54, 58, 35, 55, 23, 79, 42 };

    /**
     * 36 faces in 4 rows of 9, in 40 px cells.
     */
    static final int EXP_NUM = 36, EXP_COLS = 9, EXP_CELL = 40;

    /**
     * Ids of the open submenu popup, null when none is open.
     */
    int[] m_menuSub;

    /**
     * The scene autoPathStep handled last, -1 before the first call.
     */
    private int m_walkMid = -1;

    static int expX(int i) {
        // The panel is 9 * 40 + 20 = 380 px wide and centred. On a 480 px screen, cell 0 is at 50
        // + 10 = 60.
        return (MainCanvas.SCREEN_WIDTH - EXP_COLS * EXP_CELL - 20 >> 1) + 10 + i % EXP_COLS * EXP_CELL;
    }

    static int expY(int i) {
        // The rows take 4 * 40 + 20 = 180 px of panel, centred the same way.
        return (MainCanvas.SCREEN_HEIGHT - EXP_NUM / EXP_COLS * EXP_CELL - 20 >> 1) + 10 + i / EXP_COLS * EXP_CELL;
    }

    // the own character's page: column i's x (k 0) and width (k 2), row i's y (k 1) and height (k 3)
    static int ciCell(int i, int k) {
        boolean big = MainCanvas.MOBILE_SCREEN == 0;
        int w = big ? 246 : 150, h = big ? 41 : 27;
        // Small-layout example: column 1 is at x 10 + 160 = 170, row 2 at y 52 + 54 = 106.
        if (k == 0) return (big ? 20 + MainCanvas.CENTER_X : 10) + i * (w + 10);
        if (k == 1) return (big ? 78 + MainCanvas.CENTER_Y : 52) + i * h;
        return k == 2 ? w : h;
    }

    static int menuCell(int i, int k) {
        boolean big = MainCanvas.MOBILE_SCREEN == 0;
        // 4 columns, with k used as in ciCell. On the small layout, cell 5 is at (135, 108).
        int w = big ? 180 : 110, h = big ? 80 : 55;
        if (k == 0) return (big ? 40 + MainCanvas.CENTER_X : 20) + i % 4 * (w + 5);
        if (k == 1) return (big ? 80 + MainCanvas.CENTER_Y : 50) + i / 4 * (h + 3);
        return k == 2 ? w : h;
    }

    void goMenuItem(int id) {
        Role r = getChar();
        // Ids come from MAIN_MENU and HOTKEY_GO, and an unknown id does nothing.
        switch (id) {
        case 0: teamOp(10, 0); break;
        case 4: reqTeamQuit(); break;
        case 11: goPostEmail(0); break;
        case 13: m_hotkey = new Hotkey(this, Hotkey.TYPE_HOTKEY); m_subst = SUBST_HOTKEY; break;
        case 14: m_exittip = new ExitTip(this, 0); m_subst = SUBST_EXITTIP; reqExitTip(0); setWait("请稍候..", true); break;
        case 15: case 16: case 55:
            m_taskd = new TaskD(this);
            // The pursued task is restored only for an index from 1 to the task count minus 1.
            if (r.m_curPursueIdx > 0 && r.m_curPursueIdx < r.getTaskNum()) m_taskd.setTaskIdx(r.m_curPursueIdx);
            m_subst = SUBST_TASK;
            if (id == 16) {
                reqAvailableTask();
                setWait("请稍候..", true);
            } else if (id == 55) {
                rqOut(Const.MSG_CLIENT_PATH, "");
            }
            break;
        case 17: rqOut(Const.MSG_CLIENT_OUT_ENTRAPMENT, ""); break;
        case 18: m_hotkey = new Hotkey(this, Hotkey.TYPE_SETUP); m_subst = SUBST_OPTION; break;
        case 20: rqOut(Const.MSG_CLIENT_QUERY_BILL, ""); break;
        case 22: m_optpage = new OptionalPage(this); m_optpage.init(OptionalPage.TYPE_COMPLAIN); m_subst = SUBST_COMPLAIN; break;
        case 23: case 24: case 25: case 31:
            m_hotlist = new Hotlist(this);
            // 23 gives type 0, 25 type 1 with reqQueryFUQI, 24 type 2 with reqQueryMaster, and 31
            // type 3 with the black list.
            m_hotlist.setType(id == 23 ? 0 : id == 25 ? 1 : id == 24 ? 2 : 3);
            m_subst = id == 23 ? SUBST_FRIEND : id == 31 ? SUBST_BLACK : SUBST_MASTER;
            if (id == 23) reqQueryHot();
            else if (id == 24) reqQueryMaster();
            else if (id == 25) reqQueryFUQI();
            else reqQueryBlack();
            setWait("请稍候..", true);
            break;
        case 30: m_magicbox = new MagicBox(this); m_subst = SUBST_MAGICBOX; break;
        case 32: goCharInfo(); break;
        case 33: m_pbadge = new PBadge(this); m_pbadge.init(); m_subst = SUBST_BADGE; rqOut(Const.MSG_CLIENT_GET_NICK, ""); break;
        case 34: goSendMail(); break;
        case 35: m_help = new Help(this); m_subst = SUBST_HELP; break;
        case 36: m_actlist = new ActivityList(this); m_subst = SUBST_ACTIVITY; reqQueryActivity(0); setWait("请稍候..", true); break;
        case 39: m_showset = new ShowSetting(this); m_subst = SUBST_SETTING; break;
        case 40: m_skilld = new SkillD(this); m_subst = SUBST_SKILL; break;
        case 42: m_yuanying = new PetYuanying(this); m_subst = SUBST_YUANYING; rqOut(Const.MSG_CLIENT_QUERY_YUANYING, ""); break;
        case 51: goBackpack(); break;
        case 52: m_petshow = new PetShow(this); m_subst = SUBST_PET; break;
        case 54:
            m_teamd = new TeamD(this);
            // The tabs depend on team membership, and the first one is queried at once: 12 asks
            // members, 11 near teams.
            TeamD.cmds = r.team != null ? new int[] { 12, 10, 0 } : new int[] { 11, 10, 9 };
            m_subst = SUBST_TEAM;
            handleTeam(TeamD.cmds[0], null);
            break;
        case 57:
            m_bangpai = new Bangpai(this);
            // Members get five tabs, others only the gang list; the first tab is requested at
            // once.
            Bangpai.cmds = r.isBang() ? new int[] { 5, 7, 8, 9, 10 } : new int[] { 21 };
            m_subst = SUBST_BANGPAI;
            handleBangpai(0);
            break;
        case 58:
            m_shop = new Shop(this, 3);
            m_shop.setOwner(r.getID(), r.name);
            m_subst = SUBST_SHOP;
            break;
        case 59: m_subst = SUBST_WORLDMAP; break;
        case 12: goMailBox(); break;
        case 61: chatSys().goChatRoom(); m_subst = SUBST_CHAT; break;
        case 65:
            m_back2EqdType = -1;
            setEShop_Tab(0);
            reqEnterEShop();
            setWait("进入商城，请稍后……");
            break;
        case 70: goNearPlayer(0); break;
        case 71:
            m_hidenp = !m_hidenp;
            reqSwitchChannel(6, m_hidenp ? 0 : 1);
            // Hiding the others also stores setting 3 (none shown) or 0 and saves it.
            MainCanvas.m_opti_nNp = (byte) (m_hidenp ? 3 : 0);
            reqSaveVal(82, MainCanvas.m_opti_nNp);
            break;
        // 72 and 73 send option 0 and 1.
        case 72: case 73: reqEasyRecover(id - 72); break;
        case 79:
            // Toggles seeking. Turning it on also saves the magic-box flag, and the new state is
            // sent either way.
            if (r.m_isSeeking) {
                r.resetSeeking();
            } else {
                r.m_isSeeking = true;
                reqSaveVal(Const.IDX_MAGICBOX_AUTO_SEEK, 1);
            }
            reqStartAutoSeek(r.m_isSeeking);
            break;
        }
    }

    private void teamOp(int op, int id) {
        // Byte op and int target, 5 bytes in all.
        rqOut(Const.MSG_CLIENT_TEAM, "bi", op, id);
    }

    private Chat chatSys() {
        // Made on demand after destroy has cleared it.
        if (m_chat == null) m_chat = new Chat(this);
        return m_chat;
    }

    private MailSys mailSys() {
        if (m_mail == null) m_mail = new MailSys(this);
        return m_mail;
    }

    private void openExp(int f) {
        m_expFor = f;
        m_expSel = 0;
        // The return screen is kept from the first opening, so reopening over the picker does not
        // return to the picker.
        if (m_subst != SUBST_INPUTEXP) m_prevSubst = m_subst;
        m_subst = SUBST_INPUTEXP;
    }

    private int nearPass(int x, int y) {
        // Searches rings of city-block radius 0..5 around (x, y) for a passable tile that is not a
        // transfer. It returns the tile packed as x << 8 | y, for example (10, 4) gives 2564, or
        // -1 if none is found.
        for (int d = 0; d < 6; d++)
            for (int i = -d; i <= d; i++)
                for (int k = -1; k <= 1; k += 2) {
                    int tx = x + i, ty = y + k * (d - Math.abs(i));
                    if (m_map.isPass(tx, ty) && !m_map.isTrans(tx, ty)) return tx << 8 | ty;
                }
        return -1;
    }

    private boolean planPath(int sid, int x, int y, boolean fig) {
        Role r = getChar();
        if (m_map == null || r == null || !m_map.IsOK()) return false;
        int q;
        // For another scene, GPath finds the scene route. The transfer toward its next scene is
        // chosen, and that transfer's source tile becomes the goal.
        if (sid != m_map.mid) {
            if (m_gpathFig == null) {
                m_gpathFig = new GPath();
                m_gpathFig.init();
            }
            Trans t = m_gpathFig.searchPath(m_map.mid, sid) ? m_map.findTrans(m_gpathFig.getNext(), r.posx, r.posy) : null;
            if (t == null) return false;
            q = t.srcx << 8 | t.srcy;
        } else if ((q = nearPass(x, y)) < 0) {
            return false;
        }
        m_walkMid = m_map.mid;
        // Already standing on the goal counts as success without a path. fig is passed on to
        // findPath.
        return (q >> 8) == r.posx && (q & 255) == r.posy || m_map.findPath(r.posx, r.posy, q >> 8, q & 255, fig);
    }

    void figureMission() {
        Role r = getChar();
        if (m_map == null || r == null) return;
        // The saved arrow nodes are cleared first, so a hidden arrow or no mission leaves none.
        m_map.m_savedPathNode.removeAllElements();
        if (m_missionScene >= 0 && r.m_bShowMissionArrow) planPath(m_missionScene, m_missionX, m_missionY, true);
    }
}
