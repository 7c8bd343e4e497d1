package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.SuperListBox;
import com.quadator.widget.Widget;

import javax.microedition.lcdui.Graphics;

public class Interact implements NoticeBoardImpl, InputBoardImpl, ListLineImpl,
		AnchorImpl {
	static int scrollCap;
	static int scrollHeight;
	static int descWidth;
	static int gap;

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
	private static final String[] MenuItemName = { "\u5bc4\u5b58", "\u53d6\u51fa", "\u53d6\u6d88" };
	private static final int ARTIFACT_DEFAULT = 1;
	private static final int ARTIFACT_TRANSFER_BLUE = 2;
	private static final int ARTIFACT_TRANSFER_GREEN = 3;
	private static final int INTERACT_DIALOG = 1;
	private static final int INTERACT_OPTION = 2;
	private static final int INTERACT_CASE = 3;
	private static final int INTERACT_SHOP = 4;
	private static final int INTERACT_MSG = 5;
	private static final int INTERACT_PET = 6;
	private static final int INTERACT_PACK = 7;
	private static final int INTERACT_SKILL = 8;
	private static final int INTERACT_INPUT = 9;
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

	
	public int m_state, m_subState;
	public int m_fromScene;


	private int m_maxcase;
	private int[] m_input = new int[5];
	private int[] m_innum = new int[5];
	public DialogTree diaTree;

	boolean loadingBangList = false;
	boolean needLoadBangList = true;

	private int m_money = -1;
	private int menusel;
	private int m_page;
	private int curtab;
	private int ctype;
	private byte capacity2, total2;
	private Backpack m_backpack;
	private int[] optid;

	private GObject[] m_rank;
	private int m_nrank, m_value;
	private boolean m_bNoneFunction;

	private int m_optionedIdx = -1;
	private int m_selectedFunc = -1;
	private int pageBangList;

	private PItem[] m_bank;
	private int m_nbank;
	private int m_rate;
	private PItem m_target;
	private boolean m_showtip;
	private String m_tipMsg;
	private Pet[] m_pets;
	private PetShow m_petshow;
	private int showfrom;
	private byte showfrom2;
	private int m_EShop_PosX, m_EShop_PosY;
	private int m_leftTime;
	private long m_timeStart;
	private int nskill;
	private PlayerSkill[] skills;
	private Shop m_shop;

	private String[] smsNumber, smsContent;

	private GameEngine ge;
	private int acttype;
	String question;
	private int examOpt;
	private boolean response;
	private String[] m_StrHistory;
	private int m_curQuestion;
	public int nopt;
	public int cursel;
	private int inputid;

	private int m_nmenu;
	private int[] m_menu = new int[2];
	private String[] m_SubMenu = { "\u91c7\u96c6", "\u4fee\u7f2e", "\u63d0\u901f" };
	String[] strHunting = { "\u72b6\u6001", "\u7b49\u7ea7", "\u8d4f\u91d1" };

	private SuperListBox lineBangList, lineRank, lineBangHistory,
			lineBanggoods;
	private SuperListBox lineWeddingList;
	private SuperListBox lineHunting;
	private SuperListBox lineLearnSkill;
	private SuperListBox lineTradeCrystal;
	SuperListBox lineOpts;
	Widget w_pet_bank;
	Widget w_pet_bank_info;
	NoticeBoard interBox;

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

	private void actDialog(String name, String cont) {
		acttype = INTERACT_DIALOG;
		this.interBox.init(name, null, cont, null);
	}

	private String[] option;
	public String dname;
	public String dname2;

	private void actOption(String name, String t) {
		acttype = INTERACT_OPTION;
		dname = name;
		cursel = 0;
		interBox.init(name, option, t, null);
	}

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
		if (ind < 0 || ind >= skills.length) {
			return 2;
		}
		Role r = GameEngine.getChar();

		r.findSkill(skills[ind].id);
		int lv = skills[ind].level;
		if (lv >= r.level) {
			return 1;
		}
		int jia;
		int sind;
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
				if (skills[ind].id == 8) {
					sind = r.findSkill(21);
				} else {
					sind = r.findSkill(skills[ind].id - 3);
				}
				if (sind == -1 || r.getSkillBLv(sind) < 60) {
					return 2;
				}

			}
		}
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
		if (r.getMoney() < skills[ind].money) {
			return 3;
		}
		if (r.getQianneng() < skills[ind].qianneng) {
			return 4;
		}

		return 0;
	}

}
