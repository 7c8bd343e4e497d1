/*
 * Tracks the other players near the character in a Hashtable keyed by each id's decimal string,
 * capped at MAX_NEAR_PLAYER, and draws them each frame. drawPlayers rebuilds the show list, orders
 * the character, teammates and shown players by posy, and draws only loaded players. A background
 * thread calls loadPlayersStep about every 100 ms: it requests info for one unqueried player, then
 * after dealRecved loads that player's animations in three stages. The render side and that thread
 * share the state field and the players table, and low frame rates pause the thread.
 */
package com.quadator.modao;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

public class PlayerManager {
	static PlayerManager ins;
	public static final byte state_null = 0;
	public static final byte state_load1 = 1;
	public static final byte state_load2 = 2;
	public static final byte state_load3 = 3;
	public static final byte state_chooseloading = 4;
	public static final byte state_querywait = 5;

	/**
	 * Read when sortedPlayerId is sized at construction, so init must run before getIns for a
	 * changed cap to affect that array.
	 */
	public static int MAX_NEAR_PLAYER = 50;

	GameEngine ge;
	Role m_role;
	Hashtable players;
	public int curPlayerNum;
	/**
	 * Holds the character, teammates and shown players in drawing order; only the first
	 * sortedCount entries are valid.
	 */
	public int sortedPlayerId[] = new int[MAX_NEAR_PLAYER * 4];
	public int sortedCount;
	public Animation m_petNaming;
	NPlayer loadingPlayer;
	Thread loadStep;
	boolean loadStepPause;
	boolean loadStepRun = true;
	public byte state;
	public long timerWait;

	/**
	 * Ids of players allowed on screen, with -1 in unused slots; null means no limit.
	 */
	public int[] m_showNpsId;
	public int m_showNpsCount;

	public PlayerManager(GameEngine ge) {
		this.ge = ge;
		m_role = GameEngine.getChar();
		players = new Hashtable();
		createLoadStep();
	}

	static PlayerManager getIns(GameEngine ge) {
		if (ins == null)
			ins = new PlayerManager(ge);

		return ins;
	}

	public static void init() {
		if (MainCanvas.MOBILE_SCREEN == 0)
			PlayerManager.MAX_NEAR_PLAYER = 50;
		else if (MainCanvas.MOBILE_SCREEN == 1)
			PlayerManager.MAX_NEAR_PLAYER = 30;

	}

	public boolean isFullPlayer(int n) {
		return false;
	}

	public void addPlayer(int id, int posx, int posy, int face) {
		String sid = new StringBuilder(String.valueOf(id)).toString();
		if (id == m_role.id) {
			Tools.print("addPlayer 1 id == this.m_role.id");
			return;
		}

		// A known player is only moved; a new one is dropped silently once the cap is reached.
		if (players.containsKey(sid)) {
			Player p = (Player) players.get(sid);
			p.setPos(posx, posy, face);
		} else {
			if (curPlayerNum < MAX_NEAR_PLAYER) {
				NPlayer np = new NPlayer(ge, id);
				np.setPos(posx, posy, face);
				players.put(new StringBuilder(String.valueOf(sid)).toString(),
						np);
				curPlayerNum++;
			}
		}
	}

	public void addPlayer(int id, Player p) {
		if (id == m_role.id) {
			Tools.print("addPlayer 2 id == this.m_role.id");
			return;
		}

		if (players.containsKey(new StringBuilder(String.valueOf(id)).toString())) {
			return;
		} else {
			if (curPlayerNum < MAX_NEAR_PLAYER) {
				players.put(new StringBuilder(String.valueOf(id)).toString(), p);
				curPlayerNum++;
			}
		}
	}

	private boolean isClose(int sx, int sy, int dx, int dy, int radius) {
		int offx = sx - dx;
		int offy = sy - dy;
		// radius is compared with the squared distance: offsets 3 and 4 give 25, which counts as
		// close only for radius above 25.
		return offx * offx + offy * offy < radius;
	}

	/**
	 * Manhattan distance; e.g. positions (10,5) and (4,9) give 6+4 = 10.
	 */
	public int getDis(Player p1, Player p2) {
		int subx = p1.posx - p2.posx;
		int suby = p1.posy - p2.posy;
		if (subx < 0)
			subx = -subx;
		if (suby < 0)
			suby = -suby;

		return subx + suby;
	}

