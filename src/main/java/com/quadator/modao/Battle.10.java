package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.SuperListBox;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import util.MainMidlet;

public class Battle implements ListLineImpl {
    private byte m_st2;
	private Animation a_baoji;
	private Animation a_heal;
	private Animation a_hit;
	private Animation acall;
	private Animation acast;
	private Animation acatch;
	private Animation adie;
    
    class BTAni {
    	byte ani;
    	byte type;
    	short posx;
    	short posy;
    	int value;
    	Animation anim;
    	Animation animBg;
    	String tip;
    };
    
    class BattleMove {
        byte frame;
        byte type;
        byte actor;
        byte target;
        int value;
    }    
    
    private byte m_mind;	
    
    Thread loadStep;
    boolean loadStepRun = true;
    int[] loading_bid;
    LoadPet[] lps;
    
    private Image imgWin;
    private Image imgLose;

    private boolean bprompt;

    private GameEngine m_ge;
    
	Image imgBt1;
	Image imgBt2;
	Image imgBt3;
	Image imgBt4;
	Image imgBt5;
	Image imgBt8;
	Image imgBt9;
	
    private Image imgBtmenu1;
    private Image imgBtmenu2;
    private Image imgBtmenu3;
    private Image imgMenuTitle;
    private Image imgNumber;
    public Image imgState;

    public void beginBattle(ReadStream rs, boolean watch) {
        int mbid = 0;

        Role me = GameEngine.getChar();
        int num = (int) rs.decodeByte();
        int _pos = rs.getCursor();
        int i;
        // first pass: locate the own character to know which side is friendly
        for (i = 0; i < num; i++) {
            int type = (int) rs.decodeByte();
            if (type == 0) {
                // propmter
                int bid = (int) rs.decodeByte();
                int id = rs.decodeInt();

                int nlen = (int) rs.decodeShort();
                rs.skip(nlen + 10);
            } else if (type == 1) {
                // self
                int bid = (int) rs.decodeByte();
                int id = rs.decodeInt();

                int nlen = (int) rs.decodeShort();
                rs.skip(nlen + 20);
                if (id == me.id) {
                    if (bid < 7) {
                        m_mind = (byte) (bid - 1);
                    } else {
                        m_mind = (byte) (bid - 7);
                    }
                    mbid = bid;
                }
            } else if (type == 2) {
                // pet
            	int bid = rs.decodeByte();
            	int id = rs.decodeInt();
            	int nlen = rs.decodeShort();
                rs.skip(nlen + 2 + 15);
            }
        }
        rs.setCursor(_pos);

        for (i = 0; i < num; i++) {
            int type = (int) rs.decodeByte();
            if (type == 0) {
                // propmter
                int bid = (int) rs.decodeByte();
                int id = rs.decodeInt();
                String name = rs.decodeString();
                boolean fe;
                if ((bid < 7 && mbid < 7) || (bid > 6 && mbid > 6)) {
                    fe = true;
                } else {
                    fe = false;
                }

                int lv = rs.decodeUByte();
                BattleUnit m = addBattleUnit(id, bid, name, watch ? !fe : fe, type);
                m.m_level = (short)lv;
                m.m_maxhp = rs.decodeInt();
                m.m_hp = rs.decodeInt();
                m.m_mtype = rs.decodeByte();
                if (m.m_mtype == 1) {
                    m.chat("我是宝宝，快带我回家吧。");
                } else if (m.m_mtype == 2) {
                    m.chat("此山是我开，留下买路财。");
                } 
                
            } else if (type == 1) {
                // self
                int bid = (int) rs.decodeByte();
                int id = rs.decodeInt();
                String name = rs.decodeString();
                int lv = (int) rs.decodeUByte();
                int xiang = (int) rs.decodeByte();
                int sex = (int) rs.decodeByte();
                int wp = (int) rs.decodeByte();
                int maxhp = rs.decodeInt();
                int curhp = rs.decodeInt();
                int maxmp = rs.decodeInt();
                int curmp = rs.decodeInt();
                boolean fe;
                if ((bid < 7 && mbid < 7) || (bid > 6 && mbid > 6)) {
                    fe = true;
                } else {
                    fe = false;
                }

                BattleUnit m = addBattleUnit(id, bid, name, watch ? !fe : fe, type);
                m.m_level = (short)lv;
                m.m_xiang = (byte)xiang;
                if (sex == 0) {
                    m.m_sex = false;
                } else {
                    m.m_sex = true;
                }
                m.setHp(maxhp,curhp);
                m.m_mp = curmp;
                m.m_maxmp = maxmp;
                m.m_weapon = (byte)wp;
            } else if (type == 2) {
                // pet
            	int bid = (int) rs.decodeByte();
            	int id = rs.decodeInt();
                String name = rs.decodeString();
                int lv = (int) rs.decodeUByte();
                int maxhp = rs.decodeInt();
                int curhp = rs.decodeInt();
                int maxmp = rs.decodeInt();
                int curmp = rs.decodeInt();
                boolean fe;
                if ((bid < 7 && mbid < 7) || (bid > 6 && mbid > 6)) {
                    fe = true;
                } else {
                    fe = false;
                }
                BattleUnit m = addBattleUnit(id, bid, name, watch ? !fe : fe, type);
                m.m_level = (short)lv;
                m.m_hp = curhp;
                m.m_maxhp = maxhp;
                m.m_mp = curmp;
                m.m_maxmp = maxmp;
            }
        }
    }

