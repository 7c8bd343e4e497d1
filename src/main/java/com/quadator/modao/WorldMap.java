package com.quadator.modao;

/**
 * 世界地图
 */
class WorldMap{
	/**
	 * All numeric fields are shorts, so positions, ids and levels must stay within -32768..32767.
	 */
	short wx;//在世界地图的x位置 (分块X)
	short wy;//在世界地图的y位置 (分块Y)
	String name;//场景名称
	short id;//要传给的id
	short level;//需求等级

}
