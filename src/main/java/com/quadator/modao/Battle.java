package com.quadator.modao;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.SuperListBox;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Battle implements ListLineImpl {
  	public static final byte BT_NORMAL_WILD = 1;// 普通野怪
	public static final byte BT_NORMAL_TASK = 2;// 任务BOSS
	public static final byte BT_NORMAL_EVENT = 3;// 剧情战斗
	public static final byte BT_NORMAL_SENEMY = 5;// 活动召唤敌人
	public static final byte BT_NORMAL_SCRIPT = 8;//脚本触发战斗
	
	public static final byte BT_PLAYER_PK = 2;// pk
	public static final byte BT_PLAYER_MATCH = 3;// 斗宠（活动）
	public static final byte BT_PLAYER_TOURNAMENT = 6;
	
	public static final byte BT_KUNLUNSHAN_WILD = 54;// 昆仑山出现的怪
	public static final byte BT_KUNLUNSHAN_PLAYER = 55;// 攻打昆仑山的玩家
	
	/** 妖池圣境挑战 */
	public static final byte BT_YAOCHISHENGJING = 24;
	
    //Battle type && start
    private static final byte BATTLE_PRE = 2;
    private static final byte BATTLE_ACTION = 3;
    private static final byte BATTLE_INTERVAL = 4;
    private static final byte BATTLE_LOADING = 1;
    private static final byte BATTLE_EFF = 0;
    private static final byte BATTLE_MOVE = 6;
    private static final byte BATTLE_WAIT = 5;
    private static final byte BATTLE_END = 7;
    private static final byte BATTLE_PET_SKILL = 7;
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
    private static final byte BATTLE_MATKUP = 1;
    private static final byte BATTLE_DODGEUP = 2;
    private static final byte BATTLE_HPUP = 4;
    private static final byte BATTLE_SPDUP = 8;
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
    private static final byte BATTLE_ACTION_MAIN = 1;
    private static final byte BATTLE_ACTION_PMST = 2;
    private static final byte BATTLE_ACTION_ITEM = 3;
    private static final byte BATTLE_ACTION_PMME = 4;
    private static final byte BATTLE_ACTION_SKILL = 5;
    private static final byte BATTLE_ACTION_PETSEL = 6;
    static final byte ui_unselect = 0;
    static final byte ui_select = 1;
    static final byte ui_unaviable = 2;
    static final short[] pos_ui_480 = {594, 60, 101, 69, 34, 16};
    static final short[] pos_ui_320 = {0, 280, 40, 40};
    private BattleUnit m_enemy[] = new BattleUnit[6];
    private BattleUnit m_friend[] = new BattleUnit[6];
    private GameEngine m_ge;
    private int m_tick;
    public byte m_ptarget;
    public byte m_st;
    private byte m_type;
    private boolean m_over;
    private byte m_bufnum;
    private byte m_action;
    private BTAction m_bufact[];
    private byte m_curp;
    private boolean m_curplayer;
    private byte m_mfrom;
    private byte m_mind;
    private byte m_nactopt;
    private byte actsel, targetsel;
    private byte m_actopt[] = new byte[11];
    private byte m_tiptime;
    private String m_tipmsg;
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
    private int m_actionv;
    private Backpack m_pack;
    private byte m_st2;
    private long m_tinterval;
    private long m_start;
    private byte m_result;
    private BattleMove[] m_move;
    private byte m_nmove;
    static int pos_enemyx1 = 86, pos_enemyx2 = 185, pos_friendx1 = 504, pos_friendx2 = 405, posy1 = 148, posy2 = 297, posy3 = 445;
    private boolean bprompt;
    private boolean m_delay;
    Image imgBt1, imgBt2, imgBt3, imgBt4, imgBt5, imgBt8, imgBt9;
    private Image imgMenuTitle;
    private Image imgBtmenu1;
    private Image imgBtmenu2;
    private Image imgBtmenu3;
    private Image imgNumber;
    public Image imgState;
    SuperListBox lineBt;
    public ReadStream recvBattle;
	boolean startGuide;
    int guideAction = -1;
    int guideAction2 = -1;
    int guideMedical1 = 0;
    int guideMedical2 = 0;

	private Image imgWin;

	private Image imgLose;

    public Battle(GameEngine ge, int bt, int id) {
        m_ge = ge;
        m_tick = 0;
        m_ptarget = -1;
        m_st = 1;
        m_type = (byte) bt;
        m_over = false;
        m_bufnum = 0;
        m_move = new BattleMove[40];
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

   public int loadState = loadState_0;
   public static final int loadState_0 = 0;
   public static final int loadState_1 = loadState_0 + 1;
   public static final int loadState_2 = loadState_1 + 1;
   public static final int loadState_3 = loadState_2 + 1;
   public static final int loadState_4 = loadState_3 + 1;
   public static final int loadState_5 = loadState_4 + 1;
   public static final int loadState_6 = loadState_5 + 1;
   public static final int loadState_7 = loadState_6 + 1;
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

	LoadPet[] lps;//同宠物id
    int loadingIndex;
	int loadingNum;
	int loadingPetIndex;
    int[] loading_bid;
    Thread loadStep;
    boolean loadStepRun = true;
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
               loading_bid = new int[12];//最多
               for (int i = 0; i < 6; i++) {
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
           case loadState_4:
                loadingIndex++;
                if (loadingIndex == loadingNum) {
                   loadState = loadState_5;
                } else {
                   loadState = loadState_3;
                }
                break;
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
                for (int i = 0; i < load.num; i++) {
                	BattleUnit bn2 = this.findBattleUnit(load.bids[i]);
    	 			bn2.load();
                }
              loadState = loadState_7;
                break;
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

    private void loadBattleOnce() {

        NoticeBoard.createAlpha();
        imgNumber = Tools.loadImage("/res/pic/btnum.png");
        imgMenuTitle = Tools.loadImage("/res/pic/btmenu.png");
        imgBtmenu1 = Tools.loadImage("/res/pic/btmenu1.png");
        imgBtmenu2 = Tools.loadImage("/res/pic/btmenu2.png");
        imgBtmenu3 = Tools.loadImage("/res/pic/btmenu3.png");
        imgState = Tools.loadImage("/res/pic/btstate.png");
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
    
    private void loadImage2(){
    	if (imgBt2 == null) {
			imgBt2 = Tools.loadImage("/res/pic/bt2.png");
		}
                if (imgBt3 == null) {
			imgBt3 = Tools.loadImage("/res/pic/bt3.png");
		}
    }
    
    private void drawEff(Graphics g) {
        g.setColor(0xffffff);
        int x = Const.SCREEN_WIDTH / 2;
        int y = Const.SCREEN_HEIGHT / 2;
        int r = m_tick * 20;
        if (m_tick < 8) {
            g.setColor(0);
            Tools.FillArc(g, x, y, r);
        } else {
            Tools.DrawRect(g, 0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT, 0, 0);
        }
        g.setColor(0xffffff);
        String s = "进入战斗";
        g.drawString(s, x - Tools.getW(s) / 2, y, 20);
    }

    private void drawLoading(Graphics g) {
        int x = Const.SCREEN_WIDTH / 2, y = Const.SCREEN_HEIGHT / 2;
        Tools.DrawRect(g, 0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT, 0, 0);
        g.setColor(0xffffff);
        String s = "读取数据...";
        g.drawString(s, x - Tools.getW(s) / 2, y, 20);
    }
        
    byte[] showdigit = new byte[10];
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
        for (int i = digit_count - 1; i >= 0; i--) {
            Tools.drawImage(g, GameEngine.m_imgDigit, showdigit[i] * width_digit, posy, width_digit, 7, x, y);
            x += width_digit;
        }
    }

    class BattleMove {
        byte type;
        byte actor;
        byte target;
        byte frame;
        int value;
    }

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
    
}
