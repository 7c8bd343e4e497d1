/*
 * Static helpers shared by the game. initData chooses a set of layout coordinates from
 * MainCanvas.MOBILE_SCREEN and loads the font metrics. The text-measuring and text-wrapping
 * methods read those metrics through m_font. Images are read from Android assets, trying a "vip/"
 * folder before the plain one; when no ready PNG exists, an image is rebuilt from a palette file
 * and a data file. The rest covers byte-buffer encoding, marquee, wrapped and highlighted text,
 * clipped image drawing, small integer and colour math, and a tip board. initData must run before
 * any method that touches m_font, and setTip must run before tipPressed.
 */
package com.quadator.modao;

import android.content.res.AssetManager;
import android.telephony.SmsManager;
import android.util.Log;

import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.PopupList;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.MainMidlet;

public class Tools {
    /**
     * Each _320/_480 pair holds one layout value for the 480x320 screen and for the 800x480
     * screen. initData copies one of the two sets into the public fields below.
     */
    private static final int GAP_32_320 = 32;
    private static final int GAP_32_480 = 42;
    public static final byte RES_NO_ASSETS = (byte) 1;
    public static final byte RES_RICH_ASSETS = (byte) 0;
    /**
     * Vertical offset that centres one font line inside a bar GAP_32 pixels high. It stays 0 until
     * initData sets it.
     */
    public static int SUB_CHAR = 0;
    private static final short lineWidth11_320 = (short) 349;
    private static final short lineWidth11_480 = (short) 614;
    private static final short lineWidth_320 = (short) 438;
    private static final short lineWidth_480 = (short) 704;
    static NoticeBoard nb_tip = null;
    private static final short noteBarX11_320 = (short) 97;
    private static final short noteBarX11_480 = (short) 135;
    private static final short noteBarX1_320 = (short) 8;
    private static final short noteBarX1_480 = (short) 18;
    private static final short noteBarX2_320 = (short) 225;
    private static final short noteBarX2_480 = (short) 374;
    private static final short noteBarX3_320 = (short) 351;
    private static final short noteBarX3_480 = (short) 595;
    private static final short noteBarY_320 = (short) 45;
    private static final short noteBarY_480 = (short) 75;
    public static short noteTitleBarW = (short) 0;
    private static final short notebarHeight_320 = (short) 32;
    private static final short notebarHeight_480 = (short) 42;
    private static final short startLineNOBarY_320 = (short) 45;
    private static final short startLineNOBarY_480 = (short) 74;
    private static final short startLineX11_320 = (short) 97;
    private static final short startLineX11_480 = (short) 135;
    private static final short startLineX_320 = (short) 8;
    private static final short startLineX_480 = (short) 36;
    private static final short startLineY_320 = (short) 77;
    private static final short startLineY_480 = (short) 117;
    public static short tabSpace = (short) 0;
    public static short tabStartX = (short) 0;
    public static short tabStartY = (short) 0;
    private static final short tabbarHeight_320 = (short) 37;
    private static final short tabbarHeight_480 = (short) 47;
    private static final short tabbarWidth_320 = (short) 72;
    private static final short tabbarWidth_480 = (short) 91;

    /**
     * Scroll frame counters for DrawRunText, DrawRunText2 and DrawRunText3. Each method has its
     * own counter, so up to three tickers can scroll at the same time without disturbing each
     * other.
     */
    public static int ani = 0;
    public static int ani2 = 0;
    public static int ani3 = 0;
    public static Random rand = new Random();
    /**
     * Null until initData runs. getW, fw, getTextWarpLine, countTextWarp and the DrawTextWarp
     * methods dereference it, so calling them earlier throws a NullPointerException.
     */
    public static Font m_font = null;
    public static int DEFAULT_CHAR_W = 0;
    public static int DEFAULT_CHAR_H = 0;
    public static int DEFAULT_LINE_GAP = 0;
    /**
     * Asset folder prefix, indexed by MainCanvas.MOBILE_SCREEN in load. Indexes 0 and 2 both
     * resolve to the "480" folder.
     */
    public static final String[] screens = new String[]{"480", "320", "480"};
    public static byte RES_TYPE = 0;
    public static short tabWidth = (short) 91;
    public static short tabHeight = (short) 47;
    public static short notebarHeight = (short) 42;
    public static short yellowStartX = (short) 10;
    public static short yellowStartY = (short) 61;
    public static short yellowHeight = (short) 353;
    public static int scrollCap = 7;

    static String strImagePre = "/res/pic/";
    static String strImageSuf = ".png";
    static String strAnimPre = "/res/ani/";
    static String strAnimSuf = ".dat";


    /**
     * These are starting values only. initData overwrites every one of them when MOBILE_SCREEN is
     * 0 or 1.
     */
    public static short startLineY = startLineY_480;
    public static short startLineX = (short) 8;
    public static short startLineX11 = startLineX11_480;
    public static short lineWidth = (short) 438;
    public static short lineWidth11 = (short) 347;
    public static short startLineNOBarY = startLineNOBarY_480;
    public static short noteBarX1 = (short) 8;
    public static short noteBarX11 = noteBarX11_480;
    public static short noteBarX2 = noteBarX2_480;
    public static short noteBarX3 = noteBarX3_480;
    public static short noteBarY = noteBarY_480;
    public static int GAP_32 = GAP_32_480;
    public static short goEShopBtnX = (short) 380;
    public static short goEShopBtnY = (short) 260;

    public static boolean DEBUG = false;

