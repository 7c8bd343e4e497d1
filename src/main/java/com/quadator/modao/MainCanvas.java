package com.quadator.modao;

import android.graphics.Matrix;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.ListLine;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.RegisterImpl;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.SuperListBox;
import com.quadator.widget.Widget;

import java.util.Calendar;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.control.VolumeControl;

import util.MainMidlet;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.KeyResult;
import javax.microedition.lcdui.game.Sprite;
import com.quadator.widget.PopupList;

/**
 * The canvas that runs the frame loop, keeps the login, registration and character-selection state
 * in m_status, dispatches network replies, and draws every screen shown before play starts. Once
 * m_status is 25, key handling and drawing pass to the GameEngine in m_jh. It implements
 * ListLineImpl and AnchorImpl so that list and widget objects call back into it to draw rows and
 * anchors.
 */
public class MainCanvas extends Canvas implements Runnable, ListLineImpl, AnchorImpl {

    public class ServerInfo {
        public String host;
        public String name;
        public int port;
        public int sid;
    }

    /**
     * Frame budget in milliseconds; run() sleeps for whatever remains. initMain sets 80 for both
     * screen classes, so 50 applies only until initMain runs.
     */
    private static int TIME_PER_FRAME = 50;

    /**
     * These values match the direction codes handled in keyPressed: -1 up, -2 down, -3 left, -4
     * right.
     */
    public static final int KEY_LEFT_ARROW = -3;
    public static final int KEY_UP_ARROW = -1;
    public static final int KEY_RIGHT_ARROW = -4;
    public static final int KEY_DOWN_ARROW = -2;
    private static final int KEY_PRESS_INTERVAL = 200;
    public static final boolean m_bTouch = true;

    /**
     * Bit masks for m_key and m_key_push, matching the bits that keyPressed sets. Handlers also
     * test the raw values: 0x10000 is select, 0x20000 the left soft key and 0x40000 the right soft
     * key, as detectSoftKeys shows. keyPressed never sets B_S3.
     */
    public static final int B_0 = 0x0001;
    public static final int B_1 = 0x0002;
    public static final int B_2 = 0x0004;
    public static final int B_3 = 0x0008;
    public static final int B_4 = 0x0010;
    public static final int B_5 = 0x0020;
    public static final int B_6 = 0x0040;
    public static final int B_7 = 0x0080;
    public static final int B_8 = 0x0100;
    public static final int B_9 = 0x0200;
    public static final int B_ST = 0x0400;
    public static final int B_PO = 0x0800;
    public static final int B_UP = 0x1000;
    public static final int B_LEFT = 0x2000;
    public static final int B_RIGHT = 0x4000;
    public static final int B_DOWN = 0x8000;
    public static final int B_SEL = 0x10000;
    public static final int B_S1 = 0x20000;
    public static final int B_S2 = 0x40000;
    public static final int B_S3 = 0x80000;

    public static final int HEART_MSG_INTERVAL = 5000;

    public static String VERSION_CODE = "MDN74";

    public static int AD_CODE = 1;

    public static String SOFTVERSION = "2.12";

    public static String FULL_VERSION = "";

    public static int INTERNALVERSION = 1;

    private static byte MOBILE_CODE = 110;

    public static String MOBILE_MODEL = "";

    public static String MOBILE_IMEI = "";

    public static String MOBILE_MAC = "";

    public static boolean MOBILE_CENTER = false;

    public static byte HUGE_TYPE = 0;

    public static byte MOBILE_SCREEN = 0;

    public static boolean TENCENT_VERSION = false;

    public static boolean TENCENT_VERSION_HALL = false;

    public static boolean TENCENT_VERSION_HALL_LOGINED = false;

    public static boolean BR_VERSION = false;

    public static boolean GB_VERSION = false;

    public static boolean ND_VERSION = false;

    public static boolean W553_VERSION = false;

    public static boolean PPTV_VERSION = false;

    public static boolean JOY7_VERSION = false;

    public static boolean BAIDU_VERSION = false;

    public static boolean UC_VERSION = false;

    public static boolean INAPP_VERSION = false;

    public static boolean GFAN_VERSION = false;

    public static boolean GGG_VERSION = false;

    public static boolean DANGLE_VERSION = false;

    public static boolean YOULE_VERSION = false;

    public static boolean G3_VERSION = false;

    public static boolean UUCUN_VERSION = false;

    public static boolean SKYNET_VERSION = false;

    public static boolean QIHU360_VERSION = false;

    public static boolean HC_VERSION = false;

    public static boolean MUMAYI_VERSION = false;

    public static boolean SOHU_VERSION = false;

    public static boolean SHUOWAN_VERSION = false;

    public static boolean MOPO_VERSION = false;

    public static boolean WDJ_VERSION = false;

    public static boolean AYX_VERSION = false;

    public static boolean KUYU_VERSION = false;

    public static boolean YYWAN_VERSION = false;

    public static int accountUserId = 0;

    public static String brUid = "";

    public static String brPassword = "";

    public static String txProxyIp = "";

    public static String txUid = "";

    public static String txSid = "";

    public static String txToken = "";

    public static String txTokenSecret = "";

    public static String txOpenid = "";

    public static boolean txInstalled = false;

    public static String ndUserID = "";

    public static String ndSessionID = "";

    public static String baiduUid = "";

    public static String baiduToken = "";

    public static String inappAuth = "";

    public static String inappUID = "";

    public static String ucUserName = "";

    public static String ucSid = "";

    public static String w553UserName = "";

    public static String w553Md5 = "";

    public static String pptvSessionId = "";

    public static String pptvUserName = "";

    public static int qihu360UserId;
    public static long qihu360expireAt;
    public static String yywToken;
    public static String yywUserName;
    public static String yywUid;

    public static String joy7Sid = "";

    public static String joy7Uid = "";

    public static String gbUname = "";

    public static String gbUid = "";

    public static String gbGameid = "";

    public static String gbMd5 = "";

    public static String GGGSid = "";

    public static String skynetGameId = "";

    public static String skynetOpenId = "";

    public static String skynetSessionId = "";

    public static String qihu360AuthCode = "";

    public static String qihu360AccessToken = "";

    public static String uucToken = "";

    public static String uucId = "";

    public static String mopoId = "";

    public static String mopoTicket = "";

    public static String wdjUid = "";

    public static String wdjToken = "";

    public static String dangleUid = "";

    public static String dangleToken = "";

    public static String shuowanUid = "";

    public static String shuowanToken = "";

    public static long shuowanTime = 0;

    public static String gfanUid = "";

    public static String gfanToken = "";

    public static String gfanMd5 = "";

    /**
     * These defaults fit the 800-wide layout. initMain overwrites them for each screen class and
     * adds CENTER_X and CENTER_Y when MOBILE_CENTER is set.
     */
    public static int loadingY = 380;
    public static int loadingX = 145;
    public static int loadingLen = 510;
    public static int loadingH = 35;

    public static String m_waittoptip = "";
    public static String m_cdnUrl = "";
    public static String m_cdnMsg = "";
    public static boolean m_canSkipCdnInfo;
    public static boolean m_cdnInfoIsUrl;
    public static boolean m_showCdnInfo;

    public static byte m_opti_nNp = 0;
    public static boolean m_opti_showRider = false;
    public static boolean m_opti_showRArmor = false;
    public static boolean m_opti_showNick = false;
    public static boolean m_opti_singleAromr = false;
    public static boolean m_opti_showPet = false;
    public static boolean m_opti_showName = false;
    public static boolean m_opti_battleSkill;

    private static boolean isPointerPressed;
    private static boolean isPointerDragged;
    private static boolean isPointerReleased;

    public static int arrowTicker;
    private static Image imgFrame;
    static Image imgFrame1 = null;
    static Image imgFrame5;
    private static Image imgSKBtn;
    public static boolean m_bSoundOn = false;
    /**
     * Number of visible rows in the server list; initMain sets 7 to 11 depending on the screen.
     */
    static int max_line = 7;
    public static String[] ips;

    private static String[] TipMsg = {"\u6309ok\u952e\u8f93\u5165\u5b57\u6bcd\u6216\u6570\u5b57",
            "\u6309ok\u952e\u8f93\u5165\u5b57\u6bcd\u6216\u6570\u5b57",
            "\u6309\u6b64\u63d0\u4ea4\u6ce8\u518c\u8d44\u6599", "Invalid", "\u8fd4\u56de\u4e3b\u9009\u9879\u754c\u9762",
            "\u6309ok\u952e\u8f93\u5165\u60a8\u7684\u901a\u884c\u8bc1",
            "\u8bf7\u8f93\u5165\u60a8\u7684\u901a\u884c\u8bc1\u5bc6\u7801"};
    private static String[] RegTip = {"\u6e38\u620f\u5b98\u7f51(wap.portal.example)",
            "1.\u53ef\u5b9e\u540d\u6ce8\u518c,\u8bbe\u7f6e\u5bc6\u4fdd,\u5b8c\u5584\u8d44\u6599\u3002",
            "2.\u53ef\u9605\u8bfb\u672c\u6e38\u620f\u7528\u6237\u534f\u8bae\u3002",
            "3.\u6b64\u5904\u6ce8\u518c\u89c6\u73a9\u5bb6\u5df2\u540c\u610f\u7528\u6237\u534f\u8bae\u3002"};
    /**
     * Five entries, indexed by xiang-1 in drawAnchor.
     */
    private static String[] ZhiyeJieshao = {"\u91d1\u7cfb\u95e8\u6d3e\u5584\u4e8e\u7528\u6756\uff0c\u62e5\u6709\u6280\u80fd\u7eda\u4e3d\u7684\u6cd5\u5e08\u5a01\u80fd\uff0c\u80fd\u591f\u5c01\u5370\u654c\u4eba\u6cd5\u672f\u3002\u514b\u5236\u6728\u7cfb\u3002",
            "\u6728\u7cfb\u95e8\u6d3e\u5584\u4e8e\u7528\u722a\uff0c\u62e5\u6709\u5341\u6b65\u4e00\u6740\u7684\u523a\u5ba2\u672c\u9886\uff0c\u80fd\u591f\u5bf9\u654c\u4eba\u4e0b\u6bd2\u3002\u514b\u5236\u571f\u7cfb\u3002",
            "\u6c34\u7cfb\u95e8\u6d3e\u5584\u4e8e\u7528\u5251\uff0c\u62e5\u6709\u4ed9\u98ce\u9053\u9aa8\u822c\u7684\u9053\u58eb\u98ce\u91c7\uff0c\u80fd\u591f\u4f7f\u654c\u4eba\u6df7\u4e71\u3002\u514b\u5236\u706b\u7cfb\u3002",
            "\u706b\u7cfb\u95e8\u6d3e\u5584\u4e8e\u7528\u67aa\uff0c\u62e5\u6709\u795e\u79d8\u83ab\u6d4b\u7684\u5deb\u5e08\u98ce\u8303\uff0c\u80fd\u591f\u4f7f\u654c\u4eba\u660f\u7761\u3002\u514b\u5236\u91d1\u7cfb\u3002",
            "\u571f\u7cfb\u95e8\u6d3e\u5584\u4e8e\u7528\u5200\uff0c\u62e5\u6709\u575a\u97e7\u4e0d\u5c48\u7684\u6218\u58eb\u6bc5\u529b\uff0c\u80fd\u591f\u4f7f\u654c\u4eba\u77f3\u5316\u3002\u514b\u5236\u6c34\u7cfb\u3002"};

    private boolean m_running = false;

    public static long m_authTime = 0;

    protected Thread m_thread;

    private boolean m_login = false;

    protected int m_key = 0;

    public int m_key_rp = 0;

    public int m_key_push = 0;

    static MainCanvas ins;

    public byte m_wantLogin = -1;

    public byte m_wantRegistLogin = -1;

    private boolean m_lastHeart = false;

    public String m_name = "";

    public String m_pass = "";

    public String m_sv_name = "";

    public String strCandidateUsername = "";

    public String strCandidatePassword = "";

    public String strCandidateNickname = "";

    /**
     * 17 slots. saveHotkey stores slots 0 to 15 under keys 57 to 72, and setHotkey stores any
     * value outside 4..20 as 20.
     */
    public int[] m_hotkey = new int[17];

    private boolean connected = false;

    public static int SCREEN_WIDTH;

    public static int SCREEN_HEIGHT;

    public static float scale_x;
    public static float scale_y;

    public static int SCREEN_WIDTH_REAL;

    public static int SCREEN_HEIGHT_REAL;

    public static final String txCpID = "YOUR_TX_CP_ID";

    public static final String txGameID = "YOUR_TX_GAME_ID";

    public static final String txPayID = "YOUR_TX_PAY_ID";

    public static int spId = 0;

    public static int CENTER_X;

    public static int CENTER_Y;

    public static boolean NEED_SCALE = false;

    private Animation[] Aniplayer;

    Animation animClick;

    private Animation[] Aniskill;

    private Animation[] Aniweapon;

    private Animation ashadow;

    public String m_waittip = "";

    public String m_waittip2 = "";

    public byte m_status;

    public int m_loopcnt;

    public static final byte MOBILE_480 = 0;

    public static final byte MOBILE_320 = 1;

    private static final byte ERROR_LOGIN_INPUT = 1;

    private static final byte ERROR_LOGIN_INVALID = 3;

    private static final byte ERROR_LOGIN_VERSION = 4;

    private static final byte ERROR_LOGIN_ALREADY = 5;

    private static final byte ERROR_CONNECT_SERVER = 7;

    private static final byte ERROR_DISCONNECT = 8;

    private static final byte ERROR_INVALID_CHARNAME = 9;

    private static final byte ERROR_CHARNAME_EMPTY = 11;

    private static final byte ERROR_USE_CHAR = 12;

    private static final byte ERROR_REGISTER = 101;

    private static final byte ERROR_CHARNAME_USED = 102;

    private static final byte ERROR_REGISTER3 = 103;

    private static final byte ERROR_AUTO_ENTER = 104;

    private byte m_accountType;

    public static byte ipIndex = 0;

    boolean isNetOkAcc;
    boolean needCutNet = true;

    private boolean m_pointPressed = false;
    private int PosPressedX;
    private int PosPressedY;
    private int PosReleasedX;
    private int PosReleasedY;
    public static int PosDragX;
    public static int PosDragY;
    private long m_lPointPressedTime = 0;

    private boolean Touch_reset;
    Image buff;
    private String charname;
    int createGapY;
    int createH;
    private long createTime;
    int createW;
    int createX;
    int createY;
    public int cursorFps;
    public int fps;
    private Image imgArrow;
    private Image imgArrow2;
    private Image imgChgBtn;
    private Image imgCover;
    private Image imgFrame2;
    private Image imgFrame8;
    private Image[] imgHead;
    private Image imgHookDL;
    public Image imgInfoBar;
    public Image imgLoginBack;
    private Image imgLogoChan;
    private Image imgSelectBar;
    private Image imgStartBtn;
    private Image imgSwitch;
    private Image imgTitle;
    private Image imgTitleBR;
    private Image imgTitleBar;
    private Image imgTitleDL;
    private Image imgTitleInput;
    private Image imgTitleServer;
    private Image imgVoice;
    public Image imgWait;
    public long keyStartPressTime;
    private ListLine lineCreateHero;
    private ListLine lineMain;
    private ListLine lineUserReg;
    private boolean m_bFirst;
    public long m_begintime;
    private BattleForm m_btinput;
    private ChargeForm m_charge;
    private byte m_charindex;
    ChatForm m_chatinput;
    private int m_chgBtnHeight;
    private int m_chgBtnPosX;
    private int m_chgBtnPosY;
    private int m_chgBtnWidth;
    public long m_complianTime;
    private int m_cursel;
    private int m_error;
    public int m_failCnt;
    public boolean m_fastReLogin;
    private int m_heartFrame;
    private int m_heartInterval;
    private int m_hookDLPosX;
    private int m_hookDLPosY;
    private int m_hookDLSpace;
    public int m_hour;
    private Image m_imgCastsample;
    public InputForm m_inputform;
    private boolean m_isPlaying;
    private GameEngine m_jh;
    private boolean m_loginSucced;
    private byte m_loginedChar;
    public int m_min;
    private int m_nameBoxHeight;
    private int m_nameBoxWidth;
    private int m_namePosX;
    private int m_namePosY;
    private NetClient m_netclient;
    private NetClient m_netclient_acc;
    private int m_passPosY;
    private int m_progress;
    private boolean m_regok;
    public RmsOperate m_rms;
    private MailForm m_sendmail;
    private int m_serverPosX;
    private int m_serverPosY;
    private int m_startBtnHeight;
    private int m_startBtnPosX;
    private int m_startBtnPosY;
    private int m_startBtnWidth;
    private int m_titleBRPosX;
    private int m_titleBRPosY;
    private int m_titleDLPosX;
    private int m_titleDLPosY;
    private int m_titleInputPosX;
    private int m_titleInputPosY;
    private int m_titleServerPosX;
    private int m_titleServerPosY;
    private VolumeControl m_vc;
    private int m_voicePosX;
    private int m_voicePosY;
    public int m_waitprog;
    private Matrix matrix;
    int regGapY;
    int regH;
    int regSx;
    int regSy;
    int regW;
    ScrollBar sbListerner;
    public ServerInfo[] servers;
    public int[] titleArray;
    int titleGapX;
    int titleH;
    int titleSx;
    int titleSy;
    int titleW;
    Widget wAbout;
    Widget wCreateHero;
    Widget wSelectHero;
    Widget wUserReg;
    private NPlayer[] m_loginplayers = null;
    private int m_max_loginplayers = 0;
    public boolean m_bNetIpdirect = false;
    /**
     * Ring of the last 20 frame durations in milliseconds, used by run() to average fps.
     */
    public short[] timeFps = new short[20];
    public boolean threadAccRun = true;
    Thread accThread = null;
    private final boolean hasReadServer;
    RegisterImpl[] register;
    int pos;
    int unfetchedNum;
    Vector keys;
    boolean keyPressed;
    int clickx;
    int clicky;
    private final String[] s_menpai;
    private int needrepeat;
    public MainMidlet m_main;

    SuperListBox listListener;

    /**
     * Only defaults and references are set here. Images, RMS and widgets come later in init(). ins
     * is assigned so that getIns() returns this canvas.
     */
    public MainCanvas(MainMidlet f) {
        hasReadServer = false;
        register = new RegisterImpl[40];
        pos = 0;
        unfetchedNum = 0;
        keys = new Vector<>();
        keyPressed = false;
        clickx = -100;
        clicky = -100;
        m_accountType = 2;
        s_menpai = new String[]{"\u5357\u5929\u95e8", "\u9b3c\u738b\u5be8", "\u6c34\u6676\u5bab", "\u706b\u7130\u5c71",
                "\u9ed1\u98ce\u6d1e"};
        needrepeat = 0;
        PosReleasedX = -1;
        PosReleasedY = -1;
        setFullScreenMode(true);
        boolean debug = Tools.DEBUG;
        m_main = f;
        ins = this;
    }

    /**
     * Order matters: initAppData loads RMS and calls goTitle, which reads m_rms. initTitle then
     * reads m_rms.hasRms() for G3_VERSION builds.
     */
    public void init() {
        Tools.initData();
        LearnSkill.init();
        PlayerManager.init();
        Task.init();
        m_cursel = 0;
        m_bFirst = true;
        m_heartInterval = 250;
        initAppData();
        if (QIHU360_VERSION) {
            m_main.goto360Login((byte) 0, (byte) 0);
        }
        initTitle();
    }

    public static MainCanvas getIns() {
        return ins;
    }

    public GameEngine getEngine() {
        return m_jh;
    }

    /**
     * Default mapping for the first ten hotkey slots; slots 10 to 16 keep their current values.
     */
    public void resetHotkey() {
        m_hotkey[0] = 8;
        m_hotkey[1] = 9;
        m_hotkey[2] = 10;
        m_hotkey[3] = 18;
        m_hotkey[4] = 5;
        m_hotkey[5] = 14;
        m_hotkey[6] = 6;
        m_hotkey[7] = 7;
        m_hotkey[8] = 17;
        m_hotkey[9] = 16;
    }

    /**
     * loadRMS must run before goTitle, which reads m_rms.m_sndOn. m_accountType is forced to 2
     * unless DANGLE_VERSION is set.
     */
    private void initAppData(){
        resetHotkey();
        loadRMS();

        GameEngine.m_parent = this;
        GameEngine.m_sendbuf = new byte[1024];

        goTitle();

        // 初始化声音、本次登录账号名
        m_bSoundOn = m_rms.m_sndOn == 1;

        m_name = m_rms.m_name;
        m_pass = m_rms.m_pass;

        m_accountType = m_rms.m_accountType;
        if (!DANGLE_VERSION)
            m_accountType = 2;

        m_sv_name = m_rms.svName;
        netok = true;

        Calendar calen = Calendar.getInstance();
        m_hour = calen.get(Calendar.HOUR_OF_DAY);
        m_min = calen.get(Calendar.MINUTE);
        m_begintime = System.currentTimeMillis();

        if ( TENCENT_VERSION )
            spId = 180;
        else
            spId = 48;
    }

    /**
     * m_status -1 shows the version-check screen. The check runs on its own thread so the frame
     * loop keeps animating the progress bar.
     */
    public void goCheckVersion() {
        Tools.print("maincanvas go checkVersion !!!");
        m_status = -1;
        m_waittoptip = "正在检测是否有新版本, 请稍等..";
        new Thread() {
            @Override
            public void run() {
                m_main.doCheckVersion();
            }
        }.start();
    }

    public void goUpdate() {
        m_status = -2;
        m_main.doUpdate();
    }

    public GameEngine getGameEngine() {
        return m_jh;
    }

    public void start() {
        m_running = true;
        m_thread = new Thread(this);
        m_thread.start();
    }

    /**
     * Under ND_VERSION the exit is handed to MainMidlet and the loop keeps running. Otherwise
     * run() ends after the current frame and calls m_main.exitGame().
     */
    public synchronized void stop() {
        if (ND_VERSION) {
            MainMidlet.goNdExit();
        } else {
            m_running = false;
            m_thread = null;
        }
    }

