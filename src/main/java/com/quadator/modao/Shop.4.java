package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.PopupList;
import com.quadator.widget.ScrollBar;
import javax.microedition.lcdui.Graphics;

class Shop implements AnchorImpl, InputBoardImpl
{

static int descWidth;
static String strTShopTabs[] = {
	"充值", "升级", "装备", "宠物", "特色"
};
private int d_showfrom;
private int d_total;
private int m_curtab;
private boolean m_showtip;

private int m_state;

private GameEngine ge;

private int cursel;

private void drawChargeSOHU(Graphics g) {
    g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    int gap = Tools.GAP_32;
    int dx, dy;
    int width;

    if (MainCanvas.MOBILE_SCREEN == 0) {
        dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
        width = 420;
    } else if (MainCanvas.MOBILE_SCREEN == 1) {
        dx = 96;
        width = 244;
    } else {
        dx = 134;
        width = 420;
    }
    dy = Tools.noteBarY;
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap - 1 + 3, dx, dy, width, gap);
    MainCanvas.drawSelectLineBar(g, dx, dy + cursel * gap, width);

    g.setColor(0x000000);

    // vertically centre the text inside each row
    int addHeight = (Tools.GAP_32 - Tools.fh()) >> 1;
    dy += addHeight;

    g.drawString("10元充值", dx, dy, 20);
    dy += gap;

    g.drawString("50元充值", dx, dy, 20);
    dy += gap;

    g.drawString("100元充值", dx, dy, 20);
    dy += gap;

    g.drawString("300元充值", dx, dy, 20);
    dy += gap;

    g.drawString("500元充值", dx, dy, 20);
    dy += gap;

    ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
    String strNote =
            "充值说明：支持银行卡、充值卡、支付宝、易宝和财付通支付。100通宝/元。";
    d_total = Tools.DrawTextWarp(g, strNote, Tools.noteBarX3, Tools.startLineY + addHeight, Shop.descWidth, 0, Tools.GAP_32, d_showfrom, Tools.scrollCap);
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, Shop.descWidth, Tools.GAP_32);

    ScrollBar.getIns().setTotal(d_total);
    ScrollBar.getIns().setCoverx(Shop.descWidth);
    ScrollBar.getIns().draw(g);

    if (m_state == 1) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 2) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 3) {
        NoticeBoard.getIns().draw(g);
    }
    if (m_state == 8) {
        InputBoard.getIns().draw(g);
    }
}

private void drawChargeTxHall(Graphics g) {
    g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    String strNote = null;
    int gap = Tools.GAP_32;
    int dx, dy;
    int width;

    if (MainCanvas.MOBILE_SCREEN == 0) {
        dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
        width = 420;
    } else if (MainCanvas.MOBILE_SCREEN == 1) {
        dx = 96;
        width = 244;
    } else {
        dx = 134;
        width = 420;
    }
    dy = Tools.noteBarY;
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap - 1 + 3, dx, dy, width, gap);
    MainCanvas.drawSelectLineBar(g, dx, dy + cursel * gap, width);

    // vertically centre the text inside each row
    int addHeight = (Tools.GAP_32 - Tools.fh()) >> 1;
    dy += addHeight;

    g.setColor(0x000000);

    g.drawString("进入腾讯充值渠道", dx, dy, 20);
    dy += gap;

    g.drawString("成为超级QQ用户", dx, dy, 20);
    dy += gap;

    ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
    if (cursel == 0) {
        strNote =
                "充值说明：支持多种充值渠道,让您支付更方便";
    } else if (cursel == 1) {
        strNote =
                "超Q特权：商城物品9折优惠，超Q精灵处可每周领取超Q礼包，超Q专享任务等。移动用户可发送短信开通超Q，非移动用户请登录超Q官网开通： http://sqq.3g.qq.com";
    }
    d_total = Tools.DrawTextWarp(g, strNote, Tools.noteBarX3, Tools.startLineY + addHeight, Shop.descWidth, 0, Tools.GAP_32, d_showfrom, Tools.scrollCap);
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, Shop.descWidth, Tools.GAP_32);

    ScrollBar.getIns().setTotal(d_total);
    ScrollBar.getIns().setCoverx(Shop.descWidth);
    ScrollBar.getIns().draw(g);

    if (m_state == 1) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 2) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 3) {
        InputBoard.getIns().draw(g);
    }
    if (m_state == 4) {
        drawChargeMenu(g);
    }
    if (m_state == 7) {
        NoticeBoard.getIns().draw(g);
    }
}

