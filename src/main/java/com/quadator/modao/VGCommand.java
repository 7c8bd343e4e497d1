/*
 * Holds one text drawing command plus a test for [#n] tags.
 */
package com.quadator.modao;

public class VGCommand {
	
	public String str;
	public int color;
	public int dx,dy;
	public int type;
	public int pind;
	public ShopItem item;
	public int id;
	
	/**
	 * Returns the digit count of a tag at from: 1 for [#1] to [#9], 2 for [#10] to [#36], else 0;
	 * [#0] and [#37] both give 0.
	 */
	public static int isExpress(String txt, int from) {
    	if (txt.length() - from >= 4 && txt.charAt(from) == '['
    			&& txt.charAt(from+1) == '#'){
    		if (txt.charAt(from+3) == ']' && txt.charAt(from+2) > '0' && txt.charAt(from+2) <= '9') {
    			return 1;
    		}
    		if ((from+4 < txt.length()) && (txt.charAt(from+4) == ']') 
    			&& (txt.charAt(from+2) >= '1' && txt.charAt(from+2) <= '3') //十位
    			&& (txt.charAt(from+3) >= '0' && txt.charAt(from+3) <= '9') //个位
    			&& ((txt.charAt(from+2) != '3') || (txt.charAt(from+3) <= '6'))) {
    			return 2;
    		}
    	}
    	return 0;
    }
}
