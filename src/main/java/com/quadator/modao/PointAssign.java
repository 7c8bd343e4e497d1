/*
 * Runs a two-step stat-point dialog on the shared NoticeBoard singleton. The constructor shows the
 * character's unassigned attribute and affinity points with three choices and sets state 0. The
 * caller then calls handle once per key event. In state 0, the first choice builds a suggested
 * split from the character's m_wuxing and moves to state 1. The second choice opens character
 * info. In state 1, confirming sends one assign request per point through the engine.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;

import javax.microedition.lcdui.Graphics;

public class PointAssign {
	private GameEngine m_ge;
	private int state;
	/**
	 * Indexed by m_wuxing - 1, so m_wuxing is expected to lie between 1 and 5.
	 */
	public static final String[] MENPAI = { "金", "木", "水", "火", "土" };
	/**
	 * Each row holds the main stat and then the secondary stat for that m_wuxing. Rows 1 and 4
	 * share a first entry, as do rows 0, 2 and 3, which matches the two branches in reqAutoAssign.
	 */
	public static final String[][] ASSIGN = {
			{ "灵力", "耐力" }, { "力量", "敏捷" },
			{ "灵力", "体力" }, { "灵力", "敏捷" }, { "力量", "耐力" }, };

	public PointAssign(GameEngine ge) {
		m_ge = ge;
		String[] choices = new String[] { "自动配点", "手动配点", "稍后再说" };
		Role r = GameEngine.getChar();
		int Apoint = r.getAPoint();
		int Xpoint = r.getXPoint();
		StringBuffer desc = new StringBuffer();
		desc.append("您目前还有未分配的");
		desc.append(Apoint + "属性点和" + Xpoint + "相性点。");
		NoticeBoard.getIns().init("系统配点", choices, desc.toString(), null);
		state = 0;
	}

	public void draw(Graphics g) {
		NoticeBoard.getIns().draw(g);
	}

	/**
	 * Returns true when the current step was acted on or dismissed (key 1), and false while
	 * waiting for input. For example, choice 0 returns false because the dialog continues in state
	 * 1.
	 */
	public boolean handle() {
		if (state == 0) {
			KeyResult kr = NoticeBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				switch (kr.value) {
				case 0:
					Role r = GameEngine.getChar();
					state = 1;
					StringBuffer sb = new StringBuffer();
					sb.append("[c1]点击[c0]属性/相性后面的[c1]加号按钮[c0]进行加点，根据您的职业，建议您[c1]加");
					if (r.getAPoint() > 0) {
						// Suggests four fifths as the main stat, rounded down to a multiple of 4.
						// For 12 points: 12/5*4 = 8 main and 4 secondary. For 3 points: 3/5*4 = 0,
						// so all 3 go to the main stat.
						int cnt1 = r.getAPoint() / 5 * 4;
						if (cnt1 == 0)
							cnt1 = r.getAPoint();
						int cnt2 = r.getAPoint() - cnt1;
						if (cnt1 != 0) {
							sb.append(cnt1 + "点"
									+ ASSIGN[r.m_wuxing - 1][0]);
							sb.append("[c0]");
						}
						if (cnt2 != 0) {
							sb.append(",");
							sb.append("[c1]");
							sb.append(cnt2 + "点"
									+ ASSIGN[r.m_wuxing - 1][1]);
							sb.append("[c0]");
						}
					}
					if (r.getXPoint() > 0) {
						sb.append(",");
						sb.append("[c1]");
						sb.append(r.getXPoint() + "点" + MENPAI[r.m_wuxing - 1]
								+ "相。");
						sb.append("[c0]");
					}
					NoticeBoard.getIns().init("自动加点",
							null,
							new String[] {"确认加点","取消"},sb.toString(), null);
					break;
				case 1:
					Tools.print("point assign press manual ----");
					m_ge.goCharInfo();
					return true;
				case 2:
					return true;
				}
			} else if (kr.key == 1) {
				return true;
			}
		} else if (state == 1) {
			KeyResult kr = NoticeBoard.getIns().keyPressed(
					MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				// Requests are sent only with at least 30 attribute points or any affinity point.
				// Either way the dialog reports done.
				if (GameEngine.getChar().getAPoint() >= 30
						|| GameEngine.getChar().getXPoint() > 0) {
					reqAutoAssign();
					m_ge.addScrollTip("分配成功");
				}

				return true;
			} else if (kr.key == 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Sends Apoint/5 groups of five requests: four to the main stat code and one to the secondary.
	 * For 12 points that is 2 groups (8 + 2), and the remaining 2 points are not requested. Each
	 * affinity point then gets its own request for m_wuxing.
	 */
	private void reqAutoAssign() {
		int Apoint = GameEngine.getChar().getAPoint();
		int Xpoint = GameEngine.getChar().getXPoint();
		int xiang = GameEngine.getChar().m_wuxing - 1;
		int i;
		if (xiang == 1 || xiang == 4) {
			int cnt = Apoint / 5;
			for (i = 0; i < cnt; i++) {
				for (int j = 0; j < 4; j++) {
					m_ge
							.reqAssignAttr(2);
				}
				m_ge.reqAssignAttr(xiang == 1 ? 3
						: 5);
			}
		} else {
			int cnt = Apoint / 5;
			for (i = 0; i < cnt; i++) {
				for (int j = 0; j < 4; j++) {
					m_ge
							.reqAssignAttr(4);
				}
				if (xiang == 0) {
					m_ge.reqAssignAttr(5);

				} else if (xiang == 2) {
					m_ge.reqAssignAttr(1);

				} else {

					m_ge.reqAssignAttr(3);

				}
			}
		}
		for (i = 0; i < Xpoint; i++) {
			m_ge.reqAssignXiang(xiang + 1);
		}
	}

}
