/*
 * Holds the shared state and behaviour of a character on the tile map: a tile position plus a
 * pixel offset inside the 32-pixel tile, a ring buffer of queued (direction, distance) moves, team
 * links, and the layered animations that make up its on-screen look. A move request either starts
 * at once through doMove, which applies half the distance and leaves the other half for WalkStep,
 * or waits in the buffer until Move pops it. Jump applies moves instantly and drains the buffer.
 * When this player captains a team, its steps and jumps are relayed to the followers, each chasing
 * the position its predecessor held before the step. The load methods pick animation assets from
 * the mount, shape, armor, weapon and map mode supplied by the abstract getters, and drawP and the
 * pet helpers paint those layers in an order that depends on facing and on whether the player is
 * moving.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Subclasses supply appearance data through the abstract getters; the movement, team and drawing
 * logic here reads that data on each call.
 */
public abstract class Player {

	public int id;
	public String name = "";
	public String nick;
	public Team team;
	public short level;
	public boolean sex;
	/**
	 * Tile coordinates, stored as bytes; the pixel position used by Movenext is pos * 32 + offset,
	 * so posx 3 with offsetx 10 gives x 106.
	 */
	public byte posx;
	public byte posy;
	/**
	 * Position snapshot taken at the start of every doMove and Jump, and in Movenext when no move
	 * is needed; a captain's followers steer toward the snapshot of the member ahead of them, not
	 * toward its current spot.
	 */
	public byte oldposx;
	public byte oldposy;
	public byte oldoffsetx;
	public byte oldoffsety;
	/**
	 * Pixel offset inside the current tile; Moveing carries whole tiles into posx/posy, and setPos
	 * and clearMove reset it to 0.
	 */
	public byte offsetx;
	public byte offsety;
	/**
	 * This player's own speed; setPlayerRide sets it to four times the given value, so the default
	 * 32 matches a ride speed of 8.
	 */
	public int MySpeed = 32;
	/**
	 * Effective speed: UpdatePlayerspeed and SetPlayerspeed set it and, for a captain, lower it to
	 * a slower follower's MySpeed.
	 */
	public int move_step = 32;
	/**
	 * Capacity in move pairs, two bytes each. Because addMove drains the buffer when the write
	 * index is one pair short of the read index, at most 49 pairs are ever waiting.
	 */
	private static final int MAX_MOVE_BUF = 50;
	// ring buffer of (dir, dis) byte pairs
	private byte[] mbuf = new byte[MAX_MOVE_BUF * 2];

	/**
	 * Write index into mbuf; it moves in steps of 2 and wraps to 0 on reaching 100. The queue is
	 * empty exactly when it equals p_mbuf.
	 */
	private int nmove;
	/**
	 * Read index; popMove advances it one byte at a time, so a direction and its distance are
	 * taken by two separate calls.
	 */
	private int p_mbuf;
	/**
	 * Second half of the current step, held by doMove for the next WalkStep; 0 means nothing is
	 * pending.
	 */
	private byte move_dis = 0;

	/**
	 * Direction of the step in progress, 0 when idle. While it is nonzero, Move(dir, dis) queues
	 * new requests and Move() does not pop, so queued moves start only after WalkStep has finished
	 * the current one.
	 */
	public byte moving;
	/**
	 * Direction last faced (2, 4, 6 or 8); the draw code maps it to animation rows and rewrites
	 * any other value to 5.
	 */
	public byte face;
	public byte oldface;
	public boolean captain;
	public short atmap;

	public byte foot;

	/**
	 * Parallel by index to m_nickSt and m_nick_descs; initNick takes the nick whose status entry
	 * is 2.
	 */
	public String[] m_nicks;
	public int[] m_nickSt;
	public byte head;
	public short etitle;
	/**
	 * Time of the last say call; drawSay drops smsg once more than 10000 ms have passed since
	 * then.
	 */
	public long msgtime;
	public String smsg;
	public short pkv;
	public String[] m_nick_descs;
	public boolean m_isZhuansheng;
	public GameEngine ge;
	/**
	 * Nonzero marks a follower that a captain's Jump skips; createTeam, leaveTeam and closeTeam
	 * reset it to 0.
	 */
	public int isPauseLeaving;

	/**
	 * The move buffer starts empty with both indexes at 0; head starts at -1, and the position
	 * fields keep their default 0 until a setPos or setCPos call.
	 */
	public Player(GameEngine ge, int id, String name) {
		this.ge = ge;
		this.id = id;
		this.name = name;
		head = -1;
		isPauseLeaving = 0;
		nmove = 0;
	}



	/**
	 * Tears down the team this player belongs to, whether captain or follower, and drops the nick
	 * arrays; animations and the move buffer are left as they are.
	 */
	public void destroy() {
		if (team != null) {
			team.destroy();
			team = null;
		}
		m_nicks = null;
		m_nickSt = null;
		m_nick_descs = null;
	}

	public int getID() {
		return id;
	}

	public void setHead(int h) {
		head = (byte) h;
	}

	public int getHead() {
		return head;
	}

	public int getTitle() {
		return etitle;
	}

	/**
	 * Scans the status entries in order and copies the nick at the first index whose status is 2.
	 * If the array exists but holds no 2, the current nick is kept, not cleared; only a null
	 * status array clears it.
	 */
	public void initNick() {
		if (m_nickSt != null) {
			for (int i = 0; i < m_nickSt.length; i++) {
				if (m_nickSt[i] == 2) {
					nick = m_nicks[i];
					Tools.print("player init Nick = " + nick);
					break;
				}
			}
		} else
			nick = null;
	}

	/**
	 * A negative index clears the nick; any other value indexes m_nicks directly, so it must be
	 * within that array.
	 */
	public void setNick(int id) {
		if (id < 0)
			nick = null;
		else
			nick = m_nicks[id];
	}

	public String getNick() {
		return nick;
	}

	/**
	 * Finishes a step begun by doMove over two calls: the first applies the held-back half and
	 * zeroes move_dis, and the next finds nothing pending and clears moving. For a 32-pixel step,
	 * doMove moves 16, the first WalkStep moves the other 16, and the second marks the player
	 * idle. The result is always true.
	 */
	public final boolean WalkStep() {
		if (move_dis == 0) {
			moving = 0;
		} else {
			Moveing(moving, move_dis);
			move_dis = 0;
		}
		return true;
	}

	/**
	 * Brings the player to the end of all pending motion at once. Half-finished steps of this
	 * player and, for a captain, of each follower are completed through WalkStep, then every
	 * queued pair is applied instantly. The inner loops end because the second WalkStep call
	 * always clears moving.
	 */
	public void Jump() {
		Tools.print("player Jump ");
		while (moving > 0)
			WalkStep();

		if (team != null && captain) {
			for (int i = 1; i < team.nteam; i++) {
				while (team.members[i].moving > 0) {
					team.members[i].WalkStep();
				}
			}
		}

		// Each pass pops a direction and then its distance; the loop test, not popMove's empty
		// value of 0, ends the drain.
		while (nmove != p_mbuf) {
			byte act = (byte) popMove();
			Jump(act, popMove());
		}
	}

	/**
	 * Starts the next queued step when idle. A popped direction of 0 means the buffer is empty, so
	 * nothing happens; otherwise its distance byte is popped too and handed to doMove.
	 */
	public void Move() {

		if (moving > 0)
			return;

		// retrive move
		int dir = popMove();
		if (dir == 0)
			return;
		doMove(dir, popMove());
	}

	/**
	 * Follower step toward a pixel target. It compares pixel positions (tile * 32 + offset),
	 * closes the x gap first and only then the y gap, each by the full difference in one request.
	 * Example: posx 3 with offsetx 0 gives x 96, so a target of 64 requests Move(4, 32). When
	 * already on target it only refreshes the old position, so the next follower aims here.
	 */
	public void Movenext(int nx, int ny) {
		int x = posx * 16 * 2 + offsetx;
		int y = posy * 16 * 2 + offsety;

		if (x > nx) {
			Move(4, x - nx);
		} else if (x < nx) {
			Move(6, nx - x);
		} else if (y > ny) {
			Move(2, y - ny);
		} else if (y < ny) {
			Move(8, ny - y);
		} else {
			oldposx = posx;
			oldposy = posy;
			oldoffsetx = offsetx;
			oldoffsety = offsety;
		}
	}

	/**
	 * Tile-level counterpart of Movenext, used by Jump: it closes the x gap, or if there is none
	 * the y gap, by whole tiles converted to pixels. Example: posx 5 and nx 3 give Jump(4, 64); a
	 * y gap in the same call waits for a later jump.
	 */
	public void JumpTeamer(int nx, int ny) {
		if (posx > nx) {
			Jump(4, (posx - nx) * 16 * 2);
		} else if (posx < nx) {
			Jump(6, (nx - posx) * 16 * 2);
		} else if (posy > ny) {
			Jump(2, (posy - ny) * 16 * 2);
		} else if (posy < ny) {
			Jump(8, (ny - posy) * 16 * 2);
		}
	}

	/**
	 * Appends one (dir, dis) pair. If this write would put the write index on the read index, the
	 * buffer is first drained with Jump(), so a full buffer is never mistaken for an empty one.
	 * Both values are narrowed to bytes.
	 */
	private void addMove(int dir, int dis) {
		if ((nmove + 2) % (MAX_MOVE_BUF * 2) == p_mbuf)
			Jump();
		mbuf[nmove++] = (byte) dir;
		mbuf[nmove++] = (byte) dis;
		// nmove only moves in steps of 2, so it reaches exactly 100 when it needs to wrap.
		if (nmove >= MAX_MOVE_BUF * 2)
			nmove -= MAX_MOVE_BUF * 2;
	}

	/**
	 * Returns the next byte, or 0 when the buffer is empty; a caller cannot tell a stored 0 from
	 * an empty buffer.
	 */
	private int popMove() {
		int b;
		if (nmove == p_mbuf)
			b = 0;
		else {
			b = mbuf[p_mbuf++];
			if (p_mbuf >= MAX_MOVE_BUF * 2)
				p_mbuf = 0;
		}
		return b;
	}

	/**
	 * Shifts the offset by dis along y for directions 2 and 8 or along x for 4 and 6, and carries
	 * whole tiles into the tile coordinate. Example: offsety 10 with direction 2 and dis 16 gives
	 * -6, which becomes offsety 26 with posy one lower. Any other direction leaves the position
	 * unchanged.
	 */
	private void Moveing(int dir, int dis) {
		switch (dir) {
		case 2:
			offsety -= dis;
			while (offsety < 0) {
				offsety += 32;
				posy--;
			}
			break;
		case 8:
			offsety += dis;
			while (offsety >= 32) {
				offsety -= 32;
				posy++;
			}
			break;
		case 4:
			offsetx -= dis;
			while (offsetx < 0) {
				offsetx += 32;
				posx--;
			}
			break;
		case 6:
			offsetx += dis;
			while (offsetx >= 32) {
				offsetx -= 32;
				posx++;
			}
			break;
		}
	}

