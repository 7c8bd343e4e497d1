package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import javax.microedition.lcdui.Canvas;

public class MainCanvas extends Canvas implements Runnable, ListLineImpl, AnchorImpl {

    public static byte ipIndex = 0;

    public static int spId = 0;

    public static boolean YYWAN_VERSION = false;
    public static boolean WDJ_VERSION = false;

    public static boolean DANGLE_VERSION = false;

    public static boolean BAIDU_VERSION = false;

    public static boolean GFAN_VERSION = false;
    public static boolean SHUOWAN_VERSION = false;

    public static String VERSION_CODE = "MDN74";

    public static boolean QIHU360_VERSION = false;

    public static boolean PPTV_VERSION = false;
    public static boolean W553_VERSION = false;
    public static boolean SKYNET_VERSION = false;

    public static boolean GGG_VERSION = false;
    public static boolean MOPO_VERSION = false;
    public static boolean UC_VERSION = false;
    public static boolean GB_VERSION = false;
    public static boolean INAPP_VERSION = false;
    public static boolean ND_VERSION = false;
    public static boolean JOY7_VERSION = false;

    // 渠道相关的变量
    public static int AD_CODE = 1;
    private static byte MOBILE_CODE = 110;

    public static String MOBILE_MODEL = "";
    public static String MOBILE_IMEI = "";
    public static String MOBILE_MAC = "";

    public static boolean TENCENT_VERSION = false;

    public static String txUid = "";
    public static String txSid = "";
    public byte m_status;
    public byte m_wantLogin = -1;
    public String m_name = "", m_pass = "", m_sv_name = "";
    private int m_cursel;
    private int m_error;
    private String charname;
    private NetClient m_netclient, m_netclient_acc;
    private boolean m_bFirst;
    public RmsOperate m_rms;
    public ServerInfo[] servers;

    private boolean connected = false;
    private byte m_charindex;
    private boolean m_loginSucced;

    public boolean m_bNetIpdirect = false;
    public int m_failCnt;

    private void sendHand(int sid) {
        Tools.print("send hand sid = " + sid);
        if (TENCENT_VERSION) {
            int index = 0;
            GameEngine.m_sendbuf[index++] = 1;
            Tools.appendIntB(GameEngine.m_sendbuf, index, sid);
            index += 4;
            Tools.appendIntB(GameEngine.m_sendbuf, index, 0);
            index += 4;
            Tools.appendIntB(GameEngine.m_sendbuf, index, 0);
            index += 4;
            m_netclient.send(GameEngine.m_sendbuf, index);
        } else {
            GameEngine.m_sendbuf[0] = (byte) ((sid >> 8) & 0xFF);
            GameEngine.m_sendbuf[1] = (byte) (sid & 0xFF);
            m_netclient.send(GameEngine.m_sendbuf, 2);
        }
    }

    private void sendHandAcc(int sid) {
        Tools.print("send hand sid = " + sid);
        if (TENCENT_VERSION) {
            int index = 0;
            GameEngine.m_sendbuf[index++] = 1;
            Tools.appendIntB(GameEngine.m_sendbuf, index, sid);
            index += 4;
            Tools.appendIntB(GameEngine.m_sendbuf, index, 0);
            index += 4;
            Tools.appendIntB(GameEngine.m_sendbuf, index, 0);
            index += 4;
            m_netclient_acc.send(GameEngine.m_sendbuf, index);
        } else {
            GameEngine.m_sendbuf[0] = 48;
            GameEngine.m_sendbuf[1] = (byte) sid;
            m_netclient_acc.send(GameEngine.m_sendbuf, 2);
        }
    }

    public int getCurServerId() {
        int sv_index = getServerIndex(m_sv_name);
        int sid = -1;
        if (sv_index == -1) {
            m_wantLogin = 0;
            goServerList();
        } else {
            sid = servers[sv_index].sid;
        }
        return sid;
    }

    public int getServerIndexBySid(int sid) {
        for (int i = 0; i < servers.length; i++) {
            if (servers[i].sid == sid) {
                return i;
            }
        }
        return -1;
    }

    private void sendHand() {
        int sv_index = getServerIndex(m_sv_name);
        if (sv_index == -1) {
            m_wantLogin = 0;
            goServerList();
        } else {
            sendHand(servers[sv_index].sid);
        }
    }

