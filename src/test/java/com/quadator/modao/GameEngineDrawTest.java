package com.quadator.modao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.quadator.ModaoTestRunner;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import util.MainMidlet;

@RunWith(ModaoTestRunner.class)
@Config(sdk = 35, qualifiers = "w800dp-h480dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameEngineDrawTest {
	/**
	 * One 800 x 480 frame in rows, so pixel (x, y) sits at y * 800 + x. Every region counted must
	 * lie inside it.
	 */
	private int[] px = new int[800 * 480];

	// pixels in [x0,x1) x [y0,y1) close to rgb; sumX adds up their x
	private int sumX;

	private int count(int x0, int y0, int x1, int y1, int rgb) {
		int n = 0;
		// sumX is reset on each call, so read it right after the count it belongs to.
		sumX = 0;
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++) {
				int p = px[y * 800 + x];
				// A pixel matches when its R, G and B differences add up to less than 60. For
				// example 0xf0f010 against 0xffff00 gives 15 + 15 + 16 = 46, which counts.
				if (Math.abs((p >> 16 & 255) - (rgb >> 16 & 255)) + Math.abs((p >> 8 & 255) - (rgb >> 8 & 255))
						+ Math.abs((p & 255) - (rgb & 255)) < 60) {
					n++;
					sumX += x;
				}
			}
		return n;
	}

	// the character record MainCanvas.recvUseChar hands to gotChar: the role 剑客 at tile (12, 7) of scene 1
	private static ReadStream charRecord() {
		// Little-endian like the protocol bodies. The bytes after the record stay zero.
		ByteBuffer b = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
		// The name's length comes first, in bytes: 剑客 is two UTF-16LE chars, which makes 4.
		b.putInt(7).putShort((short) 4).put("剑客".getBytes(StandardCharsets.UTF_16LE)).put((byte) 0).put((byte) 1);
		b.putShort((short) 10).putInt(0).putInt(200).putInt(50).putInt(100).putInt(100).putInt(0).putInt(0);
		b.put((byte) 0).put((byte) 1).putShort((short) 0).putShort((short) 0);
		for (int i = 0; i < 18; i++)
			b.putShort((short) 1);
		b.putInt(0).putInt(0).putShort((short) 0).put((byte) 0);
		// Scene 1, tile (12, 7): the place the draw tests centre on.
		b.putShort((short) 1).put((byte) 12).put((byte) 7).put((byte) 2);
		return new ReadStream(b.array());
	}

	GameEngine ge;

	@Before
	public void enterWorld() {
		MainMidlet.setMainActivity(Robolectric.buildActivity(Activity.class).setup().get());
		MainCanvas.SCREEN_WIDTH = 800;
		MainCanvas.SCREEN_HEIGHT = 480;
		Tools.initData();
		// PlayerManager.ins is static, so a world left by an earlier test would carry over unless
		// destroyed first.
		if (PlayerManager.ins != null)
			PlayerManager.ins.destryLoadStep(); // a world an earlier test left
		MainCanvas canvas = new MainCanvas(null);
		canvas.m_rms = new RmsOperate("pvpjh", canvas); // the record store MainCanvas.init opens before the world
		GameEngine.m_parent = canvas;
		// The static send buffer is set before init and gotChar.
		GameEngine.m_sendbuf = new byte[1024];
		ge = new GameEngine(canvas);
		ge.init();
		ge.gotChar(charRecord());
	}

	@Test
	public void inGameScreenDrawsNameUnderTheRoleAndItsBars() {
		// the scene as the server sends it: 25 x 15 walkable tiles, the view centred on the role
		byte[] scene = new byte[2 + 25 * 15];
		scene[0] = 25;
		scene[1] = 15;
		ge.m_map.GetSceneData(scene);
		ge.m_map.name = "新手村";
		ge.m_map.center(12, 7, 0, 0);
		Image img = Image.createImage(800, 480);
		ge.show(img.getGraphics());
		img.getRGB(px, 0, 800, 0, 0, 800, 480);

		// the name, yellow, centred under the feet of the role at tile (12, 7) = screen (400, 248), not above them
		int n = count(300, 254, 500, 254 + Tools.fh(), 0xffff00);
		// If the yellow pixels' mean x is within 6 px of 400, the name is centred on the role.
		assertTrue(n > 5 && Math.abs(sumX / n - 400) <= 6);
		assertEquals(0, count(300, 150, 500, 240, 0xffff00));
		// the HUD left of the chat strip: HP 50/200 fills a quarter of its bar (x 3..120, y 31..50) red, the rest
		// stays dark; MP 100/100 is blue to the end
		// (whole bars counted, so the value text over them, whatever the font size, leaves the verdict)
		int red = count(4, 33, 119, 49, 0xd42a1e);
		// The bar area is 115 x 16 = 1840 px. A quarter red is about 460, and the 250..600 window
		// leaves room for the value text.
		assertTrue(red > 250 && red < 600 && count(4, 33, 119, 49, 0x2b1a0d) > 800);
		// Full MP means well over half of the 1840 px are blue.
		assertTrue(count(4, 59, 119, 75, 0x2a5cd4) > 1100);
	}

	// an NPC of each type on scene 1 (0: npc01, 1: the body, 2: monster 2 of picture 2, 3: npc03, 4: btm4), each
	// drawn in its placeholder colour over its tile
	@Test
	public void npcsOfEachTypeStandOnTheMap() {
		ByteBuffer b = ByteBuffer.allocate(256).order(ByteOrder.LITTLE_ENDIAN);
		// The monster with picture 2 is sent before the scene NPCs.
		b.putShort((short) 1).putShort((short) 2).putShort((short) 2).put((byte) 1); // monster 2: picture 2, animated
		ge.handleCommand(Const.MSG_SERVER_MONSTER, new ReadStream(b.array()));
		int[] pic = { 1, 0, 2, 3, 4 }, rgb = { 0xe040e0, 0x3c5aa0, 0xc03030, 0xe0a020, 0x30a030 };
		// A count of 5, then five records of 10 bytes each.
		b.clear().put((byte) 5);
		for (int t = 0; t < 5; t++) // id, picture, type, tile (8 + 2t, 4), facing, no name
			b.putShort((short) (t + 1)).putShort((short) pic[t]).put((byte) t).put((byte) (8 + 2 * t)).put((byte) 4)
					.put((byte) 2).putShort((short) 0);
		ge.handleCommand(Const.MSG_SERVER_SCENE_NPC, new ReadStream(b.array()));
		Image img = Image.createImage(800, 480);
		ge.show(img.getGraphics());
		img.getRGB(px, 0, 800, 0, 0, 800, 480);
		for (int t = 0; t < 5; t++) {
			// Tile to screen is tile * 32 minus the map's top-left. For t = 0 that is x = 8 * 32 =
			// 256 less getLeftTopX().
			int x = (8 + 2 * t) * 32 - ge.m_map.getLeftTopX(), y = 4 * 32 - ge.m_map.getLeftTopY();
			// The box is 64 x 72 = 4608 px around the tile. Over 1500 in the type's colour is
			// required.
			assertTrue("type " + t, count(x - 16, y - 40, x + 48, y + 32, rgb[t]) > 1500);
		}
	}

	// UPDATE_NPC gives an NPC its task mark, drawn over its head (flag 2: 可以给任务, qmark2); 0 takes it away
	@Test
	public void anNpcsMarkComesAndGoesWithUpdateNpc() {
		ByteBuffer b = ByteBuffer.allocate(64).order(ByteOrder.LITTLE_ENDIAN);
		// One NPC, id 45, at tile (8, 4). Its mark is then set on that same id.
		b.put((byte) 1).putShort((short) 45).putShort((short) 1).put((byte) 0).put((byte) 8).put((byte) 4).put((byte) 2)
				.putShort((short) 0);
		ge.handleCommand(Const.MSG_SERVER_SCENE_NPC, new ReadStream(b.array()));
		int x = 8 * 32 - ge.m_map.getLeftTopX(), y = 4 * 32 - ge.m_map.getLeftTopY();
		// Flag 2 first, then 0 on the same NPC, with a fresh frame each time.
		for (int flag = 2; flag >= 0; flag -= 2) {
			b.clear().putShort((short) 45).put((byte) flag);
			ge.handleCommand(Const.MSG_SERVER_UPDATE_NPC, new ReadStream(b.array()));
			Image img = Image.createImage(800, 480);
			ge.show(img.getGraphics());
			img.getRGB(px, 0, 800, 0, 0, 800, 480);
			// Flag 2 gives exactly 256 mark pixels in the 32 x 48 box above the tile. Flag 0 gives
			// none.
			assertEquals("flag " + flag, flag == 2 ? 256 : 0, count(x, y - 64, x + 32, y - 16, 0xffe800));
		}
	}

	// 地图: scene 1 of scene.dat (30 x 20) drawn 4 px a tile in the middle, its transfer point at (20, 8) and the role
	@Test
	public void mapScreenShowsTheSceneItsTransferPointAndTheRole() {
		ge.goMenuItem(59);
		Image img = Image.createImage(800, 480);
		ge.show(img.getGraphics());
		img.getRGB(px, 0, 800, 0, 0, 800, 480);
		// At 4 px a tile, the transfer point is one 4 x 4 block, so all 16 pixels are cyan.
		assertEquals(16, count(420, 232, 424, 236, 0x00ffff));
		assertTrue(count(387, 227, 393, 233, 0xff0000) >= 30);
		assertTrue(count(344, 240, 384, 276, 0x5b5755) > 1000);
	}
}
