/*
 * A peach-blossom kind of rain particle: each flake steps through a 12-frame strip of 14x13 images
 * drawn relative to the map's scroll. Static timing state runs the show: flowerstart sets
 * m_flowershow to 1, and flowerend sets it to 2 once more than 20 seconds have passed.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Flower extends rain {

	static public long m_begintime;
	static public Image m_imgPeachFlower = null;
	static public int MAX_PEACH_FLOWERS = 50;
	public static int m_flowershow = 0;

	public int frame;

	public void init(Map map)
	{
		super.init(map);
		// Gives each flake a random starting frame so the flakes don't animate in step.
		this.frame = Tools.getRandom(13);
		m_isshake = true;
		speed_y = 4;
	}

	public void drawRaindrop(Graphics g, boolean next) {
		if (m_imgPeachFlower == null) {
			m_imgPeachFlower = ImageManager.getIns().getImage("/res/pic/peach_flower.png");
		}

		if (next) {
			// Wraps the frame to 0..11 and advances only when next is true.
			frame = (++frame) % 12;
		}
		Tools.drawImage(g, m_imgPeachFlower, 0 + frame * 14, 0, 14, 13, x
				- m_map.getStartX() * 16 - m_map.getOffsetX() ,
				y - m_map.getStartY() * 16 - m_map.getOffsetY() );
	}

	public static void flowerstart() {
		m_begintime = System.currentTimeMillis();
		m_flowershow = 1;
	}

	public static void flowerend() {
		long curtime = System.currentTimeMillis();
		if (m_flowershow == 1 && curtime - m_begintime > 20000)
		{
			m_begintime = 0;
			m_flowershow = 2;

		}
	}

};