	public void makeShowList() {
		if (m_showNpsId == null)
			return;

		int len = m_showNpsId.length;
		for (int i = 0; i < len; i++) {
			m_showNpsId[i] = -1;
		}

		Enumeration enumeration = players.elements();
		int count = 0;
		while (enumeration.hasMoreElements()) {
			NPlayer p = (NPlayer) enumeration.nextElement();

			// The first pass keeps non-teammates at distance under 14; the second fills the
			// remaining slots with any player not yet listed.
			if (getDis(p, m_role) < 14 && !m_role.isTMember(p) && count < len) {
				m_showNpsId[count] = p.id;
				count++;
			}
		}
		if (count < len) {
			enumeration = players.elements();
			while (enumeration.hasMoreElements()) {
				NPlayer p = (NPlayer) enumeration.nextElement();

				if (!inShowList(p.id) && count < len) {
					m_showNpsId[count] = p.id;
					count++;
				}
			}

		}

		m_showNpsCount = count;
	}

	public Player findPlayer(int id) {
		return players == null ? null : id == m_role.id ? m_role
				: (Player) players.get("" + id);
	}

	public void rearrangePlayers() {
	}

	public void sortPlayers() {
		sortedCount = 0;
		// The character always takes the first slot, followed by teammates other than itself.
		sortedPlayerId[sortedCount] = m_role.id;
		sortedCount++;

		if (m_role.team != null) {
			for (int i = 0; i < m_role.team.nteam; i++) {
				if (m_role.team.members[i].id != m_role.id) {
					sortedPlayerId[sortedCount] = m_role.team.members[i].id;
					sortedCount++;
				}
			}
		}

		// With m_hidenp set, other players are added only while the character is in KunLun;
		// otherwise they are always added.
		if (ge.m_hidenp) {
			if (GameEngine.getChar().m_isInKunLun) {
				if (m_showNpsId == null) {
					Enumeration enumeration = players.elements();
					while (enumeration.hasMoreElements()) {
						NPlayer p = (NPlayer) enumeration.nextElement();
						if (!m_role.isTMember(p)) {
							sortedPlayerId[sortedCount] = p.id;
							sortedCount++;
						}
					}
				} else {
					for (int i = 0; i < m_showNpsCount; i++) {
						sortedPlayerId[sortedCount] = m_showNpsId[i];
						sortedCount++;
					}
				}

			}
		} else {

			if (m_showNpsId == null) {
				Enumeration enumeration = players.elements();
				while (enumeration.hasMoreElements()) {
					NPlayer p = (NPlayer) enumeration.nextElement();
					if (!m_role.isTMember(p)) {
						sortedPlayerId[sortedCount] = p.id;
						sortedCount++;
					}
				}
			} else {
				for (int i = 0; i < m_showNpsCount; i++) {
					sortedPlayerId[sortedCount] = m_showNpsId[i];
					sortedCount++;
				}
			}

		}
		bubbleSort();
	}

	/**
	 * Exchange sort by ascending posy, so players lower on the screen are drawn later and overlap
	 * those above. A pair with an id that findPlayer cannot resolve is left unswapped.
	 */
	public void bubbleSort() {
		if (sortedCount == 1)
			return;

		for (int i = 0; i < sortedCount; i++) {
			for (int j = i + 1; j < sortedCount; j++) {
				Player p_sj = findPlayer(sortedPlayerId[i]);
				Player p_sj1 = findPlayer(sortedPlayerId[j]);

				if (p_sj != null && p_sj1 != null && p_sj.posy > p_sj1.posy) {
					int temp = sortedPlayerId[i];
					sortedPlayerId[i] = sortedPlayerId[j];
					sortedPlayerId[j] = temp;
				}
			}
		}
	}

	public void drawPlayers(Graphics g) {
		if (players == null)
			return;

		makeShowList();
		sortPlayers();
		for (int i = 0; i < sortedCount; i++) {
			Player pi = findPlayer(sortedPlayerId[i]);
			if (pi == null)
				continue;

			if (pi.id == m_role.id)
				ge.drawMe(g);
			else {
				NPlayer p = (NPlayer) pi;
				// Players whose first loading stage has not finished are skipped.
				if (!p.m_loaded)
					continue;
				ge.drawNP(g, p);
			}
		}

		dealStepByFps();
	}

