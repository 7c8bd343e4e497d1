/*
 * Shows a four-tab help screen in which each tab lists the text lines of one row of HELP_PAGE_DESC
 * inside a SuperListBox. Help registers itself as the box's ListLineImpl, so the box calls back
 * into drawSelected, drawUnSelected and drawCommonLineFront for each visible row, and the row text
 * comes from the current page. handle changes tabs by pointer tap or by two key codes and builds a
 * new list box sized to the new page. Any other key is passed to the list box, and handle reports
 * true when the box returns key 1.
 */
package com.quadator.modao;

import com.quadator.widget.KeyResult;
import com.quadator.widget.ListLineImpl;
import com.quadator.widget.SuperListBox;

import javax.microedition.lcdui.Graphics;

public class Help implements ListLineImpl
{
	private static final String[] HELP_TITLE = { "官方说明", "功能玩法", "系统操作", "宠物相关" };

	/**
	 * This array is public and static, so the replacement of row 0 in the constructor stays in
	 * effect for every later Help instance.
	 */
	public static String[][] HELP_PAGE_DESC = {
			{
					"官方不会向玩家索要账号和密码。",
					"官方人员查看名称后面有[官方]字样。",
					"账号私下交易纠纷系统不干涉。",
					"菜单-系统-设置密保，可保账号安全。",
					"菜单-系统-修改密码，可改密码。",
					"只有合区时系统才提供改名功能。",
					"角色删除或解除删除在选择角色时按右键选择。" },

			{ 
					"潜能、道行是做招讨使等任务得到的。",
					"打同级怪0经验的请找星寿村星灵仙子对话。",
					"10级以上可在师徒介绍人处拜师。",
					"道行可以增加人物封系法术施放或者抵抗的成功率。",
					"道行达到上限后，收益会减少为正常的1/10。",
					"武学可以增加宠物封系法术施放或者抵抗的成功率。",
					"修为在宠物升级技能时需要消耗。",
					"15级以上可在领奖天官处领取系统双倍。",
					"40级以上可使用信使功能，离线邮寄。", 
					"40级可找月老结婚。", 
					"50级可找帮派总管建帮。", 
					"50级声望合格可以收徒。",
					"60级友好度合格可以结拜。", 
					"皇宫排行大使可查各类排行榜。", 
					"恶龙潭副本在惊魂坡进入", 
					"十妖副本在丹阳城妖界接引使进入。", 
					"兰若寺副本在越亭郡东门燕赤霞进入。",
					"鬼域副本在丹阳城鬼门差役进入。", 
					"帮派种菜、偷菜可得帮贡，兑换道具。",
					"加入帮派：菜单-帮派-加入帮派。", 
					"通宝可购买商城物品，充值获得。",
					"魔宝可购买商城物品，系统发放。", 
					"金钱可购买各店物品，打怪或任务获得。",
					"修理装备请找武器店老板。", 
					"制作蓝装请找越亭郡冶炼大师。", 
					"强化装备和制作绿装可在背包内进行。",
					"拆分和附着找丹阳城冶炼大师或饰品工匠。" }, 
			{
					"点击头上有叹号的人物NPC可接任务。", 
					"菜单-系统-屏蔽玩家，可提升游戏速度", 
					"有问题请发信：菜单-信箱-系统信箱。", 
					"在菜单-系统-操作设置-其他中可设置各聊天频道开关。",
					"日常活动请见菜单-系统-系统公告。", 
					"卡死的玩家选菜单-帮助-脱离卡死", "人群中直接按OK键可找附近玩家。", },
			{
					"宠物寄存请找各城宠物仙子。", 
					"宠物交易的等级不可高于玩家等级。", 
					"骑宠、神兽、青龙均不可交易。",
					"宠物青龙获得请去兰若寺地宫。", 
					"神兽麒麟获得请70级以上找门派传送人。", 
					"骑宠仙葫芦请33级以上找贾士道。", 
					"骑宠锋牙狼请50级以上找梅寒。",
					"恢复宠物忠诚度请找宠物仙子或使用宠物口粮。", 
					"宠物还寿丹可增加宠物寿命。", 
					"宠物天书找云州城南极仙翁鉴定。",
					"宠物铠甲可找云州城南极仙翁合成。", 
					"戴宠铠的宠物不可放店铺交易。",
					"宠物解绑找宠物仙子。", }, };

