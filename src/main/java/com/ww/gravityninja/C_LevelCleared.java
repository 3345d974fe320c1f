/*
 * Pops a level-cleared sprite in and out. setLevelClearedFlag(true) restarts the effect, run draws
 * and then advances the scale, and drawAnimation only redraws.
 */
package com.ww.gravityninja;

import oms.GameEngine.C_Lib;

public class C_LevelCleared {
	private C_Lib cLib;

	private final int c_displayX = 70;
	private final int c_displayY = 120;

	private float m_scale;
	private float m_scaleAdd;
	private int m_timeCtrl;
	private int m_ctrl;

	private boolean m_levelClearedFlag;

	public C_LevelCleared(C_Lib clib) {
		cLib = clib;
	}

	public void setLevelClearedFlag(boolean flag) {
		m_levelClearedFlag = flag;
		m_scale = 0;
		m_ctrl = 0;
		m_timeCtrl = 0;
		m_scaleAdd = 0.15f;
	}

	public void run() {
		if (m_levelClearedFlag) {
			cLib.getGameCanvas().WriteSprite(R.drawable.act_pass00,
					c_displayX, c_displayY, 40, 0, m_scale);

			// Growth steps start at 0.15 and shrink by 0.012 (floor 0.012), so the scale reaches 1
			// on the 12th call (1.008, clamped). It holds for 12 calls, then shrinks by steps of
			// 0, 0.012, 0.024 and so on. It passes 0 on the 14th call and clears the flag.
			switch (m_ctrl) {
			case 0:
				m_scale += m_scaleAdd;
				m_scaleAdd -= 0.012;
				if (m_scaleAdd <= 0.012)
					m_scaleAdd = 0.012f;
				if (m_scale >= 1) {
					m_ctrl = 1;
					m_scale = 1;
				}
				break;
			case 1:
				m_timeCtrl++;
				if (m_timeCtrl >= 12) {
					m_ctrl = 2;
					m_scaleAdd = 0;
				}
				break;
			case 2:
				m_scale -= m_scaleAdd;
				m_scaleAdd += 0.012;
				if (m_scale <= 0) {
					m_levelClearedFlag = false;
				}
				break;
			}

		}
	}

	public void drawAnimation() {
		if (m_levelClearedFlag) {
			cLib.getGameCanvas().WriteSprite(R.drawable.act_pass00,
					c_displayX, c_displayY, 40, 0, m_scale);
		}
	}
}
