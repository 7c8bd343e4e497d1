/*
 * A list of fixed-height lines that shows capacity lines starting at showfrom, with a ScrollBar
 * beside its right edge. Line painting is delegated to the ListLineImpl given through
 * setIListline, which must be set before draw. downAt records the touched row, then keyPressed
 * checks for a tap on that row, passes the input to the scroll bar to move showfrom, and finally
 * applies key bits to the focused index. It returns KeyResult codes: 2 for select, 3 and 4 for
 * moves, 10 at the end, and 1 for the 0x40000 bit.
 */
package com.quadator.widget;

import com.quadator.modao.MainCanvas;
import com.quadator.modao.Tools;

import javax.microedition.lcdui.Graphics;

public class SuperListBox {
    int align;

    int barStartX;

    int barStartY;

    int capacity;

    /**
     * Row within the visible window recorded by downAt; keyPressed treats a touch on that row as
     * selecting it.
     */
    int downLine;
    int gapY;

    private ListLineImpl iListline;

    private int index;
    boolean needBar;
    ScrollBar sbSuperListBox;
    int startX, startY;
    int total;

    /**
     * Remembered so that a scroll bar created later by setCapacity or setTotal gets the same look.
     */
    boolean sb_type = false;// 标记滚动条在通知条中or非通知条中，false表示不在通知条中

    /**
     * Line shown in the pressed state; draw updates it from the held row, and key selection copies
     * it into index.
     */
    private int downIndex = 0;

    int width;

    /**
     * Index of the first visible line; the scroll bar cursor mirrors it.
     */
    int showfrom;

    /**
     * Leaves the scroll bar null until setCapacity or setTotal creates one, which happens only
     * when capacity is below total.
     */
    protected SuperListBox() {
        this.showfrom = 0;
        setIndex(0);
    }

    public SuperListBox(int startX, int startY, int width, int lineH,
            int capacity, int total, int alignLeftCentreRight) {
        init(startX, startY, width, lineH, capacity, total, alignLeftCentreRight);
    }

    /**
     * The scroll bar is placed at the list's right edge with height capacity*lineH. Its drag strip
     * covers the full list width, so dragging anywhere over the lines scrolls it.
     */
    public void init(int startX, int startY, int width, int lineH, int capacity,
            int total, int alignLeftCentreRight) {
        this.startX = startX;
        this.startY = startY;
        this.capacity = capacity;
        this.width = width;
        this.gapY = lineH;
        this.align = alignLeftCentreRight;
        this.total = total;
        showfrom = 0;
        setIndex(0);
        sbSuperListBox = new ScrollBar();
        sbSuperListBox.init(startX + width, startY, capacity * lineH, total, capacity);
        MainCanvas.getIns().setTargetScrollbar(sbSuperListBox);
        int gap = 0;
        sbSuperListBox.setCoverx(width - gap);
    }

    public void setExScrollBarWidth() {
        sbSuperListBox.setExBarWidth(ScrollBar.arrowWidth);
    }

    public void setScrollBarType(boolean b) {
        sb_type = b;
        if (sbSuperListBox != null) {
            sbSuperListBox.setInNoticeBar(sb_type);
        }
    }

    /**
     * 设置scrollbar和索引框的间隔
     * 
     * @param dis
     */
    public void setGapScrollBar(int dis) {
        if (sbSuperListBox != null) {
            sbSuperListBox.setStartX(startX + width + dis);
        }
    }

    /**
     * The tested height covers the lines from showfrom to the end, not just the visible window.
     */
    public boolean isBeenTouched() {
        return MainCanvas.touched(startX, startY, width, gapY * (total - showfrom));
    }

    public void setIListline(ListLineImpl i) {
        iListline = i;
    }

    public int getFocus() {
        return index;
    }

    public int getCurDraw() {
        return index - showfrom;
    }

    /**
     * Index counted from the end: total 10 with index 2 gives 7.
     */
    public int getReverseFocus() {
        return total - 1 - index;
    }

    public int getShowfrom() {
        return showfrom;
    }

    /**
     * The first pass only finds a held row and marks it as downIndex. The second pass draws at
     * most capacity lines and stops at the last item: total 7, capacity 5 and showfrom 4 draw
     * items 4 to 6. Each line gets a back layer, a selected or unselected middle, and a front
     * layer, in that order.
     */
    public void draw(Graphics g) {
        int dy = startY;
        for (int j = 0; j < capacity && j < (total - showfrom); j++) {
            int i = j + showfrom;
            if (MainCanvas.holded(startX, startY + gapY * j, width, gapY)) {
                downIndex = i;
            }
        }
        for (int j = 0; j < capacity && j < (total - showfrom); j++) {
            int i = j + showfrom;

            iListline.drawCommonLineBack(g, i, startX, dy, width, gapY, align, this);

            if (i == downIndex) {// 画可点击对象的点击状态
                iListline.drawSelected(g, i, startX, dy, width - 1, gapY, align);

            } else {
                iListline.drawUnSelected(g, i, startX, dy, width, gapY, align);

            }

            iListline.drawCommonLineFront(g, i, startX, dy, width, gapY, align, this);
            dy += gapY;

        }

        if (capacity < total) {
            sbSuperListBox.drawAviable(g);
        } else {
            sbSuperListBox.drawUnaviable(g);
        }
    }

    public boolean needHighLight(int i) {
        return false;
    }

