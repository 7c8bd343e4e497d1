/*
 * Groups the mails for one contact, identified by id and nick, in an array capped at 100.
 */
package com.quadator.modao;

class MailBox
{
    public int m_id;
    public boolean m_isGm;
    public String m_nick;
    public int m_rmsid;
    public boolean m_new;
    public Mail[] m_mails;
    public int m_nmail;
    private static final int MAX_MAILBOX_MAIL = 100;
    public int m_lines = 0;
    public boolean m_loaded;

    MailBox(int id, String nick, boolean isGm) {
        m_id = id;
        m_nick = nick;
        m_isGm = isGm; 
    }
    
    public boolean isFull(){
        return m_nmail>=MAX_MAILBOX_MAIL;//100
    }
    
    public void addMail(String cont, int month,
            int day, int hour, int minute, boolean isGm, boolean out) {
        if(m_mails==null) {
            m_mails = new Mail[MAX_MAILBOX_MAIL];
            m_nmail = 0;
        }
        if(m_nmail<MAX_MAILBOX_MAIL) {
            Mail m = new Mail();
            m.cont = cont;
            m.month = (byte)month;
            m.day = (byte)day;
            m.hour = (byte)hour;
            m.minute = (byte)minute;
            m.out = out;
            m.isGm = isGm;
            m_mails[m_nmail] = m;
            m_nmail++;
        }
    }
}
