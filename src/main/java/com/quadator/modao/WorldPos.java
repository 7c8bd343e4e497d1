package com.quadator.modao;

// 世界坐标
class WorldPos{
	String name;
	/**
	 * The coordinates are bytes, which limits them to -128..127.
	 */
	byte   posx;//x position.
	byte   posy;//y position.
	short  sid;
}