    public void go(String url) {
        try {
            m_main.platformRequest(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With NEED_SCALE, the screen is drawn at logical size into buff and then scaled by scale_x
     * and scale_y onto the real canvas. matrix is built once at the first paint, so later changes
     * to the scale factors are only picked up if matrix is set back to null.
     */
    @Override
    public void paint(Graphics g) {
        if (NEED_SCALE) {
            if (buff == null) {
                buff = Image.createImage(SCREEN_WIDTH, SCREEN_HEIGHT);
            }
            if (matrix == null) {
                matrix = new Matrix();
                matrix.postScale(scale_x, scale_y);
            }
            // draw off-screen, then scale the buffer onto the real canvas
            Graphics buffg = buff.getGraphics();
            draw(buffg);
            g.getCanvas().drawBitmap(buff.getBitmap(), matrix, g.getPaint());
        } else {
            Graphics buffg = g;
            draw(buffg);
        }
    }

    /**
     * Order within one frame: getKey turns the raw key state into edges; handleMain consumes them;
     * the press flag is cleared; the frame is repainted; and ClearpointerReleased drops a touch
     * point that some hit test has already used. Swapping getKey and handleMain would delay every
     * key by one frame.
     */
    @Override
    public void run() {
        while (m_running) {
            long prevtime = System.currentTimeMillis();
            getKey();
            handleMain();
            m_pointPressed = false;
            repaint();
            ClearpointerReleased();
            long elapse = System.currentTimeMillis() - prevtime;
            if (elapse < TIME_PER_FRAME) {
                try {
                    Thread.sleep(TIME_PER_FRAME - elapse);
                } catch (Exception e) {}
            }
            // average frame rate over the last timeFps.length frames
            timeFps[cursorFps] = (short) (int) (System.currentTimeMillis() - prevtime);
            cursorFps++;
            int len = timeFps.length;
            if (cursorFps == len) {
                cursorFps = 0;
            }
            int sum = 0;
            for (int i = 0; i < len; i++) {
                sum += timeFps[i];
            }
            // Average over the ring of 20 frame times. For example, 20 frames of 80 ms sum to
            // 1600, giving fps = 20*1000/1600 = 12. Until all slots are filled, the empty ones
            // count as 0 ms, so early readings run high: one 80 ms frame gives 250.
            fps = len * 1000 / sum;
        }
        m_main.exitGame();
    }

    /**
     * The press point is stored in the PosReleased fields, which the isPointerReleasedInBox tests
     * read, so boxes react while the finger is still down. pointerReleased sets the fields back to
     * -1.
     */
    @Override
    public void pointerPressed(int x, int y) {
        PosReleasedX = x;
        PosReleasedY = y;
        isPointerPressed = true;
        isPointerDragged = false;
        isPointerReleased = false;
        if (sbListerner != null) {
            sbListerner.downAt(y);
        }
        if (listListener != null) {
            listListener.downAt(x, y);
        }
    }

    /**
     * null is ignored, so the last scrollbar stays the target. setTargetSuperListBox(null) clears
     * the list box but leaves its scrollbar set.
     */
    public void setTargetScrollbar(ScrollBar sb) {
        if (sb != null) {
            sbListerner = sb;
        }
    }

    public SuperListBox getTargetSuperListBox() {
        return listListener;
    }

    public void setTargetSuperListBox(SuperListBox sb) {
        if (sb != null) {
            listListener = sb;
            setTargetScrollbar(listListener.getScrollBar());
        } else {
            listListener = null;
        }
    }

    private int m_page;
    private boolean m_vershow;
    private boolean m_softsel;
    private boolean m_vforce;
    private String m_vurl;

    private byte xiang;
    private byte sex;
    private byte head;

    private int m_showfrom;

    private boolean netok;

	/**
	 * A touch release also clears all key state, so any key still held is treated as released.
	 */
	public void pointerReleased(int x, int y) {
		m_pointPressed = false;
		clearAllKey();
		PosReleasedX = -1;
		PosReleasedY = -1;
		isPointerPressed = false;
		isPointerDragged = false;
		isPointerReleased = true;
	}

	void clearAllKey() {
		keyPressed = false;
		m_key = 0;
		m_key_push = 0;
		m_key_rp = 0;
	}

	public Image addImage(String keyPNG) {
		Image img = null;
		img = Tools.loadImage("/res/pic/" + keyPNG + ".png");
		return img;
	}

	/**
	 * Layout for G3_VERSION when no RMS record exists (a first start); init3GTitle2 is used once a
	 * record exists.
	 */
	public void init3GTitle1() {
		Tools.print("main init3GTitle1---");
		imgStartBtn = Tools.loadImage("/res/pic/coverStartTx.png");
		if (imgTitle == null) {
			imgTitle = Tools.loadImage("/res/pic/title.png");
		}
		if (imgTitleBar == null) {
			imgTitleBar = Tools.loadImage("/res/pic/titleBar.png");
		}
		if (MOBILE_SCREEN == 0) {
			if (MOBILE_CENTER) {
				if (HUGE_TYPE == 0) {
					m_startBtnPosX = 309;
					m_startBtnPosY = 258;
					m_startBtnWidth = 236;
					m_startBtnHeight = 76;
					m_chgBtnPosX = 533;
					m_chgBtnPosY = 196;
					m_serverPosX = 342;
					m_serverPosY = 201;
					m_titleServerPosX = 258;
					m_titleServerPosY = 200;
					titleSy = 304;
				} else if (HUGE_TYPE == 1) {
					m_startBtnPosX = 363;
					m_startBtnPosY = 312;
					m_startBtnWidth = 236;
					m_startBtnHeight = 76;
					m_chgBtnPosX = 591;
					m_chgBtnPosY = 229;
					m_serverPosX = 388;
					m_serverPosY = 234;
					m_titleServerPosX = 304;
					m_titleServerPosY = 233;
					titleSy = 385;
				} else if (HUGE_TYPE == 2) {
					m_startBtnPosX = 363;
					m_startBtnPosY = 353;
					m_startBtnWidth = 236;
					m_startBtnHeight = 76;
					m_chgBtnPosX = 591;
					m_chgBtnPosY = 271;
					m_serverPosX = 388;
					m_serverPosY = 278;
					m_titleServerPosX = 304;
					m_titleServerPosY = 274;
					titleSy = 485;
				}
			} else {
				m_startBtnPosX = 282;
				m_startBtnPosY = 265;
				m_startBtnWidth = 236;
				m_startBtnHeight = 76;
				m_chgBtnPosX = 507;
				m_chgBtnPosY = 204;
				m_serverPosX = 315;
				m_serverPosY = 209;
				m_titleServerPosX = 231;
				m_titleServerPosY = 207;
				titleSy = 304;
			}
		} else {
			m_startBtnPosX = 149;
			m_startBtnPosY = 175;
			m_startBtnWidth = 182;
			m_startBtnHeight = 56;
			m_serverPosX = 185;
			m_serverPosY = 134;
			m_chgBtnPosX = 307;
			m_chgBtnPosY = 131;
			m_titleServerPosX = 123;
			m_titleServerPosY = 134;
			titleSy = 214;
		}
		titleArray = new int[] { 7, 1, 3 };

		// With three items, (3-3)*titleGapX is 0 and the column keeps its base position. titleGapX
		// and titleSx come from initMain, which initTitle runs first.
		titleSy = titleSy - (titleArray.length - 3) * titleGapX;
		lineMain = new ListLine(titleSx, titleSy, titleGapX,
				titleArray.length, 20, false, false);
		lineMain.setIListline(this);
	}

	public void init3GTitle2() {
		Tools.print("main init3GTitle2---");
		imgStartBtn = Tools.loadImage("/res/pic/coverStart.png");
		if (MOBILE_SCREEN == 0) {
			if (MOBILE_CENTER) {
				if (HUGE_TYPE == 0) {
					m_startBtnPosX = 346;
					m_startBtnPosY = 328;
					m_startBtnWidth = 180;
					m_startBtnHeight = 49;
					m_chgBtnPosX = 538;
					m_chgBtnPosY = 400;
					m_serverPosX = 372;
					m_serverPosY = 406;
					m_titleServerPosX = 288;
					m_titleServerPosY = 405;
					titleSy = 304;
				} else if (HUGE_TYPE == 1) {
					m_startBtnPosX = 391;
					m_startBtnPosY = 351;
					m_startBtnWidth = 181;
					m_startBtnHeight = 49;
					m_chgBtnPosX = 582;
					m_chgBtnPosY = 433;
					m_serverPosX = 417;
					m_serverPosY = 439;
					m_titleServerPosX = 333;
					m_titleServerPosY = 437;
					titleSy = 385;
				} else if (HUGE_TYPE == 2) {
					m_startBtnPosX = 391;
					m_startBtnPosY = 393;
					m_startBtnWidth = 181;
					m_startBtnHeight = 49;
					m_chgBtnPosX = 582;
					m_chgBtnPosY = 474;
					m_serverPosX = 417;
					m_serverPosY = 479;
					m_titleServerPosX = 333;
					m_titleServerPosY = 479;
					titleSy = 485;
				}
			} else {
				m_startBtnPosX = 309;
				m_startBtnPosY = 305;
				m_startBtnWidth = 181;
				m_startBtnHeight = 48;
				m_chgBtnPosX = 502;
				m_chgBtnPosY = 387;
				m_serverPosX = 336;
				m_serverPosY = 390;
				m_titleServerPosX = 253;
				m_titleServerPosY = 392;
				titleSy = 304;
			}
		} else {
			m_startBtnPosX = 171;
			m_startBtnPosY = 203;
			m_serverPosX = 184;
			m_serverPosY = 260;
			m_titleServerPosX = 123;
			m_titleServerPosY = 261;
			m_chgBtnPosX = 306;
			m_chgBtnPosY = 256;
			m_startBtnWidth = 137;
			m_startBtnHeight = 37;
			titleSy = 214;
		}
		titleArray = new int[] { 0, 1, 3 };

		titleSy = titleSy - (titleArray.length - 3) * titleGapX;
		lineMain = new ListLine(titleSx, titleSy, titleGapX,
				titleArray.length, 20, false, false);
		lineMain.setIListline(this);
	}

	/**
	 * Images that are already loaded are kept, while imgStartBtn, imgChgBtn, imgTitleServer and
	 * imgFrame are reloaded every time. imgVoice must be loaded before initMain, which reads its
	 * width. Exit and ExitByNet call this again to restore what freeTitle released.
	 */
	public void initTitle() {
		if (imgTitle == null) {
			imgTitle = Tools.loadImage("/res/pic/title.png");
		}
		if (imgTitleBar == null) {
			imgTitleBar = Tools.loadImage("/res/pic/titleBar.png");
		}
		if (imgVoice == null) {
			imgVoice = Tools.loadImage("/res/pic/voice.png");
		}
		if (imgSwitch == null) {
			imgSwitch = Tools.loadImage("/res/pic/switchLine.png");
		}
		if (imgCover == null) {
			if (JOY7_VERSION) {
				if (MOBILE_SCREEN == 0) {
					if (MOBILE_CENTER) {
						if (HUGE_TYPE == 0) {
							imgCover = Tools.loadImage("/res/pic/coverJ7_854.png");
						} else if (HUGE_TYPE == 1) {
							imgCover = Tools.loadImage("/res/pic/coverJ7_540.png");
						} else if (HUGE_TYPE == 2) {
							imgCover = Tools.loadImage("/res/pic/coverJ7_640.png");
						}
					} else {
						imgCover = Tools.loadImage("/res/pic/coverJ7_480.png");
					}
				} else if (MOBILE_SCREEN == 1) {
					imgCover = Tools.loadImage("/res/pic/coverJ7_320.png");
				}
			} else {
				if (MOBILE_SCREEN == 0) {
					if (MOBILE_CENTER) {
						if (HUGE_TYPE == 0) {
							imgCover = Tools.loadImage("/res/pic/cover_854.png");
						} else if (HUGE_TYPE == 1) {
							imgCover = Tools.loadImage("/res/pic/cover_540.png");
						} else if (HUGE_TYPE == 2) {
							imgCover = Tools.loadImage("/res/pic/cover_640.png");
						}
					} else {
						imgCover = Tools.loadImage("/res/pic/cover_480.png");
					}
				} else if (MOBILE_SCREEN == 1) {
					imgCover = Tools.loadImage("/res/pic/cover_320.png");
				}
			}
		}
		// Near copies of this flag list appear in initMain, checkLogin, handleTitle and showTitle
		// and differ slightly. Each one governs only its own part, so a new channel build must be
		// added to every list that should include it.
		if (TENCENT_VERSION || ND_VERSION || INAPP_VERSION || JOY7_VERSION
				|| UC_VERSION || GB_VERSION || GGG_VERSION || SKYNET_VERSION
				|| W553_VERSION || PPTV_VERSION || QIHU360_VERSION
				|| MOPO_VERSION || YYWAN_VERSION || WDJ_VERSION
				|| DANGLE_VERSION || BAIDU_VERSION || SHUOWAN_VERSION
				|| GFAN_VERSION) {
			imgStartBtn = Tools.loadImage("/res/pic/coverStartTx.png");
			imgTitleInput = null;
		} else {
			imgStartBtn = Tools.loadImage("/res/pic/coverStart.png");
			imgTitleInput = Tools.loadImage("/res/pic/titleInput.png");
		}
		imgChgBtn = Tools.loadImage("/res/pic/coverChange.png");
		imgTitleServer = Tools.loadImage("/res/pic/titleServer.png");
		if (DANGLE_VERSION) {
			imgHookDL = Tools.loadImage("/res/pic/titleDLHook.png");
			imgTitleDL = Tools.loadImage("/res/pic/titleDL.png");
		} else {
			imgHookDL = null;
			imgTitleDL = null;
		}
		if (BR_VERSION) {
			imgTitleBR = Tools.loadImage("/res/pic/titleBR.png");
		} else {
			imgTitleBR = null;
		}
		if (MOBILE_CENTER) {
			imgFrame = Tools.loadImage("/res/pic/frame_hollow.png");
		} else {
			imgFrame = Tools.loadImage("/res/pic/frame.png");
		}
		if (imgSKBtn == null) {
			imgSKBtn = Tools.loadImage("/res/pic/softKeyBtn.png");
		}
		if (imgWait == null) {
			imgWait = Tools.loadImage("/res/pic/wait.png");
		}
		if (imgSelectBar == null) {
			imgSelectBar = addImage("frame3");
		}
		if (imgFrame8 == null) {
			imgFrame8 = addImage("frame8");
		}
		if (imgFrame2 == null) {
			imgFrame2 = addImage("frame2");
		}
		if (imgArrow == null) {
			imgArrow = Tools.loadImage("/res/pic/arrow.png");
		}
		if (MOBILE_SCREEN == 1) {
			if (imgArrow2 == null) {
				imgArrow2 = Tools.loadImage("/res/pic/arrow2.png");
			}
		}
		if (imgHead == null) {
			imgHead = new Image[8];
		}
		// Moves the last release point far off-screen, so drawClick places the click effect
		// outside the view until the next touch.
		upX = -1000;
		upY = -1000;
		
		initMain();
		if (G3_VERSION == true) {
			if (m_rms.hasRms()) {
				init3GTitle2();
			} else {
				init3GTitle1();
			}
		}
	}

	
	/**
	 * Layout numbers for two logical screens. MOBILE_SCREEN 0 is laid out 800 wide and 480 high;
	 * MOBILE_SCREEN 1 is 480 wide and 320 high. MOBILE_CENTER adds the CENTER_X and CENTER_Y
	 * offsets, and HUGE_TYPE picks one of three larger layouts. Channel builds have no name or
	 * password box, so their start button is larger and the server label moves up.
	 */
	private void initMain() {
		

		if (MOBILE_SCREEN == 0) {
			
			// MOBILE_CODE set here overrides the static initializer and is sent in every login and
			// registration request, so this method must run before the first request.
			TIME_PER_FRAME = 80;
			MOBILE_CODE = 110;
			


			if (MOBILE_CENTER) {
				loadingY = CENTER_Y + 380;
				loadingX = CENTER_X + 145;
				if (HUGE_TYPE == 0)
					MOBILE_CODE = 112;
				else if (HUGE_TYPE == 1)
					MOBILE_CODE = 113;
				else if (HUGE_TYPE == 2) {
					MOBILE_CODE = 114;
				}

			} else {
				loadingY = 380;
				loadingX = 145;
			}
			loadingLen = 510;
			loadingH = 35;

			// 注册
			if (MOBILE_CENTER) {
				regSx = CENTER_X + 132;
				regSy = CENTER_Y + 70;
				createX = CENTER_X + 440;
				createY = CENTER_Y + 49;
				
				if (HUGE_TYPE == 0) {
					max_line=8;
				} else if (HUGE_TYPE == 1) {
					max_line=9;
				} else if (HUGE_TYPE == 2) {
					max_line=11;
				}
			} else {
				max_line=8;
				regSx = 132;
				regSy = 70;
				createX = 440;
				createY = 49;
			}
			regGapY = 62;
			regW = 231;
			regH = 43;

			// The voice image holds the on and off icons side by side, so half its width is one
			// icon, placed 10 px from the right edge.
			m_voicePosX = SCREEN_WIDTH - 10 - (imgVoice.getWidth() >> 1);
			m_voicePosY = 10;
			// 角色创建
			createGapY = 82;
			createW = 224;
			createH = 43;

			titleSx = 700;
			titleSy = 304;
			m_namePosX = 305;
			m_namePosY = 185;
			m_titleInputPosX = 253;
			m_titleInputPosY = 183;
			m_nameBoxWidth = 188;
			m_nameBoxHeight = 25;

			m_passPosY = 219;
			m_hookDLPosX = 214;
			m_hookDLPosY = 266;
			m_hookDLSpace = 124;
			m_titleDLPosX = 214;
			m_titleDLPosY = 260;
			m_titleBRPosX = 214;
			m_titleBRPosY = 266;

			if (MOBILE_CENTER) {
				if (HUGE_TYPE == 0) {
					titleSx = 750;
					titleSy = 304;
					m_titleInputPosX = 296;
					m_titleInputPosY = 215; // y坐标
					m_namePosX = 353;
					m_namePosY = 216;
					m_nameBoxWidth = 187;
					m_nameBoxHeight = 24;
					m_passPosY = 247;
					m_hookDLPosX = 262;
					m_hookDLPosY = 289;
					m_hookDLSpace = 124;
					m_titleDLPosX = 267;
					m_titleDLPosY = 293;
					m_titleBRPosX = 262;
					m_titleBRPosY = 289;

				} else if (HUGE_TYPE == 1) {
					titleSx = 850;
					titleSy = 385;
					m_titleInputPosX = 334;
					m_titleInputPosY = 227;
					m_namePosX = 386;
					m_namePosY = 227;
					m_nameBoxWidth = 189;
					m_nameBoxHeight = 25;
					m_passPosY = 261;
					m_hookDLPosX = 300;
					m_hookDLPosY = 311;
					m_hookDLSpace = 116;
					m_titleDLPosX = 294;
					m_titleDLPosY = 307;
					m_titleBRPosX = 359;
					m_titleBRPosY = 307;
				} else if (HUGE_TYPE == 2) {
					titleSx = 850;
					titleSy = 485;
					m_titleInputPosX = 333;
					m_titleInputPosY = 268;
					m_namePosX = 386;
					m_namePosY = 267;
					m_nameBoxWidth = 188;
					m_nameBoxHeight = 24;
					m_passPosY = 301;
					m_hookDLPosX = 299;
					m_hookDLPosY = 353;
					m_hookDLSpace = 126;
					m_titleDLPosX = 295;
					m_titleDLPosY = 349;
					m_titleBRPosX = 359;
					m_titleBRPosY = 349;

				}

			} else {
				titleSx = 700;
				titleSy = 306;

			}
			titleGapX = 46;
			titleW = 135;
			titleH = 41;

			m_startBtnWidth = 180;
			m_startBtnHeight = 47;
			m_startBtnPosX = 312;
			m_startBtnPosY = 322;
			//添加服务器信息界面
			m_chgBtnPosX = 506;
			m_chgBtnPosY = 388;
			m_serverPosX = 314;
			m_serverPosY = 390;
			m_titleServerPosX = 230;
			m_titleServerPosY = 392;
			
			if (TENCENT_VERSION || ND_VERSION 	|| INAPP_VERSION || UC_VERSION || SKYNET_VERSION 
					|| JOY7_VERSION || GB_VERSION|| GGG_VERSION || W553_VERSION || PPTV_VERSION
					|| QIHU360_VERSION || MOPO_VERSION || YYWAN_VERSION || WDJ_VERSION
					|| DANGLE_VERSION || BAIDU_VERSION || SHUOWAN_VERSION || GFAN_VERSION) {
				if (MOBILE_CENTER) {
					if (HUGE_TYPE == 0) {
						m_startBtnPosX = 309;
						m_startBtnPosY = 258;
						m_startBtnWidth = 236;
						m_startBtnHeight = 76;
						//服务器信息
						m_chgBtnPosX = 533;
						m_chgBtnPosY = 196;
						m_serverPosX = 342;
						m_serverPosY = 201;
						m_titleServerPosX = 258;
						m_titleServerPosY = 200;
					} else if (HUGE_TYPE == 1) {
						m_startBtnPosX = 363;
						m_startBtnPosY = 312;
						m_startBtnWidth = 236;
						m_startBtnHeight = 76;
						//服务器信息
						m_chgBtnPosX = 591;
						m_chgBtnPosY = 229;
						m_serverPosX = 388;
						m_serverPosY = 234;
						m_titleServerPosX = 304;
						m_titleServerPosY = 233;
					} else if (HUGE_TYPE == 2) {
						m_startBtnPosX = 363;
						m_startBtnPosY = 353;
						m_startBtnWidth = 236;
						m_startBtnHeight = 76;
						//服务器信息
						m_chgBtnPosX = 591;
						m_chgBtnPosY = 271;
						m_serverPosX = 388;
						m_serverPosY = 278;
						m_titleServerPosX = 304;
						m_titleServerPosY = 274;
					}
				} else {
					m_startBtnPosX = 282;
					m_startBtnPosY = 265;
					m_startBtnWidth = 236;
					m_startBtnHeight = 76;
					//服务器信息
					m_chgBtnPosX = 507;
					m_chgBtnPosY = 204;
					m_serverPosX = 315;
					m_serverPosY = 209;
					m_titleServerPosX = 231;
					m_titleServerPosY = 207;
				}
			} else {
				if (MOBILE_CENTER) {
					if (HUGE_TYPE == 0) {
						m_startBtnPosX = 346;
						m_startBtnPosY = 328;
						m_startBtnWidth = 180;
						m_startBtnHeight = 47;
						//服务器信息
						m_chgBtnPosX = 538;
						m_chgBtnPosY = 400;
						m_serverPosX = 372;
						m_serverPosY = 406;
						m_titleServerPosX = 288;
						m_titleServerPosY = 405;
					} else if (HUGE_TYPE == 1) {
						m_startBtnPosX = 391;
						m_startBtnPosY = 351;
						m_startBtnWidth = 181;
						m_startBtnHeight = 47;
						//服务器信息
						m_chgBtnPosX = 582;
						m_chgBtnPosY = 433;
						m_serverPosX = 417;
						m_serverPosY = 439;
						m_titleServerPosX = 333;
						m_titleServerPosY = 437;
					} else if (HUGE_TYPE == 2) {
						m_startBtnPosX = 391;
						m_startBtnPosY = 393;
						m_startBtnWidth = 181;
						m_startBtnHeight = 47;
						//服务器信息
						m_chgBtnPosX = 582;
						m_chgBtnPosY = 474;
						m_serverPosX = 417;
						m_serverPosY = 479;
						m_titleServerPosX = 333;
						m_titleServerPosY = 479;
					}
				} else {
					m_startBtnPosX = 309;
					m_startBtnPosY = 305;
					m_startBtnWidth = 181;
					m_startBtnHeight = 47;
					//服务器信息
					m_chgBtnPosX = 502;
					m_chgBtnPosY = 387;
					m_serverPosX = 336;
					m_serverPosY = 390;
					m_titleServerPosX = 253;
					m_titleServerPosY = 392;
				}
			}
			
			m_chgBtnWidth = 61;
			m_chgBtnHeight = 32;

		} else if (MOBILE_SCREEN == 1) {
			TIME_PER_FRAME = 80;
			MOBILE_CODE = 111;
			loadingY = 246;
			loadingX = 80;
			loadingLen = 320;
			loadingH = 26;
			max_line=7;
			
			regSx = 86;
			regSy = 59;
			regGapY = 47;
			regW = 145;
			regH = 33;
			
			
			m_voicePosX = SCREEN_WIDTH - 10 - (imgVoice.getWidth() >> 1);
			m_voicePosY = 10;

			// 角色创建
			createX = 280;
			createY = 38;
			createGapY = 57;
			createW = 124;
			createH = 32;

			titleSx = 396;
			titleSy = 214;
			titleGapX = 32;
			titleW = 88;
			titleH = 29;

			m_titleInputPosX = 125;
			m_titleInputPosY = 120;
			m_titleBRPosX = 146;
			m_titleBRPosY = 184;

			m_namePosX = 166;
			m_namePosY = 122;
			m_nameBoxWidth = 189;
			m_nameBoxHeight = 25;
			m_passPosY = 149;
			m_hookDLPosX = 119;
			m_hookDLPosY = 182;
			m_hookDLSpace = 83;
			m_titleDLPosX = 114;
			m_titleDLPosY = 183;

			m_startBtnPosX = 171;
			m_startBtnPosY = 213;
			m_serverPosX = 184;
			m_serverPosY = 260;
			m_titleServerPosX = 123;
			m_titleServerPosY = 261;
			m_chgBtnPosX = 306;
			m_chgBtnPosY = 256;

			m_startBtnWidth = 137;
			m_startBtnHeight = 37;

			if (TENCENT_VERSION || ND_VERSION 
					|| INAPP_VERSION || JOY7_VERSION || UC_VERSION
					|| GB_VERSION || GGG_VERSION || SKYNET_VERSION || W553_VERSION || PPTV_VERSION
					|| QIHU360_VERSION || MOPO_VERSION || YYWAN_VERSION || WDJ_VERSION
					|| DANGLE_VERSION || BAIDU_VERSION || SHUOWAN_VERSION || GFAN_VERSION) {
				m_startBtnPosX = 149;
				m_startBtnPosY = 175;
				m_startBtnWidth = 182;
				m_startBtnHeight = 56;
				m_serverPosX = 185;
				m_serverPosY = 134;
				m_chgBtnPosX = 307;
				m_chgBtnPosY = 131;
				m_titleServerPosX = 123;
				m_titleServerPosY = 134;
			}

			m_chgBtnWidth = 47;
			m_chgBtnHeight = 25;
		}

		// 主界面标题按钮列表，按渠道版本不同
		if (DANGLE_VERSION) {
			titleArray = new int[] { 1, 3 };
		} else if (TENCENT_VERSION) {
			titleArray = new int[] { 11, 1, 3 };
		} else if (YOULE_VERSION) {
			titleArray = new int[] { 4, 0, 1, 2, 3 };
		} else if (ND_VERSION) {
			titleArray = new int[] { 1, 3};
		} else if (INAPP_VERSION) {
			titleArray = new int[] { 1, 3 };
		} else if (SKYNET_VERSION) {
			titleArray = new int[] { 13,1, 3 };
		} else if (UC_VERSION) {
			titleArray = new int[] { 5, 1, 3 };
		} else if (JOY7_VERSION) {
			titleArray = new int[] { 7, 8, 6, 3 };
		} else if (BR_VERSION) {
			titleArray = new int[] {0,9,10,1, 3 };
		} else if (G3_VERSION) {
			titleArray = new int[] { 1, 2, 3 };
		} else if (GB_VERSION) {
			titleArray = new int[] { 1, 3 };
		} else if (GGG_VERSION) {
			titleArray = new int[] { 7, 12, 1, 3 };
		} else if (W553_VERSION) {
			titleArray = new int[] { 11, 1, 3 };
		} else if (PPTV_VERSION) {
			titleArray = new int[] {1, 3 };
		} else if (QIHU360_VERSION || MOPO_VERSION || YYWAN_VERSION
				|| WDJ_VERSION || BAIDU_VERSION || SHUOWAN_VERSION || GFAN_VERSION) {
			titleArray = new int[] { 1, 3 };
		} else {
			if (AD_CODE == 179) {
				titleArray = new int[] { 0, 3 };
			} else if (UUCUN_VERSION) {
				titleArray = new int[] { 0, 11, 14, 3 };
			} else {
				titleArray = new int[] { 0, 1, 2, 3 };
			}
		}

		// Every item beyond three moves the column up by titleGapX. For example, 4 items with a
		// gap of 46 move it from 306 to 260. Two items give (2-3)*46, which moves it down by 46.
		titleSy = titleSy - (titleArray.length - 3) * titleGapX;// 轴1要偏移

		lineMain = new ListLine(titleSx, titleSy, titleGapX, titleArray.length,
				20, false, false);// 轴1
		lineMain.setIListline(this);

		wCreateHero = new Widget(this, null, "/res/ui/widget_create_hero.xma");

		lineCreateHero = new ListLine(createX, createY + createGapY, createGapY,
				3, 17, false, true);// 轴1
		lineCreateHero.setIListline(this);

		wSelectHero = new Widget(this, null,
				"/res/ui/widget_select_hero.xma");

		wUserReg = new Widget(this, null, "/res/ui/widget_userreg.xma");

		lineUserReg = new ListLine(regSx, regSy, regGapY, 3, 20, false, true);// 轴1
		lineUserReg.setIListline(this);

	}

	/**
	 * Keep-alive thread for the account connection. While isNetOkAcc is set, it sends command 102
	 * with a 4-byte zero payload every 3 seconds. It runs until threadAccRun is cleared. buf is
	 * private to this thread, so the shared GameEngine.m_sendbuf is not used here.
	 */
	void createAccThread() {
		threadAccRun = true;
		final byte[] buf = new byte[4];
		accThread = new Thread() {// 创建新线程
			@Override
			public void run() {
				while (threadAccRun) {
					// 定时发送数据包
					if (isNetOkAcc) {
						Tools.appendInt(buf, 0, 0);
						m_netclient_acc.send(102, buf, 4);
						try {
							Thread.sleep(3000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}
		};
	}

	void stopAccThread() {
		threadAccRun = false;
		accThread = null;
	}

	/**
	 * 创建与网络的连接
	 */
	public void createAccConn() {
		Tools.print("maincanvas -- createAccConn");
		if (m_netclient_acc == null) {
			isNetOkAcc = false;
			m_netclient_acc = new NetClient(this);
			m_netclient_acc.setServer(getServerIp());
			m_netclient_acc.start();
			createAccThread();
			accThread.start();
		}
	}
	

	/**
	 * isNetOkAcc is cleared together with the client so that the keep-alive thread stops sending
	 * before stopAccThread ends it.
	 */
	void disAccConn() {
		if (m_netclient_acc != null) {
			Tools.print("net stop  : 10");
			m_netclient_acc.stop();
			m_netclient_acc = null;
			isNetOkAcc = false;
			stopAccThread();
		}
	}
	
	/**
	 * Called when a character enters the game. It releases the title and creation assets but keeps
	 * imgFrame, imgSKBtn, imgWait, imgArrow and imgVoice, which later screens still use. The short
	 * sleep after gc gives the collector time before the engine allocates.
	 */
	private void freeTitle()
	{
		if(imgCover!=null)
		{
			imgCover.destroy();
			imgCover = null;
		}
		
		if(imgLogoChan!=null)
		{
			imgLogoChan.destroy();
			imgLogoChan = null;
		}
		if(imgTitle!=null)
		{
			imgTitle.destroy();
			imgTitle = null;
		}
		if(imgTitleBar!=null)
		{
			imgTitleBar.destroy();
			imgTitleBar = null;
		}
		
		if(imgStartBtn!=null)
		{
			imgStartBtn.destroy();
			imgStartBtn = null;
		}
		if(imgChgBtn!=null)
		{
			imgChgBtn.destroy();
			imgChgBtn = null;
		}
		if(imgTitleServer!=null)
		{
			imgTitleServer.destroy();
			imgTitleServer = null;
		}
		if(imgTitleInput!=null)
		{
			imgTitleInput.destroy();
			imgTitleInput = null;
		}
		if(imgHookDL!=null)
		{
			imgHookDL.destroy();
			imgHookDL = null;
		}
		if(imgTitleDL!=null)
		{
			imgTitleDL.destroy();
			imgTitleDL = null;
		}
		if(imgTitleBR!=null)
		{
			imgTitleBR.destroy();
			imgTitleBR = null;
		}
		if(imgArrow2!=null)
		{
			imgArrow2.destroy();
			imgArrow2 = null;
		}
		
		if(imgHead!=null)
		{
			for(int i=0;i<imgHead.length;i++)
				if(imgHead[i]!=null)
				{
					imgHead[i].destroy();
					imgHead[i] = null;
				}
			imgHead = null;
		}
		if(imgSelectBar!=null)
		{
			imgSelectBar.destroy();
			imgSelectBar = null;
		}
		if(imgFrame8!=null)
		{
			imgFrame8.destroy();
			imgFrame8 = null;
		}
		if(imgFrame2!=null)
		{
			imgFrame2.destroy();
			imgFrame2 = null;
		}
		
		if(Aniplayer!=null)
		{
			for(int i=0;i<Aniplayer.length;i++)
				if(Aniplayer[i]!=null)
				{
					Aniplayer[i].destroy();
					Aniplayer[i] = null;
				}
			Aniplayer = null;
		}
		if(Aniweapon!=null)
		{
			for(int i=0;i<Aniweapon.length;i++)
				if(Aniweapon[i]!=null)
				{
					Aniweapon[i].destroy();
					Aniweapon[i] = null;
				}
			Aniweapon = null;
		}
		if(Aniskill!=null)
		{
			for(int i=0;i<Aniskill.length;i++)
				if(Aniskill[i]!=null)
				{
					Aniskill[i].destroy();
					Aniskill[i] = null;
				}
			Aniskill = null;
		}
		if(m_loginplayers!=null)
		{
			for(int i=0;i<m_loginplayers.length;i++)
				m_loginplayers[i] = null;
		}
		m_loginplayers = null;
		
		if(m_imgCastsample!=null)
		{
			m_imgCastsample.destroy();
			m_imgCastsample = null;
		}
		
		System.gc();
		try {
			Thread.sleep(100L);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * The RmsOperate is created once, but every call reloads it from storage. recvRegister and the
	 * exit paths rely on this to restore the saved name, password and server.
	 */
	private void loadRMS()
	{
		if ( m_rms == null )
			m_rms = new RmsOperate("pvpjh",this);
		m_rms.load();
	}


	/**
	 * Slot i is saved under key 57+i, so slot 15 goes to 72. Slot 16 is not sent, and m_jh must
	 * exist.
	 */
	public void saveHotkey()
	{
		for ( int i=0; i<16; ++i )
			m_jh.reqSaveVal((byte)(i+57),m_hotkey[i]);
	}
	/**
	 * For example, setHotkey(2, 3) stores 20.
	 */
	public void setHotkey( int k, int hk )
	{
		int i = hk;
		if ( hk < 4 || hk > 20 )
			i = 20;
		
		m_hotkey[k] = i;
	}
	
	public boolean isRunning(){
		return m_running;
	}
	
	public boolean isFirst(){
		return m_bFirst;
	}

	//发邮件 id name
	public void goSendMail( int id,String nick )
	{
		m_sendmail = new MailForm( this,id,nick );
		Display.getDisplay(m_main).setCurrent( m_sendmail );
	}
	
	public void goSendMail( )
	{
		m_sendmail = new MailForm( this );
		Display.getDisplay(m_main).setCurrent( m_sendmail );
	}
	
	public void goSendComplain( int idx )
	{
		m_sendmail = new MailForm( this,idx );
		Display.getDisplay(m_main).setCurrent( m_sendmail );
	}
	
	/**
	 * Nine-slice drawing from frame1.png, with each piece clipped so overhanging tiles are cut: 5
	 * px corners, a 50 px edge strip and a 30 px fill tile. For example, width 120 gives
	 * (120-10)/50 = 2 full top tiles plus a final piece of 120-5-105 = 10 px. The clip is restored
	 * through Tools.clipGame at the end.
	 */
	public static void drawYellowBack( Graphics g,int x,int y,int width,int height )
	{
		if ( imgFrame1 == null )
			imgFrame1 =  Tools.loadImage( "/res/pic/frame1.png" );
		
		//	1 2 3
		//  4 5 6
		//  7 8 9
		// 1
		g.setClip(x,y,5,5);
		Tools.drawImage(g,imgFrame1,0,0,5,5,x,y);
		g.setClip(x+5,y,width-10,5);
		int sx = x+5;
		int h_times = ((width-10)/50);
		int i;
		for ( i = 0; i < h_times; ++i ){
			Tools.drawImage(g,imgFrame1,5,0,50,5,sx,y);
			sx += 50;
		}
		Tools.drawImage(g,imgFrame1,5,0,x+width-5-sx,5,sx,y);
		// 3
		g.setClip(x+width-5,y,5,5);
		g.drawRegion(imgFrame1,59,0,5,5,0,x+width-5,y,0);
		// 4
		g.setClip(x,y+5,width,height-10);
		// The fill tiles overshoot by up to one tile. For example, width 120 draws 120/30+1 = 5
		// columns (150 px), and the clip set above cuts them to 120.
		h_times = (width/30)+1;
		int v_times = ((height-10)/30)+1;
		sx = x;
		int sy = y+5;
		for ( i = 0; i < h_times; ++i ){
			for ( int j = 0; j < v_times; ++j ){
				g.drawRegion(imgFrame1,5,5,30,30,0,sx,sy,20);
				sy += 30;
			}
			sx += 30;
			sy -= v_times*30;
		}
		// 7
		g.setClip(x,y+height-5,5,5);
		g.drawRegion(imgFrame1,0,59,5,5,0,x,y+height-5,0);
		// 8
		g.setClip(x+5,y+height-5,width-10,5);
		sx = x+4;
		h_times = ((width-8)/50)+1;
		for ( i = 0; i < h_times; ++i ){
			g.drawRegion(imgFrame1,5,0,50,5,0,sx,y+height-5,20);
			sx += 50;
		}
		// 9
		g.setClip(x+width-5,y+height-5,5,5);
		Tools.drawImage(g,imgFrame1,59,59,5,5,x+width-5,y+height-5);
		Tools.clipGame(g);
	}
	
	public void goChargeInput( int ctype )
	{
		m_charge = new ChargeForm( this,ctype );
		Display.getDisplay(m_main).setCurrent( m_charge );
	}
	/**
	 * An existing ChatForm is reused, so chn only takes effect when the form is created. back and
	 * sendChat drop it again.
	 */
	public void goChatInput( int chn )
	{
		if ( m_chatinput == null )
			m_chatinput = new ChatForm( this,chn );
		
		
		Display.getDisplay(m_main).setCurrent( m_chatinput );
	}
	public void addChatExp( int exp )
	{
		Display.getDisplay(m_main).setCurrent( m_chatinput );
		m_chatinput.addExp(exp);
	}
	public void goMailInput( )
	{
		Display.getDisplay(m_main).setCurrent( m_sendmail );
	}
	public void addMailExp( int exp )
	{
		Display.getDisplay(m_main).setCurrent( m_sendmail );
		m_sendmail.addExp( exp );
	}
	public void addChatShop( int ind )
	{
		Display.getDisplay(m_main).setCurrent( m_chatinput );
		m_chatinput.addShop( ind );
	}
	public void goChatExp( )
	{
		Display.getDisplay(m_main).setCurrent( this );
		m_jh.goChatExp();
	}
	
	public void goMailExp( )
	{
		Display.getDisplay(m_main).setCurrent( this );
		m_jh.goMailExp();
	}
	public synchronized void goShop( ){
		m_jh.goShop();
		Display.getDisplay(m_main).setCurrent( this );
	}

	
	public void goCharge( String cardno,String cardpwd )
	{
		Display.getDisplay(m_main).setCurrent( this );
		m_jh.goCharge( cardno,cardpwd );
	}
	
	public void goBattleInput( )
	{
		m_btinput = new BattleForm( this );
		Display.getDisplay(m_main).setCurrent( m_btinput );
	}
	
	public void goInput( int type )
	{
		m_inputform = new InputForm( this,type );
		Display.getDisplay(m_main).setCurrent( m_inputform );
	}
	
	public void goInput( int type, Image image )
	{
		m_inputform = new InputForm( this,type ,image);
		m_inputform.setImage( image );
		m_inputform.setActiveReqFocus( -1 );
		Display.getDisplay(m_main).setCurrent( m_inputform );
	}
	public void goInput( int type, String msg)
	{
		m_inputform = new InputForm(this, type);
		m_inputform.setTitle( msg );
		Display.getDisplay(m_main).setCurrent( m_inputform );
	}
	/**
	 * Always returns the display to the canvas and drops every form. t selects the extra cleanup:
	 * 1 clears the notice, 32/38 cancel interact input, 31 returns to chat, 33/42 cancel the
	 * hunting name.
	 */
	public synchronized void back( int t )
	{
		Display.getDisplay(m_main).setCurrent( this );
		
		if ( t == 1 )
		{
			m_error = 0;
		}
		else if ( t == 32 || t == 38)
			m_jh.setInteractInput(0, null);
		else if ( t == 31 )
			m_jh.backChat();
		else if ( t == 33 || t == 42 )
			m_jh.m_interact.backHuntingName();
		
		m_inputform = null;
		m_chatinput = null;
		m_sendmail = null;
		m_charge = null;
	}
	public void CheckUI( ){
		if ( m_inputform != null )
			m_inputform = null;
		
		if ( m_chatinput != null )
			m_chatinput = null;
		
		if ( Display.getDisplay(m_main).getCurrent() != this )
			Display.getDisplay(m_main).setCurrent( this );
	}
	/**
	 * idx -1 sends a plain mail; any other idx prefixes the content as a complaint. id 0 goes to
	 * the server behind a FULL_VERSION@MOBILE_CODE@AD_CODE$$$ header, and id > 0 goes to that id.
	 * id < 0 goes to nick, or to the system mailbox (command 104) when there is no nick. Empty
	 * content is refused with a toast in every branch.
	 */
	public void sendMail( int idx )
	{
		int id = m_sendmail.getID();
		String nick = m_sendmail.getNick();
		
		String cont;
		if (idx == -1 ) {
			cont = m_sendmail.getInput();
		} else {
			cont = "投诉客服" + String.valueOf(idx) + ":" + m_sendmail.getInput();
		}
		m_inputform = null;
		Display.getDisplay(m_main).setCurrent( this ); 
		
		if ( id >= 0 )
		{
			if ( id == 0 )// 发往服务器：版本号@设备码@渠道码$$$邮件内容
			{
				if ( cont.length() < 1 ) {
					MainMidlet.setToast("请输入信件内容再发送！");
				} else {
					reqSendMail( id,String.valueOf(FULL_VERSION) + "@" + MOBILE_CODE + "@" + AD_CODE + "$$$" + cont);
					if (m_jh.m_needLogin)
						m_jh.m_sended = true;
					else
						MainMidlet.setToast("您的问题已提交给系统，请等待GM的回复");
				}
			}
			else{
				if ( cont.length() < 1 ) {
					MainMidlet.setToast("请输入信件内容再发送！");
				} else {
					reqSendMail( id,cont );
					if (m_jh.m_needLogin)
						m_jh.m_sended = true;
				}
			}
		}
		else
		{
			if ( nick != null ){
				if ( cont.length() < 1 ) {
					MainMidlet.setToast("请输入信件内容再发送！");
				} else {
					reqSendMail( nick,cont );
				}
			}
			else{
				if ( cont.length() < 1 ) {
					MainMidlet.setToast("请输入信件内容再发送！");
				} else {
					reqSendMail( cont );
				}
			}
		}
	}
	public synchronized void sendChat( )
	{
		String cont = m_chatinput.getInput();
		int chn = m_chatinput.m_chn;
		
		m_jh.sendChat( chn, cont );
	
		m_chatinput = null;
		Display.getDisplay(m_main).setCurrent( this );
	}
	
	public synchronized void sendBattleChat( String cont )
	{
		m_btinput = null;
		Display.getDisplay(m_main).setCurrent( this );
		
		if ( cont.length() > 0 )
		{
			m_jh.sendChat( 5,cont );//战斗输入即为发送到战斗频道
		}
	}
	
	/**
	 * The local m_error shadows the field, so a failed check only shows an Alert over the form and
	 * leaves the canvas's m_error unchanged.
	 */
	public synchronized void next2( int type) {
		if ( type == 4 ){
			String t_m_name = m_inputform.getInput();
			String t_m_pass = m_inputform.getInput2();

			int m_error = 0;

			if( t_m_name==null || t_m_name.length() == 0 )
				m_error=1;
			else if( t_m_pass==null || t_m_pass.length() == 0 )
				m_error = 2;
			else
			{
				if ( t_m_name.length() < 4 || t_m_name.length() > 16 )
					m_error = 14;
				else if ( t_m_pass.length() < 4 || t_m_pass.length() > 16 )
					m_error = 15;
			}

			if( m_error == 0 )
			{
				m_name = t_m_name;
				m_pass = t_m_pass;
				m_inputform = null;
				m_wantRegistLogin = 0;
				
				if ( DANGLE_VERSION ) {
					m_accountType = 2;
				}
				beginRegister();
				Display.getDisplay(m_main).setCurrent( this );
			}
			else
			{
				String m_errormsg = Const.ErrorMsg[m_error - 1];
				Alert al=new Alert("错误",m_errormsg,null,AlertType.WARNING);
				Display.getDisplay(m_main).setCurrent(al, m_inputform);
			}
		}
	}
			
	/**
	 * Called when an InputForm is confirmed. Types 1, 3, 4, 5, 29 and 32 test the type argument;
	 * every later branch tests m_inputform.m_type, so m_inputform must still be set when those
	 * run. Error codes index Const.ErrorMsg at code-1.
	 */
	public synchronized void next( int type )
	{
		if ( type == 1 )//新注册用户
		{
			String m_name = m_inputform.getInput();
			String m_pass = m_inputform.getInput2();
			String m_pass2 = m_inputform.getInput3();
			m_error = checkRegister( m_name,m_pass,m_pass2 );
			if( m_error == 0 )
			{
				this.m_name = m_name;
				this.m_pass = m_pass;
				m_wantRegistLogin = 0;
				if ( DANGLE_VERSION ) {
					m_accountType = 2;
				}
				beginRegister();
				m_inputform = null;
				Display.getDisplay(m_main).setCurrent( this );
			}
			else
			{
				String m_errormsg = Const.ErrorMsg[m_error - 1];
				Tools.print("maincanvas go error !!!");
				Alert alert=new Alert("错误",m_errormsg,null,AlertType.WARNING);
				Display.getDisplay(m_main).setCurrent(alert, m_inputform);
			}
		}
		else if ( type == 3 )
		{
			m_name = m_inputform.getInput();
			m_pass = m_inputform.getInput2();
			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if ( type == 4 )
		{
			String t_m_name = m_inputform.getInput();
			String t_m_pass = m_inputform.getInput2();

			int m_error = 0;

			if( t_m_name==null || t_m_name.length() == 0 )
				m_error=1;
			else if( t_m_pass==null || t_m_pass.length() == 0 )
				m_error = 2;

			if( m_error == 0 )
			{
				this.m_name = t_m_name;
				this.m_pass = t_m_pass;
				m_inputform = null;
				Display.getDisplay(m_main).setCurrent( this );
				doPressLogin();
			}
			else
			{
				String m_errormsg = Const.ErrorMsg[m_error - 1];
				Alert al=new Alert("错误",m_errormsg,null,AlertType.WARNING);
				Display.getDisplay(m_main).setCurrent(al, m_inputform);
			}
		}
		else if ( type == 5 )
		{
			charname = m_inputform.getInput();
			// Only empty names and names under 2 characters are refused here; the server checks
			// anything further.
			if ( charname == null || charname.length() == 0  || charname.length() < 2 )
			{
				String m_errormsg ="名称不能为空,须为2-6个数字,字母或汉字";
				Alert al=new Alert("错误",m_errormsg,null,AlertType.WARNING);
				Display.getDisplay(m_main).setCurrent(al, m_inputform);
			}
			else
			{
				m_inputform = null;
				Display.getDisplay(m_main).setCurrent( this );
				//go createwait
				Tools.print("go createwait 2--");
				if ( SKYNET_VERSION || AD_CODE == 163 || QIHU360_VERSION) {
					beginCreateCharSkynet();
				}	
				else beginCreateChar();
				
				createTime = System.currentTimeMillis();
			}
		}
		else if ( type == 29 )
		{
			String name = m_inputform.getInput();
			m_jh.reqBangCreate( name );

			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if ( type == 32 )
		{
			String nick = m_inputform.getInput();
			m_jh.setInteractInput( 1, nick );
			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if ( m_inputform.m_type == 22 )//bangprompt
		{
			String s = m_inputform.getInput();
			m_jh.reqBangBill( s );

			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if ( m_inputform.m_type == 41 )//inputverifitioncode
		{
			String s = m_inputform.getInput();
			m_jh.goAnswerQuestionImage( s );

			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if ( m_inputform.m_type == 23 )
		{
			String s = m_inputform.getInput();
			m_jh.reqBangSlogan( s );

			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if ( m_inputform.m_type == 28 )
		{
			int id = m_inputform.getNumber();
			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
			if ( id > 0 )
			{
				m_jh.m_mail.setAddresseeByID( id );
			}
		}
		else if ( m_inputform.m_type == 27 )
		{
			String nick = m_inputform.getInput();

			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );

			if ( nick.length() > 0 )
			{
				m_jh.m_mail.setAddresseeByNick( nick );
			}
		}
		else if ( m_inputform.m_type == 33 || m_inputform.m_type == 42 )
		{
			String nick = m_inputform.getInput();

			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );

			if ( nick.length() > 0 )
			{
				m_jh.m_interact.setHuntingName( nick );
			}
		}
		else if ( m_inputform.m_type == 34 )
		{
			int id = m_inputform.getNumber();
			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
			m_jh.goSendEmail( id,null );
		}
		else if ( m_inputform.m_type == 35 )
		{
			String name = m_inputform.getInput();
			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
			m_jh.goSendEmail( -1, name );
		}
		else if ( m_inputform.m_type == 36 )
		{
			String content = m_inputform.getInput();
			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
			m_jh.m_mail.GetEmailContent( content );
		}
		else if ( m_inputform.m_type == 37 )
		{
			String name = m_inputform.getInput();
			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
			m_jh.reqPet( 9,m_jh.m_chgPetCurIdx,name );//改类型为9
			m_jh.m_chgPetCurIdx = -1;
		}
		else if ( m_inputform.m_type == 38 ){
			String pass1 = m_inputform.getInput();
			String pass2 = m_inputform.getInput2();
			
			m_jh.setInteractInput(pass1, pass2); 

			m_inputform = null;
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if (m_inputform.m_type == 39)
		{
			String pass = m_inputform.getInput();
			// The safe code is compared locally. On a match the item is unlocked on screen first,
			// then the server is told. On a mismatch, back(0) drops the forms.
			if (pass.equals(GameEngine.getChar().getSafeCode())){
				PItem pi = GameEngine.getChar().getPack(m_jh.m_savedUnlockIdx);
				pi.m_locked = false;
				
				m_jh.reqUnlockItem(m_jh.m_savedUnlockIdx, pass);
			}
			else{
				back(0);
				m_jh.setTip("您输入的安全锁密码有误！");
			}
			Display.getDisplay(m_main).setCurrent( this );
		}
		else if (m_inputform.m_type == 40)
		{
			String pass = m_inputform.getInput();
			if (pass.equals(GameEngine.getChar().getSafeCode())){
				Pet pet = GameEngine.getChar().getPet(m_jh.m_savedUnlockIdx);
				pet.m_locked = false;
				
				m_jh.reqUnlockPet(m_jh.m_savedUnlockIdx, pass);
			}
			else{
				back(0);
				m_jh.setTip("您输入的安全锁密码有误！");
			}
			Display.getDisplay(m_main).setCurrent( this );
		}
	}

	/**
	 * Reply to command 1, read in the exact field order the server writes. result 0 is a failure
	 * followed by an error code: 2 shows ErrorMsg[3] and, when the next int is 10000, a server
	 * message that replaces that text; 3 shows ErrorMsg[4]; any other code shows ErrorMsg[2]. On
	 * success the reply carries the account id (or, under QIHU360_VERSION, a uid string plus one
	 * ignored string), then the character list.
	 */
	private void recvLogin(ReadStream rs) {

		m_error = 0;
		Tools.print("--- recv Main Login -----");
		byte result = rs.decodeByte();
		if (result == 0) {
			byte errorcode = rs.decodeByte();
			if (errorcode != 2 && errorcode != 3) {
				m_error = 3;
				NoticeBoard.getIns().init("失败", null, Const.ErrorMsg[m_error - 1], null);
			}
			if (errorcode == 2) {
				m_error = 4;
				NoticeBoard.getIns().init("失败", null, Const.ErrorMsg[m_error - 1], null);
				if (rs.decodeInt() == 10000) {
					String msg = rs.decodeString();
					if (msg != null && msg.length() != 0) {
						NoticeBoard.getIns().init("失败", null, msg, null);
					}
				}
			}
			if (errorcode == 3) {
				m_error = 5;
				NoticeBoard.getIns().init("失败", null, Const.ErrorMsg[m_error - 1], null);
			}

			m_status = 1;
			Tools.print("error msg = " + Const.ErrorMsg[m_error - 1]
					+ ", m_error = " + m_error);

			m_cursel = 0;
			m_fastReLogin = false;
			Tools.print("canvas login failed !!!");
			
			if (m_netclient != null) {
				m_netclient.stop();
			}

		} else {
			String qihuUid = "";
			if (QIHU360_VERSION) {
				qihuUid = rs.decodeString();
				MainMidlet.setQihooUid(qihuUid);
				rs.decodeString(); // skipped
			} else {
				accountUserId = rs.decodeInt();
			}
			reqChannelCheck(qihuUid);
			Tools.print("canvas read char !!");
			m_loginplayers = null;
			// The character count comes from one byte, and at most 6 slots exist, so a larger
			// count is cut to 6.
			m_max_loginplayers = rs.decodeByte();
			m_loginplayers = new NPlayer[6];
			if (m_max_loginplayers > m_loginplayers.length) {
				m_max_loginplayers = m_loginplayers.length;
			}

			for (int i = 0; i < m_max_loginplayers; i++) {
				if (m_loginplayers[i] == null) {
					m_loginplayers[i] = new NPlayer(m_jh, 0);
				}
				m_loginplayers[i].id = rs.decodeInt();
				if (m_loginplayers[i].id > 0) {

					m_loginplayers[i].name = rs.decodeString();
					m_loginplayers[i].head = rs.decodeByte();
					m_loginplayers[i].wuxing = rs.decodeByte();
					m_loginplayers[i].level = rs.decodeByte();
					m_loginplayers[i].sex = rs.decodeByte() != 0;
					m_loginplayers[i].weapon = rs.decodeShort();
					m_loginplayers[i].helmet = rs.decodeShort();
					m_loginplayers[i].armor = rs.decodeShort();
					m_loginplayers[i].del_state = rs.decodeByte();
					// The deletion delay arrives in seconds and is kept in hours, the unit
					// showSelectHero prints. For example, 86400 becomes 24.
					m_loginplayers[i].del_time = rs.decodeInt() / 3600;
					m_loginplayers[i].face = 8;
					m_loginplayers[i].loadAnim();
				}
			}
			if (m_max_loginplayers > 0) {
				// The first character starts its walk animation because it is the default
				// selection.
				m_loginplayers[0].Move(8, 32);
				Tools.print("canvas go --0" + m_max_loginplayers);
			}

			if (G3_VERSION) {
				initPos3G();
			}

			m_rms.saveUser(m_name, m_pass, m_sv_name, m_bSoundOn ? 1 : 0,
					m_accountType);

			Tools.print("canvas go GAME_SELCHAR--1");

			// needCutNet tells the two login passes apart. When it is true, this reply answers the
			// first login from the title screen, and the code shows character selection
			// (m_wantLogin 0 or 2) or goes straight to creation (m_wantLogin 1). When it is false,
			// beginUseChar or beginCreateChar made this reconnect, so the code sends use-char
			// (status 11) or create-char (status 13) and arms needCutNet again.
			if (needCutNet) {
				Tools.print("canvas go GAME_SELCHAR--2");
				needCutNet = false;
				m_login = false;
				m_heartFrame = 0;

				m_lastHeart = true;

				if (m_wantLogin == 0 || m_wantLogin == 2) {
					Tools.print("canvas go GAME_SELCHAR--3");
					m_status = 10;
					m_cursel = 0;
					m_showfrom = 0;
				} else if (m_wantLogin == 1) {
					Tools.print("canvas go GAME_SELCHAR--4");
					m_max_loginplayers = 0;
					goCreateChar();
				}
			} else {
				if (m_status == 11) {
					m_login = true;
					createTime = System.currentTimeMillis();
					if (m_fastReLogin)
						reqUseChar(m_loginplayers[m_loginedChar].id);
					else
						reqUseChar(m_loginplayers[m_cursel].id);
					needCutNet = true;
				} else if (m_status == 13) {
					Tools.print("------canvas req createchar charname = "
							+ charname);
					needCutNet = true;
					m_login = true;
					createTime = System.currentTimeMillis();
					int h;
					// This turns the chosen head and sex into the head id sent to the server. sex
					// 0 gives odd ids (2*head-1) and sex 1 gives even ids (2*head), so head 1..4
					// maps to 1..8. drawAnchor uses the same numbers for the head<n>.png images.
					if (sex == 0)
						h = head * 2 - 1;
					else
						h = head * 2;

					if (JOY7_VERSION) {
						setWaitTip("角色创建中...，成功后将进入仙魔奇侠的世界中");
					} else {
						setWaitTip("角色创建中...，成功后将进入魔与道的仙侠世界中");
					}

					reqCreatePlayer(charname, h, xiang);
					m_wantLogin = 2;
				}
			}
		}

	}
	

	private void initPos3G() {
		init3GTitle2();
	}

	/**
	 * Reply to registration. opt 0 is a failure: the saved name and password are reloaded from
	 * RMS. A following byte of 1 means the server suggests an account (m_error 101, two buttons);
	 * otherwise m_error is 103. On success without an RMS record, the reply also carries the
	 * server list, and login goes to its first entry. With a record, m_wantRegistLogin 1 (the
	 * suggested account) or 0 (the user's own) both fetch the list.
	 */
	private void recvRegister(ReadStream rs) {
		m_status = 1;
		int opt = rs.decodeByte();
		if (opt == 0) {
			loadRMS();
			String m_errormsg;
			m_name = m_rms.m_name;
			m_pass = m_rms.m_pass;
			m_errormsg = rs.decodeString();

			if (rs.decodeByte() == 1) {
				m_error = 101;
				m_regok = false;
				strCandidateUsername = rs.decodeString();
				strCandidatePassword = rs.decodeString();

				Tools.print("regist failed ----");
				String info = m_errormsg
						+ ",系统已为你推荐账号!|用户名:[c1]" + strCandidateUsername
						+ "[c0]|密码:[c1]" + strCandidatePassword
						+ "[c0]|请牢记用户名和密码尽快去官网修改";
				NoticeBoard
						.getIns()
						.init("注册失败",
								null,
								new String[] { "立即使用", "手动注册" },
								info,
								null);

			} else {
				m_error = 103;
				NoticeBoard.getIns().init("注册失败", null, m_errormsg + "|是否重新注册账号?", null);
				
			}

		} else {
			if (m_rms.hasRms() == false) {
				ServerInfo fserv;
				int num = rs.decodeByte();
				servers = new ServerInfo[num];
				for (int i = 0; i < num; i++) {
					fserv = new ServerInfo();
					fserv.name = rs.decodeString();
					fserv.host = rs.decodeString();
					fserv.port = rs.decodeInt();
					fserv.sid = rs.decodeShort();
					servers[i] = fserv;
				}
				m_wantLogin = 1;
				beginLogin(0);
			} else {
				if (m_wantRegistLogin == 1) {
					
					if (G3_VERSION) {
						init3GTitle2();
					}

					if (m_netclient != null) {
						m_netclient.stop();
					}
					Tools.print("canvas recvReg m_wantRegistLogin == 1");
					m_wantLogin = 1;
					getServers();
				} else if (m_wantRegistLogin == 0) {
					Tools.print("canvas recvReg m_wantRegistLogin == 0");
					m_error = 0;
					m_rms.saveUser(m_name, m_pass, "", m_bSoundOn ? 1 : 0, (byte) 2);
					m_wantLogin = 1;
					getServers();
				}
			}
		}

	}

	private void recvQuickReg(ReadStream rs) {
		int opt = rs.decodeByte();
		if (opt == 0) {
			m_error = 1;
			String m_errormsg;
			m_errormsg = rs.decodeString();

			m_status = 1;

			Tools.print("regist failed ----");
			if (m_netclient != null) {
				m_netclient.stop();
			}
			
			
			NoticeBoard.getIns().init("注册失败", null, m_errormsg, null);
			
			m_error = 1;

		} else {
			Tools.print("---recv quick reg succ ");
			m_name = rs.decodeString();
			m_pass = rs.decodeString();
			m_rms.saveUser(m_name, m_pass, "", m_bSoundOn ? 1 : 0, (byte) 2);
			m_sv_name = "";
			String info = "恭喜你注册《魔与道OL》成功！ 以下是你的账号信息:|用户名:[c1]"
					+ m_name + "[c0]|密码:[c1]" + m_pass
					+ "[c0]|提示：此账号密码为系统推荐，请牢记自己的账号密码.";
			NoticeBoard.getIns().init("注册成功", null, info, null);
			m_error = 1;
			m_status = 1;
		}
	}

	/**
	 * Guest reply. Type 1 carries credentials and a single server, whose port is read as a short,
	 * unlike the int read in recvServerList. The game connection opens at once with status 17, so
	 * netNotify then sends the handshake and reqGuest2.
	 */
	private void recvGuest(ReadStream rs) {
		int type = rs.decodeByte();
		Tools.print("recvGuest " + type);
		if (type == 1) {
			m_name = rs.decodeString();
			m_pass = rs.decodeString();
			int m_serverind = 0;
			servers = new ServerInfo[1];
			servers[m_serverind] = new ServerInfo();
			servers[m_serverind].host = rs.decodeString();
			servers[m_serverind].port = rs.decodeShort();
			servers[m_serverind].sid = rs.decodeShort();
			servers[m_serverind].name = rs.decodeString();
			m_sv_name = servers[m_serverind].name;

			if (m_netclient != null) {
				m_netclient.stop();
			}
			connected = false;
			m_netclient = new NetClient(this);
			m_netclient.setServer(servers[m_serverind].host,
					servers[m_serverind].port);
			
			m_inputform = null;
			m_status = 17;
			setWaitTip("正在进入游戏,请稍候...");
			if (netok == true) {
				m_netclient.start();
			}
			m_rms.saveUser(m_name, m_pass, servers[m_serverind].name,
					m_bSoundOn ? 1 : 0, (byte) 2);

		} else if (type == 0) {

			String m_errormsg;
			m_errormsg = rs.decodeString();
			Tools.print("recvguest m_errormsg = " + m_errormsg);

			m_error = 104;
			NoticeBoard.getIns().init(m_errormsg);
			m_status = 1;
			initTitle();

		}

	}

	/**
	 * On success the new character goes into slot m_charindex, which goCreateChar set to the
	 * number of existing characters, and use-char is requested immediately. rs.skip(1) steps over
	 * one byte that is not used. On failure, a following byte of 1 brings a suggested name that
	 * handleCreateChar offers (m_error 102).
	 */
	private void recvCreateChar(ReadStream rs) {

		if (QIHU360_VERSION) {
			qihu360AuthCode = "";
			Tools.print("---- clear char");
		}

		byte opt = rs.decodeByte();
		if (opt == 1) {
			rs.skip(1);
			if (m_loginplayers[m_charindex] == null) {
				m_loginplayers[m_charindex] = new NPlayer(m_jh, 0);
			}

			m_loginplayers[m_charindex].id = rs.decodeInt();
			m_loginplayers[m_charindex].name = rs.decodeString();
			m_loginplayers[m_charindex].head = rs.decodeByte();
			m_loginplayers[m_charindex].wuxing = rs.decodeByte();

			// The reply does not carry a level, so a new character is recorded locally at level 1.
			m_loginplayers[m_charindex].level = 1;
			m_loginplayers[m_charindex].sex = sex == 0 ? false : true;

			m_loginplayers[m_charindex].face = 8;
			m_max_loginplayers++;
			setWait("读取数据中...");
			m_loginplayers[m_charindex].loadAnim();
			reqUseChar(m_loginplayers[m_charindex].id);
			m_loginedChar = m_charindex;
		} else {
			String m_errormsg;
			m_errormsg = rs.decodeString();
			m_status = 6;
			if (rs.decodeByte() == 1) {
				m_error = 102;
				strCandidateNickname = rs.decodeString();
				Tools.print("recvCreateChar strCandidateNickname  = "
						+ strCandidateNickname);
				m_errormsg += "|系统已为你推荐角色名!|推荐角色名:[c1]"
						+ strCandidateNickname + "[c0]|是否使用?";

				NoticeBoard.getIns().init("失败", null, new String[]{"使用","重新取名"}, m_errormsg, null);
			

			} else {
				m_error = 1;
				NoticeBoard.getIns().init("失败", null, m_errormsg, null);
			}
		}

	}

	/**
	 * On success the title assets and the account connection are released before the engine
	 * starts. The engine is created once and reused on later logins. m_jh.gotChar reads the rest
	 * of the stream, so nothing may be read from rs after it.
	 */
	private void recvUseChar(ReadStream rs) {
		

		cancelWait();
		m_fastReLogin = false;
		int res;
		res = rs.decodeByte();
		if (res == 0) {
			String m_errormsg;
			m_error = 12;
			m_errormsg = rs.decodeString();
			
			NoticeBoard.getIns().init("错误", null, m_errormsg, null);
		} else {
			m_error = 0;

			freeTitle();
			disAccConn();

			m_main.dealMissonOrder(0);

			if (m_jh == null) {
				m_jh = new GameEngine(this);
			}
			m_jh.init();
			
			m_status = 25; // GAME
			m_jh.reqSaveVal((byte) 19, 0);
			m_jh.reqSaveVal((byte) 20, 0);
			m_jh.reqSaveVal((byte) 25, 0);
			m_jh.reqSaveVal((byte) 22, 0);
			m_jh.reqGetSavedVal((byte) 90, (byte) 1);
			
			m_jh.gotChar(rs);
			m_lastHeart = true;
			m_login = true;
			
			m_loginSucced = true;
		}
	}

	private void recvVersion(ReadStream rs) {
		if (TENCENT_VERSION) {

			m_vershow = true;
			if (rs.decodeByte() == 1) {
				m_vforce = true;
			} else {
				m_vforce = false;
			}
			// Only TENCENT_VERSION builds show the version notice; m_vforce also makes cancelling
			// exit.
			String str = rs.decodeString() + (m_vforce ? ".本次更新是强制更新,"
					+ "请点击确定下载最新版本!" : "");
			m_vurl = rs.decodeString();
			Tools.print("main recvVersion = " + str);
			NoticeBoard.getIns().init("错误", null, str, null);
			
		} else {
			m_vershow = false;
		}
	}
	
	/**
	 * An exact name match wins; otherwise the first name containing, or contained in, tag is used.
	 * An empty tag therefore matches index 0 whenever the list is non-empty, because every string
	 * contains "". The method returns -1 only when nothing matches.
	 */
	public int getServerIndex(String tag) {
		int num = servers.length;
		for (int i = 0; i < num; i++) {
			String sname = servers[i].name;
			if (sname.equals(tag)) {
				return i;
			}
		}
		for (int i = 0; i < num; i++) {
			String sname = servers[i].name;
			if (sname.contains(tag) || tag.contains(sname)) {
				return i;
			}
		}
				
		return -1;
	}

	/**
	 * sid is an int under TENCENT_VERSION and a short otherwise. m_wantLogin 2 goes straight to
	 * the saved server when it is found; otherwise, and for 0 or 1, the list is shown.
	 */
	private void recvServerList(ReadStream rs) {

		int num = rs.decodeByte();
		servers = new ServerInfo[num];
		for (int i = 0; i < num; i++) {
			servers[i] = new ServerInfo();
			servers[i].name = rs.decodeString();
			servers[i].host = rs.decodeString();
			servers[i].port = rs.decodeInt();
			if (TENCENT_VERSION) {
				servers[i].sid = rs.decodeInt();
			} else {
				servers[i].sid = rs.decodeShort();
			}
		}

		if (m_wantLogin == 2) {
			int sv_index = getServerIndex(m_sv_name);

			if (sv_index == -1) {
				m_wantLogin = 0;
				goServerList();
			} else {
				beginLogin(sv_index);
			}
		} else if (m_wantLogin == 1 || m_wantLogin == 0) {
			goServerList();
		}
	}

	/**
	 * The 4-byte sid is followed by byte 1. This goes on the account connection, so
	 * m_netclient_acc must exist.
	 */
	private void reqServerState(int serverId) {
		Tools.appendInt(GameEngine.m_sendbuf, 0, serverId);
		GameEngine.m_sendbuf[4] = 1;
		m_netclient_acc.send(173, GameEngine.m_sendbuf,
				5);
	}

	/**
	 * If the server is not ready, its description is shown and the account connection is closed.
	 * If it is ready, the game server with that sid is joined.
	 */
	private void recvServerState(ReadStream rs) {
		int sid = rs.decodeInt();
		boolean isReady = (rs.decodeByte() == 1 ? true : false);
		if (!isReady) {
			String desc = rs.decodeString();
			Tools.print("recvServerState desc:" + desc);
			NoticeBoard.getIns().init(desc);
			m_error = 1;
			m_status = 1;
			disAccConn();
		} else {
			beginLoginPrepared(getServerIndexBySid(sid));
		}
	}

	/**
	 * Two servers share each row, so the row count is (num+1)/2. For example, 7 servers make 4
	 * rows, and max_line of them are visible at once.
	 */
	public void goServerList() {
		Tools.print("main goServerList---");
		int num = servers.length;
		m_status = 7;
		if (MOBILE_SCREEN == 0) {
			if (MOBILE_CENTER) {
				ScrollBar.getIns().init(CENTER_X * 2 + 742,
						71, CENTER_Y * 2 + 339, (num + 1) / 2,
						max_line);

			} else {
				ScrollBar.getIns().init(742, 71, 339, (num + 1) / 2, max_line);
			}
			this.setTargetScrollbar(ScrollBar.getIns());
			ScrollBar.getIns().setCoverx(400);
		} else if (MOBILE_SCREEN == 1) {
			ScrollBar.getIns().init(450, 45, 230,
					(num + 1) / 2, max_line);
			this.setTargetScrollbar(ScrollBar.getIns());
			ScrollBar.getIns().setCoverx(240);
		}
		m_cursel = 0;
		m_showfrom = 0;
	}

	private void recvDelChar(ReadStream rs) {

		if (rs.decodeByte() == 0) {
			m_error = 12;
			String m_errormsg;
			m_errormsg = rs.decodeString();
			NoticeBoard.getIns().init("失败", null, m_errormsg, null);
			Tools.print("canvas to error2");

		} else {
			Tools.print("canvas to error1");
			m_error = 12;
			String m_errormsg = "您的角色将在7天后删除，7天内可取消删除角色。";
			NoticeBoard.getIns().init("成功", null, m_errormsg, null);
		}

	}

	public void setError(int len) {
		m_jh.setError(len);
	}

	private void recvHeart(ReadStream rs) {
		m_heartInterval = rs.decodeInt();
		m_lastHeart = true;
		Tools.print("main canvas recvheart " + m_heartInterval);
	}

	/**
	 * Login-phase replies are handled here. Any other command goes to the engine, or is dropped
	 * while no engine exists. The method is synchronized like handleMain and draw, so a reply
	 * arriving on a network thread never runs in the middle of a frame's logic.
	 */
	public synchronized void handleCommand(int cmd, byte[] buf, int len) {

		ReadStream rs = new ReadStream(buf, len);

		switch (cmd) {
		case 1:
			recvLogin(rs);
			break;
		case 2:
			recvRegister(rs);
			break;

		case 149:
			Tools.print("ge recv a get res");
			recvGetRes(buf, len);
			break;

		case 3:
			recvCreateChar(rs);
			break;

		case 4:
			recvUseChar(rs);
			break;
		case 118:
			recvDelChar(rs);
			break;
		case 91:
			recvVersion(rs);
			break;
		case 103:
			recvServerList(rs);
			break;
		case 102:
			recvHeart(rs);
			break;
		case 155:
			recvQuickReg(rs);
			break;
		case 157:
			recvGuest(rs);
			break;

		case 173:
			recvServerState(rs);
			break;

		default:
			if (m_jh != null)
				m_jh.handleCommand(cmd, rs);
		}
	}

    /**
     * Handshake written on the game connection before any command. With TENCENT_VERSION it is byte
     * 1 followed by three big-endian ints (sid, 0, 0), 13 bytes in all. Otherwise it is sid as two
     * big-endian bytes; for example, sid 300 is sent as 0x01 0x2C.
     */
    private void sendHand(int sid) {
        Tools.print("send hand sid = " + sid);
        if (TENCENT_VERSION) {
            int index = 0;
            GameEngine.m_sendbuf[index++] = 1;
            Tools.appendIntB(GameEngine.m_sendbuf, index, sid);
            index += 4;
            Tools.appendIntB(GameEngine.m_sendbuf, index, 0);
            index += 4;
            Tools.appendIntB(GameEngine.m_sendbuf, index, 0);
            index += 4;
            m_netclient.send(GameEngine.m_sendbuf, index);
        } else {
            GameEngine.m_sendbuf[0] = (byte) ((sid >> 8) & 0xFF);
            GameEngine.m_sendbuf[1] = (byte) (sid & 0xFF);
            m_netclient.send(GameEngine.m_sendbuf, 2);
        }
    }

    private void sendHandAcc(int sid) {
        Tools.print("send hand sid = " + sid);
        if (TENCENT_VERSION) {
            int index = 0;
            GameEngine.m_sendbuf[index++] = 1;
            Tools.appendIntB(GameEngine.m_sendbuf, index, sid);
            index += 4;
            Tools.appendIntB(GameEngine.m_sendbuf, index, 0);
            index += 4;
            Tools.appendIntB(GameEngine.m_sendbuf, index, 0);
            index += 4;
            m_netclient_acc.send(GameEngine.m_sendbuf, index);
        } else {
            // The account handshake is byte 48 followed by the low byte of sid only, so values
            // above 255 lose their high bits. With spId 48 the two bytes are 0x30 0x30.
            GameEngine.m_sendbuf[0] = 48;
            GameEngine.m_sendbuf[1] = (byte) sid;
            m_netclient_acc.send(GameEngine.m_sendbuf, 2);
        }
    }

    public int getCurServerId() {
        int sv_index = getServerIndex(m_sv_name);
        int sid = -1;
        if (sv_index == -1) {
            m_wantLogin = 0;
            goServerList();
        } else {
            sid = servers[sv_index].sid;
        }
        return sid;
    }

    public int getServerIndexBySid(int sid) {
        for (int i = 0; i < servers.length; i++) {
            if (servers[i].sid == sid) {
                return i;
            }
        }
        return -1;
    }

    private void sendHand() {
        int sv_index = getServerIndex(m_sv_name);
        if (sv_index == -1) {
            m_wantLogin = 0;
            goServerList();
        } else {
            sendHand(servers[sv_index].sid);
        }
    }

    /**
     * Connection callback for both NetClients. On status 2 (connected), m_status decides which
     * handshake and request go out. 12, 18, 15, 20, 16 and 1 are account-connection steps: they
     * use sendHandAcc and set isNetOkAcc. 14, 17, 11 and 13 are game-connection steps: they use
     * sendHand and then log in or enter as a guest. Every begin* method therefore sets m_status
     * before it opens a connection. Status 3 and 0 report a dropped link. Status 4 tears
     * everything down and counts failures. Status 5 reconnects through beginLogin().
     */
    public synchronized void netNotify(int status) {
        if (status == 2) {
            connected = true;
            m_bFirst = false;
            if (m_status == 12) {
                if (TENCENT_VERSION) {
                    Tools.print("error , tencent can't regist----");
                    //腾讯是不支持注册的~~~
                } else {
                    sendHandAcc(spId);
                    reqRegister();
                }
                isNetOkAcc = true;
            } else if (m_status == 18) {
                if (TENCENT_VERSION) {
                    Tools.print("error , tencent can't regist----");
                } else {
                    sendHandAcc(spId);
                    reqQuickRegister();
                }
                isNetOkAcc = true;
            } else if (m_status == 14) {
                Tools.print("Maincanvas , will reqLogin -----");
                sendHand();
                reqLogin();
                Tools.print("Maincanvas , will reqLogin 2-----");
            } else if (m_status == 15) {
                sendHandAcc(spId);
                isNetOkAcc = true;
                reqServerList();
            } else if (m_status == 20) {
                sendHandAcc(spId);
                isNetOkAcc = true;
                int sv_index = getServerIndex(m_sv_name);
                reqServerState(servers[sv_index].sid);
            } else if (m_status == 16) {
                sendHandAcc(spId);
                isNetOkAcc = true;
                reqGuest1();
            } else if (m_status == 17) {
                sendHand();
                reqGuest2();
            } else if (m_status == 11) {
                sendHand();
                reqLogin();
            } else if (m_status == 13) {
                sendHand();
                reqLogin();
            } else if (m_status == 1) {
                sendHandAcc(spId);
                isNetOkAcc = true;

                doMumayiFeedback();
            }
        } else if (status == 3) {
            if (m_status == 12) {
                m_status = 1;
            } else if (m_status == 14) {
                m_status = 1;
            } else if (m_status == 15) {
                m_status = 1;
            }
            m_error = 0x07;
            NoticeBoard.getIns().init("错误", null, "网络连接已中断!", null);
        } else if (status == 0) {
            m_error = 0x07;
            Tools.print("--error 网络连接已中断");
            m_status = 1;
            m_cursel = 0;
            NoticeBoard.getIns().init("错误", null, "网络连接已中断!", null);
        } else if (status == 100) {
            m_error = 100;
            Tools.print("ERROR , " + "错误代码100");
            NoticeBoard.getIns().init("错误", null, "错误代码100", null);
        } else if (status == 4) {
            m_error = 0x08;
            Tools.print("ERROR , " + "请连接网络!");

            ExitByNet();

            // 连续失败 5 次后切换连接地址
            m_failCnt++;
            // The failure counter is reset on every switch, so the address alternates between
            // ips[0] and ips[1] every five failures. For example, the fifth failure on ips[0]
            // moves to ips[1], and five more move back to ips[0].
            if (m_failCnt >= 5 && m_bNetIpdirect == false) {
                m_bNetIpdirect = true;
                ipIndex = 1;
                m_failCnt = 0;
            } else if (m_failCnt >= 5 && m_bNetIpdirect == true) {
                m_bNetIpdirect = false;
                ipIndex = 0;
                m_failCnt = 0;
            }

            if (m_loginSucced) {
                String btns[] = new String[2];
                btns[0] = "重新登录";
                btns[1] = "取消";
                NoticeBoard.getIns().init("错误", null, btns, "请连接网络!", null);
            } else {
                NoticeBoard.getIns().init("错误", null, "请连接网络!", null);
            }
        } else if (status == 5) {
            ExitByNet();
            beginLogin();
        }
    }

    // 只允许数字和英文字母
    private boolean checkValid(String s) {
        boolean flag = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            // Only 0-9, A-Z and a-z pass. An empty string also passes.
            if (c > 'z' || c < '0' || c > '9' && c < 'A' || c > 'Z' && c < 'a') {
                return false;
            }
        }

        flag = true;
        return flag;
    }

    /**
     * The length is counted in Java chars, so 2 to 6 of them. & ' " \ and tab are refused.
     */
    private boolean checkCreateChar() {
        int i = charname.length();
        if (i > 6) {
            return false;
        }
        if (i < 2) {
            return false;
        }
        if (charname.indexOf('&') >= 0) {
            return false;
        }
        if (charname.indexOf('\'') >= 0) {
            return false;
        }
        if (charname.indexOf('\"') >= 0) {
            return false;
        }
        if (charname.indexOf('\\') >= 0) {
            return false;
        }
        if (charname.indexOf('\t') >= 0) {
            return false;
        }
        return true;
    }

    // 汉字按两个字符计算
    private int getNameLength(String s) {
        int i = 0;
        int j = s.length();
        for (int k = 0; k < j; k++) {
            int l = s.charAt(k);
            // Characters from 19968 to 40869 (U+4E00 to U+9FA5) count as two. For example, "ab"
            // followed by one such character has length 4.
            if (l <= 40869 && l >= 19968) {
                i += 2;
            } else {
                i++;
            }
        }
        return i;
    }

    /**
     * Channel builds return true without checks because reqLogin sends their channel fields
     * instead of m_name and m_pass.
     */
    private boolean checkLogin() {
        if(TENCENT_VERSION || ND_VERSION || INAPP_VERSION || JOY7_VERSION || UC_VERSION || GB_VERSION || GGG_VERSION || SKYNET_VERSION || W553_VERSION || PPTV_VERSION || QIHU360_VERSION || MOPO_VERSION || YYWAN_VERSION || WDJ_VERSION || DANGLE_VERSION || BAIDU_VERSION || SHUOWAN_VERSION || GFAN_VERSION)return true;
        if (m_name != null && m_name.length() != 0) {
            if (m_pass != null && m_pass.length() != 0) {
                return true;
            }
            m_error = 2;
            NoticeBoard.getIns().init("错误", null, Const.ErrorMsg[m_error - 1], null);
            return false;
        } else {
            m_error = 1;
            NoticeBoard.getIns().init("错误", null, Const.ErrorMsg[m_error - 1], null);
            return false;
        }
    }

    /**
     * Returns 0 only when every check passes and both passwords are equal. A mismatch returns 0x10
     * (16), and callers show Const.ErrorMsg[15]. Name and password must be 4 to 16 characters
     * long.
     */
    private int checkRegister(String s, String s1, String s2) {
        int i = 0x10;
        if (s == null || s.length() == 0) {
            i = 1;
        } else if (s1 == null || s1.length() == 0) {
            i = 2;
        } else if (s2 == null || s2.length() == 0) {
            i = 2;
        } else if (s.length() < 4 || s.length() > 16) {
            i = 14;
        } else if (s1.length() < 4 || s1.length() > 16) {
            i = 15;
        } else if (s2.equals(s1)) {
            i = 0;
        }
        return i;
    }

    /*---regist---*/
    private void reqRegister() {
        Tools.print("send a reg -------");
        int j = 0;
        int k = m_name.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, j, k);
        j += 2;
        Tools.appendString(GameEngine.m_sendbuf, j, m_name);
        j += k;
        k = m_pass.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, j, k);
        j += 2;
        Tools.appendString(GameEngine.m_sendbuf, j, m_pass);
        j += k;

        k = VERSION_CODE.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, j, k);
        j += 2;
        Tools.appendString(GameEngine.m_sendbuf, j, VERSION_CODE);
        j += k;

        GameEngine.m_sendbuf[j++] = 0;
        GameEngine.m_sendbuf[j++] = 0;
        Tools.appendShort(GameEngine.m_sendbuf, j, MOBILE_CODE);
        j += 2; //渠道
        Tools.appendShort(GameEngine.m_sendbuf, j, AD_CODE);
        j += 2;

        if (m_rms.hasRms() == false) {
            GameEngine.m_sendbuf[j++] = 1;
        } else {
            GameEngine.m_sendbuf[j++] = 0;
        }
        k = MOBILE_MODEL.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, j, k);
        j += 2;
        Tools.appendString(GameEngine.m_sendbuf, j, MOBILE_MODEL);
        j += k;
        GameEngine.m_sendbuf[j++] = 0;

        k = "".length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, j, k);
        j += 2;
        Tools.appendString(GameEngine.m_sendbuf, j, "");
        j += k;

        Tools.appendInt(GameEngine.m_sendbuf, j, 0);
        j += 4;

        k = MOBILE_IMEI.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, j, k);
        j += 2;
        Tools.appendString(GameEngine.m_sendbuf, j, MOBILE_IMEI);
        j += k;
        k = MOBILE_MAC.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, j, k);
        j += 2;
        Tools.appendString(GameEngine.m_sendbuf, j, MOBILE_MAC);
        j += k;

        m_netclient_acc.send(2, GameEngine.m_sendbuf, j);
    }

    /*---regist for guest 2---*/
    private void reqGuest2() {
        Tools.print("send a guest2 -------");
        int i = 0;
        GameEngine.m_sendbuf[i++] = 2;
        int j = m_name.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, i, j);
        i += 2;
        Tools.appendString(GameEngine.m_sendbuf, i, m_name);
        i += j;
        j = m_pass.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, i, j);
        i += 2;
        Tools.appendString(GameEngine.m_sendbuf, i, m_pass);
        i += j;
        j = VERSION_CODE.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, i, j);
        i += 2;
        Tools.appendString(GameEngine.m_sendbuf, i, VERSION_CODE);
        i += j;

        Tools.appendShort(GameEngine.m_sendbuf, i, MOBILE_CODE);
        i += 2; //渠道
        Tools.appendShort(GameEngine.m_sendbuf, i, AD_CODE);
        i += 2;

        GameEngine.m_sendbuf[i++] = 2;

        m_netclient.send(157, GameEngine.m_sendbuf, i);
    }

    /*---guest login---*/
    private void reqGuest1() {
        Tools.print("send a guest -------");
        int i = 0;

        GameEngine.m_sendbuf[i++] = 1;
        Tools.appendShort(GameEngine.m_sendbuf, i, MOBILE_CODE);
        i += 2; //渠道
        Tools.appendShort(GameEngine.m_sendbuf, i, AD_CODE);
        i += 2;
        int j = MOBILE_MODEL.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, i, j);
        i += 2;
        Tools.appendString(GameEngine.m_sendbuf, i, MOBILE_MODEL);
        i += j;

        j = VERSION_CODE.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, i, j);
        i += 2;
        Tools.appendString(GameEngine.m_sendbuf, i, VERSION_CODE);
        i += j;

        m_netclient_acc.send(157, GameEngine.m_sendbuf, i);
    }

    private void reqQuickRegister() {
        Tools.print("send a quick reg -------");
        int i = 0;
        Tools.appendShort(GameEngine.m_sendbuf, i, MOBILE_CODE);
        i += 2; //渠道
        Tools.appendShort(GameEngine.m_sendbuf, i, AD_CODE);
        i += 2;
        if (m_rms.hasRms() == false) {
            GameEngine.m_sendbuf[i++] = 1;
        } else {
            GameEngine.m_sendbuf[i++] = 0;
        }
        int j = MOBILE_MODEL.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, i, j);
        i += 2;
        Tools.appendString(GameEngine.m_sendbuf, i, MOBILE_MODEL);
        i += j;
        m_netclient_acc.send(155, GameEngine.m_sendbuf, i);
    }

