/*
 * Skill definition: id, name, and a description that may be null.
 */
package com.quadator.modao;

class SkillDef{
	
	short id; String name; String desc;
	
}
