/*
 * Holds one shop entry's id, price, type, pet and item references, and server-check fields.
 */
package com.quadator.modao;

class ShopItem {
	public int m_id;
    public int m_money;
    public byte  m_type;
    public Pet m_pet;
    public PItem m_pitem;
    public boolean m_query;//是否立即请求服务器验证
    public int m_sid;//交易的物品id
    ShopItem(int id){
        m_id = id;
    }
}
