/*
 * Builds a form with two text fields of up to 30 characters and two commands, and listens to
 * itself. Confirm hands the raw number and password texts to the parent canvas. Back calls back(0)
 * on it.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

//充值卡输入框：卡号与密码交给 MainCanvas.goCharge，长度按卡类型在商城里检查
public class ChargeForm extends Form implements CommandListener {

	private Command cmdnext;
	private Command cmdback;
	private MainCanvas m_parent = null;
	private TextField m_cardno = null;
	private TextField m_cardpwd = null;

	public void commandAction(Command command, Displayable displayable) {
		if (command == cmdnext) {
			m_parent.goCharge(m_cardno.getString(), m_cardpwd.getString());
		} else if (command == cmdback) {
			m_parent.back(0);
		}
	}

	public ChargeForm(MainCanvas mcv, int ctype) {
		super("");
		m_parent = mcv;
		// The listener is registered before init adds the commands, so both commands report here
		// as soon as they exist.
		setCommandListener(this);
		init();
	}

	private void init() {
		setTitle("充值卡充值");
		m_cardno = new TextField("卡号:", "", 30, 2048);
		m_cardpwd = new TextField("密码:", "", 30, 2048);
		append(m_cardno);
		append(m_cardpwd);

		cmdback = new Command("返回", 1, 1);
		cmdnext = new Command("确定", 7, 1);
		addCommand(cmdnext);
		addCommand(cmdback);
	}
}