    /**
     * Registers itself as MainCanvas's target list before handling input. A touch on the downLine
     * row selects downLine+showfrom and clears the target again.
     */
    public KeyResult keyPressed(int key) {
        MainCanvas.getIns().setTargetSuperListBox(this);
        if (MainCanvas.touched(startX, startY + downLine * gapY, width, gapY)) {
            if (downLine >= capacity) {
                return KeyResult.KR_NONE;
            }
            setIndex(downLine + showfrom);
            setDownIndex(downLine + showfrom);
            if (index < total) {
                Tools.print("Superlistbox return ok, index = " + index);
                MainCanvas.getIns().setTargetSuperListBox(null);
                return new KeyResult(2, index);
            }
        }

        // Scroll bar moves of kind 3, 4 and 11 copy its cursor into showfrom and mark the first
        // visible line as pressed. A drag that lands at the bottom, or a down step at the end,
        // returns 10 with total.
        if (capacity < total) {
            KeyResult kr = sbSuperListBox.keyPressed(key);
            if (kr.key == 3) {
                showfrom = (kr.value);
                setDownIndex(showfrom);
            } else if (kr.key == 4) {
                showfrom = (kr.value);
                setDownIndex(showfrom);
            } else if (kr.key == 11) {
                showfrom = (kr.value);
                setDownIndex(showfrom);
                if (showfrom == total - capacity) {
                    // 滚动条已经滚到底部
                    return new KeyResult(10, total);
                }
            } else if (kr.key == 10) {
                return new KeyResult(10, total);
            }
        }

        if (key == 0) {
            return KeyResult.KR_NONE;
        }

        // Moves focus down, clamps it at total-1, and scrolls so it stays visible. With capacity 5
        // and showfrom 0, index 4→5 gives showfrom 1. When the index was clamped, no code 4 is
        // returned and the call ends with KR_NONE.
        if ((key & 0x8000) != 0) {
            index++;
            boolean overflow = true;
            if (index >= total)
                setIndex(total - 1);
            else
                overflow = false;
            if (index >= showfrom + capacity)
                showfrom = index - capacity + 1;
            if (capacity < total)
                sbSuperListBox.updateWidthIndex(showfrom);

            if (!overflow) {
                return new KeyResult(4, index);
            }
        } else if ((key & 0x1000) != 0) {
            index--;
            boolean overflow = true;
            if (index < 0)
                setIndex(0);
            else
                overflow = false;
            if (index < showfrom && showfrom > 0)
                showfrom--;
            if (capacity < total)
                sbSuperListBox.updateWidthIndex(showfrom);

            if (!overflow) {
                return new KeyResult(3, index);
            }
        }
        else if (( key & 0x20000 ) != 0 || ( key & 0x10000 ) != 0){
            Tools.print("Superlistbox return ok, index = " + index);
            setIndex(downIndex);

            return new KeyResult(2, index);
        }
        else if ((key & 0x40000) != 0) {
            return new KeyResult(1, index);
        }

        return KeyResult.KR_NONE;
    }

    public void setIndex(int index) {
        Tools.print("super list set index = " + index);
        this.index = index;
    }

    public void setStartY(int sy) {
        startY = sy;
    }

    public ScrollBar getScrollBar() {
        return sbSuperListBox;
    }

    /**
     * Creates the scroll bar lazily only when the lines no longer fit. The track height is set
     * again to gapY*capacity after init.
     */
    public void setCapacity(int capacity) {
        this.capacity = capacity;
        if (sbSuperListBox != null)
            sbSuperListBox.setCapacity(capacity);
        else if (capacity < total) {
            sbSuperListBox = new ScrollBar();
            sbSuperListBox.setInNoticeBar(sb_type);
            sbSuperListBox.init(startX + width, startY, gapY * capacity, total, capacity);
            sbSuperListBox.setHeight(gapY * capacity);
            sbSuperListBox.setCapacity(capacity);
        }
    }

    public int getTotal() {
        return total;
    }

    public int getCapacity() {
        return capacity;
    }

    /**
     * Same lazy creation as setCapacity. An existing bar keeps its cursor and only updates its
     * thumb.
     */
    public void setTotal(int t) {
        total = t;
        if (sbSuperListBox != null)
            sbSuperListBox.setTotal(t);
        else if (capacity < total) {
            sbSuperListBox = new ScrollBar();
            sbSuperListBox.setInNoticeBar(sb_type);
            sbSuperListBox.init(startX + width, startY, capacity * gapY, total, capacity);
            sbSuperListBox.setHeight(capacity * gapY);
            sbSuperListBox.setCapacity(capacity);
        }
    }

    public int getStartX() {
        return startX;
    }

    public int getStartY() {
        return startY;
    }

    public int getGapY() {
        return gapY;
    }

    public int getWidth() {
        return width;
    }

    public void setShowfrom(int show) {
        showfrom = show;
    }

    public void setDownIndex(int i) {
        Tools.print("SuperListBox setDownIndex " + i);
        downIndex = i;
    }

    /**
     * Bounds are strict, so a press exactly on the top or left edge is ignored, and downLine then
     * keeps its previous value. Example: startY 100, gapY 30, y 165 gives row 2.
     */
    public void downAt(int x, int y) {
        if (y > startY && y < startY + getCapacity() * gapY && x > startX
                && x < startX + width) {
            downLine = ((y - startY) / gapY);
        }

    }
}
