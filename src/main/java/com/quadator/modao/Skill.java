/*
 * Holds one learned skill's id, level and use count as shorts.
 */
package com.quadator.modao;

class Skill{
	public short m_id;
	public short m_level;
	public short m_usecnt;
	
	Skill( int id, int lv ){
		m_id = (short)id;
		m_level = (short)lv;
	}
}
