/*
 * Holds one map character's appearance, tile position, movement and speech bubble, for NPCs,
 * players, monsters and the other types that init handles. init loads the sprites for the type
 * once, with loadAnim building a player from body, helmet and weapon layers chosen by item level.
 * It then caches the height and the static shadow image, so it must run before getHeight, drawMark
 * or draw. move turns elapsed time into whole tiles plus an in-tile offset. addBotMsg splits
 * speech text into at most two Message lines, which drawSay renders in a bubble until it times
 * out.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class CNPC {
	/**
	 * Shared by every instance and loaded by the first init call that finds it null.
	 */
	static Image shadow;

	public short id, picid;
	public byte posx, posy, hclass, direction, offsetx, offsety, aclass;
	public String sname;
	public boolean sex;
	public Message npcMessage, npcNextMessage;
	public boolean binit;
	/**
	 * walktime is the time move last ran; once it reaches desttime, move replaces speed with
	 * speednext.
	 */
	public long walktime, desttime;
	/**
	 * Pixels per second, as move adds elapsed milliseconds times speed / 1000 to walkdistance.
	 */
	public float speed;

	public byte type, flag, wlevel;
	public short armor, helmet, weapon;

	// type: 1 : player 2:monster 0:npc
	private Animation anim, aweapon, aarmor, ahelmet, abody, amark, Anisuffer;
	private Monster shrek;
	private Image img, missionTag;
	public long msgtime;
	public String smsg;
	public int msgcnt;
	public float speednext;
	/**
	 * Fractional pixels carried between move calls so slow speeds still add up.
	 */
	public float walkdistance;
	public int tag;

	/**
	 * Set by init to initNPCHeight() - 15 and returned by getHeight; it stays 0 until init
	 * completes.
	 */
	public int m_npcHeight;

	public CNPC(int id) {
		this.id = (short) id;
		binit = false;
		speed = -1;
	}

	/**
	 * img is only dropped, while the animations are destroyed and then dropped.
	 */
	public void destroy() {
		if (img != null) {
			img = null;
		}
		if (anim != null) {
			anim.destroy();
			anim = null;
		}
		if (aweapon != null) {
			aweapon.destroy();
			aweapon = null;
		}
		if (aarmor != null) {
			aarmor.destroy();
			aarmor = null;
		}
		if (ahelmet != null) {
			ahelmet.destroy();
			ahelmet = null;
		}
		if (abody != null) {
			abody.destroy();
			abody = null;
		}
		if (amark != null) {
			amark.destroy();
			amark = null;
		}
		if (Anisuffer != null) {
			Anisuffer.destroy();
			Anisuffer = null;
		}
	}

	public boolean isInit() {
		return binit;
	}

	/**
	 * Work runs only while binit is false. A type 2 character whose monster is not found returns
	 * before binit is set, so a later call tries again.
	 */
	public void init(GameEngine ge) {
		if (!this.binit) {
			if (this.type == 0) {
				String picfile;

				// picid is zero padded to two digits: 7 gives "npc07" and 12 gives "npc12".
				if (this.picid < 10)
					picfile = "npc0" + this.picid;
				else
					picfile = "npc" + this.picid;

				anim = AniManager.getInstance().getAni(
						Tools.makeImageSrc(picfile),
						Tools.makeAnimSrc(picfile));

			} else if (this.type == 1) {
				loadAnim();
			} else if (this.type == 2) {

				shrek = ge.findMonster(this.picid);
				if (shrek == null)
					return;

				// Animated monsters use the "btm" + pic animation, and the others use a single
				// still PNG kept in img.
				if (shrek.isAnimationshow() == true) {
					if (shrek.getPic() == 102)
						anim = AniManager.getInstance().getAni(
								Tools.makeImageSrc("r_kylin"),
								Tools.makeAnimSrc("btm" + shrek.getPic()));
					else {
						Tools.print("cnpc type 2 " + shrek.getPic());
						anim = AniManager.getInstance().getAni(
								Tools.makeImageSrc("btm" + shrek.getPic()),
								Tools.makeAnimSrc("btm" + shrek.getPic()));
					}
				} else {

					String picfile = "btm" + picid + ".png";
					this.img = ImageManager.getIns().getImage("/res/pic/" + picfile);

				}
			} else if (this.type == 3) {

				String picfile;

				if (this.picid < 10)
					picfile = "npc0" + this.picid;
				else
					picfile = "npc" + this.picid;

				abody = AniManager.getInstance().getAni(
						Tools.makeImageSrc(picfile),
						Tools.makeAnimSrc(picfile));

			} else if (this.type == 4) {
			
				Tools.print("npc type 4 , picid  = " + picid);

				// picid 52 is turned into type 0 with the npc07 sprite, so later height and draw
				// calls follow the type 0 path.
				if (this.picid == 52) {
					this.type = 0;
					String picfile = "npc07";
					anim = AniManager.getInstance().getAni(
							Tools.makeImageSrc(picfile),
							Tools.makeAnimSrc(picfile));
				} else {
					String picfile = "btm" + this.picid;
					anim = AniManager.getInstance().getAni(
							Tools.makeImageSrc(picfile),
							Tools.makeAnimSrc(picfile));

				}

			}
			this.binit = true;
			// Runs after loading because initNPCHeight reads anim, img or abody, whichever this
			// type filled.
			m_npcHeight = initNPCHeight() - 15;
			
			
			if(shadow==null)
				shadow = Tools.loadImage("/res/pic/npcshadow.png");
		}
	}

	/**
	 * Effect 1 plays skill3 and any other value plays skill152, once and without looping. The
	 * Animation object is reused, and draw releases it when it ends.
	 */
	public void get_NPCeffect(int effect) {

		
			
			if (Anisuffer == null)
				Anisuffer = new Animation();
			Anisuffer.init("skill" + (effect == 1 ? 3 : 152), "skill"
					+ (effect == 1 ? 3 : 152));
			Anisuffer.SetLoop(false);
		
	}

	/**
	 * Player layers are chosen by sex: false uses the "m" resources and true uses "f". Armor and
	 * helmet image tiers come from the item's m_level.
	 */
	private void loadAnim() {
		AniManager man = AniManager.getInstance();
		
		if (!this.sex) {
			int deta;
			String sname;
			String simg;

			CItem item;

			if (armor == 0) {
				sname = "body";
				abody = AniManager.getInstance().getAni(
						Tools.makeImageSrc("mbody"),
						Tools.makeAnimSrc("body"));
			} else {

				item = ItemManager.getInstance().getItem(armor);

				// Levels 1 or 10 map to tier 1, 20 to 2, 30 or 40 to 3, 50 or 60 to 4, and
				// anything else to 5. For example, armor of level 40 loads image marmor3 with the
				// shared "body" animation.
				if (item.m_level == 1 || item.m_level == 10) {
					deta = 1;
				} else if (item.m_level == 20) {
					deta = 2;
				} else if (item.m_level == 30 || item.m_level == 40) {
					deta = 3;
				} else if (item.m_level == 50 || item.m_level == 60) {
					deta = 4;
				} else {
					deta = 5;
				}

				simg = "marmor" + deta;
				sname = "body";

				abody = AniManager.getInstance().getAni(Tools.makeImageSrc(simg),
						Tools.makeAnimSrc(sname));
			}

			if (helmet > 0) {
				item = ItemManager.getInstance().getItem(helmet);

				// Levels 1 and 10 go straight to tier 1, so deta is only computed for the other
				// levels.
				if (item.m_level == 1 || item.m_level == 10) {
					simg = "mhelmet1";
				} else {
					if (item.m_level == 20) {
						deta = 2;
					} else if (item.m_level == 30 || item.m_level == 40) {
						deta = 3;
					} else if (item.m_level == 50 || item.m_level == 60) {
						deta = 4;
					} else {
						deta = 5;
					}

					simg = "mhelmet" + deta;
				}

				ahelmet = AniManager.getInstance().getAni(
						Tools.makeImageSrc(simg), Tools.makeAnimSrc("mhelmet"));
			}

			if (weapon > 0) {
				CItem it = ItemManager.getInstance().getItem(weapon);

				simg = "mweapon" + (int) it.m_type;
				sname = "mweapon" + (int) it.m_type;

				// With wlevel 7 or more the "e" animation is used, and the image gets "b" from 7
				// to 14 and "g" from 15 up. For example, item type 2 with wlevel 9 gives image
				// mweapon2b and animation mweapon2e.
				if (this.wlevel >= 7) {
					sname = sname + "e";
				}

				simg = "mweapon" + (int) it.m_type;
				if (this.wlevel >= 15)
					simg = simg + "g";
				else if (this.wlevel >= 7)
					simg = simg + "b";

				aweapon = AniManager.getInstance().getAni(
						Tools.makeImageSrc(simg), Tools.makeAnimSrc(sname));
			}
		} else {
			int deta;
			String sname;
			String simg;
			CItem item;

			if (armor == 0) {
				sname = "body";

				abody = AniManager.getInstance().getAni(
						Tools.makeImageSrc("fbody"),
						Tools.makeAnimSrc(sname));

			} else {
				item = ItemManager.getInstance().getItem(armor);

				if (item.m_level == 1 || item.m_level == 10) {
					deta = 1;
				} else if (item.m_level == 20) {
					deta = 2;
				} else if (item.m_level == 30 || item.m_level == 40) {
					deta = 3;
				} else if (item.m_level == 50 || item.m_level == 60) {
					deta = 4;
				} else {
					deta = 5;
				}

				simg = "farmor" + deta;
				sname = "body";

				abody = AniManager.getInstance().getAni(Tools.makeImageSrc(simg),
						Tools.makeAnimSrc(sname));
			}

			if (helmet > 0) {
				item = ItemManager.getInstance().getItem(helmet);
				if (item.m_level == 1 || item.m_level == 10) {
					simg = "fhelmet1";
				} else {
					if (item.m_level == 20) {
						deta = 2;
					} else if (item.m_level == 30 || item.m_level == 40) {
						deta = 3;
					} else if (item.m_level == 50 || item.m_level == 60) {
						deta = 4;
					} else {
						deta = 5;
					}

					simg = "fhelmet" + deta;
				}
				// Names are passed straight to getAni here, not through Tools.makeImageSrc or
				// makeAnimSrc.
				ahelmet = man.getAni(simg, "fhelmet");
			}

			if (weapon > 0) {
				CItem it = ItemManager.getInstance().getItem(weapon);
				simg = "fweapon" + (int) it.m_type;
				// Female weapons ignore wlevel: image and animation both use "fweapon" + type.
				aweapon = man.getAni(simg, simg);
			}

		}

	}

	public void setFlag(int f) {
		// low nibble: mark flag, high nibble: tag bits
		int _flag = f & 0xf;
		// For example, f = 0x12 gives flag 2 and tag 1.
		int _tag = (f & 0xf0) >> 4;

		// Nothing changes unless the mark flag changes, so a new tag with the same flag is
		// ignored. Flags other than 1 to 3 leave amark null.
		if (this.flag != _flag) {
			this.amark = null;
			this.flag = (byte) _flag;
			this.tag = (byte) _tag;
			if (this.flag == 1) {
				amark = AniManager.getInstance().getAni("emark", "emark");
			} else if (this.flag == 2) {
				//可以给任务
				amark = AniManager.getInstance().getAni("qmark2", "qmark");
			} else if (this.flag == 3) {
				//任务未完成
				amark = AniManager.getInstance().getAni("qmark", "qmark");
			}

			// missionTag is loaded only when tag bit 0 is set, and this method never clears it.
			if ((this.tag & 0x1) == 1) {
				this.missionTag = ImageManager.getIns().getImage(
						"/res/pic/missiontag.png");
			}

		}

	}

	public int getWidth() {
		// Always 0.
		return 0;
	}

	public int getHeight() {

		return m_npcHeight;
	}

	/**
	 * Height by type: 0 and 4 take the animation height, 2 the animation or still image, and 1 a
	 * fixed 41. Every other type uses abody.
	 */
	public int initNPCHeight() {
		int h = 0;

		if (this.type == 0 || this.type == 4) {
			Tools.print("--npc img  , type = " + this.type);
			h = anim.getHeight();
		} else if (this.type == 2) {
			if (shrek == null)
				return 0;
			if (shrek.isAnimationshow() == true) {
					// id 416 is given a fixed height instead of its animation's.
					if(this.id  == 416)
					{
						h = 73;
					}
					else
					{
						h=anim.getHeight();
					}

			} else {
				h = img.getHeight();
			}
		} else if (this.type == 1) {
			h = 41;
		} else {
			h = abody.getHeight();
		}

		return h;
	}

	public void drawMark(Graphics g, int x, int y) {
		// Subtracting the height lifts the mark and tag above the character's head.
		int h = getHeight();
		if (flag > 0) {
			amark.DrawAni(g, 1, x + 16, y + 16 - h, true, 0);
		}
		if ((tag & 0x1) == 1) {
			// Draws the 43x13 region at the image origin, shifted left of the tile.
			Tools.drawImage(g, missionTag, 0, 0, 43, 13, x + 8 - 22, y + 10 - h);
		}
	}

	/** 根据不同NPC设置坐标 */
	public void move() {
		// For example, speed 64 over 250 ms adds 16 pixels.
		long curtime = System.currentTimeMillis();

		walkdistance += (float) (curtime - walktime) * speed / 1000;
		walktime = curtime;
		if (walktime >= desttime)
		{
			speed = speednext;
		}
		// offsets wrap into the neighbouring 32-pixel tile
		switch (this.direction) {
		case 2:
			offsety -= walkdistance;
			while (offsety < 0) {
				posy--;
				offsety += 32;
			}
			break;
		case 4:
			offsetx -= walkdistance;
			while (offsetx < 0) {
				posx--;
				offsetx += 32;
			}
			break;
		case 6:
			offsetx += walkdistance;
			while (offsetx >= 32) {
				posx++;
				offsetx -= 32;
			}
			break;
		case 8:
			offsety += walkdistance;
			while (offsety >= 32) {
				posy++;
				offsety -= 32;
			}
			break;
		}
		// The byte offsets took only the whole pixels, so just the fraction is kept: 16.7 leaves
		// 0.7.
		walkdistance -= (float) ((int) walkdistance);
	}

	/**
	 * x and y are the tile's screen corner. Sprites are anchored at x + 16 and y + 32 plus the
	 * in-tile offset. NPCs use frame 0 for directions below 6 and frame 2 otherwise, while
	 * monsters use the reverse.
	 */
	public void draw(Graphics g, int x, int y) {
		if (this.type == 0) {

			// Anchor 20 is Graphics.TOP | Graphics.LEFT in MIDP.
			g.drawImage(shadow, x-16-3, y+10, 20);

			anim.DrawAni(g, x + 16 + this.offsetx, y
					+ 32 + offsety,
					(direction < 6 ? 0 : 2)); //direction
		} else if (this.type == 4) {

			if(id == 30 || id == 218)
			{
				g.drawImage(shadow, x-16-3, y, 20);

				anim.DrawAni(g, x + 16 + this.offsetx, y
						+ 32 + offsety,
						(direction < 6 ? 0 : 2)); //direction
			}
			else
			{
				g.drawImage(shadow, x-16-3, y, 20);

				anim.DrawAni(g, x + 16 + this.offsetx, y
						+ 32 + offsety,
						(direction < 6 ? 0 : 2)); //direction				

			}
		} else if (this.type == 2) {
			if (shrek == null)
				return;

			g.drawImage(shadow, x-16 + this.offsetx, y, 20);
			if (shrek.isAnimationshow() == true) {
				if (anim != null) {
					anim.DrawAni(g, x + 16 + this.offsetx, y
							+ 32 + offsety,
							(direction < 6 ? 2 : 0));
				}
			} else {
				g.drawImage(img, x + 16 - img.getWidth() / 2
						+ offsetx, y + 32 - img.getHeight()
						+ offsety, 20);
			}
		} else if (this.type == 1) {
			// Layers are drawn body, armor, helmet, then weapon, so each later layer covers the
			// earlier ones.
			abody.DrawAni(g, 1, offsetx + x + 16, offsety + y
					+ 24, true, 0);
			if (aarmor != null) {
				aarmor.DrawAni(g, 1, offsetx + x + 16, offsety
						+ y + 24, true, 0);
			}

			if (ahelmet != null) {
				ahelmet.DrawAni(g, 1, offsetx + x + 16,
						offsety + y + 24, true, 0);
			}

			if (aweapon != null) {
				aweapon.DrawAni(g, 1, offsetx + x + 16,
						offsety + y + 24, true, 0);
			}
		} else {
			abody.DrawAni(g, 1, offsetx + x + 16, offsety + y
					+ 24, true, 0);
		}

		//Animation effect
		if (Anisuffer != null) {

			// A finished effect is released so it stops drawing and can be started again.
			if (Anisuffer.IsEnd()) {
				Anisuffer = null;
			} else {
				Anisuffer.DrawAni(g, x + 16 + this.offsetx, y
					+ 32 + offsety, 0); //direction
			}
		}

		Tools.clipGame(g);

	}

	/**
	 * Matches "[*d]" at from with d from 0 to 5 and returns 1, the digit count, or else 0. For
	 * example, "[*3]" returns 1.
	 */
	private int isPItem(String txt, int from) {
		int i = 0;
		if (txt.length() - from >= 4 && txt.charAt(from) == '['
				&& txt.charAt(from + 1) == '*' && txt.charAt(from + 3) == ']') {
			char ch = txt.charAt(from + 2);
			if (ch >= '0' && ch <= '5') {
				i = 1;
			}
		}
		return i;
	}

	/**
	 * The first message fills npcMessage and each later one overwrites npcNextMessage, so only two
	 * lines are kept.
	 */
	private void addMessage(Message m) {
		if (npcMessage == null) {
			npcMessage = m;
		} else {
			npcNextMessage = m;
		}
	}

	/**
	 * Commands are placed on 22-pixel rows. Drawing stops at the first command whose row would
	 * reach the bottom limit. The result is the row count up to the last command drawn.
	 */
	private int drawBotMsg(Graphics g, Message m, int x, int y) {
		int h = 0, dx = x, dy;
		if (m != null) {
			VGCommand v = null;

			for (int i = 0; i < m.m_nvgc; i++) {
				v = m.m_vgc[i];
				g.setColor(v.color);
				if (v.dy * 22 + y + 22 < Const.SCREEN_HEIGHT - 2 - 17) {
					if (v.type == 0 || v.type == 1) {
						dy = y + v.dy * 22;
						g.drawString(v.str, v.dx + dx, dy + 22 - Tools.fh(), 20);
					} else if (v.type == 2) {
						dy = y + v.dy * 22;
						MainCanvas.getIns().getGameEngine().drawFace(
								g,
								v.id,
								v.dx + dx,
								dy + 3);
					} else if (v.type == 3) {
						ShopItem si = v.item;
						if (si != null) {
							if (si.m_type == 0) {
								PItem pi = si.m_pitem;
								if (pi != null) {
									// The item and its image are looked up on first draw and
									// cached on the PItem.
									if (pi.m_image == null) {
										pi.m_item = ItemManager.getInstance()
												.getItem(pi.m_id);
										pi.m_image = ImageManager.getIns()
												.getItemImage(pi.m_item.m_pic);
									}
									if (pi.m_image != null) {
										g.drawImage(pi.m_image, v.dx + dx, v.dy
												* 22 + y, 20);
									}
								}
							} else {
								Pet pet = si.m_pet;
								if (pet.getMonster() == null) {
									Tools.print("<Chat>" + "drawBotMsg3:"
											+ pet.m_id);
								}

								// The pet head image is loaded on first draw and cached on the
								// Pet.
								if (pet.imgHead == null) {
									pet.imgHead = Tools.loadImage("/res/head/mhead"
											+ pet.getMonster().getPic() + ".png");
								}
								g.drawImage(pet.imgHead, v.dx + dx, v.dy * 22
										+ y, 20);

							}
						}
					}
					h = v.dy + 1;

				} else {
					break;
				}

			}
		}
		return h;
	}

	/**
	 * Walks the text, turning "[#n]" emoticons (25 px) and "[*n]" item icons (22 px) into their
	 * own commands. Plain text is gathered until its width passes 100 px, and each full Message
	 * goes through addMessage.
	 */
	public void addBotMsg(String cont) {
		Message m = new Message();
		int dx = 0, line = 0;
		int pos = 0, from = 0, nexp = 0, width = 0, w = 100;
		String txt = cont;
		char ch;
		int len = txt.length();
		while (pos < len) {
			nexp = isExpress(txt, from);
			if (nexp > 0) {
				// If the emoticon would not fit in the 100 px line, the current Message is stored
				// and a new one started.
				if (dx + 25 > 100) {
					this.addMessage(m);
					m = new Message();
					dx = 0;
				}
				VGCommand v = new VGCommand();
				v.type = 2;
				v.dx = dx;
				// The digits sit between "[#" and "]", and from skips nexp + 3 characters. "[#12]"
				// gives nexp 2, id 12 and a 5-character skip.
				v.id = Tools.convertInt(txt.substring(from + 2, from + 2
						+ nexp)); //表情编号
				m.addCommand(v);
				from = from + nexp + 3;
				pos = from;
				dx += 25;
				continue;
			}

			nexp = isPItem(txt, from);
			if (nexp > 0) {
				if (dx + 22 > 100) {
					this.addMessage(m);
					m = new Message();
					dx = 0;
				}

				VGCommand v = new VGCommand();
				v.type = 3;
				v.dx = dx;
				v.dy = line;
				v.pind = Tools.convertInt(txt.substring(from + 2, from
						+ 2 + nexp));
				m.addCommand(v);
				from = from + nexp + 3;
				pos = from;
				dx += 22;
				continue;
			}

			// If a token starts at pos, the text from "from" up to pos is flushed first. The token
			// is then parsed at "from" on the next pass.
			nexp = isExpress(txt, pos);
			if (nexp > 0) {
				VGCommand v = new VGCommand();
				v.type = 0;
				v.str = txt.substring(from, pos);
				v.dx = dx;
				v.dy = line;
				m.addCommand(v);
				dx += width;
				width = 0;
				from = pos;
			} else {
				nexp = isPItem(txt, pos);
				if (nexp > 0) {
					VGCommand v = new VGCommand();
					v.type = 0;
					v.str = txt.substring(from, pos);
					v.dx = dx;
					v.dy = line;
					m.addCommand(v);
					dx += width;
					width = 0;
					from = pos;
				} else {
					ch = txt.charAt(pos);
					width += Tools.getW(ch);
					// The text before the current character is flushed, and pos is not advanced,
					// so that character is measured again at the start of the new Message.
					if (width > w) {
						VGCommand v = new VGCommand();
						v.type = 0;
						v.str = txt.substring(from, pos);
						v.dx = dx;
						v.dy = line;
						m.addCommand(v);

						dx = 0;
						this.addMessage(m);
						m = new Message();
						// move this char to next line.
						from = pos;
						width = 0;
					} else {
						pos++;
					}
				}
			}
		}

		// Text left after the loop becomes the final command.
		if (from < len) {
			VGCommand v = new VGCommand();
			v.str = txt.substring(from);
			v.type = 0;
			v.dx = dx;
			v.dy = line;
			m.addCommand(v);
		}
		this.addMessage(m);
	}

	/**
	 * "[#d]" with d from 1 to 9 returns 1, and "[#1d]" with d from 0 to 8 returns 2, so ids run
	 * from 1 to 18. For example, "[#15]" returns 2.
	 */
	private int isExpress(String txt, int from) {
		int i = 0;
		if (txt.length() - from >= 4 && txt.charAt(from) == '['
				&& txt.charAt(from + 1) == '#') {
			if (txt.charAt(from + 3) == ']') {
				char ch = txt.charAt(from + 2);
				if (ch > '0' && ch <= '9') {
					return 1;
				}
			}
			if (from + 4 < txt.length() && txt.charAt(from + 4) == ']') {
				char chten = txt.charAt(from + 2);
				char ch = txt.charAt(from + 3);
				if ((chten == '1' && ch >= '0' && ch <= '8')) {
					i = 2;
				}
			}
		}
		return i;
	}

	public void drawSay(Graphics g, int x, int y) {
		if (smsg != null) {
			if (this.id == this.id) {
				// The bubble is the text width plus 4, or a fixed 100 px when there is a second
				// line. It is then clamped to stay inside the screen width.
				int line = 1, w = Tools.getW(smsg) + 4, i, h;

				if (npcNextMessage != null) {
					line++;
					w = 100;
				}

				i = x - w / 2;
				if (i < 0) {
					i = 0;
				}
				if (i + w > Const.SCREEN_WIDTH) {
					i = Const.SCREEN_WIDTH - w;
				}
				h = (Tools.fh() + 2) * line;
				int i1 = y - 10 - (line - 1)
						* (Tools.fh() + 2);
				g.setColor(0);
				g.drawRect(i, i1, w, h);
				g.setColor(0xffffff);
				g.fillRect(i + 1, i1 + 1, w - 1, h - 1);
				g.setColor(0);
				drawBotMsg(g, npcMessage, i + 2, i1 - 1);
				h = Tools.fh();
				drawBotMsg(g, npcNextMessage, i + 2, h + i1 + 1);
				long cur = System.currentTimeMillis();
				// Once more than 8000 ms have passed since msgtime, the text and both lines are
				// cleared.
				if (cur - msgtime > 8000) {
					smsg = null;
					npcMessage = npcNextMessage = null;
				}
			}
		}
	}

	public void drawTagSay(Graphics g, int x, int y) {
		int h = Tools.fh() + 2;
		if (smsg != null) {
			if (flag == 0) {
				smsg = null;
			} else {
				// msgcnt cycles from 0 to 40 and the tag shows while it is 20 or less, so it
				// blinks. At 40 the increment gives 41, which resets to 0.
				if (++msgcnt > 40)
					msgcnt = 0;
				if (msgcnt <= 20) {
					int w = Tools.getW(smsg) + 2;
					int i = x - w / 2;
					int i1 = y - Tools.fh();
					g.setColor(0);
					g.drawRect(i, i1, w, h);
					g.setColor(0xffffff);
					g.fillRect(i + 1, i1 + 1, w - 1, h - 1);
					g.setColor(0);
					g.drawString(smsg, i, i1, 0);
				}
			}
		}
	}
}