    /**
     * Fills the public layout fields for the current screen type, then sets up the font and the
     * metrics derived from it. Screen 0 is 800x480, either offset by MainCanvas.CENTER_X/CENTER_Y
     * or not. Screen 1 is 480x320. Any other value keeps the existing layout fields and Const
     * screen size, but still initialises the font.
     */
    public static void initData() {

        if (MainCanvas.MOBILE_SCREEN == 0) {
            Const.SCREEN_WIDTH = 800;
            Const.SCREEN_HEIGHT = 480;
            // The centred variant uses the same sizes as the uncentred 800x480 branch. Every
            // absolute position is shifted by the canvas centre offset; for example, tabStartX
            // becomes CENTER_X + 19 instead of 19.
            if (MainCanvas.MOBILE_CENTER) {
                startLineY = (short) (MainCanvas.CENTER_Y + 117);
                startLineX = (short) (MainCanvas.CENTER_X + 36);
                startLineX11 = (short) (MainCanvas.CENTER_X + 135);
                lineWidth = 704;
                lineWidth11 = 614;
                startLineNOBarY = (short) (MainCanvas.CENTER_Y + 74);
                noteBarX1 = (short) (MainCanvas.CENTER_X + 18);
                noteBarX11 = (short) (MainCanvas.CENTER_X + 135);
                noteTitleBarW = (short) 660;
                noteBarX2 = (short) (MainCanvas.CENTER_X + 374);
                noteBarX3 = (short) (MainCanvas.CENTER_X + 595);
                noteBarY = (short) (MainCanvas.CENTER_Y + 75);
                goEShopBtnX = (short) (MainCanvas.CENTER_X + 520);
                goEShopBtnY = (short) (MainCanvas.CENTER_Y + 340);
                GAP_32 = GAP_32_480;
                yellowStartX = (short) 10;
                yellowStartY = (short) 61;
                yellowHeight = (short) 353;
                tabWidth = tabbarWidth_480;
                tabHeight = tabbarHeight_480;
                notebarHeight = notebarHeight_480;
                tabStartX = (short) (MainCanvas.CENTER_X + 19);
                tabStartY = (short) (MainCanvas.CENTER_Y + 71);
                tabSpace = (short) 71;
                scrollCap = 7;
                Tools.print("Tools.initData = " + Const.SCREEN_WIDTH);
            } else {
                startLineY = startLineY_480;
                startLineX = startLineX_480;
                startLineX11 = startLineX11_480;
                lineWidth = lineWidth_480;
                lineWidth11 = lineWidth11_480;
                startLineNOBarY = startLineNOBarY_480;
                noteBarX1 = noteBarX1_480;
                noteBarX11 = noteBarX11_480;
                noteTitleBarW = (short) 660;
                noteBarX2 = noteBarX2_480;
                noteBarX3 = noteBarX3_480;
                noteBarY = noteBarY_480;
                goEShopBtnX = (short) 520;
                goEShopBtnY = (short) 340;
                GAP_32 = GAP_32_480;
                yellowStartX = 10;
                yellowStartY = 61;
                yellowHeight = 353;
                tabWidth = tabbarWidth_480;
                tabHeight = tabbarHeight_480;
                notebarHeight = notebarHeight_480;
                tabStartX = 19;
                tabStartY = 71;
                tabSpace = (short) 71;
                scrollCap = 7;
                Tools.print("Tools.initData = " + Const.SCREEN_WIDTH);
            }
        } else if (MainCanvas.MOBILE_SCREEN == 1) {
            Const.SCREEN_WIDTH = 480;
            Const.SCREEN_HEIGHT = 320;
            startLineY = startLineY_320;
            startLineX = startLineX_320;
            startLineX11 = startLineX11_320;
            lineWidth = lineWidth_320;
            lineWidth11 = lineWidth11_320;
            startLineNOBarY = startLineNOBarY_320;
            noteBarX1 = noteBarX1_320;
            noteBarX11 = noteBarX11_320;
            noteTitleBarW = (short) 380;
            noteBarX2 = noteBarX2_320;
            noteBarX3 = noteBarX3_320;
            noteBarY = noteBarY_320;
            goEShopBtnX = (short) 320;
            goEShopBtnY = (short) 248;
            GAP_32 = GAP_32_320;
            yellowStartX = 4;
            yellowStartY = 41;
            yellowHeight = 238;
            tabWidth = tabbarWidth_320;
            tabHeight = tabbarHeight_320;
            notebarHeight = notebarHeight_320;

            tabStartX = 12;
            tabStartY = 49;
            tabSpace = (short) 46;

            scrollCap = 6;
        }

        // In MIDP, 64, 0 and 8 are FACE_PROPORTIONAL, STYLE_PLAIN and SIZE_SMALL.
        m_font = Font.getFont(64, 0, 8);
        DEFAULT_CHAR_W = fw();
        DEFAULT_CHAR_H = m_font.getHeight();
        // DEFAULT_CHAR_H must be assigned before this line, because fh() simply returns it. The
        // same holds for SUB_CHAR below.
        DEFAULT_LINE_GAP = fh() + 2;

        // Example: GAP_32 = 42 and fh() = 24 give (42 - 24) >> 1 = 9 pixels of top padding.
        SUB_CHAR = (GAP_32 - fh()) >> 1;

        // The PopupList and NoticeBoard singletons are created last, after every font field has
        // been set.
        PopupList.getIns();
        NoticeBoard.getIns();
    }

    public static String makeImageSrc(String src) {
        return src;
    }

    public static String makeAnimSrc(String src) {
        return src;
    }

