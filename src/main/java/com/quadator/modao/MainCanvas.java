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

public class MainCanvas extends Canvas implements Runnable, ListLineImpl, AnchorImpl {

    public class ServerInfo {
        public String host;
        public String name;
        public int port;
        public int sid;
    }

    private static int TIME_PER_FRAME = 50;

    public static final int KEY_LEFT_ARROW = -3;
    public static final int KEY_UP_ARROW = -1;
    public static final int KEY_RIGHT_ARROW = -4;
    public static final int KEY_DOWN_ARROW = -2;
    private static final int KEY_PRESS_INTERVAL = 200;
    public static final boolean m_bTouch = true;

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
    private ChatForm m_chatinput;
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
            fps = len * 1000 / sum;
        }
        m_main.exitGame();
    }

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
}
