/*
 * Runs the blocking level-select screen for one of four maps. Each frame it clears sprites, reads
 * touch and keys, redraws the arrows, lock covers and buttons, handles input, then waits for the
 * next frame. A slot's global stage is the map's start number plus the slot index, and slots above
 * g_unlockStage stay covered and cannot be picked. The screen ends in one of two ways: a back
 * animation that sets g_gameCtrl to 0, or a chosen stage, which is stored in g_storyStage and,
 * after a short highlight, sets g_gameCtrl to 1.
 */
package com.ww.gravityninja;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import oms.GameEngine.C_Lib;

public class C_LevelSelect {
	
	private final int[] c_map = {R.drawable.scr_level01,R.drawable.scr_level02,
		                         R.drawable.scr_level03,R.drawable.scr_level04};
	/**
	 * Left (index 0) and right (index 1) arrow positions, reused as the touch hit boxes.
	 */
	private final int[][] c_arrowCoor = {
		{50,48},{50,446}
	};
	//lock coordinate
	private final int[][][] c_lockCoor = {
			{{100,104},{100,147},{100,202},{100,256},{156,256},{156,334},{202,334},{202,379}},
			{{158,96 },{109,96 },{109,174},{109,255},{109,315},{109,373},{161,373}},
			{{158,96 },{158,172},{109,174},{109,255},{158,256},{158,320},{158,375}},
			{{110,115},{110,154},{174,154},{174,197},{174,241},{91,241 },{91,292 },{140,292},{210,292},{210,346},{210,399},{163,399}}
	};
	/**
	 * Slot count per map; each must equal the row count of that map's c_lockCoor entry (8, 7, 7,
	 * 12), because both loops index c_lockCoor up to it.
	 */
	private final int[] c_levelLength = {
		8,7,7,12
	};
	/**
	 * First global stage of each map, the running sum of c_levelLength: 0, 0+8, 8+7, 15+7. Slot 3
	 * on map 2 is stage 15+3 = 18.
	 */
	private final int[] c_levelBegLength = {
		0,8,15,22
	};
	/**
	 * Exit animation ending in -1: m_menuFrm 0 means idle, and once set to 1 it advances one entry
	 * per frame until the -1 at index 8 makes run leave.
	 */
	private final int[] c_menuFrame = {
		R.drawable.act_pause03,R.drawable.act_pause04,
		R.drawable.act_pause05,R.drawable.act_pause06,
		R.drawable.act_pause07,R.drawable.act_pause07,
		R.drawable.act_pause07,R.drawable.act_pause07,
		-1
	};
	
	/**
	 * Extra button shown on map 3 in place of the right arrow; it plays from index 1 to the -1 at
	 * index 5.
	 */
	private final int[] c_plusFrame = {
		R.drawable.act_button0100,R.drawable.act_button0101,
		R.drawable.act_button0102,R.drawable.act_button0103,
		R.drawable.act_button0104,-1
	};
	
	private boolean  m_menuFlag;
	/**
	 * Chosen global stage, or -1 while none; any other value blocks input and starts the
	 * m_selectLevelDly count.
	 */
	private int   	 m_selectLevel;
	private int      m_selectLevelIdx;
    private int      m_selectLevelDly;
    private int      m_menuFrm;
    private int      m_PlusFrm;
    
    private C_Lib cLib;
    
    public C_LevelSelect(C_Lib inLib){
    	cLib = inLib;
    }
    
    public void run(){
		m_menuFlag = true;
     	m_menuFrm = 0;
     	m_PlusFrm = 0;
     	m_selectLevelDly = 0;
    	m_selectLevel = -1;
    	
    	// Sprites are queued before the background loads and fades in, so the first visible frame
    	// already shows them.
    	drawAnimation();
    	cLib.getGameCanvas().LoadText(c_map[C_StaticData.g_mapSelect], 0, 0);
        cLib.ViewOpen(40);
        
        while(m_menuFlag){
        	//ACT clear;
        	cLib.ClearACT();
        	cLib.getInput().ReadTouch();
        	cLib.getInput().ReadKeyBoard();
        	
        	drawAnimation();
            repondInput();
            
            //back to the main menu once the menu animation has finished
            if(c_menuFrame[m_menuFrm]==-1){
            	// m_menuFrm reaches 8 right after frame 7 is drawn, so seven frames play; the
            	// break skips WaitBLK and goes straight to the fade.
            	C_StaticData.g_gameCtrl = 0;
            	break;
            }

    		cLib.WaitBLK();  
        }

    	cLib.ViewDark(40);
    }
	
