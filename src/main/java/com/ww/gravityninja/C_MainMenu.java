/*
 * Runs the main menu as a blocking per-frame loop that draws the menu and reacts to touch and the
 * back key until a choice ends it. run() resets the animation state, then each frame
 * drawAnimation() advances and draws the sprites and repondInput() changes m_menuLevel or the
 * button fields. The two methods share these fields as a small state machine: buttons press, slide
 * down off screen, and the next group of buttons slides up into the same spots. Picking story or
 * endless, or pressing back on the first screen, stores a code in C_StaticData.g_gameCtrl and ends
 * the loop. The score table and the shop run their own loops inside a frame.
 */
package com.ww.gravityninja;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import com.MoreGames.API.CCHomeAds;

import oms.GameEngine.C_Lib;

public class C_MainMenu {
	
	/**
	 * Static, so each new C_MainMenu replaces the shop instance shared through this field.
	 */
	public static CCShop cShop;

	private C_Lib cLib;
	/**
	 * Menu state: 0 first buttons idle, 1 first-row button pressing and sliding out, 2 second row
	 * sliding in, 3 second row idle, 4 back pressing and sliding out, 5 first row sliding in, 6
	 * story or endless pressing before exit. run() does not reset it, so a new run starts at
	 * whatever value is left here.
	 */
	public int m_menuLevel;
	/**
	 * Current animation frame for each of the six buttons, indexed by the c_*ButtonIdx constants
	 * and kept within 0..5 so the -1 end marker is never drawn.
	 */
	private int[] m_buttonFrm;
	/**
	 * Index of the button being handled, or -1 when none. Levels 1, 2, 4 and 6 index m_buttonFrm
	 * with it, so it must be valid there.
	 */
	private int m_buttonObj;
	private boolean m_menuFlag;
	/**
	 * m_frmDly paces button frames, m_frmOffY is the vertical slide offset from 0 to c_offCoorY,
	 * and m_frmStopDly counts idle frames after a press finishes. rankFun() uses m_frmDly and
	 * m_frmStopDly as well.
	 */
	private int m_frmDly;
	private int m_frmOffY;
	private int m_frmStopDly;
	
	private int m_manCoorY; 
	private int m_manCtrl;				//0 不转身
	private int m_manFrmDly;
	private int m_manFrm;
	private int m_dartFrm;
	private int m_dartFrmDly;
	
	/**
	 * Countdowns for the toggle animations: set to 9 on a toggle, then decremented before each
	 * draw, so indices 8 down to 0 are shown.
	 */
	private int m_soundFrm;
	private int m_musicFrm;
	
	/**
	 * Indices into c_button, m_buttonCoorX, m_buttonCoorY and m_buttonFrm. The order of all four
	 * must match.
	 */
	private final int c_playButtonIdx = 0;
	private final int c_backButtonIdx = 1;
	private final int c_scoresButtonIdx = 2;
	private final int c_storyButtonIdx = 3;
	private final int c_endlessButtonIdx = 4;
	private final int c_magicgem2ButtonIdx = 5;
	
	/**
	 * Slide distance in pixels. At 10 per frame a slide takes 16 frames.
	 */
	private final int c_offCoorY = 160;
	
