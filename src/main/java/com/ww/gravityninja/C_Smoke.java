/*
 * Plays up to three short smoke animations at once in a fixed ring of slots. init claims the next
 * slot in turn, overwriting any puff still there. run draws each active puff, subtracts mapCoorY
 * from its y and steps its frame every second call until the 0xFFFF end marker frees the slot;
 * drawAnimation only redraws without advancing.
 */
package com.ww.gravityninja;

import oms.GameEngine.C_Lib;

public class C_Smoke
{
	public static final int c_smokeNum = 3;//最大的烟气数
	
	private final int c_indexDlyMax = 2;
	private final int[][] c_frame=
	{
		{R.drawable.act_smoke07,R.drawable.act_smoke08,R.drawable.act_smoke09,R.drawable.act_smoke0a,R.drawable.act_smoke0b,R.drawable.act_smoke0c,R.drawable.act_smoke0d,0x0000FFFF},//方向0
		{R.drawable.act_smoke00,R.drawable.act_smoke01,R.drawable.act_smoke02,R.drawable.act_smoke03,R.drawable.act_smoke04,R.drawable.act_smoke05,R.drawable.act_smoke06,0x0000FFFF},//方向1

	};
/////////////////////////////////////////////////////////////////////////////	
	public int    m_smokePtr;			//烟气的指标
	private int[] m_index;				//烟气动画指标
	private int[] m_indexDly;			//播放的延迟值
	private int[] m_smkeX;				//烟气的X
	private float[] m_smkeY;			//烟气的y
	private int[] m_smkeDir;			//烟气方向
	public boolean[] m_smokeFlag;		//烟气标志
/////////////////////////////////////////////////////////////////////////////
	private C_Lib cLib;

	public C_Smoke(C_Lib clib)
	{
		cLib = clib;
		m_index    = new int[c_smokeNum];
		m_indexDly = new int[c_smokeNum];
		m_smkeX    = new int[c_smokeNum];
		m_smkeY    = new float[c_smokeNum];
		m_smkeDir  = new int[c_smokeNum];
		m_smokeFlag= new boolean[c_smokeNum];
	}
	public void init(int x,float y,int dir)//烟气初始
	{
		// The pointer advances before use and starts at 0, so the first puff goes in slot 1, then
		// 2, then 0.
		m_smokePtr++;
		if(m_smokePtr == c_smokeNum)
			m_smokePtr = 0;
		m_index[m_smokePtr]    = 0;
		m_indexDly[m_smokePtr] = 0;
		m_smokeFlag[m_smokePtr]= true;
		m_smkeX[m_smokePtr]    = x;
		m_smkeY[m_smokePtr]    = y;
		m_smkeDir[m_smokePtr]  = dir;
	}
	public void run(float mapCoorY)//烟气的运动
	{
		for(int i=0;i<c_smokeNum;i++)
		{
			if(m_smokeFlag[i])
			{
				cLib.getGameCanvas().WriteSprite(c_frame[m_smkeDir[i]][m_index[i]], m_smkeX[i], (int)m_smkeY[i], 40);
				m_smkeY[i] -= mapCoorY;
				m_indexDly[i]++;
				// With a delay of 2, each of the 7 frames shows for two calls, so a puff lasts 14
				// run calls.
				if(m_indexDly[i] >= c_indexDlyMax)
				{
					m_indexDly[i] = 0;
					m_index[i]++;
					// The end marker is looked up in the direction-0 row; both rows put it at
					// position 7, so this holds for either direction.
					if(c_frame[0][m_index[i]] == 0x0000FFFF)
					{
						m_smokeFlag[i] = false;
					}
				}
			}
		}
	}
	public void drawAnimation()
	{
		for(int i=0;i<c_smokeNum;i++)
		{
			if(m_smokeFlag[i])
			{
				cLib.getGameCanvas().WriteSprite(c_frame[m_smkeDir[i]][m_index[i]], m_smkeX[i], (int)m_smkeY[i], 40);
			}
		}
	}
}
