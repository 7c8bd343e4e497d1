/*
 * Stores a monster's id, picture number and five growth ranges, which callers address with 1-based
 * indexes.
 */
package com.quadator.modao;

class Monster {
	private short m_id;
	private short m_pic;
	private boolean m_isAnimationshow;
	private short[] m_mingu = new short[5];
	private short[] m_maxgu = new short[5];

	public Monster(int id) {
		m_id = (short) id;
	}

	public void setPic(int i) {
		m_pic = (short) i;
	}

	public void setAniorFrame(int isAnim) {
		if (isAnim == 1) {
			m_isAnimationshow = true;
		} else
			m_isAnimationshow = false;

	}

	public boolean isAnimationshow() {
		return true;
	}

	public int getID() {
		return m_id;
	}

	public int getPic() {
		return m_pic;
	}

	/**
	 * Valid indexes are 1 to 5; 0 or 6 throws ArrayIndexOutOfBoundsException.
	 */
	public void setGrowupMin(int index, int v) {
		m_mingu[index - 1] = (short) v;
	}

	public void setGrowupMax(int index, int v) {
		m_maxgu[index - 1] = (short) v;
	}

	public int getMaxGu(int index) {
		return m_maxgu[index - 1];
	}

	/**
	 * Sums max minus min over all five slots: mins of 1 and maxes of 3 in each slot give 10.
	 */
	public int getMaxGuTotal() {
		int ct = 0;
		for (int i = 0; i < 5; i++) {
			ct += m_maxgu[i] - m_mingu[i];
		}
		return ct;
	}

	public int getMinGu(int index) {
		return m_mingu[index - 1];
	}
}
