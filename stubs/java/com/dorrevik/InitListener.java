// Stands in for the Dangle (当乐) SDK's init callback.
package com.dorrevik;

public interface InitListener {
	void onInitComplete();
}
