/*
 * Shows a page with a title, wrapped description text and a selectable option list. init fills
 * these for the chosen type and must be called before draw or handle, both of which use the list
 * and strings it creates. Only TYPE_COMPLAIN is set up: its first four options pick a complaint
 * target and the last one declines. The class paints its own rows as the ListLineImpl of
 * listComplain.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Graphics;

public class OptionalPage implements ListLineImpl {
    public static final byte TYPE_COMPLAIN = 0;

    private int m_type;
    private GameEngine m_ge;
    private String m_tile;
    private String m_desc;
    private String[] m_option;
    SuperListBox listComplain;

    public OptionalPage(GameEngine ge) {
        m_ge = ge;
    }

    /**
     * Other type values leave the strings and the list unset.
     */
    public void init(int type) {
        m_type = type;

        switch (m_type) {
            case TYPE_COMPLAIN:
                m_tile = "投诉客服";
                m_desc = "如果您对我们游戏中客服的服务有什么不满意，请积极反馈给我们哦，欢迎大家监督。";
                m_option = new String[5];
                m_option[0] = "客服01";
                m_option[1] = "客服02";
                m_option[2] = "客服03";
                m_option[3] = "客服04";
                m_option[4] = "我现在不需要投诉";
                // The list starts one row (GAP_32) below startLineY to leave room for the
                // description, and shows one row fewer than scrollCap.
                listComplain = new SuperListBox(Tools.startLineX, Tools.startLineY
                		+ Tools.GAP_32, Tools.lineWidth, Tools.GAP_32,
                		Tools.scrollCap - 1 , m_option.length, Graphics.TOP | Graphics.LEFT);
                listComplain.setIListline(this);
                break;
        }

    }

    public void draw(Graphics g) {
        MainCanvas.getIns().drawST_BK(g, m_tile, "确定", "返回");

        Tools.DrawTextWarp(g, m_desc.toString(), Tools.startLineX, Tools.noteBarY, Const.SCREEN_WIDTH - 32,
                0, 0);
        if (listComplain != null) {
            listComplain.draw(g);
        }
        // Draws scrollCap separator lines over the same area as the list.
        MainCanvas.drawLines(g, 14923881, Tools.scrollCap, Tools.startLineX, Tools.startLineY
        		+ Tools.GAP_32, Tools.lineWidth, Tools.GAP_32);
    }

    /**
     * Returns true when a line is confirmed on the complaint page or key 1 is pressed, and false
     * otherwise.
     */
    public boolean handle() {
        boolean res = true;
        m_ge.SetMenuSKPos();
        KeyResult kr = listComplain.keyPressed(MainCanvas.getIns().m_key_push);
        if (kr.key == 2) {
            if (m_type == TYPE_COMPLAIN) {
                // Options 0 to 3 become complaint targets 1 to 4; the last option sends nothing
                // but still returns true.
                if (kr.value < m_option.length - 1) {
                    m_ge.goSendComplain(kr.value + 1);
                } else { // 我现在不需要投诉
                }
            } else {
                res = false;
            }
        } else if (kr.key == 1) {
            // 返回;
        } else {
            res = false;
        }
        return res;
    }

    @Override
    public void drawSelected(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align) {
        MainCanvas.drawSelectLineBar(g, posx, posy, width);
    }

    @Override
    public void drawUnSelected(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align) {
         g.setColor(0xFDDE8C);
         g.fillRect(posx, posy, width, height);
    }

    @Override
    public void drawCommonLineBack(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align,
            SuperListBox list) {

    }

    @Override
    public void drawCommonLineFront(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align,
            SuperListBox line) {
        int textY = posy + Tools.SUB_CHAR;
        g.setColor(0x000000);
        if (line != null && line.needHighLight(lineIndex)) {
            g.setColor(0xFF0000);
        }
        // Highlighted rows are red and others black; the text starts at the row's left edge with
        // no inset.
        g.drawString(m_option[lineIndex], posx, textY, 0);
    }

    @Override
    public KeyResult screenTouched() {
        return null;
    }
}