    /**
     * Body: slot index, name, head id, xiang (1..5), a constant 2, and AD_CODE once more only when
     * it is 163.
     */
    private void reqCreatePlayer(String name, int head, int xiang) {
        int k = 0;
        GameEngine.m_sendbuf[k++] = m_charindex;
        int len = name.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, k, len);
        k += 2;
        Tools.appendString(GameEngine.m_sendbuf, k, name);
        k += len;
        GameEngine.m_sendbuf[k++] = (byte) head;
        GameEngine.m_sendbuf[k++] = (byte) xiang;
        GameEngine.m_sendbuf[k++] = 2;
        if (AD_CODE == 163) {
            Tools.appendShort(GameEngine.m_sendbuf, k, AD_CODE);
            k += 2;
        }
        m_netclient.send(3, GameEngine.m_sendbuf, k);
    }

    private void reqTxLogin() {
        int pos = 0;
        int j = txUid.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, pos, j);
        pos += 2;
        Tools.appendString(GameEngine.m_sendbuf, pos, txUid);
        pos += j;

        j = txSid.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, pos, j);
        pos += 2;
        Tools.appendString(GameEngine.m_sendbuf, pos, txSid);
        pos += j;

        j = VERSION_CODE.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, pos, j);
        pos += 2;
        Tools.appendString(GameEngine.m_sendbuf, pos, VERSION_CODE);
        pos += j;

        Tools.appendShort(GameEngine.m_sendbuf, pos, MOBILE_CODE);
        pos += 2;
        Tools.appendShort(GameEngine.m_sendbuf, pos, AD_CODE);
        pos += 2;
        GameEngine.m_sendbuf[pos] = 0;
        pos += 1;
        j = MOBILE_MODEL.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, pos, j);
        pos += 2;
        Tools.appendString(GameEngine.m_sendbuf, pos, MOBILE_MODEL);
        pos += j;

        GameEngine.m_sendbuf[pos++] = 1;

        m_netclient.send(1, GameEngine.m_sendbuf, pos);
        Tools.print("<MainCanvas> tx reqLogin");
    }
    private void reqTxLogin2() {
    	int strlen;
    	int buflen = 0; 	
 
    	//openID
    	strlen = txOpenid.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;
        Tools.appendString(GameEngine.m_sendbuf, buflen, txOpenid);
        buflen += strlen;

        // Token
    	strlen = txToken.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;
        Tools.appendString(GameEngine.m_sendbuf, buflen, txToken); 
        buflen += strlen;
        
        // TokenSecret
    	strlen = txTokenSecret.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, txTokenSecret);        
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //手机型号
        strlen = MOBILE_MODEL.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, MOBILE_MODEL);  
        buflen += strlen;
        
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //账号类型
        GameEngine.m_sendbuf[buflen++] = 1;
        m_netclient.send(167, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas> tx reqLogin");
    }
    
    /**
     * The login body is chosen by the first build flag that is set, in this order. The default
     * body is name, password, VERSION_CODE, MOBILE_CODE, AD_CODE, m_accountType and a trailing 1.
     * The variants below change the leading strings and the trailing fields, so each must keep the
     * order its server side reads for command 1.
     */
    private void reqLogin() {
    	if (TENCENT_VERSION) {
	    	if (TENCENT_VERSION_HALL)
	    		reqTxLogin2();
	    	else
	    		reqTxLogin();
    	}
    	else if (ND_VERSION) {
    		reqNDLogin();
    	}
    	else if(INAPP_VERSION){
    		reqInappLogin();
    	}
    	else if(SKYNET_VERSION){
    		reqSkynetLogin();
    	}
    	else if (UC_VERSION) {
    		reqUCLogin();
    	}
    	else if(GB_VERSION) {
    		reqGBLogin();
    	}
    	else if (JOY7_VERSION) {
    		reqJoy7Login();
    	}
    	else if (GGG_VERSION) {
    		reqGGGLogin();
    	}
    	else if (W553_VERSION) {
    		req553Login();
    	}
    	else if (PPTV_VERSION) {
    		reqPptvLogin();
    	}
    	else if (QIHU360_VERSION) {
    		req360Login();
    	}
    	else if (MOPO_VERSION) {
    		reqMopoLogin();
    	}
    	else if (YYWAN_VERSION) {
    		reqYYWanLogin();
    	}
    	else if (WDJ_VERSION) {
    		reqWDJLogin();
    	}
    	else if (DANGLE_VERSION) {
    		reqDangleLogin();
    	}
    	else if (BAIDU_VERSION) {
    		reqBaiduLogin();
    	}
    	else if (SHUOWAN_VERSION) {
    		reqShuowanLogin();
    	}
    	else if (GFAN_VERSION) {
    		reqGfanLogin();
    	}
    	else {
	    	int strlen;
	    	int buflen = 0; 	
	        //账号
	    	strlen = m_name.length() * 2;
	    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
	        buflen += 2;
	        Tools.appendString(GameEngine.m_sendbuf, buflen, m_name);
	        buflen += strlen;
	        //密码
	        strlen = m_pass.length() * 2;
	    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
	        buflen += 2;        
	        Tools.appendString(GameEngine.m_sendbuf, buflen, m_pass);        
	        buflen += strlen;
	        //版本
	    	strlen = VERSION_CODE.length() * 2;
	    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
	        buflen += 2;        
	        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
	        buflen += strlen;
	        //Platform
	        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
	        buflen += 2;
	        //广告
	        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
	        buflen += 2;       
	        //账号类型
	        GameEngine.m_sendbuf[buflen++] = m_accountType;
	        //多酷用
	        GameEngine.m_sendbuf[buflen++] = 1;
	        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
	        Tools.print("<MainCanvas>reqLogin");
    	}
    }
    
	private void reqNDLogin() {
    	int strlen;
    	int buflen = 0; 	
	    	
        //userID
        strlen = ndUserID.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, ndUserID);  
        buflen += strlen;
    	
        // SessionID
        strlen = ndSessionID.length() * 2;     
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, ndSessionID);  
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //广告
        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
        buflen += 2;       
        //账号类型
        GameEngine.m_sendbuf[buflen++] = m_accountType;
        GameEngine.m_sendbuf[buflen++] = 1;
        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas>reqNDLogin");
    }

  private void reqInappLogin() {	  
	  int strlen;
      int buflen = 0; 	
      	
    //userID
      strlen = inappUID.length() * 2;
  	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
      buflen += 2;    
      Tools.appendString(GameEngine.m_sendbuf, buflen, inappUID);  
      buflen += strlen;
  	
      // auth
      strlen = inappAuth.length() * 2;     
  	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
      buflen += 2;    
      Tools.appendString(GameEngine.m_sendbuf, buflen, inappAuth);  
      buflen += strlen;
      
      //版本
  	strlen = VERSION_CODE.length() * 2;    	
  	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
      buflen += 2;        
      Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
      buflen += strlen;
              
      //Platform
      Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
      buflen += 2;
      //广告
      Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
      buflen += 2;       
      //账号类型
      GameEngine.m_sendbuf[buflen++] = m_accountType;
      GameEngine.m_sendbuf[buflen++] = 1;
      m_netclient.send(1, GameEngine.m_sendbuf, buflen);
      Tools.print("<MainCanvas>reqInappLogin");
  }
  
  private void reqSkynetLogin(){
	  int strlen;
      int buflen = 0; 	
      	
    //gameId
      strlen = skynetGameId.length() * 2;
  	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
      buflen += 2;    
      Tools.appendString(GameEngine.m_sendbuf, buflen, skynetGameId);  
      buflen += strlen;
  	
      // openID
      strlen = skynetOpenId.length() * 2;     
  	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
      buflen += 2;    
      Tools.appendString(GameEngine.m_sendbuf, buflen, skynetOpenId);  
      buflen += strlen;
      
      //版本
  	strlen = VERSION_CODE.length() * 2;    	
  	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
      buflen += 2;        
      Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
      buflen += strlen;
              
      //Platform
      Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
      buflen += 2;
      //广告
      Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
      buflen += 2;       
      //账号类型
      GameEngine.m_sendbuf[buflen++] = m_accountType;
      
      //sessionID
      strlen = skynetSessionId.length() * 2;     
  	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
      buflen += 2;    
      Tools.appendString(GameEngine.m_sendbuf, buflen, skynetSessionId);
      buflen += strlen;
      
      GameEngine.m_sendbuf[buflen++] = 1;  
      m_netclient.send(1, GameEngine.m_sendbuf, buflen);
      Tools.print("<MainCanvas>reqSkynetLogin");
	  
  }
    
    private void reqUCLogin() {
    	int strlen;
    	int buflen = 0; 	
	    	
        //账号
        strlen = ucUserName.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, ucUserName);  
        buflen += strlen;
    	
        // SID
        strlen = ucSid.length() * 2;     
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, ucSid);  
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //广告
        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
        buflen += 2;       
        //账号类型
        GameEngine.m_sendbuf[buflen++] = m_accountType;
        GameEngine.m_sendbuf[buflen++] = 1;
        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas>reqUCLogin");
    }
    
    /**
     * The first string is always the fixed "test"; the account is identified by gbUid and the
     * later fields.
     */
    private void reqGBLogin() {
    	int strlen;
    	int buflen = 0; 	
	    	
        //账号 - 默认"test"
    	String id = "test";
        strlen = id.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, id);  
        buflen += strlen;
    	
        // UID
        strlen = gbUid.length() * 2;     
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, gbUid);  
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //广告
        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
        buflen += 2;       
        //账号类型
        GameEngine.m_sendbuf[buflen++] = m_accountType;
        
        // gameid
        strlen = gbGameid.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;
        Tools.appendString(GameEngine.m_sendbuf, buflen, gbGameid);
        buflen += strlen;
        
        // md5
        strlen = gbMd5.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;
        Tools.appendString(GameEngine.m_sendbuf, buflen, gbMd5);
        buflen += strlen;            
        
        GameEngine.m_sendbuf[buflen++] = 1;
        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas>reqGBLogin");
    }
    
    
    private void reqJoy7Login() {
    	int strlen;
    	int buflen = 0; 	
	    	
        //UID
        strlen = joy7Uid.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, joy7Uid);  
        buflen += strlen;
    	
        // SID
        strlen = joy7Sid.length() * 2;     
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, joy7Sid);  
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //广告
        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
        buflen += 2;       
        //账号类型
        GameEngine.m_sendbuf[buflen++] = m_accountType;
        GameEngine.m_sendbuf[buflen++] = 1;
        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas>reqJoy7Login");
    }
    
    private void reqGGGLogin() {
    	int strlen;
    	int buflen = 0; 	
    	
        strlen = GGGSid.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, GGGSid);  
        buflen += strlen;
    	
        // SID
        String s = "";
        strlen = s.length() * 2;     
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, s);  
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //广告
        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
        buflen += 2;       
        //账号类型
        GameEngine.m_sendbuf[buflen++] = m_accountType;

        GameEngine.m_sendbuf[buflen++] = 1;
        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas>reqGGGLogin");
    }
    
    private void req553Login() {
    	int strlen;
    	int buflen = 0; 	
	    	
        //账号 
        strlen = w553UserName.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, w553UserName);  
        buflen += strlen;
    	
        // md5
        strlen = w553Md5.length() * 2;     
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, w553Md5);  
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //广告
        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
        buflen += 2;       
        //账号类型
        GameEngine.m_sendbuf[buflen++] = m_accountType;
        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas>req553Login");
    }
    
    private void reqPptvLogin() {
    	int strlen;
    	int buflen = 0; 	
    	
    	Tools.print("----> PPTV name: " + pptvUserName);
	    	
        //账号 
        strlen = pptvUserName.length() * 2;
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, pptvUserName);  
        buflen += strlen;
    	
        // lid
        strlen = pptvSessionId.length() * 2;     
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;    
        Tools.appendString(GameEngine.m_sendbuf, buflen, pptvSessionId);  
        buflen += strlen;
        
        //版本
    	strlen = VERSION_CODE.length() * 2;    	
    	Tools.appendShort(GameEngine.m_sendbuf, buflen, strlen);
        buflen += 2;        
        Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);        
        buflen += strlen;
                
        //Platform
        Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
        buflen += 2;
        //广告
        Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
        buflen += 2;       
        //账号类型
        GameEngine.m_sendbuf[buflen++] = m_accountType;
        m_netclient.send(1, GameEngine.m_sendbuf, buflen);
        Tools.print("<MainCanvas>req553Login");
    }

	private void req360Login() {
		int buflen = 0;
		String uid = "";
		int len = uid.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, uid);
		buflen += len;
		len = qihu360AccessToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, qihu360AccessToken);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;

		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>req360Login");
	}

	private void reqUUcunLogin() {
		int buflen = 0;
		int len = uucToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, uucToken);
		buflen += len;
		len = uucId.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, uucId);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;

		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>requucLogin");
	}

	private void reqMopoLogin() {
		int buflen = 0;
		int len = mopoId.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, mopoId);
		buflen += len;
		len = mopoTicket.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, mopoTicket);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;

		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>reqMopoLogin");
	}

	private void reqYYWanLogin() {
		int buflen = 0;
		int len = yywUid.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, yywUid);
		buflen += len;
		len = yywToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, yywToken);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;

		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>reqYYWanLogin");
	}

	private void reqWDJLogin() {
		int buflen = 0;
		int len = wdjUid.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, wdjUid);
		buflen += len;
		len = wdjToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, wdjToken);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;

		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>reqWDJLogin");
	}

	private void reqDangleLogin() {
		int buflen = 0;
		int len = dangleUid.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, dangleUid);
		buflen += len;
		len = dangleToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, dangleToken);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;
		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>reqDangleLogin");
	}

	private void reqBaiduLogin() {
		int buflen = 0;
		int len = baiduUid.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, baiduUid);
		buflen += len;
		len = baiduToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, baiduToken);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;
		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>reqBaiduLogin");
	}

	private void reqShuowanLogin() {
		int buflen = 0;
		int len;
		// The name field is shuowanTime, '#' and the uid; for example, time 12345 and uid "u1"
		// give "12345#u1".
		String swName = shuowanTime + "#"
				+ MainCanvas.shuowanUid;
		len = swName.length() * 2;

		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, swName);
		buflen += len;
		len = shuowanToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, shuowanToken);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;
		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>reqShuowanLogin");
	}

	private void reqGfanLogin() {
		int buflen = 0;
		int len;
		len = gfanUid.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, gfanUid);
		buflen += len;
		len = gfanToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, gfanToken);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;

		len = gfanMd5.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, gfanMd5);
		buflen += len;
		m_netclient.send(1, GameEngine.m_sendbuf, buflen);
	}

	/** 渠道账号验证, type 1:普通版 2:360版 */
	private void reqChannelCheck(String Uid) {
		int buflen = 0;
		byte type;
		if (QIHU360_VERSION) {
			type = 2;
		} else {
			type = 1;
		}
		GameEngine.m_sendbuf[buflen++] = type;
		// accountUserId comes from the login reply; it stays 0 under QIHU360_VERSION.
		Tools.appendInt(GameEngine.m_sendbuf, buflen, accountUserId);
		buflen += 4;
		int len = Uid.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, Uid);
		buflen += len;
		len = MOBILE_MODEL.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, MOBILE_MODEL);
		buflen += len;
		len = MOBILE_IMEI.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, MOBILE_IMEI);
		buflen += len;
		len = MOBILE_MAC.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, MOBILE_MAC);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		m_netclient.send(249, GameEngine.m_sendbuf, buflen);
	}

	private void reqServerList() {
		Tools.print("<MainCanvas>reqListServer:");
		int off = 0;
		Tools.appendShort(GameEngine.m_sendbuf, off, MOBILE_CODE);
		off += 2;
		Tools.print(">>>>>>" + GameEngine.m_sendbuf[0] + ","
				+ GameEngine.m_sendbuf[1]);
		Tools.appendShort(GameEngine.m_sendbuf, off, AD_CODE);
		off += 2;
		m_netclient_acc.send(103, GameEngine.m_sendbuf, off);
	}

	public void reqCloseConn()
	{
		Tools.print("<MainCanvas>reqListServer:");
	}

	/**
	 * register is a 40-slot ring. After slot 39, pos wraps to 0 and overwrites whatever waiter is
	 * still there. unfetchedNum counts entries that have been queued but not yet answered.
	 */
	void addElement(RegisterImpl regist) {
		register[pos] = regist;
		pos++;
		if (pos == register.length) {
			pos = 0;
		}
		unfetchedNum++;
	}

	public void removeFromKeys(RegisterImpl regist) {
		String res = regist.getKey();
		res = "res/n5800" + res;
		keys.removeElement(res);
	}

	/**
	 * keys holds the resource paths still awaited, each formed as "res/n5800" plus the key, and
	 * only one request is in flight at a time. A request is sent only when this path is the sole
	 * entry; otherwise recvGetRes sends the next one when the previous reply arrives. A duplicate
	 * key is queued once, but its RegisterImpl is still recorded, so every waiter gets the
	 * callback.
	 */
	public void reqGetRes(RegisterImpl regist) {
		addElement(regist);
		String res = regist.getKey();
		res = "res/n5800" + res;
		if (!keys.contains(res)) {
			keys.addElement(res);
		}
		if (keys.size() == 1) {
			sendGetRes((String) keys.elementAt(0));
		}
	}

	void sendGetRes(String res) {
		int len = Tools.appendString2(GameEngine.m_sendbuf, 0, res);
		Tools.print("ge send a get res , res : " + res);
		sendCmd(149, GameEngine.m_sendbuf, len);
	}

	public void reqGetResAgain(RegisterImpl regist) {
		addElement(regist);
		String res = regist.getKey();
		res = "res/n5800" + res;
		int len = Tools.appendString2(GameEngine.m_sendbuf, 0, res);

		Tools.print("ge send a get res , res : " + res);

		sendCmd(149, GameEngine.m_sendbuf, len);
	}

	/**
	 * Reply layout: a short byte length, the path string, then resource data up to len. off
	 * becomes strlen+2, the start of the data. The "res/n5800" prefix is stripped to recover the
	 * key used by the waiters. The data is saved to RMS before any waiter runs. Matching waiters
	 * are called and freed under the RmsOperate.recordData lock.
	 */
	private void recvGetRes(byte[] buf, int len) {
		int off = 0;
		short strlen = Tools.readShort(buf, off);
		off += 2;
		String str = Tools.readString(buf, off, strlen);
		off = strlen + 2;
		Tools.print("ge recv a get res, str = " + str);
		keys.removeElement(str);
		str = str.substring(str.indexOf("res/n5800") + "res/n5800".length());
		m_rms.saveRes(str, buf, off, len - off);
		synchronized (RmsOperate.recordData) {
			for (int i = 0; i < register.length; i++) {
				RegisterImpl ri = register[i];
				if (ri != null) {
					if (ri.getKey().equals(str)) {
						ri.fetchedCallBack(buf, off, len - off);
						register[i] = null;
						unfetchedNum--;
					}
				}
			}
		}
		// 继续请求队列中的下一个资源
		if (keys.size() >= 1) {
			sendGetRes((String) keys.elementAt(0));
		}
	}

	/**
	 * Dropped without error while no game connection exists.
	 */
	public void sendCmd(int cmd, byte[] buf, int blen) {
		if (m_netclient != null) {
			m_netclient.send(cmd, buf, blen);
		}
	}

	/**
	 * The character id is followed by a fixed byte 2, making 5 bytes in all.
	 */
	public void reqUseChar(int charid) {
		Tools.appendInt(GameEngine.m_sendbuf, 0, charid);
		GameEngine.m_sendbuf[4] = 2;
		m_netclient.send(4, GameEngine.m_sendbuf, 5);
	}

	public void reqDelChar(int src) {
		Tools.appendInt(GameEngine.m_sendbuf, 0, src);
		m_netclient.send(118, GameEngine.m_sendbuf, 4);
	}

	public void reqUnDelChar(int src) {
		Tools.appendInt(GameEngine.m_sendbuf, 0, src);
		m_netclient.send(120, GameEngine.m_sendbuf, 4);
	}

	/**
	 * Replaces any existing game connection and sets status 14, so the connect callback sends the
	 * handshake followed by the login request. The connection is only started while netok is true.
	 */
	public void beginLoginPrepared(int m_serverind) {// 连接游戏服务器并登录
		setWaitTip("登陆游戏中...");
		connected = false;

		if (m_netclient != null) {
			m_netclient.stop();
			m_netclient = null;
		}
		m_netclient = new NetClient(this);
		if (MainCanvas.TENCENT_VERSION) {
			m_netclient.setServer(txProxyIp);
		} else {

			m_netclient.setServer(servers[m_serverind].host,
					servers[m_serverind].port);

			if (Tools.DEBUG) {

			}
		}
		m_sv_name = servers[m_serverind].name;
		Tools.print("MainCanvas beginLogin, name = " + m_sv_name);
		m_status = 14;// 更改状态
		createTime = System.currentTimeMillis();
		Display d = Display.getDisplay(m_main);
		if (d.getCurrent() != this) // 显示当前画布
		{
			d.setCurrent(this);
		}
		if (netok) {
			m_netclient.start();
		}
	}

	/**
	 * Before any game connection, the server's state is queried over the account connection, which
	 * must already be open. The reply to command 173 continues in recvServerState.
	 */
	public void beginLogin(int m_serverind) { // 开始登录，查询该服务器的状态
		setWaitTip("请等待...");
		reqServerState(servers[m_serverind].sid);// 刷新一次服务器的状态
		m_status = 20;
	}

	// 找不到当前服务器时进入服务器列表，否则开始登录
	public void beginLogin() {
		int sv_index = getServerIndex(m_sv_name);
		if (sv_index == -1) {
			m_wantLogin = 0;
			goServerList();
		} else {
			beginLogin(sv_index);
		}
	}

	public void reLogin() {
		m_fastReLogin = true;
		getWaitTipTop();
		beginQueryServerState();
	}

	/**
	 * If the account connection is not up yet, it is opened first. Status 20 makes netNotify send
	 * the state query once it connects.
	 */
	public void beginQueryServerState() {
		m_status = 20;
		if (isNetOkAcc) {
			int sv_index = getServerIndex(m_sv_name);
			reqServerState(servers[sv_index].sid);
		} else {
			createAccConn();
		}
	}

	public void beginQuickRegister() {
		m_inputform = null;
		m_status = 18;
		if (isNetOkAcc) {
			reqQuickRegister();
		} else {
			createAccConn();
		}
	}

	public void beginRegister() {
		m_inputform = null;
		m_status = 12;
		setWaitTip("账号注册中...注册成功后进入游戏选区界面");
		if (isNetOkAcc) {
			reqRegister();
		} else {
			createAccConn();
		}
	}

	/**
	 * 
	 * @return ip string
	 */
	public String getServerIp() {
		String ip;
		if (MainCanvas.TENCENT_VERSION) {
			ip = MainCanvas.txProxyIp; // 腾讯的代理服ip
		} else {
			ip = ips[ipIndex];
		}
		return ip;
	}

	/**
	 * Edge detection: m_key_push holds the bits that are down now but were not down at the
	 * previous frame. For example, m_key_rp 0x1000 and m_key 0x1001 give m_key_push 0x0001. A held
	 * key therefore counts once.
	 */
	public void getKey() {
		m_key_push = (m_key_rp ^ m_key) & m_key;
		m_key_rp = m_key;
	}

	@Override
	public void keyPressed(int n) {
		keyPressed = true;
		keyStartPressTime = System.currentTimeMillis();
        // Digit and soft keys are OR-ed in, so several can be held together. Their bits match the
        // B_* constants: code 7 is B_0 and -5, -6, -7 are B_SEL, B_S1, B_S2.
        if (n == 7)
            m_key |= 0x0001;
        else if (n == 8)
            m_key |= 0x0002;
        else if (n == 9)
            m_key |= 0x0004;
        else if (n == 10)
            m_key |= 0x0008;
		else if (n == 11)
			m_key |= 0x0010;
		else if (n == 12)
			m_key |= 0x0020;
        else if (n == 13)
            m_key |= 0x0040;
        else if (n == 14)
            m_key |= 0x0080;
		else if (n == 15)
			m_key |= 0x0100;
		else if (n == 16)
			m_key |= 0x0200;
		else if (n == 17)
			m_key |= 0x0400;
		else if (n == 18)
			m_key |= 0x0800;
		// direction keys replace the whole key state
		else if (n == -1)
			m_key = 0x1000;
		else if (n == -3)
			m_key = 0x2000;
		else if (n == -4)
			m_key = 0x4000;
		else if (n == -2)
			m_key = 0x8000;
		else if (n == -5)
			m_key |= 0x10000;
		else if (n == -6)
			m_key |= 0x20000;
		else if (n == -7)
			m_key |= 0x40000;
	}

	@Override
	public void keyReleased(int n) {
		keyPressed = false;
        if (n == 7)
            m_key &= ~0x0001;
        else if (n == 8)
            m_key &= ~0x0002;
        else if (n == 9)
            m_key &= ~0x0004;
        else if (n == 10)
            m_key &= ~0x0008;
		else if (n == 11)
			m_key &= ~0x0010;
		else if (n == 12)
			m_key &= ~0x0020;
        else if (n == 13)
            m_key &= ~0x0040;
        else if (n == 14)
            m_key &= ~0x0080;
		else if (n == 15)
			m_key &= ~0x0100;
		else if (n == 16)
			m_key &= ~0x0200;
		else if (n == 17)
			m_key &= ~0x0400;
		else if (n == 18)
			m_key &= ~0x0800;
		else if (n == -1)
			m_key &= ~0x1000;
		else if (n == -3)
			m_key &= ~0x2000;
		else if (n == -4)
			m_key &= ~0x4000;
		else if (n == -2)
			m_key &= ~0x8000;
		else if (n == -5)
			m_key &= ~0x10000;
		else if (n == -6)
			m_key &= ~0x20000;
		else if (n == -7)
			m_key &= ~0x40000;
	}

	/**
	 * True once any key has been held for more than 200 ms. KEY_PRESS_INTERVAL holds the same
	 * value but is not used here, so change both together.
	 */
	public boolean checkRepeatKey() {
		if ((System.currentTimeMillis() - keyStartPressTime) > 200) {
			if (keyPressed) {
				return true;
			}
		}
		return false;
	}

	public void setSndRecord() {
		m_rms.saveUser(m_name, m_pass, m_sv_name, m_bSoundOn ? 1 : 0,
				m_accountType);
	}

	public void getServers() {
		if (Display.getDisplay(m_main).getCurrent() != this)
			Display.getDisplay(m_main).setCurrent(this);
		m_status = 15;
		if (this.isNetOkAcc)
			reqServerList();
		else
			createAccConn();
	}

	/**
	 * The right soft key posts message 14 to the midlet's handler.
	 */
	private void handleUpdate() {
		if ((m_key_push & 0x40000) != 0) {

			android.os.Message m = m_main.getHandler().obtainMessage(14);
			m_main.getHandler().sendMessage(m);
		}
	}

	private void handleCheckVersion() {
		if ((m_key_push & 0x40000) != 0) {

			android.os.Message m = m_main.getHandler().obtainMessage(14);
			m_main.getHandler().sendMessage(m);
		}
	}

	/**
	 * While m_error > 0, a notice is on screen and takes all keys. The 101 branch shows that key 2
	 * is the notice's first button and key 1 its second. Otherwise the title list takes the keys,
	 * and touches on the boxes and buttons are tested afterwards.
	 */
	private void handleTitle() {
		if (m_error > 0) {
			if (m_error == 101) {
				if (m_regok) {
					KeyResult kr = NoticeBoard.getIns()
							.keyPressed(m_key_push);
					if (kr.key == 2) {
						m_wantLogin = 1;
						getServers();
						m_error = 0;
					} else if (kr.key == 1) {
						m_error = 0;
					}
				} else {
					KeyResult kr = NoticeBoard.getIns()
							.keyPressed(m_key_push);
					if (kr.key == 2) {
						m_wantRegistLogin = 1;
						m_name = strCandidateUsername;
						m_pass = strCandidatePassword;
						beginRegister();
						m_error = 0;
					} else if (kr.key == 1) {
						m_error = 0;
						goReg2();
					}
				}
			}
			else if (m_error == 103) {
				KeyResult kr = NoticeBoard.getIns().keyPressed(
						m_key_push);
				if (kr.key == 2) {
					m_error = 0;
					goReg2();
				} else if (kr.key == 1) {
					m_error = 0;
				}
			} else if (m_error == 8) {
				KeyResult kr = NoticeBoard.getIns().keyPressed(
						m_key_push);
				if (kr.key == 2) {
					m_error = 0;
					if (m_loginSucced) {
						m_loginSucced = false;
						reLogin();
					}
				} else if (kr.key == 1) {
					m_error = 0;
				}
			} else {
				KeyResult kr = NoticeBoard.getIns().keyPressed(
						m_key_push);
				if (kr.key == 2) {
					m_error = 0;
				} else if (kr.key == 1) {
					m_error = 0;
				}
			}
		} else {
			KeyResult kr = lineMain.keyPressed(m_key_push);
			if (kr.key == 2 || kr.key == 8) {
				// kr.value is the row on screen; titleArray turns it into the action id that the
				// cases below switch on.
				switch (titleArray[kr.value]) {
				case 0: // reg

					goReg2();
					break;
				case 1: // new player
					m_status = 3;
					break;
				case 2:
					if (MainCanvas.AYX_VERSION) {
						go("http://play.cn");
					} else {
						go("http://mobile.studio.example");
					}
					break;
				case 3: // exit
					if (UC_VERSION) {
						m_main.goUcExit();
					} else if (QIHU360_VERSION) {
						m_main.go360Exit();

					} else if (PPTV_VERSION) {
						m_main.goPPTVExit();
					} else if (SHUOWAN_VERSION) {
						m_main.goShuoWanExit();
					} else {
						stop();
					}
					break;
				case 4: // start
					beginQuickRegister();
					break;
				case 5: // user center
					if (MainCanvas.ND_VERSION) {
						m_main.goNDCenter();
					} else if (MainCanvas.UC_VERSION) {
						m_main.goUCUserCenter();
					}
					break;
				case 6: // game center ng
					m_main.goJoy7GameCenter();
					break;
				case 7: // 切换账号 or login
					if (JOY7_VERSION) {
						m_main.goJoy7Switch();
					} else if (!G3_VERSION) {
						if (GGG_VERSION) {
							m_main.goGGGSwitch();
						} else if (WDJ_VERSION) {
							m_main.goWDJLogOut();
						}
					}
					break;
				case 8: // user info
					m_main.goJoy7UserAccount();
					break;
				case 9: // lewan
					go("http://www.lewan.cn");
					break;
				case 10: // baoruan
					go("http://www.baoruan.com");
					break;
				case 11: // w553 bbs
					if (W553_VERSION) {
						go("http://bbs.553.com/forum-109-1.html");
					} else if (TENCENT_VERSION) {
						go("http://bbs.g.qq.com/forum.php?mod=forumdisplay&fid=93");
					}else if(UUCUN_VERSION){
						go("http://m.uugames.cn");
					}
					break;
				case 12: // ggg bbs
					go("http://bbs.ggg.cn");
					break;
				case 13: // tianwang
					m_main.goSkynetCenter();
					break;
				case 14: // game recommend
					if(UUCUN_VERSION){
						go("http://ad.plat56.com");
					}
					break;
				}
			} else if (kr.key == 1) {
				if (UC_VERSION) {
					m_main.goUcExit();
				} else {
					stop();
				}
			}
			
			
			if(TENCENT_VERSION || ND_VERSION || INAPP_VERSION || JOY7_VERSION
					|| UC_VERSION || GB_VERSION || GGG_VERSION
					|| W553_VERSION || PPTV_VERSION || QIHU360_VERSION
					|| MOPO_VERSION || YYWAN_VERSION || WDJ_VERSION
					|| DANGLE_VERSION|| BAIDU_VERSION || SHUOWAN_VERSION || GFAN_VERSION){
				
			}else{
				
				// keepPos true leaves the point for the start-button and change-button tests that
				// follow in this frame.
				if(isPointerReleasedInBox(m_namePosX, m_namePosY,
						m_nameBoxWidth, m_nameBoxHeight, true)){
					
					m_inputform = new InputForm(this, 3);
					m_inputform.setInput(m_name);
					m_inputform.setInput2(m_pass);
					Display.getDisplay(m_main).setCurrent(m_inputform);
				}
				
				if(isPointerReleasedInBox(m_namePosX, m_passPosY,
						m_nameBoxWidth, m_nameBoxHeight, true)){
					
					m_inputform = new InputForm(this, 3);
					m_inputform.setInput(m_name);
					m_inputform.setInput2(m_pass);
					m_inputform.setActiveReqFocus(1);
					Display.getDisplay(m_main).setCurrent(m_inputform);
				}
				
			}

			if (touched(m_startBtnPosX, m_startBtnPosY, m_startBtnWidth,
					m_startBtnHeight)) { // start button
				Tools.print("touched start button!!!");
				
				if(ND_VERSION){
					m_main.goNDLogin();
				}else if(INAPP_VERSION){
					m_main.goInappLogin();
				}
				else if (JOY7_VERSION) {
					m_main.goJoy7Login();
				} else if (UC_VERSION) {
					m_main.goUCLogin();
				} else if (TENCENT_VERSION && TENCENT_VERSION_HALL) {
					if (TENCENT_VERSION_HALL_LOGINED) {
						doPressLogin();
					} else {
						MainMidlet.setToast("正在登陆,请等待..");
					}
				} else if (GGG_VERSION) { // ggg
					m_main.goGGGLogin();
				} else if (W553_VERSION) { // 553
					MainMidlet.goToW553Login();
				}else if (PPTV_VERSION){
					MainMidlet.goToPPTVLogin();
				}else if (QIHU360_VERSION){
					// Under QIHU360_VERSION a stored auth code is reused only within 55 seconds of
					// m_authTime; after that a fresh login is started.
					long currentPast = System.currentTimeMillis()-m_authTime;
					Tools.print("---- goto Login,past "+currentPast);
					if(qihu360AuthCode.length()>1 && currentPast<55000){
						doPressLogin();
					}else {
						m_main.goto360Login((byte)1,(byte)0);
					}
				}
				else if(YYWAN_VERSION){
					m_main.goYYWanLogin(MainMidlet.YYWAN_TYPE_LOGIN);
				}else if(MOPO_VERSION){
					m_main.goMopoLogin();
				}else if(SKYNET_VERSION){ // 天网
					m_main.goSkynetLogin();
				}else if(WDJ_VERSION){//豆荚 
					m_main.gotoWDJLogin(MainMidlet.WDJ_LOGIN);
				}else if (DANGLE_VERSION) { // dangle
					if(dangleUid.length()>1){
						doPressLogin();
					}else {
						MainMidlet.goDangleLogin();
					}
				}
				else if(BAIDU_VERSION){ // baidu 91
					m_main.goBaiduLogin();
				}
				else if(SHUOWAN_VERSION){ // 说玩
					m_main.goShuoWanLogin();
				}
				else if(GFAN_VERSION){ // gfan
					if(gfanUid.length()>1){
						doPressLogin();
					}else {
						m_main.goGfanLogin();
					}
					
				}
				else {
					doPressLogin();
				}
			}

			// The hit area is 6 px wider and 4 px taller than the drawn button.
			if (touched(m_chgBtnPosX, m_chgBtnPosY, m_chgBtnWidth + 6,
					m_chgBtnHeight + 4)) { // change button

				if (ND_VERSION) {
					m_main.goNDServerList();
				} else if (INAPP_VERSION) {
					m_main.goInappServerList();
				}
				else if (JOY7_VERSION) {
					m_main.goJoy7ServerList();
				} else if (UC_VERSION) {
					m_main.goUCServerList();
				} else if (TENCENT_VERSION && TENCENT_VERSION_HALL) {
					if (TENCENT_VERSION_HALL_LOGINED) {
						doPressSwitch();
					} else {
						MainMidlet.setToast("正在登陆,请等待..");
					}
				} else if (GGG_VERSION) { // ggg
					m_main.goGGGServerList();
				} else if (SKYNET_VERSION) { // skynet
					m_main.goSkynetSeverList();
				} else if (PPTV_VERSION){
					if(pptvSessionId.length()<=0){
						m_main.goToPPTVSwitch();
					}else {
						doPressSwitch();
					}
				}else if (QIHU360_VERSION){
					long currentPast = System.currentTimeMillis()-m_authTime;
					Tools.print("---- goto switch,past "+currentPast);
					if(qihu360AuthCode.length()>1 && currentPast<55000){
						doPressSwitch();
					}else {
						m_main.goto360Login((byte)3,(byte)0);
					}
				}else if(MOPO_VERSION){
					m_main.goMopoLogin();
				}else if(YYWAN_VERSION){
					m_main.goYYWanLogin(MainMidlet.YYWAN_TYPE_SWITCH);
				}
				else if(WDJ_VERSION){
					if(wdjToken.length()>1){
						doPressSwitch();
					}else {
						m_main.gotoWDJLogin(MainMidlet.WDJ_SWITCH);
					}
				}else if (DANGLE_VERSION) { 
					if(dangleUid.length()>1){
						doPressSwitch();
					}else {
						MainMidlet.goDangleLogin();
					}
				}else if(BAIDU_VERSION){
					if(baiduUid.length()>1){
						doPressSwitch();
					}else {
						m_main.goBaiduLogin();
					}
					
				}else if(SHUOWAN_VERSION){
					if(shuowanUid.length()>1){
						doPressSwitch();
					}else {
						m_main.goShuoWanLogin();
					}
				}
				else if(GFAN_VERSION){ // gfan
					if(gfanUid.length()>1){
						doPressSwitch();
					}else {
						m_main.goGfanLogin();
					}
					
				}
				else {
					doPressSwitch();
				}

			}

			if (isPointerReleasedInBox(m_voicePosX, m_voicePosY,
					imgVoice.getWidth() >> 1, imgVoice.getHeight(), false)) {
				m_bSoundOn = !m_bSoundOn;
				if (m_bSoundOn) {
					MainMidlet.playBackGroundMusic(0);
				} else {
					MainMidlet.stopMusic();
				}
			}
		}
	}

	/**
	 * m_wantLogin 0 makes recvServerList show the list.
	 */
	public void doPressSwitch() {
		if (checkLogin()) {
			getServers();
			m_wantLogin = 0;
		}
	}

	/**
	 * With a saved server name, m_wantLogin 2 makes recvServerList go straight to that server when
	 * it is found. Without one, the list is shown.
	 */
	public void doPressLogin() {
		setWaitTip("请等待...");
		if (m_sv_name.length() != 0) {
			Tools.print("touched start butt1on!!!");
			if (checkLogin()) {
				m_wantLogin = 2;
				getServers();
			}
		} else {
			if (checkLogin()) {
				Tools.print("touched start butt1on!!!");
				m_wantLogin = 0;
				getServers();
			}
		}
	}

	private void handleTitle3G() {
		if (m_error > 0) {
			if (m_error == 101) {
				if (m_regok) {
					KeyResult kr = NoticeBoard.getIns()
							.keyPressed(m_key_push);
					if (kr.key == 2) {
						m_wantLogin = 1;
						getServers();
						m_error = 0;
					} else if (kr.key == 1) {
						m_error = 0;
					}
				} else {
					KeyResult kr = NoticeBoard.getIns()
							.keyPressed(m_key_push);
					if (kr.key == 2) {
						m_wantRegistLogin = 1;
						m_name = strCandidateUsername;
						m_pass = strCandidatePassword;
						beginRegister();
						m_error = 0;
					} else if (kr.key == 1) {
						m_error = 0;
						goReg2();
					}
				}
			} 
			else if (m_error == 103) {
				KeyResult kr = NoticeBoard.getIns().keyPressed(
						m_key_push);
				if (kr.key == 2) {
					m_error = 0;
					goReg2();
				} else if (kr.key == 1) {
					m_error = 0;
				}
			} else {
				KeyResult kr = NoticeBoard.getIns().keyPressed(
						m_key_push);
				if (kr.key == 2) {
					m_error = 0;
				} else if (kr.key == 1) {
					m_error = 0;
				}
			}
		} else {
			KeyResult kr = lineMain.keyPressed(m_key_push);
			if (kr.key == 2 || kr.key == 8) {
				switch (titleArray[kr.value]) {
				case 0: // reg
					goReg2();
					break;
				case 1: // new player
					m_status = 3;
					break;
				case 2:
					go("http://mobile.studio.example");
					break;
				case 3: // exit
					stop();
					break;
				case 4: // start
					beginQuickRegister();
					break;
				case 5: // user center
					if (!MainCanvas.ND_VERSION && MainCanvas.UC_VERSION) {
						m_main.goUCUserCenter();
					}
					break;
				case 6: // game center ng
					m_main.goJoy7GameCenter();
					break;
				case 7: // game start
					Tools.print("touched START button!!!");
					m_inputform = new InputForm(this, 4);
					m_inputform.setActiveReqFocus(-1);
					m_inputform.setInput(m_name);
					m_inputform.setInput2(m_pass);
					Display.getDisplay(m_main).setCurrent(m_inputform);
					break;
				}
			} else if (kr.key == 1) {
				stop();
			}

			if (touched(m_startBtnPosX, m_startBtnPosY, m_startBtnWidth,
					m_startBtnHeight)) { // start button
				doPressGuest();
			}

			if (isPointerReleasedInBox(m_voicePosX, m_voicePosY,
					imgVoice.getWidth() >> 1, imgVoice.getHeight(), false)) {
				m_bSoundOn = !m_bSoundOn;
				if (m_bSoundOn) {
					MainMidlet.playBackGroundMusic(0);
				} else {
					MainMidlet.stopMusic();
				}
			}
		}
	}

	private void doPressGuest() {
		m_inputform = null;
		m_status = 16;
		setWaitTip("正在进入游戏,请稍候...");
		if (this.isNetOkAcc)
			reqGuest1();
		else
			createAccConn();
	}
    
    /**
     * Scrolling is only possible when the rows outnumber max_line. The left column holds even
     * indexes and the right column odd ones. A first tap selects a server; a second tap on the
     * same one enters it. The left soft key and select also enter, and the right soft key goes
     * back.
     */
    private void handleSelServer() {
    	boolean entersub = false;
    	SetMenuSKPos3();
        int total = (servers.length + 1) / 2;//总行数
        if(max_line<total)
        {
            KeyResult kr = ScrollBar.getIns().keyPressed(m_key_push);
            if(kr.key == 3)
            {
                m_showfrom = kr.value;
            }
            else if(kr.key == 4)
            {
                m_showfrom = kr.value;
            }
            else if(kr.key == 11)
            {
                m_showfrom = kr.value;
            }
        }

    	int startY = 71;
    	int linex1 = 24;
    	int linex2 = 420;
    	int linew1 = 350;
    	int linew2 = 298;
    	if(MOBILE_SCREEN==0)
    	{
    		if(MOBILE_CENTER){
    	    	startY = 71;
    	    	linex1 = 24;
    	    	linex2 = CENTER_X+420;
    	    	linew1 = CENTER_X+350;
    	    	linew2 = CENTER_X+298;
    		}else{
    	    	startY = 71;
    	    	linex1 = 24;
    	    	linex2 = 420;
    	    	linew1 = 350;
    	    	linew2 = 298;
    		}
    	}
    	else if(MOBILE_SCREEN==1)
    	{
    		startY = 50;
	    	linex1 = 11;
	    	linex2 = 246;
	    	linew1 = 220;
	    	linew2 = 199;
    	}
        for(int i=0;i<max_line;i++)
        {
            if(isPointerReleasedInBox(linex1,startY + Tools.GAP_32 * i,linew1,Tools.GAP_32,true)) {
                // For example, with m_showfrom 1, row 2 holds servers 6 (left) and 7 (right).
                int sel = (m_showfrom + i) * 2;//选择项
                if(sel<servers.length)
                {
                    if (m_cursel != sel) {
                        m_cursel = sel;
                    } else {
                        entersub = true;
                    }
                }
            }
            if(isPointerReleasedInBox(linex2,startY+Tools.GAP_32*i,linew2,Tools.GAP_32,true))										{
                int sel = (m_showfrom + i) * 2+1;//选择项
                if(sel<servers.length)
                {
                    if (m_cursel != sel) {
                        m_cursel = sel;
                    } else {
                        entersub = true;
                    }
                }
            }
        }
    	// 0x20000 is the left soft key and 0x10000 is select; either one confirms the highlighted
    	// server.
    	if (entersub || (m_key_push & 0x20000) != 0 || (m_key_push & 0x10000) != 0) {
    		if(m_wantLogin == 0 || m_wantLogin == 1){
    			if(QIHU360_VERSION){
    				long currentPast = System.currentTimeMillis() - m_authTime;
    				Tools.print("---- goto beginLogin,past "+currentPast);
    				if(qihu360AuthCode.length() > 1 && currentPast  < 55000L){//<55秒
    					beginLogin((byte)m_cursel);
    				}else{
    					m_main.goto360Login((byte)2,(byte)m_cursel);
    				}
    			}else{
    				beginLogin((byte)m_cursel);
    			}
    		}
    	}
    	else if((m_key_push & 0x40000) != 0){
    		m_status = 1;
    		m_cursel = 0 ;
    	}
    }
    


	/**
	 * The account connection is dropped before the form is shown; beginRegister opens it again.
	 */
	void goReg2()
	{		
		disAccConn();
		m_cursel =0;
		m_regok = false;
		m_inputform = new InputForm(this,1);
		m_inputform.setInput("");
		m_inputform.setInput2("");
		m_inputform.setInput3("");
		m_inputform.setActiveReqFocus(-1);
		Display.getDisplay(m_main).setCurrent(m_inputform);	
	}
	void goRegAndLogin()
	{		
		m_cursel =0;
		m_regok = false;
		m_inputform = new InputForm(this,4);
		Display.getDisplay(m_main).setCurrent(m_inputform);	    	
	}
   
    /**
     * Left and right page between 0 and 2; either soft key returns to the title.
     */
    private void handleHelp() {
        SetMenuSKPos3();
        if ((m_key_push & 0x20000) != 0 || (m_key_push & 0x10000) != 0) {
            m_status = 1;
        } else if ((m_key_push & 0x40000) != 0) {
            m_status = 1;
        } else if ((m_key_push & 0x2000) != 0) {
            if (m_page > 0) {
                m_page--;
            }
        } else if ((m_key_push & 0x4000) != 0) {
            if (m_page < 2) {
                m_page++;
            }
        }
    }
    private void handleAbout() {
        SetMenuSKPos3();
    	
        if ((m_key_push & 0x20000) != 0 || (m_key_push & 0x10000) != 0 || (m_key_push & 0x40000) != 0) {
            m_status = 1;
        }
    }
 
    /**
     * Command 102 with an empty body, sent on the game connection.
     */
    private void heartBeat()//心跳包
    {
    	m_netclient.send(102, GameEngine.m_sendbuf,0);
    	Tools.print("maincanvas heartBeat 2");
    }
    
    /**
     * The heartbeat is counted in frames, not milliseconds. m_heartInterval is 250 until the
     * server sends its own value. At 80 ms per frame, 250 frames is about 20 seconds.
     */
    public synchronized void handleMain() {
        if(m_login) {
            m_heartFrame++; 
            if( m_heartFrame >= m_heartInterval) {
                heartBeat();
                m_heartFrame = 0;
                m_lastHeart = false;
            }
        }
        // m_status values: -2 update, -1 version check, 1 title, 2 help, 3 about, 5 splash, 6
        // create character, 7 server list, 10 select character, 11 entering game, 12 registering,
        // 13 creating, 14 logging in, 15 fetching server list, 16/17 guest, 18 quick registration,
        // 19 after splash, 20 server state query, 25 in game.
        switch (m_status) {
            case 11:
                SetMenuSKPos3();
                if(m_error == 0) {
                    if((m_key_push & 0x40000) != 0) {
                    	Tools.print("mainCanvas MAIN_CREATEWAIT go tip1");
                        m_error = 1;
                        NoticeBoard.getIns().init("是否返回登陆界面？");
                    }else{
                    	// Each wait screen gives up after 30 seconds and shows a notice. Choosing
                    	// the second button restarts createTime, so the next timeout comes another
                    	// 30 seconds later.
                    	if ((System.currentTimeMillis() - createTime > 30000L)) {
                    		m_error = 1;
                    		createTime = System.currentTimeMillis();
        					Tools.print("mainCanvas MAIN_CREATEWAIT go tip2");
        					NoticeBoard.getIns().init("提示",null,new String[]{"确定","重连"},"进入游戏超时，是否返回登陆界面？",null);
                    	}
                    }
                } else {
                    KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
                    if(kr.key == 2) {
                        Exit();
                        m_status = 1;
                        m_error = 0;
                    }
                    else if(kr.key == 1) {
                        m_error = 0;
                        createTime = System.currentTimeMillis();
                    }
                }
                break;
            case 19:
                m_main.doAterCreate();
                break;
            case 13:
                SetMenuSKPos3();
                if(m_error == 0) {
                    if((m_key_push & 0x40000) != 0) {
                    	Tools.print("mainCanvas MAIN_CREATEWAIT go tip1");
                        m_error = 1;
                        NoticeBoard.getIns().init("是否返回登陆界面？");
                    }else{
                    	if ((System.currentTimeMillis() - createTime > 30000L)) {
                    		createTime = System.currentTimeMillis();
                    		m_error = 1;
        					Tools.print("mainCanvas MAIN_CREATEWAIT go tip2");
        					NoticeBoard.getIns().init("提示",null,new String[]{"确定","重连"},"角色创建超时，是否返回登陆界面？",null);
                    	}
                    }
                } else {
                    KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
                    if(kr.key == 2) {
                        Exit();
                        m_status = 1;
                        m_error = 0;
                    }
                    else if(kr.key == 1) {
                        m_error = 0;
                        createTime = System.currentTimeMillis();
                    }
                }
                break;
            case 12:
                SetMenuSKPos3();
                if(m_error == 0) {
                    if((m_key_push & 0x40000) != 0 ) {
                        m_error = 1;
                    	NoticeBoard.getIns().init("是否确定要取消注册?");
                    }
                    
                } else {
                    KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
                    if(kr.key == 2) {
                        m_status = 1;
                        m_name = "";
                        m_pass ="";//清空帐号密码
                        m_error = 0;
                    }
                    else if(kr.key == 1) {
                        m_error = 0;
                    }
                }
                break;
            case 14:
                SetMenuSKPos3();
                if(m_error == 0) {
                    if((m_key_push & 0x40000) != 0) {
                        m_error = 1;
                        NoticeBoard.getIns().init("是否重新登陆游戏?");
                    }
                    else {
                        if ((System.currentTimeMillis() - createTime > 30000L)) {
                            m_error = 1;
                            NoticeBoard.getIns().init("连接服务器超时，是否重新登陆游戏?");
                            createTime = System.currentTimeMillis();
                        }
                    }
                } else {
                    KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
                    if(kr.key == 2) {
                        m_error = 0;
                        if(m_netclient!=null)
                        	m_netclient.stop();
                        needCutNet = true;
                        m_login=false;
                        m_status = 1;
                        if(m_loginplayers!=null)
                        {
                        	for(int i=0;i<m_max_loginplayers;i++)
                        	{
                        		if(m_loginplayers[i]!=null)
                        		{
                        			m_loginplayers[i].moving=0;
                        		}
                        	}
                        }
                    }
                    else if(kr.key == 1) {
                        m_error = 0;
                        createTime = System.currentTimeMillis();
                    }
                }
                break;
            case 15:
                SetMenuSKPos3();
                if(m_error == 0) {
                    if((m_key_push & 0x40000) != 0 ) {
                        m_error = 1;
                        NoticeBoard.getIns().init("是否确定要退出登陆?");
                    }
                } else {
                    KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
                    if(kr.key == 2) {
                    	m_error = 0;
                        if(m_netclient!=null)
                        	m_netclient.stop();
                        needCutNet = true;
                        m_login=false;
                        m_status = 1;
                        if(m_loginplayers!=null)
                        {
                        	for(int i=0;i<m_max_loginplayers;i++)
                        	{
                        		if(m_loginplayers[i]!=null)
                        		{
                        			m_loginplayers[i].moving=0;
                        		}
                        	}
                        }
                    }
                    else if(kr.key == 1) {
                    	m_error = 0;
                    }
                }
                break;
            case 16:
            case 17:
            	if(m_error == 0) {
                    if((m_key_push & 0x40000) != 0) {
                    	Tools.print("mainCanvas MAIN_CREATEWAIT go tip1");
                        m_error = 1;                         
                        NoticeBoard.getIns().init("进入游戏超时，是否返回主界面？");
                    }
                } else {
                    KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
                    if(kr.key == 2) {                        
                        Exit();                        
                        m_status = 1;                        
                        m_error = 0;
                    }
                    else if(kr.key == 1) {
                        m_error = 0;
                        createTime = System.currentTimeMillis();
                    }                   
                }
                break;
            case 2:
                handleHelp();
                break;
            case 3:
                handleAbout();
                break;
            case 5:
                if (System.currentTimeMillis() - m_complianTime >= 3000L) {
                    goTitle();
                }
                break;
            case -1://检查版本
            	handleCheckVersion();
            	break;
            case -2:
            	handleUpdate();
                break;
            case 1:
            	if (G3_VERSION) {
                    if(m_rms.hasRms()) {
                        handleTitle();
                    }else{
                        handleTitle3G();//本地没有存储状态的，就是3G用户
                    }
                } else {
					handleTitle();
				}
            	break;
            case 10:
                handleSelectHero();
                break;
            case 6:
                handleCreateChar();
                break;
            case 7:
                handleSelServer();
                break;
            case 25:
               m_jh.handleKey();               
               break;
            default:
                break;
        }
    }
    
    /**
     * Synchronized with handleMain. The click effect is drawn last so it appears over every
     * screen.
     */
    private synchronized void draw(Graphics g) {
        System.currentTimeMillis();
        m_loopcnt++;
        
        g.setFont(Tools.m_font);
        switch (m_status) {
            case -2:
            	showUpdate(g);
                break;
            case -1:
            	showCheckVersion(g);
            	break;
            case 1:
            case 18:
                if(G3_VERSION) {
                    if(!m_rms.hasRms()) {
                        showTitle3G(g);
                    }else{
                        showTitle(g);
                    }
                } else {
					showTitle(g);
				}
                break;
            case 19:
                if(G3_VERSION) {
                    if(!m_rms.hasRms()) {
                        showTitle3G(g);
                    }else{
                        showTitle(g);
                    }
                } else {
					showTitle(g);
				}
                break;
            case 2:
                showHelp(g);
                break;
            case 3:
                showAbout(g);
                break;
            case 10:
                showSelectHero(g);
                break;
            case 5:
                if (TENCENT_VERSION && TENCENT_VERSION_HALL) {
                	Tools.clipGame(g);
            		g.drawImage(imgLogoChan, 0, 0,Graphics.TOP|Graphics.LEFT);
                }else{
                if(GB_VERSION){
            		Tools.clipGame(g);
            		g.setColor(0);
             		g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
            		g.drawImage(imgLogoChan, SCREEN_WIDTH>>1, SCREEN_HEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
                }else if (AYX_VERSION) {
                	Tools.clipGame(g);
            		g.setColor(0);
             		g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
            		g.drawImage(imgLogoChan, SCREEN_WIDTH>>1,SCREEN_HEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
				}
                else if (GGG_VERSION) {
                	Tools.clipGame(g);
            	g.setColor(0xffffff );
            	g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
            	g.drawImage(imgLogoChan,SCREEN_WIDTH>>1,SCREEN_HEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
				}else if(UC_VERSION){
					Tools.clipGame(g);
                	g.setColor(0x1F1F1F);
                	g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
                	g.drawImage(imgLogoChan,SCREEN_WIDTH>>1,SCREEN_HEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
				}else if(DANGLE_VERSION){
					Tools.clipGame(g);
            	g.setColor(0xffffff );
            	g.fillRect(0,0,SCREEN_WIDTH,SCREEN_HEIGHT);
            	g.drawImage(imgLogoChan,SCREEN_WIDTH>>1,SCREEN_HEIGHT>>1,Graphics.HCENTER|Graphics.VCENTER);
				}
            }
                break;
            case 7:
                showSelServer(g);
                break;
            case 11:
            case 13:
                showWaitWithTip(g);
                if (m_error > 0) {
                    NoticeBoard.getIns().draw(g);
                }
                break;
            case 12:
                showWaitWithTip(g);
                if (m_error > 0) {
                    NoticeBoard.getIns().draw(g);
                }
                break;
            case 20:
                showWaitWithTip(g);
                break;
            case 16:
            case 17:
                showLoginwait(g);
                if (m_error != 0) {
					NoticeBoard.getIns().draw(g);
				}
                break;
            case 14:
            case 15:
                showLoginwait(g);
                if (m_error > 0) {
                    NoticeBoard.getIns().draw(g);
                }
                break;
            case 6:
            	showCreateChar(g);
            	break;
            case 25:
                m_jh.show(g);
                break;           
            case -3:
                showLoginwait(g);
                break;
            default:
                break;
        }

        Tools.clipGame(g);
        drawClick(g);
        g.setColor(0x0);
    }
    /**
     * action 2 (press) restarts the animation at the press point; 1 (release) plays it once at the
     * release point; 0 (move) loops it at the move point.
     */
    private void drawClick(Graphics g)//鼠标点击效果
    {
        if (animClick == null) {
            animClick = new Animation();
            animClick.init("Click", "Click");
            animClick.SetCurAni(0);
            animClick.SetLoop(true);
        }
        if (action == 2) {
            animClick.SetCurAni(0);
            animClick.SetLoop(true);
            animClick.Reset();
            clickx = downX;
            clicky = downY;
        } else if (action == 1) {
            clickx = upX;
            clicky = upY;
            animClick.SetLoop(false);
        } else if (action == 0) {
            animClick.SetLoop(true);
            clickx = moveX;
            clicky = moveY;
        }
        animClick.DrawAni(g, clickx, clicky, 0);
    }
    /**
     * imgWait holds the empty bar in its first row and the fill in the second row at y=loadingH.
     * The fill grows 8 px per frame and wraps; with loadingLen 510 it restarts after 64 frames.
     */
    private void showUpdate(Graphics g) {
    	g.setColor(0);
    	g.fillRect(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    	drawLoginTitleAndMenu(g,"更新资源", "", "");
    	if(MOBILE_CENTER){
    		Tools.DrawTextWarp(g, Const.strRes[Tools.RES_TYPE], CENTER_X+37, CENTER_Y + 70, Const.SCREEN_WIDTH-72, 0xffffff, 30);	
    	}
    	else{
    		Tools.DrawTextWarp(g, Const.strRes[Tools.RES_TYPE], 37, 70, Const.SCREEN_WIDTH-72, 0xffffff, 30);
    	}
    	
        int waitX = loadingX;
        int waitY = loadingY;
        int len = loadingLen;
        Tools.drawImage(g, imgWait, 0, 0,
                len,
                loadingH,
                waitX, waitY);
        m_waitprog += 8;
        if (m_waitprog >= len) {
            m_waitprog = 0;
        }
                Tools.drawImage(g,imgWait, 0, loadingH, m_waitprog, loadingH,waitX, waitY);
		String s = m_waittip;        
        g.setColor(0xFFFFFF);
    	g.drawString(s, (SCREEN_WIDTH - Tools.getW(s)) / 2, waitY+3,Graphics.LEFT|Graphics.TOP);
    	g.drawString(m_waittip2, (SCREEN_WIDTH - Tools.getW(m_waittip2)) / 2, waitY + 3+ Tools.GAP_32, Graphics.LEFT|Graphics.TOP);
    }
    private void showCheckVersion(Graphics g) {
    	g.setColor(0);
    	g.fillRect(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    	drawLoginTitleAndMenu(g,"检查版本", "", "");
    	Tools.DrawTextWarp(g, m_waittoptip, 37, 70, Const.SCREEN_WIDTH-72, 0xffffff, 30);
        int waitX = loadingX;
        int waitY = loadingY;
        int len = loadingLen;
        Tools.drawImage(g, imgWait, 0, 0,
                len,
                loadingH,
                waitX, waitY);
        m_waitprog += 8;
        if (m_waitprog >= len) {
            m_waitprog = 0;
        }
                Tools.drawImage(g,imgWait, 0, loadingH, m_waitprog, loadingH,waitX, waitY);
		String s = m_waittip;        
        g.setColor(0xFFFFFF);
    	g.drawString(s, (SCREEN_WIDTH - Tools.getW(s)) / 2, waitY+3,Graphics.LEFT|Graphics.TOP);
    	g.drawString(m_waittip2, (SCREEN_WIDTH - Tools.getW(m_waittip2)) / 2, waitY + 3+ Tools.GAP_32, Graphics.LEFT|Graphics.TOP);
    }

	private void showWaitWithTip(Graphics g)
	{
		g.setColor(0);
		g.fillRect(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);

		drawLoginTitleAndMenu(g, "登录游戏", "", "取消");

		Tools.DrawTextWarp(g, m_waittoptip, 37, 70, Const.SCREEN_WIDTH - 72, 0xffffff,
				30);
		int waitX = loadingX;
		int waitY = loadingY;
		int h = loadingH, len = loadingLen;

		Tools.drawImage(g, imgWait, 0, 0, len, h, waitX, waitY);
		m_waitprog += 8;
		if (m_waitprog >= len)
			m_waitprog = 0;

		Tools.drawImage(g, imgWait, 0, h, m_waitprog, h, waitX, waitY);

		String s;
		if (!connected)
			s = "连接中...";
		else
			s = m_waittip;

		g.setColor(0xffffff);
		g.drawString(s, (SCREEN_WIDTH - Tools.getW(s)) / 2, waitY + 3, 20);
		g.drawString(m_waittip2, (SCREEN_WIDTH - Tools.getW(m_waittip2)) / 2,
				waitY + 3 + Tools.GAP_32, 20);
	}

	private void showTitle(Graphics g)
	{
		Tools.clipGame(g);

		Tools.drawImage(g, imgCover, 0, 0);

		g.setColor(0xffffff);

		if (!(TENCENT_VERSION || ND_VERSION || JOY7_VERSION || UC_VERSION || GB_VERSION
				|| GGG_VERSION || SKYNET_VERSION || W553_VERSION
				|| PPTV_VERSION || QIHU360_VERSION || MOPO_VERSION
				|| YYWAN_VERSION || WDJ_VERSION || DANGLE_VERSION
				|| BAIDU_VERSION || SHUOWAN_VERSION || GFAN_VERSION))
		{
			Tools.drawImage(g, imgTitleInput, m_titleInputPosX, m_titleInputPosY);

			int sub = 1;

			if (m_name != null)
			{
				g.drawString(m_name, m_namePosX, m_namePosY + sub, 20);
			}

			if (m_pass != null)
			{
				StringBuffer sb = new StringBuffer();
				sb.append("");
				for (int i = 0; i < m_pass.length(); ++i)
				{
					sb.append("*");
				}
				g.drawString(sb.toString(), m_namePosX, m_passPosY + sub, 20);
			}
		}

		Tools.clipGame(g);
		Tools.drawImage(g, imgTitleServer, m_titleServerPosX, m_titleServerPosY);
		g.drawString(m_sv_name, m_serverPosX, m_serverPosY, 20);

		// Button images hold the normal state in their top half and the hovered state below it at
		// y=height.
		if (Canvas.moveAt(m_startBtnPosX, m_startBtnPosY, m_startBtnWidth, m_startBtnHeight))
		{
			Tools.drawImage(g, imgStartBtn, 0, m_startBtnHeight, m_startBtnWidth,
					m_startBtnHeight, m_startBtnPosX, m_startBtnPosY);
		}
		else
		{
			Tools.drawImage(g, imgStartBtn, 0, 0, m_startBtnWidth, m_startBtnHeight,
					m_startBtnPosX, m_startBtnPosY);
		}
		if (Canvas.moveAt(m_chgBtnPosX, m_chgBtnPosY, m_chgBtnWidth, m_chgBtnHeight))
		{
			Tools.drawImage(g, imgChgBtn, 0, m_chgBtnHeight, m_chgBtnWidth,
					m_chgBtnHeight, m_chgBtnPosX, m_chgBtnPosY);
		}
		else
		{
			Tools.drawImage(g, imgChgBtn, 0, 0, m_chgBtnWidth, m_chgBtnHeight,
					m_chgBtnPosX, m_chgBtnPosY);
		}

		if (m_bSoundOn)
		{
			Tools.drawImage(g, imgVoice, 0, 0, imgVoice.getWidth() >> 1,
					imgVoice.getHeight(), m_voicePosX, m_voicePosY);
		}
		else
		{
			Tools.drawImage(g, imgVoice, imgVoice.getWidth() >> 1, 0,
					imgVoice.getWidth() >> 1, imgVoice.getHeight(), m_voicePosX,
					m_voicePosY);
		}

		if (DANGLE_VERSION)
		{
			Tools.drawImage(g, imgTitleDL, m_titleDLPosX, m_titleDLPosY);
			Tools.drawImage(g, imgHookDL, m_hookDLPosX + m_accountType * m_hookDLSpace,
					m_hookDLPosY);
		}

		if (BR_VERSION)
		{
			Tools.drawImage(g, imgTitleBR, m_titleBRPosX, m_titleBRPosY);
		}

		lineMain.draw(g);

		int posY = SCREEN_HEIGHT - (Tools.GAP_32) + 5;
		g.setClip(0, posY, SCREEN_WIDTH, Tools.GAP_32);

		g.setColor(0x144242);

		int dy = posY + Tools.SUB_CHAR;
		g.drawString(FULL_VERSION + "版", 12, dy, 20);

		if (this.m_error > 0)
			NoticeBoard.getIns().draw(g);

		Tools.clipGame(g);
	}

	private void showTitle3G(Graphics g)
	{
		Tools.clipGame(g);
		Tools.drawImage(g, imgCover, 0, 0);

		if (Canvas.moveAt(m_startBtnPosX, m_startBtnPosY, m_startBtnWidth, m_startBtnHeight))
		{
			Tools.drawImage(g, imgStartBtn, 0, m_startBtnHeight, m_startBtnWidth,
					m_startBtnHeight, m_startBtnPosX, m_startBtnPosY);
		}
		else
		{
			Tools.drawImage(g, imgStartBtn, 0, 0, m_startBtnWidth, m_startBtnHeight,
					m_startBtnPosX, m_startBtnPosY);
		}

		if (m_bSoundOn)
		{
			Tools.drawImage(g, imgVoice, 0, 0, imgVoice.getWidth() >> 1,
					imgVoice.getHeight(), m_voicePosX, m_voicePosY);
		}
		else
		{
			Tools.drawImage(g, imgVoice, imgVoice.getWidth() >> 1, 0,
					imgVoice.getWidth() >> 1, imgVoice.getHeight(), m_voicePosX,
					m_voicePosY);
		}

		lineMain.draw(g);

		int posY = SCREEN_HEIGHT - (Tools.GAP_32) + 5;
		g.setClip(0, posY, SCREEN_WIDTH, Tools.GAP_32);
		g.setColor(0x144242);

		int dy = posY + Tools.SUB_CHAR;
		g.drawString(FULL_VERSION + "版", 12, dy, 20);

		if (this.m_error > 0)
			NoticeBoard.getIns().draw(g);
	}

	public static void drawSelectLineBar(Graphics g, int startX, int startY,
			int width)
	{
		if (imgFrame5 == null)
		{
			imgFrame5 = Tools.loadImage("/res/pic/frame5.png");
		}

		g.setClip(startX, startY, width, imgFrame5.getHeight());
		g.drawImage(imgFrame5, startX, startY, 20);

		Tools.clipGame(g);
	}

	private void showSelServer(Graphics g)
	{
		Tools.clipGame(g);

		g.setColor(0x262123);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		drawSTWindow_FullScr(g, "选服务器", "确定", "返回");

		int startY = 71;
		int linex1 = 24;
		int linex2 = 420;
		int linew1 = 350;
		int linew2 = 298;

		if (MOBILE_SCREEN == 0)
		{
			drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY,
					CENTER_X + 390, Tools.yellowHeight + CENTER_Y * 2);
			drawYellowBack(g, CENTER_X + 402, Tools.yellowStartY,
					CENTER_X + 390, Tools.yellowHeight + CENTER_Y * 2);

			startY = 71;
			linex1 = 24;
			linex2 = CENTER_X + 420;
			linew1 = CENTER_X + 350;
			linew2 = CENTER_X + 298;
		}
		else if (MOBILE_SCREEN == 1)
		{
			drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY,
					234, Tools.yellowHeight);
			drawYellowBack(g, 240, Tools.yellowStartY,
					236, Tools.yellowHeight);

			startY = 50;
			linex1 = 11;
			linex2 = 246;
			linew1 = 220;
			linew2 = 199;

		}

		Tools.clipGame(g);

		int dy = startY;

		g.setColor(216, 146, 9);

		// row of the selected server relative to the first visible row; two servers per row
		int h = m_cursel / 2 - m_showfrom;
		// The row is counted from the first visible row. For example, m_cursel 5 and m_showfrom 1
		// give row 5/2-1 = 1, right column.
		if (h >= 0 && h < max_line)
		{
			if (m_cursel % 2 == 0)
			{
				drawSelectLineBar(g, linex1, h * Tools.GAP_32 + dy, linew1);

			}
			else
			{
				drawSelectLineBar(g, linex2, h * Tools.GAP_32 + dy, linew2);
			}
		}

		dy += Tools.SUB_CHAR;
		g.setColor(0x000000);

		for (int i = m_showfrom; i < m_showfrom + max_line; ++i)
		{
			if (i * 2 < servers.length)
			{
				g.drawString(servers[i * 2].name, linex1, dy, 20);
			}
			if (i * 2 + 1 < servers.length)
			{
				g.drawString(servers[i * 2 + 1].name, linex2, dy, 20);
			}
			dy += Tools.GAP_32;
		}

		dy = startY + Tools.GAP_32;
		drawLines(g, 0xe3b869, max_line, linex1, dy, linew1, Tools.GAP_32);
		drawLines(g, 0xe3b869, max_line, linex2, dy, linew2, Tools.GAP_32);

		ScrollBar.getIns().draw(g);
	}

	/**
	 * The frame image holds the left half; transform 2 (mirror) draws it again as the right half,
	 * making 400+400 = 800 px.
	 */
	public static void drawST_BK(Graphics g, String tstr, String lstr, String rstr)
	{
		Tools.clipGame(g);
		if (MOBILE_SCREEN == 0)
		{
			if (MOBILE_CENTER)
			{
				Tools.drawImage(g, imgFrame, 0, 0, 400, 67, MainCanvas.CENTER_X,
						MainCanvas.CENTER_Y);
				g.drawRegion(imgFrame, 0, 0, 400, 67, 2, MainCanvas.CENTER_X + 400,
						MainCanvas.CENTER_Y + 0, 20);

				g.setColor(0xe6b765);
				g.fillRect(MainCanvas.CENTER_X + 0, MainCanvas.CENTER_Y + 67, 800, 341);

				g.setColor(0x262123);
				g.fillRect(MainCanvas.CENTER_X + 0, MainCanvas.CENTER_Y + 67, 10, 341);
				g.fillRect(MainCanvas.CENTER_X + 790, MainCanvas.CENTER_Y + 67, 10, 341);

				Tools.drawImage(g, imgFrame, 0, 67, 400, 72, MainCanvas.CENTER_X + 0,
						MainCanvas.CENTER_Y + 408);
				g.drawRegion(imgFrame, 0, 67, 400, 72, 2, MainCanvas.CENTER_X + 400,
						MainCanvas.CENTER_Y + 408, 20);
			}
			else
			{
				Tools.drawImage(g, imgFrame, 0, 0, 400, 67, 0, 0);
				g.drawRegion(imgFrame, 0, 0, 400, 67, 2, 400, 0, 20);

				g.setColor(0xe6b765);
				g.fillRect(0, 67, 800, 341);

				g.setColor(0x262123);
				g.fillRect(0, 67, 10, 341);
				g.fillRect(790, 67, 10, 341);

				Tools.drawImage(g, imgFrame, 0, 67, 400, 72, 0, 408);
				g.drawRegion(imgFrame, 0, 67, 400, 72, 2, 400, 408, 20);
			}
		}
		else if (MOBILE_SCREEN == 1)
		{
			Tools.drawImage(g, imgFrame, 0, 0, 240, 47, 0, 0);
			g.drawRegion(imgFrame, 0, 0, 240, 41, 2, 240, 0, 20);

			g.setColor(0xe6b765);
			g.fillRect(0, 47, 480, 226);

			g.setColor(0x262123);
			g.fillRect(0, 47, 4, 226);
			g.fillRect(476, 47, 4, 226);

			Tools.drawImage(g, imgFrame, 0, 47, 240, 47, 0, 273);
			g.drawRegion(imgFrame, 0, 47, 240, 47, 2, 240, 273, 20);
		}

		int width = 800;
		int sub = 10;

		if (MOBILE_SCREEN == 0)
		{
			width = 800 - 19;
			if (MOBILE_CENTER)
			{
				sub = CENTER_Y + 15;
			}
			else
			{
				sub = 15;
			}
		}
		else if (MOBILE_SCREEN == 1)
		{
			width = 480 - 8;
			sub = 8;
		}

		if (MOBILE_CENTER)
		{
			drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X,
					Tools.yellowStartY + MainCanvas.CENTER_Y, width, Tools.yellowHeight);
		}
		else
		{
			drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, width,
					Tools.yellowHeight);
		}

		Tools.clipGame(g);

		g.setColor(0xFFFFFF);

		g.drawString(tstr, MainCanvas.SCREEN_WIDTH >> 1, sub, 17);

		drawSoftKeyMidScr(g, lstr, rstr);
	}

	public static void drawST_BK3(Graphics g, String tstr, String lstr, String rstr)
	{
		Tools.clipGame(g);
		if (MOBILE_SCREEN == 0)
		{
			if (MOBILE_CENTER)
			{
				{
					Tools.drawImage(g, imgFrame, 0, 0, 400, 67, 0, 0);

					// stretch the frame's last column over the extra screen width
					int sub = SCREEN_WIDTH - Const.SCREEN_WIDTH;
					// Wider screens repeat column 399 once per extra pixel. With a logical width
					// 54 px greater than Const.SCREEN_WIDTH, 54 one-pixel copies fill the gap
					// before the right half, which is anchored at the right edge.
					for (int i = 0; i < sub; ++i)
					{
						g.drawRegion(imgFrame, 400 - 1, 0, 1, 67, 0, 400 + 1 * i, 0, 20);
					}

					g.drawRegion(imgFrame, 0, 0, 400, 67, 2, SCREEN_WIDTH, 0, 24);

					g.setColor(0xe6b765);
					g.fillRect(0, 67, SCREEN_WIDTH, SCREEN_HEIGHT - 139);

					g.setColor(0x262123);
					g.fillRect(0, 67, 10, SCREEN_HEIGHT - 139);
					g.fillRect(SCREEN_WIDTH - 10, 67, 10, SCREEN_HEIGHT - 139);

					Tools.drawImage(g, imgFrame, 0, 67, 400, 72, 0, SCREEN_HEIGHT - 72);

					for (int i = 0; i < sub; ++i)
					{
						Tools.drawImage(g, imgFrame, 400 - 1, 67, 180, 72, 400 + 1 * i,
								SCREEN_HEIGHT - 72);
					}
					g.drawRegion(imgFrame, 0, 67, 400, 72, 2, SCREEN_WIDTH,
							SCREEN_HEIGHT - 72, 24);
				}
			}
			else
			{
				Tools.drawImage(g, imgFrame, 0, 0, 400, 67, 0, 0);
				g.drawRegion(imgFrame, 0, 0, 400, 67, 2, 400, 0, 20);

				g.setColor(0xe6b765);
				g.fillRect(0, 67, 800, 341);

				g.setColor(0x262123);
				g.fillRect(0, 67, 10, 341);
				g.fillRect(790, 67, 10, 341);

				Tools.drawImage(g, imgFrame, 0, 67, 400, 72, 0, 408);
				g.drawRegion(imgFrame, 0, 67, 400, 72, 2, 400, 408, 20);
			}
		}
		else if (MOBILE_SCREEN == 1)
		{
			Tools.drawImage(g, imgFrame, 0, 0, 240, 47, 0, 0);
			g.drawRegion(imgFrame, 0, 0, 240, 41, 2, 240, 0, 20);

			g.setColor(0xe6b765);
			g.fillRect(0, 47, 480, 226);

			g.setColor(0x262123);
			g.fillRect(0, 47, 4, 226);
			g.fillRect(476, 47, 4, 226);

			Tools.drawImage(g, imgFrame, 0, 47, 240, 47, 0, 273);
			g.drawRegion(imgFrame, 0, 47, 240, 47, 2, 240, 273, 20);
		}

		int width = 800;
		int sub = 10;

		if (MOBILE_SCREEN == 0)
		{
			width = MainCanvas.CENTER_X * 2 + 800 - 19;
			if (MOBILE_CENTER)
			{
				sub = 15;
			}
			else
			{
				sub = 15;
			}
		}
		else if (MOBILE_SCREEN == 1)
		{
			width = 480 - 8;
			sub = 8;
		}

		if (MOBILE_CENTER)
		{
			drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, width,
					Tools.yellowHeight + CENTER_Y * 2);
		}
		else
		{
			drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, width,
					Tools.yellowHeight);
		}

		g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		g.setColor(0xFFFFFF);

		g.drawString(tstr, SCREEN_WIDTH >> 1, sub, 17);

		drawSoftKeyFullScr(g, lstr, rstr);
	}

    public static void drawSTWindow_MidScr(Graphics g, String tstr, String lstr, String rstr) {
        Tools.clipGame(g);
        if (MOBILE_SCREEN==0)
        {
            if (MOBILE_CENTER)
            {
                Tools.drawImage(g, imgFrame, 0, 0, 400, 67, CENTER_X, CENTER_Y);
                g.drawRegion(imgFrame, 0, 0, 400, 67, Sprite.TRANS_MIRROR, CENTER_X+400, CENTER_Y+0, 0x14);
                g.setColor(0xe6b765);
                g.fillRect(CENTER_X+0, CENTER_Y+67, 800, 341);
                g.setColor(0x262123);
                //刻度线
                g.fillRect(CENTER_X+0, CENTER_Y+67, 10, 341);
                g.fillRect(CENTER_X+790, CENTER_Y+67, 10, 341);

                Tools.drawImage(g, imgFrame, 0, 67, 400, 72, CENTER_X+0, CENTER_Y+408);
                g.drawRegion(imgFrame, 0, 67, 400, 72, Sprite.TRANS_MIRROR, CENTER_X+400, CENTER_Y+408, 0x14);
            }
            else{
                Tools.drawImage(g, imgFrame, 0, 0, 400, 67, 0, 0);
                g.drawRegion(imgFrame, 0, 0, 400, 67, Sprite.TRANS_MIRROR, 0+400, 0, 0x14);
                g.setColor(0xe6b765);
                g.fillRect(0, 67, 800, 341);
                g.setColor(0x262123);
                //刻度线
                g.fillRect(0, 67, 10, 341);
                g.fillRect(0+800-10, 67, 10, 341);


                Tools.drawImage(g, imgFrame, 0, 67, 400, 72, 0+0, 408);
                g.drawRegion(imgFrame, 0, 67, 400, 72, Sprite.TRANS_MIRROR, 0+400, 408, 0x14);
            }
        }
        else if (MOBILE_SCREEN == 1){
            Tools.drawImage(g, imgFrame, 0, 0, 240, 47, 0, 0);
            g.drawRegion(imgFrame, 0, 0, 240, 41, Sprite.TRANS_MIRROR, 240, 0, 0x14);
            g.setColor(0xe6b765);
            g.fillRect(0, 47, 480, 226);
            g.setColor(0x262123);
            //刻度线
            g.fillRect(0, 47, 4, 226);
            g.fillRect(476, 47, 4, 226);

            Tools.drawImage(g, imgFrame, 0, 47, 240, 47, 0, 273);
            g.drawRegion(imgFrame, 0, 47, 240, 47, Sprite.TRANS_MIRROR, 240, 273, 0x14);
        }
        g.setColor(0xffffff);
        int tsdy = 10;
        if (MOBILE_SCREEN == 0)
        {
            tsdy = 15 + (MOBILE_CENTER ? CENTER_Y : 0);
        }
        else if (MOBILE_SCREEN == 1)
        {
            tsdy = 8;
        }
        g.drawString(tstr, SCREEN_WIDTH >> 1, tsdy, 0x11);

        //绘制底部软键
        drawSoftKeyMidScr(g, lstr, rstr);
    }

    public static void drawSTWindow_FullScr(Graphics g, String tstr, String lstr, String rstr) {
        Tools.clipGame(g);
        g.setColor(0);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        if (MOBILE_SCREEN==0)
        {
            if (MOBILE_CENTER)
            {
                Tools.drawImage(g, imgFrame, 0, 0, 400, 67, 0, 0);
                // stretch the frame's last column across the extra screen width
                int sub = SCREEN_WIDTH-Const.SCREEN_WIDTH;
                for (int i = 0; i < sub; i++) {
                    g.drawRegion(imgFrame, 399, 0, 1, 67, 0, i*1+400, 0, 0x14);
                }
                g.drawRegion(imgFrame, 0, 0, 400, 67, Sprite.TRANS_MIRROR, SCREEN_WIDTH, 0, 0x18);
                Tools.drawImage(g, imgFrame, 0, 67, 400, 72, 0, SCREEN_HEIGHT-72);
                for (int i = 0; i < sub; i++) {
                    Tools.drawImage(g, imgFrame, 399, 67, 1, 72, i*1+400, SCREEN_HEIGHT-72);
                }

                g.drawRegion(imgFrame, 0, 67, 400, 72, Sprite.TRANS_MIRROR, SCREEN_WIDTH, SCREEN_HEIGHT-72, 0x18);
            }
            else{
                Tools.drawImage(g, imgFrame, 0, 0, 400, 67, 0, 0);
                g.drawRegion(imgFrame, 0, 0, 400, 67, Sprite.TRANS_MIRROR, 400, 0, 0x14);
                Tools.drawImage(g, imgFrame, 0, 67, 400, 72, 0, 408);
                g.drawRegion(imgFrame, 0, 67, 400, 72, Sprite.TRANS_MIRROR, 400, 408, 0x14);
            }
        }
        else if (MOBILE_SCREEN == 1){
            Tools.drawImage(g, imgFrame, 0, 0, 240, 47, 0, 0);
            g.drawRegion(imgFrame, 0, 0, 240, 41, Sprite.TRANS_MIRROR, 240, 0, 0x14);
            Tools.drawImage(g, imgFrame, 0, 47, 240, 47, 0, 273);
            g.drawRegion(imgFrame, 0, 47, 240, 47, Sprite.TRANS_MIRROR, 240, 273, 0x14);
        }
        int lensub = 800;
        int tsdy = 10;
        if (MOBILE_SCREEN == 0)
        {
            lensub = CENTER_X*2+781;
            tsdy = (MOBILE_CENTER ? 15 : 15);
        }
        else if (MOBILE_SCREEN == 1)
        {
            lensub = 472;
            tsdy = 8;
        }
        if (MOBILE_CENTER)
        {
            drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, lensub, Tools.yellowHeight + CENTER_Y*2);
        }
        else{
            drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, lensub, Tools.yellowHeight);
        }

        g.setClip(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        g.setColor(0xffffff);
        g.drawString(tstr, SCREEN_WIDTH >> 1, tsdy, 0x11);
        //绘制底部软键
        drawSoftKeyFullScr(g, lstr, rstr);
    }

    /**
     * Buttons are 86 px wide (56 on MOBILE_SCREEN 1), and each label is centred in its button.
     * Anchor 0x24 is BOTTOM|LEFT and 0x28 is BOTTOM|RIGHT, so the right label is placed from the
     * right edge minus half the spare width.
     */
    public static void drawSoftKeyMidScr(Graphics g, String lstr, String rstr)
    {
            if (MOBILE_SCREEN == 0)
            {
                g.setColor(0xFFFFFF);
                if (MOBILE_CENTER)
                {
                    if (lstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, 15+CENTER_X, CENTER_Y+Const.SCREEN_HEIGHT-53);
                    if (rstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, SCREEN_WIDTH-15-86-CENTER_X, CENTER_Y+Const.SCREEN_HEIGHT-53);
                    g.drawString(lstr, 15+CENTER_X+((86-Tools.getW(lstr))>>1), CENTER_Y+Const.SCREEN_HEIGHT-24, 0x24);
                    g.drawString(rstr, SCREEN_WIDTH-15-CENTER_X-((86-Tools.getW(rstr))>>1), CENTER_Y+Const.SCREEN_HEIGHT-24, 0x28);
                }
                else{
                    if (lstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, 15, SCREEN_HEIGHT-53);
                    if (rstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, SCREEN_WIDTH-15-86, SCREEN_HEIGHT-53);
                    g.drawString(lstr, 15+((86-Tools.getW(lstr))>>1), SCREEN_HEIGHT-24, 0x24);
                    g.drawString(rstr, SCREEN_WIDTH-15-((86-Tools.getW(rstr))>>1), SCREEN_HEIGHT-24, 0x28);
                }
            }
            else if (MOBILE_SCREEN == 1){
                    if (lstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, 7, SCREEN_HEIGHT-34);
                    if (rstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, SCREEN_WIDTH-7-56, SCREEN_HEIGHT-34);
                    g.setColor(0xFFFFFF);
                    g.drawString(lstr, 10+((56-Tools.getW(lstr))>>1), SCREEN_HEIGHT-14, 0x24);
                    g.drawString(rstr, Const.SCREEN_WIDTH-10-((56-Tools.getW(rstr))>>1), SCREEN_HEIGHT-14, 0x28);
            }
    }

    public static void drawSoftKeyFullScr(Graphics g, String lstr, String rstr)
    {
            if (MOBILE_SCREEN == 0)
            {
                g.setColor(0xFFFFFF);
                if (MOBILE_CENTER)
                {
                    if (lstr.length()>0)
                        Tools.drawImage(g, imgSKBtn, 15, SCREEN_HEIGHT-53);
                    if (rstr.length()>0)
                        Tools.drawImage(g, imgSKBtn, SCREEN_WIDTH-15-86, SCREEN_HEIGHT-53);
                    g.drawString(lstr, 15+((86-Tools.getW(lstr))>>1), SCREEN_HEIGHT-24, 0x24);
                    g.drawString(rstr, SCREEN_WIDTH-15-((86-Tools.getW(rstr))>>1), SCREEN_HEIGHT-24, 0x28);
                }
                else{
                    if (lstr.length()>0)
                        Tools.drawImage(g, imgSKBtn, 15, SCREEN_HEIGHT-53);
                    if (rstr.length()>0)
                        Tools.drawImage(g, imgSKBtn, SCREEN_WIDTH-15-86, SCREEN_HEIGHT-53);
                    g.drawString(lstr, 15+((86-Tools.getW(lstr))>>1), SCREEN_HEIGHT-24, 0x24);
                    g.drawString(rstr, Const.SCREEN_WIDTH-15-((86-Tools.getW(rstr))>>1), SCREEN_HEIGHT-24, 0x28);
                }
            }
            else if (MOBILE_SCREEN == 1){
                    if (lstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, 7, SCREEN_HEIGHT-34);
                    if (rstr.length() > 0)
                        Tools.drawImage(g, imgSKBtn, SCREEN_WIDTH-7-56, SCREEN_HEIGHT-34);
                    g.setColor(0xFFFFFF);
                    g.drawString(lstr, 10+((56-Tools.getW(lstr))>>1), SCREEN_HEIGHT-14, 0x24);
                    g.drawString(rstr, Const.SCREEN_WIDTH-10-((56-Tools.getW(rstr))>>1), SCREEN_HEIGHT-14, 0x28);
            }
    }

    private void showHelp(Graphics g) {
        drawBg(g);
		g.setColor(255, 255, 255);
		int dy = 10;
        if (m_page == 1) {
            g.drawString("Q:不能登陆游戏怎么办？", 10, dy, Graphics.TOP | Graphics.LEFT);
            dy += Tools.fh() + 2;
            dy = Tools.DrawTextWarp(g, "A:不能登陆游戏怎么办？解决的方法有以下几个：", 10, dy, Const.SCREEN_WIDTH-20, 16777215, 0);
            dy += Tools.fh() + 2;
            dy = Tools.DrawTextWarp(g, "1、检查您是否下载了最新版本的江湖客户端", 10, dy, Const.SCREEN_WIDTH-20, 16777215, 0);
            dy += Tools.fh() + 2;
            dy = Tools.DrawTextWarp(g, "2、检查您下载的版本是不是您手机的专用版本", 10, dy, Const.SCREEN_WIDTH-20, 16777215, 0);
            dy += Tools.fh() + 2;
        }
        else{
            dy = Tools.DrawTextWarp(g, "3、可能是手机所在地的当地网络问题，无法连入网络，这个问题暂时较难解决，如果您周围的朋友也无法登录，一般都是这个问题。", 10, dy, Const.SCREEN_WIDTH-20, 16777215, 0);
            dy += Tools.fh() + 2;
            dy = Tools.DrawTextWarp(g, "4、诺基亚系列手机请确保手机设置了接入点，具体设置方法请至wap.game.example查询", 10, dy, Const.SCREEN_WIDTH-20, 16777215, 0);
            dy += Tools.fh() + 2;
            g.drawString("更多信息请至wap.game.example查询", 10, dy, Graphics.TOP | Graphics.LEFT);
        }
    }

    private void showAbout(Graphics g) {
        Tools.clipGame(g);
        g.setColor(0x262123);
        g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
        drawSTWindow_FullScr(g, "关于游戏", "确定", "取消");
        g.setColor(227, 184, 105);
        int gap = Tools.GAP_32;
        int dytestX = 15;
        int dytestY = 56+30;
        if (MOBILE_CENTER)
        {
            dytestX += CENTER_X;
            dytestY += CENTER_Y;
        }
        for (int i = 0; i < Tools.scrollCap+1; i++) {
            g.drawLine(dytestX, dytestY+i*gap, Const.SCREEN_WIDTH - 24, dytestY+i*gap);
        }
        int dytest = dytestY - Tools.fh();
        g.setColor(0x000000);
        if (JOY7_VERSION)
        {
			g.drawString("客服电话：400-000-0000", dytestX, dytest+2*gap, Graphics.TOP | Graphics.LEFT);
			g.drawString("客服QQ号码：000000000", dytestX, dytest+3*gap, Graphics.TOP | Graphics.LEFT);
			g.drawString("客服工作时间：7*12小时", dytestX, dytest+4*gap, Graphics.TOP | Graphics.LEFT);
		}
        else if (BR_VERSION)
        {
			g.drawString("开发公司：示例网络", dytestX, dytest, Graphics.TOP | Graphics.LEFT);
			g.drawString("官方网站：www.portal.example", dytestX, dytest+gap, Graphics.TOP | Graphics.LEFT);
			g.drawString("客服电话：000-00000000", dytestX, dytest+2*gap, Graphics.TOP | Graphics.LEFT);
			g.drawString("客服工作时间：7*24小时", dytestX, dytest+3*gap, Graphics.TOP | Graphics.LEFT);
		}
        else if (AYX_VERSION)
        {
            g.drawString("版本号：V"+FULL_VERSION,dytestX, dytest , Graphics.TOP | Graphics.LEFT);
            g.drawString("开发商：样例科技公司", dytestX, dytest+gap , Graphics.TOP | Graphics.LEFT);
            g.drawString("客服电话：00000000000", dytestX, dytest+2*gap, Graphics.TOP | Graphics.LEFT);
            String freeService = "免责说明：本游戏在电信运营的版权归样例科技公司所有，游戏中的文字，图片等内容均为游戏版权所有者的个人态度或立场，中国电信对此不承担任何法律责任。";
            Tools.DrawTextWarp(g, freeService, dytestX, dytest+3*gap, Const.SCREEN_WIDTH - 24, 0, Tools.GAP_32);


        }
		else if (INAPP_VERSION) {
			String strINAPP = "有任何遊戲相關問題，請email到：gm@support.example，我們會第一時間為您服務。或可直接於示範手遊平台了解相關訊息：www.platform.example 、www.platform-tw.example";
			Tools.DrawTextWarp(g, strINAPP, dytestX, dytest, Const.SCREEN_WIDTH - 24, 0, Tools.GAP_32);
		}
        else
        {
			g.drawString("开发公司：示例网络", dytestX, dytest, Graphics.TOP | Graphics.LEFT);
			g.drawString("官方网站：wap.game.example", dytestX, dytest+gap, Graphics.TOP | Graphics.LEFT);
            g.drawString("客服电话：000-00000000",dytestX, dytest+2*gap, Graphics.TOP | Graphics.LEFT);
            g.drawString("客服工作时间：7*24小时",dytestX, dytest+3*gap, Graphics.TOP | Graphics.LEFT);
            g.drawString("版本串号："+MOBILE_CODE+"@"+AD_CODE,dytestX,dytest+4*gap,Graphics.TOP | Graphics.LEFT);
        }
    }

    private void showLoginwait(Graphics g) {
        drawLoginTitleAndMenu(g, "登录游戏", "登录", "返回");
        int waitX = loadingX;
        int waitY = loadingY;
        int len = loadingLen;
        Tools.drawImage(g, imgWait, 0, 0, len, loadingH, waitX, waitY);
        if (MOBILE_CENTER)
        {
            Tools.DrawTextWarp(g, "小窍门："+m_waittoptip, CENTER_X+31, CENTER_Y+69, Const.SCREEN_WIDTH-72, 0xffffff, 30);
        }
        else{
            Tools.DrawTextWarp(g, "小窍门："+m_waittoptip, 31, 69, Const.SCREEN_WIDTH-72, 0xffffff, 30);
        }
        // advance the progress bar, wrapping back to the start
        m_progress += 8;
        if (m_progress >= len)
            m_progress = 0;
        Tools.drawImage(g, imgWait, 0, loadingH, m_progress, loadingH, waitX, waitY);
        String s;
        if (!connected)
            s = "连接中...";
        else
            s = "数据读取中...";
        g.setColor(0xffffff);
        g.drawString(s, (SCREEN_WIDTH-Tools.getW(s))/2, waitY+3, Graphics.TOP | Graphics.LEFT);
    }

    private void drawBg(Graphics g) {
        g.setColor(0);
        g.fillRect(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    }

    public void drawBFrame(Graphics g, int startx, int starty, int w, int h) {

        g.setColor(253, 222, 140);
        g.fillRect(startx, starty, w, h);
    }
	

	public void drawSFrame(Graphics g, int x, int y, int w, int h) {
		g.setColor(0xA5, 0x7B, 0x31);
		g.drawLine(x + 1, y, x + w - 2, y);
		g.drawLine(x, y + 1, x, y + h - 2);
		g.drawLine(x + 1, y + h - 1, x + w - 2, y + h - 1);
		g.drawLine(x + w - 1, y + 1, x + w - 1, y + h - 2);
		
		// 圆角
		g.drawLine(x, y + 1, x + 1, y + 1);
		g.drawLine(x + w - 2, y + 1, x + w - 1, y + 1);

		g.drawLine(x, y + h - 2, x + 1, y + h - 2);
		g.drawLine(x + w - 2, y + h - 2, x + w - 1, y + h - 2);
	}

	private void drawWait(Graphics g) {
		
		g.setColor(0);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);

		drawLoginTitleAndMenu(g, "登录游戏", "登录", "返回");
		
		int waitX = loadingX;
		int waitY = loadingY;
		int len = loadingLen;

		Tools.drawImage(g, imgWait, 0, 0, len, loadingH, waitX, waitY);

		// 进度条循环前进
		m_waitprog += 8;
		if (m_waitprog >= len) {
			m_waitprog = 0;
		}
		Tools.drawImage(g, imgWait, 0, loadingH, m_waitprog, loadingH, waitX, waitY);
		String s = m_waittip; 
		g.setColor(0xffffff);
		g.drawString(s, (SCREEN_WIDTH - Tools.getW(s)) / 2, waitY + 3, 20);
	}
	

	/**
	 * Three cards are drawn starting at m_showfrom, including empty slots. A character is drawn
	 * only for slots below m_max_loginplayers with an id above 0.
	 */
	private void showSelectHero(Graphics g) {
		if (m_status != 10) {
			return;
		}

		Tools.clipGame(g);
		g.setColor(0x262123);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		if (m_cursel < m_max_loginplayers && m_loginplayers[m_cursel] != null && m_loginplayers[m_cursel].id > 0) {
			drawSTWindow_FullScr(g, "角色选择", "登录", "操作");
		} else {
			drawSTWindow_FullScr(g, "角色选择", "创建", "操作");
		}

		wSelectHero.draw(g);
		int x = 120;
		int y = 72;
		int w = 163;
		int h = 184;
		int gap = 199;
		int herosub = 45;
		if (MOBILE_SCREEN == 0) {
			if (MOBILE_CENTER) {
				 x = CENTER_X + 120;
				 y = CENTER_Y + 72;
				 w = 163;
				 h = 184;
				 gap = 199;
				 herosub = 45;
			}else {
				 x = 120;
				 y = 72;
				 w = 163;
				 h = 184;
				 gap = 199;
				 herosub = 45;
			}
		} else if (MOBILE_SCREEN == 1) {
			 x = 64;
			 y = 50;
			 w = 110;
			 h = 140;
			 gap = 121;
			 herosub = 30;
		}
		for (int i = m_showfrom; i < m_showfrom + 3; i++) {
			drawSelectBack(g, x, y, w, h);
			if (i == m_cursel) {
				g.setColor(0x05EAED);
				g.drawRect(x + 3, y + 3, w - 7, h - 7);
				g.setColor(0xffffff);
				g.drawRect(x + 4, y + 4, w - 9, h - 9);

				if (m_cursel < m_max_loginplayers && m_loginplayers[m_cursel].del_state == 1) {
					g.setColor(0);
					g.drawString("角色删除剩余时间:" + m_loginplayers[m_cursel].del_time + "小时", (w >> 1) + x, y + h, 1 | 16);
				}
			}

			if (i < m_max_loginplayers && m_loginplayers[i].id > 0) {
				m_loginplayers[i].drawPlayerandPet(g, w / 2 + x, y + h - herosub);
			}
			x += gap;
		}
		if (m_softsel) {
			PopupList.getIns().draw(g);
		}
		if (m_error > 0) {
			NoticeBoard.getIns().draw(g);
		}
		if (m_vershow) {
			NoticeBoard.getIns().draw(g);
		}
	}



	

	/**
	 * Touch rows come from screenTouched as row+10 for a left arrow and row+20 for a right arrow,
	 * and are turned into execType here. Row 0 changes xiang, wrapping 1 to 5; row 1 toggles sex;
	 * row 2 changes head, wrapping 1 to 4. resetCastSample runs before the change, so it resets
	 * the slot being left.
	 */
	private void handleCreateChar() {
		byte execType = -1;
		SetMenuSKPos3();
		if (m_error > 0) {
			if (m_error == 102) {
				KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
				if (kr.key == 2) {
					m_error = 0;

					charname = strCandidateNickname;
					int h;
					if (sex == 0) {
						h = head * 2 - 1;
					} else {
						h = head * 2;
					}

					Tools.print("go createwait 1--");
					m_status = 13;
					if (!JOY7_VERSION) {
						setWaitTip("角色创建中...，成功后将进入魔与道的仙侠世界中");
					} else {
						setWaitTip("角色创建中...，成功后将进入仙魔奇侠的世界中");
					}
					reqCreatePlayer(charname, h, xiang);
				} else if (kr.key == 1) {
					m_error = 0;
					charname = "";

					m_inputform = new InputForm(this, 5);
					m_inputform.setInput(charname);
					Display.getDisplay(m_main).setCurrent(m_inputform);
				}
			} else {
				KeyResult kr = NoticeBoard.getIns().keyPressed(m_key_push);
				if (kr.key == 2 || kr.key == 1) {
					m_error = 0;
				}
			}
		} else {
			KeyResult kr = lineCreateHero.keyPressed(m_key_push);
			if (kr.key == 2 && kr.value == 10) {
				execType = 11;
			} else if (kr.key == 2 && kr.value == 20) {
				execType = 21;
			} else if (kr.key == 2 && kr.value == 11) {
				execType = 12;
			} else if (kr.key == 2 && kr.value == 21) {
				execType = 22;
			} else if (kr.key == 2 && kr.value == 12) {
				execType = 13;
			} else if (kr.key == 2 && kr.value == 22) {
				execType = 23;
			} else if (kr.key == 3 || kr.key == 4) {
				Tools.ani = 0;
			} else if (kr.key == 1) {
				m_status = 10;
				m_cursel = m_charindex;
			} else if (kr.key == 8) {
				m_inputform = new InputForm(this, 5);
				m_inputform.setInput(charname);
				Display.getDisplay(m_main).setCurrent(m_inputform);
			}
			switch (execType) {
			case 0:
				Tools.print("main canvas execType = 0");
				break;

			case 11:
				resetCastSample();

				if (xiang > 1) {
					xiang--;
				} else {
					xiang = 5;
				}
				break;

			case 21:
				resetCastSample();

				if (xiang < 5) {
					xiang++;
				} else {
					xiang = 1;
				}
				break;

			case 13:

				if (head > 1) {
					head--;
				} else {
					head = 4;
				}
				break;

			case 22:
			case 12:
				resetCastSample();
				sex = (byte) (sex != 0 ? 0 : 1);
				break;

			case 23:

				if (head < 4) {
					head++;
				} else {
					head = 1;
				}
				break;

			default:
				
				break;
			}
		}
	}


	
	/**
	 * Switches to status 11 and restarts the 30-second timeout.
	 */
	public void setWait(String tip) {
		createTime = System.currentTimeMillis();
		m_status = 11;
		m_waittip = tip;
		getWaitTipTop();
		
	}
	
	// 获取等待画面的随机提示
	public static void getWaitTipTop(){

		String tipt;
		int r1 = Tools.getRandom(4);
		Tools.print("MainCanvas getWaitTipTop , r1 = "+r1);
		if(r1 == 0){
			tipt = Const.GameTip[Tools.getRandom(Const.GameTip.length)];
		}else{
			tipt = Help.HELP_PAGE_DESC[r1][Tools.getRandom(Help.HELP_PAGE_DESC[r1].length)];
		}
		m_waittoptip = tipt;

		Tools.print("getWaitTipTop , m_waittoptip = "+m_waittoptip);
	}

	public void setWaitTip(String tip) {
		m_waittip = tip;
		getWaitTipTop();
	}

	private void cancelWait() {
		m_status = 10;
	}

	/**
	 * Notices are dismissed by setting m_error to -1, which counts as no notice because the tests
	 * check > 0. A fast re-login skips selection and enters m_loginedChar at once.
	 */
	private void handleSelectHero() {

		if (m_error > 0) {
			KeyResult k = NoticeBoard.getIns().keyPressed(m_key_push);
			if (k.key == 2 || k.key == 1) {
				m_error = -1;
			}
		} else if (m_vershow) {
			handleVersion();
		} else if (m_fastReLogin) {
			if(!SKYNET_VERSION && AD_CODE != 163 && !QIHU360_VERSION && !MOPO_VERSION)
			{
				beginUseChar();
			}
			else{
				beginUseCharSkynet();
			}
		} else {
			SetMenuSKPos3();
			int x, y, w, h, gap;
			x = 120;
			y = 72;
			w = 163;
			h = 184;
			gap = 199;
			if (!m_softsel) {

				if (MOBILE_SCREEN == 0) {
					if (MOBILE_CENTER) {
						 x = CENTER_X + 120;
						 y = CENTER_Y + 72;
					}else {
						 x = 120;
						 y = 72;
					}
					 w = 163;
					 h = 184;
					 gap = 199;
				} else if (MOBILE_SCREEN == 1) {
					 x = 64;
					 y = 50;
					 w = 110;
					 h = 140;
					 gap = 121;
				}
				
				boolean entersub = false;
				for (int i = 0; i < 3; i++) {
					if(isPointerReleasedInBox((x + gap * i), y, w, h, false)){
						if(m_cursel != m_showfrom + i){
							if (m_cursel < m_max_loginplayers)
								m_loginplayers[m_cursel].moving = 0;
							
							m_cursel = m_showfrom + i;
							
							if (m_cursel < m_max_loginplayers)
								m_loginplayers[m_cursel].Move(8, 32);
						}else{
							entersub = true;
						}
					}
				}
				{
					// 左右翻页箭头区域
					int leftX = 31;
					int leftY = 144;
					int leftW = 58;
					int leftH = 58;
					int rightX = 709;
					int rightY = 144;
					int rightW = 58;
					int rightH = 58;
					if (MOBILE_SCREEN == 0) {
						if (MOBILE_CENTER) {
							leftX = CENTER_X + 31;
							leftY = CENTER_Y + 144;
							leftW = 58;
							leftH = 58;
							rightX = CENTER_X + 709;
							rightY = CENTER_Y + 144;
							rightW = 58;
							rightH = 58;
						}else {
							leftX = 31;
							leftY = 144;
							leftW = 58;
							leftH = 58;
							rightX = 709;
							rightY = 144;
							rightW = 58;
							rightH = 58;
						}
					} else if (MOBILE_SCREEN == 1) {
						leftX = 10;
						leftY = 95;
						leftW = 48;
						leftH = 48;
						rightX = 422;
						rightY = 96;
						rightW = 48;
						rightH = 48;
					}
					
					if( isPointerReleasedInBox(leftX, leftY, leftW, leftH, false) || (m_key_push & 0x2000) != 0 ){
						if (m_error <= 0) {
							if (m_cursel > 0) {
								if (m_cursel < m_max_loginplayers)
									m_loginplayers[m_cursel].clearMove();

								m_cursel--;

								if (m_cursel < m_max_loginplayers)
									m_loginplayers[m_cursel].Move(8, 32);
							}
							if (m_showfrom > m_cursel) {
								m_showfrom--;
							}
						}
						return;
					}
					if( isPointerReleasedInBox(rightX, rightY, rightW, rightH, false) || (m_key_push & 0x4000) != 0 ){
						if (m_error <= 0) {
							// The cursor may reach slot 2 even with fewer characters, so an empty
							// slot can be chosen for creation. For example, one character allows 0
							// to 2, while five allow 0 to 4. m_showfrom then moves so the cursor
							// stays within the three visible cards.
							if (m_cursel < 2 || m_cursel < m_max_loginplayers - 1) {
								if (m_cursel < m_max_loginplayers)
									m_loginplayers[m_cursel].clearMove();

								m_cursel++;

								if (m_cursel < m_max_loginplayers) {
									m_loginplayers[m_cursel].Move(8, 32);
								}
							}
							if (m_showfrom < m_cursel - 2) {
								m_showfrom++;
							}
						}
						return;
					}
					if(entersub || (m_key_push & 0x20000) != 0 || (m_key_push & 0x10000) != 0 ){
						if (m_error > 0) {
							m_error = 0;
							return;
						}
						if (m_cursel < m_max_loginplayers && m_loginplayers[m_cursel].id > 0) {
							m_loginedChar = (byte) m_cursel;
							
							if(!SKYNET_VERSION && AD_CODE != 163 && !QIHU360_VERSION && !MOPO_VERSION)
							{
								beginUseChar();
								if(UUCUN_VERSION){
									MainMidlet.onUUcunLogin(m_loginplayers[m_cursel].id);
								}
							}
							else{
								beginUseCharSkynet();
							}

						} else {
							Tools.print("----canvas go create hero ");
							goCreateChar();
						}
						for (int i = 0; i < m_max_loginplayers; i++) {
							m_loginplayers[i].moving = 0;
						}
						return;
					}
					
					if( (m_key_push & 0x40000) != 0 ){
						if (m_error > 0) {
							m_error = 0;
						} else {
							m_softsel = true;
							int bot;
							
							if (MOBILE_SCREEN == 0) {
								if (MOBILE_CENTER) {
									 bot = 415 + CENTER_Y*2;
								}else {
									 bot = 415;
								}
							} else if (MOBILE_SCREEN == 1) {
								 bot = 279;
							} else {
								 bot = 415;
							}
							
							if (m_cursel < m_max_loginplayers) {
								String sm;
								if (m_loginplayers[m_cursel].del_state == 0) {
									sm = "删除角色";
								} else {
									sm = "取消删除";
								}
								int sx = Const.SCREEN_WIDTH - 110 - 9 + CENTER_X*2;
								int sy = bot - PopupList.gapY*2;
								PopupList.getIns().init(sx, sy, new String[] {
										sm, "返回" }, false);
							} else {
								int sx = Const.SCREEN_WIDTH - 110 - 9 + CENTER_X*2;
								int sy = bot - PopupList.gapY;
								PopupList.getIns().init(sx, sy, new String[] {
										"返回" }, false);
							}
						}
						return;
					}
				}
			} else {
				KeyResult k = PopupList.getIns().keyPressed(m_key_push);
				if (k.key == 2) {
					int num = PopupList.getIns().getLineNum();
					// With a character selected the popup has two entries (delete or undelete,
					// then back); otherwise it has only back. So value 0 with two entries toggles
					// deletion, and any other choice logs out to the title.
					if( k.value == 0 && num == 2) {
						if (m_loginplayers[m_cursel].del_state == 0) {
							reqDelChar(m_loginplayers[m_cursel].id);
							m_loginplayers[m_cursel].del_state = 1;
							// 24 * 7 = 168 hours, the local countdown shown until the server's
							// next list replaces it.
							m_loginplayers[m_cursel].del_time = 24 * 7;
						} else {
							reqUnDelChar(m_loginplayers[m_cursel].id);
							m_loginplayers[m_cursel].del_state = 0;
							m_loginplayers[m_cursel].del_time = 0;
						}
					} else {
						if (m_netclient != null) {
							m_netclient.stop();
							m_netclient = null;
						}
						m_login = false;
						m_status = 1;
						for (int i = 0; i < m_max_loginplayers; i++) {
							m_loginplayers[i].moving = 0;
						}
						
						{
							loadRMS();
							needCutNet = true;
						}
					}
					m_softsel = false;
				} else if (k.key == 1) {
					m_softsel = false;
				}
			}
		}
	}



	/**
	 * Opens a fresh game connection with needCutNet false. The next login reply therefore goes to
	 * the use-char branch of recvLogin under status 11.
	 */
	private void beginUseChar() {
		int m_serverind = getServerIndex(m_sv_name);
		
		if (m_netclient != null) {
			m_netclient.stop();
		}
		connected = false;
		m_netclient = new NetClient(this);
		if (TENCENT_VERSION) {
			m_netclient.setServer(txProxyIp);
		} else {
			m_netclient.setServer(servers[m_serverind].host, servers[m_serverind].port);
		}
		
		{
			needCutNet = false;
		}
		createTime = System.currentTimeMillis();
		m_status = 11;
		setWaitTip("读取数据中...");
		m_sv_name = servers[m_serverind].name;
		Tools.print("MainCanvas beginLogin, name = "+m_sv_name);
		if (Display.getDisplay(m_main).getCurrent() != this) {
			Display.getDisplay(m_main).setCurrent(this);
		}

		if (netok) {
			m_netclient.start();
		}
	}

	
	
	/**
	 * Same as beginUseChar, but status 13 makes the login reply lead to reqCreatePlayer.
	 */
	private void beginCreateChar() {
		int m_serverind = getServerIndex(m_sv_name);
		
		connected = false;
		m_netclient = new NetClient(this);
		if (TENCENT_VERSION) {
			m_netclient.setServer(txProxyIp);
		} else {
			m_netclient.setServer(servers[m_serverind].host, servers[m_serverind].port);
		}
		
		{
			needCutNet = false;
		}
		m_status = 13;
		m_sv_name = servers[m_serverind].name;
		Tools.print("MainCanvas beginLogin, name = "+m_sv_name);
		if (Display.getDisplay(m_main).getCurrent() != this) {
			Display.getDisplay(m_main).setCurrent(this);
		}
		
		if (netok) {
			m_netclient.start();
		}
	}
	
	
	
	/**
	 * Reuses the game connection that is already logged in instead of reconnecting, so connected
	 * is set directly and use-char is sent now. handleSelectHero takes this path for
	 * SKYNET_VERSION, QIHU360_VERSION, MOPO_VERSION and AD_CODE 163.
	 */
	private void beginUseCharSkynet() {
		connected = true;
		
		needCutNet = false;
		
		createTime = System.currentTimeMillis();
		m_status = 11;
		setWaitTip("读取数据中...");
		if (Display.getDisplay(m_main).getCurrent() != this) {
			Display.getDisplay(m_main).setCurrent(this);
		}
		
		m_login = true;		
		
		{
			createTime = System.currentTimeMillis();
			if(m_fastReLogin)
				reqUseChar(m_loginplayers[m_loginedChar].id);
			else
				reqUseChar(m_loginplayers[m_cursel].id);
		}
	}
	
	/**
	 * Sends create-char on the current game connection without reconnecting. It uses the same head
	 * id rule as recvLogin.
	 */
	private void beginCreateCharSkynet() {
		int m_serverind = getServerIndex(m_sv_name);
		
		m_status = 13;
		m_sv_name = servers[m_serverind].name;
		Tools.print("MainCanvas beginLogin, name = "+m_sv_name);
		if (Display.getDisplay(m_main).getCurrent() != this) {
			Display.getDisplay(m_main).setCurrent(this);
		}
		m_login = true;
		createTime = System.currentTimeMillis();
		int h;
		if (sex == 0) {
			h = head * 2 - 1;
		} else {
			h = head * 2;
		}
		
		if (!JOY7_VERSION) {
			setWaitTip("角色创建中...，成功后将进入魔与道的仙侠世界中");
		} else {
			setWaitTip("角色创建中...，成功后将进入仙魔奇侠的世界中");
		}
		reqCreatePlayer(charname, h, xiang);
	}

	/**
	 * Confirming stops the connection and the loop, then opens m_vurl. Cancelling continues only
	 * when the update is not forced.
	 */
	private void handleVersion() {
		
		KeyResult k = NoticeBoard.getIns().keyPressed(m_key_push);
		
		
		if (k.key == 2) {
			m_vershow = false;
			if (m_netclient != null) {
				m_netclient.stop();
			}
			stop();
			go(m_vurl);

		} else if (k.key == 1) {
			m_vershow = false;
			if (m_vforce)
				stop();
		}
	}

	public static void drawPopListBox(Graphics g, int x, int y, int w, int h) {
	}
	
	/**
	 * Sent at most once, as tracked by m_main's saved flag, and only for AD_CODE 53 and 163.
	 */
	private void doMumayiFeedback() {
		if (AD_CODE == 53) {
			if (!m_main.getSavedFeedback()) {
				reqMumayisave();
				m_main.setSavedFeedback(true);
			}
		}
		else if (AD_CODE == 163) {
			if (!m_main.getSavedFeedback()) {
				reqMumayisave();
				m_main.setSavedFeedback(true);
			}
		}
	}
	private void reqMumayisave() {
		Tools.print("reqMumayisave ---");
		int off = 0;
		Tools.appendShort(GameEngine.m_sendbuf, off, MOBILE_CODE);
		off += 2;
		Tools.appendShort(GameEngine.m_sendbuf, off, AD_CODE);
		off += 2;
		m_netclient_acc.send(160, GameEngine.m_sendbuf, off);
	}


	/**
	 * Same teardown as Exit. Connections are stopped before the engine is destroyed, the saved
	 * server name is reloaded, and initTitle restores the images that freeTitle released.
	 */
	public void ExitByNet() {
		if (m_netclient != null) {
			m_netclient.stop();
			m_netclient = null;
		}
		if (m_netclient_acc != null) {
			Tools.print("net stop  : 12");
			m_netclient_acc.stop();
			m_netclient_acc = null;
			isNetOkAcc = false;
			this.stopAccThread();
		}
		m_status = 1;
		this.needCutNet = true;
		Map.m_mapObject = null;
		MapObject.m_numofMO = 0;
		m_login = false;
		m_cursel = 0;
		if (m_jh != null) {
			m_jh.destroy();
			m_jh = null;
		}
		loadRMS();
		m_sv_name = m_rms.svName;
		m_loginplayers = null;
		System.gc();
		
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		initTitle();
		MainMidlet.playBackGroundMusic(0);
	}
	
	public void Exit() {
		if (m_netclient != null) {
			m_netclient.stop();
			m_netclient = null;
		}
		if (m_netclient_acc != null) {
			Tools.print("net stop  : 11");
			m_netclient_acc.stop();
			m_netclient_acc = null;
			isNetOkAcc = false;
			this.stopAccThread();
		}
		m_status = 1;
		this.needCutNet = true;
		Map.m_mapObject = null;
		MapObject.m_numofMO = 0;
		m_login = false;
		m_cursel = 0;
		if (m_jh != null) {
			m_jh.destroy();
			m_jh = null;
		}
		loadRMS();
		m_sv_name = m_rms.svName;
		m_loginplayers = null;
		System.gc();
		
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		
		initTitle();
		Tools.print("maincanvas exit -- createAccConn");
		MainMidlet.playBackGroundMusic(0);
	}

	/**
	 * GB, GGG, UC and DANGLE builds show a logo (status 5) for 3 seconds, as handleMain times it.
	 * TENCENT_VERSION_HALL goes straight to the title, and every other build goes to status 19.
	 */
	public void goSplash() {
		if(GB_VERSION){
			m_status = 5;
			m_complianTime = System.currentTimeMillis();
			if(imgLogoChan==null){
				imgLogoChan = Tools.loadImageCommon("/res/pic/logoChan.png");
			}
			
		}else if (TENCENT_VERSION && TENCENT_VERSION_HALL) {
			goTitle();
		}else if(GGG_VERSION){
			Tools.print("canvas goSplash --");
			m_status = 5;
			m_complianTime = System.currentTimeMillis();
			if(imgLogoChan==null){
				imgLogoChan = Tools.loadImage("/res/pic/logoChan.png");
			}
			
		}else if(UC_VERSION){
			Tools.print("canvas goSplash --");
			m_status = 5;
			m_complianTime = System.currentTimeMillis();
			if(imgLogoChan==null){
				imgLogoChan = Tools.loadImage("/res/pic/logoChan.png");
			}
			
		} else if (DANGLE_VERSION) {
			m_status = 5;
			m_complianTime = System.currentTimeMillis();
			if(imgLogoChan==null){
				imgLogoChan=Tools.loadImage("/res/pic/logoChan.png");
			}
		} 
		else  {
			m_status = 19;
		}
	}

	/**
	 * Opens the account connection except under TENCENT_VERSION. If the connection already exists,
	 * createAccConn does nothing.
	 */
	public void goTitle() {
		m_bSoundOn = this.m_rms.m_sndOn==1;
		m_status = 1;
		MainMidlet.playBackGroundMusic(0);
		if (!TENCENT_VERSION) {
			Tools.print("maincanvas initTitle-- createAccConn");
			createAccConn();
		}
	}
	
	/**
	 * The new character takes the slot after the existing ones. Animation slots 0 to 4 are xiang 1
	 * to 5 for sex 0, and 5 to 9 for sex 1. Aniweapon is only allocated here together with
	 * Aniplayer, and freeTitle releases both.
	 */
	void goCreateChar() {
		m_status = 6;
		charname="";
		m_cursel = 0;
		m_showfrom = 0;
		m_charindex = (byte)this.m_max_loginplayers;
		sex = 1;
		head = 1;
		xiang = 1;
		if(Aniplayer==null){
			Aniplayer=new Animation[10];
			if(Aniweapon==null){
				Aniweapon=new Animation[10];
			}
			for (int i = 0; i < 10; i++) {
				Aniplayer[i]=new Animation();
				Aniweapon[i]=new Animation();
				if(i<5){
					Aniplayer[i].init("btmb"+(i+1),"btmb"+(i+1));
					Aniweapon[i].init("btmw"+(i+1),"btmw"+(i+1));
				}else{
					Aniplayer[i].init("btfb"+(i-4),"btfb"+(i-4));
					Aniweapon[i].init("btfw"+(i-4),"btfw"+(i-4));
				}
				Aniplayer[i].SetCurAni(2);
				Aniplayer[i].SetLoop(false);
				Aniweapon[i].SetCurAni(2);
				Aniweapon[i].SetLoop(false);
			}
			ashadow = AniManager.getInstance().getAni(Tools.makeImageSrc("shadow"), Tools.makeAnimSrc("shadow"));
		}		

		if (Aniskill==null) {
			Aniskill=new Animation[10];
			for (int i = 0; i < 10; i++) {
			// Two skill animations per xiang: i 0 and 1 load skill3 and skill4, i 2 and 3 load
			// skill7 and skill8, up to i 9 which loads skill20.
			String skill="skill"+(((i/2)+1)*4-1 + (i%2));
			Aniskill[i]=new Animation();
			Aniskill[i].init(skill, skill);
			Aniskill[i].Setisdisplay(false);				
			}
		}
		for (int i = 0; i < this.m_max_loginplayers; i++) {
			this.m_loginplayers[i].moving = 0;
		}
	} 

	public void drawLoginTitleAndMenu(Graphics g, String title, String Lmenu, String Rmenu) {

		g.setColor(0x262123);
		g.fillRect(0, 0, SCREEN_WIDTH, SCREEN_HEIGHT);
		if (imgLoginBack == null) {
			if (MOBILE_CENTER) {
				if (HUGE_TYPE == 0) {
					imgLoginBack = Tools.loadImage("/res/pic/loginBack_854.png");
				}else if(HUGE_TYPE==1){
					imgLoginBack = Tools.loadImage("/res/pic/loginBack_540.png");
				}else if(HUGE_TYPE==2){
					imgLoginBack = Tools.loadImage("/res/pic/loginBack_640.png");
				} 
			} else {
				imgLoginBack = Tools.loadImage("/res/pic/loginBack.png");
			}
		}
		if (MOBILE_SCREEN == 0) {
			if (MOBILE_CENTER) {
				Tools.drawImage(g, imgFrame, 0, 0, 400, 67, 0, 0);
				int sub = SCREEN_WIDTH - Const.SCREEN_WIDTH;
				for (int i = 0; i < sub; i++) {
					g.drawRegion(imgFrame, 399, 0, 180, 67, 0, 400 + 1 * i, 0, 0x14);
				}
				g.drawRegion(imgFrame, 0, 0, 400, 67, 2, SCREEN_WIDTH, 0, Graphics.TOP | Graphics.RIGHT);
				Tools.drawImage(g, imgFrame, 0, 67, 400, 72, 0, SCREEN_HEIGHT - 72);
				for (int i = 0; i < sub; i++) {
					Tools.drawImage(g, imgFrame, 399, 67, 180, 72, 400 + 1 * i, SCREEN_HEIGHT - 72);
				}
				g.drawRegion(imgFrame, 0, 67, 400, 72, 2, SCREEN_WIDTH, SCREEN_HEIGHT - 72, Graphics.TOP | Graphics.RIGHT);
				g.drawImage(imgLoginBack, 8, 53, Graphics.TOP | Graphics.LEFT);
				g.setColor(0xffffff);
				g.drawString(title, SCREEN_WIDTH >> 1, 15, Graphics.TOP | Graphics.HCENTER);
			} else {
				Tools
						.drawImage(g, imgFrame, 0, 0, 400, 61, 0, 0);
				g.drawRegion(imgFrame, 0, 0, 400, 61, 2,
						400, 0, Graphics.TOP | Graphics.LEFT);
				Tools.drawImage(g, imgFrame, 0, 73, 400, 66,
						0, 400 + 14);
				g.drawRegion(imgFrame, 0, 73, 400, 66, 2,
						400, 400 + 14, Graphics.TOP | Graphics.LEFT);
				g
						.drawImage(imgLoginBack, 8, 53, Graphics.TOP
								| Graphics.LEFT);
				g.setColor(0xffffff);
				g.drawString(title, Const.SCREEN_WIDTH >> 1, 15,
						Graphics.TOP | Graphics.HCENTER);
			}
		} else if (MOBILE_SCREEN == 1) {
			g.drawImage(imgLoginBack, 4, 40, Graphics.TOP | Graphics.LEFT);
			Tools.drawImage(g, imgFrame, 0, 0, 240, 41, 0, 0);
			g.drawRegion(imgFrame, 0, 0, 240, 41, 2, 240, 0,
					Graphics.TOP | Graphics.LEFT);
			Tools.drawImage(g, imgFrame, 0, 55, 240, 39, 0,
					320 - 39);
			g.drawRegion(imgFrame, 0, 55, 240, 39, 2, 240,
					320 - 39, Graphics.TOP | Graphics.LEFT);
			g.setColor(0xffffff);
			g
					.drawString(title, Const.SCREEN_WIDTH >> 1, 8,
							Graphics.TOP | Graphics.HCENTER);
		}
		MainCanvas.drawSoftKeyFullScr(g, Lmenu, Rmenu);
	}

	/**
	 * 6 px end caps with a middle tiled in 200 px pieces, clipped to cut the final partial piece.
	 * For example, width 512 gives (512-12)/200 = 2 tiles plus a 100 px remainder.
	 */
	public void drawSelectBar(Graphics g, int x, int y, int width, int align) {
		if (align == (Graphics.TOP | Graphics.LEFT)
				|| align == 0) {
			int h = imgSelectBar.getHeight();
			int w = imgSelectBar.getWidth();
			int times = (width - 12) / 200;
			int dx = x;
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			Tools.drawImage(g, imgSelectBar, 0, 0, 6, h, dx, y);
			dx += 6;
			g.setClip(dx, y, width - 12, 44);
			for (int i = 0; i < times; i++) {
				Tools.drawImage(g, imgSelectBar, 6, 0, 200, h, dx, y);
				dx += 200;
			}
			Tools.drawImage(g, imgSelectBar, 6, 0, x + width - 6 - dx, h, dx, y);
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			Tools
					.drawImage(g, imgSelectBar, w - 6, 0, 6, h, x + width - 6,
							y);

		} else if (align == (Graphics.TOP | Graphics.HCENTER)) {
			int startx = x - (width >> 1);
			drawSelectBar(g, startx, y, width, 0);
		}

	}
	
	public void drawInfoBarAndString(Graphics g, int x, int y, int width, int align,String str) {
		if (str==null||str.length()==0) {
			drawInfoBar(g, x, y, width, align);
		}
		
	}
	
	
	/**
	 * 9 px end caps with 100 px middle tiles plus the remainder. For example, width 250 gives 2
	 * tiles and 32 px.
	 */
	public void drawInfoBar(Graphics g, int x, int y, int width, int align) {
		if (align == (Graphics.TOP | Graphics.LEFT)
				|| align == 0) {
			if(imgInfoBar==null){
				imgInfoBar = Tools.loadImage("/res/pic/frame9.png");
			}
			int h = imgInfoBar.getHeight();
			int w = imgInfoBar.getWidth();
			int times = (width - 18) / 100;
			int dx = x;
			g.setClip(x,y, width, h);
			Tools.drawImage(g, imgInfoBar, 0, 0, 9, h, dx, y);
			dx += 9;
			for (int i = 0; i < times; i++) {
				Tools.drawImage(g, imgInfoBar, 9, 0, 100,
						h, dx, y);
				dx += 100;
			}
			int left = (width - 18) % 100;
			Tools.drawImage(g, imgInfoBar, 9, 0, left,
					h, dx, y);
			dx += left;
			Tools.drawImage(g, imgInfoBar, w - 9, 0, 9,
					h, dx, y);
			Tools.clipGame(g);
		} else if (align == (Graphics.TOP | Graphics.HCENTER)) {
			int startx = x - (width >> 1);
			drawInfoBar(g, startx, y, width, 0);
		}

	}
	
	// draw unselectbar
	public void drawUnSelectBar(Graphics g, int x, int y, int width, int align) {
		if (align == (Graphics.TOP | Graphics.LEFT)
				|| align == 0) {
			int w = imgFrame8.getWidth();
			int h = imgFrame8.getHeight();
			int times = (width - 18) / 200;
			int dx = x;
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			Tools.drawImage(g, imgFrame8, 0, 0, 9, h, dx, y);
			dx += 9;
			g.setClip(dx, y, width - 18, h);
			for (int i = 0; i < times; i++) {
				Tools.drawImage(g, imgFrame8, 9, 0, 200, h, dx, y);
				dx += 200;
			}
			Tools.drawImage(g, imgFrame8, 9, 0, x + width - 9 - dx, h, dx, y);
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			Tools.drawImage(g, imgFrame8, w - 9, 0, 9, h, x + width - 9, y);
		} else if (align == (Graphics.TOP | Graphics.HCENTER)) {
			int startx = x - (width >> 1);
			drawUnSelectBar(g, startx, y, width, 0);
		}

	}

	public void drawUnSelectLoginBar(Graphics g, int x, int y, int width,
			int align) {
		if (align == (Graphics.TOP | Graphics.LEFT)
				|| align == 0) {
			int h = imgFrame2.getHeight();
			int w = imgFrame2.getWidth();
			int times = (width - 12) / 200;
			int dx = x;
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			Tools.drawImage(g, imgFrame2, 0, 0, 6, h, dx, y);
			dx += 6;
			g.setClip(dx, y, width - 12, h);
			for (int i = 0; i < times; i++) {
				Tools.drawImage(g, imgFrame2, 6, 0, 200, h, dx, y);
				dx += 200;
			}
			Tools.drawImage(g, imgFrame2, 6, 0, x + width - 6 - dx, h, dx, y);
			g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
			Tools.drawImage(g, imgFrame2, w - 6, 0, 6, h, x + width - 6, y);
		} else if (align == (Graphics.TOP | Graphics.HCENTER)) {
			int startx = x - (width >> 1);
			drawUnSelectLoginBar(g, startx, y, width, 0);
		}

	}

	public void drawTitleBar(Graphics g, int y) {
	}


	private void showCreateChar(Graphics g) {
		
		
		drawSTWindow_FullScr(g, "人物创建", "创建", "返回");

   if (this.m_imgCastsample == null) {
     this.m_imgCastsample =Tools.loadImage("/res/pic/castsamplebg.png");
   } 
   if (MOBILE_SCREEN == 0) {
       MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 557 + (MOBILE_CENTER?CENTER_X:0), Tools.yellowHeight+(MOBILE_CENTER?CENTER_Y*2:0));
     MainCanvas.drawYellowBack(g, 568+(MOBILE_CENTER?CENTER_X:0), Tools.yellowStartY, 226+(MOBILE_CENTER?CENTER_X:0), Tools.yellowHeight+(MOBILE_CENTER?CENTER_Y*2:0));
     MainCanvas.drawSelectBack(g, 16+(MOBILE_CENTER?CENTER_X:0), 73+(MOBILE_CENTER?CENTER_Y:0), 225, 328);
     g.drawImage(this.m_imgCastsample, 19+(MOBILE_CENTER?CENTER_X:0), 76+(MOBILE_CENTER?CENTER_Y:0), Graphics.TOP
       | Graphics.LEFT);
   } else
   {
     if (MOBILE_SCREEN == 1) {
       MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 350 - 8, Tools.yellowHeight);
       MainCanvas.drawYellowBack(g, 350 - 2, Tools.yellowStartY, 144 - 16, Tools.yellowHeight);
       MainCanvas.drawSelectBack(g, 8, 44, 164, 232);
       g.drawImage(this.m_imgCastsample, 10, 46, Graphics.TOP
         | Graphics.LEFT);
     }
   }
   lineCreateHero.draw(g);
   wCreateHero.draw(g);
   if (this.m_error > 0) {
	   NoticeBoard nt = NoticeBoard.getIns();
		nt.draw(g);
   }
	}
	
	/**
	 * 60-frame cycle. The skill index is (xiang-1)*2 plus 1 in the second half; for example, xiang
	 * 3 at needrepeat 40 uses skill 5. sex 0 uses index xiang-1 and sex 1 uses xiang+4, so xiang 3
	 * with sex 1 is slot 7.
	 */
	public void drawCastSample(Graphics g,int dx,int dy		){
	
	ashadow.DrawAni(g, 0, dx, dy, true, 0);	

	int skill = (xiang - 1) * 2 + (needrepeat > 30 ? 1
				: 0);
	int index;
	 if(sex==0){
		index=xiang-1;
	}else {
		index=xiang+4;
	}
	
	
   Aniplayer[index].DrawAni(g, dx, dy, 0);	
   Aniweapon[index].DrawAni(g, dx, dy, 0);

   if (!Aniskill[skill].IsEnd()) {
	   Aniskill[skill].DrawAni(g, dx - 61, dy, 0);   
	}

		if(Aniplayer[index].IsEnd()){
		Aniplayer[index].SetCurAni(0);
		Aniweapon[index].SetCurAni(0);
	}
	 // The skill effect starts at the same frame in both halves: getSkillFrame() and 30 frames
	 // later.
	 if (needrepeat == getSkillFrame()|| needrepeat == getSkillFrame()+30) {
		 Aniskill[skill].Reset(0);
		 Aniskill[skill].SetLoop(false);
		 Aniskill[skill].Setisdisplay(true);
	  } 	

		needrepeat++;

		// At 30 and 60 the attack animation restarts; at 60 the counter also wraps to 0.
		if (needrepeat == 30 || needrepeat == 60) {
			if (needrepeat == 60 ) {
				needrepeat = 0;
			} 
			Aniplayer[index].SetCurAni(2);
			Aniplayer[index].SetLoop(false);
			Aniweapon[index].SetCurAni(2);
			Aniweapon[index].SetLoop(false);
		}
 
	}
	
	public void resetCastSample(){
			int skill = (xiang - 1) * 2 + (needrepeat > 30 ? 1
				: 0);
		int i;
		if(sex==0){
			i=xiang-1;
		}else {
			i=xiang+4;
		}
		
		needrepeat=0;
		Aniplayer[i].Reset(0);
		Aniplayer[i].SetCurAni(2);
		Aniplayer[i].SetLoop(false);
		Aniweapon[i].Reset(0);
		Aniweapon[i].SetCurAni(2);
		Aniweapon[i].SetLoop(false);

		Aniskill[skill].Reset(0);
		Aniskill[skill].SetLoop(false);
		Aniskill[skill].Setisdisplay(false);

	}
		
	/**
	 * The frame within each 30-frame half at which the skill effect starts, for the current sex
	 * and xiang. The local variable shadows the needrepeat field.
	 */
	public int getSkillFrame()
	{
		//第几帧需要skill
		int needrepeat = 11;
		if (sex == 0) {
			if (xiang == 1)
				needrepeat = 14;
			else if (xiang == 2)
				needrepeat = 11;
			else if (xiang == 3)
				needrepeat = 11;
			else if (xiang == 4)
				needrepeat = 11;
			else
				needrepeat = 4;
		} else {
			if (xiang == 1)
				needrepeat = 9;
			else if (xiang == 2)
				needrepeat = 11;
			else if (xiang == 3)
				needrepeat = 11;
			else
				needrepeat = 9;
		}
		return needrepeat;
	}
	public void addMailBox(int id,String nick ,boolean isGm,int mnum,boolean bread , int rid)
	{
		m_jh.m_mail.addMailBox(id, nick, isGm, mnum, bread, rid);
	}
	public void reqSendMail(int id,String cont)
	{
		int offset = 0;
		GameEngine.m_sendbuf[offset++]=((byte)0x00);
		Tools.appendInt(GameEngine.m_sendbuf, offset,id);offset+=4;
		int len = cont.length()*2;
		Tools.appendShort(GameEngine.m_sendbuf,offset, len);offset+=2;
		Tools.appendString(GameEngine.m_sendbuf, offset,cont);
		offset =offset+len;

		m_netclient.send(46, GameEngine.m_sendbuf, offset);
	}

    public void reqSendMail(String wheres, String msg)
    {
    	int p = 0;
        GameEngine.m_sendbuf[p++] = 1;
        Tools.appendInt(GameEngine.m_sendbuf, p, wheres.length()*2);
        p+=2;
        Tools.appendString(GameEngine.m_sendbuf, p, wheres);
        p+=wheres.length()*2;
        Tools.appendShort(GameEngine.m_sendbuf, p, msg.length()*2);
        p+=2;
        Tools.appendString(GameEngine.m_sendbuf, p, msg);
        p+=msg.length()*2;
        m_netclient.send(46, GameEngine.m_sendbuf, p);
    }
    public void reqSendMail(String msg) {
        int p = 0;
        GameEngine.m_sendbuf[p++] = 1; 
        Tools.appendShort(GameEngine.m_sendbuf, p, msg.length()*2);
        p+=2;
        Tools.appendString(GameEngine.m_sendbuf, p, msg);
        p+=msg.length()*2;
        m_netclient.send(104, GameEngine.m_sendbuf, p);
        m_jh.goPromptMsg("您的问题已提交系统信箱，请等待我们1-2个工作日内的回复，谢谢。");
    }

	/**
	 * Uses strict bounds, unlike isPointerReleasedInBox. It accepts either the current drag point
	 * or the stored press point.
	 */
	public boolean isDragRegion(int x, int y, int w, int h){
		if ((isPointerDragged)&&(PosDragX > x)&&(PosDragX < x+w )&&
				(PosDragY > y)&&(PosDragY < y+h ))
			return true;
		if ((isPointerPressed)&&(PosReleasedX > x)&&(PosReleasedX < x+w )&&
				(PosReleasedY > y)&&(PosReleasedY < y+h ))
			return true;
		return false;
	}	

	protected void ClearpointerReleased()
	{
		// Runs once per frame after handleMain. Without it, a point that a keepPos hit test left
		// in place would fire again on the next frame.
		if(Touch_reset)
		{
			Touch_reset = false;
			this.PosReleasedX = -1;
			this.PosReleasedY = -1;
		}
	}

	// keepPos leaves the released point in place so that a nested box can test it too
	public boolean isPointerReleasedInBox(int x,int y,int width,int height,boolean keepPos)
	{

		if((PosReleasedX >= x )&&(PosReleasedX <= x+width )&&
				(PosReleasedY >= y )&&(PosReleasedY <= y+height )	){ 
			if(!keepPos)
			{
				this.PosReleasedX = -1;
				this.PosReleasedY = -1;
			}			
			Touch_reset = true;
			return true;
		}
		return false;
	}
	public int GetPosReleaseX(){return PosReleasedX;};
	public int GetPosReleaseY(){return PosReleasedY;};

	public void SetMenuSKPos() 
	{
		if(MOBILE_SCREEN == 0)
		{
			if(MainCanvas.MOBILE_CENTER)
				this.detectSoftKeys(CENTER_X + 10,CENTER_Y + 418,89,56,CENTER_X + 701); 
			else
				this.detectSoftKeys(10,418,89,56,701); 
		}
		else if(MOBILE_SCREEN == 1)
		{
			this.detectSoftKeys(0,284,76,36,404); 
		}
	}

	/**
	 * For full-screen layouts on MOBILE_CENTER screens the soft keys are pinned to the
	 * bottom-right corner, so the offset is twice CENTER_X and CENTER_Y. SetMenuSKPos uses a
	 * single offset for layouts centred on the screen.
	 */
	public void SetMenuSKPos3() 
	{
		if(MOBILE_SCREEN == 0)
		{
			if(MainCanvas.MOBILE_CENTER)
				this.detectSoftKeys(10,CENTER_Y*2 + 418,89,56,CENTER_X*2 + 701); 
			else
				this.detectSoftKeys(10,418,89,56,701); 
		}
		else if(MOBILE_SCREEN == 1)
		{
			this.detectSoftKeys(0,284,76,36,404); 
		}
	}

    public void SetIngameMenuSKpos(boolean attack_status)
    {
		SetMenuSKPos();
    }
    
    /**
     * A tap on a soft key overwrites m_key_push for this frame (0x20000 left, 0x40000 right),
     * replacing any real key edge. Handlers therefore call SetMenuSKPos3 or SetMenuSKPos before
     * they read m_key_push.
     */
    public void detectSoftKeys(int sk1_x, int SK_Y, int sk_w, int sk_h, int sk2_x)
    {
    	if(isPointerReleasedInBox(sk1_x,SK_Y,sk_w,sk_h,false))
    		m_key_push = 131072; // left soft key
    	if(isPointerReleasedInBox(sk2_x,SK_Y,sk_w,sk_h,false)) 
    		m_key_push = 262144; // right soft key
    }

    public boolean detectAnyPoint()
    {
    	if(isPointerReleasedInBox(0,0,Const.SCREEN_WIDTH,Const.SCREEN_HEIGHT,true))
    	{
    		return true;
    	}
    	return false;
    }
    /**
     * Arrow strip offsets on MOBILE_SCREEN 0: left 0, right 58, up 116, down 171, centre 226.
     */
    public void DrawArrowLeft(Graphics g, int x, int y)
    {
    	if(imgArrow != null)
    	{
	    	if(MOBILE_SCREEN == 0) //58*58
	    	{
        		Tools.drawImage(g, imgArrow, 0,0,58,58, x, y);
	    	}    		
	    	else if(MOBILE_SCREEN == 1) //48*48
	    	{
        		Tools.drawImage(g, imgArrow, 0,0,48,48, x, y);
	    	}    		
    	}
    }
    public void DrawArrowRight(Graphics g, int x, int y)
    {
    	if(imgArrow != null)
    	{
	    	if(MOBILE_SCREEN == 0) //58*58
	    	{
	    		Tools.drawImage(g, imgArrow, 58,0,58,58, x, y);
	    	}    		
	    	else if(MOBILE_SCREEN == 1) //48*48
	    	{
	    		Tools.drawImage(g, imgArrow, 48,0,48,48, x, y);
	    	}    		
    	}
    }
    public void DrawArrowUp(Graphics g, int x, int y)
    {
    	if(imgArrow != null)
    	{
	    	if(MOBILE_SCREEN == 0)
	    	{
	    		Tools.drawImage(g, imgArrow, 116,0,55,58, x, y);
	    	}    		
	    	else if(MOBILE_SCREEN == 1)
	    	{
	    		Tools.drawImage(g, imgArrow, 96,0,45,48, x, y);
	    	}    		
    	}
    }
    public void DrawArrowDown(Graphics g, int x, int y)
    {
    	if(imgArrow != null)
    	{
	    	if(MOBILE_SCREEN == 0)
	    	{
	    		Tools.drawImage(g, imgArrow, 171,0,55,58, x, y);
	    	}    		
	    	else if(MOBILE_SCREEN == 1)
	    	{
	    		Tools.drawImage(g, imgArrow, 141,0,45,48, x, y);
	    	}    		
    	}
    }
    public void DrawArrowCenter(Graphics g, int x, int y)
    {
    	if(imgArrow != null)
    	{
	    	if(MOBILE_SCREEN == 0)
	    	{
	    		Tools.drawImage(g, imgArrow, 226,0,55,58, x, y);
	    	}    		
	    	else if(MOBILE_SCREEN == 1)
	    	{
	    		Tools.drawImage(g, imgArrow, 186,0,47,48, x, y);
	    	}    		
    	}
    }
    
    /**
     * Title rows take their label from the imgTitle strip at titleArray[idx]*41, or *29 on the
     * small screen. For example, action id 3 is read at y 123. The highlighted bar is the second
     * row of imgTitleBar.
     */
    @Override
    public void drawSelected(Graphics g, int idx, int xRelative, int yRelative,
            int width, int height, int style) 
    {
    	if(m_status == 1 || m_status == 18)
    	{
    		Tools.clipGame(g);
	    	if(MOBILE_SCREEN == 0)
        	{
	            Tools.drawImage(g,imgTitleBar,0,41,127,41,xRelative-8,yRelative);
                Tools.drawImage(g, imgTitle, 0, titleArray[idx]*41,94,41,xRelative-8,yRelative);
        	}
        	else if(MOBILE_SCREEN == 1)
        	{
	            Tools.drawImage(g, imgTitleBar, 0, 0,88,29,xRelative-6,yRelative);
	            Tools.drawImage(g, imgTitle, 0, titleArray[idx]*29,71,29,xRelative-6,yRelative);
        	}
    	}
		else if(m_status == 6) 
    	{
	    	g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
        	drawSelectBar(g, xRelative, yRelative, createW, style);
		} 
	    else if (m_status == 10) {
			drawSelectHeroBox(g, xRelative, yRelative, 130, 169);
		}
	    else if (m_status == 4) { 
			drawSelectBar(g, xRelative, yRelative, regW, 20);
		}
    }

    @Override
    public void drawUnSelected(Graphics g, int idx, int xRelative, int yRelative,
            int width, int height, int style) 
    {
    	if(m_status == 1 || m_status == 18)
    	{
	    	if(MOBILE_SCREEN == 0)
	    	{
	            Tools.drawImage(g, imgTitleBar, 0, 0,127,41,xRelative,yRelative);
	            Tools.drawImage(g, imgTitle, 0, titleArray[idx]*41,94,41,xRelative,yRelative);
	    	}
	    	else if(MOBILE_SCREEN == 1)
	    	{
	            Tools.drawImage(g, imgTitleBar, 0, 0,88,29,xRelative,yRelative);
	            Tools.drawImage(g, imgTitle, 0, titleArray[idx]*29,71,29,xRelative,yRelative);
	    	}
    	}
		else if (m_status == 10) {
			drawSelectBack(g, xRelative, yRelative, 130, 169);
		}
	    else if (m_status == 4) { 
			drawUnSelectBar(g, xRelative, yRelative, regW, 20);
		}
    	}
    public static void drawBox(Graphics g, int x, int y, int width, int height, int color){
        g.setColor(color);
        g.drawRect(x, y, width-1, height-1);
    }    
    void drawSelectHeroBox(Graphics g, int x, int y, int width, int height){
    	 
        drawBox(g, x, y, width, height,0xfdde8c);
        g.fillRect(x + 2, y+2, width - 4, height-4);
    	 
        drawBox(g, x+3, y+3, width - 6, height-6,0xfbfffa);
    	 
        drawBox(g, x+4, y+4, width - 8, height-8,0x05eaed);
    	 
        g.setColor(0xfdde8c);
    }
    public static void drawSelectBackDefault(Graphics g, int x, int y, int w, int h)
    {
    	drawSelectBack(g, x, y, w, h);
    }
    public static void drawSelectBack(Graphics g, int x, int y, int width, int height) {
        g.setClip(x, y, width, height);
        g.setColor(0x8c6f3d);
        g.drawRect(x, y, width-1, height-1);
        g.fillRect(x+2, y+2, width-2*2, height-2*2);
        Tools.clipGame(g);
    }
    @Override
    public void drawCommonLineBack(Graphics g, int idx, int xRelative,
            int yRelative, int w, int h, int style, SuperListBox list) {
    	if(m_status == 6)
    	{
	    	g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
	    	drawUnSelectBar(g, xRelative, yRelative, createW, style);
    	}
    }
    public static void drawLines(Graphics g, int color, int lines, int sX, int sY,int lineWidth, int gapY)
    {
        g.setClip(sX, sY-1, lineWidth, lines * gapY +2);
        g.setColor(color);
	    for(int i=0;i<lines;i++){
		    g.drawLine(sX, sY, sX + lineWidth, sY);
		    sY += gapY;
	    }
        Tools.clipGame(g);
    	
    }
    public static void drawLinesDeFault(Graphics g)
    {
    	drawLines(g,0xe3b869, Tools.scrollCap +1 , 
    			Tools.startLineX, Tools.startLineY, Tools.lineWidth, Tools.GAP_32);

    }
    public static void drawLinesDeFault11(Graphics g)
    {    	
    	drawLines(g,0xe3b869, Tools.scrollCap +1 , 
    			Tools.startLineX11, Tools.startLineY, Tools.lineWidth11, Tools.GAP_32);
    }
            
    
    /**
     * Returns KeyResult(5, row) for the list widgets. Create-character rows test their arrow boxes
     * inside the row first and add 10 (left) or 20 (right). The row test keeps the point so that
     * the arrow tests can use it.
     */
    @Override
    public KeyResult screenTouched() 
    {
        int lineSel;
        if (m_status == 1) //main window
        {
        	for (lineSel = 0; lineSel < this.lineMain.getLineNum(); lineSel++) {
        		if(isPointerReleasedInBox(titleSx, titleSy + titleGapX * lineSel, titleW, titleH, false))
        			return new KeyResult(5, lineSel);
        	}
		}
		else if (m_status == 6) 
		{
	    	if(MOBILE_SCREEN == 0) // 58*58
        	{	    		
				for (lineSel = 0; lineSel < this.lineCreateHero.getLineNum();lineSel++) {
					if(isPointerReleasedInBox(
							this.createX - (this.createW >> 1),
							this.createY + this.createGapY + this.createGapY * lineSel, createW,
							this.createH, true)) {

						if(isPointerReleasedInBox(
								this.CENTER_X + 335,
								this.CENTER_Y + 145 + this.createGapY * lineSel,
								58, 58, true))
						{
							Tools.print("touch left " + lineSel);
							return new KeyResult(5,
								lineSel + 10);
						}
						
						if(isPointerReleasedInBox(
								this.CENTER_X + 489,
								this.CENTER_Y + 145 + this.createGapY * lineSel,
								58, 58, true)) 
						{
							Tools.print("touch right " + lineSel);
							return new KeyResult(5,
								lineSel + 20);		
						}
						
						Tools.print("touch touch  " + lineSel);
						return new KeyResult(5, lineSel);
					}
				}
        	}
	    	else if(MOBILE_SCREEN == 1) //48*48
        	{   
	    		for (lineSel = 0; lineSel < this.lineCreateHero.getLineNum();lineSel++) {
		    		if(isPointerReleasedInBox(
							this.createX - (this.createW >> 1),
							this.createY + this.createGapY + this.createGapY * lineSel, createW,
							this.createH, true)) {

	        			int offY = 115;
		    			if(isPointerReleasedInBox(
		    					217,
		    					offY+ this.createGapY * lineSel,
		    					43, 49,true)) {
		    				return new KeyResult(5,lineSel + 10);
		    			}else if(isPointerReleasedInBox(
		    					302,
		    					offY+ this.createGapY * lineSel,
		    					43, 49,true)) {
		    				return new KeyResult(5,lineSel + 20);
		    			} else {
		    				return new KeyResult(5, lineSel);
		    			}
		    		}
	    		}
        	}	    	
		} else if (m_status == 4) { //register
			for(lineSel = 0; lineSel < 3; lineSel++) {
				if(isPointerReleasedInBox(regSx, regSy+regGapY * lineSel, regW, regH,true))
					return new KeyResult(5, lineSel);
			}
		}

        return KeyResult.KR_NONE;
    }
    
    @Override
    public void drawAnchor(Graphics g, int idx, short xRelative, short yRelative,short style) {
        Tools.clipGame(g);
        if (m_status == 6)
        {
            if (idx == 101) {
            	drawCastSample(g, xRelative + 100, yRelative + 140);
            }
            else if (idx == 102) 
            {
            	drawLines(g,0xe3b869,Tools.scrollCap + 2,xRelative,yRelative,style,Tools.GAP_32);

                g.setColor(0);
    			yRelative += Tools.SUB_CHAR;
                g.drawString("职业介绍:", xRelative, yRelative,
                        Graphics.TOP | Graphics.LEFT);
    			yRelative += Tools.GAP_32;
                Tools.DrawTextWarp(g,ZhiyeJieshao[xiang-1], xRelative, yRelative,style, 0, Tools.GAP_32);
            } 
            else if (idx == 103) 
            {
                g.setColor(0);
                g.drawString(
                		s_menpai[xiang - 1], xRelative,
                        yRelative, style);
            } 
            else if (idx == 104) 
            {
                g.setColor(0);
        		if(sex == 0)
	                g.drawString("男", xRelative, yRelative, style);
        		else
	                g.drawString("女", xRelative, yRelative, style);                    
            } 
            else if (idx == 105) 
            {
            	if(head>0)
            	{
            		int imageSex;
            		
            		if(sex==0)
            			imageSex= head *2-1;
            		else
            			imageSex= head *2;
            		
	    			// head*2-1 or head*2 is the 1-based head id, and imgHead (8 slots) is 0-based.
	    			// Each image is loaded on first use.
	    			if(imgHead[imageSex-1] == null)
	    				imgHead[imageSex-1] = Tools.loadImage("/res/pic/head"+imageSex+".png"); 
	    			
                    g.drawImage(imgHead[imageSex-1], xRelative, yRelative, style);
            	}
            }
        } 
        else if (m_status == 10) 
        {
            if (m_max_loginplayers <= 0 || m_loginplayers[m_cursel] == null
                	|| m_loginplayers[m_cursel].abody == null )
            {
                if (idx == 108) {
                	Tools.DrawTextWarp(g, "创建新角色,您可以自由设定名字,头像,五行。", xRelative, yRelative,
                    Const.SCREEN_WIDTH - 26, 0,
                    Tools.fh() + 2);
                } else if (idx == 109) {
                    g.drawString("点击“创建”按钮进入创建角色界面", xRelative, yRelative,
                            Graphics.TOP | Graphics.LEFT);
                }
            }
            else
            {
                g.setColor(0);
                if (idx >= 101 && idx <= 104)
                {
                	getIns().drawInfoBar(g, xRelative, yRelative, style, 20);
                	xRelative+=10;
                	yRelative+=5;
	                if(idx==101)
	                	g.drawString(m_loginplayers[m_cursel].name, xRelative, 
	                			yRelative, Graphics.TOP | Graphics.LEFT);
	                else if(idx==102)
	                	g.drawString(Integer.toString(m_loginplayers[m_cursel].id), xRelative, 
	                			yRelative, Graphics.TOP | Graphics.LEFT);
	                else if(idx==103)
	                	g.drawString(Integer.toString(m_loginplayers[m_cursel].level), xRelative, 
	                			yRelative, Graphics.TOP | Graphics.LEFT);
	                else if(idx==104)
	                	g.drawString(Const.XiangName[m_loginplayers[m_cursel].wuxing - 1], xRelative, 
	                			yRelative, Graphics.TOP | Graphics.LEFT);
                } 
                else if (idx == 107) 
                {

                } 
                else if (idx == 110) 
                {
                    g.setColor(0);
                    g.drawString("名 称", xRelative, yRelative,
                            Graphics.TOP | Graphics.LEFT);
                } 
                else if (idx == 111) 
                {
                    g.setColor(0);
                    g.drawString("等 级", xRelative, yRelative,
                            Graphics.TOP | Graphics.LEFT);
                } 
                else if (idx == 112) 
                {
                    g.setColor(0);
                    g.drawString("ID号", xRelative, yRelative,
                            Graphics.TOP | Graphics.LEFT);
                } 
                else if (idx == 113) 
                {
                    g.setColor(0);
                    g.drawString("属 相", xRelative, yRelative,
                            Graphics.TOP | Graphics.LEFT);
                }
                
                
            }
            
            if(idx==105)
            	DrawArrowLeft(g,xRelative, yRelative);
            if(idx==106)
                DrawArrowRight(g,xRelative, yRelative);
        } 
    }

    /**
     * arrowTicker cycles 0, 1, 2 on each draw, so the arrows move outward by up to 2 px.
     */
    @Override
    public void drawCommonLineFront(Graphics g, int idx, int xRelative,
            int yRelative, int w, int h, int style, SuperListBox list) 
    {
    	if(m_status == 6)
    	{
	        Tools.clipGame(g);
	    	if(MOBILE_SCREEN == 0)
        	{
		    	DrawArrowLeft(g, xRelative-105-this.arrowTicker,yRelative-6);
		    	DrawArrowRight(g, xRelative+48+this.arrowTicker,yRelative-6);
        	}
	    	else if(MOBILE_SCREEN == 1) //48*48
        	{
	    		g.drawImage(imgArrow2, xRelative-62-this.arrowTicker, yRelative-2, Graphics.TOP|Graphics.LEFT);//arrow ->>
	    		g.drawRegion(imgArrow2, 0, 0, imgArrow2.getWidth(), imgArrow2.getHeight(), 2, xRelative+23+this.arrowTicker, yRelative-2, Graphics.TOP|Graphics.LEFT);//arrow ->>
        	}	    	
    	    ++this.arrowTicker;
    	    if (this.arrowTicker == 3)
    	    	this.arrowTicker = 0;
		}
    }
    
    public static void drawSTWindowAndTabBack(Graphics g, byte windowindex)
    {
    	if(windowindex == 0)
    	{
    		if(MOBILE_CENTER)
    		{
    			drawYellowBack(g, Tools.yellowStartX + CENTER_X,Tools.yellowStartY+CENTER_Y, 111, Tools.yellowHeight);
    			drawYellowBack(g, CENTER_X + 125,Tools.yellowStartY+CENTER_Y, 667, Tools.yellowHeight);
    			drawSelectBackDefault(g, CENTER_X + 15, CENTER_Y + 66, 99, 344);
    		}
    		else
    		{
    			drawYellowBack(g, Tools.yellowStartX,Tools.yellowStartY, 111, Tools.yellowHeight);
    			drawYellowBack(g, 125,Tools.yellowStartY, 667, Tools.yellowHeight);
    			drawSelectBackDefault(g, 15, 66, 99, 344);
    		}
    	}
    	else if(windowindex == 1)
    	{
    		drawYellowBack(g, Tools.yellowStartX,Tools.yellowStartY, 88, Tools.yellowHeight);
    		drawYellowBack(g, 95,Tools.yellowStartY, 380, Tools.yellowHeight);
    		drawSelectBackDefault(g, 8, 45, 79, 230);
    	}
    }
    
    public static void drawSTWindowAndTabBackTriple(Graphics g)
    {
    	if(MOBILE_SCREEN == 0)
    	{
    		if(MOBILE_CENTER)
    		{
    			drawYellowBack(g, Tools.yellowStartX + CENTER_X,Tools.yellowStartY+CENTER_Y, 111, Tools.yellowHeight);
    			drawYellowBack(g, CENTER_X + 125,Tools.yellowStartY+CENTER_Y, 453, Tools.yellowHeight);
    			drawYellowBack(g, CENTER_X + 582,Tools.yellowStartY+CENTER_Y, 209, Tools.yellowHeight);
    			drawSelectBack(g, CENTER_X + 15, CENTER_Y + 66, 99, 344);		
    		}
    		else
    		{
        		drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 111, Tools.yellowHeight);
        		drawYellowBack(g, 125, Tools.yellowStartY, 453, Tools.yellowHeight);
    			drawYellowBack(g, 582, Tools.yellowStartY, 209, Tools.yellowHeight);
    			drawSelectBack(g, 15, 66, 99, 344);		
    		}
    	}
    	else if(MOBILE_SCREEN == 1)
    	{
    		drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 88, Tools.yellowHeight);
    		drawYellowBack(g, 95, Tools.yellowStartY, 251, Tools.yellowHeight);
			drawYellowBack(g, 348, Tools.yellowStartY, 128, Tools.yellowHeight);
			drawSelectBack(g, 8, 45, 79, 230);			
    	}
    }
}
