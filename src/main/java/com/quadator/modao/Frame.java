/*
 * One animation frame built from image clips. LoadFrame reads where each clip is placed, and
 * SetClips supplies the shared table of source rectangles. getWidth, getHeight, dump and Draw all
 * index m_Clips, so SetClips must be called before them.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Frame
{
    public Frame()
    {

    }
    /**
     * Reads a count byte, then six bytes per clip: a short x, a short y, a clip index byte and an
     * attribute byte. It returns the offset just past this frame, so frames can be read back to
     * back; two clips take 1 + 2*6 = 13 bytes.
     */
    public int LoadFrame(byte[] data, int offset)
    {
        m_nClips = data[offset];
        int ptr = offset + 1;
        if (m_nClips > 0)
        {
            m_ClipInfo = new short[m_nClips][4];
            for (int idx = 0; idx < m_nClips; idx++)
            {
                m_ClipInfo[idx][0] = Tools.readShort(data, ptr);
                ptr += 2;
                m_ClipInfo[idx][1] = Tools.readShort(data, ptr);
                ptr += 2;
                m_ClipInfo[idx][2] = data[ptr++];
                m_ClipInfo[idx][3] = data[ptr++];
            }
        }
        return ptr;
    }

    public void SetClips(short[][] clips)
    {
        m_Clips = clips;
    }

    public int getHeight()
    {
        if (m_nClips > 0)
        {
            // The height is the span from the lowest clip top to the highest clip bottom. Clips at
            // y=-10 with h=20 and at y=5 with h=10 give a span from -10 to 15, so 25.
            int miny = m_ClipInfo[0][1], maxy = m_ClipInfo[0][1] + m_Clips[m_ClipInfo[0][2]][3];

            for (int idx = 1; idx < m_nClips; idx++)
            {
                if (miny > m_ClipInfo[idx][1])
                    miny = m_ClipInfo[idx][1];
                if (maxy < m_ClipInfo[idx][1] + m_Clips[m_ClipInfo[idx][2]][3])
                    maxy = m_ClipInfo[idx][1] + m_Clips[m_ClipInfo[idx][2]][3];
            }
            return maxy - miny;
        }
        else
            return 0;
    }

    public int getWidth()
    {
        if (m_nClips > 0)
        {
            // Measured like getHeight but along x, using each clip's source width.
            int minx = m_ClipInfo[0][0], maxx = m_ClipInfo[0][0] + m_Clips[m_ClipInfo[0][2]][2];

            for (int idx = 1; idx < m_nClips; idx++)
            {
                if (minx > m_ClipInfo[idx][0])
                    minx = m_ClipInfo[idx][0];
                if (maxx < m_ClipInfo[idx][0] + m_Clips[m_ClipInfo[idx][2]][2])
                    maxx = m_ClipInfo[idx][0] + m_Clips[m_ClipInfo[idx][2]][2];
            }
            return maxx - minx;
        }
        else
            return 0;

    }

    public void dump()
    {
         
        for (int i = 0; i < m_nClips; i++)
        {
			Tools.print("i=" + i);
			
			 Tools.print("0="+m_ClipInfo[i][0] + " 1="+m_ClipInfo[i][1] + " 3="+m_ClipInfo[i][3] );
            Tools.print( "i:"+m_Clips[m_ClipInfo[i][2]][0] + " "+m_Clips[m_ClipInfo[i][2]][1]+ " "+m_Clips[m_ClipInfo[i][2]][2]+ " "+m_Clips[m_ClipInfo[i][2]][3]);
        }
    }


    public void Draw(Graphics g, Image img_clip, int x, int y, short attr)
    {
        if (m_nClips == 0)
            return;
        short tmp_attr,tmp_x,tmp_y;
        for (int i = 0; i < m_nClips; i++)
        {
            // XOR with the frame-level attr toggles each clip's own flip bits instead of
            // overriding them.
            tmp_attr = (short)(m_ClipInfo[i][3] ^ attr);
            tmp_x = m_ClipInfo[i][0];
            // Bit 2 mirrors the x offset about the origin using the clip's width, or its height
            // when bit 0x1000 marks a swapped clip. For example, x=4 with width 10 becomes -14.
            if ((tmp_attr & 2) != 0)
            {
                if ((tmp_attr & 0x1000) != 0)
                    tmp_x = (short) (-(tmp_x + m_Clips[m_ClipInfo[i][2]][3]));
                else
                    tmp_x = (short) (-(tmp_x + m_Clips[m_ClipInfo[i][2]][2]));
            }

            tmp_y = m_ClipInfo[i][1];
            // Bit 1 mirrors y in the same way, using the height unless bit 0x1000 swaps it for the
            // width.
            if ((tmp_attr & 1) != 0)
            {
                if ((tmp_attr & 0x1000) != 0)
                    tmp_y = (short) (-(tmp_y + m_Clips[m_ClipInfo[i][2]][2]));
                else
                    tmp_y = (short) (-(tmp_y + m_Clips[m_ClipInfo[i][2]][3]));
            }

            Tools.drawImage(g, tmp_x + x, tmp_y + y, img_clip, m_Clips[m_ClipInfo[i][2]][0],m_Clips[m_ClipInfo[i][2]][1],m_Clips[m_ClipInfo[i][2]][2],m_Clips[m_ClipInfo[i][2]][3],tmp_attr);
        }
    }
   /**
    * Each row is a source rectangle {x, y, width, height} in the clip image.
    */
   private  short[][] m_Clips;
   /**
    * Each row is {x offset, y offset, index into m_Clips, attribute bits}.
    */
   private   short[][] m_ClipInfo;
    private byte m_nClips;

    

} ;
