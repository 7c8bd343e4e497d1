/*
 * Describes one map sprite (an NPC, monster, effect or character) that loads its graphics lazily
 * and then paints them at a given screen position. The caller fills the public fields such as type
 * and picid after construction, then calls init(), which picks static images or animations by type
 * and stores them in private fields. binit makes later init() calls do nothing. For type 5,
 * loadAnim() picks a random body, overlay and facing. draw() branches on the same type value, so
 * it expects init() to have run with the same type and picid.
 */
package com.quadator.modao;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

class Enemy
{
	/**
	 * Owning engine; used only to look up the Monster record for picid in init() and draw().
	 */
	private GameEngine m_parent;

	/**
	 * Set by init() once graphics are loaded; while true, further init() calls skip loading.
	 */
	public boolean	binit;
	public short	id;
	public byte		type;
	/**
	 * Selects the graphics: the file number for NPC images, the monster id for type 2, and for
	 * type 5 the bound of the random variant draw in loadAnim().
	 */
	public short	picid;
	public byte		aclass;
	public byte		hclass;
	public byte		wlevel;
	public short	weapon;
	public short	armor;
	public short	helmet;
	public boolean	sex;
	public byte		posx,posy;
	public byte		flag;
	public byte		face;
	/**
	 * Static picture used by type 0, and by type 2 when the monster is not animated; other types
	 * leave it null.
	 */
	private Image  img;

	// 角色动画
	private Animation	Ani;
	/**
	 * Main body animation, loaded for type 3 and type 5 and drawn by the type 1, type 5 and
	 * fallback branches of draw().
	 */
	private Animation abody;
	/**
	 * For the phoenix character variants this holds the phenixEff layer rather than an armor
	 * overlay.
	 */
	private Animation ani_armor;// 盔甲
	/**
	 * Kept only by the phoenix variants; loadAnim() clears it for every other variant.
	 */
	private Animation ani_Light;// 外光
	/**
	 * Ground shadow, loaded for types 2 and 5 and drawn beneath the sprite.
	 */
	private Animation ani_shadow;

	/***************************************************************************
	 * 构造函数
	 **************************************************************************/
	public Enemy( GameEngine parent , int sprid )
	{
		m_parent = parent;
		id  = (short)sprid;
		// No graphics are loaded here; set type and picid first, then call init().
		binit = false;
	}

	/**
	 * Lets callers skip init() when the graphics are already in place.
	 */
	public boolean isInit()
	{
		return binit;
	}

