/*
 * Tracks the displayed stage and the last/next stage pair around it, with fixed view bounds -60
 * and 540 and midpoint 200.
 */
package com.ww.gravityninja;

public class C_MapEvent
{
	//主Map的顯示Stage(0~34)
	public int    m_mapStage;
	public float  m_mapCurSpeed;
	public int    m_mapLastIndex;
	public int    m_mapNextIndex;
	public int    m_mapLastStage;
	public int    m_mapNextStage;
	public boolean m_switchMapFlag;
	
	//查看LastMap和nextMap的視點
	public final int C_VIEW_BEG = -60;
	public final int C_VIEW_END = 540;
	public final int C_VIEW_MID = 200;
	
	
	public C_MapEvent()
	{
		
	}
	
	public void init()
	{
		m_mapLastIndex = 0;
		m_mapNextIndex = 0;
		// init reads m_mapStage, so that field must be set first; the next stage is always one
		// above it, e.g. stage 34 gives next 35.
		m_mapLastStage = m_mapStage;
		m_mapNextStage = m_mapLastStage + 1;
		m_switchMapFlag = false;
	}
}