	public void drawPlayersName(Graphics g) {
		if (needShowNaming(GameEngine.getChar().getFollowPetID()))
			drawPetNaming(g, GameEngine.getChar());

		ge.drawMeName(g);

		Enumeration enumeration = players.elements();
		while (enumeration.hasMoreElements()) {
			NPlayer np = (NPlayer) enumeration.nextElement();
			// A name is drawn only for visible, queried players who are in the show list or the
			// team; with m_hidenp set, only teammates qualify.
			if (ge.m_map.isVisible(np.posx, np.posy)) {
				if (ge.m_hidenp && !m_role.isTMember(np))
					continue;

				if (!(inShowList(np.id) || m_role.isTMember(np)))
					continue;
				
				if (!np.queryed)
					continue;
				
				// The pet naming mark is drawn only for players close to the character.
				if (ge.isClose(GameEngine.getChar().posx,
						GameEngine.getChar().posy, np.posx, np.posy)){
					if (needShowNaming(np.getFollowPetID()))
						drawPetNaming(g, np);
				}
				
				ge.drawNPName(g, np);
			}
		}
	}

	private void drawPetNaming(Graphics g, Player np) {
		if (np.m_isInKunLun)
			return;

		int petID = np.getFollowPetID();

		// The pet mark is hidden for players in a team, and for other players' pets when the
		// showPet option is off.
		if (np.isTeam()
				|| (!MainCanvas.m_opti_showPet && ge != null && np.id != GameEngine
						.getChar().id))
			petID = 0;

		if (petID != 0) {
			// The single m_petNaming animation is shared across players: it is fetched lazily for
			// a follow-pet class of 5 or more and released otherwise.
			if (np.getFollowPetClass() >= 5) {
				if (m_petNaming == null) {
					m_petNaming = AniManager.getInstance().getAni("naming",
							"namingPet");
				}
			} else {
				m_petNaming = null;
			}

			if (m_petNaming != null)
				m_petNaming.DrawAni(g, np.m_fPetDx, np.m_fPetDy, 0);

		} else
			m_petNaming = null;
	}

	private boolean needShowNaming(int petId) {
		boolean needShow = false;
		// Naming applies to pet ids 23–40, 8, 13, 14, 50 and 100–103.
		if ((petId >= 23 && petId <= 40)) {
			needShow = true;
		} else if (petId == 40 || petId == 8 || petId == 13 || petId == 14
				|| petId == 50) {
			needShow = true;
		} else if (petId == 100 || petId == 101 || petId == 102 || petId == 103) {
			needShow = true;
		}

		return needShow;
	}

	private void removePlayer(int ind) {
		// curPlayerNum drops only when a mapping was actually removed, keeping it in step with the
		// table.
		if (players.remove(new StringBuilder(String.valueOf(ind)).toString()) != null)
			curPlayerNum--;
	}

	private void removePlayer(Player p) {
		Enumeration enumeration = players.elements();
		while (enumeration.hasMoreElements()) {
			Player pp = (Player) enumeration.nextElement();
			if (pp.id == p.id)
				removePlayer(pp.id);

		}
	}

	public void clearPlayer() {
		Enumeration enumeration = players.elements();
		while (enumeration.hasMoreElements()) {
			Player pp = (Player) enumeration.nextElement();
			// A player in a team the character does not belong to is taken out of it: a captain
			// closes the team, a member leaves it.
			if (pp.isTeam() && !m_role.isTMember(pp)) {
				if (pp.isCaptain())
					pp.closeTeam();
				else
					pp.leaveTeam();
			}

			pp.destroy();
		}

		players.clear();
		curPlayerNum = 0;
	}

	public void moveNearPlayer() {
		if (players == null)
			return;

		Enumeration enumeration = players.elements();
		while (enumeration.hasMoreElements()) {
			NPlayer p = (NPlayer) enumeration.nextElement();
			// Team members other than the captain are not moved here.
			if (!p.isTeam() || p.isCaptain()) {
				p.Move();
			}
		}
	}

	public void dealWalkStep() {
		// The map recentres on the character after its step, except during battle.
		if (m_role.WalkStep()) {
			if (!ge.m_inbat)
				ge.m_map.center(m_role.posx, m_role.posy, m_role.offsetx,
						m_role.offsety);
		}

		Enumeration enumeration = players.elements();
		while (enumeration.hasMoreElements()) {
			NPlayer p = (NPlayer) enumeration.nextElement();
			p.WalkStep();
		}
	}

	public void dealStepByFps() {
		// Below 10 fps the loader thread stays in its 300 ms pause loop until a later frame or
		// resumeStep clears the flag.
		if (GameEngine.m_parent.fps < 10) {
			loadStepPause = true;
		} else
			loadStepPause = false;
	}

