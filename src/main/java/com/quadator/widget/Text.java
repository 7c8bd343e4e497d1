/*
 * A single text element read from a layout stream and drawn either as one string at its top-left
 * corner or wrapped by Tools.DrawTextWarp within a width and line gap.
 */
package com.quadator.widget;

import com.quadator.modao.MainCanvas;
import com.quadator.modao.Tools;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Graphics;

public class Text implements Element {
    int align;
    int color;
    int gap;
    boolean needNewLine;
    int sx;
    int sy;
    String text;
    int width;

    public void draw(Graphics g) {
        if (this.needNewLine) {
            Tools.DrawTextWarp(g, this.text, this.sx, this.sy, this.width, this.color, this.gap);
            return;
        }
        g.setColor(this.color);
        // Anchor 20 is Graphics.TOP|Graphics.LEFT, 16 plus 4.
        g.drawString(this.text, this.sx, this.sy, 20);
    }

    /**
     * Type 3 matches the case Widget.read uses to create a Text.
     */
    public byte getType() {
        return 3;
    }

    /**
     * Coordinates are stored relative to the screen centre offset. The width and gap fields are
     * present in the stream only when needNewLine is already true, so the flag must be set before
     * reading.
     */
    public void read(DataInputStream dis) throws IOException {
        this.sx = MainCanvas.CENTER_X + dis.readShort();
        this.sy = MainCanvas.CENTER_Y + dis.readShort();
        this.align = dis.readShort();
        this.color = dis.readInt();
        this.text = dis.readUTF();
        if (this.needNewLine) {
            this.width = dis.readShort();
            this.gap = dis.readShort();
        }
    }

    public void setParent(IContainer iContainer) {
    }
}
