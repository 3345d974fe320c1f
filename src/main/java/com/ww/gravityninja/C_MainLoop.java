/*
 * Owns the shared game objects and runs the top-level screen loop. Each pass calls the blocking
 * screen chosen by C_StaticData.g_gameCtrl (0 main menu, 1 stage play, 3 level select, 4 endless),
 * and that screen sets g_gameCtrl for the next pass; 2 ends the loop. Play modes switch the music
 * to the game track and back to the menu track. Key and touch callbacks only forward events to the
 * input object, which the screens poll.
 */
package com.ww.gravityninja;

import android.view.KeyEvent;
import android.view.MotionEvent;

import oms.GameEngine.C_Lib;

public class C_MainLoop {
	//save data
	public static C_SaveData cSaveData;
	private C_Lib        cLib;
	private C_MainMenu   cMainMenu;
	//mechanism function
	private C_ManEvent   cManEvent;
	private C_MapData    cMapData;
	private C_MapEvent   cMapEvent;
	private C_Cloud      cloud;
	private C_Smoke      cSmoke;
	private C_Darts      cDarts;
	//level select
	private C_LevelSelect cLevelSelect;
	//flip run
	private C_FlipRun     cFlipRun;
	//endless
	private C_Endless     cEndless;
	
    public C_MainLoop(C_Lib inLib){
    	cLib       = inLib;
    	cMainMenu  = new C_MainMenu(cLib);
    	
    	cManEvent = new C_ManEvent(cLib);
    	cMapEvent = new C_MapEvent();
    	cMapData   = new C_MapData();
    	cSmoke     = new C_Smoke(cLib);
    	cloud      = new C_Cloud(cLib);
    	cDarts     = new C_Darts(cLib);

    	cSaveData   = new C_SaveData(inLib);
    	cLevelSelect = new C_LevelSelect(cLib);
        // Both play modes receive the same mechanism instances, not separate copies.
        cFlipRun = new C_FlipRun(cLib, cManEvent,cMapEvent,cMapData,
        		                    cSmoke,cloud,cDarts,cSaveData);
        cEndless = new C_Endless(cLib, cManEvent,cMapEvent,cMapData,
                cSmoke,cloud,cDarts,cSaveData);

        // Score tables are allocated here, before MainLoop runs GameInit.
        C_StaticData.g_topScores = new int[10][11];
        C_StaticData.g_topScoresBit = new int[10];
    }
    
    
    public void MainLoop(){
    	
    	boolean gameFlag;
    	//initiation
    	GameInit();
    	gameFlag = true;
    	
    	cLib.getMediaManager().mediaPlay(R.raw.bgm_menu, true);
    	
    	// The menu starts at level 0; each return from play, level select or endless sets it to 3.
    	cMainMenu.m_menuLevel = 0;
    	while(gameFlag){
    		switch(C_StaticData.g_gameCtrl){
    		case 0:
    			cMainMenu.run();
    			break;
    		case 1:
    			cLib.getMediaManager().mediaStopAll();
    			cLib.getMediaManager().mediaPlay(R.raw.bgm_game, true);
    			cFlipRun.run();
    			// A leftover value of 1 would restart play on the next pass, so it falls back to
    			// 0; any other value the run set is kept.
    			if(C_StaticData.g_gameCtrl==1){
    			    C_StaticData.g_gameCtrl = 0;
    			}
    			cMainMenu.m_menuLevel = 3;
    			cLib.getMediaManager().mediaStopAll();
    			cLib.getMediaManager().mediaPlay(R.raw.bgm_menu, true);
    			break;
    		case 2:
    			gameFlag = false;
    			break;
    		case 3:
    			cLevelSelect.run();
    			cMainMenu.m_menuLevel = 3;
    			break;
    		case 4:
    			cLib.getMediaManager().mediaStopAll();
    			cLib.getMediaManager().mediaPlay(R.raw.bgm_game, true);
    			cEndless.run();
    			C_StaticData.g_gameCtrl = 0;
    			cMainMenu.m_menuLevel = 3;
    			cLib.getMediaManager().mediaStopAll();
    			cLib.getMediaManager().mediaPlay(R.raw.bgm_menu, true);
    			break;
    		default:
    			break;
    		}
    	}
    	// After case 2: stop all media, write the save data, then end the process.
    	cLib.getMediaManager().mediaStopAll();
    	cSaveData.saveStore();
    	System.exit(0);
    }
    
