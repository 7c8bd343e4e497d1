package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.RegisterImpl;
import java.util.Vector;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import util.MainMidlet;

public class MainCanvas extends Canvas implements Runnable, ListLineImpl,
		AnchorImpl {
	public static String VERSION_CODE = "MDN74";
	public static boolean QIHU360_VERSION;
	public static int AD_CODE = 1;
	private static byte MOBILE_CODE = 110;
	public static String MOBILE_MODEL = "";
	public static String MOBILE_IMEI = "";
	public static String MOBILE_MAC = "";
	public static boolean TENCENT_VERSION = false;// QQ游戏版本

	public static int accountUserId = 0;
	public static String txProxyIp = "";
	public static String baiduUid = "", baiduToken = "";
	public static String qihu360AccessToken = "";
	public static String uucToken = "", uucId = "";
	public static String mopoId = "", mopoTicket = "";
	public static String wdjUid = "", wdjToken = "";
	public static String dangleUid = "", dangleToken = "";
	// 硕玩登录信息
	public static String shuowanUid = "", shuowanToken = "";
	public static long shuowanTime = 0;
	// gfan登录信息
	public static String gfanUid = "", gfanToken = "";
	public static String gfanMd5 = "";
	// 游易玩登录信息
	public static String yywUid, yywToken;

	private boolean connected = false;

	private NetClient m_netclient;
	private NetClient m_netclient_acc;
	private long createTime; // 连接创建的时间
	public MainMidlet m_main;

	boolean isNetOkAcc;
	public InputForm m_inputform;
	public RmsOperate m_rms;
	public ServerInfo[] servers;

	public byte m_status;

	private byte m_accountType;

	private void req360Login() {
		int buflen = 0;
		String uid = "";
		int len = uid.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, uid);
		buflen += len;
		len = qihu360AccessToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, qihu360AccessToken);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;

		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>req360Login");
	}

	private void reqUUcunLogin() {
		int buflen = 0;
		int len = uucToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, uucToken);
		buflen += len;
		len = uucId.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, uucId);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;

		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>requucLogin");
	}

	private void reqMopoLogin() {
		int buflen = 0;
		int len = mopoId.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, mopoId);
		buflen += len;
		len = mopoTicket.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, mopoTicket);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;

		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>reqMopoLogin");
	}

	private void reqYYWanLogin() {
		int buflen = 0;
		int len = yywUid.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, yywUid);
		buflen += len;
		len = yywToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, yywToken);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;

		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>reqYYWanLogin");
	}

	private void reqWDJLogin() {
		int buflen = 0;
		int len = wdjUid.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, wdjUid);
		buflen += len;
		len = wdjToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, wdjToken);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;

		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>reqWDJLogin");
	}

	private void reqDangleLogin() {
		int buflen = 0;
		int len = dangleUid.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, dangleUid);
		buflen += len;
		len = dangleToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, dangleToken);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;
		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>reqDangleLogin");
	}

	private void reqBaiduLogin() {
		int buflen = 0;
		int len = baiduUid.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, baiduUid);
		buflen += len;
		len = baiduToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, baiduToken);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;
		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>reqBaiduLogin");
	}

	private void reqShuowanLogin() {
		int buflen = 0;
		int len;
		String swName = shuowanTime + "#"
				+ MainCanvas.shuowanUid;
		len = swName.length() * 2;

		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, swName);
		buflen += len;
		len = shuowanToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, shuowanToken);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;
		m_netclient.send(1, GameEngine.m_sendbuf, buflen);

		Tools.print("<MainCanvas>reqShuowanLogin");
	}

	private void reqGfanLogin() {
		int buflen = 0;
		int len;
		len = gfanUid.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, gfanUid);
		buflen += len;
		len = gfanToken.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, gfanToken);
		buflen += len;
		len = VERSION_CODE.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, VERSION_CODE);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, MOBILE_CODE);
		buflen += 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		GameEngine.m_sendbuf[buflen++] = m_accountType;

		len = gfanMd5.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, gfanMd5);
		buflen += len;
		m_netclient.send(1, GameEngine.m_sendbuf, buflen);
	}

	/** 渠道账号验证, type 1:普通版 2:360版 */
	private void reqChannelCheck(String Uid) {
		int buflen = 0;
		byte type;
		if (QIHU360_VERSION) {
			type = 2;
		} else {
			type = 1;
		}
		GameEngine.m_sendbuf[buflen++] = type;
		Tools.appendInt(GameEngine.m_sendbuf, buflen, accountUserId);
		buflen += 4;
		int len = Uid.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, Uid);
		buflen += len;
		len = MOBILE_MODEL.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, MOBILE_MODEL);
		buflen += len;
		len = MOBILE_IMEI.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, MOBILE_IMEI);
		buflen += len;
		len = MOBILE_MAC.length() * 2;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, len);
		buflen += 2;
		Tools.appendString(GameEngine.m_sendbuf, buflen, MOBILE_MAC);
		buflen += len;
		Tools.appendShort(GameEngine.m_sendbuf, buflen, AD_CODE);
		buflen += 2;
		m_netclient.send(249, GameEngine.m_sendbuf, buflen);
	}

	private boolean netok;

	private void reqServerList() {
		Tools.print("<MainCanvas>reqListServer:");
		int off = 0;
		Tools.appendShort(GameEngine.m_sendbuf, off, MOBILE_CODE);
		off += 2;
		Tools.print(">>>>>>" + GameEngine.m_sendbuf[0] + ","
				+ GameEngine.m_sendbuf[1]);
		Tools.appendShort(GameEngine.m_sendbuf, off, AD_CODE);
		off += 2;
		m_netclient_acc.send(103, GameEngine.m_sendbuf, off);
	}

	public void reqCloseConn()
	{
		Tools.print("<MainCanvas>reqListServer:");
	}

	RegisterImpl[] register;
	int pos;
	int unfetchedNum;

	void addElement(RegisterImpl regist) {
		register[pos] = regist;
		pos++;
		if (pos == register.length) {
			pos = 0;
		}
		unfetchedNum++;
	}

	Vector keys;

	public void removeFromKeys(RegisterImpl regist) {
		String res = regist.getKey();
		res = "res/n5800" + res;
		keys.removeElement(res);
	}

	public void reqGetRes(RegisterImpl regist) {
		addElement(regist);
		String res = regist.getKey();
		res = "res/n5800" + res;
		if (!keys.contains(res)) {
			keys.addElement(res);
		}
		if (keys.size() == 1) {
			sendGetRes((String) keys.elementAt(0));
		}
	}

	void sendGetRes(String res) {
		int len = Tools.appendString2(GameEngine.m_sendbuf, 0, res);
		Tools.print("ge send a get res , res : " + res);
		sendCmd(149, GameEngine.m_sendbuf, len);
	}

	public void reqGetResAgain(RegisterImpl regist) {
		addElement(regist);
		String res = regist.getKey();
		res = "res/n5800" + res;
		int len = Tools.appendString2(GameEngine.m_sendbuf, 0, res);

		Tools.print("ge send a get res , res : " + res);

		sendCmd(149, GameEngine.m_sendbuf, len);
	}

	private void recvGetRes(byte[] buf, int len) {
		int off = 0;
		short strlen = Tools.readShort(buf, off);
		off += 2;
		String str = Tools.readString(buf, off, strlen);
		off = strlen + 2;
		Tools.print("ge recv a get res, str = " + str);
		keys.removeElement(str);
		str = str.substring(str.indexOf("res/n5800") + "res/n5800".length());
		m_rms.saveRes(str, buf, off, len - off);
		synchronized (RmsOperate.recordData) {
			for (int i = 0; i < register.length; i++) {
				RegisterImpl ri = register[i];
				if (ri != null) {
					if (ri.getKey().equals(str)) {
						ri.fetchedCallBack(buf, off, len - off);
						register[i] = null;
						unfetchedNum--;
					}
				}
			}
		}
		// 继续请求队列中的下一个资源
		if (keys.size() >= 1) {
			sendGetRes((String) keys.elementAt(0));
		}
	}

	public void sendCmd(int cmd, byte[] buf, int blen) {
		if (m_netclient != null) {
			m_netclient.send(cmd, buf, blen);
		}
	}

	public void reqUseChar(int charid) {
		Tools.appendInt(GameEngine.m_sendbuf, 0, charid);
		GameEngine.m_sendbuf[4] = 2;
		m_netclient.send(4, GameEngine.m_sendbuf, 5);
	}

	public void reqDelChar(int src) {
		Tools.appendInt(GameEngine.m_sendbuf, 0, src);
		m_netclient.send(118, GameEngine.m_sendbuf, 4);
	}

	public void reqUnDelChar(int src) {
		Tools.appendInt(GameEngine.m_sendbuf, 0, src);
		m_netclient.send(120, GameEngine.m_sendbuf, 4);
	}

	public void beginLoginPrepared(int m_serverind) {// 连接游戏服务器并登录
		setWaitTip("登陆游戏中...");
		connected = false;

		if (m_netclient != null) {
			m_netclient.stop();
			m_netclient = null;
		}
		m_netclient = new NetClient(this);
		if (MainCanvas.TENCENT_VERSION) {
			m_netclient.setServer(txProxyIp);
		} else {

			m_netclient.setServer(servers[m_serverind].host,
					servers[m_serverind].port);

			if (Tools.DEBUG) {

			}
		}
		m_sv_name = servers[m_serverind].name;
		Tools.print("MainCanvas beginLogin, name = " + m_sv_name);
		m_status = 14;// 更改状态
		createTime = System.currentTimeMillis();
		Display d = Display.getDisplay(m_main);
		if (d.getCurrent() != this) // 显示当前画布
		{
			d.setCurrent(this);
		}
		if (netok) {
			m_netclient.start();
		}
	}

	public void beginLogin(int m_serverind) { // 开始登录，查询该服务器的状态
		setWaitTip("请等待...");
		reqServerState(servers[m_serverind].sid);// 刷新一次服务器的状态
		m_status = 20;
	}

	public byte m_wantLogin = -1;
	public String m_sv_name = "";

	// 找不到当前服务器时进入服务器列表，否则开始登录
	public void beginLogin() {
		int sv_index = getServerIndex(m_sv_name);
		if (sv_index == -1) {
			m_wantLogin = 0;
			goServerList();
		} else {
			beginLogin(sv_index);
		}
	}

	public void reLogin() {
		m_fastReLogin = true;
		getWaitTipTop();
		beginQueryServerState();
	}

	public void beginQueryServerState() {
		m_status = 20;
		if (isNetOkAcc) {
			int sv_index = getServerIndex(m_sv_name);
			reqServerState(servers[sv_index].sid);
		} else {
			createAccConn();
		}
	}

	public boolean m_fastReLogin;

	public void beginQuickRegister() {
		m_inputform = null;
		m_status = 18;
		if (isNetOkAcc) {
			reqQuickRegister();
		} else {
			createAccConn();
		}
	}

	public void beginRegister() {
		m_inputform = null;
		m_status = 12;
		setWaitTip("账号注册中...注册成功后进入游戏选区界面");
		if (isNetOkAcc) {
			reqRegister();
		} else {
			createAccConn();
		}
	}
}