    /**
     * Rebuilds a PNG from two screen-specific assets when no ready-made PNG exists. For
     * "a/b_c.png" it reads the palette "a/b_c.plte" and the data "a/b.xma". It returns null when
     * the name has no '_' or when either file is missing. src must contain ".png"; otherwise
     * indexOf returns -1 and substring throws.
     */
    private static Image createImage(String src) {
        String plte_name, dat_name;
        Image img = null;
        plte_name = src.substring(0, src.indexOf(".png"));

        int index = plte_name.lastIndexOf('_');

        if (index == -1) {
            print("png file " + src + " donot exist!");
            return null;
        }

        dat_name = plte_name.substring(0, index);

        try {
            InputStream is = Tools.load(plte_name + ".plte");
            if (is == null) {
                print("load fail : " + src);
                return null;
            }
            // available() is taken as the whole file length, and a single read is expected to fill
            // the buffer.
            int len_plte = is.available();
            byte[] bs_plte = new byte[len_plte];
            is.read(bs_plte);

            is = Tools.load(dat_name + ".xma");
            if (is == null) {
                print("load fail : " + src);
                return null;
            }
            int len_dat = is.available();
            byte[] bs_dat = new byte[len_dat];
            is.read(bs_dat);

            //RGB-->RGB+A
            int start = 0x25;

            // Writes the PNG chunk type name "tRNS" at offset 0x25 of the data bytes. This matches
            // the RGB to RGB+A note above.
            bs_dat[start] = 't';
            bs_dat[start + 1] = 'R';
            bs_dat[start + 2] = 'N';
            bs_dat[start + 3] = 'S';

            byte[] bs_tmp = new byte[len_plte + len_dat];

            // The new buffer is the first 0x21 data bytes, then the whole palette, then the
            // remaining data bytes. Its total length equals the two file lengths added together.
            System.arraycopy(bs_dat, 0, bs_tmp, 0, 0x21);
            System.arraycopy(bs_plte, 0, bs_tmp, 0x21, len_plte);
            System.arraycopy(bs_dat, 0x21, bs_tmp, 0x21 + len_plte, len_dat - 0x21);

            img = Image.createImage(bs_tmp, 0, bs_tmp.length);

        } catch (IOException e) {
            print("load fail : " + src);
        }

        return img;
    }

    /**
     * Same rebuild as createImage, but the files are read through loadCommon. If the palette file
     * is missing, the method returns null without logging.
     */
    private static Image createImageCommon(String src) {
        String plte_name, dat_name;
        Image img = null;

        print("Tools create image : " + src);
        plte_name = src.substring(0, src.indexOf(".png"));

        int index = plte_name.lastIndexOf('_');

        if (index == -1) {
            print("png file " + src + " donot exist!");
            return null;
        }

        dat_name = plte_name.substring(0, index);

        try {
            InputStream is = Tools.loadCommon(plte_name + ".plte");

            if (is != null) {
                int len_plte = is.available();
                byte[] bs_plte = new byte[len_plte];
                is.read(bs_plte);

                is = Tools.loadCommon(dat_name + ".xma");
                if (is == null) {
                    print("load fail : " + src);
                    return null;
                }
                int len_dat = is.available();
                byte[] bs_dat = new byte[len_dat];
                is.read(bs_dat);

                //RGB-->RGB+A
                int start = 0x25;

                bs_dat[start] = 't';
                bs_dat[start + 1] = 'R';
                bs_dat[start + 2] = 'N';
                bs_dat[start + 3] = 'S';

                byte[] bs_tmp = new byte[len_plte + len_dat];

                System.arraycopy(bs_dat, 0, bs_tmp, 0, 0x21);
                System.arraycopy(bs_plte, 0, bs_tmp, 0x21, len_plte);
                System.arraycopy(bs_dat, 0x21, bs_tmp, 0x21 + len_plte, len_dat - 0x21);

                img = Image.createImage(bs_tmp, 0, bs_tmp.length);
            }

        } catch (IOException e) {
            print("load fail : " + src);
        }

        return img;
    }

    /**
     * Prefixes "+86" to the number and sends one text through the default SmsManager, without sent
     * or delivery intents. It returns true whatever the outcome of the send.
     */
    public static boolean SendSMS(String phoneNumber, String message) {
        String strSmsPhoneNumber = "+86" + phoneNumber;
        SmsManager sms = SmsManager.getDefault();
        sms.sendTextMessage(strSmsPhoneNumber, null, message, null, null);
        return true;
    }

    /**
     * Opens "vip/common" + path first and falls back to "common" + path. It returns null when both
     * opens fail, so callers must check for null.
     */
    public static InputStream loadCommon(String path) {
        InputStream is = null;
        AssetManager am = MainMidlet.getMainActivity().getAssets();
        try {
            is = am.open("vip/common" + path);
        } catch (IOException e1) {
            try {
                is = am.open("common" + path);
            } catch (IOException e2) {
            }
        }
        return is;
    }

    /**
     * Opens "vip/<screen folder>" + path, falling back to "<screen folder>" + path. The folder
     * comes from the screens table. It returns null when neither asset exists.
     */
    public static InputStream load(String path) {
        InputStream is = null;
        try {
            AssetManager am = MainMidlet.getMainActivity().getAssets();
            is = am.open("vip/" + screens[MainCanvas.MOBILE_SCREEN] + path);

        } catch (IOException e1) {
            AssetManager am = MainMidlet.getMainActivity().getAssets();
            try {
                is = am.open(screens[MainCanvas.MOBILE_SCREEN] + path);

            } catch (IOException e2) {
            }
        }
        return is;
    }

    /**
     * Decodes the common asset directly when it exists; otherwise it rebuilds the image from the
     * palette and data files. Both failure paths end in a null return, which is logged.
     */
    public static Image loadImageCommon(String s) {
        InputStream is = Tools.loadCommon(s);
        Image m = null;
        if (is != null) {
            m = Image.createImage(is);
        } else {
            m = Tools.createImageCommon(s);
        }
        if (m == null) {
            print("load image faild : " + s);
        }
        return m;
    }

    /**
     * Screen-specific counterpart of loadImageCommon. A failed decode is logged twice: once in its
     * own branch and once in the final check.
     */
    public static Image loadImage(String s) {
        InputStream is = load(s);
        Image m = null;
        if (is != null) {
            m = Image.createImage(is);
            if (m == null) {
                print("load img faild----" + s);
            }
        } else {
            m = Tools.createImage(s);
            if (m == null) {
                print("load img faild----" + s);
            }
        }
        if (m == null) {
            print("load image faild : " + s);
        }
        return m;
    }

