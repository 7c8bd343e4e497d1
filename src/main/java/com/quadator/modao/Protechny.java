/*
 * Animates one firework at a random spot and also holds a shared timer for a flower show. init
 * places it within one screen of the map's current top-left corner, in map coordinates. fly draws
 * one frame, shifted by the view, and reports whether the animation has ended. The static
 * m_flowershow goes from 0 to 1 on flowerstart. flowerend moves it to 2 once more than 10 seconds
 * have passed.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Graphics;

class Protechny {
	public static final int NUM_PROTECHNY = 5;
	public int x, y;
	public Map m_map;
	public long m_staytime = 0;
	public Animation m_Animcoin;
	public static long m_begintime;
	public static int m_flowershow = 0;

	public void init(Map map) {
		m_map = map;
		m_staytime = 0;
		x = m_map.getLeftTopX() + Tools.getRandom(Const.SCREEN_WIDTH);
		y = m_map.getLeftTopY() + Tools.getRandom(Const.SCREEN_HEIGHT);

	}

	public static void flowerstart() {
		m_begintime = System.currentTimeMillis();
		m_flowershow = 1;
	}

	public static void flowerend() {
		if (m_flowershow == 1) {
			if (System.currentTimeMillis() - m_begintime > 10 * 1000) {
				m_begintime = 0;
				m_flowershow = 2;

			}
		} else
			return;
	}

	/**
	 * The animation is picked once at random from three colours on first draw and then reused.
	 * next is not read.
	 */
	public void drawRaindrop(Graphics g, boolean next) {
		if (m_Animcoin == null) {
			switch (Tools.getRandom(3)) {// 三种烟火动画
			case 0:
				m_Animcoin = AniManager.getInstance().getAni("Protechny_blue",
						"Protechny");
				break;

			case 1:
				m_Animcoin = AniManager.getInstance().getAni(
						"Protechny_green", "Protechny");
				break;

			case 2:
				m_Animcoin = AniManager.getInstance().getAni(
						"Protechny_purple", "Protechny");
				break;

			default:
				break;

			}
		}
		m_Animcoin.DrawAni(g, 0, x - m_map.getLeftTopX(), y
				- m_map.getLeftTopY(), false, 0);
	}

	public boolean fly(Graphics g) {
		drawRaindrop(g, false);
		
		return isEnd();
	}

	/**
	 * True before any animation has been chosen, as well as after it finishes.
	 */
	public boolean isEnd() {
		if (m_Animcoin == null)
			return true;
		return m_Animcoin.IsEnd();
	}
}
