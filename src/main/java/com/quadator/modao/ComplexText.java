/*
 * Splits a string into drawable text segments and holds them in parallel arrays: text, color, x
 * offset and a flag for starting a new line. MakeText walks the string and wraps it at a pixel
 * width, using Tools.getW. It handles '|' line breaks, [cN] color tags and [d...]name[/d]
 * destination tags. Destination names become their own segments, and addDest also stores them in
 * dest with their segment index. The draw methods then paint the segments, moving down one gap for
 * each segment that starts a line.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Graphics;

public class ComplexText {
	/**
	 * Entries 0 to ntext-1 of these parallel arrays are filled and share the same index for each
	 * segment. addLine grows them when they are full.
	 */
	public String[] text = new String[max_size] ;
	public int[] color = new int[max_size] ;
	public short[] width = new short[max_size] ;
	public boolean[] newline = new boolean[max_size] ;
	public int ntext = 0;
	static final int max_size = 15 ;
	public final static int color_red = 1;
	public final static int color_green = 2;
	public final static int color_blue = 3;
	public final static int color_black = 4;
	public final static int color_yellow = 5;
	public final static int color_white = 6;
	public final static int color_violet = 7;
	/**
	 * The digit of a color tag picks an entry here, so [c1] gives 0xff0000. [c0] sets the color to
	 * -1, which draw paints as black.
	 */
	private static int[] TextColor = {0xff0000 , 0x00b500, 0x0000ff, 0x000000, 0xffff00, 0xffffff, 0x9400d3 };

	/**
	 * Counts the visual lines by counting the segments that start a new line.
	 */
	public int getLine() {		
		int res = 0;
		for (int i=0; i < ntext; i++) {
			if (newline[i] == true) res++;
		}
		return res;
	}
	
	/**
	 * Returns the index of the next segment after cl that starts a line, or cl itself if there is
	 * none. For example, with line starts at 0, 2 and 5, nextLine(2) is 5 and nextLine(5) is 5.
	 */
	public int nextLine(int cl) {
		for (int i = cl+1; i < ntext; i++) {
			if (newline[i]) return i;
		}
		return cl;
	}
	
	public int prevLine(int cl) {
		for (int i = cl-1; i >= 0; i--) {
			if (newline[i]) return i;
		}
		return cl;
	}
	
	/**
	 * Grows all four arrays by 5 and copies the first max entries. max then records the new
	 * capacity.
	 */
	private void Resize() {
		String[] t = new String[max + 5];
		int[] c = new int[max + 5];
		short[] w = new short[max + 5];
		boolean[] n = new boolean[max + 5];
		
		for (int i=0; i < max; i++) {
			t[i] = text[i];
			c[i] = color[i];
			w[i] = width[i];
			n[i] = newline[i];
		}
		text = null;
		color = null;
		width = null;
		newline = null;

		text = t;
		color = c;
		width = w;
		newline = n;
		max += 5; 
	}
	
	/**
	 * Appends one segment, growing the arrays first if they are full, and returns its index so
	 * that addDest can link to it.
	 */
	private int addLine(String s, int c, boolean n, int w) {
		if (ntext == max) {
			Resize();
		}
		text[ntext] = s;
		color[ntext] = c;
		newline[ntext] = n;
		width[ntext] = (short)w;
		ntext++;
		return ntext - 1;
	}
	
	
	/**
	 * The wrap width given to MakeText, later used as the clip width in draw.
	 */
	int region;
	
	public static final char charNewLine = '|' ;
	byte max = max_size;
	ComplexText() {};
	
	public ComplexText(String s, int dx) {
		MakeText(s, dx);
		Tools.print("Com constru    s = " + s);
	}
	
	WorldPos[] dest; 
	int dnum;
	int[] dstind;
	
	/**
	 * Parses d as "id,x,y", so "12,3,4" gives sid 12, posx 3 and posy 4. If d has fewer than two
	 * commas, nothing is recorded.
	 */
	private void addDest(int ind, String name, String d) {
		int pos = d.indexOf(',');
		if (pos != -1) {
			String s = d.substring(0, pos);
			int tid = Tools.convertInt(s);
			pos++;
			int pos2= d.indexOf(',', pos);
			if (pos2 != -1) {
				int posx = Tools.convertInt(d.substring(pos, pos2));
				pos2++;
				int posy = Tools.convertInt(d.substring(pos2));
				if (dest == null) {
					dest = new WorldPos[5];
					dstind = new int[5];
					dnum = 0;
				} else if (dnum >= dest.length) {
					WorldPos[] nd = new WorldPos[dest.length + 5];
					int[] ni = new int[dest.length + 5];
					System.arraycopy(dest, 0, nd, 0, dnum);
					System.arraycopy(dstind, 0, ni, 0, dnum);
					dest = nd;
					dstind = ni;
				}
				
				dest[dnum] = new WorldPos();
				dest[dnum].name = name;
				dest[dnum].sid = (short)tid;
				dest[dnum].posx = (byte)posx;
				dest[dnum].posy = (byte)posy;
				
				dstind[dnum] = ind;
				dnum++;
			}
			
		}
	}
	
	/**
	 * For example, ("Hi", 1) gives "[c1]Hi[c0]".
	 */
	public static String getColorString(String s, int colorType) {
		return "[c"+colorType + "]" + s + "[c0]";
	}
	
	int n_key;
	/**
	 * stmp collects the current run of characters. wsize is the pixel width used on the current
	 * line, xoff is the x where the run starts, and newline says whether the next segment begins a
	 * line.
	 */
	public void MakeText(String str, int dx) {
		region = dx;
		int length = str == null ? 0 : str.length() ;
		int offset = 0;
		int wsize = 0;
		
		int csize;
		int curcolor = -1;
		boolean newline = true;
		
		int xoff = 0;
		String stmp = "";
		if (str != null) {
			width[0] = 0 ;
			while (offset < length) {
				char ch = str.charAt(offset);
				// newline
				if (ch == charNewLine) {
					addLine(stmp, curcolor, newline, xoff); 
					offset++;
					wsize = 0; 
					stmp = "";
					newline = true;
					continue;
				}
				// The check needs four characters from offset onward, so a tag cut short at the
				// end of the string is read as plain text.
				if ((ch == '[') && (offset + 3 < length)) {
					char ch2 = str.charAt(offset + 2);
					// color
					if ((str.charAt(offset + 1) == 'c') && (ch2 >= '0') && (ch2 <= '7') 
							&& (str.charAt(offset + 3) == ']') ) {
						
						// A color change ends the current run, and the next run starts at the
						// current line width.
						offset += 4;
						if (stmp.length() > 0) {
							n_key++;
							addLine(stmp, curcolor, newline, xoff);
							newline = false;
						}
						stmp = "";
						xoff = wsize;
						
						if (ch2 == '0') curcolor = -1;
						else curcolor = TextColor[ch2 - '1'];
						continue;
					}
					// dest
					
					if (str.charAt(offset + 1) == 'd') {
						if (stmp.length() > 0) {
							addLine(stmp, curcolor, newline, xoff);
							stmp = "";
							xoff = wsize;
							newline = false;
						}

						int pos = str.indexOf(']', offset + 1);
						int pos2 = str.indexOf("[/d]", pos + 1);
						
						String dstr = str.substring(offset + 2, pos);
						String name = str.substring(pos + 1, pos2);
						
						if (Tools.getW(name) + xoff> dx) {
							xoff = 0; newline = true;
						}

						int ind =addLine(name, 255, newline, xoff); 
						newline = false;
						addDest(ind, name, dstr);
						offset = pos2 + 4;

						xoff += Tools.getW(name);
						wsize = xoff;
						continue;
					}
				}
				// A character that does not fit ends the run and starts a new line at x 0. A
				// single character wider than dx is still placed on its own line.
				csize = Tools.getW(ch);
				if ((csize + wsize) <= dx) {
					wsize += csize;
					stmp += ch;
					offset++;
				} else {
					if (stmp.length() > 0) 
						addLine(stmp, curcolor, newline, xoff);
					xoff = 0; newline = true;
					stmp = String.valueOf(ch);
					offset ++ ;
					wsize = csize;
				}
			}
			// Flushes the last run, which no break has ended.
			if (stmp.length() > 0) addLine(stmp, curcolor, newline, xoff); 
		}
	}
	
	/**
	 * Clips to region by size lines and moves the text up by showfrom lines. With gap 12 and
	 * showfrom 2, drawing starts at sy-24.
	 */
	public void draw(Graphics g, ComplexText ctext, int sx, int sy, int gap, int showfrom, int size) {
		int height = size * gap;
		g.setClip(sx, sy, region , height);
		g.setColor(0xffffff);
		draw(g, this, sx, sy - showfrom * gap, gap);
	}
	
	/**
	 * y is moved down before each segment that starts a line, so the first line is drawn at
	 * sy+gap.
	 */
	public static void draw(Graphics g, ComplexText ctext, int sx, int sy, int gap) {
		int dx;
		int dy = sy;
		for (int i=0; i < ctext.ntext; i++) {
			if (ctext.color[i] == -1) g.setColor(0);
			else g.setColor(ctext.color[i]);
			if (ctext.newline[i]) {
				dx = sx;
				dy += gap;
			} else dx = sx + ctext.width[i];
			g.drawString(ctext.text[i], dx, dy, Graphics.LEFT | Graphics.TOP);
		}
	}
}