	/**
	 * The second row (story, endless, back) uses the same three spots as the first row (play,
	 * scores, magicgem2), so each row replaces the other on screen.
	 */
	private final int[] m_buttonCoorX = {244, 117, 179, 244, 179, 117};
	private final int[] m_buttonCoorY = {416, 416, 416, 416, 416, 416};	
	/**
	 * Six press frames followed by a -1 end marker.
	 */
	private final int[] c_playButton = {R.drawable.act_mainmenubutton12,
			R.drawable.act_mainmenubutton13,
			R.drawable.act_mainmenubutton14,
			R.drawable.act_mainmenubutton15,
			R.drawable.act_mainmenubutton16,
			R.drawable.act_mainmenubutton17, -1};
	private final int[] c_backButton = {R.drawable.act_mainmenubutton0c,
			R.drawable.act_mainmenubutton0d,
			R.drawable.act_mainmenubutton0e,
			R.drawable.act_mainmenubutton0f,
			R.drawable.act_mainmenubutton10,
			R.drawable.act_mainmenubutton11, -1};
	private final int[] c_scoresButton = {R.drawable.act_mainmenubutton18,
			R.drawable.act_mainmenubutton19,
			R.drawable.act_mainmenubutton1a,
			R.drawable.act_mainmenubutton1b,
			R.drawable.act_mainmenubutton1c,
			R.drawable.act_mainmenubutton1d, -1};
	private final int[] c_storyButton = {R.drawable.act_mainmenubutton00,
			R.drawable.act_mainmenubutton01,
			R.drawable.act_mainmenubutton02,
			R.drawable.act_mainmenubutton03,
			R.drawable.act_mainmenubutton04,
			R.drawable.act_mainmenubutton05, -1};
	private final int[] c_endlessButton = {R.drawable.act_mainmenubutton06,
			R.drawable.act_mainmenubutton07,
			R.drawable.act_mainmenubutton08,
			R.drawable.act_mainmenubutton09,
			R.drawable.act_mainmenubutton0a,
			R.drawable.act_mainmenubutton0b, -1};
	private final int[] c_magicgem2Button = {R.drawable.act_mainmenubutton1e,
			R.drawable.act_mainmenubutton1f,
			R.drawable.act_mainmenubutton20,
			R.drawable.act_mainmenubutton21,
			R.drawable.act_mainmenubutton22,
			R.drawable.act_mainmenubutton23, -1};
	/**
	 * Row chosen by the new flag value. Drawn from index 8 down to 0, row 1 runs from
	 * act_soundset03, row 0's idle image, to act_soundset00, its own idle image at index 0. Row 0
	 * runs the reverse way, so each toggle animates from the old state to the new one.
	 */
	private final int[][] c_musicButton = 
		{{R.drawable.act_soundset03,
			R.drawable.act_soundset04,
			R.drawable.act_soundset05,
			R.drawable.act_soundset05,
			R.drawable.act_soundset05,
			R.drawable.act_soundset05,
			R.drawable.act_soundset02,
			R.drawable.act_soundset01,
			R.drawable.act_soundset00,},
		 {R.drawable.act_soundset00,
			R.drawable.act_soundset01,
			R.drawable.act_soundset02,
			R.drawable.act_soundset02,
			R.drawable.act_soundset02,
			R.drawable.act_soundset02,
			R.drawable.act_soundset05,
			R.drawable.act_soundset04,
			R.drawable.act_soundset03}};
	private final int[][] c_soundButton = 
		{{R.drawable.act_soundset09,
			R.drawable.act_soundset0a,
			R.drawable.act_soundset0b,
			R.drawable.act_soundset0b,
			R.drawable.act_soundset0b,
			R.drawable.act_soundset0b,
			R.drawable.act_soundset08,
			R.drawable.act_soundset07,
			R.drawable.act_soundset06,},
		 {R.drawable.act_soundset06,
			R.drawable.act_soundset07,
			R.drawable.act_soundset08,
			R.drawable.act_soundset08,
			R.drawable.act_soundset08,
			R.drawable.act_soundset08,
			R.drawable.act_soundset0b,
			R.drawable.act_soundset0a,
			R.drawable.act_soundset09}};
	/**
	 * Order must match the c_*ButtonIdx constants: play, back, scores, story, endless, magicgem2.
	 */
	private final int[][] c_button = {c_playButton,
			c_backButton,
			c_scoresButton,
			c_storyButton,
			c_endlessButton,
			c_magicgem2Button,};
		
	/**
	 * Row 0 is used while m_manCtrl is 0 and row 1 while it is 1. Both rows hold six frames, so
	 * m_manFrm stays valid when the direction flips.
	 */
	private final int[][] c_manrun_ninja = 
	{
		{R.drawable.act_ninja_run00,
		R.drawable.act_ninja_run01,
		R.drawable.act_ninja_run02,
		R.drawable.act_ninja_run03,
		R.drawable.act_ninja_run04,
		R.drawable.act_ninja_run05, -1},
		{R.drawable.act_ninja_run0d,
		R.drawable.act_ninja_run0e,
		R.drawable.act_ninja_run0f,
		R.drawable.act_ninja_run10,
		R.drawable.act_ninja_run11,
		R.drawable.act_ninja_run12, -1}
	};
	private final int[][] c_manrun_panda = 
	{
			{R.drawable.act_panda_run00,
			R.drawable.act_panda_run01,
			R.drawable.act_panda_run02,
			R.drawable.act_panda_run03,
			R.drawable.act_panda_run04,
			R.drawable.act_panda_run05, -1},
			{R.drawable.act_panda_run0d,
			R.drawable.act_panda_run0e,
			R.drawable.act_panda_run0f,
			R.drawable.act_panda_run10,
			R.drawable.act_panda_run11,
			R.drawable.act_panda_run12, -1}
	};
	private final int[][] c_manrun_spider = 
	{
		{R.drawable.act_spider_run00,
		R.drawable.act_spider_run01,
		R.drawable.act_spider_run02,
		R.drawable.act_spider_run03,
		R.drawable.act_spider_run04,
		R.drawable.act_spider_run05, -1},
		{R.drawable.act_spider_run0d,
		R.drawable.act_spider_run0e,
		R.drawable.act_spider_run0f,
		R.drawable.act_spider_run10,
		R.drawable.act_spider_run11,
		R.drawable.act_spider_run12, -1}
	};
	private final int[][] c_manrun_tiger = 
	{
		{R.drawable.act_tiger_run00,
		R.drawable.act_tiger_run01,
		R.drawable.act_tiger_run02,
		R.drawable.act_tiger_run03,
		R.drawable.act_tiger_run04,
		R.drawable.act_tiger_run05, -1},
		{R.drawable.act_tiger_run0d,
		R.drawable.act_tiger_run0e,
		R.drawable.act_tiger_run0f,
		R.drawable.act_tiger_run10,
		R.drawable.act_tiger_run11,
		R.drawable.act_tiger_run12, -1}
	};
	/**
	 * First index is C_StaticData.g_curFigure, which must be 0..3.
	 */
	private final int[][][] c_manrun = 
	{
			c_manrun_ninja,
			c_manrun_panda,
			c_manrun_spider,
			c_manrun_tiger,
	};
	/**
	 * Three frames and a -1 end marker, stepped every frame by dealManRunFrame().
	 */
	private final int[] c_darts = 
	{
		R.drawable.act_darts00,
		R.drawable.act_darts01,
		R.drawable.act_darts02, -1
	};
	private final int c_manCoorX = 40;
	private final int c_manSpeed = 3;
	