	/**
	 * Starts a step: it saves the old position, sets face and moving, then moves half the distance
	 * now (dis >> 1) and stores that same half in move_dis for WalkStep. A distance of 0 or 1
	 * moves nothing and skips the followers, though moving stays set until WalkStep clears it.
	 */
	private void doMove( int dir, int dis) {
		oldposx = posx;
		oldposy = posy;
		oldoffsetx = offsetx;
		oldoffsety = offsety;

		face = (byte) dir;
		moving = (byte) dir; // set state

		move_dis = (byte) (dis >> 1);
		if (move_dis != 0) {
			Moveing(dir, move_dis);
			// Follower i chases the snapshot of member i - 1. A follower that starts its own step
			// snapshots itself first, so the next follower targets that follower's previous spot
			// and the team trails in a line. Example: the captain moves in direction 6 from pixel
			// (96, 64), and the follower at (64, 64) gets Movenext(96, 64), which requests Move(6,
			// 32).
			if (team != null && captain) {
				for (int i = 1; i < team.nteam; i++) {
					int nx = team.members[i - 1].oldposx * 16 * 2 + team.members[i - 1].oldoffsetx;
					int ny = team.members[i - 1].oldposy * 16 * 2 + team.members[i - 1].oldoffsety;
					team.members[i].Movenext(nx, ny);
				}
			}
		}
	}

	/**
	 * members[0] is the captain, since createTeam adds the creator first; outside a team this
	 * returns null.
	 */
	public Player getCaptain() {
		if (team != null)
			return team.members[0  ];
		return null;
	}

	/**
	 * Resyncs from an outside position only when the tile differs; a matching tile keeps the local
	 * offsets and facing even if f differs.
	 */
	public void sync(int x, int y, int f) {
		if (posx == x && posy == y)
			return;
		setCPos(x, y, f);
	}

	/**
	 * A new request starts at once only when no step is in progress and the queue is empty;
	 * otherwise it is appended, so moves run in request order.
	 */
	public void Move( int dir, int dis) {
		if (moving > 0 || nmove != p_mbuf)
			addMove(dir, dis);
		else
			// move now
			doMove( dir, dis);

	}

	/**
	 * Moves the full distance instantly without touching moving, so no walk animation or WalkStep
	 * follows. A captain then jumps each follower whose isPauseLeaving is 0 toward the tile that
	 * the member ahead held before its own jump.
	 */
	public void Jump(int dir, int dis) {
		oldposx = posx;
		oldposy = posy;
		oldoffsetx = offsetx;
		oldoffsety = offsety;

		face = (byte) dir;
		Moveing(dir, dis);

		if (team != null && captain) {
			for (int i = 1; i < team.nteam; i++) {
				if(team.members[i].isPauseLeaving == 0){
				int nx = team.members[i - 1].oldposx;
				int ny = team.members[i - 1].oldposy;
				team.members[i].JumpTeamer(nx, ny);
				}
			}
		}
	}

	/**
	 * Makes this player the captain of a new one-member team; calling it while already in a team
	 * does nothing.
	 */
	public void createTeam() {
		if (team == null) {
			team = new Team();
			team.addPlayer( this);
			captain = true;
			isPauseLeaving = 0;
		}
	}

	/**
	 * Membership is matched by id, not by object identity; outside a team the answer is false.
	 */
	public boolean isTMember(Player p) {
		boolean z = false;
		if (team != null) {
			for (int i = 0; i < team.nteam; i++)
				if (team.members[i].id == p.id)
					return true;
		}
		return z;
	}
	
	/**
	 * Must be called on a player whose team is set. The newcomer is placed on the captain's tile
	 * and facing before joining, and setPos also clears any moves it had queued.
	 */
	public void addTMember(Player p) {
		p.setPos(team.members[0].posx, team.members[0].posy, team.members[0].face);
		team.addPlayer(p);
	}

	public void RemoveTMember(Player p) {
		team.removePlayer(p);
	}

	/**
	 * The captain's pending moves are flushed first, so the leaver lands on the captain's final
	 * tile; speed is then recomputed without team limits.
	 */
	public void leaveTeam() {
		if (team != null) {
			team.members[0].Jump();
			setPos(team.members[0].posx, team.members[0].posy, team.members[0].face);
			team.removePlayer(this);
			team = null;
			isPauseLeaving = 0;
			UpdatePlayerspeed();

		}
	}
	
	/**
	 * Drops the queue and the step in progress and snaps to the tile's origin; the old-position
	 * snapshot is kept.
	 */
	public void clearMove(){
		moving = 0;
		nmove = 0;
		p_mbuf = 0;
		offsetx = 0;
		offsety = 0;
	}

	/**
	 * Dissolves the team from this player's side. The captain's queued moves are applied, then
	 * each follower from index 1 loses its team reference and is placed on the captain's tile.
	 * This player's own team reference is cleared last and its speed recomputed.
	 */
	public void closeTeam() {
		isPauseLeaving = 0;
		captain = false;
		if (team != null && team.members != null) {
			team.members[0].Jump();
			team.members[0].isPauseLeaving = 0;
			for (int i = 1; i < team.nteam; i++) {
				team.members[i].isPauseLeaving = 0;
				team.members[i].team = null;
				if(team.members[i] != null)
					team.members[i].setPos(team.members[0].posx, team.members[0].posy, team.members[0].face);
			}

			team = null;
			UpdatePlayerspeed();
		}
	}

	public boolean isCaptain() {
		return captain;
	}

	public boolean isTeam() {
		return team != null;
	}

	/**
	 * Stores the bubble text and its start time for drawSay.
	 */
	public void say(String msg) {
		smsg = msg;
		msgtime = System.currentTimeMillis();
	}

