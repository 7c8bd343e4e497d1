/*
 * Plain record of a skill's id, level, money and qianneng values.
 */
package com.quadator.modao;

class PlayerSkill {
	short id;
	short level;
	int money;
	int qianneng;
}