private void drawMall(Graphics g)
{
	MainCanvas.drawSTWindow_MidScr( g, "神秘商城", "确定", "返回" );
        MainCanvas.drawSTWindowAndTabBackTriple(g);
	
	int x = Tools.tabStartX, y = Tools.tabStartY;
	for( int i = 0; i < 5; i ++ )
	{
		if( m_curtab == i )
			g.setColor(0x4FFDFF);
		else
			g.setColor(0xA8A8A8);
		ge.drawTabBar( g, x, y, strTShopTabs[i], 20 );
		y += Tools.tabSpace;
	}
        
	if( m_curtab == 0 )
	{
            // pick the charge page of the current distribution channel
            if (MainCanvas.TENCENT_VERSION) {
                if (MainCanvas.TENCENT_VERSION_HALL) {
                    drawChargeTxHall(g);
                } else {
                    drawChargeTx(g);
                }
            } else if (MainCanvas.ND_VERSION) {
                drawChargeNd(g);
            } else if (MainCanvas.INAPP_VERSION) {
                drawChargeInapp(g);
            } else if (MainCanvas.SKYNET_VERSION) {
                drawChargeSkynet(g);
            } else if (MainCanvas.GB_VERSION) {
                drawChargeGb(g);
            } else if (MainCanvas.BR_VERSION) {
                drawChargeBR(g);
            } else if (MainCanvas.UC_VERSION) {
                drawChargeUC(g);
            } else if (MainCanvas.HC_VERSION) {
                drawChargeHC(g);
            } else if (MainCanvas.JOY7_VERSION) {
                drawChargeJoy7(g);
            } else if (MainCanvas.AYX_VERSION) {
                drawChargeAyx(g);
            } else if (MainCanvas.KUYU_VERSION) {
                drawChargeKuYu(g);
            } else if (MainCanvas.W553_VERSION) {
                drawCharge553(g);
            } else if (MainCanvas.PPTV_VERSION) {
                drawChargePptv(g);
            } else if (MainCanvas.MUMAYI_VERSION) {
                drawChargeMuMayi(g);
            } else if (MainCanvas.UUCUN_VERSION) {
                drawChargeUUcun(g);
            } else if (MainCanvas.QIHU360_VERSION) {
                drawCharge360(g);
            } else if (MainCanvas.MOPO_VERSION) {
                drawChargeMopo(g);
            } else if (MainCanvas.GFAN_VERSION) {
                drawChargeGFan(g);
            } else if (MainCanvas.SOHU_VERSION) {
                drawChargeSOHU(g);
            } else if (MainCanvas.YYWAN_VERSION) {
                drawChargeYYWan(g);
            } else if (MainCanvas.WDJ_VERSION) {
                drawChargeWDJ(g);
            } else if (MainCanvas.DANGLE_VERSION) {
                drawChargeDangle(g);
            } else if (MainCanvas.BAIDU_VERSION) {
                 drawChargeBaidu(g);
            }  else if (MainCanvas.SHUOWAN_VERSION) {
                 drawChargeShuoWan(g);
            } else {
                drawCharge(g);
            }
	}
	else
	{
            drawItemShop(g);
	}
	if( m_showtip )
		drawTip(g);
}


private void drawChargeSkynet(Graphics g) {
    g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    String strNote = null;
    int gap = Tools.GAP_32;
    int dx, dy;
    int width;

    if (MainCanvas.MOBILE_SCREEN == 0) {
        dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
        width = 420;
    } else if (MainCanvas.MOBILE_SCREEN == 1) {
        dx = 96;
        width = 244;
    } else {
        dx = 134;
        width = 420;
    }
    dy = Tools.noteBarY;
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap - 1 + 3, dx, dy, width, gap);
    MainCanvas.drawSelectLineBar(g, dx, dy + cursel * gap, width);

    // vertically centre the text inside each row
    int addHeight = (Tools.GAP_32 - Tools.fh()) >> 1;
    dy += addHeight;

    g.setColor(0x000000);

    g.drawString("进入乐逗充值中心", dx, dy, 20);
    dy += gap;

    ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
    if (cursel == 0) {
        strNote =
                "充值说明：目前支持多种充值渠道充值,可能各个渠道有不同的延时,请耐心等候";
    }
    d_total = Tools.DrawTextWarp(g, strNote, Tools.noteBarX3, Tools.startLineY + addHeight, Shop.descWidth, 0, Tools.GAP_32, d_showfrom, Tools.scrollCap);
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, Shop.descWidth, Tools.GAP_32);

    ScrollBar.getIns().setTotal(d_total);
    ScrollBar.getIns().setCoverx(Shop.descWidth);
    ScrollBar.getIns().draw(g);

    if (m_state == 1) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 2) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 3) {
        InputBoard.getIns().draw(g);
    }
    if (m_state == 4) {
        drawChargeMenu(g);
    }
    if (m_state == 7) {
        NoticeBoard.getIns().draw(g);
    }
}