	/**
	 * Digit sprites indexed by digit value 0..9.
	 */
	private final int[] c_rankNum = 
	{
		R.drawable.act_rank00,
		R.drawable.act_rank01,
		R.drawable.act_rank02,
		R.drawable.act_rank03,
		R.drawable.act_rank04,
		R.drawable.act_rank05,
		R.drawable.act_rank06,
		R.drawable.act_rank07,
		R.drawable.act_rank08,
		R.drawable.act_rank09,
	};
	
	/**
	 * Rank columns run right to left: column i sits at x = 280 - 27*i, so rank 10 sits at 37.
	 */
	private final int c_rankBegCoorX = 280;
	private final int c_rankBegCoorY = 40;
	private final int c_rankIntervalX = 27;

	/**
	 * Allocates one frame slot for each of the six buttons and builds the shop on the same C_Lib.
	 */
	public C_MainMenu(C_Lib clib) {
		cLib = clib;
		m_buttonFrm = new int[6];
		cShop = new CCShop(cLib);
	}
	
	/**
	 * Blocks until a menu choice clears m_menuFlag, then fades the view out. Callers read
	 * C_StaticData.g_gameCtrl afterward to learn the choice.
	 */
	public void run()
	{
		m_menuFlag = true;
		m_buttonObj = -1;
		m_frmDly = 0;
		m_frmOffY = 0;
		m_frmStopDly = 0; 
		
		m_manCoorY = 0;
		m_manCtrl = 0;
		m_manFrmDly = 0;
		m_manFrm = 0;
		m_dartFrm = 0;
		m_dartFrmDly = 0;
		
		m_soundFrm = 0;
		m_musicFrm = 0;
		
		for(int i=0; i<6; ++i)
		{
			m_buttonFrm[i] = 0;
		}
		drawAnimation();
		cLib.getGameCanvas().LoadText(R.drawable.scr_mainmenu, 0, 0);
		cLib.ViewOpen(40);
		
		// Each frame clears the sprite list, samples input, draws, handles input and then waits
		// for the frame tick. Drawing comes first, so hit tests use the positions drawn this
		// frame.
		while(m_menuFlag)
		{
			cLib.ClearACT();
			cLib.getInput().ReadTouch();
			cLib.getInput().ReadKeyBoard();
			
			drawAnimation();
			repondInput();
			
			cLib.WaitBLK();
		}
		
		
		cLib.ViewDark(40);
	}
	
	/**
	 * Draws an ad icon. A touch on it opens a market search through an ACTION_VIEW intent.
	 */
	private void ad_iconShow()
	{
		cLib.getGameCanvas().WriteSprite(R.drawable.act_ad_icon00, 294, C_StaticData.g_menuOffRight + 416, 2);
		if(cLib.getInput().CHKTouchDown())
		{
			int touchX, touchY;
			
			touchX = cLib.getInput().GetTouchDownX();
			touchY = cLib.getInput().GetTouchDownY();
			if(cLib.getGameCanvas().CHKACTTouch(touchX, touchY, 4, 4, 4, 4, 
					R.drawable.act_ad_icon00, 294, C_StaticData.g_menuOffRight + 416))
			{
				Uri uri = Uri.parse("market://search?q=pub:\"Sample Publisher\""); 
				Intent it = new Intent(Intent.ACTION_VIEW, uri); 
				// Runs the started activity in a new task.
				it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				cLib.GetActivity().startActivity(it);
			}
		}
	}

