/*
 * Scrolls three background clouds upward at rates tied to the given speed and wraps each one back
 * below once it passes its limit; the art set depends on the level. init must set the positions
 * before run is called. drawAnimation redraws at the current positions without moving them.
 */
package com.ww.gravityninja;

import oms.GameEngine.C_Lib;

public class C_Cloud {
	private C_Lib cLib;
	private final int[][] c_frame = {
			{ R.drawable.act_cloud0101, R.drawable.act_cloud0100,
					R.drawable.act_cloud0102 },
			{ R.drawable.act_cloud0200, R.drawable.act_cloud0201, 0 },
			{ R.drawable.act_cloud0301, R.drawable.act_cloud0300, 0 },
			{ R.drawable.act_cloud0400, R.drawable.act_cloud0401,
					R.drawable.act_cloud0402 } };
	private final int[] c_coorX = { 200, 280, 290 };
	private float[] m_coorY;

	public C_Cloud(C_Lib clib) {
		cLib = clib;
		m_coorY = new float[3];
	}

	public void init() {
		m_coorY[0] = 240;
		m_coorY[1] = 80;
		m_coorY[2] = 420;
	}

	public void run(float speed, int level) {
		// With speed 10, cloud 0 moves 4.5 per call and the other two move 2.3.
		m_coorY[0] -= speed * 0.4f + 0.5f;
		m_coorY[1] -= speed * 0.2f + 0.3f;
		m_coorY[2] -= speed * 0.2f + 0.3f;
		if (m_coorY[0] < -180)
			m_coorY[0] = 776;
		if (m_coorY[1] < -150)
			m_coorY[1] = 676;
		if (m_coorY[2] < -100)
			m_coorY[2] = 726;
		int type = getCloudTypeFun(level);
		for (int i = 0; i < 3; i++) {
			cLib.getGameCanvas().WriteSprite(c_frame[type][i], c_coorX[i],
					(int) m_coorY[i], 0);
		}
	}

	public void drawAnimation(int level) {
		int type = getCloudTypeFun(level);
		for (int i = 0; i < 3; i++) {
			cLib.getGameCanvas().WriteSprite(c_frame[type][i], c_coorX[i],
					(int) m_coorY[i], 0);
		}
	}

	/**
	 * Levels below 8 (including negative ones) use row 0, 8 to 14 use row 1, 15 to 21 use row 2,
	 * and 22 and up use row 3.
	 */
	private int getCloudTypeFun(int level) {
		int type = 0;
		if (level < 8) {
			type = 0;
		} else if (level < 15) {
			type = 1;
		} else if (level < 22) {
			type = 2;
		} else
			type = 3;
		return type;
	}
}