    private void setPrompt(String m) {
    	NoticeBoard.getIns().init(m);
        bprompt = true;
    }

    private void drawPrompt(Graphics g) {
    	NoticeBoard.getIns().draw(g);
    }

    private void PlaySound(int id, int loop) {
        if (id == 0){
            MainMidlet.playSoundEffect(0);
        }else if (id == 1){
            MainMidlet.playSoundEffect(0);
        }else if (id== 2){
            MainMidlet.playSoundEffect(1);
        }else if (id==3){
            MainMidlet.playSoundEffect(2);
        }
    }
    
    @Override
    public void drawSelected(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align) {
    	MainCanvas.drawSelectLineBar(g, posx, posy, width);
    }
    
    @Override
    public void drawUnSelected(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align) {
    	g.setColor(0xFDDE8C);
    	g.fillRect(posx, posy, width, height);
    }
    
    @Override
    public void drawCommonLineBack(Graphics g, int lineIndex, int posx, int posy, int width, int height, int align, SuperListBox list) {

    }
    
    @Override
    public void drawCommonLineFront(Graphics g, int i, int posx, int posy, int width, int height, int align, SuperListBox line) {
    	if (m_st2 == 5) {
    		Role r = GameEngine.getChar();
    		int dx = posx + 10;
    		int dy = posy + Tools.SUB_CHAR;
    		g.setColor(0x000000);
    		if (line != null && line.needHighLight(i)) {
    			g.setColor(0xff0000);
    		}
    		int id = r.getSkill(i);
    		SkillDef sd = m_ge.findSkill(id);
    		String name = sd.name;
    		g.drawString(name, dx, dy, 20);
    		int mp = r.getSkillMana(i);
    		int num = r.getSkillTarget(i);
    		g.drawString(Integer.toString(mp), (Tools.noteBarX2 + 10), dy, 20);
    		g.drawString(Integer.toString(num), (Tools.noteBarX3 + 10), dy, 20);
    	} else if (m_st2 == 7) {
    		int dx = posx + 10;
    		int dy = posy + Tools.SUB_CHAR;
    		Role r = GameEngine.getChar();
    		int btind = r.getBattlePet();
    		Pet pet = r.getPet(btind);
    		if (pet != null) {
    			pet.mapToActiveSkill();
    			g.setColor(0x000000);
    			if (line != null && line.needHighLight(i)) {
        			g.setColor(0xff0000);
        		}
    			int id = pet.getActiveSkill(i);
    			if (id < 160) {
    				SkillDef sd = m_ge.findSkill(id);
    				String name = sd.name;
    				g.drawString(name, dx, dy, 20);
    				int mp = pet.getActiveSkillMana(i);
    				int num = pet.getSkillTarget(i);
    				g.drawString(Integer.toString(mp), (Tools.noteBarX2 + 10), dy, 20);
    				g.drawString(Integer.toString(num), (Tools.noteBarX3 + 10), dy, 20);
    			}
    		}
    	} else if (m_st2 == 6) {
    		g.setColor(0x000000);
    		int dx = posx + 10;
    		int dy = posy + Tools.SUB_CHAR;
    		Role r = GameEngine.getChar();
    		Pet pet = r.getPet(i);
    		g.drawString(pet.m_name, dx, dy, 20);
    		g.drawString(Integer.toString(pet.m_level),Tools.noteBarX3 + 10, dy, 20);
    	}
    }
    
    @Override
    public KeyResult screenTouched() {
    	return null;
    }

    public void destroy() {
    	imgMenuTitle = null;
		imgBtmenu1 = null;
		imgBtmenu2 = null;
		imgBtmenu3 = null;
		imgState = null;
		imgNumber = null;
		imgWin = null;
		imgLose = null;
		imgBt1 = null;
		imgBt2 = null;
		imgBt3 = null;
		imgBt4 = null;
		imgBt5 = null;
		imgBt8 = null;
		imgBt9 = null;
		loadStepRun = false;
		loadStep = null;
		loading_bid = null;
		if (lps != null) {
			for (int i = 0; i < lps.length; i++) {
				lps[i].destroy();
				lps[i] = null;
			}
		}
		lps = null;
	
		
		if(a_baoji != null){
			a_baoji.free();
			a_baoji = null;
		}
		if(a_heal != null){
			a_heal.free();
			a_heal = null;
		}
		if(acall != null){
			acall.free();
			acall = null;
		}
		if(a_hit != null){
			a_hit.free();
			a_hit = null;
		}
		if(acatch != null){
			acatch.free();
			acatch = null;
		}
		if(acast != null){
			acast.free();
			acast = null;
		}
		if(adie != null){
			adie.free();
			adie = null;
		}
    }
    
    class LoadPet {
    	int num;
    	int mid;
    	int[] bids;
    	
    	LoadPet(int mid) {
    		this.mid = mid;
    		bids = new int[12];
    	}
    	
    	void add(int bid) {
    		bids[num] = bid;
    		num++;
    	}
    	
    	void desc() {
    		Tools.print("LoadPet desc, mid = " + mid + ", add bids_num = " + num);
    	}
    	
    	void destroy() {
    		bids = null;
    	}
    }
}
