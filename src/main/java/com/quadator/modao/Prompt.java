/*
 * Drives one modal server prompt at a time, chosen by m_state, where -1 means idle. The setPrompt*
 * methods pick the state and fill either the private NoticeBoard or the InputBoard. Each frame,
 * draw renders the active board and, for timed states, a countdown. handle passes the key to the
 * board and turns confirm or cancel into the matching GameEngine request. The class also acts as
 * the callback for both boards, drawing scrolled announcement text and the question image into
 * them.
 */
package com.quadator.modao;

import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.ScrollBar;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Prompt implements NoticeBoardImpl, InputBoardImpl {
	/**
	 * Type codes for team requests that a magic-box flag can accept without user input.
	 */
	private static final int TYPE_ACCEPT_TEAM = 5;
	private static final int TYPE_ACCEPT_TEAM_APPROVE = 4;
	InputBoard input_prompt;
	NoticeBoard nb_prompt;
	private String[] m_answer = new String[4];
	public byte m_state;
	private int m_type;
	private int m_tid;
	/**
	 * Seconds left on the boss prompt. draw recomputes it and handleBoss reads it, so the timeout
	 * only fires after a frame has been drawn.
	 */
	private int m_limit = 30;
	private ComplexText m_cont;
	private GameEngine m_ge;
	int max_line;
	private int m_total;// 总显示多少行
	private int m_capacity;// 最多容纳多少行可以显示
	private int m_showfrom;// 从第几行开始显示

	static final byte state_msg = 0;
	static final byte state_select = 1;
	static final byte state_bill = 2;
	static final byte state_xing = 3;
	static final byte state_boss = 4;
	static final byte state_question = 5;// 答题
	static final byte state_question_image = 6;
	private long m_xingstart;// 开始倒计时的时间
	private byte optQuestion;
	private Image imgQuestion;

	/**
	 * Starts idle (-1), so the guarded setters will accept the first prompt.
	 */
	Prompt(GameEngine ge) {
		m_ge = ge;
		m_state = -1;
		nb_prompt = new NoticeBoard();
		input_prompt = new InputBoard();
	}

	/**
	 * Ignored while another prompt is active. t selects which request handleSelect sends, and tid
	 * is passed along with it.
	 */
	public void setPrompt(int t, int tid, String msg) {
		if (m_state < 0) {
			m_state = state_select;
			m_type = t;
			m_tid = tid;
			nb_prompt.init(msg);
		}
	}

	public void setPromptBoss(String question) {
		if (m_state < 0) {
			m_state = state_boss;
			m_xingstart = System.currentTimeMillis();
			nb_prompt.init(question);
		}
	}

	/**
	 * Unlike the guarded setters, this replaces any active prompt. The four answers become the
	 * board's choices, so the index chosen is what gets sent.
	 */
	public void setPromptQuestion(String question, String ans1, String ans2,
			String ans3, String ans4) {
		m_state = state_question;
		m_answer = new String[4];
		m_answer[0] = ans1;
		m_answer[1] = ans2;
		m_answer[2] = ans3;
		m_answer[3] = ans4;
		m_xingstart = System.currentTimeMillis();
		String[] strs = { ans1, ans2, ans3, ans4 };
		nb_prompt.init("答题", strs, question, null);
	}

	/*
	 * opt 表示作答方式 <br>
	 * question 问题 <br>
	 * opt 1：直接在输入框中作答 2：点击后进入输入界面作答
	 */
	public void setPromptQuestionImage(byte opt, String question, ReadStream rs) {
		m_state = state_question_image;
		optQuestion = opt;
		imgQuestion = rs.decodeImage();
		if (opt == 1) {
			input_prompt.init(0, 10000000, "星灵仙子", this);
			input_prompt.setOneItem(question);
		} else if (opt == 2) {
			nb_prompt.init("星灵仙子", null, new String[] { "点击输入","" },
					question, null);
		}
	}

	/**
	 * Plain message that any confirm or cancel dismisses, and only when no prompt is active.
	 */
	public void setPromptMsg(String msg) {

		if (m_state < 0) {
			m_state = state_msg;
			nb_prompt.init(msg);
		}
	}

	/**
	 * Lays out the text at board width and counts its lines. Capacity is textHeight /
	 * DEFAULT_LINE_GAP: with 120 and 20 that gives 6 lines. The scrollbar is registered with the
	 * canvas so it can scroll beyond that.
	 */
	public void setPromptBill(String bill) {

		if (m_state < 0) {
			Tools.print("promp setbill +"+bill);
			m_state = state_bill;
			m_cont = new ComplexText();
			m_cont.MakeText(bill, NoticeBoard.textWidth);
			m_total = m_cont.getLine();
			m_showfrom = 0;
			nb_prompt.init("系统公告", null, null, this);
			m_capacity = (NoticeBoard.textHeight / Tools.DEFAULT_LINE_GAP);
			ScrollBar.getIns2().init(ScrollBar.startx_in_noticebar,
					ScrollBar.starty_in_noticebar, ScrollBar.height_in_noticebar,
					m_total, m_capacity);
			MainCanvas.getIns().setTargetScrollbar(ScrollBar.getIns2());
		}
	}

	/**
	 * Replaces any active prompt, and the timer starts now. The input board has no callback, so
	 * nothing extra is drawn into it.
	 */
	public void setPromptXing(String question) {
		m_state = state_xing;
		m_xingstart = System.currentTimeMillis();
		input_prompt.init(0, 999999, "星灵仙子", null);
		input_prompt.setOneItem(question);
	}

	public void draw(Graphics g) {
		if (m_state == state_msg) {
			nb_prompt.draw(g);
		} else if (m_state == state_select) {
			nb_prompt.draw(g);
		} else if (m_state == state_bill) {
			nb_prompt.draw(g);
			if (m_total > m_capacity)
				ScrollBar.getIns2().drawAviable(g);
			else
				ScrollBar.getIns2().drawUnaviable(g);
		} else if (m_state == state_xing) {
			input_prompt.draw(g);
			Tools.clipGame(g);
			// Counts down from 60 whole seconds. After 61.5 s, (61500/1000) = 61 gives -1, which
			// is clamped to 0.
			int left = 60 - ((int) ((System.currentTimeMillis() - m_xingstart) / 1000));
			if (left < 0)
				left = 0;
			g.setColor(0xffffff);
			g.drawString("剩余时间：" + Integer.toString(left) + "秒",
					MainCanvas.SCREEN_WIDTH >> 1, NoticeBoard.startY
							+ NoticeBoard.height - 10, Graphics.HCENTER
							| Graphics.BOTTOM);
		} else if (m_state == state_boss) {// 问答
			nb_prompt.draw(g);
			Tools.clipGame(g);
			// Unlike the other countdowns, this one is stored in a field because handleBoss uses
			// it to auto-answer.
			m_limit = 30
					- ((int) ((System.currentTimeMillis() - m_xingstart) / 1000));
			if (m_limit < 0)
				m_limit = 0;
			g.drawString("剩余时间：" + Integer.toString(m_limit) + "秒",
					MainCanvas.SCREEN_WIDTH >> 1, NoticeBoard.startY
							+ NoticeBoard.height - 10, Graphics.HCENTER
							| Graphics.BOTTOM);
		} else if (m_state == state_question) {
			nb_prompt.draw(g);
			Tools.clipGame(g);
			int left = 60 - ((int) ((System.currentTimeMillis() - m_xingstart) / 1000));
			if (left < 0)
				left = 0;
			g.setColor(0xffffff);
			g.drawString("剩余时间：" + Integer.toString(left) + "秒",
					MainCanvas.SCREEN_WIDTH >> 1, NoticeBoard.startY
							+ NoticeBoard.height - 10, Graphics.HCENTER
							| Graphics.BOTTOM);
		} else if (m_state == state_question_image) {
			if (optQuestion == 1)
				input_prompt.draw(g);
			else if (optQuestion == 2) {
				nb_prompt.draw(g);
				g.drawImage(imgQuestion, NoticeBoard.startX + 10,
						NoticeBoard.startY + NoticeBoard.titleGap
								+ Tools.GAP_32, Graphics.LEFT | Graphics.TOP);
			}
		}
	}

	/**
	 * Dispatches on m_state to one handler per state. Idle or unknown states return false.
	 */
	public boolean handle() {

		return m_state == state_msg ? handleMsg() : m_state == state_select ? handleSelect()
				: m_state == state_bill ? handleBill() : m_state == state_xing ? handleXing()
						: m_state == state_boss ? handleBoss() : m_state == state_question ? handleQuestion()
								: m_state == state_question_image ? handleQuestionImage() : false;
	}

	/**
	 * Sends the index of the chosen answer. Cancel does not dismiss this prompt.
	 */
	private boolean handleQuestion() {
		boolean result = true;
		KeyResult kr = nb_prompt.keyPressed(MainCanvas.getIns().m_key_push);
		if (kr.key == 2) {
			m_ge.reqAnswerQuestion(kr.value);
		} else if (kr.key == 1) {
			result = false;
		} else {
			result = false;
		}
		return result;
	}

	private boolean handleMsg() {
		KeyResult kr = nb_prompt.keyPressed(MainCanvas.getIns().m_key_push);
		return (kr.key == 2) || (kr.key == 1) ? true : false;
	}

	/**
	 * With magic-box flag 2 set, team approve and accept requests are answered yes at once, before
	 * any key is read. Otherwise cancel sends 0 and confirm sends 1 for the request types. Types
	 * 3, 7 and 9 act only on confirm, yet cancel still returns true for them.
	 */
	private boolean handleSelect() {
		boolean result = true;
		Role r = GameEngine.getChar();
		if (r.m_magicBoxFlag != null && r.m_magicBoxFlag[2]) {
			// 按魔盒设置自动同意组队请求
			if (m_type == TYPE_ACCEPT_TEAM) {
				m_ge.reqTeamAccept(1, m_tid);
				return result;
			} else if (m_type == TYPE_ACCEPT_TEAM_APPROVE) {
				m_ge.reqTeamApprove(1, m_tid);
				return result;
			}
		}
		KeyResult kr = nb_prompt.keyPressed(MainCanvas.getIns().m_key_push);
		if (kr.key == 1) {
			if (m_type == 1) {
				m_ge.reqAnswerTrade(0, m_tid);
			} else if (m_type == 2) {
				m_ge.reqAnswerMatch(0, m_tid);
			} else if (m_type == 4) {
				m_ge.reqTeamApprove(0, m_tid);
			} else if (m_type == 5) {
				m_ge.reqTeamAccept(0, m_tid);
			} else if (m_type == 6) {
				m_ge.reqBangAccept(0, m_tid);
			} else if (m_type == 8) {
				m_ge.reqPK(0, m_tid);
			} else if (m_type == 10) {
				m_ge.reqINVITE_ALLY(0, m_tid);
			}
		} else if (kr.key == 2) {
			if (m_type == 1) {
				m_ge.reqAnswerTrade(1, m_tid);
			} else if (m_type == 2) {
				m_ge.reqAnswerMatch(1, m_tid);
			} else if (m_type == 3) {
				m_ge.reqTeamQuit();
			} else if (m_type == 4) {
				m_ge.reqTeamApprove(1, m_tid);
			} else if (m_type == 5) {
				m_ge.reqTeamAccept(1, m_tid);
			} else if (m_type == 6) {
				m_ge.reqBangAccept(1, m_tid);
			} else if (m_type == 7) {
				GameEngine.m_parent.Exit();
			} else if (m_type == 8) {
				m_ge.reqPK(1, m_tid);
			} else if (m_type == 9) {
				m_ge.reqTeamAFK_remove();
			} else if (m_type == 10) {
				m_ge.reqINVITE_ALLY(1, m_tid);
			}
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Confirm or cancel closes the announcement. Otherwise scroll keys 3, 4 and 11 move the first
	 * visible line to the scrollbar's value, but only when the text overflows.
	 */
	private boolean handleBill() {
		boolean result = true;
		KeyResult kr = nb_prompt.keyPressed(MainCanvas.getIns().m_key_push);
		if (kr.key == 2 ||kr.key == 1 ) {

			return true;
		} else {
			if (m_total > m_capacity) {
				kr = ScrollBar.getIns2().keyPressed(MainCanvas.getIns().m_key_push);
				if (kr.key == 3) {
					m_showfrom = kr.value;
				} else if (kr.key == 4) {
					m_showfrom = kr.value;
				} else if (kr.key == 11) {
					m_showfrom = kr.value;
				}
			}
		}
		return false;
	}

	private boolean handleXing() {
		KeyResult kr = input_prompt.keyPressed(MainCanvas.getIns().m_key_push);
		boolean result;
		if (kr.key == 2) {

			m_ge.reqAnswerXing(kr.value);
			result = true;
		} else {
			result = false;
		}
		return result;
	}

	/**
	 * Option 1 sends the typed number only when it is nonzero. Option 2 opens a separate input
	 * screen with the image, and the prompt stays open (false).
	 */
	private boolean handleQuestionImage() {
		boolean result = true;
		if (optQuestion == 1) {
			KeyResult kr = input_prompt.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				if (kr.value != 0) {
					m_ge.reqAnswerQuestionImage(String.valueOf(kr.value));
					return result;
				}

			}
		} else {
			KeyResult kr = nb_prompt.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				// 输入
				m_ge.goInput(41, imgQuestion);

			}
		}

		return false;
	}

	/**
	 * The auto-answer with 0 when flag 4 is set takes priority. Next, the timeout answers 1 once
	 * m_limit reaches 0. Only then is the key read.
	 */
	private boolean handleBoss() {
		boolean result = true;
		Role r = GameEngine.getChar();
		// Unlike handleSelect, this does not check m_magicBoxFlag for null first.
		if (r.m_magicBoxFlag[4]) {
			m_ge.reqAnswerBoss(0);
		} else if (m_limit <= 0) {
			m_ge.reqAnswerBoss(1);
		} else {
			KeyResult kr = nb_prompt.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 2) {
				m_ge.reqAnswerBoss(1);
			} else if (kr.key == 1) {
				m_ge.reqAnswerBoss(0);
			} else {
				result = false;
			}
		}
		return result;
	}

	/**
	 * NoticeBoard callback, active only for announcements. Text starts 3 px lower, with fh()+2
	 * line height and m_showfrom + 1 as the first line argument, and at most m_capacity lines.
	 */
	public int drawNoticeContenct(Graphics g, int startX, int startY) {
		if (m_state == state_bill) {
			startY += 3;
			m_cont.draw(g, m_cont, startX, startY, Tools.fh() + 2, m_showfrom + 1, m_capacity);
		}
		return 0;
	}

	public int drawNoticeChoiceExtra(Graphics g, int index, int startX,
			int startY) {

		return 0;
	}

	/**
	 * InputBoard callback for option 1 image questions. It draws the decoded image where the board
	 * places its description.
	 */
	public void drawInputDesc(Graphics g, int dx, int dy) {
		if (m_state == state_question_image && this.optQuestion == 1) {
			g.drawImage(imgQuestion, dx, dy, Graphics.LEFT | Graphics.TOP);
		}
	}

}
