/*
 * Builds the mail-writing form and routes its three commands back to the owning MainCanvas. The
 * constructors choose the recipient: a nickname, a numeric id, or neither. When there is neither,
 * the mail goes to the game administrator, and when an index is also given it becomes a complaint.
 * init lays out the text field, a hint item and the commands. Send, back and emoticon actions are
 * handed to MainCanvas, which reads or edits the field through getInput, setInput, addExp and the
 * other accessors.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

//邮件输入框
public class MailForm extends Form implements CommandListener {

	private Command cmdnext;
	private Command cmdback;
	private Command cmdexp;
	private MainCanvas m_parent = null;
	private TextField m_textinput = null;
	private StringItem m_stritem1;
	private int m_id;
	private String m_nick;
	/**
	 * -1 means an ordinary mail. Any other value is the index passed to the second constructor; it
	 * marks a complaint, which commandAction rate-limits.
	 */
	private int m_idx = -1;

	public void commandAction(Command command, Displayable displayable) {
		if (command == cmdnext) {
			if(m_idx!=-1){
				// All complaints share one timestamp on MainCanvas, so the limit spans every
				// complaint form. Whole seconds must exceed 60: 61000 ms elapsed gives 61 and
				// sends, while 60999 ms gives 60 and is refused.
				if((System.currentTimeMillis()-m_parent.m_complianTime)/1000>60){
					m_parent.m_complianTime = System.currentTimeMillis();
				}else{
					m_parent.getEngine().setTip("请一分钟后再提交！");
					// A refused complaint shows the tip, leaves the form and returns before
					// sendMail runs.
					m_parent.back(0);
					return;
				}
			}
			m_parent.sendMail(m_idx);
		} else if (command == cmdback) {
			m_parent.back(0);
		} else if (command == cmdexp) {
			m_parent.goMailExp();
		}
	}

	public MailForm(MainCanvas mcv) {
		super("");
		m_parent = mcv;
		m_id = 0;
		m_nick = null;
		setCommandListener(this);
		init();

	}

	public MailForm(MainCanvas mcv, int index) {
		super("");
		m_idx = index;
		m_parent = mcv;
		m_id = 0;
		m_nick = null;
		setCommandListener(this);
		init();

	}

	public MailForm(MainCanvas mcv, int id, String nick) {
		super("");
		m_parent = mcv;
		m_nick = nick;
		m_id = id;
		setCommandListener(this);
		init();

	}

	private void init() {
		setTitle("发送信件");
		// This is the default hint, kept for id and nickname recipients; the administrator branch
		// below replaces it.
		m_stritem1 = new StringItem(null, "输入内容(50个字符以内)");
		// A nickname wins over an id. The mail is addressed to the administrator only when both
		// are absent.
		if (m_nick == null) {
			if (m_id == 0) {
				m_textinput = new TextField("收信人:游戏管理员", "", 50,
						2048);
				m_stritem1 = null;
				if(m_idx!=-1){
					// The hint places the index after a literal 0, so index 3 reads as 客服03.
					m_stritem1 = new StringItem(null, "输入内容(50个字符以内)\n\n（您要投诉的是客服0" + m_idx +"，" +
							"请将您投诉的原因告诉我们，谢谢您的配合，祝您游戏愉快！60秒内不能再次投诉。）");
				}
				else{
					m_stritem1 = new StringItem(null, "输入内容(50个字符以内)\n\n（可提交对于游戏的一切意见和建议，您遇到的错误代码、功能设置、游戏规则、充值等问题。我们会在1-2个工作日内回复您，请保持信箱未满状态，谢谢。）");
				}
			} else {
				m_textinput = new TextField("收信人:" + m_id, "", 50,
						2048);
			}
		} else {
			m_textinput = new TextField("收信人:" + m_nick, "", 50,
					2048);
		}
		append(m_textinput);
		append(m_stritem1);

		cmdexp = new Command("加入表情", 7, 1);
		cmdback = new Command("返回", 1, 1);
		cmdnext = new Command("发送", 7, 1);
		addCommand(cmdnext);
		addCommand(cmdexp);
		addCommand(cmdback);

	}

	public void clearInput() {
		m_textinput.setString("");
	}

	public int getID() {
		return m_id;
	}

	public String getNick() {
		return m_nick;
	}

	public String getInput() {
		return m_textinput.getString();
	}

	public void setInput(String input) {
		if (input != null)
			m_textinput.setString(input);
	}

	public void setLabel(String name) {
		m_textinput.setLabel(name);
	}

	/**
	 * Wraps the emoticon number as [#n], so index 5 becomes [#5], and inserts it at the caret; any
	 * exception is printed.
	 */
	public void addExp(int index) {
		String exp = "[#" + index + "]";
		try {
			m_textinput.insert(exp, m_textinput.getCaretPosition());
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Inserts raw text at the caret; unlike addExp, any exception is dropped without output.
	 */
	public void addInput(String exp) {
		try {
			m_textinput.insert(exp, m_textinput.getCaretPosition());
		} catch (Exception exception) {
		}
	}
}
