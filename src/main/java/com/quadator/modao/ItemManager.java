/*
 * Keeps item definitions in one shared array sorted by id, loaded from a packed resource when
 * getInstance is first called, and answers lookups by id. getItem binary-searches the array
 * through findItem. On a miss it stores a placeholder through addItem and asks GameEngine for the
 * real definition.
 */
package com.quadator.modao;

import java.io.InputStream;

class ItemManager {
	private CItem[] m_items;
	private short m_nitem, m_maxitem;
	private static ItemManager m_im;

	public static ItemManager getInstance() {
		if (m_im == null)
			m_im = new ItemManager("/res/dat/item.dat");
		return m_im;
	}

	private ItemManager(String resname) {
		init(resname);
	}

	public boolean init(String nres) {
		byte tbuf[] = new byte[2048];
		int i, temp, temp2;
		CItem it;
		InputStream data = null;
		try {
			data = Tools.loadCommon(nres);
		} catch (Exception e) {
		}
		try {
			data.read(tbuf, 0, 2);
			temp = 0;
			m_nitem = Tools.readShort(tbuf, temp);
			temp += 2;
			// Leaves room for 50 entries beyond the file's count. For example, 200 records give a
			// capacity of 250. Once the array is full, addItem does nothing.
			m_maxitem = (short) (m_nitem + 50);
			m_items = new CItem[m_maxitem];
			for (i = 0; i < m_nitem; i++) {
				// record: id(2) type(1) level(1) sex(1) nameLen(1) name(nameLen) pic(2)
				data.read(tbuf, 0, 6);
				// The name length is tbuf[5]. A name of 4 bytes reads 6 more bytes, which makes a
				// 12-byte record.
				data.read(tbuf, 6, tbuf[5] + 2);
				temp = 0;
				it = new CItem();
				it.m_id = Tools.readShort(tbuf, temp);
				temp += 2;
				it.m_type = tbuf[temp++];
				it.m_level = tbuf[temp++];
				if (tbuf[temp++] == 0) {
					it.m_sex = false;
				} else
					it.m_sex = true;
				temp2 = tbuf[temp++];
				it.m_name = Tools.readString(tbuf, temp, temp2);
				temp += temp2;
				it.m_pic = Tools.readShort(tbuf, temp);
				temp += 2;
				it.m_ok = true;
				m_items[i] = it;
			}
			data.close();
			return true;
		} catch (Exception e) {
			Tools.print(e.toString());
			return true;
		}
		
	}

	public void addItem(CItem it) {
		if (m_nitem < m_maxitem) {
			int ind = m_nitem;
			Tools.print("<GameEngine>addItem:" + it.m_id + "," + ind);
			int i;
			// keep the table sorted by id
			for (i = 0; i < m_nitem; i++) {
				if (it.m_id < m_items[i].m_id) {
					ind = i;
					break;
				}
			}
			
			for (i = m_nitem - 1; i >= ind; i--) {
				m_items[i + 1] = m_items[i];
			}
			m_items[ind] = it;
			m_nitem++;
		}
	}

	public CItem getItem(int id) {
		int i = findItem(id);
		CItem it = null;
		if (i != -1) {
			it = m_items[i];
		} else {
			Tools.print("<ItemManager>getItem:no such item(" + id + ")");
			it = new CItem(id);
			// Once the placeholder is stored, later lookups find it instead of sending the request
			// again.
			ItemManager.getInstance().addItem(it);

			GameEngine.reqItemDef(id);
		}
		return it;
	}

	private int findItem(int id) {
		int i, min, max;
		// Rebuilds the array from the default resource if it was never allocated.
		if (m_items == null)
			init("/res/dat/item.dat");
		if (m_nitem <= 0)
			return -1;
		// binary search over the id-sorted table
		min = 0;
		max = m_nitem - 1;
		while (true) {
			i = (min + max) / 2;
			if (id == m_items[i].m_id) {
				return i;
			} else if (min == max) {
				i = -1;
				return i;
			} else if (id < m_items[i].m_id) {
				if (i != min) {
					max = i - 1;
				} else {
					i = -1;
					return i;
				}
			} else {
				if (i != max) {
					min = i + 1;
				} else {
					i = -1;
					return i;
				}
			}
		}
	}
}