    public synchronized void netNotify(int status) {
        if (status == 2) {
            connected = true;
            m_bFirst = false;
            if (m_status == 12) {
                if (TENCENT_VERSION) {
                    Tools.print("error , tencent can't regist----");
                    //腾讯是不支持注册的~~~
                } else {
                    sendHandAcc(spId);
                    reqRegister();
                }
                isNetOkAcc = true;
            } else if (m_status == 18) {
                if (TENCENT_VERSION) {
                    Tools.print("error , tencent can't regist----");
                } else {
                    sendHandAcc(spId);
                    reqQuickRegister();
                }
                isNetOkAcc = true;
            } else if (m_status == 14) {
                Tools.print("Maincanvas , will reqLogin -----");
                sendHand();
                reqLogin();
                Tools.print("Maincanvas , will reqLogin 2-----");
            } else if (m_status == 15) {
                sendHandAcc(spId);
                isNetOkAcc = true;
                reqServerList();
            } else if (m_status == 20) {
                sendHandAcc(spId);
                isNetOkAcc = true;
                int sv_index = getServerIndex(m_sv_name);
                reqServerState(servers[sv_index].sid);
            } else if (m_status == 16) {
                sendHandAcc(spId);
                isNetOkAcc = true;
                reqGuest1();
            } else if (m_status == 17) {
                sendHand();
                reqGuest2();
            } else if (m_status == 11) {
                sendHand();
                reqLogin();
            } else if (m_status == 13) {
                sendHand();
                reqLogin();
            } else if (m_status == 1) {
                sendHandAcc(spId);
                isNetOkAcc = true;

                doMumayiFeedback();
            }
        } else if (status == 3) {
            if (m_status == 12) {
                m_status = 1;
            } else if (m_status == 14) {
                m_status = 1;
            } else if (m_status == 15) {
                m_status = 1;
            }
            m_error = 0x07;
            NoticeBoard.getIns().init("错误", null, "网络连接已中断!", null);
        } else if (status == 0) {
            m_error = 0x07;
            Tools.print("--error 网络连接已中断");
            m_status = 1;
            m_cursel = 0;
            NoticeBoard.getIns().init("错误", null, "网络连接已中断!", null);
        } else if (status == 100) {
            m_error = 100;
            Tools.print("ERROR , " + "错误代码100");
            NoticeBoard.getIns().init("错误", null, "错误代码100", null);
        } else if (status == 4) {
            m_error = 0x08;
            Tools.print("ERROR , " + "请连接网络!");

            ExitByNet();

            // 连续失败 5 次后切换连接地址
            m_failCnt++;
            if (m_failCnt >= 5 && m_bNetIpdirect == false) {
                m_bNetIpdirect = true;
                ipIndex = 1;
                m_failCnt = 0;
            } else if (m_failCnt >= 5 && m_bNetIpdirect == true) {
                m_bNetIpdirect = false;
                ipIndex = 0;
                m_failCnt = 0;
            }

            if (m_loginSucced) {
                String btns[] = new String[2];
                btns[0] = "重新登录";
                btns[1] = "取消";
                NoticeBoard.getIns().init("错误", null, btns, "请连接网络!", null);
            } else {
                NoticeBoard.getIns().init("错误", null, "请连接网络!", null);
            }
        } else if (status == 5) {
            ExitByNet();
            beginLogin();
        }
    }
    boolean isNetOkAcc;

