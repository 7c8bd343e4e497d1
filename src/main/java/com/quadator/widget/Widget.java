/*
 * Builds a screen layout from a binary resource: a short element count, then for each element a
 * type byte that selects Anchor, Line, Rect, Text or ClipImage. Each element reads its own fields
 * from the same stream and then receives the parent container. findAnchor looks up anchors by id,
 * and draw paints the elements in stream order.
 */
package com.quadator.widget;

import com.quadator.modao.MainCanvas;
import com.quadator.modao.Tools;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class Widget {
    public Element[] elements;

    public Widget(AnchorImpl iAnchor, IContainer parent, String root) {
        read(root, parent, iAnchor);
    }

    public void clear() {
        if (this.elements != null) {
            for (int i = 0; i < this.elements.length; i++) {
                if (this.elements[i] != null) {
                    this.elements[i] = null;
                }
            }
            this.elements = null;
        }
    }

    /**
     * Linear scan over type-0 elements. Returns the first anchor with a matching id, or null if
     * none matches.
     */
    public Anchor findAnchor(int id) {
        int size = this.elements.length;
        for (int i = 0; i < size; i++) {
            if (this.elements[i].getType() == (byte) 0) {
                Anchor ach = (Anchor) this.elements[i];
                if (ach.getId() == id) {
                    return ach;
                }
            }
        }
        return null;
    }

    public void init() {
    }

    /**
     * If Tools.load returns null, elements stays unset. On an IOException the stack trace is
     * printed and elements keeps what was read so far.
     */
    public void read(String str, IContainer parent, AnchorImpl iAnchor) {
        try {
            InputStream is = Tools.load(str);
            if (is != null) {
                DataInputStream dis = new DataInputStream(is);
                int size = dis.readShort();
                this.elements = new Element[size];
                for (int i = 0; i < size; i++) {
                    byte type = dis.readByte();
                    switch (type) {
                        case (byte) 0:
                            this.elements[i] = new Anchor();
                            ((Anchor) this.elements[i]).setIAnchor(iAnchor);
                            break;
                        case (byte) 1:
                            this.elements[i] = new Line();
                            break;
                        case (byte) 2:
                            this.elements[i] = new Rect();
                            break;
                        case (byte) 3:
                            this.elements[i] = new Text();
                            break;
                        case (byte) 4:
                            this.elements[i] = new ClipImage();
                            break;
                    }
                    this.elements[i].read(dis);
                    this.elements[i].setParent(parent);
                }
                dis.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The clip is reset before every element, so a clip set by one element does not cut the next.
     */
    public void draw(Graphics g) {
        int size = this.elements.length;
        for (int i = 0; i < size; i++) {
            g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
            this.elements[i].draw(g);
        }
    }
}
