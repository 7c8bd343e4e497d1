/*
 * A mutable record of the fields for one battle action, with package access and no methods.
 */
package com.quadator.modao;

class BTAction {
	byte action;
	int[] damage;
	int[] resv;
	byte[] target;
	byte[] hit;
	byte[] respond;
	byte[] sbaoji;
	byte actor;
	byte pound;
	byte baoji;
	short actionv;
	byte tnum;
	byte dbhit;
	int mana;
	BattleUnit[] newbu;
	byte nnewbu;
	String actmsg;
	byte actres;
	int[] baohu;
}
