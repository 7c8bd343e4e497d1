/*
 * Shows a battle chat form with a text field of at most 10 characters and a popup of preset
 * phrases. Confirming stores the typed text, or the selected phrase when the field is empty, in
 * Chat.m_inputStr and returns to the parent with code 31. The back command returns with the same
 * code without storing anything. The other public methods read, clear, replace or extend the
 * field's text.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

public class BattleForm extends Form implements CommandListener{
	ChoiceGroup m_choice;
	TextField m_textinput=null;
	StringItem m_stritem;
	Command cmdexp;
	Command cmdback;
	Command cmdsend;
	Command cmditem;	
	int m_chn;
	MainCanvas m_parent;
	
	private static String [] CommonWord = new String [] { "快点", "给我加血", "给我加蓝", "大家好", "我离开一会儿", "我下线了，再见!", "你够狠，小子", "你太差了" };// 聊天常用语 
	
	public BattleForm(MainCanvas mc)
	{
		super("");
		m_parent = mc;
		setCommandListener(this);
		init();
	}
	
	public void commandAction(Command c, Displayable d)
	{
		if(c==cmdsend)
		{
			String s = m_textinput.getString();
			int sel = m_choice.getSelectedIndex();
			// Typed text takes priority; an empty field sends the phrase selected in the popup
			// instead.
			if (s.length()>0)
			{
				Chat.m_inputStr = s;
				m_parent.back(31);
			}
			else
			{
				Chat.m_inputStr = CommonWord[sel];
				m_parent.back(31);
			}
		}
		else if(c==cmdback)
		{
			m_parent.back(31);
		}
		else if(c==cmdexp)
		{
		}
	}
	
	private void init()
	{
		setTitle("战斗聊天");
		// The maximum size argument caps input at 10 characters.
		m_textinput = new TextField("输入内容(10个字符以内):","",10,2048);
		append(m_textinput);
		m_choice = new ChoiceGroup("常用短语",Choice.POPUP);
		for(int i=0;i<CommonWord.length;i++)
		{
			m_choice.append(CommonWord[i], null);
		}
		append(m_choice);
         cmdback = new Command("返回", Command.SCREEN,1);
         cmdsend=new Command("确定",Command.EXIT,1);
         addCommand(cmdsend);
         addCommand(cmdback);
	}
	
	public void clearInput()
	{
		m_textinput.setString("");
	}

	public String getInput()
	{
		return m_textinput.getString();
	}
	
	public void setInput(String s1)
    {
        // A null argument is ignored, so the current text stays.
        if(s1 != null)
            m_textinput.setString(s1);
    }
	
	public void addInput(String add)
	{
		try
		{
		// Inserts at the caret; any exception, such as text that would go past the 10-character
		// cap, is swallowed.
		int i = m_textinput.getCaretPosition();
		m_textinput.insert(add,i);
		}catch(Exception e){}
	}
}
