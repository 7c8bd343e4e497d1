package com.quadator.modao;

/**
 * 坐标转换
 */
class Trans{
	/**
	 * The source coordinates are bytes, so each must lie within -128..127.
	 */
	byte srcx, srcy;
	short src, dest;// 所转换的场景
}
