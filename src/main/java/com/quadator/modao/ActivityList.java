/*
 * Runs the activity-list screen with three tabs. handle watches for touches on the tabs and, when
 * the tab changes, sends a request through ge.reqQueryActivity and shows a wait message. recvLists
 * later decodes the reply into ListObject rows, builds a SuperListBox over them and cancels the
 * wait. The list box calls back into the ListLineImpl methods here to paint each row. Choosing a
 * row either starts auto-pathing to the activity's location or, for a highLight of 5, asks to
 * enter the arena.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Graphics;

public class ActivityList implements ListLineImpl{

	SuperListBox listActs;
	private ListObject []m_objs;
	
	private GameEngine ge;

	/**
	 * Index of the selected tab; the server's reply in recvLists also overwrites it.
	 */
	private int state ;
	static final String[] labels = {"今日活动","明日活动","节日活动",};
	static final byte state_today = 0 ;
	static final byte state_festival = 1 ;
	static final byte state_tomorrow = 2 ;
	public ActivityList( GameEngine ge ){
		this.ge = ge;
	}

	/**
	 * Returns true when a row was chosen, when the list box reported key 1, or, with no list, when
	 * either key mask was pressed.
	 */
	public boolean handle( ) {
		boolean keyPress = false ;
		for( int i =0 ;i < 3 ;i++ ){
			if ( ge.SetPointKeyPos( Tools.tabStartX,Tools.tabStartY+Tools.tabSpace*i, Tools.tabWidth, Tools.tabHeight, false ) ){
				// Touching the tab that is already selected does nothing, so no duplicate request
				// is sent. The old rows are dropped so they can't be selected before the reply
				// arrives.
				if ( i != state ){
					state = i;
					ge.reqQueryActivity( state );
					listActs = null;
					ge.setWait("请稍候..", true);
				}
				
				break;
			}
		}
		
		ge.SetMenuSKPos();

		if ( listActs != null ){
			KeyResult kr = listActs.keyPressed( MainCanvas.getIns().m_key_push ) ;
			if ( kr.key == 2 ){
				int select = kr.value ;
				// Every row except those marked 5 walks to the row's scene id and x/y, and the
				// spot is stored so the engine can interact automatically on arrival.
				if ( m_objs[ select ].highLight != 5 ){
					ge.autoPath( m_objs[ select ].path.sid , m_objs[ select ].path.posx, m_objs[ select ].path.posy ) ;
					ge.needAutoInter = true;
					ge.autoPathNpcx=m_objs[select].path.posx;
					ge.autoPathNpcy=m_objs[select].path.posy;
					// While the character has a main mission, that mission's target is moved to
					// this location.
					if (GameEngine.getChar().hasMainMission() != null){
						// 刷新主线目标
						ge.reSetMMissonTarget(m_objs[select].path.sid,m_objs[select].path.posx,m_objs[select].path.posy);
					}
				}else{
					// In this state the arena request is never sent; a tip is shown and the screen
					// reports the key as handled.
					if (GameEngine.getChar().m_isInKunLun) {
						ge.setTip("当前场景不能进入!");
						return true;
					}
					ge.reqArenaPersonal( 1 );
				}
				keyPress = true;
			}else if ( kr.key == 1 ){
				keyPress = true; 
			}
		}else{
			if ( ge.press( 131072 ) || ge.press( 262144 ) ){
				keyPress = true; 
			}
			
		}
		return keyPress ;
	} 

	public void draw( Graphics g ) {
		//画对话外框
		MainCanvas.getIns().drawSTWindow_MidScr(g, "活动列表", "确定", "返回");
		//画中部框
		MainCanvas.drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
		
		//  画Tab 条
		drawTab(g );
		
		ge.drawTitleBar(g, Tools.noteBarX11-4, Tools.noteBarY, Tools.noteTitleBarW );
		g.setColor( 16777215 );
		// Text is centred vertically in the title bar by (bar height − font height) >> 1; a
		// 24-pixel bar with a 16-pixel font gives an offset of 4.
		g.drawString( "活动名称", Tools.noteBarX11, Tools.noteBarY + (ge.m_imgTitleBar.getHeight()-Tools.fh()>>1), 0 );
		g.drawString( "活动时间", Tools.noteBarX2, Tools.noteBarY + (ge.m_imgTitleBar.getHeight()-Tools.fh()>>1), 0 );
		g.drawString( "活动位置", Tools.noteBarX3, Tools.noteBarY + (ge.m_imgTitleBar.getHeight()-Tools.fh()>>1), 0 );

		if ( this.listActs != null ){
			this.listActs.draw( g ) ;
		}
		MainCanvas.drawLinesDeFault11(g);
	}
	private void drawTab(Graphics g ) {
		int y = Tools.tabStartY;
		for( int i=0;i < labels.length;i++ ){
			if ( state == i )
				g.setColor( 5242367 );
			else
				g.setColor( 11053224 ) ;

			ge.drawTabBar( g, Tools.tabStartX , y , labels[i], 20 );

			y += Tools.tabSpace;
		}
		
	}

	/**
	 * The reply must be decoded in this order: tab byte, count byte, then for each row name, time,
	 * location name, scene short, x byte, y byte and highLight byte. A count of 0 leaves no list
	 * box, so handle falls back to the key masks.
	 */
	public void recvLists( ReadStream stream ) {
		state = stream.decodeByte();
		int count = stream.decodeByte();
		//填充数据
		m_objs = new ListObject[ count ];
		for( int i =0; i< count ;i++ ){
			String name = stream.decodeString();
			Tools.print("acti, recv name = "+name);
			String time = stream.decodeString();
			WorldPos path = new WorldPos(); 
			path.name = stream.decodeString();
			path.sid = stream.decodeShort() ;
			path.posx = stream.decodeByte() ;
			path.posy = stream.decodeByte() ;
			m_objs[i] = new ListObject(); 
			m_objs[i].name = name;
			m_objs[i].time = time;
			m_objs[i].path = path;	
			m_objs[i].highLight = stream.decodeByte();
		}
		if ( count != 0 ){
			// The box has one line per row and uses this object to paint them.
			listActs = new SuperListBox( Tools.startLineX11,Tools.startLineY, Tools.lineWidth11,Tools.GAP_32,
					Tools.scrollCap, count, 20 );
			listActs.setIListline( this );
		}else{
			listActs = null;
		}
		ge.cancelWait();
	}
	public void drawSelected(Graphics g, int index, int cmdX, int cmdY, int width, int gap , int align) {

	    MainCanvas.drawSelectLineBar(g, cmdX, cmdY, width);

	}

	public void drawUnSelected(Graphics g, int index, int cmdX, int cmdY, int width, int gap , int align) {
		g.setColor( 16637580 );
		g.fillRect( cmdX, cmdY, width , gap );
		
	}

	public void drawCommonLineBack(Graphics g, int index, int cmdX, int cmdY,
			int width, int gap, int align, SuperListBox list) {
		
	}

	public void drawCommonLineFront(Graphics g, int index,int cmdX, int cmdY, int width, 
								int gap , int align, SuperListBox line ) {
		Tools.clipGame(g) ;
		int x = cmdX;
		int y = cmdY;
		x += 10;
		y += Tools.SUB_CHAR; 
    	// Rows with highLight 1 are drawn in red, and so is any line the box asks to highlight;
    	// all others are drawn in black.
    	if ( this.m_objs[index].highLight == 1 ){
	    	g.setColor( 16711680 );
		}else{
			g.setColor( 0 );
		}
	      
	    if ( line.needHighLight( index ) ){
            g.setColor( 16711680 );
        } 
		
        String sts = this.m_objs[index].name;
        g.drawString( sts, x, y, 20 );
        x = Tools.noteBarX2;
        g.drawString( m_objs[index].time, x, y, 20 );
        x = Tools.noteBarX3;
        g.drawString( m_objs[index].path.name, x, y, 20 );
		
	}

	public KeyResult screenTouched() {
		return null;
	}
    /**
     * 活动列表
     */
	
    class ListObject {
    	String name;
    	String time;
    	WorldPos path;
    	byte highLight;	//这个活动的状态
    }

}
