package com.quadator.modao;

import com.quadator.Play;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;

/** Test helper: starts the program, plays the game server on a loopback socket that MainCanvas's own NetClient
 *  connects to, pushes server frames and reads the frames the client sends (u16 LE length, u16 LE command, payload). */
final class RequestWire implements AutoCloseable {
    final MainCanvas mc;
    GameEngine ge;
    int cmd;
    private final ServerSocket ss;
    private final NetClient nc;
    private final Socket peer;
    private final DataInputStream in;
    private final OutputStream out;

    RequestWire() throws Exception {
        realOut();
        Play.start();
        // Each wait is at most 150 * 100 ms of program time: 15 s for the canvas to exist, then 15
        // s for the title.
        for (int i = 0; i < 150 && MainCanvas.getIns() == null; i++) Play.run(100);
        mc = MainCanvas.getIns();
        for (int i = 0; i < 150 && mc.m_status != 1; i++) Play.run(100); // title shown
        mc.m_status = 0; // title left: the canvas waits for the game server
        // Port 0 lets the system pick a free port. The backlog is 1 because only the one client
        // connects.
        ss = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        nc = new NetClient(mc);
        nc.setServer("127.0.0.1", ss.getLocalPort());
        // The canvas's client is replaced by reflection, so everything the canvas sends goes over
        // this socket.
        Field f = MainCanvas.class.getDeclaredField("m_netclient");
        f.setAccessible(true);
        f.set(mc, nc);
        nc.start();
        // accept gives up after 5 s with a SocketTimeoutException, which fails the constructor.
        ss.setSoTimeout(5000);
        peer = ss.accept();
        in = new DataInputStream(peer.getInputStream());
        out = peer.getOutputStream();
        f = NetClient.class.getDeclaredField("sender");
        f.setAccessible(true);
        // Waits up to 500 * 10 ms for NetClient's sender field to be set before the first frame is
        // pushed.
        for (int i = 0; i < 500 && f.get(nc) == null; i++) Thread.sleep(10);
    }

    /** The server's use-character reply: result 1, then the record GameEngine.gotChar reads (character id, standing
     *  at (10, 8) of scene 1, facing down); the client confirms the scene and gets its (empty) object list. */
    GameEngine enterWorld(int id) throws Exception {
        // The values pair with the fmt codes in order; "逍遥" is the one t field.
        push(Const.MSG_SERVER_USE_CHAR, "b it bb s iiiiiii bb ss sssss sssss ssssssss ii s b s bbb", 1, id, "逍遥", 0, 1, 10,
                0, 500, 500, 300, 300, 1000, 0, 1, 1, 0, 0, 5, 5, 5, 5, 5, 0, 0, 0, 0, 0, 50, 20, 30, 40, 50, 60, 0, 0,
                0, 0, 100, 0, 1, 10, 8, 2);
        // The scene has to be confirmed before the object list is pushed. next fails after 5 s if
        // no confirmation comes.
        next(Const.MSG_CLIENT_CONFIRM_SCENE);
        push(Const.MSG_SERVER_LIST_OBJECT, "b", 0);
        ge = mc.getEngine();
        return ge;
    }

    /** Sends a server frame and lets the client take it; fmt codes the fields: b byte, s short, i int, t string
     *  (spaces are ignored). */
    void push(int c, String fmt, Object... a) throws Exception {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int k = 0;
        for (char ch : fmt.replace(" ", "").toCharArray()) {
            Object o = a[k++];
            if (ch == 't') {
                String s = (String) o;
                // A string is a u16 LE byte count, two per char, then each UTF-16 unit LE. For
                // example, "赵六" is written as count 4, then two units.
                le(b, s.length() * 2, 2);
                for (char x : s.toCharArray()) le(b, x, 2);
            } else {
                // Every other code takes an Integer. Any code but b or s is written as 4 bytes.
                le(b, (Integer) o, ch == 'b' ? 1 : ch == 's' ? 2 : 4);
            }
        }
        ByteArrayOutputStream fr = new ByteArrayOutputStream();
        le(fr, b.size(), 2);
        le(fr, c, 2);
        b.writeTo(fr);
        out.write(fr.toByteArray());
        out.flush();
        // Half a second of program time for the client to read and handle the frame.
        Play.run(500);
    }

    private static void le(ByteArrayOutputStream b, int v, int n) {
        // The low byte goes first, and write keeps only the low 8 bits of each shift. For v =
        // 0x1234 and n = 2 the bytes are 0x34, 0x12.
        for (int i = 0; i < n; i++) b.write(v >> (8 * i));
    }

    /** The next frame the client sends with command c (other frames, e.g. heart beats, are passed over), within 5 s
     *  of the program running. */
    ReadStream next(int c) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Play.run(20)) {
            ReadStream rs = read(20);
            // Frames with other commands are read and dropped. A wanted frame that arrives before
            // its next call is therefore lost.
            if (rs != null && cmd == c) return rs;
        }
        throw new AssertionError("no frame " + c + " in time");
    }

    /** True if the client sends no frame with command c within ms of the program running. */
    boolean none(int c, int ms) throws Exception {
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Play.run(20)) {
            ReadStream rs = read(20);
            if (rs != null && cmd == c) return false;
        }
        return true;
    }

    private ReadStream read(long ms) throws Exception {
        // A timeout of 0 would mean waiting forever, hence at least 1 ms.
        peer.setSoTimeout((int) Math.max(1, ms));
        int lo;
        try {
            lo = in.read();
        } catch (SocketTimeoutException e) {
            return null;
        }
        // Once a frame has begun, the rest is read with the long timeout, so a short poll never
        // cuts a frame in half.
        peer.setSoTimeout(5000);
        int n = lo | in.read() << 8;
        cmd = in.read() | in.read() << 8;
        byte[] b = new byte[n];
        in.readFully(b);
        return new ReadStream(b, n);
    }

    /** A game key (up, down, left, right, fire, soft1, soft2), held until the canvas loop has taken it. */
    void key(String k) throws Exception {
        // The listed keys map in order to codes -1 to -7. An unknown name gives index -1, so code
        // 0.
        int code = -1 - java.util.Arrays.asList("up", "down", "left", "right", "fire", "soft1", "soft2").indexOf(k);
        mc.keyPressed(code);
        Play.run(400);
        mc.keyReleased(code);
        Play.run(200);
    }

    public void close() throws Exception {
        nc.stop();
        mc.stop();
        mc.threadAccRun = false;
        Play.run(200);
        peer.close();
        ss.close();
        realOut();
    }

    /** MainActivity points System.out at the Android log, and Play logs the Android log to System.out: a later start
     *  in this JVM would loop, so System.out is put on System.err around each start. */
    private static void realOut() {
        System.setOut(System.err);
    }
}
