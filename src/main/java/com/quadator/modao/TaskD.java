/*
 * Runs the task dialog as a small state machine: the tab for taken tasks, the tab for available
 * tasks, a task's detail page, a popup menu, a popup to pick among several destinations, and a
 * list of route points. draw and handle both branch on the same state field. Server replies arrive
 * through gotPath and gotAvailable, which fill the shared path array and rebuild lineWorldPos. The
 * list boxes call back into drawCommonLineFront, which also reads the state to choose what each
 * row shows. The guide flags live on the engine and are advanced here through finishTaskGuide.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Graphics;

class TaskD implements ListLineImpl {
	private GameEngine ge;
	/**
	 * Holds one of the state_ constants; every draw and handle branch keys off it.
	 */
	private int state;
	/**
	 * Index of the highlighted destination of showTask; the up and down keys in handle keep it
	 * within 0..getDestNum()-1.
	 */
	private int curtag;
	/**
	 * Set by setTaskInfoSt; when true, backing out of the detail page returns true at once instead
	 * of going back to the task list, and the flag is cleared.
	 */
	private boolean m_jumpSt;
	static final byte state_list = 1;
	static final byte state_task_info = 2;
	static final byte state_menu = 3;
	static final byte state_find_more_dest = 4;
	static final byte state_path = 5;
	static final byte state_aviable_task = 6;
	/**
	 * Entry count and entries filled by gotPath or gotAvailable; lineWorldPos rows index into path
	 * in both the path state and the available state.
	 */
	private int npath;
	private WorldPos[] path;
	Task showTask;
	/**
	 * Destination tapped during drawTask via SetPointKeyPos, or -1 for none; handle consumes it
	 * and resets it to -1.
	 */
	private int seldes = -1;
	SuperListBox linetaskList, lineWorldPos;
	/**
	 * 0 is the taken-tasks tab and 1 is the available-tasks tab, matching the order of strLabels.
	 */
	int curTab = 0;
	static String[] strLabels = { "\u5df2\u63a5\u4efb\u52a1", "\u53ef\u63a5\u4efb\u52a1" };

	/**
	 * The task list box is only built when the role has tasks, with its row count fixed at that
	 * moment; otherwise linetaskList stays null and the list state only waits for keys 262144 or
	 * 131072 to close.
	 */
	TaskD(GameEngine ge) {
		this.ge = ge;
		state = state_list;
		int tasknum = GameEngine.getChar().getTaskNum();
		if (tasknum > 0) {
			linetaskList = new SuperListBox(Tools.startLineX11, Tools.startLineNOBarY, Tools.lineWidth11,
					Tools.GAP_32, Tools.scrollCap + 1, tasknum, 20);
			linetaskList.setIListline(this);
		}
	}

	public void init() {
		state = state_list;
	}

	public void setTaskIdx(int pursue) {
		if (linetaskList != null)
			linetaskList.setIndex(pursue);
	}

	private void drawMenu(Graphics g) {
		PopupList.getIns().draw(g);
	}

	private void drawDest(Graphics g) {
		PopupList.getIns().draw(g);
	}

	// Blinking corner brackets around the selected destination
	private void drawSel(Graphics g, int dx, int dy, int w, int h) {
		// Drawn only when m_loopcnt/2 is odd, e.g. counts 2 and 3 draw, 4 and 5 skip, so the
		// brackets toggle every two loops.
		if (ge.m_loopcnt / 2 % 2 == 0)
			return;
		int t;
		t = 5;
		g.setColor(0x00FCFF);
		g.drawLine(dx, dy, dx + t, dy);
		g.drawLine(dx, dy, dx, dy + t);
		g.drawLine(dx, dy + h, dx + t, dy + h);
		g.drawLine(dx, dy + h - t, dx, dy + h);
		g.drawLine(dx + w, dy, dx + w - t, dy);
		g.drawLine(dx + w, dy, dx + w, dy + t);
		g.drawLine(dx + w, dy + h, dx + w - t, dy + h);
		g.drawLine(dx + w, dy + h - t, dx + w, dy + h);
		// Second, inner set of brackets one pixel inside with shorter arms and a different colour,
		// giving a two-tone outline.
		t = 4;
		g.setColor(0x0000FF);
		dx += 1;
		dy += 1;
		h -= 2;
		w -= 2;
		g.drawLine(dx, dy, dx + t, dy);
		g.drawLine(dx, dy, dx, dy + t);
		g.drawLine(dx, dy + h, dx + t, dy + h);
		g.drawLine(dx, dy + h - t, dx, dy + h);
		g.drawLine(dx + w, dy, dx + w - t, dy);
		g.drawLine(dx + w, dy, dx + w, dy + t);
		g.drawLine(dx + w, dy + h, dx + w - t, dy + h);
		g.drawLine(dx + w, dy + h - t, dx + w, dy + h);
	}

	private void drawTask(Graphics g) {
		// Y of the status and award bars depends on screen mode: mode 0 gives 214, plus CENTER_X
		// when centred; mode 1 gives 130; any other mode gives 214.
		int y = MainCanvas.MOBILE_SCREEN == 0 ? (MainCanvas.MOBILE_CENTER ? (257 - 43
				+ MainCanvas.CENTER_X)
				: 257 - 43)

		: (MainCanvas.MOBILE_SCREEN == 1 ? 257 - 127

		: 257 - 43);

		int maxw = Task.taskWidth;
		int maxopw = Task.taskWidth;
		ge.drawNoteBar(g, Tools.noteBarX11, Tools.noteBarY, "\u4efb\u52a1\u76ee\u6807",
				20);
		ge.drawNoteBar(g, Tools.noteBarX11, y, "\u5b8c\u6210\u72b6\u6001",
				20);
		ge.drawNoteBar(g, Tools.noteBarX11, y + Tools.GAP_32 * 2, "\u4efb\u52a1\u5956\u52b1",
				20);
		int x = Tools.startLineX11, fgap = Tools.DEFAULT_LINE_GAP;
		// Task content is only drawn after the server details have arrived; until then only the
		// headings show.
		if (showTask.isQueryedshow()) {
			g.setColor(0x000000);
			int dx, dy;
			dy = Tools.noteBarY + Tools.GAP_32 * 2;
			ComplexText cmsg = showTask.getTarget();
			int line = 0;
			// Starts one gap high so that a segment flagged newline moves down by fgap before it
			// is drawn.
			dy -= fgap;
			for (int i = 0; i < cmsg.ntext; i++) {
				if (cmsg.color[i] == -1)
					g.setColor(0x000000);
				else
					g.setColor(cmsg.color[i]);

				if (cmsg.newline[i]) {
					dx = x;
					dy += fgap;
					line++;
				} else {
					// Segments that continue a line are placed at x plus cmsg.width[i], so width
					// holds the offset from the line start, not the segment's own width.
					dx = x + cmsg.width[i];
				}
				g.drawString(cmsg.text[i], dx, dy - Tools.fh(), 20);
				// Each segment that is a destination gets a touch area; a touch records that
				// destination in seldes for the next handle call.
				for (int j = 0; j < showTask.getDestNum(); j++) {
					if (i == showTask.getDestIndex(j)
							&& ge.SetPointKeyPos(dx - 1, dy - Tools.fh() - 1,
									Tools.getW(cmsg.text[i]) + 1, Tools.fh(),
									false))
						seldes = j;
				}
				if (curtag >= 0 && curtag < showTask.getDestNum() && i == showTask.getDestIndex(curtag)) {
					drawSel(g, dx - 1, dy - Tools.fh() - 1, Tools.getW(cmsg.text[i]) + 1, Tools.fh());
					if(ge.m_guideTaskTaken){
						ge.drawGuideArrowVer(g, dx, dy, GameEngine.GUIDE_TASK[ge.m_guideTaskStep]);
					}
				}
			}
			Tools.DrawTextWarp(g, showTask.getDesc(), Tools.noteBarX11 + ge.m_imgInfobar.getWidth()+20,
					y + Tools.SUB_CHAR, maxw, 0, Tools.DEFAULT_LINE_GAP);
			String s = showTask.getAward();
			if (s != null)
				Tools.DrawTextWarp(g, showTask.getAward(), Tools.noteBarX11 + ge.m_imgInfobar.getWidth()+20,
						y + Tools.GAP_32 * 2 + Tools.SUB_CHAR, maxopw, 0, Tools.DEFAULT_LINE_GAP);
		}
		// Popups are drawn after the task content so they overlay it.
		if (state == state_menu) {
			drawMenu(g);
			if(ge.m_guideTaskTaken)
				ge.drawGuideArrowVer(g, 40+MainCanvas.CENTER_X , Const.SCREEN_HEIGHT-35+MainCanvas.CENTER_Y-PopupList.gapY*2, GameEngine.GUIDE_TASK[ge.m_guideTaskStep]);
		}
		if (state == state_find_more_dest)
			drawDest(g);
	}

	private void drawPath(Graphics g) {
		int y = Tools.noteBarY;
		MainCanvas.getIns().drawST_BK(g, "\u81ea\u52a8\u5bfb\u8def", "\u5bfb\u8def", "\u8fd4\u56de");

		ge.drawNoteBar(g, Tools.noteBarX1, y, "\u540d\u79f0", 20);

		ge.drawNoteBar(g, Tools.noteBarX3, y, "\u5750\u6807", 20);
		if (lineWorldPos != null)
			lineWorldPos.draw(g);

		MainCanvas.drawLinesDeFault(g);
	}

	private void drawAvailable(Graphics g) {
		int y = Tools.noteBarY;

		ge.drawTitleBar(g, Tools.noteBarX11 - 4, y, Tools.noteTitleBarW);

		g.setColor(0xFFFFFF);
		// Centres the text vertically in the title bar: with a bar of 30 and a font of 16, the
		// offset is (30-16)>>1 = 7.
		g.drawString("\u4efb\u52a1\u540d\u79f0", Tools.noteBarX11, y
				+ ((ge.m_imgTitleBar.getHeight() - Tools.fh()) >> 1), 0);

		g.drawString("\u4f4d \u7f6e", Tools.noteBarX3, y
				+ ((ge.m_imgTitleBar.getHeight() - Tools.fh()) >> 1), 0);

		if (lineWorldPos != null)
			lineWorldPos.draw(g);

		MainCanvas.drawLinesDeFault11(g);
		
		if (ge.m_guideTaskAviable) {
			ge.drawGuideArrowHorRight(g, Tools.noteBarX2, Tools.startLineNOBarY+Tools.GAP_32,
					GameEngine.GUIDE_TASK[ge.m_guideTaskStep]);
		}
	}

	/**
	 * Tabs are stacked vertically tabSpace apart, and the current tab is tinted differently.
	 */
	public void drawTab(Graphics g) {
		int ls = Tools.tabStartY, i;
		for (i = 0; i < strLabels.length; i++) {
			if (i == curTab)
				g.setColor(0x4FFDFF);
			else
				g.setColor(0xA8A8A8);
			ge.drawTabBar(g, Tools.tabStartX, ls, strLabels[i], 20);
			ls += Tools.tabSpace;
		}
	}

	/**
	 * The path state uses its own full window; all other states share the tabbed task window and
	 * draw their content over it.
	 */
	public void draw(Graphics g) {
		if (state == state_path)
			drawPath(g);
		else {
			MainCanvas.getIns().drawSTWindow_MidScr(g, "\u4efb\u52a1", "\u786e\u5b9a",
					"\u8fd4\u56de");
			MainCanvas.getIns().drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
			drawTab(g);
			if (state == state_list) {
				Role cur = GameEngine.getChar();
				if (linetaskList != null)
					linetaskList.draw(g);

				MainCanvas.drawLinesDeFault11(g);
				if (ge.m_guideTaskAviable) {
					ge.drawGuideArrowHorRight(g, Tools.startLineX11+5, Tools.tabStartY+Tools.tabSpace,
							GameEngine.GUIDE_TASK[ge.m_guideTaskStep]);
				}
				if (ge.m_guideTaskTaken&&ge.m_guideTaskStep!=0) {
					ge.drawGuideArrowHorRight(g, Tools.noteBarX2, Tools.startLineNOBarY, GameEngine.GUIDE_TASK[ge.m_guideTaskStep]);
				}
			} else if (state == state_aviable_task) {
				drawAvailable(g);
			} else if (state == state_task_info || state == state_menu
					|| state == state_find_more_dest) {
				drawTask(g);
			}
		}
	}

	/**
	 * Opens the detail page directly and moves the list focus to tag, because later handle steps
	 * read the task index from linetaskList.getFocus().
	 */
	public void setTaskInfoSt(int tag, boolean jump) {
		state = state_task_info;
		curtag = 0;
		linetaskList.setIndex(tag);
		m_jumpSt = jump;
	}

	/**
	 * Returns true after starting auto-path, after requesting a task cancel, or on the keys that
	 * leave the dialog; otherwise it returns false.
	 */
	public boolean handle() {
		// Soft-key positions are reset except while a popup owns the keys.
		if (state != state_find_more_dest && state != state_menu)
			ge.SetMenuSKPos();
		if (state == state_list || state == state_aviable_task) {
			handTab();
		}
		Role cur = GameEngine.getChar();
		if (state == state_list) {
			if (linetaskList != null) {
				KeyResult kr = linetaskList.keyPressed(MainCanvas.getIns().m_key_push);
				// Key 2 opens the detail page for the chosen task; an out-of-range index returns
				// false, and a task whose details are missing is requested from the server.
				if (kr.key == 2) {
					cur = GameEngine.getChar();
					int cursel = kr.value;
					if (cursel < 0 || cursel >= cur.getTaskNum())
						return false;
					state = state_task_info;
					curtag = 0;
					Task t = cur.getTask(cursel);
					if (!t.isQueryed()) {
						Tools.print("taskd t req infotask !!!");
						ge.reqInfoTask(t.getID());
					}
					showTask = t;
					if(ge.m_guideTaskTaken){
						ge.m_guideTaskStep=5;
					}
				} else if (kr.key == 1) {
					if (cur.m_bMissonPursueOn) {
						cur.m_curPursueIdx = (short) kr.value;
						ge.reqSaveVal((byte) 1, kr.value);
					}
					return true;
				}
			} else {
				if (ge.press(262144) || ge.press(131072)) {
					return true;
				}

			}
		} else if (state == state_task_info) {
			int cursel = linetaskList.getFocus();
			// Before the details arrive, only key 262144 is handled, as a back key.
			if (!showTask.isQueryedshow()) {
				if (ge.press(262144)) {
					if (m_jumpSt) {
						m_jumpSt = false;
						return true;
					} else
						state = state_list;
				}
			} else {
				// The first tap on a destination selects it; tapping the selected one again sets
				// gonext, which starts auto-path like key 65536. Example: with curtag 0, tapping
				// destination 1 sets curtag to 1, and tapping it again goes there.
				boolean gonext = false;
				if (seldes >= 0) {
					if (curtag != seldes)
						curtag = seldes;
					else
						gonext = true;
					seldes = -1;
				}
				if (ge.press(131072)) {
					state = state_menu;
					 // The popup position depends on screen mode: x is 10 and y is the
					 // screen-specific base minus two popup gaps, shifted by the centre offsets in
					 // centred mode 0. Entry 0 starts auto-path and entry 1 cancels the task; both
					 // are handled in the state_menu branch.
					 if(MainCanvas.MOBILE_SCREEN==0){
						 int x=10+(MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0);
						 int y=415+(MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_Y:0) - PopupList
									.getIns().gapY * 2;
						 PopupList
								.getIns()
								.init(

										x,
										y,
										new String[] {"自动寻路", "取消任务" }
								, false);
					 }else if(MainCanvas.MOBILE_SCREEN==1){
						 int x=10;
						 int y=279 - PopupList.getIns().gapY * 2;
						 PopupList
								.getIns()
								.init(

										x,
										y,
										new String[] {"自动寻路", "取消任务" }
								, false);
					 }
					if(ge.m_guideTaskTaken){
						finishTaskGuide();
					}
				} else if (ge.press(262144)) {
					if (m_jumpSt) {
						m_jumpSt = false;
						return true;
					} else
						state = state_list;
					if(ge.m_guideTaskTaken){
						finishTaskGuide();
					}
				} else if (ge.press(8192)) {
					if (curtag > 0)
						curtag--;
				} else if (ge.press(16384)) {
					if (curtag < showTask.getDestNum() - 1)
						curtag++;
				}
				// A task with no destinations returns false before any pursuit save or pathing.
				if (gonext || ge.press(65536)) {
					if(ge.m_guideTaskTaken){
						finishTaskGuide();
					}
					cur = GameEngine.getChar();
					int num = showTask.getDestNum();
					if (num == 0)
						return false;
					if( cur.m_bMissonPursueOn){
						 cur.m_curPursueIdx =(short) cursel;
						ge.reqSaveVal((byte) 1, cursel);
					}
					{
						ge
								.autoPath(
										showTask.getDestS(curtag),
										showTask.getDestX(curtag), showTask
												.getDestY(curtag));
						// When the role has a main mission, its target is reset to the destination
						// just chosen.
						if(GameEngine.getChar().hasMainMission()!=null){
							ge.reSetMMissonTarget(showTask.getDestS(curtag), showTask.getDestX(curtag), showTask.getDestY(curtag));
						}
						return true;
					}
				}
			}
		} else if (state == state_menu) {
			KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			int cursel;
			if (kr.key == 2) {
				// The task comes from the list focus rather than showTask.
				Task t = cur.getTask(linetaskList.getFocus());
				cursel = kr.value;
				if (cursel == 0 && t != null) {
					GameEngine.getChar();
					int num = t.getDestNum();
					if (num == 0)
						return false;
					// With one destination, pathing starts at once. With more, a centred popup
					// lists them: for a screen width of 240, dx = (240-110)>>1 = 65; for a height
					// of 320 and 3 destinations, dy = (320-90)>>1 = 115.
					if (num == 1) {
						ge.autoPath(t.getDestS(0), t.getDestX(0), t
								.getDestY(0));
						if(GameEngine.getChar().hasMainMission()!=null){
							ge.reSetMMissonTarget(t.getDestS(0), t.getDestX(0), t.getDestY(0));
						}
						return true;
					}
					{
						int dx = (Const.SCREEN_WIDTH - 110) >> 1;
						int size = t.getDestNum();
						String[] strs = new String[size];
						for (int i = 0; i < size; i++)
							strs[i] = t.getDestName(i)

						;
						int dy = (Const.SCREEN_HEIGHT - size * 30) >> 1;
						PopupList.getIns().init((int) dx, (int) dy, strs, true);
						state = state_find_more_dest;
					}
				} else if (cursel == 1 && t != null) {
					GameEngine.getChar();
					ge.reqCancelTask(t.getID());
					return true;
				}
			} else if (kr.key == 1) {
				state = state_task_info;
			}
		} else if (state == state_find_more_dest) {
			// The popup index equals the destination index because the strings were built in
			// destination order.
			KeyResult kr = PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
			int cursel;
			if (kr.key == 2) {
				cur = GameEngine.getChar();
				Task t = cur.getTask(linetaskList.getFocus());
				cursel = kr.value;
				ge.autoPath(t.getDestS(cursel), t.getDestX(cursel), t
						.getDestY(cursel));
				if(GameEngine.getChar().hasMainMission()!=null){
					ge.reSetMMissonTarget(t.getDestS(cursel), t.getDestX(cursel), t.getDestY(cursel));
				}
				return true;
			} else if (kr.key == 1) {
				state = state_task_info;
			}
		} else if (state == state_path || state == state_aviable_task) {
			if (lineWorldPos != null) {
				KeyResult kr = lineWorldPos.keyPressed(MainCanvas.getIns().m_key_push);
				int cursel;
				if (kr.key == 2) {
					Tools.print("task hand  press ok!");
					cursel = kr.value;
					if (cursel < path.length) {
						ge.autoPath(path[cursel].sid, path[cursel].posx,
								path[cursel].posy);
						// Records the chosen point's coordinates on the engine alongside the
						// auto-path request.
						ge.autoPathNpcx = path[cursel].posx;
						ge.autoPathNpcy = path[cursel].posy;
						if(GameEngine.getChar().hasMainMission()!=null){
							ge.reSetMMissonTarget(path[cursel].sid, path[cursel].posx, path[cursel].posy);
						}
					}
					if(ge.m_guideTaskAviable){
						finishTaskGuide();
					}
					return true;
				} else if (kr.key == 1) {
					if (ge.m_guideTaskAviable) {
						finishTaskGuide();
					}
					return true;
				}
			} else {
				// With an empty list, keys 131072 and 262144 close the dialog.
				if (ge.press(131072)||ge.press(262144) ) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Hit-tests both tab rectangles and stops at the first hit; a tap on the current tab does
	 * nothing. Tab 0 returns to the list at once. Tab 1 saves the pursued index, asks the server
	 * for available tasks and shows a wait message; the state only switches when gotAvailable
	 * runs.
	 */
	private void handTab() {
		int i;
		for (i = 0; i < 2; i++) {
			if (ge.SetPointKeyPos(Tools.tabStartX, Tools.tabStartY
					+ Tools.tabSpace * i, Tools.tabWidth, Tools.tabHeight, false)) {
				if (i != curTab) {
					curTab = i;
					if (curTab == 0) {
						state = state_list;
						if(ge.m_guideTaskAviable){
							finishTaskGuide();
						}
					} else {
						Role cur = GameEngine.getChar();
						int cursel;
						if (linetaskList != null)
							cursel = linetaskList.getFocus();
						else
							cursel = -1;
						if(cur.m_bMissonPursueOn){
							cur.m_curPursueIdx = (short) cursel;
							ge.reqSaveVal((byte) 1, cursel);
						}
						ge.reqAvailableTask();
						ge.setWait("\u8bf7\u7a0d\u5019..", true);
					}
				}
				return;
			}
		}
	}

	/**
	 * Reads a count byte, then for each entry a name string, a short scene id and byte x and y;
	 * this order must match the stream. An empty reply leaves lineWorldPos null, and the path
	 * state still shows.
	 */
	public void gotPath(ReadStream rs) {
		npath = rs.decodeByte();
		path = new WorldPos[npath];
		WorldPos ph;
		for (int i = 0; i < npath; i++) {
			path[i] = ph = new WorldPos();
			ph.name = rs.decodeString();
			ph.sid = rs.decodeShort();
			ph.posx = rs.decodeByte();
			ph.posy = rs.decodeByte();
		}
		if (npath > 0) {
			Tools.print("task go path ----");
			lineWorldPos = new SuperListBox(Tools.startLineX, Tools.startLineY,
					Tools.lineWidth, Tools.GAP_32, Tools.scrollCap, npath,
					20);
			lineWorldPos.setIListline(this);
		} else
			lineWorldPos = null;
		state = state_path;
	}

	/**
	 * Same stream layout as gotPath but with the wider list geometry; it also selects tab 1 and
	 * clears the wait message shown by handTab.
	 */
	public void gotAvailable(ReadStream rs) {
		npath = rs.decodeByte();
		path = new WorldPos[npath];
		WorldPos ph;
		for (int i = 0; i < npath; i++) {
			path[i] = ph = new WorldPos();
			ph.name = rs.decodeString();
			ph.sid = rs.decodeShort();
			ph.posx = rs.decodeByte();
			ph.posy = rs.decodeByte();
		}
		if (npath > 0) {

			lineWorldPos = new SuperListBox(Tools.startLineX11, Tools.startLineY,
					Tools.lineWidth11, Tools.GAP_32, Tools.scrollCap, npath,
					20);
			lineWorldPos.setIListline(this);
		} else
			lineWorldPos = null;
		state = state_aviable_task;
		curTab = 1;
		ge.cancelWait();
		if(ge.m_guideTaskAviable){
			ge.m_guideTaskStep=3;
		}
	}
	/**
	 * Advances the guide in two stages. If the available-task guide is active, it ends that guide,
	 * starts the taken-task guide at step 0 and saves both flags with reqSaveVal types 7 and 8.
	 * Otherwise it ends the taken-task guide and sets the step to -1.
	 */
	private void finishTaskGuide(){
		if(ge.m_guideTaskAviable){
			ge.m_guideTaskAviable=false;
			GameEngine.getChar().m_guideTipFlag[0]=false;
			ge.reqSaveVal((byte) 7, 0);
			ge.m_guideTaskStep=0;
			ge.m_guideTaskTaken=true;
			GameEngine.getChar().m_guideTipFlag[1]=true;
			ge.reqSaveVal((byte) 8, 2);
		}else{
			ge.m_guideTaskTaken=false;
			ge.m_guideTaskStep=-1;
			GameEngine.getChar().m_guideTipFlag[1]=false;
			ge.reqSaveVal((byte) 8, 0);
		}
	}
	public void drawSelected(Graphics g, int index, int x, int y, int w, int h, int align) {
		MainCanvas.drawSelectLineBar(g, x, y, w);
	}

	/**
	 * Fills the row with a flat colour, then restores the game clip.
	 */
	public void drawUnSelected(Graphics g, int index, int x, int y, int w, int h, int align) {
		g.setColor(0xFDDE8C);
		g.fillRect(x, y, w, h);
		Tools.clipGame(g);

	}

	public void drawCommonLineBack(Graphics g, int index, int x, int y, int w, int h, int align, SuperListBox line) {
	}

	/**
	 * Row text depends on the state: the list shows task names from the role, the path state shows
	 * a name plus "(x,y)", and the available state shows a name plus the scene name, which is
	 * omitted when findScene returns null. Highlighted rows are red.
	 */
	public void drawCommonLineFront(Graphics g, int index, int lineX, int lineY, int linewidth, int hLine, int talign,
			SuperListBox line) {
			int TextY = lineY + Tools.SUB_CHAR;
		if (state == state_list) {
			g.setColor(0x000000);
			if (line != null && line.needHighLight(index))
				g.setColor(0xFF0000);
			Role cur = GameEngine.getChar();
			Task t = cur.getTask(index);
			g.drawString(t.getName(), lineX + 20, TextY, 20);
		} else if (state == state_path) {
			g.setColor(0x000000);
			if (line != null && line.needHighLight(index))
				g.setColor(0xFF0000);
			g.drawString(path[index].name, lineX, TextY, 20);
			String str = "("
					+ Integer.toString(path[index].posx) + ","
					+ Integer.toString(path[index].posy) + ")";
			g.drawString(str, Tools.noteBarX3, TextY, 20);
		} else if (state == state_aviable_task) {
			g.setColor(0x000000);
			if (line != null && line.needHighLight(index))
				g.setColor(0xFF0000);
			g.drawString(path[index].name, lineX, TextY, 20);
			String str = ge.findScene(path[index].sid)

			;
			if (str != null)
				g.drawString(str, Tools.noteBarX3, TextY,
						20);
		}
	}

	public KeyResult screenTouched() {
		return null;
	}

}