    /**
     * Resets the clip to the full MainCanvas screen after a helper has narrowed it.
     */
    public static void clipGame(Graphics g) {
        g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
    }

    /**
     * Little-endian: bytes 01 02 03 04 give 0x04030201. The caller must make sure sindex + 3 is
     * inside buf.
     */
    public static int readInt(byte[] buf, int sindex) {
        return ((buf[sindex + 3] & 255) << 24) | (((buf[(sindex + 2)] & 255) << 16) | (((buf[(sindex + 1)] & 255) << 8) | (buf[sindex] & 255)));
    }

    /**
     * Big-endian: bytes 01 02 03 04 give 0x01020304.
     */
    public static int readIntB(byte[] buf, int sindex) {
        return ((buf[sindex] & 255) << 24) | (((buf[(sindex + 1)] & 255) << 16) | (((buf[(sindex + 2)] & 255) << 8) | (buf[sindex + 3] & 255)));
    }

    /**
     * Little-endian unsigned 16-bit value: bytes FF FF give 65535.
     */
    public static int readUShort(byte[] buf, int sindex) {
        return ((buf[sindex + 1] & 255) << 8) | (buf[sindex] & 255);
    }

    public static int readUByte(byte[] buf, int sindex) {
        return buf[sindex] & 255;
    }

    /**
     * Same byte order as readUShort, but the cast to short sign-extends, so bytes FF FF give -1.
     */
    public static short readShort(byte[] buf, int sindex) {
        return (short) (((buf[sindex + 1] & 255) << 8) | (buf[sindex] & 255));
    }

    /**
     * Writes value little-endian at buflen. It does not return or advance a position, so the
     * caller adds 4 itself.
     */
    public static void appendInt(byte[] buf, int buflen, int value) {
        buf[buflen] = (byte) (value & 255);
        buf[buflen + 1] = (byte) ((value >> 8) & 255);
        buf[buflen + 2] = (byte) ((value >> 16) & 255);
        buf[buflen + 3] = (byte) ((value >> 24) & 255);
    }

    /**
     * Big-endian mirror of appendInt: the most significant byte goes to buflen.
     */
    public static void appendIntB(byte[] buf, int buflen, int value) {
        buf[buflen + 3] = (byte) (value & 255);
        buf[buflen + 2] = (byte) ((value >> 8) & 255);
        buf[buflen + 1] = (byte) ((value >> 16) & 255);
        buf[buflen] = (byte) ((value >> 24) & 255);
    }

    public static void appendShort(byte[] buf, int buflen, int value) {
        buf[buflen] = (byte) (value & 255);
        buf[buflen + 1] = (byte) ((value >> 8) & 255);
    }


    /**
     * Writes a little-endian short holding the byte count (two per char), then each char low byte
     * first. It returns the bytes written: "ab" writes 04 00 61 00 62 00 and returns 6.
     */
    public static int appendString2(byte[] buf, int buflen, String str) {
        int off_org = buflen;
        int len = str.length() * 2;
        appendShort(buf, buflen, len);
        buflen += 2;

        for (int i = 0; i < str.length(); i++) {
            buf[buflen] = (byte) (str.charAt(i) & 255);
            buflen++;
            buf[buflen] = (byte) (str.charAt(i) >> 8);
            buflen++;
        }
        return buflen - off_org;
    }

    /**
     * Same char encoding as appendString2, but with no length prefix and no return value. The
     * caller advances by str.length() * 2.
     */
    public static void appendString(byte[] buf, int buflen, String str) {
        for (int i = 0; i < str.length(); i++) {
            buf[buflen] = (byte) (str.charAt(i) & 255);
            buflen++;
            buf[buflen] = (byte) (str.charAt(i) >> 8);
            buflen++;
        }
    }

    /**
     * length counts bytes, not chars. Each pair is read little-endian as one char, matching
     * appendString and the body of appendString2.
     */
    public static String readString(byte[] bs, int index, int length) {
        StringBuffer s = new StringBuffer("");
        for (int k = index; k < index + length; k += 2) {
            char a = (char) readShort(bs, k);
            s.append(a);
        }
        return s.toString();
    }


    /**
     * Returns a value from 0 to num - 1 by taking the absolute value of a random int and reducing
     * it modulo num. num must not be 0, or the modulo throws ArithmeticException.
     */
    public static int getRandom(int num) {
        int r = rand.nextInt();
        if (r == 0) {
            return 0;
        }
        if (r < 0) {
            r = -r;
        }
        return r % num;
    }

    /**
     * Returns -1 when s does not parse as an int.
     */
    public static int convertInt(String s) {
        int i = -1;
        try {
            i = Integer.parseInt(s);
        } catch (NumberFormatException e) {
        }
        return i;
    }

    /**
     * Logs the first len bytes as signed decimals; 0x80 prints as -128.
     */
    public static void printBytes(byte[] bufs, int len) {
        String str = "DEBUG:>> byte from0-" + (len - 1) + " : ";
        for (int i = 0; i < len; i++) {
            str = new StringBuilder(String.valueOf(str)).append(Integer.toString(bufs[i])).append(" ").toString();
        }
        print(str);

    }

    /**
     * toHexString receives the byte widened to int, so negative bytes print sign-extended: 0x80
     * prints as "ffffff80".
     */
    public static void printBytesH(byte[] bufs, int len) {
        String str = "";
        for (int i = 0; i < len; i++) {
            str = new StringBuilder(String.valueOf(str)).append(Integer.toHexString(bufs[i])).append(" ").toString();
        }
        print(str);
    }

