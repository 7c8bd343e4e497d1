package modaoserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

// A plain stand-in for the game's server (account server and game server in one process, one port): answers the
// login phase from an in-memory store, sends the character record and the first scene, pushes frames on request.
// It plays no game. Frames: uint16 len LE, uint16 cmd LE, payload; every connection starts with a 2-byte hand.
public class GameServer {
    public static final int SID = 1;
    public static final String NAME = "本地服务器";
    public static GameServer current;

    public static class Char {
        public int id, head, wuxing, level = 1, delState, delTime;
        public String name;
    }

    final ServerSocket ss;
    final String host;
    final HashMap<String, List<Char>> accounts = new HashMap<>();
    final HashMap<String, Integer> accountIds = new HashMap<>();
    final List<Conn> conns = new ArrayList<>();
    int nextCharId = 1001;
    Conn game;

    // the single call that starts the stand-in at the address w_ip of the settings file (Play, tests)
    public static GameServer start() throws IOException {
        Properties p = new Properties();
        try (InputStream in = new FileInputStream("src/main/assets/common/modao.txt")) {
            p.load(in);
        }
        String ip = p.getProperty("w_ip").trim();
        return start(ip.substring(0, ip.indexOf(':')), Integer.parseInt(ip.substring(ip.indexOf(':') + 1)));
    }

    // starts the stand-in at host:port, or returns the one already running there
    public static synchronized GameServer start(String host, int port) throws IOException {
        if (current != null && !current.ss.isClosed() && current.port() == port) return current;
        GameServer s = new GameServer(host, port);
        current = s;
        Thread t = new Thread(s::accept, "GameServer");
        t.setDaemon(true);
        t.start();
        return s;
    }

    GameServer(String host, int port) throws IOException {
        this.host = host;
        ss = new ServerSocket();
        ss.setReuseAddress(true);
        ss.bind(new InetSocketAddress(InetAddress.getByName(host), port));
    }

    public int port() {
        return ss.getLocalPort();
    }

    public synchronized Char addChar(String account, String name, int head, int wuxing) {
        Char c = new Char();
        c.id = nextCharId++;
        c.name = name;
        c.head = head;
        c.wuxing = wuxing;
        chars(account).add(c);
        return c;
    }

    public synchronized List<Char> chars(String account) {
        if (!accounts.containsKey(account)) {
            accounts.put(account, new ArrayList<Char>());
            accountIds.put(account, 10000 + accounts.size());
        }
        return accounts.get(account);
    }

    // pushes a frame to the game connection (Play's "send CMD HEX", tests); false when there is none
    public boolean push(int cmd, byte[] payload) {
        Conn c = game;
        if (c == null) return false;
        log("push", cmd, payload);
        c.send(cmd, payload);
        return true;
    }

    public boolean push(int cmd, String hex) {
        hex = hex.replaceAll("\\s", "");
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        return push(cmd, b);
    }

    // drops every client connection (the client sees its connection lost)
    public void dropAll() {
        for (Conn c : snapshot()) c.close();
    }

    public void stop() {
        try {
            ss.close();
        } catch (IOException e) {
        }
        dropAll();
        if (current == this) current = null;
    }

    synchronized List<Conn> snapshot() {
        return new ArrayList<>(conns);
    }

