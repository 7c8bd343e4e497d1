package com.quadator.modao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quadator.ModaoTestRunner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;

// Skills: the master's list (129) opens the learning screen, the soft key learns the skill, the answer (130) raises
// its level; the skill list shows the learned skill on its tab
@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
public class LearnSkillTest extends InWorldPack {
    @Test
    public void learnASkillFromTheMastersList() throws Exception {
        // Message 129 makes the client show the learning screen.
        send(129, new Msg().b(2).s(1).s(0).s(2).s(3));
        assertEquals(GameEngine.SUBST_LEARNSKILL, GameEngine.m_subst);
        // 0x20000 is the soft key, which learns the first skill.
        key(0x20000);
        // 130 does not fit a signed byte, so it is cast; the request is 130, 1, 0.
        assertArrayEquals(new byte[] { (byte) 130, 1, 0 }, sent(130).lastElement());
        // The server's answer raises that skill's level by one.
        send(130, new Msg().b(1).t(""));
        assertEquals(1, ge.m_learnskill.skills[0].level);

        send(27, new Msg().b(1).s(1).b(1));             // the role's skills
        send(68, new Msg().s(1).b(0).t("金光").t("金系攻击"));
        ge.goMenuItem(40);
        assertEquals(GameEngine.SUBST_SKILL, GameEngine.m_subst);
        // The cursor of the skill list sits on its first entry, the skill just learned.
        assertEquals(0, ((Number) field(ge.m_skilld, "cursel")).intValue());
    }
}