    /**
     * Draws one frame of a right-to-left ticker inside a clip of width dx. It returns true on the
     * frame where the text has fully left the box, and resets ani then. Example: x = 0, dx = 100,
     * step = 2 draws at 100, 98, 96 and so on. A 60-pixel string resets once xx drops below -60.
     * The method must be called once per frame.
     */
    public static boolean DrawRunText(Graphics g, String s, int x, int y, int dx,
                                      int step, int col) {
        boolean b = false;

        g.setColor(col);
        g.setClip(x, y, dx, fh() + 2);

        int xx = (x + dx) - (ani * step);
        g.drawString(s, xx, y, Graphics.LEFT | Graphics.TOP);
        ani++;
        g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
        if (xx < x - Tools.getW(s)) {
            ani = 0;
            b = true;
        }
        return b;
    }

    /**
     * Identical to DrawRunText but driven by ani2, so it can run alongside it.
     */
    public static boolean DrawRunText2(Graphics g, String s, int _x, int _y, int dx,
                                       int step, int col) {
        boolean b = false;

        g.setColor(col);
        g.setClip(_x, _y, dx, fh() + 2);

        int xx = (_x + dx) - (ani2 * step);
        g.drawString(s, xx, _y, Graphics.LEFT | Graphics.TOP);
        ani2++;
        g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
        if (xx < _x - Tools.getW(s)) {
            ani2 = 0;
            b = true;
        }
        return b;
    }

    /**
     * Identical to DrawRunText but driven by ani3.
     */
    public static boolean DrawRunText3(Graphics g, String s, int _x, int _y, int dx,
                                       int step, int col) {
        boolean b = false;

        g.setColor(col);
        g.setClip(_x, _y, dx, fh() + 2);

        int xx = (_x + dx) - (ani3 * step);
        g.drawString(s, xx, _y, Graphics.LEFT | Graphics.TOP);
        ani3++;
        g.setClip(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);
        if (xx < _x - Tools.getW(s)) {
            ani3 = 0;
            b = true;
        }
        return b;
    }

