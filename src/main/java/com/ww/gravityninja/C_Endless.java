/*
 * Runs the endless mode of the game. Each round resets the shared game objects, may show a
 * speed-level picker, then runs a per-frame loop that reads input, scrolls the map, resolves
 * contacts between the man and map blocks, and ends on a game-over screen. The map is a 200-row
 * ring buffer of (sprite index, x, world y). fillMapBuff tops it up from the pattern tables in
 * C_EndlessData, and drawMap frees rows that scroll above the view by setting their first slot to
 * -1. State is shared with other classes through C_StaticData globals (scroll position g_mapCurY,
 * level g_unlessLevel, pause request g_breakReturn, top-score table) and through fields of
 * cManEvent and cMapEvent. The score is kept as decimal digits and merged into the top-ten table
 * when a round ends.
 */
package com.ww.gravityninja;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import java.util.Random;

import oms.GameEngine.C_Lib;

/**
 * Collaborators are kept as passed in. init() must run before each round, because it resets the
 * ring buffer, the fill cursor and the score that the frame loop relies on.
 */
public class C_Endless {
	// functions area
	public C_Endless(C_Lib clib, C_ManEvent cmanEvent, C_MapEvent cmapEvent, C_MapData cmapData,
						C_Smoke csmoke, C_Cloud ccloud, C_Darts cdarts, C_SaveData csaveData) {
		cLib = clib;
		cManEvent = cmanEvent;
		cMapEvent = cmapEvent;
		cMapData = cmapData;
		cSmoke = csmoke;
		cloud = ccloud;
		cDarts = cdarts;
		cSaveData = csaveData;
		
		// These four slots are parallel arrays. checkTouch records at most four overlapping blocks
		// per frame, and a -1 in m_touchObj marks the end of the list.
		m_touchObj = new int[4];
		m_touchObjX = new int[4];
		m_touchObjY = new int[4];
		m_touchObjIdx = new int[4];
		
		// Each row holds a sprite index into C_MapRes, an x position and an absolute world y. A -1
		// in slot 0 marks the row as free for fillMapBuff.
		m_mapBuff = new int[c_mapBuffLength][3];
		
		random = new Random();
		
		// Score as eleven decimal digits, with the least significant digit at index 0.
		m_curScore = new int[11];
	}
	
	/**
	 * Result lies in 0..max-1, from the absolute value of a random int modulo max. For example,
	 * nextInt -7 with max 5 gives 7 % 5 = 2.
	 */
	private int getRandom(int min, int max) {
		return Math.abs(random.nextInt()) % max;
	}
	
	private void init() {
		cManEvent.init();
		cMapEvent.init();
		
		// Resetting the scroll origin to 0 makes world y equal screen y when the round starts.
		C_StaticData.g_mapCurY = 0;
		cManEvent.m_manCoorX = 91;
		cManEvent.m_manCoorY = 117;
		// Base vertical speed cap. run adds 2.5 for each level above 1, and addSpeed keeps raising
		// it frame by frame.
		cManEvent.m_manSpeedYMax = 3.5f;

		for (int i = 0; i < C_Smoke.c_smokeNum; i++) cSmoke.m_smokeFlag[i] = false;
		cSmoke.m_smokePtr = 0;
		
		cloud.init();
		cDarts.init(1);
		
		m_pauseFlag = false;
		m_pauseFrm = 0;
		m_menuFrm = 0;
		m_resumeFrm = 0;
		m_pauseFrmDly = 0;
		
		// fillMapBuff later reads row m_fillIdx-1 of pattern c_type[0][2] to find where the seed
		// ends. So this direction, this pattern index and the row count copied below must stay
		// consistent with each other.
		m_fillTypeDir = 0;
		m_fillTypeIdx = 2;
		m_fillIdx = 0;
		m_fillMapPtr = 0;
		// Every row is marked free before the seed is copied in.
		for (int i = 0; i < c_mapBuffLength; i++) m_mapBuff[i][0] = -1;
		// The seed is a flat table of (sprite, x, y) triples ended by -1. m_fillIdx ends equal to
		// the number of rows copied, and copying stops if the 200-row buffer fills.
		while (C_EndlessData.c_type03_D[m_fillIdx * 3] != -1) {
			m_mapBuff[m_fillIdx][0] = C_EndlessData.c_type03_D[m_fillIdx * 3];
			m_mapBuff[m_fillIdx][1] = C_EndlessData.c_type03_D[m_fillIdx * 3 + 1];
			m_mapBuff[m_fillIdx][2] = C_EndlessData.c_type03_D[m_fillIdx * 3 + 2];
			m_fillIdx++;
			m_fillMapPtr++;
			if (m_fillMapPtr == c_mapBuffLength) {
				m_fillMapPtr = 0;
				break;
			}
		}
		
		// m_curOpneBit is the highest digit index drawn. It starts at 0, so a fresh score shows a
		// single 0.
		for (int i = 0; i < 11; i++) m_curScore[i] = 0;
		m_curOpneBit = 0;
		
		cLib.setFrameReflashTime(25);
	}
	
