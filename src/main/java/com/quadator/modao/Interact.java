/*
 * Drives every server-led NPC interaction on the client. recv reads one op byte and its payload,
 * stores what it decodes in shared fields and sets acttype. Each frame, handle() sends key and
 * touch input to a handler chosen by acttype, and draw() paints the matching screen. Handlers
 * reply through ge.reqInteract, usually 1 with the chosen data, or 0 on key 1, and move through
 * sub-screens by changing m_state (m_subState for the artifact screen). Buffers such as m_rank,
 * m_bank, m_input, cursel and interBox are reused by many interaction types, so their meaning
 * depends on the current acttype. The class is also the callback for NoticeBoard, InputBoard,
 * SuperListBox rows and Widget anchors, which call drawNoticeContenct, drawCommonLineFront and
 * drawAnchor while drawing.
 */
package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.SuperListBox;
import com.quadator.widget.Widget;

import javax.microedition.lcdui.Graphics;
import com.quadator.widget.InputBoard;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.KeyResult;
import util.MainMidlet;

/**
 * 玩家的操作事物类
 * 
 */
public class Interact implements NoticeBoardImpl, InputBoardImpl, ListLineImpl,
		AnchorImpl {
	/**
	 * Layout values that only init() sets, per screen type. drawMyRes reads scrollCap and
	 * descWidth for its description column, so before init runs they are 0.
	 */
	static int scrollCap;
	static int scrollHeight;
	static int descWidth;
	static int gap;

	/**
	 * Slot positions read both by the handlers for touch hit tests and by drawNoticeContenct for
	 * drawing, which keeps each touch area on top of its drawn slot. The defaults fit
	 * MOBILE_SCREEN 0 without centering; init() replaces them, adding CENTER_X or CENTER_Y when
	 * MOBILE_CENTER is set.
	 */
	static int boxStartX1 = 171 + 10;
	static int boxStartX2 = 161 + 10;
	static int boxStartX3 = 151 + 10;
	static int boxGapX2 = 161;
	static int boxGapX3 = 100;
	static int boxGapy = 70;
	static int boxStartY = 223 + 10;
	static int boxInputItemStartY = 270 + 10;
	static int boxTxtWarpWidth = 420;
	static int citemY = 140 + 10;
	/**
	 * Named ctype values. The handlers and draw code compare ctype with the same numbers written
	 * as literals (handleDoItem tests 12 and 14), so renumbering a constant here changes nothing
	 * by itself.
	 */
	static final byte type_jianding = 1;
	static final byte type_zhuanhuanshuxing = 2;
	static final byte type_lianhua = 3;
	static final byte type_xiuli = 4;
	static final byte type_lanhua = 5;
	static final byte type_lanshuijin = 6;
	static final byte type_splite = 7;
	static final byte type_attach_equip = 8;
	static final byte type_attach_deco = 9;
	static final byte type_hecheng = 10;
	static final byte type_splite2 = 11;
	static final byte TYPE_SHENQI_ZHUZAO=12;
	static final byte TYPE_SHENQI_SHENGJIE = 14;
	/**
	 * Popup labels for the pet bank. handlePetBank keeps indexes into this array in m_menu, using
	 * entry 0 or 1 first and entry 2 second.
	 */
	private static final String[] MenuItemName = { "\u5bc4\u5b58", "\u53d6\u51fa", "\u53d6\u6d88" };
	/**
	 * Artifact result kinds; getArtifactRes tests the same values 1, 2 and 3 as literals to pick
	 * its success text.
	 */
	private static final int ARTIFACT_DEFAULT = 1;
	private static final int ARTIFACT_TRANSFER_BLUE = 2;
	private static final int ARTIFACT_TRANSFER_GREEN = 3;
	/**
	 * acttype values used by the act* helpers. handle and draw switch on the same numbers as
	 * literal case labels, so each value here must keep matching its case there.
	 */
	private static final int INTERACT_DIALOG = 1;
	private static final int INTERACT_OPTION = 2;
	private static final int INTERACT_CASE = 3;
	private static final int INTERACT_SHOP = 37;
	private static final int INTERACT_MSG = 5;
	private static final int INTERACT_PET = 6;
	private static final int INTERACT_PACK = 7;
	private static final int INTERACT_SKILL = 8;
	private static final int INTERACT_INPUT = 3;
	private static final int INTERACT_BMONEY = 10;
	private static final int INTERACT_BANK = 11;
	private static final int INTERACT_OIDENT = 12;
	private static final int INTERACT_OMAKE = 13;
	private static final int INTERACT_DOITEM = 14;
	private static final int INTERACT_CITEM = 15;
	private static final int INTERACT_CMATERIAL = 16;
	private static final int INTERACT_PAIHANG = 17;
	private static final int INTERACT_SELATTR = 18;
	private static final int INTERACT_BANGLIST = 19;
	private static final int INTERACT_MYRES = 20;
	private static final int INTERACT_BANGGOODS = 21;
	private static final int INTERACT_BANGMONEY = 22;
	private static final int INTERACT_BANGHISTORY = 23;
	private static final int INTERACT_WEDDINGLIST = 24;
	private static final int INTERACT_NUMDINNER = 25;
	private static final int INTERACT_HUNTING = 26;
	private static final int INTERACT_MYHUNTING = 27;
	private static final int INTERACT_RELEASEHUNTING = 28;
	private static final int INTERACT_TRADECRYSTAL = 29;
	private static final int INTERACT_PETBANK=30;
	private static final int INTERACT_MASTER=31;
	private static final int INTERACT_EXAMINATION=33;
	private static final int INTERACT_RELEASEHUNTING_HY = 38;
	private static final int INTERACT_TREE=37;
	private static final int INTERACT_MAKE_ARTIFACT =36;
	private static final int INTERACT_ORAL_EXAM=35;

	
	/**
	 * Step within the current interaction, and each handler gives the numbers its own meaning; for
	 * example, handleCase shows the slot board at 1 and the backpack picker at 2. recv resets it
	 * for most ops, and op 36 reads it straight from the stream.
	 */
	public int m_state, m_subState;
	public int m_fromScene;


	/**
	 * Slot count for the generic submit screen (handleCase and drawNoticeContenct case 3). It must
	 * stay at or below 5, the length of m_input. Op 22 reuses it for the upper limit shown on the
	 * donation board.
	 */
	private int m_maxcase;
	/**
	 * Five input slots holding backpack indexes, with -1 meaning empty; m_innum holds the count
	 * placed in the slot of the same index. Handlers fill slots on a pick and send them on submit,
	 * some after dropping the empty ones.
	 */
	private int[] m_input = new int[5];
	private int[] m_innum = new int[5];
	/**
	 * Dialog tree of op 37. curNode is the node on screen; goChild moves it forward and
	 * constrTreeBoard shows it.
	 */
	public DialogTree diaTree;

	/**
	 * Paging guards for the guild list. loadingBangList blocks a second next-page request until
	 * recv delivers the page. needLoadBangList becomes false once a page arrives with fewer than
	 * 20 entries, which stops further requests.
	 */
	boolean loadingBangList = false;
	boolean needLoadBangList = true;

	/**
	 * Reward amount shown and sent by the hunting screens. It is -1 until an op sets it; ops 28,
	 * 29 and 38 reset it to 0, and op 16 overwrites it with the price it reads.
	 */
	private int m_money = -1;
	private int menusel;
	/**
	 * Sort tab of the hunting lists: 0 by online state, 1 by level, 2 by reward, matching the sort
	 * called when a tab is touched. handleMaster also sends m_page + 1 when asking for the next
	 * page.
	 */
	private int m_page;
	/**
	 * Bank tab 0 to 3. Every tab spans 18 cells, so a cell's index in m_bank is curtab * 18 +
	 * cursel; for example, tab 2 cell 5 is index 41.
	 */
	private int curtab;
	/**
	 * Sub-kind of the current interaction, read from the stream. It selects the handler in
	 * handleDoItem and the text in drawDoItem and drawNoticeContenct, chooses deposit (0) or
	 * withdrawal for op 10, and tells handleCase whether to send counts with the slots.
	 */
	private int ctype;
	/**
	 * For the bank's item-info board: capacity2 is how many text lines fit and total2 how many
	 * lines the item text takes. The scroll bar is live only when total2 is larger.
	 */
	private byte capacity2, total2;
	/**
	 * Backpack picker, created on first need and then reused. The handlers treat a true return
	 * from its handle() as the end of a pick and then read getCursel() and getCurNum().
	 */
	private Backpack m_backpack;
	/**
	 * Option ids parallel to option. Replies send optid[index], not the index shown on the board.
	 */
	private int[] optid;

	/**
	 * Shared list buffer reused by the ranking, guild list, contribution shop, wedding, hunting,
	 * crystal trade, hotspot and master screens. Each op fills different GObject fields, so a row
	 * only makes sense for the acttype that filled it.
	 */
	private GObject[] m_rank;
	/**
	 * m_nrank counts the rows of m_rank in use. m_value holds whatever number the current op
	 * needs: a fee, a bank balance, the payment choice 0 or 1 of the hunting release screens, or
	 * the cost shown for an artifact upgrade.
	 */
	private int m_nrank, m_value;
	/**
	 * True once the exam's bonus buttons can no longer be used for the current question. It is set
	 * when the server reports an answer (op 34) or after a button is pressed, and cleared by each
	 * new question.
	 */
	private boolean m_bNoneFunction;

	/**
	 * Exam highlight state. m_optionedIdx is the option index the server reported, drawn in blue;
	 * m_selectedFunc is the bonus button (4 to 6) that was pressed. Both are -1 until set.
	 */
	private int m_optionedIdx = -1;
	private int m_selectedFunc = -1;
	private int pageBangList;

	/**
	 * Item buffer reused by the bank (72 cells in 4 tabs), the pick list of op 15, the materials
	 * of op 16 and the resource plots of op 20. m_nbank is how many entries are in use, or for the
	 * bank one past the last cell read.
	 */
	private PItem[] m_bank;
	private int m_nbank;
	/**
	 * Success rate shown on the artifact forge and upgrade screens, stored by setShenqiZhuzaoVal
	 * together with the cost in m_value.
	 */
	private int m_rate;
	private PItem m_target;
	/**
	 * True while a message placed by SetTip covers the board. The handlers that check it then only
	 * wait for a key or touch to clear it.
	 */
	private boolean m_showtip;
	private String m_tipMsg;
	private Pet[] m_pets;
	private PetShow m_petshow;
	/**
	 * First visible row of a scrolled list: the op 15 item list and the crystal trade list.
	 * showfrom2 does the same for the bank's item text.
	 */
	private int showfrom;
	private byte showfrom2;
	/**
	 * Position of the shop hot key. drawDoItem computes it and handleBCIdent, handleALTrans and
	 * handleLianhua hit-test it, so those handlers rely on a frame having been drawn first.
	 */
	private int m_EShop_PosX, m_EShop_PosY;
	/**
	 * Seconds left on an exam question, recomputed each frame from m_timeStart, which recv sets
	 * when a question or duel prompt arrives.
	 */
	private int m_leftTime;
	private long m_timeStart;
	private int nskill;
	private PlayerSkill[] skills;
	private Shop m_shop;

	/**
	 * Parsed from option text of op 2: the text between [p] and [/p] before the first comma goes
	 * to smsNumber and the rest to smsContent. Both stay null for an option without the markers.
	 */
	private String[] smsNumber, smsContent;

	private GameEngine ge;
	/**
	 * Active interaction. It is -1 before any op arrives; handle then only waits for key 1 or 2 to
	 * call ge.backMain.
	 */
	private int acttype;
	String question;
	/**
	 * Bit flags set from exam option ids when more than 4 options arrive: 0x20 for id 5, 0x40 for
	 * id 6, 0x80 for id 7. They decide which bonus buttons are lit and touchable.
	 */
	private int examOpt;
	/**
	 * Set after a reply is sent, so further presses on the same screen do not send again. recv
	 * clears it whenever a new op arrives.
	 */
	private boolean response;
	private String[] m_StrHistory;
	private int m_curQuestion;
	/**
	 * Option count of the current board. handleReleaseHunting also sends it as its first value,
	 * and ops 28, 29 and 38 reset it to 0.
	 */
	public int nopt;
	public int cursel;
	/**
	 * Pet id filter of op 6, where 0 accepts every pet. handlePet must apply the same filter when
	 * mapping the chosen row back to a pet index.
	 */
	private int inputid;

	/**
	 * Pet bank popup entries as indexes into MenuItemName, with m_nmenu entries in use.
	 */
	private int m_nmenu;
	private int[] m_menu = new int[2];
	private String[] m_SubMenu = { "\u91c7\u96c6", "\u4fee\u7f2e", "\u63d0\u901f" };
	/**
	 * Labels of the three hunting sort tabs, drawn in the order of m_page 0, 1 and 2.
	 */
	String[] strHunting = { "\u72b6\u6001", "\u7b49\u7ea7", "\u8d4f\u91d1" };

	/**
	 * List widgets, each rebuilt when its op arrives. Null means the list had no rows, and most
	 * handlers then only answer presses 131072 and 262144.
	 */
	private SuperListBox lineBangList, lineRank, lineBangHistory,
			lineBanggoods;
	private SuperListBox lineWeddingList;
	private SuperListBox lineHunting;
	private SuperListBox lineLearnSkill;
	private SuperListBox lineTradeCrystal;
	SuperListBox lineOpts;
	/**
	 * Layouts loaded from .xma resources for the pet bank; while drawing they call drawAnchor for
	 * each anchor id.
	 */
	Widget w_pet_bank;
	Widget w_pet_bank_info;
	/**
	 * Notice board shared by most interactions. Each op re-inits it with its own title, choices
	 * and callback, and most handlers read keys from it.
	 */
	NoticeBoard interBox;

	/**
	 * Starts with all five input slots empty, acttype -1 and the board showing a wait message, so
	 * handle before any op arrives goes to handleDefault.
	 */
	public Interact(GameEngine ge) {
		this.ge = ge;
		for (int i = 0; i < 5; i++) {
			m_input[i] = -1;
		}
		if (interBox == null) {
			interBox = new NoticeBoard();
		}
		this.acttype = -1;

		this.interBox.init("\u8bf7\u7a0d\u5019...");
	}

	/**
	 * Applies the layout for MOBILE_SCREEN 0 (optionally shifted by CENTER_X and CENTER_Y) or 1;
	 * any other value leaves the fields as they were. It must run before any interaction screen,
	 * since handlers hit-test and drawNoticeContenct draws at these positions. For example, with
	 * MOBILE_CENTER and CENTER_X 40, boxStartX1 becomes 171 + 10 + 40 = 221.
	 */
	public static void init() {
		if (MainCanvas.MOBILE_SCREEN == 0) {
			scrollCap = 6;
			scrollHeight = 337;
			descWidth = 130;

			boxStartX1 = 171 + 10
					+ (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			boxStartX2 = 161 + 10
					+ (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			boxStartX3 = 151 + 10
					+ (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
			boxGapX2 = 161;
			boxGapX3 = 100;
			boxGapy = 70;
			boxStartY = 223 + 10
					+ (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
			boxInputItemStartY = 270 + 10
					+ (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
			boxTxtWarpWidth = 420;
			citemY = 140 + 10
					+ (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			// The smaller layout is never shifted by the CENTER offsets.
			scrollCap = 5;
			scrollHeight = 225;
			descWidth = 92;

			boxStartX1 = 89 + 10;
			boxStartX2 = 89 + 10;
			boxStartX3 = 82 + 10;
			boxGapX2 = 95;
			boxGapX3 = 55;
			boxGapy = 42;
			boxStartY = 156 + 10;
			boxInputItemStartY = 166 + 10;
			boxTxtWarpWidth = 257;
			citemY = 100 + 10;
		}
	}

	/**
	 * Text-only board. handle case 1 then sends reqInteract(1) once on key 2, or reqInteract(0)
	 * and returns true on key 1.
	 */
	private void actDialog(String name, String cont) {
		acttype = INTERACT_DIALOG;
		this.interBox.init(name, null, cont, null);
	}

	private String[] option;
	public String dname;
	public String dname2;

	/**
	 * Shows the option array that recv filled just before, so recv must build option first; cursel
	 * restarts at 0.
	 */
	private void actOption(String name, String t) {
		acttype = INTERACT_OPTION;
		dname = name;
		cursel = 0;
		interBox.init(name, option, t, null);
	}

	/**
	 * Opens the generic slot screen. t becomes ctype (0 means handleCase sends indexes without
	 * counts) and m is the slot count, which must not exceed 5. Passing this as the callback makes
	 * the board draw the slots through drawNoticeContenct case 3.
	 */
	private void actInputItem(int t, int m) {
		acttype = INTERACT_CASE;
		ctype = (byte) t;
		m_maxcase = m;
		for (int i = 0; i < 5; i++) {
			m_input[i] = -1;
		}
		cursel = 0;
		m_state = 1;
		this.interBox.init("\u63d0\u4ea4\u7269\u54c1", null, null, this);
	}

	/**
	 * Each record carries its own cell index, so m_bank is sparse. m_nbank ends as the last
	 * record's index plus one; records for cells 0, 5 and 20 give 21. With num 0 the array is not
	 * replaced.
	 */
	private void actBank(ReadStream rs) {
		int num = rs.decodeByte();
		int ind, eid;
		m_nbank = 0;
		if (num > 0) {
			m_bank = new PItem[72];
			for (int i = 0; i < num; i++) {
				ind = rs.decodeByte();
				eid = rs.decodeShort();
				PItem pi = new PItem(eid);
				ge.readPItem(pi, rs);
				pi.m_num = rs.decodeByte();
				m_bank[ind] = pi;
				m_nbank = ind + 1;
			}
		}
		acttype = INTERACT_BANK;
		showfrom = 0;
		cursel = 0;
	}

	private void drawDialog(Graphics g) {
		interBox.draw(g);
	}

	private void drawOption(Graphics g) {
		interBox.draw(g);
	}

	private void drawPackage(Graphics g) {
		m_backpack.draw(g);

	}

	// 0: can learn, 1: skill level not below role level, 2: requirements
	// not met, 3: not enough money, 4: not enough qianneng
	private int canLearnSkill(int ind) {
		// Checks run in a fixed order: index range, offered level against role level, the group
		// rules for the skill id, then money and potential. The first failing check decides the
		// code returned.
		if (ind < 0 || ind >= skills.length) {
			return 2;
		}
		Role r = GameEngine.getChar();

		r.findSkill(skills[ind].id);
		int lv = skills[ind].level;
		// level is the level the server offers for this skill. Once it reaches the role's level,
		// the skill cannot be learnt yet.
		if (lv >= r.level) {
			return 1;
		}
		int jia;
		int sind;
		// Ids below 50 form groups of four tiers, with tier (id - 1) % 4 + 1; id 7 is tier 3 and
		// id 8 tier 4. Ids 21 and 22 are tier 1, and 23 and 24 tier 3. Tier 1 needs role level 10;
		// tiers 2 to 4 need role level 20, 40 or 60 and the lower tiers at that same base level.
		if (skills[ind].id < 50) {
			if (r.level < 10) {
				return 2;
			}
			if (skills[ind].id == 21) {
				jia = 1;
			} else if (skills[ind].id == 22) {
				jia = 1;
			} else if (skills[ind].id == 23 || skills[ind].id == 24) {
				jia = 3;
			} else {
				jia = (skills[ind].id - 1) % 4 + 1;
			}
			if (jia == 1) {
				if (r.level < 10) {
					return 2;
				}
			} else if (jia == 2) {
				if (r.level < 20) {
					return 2;
				}
				// Tier 2 needs its predecessor at base level 20; ids 6 and 18 take 21 and 22 as
				// predecessor instead of id - 1.
				if (skills[ind].id == 6) {
					sind = r.findSkill(21);
				} else if (skills[ind].id == 18) {
					sind = r.findSkill(22);
				} else {
					sind = r.findSkill(skills[ind].id - 1);
				}
				if (sind == -1 || r.getSkillBLv(sind) < 20) {
					return 2;
				}
			} else if (jia == 3) {
				if (r.level < 40) {
					return 2;
				}
				// Tier 3 needs two lower skills at 40: id - 1 and id - 2. Ids 23 and 24 map to
				// 21/6 and 22/18, and ids 7 and 19 take 21 and 22 as their second.
				if (skills[ind].id == 23) {
					sind = r.findSkill(21);
				} else if (skills[ind].id == 24) {
					sind = r.findSkill(22);
				} else {
					sind = r.findSkill(skills[ind].id - 1);
				}
				if (sind == -1 || r.getSkillBLv(sind) < 40) {
					return 2;
				}
				if (skills[ind].id == 23) {
					sind = r.findSkill(6);
				} else if (skills[ind].id == 24) {
					sind = r.findSkill(18);
				} else if (skills[ind].id == 7) {
					sind = r.findSkill(21);
				} else if (skills[ind].id == 19) {
					sind = r.findSkill(22);
				} else {
					sind = r.findSkill(skills[ind].id - 2);
				}
				if (sind == -1 || r.getSkillBLv(sind) < 40) {
					return 2;
				}

			} else if (jia == 4) {
				if (r.level < 60) {
					return 2;
				}
				// Tier 4 needs id - 1, id - 2 and id - 3 at 60, where ids 8 and 20 take 21 and 22
				// as the third; id 8 checks 7, 6 and 21.
				sind = r.findSkill(skills[ind].id - 1);
				if (sind == -1 || r.getSkillBLv(sind) < 60) {
					return 2;
				}
				sind = r.findSkill(skills[ind].id - 2);
				if (sind == -1 || r.getSkillBLv(sind) < 60) {
					return 2;
				}
				if (skills[ind].id == 8) {
					sind = r.findSkill(21);
				} else if (skills[ind].id == 20) {
					sind = r.findSkill(22);
				} else {
					sind = r.findSkill(skills[ind].id - 3);
				}
				if (sind == -1 || r.getSkillBLv(sind) < 60) {
					return 2;
				}

			}
		}
		// Ids 51 to 70 need role level 40 for every tier, with tier (id - 51) % 4 + 1. Tier 2
		// needs id - 1 at 20, tier 3 needs id - 1 and id - 2 at 40, and tier 4 needs the three
		// below at 60. Id 50 falls in no group and goes straight to the cost checks.
		if (skills[ind].id > 50 && skills[ind].id < 71) {
			if (r.level < 40) {
				return 2;
			}
			jia = (skills[ind].id - 51) % 4 + 1;
			if (jia == 2) {
				sind = r.findSkill(skills[ind].id - 1);
				if (sind == -1 || r.getSkillBLv(sind) < 20) {
					return 2;
				}
			} else if (jia == 3) {
				sind = r.findSkill(skills[ind].id - 1);
				if (sind == -1 || r.getSkillBLv(sind) < 40) {
					return 2;
				}
				sind = r.findSkill(skills[ind].id - 2);
				if (sind == -1 || r.getSkillBLv(sind) < 40) {
					return 2;
				}
			} else if (jia == 4) {
				sind = r.findSkill(skills[ind].id - 1);
				if (sind == -1 || r.getSkillBLv(sind) < 60) {
					return 2;
				}
				sind = r.findSkill(skills[ind].id - 2);
				if (sind == -1 || r.getSkillBLv(sind) < 60) {
					return 2;
				}
				sind = r.findSkill(skills[ind].id - 3);
				if (sind == -1 || r.getSkillBLv(sind) < 60) {
					return 2;
				}
			}
		}
		// Ids 101 to 121 need role level 20, raised to 40 and 60 for tiers 3 and 4. Id 121 is tier
		// 1 and stands in for the missing predecessor of 110, 111 and 112: 110 is (110 - 101) % 4
		// + 1 = 2 and needs 121 at 20, while 112 is tier 4 and needs 111, 110 and 121 at 60.
		if (skills[ind].id > 100 && skills[ind].id < 122) {
			if (r.level < 20) {
				return 2;
			}
			if (skills[ind].id == 121) {
				jia = 1;
			} else {
				jia = (skills[ind].id - 101) % 4 + 1;
			}
			if (jia == 2) {
				if (skills[ind].id == 110) {
					sind = r.findSkill(121);
				} else {
					sind = r.findSkill(skills[ind].id - 1);
				}
				if (sind == -1 || r.getSkillBLv(sind) < 20) {
					return 2;
				}
			} else if (jia == 3) {
				if (r.level < 40) {
					return 2;
				}
				sind = r.findSkill(skills[ind].id - 1);
				if (sind == -1 || r.getSkillBLv(sind) < 40) {
					return 2;
				}
				if (skills[ind].id == 111) {
					sind = r.findSkill(121);
				} else {
					sind = r.findSkill(skills[ind].id - 2);
				}
				if (sind == -1 || r.getSkillBLv(sind) < 40) {
					return 2;
				}
			} else if (jia == 4) {
				if (r.level < 60) {
					return 2;
				}
				sind = r.findSkill(skills[ind].id - 1);
				if (sind == -1 || r.getSkillBLv(sind) < 60) {
					return 2;
				}
				sind = r.findSkill(skills[ind].id - 2);
				if (sind == -1 || r.getSkillBLv(sind) < 60) {
					return 2;
				}
				if (skills[ind].id == 112) {
					sind = r.findSkill(121);
				} else {
					sind = r.findSkill(skills[ind].id - 3);
				}
				if (sind == -1 || r.getSkillBLv(sind) < 60) {
					return 2;
				}
			}
		}
		// Costs are checked last, so a player who lacks both a prerequisite and money gets 2, not
		// 3.
		if (r.getMoney() < skills[ind].money) {
			return 3;
		}
		if (r.getQianneng() < skills[ind].qianneng) {
			return 4;
		}

		return 0;
	}


    /**
     * Draws the learn-skill window. The left list comes from lineLearnSkill, whose rows come from
     * drawCommonLineFront case 8; the right side shows the focused skill's potential and money
     * cost and its prerequisites; its description goes at the bottom, and m_state 1 lays the
     * refusal message on top. The prerequisite text repeats the tier rules of canLearnSkill for
     * display only, so the two must change together.
     */
    private void drawLearnSkill(Graphics g)
    {
    	MainCanvas.drawSTWindow_MidScr(g, "学习技能", "确定", "返回");
		int LEARN_ROW_HEIGHT = Tools.GAP_32;
		int cx = 414;
		int cx2 = 466;
		int cx3 = 593;
		int cx4 = 645;
		int cw = 105;
		int totalW = 740;
		int cw2 = 274;
		int reqLineW = 0;
		int px = 208;
		// Column positions and widths for the cost panel, set per screen type. With MOBILE_SCREEN
		// 0 and centering, every x is shifted by CENTER_X.
		if (MainCanvas.MOBILE_SCREEN == 0) {
			totalW = 740;
			if (MainCanvas.MOBILE_CENTER) {
				MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 389, 243);
				MainCanvas.drawYellowBack(g, 401 + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 390, 243);
				MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, 307 + MainCanvas.CENTER_Y, 780, 110);
				cx = MainCanvas.CENTER_X + 414;
				cx2 = MainCanvas.CENTER_X + 466;
				cx3 = MainCanvas.CENTER_X + 593;
				cx4 = MainCanvas.CENTER_X + 645;
				cw = 105;
				cw2 = 330;
				reqLineW = 374;
				px = MainCanvas.CENTER_X + 208;
			}
			else {
				MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 389, 243);
				MainCanvas.drawYellowBack(g, 401, Tools.yellowStartY, 390, 243);
				MainCanvas.drawYellowBack(g, Tools.yellowStartX, 307, 780, 110);
				cx = 414;
				cx2 = 466;
				cx3 = 593;
				cx4 = 645;
				cw = 105;
				cw2 = 330;
				reqLineW = 374;
				px = 208;
			}
		}
		else if (MainCanvas.MOBILE_SCREEN == 1) {
			totalW = 452;
			MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 234, 150);
			MainCanvas.drawYellowBack(g, 240, Tools.yellowStartY, 236, 150);
			MainCanvas.drawYellowBack(g, Tools.yellowStartX, 194, 472, 85);
			cx = 240;
			cx2 = 280;
			cx3 = 350;
			cx4 = 390;
			cw = 65;
			cw2 = 194;
			reqLineW = 224;
			px = 138;
		}

    	ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "技能名称", 20);
    	ge.drawNoteBar(g, px, Tools.noteBarY, "等级", 20);
    	ge.drawNoteBar(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.noteBarY + (Tools.scrollCap - 1) * LEARN_ROW_HEIGHT, "技能说明", 20);
    	
    	if (lineLearnSkill!=null) lineLearnSkill.draw(g);
    	MainCanvas.drawLines(g, 14923881, Tools.scrollCap - 2, Tools.noteBarX1, Tools.noteBarY + Tools.GAP_32, cw2, Tools.GAP_32);

    	// Reads the focus of lineLearnSkill, which recv op 8 builds before it sets acttype to 8.
    	// An out-of-range focus stops drawing after the list.
    	int sel = lineLearnSkill.getFocus();

    	if (sel < 0 || sel >= skills.length) return;
   		int x = cx, y = Tools.noteBarY;
   		ge.drawNoteBar(g, x, y, "学习要求", 20);
   		MainCanvas.drawLines(g, 14923881, Tools.scrollCap - 2, x, y + LEARN_ROW_HEIGHT, reqLineW, LEARN_ROW_HEIGHT);
   		int h = LEARN_ROW_HEIGHT, p = Tools.SUB_CHAR;
    	g.setColor(0);
    	y += h + p; g.drawString("潜能", x, y, 20);
    	x = cx2;
    	MainCanvas.getIns().drawInfoBar(g, x, y - 3, cw, 20);
    	x += 6;
    	g.drawString(Integer.toString(skills[sel].qianneng), x, y, 20);
    	x = cx3;
    	g.drawString("金钱", x, y, 20);
    	x = cx4;
    	MainCanvas.getIns().drawInfoBar(g, x, y - 3, cw, 20);
    	x += 6;
    	g.drawString(Integer.toString(skills[sel].money), x, y, 20);
    	x = cx; y += h;
    	g.drawString("限制", x, y, 20);
    	x = cx2; int studyLevel;
    	// Same tier formula as canLearnSkill; id 19 gives (19 - 1) % 4 + 1 = 3. Ids 51 to 70 and
    	// the 101 group use their own offsets, and 121 is tier 1.
    	if (skills[sel].id < 50) {
    		if (skills[sel].id == 21 || skills[sel].id == 22) studyLevel = 1;
    		else if (skills[sel].id == 23 || skills[sel].id == 24) studyLevel = 3;
    		else studyLevel = (skills[sel].id - 1) % 4 + 1;
    	}
    	else if (skills[sel].id < 71)
    		studyLevel = (skills[sel].id - 51) % 4 + 1;
    	else if (skills[sel].id == 121) studyLevel = 1;
    	else
    		studyLevel = (skills[sel].id - 101) % 4 + 1;
    	String ss;
    	// Tier 1 shows no prerequisite for ids below 50. Otherwise it shows the role level the
    	// group needs: 40 for ids below 71, 20 for the rest.
    	if (studyLevel == 1) {
    		if (skills[sel].id < 50) ss = "无";
    		else if (skills[sel].id < 71) ss = "人物等级40";
    		else ss = "人物等级20";
    		g.setColor(0);
    		g.drawString(ss, x, y, 20);
    	}
    	else if (studyLevel == 2) {
    		// Each requirement line is the prerequisite skill's name with the needed base level
    		// appended, using the same id mapping canLearnSkill checks.
    		if (skills[sel].id == 6) ss = ge.findSkill(21).name + "20";
    		else if (skills[sel].id == 18) ss = ge.findSkill(22).name + "20";
    		else if (skills[sel].id == 110) ss = ge.findSkill(121).name + "20";
    		else ss = ge.findSkill(skills[sel].id - 1).name + "20";
    		g.setColor(0);
    		g.drawString(ss, x, y, 20);
    	}
    	else if (studyLevel == 3) {
    		if (skills[sel].id == 23) ss = ge.findSkill(21).name + "40";
    		else if (skills[sel].id == 24) ss = ge.findSkill(22).name + "40";
    		else ss = ge.findSkill(skills[sel].id - 1).name + "40";
    		g.setColor(0);
    		g.drawString(ss, x, y, 20);
    		y += h;
    		// Second requirement of tier 3, one line lower, with the same special cases as
    		// canLearnSkill's second check.
    		if (skills[sel].id == 7) ss = ge.findSkill(21).name + "40";
    		else if (skills[sel].id == 19) ss = ge.findSkill(22).name + "40";
    		else if (skills[sel].id == 111) ss = ge.findSkill(121).name + "40";
    		else if (skills[sel].id == 23) ss = ge.findSkill(6).name + "40";
    		else if (skills[sel].id == 24) ss = ge.findSkill(18).name + "40";
    		else ss = ge.findSkill(skills[sel].id - 2).name + "40";
    		g.drawString(ss, x, y, 20);
    	}
    	else {
    		// Tier 4 lists its three prerequisites on three lines at level 60.
    		ss = ge.findSkill(skills[sel].id - 1).name + "60";
    		g.setColor(0);
    		g.drawString(ss, x, y, 20);
    		y += h;
    		ss = ge.findSkill(skills[sel].id - 2).name + "60";
    		g.drawString(ss, x, y, 20);
    		y += h;
    		if (skills[sel].id == 8) ss = ge.findSkill(21).name + "60";
    		else if (skills[sel].id == 20) ss = ge.findSkill(22).name + "60";
    		else if (skills[sel].id == 112) ss = ge.findSkill(121).name + "60";
    		else ss = ge.findSkill(skills[sel].id - 3).name + "60";
    		g.drawString(ss, x, y, 20);
    	}

    	if (sel >= 0) {
    		String desc = ge.findSkill(skills[sel].id).desc;
    		if (desc != null) {
    			// desc is null until the reply to reqQuerySkillDesc arrives (sent by recv for the
    			// first skill and by handleLearnSkill on list moves), so the text appears on a
    			// later frame.
    			Tools.DrawRunText(g, desc, Tools.startLineX, Tools.noteBarY + Tools.scrollCap * LEARN_ROW_HEIGHT + p, totalW, 4, 0);
    		}
    		MainCanvas.drawLines(g, 14923881, 2, Tools.startLineX, Tools.noteBarY + Tools.scrollCap * LEARN_ROW_HEIGHT, totalW, Tools.GAP_32);
    	}
    	if (m_state == 1)
    		interBox.draw(g);
    }
    
    private void drawBangMoney(Graphics g)
    {
    	InputBoard.getIns().draw(g);
    }
    
    /**
     * Draws the bank: balance bar, four tab headers, the 18 cells of the current tab and the
     * description of the selected cell. m_state picks the overlay: 1 is the action popup, 2 the
     * item info board with its scroll bar, 3 the amount board. Positions must match those
     * hit-tested in handleBank.
     */
    private void drawBank(Graphics g)
    {
    	Role r = GameEngine.getChar();
    	MainCanvas.drawSTWindow_MidScr(g, "钱  庄", "确定", "取消");
    	int tabx=0, taby=0, tabgapx=0, itemx=0, itemy=0, itemgapx=0, itemgapy=0, rightw=0;
    	if (MainCanvas.MOBILE_SCREEN == 0) {
    		if (MainCanvas.MOBILE_CENTER) {
    			MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 566, Tools.yellowHeight);
    			MainCanvas.drawYellowBack(g, 580 + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 211, Tools.yellowHeight);
    			MainCanvas.drawSelectBack(g, 22 + MainCanvas.CENTER_X, 111 + MainCanvas.CENTER_Y, 544, 293);
    			g.setColor(0);
    			g.drawString("存款", MainCanvas.CENTER_X + 33, 73 + MainCanvas.CENTER_Y, 20);
    			MainCanvas.getIns().drawInfoBar(g, MainCanvas.CENTER_X + 78, 68 + MainCanvas.CENTER_Y, 486, 20);
    			g.drawString(Integer.toString(r.getMoney()), MainCanvas.CENTER_X + 78 + 6, 73 + MainCanvas.CENTER_Y, 20);
    			tabx = 43 + MainCanvas.CENTER_X;
    			taby = 127 + MainCanvas.CENTER_Y;
    			tabgapx = 136;
    			itemx = 43 + MainCanvas.CENTER_X;
    			itemy = 188 + MainCanvas.CENTER_Y;
    			itemgapx = 88;
    			itemgapy = 71;
    			rightw = 192;
    		}
    		else {
    			MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 566, Tools.yellowHeight);
    			MainCanvas.drawYellowBack(g, 580, Tools.yellowStartY, 211, Tools.yellowHeight);
    			MainCanvas.drawSelectBack(g, 22, 111, 544, 293);
    			g.setColor(0);
    			g.drawString("存款", 33, 73, 20);
    			MainCanvas.getIns().drawInfoBar(g, 78, 68, 486, 20);
    			g.drawString(Integer.toString(r.getMoney()), 78 + 6, 73, 20);
    			tabx = 43;
    			taby = 127;
    			tabgapx = 136;
    			itemx = 43;
    			itemy = 188;
    			itemgapx = 88;
    			itemgapy = 71;
    			rightw = 192;
    		}
    	}
    	else if (MainCanvas.MOBILE_SCREEN == 1) {
    		MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 342, Tools.yellowHeight);
    		MainCanvas.drawYellowBack(g, 348, Tools.yellowStartY, 128, Tools.yellowHeight);
    		MainCanvas.drawSelectBack(g, 12, 89, 328, 186);
    		g.setColor(0);
    		g.drawString("存款", 12, 58, 20);
    		MainCanvas.getIns().drawInfoBar(g, 58, 54, 286, 20);
    		g.drawString(Integer.toString(r.getMoney()), 58 + 6, 58, 20);
    		tabx = 17;
    		taby = 97;
    		tabgapx = 82;
    		itemx = 17;
    		itemy = 140;
    		itemgapx = 56;
    		itemgapy = 46;
    		rightw = 120;
    	}
    	
    	Tools.clipGame(g);
    	int x, y, i;
    	for (x = tabx, i = 0; i < 4; i++) {
    		g.setColor(i == curtab ? 16770149 : 8882055);
    		ge.drawTabBar(g, x, taby, "仓库", 20);
    		x += tabgapx;
    	}

    	// 4 * 3 * 3 / 2 is 18 cells, laid out 6 per row; cell 13 sits in column 13 % 6 = 1 and row
    	// 13 / 6 = 2.
    	for (x = itemx, y = itemy, Tools.clipGame(g), i = 0; i < 4 * 3 * 3 / 2; i++) {
    		int px = x + (i % 6) * itemgapx;
    		int py = y + (i / 6) * itemgapy;
    		ItemsGrid.drawItemBack(g, px, py);
    		// Tab 0 is never shown locked. On other tabs, cells from getAviableBank() onward get
    		// the locked background, so a negative result locks the whole tab.
    		if (curtab > 0 && i >= getAviableBank())
    			ItemsGrid.drawItemBack3(g, px, py);
    		if (i == cursel)
    			ItemsGrid.drawItemBack2(g, px, py);
    		int ind = curtab * 4 * 3 * 3 / 2 + i;
    		if (m_bank != null) {
    			PItem pi = m_bank[ind];
    			if (pi != null) {
    				// Item data and image are looked up lazily and cached in the PItem, so later
    				// frames skip the lookups. Nothing is drawn until the item reports isOK.
    				if (pi.m_item == null) pi.m_item = ge.getItem(pi.m_id);
    				if (pi.m_item.isOK()) {
    					if (pi.m_image == null) {
    						pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
    					}
    					if (pi.m_image != null) {
    						g.drawImage(pi.m_image, ItemsGrid.itemOffX + px, ItemsGrid.itemOffY + py, 20);
    					}
    					if (pi.m_num > 1)
    						GameEngine.drawDigit3(g, 0, ItemsGrid.itemNumOffX + px, py + 1, pi.m_num);
    					if (pi.m_locked)
    						Tools.drawImage(g, ItemsGrid.imgLock, 20 + px, 20 + py);
    				}
    			}
    		}
    	}

    	g.setColor(0);
    	ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "物品介绍", 20);
    	String des = "该仓库栏尚未开启，可通过十妖副本获得";
    	x = Tools.noteBarX3;
    	y = Tools.noteBarY + Tools.GAP_32;
    	MainCanvas.drawLines(g, 14923881, Tools.scrollCap, x, y, rightw, Tools.GAP_32);
    	// For an empty cell, the text depends on its absolute index. On tab 0 nothing is shown.
    	// Beyond the permanent cells, r.m_bankInfo is shown while the index lies inside the timed
    	// extra range and m_timeExtraBankCell is positive; otherwise the not-opened notice. With 6
    	// permanent and 6 extra cells and the timer running, index 20 shows nothing, 26 shows
    	// bankInfo and 30 the notice.
    	if (cursel >= 0 && m_bank != null) {
    		g.setColor(0);
    		PItem item = m_bank[curtab * 4 * 3 * 3 / 2 + cursel];
    		if (item != null)
    			ge.drawSimpleDesc(g, item, null, x, y + Tools.SUB_CHAR, 1, rightw);
    		else {
    			int idx = curtab * 4 * 3 * 3 / 2 + cursel;
    			if (idx >= 4 * 3 * 3 / 2) {
    				g.setColor(0);
    				if (idx >= 4 * 3 * 3 / 2 + r.m_nPermanentBankCell) {
    					if (idx < 4 * 3 * 3 / 2 + r.m_nPermanentBankCell + (r.m_timeExtraBankCell > 0 ? r.m_nExtraBankCell : 0)) {
    						if (r.m_bankInfo != null)
    						Tools.DrawTextWarp(g, r.m_bankInfo, x, y + Tools.SUB_CHAR, rightw, 0, Tools.GAP_32);
    					}
    					else {
    						Tools.DrawTextWarp(g, des, x, y + Tools.SUB_CHAR, rightw, 0, Tools.GAP_32);
    					}
    				}
    			}
    		}
    	}
    	else
    	{
			// Without a selection or bank data, the not-opened notice still appears when the
			// cursor index lies beyond every opened cell.
			if (curtab * 4 * 3 * 3 / 2 + cursel >= 4 * 3 * 3 / 2 + r.m_nPermanentBankCell +
					(r.m_timeExtraBankCell > 0 ? r.m_nExtraBankCell : 0)) {
				g.setColor(0);
				Tools.DrawTextWarp(g, des, x, y, rightw, 0, Tools.GAP_32);
			}
    	}
    	
    	// Overlays are drawn last so they sit over the grid.
    	if (m_state == 1) {
    		PopupList.getIns().draw(g);
    	}
    	if (m_state == 2) {
    		interBox.draw(g);
    		if (total2 > capacity2)
    			ScrollBar.getIns2().drawAviable(g);
    		else
    			ScrollBar.getIns2().drawUnaviable(g);
    	}
    	if (m_state == 3) {
    		InputBoard.getIns().draw(g);
    	}
    }
	/**
	 * Draws the item-processing screen of op 14 for each ctype. ctypes 1, 2 and 3 also draw the
	 * shop hot key unless a tip is shown, and store its position in m_EShop_PosX/Y for the
	 * handlers. m_state 2, and for ctypes 12 and 14 also 4, lays the backpack picker over the
	 * board.
	 */
	private void drawDoItem(Graphics g) {
		if (ctype == 1) {
			interBox.draw(g);
			if (!m_showtip) {
				if (MainCanvas.MOBILE_SCREEN == 0) {
					// The hot key sits 10 + 55 pixels in from the board's right edge and 50 + 55
					// up from its bottom; a board at x 100 with width 600 puts it at x 635. The
					// small screen uses 35 and 32.
					m_EShop_PosX = NoticeBoard.startX + NoticeBoard.width - 10
							- 55;
					m_EShop_PosY = NoticeBoard.startY + NoticeBoard.height - 50
							- 55;
				} else if (MainCanvas.MOBILE_SCREEN == 1) {
					m_EShop_PosX = NoticeBoard.startX + NoticeBoard.width - 10
							- 35;
					m_EShop_PosY = NoticeBoard.startY + NoticeBoard.height - 32
							- 35;
				}
				ge.drawHotKeySingle(g, 21, m_EShop_PosX,
						m_EShop_PosY);
			}
			if (m_state == 2)
				m_backpack.draw(g);
		} else if (ctype == 2) {
			interBox.draw(g);
			if (!m_showtip) {
				if (MainCanvas.MOBILE_SCREEN == 0) {
					m_EShop_PosX = NoticeBoard.startX + NoticeBoard.width - 10
							- 55;
					m_EShop_PosY = NoticeBoard.startY + NoticeBoard.height - 50
							- 55;
				} else if (MainCanvas.MOBILE_SCREEN == 1) {
					m_EShop_PosX = NoticeBoard.startX + NoticeBoard.width - 10
							- 35;
					m_EShop_PosY = NoticeBoard.startY + NoticeBoard.height - 32
							- 35;
				}
				ge.drawHotKeySingle(g, 21, m_EShop_PosX,
						m_EShop_PosY);
			}
			if (m_state == 2)
				m_backpack.draw(g);
		} else if (ctype == 3) {
			interBox.draw(g);
			if (!m_showtip) {
				if (MainCanvas.MOBILE_SCREEN == 0) {
					m_EShop_PosX = NoticeBoard.startX + NoticeBoard.width - 10
							- 55;
					m_EShop_PosY = NoticeBoard.startY + NoticeBoard.height - 50
							- 55;
				} else if (MainCanvas.MOBILE_SCREEN == 1) {
					m_EShop_PosX = NoticeBoard.startX + NoticeBoard.width - 10
							- 35;
					m_EShop_PosY = NoticeBoard.startY + NoticeBoard.height - 32
							- 35;
				}
				ge.drawHotKeySingle(g, 21, m_EShop_PosX,
						m_EShop_PosY);
			}
			if (m_state == 2)
				m_backpack.draw(g);
		} else if (ctype == 4) {
			interBox.draw(g);
			if (m_state == 2)
				m_backpack.draw(g);
		} else if (ctype == 5) {
			interBox.draw(g);
			if (m_state == 2)
				m_backpack.draw(g);
		} else if (ctype == 6) {
			interBox.draw(g);
			if (m_state == 2)
				m_backpack.draw(g);
		} else if (ctype == 12 || ctype == 14) {
			interBox.draw(g);
			if (m_showtip)
				interBox.draw(g);
			if (m_state == 2 || m_state == 4)
				m_backpack.draw(g);
		} else if (ctype == 7 || ctype == 11) {
			if (m_state == 3) {
				interBox.draw(g);
			} else {
				interBox.draw(g);
				if (m_state == 2)
					m_backpack.draw(g);
			}
		} else if (ctype == 8 || ctype == 9) {
			interBox.draw(g);
			if (m_state == 2)
				m_backpack.draw(g);
		} else if (ctype == 10) {
			interBox.draw(g);
			if (m_state == 2)
				m_backpack.draw(g);
		}
	}

	/**
	 * Ranking list with its value column titled by dname from op 17. m_state 1 shows the popup and
	 * 2 the player details, matching handleRank.
	 */
	private void drawRank(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "排行榜", "确定", "返回");
		ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "名称", 20);
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, dname, 20);
		if (lineRank != null)
			lineRank.draw(g);
		MainCanvas.drawLinesDeFault(g);

		if (m_state == 1)
			PopupList.getIns().draw(g);
		else if (m_state == 2)
			PlayerInfo.getIns(ge).draw(g);
	}

	/**
	 * Contribution shop of op 21: the player's m_banggong on top, rows from drawCommonLineFront
	 * case 21.
	 */
	private void drawBangGoods(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "帮贡商店", "确定", "返回");
		g.setColor(0);
		int temp;
		int temp1;
		temp = Tools.noteBarX1;
		temp1 = Tools.startLineNOBarY;
		String banggongNum = "我的帮贡";
		g.drawString(banggongNum, temp, temp1, 20);
		temp += Tools.getW(banggongNum);
		MainCanvas.getIns().drawInfoBar(g, temp, temp1-3, Const.SCREEN_WIDTH / 2, 20);
		g
				.drawString(Integer
						.toString(GameEngine.getChar().m_banggong),
						temp + 6, temp1, 20);
		ge.drawNoteBar(g, Tools.noteBarX1, Tools.startLineNOBarY + Tools.GAP_32, "类  型", 20);
		ge.drawNoteBar(g, Tools.noteBarX2, Tools.startLineNOBarY + Tools.GAP_32, "物  品", 20);
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.startLineNOBarY + Tools.GAP_32, "兑 换 数", 20);

		if (lineBanggoods != null)
			lineBanggoods.draw(g);
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap-1, Tools.startLineX,
				Tools.startLineY + Tools.GAP_32, Tools.lineWidth, Tools.GAP_32);
	}

	private void drawBangHistory(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "历史记录", "确定", "返回");
		if (lineBangHistory != null)
			lineBangHistory.draw(g);
		MainCanvas.drawLines(g, 0xE3B869, 8, Tools.startLineX, 
				Tools.startLineNOBarY, Tools.lineWidth, Tools.GAP_32);
	}

	private void drawWeddinglist(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "婚姻殿堂", "确定", "返回");
		if (lineWeddingList != null)
			lineWeddingList.draw(g);
		MainCanvas.drawLines(g, 0xE3B869, 9, Tools.startLineX, 60, Tools.lineWidth, Tools.GAP_32);
	}

	/**
	 * Hunting list of ops 26 and 27: three sort tabs with the one at m_page lit, and rows from
	 * drawCommonLineFront. m_state 1 shows the row popup, 2 the details board.
	 */
	private void drawHunting(Graphics g) {
		MainCanvas.drawSTWindow_MidScr(g, "通缉榜", "确定", "返回");
		MainCanvas.drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
		int x = Tools.tabStartX;
		int y = Tools.tabStartY;
		for (int i = 0; i < 3; ++i) {
			if (m_page == i)
				g.setColor(0x4FFDFF);
			else
				g.setColor(0xA8A8A8);
			ge.drawTabBar(g, x, y + Tools.tabSpace * i, strHunting[i], 20);
		}
		x = Tools.noteBarX11;
		y = Tools.noteBarY;
		ge.drawNoteBar(g, x, y, "目标名称", 20);
		x = Tools.noteBarX2;
		ge.drawNoteBar(g, x, y, "目标状态", 20);
		x = Tools.noteBarX3;
		ge.drawNoteBar(g, x, y, "悬赏金额", 20);

		if (lineHunting != null) {
			lineHunting.draw(g);
		}
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap, Tools.noteBarX11,
				Tools.noteBarY + Tools.GAP_32, Tools.lineWidth11, Tools.GAP_32);

		if (m_state == 1)
			PopupList.getIns().draw(g);
		else if (m_state == 2)
			interBox.draw(g);
	}

	/**
	 * Crystal trade list. The header shows m_rank[m_nrank], the extra record op 29 reads after the
	 * list, so this must only run after that op.
	 */
	private void drawTradCrystal(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "晶石商店", "确定", "返回");
		g.setColor(0);
		int temp;
		int temp1;
		temp = 16;
		temp1 = 55;
		g.drawString("物品", temp, temp1, 20);
		temp = 99;
		MainCanvas.getIns().drawInfoBar(g, temp, 52, 496, 20);
		String str = "金" + m_rank[m_nrank].value + "木" + m_rank[m_nrank].value2
				+ "水" + m_rank[m_nrank].value3 + "火" + m_rank[m_nrank].value4
				+ "土" + m_rank[m_nrank].value5;
		g.drawString(str, 105, temp1, 20);
		ge.drawNoteBar(g, 16, 86, "类  型", 20);
		ge.drawNoteBar(g, 225, 86, "物  品", 20);
		ge.drawNoteBar(g, 484, 86, "所需水晶", 20);

		if (lineTradeCrystal != null)
			lineTradeCrystal.draw(g);
		MainCanvas.drawLines(g, 0xE3B869, 7, Tools.startLineX, 117, Tools.lineWidth,
				Tools.GAP_32);
	}

	/**
	 * Pet bank. m_state 2 shows only the pet picker. Otherwise it draws the window, the widget
	 * layouts whose anchors drawAnchor fills, the popup for m_state 1 and any tip.
	 */
	private void drawPetBank(Graphics g) {
		if (m_state == 2) {
			m_petshow.draw(g);
		} else {
			MainCanvas.drawSTWindow_MidScr(g, "宠物仓库", "确定", "返回");
			if(MainCanvas.MOBILE_SCREEN == 0){
				if(MainCanvas.MOBILE_CENTER){
					MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 259, Tools.yellowHeight);
					MainCanvas.drawYellowBack(g, (480 - 208) + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 519, Tools.yellowHeight);
					MainCanvas.drawSelectBack(g, 31 + MainCanvas.CENTER_X, 130 + MainCanvas.CENTER_Y, 215, 142);
				}else{
					MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 259, Tools.yellowHeight);
					MainCanvas.drawYellowBack(g, (480 - 208), Tools.yellowStartY, 519, Tools.yellowHeight);
					MainCanvas.drawSelectBack(g, 31, 130, 215, 142);
				}
				
			}else if(MainCanvas.MOBILE_SCREEN == 1){
				MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 130, Tools.yellowHeight);
				MainCanvas.drawYellowBack(g, (320 - 184), Tools.yellowStartY, 340, Tools.yellowHeight);
				MainCanvas.drawSelectBack(g, 6, 104-2, 126, 89);
			}
			

			if (w_pet_bank != null) {
				w_pet_bank.draw(g);
			}
			if (w_pet_bank_info != null) {
				w_pet_bank_info.draw(g);
			}
			if (m_state == 1) {
				PopupList.getIns().draw(g);
			}
			if (m_showtip) { 
				interBox.draw(g);
			}
		}
	}


	/**
	 * Joins the nonzero crystal costs in fixed order; value 2 and value4 1 give "金2火1". When all
	 * five are 0, the any-one-crystal text is returned instead.
	 */
	private String getCristalstr(GObject g) {
		String str = "";
		if (g.value > 0)
			str += "金" + g.value;
		if (g.value2 > 0)
			str += "木" + g.value2;
		if (g.value3 > 0)
			str += "水" + g.value3;
		if (g.value4 > 0)
			str += "火" + g.value4;
		if (g.value5 > 0)
			str += "土" + g.value5;
		if (g.value == 0 && g.value2 == 0 && g.value3 == 0 && g.value4 == 0
				&& g.value5 == 0)
			str = "任意1晶石";
		return str;
	}

	/**
	 * m_state 3 and 4 replace the list with the edit-reward screen, and 4 adds the amount board.
	 * Otherwise it shows the same list as drawHunting.
	 */
	private void drawMyHunting(Graphics g) {
		if (m_state == 3 || m_state == 4) {
			drawChangeHunting(g);
			if (m_state == 4)
				InputBoard.getIns().draw(g);
			return;
		}
		MainCanvas.drawSTWindow_MidScr(g, "通缉榜", "确定", "返回");
		MainCanvas.drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
		int x = Tools.tabStartX;
		int y = Tools.tabStartY;
		for (int i = 0; i < 3; ++i) {
			if (m_page == i)
				g.setColor(0x4FFDFF);
			else
				g.setColor(0xA8A8A8);
			ge.drawTabBar(g, x, y + Tools.tabSpace * i, strHunting[i], 20);
		}
		x = Tools.noteBarX11;
		y = Tools.noteBarY;
		ge.drawNoteBar(g, x, y, "目标名称", 20);
		x = Tools.noteBarX2;
		ge.drawNoteBar(g, x, y, "目标状态", 20);
		x = Tools.noteBarX3;
		ge.drawNoteBar(g, x, y, "悬赏金额", 20);

		if (lineHunting != null) {
			lineHunting.draw(g);
		}
		MainCanvas.drawLines(g, 0xE3B869, 7, Tools.startLineX11, Tools.noteBarY + Tools.GAP_32, Tools.lineWidth11, Tools.GAP_32);

		if (m_state == 1)
			PopupList.getIns().draw(g);
		else if (m_state == 2)
			interBox.draw(g);
	}
	
	/**
	 * Edit-reward screen for the selected warrant, showing m_money as handleMyHunting holds it.
	 */
	private void drawChangeHunting(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "通辑发布", "确定", "返回");
		int temp1;
		int temp0;
		temp0 = 16;
		temp1 = 54;
		String strTip = "已经被人领取的任务无法修改悬赏金额。";
		g.setColor(0);
		Tools.DrawTextWarp(g, strTip, temp0, temp1, Const.SCREEN_WIDTH - 32, 0,
				26);
		temp0 = 172;
		temp1 = 151;
		g.setColor(0);
		g.drawString("悬赏金额", temp0, temp1, 20);
		temp0 = 288;
		MainCanvas.getIns().drawInfoBar(g, temp0, 148, 190, 20);
		ge.drawInfoCoverBar(g, temp0, 148, 190, 20);
		g.drawString(Integer.toString(m_money), temp0 + 6, temp1, 20);
	}

	/**
	 * Release-warrant form: target name (cursel 0), reward (1) and two payment rows (2 and 3). The
	 * x positions and the 224 row base must match the hit areas in handleReleaseHunting.
	 */
	private void drawReleaseHunting(Graphics g) {
		MainCanvas.drawSTWindow_MidScr(g, "发布通缉", "确定", "返回");
		int temp1, temp0;
		int areaX1 = 99;
		int areaW1 = 250;
		int noteY = 224;
		int areaX2 = 410;
		int areaW2 = 380;
		
		if(MainCanvas.MOBILE_SCREEN == 0){
			if(MainCanvas.MOBILE_CENTER){
				MainCanvas.drawYellowBack(g, Tools.yellowStartX + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 397, Tools.yellowHeight); 
				MainCanvas.drawYellowBack(g, 408 + MainCanvas.CENTER_X, Tools.yellowStartY + MainCanvas.CENTER_Y, 386, Tools.yellowHeight);
				areaX1 = 99 + 30 + MainCanvas.CENTER_X;
				areaW1 = 250;
				noteY = 224 + MainCanvas.CENTER_Y;
				areaX2 = 410 + MainCanvas.CENTER_X;
				areaW2 = 380;
			}else{
				MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 397, Tools.yellowHeight);
				MainCanvas.drawYellowBack(g, 408, Tools.yellowStartY, 386, Tools.yellowHeight);
				areaX1 = 99 + 30;
				areaW1 = 250;
				noteY = 224;
				areaX2 = 410;
				areaW2 = 380;
			}
		}else if(MainCanvas.MOBILE_SCREEN == 1){
			MainCanvas.drawYellowBack(g, Tools.yellowStartX, Tools.yellowStartY, 342, Tools.yellowHeight); 
			MainCanvas.drawYellowBack(g, (480 - 132), Tools.yellowStartY, 128, Tools.yellowHeight);
			areaX1 = 81;
			areaW1 = 250;
			noteY = 168;
			areaX2 = 352;
			areaW2 = 116;
		}

		int x = Tools.startLineX;
		int y = Tools.noteBarY + Tools.GAP_32 + 10;
		ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "通缉概况", 20);

		g.setColor(0);
		g.drawString("目标昵称", x, y, 20);
		MainCanvas.getIns().drawInfoBar(g, areaX1, y - 3, areaW1, 20);
		if (cursel == 0) { 
			ge.drawInfoCoverBar(g, areaX1, y - 3, 250, 20);
		}
		if (dname != null && dname != "") {
			g.drawString(dname, areaX1 + 6, y, 20);
		}
		x = Tools.startLineX;
		y = y + 40;
		g.drawString("悬赏金额", x, y, 20);
		MainCanvas.getIns().drawInfoBar(g, areaX1, y - 3, areaW1, 20);
		if (cursel == 1)
			ge.drawInfoCoverBar(g, areaX1, y - 3, 250, 20);
		g.drawString(Integer.toString(m_money), areaX1 + 6, y, 20);

		temp0 = Tools.startLineX;
		temp1 = noteY;
		ge.drawNoteBar(g, temp0, temp1, "通缉方式", 20);
		temp1 = temp1 + Tools.GAP_32 + 10;
		if (cursel == 2) {
			MainCanvas.drawSelectLineBar(g, temp0, temp1, 250);
		} else if (cursel == 3) {
			y = temp1;
			MainCanvas.drawSelectLineBar(g, temp0, y + 39, 250);
		}

		// radio buttons; the filled dot marks the option selected by m_value
		g.setColor(0x8C6F3D);
		Tools.FillArc(g, temp0 + 17, temp1 + 17, 13);
		Tools.FillArc(g, temp0 + 17, temp1 + 17 + 39, 13);
		g.setColor(0xFFFFFF);
		// The white dot moves down 39 pixels per step of m_value, so 0 marks the first payment row
		// and 1 the second.
		Tools.FillArc(g, temp0 + 17, m_value * 39 + temp1 + 17, 6);

		temp0 = Tools.startLineX + 16;
		temp1 += Tools.SUB_CHAR;
		g.setColor(0);
		g.drawString("缴纳通缉令", temp0 + 17, temp1, 20);
		g.drawString("缴纳30000金币", temp0 + 17, temp1 + 39, 20);
		
		temp0 = areaX2;
		temp1 = Tools.noteBarY;
		ge.drawNoteBar(g, temp0, temp1, "通缉说明", 20);
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap, temp0, temp1 + Tools.GAP_32, areaW2, Tools.GAP_32);
		String str = "无法输入目标名称时, 可以从黑名单中快捷选择目标";
		temp1 = temp1 + Tools.GAP_32 + Tools.SUB_CHAR;
		Tools.DrawTextWarp(g, str, temp0, temp1, areaW2, 0, Tools.GAP_32);
		if (m_state == 1)
			drawReleaseMenu(g);
		else if (m_state == 2)
			InputBoard.getIns().draw(g);
	}

	/**
	 * Same form as drawReleaseHunting with a second name field (dname2) between target and reward.
	 * cursel therefore runs 0 to 4, and the payment rows sit lower, from 264.
	 */
	private void drawReleaseHuntingHy(Graphics dbg) {

		MainCanvas.drawSTWindow_MidScr(dbg, "\u53d1\u5e03\u901a\u7f09", "\u786e\u5b9a",
				"\u8fd4\u56de");
		int box_x = 99;
		int box_w = 250;
		int note_y = 224;
		int text_x = 410;
		int content_width = 380;
		if (MainCanvas.MOBILE_SCREEN == 0) {

			if (MainCanvas.MOBILE_CENTER) {
				MainCanvas.drawYellowBack(dbg, Tools.yellowStartX
						+ MainCanvas.CENTER_X, Tools.yellowStartY	+ MainCanvas.CENTER_Y, 397, Tools.yellowHeight);
				MainCanvas.drawYellowBack(dbg, MainCanvas.CENTER_X + 408,
						Tools.yellowStartY	+ MainCanvas.CENTER_Y, 386, Tools.yellowHeight);
				box_x = MainCanvas.CENTER_X + 129;
				box_w = 250;
				note_y = MainCanvas.CENTER_Y + 264;
				text_x = MainCanvas.CENTER_X + 410;
				content_width = 380;
			} else {
				MainCanvas.drawYellowBack(dbg, Tools.yellowStartX,
						Tools.yellowStartY, 397, Tools.yellowHeight);
				MainCanvas.drawYellowBack(dbg, 408,
						Tools.yellowStartY, 386, Tools.yellowHeight);
				box_x = 129;
				box_w = 250;
				note_y = 264;
				text_x = 410;
				content_width = 380;
			}
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			MainCanvas.drawYellowBack(dbg, Tools.yellowStartX,
					Tools.yellowStartY, 342, Tools.yellowHeight);
			// 右侧黄色说明框
			MainCanvas.drawYellowBack(dbg, 348, Tools.yellowStartY, 128,
					Tools.yellowHeight);

			box_x = 81;
			box_w = 250;
			note_y = 198;
			text_x = 352;
			content_width = 116;
		}
		int x = Tools.startLineX;
		int content_y = Tools.noteBarY + Tools.GAP_32 + 10;

		ge.drawNoteBar(dbg, Tools.noteBarX1, Tools.noteBarY, "\u901a\u7f09\u6982\u51b5", 20);
		dbg.setColor(0);
		dbg.drawString("\u901a\u7f09\u76ee\u6807", x, content_y, 20);
		MainCanvas.getIns().drawInfoBar(dbg, box_x, content_y - 3, box_w, 20);

		if (cursel == 0) {
			ge.drawInfoCoverBar(dbg, box_x, content_y - 3, 250, 20);
		}

		if (dname != null && dname != "") {
			dbg.drawString(dname, box_x + 6, content_y, 20);
		}

		content_y += 40;
		dbg.drawString("\u63a5\u53d6\u76ee\u6807", x, content_y, 20);
		MainCanvas.getIns().drawInfoBar(dbg, box_x, content_y - 3, box_w, 20);

		if (cursel == 1) {
			ge.drawInfoCoverBar(dbg, box_x, content_y - 3, 250, 20);
		}

		if (dname2 != null && dname2 != "") {
			dbg.drawString(dname2, box_x + 6, content_y, 20);
		}

		content_y += 40;

		dbg.drawString("\u60ac\u8d4f\u91d1\u989d", x, content_y, 20);
		MainCanvas.getIns().drawInfoBar(dbg, box_x, content_y - 3, box_w, 20);

		if (cursel == 2) {
			ge.drawInfoCoverBar(dbg, box_x, content_y - 3, 250, 20);
		}
		dbg.drawString(Integer.toString(m_money), box_x + 6, content_y, 20);

		// 缴纳方式选择
		content_y = note_y;
		ge.drawNoteBar(dbg, Tools.noteBarX1, content_y, "\u901a\u7f09\u6982\u51b5", 20);
		content_y += Tools.GAP_32 + 10;

		if (cursel == 3)
			MainCanvas.drawSelectLineBar(dbg, x, content_y, 250);
		else if (cursel == 4) {
			MainCanvas.drawSelectLineBar(dbg, x, content_y + 39, 250);
		}

		dbg.setColor(0x8c6f3d);
		Tools.FillArc(dbg, x + 17, content_y + 17, 13);

		Tools.FillArc(dbg, x + 17, content_y + 17 + 39, 13);

		// 当前选中项的圆点
		dbg.setColor(0xffffff);
		Tools.FillArc(dbg, x + 17, m_value * 39 + content_y + 17, 6);
		dbg.setColor(0);

		int option_x = x + 16;
		content_y += Tools.SUB_CHAR;
		dbg.drawString("\u7f34\u7eb3\u901a\u7f09\u4ee4*3", option_x + 17, content_y, 20);
		dbg.drawString("\u7f34\u7eb390000\u91d1\u5e01", option_x + 17, content_y + 39, 20);

		int text_y = Tools.noteBarY;

		ge.drawNoteBar(dbg, text_x, text_y, "\u901a\u7f09\u8bf4\u660e", 20);

		MainCanvas.drawLines(dbg, 0xe3b869, Tools.scrollCap, text_x,
				text_y + Tools.GAP_32, content_width, Tools.GAP_32);

		String str = "\u65e0\u6cd5\u8f93\u5165\u76ee\u6807\u540d\u79f0\u65f6, \u53ef\u4ee5\u4ece\u9ed1\u540d\u5355\u4e2d\u5feb\u6377\u9009\u62e9\u76ee\u6807";
		text_y += Tools.GAP_32 + Tools.SUB_CHAR;
		Tools.DrawTextWarp(dbg, str, text_x, text_y, content_width, 0,
				Tools.GAP_32);

		if (m_state == 1)
			drawReleaseMenu(dbg);
		else if (m_state == 2)
			InputBoard.getIns().draw(dbg);
	}

	private void drawReleaseMenu(Graphics dbg) {
		PopupList.getIns().draw(dbg);
	}

	// 我的资源种植
	public void drawMyRes(Graphics dbg) {
		// 画背景
		MainCanvas.drawSTWindow_MidScr(dbg, "\u8d44\u6e90\u79cd\u690d", "\u786e\u5b9a",
				"\u8fd4\u56de");
		// Resource plots of op 20: an 8 by 4 grid of empty backs, where only the first four cells
		// of the top row hold plots from m_bank, plus a description of the selected plot. The
		// start and gap values must match the hit areas in handleMyRes.
		if (MainCanvas.MOBILE_SCREEN == 0) {
			if (MainCanvas.MOBILE_CENTER) {
				MainCanvas.drawYellowBack(dbg, Tools.yellowStartX
						+ MainCanvas.CENTER_X, Tools.yellowStartY
						+ MainCanvas.CENTER_Y, 566, Tools.yellowHeight);
				MainCanvas.drawYellowBack(dbg, MainCanvas.CENTER_X + 580,
						Tools.yellowStartY + MainCanvas.CENTER_Y, 211, Tools.yellowHeight);
				MainCanvas.drawSelectBack(dbg, MainCanvas.CENTER_X + 33,
						MainCanvas.CENTER_Y + 78, 517, 280);
			} else {
				MainCanvas.drawYellowBack(dbg, Tools.yellowStartX, Tools.yellowStartY, 566, Tools.yellowHeight);
				MainCanvas.drawYellowBack(dbg, 580, Tools.yellowStartY, 211, Tools.yellowHeight);
				MainCanvas.drawSelectBack(dbg, 33, 78, 517, 280);
			}
		} else if (MainCanvas.MOBILE_SCREEN == 1) {
			MainCanvas.drawYellowBack(dbg, Tools.yellowStartX,
					Tools.yellowStartY, 342, Tools.yellowHeight);
			// 右侧边框
			MainCanvas.drawYellowBack(dbg, 348, Tools.yellowStartY,
					128, Tools.yellowHeight);
			MainCanvas.drawSelectBack(dbg, 12, 51, 328, 186);
		}

		int startX = 38;
		int startY = 83;
		int gapy = 71;
		int gapx = 64;
		if (MainCanvas.MOBILE_SCREEN == 0) {
			startX = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0) + 38;
			startY = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0) + 83;
			gapx = 64;
			gapy = 71;

		} else if (MainCanvas.MOBILE_SCREEN == 1) {

			startX = 17;
			startY = 56;
			gapx = 40;
			gapy = 46;

		}

		for (int i = 0; i < 8; i++) {
			for (int j = 0; j < 4; j++) {
				ItemsGrid.drawItemBack(dbg, i * gapx + startX, j * gapy
						+ startY);
			}
		}

		int item_x = startX;
		int item_y = startY;
		int item_idx;

		for (item_idx = 0; item_idx < 4; item_idx++) {
			if (item_idx == cursel)
				ItemsGrid.drawItemBack2(dbg, item_x, item_y);

			// Cells beyond m_nbank, or without a plot, only advance the x position.
			if (item_idx >= m_nbank || m_bank[item_idx] == null) {
				item_x += gapx;
				continue;
			}
			if (m_bank[item_idx].m_image == null) {

				if (m_bank[item_idx].m_item == null)
					m_bank[item_idx].m_item = ItemManager.getInstance().getItem(
							m_bank[item_idx].getID());

				m_bank[item_idx].m_image = ImageManager.getIns().getItemImage(
						m_bank[item_idx].m_item.m_pic);

			}

			if (m_bank[item_idx].m_image != null) {
				dbg.drawImage(m_bank[item_idx].m_image, ItemsGrid.itemOffX
						+ item_x, ItemsGrid.itemOffY + item_y, 20);
			}
			item_x += gapx;
		}

		// 物品说明框
		int x2 = Tools.noteBarX3;
		int y2 = Tools.noteBarY;
		ge.drawNoteBar(dbg, x2, y2, "\u7269\u54c1\u8bf4\u660e", 20);

		PItem pItem = null;
		if (cursel < m_nbank && m_nbank > 0)
			pItem = m_bank[cursel];

		int textHeight = Tools.GAP_32;
		int textTop = y2 + textHeight;

		int textWidth = descWidth;

		MainCanvas.drawLines(dbg, 0xe3b869, scrollCap + 1, x2, textTop,
				textWidth, textHeight);

		int textLeft = x2;
		int textY = textTop + Tools.SUB_CHAR;
		String str_Status;
		String str_Value;

		dbg.setColor(0);
		// With no plot selected nothing is drawn. Bit 0 of m_state marks a plot ready to collect;
		// otherwise growth quality, state flags, rate and time left are listed.
		if (pItem == null);
		// 可采集状态
		else if ((pItem.m_state & 1) != 0) {
			dbg.drawString(pItem.m_item.m_name, textLeft, textY, 20);
			dbg.drawString("\u53ef\u91c7\u96c6", textLeft, (textY += textHeight), 20);
		} else {
			dbg.drawString(pItem.m_item.m_name, textLeft, textY, 20);

			str_Status = "\u751f\u957f\uff1a";
			// m_class below 100, equal to 100 and above 100 select the three growth labels.
			str_Status += (pItem.m_class < 100 ? "\u5dee"
					: pItem.m_class == 100 ? "\u666e\u901a" : "\u826f\u597d");
			dbg.drawString(str_Status, textLeft, (textY += textHeight), 20);

			str_Status = "\u60c5\u51b5\uff1a";
			str_Status += GetResState(pItem.m_state);
			dbg.drawString(str_Status, textLeft, (textY += textHeight), 20);

			str_Status = "\u6210\u957f\u7387\uff1a";
			str_Status += (int) pItem.m_class + "%";
			dbg.drawString(str_Status, textLeft, (textY += textHeight), 20);

			// GetResTime gives hours as text, and only the first three characters are kept. For
			// example, 5000 seconds round up to 84 minutes, 84 / 60 = 1.4, shown as "1.4".
			str_Value = GetResTime(pItem.m_duration);
			str_Value = str_Value.substring(0, 3);

			str_Status = "\u91c7\u96c6\u8fd8\u5269" + str_Value + "\u5c0f\u65f6";
			dbg.drawString(str_Status, textLeft, (textY + textHeight), 20);
		}

		if (m_state == 1)
			PopupList.getIns().draw(dbg);

	}

	/**
	 * Collects one label per set bit among bits 1 to 3; bit 0 is the ready flag tested by
	 * drawMyRes. The == "" test works because an untouched str_Status still refers to the same
	 * interned literal, so no bits gives the none label.
	 */
	private String GetResState(byte m_state) {
		String str_Status = "";

		for (int i = 0; i < 0x4; i++) {
			if ((m_state & (1 << i)) != 0) {
				if (i == 1) {
					str_Status += "\u52a0\u901f\u6210\u957f";

				} else if (i == 2) {

					str_Status += "\u4eba\u4e3a\u7834\u574f\t";

				} else if (i == 3) {

					str_Status += "\u6c34\u571f\u6d41\u5931";

				}
			}
		}
		if (str_Status == "")
			str_Status = "\u65e0";
		return str_Status;
	}

	/**
	 * Rounds seconds up to whole minutes, then returns hours as a float string. 3601 seconds
	 * become 61 minutes and "1.0166667"; 0 returns "0.0000".
	 */
	private String GetResTime(int nTime) {
		int nMinute = nTime / 60;
		if (nTime % 60 > 0)
			nMinute++;

		if (nMinute == 0)
			return "0.0000";

		return String.valueOf(nMinute / 60f);
	}

	// 帮派列表
	public void drawBanglist(Graphics g) {
		// Guild list of op 19: name and value columns, with rows from drawCommonLineFront case 19.
		MainCanvas.getIns().drawST_BK(g, "\u5e2e\u6d3e\u5217\u8868", "\u786e\u5b9a",
				"\u8fd4\u56de");
		ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "\u540d\u79f0", 20);
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "\u7e41\u8363\u5ea6", 20);
		if (lineBangList != null)
			lineBangList.draw(g);

		MainCanvas.drawLinesDeFault(g);
	}

	// 师傅列表
	public void drawMaster(Graphics g) {
		// Column headers placed at multiples of the info bar image width. Used for acttype 31,
		// which op 31 sets, with rows from drawCommonLineFront case 31.
		MainCanvas.getIns().drawST_BK(g, "\u67e5\u770b\u5e08\u5085", "\u62dc\u5e08",
				"\u8fd4\u56de");
		ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "\u540d\u79f0", 20);
		ge.drawNoteBar(g, Tools.noteBarX1 + ge.m_imgInfobar.getWidth(),
				Tools.noteBarY, "\u6027\u522b", 20);
		ge.drawNoteBar(g, Tools.noteBarX1 + ge.m_imgInfobar.getWidth() * 2,
				Tools.noteBarY, "\u95e8\u6d3e", 20);
		ge.drawNoteBar(g, Tools.noteBarX1 + ge.m_imgInfobar.getWidth() * 3,
				Tools.noteBarY, "\u7b49\u7ea7", 20);
		ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "\u53ef\u6536\u5f92\u5f1f", 20);

		if (lineBangList != null)
			lineBangList.draw(g);

		MainCanvas.drawLinesDeFault(g);
	}
	/**
	 * Op codes read by recv. Most are also stored as acttype, so each must keep matching the
	 * literal cases in handle, draw and the row callbacks.
	 */
	protected final static int INTERACT_OPTIONS = 2;
	protected final static int INTERACT_SHOPPING = 4;
	protected final static int INTERACT_NOTE = 5;
	protected final static int INTERACT_INPUTPET = 6;
	protected final static int INTERACT_INPUTPACK = 7;
	protected final static int INTERACT_INPUTSKILL = 8;
	protected final static int INTERACT_INPUTNAME = 9;
	protected final static int INTERACT_INPUTNUMSET = 10;
	protected final static int INTERACT_EQUIPED = 12;
	protected final static int INTERACT_UPEQUIP = 13;
	protected final static int INTERACT_INPUTFIX = 14;
	protected final static int INTERACT_SELECTEDITEM = 15;
	protected final static int INTERACT_ETCMAKE = 16;
	protected final static int INTERACT_RANK = 17;
	protected final static int INTERACT_HORSE = 18;
	protected final static int INTERACT_LIST_BANGPAI_BASIC = 19;
	public final static int INTERACT_LIST_BANGPAI_GOODS  = 20;
	public final static int INTERACT_BANGPAI_CONTRIBUTE = 21;
	public final static int INTERACT_BANGPAI_GIVEMONEY = 22;
	public final static int INTERACT_BANGPAI_HISTORY = 23;			
	public final static int INTERACT_WEDDING_BK = 24;
	public final static int INTERACT_BNGPAI_INPUTNUM =25;
	public final static int INTERACT_BNGPAI_SHOPPING =26;
	public final static int INTERACT_BNGPAI_ITEMSSHOP =27;
	public final static int INTERACT_CRYSTAL_TRADE = 28;
	public final static int INTERACT_CRYSTAL_TRADELIST = 29;
	public final static int INTERACT_PETBANKSHOP = 30;
	public final static int INTERACT_HOTSPOT = 31;
	public final static int INTERACT_HOTSPOT_INPUT = 32;
	private final static int INTERACT_ANSWER = 34;
	private final static int INTERACT_DUEL = 35;
	public final static int INTERACT_MAKEFAIRY = 36;
	public final static int INTERACT_INPUTHOTSPOT = 38;

	/**
	 * Reads one op byte and then that op's fields. Every branch must read the exact order and
	 * widths the sender wrote, since one field too many or too few shifts everything after it.
	 * response is cleared so the new screen may send one reply.
	 */
	public void recv(ReadStream rs)
	{
		int op = rs.decodeByte();
		response = false;
		Tools.print("interact op = " + op);
		if (op == INTERACT_DIALOG)
		{
			String name = rs.decodeString();
			String msg = rs.decodeString();
			actDialog(name, msg);
		}
		else if (op == INTERACT_OPTIONS)
		{
			String name = rs.decodeString();
			String msg = rs.decodeString();
			int num = rs.decodeByte();
			nopt = num;
			option = new String[nopt];
			optid = new int[nopt];
			smsNumber = new String[nopt];
			smsContent = new String[nopt];
			for (int i = 0; i < num; i++)
			{
				optid[i] = rs.decodeInt();
				option[i] = rs.decodeString();
				Tools.print("Interact option i :"+option[i]);
				// An option may carry [p]a,b[/p]. The label keeps only the text after [/p], a goes
				// to smsNumber and b to smsContent; "[p]x,y[/p]Go" gives label "Go", number "x"
				// and content "y".
				int index1 = option[i].indexOf("[p]");
				int index2 = option[i].indexOf("[/p]");
				if ( (index1 != -1) && (index2 != -1)) {
					String str = option[i].substring(index1 + 3, index2);
					option[i] = option[i].substring(index2 + 4);
					int indexC = str.indexOf(',');
					smsNumber[i] = str.substring(0, indexC);
					smsContent[i] = str.substring(indexC + 1);
				}
				else {
					smsNumber[i] = null;
					smsContent[i] = null;
				}
			}
			actOption(name, msg);
		}
		else if (op == INTERACT_INPUT)
		{
			// Two bytes: the slot screen's ctype and its slot count.
			byte by1, by2;
			by1 = rs.decodeByte();
			by2 = rs.decodeByte();
			actInputItem(by1, by2);
		}
		else if (op == INTERACT_SHOPPING)
		{
			// Shop list: each record is an item id, its item fields and an int price, added in
			// order. The shop type is applied after all items.
			int type = rs.decodeByte();
			int num = rs.decodeByte();
			m_shop = new Shop(ge, 1);
			m_shop.setCapacity(num);
			for (int i = 0; i < num; i++)
			{
				int id = rs.decodeShort();
				PItem item = new PItem(id);
				ge.readPItem(item, rs);
				int money = rs.decodeInt();
				m_shop.addItem(item, money);
			}
			m_shop.setNPCShop(type);
			acttype = INTERACT_SHOPPING;
		}
		else if (op == INTERACT_NOTE)
		{
			String msg = rs.decodeString();
			acttype = INTERACT_NOTE;
			interBox.init(msg);
			response = false;
		}
		else if (op == INTERACT_INPUTPET)
		{
			// The second string is read and discarded to keep the stream aligned. Pets matching
			// inputid are counted first so the choice array can be sized, then labelled with name
			// plus level. With no match, the board has no choices.
			dname = rs.decodeString();
			rs.decodeString();
			inputid = rs.decodeShort();
			acttype = INTERACT_INPUTPET;
			Role r = GameEngine.getChar();
			int c = 0;
			for (int j = 0; j < r.getPetNum(); j++)
			{
				Pet pet = r.getPet(j);

				if (inputid == 0 || pet.m_id == inputid)
					c++;
			}
			if (c != 0)
			{
				String[] choice = new String[c];
				c = 0;
				for (int j = 0; j < r.getPetNum(); j++)
				{
					Pet pet = r.getPet(j);
					if (inputid == 0 || pet.m_id == inputid)
						choice[c++] = pet.m_name + "(" + Integer.toString(pet.m_level) + "级)";
				}

				interBox.init("选择宠物", choice, "请选择宠物", null);
			}
			else
			{
				interBox.init("选择宠物", (String[])null, "请选择宠物", null);
			}
		}
		else if (op == INTERACT_INPUTPACK)
		{
			// The byte sets the backpack's input mode; the backpack itself is reused across ops.
			if (m_backpack == null)
			{
				m_backpack = new Backpack(ge, 1);
			}
			m_backpack.setInput(rs.decodeByte());
			acttype = INTERACT_INPUTPACK;
		}
		else if (op == INTERACT_INPUTSKILL)
		{
			// Each record is a short id, a short offered level, an int potential cost and an int
			// money cost. A fresh list box over the records is built, and the first skill's
			// description is requested if still missing.
			nskill = rs.decodeByte();
			skills = new PlayerSkill[nskill];
			for (int i = 0; i < nskill; i++)
			{
				skills[i] = new PlayerSkill();
				skills[i].id = (short)rs.decodeShort();
				skills[i].level = (short)rs.decodeShort();
				skills[i].qianneng = rs.decodeInt();
				skills[i].money = rs.decodeInt();
			}

			lineLearnSkill = new SuperListBox(Tools.noteBarX1, Tools.noteBarY+Tools.GAP_32,LearnSkill.linew, Tools.GAP_32,
					Tools.scrollCap-3, nskill, 20);
			lineLearnSkill.setIListline(this);

			SkillDef sd = ge.findSkill(skills[0].id);
			if (sd.desc == null)
				ge.reqQuerySkillDesc(skills[0].id);
			cursel = 0;
			showfrom = 0;
			acttype = INTERACT_INPUTSKILL;
			m_state = 0;
		}
		else if (op == INTERACT_INPUTNAME)
		{
			String msg = rs.decodeString();
			acttype = INTERACT_INPUTNAME;
			ge.goInput(32, msg);
		}
		else if (op == INTERACT_INPUTNUMSET)
		{
			// ctype 0 opens a deposit board starting at the player's cash, with a cap shown as
			// level² × 1000. Any other value opens withdrawal starting at the balance, with cap
			// level² × 500 + 1000; at level 30 these show 900000 and 451000.
			ctype = rs.decodeByte();
			m_value = rs.decodeInt();
			acttype = INTERACT_INPUTNUMSET;
			Role r = GameEngine.getChar();
			if (ctype == 0)
			{
				InputBoard.getIns().init(GameEngine.getChar().getMoney(), "存入金钱", this);
				InputBoard.getIns().setFourItem("现金", r.getMoney(), "上限", r.level * r.level * 1000, "存款", m_value, "存入");
			}
			else
			{
				InputBoard.getIns().init(m_value, "取出金钱", this);
				InputBoard.getIns().setFourItem("现金", r.getMoney(), "上限", r.level * r.level * 500 + 1000, "存款", m_value, "取出");
			}

		}
		else if (op == INTERACT_BANK)
		{
			actBank(rs);
		}
		else if (op == INTERACT_EQUIPED)
		{
			// m_value is the fee drawn by drawNoticeContenct case 12.
			acttype = INTERACT_EQUIPED;
			m_value = rs.decodeShort();
			m_state = 1;
			interBox.init("饰品鉴定", (String[])null, null, this);
		}
		else if (op == INTERACT_UPEQUIP)
		{
			acttype = INTERACT_UPEQUIP;
			m_state = 1;
			interBox.init("升级饰品", (String[])null, null, this);
		}
		else if (op == INTERACT_INPUTFIX)
		{
			// The ctype read here picks the item-processing screen. ctypes 6, 12 and 14 clear the
			// slots, 10 pre-fills slot 2, and the others keep whatever the slots held.
			acttype = INTERACT_INPUTFIX;
			m_state = 1;
			ctype = rs.decodeByte();
			cursel = 0;
			if (ctype == 6)
			{
				for (int i = 0; i < 5; i++)
					m_input[i] = -1;
			}
			else if (ctype == 10)
			{
				// Puts the first bag cell holding item 616 into slot 2 with count 1; a missing
				// item stores -1.
				setInput(2, GameEngine.getChar().findPack(616), 1);
			}
			else if (ctype == 11)
			{
				// input slots are kept as they are
			}
			else if (ctype == 12)
			{
				// ctypes 12 and 14 carry a status byte. A nonzero status is followed by a message
				// shown as a tip with m_state 5, and the board title is not reset.
				int val = rs.decodeByte();
				if (val != 0)
				{
					String str = rs.decodeString();
					SetTip(str);
					m_state = 5;
					return;
				}
				for (int i = 0; i < 5; i++)
					m_input[i] = -1;
			}
			else if (ctype == 14)
			{
				int val = rs.decodeByte();
				if (val != 0)
				{
					String str = rs.decodeString();
					SetTip(str);
					m_state = 5;
					return;
				}
				for (int i = 0; i < 5; i++)
					m_input[i] = -1;
			}
			String title = null;
			switch (ctype)
			{
			case 1:
				title = "鉴定蓝水晶";
				break;
			case 2:
				title = "转换属性";
				{
					// Fills slot 1 with the first cell of item 623 only when that cell exists, is
					// unlocked and lies in the usable bag range (m_openpack + 2) * 18 + permanent
					// + extra cells. With m_openpack 1, 6 permanent and 0 extra cells, cells 0 to
					// 59 qualify.
					int _targ = GameEngine.getChar().findPack(623);
					if (_targ == -1 || GameEngine.getChar().getPack(_targ).m_locked ||
							_targ >= (GameEngine.getChar().m_openpack + 2) * 18 + GameEngine.getChar().m_nPermanentPackCell + GameEngine.getChar().m_nExtraPackCell)
					{
						m_input[1] = -1;
					}
					else
					{
						m_input[1] = _targ;
					}
				}
				break;
			case 3:
				title = "炼化石合成";
				break;
			case 4:
				title = "修理装备";
				break;
			case 5:
				title = "放入装备";
				break;
			case 6:
				title = "放入蓝水晶";
				break;
			case 8:
			case 9:
				title = "附着属性";
				break;
			case 7:
			case 11:
				title = "分解装备";
				break;
			case 10:
				title = "合成蓝水晶";
				break;
			case 12:
				title = "铸造神器";
				break;
			case 14:
				title = "神器升阶";
				break;
			}
			interBox.init(title, (String[])null, null, this);
			Tools.print("interact op 14 , ctype = " + ctype);
		}
		else if (op == INTERACT_SELECTEDITEM)
		{
			// Pick list of item ids for handleCItem. The scroll bar covers m_nbank rows with 3
			// visible, matching the three rows drawn in case 15.
			acttype = INTERACT_SELECTEDITEM;
			m_nbank = rs.decodeByte();
			if (m_nbank > 0)
			{
				m_bank = new PItem[m_nbank];
				for (int i = 0; i < m_nbank; i++)
				{
					int id = rs.decodeShort();
					m_bank[i] = new PItem(id);
				}
			}
			interBox.init("选择物品", (String[])null, null, this);

			ScrollBar.getIns2().init(ScrollBar.startx_in_noticebar,ScrollBar.starty_in_noticebar,
					ScrollBar.height_in_noticebar,m_nbank,3);

			cursel = 0;
		}
		else if (op == INTERACT_ETCMAKE)
		{
			// Crafting recipe: target item id, then materials with level and count, and the price
			// only when there is at least one material. With four materials, the first is placed
			// by the player in its own slot and is pre-filled here when the bag holds it.
			acttype = INTERACT_ETCMAKE;
			int id = rs.decodeShort();
			m_target = new PItem(id);
			m_nbank = rs.decodeByte();
			if (m_nbank > 0)
			{
				m_bank = new PItem[m_nbank];
				for (int i = 0; i < m_nbank; i++)
				{
					id = rs.decodeShort();
					m_bank[i] = new PItem(id);
					m_bank[i].m_ulevel = rs.decodeByte();
					m_bank[i].m_num = rs.decodeByte();
				}
				m_money = rs.decodeInt();
			}

			/*临时变量保存输入状态*/
			for (int i = 0; i < 5; i++)
				m_input[i] = -1;

			if (m_nbank == 4)
			{
				int idx = GameEngine.getChar().findPack(m_bank[0].m_id);
				if (idx != -1)
				{
					m_input[0] = idx;
				}
			}

			cursel = 0;
			m_state = 0;
			interBox.init("制作物品", (String[])null, null, this);
		}
		else if (op == INTERACT_RANK)
		{
			// One byte is skipped, and dname becomes the value column title that drawRank shows.
			// With no rows lineRank is null, and handleRank then answers only presses 131072 and
			// 262144.
			acttype = INTERACT_RANK;
			rs.skip(1);
			dname = rs.decodeString();
			m_nrank = rs.decodeByte();
			Tools.print("interact m_nrank = " + m_nrank);
			if (m_nrank > 0)
			{
				m_rank = new GObject[m_nrank];
				for (int i = 0; i < m_nrank; i++)
				{
					int id = rs.decodeInt();
					String name = rs.decodeString();
					GObject obj = new GObject(id, name);
					obj.value = rs.decodeInt();
					m_rank[i] = obj;
				}
				lineRank = new SuperListBox(Tools.startLineX,
						Tools.startLineY, Tools.lineWidth, Tools.GAP_32,
						Tools.scrollCap, m_nrank, 20);
				lineRank.setIListline(this);
			}
			else
			{
				lineRank = null;
			}
		}
		else if (op == INTERACT_HORSE)
		{
			acttype = INTERACT_HORSE;
			m_value = rs.decodeByte();
			cursel = 0;
			interBox.init("选择属性", (String[])null, null, this);
		}
		else if (op == INTERACT_LIST_BANGPAI_BASIC)
		{
			// Guild list paging: page 1 replaces the list, and a later page keeps the first (page
			// - 1) * 20 rows and appends the new ones. Page 3 with 7 rows builds a 60-slot array,
			// copies 40 old rows, appends 7 at index 40, sets m_nrank to 47 and moves focus to row
			// 40.
			acttype = INTERACT_LIST_BANGPAI_BASIC;

			if (m_rank == null)
				m_rank = new GObject[20 ];
			
			loadingBangList = false;
			pageBangList = (int)rs.decodeByte();
			Tools.print("interact recv page = " + pageBangList);
			int num = rs.decodeByte();
			
			Tools.print("bangpai got list , page = " + pageBangList + ", num = " + num);
			// A page shorter than 20 rows is taken as the last one.
			if (num < 20  )
			{
				needLoadBangList = false;
			}
			else
				needLoadBangList = true;
			
			GObject[] list = new GObject[num];
			for (int i = 0; i < num; i++)
			{
				GObject tobj = new GObject();
				tobj.id = rs.decodeInt();
				tobj.name = rs.decodeString();
				tobj.value = rs.decodeInt();
				tobj.state = rs.decodeUByte();
				tobj.value2 = rs.decodeUByte();

				list[i] = tobj;
			}
			
			if (pageBangList > 1)
			{
				GObject[] temp = new GObject[pageBangList * 20];
				System.arraycopy(m_rank, 0, temp, 0, (pageBangList - 1) * 20);
				System.arraycopy(list, 0, temp, (pageBangList - 1) * 20, num);
				m_nrank = (pageBangList - 1) * 20 + num;
				m_rank = temp;
				
				lineBangList = new SuperListBox(Tools.startLineX,
								Tools.startLineY, Tools.lineWidth,
								Tools.GAP_32, Tools.scrollCap, m_nrank, 20);
				lineBangList.setIListline(this);

				lineBangList.setIndex((pageBangList - 1) * 20);
				lineBangList.getScrollBar().setCursor((pageBangList - 1) * 20 - Tools.scrollCap);
			}
			else
			{
				m_rank = list;
				m_nrank = num;
				if (m_nrank > 0)
				{
					lineBangList = new SuperListBox(Tools.startLineX11,
									Tools.startLineY, Tools.lineWidth11,
									Tools.GAP_32, Tools.scrollCap, m_nrank, 20);
					lineBangList.setIListline(this);
				}
				else
				{
					lineBangList = null;
				}
				ge.cancelWait();
			}
			
			// For page 1, this replaces the box built just above with one at startLineX, so the
			// list drawn starts there.
			if (m_nrank > 0 && pageBangList <= 1)
			{
				lineBangList = new SuperListBox(Tools.startLineX,
						Tools.startLineY, Tools.lineWidth,
						Tools.GAP_32, Tools.scrollCap, m_nrank, 20);
				lineBangList.setIListline(this);
			}

			showfrom = 0;
			cursel = 0;
			
		}
		else if (op == INTERACT_LIST_BANGPAI_GOODS)
		{
			acttype = INTERACT_LIST_BANGPAI_GOODS;

			m_nbank = rs.decodeByte();
			if (m_nbank > 0)
			{
				m_bank = new PItem[m_nbank];
				for (int i = 0; i < m_nbank; i++)
				{
					//resource id
					int resid = rs.decodeUByte();
					
					// Each plot record is read in this order: resource id byte, item id, state
					// flags, growth class and remaining seconds.
					int id = rs.decodeShort();
					m_bank[i] = new PItem(id);

					m_bank[i].m_bangresID = (byte)resid;
					m_bank[i].m_state = rs.decodeByte();
					m_bank[i].m_class = rs.decodeByte();
					m_bank[i].m_duration = rs.decodeInt();
				}
			}
			cursel = 0;
			m_state = 0;
		}
		else if (op == INTERACT_BANGPAI_CONTRIBUTE)
		{
			acttype = INTERACT_BANGPAI_CONTRIBUTE;

			// Contribution shop: the player's points, then rows of reward type (state), amount or
			// item id (value) and cost (value2), as drawCommonLineFront case 21 shows them.
			GameEngine.getChar().m_banggong = rs.decodeInt();
			m_nrank = rs.decodeByte();
			if (m_nrank > 0)
			{
				m_rank = new GObject[m_nrank];
				for (int i = 0; i < m_nrank; i++)
				{
					m_rank[i] = new GObject();
					m_rank[i].state = rs.decodeByte();
					m_rank[i].value = rs.decodeUShort();
					m_rank[i].value2 = rs.decodeInt();
				}
				lineBanggoods = new SuperListBox(Tools.startLineX,
								Tools.startLineY + Tools.GAP_32, Tools.lineWidth,
								Tools.GAP_32, Tools.scrollCap - 1, m_nrank, 20);
				lineBanggoods.setIListline(this);
				
			}
			cursel = 0;
			m_state = 0;
		}
		else if (op == INTERACT_BANGPAI_GIVEMONEY)
		{
			// m_value is the guild's funds and m_maxcase the upper limit; both are only shown on
			// the board.
			m_value = rs.decodeInt();
			m_maxcase = rs.decodeInt();
			acttype = INTERACT_BANGPAI_GIVEMONEY;
			Role r = GameEngine.getChar();
			InputBoard.getIns().init(GameEngine.getChar().getMoney(), "捐献帮派资金", this);
			InputBoard.getIns().setFourItem("现金", r.getMoney(), "资金", m_value, "上限", m_maxcase, "存入");
		}
		else if (op == INTERACT_BANGPAI_HISTORY)
		{
			acttype = INTERACT_BANGPAI_HISTORY;

			int num = rs.decodeByte();
			cursel = 0;
			showfrom = 0;
			// An empty history returns before lineBangHistory is touched, so whatever box was
			// there stays.
			if (num == 0)
			{
				return;
			}

			m_StrHistory = new String[num];
			for (int i = 0; i < num; i++)
			{
				m_StrHistory[i] = rs.decodeString();
			}
			if (num > 0)
			{
				lineBangHistory = new SuperListBox(Tools.startLineX,
						Tools.startLineNOBarY , Tools.lineWidth,
						Tools.GAP_32, Tools.scrollCap + 1, num, 20);
				lineBangHistory.setIListline(this);
			}
		}
		else if (op == INTERACT_WEDDING_BK)
		{
			acttype = INTERACT_WEDDING_BK;
			m_nrank = rs.decodeByte();
			// The buffer is kept when already large enough and otherwise grown to at least 20
			// entries.
			if (m_rank == null || m_rank.length < m_nrank)
				m_rank = new GObject[m_nrank > 20 ? m_nrank : 20];
			if (m_nrank != 0)
			{
				for (int i = 0; i < m_nrank; i++)
				{
					GObject tobj = new GObject();
					tobj.id = rs.decodeInt();
					tobj.strv = rs.decodeString();
					m_rank[i] = tobj;
				}
				lineWeddingList = new SuperListBox(Tools.startLineX,
								Tools.startLineNOBarY, Tools.lineWidth,
								Tools.GAP_32, Tools.scrollCap, m_nrank, 20);
				lineWeddingList.setIListline(this);
			}
			else
			{
				lineWeddingList = null;
			}
			showfrom=0;
			cursel = 0;
		}
		else if (op == INTERACT_BNGPAI_INPUTNUM)
		{
			// Amount board for op 25, limited to 99; m_value keeps the short read first.
			acttype = INTERACT_BNGPAI_INPUTNUM;
			m_value = rs.decodeShort();
			InputBoard.getIns().init(99, "输入数量", this);
			InputBoard.getIns().setOneItem("数量");
		}
		else if (op ==INTERACT_BNGPAI_SHOPPING || op == INTERACT_BNGPAI_ITEMSSHOP)
		{
			// Ops 26 and 27 share one record layout: id, target name, level, online flag, reward,
			// remaining seconds and a claimed flag.
			if (op == INTERACT_BNGPAI_SHOPPING)
				acttype = INTERACT_BNGPAI_SHOPPING;
			else if (op == INTERACT_BNGPAI_ITEMSSHOP)
				acttype = INTERACT_BNGPAI_ITEMSSHOP;

			m_nrank = rs.decodeByte();
			m_rank = null;
			m_rank = new GObject[m_nrank];
			for (int i = 0; i < m_nrank; i++)
			{
				GObject tobj = new GObject();
				tobj.id = rs.decodeInt();
				tobj.strv = rs.decodeString();
				tobj.value = rs.decodeByte();
				tobj.value2 = rs.decodeByte();
				tobj.value3 = rs.decodeInt();
				tobj.value4 = rs.decodeInt();
				// Seconds are turned into minutes rounded up (3601 becomes 61), so the details
				// view can split them into days, hours and minutes.
				int i2 = tobj.value4;
				int i1 = tobj.value4/60;
				
				
				i1 += ((i2 % 60) == 0)? 0:1;
				
				tobj.value4 = i1;
				tobj.state = rs.decodeByte();
				m_rank[i] = tobj;
			}
			
			// Sorting by online state here makes the row order match tab 0, which m_page is set to
			// next.
			sortHuntingstate();

			m_page = 0;
			m_state = 0;
			lineHunting = new SuperListBox(Tools.noteBarX11,
							Tools.noteBarY + Tools.GAP_32, Tools.lineWidth11, Tools.GAP_32,
							Tools.scrollCap, m_nrank, 20);
			lineHunting.setIListline(this);
		}
		else if (op == INTERACT_CRYSTAL_TRADE)
		{
			// Op 28 opens the release-warrant form (acttype 28 goes to handleReleaseHunting) with
			// all fields cleared.
			acttype = INTERACT_CRYSTAL_TRADE;

			cursel = 0;
			m_state = 0;
			menusel = 0;
			dname = "";
			m_money = 0;
			nopt = 0;
		} 
		else if (op == INTERACT_CRYSTAL_TRADELIST)
		{
			// Crystal trade list: each row is a type, an id and five crystal costs. One more
			// record with five values follows and is stored at m_rank[m_nrank] for the header, so
			// the array is one longer than the list.
			acttype = INTERACT_CRYSTAL_TRADELIST;
			cursel = 0;
			m_state = 0;
			menusel = 0;
			dname = "";
			m_money = 0;
			nopt = 0;

			m_nrank = rs.decodeByte();
			m_rank = null;
			m_rank=new GObject[m_nrank+1];
			for (int i = 0; i < m_nrank; i++)
			{
				GObject tobj=new GObject();
				tobj.state = rs.decodeByte();
				tobj.id = rs.decodeInt();
				tobj.value = rs.decodeByte();
				tobj.value2 = rs.decodeByte();
				tobj.value3 = rs.decodeByte();
				tobj.value4 = rs.decodeByte();
				tobj.value5 = rs.decodeByte();
				m_rank[i] = tobj;
			}

			GObject tobj=new GObject();
			tobj.value = rs.decodeByte();
			tobj.value2 = rs.decodeByte();
			tobj.value3 = rs.decodeByte();
			tobj.value4 = rs.decodeByte();
			tobj.value5 = rs.decodeByte();
			m_rank[m_nrank]=tobj;

			lineTradeCrystal = new SuperListBox(Tools.startLineX,
					117, Tools.lineWidth, Tools.GAP_32,
					6, m_nrank, 20);
			lineTradeCrystal.setIListline(this);
		}
		else if (op == INTERACT_PETBANKSHOP)
		{
			// Up to six pet bank cells, filled in stream order from cell 0. The widgets are
			// reloaded every time this op arrives.
			acttype = INTERACT_PETBANKSHOP;

			m_pets = new Pet[6];

			byte npets = rs.decodeByte();
			for (int p = 0; p < npets; p++)
			{
				int pid = rs.decodeShort();

				m_pets[p] = new Pet(pid);

				ge.readBankPet(m_pets[p], rs);

				m_pets[p].m_queryed = true;
			}

			w_pet_bank = new Widget(this, null, "/res/ui/widget_pet_bank.xma");
			w_pet_bank_info = new Widget(this, null,
					"/res/ui/widget_personal_shop_pet.xma");
			cursel = 0;
			m_state = 0;
		} 
		else if (op == INTERACT_HOTSPOT)
		{
			// Hotspot list with id, name and four byte values per row, shown through acttype 31,
			// i.e. drawMaster and handleMaster.
			acttype = INTERACT_HOTSPOT;

			m_nrank = rs.decodeByte();
			Tools.print("inter num = " + m_nrank);
			m_rank = null;
			m_rank=new GObject[m_nrank];
			for (int i = 0; i < m_nrank; i++)
			{
				GObject tobj=new GObject();
				tobj.id = rs.decodeInt();
				tobj.name = rs.decodeString();
				tobj.value = rs.decodeByte();
				tobj.value2 = rs.decodeByte();
				tobj.value3 = rs.decodeByte();
				tobj.value4 = rs.decodeByte();

				m_rank[i] = tobj;
			}

			if (m_nrank > 0)
			{
				lineBangList = new SuperListBox(Tools.startLineX,
						Tools.startLineY, Tools.lineWidth,
						Tools.GAP_32, Tools.scrollCap, m_nrank, 20);
				lineBangList.setIListline(this);
			}
			else
			{
				lineBangList = null;
			}

			showfrom = 0;
			cursel = 0;
		}
		else if (op == INTERACT_HOTSPOT_INPUT)
		{
			// Asks for text input with mode 38; acttype is set to INTERACT_INPUTNAME as for op 9.
			String msg = rs.decodeString();
			acttype = INTERACT_INPUTNAME;
			ge.goInput(38, msg);
		}
		else if (op == INTERACT_EXAMINATION)
		{
			// Exam question: option ids and labels, the question number, the player's rank and
			// score, and a top list folded into m_tipMsg. The answer list box always has 4 rows,
			// and the timer starts now.
			acttype = INTERACT_EXAMINATION;
			examOpt = 0;
			String name = rs.decodeString();
			String msg = rs.decodeString();
			int num = rs.decodeByte();
			Tools.print("INTERACT_EXAMINATION name = " + name + ", msg = "
					+ msg + ", num = " + num);
			nopt = num;
			option = new String[num];
			optid = new int[num];
			for (int i = 0; i < num; i++)
			{
				optid[i] = rs.decodeInt();
				option[i] = rs.decodeString();
				// Bonus option ids are only recognised when more options arrive than the 4
				// answers.
				if(num > 4){
					if(optid[i] == 5)
						examOpt |= 0x20;
					else if(optid[i] == 6)
						examOpt |= 0x40;
					else if(optid[i] == 7)
						examOpt |= 0x80;
				}
			}

			lineOpts = new SuperListBox(NoticeBoard.startX,
					NoticeBoard.startY, NoticeBoard.textWidth, Tools.GAP_32,
					6, 4, 20);
			lineOpts.setIListline(this);
			lineOpts.setScrollBarType(true);
			lineOpts.getScrollBar().setStartX(ScrollBar.startx_in_noticebar);
			lineOpts.getScrollBar().setStartY(ScrollBar.starty_in_noticebar);
			lineOpts.getScrollBar().setHeight(ScrollBar.height_in_noticebar);
			
			interBox.init(name, (String[])null, null, this);
			
			StringBuffer sb = new StringBuffer();
			
			// The question text is prefixed with its number, so question 3 reads "3.text".
			m_curQuestion = rs.decodeByte();
			question = new StringBuilder().append(m_curQuestion).append(".").append(msg).toString();
			int rank = rs.decodeShort();
			int score = rs.decodeShort();
			sb.append("您当前第").append(rank).append("名，").append(score).append("分。");
			
			int n_rank = rs.decodeByte();
			if(n_rank > 0){
				for (int j = 0; j < n_rank; j++){
					name = rs.decodeString();
					int score1 = rs.decodeShort();
					sb.append("第").append(j+1).append("名:").append(name).append("(").append(score1).append("分) ");
				}
			}
			m_tipMsg = sb.toString();
			Tools.print("inter exam m_tipMsg = " + m_tipMsg);
			m_optionedIdx = -1;
			m_selectedFunc = -1;
			m_bNoneFunction = false;
			m_timeStart = System.currentTimeMillis();
		}
		else if (op == INTERACT_ANSWER)
		{
			// Server's answer for the current question: the reported option is highlighted and the
			// bonus buttons stop responding.
			m_optionedIdx = rs.decodeByte();
			m_bNoneFunction = true;
		}
		else if (op == INTERACT_DUEL)
		{
			// Timed choice board for acttype 35, answered in handleOralExam; m_timeStart starts
			// its 20-second count.
			acttype = INTERACT_DUEL;
			
			String name = rs.decodeString();
			String msg = rs.decodeString();
			int num = rs.decodeByte();
			
			option = new String[num];
			optid = new int[num];
			for (int i = 0; i < num; i++)
			{
				optid[i] = rs.decodeInt();
				option[i] = rs.decodeString();
			}
			interBox.init(name, option, msg, null);
			m_timeStart = System.currentTimeMillis();
		}
		else if (op == INTERACT_MAKEFAIRY)
		{
			// m_state is read from the stream. It picks which artifact screen drawNoticeContenct
			// case 36 shows and which mode reqDoArtifact sends.
			acttype = INTERACT_MAKEFAIRY;
			m_state =  rs.decodeByte();
			interBox.init("制作仙器", (String[])null, null, this);
			
		}
		else if(op == INTERACT_SHOP)
		{
			// Builds the dialog tree from the stream and shows its root.
			acttype = INTERACT_SHOP;
			diaTree = new DialogTree();
			diaTree.init(rs);
			diaTree.curNode = diaTree.rootNode;
			constrTreeBoard();
		}
		else if(op == INTERACT_INPUTHOTSPOT)
		{
			// Opens the two-name release form of acttype 38 with every field cleared.
			acttype = INTERACT_INPUTHOTSPOT;
			cursel = 0;
			m_state = 0;
			menusel = 0;
			dname = "";
			dname2 = "";
			m_money = 0;
			nopt = 0;
		}
	}

	/**
	 * 构造对话框
	 */
	public void constrTreeBoard() {
		// Only option nodes with children list their children's labels, so a choice index on the
		// board is an index into curNode.children. Every other node shows its title and content
		// only.
		if (!diaTree.curNode.isOpt()) {
			interBox.init(diaTree.curNode.title, null, diaTree.curNode.content,
					null);
		} else {
			if (diaTree.curNode.children != null) {
				String[] str = new String[diaTree.curNode.children.length];
				for (int i = 0; i < diaTree.curNode.children.length; i++) {
					str[i] = diaTree.curNode.children[i].label;
				}
				interBox.init(diaTree.curNode.title, str,
						diaTree.curNode.content, null);
			} else {
				interBox.init(diaTree.curNode.title, null,
						diaTree.curNode.content, null);
			}
		}
	}

	/**
	 * Fills slot ind with bag index pind and count num, each cast to byte before storing; ind must
	 * be 0 to 4.
	 */
	public void setInput(int ind, int pind, int num) {
		m_input[ind] = (byte) pind;
		m_innum[ind] = (byte) num;
	}

	/**
	 * Result of an artifact request: a failure carries its own message, and a success of type 1, 2
	 * or 3 shows a fixed one. m_subState 2 makes handleDoArtifact return to the board instead of
	 * the backpack once the tip is closed. Other success types change nothing.
	 */
	public void getArtifactRes(ReadStream rs) {
		int type = rs.decodeByte();
		int suc = rs.decodeByte();
		if (suc == 0) // 如果不成功
		{
			
			String tip = rs.decodeString();
			m_subState = 2;
			SetTip(tip);
			
		} else {
			if (type == 1) {
				m_subState = 2;
				SetTip("仙器铸造成功！");
			} else if (type == 2) {
				m_subState = 2;
				SetTip("仙器蓝属性转换成功！");
			} else if (type == 3) {
				m_subState = 2;
				SetTip("仙器绿属性转换成功！");
			}
			
		}
	}

	/**
	 * Input callback: res 0 sends reqInteract(0), and anything else sends the entered text with 1.
	 */
	public void setInput(int res, String ins) {
		
		if (res == 0) {
			
			ge.reqInteract(0);
		} else {
			
			ge.reqInteract(1, ins);
		}
	}

	/**
	 * Generic slot screen of acttype 3. In m_state 1, touching a slot selects it, and touching it
	 * again or press 65536 opens the backpack filtered by ctype; key 2 sends the filled slots and
	 * key 1 sends 0. In m_state 2, the backpack pick goes into the selected slot with its count,
	 * and the screen returns to 1 whether or not a cell was chosen.
	 */
	private void handleCase() {
		boolean gonext;
		int dx = boxStartX1;
		int dy = boxStartY;
		if (m_state == 1) {
			gonext = false;
			// Slot hit areas use the same boxGapX3 spacing that drawNoticeContenct case 3 draws
			// with.
			for (int i = 0; i < m_maxcase; i++) {
				if (ge.SetPointKeyPos(boxGapX3 * i + dx, dy,
						ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
					break;
				}
			}
			if (gonext
					|| ge
							.press(65536)) {
				Tools.print("interact hand3 press B_SEL");

				if (m_backpack == null) {
					m_backpack = new Backpack(ge, 1);
				}
				m_backpack.setInput(ctype);
				m_state = 2;
			} else {
				KeyResult kr = interBox.keyPressed(MainCanvas
						.getIns().m_key_push);

				if (kr.key == 2) {
					// Empty slots are dropped and the rest packed to the front, so {3, -1, 7, -1,
					// -1} sends {3, 7} with count 2. ctype 0 leaves out the counts.
					int[] tmp = new int[5];
					int[] tmp2 = new int[5];
					int count = 0;
					for (int i = 0; i < 5; i++) {
						if (m_input[i] >= 0) {
							tmp[count] = m_input[i];
							tmp2[count] = m_innum[i];
							count++;
						}
					}
					if (ctype == 0) {
						ge.reqInteract(1, tmp, count);
					} else {
						ge.reqInteract(1, tmp, tmp2, count);
					}
				} else if (kr.key == 1) {
					ge.reqInteract(0);
				}
			}
		} else if (m_state == 2) {
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= 0) {
					PItem bag = GameEngine.getChar().getPack(sel);
					if (bag != null) {
						m_input[cursel] = sel;
						m_innum[cursel] = m_backpack.getCurNum();
					}
				}
				m_state = 1;
			}

		}
	}

	/**
	 * Sends the shop's chosen index and count, or 0 when nothing was chosen, once per screen.
	 */
	private void handleShop() {

		if (m_shop.handle()) {
			int sel = m_shop.getCursel();
			int num = m_shop.getCurNum();
			if (!response) {
				if (sel >= 0 && num > 0) {
					ge.reqInteract(1, sel, num);
				} else {
					ge.reqInteract(0);
				}
				response = true;
			}
		}

	}

	/**
	 * 处理消息盒子的交互
	 */
	private boolean handleMsg() {
		// Message board of op 5: key 2 sends 1 once, and key 1 sends 0 and returns true so handle
		// reports the interaction as finished.
		boolean back = false;
		KeyResult kr = interBox.keyPressed(MainCanvas
				.getIns().m_key_push);

		if (kr.key == 2) {
			if (!response) {
				ge.reqInteract(1);
				response = true;
			}
		} else if (kr.key == 1) {

			ge.reqInteract(0);
			 back = true;
		}
		return back;
	}
	/**
	 * Maps the chosen row back to a pet index by counting pets that pass the inputid filter,
	 * starting from -1. With pets of ids 2, 5, 5 and filter 5, row 1 is reached at pet index 2. No
	 * match sends -1.
	 */
	private void handlePet() {
		KeyResult kr = interBox.keyPressed(MainCanvas
				.getIns().m_key_push);
		if (kr.key == 2) {
			Tools.print("inter hand pet kr.value = " + kr.value);
			if (kr.value != -1) {
				int count = -1;
				Role r = GameEngine.getChar();
				int ind = -1;
				for (int i = 0; i < r.getPetNum(); i++) {
					Pet pet = r.getPet(i);
					if (inputid == 0 || pet.m_id == inputid) {
						count++;
					}
					if (count == kr.value) {
						ind = i;
						break;
					}
				}
				ge.reqInteract(1, ind);
			} else {
				ge.reqInteract(0);
			}
		} else if (kr.key == 1) {
			ge.reqInteract(0);
		}
	}

	/**
	 * Sends the chosen bag cell and count. A cell past the usable range (m_openpack + 2) * 18 +
	 * permanent + extra only shows the invalid-cell tip, and an empty cell sends 0.
	 */
	private void handlePackage() {
		if (m_backpack.handle()) {
			int sel = m_backpack.getCursel();
			Role r = GameEngine.getChar();
			if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
				m_backpack.setActTip("该行囊格已失效，不能操作！");
			} else if (sel >= 0 && r.getPack(sel) != null) {
				ge.reqInteract(1, sel, m_backpack.getCurNum());
			} else {
				ge.reqInteract(0);
			}
		}
	}

	/**
	 * m_state 0 reads the skill list: key 2 either requests the skill or shows the refusal reason
	 * on the board with m_state 1, key 1 sends 0 and returns true, and focus moves request the
	 * description. m_state 1 waits for key 1 or 2 to return to the list.
	 */
	private boolean handleLearnSkill() {

		if (m_state == 0) {
			ge.SetIngameMenuSKpos();
			KeyResult kr = lineLearnSkill.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {

				int ret = canLearnSkill(kr.value);
				if (ret == 0) {
					{

						Tools.print("interact skill " + kr.value);
						ge.reqInteract(1, kr.value);
					}
				} else {
					String m_tip;
					if (ret == 1) {
						m_state = 1;
						m_tip = "等级不够，请升级后再来学。";
					} else if (ret == 2) {
						m_state = 1;
						m_tip = "根基未牢，不能学习此技能。";
					} else if (ret == 3) {
						m_state = 1;
						m_tip = "金钱不够，不能学习。";
					} else if (ret == 4) {
						m_state = 1;
						m_tip = "潜能不够，不能学习。";
					} else {
						m_state = 1;
						m_tip = "潜能不够，不能学习。";
					}
					interBox.init(m_tip);
				}
			} else if (kr.key == 1) {
				ge.reqInteract(0);
				return true;
			} else if (kr.key == 3 || kr.key == 4 || kr.key == 5) {
				SkillDef sd = ge.findSkill(skills[kr.value].id);
				if (sd.desc == null) {
					ge.reqQuerySkillDesc(skills[kr.value].id);
				}
			}

		} else if (m_state == 1) {
			KeyResult kr = interBox.keyPressed(MainCanvas
					.getIns().m_key_push);
			if (kr.key == 2 || kr.key == 1) {
				m_state = 0;
			}
		}
		return false;
	}

	/**
	 * Bank money board of op 10: key 2 sends the entered amount, key 1 sends 0.
	 */
	private void handleBMoney() {
		KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
		if (kr.key == 2) {
			ge.reqInteract(1, kr.value);
		} else if (kr.key == 1) {
			ge.reqInteract(0);
		}
	}

	/**
	 * Same board handling as handleBMoney, for the guild donation of op 22.
	 */
	private void handleBangMoney() {
		KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
		if (kr.key == 2) {
			ge.reqInteract(1, kr.value);
		} else if (kr.key == 1) {
			ge.reqInteract(0);
		}
	}

	/**
	 * Same board handling as handleBMoney, for the amount board of op 25.
	 */
	private void handleNumdinner() {
		KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
		if (kr.key == 2) {
			ge.reqInteract(1, kr.value);
		} else if (kr.key == 1) {
			ge.reqInteract(0);
		}
	}

	/**
	 * Bank input. m_state 0 handles tab and cell touches and arrow presses, and opening a filled
	 * cell shows the info/withdraw popup (1). Info opens the scrollable info board (2).
	 * Withdrawing a stack asks for the amount (3), while a single item is sent at once. The layout
	 * values must match drawBank.
	 */
	private void handleBank() {
		ge.SetMenuSKPos();
		if (m_state == 0) {
			 
			int tabx = 0;
			int taby = 0;
			int tabgapx = 0;
			int itemx = 0;
			int itemy = 0;
			int itemgapx = 0;
			int itemgapy = 0;
		    if (MainCanvas.MOBILE_SCREEN == 0) {
		    	if (MainCanvas.MOBILE_CENTER){
		    		tabx = MainCanvas.CENTER_X + 43;
					taby = MainCanvas.CENTER_Y + 127;
					tabgapx =136;
					itemx = MainCanvas.CENTER_X + 43;
					itemy = MainCanvas.CENTER_Y + 188;
					itemgapx = 88;
					itemgapy = 71;
		    	}else{
		    		tabx = 43;
					taby = 127;
					tabgapx =136;
					itemx = 43;
					itemy = 188;
					itemgapx = 88;
					itemgapy = 71; 
		    	}      
			}else if( MainCanvas.MOBILE_SCREEN == 1 ) {
				tabx = 17;
				taby = 97;
				tabgapx = 82;
				itemx =17;
				itemy = 140;
				itemgapx = 56;
				itemgapy = 46;
			}
			boolean gonext = false;
			int i;
			for (i = 0; i < 4; i++) {
				if (ge.SetPointKeyPos(i*tabgapx+tabx, taby,
						Tools.tabWidth, Tools.tabHeight, false)) {
					// Switching tab resets the selection to the first cell.
					if (curtab != i) {
						curtab = i;
						cursel = 0;
					}
				}
			}

			int startx = itemx;
			int starty = itemy;
			// Only cells below m_nbank are touchable, and their x is shifted 10 left of the drawn
			// grid.
			for ( i = 0; i < m_nbank; i++) {
				if (ge.SetPointKeyPos(i%6*itemgapx + startx - 10
						, starty + i/6* itemgapy,
						ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
				}
			}
			 
			if (gonext
					|| ge
							.press(131072)
					|| ge
							.press(65536)) {
				// Nothing opens on an empty cell; the popup sits 30 pixels inside the selected
				// cell.
				if (m_nbank > 0 && m_bank[curtab * 18 + cursel] != null) {
					m_state = 1;
					int sx = ItemsGrid.itemsGapX * (cursel%6) + startx+30;
					int sy = ItemsGrid.itemsGapY * (cursel/6) + starty+30;
					String[] strs = new String[2];
					strs[0] = "信息";
					strs[1] = "取出";
					PopupList.getIns().init(sx, sy, strs, true);
				}
			} else if (ge
					.press(262144)) {
				ge.reqInteract(0);
			} else if (ge
					.press(8192)) {
				// Arrow presses move within the 18 cells of a tab, 6 per row, without wrapping.
				if (cursel > 0) {
					cursel--;
				}
			} else if (ge
					.press(16384)) {
				if (cursel < 17) {
					cursel++;
				}
			} else if (ge
					.press(4096)) {
				if (cursel > 5) {
					cursel -= 6;
				}
			} else if (ge
					.press(32768)) {
				if (cursel + 6 < 18) {
					cursel += 6;
				}
			}
		} else if (m_state == 1) {
			KeyResult kr = PopupList.getIns().keyPressed(MainCanvas
					.getIns().m_key_push);
			if (kr.key == 2) {
				m_state = 0;
				if (kr.value == 0) {
					m_state = 2;
					interBox.init("物品信息", null, null, this);

					showfrom2 = 0;
					// Lines that fit the board: textHeight 200 and font height 18 give 200 / 20 =
					// 10. The info board is re-initialised with its own title and the scroll bar
					// reset before drawNoticeContenct case 11 measures the text.
					capacity2 = (byte)(NoticeBoard.textHeight/ (Tools.fh() + 2));
					interBox.init("装备信息", null, null, this);
					ScrollBar.getIns2().init(ScrollBar.startx_in_noticebar,
							ScrollBar.starty_in_noticebar,
							ScrollBar.height_in_noticebar, 10, capacity2);
				} else {
					PItem pi = m_bank[curtab * 18 + cursel];
					if (pi != null) {
						if (pi.m_num > 1) {
							InputBoard.getIns().init(pi.m_num, "输入数量", this);
							InputBoard.getIns().setOneItem("数量");
							m_state = 3;
						} else {
							ge.reqInteract(1, curtab * 18 + cursel, 1);
						}
					}
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 2) {
			KeyResult kr = interBox.keyPressed(MainCanvas
					.getIns().m_key_push);
			if (kr.key == 2 || kr.key == 1) {
				m_state = 0;
			}
			if (total2 > capacity2) {
				kr = ScrollBar.getIns2().keyPressed(MainCanvas
						.getIns().m_key_push);
				if (kr.key == 3) {
					showfrom2 = (byte) kr.value;
				} else if (kr.key == 4) {
					showfrom2 = (byte) kr.value;
				} else if (kr.key == 11) {
					showfrom2 = (byte) kr.value;
				}
			}
		}  else if (m_state == 3) {
			KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				ge.reqInteract(1, curtab * 18 + cursel, kr.value);
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		}
	}

	/**
	 * Last usable cell index on the current tab, counted from the extra cells alone; tab 0 is
	 * always 17. With 24 extra cells, tab 1 gives 17 and tab 2 gives (24 - 18) % 18 - 1 = 5. With
	 * 10 extra cells, tab 1 gives 9 and tab 2 gives 0.
	 */
	private int getCurBankLimit() {

		int curlimit = 0;
		Role r = GameEngine.getChar();
		if (curtab == 0) {
			curlimit = 17;
		} else {
			if (r.m_nExtraBankCell / 18 > 0) {
				if (r.m_nExtraBankCell / 18 >= curtab) {
					curlimit = 17;
				} else if ((r.m_nExtraBankCell - (curtab - 1) * 18) % 18 - 1 > 0) {
					curlimit = (r.m_nExtraBankCell - (curtab - 1) * 18) % 18 - 1;
				}
			} else {
				if (curtab <= r.m_nExtraBankCell / 18 + 1) {
					curlimit = r.m_nExtraBankCell % 18 - 1;
				}
			}

		}

		return curlimit;
	}

	/**
	 * Number of opened cells on the current tab, from permanent plus extra cells. With a total of
	 * 30, tabs up to 1 get 18, tab 2 gets 30 - 18 = 12, and tab 3 gets (30 - 36) % 18 = -6, which
	 * drawBank shows as fully locked. With fewer than 18 cells in all, tab 1 gets the total and
	 * later tabs 0.
	 */
	private int getAviableBank() {
		int aviablebank = 0;
		Role r = GameEngine.getChar();

		if ((r.m_nPermanentBankCell + r.m_nExtraBankCell) / 18 > 0) {
			int nEx = (r.m_nPermanentBankCell + r.m_nExtraBankCell) / 18;
			if (curtab > nEx) {
				aviablebank = r.m_nPermanentBankCell + r.m_nExtraBankCell - (curtab - 1) * 18;
				aviablebank = aviablebank % 18;
			} else {
				aviablebank = 18;
			}
		} else {
			if (curtab > (r.m_nPermanentBankCell + r.m_nExtraBankCell) / 18 + 1) {
				aviablebank = 0;
			} else {
				aviablebank = r.m_nPermanentBankCell + r.m_nExtraBankCell % 18;
			}
		}
		return aviablebank;
	}

	/**
	 * Single-slot screen of op 12. Press 65536 or touching the slot opens the backpack, and a
	 * valid pick fills slot 0 and asks for item details if not yet queried. Key 2 sends slot 0,
	 * which is -1 when empty.
	 */
	private void handleOIdent() {
		if (m_state == 1) {
			if (ge
					.press(65536)
					|| ge.SetPointKeyPos(boxStartX1, boxStartY,
							ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
				if (m_backpack == null) {
					m_backpack = new Backpack(ge, 1);
				}
				m_backpack.setInput(0);
				m_state = 2;
			} else {
				KeyResult kr = interBox.keyPressed(MainCanvas
						.getIns().m_key_push);
				if (kr.key == 2) {
					Tools.print("interact ---- oident  ");
					ge.reqInteract(1, m_input[0]);
				} else if (kr.key == 1) {
					ge.reqInteract(0);
				}
			}
		} else if (m_state == 2) {
			if (m_backpack.handle()) {
				Role r = GameEngine.getChar();
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = GameEngine.getChar().getPack(sel);
						if (pi != null) {
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
							m_input[0] = sel;
						}
					}
					m_state = 1;
				}
			}

		}
	}

	/**
	 * Three-slot screen of op 13: picks go into the selected slot, keys 6 and 7 move between
	 * slots, and key 2 sends the filled slots packed to the front.
	 */
	private void handleOMake() {

		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			boolean gonext = false;
			int i;
			for ( i = 0; i < 3; i++) {
				if (ge.SetPointKeyPos(boxStartX1 + boxGapX3 * i, boxStartY,
						ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
				}
			}

			if (gonext
					|| ge
							.press(65536)) {
				if (m_backpack == null) {
					m_backpack = new Backpack(ge, 1);
				}
				m_backpack.setInput(0);
				m_state = 2;
			} else {
				KeyResult kr = interBox.keyPressed(MainCanvas
						.getIns().m_key_push);
				if (kr.key == 2) {
					int[] tmp = new int[3];
					int count = 0;
					for ( i = 0; i < 3; i++) {
						if (m_input[i] >= 0) {
							tmp[count] = m_input[i];
							count++;
						}
					}
					Tools.print("interact rep 1");
					ge.reqInteract(1, tmp, count);
				} else if (kr.key == 1) {
					ge.reqInteract(0);
				} else if (kr.key == 6) {
					if (cursel > 0) {
						cursel--;
					}
				} else if (kr.key == 7) {
					if (cursel < 2) {
						cursel++;
					}
				}
			}
		} else if (m_state == 2) {
			Role r = GameEngine.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = GameEngine.getChar().getPack(sel);
						if (pi != null) {
							m_input[cursel] = sel;
						}
					}
					m_state = 1;
				}
			}

		}
	}

	/**
	 * Attribute-conversion screen (ctype 2) with an item slot above a stone slot, boxGapy apart.
	 * While a tip shows, any touch or press 131072 or 262144 restores the board. Opening the shop
	 * records the item's bag page and cell so the screen can be restored; bag index 40 gives page
	 * 2, cell 4.
	 */
	private void handleALTrans() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			if (!m_showtip) {
				boolean gonext = false;
				int i, EShopW = 0;
				for (i = 0; i < 2; i++) {
					if (ge.SetPointKeyPos(boxStartX2, boxStartY + boxGapy * i, ItemsGrid.itembackW,
							ItemsGrid.itembackH, false)) {
						if (cursel != i)
							cursel = i;
						else
							gonext = true;
					}
				}
				if (MainCanvas.MOBILE_SCREEN == 0) {
					EShopW = 55;
				} else if (MainCanvas.MOBILE_SCREEN == 1) {
					EShopW = 35;
				}

				if (!gonext && !ge.press(65536)) {
					if (ge.press(2048)
							|| ge.SetPointKeyPos(m_EShop_PosX, m_EShop_PosY, EShopW, EShopW, false)) {
						if (!m_showtip) {
							// 进入商城，并传消息回来
							ge.reqEnterEShop();
							ge.setEShop_Tab(2);
							int curIdx = m_input[0];
							ge.setBack2Eqd_EqpIdx(curIdx / 18, curIdx % 18);
							ge.setBack2Act_Type(ctype);
							ge.setBack2Eqd_Type(7);
							ge.setWait("进入商城，请稍后……");
						}
						return;
					}

					// pop message box;
					KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
					if (kr.key == 1) { // cancel
						// turn back to owner with result;
						ge.reqInteract(0);
					} else if (kr.key == 2) { // submit the packer´s package
						// tmp is built before the both-slots check, so only a full pair is ever
						// sent.
						int[] tmp = new int[2];
						int count = 0;
						for (i = 0; i < 2; i++) {
							if (m_input[i] >= 0)
								tmp[count++] = m_input[i];
						}

						if (m_input[0] == -1 || m_input[1] == -1) {
							this.SetTip("请放入装备和天换石再提交！");
							return;
						}

						// turn back to owner with result;
						ge.reqInteract(1, tmp, count);
					} else if (kr.key == 3) {
						if (cursel > 0)
							cursel--;
					} else if (kr.key == 4) {
						if (cursel < 1)
							cursel++;
					}
				} else {
					// add
					if (m_backpack == null)
						m_backpack = new Backpack(ge, 1);
					m_backpack.setInput(0);
					// The backpack is limited by a pair of values that differ for the item slot
					// and the stone slot.
					if (cursel == 0) {
						m_backpack.setLimit(10, 10);
					} else {
						m_backpack.setLimit(623, 9);
					}
					m_state = 2;
				}
			} else {
				if (ge.detectAnyPoint() || ge.press(131072) || ge.press(262144)) {
					m_showtip = false;
					interBox.init("转换属性", null, null, this);
				}
			}
		} else if (m_state == 2) {
			// add backpack to get input;
			Role r = ge.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							m_input[cursel] = sel;
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 1;
				}
			}
		}
	}

	/**
	 * Identification screen (ctype 1) with one slot, limited by setLimit(615, 8). Submission is
	 * refused while the bag is full or the slot is empty. Dismissing a tip with a full bag closes
	 * the interaction and opens the backpack. The shop hot key stores the return state as in
	 * handleALTrans.
	 */
	private void handleBCIdent() {
		Role r = ge.getChar();
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			if (m_showtip) {
				if (ge.detectAnyPoint() || ge.press(131072) || ge.press(262144)) {
					m_showtip = false;
					interBox.init("鉴定蓝水晶", null, null, this);
					if (r.isPackFull()) {
						// if bag is fill notify to do it
						ge.closeInteract();
						ge.goBackpack();
					}
				}
			} else {
				int EShopW = 0;

				if (MainCanvas.MOBILE_SCREEN == 0) {
					EShopW = 55;
				} else if (MainCanvas.MOBILE_SCREEN == 1) {
					EShopW = 35;
				}
				if (ge.press(65536)
						|| ge.SetPointKeyPos(boxStartX1, boxStartY, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
					if (m_backpack == null)
						m_backpack = new Backpack(ge, 1);
					m_backpack.setInput(0);
					m_backpack.setLimit(615, 8);
					m_state = 2;
				} else if (ge.press(2048)
						|| ge.SetPointKeyPos(m_EShop_PosX, m_EShop_PosY, EShopW, EShopW, false)) {
					if (!m_showtip) {
						// 进入商城，并传消息回来
						ge.reqEnterEShop();
						ge.setEShop_Tab(2);
						int curIdx = m_input[0];
						ge.setBack2Eqd_EqpIdx(curIdx / 18, curIdx % 18);
						ge.setBack2Act_Type(ctype);
						ge.setBack2Eqd_Type(6);
						ge.setWait("进入商城，请稍后……");
					}
					return;
				} else {
					// pop message box;
					KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
					if (kr.key == 1) { // cancel
						// turn back to owner with result;
						ge.reqInteract(0);
					} else if (kr.key == 2) { // submit the packer´s
												// package
						if (r.isPackFull()) {
							this.SetTip("背包已满！请清理后再鉴定");
							return;
						}
						if (m_input[0] < 0) {
							this.SetTip("请添加蓝水晶再进行提交！");
							return;
						}
						// turn back to owner with result;
						ge.reqInteract(1, m_input[0], 1);
					}
				}
			}
		} else if (m_state == 2) {
			// add backpack to get input;
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							m_input[0] = sel;
						}
					}
					m_state = 1;
				}
			}
		}
	}

	/**
	 * Material-merge screen (ctype 3): one slot whose pick also stores the count, and both are
	 * sent together on key 2. The backpack opens in input mode 1 instead of 0.
	 */
	private void handleLianhua() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			if (m_showtip) {
				if (ge.detectAnyPoint() || ge.press(131072) || ge.press(262144)) {
					m_showtip = false;
					interBox.init("材料合成", null, null, this);
				}
			} else {
				int EShopW = 0;

				if (MainCanvas.MOBILE_SCREEN == 0) {
					EShopW = 55;
				} else if (MainCanvas.MOBILE_SCREEN == 1) {
					EShopW = 35;
				}
				if (ge.press(65536)
						|| ge.SetPointKeyPos(boxStartX1, boxStartY, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
					if (m_backpack == null)
						m_backpack = new Backpack(ge, 1);
					m_backpack.setInput(1);
					m_state = 2;
				} else if (ge.press(2048)
						|| ge.SetPointKeyPos(m_EShop_PosX, m_EShop_PosY, EShopW, EShopW, false)) {
					if (!m_showtip) {
						// 进入商城，并传消息回来
						ge.reqEnterEShop();
						ge.setEShop_Tab(2);
						int curIdx = m_input[0];
						ge.setBack2Eqd_EqpIdx(curIdx / 18, curIdx % 18);
						ge.setBack2Act_Type(ctype);
						ge.setBack2Eqd_Type(8);
						ge.setWait("进入商城，请稍后……");
					}
					return;
				} else {
					// pop message box;
					KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
					if (kr.key == 1) { // cancel
						// turn back to owner with result;
						ge.reqInteract(0);
					} else if (kr.key == 2) { // submit the packer´s package
						if (m_input[0] < 0) {
							this.SetTip("请添加材料再进行提交！");
							return;
						}
						// turn back to owner with result;
						ge.reqInteract(1, m_input[0], m_innum[0]);
					}
				}
			}
		} else if (m_state == 2) {
			// add backpack to get input;
			Role r = ge.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							m_input[0] = sel;
							m_innum[0] = m_backpack.getCurNum();
						}
					}
					m_state = 1;
				}
			}
		}
	}

	/**
	 * Repair screen (ctype 4): one slot; key 2 sends slot 0 with count 1 even when the slot is
	 * empty.
	 */
	private void handleRepair() {
		if (m_state == 1) {
			if (ge.press(65536)
					|| ge.SetPointKeyPos(boxStartX1, boxStartY, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
				if (m_backpack == null)
					m_backpack = new Backpack(ge);
				m_backpack.setInput(0);
				m_state = 2;
			} else {
				// pop message box;
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) { // submit the packer´s package
					// turn back to owner with result;
					ge.reqInteract(1, m_input[0], 1);
				} else if (kr.key == 1) { // cancel
					// turn back to owner with result;
					ge.reqInteract(0);
				}
			}
		} else if (m_state == 2) {
			// add backpack to get input;
			Role r = ge.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							m_input[0] = sel;
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 1;
				}
			}
		}
	}

	/**
	 * Screen of ctype 5, with the same one-slot flow as handleRepair.
	 */
	private void handleBlueEquip() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();

			if (ge.press(65536)
					|| ge.SetPointKeyPos(boxStartX1, boxStartY, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
				if (m_backpack == null)
					m_backpack = new Backpack(ge, 1);
				m_backpack.setInput(0);
				m_state = 2;
			} else {
				// pop message box;
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) { // submit the packer´s package
					// turn back to owner with result;
					ge.reqInteract(1, m_input[0], 1);
				} else if (kr.key == 1) { // cancel
					// turn back to owner with result;
					ge.reqInteract(0);
				}
			}
		} else if (m_state == 2) {
			// add backpack to get input;
			Role r = ge.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							m_input[0] = sel;
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 1;
				}
			}
		}
	}

	/**
	 * Three-slot screen of ctype 6 laid out from boxStartX3; key 2 sends the filled slots packed
	 * to the front.
	 */
	private void handleBlueCrystal() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			boolean gonext = false;
			int i;
			for (i = 0; i < 3; i++) {
				if (ge.SetPointKeyPos(boxStartX3 + boxGapX3 * i, boxStartY, ItemsGrid.itembackW, ItemsGrid.itembackH,
						false)) {
					if (cursel != i)
						cursel = i;
					else
						gonext = true;
				}
			}
			if (!gonext && !ge.press(65536)) {
				// pop message box;
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) { // submit the packer´s package
					int[] tmp = new int[3];
					int count = 0;
					for (i = 0; i < 3; i++) {
						if (m_input[i] >= 0)
							tmp[count++] = m_input[i];
					}

					// turn back to owner with result;
					ge.reqInteract(1, tmp, count);
				} else if (kr.key == 1) { // cancel
					// turn back to owner with result;
					ge.reqInteract(0);
				} else if (kr.key == 6) {
					if (cursel > 0)
						cursel--;
				} else if (kr.key == 7) {
					if (cursel < 2)
						cursel++;
				}
			} else {
				// add
				if (m_backpack == null)
					m_backpack = new Backpack(ge, 1);
				m_backpack.setInput(0);
				m_state = 2;
			}
		} else if (m_state == 2) {
			// add backpack to get input;
			Role r = ge.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							m_input[cursel] = sel;
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 1;
				}
			}
		}
	}

	/**
	 * Artifact forge (ctype 12). In state 1 the player picks the item, and state 2 runs the
	 * backpack, accepting only items flagged m_isXianqi. Key 2 with an item moves to state 3, the
	 * material view: slot 1 is pre-filled with item 2302 when usable, the cursor goes to the next
	 * empty slot, and the rate is queried. State 4 runs the backpack for a material slot. State 5
	 * waits for a status tip to close, then shows state 3.
	 */
	private void handleShenqiZhuzao() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();

			if (ge.press(65536) || ge.SetPointKeyPos(boxStartX1, boxInputItemStartY, ItemsGrid.itembackW,
					ItemsGrid.itembackH, false)) {
				if (m_backpack == null)
					m_backpack = new Backpack(ge, 1);
				m_backpack.setInput(0);
				m_state = 2;
			} else {
				// pop message box;
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) { // submit the packer´s package
					// turn back to owner with result;
					if (m_input[0] >= 0) {
						// check if it is not lock, and query the related info, turn to state 3;
						int _targ = GameEngine.getChar().findPack(2302);
						if ((_targ == -1) || GameEngine.getChar().getPack(_targ).m_locked
								|| _targ >= (GameEngine.getChar().m_openpack + 2) * 18
										+ GameEngine.getChar().m_nPermanentPackCell
										+ GameEngine.getChar().m_nExtraPackCell) {
							m_input[1] = -1;
							cursel = 1;
						} else {
							m_input[1] = _targ;
							cursel = 2;
						}
						ge.reqQueryRate(1, m_input[0], m_input[2]);
						m_state = 3;

					}
				} else if (kr.key == 1) { // cancel
					// turn back to owner with result;
					ge.reqInteract(0);
				}
			}
		} else if (m_state == 2) {
			// add backpack to get input;
			Role r = ge.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							if (pi.m_isXianqi) {
								m_input[0] = sel;
								if (!pi.isQuery()) {
									ge.reqInfoPack(sel);
								}
							} else {
								m_backpack.setActTip("请选择仙器进行铸造！");
								return;
							}
						}
					}
					m_state = 1;
				}
			}
		} else if (m_state == 3) {
			// 选择材料格，打开行囊放入材料
			int dx = boxStartX1 + boxTxtWarpWidth / 2 - ItemsGrid.getIns().itembackW * 5 / 2;
			// Material slots are centred under the item, 4 slot widths apart, as
			// drawNoticeContenct draws them. Slot width 60, boxStartX1 181 and wrap width 420 put
			// them at 241 and 481.
			int dy = citemY + 3 * ItemsGrid.getIns().itembackW / 2;
			boolean gonext = false;
			for (int i = 0; i < 2; i++) {
				if (ge.SetPointKeyPos(dx + ItemsGrid.getIns().itembackW * 4 * i, dy,
						ItemsGrid.getIns().itembackW, ItemsGrid.getIns().itembackH, false)) {
					if (cursel != i)
						cursel = i;
					else
						gonext = true;
				}
			}

			if (!gonext && !ge.press(65536)) {
				// pop message box;
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				// m_input is sent with count 3: the item and both material slots, with -1 for an
				// empty one.
				if (kr.key == 2) { // submit the packer´s package
					// turn back to owner with result;
					ge.reqInteract(1, m_input, 3);
				} else if (kr.key == 1) { // cancel
					// turn back to owner with result;
					ge.reqInteract(0);
				}
			} else {
				// add
				if (m_backpack == null)
					m_backpack = new Backpack(ge, 1);
				m_backpack.setInput(0);

				// 打开相应行囊
				m_state = 4;
				if (cursel == 0) {
					m_backpack.setLimit(2302, 13);//材料1
				} else {
					m_backpack.setLimit(2300, 14);//材料2
				}
			}
		} else if (m_state == 4) {
			// add backpack to get input;
			Role r = ge.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = ge.getChar().getPack(sel);
						if (pi != null) {
							// Slot 0 holds the item, so material cursel 0 and 1 map to m_input 1
							// and 2. Filling the second one queries the rate again.
							m_input[cursel + 1] = sel;	//第一个输入位是仙器，因此需要跳过
							if (cursel==1) ge.reqQueryRate(1, m_input[0], m_input[2]);
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 3;
				}
			}
		} else if (m_state == 5) {
			if (m_showtip) {
				// pop message box;
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2 || kr.key == 1) {
					m_showtip = false;
					interBox.init("神器铸造", null, null, this);
					m_state = 3;
				}
			}
		}
	}
	/**
	 * Stores the cost and success rate drawn in the material view of ctypes 12 and 14.
	 */
	public void setShenqiZhuzaoVal(int value, byte rate) {
		m_rate = rate;
		m_value = value;
	}


	/**
	 * Artifact upgrade (ctype 14), the same flow as handleShenqiZhuzao but with three materials.
	 * Submitting the item pre-fills slots 1 and 2 with items 2299 and 2301 when usable, sets
	 * cursel to 3 so no material slot is highlighted, and queries the rate with m_input[3]. The
	 * material view sends 4 entries.
	 */
	private void handleShenqiShengjie() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			if (!ge.press(65536) && !ge.SetPointKeyPos(boxStartX1, boxInputItemStartY,
					ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					if (m_input[0] >= 0) {
						// only usable, unlocked bag cells are taken as materials
						int _targ = GameEngine.getChar().findPack(2299);
						if (_targ != -1 && !GameEngine.getChar().getPack(_targ).m_locked
								&& _targ < (GameEngine.getChar().m_openpack + 2) * 18
										+ GameEngine.getChar().m_nPermanentPackCell
										+ GameEngine.getChar().m_nExtraPackCell) {
							m_input[1] = _targ;
						} else {
							m_input[1] = -1;
						}
						_targ = GameEngine.getChar().findPack(2301);
						if (_targ != -1 && !GameEngine.getChar().getPack(_targ).m_locked
								&& _targ < (GameEngine.getChar().m_openpack + 2) * 18
										+ GameEngine.getChar().m_nPermanentPackCell
										+ GameEngine.getChar().m_nExtraPackCell) {
							m_input[2] = _targ;
						} else {
							m_input[2] = -1;
						}
						cursel = 3;
						ge.reqQueryRate(1, m_input[0], m_input[3]);
						m_state = 3;
					}
				} else if (kr.key == 1) {
					ge.reqInteract(0);
				}
			} else {
				if (m_backpack == null) {
					m_backpack = new Backpack(ge, 1);
				}
				m_backpack.setInput(0);
				m_state = 2;
			}
		} else if (m_state == 2) {
			Role r = GameEngine.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = GameEngine.getChar().getPack(sel);
						if (pi != null) {
							if (!pi.m_isShenqi) {
								m_backpack.setActTip("请选择神器进行铸造！");
								return;
							}
							m_input[0] = sel;
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 1;
				}
			}
		} else if (m_state == 3) {
			// Three slots 3 widths apart, centred as drawNoticeContenct draws them: the first
			// starts at boxStartX1 + boxTxtWarpWidth / 2 minus 3.5 slot widths.
			int dx = boxStartX1 + boxTxtWarpWidth / 2 - ItemsGrid.getIns().itembackW * 7 / 2;
			int dy = citemY + ItemsGrid.getIns().itembackW * 3 / 2;
			boolean gonext = false;
			for (int slot = 0; slot < 3; slot++) {
				if (ge.SetPointKeyPos(ItemsGrid.getIns().itembackW * 3 * slot + dx, dy,
						ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
					if (cursel != slot) {
						cursel = slot;
					} else {
						gonext = true;
					}
				}
			}
			if (!gonext && !ge.press(65536)) {
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					ge.reqInteract(1, m_input, 4);
					return;
				}
				if (kr.key == 1) {
					ge.reqInteract(0);
				}
				return;
			}
			if (m_backpack == null) {
				m_backpack = new Backpack(ge, 1);
			}
			m_backpack.setInput(0);
			if (cursel == 0) {
				m_backpack.setLimit(2299, 16);
			} else if (cursel == 1) {
				m_backpack.setLimit(2301, 15);
			} else {
				m_backpack.setLimit(2300, 14);
			}
			m_state = 4;
		} else if (m_state == 4) {
			Role r = GameEngine.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = GameEngine.getChar().getPack(sel);
						if (pi != null) {
							m_input[cursel + 1] = sel;
							if (cursel == 2) {
								ge.reqQueryRate(1, m_input[0], m_input[3]);
							}
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 3;
				}
			}
		} else if (m_state == 5 && m_showtip) {
			KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2 || kr.key == 1) {
				m_showtip = false;
				interBox.init("神器升级", null, null, this);
				m_state = 3;
			}
		}
	}

	/**
	 * Split screen (ctypes 7 and 11). Closing any tip ends the whole interaction with
	 * reqInteract(0). With an item in slot 0, key 2 opens a board with one empty choice per
	 * attribute, labelled by drawNoticeChoiceExtra, and handleSelAttr takes over at m_state 3.
	 */
	private void handleSplitAttr() {
		if (m_showtip) {
			KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2 || kr.key == 1) {
				m_showtip = false;
				ge.reqInteract(0);
			}
		} else if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			if (!ge.press(65536)
					&& !ge.SetPointKeyPos(boxStartX1, boxStartY, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					if (m_input[0] >= 0) {
						m_state = 3;
						PItem pi = GameEngine.getChar().getPack(m_input[0]);
						int num = pi.m_nattr;
						String[] choices = new String[num];
						interBox.init("选择属性", choices, null, this);
					} else {
						SetTip("拆分前请选择要拆分的装备！");
					}
				} else if (kr.key == 1) {
					ge.reqInteract(0);
				}
			} else {
				if (m_backpack == null) {
					m_backpack = new Backpack(ge, 1);
				}
				m_backpack.setInput(0);
				m_state = 2;
			}
		} else if (m_state == 2) {
			Role r = GameEngine.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = GameEngine.getChar().getPack(sel);
						if (pi != null) {
							m_input[cursel] = sel;
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 1;
				}
			}
		} else if (m_state == 3) {
			handleSelAttr();
		}
	}

	/**
	 * Attach screen (ctypes 8 and 9): two slots 70 pixels apart. Key 2 sends the filled ones
	 * packed to the front, and keys 3 and 4 move the cursor.
	 */
	private void handleAttachAttr() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			boolean gonext = false;
			int i;
			for (i = 0; i < 2; i++) {
				if (ge.SetPointKeyPos(boxStartX1, boxStartY + i * 70, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
				}
			}
			if (!gonext && !ge.press(65536)) {
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					// send only the slots that hold an item
					int[] tmp = new int[2];
					int count = 0;
					for (i = 0; i < 2; i++) {
						if (m_input[i] >= 0) {
							tmp[count] = m_input[i];
							count++;
						}
					}
					ge.reqInteract(1, tmp, count);
					return;
				}
				if (kr.key == 1) {
					ge.reqInteract(0);
					return;
				}
				if (kr.key == 3) {
					if (cursel > 0) {
						cursel--;
					}
					return;
				}
				if (kr.key == 4 && cursel < 2) {
					cursel++;
				}
				return;
			}
			if (m_backpack == null) {
				m_backpack = new Backpack(ge, 1);
			}
			m_backpack.setInput(0);
			m_state = 2;
			return;
		}
		if (m_state == 2) {
			Role r = GameEngine.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = GameEngine.getChar().getPack(sel);
						if (pi != null) {
							m_input[cursel] = sel;
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 1;
				}
			}
		}
	}

	/**
	 * Routes ctype to its screen handler; values not listed do nothing.
	 */
	private void handleDoItem() {
		if (ctype == 1) {
			handleBCIdent();
		} else if (ctype == 2) {
			handleALTrans();
		} else if (ctype == 3) {
			handleLianhua();
		} else if (ctype == 4) {
			handleRepair();
		} else if (ctype == 5) {
			handleBlueEquip();
		} else if (ctype == 6) {
			handleBlueCrystal();
		} else if (ctype == 12) {
			handleShenqiZhuzao();
		} else if (ctype == 14) {
			handleShenqiShengjie();
		} else if (ctype == 7 || ctype == 11) {
			handleSplitAttr();
		} else if (ctype == 8 || ctype == 9) {
			handleAttachAttr();
		} else if (ctype == 10) {
			handleBlueSynth();
		}
	}

	/**
	 * Crystal merge (ctype 10). Unlike handleBlueCrystal, key 2 sends all three slots as they are,
	 * -1 included. Slot 2 may arrive pre-filled by recv.
	 */
	private void handleBlueSynth() {
		if (m_state == 1) {
			ge.SetIngameMenuSKpos();
			boolean gonext = false;
			for (int i = 0; i < 3; i++) {
				if (ge.SetPointKeyPos(boxStartX3 + boxGapX3 * i, boxStartY, ItemsGrid.itembackW, ItemsGrid.itembackH,
						false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
				}
			}
			if (!gonext && !ge.press(65536)) {
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					ge.reqInteract(1, m_input, 3);
					return;
				}
				if (kr.key == 1) {
					ge.reqInteract(0);
					return;
				}
				if (kr.key == 6) {
					if (cursel > 0) {
						cursel--;
					}
					return;
				}
				if (kr.key == 7 && cursel < 2) {
					cursel++;
				}
				return;
			}
			if (m_backpack == null) {
				m_backpack = new Backpack(ge, 1);
			}
			m_backpack.setInput(0);
			m_state = 2;
			return;
		}
		if (m_state == 2) {
			Role r = GameEngine.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = GameEngine.getChar().getPack(sel);
						if (pi != null) {
							m_input[cursel] = sel;
						}
					}
					m_state = 1;
				}
			}
		}
	}

	/**
	 * Pick list of op 15: three visible rows from showfrom. Touching a row selects it, and
	 * touching it again or press 65536 sends its index. Other keys go to the scroll bar, which
	 * moves showfrom.
	 */
	private void handleCItem() {
		ge.SetIngameMenuSKpos();
		boolean gonext = false;
		// three visible rows starting at showfrom
		int i = showfrom;
		while (i < showfrom + 3) {
			if (!ge.SetPointKeyPos(boxStartX1, citemY + boxGapy * (i - showfrom), ItemsGrid.itembackW,
					ItemsGrid.itembackH, false)) {
				i++;
				continue;
			}
			if (cursel != i) {
				Tools.print("interact handleCItem ---cursel  = " + cursel);
				cursel = i;
			} else {
				gonext = true;
			}
			break;
		}
		if (!gonext && !ge.press(65536)) {
			KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				Tools.print("interact handleCItem 1---");
				ge.reqInteract(1, cursel);
			} else if (kr.key == 1) {
				ge.reqInteract(0);
			} else {
				kr = ScrollBar.getIns2().keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 3) {
					showfrom = kr.value;
				} else if (kr.key == 4) {
					showfrom = kr.value;
				} else if (kr.key == 11) {
					showfrom = kr.value;
				}
			}
		} else {
			Tools.print("interact handleCItem 2---");
			ge.reqInteract(1, cursel);
		}
	}

	/**
	 * Crafting of op 16. Only a four-material recipe has a slot to touch, at the third column of
	 * the citemY row, but press 65536 opens the backpack in any case. Key 2 sends slot 0, which is
	 * -1 when unset.
	 */
	private void handleCMaterial() {
		if (m_state == 0) {
			ge.SetIngameMenuSKpos();
			if (m_nbank == 4 && ge.SetPointKeyPos(boxStartX3 + boxGapX3 * 2, citemY, ItemsGrid.itembackW,
					ItemsGrid.itembackH, false) || ge.press(65536)) {
				if (m_backpack == null) {
					m_backpack = new Backpack(ge, 1);
				}
				m_backpack.setInput(0);
				m_state = 1;
			} else {
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					ge.reqInteract(1, m_input[0]);
				} else if (kr.key == 1) {
					ge.reqInteract(0);
				}
			}
		} else if (m_state == 1) {
			Role r = GameEngine.getChar();
			if (m_backpack.handle()) {
				int sel = m_backpack.getCursel();
				if (sel >= (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				} else {
					if (sel >= 0 && sel < (r.m_openpack + 2) * 18 + r.m_nPermanentPackCell + r.m_nExtraPackCell) {
						PItem pi = GameEngine.getChar().getPack(sel);
						if (pi != null) {
							m_input[0] = sel;
							if (!pi.isQuery()) {
								ge.reqInfoPack(sel);
							}
						}
					}
					m_state = 0;
				}
			}
		}
	}

	/**
	 * Ranking: key 2 on a row opens a one-entry popup. Confirming it asks for that player's
	 * details and shows them (m_state 2) until PlayerInfo.handle returns true.
	 */
	private void handleRank() {
		ge.SetMenuSKPos();
		if (m_state == 0) {
			if (lineRank != null) {
				KeyResult kr = lineRank.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					PopupList.getIns().init(0, 0, new String[] { "查看玩家" }, true);
					m_state = 1;
				} else if (kr.key == 1) {
					ge.reqInteract(0);
				}
			} else if (ge.press(131072) || ge.press(262144)) {
				ge.reqInteract(0);
			}
		} else if (m_state == 1) {
			KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				ge.reqPlayerDetail(3, m_rank[lineRank.getFocus()].id);
				m_state = 2;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 2) {
			Tools.print("----- Player Detail");
			if (PlayerInfo.getIns(ge).handle()) {
				m_state = 0;
			}
		}
	}

	/**
	 * Wedding list: key 2 sends the id of the chosen row; an empty list or key 1 sends 0.
	 */
	private void handleWeddinglist() {
		ge.SetMenuSKPos();
		if (lineWeddingList != null) {
			KeyResult kr = lineWeddingList.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				if (m_nrank != 0) {
					ge.reqInteract(1, m_rank[kr.value].id);
				} else {
					ge.reqInteract(0);
				}
			} else if (kr.key == 1) {
				ge.reqInteract(0);
			}
		} else if (ge.press(131072) || ge.press(262144)) {
			ge.reqInteract(0);
		}
	}

	/**
	 * Hunting list of op 26. In m_state 0, touching a tab re-sorts the rows and jumps to the top.
	 * Key 2 on a row claims it at once if press 131072 is also down; otherwise it opens a popup.
	 * Popup entry 0 shows details (m_state 2) and entry 1 claims; key 2 on the details board
	 * claims too.
	 */
	private void handleHunting() {
		ge.SetMenuSKPos();
		if (m_state == 1) {
			KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (2 == kr.key) {
				if (kr.value == 0) {
					m_state = 2;
					int cursel = lineHunting.getFocus();
					StringBuffer sb = new StringBuffer();
					sb.append("目标: " + m_rank[cursel].strv);
					sb.append('|');
					sb.append("等级: " + m_rank[cursel].value);
					sb.append('|');
					sb.append("状态: " + (m_rank[cursel].value2 == 1 ? "在线" : "离线"));
					sb.append('|');
					sb.append("任务状态:" + (m_rank[cursel].state == 1 ? "已领" : "未领"));
					sb.append('|');
					// value4 holds the remaining time in minutes
					int day = m_rank[cursel].value4 / 60 / 24;
					int hour = m_rank[cursel].value4 / 60 % 24;
					int min = m_rank[cursel].value4 % 60;
					sb.append("失效时间:" + day + "天" + hour + "小时" + min + "分");
					sb.append('|');
					sb.append("赏金: " + m_rank[cursel].value3);
					sb.append('|');
					interBox.init("通缉令", null, new String[] { "领取", "取消" },
							sb.toString(), null);
				} else {
					int cursel = lineHunting.getFocus();
					ge.reqInteract(1, m_rank[cursel].id);
					m_state = 0;
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 2) {
			KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if (2 == kr.key) {
				int cursel = lineHunting.getFocus();
				ge.reqInteract(1, m_rank[cursel].id);
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 0) {
			// sort tabs: by state, by level, by reward
			for (int i = 0; i < 3; i++) {
				// Tab hit areas use fixed coordinates, 71 pixels apart starting at y 70.
				if (ge.SetPointKeyPos(19, i * 71 + 70, 91, 47, false) && m_page != i) {
					m_page = i;
					if (i == 0) {
						sortHuntingstate();
					} else if (i == 1) {
						sortHuntinglevel();
					} else if (i == 2) {
						sortHuntingmoney();
					}
					lineHunting.setIndex(0);
				}
			}
			if (lineHunting != null) {
				KeyResult kr = lineHunting.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2) {
					if (ge.press(131072)) {
						ge.reqInteract(1, m_rank[kr.value].id);
						return;
					}
					if (m_nrank != 0) {
						m_state = 1;
						int sx = 350;
						int sy = lineHunting.getCurDraw() * Tools.GAP_32 + 90;
						String[] strs = { "查看详情", "领取任务" };
						PopupList.getIns().init(sx, sy, strs, true);
						return;
					}
					ge.reqInteract(0);
					return;
				}
				if (kr.key == 1) {
					ge.reqInteract(0);
				}
			}
		}
	}

	/**
	 * Own warrants of op 27. The row popup offers details (m_state 2), edit reward (3) or cancel,
	 * which sends reqInteract(1, 2, id). In state 3, press 131072 sends reqInteract(1, 1, id,
	 * m_money), and touching the amount or press 65536 opens the amount board (4), whose result
	 * goes back into m_money.
	 */
	private void handleMyHunting() {
		ge.SetMenuSKPos();

		if (m_state == 1) {
			KeyResult kr = PopupList.getIns()
					.keyPressed(MainCanvas.getIns().m_key_push);
			if (2 == kr.key) {
				int menusel = kr.value;
				int cursel = lineHunting.getFocus();
				if (menusel == 0) {
					m_state = 2;
					StringBuffer sb = new StringBuffer();
					sb.append("目标: " + m_rank[cursel].strv);
					sb.append('|');
					sb.append("等级: " + m_rank[cursel].value);
					sb.append('|');
					sb.append("状态: "
							+ ((m_rank[cursel].value2 == 1) ? "在线" : "离线"));
					sb.append('|');
					sb
							.append("任务状态:"
									+ (m_rank[cursel].state == 1 ? "已领"
											: "未领"));
					sb.append('|');
					int day = m_rank[cursel].value4 / 60 / 24;
					int hour = m_rank[cursel].value4 / 60 % 24;
					int min = m_rank[cursel].value4 % 60;
					sb.append("失效时间:" + day + "天" + hour + "小时" + min
							+ "分");
					sb.append('|');
					sb.append("赏金: " + m_rank[cursel].value3);
					sb.append('|');

					interBox.init("通缉令", null, //
							new String[] { "领取", "取消" }, //
							sb.toString(), null);

				} else if (menusel == 1) {
					m_state = 3;
					m_money = m_rank[cursel].value3;
				} else {// 取消通缉
					ge.reqInteract(1, 2, m_rank[cursel].id);
					m_state = 0;
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 2) {
			KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if (2 == kr.key) {
				m_state = 0;

			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 3) {
			ge.SetMenuSKPos();
			int cursel = lineHunting.getFocus();
			if (ge.press(131072)) {
				ge.reqInteract(1, 1, m_rank[cursel].id, m_money);
				m_state = 0;
			} else if (ge.SetPointKeyPos(172, 151, 190, 26, false)
					|| ge.press(65536)) {
				m_state = 4;
				// The board starts at the warrant's current reward, with the player's cash as
				// second value.
				InputBoard.getIns().init(m_rank[cursel].value3,
						GameEngine.getChar().getMoney(), "输入金额", this);
				InputBoard.getIns().setOneItem("金钱");
			} else if (ge.press(262144)) {
				m_state = 0;
			}
		} else if (m_state == 4) {
			KeyResult kr = InputBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (2 == kr.key) {
				m_money = kr.value;
				m_state = 3;
			} else if (1 == kr.key) {
				m_state = 3;
			}
		} else if (m_state == 0) {
			// 悬赏目标,等级,赏金
			for (int i = 0; i < 3; i++) {
				if (ge.SetPointKeyPos(19, 70 + i * 71, 91, 47, false)) {
					if (m_page != i) {
						m_page = i;

						if (m_page == 0) {
							sortHuntingstate();
						} else if (m_page == 1) {
							sortHuntinglevel();
						} else if (m_page == 2) {
							sortHuntingmoney();
						}
						lineHunting.setIndex(0);

					}
				}

			}
			KeyResult kr = lineHunting.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				if (m_nrank == 0) {
					ge.reqInteract(0);
				} else {
					m_state = 1;
					final int sx = 200, sy = 90 + lineHunting.getCurDraw()
							* Tools.GAP_32;
					String items[] = new String[] { "查看详情", "修改赏金", "取消通缉" };
					PopupList.getIns().init(sx, sy, items, true);
				}
			} else if (kr.key == 1) {
				ge.reqInteract(0);
			}
		}
	}

	/**
	 * Release form of acttype 28. In m_state 0, touching one of the two fields selects it and a
	 * second touch opens it; touching a payment row picks it directly. Press 131072 sends nopt,
	 * dname, m_value and m_money. The name field's popup starts manual input or a blacklist or
	 * friend query, and the name comes back through setHuntingName. The reward field opens the
	 * amount board (m_state 2).
	 */
	private void handleReleaseHunting() {
		boolean gonext = false;

		if (m_state == 1) {

			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				int menusel = kr.value;

				if (menusel == 0) {
					GameEngine.m_parent.goInput(33);
				} else if (menusel == 1) {
					ge.reqQueryBlack();
				} else if (menusel == 2) {
					ge.reqQueryHot();
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}

		} else if (m_state == 2) {
			KeyResult kr = InputBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_money = kr.value;
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 0) {
			int xres = 129;
			int bw = 250;
			int texty = 224;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				xres += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 250;
				texty += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				xres = 81;
				bw = 250;
				texty = 168;
			}

			for (int i = 0; i < 2; i++) {
				if (ge.SetPointKeyPos(xres,
						Tools.noteBarY + Tools.GAP_32 + 10 + i * 40, bw, 32, false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
				}
			}

			// The payment rows sit at texty plus 39 per row and map to cursel 2 and 3.
			for (int i = 0; i < 2; i++) {
				if (ge.SetPointKeyPos(
						Tools.startLineX,
						texty + Tools.GAP_32 + 10 + i * 39,
						250, 32,
						false)) {
					cursel = i + 2;
					gonext = true;
				}
			}

			ge.SetMenuSKPos();
			if (ge.press(131072)) {
				ge.reqInteract(1, nopt, dname, m_value, m_money);
			} else if (ge.press(262144)) {
				ge.reqInteract(0);
			} else if (ge.press(4096)) {
				if (cursel > 0) {
					cursel--;
				}
			} else if (ge.press(32768)) {
				// Up and down presses step cursel between 0 and 3.
				if (cursel < 1 + 2) {
					cursel++;
				}
			} else if (gonext || ge.press(65536)) {
				if (cursel == 0) {
					m_state = 1;
					int sx = 133, sy = 105;
					String items[] = new String[] { "手动输入", "查黑名单", "好友名单" };
					PopupList.getIns().init(sx, sy, items, true);
				} else if (cursel == 1) {
					m_state = 2;
					InputBoard.getIns().init(
							GameEngine.getChar().getMoney(), "悬赏", this);
					InputBoard.getIns().setOneItem("请输入你要悬赏的金额");
				} else if (cursel == 2) {
					m_value = 0;
				} else if (cursel == 3) {
					m_value = 1;
				}
			}
		}
	}

	/**
	 * Two-name variant of acttype 38: cursel 0 and 1 are the names, 2 the reward, and 3 and 4 the
	 * payment rows. Manual input uses mode 33 for the first name and 42 for the second, and the
	 * send carries both names instead of nopt.
	 */
	private void handleReleaseHuntingHy() {
		boolean gonext = false;

		if (m_state == 1) {

			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				int menusel = kr.value;

				if (menusel == 0) {
					if (cursel == 0)
						GameEngine.m_parent
								.goInput(33);
					else
						GameEngine.m_parent
								.goInput(42);
				} else if (menusel == 1) {
					ge.reqQueryBlack();
				} else if (menusel == 2) {
					ge.reqQueryHot();
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}

		} else if (m_state == 2) {
			KeyResult kr = InputBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_money = kr.value;
				m_state = 0;
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 0) {

			int xres = 129;
			int bw = 250;
			int texty = 224;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				xres += (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
				bw = 250;
				texty = 264 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				xres = 81;
				bw = 250;
				texty = 198;
			}

			for (int i = 0; i < 3; i++) {
				if (ge.SetPointKeyPos(xres,
						Tools.noteBarY + Tools.GAP_32 + 10 + i * 40, bw, 32, false)) {
					if (cursel != i) {
						cursel = i;
					} else {
						gonext = true;
					}
				}
			}

			for (int i = 0; i < 2; i++) {
				if (ge.SetPointKeyPos(
						Tools.startLineX,
						texty + Tools.GAP_32 + 10 + i * 39,
						250, 32,
						false)) {
					cursel = i + 3;
					gonext = true;
				}
			}

			ge.SetMenuSKPos();
			if (ge.press(131072)) {
				ge.reqInteract(1, dname, dname2, m_value, m_money);
			} else if (ge.press(262144)) {
				ge.reqInteract(0);
			} else if (ge.press(4096)) {
				if (cursel > 0) {
					cursel--;
				}
			} else if (ge.press(32768)) {
				if (cursel < 2 + 2) {
					cursel++;
				}
			} else if (gonext || ge.press(65536)) {
				if (cursel == 0 || cursel == 1) {
					m_state = 1;
					int sx = 133, sy = 105;
					String items[] = new String[] { "手动输入", "查黑名单", "好友名单" };
					PopupList.getIns().init(sx, sy, items, true);
				} else if (cursel == 2) {
					m_state = 2;
					InputBoard.getIns().init(
							GameEngine.getChar().getMoney(), "悬赏", this);
					InputBoard.getIns().setOneItem("请输入你要悬赏的金额");
				} else if (cursel == 3) {
					m_value = 0;
				} else if (cursel == 4) {
					m_value = 1;
				}
			}
		}
	}

	public void handleTradeCrystal() {
		ge.SetMenuSKPos();
		boolean gonext = false;
		// the rows lineTradeCrystal draws: at most 6 at once
		for (int i = 0; i < (6 < m_nrank - showfrom ? 6
				: m_nrank - showfrom); i++) {
			// Only the rows actually shown, at most 6 from showfrom, are touchable. Touching the
			// selected row again, or pressing 131072 or 65536, sends cursel; the arrow areas move
			// the cursor and scroll showfrom.
			if (ge.SetPointKeyPos(Tools.startLineX, 117 + i * Tools.GAP_32, Tools.lineWidth, Tools.GAP_32,
					false)) {
				if (cursel != showfrom + i) {
					cursel = showfrom + i;
				} else {
					gonext = true;
				}
			}
		}

		if (gonext || ge.press(131072)) {
			ge.reqInteract(1, cursel);
		} else if (ge.press(262144)) {
			ge.reqInteract(0);
		} else if (ge.press(65536)) {
			ge.reqInteract(1, cursel);
		} else if (ge.SetPointKeyPos(77, 306, 23, 12, false)
				|| ge.press(4096)) {
			if (cursel > 0) {
				cursel--;
				if (showfrom > cursel) {
					showfrom--;
				}
			}
		} else if (ge.SetPointKeyPos(145, 306, 23, 12, false)
				|| ge.press(32768)) {
			if (cursel < m_nrank - 1) {
				cursel++;
				if (cursel > showfrom + 8) {
					showfrom++;
				}
			}
		}
	}

	/**
	 * Pet bank of op 30. In m_state 0, six cells sit 3 per row. A cell is locked when it lies past
	 * the permanent cells and either also past the extra cells or the extra time has run out. A
	 * locked empty cell only shows a tip. Otherwise the popup offers deposit for an empty cell or
	 * withdraw for a filled one, each followed by the last MenuItemName entry. Left and right
	 * presses wrap between 0 and 5.
	 */
	public void handlePetBank() {
		ge.SetMenuSKPos();

		if (m_state == 0) {
			if (!m_showtip) {
				boolean gonext = false;

				int startx = 0, starty = 0;
				int gapx = 0, gapy = 0;
				if (MainCanvas.MOBILE_SCREEN == 0) {
					startx = 36 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
					starty = 133 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0);
					gapx = 73;
					gapy = 74;
				} else if (MainCanvas.MOBILE_SCREEN == 1) {
					startx = 10;
					starty = 106;
					gapx = 40;
					gapy = 43;
				}
				for (int i = 0; i < 6; i++) {
					if (ge.SetPointKeyPos(i % 3 * gapx + startx, i / 3 * gapy
							+ starty, ItemsGrid.itembackW, ItemsGrid.itembackH, false)) {
						if (cursel != i) {
							cursel = i;
						} else {
							gonext = true;
						}
						break;
					}
				}

				if (ge.press(262144)) {
					ge.reqInteract(0);
				} else {
					if (gonext || ge.press(131072) || ge.press(65536)) {
						// With 2 permanent and 2 extra cells and time left, cursel 3 and 4 stay
						// open and 5 is locked.
						if (cursel > GameEngine.getChar().m_nPermanentPetbankCell
								&& (cursel > GameEngine.getChar().m_nPermanentPetbankCell
										+ GameEngine.getChar().m_nExtraPetbankCell || GameEngine
										.getChar().m_timeExtraPetbankCell <= 0)) {
							if (m_pets[cursel] == null) {
								SetTip("该宠物仓库栏尚未开启，请通过十妖副本获得。");
							} else {
								m_state = 1;
								m_menu[0] = 1;
								m_menu[1] = 2;
								m_nmenu = 2;

								final int sx = cursel % 3 * 73 + 61, sy = cursel
										/ 3 * 74 + 157;
								String items[] = new String[m_nmenu];
								for (int i = 0; i < m_nmenu; i++) {
									items[i] = MenuItemName[m_menu[i]];
								}
								PopupList.getIns().init(sx, sy, items, true);
							}
						} else {
							m_state = 1;
							if (m_pets[cursel] == null) {
								m_menu[0] = 0;
								m_menu[1] = 2;
								m_nmenu = 2;
							} else {
								m_menu[0] = 1;
								m_menu[1] = 2;
								m_nmenu = 2;
							}
							final int sx = cursel % 3 * 73 + 61, sy = cursel / 3
									* 74 + 157;
							String items[] = new String[m_nmenu];
							for (int i = 0; i < m_nmenu; i++) {
								items[i] = MenuItemName[m_menu[i]];
							}
							PopupList.getIns().init(sx, sy, items, true);
						}
					} else if (ge.press(8192)) {
						cursel--;
						if (cursel < 0) {
							cursel = 5;
						}
					} else if (ge.press(16384)) {
						cursel++;
						if (cursel > 5) {
							cursel = 0;
						}
					}
				}
			} else {
				KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 2 || kr.key == 1) {
					m_showtip = false;
				}
			}
		} else if (m_state == 1) {
			KeyResult kr = PopupList.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				int m_menusel = kr.value;
				// On an empty cell the first entry opens the pet picker (m_state 2); on a filled
				// cell it sends reqInteract(1, 1, cell).
				if (m_pets[cursel] == null) {
					if (m_menusel == 0) {
						m_petshow = new PetShow(ge);
						m_petshow.setType(3);
						m_state = 2;
					} else {
						m_state = 0;
					}
				} else {
					if (m_menusel == 0) {
						ge.reqInteract(1, 1, cursel);
					} else {
						m_state = 0;
					}
				}
			} else if (kr.key == 1) {
				m_state = 0;
			}
		} else if (m_state == 2) {
			if (m_petshow.handle()) {

				// 取消或者加入宠物
				int idx = m_petshow.getCurPet();
				// Pets whose state has bit 1, 2 or 8 set are refused with a tip. Any other chosen
				// pet is sent with reqInteract(1, 0, index).
				if (idx < 0) {
					m_state = 0;
				} else {
					Pet pet = GameEngine.getChar().getPet(idx);
					if (pet != null) {
						// 判断状态
						boolean intou = false;
						if ((pet.m_state & 1) == 1) {
							m_petshow.setTip("观看宠物不能寄存。");
							intou = true;
						} else if ((pet.m_state & 2) == 2) {
							m_petshow.setTip("出战宠物不能寄存。");
							intou = true;
						} else if ((pet.m_state & 8) == 8) {
							m_petshow.setTip("乘骑宠物不能寄存。");
							intou = true;
						}
						if (!intou) {
							ge.reqInteract(1, 0, idx);
						}
					}
				}
			}
		}
	}

	/**
	 * Shows tip on the shared board and sets m_showtip, which the handlers check before anything
	 * else.
	 */
	private void SetTip(String tip) {
		m_showtip = true;
		interBox.init(tip);
	}

	// -----------------------------------------------------------------------------------------
	// 输入对话框实现
	// -----------------------------------------------------------------------------------------
	public void setHuntingName(String name) {
		// Text-input result. cursel still tells which name field asked, so 0 fills dname and any
		// other value fills dname2; the form returns to m_state 0.
		if (cursel == 0) {
			this.dname = name;
		} else {
			this.dname2 = name;
		}
		m_state = 0;
	}

	/**
	 * Input cancelled; the form returns to m_state 0 with the names unchanged.
	 */
	public void backHuntingName() {
		m_state = 0;
	}

	/**
	 * 通缉令排序，将离线的放到最后
	 */
	private void sortHuntingstate() {
		// Moves rows whose value2 is 0 behind the others by swapping from both ends, without
		// keeping the order within each group. value2 0, 1, 0, 1 ends as 1, 1, 0, 0.
		int more = m_nrank - 1;
		for (int i = 0; i <= more; i++) {
			if (m_rank[i].value2 == 0) {
				while (m_rank[more].value2 == 0 && more > i) {
					more--;
				}
				if (more <= i) {
					return;
				}
				GObject obj = m_rank[i];
				m_rank[i] = m_rank[more];
				m_rank[more] = obj;
				more--;
			}
		}
	}

	/**
	 * 通缉令排序，按等级排
	 */
	private void sortHuntinglevel() {
		// Exchange sort on value, highest first; with m_nrank below 2 nothing moves.
		int more = m_nrank - 1;
		for (int i = 0; i < m_nrank - 1; i++) {
			for (int j = i + 1; j < m_nrank; j++) {
				if (m_rank[i].value < m_rank[j].value) {
					GObject obj = m_rank[i];
					m_rank[i] = m_rank[j];
					m_rank[j] = obj;
				}
			}
		}

	}

	/**
	 * 通缉令排序，按赏金排
	 */
	private void sortHuntingmoney() {
		// Same exchange sort on value3, the reward, highest first.
		int more = m_nrank - 1;
		for (int i = 0; i < m_nrank - 1; i++) {
			for (int j = i + 1; j < m_nrank; j++) {
				if (m_rank[i].value3 < m_rank[j].value3) {
					GObject obj = m_rank[i];
					m_rank[i] = m_rank[j];
					m_rank[j] = obj;
				}
			}
		}

	}

	/**
	 * Contribution shop: key 2 sends the chosen row index. With no rows, presses 131072 and 262144
	 * send 0.
	 */
	private void handleBangGoods() {
		ge.SetMenuSKPos();
		if (lineBanggoods != null) {

			KeyResult kr = lineBanggoods.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				ge.reqInteract(1, kr.value);
			} else if (kr.key == 1) {
				ge.reqInteract(0);
			}
		} else {
			// 物品空时的界面处理
			if (ge.press(262144) || ge.press(131072)) {
				ge.reqInteract(0);
			}
		}
	}

	/**
	 * Sends the chosen attribute. For items of type 22 the board lists greens, then blues, then
	 * the rest, but the server numbers them from 0, 3 and 6. With 2 greens and 1 blue, row 2
	 * becomes 2 - 2 + 3 = 3 and row 3 becomes 3 - 3 + 6 = 6.
	 */
	private void handleSelAttr() {
		ge.SetIngameMenuSKpos();

		KeyResult kr = interBox.keyPressed(MainCanvas.getIns().m_key_push);
		if (kr.key == 2) {
			PItem pi = GameEngine.getChar().getPack(m_input[0]);

			int sel = kr.value;
			if (pi.m_type == 22) {
				if (sel >= pi.m_greennum + pi.m_bluenum) {
					sel = sel - pi.m_greennum - pi.m_bluenum + 6;
				} else if (kr.value >= pi.m_greennum) {
					sel = sel - pi.m_greennum + 3;

				}
			}

			ge.reqInteract(1, m_input[0], sel);
		} else if (kr.key == 1) {
			ge.reqInteract(0);
		}
	}
	/**
	 * Resource plots: touching one of the four plots selects it, and touching again or pressing
	 * 131072 or 65536 opens its action popup when it holds a plot. Popup entry 0 sends action 1,
	 * and entries 1 and 2 send 3 and 4, each with the plot's m_bangresID.
	 */
	public void handleMyRes() {
		ge.SetMenuSKPos();
		if(m_state==0){
			//普通状态中，可以选中和切换包裹物品
			boolean gonext=false;
			int startX=38,startY=83, gapx=64;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				startX=(MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0)+38;
				startY=(MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_Y:0)+83;
				gapx=64;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				startX=17;
				startY=56;
				gapx=40;
			} 
			for(int i=0;i<4;++i){
				if(ge.SetPointKeyPos(startX+gapx*i,startY,ItemsGrid.itembackW,ItemsGrid.itembackH,false)){
					if(cursel!=i){
						cursel=i;
					}else{
						gonext=true;
					}
					break;
				}
			}
			if(gonext || ge.press(131072) || ge.press(65536)){
				if(cursel<m_nbank && m_bank[cursel]!=null){
					m_state=1;
					String[] strs={"采集","修缮","提速"};
					int sx=cursel*51+63; 
					int sy=102;
					PopupList.getIns().init(sx,sy,strs,true);
				}
			}else if(ge.press(262144)){
				ge.reqInteract(0);
			}else if(ge.press(8192)){
				if(cursel>0){
					cursel--;
				}
			}else if(ge.press(16384)){
				if(cursel<3){
					cursel++;
				}
			}
		}else if(m_state==1){
			KeyResult kr =PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if(kr.key==2){
            	int menusel=kr.value;
            	ge.reqInteract(1,menusel==0?1:menusel+2,m_bank[cursel].m_bangresID);
            }else if(kr.key==1){
            	m_state=0;
            }
		}
	}

	/**
	 * History list: key 1 or 2 on the list, or the two presses without a list, send 0.
	 */
	public void handleBangHistory() {
		ge.SetMenuSKPos();
		if(lineBangHistory!=null){
			KeyResult kr =lineBangHistory.keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==1 ||kr.key==2){
				ge.reqInteract(0);
			}
		}else{
			if(ge.press(131072)||ge.press(262144)){
				ge.reqInteract(0);
			}
		}
	}
		
	/**
	 * Guild list: key 2 or 8 sends reqInteract(1, 1, row id). Key 10 with a value that is a
	 * multiple of 20 asks for page pageBangList + 1, once per page, while needLoadBangList is true
	 * and no page is loading.
	 */
	public void handleBanglist() {
		ge.SetMenuSKPos();
        if(lineBangList!=null){
            KeyResult kr =lineBangList.keyPressed(MainCanvas.getIns().m_key_push);
            if(kr.key==2 ||kr.key==8){
            	ge.reqInteract(1,1,m_rank[kr.value].id);
            }else if(kr.key == 1 ){
            	ge.reqInteract(0);
            }else if(kr.key==10){
                //加载下一页排行信息
            	if(kr.value % 20 == 0 && needLoadBangList && !loadingBangList) {
                	loadingBangList = true;
    				Tools.print("-----interact go next page !!");
                	ge.reqInteract(1,0,pageBangList+1);
                }
            }
        }else{
            if(ge.press(262144)||ge.press(131072)){
            	ge.reqInteract(0);
            }
        }
        
    }
	/**
	 * Master and hotspot list: key 2 or 8 sends the row id, and key 10 with value 20 asks for page
	 * m_page + 1.
	 */
	public void handleMaster() {
		ge.SetMenuSKPos();
		if(lineBangList!=null){
			KeyResult kr =lineBangList.keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2 ||kr.key==8){
				ge.reqInteract(1,m_rank[kr.value].id);
			}else if(kr.key == 1 ){
				ge.reqInteract(0);
			}else if(kr.key==10){
				if(kr.value==20){
					Tools.print("-----interact go next page !!");
					ge.reqInteract(1,0,m_page+1);
				}
			}
		}else{
			if(ge.press(262144)||ge.press(131072)){
				ge.reqInteract(0);
			}
		}
	}


	
	/**
	 * Exam timer: m_leftTime is 30 minus whole seconds elapsed. At exactly 0 the timeout answer
	 * m_curQuestion * 10 is sent (30 for question 3), and below 0 nothing runs. Key 2 on the board
	 * or the list sends optid at the list's value, once.
	 */
	public void handleExam() {
		m_leftTime=(30-(int)((System.currentTimeMillis()-m_timeStart)/1000))%60;
		if(m_leftTime<=0){
			if(m_leftTime==0){
				ge.reqInteract(1,m_curQuestion*10);
			}
		}else{
			int tipstarty=300+14;
			int tipgap=140;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				tipstarty=(MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_Y:0)+300+14;
				tipgap=140;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				tipstarty=215+1;
				tipgap=95;
			} 
			KeyResult kr2 =interBox.keyPressed(MainCanvas.getIns().m_key_push);
			KeyResult kr =lineOpts.keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2||kr2.key==2){
                if(!response){
                	ge.reqInteract(1,optid[kr.value]);
                	response=true;
                }
			}else if(kr.key==1 || kr2.key==1){
				ge.reqInteract(0);
			}
			//this.m_bNoneFunction下面的隐藏操作
			if(!this.m_bNoneFunction){
				byte op=3;
				boolean b=false;
				// Bonus buttons map to option indexes past the 4 answers, skipping absent bonuses.
				// op starts at 3 and gains one per present bonus up to the touched one; with flags
				// 0x20 and 0x80, touching button 6 gives 3 + 1 + 1 = 5, so optid[5] is sent.
				for (int i = 4; i < 4+3; i++) {
					if(ge.SetPointKeyPos(boxStartX3+(i-4)*tipgap,tipstarty,Tools.tabWidth,Tools.tabHeight,false)){
						if(i==4)
						{
							if((examOpt&0x20)!=0)
							{
								op++;
								m_selectedFunc=i;
								b=true;
							}
						}
						else if(i==5 )
						{
							if((examOpt&0x20)!=0)
								op++;
							if((examOpt&0x40)!=0)
							{
								op++;
								b=true;
								m_selectedFunc=i;
							}
						}
						else if(i==6)
						{
							if((examOpt&0x20)!=0)
								op++;
							
							if((examOpt&0x40)!=0)
								op++;
						
							if((examOpt&0x80)!=0)
								{
									op++;
									b=true;
									m_selectedFunc=i;
								}
						}
					}
				}

				if(b)
				{
					m_bNoneFunction=true;
					cursel=0;
					if(!response){
						Tools.print("inter press tip !!!  "+op);
						ge.reqInteract(1,optid[op]);
						response=true;
					}
				}
			}
		}
	}
	
	/**
	 * Per-frame dispatch on acttype. It returns true only when case 1, 2, 5 or 8 handled key 1.
	 */
	public boolean handle() {
		switch(acttype){
		case -1:
			handleDefault();
			break;
		case 1:
			KeyResult kr =interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				if(!response){
					ge.reqInteract(1);
					response=true;
				}
			}else if(kr.key==1){
				ge.reqInteract(0);
				return true;
			}
			break;
		case 2:
			KeyResult kr2 =interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if(kr2.key==2){
				int cursel = kr2.value;
	
				// The chosen index must be inside optid, and only the first key 2 on this board
				// sends.
				if(!response && cursel < optid.length){
					Tools.print("inter act kr2.value = "+kr2.value);
					//调用发短信
					if (smsNumber!=null && smsContent!=null && cursel < smsNumber.length) {
						if (smsNumber[cursel]!=null && smsContent[cursel]!=null) {
							int index=MainMidlet.getMobileOperateIndex();
							if (index==0 ) {
								String num="10661700";
								String msg="824";
								if(Tools.SendSMS(num, msg)){
									ge.reqInteract(1,optid[cursel]);
								}
								else{
									ge.reqInteract(0);
								}
							} else {
								ge.reqInteract(1,optid[cursel]);
								String url="http://sqq.3g.qq.com";
								MainCanvas.getIns().go(url);
							}
						}
						else {
							Tools.print("inter opt no sms !!!");
							ge.reqInteract(1,optid[cursel]);
						}
					} else {
						Tools.print("inter opt no sms !!!");
						ge.reqInteract(1,optid[cursel]);
					}
					response=true;
				}
			}else if(kr2.key==1){
				ge.reqInteract(0);
				return true;
			}
			break;
		case 3:
			handleCase();
			break;
		case 4:
			handleShop();
			break;
		case 5:
			return handleMsg();
		case 6:
			handlePet();
			break;
		case 7:
			handlePackage();
			break;
		case 8:
			return handleLearnSkill();
		case 10:
			handleBMoney();
			break;
		case 11:
			handleBank();
			break;
		case 12:
			handleOIdent();
			break;
		case 13:
			handleOMake();
			break;
		case 14:
			handleDoItem();
			break;
		case 15:
			handleCItem();
			break;
		case 16:
			handleCMaterial();
			break;
		case 17:
			handleRank();
			break;
		case 18:
			handleSelAttr();
			break;
		case 19:
			handleBanglist();
			break;
		case 20:
        	handleMyRes();
			break;
		case 21:
        	handleBangGoods();
			break;
		case 22:
        	handleBangMoney();
			break;
		case 23:
        	handleBangHistory();
			break;
		case 24:
        	handleWeddinglist();
			break;
		case 25:
        	handleNumdinner();
			break;
        case 26:
        	handleHunting();
        	break;
        case 27:
        	handleMyHunting();
        	break;
        case 28:
        	handleReleaseHunting();
        	break;
        case 29:
        	handleTradeCrystal();
        	break;
        case 30:
        	handlePetBank();
        	break;
        case 31:
        	handleMaster();
        	break;
        case 33:
        	handleExam();
        	break;
        case 35:
        	handleOralExam();
        	break;
        case 37:
        	//对话树处理后还会走默认处理
        	handleTree();
        	handleDefault();
        	break;
        case 38:
        	handleReleaseHuntingHy();
        	break;
        case 36:
        	handleDoArtifact();
        	break;
		}
		return false;
	}
	
	/**
	 * 处理法宝操作的状态机
	 */
	private void handleDoArtifact() {
		// Artifact screens of op 36. m_subState 1 runs the backpack, and a valid pick fills slot
		// 0. In the conversion modes (m_state 2 and 3), an item without m_isXianqi raises a tip
		// with m_subState 2. Closing that tip returns to the board; closing any other tip reopens
		// the backpack. In all three modes key 2 sends reqDoArtifact(m_state, slot 0), or asks for
		// an item first if the slot is empty.
		Role r=GameEngine.getChar();
		if(m_subState==1){
			if(m_backpack.handle()) {
				m_subState=0;
				int sel=m_backpack.getCursel();
				if(sel>=(r.m_openpack+2)*18+r.m_nPermanentPackCell+r.m_nExtraPackCell){
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				}else if(sel>=0 && sel<(r.m_openpack+2)*18+r.m_nPermanentPackCell+r.m_nExtraPackCell){
					PItem pi=GameEngine.getChar().getPack(sel);
					if(pi!=null){
						m_input[0]=sel;
						if(!pi.isQuery()){
							ge.reqInfoPack(sel);
                		}
						if(!pi.m_isXianqi){
							if(m_state!=1){
								this.m_subState=2;
								SetTip("请选择仙器再进行属性转换！");
							}
						}
					}
				}
			}
		}else{
			if(this.m_showtip){
				if(ge.detectAnyPoint() || ge.press(131072)||ge.press(262144)||ge.press(65536)){
					m_showtip=false;
					if(this.m_subState == 2){
						m_subState=0;
						interBox.init("制作仙器",null,null,this);
						return;
					}
					goSubStatePack();
				}
			}
			if(m_state==1){
				if(ge.SetPointKeyPos(boxStartX1,boxStartY,ItemsGrid.itembackW,ItemsGrid.itembackH,false)
						||ge.press(65536)){
					goSubStatePack();
					return;
				}
				KeyResult kr =interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if(kr.key==2){
					if(m_input[0]<0){
						SetTip("请放入要铸造的装备！");
					}else{
						ge.reqDoArtifact(m_state,m_input[0]);
					}
				}else if(kr.key==1){
					ge.reqInteract(0);
				}
			}else if(m_state==2){
				if(ge.SetPointKeyPos(boxStartX1,boxStartY,ItemsGrid.itembackW,ItemsGrid.itembackH,false)
						||ge.press(65536)){
					goSubStatePack();
					return;
				}
				KeyResult kr =interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if(kr.key==2){
					if(m_input[0]<0){
						SetTip("请放入要转换属性的装备！");
					}else{
						ge.reqDoArtifact(m_state,m_input[0]);
					}
				}else if(kr.key==1){
					ge.reqInteract(0);
				}
			}else if(m_state==3){
				if(ge.SetPointKeyPos(boxStartX1,boxStartY,ItemsGrid.itembackW,ItemsGrid.itembackH,false)
						||ge.press(65536)){
					goSubStatePack();
					return;
				}
				KeyResult kr =interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if(kr.key==2){
					if(m_input[0]<0){
						SetTip("请放入要转换属性的装备！");
					}else{
						ge.reqDoArtifact(m_state,m_input[0]);
					}
				}else if(kr.key==1){
					ge.reqInteract(0);
				}
			}
		}
	}
	/**
	 * Opens the backpack picker for slot 0; handleDoArtifact runs it while m_subState is 1.
	 */
	private void goSubStatePack() {
		if(m_backpack==null){
			m_backpack=new Backpack(ge);
		}
		m_backpack.setInput(0);
		m_subState=1;
	}
	/**
	 * Dialog tree step, where a choice of -1 counts as 0. On a node without children, key 2 closes
	 * the interaction, first sending reqDialogTree for a node with content and flagCallback 1.
	 * Otherwise the chosen child is shown if it has children or content; a bare child closes,
	 * sending reqDialogTree first when flagged. An index past the children sends 0.
	 */
	private void handleTree() {
		KeyResult kr =interBox.keyPressed(MainCanvas.getIns().m_key_push);
		if(kr.key==2){
			int cursel = kr.value;
			if(cursel==-1){
				cursel = 0;
			}
			if(diaTree.curNode.children==null){
				//当前节点没有子节点，结束对话
				if(diaTree.curNode.content!=null){
					if(diaTree.curNode.flagCallback==1){
						Tools.print("Need call back");
						ge.reqDialogTree(diaTree.curNode.id,0);
						ge.closeInteract();
					}else{
						ge.closeInteract();
					}
				}else{
					ge.closeInteract();
				}
			}else{
				if(cursel>=diaTree.curNode.children.length){
					//没有对应的选项句，直接返回
					Tools.print("this shoudnot happen, but i will collect ");
					ge.reqInteract(0);
				}else if(diaTree.curNode.children[cursel].children==null){
					//选中的选项没有子节点
					if(diaTree.curNode.children[cursel].content!=null){
						goChild(cursel);
					}else{
						if(diaTree.curNode.children[cursel].flagCallback==1){
							Tools.print("Need call back opt");
							ge.reqDialogTree(diaTree.curNode.children[cursel].id,0);
						}
						ge.closeInteract();
					}
				}else{
					goChild(cursel);
				}
			}
		}else if(kr.key==1){
			ge.reqInteract(0);
		}
	}
	
	/**
	 * Makes the chosen child the current node and rebuilds the board from it.
	 */
	private void goChild(int cursel ) {
		DialogNode next=diaTree.curNode.children[cursel];
		diaTree.curNode=next;
		constrTreeBoard();
	}

	/**
	 * Fallback screen: key 1 or 2 leaves through ge.backMain.
	 */
	private void handleDefault(){
		KeyResult kr =interBox.keyPressed(MainCanvas.getIns().m_key_push);
		if(kr.key==2 || kr.key==1){
			ge.backMain();
		}
	}

	/**
	 * Timed board of acttype 35, counting 20 seconds from m_timeStart. At or below 0 the timeout
	 * answer built from optid[0] / 10 * 10 is sent, so 71 gives 70.
	 */
	private void handleOralExam() {
		m_leftTime=(20-(int)((System.currentTimeMillis()-m_timeStart)/1000))%60;
		int curIdx=optid[0]/10;//当前题目的index id 为index*10
		if(m_leftTime<=0){
			ge.reqInteract(1,curIdx*10);
		}else{
			KeyResult kr =interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
                if(!response && kr.value < optid.length){
                	ge.reqInteract(1,optid[kr.value]);
                	response=true;
                }
			}else if(kr.key==1){
				ge.reqInteract(0);
			}
		}
	}
	
	/**
	 * Paints the screen for acttype, mirroring the cases of handle; acttype 35 adds the remaining
	 * seconds under the board.
	 */
	public void draw(Graphics g) {
		switch(acttype){
		case -1:
			interBox.draw(g);
			break;
		case 1:
			drawDialog(g);
			break;
		case 2:
			drawOption(g);
			break;
		case 3:
			if(m_state==1){
				interBox.draw(g);
			}else if(m_state==2){
				m_backpack.draw(g);
			}
			break;
		case 4:
			m_shop.draw(g);
			break;
		case 5:
			interBox.draw(g);
			break;
		case 6:
			interBox.draw(g);
			break;
		case 7:
			drawPackage(g);
			break;
		case 8:
			drawLearnSkill(g);
			break;
		case 10:
			InputBoard.getIns().draw(g);
			break;
		case 11:
			drawBank(g);
			break;
		case 12:
			interBox.draw(g);
			if(m_state==2){
				m_backpack.draw(g);
			}
			break;
		case 13:
			interBox.draw(g);
			if(m_state==2){
				m_backpack.draw(g);
			}
			
			break;
		case 14:
			drawDoItem(g);
			break;
		case 15:
			interBox.draw(g);
			ScrollBar.getIns2().draw(g);
			break;
		case 16:
			interBox.draw(g);
			if(this.m_state==1)
				m_backpack.draw(g);
			break;
		case 17:
			drawRank(g);
			break;
		case 18:
			interBox.draw(g);
			break;
		case 19:
			drawBanglist(g);
			break;
		case 20:
			drawMyRes(g);
			break;
		case 21:
			drawBangGoods(g);
			break;
		case 22:
			drawBangMoney(g);
			break;
		case 23:
			drawBangHistory(g);
			break;
		case 24:
			drawWeddinglist(g);
			break;
		case 25:
			InputBoard.getIns().draw(g);
			break;
		case 26:
			drawHunting(g);
			break;
		case 29:
			drawTradCrystal(g);
			break;
		case 30:
			drawPetBank(g);
			break;
		case 27:
			drawMyHunting(g);
        	break;
        case 28:
        	drawReleaseHunting(g);
        	break;
        case 31:
        	drawMaster(g);
        	break;
        case 35:
        	interBox.draw(g);
        	g.setColor(0xffffff);
        	g.drawString(m_leftTime+"秒",Const.SCREEN_WIDTH>>1,(NoticeBoard.startY+NoticeBoard.height-10)-Tools.fh(),Graphics.HCENTER|Graphics.TOP);
        	break;
        case 36:
        	drawDoArtifact(g);
        	break;
        case 33:
        	interBox.draw(g);
        	break;
        case 38:
        	drawReleaseHuntingHy(g);
        	break;
        case 37:
        	interBox.draw(g);
        	break;
		}
	}

	/**
	 * Shows the backpack while m_subState is 1, otherwise the board.
	 */
	private void drawDoArtifact(Graphics g) {
		if(m_subState==1){
			m_backpack.draw(g);
		}else{
			interBox.draw(g);
			if(this.m_showtip){
				interBox.draw(g);
			}
		}
	}

    // Draws the notice board content for the current interaction type (acttype).
    @Override
    public int drawNoticeContenct(Graphics g, int startX, int startY) {
        // Board callback that draws the body of the current screen. Slot items and images are
        // looked up lazily from the bag through m_input, and rates, costs and hints come from the
        // fields the handlers set. Returns 62 for the split screen's attribute view and 0
        // everywhere else.
        PItem pi;
        int offx;
        int offy;
        int i;
        int iconx;
        int icony;
        int lineH;
        String szTmp;
        int nxtLine;

        switch (this.acttype) {
            // Generic slots of handleCase, boxGapX3 apart, with counts above 1 drawn on the icon.
            case 3:
                iconx = boxStartX1;
                icony = boxStartY;
                for (i = 0; i < this.m_maxcase; i++) {
                    ItemsGrid.drawItemBack(g, iconx, icony);
                    if (i == this.cursel) {
                        ItemsGrid.drawItemBack2(g, iconx, icony);
                    }
                    if (this.m_input[i] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[i]);
                        if (pi != null && pi.m_image != null) {
                            g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                        }
                        if (this.m_innum[i] > 1) {
                            GameEngine.drawDigit3(g, 0, ItemsGrid.itemNumOffX + iconx, icony, this.m_innum[i]);
                        }
                    }
                    iconx += boxGapX3;
                }
                break;
            // Bank item info: the item text is formatted once to the board width and kept in
            // pi.ct. total2 takes its line count, and drawing starts at line showfrom2 + 1 for
            // capacity2 lines.
            case 11:
                if (this.m_state == 2) {
                    pi = this.m_bank[(this.curtab * 18) + this.cursel];
                    offx = startX + 10;
                    offy = startY + 10;
                    if (pi.m_image != null) {
                        g.drawImage(pi.m_image, offx, offy, 20);
                    }
                    if (pi.ct == null) {
                        pi.makeItemCT(NoticeBoard.textWidth);
                    }
                    Backpack.drawItemName(pi, g, offx + 28, offy);
                    this.total2 = (byte) pi.ct.getLine();
                    if (this.total2 != 0) {
                        ScrollBar.getIns2().setTotal(this.total2);
                    }
                    pi.ct.draw(g, pi.ct, offx, offy + 30, Tools.fh() + 2, this.showfrom2 + 1, this.capacity2);
                }
                break;
            // Identify screen: once details have arrived, every attribute of type 1 or more that
            // Const.isGreen rejects gets its own line, 32 pixels apart.
            case 12:
                offx = startX + 10;
                offy = startY + 10;
                Tools.DrawTextWarp(g, new StringBuilder("鉴定得到1－3条随机蓝属性。鉴定费:").append(this.m_value).toString(), offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                iconx = boxStartX1;
                icony = boxStartY;

                ItemsGrid.drawItemBack2(g, iconx, icony);
                if (this.m_input[0] >= 0) {
                    pi = GameEngine.getChar().getPack(this.m_input[0]);
                    if (pi != null && pi.m_image != null) {
                        g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                    }
                    if (pi.isQuery()) {
                        g.setColor(0, 0, 255);
                        for (i = 0; i < pi.m_nattr; i++) {
                            if (!Const.isGreen(pi.m_attr[i].type) && pi.m_attr[i].type >= 1) {
                                szTmp = new StringBuilder(String.valueOf(Const.AddAttrName[pi.m_attr[i].type - 1])).append(":").append(pi.m_attr[i].value).toString();
                                g.drawString(szTmp, iconx + 82, icony + 7, 20);
                                icony += Tools.GAP_32;
                            }
                        }
                    }
                }
                break;
            // Three slots of op 13, with lazy item and image loading.
            case 13:
                offx = startX + 10;
                offy = startY + 10;
                Tools.DrawTextWarp(g, "3件同级首饰可以合成1件上级首饰。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                iconx = boxStartX1;
                icony = boxStartY;

                for (i = 0; i < 3; i++) {
                    ItemsGrid.drawItemBack(g, iconx, icony);
                    if (i == this.cursel) {
                        ItemsGrid.drawItemBack2(g, iconx, icony);
                    }
                    if (this.m_input[i] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[i]);
                        if (pi != null) {
                            if (pi.m_image == null) {
                                if (pi.m_item == null) {
                                    pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                                }
                                pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                            }
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                        }
                    }
                    iconx += boxGapX3;
                }
                break;
            // Item-processing screens, branched by ctype in the same groups as handleDoItem.
            case 14:
                offx = startX + 10;
                offy = startY + 10;
                if (this.ctype == 4) {
                    Tools.DrawTextWarp(g, "放入一件需要修理的武器或者防具.", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                    iconx = boxStartX1;
                    icony = boxStartY;
                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi != null && pi.m_image != null) {
                            g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                        }

                        // Durability is only shown for m_type below 10.
                        if (pi.m_type < 10) {
                            szTmp = new StringBuilder("耐久度 ").append(pi.m_duration).toString();
                            g.drawString(szTmp, iconx + 82, icony + 20, 20);
                        }
                    }
                } else if (this.ctype == 1) {
                    Tools.DrawTextWarp(g, "添加蓝水晶，鉴定后将随机得到一条蓝属性。 已鉴定的蓝水晶用来制作蓝装。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                    iconx = boxStartX1;
                    icony = boxStartY;

                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi != null) {
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }

                            // An identified crystal shows its first attribute in blue; an
                            // unidentified one shows its name.
                            if (pi.m_nattr > 0) {
                                g.setColor(0, 0, 255);
                                szTmp = new StringBuilder(String.valueOf(Const.AddAttrName[pi.m_attr[0].type - 1])).append(":").append(pi.m_attr[0].value).toString();
                                g.drawString(szTmp, iconx + 82, icony + 20, 20);
                            } else {
                                g.setColor(0);
                                g.drawString(pi.m_item.m_name, iconx + 82, icony + 20, 20);
                            }
                        }
                    } else {
                        g.setColor(11184810);
                        g.drawString("添加蓝水晶", iconx + 82, icony + 20, 20);
                    }
                } else if (this.ctype == 2) {
                    Tools.DrawTextWarp(g, "我可以帮你转换属性限制。每转换一次消耗一颗天换石。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                    iconx = boxStartX2;
                    icony = boxStartY;

                    // Item slot above stone slot, boxGapy apart; the limit text appears only for
                    // m_type below 10.
                    for (i = 0; i < 2; i++) {
                        ItemsGrid.drawItemBack(g, iconx, icony);
                        if (i == this.cursel) {
                            ItemsGrid.drawItemBack2(g, iconx, icony);
                        }
                        if (this.m_input[i] >= 0) {
                            pi = GameEngine.getChar().getPack(this.m_input[i]);
                            if (pi != null) {
                                if (pi.m_image == null) {
                                    if (pi.m_item == null) {
                                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                                    }
                                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                                }
                                if (pi.m_image != null) {
                                    g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                                }
                                if (pi.m_type < 10) {
                                    if (pi.m_limitt > 0) {
                                        szTmp = new StringBuilder(String.valueOf(Const.BaseAttrName[pi.m_limitt - 1])).append(pi.m_limitv).toString();
                                        g.drawString(szTmp, iconx + 82, icony + 20, 20);
                                    }
                                } else if (i == 1) {
                                    g.setColor(0);
                                    g.drawString("天换石", iconx + 82, icony + 20, 20);
                                }

                            }
                        } else {
                            g.setColor(11184810);
                            if (i == 0) {
                                g.drawString("添加装备", iconx + 82, icony + 20, 20);
                            } else {
                                g.drawString("添加天换石", iconx + 82, icony + 20, 20);
                            }
                        }
                        icony += boxGapy;
                    }
                } else if (this.ctype == 5) {
                    Tools.DrawTextWarp(g, "本城只有我才可以把白色的武器和防具制成华丽的蓝装。请放入要制作的武器或防具。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                    iconx = boxStartX1;
                    icony = boxStartY;

                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi != null) {
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                            if (pi.m_type < 10) {
                                if (pi.m_limitt > 0) {
                                    szTmp = new StringBuilder(String.valueOf(Const.BaseAttrName[pi.m_limitt - 1])).append(pi.m_limitv).toString();
                                    g.drawString(szTmp, iconx + 62, ((icony + 24) + 3) - Tools.fh(), 20);
                                }
                            }
                        }
                    }
                } else if (this.ctype == 6) {
                    Tools.DrawTextWarp(g, "放1-3个鉴定过、属性不重复的蓝水晶，打造蓝装。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                    iconx = boxStartX3;
                    icony = boxStartY;

                    for (i = 0; i < 3; i++) {
                        ItemsGrid.drawItemBack(g, iconx, icony);
                        if (i == this.cursel) {
                            ItemsGrid.drawItemBack2(g, iconx, icony);
                        }
                        if (this.m_input[i] >= 0) {
                            pi = GameEngine.getChar().getPack(this.m_input[i]);

                            if (pi != null && pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                        }
                        iconx += boxGapX3;
                    }
                } else if (this.ctype == 12) {
                    // m_state 1 shows three numbered hints and the single item slot. m_state 3
                    // shows the item centred above a bracket of two material slots, then the rate
                    // and cost.
                    if (this.m_state == 1) {
                        lineH = Tools.DrawTextWarp(g, "1：请在下方装备框放入要操作的仙器", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                        nxtLine = Tools.DrawTextWarp(g, "2：准备好【铸神石】", offx, offy + (Tools.DEFAULT_LINE_GAP * lineH), boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                        Tools.DrawTextWarp(g, "3：铸造神器可能会失败，但是使用“七彩补天”可大大提高铸造神器的成功率。", offx, offy + ((lineH + nxtLine) * Tools.DEFAULT_LINE_GAP), boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                        iconx = boxStartX1;
                        icony = boxInputItemStartY;

                        ItemsGrid.drawItemBack2(g, iconx, icony);
                        if (this.m_input[0] >= 0) {
                            pi = GameEngine.getChar().getPack(this.m_input[0]);
                            if (pi != null && pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                        } else {
                            g.setColor(0);
                            g.drawString("放入仙器", iconx + 82, (icony + 28) - Tools.fh(), 20);
                        }

                    } else if (this.m_state == 3) {
                        // centering offset for slot captions wider than a slot
                        offx = 0;

                        iconx = boxStartX1 + (boxTxtWarpWidth / 2) - (ItemsGrid.getIns().itembackW / 2);
                        icony = citemY - (ItemsGrid.getIns().itembackW / 2);
                        g.setColor(14193161);
                        g.drawLine(iconx - (ItemsGrid.getIns().itembackW * 3 / 2), icony + (ItemsGrid.getIns().itembackW / 2), iconx - (ItemsGrid.getIns().itembackW * 3 / 2) + (ItemsGrid.getIns().itembackW * 4), icony + (ItemsGrid.getIns().itembackW / 2));
                        g.drawLine(iconx - (ItemsGrid.getIns().itembackW * 3 / 2), icony + (ItemsGrid.getIns().itembackW / 2), iconx - (ItemsGrid.getIns().itembackW * 3 / 2), icony + (ItemsGrid.getIns().itembackW / 2) + (ItemsGrid.getIns().itembackW * 3 / 2));
                        g.drawLine((iconx - (ItemsGrid.getIns().itembackW * 3 / 2)) + (ItemsGrid.getIns().itembackW * 4), icony + (ItemsGrid.getIns().itembackW / 2), (iconx - (ItemsGrid.getIns().itembackW * 3 / 2)) + (ItemsGrid.getIns().itembackW * 4), icony + (ItemsGrid.getIns().itembackW / 2) + (ItemsGrid.getIns().itembackW * 3 / 2));
                        ItemsGrid.drawItemBack(g, iconx, icony);

                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi.m_image == null) {
                            if (pi.m_item == null) {
                                pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                            }
                            pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                        }
                        if (pi.m_image != null) {
                            g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                        }
                        // From the centre slot, the first material slot is two slot widths further
                        // left and two widths lower, and the second is 4 widths to its right,
                        // matching handleShenqiZhuzao's hit areas.
                        iconx = iconx - (ItemsGrid.getIns().itembackW * 3 / 2) - (ItemsGrid.getIns().itembackW / 2);
                        icony = icony + (ItemsGrid.getIns().itembackW / 2) + (ItemsGrid.getIns().itembackW * 3 / 2);
                        for (i = 0; i < 2; i++) {
                            pi = GameEngine.getChar().getPack(this.m_input[1 + i]);
                            if (this.cursel == i) {
                                ItemsGrid.drawItemBack2(g, iconx, icony);
                            } else {
                                ItemsGrid.drawItemBack(g, iconx, icony);
                            }
                            if (pi != null) {
                                if (pi.m_image == null) {
                                    if (pi.m_item == null) {
                                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                                    }
                                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                                }
                                if (pi.m_image != null) {
                                    g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                                }
                                g.setColor(0);
                                g.drawString(pi.m_item.m_name, iconx, icony + ItemsGrid.getIns().itembackW, 20);

                            } else {
                                g.setColor(11184810);
                                String itemS = "";
                                if (i == 0) {
                                    itemS = "添加铸神石";
                                } else {
                                    itemS = "添加七彩补天";
                                }

                                // A caption 100 pixels wide under a 60-pixel slot starts (100 -
                                // 60) >> 1 = 20 pixels left of it.
                                if (Tools.getW(itemS) > ItemsGrid.getIns().itembackW) {
                                    offx = (Tools.getW(itemS) - ItemsGrid.getIns().itembackW) >> 1;
                                }
                                g.drawString(itemS, iconx - offx, icony + ItemsGrid.getIns().itembackW, 20);
                            }
                            iconx = iconx + ItemsGrid.getIns().itembackW * 4;
                        }
                        iconx = boxStartX1;
                        icony = icony + ItemsGrid.getIns().itembackW + Tools.fh() + 6;

                        g.setColor(0);
                        String rateText = "成功率：";
                        int rtw = Tools.getW(rateText);
                        g.drawString(rateText, iconx, icony, 20);
                        g.setColor(0X32CD32);
                        g.drawString(m_rate + "%", iconx + rtw, icony, 20);

                        iconx = boxStartX1 + (boxTxtWarpWidth / 2);
                        g.setColor(0);
                        String moneyText = "消耗金钱：";
                        int mlw = Tools.getW(moneyText);
                        g.drawString(moneyText, iconx, icony, 20);
                        g.setColor(0X32CD32);
                        g.drawString(m_value + "", iconx + mlw, icony, 20);
                    }
                } else if (this.ctype == 14) {
                    // Upgrade screen: same layout as ctype 12, but with three material slots 3
                    // widths apart and a bracket with a middle leg.
                    if (this.m_state == 1) {
                        lineH = Tools.DrawTextWarp(g, "1：请在下方装备框放入要操作的神器", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                        nxtLine = Tools.DrawTextWarp(g, "2：准备好【锁天石】【天微卷轴】（放在背包内即可）", offx, offy + (Tools.DEFAULT_LINE_GAP * lineH), boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                        Tools.DrawTextWarp(g, "3：升阶神器可能会失败，但是使用“七彩补天”可大大提高神器升阶的成功率。", offx, offy + ((lineH + nxtLine) * Tools.DEFAULT_LINE_GAP), boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                        iconx = boxStartX1;
                        icony = boxInputItemStartY;

                        ItemsGrid.drawItemBack2(g, iconx, icony);
                        if (this.m_input[0] >= 0) {
                            pi = GameEngine.getChar().getPack(this.m_input[0]);
                            if (pi != null && pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                        } else {
                            g.setColor(0);
                            g.drawString("放入神器", iconx + 82, (icony + 28) - Tools.fh(), 20);
                        }

                    } else if (this.m_state == 3) {
                        String itemS = "";
                        // centering offset for slot captions wider than a slot
                        offx = 0;

                        iconx = boxStartX1 + (boxTxtWarpWidth / 2) - (ItemsGrid.getIns().itembackW / 2);
                        icony = citemY - (ItemsGrid.getIns().itembackW / 2);
                        g.setColor(14193161);
                        g.drawLine(iconx - (ItemsGrid.getIns().itembackW * 5 / 2), icony + (ItemsGrid.getIns().itembackW / 2), iconx - (ItemsGrid.getIns().itembackW * 5 / 2) + (ItemsGrid.getIns().itembackW * 6), icony + (ItemsGrid.getIns().itembackW / 2));
                        g.drawLine(iconx - (ItemsGrid.getIns().itembackW * 5 / 2), icony + (ItemsGrid.getIns().itembackW / 2), iconx - (ItemsGrid.getIns().itembackW * 5 / 2), icony + (ItemsGrid.getIns().itembackW / 2) + (ItemsGrid.getIns().itembackW * 3 / 2));
                        g.drawLine((iconx - (ItemsGrid.getIns().itembackW * 5 / 2)) + (ItemsGrid.getIns().itembackW * 6 / 2), icony + (ItemsGrid.getIns().itembackW / 2), (iconx - (ItemsGrid.getIns().itembackW * 5 / 2)) + (ItemsGrid.getIns().itembackW * 6 / 2), icony + (ItemsGrid.getIns().itembackW / 2) + (ItemsGrid.getIns().itembackW * 3 / 2));
                        g.drawLine((iconx - (ItemsGrid.getIns().itembackW * 5 / 2)) + (ItemsGrid.getIns().itembackW * 6), icony + (ItemsGrid.getIns().itembackW / 2), (iconx - (ItemsGrid.getIns().itembackW * 5 / 2)) + (ItemsGrid.getIns().itembackW * 6), icony + (ItemsGrid.getIns().itembackW / 2) + (ItemsGrid.getIns().itembackW * 3 / 2));

                        ItemsGrid.drawItemBack(g, iconx, icony);

                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi.m_image == null) {
                            if (pi.m_item == null) {
                                pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                            }
                            pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                        }
                        if (pi.m_image != null) {
                            g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                        }
                        iconx = iconx - (ItemsGrid.getIns().itembackW * 5 / 2) - (ItemsGrid.getIns().itembackW / 2);
                        icony = icony + (ItemsGrid.getIns().itembackW / 2) + (ItemsGrid.getIns().itembackW * 3 / 2);
                        for (i = 0; i < 3; i++) {
                            pi = GameEngine.getChar().getPack(this.m_input[1 + i]);
                            if (this.cursel == i) {
                                ItemsGrid.drawItemBack2(g, iconx, icony);
                            } else {
                                ItemsGrid.drawItemBack(g, iconx, icony);
                            }
                            if (pi != null) {
                                if (pi.m_image == null) {
                                    if (pi.m_item == null) {
                                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                                    }
                                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                                }
                                if (pi.m_image != null) {
                                    g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                                }
                                g.setColor(0);
                                itemS = pi.m_item.m_name;
                                if (Tools.getW(itemS) > ItemsGrid.getIns().itembackW) {
                                    offx = (Tools.getW(itemS) - ItemsGrid.getIns().itembackW) >> 1;
                                }
                                g.drawString(itemS, iconx - offx, icony + ItemsGrid.getIns().itembackW, 20);

                            } else {
                                g.setColor(11184810);
                                if (i == 0) {
                                    itemS = "添加锁天石";
                                } else if (i == 1) {
                                    itemS = "添加天微卷轴";
                                } else if (i == 2) {
                                    itemS = "添加七彩补天";
                                }

                                if (Tools.getW(itemS) > ItemsGrid.getIns().itembackW) {
                                    offx = (Tools.getW(itemS) - ItemsGrid.getIns().itembackW) >> 1;
                                }
                                g.drawString(itemS, iconx - offx, icony + ItemsGrid.getIns().itembackW, 20);
                            }
                            iconx = iconx + ItemsGrid.getIns().itembackW * 3;
                        }
                        iconx = boxStartX1;
                        icony = icony + ItemsGrid.getIns().itembackW + Tools.fh() + 6;

                        g.setColor(0);
                        String rateText = "成功率：";
                        int rtw = Tools.getW(rateText);
                        g.drawString(rateText, iconx, icony, 20);
                        g.setColor(0X32CD32);
                        g.drawString(m_rate + "%", iconx + rtw, icony, 20);

                        iconx = boxStartX1 + (boxTxtWarpWidth / 2);
                        g.setColor(0);
                        String moneyText = "消耗金钱：";
                        int mlw = Tools.getW(moneyText);
                        g.drawString(moneyText, iconx, icony, 20);
                        g.setColor(0X32CD32);
                        g.drawString(m_value + "", iconx + mlw, icony, 20);
                    }
                } else if (this.ctype == 10) {
                    // lineH is the number of wrapped lines, so the fee line starts right below the
                    // hint.
                    lineH = Tools.DrawTextWarp(g, "我可以将相同属性的蓝水晶合成升级。请放入2颗要合成的蓝水晶和1张水晶合成卷。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                    offy += Tools.DEFAULT_LINE_GAP * lineH;
                    g.drawString("合成费:  1000", offx, offy, 20);

                    iconx = boxStartX3;
                    icony = boxStartY;

                    for (i = 0; i < 3; i++) {
                        ItemsGrid.drawItemBack(g, iconx, icony);
                        if (i == this.cursel) {
                            ItemsGrid.drawItemBack2(g, iconx, icony);
                        }
                        if (this.m_input[i] >= 0) {
                            pi = GameEngine.getChar().getPack(this.m_input[i]);
                            if (pi != null) {
                                if (pi.m_image == null) {
                                    if (pi.m_item == null) {
                                        pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                                    }
                                    pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                                }
                                if (pi.m_image != null) {
                                    g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                                }
                            }
                        }
                        iconx += boxGapX3;
                    }
                } else if (this.ctype == 3) {
                    Tools.DrawTextWarp(g, "将3个低阶材料合成为1个高阶材料。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                    iconx = boxStartX1;
                    icony = boxStartY;

                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {

                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi != null) {
                            if (pi.m_image == null) {
                                if (pi.m_item == null) {
                                    pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                                }
                                pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                            }
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                            // Counts of 10 or more sit further left, 18 instead of 12 pixels in
                            // from the slot's right edge.
                            if (this.m_innum[0] > 0) {
                                offy = this.m_innum[0] > 9 ? 18 : 12;
                                GameEngine.drawDigit3(g, 0, (iconx + ItemsGrid.itembackW) - offy, (icony + ItemsGrid.itembackW) - 12, this.m_innum[0]);
                            }
                            String superLevel = "";
                            // Item 611 shows its level with a fixed suffix; m_type 13 shows level
                            // plus name.
                            if (pi.m_id == 611) {
                                superLevel = new StringBuilder(String.valueOf(pi.m_level)).append("级炼化石").toString();
                            } else if (pi.m_type == 13) {
                                superLevel = new StringBuilder(String.valueOf(pi.m_level)).append("级")
                                        .append(pi.m_item.m_name).toString();
                            }
                            g.setColor(0);
                            g.drawString(superLevel, iconx + 82, icony + 20, 20);
                        }
                    } else {
                        g.setColor(11184810);
                        g.drawString("添加材料", iconx + 82, icony + 20, 20);
                    }
                } else if (this.ctype == 8 || this.ctype == 9) {
                    if (this.ctype == 8) {
                        Tools.DrawTextWarp(g, "我可将祖母绿或海蓝宝上的属性附着到装备上的相同属性上。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                    } else {
                        Tools.DrawTextWarp(g, "我可将月光石上的属性附着到首饰上的相同属性上。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                    }
                    iconx = boxStartX1;
                    icony = boxStartY;
                    for (i = 0; i < 2; i++) {
                        ItemsGrid.drawItemBack(g, iconx, icony);
                        if (i == this.cursel) {
                            ItemsGrid.drawItemBack2(g, iconx, icony);
                        }
                        if (this.m_input[i] >= 0) {
                            pi = GameEngine.getChar().getPack(this.m_input[i]);
                            if (pi != null) {
                                if (pi.m_image != null) {
                                    g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                                }
                                // Only item 615 with an attribute shows that attribute beside its
                                // slot.
                                if (pi.m_id == 615 && pi.m_nattr > 0) {
                                    szTmp = new StringBuilder(String.valueOf(Const.AddAttrName[pi.m_attr[0].type - 1])).append("+").append(pi.m_attr[0].value).toString();
                                    g.drawString(szTmp, iconx + 82, (icony + 28) - Tools.fh(), 20);
                                }
                            }
                        }
                        icony += boxGapy;
                    }
                } else if (this.ctype == 7 || this.ctype == 11) {
                    // The attribute-choice view of the split screen draws only the item and its
                    // coloured name, returning 62.
                    if (this.m_state == 3) {
                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi.m_image == null) {
                            if (pi.m_item == null) {
                                pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                            }
                            pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                        }
                        if (pi.m_image != null) {
                            g.drawImage(pi.m_image, offx, offy, 20);
                        }
                        String nameStr = pi.setClassColor(g);//级别有颜色变化
                        g.drawString(new StringBuilder(String.valueOf(nameStr)).append(pi.m_item.m_name).toString(), offx + 28, (offy + 28) - Tools.fh(), 20);
                        return 62;
                    }
                    Tools.DrawTextWarp(g, "我可以帮您拆出装备上的一条属性，完全保留属性值。但拆出后原装备将消失。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                    iconx = boxStartX1;
                    icony = boxStartY;

                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {

                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi != null && pi.m_image != null) {
                            g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                        }
                    }
                }
                break;
            // Pick list of op 15: up to three rows from showfrom, stopping at m_nbank.
            case 15:
                iconx = startX + 10;
                icony = startY + 10;
                g.setColor(0);
                g.drawString("选择要合成的物品:", iconx, icony, 20);
                iconx = boxStartX1;
                icony = citemY;
                for (i = this.showfrom; i < this.showfrom + 3; i++) {
                    if (i == this.m_nbank - 1) {
                    }
                    if (i >= this.m_nbank) {
                        break;
                    }
                    ItemsGrid.drawItemBack(g, iconx, icony);
                    if (i == this.cursel) {
                        ItemsGrid.drawItemBack2(g, iconx, icony);
                    }
                    pi = this.m_bank[i];
                    if (pi != null) {
                        if (pi.m_image == null) {
                            pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                            pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                        }
                        if (pi.m_image != null) {
                            g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                        }
                        g.drawString(pi.m_item.m_name, iconx + 62, icony + 28, 20);
                    }
                    icony += boxGapy;
                }
                return 0;
            // Recipe of op 16: target icon and name, then up to three materials as name * count,
            // with ids 640 to 642 prefixed by their level. With four materials the list starts at
            // material 1, and material 0 gets its own slot on the citemY row.
            case 16:
                g.setColor(0);

                if (this.m_target.m_image == null) {
                    this.m_target.m_item = ItemManager.getInstance().getItem(this.m_target.getID());
                    this.m_target.m_image = ImageManager.getIns().getItemImage(this.m_target.m_item.m_pic);
                }
                iconx = startX + 10;
                icony = startY + 5;
                if (this.m_target.m_image != null) {
                    g.drawImage(this.m_target.m_image, iconx, icony, 20);
                }
                g.drawString(this.m_target.m_item.m_name, iconx + 28, icony + 3, 20);
                icony += 28;
                g.drawString("需要材料：", iconx, icony, 20);

                iconx = boxStartX3;
                icony = boxStartY;

                int j = 0;
                if (this.m_nbank == 4) {
                    j = 1;
                }
                for (i = j; i < j + 3; i++) {

                    pi = this.m_bank[i];
                    if (pi != null) {
                        if (pi.m_image == null) {
                            pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                            pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                        }
                        if (i != 0 || this.m_nbank != 4 || this.m_input[0] != -1) {
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, iconx, icony, 20);
                            }
                        }

                        String szM = new StringBuilder(String.valueOf(pi.m_item.m_name)).append("*").append(Integer.toString(pi.m_num)).toString();

                        if (pi.m_id == 640 || pi.m_id == 641 || pi.m_id == 642) {
                            szM = ((int) pi.m_ulevel) + "级" + szM;
                        }
                        g.drawString(szM, iconx + 28, icony + 3, 20);
                    }
                    icony += 28;
                }
                if (this.m_nbank == 4) {
                    iconx = boxStartX3 + (boxGapX3 * 2);
                    icony = citemY;
                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    pi = this.m_bank[0];
                    if (pi != null) {
                        if (pi.m_image == null) {
                            pi.m_item = ItemManager.getInstance().getItem(pi.getID());
                            pi.m_image = ImageManager.getIns().getItemImage(pi.m_item.m_pic);
                        }
                        if (pi.m_image != null) {
                            g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                        }
                        String szM = new StringBuilder(String.valueOf(pi.m_item.m_name)).append("*").append(Integer.toString(pi.m_num)).toString();

                        if (pi.m_id == 640 || pi.m_id == 641 || pi.m_id == 642) {
                            szM = ((int) pi.m_ulevel) + "级" + szM;
                        }
                        g.drawString(szM, iconx + 62, icony + 3, 20);
                    }
                }
                return 0;
            // Exam board: question text, the answer list right below it, remaining seconds, the
            // three bonus buttons and the ranking line. With fewer than 5 options the list fills
            // the board height; startY 100, height 300, titleGap 40 and text ending at 160 give
            // (400 - 40 - 160) / 32 = 6 rows.
            case 33:
                offx = startX;
                offy = startY + 10;
                int timeLoc = 314;

                int btnGapY = 140;
                if (MainCanvas.MOBILE_SCREEN == 0) {
                    timeLoc = (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_Y : 0) + 314;
                    btnGapY = 140;
                } else if (MainCanvas.MOBILE_SCREEN == 1) {
                    timeLoc = 216;
                    btnGapY = 95;
                }

                int linCnt = Tools.DrawTextWarp(g, this.question, offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);

                offy += linCnt * Tools.DEFAULT_LINE_GAP;
                lineOpts.setStartY(offy);
                if (this.nopt < 5) {
                    i = (((NoticeBoard.height + NoticeBoard.startY) - NoticeBoard.titleGap) - offy) / Tools.GAP_32;
                    lineOpts.setCapacity(i);
                } else {
                    i = (timeLoc - offy) / Tools.GAP_32;
                    lineOpts.setCapacity(i);
                }
                lineOpts.draw(g);
                g.setColor(0);
                int tipW = 350;
                if (MainCanvas.MOBILE_SCREEN == 0) {
                    g.drawString(new StringBuilder(String.valueOf(this.m_leftTime)).append("秒").toString(), ScrollBar.startx_in_noticebar, timeLoc, 24);
                    tipW = 300;
                } else if (MainCanvas.MOBILE_SCREEN == 1) {
                    g.drawString(new StringBuilder(String.valueOf(this.m_leftTime)).append("秒").toString(), ScrollBar.startx_in_noticebar, timeLoc, 40);
                    tipW = 200;
                }

                offx = boxStartX3;
                offy = timeLoc;
                for (i = 4; i < 7; i++) {
                    // Before the answer, buttons whose bonus is present are white; afterwards only
                    // the pressed one is highlighted.
                    if (!this.m_bNoneFunction) {
                        if (i == 4) {
                            if ((this.examOpt & 32) != 0) {
                                g.setColor(16777215);
                            } else {
                                g.setColor(1474920);
                            }
                        } else if (i == 5) {
                            if ((this.examOpt & 64) != 0) {
                                g.setColor(16777215);
                            } else {
                                g.setColor(1474920);
                            }
                        } else if (i == 6) {
                            if ((this.examOpt & 128) != 0) {
                                g.setColor(16777215);
                            } else {
                                g.setColor(1474920);
                            }
                        }
                    } else if (this.m_selectedFunc == i) {
                        g.setColor(79, 255, 255);
                    } else {
                        g.setColor(1474920);
                    }
                    if (i == 4) {
                        NoticeBoard.drawNoticeButton(g, offx, offy, "双倍积分", 20);
                    } else if (i == 5) {
                        NoticeBoard.drawNoticeButton(g, offx, offy, "显示正解", 20);
                    } else if (i == 6) {
                        NoticeBoard.drawNoticeButton(g, offx, offy, "显示错解", 20);
                    }
                    offx += btnGapY;
                }
                // A tip wider than tipW scrolls inside a clip; a shorter one is drawn in place.
                if (Tools.getW(this.m_tipMsg) > tipW) {
                    g.setClip(Const.SCREEN_WIDTH / 2 - tipW / 2, NoticeBoard.startY + NoticeBoard.height - 10 - Tools.fh(), tipW, Tools.fh() + 2);
                    Tools.DrawRunText2(g, this.m_tipMsg, Const.SCREEN_WIDTH / 2 - tipW / 2, NoticeBoard.startY + NoticeBoard.height - 10 - Tools.fh(), tipW, 3, 16777215);
                    g.setColor(16777215);
                } else {
                    g.setColor(16777215);
                    g.drawString(this.m_tipMsg, (Const.SCREEN_WIDTH / 2) - (tipW / 2), (NoticeBoard.startY + NoticeBoard.height) - 10 - Tools.fh(), 20);
                }
                return 0;
            // Artifact screens of op 36. m_state 1 is the forge, with one slot and the item name.
            // States 2 and 3 are the conversions, showing the first non-green or first green entry
            // of m_violetAttr. Any other state draws nothing.
            case 36:
                offx = startX + 10;
                offy = startY + 10;
                if (this.m_state == 1) {
                    Tools.DrawTextWarp(g, "请放入想要铸造成仙器的装备。", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                    iconx = boxStartX1;
                    icony = boxStartY;
                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi != null) {
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                            if (this.m_innum[0] > 1) {
                                GameEngine.drawDigit3(g, 0, ItemsGrid.itemNumOffX + iconx, icony + 1, this.m_innum[0]);
                            }
                            if (pi.m_id == 611) {
                                szTmp = new StringBuilder(String.valueOf(pi.m_level)).append("级炼化石").toString();
                            } else {
                                szTmp = pi.m_item.m_name;
                            }
                            g.drawString(szTmp, iconx + 82, icony + 28, 20);
                        }
                    }
                    return 0;
                } else if (this.m_state == 2) {
                    Tools.DrawTextWarp(g, "转换仙器铸造的蓝属性。转换费：4000", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                    iconx = boxStartX1;
                    icony = boxStartY;
                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (pi != null) {
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                            if (pi.m_violetAttr != null) {
                                szTmp = "hhh";
                                for (i = 0; i < pi.m_violetAttr.length; i++) {
                                    if (!Const.isGreen(pi.m_violetAttr[i].type)) {
                                        szTmp = new StringBuilder(String.valueOf(Const.AddAttrName[pi.m_violetAttr[i].type - 1])).append("+").append(pi.m_violetAttr[i].value).toString();
                                        break;
                                    }
                                }
                                g.setColor(9699539);
                                g.drawString(szTmp, iconx + 82, icony + 28, 20);
                            }
                        }
                    }
                    return 0;
                } else if (this.m_state != 3) {
                    return 0;
                } else {
                    Tools.DrawTextWarp(g, "转换仙器铸造的绿属性。转换费：4000", offx, offy, boxTxtWarpWidth, 0, Tools.DEFAULT_LINE_GAP);
                    iconx = boxStartX1;
                    icony = boxStartY;
                    ItemsGrid.drawItemBack2(g, iconx, icony);
                    if (this.m_input[0] >= 0) {
                        pi = GameEngine.getChar().getPack(this.m_input[0]);
                        if (!(pi == null || pi.m_violetAttr == null)) {
                            if (pi.m_image != null) {
                                g.drawImage(pi.m_image, ItemsGrid.itemOffX + iconx, ItemsGrid.itemOffY + icony, 20);
                            }
                            szTmp = "hhh";
                            for (i = 0; i < pi.m_violetAttr.length; i++) {
                                if (Const.isGreen(pi.m_violetAttr[i].type)) {
                                    szTmp = new StringBuilder(String.valueOf(Const.AddAttrName[pi.m_violetAttr[i].type - 1])).append("+").append(pi.m_violetAttr[i].value).toString();
                                    break;
                                }
                            }
                            g.setColor(9699539);
                            g.drawString(szTmp, iconx + 82, icony + 28, 20);
                        }
                    }
                    return 0;
                }
            default:
                return 0;
        }
        return 0;
    }

	/**
	 * Labels the attribute choices of the split screens and acttype 18. Rows below m_greennum are
	 * green, the next m_bluenum blue and the rest grey. A type of 0 or less shows a fixed label
	 * instead of name and value.
	 */
	@Override
	public int drawNoticeChoiceExtra(Graphics g, int i, int startX, int startY) {
		if (acttype == 14 && (ctype == 7 || ctype == 11) && m_state == 3 || acttype == 18) {
			int xx = startX + 10;
			int yy = startY;
			PItem pi = ge.getChar().getPack(m_input[0]);
			if (i < pi.m_greennum) {// green
				g.setColor(0x00ff00);
			} else if (i < pi.m_greennum + pi.m_bluenum) {
				g.setColor(0x0000ff);
			} else {
				g.setColor(0x555555);
			}
			String attrstr = "";
			if (pi.m_attr[i].type <= 0) {
				attrstr = "\u672a\u9576\u5d4c";
			} else {
				attrstr = "" + Const.AddAttrName[pi.m_attr[i].type - 1] + ":"
						+ pi.m_attr[i].value;
			}
			g.drawString(attrstr, xx, yy, Graphics.TOP | Graphics.LEFT);
		}
		return 0;
	}

	/**
	 * Bank withdrawal board: icon and name of the cell being withdrawn.
	 */
	@Override
	public void drawInputDesc(Graphics g, int startX, int startY) {
		if (acttype == 11) {
			PItem it = m_bank[curtab * 18 + cursel];
			if (it != null) {
				if (it.m_image != null) {
					g.drawImage(it.m_image, startX, startY, Graphics.TOP | Graphics.LEFT);
				}
				if (it.m_item.m_name != null)
					g.drawString(it.m_item.m_name, startX + 28, startY, Graphics.TOP | Graphics.LEFT);
			}
		}

	}

	@Override
	public void drawCommonLineBack(Graphics g, int index, int posx, int posy, int width, int height,
			int align, SuperListBox tragetlistbox) {
	}

	/**
	 * Row callback of every list box, branched by acttype; each branch reads the m_rank fields its
	 * op filled. Highlighted rows of most lists are drawn in red.
	 */
	@Override
	public void drawCommonLineFront(Graphics g, int index, int posx, int posy, int width, int height,
			int align, SuperListBox tragetlistbox) {
		String str;
		int xx, yy;
		// Skill rows are greyed when canLearnSkill refuses them, so the rules run for every
		// visible row each frame.
		if (acttype == 8) {
			yy = posy + ((Tools.GAP_32 - Tools.fh()) >> 1);
			int ret = canLearnSkill(index);
			if (ret == 0) {
				g.setColor(0x0);
			} else {
				g.setColor(0x7f, 0x7f, 0x7f);
			}
			str = ge.findSkill(skills[index].id).name;
			g.drawString(str, posx, yy, Graphics.TOP | Graphics.LEFT);
			str = "Lv " + Integer.toString(skills[index].level);
			xx = LearnSkill.notebarx + 10;
			g.drawString(str, xx, yy, Graphics.TOP | Graphics.LEFT);

		} else if (acttype == 24) {
			g.setColor(0x0);
			if (tragetlistbox != null && tragetlistbox.needHighLight(index)) {
				g.setColor(0xff0000);
			}
			xx = posx;
			yy = posy + Tools.SUB_CHAR;
			str = m_rank[index].strv;
			g.drawString(str, xx, yy, Graphics.TOP | Graphics.LEFT);
		} else if (acttype == 17) {
			xx = posx;
			yy = posy + Tools.SUB_CHAR;
			xx += 10;
			g.setColor(0x0);
			if (tragetlistbox != null && tragetlistbox.needHighLight(index)) {
				g.setColor(0xff0000);
			}
			str = m_rank[index].name;
			g.drawString(str, xx, yy, Graphics.TOP | Graphics.LEFT);
			xx = Tools.noteBarX3;
			g.drawString(Integer.toString(m_rank[index].value), xx, yy, Graphics.TOP | Graphics.LEFT);
		} else if (acttype == 26 || acttype == 27) {
			xx = posx;
			yy = posy + Tools.SUB_CHAR;
			g.setColor(0x0);
			if (tragetlistbox != null && tragetlistbox.needHighLight(index)) {
				g.setColor(0xff0000);
			}
			str = m_rank[index].strv;
			g.drawString(str, xx, yy, Graphics.TOP | Graphics.LEFT);
			g.drawString(m_rank[index].value2 == 0 ? "\u79bb\u7ebf" : "\u5728\u7ebf", Tools.noteBarX2, yy,
					Graphics.TOP | Graphics.LEFT);
			g.drawString(m_rank[index].value3 + "", Tools.noteBarX3, yy, Graphics.TOP | Graphics.LEFT);
		} else if (acttype == 21) {
			xx = posx + 10;
			yy = posy + Tools.SUB_CHAR;
			g.setColor(0x0);
			switch (m_rank[index].state) {
			case 0:
				str = "\u7ecf\u9a8c";
				break;
			case 1:
				str = "\u6f5c\u80fd";
				break;
			case 2:
				str = "\u9053\u884c";
				break;
			case 3:
				str = "\u7269\u54c1";
				break;
			default:
				str = "\u51fa\u9519\u4e86";
				break;
			}
			g.drawString(str, xx, yy, Graphics.TOP | Graphics.LEFT);

			if (m_rank[index].state == 3) {// 物品
				CItem it = ItemManager.getInstance().getItem(m_rank[index].value);
				if (it != null) {
					g.drawString(it.m_name, Tools.noteBarX2, yy, Graphics.TOP | Graphics.LEFT);
				}
			} else {
				g.drawString(Integer.toString(m_rank[index].value), Tools.noteBarX2, yy, Graphics.TOP | Graphics.LEFT);
			}
			g.drawString(Integer.toString(m_rank[index].value2), Tools.noteBarX3, yy, Graphics.TOP | Graphics.LEFT);
		} else if (acttype == 29) {
			xx = posx + 10;
			yy = posy + Tools.SUB_CHAR;
			g.setColor(0x0);
			if (tragetlistbox != null && tragetlistbox.needHighLight(index)) {
				g.setColor(0xff0000);
			}
			switch (m_rank[index].state) {
			case 0:
				str = "\u7ecf\u9a8c";
				break;
			case 1:
				str = "\u6f5c\u80fd";
				break;
			case 2:
				str = "\u9053\u884c";
				break;
			case 3:
				str = "\u7269\u54c1";
				break;
			default:
				str = "\u51fa\u9519\u4e86";
				break;
			}
			g.drawString(str, xx, yy, Graphics.TOP | Graphics.LEFT);

			if (m_rank[index].state == 4) {
				CItem it = ItemManager.getInstance().getItem(m_rank[index].id);
				if (it != null) {
					g.drawString(it.m_name, Tools.noteBarX2, yy, Graphics.TOP | Graphics.LEFT);
				}
			} else {
				g.drawString(str + Integer.toString(m_rank[index].id), Tools.noteBarX2, yy, Graphics.TOP | Graphics.LEFT);
			}
			str = getCristalstr(m_rank[index]);
			g.drawString(str, Tools.noteBarX3, yy, Graphics.TOP | Graphics.RIGHT);
		} else if (acttype == 23) {
			g.setColor(0x0);
			g.drawString((index + 1) + "." + m_StrHistory[index], posx + 10, Tools.SUB_CHAR + posy,
					Graphics.TOP | Graphics.LEFT);
		} else if (acttype == 19) {
			g.setColor(0x0);
			if (tragetlistbox != null && tragetlistbox.needHighLight(index)) {
				g.setColor(0xff0000);
			}
			yy = posy + Tools.SUB_CHAR;
			xx = posx + 10;
			// state icons drawn left of the name
			if (m_rank[index].state != 0) {
				if (ge.m_imgState == null)
					ge.m_imgState = Tools.loadImage("/res/pic/state.png");
				if ((m_rank[index].state & 1) != 0)
					Tools.drawImage(g, ge.m_imgState, 0, 12, 12, 12, xx - 15, yy);
				if ((m_rank[index].state & 2) != 0)
					Tools.drawImage(g, ge.m_imgState, 0, 36, 12, 12, xx - 15, yy);
			}
			g.drawString(m_rank[index].name, xx, yy, Graphics.TOP | Graphics.LEFT);
			xx = Tools.noteBarX3;
			g.drawString(Integer.toString(m_rank[index].value), xx, yy, Graphics.TOP | Graphics.LEFT);
		} else if (acttype == 31) {
			g.setColor(0x0);
			if (tragetlistbox != null && tragetlistbox.needHighLight(index)) {
				g.setColor(0xff0000);
			}
			yy = posy + Tools.SUB_CHAR;
			xx = posx + 5;
			GameEngine.drawDigit3(g, Graphics.TOP | Graphics.LEFT, xx, yy, index);
			xx += 10;
			g.drawString(m_rank[index].name, xx, yy, Graphics.TOP | Graphics.LEFT);
			xx += ge.m_imgInfobar.getWidth();
			g.drawString(m_rank[index].value2 == 0 ? "\u7537" : "\u5973", xx, yy,
					Graphics.TOP | Graphics.LEFT);
			xx += ge.m_imgInfobar.getWidth();
			if (m_rank[index].value > 0) {
				g.drawString(Const.MenPai[m_rank[index].value - 1], xx + 20, yy, Graphics.TOP | Graphics.LEFT);
			}
			xx += ge.m_imgInfobar.getWidth();
			g.drawString(Integer.toString(m_rank[index].value3), xx + 20, yy, Graphics.TOP | Graphics.LEFT);
			xx = Tools.noteBarX3;
			g.drawString(Integer.toString(m_rank[index].value4), xx + 20, yy, Graphics.TOP | Graphics.LEFT);
		} else if (acttype == 33) {
			xx = NoticeBoard.startX + 10;
			yy = posy + Tools.SUB_CHAR;
			// the chosen option is drawn in blue
			if (index == m_optionedIdx) {
				g.setColor(0x0000ff);
			} else {
				g.setColor(0x0);
			}
			g.drawString(option[index], xx, yy, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Exam rows use a flat fill; other lists use the standard selection bar.
	 */
	@Override
	public void drawSelected(Graphics g, int index, int posx, int posy, int width, int height, int align) {
		if (acttype == 33) {
			g.setColor(0xc5b6b8);
			g.fillRect(posx, posy, width, height);
		} else {
			MainCanvas.drawSelectLineBar(g, posx, posy, width);
		}

	}

	@Override
	public void drawUnSelected(Graphics g, int index, int posx, int posy, int width, int height, int align) {
		if (acttype == 33) {
			g.setColor(0xfff2d4);
			g.fillRect(posx, posy, width, height);
		} else {
			g.setColor(0xfdde8c);
			g.fillRect(posx, posy, width, height);
		}
	}

	/**
	 * Touches are not handled through this callback.
	 */
	@Override
	public KeyResult screenTouched() {
		return null;
	}

	/**
	 * Anchor callback of the pet bank widgets. Ids 101 to 106 are the six cells (id - 101), drawn
	 * locked past the permanent plus extra count. 107 is the name bar and 108 and 109 the pet's
	 * equipment. 111 to 134 are info bars with one pet value each, where the anchor argument is
	 * passed as the bar's width. All values follow m_pets[cursel].
	 */
	@Override
	public void drawAnchor(Graphics g, int id, short x, short y, short anchor) {
		if (id >= 101 && id <= 106) {
			Role ch = ge.getChar();
			int offset = id - 101;
			if (offset > ch.m_nPermanentPetbankCell + ch.m_nExtraPetbankCell) {
				ItemsGrid.drawItemBack3(g, x, y);
			} else {
				ItemsGrid.drawItemBack(g, x, y);
			}
			if (cursel == (id - 101)) {
				ItemsGrid.drawItemBack2(g, x, y);
			}
			if (m_pets[id - 101] != null) {
				if (m_pets[id - 101].imgHead == null) {
					m_pets[id - 101].imgHead = Tools.loadImage("/res/head/mhead" + m_pets[id - 101].getMonster().getPic() + ".png");
				}
				g.drawImage(m_pets[id - 101].imgHead, ItemsGrid.petOffX + x, ItemsGrid.petOffY + y, Graphics.TOP | Graphics.LEFT);
			}
		} else if (id == 107) {
			MainCanvas.getIns().drawInfoBar(g, x, y, anchor, Graphics.TOP | Graphics.LEFT);
			Pet pet = m_pets[cursel];
			if (pet != null) {
				g.drawString(pet.m_name, x + 6, y + 3, Graphics.TOP | Graphics.LEFT);
			}
		} else if (id == 108) {
			ItemsGrid.drawItemBack(g, x, y);
			Pet pet = m_pets[cursel];
			if (pet != null && pet.m_equipid != 0) {
				if (pet.m_Equip.m_item == null) {
					pet.m_Equip.m_item = ge.getItem(pet.m_Equip.getID());
				}
				if (pet.m_Equip.m_item.isOK()) {
					pet.m_Equip.m_image = ImageManager.getIns().getItemImage(pet.m_Equip.m_item.m_pic);
				}
				if (pet.m_Equip.m_image != null)
					g
							.drawImage(pet.m_Equip.m_image, ItemsGrid.itemOffX + x, ItemsGrid.itemOffY + y, Graphics.TOP
									| Graphics.LEFT);
			}
		} else if (id == 109) {
			Pet pet = m_pets[cursel];
			if (pet != null && pet.m_equipid != 0) {
				g.setColor(0x0);
				pet.m_Equip.setClassColor(g);
				g.drawString("+" + (int) pet.m_Equip.m_ulevel + " " + pet.m_Equip.m_item.m_name, x, y,
						Graphics.TOP | Graphics.LEFT);
			}
		} else if (id >= 111 && id <= 134) {
			Pet pet = m_pets[cursel];
			if (id >= 111 && id <= 134) {
				MainCanvas.getIns().drawInfoBar(g, x, y, anchor, Graphics.TOP | Graphics.LEFT);
				x += 6;
				y += 3;
			}
			if (pet != null) {
				switch (id) {
				case 111:
					g.drawString("" + pet.m_level, x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 112:
					g.drawString("" + pet.m_life, x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 113:
					int xi = pet.m_xiang;
					if (xi == 0) {
						g.drawString("\u65e0", x, y, Graphics.TOP | Graphics.LEFT);
					} else {
						g.drawString(Const.XiangName[xi - 1], x, y, Graphics.TOP | Graphics.LEFT);
					}
					break;
				case 114:
					StringBuffer sb = new StringBuffer();
					int sid;
					for (int i = 0; i < pet.getSkillNum(); i++) {
						sid = pet.getSkill(i);
						SkillDef sd = ge.findSkill(sid);
						if (sd != null) {
							sb.append(sd.name);
							sb.append("(");
							sb.append(pet.getSkillLv(i));
							sb.append(")");
						}
						if (i != pet.getSkillNum() - 1) {
							sb.append(",");
						}
					}
					g.drawString(sb.toString(), x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 115:
					// getPClass is 1-based into Const.GrowLevel.
					int c = pet.getPClass();
					g.drawString(Const.GrowLevel[c - 1], x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 116:
					int grow_mp = pet.getGrowup(1);
					g.drawString("" + grow_mp, x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 117:
					int grow_hp = pet.getGrowup(2);
					g.drawString("" + grow_hp, x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 118:
					int grow_attack = pet.getGrowup(4);
					g.drawString("" + grow_attack, x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 119:
					int grow_m_attack = pet.getGrowup(5);
					g.drawString("" + grow_m_attack, x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 120:
					int grow_speed = pet.getGrowup(3);
					g.drawString("" + grow_speed, x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 121:
					g.drawString("" + pet.m_apoint, x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 127:
					x -= 5;
					y -= 2;
					ge.drawHp(g, x, y, anchor, pet.m_hp, pet.getMaxHP());
					break;
				case 128:
					x -= 5;
					y -= 2;
					ge.drawMp(g, x, y, anchor, pet.m_mp, pet.getMaxMP());
					break;
				case 129:
					x -= 5;
					y -= 2;
					ge.drawExp(g, x, y, anchor, pet.getExp(), pet.getNextExp());
					break;
				case 130:
					g.drawString("" + pet.getAttack(), x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 131:
					g.drawString("" + pet.getMAttack(), x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 132:
					g.drawString("" + pet.getDefence(), x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 133:
					g.drawString("" + pet.getSpeed(), x, y, Graphics.TOP | Graphics.LEFT);
					break;
				case 134:
					g.drawString("" + pet.getWuxue(), x, y, Graphics.TOP | Graphics.LEFT);
					break;
				}
				// Ids 122 to 126 show pet.m_attr[0] to [4].
				if (id >= 122 && id <= 126) {
					g.drawString("" + pet.m_attr[id - 122], x, y, Graphics.TOP | Graphics.LEFT);
				}

			}
		}
	}
}
