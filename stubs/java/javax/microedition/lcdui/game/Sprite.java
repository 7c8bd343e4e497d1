// Stands in for the J2ME-on-Android (J2AB) layer the port was built on: MIDP's Sprite (only its transform constants are used).
package javax.microedition.lcdui.game;

/**
 * Only the constants; MIDP's Sprite is a Layer built from an Image and has drawing methods.
 */
public class Sprite {
	public static final int TRANS_NONE = 0, TRANS_MIRROR_ROT180 = 1, TRANS_MIRROR = 2, TRANS_ROT180 = 3,
			TRANS_MIRROR_ROT270 = 4, TRANS_ROT90 = 5, TRANS_ROT270 = 6, TRANS_MIRROR_ROT90 = 7;
}
