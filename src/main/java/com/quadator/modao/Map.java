/*
 * Holds one tile map: it loads a scene into per-tile layer arrays and a walkability grid, tracks
 * the camera as a top-left tile plus a pixel offset, and draws the ground layers, the overlay
 * layer, transfer-point animations, effects, a mini-map and map objects. load calls loadMapInfo
 * first because it sets sid, which picks the .map file, and the trans list, which preAuto then
 * marks in mapCango. findPath rebuilds a graph of walkable tiles the first time it runs after a
 * scene load (tracked by m_bscene). It runs a breadth-first search and writes the route either to
 * m_path, which getNextX, getNextY and moveOn consume, or to m_savedPathNode, which
 * drawMissionArrow draws. Map objects live in a static array that is filled and edited from
 * ReadStream messages.
 */
package com.quadator.modao;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Map {
	/**
	 * Qualified with the class name because TILE_HEIGHT is declared further down; both are
	 * compile-time constants, so this is 32 / 4 = 8.
	 */
	public static final int TILE_HEIGHT_QUARTER = Map.TILE_HEIGHT / 4;// 8

	public static final int TILE_WIDTH_QUARTER = Map.TILE_WIDTH / 4;// 8

	public static final int TILE_WIDTH_HALF = Map.TILE_WIDTH / 2;// 16

	public static final int TILE_HEIGHT_HALF = Map.TILE_HEIGHT / 2;// 16

	/**
	 * Tile column, counted from the left edge of the view, where center() puts the focus tile; a
	 * 240-pixel-wide screen gives 240 / 32 = 7, then 7 / 2 = 3.
	 */
	public static final int MAP_FOCUS_X = MainCanvas.SCREEN_WIDTH / Map.TILE_WIDTH
			/ 2;

	public static final int MAP_FOCUS_Y = MainCanvas.SCREEN_HEIGHT
			/ Map.TILE_HEIGHT / 2;

	/**
	 * When true, drawSimple repaints the whole map into imgBuffer; load, Reload and Refresh set
	 * it.
	 */
	private boolean firstDraw = true;

	/**
	 * One PathNode for each walkable tile, built by initPath.
	 */
	Vector m_scene = new Vector();// walkable points

	/**
	 * Steps from the start (excluded) to the destination; element 0 is the next tile to enter.
	 */
	Vector m_path = new Vector();// auto move path

	public int m_autodis = 0;

	public int m_automovingdir = 0;

	/**
	 * True while m_scene matches the current scene; both scene loaders reset it so that the next
	 * findPath rebuilds the graph.
	 */
	private boolean m_bscene = false;

	public Vector m_savedPathNode = new Vector();

	private byte mtype;// map type code for loading map pictures

	public short mid;// map id

	public String name;// map name

	/**
	 * Count of valid entries in trans; every trans loop is bounded by this, not by trans.length.
	 */
	private byte transnum;

	/**
	 * Tile coordinates of the top-left visible tile; offsetx and offsety add a pixel scroll inside
	 * that tile.
	 */
	private int startx;

	private int starty;

	public int offsetx;

	public int offsety;

	public int mapw;

	public int maph;

	private int view_startx = 0;

	private int view_starty = 0;

	private int view_width = MainCanvas.SCREEN_WIDTH;

	private int view_height = MainCanvas.SCREEN_HEIGHT;

	/**
	 * Whole tiles that fit in the view, rounded down, unlike MAP_TWIDTH, which rounds up.
	 */
	public int view_twidth = view_width / TILE_WIDTH;

	public int view_theight = view_height / TILE_HEIGHT;

	public final static int TILE_HEIGHT = 32;

	public final static int TILE_WIDTH = 32;

	private int n_mapLv2;

	private int n_mapLv3;

	private Image imgMap1, imgMap2,imgMap3;

	/**
	 * All indexed [x][y]. An empty mapLv1 or mapLv3 cell is -1 and an empty mapLv2 cell is 0. In
	 * mapCango, bit 0 means walkable and bit 1 marks a transfer tile (set by preAuto).
	 */
	private byte[][] mapLv1, mapLv2,mapLv3, mapCango;

	private Trans[] trans;

	public Trans extrtrans;

	private Animation aniTrans;

	private Effect[] meff;

	private byte nmeff;

	/**
	 * Frame counter for the transfer animation, cycling 0 to 7 in drawTrans.
	 */
	private int m_ani;

	class Effect {
		byte eid;

		byte posx;

		byte posy;

		Animation anim;
	}

	public int bufferw;

	public int bufferh;

	public int bufStartx, bufStarty;

	static final int MAX_MAPOBJECT = 96;

	/**
	 * Static, so it is shared by every Map instance; only the first MapObject.m_numofMO slots are
	 * in use.
	 */
	public static MapObject[] m_mapObject;// map object

	/**
	 * Screen size in tiles rounded up, set by the constructor and used for camera clamping and
	 * visibility.
	 */
	public static int MAP_TWIDTH;

	public static int MAP_THEIGHT;

	/**
	 * Static, so the buffer survives across Map instances and the constructor creates it only
	 * once.
	 */
	private static Image imgBuffer;

	// node of the walkable-tile graph used for path finding
	class PathNode {
		PathNode parent;

		/**
		 * Capacity is four: initPath visits each tile once as the current node and adds at most
		 * one neighbour per direction.
		 */
		PathNode[] neighbour = new PathNode[4];

		int nneigh = 0;

		byte posx, posy;

		/**
		 * 1 marks a transfer tile, which findPath enters only when it is the destination.
		 */
		byte attr;

		PathNode(int x, int y) {
			posx = (byte) x;
			posy = (byte) y;
			attr = 0;
		}

		void addNeighbour(PathNode pn) {
			neighbour[nneigh++] = pn;
		}
	}

	// load after constructed
	Map(GameEngine ge) {
		// Rounds up so that a partly visible column counts: a width of 240 gives 7 full tiles plus
		// 1 = 8.
		MAP_TWIDTH = MainCanvas.SCREEN_WIDTH / TILE_WIDTH
				+ (MainCanvas.SCREEN_WIDTH % TILE_WIDTH != 0 ? 1 : 0);
		MAP_THEIGHT = MainCanvas.SCREEN_HEIGHT / TILE_HEIGHT
				+ (MainCanvas.SCREEN_HEIGHT % TILE_HEIGHT != 0 ? 1 : 0);
		oldtype = (byte) 0xff;// ensure mapimage can be loaded when entering map
		mid = 0;
		view_startx = 0;
		view_starty = 0;
		view_width = MainCanvas.SCREEN_WIDTH;
		view_height = MainCanvas.SCREEN_HEIGHT;

		view_twidth = view_width / TILE_WIDTH;
		view_theight = view_height / TILE_HEIGHT;

		aniTrans = AniManager.getInstance().getAni("trans", "trans");

		Patharrow = ImageManager.getIns().getImage("/res/pic/PathArrow.png");
		// create image buffer
		if (imgBuffer == null) {
			// At least 32 x 30 tiles of 32 pixels (1024 x 960), or the view size if that is
			// larger.
			int cw = Math.max(32 * 32, view_width);
			int ch = Math.max(30 * 32, view_height);
			imgBuffer = Image.createImage(cw, ch);
		}
	}

	public void Free() {
		if (imgMap1 != null) {
			imgMap1.destroy();
			imgMap1 = null;
		}
		if (imgMap2 != null) {
			imgMap2.destroy();
			imgMap2 = null;
		}
		if(imgMap3 != null) {
			imgMap3.destroy();
			imgMap3 = null;
		}
	}

	/**
	 * Marks the map for a full repaint into the buffer on the next drawSimple.
	 */
	public void Reload() {
		loadMapImage();
		firstDraw = true;
	}

	/**
	 * Returns the type whose tile-set images were last loaded, which can differ from the type in
	 * the current scene file.
	 */
	public int getMapType() {
		return oldtype;
	}

	private byte oldtype;

	private Image Patharrow;

	/**
	 * Loads the three tile sets map<type>_1/_2/_3.png for layers 1 to 3, and does nothing when the
	 * type is unchanged. The old images are destroyed and gc runs with a short pause before
	 * loading, so that memory can be reclaimed before the new images are allocated.
	 */
	private void loadMapImage() {
		if (mtype == oldtype)
			return;
		oldtype = mtype;
		if (imgMap1 != null)
			imgMap1.destroy();
		imgMap1 = null;
		if (imgMap2 != null)
			imgMap2.destroy();
		imgMap2 = null;
		if (imgMap3 != null)
			imgMap3.destroy();
		imgMap3 = null;
		System.gc();
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		String picfile = "/res/map/map" + mtype + "_1.png";
		imgMap1 = Tools.loadImageCommon(picfile);
		imgMap2 = Tools.loadImageCommon("/res/map/map" + mtype + "_2.png");
		imgMap3 = Tools.loadImageCommon("/res/map/map" + mtype + "_3.png");
	}

	/**
	 * Scroll and redraw state are always reset, but data is loaded only when mapId differs from
	 * mid, so reloading the same id just recentres and repaints. The order matters: info sets sid
	 * and trans, the scene sets mapCango and mtype, preAuto needs both, and the images need mtype.
	 * The byte-array loader leaves mtype unchanged. Always returns true.
	 */
	public boolean load(int mapId, byte[] dat) {
		ani_moving = 0;
		offsetx = 0;
		offsety = 0;
		firstDraw = true;
		if (mid != mapId) {
			mid = (short) mapId;
			loadMapInfo(mapId);// get name & map&trans attribute
			if (dat == null)
				loadSceneData();// get layer1 & walkable
			else
				loadSceneData(dat);
			preAuto();
			loadMapImage();
			Tools.print("map load ---- 0");
		}
		return true;
	}

	/**
	 * Compares the scene id (sid), not the map id.
	 */
	public boolean isbetween(int minmapid, int maxmapid) {
		return sid >= minmapid && sid <= maxmapid;
	}

	/**
	 * Calls loadMapInfo, which overwrites name, sid, transnum and trans on this object. Returns
	 * false only when that id is found but its .map resource cannot be opened or closed.
	 */
	public boolean findSceneDat(int mapId) {
		boolean ret = false;
		if (loadMapInfo(mapId)) {
			try {
				String uri = "/res/map/" + sid + ".map";
				InputStream is = Tools.load(uri);
				if (is == null)
					return ret;
				is.close();
			} catch (Exception e) {
				return ret;
			}
		}
		return true;
	}

	private short sid;// scene id

	/**
	 * Reads the .map file. It holds a type byte, a width byte and a height byte, then width*height
	 * layer-1 bytes in row-major order. Then come a two-byte count with the low byte first and
	 * that many (x, y, tile) triples for layer 2, the same again for layer 3, then an effect count
	 * byte and (id, x, y) triples. The 5400-byte scratch buffer is reused for each section. Errors
	 * are only printed, and the result is always true.
	 */
	private boolean loadSceneData() {
		byte[] data = new byte[30 * 180];
		try {
			String uri = "/res/map/" + sid + ".map";
			InputStream is = Tools.loadCommon(uri);

			mtype = (byte) is.read();
			mapw = is.read();
			maph = is.read();
			Tools.print("map loaddata mapw = " + mapw + ", maph = " + maph);
			mapLv1 = new byte[mapw][maph];
			mapLv2 = new byte[mapw][maph];
			
			mapLv3 = new byte[mapw][maph];

			mapCango = new byte[mapw][maph];

			// Defaults: layers 1 and 3 empty, layer 2 empty and every tile walkable, until the
			// data below overrides them.
			for (int i = 0; i < mapw; i++)
				for (int j = 0; j < maph; j++) {
					mapLv1[i][j] = -1;
					mapLv2[i][j] = 0;
					mapLv3[i][j] = -1;
					mapCango[i][j] = 0x01;
				}
			// layer 1 tiles; negative values mark blocked tiles
			is.read(data, 0, mapw * maph);			
			for (int j = 0; j < maph; j++) {
				for (int i = 0; i < mapw; i++) {
					byte v = data[j * mapw + i];
					if (v < 0) {
						// Adding 128 clears the top bit, leaving the tile index: a stored -100
						// becomes 28, and the tile is marked unwalkable.
						mapLv1[i][j] = (byte) (v + 128);
						mapCango[i][j] = 0;
					} else
						mapLv1[i][j] = v;
				}
			}

			// Low byte first: bytes 44 and 1 give 44 + 256 = 300 entries.
			int laynum = is.read();
			int temp = is.read();
			laynum += temp * 256;
			n_mapLv2 = laynum;

			is.read(data, 0, laynum * 3);
			for (int i = 0; i < n_mapLv2; i++)
				mapLv2[data[i * 3 + 0]][data[i * 3 + 1]] = data[i * 3 + 2];

			laynum = is.read();
			temp = is.read();			
			laynum += temp * 256;
			n_mapLv3 = laynum;
			is.read(data, 0, laynum * 3);
			for (int i = 0; i < n_mapLv3; i++){
				mapLv3[data[i * 3 + 0]][data[i * 3 + 1]] = data[i * 3 + 2];
				
			}			

			nmeff = (byte) is.read();
			if (nmeff > 0) {
				meff = new Effect[nmeff];
				is.read(data, 0, nmeff * 3);
				int j = 0;
				for (int i = 0; i < nmeff; i++) {
					meff[i] = new Effect();
					meff[i].eid = data[j++];
					meff[i].posx = data[j++];
					meff[i].posy = data[j++];
				}
			}
			is.close();

		} catch (Exception e) {
		
			Tools.print("Error!");
		}
		// Forces findPath to rebuild the walk graph for the new grid.
		m_bscene = false;
		return true;
	}

	public void GetSceneData(byte[] data) {
		loadSceneData(data);
	}

	/**
	 * Parses a scene from memory. Width and height are signed bytes and rejected if negative, so
	 * they are at most 127; the data must hold at least 2 + w*h bytes (3 x 2 needs 8). A rejected
	 * header leaves all state untouched. Layer entries stop early when the data runs out, off-map
	 * coordinates are skipped, and effects are cleared.
	 */
	private boolean loadSceneData(byte[] data) {
		if (data == null || data.length < 2)
			return false;
		int idx = 0;
		int w = data[idx++];
		int h = data[idx++];
		if (w < 0 || h < 0 || data.length < idx + w * h)
			return false;
		mapw = w;
		maph = h;
		nmeff = 0;
		meff = null;
		mapLv1 = new byte[mapw][maph];
		mapLv2 = new byte[mapw][maph];
		mapLv3 = new byte[mapw][maph];
		mapCango = new byte[mapw][maph];

		for (int i = 0; i < mapw; i++)
			for (int j = 0; j < maph; j++) {
				mapLv1[i][j] = -1;
				mapLv2[i][j] = 0;
				mapLv3[i][j] = -1;
				mapCango[i][j] = 0x01;
			}

		for (int j = 0; j < maph; j++) {
			for (int i = 0; i < mapw; i++) {
				byte v = data[idx++];
				if (v < 0) {
					mapLv1[i][j] = (byte) (v + 128);
					mapCango[i][j] = 0;
				} else
					mapLv1[i][j] = v;
			}
		}
		n_mapLv2 = 0;
		if (idx + 2 <= data.length) {
			n_mapLv2 = Tools.readShort(data, idx);
			idx += 2;
		}
		for (int i = 0; i < n_mapLv2 && idx + 3 <= data.length; i++) {
			setLayerTile(mapLv2, data, idx);
			idx += 3;
		}
		n_mapLv3 = 0;
		if (idx + 2 <= data.length) {
			n_mapLv3 = Tools.readShort(data, idx);
			idx += 2;
		}
		for (int i = 0; i < n_mapLv3 && idx + 3 <= data.length; i++) {
			setLayerTile(mapLv3, data, idx);
			idx += 3;
		}
		m_bscene = false;
		return true;
	}

	/**
	 * Writes one (x, y, tile) triple and silently ignores coordinates outside the map.
	 */
	private void setLayerTile(byte[][] layer, byte[] data, int idx) {
		int x = data[idx];
		int y = data[idx + 1];
		if (x >= 0 && x < mapw && y >= 0 && y < maph)
			layer[x][y] = data[idx + 2];
	}

	/**
	 * Scans scene.dat, which holds a two-byte record count, then per record an id, a name length,
	 * the name, the scene id, a transfer count and four bytes per transfer (x, y, two-byte
	 * destination). Every record up to the match is read into offset 0 of data, so the matching
	 * record is left at the start of the buffer for the parse below. Returns false only when no id
	 * matches; read errors are swallowed and give true.
	 */
	private boolean loadMapInfo(int mapId) {
		byte[] data = new byte[40 * 128];
		try {
			String uri = "/res/dat/scene.dat";
			InputStream is = Tools.loadCommon(uri);
			is.read(data, 0, 2);
			int mapnum = Tools.readShort(data, 0);

			boolean found = false;
			int curid;
			int slen = 0;
			for (int i = 0; i < mapnum; i++) {
				is.read(data, 0, 4);
				curid = Tools.readShort(data, 0);
				slen = Tools.readShort(data, 2);
				is.read(data, 0, slen + 3);
				transnum = data[slen + 2];
				if (transnum > 0)
					is.read(data, slen + 3, transnum * 4);
				if (curid == mapId) {
					found = true;
					break;
				}
			}
			if (!found) {
				Tools.print("loadMapInfo:can't find id=" + mapId);
				// A zero count makes every trans loop skip the array, which still holds the
				// previous map's entries.
				transnum = 0;
				is.close();
				return false;
			}

			int idx = 0;
			name = Tools.readString(data, idx, slen);
			idx += slen;
			sid = Tools.readShort(data, idx);
			idx += 2;
			transnum = data[idx++];
			if (transnum > 0) {
				trans = new Trans[transnum];
				for (int i = 0; i < transnum; i++) {
					trans[i] = new Trans();
					trans[i].srcx = data[idx++];
					trans[i].srcy = data[idx++];
					trans[i].dest = Tools.readShort(data, idx);
					idx += 2;
					Tools.print("map load info read a "
							+ trans[i].srcx + ", " + trans[i].srcy + ", d = " + trans[i].dest);
				}
			}
			is.close();
		} catch (Exception e) {
		}
		return true;
	}

	/**
	 * Draws the tile coordinates as "x" separator "y", then the map name below them, both starting
	 * 3 pixels inside the mini-map's left edge. A name wider than the space to the right edge
	 * scrolls through DrawRunText3. Nothing is drawn for three fixed map ids.
	 */
	public void drawName(Graphics g, int tilex, int tiley) {
		if (mid == 280 || mid == 332 || mid == 345)
			return;
		g.setColor(0x0);
		int x = MainCanvas.SCREEN_WIDTH - 50;
		if (tilex < 10)
			x += 7;
		int px = MainCanvas.SCREEN_WIDTH - mapw * GameEngine.size_mini_map + 3,
			y = 67;
		GameEngine.drawDigit6(g, 0, px, y, tilex);
		// Moves past one or two 7-pixel digits: tilex 5 advances 7, tilex 23 advances 14.
		px += (tilex < 10 ? 7 : 14);
		g.drawRegion(GameEngine.m_imgDigit, 67, 49, 3, 10, 0, px, y,
				Graphics.LEFT | Graphics.TOP);
		px += 7;
		GameEngine.drawDigit6(g, 0, px, y, tiley);

		String mystr = name;
		px = MainCanvas.SCREEN_WIDTH - mapw * GameEngine.size_mini_map + 3;
		y = 80;

		// 255*65536 + 255*256 is 0xFFFF00, yellow.
		g.setColor(255 * 256 * 256 + 255 * 256 + 0);
		if (Tools.getW(mystr) + px > MainCanvas.SCREEN_WIDTH - 3)
			Tools.DrawRunText3(g, mystr, px, y, mapw * GameEngine.size_mini_map
					- 6, 2, 255 * 256 * 256 + 255 * 256 + 0);
		else
			g.drawString(mystr, px, y, 20);
	}

	/**
	 * Draws the overlay layer 3 over the scene. While the view is scrolled, one extra row or
	 * column on the side the offset exposes is included: offsetx 10 shifts tiles 10 pixels left,
	 * so column startx + view_twidth partly enters at the right. The ranges are clamped to the
	 * map.
	 */
	public void drawTop(Graphics g) {
		int x1 = startx;
		int y1 = starty;
		int x2 = startx + view_twidth;
		int y2 = starty + view_theight;

		if (offsety > 0) {
			y2 = starty + view_theight + 1;
			if (y2 > maph)
				y2 = maph;
		} else if (offsety < 0) {
			y1 = starty - 1;
			if (y1 < 0)
				y1 = 0;
		}
		if (offsetx > 0) {
			x2 = startx + view_twidth + 1;
			if (x2 > mapw)
				x2 = mapw;
		} else if (offsetx < 0) {
			x1 = startx - 1;
			if (x1 < 0)
				x1 = 0;
		}
		for (int i = x1; i < x2; i++) {
			for (int j = y1; j < y2; j++) {
				if(i<0 || i>=mapLv3.length || mapLv3[i] == null || j>=mapLv3[i].length ) continue;
				if (mapLv3[i][j] != -1) {					
					// Low nibble is the tile-set column and high nibble the row: 0x23 selects
					// column 3, row 2, which is source pixel (96, 64).
					int sx = (int) (mapLv3[i][j] & 0x0f);
					int sy = (mapLv3[i][j] & 0xf0) >> 4;
					Tools.drawImage(g, imgMap3, sx * TILE_WIDTH, sy * TILE_HEIGHT, TILE_WIDTH,
							TILE_HEIGHT, (i - startx) * TILE_WIDTH - offsetx,
							(j - starty) * TILE_HEIGHT - offsety);
				}
			}
		}
	}

	public boolean isPass(int tx, int ty) {
		return (tx >= 0) && (ty >= 0) && (tx < mapw) && (ty < maph)
				&& ((mapCango[tx][ty] & 0x01) != 0);
	}

	/**
	 * Places tile (posx, posy) MAP_FOCUS tiles from the top-left, then clamps so the view stays
	 * inside the map, zeroing the offset on a clamped axis. With mapw 40 and MAP_TWIDTH 8, startx
	 * is at most 32. The far-edge check runs last, so on a map narrower than the screen startx
	 * ends up negative.
	 */
	public void center(int posx, int posy, int ox, int oy) {
		offsetx = ox;
		offsety = oy;
		startx = posx - Map.MAP_FOCUS_X;
		starty = posy - Map.MAP_FOCUS_Y;
		if (startx * TILE_WIDTH + offsetx < 0) {
			startx = 0;
			offsetx = 0;
		}
		if (startx * TILE_WIDTH + offsetx >= (mapw - Map.MAP_TWIDTH)
				* TILE_WIDTH) {
			startx = mapw - Map.MAP_TWIDTH;
			offsetx = 0;
		}
		if (starty * TILE_HEIGHT + offsety < 0) {
			starty = 0;
			offsety = 0;
		}
		if (starty * TILE_HEIGHT + offsety >= (maph - Map.MAP_THEIGHT)
				* TILE_HEIGHT) {
			starty = maph - Map.MAP_THEIGHT;
			offsety = 0;
		}
	}

	/**
	 * Tests only the MAP_TWIDTH x MAP_THEIGHT tile window at startx/starty; the pixel offset is
	 * ignored.
	 */
	public boolean isVisible(int posx, int posy) {
		return posx >= startx && posx < startx + Map.MAP_TWIDTH
				&& posy >= starty && posy < starty + Map.MAP_THEIGHT;
	}

	/**
	 * One size_mini_map square per tile: walkable tiles in grey, then transfer tiles in cyan on
	 * top.
	 */
	public void drawMini(Graphics g, int x, int y) {
		g.setColor(91, 87, 85);
		for (int i = 0; i < mapw; i++)
			for (int j = 0; j < maph; j++) {
				if ((mapCango[i][j] & 0x01) == 0x01) {
					g.fillRect(GameEngine.size_mini_map * i + x,
							GameEngine.size_mini_map * j + y,
							GameEngine.size_mini_map, GameEngine.size_mini_map);
				}
			}
		g.setColor(0x00ffff);
		for (int i = 0; i < transnum; i++) {
			g.fillRect(trans[i].srcx * GameEngine.size_mini_map + x,
					trans[i].srcy * GameEngine.size_mini_map + y,
					GameEngine.size_mini_map, GameEngine.size_mini_map);
		}
	}

	public boolean isTrans(int x, int y) {
		for (int i = 0; i < transnum; i++) {
			if (trans[i].srcx == x && trans[i].srcy == y)
				return true;
		}
		return false;
	}

	public Trans isOnTrans(int x, int y) {
		for (int i = 0; i < transnum; i++) {
			if (trans[i].srcx == x && trans[i].srcy == y)
				return trans[i];
		}
		return null;
	}

	/**
	 * Picks the transfer to mapid nearest to (x, y) by squared distance; from (5, 5), a transfer
	 * at (8, 9) scores 9 + 16 = 25. Only scores below 2000 qualify, and ties keep the earlier
	 * entry.
	 */
	public Trans findTrans(int mapid, int x, int y) {
		int tmpansnum = -1;
		int dis = 2000;
		for (int i = 0; i < transnum; i++) {
			if (trans[i].dest == mapid) {
				int newdis = (trans[i].srcx - x) * (trans[i].srcx - x)
						+ (trans[i].srcy - y) * (trans[i].srcy - y);
				if (dis > newdis) {
					tmpansnum = i;
					dis = newdis;
				}
			}
		}
		return (tmpansnum >= 0 ? trans[tmpansnum] : null);
	}

	/**
	 * Animations are centred on their tiles. extrtrans is drawn without a visibility test. Each
	 * call advances the shared frame counter by one.
	 */
	public void drawTrans(Graphics g) {
		for (int i = 0; i < transnum; i++) {
			if (isVisible(trans[i].srcx, trans[i].srcy)) {
				int x = (trans[i].srcx - startx) * TILE_WIDTH - offsetx
						+ TILE_WIDTH_HALF;
				int y = (trans[i].srcy - starty) * TILE_HEIGHT - offsety
						+ TILE_HEIGHT_HALF;
				aniTrans.DrawFrame(g, 0, m_ani, x, y, 0);
			}
		}
		if (extrtrans != null) {
			int x = (extrtrans.srcx - startx) * TILE_WIDTH - offsetx
					+ TILE_WIDTH_HALF;
			int y = (extrtrans.srcy - starty) * TILE_HEIGHT - offsety
					+ TILE_HEIGHT_HALF;
			aniTrans.DrawFrame(g, 0, m_ani, x, y, 0);
		}
		m_ani++;
		if (m_ani == 8)
			m_ani = 0;
	}

	public void Refresh() {
		firstDraw = true;
	}

	/**
	 * Sets or clears only bit 0, keeping the transfer bit. m_bscene is left unchanged, so a path
	 * graph findPath has already built keeps the old walkability.
	 */
	public void SetMove(int x, int y, boolean alter) {
		if (!IsOK())
			return;
		if (x >= mapw || y >= maph)
			return;
		if (alter)
			mapCango[x][y] |= 0x01;
		else
			mapCango[x][y] &= 0xfe;
	}

	/**
	 * True once either scene loader has allocated the layers.
	 */
	public boolean IsOK() {
		return mapLv1 != null;
	}

	public int getStartX() {
		return startx;
	}

	/**
	 * Map-pixel x of the view's left edge.
	 */
	public int getLeftTopX() {
		return startx * TILE_WIDTH + offsetx;
	}

	public int getStartY() {
		return starty;
	}

	public int getLeftTopY() {
		return starty * TILE_HEIGHT + offsety;
	}

	public int getOffsetX() {
		return offsetx;
	}

	public int getOffsetY() {
		return offsety;
	}

	public int getWidth() {
		return mapw;
	}

	public int getHeight() {
		return maph;
	}

	public int ani_moving;

	/**
	 * Linear scan, so initPath makes several scans of m_scene per tile.
	 */
	private PathNode findNode(int x, int y) {
		for (int i = 0; i < m_scene.size(); i++) {
			PathNode pn = (PathNode) m_scene.elementAt(i);
			if (pn.posx == x && pn.posy == y)
				return pn;
		}
		return null;
	}

	/**
	 * No bounds check; callers pass coordinates inside the grid.
	 */
	private boolean isAutoPath(int x, int y) {
		return (mapCango[x][y] & 0x01) != 0;
	}

	private boolean isAutoTrans(int x, int y) {
		return (mapCango[x][y] & 0x02) != 0;
	}

	/**
	 * Sets bit 1 on transfer tiles that lie inside the grid. Only those also having bit 0 become
	 * graph nodes.
	 */
	private void preAuto() {
		if (mapCango != null) {
			for (int i = 0; i < transnum; i++)
				if (trans[i].srcx < mapCango.length
						&& mapCango[trans[i].srcx] != null
						&& trans[i].srcy < mapCango[trans[i].srcx].length) {
					mapCango[trans[i].srcx][trans[i].srcy] |= 0x02;
				}
		}
	}

	/**
	 * Walks the tiles row by row, creating one node per walkable tile (findNode prevents
	 * duplicates) and linking it to its walkable left, right, up and down neighbours.
	 */
	private void initPath() {
		m_scene.removeAllElements();
		for (int j = 0; j < maph; j++) {
			for (int i = 0; i < mapw; i++) {
				if (isAutoPath(i, j)) {
					PathNode pn = findNode(i, j);
					if (pn == null) {
						pn = new PathNode(i, j);
						// check attribute
						if (isAutoTrans(i, j))
							pn.attr = 1;
						m_scene.addElement(pn);
					}
					// left
					if (i > 0 && isAutoPath(i - 1, j)) {
						PathNode tmppn = findNode(i - 1, j);
						if (tmppn == null) {
							tmppn = new PathNode(i - 1, j);
							// check attribute
							if (isAutoTrans(i - 1, j))
								tmppn.attr = 1;
							m_scene.addElement(tmppn);
						}
						pn.addNeighbour(tmppn);
					}
					// right
					if (i < mapw - 1 && isAutoPath(i + 1, j)) {
						PathNode tmppn = findNode(i + 1, j);
						if (tmppn == null) {
							tmppn = new PathNode(i + 1, j);
							// check attribute
							if (isAutoTrans(i + 1, j))
								tmppn.attr = 1;
							m_scene.addElement(tmppn);
						}
						pn.addNeighbour(tmppn);
					}
					// up
					if (j > 0 && isAutoPath(i, j - 1)) {
						PathNode tmppn = findNode(i, j - 1);
						if (tmppn == null) {
							tmppn = new PathNode(i, j - 1);
							// check attribute
							if (isAutoTrans(i, j - 1))
								tmppn.attr = 1;
							m_scene.addElement(tmppn);
						}
						pn.addNeighbour(tmppn);
					}
					// down
					if (j < maph - 1 && isAutoPath(i, j + 1)) {
						PathNode tmppn = findNode(i, j + 1);
						if (tmppn == null) {
							tmppn = new PathNode(i, j + 1);
							// check attribute
							if (isAutoTrans(i, j + 1))
								tmppn.attr = 1;
							m_scene.addElement(tmppn);
						}
						pn.addNeighbour(tmppn);
					}
				}
			}
		}
	}

	/**
	 * Follows parent links back from the destination, prepending, and stops at the start, whose
	 * parent is null: start -> A -> B yields [A, B].
	 */
	private void constructPath(PathNode tpn) {
		m_path.removeAllElements();
		while (tpn.parent != null) {
			m_path.insertElementAt(tpn, 0);
			tpn = tpn.parent;
		}
	}

	/**
	 * m_path must not be empty; elementAt throws otherwise.
	 */
	public int getNextX() {
		PathNode pn = (PathNode) m_path.elementAt(0);
		return pn.posx;
	}

	public int getNextY() {
		PathNode pn = (PathNode) m_path.elementAt(0);
		return pn.posy;
	}

	public boolean autoPath() {
		return !m_path.isEmpty() || m_autodis != 0;
	}
	
	public boolean ispathempty() {
		return m_path.isEmpty();
	}

	/**
	 * Drops the step just reached and reports whether more remain; throws when the path is already
	 * empty.
	 */
	public boolean moveOn() {
		m_path.removeElementAt(0);
		if (m_path.isEmpty())
			return false;
		else
			return true;
	}

	/**
	 * Breadth-first search with a FIFO open list, so the route found has the fewest steps, and a
	 * node's parent is fixed when it is first queued. Returns false for identical endpoints, a
	 * non-walkable endpoint or no route. figure sends the result to m_savedPathNode instead of
	 * m_path.
	 */
	public boolean findPath(int sx, int sy, int dx, int dy, boolean figure) {
		boolean hasPath = false;
		Vector closedNodes = new Vector();
		Vector openNodes = new Vector();
		if (sx == dx && sy == dy)
			return hasPath;
		if (!m_bscene) {
			initPath();
			m_bscene = true;
		}
		// check node
		PathNode nsrc = findNode(sx, sy);
		if (nsrc == null)
			return hasPath;
		PathNode ndest = findNode(dx, dy);
		if (ndest == null)
			return hasPath;
		// end check node
		openNodes.addElement(nsrc);
		// Needed because an earlier search may have given this node a parent; without the reset,
		// path construction would walk past the start.
		nsrc.parent = null;

		while (!openNodes.isEmpty()) {
			// remove the head node from open list
			PathNode curnode = (PathNode) openNodes.elementAt(0);
			openNodes.removeElementAt(0);

			// reached the destination
			if (curnode == ndest) {
				// construct path
				if (figure) {
					Tools.print(">>const path");
					ConstructFiguredPath(ndest);
				} else
					constructPath(ndest);
				hasPath = true;
				break;
			}

			// save cur node to closed list
			closedNodes.addElement(curnode);

			for (int i = 0; i < curnode.nneigh; i++) {
				PathNode tmpnode = curnode.neighbour[i];
				// transfer points are only entered when they are the destination
				if (tmpnode.attr == 1 && tmpnode != ndest)
					continue;
				// check in cur list
				if (!closedNodes.contains(tmpnode)
						&& !openNodes.contains(tmpnode)) {
					tmpnode.parent = curnode;
					
					openNodes.addElement(tmpnode);
				}
			}

		}
		return hasPath;
	}

	/**
	 * Same back-walk as constructPath, but it fills m_savedPathNode and leaves m_path untouched.
	 */
	private void ConstructFiguredPath(PathNode tpn) {
		m_savedPathNode.removeAllElements();
		while (tpn.parent != null) {
			m_savedPathNode.insertElementAt(tpn, 0);
			tpn = tpn.parent;
		}
	}

	/**
	 * Draws an arrow at every second node of the saved path, turned by the direction from the
	 * previous sampled node. With 7 nodes, length is 3 and arrows go at indices 2, 4 and 6, the
	 * first compared with index 0. Positions use bufStartx/bufStarty, so call this after the same
	 * frame's map draw.
	 */
	public void drawMissionArrow(Graphics g) {

		if (m_savedPathNode == null || m_savedPathNode.size() <= 0) {
			return;
		}
		int[] even = new int[2];
		int[] odd = new int[2];
		int spacing = 2;
		int length = (m_savedPathNode.size() - 1) / spacing;
		PathNode pn = (PathNode) m_savedPathNode.elementAt(0);
		even[0] = pn.posx;
		even[1] = pn.posy;
		for (int i = 0; i < length; i++) {
			pn = (PathNode) m_savedPathNode.elementAt((i + 1) * spacing);
			odd[0] = pn.posx;
			odd[1] = pn.posy;
			// arrow image transform chosen by walking direction
			int trans = 0;
			if (odd[0] - even[0] > 0)
				trans = 4;
			else if (odd[0] - even[0] < 0)
				trans = 7;
			else if (odd[1] - even[1] > 0)
				trans = 0;
			else if (odd[1] - even[1] < 0)
				trans = 1;

			
			// Scans every tile only to find the one equal to the sampled node; an upward arrow is
			// lifted 3 pixels.
			for (int j = 0; j < mapw; j++) {
				if( j>=mapLv1.length)break;
				if(j<0)continue;				
			    for (int k = 0; k < maph; k++) {

						if(k >= mapLv1[j].length || k<0)break;
						if (j == odd[0] && k == odd[1])
							Tools.drawImage(g, (j - bufStartx) * (int) TILE_WIDTH
									- (int) offsetx, (k - bufStarty)
									* (int) TILE_HEIGHT - (int) offsety
									- (trans == 1 ? 3 : 0),
									Patharrow, 0, 0, Patharrow.getWidth(),
									Patharrow.getHeight(), trans);
					}
				

			}
			even[0] = pn.posx;
			even[1] = pn.posy;

		}

	}

	// --------------MapObject--------------

	public static void loadMapObject(ReadStream in) {

		MapObject.m_numofMO = in.decodeByte();
		m_mapObject = null;
		m_mapObject = new MapObject[MAX_MAPOBJECT];
		if (MapObject.m_numofMO != 0) {
			if (MapObject.m_numofMO > MAX_MAPOBJECT)
				MapObject.m_numofMO = MAX_MAPOBJECT;
			for (int i = 0; i < MapObject.m_numofMO; ++i) {
				m_mapObject[i] = new MapObject();
				m_mapObject[i].value = in.decodeByte();

				m_mapObject[i].id = in.decodeUShort();

				m_mapObject[i].state = in.decodeByte();
				m_mapObject[i].m_x = in.decodeByte();
				m_mapObject[i].m_y = in.decodeByte();
			}
		}
	}

	/**
	 * Appends one object in the same record layout; when the array is full, nothing is read.
	 */
	public void AddMapObject(ReadStream in) {

		if (m_mapObject == null) {
			m_mapObject = new MapObject[MAX_MAPOBJECT];
		}
		if (MapObject.m_numofMO == MAX_MAPOBJECT)
			return;
		m_mapObject[MapObject.m_numofMO] = new MapObject();
		m_mapObject[MapObject.m_numofMO].value = in.decodeByte();
		m_mapObject[MapObject.m_numofMO].id = in.decodeUShort();

		m_mapObject[MapObject.m_numofMO].state = in.decodeByte();
		m_mapObject[MapObject.m_numofMO].m_x = in.decodeByte();
		m_mapObject[MapObject.m_numofMO].m_y = in.decodeByte();
		MapObject.m_numofMO++;
	}

	/**
	 * Updates the state of every object matching id and position. When bit 0 goes from clear to
	 * set, the cached image is dropped, so drawMapObject reloads it.
	 */
	public void UpdateObject(ReadStream in) {
		if (m_mapObject != null) {
			if (MapObject.m_numofMO == 0)
				return;

			int m_id = in.decodeUShort();
			int m_state = in.decodeByte();
			int m_x = in.decodeByte();
			int m_y = in.decodeByte();

			// search the result
			for (int i = 0; i < MapObject.m_numofMO; ++i) {
				if (m_id == m_mapObject[i].id && m_x == m_mapObject[i].m_x
						&& m_y == m_mapObject[i].m_y) {
					if (((m_mapObject[i].state & 0x01) == 0)
							&& ((m_state & 0x01) != 0)) {
						m_mapObject[i].m_image = null;
					}
					m_mapObject[i].state = m_state; // update state;
				}
			}
		}
	}

	/**
	 * Removes the first object matching id and position and shifts later ones down, keeping slots
	 * 0 to count-1 filled: [a, b, c, d] minus b gives [a, c, d, null] and a count of 3.
	 */
	public void RemoveObject(ReadStream in) {
		if (m_mapObject != null) {
			if (MapObject.m_numofMO == 0)
				return;

			int m_id = in.decodeUShort();
			int m_x = in.decodeByte();
			int m_y = in.decodeByte();

			// search the result
			boolean foundeffect = false;
			for (int i = 0; i < MapObject.m_numofMO; ++i) {
				if (!foundeffect) {
					if (m_id == m_mapObject[i].id && m_x == m_mapObject[i].m_x
							&& m_y == m_mapObject[i].m_y) {
						foundeffect = true;
						m_mapObject[i] = null; // free the resource
					}
				} else {
					m_mapObject[i - 1] = m_mapObject[i];
				}
			}
			if (foundeffect) {

				m_mapObject[MapObject.m_numofMO - 1] = null;
				MapObject.m_numofMO--;
			}
		}
	}

	/**
	 * Bottom-centres each image on its 32-pixel tile: with w 20 and h 40, a tile drawn at (64, 96)
	 * puts the image at (70, 88). Anchor 20 is TOP | LEFT.
	 */
	public void drawMapObject(Graphics g) {
		int w = 0, h = 0;

		for (int i = 0; i < MapObject.m_numofMO; ++i) {
			if (isVisible(m_mapObject[i].m_x, m_mapObject[i].m_y)) {
				int x = (m_mapObject[i].m_x - startx) * TILE_WIDTH - offsetx;
				int y = (m_mapObject[i].m_y - starty) * TILE_HEIGHT - offsety;
				if (m_mapObject[i].m_image != null
						|| m_mapObject[i].loadImage() != null) {
					w = m_mapObject[i].m_image.getWidth();
					h = m_mapObject[i].m_image.getHeight();

					x = x + 16 - w / 2;
					y = y + 32 - h;
					g.drawImage(m_mapObject[i].m_image, x, y, 20);
				}
			}
		}
	}

	/**
	 * Unbuffered variant: paints every layer 1 and 2 tile of the whole map straight to the screen
	 * on each call, relying on clipping, then draws the effects.
	 */
	public void drawSimple3(Graphics g) {
		int x, y;
		int sx, sy;
		int t;
		int mapx, mapy;
		x = 0;
		mapx = startx * TILE_WIDTH + offsetx;
		mapy = starty * TILE_HEIGHT + offsety;
		for (int i = 0; i < mapw; i++) {
			y = 0;
			int j;
			for (j = 0; j < maph; j++) {
				int px = x - mapx;
				int py = y - mapy;
				if (mapLv1[i][j] != -1) {
					sx = (int) (mapLv1[i][j] & 0x0f);
					sy = (int) (mapLv1[i][j] & 0xf0) >> 4;
					Tools.drawImage(g, imgMap1, sx * TILE_WIDTH, sy * TILE_HEIGHT,
							TILE_WIDTH, TILE_HEIGHT, px, py);
				}
				if (mapLv2[i][j] != 0) {
					// Turns the signed byte into 0 to 255: -16 becomes 240, which is column 0, row
					// 15.
					t = mapLv2[i][j];
					if (t < 0)
						t = t + 256;

					sx = (int) (t & 0x0f);
					sy = (int) (t & 0xf0) >> 4;
					Tools.drawImage(g, imgMap2, sx * TILE_WIDTH, sy * TILE_HEIGHT,
							TILE_WIDTH, TILE_HEIGHT, px, py);
				}
				
				y += TILE_HEIGHT;
			}
			x += TILE_WIDTH;
		}
		bufStartx = startx;
		bufStarty = starty;
		int xx, yy;
		for (int i = 0; i < nmeff; i++) {
			if (isVisible(meff[i].posx, meff[i].posy)) {
				if (meff[i].anim == null)
					meff[i].anim = AniManager.getInstance().getAni(
							"effect" + meff[i].eid, "effect" + meff[i].eid);
				// Effects are anchored at the bottom-right corner of their tile.
				xx = (meff[i].posx - startx + 1) * TILE_WIDTH - offsetx;
				yy = (meff[i].posy - starty + 1) * TILE_HEIGHT - offsety;
				if (meff[i].anim != null)
					meff[i].anim.DrawAni(g, xx, yy, 0);
			}
		}

	}

	/**
	 * Paints layers 1 and 2 of the whole map into imgBuffer only when firstDraw is set. Every call
	 * then copies a view-sized window starting at map pixel (mapx, mapy). For a negative mapx or
	 * mapy, a strip that wide is first copied from the buffer's far edge.
	 */
	public void drawSimple(Graphics g) {
		if(mid == 280 || mid == 345){
			drawSimple3(g);
			return;
		}
		
		// Fallback sized to the map or the screen, whichever is larger; the constructor normally
		// creates the buffer first.
		if (imgBuffer == null) {
			imgBuffer = Image.createImage(
					(mapw * TILE_WIDTH) < MainCanvas.SCREEN_WIDTH ? MainCanvas.SCREEN_WIDTH
							: mapw * TILE_WIDTH,
					(maph * TILE_HEIGHT) < MainCanvas.SCREEN_HEIGHT ? MainCanvas.SCREEN_HEIGHT
							: maph * TILE_HEIGHT);
		}

		if (firstDraw) {
			Graphics bufferg = imgBuffer.getGraphics();

			g.setColor(0);
			g.fillRect(0, 0, MainCanvas.SCREEN_WIDTH, MainCanvas.SCREEN_HEIGHT);

			bufferg.setColor(0);
			bufferg.fillRect(0, 0, imgBuffer.getWidth(), imgBuffer.getHeight());

			firstDraw = false;
			int x = 0, y, j, sx, sy, t;
			for (int i = 0; i < mapw; i++) {
				y = 0;
				for (j = 0; j < maph; j++) {
					if (mapLv1[i][j] != -1) {
						sx = (int) (mapLv1[i][j] & 0x0f);
						sy = (int) (mapLv1[i][j] & 0xf0) >> 4;
						Tools.drawImage(bufferg, imgMap1, sx * TILE_WIDTH, sy
								* TILE_HEIGHT, TILE_WIDTH, TILE_HEIGHT, x, y);
					}
					if (mapLv2[i][j] != 0) {
						t = mapLv2[i][j];
						if (t < 0)
							t = t + 256;

						sx = (int) (t & 0x0f);
						sy = (int) (t & 0xf0) >> 4;
						Tools.drawImage(bufferg, imgMap2, sx * TILE_WIDTH, sy
								* TILE_HEIGHT, TILE_WIDTH, TILE_HEIGHT, x, y);
					}
					y += TILE_HEIGHT;
				}
				x += TILE_WIDTH;
			}
		}
		// Records the origin of this frame's draw for drawMissionArrow.
		bufStartx = startx;
		bufStarty = starty;

		int mapx = startx * TILE_WIDTH + offsetx;
		int mapy = starty * TILE_HEIGHT + offsety;
		if (mapx < 0) {
			Tools.drawImage(g, imgBuffer, imgBuffer.getWidth() + mapx, 0, -mapx,
					view_height, view_startx, view_starty);
		}

		if (mapy < 0) {
			Tools.drawImage(g, imgBuffer, 0, imgBuffer.getHeight() + mapy,
					view_width, -mapy, view_startx, view_starty);
		}
		Tools.drawImage(g, imgBuffer, mapx, mapy, view_width, view_height,
				view_startx, view_starty);

		int xx, yy;
		for (int i = 0; i < nmeff; i++) {
			if (isVisible(meff[i].posx, meff[i].posy)) {
				if (meff[i].anim == null)
					meff[i].anim = AniManager.getInstance().getAni(
							"effect" + meff[i].eid, "effect" + meff[i].eid);
				xx = (meff[i].posx - startx + 1) * TILE_WIDTH - offsetx;
				yy = (meff[i].posy - starty + 1) * TILE_HEIGHT - offsety;
				if (meff[i].anim != null)
					meff[i].anim.DrawAni(g, xx, yy, 0);
			}
		}
	}
}
