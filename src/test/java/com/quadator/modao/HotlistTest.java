package com.quadator.modao;

import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import com.quadator.widget.PopupList;
import com.quadator.widget.SuperListBox;
import javax.microedition.lcdui.Image;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The social screen by taps: a tab's list sets what its menu does (黑名单 deletes with 123), a 师徒 line opens the
 *  menu without a delete entry and 信息查询 asks for the player. */
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class HotlistTest extends InWorldUi {
    void tapTab(int i) {
        // Tabs are stacked tabSpace apart; +5 lands inside the tab.
        tap(Tools.tabStartX + 5, Tools.tabStartY + Tools.tabSpace * i + 5);
    }

    // entry n of the open popup menu: the first tap focuses it, the second picks it
    void tapEntry(int n) {
        PopupList p = PopupList.getIns();
        // Menu entries are gapY apart, starting at the popup's top-left.
        int x = p.getStartX() + 10, y = p.getStartY() + n * PopupList.gapY + 5;
        tap(x, y);
        tap(x, y);
    }

    SuperListBox list() throws Exception {
        return (SuperListBox) field(ge.m_hotlist, "listFriends");
    }

    @Test
    public void blackListTabDeletesFromTheBlackListAndAMasterLineOpensItsMenu() throws Exception {
        ge.goMenuItem(23);                              // 交友 -> 好友关系
        send(Const.MSG_SERVER_QUERY_HOT, new Msg().b(1).i(1002).t("李四").b(20).s(1).s(1));
        tapTab(3);                                      // 黑名单
        // Switching to the tab requests the black list before its lines come.
        last(Const.MSG_CLIENT_LIST_BLACK);
        send(Const.MSG_SERVER_LIST_BLACK, new Msg().b(1).i(1003).t("王五").b(20).s(1).s(1));
        assertEquals(GameEngine.SUBST_BLACK, GameEngine.m_subst);
        tapLine(list(), 0);
        tapEntry(4);                                    // 删除黑名
        // The id follows the command byte.
        assertEquals(1003, Tools.readInt(last(Const.MSG_CLIENT_DEL_BLACK), 1));

        tapTab(2);                                      // 师徒
        send(Const.MSG_SERVER_LIST_SHITU, new Msg().b(1).b(0).i(1004).t("王重阳").s(1).s(30));
        assertEquals(GameEngine.SUBST_MASTER, GameEngine.m_subst);
        tapLine(list(), 0);
        // The 师徒 menu has four entries and no delete.
        assertEquals(4, PopupList.getIns().getLineNum()); // 信息查询 … 查看店铺
        tapEntry(0);
        byte[] c = last(Const.MSG_CLIENT_PLAYER_DETAIL);
        // The body's first byte (3) comes from the 师徒 tab.
        assertEquals(3, c[1]);
        assertEquals(1004, Tools.readInt(c, 2));
    }

    // a friend's 信息查询 answered (PLAYER_DETAIL 201) is shown in the chat room: 返回 leaves it to the room, then the map
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void friendDetailIsLeftToTheChatRoomThenTheMap() throws Exception {
        ge.goMenuItem(23);                              // 交友 -> 好友关系
        send(Const.MSG_SERVER_QUERY_HOT, new Msg().b(1).i(1002).t("李四").b(20).s(1).s(1));
        tapLine(list(), 0);
        tapEntry(0);                                    // 信息查询
        Msg m = new Msg().b(1).i(1002).b(0).b(1).t("李四").b(20).b(1).s(0).i(0);
        // Nine (short, byte) pairs in the detail record.
        for (int k = 0; k < 9; k++)
            m.s(0).b(0);
        send(Const.MSG_SERVER_PLAYER_DETAIL, m.i(1000).s(0).b(0).b(0));
        key(0x40000);
        // One frame is drawn between the two 返回 presses.
        ge.show(Image.createImage(800, 480).getGraphics());
        assertEquals(GameEngine.SUBST_CHAT, GameEngine.m_subst);
        key(0x40000);
        assertEquals(GameEngine.SUBST_MAIN, GameEngine.m_subst);
    }
}
