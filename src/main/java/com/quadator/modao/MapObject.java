/*
 * Resolves a scene object's picture from its id and state, loading it through the shared
 * ImageManager.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Image;

// 场景物件
class MapObject extends GObject {
	public static int m_numofMO = 0;

	/**
	 * Ids 2056–2075 form four groups of five that share their first id, and bit 0 of state appends
	 * 1 or 0. For example, 2063 with state 3 gives /res/pic/obj20611.png; other ids return null.
	 */
	public String GetPicName() {
		String name = "/res/pic/obj";
		if (id >= 2056 && id <= 2060)
			name += 2056;
		else if (id >= 2061 && id <= 2065)
			name += 2061;
		else if (id >= 2066 && id <= 2070)
			name += 2066;
		else if (id >= 2071 && id <= 2075)
			name += 2071;
		else
			return null;

		if ((state & 0x01) != 0)
			name += 1;
		else
			name += 0;
		name += ".png";
		return name;
	}

	public Image loadImage() {
		m_image = null;

		String pic = GetPicName();
		if (pic != null) {
			m_image = ImageManager.getIns().getImage(pic);
			return m_image;
		}

		return null;
	}

	public int m_x = 0;
	public int m_y = 0;
	public Image m_image;
} // Mapobj