	/**
	 * Advances and draws one frame: the running figure, the title, the music and sound toggles,
	 * and the button group for the current m_menuLevel. Level changes at the end of an animation
	 * also happen here.
	 */
	private void drawAnimation()
	{
		drawManRunAnimation();
		//game name
		cLib.getGameCanvas().WriteSprite(R.drawable.act_gamename00, 232, 146, 1);
		//game button
		if(m_musicFrm != 0)
		{
			// Decrement before drawing, so a countdown set to 9 first shows index 8 and ends on
			// index 0, the idle frame.
			m_musicFrm--;
		}
		if(m_soundFrm != 0)
		{
			m_soundFrm--;
		}
		cLib.getGameCanvas().WriteSprite(c_musicButton[C_StaticData.g_musicFlag][m_musicFrm], 
				58, C_StaticData.g_menuOffRight + 379, 2);
		cLib.getGameCanvas().WriteSprite(c_soundButton[C_StaticData.g_soundFlag][m_soundFrm], 
				58, C_StaticData.g_menuOffRight + 455, 2);
		
		switch(m_menuLevel)
		{
		case 1:
		{
			// Example: a press advances one frame every 2 ticks, so frame 5 is reached after 10
			// frames. m_frmStopDly then counts, and at 6 the 16-frame slide-down starts.
			if(m_buttonFrm[m_buttonObj] < 5)
			{
				if(++m_frmDly >= 2)
				{
					m_frmDly = 0;
					m_buttonFrm[m_buttonObj]++;
				}
			}else
			{
				m_frmStopDly++;
			}
			
			if(m_frmStopDly > 5)
			{
				if(m_frmOffY < c_offCoorY)
				{
						m_frmOffY += 10;
				}else
				{
					// The slide-down is finished (m_frmOffY is 160), so act on the chosen button.
					switch(m_buttonObj)
					{
					case c_playButtonIdx:
					{
						// Level 2 slides the second row up from the 160 offset and resets the play
						// button's frame when it lands.
						m_menuLevel = 2;
						m_frmStopDly = 0;
					}
					break;
					
					case c_backButtonIdx:
					{
					}
					break;
					
					case c_scoresButtonIdx:
					{
						// rankFun() waits for m_frmStopDly > 5 before sliding its back button
						// away, so this must be 0 first or that pause would be skipped.
						m_frmStopDly = 0;
						rankFun();
						
						m_menuLevel = 5;
						// The first row comes back through level 5, which slides it up from the
						// 160 offset.
						m_buttonFrm[m_buttonObj] = 0;
						m_buttonObj = -1;
						m_frmStopDly = 0;
					}
					break;
					
					case c_storyButtonIdx:
					{
					}
					break;
					
					case c_endlessButtonIdx:
					{
					}
					break;
					
					case c_magicgem2ButtonIdx:
					{
						// 更多游戏
						main activity = (main)cLib.GetActivity();
						// Same return path as scores: level 5 slides the first row back in.
						activity.clickMoreGames();
						m_menuLevel = 5;
						m_buttonFrm[m_buttonObj] = 0;
						m_buttonObj = -1;
						m_frmStopDly = 0;
					}
					break;
					default:break;
					}
				}
			}
			
			// Buttons drawn with the slide offset added, so they move down as m_frmOffY grows.
			cLib.getGameCanvas().WriteSprite(c_button[c_playButtonIdx][m_buttonFrm[c_playButtonIdx]], 
					m_buttonCoorX[c_playButtonIdx], 
					m_buttonCoorY[c_playButtonIdx] + m_frmOffY + C_StaticData.g_menuOffRight, 
					2);
			cLib.getGameCanvas().WriteSprite(c_button[c_scoresButtonIdx][m_buttonFrm[c_scoresButtonIdx]], 
					m_buttonCoorX[c_scoresButtonIdx], 
					m_buttonCoorY[c_scoresButtonIdx] + m_frmOffY + C_StaticData.g_menuOffRight, 
					2);
			cLib.getGameCanvas().WriteSprite(c_button[c_magicgem2ButtonIdx][m_buttonFrm[c_magicgem2ButtonIdx]], 
					m_buttonCoorX[c_magicgem2ButtonIdx], 
					m_buttonCoorY[c_magicgem2ButtonIdx] + m_frmOffY + C_StaticData.g_menuOffRight, 
					2);
			break;
		}
		
		case 0:
		{
			// Idle first row, drawn with no slide offset.
			cLib.getGameCanvas().WriteSprite(c_button[c_playButtonIdx][m_buttonFrm[c_playButtonIdx]], 
					m_buttonCoorX[c_playButtonIdx], 
					m_buttonCoorY[c_playButtonIdx] + C_StaticData.g_menuOffRight, 
					2);
			cLib.getGameCanvas().WriteSprite(c_button[c_scoresButtonIdx][m_buttonFrm[c_scoresButtonIdx]], 
					m_buttonCoorX[c_scoresButtonIdx], 
					m_buttonCoorY[c_scoresButtonIdx] + C_StaticData.g_menuOffRight, 
					2);
			cLib.getGameCanvas().WriteSprite(c_button[c_magicgem2ButtonIdx][m_buttonFrm[c_magicgem2ButtonIdx]], 
					m_buttonCoorX[c_magicgem2ButtonIdx], 
					m_buttonCoorY[c_magicgem2ButtonIdx] + C_StaticData.g_menuOffRight, 
					2);
			break; 
		}
		case 2:
		{
			// Subtracts before drawing, so the first frame shows offset 150 and the 16th reaches 0
			// and switches to idle level 3.
			m_frmOffY -= 10;
			if(m_frmOffY <= 0)
			{
				m_frmOffY = 0 ;
				m_menuLevel = 3;
				// m_buttonObj still holds the play index here, so this clears the play button's
				// press frame.
				m_buttonFrm[m_buttonObj] = 0;
				m_buttonObj = -1;
			}
			
			cLib.getGameCanvas().WriteSprite(c_button[c_storyButtonIdx][m_buttonFrm[c_storyButtonIdx]], 
					m_buttonCoorX[c_storyButtonIdx], 
					m_buttonCoorY[c_storyButtonIdx] + m_frmOffY + C_StaticData.g_menuOffRight, 
					2);
			cLib.getGameCanvas().WriteSprite(c_button[c_endlessButtonIdx][m_buttonFrm[c_endlessButtonIdx]], 
					m_buttonCoorX[c_endlessButtonIdx], 
					m_buttonCoorY[c_endlessButtonIdx] + m_frmOffY + C_StaticData.g_menuOffRight, 
					2);
			cLib.getGameCanvas().WriteSprite(c_button[c_backButtonIdx][m_buttonFrm[c_backButtonIdx]], 
					m_buttonCoorX[c_backButtonIdx], 
					m_buttonCoorY[c_backButtonIdx] + m_frmOffY + C_StaticData.g_menuOffRight, 
					2);
			break;
		}
		
		case 3:
		{
			cLib.getGameCanvas().WriteSprite(c_button[c_storyButtonIdx][m_buttonFrm[c_storyButtonIdx]], 
					m_buttonCoorX[c_storyButtonIdx], 
					m_buttonCoorY[c_storyButtonIdx] + C_StaticData.g_menuOffRight, 
					2);
			cLib.getGameCanvas().WriteSprite(c_button[c_endlessButtonIdx][m_buttonFrm[c_endlessButtonIdx]], 
					m_buttonCoorX[c_endlessButtonIdx], 
					m_buttonCoorY[c_endlessButtonIdx] + C_StaticData.g_menuOffRight, 
					2);
			cLib.getGameCanvas().WriteSprite(c_button[c_backButtonIdx][m_buttonFrm[c_backButtonIdx]], 
					m_buttonCoorX[c_backButtonIdx], 
					m_buttonCoorY[c_backButtonIdx] + C_StaticData.g_menuOffRight, 
					2);
			break;
		}
		
		case 4:
		{
			// Same press, pause and slide-down sequence as level 1, but only the back button can
			// be pressed here. It always returns to the first row through level 5.
			if(m_buttonFrm[m_buttonObj] < 5)
			{
				if(++m_frmDly >= 2)
				{
					m_frmDly = 0;
					m_buttonFrm[m_buttonObj]++;
				}
			}else
			{
				m_frmStopDly++;
			}
			
			if(m_frmStopDly > 5)
			{
				if(m_frmOffY < c_offCoorY)
				{
						m_frmOffY += 10;
				}else
				{
					m_menuLevel = 5;
					m_frmStopDly = 0;
					// m_buttonObj is left as back, and level 5 clears it when its slide ends.
					m_buttonFrm[m_buttonObj] = 0;
					
				}
			}
			cLib.getGameCanvas().WriteSprite(c_button[c_storyButtonIdx][m_buttonFrm[c_storyButtonIdx]], 
					m_buttonCoorX[c_storyButtonIdx], 
					m_buttonCoorY[c_storyButtonIdx] + m_frmOffY + C_StaticData.g_menuOffRight, 
					2);
			cLib.getGameCanvas().WriteSprite(c_button[c_endlessButtonIdx][m_buttonFrm[c_endlessButtonIdx]], 
					m_buttonCoorX[c_endlessButtonIdx], 
					m_buttonCoorY[c_endlessButtonIdx] + m_frmOffY + C_StaticData.g_menuOffRight, 
					2);
			cLib.getGameCanvas().WriteSprite(c_button[c_backButtonIdx][m_buttonFrm[c_backButtonIdx]], 
					m_buttonCoorX[c_backButtonIdx], 
					m_buttonCoorY[c_backButtonIdx] + m_frmOffY + C_StaticData.g_menuOffRight, 
					2);
			break;
		}
		
		case 5:
		{
			// Slides the first row up from 160 to 0, then returns to idle level 0.
			m_frmOffY -= 10;
			if(m_frmOffY <= 0)
			{
				m_frmOffY = 0 ;
				m_menuLevel = 0;
				m_buttonObj = -1;
			}
			
			cLib.getGameCanvas().WriteSprite(c_button[c_playButtonIdx][m_buttonFrm[c_playButtonIdx]], 
					m_buttonCoorX[c_playButtonIdx], 
					m_buttonCoorY[c_playButtonIdx] + m_frmOffY + C_StaticData.g_menuOffRight, 
					2);
			cLib.getGameCanvas().WriteSprite(c_button[c_scoresButtonIdx][m_buttonFrm[c_scoresButtonIdx]],
					m_buttonCoorX[c_scoresButtonIdx], 
					m_buttonCoorY[c_scoresButtonIdx] + m_frmOffY + C_StaticData.g_menuOffRight, 
					2);
			cLib.getGameCanvas().WriteSprite(c_button[c_magicgem2ButtonIdx][m_buttonFrm[c_magicgem2ButtonIdx]], 
					m_buttonCoorX[c_magicgem2ButtonIdx], 
					m_buttonCoorY[c_magicgem2ButtonIdx] + m_frmOffY + C_StaticData.g_menuOffRight, 
					2);
			break;
		}

		case 6:
		{
			// No pause or slide. When the press reaches frame 5 the menu loop ends after this
			// frame, and the frame stays at 5 until run() resets it.
			if(++m_frmDly >= 2)
			{
				m_frmDly = 0;
				m_buttonFrm[m_buttonObj]++;
				if(m_buttonFrm[m_buttonObj] == 5)
				{
					m_menuFlag = false;							// 退出菜单
					if(m_buttonObj == c_storyButtonIdx)
					{
						// 3 marks story and 4 marks endless for the caller of run().
						C_StaticData.g_gameCtrl = 3;
					}else
					{
						C_StaticData.g_gameCtrl = 4;
					}
				}
			}
			
			cLib.getGameCanvas().WriteSprite(c_button[c_storyButtonIdx][m_buttonFrm[c_storyButtonIdx]], 
					m_buttonCoorX[c_storyButtonIdx], 
					m_buttonCoorY[c_storyButtonIdx] + C_StaticData.g_menuOffRight, 
					2);
			cLib.getGameCanvas().WriteSprite(c_button[c_endlessButtonIdx][m_buttonFrm[c_endlessButtonIdx]], 
					m_buttonCoorX[c_endlessButtonIdx], 
					m_buttonCoorY[c_endlessButtonIdx] + C_StaticData.g_menuOffRight, 
					2);
			cLib.getGameCanvas().WriteSprite(c_button[c_backButtonIdx][m_buttonFrm[c_backButtonIdx]], 
					m_buttonCoorX[c_backButtonIdx], 
					m_buttonCoorY[c_backButtonIdx] + C_StaticData.g_menuOffRight, 
					2);
			break;
		}
		default: break;
		}
	}
	
