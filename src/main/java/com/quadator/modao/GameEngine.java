package com.quadator.modao;

import com.quadator.widget.KeyResult;

import java.util.Hashtable;
import java.util.Vector;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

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
    public static int size_mini_map = 4;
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

    public GameEngine(MainCanvas parent) {
        if (m_parent == null) m_parent = parent;
    }

    public static void drawBattleTime(Graphics p0, int p1, int p2, int p3) {}
    public static void drawDigit3(Graphics p0, int p1, int p2, int p3, int p4) {}
    public static void drawDigit4(Graphics p0, int p1, int p2, int p3, int p4) {}
    public static void drawDigit6(Graphics p0, int p1, int p2, int p3, int p4) {}
    public static Role getChar() { return m_role; }
    public static String makeItemText(PItem p0) { return null; }
    public static void reqCharge(int p0, String p1, String p2, int p3) {}
    public static void reqItemDef(int p0) {}
    public void addRightTip(String p0) {}
    public void addScrollTip(String p0) {}
    public void autoPath(int p0, int p1, int p2) {}
    public void backChat() {}
    public void backMain() {}
    public void cancelAutoPath() {}
    public void cancelWait() {}
    public void changePackEqpAnim(int p0, boolean p1) {}
    public void ChgPetCurIdx(int p0) {}
    public void closeInteract() {}
    public void destroy() {}
    public void destroyChestData() {}
    public boolean detectAnyPoint() { return false; }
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
    public void endBattle() {}
    public void fightPet(int p0) {}
    public Monster findMonster(int p0) { return null; }
    public String findScene(int p0) { return null; }
    public SkillDef findSkill(int p0) { return null; }
    public int findSkillType(int p0) { return 0; }
    public void followPet(int p0) {}
    public int getBack2Eqd_Type() { return 0; }
    public int getHotkey(int p0) { return 0; }
    public CItem getItem(int p0) { return null; }
    public int getMapBGMusic(int p0) { return 0; }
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
    public void goPromptMsg(String p0) {}
    public void goSendComplain(int p0) {}
    public void goSendEmail(int p0, String p1) {}
    public void goSendMail(int p0, String p1) {}
    public void goSendMail() {}
    public void goShop() {}
    public void gotChar(ReadStream p0) {}
    public boolean handleBangpai(int p0) { return false; }
    public void handleCommand(int p0, ReadStream p1) {}
    public KeyResult handleInputExp(int p0) { return null; }
    public void handleKey() {}
    public boolean handleTeam(int p0, GObject p1) { return false; }
    public void init() {}
    public void initEqpEff(PItem[] p0) {}
    public boolean isClose(int p0, int p1, int p2, int p3) { return false; }
    public void levelUp() {}
    public boolean press(int p0) { return false; }
    public void readBankPet(Pet p0, ReadStream p1) {}
    public void readPet(Pet p0, ReadStream p1) {}
    public void readPItem(PItem p0, ReadStream p1) {}
    public void recvEnterBattle(ReadStream p0) {}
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
    public void roleMove() {}
    public void sendChat(int p0, String p1) {}
    public void setBack2Act_Type(int p0) {}
    public void setBack2Eqd_AttIdx(int p0) {}
    public void setBack2Eqd_EqpIdx(int p0, int p1) {}
    public void setBack2Eqd_Type(int p0) {}
    public void setBack2PetIdx(int p0) {}
    public void setError(int p0) {}
    public void setEShop_Tab(int p0) {}
    public void setHotkey(int p0, int p1) {}
    public void SetIngameMenuSKpos() {}
    public void setInteractInput(int p0, String p1) {}
    public void setInteractInput(String p0, String p1) {}
    public void SetKey(int p0) {}
    public void SetMenuSKPos() {}
    public boolean SetPointKeyPos(int p0, int p1, int p2, int p3, boolean p4) { return false; }
    public void setTip(String p0) {}
    public void setWait(String p0, boolean p1) {}
    public void setWait(String p0) {}
    public void show(Graphics p0) {}
}
