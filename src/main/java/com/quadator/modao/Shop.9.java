package com.quadator.modao;

import com.quadator.widget.AnchorImpl;
import com.quadator.widget.InputBoard;
import com.quadator.widget.InputBoardImpl;
import com.quadator.widget.KeyResult;
import com.quadator.widget.NoticeBoard;
import com.quadator.widget.ScrollBar;

import util.MainMidlet;

class Shop implements AnchorImpl, InputBoardImpl {
    private int d_showfrom ; //内容滚动条：可显示的第一条的index
    private int m_curtab;
    private int m_state;
    private GameEngine ge;
    private int cursel;

    private boolean handleChargeWDJ() {
    	boolean ret = false;
        if (m_state == 0) {
            int n_type = 1;
            boolean gonext = false;
            int startX      = 134;
            int width       = 420;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                startX = 134 + (MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0);
                width       = 420;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                startX = 96;
                width       = 244;
            }
            for( int i= 0 ; i< n_type ; i++ ){
                if( !ge.SetPointKeyPos( startX ,Tools.noteBarY+Tools.GAP_32*i, width  ,Tools.GAP_32, false ) )
                    continue;
                if( cursel != i ){
                    cursel =i;
                    ScrollBar.getIns().updateWidthIndex(0);
                    d_showfrom = 0;
                }else
                    gonext =true;
                break;
            }
            if( gonext || ge.press(131072) || ge.press(65536) ) {
                if( cursel == 0 ) {
                    // ask for the amount to charge
                    m_state = 8;
        			InputBoard.getIns().init( 1, 9999, "自定义充值", null );
                    InputBoard.getIns().setOneItem("人民币(元)" );
                }
                return ret;
            }
            if (ge.press(262144)) {
                ret = true;
                return ret;
            }

            if (ge.press(4)) {
                if (m_curtab != 1) {
                    m_curtab = 1;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(8)) {
                if (m_curtab != 2) {
                    m_curtab = 2;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(16)) {
                if (m_curtab != 3) {
                    m_curtab = 3;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(32)) {
                if (m_curtab != 4) {
                    m_curtab = 4;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(4096)) {
                    if (cursel>0) cursel--;
                return ret;
            }
            if (ge.press(32768)) {
                    if (cursel<0)  cursel++;
                return ret;
            }
            if( ge.press(1024) ){
                if( m_curtab < 4 ){
                    m_curtab ++;
                }else{
                    m_curtab = 0;
                }
                return ret;
            }
            KeyResult kr = ScrollBar.getIns().keyPressed(0);
            if( kr.key == 3 ){
                d_showfrom = kr.value;
            }else if( kr.key == 4 ){
                d_showfrom = kr.value;
            }else  if( kr.key == 11 ){
                d_showfrom = kr.value;
            }
    	} else if( m_state == 8 ){
    		KeyResult kr = InputBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
    		if( kr.key == 2 ){
    			MainMidlet.goWDJPay(kr.value, GameEngine.getChar().id);
    			ret = true;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
    	} else if( m_state == 7 ){
    		KeyResult kr = NoticeBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
            	m_state = 0;
            }else if( kr.key == 1 ){
            	m_state = 0;
            }
        }
    	return ret;
    }

    private boolean handleChargeDangle() {
        boolean ret = false;
        if (m_state == 0) {
            int n_type = 1;
            boolean gonext = false;
            int startX      = 134;
            int width       = 420;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                startX = 134 + (MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0);
                width       = 420;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                startX = 96;
                width       = 244;
            }
            for( int i= 0 ; i< n_type ; i++ ){
                if( !ge.SetPointKeyPos( startX ,Tools.noteBarY+Tools.GAP_32*i, width  ,Tools.GAP_32, false ) )
                    continue;
                if( cursel != i ){
                    cursel =i;
                    ScrollBar.getIns().updateWidthIndex(0);
                    d_showfrom = 0;
                }else
                    gonext =true;
                break;
            }
            if( gonext || ge.press(131072) || ge.press(65536) ) {
                if( cursel == 0 ) {
                    m_state = 8;
                    InputBoard.getIns().init( 1, 9999, "自定义充值", null );
                    InputBoard.getIns().setOneItem("人民币(元)" );
                }
                return ret;
            }
            if (ge.press(262144)) {
                ret = true;
                return ret;
            }

            if (ge.press(4)) {
                if (m_curtab != 1) {
                    m_curtab = 1;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(8)) {
                if (m_curtab != 2) {
                    m_curtab = 2;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(16)) {
                if (m_curtab != 3) {
                    m_curtab = 3;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(32)) {
                if (m_curtab != 4) {
                    m_curtab = 4;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(4096)) {
                    if (cursel>0) cursel--;
                return ret;
            }
            if (ge.press(32768)) {
                    if (cursel<0)  cursel++;
                return ret;
            }
            if( ge.press(1024) ){
                if( m_curtab < 4 ){
                    m_curtab ++;
                }else{
                    m_curtab = 0;
                }
                return ret;
            }
            KeyResult kr = ScrollBar.getIns().keyPressed(0);
            if( kr.key == 3 ){
                d_showfrom = kr.value;
            }else if( kr.key == 4 ){
                d_showfrom = kr.value;
            }else  if( kr.key == 11 ){
                d_showfrom = kr.value;
            }
        } else if( m_state == 8 ){
            KeyResult kr = InputBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                MainMidlet.goDanglePay(kr.value, GameEngine.getChar().id, GameEngine.getChar().name);
                ret = true;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        } else if( m_state == 7 ){
            KeyResult kr = NoticeBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                m_state = 0;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        }
        return ret;
    }

    private boolean handleChargeBaidu() {
        boolean ret = false;
        if (m_state == 0) {
            int n_type = 1;
            boolean gonext = false;
            int startX      = 134;
            int width       = 420;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                startX = 134 + (MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0);
                width       = 420;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                startX = 96;
                width       = 244;
            }
            for( int i= 0 ; i< n_type ; i++ ){
                if( !ge.SetPointKeyPos( startX ,Tools.noteBarY+Tools.GAP_32*i, width  ,Tools.GAP_32, false ) )
                    continue;
                if( cursel != i ){
                    cursel =i;
                    ScrollBar.getIns().updateWidthIndex(0);
                    d_showfrom = 0;
                }else
                    gonext =true;
                break;
            }
            if( gonext || ge.press(131072) || ge.press(65536) ) {
                if( cursel == 0 ) {
                    m_state = 8;
                    InputBoard.getIns().init( 1, 9999, "自定义充值", null );
                    InputBoard.getIns().setOneItem("人民币(元)" );
                }
                return ret;
            }
            if (ge.press(262144)) {
                ret = true;
                return ret;
            }

            if (ge.press(4)) {
                if (m_curtab != 1) {
                    m_curtab = 1;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(8)) {
                if (m_curtab != 2) {
                    m_curtab = 2;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(16)) {
                if (m_curtab != 3) {
                    m_curtab = 3;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(32)) {
                if (m_curtab != 4) {
                    m_curtab = 4;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(4096)) {
                    if (cursel>0) cursel--;
                return ret;
            }
            if (ge.press(32768)) {
                    if (cursel<0)  cursel++;
                return ret;
            }
            if( ge.press(1024) ){
                if( m_curtab < 4 ){
                    m_curtab ++;
                }else{
                    m_curtab = 0;
                }
                return ret;
            }
            KeyResult kr = ScrollBar.getIns().keyPressed(0);
            if( kr.key == 3 ){
                d_showfrom = kr.value;
            }else if( kr.key == 4 ){
                d_showfrom = kr.value;
            }else  if( kr.key == 11 ){
                d_showfrom = kr.value;
            }
        } else if( m_state == 8 ){
            KeyResult kr = InputBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                MainMidlet.goBaiduPay(kr.value, GameEngine.getChar().id);
                ret = true;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        } else if( m_state == 7 ){
            KeyResult kr = NoticeBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                m_state = 0;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        }
        return ret;
    }
    
    private boolean handleChargeShuowan() {
        boolean ret = false;
        if (m_state == 0) {
            int n_type = 1;
            boolean gonext = false;
            int startX      = 134;
            int width       = 420;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                startX = 134 + (MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0);
                width       = 420;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                startX = 96;
                width       = 244;
            }
            for( int i= 0 ; i< n_type ; i++ ){
                if( !ge.SetPointKeyPos( startX ,Tools.noteBarY+Tools.GAP_32*i, width  ,Tools.GAP_32, false ) )
                    continue;
                if( cursel != i ){
                    cursel =i;
                    ScrollBar.getIns().updateWidthIndex(0);
                    d_showfrom = 0;
                }else
                    gonext =true;
                break;
            }
            if( gonext || ge.press(131072) || ge.press(65536) ) {
                if( cursel == 0 ) {
                    m_state = 8;
                    InputBoard.getIns().init( 1, 9999, "自定义充值", null );
                    InputBoard.getIns().setOneItem("人民币(元)" );
                }
                return ret;
            }
            if (ge.press(262144)) {
                ret = true;
                return ret;
            }

            if (ge.press(4)) {
                if (m_curtab != 1) {
                    m_curtab = 1;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(8)) {
                if (m_curtab != 2) {
                    m_curtab = 2;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(16)) {
                if (m_curtab != 3) {
                    m_curtab = 3;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(32)) {
                if (m_curtab != 4) {
                    m_curtab = 4;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(4096)) {
                    if (cursel>0) cursel--;
                return ret;
            }
            if (ge.press(32768)) {
                    if (cursel<0)  cursel++;
                return ret;
            }
            if( ge.press(1024) ){
                if( m_curtab < 4 ){
                    m_curtab ++;
                }else{
                    m_curtab = 0;
                }
                return ret;
            }
            KeyResult kr = ScrollBar.getIns().keyPressed(0);
            if( kr.key == 3 ){
                d_showfrom = kr.value;
            }else if( kr.key == 4 ){
                d_showfrom = kr.value;
            }else  if( kr.key == 11 ){
                d_showfrom = kr.value;
            }
        } else if( m_state == 8 ){
            KeyResult kr = InputBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                MainMidlet.goShuoWanPay(kr.value, GameEngine.m_parent.getCurServerId(), GameEngine.getChar().id);
                ret = true;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        } else if( m_state == 7 ){
            KeyResult kr = NoticeBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                m_state = 0;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        }
        return ret;
    }

    private boolean handleChargeInapp() {
        boolean ret = false;
        if (m_state == 0) {
            int n_type = 5;
            boolean gonext = false;
            int startX      = 134;
            int width       = 420;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                startX = 134 + (MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0);
                width       = 420;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                startX = 96;
                width       = 244;
            }
            for( int i= 0 ; i< n_type ; i++ ){
                if( !ge.SetPointKeyPos( startX ,Tools.noteBarY+Tools.GAP_32*i, width  ,Tools.GAP_32, false ) )
                    continue;
                if( cursel != i ){
                    cursel =i;
                    ScrollBar.getIns().updateWidthIndex(0);
                    d_showfrom = 0;
                }else
                    gonext =true;
                break;
            }
            if( gonext || ge.press(131072) || ge.press(65536) ) {
                if( cursel == 0 ) {
                    m_state = 3;
                    InputBoard.getIns().init( 1, 9999, "Inapp平臺點數充值通寶", null );
                    InputBoard.getIns().setOneItem("Inapp平臺點數" );
                }
                if( cursel == 1 ) {
                    m_state = 7;
                    NoticeBoard.getIns().init("該功能尚未開放,敬請期待!");
                }
                if( cursel == 2 ) {
                    m_state = 7;
                    NoticeBoard.getIns().init("該功能尚未開放,敬請期待!");
                }
                if( cursel == 3 ) {
                    m_state = 7;
                    NoticeBoard.getIns().init("該功能尚未開放,敬請期待!");
                }
                if( cursel == 4 ) {
                    m_state = 7;
                    NoticeBoard.getIns().init("該功能尚未開放,敬請期待!");
                }
                return ret;
            }
            if (ge.press(262144)) {
                ret = true;
                return ret;
            }

            if (ge.press(4)) {
                if (m_curtab != 1) {
                    m_curtab = 1;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(8)) {
                if (m_curtab != 2) {
                    m_curtab = 2;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(16)) {
                if (m_curtab != 3) {
                    m_curtab = 3;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(32)) {
                if (m_curtab != 4) {
                    m_curtab = 4;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(4096)) {
                    if (cursel>0) cursel--;
                return ret;
            }
            if (ge.press(32768)) {
                    if (cursel<4)  cursel++;
                return ret;
            }
            if( ge.press(1024) ){
                if( m_curtab < 4 ){
                    m_curtab ++;
                }else{
                    m_curtab = 0;
                }
                return ret;
            }
            KeyResult kr = ScrollBar.getIns().keyPressed(0);
            if( kr.key == 3 ){
                d_showfrom = kr.value;
            }else if( kr.key == 4 ){
                d_showfrom = kr.value;
            }else  if( kr.key == 11 ){
                d_showfrom = kr.value;
            }
        } else if( m_state == 3 ){
            KeyResult kr = InputBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                MainMidlet.inappPay(kr.value);
                m_state = 0;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        } else if( m_state == 7 ){
            KeyResult kr = NoticeBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
                m_state = 0;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
        }
        return ret;
    }
    
    private boolean handleChargeGb() {
    	boolean ret = false;
        if (m_state == 0) {
            int n_type = 1;
            boolean gonext = false;
            int startX      = 134;
            int width       = 420;
            if (MainCanvas.MOBILE_SCREEN == 0) {
                startX = 134 + (MainCanvas.MOBILE_CENTER?MainCanvas.CENTER_X:0);
                width       = 420;
            } else if (MainCanvas.MOBILE_SCREEN == 1) {
                startX = 96;
                width       = 244;
            }
            for( int i= 0 ; i< n_type ; i++ ){
                if( !ge.SetPointKeyPos( startX ,Tools.noteBarY+Tools.GAP_32*i, width  ,Tools.GAP_32, false ) )
                    continue;
                if( cursel != i ){
                    cursel =i;
                    ScrollBar.getIns().updateWidthIndex(0);
                    d_showfrom = 0;
                }else
                    gonext =true;
                break;
            }
            if( gonext || ge.press(131072) || ge.press(65536) ) {
                if( cursel == 0 ) {
                    m_state = 3;
        			InputBoard.getIns().init( 1, 9999, "T宝充值通宝", null );
                    InputBoard.getIns().setOneItem("T宝" );
                }
                return ret;
            }
            if (ge.press(262144)) {
                ret = true;
                return ret;
            }

            if (ge.press(4)) {
                if (m_curtab != 1) {
                    m_curtab = 1;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(8)) {
                if (m_curtab != 2) {
                    m_curtab = 2;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(16)) {
                if (m_curtab != 3) {
                    m_curtab = 3;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(32)) {
                if (m_curtab != 4) {
                    m_curtab = 4;
                    changeTab();
                }
                return ret;
            }
            if (ge.press(4096)) {
                    if (cursel>0) cursel--;
                return ret;
            }
            if (ge.press(32768)) {
                    if (cursel<0)  cursel++;
                return ret;
            }
            if( ge.press(1024) ){
                if( m_curtab < 4 ){
                    m_curtab ++;
                }else{
                    m_curtab = 0;
                }
                return ret;
            }
            KeyResult kr = ScrollBar.getIns().keyPressed(0);
            if( kr.key == 3 ){
                d_showfrom = kr.value;
            }else if( kr.key == 4 ){
                d_showfrom = kr.value;
            }else  if( kr.key == 11 ){
                d_showfrom = kr.value;
            }
    	} else if( m_state == 3 ){
    		KeyResult kr = InputBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
    		if( kr.key == 2 ){
    			MainMidlet.gbPay(kr.value);
                m_state = 0;
            }else if( kr.key == 1 ){
                m_state = 0;
            }
    	} else if( m_state == 7 ){
    		KeyResult kr = NoticeBoard.getIns().keyPressed( MainCanvas.getIns().m_key_push );
            if( kr.key == 2 ){
            	m_state = 0;
            }else if( kr.key == 1 ){
            	m_state = 0;
            }
        }
    	return ret;
    }
}
