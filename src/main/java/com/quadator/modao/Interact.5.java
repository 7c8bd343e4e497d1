package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.SuperListBox;
import com.quadator.widget.Widget;

public class Interact implements NoticeBoardImpl, InputBoardImpl, ListLineImpl, AnchorImpl
{
	protected final static int INTERACT_DIALOG = 1;
	protected final static int INTERACT_OPTIONS = 2;
	protected final static int INTERACT_INPUT = 3;
	protected final static int INTERACT_SHOPPING = 4;
	protected final static int INTERACT_NOTE = 5;
	protected final static int INTERACT_INPUTPET = 6;
	protected final static int INTERACT_INPUTPACK = 7;
	protected final static int INTERACT_INPUTSKILL = 8;
	protected final static int INTERACT_INPUTNAME = 9;
	protected final static int INTERACT_INPUTNUMSET = 10;
	protected final static int INTERACT_BANK = 11;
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
	public final static int INTERACT_EXAMINATION = 33;
	private final static int INTERACT_ANSWER = 34;
	private final static int INTERACT_DUEL = 35;
	public final static int INTERACT_MAKEFAIRY = 36;
	public final static int INTERACT_SHOP = 37;
	public final static int INTERACT_INPUTHOTSPOT = 38;
	/*临时变量保存输入状态*/
	private int m_input[] = new int[5];

	public String dname;
	public String dname2;

	public int nopt;

	NoticeBoard interBox;

	private int m_page;
	
	private Backpack m_backpack;
	private String[] m_StrHistory;
	private PItem[] m_bank;
	private int[] optid;
	private String[] option;
	private PItem m_target;
	private int m_value;

	SuperListBox lineOpts;
	private SuperListBox lineHunting;
	private SuperListBox lineLearnSkill;
	private SuperListBox lineBanggoods;
	private SuperListBox lineBangHistory;
	private SuperListBox lineRank;
	private SuperListBox lineWeddingList;
	private SuperListBox lineTradeCrystal;
	private SuperListBox lineBangList;
	private Shop m_shop;
	private PlayerSkill skills[];
	public DialogTree diaTree;
	
	private long m_timeStart;
	private int m_optionedIdx = -1;
	private int m_selectedFunc = -1;
	private String m_tipMsg;
	private boolean m_bNoneFunction;
	private int m_curQuestion;
	

	private GObject m_rank[];
	private int nskill;
	private int ctype;
	public int m_state;
	private int acttype;
	private boolean response;
	public int cursel;
	private int showfrom;
	private Pet[] m_pets;
	Widget w_pet_bank;
	Widget w_pet_bank_info;
	String question;
	private int menusel;
	private int examOpt;
	private int inputid;
	
	boolean loadingBangList = false;
	private int pageBangList;
	boolean needLoadBangList = true;
	private int m_maxcase;
	private String[] smsNumber;
	private String[] smsContent;

	private int m_money = -1;
	private GameEngine ge;
	private int m_nbank;
	private int m_nrank;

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
			byte by1, by2;
			by1 = rs.decodeByte();
			by2 = rs.decodeByte();
			actInputItem(by1, by2);
		}
		else if (op == INTERACT_SHOPPING)
		{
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
			if (m_backpack == null)
			{
				m_backpack = new Backpack(ge, 1);
			}
			m_backpack.setInput(rs.decodeByte());
			acttype = INTERACT_INPUTPACK;
		}
		else if (op == INTERACT_INPUTSKILL)
		{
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
				setInput(2, GameEngine.getChar().findPack(616), 1);
			}
			else if (ctype == 11)
			{
				// input slots are kept as they are
			}
			else if (ctype == 12)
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
			acttype = INTERACT_LIST_BANGPAI_BASIC;

			if (m_rank == null)
				m_rank = new GObject[20 ];
			
			loadingBangList = false;
			pageBangList = (int)rs.decodeByte();
			Tools.print("interact recv page = " + pageBangList);
			int num = rs.decodeByte();
			
			Tools.print("bangpai got list , page = " + pageBangList + ", num = " + num);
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
				
				lineBangList = new SuperListBox(Tools.startLineX11,
								Tools.startLineY, Tools.lineWidth11,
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
			
			if (m_nrank > 0)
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
			if (m_rank == null)
				m_rank = new GObject[20 ];

			m_nrank = rs.decodeByte();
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
			acttype = INTERACT_BNGPAI_INPUTNUM;
			m_value = rs.decodeShort();
			InputBoard.getIns().init(99, "输入数量", this);
			InputBoard.getIns().setOneItem("数量");
		}
		else if (op ==INTERACT_BNGPAI_SHOPPING || op == INTERACT_BNGPAI_ITEMSSHOP)
		{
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
				int i2 = tobj.value4;
				int i1 = tobj.value4/60;
				
				
				i1 += ((i2 % 60) == 0)? 0:1;
				
				tobj.value4 = i1;
				tobj.state = rs.decodeByte();
				m_rank[i] = tobj;
			}
			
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
		}
		else if (op == INTERACT_PETBANKSHOP)
		{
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
		} 
		else if (op == INTERACT_HOTSPOT)
		{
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
			String msg = rs.decodeString();
			acttype = INTERACT_INPUTNAME;
			ge.goInput(38, msg);
		}
		else if (op == INTERACT_EXAMINATION)
		{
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
			m_optionedIdx = rs.decodeByte();
			m_bNoneFunction = true;
		}
		else if (op == INTERACT_DUEL)
		{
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
			acttype = INTERACT_MAKEFAIRY;
			m_state =  rs.decodeByte();
			interBox.init("制作仙器", (String[])null, null, this);
			
		}
		else if(op == INTERACT_SHOP)
		{
			acttype = INTERACT_SHOP;
			diaTree = new DialogTree();
			diaTree.init(rs);
			diaTree.curNode = diaTree.rootNode;
			constrTreeBoard();
		}
		else if(op == INTERACT_INPUTHOTSPOT)
		{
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

	
}
