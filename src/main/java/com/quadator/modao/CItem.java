/*
 * Holds an item's id, name, description, type, picture, level and sex. m_ok starts false, and copy
 * transfers only the id and name.
 */
package com.quadator.modao;

public class CItem {
	public short m_id;
	public String m_name;
	public String m_desc;
	public byte m_type;
	public short m_pic;
	public short m_level;
	public boolean m_sex;
	public boolean needRemake =false;
	public boolean m_ok;

	public CItem() {
		m_ok = false;
	}

	public CItem(int id) {
		this.m_id = (short) id;
		m_ok = false;
	}

	public void copy(CItem it) {
		this.m_id = it.m_id;
		this.m_name = it.m_name;
	}

	public boolean isOK() {
		return m_ok;
	}
}