	/**
	 * Loops over rounds and returns only when the player picks the menu: from the level picker,
	 * from pause, or from the game-over screen. Retry starts a new round.
	 */
	public void run() {
		boolean gameFlag = true;
		// The level picker appears only before the first round. On retries, getSpeedLevel sees
		// this flag cleared and returns false at once.
		m_isFirstSetLevel = true;
		
		while (gameFlag) {
			init();
			// The map is filled before the first frame so the opening view already has blocks.
			fillMapBuff();
			cLib.ViewOpen(40);
			
			// true means the menu button was chosen in the picker, which ends run without playing
			// a round.
			if (getSpeedLevel()) {
				cLib.ViewDark(40);
				break;
			}
			
			// A stale pause request left from before the round is cleared so pauseFun does not
			// pause on the first frame.
			C_StaticData.g_breakReturn = false;
			
			// Level scaling: at level 3 the vertical cap rises by 2.5*2 = 5.0 and the horizontal
			// cap by 0.6*2 = 1.2. Level 1 adds nothing.
			cManEvent.m_manSpeedYMax += 2.5 * (C_StaticData.g_unlessLevel - 1);
			cManEvent.m_manSpeedXMax += 0.6 * (C_StaticData.g_unlessLevel - 1);
			
			cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_ready);
			
			// The order in this frame loop matters. The flip decision uses the contact flag left
			// by the previous frame's drawMap. Speeds are set before cManEvent.run. Freed rows are
			// refilled before the map scrolls and is drawn.
			while (true) {
				cLib.ClearACT();
				
				cLib.getInput().ReadTouch();
				cLib.getInput().ReadKeyBoard();
				
				// pauseFun blocks until the pause menu closes, and returns true only when the menu
				// button was chosen.
				if (pauseFun()) {
					gameFlag = false;
					break;
				}
				
				drawBackGround();
				
				cloud.run(cManEvent.m_manSpeedY, 0);
				
				repondInput();
				setManDir();
				cSmoke.run(cMapEvent.m_mapCurSpeed);
				setManAndMapSpeed();
				cManEvent.run();
				fillMapBuff();
				pullMap();
				drawMap();
				cManEvent.drawAnimation();
				
				switchManCtrl();
				
				addSpeed();
				
				cDarts.run(1);
				
				// gameOverFun returns true for menu, which ends run, and false for retry, which
				// starts a new round.
				if (cManEvent.isDead()) {
					if (gameOverFun()) gameFlag = false;
					break;
				}
				
				// Leaving the horizontal band -30..350 also ends the round.
				if (cManEvent.m_manCoorX < -30 || cManEvent.m_manCoorX > 350) {
					if (gameOverFun()) gameFlag = false;
					break;
				}
				
				cLib.WaitBLK();
			}
			
			// The screen fades out before a new round starts or before run returns.
			cLib.ViewDark(40);
		}
	}
	
	/**
	 * Raises both speed caps every frame, in smaller steps as the vertical cap grows. At a cap of
	 * 4 the step is 0.002, so 500 frames lift it to 5; from there the step drops to 0.0014.
	 */
	private void addSpeed() {
		if (cManEvent.m_manSpeedYMax > 11) {
			cManEvent.m_manSpeedYMax += 8e-4;
			cManEvent.m_manSpeedXMax += 2e-4;
		}else if (cManEvent.m_manSpeedYMax > 8) {
			cManEvent.m_manSpeedYMax += 1e-3;
			cManEvent.m_manSpeedXMax += 3.2e-4;
		}else if (cManEvent.m_manSpeedYMax > 5) {
			cManEvent.m_manSpeedYMax += 1.4e-3;
			cManEvent.m_manSpeedXMax += 4.5e-4;
		}else {
			cManEvent.m_manSpeedYMax += 2e-3;
			cManEvent.m_manSpeedXMax += 6.5e-4;
		}
	}
	
	private void drawBackGround() {
		// Drawn first each frame so everything drawn afterwards covers it.
		cLib.getGameCanvas().WriteSprite(cMapData.C_BGName[0], 160, 240, 0);
	}
	
	/**
	 * Tops up the ring buffer until the write row reached is still occupied. The first call of
	 * IsfillMapComplete in the loop condition resumes any pattern that was cut short when the
	 * buffer filled, because m_fillIdx is kept between calls. When that pattern ends, a new
	 * pattern is chosen and joined to the previous one with a gap, and the loop repeats.
	 */
	private void fillMapBuff() {
		int randomTemp1, randomTemp2, randomTemp3;
		int distance;
		randomTemp1 = randomTemp2 = randomTemp3 = -1;
		float distanceTemp;
		int tempX;
		// The loop runs while the write row is free and the current pattern has been copied to its
		// -1 terminator without meeting an occupied row.
		while (m_mapBuff[m_fillMapPtr][0] == -1 && !IsfillMapComplete()) {
			// tempX is the x of the last row of the pattern just finished, moved 17 to the right
			// for direction 0 or 17 to the left otherwise. The next pattern's start x is compared
			// against it.
			if (m_fillTypeDir == 0)
				tempX = (C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][(m_fillIdx - 1) * 3 + 1] + 17);
			else
				tempX = (C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][(m_fillIdx - 1) * 3 + 1] - 17);
			
			// The next direction is the finished pattern's structure entry [2] with its low bit
			// flipped.
			m_fillTypeDir = C_EndlessData.c_structType[m_fillTypeDir][m_fillTypeIdx][2] ^ 1;
			
			// Candidate choice: first a random pattern, then its neighbour below (or above if it
			// was 0), then one more step the same way (or randomTemp1+1 once 0 is reached), then
			// random picks. For example, 3 gives 2 then 1, and 1 gives 0 then 2. The temporaries
			// are set once per call, so later patterns in the same call are picked at random.
			while (true) {
				if (randomTemp1 == -1) {
					m_fillTypeIdx = randomTemp1 = getRandom(0, C_EndlessData.c_typeNum[m_fillTypeDir]);
				}else if (randomTemp2 == -1) {
					if (randomTemp1 != 0) {
						m_fillTypeIdx--;
					}else {
						m_fillTypeIdx++;
					}
					randomTemp2 = m_fillTypeIdx;
				}else if (randomTemp3 == -1) {
					if (randomTemp2 < randomTemp1) {
						if (randomTemp2 != 0) {
							m_fillTypeIdx--;
						}else {
							m_fillTypeIdx = randomTemp1 + 1;
						}
					}else {
						m_fillTypeIdx++;
					}
					randomTemp3 = m_fillTypeIdx;
				}else {
					m_fillTypeIdx = getRandom(0, C_EndlessData.c_typeNum[m_fillTypeDir]);
				}
				
				//random Map will fill
				m_fillIdx = 0;
				
				// A candidate is used only if its start x lies on the correct side of tempX.
				// Otherwise continue tries the next candidate.
				if (m_fillTypeDir == 0) {
					if (tempX > C_EndlessData.c_structType[m_fillTypeDir][m_fillTypeIdx][0]) {
						// The vertical gap follows from the horizontal travel time. With tempX
						// 200, start x 100 and an X cap of 4, this gives 25 frames, minus 7 leaves
						// 18. With a Y cap of 5, the gap is 90 world units. The time never drops
						// below 1 frame.
						distanceTemp = (tempX - C_EndlessData.c_structType[m_fillTypeDir][m_fillTypeIdx][0]) / cManEvent.m_manSpeedXMax;
						distanceTemp -= 7;
						if (distanceTemp < 1) distanceTemp = 1;
						
						distance = (int)(cManEvent.m_manSpeedYMax * distanceTemp);
						// fillMapFirstBlock returns true when the buffer is now full, and the rest
						// of the pattern waits for a later call.
						if (fillMapFirstBlock(distance)) return;
					}else continue;
				}else {
					if (tempX < C_EndlessData.c_structType[m_fillTypeDir][m_fillTypeIdx][0]) {
						distanceTemp = (C_EndlessData.c_structType[m_fillTypeDir][m_fillTypeIdx][0] - tempX) / cManEvent.m_manSpeedXMax ;
						distanceTemp -= 7;
						if (distanceTemp < 1) distanceTemp = 1;
						
						distance = (int)(cManEvent.m_manSpeedYMax * distanceTemp);
						if (fillMapFirstBlock(distance)) return;
					}else continue;
				}
				
				// Copies the rest of the new pattern. If the buffer fills first, filling stops;
				// otherwise break picks another pattern.
				if (IsfillMapComplete()) return;
				break;
			}
		}
		
	}
	
	/**
	 * The ring index just before the write pointer, so pointer 0 gives 199.
	 */
	private int returnLastIdx() { return (m_fillMapPtr == 0 ? (c_mapBuffLength - 1) : (m_fillMapPtr - 1)); }
	
	/**
	 * Copies pattern rows from m_fillIdx to the -1 terminator. It needs m_fillIdx of at least 1,
	 * because each row's y is the previous buffer row's y plus the difference between this pattern
	 * row's offset and the previous one. For example, previous y 1000 with offsets 10 then 40
	 * gives 1030. Returns true when the next write row is still occupied, meaning the buffer is
	 * full and the pattern is paused; returns false when the whole pattern has been copied.
	 */
	private boolean IsfillMapComplete() {
		int tempIdx;
		while (C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][m_fillIdx * 3] != -1) {
			tempIdx = returnLastIdx();
			m_mapBuff[m_fillMapPtr][0] = C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][m_fillIdx * 3];
			m_mapBuff[m_fillMapPtr][1] = C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][m_fillIdx * 3 + 1];
			m_mapBuff[m_fillMapPtr][2] = m_mapBuff[tempIdx][2] + 
										 C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][m_fillIdx * 3 + 2] - 
										 C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][(m_fillIdx - 1) * 3 + 2];
			
			m_fillIdx++;
			m_fillMapPtr++;
			if (m_fillMapPtr == c_mapBuffLength) m_fillMapPtr = 0;
			
			if (m_mapBuff[m_fillMapPtr][0] != -1) return true;
		}
		
		return false;
	}

	//if fill map complete then return true else return false
	private boolean fillMapFirstBlock(int distance) {
		int tempIdx;
		tempIdx = returnLastIdx();
		m_mapBuff[m_fillMapPtr][0] = C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][m_fillIdx * 3];
		m_mapBuff[m_fillMapPtr][1] = C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][m_fillIdx * 3 + 1];
		m_mapBuff[m_fillMapPtr][2] = m_mapBuff[tempIdx][2] + 
									 C_EndlessData.c_type[m_fillTypeDir][m_fillTypeIdx][m_fillIdx * 3 + 2] + 
									 distance;

		m_fillIdx++;
		m_fillMapPtr++;
		if (m_fillMapPtr == c_mapBuffLength) m_fillMapPtr = 0;
		
		if (m_mapBuff[m_fillMapPtr][0] == -1) return false;
		else return true;
	}
	
	private void setManAndMapSpeed() {
		// Direction 0 moves toward negative x and direction 1 toward positive x, both at the
		// current horizontal cap.
		cManEvent.m_manSpeedX = (cManEvent.m_manDir == 0 ? (-cManEvent.m_manSpeedXMax) : cManEvent.m_manSpeedXMax);
		// When the man is less than 200 units below the scroll origin, the map scrolls at a
		// proportional part of his vertical speed. At 100 units it scrolls at half his speed, so
		// he catches up with the view without leaving it.
		if ((cManEvent.m_manCoorY - C_StaticData.g_mapCurY) < 200) {
			cMapEvent.m_mapCurSpeed = (cManEvent.m_manCoorY - C_StaticData.g_mapCurY) / 200 * cManEvent.m_manSpeedY;
		}else {
			cMapEvent.m_mapCurSpeed = cManEvent.m_manSpeedY;
		}
	}
	
	private void pullMap() {
		// In control states 5 and 6 the map stops scrolling and the score stops rising.
		// isGiveManSpeed skips moving the man in the same states.
		if (cManEvent.m_ctrl != 5 && cManEvent.m_ctrl != 6) {
			C_StaticData.g_mapCurY += cMapEvent.m_mapCurSpeed;
			// Score grows by the whole units scrolled this frame, before the level bonus in
			// addCurScore.
			addCurScore((int)(cMapEvent.m_mapCurSpeed));
		}
	}
	
	/**
	 * The previous position is saved before moving, because dealTouch sweeps from it toward the
	 * new position.
	 */
	private void isGiveManSpeed() {
		m_manLastCoorX = cManEvent.m_manCoorX;
		m_manLastCoorY = cManEvent.m_manCoorY;
		if (cManEvent.m_ctrl != 5 && cManEvent.m_ctrl != 6) {
			cManEvent.m_manCoorX += cManEvent.m_manSpeedX;
			cManEvent.m_manCoorY += cManEvent.m_manSpeedY;
		}
	}
	
	/**
	 * Clears the contact flag, moves the man unless paused or still in the level picker, then
	 * draws rows from the oldest live row until a free row or the first row below the view. Along
	 * the way it collects overlapping blocks, and after the walk it resolves contacts.
	 */
	private void drawMap() {
		cManEvent.m_flipFlag = false;
		if (!m_pauseFlag && !m_isFirstSetLevel) isGiveManSpeed();
		int i, mapY;
		i = cMapEvent.m_mapLastIndex;
		clearTouchObj();
		while (m_mapBuff[i][0] != -1) {
			// Screen y is world y minus the scroll offset.
			mapY = m_mapBuff[i][2] - (int)C_StaticData.g_mapCurY;
			cLib.getGameCanvas().WriteSprite(cMapData.C_MapRes[m_mapBuff[i][0]], m_mapBuff[i][1], mapY, m_mapBuff[i][1] >> 3);
			// The overlap test uses world coordinates, matching the man's coordinates, not the
			// scrolled screen y.
			checkTouch(cMapData.C_MapRes[m_mapBuff[i][0]], m_mapBuff[i][1], m_mapBuff[i][2], i);
			// A row above the view frees the row at m_mapLastIndex and advances that start index,
			// wrapping at 200, so fillMapBuff can reuse the row.
			if (mapY < cMapEvent.C_VIEW_BEG) {
				m_mapBuff[cMapEvent.m_mapLastIndex][0] = -1;
				cMapEvent.m_mapLastIndex++;
				if (cMapEvent.m_mapLastIndex == c_mapBuffLength) cMapEvent.m_mapLastIndex = 0;
			}
			if (mapY > cMapEvent.C_VIEW_END) break;
			i++;
			if (i == c_mapBuffLength) i = 0;
		}
		
		// m_TouchValidTime gives a two-frame window for flipping. A contact sets it to 1; this
		// frame it raises the flag and becomes 2; the next frame raises the flag again, reaches 3
		// and is reset to 0.
		if (!m_pauseFlag){
			dealTouch();
			if (cManEvent.m_TouchValidTime != 0) {
				cManEvent.m_flipFlag = true;
				cManEvent.m_TouchValidTime++;
				if (cManEvent.m_TouchValidTime >= 3) cManEvent.m_TouchValidTime = 0;
			}
		}
		
		drawCurScore();
	}
	
	/**
	 * A touch is buffered for about ten frames, waiting for a contact window. Touches are ignored
	 * while the man is in control state 0.
	 */
	private void repondInput() {
		if (cManEvent.m_KeyValid) {
			cManEvent.m_KeyValidTime++;
			if (cManEvent.m_KeyValidTime > 10)
				cManEvent.m_KeyValid = false;
		}

		if (cLib.getInput().CHKTouchDown() && cManEvent.m_ctrl != 0) {
			cManEvent.m_KeyValid = true;
			cManEvent.m_KeyValidTime = 0;
		}
	}
	
	/**
	 * A flip needs a buffered touch, an open contact window and a control state other than 5 or 6.
	 * Both the buffered touch and the window are cleared, so one touch gives one flip.
	 */
	private void setManDir() {
		if (cManEvent.m_ctrl != 5 && cManEvent.m_ctrl != 6 && cManEvent.m_KeyValid && cManEvent.m_flipFlag) {
			cManEvent.m_manDir ^= 1;
			cManEvent.m_KeyValid = false;
			cManEvent.m_TouchValidTime = 0;
			
			// Smoke appears 17 units behind the new direction of travel and 8 units up from the
			// man's display position.
			if (cManEvent.m_manDir == 1)
				cSmoke.init(cManEvent.m_manDispX - 17, cManEvent.m_manDispY - 8, cManEvent.m_manDir);
			else
				cSmoke.init(cManEvent.m_manDispX + 17, cManEvent.m_manDispY - 8, cManEvent.m_manDir);
			cManEvent.setCtrl(4);
			cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_flip);
		}
	}
	
	private void clearTouchObj() {
		m_touchObj[0] = -1;
		m_touchObj[1] = -1;
		m_touchObj[2] = -1;
		m_touchObj[3] = -1;
		m_touchObjPtr = 0;
	}
	
	/**
	 * Keeps only the first four blocks that overlap the man's touch frame this frame, in the order
	 * drawMap visits them.
	 */
	private void checkTouch(int frame, int mapX, int mapY, int idx) {
		if (m_touchObjPtr < 4) {
			if (cLib.getGameCanvas().CHKACTTouch(C_StaticData.c_manTouchFrame, 
												 (int)cManEvent.m_manCoorX, 
												 (int)cManEvent.m_manCoorY, 
												 frame, 
												 mapX,
												 mapY)) {
				m_touchObj[m_touchObjPtr] = frame;
				m_touchObjIdx[m_touchObjPtr] = idx;
				m_touchObjX[m_touchObjPtr] = mapX;
				m_touchObjY[m_touchObjPtr] = mapY;
				m_touchObjPtr++;
			}
		}
	}
	
	//1 ... low y low x
	private void touchSort(int dir) {
		if (dir == 1) {
			for (int j = 0; j < 2; j++)
				for (int i = 0; i < 3; i++) {
					if (m_touchObj[i + 1] == -1) break;
					if (m_touchObjY[i] == m_touchObjY[i + 1]) {
						if (m_touchObjX[i] > m_touchObjX[i + 1]) {
							int temp;
							temp = m_touchObjX[i];
							m_touchObjX[i] = m_touchObjX[i + 1];
							m_touchObjX[i + 1] = temp;
							temp = m_touchObj[i];
							m_touchObj[i] = m_touchObj[i + 1];
							m_touchObj[i + 1] = temp;
							temp = m_touchObjIdx[i];
							m_touchObjIdx[i] = m_touchObjIdx[i + 1];
							m_touchObjIdx[i + 1] = temp;
						}
					}
				}
		}
	}
	
	/**
	 * For each candidate that still overlaps, since an earlier candidate may already have pushed
	 * the man clear, this replays the move from the saved last position in eleven fractions 0.0,
	 * 0.1 up to 1.0. At each step the leading x edge is probed before y. On the first hit, that
	 * axis is set back one step, and the sweep continues on the other axis alone. A contact on the
	 * leading x edge always opens the flip window; a y contact opens it only if the later x sweep
	 * also hits.
	 */
	private void dealTouch() {
		touchSort(cManEvent.m_manDir);
		for (int j = 0; j < 4; j++) {
			if (m_touchObj[j] == -1) break;
			int frame = m_touchObj[j];
			int mapX = m_touchObjX[j];
			int mapY = m_touchObjY[j];
			if (cLib.getGameCanvas().CHKACTTouch(C_StaticData.c_manTouchFrame, 
												 (int)cManEvent.m_manCoorX, 
												 (int)cManEvent.m_manCoorY, 
												 frame, 
												 mapX,
												 mapY)) {
				int manNextCoorX;
				int manNextCoorY;
				manNextCoorX = (int)m_manLastCoorX;
				manNextCoorY = (int)m_manLastCoorY;
				for (int i = 0; i != c_loopTimes; i++) {
					// Direction 0 probes the leading edge at x minus m_manDown, at three y points
					// (minus m_manLeft, plus m_manRight and centre). Direction 1 mirrors this with
					// plus m_manDown.
					if (cManEvent.m_manDir == 0) {
						// The x probe at step i uses the y reached at step i-1, because y is
						// advanced only after the x test.
						manNextCoorX = (int)(m_manLastCoorX + cManEvent.m_manSpeedX * (i * c_minVal));
						if (isPointTouch(manNextCoorX - cManEvent.m_manDown, 
								manNextCoorY - cManEvent.m_manLeft, frame, mapX, mapY) || 
								
							isPointTouch(manNextCoorX - cManEvent.m_manDown, 
										manNextCoorY + cManEvent.m_manRight, frame, mapX, mapY) ||
								
							isPointTouch(manNextCoorX - cManEvent.m_manDown, 
										manNextCoorY, frame, mapX, mapY)) {
							
							// If the x edge first hits at step 4 with speed -5, x becomes last x +
							// -5*0.3, which is last x minus 1.5.
							cManEvent.m_manCoorX = m_manLastCoorX + cManEvent.m_manSpeedX * ((i - 1) * c_minVal);
							
							cManEvent.m_TouchValidTime = 1;
							
							//deal moving change;
							while(i != c_loopTimes) {
								// With x fixed, the sweep continues in y from the same step,
								// probing two points on the m_manRight side that are moved inward
								// by c_xValoff.
								manNextCoorY = (int)(m_manLastCoorY + cManEvent.m_manSpeedY * (i * c_minVal));

								if (isPointTouch((int)(cManEvent.m_manCoorX) - cManEvent.m_manDown  + c_xValoff, 
												 manNextCoorY + cManEvent.m_manRight - c_yValoff, frame, mapX, mapY) ||
										
									isPointTouch((int)(cManEvent.m_manCoorX) + cManEvent.m_manUp - c_xValoff, 
												 manNextCoorY + cManEvent.m_manRight - c_yValoff, frame, mapX, mapY)) {
									
									cManEvent.m_manCoorY = m_manLastCoorY + cManEvent.m_manSpeedY * ((i - 1) * c_minVal);
									break;
								}
								
								i++;
							}
							break;
						}
						
						// No x hit at this step, so y is advanced and its edge is probed.
						manNextCoorY = (int)(m_manLastCoorY + cManEvent.m_manSpeedY * (i * c_minVal));
						//check move down
						if (isPointTouch(manNextCoorX - cManEvent.m_manDown + c_xValoff, 
										 manNextCoorY + cManEvent.m_manRight - c_yValoff, frame, mapX, mapY) ||
								
							isPointTouch(manNextCoorX + cManEvent.m_manUp - c_xValoff, 
										 manNextCoorY + cManEvent.m_manRight - c_yValoff, frame, mapX, mapY)) {
							
							// After a y hit, y is fixed one step back, and the remaining steps
							// sweep x with the three-point edge probe.
							cManEvent.m_manCoorY = m_manLastCoorY + cManEvent.m_manSpeedY * ((i - 1) * c_minVal);
							
							//deal moving change;
							while(i != c_loopTimes) {
								manNextCoorX = (int)(m_manLastCoorX + cManEvent.m_manSpeedX * (i * c_minVal));
								if (isPointTouch(manNextCoorX - cManEvent.m_manDown, 
												 (int)(cManEvent.m_manCoorY) - cManEvent.m_manLeft, frame, mapX, mapY) || 
										
									isPointTouch(manNextCoorX - cManEvent.m_manDown, 
												 (int)(cManEvent.m_manCoorY) + cManEvent.m_manRight, frame, mapX, mapY) ||
										
									isPointTouch(manNextCoorX - cManEvent.m_manDown, 
											 	 (int)(cManEvent.m_manCoorY), frame, mapX, mapY)) {
									
									cManEvent.m_manCoorX = m_manLastCoorX + cManEvent.m_manSpeedX * ((i - 1) * c_minVal);
									
									cManEvent.m_TouchValidTime = 1;
									break;
								}
								
								i++;
							}
							break;
						}
					}else {
						manNextCoorX = (int)(m_manLastCoorX + cManEvent.m_manSpeedX * (i * c_minVal));
						if (isPointTouch(manNextCoorX + cManEvent.m_manDown, 
								manNextCoorY - cManEvent.m_manLeft, frame, mapX, mapY) || 
								
							isPointTouch(manNextCoorX + cManEvent.m_manDown, 
										manNextCoorY + cManEvent.m_manRight, frame, mapX, mapY) ||
								
							isPointTouch(manNextCoorX + cManEvent.m_manDown, 
										manNextCoorY, frame, mapX, mapY)) {
							
							cManEvent.m_manCoorX = m_manLastCoorX + cManEvent.m_manSpeedX * ((i - 1) * c_minVal);

							cManEvent.m_TouchValidTime = 1;
							
							
							//deal moving change;
							while(i != c_loopTimes) {
								manNextCoorY = (int)(m_manLastCoorY + cManEvent.m_manSpeedY * (i * c_minVal));
								if (isPointTouch((int)(cManEvent.m_manCoorX) + cManEvent.m_manDown - c_xValoff, 
												 manNextCoorY + cManEvent.m_manRight - c_yValoff, frame, mapX, mapY) || 
										
									isPointTouch((int)(cManEvent.m_manCoorX) - cManEvent.m_manUp + c_xValoff, 
												 manNextCoorY + cManEvent.m_manRight - c_yValoff, frame, mapX, mapY)) {
									
									cManEvent.m_manCoorY = m_manLastCoorY + cManEvent.m_manSpeedY * ((i - 1) * c_minVal);
									break;
								}
								
								i++;
							}

							break;
						}
						
						manNextCoorY = (int)(m_manLastCoorY + cManEvent.m_manSpeedY * (i * c_minVal));
						//check move down
						if (isPointTouch(cManEvent.m_manDown + manNextCoorX - c_xValoff, 
									 	 manNextCoorY + cManEvent.m_manRight - c_yValoff, frame, mapX, mapY) ||
									
							isPointTouch(manNextCoorX - cManEvent.m_manUp + c_xValoff, 
									 	 manNextCoorY + cManEvent.m_manRight - c_yValoff, frame, mapX, mapY)) {
							
							cManEvent.m_manCoorY = m_manLastCoorY + cManEvent.m_manSpeedY * ((i - 1) * c_minVal);
							
							//deal moving change;
							while(i != c_loopTimes) {
								manNextCoorX = (int)(m_manLastCoorX + cManEvent.m_manSpeedX * (i * c_minVal));
								if (isPointTouch(manNextCoorX + cManEvent.m_manDown, 
												 (int)(cManEvent.m_manCoorY) - cManEvent.m_manLeft, frame, mapX, mapY) || 
										
									isPointTouch(manNextCoorX + cManEvent.m_manDown, 
												 (int)(cManEvent.m_manCoorY) + cManEvent.m_manRight, frame, mapX, mapY) ||
										
									isPointTouch(manNextCoorX + cManEvent.m_manDown, 
											 	 (int)(cManEvent.m_manCoorY), frame, mapX, mapY)) {
									
									cManEvent.m_manCoorX = m_manLastCoorX + cManEvent.m_manSpeedX * ((i - 1) * c_minVal);
									
									cManEvent.m_TouchValidTime = 1;
									break;
								}
								
								i++;
							}
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * A point test: a box of zero size at (x, y) against the block sprite at its world position.
	 */
	private boolean isPointTouch(int x, int y, int idx, int mapX, int mapY) {
		return cLib.getGameCanvas().CHKACTTouch(x, y, 0, 0, 0, 0, idx, mapX, mapY); 
	}
	
	/**
	 * Control state transitions, skipped entirely in states 5 and 6. Without contact, states 1 and
	 * 3 fall back to 2. With contact, state 2 becomes 3 when vertical speed is at least 6,
	 * otherwise 1. State 1 also moves up to 3 once that speed reaches 6.
	 */
	private void switchManCtrl() {
		if (cManEvent.m_ctrl != 5 && cManEvent.m_ctrl != 6) {
			if (!cManEvent.m_flipFlag && (cManEvent.m_ctrl == 1 || cManEvent.m_ctrl == 3)) {
				cManEvent.setCtrl(2);
			}
			
			if (cManEvent.m_flipFlag && (cManEvent.m_ctrl == 2)) {
				if (cManEvent.m_manSpeedY >= 6) {
					cManEvent.setCtrl(3);
				}else {
					cManEvent.setCtrl(1);
				}
			}
			
			if (cManEvent.m_ctrl == 1) {
				if (cManEvent.m_manSpeedY >= 6) {
					cManEvent.setCtrl(3);
				} 
			}
		}
	}
	
	/**
	 * Returns true only when the menu button was chosen. A pause starts from an external request
	 * in g_breakReturn, from the back key, or from a tap on the pause icon. The pause menu then
	 * runs its own blocking frame loop with the scene frozen.
	 */
	private boolean pauseFun() {
		if (C_StaticData.g_breakReturn) {
			C_StaticData.g_breakReturn = false;
			m_pauseFlag = true;
		}
		if (!m_pauseFlag) {
			cLib.getGameCanvas().WriteSprite(c_pauseAnimation[m_pauseFrm], c_pauseCoorX, c_pauseCoorY - C_StaticData.g_menuOffRight + C_StaticData.g_adCoorOff, 41);
			if (cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK)) {
				m_pauseFlag = true;
				cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
			}
			if (cLib.getInput().CHKTouchDown()){
				int x, y;
				x = cLib.getInput().GetTouchDownX();
				y = cLib.getInput().GetTouchDownY();
				if (cLib.getGameCanvas().CHKACTTouch(x, y, 8, 8, 8, 8, R.drawable.act_pause00, c_pauseCoorX, c_pauseCoorY - C_StaticData.g_menuOffRight + C_StaticData.g_adCoorOff)) {
					m_pauseFlag = true;
					cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
				}
			}
		}
		
		// Button animation frames restart from 0 each time the menu opens.
		if (m_pauseFlag) {
			m_pauseCtrl = 0;
			m_resumeFrm = 0;
			m_menuFrm = 0;
			m_PlusFrm = 0;
			m_ninjaFrm = 0;
			m_pauseFrmDly = 0;
			
			cLib.getMediaManager().mediaPause(R.raw.bgm_game);
			
			if (m_pauseFlag) cLib.setFrameReflashTime(25);
		
			// Redraws the frozen scene each frame. drawMap neither moves the man nor resolves
			// contacts while m_pauseFlag is set.
			while(m_pauseFlag) {
				cLib.ClearACT();
				
				cLib.getInput().ReadTouch();
				cLib.getInput().ReadKeyBoard();
				
				drawBackGround();
				cloud.drawAnimation(0);
				drawMap();
				cManEvent.drawPauseAnimation();
				cSmoke.drawAnimation();
				cDarts.drawAnimation();
				drawBlackAnimation();
				
				cLib.getGameCanvas().WriteSprite(c_pauseAnimation[m_pauseFrm], c_pauseCoorX, c_pauseCoorY - C_StaticData.g_menuOffRight + C_StaticData.g_adCoorOff, 40);
				cLib.getGameCanvas().WriteSprite(c_resumeAnimation[m_resumeFrm], c_resumeCoorX, c_resumeCoorY, 41);
				cLib.getGameCanvas().WriteSprite(c_menuAnimation[m_menuFrm], c_menuCoorX, c_menuCoorY, 41);
				cLib.getGameCanvas().WriteSprite(c_plusFrame[m_PlusFrm], c_plusCoorX, c_plusCoorY, 41);
				cLib.getGameCanvas().WriteSprite(c_ninjaFrame[m_ninjaFrm], c_ninjaCoorX, c_ninjaCoorY, 41);
				
				// m_pauseCtrl: 0 animates the buttons open, 1 waits for a choice, 2 animates the
				// chosen button closed, 3 acts on it.
				switch (m_pauseCtrl) {
				case 0:
					m_pauseFrmDly++;
					if (m_pauseFrmDly >= 1) {
						m_pauseFrmDly = 0;
						if (m_pauseFrm != 2) m_pauseFrm++;
						// Opening ends when the resume animation reaches frame 4. The other three
						// buttons advance in step with it.
						if (m_resumeFrm != 4) {
							m_resumeFrm++;
							m_menuFrm++;
							m_PlusFrm++;
							m_ninjaFrm++;
						}else {
							m_pauseCtrl = 1;
						}
					}
				break;
				case 1:
					if (cLib.getInput().CHKTouchDown()) {
						int x, y;
						x = cLib.getInput().GetTouchDownX();
						y = cLib.getInput().GetTouchDownY();
						if (cLib.getGameCanvas().CHKACTTouch(x, y, 2, 2, 2, 2, R.drawable.act_pause07, c_resumeCoorX, c_resumeCoorY)) {
							m_selectObj = 0;
							m_pauseCtrl = 2;
							cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
						}
						if (cLib.getGameCanvas().CHKACTTouch(x, y, 2, 2, 2, 2, R.drawable.act_pause0c, c_menuCoorX, c_menuCoorY)) {
							m_selectObj = 1;
							m_pauseCtrl = 2;
							cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
						}
						if (cLib.getGameCanvas().CHKACTTouch(x, y, 2, 2, 2, 2, c_plusFrame[0], c_plusCoorX, c_plusCoorY)) {
							m_selectObj = 2;
							m_pauseCtrl = 2;
							cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
						}
						if (cLib.getGameCanvas().CHKACTTouch(x, y, 2, 2, 2, 2, c_ninjaFrame[0], c_ninjaCoorX, c_ninjaCoorY)) {
							m_selectObj = 3;
							m_pauseCtrl = 2;
							cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
						}
					}
					
					// Back while the menu is open counts as resume.
					if (cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK)) {
						m_selectObj = 0;
						m_pauseCtrl = 2;
						cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
					}
				break;
				case 2:
					m_pauseFrmDly++;
					if (m_pauseFrmDly >= 1) {
						m_pauseFrmDly = 0;
						if (m_pauseFrm != 0 && m_selectObj == 0) m_pauseFrm--;
						// Only the chosen button's frame counts down. The others stay at 4, so
						// reaching 0 means the chosen button's animation has finished.
						if (m_resumeFrm != 0 && m_menuFrm != 0 && m_PlusFrm != 0 && m_ninjaFrm != 0) {
							if (m_selectObj == 0) m_resumeFrm--;
							if (m_selectObj == 1) m_menuFrm--;
							if (m_selectObj == 2) m_PlusFrm--;
							if (m_selectObj == 3) m_ninjaFrm--;
						}else {
							m_pauseCtrl = 3;
						}
					}
				break;
				case 3:
					if (m_selectObj == 0) {
						m_pauseFlag = false;
						cLib.getInput().ReadTouch();
						cLib.getMediaManager().mediaResume(R.raw.bgm_game);
						C_StaticData.g_breakReturn = false;
						return false;
					}
					if (m_selectObj == 1) {
						cLib.getInput().ReadTouch();
						cLib.getMediaManager().mediaResume(R.raw.bgm_game);
						C_StaticData.g_breakReturn = false;
						return true;
					}
					// Opens the platform store's publisher search through an ACTION_VIEW intent in
					// a new task. The frames are set to 4 so that state 0 moves straight to state
					// 1 on the next frame when the menu returns.
					if (m_selectObj == 2) {
						Uri uri = Uri.parse("market://search?q=pub:\"Example Games Studio\"");
				    	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				   	    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				    	cLib.GetActivity().startActivity(intent);
				    	m_pauseCtrl = 0;
						m_resumeFrm = 4;
						m_menuFrm = 4;
						m_PlusFrm = 4;
						m_pauseFrmDly = 0;
					}
					// After the shop returns, the man's touch frame is reloaded for the current
					// figure, since the overlap tests use it. The scene is then redrawn and faded
					// back in.
					if (m_selectObj == 3) {
						//ninjaMenu
						C_MainMenu.cShop.run();
						C_StaticData.c_manTouchFrame = C_ManEvent.cManTouchFrame[C_StaticData.g_curFigure];
						drawBackGround();
						drawMap();
						cLib.ViewOpen(40);
						m_pauseCtrl = 0;
						m_resumeFrm = 4;
						m_menuFrm = 4;
						m_PlusFrm = 4;
						m_ninjaFrm = 4;
						m_pauseFrmDly = 0;
					}
				break;
				}
				
				cLib.WaitBLK();
			}

			cLib.getMediaManager().mediaResume(R.raw.bgm_game);
			return false;
		}
		return false;
	}
	
	/**
	 * Eight copies of the overlay sprite, 72 units apart from y -12 to 492, cover the scene behind
	 * the popups.
	 */
	private void drawBlackAnimation() {
		for (int i = 0; i < 8; i++) {
			cLib.getGameCanvas().WriteSprite(R.drawable.act_black00, 160, i * 72 - 12, 41);
		}
	}
	
	/**
	 * Returns false for retry and true for menu. The score is ranked into the top-ten table before
	 * saving, so the save includes the new entry.
	 */
	private boolean gameOverFun() {
		int menuFrm, retryFrm;
		menuFrm = retryFrm = 0;
		
		m_zoom = 0;
		float zoomSpeed = 0.1f;
		
		int curRank = getRank();
		cSaveData.saveStore();
		
		while(true) {
			cLib.ClearACT();
			
			cLib.getInput().ReadTouch();
			cLib.getInput().ReadKeyBoard();
			
			drawBackGround();
			drawBlackAnimation();
			
			// All popup sprites scale with m_zoom, which grows from 0 to 1 as they open.
			cLib.getGameCanvas().WriteSprite(R.drawable.act_gameover00, 281, 240, 41, 0, m_zoom);
			cLib.getGameCanvas().WriteSprite(R.drawable.act_gameover01, 165, 240, 41, 0, m_zoom);
			cLib.getGameCanvas().WriteSprite(c_retryFrame[retryFrm], 38, 60 + C_StaticData.g_adCoorOff, 41, 0, m_zoom);
			cLib.getGameCanvas().WriteSprite(c_menuFrame[menuFrm], 38, 420, 41, 0, m_zoom);
			
			drawCurRank(curRank);
			drawTop1Score();
			
			// Digits are drawn most significant first, each 24 units lower than the previous one
			// at full zoom.
			for (int bit = m_curOpneBit; bit >= 0; bit--) {
				cLib.getGameCanvas().WriteSprite(c_bignumber[m_curScore[bit]], 
											     c_popCoorX + (int)(13 * m_zoom), 
											     c_popCoorY + (int)((6 + 24 * (m_curOpneBit - bit)) * m_zoom), 
											     41, 
											     0, 
											     m_zoom);
			}
			
			// Input is read only once the popup has fully opened and before any button has been
			// pressed.
			if (menuFrm == 0 && retryFrm == 0 && m_zoom >= 1) {
				if (cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK)) {
					menuFrm = 1;
					cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
				}
				
				if (cLib.getInput().CHKTouchDown()) {
					int x, y;
					x = cLib.getInput().GetTouchDownX();
					y = cLib.getInput().GetTouchDownY();
					
					if (cLib.getGameCanvas().CHKACTTouch(x, y, 4, 4, 4, 4, c_retryFrame[retryFrm], 38, 60 + C_StaticData.g_adCoorOff)) {
						retryFrm = 1;
						cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
					}
					if (cLib.getGameCanvas().CHKACTTouch(x, y, 4, 4, 4, 4, c_menuFrame[menuFrm], 38, 420)) {
						menuFrm = 1;
						cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
					}
				}
			}
			
			if (retryFrm != 0) {
				retryFrm++;
				// A pressed button plays its frames until the -1 terminator, which then ends the
				// screen.
				if (c_retryFrame[retryFrm] == -1) return false;
			}
			if (menuFrm != 0) {
				menuFrm++;
				if (c_menuFrame[menuFrm] == -1) return true;
			}
			// The zoom step starts at 0.1 and shrinks by 0.001 per frame, down to a floor of 0.02.
			// After 10 frames the zoom is 0.955, and on frame 11 it passes 1 and is clamped.
			if (m_zoom < 1) {
				m_zoom += zoomSpeed;
				if (m_zoom >= 1) m_zoom = 1;
				zoomSpeed -= 1e-3;
				if (zoomSpeed < 2e-2) zoomSpeed = 2e-2f;
			}
			
			cLib.WaitBLK();
		}
	}
	
	/**
	 * Compares the digit arrays from the most significant digit down. The first larger digit
	 * places the score above rank i: lower entries shift down one place, the entry at rank 9 is
	 * dropped, and the score is inserted. A smaller digit moves on to the next rank. Equal scores
	 * fall through, so a tie is placed below the existing entry. Returns -1 when the score is not
	 * in the top ten.
	 */
	private int getRank() {
		for (int i = 0; i < 10; i++) {
			for (int j = 10; j >= 0; j--) {
				if (m_curScore[j] > C_StaticData.g_topScores[i][j]) {
					for (int k, l = 9; l > i; l--) {
						for (k = 0; k < 11; k++) C_StaticData.g_topScores[l][k] = C_StaticData.g_topScores[l - 1][k];
						C_StaticData.g_topScoresBit[l] = C_StaticData.g_topScoresBit[l - 1];
					}
					C_StaticData.g_topScoresBit[i] = m_curOpneBit;
					for (int k = 0; k < 11; k++) C_StaticData.g_topScores[i][k] = m_curScore[k];
					return i;
				}
				if (m_curScore[j] < C_StaticData.g_topScores[i][j]) break;
			}
		}
		return -1;
	}
	
	private void drawCurRank(int curRank) {
		// Rank badge sprites are indexed 0..9 by the rank returned from getRank.
		if (curRank != -1) {
			cLib.getGameCanvas().WriteSprite(R.drawable.act_gameover02, c_popCoorX + (int)(m_zoom * 55), c_popCoorY + (int)(m_zoom * 65), 41, 0, m_zoom);
			cLib.getGameCanvas().WriteSprite(c_rankNo[curRank], c_popCoorX + (int)(m_zoom * 55), c_popCoorY + (int)(m_zoom * 114), 41, 0, m_zoom);
		}
	}
	
	private void drawTop1Score() {
		// At full zoom, digit k counted from the top of the best score is drawn at y 270 + 17k.
		for (int i = C_StaticData.g_topScoresBit[0]; i >= 0; i--) {
			cLib.getGameCanvas().WriteSprite(c_smallnumber[C_StaticData.g_topScores[0][i]],
											 c_popCoorX - (int)(m_zoom * 33),
											 c_popCoorY + (int)((270 - c_popCoorY + 17 * (C_StaticData.g_topScoresBit[0] - i)) * m_zoom),
											 41, 0, m_zoom);
		}
	}
	
	/**
	 * Level bonus is a quarter of the amount per level above 1, rounded down. At level 3, an
	 * amount of 7 becomes 7 + (14 >> 2) = 10. Ones and tens are added to digits 0 and 1, and one
	 * upward pass carries overflow. Digits [8,9] plus 5 become [3,0,1], and m_curOpneBit rises to
	 * 2.
	 */
	private void addCurScore(int number) {
		number += (((C_StaticData.g_unlessLevel - 1) * number) >> 2);
		int temp01 = number / 10;
		int temp00 = (number - (temp01 * 10));
		m_curScore[0] += temp00;
		m_curScore[1] += temp01;
		for (int i = 0; i < 11; i++) {
			if (m_curScore[i] >= 10) {
				m_curScore[i] -= 10;
				m_curScore[i + 1]++;
				if (m_curOpneBit < i + 1) m_curOpneBit = i + 1;
			}
		}
	}
	
	private void drawCurScore() {
		// Digit 0 sits lowest at y 460, and each higher digit is drawn 18 units above the previous
		// one.
		for (int i = m_curOpneBit; i >= 0; i--) {
			cLib.getGameCanvas().WriteSprite(c_smallnumber[m_curScore[i]], 304, 460 - i * 18 + C_StaticData.g_menuOffRight, 40);
		}
	}
	
	/**
	 * Returns true when menu is chosen and false on start or when this is not the first round.
	 * Both button exits clear m_isFirstSetLevel. The arrow hit areas above and below the level
	 * digit call setSpeedLevel with 0 (down) and 1 (up).
	 */
	private boolean getSpeedLevel() { 
		if (m_isFirstSetLevel) {
			int menuFrm = 0, startFrm = 0;
			m_zoom = 0;
			float zoomSpeed = 0.1f;
			while (true) {
				cLib.ClearACT();
				
				cLib.getInput().ReadTouch();
				cLib.getInput().ReadKeyBoard();
	
				drawBackGround();
				// drawMap runs here with m_isFirstSetLevel set, so the map shows without the man
				// being moved.
				drawMap();
				cLib.getGameCanvas().WriteSprite(c_pauseAnimation[m_pauseFrm], c_pauseCoorX, c_pauseCoorY - C_StaticData.g_menuOffRight + C_StaticData.g_adCoorOff, 41);
				drawBlackAnimation();
				cLib.getGameCanvas().WriteSprite(R.drawable.act_selectspeed00, 186, 240, 41, 0, m_zoom);
				cLib.getGameCanvas().WriteSprite(c_startFrame[startFrm], 38, 60 + C_StaticData.g_adCoorOff, 41, 0, m_zoom);
				cLib.getGameCanvas().WriteSprite(c_menuFrame[menuFrm], 38, 420, 41, 0, m_zoom);
				
				// The level digit is drawn from c_levelNum at index g_unlessLevel, with entry 0
				// drawn 24 units above it.
				cLib.getGameCanvas().WriteSprite(c_levelNum[C_StaticData.g_unlessLevel], (int)(186 - 11 * m_zoom), (int)(240 + 76 * m_zoom), 41, 0, m_zoom);
				cLib.getGameCanvas().WriteSprite(c_levelNum[0], (int)(186 - 11 * m_zoom), (int)(240 + 52 * m_zoom), 41, 0, m_zoom);
				
				if (menuFrm == 0 && startFrm == 0 && m_zoom >= 1) {
					if (cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK)) {
						menuFrm = 1;
						cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
					}
					
					if (cLib.getInput().CHKTouchDown()) {
						int x, y;
						x = cLib.getInput().GetTouchDownX();
						y = cLib.getInput().GetTouchDownY();
						
						if (cLib.getGameCanvas().CHKACTTouch(x, y, 4, 4, 4, 4, c_startFrame[startFrm], 38, 60 + C_StaticData.g_adCoorOff)) {
							startFrm = 1;
							cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
						}
						if (cLib.getGameCanvas().CHKACTTouch(x, y, 4, 4, 4, 4, c_menuFrame[menuFrm], 38, 420)) {
							menuFrm = 1;
							cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_01);
						}
						
						if (cLib.getGameCanvas().CHKACTTouch(x, y, 10, 10, 10, 10, R.drawable.act_selectspeed06, 186 - 10, 240 - 118)) {
							setSpeedLevel(0);
						}
						if (cLib.getGameCanvas().CHKACTTouch(x, y, 10, 10, 10, 10, R.drawable.act_selectspeed06, 186 - 10, 240 + 122)) {
							setSpeedLevel(1);
						}
					}
				}
				
				if (startFrm != 0) {
					startFrm++;
					if (c_startFrame[startFrm] == -1) {
						m_isFirstSetLevel = false;
						return false;
					}
				}
				if (menuFrm != 0) {
					menuFrm++;
					if (c_menuFrame[menuFrm] == -1) { m_isFirstSetLevel = false; return true; }
				}
				if (m_zoom < 1) {
					m_zoom += zoomSpeed;
					if (m_zoom >= 1) m_zoom = 1;
					zoomSpeed -= 1e-3;
					if (zoomSpeed < 2e-2) zoomSpeed = 2e-2f;
				}
				
				cLib.WaitBLK();
			}
		}else {
			return false;
		}
	}
	
	/**
	 * Keeps the level within 1..5. The click sound plays only when the level actually changes.
	 */
	private void setSpeedLevel(int dir) {
		if (dir == 0 && C_StaticData.g_unlessLevel != 1) {
			cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_02);
			C_StaticData.g_unlessLevel--;
		}
		if (dir == 1 && C_StaticData.g_unlessLevel != 5) {
			cLib.getMediaManager().CH_SoundPlay(0, R.raw.sfx_click_02);
			C_StaticData.g_unlessLevel++;
		}
	}
	
	// variable area
	private C_Lib cLib;
	private C_ManEvent cManEvent;
	private C_MapEvent cMapEvent;
	private C_MapData cMapData;
	private C_Smoke cSmoke;
	private C_Cloud cloud;
	private C_Darts cDarts;
	private C_SaveData cSaveData;
	
	/**
	 * Ring buffer size shared by the fill, draw and wrap logic.
	 */
	private final short c_mapBuffLength = 200;
	/**
	 * Eleven steps of 0.1 cover the fractions 0.0 through 1.0 of one frame's move in dealTouch.
	 */
	private final int c_loopTimes = 11;
	private final float c_minVal = 0.1f;
	/**
	 * Inward offsets for the probe points on the second axis, so the probes keep clear of the edge
	 * just resolved.
	 */
	private final int c_yValoff = -1;
	private final int c_xValoff = 1;
	private final int c_pauseCoorX = 300;
	private final int c_pauseCoorY = 34;
	private final int c_menuCoorX = 40;
	private final int c_menuCoorY = 446;
	private final int c_resumeCoorX = 230;
	private final int c_resumeCoorY = 240;
	private final int c_plusCoorX = 90;
	private final int c_plusCoorY = 240;
	private final int c_ninjaCoorX = 160;
	private final int c_ninjaCoorY = 240;
	
	private final int[] c_pauseAnimation = { 
		R.drawable.act_pause00,
		R.drawable.act_pause01,
		R.drawable.act_pause02,
	};
	
	private final int[] c_resumeAnimation = { 
		R.drawable.act_pause0c, 
		R.drawable.act_pause0b,
		R.drawable.act_pause0a,
		R.drawable.act_pause09,
		R.drawable.act_pause08,
	};
	
	private final int[] c_menuAnimation = { 
		R.drawable.act_pause07,
		R.drawable.act_pause06,
		R.drawable.act_pause05,
		R.drawable.act_pause04,
		R.drawable.act_pause03,
	};
	
	/**
	 * The trailing -1 is not reached by the pause animation, which indexes only frames 0..4.
	 */
	private final int[] c_plusFrame = {
		R.drawable.act_button0104,
		R.drawable.act_button0103,
		R.drawable.act_button0102,
		R.drawable.act_button0101,
		R.drawable.act_button0100,
		-1
	};
	
	private final int[] c_ninjaFrame = {
		R.drawable.act_button0109,
		R.drawable.act_button0108,
		R.drawable.act_button0107,
		R.drawable.act_button0106,
		R.drawable.act_button0105,
		-1
	};
	
	/**
	 * Indexed by a score digit 0..9.
	 */
	private final int[] c_smallnumber = {
		R.drawable.act_smallnumber00,
		R.drawable.act_smallnumber01,
		R.drawable.act_smallnumber02,
		R.drawable.act_smallnumber03,
		R.drawable.act_smallnumber04,
		R.drawable.act_smallnumber06,
		R.drawable.act_smallnumber07,
		R.drawable.act_smallnumber08,
		R.drawable.act_smallnumber09,
		R.drawable.act_smallnumber0a
	};

	private final int[] c_bignumber = {
		R.drawable.act_gameover03,
		R.drawable.act_gameover04,
		R.drawable.act_gameover05,
		R.drawable.act_gameover06,
		R.drawable.act_gameover07,
		R.drawable.act_gameover08,
		R.drawable.act_gameover09,
		R.drawable.act_gameover0a,
		R.drawable.act_gameover0b,
		R.drawable.act_gameover0c
	};
	
	/**
	 * Indexed by rank 0..9.
	 */
	private final int[] c_rankNo = {
			R.drawable.act_gameover0e,
			R.drawable.act_gameover0f,
			R.drawable.act_gameover10,
			R.drawable.act_gameover11,
			R.drawable.act_gameover12,
			R.drawable.act_gameover13,
			R.drawable.act_gameover14,
			R.drawable.act_gameover15,
			R.drawable.act_gameover16,
			R.drawable.act_gameover0d,
		};
	
	/**
	 * The last frame repeats so the pressed button holds for a few frames before the -1 terminator
	 * ends the screen.
	 */
	private final int[] c_menuFrame = {
		R.drawable.act_pause03,
		R.drawable.act_pause04,
		R.drawable.act_pause05,
		R.drawable.act_pause06,
		R.drawable.act_pause07,
		R.drawable.act_pause07,
		R.drawable.act_pause07,
		R.drawable.act_pause07,
		-1, 
	};
	
	private final int[] c_retryFrame = {
		R.drawable.act_pause0d,
		R.drawable.act_pause0e,
		R.drawable.act_pause0f,
		R.drawable.act_pause10,
		R.drawable.act_pause11,
		R.drawable.act_pause11,
		R.drawable.act_pause11,
		R.drawable.act_pause11,
		-1,
	};
	
	private final int c_popCoorX = 165;
	private final int c_popCoorY = 240;

	private final int[] c_startFrame = new int[] {
		R.drawable.act_selectspeed01,
		R.drawable.act_selectspeed02,
		R.drawable.act_selectspeed03,
		R.drawable.act_selectspeed04,
		R.drawable.act_selectspeed05,
		-1, 
	};
	
	/**
	 * Indices 1..5 show the chosen level. Entry 0 is drawn separately above it.
	 */
	private final int [] c_levelNum = new int[] {
		R.drawable.act_selectspeed06,
		R.drawable.act_selectspeed07,
		R.drawable.act_selectspeed08,
		R.drawable.act_selectspeed09,
		R.drawable.act_selectspeed0a,
		R.drawable.act_selectspeed0b
	};
	
	private Random random;
	
	private int[] m_touchObj;
	private int[] m_touchObjX;
	private int[] m_touchObjY;
	private int[] m_touchObjIdx;
	private int m_touchObjPtr;
	/**
	 * Position before this frame's move, used as the start of the dealTouch sweep.
	 */
	private float m_manLastCoorX, m_manLastCoorY;
	
	private int[][] m_mapBuff;
	/**
	 * Fill cursor: direction and pattern in C_EndlessData, next row within that pattern, and the
	 * next ring row to write.
	 */
	private int m_fillTypeDir;
	private int m_fillTypeIdx;
	private int m_fillIdx;
	private int m_fillMapPtr;
	
	private boolean m_pauseFlag;
	private int m_pauseFrm;
	private int m_pauseFrmDly;
	/**
	 * Pause menu state 0..3, as handled in pauseFun.
	 */
	private int m_pauseCtrl;
	private int m_resumeFrm;
	private int m_menuFrm;
	private int m_PlusFrm;
	private int m_ninjaFrm;
	/**
	 * 0 resume, 1 menu, 2 store, 3 shop.
	 */
	private int m_selectObj;
	
	private int[] m_curScore;
	private int m_curOpneBit;
	
	/**
	 * Popup scale shared by the picker, the game-over screen and their drawing helpers.
	 */
	private float m_zoom;
	
	/**
	 * Set by run before each game and cleared when the picker closes. While set, drawMap does not
	 * move the man.
	 */
	private boolean m_isFirstSetLevel;
}
