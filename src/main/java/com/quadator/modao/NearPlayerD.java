/*
 * Shows the list of nearby players sent by the server. Confirming a row either sends a request for
 * that player directly or opens a popup of player actions. gotNearPlayer fills tobject and builds
 * the SuperListBox crowd, which calls back into the ListLineImpl methods here to paint each row.
 * handle runs a two-state machine: state_main feeds keys to the list and state_menu feeds them to
 * the shared PopupList, which draw paints only in state_menu. handle returns true once an action
 * is sent or the screen is left, and sets cursel to -1 when leaving.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Graphics;

public class NearPlayerD implements ListLineImpl {

	static final byte state_main = 0;
	static final byte state_menu = 1;

	/**
	 * Holds state_main or state_menu; chooses which widget handle feeds keys to and whether draw
	 * shows the popup.
	 */
	private byte state;

	/**
	 * Index into tobject of the chosen player; it is -1 after leaving the screen or when the list
	 * is empty.
	 */
	private int cursel;

	public SuperListBox crowd;

	private int nobject;

	private GObject[] tobject;
	private GameEngine m_ge = null;
	/**
	 * Selects what a confirmed row does in handle: 1 calls reqBangInvite at once, 2 only records
	 * the selection, and any other value opens the action popup.
	 */
	private int m_type;

	public NearPlayerD(GameEngine ge) {
		m_ge = ge;
		state = state_main;
		m_type = 0;

	}

	public void setType(int t) {
		m_type = t;
	}

	public void draw(Graphics g) {
		MainCanvas.getIns().drawST_BK(g, "附近玩家", "确定", "返回");
		m_ge.drawNoteBar(g, Tools.noteBarX1, Tools.noteBarY, "玩家名称", Graphics.TOP | Graphics.LEFT);
		m_ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "玩家等级", Graphics.TOP
				| Graphics.LEFT);
		if (crowd != null) {
			crowd.draw(g);
		}
		MainCanvas.drawLinesDeFault(g);
		if (state == state_menu) {
			PopupList.getIns().draw(g);
		}
	}

	public int getCurSel() {
		return cursel;
	}

	public int getID(int ind) {

		// Reads the entry at cursel, so the result follows the current selection rather than the
		// argument.
		return tobject[cursel].id;
	}

	public String getNick(int ind) {

		return tobject[cursel].name;
	}

	public boolean handle() {
		if (state == state_main) {
			m_ge.SetMenuSKPos();
			if (crowd != null) {
				KeyResult kr = crowd.keyPressed(MainCanvas.getIns().m_key_push);
				// Key 2 carries the chosen row index in kr.value; key 1 leaves the screen with no
				// selection.
				if (kr.key == 2) {
					if (m_type == 1) {
						m_ge.reqBangInvite(tobject[kr.value].id);
						return true;
					} else if (m_type == 2) {
						cursel = kr.value;
						return true;
					} else {
						cursel = kr.value;
						state = state_menu;
						int dx, dy;
						dx = 100;
						// Places the popup beside the highlighted row: rows are 32 pixels apart
						// starting at y 70, so when getCurDraw() returns 2 the popup opens at y
						// 134.
						dy = crowd.getCurDraw() * 32 + 70;
						String[] strs = { "切磋武功", "战斗PK", "安全交易", "邀请组队", "请求加入", "加为好友",
								"发送信件", "信息查询" };
						PopupList.getIns().init(dx, dy, strs, true);
					}

				} else if (kr.key == 1) {
					cursel = -1;
					return true;
				}
			} else {
				// With no list shown, only these two key codes end the screen.
				if (m_ge.press(262144) || m_ge.press(131072)) {
					Tools.print("NearPlayer return true");
					cursel = -1;
					return true;
				}
			}
		} else if (state == state_menu) {
			KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				// Popup indices follow the order of strs built in the state_main branch, 0 through
				// 7.
				int menusel = kr.value;

				if (menusel == 0) {
					m_ge.reqMatch(1, tobject[cursel].id);
					return true;
				} else if (menusel == 1) {
					m_ge.reqPK(tobject[cursel].id);
					return true;
				} else if (menusel == 2) {
					m_ge.reqAskTrade(tobject[cursel].id);
					return true;
				} else if (menusel == 3) {
					m_ge.reqTeamInvite(tobject[cursel].id);
					return true;
				} else if (menusel == 4) {
					m_ge.reqTeamApply(tobject[cursel].id);
					return true;
				} else if (menusel == 5) {
					m_ge.reqAddhot(tobject[cursel].id);
					return true;
				} else if (menusel == 6) {
					// 发送信件
					m_ge.goSendMail(tobject[cursel].id, tobject[cursel].name);
					return true;
				} else if (menusel == 7) {
					//信息查询
					m_ge.reqPlayerDetail(4, tobject[cursel].id);
					return true;
				}
				// Any other confirmed index still ends the screen.
				return true;
			} else if (kr.key == 1) {
				state = state_main;
			}

		}
		return false;
	}

	public void gotNearPlayer(ReadStream rs) {
		tobject = null;

		// Wire layout: one byte count, then for each player an int id, a string name and an
		// unsigned byte shown in the level column.
		nobject = rs.decodeByte();

		tobject = new GObject[nobject];

		for (int i = 0; i < nobject; i++) {

			int id = rs.decodeInt();
			String name = rs.decodeString();

			tobject[i] = new GObject(id, name);
			tobject[i].value = rs.decodeUByte();
		}
		// An empty list leaves crowd null, which makes draw skip the list and sends handle down
		// the key-code exit path.
		cursel = -1;
		crowd = null;
		if (nobject > 0) {
			cursel = 0;
			crowd = new SuperListBox(Tools.startLineX, Tools.startLineY, Tools.lineWidth, Tools.GAP_32, Tools.scrollCap,
					tobject.length, Graphics.TOP | Graphics.LEFT);
			crowd.setIListline(this);
		}
	}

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
	public void drawCommonLineBack(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align,
			SuperListBox list) {
	}

	@Override
	public void drawCommonLineFront(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align,
			SuperListBox line) {
		// The name is inset 10 pixels; the value is drawn at noteBarX3 so it lines up under the
		// level header painted by draw.
		int textX = posx + 10, textY = posy + Tools.SUB_CHAR;
		g.setColor(0x000000);
		// Highlighted rows switch from black to red text.
		if (line != null && line.needHighLight(lineIndex)) {
			g.setColor(0xFF0000);
		}
		g.drawString(tobject[lineIndex].name, textX,
				textY, Graphics.TOP | Graphics.LEFT);
		g.drawString(Integer.toString(tobject[lineIndex].value), Tools.noteBarX3,
				textY, Graphics.TOP | Graphics.LEFT);
	}

	@Override
	public KeyResult screenTouched() {
		return null;
	}
}
