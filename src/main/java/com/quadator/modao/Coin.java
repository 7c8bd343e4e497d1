/*
 * Draws a falling coin effect by reusing rain's movement, with shaking off and a vertical speed of
 * 8. The coin animation is fetched once, on first draw. The static methods keep a show flag:
 * flowerstart sets it to 1 and stamps the time, and flowerend moves it to 2 once more than 5000 ms
 * have passed.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Graphics;

class Coin extends rain
{
    public static long m_begintime = 0L;
    public static int MAX_PEACH_FLOWERS = 20;
    public static int m_flowershow = 0;
    public Animation m_Animcoin = null;
    public void init(Map m)
    {
        super.init(m);
        m_isshake = false;
        speed_y = 8;
    }
    
    public void drawRaindrop(Graphics g, boolean next)
    {
    	if(m_Animcoin == null)
    		m_Animcoin = AniManager.getInstance().getAni("coin", "coin");
    	// Converts map pixels to screen position by subtracting the start tile times 32 and the
    	// map's pixel offset.
    	m_Animcoin.DrawAni(g, 0, x - m_map.getStartX() * 32 - m_map.getOffsetX(), y - m_map.getStartY()*32 - m_map.getOffsetY(), true, 0);
    }
    public static void flowerstart()
    {
    	m_begintime = System.currentTimeMillis();
    	m_flowershow = 1;
    }
    public static void flowerend()
    {
	    if(m_flowershow == 1 &&(System.currentTimeMillis() - m_begintime) > 5000)
	    {
	    	m_begintime = 0L;
	    	m_flowershow = 2;
	    }
    }
}