    /**
     * Draws each segment of ct in its own colour; a colour of -1 falls back to the color argument.
     * Line height comes from the system small font, not from m_font. A newline segment starts at x
     * on the next row. Any other segment is drawn after sx has moved by its own width[i].
     */
    public static void DrawText(Graphics g, ComplexText ct, int x, int y, int dx, int color) {
        Font f = Font.getFont(0, 0, 8);
        int dy = f.getHeight();
        int sx = x, sy = y;

        for (int i = 0; i < ct.ntext; i++) {
            if (ct.color[i] == -1) {
                g.setColor(color);
            } else {
                g.setColor(ct.color[i]);
            }

            if (ct.newline[i]) {
                sx = x;
                sy += dy;
            } else {
                sx += ct.width[i];
            }

            g.drawString(ct.text[i], sx, sy, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * Returns the text before the first '|': "Sword|desc" gives "Sword". Without '|' the string is
     * returned whole.
     */
    public static String GetName(String s) {
        int find = s.indexOf('|');
        if (find != -1) {
            return s.substring(0, find);
        }
        return s;
    }

    /**
     * Counts the lines DrawTextWarp would produce for width dx without drawing them. A backslash
     * forces a break and is not counted as text. Example with 8-pixel chars and dx = 20 on "abcd":
     * c overflows after "ab", then "cd" remains, so the result is 2.
     */
    public static int getTextWarpLine(String s, int dx) {
        int offset = 0;

        int ndraw = 0;
        int length = s.length();
        int width = 0;
        int line = 0;
        while (offset + ndraw < length) {
            char ch = s.charAt(offset + ndraw);
            if (ch == '\\') {
                offset += ndraw + 1;
                ndraw = 0;
                width = 0;
                line++;
                continue;
            }

            width += m_font.charWidth(ch);

            // The char that overflowed is not consumed. offset moves past the chars that fitted,
            // and the same char is measured again as the first char of the next line.
            if (width > dx) {
                offset += ndraw;
                ndraw = 0;
                width = 0;
                line++;
            } else {
                ndraw++;
            }
        }

        // Counts the final partial line, which ends without a break.
        if (offset < length) {
            line++;
        }
        return line;
    }

    /**
     * Draws s wrapped to width dx from (x, y) and returns the number of lines drawn. Breaks follow
     * the same rules as getTextWarpLine. A gy of 0 uses the m_font height as the line step.
     */
    public static int DrawTextWarp(Graphics g, String s, int x, int y, int dx,
                                   int color, int gy) {
        if (gy == 0) {
            gy = m_font.getHeight();
        }

        int offset = 0;

        int ndraw = 0;
        int length = s.length();
        int width = 0;
        int line = 0;

        g.setColor(color);

        while (offset + ndraw < length) {
            char ch = s.charAt(offset + ndraw);
            // Flushes the chars gathered so far and skips the backslash itself by moving offset
            // past it.
            if (ch == '\\') {
                g.drawSubstring(s, offset, ndraw, x, y, Graphics.LEFT
                        | Graphics.TOP);

                offset += ndraw + 1;
                ndraw = 0;
                width = 0;
                y += gy;
                line++;

            } else {

                width += m_font.charWidth(ch);

                if (width > dx) {
                    g.drawSubstring(s, offset, ndraw, x, y, Graphics.LEFT
                            | Graphics.TOP);

                    offset += ndraw;
                    ndraw = 0;
                    width = 0;
                    y += gy;
                    line++;

                } else {
                    ndraw++;
                }
            }
        }

        // Draws the remaining text, which never triggered a width overflow.
        if (offset < length) {
            g.drawSubstring(s, offset, length - offset, x, y, Graphics.LEFT
                    | Graphics.TOP);
            line++;
        }
        return line;
    }

    public static int DrawTextWarp(Graphics g, String s, int x, int y,
                                   int width, int color, int gy, int startline, int lineNum) {
        g.setClip(x, y, width, gy * lineNum);

        int startY = y - startline * gy;

        return DrawTextWarp(g, s, x, startY, width, color, gy);
    }

    /**
     * Variant with a hanging indent: the first line starts at x, and every later line starts at
     * sx. dw is the wrap width.
     */
    public static int DrawTextWarp(Graphics g, String s, int x, int sx, int y, int dw, int color, int gy) {

        if (gy == 0) {
            gy = m_font.getHeight();
        }

        int offset = 0;

        int ndraw = 0;
        int length = s.length();
        int width = 0;
        int line = 0;

        g.setColor(color);

        int dx = x;
        while (offset + ndraw < length) {
            char ch = s.charAt(offset + ndraw);
            if (ch == '\\') {
                g.drawSubstring(s, offset, ndraw, dx, y, Graphics.LEFT
                        | Graphics.TOP);

                offset += ndraw + 1;
                ndraw = 0;
                width = 0;
                y += gy;
                line++;
                dx = sx;

            } else {

                width += m_font.charWidth(ch);

                if (width > dw) {
                    g.drawSubstring(s, offset, ndraw, dx, y, Graphics.LEFT
                            | Graphics.TOP);
                    offset += ndraw;
                    ndraw = 0;
                    width = 0;
                    y += gy;
                    line++;
                    dx = sx;

                } else {
                    ndraw++;
                }
            }
        }
        if (offset < length) {
            g.drawSubstring(s, offset, length - offset, dx, y, Graphics.LEFT
                    | Graphics.TOP);
            line++;
        }
        return line;
    }

    /**
     * Wraps like DrawTextWarp and draws the text between '[' and ']' in colorKey; the bracket
     * characters themselves are skipped. The bracket positions tag1 and tag2 are stored as line *
     * svd_ndraw + ndraw, where svd_ndraw is the length of the previous wrapped line.
     */
    public static int DrawTextWarp_HighLightKey(Graphics g, String s, int x, int y, int dx, int color, int colorKey,
                                                int gy) {
        if (gy == 0) {
            gy = m_font.getHeight();
        }

        int offset = 0;

        int ndraw = 0;
        int length = s.length();
        int width = 0;
        int line = 0;
        int tag1 = 0;
        int tag2 = 0;
        int svd_ndraw = 0;

        g.setColor(color);

        while (offset + ndraw < length) {
            char ch = s.charAt(offset + ndraw);
            if (ch == '\\') {
                g.drawSubstring(s, offset, ndraw, x, y, Graphics.LEFT
                        | Graphics.TOP);
                offset += ndraw + 1;
                ndraw = 0;
                width = 0;
                y += gy;
                line++;
                continue;
            }
            if (ch == '[') {
                tag1 = line * svd_ndraw + ndraw;
            }
            if (ch == ']') {
                tag2 = line * svd_ndraw + ndraw;
            }
            width += m_font.charWidth(ch);
            if (width <= dx) {
                ndraw++;
                continue;
            }
            // Picks how to draw a full line. With both brackets inside it, the line is drawn
            // before, key and after. With only '[' inside, the text before it is drawn, then the
            // rest in colorKey; that colour stays set for the next line. With only ']' inside, the
            // text is drawn up to it, the colour is reset, and the rest follows. Otherwise the
            // whole line is drawn in the current colour.
            if ((tag1 < offset) || (tag2 >= offset + ndraw) || (tag2 <= tag1)) {
                if ((tag1 < offset) || (tag1 >= offset + ndraw) || ((tag2 < offset) && (tag2 != 0)) || ((tag1 ^ tag2) == 0)) {
                    if ((tag1 < offset) && (tag2 >= offset) && (tag2 < offset + ndraw)) {
                        g.drawSubstring(s, offset, tag2 - offset, x, y, Graphics.LEFT
                                | Graphics.TOP);
                        int offsetx = getW(s.substring(offset, tag2));
                        g.setColor(color);
                        g.drawSubstring(s, tag2 + 1, line * svd_ndraw + ndraw - (tag2 + 1), x + offsetx, y, Graphics.LEFT
                                | Graphics.TOP);
                    } else {
                        g.drawSubstring(s, offset, ndraw, x, y, Graphics.LEFT
                                | Graphics.TOP);
                    }
                } else {
                    g.drawSubstring(s, offset, tag1 - offset, x, y, Graphics.LEFT
                            | Graphics.TOP);
                    int offsetx = getW(s.substring(offset, tag1));
                    g.setColor(colorKey);
                    g.drawSubstring(s, tag1 + 1, line * svd_ndraw + ndraw - (tag1 + 1), x + offsetx, y, Graphics.LEFT
                            | Graphics.TOP);
                }
            } else {
                g.drawSubstring(s, offset, tag1 - offset, x, y, Graphics.LEFT
                        | Graphics.TOP);
                int offsetx = getW(s.substring(offset, tag1));
                g.setColor(colorKey);
                g.drawSubstring(s, tag1 + 1, tag2 - (tag1 + 1), x + offsetx, y, Graphics.LEFT
                        | Graphics.TOP);

                offsetx += getW(s.substring(tag1 + 1, tag2));
                g.setColor(color);
                g.drawSubstring(s, tag2 + 1, line * svd_ndraw + ndraw - (tag2 + 1), x + offsetx, y, Graphics.LEFT
                        | Graphics.TOP);
            }

            // Stores this line's length so the next line can compute bracket positions from it.
            offset += ndraw;
            svd_ndraw = ndraw;
            ndraw = 0;
            width = 0;
            y += gy;
            line++;
        }

        // Handles the last partial line, using the same bracket cases as above.
        if (offset < length) {
            if (tag1 >= offset && tag2 < offset + ndraw && tag2 > tag1) {
                g.drawSubstring(s, offset, tag1 - offset, x, y, Graphics.LEFT | Graphics.TOP);
                int offsetx = Tools.getW(s.substring(offset, tag1));
                g.setColor(colorKey);
                g.drawSubstring(s, tag1 + 1, tag2 - (tag1 + 1), x + offsetx, y, Graphics.LEFT | Graphics.TOP);
                offsetx += Tools.getW(s.substring(tag1 + 1, tag2));
                g.setColor(color);
                g.drawSubstring(s, tag2 + 1, line * svd_ndraw + ndraw - (tag2 + 1), x + offsetx, y, Graphics.LEFT | Graphics.TOP);
            } else {
                if (tag2 >= line * svd_ndraw) {
                    int offsetx = getW(s.substring(offset, tag2));
                    g.drawSubstring(s, offset, tag2 - offset, x, y, Graphics.LEFT | Graphics.TOP);
                    g.setColor(color);
                    g.drawSubstring(s, tag2 + 1, length - (tag2 + 1), x + offsetx, y, Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawSubstring(s, offset, length - offset, x, y, Graphics.LEFT | Graphics.TOP);
                }
            }
            line++;
        }
        return line;
    }

    /**
     * Fills offs with the start index of each wrapped line, with offs[0] always 0, and returns how
     * many starts were written. offs must have room for every line. Backslashes get no special
     * treatment here. The overflowing char begins the new line, so width restarts at that char's
     * width.
     */
    public static int countTextWarp(String s, int dx, int[] offs) {
        int offset = 0;
        int length = s.length();
        int width = 0;
        int count = 0;
        offs[count++] = 0;
        while (offset < length) {
            int cwidth = m_font.charWidth(s.charAt(offset));
            width += cwidth;
            if (width > dx) {
                offs[count++] = offset;
                width = cwidth;
            }
            offset++;
        }

        return count;
    }

    /**
     * Returns 0 for a null string; otherwise returns the pixel width in m_font.
     */
    public static int getW(String s) {
        return s == null ? 0 : m_font.stringWidth(s);
    }

    public static int getW(char ch) {
        return m_font.charWidth(ch);
    }

    public static int fh() {
        return DEFAULT_CHAR_H;
    }


    /**
     * Width of the character '我' in m_font, used as the default char width.
     */
    public static int fw() {
        return m_font.charWidth('我');

    }

    /**
     * Fills the rectangle, then outlines it only when color_out is non-negative. The outline uses
     * w - 1 and h - 1 so it stays inside the filled area.
     */
    public static void DrawRect(Graphics g, int x, int y, int w, int h,
                                int color_in, int color_out) {
        g.setColor(color_in);
        g.fillRect(x, y, w, h);
        if (color_out >= 0) {
            g.setColor(color_out);
            g.drawRect(x, y, w - 1, h - 1);
        }
    }

    /**
     * Moves each channel two thirds of the way towards 255: 0x000000 becomes 0xAAAAAA. Alpha bits
     * are dropped.
     */
    static int LighterColor(int color) {
        int r = (color & 0xFF0000) >> 16;
        int g = (color & 0x00FF00) >> 8;
        int b = (color & 0x0000FF);
        r += 2 * (0xFF - r) / 3;
        g += 2 * (0xFF - g) / 3;
        b += 2 * (0xFF - b) / 3;
        return (r << 16) + (g << 8) + b;
    }

    /**
     * Scales each channel to two thirds: 0xFFFFFF becomes 0xAAAAAA. Alpha bits are dropped.
     */
    static int HeavierColor(int color) {
        int r = (color & 0xFF0000) >> 16;
        int g = (color & 0x00FF00) >> 8;
        int b = (color & 0x0000FF);
        r = r * 2 / 3;
        g = g * 2 / 3;
        b = b * 2 / 3;
        return (r << 16) + (g << 8) + b;
    }

    /**
     * Draws the region (sx, sy, cx, cy) at (dx, dy), trimming it to the image. A negative source
     * offset shrinks the region and shifts the destination. For example, sx = -5, cx = 20, dx =
     * 100 become sx = 0, cx = 15, dx = 105. Width and height are clamped so they never run past
     * the image edge.
     */
    public static void drawImage(Graphics g, Image img, int sx, int sy, int cx,
                                 int cy, int dx, int dy) {
        if (img != null) {
            if (sx < 0) {
                cx += sx;
                dx -= sx;
                sx = 0;
            }
            if (sy < 0) {
                cy += sy;
                dy -= sy;
                sy = 0;
            }
            if (cx >= 0 && cy >= 0 && sx <= img.getWidth()
                    && sy <= img.getHeight()) {
                g.drawRegion(img, sx, sy, cx + sx > img.getWidth() ? img.getWidth() - sx : cx,
                        cy + sy > img.getHeight() ? img.getHeight() - sy : cy, 0, dx, dy,
                        Graphics.LEFT | Graphics.TOP);
            }
        }
    }

    /**
     * Does nothing when the image is null.
     */
    public static void drawImage(Graphics g, Image i, int dx, int dy) {
        if (i != null) {
            g.drawImage(i, dx, dy, Graphics.LEFT | Graphics.TOP);
        }
    }

    /**
     * type is passed to drawRegion as its transform. Any exception from drawRegion, such as a
     * region outside the image, is caught and ignored.
     */
    public static void drawImage(Graphics g, int dx, int dy, Image img, int sx,
                                 int sy, int cx, int cy, int type) {
        try {
            g.drawRegion(img, sx, sy, cx, cy, type, dx, dy, Graphics.LEFT | Graphics.TOP);
        } catch (Exception e) {
        }
    }

    /**
     * Returns the number of decimal digits: 345 gives 3. Any value below 10, negatives included,
     * gives 1. Values of 1000000000 or more give 0.
     */
    public static int log10(int n) {
        return n < 10 ? 1 : n < 100 ? 2 : n < 1000 ? 3 : n < 10000 ? 4
                : n < 100000 ? 5 : n < 1000000 ? 6 : n < 10000000 ? 7 : n < 100000000 ? 8
                : n < 1000000000 ? 9 : 0;
    }

    /**
     * Fills a full circle of radius r centred on (x, y).
     */
    public static void FillArc(Graphics g, int x, int y, int r) {
        g.fillArc(x - r, y - r, r * 2, r * 2, 0, 360);
    }

    public static void FillArc(Graphics g, int x, int y, int r, int a, int b) {
        g.fillArc(x - r, y - r, r * 2, r * 2, a, b);
    }

    static int Min(int x, int y) {
        int ret;
        if (x >= y) {
            ret = y;
        } else {
            ret = x;
        }
        return ret;
    }

    static int Max(int x, int y) {
        int ret;
        if (x >= y) {
            ret = x;
        } else {
            ret = y;
        }
        return ret;
    }

    /**
     * Returns decimal digit y of x, counting from the units digit: x = 4721, y = 2 gives 7. It
     * returns 0 for y above 8.
     */
    static int outputnumber(int x, int y) {
        return y == 0 ? (x % 10) : y == 1 ? (x / 10 % 10)
                : y == 2 ? (x / 100 % 10) : y == 3 ? (x / 1000 % 10)
                : y == 4 ? (x / 10000 % 10) : y == 5 ? (x / 100000 % 10)
                : y == 6 ? (x / 1000000 % 10) : y == 7 ? (x / 10000000 % 10)
                : y == 8 ? (x / 100000000 % 10) : 0;
    }

    /**
     * Returns 10 to the power y for y from 0 to 8, and 0 otherwise.
     */
    public static int power(int y) {
        return y == 0 ? 1 : y == 1 ? 10 : y == 2 ? 100 : y == 3 ? 1000
                : y == 4 ? 10000 : y == 5 ? 100000 : y == 6 ? 1000000 : y == 7 ? 10000000
                : y == 8 ? 100000000 : 0;
    }

    public static void debugPrint(String pkg, String tag, String msg) {
        print("<" + pkg + ">" + tag + ":" + msg);
    }

    /**
     * Writes to the Android log with tag "MD" only while DEBUG is true; otherwise the message is
     * dropped.
     */
    public static void print(String message) {
        if (DEBUG) {
            Log.w("MD", "DEBUG:>> " + message);
        }
    }

    /**
     * ANDs every pixel with (p_alpha << 24) | 0xFFFFFF, so an opaque pixel takes the given alpha
     * and the colour bits are kept. Example: alpha 0x80 turns 0xFF123456 into 0x80123456, while
     * fully transparent pixels stay transparent. If getRGB fails, the error is printed and the
     * all-zero buffer gives a transparent image.
     */
    public static Image createAlphaImage(Image srcImage, int p_alpha) {
        int alpha = p_alpha;

        int w = srcImage.getWidth();
        int h = srcImage.getHeight();

        int len = w * h;
        int[] srcRGB = new int[len];

        try {
            srcImage.getRGB(srcRGB, 0, w, 0, 0, w, h);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        int tmp = (alpha << 24) | 0xffffff;

        for (int i = 0; i < len; i++) {
            srcRGB[i] &= tmp;
        }

        return Image.createRGBImage(srcRGB, w, h, true);
    }

    /**
     * Returns a w by h image in which every pixel is 0x80000000, that is black with alpha 0x80.
     */
    public static Image createAlphaFrame(int w, int h, int c) {
        int[] imgRGB = new int[w * h];
        int off = 0;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                imgRGB[off] = 0x80000000;
                off++;
            }
        }
        return Image.createRGBImage(imgRGB, w, h, true);
    }

    /**
     * Packs a, r, g and b into one ARGB value, masking each to 8 bits, and fills a w by h image
     * with it.
     */
    public static Image createAlphaFrame(int w, int h, int r, int g, int b, int a) {
        int[] imgRGB = new int[w * h];
        int off = 0;
        int c = ((a & 0xff) << 24) | ((r & 0xff) << 16) | ((g & 0xff) << 8)
                | ((b & 0xff));
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < w; j++) {
                imgRGB[off] = c;
                off++;
            }
        }
        return Image.createRGBImage(imgRGB, w, h, true);
    }

    /**
     * Clamps v into the range from min to max: ceil(15, 0, 10) gives 10 and ceil(-3, 0, 10) gives
     * 0.
     */
    public static int ceil(int v, int min, int max) {
        int ret = max;
        if (v <= max) {
            if (v < min) {
                ret = min;
            } else {
                ret = v;
            }
        }
        return ret;
    }

    /**
     * Approximates the Euclidean distance as l + s*s / (2*l). For (0,0) to (3,4) this gives 4 +
     * 9/8 = 5.125 against an exact 5. When the smaller axis difference is below 0.01, the larger
     * one is returned alone, which also avoids dividing by zero when both differences are 0.
     */
    public static float getDis(float x0, float y0, float x1, float y1) {
        float sx = Math.abs(x0 - x1);
        float sy = Math.abs(y0 - y1);
        float l = Math.max(sx, sy);
        float s = Math.min(sx, sy);
        if (s < 1.0E-2d) {
            return l;
        }
        return l + (s * s) / (2.0f * l);
    }

    /**
     * Creates the shared tip board on first use and reinitialises it with new text on every call.
     */
    public static void setTip(String str) {
        if (nb_tip == null) {
            nb_tip = new NoticeBoard();
        }
        nb_tip.init(str);
    }

    /**
     * Sends the current key to the tip board and reports whether the result key is 1 or 2. nb_tip
     * must already exist through setTip.
     */
    public static boolean tipPressed() {
        KeyResult kr = nb_tip.keyPressed(MainCanvas.getIns().m_key_push);
        return kr.key == 2 || kr.key == 1;
    }
}
