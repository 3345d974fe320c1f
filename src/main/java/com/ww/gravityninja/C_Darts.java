/*
 * Flies two darts toward each other along row m_dartsY, one from 370 moving by -speed and one from
 * -50 moving by +speed, then turns them back. They kill the man on contact unless a defend is
 * held. The static m_dartsFlag, shared by every instance, gates run and drawAnimation: openDarts
 * and closeDarts toggle it, and init clears it. In mode 0, getDartsOff also shifts the dart row
 * after the man each call.
 */
package com.ww.gravityninja;

import oms.GameEngine.C_Lib;

public class C_Darts {
	private C_Lib cLib;
	private int m_mode;
	private final int[] c_frame1 = { R.drawable.act_darts00,
			R.drawable.act_darts01, R.drawable.act_darts02, 0xffff };
	private final int[] c_frame2 = { R.drawable.act_darts00,
			R.drawable.act_darts01, R.drawable.act_darts02, 0xffff };
	private int m_dartsIdx;
	private float m_dartsX1, m_dartsX2;
	private int m_dartsY;
	private int m_dartsCtrl;
	private static boolean m_dartsFlag;
	private float m_dartsSpeed;
	private int m_dartsStopTime;

	public C_Darts(C_Lib clib) {
		cLib = clib;
	}

	public void init(int mode) {
		m_mode = mode;
		m_dartsFlag = false;
		m_dartsIdx = 0;
		m_dartsX1 = 370;
		m_dartsX2 = -50;
		m_dartsCtrl = 0;
		m_dartsSpeed = 10f;
		if (mode == 0)
			m_dartsY = -40;
		else
			m_dartsY = 30;
	}

	public static void openDarts() {
		m_dartsFlag = true;
	}

	public static void closeDarts() {
		m_dartsFlag = false;
	}

	/**
	 * State 0 flies at 10 until the first dart reaches 160. State 1 slows by 0.6 per call and
	 * reaches 0 on the 17th. State 2 waits 4 calls. State 3 speeds up to -10, so both darts
	 * reverse. State 4 returns until the first dart reaches 400, then rearms, closing the darts if
	 * the man is in state 5 or 6.
	 */
	private void dartsLocus() {
		switch (m_dartsCtrl) {
		case 0:
			if (m_dartsX1 <= 160)
				m_dartsCtrl = 1;
			break;
		case 1:
			m_dartsSpeed -= 0.6f;
			if (m_dartsSpeed <= 0) {
				m_dartsSpeed = 0;
				m_dartsCtrl = 2;
				m_dartsStopTime = 4;
			}
			break;
		case 2:
			m_dartsStopTime--;
			if (m_dartsStopTime <= 0)
				m_dartsCtrl = 3;
			break;
		case 3:
			m_dartsSpeed -= 0.6f;
			if (m_dartsSpeed <= -10) {
				m_dartsSpeed = -10f;
				m_dartsCtrl = 4;
			}
			break;
		case 4:
			if (m_dartsX1 >= 400) {
				m_dartsCtrl = 0;
				m_dartsSpeed = 10f;
				if (C_ManEvent.m_ctrl == 5 || C_ManEvent.m_ctrl == 6)
					C_Darts.closeDarts();
			}
			break;
		}
		m_dartsX1 -= m_dartsSpeed;
		m_dartsX2 += m_dartsSpeed;
	}

	private void isTouchMan() {
		// A man in state 5 or 6 is not hit again. A hit without defend sets state 5 and plays the
		// death sound; with defend, the darts restart from their start positions and the defend is
		// consumed.
		if (C_ManEvent.m_ctrl != 5 && C_ManEvent.m_ctrl != 6) {
			if (cLib.getGameCanvas().CHKACTTouch(c_frame1[m_dartsIdx],
					(int) m_dartsX1, m_dartsY,
					C_StaticData.c_manTouchFrame, C_ManEvent.m_manDispX,
					C_ManEvent.m_manDispY)) {
				if (C_StaticData.g_IsDefend == 0) {
					C_ManEvent.setCtrl(5);
					cLib.getMediaManager().CH_SoundPlay(0,
							R.raw.sfx_dead);
				} else {
					init(m_mode);
					openDarts();
					C_StaticData.g_IsDefend = 0;
				}
			} else if (cLib.getGameCanvas().CHKACTTouch(c_frame2[m_dartsIdx],
					(int) m_dartsX2, m_dartsY,
					C_StaticData.c_manTouchFrame, C_ManEvent.m_manDispX,
					C_ManEvent.m_manDispY)) {
				if (C_StaticData.g_IsDefend == 0) {
					C_ManEvent.setCtrl(5);
					cLib.getMediaManager().CH_SoundPlay(0,
							R.raw.sfx_dead);
				} else {
					init(m_mode);
					openDarts();
					C_StaticData.g_IsDefend = 0;
				}
			}
		}
	}

	public void run(int mode) {
		if (m_dartsFlag) {
			if (mode == 0) {
				getDartsOff();
			}
			dartsLocus();
			isTouchMan();
			cLib.getGameCanvas().WriteSprite(c_frame1[m_dartsIdx],
					(int) m_dartsX1, m_dartsY, 40);
			cLib.getGameCanvas().WriteSprite(c_frame2[m_dartsIdx],
					(int) m_dartsX2, m_dartsY, 40);
			// The frame index wraps at the 0xffff terminator, cycling three frames.
			if (c_frame1[++m_dartsIdx] == 0xffff)
				m_dartsIdx = 0;
		}
	}

	private void getDartsOff() {
		// While the row's Y is less than the man's, it grows by the amount his Y just shrank, if
		// that exceeded 1 and his X did not change. Once it is at or past his Y, it shrinks by 2
		// per call.
		if (m_dartsY < C_ManEvent.m_manDispY) {
			if (C_ManEvent.m_manLastDispY - C_ManEvent.m_manDispY > 1) {
				if (C_ManEvent.m_manDispX == C_ManEvent.m_manLastDispX)
					m_dartsY += (C_ManEvent.m_manLastDispY - C_ManEvent.m_manDispY) >> 0;
			}
		} else
			m_dartsY -= 2;
	}

	public void drawAnimation() {
		if(m_dartsFlag){
			cLib.getGameCanvas().WriteSprite(c_frame1[m_dartsIdx],
					(int) m_dartsX1, m_dartsY, 40);
			cLib.getGameCanvas().WriteSprite(c_frame2[m_dartsIdx],
					(int) m_dartsX2, m_dartsY, 40);
		}
	}
}