	private int m_curPage;
	private GameEngine ge;
	private SuperListBox sbHelp;
	private int m_showFrom;

	public Help(GameEngine g)
	{
		ge = g;
		m_curPage = 0;
		
		if(MainCanvas.ND_VERSION||
		   MainCanvas.SKYNET_VERSION||
		   MainCanvas.INAPP_VERSION||
		   MainCanvas.JOY7_VERSION||
		   MainCanvas.UC_VERSION||
		   MainCanvas.GB_VERSION||
		   MainCanvas.GGG_VERSION||
		   MainCanvas.TENCENT_VERSION||
		   MainCanvas.BR_VERSION)
		{
			// When any of the build flags checked above is set, page 0 is replaced with a
			// five-line version. The list box created below takes its row count from this replaced
			// row.
			HELP_PAGE_DESC[0] = new String[] { 
					"官方不会向玩家索要账号和密码。",
					"官方人员查看名称后面有[官方]字样。",
					"账号私下交易纠纷系统不干涉。",
					"只有合区时系统才提供改名功能。",
					"角色删除或解除删除在选择角色时按右键选择。" };
		}
		
		//初始化滚动对象
		sbHelp = new SuperListBox(Tools.startLineX11, Tools.startLineNOBarY, Tools.lineWidth11, Tools.GAP_32,
				Tools.scrollCap + 1, HELP_PAGE_DESC[m_curPage].length, Graphics.TOP | Graphics.LEFT);
		// Without this registration the list box would have nothing to draw its rows through.
		sbHelp.setIListline(this);

	}

  public void draw(Graphics g)
	{
		MainCanvas.getIns().drawSTWindow_MidScr(g, "游戏帮助", "确定", "返回");
		MainCanvas.drawSTWindowAndTabBack(g, MainCanvas.MOBILE_SCREEN);
		int dx = Tools.tabStartX;
		int dy = Tools.tabStartY;
		// Tabs are stacked vertically tabSpace apart. The current tab is drawn in 0x4FFDFF and the
		// others in grey.
		for (int i = 0; i < HELP_TITLE.length; i++)
		{
			if (i == m_curPage)
				g.setColor(0x4FFDFF);
			else
				g.setColor(0xA8A8A8);
			ge.drawTabBar(g, dx, dy, HELP_TITLE[i], Graphics.TOP | Graphics.LEFT);
			dy += Tools.tabSpace;
		}
		sbHelp.draw(g);
		MainCanvas.drawLines(g, 0xE3B869, Tools.scrollCap + 2, Tools.startLineX11, Tools.startLineNOBarY, 
                             Tools.lineWidth11, Tools.GAP_32);
	}

