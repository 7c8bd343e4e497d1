package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.ItemsGrid;
import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.NoticeBoardImpl;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Graphics;

import util.MainMidlet;

public class Interact implements NoticeBoardImpl,
		InputBoardImpl, ListLineImpl,AnchorImpl  {
	
	public DialogTree diaTree;
	public int cursel;
	
	private int[] m_input=new int[5];
	private int menusel;
		
	
	public int m_state;
	public int m_subState;
	
	private int m_page;
	private int[] optid;//选项id,如果是对话或者没有选项，则只有一个表示下一句的对话id
	private String[] smsNumber;
	private String[] smsContent;
	private long m_timeStart;
	private int m_leftTime;
	private boolean response;
	
	private Shop m_shop;
	private int m_curQuestion;
	//隐藏按钮
	private boolean m_bNoneFunction;
	//隐藏按钮tab位置选中
	private int m_selectedFunc=-1;
	static int boxStartX1=181;
	static int boxStartX3=161;
	static int boxStartY=233;
	private boolean m_showtip;
	
	
	private int m_nbank;
	private PItem[] m_bank;
	
	private Backpack m_backpack;
	
	private GameEngine ge;
	NoticeBoard interBox;
	private int pageBangList;//当前需要加载的帮派ui的页码
	boolean loadingBangList=false;//是否在加载帮派列表
	boolean needLoadBangList=true; //判断是否需要加载 下一页帮派信息
	private int acttype;
	private int examOpt;
	
	SuperListBox lineOpts;
	private GObject[] m_rank;
	private SuperListBox lineBangList;
	private SuperListBox lineBangHistory;
	public void handleMyRes() {
		ge.SetMenuSKPos();
		if(m_state==0){
			//普通状态中，可以选中和切换包裹物品
			boolean gonext=false;
			int startX=38,startY=83, gapx=64;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				startX=(MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0)+38;
				startY=(MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_Y:0)+83;
				gapx=64;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				startX=17;
				startY=56;
				gapx=40;
			} 
			for(int i=0;i<4;++i){
				if(ge.SetPointKeyPos(startX+gapx*i,startY,ItemsGrid.itembackW,ItemsGrid.itembackH,false)){
					if(cursel!=i){
						cursel=i;
					}else{
						gonext=true;
					}
					break;
				}
			}
			if(gonext || ge.press(131072) || ge.press(65536)){
				if(cursel<m_nbank && m_bank[cursel]!=null){
					m_state=1;
					String[] strs={"采集","修缮","提速"};
					int sx=cursel*51+63; 
					int sy=102;
					PopupList.getIns().init(sx,sy,strs,true);
				}
			}else if(ge.press(262144)){
				ge.reqInteract(0);
			}else if(ge.press(8192)){
				if(cursel>0){
					cursel--;
				}
			}else if(ge.press(16384)){
				if(cursel<3){
					cursel++;
				}
			}
		}else if(m_state==1){
			KeyResult kr =PopupList.getIns().keyPressed(MainCanvas.getIns().m_key_push);
            if(kr.key==2){
            	int menusel=kr.value;
            	ge.reqInteract(1,menusel==0?1:menusel+2,m_bank[cursel].m_bangresID);
            }else if(kr.key==1){
            	m_state=0;
            }
		}
	}

	public void handleBangHistory() {
		ge.SetMenuSKPos();
		if(lineBangHistory!=null){
			KeyResult kr =lineBangHistory.keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==1 ||kr.key==2){
				ge.reqInteract(0);
			}
		}else{
			if(ge.press(131072)||ge.press(262144)){
				ge.reqInteract(0);
			}
		}
	}
		
	public void handleBanglist() {
		ge.SetMenuSKPos();
        if(lineBangList!=null){
            KeyResult kr =lineBangList.keyPressed(MainCanvas.getIns().m_key_push);
            if(kr.key==2 ||kr.key==8){
            	ge.reqInteract(1,1,m_rank[kr.value].id);
            }else if(kr.key == 1 ){
            	ge.reqInteract(0);
            }else if(kr.key==10){
                //加载下一页排行信息
            	if(kr.value % 20 == 0 && needLoadBangList && !loadingBangList) {
                	loadingBangList = true;
    				Tools.print("-----interact go next page !!");
                	ge.reqInteract(1,0,pageBangList+1);
                }
            }
        }else{
            if(ge.press(262144)||ge.press(131072)){
            	ge.reqInteract(0);
            }
        }
        
    }
	public void handleMaster() {
		ge.SetMenuSKPos();
		if(lineBangList!=null){
			KeyResult kr =lineBangList.keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2 ||kr.key==8){
				ge.reqInteract(1,m_rank[kr.value].id);
			}else if(kr.key == 1 ){
				ge.reqInteract(0);
			}else if(kr.key==10){
				if(kr.value==20){
					Tools.print("-----interact go next page !!");
					ge.reqInteract(1,0,m_page+1);
				}
			}
		}else{
			if(ge.press(262144)||ge.press(131072)){
				ge.reqInteract(0);
			}
		}
	}


	
	public void handleExam() {
		m_leftTime=(30-(int)((System.currentTimeMillis()-m_timeStart)/1000))%60;
		if(m_leftTime<=0){
			if(m_leftTime==0){
				ge.reqInteract(1,m_curQuestion*10);
			}
		}else{
			int tipstarty=300+14;
			int tipgap=140;
			if (MainCanvas.MOBILE_SCREEN == 0) {
				tipstarty=(MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_Y:0)+300+14;
				tipgap=140;
			} else if (MainCanvas.MOBILE_SCREEN == 1) {
				tipstarty=215+1;
				tipgap=95;
			} 
			KeyResult kr2 =interBox.keyPressed(MainCanvas.getIns().m_key_push);
			KeyResult kr =lineOpts.keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2||kr2.key==2){
                if(!response){
                	ge.reqInteract(1,optid[kr.value]);
                	response=true;
                }
			}else if(kr.key==1 || kr2.key==1){
				ge.reqInteract(0);
			}
			//this.m_bNoneFunction下面的隐藏操作
			if(!this.m_bNoneFunction){
				byte op=3;
				boolean b=false;
				for (int i = 4; i < 4+3; i++) {
					if(ge.SetPointKeyPos(boxStartX3+(i-4)*tipgap,tipstarty,Tools.tabWidth,Tools.tabHeight,false)){
						if(i==4)
						{
							if((examOpt&0x20)!=0)
							{
								op++;
								m_selectedFunc=i;
								b=true;
							}
						}
						else if(i==5 )
						{
							if((examOpt&0x20)!=0)
								op++;
							if((examOpt&0x40)!=0)
							{
								op++;
								b=true;
								m_selectedFunc=i;
							}
						}
						else if(i==6)
						{
							if((examOpt&0x20)!=0)
								op++;
							
							if((examOpt&0x40)!=0)
								op++;
						
							if((examOpt&0x80)!=0)
								{
									op++;
									b=true;
									m_selectedFunc=i;
								}
						}
					}
				}

				if(b)
				{
					m_bNoneFunction=true;
					cursel=0;
					if(!response){
						Tools.print("inter press tip !!!  "+op);
						ge.reqInteract(1,optid[op]);
						response=true;
					}
				}
			}
		}
	}
	
	public boolean handle() {
		switch(acttype){
		case -1:
			handleDefault();
			break;
		case 1:
			KeyResult kr =interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
				if(!response){
					ge.reqInteract(1);
					response=true;
				}
			}else if(kr.key==1){
				ge.reqInteract(0);
				return true;
			}
			break;
		case 2:
			KeyResult kr2 =interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if(kr2.key==2){
				int cursel = kr2.value;
	
				if(!response && cursel < optid.length){
					Tools.print("inter act kr2.value = "+kr2.value);
					//调用发短信
					if (smsNumber!=null && smsContent!=null && cursel < smsNumber.length) {
						if (smsNumber[cursel]!=null && smsContent[cursel]!=null) {
							int index=MainMidlet.getMobileOperateIndex();
							if (index==0 ) {
								String num="10661700";
								String msg="824";
								if(Tools.SendSMS(num, msg)){
									ge.reqInteract(1,optid[cursel]);
								}
								else{
									ge.reqInteract(0);
								}
							} else {
								ge.reqInteract(1,optid[cursel]);
								String url="http://sqq.3g.qq.com";
								MainCanvas.getIns().go(url);
							}
						}
						else {
							Tools.print("inter opt no sms !!!");
							ge.reqInteract(1,optid[cursel]);
						}
					} else {
						Tools.print("inter opt no sms !!!");
						ge.reqInteract(1,optid[cursel]);
					}
					response=true;
				}
			}else if(kr2.key==1){
				ge.reqInteract(0);
				return true;
			}
			break;
		case 3:
			handleCase();
			break;
		case 4:
			handleShop();
			break;
		case 5:
			return handleMsg();
		case 6:
			handlePet();
			break;
		case 7:
			handlePackage();
			break;
		case 8:
			return handleLearnSkill();
		case 10:
			handleBMoney();
			break;
		case 11:
			handleBank();
			break;
		case 12:
			handleOIdent();
			break;
		case 13:
			handleOMake();
			break;
		case 14:
			handleDoItem();
			break;
		case 15:
			handleCItem();
			break;
		case 16:
			handleCMaterial();
			break;
		case 17:
			handleRank();
			break;
		case 18:
			handleSelAttr();
			break;
		case 19:
			handleBanglist();
			break;
		case 20:
        	handleMyRes();
			break;
		case 21:
        	handleBangGoods();
			break;
		case 22:
        	handleBangMoney();
			break;
		case 23:
        	handleBangHistory();
			break;
		case 24:
        	handleWeddinglist();
			break;
		case 25:
        	handleNumdinner();
			break;
        case 26:
        	handleHunting();
        	break;
        case 27:
        	handleMyHunting();
        	break;
        case 28:
        	handleReleaseHunting();
        	break;
        case 29:
        	handleTradeCrystal();
        	break;
        case 30:
        	handlePetBank();
        	break;
        case 31:
        	handleMaster();
        	break;
        case 33:
        	handleExam();
        	break;
        case 35:
        	handleOralExam();
        	break;
        case 37:
        	//对话树处理后还会走默认处理
        	handleTree();
        	handleDefault();
        	break;
        case 38:
        	handleReleaseHuntingHy();
        	break;
        case 36:
        	handleDoArtifact();
        	break;
		}
		return false;
	}
	
	/**
	 * 处理法宝操作的状态机
	 */
	private void handleDoArtifact() {
		Role r=GameEngine.getChar();
		if(m_subState==1){
			if(m_backpack.handle()) {
				m_subState=0;
				int sel=m_backpack.getCursel();
				if(sel>=(r.m_openpack+2)*18+r.m_nPermanentPackCell+r.m_nExtraPackCell){
					m_backpack.setActTip("该行囊格已失效，不能操作！");
				}else if(sel>=0 && sel<(r.m_openpack+2)*18+r.m_nPermanentPackCell+r.m_nExtraPackCell){
					PItem pi=GameEngine.getChar().getPack(sel);
					if(pi!=null){
						m_input[0]=sel;
						if(!pi.isQuery()){
							ge.reqInfoPack(sel);
                		}
						if(pi.m_isXianqi){
							if(m_state!=1){
								this.m_subState=2;
								SetTip("请选择仙器再进行属性转换！");
							}
						}
					}
				}
			}
		}else{
			if(this.m_showtip){
				if(ge.detectAnyPoint() || ge.press(131072)||ge.press(262144)||ge.press(65536)){
					m_showtip=false;
					if(this.m_subState == 2){
						m_subState=0;
						interBox.init("制作仙器",null,null,this);
						return;
					}
					goSubStatePack();
				}
			}
			if(m_state==1){
				if(ge.SetPointKeyPos(boxStartX1,boxStartY,ItemsGrid.itembackW,ItemsGrid.itembackH,false)
						||ge.press(65536)){
					goSubStatePack();
					return;
				}
				KeyResult kr =interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if(kr.key==2){
					if(m_input[0]<0){
						SetTip("请放入要铸造的装备！");
					}else{
						ge.reqDoArtifact(m_state,m_input[0]);
					}
				}else if(kr.key==1){
					ge.reqInteract(0);
				}
			}else if(m_state==2){
				if(ge.SetPointKeyPos(boxStartX1,boxStartY,ItemsGrid.itembackW,ItemsGrid.itembackH,false)
						||ge.press(65536)){
					goSubStatePack();
					return;
				}
				KeyResult kr =interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if(kr.key==2){
					if(m_input[0]<0){
						SetTip("请放入要转换属性的装备！");
					}else{
						ge.reqDoArtifact(m_state,m_input[0]);
					}
				}else if(kr.key==1){
					ge.reqInteract(0);
				}
			}else if(m_state==3){
				if(ge.SetPointKeyPos(boxStartX1,boxStartY,ItemsGrid.itembackW,ItemsGrid.itembackH,false)
						||ge.press(65536)){
					goSubStatePack();
					return;
				}
				KeyResult kr =interBox.keyPressed(MainCanvas.getIns().m_key_push);
				if(kr.key==2){
					if(m_input[0]<0){
						SetTip("请放入要转换属性的装备！");
					}else{
						ge.reqDoArtifact(m_state,m_input[0]);
					}
				}else if(kr.key==1){
					ge.reqInteract(0);
				}
			}
		}
	}
	private void goSubStatePack() {
		if(m_backpack==null){
			m_backpack=new Backpack(ge);
		}
		m_backpack.setInput(0);
		m_subState=1;
	}
	private void handleTree() {
		KeyResult kr =interBox.keyPressed(MainCanvas.getIns().m_key_push);
		if(kr.key==2){
			int cursel = kr.value;
			if(cursel==-1){
				cursel = 0;
			}
			if(diaTree.curNode.children==null){
				//当前节点没有子节点，结束对话
				if(diaTree.curNode.content!=null){
					if(diaTree.curNode.flagCallback==1){
						Tools.print("Need call back");
						ge.reqDialogTree(diaTree.curNode.id,0);
						ge.closeInteract();
					}else{
						ge.closeInteract();
					}
				}else{
					ge.closeInteract();
				}
			}else{
				if(cursel>=diaTree.curNode.children.length){
					//没有对应的选项句，直接返回
					Tools.print("this shoudnot happen, but i will collect ");
					ge.reqInteract(0);
				}else if(diaTree.curNode.children[cursel].children==null){
					//选中的选项没有子节点
					if(diaTree.curNode.children[cursel].content!=null){
						goChild(cursel);
					}else{
						if(diaTree.curNode.children[cursel].flagCallback==1){
							Tools.print("Need call back opt");
							ge.reqDialogTree(diaTree.curNode.children[cursel].id,0);
						}
						ge.closeInteract();
					}
				}else{
					goChild(cursel);
				}
			}
		}else if(kr.key==1){
			ge.reqInteract(0);
		}
	}
	
	private void goChild(int cursel ) {
		DialogNode next=diaTree.curNode.children[cursel];
		diaTree.curNode=next;
		constrTreeBoard();
	}

	private void handleDefault(){
		KeyResult kr =interBox.keyPressed(MainCanvas.getIns().m_key_push);
		if(kr.key==2 || kr.key==1){
			ge.backMain();
		}
	}

	private void handleOralExam() {
		m_leftTime=(20-(int)((System.currentTimeMillis()-m_timeStart)/1000))%60;
		int curIdx=optid[0]/10;//当前题目的index id 为index*10
		if(m_leftTime<=0){
			ge.reqInteract(1,curIdx*10);
		}else{
			KeyResult kr =interBox.keyPressed(MainCanvas.getIns().m_key_push);
			if(kr.key==2){
                if(!response && kr.value < optid.length){
                	ge.reqInteract(1,optid[kr.value]);
                	response=true;
                }
			}else if(kr.key==1){
				ge.reqInteract(0);
			}
		}
	}
	
	public void draw(Graphics g) {
		switch(acttype){
		case -1:
			interBox.draw(g);
			break;
		case 1:
			drawDialog(g);
			break;
		case 2:
			drawOption(g);
			break;
		case 3:
			if(m_state==1){
				interBox.draw(g);
			}else if(m_state==2){
				m_backpack.draw(g);
			}
			break;
		case 4:
			m_shop.draw(g);
			break;
		case 5:
			interBox.draw(g);
			break;
		case 6:
			interBox.draw(g);
			break;
		case 7:
			drawPackage(g);
			break;
		case 8:
			drawLearnSkill(g);
			break;
		case 10:
			InputBoard.getIns().draw(g);
			break;
		case 11:
			drawBank(g);
			break;
		case 12:
			interBox.draw(g);
			if(m_state==2){
				m_backpack.draw(g);
			}
			break;
		case 13:
			interBox.draw(g);
			if(m_state==2){
				m_backpack.draw(g);
			}
			
			break;
		case 14:
			drawDoItem(g);
			break;
		case 15:
			interBox.draw(g);
			ScrollBar.getIns2().draw(g);
			break;
		case 16:
			interBox.draw(g);
			if(this.m_state==1)
				m_backpack.draw(g);
			break;
		case 17:
			drawRank(g);
			break;
		case 18:
			interBox.draw(g);
			break;
		case 19:
			drawBanglist(g);
			break;
		case 20:
			drawMyRes(g);
			break;
		case 21:
			drawBangGoods(g);
			break;
		case 22:
			drawBangMoney(g);
			break;
		case 23:
			drawBangHistory(g);
			break;
		case 24:
			drawWeddinglist(g);
			break;
		case 25:
			InputBoard.getIns().draw(g);
			break;
		case 26:
			drawHunting(g);
			break;
		case 29:
			drawTradCrystal(g);
			break;
		case 30:
			drawPetBank(g);
			break;
		case 27:
			drawMyHunting(g);
        	break;
        case 28:
        	drawReleaseHunting(g);
        	break;
        case 31:
        	drawMaster(g);
        	break;
        case 35:
        	interBox.draw(g);
        	g.setColor(0xffffff);
        	g.drawString(m_leftTime+"秒",Const.SCREEN_WIDTH>>1,(NoticeBoard.startY+NoticeBoard.height-10)-Tools.fh(),Graphics.HCENTER|Graphics.TOP);
        	break;
        case 36:
        	drawDoArtifact(g);
        	break;
        case 33:
        	interBox.draw(g);
        	break;
        case 38:
        	drawReleaseHuntingHy(g);
        	break;
        case 37:
        	interBox.draw(g);
        	break;
		}
	}

	private void drawDoArtifact(Graphics g) {
		if(m_subState==1){
			m_backpack.draw(g);
		}else{
			interBox.draw(g);
			if(this.m_showtip){
				interBox.draw(g);
			}
		}
	}
}