	public boolean isTitle() {
		int tid = getTitle();
		if (tid > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Draws badge frame tid - 1 twelve pixels below y, loading the badge animation on first use;
	 * it returns false when there is no title or the animation could not be obtained.
	 */
	public boolean drawTitle(Graphics g, int x, int y) {
		int i = y + 12;
		int tid = getTitle();
		if (tid > 0) {
			if (atitle == null)
				atitle = AniManager.getInstance().getAni("badge", "badge");
			if (atitle != null) {
				atitle.DrawAni(g, tid - 1, x, i, true,  0);
				return true;
			}
		}
		return false;
	}

	private Image imgDigit;

	/**
	 * Draws the speech bubble above (x, y). The width is the text width + 4; past 200 it is capped
	 * at 200 and two lines are reserved. The box is centred on x and clamped into the screen.
	 * Example: a 60-pixel text gives w 64, so x 120 puts the box at 88..152.
	 */
	public void drawSay(Graphics g, int x, int y) {
		if (smsg != null) {
			int line = 1;
			int w = Tools.getW(smsg) + 4;
			if (w > 200) {
				line = 2;
				w = 200;
			}
			int dx = x;
			x -= w / 2;
			if (x < 0)
				x = 0;
			if (x + w > Const.SCREEN_WIDTH)
				x = Const.SCREEN_WIDTH - w;
			int h = Tools.DEFAULT_LINE_GAP * line;
			// Raises the box 70 pixels above y, plus one more font line (font height + 2) when two
			// lines are used.
			y = y - 70 - (line - 1) * (Tools.fh() + 2);
			g.setColor(130, 130, 130);// (grey);
			g.drawRect(x, y, w, h);
			g.setColor(0xffffff);
			g.fillRect(x + 1, y + 1, w - 1, h - 1);
			if (imgDigit == null)
				imgDigit = ImageManager.getIns().getImage("/res/pic/digit.png");
			// A 5 by 4 region of digit.png is drawn below the box at the unclamped x, so it stays
			// under the speaker even when the box is pushed sideways.
			Tools.drawImage(g, imgDigit, 79, 22, 5, 4, dx - 2, y + Tools.DEFAULT_LINE_GAP * line);
			g.setColor(0);// (black);
			Tools.DrawTextWarp(g, smsg, x, y + 2, w + 4, 0, Tools.fh());
			// The expiry is checked only while drawing, so the message is cleared on the first
			// draw after the 10-second limit.
			if (System.currentTimeMillis() - msgtime > 10000)
				smsg = null;
		}
	}

	/**
	 * -1 means no mount; isdriver treats any positive value as riding, and the load code uses ids
	 * 100 to 103 to choose the calabash, wolf, kylin and phnx asset names.
	 */
	public int m_ridePetId = -1;
	public int m_rideEquipId;
	public int m_rideEquipClass;
	public boolean m_isSeeking;
	public boolean m_isTakeMinner;
	public boolean m_isInKunLun;
	public byte m_AnimTypeInKunLun;
	
	/**
	 * A value of 1 makes loadTitle load the looping namingRank animation; 0 or less clears it.
	 */
	public byte m_naming = 0;
	public boolean m_namingActive = false;


	/**
	 * Loads the mount layers, then body and wing, weapon, weapon effect and title.
	 */
	public void loadAnim() {
		loadRiderAnim();
		loadAAnim();
		loadWAnim();
		loadWEAnim();
		loadTitle();
	}

	/**
	 * Skipped for other players in KunLun mode. The badge loads only for a positive title, and the
	 * naming animation only for m_naming 1; m_naming of 0 or less clears it, and 2 leaves it as it
	 * was.
	 */
	public void loadTitle() {
		if (!m_isInKunLun || id == GameEngine.getChar().id) {
			int tid = getTitle();
			if (tid > 0) {
				atitle = AniManager.getInstance().getAni("badge", "badge");
			}

			if (m_naming > 0) {
				switch (m_naming) {
				case 1:
					m_namingAni = new Animation();
					m_namingAni = AniManager.getInstance().getAni("naming", "namingRank");
					if (m_namingAni != null) {
						m_namingAni.SetCurAni(0);
						m_namingAni.SetLoop(true);
					}
					break;
				case 2:
					break;
				}

			} else {
				if (m_namingAni != null)
					m_namingAni = null;
			}
		}
	}

	public Animation ashadow;

	public Animation wolf_ride;
	public Animation wolf_armor;
	public Animation abody;
	public Animation awing;
	public Animation aweapon;
	public Animation atitle;
	public Animation aweapon_eff;
	Animation m_namingAni;
	public Animation aweffect;
	public Animation m_phenixEff;
	public Animation m_phenixLight;

	/**
	 * Chooses the mount layers: shadow, ride, armor, and phoenix effect and light. Other players
	 * in KunLun mode, and any player with m_xianmoType set, are left alone here, because
	 * loadAnimInKunLun and loadAnimInXMzhanChang set these layers. Otherwise a positive shape
	 * takes priority, then panda riders, then visible riders, then everyone else.
	 */
	public void loadRiderAnim() {
		AniManager man = AniManager.getInstance();
		if (!m_isInKunLun || id == GameEngine.getChar().id) {
			if (m_xianmoType > 0)
				return;
			int shape = getShape();
			// Shape table: 1 to 3 are the phoenix tiers _40, _70 and _90 with effect and light
			// layers. Shapes 4 to 27 run through calabash, wolf, kylin and panda in blocks of six,
			// each block leather then armour, each with the suffixes _n, _b, _g. Example: shape 14
			// is the fifth entry of the wolf block, so r_wolf_armour_b. Shapes above 27 match no
			// branch and keep the earlier layers.
			if (shape > 0) {// 变形
				String state = "r_phnx";
				String effs = null;
				String eff = "phenixEff";
				String light = "phenixLight";
				if (shape == 1) {
					ashadow = man.getAni(Tools.makeImageSrc("shadow"), Tools.makeAnimSrc("shadow"));
					String s = state + "_40";
					effs = "_40";
					wolf_ride = man.getAni(s, state);
					if (effs != null) {
						m_phenixEff = man.getAni(eff + effs, eff);
						m_phenixLight = man.getAni(light + effs, light);
					}
					wolf_armor = null;
				} else if (shape == 2) {
					ashadow = man.getAni(Tools.makeImageSrc("shadow"), Tools.makeAnimSrc("shadow"));
					String s = state + "_70";
					effs = "_70";
					wolf_ride = man.getAni(s, state);
					if (effs != null) {
						m_phenixEff = man.getAni(eff + effs, eff);
						m_phenixLight = man.getAni(light + effs, light);
					}
					wolf_armor = null;
				}else if (shape == 3) {
					ashadow = man.getAni(Tools.makeImageSrc("shadow"), Tools.makeAnimSrc("shadow"));
					String s = state + "_90";
					effs = "_90";
					wolf_ride = man.getAni(s, state);
					if (effs != null) {
						m_phenixEff = man.getAni(eff + effs, eff);
						m_phenixLight = man.getAni(light + effs, light);
					}
					wolf_armor = null;
				} else if (shape == 4) {
					state = "r_calabash";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_leather";
					s = state + "_n";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 5) {
					state = "r_calabash";
					String s = state;
					ashadow =  man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_leather";
					s = state + "_b";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 6) {
					state = "r_calabash";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_leather";
					s = state + "_g";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 7) {
					state = "r_calabash";
					String s = state;
					ashadow =  man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_armour";
					s = state + "_n";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 8) {
					state = "r_calabash";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_armour";
					s = state + "_b";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 9) {
					state = "r_calabash";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_armour";
					s = state + "_g";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 10) {
					state = "r_wolf";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_leather";
					s = state + "_n";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 11) {
					state = "r_wolf";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_leather";
					s = state + "_b";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 12) {
					state = "r_wolf";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_leather";
					s = state + "_g";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 13) {
					state = "r_wolf";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_armour";
					s = state + "_n";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 14) {
					state = "r_wolf";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_armour";
					s = state + "_b";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 15) {
					state = "r_wolf";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_armour";
					s = state + "_g";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 16) {
					state = "r_kylin";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_leather";
					s = state + "_n";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 17) {
					state = "r_kylin";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_leather";
					s = state + "_b";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 18) {
					state = "r_kylin";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_leather";
					s = state + "_g";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 19) {
					state = "r_kylin";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_armour";
					s = state + "_n";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 20) {
					state = "r_kylin";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_armour";
					s = state + "_b";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 21) {
					state = "r_kylin";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_armour";
					s = state + "_g";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 22) {
					state = "r_panda";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_leather";
					s = state + "_n";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 23) {
					state = "r_panda";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_leather";
					s = state + "_b";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 24) {
					state = "r_panda";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_leather";
					s = state + "_g";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 25) {
					state = "r_panda";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_armour";
					s = state + "_n";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 26) {
					state = "r_panda";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_armour";
					s = state + "_b";
					wolf_armor = man.getAni(s, state);
				} else if (shape == 27) {
					state = "r_panda";
					String s = state;
					ashadow = man.getAniT(state + "_shadow", state + "_shadow");
					wolf_ride = man.getAni(s, state);
					state = state + "_armour";
					s = state + "_g";
					wolf_armor = man.getAni(s, state);
				}
				// only the phoenix shapes keep their effect layers
				if (shape > 3) {
					m_phenixEff = null;
					m_phenixLight = null;
				}
			} else if (isPandaRider()) {
				// Panda riders: armor is added only with the show-ride-armor option or for the
				// local player. Panda types below 4 use leather and the rest armour, and type % 3
				// picks the suffix: 1 gives _n, 2 gives _b, 0 gives _g. Example: type 5 gives
				// r_panda_armour_b.
				String state = "r_panda";
				ashadow = man.getAni(Tools.makeImageSrc(state + "_shadow"), Tools.makeAnimSrc(state + "_shadow"));
				wolf_ride = man.getAni(Tools.makeImageSrc(state), Tools.makeAnimSrc(state));
				
				wolf_armor = null;
				m_phenixEff = null;
				m_phenixLight = null;
				if ((MainCanvas.m_opti_showRArmor || id == GameEngine.getChar().id)) {
					if (getPandaType() < 4) {
						state = state + "_leather";
					} else {
						state = state + "_armour";
					}
					
					String s = "";
					if ( getPandaType() % 3 == 1)
						s = state + "_n";
					else if ( getPandaType() % 3 == 2)
						s = state + "_b";
					else {
						s = state + "_g";
					}
					

					wolf_armor = man.getAni(Tools.makeImageSrc(s), Tools.makeAnimSrc(state));
				}
			} else if (isdriver() && (!(isdriver() && !MainCanvas.m_opti_showRider) || id == GameEngine.getChar().id)) {
				// The condition reduces to riding plus either the show-rider option or being the
				// local player; a hidden rider on another character falls to the plain shadow
				// below.
				Tools.print("player loadPAnim , id  =  " + id + ", m_ridePetId = " + m_ridePetId);
				String state;
				if (sex) {
				}
				if (isdriver()) {
					state = "r";
				} else {
					state = "";
				}
				// 根据宠物Id决定是哪个动画
				if (m_ridePetId == 103) {
					// Phoenix mount: a tier is used only with ride equipment of class 5 or more,
					// shown by option or for the local player. Item level 40 to 69 gives _40, 70
					// to 89 gives _70, and 90 and up gives _90, each with a matching effect and
					// light; otherwise plain r_phnx is used without them. Example: level 75 loads
					// r_phnx_70 with phenixEff_70.
					state += "_phnx";
					String effs = null;
					String eff = "phenixEff";
					String light = "phenixLight";
					this.ashadow = man.getAni(Tools.makeImageSrc("shadow"), Tools.makeAnimSrc("shadow"));
					String s = state;
					wolf_armor = null;
					this.m_phenixEff = null;
					this.m_phenixLight = null;
					if (MainCanvas.m_opti_showRArmor || id == GameEngine.getChar().id) {
						if (m_rideEquipId > 0 && m_rideEquipClass >= 5) {
							CItem it = ItemManager.getInstance().getItem(m_rideEquipId);
							if (it.m_level >= 40) {
								if ((it.m_level >= 40) && (it.m_level < 70)) {
									s = state + "_40";
									effs = "_40";
								} else if ((it.m_level >= 70) && (it.m_level < 90)) {
									s = state + "_70";
									effs = "_70";
								} else if (it.m_level >= 90) {
									s = state + "_90";
									effs = "_90";
								}
							}
						}
					}
					wolf_ride = man.getAni(s, state);
					if (effs != null) {
						Tools.print("m_phenixLightii : "+ light + effs + ", m_phenixLightaa " + light);
						this.m_phenixEff = man.getAni(eff + effs, eff);
						this.m_phenixLight = man.getAni(light + effs, light);
					}
				} else {
					// Ids 100, 101 and 102 add their mount name; any other positive id leaves the
					// bare r prefix.
					if (m_ridePetId == 100) {
						state += "_calabash";
					} else if (m_ridePetId == 101) {
						state += "_wolf";
					} else if (m_ridePetId == 102) {
						state += "_kylin";
					}
					ashadow = man.getAni(Tools.makeImageSrc(state + "_shadow"),
							Tools.makeAnimSrc(state + "_shadow"));
					wolf_ride = man.getAni(Tools.makeImageSrc(state), Tools.makeAnimSrc(state));
					wolf_armor = null;
					m_phenixEff = null;
					m_phenixLight = null;
					Tools.print("player loadPAnim , id  =  " + id + ", m_ridePetId = " + m_ridePetId
							+ ", m_rideEquipId = " + m_rideEquipId);
					if ((MainCanvas.m_opti_showRArmor || id == GameEngine.getChar().id)) {
						// Armor shows from item level 40: below 70 it is leather, otherwise
						// armour. Equipment class below 3 gives _n, below 5 gives _b, else _g.
						// Example: level 50 and class 4 on the wolf give r_wolf_leather_b.
						if (m_rideEquipId > 0) {
							CItem it = ItemManager.getInstance().getItem(m_rideEquipId);
							Tools.print("player loadPAnim , id  =  " + id + ", m_ridePetId = " + m_ridePetId
									+ ", m_rideEquipId = " + m_rideEquipId + ", level = " + it.m_level);
							if (it.m_level >= 40) {// 40级以上有坐骑装备
								if (it.m_level < 70) {
									state = state + "_leather";
								} else {
									state = state + "_armour";
								}
								String s;
								if (m_rideEquipClass < 3) {
									s = state + "_n";
								} else if (m_rideEquipClass < 5) {
									s = state + "_b";
								} else {
									s = state + "_g";
								}
								Tools.print("player loadPAnim , wolf_armor =  " + s);
								wolf_armor = man.getAni(Tools.makeImageSrc(s), Tools.makeAnimSrc(state));
							}
						}
					}
				}
			} else {
				// Not riding, or a hidden rider: only the plain shadow is set here.
				ashadow = man.getAni(Tools.makeImageSrc("shadow"), Tools.makeAnimSrc("shadow"));
			}
		}
	}

	/**
	 * Reloads the mount layers, then calls Reset on each layer that loaded.
	 */
	public void reloadPAnim() {
		loadRiderAnim();
		if (ashadow != null)
			ashadow.Reset();
		if (wolf_ride != null)
			wolf_ride.Reset();
		if (wolf_armor != null)
			wolf_armor.Reset();
		if (m_phenixEff != null)
			m_phenixEff.Reset();
		if (m_phenixLight != null)
			m_phenixLight.Reset();
	}

	/**
	 * The weapon is reloaded before the mount and body; reloadAAnim then also resets the weapon
	 * layers loaded by reloadWAnim.
	 */
	public void reloadAnim() {
		reloadWAnim();
		reloadPAnim();
		reloadAAnim();
		reloadWEAnim();
	}

	public void reloadWEAnim() {
		loadWEAnim();
		if (aweapon_eff != null)
			aweapon_eff.Reset();
	}
	
	/**
	 * Appearance state each subclass supplies; the load and draw methods here call these getters
	 * each time instead of caching them.
	 */
	public abstract boolean getifwedding();
	public abstract boolean getifwing();
	public abstract int getShape();
	
	
	public abstract int getFollowPetID();
	public abstract int getFollowPetClass();
	public abstract int getFollowPetEquip();
	public abstract int getFollowPetEquipClass();
	
	public abstract int getWingtype();
	
	public abstract int getWeapon();
	public abstract int getArmor();
	public abstract int getHelmet();
	public abstract String getEquipClass();
	public abstract int getWeaponULevel();
	public abstract int getWeaponType();
	public abstract int getArmorClass();
	public abstract int getHelmetClass();
	public abstract boolean isPandaRider();
	public abstract byte getPandaType();
	
	public abstract int getWpEffectLv();
	public abstract boolean isFighting();

	/**
	 * Builds the body layer and the wing. A shape replaces the body entirely, so abody and awing
	 * become null. Image names join a prefix (r_ or empty) with the sex letter, while the
	 * animation definition uses a mount-specific prefix such as r_wolf_.
	 */
	public void loadAAnim() {
		if (m_isInKunLun && id != GameEngine.getChar().id) {
			loadAnimInKunLun();
			return;
		}
		if (m_xianmoType > 0) {
			loadAnimInXMzhanChang();
			return;
		}
		int shape = getShape();
		if (shape > 0) {// 变形
			abody = null;
			awing = null;
		} else {
			AniManager man = AniManager.getInstance();
			int armor = getArmor();
			awing = null;
			String sexy;
			if (sex) {
				sexy = "f";
			} else {
				sexy = "m";
			}

			if ( isPandaRider()) {
				String state = "r_";
				String s = state;
				state = state + "panda_";
				if (getifwedding()) {
					abody = man.getAni(Tools.makeImageSrc(s + sexy + "wedding"),
							Tools.makeAnimSrc(state + sexy + "body"));
				} else {
					if (armor == 0) {
						abody = man.getAni(Tools.makeImageSrc(s + sexy + "body"),
								Tools.makeAnimSrc(state + sexy + "body"));
					} else if (MainCanvas.m_opti_singleAromr && ge != null && id != GameEngine.getChar().id) {
						// With the single-armor option, other players use one fixed armor image
						// name instead of their own armor.
						s += sexy + "armor_30_n";
						abody = man.getAni(s, state + sexy + "body");
					} else {
						// Armor item level maps to an image tier: 1 or 10 gives 1, 20 gives 20, 30
						// or 40 gives 30, 50 or 60 gives 50, 70 gives 70, and anything else gives
						// 80; reborn players always use 80. Tier 1 uses the suffix _n, the rest
						// getEquipClass(). Example: level 60 on a male panda rider gives
						// r_marmor_50 plus the class suffix.
						CItem item = ItemManager.getInstance().getItem(armor);
						int lv;
						if (item.m_level == 1 || item.m_level == 10) {
							lv = 1;
						} else if (item.m_level == 20) {
							lv = 20;
						} else if (item.m_level == 30 || item.m_level == 40) {
							lv = 30;
						} else if (item.m_level == 50 || item.m_level == 60) {
							lv = 50;
						} else if (item.m_level == 70) {
							lv = 70;
						} else {
							lv = 80;
						}
						if (m_isZhuansheng)
							lv = 80;
						s += sexy + "armor_" + lv;
						if (lv != 1) {
							s += getEquipClass();
						} else {
							s += "_n";
						}
						abody = man.getAni(Tools.makeImageSrc(s),
								Tools.makeAnimSrc(state + sexy + "body"));
					}
				}
			}else{
				String state;
				// The r_ prefix and the mount segment are used only when the rider is visible,
				// that is with the show-rider option or for the local player.
				if (isdriver() && MainCanvas.m_opti_showRider) {
					state = "r_";
				} else if (isdriver() && !MainCanvas.m_opti_showRider && id == GameEngine.getChar().id) {
					state = "r_";
				} else {
					state = "";
				}
				String s = state;
				// 根据宠物Id决定是哪个动画
				if (isdriver() && MainCanvas.m_opti_showRider) {
					if (m_ridePetId == 100) {
						state += "calabash_";
					} else if (m_ridePetId == 101) {
						state += "wolf_";
					} else if (m_ridePetId == 102) {
						state += "kylin_";
					}else if (m_ridePetId == 103) {
						state += "phnx_";
					}
				}else if (isdriver() && !MainCanvas.m_opti_showRider && id == GameEngine.getChar().id) {
					// 根据宠物Id决定是哪个动画
					if (m_ridePetId == 100) {
						state += "calabash_";
					} else if (m_ridePetId == 101) {
						state += "wolf_";
					} else if (m_ridePetId == 102) {
						state += "kylin_";
					}else if (m_ridePetId == 103) {
						state += "phnx_";
					}
				}
				if (getifwedding()) {
					abody = man.getAni(Tools.makeImageSrc(s + sexy + "wedding"),
							Tools.makeAnimSrc(state + sexy + "body"));
				} else {
					if (armor == 0) {
						abody = man.getAni(Tools.makeImageSrc(s + sexy + "body"),
								Tools.makeAnimSrc(state + sexy + "body"));
					} else if (MainCanvas.m_opti_singleAromr && ge != null && id != GameEngine.getChar().id) {
						s += sexy + "armor_30_n";
						abody = man.getAni(s,
								state + sexy + "body");
					} else {
						CItem item = ItemManager.getInstance().getItem(armor);
						int lv;
						if (item.m_level == 1 || item.m_level == 10) {
							lv = 1;
						} else if (item.m_level == 20) {
							lv = 20;
						} else if (item.m_level == 30 || item.m_level == 40) {
							lv = 30;
						} else if (item.m_level == 50 || item.m_level == 60) {
							lv = 50;
						} else if (item.m_level == 70) {
							lv = 70;
						} else {
							lv = 80;
						}
						if (m_isZhuansheng)
							lv = 80;
						s += sexy + "armor_" + lv;
						if (lv != 1) {
							s += getEquipClass();
						} else {
							s += "_n";
						}
						abody = man.getAni(Tools.makeImageSrc(s),
								Tools.makeAnimSrc(state + sexy + "body"));
					}
				}
			}
			// The wing is loaded after the body; reborn players also gain the luminous back and
			// front layers.
			loadWing();
			if (m_isZhuansheng) {
				ani_luminousBg = man.getAni("transLuminous_Bg", "transLuminous_Bg");
				ani_luminousFr = man.getAni("transLuminous_Fr", "transLuminous_Fr");
			}
		}

	}

	public Animation ani_luminousBg;
	public Animation ani_luminousFr;

	/**
	 * Loads the wing when the wing flag is set or a wing type is given; a set flag with type 0
	 * counts as type 1. Types 1 to 3 select the wing, wing2 and wing3 images with an animation
	 * specific to mount and sex. Both callers here null awing first, so any other type leaves no
	 * wing. Unlike the body, the mount prefix here ignores the show-rider option.
	 */
	public void loadWing() {
		AniManager man = AniManager.getInstance();
		String sexy;
		if (sex) {
			sexy = "f";
		} else {
			sexy = "m";
		}
		String s;
		if (isdriver()) {
			s = "r_";
		} else {
			s = "";
		}

		int wingtype = getWingtype();
		if (getifwing() || wingtype > 0) {
			if(wingtype == 0 ){
				wingtype = 1;
			}
			// 根据宠物Id决定是哪个动画
			if (isdriver()) {
				if (m_ridePetId == 100) {
					s = "r_calabash_";
				} else if (m_ridePetId == 101) {
					s = "r_wolf_";
				} else if (m_ridePetId == 102) {
					s = "r_kylin_";
				}else if (m_ridePetId == 103) {
					s = "r_phnx_";
				}
			}
			
			if(wingtype == 1){
				awing = man.getAni(Tools.makeImageSrc("wing"), Tools.makeAnimSrc(s + sexy + "wing"));
			}else if(wingtype == 2){
				awing = man.getAni(Tools.makeImageSrc("wing2"), Tools.makeAnimSrc(s + sexy + "wing"));
			}else if(wingtype == 3){
				awing = man.getAni(Tools.makeImageSrc("wing3"), Tools.makeAnimSrc(s + sexy + "wing"));
			}
		}
	}

	/**
	 * Reloads body and wing, then resets every related layer, including weapon and mount layers
	 * loaded by other methods; the ride layer is reset only while riding.
	 */
	public void reloadAAnim() {

		loadAAnim();
		if (ashadow != null)
			ashadow.Reset();
		if (abody != null)
			abody.Reset();
		if (awing != null)
			awing.Reset();
		if (aweapon != null)
			aweapon.Reset();
		if (aweapon_eff != null)
			aweapon_eff.Reset();
		if( isdriver() && wolf_ride != null)
			wolf_ride.Reset();
		if (m_phenixEff != null)
			m_phenixEff.Reset();
		if (m_phenixLight != null)
			m_phenixLight.Reset();
	}

	/**
	 * Weapon layer: skipped for other players in KunLun mode and with m_xianmoType set, and
	 * cleared under a shape. The image is the sex letter + weapon + item type, and the animation
	 * is prefixed by the mount, with r_panda_ for panda riders. An unknown item or a type of 0
	 * returns before the upgrade glow is chosen.
	 */
	public void loadWAnim() {
		if (m_isInKunLun && id != GameEngine.getChar().id) {
			return;
		}
		if (m_xianmoType > 0) {
			return;
		}
		int shape = getShape();
		if (shape > 0) {// 变形
			aweapon = null;
			aweffect = null;
		} else {
			AniManager man = AniManager.getInstance();
			int weapon = getWeapon();
			aweapon = null;
			aweffect = null;
			if (weapon > 0) {
				String sexy;
				if (sex) {
					sexy = "f";
				} else {
					sexy = "m";
				}
				if(isPandaRider()){
					String state = "r_panda_";
					CItem it = ItemManager.getInstance().getItem(weapon);
					if(it ==null)
						return;
					if (it.m_type == 0) {
						return;
					}
	
					String s = sexy + "weapon" + it.m_type;
	
					aweapon = man.getAni(Tools.makeImageSrc(s), Tools.makeAnimSrc(state + s));
				}else{
				String state;
				if (isdriver() && MainCanvas.m_opti_showRider) {
					state = "r_";
				} else if (isdriver() && !MainCanvas.m_opti_showRider && id == GameEngine.getChar().id) {
					state = "r_";
				} else {
					state = "";
				}
				// 根据宠物Id决定是哪个动画
				if (isdriver() && MainCanvas.m_opti_showRider) {
					if (m_ridePetId == 100) {
						state += "calabash_";
					} else if (m_ridePetId == 101) {
						state += "wolf_";
					} else if (m_ridePetId == 102) {
						state += "kylin_";
					}else if (m_ridePetId == 103) {
						state += "phnx_";
					}
				}else if (isdriver() && !MainCanvas.m_opti_showRider && id == GameEngine.getChar().id) {
					// 根据宠物Id决定是哪个动画
					if (m_ridePetId == 100) {
						state += "calabash_";
					} else if (m_ridePetId == 101) {
						state += "wolf_";
					} else if (m_ridePetId == 102) {
						state += "kylin_";
					}else if (m_ridePetId == 103) {
						state += "phnx_";
					}
				}
				CItem it = ItemManager.getInstance().getItem(weapon);
				if(it ==null)
					return;
				if (it.m_type == 0) {
					return;
				}
 
				String s = sexy + "weapon" + it.m_type;
 
				aweapon = man.getAni(Tools.makeImageSrc(s), Tools.makeAnimSrc(state + s));
				}
 
 
				// Upgrade level 15 and up gives the weaponp glow, 7 to 14 gives weaponb, and below
				// 7 gives none. Example: level 10 loads weaponb.
				int wu = getWeaponULevel();
				if (wu >= 15) {
					aweffect = man.getAni(Tools.makeImageSrc("weaponp"), Tools.makeAnimSrc("wpeffect"));
				} else if (wu >= 7) {
					aweffect = man.getAni(Tools.makeImageSrc("weaponb"), Tools.makeAnimSrc("wpeffect"));
				}
			}
		}
	}

	/**
	 * Weapon effect: the image is weff plus a colour suffix by effect level (1 _b, 2 _g, 3 _y, 4
	 * _p, other positive values _b), plus _42 for weapon types 2 and 4. The animation name is
	 * weff_, the sex letter, an optional mount and the item's type. Example: a female player with
	 * level 3, weapon type 2, a visible wolf mount and item type 3 gets image weff_y_42 and
	 * animation weff_f_wolf_3.
	 */
	public void loadWEAnim() {
		if (m_isInKunLun && id != GameEngine.getChar().id) {
			return;
		}
		if (m_xianmoType > 0) {
			return;
		}
		int shape = getShape();
		if (shape > 0) {// 变形
			aweapon_eff = null;
		} else {
			AniManager man = AniManager.getInstance();
			int weapon = getWeapon();
			aweapon_eff = null;
			if (weapon > 0) {
				CItem it = ItemManager.getInstance().getItem(weapon);
				String pfile = "weff";
				int effLvl = getWpEffectLv();
				if (effLvl > 0) {
					switch (effLvl) {
					case 1:
						pfile = pfile + "_b";
						break;
					case 2:
						pfile = pfile + "_g";
						break;
					case 3:
						pfile = pfile + "_y";
						break;
					case 4:
						pfile = pfile + "_p";
						break;
					default:
						pfile = pfile + "_b";
					}

					int weaponType = getWeaponType();
					if ((weaponType ==2) || (weaponType == 4)) {
						Tools.print("player load we, use 42 png ");
						pfile = pfile + "_42";
					}
					StringBuffer suffix = new StringBuffer(sex ? "weff_f_" : "weff_m_");
					if(isPandaRider()){
						suffix.append(("panda") + "_");
					}else if (isdriver() && MainCanvas.m_opti_showRider) {
						// 根据宠物Id决定是哪个动画
						if (m_ridePetId == 100) {
							suffix.append(("cala") + "_");
						} else if (m_ridePetId == 101) {
							suffix.append(("wolf") + "_");
						} else if (m_ridePetId == 102) {
							suffix.append(("kylin") + "_");
						}else if (m_ridePetId == 103) {
							suffix.append(("phnx") + "_");
						}
					}else if (isdriver() && !MainCanvas.m_opti_showRider && id == GameEngine.getChar().id) {
						// 根据宠物Id决定是哪个动画
						if (m_ridePetId == 100) {
							suffix.append(("cala") + "_");
						} else if (m_ridePetId == 101) {
							suffix.append(("wolf") + "_");
						} else if (m_ridePetId == 102) {
							suffix.append(("kylin") + "_");
						}else if (m_ridePetId == 103) {
							suffix.append(("phnx") + "_");
						}
					}
					suffix.append(it.m_type);
					aweapon_eff = man.getAni(pfile, suffix.toString());
				}
			}
		}
	}

	/**
	 * Reloads the weapon, then resets the body, wing, weapon and mount layers; the weapon effect
	 * and glow are not reset here.
	 */
	public void reloadWAnim() {
			loadWAnim();
			if (ashadow != null)
				ashadow.Reset();
			if (abody != null)
				abody.Reset();
			if (awing != null)
				awing.Reset();
			if (aweapon != null)
				aweapon.Reset();
			if (wolf_ride != null)
				wolf_ride.Reset();
			if (wolf_armor != null)
				wolf_armor.Reset();
	}

	/**
	 * Records the mount and its equipment and recomputes speed; for example speed 8 gives MySpeed
	 * 32. No animation is reloaded here.
	 */
	public void setPlayerRide(int id, int equipid, int equipclass, int speed) {
		m_ridePetId = id;
		m_rideEquipId = equipid;
		m_rideEquipClass = equipclass;
		MySpeed = speed * 4;
		UpdatePlayerspeed();
	}

	/**
	 * Sets move_step from the given value; a captain then lowers it to each follower whose MySpeed
	 * is below its own, in member order, so the last such follower decides. Example: own speed 40
	 * with followers at 32 then 36 gives 36.
	 */
	public void SetPlayerspeed( int speed) {
		move_step = speed;
		
		if(team!=null && captain){
			for(int i = 1; i < team.nteam; i ++){
				if(this.MySpeed > team.members[i].MySpeed){
					move_step = team.members[i].MySpeed;
				}
			}
		}
	}
	/**
	 * Same rule as SetPlayerspeed but starting from MySpeed; leaveTeam and closeTeam call it so a
	 * former captain regains its own speed.
	 */
	public void UpdatePlayerspeed(){
		move_step = MySpeed;
		
		if(team!=null && captain){
			for(int i = 1; i < team.nteam; i ++){
				if(this.MySpeed > team.members[i].MySpeed){
					move_step = team.members[i].MySpeed;
				}
			}
		}
	}

	/**
	 * Draws with row 5 while moving, or row 1 when idle, whatever the actual facing.
	 */
	public void drawPlayer(Graphics g, int x, int y) {
		drawP(g, 5, x, y);
	}

	public boolean isMoving() {
		return moving > 0;
	}

	public int m_curPlayerAnim;
	public int m_fPetDx;
	public int m_fPetDy;

	/**
	 * Draws the player together with its follow pet. KunLun mode for other players and
	 * m_xianmoType mode use their own routines. Otherwise the pet is placed by facing from its box
	 * size and the rider's half size. It is drawn before the player when facing 8 and after the
	 * player otherwise.
	 */
	public void drawPlayerandPet(Graphics g, int x, int y) {
		if (m_isInKunLun && id != GameEngine.getChar().id) {
			drawPlayerInKunLun(g, x, y);
			return;
		}
		if (m_xianmoType > 0) {
			drawPlayerInXMzhanChang(g, x, y);
			return;
		}
		int w = 0, h = 0;
		int dx = 0, dy = 0;
		int curani;
		Monster pm = null;
		int attr = 0;
		int petID = getFollowPetID();
		// The pet is hidden while in a team, and for other players when the show-pet option is
		// off.
		if (isTeam() || !MainCanvas.m_opti_showPet && ge != null && id != GameEngine.getChar().id) {
			petID = 0;
		}

		if (petID != 0) {
			pm = ge.findMonster(petID);

			// Pets without an animation use a static btm image loaded once; class 4 and class 5
			// pets add the weaponb or weaponp glow.
			if ((pm == null) || (pm != null && !pm.isAnimationshow())) {
				if (m_imgPet == null) {
					if (pm != null) {

						m_imgPet = ImageManager.getIns().getImage("/res/pic/btm" + pm.getPic() + ".png");

						if (getFollowPetClass() == 4) {
							m_petEffect = AniManager.getInstance().getAni("weaponb", "wpeffect");
						} else if (getFollowPetClass() == 5) {
							m_petEffect = AniManager.getInstance().getAni("weaponp", "wpeffect");
						}
					}
				}
			} else {
				// Animated pet layers are built once and cached in m_apet. Pet ids 100 to 103
				// reuse mount assets. Pet 103 picks a phoenix tier from its equipment level when
				// the equipment class is 5 or more. The other three get an armor overlay by the
				// same level and class rules as a rider.
				if (m_apet == null) {
					if (petID == 100 || petID == 101 || petID == 102 || petID == 103) {
						String str = "";
							if (petID == 100) {
								str = "r_calabash";
							} else if (petID == 101) {
								str = "r_wolf";
							} else if (petID == 102) {
								str = "r_kylin";
							}else if (petID == 103) {
								str = "r_phnx";
							}
						m_apetShadow = AniManager.getInstance().getAni(Tools.makeImageSrc("shadow"), Tools.makeAnimSrc("shadow"));
							if (petID == 103) {
								String s = "r_phnx";
								String eff = "phenixEff";
								String light = "phenixLight";
								String effs = null;

								if (getFollowPetEquipClass() >= 5) {
									CItem it = ItemManager.getInstance().getItem(getFollowPetEquip());
									if (it.m_level < 40) {
										s = "r_phnx";
									} else if ((it.m_level >= 40) && (it.m_level < 70)) {
										s = str + "_40";
										effs = "_40";
									} else if ((it.m_level >= 70) && (it.m_level < 90)) {
										s = str + "_70";
										effs = "_70";
									} else if (it.m_level >= 90) {
										s = str + "_90";
										effs = "_90";
									}
								}
								m_apet = AniManager.getInstance().getAni(s, str);
								if (effs != null) {
									m_fPhenixEff = AniManager.getInstance().getAni(eff + effs, eff);
									m_fPhenixLight = AniManager.getInstance().getAni(light + effs, light);
								}else {
									m_fPhenixEff = null;
									m_fPhenixLight = null;
								}
							}else {
								m_apet = AniManager.getInstance().getAni(Tools.makeImageSrc(str), Tools.makeAnimSrc(str));
								if(getFollowPetEquip() > 0){
									CItem it = ItemManager.getInstance().getItem(getFollowPetEquip());
									if(it.m_level >= 40){// 40级以上有坐骑装备
										if(it.m_level < 70){
											str +=  "_leather";
										}else{
											str +=  "_armour";
										}
										
										String s ;
										if(getFollowPetEquipClass() < 3){
											s = str + "_n";
										}else if(getFollowPetEquipClass() < 5){
											s = str + "_b";
										}else {
											s = str + "_g";
										}
										m_apetEquip = AniManager.getInstance().getAni(Tools.makeImageSrc(s), Tools.makeAnimSrc(str));
		
									}
								}
							}
				
					} else {
						Tools.print("--- player draw m_apetShadow !");
						m_apetShadow = AniManager.getInstance().getAni(Tools.makeImageSrc("shadow"), Tools.makeAnimSrc("shadow"));  
						m_apet = AniManager.getInstance().getAni("btm" + pm.getPic(), "btm" + pm.getPic());
					}

					if (getFollowPetClass() == 4) {
						m_petEffect = AniManager.getInstance().getAni("weaponb", "wpeffect");
					} else if (getFollowPetClass() == 5) {
						m_petEffect = AniManager.getInstance().getAni("weaponp", "wpeffect");
					}
				}
				// Box size per pet id and facing; other animated pets use the animation's own
				// size, or 40 by 70 when there is none.
				if (petID == 100) {// 葫芦娃
					w = 64;
					h = 64;
				} else if (petID == 101) {// 狼
					if ((face == 2) || (face == 8)) {
						w = 70;
						h = 70;
					} else {
						w = 60;
						h = 60;
					}
				} else if (petID == 102) {// 麒麟兽
					if ((face == 2) || (face == 8)) {
						w = 100;
						h = 100;
					} else {
						w = 80;
						h = 80;
					}
				} else if (petID == 103) {// 神凰兽
					if (face == 2) {
						w = 130;
						h = 130;
					} else if (face == 8) {
						w = 116;
						h = 116;
					} else {
						w = 60;
						h = 64;
					}
				}else if (m_apet != null) {
					w = m_apet.getWidth();
					h = m_apet.getHeight();
				} else {
					w = 40;
					h = 70;
				}
			}
			// Half size of the player's footprint: 42 by 48 on foot, adjusted per mount and facing
			// so the pet stands clear of the mount.
			int rolehalfW = 42;
			int rolehalfH = 48;
			if (isdriver()) {
				// 根据宠物Id决定是哪个动画

				if (m_ridePetId == 100) {
					if ((face == 2) || (face == 8)) {
						rolehalfH = 40 ;
					}else{
						rolehalfW = 40 ;
					}
				} else if (m_ridePetId == 101) {
					if ((face == 2) || (face == 8)) {
						rolehalfH = 60 ;
					}else{
						rolehalfW = 30 ;
						rolehalfH = 30 ;
					}
				} else if (m_ridePetId == 102) {
					if ((face == 2) || (face == 8)) {
						rolehalfH = 60 ;
					}else{
						rolehalfH = 40 ;
						rolehalfW = 40 ;
					}
				}  else if (m_ridePetId == 103) {
					if (face == 2) {
						rolehalfW = 65 ;
						rolehalfH = 65 ;
					} else if (face == 8) {
						rolehalfW = 58 ;
						rolehalfH = 58 ;
					} else {
						rolehalfW = 30 ;
						rolehalfH = 32 ;
					}
				}else if (wolf_ride != null) {
					rolehalfW = wolf_ride.getWidth() / 2;
					rolehalfH = wolf_ride.getHeight() / 2;
				}
			}
			// Facing 2: an animated pet goes 3/4 of its height below the player, and a static
			// image is centred on the player. m_fPetDx and m_fPetDy store an anchor point computed
			// from the pet's placement.
			if (face == 2) {
				if (pm.isAnimationshow()) {
					dx = x;
					dy = y + (h >> 1) + (h >> 2);
					m_fPetDx = dx;
					if (petID == 103) {
						m_fPetDy = dy - (h >> 1) - (h >> 2);
					} else if(petID ==100 || petID ==101 || petID ==102 ){
						m_fPetDy = dy - (h >> 1) - (h >> 2);
					}else{
						m_fPetDy = dy - h;
					}
				} else {
					dx = x - (w >> 1);
					dy = y - (h >> 1);
					m_fPetDx = dx + (w >> 1);
					m_fPetDy = dy;
				}
			} else if (face == 4) {
				// Facing 4: the pet stands to the +x side, one rider half-width plus half its own
				// width away, or two half-widths for mount pets. attr 2 is passed to the ordinary
				// pet draw calls for this facing.
				if (pm.isAnimationshow()) {
					dx = x + rolehalfW + (w >> 1);
					dy = y ;
					if(petID == 103 ||petID == 102 ||petID == 101 ||petID == 100){
						dx += rolehalfW;
					}

					m_fPetDx = dx;
					if (petID == 103) {
						m_fPetDy = dy - (h) - 32;
					}else if(petID == 101){
						m_fPetDy = dy - (h) - 16;
					} else {
						m_fPetDy = dy - (h);
					}
				} else {
					dx = x + rolehalfW;
					dy = y - h ;
					m_fPetDx = dx + (w >> 1);
					m_fPetDy = dy - 6;
				}
				attr = 2;
			} else if (face == 6) {
				// Facing 6 mirrors facing 4 on the -x side, with attr left at 0.
				if (pm.isAnimationshow()) {
					dx = x - rolehalfW - (w >> 1);
					dy = y ;
					if(petID == 103 ||petID == 102 ||petID == 101 ||petID == 100){
						dx -= rolehalfW;
					}
					m_fPetDx = dx;
					if (petID == 103) {
						m_fPetDy = dy - (h) - 32;
					}else if(petID == 101){
						m_fPetDy = dy - (h) - 16;
					} else {
						m_fPetDy = dy - (h);
					}
				} else {
					dx = x - rolehalfW - (w);
					dy = y - h;
					m_fPetDx = dx + (w >> 1);
					m_fPetDy = dy - 6;
				}
			} else if (face == 8) {
				// Facing 8: the pet goes above the player by the rider height (2 * rolehalfH).
				// Pets with ids below 100 next to a player on foot sit a third of their height
				// lower, and pet 103 sits a quarter higher.
				if (pm.isAnimationshow()) {
					dx = x;
					if (isdriver()) {
						dy = y - rolehalfH * 2;
					} else {
						dy = y - rolehalfH * 2;
						if (petID < 100) {
							dy += h / 3;
						}
					}
					if (petID == 103) {
						dy -= h / 4;
					}

					m_fPetDx = dx;
					if (petID == 100) {
						m_fPetDy = dy - (h >> 1);
					}else if(petID == 101){
						m_fPetDy = dy - (h >> 1) - (h >> 2);
					} else if (petID == 102) {
						m_fPetDy = dy - (h >> 1);
					} else if (petID == 103) {
						m_fPetDy = dy - (h / 4);
					} else {
						m_fPetDy = dy - (h);
					}
				} else {
					dx = x - (w >> 1);
					if (isdriver()) {
						dy = y - rolehalfH * 2 - (h >> 1);
					} else {
						dy = y - rolehalfH * 2 - (h);
					}
					m_fPetDx = dx + (w >> 1);
					m_fPetDy = dy - 6;
				}
			}
		}
		// Facings 2, 8, 4 and 6 map to animation rows 4 to 7; any other facing is rewritten to 5
		// and uses row 0.
		m_curPlayerAnim = 0;
		if (face == 2) {
			m_curPlayerAnim = 4;
		} else if (face == 8) {
			m_curPlayerAnim = 5;
		} else if (face == 4) {
			m_curPlayerAnim = 6;
		} else if (face == 6) {
			m_curPlayerAnim = 7;
		} else
			face = 5;
		// Facing 8 draws the pet first so the player covers it. Idle pets use the row minus 4,
		// except the phoenix pet when the player also rides a phoenix.
		if (petID != 0 && face == 8 && pm != null) {

			curani = m_curPlayerAnim;
			if (moving <= 0) {
				if (petID == 103) {
					if (!isdriver()) {
						curani = m_curPlayerAnim - 4;
					} else {
						if (petID == 103 && m_ridePetId == 103) {

						} else {
							curani = m_curPlayerAnim - 4;
						}
					}
				} else {
					curani = m_curPlayerAnim - 4;
				}
			}
			drawPetface8(g, curani, pm, petID, dx, dy, w, h, attr);
		}

		drawP(g, m_curPlayerAnim, x, y);

		// Other facings draw the pet over the player; here a riding player keeps the moving row
		// for the phoenix pet whatever the mount.
		if (petID != 0 && face != 8 && pm != null) {
			curani = m_curPlayerAnim;
			if (moving <= 0) {

				if (petID == 103) {
					if (!isdriver()) {
						curani = m_curPlayerAnim - 4;
					} else {
						if (petID == 103 ) {

						} else {
							curani = m_curPlayerAnim - 4;
						}
					}
				} else {
					curani = m_curPlayerAnim - 4;
				}
			}
			drawPetface2(g, curani, pm, petID, dx, dy, w, h, attr);
		}
	}

	/**
	 * Cached follow-pet layers, built in drawPlayerandPet while m_apet or m_imgPet is still null
	 * and then reused each frame.
	 */
	public Animation m_apetShadow, m_apet, m_apetEquip;
	public Animation m_fPhenixEff, m_fPhenixLight;
	public Image m_imgPet;
	public Animation m_petEffect;

	/**
	 * Draws the pet behind the player. Mount-type pets stack shadow, light, body, equipment and
	 * effect at the given row. Ordinary pets draw their animation with attr and load a shadow on a
	 * call that finds none, so the shadow appears from the next frame. Static pets use m_imgPet,
	 * and the glow goes on top at row 0.
	 */
	private void drawPetface8(Graphics g, int curani, Monster pm, int petID, int dx, int dy, int w, int h, int attr) {
		if (pm.isAnimationshow()) {
			if(petID == 100 ||petID == 101 ||petID == 102 || petID == 103  )
			{
				if (m_apetShadow != null) {
					m_apetShadow.DrawAni(g, curani, dx, dy, true, 0);
				}
				if (m_fPhenixLight != null) {
					m_fPhenixLight.DrawAni(g, curani, dx, dy, true, 0);
				}
				if (m_apet != null) {
					m_apet.DrawAni(g, curani, dx, dy, true, 0);
				}
				if (m_apetEquip != null)
					m_apetEquip.DrawAni(g, curani, dx, dy, true, 0);
				if (m_fPhenixEff != null) {
					m_fPhenixEff.DrawAni(g, curani, dx, dy, true, 0);
				}
			}else{
				if (m_apetShadow != null) {
					m_apetShadow.DrawAni(g, curani, dx, dy, true, 0);
				}else {
					m_apetShadow = AniManager.getInstance().getAni(Tools.makeImageSrc("shadow"), Tools.makeAnimSrc("shadow"));
				}
				m_apet.DrawAni(g, dx, dy, attr);
			}
		} else {
			Tools.drawImage(g, dx, dy, m_imgPet, 0, 0, m_imgPet.getWidth(), m_imgPet.getHeight(), attr);
		}
		if (m_petEffect != null) {
			m_petEffect.DrawAni(g, 0, dx, dy, true, 0);
		}
	}

	/**
	 * Same layering as drawPetface8, used for pets drawn in front of the player.
	 */
	private void drawPetface2(Graphics g, int curani, Monster pm, int petID, int dx, int dy, int w, int h, int attr) {
		if (pm.isAnimationshow()) {

			if(petID == 100 ||petID == 101 ||petID == 102 || petID == 103 )
			{
				if (m_apetShadow != null) {
					m_apetShadow.DrawAni(g, curani, dx, dy, true, 0);
				}
				if(m_fPhenixLight != null)
				{
					m_fPhenixLight.DrawAni(g, curani, dx, dy, true, 0);	
				}
				m_apet.DrawAni(g, curani, dx, dy, true, 0);
				if (m_apetEquip != null)
					m_apetEquip.DrawAni(g, curani, dx, dy, true, 0);

				if (m_fPhenixEff != null) {
					m_fPhenixEff.DrawAni(g, curani, dx, dy, true, 0);
				}
			}else{
				if (m_apetShadow != null) {
					m_apetShadow.DrawAni(g, curani, dx, dy, true, 0);
				}else {
					m_apetShadow = AniManager.getInstance().getAni(Tools.makeImageSrc("shadow"), Tools.makeAnimSrc("shadow"));
				}
				m_apet.DrawAni(g, dx, dy, attr);
			}
		} else {
			Tools.drawImage(g, dx, dy, m_imgPet, 0, 0, m_imgPet.getWidth(), m_imgPet.getHeight(), attr);
		}
		if (m_petEffect != null) {
			m_petEffect.DrawAni(g, 0, dx, dy, true, 0);
		}
	}

	/**
	 * Decides the body and weapon order for a row: true draws the body and then the weapon over
	 * it, false puts the weapon under the body. Row 0 gives true, and rows outside 0 to 7 give
	 * false. Example: row 5 on foot with weapon type 4 gives true, while rows 2, 3, 6 and 7 with
	 * weapon type 0 and wings give false on foot or on mounts 100 and 101.
	 */
	private boolean isWeaponTop(int curani) {
		boolean z = true;
		int weapon = getWeaponType();
		boolean haswing = getifwing();
		switch (curani) {
		case 0:
			z = true;
			break;
		case 1:
			if (m_ridePetId == 100 && weapon == 2) {
				return true;
			}
			if ((m_ridePetId == 101) ) {
				if (weapon == 2)
					return true;
			}
			if (!isdriver() && (weapon == 2))
				return true;
			z = false;
			break;
		case 2:
		case 3:
			if (m_ridePetId == 100 && weapon == 0&& haswing) {
				return false;
			}
			if ((m_ridePetId == 101)) {
				if ((weapon == 0) && (haswing))
					return false;
			}
			if ((!isdriver()) && (weapon == 0) && (haswing))
				return false;
			z = true;
			break;
		case 4:
			if (!isdriver() && weapon == 4) {
				return false;
			}
			if (!isdriver() && weapon == 1) {
				return false;
			}
			z = true;
			break;
		case 5:
			if (m_ridePetId == 100 && weapon == 2) {
				return true;
			}
			if ((m_ridePetId == 101) && (weapon == 5))
				return true;
			if ((m_ridePetId == 101) ) {
				if (weapon == 2)
					return true;
			}
			if (!isdriver() && ((weapon == 4) || (weapon == 1) || (weapon == 2)))
				return true;
			z = false;
			break;
		case 6:
			if (m_ridePetId == 100 && weapon == 0&& haswing) {
				return false;
			}
			if ((m_ridePetId == 101)) {
				if ((weapon == 0) && (haswing))
					return false;
			}
			if ((!isdriver()) && (weapon == 0) && (haswing))
				return false;
			z = true;
			break;
		case 7:
			if (m_ridePetId == 100 && weapon == 0&& haswing) {
				return false;
			}
			if ((m_ridePetId == 101)) {
				if ((weapon == 0) && (haswing))
					return false;
			}
			if ((!isdriver()) && (weapon == 0) && (haswing))
				return false;
			if ((m_ridePetId == 101)) {
				if (weapon == 5)
					return false;
			}
			z = true;
			break;
		default:
			z = false;
			break;
		}
		return z;
	}
	
	/**
	 * Paints the player layers in order: shadow, luminous back, mount layers (when riding, shaped
	 * or a panda rider), back wing, body and weapon in isWeaponTop order, luminous front, front
	 * wing, and weapon glow. cura is a moving row from 4 to 7, and idle draws use the row minus 4.
	 */
	private void drawP(Graphics g, int cura, int x, int y) {
		int curani = cura;
		if( !isMoving() )
			curani -= 4;
		if (ashadow != null)
			ashadow.DrawAni(g, curani, x, y, true, 0);

		int luminousOffX = 0, luminousOffY = 0;

		// The luminous layers are shifted per mount and facing; for example mount 103 facing 4
		// uses (-12, -8), and mount 100 facing 8 moves them 32 down.
		if (m_ridePetId > 0) {
			// 根据宠物Id决定是哪个动画
			if (m_ridePetId == 100) {

				if(face ==8){
					luminousOffY = 16 *2;
				}
			} else if (m_ridePetId == 101) {
				if (face ==2) {
					luminousOffY = 8;
				}else if((face ==4) || (face ==6)){
					luminousOffY = 4;
				}else {
					luminousOffY = 8;
				}
				
			} else if (m_ridePetId == 102) {
				if (face ==2) {
					luminousOffY = 16;
				}else if((face ==4) || (face ==6)){
					luminousOffY = 4;
				}else{
					luminousOffY = 24;
				}
			}else if (m_ridePetId == 103) {
				if(face!= 2){
					if(face ==4 ){
						luminousOffX = -12;
						luminousOffY = -8;
					} else if(face ==6){
						luminousOffX = 12;
						luminousOffY = -8;
					}else {
						luminousOffY = 16;
					}
				}
			}
		}
		if (ani_luminousBg != null) {
			ani_luminousBg.DrawAni(g, curani, x + luminousOffX, y + luminousOffY, true,  0);
		}
		
		if (isdriver() || getShape() > 0 || isPandaRider()) {
			// The mount layers follow the same idle-row rule, except that a phoenix mount keeps
			// its moving row when idle unless the player is a panda rider.
			int cur = cura;
			if( !isMoving() ){
				if( m_ridePetId == 103){
					if(this.isPandaRider()){
						cur -= 4;
					}
				}else{
					cur -= 4;
				}
			}
			if (m_phenixLight != null)
				m_phenixLight.DrawAni(g, cur, x, y, true, 0);
			if (wolf_ride != null)
				wolf_ride.DrawAni(g, cur, x, y, true, 0);
			if (wolf_armor != null)
				wolf_armor.DrawAni(g, cur, x, y, true, 0);
			if (m_phenixEff != null)
				m_phenixEff.DrawAni(g, cur, x, y, true, 0);

		}

		// Rows 0 and 4 draw the wing after the body; the other rows draw it behind the body.
		if ( curani != 0 && curani != 4 ) {
			if (awing != null)
				awing.DrawAni(g, curani, x, y, true, 0);
		}
		
		if (isWeaponTop(curani)) {
			if (abody != null)
				abody.DrawAni(g, curani, x, y, true, 0);
			if (aweapon != null)
				aweapon.DrawAni(g, curani, x, y, true, 0);
			if (aweapon_eff != null)
				aweapon_eff.DrawAni(g, curani, x, y, true, 0);
			
		} else {
			if (aweapon != null)
				aweapon.DrawAni(g, curani, x, y, true, 0);
			if (aweapon_eff != null)
				aweapon_eff.DrawAni(g, curani, x, y, true, 0);
			if (abody != null)
				abody.DrawAni(g, curani, x, y, true, 0);
		}
		if (ani_luminousFr != null) {
			ani_luminousFr.DrawAni(g, curani, x + luminousOffX, y + luminousOffY, true, 0);
		}
		if ( ( curani == 0 || curani == 4 ) ) {
			if (awing != null)
				awing.DrawAni(g, curani, x, y, true, 0);
		}
		if ((aweffect != null) ){
				aweffect.DrawAni(g, curani, x, y, true, 0);
		}
	}
	
	
	public boolean isdriver(){
		if(m_ridePetId > 0)
			return true;
		else
			return false;
	}

	public void setMap(int m) {
		atmap = (short) m;
	}

	/**
	 * Places the player on a tile facing f and clears queued motion; followers are not moved.
	 */
	public void setPos(int x, int y, int f) {
		posx = (byte) x;
		posy = (byte) y;
		face = (byte) f;
		clearMove();
	}

	/**
	 * Same as setPos, after which a captain moves each follower to the same tile and facing.
	 */
	public void setCPos(int x, int y, int f) {
		posx = (byte) x;
		posy = (byte) y;
		face = (byte) f;
		clearMove();

		if (team != null && captain) {
			for (int i = 1; i < team.nteam; i++) {
				team.members[i].setPos(x, y, f);
			}
		}
	}

	/**
	 * Writes some layer references and the facing as text at fixed screen rows.
	 */
	public void dump(Graphics g) {
		g.drawString("id=" + id + " abody=" + abody, 0, 60, 20);
		g.drawString("aweapon=" + aweapon, 0, 100, 20);
		g.drawString("aweffect=" + aweffect, 0, 120, 20);
		g.drawString("face=" + face, 0, 140, 20);
		g.drawString("ashadow=" + ashadow, 0, 160, 20);
	}

	public long del_time;
	public int del_state;

	/**
	 * Gives other players in KunLun mode a random mount disguise. The range handed to getRandom
	 * grows with m_AnimTypeInKunLun, and 4 is added to the result. The result indexes the same
	 * table as loadRiderAnim for 4 to 21, with 22 to 24 as r_phenix tiers. Body and weapon layers
	 * are not loaded in this mode, and each call draws a new random shape.
	 */
	public void loadAnimInKunLun() {
		AniManager man = AniManager.getInstance();
		int shape;
		if(m_AnimTypeInKunLun == 1){
			shape = Tools.getRandom(6) + 4 ;
		}else if(m_AnimTypeInKunLun == 2){
			shape = Tools.getRandom(12) + 4 ;
		}else if(m_AnimTypeInKunLun == 3){
			shape = Tools.getRandom(18) + 4 ;
		}else if(m_AnimTypeInKunLun == 4){
			shape = Tools.getRandom(21) + 4 ;
		}else
			shape = Tools.getRandom(6) + 4 ;
		if (shape == 4) {
			String state = "r_calabash";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_leather";
			s = state + "_n";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 5) {
			String state = "r_calabash";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_leather";
			s = state + "_b";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 6) {
			String state = "r_calabash";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_leather";
			s = state + "_g";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 7) {
			String state = "r_calabash";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_armour";
			s = state + "_n";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 8) {
			String state = "r_calabash";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_armour";
			s = state + "_b";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 9) {
			String state = "r_calabash";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_armour";
			s = state + "_g";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 10) {
			String state = "r_wolf";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_leather";
			s = state + "_n";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 11) {
			String state = "r_wolf";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_leather";
			s = state + "_b";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 12) {
			String state = "r_wolf";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_leather";
			s = state + "_g";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 13) {
			String state = "r_wolf";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_armour";
			s = state + "_n";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 14) {
			String state = "r_wolf";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_armour";
			s = state + "_b";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 15) {
			String state = "r_wolf";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_armour";
			s = state + "_g";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 16) {
			String state = "r_kylin";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_leather";
			s = state + "_n";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 17) {
			String state = "r_kylin";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_leather";
			s = state + "_b";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 18) {
			String state = "r_kylin";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_leather";
			s = state + "_g";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 19) {
			String state = "r_kylin";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_armour";
			s = state + "_n";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 20) {
			String state = "r_kylin";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_armour";
			s = state + "_b";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 21) {
			String state = "r_kylin";
			String s = state;
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			wolf_ride = man.getAni(s, state);
			state = state + "_armour";
			s = state + "_g";
			wolf_armor = man.getAni(s, state);
		} else if (shape == 22) {
			String state = "r_phenix";
			String effs = null;
			String eff = "phenixEff";
			String light = "phenixLight";
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			String s = state + "_40";
			effs = "_40";
			wolf_ride = man.getAni(s, state);
			if (effs != null) {
				m_phenixEff = man.getAni(eff + effs, eff);
				m_phenixLight = man.getAni(light + effs, light);
			}
			wolf_armor = null;
		} else if (shape == 23) {
			String state = "r_phenix";
			String effs = null;
			String eff = "phenixEff";
			String light = "phenixLight";
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			String s = state + "_70";
			effs = "_70";
			wolf_ride = man.getAni(s, state);
			if (effs != null) {
				m_phenixEff = man.getAni(eff + effs, eff);
				m_phenixLight = man.getAni(light + effs, light);
			}
			wolf_armor = null;
		} else if (shape == 24) {
			String state = "r_phenix";
			String effs = null;
			String eff = "phenixEff";
			String light = "phenixLight";
			ashadow = man.getAniT(state + "_shadow", state + "_shadow");
			String s = state + "_90";
			effs = "_90";
			wolf_ride = man.getAni(s, state);
			if (effs != null) {
				m_phenixEff = man.getAni(eff + effs, eff);
				m_phenixLight = man.getAni(light + effs, light);
			}
			wolf_armor = null;
		}
		// Only the phoenix tiers keep their effect and light layers.
		if( shape < 22 ){
			m_phenixEff = null;
			m_phenixLight = null;
		}
	}

	/**
	 * Draws only the mount layers at the facing row, minus 4 when idle.
	 */
	private void drawPlayerInKunLun(Graphics g, int x, int y) {
		int curani = 0;
		if (face == 2) {
			curani = 4;
		} else if (face == 8) {
			curani = 5;
		} else if (face == 4) {
			curani = 6;
		} else if (face == 6) {
			curani = 7;
		} else
			face = 5;
		if (moving <= 0) {
			curani = curani - 4;
		}
		if (ashadow != null)
			ashadow.DrawAni(g, curani, x, y, true, 0);
		if (m_phenixLight != null)
			m_phenixLight.DrawAni(g, curani, x, y, true, 0);

		if (wolf_ride != null)
			wolf_ride.DrawAni(g, curani, x, y, true, 0);
		if (wolf_armor != null)
			wolf_armor.DrawAni(g, curani, x, y, true, 0);
		if (m_phenixEff != null)
			m_phenixEff.DrawAni(g, curani, x, y, true, 0);

	}
	
	public byte m_xianmoType = 0;//仙魔战场类型 ：0  不在仙魔战场  , 1  战场1 , 2 战场2
	
	
	/**
	 * Builds the full look for m_xianmoType mode on a fixed mount: type 1 gets the _90 phoenix
	 * with its effects, and any other type gets the kylin with r_kylin_armour_g. Body, wing,
	 * weapon, upgrade glow and weapon effect follow the naming rules of the normal loaders, using
	 * r_phnx_ or r_kylin_ as the animation prefix.
	 */
	private void loadAnimInXMzhanChang(){
		AniManager man = AniManager.getInstance();
		int armor = getArmor();
		awing = null;
		String sexy;
		if (sex) {
			sexy = "f";
		} else {
			sexy = "m";
		}

		String state = "r";
		String s;
		
		wolf_armor = null;
		m_phenixEff = null;
		m_phenixLight = null;
		
		if(m_xianmoType == 1){//凤凰
			state = state +  "_phnx";
			String effs = null;
			String eff = "phenixEff";
			String light = "phenixLight";
			ashadow = man.getAni(Tools.makeImageSrc("shadow"), Tools.makeAnimSrc("shadow"));
			s = state + "_90";
			effs = "_90";
			wolf_ride = man.getAni(s, state);
			if (effs != null) {
				m_phenixEff = man.getAni(eff + effs, eff);
				m_phenixLight = man.getAni(light + effs, light);
			}
		}else{//麒麟
			state = state +  "_kylin";
			ashadow = man.getAni(Tools.makeImageSrc(state + "_shadow"), Tools.makeAnimSrc(state + "_shadow"));
			wolf_ride = man.getAni(Tools.makeImageSrc(state), Tools.makeAnimSrc(state));
			
			
			state = state + "_armour";
			s = state + "_g";
			wolf_armor = man.getAni(Tools.makeImageSrc(s), Tools.makeAnimSrc(state));
		}
		state = "r_";
		s = state;
		if(m_xianmoType == 1){
			state = state + "phnx_";
		}else {
			state = state + "kylin_";
		}
		if (getifwedding()) {
			abody = man.getAni(Tools.makeImageSrc(s + sexy + "wedding"),
					Tools.makeAnimSrc(state + sexy + "body"));
		} else {
			if (armor == 0) {
				abody = man.getAni(Tools.makeImageSrc(s + sexy + "body"),
						Tools.makeAnimSrc(state + sexy + "body"));
			} else if (MainCanvas.m_opti_singleAromr && ge != null && id != GameEngine.getChar().id) {
				s += sexy + "armor_30_n";
				abody = man.getAni(s, state + sexy + "body");
			} else {
				CItem item = ItemManager.getInstance().getItem(armor);
				int lv;
				if (item.m_level == 1 || item.m_level == 10) {
					lv = 1;
				} else if (item.m_level == 20) {
					lv = 20;
				} else if (item.m_level == 30 || item.m_level == 40) {
					lv = 30;
				} else if (item.m_level == 50 || item.m_level == 60) {
					lv = 50;
				} else if (item.m_level == 70) {
					lv = 70;
				} else {
					lv = 80;
				}
				if (m_isZhuansheng)
					lv = 80;
				s += sexy + "armor_" + lv;
				if (lv != 1) {
					s += getEquipClass();
				} else {
					s += "_n";
				}
				abody = man.getAni(Tools.makeImageSrc(s), Tools.makeAnimSrc(state + sexy + "body"));
			}
		}
		
		loadWing();
		
		int weapon = getWeapon();
		aweapon = null;
		aweffect = null;
		aweapon_eff = null;

		if (weapon > 0) {
			if (sex) {
				sexy = "f";
			} else {
				sexy = "m";
			}
			state = "r_";
			if(m_xianmoType == 1){
				state = state + "phnx_";
			}else {
				state = state + "kylin_";
			}
			CItem it = ItemManager.getInstance().getItem(weapon);
			if (it != null && it.m_type != 0) {
				s = sexy + "weapon" + it.m_type;
				aweapon = man.getAni(Tools.makeImageSrc(s), Tools.makeAnimSrc(state + s));

				int wu = getWeaponULevel();
				if (wu >= 15) {
					aweffect = man.getAni(Tools.makeImageSrc("weaponp"), Tools.makeAnimSrc("wpeffect"));
				} else if (wu >= 7) {
					aweffect = man.getAni(Tools.makeImageSrc("weaponb"), Tools.makeAnimSrc("wpeffect"));
				}
				
				String pfile = "weff";
				int effLvl = getWpEffectLv();
				if (effLvl > 0) {
					switch (effLvl) {
						case 1:
							pfile = pfile + "_b";
							break;
						case 2:
							pfile =pfile + "_g";
							break;
						case 3:
							pfile = pfile + "_y";
							break;
						case 4:
							pfile =pfile + "_p";
							break;
						default:
							pfile = pfile + "_b";
					}
					int weaponType = getWeaponType();
					if ((weaponType ==2) || (weaponType == 4)) {
						pfile = pfile + "_42";
					}
					StringBuffer suffix = new StringBuffer(sex ? "weff_f_" : "weff_m_");
					if(m_xianmoType == 1){
						suffix.append(("phnx") + "_");
					}else {
						suffix.append(("kylin") + "_");
					}
					suffix.append(it.m_type);
					aweapon_eff = man.getAni(pfile, suffix.toString());
				}
			}
		}
	}
	
	/**
	 * Same layering as drawP but without the luminous layers and without the phoenix idle-row
	 * exception. Mount layers are always drawn, and every idle row subtracts 4.
	 */
	private void drawPlayerInXMzhanChang( Graphics g, int x, int y){
		int curani = 0;
		if (face == 2) {
			curani = 4;
		} else if (face == 8) {
			curani = 5;
		} else if (face == 4) {
			curani = 6;
		} else if (face == 6) {
			curani = 7;
		} else
			face = 5;
		if (moving <= 0) {
			curani = curani - 4;
		}
		if (ashadow != null)
			ashadow.DrawAni(g, curani, x, y, true, 0);
		if (m_phenixLight != null)
			m_phenixLight.DrawAni(g, curani, x, y, true, 0);

		if (wolf_ride != null)
			wolf_ride.DrawAni(g, curani, x, y, true, 0);
		if (wolf_armor != null)
			wolf_armor.DrawAni(g, curani, x, y, true, 0);
		if (m_phenixEff != null)
			m_phenixEff.DrawAni(g, curani, x, y, true, 0);
		
		if ( curani != 0 && curani != 4 ) {
			if (awing != null)
				awing.DrawAni(g, curani, x, y, true, 0);
		}
		if (isWeaponTop(curani)) {
			if (abody != null)
				abody.DrawAni(g, curani, x, y, true, 0);
			if (aweapon != null)
				aweapon.DrawAni(g, curani, x, y, true, 0);
			if (aweapon_eff != null)
				aweapon_eff.DrawAni(g, curani, x, y, true, 0);
			
		} else {
			if (aweapon != null)
				aweapon.DrawAni(g, curani, x, y, true, 0);
			if (aweapon_eff != null)
				aweapon_eff.DrawAni(g, curani, x, y, true, 0);
			if (abody != null)
				abody.DrawAni(g, curani, x, y, true, 0);
		}
		
		if ( ( curani == 0 || curani == 4 ) ) {
			if (awing != null)
				awing.DrawAni(g, curani, x, y, true, 0);
		}
		if ((aweffect != null) ){
			aweffect.DrawAni(g, curani, x, y, true, 0);
		}
	}

}
