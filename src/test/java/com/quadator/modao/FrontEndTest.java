/*
 * Drives the front end end to end against an in-process game server: each test starts the server
 * and the activity, waits for the title with its login dialog, then signs in through that dialog,
 * picks the server and creates, selects, deletes or re-enters characters. Progress is observed by
 * polling MainCanvas's m_status (1 title, 7 server list, 10 character list, 6 create screen, 25
 * world, as these tests use them) and private fields read by reflection. Every wait goes through
 * waitFor, so each step gets a bounded amount of game-loop time. tearDown stops the canvas side
 * before the server.
 */
package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import com.quadator.Play;
import com.quadator.widget.NoticeBoard;

import modaoserver.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

// The front end's jobs through MainActivity and the server stand-in: sign in, server list, characters, the world.
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class FrontEndTest {
    /**
     * Captured once at class load, so setUp can put back the real stream that an earlier test's
     * activity replaced.
     */
    static final java.io.PrintStream OUT = System.out; // MainActivity redirects System.out to the log
    GameServer server;
    MainCanvas mc;

    @Before
    public void setUp() throws Exception {
        // Restored before Play.start so each test begins with the console stream, not the previous
        // test's log redirect.
        System.setOut(OUT);
        server = GameServer.start();
        Play.start();
        mc = MainCanvas.getIns();
        // signIn types straight into the login dialog, so a test may only start once the title is
        // up and that dialog is shown.
        waitFor(() -> mc.m_status == 1 && !org.robolectric.shadows.ShadowDialog.getShownDialogs().isEmpty());
    }

    @After
    public void tearDown() throws Exception {
        // The canvas is stopped and its accept loop flag cleared, then the loop runs 300 ms so
        // those threads see it, and only then is the server stopped.
        mc.stop();
        mc.threadAccRun = false;
        Play.run(300);
        server.stop();
    }

    interface Cond {
        boolean ok() throws Exception;
    }

    /**
     * Polls at most 200 times with 50 ms of play each, about ten seconds; the condition is checked
     * once more after the loop, so one that turns true on the last step still passes.
     */
    static void waitFor(Cond c) throws Exception {
        for (int i = 0; i < 200 && !c.ok(); i++)
            Play.run(50);
        assertTrue("timed out", c.ok());
    }

    /**
     * getDeclaredField finds only fields declared by o's own class, not inherited ones; a wrong
     * name throws NoSuchFieldException.
     */
    static Object field(Object o, String name) throws Exception {
        java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    // signs in through the SDK stand-in's login dialog (open since the start); returns the Dangle uid at the server list
    String signIn(String name) throws Exception {
        Play.type(name);
        Play.click("登录");
        waitFor(() -> mc.m_status == 7);
        return MainCanvas.dangleUid;
    }

    void chooseServer() throws Exception {
        Play.key("fire");
        waitFor(() -> mc.m_status == 10);
    }

    // the world shows this character (GameEngine's role is static: wait for the one this test entered with)
    void inWorldAs(String name) throws Exception {
        waitFor(() -> mc.m_status == 25 && mc.getEngine() != null && GameEngine.getChar() != null
                && name.equals(GameEngine.getChar().name));
    }

    /**
     * Index i into the character list shown after chooseServer; an index past the list throws.
     */
    NPlayer listed(int i) throws Exception {
        return ((NPlayer[]) field(mc, "m_loginplayers"))[i];
    }

    @Test
    public void signInShowsServerListThenCharacters() throws Exception {
        server.addChar(signIn("u1"), "李逍遥", 1, 3);
        assertEquals(1, mc.servers.length);
        assertEquals(GameServer.NAME, mc.servers[0].name);
        assertEquals(server.port(), mc.servers[0].port);
        chooseServer();
        assertEquals(1, field(mc, "m_max_loginplayers"));
        assertEquals("李逍遥", listed(0).name);
        assertEquals(3, listed(0).wuxing);
    }

    @Test
    public void refusedLoginReturnsToTitle() throws Exception {
        signIn("u1");
        MainCanvas.dangleToken = "";      // a token the server does not take
        Play.key("fire");
        // Both must hold: back on the title and error 3 shown.
        waitFor(() -> mc.m_status == 1 && (Integer) field(mc, "m_error") == 3);
    }

    @Test
    public void loginRefusedWithAnotherCodeSaysSo() throws Exception {
        signIn("u1");
        mc.handleCommand(1, new byte[] { 0, 1 }, 2);   // the reply: refused, code 1
        assertEquals(1, mc.m_status);
        assertEquals(3, field(mc, "m_error"));
    }

    void createChar(String name) throws Exception {
        Play.key("fire");                 // the empty slot opens the create screen
        waitFor(() -> mc.m_status == 6);
        Play.key("soft1");                // 创建: the name form
        waitFor(() -> mc.m_inputform != null);
        Play.type(name);
        Play.click("确定");
    }

    @Test
    public void createCharacterEntersWorld() throws Exception {
        String uid = signIn("u2");
        chooseServer();
        createChar("张三");
        inWorldAs("张三");
        assertEquals(1, server.chars(uid).size());
        assertEquals(server.chars(uid).get(0).id, GameEngine.getChar().id);
    }

    @Test
    public void takenNameIsRefused() throws Exception {
        server.addChar("other", "张三", 2, 1);
        String uid = signIn("u3");
        chooseServer();
        createChar("张三");
        // The create screen stays up with error 1, and the server stores no character under this
        // uid.
        waitFor(() -> mc.m_status == 6 && (Integer) field(mc, "m_error") == 1);
        assertEquals(0, server.chars(uid).size());
    }

    @Test
    public void selectCharacterEntersWorld() throws Exception {
        GameServer.Char c = server.addChar(signIn("u4"), "林月如", 2, 4);
        chooseServer();
        Play.key("fire");
        inWorldAs("林月如");
        Role r = GameEngine.getChar();
        assertEquals(c.id, r.id);
        assertEquals(1, r.atmap);
        assertEquals(10, r.posx);
        assertEquals(8, r.posy);
        assertNotNull(mc.getEngine().m_map);
    }

    @Test
    public void deleteAndUndelete() throws Exception {
        GameServer.Char c = server.addChar(signIn("u5"), "赵灵儿", 2, 2);
        chooseServer();
        Play.key("soft2");                // 操作: 删除角色 / 返回
        Play.key("fire");
        // Waits for the server's delete state and the client's notice 12 together, since the reply
        // and the notice arrive asynchronously.
        waitFor(() -> c.delState == 1 && (Integer) field(mc, "m_error") == 12);
        Play.key("fire");                 // close the notice
        // Closing the notice clears m_error to zero or below, which the next soft2 menu needs.
        waitFor(() -> (Integer) field(mc, "m_error") <= 0);
        Play.key("soft2");                // 操作: 取消删除 / 返回
        Play.key("fire");
        waitFor(() -> c.delState == 0 && listed(0).del_state == 0);
    }

    @Test
    public void reloginAfterConnectionDrops() throws Exception {
        server.addChar(signIn("u6"), "阿奴", 2, 5);
        chooseServer();
        Play.key("fire");
        inWorldAs("阿奴");
        GameEngine first = mc.getEngine();
        server.dropAll();
        // Error 8 on the title is only accepted once the notice's first button reads 重新登录, which
        // the next fire presses.
        waitFor(() -> mc.m_status == 1 && (Integer) field(mc, "m_error") == 8
                && "重新登录".equals(((String[]) field(NoticeBoard.getIns(), "yesOrNo"))[0]));
        Play.run(1000);              // the user reads the notice (the lost connection's sender reports the loss twice)
        Play.key("fire");                 // 重新登录: the last character is used again without the list
        inWorldAs("阿奴");
        // A new engine instance shows the relogin built a fresh world instead of resuming the
        // dropped one.
        assertTrue(mc.getEngine() != first);
    }
}