private void drawChargeNd(Graphics g) {
    g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    String strNote = null;
    int gap = Tools.GAP_32;
    int dx, dy;
    int width;

    if (MainCanvas.MOBILE_SCREEN == 0) {
        dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
        width = 420;
    } else if (MainCanvas.MOBILE_SCREEN == 1) {
        dx = 96;
        width = 244;
    } else {
        dx = 134;
        width = 420;
    }
    dy = Tools.noteBarY;
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap - 1 + 3, dx, dy, width, gap);
    MainCanvas.drawSelectLineBar(g, dx, dy + cursel * gap, width);

    // vertically centre the text inside each row
    int addHeight = (Tools.GAP_32 - Tools.fh()) >> 1;
    dy += addHeight;

    g.setColor(0x000000);

    g.drawString("91豆充值通宝", dx, dy, 20);
    dy += gap;

    ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
    if (cursel == 0) {
        strNote =
                "充值说明：100通宝/1个91豆。91豆购买的商城道具将不会自动绑定。";
    }
    d_total = Tools.DrawTextWarp(g, strNote, Tools.noteBarX3, Tools.startLineY + addHeight, Shop.descWidth, 0, Tools.GAP_32, d_showfrom, Tools.scrollCap);
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, Shop.descWidth, Tools.GAP_32);

    ScrollBar.getIns().setTotal(d_total);
    ScrollBar.getIns().setCoverx(Shop.descWidth);
    ScrollBar.getIns().draw(g);

    if (m_state == 1) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 2) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 3) {
        InputBoard.getIns().draw(g);
    }
    if (m_state == 4) {
        drawChargeMenu(g);
    }
    if (m_state == 7) {
        NoticeBoard.getIns().draw(g);
    }
}

private void drawChargeGFan(Graphics g) {
    g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    String strNote = null;
    int gap = Tools.GAP_32;
    int dx, dy;
    int width;

    if (MainCanvas.MOBILE_SCREEN == 0) {
        dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
        width = 420;
    } else if (MainCanvas.MOBILE_SCREEN == 1) {
        dx = 96;
        width = 244;
    } else {
        dx = 134;
        width = 420;
    }
    dy = Tools.noteBarY;
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap - 1 + 3, dx, dy, width, gap);
    MainCanvas.drawSelectLineBar(g, dx, dy + cursel * gap, width);

    // vertically centre the text inside each row
    int addHeight = (Tools.GAP_32 - Tools.fh()) >> 1;
    dy += addHeight;

    g.setColor(0x000000);

    g.drawString("进入机锋充值", dx, dy, 20);
    dy += gap;

    ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
    if (cursel == 0) {
        strNote =
                "充值说明：支付客服电话：4006-400-401 支付客服信箱：support@mappn.com 服务时间：周一~周五 9：00~18：00";
    }
    d_total = Tools.DrawTextWarp(g, strNote, Tools.noteBarX3, Tools.startLineY + addHeight, Shop.descWidth, 0, Tools.GAP_32, d_showfrom, Tools.scrollCap);
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, Shop.descWidth, Tools.GAP_32);

    ScrollBar.getIns().setTotal(d_total);
    ScrollBar.getIns().setCoverx(Shop.descWidth);
    ScrollBar.getIns().draw(g);

    if (m_state == 1) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 2) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 3) {
        InputBoard.getIns().draw(g);
    }
    if (m_state == 4) {
        drawChargeMenu(g);
    }
    if (m_state == 7) {
        NoticeBoard.getIns().draw(g);
    }
}

private void drawChargeMuMayi(Graphics g) {
    g.setClip(0, 0, Const.SCREEN_WIDTH, Const.SCREEN_HEIGHT);
    String strNote = null;
    int gap = Tools.GAP_32;
    int dx, dy;
    int width;

    if (MainCanvas.MOBILE_SCREEN == 0) {
        dx = 134 + (MainCanvas.MOBILE_CENTER ? MainCanvas.CENTER_X : 0);
        width = 420;
    } else if (MainCanvas.MOBILE_SCREEN == 1) {
        dx = 96;
        width = 244;
    } else {
        dx = 134;
        width = 420;
    }
    dy = Tools.noteBarY;
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap - 1 + 3, dx, dy, width, gap);
    MainCanvas.drawSelectLineBar(g, dx, dy + cursel * gap, width);

    // vertically centre the text inside each row
    int addHeight = (Tools.GAP_32 - Tools.fh()) >> 1;
    dy += addHeight;

    g.setColor(0x000000);

    g.drawString("进入木蚂蚁充值", dx, dy, 20);
    dy += gap;

    ge.drawNoteBar(g, Tools.noteBarX3, Tools.noteBarY, "充值介绍", 20);
    if (cursel == 0) {
        strNote =
                "充值说明：100通宝/元。";
    }
    d_total = Tools.DrawTextWarp(g, strNote, Tools.noteBarX3, Tools.startLineY + addHeight, Shop.descWidth, 0, Tools.GAP_32, d_showfrom, Tools.scrollCap);
    MainCanvas.drawLines(g, 0xe3b869, Tools.scrollCap, Tools.noteBarX3, Tools.startLineY + Tools.GAP_32, Shop.descWidth, Tools.GAP_32);

    ScrollBar.getIns().setTotal(d_total);
    ScrollBar.getIns().setCoverx(Shop.descWidth);
    ScrollBar.getIns().draw(g);

    if (m_state == 1) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 2) {
        PopupList.getIns().draw(g);
    }
    if (m_state == 3) {
        InputBoard.getIns().draw(g);
    }
    if (m_state == 4) {
        drawChargeMenu(g);
    }
    if (m_state == 7) {
        NoticeBoard.getIns().draw(g);
    }
}

}