    private void GameInit(){
    	C_Loading cLoading;
    	
    	cLoading =  new C_Loading(cLib);
    	
        //load sound data
    	//add game sound resource
    	int i=0;
        // C_SoundResID is ended by 65535; each entry before it is registered.
        while(C_StaticData.C_SoundResID[i]!=65535) 
        	cLib.getMediaManager().addSound(C_StaticData.C_SoundResID[i++]);

    	
		//System init
        C_StaticData.g_gameCtrl = 0;
        C_StaticData.g_storyStage   = 0;
    	
	    // Save data is prepared before the loading screen, and the sound, music and unlock values
	    // read below come from C_StaticData afterwards.
	    cSaveData.dataInit();
	    cSaveData.checkFileIsExist();
	    
	    cLoading.run();
	    
	    C_StaticData.g_rateCloseTemp = C_StaticData.g_rateCloseForver;
	    if(C_StaticData.g_soundFlag == 0)
        	cLib.getMediaManager().SetSoundEnable(false);
        else cLib.getMediaManager().SetSoundEnable(true);
        if(C_StaticData.g_musicFlag == 0)
        	cLib.getMediaManager().SetMediaEnable(false);
        else cLib.getMediaManager().SetMediaEnable(true);
        
        // Minute of the hour, 0 to 59.
        C_StaticData.g_ourselfAdTime = java.util.Calendar.getInstance().get(java.util.Calendar.MINUTE);
        C_StaticData.g_ourselfAdFlag = 0;
        
        // The thresholds 22, 15 and 8 are the first stages of maps 3, 2 and 1, so reaching a map
        // sets its flag. The checks are independent: g_unlockStage 22 sets all three flags.
        if(C_StaticData.g_unlockStage>=22){
        	C_StaticData.g_tigerFlag = 1;
        }
        
        if(C_StaticData.g_unlockStage>=15){
        	C_StaticData.g_spiderFlag = 1;
        }
        if(C_StaticData.g_unlockStage>=8){
        	C_StaticData.g_pandaFlag = 1;
        }
    	
    }
    
    /**
     * Returns false for menu, home, camera and call keys; volume keys set system volume (0 up, 1
     * down) without reaching input; all other keys are forwarded.
     */
    public boolean onKeyDown(int keyCode){
    	
    	boolean flag = true;
    	
        switch(keyCode){
        case KeyEvent.KEYCODE_MENU:
    	case KeyEvent.KEYCODE_HOME:
    	case KeyEvent.KEYCODE_CAMERA:
    	case KeyEvent.KEYCODE_CALL:
    	case KeyEvent.KEYCODE_ENDCALL:
    		flag = false;
    	    break;
    	case KeyEvent.KEYCODE_VOLUME_UP:
    		cLib.getMediaManager().SetSystemVolume(0);
    		break;
    	case KeyEvent.KEYCODE_VOLUME_DOWN:
    		cLib.getMediaManager().SetSystemVolume(1);
    		break;
    	default:
    		cLib.getInput().onKeyDown(keyCode);
    		flag = true;
    		break;
    	}
        return flag;
    }
    
    /**
     * Here the volume keys also return false.
     */
    public boolean onKeyUp(int keyCode){
        boolean flag = true;
       
        switch(keyCode){
        case KeyEvent.KEYCODE_MENU:
    	case KeyEvent.KEYCODE_HOME:
    	case KeyEvent.KEYCODE_CAMERA:
    	case KeyEvent.KEYCODE_VOLUME_DOWN:
    	case KeyEvent.KEYCODE_VOLUME_UP:
    	case KeyEvent.KEYCODE_CALL:
    	case KeyEvent.KEYCODE_ENDCALL:
    		flag = false;
    		break;
    	default:
    		flag = true;
    		cLib.getInput().onKeyUp(keyCode);
    		break;
        }
        
        return flag;
    }
   
    /**
     * Only down, move and up are forwarded, with the caller's X and Y; it returns true for every
     * event.
     */
    public boolean onTouchEvent(MotionEvent evt,int X,int Y) {
    	
        switch(evt.getAction()) {
        case MotionEvent.ACTION_DOWN:
        	cLib.getInput().SetTouchDown(X, Y);
            break;   
        case MotionEvent.ACTION_MOVE:   	 
        	cLib.getInput().SetTouchMove(X, Y);
            break;      
        case MotionEvent.ACTION_UP:
        	cLib.getInput().SetTouchUp(X, Y);
        	break;    
        }    
        return true;   
    }
    
}
