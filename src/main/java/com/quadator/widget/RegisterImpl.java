/*
 * Callback that receives fetched bytes with an id and a size, and supplies a key.
 */
package com.quadator.widget;

public interface RegisterImpl {
	void fetchedCallBack(byte[] input, int id, int size);
	
	String getKey();
}
