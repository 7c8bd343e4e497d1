package com.quadator.modao;

/**
 * 玩家交易物品
 */
class TradeItem{
	
	public short m_count;		// count of the item
	public byte  m_type;
	public byte  m_ind;			// 所放位置
	/**
	 * m_count is a short and m_ind a byte, which limits their ranges to 32767 and 127.
	 */
	public PItem m_pitem;
	public Pet   m_pet;
	public int   m_id;

}
