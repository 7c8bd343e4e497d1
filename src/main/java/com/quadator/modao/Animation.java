/*
 * Holds an animation built from clips of one image: LoadAnimation reads a byte table of clip
 * rectangles, then frames, then actions, handing every frame the clip table and every action the
 * frame array. init and initByScreen read the image and data file, load the table, turn looping on
 * and select action 0, so one of them must run before any draw or query. One action is current at
 * a time, and size, frame, end and draw calls all forward to it, passing the image on each draw.
 * clone3 gives a copy its own actions but shares the image, clips and frames.
 */
package com.quadator.modao;

import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Animation
{
	private Image img_clip;   	//clip图片  

	private short m_nClips;   	//clip数
	private short m_Clips[][];    //Clip [m_Clips] , 每clip有x,y,w,h四个参数

	private byte m_nFrames;
	private Frame m_Frames[];   //Frame [m_Frames]

	private byte m_nActions;
	private Action m_Actions[]; //action[m_nActions]

	public boolean m_isdisplay = true;
	private byte m_CurAni      = 0;     //当前Action
	/**
	 * Last selected action, compared in SetCurAni to tell when the selection really changes.
	 */
	private byte m_OldAni      = 0;
	
	/**
	 * Only the actions are copied, each through clone2; the image, clip table and frame array are
	 * shared by reference. The copy starts on action 0 with display on, like any new instance.
	 */
	public Animation clone3()
	{
		Animation ani=new Animation();
		ani.m_nActions=this.m_nActions;
		ani.m_Actions=new Action[ani.m_nActions];
		for(int i=0;i<this.m_nActions;i++)
			ani.m_Actions[i]=this.m_Actions[i].clone2();
		ani.m_Frames=this.m_Frames;
		ani.m_nFrames=this.m_nFrames;
		ani.m_nClips=this.m_nClips;
		ani.m_Clips=this.m_Clips;
		ani.img_clip=this.img_clip;
		return ani;
	}

	public int getHeight()
	{
		return m_Actions[m_CurAni].getHeight();
	}
	public int getWidth()
	{
		return m_Actions[m_CurAni].getWidth();
	}
	public void getHalf()
	{
		return;
	}
	
	public void Setisdisplay(boolean state)
	{
		m_isdisplay=state;
	}
	
	/**
	 * Sums column 1 of the given action's m_FrameInfo over rows 0 to m_nFrames-1.
	 */
	public int getTimes(int CurAction)
	{
		int back=0;
		for(byte i=0;i<this.m_nFrames;i++)
		{
			back+=m_Actions[CurAction].m_FrameInfo[i][1];
		}
		return back;
	}
		
	/**init a animation
	 * @param img picture file stored in res/pic folder 
	 * @param dat file stored in /res/ani
	 */
	public void init(String img,String dat)
	{
		Image m = Tools.loadImageCommon("/res/pic/" + img +".png");
		init(m, dat);
	}
	
	public void initByScreen(String img,String dat)
	{
		Image m = Tools.loadImage("/res/pic/" + img +".png");
		SetClipImg(m);
		try
		{
			InputStream iStream =Tools.load("/res/ani/"+dat+".dat");
			// A null stream is only logged; the read below then throws, and the catch logs again.
			if(iStream == null)
			{
				Tools.print("animation initByScreen is "+iStream +"  , dat = "+dat);
			}
			// The data is taken in one read into a fixed 3000-byte buffer, smaller than the 8000
			// bytes init uses.
			byte[] byGetdata = new byte[3000];
			iStream.read(byGetdata);
			LoadAnimation(byGetdata, 0);	
			iStream.close();
		}
		catch ( Exception ex )
		{
			Tools.print("Open /res/ani/"+dat+".dat error!");	       	
		}
		
		// Looping is set on action 0, which is still current here; on a new instance SetCurAni(0)
		// then leaves the frame alone, because m_OldAni already starts at 0.
		SetLoop(true);
		SetCurAni(0);
	}
	public void init(Image img, String dat)
	{
		SetClipImg(img);
		try
		{
			InputStream iStream =Tools.loadCommon("/res/ani/"+dat+".dat");
			if(iStream == null)
			{
				Tools.print("animation init is "+iStream +"  , dat = "+dat);
			}
			byte[] byGetdata = new byte[8000];
			iStream.read(byGetdata);
			LoadAnimation(byGetdata, 0);	
			iStream.close();
		}
		catch ( Exception ex )
		{
			Tools.print("Open /res/ani/"+dat+".dat error!");	       	
		}
		
		SetLoop(true);
		SetCurAni(0);
	}

	//释放空间
	public void free()
	{
		// Only this object's image reference is dropped; copies made by clone3 keep their own.
		img_clip = null;
	}

	//释放资源
	public void destroy()
	{
		free();
	}

	//设置当前action
	public void SetCurAni(int no)
	{
		// An index at or past the action count falls back to 0, e.g. 5 with 3 actions gives 0. The
		// action is rewound only when the selection changes, so reselecting the current one every
		// tick lets it keep playing.
		m_CurAni = (byte)(no >= m_nActions ? 0 : no);
		if(m_OldAni != m_CurAni){
			m_OldAni = m_CurAni;
			m_Actions[m_CurAni].JumpFrame((byte)0);
		}
	}

	public void Reset()
	{
		//当前action设为0...
		for(int i=0 ; i<m_nActions ; i++){
			m_Actions[i].Reset();
		}
	}
	public void Reset(int no){
		m_Actions[m_CurAni].JumpFrame((byte)0);
	}
	//下一action
	public void NextAni()
	{
		// After the last action this wraps to 0 through the range check in SetCurAni.
		SetCurAni(m_CurAni+1);
	}

	//得到当前action号缘..
	public byte GetCurAni()
	{
		return m_CurAni;
	}

	//得到该动作共有几帧
	public int GetFrameTotal(int ani)
	{
		return m_Actions[ani].GetFrameTotal();
	}
	
	public int GetFrameNum(int ani)
	{
		return m_Actions[ani].GetFrameNum();
	}

	//得到当前帧
	public byte GetFrameNo()
	{
		return m_Actions[m_CurAni].GetFrameNo();
	}

	//查看是否为最后一帧
	public boolean IsEnd()
	{
		return m_Actions[m_CurAni].IsEnd();
	}

	//设置是否循环播放
	public void SetLoop(boolean loop)
	{
		// Only the current action is changed; the others keep their own setting.
		m_Actions[m_CurAni].SetLoop(loop);
	}

	//设置clip图片
	public void SetClipImg(Image img)
	{
		img_clip = img;
	}

	//装载动画数据
	public void LoadAnimation(byte byGetdata[], int index)
	{
		int i,j;				//循环参数
		int pos;				//记录装载到的位置
		int pos2;
		try
		{
			//装载clips
			m_nClips = (byGetdata[index++]);
			// The count byte is signed, so 256 is added to read it as 0 to 255; byte -56 becomes
			// 200.
			if (m_nClips<0)  m_nClips+=256;
			m_Clips = new short[m_nClips][4];
			pos = index;
			for(i=0; i<m_nClips; i++)
			{
				for(j=0; j<4; j++)
				{
					// Each clip takes four 2-byte values, so the clip block is 8 bytes per clip.
					m_Clips[i][j] = Tools.readShort(byGetdata, pos);
					pos += 2;
				}
			}

			//装载frames
			m_nFrames = (byGetdata[pos++]);
			m_Frames = new Frame[m_nFrames];
			for(i=0; i<m_nFrames; i++)
			{
				m_Frames[i] = new Frame();
				// LoadFrame returns the offset just past its frame, so the frames are read one
				// after another.
				pos = m_Frames[i].LoadFrame(byGetdata, pos);
				m_Frames[i].SetClips(m_Clips);

			}


			//装载actions及其指向的frames
			m_nActions = (byGetdata[pos]);
			pos2 = pos + 1;
			m_Actions = new Action[m_nActions];
			for(i=0; i<m_nActions; i++)
			{
				m_Actions[i] = new Action();
				// LoadAction also returns the next offset, and every action gets the whole frame
				// array.
				pos2 = m_Actions[i].LoadAction(byGetdata, pos2);
				m_Actions[i].SetFrames(m_Frames);
			}

		}
		catch ( Exception ex )
		{
			// A malformed table stops loading here, keeping whatever arrays were already built.
			ex.printStackTrace();
		}
	}

	//画当前帧
	public void DrawAni(Graphics g, int x, int y, int attr)
	{
		if(m_isdisplay){
			
			// Guards against drawing before any data was loaded.
			if( m_Actions == null )
			{
				return;
			}
			
			if( m_Actions[m_CurAni] == null )
			{
				return;
			}
			
			m_Actions[m_CurAni].Draw(g, img_clip, x, y, (short)attr);
		}
	}
	
	public void DrawAniX(Graphics g, int x, int y, int attr)
	{
		if(m_isdisplay){
			
			if( m_Actions == null )
			{
				return;
			}
			
			if( m_Actions[m_CurAni] == null )
			{
				return;
			}
			
			m_Actions[m_CurAni].DrawX(g, img_clip, x, y, (short)attr);
		}
	}

	public void DrawAniQuick(Graphics g, int x, int y, int attr)
	{
		if(m_isdisplay){
			// Unlike DrawAni, this does no null checks, so the actions must already be loaded.
			Action act = m_Actions[m_CurAni];
			m_Actions[m_CurAni].DrawQuick(g, img_clip, x, y, (short)attr);
		}
	}
	public void DrawAni(Graphics g, int frame, int x, int y, int attr)
	{
		if(m_isdisplay)
			m_Actions[m_CurAni].Draw(g, img_clip, frame, x, y, (short)attr);
	}


	//画当前周
	public void DrawAni(Graphics g, int no, int x, int y, boolean loop, int attr)
	{
		if(m_isdisplay){
			// Selecting the same action each call does not rewind it, so calling this every tick
			// plays the action through.
			SetCurAni((byte)no);
			SetLoop(loop);
			DrawAni(g, x, y, attr);
		}
	}
	public void DrawAniX(Graphics g, int no, int x, int y, boolean loop, int attr)
	{
		if(m_isdisplay){
			SetCurAni((byte)no);
			SetLoop(loop);
			DrawAniX(g, x, y, attr);
		}
	}
	
	public void DrawAniTicker(Graphics g, int x, int y, int attr,boolean _ticker)
	{
		if(m_isdisplay)
			m_Actions[m_CurAni].Draw(g, img_clip, x, y, (short)attr,_ticker);
	}

	
	
	//画第ani_id周的第frame_id帧
	public void DrawFrame(Graphics g, int ani_id, int frame_id, int x, int y, int attr)
	{
		SetCurAni(ani_id);
		// The jump comes after the selection, so the requested frame is drawn even when the action
		// is unchanged; it still happens when display is off.
		m_Actions[m_CurAni].JumpFrame((byte)frame_id);
		DrawAni(g, x, y, attr);
	}


	//输出no号动作的帧信息(debug only)
	public void dump(int no)
	{
		m_Actions[no].dump();
	}
}