    void accept() {
        while (!ss.isClosed()) {
            try {
                Socket s = ss.accept();
                s.setTcpNoDelay(true);
                Conn c = new Conn(s);
                synchronized (this) {
                    conns.add(c);
                }
                Thread t = new Thread(c, "GameServer-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    static void log(String who, int cmd, byte[] p) {
        StringBuilder sb = new StringBuilder("[server] ").append(who).append(" cmd ").append(cmd).append(" len ")
                .append(p.length).append(':');
        for (int i = 0; i < p.length && i < 48; i++) sb.append(String.format(" %02x", p[i] & 0xff));
        System.out.println(p.length > 48 ? sb.append(" ...") : sb);
    }

    class Conn implements Runnable {
        final Socket s;
        OutputStream out;
        boolean acc;
        String account;
        byte[] in;
        int pos;

        Conn(Socket s) {
            this.s = s;
        }

        public void run() {
            try (Socket sock = s) {
                DataInputStream is = new DataInputStream(s.getInputStream());
                out = s.getOutputStream();
                int h0 = is.readUnsignedByte(), h1 = is.readUnsignedByte();
                acc = h0 == 0x30;
                System.out.println("[server] " + (acc ? "acc" : "game") + " hand " + h0 + " " + h1);
                if (!acc && (h0 << 8 | h1) != SID) return;
                while (true) {
                    int len = is.readUnsignedByte() | is.readUnsignedByte() << 8;
                    int cmd = is.readUnsignedByte() | is.readUnsignedByte() << 8;
                    in = new byte[len];
                    is.readFully(in);
                    pos = 0;
                    log(acc ? "acc <" : "game <", cmd, in);
                    if (cmd == 300) return;
                    synchronized (GameServer.this) {
                        handle(cmd);
                    }
                }
            } catch (IOException | RuntimeException e) {
                System.out.println("[server] connection closed: " + e);
            } finally {
                synchronized (GameServer.this) {
                    conns.remove(this);
                    if (game == this) game = null;
                }
            }
        }

        void close() {
            try {
                s.close();
            } catch (IOException e) {
            }
        }

        synchronized void send(int cmd, byte[] p) {
            byte[] f = new byte[p.length + 4];
            f[0] = (byte) p.length;
            f[1] = (byte) (p.length >> 8);
            f[2] = (byte) cmd;
            f[3] = (byte) (cmd >> 8);
            System.arraycopy(p, 0, f, 4, p.length);
            try {
                out.write(f);
                out.flush();
            } catch (IOException e) {
                close();
            }
        }

        int b() {
            return in[pos++];
        }

        int i() {
            int v = (in[pos] & 0xff) | (in[pos + 1] & 0xff) << 8 | (in[pos + 2] & 0xff) << 16 | in[pos + 3] << 24;
            pos += 4;
            return v;
        }

        String str() {
            int n = (in[pos] & 0xff) | in[pos + 1] << 8;
            pos += 2;
            StringBuilder sb = new StringBuilder();
            for (int k = 0; k < n / 2; k++) sb.append((char) ((in[pos + 2 * k] & 0xff) | (in[pos + 2 * k + 1] & 0xff) << 8));
            pos += n;
            return sb.toString();
        }

        Char find(int id) {
            for (Char c : accounts.get(account)) if (c.id == id) return c;
            return null;
        }

        void handle(int cmd) {
            W w = new W();
            if (cmd == 102) {
                send(102, w.i(250).b());
            } else if (acc && cmd == 103) {
                w.b(1).s(NAME).s(host).i(port()).h(SID);
                send(103, w.b());
            } else if (acc && cmd == 173) {
                int sid = i();
                if (sid == SID) send(173, w.i(sid).b(1).b());
                else send(173, w.i(sid).b(0).s("服务器维护中").b());
            } else if (acc) {
                return;
            } else if (cmd == 1) {
                String uid = str(), token = str();
                if (uid.isEmpty() || token.isEmpty()) {
                    send(1, w.b(0).b(0).b());
                    return;
                }
                account = uid;
                game = this;
                List<Char> cs = chars(uid);
                w.b(1).i(accountIds.get(uid)).b(cs.size());
                for (Char c : cs) {
                    w.i(c.id).s(c.name).b(c.head).b(c.wuxing).b(c.level).b(c.head % 2 == 0 ? 1 : 0);
                    w.h(0).h(0).h(0).b(c.delState).i(c.delTime);
                }
                send(1, w.b());
            } else if (account == null) {
                return;
            } else if (cmd == 3) {
                int slot = b();
                String name = str();
                int head = b(), wuxing = b();
                String err = null;
                for (List<Char> l : accounts.values()) for (Char c : l) if (c.name.equals(name)) err = "该角色名已被使用";
                if (chars(account).size() >= 6) err = "角色已满";
                if (err != null) {
                    send(3, w.b(0).s(err).b(0).b());
                    return;
                }
                Char c = addChar(account, name, head, wuxing);
                send(3, w.b(1).b(slot).i(c.id).s(name).b(head).b(wuxing).b());
            } else if (cmd == 4) {
                Char c = find(i());
                if (c == null || c.delState != 0) {
                    send(4, w.b(0).s(c == null ? "角色不存在" : "角色已删除").b());
                    return;
                }
                // the record GameEngine.gotChar reads; the client then enters the scene and confirms it (10)
                w.b(1).i(c.id).s(c.name).b(c.head % 2 == 0 ? 1 : 0).b(c.head).h(c.level).i(0); // sex head level exp
                w.i(100).i(100).i(50).i(50).i(0).i(0).b(0).b(c.wuxing).h(0).h(0); // hp/mp, money, menpai, points
                w.h(10).h(10).h(10).h(10).h(10).h(0).h(0).h(0).h(0).h(0); // attributes, xiang
                w.h(20).h(20).h(10).h(10).h(10).h(10).h(0).h(0).i(0).i(0).h(100).b(0); // damage..tili, pack
                w.h(1).b(10).b(8).b(2); // map 1 at (10, 8), facing down (faces 2/4/6/8)
                send(4, w.b());
                send(102, new W().i(250).b());
            } else if (cmd == 10) {
                send(110, new W().b(0).b());
            } else if (cmd == 118 || cmd == 120) {
                Char c = find(i());
                if (c == null) {
                    if (cmd == 118) send(118, w.b(0).s("角色不存在").b());
                    return;
                }
                c.delState = cmd == 118 ? 1 : 0;
                c.delTime = cmd == 118 ? 7 * 24 * 3600 : 0;
                if (cmd == 118) send(118, w.b(1).b());
            }
        }
    }

    // little-endian writer
    static class W {
        final ByteArrayOutputStream o = new ByteArrayOutputStream();

        W b(int v) {
            o.write(v);
            return this;
        }

        W h(int v) {
            return b(v).b(v >> 8);
        }

        W i(int v) {
            return h(v).h(v >> 16);
        }

        W s(String v) {
            h(v.length() * 2);
            for (char c : v.toCharArray()) h(c);
            return this;
        }

        byte[] b() {
            return o.toByteArray();
        }
    }
}