	private void drawAnimation(){
        if(C_StaticData.g_mapSelect!=0){
        	cLib.getGameCanvas().WriteSprite(R.drawable.act_button00,c_arrowCoor[0][0], c_arrowCoor[0][1] +C_StaticData.g_adCoorOff,
        			                      1);	
        }

        if(C_StaticData.g_mapSelect!=3){
        	cLib.getGameCanvas().WriteSprite(R.drawable.act_button01,c_arrowCoor[1][0],c_arrowCoor[1][1],
        			                      1);
        }else{
        	// At the -1 entry a market search opens through a view intent in a new task, and the
        	// counter returns to 0 so the next draw stays in range.
        	cLib.getGameCanvas().WriteSprite(c_plusFrame[m_PlusFrm],26,446,
                                          1);
        	if(m_PlusFrm!=0){
        		m_PlusFrm++;
        		if(c_plusFrame[m_PlusFrm]==-1){
    		        Uri uri = Uri.parse("market://search?q=pub:\"Sample Games Studio\"");
    		        Intent it = new Intent(Intent.ACTION_VIEW,uri);
    		        it.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
    		        cLib.GetActivity().startActivity(it);
    		        m_PlusFrm = 0;
    		    }
        	}
        }
        
        // Covers each slot whose stage exceeds g_unlockStage: with g_unlockStage 9 on map 1 (start
        // 8), slots 0 and 1 stay open and slots 2 to 6 are covered.
        for(int i=0;i<c_levelLength[C_StaticData.g_mapSelect];i++){
        	if((c_levelBegLength[C_StaticData.g_mapSelect] + i)>C_StaticData.g_unlockStage){//locked 
        		cLib.getGameCanvas().WriteSprite(R.drawable.act_menublank00,c_lockCoor[C_StaticData.g_mapSelect][i][0],
        				c_lockCoor[C_StaticData.g_mapSelect][i][1],
        				                      1);
        	}
        }
        
        // After a choice the highlight shows on counts 1 to 4, and at count 8 the loop stops with
        // g_gameCtrl 1, so the main loop starts play.
        if(m_selectLevel!=-1){
        	m_selectLevelDly++;
        	if(m_selectLevelDly<5){
        	    cLib.getGameCanvas().WriteSprite(R.drawable.act_menublank01,
        	    		c_lockCoor[C_StaticData.g_mapSelect][m_selectLevelIdx][0],
        	    		c_lockCoor[C_StaticData.g_mapSelect][m_selectLevelIdx][1],
        			                      1);	
        	}
        	if(m_selectLevelDly>7){
        		C_StaticData.g_gameCtrl = 1;
        		m_menuFlag = false;
        	}
        }
        
        cLib.getGameCanvas().WriteSprite(c_menuFrame[m_menuFrm],26,240+C_StaticData.g_adCoorOff/2,
                1);
        if(m_menuFrm!=0) m_menuFrm++;


	}
	
	/**
	 * Input is skipped while a level is already chosen or the back animation is playing.
	 */
	private void repondInput(){
		if(m_menuFrm==0&&m_selectLevel==-1){
    	    // The back key starts the same exit animation as the menu button.
    	    if(cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK)){
    	    	m_menuFrm = 1;
    	    	cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
    	    }

    	    if(cLib.getInput().CHKTouchDown()){
    	    	int curTouchX;
    	    	int curTouchY;
    	    	curTouchX = cLib.getInput().GetTouchDownX();
    	    	curTouchY = cLib.getInput().GetTouchDownY();
    	    	
    	    	// Touches are tested in order (left arrow, right arrow, menu button, extra button,
    	    	// slots), and only the first match acts; hit boxes take a sprite's size plus a
    	    	// 6-pixel margin.
    	    	if(cLib.getGameCanvas().CHKACTTouch(curTouchX,curTouchY,6,6,6,6,
    	    			R.drawable.act_menublank01,c_arrowCoor[0][0],c_arrowCoor[0][1] + C_StaticData.g_adCoorOff)&&
    	    			C_StaticData.g_mapSelect!=0){
    	    		cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_02);
    	    		C_StaticData.g_mapSelect--;
    	    		// Changing map clears queued sprites and redraws before reloading the
    	    		// background, so the old map's covers do not linger.
    	    		cLib.ClearACT();
    		    	drawAnimation();
    		    	cLib.getGameCanvas().LoadText(c_map[C_StaticData.g_mapSelect], 0, 0);
    		        cLib.ViewOpen(40);
    	    	}
    	    	else{
    	    		if(cLib.getGameCanvas().CHKACTTouch(curTouchX,curTouchY,6,6,6,6,
        	    			R.drawable.act_menublank01,c_arrowCoor[1][0],c_arrowCoor[1][1])&&
        	    			C_StaticData.g_mapSelect!=3){
    	    			cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_02);
        	    		C_StaticData.g_mapSelect++;
        	    		cLib.ClearACT();
        		    	drawAnimation();
        		    	cLib.getGameCanvas().LoadText(c_map[C_StaticData.g_mapSelect], 0, 0);
        		        cLib.ViewOpen(40);
        	    	}
    	    		else{
    	    			if(cLib.getGameCanvas().CHKACTTouch(curTouchX,curTouchY,6,6,6,6,
            	    			c_menuFrame[m_menuFrm],26,240+C_StaticData.g_adCoorOff/2)){
    	    				m_menuFrm = 1;
    	    				cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
            	    	}else{
            	    		if(cLib.getGameCanvas().CHKACTTouch(curTouchX,curTouchY, 6,6,6,6,
            	        			c_plusFrame[m_PlusFrm],26,446)&&C_StaticData.g_mapSelect==3){
            	        				m_PlusFrm = 1;
            	        				cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
            	            }else{
        	    		
            	    		    // Only unlocked slots can be hit; the loop does not stop at a
            	    		    // match, so with overlapping boxes the last slot would win.
            	    		    for(int i=0;i<c_levelLength[C_StaticData.g_mapSelect];i++){
        	    		    	if(((c_levelBegLength[C_StaticData.g_mapSelect]+i)<=C_StaticData.g_unlockStage)&&
        	    		    	   cLib.getGameCanvas().CHKACTTouch(curTouchX,curTouchY, 6,6,6,6,
        	    		    		 R.drawable.act_menublank00,c_lockCoor[C_StaticData.g_mapSelect][i][0],
        		    			                                 c_lockCoor[C_StaticData.g_mapSelect][i][1])){
        	    		    		m_selectLevel = c_levelBegLength[C_StaticData.g_mapSelect]+i;
        	    		    		m_selectLevelIdx = i;
        	    		    		C_StaticData.g_storyStage = m_selectLevel;
        	    		    		cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_02);
        	    				}
        	    			}
            	    	}
    	    		}
    	    	}
    	    	}

    	    }
		}
	}

}
