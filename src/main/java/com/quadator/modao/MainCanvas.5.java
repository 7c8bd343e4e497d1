package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.ScrollBar;
import javax.microedition.lcdui.Canvas;

import util.MainMidlet;

public class MainCanvas extends Canvas implements Runnable, ListLineImpl,
		AnchorImpl {

	boolean needCutNet = true;

	private byte m_accountType;

	public RmsOperate m_rms;
	private byte xiang;

	private byte sex;

	private byte m_charindex;

	private int m_cursel;

	private String charname;

	public boolean m_fastReLogin;

	private int m_heartInterval;

	private boolean m_lastHeart = false;

	private byte head;

	private boolean netok;

	private byte m_loginedChar;

	private boolean m_regok;

	private boolean m_loginSucced; //登陆成功标记

	private boolean m_vforce;

	private String m_vurl;

	private boolean m_vershow;

	private int m_error;

	public static int CENTER_X = 0;
	public static int CENTER_Y = 0;

	private int m_showfrom;

	private int m_heartFrame;

	static int max_line = 7;

	public static boolean G3_VERSION = false;
	public static boolean MOBILE_CENTER = false;
	public static byte MOBILE_SCREEN = 0;

	public static boolean TENCENT_VERSION = false;

	public static int accountUserId = 0;

	public static boolean JOY7_VERSION = false;

	public static String qihu360AuthCode = ""; // 360用户登录凭证

	public static boolean QIHU360_VERSION = false;
	
	public static boolean m_bSoundOn = false;

	public class ServerInfo {
		public String name;
		public String host;
		public int port;
		public int sid;
	}

	public ServerInfo[] servers;

	public InputForm m_inputform;

	public byte m_status;

	private int m_max_loginplayers;

	public byte m_wantLogin = -1;

	public byte m_wantRegistLogin = -1;

	public String m_name = "";

	public String m_pass = "";

	public String m_sv_name = "";

	private NPlayer[] m_loginplayers = null;

	public MainMidlet m_main;

	private NetClient m_netclient;

	private NetClient m_netclient_acc;

	private GameEngine m_jh;

	private boolean m_login = false;

	private long createTime;

	public String strCandidateUsername = "";
	public String strCandidatePassword = "";
	public String strCandidateNickname = "";

	private boolean connected = false;

	private void recvLogin(ReadStream rs) {

		m_error = 0;
		Tools.print("--- recv Main Login -----");
		byte result = rs.decodeByte();
		if (result == 0) {
			byte errorcode = rs.decodeByte();
			if (errorcode == 0) {
				m_error = 3;
				NoticeBoard.getIns().init("失败", null, Const.ErrorMsg[m_error - 1], null);
			}
			if (errorcode == 2) {
				m_error = 4;
				NoticeBoard.getIns().init("失败", null, Const.ErrorMsg[m_error - 1], null);
				if (rs.decodeInt() == 10000) {
					String msg = rs.decodeString();
					if (msg != null && msg.length() != 0) {
						NoticeBoard.getIns().init("失败", null, msg, null);
					}
				}
			}
			if (errorcode == 3) {
				m_error = 5;
				NoticeBoard.getIns().init("失败", null, Const.ErrorMsg[m_error - 1], null);
			}

			m_status = 1;
			Tools.print("error msg = " + Const.ErrorMsg[m_error - 1]
					+ ", m_error = " + m_error);

			m_cursel = 0;
			Tools.print("canvas login failed !!!");
			
			if (m_netclient != null) {
				m_netclient.stop();
			}

		} else {
			String qihuUid = "";
			if (QIHU360_VERSION) {
				qihuUid = rs.decodeString();
				MainMidlet.setQihooUid(qihuUid);
				rs.decodeString(); // skipped
			} else {
				accountUserId = rs.decodeInt();
			}
			reqChannelCheck(qihuUid);
			Tools.print("canvas read char !!");
			m_loginplayers = null;
			m_max_loginplayers = rs.decodeByte();
			m_loginplayers = new NPlayer[6];
			if (m_max_loginplayers > m_loginplayers.length) {
				m_max_loginplayers = m_loginplayers.length;
			}

			for (int i = 0; i < m_max_loginplayers; i++) {
				if (m_loginplayers[i] == null) {
					m_loginplayers[i] = new NPlayer(m_jh, 0);
				}
				m_loginplayers[i].id = rs.decodeInt();
				if (m_loginplayers[i].id > 0) {

					m_loginplayers[i].name = rs.decodeString();
					m_loginplayers[i].head = rs.decodeByte();
					m_loginplayers[i].wuxing = rs.decodeByte();
					m_loginplayers[i].level = rs.decodeByte();
					m_loginplayers[i].sex = rs.decodeByte() != 0;
					m_loginplayers[i].weapon = rs.decodeShort();
					m_loginplayers[i].helmet = rs.decodeShort();
					m_loginplayers[i].armor = rs.decodeShort();
					m_loginplayers[i].del_state = rs.decodeByte();
					m_loginplayers[i].del_time = rs.decodeInt() / 3600;
					m_loginplayers[i].face = 8;
					m_loginplayers[i].loadAnim();
				}
			}
			if (m_max_loginplayers > 0) {
				m_loginplayers[0].Move(8, 32);
				Tools.print("canvas go --0" + m_max_loginplayers);
			}

			if (G3_VERSION) {
				initPos3G();
			}

			m_rms.saveUser(m_name, m_pass, m_sv_name, m_bSoundOn ? 1 : 0,
					m_accountType);

			Tools.print("canvas go GAME_SELCHAR--1");

			if (needCutNet) {
				Tools.print("canvas go GAME_SELCHAR--2");
				needCutNet = false;
				m_login = false;
				m_heartFrame = 0;

				m_lastHeart = true;

				if (m_wantLogin == 0 || m_wantLogin == 2) {
					Tools.print("canvas go GAME_SELCHAR--3");
					m_status = 10;
					m_cursel = 0;
					m_showfrom = 0;
				} else if (m_wantLogin == 1) {
					Tools.print("canvas go GAME_SELCHAR--4");
					m_max_loginplayers = 0;
					goCreateChar();
				}
			} else {
				if (m_status == 11) {
					m_login = true;
					createTime = System.currentTimeMillis();
					if (m_fastReLogin)
						reqUseChar(m_loginplayers[m_loginedChar].id);
					else
						reqUseChar(m_loginplayers[m_cursel].id);
					needCutNet = true;
				} else if (m_status == 13) {
					Tools.print("------canvas req createchar charname = "
							+ charname);
					needCutNet = true;
					m_login = true;
					createTime = System.currentTimeMillis();
					int h;
					if (sex == 0)
						h = head * 2 - 1;
					else
						h = head * 2;

					if (JOY7_VERSION) {
						setWaitTip("角色创建中...，成功后将进入仙魔奇侠的世界中");
					} else {
						setWaitTip("角色创建中...，成功后将进入魔与道的仙侠世界中");
					}

					reqCreatePlayer(charname, h, xiang);
					m_wantLogin = 2;
				}
			}
		}

	}
	

	private void initPos3G() {
		init3GTitle2();
	}

	private void recvRegister(ReadStream rs) {
		m_status = 1;
		int opt = rs.decodeByte();
		if (opt == 0) {
			loadRMS();
			String m_errormsg;
			m_name = m_rms.m_name;
			m_pass = m_rms.m_pass;
			m_errormsg = rs.decodeString();

			if (rs.decodeByte() == 1) {
				m_error = 101;
				m_regok = false;
				strCandidateUsername = rs.decodeString();
				strCandidatePassword = rs.decodeString();

				Tools.print("regist failed ----");
				String info = m_errormsg
						+ ",系统已为你推荐账号!|用户名:[c1]" + strCandidateUsername
						+ "[c0]|密码:[c1]" + strCandidatePassword
						+ "[c0]|请牢记用户名和密码尽快去官网修改";
				NoticeBoard
						.getIns()
						.init("注册失败",
								null,
								new String[] { "立即使用", "手动注册" },
								info,
								null);

			} else {
				m_error = 103;
				NoticeBoard.getIns().init("注册失败", null, m_errormsg + "|是否重新注册账号?", null);
				
			}

		} else {
			if (m_rms.hasRms() == false) {
				ServerInfo fserv;
				int num = rs.decodeByte();
				servers = new ServerInfo[num];
				for (int i = 0; i < num; i++) {
					fserv = new ServerInfo();
					fserv.name = rs.decodeString();
					fserv.host = rs.decodeString();
					fserv.port = rs.decodeInt();
					fserv.sid = rs.decodeShort();
					servers[i] = fserv;
				}
				m_wantLogin = 1;
				beginLogin(0);
			} else {
				if (m_wantRegistLogin == 1) {
					
					if (G3_VERSION) {
						init3GTitle2();
					}

					if (m_netclient != null) {
						m_netclient.stop();
					}
					Tools.print("canvas recvReg m_wantRegistLogin == 1");
					m_wantLogin = 1;
					getServers();
				} else if (m_wantRegistLogin == 0) {
					Tools.print("canvas recvReg m_wantRegistLogin == 0");
					m_error = 0;
					m_rms.saveUser(m_name, m_pass, "", m_bSoundOn ? 1 : 0, (byte) 2);
					m_wantLogin = 1;
					getServers();
				}
			}
		}

	}

	private void recvQuickReg(ReadStream rs) {
		int opt = rs.decodeByte();
		if (opt == 0) {
			m_error = 1;
			String m_errormsg;
			m_errormsg = rs.decodeString();

			m_status = 1;

			Tools.print("regist failed ----");
			if (m_netclient != null) {
				m_netclient.stop();
			}
			
			
			NoticeBoard.getIns().init("注册失败", null, m_errormsg, null);
			
			m_error = 1;

		} else {
			Tools.print("---recv quick reg succ ");
			m_name = rs.decodeString();
			m_pass = rs.decodeString();
			m_rms.saveUser(m_name, m_pass, "", m_bSoundOn ? 1 : 0, (byte) 2);
			m_sv_name = "";
			String info = "恭喜你注册《魔与道OL》成功！ 以下是你的账号信息:|用户名:[c1]"
					+ m_name + "[c0]|密码:[c1]" + m_pass
					+ "[c0]|提示：此账号密码为系统推荐，请牢记自己的账号密码.";
			NoticeBoard.getIns().init("注册成功", null, info, null);
			m_error = 1;
			m_status = 1;
		}
	}

	private void recvGuest(ReadStream rs) {
		int type = rs.decodeByte();
		Tools.print("recvGuest " + type);
		if (type == 1) {
			m_name = rs.decodeString();
			m_pass = rs.decodeString();
			int m_serverind = 0;
			servers = new ServerInfo[1];
			servers[m_serverind] = new ServerInfo();
			servers[m_serverind].host = rs.decodeString();
			servers[m_serverind].port = rs.decodeShort();
			servers[m_serverind].sid = rs.decodeShort();
			servers[m_serverind].name = rs.decodeString();
			m_sv_name = servers[m_serverind].name;

			if (m_netclient != null) {
				m_netclient.stop();
			}
			connected = false;
			m_netclient = new NetClient(this);
			m_netclient.setServer(servers[m_serverind].host,
					servers[m_serverind].port);
			
			m_inputform = null;
			m_status = 17;
			setWaitTip("正在进入游戏,请稍候...");
			if (netok == true) {
				m_netclient.start();
			}
			m_rms.saveUser(m_name, m_pass, servers[m_serverind].name,
					m_bSoundOn ? 1 : 0, (byte) 2);

		} else if (type == 0) {

			String m_errormsg;
			m_errormsg = rs.decodeString();
			Tools.print("recvguest m_errormsg = " + m_errormsg);

			m_error = 104;
			NoticeBoard.getIns().init(m_errormsg);
			m_status = 1;
			initTitle();

		}

	}

	private void recvCreateChar(ReadStream rs) {

		if (QIHU360_VERSION) {
			qihu360AuthCode = "";
			Tools.print("---- clear char");
		}

		byte opt = rs.decodeByte();
		if (opt == 1) {
			rs.skip(1);
			if (m_loginplayers[m_charindex] == null) {
				m_loginplayers[m_charindex] = new NPlayer(m_jh, 0);
			}

			m_loginplayers[m_charindex].id = rs.decodeInt();
			m_loginplayers[m_charindex].name = rs.decodeString();
			m_loginplayers[m_charindex].head = rs.decodeByte();
			m_loginplayers[m_charindex].wuxing = rs.decodeByte();

			m_loginplayers[m_charindex].level = 1;
			m_loginplayers[m_charindex].sex = sex == 0 ? false : true;

			m_loginplayers[m_charindex].face = 8;
			m_max_loginplayers++;
			setWait("读取数据中...");
			m_loginplayers[m_charindex].loadAnim();
			reqUseChar(m_loginplayers[m_charindex].id);
			m_loginedChar = m_charindex;
		} else {
			String m_errormsg;
			m_errormsg = rs.decodeString();
			m_status = 6;
			if (rs.decodeByte() == 1) {
				m_error = 102;
				strCandidateNickname = rs.decodeString();
				Tools.print("recvCreateChar strCandidateNickname  = "
						+ strCandidateNickname);
				m_errormsg += "|系统已为你推荐角色名!|推荐角色名:[c1]"
						+ strCandidateNickname + "[c0]|是否使用?";

				NoticeBoard.getIns().init("失败", null, new String[]{"使用","重新取名"}, m_errormsg, null);
			

			} else {
				m_error = 1;
				NoticeBoard.getIns().init("失败", null, m_errormsg, null);
			}
		}

	}

	private void recvUseChar(ReadStream rs) {
		

		cancelWait();
		int res;
		res = rs.decodeByte();
		if (res == 0) {
			String m_errormsg;
			m_error = 12;
			m_errormsg = rs.decodeString();
			
			NoticeBoard.getIns().init("错误", null, m_errormsg, null);
		} else {
			m_error = 0;

			freeTitle();
			disAccConn();

			m_main.dealMissonOrder(0);

			if (m_jh == null) {
				m_jh = new GameEngine(this);
			}
			m_jh.init();
			
			m_status = 25; // GAME
			m_jh.reqSaveVal((byte) 19, 0);
			m_jh.reqSaveVal((byte) 20, 0);
			m_jh.reqSaveVal((byte) 25, 0);
			m_jh.reqSaveVal((byte) 22, 0);
			m_jh.reqGetSavedVal((byte) 90, (byte) 1);
			
			m_jh.gotChar(rs);
			m_lastHeart = true;
			m_login = true;
			
			m_loginSucced = true;
		}
	}

	private void recvVersion(ReadStream rs) {
		if (TENCENT_VERSION) {

			m_vershow = true;
			if (rs.decodeByte() == 1) {
				m_vforce = true;
			} else {
				m_vforce = false;
			}
			String str = rs.decodeString() + (m_vforce ? ".本次更新是强制更新,"
					+ "请点击确定下载最新版本!" : "");
			m_vurl = rs.decodeString();
			Tools.print("main recvVersion = " + str);
			NoticeBoard.getIns().init("错误", null, str, null);
			
		} else {
			m_vershow = false;
		}
	}
	
	public int getServerIndex(String tag) {
		int num = servers.length;
		for (int i = 0; i < num; i++) {
			String sname = servers[i].name;
			if (sname.equals(tag)) {
				return i;
			}
		}
		for (int i = 0; i < num; i++) {
			String sname = servers[i].name;
			if (sname.contains(tag) || tag.contains(sname)) {
				return i;
			}
		}
				
		return -1;
	}

	private void recvServerList(ReadStream rs) {

		int num = rs.decodeByte();
		servers = new ServerInfo[num];
		for (int i = 0; i < num; i++) {
			servers[i] = new ServerInfo();
			servers[i].name = rs.decodeString();
			servers[i].host = rs.decodeString();
			servers[i].port = rs.decodeInt();
			if (TENCENT_VERSION) {
				servers[i].sid = rs.decodeInt();
			} else {
				servers[i].sid = rs.decodeShort();
			}
		}

		if (m_wantLogin == 2) {
			int sv_index = getServerIndex(m_sv_name);

			if (sv_index == -1) {
				m_wantLogin = 0;
				goServerList();
			} else {
				beginLogin(sv_index);
			}
		} else if (m_wantLogin == 1 || m_wantLogin == 0) {
			goServerList();
		}
	}

	private void reqServerState(int serverId) {
		Tools.appendInt(GameEngine.m_sendbuf, 0, serverId);
		GameEngine.m_sendbuf[4] = 1;
		m_netclient_acc.send(173, GameEngine.m_sendbuf,
				5);
	}

	private void recvServerState(ReadStream rs) {
		int sid = rs.decodeInt();
		boolean isReady = (rs.decodeByte() == 1 ? true : false);
		if (!isReady) {
			String desc = rs.decodeString();
			Tools.print("recvServerState desc:" + desc);
			NoticeBoard.getIns().init(desc);
			m_error = 1;
			m_status = 1;
			disAccConn();
		} else {
			beginLoginPrepared(getServerIndexBySid(sid));
		}
	}

	public void goServerList() {
		Tools.print("main goServerList---");
		int num = servers.length;
		m_status = 7;
		if (MOBILE_SCREEN == 0) {
			if (MOBILE_CENTER) {
				ScrollBar.getIns().init(CENTER_X * 2 + 742,
						71, CENTER_Y * 2 + 339, (num + 1) / 2,
						max_line);

			} else {
				ScrollBar.getIns().init(742, 71, 339, (num + 1) / 2, max_line);
			}
			this.setTargetScrollbar(ScrollBar.getIns());
			ScrollBar.getIns().setCoverx(400);
		} else if (MOBILE_SCREEN == 1) {
			ScrollBar.getIns().init(450, 45, 230,
					(num + 1) / 2, max_line);
			this.setTargetScrollbar(ScrollBar.getIns());
			ScrollBar.getIns().setCoverx(240);
		}
		m_cursel = 0;
		m_showfrom = 0;
	}

	private void recvDelChar(ReadStream rs) {

		if (rs.decodeByte() == 0) {
			m_error = 12;
			String m_errormsg;
			m_errormsg = rs.decodeString();
			NoticeBoard.getIns().init("失败", null, m_errormsg, null);
			Tools.print("canvas to error2");

		} else {
			Tools.print("canvas to error1");
			m_error = 12;
			String m_errormsg = "您的角色将在7天后删除，7天内可取消删除角色。";
			NoticeBoard.getIns().init("成功", null, m_errormsg, null);
		}

	}

	public void setError(int len) {
		m_jh.setError(len);
	}

	private void recvHeart(ReadStream rs) {
		m_heartInterval = rs.decodeInt();
		m_lastHeart = true;
		Tools.print("main canvas recvheart " + m_heartInterval);
	}

	public synchronized void handleCommand(int cmd, byte[] buf, int len) {

		ReadStream rs = new ReadStream(buf, len);

		switch (cmd) {
		case 1:
			recvLogin(rs);
			break;
		case 2:
			recvRegister(rs);
			break;

		case 149:
			Tools.print("ge recv a get res");
			recvGetRes(buf, len);
			break;

		case 3:
			recvCreateChar(rs);
			break;

		case 4:
			recvUseChar(rs);
			break;
		case 118:
			recvDelChar(rs);
			break;
		case 91:
			recvVersion(rs);
			break;
		case 103:
			recvServerList(rs);
			break;
		case 102:
			recvHeart(rs);
			break;
		case 155:
			recvQuickReg(rs);
			break;
		case 157:
			recvGuest(rs);
			break;

		case 173:
			recvServerState(rs);
			break;

		default:
			if (m_jh != null)
				m_jh.handleCommand(cmd, rs);
		}
	}

}
