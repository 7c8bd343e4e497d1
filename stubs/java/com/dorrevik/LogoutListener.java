// Stands in for the Dangle (当乐) SDK's logout callback.
package com.dorrevik;

public interface LogoutListener {
	void onLogoutSuccess();

	void onLogoutError(String error);
}
