// Stands in for the Dangle (当乐) SDK's signed-in user.
package com.dorrevik.data.to;

public class UserTO {
	private final String userId, userName, token;
	private int level, vipLevel;

	public UserTO(String userId, String userName, String token) {
		this.userId = userId;
		this.userName = userName;
		this.token = token;
	}

	public String getUserId() { return userId; }
	public String getUserName() { return userName; }
	public String getToken() { return token; }
	public int getLevel() { return level; }
	public int getVipLevel() { return vipLevel; }
}
