// Stands in for the Dangle (当乐) SDK's login result.
package com.dorrevik;

public class LoginInfo {
	private final String umid, userName, nickName, token, msg;

	LoginInfo(String umid, String userName, String nickName, String token, String msg) {
		this.umid = umid;
		this.userName = userName;
		this.nickName = nickName;
		this.token = token;
		this.msg = msg;
	}

	public String getUmid() { return umid; }
	public String getUserName() { return userName; }
	public String getNickName() { return nickName; }
	public String getToken() { return token; }
	public String getMsg() { return msg; }
}