    // 只允许数字和英文字母
    private boolean checkValid(String s) {
        boolean flag = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c > 'z' || c < '0' || c > '9' && c < 'A' || c > 'Z' && c < 'a') {
                return false;
            }
        }

        flag = true;
        return flag;
    }

    private boolean checkCreateChar() {
        int i = charname.length();
        if (i > 6) {
            return false;
        }
        if (i < 2) {
            return false;
        }
        if (charname.indexOf('&') >= 0) {
            return false;
        }
        if (charname.indexOf('\'') >= 0) {
            return false;
        }
        if (charname.indexOf('\"') >= 0) {
            return false;
        }
        if (charname.indexOf('\\') >= 0) {
            return false;
        }
        if (charname.indexOf('\t') >= 0) {
            return false;
        }
        return true;
    }

    // 汉字按两个字符计算
    private int getNameLength(String s) {
        int i = 0;
        int j = s.length();
        for (int k = 0; k < j; k++) {
            int l = s.charAt(k);
            if (l <= 40869 && l >= 19968) {
                i += 2;
            } else {
                i++;
            }
        }
        return i;
    }

    private boolean checkLogin() {
        if(TENCENT_VERSION || ND_VERSION || INAPP_VERSION || JOY7_VERSION || UC_VERSION || GB_VERSION || GGG_VERSION || SKYNET_VERSION || W553_VERSION || PPTV_VERSION || QIHU360_VERSION || MOPO_VERSION || YYWAN_VERSION || WDJ_VERSION || DANGLE_VERSION || BAIDU_VERSION || SHUOWAN_VERSION || GFAN_VERSION)return true;
        if (m_name != null && m_name.length() != 0) {
            if (m_pass != null && m_pass.length() != 0) {
                return true;
            }
            m_error = 2;
            NoticeBoard.getIns().init("错误", null, Const.ErrorMsg[m_error - 1], null);
            return false;
        } else {
            m_error = 1;
            NoticeBoard.getIns().init("错误", null, Const.ErrorMsg[m_error - 1], null);
            return false;
        }
    }

    private int checkRegister(String s, String s1, String s2) {
        int i = 0x10;
        if (s == null || s.length() == 0) {
            i = 1;
        } else if (s1 == null || s1.length() == 0) {
            i = 2;
        } else if (s2 == null || s2.length() == 0) {
            i = 2;
        } else if (s.length() < 4 || s.length() > 16) {
            i = 14;
        } else if (s1.length() < 4 || s1.length() > 16) {
            i = 15;
        } else if (s2.equals(s1)) {
            i = 0;
        }
        return i;
    }

    /*---regist---*/
    private void reqRegister() {
        Tools.print("send a reg -------");
        int j = 0;
        int k = m_name.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, j, k);
        j += 2;
        Tools.appendString(GameEngine.m_sendbuf, j, m_name);
        j += k;
        k = m_pass.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, j, k);
        j += 2;
        Tools.appendString(GameEngine.m_sendbuf, j, m_pass);
        j += k;

        k = VERSION_CODE.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, j, k);
        j += 2;
        Tools.appendString(GameEngine.m_sendbuf, j, VERSION_CODE);
        j += k;

        GameEngine.m_sendbuf[j++] = 0;
        GameEngine.m_sendbuf[j++] = 0;
        Tools.appendShort(GameEngine.m_sendbuf, j, MOBILE_CODE);
        j += 2; //渠道
        Tools.appendShort(GameEngine.m_sendbuf, j, AD_CODE);
        j += 2;

        if (m_rms.hasRms() == false) {
            GameEngine.m_sendbuf[j++] = 1;
        } else {
            GameEngine.m_sendbuf[j++] = 0;
        }
        k = MOBILE_MODEL.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, j, k);
        j += 2;
        Tools.appendString(GameEngine.m_sendbuf, j, MOBILE_MODEL);
        j += k;
        GameEngine.m_sendbuf[j++] = 0;

        k = "".length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, j, k);
        j += 2;
        Tools.appendString(GameEngine.m_sendbuf, j, "");
        j += k;

        Tools.appendInt(GameEngine.m_sendbuf, j, 0);
        j += 4;

        k = MOBILE_IMEI.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, j, k);
        j += 2;
        Tools.appendString(GameEngine.m_sendbuf, j, MOBILE_IMEI);
        j += k;
        k = MOBILE_MAC.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, j, k);
        j += 2;
        Tools.appendString(GameEngine.m_sendbuf, j, MOBILE_MAC);
        j += k;

        m_netclient_acc.send(2, GameEngine.m_sendbuf, j);
    }

    /*---regist for guest 2---*/
    private void reqGuest2() {
        Tools.print("send a guest2 -------");
        int i = 0;
        GameEngine.m_sendbuf[i++] = 2;
        int j = m_name.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, i, j);
        i += 2;
        Tools.appendString(GameEngine.m_sendbuf, i, m_name);
        i += j;
        j = m_pass.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, i, j);
        i += 2;
        Tools.appendString(GameEngine.m_sendbuf, i, m_pass);
        i += j;
        j = VERSION_CODE.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, i, j);
        i += 2;
        Tools.appendString(GameEngine.m_sendbuf, i, VERSION_CODE);
        i += j;

        Tools.appendShort(GameEngine.m_sendbuf, i, MOBILE_CODE);
        i += 2; //渠道
        Tools.appendShort(GameEngine.m_sendbuf, i, AD_CODE);
        i += 2;

        GameEngine.m_sendbuf[i++] = 2;

        m_netclient.send(157, GameEngine.m_sendbuf, i);
    }

    /*---guest login---*/
    private void reqGuest1() {
        Tools.print("send a guest -------");
        int i = 0;

        GameEngine.m_sendbuf[i++] = 1;
        Tools.appendShort(GameEngine.m_sendbuf, i, MOBILE_CODE);
        i += 2; //渠道
        Tools.appendShort(GameEngine.m_sendbuf, i, AD_CODE);
        i += 2;
        int j = MOBILE_MODEL.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, i, j);
        i += 2;
        Tools.appendString(GameEngine.m_sendbuf, i, MOBILE_MODEL);
        i += j;

        j = VERSION_CODE.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, i, j);
        i += 2;
        Tools.appendString(GameEngine.m_sendbuf, i, VERSION_CODE);
        i += j;

        m_netclient_acc.send(157, GameEngine.m_sendbuf, i);
    }

    private void reqQuickRegister() {
        Tools.print("send a quick reg -------");
        int i = 0;
        Tools.appendShort(GameEngine.m_sendbuf, i, MOBILE_CODE);
        i += 2; //渠道
        Tools.appendShort(GameEngine.m_sendbuf, i, AD_CODE);
        i += 2;
        if (m_rms.hasRms() == false) {
            GameEngine.m_sendbuf[i++] = 1;
        } else {
            GameEngine.m_sendbuf[i++] = 0;
        }
        int j = MOBILE_MODEL.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, i, j);
        i += 2;
        Tools.appendString(GameEngine.m_sendbuf, i, MOBILE_MODEL);
        i += j;
        m_netclient_acc.send(155, GameEngine.m_sendbuf, i);
    }

    private void reqCreatePlayer(String name, int head, int xiang) {
        int k = 0;
        GameEngine.m_sendbuf[k++] = m_charindex;
        int len = name.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, k, len);
        k += 2;
        Tools.appendString(GameEngine.m_sendbuf, k, name);
        k += len;
        GameEngine.m_sendbuf[k++] = (byte) head;
        GameEngine.m_sendbuf[k++] = (byte) xiang;
        GameEngine.m_sendbuf[k++] = 2;
        if (AD_CODE == 163) {
            Tools.appendShort(GameEngine.m_sendbuf, k, AD_CODE);
            k += 2;
        }
        m_netclient.send(3, GameEngine.m_sendbuf, k);
    }

    private void reqTxLogin() {
        int pos = 0;
        int j = txUid.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, pos, j);
        pos += 2;
        Tools.appendString(GameEngine.m_sendbuf, pos, txUid);
        pos += j;

        j = txSid.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, pos, j);
        pos += 2;
        Tools.appendString(GameEngine.m_sendbuf, pos, txSid);
        pos += j;

        j = VERSION_CODE.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, pos, j);
        pos += 2;
        Tools.appendString(GameEngine.m_sendbuf, pos, VERSION_CODE);
        pos += j;

        Tools.appendShort(GameEngine.m_sendbuf, pos, MOBILE_CODE);
        pos += 2;
        Tools.appendShort(GameEngine.m_sendbuf, pos, AD_CODE);
        pos += 2;
        GameEngine.m_sendbuf[pos] = 0;
        pos += 1;
        j = MOBILE_MODEL.length() * 2;
        Tools.appendShort(GameEngine.m_sendbuf, pos, j);
        pos += 2;
        Tools.appendString(GameEngine.m_sendbuf, pos, MOBILE_MODEL);
        pos += j;

        GameEngine.m_sendbuf[pos++] = 1;

        m_netclient.send(1, GameEngine.m_sendbuf, pos);
        Tools.print("<MainCanvas> tx reqLogin");
    }
}
