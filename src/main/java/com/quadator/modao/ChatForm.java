/*
 * Chat input form whose title names the channel it was opened for. Its four commands hand control
 * back to MainCanvas: send, open the expression picker, open the shop, or go back to screen 31.
 * The canvas later drops tokens into the text at the caret through addExp ("[#n]") and addShop
 * ("[*n]").
 */
package com.quadator.modao;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

//聊天输入框
public class ChatForm extends Form implements CommandListener{
	TextField m_textinput=null;
	Command cmdexp;
	Command cmdback;
	Command cmdsend;
	Command cmditem;
	int m_chn;
	MainCanvas m_parent;
	
	private static String [] ChannelName = new String [] { "世界频道", "附近频道", "队伍频道", "帮派频道" };
	
	public ChatForm(MainCanvas mc,int chn)
	{
		super("");
		m_parent = mc;
		m_chn = chn;
		setCommandListener(this);
		init();
	}
	
	public void commandAction(Command c, Displayable d)
	{
		if(c==cmdsend)
		{
			m_parent.sendChat();
		}
		else if(c==cmdback)
		{
			m_parent.back(31);
		}
		else if(c==cmdexp)
		{
			m_parent.goChatExp();
		}
		else if(c==cmditem)
		{
			m_parent.goShop();
		}
	}
	
	private void init()
	{
		// Channels 1..4 take their title from ChannelName at chn-1, so 2 shows 附近频道. Any other
		// value, including 0, shows 聊天.
		setTitle(m_chn >= 1 && m_chn <= ChannelName.length ? ChannelName[m_chn-1] : "聊天");
		m_textinput = new TextField("输入内容(50个字符以内):","",50,2048);
		append(m_textinput);
         cmdback = new Command("返回", Command.SCREEN,1);
         cmdsend=new Command("发送",Command.EXIT,1);
         cmdexp=new Command("加入表情",Command.EXIT,1);
         cmditem=new Command("加入物品",Command.EXIT,1);
         addCommand(cmdsend);
         addCommand(cmdexp);
         addCommand(cmditem);
         addCommand(cmdback);
	}

	public String getInput()
	{
		return m_textinput.getString();
	}
	
	public void addExp(int index)
	{
		addInput("[#" + index + "]");
	}
	
	public void addShop(int ind)
	{
		addInput("[*" + ind + "]");
	}
	
	private void addInput(String add)
	{
		try
		{
		// TextField.insert throws when the result would exceed the 50-character limit. The
		// exception is dropped, so an over-long token leaves the text unchanged.
		int i = m_textinput.getCaretPosition();
		m_textinput.insert(add,i);
		}catch(Exception e){}
	}
}