	/**
	 * Handles touches on the music and sound toggles and the running figure at any level, then the
	 * level's own buttons and the back key. Levels 1, 2, 4, 5 and 6 ignore input while their
	 * animations play.
	 */
	private void repondInput()
	{
		int touchX, touchY;
		
		touchX = 0;
		touchY = 0;
		
		if(cLib.getInput().CHKTouchDown())
		{
			touchX = cLib.getInput().GetTouchDownX();
			touchY = cLib.getInput().GetTouchDownY();
			
			// Hit-tests against frame 0 of the current flag's row at the toggle's fixed spot.
			if(cLib.getGameCanvas().CHKACTTouch(touchX, touchY, 4, 4, 4, 4, 
					c_musicButton[C_StaticData.g_musicFlag][0], 58, C_StaticData.g_menuOffRight + 379))
			{
				CCHomeAds.setHomeAdsVisible(false);

				cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
				// Flips between 0 and 1. Music off stops playback and disables media, and music on
				// re-enables it and restarts the menu track looping.
				C_StaticData.g_musicFlag ^= 1;
				if(C_StaticData.g_musicFlag == 0)
				{
					cLib.getMediaManager().mediaStopAll();
					cLib.getMediaManager().SetMediaEnable(false);
				}else
				{
					cLib.getMediaManager().SetMediaEnable(true);
					cLib.getMediaManager().mediaPlay(R.raw.bgm_menu, true);
				}
				m_musicFrm = 9;
				// Returns so the same touch cannot also press a menu button this frame.
				return;
			}
			
			if(cLib.getGameCanvas().CHKACTTouch(touchX, touchY, 4, 4, 4, 4, 
					c_soundButton[C_StaticData.g_soundFlag][0], 58, C_StaticData.g_menuOffRight + 455))
			{
				CCHomeAds.setHomeAdsVisible(false);
				
				cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
				C_StaticData.g_soundFlag ^= 1;
				if(C_StaticData.g_soundFlag == 0)
				{
					cLib.getMediaManager().SetSoundEnable(false);
				}else
				{
					cLib.getMediaManager().SetSoundEnable(true);
				}
				m_soundFrm = 9;
				return;
			}
			
			// The figure moves, so the test uses the sprite and Y drawn this frame.
			if(cLib.getGameCanvas().CHKACTTouch(touchX, touchY, 8, 8, 8, 8, 
					c_manrun[C_StaticData.g_curFigure][m_manCtrl][m_manFrm], c_manCoorX, m_manCoorY))
			{
				CCHomeAds.setHomeAdsVisible(false);
				
				// The shop runs its own loop here, so the background is reloaded and faded back in
				// after it returns.
				cShop.run();
				cLib.getGameCanvas().LoadText(R.drawable.scr_mainmenu, 0, 0);
				cLib.ViewOpen(40);
				return;
			}
			
		}
		
		
		switch(m_menuLevel)
		{
		
		case 0:
		{				
			// The back key on the first row exits the menu with game control code 2.
			if(cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
			{
				C_StaticData.g_gameCtrl = 2;
				m_menuFlag = false;
				
				CCHomeAds.setHomeAdsVisible(false); 
			}
			 
			if(cLib.getInput().CHKTouchDown())
			{
				// The tests are not exclusive, so if spots overlapped the last match would win:
				// magicgem2 over scores over play.
				if(cLib.getGameCanvas().CHKACTTouch(touchX, touchY, 4, 4, 4, 4, 
						c_button[c_playButtonIdx][m_buttonFrm[c_playButtonIdx]],
						m_buttonCoorX[c_playButtonIdx], m_buttonCoorY[c_playButtonIdx] + C_StaticData.g_menuOffRight))
				{
					m_buttonObj = c_playButtonIdx;
					
					CCHomeAds.setHomeAdsVisible(false);
				}
				if(cLib.getGameCanvas().CHKACTTouch(touchX, touchY, 4, 4, 4, 4, 
						c_button[c_scoresButtonIdx][m_buttonFrm[c_scoresButtonIdx]],
						m_buttonCoorX[c_scoresButtonIdx], m_buttonCoorY[c_scoresButtonIdx] + C_StaticData.g_menuOffRight))
				{
					m_buttonObj = c_scoresButtonIdx;
					
					CCHomeAds.setHomeAdsVisible(false);
				}
				if(cLib.getGameCanvas().CHKACTTouch(touchX, touchY, 4, 4, 4, 4, 
						c_button[c_magicgem2ButtonIdx][m_buttonFrm[c_magicgem2ButtonIdx]],
						m_buttonCoorX[c_magicgem2ButtonIdx], m_buttonCoorY[c_magicgem2ButtonIdx] + C_StaticData.g_menuOffRight))
				{
					m_buttonObj = c_magicgem2ButtonIdx;

					CCHomeAds.setHomeAdsVisible(false);
				}
			}
			
			// Any selection starts the press animation in level 1 with a click sound.
			if(m_buttonObj != -1)
			{
				cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
				m_menuLevel = 1;
				
			}
			break;
		}
		case 1:
		{
			break;
		}
		case 2:
		{
			break;
		}
		case 3:
		{
			// The back key acts like a touch on the back button, though a touch tested below in
			// the same frame replaces it.
			if(cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
			{
				m_buttonObj = c_backButtonIdx;
			}
			 
			if(cLib.getInput().CHKTouchDown())
			{
				if(cLib.getGameCanvas().CHKACTTouch(touchX, touchY, 4, 4, 4, 4, 
						c_button[c_storyButtonIdx][m_buttonFrm[c_storyButtonIdx]],
						m_buttonCoorX[c_storyButtonIdx], m_buttonCoorY[c_storyButtonIdx] + C_StaticData.g_menuOffRight))
				{
					m_buttonObj = c_storyButtonIdx;
				}
				if(cLib.getGameCanvas().CHKACTTouch(touchX, touchY, 4, 4, 4, 4, 
						c_button[c_endlessButtonIdx][m_buttonFrm[c_endlessButtonIdx]],
						m_buttonCoorX[c_endlessButtonIdx], m_buttonCoorY[c_endlessButtonIdx] + C_StaticData.g_menuOffRight))
				{
					m_buttonObj = c_endlessButtonIdx;
				}
				if(cLib.getGameCanvas().CHKACTTouch(touchX, touchY, 4, 4, 4, 4, 
						c_button[c_backButtonIdx][m_buttonFrm[c_backButtonIdx]],
						m_buttonCoorX[c_backButtonIdx], m_buttonCoorY[c_backButtonIdx] + C_StaticData.g_menuOffRight))
				{
					m_buttonObj = c_backButtonIdx;
				}
			}
			
			// Back goes through level 4's press and slide-out. Story and endless go through level
			// 6's press and then exit.
			if(m_buttonObj == c_backButtonIdx)
			{
				cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
				m_menuLevel = 4;
			}
			if(m_buttonObj == c_storyButtonIdx
					|| m_buttonObj == c_endlessButtonIdx)
			{
				cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
				m_menuLevel = 6;
			}
			break;
		}
		case 4:
		{
			break;
		}
		case 5:
		{
			break;
		}
		case 6:
		{
			break;
		}
		default: break;
		}
	}
	
	/**
	 * Moves the figure 3 pixels a frame down or up the screen, with a dart trailing 60 pixels
	 * behind it, and turns it at each end.
	 */
	private void drawManRunAnimation()
	{
		
		switch(m_manCtrl)
		{
		case 0:
		{
			m_manCoorY += 3;
			// From Y 0, 216 steps reach 648, the first value at or past 646. Going back, 253 steps
			// take 648 to -111, the first value below -110.
			if(m_manCoorY >= 646)
			{
				m_manCtrl = 1;
			}
			cLib.getGameCanvas().WriteSprite(c_darts[m_dartFrm], c_manCoorX, m_manCoorY - 60, 3);		//飞镖
			break;
		}
		case 1:
		{
			m_manCoorY -= 3;
			if(m_manCoorY < -110)
			{
				m_manCtrl = 0;
			}
			cLib.getGameCanvas().WriteSprite(c_darts[m_dartFrm], c_manCoorX, m_manCoorY + 60, 3);		//飞镖
			break;
		}
		default: break;
		}
		// Called after a possible direction flip, so the new row is used at once. m_manFrm is not
		// reset, which is valid because both rows hold six frames.
		dealManRunFrame();
		cLib.getGameCanvas().WriteSprite(R.drawable.act_tap00, c_manCoorX + 38, m_manCoorY, 3);			//tap
		cLib.getGameCanvas().WriteSprite(c_manrun[C_StaticData.g_curFigure][m_manCtrl][m_manFrm], c_manCoorX, m_manCoorY, 3);
	}
	
	/**
	 * Advances the figure's frame every second call and the dart's frame every call. Each wraps to
	 * 0 when it hits its -1 end marker.
	 */
	private void dealManRunFrame()
	{
		// The counter goes 1 and then 2, and only 2 passes, so the frame changes every other call.
		if(++m_manFrmDly > 1)
		{
			m_manFrmDly = 0;
			m_manFrm += 1;
			if(c_manrun[C_StaticData.g_curFigure][m_manCtrl][m_manFrm] == -1)
			{
				m_manFrm = 0;
			}
		}
		// The counter is 1 after every increment, so the dart changes frame every call.
		if(++m_dartFrmDly >= 1)
		{
			m_dartFrmDly = 0;
			++m_dartFrm;
			if(c_darts[m_dartFrm] == -1)
			{
				m_dartFrm = 0;
			}
		}
	}
	

	/**
	 * Blocking loop that shows the top-ten table with a back button. The button slides up, waits
	 * for a back key or a touch on it, plays its press frames, then slides down off screen before
	 * returning.
	 */
	private void rankFun()
	{
		boolean rankRun = true;
		int rankCtrl = 0;
		int idxI;
		int idxButtonFrm;
		int idxButtonY;
		int touchX, touchY;
		
		touchX = 0;
		touchY = 0;
		idxButtonFrm = 0;
		// Start Y of the back button. It slides up 10 a frame and clamps at 416 after 17 frames.
		idxButtonY = 580;		//init button Y
		
		while(rankRun)
		{
			cLib.ClearACT();
			cLib.getInput().ReadTouch();
			cLib.getInput().ReadKeyBoard();
			
			// Eight black bars at y = 72*i - 12, which is -12 through 492.
			for(idxI = 0; idxI < 8; ++idxI)				//draw black bar
			{
				cLib.getGameCanvas().WriteSprite(R.drawable.act_black00, 160, idxI*72 - 12, 1);
			}
			
			// Rank labels: ranks 1 to 9 use one digit at y 64. Rank 10 draws digits 1 and 0
			// stacked at y 64 and 76.
			for(idxI = 0; idxI < 10; ++idxI)
			{
				cLib.getGameCanvas().WriteSprite(R.drawable.act_rank0a, 
						c_rankBegCoorX - idxI*c_rankIntervalX, c_rankBegCoorY, 2);
				if(idxI != 9)
				{
					cLib.getGameCanvas().WriteSprite(c_rankNum[idxI+1], 
							c_rankBegCoorX - idxI*c_rankIntervalX, c_rankBegCoorY + 24, 2);
				}else
				{
					cLib.getGameCanvas().WriteSprite(c_rankNum[1], 
							c_rankBegCoorX - idxI*c_rankIntervalX, c_rankBegCoorY + 24, 2);
					cLib.getGameCanvas().WriteSprite(c_rankNum[0], 
							c_rankBegCoorX - idxI*c_rankIntervalX, c_rankBegCoorY + 36, 2);
				}
			}
			//write top score
			drawTopScore();	
			//write top name
			drawTopName();
			
			// Drawn before the state switch, so the position and frame drawn are the ones left by
			// the previous frame.
			cLib.getGameCanvas().WriteSprite(c_button[c_backButtonIdx][idxButtonFrm], 160, 
					C_StaticData.g_menuOffRight + idxButtonY, 2);
			
			switch(rankCtrl)
			{
			case 0:					//上移
			{
				idxButtonY -= 10;
				if(idxButtonY <= 416)
				{
					idxButtonY = 416;
					rankCtrl = 1;
				}
				break;
			}
			case 1:
			{
				if(cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
				{
					rankCtrl = 2;				//下移
					cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
				}				
				
				if(cLib.getInput().CHKTouchDown())
				{
					touchX = cLib.getInput().GetTouchDownX();
					touchY = cLib.getInput().GetTouchDownY();
					if(cLib.getGameCanvas().CHKACTTouch(touchX, touchY, 4, 4, 4, 4, 
							c_button[c_backButtonIdx][idxButtonFrm], 160, C_StaticData.g_menuOffRight + idxButtonY))
					{
						cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
						rankCtrl = 2;
					}
				}
				
				break;
			}
			case 2:
			{
				//button anime
				if(idxButtonFrm < 5)
				{
					// Uses > 2, so a frame advances every third tick, slower than the menu's >= 2.
					if(++m_frmDly > 2)
					{
						m_frmDly = 0;
						idxButtonFrm++;
					}
				}else
				{
					m_frmStopDly++;
				}
				
				// Pauses 6 frames after the press ends, then slides back down to 580 and leaves
				// the loop. It resets m_frmStopDly for the menu's next use.
				if(m_frmStopDly > 5)
				{
					if(idxButtonY < 580)
					{
						idxButtonY += 10;
					}else
					{
						rankRun = false;
						m_frmStopDly = 0;
					}
				}
				break;
			}
			default: break;
			}
			
			cLib.WaitBLK();
		}
	}
	
	/**
	 * For each rank, draws digits from index g_topScoresBit[i] down to 0, top to bottom, 13 pixels
	 * apart starting at y 240. Example: with bit 2, digit [2] sits at 240, [1] at 253 and [0] at
	 * 266. Every stored digit must be 0..9 to index c_rankNum.
	 */
	private void drawTopScore()
	{
		int idxI;
		int idxJ;
		
		for(idxI = 0; idxI < 10; ++idxI)
		{
			for(idxJ = C_StaticData.g_topScoresBit[idxI]; idxJ >= 0; --idxJ)
			{
				cLib.getGameCanvas().WriteSprite(c_rankNum[C_StaticData.g_topScores[idxI][idxJ]], 
						c_rankBegCoorX - idxI*c_rankIntervalX, 
						240 + (C_StaticData.g_topScoresBit[idxI] - idxJ)*13, 2);
			}
		}
	}
	
	/**
	 * Draws the same act_ninja00 sprite at y 150 in every rank column, whatever is stored for that
	 * rank.
	 */
	private void drawTopName()
	{
		int idxI;
		
		for(idxI = 0; idxI < 10; ++idxI)
		{
			cLib.getGameCanvas().WriteSprite(R.drawable.act_ninja00,
					c_rankBegCoorX - idxI*c_rankIntervalX, 
					240 - 90, 2);
		}
		
	}
}
