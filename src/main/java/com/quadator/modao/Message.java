/*
 * Holds one chat message as a growable list of VGCommand parts, plus the sender's channel, id,
 * nickname and VIP data stored by set.
 */
package com.quadator.modao;

public class Message {
	public VGCommand[] m_vgc;
	public int m_nvgc;
	public boolean m_done;
	public String m_nick;
	public int m_sid;
	private int m_svgc;
	public byte m_chn;
	public boolean m_bvip;
	public int m_viplvl;
	
	public void free()
	{
		
		m_nick=null;
	}

	/**
	 * m_nvgc counts stored entries and m_svgc is the capacity. The array starts at 10 slots and
	 * grows by 10 when full, copying old entries, so the 11th add moves into a 20-slot array.
	 */
	public void addCommand(VGCommand virgiHeader) {
		if (m_vgc == null) {
			m_vgc = new VGCommand[10];
			m_nvgc = 0;
			m_svgc = 10;
		}

		if (m_nvgc == m_svgc) {
			VGCommand[] p = new VGCommand[m_svgc + 10];
			m_svgc += 10;
			for (int i = 0; i < m_nvgc; i++) {
				p[i] = m_vgc[i];
			}
			m_vgc = null;
			m_vgc = p;
		}

		m_vgc[m_nvgc++] = virgiHeader;
	}

	public void copy(Message m) {
	}

	public int getChn() {
		return m_chn;
	}

	public String getNick() {
		return m_nick;
	}

	public void set(int chn, int id, String nick) {
		m_sid = id;
		// The channel is kept as a byte, so values above 127 wrap negative and getChn returns them
		// that way.
		m_chn = (byte) chn;
		m_nick = nick;
	}

	public void set(int chn, int id, String nick, boolean bvip, int viplvl) {
		m_sid = id;
		m_chn = (byte) chn;
		m_nick = nick;
		m_bvip = bvip;
		m_viplvl = viplvl;
	}
}
