/*
 * Animates one raindrop in map pixels, 16 per tile: init starts it one screen height above a
 * random landing point, and fly moves it down by speed_y, which init does not set. Once landed,
 * fly reports finished 2000 ms later.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Graphics;

class rain{

    public int x = 0 , y = 0;
    public int speed_y;
    public int desty;
    public long m_staytime;
    public boolean m_isshake; 
    public Map m_map;

    public void init(Map m){
    	m_map = m;
        int dx = Tools.getRandom(Const.SCREEN_WIDTH);
        int dy = Tools.getRandom(Const.SCREEN_HEIGHT); 
        
        x = m_map.getStartX() * 16 + m_map.getOffsetX() + dx;
        desty = m_map.getStartY() * 16 + m_map.getOffsetY() + dy;
		y = desty - Const.SCREEN_HEIGHT;
    }

    
    /**
     * 
     * @param g
     * @return true 雨滴效果结束 | false没结束
     */
    public boolean fly(Graphics g)
    {
        if(y >= desty){
        	// 雨滴落在地面上
        	drawRaindrop(g, false);

            return System.currentTimeMillis() - m_staytime > 2000;
        }
        else
        {
            y += speed_y;
            
            if(m_isshake){
            	x += Tools.getRandom(2) == 0?4:-4;
            }
            
            if(y >= desty){
            	m_staytime = System.currentTimeMillis();
            }
            
            // Keeps x within 32 pixels of the view: with a 240-wide screen and view left 0, x -33
            // becomes 239 and x 273 becomes -31.
            if(x < m_map.getStartX() * 16 + m_map.getOffsetX() - 32){
            	x += Const.SCREEN_WIDTH + 32;
            }else if(x > m_map.getStartX() * 16 + m_map.getOffsetX() + Const.SCREEN_WIDTH + 32){
            	x -= Const.SCREEN_WIDTH + 64;
            }
            
            drawRaindrop(g, true);
            
            return false;
        }
    }
    
    public void drawRaindrop(Graphics g, boolean next) {
    }
}