	public void init()
	{
		// Guard that makes the loading below run once per object.
		if( !binit )
		{
			// 类型 0 普通NPC , 2 怪物NPC , 4 特效动画 , 5 角色
			if( type == 0 )
			{
		        String picfile = "";
		        // Numbers below 10 get a leading zero, e.g. picid 7 gives npc07.png and picid 12
		        // gives npc12.png.
		        if( picid < 10 )
				{
					picfile = ("npc0"+picid)+".png";
				}
				else
				{
					picfile = "npc"+picid+".png";
				}
				img = ImageManager.getIns().getImage( "/res/pic/"+picfile );
			}
			else if(type == 5)//角色
			{
				loadAnim();
			}
			else if( type == 2 )
			{
				// Monsters get a shadow whether they end up animated or static.
				ani_shadow = AniManager.getInstance().getAni(Tools.makeImageSrc("shadow"),
		    			Tools.makeAnimSrc("shadow"));
				String picfile = "btm"+picid+".png";
				// The Monster record decides between an animation and the static btm<picid>.png
				// image; when no record is found, the static image is used.
				Monster pm = m_parent.findMonster(picid);
				if( pm != null && pm.isAnimationshow() )
				{
					//"r_calabash"，"r_wolf"，"r_kylin"都是虚拟形象，不按照配表显示动画
					if(picid == 100)
				    	picfile = "r_calabash";
				    else if(picid == 101)
				    	picfile = "r_wolf";
				    else if(picid == 102)
				    	picfile = "r_kylin";
					else//一般怪物按照怪物表的显示layer图片显示
						picfile = "btm"+pm.getPic();
					
					// Example: picid 7 with a Monster whose getPic() returns 3 loads animation
					// btm3, while the static fallback would have been btm7.png.
					Ani = AniManager.getInstance().getAni(Tools.makeImageSrc(picfile),
		        			Tools.makeAnimSrc(picfile));
				}
				else
				    img = ImageManager.getIns().getImage( "/res/pic/"+picfile );
			}
			else if( type == 3 )
			{
				String picfile = "";
				// Same zero padding as type 0 but without the .png suffix, since the name goes
				// through Tools.makeImageSrc and makeAnimSrc instead of a /res/pic path.
				if( picid < 10 )
				{
					picfile = ("npc0"+picid);
				}
				else
				{
					picfile = "npc"+picid;
				}
				abody = AniManager.getInstance().getAni(Tools.makeImageSrc(picfile),
		    			Tools.makeAnimSrc(picfile));
			}
			else if( type == 4 )
			{
				// Effect animations are named directly after picid, e.g. picid 5 loads btm5.
				Ani = AniManager.getInstance().getAni(Tools.makeImageSrc("btm"+picid),
		    			Tools.makeAnimSrc("btm"+picid));
			}

			// Set after all branches, so a type with no branch here (such as 1) is marked
			// initialized with nothing loaded.
			binit = true;
		}
	}
	/**
	 * Facing chosen at random in loadAnim() and passed to every type 5 layer, so all layers face
	 * the same way.
	 */
	private int m_aniDir;
	private void loadAnim()
	{
		AniManager man = AniManager.getInstance();
		int r = 0;
		
		// Larger picid values widen the random draw, so r can reach later variants; any picid
		// other than 2, 3 or 4 uses the same bound as 1.
		if( picid==1 )
			r = Tools.getRandom(6);
		else if( picid==2 )
			r = Tools.getRandom(12);
		else if( picid==3 )
			r = Tools.getRandom(18);
		else if( picid==4 )
			r = Tools.getRandom(21);
		else
			r = Tools.getRandom(6);
		// Shifts the draw so that a result of 0 selects r = 4, the first variant below; e.g. a
		// draw of 3 gives r = 7, the calabash body with the r_calabash_armour_n overlay.
		r += 4;
		
	    String picFile = "";
	    String animFile = "";
	    // Variants come in groups of six per body (calabash 4–9, wolf 10–15, kylin 16–21). The
	    // first three use the _leather overlay and the next three use _armour, and within each
	    // group the image suffix cycles _n, _b, _g. E.g. r = 14 is r_wolf with overlay image
	    // r_wolf_armour_b and animation r_wolf_armour.
	    if(r == 4)//葫芦皮
	    {
	    	picFile = "r_calabash";
	    	animFile = "r_calabash";
	    	
	    	String shadowFile = animFile + "_shadow";
	    	// The shadow is loaded through getAniT, with one name used for both image and
	    	// animation (here r_calabash_shadow).
	    	ani_shadow = man.getAniT(shadowFile,shadowFile);
	    	abody = man.getAni(picFile,animFile);
	    	
	    	// Each material has one shared animation file and the suffix switches only its image,
	    	// so the three variants of a material reuse the same frames.
	    	animFile += "_leather";
	    	picFile = animFile + "_n";
	    	ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 5)//葫芦皮
	    {
	    	picFile = "r_calabash";
	    	animFile = "r_calabash";
			
	    	String shadowFile = animFile + "_shadow";
	    	ani_shadow = man.getAniT(shadowFile,shadowFile);
	    	abody = man.getAni(picFile,animFile);
	    	
	    	animFile += "_leather";
	    	picFile = animFile + "_b";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 6)//葫芦皮
	    {
	    	picFile = "r_calabash";
	    	animFile = "r_calabash";
			
	    	String shadowFile = animFile + "_shadow";
	    	ani_shadow = man.getAniT(shadowFile,shadowFile);
	    	abody = man.getAni(picFile,animFile);
	    	
	    	animFile += "_leather";
	    	picFile = animFile + "_g";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 7)//葫芦铁
	    {
	    	picFile = "r_calabash";
	    	animFile = "r_calabash";
			
	    	String shadowFile = animFile + "_shadow";
	    	ani_shadow = man.getAniT(shadowFile,shadowFile);
	    	abody = man.getAni(picFile,animFile);
	    	
	    	animFile += "_armour";
	    	picFile = animFile + "_n";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 8)//葫芦铁
	    {
	    	picFile = "r_calabash";
	    	animFile = "r_calabash";
			
	    	String shadowFile = animFile + "_shadow";
	    	ani_shadow = man.getAniT(shadowFile,shadowFile);
	    	abody = man.getAni(picFile,animFile);
	    	
	    	animFile += "_armour";
	    	picFile = animFile + "_b";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 9)//葫芦铁
	    {
	    	picFile = "r_calabash";
	    	animFile = "r_calabash";
			
	    	String shadowFile = animFile + "_shadow";
	    	ani_shadow = man.getAniT(shadowFile,shadowFile);
	    	abody = man.getAni(picFile,animFile);
	    	
	    	animFile += "_armour";
	    	picFile = animFile + "_g";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 10)//狼皮
	    {
        	picFile = "r_wolf";
        	animFile = "r_wolf";
    		
        	String shadowFile = animFile + "_shadow";
            ani_shadow = man.getAniT(shadowFile,shadowFile);
            abody = man.getAni(picFile,animFile);
	    	animFile += "_leather" ;
	    	picFile = animFile + "_n";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 11)//狼皮
	    {
        	picFile = "r_wolf";
        	animFile = "r_wolf";
    		
        	String shadowFile = animFile + "_shadow";
            ani_shadow = man.getAniT(shadowFile,shadowFile);
            abody = man.getAni(picFile,animFile);
	    	animFile += "_leather" ;
	    	picFile = animFile + "_b";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 12)//狼皮
	    {
        	picFile = "r_wolf";
        	animFile = "r_wolf";
    		
        	String shadowFile = animFile + "_shadow";
            ani_shadow = man.getAniT(shadowFile,shadowFile);
            abody = man.getAni(picFile,animFile);
	    	animFile += "_leather" ;
	    	picFile = animFile + "_g";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 13)//铁狼
	    {
        	picFile = "r_wolf";
        	animFile = "r_wolf";
    		
        	String shadowFile = animFile + "_shadow";
            ani_shadow = man.getAniT(shadowFile,shadowFile);
            abody = man.getAni(picFile,animFile);
	    	animFile += "_armour" ;
	    	picFile = animFile + "_n";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 14)//铁狼
	    {
        	picFile = "r_wolf";
        	animFile = "r_wolf";
    		
        	String shadowFile = animFile + "_shadow";
            ani_shadow = man.getAniT(shadowFile,shadowFile);
            abody = man.getAni(picFile,animFile);
	    	animFile += "_armour" ;
	    	picFile = animFile + "_b";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 15)//铁狼
	    {
        	picFile = "r_wolf";
        	animFile = "r_wolf";
    		
        	String shadowFile = animFile + "_shadow";
            ani_shadow = man.getAniT(shadowFile,shadowFile);
            abody = man.getAni(picFile,animFile);
	    	animFile += "_armour" ;
	    	picFile = animFile + "_g";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 16)//麒麟皮
	    {
	    	picFile = "r_kylin";
	    	animFile = "r_kylin";

    		String shadowFile = animFile + "_shadow";
    		ani_shadow = man.getAniT(shadowFile,shadowFile);
    		abody = man.getAni(picFile,animFile);
    		
    		animFile += "_leather";
    		picFile = animFile + "_n";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 17)//麒麟皮
	    {
	    	picFile = "r_kylin";
	    	animFile = "r_kylin";
			
			String shadowFile = animFile + "_shadow";
			ani_shadow = man.getAniT(shadowFile,shadowFile);
			abody = man.getAni(picFile,animFile);
			
	    	animFile += "_leather";
	    	picFile = animFile + "_b";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 18)//麒麟皮
	    {
	    	picFile = "r_kylin";
	    	animFile = "r_kylin";
			
			String shadowFile = animFile + "_shadow";
			ani_shadow = man.getAniT(shadowFile,shadowFile);
			abody = man.getAni(picFile,animFile);
			
	    	animFile += "_leather";
	    	picFile = animFile + "_g";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 19)//麒麟铁
	    {
	    	picFile = "r_kylin";
	    	animFile = "r_kylin";
			
			String shadowFile = animFile + "_shadow";
			ani_shadow = man.getAniT(shadowFile,shadowFile);
			abody = man .getAni(picFile,animFile);
			
	    	animFile += "_armour";
	    	picFile = animFile + "_n";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 20)//麒麟铁
	    {
	    	picFile = "r_kylin";
	    	animFile = "r_kylin";

			String shadowFile = animFile + "_shadow";
			ani_shadow = man.getAniT(shadowFile,shadowFile);
			abody = man.getAni(picFile,animFile);			
			
	    	animFile += "_armour";
	    	picFile = animFile + "_b";
			ani_armor = man.getAni(picFile,animFile);
	    }
	    else if(r == 21)//麒麟铁
	    {
	    	picFile = "r_kylin";
	    	animFile = "r_kylin";
			
			String shadowFile = animFile + "_shadow";
			ani_shadow = man.getAniT(shadowFile,shadowFile);
			abody = man.getAni(picFile,animFile);
			
	    	animFile += "_armour";
	    	picFile = animFile + "_g";
			ani_armor = man.getAni(picFile,animFile);
			
	    }
	    else if(r == 22)//40品凤凰
	    {
        	// Phoenix variants 22–24 differ only in grade: body image r_phenix_40/_70/_90 with
        	// animation r_phenix, plus phenixEff and phenixLight layers of that grade in place of
        	// armor.
        	picFile = "r_phenix";
        	animFile = "r_phenix";
    		
        	String shadowFile = animFile + "_shadow";
            ani_shadow = man.getAniT(shadowFile,shadowFile);
            picFile = animFile + "_40";
            String gradeStr = "_40";
            String ss = "phenixEff";
            String ll = "phenixLight";
            abody = man.getAni(picFile,animFile);
			if(gradeStr != null)
			{
			    ani_armor = man.getAni(ss + gradeStr,ss);
			    ani_Light = man.getAni(ll + gradeStr,ll);
			}
	    }
	    else if(r==23)//70品凤凰
	    {
        	picFile = "r_phenix";
        	animFile = "r_phenix";
    		
        	String shadowFile = animFile + "_shadow";
            ani_shadow = man.getAniT(shadowFile,shadowFile);
            picFile = animFile + "_70";
            String gradeStr = "_70";
            String ss = "phenixEff";
            String ll = "phenixLight";
            abody = man.getAni(picFile,animFile);
			if(gradeStr != null)
			{
			    ani_armor = man.getAni(ss + gradeStr,ss);
			    ani_Light = man.getAni(ll + gradeStr,ll);
			}
	    }
	    else if(r == 24)//90品凤凰
	    {
        	picFile = "r_phenix";
        	animFile = "r_phenix";
    		
        	String shadowFile = animFile + "_shadow";
            ani_shadow = man.getAniT(shadowFile,shadowFile);
            picFile = animFile + "_90";
            String gradeStr = "_90";
            String ss = "phenixEff";
            String ll = "phenixLight";
            abody = man.getAni(picFile,animFile);
			if(gradeStr != null)
			{
			    ani_armor = man.getAni(ss + gradeStr,ss);
			    ani_Light = man.getAni(ll + gradeStr,ll);
			}
	    }
	    
		m_aniDir = Tools.getRandom(4);
		
		// Ensures that only the phoenix variants paint the outer light layer in draw().
		if(r<22)
		    ani_Light = null;
	}