	public void leavePlayer(int id) {

		// Looked up before removal so that, for a departing captain, the team members from index 1
		// on can be removed too.
		Player pcap = (Player) players.get(new StringBuilder(String.valueOf(id)).toString());
		removePlayer(id);
		if (pcap != null && pcap.isTeam() && pcap.isCaptain()) {
			Team team = pcap.team;
			int num = team.nteam;
			for (int i = 1; i < num; i++) {
				Player p = team.members[i];
				removePlayer(p);
			}
		}
	}

	public void drawPlayersSay(Graphics g) {
		ge.drawMeSay(g);

		Enumeration enumeration = players.elements();
		while (enumeration.hasMoreElements()) {
			NPlayer np = (NPlayer) enumeration.nextElement();
			if (ge.m_map.isVisible(np.posx, np.posy) && np.queryed
					&& !(ge.m_hidenp && !m_role.isTMember(np)))
				ge.drawNPSay(g, np);
		}
	}

	public boolean inShowList(int id) {
		// With no show list every player counts as shown; a negative m_showNpsMax shows none.
		if (m_showNpsId == null)
			return true;

		if (GameEngine.m_showNpsMax < 0)
			return false;

		for (int i = 0; i < m_showNpsId.length; i++) {
			if (m_showNpsId[i] == id)
				return true;
		}

		return false;
	}

	public void dealRecved(NPlayer p) {
		// Hands the player to the loader's first stage; m_loaded stays false until that stage
		// finishes.
		loadingPlayer = p;
		p.queryed = true;
		p.m_loaded = false;
		state = state_load1;
	}

	public void dealRecvLeftPlayer(int id) {
		Tools.print("PlayerManager dealRecvLeftPlayer ");

		state = state_chooseloading;
	}

	public void dealEnterScene() {
		Tools.print("dealEnterScene ---" + GameEngine.m_showNpsMax);
		// A show list is used only when m_showNpsMax is positive and below MAX_NEAR_PLAYER;
		// otherwise every player may be shown.
		if (GameEngine.m_showNpsMax > 0
				&& GameEngine.m_showNpsMax < MAX_NEAR_PLAYER) {
			m_showNpsId = new int[GameEngine.m_showNpsMax];
		} else {
			m_showNpsId = null;
		}

		state = state_chooseloading;
	}

	public void pauseStep() {
		loadStepPause = true;
	}

	public void resumeStep() {
		loadStepPause = false;
	}

	public void destryLoadStep() {
		// Clearing loadStepRun ends the loader loop at its next check; resetting ins makes getIns
		// build a new manager.
		loadStepRun = false;
		clearPlayer();
		players = null;
		m_role = null;
		ins = null;

	}

	public void createLoadStep() {
		if (loadStep == null)
			loadStep = new Thread() {
				public void run() {
					while (loadStepRun) {
						loadPlayersStep();

						try {
							Thread.sleep(100);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

						while (loadStepPause) {
							try {
								Thread.sleep(300);
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			};

		// The loader starts idle until dealEnterScene, dealRecvLeftPlayer or dealRecved gives it
		// work.
		state = state_null;
		loadStep.start();
		Tools.print("createLoadStep finish");
	}

	protected void loadPlayersStep() {

		// Each tick runs one stage, spreading a player's animation loading over three ticks.
		switch (state) {
		case state_load1:
			loadingPlayer.loadAAnim();
			loadingPlayer.m_loaded = true;
			state = state_load2;
			break;
		case state_load2:
			loadingPlayer.loadWAnim();
			loadingPlayer.loadWEAnim();
			state = state_load3;
			break;
		case state_load3:
			loadingPlayer.loadRiderAnim();
			loadingPlayer.loadTitle();
			state = state_chooseloading;
			break;
		case state_chooseloading: {

			// query the first player not yet queried or being queried
			Enumeration enumeration = players.elements();
			while (enumeration.hasMoreElements()) {
				NPlayer p = (NPlayer) enumeration.nextElement();
				// If every player is queried or querying, the state stays here and the table is
				// scanned again next tick.
				if (!p.queryed && !p.querying) {
					ge.reqQueryPlayerInfo(p.id);
					p.querying = true;
					state = state_querywait;
					timerWait = System.currentTimeMillis();
					break;
				}
			}
		}
			break;
		case state_querywait:

			// After 3 seconds without dealRecved the loader moves on; that player keeps querying
			// set, so it is not requested again.
			if (System.currentTimeMillis() - timerWait > 3 * 1000) {
				Tools.print("state_querywait cast longtime , set to next ");
				state = state_chooseloading;
			}

			break;
		case state_null:

			break;
		}
	}
}
