/*
 * Builds one MIDP input screen whose title, fields and commands depend on the numeric type given
 * to the constructor, and passes the user's command back to the owning MainCanvas together with
 * that type. Each constructor stores the parent and type, registers the form as its own command
 * listener, and then calls init, which appends the text fields and commands for that type.
 * MainCanvas then reads or fills the fields through the getters and setters. Callers should use
 * only the accessors whose field the chosen type actually builds.
 */
package com.quadator.modao;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class InputForm extends Form implements CommandListener {
	ChoiceGroup m_choice1, m_choice2, m_choice3;
	StringItem m_stritem1;
	/**
	 * Every type creates m_textinput. Only types 1, 3, 4 and 38 also create m_textinput2, and only
	 * type 1 creates m_textinput3.
	 */
	TextField m_textinput = null, m_textinput2 = null, m_textinput3 = null, m_textinput4 = null;
	MainCanvas m_parent;
	/**
	 * m_type is handed back to MainCanvas on every command, so one callback can tell which form
	 * raised it.
	 */
	int m_type, m_ptype;

	/**
	 * Only type 41 reads img, and it does so inside init, so the image has to be in place before
	 * construction. Calling setImage afterwards does not change the ImageItem that was already
	 * built.
	 */
	Image img;

	/**
	 * cmdexp is created only for type 4, so it can match in commandAction only on that form.
	 */
	Command cmdback, cmdcolor, cmdnext, cmdexp, cmdphrase;

	public InputForm(MainCanvas parent, int type) {
		super("");
		m_parent = parent;
		setCommandListener(this);
		m_type = type;
		init(type);
	}

	public InputForm(MainCanvas parent, int type, int ptype) {
		super("");
		m_parent = parent;
		setCommandListener(this);
		m_type = type;
		m_ptype = ptype;
		init(type);
	}

	/**
	 * img is stored before init runs, so a type 41 form built through this constructor can show
	 * the picture.
	 */
	public InputForm(MainCanvas parent, int type, Image img) {
		super("");
		m_parent = parent;
		setCommandListener(this);
		m_type = type;
		this.img = img;
		Tools.print("inputform img = " + img);
		init(type);
	}

	/**
	 * Confirm or login calls next, the type 4 register command calls next2, and back calls back.
	 * Each receives m_type.
	 */
	public void commandAction(Command c, Displayable d) {
		if (c == cmdnext) {
			this.m_parent.next(m_type);
		} else if (c == cmdback) {
			this.m_parent.back(m_type);
		} else if (c == cmdexp) {
			this.m_parent.next2(m_type);
		}
	}

	public void setImage(Image img) {
		this.img = img;
	}

	/**
	 * In every Command created here, type 1 is Command.SCREEN and type 7 is Command.EXIT from
	 * MIDP, all with priority 1. The second TextField argument is the maximum number of characters
	 * the field accepts.
	 */
	private void init(int sinid) {
		switch (sinid) {
		case 1:
			setTitle("注册新用户");
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确认", 7, 1);
			// The MainCanvas.BR_VERSION flag only chooses a longer label for the account field.
			// The 16-character limit is the same in both branches.
			if (MainCanvas.BR_VERSION)
				m_textinput = new TextField("通行证(4-16个数字或英文字母),您注册的账号,也支持登陆乐玩社区和所有宝软平台", "", 16,
						2048);
			else
				m_textinput = new TextField("通行证（4-16个数字或英文字母）：", "", 16, 2048);
			m_textinput2 = new TextField("密码（4-16个数字或英文字母）：", "", 16, 2048);
			m_textinput3 = new TextField("确认密码（4-16个数字或英文字母）：", "", 16, 2048);
			this.append(m_textinput);
			this.append(m_textinput2);
			this.append(m_textinput3);
			addCommand(cmdnext);
			addCommand(cmdback);
			break;
		case 3:
			setTitle("进入游戏");
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确认", 7, 1);
			m_textinput = new TextField("用户名(4-16)：", "", 16, 512);
			m_textinput2 = new TextField("密码(4-16)：", "", 16, 64);
			this.append(m_textinput);
			this.append(m_textinput2);
			addCommand(cmdnext);
			addCommand(cmdback);
			break;
		case 4:
			setTitle("进入游戏");
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("登陆", 7, 1);
			cmdexp = new Command("注册", 7, 1);
			m_textinput = new TextField("用户名(4-16)：", "", 16, 2048);
			m_textinput2 = new TextField("密码(4-16)：", "", 16, 64);
			this.append(m_textinput);
			this.append(m_textinput2);
			addCommand(cmdnext);
			addCommand(cmdexp);
			addCommand(cmdback);
			break;
		case 5:
			setTitle("创建角色");
			cmdback = new Command("后退", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			// The maximum size of 6 caps the name length. The minimum of 2 named in the label is
			// not checked here.
			m_textinput = new TextField("主角名字(需为2-6个数字,字母或汉字)：", "", 6, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		case 32:
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			m_textinput = new TextField("输入：", "", 50, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		case 23:
			setTitle("变更帮派口号");
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			m_textinput = new TextField("输入新口号：", "", 30, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		case 22:
			setTitle("变更帮派公告");
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			m_textinput = new TextField("输入公告信息(30个字符)：", "", 30, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		case 28:
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			// A limit of 9 characters keeps any all-digit entry at or below 999,999,999, which is
			// within int range for getNumber.
			m_textinput = new TextField("输入玩家ID(数字)：", "", 9, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		case 34:
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			m_textinput = new TextField("输入玩家ID(数字)：", "", 9, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		case 36:
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			m_textinput = new TextField("输入留言信息：", "", 50, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		case 27:
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			m_textinput = new TextField("输入玩家名称(4-16个字符)：", "", 16, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		case 35:
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			m_textinput = new TextField("输入玩家名称(4-16个字符)：", "", 16, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		case 37:
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			m_textinput = new TextField("输入名字(5个字符以内)：", "", 5, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		case 38:
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			m_textinput = new TextField("密码（4-16个数字或英文字母）：", "", 16, 2048);
			m_textinput2 = new TextField("密码（4-16个数字或英文字母）：", "", 16, 2048);
			this.append(m_textinput);
			this.append(m_textinput2);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		case 29:
			setTitle("建立帮派");
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			m_textinput = new TextField("帮派名：(2-5)：", "", 5, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		case 41:
			setTitle("输入验证码");
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			// captcha picture shown above the input field
			ImageItem it = new ImageItem("", img, 0, null);
			// If img is null, for example when the form was built without the Image constructor,
			// the item shows no picture.
			this.append(it);
			m_textinput = new TextField("输入：", "", 50, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		case 33:
			setTitle("输入名称");
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			m_textinput = new TextField("名称:", "", 16, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		case 42:
			setTitle("输入名称");
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			m_textinput = new TextField("名称:", "", 16, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		// Any type not listed above gets an unlabeled field of 50 characters, with confirm and
		// back commands.
		default:
			cmdback = new Command("返回", 1, 1);
			cmdnext = new Command("确定", 7, 1);
			m_textinput = new TextField("", "", 50, 2048);
			this.append(m_textinput);
			this.addCommand(cmdnext);
			this.addCommand(cmdback);
			break;
		}
	}

	public void clearInput() {
		m_textinput.setString("");
	}

	public String getInput() {
		return m_textinput.getString();
	}

	/**
	 * A null argument is ignored, so the current text stays as it was.
	 */
	public void setInput(String str) {
		if (str != null)
			m_textinput.setString(str);
	}

	/**
	 * Lets the caller relabel the single field on types that set no title, such as 32.
	 */
	public void setLabel(String str) {
		m_textinput.setLabel(str);
	}

	public void setItem1(String str) {
		m_stritem1.setText(str);
	}

	/**
	 * Maps a value onto a list position: 1→0, 2→1, 4→2, 5→3, and anything else →4. For example,
	 * setChoice1(3) selects position 4, which getChoice1 then reads back as 6.
	 */
	public void setChoice1(int index) {
		if (index == 1) {
			m_choice1.setSelectedIndex(0, true);
		} else if (index == 2) {
			m_choice1.setSelectedIndex(1, true);
		} else if (index == 4) {
			m_choice1.setSelectedIndex(2, true);
		} else if (index == 5) {
			m_choice1.setSelectedIndex(3, true);
		} else {
			m_choice1.setSelectedIndex(4, true);
		}
	}

	/**
	 * Inverse of setChoice1: position 0→1, 1→2, 2→4, 3→5, and any other position →6. The value 3
	 * can never be returned.
	 */
	public int getChoice1() {
		int selectedValue = 6;
		int ind = m_choice1.getSelectedIndex();
		if (ind == 0)
			selectedValue = 1;
		else if (ind == 1)
			selectedValue = 2;
		else if (ind == 2)
			selectedValue = 4;
		else if (ind == 3)
			selectedValue = 5;
		else
			selectedValue = 6;
		return selectedValue;
	}

	/**
	 * Returns 0 for empty or non-numeric text, such as "12a", so a typed "0" and bad input look
	 * the same to the caller.
	 */
	public int getNumber() {
		int number = 0;
		try {
			number = Integer.parseInt(m_textinput.getString());
		} catch (Exception e) {
		}

		return number;
	}

	public String getInput2() {
		return m_textinput2.getString();
	}

	public void clearInput2() {
		m_textinput2.setString("");
	}

	public void setInput2(String str) {
		if (str != null)
			m_textinput2.setString(str);
	}

	public void setInput3(String str) {
		if (str != null)
			m_textinput3.setString(str);
	}

	public void setChoice2(boolean b) {
		if (b) {
			m_choice2.setSelectedIndex(0, true);
		} else {
			m_choice2.setSelectedIndex(1, true);
		}
	}

	/**
	 * True only when the first entry, position 0, is selected.
	 */
	public boolean getChoice2() {
		int ind = m_choice2.getSelectedIndex();
		if (ind == 0)
			return true;
		else
			return false;
	}

	public void setChoice3(boolean b) {
		if (b) {
			m_choice3.setSelectedIndex(0, true);
		} else {
			m_choice3.setSelectedIndex(1, true);
		}
	}

	public boolean getChoice3() {
		int ind = m_choice3.getSelectedIndex();
		if (ind == 0)
			return true;
		else
			return false;
	}

	public String getInput3() {
		return m_textinput3.getString();
	}

	/**
	 * Unlike getNumber, a failed parse here returns -1.
	 */
	public int getNumber3() {
		int number = -1;
		try {
			number = Integer.parseInt(m_textinput3.getString());
		} catch (Exception e) {
		}

		return number;
	}

	/**
	 * Inserts at the caret position. Any exception is swallowed, for example when the insert would
	 * go past the field's maximum size, and the text is then left unchanged.
	 */
	public void addInput(String str) {
		try {
			m_textinput.insert(str, m_textinput.getCaretPosition());
		} catch (Exception e) {
		}
	}

	public void addInput2(String str) {
		try {
			m_textinput2.insert(str, m_textinput2.getCaretPosition());
		} catch (Exception e) {
		}
	}

}