	/***************************************************************************
	 * 取得宽度
	 * 
	 * @return int 宽度
	 **************************************************************************/
	public int getWidth()
	{
		return 0;
	}

	/**
	 * Every branch anchors the sprite 8 pixels right of x, so the graphic is horizontally centred
	 * there.
	 */
	public void draw( Graphics g, int x, int y)
	{
		if( type == 0 )
		{
			//绘制阴影
			if(ani_shadow != null)
            	ani_shadow.DrawAni(g, x+8, y+16+8, 0);
			
			// Centres the image on x+8 and puts its bottom edge on y+16; e.g. a 24×32 image at
			// (100, 50) is drawn from (96, 34).
			g.drawImage( img, x+8-img.getWidth()/2, y+16-img.getHeight(), Graphics.TOP|Graphics.LEFT );
		}
		else if( type == 2 )
		{
			//绘制阴影
			if(ani_shadow != null)
            	ani_shadow.DrawAni(g, x+8, y+16+8, 0);
		
		    // The monster table is checked again here, so the choice between the animated and
		    // static path follows the current isAnimationshow() value rather than the one seen in
		    // init().
		    Monster pm = m_parent.findMonster(picid);
		    if( pm != null && pm.isAnimationshow() )
		    {
		    	// Loads the animation on first draw if init() did not, using plain btm<pic> names
		    	// without the Tools path helpers.
		    	if(Ani == null)
					Ani = AniManager.getInstance().getAni("btm"+pm.getPic(),
		    			"btm"+pm.getPic());
		    	
				Ani.DrawAni( g , x+8, y+16, 0 );
		    }
		    else
		    	g.drawImage( img, x+8-img.getWidth()/2, y+16-img.getHeight(), Graphics.TOP|Graphics.LEFT );
		}
		else if( type == 1 )
		{
			// 直接画动画，不画阴影
			abody.DrawAni(g,1,x+8,y+16,true, 0);
		}
		else if( type == 4 )// 动画
		{
			Ani.DrawAni( g , x+8, y+16, 0 );
		}
		else if( type == 5 )//角色
		{
            // Layers are painted back to front: the optional light, then shadow, body, and finally
            // armor or phoenix effect. All share the same facing and are anchored at y+12, 4
            // pixels higher than the other types.
            if(ani_Light!=null)
                ani_Light.DrawAni(g, m_aniDir, x+8, y+12, true, 0);
			ani_shadow.DrawAni(g, m_aniDir, x+8, y+12, true, 0);
            abody.DrawAni(g, m_aniDir, x+8, y+12, true, 0);
            ani_armor.DrawAni(g, m_aniDir, x+8, y+12, true, 0);
		}
		else
		{
			// Type 3 and any other type without its own branch draw abody with the fixed direction
			// 1.
			abody.DrawAni(g,1,x+8,y+16,true, 0);
		}
	}
}
