/*
 * Runs one turn-based battle between two six-slot sides, m_friend and m_enemy, addressed together
 * as 0-5 for friends and 6-11 for enemies. beginBattle decodes the combatants, recvBattle queues
 * each turn's actions in m_bufact, and beginMove turns the front action into frame-stamped
 * BattleMove entries. doBattle fires those entries as m_tick advances, spawning BTAni overlays
 * that drawAni plays and removes. Each Handle call runs runBattle, which advances the m_st phase
 * (0 intro, 1 loading, 2 pre-turn, 3 input, 4 between actions, 5 waiting, 6 playback, 7 result),
 * and then reads input; draw paints the current phase. The character's and pet's choices wait on
 * their units until doAction sends both in one request.
 */
package com.quadator.modao;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.SuperListBox;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Canvas;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import util.MainMidlet;

/**
 * Besides running the battle, the class acts as the ListLineImpl row renderer for lineBt, the
 * SuperListBox that lists character skills, pet skills or pets; drawCommonLineFront picks which
 * one from m_st2 (5, 7 or 6).
 */
public class Battle implements ListLineImpl {
  	/**
  	 * Battle type codes that end up in m_type through the constructor's bt argument. The checks
  	 * below compare m_type with raw numbers such as 1, 2, 3, 5, 24, 54 and 55, not with these
  	 * names.
  	 */
  	public static final byte BT_NORMAL_WILD = 1;// 普通野怪
	public static final byte BT_NORMAL_TASK = 2;// 任务BOSS
	public static final byte BT_NORMAL_EVENT = 3;// 剧情战斗
	public static final byte BT_NORMAL_SENEMY = 5;// 活动召唤敌人
	public static final byte BT_NORMAL_SCRIPT = 8;//脚本触发战斗
	
	/**
	 * handleBattleItem applies its PK item restriction whenever m_type is 2 or 3.
	 */
	public static final byte BT_PLAYER_PK = 2;// pk
	public static final byte BT_PLAYER_MATCH = 3;// 斗宠（活动）
	public static final byte BT_PLAYER_TOURNAMENT = 6;
	
	/**
	 * Types 54 and 55 shorten the input countdown in drawAction to 15 seconds. Type 24 shortens it
	 * to 10 seconds and blocks item use in handleBattleItem.
	 */
	public static final byte BT_KUNLUNSHAN_WILD = 54;// 昆仑山出现的怪
	public static final byte BT_KUNLUNSHAN_PLAYER = 55;// 攻打昆仑山的玩家
	
	/** 妖池圣境挑战 */
	public static final byte BT_YAOCHISHENGJING = 24;
	
    //Battle type && start
    private static final byte BATTLE_PRE = 2;
    /**
     * Names for m_st phases. The methods below compare m_st with the literal numbers: 0 intro, 1
     * loading, 2 pre-turn, 3 input, 4 between actions, 5 waiting for the server, 6 playback, 7
     * result.
     */
    private static final byte BATTLE_ACTION = 3;
    private static final byte BATTLE_INTERVAL = 4;
    private static final byte BATTLE_LOADING = 1;
    private static final byte BATTLE_EFF = 0;
    private static final byte BATTLE_MOVE = 6;
    private static final byte BATTLE_WAIT = 5;
    private static final byte BATTLE_END = 7;
    private static final byte BATTLE_PET_SKILL = 7;
    /**
     * These match the countdown drawAction shows: 30 seconds by default, 10 for battle type 24 and
     * 15 for types 54 and 55.
     */
    private static final byte PLAYER_ACTION_TIME = 30;
    private static final byte PLAYER_ACTION_TIME_10 = 10;
    private static final byte PLAYER_ACTION_TIME_15 = 15;
    private static final byte PLAYER_DELAY_TIME = 1;
    //BUFF type
    private static final byte BATTLE_NEGNULL = 0;//无效
    private static final byte BATTLE_FORGET = 1;//遗忘
    private static final byte BATTLE_POISON = 2;
    private static final byte BATTLE_CHAOS = 3;
    private static final byte BATTLE_SLEEP = 4;
    private static final byte BATTLE_FROZEN = 5;
    private static final byte BATTLE_ATKUP = 16;
    private static final byte BATTLE_SPEED = 50;
    /**
     * checkTurnOver tests the m_assist bits with literals: 0x10 counts m_atkturn, 0x4 counts
     * m_hpturn and restores the maximum HP, 0x1 counts m_defturn, 0x8 counts m_spdturn and 0x2
     * counts m_dodgeturn.
     */
    private static final byte BATTLE_MATKUP = 1;
    private static final byte BATTLE_DODGEUP = 2;
    private static final byte BATTLE_HPUP = 4;
    private static final byte BATTLE_SPDUP = 8;
    /**
     * Action codes that doAction sends and beginMove replays, written as literals in the code: 1
     * attack, 2 skill, 3 item, 4 defend, 5 summon, 6 recall, 7 the action aimed at the partner, 8
     * catch, 9 run.
     */
    private static final byte ACT_ATTACK = 1;
    private static final byte ACT_SKILL = 2;
    private static final byte ACT_USEITEM = 3;
    private static final byte ACT_DEFENCE = 4;
    private static final byte ACT_CALL = 5;
    private static final byte ACT_CALLBACK = 6;
    private static final byte ACT_PROTECT = 7;
    private static final byte ACT_CATCH = 8;
    private static final byte ACT_RUNAWAY = 9;
    private static final byte BOTTOM_H = 16;
    /**
     * Names for the m_st2 sub-modes of the input phase: 1 main menu, 2 enemy pick, 3 backpack, 4
     * friend pick, 5 character skills, 6 pet list. The pet skill list uses 7.
     */
    private static final byte BATTLE_ACTION_MAIN = 1;
    private static final byte BATTLE_ACTION_PMST = 2;
    private static final byte BATTLE_ACTION_ITEM = 3;
    private static final byte BATTLE_ACTION_PMME = 4;
    private static final byte BATTLE_ACTION_SKILL = 5;
    private static final byte BATTLE_ACTION_PETSEL = 6;
    /**
     * Button states passed to drawSingle. State 1 draws the pressed background half. State 2 takes
     * the icon from the imgBtmenu1 sheet instead of imgBtmenu2.
     */
    static final byte ui_unselect = 0;
    static final byte ui_select = 1;
    static final byte ui_unaviable = 2;
    /**
     * Button grid for screen mode 0: x and y of the origin, cell width and height for the two
     * columns, then the icon offset inside a cell.
     */
    static final short[] pos_ui_480 = {594, 60, 101, 69, 34, 16};
    /**
     * Button row for screen mode 1: x and y of the origin, then cell width and height. The buttons
     * run left to right.
     */
    static final short[] pos_ui_320 = {0, 280, 40, 40};
    /**
     * Six battle slots per side. A unit with battle id bid goes to slot bid-1 when bid is 1-6 and
     * to slot bid-7 when bid is 7-12. A player character sits in an even slot and its pet in the
     * next one, which callPet, callbackPet and the run branch of doBattle assume.
     */
    private BattleUnit m_enemy[] = new BattleUnit[6];
    private BattleUnit m_friend[] = new BattleUnit[6];
    private GameEngine m_ge;
    /**
     * Frame counter. runBattle increments it at the start of each call, and each phase change
     * resets it to 0. During playback doBattle fires the moves whose frame equals it; during
     * loading it picks which resource loadBattle loads.
     */
    private int m_tick;
    /**
     * Previous target as a 1-based enemy slot. getPrevTarget reads it, and 0 or less means none.
     */
    public byte m_ptarget;
    public byte m_st;
    /**
     * Battle type from the constructor. It selects the countdown length, the item rules and
     * whether rewards are decoded.
     */
    private byte m_type;
    private boolean m_over;
    /**
     * Number of actions still waiting in m_bufact. popBattle removes them from the front, and
     * recvBattle replaces the whole queue.
     */
    private byte m_bufnum;
    private byte m_action;
    private BTAction m_bufact[];
    /**
     * Combined slot (0-5 friend, 6-11 enemy) of the unit whose action is playing. When the actor
     * is gone, findActor's -1 is stored here, and beginMove then returns without building
     * anything.
     */
    private byte m_curp;
    /**
     * True while the menu collects the own character's choice and false while it collects the
     * pet's. doAction sets it to false after the character chooses when a pet is present.
     */
    private boolean m_curplayer;
    /**
     * Index in m_move where doBattle resumes scanning, so entries already fired are not rescanned
     * on later ticks.
     */
    private byte m_mfrom;
    /**
     * Slot of the local player's character in m_friend, set by beginBattle. Its pet, if any, sits
     * at m_mind+1.
     */
    private byte m_mind;
    private byte m_nactopt;
    /**
     * actsel is the highlighted menu button, or -1 for none. targetsel is the highlighted target's
     * slot, in m_enemy or m_friend depending on m_st2.
     */
    private byte actsel, targetsel;
    /**
     * Option codes used for keyboard navigation, with m_nactopt entries in use. preAction,
     * doAction, doAuto and beginMove refill it: all 11 for the character, 0, 1, 2, 3, 6, 9 and 10
     * for the pet, or only 10 while waiting or on auto.
     */
    private byte m_actopt[] = new byte[11];
    /**
     * Number of draw calls left to show m_tipmsg. showBattleMsg sets it to 5 and draw decrements
     * it.
     */
    private byte m_tiptime;
    private String m_tipmsg;
    /**
     * Up to 10 overlays drawn above the units, with m_nani in use. m_fani holds up to 3 drawn
     * beneath them, with m_nfani in use. The add*Ani methods silently drop a request when their
     * array is full.
     */
    private BTAni m_ani[] = new BTAni[10];
    private BTAni m_fani[] = new BTAni[3];
    private Animation a_hit;
    private Animation a_heal;
    private Animation a_baoji;
    private Animation acall;
    private Animation adie;
    private Animation acatch;
    private Animation acast;
    private byte m_nani;
    private byte m_nfani;
    /**
     * Parameter of the pending choice: the skill id for action 2 or the backpack slot for action
     * 3. It is handed to doAction together with m_action once a target is picked.
     */
    private int m_actionv;
    /**
     * Created on first use of the item button and kept for later turns.
     */
    private Backpack m_pack;
    /**
     * Input sub-mode while m_st is 3: 1 main menu, 2 enemy target pick, 3 backpack, 4 friend
     * target pick, 5 character skill list, 6 pet list, 7 pet skill list.
     */
    private byte m_st2;
    /**
     * Time of the last recvBattle. preBattle waits 3000 ms after it before opening input.
     */
    private long m_tinterval;
    /**
     * Time input opened. drawAction counts down from it, and runAction sends the auto-battle
     * request 1000 ms after it.
     */
    private long m_start;
    /**
     * Outcome shown in phase 7. A value of 1 draws the win image; any other value draws the lose
     * image.
     */
    private byte m_result;
    /**
     * Playback timeline of up to 40 entries, with m_nmove counting those in use. BattleMove
     * objects are reused from one action to the next, so an entry keeps any field its add method
     * does not overwrite.
     */
    private BattleMove[] m_move;
    private byte m_nmove;
    /**
     * Sprite anchor positions: x1 and x2 are the two columns of each side and posy1-3 the three
     * rows. They are static, so each new Battle resets them for the current screen mode and all
     * instances share them.
     */
    static int pos_enemyx1 = 86, pos_enemyx2 = 185, pos_friendx1 = 504, pos_friendx2 = 405, posy1 = 148, posy2 = 297, posy3 = 445;
    /**
     * True while a NoticeBoard prompt is shown. handleAction uses the next press to dismiss it
     * before handling any other input.
     */
    private boolean bprompt;
    /**
     * Set once a turn request has been sent, so that runAction does not send it again.
     */
    private boolean m_delay;
    Image imgBt1, imgBt2, imgBt3, imgBt4, imgBt5, imgBt8, imgBt9;
    private Image imgMenuTitle;
    private Image imgBtmenu1;
    private Image imgBtmenu2;
    private Image imgBtmenu3;
    private Image imgNumber;
    public Image imgState;
    SuperListBox lineBt;
    /**
     * Enter-battle stream received before this battle finished. In phase 7, after endBattle, it is
     * handed to m_ge.recvEnterBattle and cleared.
     */
    public ReadStream recvBattle;
	/**
	 * Set by setGuideAction when the guide points at the item button while auto battle is on.
	 * drawSingle then highlights the auto button, and cancelAuto clears the flag.
	 */
	boolean startGuide;
    /**
     * Menu button index the tutorial highlights for the character (guideAction) and for the pet
     * (guideAction2), or -1 when none. The guideMedical fields hold the pack slot the backpack
     * focuses for each.
     */
    int guideAction = -1;
    int guideAction2 = -1;
    int guideMedical1 = 0;
    int guideMedical2 = 0;

	private Image imgWin;

	private Image imgLose;

    /**
     * Starts directly in phase 1 (loading), so the phase 0 intro only runs if m_st is set back to
     * 0; recvBattle also moves phase 0 on to 1. The constructor also allocates the 40-entry
     * timeline and loads the result images.
     */
    public Battle(GameEngine ge, int bt, int id) {
        m_ge = ge;
        m_tick = 0;
        m_ptarget = -1;
        m_st = 1;
        m_type = (byte) bt;
        m_over = false;
        m_bufnum = 0;
        m_move = new BattleMove[40];
        // Screen mode 0 uses the larger coordinates, shifted by CENTER_X and CENTER_Y when
        // MOBILE_CENTER is set. Mode 1 uses the smaller set. Any other mode keeps whatever the
        // static fields already held.
        if (MainCanvas.MOBILE_SCREEN == 0) {
            if (MainCanvas.MOBILE_CENTER) {
                pos_enemyx1 = MainCanvas.CENTER_X + 86;
                pos_enemyx2 = MainCanvas.CENTER_X + 185;
                pos_friendx1 = MainCanvas.CENTER_X + 504;
                pos_friendx2 = MainCanvas.CENTER_X + 405;
                posy1 = MainCanvas.CENTER_Y + 148;
                posy2 = MainCanvas.CENTER_Y + 297;
                posy3 = MainCanvas.CENTER_Y + 445;
            } else {
                pos_enemyx1 = 86;
                pos_enemyx2 = 185;
                pos_friendx1 = 504;
                pos_friendx2 = 405;
                posy1 = 148;
                posy2 = 297;
                posy3 = 445;
            }
        } else if (MainCanvas.MOBILE_SCREEN == 1) {
            pos_enemyx1 = 46;
            pos_enemyx2 = 136;
            pos_friendx1 = 433;
            pos_friendx2 = 343;
            posy1 = 119;
            posy2 = 215;
            posy3 = 301;
        }
        imgWin = Tools.loadImage("/res/pic/win.png");
        imgLose = Tools.loadImage("/res/pic/lose.png");
    }

    public int getType() {
        return m_type;
    }

   /**
    * State of the stepwise loader driven by the createLoadStep thread. loadState_0 means idle,
    * because loadBattleStep has no case for it.
    */
   public int loadState = loadState_0;
   public static final int loadState_0 = 0;
   public static final int loadState_1 = loadState_0 + 1;
   public static final int loadState_2 = loadState_1 + 1;
   public static final int loadState_3 = loadState_2 + 1;
   public static final int loadState_4 = loadState_3 + 1;
   public static final int loadState_5 = loadState_4 + 1;
   public static final int loadState_6 = loadState_5 + 1;
   public static final int loadState_7 = loadState_6 + 1;
   /**
    * Loads every unit present, friends before enemies, and skips empty slots.
    */
   private void loadBattleUnit() {
        int i;
        for (i = 0; i < 6; i++) {
            if(m_friend[i]!=null)
            m_friend[i].load();
        }
        for (i = 0; i < 6; i++) {
            if(m_enemy[i]!=null)
            m_enemy[i].load();
        }
    }

    public int getResult() {
        return m_result;
    }

	/**
	 * Groups of non-player units that share one m_id, built by getArray so that loadState_6 can
	 * load each group in one step.
	 */
	LoadPet[] lps;//同宠物id
    int loadingIndex;
	int loadingNum;
	int loadingPetIndex;
    /**
     * Battle ids of player units (m_type 1) that loadState_3 loads one per step. Its size of 12
     * covers both full sides.
     */
    int[] loading_bid;
    /**
     * Background loader thread. destroy clears loadStepRun to end its loop.
     */
    Thread loadStep;
    boolean loadStepRun = true;
    /**
     * Advances the loader by one state per call. State 1 creates the shared animations. State 2
     * collects player bids: own character first, then other friendly players, then enemy players.
     * States 3 and 4 load one bid and then move on or finish. State 5 groups all other units by
     * m_id, states 6 and 7 load one group at a time, and the loader then returns to 0. Example:
     * own character bid 1 plus enemy player bid 7 give loadingNum 2, so states 3 and 4 alternate
     * twice before state 5.
     */
    void loadBattleStep() {
        switch (loadState) {
           case loadState_1:
                a_hit = new Animation();
                a_hit.init("hit", "hit");
                a_hit.SetCurAni(0);
                a_hit.SetLoop(false);
                a_heal = new Animation();
                a_heal.init("heal", "heal");
                a_hit.SetCurAni(0);
                a_hit.SetLoop(false);
                a_baoji = new Animation();
                a_baoji.init("hit", "hit");
                a_baoji.SetCurAni(1);
                a_baoji.SetLoop(false);
                acall = new Animation();
                acall.init("call", "call");
                acall.SetCurAni(0);
                acall.SetLoop(false);
                acatch = new Animation();
                acatch.init("btcatch", "btcatch");
                acatch.SetCurAni(0);
                acatch.SetLoop(false);
               loadState = loadState_2;
                break;
           case loadState_2:
               // Twelve entries cover every slot on both sides.
               loading_bid = new int[12];//最多
               for (int i = 0; i < 6; i++) {
                    // The own character is queued first so it loads before any other unit.
                    if (m_friend[i] != null&&m_friend[i].m_id==GameEngine.getChar().getID()) {
                        loading_bid[loadingNum] = m_friend[i].m_bid;
                        loadingNum++;
                    }
                }
                for (int i = 0; i < 6; i++) {
                    if (m_friend[i] != null&&m_friend[i].m_id!=GameEngine.getChar().getID()&&m_friend[i].m_type==1) {
                        loading_bid[loadingNum] = m_friend[i].m_bid;
                        loadingNum++;
                    }
                }
               for (int i = 0; i < 6; i++) {
                    if (m_enemy[i] != null
                            &&m_enemy[i].m_type==1
                            ) {
                        loading_bid[loadingNum] = m_enemy[i].m_bid;
                        loadingNum++;
                    }
                }
               loadingIndex = 0;
               Tools.print("load step loadingIndex = " + loadingNum);
               loadState = loadState_3;
                break;
           case loadState_3:
                int bid = loading_bid[loadingIndex];
	 		BattleUnit bn = this.findBattleUnit(bid);
	 		bn.load();
              loadState = loadState_4;
                break;
           // Splitting loading and advancing into two states gives each player unit its own pass
           // of the thread, 100 ms apart.
           case loadState_4:
                loadingIndex++;
                if (loadingIndex == loadingNum) {
                   loadState = loadState_5;
                } else {
                   loadState = loadState_3;
                }
                break;
           // Every unit that is not a player (m_type other than 1) is gathered here, friends
           // before enemies, for grouping by m_id.
           case loadState_5:
                BattleUnit[] bns = new BattleUnit[12];//最多
               int index_bns = 0;
                for (int i = 0; i < 6; i++) {
                    if (m_friend[i] != null
                            &&m_friend[i].m_type!=1
                            ) {
                    	bns[index_bns] = m_friend[i];
                    	Tools.print("index_bns = " + index_bns + ", m_friend[i] = " + m_friend[i]);
                    	index_bns++;
                    }
                } 
               for (int i = 0; i < 6; i++) {
                    if (m_enemy[i] != null
                            &&m_enemy[i].m_type!=1
                            ) {
                        bns[index_bns] = m_enemy[i];
                        Tools.print("index_bns = " + index_bns + ", m_friend[i] = " + m_enemy[i]);
                        index_bns++;
                    }
                }
                // A null result means there are no such units, so loading ends at once; otherwise
                // groups are loaded starting from index 0.
                lps = getArray(bns, index_bns);
                if (lps == null) {
                   loadState = loadState_0;
                } else {
                    Tools.print("LoadPet init finished !!");
                   loadState = loadState_6;
                   loadingPetIndex = 0;
                }
                break;
           case loadState_6:
                LoadPet load = lps[loadingPetIndex];
                // All units in one m_id group are loaded in the same pass.
                for (int i = 0; i < load.num; i++) {
                	BattleUnit bn2 = this.findBattleUnit(load.bids[i]);
    	 			bn2.load();
                }
              loadState = loadState_7;
                break;
           // After the last group the loader returns to the idle state 0.
           case loadState_7:
                loadingPetIndex++;
                if (loadingPetIndex == lps.length) {
                   loadState = loadState_0;
                } else {
                   loadState = loadState_6;
                }
                break;
        }
    }

    /**LoadPet
     * @param mid 妖精id
     */
    class LoadPet {
        /**
         * Holds the m_id shared by the group, its members' battle ids in bids, and num entries
         * used. bids has room for 12, the slot count of both sides, so add relies on callers never
         * adding more.
         */
        int mid;
        int[] bids;
        int num;
        LoadPet(int mid) {
            this.mid = mid;
            bids = new int[12];
        }
        void add(int bid) {
            bids[num] = bid;
            num++;
        }
        void desc() {
            Tools.print("LoadPet desc, mid = " + mid + ", add " + "bids_num = " + num);
        }
        void destroy() {
            bids = null;
        }
    }

        /**查找数组中是否已经有该元素
         * @param len 数组有效范围
         */
        public boolean isInArray(int[] array, int len, int target) {
            // Linear search of the first len entries only; entries past len are ignored, and a len
            // of 0 gives false at once.
            if (len == 0) {
                return false;
            } else {
                for (int i = 0; i < len; i++) {
                    if (array[i] == target) {
                        return true;
                    } else {
                        continue;
                    }
                }
                return false;
            }
        }

        /**查找元素在数组中的下标，没有则返回-1
         * @param len 数组有效范围
         */
        public int getInArrayIndex(int[] array, int len, int target) {
            // Same scan as isInArray, but it returns the first matching position or -1.
            if (len == 0) {
                return -1;
            } else {
                for (int i = 0; i < len; i++) {
                    if (array[i] == target) {
                        return i;
                    } else {
                        continue;
                    }
                }
                return -1;
            }
        }

        /**获得存妖精id的LoadPet数组
         */
        public LoadPet[] getArray(BattleUnit[] bus, int len) {
            // Builds one LoadPet per distinct m_id, in first-seen order, using two passes. The
            // first pass records each new m_id and creates its group at the same index; the second
            // appends each unit's bid to its group. Example: units with m_id 50, 50, 60 and bids
            // 8, 10, 9 give [50: 8, 10] and [60: 9]. The result is trimmed to the number of
            // groups, and len 0 returns null.
            if (len == 0) {
                return null;
            } else {
                int[] bids = new int[12];
                LoadPet[] res = new LoadPet[12];
                int bid_len = 0;
                for (int i = 0; i < len; i++) {
                    BattleUnit bu = bus[i];
                    if (!this.isInArray(bids, bid_len, bu.m_id)) {
                        bids[bid_len] = bu.m_id;
                        res[bid_len] = new LoadPet(bu.m_id);
                        bid_len++;
                    }
                }

                Tools.print("getArray bid_len = " + bid_len);

                if (bid_len > 0) {
                    // getInArrayIndex always finds the m_id here, because the first pass recorded
                    // every unit's m_id.
                    for (int i = 0; i < len; i++) {
                        BattleUnit bu = bus[i];
                        int inIndex = getInArrayIndex(bids, bid_len, bu.m_id);
                        res[inIndex].add(bu.m_bid);
                    }

                    LoadPet[] res_new = new LoadPet[bid_len];
                    System.arraycopy(res, 0, res_new, 0, bid_len);
                    res = res_new;

                    return res;
                } else {
                    return res;
                }
            }
        }

