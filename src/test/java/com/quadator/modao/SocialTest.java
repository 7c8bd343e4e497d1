/*
 * Drives mail, friends, team and gang through menus, taps and keys. Each check reads the last
 * request the client queued in sent and decodes it by byte offset: the command byte first, then
 * the body. Server answers are fed in with send and their effect is read from engine state. The
 * shared pointer is released after each test.
 */
package com.quadator.modao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quadator.ModaoTestRunner;
import com.quadator.widget.SuperListBox;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

// Mail, friends, team and gang: from the menu or list on screen to the request frame, and the server's answer back
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class SocialTest extends InWorld {
    /**
     * Key bits handed to key(); FIRE is also written straight into mc.m_key to hold fire down.
     */
    static final int FIRE = 0x10000, SOFT1 = 0x20000, DOWN = 0x8000;
    @After
    public void releasePointer() { // the pointer state is static: leave no pending tap for the next test
        // -1, -1 lies outside the screen, so the release lands on no control.
        mc.pointerReleased(-1, -1);
    }

    // the last request of all, which must have that command: cmd byte, then the body bytes as written
    @Override
    byte[] last(int cmd) {
        // Unlike a lookup by command, this takes only the newest request, so a request sent after
        // the expected one makes the check fail.
        byte[] c = sent.lastElement();
        // Masking makes the command byte unsigned: a command of 200 is stored as -56 and compares
        // as 200.
        assertEquals(cmd, c[0] & 0xff);
        return c;
    }

    /**
     * Reads a string as a u16 byte length at p, then one u16 per char; for "在吗" the length is 4,
     * chars are at p+2 and p+4, and the next field starts at p+6.
     */
    static String str(byte[] c, int p) {
        StringBuilder sb = new StringBuilder();
        for (int k = 0, n = Tools.readShort(c, p); k < n; k += 2)
            sb.append((char) Tools.readShort(c, p + 2 + k));
        return sb.toString();
    }

    /**
     * Fills the canvas's private mail form as if typed; the following sendMail call takes the text
     * from there.
     */
    MailForm mailForm(String text) throws Exception {
        MailForm f = (MailForm) field(mc, "m_sendmail");
        f.setInput(text);
        return f;
    }

    @Test
    public void mailLettersByIdAndNameMailboxAndComplaint() throws Exception {
        ge.openMainMenu();
        // Presses 10 px inside main-menu cell 10; handleMainMenu then acts on that pressed cell.
        mc.pointerPressed(GameEngine.menuCell(10, 0) + 10, GameEngine.menuCell(10, 1) + 10);   // 信箱
        ge.handleMainMenu();
        key(FIRE);                                                                             // 查看信件
        assertEquals(GameEngine.SUBST_MAIL, GameEngine.m_subst);
        send(Const.MSG_SERVER_MAIL, new Msg().i(1002).t("李四").t("你好").b(12).b(10).b(23).b(30).b(0));
        assertEquals(1, field(ge.m_mail, "m_nmailbox"));

        ge.m_mail.setAddresseeByID(1002);               // ID查询
        mailForm("在吗");
        mc.sendMail(-1);
        byte[] c = last(Const.MSG_CLIENT_MAIL);
        // Byte 1 picks the addressing: 0 by id, with the int id at 2 and the text at 6.
        assertEquals(0, c[1]);
        assertEquals(1002, Tools.readInt(c, 2));
        assertEquals("在吗", str(c, 6));

        ge.m_mail.setAddresseeByNick("李四");           // 名称查询
        mailForm("收到");
        mc.sendMail(-1);
        c = last(Const.MSG_CLIENT_MAIL);
        // Addressing 1 is by nick: "李四" takes 2 + 4 bytes from offset 2, so the text starts at 8.
        assertEquals(1, c[1]);
        assertEquals("李四", str(c, 2));
        assertEquals("收到", str(c, 8));

        ge.goMenuItem(34);                              // GM信箱: to id 0, version and channel in front
        mailForm("建议");
        mc.sendMail(-1);
        c = last(Const.MSG_CLIENT_MAIL);
        // A letter to the GM goes to id 0; only the end of the text is checked, since a prefix
        // comes before it.
        assertEquals(0, Tools.readInt(c, 2));
        assertTrue(str(c, 6).endsWith("$$$建议"));
        ge.goSendComplain(3);                           // 投诉 from the help page
        mailForm("态度差");
        // The argument matches the number given to goSendComplain, and it comes back in the text
        // as 投诉客服3.
        mc.sendMail(3);
        assertTrue(str(last(Const.MSG_CLIENT_MAIL), 6).endsWith("$$$投诉客服3:态度差"));
    }

    @Test
    public void itemMailCarriesPackItemsAndAReceivedOneIsCollected() throws Exception {
        send(Const.MSG_SERVER_UPDATE_PACK, new Msg().b(0).s(700).item(14).s(5));
        send(Const.MSG_SERVER_UPDATE_PACK, new Msg().b(1).s(2).item(0).s(1));
        ge.goSendEmail(1002, null);                     // 邮寄物品: 3 of the 5 potions in the first slot
        key(FIRE);
        key(FIRE);
        key(0x08);
        key(FIRE);
        tap(30, 300);                                   // the second slot takes the next pack item
        key(FIRE);
        key(0x4000);
        key(FIRE);
        ge.m_mail.GetEmailContent("礼物");
        key(SOFT1);                                     // 发送
        // Stored in the shared field c, so the check after the second send can compare against it.
        c = last(Const.MSG_CLIENT_MAIL);
        assertEquals(2, c[1]);
        assertEquals(1002, Tools.readInt(c, 2));
        // Type 2 is an item letter: the recipient id is at 2, the picked items are in the six
        // bytes from 6, and the text is at 16.
        assertArrayEquals(new byte[] { 0, 3, 0, 1, 1, 0 }, java.util.Arrays.copyOfRange(c, 6, 12));
        assertEquals("礼物", str(c, 16));
        key(SOFT1);                                     // the form was emptied: nothing to send again
        // assertEquals on arrays compares identity, so this proves no new request was queued.
        assertEquals(c, sent.lastElement());

        send(Const.MSG_SERVER_QUERY_MAIL, new Msg().b(1).i(7).i(1002).t("李四").b(1).s(700).item(14).s(3).i(100).t("礼物").i(3600));
        key(FIRE);                                      // the letter's menu: 查看信件, then 收取
        key(FIRE);
        // The received letter's attachment, 3 of item 14, is held in the mail list before it is
        // collected.
        assertEquals(3, ((PItem[][]) field(ge.m_mail, "m_ListItem"))[0][0].m_num);
        key(SOFT1);
        c = last(Const.MSG_CLIENT_QUERY_MAIL);
        // A collect request is type 1 with the letter id, 7, right after it.
        assertEquals(1, c[1]);
        assertEquals(7, Tools.readInt(c, 2));
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }

    @Test
    public void friendListDeleteBlacklistMasterCoupleAndAddFromNearPlayers() throws Exception {
        ge.goMenuItem(23);                              // 交友 -> 好友关系
        last(Const.MSG_CLIENT_QUERY_HOT);
        send(Const.MSG_SERVER_QUERY_HOT, new Msg().b(3).i(1002).t("李四").b(20).s(1).s(1)   // online ones go first:
                .i(1007).t("黄蓉").b(20).s(1).s(1).i(1006).t("王重阳").b(20).s(1).s(1));        // 王重阳, 黄蓉, 李四
        menu(4);                                        // the friend's menu; its last entry 删除好友
        // The id follows the command byte directly; 1006, 王重阳, is the top line because online
        // friends are listed first.
        assertEquals(1006, Tools.readInt(last(Const.MSG_CLIENT_DEL_HOT), 1));
        assertEquals(2, ((SuperListBox) field(ge.m_hotlist, "listFriends")).getTotal());   // 黄蓉, 李四 once each

        ge.goMenuItem(31);                              // 查黑名单
        last(Const.MSG_CLIENT_LIST_BLACK);
        assertEquals(GameEngine.SUBST_BLACK, GameEngine.m_subst);
        send(Const.MSG_SERVER_LIST_BLACK, new Msg().b(1).i(1003).t("王五").b(20).s(1).s(1));
        menu(4);
        assertEquals(1003, Tools.readInt(last(Const.MSG_CLIENT_DEL_BLACK), 1));
        ge.goMenuItem(24);                              // 师徒关系
        last(Const.MSG_CLIENT_LIST_SHITU);
        ge.goMenuItem(25);                              // 夫妻关系
        last(Const.MSG_CLIENT_LIST_FUQI);

        ge.goNearPlayer(0);                             // 附近玩家 -> 加为好友
        // Byte 1 of the near-player request is read right after the command.
        assertEquals(0, last(Const.MSG_CLIENT_LIST_NEAR)[1]);
        send(Const.MSG_SERVER_LIST_NEAR, new Msg().b(1).i(1004).t("赵六").b(15));
        menu(5);
        assertEquals(1004, Tools.readInt(last(Const.MSG_CLIENT_ADD_HOT), 1));
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);

        // a tap on a player standing on the map -> ClosePlayer
        ge.m_pm.addPlayer(1005, r.posx + 2, r.posy, 2);
        // Pixel of the player's tile: its tile x and y times the tile size, minus the map's scroll
        // offset, plus 16 px into the tile.
        mc.pointerPressed((r.posx + 2) * Map.TILE_WIDTH - ge.m_map.getLeftTopX() + 16,
                r.posy * Map.TILE_HEIGHT - ge.m_map.getLeftTopY() + 16);
        ge.handleKey();
        byte[] c = last(Const.MSG_CLIENT_CLOSE_PLAYER);
        // The request carries the tapped tile's x, two tiles right of the own character.
        assertEquals(r.posx + 2, c[1]);
        send(Const.MSG_SERVER_CLOSE_PLAYER, new Msg().b(1).i(1005).t("孙七").b(0).b(30));
        assertEquals(GameEngine.SUBST_CLOSEPLAYER, GameEngine.m_subst);
        // Fire stays held through the key and handleKey calls and is cleared afterwards, so later
        // keys are not taken as held.
        mc.m_key = FIRE;                                // fire held down opens its menu, which waits for a choice
        key(FIRE);
        ge.handleKey();
        mc.m_key = 0;
        // Opening the player's menu sends nothing: the last request is still the one for the tap.
        assertEquals(Const.MSG_CLIENT_CLOSE_PLAYER, sent.lastElement()[0]);
        for (int k = 0; k < 3; k++)                     // 加为好友 is the fourth
            key(DOWN);
        key(FIRE);
        assertEquals(1005, Tools.readInt(last(Const.MSG_CLIENT_ADD_HOT), 1));
    }

    @Test
    public void teamApplyInviteAcceptAndQuit() throws Exception {
        ge.goMenuItem(54);                              // 队伍: the near teams' list first
        // Mode 8 asks for the near teams while the own character is in none.
        assertEquals(8, last(Const.MSG_CLIENT_TEAM)[1]);
        send(Const.MSG_SERVER_TEAM, new Msg().b(1).b(1).i(1002).t("李四").b(2).b(20).b(2));
        key(FIRE);                                      // 加入队伍
        key(FIRE);
        c = last(Const.MSG_CLIENT_TEAM);
        // Mode 1 applies to join, with the leader's id 1002 at offset 2.
        assertEquals(1, c[1]);
        assertEquals(1002, Tools.readInt(c, 2));

        ge.goNearPlayer(0);                             // 附近玩家 -> 邀请组队
        send(Const.MSG_SERVER_LIST_NEAR, new Msg().b(1).i(1004).t("赵六").b(15));
        menu(3);
        c = last(Const.MSG_CLIENT_TEAM);
        // Mode 2 invites the chosen near player, 1004.
        assertEquals(2, c[1]);
        assertEquals(1004, Tools.readInt(c, 2));

        send(Const.MSG_SERVER_TEAM, new Msg().b(4).i(1002).t("李四"));   // 李四邀请你加入队伍
        key(FIRE);
        c = last(Const.MSG_CLIENT_TEAM);
        assertEquals(3, c[1]);
        // Mode 3 answers an invitation: the byte 1 accepts, which moves the inviter's id to offset
        // 3.
        assertEquals(1, c[2]);
        assertEquals(1002, Tools.readInt(c, 3));
        // The team update naming the own id 1001 as a member sets r.team.
        send(Const.MSG_SERVER_UPDATE_TEAM, new Msg().i(1001).b(1).i(1001));
        assertNotNull(r.team);

        ge.goMenuItem(54);                              // in a team: members first, 退出队伍 asks first
        // Once r.team is set, the same menu item sends mode 7 instead of 8.
        assertEquals(7, last(Const.MSG_CLIENT_TEAM)[1]);
        send(Const.MSG_SERVER_TEAM, new Msg().b(3).b(1).i(1001).t("李逍遥").b(2).b(12).b(0));
        ge.handleTeam(0, null);
        key(FIRE);
        // Mode 5 quits the team; the update with zero members then clears r.team.
        assertEquals(5, last(Const.MSG_CLIENT_TEAM)[1]);
        send(Const.MSG_SERVER_UPDATE_TEAM, new Msg().i(1001).b(0));
        assertNull(r.team);
    }

    /**
     * Holds the last request for tests that do not declare their own; JUnit makes a new test
     * object for each test, so nothing carries over.
     */
    byte[] c;

    @Test
    public void gangListApplyCreateMembersAndQuit() throws Exception {
        ge.goMenuItem(57);                              // 帮派 outside a gang: the gang list
        c = last(Const.MSG_CLIENT_BANGPAI);
        // Outside a gang the menu item asks for the gang list, mode 2.
        assertEquals(2, c[1]);
        send(Const.MSG_SERVER_BANGPAI, new Msg().b(2).b(1).b(1).i(5).t("青龙").i(10).b(0).b(30));
        key(FIRE);                                      // 申请加入
        key(DOWN);
        key(FIRE);
        c = last(Const.MSG_CLIENT_BANGPAI);
        // Mode 4 applies to a gang, with gang id 5 from the listed entry.
        assertEquals(4, c[1]);
        assertEquals(5, Tools.readInt(c, 2));

        send(Const.MSG_SERVER_BANGPAI, new Msg().b(1));  // the gang NPC asks for a name
        mc.m_inputform.setInput("白虎");
        mc.next(29);
        c = last(Const.MSG_CLIENT_BANGPAI);
        assertEquals(1, c[1]);
        // Mode 1 creates a gang, with the typed name right after the mode byte.
        assertEquals("白虎", str(c, 2));

        send(Const.MSG_SERVER_MY_BANG, new Msg().i(6).t("白虎").t("李逍遥").b(1).s(9).s(1).i(0).t("").t("").b(1).b(0));
        // The own-gang record makes r.isBang() true, which switches the menu item to the gang's
        // information.
        assertTrue(r.isBang());
        ge.goMenuItem(57);                              // in a gang: 帮派信息, then the members' tab
        last(Const.MSG_CLIENT_MY_BANG);
        send(Const.MSG_SERVER_MY_BANG, new Msg().i(6).t("白虎").t("李逍遥").b(1).s(9).s(1).i(0).t("").t("").b(1).b(0));
        ge.handleBangpai(1);
        c = last(Const.MSG_CLIENT_BANGPAI);
        // Mode 9 asks for the member list.
        assertEquals(9, c[1]);
        send(Const.MSG_SERVER_BANGPAI, new Msg().b(9).b(1).b(1).i(1001).t("李逍遥").b(1).b(1).i(0));
        // One member answered; the panel switches to the member-list type.
        assertEquals(1, field(ge.m_bangpai, "m_nobject"));
        assertEquals((int) Bangpai.type_bang_menberlist, field(ge.m_bangpai, "m_type"));
        ge.handleBangpai(4);                            // 脱离帮派, confirmed
        key(FIRE);
        // Mode 12 leaves the gang once fire confirms.
        assertEquals(12, last(Const.MSG_CLIENT_BANGPAI)[1]);
    }
}
