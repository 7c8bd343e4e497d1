// Stands in for the Dangle (当乐) SDK's result callback.
package com.dorrevik;

public interface CallbackListener<T> {
	void callback(int status, T data);
}