        /**
         * Creates the loader thread on the first call and starts it. The thread calls
         * loadBattleStep every 100 ms until loadStepRun is false. loadState is set only after
         * start, so the first pass may still see state 0, which does nothing.
         */
        void createLoadStep() {
            if (loadStep == null) {
                loadStep = new Thread() {
                    @Override
                    public void run() {
                        while (loadStepRun) {
                            loadBattleStep();
                            try {
                                sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                };
            }
            loadStep.start();
            loadState = loadState_1;
            Tools.print("createLoadStep finish");
        }

    /**
     * Loads all battle resources in one call; init uses it. It does the same work loadBattle
     * spreads over ticks 1-9, then starts the first turn: newTurn enters phase 2, and if an action
     * is already queued, beginMove switches to playback.
     */
    private void loadBattleOnce() {

        NoticeBoard.createAlpha();
        imgNumber = Tools.loadImage("/res/pic/btnum.png");
        imgMenuTitle = Tools.loadImage("/res/pic/btmenu.png");
        imgBtmenu1 = Tools.loadImage("/res/pic/btmenu1.png");
        imgBtmenu2 = Tools.loadImage("/res/pic/btmenu2.png");
        imgBtmenu3 = Tools.loadImage("/res/pic/btmenu3.png");
        imgState = Tools.loadImage("/res/pic/btstate.png");
        // loadImage2 loads only missing images, so bt2 and bt3 loaded by an earlier call are
        // reused.
        loadImage2();
        loadBattleUnit();

        a_hit = new Animation();
        a_hit.init("hit", "hit");
        a_hit.SetCurAni(0);
        a_hit.SetLoop(false);
        a_heal = new Animation();
        a_heal.init("heal", "heal");
        a_hit.SetCurAni(0);
        a_hit.SetLoop(false);
        a_baoji = new Animation();
        a_baoji.init("hit", "hit");
        a_baoji.SetCurAni(1);
        a_baoji.SetLoop(false);
        acall = new Animation();
        acall.init("call", "call");
        acall.SetCurAni(0);
        acall.SetLoop(false);
        adie = new Animation();
        adie.init("die", "die");
        adie.SetCurAni(0);
        adie.SetLoop(false);
        acatch = new Animation();
        acatch.init("btcatch", "btcatch");
        acatch.SetCurAni(0);
        acatch.SetLoop(false);
            newTurn();
            if (popBattle()) {
                beginMove();
            }
    }

    /**
     * Called each frame in phase 1, after runBattle has incremented m_tick. Tick 1 builds the
     * alpha layer and ticks 2-9 each load one group of images or animations. Any later tick
     * finishes loading: newTurn sets phase 2 and resets m_tick, and popBattle plus beginMove start
     * playback if the server's turn arrived during loading.
     */
    private void loadBattle() {
       
	    Tools.print("bt loadbt m_tick = " + m_tick);
         if(m_tick==1){
		NoticeBoard.createAlpha();	
		}else if(m_tick==2){ 
			imgNumber = Tools.loadImage("/res/pic/btnum.png");		
			imgState = Tools.loadImage("/res/pic/btstate.png");      
          }else if(m_tick==3){ 	
                imgMenuTitle = Tools.loadImage("/res/pic/btmenu.png");
                imgBtmenu1 = Tools.loadImage("/res/pic/btmenu1.png");
                imgBtmenu2 = Tools.loadImage("/res/pic/btmenu2.png");
			imgBtmenu3 = Tools.loadImage("/res/pic/btmenu3.png");
         }else if(m_tick==4){   
            	loadImage2();  
         }else if(m_tick==5){  
	    	loadBattleUnit();
         }else if(m_tick==6){  
            a_hit = new Animation();
            a_hit.init("hit", "hit");
            a_hit.SetCurAni(0);
            a_hit.SetLoop(false);
            a_heal = new Animation();
            a_heal.init("heal", "heal");
            a_hit.SetCurAni(0);
            a_hit.SetLoop(false);
         }else if(m_tick==7){
            a_baoji = new Animation();
            a_baoji.init("hit", "hit");
            a_baoji.SetCurAni(1);
            a_baoji.SetLoop(false);
         }else if(m_tick==8){
            acall = new Animation();
            acall.init("call", "call");
            acall.SetCurAni(0);
            acall.SetLoop(false);
            adie = new Animation();
            adie.init("die", "die");
            adie.SetCurAni(0);
            adie.SetLoop(false);
         }else if(m_tick==9){
             acatch = new Animation();
             acatch.init("btcatch", "btcatch");
             acatch.SetCurAni(0);
             acatch.SetLoop(false);
         }else{
            newTurn();
            if (popBattle()) {
                beginMove();
            }
         }
    }
    
    /**
     * The null checks make repeated calls cheap.
     */
    private void loadImage2(){
    	if (imgBt2 == null) {
			imgBt2 = Tools.loadImage("/res/pic/bt2.png");
		}
                if (imgBt3 == null) {
			imgBt3 = Tools.loadImage("/res/pic/bt3.png");
		}
    }
    
    /**
     * Intro transition for phase 0. For ticks below 8 a black disc of radius m_tick*20 grows from
     * the screen centre; tick 3, for example, gives 60 pixels. From tick 8 the whole screen is
     * covered, and runBattle leaves phase 0 at that tick.
     */
    private void drawEff(Graphics g) {
        g.setColor(0xffffff);
        int x = MainCanvas.SCREEN_WIDTH / 2;
        int y = MainCanvas.SCREEN_HEIGHT / 2;
        int r = m_tick * 20;
        if (m_tick < 8) {
            g.setColor(0);
            Tools.FillArc(g, x, y, r);
        } else {
            Tools.DrawRect(g, 0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT, 0, 0);
        }
        g.setColor(0xffffff);
        String s = "进入战斗";
        g.drawString(s, x - Tools.getW(s) / 2, y, 20);
    }

    /**
     * Loading screen for phase 1: a full-screen rectangle with the loading text centred.
     */
    private void drawLoading(Graphics g) {
        int x = MainCanvas.SCREEN_WIDTH / 2, y = MainCanvas.SCREEN_HEIGHT / 2;
        Tools.DrawRect(g, 0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT, 0, 0);
        g.setColor(0xffffff);
        String s = "读取数据...";
        g.drawString(s, x - Tools.getW(s) / 2, y, 20);
    }
        
    /**
     * Scratch buffer for the digits of one number, least significant first. drawDigit and
     * drawDigitAni both use it, so ten digits is the limit.
     */
    byte[] showdigit = new byte[10];
    /**
     * Draws the magnitude of num with 5-pixel glyphs from row 20 of m_imgDigit. align 1 puts the
     * right edge at x, align 2 centres on x, and other values start at x. A negative number
     * reserves one extra glyph width. Example: num -305 with align 1 stores digits 5, 0, 3, moves
     * x left by (3+1)*5 = 20 and draws 3, 0, 5.
     */
    public void drawDigit(Graphics g, int align, int x, int y, int num) {
        int temp = num, width_digit = 5, digit_count = 0;
        int posy = 20;
        if(temp<0){
            temp=-temp;
        }
        while (temp > 0) {
            int digit = temp % 10;
            temp /= 10;
            showdigit[digit_count++] = (byte) digit;
        }
        // The loop yields no digit for 0, so a single 0 glyph is forced here.
        if (num == 0) {
            digit_count = 1;showdigit[0] = 0;
        }
        // centered: shift by half a digit width (rounded up) per digit
        if(num<0){
            if (align == 1) {
                x -= ((digit_count+1) * width_digit);
            } else if (align == 2) {
                x -= ((digit_count+1) * ((width_digit + 1) >> 1));
            }
        }else{
            if (align == 1) {
                x -= (digit_count * width_digit);
            } else if (align == 2) {
                x -= (digit_count * ((width_digit + 1) >> 1));
            }
        }
        // Digits were stored least significant first, so walking the buffer backwards gives normal
        // reading order.
        for (int i = digit_count - 1; i >= 0; i--) {
            Tools.drawImage(g, GameEngine.m_imgDigit, showdigit[i] * width_digit, posy, width_digit, 7, x, y);
            x += width_digit;
        }
    }

    /**
     * One event on the playback timeline; doBattle runs the branch for type when m_tick equals
     * frame. actor is a combined slot (0-5 friend, 6-11 enemy). target is a combined slot or a
     * battle id, depending on type. value holds an amount or a skill id.
     */
    class BattleMove {
        byte type;
        byte actor;
        byte target;
        byte frame;
        int value;
    }

    /**
     * One overlay entry. type picks the branch in drawAni, ani counts frames for the timed types
     * and value holds a number or label code. tip holds the text for type 4, and anim and animBg
     * hold the animations for types 8 and 11.
     */
    class BTAni {

        short posx, posy;
        Animation anim, animBg;
        byte type;
        byte ani;
        int value;
        String tip;
    }
    
    private void drawTime(Graphics g, int tm, int x, int y) {
        GameEngine.drawBattleTime(g, x, y, tm);
    }
    

    /**
     * Draws menu button index (0-11) in state 0 normal, 1 selected or 2 unavailable. Screen mode 0
     * lays the buttons in two columns, column index%2 and row index/2, so index 5 sits at x
     * 594+101 and y 60+2*69 = 198 before centring. Mode 1 places them in one row, 40 pixels apart.
     * While input is on the main menu (m_st 3, m_st2 1), the button the tutorial targets also gets
     * a green frame and an arrow.
     */
    public void drawSingle(Graphics g, int index, byte state)
    {
        if (MainCanvas.MOBILE_SCREEN == 0)
        {
            int dx = pos_ui_480[0] + (index % 2) * pos_ui_480[2] + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
            int dy = pos_ui_480[1] + (index / 2) * pos_ui_480[3] + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
            // State 1 uses the right half of imgBtmenu3 as the pressed background; other states
            // use the left half.
            if (state == 1)
            {
                g.drawRegion(imgBtmenu3, pos_ui_480[2], 0, pos_ui_480[2], pos_ui_480[3], 0, dx, dy, 20);
            }
            else
            {
                g.drawRegion(imgBtmenu3, 0, 0, pos_ui_480[2], pos_ui_480[3], 0, dx, dy, 20);
            }
            // Unavailable buttons take their icon from imgBtmenu1 and others from imgBtmenu2. Each
            // icon is a square cell half the sheet wide, arranged like the buttons.
            if(state==2)
            {
                int w= imgBtmenu1.getWidth()>>1;

                g.drawRegion(imgBtmenu1, (index % 2) * w, (index / 2) * w, w, w, 0, dx + pos_ui_480[4], dy + pos_ui_480[5], 20);
            }
            else
            {
                int w= imgBtmenu2.getWidth()>>1;
                g.drawRegion(imgBtmenu2, (index % 2) * w, (index / 2) * w, w, w, 0, dx + pos_ui_480[4], dy + pos_ui_480[5], 20);
            }
            // Button 9 is auto battle. While startGuide is set, its hint explains how to leave
            // auto mode; otherwise it explains how to enter it.
            if (index == 9 && startGuide && m_st == 3 && m_st2 == 1)
            {
                g.setColor(0xfb00);
                g.drawRect(dx + 1, dy + 1, pos_ui_480[2] - 3, pos_ui_480[3] - 3);
                if (GameEngine.getChar().autobt)
                {
                    m_ge.drawGuideArrowHor(g, dx, dy, "点击'自'取消自动");
                }
                else
                {
                    m_ge.drawGuideArrowHor(g, dx, dy, "点击'自'自动进行之前的操作");
                }
            }
            else if (!startGuide && index == guideAction && m_curplayer && m_st == 3 && m_st2 == 1)
            {
                // Character guide: the frame and arrow are drawn only while the character is
                // choosing, with a tip that depends on the targeted button.
                g.setColor(0xfb00);
                g.drawRect(dx + 1, dy + 1, pos_ui_480[2] - 3, pos_ui_480[3] - 3);
                String tip="点击这里";
                if(guideAction==0)
                {
                    tip="点这里进行攻击";
                }
                else if(guideAction==1)
                {
                    tip="点这里打开背包";
                }
                else if(guideAction==2)
                {
                    tip="点这里打开技能列表";
                }
                else if(guideAction==3)
                {
                    tip="点这里选择防御";
                }
                else if(guideAction==7)
                {
                    tip="点这里捕捉宠物";
                }
                else if(guideAction==9)
                {
                    tip="点击'自'重复上一次";
                }
                m_ge.drawGuideArrowHor(g, dx, dy,tip);
            }
            else if (!startGuide && index == guideAction2 && !m_curplayer && m_st == 3 && m_st2 == 1)
            {
                // Pet guide: same highlight, drawn only while the pet is choosing.
                g.setColor(0xfb00);
                g.drawRect(dx + 1, dy + 1, pos_ui_480[2] - 3, pos_ui_480[3] - 3);
                String tip="点击这里";
                if(guideAction2==0)
                {
                    tip="点这里宠物进行攻击";
                }
                else if(guideAction2==1)
                {
                    tip="点这里打开背包";
                }
                else if(guideAction2==2)
                {
                    tip="点这里打开宠物技能列表";
                }
                else if(guideAction2==3)
                {
                    tip="点这里选择宠物防御";
                }
                else if(guideAction2==9)
                {
                    tip="点击'自'重复上一次";
                }
                m_ge.drawGuideArrowHor(g, dx, dy,tip);
            }

        }
        else  if (MainCanvas.MOBILE_SCREEN == 1)
        {
            int dx = pos_ui_320[0]+ pos_ui_320[2]*index;
            int dy = pos_ui_320[1];
            int h= imgBt3.getHeight();
            // imgBt3 is a strip of square frames indexed by state; imgBt2 is a strip of icons
            // indexed by button.
            Tools.drawImage(g,imgBt3,state*h,0,h,h,dx,dy);

            int h2= imgBt2.getHeight();
            Tools.drawImage(g,imgBt2,index*h2,0,h2,h2,dx,dy);


            if (index == 9 && startGuide && m_st == 3 && m_st2 == 1)
            {
                g.setColor(0xfb00);
                g.drawRect(dx + 1, dy + 1, h - 3, h - 3);
                if (GameEngine.getChar().autobt)
                {
                    Tools.print("--battle drawSingle ---1");
                    m_ge.drawGuideArrowVer(g, dx, dy, "点击'自'取消自动");
                }
                else
                {
                    m_ge.drawGuideArrowVer(g, dx, dy, "点击'自'自动进行之前的操作");
                }
            }
            else
            {
                // In this mode the character and pet guide checks are two separate ifs, but their
                // m_curplayer tests make them mutually exclusive.
                if (!startGuide && index == guideAction && m_curplayer && m_st == 3 && m_st2 == 1)
                {
                    g.setColor(0xfb00);
                    g.drawRect(dx + 1, dy + 1, h - 3, h - 3);
                    String tip="点击这里";
                    if(guideAction==0)
                    {
                        tip="点这里进行攻击";
                    }
                    else if(guideAction==1)
                    {
                        tip="点这里打开背包";
                    }
                    else if(guideAction==2)
                    {
                        tip="点这里打开技能列表";
                    }
                    else if(guideAction==3)
                    {
                        tip="点这里选择防御";
                    }
                    else if(guideAction==7)
                    {
                        tip="点这里捕捉宠物";
                    }
                    else if(guideAction==9)
                    {
                        tip="点击'自'重复上一次";
                    }
                    m_ge.drawGuideArrowVer(g, dx, dy,tip);
                }
                if (!startGuide && index == guideAction2 && !m_curplayer && m_st == 3 && m_st2 == 1)
                {
                    g.setColor(0xfb00);
                    g.drawRect(dx + 1, dy + 1, h - 3, h - 3);
                    String tip="点击这里";
                    if(guideAction2==0)
                    {
                        tip="点这里进行攻击";
                    }
                    else if(guideAction2==1)
                    {
                        tip="点这里打开背包";
                    }
                    else if(guideAction2==2)
                    {
                        tip="点这里打开技能列表";
                    }
                    else if(guideAction2==3)
                    {
                        tip="点这里选择防御";
                    }
                    else if(guideAction2==9)
                    {
                        tip="点击'自'重复上一次";
                    }
                    m_ge.drawGuideArrowVer(g, dx, dy,tip);
                }
            }

        }

    }

    /**
     * Hit-tests button index using the same geometry as drawSingle. On a hit it sets Canvas.downY
     * to -1000, a position outside every button, and returns true.
     */
    public boolean touched(int index) {
        boolean f=false;
        if (MainCanvas.MOBILE_SCREEN == 0)
        {
            int dx = pos_ui_480[0] + (index % 2) * pos_ui_480[2] + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
            int dy = pos_ui_480[1] + (index / 2) * pos_ui_480[3] + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
            f= m_ge.SetPointKeyPos(dx, dy, pos_ui_480[2], pos_ui_480[3], false);
            if(f)Canvas.downY=-1000;
        }
        else if (MainCanvas.MOBILE_SCREEN == 1)
        {

            int dx = pos_ui_320[0]+ pos_ui_320[2]*index;
            int dy = pos_ui_320[1];
            f= m_ge.SetPointKeyPos(dx, dy, pos_ui_320[2], pos_ui_320[3], false);
            if(f)Canvas.downY=-1000;
        }
        return f;
    }


    /**
     * Draws the action panel and all 12 buttons. While watching, only buttons 8, 10 and 11
     * (escape, chat and mail, as used by touchEcape, touchChat and touchMail) are active.
     * Otherwise buttons 10 and 11 are always active, and on auto only the buttons above 8 are. The
     * character gets every button unless needDrawUI greys them, and the pet never gets 4, 5 or 7,
     * matching what handleAction accepts for it.
     */
    public void drawUI(Graphics g, boolean watch) {
        if(watch)
        {
            if (MainCanvas.MOBILE_SCREEN == 0)
            {
                g.setColor(0xffffff);
                String s="点击'逃'取消观看";
                int width=Tools.getW(s);
                g.drawString(s, (MainCanvas.SCREEN_WIDTH-width)/2,258, 20);
                int titlex = 591;
                int titley = 15;
                int titlew = 208;
                int recty = 54;
                int recth = 246;
                int menux = 594;
                int menuy = 60;
                int menuw = imgBtmenu3.getWidth() >> 1;
                int menuh = imgBtmenu3.getHeight();


                if (MainCanvas.MOBILE_SCREEN == 0) {
                    titlex = 591 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
                    titley = 15 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
                    titlew = 208;
                    recty = 54 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
                    recth = 426;
                    menux = 58 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
                    menux = 594 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
                    menuy = 60 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
                }
                g.drawImage(imgMenuTitle, titlex, 0 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0), 20);
                String title = "观战";
                g.setColor(0xffffff);
                g.drawString(title, titlex + 104, titley, 17);
                g.setColor(0xfdde8c);
                g.fillRect(titlex, recty, titlew, recth);
            }
            else if (MainCanvas.MOBILE_SCREEN == 1)
            {
                g.setColor(0xffffff);
                String s="点击'逃'取消观看";
                int width=Tools.getW(s);
                g.drawString(s, (MainCanvas.SCREEN_WIDTH-width)/2,100, 20);
            }


            for (int i = 0; i < 12; i++) {
                if(i>=8&&i!=9)
                {
                    if (i == actsel)drawSingle(g,i,(byte)1);
                    else drawSingle(g,i,(byte)0);
                }
                else
                {
                    drawSingle(g, i, (byte) 2);
                }

            }
            return;
        }

        // Mode 0 draws a title naming whose turn it is, with a panel behind the buttons. Mode 1
        // shows only a status line during input.
        if (MainCanvas.MOBILE_SCREEN == 0) {
            int titlex = 591 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
            int titley = 15 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
            int titlew = 208;
            int recty = 54 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
            int recth = 426;

            g.drawImage(imgMenuTitle, titlex, 0 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0), 20);
            String title;
            if (m_curplayer) {
                title = "主角";
            } else {
                title = "宠物";
            }
            g.setColor(0xffffff);
            g.drawString(title, titlex+104, titley, 17);
            g.setColor(0xfdde8c);
            g.fillRect(titlex, recty, titlew, recth);
        }
        else  if (MainCanvas.MOBILE_SCREEN == 1)
        {

            if(m_st==3)
            {
                g.setColor(0xffffff);
                String s;
                int width ;
                if(m_curplayer)
                {
                    s="已方行动中...";
                    width=Tools.getW(s);
                }
                else
                {   s="已方宠物行动...";
                    width=Tools.getW(s);
                }
                g.drawString(s, (MainCanvas.SCREEN_WIDTH-width)/2,100, 20);
            }
        }
        for (int i = 0; i < 12; i++) {
            if(i==10||i==11)
            {
                drawSingle(g,i,(byte)0);
                continue;
            }
            if (GameEngine.getChar().autobt)
            {
                if(i>8)
                {
                    if(i==actsel)
                    {
                        drawSingle(g,i,(byte)1);
                    }
                    else
                    {
                        drawSingle(g,i,(byte)0);
                    }
                }
                else drawSingle(g,i,(byte)2);
            }
            else if (m_curplayer) {
                if(needDrawUI())
                {
                    drawSingle(g,i,(byte)2);
                }
                else  if(i==actsel)
                {
                    drawSingle(g,i,(byte)1);
                }
                else drawSingle(g,i,(byte)0);
            } else {
                if (i != 4 && i != 5 && i != 7) {
                    if(needDrawUI())
                    {
                        drawSingle(g,i,(byte)2);
                    }
                    else if(i==actsel)
                    {
                        drawSingle(g,i,(byte)1);
                    }
                    else drawSingle(g,i,(byte)0);
                }
                else
                {
                    drawSingle(g,i,(byte)2);
                }


            }
        }


        // On auto battle, the remaining turn count is shown: next to button 9 in mode 0, or as
        // text in mode 1. recvBattle decrements that count once per received turn.
        if (GameEngine.getChar().autobt) {
            if (MainCanvas.MOBILE_SCREEN == 0)
            {
                // remaining auto turns are drawn beside button 9 (column 1, row 4)
                int dx = pos_ui_480[0] + pos_ui_480[2] * 1 + MainCanvas.CENTER_X;
                int dy = pos_ui_480[1] + pos_ui_480[3] * 4 + MainCanvas.CENTER_Y;
                if (GameEngine.getChar().autobt && !watch) {
                    GameEngine.drawDigit3(g, 1, pos_ui_480[2]+dx, dy, GameEngine.getChar().autoturn);
                }
            }
            else
            {
                g.setColor(0xffffff);
                g.drawString("自动战斗还剩余" + (int) GameEngine.getChar().autoturn + "回合", 163, 257, 20);
            }
        }
    }

    /**
     * Alternative layout of the same 12-button panel. It places 32-pixel icons inside imgBtmenu3
     * cells using mode-specific offsets, and follows drawUI's availability rules except that the
     * pet's button 8 is also drawn as unavailable.
     */
    private void drawUI2(Graphics g, boolean watch) {

        int titlex = 591;
        int titley = 15;
        int titlew = 208;
        int recty = 54;
        int recth = 246;
        int menux = 594;
        int menuy = 60;
        int menuw = imgBtmenu3.getWidth() >> 1;
        int menuh = imgBtmenu3.getHeight();
        int submenu2=34;
        int submenu3=16;

        if (MainCanvas.MOBILE_SCREEN == 0) {
            titlex = 591;
            titley = 15;
            titlew = 208;
            recty = 54;
            recth = 426;
            menux = 594;
            menuy = 60;
            submenu2=34;
            submenu3=16;
        }
        else if (MainCanvas.MOBILE_SCREEN == 1) {
            titlex = 380;
            titley = 0;
            titlew = 100;
            recty = 34;
            recth = 286;
            menux = 383;
            menuy = 36;
            submenu2=9;
            submenu3=9;
        }
        if (watch) {
            g.drawImage(imgMenuTitle, titlex, 0, 20);
            String title = "观战";
            g.setColor(0xffffff);
            g.drawString(title, titlex + (titlew >> 1), titley, 17);
            g.setColor(0xfdde8c);
            g.fillRect(titlex, recty, titlew, recth);
            for (int i = 0; i < 12; i++) {
                int dx = menux + (i % 2) * menuw;
                int dy = menuy + (i / 2) * menuh;
                g.drawRegion(imgBtmenu3, 0, 0, menuw, menuh, 0, dx, dy, 20);
                if (i == actsel) {
                    g.drawRegion(imgBtmenu3, menuw, 0, menuw, menuh, 0, dx, dy, 20);
                }
                if (i >= 8&&i!=9) {
                    g.drawRegion(imgBtmenu2, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                } else {
                    g.drawRegion(imgBtmenu1, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                }
            }
            return;
        }

        g.drawImage(imgMenuTitle, titlex, 0, 20);
        String title;
        if (m_curplayer) {
            title = "主角";
        } else {
            title = "宠物";
        }
        g.setColor(0xffffff);
        g.drawString(title, titlex + (titlew >> 1), titley, 17);
        g.setColor(0xfdde8c);
        g.fillRect(titlex, recty, titlew, recth);


        for (int i = 0; i < 12; i++) {
            int dx = menux + (i % 2) * menuw;
            int dy = menuy + (i / 2) * menuh;
            g.drawRegion(imgBtmenu3, 0, 0, menuw, menuh, 0, dx, dy, 20);
            if (i == actsel) {
                g.drawRegion(imgBtmenu3, menuw, 0, menuw, menuh, 0, dx, dy, 20);
            }
            if(i==10||i==11)
            {
                g.drawRegion(imgBtmenu2, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                continue;
            }
            if (GameEngine.getChar().autobt) {
                if (i > 8) {
                    g.drawRegion(imgBtmenu2, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                } else {
                    g.drawRegion(imgBtmenu1, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                }
            } else if (m_curplayer) {
                if(needDrawUI())
                {
                    g.drawRegion(imgBtmenu1, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                }
                else g.drawRegion(imgBtmenu2, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
            } else {
                if (i != 4 && i != 5 && i != 7&&i!=8) {
                    if(needDrawUI())
                    {
                        g.drawRegion(imgBtmenu1, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                    }
                    else g.drawRegion(imgBtmenu2, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                } else {
                    g.drawRegion(imgBtmenu1, (i % 2) * 32, (i / 2) * 32, 32, 32, 0, dx + submenu2, dy + submenu3, 20);
                }
            }
            if (i == 9) {
                if (GameEngine.getChar().autobt && !watch) {
                    GameEngine.drawDigit3(g, 1, dx + menuw, dy, GameEngine.getChar().autoturn);
                }
            }
        }
    }

    /**
     * 当前状态是否需要绘制战斗界面UI
     */
    private boolean needDrawUI()
    {
        // True when the buttons should look unavailable: between actions (4), waiting for the
        // server (5), during playback (6), or during input while a target is being picked (m_st2 2
        // or 4). Because && binds tighter than ||, the m_st2 test applies only together with m_st
        // 3.
        return m_st == 6 || m_st == 4 || m_st == 5 || m_st == 3 && (m_st2 == 2 || m_st2 == 4);
    }
	
	/**
	 * Character skill list screen for m_st2 5: header columns, the lineBt rows drawn through
	 * drawCommonLineFront, and a guide arrow when the tutorial targets the skill button for
	 * whoever is choosing.
	 */
	private void drawBattleSkill(Graphics g)
	{
        MainCanvas.getIns().drawST_BK(g, "人物技能", "确定", "返回");
        m_ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "技能名称", 20);
        m_ge.drawNoteBar(g, Tools.noteBarX2, Tools.noteBarY, "法  力", 20);
        m_ge.drawNoteBar(g, Tools.noteBarX3,Tools.noteBarY, "目  标", 20);
        if(lineBt!=null)
              lineBt.draw(g);
        MainCanvas.drawLinesDeFault(g);
        
        if(guideAction == 2 && m_curplayer){
      	  m_ge.drawGuideArrowHorRight(g, Tools.noteBarX2, Tools.noteBarY+Tools.GAP_32,"点击选择人物技能");
        }else if(guideAction2 == 2 && !m_curplayer){
      	  m_ge.drawGuideArrowHorRight(g, Tools.noteBarX2, Tools.noteBarY+Tools.GAP_32,"点击选择宠物技能");
        }
	}
	
	/**
	 * Pet skill list for m_st2 7; its rows come from the pet branch of drawCommonLineFront.
	 */
	private void drawPetSkill(Graphics g)
	{
        MainCanvas.getIns().drawST_BK(g, "宠物技能", "确定", "返回");
        m_ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "技能名称", 20);
        m_ge.drawNoteBar(g, Tools.noteBarX2, Tools.noteBarY, "法  力", 20);
        m_ge.drawNoteBar(g, Tools.noteBarX3,Tools.noteBarY, "目  标", 20);
        if(lineBt!=null)
              lineBt.draw(g);
        MainCanvas.drawLinesDeFault(g);
	}
	
	/**
	 * Pet summon list for m_st2 6, with name and level columns.
	 */
	private void drawMyPets(Graphics g)
	{
        MainCanvas.getIns().drawST_BK(g, "召唤宠物", "确定", "返回");
        m_ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "宠物名称", 20);
        m_ge.drawNoteBar(g, Tools.noteBarX3,Tools.noteBarY, "等  级", 20);
        if(lineBt!=null)
              lineBt.draw(g);
        MainCanvas.drawLinesDeFault(g);
	}
	
	/**
	 * Backpack screen for m_st2 3; Backpack draws itself.
	 */
	private void drawBattleItem(Graphics g)
	{
        m_pack.draw(g);
	}
	
	/**
	 * Phase 5 view: the battlefield plus a centred notice that the other side is acting.
	 */
	private void drawBattleWait(Graphics g, boolean drawgt)
	{
		drawBtBg(g);
        drawEnemy(g);
        drawMe(g);
        drawChat(g);
        
        g.setColor(0xffffff);
        String s_state_wait = "等待对方行动...";
        int width = Tools.getW(s_state_wait);
        g.drawString(s_state_wait, (MainCanvas.SCREEN_WIDTH - width) / 2, 100, Graphics.LEFT | Graphics.TOP);
	}
	
    /**
     * 绘制战斗背景区域
     * @param g
     */
    private void drawBtBg(Graphics g)
    {
        // Draws the map first, then a translucent overlay; in mode 0 drawAlpha2 is used when
        // AYX_VERSION is set.
        m_ge.drawMap(g);
        if(MainCanvas.MOBILE_SCREEN==0){
			if(MainCanvas.AYX_VERSION){
				NoticeBoard.drawAlpha2(g);
			}else{
				NoticeBoard.drawAlpha(g);
			}
		}else if(MainCanvas.MOBILE_SCREEN==1){
			NoticeBoard.drawAlpha(g);
		}
    }
	
    /**
     * 战斗绘图
     * @param g
     */
	private void drawAction(Graphics g, boolean drawgt)
	{
		// Phase 3 view. The first switch draws the sub-screen for m_st2. The second draws the
		// input countdown: near the top for the battlefield sub-modes (1, 2, 4) and lower for the
		// list and backpack screens.
		switch(m_st2)
		{
            case 1:
                drawBattle(g);
                drawUI(g, drawgt);
                // A marker bobs by one pixel with m_tick parity above the highlighted enemy, and
                // sprites taller than 60 are treated as 60 high. Example: posy 297 and height 80
                // on an even tick give ty = 297-20-60 = 217.
                if(m_enemy[targetsel]!=null)
                {
                	int posx = m_enemy[targetsel].posx;
                	int posy = m_enemy[targetsel].posy;
                	int ty;
                	if(m_enemy[targetsel].getHeight() > 60)
                		ty = posy - 20 - 60 - m_tick % 2;
                	else
                	    ty = posy - 20 - m_enemy[targetsel].getHeight() - m_tick % 2;
                    Tools.drawImage(g,GameEngine.m_imgDigit,64,0,15,27,posx-6,ty);
                    g.setColor(255,255,255);
                    posx -= Tools.getW(m_enemy[targetsel].m_name)/2;
                    // Enemy names are hidden while m_isInKunLun is set.
                    if(!GameEngine.getChar().m_isInKunLun)
                    	g.drawString(m_enemy[targetsel].m_name,posx,ty-10, 36);
                }
                break;

            case 2:
                drawBattle(g);
                drawUI(g, drawgt);
                {
                	int posx = m_enemy[targetsel].posx;
                	int posy = m_enemy[targetsel].posy;
                	int ty;
                	if(m_enemy[targetsel].getHeight() > 60)
                		ty = posy - 20 - 60 - m_tick % 2;
                	else
                	    ty = posy - 20 - m_enemy[targetsel].getHeight() - m_tick % 2;
                    Tools.drawImage(g,GameEngine.m_imgDigit,64,0,15,27,posx-6,ty);
                    g.setColor(255,255,255);
                    posx -= Tools.getW(m_enemy[targetsel].m_name)/2;
                    g.drawString(m_enemy[targetsel].m_name, posx, ty-10, 36);
                    
                    // The arrow to the default target is drawn only when the tutorial targets
                    // attack, skill or catch (0, 2, 7) for the character, or attack or skill (0,
                    // 2) for the pet; in every other case the break skips it.
                    if ((guideAction != 2 && guideAction != 0 && guideAction != 7) || !m_curplayer )
                    {
                    	if(guideAction2 != 2 && guideAction2!=0 || m_curplayer)
                    		break;
                    }
                    int tar = getPrevTarget();
                    posx = m_enemy[tar].posx;
                	posy = m_enemy[tar].posy;
                	if(m_enemy[tar].getHeight() > 60)
                		ty = posy - 20 - 60;
                	else
                	    ty = posy - 20 - m_enemy[tar].getHeight();
                    m_ge.drawGuideArrowVer(g, posx-16, ty, "点击选择敌方对象");
                }
                break;
                
            case 3:
                drawBattleItem(g);
                break;
                
            case 4:
                drawBattle(g);
                if(MainCanvas.MOBILE_SCREEN!=1)
                    drawUI(g, drawgt);
                {
                	int posx = m_friend[targetsel].posx;
                	int posy = m_friend[targetsel].posy;
                	int h;
                	// Player characters use a fixed height of 60 pixels; other units use their
                	// sprite height, capped at 80.
                	if(m_friend[targetsel].m_type == 1)
                		h = 60;
                	else
                		h = m_friend[targetsel].getHeight();
                	if(h > 80)
                		h = 80;
                    Tools.drawImage(g,GameEngine.m_imgDigit,64,0,15,27,posx-6,posy-20-h-m_tick%2);
                    // During the item tutorial the arrow points at the own character, the default
                    // heal target.
                    if(guideAction == 1 && m_curplayer || guideAction2 == 1 && !m_curplayer)
                    {
                    	int tar = m_mind;
                    	posx = m_friend[tar].posx;
                    	posy = m_friend[tar].posy;
                    	int ty;
                    	if(m_friend[targetsel].getHeight() > 60)
                    		ty = posy - 20 - 60;
                    	else
                    	    ty = posy - 20 - m_friend[targetsel].getHeight();
                        m_ge.drawGuideArrowHor(g, posx-30, ty, "点击对象进行加血");
                    }
                }
            	break;
            	
            case 5:
                drawBattleSkill(g);
                break;
                
            case 6:
            	drawMyPets(g);
            	break;
            	
            case 7:
            	drawPetSkill(g);
            	break;
		}
		switch(m_st2)
		{
            case 1:
            case 2:
            case 4:
            {
    			int tmt;
                // The time limit is 10 s for type 24, 15 s for types 54 and 55 and 30 s otherwise,
                // minus whole elapsed seconds. Example: 4.5 s after input opened in a normal
                // battle shows 30-4 = 26.
                if(m_type==24)
                    tmt = (int)(10-(System.currentTimeMillis()-m_start)/1000);
                else if(m_type==54 || m_type==55)
                    tmt = (int)(15-(System.currentTimeMillis()-m_start)/1000);
                else
                    tmt =(int)(30-(System.currentTimeMillis()-m_start)/1000);
    			// Clamped so that the display never shows a negative value.
    			if(tmt<0)tmt = 0;
    			if(MainCanvas.MOBILE_SCREEN==0){
    				drawTime(g, tmt, 280, 40);
    			}else if(MainCanvas.MOBILE_SCREEN==1){
    				drawTime(g, tmt, 190, 34);
    			}
            	break;
            }
            case 3:
            case 5:
            case 6:
            case 7:
            {
    			int tmt;
                if(m_type==24)
                    tmt = (int)(10-(System.currentTimeMillis()-m_start)/1000);
                else if(m_type==54 || m_type==55)
                    tmt = (int)(15-(System.currentTimeMillis()-m_start)/1000);
                else
                    tmt =(int)(30-(System.currentTimeMillis()-m_start)/1000);
    			if(tmt<0)tmt = 0;
    			if(MainCanvas.MOBILE_SCREEN==0){
    				int xx=370,yy=440;
					if(MainCanvas.MOBILE_CENTER){
						xx+=MainCanvas.CENTER_X;
						yy+=MainCanvas.CENTER_Y;
					}
					drawTime(g, tmt, xx, yy);
    			}else if(MainCanvas.MOBILE_SCREEN==1){
    				int xx=200,yy=286;
    				drawTime(g, tmt, xx, yy);
    			}
            	break;
            }
		}
	}
    
    /**
     * 双方进入下一个回合
     */
	private void nextMove()
    {
        // Runs when doBattle reaches an end move (type 0). Each unit runs Check and Wait, and dead
        // summoned units are removed. The phase becomes 4, where runBattle waits two ticks before
        // checkMove plays the next queued action or starts a new turn. Units with m_defence then
        // return to their defence pose.
        m_tick = 0;
        int i;

        for(i = 0;i<6;i++)
        {
            if(m_friend[i]!=null)
            {
                m_friend[i].Check();
                m_friend[i].Wait();
                // Only summoned units (m_type 2) leave their slot on death; other units keep it.
                if(m_friend[i].m_dead && m_friend[i].m_type==2)
                    removeBattleUnit(true,i);
            }
        }
        for(i = 0;i<6;i++)
        {
            if(m_enemy[i]!=null)
            {
                m_enemy[i].Check();
                m_enemy[i].Wait();
                if(m_enemy[i].m_dead && m_enemy[i].m_type==2)
                    removeBattleUnit(false,i);
            }
        }
        m_st = 4;
        checkDef();
    }

    /**
     * 按順序執行雙方動作命令
     */
	private void checkMove()
    {
            // popBattle loads the next queued action onto its actor. When none is left, or its
            // actor is gone, newTurn returns to phase 2.
            if(!popBattle())
                newTurn();
            else
                beginMove();
    }
	
    private void addNumberAni(int x,int y,int v)
    {
        // All add*Ani methods follow this pattern: at most 10 active entries, reuse of a BTAni
        // object still in the slot, and only the named fields set. Type 1 draws an HP number.
        // Because m_nani++ is inside the index, value must be written through m_nani-1.
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 1;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani].posy = (short)y;
            m_ani[m_nani++].ani = 0;
            m_ani[m_nani-1].value = v;
        }
    }

    /**
     * Type 2 plays the shared a_hit animation at the given point.
     */
    private void addHitAni(int x,int y)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 2;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani++].posy = (short)y;
        }
    }
    /**
     * Type 3 plays the shared a_baoji animation at the given point.
     */
    private void addBaojiAni(int x,int y)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 3;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani++].posy = (short)y;
        }
    }

    /**添加目标特效描述
     * @param tip 特效描述
     */
    private void addTipAni(String tip)
    {
        // Type 4 shows centred text at y 100 for 20 frames, so no position is stored.
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 4;
            m_ani[m_nani].tip = tip;
            m_nani++;
        }
    }
    /**
     * Type 5 plays acall; when it ends, drawAni performs the summon or the recall.
     */
    private void addCallAni(int x,int y)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 5;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani++].posy = (short)y;
        }
    }
    /**
     * Type 6 plays acatch; when it ends, a successful catch removes the target.
     */
    private void addCatchAni(int x,int y)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 6;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani++].posy = (short)y;
        }
    }
    /**
     * Type 7 plays acast. doSkill and the other builders that schedule cast moves create acast
     * first.
     */
    private void addCastAni(int x,int y)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 7;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani++].posy = (short)y;
        }
    }
    /**
     * Type 8, using the animation returned by a_heal.clone3() rather than a_heal itself.
     */
    private void addUseAni(int x,int y)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 8;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani].posy = (short)y;
            m_ani[m_nani].anim = a_heal.clone3();
            m_ani[m_nani++].anim.SetLoop(false);
        }
    }
    /**
     * Type 8 entry in m_fani (at most 3), drawn beneath the units by drawFAni. doBattle sends
     * skills 155 and 156 here.
     */
    private void addBackAni(int x,int y,int s)
    {
        if(m_nfani<3)
        {
            if(m_fani[m_nfani]==null)
                m_fani[m_nfani] = new BTAni();
            m_fani[m_nfani].type = 8;
            m_fani[m_nfani].posx = (short)x;
            m_fani[m_nfani].posy = (short)y;
            m_fani[m_nfani++].anim = loadSkillAnim(s);

        }
    }
    /**
     * Type 8 entry with the skill's animation. The listed skill ids also get a background
     * animation that drawAniBg paints beneath the units.
     */
    private void addSkillAni(int x,int y,int s)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 8;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani].posy = (short)y;
            m_ani[m_nani].anim = loadSkillAnim(s);
            // 这些技能另外带有背景动画
            if(s==2||s==5||s==6||s==12||s==17||s==18||s==3||s==7||s==11||s==15||s==19)
            	m_ani[m_nani].animBg = loadSkillAnimBg(s);
            m_nani++;
        }
    }
    /**
     * Uses the shared adie instance directly.
     */
    private void addDieAni(int x,int y)    
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 8;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani].posy = (short)y;
            m_ani[m_nani].anim = adie;
            m_nani++;
        }
    }
    /**
     * Type 9 draws a label from imgNumber chosen by value (1, 2 or 3) that rises 3 pixels a frame
     * for 10 frames. The builders pass 1 for a miss, and 2 or 3 depending on the attacker's
     * critical result.
     */
    private void addEffectAni(int x,int y,int type)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 9;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani].posy = (short)y;
            m_ani[m_nani++].value = type;
        }
    }
    /**
     * Type 10 draws an MP number from the second digit row.
     */
    private void addNumberAni2(int x,int y,int v)
    {
        if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 10;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani].posy = (short)y;
            m_ani[m_nani++].ani = 0;
            m_ani[m_nani-1].value = v;
        }
    }
    /**
     * Type 11 plays one of the extra strike animations from loadExSkillAnim. It is removed when
     * finished, without calling doEffect.
     */
    private void addExtraAnim(int x, int y, int id)
    {
    	if(m_nani<10)
        {
            if(m_ani[m_nani]==null)
                m_ani[m_nani] = new BTAni();
            m_ani[m_nani].type = 11;
            m_ani[m_nani].posx = (short)x;
            m_ani[m_nani].posy = (short)y;
            m_ani[m_nani++].anim = loadExSkillAnim(id);
        }
    }
    /**
     * Maps a skill id to its animation. Ids below 50 use 'skill'+id. Ids 50-99 pick one of five
     * status animations by band: 50-54, 55-58, 59-62, 63-66, then 67 and up. Ids 100-120 pick
     * assist1-5 in the bands 100-104, 105-108, 109-112, 113-116 and 117-120, and 121 reuses
     * assist3. Ids 150 and up always load 'skill'+id, with 155 and 157 loaded through getAniT.
     * Below 150 nothing loads unless m_opti_battleSkill is set, and null is returned.
     */
    private Animation loadSkillAnim(int s)
    {
    	Animation aa=null;
    	if(s < 50)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name = "skill"+ s;
	    		aa  = AniManager.getInstance().getAni(name, name);
	    		aa.Reset(0);
    		}
    	}else if(s < 100)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		if(s<55)
	    			aa  = AniManager.getInstance().getAni("forget", "forget");
	    		else if(s<59)
	    			aa  = AniManager.getInstance().getAni("poison", "poison");
	    		else if(s<63)
	    			aa  = AniManager.getInstance().getAni("chaos", "chaos");
	    		else if(s<67)
	    			aa  = AniManager.getInstance().getAni("sleep", "sleep");
	    		else 
	    			aa  = AniManager.getInstance().getAni("stone", "stone");
    		}    			
    	}else if(s < 150)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name="";
	    		if(s<105)
	    			name = "assist1";
	    		else if(s<109)
	    			name = "assist2";
	    		else if(s<113)
	    			name = "assist3";
	    		else if(s<117)
	    			name = "assist4";
	    		else if(s<121)
	    			name = "assist5";	    		
	    		else if(s == 121)
	    			name = "assist3";
	    		aa  = AniManager.getInstance().getAni(name, name);
    		}
    	}else{
    		String name = "skill"+ s;
    		if(s == 155 || s == 157)
    			aa  = AniManager.getInstance().getAniT(name, name);
    		else
    			aa  = AniManager.getInstance().getAni(name, name);
    		aa.Reset(0);
    	}
    	
    	if(aa!=null)
    		aa.SetLoop(false);	
    	return aa;
    }
    
    /**
     * Background variant ('_a' suffix) for ids below 50 and for 52. Returns null when
     * m_opti_battleSkill is off or for any other id.
     */
    private Animation loadSkillAnimBg(int s)
    {
    	Animation aa=null;
    	if(s < 50)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name = "skill"+ s;
	    		aa  = AniManager.getInstance().getAni(name, name+"_a");
	    		aa.Reset(0);
    		}
    	}
    	else if(s == 52)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name = "skill_pojia";
	    		aa  = AniManager.getInstance().getAni(name, name+"_a");
	    		aa.Reset(0);
    		}
    	}    	
    	return aa;
    }
    
    /**
     * Ids 1-4 select four strike animations. doBattle passes 1 or 3 for a stab (3 when the
     * attacker has m_xuli set), and doPojia passes 2. Other ids, or the flag being off, give null.
     */
    private Animation loadExSkillAnim(int id)
    {
    	Animation aa=null;
    	if(id == 1)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name = "skill_beici";
	    		aa  = AniManager.getInstance().getAni(name, name);
	    		aa.SetCurAni(0);
	    		aa.SetLoop(false);
    		}
    	}else if(id ==2)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name = "skill_pojia";
	    		aa  = AniManager.getInstance().getAni(name, name);
	    		aa.SetCurAni(0);
	    		aa.SetLoop(false);
    		}
    	}else if(id ==3)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name = "skill_zhuisha";
	    		aa  = AniManager.getInstance().getAni(name, name);
	    		aa.SetCurAni(0);
	    		aa.SetLoop(false);
    		}
    	}else if(id ==4)
    	{
    		if(MainCanvas.m_opti_battleSkill){
	    		String name = "skill_zhongji";
	    		aa  = AniManager.getInstance().getAni(name, name);
	    		aa.SetCurAni(0);
	    		aa.SetLoop(false);
    		}
    	}
    	
    	return aa;
    }

    /**
     * Removes entry ind and shifts later entries down, so their order is kept and the last used
     * slot becomes null.
     */
    private void removeFAni(int ind)
    {
    	m_fani[ind] = null;
        for(int i = ind;i<m_nfani-1;i++)
            m_fani[i] = m_fani[i+1];
        m_fani[m_nfani-1] = null;
        m_nfani--;
    }
	
	/**
	 * Same compaction for the overlay list m_ani.
	 */
	private void removeAni(int ind) {
		int i;
		m_ani[ind]=null;
		for(i=ind;i<m_nani-1;i++) {
			m_ani[i]=m_ani[i+1];
		}
		m_ani[m_nani-1]=null;
		
		m_nani--;
	}
	
	// 执行当前帧到达的战斗动作
	private void doBattle() {	
		// Fires every timeline entry whose frame equals m_tick, scanning from m_mfrom. The scan
		// stops at the first entry with a later frame and saves its index for the next tick.
		// Entries therefore have to be appended in non-decreasing frame order: an entry whose
		// frame has already passed when the scan reaches it is skipped and never fires.
		int x=-1,y=-1,i;
		String s="";
		BattleUnit bu,target;
		for(i=m_mfrom;i<m_nmove;i++) {
			if(m_move[i]==null) continue;
			
			if(m_move[i].frame==m_tick) {
				// An end move finishes the action at once; entries after it on the same tick are
				// not run.
				if(m_move[i].type==0) {
					nextMove();
					return;
				} else if(m_move[i].type==1) { // 普通攻击
					// Actors 0-5 index m_friend and 6-11 index m_enemy at actor-6. Every branch
					// below uses this split and skips empty slots.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							m_friend[m_move[i].actor].Attack();			
							if(m_friend[m_move[i].actor].m_type == 1) {
								// Player characters with an m_ani2 play sound 0; other units play
								// sound 2.
								if(m_friend[m_move[i].actor].m_ani2 != null) {
									PlaySound(0,1);
								} else {
									PlaySound(2,1);
								}
								
							} else {
								PlaySound(2,1);
							}
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							m_enemy[m_move[i].actor-6].Attack();
							if(m_enemy[m_move[i].actor-6].m_type == 1) {
								if(m_enemy[m_move[i].actor-6].m_ani2 != null) {
									PlaySound(0,1);
								} else {
									PlaySound(2,1);
								}
								
							} else {
								PlaySound(2,1);
							}
						}
					}
				} else if(m_move[i].type==20) { // 刺带攻击 
					// Stab: the actor's stab pose and cast effect, then an extra strike animation
					// on the actor's first target, using id 3 when the actor has m_xuli set and id
					// 1 otherwise.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							m_friend[m_move[i].actor].Stab();
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
	    					PlaySound(0,1);
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							m_enemy[m_move[i].actor-6].Stab();
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
							PlaySound(0,1);							
						}
					}
					addCastAni(x,y);
					  
					if(m_move[i].actor<6) {
						target=findBattleUnit(m_friend[m_move[i].actor].m_action.target[0]);
						bu=m_friend[m_move[i].actor];
					} else {
						target=findBattleUnit(m_enemy[m_move[i].actor-6].m_action.target[0]);
						bu=m_enemy[m_move[i].actor-6];
					}
					
					if(target != null) {
						x=target.posx;
						y=target.posy;
						if(bu.m_xuli) {
							addExtraAnim(x,y,3);
						} else {
							addExtraAnim(x,y,1);
						}
					}				
				} else if(m_move[i].type==21) { // 施放技能
					// Cast pose and sound. addCastMove pairs this entry with a type 4 entry two
					// frames later that draws the cast effect.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
							m_friend[m_move[i].actor].Skill();							
							PlaySound(3,1);		
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
							m_enemy[m_move[i].actor-6].Skill();				
							PlaySound(3,1);							
						}
					}				
				} else if(m_move[i].type==2) { // 扣血
					// HP loss: KillHp by value, then the damage number. A unit in negative state 4
					// leaves that state when damaged.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
							m_friend[m_move[i].actor].KillHp(m_move[i].value);
							if(m_friend[m_move[i].actor].m_negative == 4) {
								m_friend[m_move[i].actor].m_negative = 0;
							}
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
							m_enemy[m_move[i].actor-6].KillHp(m_move[i].value);
							if(m_enemy[m_move[i].actor-6].m_negative == 4) {
								m_enemy[m_move[i].actor-6].m_negative = 0;
							}
						}
					}
					addNumberAni(x,y,m_move[i].value);
				} else if(m_move[i].type==3) { // 反击
					// Counter-attack pose and sound.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							m_friend[m_move[i].actor].Fanji();
							PlaySound(0,1);
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							m_enemy[m_move[i].actor-6].Fanji();	
							PlaySound(0,1);
						}
					}
				} else if(m_move[i].type==4) { // 魔法攻击
					// Draws the cast effect at the actor.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
							PlaySound(3,1);
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
							PlaySound(3,1);
						}
					}
					addCastAni(x,y);
				} else if(m_move[i].type==5) { // 防御
					// Defence pose.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							m_friend[m_move[i].actor].Defence();
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							m_enemy[m_move[i].actor-6].Defence();
						}
					}
				} else if(m_move[i].type==6) { // 受击
					// Hit spark at the sprite's mid-height.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy-m_friend[m_move[i].actor].getHeight()/2;
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy-m_enemy[m_move[i].actor-6].getHeight()/2;	
						}
					}
					addHitAni(x,y);
				} else if(m_move[i].type==7) { // 暴击
					// Critical spark at the sprite's mid-height.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy-m_friend[m_move[i].actor].getHeight()/2;
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy-m_enemy[m_move[i].actor-6].getHeight()/2;	
						}
					}
					addBaojiAni(x,y);
				} else if(m_move[i].type==8) { // 逃跑
					// Run: the outcome comes from the actor's own BTAction.actres. On success the
					// actor's slot is cleared, and for an even slot (a character) its pet in the
					// next slot too. Example: enemy actor 8 (slot 2) also clears enemy slot 3.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							if(m_friend[m_move[i].actor].m_action.actres==1) {
								s=m_friend[m_move[i].actor].m_name+"逃跑";
								m_friend[m_move[i].actor]=null;
								if(m_move[i].actor % 2 ==0) {
									m_friend[m_move[i].actor+1]=null;
								}								
							} else {
								s="逃跑失败";
							}
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							if(m_enemy[m_move[i].actor-6].m_action.actres==1) {
								s=m_enemy[m_move[i].actor-6].m_name+"逃跑";
								m_enemy[m_move[i].actor-6]=null;
								if((m_move[i].actor-6) % 2 ==0) {
									m_enemy[m_move[i].actor-5]=null;
								}								
							} else {
								s="逃跑失败";
							}
						}
					}
					addTipAni(s);
				} else if(m_move[i].type==9) { // 召唤
					// Summon: the new unit is placed in column 2 of the caller's row (actor 0 or 6
					// on row 1, 2 or 8 on row 2, otherwise row 3). It enters the slot only when
					// the call animation ends and drawAni calls callPet. The outcome is read from
					// the current actor m_curp.
					if(m_move[i].actor<6) {
						x=pos_friendx2;
						if(m_move[i].actor==0) y=posy1;
						else if (m_move[i].actor==2) y= posy2;
						else  y=posy3;
					} else {
						x=pos_enemyx2;
						if(m_move[i].actor==6) y=posy1;
						else if(m_move[i].actor==8) y=posy2;
						else y=posy3;
					}
					
					if(m_curp<6) {
						if(m_friend[m_curp].m_action.action==5) {
							if(m_friend[m_curp].m_action.actres==1) {
								m_friend[m_curp].m_action.newbu[0].setPos(x,y);
							} else {
								addTipAni("召唤失败");
							}
						}
					} else {
						if(m_enemy[m_curp-6].m_action.action==5) {
							if(m_enemy[m_curp-6].m_action.actres==1) {
								m_enemy[m_curp-6].m_action.newbu[0].setPos(x,y);
							} else {
								addTipAni("召唤失败");
							}
						}						
					}
					addCallAni(x,y);
				} else if(m_move[i].type==10) { // 抓捕
					// Catch: actor here is the target slot, as beginMove stores it. A message is
					// shown for outcome 0 or 1, and the removal waits until the catch animation
					// ends.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
						}
					}
					
					if(m_curp<6) {
						if((m_friend[m_curp]!=null)
							&&((m_friend[m_curp].m_action.actres==0) ||(m_friend[m_curp].m_action.actres==1))) {
							addTipAni(m_friend[m_curp].m_action.actmsg);
						}
					} else {
						if(m_enemy[m_curp-6]!=null)  {
							if(m_enemy[m_curp-6].m_action.actres==0 || 
								m_enemy[m_curp-6].m_action.actres==1) {
								addTipAni(m_enemy[m_curp-6].m_action.actmsg);
							}
						}						
					}										
					
					addCatchAni(x,y);
				} else if(m_move[i].type==11) { // 放技能动画
					// Skill animation, with value as the skill id. Skills 155 and 156 play in the
					// m_fani under-layer.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
						}
					}		
					if( m_move[i].value == 156 || m_move[i].value == 155 )
					{
						addBackAni(x,y, m_move[i].value);
					}
					else
					{
						addSkillAni(x,y, m_move[i].value);	
					}
				} else if(m_move[i].type==12) { // 加血
					// HP gain.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
							m_friend[m_move[i].actor].AddHp(m_move[i].value);
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
							m_enemy[m_move[i].actor-6].AddHp(m_move[i].value);
						}
					}				
					addNumberAni(x,y,m_move[i].value);
				} else if(m_move[i].type==13) { // 加buff
					// Status label placed 16 pixels left of centre and 20 pixels above the sprite.
					// Value 3 on a friendly unit also plays sound 1.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx-16;
							y=m_friend[m_move[i].actor].posy-m_friend[m_move[i].actor].getHeight()-20;
							if( m_move[i].value == 3) {
								PlaySound( 1, 1);
							}
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx-16;
							y=m_enemy[m_move[i].actor-6].posy-m_enemy[m_move[i].actor-6].getHeight()-20;
						}
					}				
					addEffectAni(x,y,m_move[i].value);
				} else if(m_move[i].type==14) { // 使用物品
					// Item use animation at the target.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
						}
					}				
					addUseAni(x,y);
				} else if(m_move[i].type==15) { // 死亡
					// Death animation. The slot itself is only cleared later, in nextMove, and
					// only for dead summoned units.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
						}
					}				
					
					addDieAni(x,y);
				} else if(m_move[i].type==16) { // 扣蓝
					// MP loss, drawn with the MP digit row.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
							m_friend[m_move[i].actor].KillMp(m_move[i].value);
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
							m_enemy[m_move[i].actor-6].KillMp(m_move[i].value);
						}
					}				
					addNumberAni2(x,y,m_move[i].value);
				} else if(m_move[i].type==17) { // 闪避
					// Dodge pose.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							m_friend[m_move[i].actor].Dodge();
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							m_enemy[m_move[i].actor-6].Dodge();
						}
					}				
				} else if(m_move[i].type==18) { // 加蓝
					// MP gain, drawn with the HP digit row through addNumberAni.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							x=m_friend[m_move[i].actor].posx;
							y=m_friend[m_move[i].actor].posy;
							m_friend[m_move[i].actor].AddMp(m_move[i].value);
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							x=m_enemy[m_move[i].actor-6].posx;
							y=m_enemy[m_move[i].actor-6].posy;
							m_enemy[m_move[i].actor-6].AddMp(m_move[i].value);
						}
					}				
					addNumberAni(x,y,m_move[i].value);
				} else if(m_move[i].type==19) { // 保护
					// Protection: target holds the battle id of the protected unit.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							m_friend[m_move[i].actor].Protect(m_move[i].target);
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							m_enemy[m_move[i].actor-6].Protect(m_move[i].target);
						}
					}				
				} else if(m_move[i].type==22) { // 血爆
					// Blood burst: attack pose plus a text tip.
					if(m_move[i].actor<6) {
						if(m_friend[m_move[i].actor]!=null) {
							m_friend[m_move[i].actor].Attack();
						}
					} else {
						if(m_enemy[m_move[i].actor-6]!=null)  {
							m_enemy[m_move[i].actor-6].Attack();
						}
					}				
					addTipAni("发动血爆");
				} else if(m_move[i].type==23) { // 逃跑
					// Enemy escape: it succeeds when the enemy's action reports hit[0] as 1. Only
					// enemies are handled here.
					if(m_enemy[m_move[i].actor-6]!=null && m_enemy[m_move[i].actor-6].m_action.hit[0]==1)  {
						addTipAni("逃跑成功");
						m_enemy[m_move[i].actor-6] = null;
					} else {
						addTipAni("逃跑失败");
					}
				}
			} else if(m_move[i].frame>m_tick) {
				m_mfrom=(byte)i;
				return;
			}
		}
	}
	
	/**
	 * Playback view. Layers are drawn in this order: background, the m_fani under-layer, skill
	 * backgrounds, the two sides, chat and overlays. The acting unit's side is drawn last so that
	 * it appears over the other side.
	 */
	private void drawMove(Graphics g, boolean watch) {
		drawBtBg(g);
		drawFAni(g);
		drawAniBg(g);
		if(m_curp<6) {
			drawEnemy(g);
			drawMe(g);
		} else {
			drawMe(g);
			drawEnemy(g);
		}
		drawChat(g);
		drawAni(g);
	}

	/**
	 * Static battlefield without overlays or menus.
	 */
	private void drawBattle(Graphics g) {
		drawBtBg(g);		
		drawEnemy(g);
		drawMe(g);
		drawChat(g);
	}
	
	/**
	 * Routes a chat line to a unit: first by player id among m_type 1 units, then by treating id
	 * as a battle id. Unknown ids are ignored.
	 */
	public void gotPlayerChat(int id,String name,String msg) {
		int ind=findPlayer(id);
		if(ind==-1) ind=findActor(id);
		if(ind!=-1) {
			if(ind<6) m_friend[ind].chat(msg);
			else m_enemy[ind-6].chat(msg);
		}
	}
	
	/**
	 * Paints the current phase, then the watch-mode panel, any pending tip, the prompt and system
	 * messages. In phase 7 a spectator sees only the field, because the early return skips the
	 * rest.
	 */
	public void draw(Graphics g, boolean watch) {
		switch(m_st) {
		case 0:
			drawEff(g);
			break;
		case 1:
			drawLoading(g);
			break;
		case 2:
			drawBattle(g);
			drawUI(g, watch);
			break;
		case 3:
			drawAction(g, watch);
			break;
		case 4:
			drawBattle(g);
			drawUI(g, watch);
			break;
		case 5:
			drawBattleWait(g, watch);
			drawUI(g, watch);
			break;
		case 6:
			drawMove(g, watch);
			drawUI(g, watch);
			break;
		case 7:
			drawBattle(g);
			if(!watch) {
				int py = 135;
				if( MainCanvas.MOBILE_SCREEN == 0 )
				{
					if( MainCanvas.MOBILE_CENTER ) {
						py = MainCanvas.CENTER_Y + 135;
					}
					else {
						py = 135;
					}
				}
				else if( MainCanvas.MOBILE_SCREEN == 1 )
					
					py = 110;
				else
					py = 135;
				
				// Only m_result 1 counts as a win here; 0, 2, 3 and any other value draw the lose
				// image.
				if(m_result==1) 
					g.drawImage(imgWin,MainCanvas.SCREEN_WIDTH>>1, py, Graphics.TOP | Graphics.HCENTER);
				else
					g.drawImage(imgLose,MainCanvas.SCREEN_WIDTH>>1, py, Graphics.TOP | Graphics.HCENTER);
			} else {
				return;
			}
			
			break;
		default:
			break;
		}
		if(watch) {
			drawUI(g, watch);
		}
		if(m_tiptime>0) {
			g.setColor(0xffffff);
			g.drawString(m_tipmsg, MainCanvas.SCREEN_WIDTH/2, MainCanvas.SCREEN_HEIGHT/2-40, Graphics.TOP|Graphics.HCENTER);
			// Counted in draw calls, so a tip lasts 5 frames.
			m_tiptime--;
		}		
		if(bprompt) {
			drawPrompt(g);
		}
		
		m_ge.drawSysMsg(g);
	}
	
	/**
	 * Draws under-layer animations, newest first. When one ends, doEffect applies the current
	 * actor's skill outcome and the entry is removed; walking backwards keeps the removal from
	 * skipping an entry.
	 */
	private void drawFAni(Graphics g) {
		int i;
		for(i=m_nfani-1;i>=0;i--) {	
			if(m_fani[i].type==8) {
				if(m_fani[i].anim != null ) {
					m_fani[i].anim.DrawAni(g, m_fani[i].posx, m_fani[i].posy, 0);	
					if(m_fani[i].anim.IsEnd()){
						doEffect();
						removeFAni(i);
					}
				}
			}
		}
	}
	/**
	 * Draws only the background animations of types 8 and 11; drawAni draws their foreground parts
	 * later.
	 */
	private void drawAniBg(Graphics g) {
		int i;
		for(i=m_nani-1;i>=0;i--) {
			if(m_ani[i].type==8) {
				if(m_ani[i].animBg != null ) {
					m_ani[i].animBg.DrawAni(g, m_ani[i].posx, m_ani[i].posy, 0);	
				}
			} else if(m_ani[i].type==11) {
				if(m_ani[i].animBg != null ) {
					m_ani[i].animBg.DrawAni(g, m_ani[i].posx, m_ani[i].posy, 0);	
				}
			}
		}
	}

    /**
     * Draws each overlay, newest first, and removes finished ones; walking backwards lets
     * removeAni shift later entries without skipping any. Types 2, 3, 5, 6 and 7 each share a
     * single Animation object, so its Reset on completion readies it for the next entry.
     */
    private void drawAni(Graphics g) {
        for (int i=m_nani-1; i>=0; i--) {
            if (m_ani[i].type==1) {
                if(drawHpAni(g,m_ani[i])){
                    removeAni(i);
                }
            } else if (m_ani[i].type==2) {
                a_hit.DrawAni(g,m_ani[i].posx,m_ani[i].posy,0);
                if (a_hit.IsEnd()) {
                    a_hit.Reset(0);
                    removeAni(i);
                }
            } else if (m_ani[i].type==3) {
                a_baoji.DrawAni(g,m_ani[i].posx,m_ani[i].posy,0);
                if (a_baoji.IsEnd()) {
                    a_baoji.Reset(0);
                    removeAni(i);
                }
            } else if (m_ani[i].type==4) {
                g.setColor(0xffffff);
                g.drawString(m_ani[i].tip,(MainCanvas.SCREEN_WIDTH-Tools.getW(m_ani[i].tip))/2,100,20);
                m_ani[i].ani++;
                // Text tips stay on screen for 20 frames.
                if (m_ani[i].ani==20) {
                    removeAni(i);
                }
            } else if (m_ani[i].type==5) {
                acall.DrawAni(g,m_ani[i].posx,m_ani[i].posy,0);
                if (acall.IsEnd()) {
                    // The summon or recall takes effect only when the call animation ends: action
                    // code 5 on the current actor means summon, and anything else means recall.
                    if (m_curp<6) {
                        if (m_friend[m_curp].m_action.action==5) {
                            callPet(m_curp);
                        } else {
                            callbackPet(m_curp);
                        }
                    } else {
                        if (m_enemy[m_curp-6].m_action.action==5) {
                            callPet(m_curp);
                        } else {
                            callbackPet(m_curp);
                        }
                    }
                    acall.Reset(0);
                    removeAni(i);
                }
            } else if (m_ani[i].type==6) {
                acatch.DrawAni(g,m_ani[i].posx,m_ani[i].posy,0);
                if (acatch.IsEnd()) {
                    if (m_curp<6) {
                        // A successful catch removes the target's battle id from the enemy side.
                        if (m_friend[m_curp].m_action.actres==1) {
                            catchPet(m_friend[m_curp].m_action.target[0]);
                        }
                    } else {
                        if (m_enemy[m_curp-6].m_action.actres==1) {
                            catchPet(m_enemy[m_curp-6].m_action.target[0]);
                        }
                    }
                    acatch.Reset(0);
                    removeAni(i);
                }
            } else if (m_ani[i].type==7) {
                acast.DrawAni(g,m_ani[i].posx,m_ani[i].posy,0);
                if (acast.IsEnd()) {
                    acast.Reset(0);
                    removeAni(i);
                }
            } else if (m_ani[i].type==8) {
                if (m_ani[i].anim!=null) {
                    m_ani[i].anim.DrawAni(g,m_ani[i].posx,m_ani[i].posy,0);
                    if (m_ani[i].anim.IsEnd()) {
                        // doEffect applies skills 155-157 of the current actor and changes nothing
                        // for other actions.
                        doEffect();
                        removeAni(i);
                    }
                }
            } else if (m_ani[i].type==9) {
                // The label's region in imgNumber is chosen by value, with different cell sizes
                // for each screen mode.
                if (MainCanvas.MOBILE_SCREEN==0 ) {
                    if (m_ani[i].value==1) {
                        Tools.drawImage(g,imgNumber, 0, 45, 57, 27, m_ani[i].posx, m_ani[i].posy);
                    } else if (m_ani[i].value==2) {
                        Tools.drawImage(g,imgNumber, 57, 45, 57, 27, m_ani[i].posx, m_ani[i].posy);
                    } else if (m_ani[i].value==3) {
                        Tools.drawImage(g,imgNumber, 115, 44, 56, 28, m_ani[i].posx, m_ani[i].posy);
                    }
                }
                if (MainCanvas.MOBILE_SCREEN==1) {
                    if (m_ani[i].value==1) {
                        Tools.drawImage(g,imgNumber, 0, 34, 56, 23, m_ani[i].posx, m_ani[i].posy);
                    } else if (m_ani[i].value==2) {
                        Tools.drawImage(g,imgNumber, 56, 34, 56, 23, m_ani[i].posx, m_ani[i].posy);
                    } else if (m_ani[i].value==3) {
                        Tools.drawImage(g,imgNumber, 112, 34, 56, 23, m_ani[i].posx, m_ani[i].posy);
                    }
                }

                // Rises 3 pixels a frame and disappears after 10 frames.
                m_ani[i].posy-=3;
                m_ani[i].ani++;
                if (m_ani[i].ani==10) {
                    removeAni(i);
                }
            } else if (m_ani[i].type==10) {
                if(drawMpAni(g,m_ani[i])){
                    removeAni(i);
                }
            } else if (m_ani[i].type==11) {
                if (m_ani[i].anim!=null) {
                    m_ani[i].anim.DrawAni(g,m_ani[i].posx,m_ani[i].posy,0);
                    if (m_ani[i].anim.IsEnd()) {

                        removeAni(i);
                    }
                }
            }
        }
    }

    /**
     * Chat bubbles for enemies, then friends; callers draw them after the sprites.
     */
    private void drawChat(Graphics g) {
        for (int i=0; i<6; i++) {
            if (m_enemy[i]==null) continue;
            m_enemy[i].drawChat(g);
        }
        for (int i=0; i<6; i++) {
            if (m_friend[i]==null) continue;
            m_friend[i].drawChat(g);
        }
    }

    private void drawEnemy(Graphics g) {
        for (int i=0; i<6; i++) {
            if (m_enemy[i]==null) continue;
            m_enemy[i].draw(g);
        }
    }

    // add: vertical offset of the digit row inside imgNumber
    private void drawDigitAni(Graphics g,int add,int x,int y,int num,int ani){
        int ind=0;
        if(ani<0) return;
        int count=0;
        ind=num;
        while(ind>0){
            int temp=ind%10;
            showdigit[count++]=(byte)temp;
            ind/=10;
        }
        if(num==0){
            count=1;
            showdigit[0]=0;
        }
        int ww=20,hh=22;
        if(MainCanvas.MOBILE_SCREEN==0){
            ww = 20;hh = 22;
        }
        if(MainCanvas.MOBILE_SCREEN==1){
            ww = 14;hh = 17;
        }

        // For a negative num the loop above never runs and ind still holds num, so one glyph from
        // column 9-num is drawn without the rise; -1 gives column 10.
        if(ind<0){
            Tools.drawImage(g,imgNumber, ww*9-ww*ind, add, ww, hh, x, y);
            return;
        }
        for(int i=0;i<count;i++){
            Tools.drawImage(g,imgNumber, ww*showdigit[count-1-i], add, ww, hh, x, y-ani*3);
            x+=ww;
        }
    }

    /**
     * HP numbers use row 0 and last 8 frames.
     */
    private boolean drawHpAni(Graphics g,BTAni ni){
        drawDigitAni(g,0, ni.posx-8, ni.posy-64, ni.value, ni.ani);
        ni.ani++;
        return ni.ani == 8;
    }

    /**
     * MP numbers use the second row, h pixels down, and also last 8 frames.
     */
    private boolean drawMpAni(Graphics g,BTAni ni){
        int h=22;
        if(MainCanvas.MOBILE_SCREEN==0){
            h=22;
        }
        if(MainCanvas.MOBILE_SCREEN==1){
            h=17;
        }
        drawDigitAni(g,h, ni.posx-8, ni.posy-64, ni.value, ni.ani);
        ni.ani++;
        return ni.ani == 8;
    }
    private void drawMe(Graphics g) {
        for (int i=0; i<6; i++) {
            if (m_friend[i]==null) continue;
            m_friend[i].draw(g);
        }
    }

    /**
     * A spectator relies only on m_over. A participant also loses (result 0) when the own
     * character's slot has been emptied, for example after running away.
     */
    private boolean isBattleOver(boolean watch) {
        if (watch) return m_over;
        else {
            if (m_friend[m_mind]==null) {
                m_over=true;
                m_result=0;
                GameEngine.getChar().resetSeeking();
            }
            return m_over;
        }
    }

    /**
     * Starts a turn's playback with poison ticks: each living unit in negative state 2 loses
     * m_poison HP at frame 1, and an end move at frame 10 closes the sequence. Returns true when
     * anything was scheduled; recvBattle then leaves the queued actions for nextMove and checkMove
     * to start after the ticks.
     */
    private boolean checkTurnFirst() {
        int fm=0;
        m_tick=0;
        m_mfrom=0;
        m_nmove=0;
        m_nani=0;
        m_st=6;
        for (int i=0; i<6; i++) {
            if (m_enemy[i]!=null) {
                if (!m_enemy[i].m_dead) {
                    if(m_enemy[i].m_negative == 2){
                        addHPMove(1,6+i,m_enemy[i].m_poison);
                        fm=10;
                    }
                }
            }
        }
        for (int i=0; i<6; i++) {
            if (m_friend[i]!=null) {
                if (!m_friend[i].m_dead) {
                    if(m_friend[i].m_negative == 2){
                        addHPMove(1,i,m_friend[i].m_poison);
                        fm=10;
                    }
                }
            }
        }
        if (fm>0) {
            addEndMove(fm);
            return true;
        } else {
            return false;
        }
    }

    // counts down the timed negative state, assist buffs and stone/tree effects
    private void checkTurnOver(BattleUnit pbu) {
        if (pbu.m_negative>0) {
            pbu.m_negturn--;
            if (pbu.m_negturn==0) {
                pbu.m_negative=0;
            }
        }
        if((pbu.m_assist&0x10)>0){
            pbu.m_atkturn--;
            if(pbu.m_atkturn==0){
                pbu.m_assist&=~0x10;
            }
        }
        if((pbu.m_assist&0x4)>0){
            pbu.m_hpturn--;
            if(pbu.m_hpturn==0){
                pbu.m_assist&=~0x4;
                // When the HP boost ends, the maximum returns to the value saved in m_maxhpb and
                // current HP is clamped. Example: a maximum of 600 falls back to 500, so HP 560
                // becomes 500.
                pbu.m_maxhp=pbu.m_maxhpb;
                if(pbu.m_hp>=pbu.m_maxhp){
                    pbu.m_hp=pbu.m_maxhp;
                }
            }
        }
        if((pbu.m_assist&0x1)>0){
            pbu.m_defturn--;
            if(pbu.m_defturn==0){
                pbu.m_assist&=~0x1;
            }
        }
        if((pbu.m_assist&0x8)>0){
            pbu.m_spdturn--;
            if(pbu.m_spdturn==0){
                pbu.m_assist&=~0x8;
            }
        }
        if((pbu.m_assist&0x2)>0){
            pbu.m_dodgeturn--;
            if(pbu.m_dodgeturn==0){
                pbu.m_assist&=~0x2;
            }
        }
        // Effects 2 and 3 count down once per turn here. Effect 1 counts down per landed hit in
        // beginMove and doPojia instead.
        if(pbu.m_meffect==2
                || pbu.m_meffect==3){
            pbu.m_mturn--;
            if(pbu.m_mturn==0){
                pbu.clearEffect();
            }
        }
    }

    /**
     * Ends a turn. Every unit is marked waiting and its durations count down, units flagged m_off
     * by leaveBattle during playback are dropped, and the rest are reset. Phase 2 then waits in
     * preBattle for the next input window.
     */
    private void newTurn() {
        for (int i=0; i<6; i++) {
            if (m_enemy[i]!=null) {
                m_enemy[i].m_wait=true;
                checkTurnOver(m_enemy[i]);
                if (m_enemy[i].m_off) {
                    m_enemy[i]=null;
                }
            }
        }
        for (int i=0; i<6; i++) {
            if (m_friend[i]!=null) {
                m_friend[i].m_wait=true;
                checkTurnOver(m_friend[i]);
                if (m_friend[i].m_off) {
                    m_friend[i]=null;
                }
            }
        }
        for (int i=0; i<6; i++) {
            if (m_friend[i]==null) continue;
            m_friend[i].reset();
        }
        for (int i=0; i<6; i++) {
            if (m_enemy[i]==null) continue;
            m_enemy[i].reset();
        }
        m_st=2;
        m_tick=0;
    }
    /**
     * Decides who chooses first and which options exist. When a pet is present, a character that
     * is in negative state 5 or 3, or dead, hands input to the pet.
     */
    private void preAction() {
        m_curplayer=true;
        actsel=0;
        actsel=-1;
        if (m_friend[m_mind+1]!=null) {
            if (m_friend[m_mind].m_negative==5 ||
                    m_friend[m_mind].m_negative==3)
                m_curplayer=false;
            if (m_friend[m_mind].IsDeath())
                m_curplayer=false;
            // The pet's previous choice is cleared so that actionReady waits for a new one.
            m_friend[m_mind+1].m_sact=0;
        }
        if (m_curplayer) {
            // A character able to act gets all 11 options. On auto, or when the character is
            // disabled or charged (m_xuli, which is consumed here), only option 10 remains.
            if (!GameEngine.getChar().autobt && m_friend[m_mind].m_negative!=5
                    && m_friend[m_mind].m_negative!=3 && !m_friend[m_mind].IsDeath()
                    && !m_friend[m_mind].m_xuli) {
                for(int i=0;i<11;i++){
                    m_actopt[i]=(byte)i;
                }
                m_nactopt=11;
                Role mrole=GameEngine.getChar();
                // m_btact is stored 1-based, so 0 means there is no remembered choice.
                if(mrole.m_btact>0)actsel=(byte)(mrole.m_btact-1);
            } else {
                if(m_friend[m_mind].m_xuli){
                    m_friend[m_mind].m_xuli=false;
                }
                m_actopt[0]=10;
                m_nactopt=1;
            }
        } else {
            if(GameEngine.getChar().autobt){
                m_actopt[0]=10;
                m_nactopt=1;
            } else {
                // The pet's options leave out 4, 5, 7 and 8.
                m_actopt[0]=0;
                m_actopt[1]=1;
                m_actopt[2]=2;
                m_actopt[3]=3;
                m_actopt[4]=6;
                m_actopt[5]=9;
                m_actopt[6]=10;
                m_nactopt=7;
            }
        }
    }

    /**
     * Phase 2, acting only from the second tick on. It either ends the battle (phase 7) or, once
     * 3000 ms have passed since the last recvBattle, opens input: it starts the timer, sets up
     * options (unless watching), shows the main menu and picks the default target and current
     * actor. Without auto battle the turn request is sent at once; with auto, runAction sends it
     * one second later.
     */
    private void preBattle(boolean watch) {
        if (m_tick<2) return;
        if (isBattleOver(watch)) {
            m_st=7;
            m_tick=0;
        } else {
            if (System.currentTimeMillis()-m_tinterval>=3000) {
                m_start=System.currentTimeMillis();
                if (!watch) {
                    preAction();
                }
                m_st=3;
                m_st2=1;
                targetsel=(byte)getPrevTarget();
                m_curp=m_mind;
                m_delay=false;
                if (!GameEngine.getChar().autobt) {
                    m_ge.reqBattleTurn();
                    m_delay=true;
                }
            }
        }
    }

    /**
     * Shows msg for the next 5 draw calls.
     */
    public void showBattleMsg(String msg) {
        m_tipmsg=msg;
        m_tiptime=5;
    }
    /**
     * Phase 3 for auto battle: sends the turn request once 1000 ms have passed since input opened,
     * and m_delay keeps it from repeating.
     */
    private void runAction() {
        if (!m_delay) {
            if (GameEngine.getChar().autobt) {
                if (System.currentTimeMillis()-m_start>1000) {
                    m_ge.reqBattleTurn();
                    m_delay=true;
                }
            }
        }
    }

    /**
     * Per-frame phase step that Handle calls first. m_btFastAnim is cleared every frame and set
     * only during playback. Phase 5 has no case here; it ends through recvBattle or battleOver.
     */
    public void runBattle(boolean watch) {
        m_tick++;
        GameEngine.m_btFastAnim = false;
        switch(m_st) {
            case 0:
                // The intro lasts 8 ticks, which matches how long drawEff's disc grows.
                if (m_tick==8) {
                    m_st=1;
                    m_tick=0;
                }
                break;
            case 1:
                loadBattle();
                break;
            case 2:
                preBattle(watch);
                break;
            case 3:
                runAction();
                break;
            case 4:
                // Two ticks of pause between actions.
                if (m_tick>=2) checkMove();
                break;
            case 6:
                GameEngine.m_btFastAnim = true;
                doBattle();
                break;
            case 7:
                // After more than 5 ticks in phase 7 the battle ends, and a battle that arrived in
                // the meantime is entered right away.
                if (m_tick>5) {
                    m_ge.endBattle();
                    if (recvBattle!=null) {
                        Tools.print("battle just go a battle !!!");
                        m_ge.recvEnterBattle(recvBattle);
                        recvBattle=null;
                    }
                }
                break;
        }
    }

    /**
     * Counts living enemies. Returns -2 when there are none, -1 when there is more than one (the
     * player must pick), and otherwise the battle id of the only one. Example: with only slot 3
     * alive and bid 10, it returns 10.
     */
    private int getTarget() {
        int c = 0;
        int t = 0;
        for(int i = 0; i < 6; i++) {
            if(m_enemy[i] != null && !m_enemy[i].m_dead) {
                ++c;
                t = i;
            }
        }
        return c == 0 ? -2 : c > 1 ? -1 : m_enemy[t].m_bid;
    }

    /**
     * Prefers the previous target (m_ptarget is 1-based) while it is alive, then the first living
     * enemy, then slot 0 even if that slot is empty. Example: m_ptarget 2 with slot 1 alive
     * returns 1.
     */
    private int getPrevTarget() {
        if(m_ptarget>0 && m_enemy[m_ptarget-1]!=null && !m_enemy[m_ptarget-1].m_dead){
            return m_ptarget-1;
        }
        for(int i = 0; i < 6; i++) {
            if(m_enemy[i] != null && !m_enemy[i].m_dead) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Turning auto on sends action 10 with value 1, sets 35 auto turns and leaves only option 10.
     * Turning it off only sends action 10 with value 0; cancelAuto clears autobt. Either way the
     * tutorial highlights end.
     */
    private void doAuto(boolean auto) {
        Role r = GameEngine.getChar();
        if(auto) {
            m_ge.reqBattleAction(10, 1);
            r.autobt = true;
            r.autoturn = 35;
            m_actopt[0] = 10;
            m_nactopt = 1;
            actsel = 0;
            actsel=-1;
        } else {
            m_ge.reqBattleAction(10, 0);
        }
        guideAction=-1;
        guideAction2=-1;
    }
    /**
     * Selects the option whose code equals action and leaves actsel unchanged when there is none.
     */
    private void moveSelector(int action){
        for(int i=0;i<m_nactopt;i++){
            if(m_actopt[i]==action){
                actsel=(byte)i;
                break;
            }
        }
    }

    /**
     * Enemy target pick (m_st2 2). A touch box 100 wide and 150 high above each sprite's base
     * selects a unit on the first touch and confirms on a second touch of the same unit. Keys
     * 4096/8192 and 32768/16384 cycle through the slots, skipping empty or dead ones. handleAction
     * returns before reaching here when no enemy lives, so the cycle always finds one. Key 262144
     * returns to the main menu.
     */
    private void handleActionSelE() {
        int w = 100;
        int h = 150;
        int gonext = -1;
        if (m_ge.detectAnyPoint()) {
            gonext = 0;
            for (int i = 0; i < m_enemy.length; i++) {
                if (m_enemy[i] == null) continue;
                if (m_ge.SetPointKeyPos(m_enemy[i].posx - 50, m_enemy[i].posy - h + 5, w, h, false)) {
                    if (targetsel != i) {
                        targetsel = (byte) i; gonext = -1;
                    } else {
                        gonext = 1;
                    }
                    break;
                }
            }
        }
        if (m_ge.press(262144)) {
            m_st2=1;
            actsel=0;
            actsel=-1;
        } else if (m_ge.press(4096) || m_ge.press(8192)) {
            do {
                if (targetsel>0) targetsel--;
                else targetsel=5;
            } while (m_enemy[targetsel] == null
                     || m_enemy[targetsel].m_dead);
        } else if (m_ge.press(32768) || m_ge.press(16384)) {
            do {
                if (targetsel<5) targetsel++;
                else targetsel=0;
            } while (m_enemy[targetsel] == null
                     || m_enemy[targetsel].m_dead);
        } else if (gonext == 1 || m_ge.press(131072) || m_ge.press(65536)) {
            // Confirming sends the stored action and value with the target's battle id.
            doAction(m_action,m_actionv,m_enemy[targetsel].m_bid);
        }
    }

    /**
     * Friend target pick (m_st2 4). Same scheme with a 70 by 100 box, skipping slots flagged
     * m_off, with 4096/16384 stepping back and 32768/8192 forward. Every touched unit is tested
     * rather than stopping at the first.
     */
    private void handleActionSelM() {
        int w = 70;
        int h = 100;
        boolean gonext = false;
        for (int i = 0; i < m_friend.length; i++) {
            if (m_friend[i] == null) continue;
            if (m_ge.SetPointKeyPos(m_friend[i].posx - 35, m_friend[i].posy - h + 10, w, h, false)) {
                if (targetsel != i) {
                    targetsel = (byte) i;
                } else {
                    gonext = true;
                }
            }
        }
        if (m_ge.press(262144)) {
            m_st2=1;
        } else if (m_ge.press(4096) || m_ge.press(16384)) {
            do {
                if (targetsel>0) targetsel--;
                else targetsel=5;
            } while (m_friend[targetsel] == null
                     || m_friend[targetsel].m_off);

        } else if (m_ge.press(32768) || m_ge.press(8192)) {
            do {
                if (targetsel<5) targetsel++;
                else targetsel=0;
            } while (m_friend[targetsel] == null
                     || m_friend[targetsel].m_off);
        } else if (gonext || m_ge.press(131072) || m_ge.press(65536)) {
            doAction(m_action,m_actionv,m_friend[targetsel].m_bid);
        }
    }

	/**
	 * Phase 3 input for a participant. A pending prompt takes the next press, and input is ignored
	 * when no enemy lives. Otherwise m_st2 selects the handler; the main menu branch reads button
	 * touches, moves actsel with keys and acts on the chosen button.
	 */
	private void handleAction()
	{
		if (bprompt)
		{
			if (m_ge.detectAnyPoint() || m_ge.press(131072) || m_ge.press(65536))
			{
				Canvas.downY = -1000;
				bprompt = false;
			} else if (m_ge.press(262144))
			{
				Canvas.downY = -1000;
				bprompt = false;
			}
			return;
		}
		if (getTarget() == -2)
			return;

		if (m_st2 == 1)
		{
			Role r = GameEngine.getChar();
			boolean goNext = false;
			int i;
			// Touch pass over the 12 buttons. On auto only buttons above 8 proceed; for the pet,
			// buttons 4, 5 and 7 do nothing.
			for (i = 0; i < 12; i++)
			{
				if (touched(i))
				{
					actsel = (byte) i;
					if (GameEngine.getChar().autobt)
					{
						if (i > 8)
							goNext = true;
					} else
					{
						Tools.print("-----battle handaction BATTLE_ACTION_MAIN");
						if (m_curplayer)
						{
							Tools.print("-----battle handaction BATTLE_ACTION_MAIN --1");
							goNext = true;
						} else
						{
							Tools.print("-----battle handaction BATTLE_ACTION_MAIN --2");
							if (i == 4 || i == 5 || i == 7)
								;
							else
								goNext = true;
						}
					}
				}
			}
			// Keys 8192 and 16384 step actsel by one, and 32768 and 4096 by two (one row of the
			// two-column grid), wrapping to 0 or to m_nactopt-1.
			if (m_ge.press(8192))
			{

				if (actsel > 0)
				{
					actsel--;
				} else
				{
					actsel = (byte) (m_nactopt - 1);
				}

			} else if (m_ge.press(16384))
			{

				if (actsel < m_nactopt - 1)
				{
					actsel++;
				} else
				{
					actsel = 0;
				}

			} else if (m_ge.press(32768))
			{

				if (actsel < m_nactopt - 1)
				{
					actsel += 2;
				} else
				{
					actsel = 0;
				}

			} else if (m_ge.press(4096))
			{

				if (actsel > 1)
				{
					actsel -= 2;
				} else
				{
					actsel = (byte) (m_nactopt - 1);
				}

			} else if (goNext || m_ge.press(131072) || m_ge.press(65536))
			{

				if (m_curplayer)
				{
					// Attack (button 0) and catch (button 7) act at once when only one enemy
					// lives; otherwise they switch to enemy selection.
					if (actsel == 0 || actsel == 7)
					{
						if (actsel == 0)
							m_action = 1;
						else
							m_action = 8;
						m_actionv = 0;
						int t = getTarget();
						if (t >= 0)
							doAction(m_action, 0, t);
						else
						{
							m_st2 = 2;
							targetsel = (byte) getPrevTarget();
						}
					} else if (actsel == 1)
					{
						// Item (button 1) is refused in Kunlun. Otherwise it opens the backpack,
						// focused on the tutorial's medicine slot.
						if (GameEngine.getChar().m_isInKunLun)
						{
							showBattleMsg("本场景不可使用药物！");
							return;
						}
						if (null == m_pack)
							m_pack = new Backpack(m_ge);

						m_pack.setInput(0);
						m_st2 = 3;
						Backpack.guideItems = new int[1];
						Backpack.guideItems[0] = guideMedical1;
						ItemsGrid.getIns().setFoucs(guideMedical1);
					} else if (actsel == 2)
					{
						// Skill (button 2) is refused in negative state 1. The list gets one row
						// per learned skill, or no list at all.
						if (m_friend[m_mind].m_negative == 1)
						{
							showBattleMsg("封印期间无法施法");
							return;
						}
						m_st2 = 5;
						r = GameEngine.getChar();
						if (r.getSkillNum() > 0)
						{
							lineBt = new SuperListBox(Tools.startLineX, Tools.startLineY, Tools.lineWidth, Tools.GAP_32, Tools.scrollCap, r.getSkillNum(), 20);
							lineBt.setIListline(this);
						} else
							lineBt = null;
					} else if (actsel == 3)
					{
						// Defend (action 4) needs no target.
						doAction(4, 0, 0);
					} else if (actsel == 4)
					{
						// Summon (button 4) lists the player's pets. The chosen row index becomes
						// the actionv of action 5.
						m_st2 = 6;
						r = GameEngine.getChar();
						if (r.getPetNum() > 0)
						{
							lineBt = new SuperListBox(Tools.startLineX, Tools.startLineY, Tools.lineWidth, Tools.GAP_32, Tools.scrollCap, r.getPetNum(), 20);
							lineBt.setIListline(this);
						} else
							lineBt = null;
					} else if (actsel == 5)
					{
						// Recall (button 5, action 6) requires a pet next to the character.
						if (m_friend[m_mind + 1] == null)
						{
							setPrompt("没有宠物无法收回");
							return;
						}
						doAction(6, 0, 0);
					} else if (actsel == 6)
					{
						// Button 6 sends action 7 aimed at the own pet.
						if (m_friend[m_mind + 1] != null)
						{
							doAction(7, 0, m_friend[m_mind + 1].m_bid);
						}
					} else if (actsel == 8)
					{
						// Run (button 8, action 9) is refused in Kunlun.
						if (GameEngine.getChar().m_isInKunLun)
						{
							showBattleMsg("不能逃跑");
							return;
						}
						doAction(9, 0, 0);
					} else if (actsel == 9)
					{
						Tools.print("battle go anto !!");
						// Button 9 toggles auto battle.
						if (r.autobt)
						{
							doAuto(false);
						} else
						{
							doAuto(true);
						}
					} else if (actsel == 10)
					{
						goBattleChat();
					} else if (actsel == 11)
					{
						goBattleMail();
					}
				} else
				{
					// Pet menu: the same mapping without the Kunlun checks. Button 6 sends action
					// 7 aimed at the character, and button 9 only turns auto on.
					if (actsel == 0)
					{
						m_action = 1;
						m_actionv = 0;
						int t = getTarget();
						if (t >= 0)
							doAction(m_action, 0, t);
						else
						{
							m_st2 = 2;
							targetsel = (byte) getPrevTarget();
						}
					} else if (actsel == 1)
					{
						if (null == m_pack)
							m_pack = new Backpack(m_ge);
						m_pack.setInput(0);
						m_st2 = 3;
						Backpack.guideItems = new int[1];
						Backpack.guideItems[0] = guideMedical2;
					} else if (actsel == 2)
					{
						if (m_friend[m_mind + 1].m_negative == 1)
						{
							showBattleMsg("封印期间无法施法");
							return;
						}
						m_st2 = 7;
						r = GameEngine.getChar();
						// mapToActiveSkill prepares the pet's active skill list before its size is
						// read.
						Pet pet = r.getPet(r.getBattlePet());
						if (pet != null)
						{
							pet.mapToActiveSkill();
							if (pet.getActiveSkillNum() > 0)
							{
								lineBt = new SuperListBox(Tools.startLineX, Tools.startLineY, Tools.lineWidth, Tools.GAP_32, Tools.scrollCap, pet.getActiveSkillNum(), 20);
								lineBt.setIListline(this);
							} else
								lineBt = null;
						}
					} else if (actsel == 3)
					{
						doAction(4, 0, 0);
					} else if (actsel == 6)
					{
						if (m_friend[m_mind] != null)
						{
							doAction(7, 0, m_friend[m_mind].m_bid);
						}
					} else if (actsel == 8)
					{
						doAction(9, 0, 0);
					} else if (actsel == 9)
					{
						doAuto(true);
					} else if (actsel == 10)
					{
						goBattleChat();
					} else if (actsel == 11)
					{
						goBattleMail();
					}

				}
			}
			// Independently of the menu, touching an enemy selects it, and touching it again
			// attacks it directly with action 1.
			int w = 100;
			int h = 100;
			int gonext = -1;
			if (m_ge.detectAnyPoint())
			{
				gonext = 0;

				for (i = 0; i < m_enemy.length; i++)
				{
					if (m_enemy[i] == null)
						continue;
					// 点中敌方单位：首次点中选为目标，再次点中同一目标则发起攻击
					if (m_ge.SetPointKeyPos(m_enemy[i].posx - 50, m_enemy[i].posy - h + 5, w, h, false))
					{
						if (targetsel != i)
						{

							targetsel = (byte) i;

							Tools.print("battle handle main targetsel = " + targetsel);
							gonext = -1;
						} else
						{
							gonext = 1;
						}
						break;
					}
				}
			}
			if (gonext == 1)
				doAction(1, 0, m_enemy[targetsel].m_bid);
		} else if (m_st2 == 2)
			handleActionSelE();
		else if (m_st2 == 5)
		{
			m_ge.SetIngameMenuSKpos();

			if (lineBt != null)
			{

				// The list reports key 2 for a confirmed row (value holds the row) and key 1 for
				// cancel.
				KeyResult kr = lineBt.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2)
				{
					int cursel = (int) kr.value;
					m_action = 2;
					Role r = GameEngine.getChar();
					m_actionv = r.getSkill(cursel);
					// A skill id of -1 is ignored, and MP must cover the cost. Skill 121 also
					// needs HP at or above 60% of maximum, so a maximum of 1000 with HP 590 is
					// refused. Ids below 100 target enemies; other ids target friends, starting on
					// the own character.
					if (m_actionv == -1)
						;
					else if (r.getMP() < r.getSkillMana(cursel))
						setPrompt("法力不够不能使用");
					else if (m_actionv == 121 && r.getHP() < (r.getMaxHP() * 60) / 100)
						setPrompt("气血或法力不够，无法使用技能");
					else if (m_actionv < 100)
					{
						m_st2 = 2;
						targetsel = (byte) getPrevTarget();
					} else
					{
						m_st2 = 4;
						targetsel = m_mind;
					}
				} else if (kr.key == 1)
				{
					Tools.print("battle press cancel");
					m_st2 = 1;
					actsel = 2;
				}
			} else if ((m_ge.press(131072) || m_ge.press(262144)))
			{
				m_st2 = 1;
				actsel = 2;
			}
		} else if (m_st2 == 7)
		{
			m_ge.SetIngameMenuSKpos();

			Role r = GameEngine.getChar();
			Pet pet = r.getPet(r.getBattlePet());
			if (lineBt != null && pet != null)
			{

				KeyResult kr = lineBt.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2)
				{
					int cursel = (int) kr.value;
					// Pet skills with ids below 100, or 151, 152, 153 and 158, target enemies; ids
					// 100-149 and all others target friends. MP is checked against the pet's
					// battle unit.
					m_actionv = pet.getActiveSkill(cursel);
					if (m_actionv >= 0)
					{
						m_action = 2;
						if (m_friend[m_mind + 1].m_mp < pet.getActiveSkillMana(cursel))
							setPrompt("法力不够不能使用");
						else if (m_actionv < 100)
						{
							m_st2 = 2;
							targetsel = (byte) getPrevTarget();
						} else if (m_actionv < 150)
						{
							m_st2 = 4;
							targetsel = m_mind;
						} else if (m_actionv == 151 || m_actionv == 152 || m_actionv == 153 || m_actionv == 158)
						{
							m_st2 = 2;
							targetsel = (byte) getPrevTarget();

						} else
						{
							m_st2 = 4;
							targetsel = m_mind;
						}
					}
				} else if (kr.key == 1)
				{
					m_st2 = 1;
					actsel = 2;
				}
			} else if ((m_ge.press(131072) || m_ge.press(262144)))
			{
				m_st2 = 1;
				actsel = 2;
			}
		} else if (m_st2 == 6)
		{
			m_ge.SetIngameMenuSKpos();

			if (lineBt != null)
			{

				KeyResult kr = lineBt.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2)
				{
					int cursel = (int) kr.value;
					if (cursel >= 0)
					{
						// Summon sends the row index as actionv, with no target.
						doAction(5, cursel, 0);
					}
				} else if (kr.key == 1)
				{
					m_st2 = 1;
				}
			} else if ((m_ge.press(131072) || m_ge.press(262144)))
			{
				m_st2 = 1;
			}
		} else if (m_st2 == 3)
		{
			handleBattleItem();
		} else if (m_st2 == 4)
			handleActionSelM();
	}

	/**
	 * An item is usable in battle when its type is 16 or 14, when it is a blood-battle item, or
	 * when its id is 1805.
	 */
	private boolean canUseItem(int sel)
	{
		boolean bret = false;
		Role r = GameEngine.getChar();
		PItem pi = r.getPack(sel);
		if (pi != null)
		{
			if (pi.m_item.m_type == 16)
				bret = true;
			else if (pi.m_item.m_type == 14)
				bret = true;
			else if (pi.isBloodBattle() || pi.m_id == 1805)
				bret = true;
		}
		return bret;
	}

	// 行囊格是否有效
	private boolean availableItem(int sel)
	{
		Role r = GameEngine.getChar();
		// Open cells are (m_openpack+2)*18 plus the permanent and extra cells. Example: m_openpack
		// 1 with 4 permanent and 0 extra cells allows slots 0-57.
		return (sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell);
	}

	/**
	 * Refuses items of type 14 and blood-battle items. getPack(sel) is non-null here because
	 * canUseItem has already passed.
	 */
	private boolean canUseInPK(int sel)
	{
		Role r = GameEngine.getChar();
		PItem pi = r.getPack(sel);
		return !(pi.m_item.m_type == 14 || pi.isBloodBattle());
	}

	/**
	 * Backpack sub-mode. When handle reports a result, cursel -1 returns to the menu. Otherwise
	 * the slot is checked in order (battle type 24, usable in battle, open cell, PK rules for
	 * types 2 and 3), and an accepted item moves on to friend selection with action 3 and the slot
	 * as value.
	 */
	private void handleBattleItem()
	{
		if (m_pack.handle())
		{
			// 放弃使用物品
			int sel = m_pack.getCursel();
			if (sel == -1)
			{
				m_st2 = 1;
				actsel = 1;
				actsel = -1;

			} else if (m_type == 24)
			{
				showBattleMsg("本场景不能使用!");
			} else if (!canUseItem(sel))
				showBattleMsg("战斗中无法使用!");
			else if (!availableItem(sel))
				showBattleMsg("该行囊格已失效，不能使用!");
			else if (m_type == 3 || m_type == 2)
			{
				if (canUseInPK(sel))
				{
					Backpack.guideItems = null;
					m_st2 = 4;
					m_action = 3;
					m_actionv = sel;
					targetsel = m_mind;
				} else
					showBattleMsg("PK,切磋中无法使用");
			} else
			{
				Backpack.guideItems = null;
				m_st2 = 4;
				m_action = 3;
				m_actionv = sel;
				targetsel = m_mind;
			}
		}
	}

	/**
	 * True when neither the character nor the pet still needs input. Each of them is dead, in
	 * negative state 5 or 3, or has already chosen (m_sact nonzero); the character also counts as
	 * done while charged (m_xuli), and a missing pet counts as done.
	 */
	private boolean actionReady()
	{
		return (m_friend[m_mind].m_dead || m_friend[m_mind].m_negative == 5 || m_friend[m_mind].m_negative == 3 || m_friend[m_mind].m_xuli || m_friend[m_mind].m_sact != 0)
				&& (m_friend[m_mind + 1] == null || m_friend[m_mind + 1].m_dead || m_friend[m_mind + 1].m_negative == 5 || m_friend[m_mind + 1].m_negative == 3
						|| m_friend[m_mind + 1].m_sact != 0);
	}

	/**
	 * Records a choice for whoever is choosing. Once actionReady holds, both choices go out in one
	 * request, with zeros for a missing pet, phase 5 waits for the server and true is returned.
	 * Otherwise the pet's option list is set up and the main menu is shown again.
	 */
	private boolean doAction(int action, int actionv, int target)
	{
		boolean bRet;
		if (m_curplayer)
		{
			m_friend[m_mind].m_sact = (byte) action;
			m_friend[m_mind].m_starget = (byte) target;
			m_friend[m_mind].m_sactv = actionv;
			// Without a pet, the character's choice completes the turn; with one, the pet chooses
			// next.
			if (m_friend[m_mind + 1] != null)
				m_curplayer = false;
			// antimapGuideAction turns the guided button into its action code. A character choice
			// that differs from the guide also cancels the pet's guide.
			if (action == antimapGuideAction(guideAction))
			{
				Tools.print("battle action equils guide---");
			} else
			{
				Tools.print("battle action NOT equils guide---");
				guideAction2 = -1;
			}
			guideAction = -1;

			targetsel = (byte) getPrevTarget();
		} else
		{
			m_friend[m_mind + 1].m_sact = (byte) action;
			m_friend[m_mind + 1].m_starget = (byte) target;
			m_friend[m_mind + 1].m_sactv = actionv;
			guideAction2 = -1;

			targetsel = (byte) getPrevTarget();
		}

		if (actionReady())
		{
			if (m_friend[m_mind + 1] != null)
				m_ge.reqBattleAction(m_friend[m_mind].m_sact, m_friend[m_mind].m_sactv, m_friend[m_mind].m_starget, m_friend[m_mind + 1].m_sact, m_friend[m_mind + 1].m_sactv,
						m_friend[m_mind + 1].m_starget);
			else
				m_ge.reqBattleAction(m_friend[m_mind].m_sact, m_friend[m_mind].m_sactv, m_friend[m_mind].m_starget, 0, 0, 0);
			// Phase 5 shows the waiting screen until recvBattle delivers the turn.
			m_st = 5;
			m_actopt[0] = 10;
			m_nactopt = 1;
			actsel = 0;
			actsel = -1;
			bRet = true;
		} else
		{
			m_actopt[0] = 0;
			m_actopt[1] = 1;
			m_actopt[2] = 2;
			m_actopt[3] = 3;
			m_actopt[4] = 6;
			m_actopt[5] = 9;
			m_actopt[6] = 10;
			m_nactopt = 7;
			m_st2 = 1;
			actsel = 0;
			actsel = -1;
			bRet = false;
		}
		return bRet;
	}

	private void goBattleChat()
	{
		m_ge.goBattleChat();
	}

	private void goBattleMail()
	{
		m_ge.goBattleMail();
	}

	/**
	 * Clears auto mode. During input the options are rebuilt by preAction; otherwise only option
	 * 10 remains until the next input window.
	 */
	public void cancelAuto()
	{
		Role r = GameEngine.getChar();
		r.autobt = false;
		if (startGuide)
			startGuide = false;

		if (m_st == 3)
			preAction();
		else
		{
			m_actopt[0] = 10;
			m_nactopt = 1;
			actsel = 0;
			actsel = -1;
		}
	}

	/**
	 * Shortcut buttons outside the input phase: mail (11); escape (8), which ends spectating only
	 * while watching; auto (9), toggled only by a participant; and chat (10).
	 */
	private void handleForce(boolean watch)
	{
		Role r = GameEngine.getChar();
		if (touchMail())
		{
			Tools.print("battle handle force press mail----");
			actsel = 11;
			goBattleMail();
		}

		if (touchEcape() && watch)
		{
			Tools.print("battle handle force press end watch----");
			actsel = 8;
			m_over = true;
			m_st = 7;
			m_tick = 0;
			m_ge.reqEndWatch();
		} else if (touchAuto() && !watch && r.autobt)
		{
			Tools.print("battle handle force press auto ----");
			actsel = 9;
			doAuto(false);
		} else if (touchAuto() && !watch && !r.autobt)
		{
			Tools.print("battle handle force press auto2----");
			actsel = 9;
			doAuto(true);
		} else if (touchChat())
		{
			Tools.print("battle handle force press chat ----");
			actsel = 10;
			goBattleChat();
		}
	}

	/**
	 * runBattle goes first so that input is read against this frame's phase. Phases 2, 4, 5 and 6
	 * accept only the shortcut buttons; phase 3 accepts the full menu, or the spectator buttons
	 * while watching.
	 */
	public void Handle(boolean watch)
	{

		runBattle(watch);
		switch (m_st)
		{
		case 2:
		case 4:
		case 5:
		case 6:
			if (m_st2 == 1 || m_st2 == 2 || m_st2 == 4 || m_st2 == 3 || m_st2 == 6)
			{
				handleForce(watch);
			}
			break;
		case 3:
			if (watch)
			{
				GameEngine.getChar();
				if (touchMail() && watch)
				{

					actsel = 11;
					Tools.print("battle Handle req go mail !!");
					goBattleMail();
					return;
				}
				// -----------handle for end watch -------
				if (touchEcape() && watch)
				{
					actsel = 8;
					m_over = true;
					m_st = 7;
					m_tick = 0;
					m_ge.reqEndWatch();
					Tools.print("battle Handle req end watch !!");
					return;
				}

				if (touchChat() && watch)
				{
					actsel = 10;
					Tools.print("battle Handle req chat !!");
					goBattleChat();
				}
			} else
			{
				handleAction();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Button indices used for the shortcuts: 10 chat, 8 escape, 9 auto, 11 mail.
	 */
	private boolean touchChat()
	{
		return touched(10);
	}

	private boolean touchEcape()
	{
		return touched(8);
	}

	private boolean touchAuto()
	{
		return touched(9);
	}

	private boolean touchMail()
	{
		return touched(11);
	}

	private void removeBattleUnit(boolean f, int ind)
	{
		if (f)
		{
			m_friend[ind] = null;
		} else
		{
			m_enemy[ind] = null;
		}
	}

    //增加BattleUnit
    private BattleUnit addBattleUnit(BattleUnit bu)
    {
        // Places an existing unit by its battle id. Bids 1-6 and 7-12 both map to slots 0-5, odd
        // bids go to column x1 and even bids to column x2, and rows are filled in pairs. Example:
        // bid 9 goes to slot 2 at (x1, posy2), on the side given by m_fe.
        int bid = bu.m_bid;
        int ind = bid - 1;
        if(bid>6)
        {
            ind = bid - 7;
        }
        if(bu.m_fe)
        {
            m_friend[ind] = bu;
            if(bid==1 || bid==7)
            {
                m_friend[ind].setPos(pos_friendx1, posy1);
            }else if(bid==2 || bid==8)
            {
                m_friend[ind].setPos(pos_friendx2, posy1);
            }else if(bid==3 || bid==9)
            {
                m_friend[ind].setPos(pos_friendx1, posy2);
            }else if(bid==4 || bid==10)
            {
                m_friend[ind].setPos(pos_friendx2, posy2);
            }else if(bid==5 || bid==11)
            {
                m_friend[ind].setPos(pos_friendx1, posy3);
            }else
            {
                m_friend[ind].setPos(pos_friendx2, posy3);
            }
            return m_friend[ind];
        }else
        {
            m_enemy[ind] = bu;
            if(bid==1 || bid==7)
            {
                m_enemy[ind].setPos(pos_enemyx1, posy1);
            }else if(bid==2 || bid==8)
            {
                m_enemy[ind].setPos(pos_enemyx2, posy1);
            }else if(bid==3 || bid==9)
            {
                m_enemy[ind].setPos(pos_enemyx1, posy2);
            }else if(bid==4 || bid==10)
            {
                m_enemy[ind].setPos(pos_enemyx2, posy2);
            }else if(bid==5 || bid==11)
            {
                m_enemy[ind].setPos(pos_enemyx1, posy3);
            }else
            {
                m_enemy[ind].setPos(pos_enemyx2, posy3);
            }
            return m_enemy[ind];
        }
    }
    //增加BattleUnit
    private BattleUnit addBattleUnit(int id,int bid,String name,boolean f,int type)
    {
        // Same placement for a newly created unit, which is bound to this battle first.
        BattleUnit bu = new BattleUnit(id,type,bid,name,f);
        bu.setBattle(m_ge, this);
        int ind = bid - 1;
        if(bid>6)
        {
            ind = bid - 7;
        }

        if(f)
        {
            m_friend[ind] = bu;
            if(bid==1 || bid==7)
            {
                m_friend[ind].setPos(pos_friendx1, posy1);
            }else if(bid==2 || bid==8)
            {
                m_friend[ind].setPos(pos_friendx2, posy1);
            }else if(bid==3 || bid==9)
            {
                m_friend[ind].setPos(pos_friendx1, posy2);
            }else if(bid==4 || bid==10)
            {
                m_friend[ind].setPos(pos_friendx2, posy2);
            }else if(bid==5 || bid==11)
            {
                m_friend[ind].setPos(pos_friendx1, posy3);
            }else
            {
                m_friend[ind].setPos(pos_friendx2, posy3);
            }
        }else
        {
            m_enemy[ind] = bu;
            if(bid==1 || bid==7)
            {
                m_enemy[ind].setPos(pos_enemyx1, posy1);
            }else if(bid==2 || bid==8)
            {
                m_enemy[ind].setPos(pos_enemyx2, posy1);
            }else if(bid==3 || bid==9)
            {
                m_enemy[ind].setPos(pos_enemyx1, posy2);
            }else if(bid==4 || bid==10)
            {
                m_enemy[ind].setPos(pos_enemyx2, posy2);
            }else if(bid==5 || bid==11)
            {
                m_enemy[ind].setPos(pos_enemyx1, posy3);
            }else
            {
                m_enemy[ind].setPos(pos_enemyx2, posy3);
            }
        }
        return bu;
    }

    public BattleUnit findBattleUnit(int bid)
    {
        // Returns the unit with battle id bid, searching friends before enemies, or null.
        int i;
        for(i=0;i<6;i++)
        {
            if(m_friend[i] !=null)
            {
                if(m_friend[i].m_bid ==bid)
                {
                    return m_friend[i];
                }
            }
        }
        for(i=0;i<6;i++)
        {
            if(m_enemy[i]!=null)
            {
                if(m_enemy[i].m_bid ==bid)
                {
                    return m_enemy[i];
                }
            }
        }
        return null;
    }

    //根据玩家的ID查找其所在战场位置
    private int findPlayer(int id)
    {
        // Combined slot of the player character (m_type 1) with account id id, or -1.
        int i;
        for(i=0;i<6;i++)
        {
            if(m_friend[i] !=null)
            {
                if(m_friend[i].m_type ==1 && m_friend[i].m_id ==id)
                {
                    return i;
                }
            }
        }
        for(i=0;i<6;i++)
        {
            if(m_enemy[i]!=null)
            {
                if(m_enemy[i].m_type ==1 && m_enemy[i].m_id ==id)
                {
                    return i+6;
                }
            }
        }
        return -1;
    }
    //根据战场ID查找其所在位置
    private int findActor(int bid)
    {
        // Combined slot of battle id bid, with enemies offset by 6, or -1.
        int i;
        for(i=0;i<6;i++)
        {	
            if(m_friend[i] !=null)
            {
                if(m_friend[i].m_bid ==bid)
                {
                    return i;
                }
            }
        }
        for(i=0;i<6;i++)
        {		
            if(m_enemy[i]!=null)
            {			
                if(m_enemy[i].m_bid ==bid)
                {
                    return i+6;
                }
            }
        }
        return -1;
    }

    //操作等待列表出列
    private boolean popBattle()
    {
        // Moves the front queued action onto its actor's m_action and shifts the rest forward.
        // Returns false when the queue is empty or the actor is gone; in the second case the entry
        // stays at the front.
        if(m_bufnum!=0)
        {
            m_curp = (byte)findActor(m_bufact[0].actor);	
            if(m_curp ==-1)
            {
                return false;
            }
            if(m_curp<6)
            {
                m_friend[m_curp].m_action = m_bufact[0];
            }
            else
            {
                m_enemy[m_curp-6].m_action  = m_bufact[0];
            }
            m_bufact[0] = null;
            //调整
            for(int i=0;i<m_bufnum-1;i++)
            {
                m_bufact[i] = m_bufact[i+1];
            }
            m_bufact[m_bufnum-1] = null;
            m_bufnum--;
            return true;
        }
        return false;		
    }

    //处理防御ID标记
    private void checkDef()
    {
        // Puts units that chose defence back into their defence pose after nextMove's Wait calls.
        int i;
        for(i=0;i<6;i++)
        {
            if(m_friend[i]!= null)
                if(m_friend[i].m_defence)
                {
                    m_friend[i].Defence();
                }
        }
        for(i=0;i<6;i++)
        {
            if(m_enemy[i]!=null)
                if(m_enemy[i].m_defence)
                    m_enemy[i].Defence();
        }
    }

    //物攻
    private void addAttackMove(int f,int a,int t)
    {
        // Each add*Move appends one entry at m_nmove and reuses an existing BattleMove object.
        // Frames are stored as bytes, so they must stay below 128 for m_tick to reach them. Type 1
        // is a normal attack by a toward t.
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 1;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_move[m_nmove].target = (byte)t;
        m_nmove ++;
    }


    /**
     * Type 2: t loses d HP when the entry plays.
     */
    private void addHPMove(int f,int t,int d)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 2;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_move[m_nmove].value = d;
        m_nmove ++;
    }

    /**
     * Type 3: counter-attack pose.
     */
    private void addFanjiMove(int f,int a)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 3;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;
    }

    /**
     * Type 4: cast effect two frames after f.
     */
    private void addSkillMove(int f,int a)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 4;
        m_move[m_nmove].frame = (byte)(f+2);
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;
    }

    /**
     * Type 4: cast effect at f itself; doPojia uses it for the flash on the attacker.
     */
    private void addFlashMove(int f,int a)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 4;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;
    }

    /**
     * Two entries: the cast pose (type 21) at f and its effect (type 4) at f+2. Example: f 1 gives
     * frames 1 and 3.
     */
    private void addCastMove(int f,int a)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 21;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;

        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 4;
        m_move[m_nmove].frame = (byte)(f+2);
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;
    }

    /**
     * Enemy escape attempt (type 23) at f, with a cast effect at f+2.
     */
    private void addEscapeMove(int f,int a)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 23;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;

        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 4;
        m_move[m_nmove].frame = (byte)(f+2);
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;
    }

    /**
     * Type 5: defence pose.
     */
    private void addDefenceMove(int f,int a)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 5;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;
    }

    /**
     * Type 6: hit spark on t.
     */
    private void addHitedMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 6;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    /**
     * Type 7: critical spark on t.
     */
    private void addBaojiMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 7;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    /**
     * Type 8: run attempt by t.
     */
    private void addRunMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 8;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    /**
     * Type 9: summon or recall by t.
     */
    private void addCallMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 9;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    /**
     * Type 10: catch. t is the target slot, and doBattle draws the catch effect there.
     */
    private void addCatchMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 10;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    /**
     * Type 11: animation of skill s over slot a.
     */
    private void addSkillMove(int f,int a,int s)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 11;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_move[m_nmove].value = s;
        m_nmove ++;
    }

    /**
     * Type 12: t gains d HP.
     */
    private void addHPAddMove(int f,int t,int d)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 12;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_move[m_nmove].value = d;
        m_nmove ++;
    }

    /**
     * Type 13: status label with code d over t.
     */
    private void addEffectMove(int f,int t,int d)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 13;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_move[m_nmove].value = d;
        m_nmove ++;
    }

    /**
     * Type 14: item use animation on t.
     */
    private void addUseMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 14;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    /**
     * Type 15: death animation on t.
     */
    private void addDieMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 15;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    /**
     * Type 16: t loses d MP.
     */
    private void addMPMove(int f,int t,int d)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 16;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_move[m_nmove].value = d;
        m_nmove ++;
    }

    /**
     * Type 17: dodge pose for t.
     */
    private void addDodgeMove(int f,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 17;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_nmove ++;
    }

    /**
     * Type 18: t gains d MP.
     */
    private void addMPAddMove(int f,int t,int d)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 18;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)t;
        m_move[m_nmove].value = d;
        m_nmove ++;
    }

    /**
     * Type 19: a protects the unit whose battle id is t.
     */
    private void addProtectMove(int f,int a,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 19;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_move[m_nmove].target = (byte)t;
        m_nmove ++;
    }

    /**
     * Type 20: stab by a.
     */
    private void addStabMove(int f,int a)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 20;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_nmove ++;
    }

    /**
     * Type 22: blood burst by a.
     */
    private void addselfmurderMove(int f,int a,int t)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 22;
        m_move[m_nmove].frame = (byte)f;
        m_move[m_nmove].actor = (byte)a;
        m_move[m_nmove].target = (byte)t;
        m_nmove ++;
    }

    /**
     * Type 0: end marker. When doBattle reaches it, the action is over and nextMove runs.
     */
    private void addEndMove(int f)
    {
        if(m_move[m_nmove] == null)
            m_move[m_nmove] = new BattleMove();
        m_move[m_nmove].type = 0;
        m_move[m_nmove].frame = (byte)f;
        m_nmove ++;
    }

    /**
     * On a successful recall (actres 1), clears the partner slot: curp+1 for friends, or enemy
     * slot curp-5 for enemies. Example: curp 8 clears enemy slot 3.
     */
    private void callbackPet(int curp)
    {
        if(curp<6)
        {
            if(m_friend!=null && m_friend[curp]!=null)
            {
                if(m_friend[curp].m_action!=null && m_friend[curp].m_action.actres==1)
                    m_friend[curp+1] = null;
            }		
        }else if(curp<=11)
        {
            if(m_enemy!=null && m_enemy[curp-6]!=null)
            {
                if(m_enemy[curp-6].m_action!=null && m_enemy[curp-6].m_action.actres==1)				
                    m_enemy[curp-5] = null;
            }
        }
    }

    /**
     * On success, moves the decoded new unit (newbu[0]) into the partner slot and loads its
     * resources.
     */
    private void callPet(int curp)
    {
        if(curp<6)
        {
            if(m_friend[curp]!=null && m_friend[curp].m_action!=null)
            {
                if (m_friend[curp].m_action.actres == 1) {

                    m_friend[curp + 1] = m_friend[curp].m_action.newbu[0];
                    m_friend[curp + 1].load();
                }
            }
        }else
        {
            if(m_enemy[curp-6]!=null && m_enemy[curp-6].m_action!=null && m_enemy[curp-6].m_action.actres==1)
            {
                m_enemy[curp-5] = m_enemy[curp-6].m_action.newbu[0];
                m_enemy[curp-5].load();
            }
        }
    }

    /**
     * Removes a caught unit from the enemy side. Friends and unknown ids are left alone, since
     * findActor's -1 gives -7.
     */
    private void catchPet(int t)
    {
        int ind = findActor(t);
        if(ind-6>=0)
            m_enemy[ind-6] = null;
    }

    /**
     * Applies the lingering effect of skills 155, 156 or 157 to the first target when it hit:
     * m_meffect 1, 2 or 3, with m_mturn taken from damage[0]. Effects 2 and 3 expire per turn in
     * checkTurnOver; effect 1 expires per landed hit.
     */
    private void doEffect()
    {
        BattleUnit me;
        BattleUnit pbu;
        if(m_curp<6)
            me = m_friend[m_curp];
        else
            me = m_enemy[m_curp-6];
        BTAction act = me.m_action;
        if(act.action ==2)
        {
            int skill = act.actionv;
            if(skill ==155)
            {
                if(act.hit[0]==1)
                {
                    pbu = findBattleUnit(act.target[0]);
                    pbu.m_meffect = 1;
                    pbu.m_mturn = (byte)act.damage[0];
                }
            }else if(skill==156)
            {
                if(act.hit[0]==1)
                {
                    pbu = findBattleUnit(act.target[0]);
                    pbu.m_meffect = 2;
                    pbu.m_mturn = (byte)act.damage[0];
                }
            }else if(skill==157)
            {
                if(act.hit[0]==1)
                {
                    pbu = findBattleUnit(act.target[0]);
                    pbu.m_meffect = 3;
                    pbu.m_mturn = (byte)act.damage[0];
                }
            }
        }
    }

    /**
     * Returns the partner's combined slot: a player's pet sits one slot after it, and a pet's
     * player one slot before. Example: an enemy player at 8 gives 9, and its pet at 9 gives 8.
     */
    private int getPartner(int ind)
    {
        if(ind<6)
        {
            return (m_friend[ind].m_type == 1) ? ind + 1 : ind - 1;
        }else
        {
            return (m_enemy[ind-6].m_type == 1) ? ind + 1 : ind - 1;
        }
    }

    /**
     * Timeline for action 13. actionv 200 schedules an escape attempt and other values a plain
     * cast; both end at frame 10. acast is created on first use because cast moves draw it.
     */
    private void doSimSkill(BTAction act)
    {
        if(acast ==null)
        {
            acast = new Animation();
            acast.init("cast", "cast");
            acast.SetCurAni(0);
            acast.SetLoop(false);
        }
        if (act.actionv == 200) {
            addEscapeMove(1, m_curp);
        }
        else {
            addCastMove(1, m_curp);
        }
        addEndMove(10);
    }

    /**
     * Action 14: after the cast, each decoded new unit is placed and loaded immediately rather
     * than at the end of an animation, and it speaks its m_chatmsg if it has one.
     */
    private void doCallon(BTAction act)
    {
        if(acast ==null)
        {
            acast = new Animation();
            acast.init("cast", "cast");
            acast.SetCurAni(0);
            acast.SetLoop(false);
        }
        addCastMove(1, m_curp);
        for(int i=0;i<act.nnewbu;i++)
        {
            BattleUnit bu = addBattleUnit(act.newbu[i]);
            bu.load();
            if(bu.m_chatmsg!=null && bu.m_chatmsg.length()!=0)
            {
                bu.chat(bu.m_chatmsg);
            }
        }
        addEndMove(10);
    }
	
	/**
	 * Builds the skill timeline. The caster's pose starts at frame 1. fm, the frame where results
	 * land, is 1 plus the unit's skill frame count, or plus the cast animation's frame count when
	 * that count is 0 or less. Example: skill frame 0 and a 6-frame cast give fm 7, so damage
	 * plays at frame 7 and the end lands at 7 plus the skill animation's total frames, or at 17
	 * without one. Status and buff fields change while building, not when the entries play.
	 */
	private void doSkill(BTAction act) {
		BattleUnit unit, pt = null;
		Animation skillanim = null;
		int target, dam, fm, skill;
		
		if (m_curp < 6) unit = m_friend[m_curp];
		else unit = m_enemy[m_curp - 6];
		fm = 1;
		skill = act.actionv;

		// Skills 21 and 23 are stabs. Skill 201 gets its own sequence below, so it skips the
		// opening cast.
		if (skill==21 || skill==23) addStabMove(1, m_curp);
		else {
			if (skill != 201) addCastMove(1, m_curp);
		}

		// MP is deducted directly rather than as a scheduled move.
		unit.KillMp(act.mana);
				
		if (acast == null) {
			acast = new Animation();
			acast.init("cast", "cast");
			acast.SetCurAni(0);
			acast.SetLoop(false);
		}
		int fp = unit.getSkillFrame();
		if (fp > 0) fm += fp;
		else fm += acast.GetFrameNum(0);
		if (skill!=21&&skill!=23&&skill!=201) skillanim = loadSkillAnim(skill);
		if (skill < 50) {
		for (int i=0; i<act.tnum; i++) {
			target = findActor(act.target[i]);
			if (target == -1) continue;
			if (target < 6) pt = m_friend[target];
			else pt = m_enemy[target - 6];
			dam = act.damage[i];
			// Ids below 50 deal damage. Stab ids show a hit spark on a hit and other ids the skill
			// animation. A responding target hurts the caster by resv, a miss shows label 1, a
			// caster's sbaoji shows label 2, and a protecting partner found by getPartner also
			// takes baohu damage.
			if (skill!=21&&skill!=23) addSkillMove(fm, target, skill);
			else {
				if (act.hit[i]==1) {
					addHitedMove(fm, target);
				}
			}
			if (act.hit[i]==1) {
				addHPMove(fm, target, dam);
			}
			if (act.respond[i]==1) {
				addHPMove(fm, m_curp, act.resv[i]);
			}
			if (act.hit[i]==0) addEffectMove(fm, target, 1);
			if (act.sbaoji[i]==1) addEffectMove(fm, m_curp, 2);
			if (act.baohu[i]>0) {
				addProtectMove(fm, getPartner(target), pt.m_bid);
				addHitedMove(fm, getPartner(target));
				addHPMove(fm, getPartner(target), act.baohu[i]);
			}
		}
		} else if (skill < 100) {
		// Ids 50-99 put each hit target into a negative state for damage[i] turns: state 1 below
		// 55, state 2 below 59, state 3 below 63, state 4 below 67 and state 5 otherwise. State 2
		// also stores resv[i] as the per-turn loss and schedules it once now.
		if (skill < 55) {
			for (int i=0; i<act.tnum; i++) {
				if (act.hit[i]==1) {
					pt = findBattleUnit(act.target[i]);
					if (pt != null) {
						pt.m_negative = 1; // gu
						pt.m_negturn = (byte)act.damage[i];						 
					}
				}
			}			
		} else if (skill < 59) {
			for (int i=0; i<act.tnum; i++) {
				if (act.hit[i]==1) {
					target = findActor(act.target[i]);
					if (target == -1) continue;
					pt = findBattleUnit(act.target[i]);
					if (pt != null) {
						pt.m_negative = 2; // poison
						pt.m_negturn = (byte)act.damage[i];
						pt.m_poison = act.resv[i];
						addHPMove(fm, target, act.resv[i]);
					}
				}
			}
		} else if (skill < 63) {
			for (int i=0; i<act.tnum; i++) {
				if (act.hit[i]==1) {
					pt = findBattleUnit(act.target[i]);
					if (pt != null) {
						pt.m_negative = 3; // mookee
						pt.m_negturn = (byte)act.damage[i];						 
					}
				}
			}
		} else if (skill < 67) {
			for (int i=0; i<act.tnum; i++) {
				if (act.hit[i]==1) {
					pt = findBattleUnit(act.target[i]);
					if (pt != null) {
						pt.m_negative = 4; // xue
						pt.m_negturn = (byte)act.damage[i];						 
					}
				}
			}
		} else {
			for (int i=0; i<act.tnum; i++) {
				if (act.hit[i]==1) {
					pt = findBattleUnit(act.target[i]);
					if (pt != null) {
						pt.m_negative = 5; // sheep
						pt.m_negturn = (byte)act.damage[i];
					}
				}
			}
		}

		// Status skills show their animation on every target found, whether it was hit or not.
		for (int i=0; i<act.tnum; i++) {
			target = findActor(act.target[i]);
			if (target == -1) continue;
			addSkillMove(fm, target, skill);
		}
		} else if (skill < 150) {
		// Ids 100-149 set assist bits with turn counts from damage[i]: bit 1 below 105, bit 2
		// below 109, healing below 113, bit 8 below 117 and bit 0x10 below 121. Skill 121 heals
		// the target by damage[0] and costs the caster resv[0] HP at once.
		if (skill < 105) {
			for (int i=0; i<act.tnum; i++) {
				pt = findBattleUnit(act.target[i]);
				if (pt != null) {
					pt.m_assist |= 1;
					pt.m_defturn = (byte)act.damage[i];
				}
			}
		} else if (skill < 109) {
			for (int i=0; i<act.tnum; i++) {
				pt = findBattleUnit(act.target[i]);
				if (pt != null) {
					pt.m_assist |= 2;
					pt.m_dodgeturn = (byte)act.damage[i];
				}
			}
		} else if (skill < 113) {
			for (int i=0; i<act.tnum; i++) {
				pt = findBattleUnit(act.target[i]);
				// With damage 0 the heal is plain. Otherwise it also raises the maximum for
				// damage[i] turns and saves the old maximum in m_maxhpb. Example: a maximum of 800
				// with resv 120 becomes 920, and a gain of 120 is scheduled.
				if (act.damage[i]==0) {
					target = findActor(act.target[i]);
					if (target == -1) continue;
					addHPAddMove(fm, target, act.resv[i]);
				} else {
					if (pt == null) continue;
					pt.m_assist |= 4;
					pt.m_hpturn = (byte)act.damage[i];
					target = findActor(act.target[i]);
					if (target == -1) continue;
					addHPAddMove(fm, target, act.resv[i]);
					pt.m_maxhpb = pt.m_maxhp;
					pt.m_maxhp += act.resv[i];
				}
			}
		} else if (skill < 117) {
			for (int i=0; i<act.tnum; i++) {
				pt = findBattleUnit(act.target[i]);
				if (pt != null) {
					pt.m_assist |= 8;
					pt.m_spdturn = (byte)act.damage[i];
				}
			}
		} else if (skill < 121) {
			for (int i=0; i<act.tnum; i++) {
				pt = findBattleUnit(act.target[i]);
				if (pt != null) {
					pt.m_assist |= 0x10;
					pt.m_atkturn = (byte)act.damage[i];					
				}
			}
		} else if (skill == 121) { // adam skill
			target = findActor(act.target[0]);
			if (target != -1) {
				addHPAddMove(fm, target, act.damage[0]);
				unit.KillHp(act.resv[0]);
			}
		}
		for (int i=0; i<act.tnum; i++) {
			target = findActor(act.target[i]);
			if (target == -1) continue;
			addSkillMove(fm, target, skill);
		}
		} else if (skill == 151) { // xiu shi
			// Skill 151 clears every assist bit on the targets it hits.
			for (int i=0; i<act.tnum; i++) {
				target = findActor(act.target[i]);
				if (target == -1) continue;
				addSkillMove(fm, target, skill);
				if (act.hit[i]!=1) continue;
				pt = findBattleUnit(act.target[i]);
				if (pt != null) {
					pt.m_assist = 0;
				}				
			}
		} else if (skill == 152) { // t dan			
			// Skill 152 drains: the target loses damage[0] and the caster gains resv[0].
			target = findActor(act.target[0]);
			if (target != -1) {
				addSkillMove(fm, target, skill);
				addHPMove(fm, target, act.damage[0]);
				addHPAddMove(fm, m_curp, act.resv[0]);
			}
		} else if (skill == 153) { // steal
			// Skill 153: the caster gets a type 2 HP move of its current HP minus damage[i], and
			// the target an MP loss of resv[i].
			for (int i=0; i<act.tnum; i++) {
				target = findActor(act.target[i]);				
				if (target == -1) continue;
				addSkillMove(fm, target, skill);
				pt = findBattleUnit(act.target[i]);
				if (m_curp < 6) unit = m_friend[m_curp];
				else unit = m_enemy[m_curp - 6];
				addHPMove(fm, m_curp, unit.m_hp-act.damage[i]);
				addMPMove(fm, target, act.resv[i]);
			}
		} else if (skill == 154) { // mana
			for (int i=0; i<act.tnum; i++) {
				target = findActor(act.target[i]);
				if (target == -1) continue;
				addSkillMove(fm, target, skill);
			}
		} else if (skill == 155) { // sleep
			// Skills 155-158 only animate the first target; the lasting effect of 155-157 comes
			// from doEffect when the animation ends.
			target = findActor(act.target[0]);				
			if (target != -1) addSkillMove(fm, target, skill);
		} else if (skill == 156) { // bloodlust
			target = findActor(act.target[0]);				
			if (target != -1) addSkillMove(fm, target, skill);
		} else if (skill == 157) { // immune
			target = findActor(act.target[0]);				
			if (target != -1) addSkillMove(fm, target, skill);
		} else if (skill == 158) { // forceful
			target = findActor(act.target[0]);				
			if (target != -1) addSkillMove(fm, target, skill);
		} else if (skill == 201) { // self murder
			// Skill 201: for each target, a blood burst at fm and a cast at fm+1 whose effect
			// lands at fm+3, with the hit and damage also at fm+3.
			for (int i=0; i<act.tnum; i++) {
				target = findActor(act.target[i]);				
				if (target == -1) continue;
				if (target < 6) pt = m_friend[target];
				else pt = m_enemy[target - 6];
				dam = act.damage[i];
				addselfmurderMove(fm, m_curp, target);
				addCastMove(fm+1, m_curp);
				if (act.hit[i]==1) {
					addHitedMove(fm+3, target);
					addHPMove(fm+3, target, dam);
				}
			}
		}
		
		
		// The skill animation's length decides when the action ends; without one, the end comes 10
		// frames after fm.
		if (skillanim != null) addEndMove(fm + skillanim.GetFrameTotal(0));
		else addEndMove(fm+10);
	}
	
	/**
	 * Action 11 is an attack plus a flash on the attacker and extra strike animation 2 on the
	 * target, with an MP cost. After that it follows the normal attack timeline of beginMove.
	 */
	private void doPojia(BTAction act) {
		BattleUnit unit, pt = null, bu;
		int target, dam, fm, x, y, tdam;
		
		if (m_curp < 6) unit = m_friend[m_curp];
		else unit = m_enemy[m_curp - 6];
		target = findActor(act.target[0]);
		if (target == -1) return;
		if (target < 6) pt = m_friend[target];
		else pt = m_enemy[target - 6];
		fm = 1;
		addAttackMove(1, m_curp, target);
		addFlashMove(1, m_curp);
		// m_move[m_nmove-1] is the flash just added, so its actor is m_curp, and the target's
		// position comes from that actor's first target.
		if (m_move[m_nmove-1].actor < 6) bu = findBattleUnit(m_friend[m_move[m_nmove-1].actor].m_action.target[0]);
		else bu = findBattleUnit(m_enemy[m_move[m_nmove-1].actor - 6].m_action.target[0]);
		if (bu != null) {				
			x = bu.posx;
			y = bu.posy;
			addExtraAnim(x, y, 2);
		}
		if (acast == null) {
			acast = new Animation();
			acast.init("cast", "cast");
			acast.SetCurAni(0);
			acast.SetLoop(false);
		}
		tdam = 0;
		unit.KillMp(act.mana);
		if (act.hit[0]==1) {
			fm += 3; // the hit lands 3 frames after the attack starts
			dam = act.damage[0];
			tdam += dam;
			if (act.baoji == 1) {
				addBaojiMove(fm, target);
				addEffectMove(fm, m_curp, 2);
			} else if (act.baoji == 2) {
				addEffectMove(fm, m_curp, 3);
				addHitedMove(fm, target);
			} else {
				addHitedMove(fm, target);
			}
			if (act.baohu[0]>0) {
				addProtectMove(fm, getPartner(target), pt.m_bid);
				addHitedMove(fm, getPartner(target));
				addHPMove(fm, getPartner(target), act.baohu[0]);
			}
			// Effect 1 on the target counts down per landed hit at build time and is cleared at 0.
			if (pt.m_meffect == 1) {
				pt.m_mturn--;
				if (pt.m_mturn==0) pt.clearEffect();
			}				
			addHPMove(fm, target, dam);
			if (act.respond[0] == 3) { // jixue
				dam = act.resv[0];
				addHPMove(fm, m_curp, dam);								
			}
			for (int i = 1; i<act.pound; i++) {
				fm += 8;
				addAttackMove(fm, m_curp, target);
				fm += 3;
				addHitedMove(fm, target);
				tdam += act.damage[i];
				addHPMove(fm, target, act.damage[i]);
				if (pt.m_meffect == 1) {
					pt.m_mturn--;
					if (pt.m_mturn==0) pt.clearEffect();
				}
			}
			if (act.respond[0] == 1) { // fanzhen
				fm += 8;
				dam = act.resv[0];
				addFanjiMove(fm, target);
				fm += 3;
				addHPMove(fm, m_curp, dam);								
			} else if (act.respond[0] == 2) { // fanji
				dam = act.resv[0];
				addHPMove(fm, m_curp, dam);								
			}
			addEndMove(fm + 8);
		} else {
			// A miss shows label 1 and a dodge at frame 4, and the action ends at frame 14.
			fm += 3;
			addEffectMove(fm, target, 1);
			addDodgeMove(fm, target);					
			addEndMove(14);
		}
	}

	/**
	 * Action 12 charges the caster: a cast, the MP cost and m_xuli set. Next turn preAction
	 * consumes the flag by leaving the character only option 10, and actionReady treats the
	 * character as done.
	 */
	private void doXuli(BTAction act) {
		BattleUnit unit;
		
		if (m_curp < 6) unit = m_friend[m_curp];
		else unit = m_enemy[m_curp - 6];
		if (acast == null) {
			acast = new Animation();
			acast.init("cast", "cast");
			acast.SetCurAni(0);
			acast.SetLoop(false);
		}
		addCastMove(1, m_curp);
		unit.KillMp(act.mana);
		unit.m_xuli = true;						
		addEndMove(10);
	}
	
	// build up moves
	private void beginMove() {
		// Builds the timeline for the current actor's action and switches to playback (phase 6).
		// It first clears the timeline and overlay counts.
		int target, dam, fm, tdam;
		BTAction act = null;
		BattleUnit me = null;
		BattleUnit pt = null;
		
		m_tick = 0;
		m_mfrom = 0;
		m_nmove = 0;
		m_nani = 0;
		m_nfani = 0;
		// When m_curp is -1, or a needed target is missing further down, the method returns early
		// and leaves m_st unchanged.
		if (m_curp == -1) return;
		
		
		if (m_curp < 6 && m_curp >= 0) {
			me = m_friend[m_curp];
			act = me.m_action;			
		} else if (m_curp>=6 && m_curp < 12) {
			me = m_enemy[m_curp-6];
			act = me.m_action;
		}
		
		// Attack timeline: the swing at frame 1 and the first hit at 4. Each further strike
		// (pound) swings 8 frames after the previous hit and lands 3 frames later. Example: pound
		// 3 with no response gives hits at 4, 15 and 26 and the end at 34; a counter (respond 1)
		// adds a swing at 34, damage at 37 and the end at 45.
		if (act != null && act.action == 1) { // do attack
			target = findActor(act.target[0]);
			if (target == -1) return;
			if (target < 6) pt = m_friend[target];
			else pt = m_enemy[target - 6];
			fm = 1;
			addAttackMove(1, m_curp, target);
			tdam = 0;
			if (act.hit[0]==1) {				
				fm += 3; // the hit lands 3 frames after the attack starts
				dam = act.damage[0];
				tdam += dam;
				if (act.baoji == 1) {
					addBaojiMove(fm, target);
					addEffectMove(fm, m_curp, 2);
				} else if (act.baoji == 2) {
					addEffectMove(fm, m_curp, 3);
					addHitedMove(fm, target);
				} else {
					addHitedMove(fm, target);
				}
				// A protecting partner gets its own protect pose, hit and baohu damage at the same
				// frame.
				if (act.baohu[0]>0) {
					
					addProtectMove(fm, getPartner(target), pt.m_bid);
					addHitedMove(fm, getPartner(target));
					addHPMove(fm, getPartner(target), act.baohu[0]);
				}
				if (pt.m_meffect == 1) {
					pt.m_mturn--;
					if (pt.m_mturn==0) pt.clearEffect();
				}				
				addHPMove(fm, target, dam);
				if (act.respond[0] == 3) { // jixue
					dam = act.resv[0];
					addHPMove(fm, m_curp, dam);								
				}
				for (int i = 1; i<act.pound; i++) {
					fm += 8;
					addAttackMove(fm, m_curp, target);
					fm += 3;
					addHitedMove(fm, target);
					tdam += act.damage[i];
					addHPMove(fm, target, act.damage[i]);
					if (pt.m_meffect == 1) {
						pt.m_mturn--;
						if (pt.m_mturn==0) pt.clearEffect();
					}  					
				}
				if (act.respond[0] == 1) { // fanzhen
					fm += 8;
					dam = act.resv[0];
					addFanjiMove(fm, target);
					fm += 3;
					addHPMove(fm, m_curp, dam);								
				} else if (act.respond[0] == 2) { // fanji
					dam = act.resv[0];
					addHPMove(fm, m_curp, dam);								
				}
				addEndMove(fm + 8);
			} else {
				fm += 3;
				addEffectMove(fm, target, 1);
				addDodgeMove(fm, target);					
				addEndMove(14);
			}
		} else if (act != null && act.action == 2) { // skill
			doSkill(act);
		} else if (act != null && act.action == 3) { // use item
			// Item: HP and MP gains from damage[0] and damage[1], each skipped when negative. The
			// end follows the heal animation's length.
			me.Use();
			target = findActor(act.target[0]);				
			if (target == -1) return;
			fm = 1;
			addUseMove(fm, target);
			if (act.damage[0] >= 0) {
				addHPAddMove(fm, target, act.damage[0]);
			}
			if (act.damage[1] >= 0) {
				addMPAddMove(fm, target, act.damage[1]);
			}
			addEndMove(fm+a_heal.GetFrameTotal(0));
		} else if (act != null && act.action == 4) { // defend
			// Defend, run and the partner action end after a few frames.
			addDefenceMove(1, m_curp);
			addEndMove(5);
		} else if (act != null && act.action == 5) { // fight assist modao
			// Summon and recall end one frame after the call animation's first sequence.
			addCallMove(1, m_curp);
			addEndMove(acall.GetFrameNum(0)+1);
		} else if (act != null && act.action == 6) { // fight assist
			addCallMove(1, m_curp);
			addEndMove(acall.GetFrameNum(0)+1);
		} else if (act != null && act.action == 7) { // do nothing
			addEndMove(1);
		} else if (act != null && act.action == 8) { // catch
			target = findActor(act.target[0]);				
			if (target == -1) return;
			// The catch move is stored under the target's slot, with 10 extra frames after the
			// catch animation.
			addCatchMove(1, target);
			addEndMove(acatch.GetFrameNum(0) + 1 + 10);
		} else if (act != null && act.action == 9) { // run
			addRunMove(1, m_curp);
			addEndMove(5);
		} else if (act != null && act.action == 10) { // skill mode 2
			doSkill(act);
		} else if (act != null && act.action == 11) { // pojia
			doPojia(act);
		} else if (act != null && act.action == 12) { // xuli zhuanli			
			doXuli(act);
		} else if (act != null && act.action == 13) { // sim skill
			doSimSkill(act);
		} else if (act != null && act.action == 14) { // call-on
			doCallon(act);
		}
		
		// Switches to the playback phase and resets the menu to the wait option.
		m_st = 6;
		m_st2 = 1;
		targetsel = (byte)getPrevTarget();
		m_actopt[0] = 10;
		m_nactopt = 1;
	}
		
	/**
	 * Applies a skill's outcome instantly without animation. doBattleOnce uses it for actions that
	 * were never played. Targets with a battle id of 0 or less are skipped.
	 */
	private void doSkillOnce(BTAction act)
	{
		// 施法攻击
		if ( act == null ) return;
		int skill = act.actionv;		
		if ( skill < 50 )
		{				
			for (int i = 0; i < act.tnum; i++) {					
				// Damage skills apply their damage to every found target, without checking hit.
				if ( act.target[i] <= 0 ) continue;
				BattleUnit pbu = findBattleUnit(act.target[i]);
				if ( pbu == null ) continue;
				int dam = act.damage[i];				
				pbu.KillHp(dam);				
			}
		}
		// 法术效果
		else if ( skill < 100 )
		{			
			if ( skill < 55 )
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 || act.hit[i] != 1) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_negative  = 1;
					pbu.m_negturn   = (byte)act.damage[i];
				}				
			}
			else if ( skill < 59 )	// 中毒
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 || act.hit[i] != 1) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_negative  = 2;
					pbu.m_negturn   = (byte)act.damage[i];
					pbu.m_poison    = act.resv[i];
					pbu.KillHp(act.resv[i]);   // 显示中毒效果
				}				
			}
			else if ( skill < 63 )
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 || act.hit[i] != 1) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_negative  = 5;
					pbu.m_negturn   = (byte)act.damage[i];
				}				
			}
			else if ( skill < 67 )
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 || act.hit[i] != 1) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_negative  = 4;
					pbu.m_negturn   = (byte)act.damage[i];
				}				
			}			
			else
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 ) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_negative  = 3;
					pbu.m_negturn   = (byte)act.damage[i];
				}				
			}
		}
		else if ( skill < 150 )
		{
			if ( skill < 105 )	// 攻击加强
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 ) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_assist |= 0x10;
					pbu.m_atkturn = (byte)act.damage[i];
				}				
			}
			else if ( skill < 109 )
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 ) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_assist |= 0x4;
					pbu.m_hpturn = (byte)act.damage[i];
				}				
			}
			else if ( skill < 113 )	// 防御强化
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 ) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_assist |= 0x1;
					pbu.m_defturn = (byte)act.damage[i];
				}				
			}
			else if ( skill < 117 )	// 速度强化
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 ) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_assist |= 0x8;
					pbu.m_spdturn = (byte)act.damage[i];
				}				
			}
			else 	// 闪避强化
			{
				for (int i = 0; i < act.tnum; i++) {					
					if ( act.target[i] <= 0 ) continue;
					BattleUnit pbu = findBattleUnit(act.target[i]);
					if ( pbu == null ) continue;
					pbu.m_assist |= 0x2;
					pbu.m_dodgeturn = (byte)act.damage[i];
				}				
			}
		}
		else {
			// Of the skills from 150 up, only the drain (152) is applied here.
			if ( skill == 152 ) {
				// 吸血
				BattleUnit pbu = findBattleUnit(act.target[0]);
				if ( pbu == null ) return;
				pbu.KillHp(act.damage[0]);
				BattleUnit me = findBattleUnit(act.actor);
				if ( me == null ) return;
				me.AddHp(act.resv[0]);
			}
		}
	}

	/**
	 * Settles actions still waiting in m_bufact when a new turn arrives. Friendly actors' attacks,
	 * skills, items, summons, recalls, catches and runs, and enemy actors' attacks and skills,
	 * apply directly to HP and slots. With dbhit 0, each further strike of a multi-strike attack
	 * halves: 100 over pound 3 deals 100, 50 and 25.
	 */
	private void doBattleOnce() 
	{
		for (int i = 0; i < m_bufnum; i++) {
			
			BTAction act = m_bufact[i];
			
			// 先找行动者
			m_curp = (byte)findActor(act.actor);
			if ( m_curp == -1 ) continue;
						
			// 我方行动者
			if ( m_curp < 6 ) 
			{
				if ( act.action == 1 ) 	
				{
					BattleUnit target = findBattleUnit(act.target[0]);
					if ( act.hit[0] == 1 && target != null ) {
						int dam = act.damage[0];						
						target.KillHp(dam);
						
						for (int j = 1; j < act.pound; j++) {
							if ( act.dbhit == 0 ) {
								dam /= 2;
							}
							target.KillHp(dam);
						}
						
						if ( act.respond[0] == 1 ) // 反击
						{
							dam = act.resv[0];
							
							m_friend[m_curp].KillHp(dam);
						}
						else if ( act.respond[0] == 2 )   // 伤害
						{
							dam = act.resv[0];
							m_friend[m_curp].KillHp(dam);
						}
					}					
				}
				else if ( act.action == 2 ) 
				{
					doSkillOnce(act);
				}
				else if ( act.action == 3 ) 	// 加血
				{
					BattleUnit target = findBattleUnit(act.target[0]);
					target.AddHp(act.damage[0]);
				}
				else if ( act.action == 5 ) 	// 召唤宠物
				{
					callPet(m_curp);
				}
				else if ( act.action == 6 ) 	// 收回宠物
				{					
					callbackPet(m_curp);
				}
				else if ( act.action == 8 ) 
				{
					catchPet(act.target[0]);
				}
				else if ( act.action == 9 ) 	// 逃跑
				{
					addRunMove(1, m_curp);
				}
				else if ( act.action == 10 ) 
				{
					doSkillOnce(act);
				}
			}
			else 
			{
				if ( act.action == 1 ) 	
				{
					BattleUnit target = findBattleUnit(act.target[0]);
					if ( act.hit[0] == 1 && target != null ) {
						int dam = act.damage[0];						
						target.KillHp(dam);
						
						for (int j = 1; j < act.pound; j++) {
							if ( act.dbhit == 0 ) {
								dam /= 2;
							}
							target.KillHp(dam);
						}
						
						if ( act.respond[0] == 1 ) // 反击
						{
							dam = act.resv[0];
							
							m_enemy[m_curp-6].KillHp(dam);
						}
						else if ( act.respond[0] == 2 )   // 伤害
						{
							dam = act.resv[0];
							m_enemy[m_curp-6].KillHp(dam);
						}
					}					
				}
				else if ( act.action == 2 ) 
				{
					doSkillOnce(act);
				}				
			}			
		}
	}
	
	// 收到战斗某回合信息
	public void recvBattle(ReadStream rs)
	{
		// Receives a turn. Leftover actions from the previous turn are applied at once, then the
		// queue is replaced by the decoded list. After decoding, auto battle uses up a turn and,
		// unless still loading, poison ticks are scheduled or the first action starts; while
		// loading, loadBattle starts it instead.
		if(m_st==0){
			m_st=1;
			m_tick=0;
		}
		doBattleOnce();
		
		m_bufact = null;
		m_bufnum = rs.decodeByte();
		m_bufact = new BTAction[m_bufnum];					
		
		for (int i = 0; i < m_bufnum; i++) {
			
			m_bufact[i] = new BTAction();
			m_bufact[i].actor  = rs.decodeByte();
			m_bufact[i].action = rs.decodeByte();
			
			// Action 1 (attack) carries the target and hit flag. When hit, it adds the baoji
			// value, the strike count with one damage per strike, the response type and its value,
			// and the protection damage.
			if ( m_bufact[i].action == 1 ) {
				m_bufact[i].target = new byte[1];
				m_bufact[i].hit    = new byte[1];
				m_bufact[i].respond = new byte[1];
				m_bufact[i].resv   = new int[1];
				m_bufact[i].baohu   = new int[1];
				
				m_bufact[i].target[0] = rs.decodeByte();
				m_bufact[i].hit[0] = rs.decodeByte();
				if ( m_bufact[i].hit[0] == 1 ) {
					m_bufact[i].baoji = rs.decodeByte();
					m_bufact[i].pound = rs.decodeByte();
					m_bufact[i].damage = new int[m_bufact[i].pound];
					for (int j = 0; j < m_bufact[i].pound; j++) {
						m_bufact[i].damage[j] = rs.decodeInt();
					}
					m_bufact[i].respond[0] = rs.decodeByte();
					m_bufact[i].resv[0] = rs.decodeInt();
					m_bufact[i].baohu[0] = rs.decodeInt();
				}				
			}
			else if ( m_bufact[i].action == 2 ) {				
				// Action 2 (skill) carries an unsigned skill id and a target count. Each target
				// then has id, hit, sbaoji, damage, response and response value, plus protection
				// damage only for ids below 50. The MP cost comes last.
				m_bufact[i].actionv = (short)rs.decodeUByte();
				m_bufact[i].tnum = rs.decodeByte();
				m_bufact[i].target = new byte[m_bufact[i].tnum];
				m_bufact[i].hit = new byte[m_bufact[i].tnum];
				m_bufact[i].damage = new int[m_bufact[i].tnum];
				m_bufact[i].sbaoji = new byte[m_bufact[i].tnum];
				m_bufact[i].respond = new byte[m_bufact[i].tnum];
				m_bufact[i].resv = new int[m_bufact[i].tnum];
				m_bufact[i].baohu = new int[m_bufact[i].tnum];
				
				for (int j = 0; j < m_bufact[i].tnum; j++) {
					m_bufact[i].target[j] = rs.decodeByte();
					m_bufact[i].hit[j]    = rs.decodeByte();
					m_bufact[i].sbaoji[j] = rs.decodeByte();
					m_bufact[i].damage[j] = rs.decodeInt();
					m_bufact[i].respond[j] = rs.decodeByte();
					m_bufact[i].resv[j]    = rs.decodeInt();
					if ( m_bufact[i].actionv < 50 ) {
						m_bufact[i].baohu[j]  = rs.decodeInt();
					}
				}
				m_bufact[i].mana = rs.decodeInt();
			}
			else if ( m_bufact[i].action == 3 ) {
				// Action 3 (item) carries the target and two amounts: HP, then MP.
				m_bufact[i].target = new byte[1];
				m_bufact[i].damage = new int[2];
				m_bufact[i].target[0] = rs.decodeByte();
				m_bufact[i].damage[0] = rs.decodeInt();
				m_bufact[i].damage[1] = rs.decodeInt();
			}
			else if ( m_bufact[i].action == 4 ) {
				m_bufact[i].actres = rs.decodeByte();				
			}
			else if ( m_bufact[i].action == 5 ) {
				// Summon: on success the new pet's bid, id, name, level, HP and MP follow, and its
				// side matches the summoner's.
				m_bufact[i].actres = rs.decodeByte();
				if ( m_bufact[i].actres == 1 ) {
					int bid  = rs.decodeByte();
					int id   = rs.decodeInt();
					String name = rs.decodeString();
					int lv   = rs.decodeUByte();
					int maxhp = rs.decodeInt();
					int curhp = rs.decodeInt();					
					int maxmp = rs.decodeInt();
					int curmp = rs.decodeInt();
					
					int curp = (byte)findActor(m_bufact[i].actor);
					if ( curp == -1 ) return;
					boolean fe = true;
					if ( curp < 6 )
						fe = true;	
					else
						fe = false;
					
					BattleUnit m = new BattleUnit(id, 2, bid, name,fe);
					m.setBattle(m_ge, this);
					m.m_level = (short)lv;
					
					m.m_hp = curhp;
					m.m_maxhp = maxhp;
					m.m_mp = curmp;
					m.m_maxmp = maxmp;
					
					m_bufact[i].newbu = new BattleUnit[1];
					m_bufact[i].newbu[0] = m;
				}
			}
			else if ( m_bufact[i].action == 6 ) {
				m_bufact[i].actres = rs.decodeByte();
			}
			else if ( m_bufact[i].action == 7 ) {
				m_bufact[i].actres = rs.decodeByte();
			}
			else if ( m_bufact[i].action == 8 ) {
				// Catch carries the target and result. Result 0 brings a server message; result 1
				// uses a fixed success text.
				m_bufact[i].target = new byte[1];
				m_bufact[i].target[0] = rs.decodeByte();
				m_bufact[i].actres = rs.decodeByte();
				if ( m_bufact[i].actres == 0 )
					m_bufact[i].actmsg = rs.decodeString();
				else if ( m_bufact[i].actres == 1 )
					m_bufact[i].actmsg = "捕捉成功！";
			}
			else if ( m_bufact[i].action == 9 ) {
				m_bufact[i].actres = rs.decodeByte();
			}
			else if ( m_bufact[i].action == 10 ) {
				// Action 10 is a single-target skill form without sbaoji, response or protection
				// fields.
				m_bufact[i].actionv = (short)rs.decodeUByte();
				m_bufact[i].tnum    = 1;
				m_bufact[i].target  = new byte[1];
				m_bufact[i].hit     = new byte[1];
				m_bufact[i].resv    = new int[1];
				m_bufact[i].damage  = new int[1];
				m_bufact[i].target[0] = rs.decodeByte();
				m_bufact[i].hit[0]    = rs.decodeByte();
				m_bufact[i].damage[0] = rs.decodeInt();
				m_bufact[i].resv[0]   = rs.decodeInt();
				m_bufact[i].mana      = rs.decodeInt();				
			}
			else if ( m_bufact[i].action == 11 ) {
				// Action 11 reads like an attack, with a skill id first and the MP cost last.
				m_bufact[i].actionv = (short)rs.decodeUByte();
				m_bufact[i].target = new byte[1];
				m_bufact[i].hit    = new byte[1];
				m_bufact[i].respond = new byte[1];
				m_bufact[i].resv   = new int[1];
				m_bufact[i].baohu   = new int[1];
				
				m_bufact[i].target[0] = rs.decodeByte();
				m_bufact[i].hit[0] = rs.decodeByte();
				if ( m_bufact[i].hit[0] == 1 ) {
					m_bufact[i].baoji = rs.decodeByte();
					m_bufact[i].pound = rs.decodeByte();
					m_bufact[i].damage = new int[m_bufact[i].pound];
					for (int j = 0; j < m_bufact[i].pound; j++) {
						m_bufact[i].damage[j] = rs.decodeInt();
					}
					m_bufact[i].respond[0] = rs.decodeByte();
					m_bufact[i].resv[0] = rs.decodeInt();
					m_bufact[i].baohu[0] = rs.decodeInt();
				}
				m_bufact[i].mana  = rs.decodeInt();	
			}
			else if ( m_bufact[i].action == 12 ) {
				// Action 12 carries only the MP cost; action 13 carries a skill id and a hit flag.
				m_bufact[i].mana      = rs.decodeInt();					
			}
			else if ( m_bufact[i].action == 13 ) {
				m_bufact[i].actionv   = (short)rs.decodeUByte();
				m_bufact[i].hit    = new byte[1];
				m_bufact[i].hit[0] = rs.decodeByte();
			}
			else if ( m_bufact[i].action == 14 ) {
				// Action 14 carries a hit flag and a list of new units. Only type 0 entries are
				// decoded, as monsters on the enemy side.
				m_bufact[i].hit    = new byte[1];
				m_bufact[i].hit[0] = rs.decodeByte();
				int num = rs.decodeByte();
				m_bufact[i].nnewbu = (byte)num;
				m_bufact[i].newbu = new BattleUnit[num];
				for (int j = 0; j < num; j++) {
					int type = rs.decodeByte();
					if ( type == 0 ) {
						int bid  = rs.decodeByte();
						int id   = rs.decodeInt();
						String name = rs.decodeString();
						int lv   = rs.decodeUByte();
						// 后面是怪物特点
						BattleUnit m = new BattleUnit(id, 0, bid, name,false);
						m.setBattle(m_ge, this);
						m.m_level = (short)lv;
						m.m_maxhp = rs.decodeInt();
						m.m_hp = rs.decodeInt();
						m.m_mtype = rs.decodeByte();
						m.m_chatmsg = rs.decodeString();
						m_bufact[i].newbu[j] = m;
					}
				}
			}
		}
		// Each received turn uses up one auto turn.
		Role r = GameEngine.getChar();
		if(r.autobt)
			r.autoturn--;
		// m_tinterval starts the 3000 ms wait that preBattle applies before the next input window.
		if(m_st!=1){
			m_tinterval = System.currentTimeMillis();
			if ( !checkTurnFirst() ) {
				popBattle();
				beginMove();
			}
		}
	}		
	
	// 收到战斗马上退出消息
	public void BattleQuit(int sid, int res)
	{
		// When sid is on the friendly side, or not found (since -1 is below 6), res is stored
		// unchanged. For an enemy sid the result is mapped 0 to 2, 1 to 3, 2 to 0 and anything
		// else to 1. The battle then jumps to phase 7.
		if ( findActor(sid) < 6 )
		{
			m_result = (byte)res;
		}
		else
		{
			if ( res == 0 )
				m_result = 2;
			else if ( res == 1 )
				m_result = 3;
			else if ( res == 2 )
				m_result = 0;
			else
				m_result = 1;
		}
		m_over = true;
		m_st=7;
		m_tick=0;
	}
	
	public void actOver(int bid)
	{
		// Marks the unit with battle id bid as done acting.
		int t = findActor(bid);
		if ( t != -1 ) {
			if ( t < 6 )
				m_friend[t].m_wait = false;
			else
				m_enemy[t-6].m_wait = false;
		}
	}

	public void leaveBattle(int bid)
	{
		int t = findActor(bid);
		if ( m_st== 6|| m_st==4 ) {// 这两种状态下只标记离开，不删除
			BattleUnit ba = findBattleUnit(bid);
			if ( ba != null )
				ba.m_off=true;
			return;
		}
		// Outside playback, the unit's slot is cleared at once.
		if ( t != -1 ) {
			if ( t < 6 )
				m_friend[t] = null;
			else
				m_enemy[t-6] = null;
		}
	}

    /**
     * Handles the final result message. The first int is skipped and the result byte stored. A win
     * in battle type 1 or 5, when not watching, is followed by experience, money, a count of item
     * ids and pet experience (a negative value omits it), joined with '|' for addRightTip. A loss
     * cancels auto pathing.
     */
    public void battleOver(ReadStream rs,boolean watch)
    {
        rs.decodeInt();
        int res = rs.decodeByte();
        
        m_result = (byte)res;
        // 显示战斗奖励
		if ( m_result == 1 && !watch && (m_type == 1 || m_type == 5)) {
            
			int v = rs.decodeInt();
            String s = "获得经验" + v;
            v = rs.decodeInt();
            s += "|获得金钱"+v;        
            
            // 战利品
            int nprize = rs.decodeByte();
            for ( int i = 0; i < nprize; ++i )
            {
            	int v1 = rs.decodeShort();
            	CItem item = ItemManager.getInstance().getItem(v1);
            	s += "|获得"+item.m_name;
            }
            
            v = rs.decodeInt();
            // 宠物经验
            if ( v >= 0)
            	s += "|宠物经验" + v;
            m_ge.addRightTip(s);            
        }
		if(m_result==0){
			m_ge.cancelAutoPath();
			GameEngine.getChar().resetSeeking();
		}
		m_over = true;
		// Only the waiting and input phases jump straight to phase 7. During playback, preBattle
		// sees m_over at the start of the next turn.
		if(m_st==5||m_st==3)
		{
			m_st=7;
			m_tick=0;
		}
    }
    // 退出观战
	public void EndWatchBattle()
	{
			// Same ending rule as battleOver, without a result.
			m_over = true;
		if(m_st==5||m_st==3)
		{
			m_st=7;
			m_tick=0;
		}
	}
	
	/**
	 * Loads everything at once instead of using the ticked loadBattle.
	 */
	public void init(){
		loadBattleOnce();
	}
	
	/**
	 * Converts the server's guide codes to button indices. startGuide is set only when the
	 * character's guide is the item button and auto battle is on.
	 */
	public void setGuideAction(int action,int action2){
		guideAction = mapGuideAction(action);
		guideAction2 = mapGuideAction(action2);
		if(guideAction==1){
			if(GameEngine.getChar().autobt){
				Tools.print("battle startGuide  true ");
				startGuide=true;
			}
		}
	}
	public void setGuideMedical(int med1,int med2){
		guideMedical1 = med1;
		guideMedical2 = med2;
		
	}
	/**
	 * Guide codes equal action codes except 0, which means auto. Code 3 (item) maps to button 1, 2
	 * to button 2, 0 to button 9, and any other code to code-1, so 8 (catch) becomes button 7.
	 */
	private int mapGuideAction(int action){
		if(action == 3)
			return 1;
		if(action == 2)
			return 2;
		if(action == 0)
			return 9;
		return action-1;
	}
	/**
	 * Inverse mapping from button index to action code: 1 to 3, 9 to 0, 2 to 2, otherwise index+1.
	 */
	private int antimapGuideAction(int action){
		if(action == 1)
			return 3;
		if(action == 9)
			return 0;
		if(action == 2)
			return 2;
		return action+1;
	}

    /**
     * Builds both sides from the combatant list. The first pass only finds the own character's
     * bid, to learn which half (1-6 or 7-12) is friendly, and skips the rest of each record. The
     * cursor is then rewound and the second pass creates the units. A spectator sees the sides
     * swapped. Example: own bid 8 makes bid 3 an enemy and bid 11 a friend.
     */
    public void beginBattle(ReadStream rs, boolean watch) {
        int mbid = 0;

        Role me = GameEngine.getChar();
        int num = (int) rs.decodeByte();
        int _pos = rs.getCursor();
        int i;
        // first pass: locate the own character to know which side is friendly
        for (i = 0; i < num; i++) {
            int type = (int) rs.decodeByte();
            if (type == 0) {
                // propmter
                int bid = (int) rs.decodeByte();
                int id = rs.decodeInt();

                int nlen = (int) rs.decodeShort();
                // After the name, a type 0 record holds level (1 byte), max HP and HP (4 bytes
                // each) and a monster type (1 byte), 10 bytes in all.
                rs.skip(nlen + 10);
            } else if (type == 1) {
                // self
                int bid = (int) rs.decodeByte();
                int id = rs.decodeInt();

                int nlen = (int) rs.decodeShort();
                // A type 1 record holds level, xiang, sex and weapon bytes and four HP/MP ints, 20
                // bytes in all.
                rs.skip(nlen + 20);
                // A matching account id fixes m_mind and mbid. If no record matches, mbid stays 0
                // and bids 1-6 count as friendly.
                if (id == me.id) {
                    if (bid < 7) {
                        m_mind = (byte) (bid - 1);
                    } else {
                        m_mind = (byte) (bid - 7);
                    }
                    mbid = bid;
                }
            } else if (type == 2) {
                // pet
            	int bid = rs.decodeByte();
            	int id = rs.decodeInt();
            	int nlen = rs.decodeShort();
                // A type 2 record holds level and four HP/MP ints, 17 bytes, written here as 2 +
                // 15.
                rs.skip(nlen + 2 + 15);
            }
        }
        rs.setCursor(_pos);

        for (i = 0; i < num; i++) {
            int type = (int) rs.decodeByte();
            if (type == 0) {
                // propmter
                int bid = (int) rs.decodeByte();
                int id = rs.decodeInt();
                String name = rs.decodeString();
                boolean fe;
                if ((bid < 7 && mbid < 7) || (bid > 6 && mbid > 6)) {
                    fe = true;
                } else {
                    fe = false;
                }

                int lv = rs.decodeUByte();
                BattleUnit m = addBattleUnit(id, bid, name, watch ? !fe : fe, type);
                m.m_level = (short)lv;
                m.m_maxhp = rs.decodeInt();
                m.m_hp = rs.decodeInt();
                m.m_mtype = rs.decodeByte();
                // Monster types 1 and 2 open with a fixed chat line.
                if (m.m_mtype == 1) {
                    m.chat("我是宝宝，快带我回家吧。");
                } else if (m.m_mtype == 2) {
                    m.chat("此山是我开，留下买路财。");
                } 
                
            } else if (type == 1) {
                // self
                int bid = (int) rs.decodeByte();
                int id = rs.decodeInt();
                String name = rs.decodeString();
                int lv = (int) rs.decodeUByte();
                int xiang = (int) rs.decodeByte();
                int sex = (int) rs.decodeByte();
                int wp = (int) rs.decodeByte();
                int maxhp = rs.decodeInt();
                int curhp = rs.decodeInt();
                int maxmp = rs.decodeInt();
                int curmp = rs.decodeInt();
                boolean fe;
                if ((bid < 7 && mbid < 7) || (bid > 6 && mbid > 6)) {
                    fe = true;
                } else {
                    fe = false;
                }

                BattleUnit m = addBattleUnit(id, bid, name, watch ? !fe : fe, type);
                m.m_level = (short)lv;
                m.m_xiang = (byte)xiang;
                if (sex == 0) {
                    m.m_sex = false;
                } else {
                    m.m_sex = true;
                }
                m.setHp(maxhp,curhp);
                m.m_mp = curmp;
                m.m_maxmp = maxmp;
                m.m_weapon = (byte)wp;
            } else if (type == 2) {
                // pet
            	int bid = (int) rs.decodeByte();
            	int id = rs.decodeInt();
                String name = rs.decodeString();
                int lv = (int) rs.decodeUByte();
                int maxhp = rs.decodeInt();
                int curhp = rs.decodeInt();
                int maxmp = rs.decodeInt();
                int curmp = rs.decodeInt();
                boolean fe;
                if ((bid < 7 && mbid < 7) || (bid > 6 && mbid > 6)) {
                    fe = true;
                } else {
                    fe = false;
                }
                BattleUnit m = addBattleUnit(id, bid, name, watch ? !fe : fe, type);
                m.m_level = (short)lv;
                m.m_hp = curhp;
                m.m_maxhp = maxhp;
                m.m_mp = curmp;
                m.m_maxmp = maxmp;
            }
        }
    }

    /**
     * Shows a NoticeBoard message; handleAction takes the next press to close it.
     */
    private void setPrompt(String m) {
    	NoticeBoard.getIns().init(m);
        bprompt = true;
    }

    private void drawPrompt(Graphics g) {
    	NoticeBoard.getIns().draw(g);
    }

    /**
     * Maps sound ids to effects: 0 and 1 play effect 0, 2 plays effect 1 and 3 plays effect 2.
     */
    private void PlaySound(int id, int loop) {
        if (id == 0){
            MainMidlet.playSoundEffect(0);
        }else if (id == 1){
            MainMidlet.playSoundEffect(0);
        }else if (id== 2){
            MainMidlet.playSoundEffect(1);
        }else if (id==3){
            MainMidlet.playSoundEffect(2);
        }
    }
    
    /**
     * List row callbacks: the selected row gets the standard bar and other rows a plain fill.
     */
    @Override
    public void drawSelected(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align) {
    	MainCanvas.drawSelectLineBar(g, posx, posy, width);
    }
    
    @Override
    public void drawUnSelected(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align) {
    	g.setColor(0xFDDE8C);
    	g.fillRect(posx, posy, width, height);
    }
    
    @Override
    public void drawCommonLineBack(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align, SuperListBox list) {

    }
    
    /**
     * Row content depends on the sub-mode. Character skills (5) show name, MP cost and target
     * count, pet skills (7) the same for ids below 160, and pets (6) name and level.
     */
    @Override
    public void drawCommonLineFront(Graphics g, int i, int posx, int posy, int width, int height, int align, SuperListBox line) {
    	if (m_st2 == 5) {
    		Role r = GameEngine.getChar();
    		int dx = posx + 10;
    		int dy = posy + Tools.SUB_CHAR;
    		g.setColor(0x000000);
    		if (line != null && line.needHighLight(i)) {
    			g.setColor(0xff0000);
    		}
    		int id = r.getSkill(i);
    		SkillDef sd = m_ge.findSkill(id);
    		String name = sd.name;
    		g.drawString(name, dx, dy, 20);
    		int mp = r.getSkillMana(i);
    		int num = r.getSkillTarget(i);
    		g.drawString(Integer.toString(mp), (Tools.noteBarX2 + 10), dy, 20);
    		g.drawString(Integer.toString(num), (Tools.noteBarX3 + 10), dy, 20);
    	} else if (m_st2 == 7) {
    		int dx = posx + 10;
    		int dy = posy + Tools.SUB_CHAR;
    		Role r = GameEngine.getChar();
    		int btind = r.getBattlePet();
    		Pet pet = r.getPet(btind);
    		if (pet != null) {
    			pet.mapToActiveSkill();
    			g.setColor(0x000000);
    			if (line != null && line.needHighLight(i)) {
        			g.setColor(0xff0000);
        		}
    			int id = pet.getActiveSkill(i);
    			if (id < 160) {
    				SkillDef sd = m_ge.findSkill(id);
    				String name = sd.name;
    				g.drawString(name, dx, dy, 20);
    				int mp = pet.getActiveSkillMana(i);
    				int num = pet.getSkillTarget(i);
    				g.drawString(Integer.toString(mp), (Tools.noteBarX2 + 10), dy, 20);
    				g.drawString(Integer.toString(num), (Tools.noteBarX3 + 10), dy, 20);
    			}
    		}
    	} else if (m_st2 == 6) {
    		g.setColor(0x000000);
    		int dx = posx + 10;
    		int dy = posy + Tools.SUB_CHAR;
    		Role r = GameEngine.getChar();
    		Pet pet = r.getPet(i);
    		g.drawString(pet.m_name, dx, dy, 20);
    		g.drawString(Integer.toString(pet.m_level),Tools.noteBarX3 + 10, dy, 20);
    	}
    }
    
    @Override
    public KeyResult screenTouched() {
    	return null;
    }

    /**
     * Releases images and animations. Clearing loadStepRun ends the loader thread's loop after its
     * current pass.
     */
    public void destroy() {
    	imgMenuTitle = null;
		imgBtmenu1 = null;
		imgBtmenu2 = null;
		imgBtmenu3 = null;
		imgState = null;
		imgNumber = null;
		imgWin = null;
		imgLose = null;
		imgBt1 = null;
		imgBt2 = null;
		imgBt3 = null;
		imgBt4 = null;
		imgBt5 = null;
		imgBt8 = null;
		imgBt9 = null;
		loadStepRun = false;
		loadStep = null;
		loading_bid = null;
		if (lps != null) {
			for (int i = 0; i < lps.length; i++) {
				lps[i].destroy();
				lps[i] = null;
			}
		}
		lps = null;
	
		
		if(a_baoji != null){
			a_baoji.free();
			a_baoji = null;
		}
		if(a_heal != null){
			a_heal.free();
			a_heal = null;
		}
		if(acall != null){
			acall.free();
			acall = null;
		}
		if(a_hit != null){
			a_hit.free();
			a_hit = null;
		}
		if(acatch != null){
			acatch.free();
			acatch = null;
		}
		if(acast != null){
			acast.free();
			acast = null;
		}
		if(adie != null){
			adie.free();
			adie = null;
		}
    }
}
