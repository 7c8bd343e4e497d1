/*
 * Holds one mail's text, send time and flags, plus a growable list of VGCommand entries.
 */
package com.quadator.modao;

public class Mail
{
    byte day;
    byte hour;
    String cont;
    byte month;
    byte minute;
    boolean out, isGm;
    public boolean splited = false;
    public VGCommand[] m_vgc;
    public int m_nvgc;
    private int m_svgc;
    
    /**
     * Allocates 10 slots on first use and grows by 10 when full, copying the entries; e.g. the
     * 11th add yields a 20-slot array.
     */
    public void addCommand(VGCommand v) {
        if(m_vgc==null) {
            m_vgc = new VGCommand[10];
            m_nvgc = 0;
            m_svgc = 10;
        }
        if(m_nvgc==m_svgc) {
        	VGCommand[] vgc = new VGCommand[m_svgc+10];
            m_svgc+=10;
            for(int i=0; i<m_nvgc; i++)
                vgc[i] = m_vgc[i];
            m_vgc = null;
            m_vgc = vgc; 
        }
        m_vgc[m_nvgc++] = v;
    }
}