	public boolean handle()
	{

		ge.SetMenuSKPos();

		for (int i = 0; i < HELP_TITLE.length; i++)
		{
			if (MainCanvas.getIns().isPointerReleasedInBox(Tools.tabStartX, Tools.tabStartY + Tools.tabSpace * i, 
                                                           Tools.tabWidth, Tools.tabHeight, false))
			{
				// Tapping the tab that is already open rebuilds nothing, so the scroll position in
				// the list is kept.
				if (i != m_curPage)
				{
					m_curPage = i;
					// The row count is fixed when the list box is constructed, so every page
					// change builds a new box. This also keeps lineIndex inside the bounds of
					// HELP_PAGE_DESC[m_curPage] in drawCommonLineFront.
					sbHelp = new SuperListBox(Tools.startLineX11, Tools.startLineNOBarY, 
                                              Tools.lineWidth11, Tools.GAP_32,
					                           Tools.scrollCap + 1, HELP_PAGE_DESC[m_curPage].length,Graphics.TOP | Graphics.LEFT);
					sbHelp.setIListline(this);
				}
			}
		}

		if (ge.press(16384))
		{
			// Key code 16384 moves to the next page and wraps around, so from the last page (3) it
			// goes to page 0.
			m_curPage++;
			if (m_curPage >= HELP_TITLE.length)
				m_curPage = 0;
			
			sbHelp = new SuperListBox(Tools.startLineX11, Tools.startLineNOBarY,
					Tools.lineWidth11, Tools.GAP_32,
					Tools.scrollCap + 1, HELP_PAGE_DESC[m_curPage].length,Graphics.TOP | Graphics.LEFT);
			sbHelp.setIListline(this);
		}
		else if (ge.press(8192))
		{
			// Key code 8192 moves back one page and wraps around, so from page 0 it goes to page
			// 3.
			m_curPage--;
			if (m_curPage < 0)
				m_curPage = HELP_TITLE.length - 1;
			sbHelp = new SuperListBox(Tools.startLineX11, Tools.startLineNOBarY, Tools.lineWidth11, Tools.GAP_32,
					Tools.scrollCap + 1, HELP_PAGE_DESC[m_curPage].length, Graphics.TOP | Graphics.LEFT);
			sbHelp.setIListline(this);
		}
		else
		{
			// Keys are sent to the list box only on frames with no page-switch key. This method
			// returns true only when the box's result key is 1.
			KeyResult kr = sbHelp.keyPressed(MainCanvas.getIns().m_key_push);
			if (kr.key == 1)
			{
				return true;
			}
		}

		return false;
	}

	/* (non-Javadoc)
	 * @see com.quadator.widget.ListLineImpl#drawSelected(javax.microedition.lcdui.Graphics, int, int, int, int, int, int)
	 */
	public void drawSelected(Graphics g, int lineIndex, int posx, int posy,	int width, int height, int align)
	{
		MainCanvas.drawSelectLineBar(g, posx, posy, width);
	}

	/* (non-Javadoc)
	 * @see com.quadator.widget.ListLineImpl#drawUnSelected(javax.microedition.lcdui.Graphics, int, int, int, int, int, int)
	 */
	public void drawUnSelected(Graphics g, int lineIndex, int posx, int posy,int width, int height, int align)
	{
		// Unselected rows are filled with a flat background. Selected rows get the bar from
		// drawSelectedLineBar instead.
		g.setColor(0xFDDE8C);
		g.fillRect(posx, posy, width, height);

	}

	/* (non-Javadoc)
	 * @see com.quadator.widget.ListLineImpl#drawCommonLineBack(javax.microedition.lcdui.Graphics, int, int, int, int, int, int, com.quadator.widget.SuperListBox)
	 */
	public void drawCommonLineBack(Graphics g, int lineIndex, int posx,
			int posy, int width, int height, int align, SuperListBox list)
	{

	}

	/* (non-Javadoc)
	 * @see com.quadator.widget.ListLineImpl#drawCommonLineFront(javax.microedition.lcdui.Graphics, int, int, int, int, int, int, com.quadator.widget.SuperListBox)
	 */
	public void drawCommonLineFront(Graphics g, int lineIndex, int posx,
			int posy, int width, int height, int align, SuperListBox list)
	{
		// The clip is limited to the row, so text longer than the row width is cut off at its
		// edge. The text is inset 10 pixels from the left and SUB_CHAR pixels from the top.
		g.setClip(posx, posy, width, height);
		int textY = posy + Tools.SUB_CHAR;
		g.setColor(0x000000);
		g.drawString(HELP_PAGE_DESC[m_curPage][lineIndex], posx+10, textY, 
				Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * @see com.quadator.widget.ListLineImpl#screenTouched()
	 */
	public KeyResult screenTouched() {
		// Touch handling is left to handle through isPointerReleasedInBox, so this callback
		// returns no result.
		return null;
	}

}
