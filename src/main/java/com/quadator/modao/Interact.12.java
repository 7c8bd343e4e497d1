package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Graphics;

public class Interact implements NoticeBoardImpl, InputBoardImpl, ListLineImpl, AnchorImpl {

	private int ctype;
	public int cursel;
	private int curtab;
	private String[] m_StrHistory;
	private PItem[] m_bank;
	private Pet[] m_pets;
	private GObject[] m_rank;
	public int m_state;
	private String[] option;
	private PlayerSkill[] skills;
	private int[] m_input = new int[5];
	private int m_optionedIdx = -1;
	private GameEngine ge;
	private int acttype;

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

	@Override
	public void drawCommonLineFront(Graphics g, int index, int posx, int posy, int width, int height,
			int align, SuperListBox tragetlistbox) {
		String str;
		int xx, yy;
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

	@Override
	public KeyResult screenTouched() {
		return null;
	}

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
				if (id >= 122 && id <= 126) {
					g.drawString("" + pet.m_attr[id - 122], x, y, Graphics.TOP | Graphics.LEFT);
				}

			}
		}
	}

}
