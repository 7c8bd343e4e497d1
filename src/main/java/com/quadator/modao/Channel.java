/*
 * Keeps the latest 50 messages of one chat channel, plus its unread and open flags.
 */
package com.quadator.modao;

public class Channel {
	private static final int MAX_MSG = 50;

	private boolean m_bnew;
	private int m_nmsg, m_totalmsg;

	public Message[] m_msgs;

	private boolean m_open;

	public Channel(int chn) {
		m_nmsg = 0;
		m_totalmsg = 0;
		m_msgs = new Message[MAX_MSG];
		m_open = true;
	}

	public boolean isNew() {
		return m_bnew;
	}

	public void setRead(boolean bnew) {
		m_bnew = bnew;
	}

	public boolean isOpen() {
		return m_open;
	}

	public void setOpen(boolean open) {
		m_open = open;
	}

	public int getMsgNum() {
		return m_nmsg;
	}

	/**
	 * When full, the oldest entry is dropped, the rest shift down and the new message goes last,
	 * so the 51st message evicts the first. m_totalmsg counts every message ever added.
	 */
	public void addMessage(Message m) {
		if (m_nmsg == MAX_MSG) {
			// full: drop the oldest message and append at the end
			m_msgs[0] = null;
			for (int i = 0; i < MAX_MSG - 1; i++) {
				m_msgs[i] = m_msgs[i + 1];
			}
			m_msgs[MAX_MSG - 1] = null;
			m_msgs[MAX_MSG - 1] = m;
		} else {
			m_msgs[m_nmsg++] = m;
		}
		m_totalmsg++;
	}
}
