/*
 * Keeps up to three players packed at the front of members, with nteam counting the filled slots.
 * After each add, and after each removal that leaves a member, members[0] recalculates the team
 * speed.
 */
package com.quadator.modao;

class Team {
	int nteam = 0;
	public Player[] members = new Player[3];

	public void destroy() {

	}

	public Team() {

	}

	public void addPlayer(Player pl) {
		int i;
		// The duplicate check starts at slot 1; a match is replaced in place and returns without a
		// speed update. If there is no match and the team is full, the player is not stored,
		// though isPauseLeaving is still cleared.
		for (i = 1; i < nteam; i++) {
			if (members[i].id == pl.id) {
				members[i] = pl;
				pl.team = this;
				members[i].isPauseLeaving = 0;
				return;
			}
		}
		pl.isPauseLeaving = 0;
		if (nteam < 3) {
			members[nteam++] = pl;
			pl.team = this;
		}
		members[0].UpdatePlayerspeed();
	}

	public boolean isMember(int id) {
		boolean b = false;
		for (int i = 0; i < nteam; i++)
			if (members[i].id == id) {
				b = true;
				break;
			}
		return b;
	}

	public void removePlayer(Player pl) {
		int i;
		int ind = -1;
		for (i = 0; i < nteam; i++) {
			if (members[i].id == pl.id) {
				ind = i;
				break;
			}
		}
		if (ind != -1) {
			members[ind] = null;
			// Shifts later members left to keep the array packed: removing index 0 of 3 moves
			// slots 1 and 2 to 0 and 1, clears slot 2, and leaves nteam at 2.
			for (i = ind; i < nteam - 1; i++) {
				members[i] = members[i + 1];
			}
			members[nteam - 1] = null;
			nteam--;
			if(nteam>0)
					members[0].UpdatePlayerspeed();
		}
	}
}
