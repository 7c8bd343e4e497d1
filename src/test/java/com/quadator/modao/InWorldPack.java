package com.quadator.modao;

import java.util.Vector;

// InWorld with the character of the backpack, forging, skill and info tests (money and potential 100000, 5 attribute
// points and 1 element point, element 水), a key held for one frame and released for the next
abstract class InWorldPack extends InWorldUi {
    Msg character() {
        // The fields go in the order the client reads a character record; the tests rely on the
        // money, potential and points the class comment lists.
        Msg m = new Msg().b(1).i(1001).t("李逍遥").b(1).b(2).s(12).i(0).i(300).i(280).i(120).i(100).i(100000).i(0)
                .b(2).b(3).s(5).s(1);
        for (int k = 0; k < 10; k++)
            m.s(10);
        return m.s(50).s(40).s(30).s(20).s(10).s(35).s(0).s(0).i(0).i(100000).s(90).b(0).s(1).b(12).b(9).b(4);
    }

    void key(int k) {
        super.key(k);
        // The engine handles the key in the same frame it is pressed.
        ge.handleKey();
    }

    // the requests of that command, oldest first
    Vector<byte[]> sent(int cmd) {
        Vector<byte[]> v = new Vector<byte[]>();
        // c[0] is read unsigned, so commands above 127, such as 130, still match.
        for (byte[] c : sent)
            if ((c[0] & 0xff) == cmd)
                v.addElement(c);
        return v;
    }
}
