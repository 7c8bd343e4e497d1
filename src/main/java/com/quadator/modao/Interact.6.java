package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.SuperListBox;

/**
 * 玩家的操作事物类
 * 
 */
public class Interact implements NoticeBoardImpl, InputBoardImpl, ListLineImpl, AnchorImpl {
	public int m_state;
	public int m_subState;
	
	
	private int m_maxcase;
	static int boxStartX1 = 181;
	static int boxGapX3 = 100;
	static int boxStartY = 233;
	private int curtab;
	private PItem[] m_bank;
	private int m_nbank;

	private byte total2;
	private byte showfrom2;
	private byte capacity2;
	
	private SuperListBox lineLearnSkill;
	private PlayerSkill[] skills;

	/** 我在操作的事物类型 */
	private int ctype;
	/** 物品的格子选择位置 */
	public int cursel;
	public DialogTree diaTree;
	private int inputid;
	/** 玩家可输入 */
	private int[] m_input = new int[5];
	private int[] m_innum = new int[5];

	/** 避免重复发送发包标志 */
	private boolean response;

	private GameEngine ge;
	private Backpack m_backpack;
	private Shop m_shop;
	NoticeBoard interBox;

	/**
	 * 构造对话框
	 */
	public void constrTreeBoard() {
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

	public void setInput(int ind, int pind, int num) {
		m_input[ind] = (byte) pind;
		m_innum[ind] = (byte) num;
	}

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

	public void setInput(int res, String ins) {
		
		if (res == 0) {
			
			ge.reqInteract(0);
		} else {
			
			ge.reqInteract(1, ins);
		}
	}

	private void handleCase() {
		boolean gonext;
		int dx = boxStartX1;
		int dy = boxStartY;
		if (m_state == 1) {
			gonext = false;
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

	private void handleBMoney() {
		KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
		if (kr.key == 2) {
			ge.reqInteract(1, kr.value);
		} else if (kr.key == 1) {
			ge.reqInteract(0);
		}
	}

	private void handleBangMoney() {
		KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
		if (kr.key == 2) {
			ge.reqInteract(1, kr.value);
		} else if (kr.key == 1) {
			ge.reqInteract(0);
		}
	}

	private void handleNumdinner() {
		KeyResult kr = InputBoard.getIns().keyPressed(MainCanvas.getIns().m_key_push);
		if (kr.key == 2) {
			ge.reqInteract(1, kr.value);
		} else if (kr.key == 1) {
			ge.reqInteract(0);
		}
	}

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
					if (curtab != i) {
						curtab = i;
						cursel = 0;
					}
				}
			}

			int startx = itemx;
			int starty = itemy;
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

}
