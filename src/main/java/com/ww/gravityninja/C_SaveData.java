/*
 * Persists settings and progress held in C_StaticData as a fixed 136-byte record in a file read
 * and written through DataAccess. Values are copied field by field into m_buffer at fixed offsets
 * before writing and copied back after reading, each as one byte. checkFileIsExist creates the
 * file from the current values when it cannot be opened and otherwise loads it; saveStore
 * overwrites it. Loading upgrades records of versions 0-2 to version 3 by clearing the fields
 * those versions lacked.
 */
package com.ww.gravityninja;

import oms.GameEngine.C_Lib;
import oms.GameEngine.DataAccess;

public class C_SaveData
{
	private final String FILENAME 			   = "NinjaRunData.ini";
    private final int VersionNumber_Adr        = 0;
	/**
	 * Each offset is the previous one plus its size: version at 0, unlock stage 1, music 2, sound
	 * 3, ten score-bit bytes from 4, 110 score bytes (10 rows of 11) from 14, then one byte each
	 * from map select at 124 to tiger flag at 133.
	 */
	private final int g_unlockStage_Adr        = VersionNumber_Adr 		  + 1;
	private final int g_musicFlag_Adr          = g_unlockStage_Adr 		  + 1;
	private final int g_soundFlag_Adr          = g_musicFlag_Adr   		  + 1;
	private final int g_topScoresBit_Adr       = g_soundFlag_Adr   		  + 1;
	private final int g_topScores_Adr  		   = g_topScoresBit_Adr 	  + 10;
	private final int g_mapSelect_Adr   	   = g_topScores_Adr 		  + 110;
    private final int g_unlessLevel_Adr        = g_mapSelect_Adr 		  + 1;
	private final int g_rateCloseForver_Adr    = g_unlessLevel_Adr 		  + 1;
    private final int g_ourselfAdClose_Adr     = g_rateCloseForver_Adr 	  + 1;
    private final int g_defendNum_Adr          = g_ourselfAdClose_Adr 	  + 1;
    private final int g_slowNum_Adr            = g_defendNum_Adr 		  + 1;
    private final int g_IsDefend_Adr           = g_slowNum_Adr 			  + 1;
    private final int g_pandaFlag_Adr          = g_IsDefend_Adr 	      + 1;
    private final int g_spiderFlag_Adr         = g_pandaFlag_Adr 	      + 1;
    private final int g_tigerFlag_Adr          = g_spiderFlag_Adr 	      + 1;
	private final int BUFFER_SIZE_END          = g_tigerFlag_Adr+1;                 //134
	/**
	 * The record is the 134 field bytes plus two more that copyMemeryToSave never sets.
	 */
	private final int BUFFER_SIZE           = BUFFER_SIZE_END+2; //136
		
	
	private C_Lib cLib;
	private byte[] m_buffer;	
	
	public C_SaveData(C_Lib clib)
	{
		cLib = clib;
		m_buffer = new byte[BUFFER_SIZE];
	}
	/**
	 * Defaults for a fresh game; checkFileIsExist writes whatever C_StaticData holds when no file
	 * exists, so this must run before it for a new file to hold these values. g_curFigure is reset
	 * here but is not part of the saved record.
	 */
	public void dataInit()
	{
		C_StaticData.VersionNumber = 3;
		C_StaticData.g_unlockStage = 0;
		C_StaticData.g_musicFlag  = 1;
		C_StaticData.g_soundFlag  = 1;
		for(int i=0;i<10;i++)
		{
			for(int j=0;j<11;j++)
			{
				C_StaticData.g_topScores[i][j] = 0;
			}
			C_StaticData.g_topScoresBit[i] = 0;
		}
		C_StaticData.g_mapSelect          = 0;
		C_StaticData.g_unlessLevel        = 1;
		C_StaticData.g_rateCloseForver    = 0;
		C_StaticData.g_ourselfAdClose     = 0;
		C_StaticData.g_curFigure          = 0;
		C_StaticData.g_defendNum          = 0;
		C_StaticData.g_slowNum            = 0;
		C_StaticData.g_IsDefend           = 0;
		C_StaticData.g_pandaFlag          = 0;
		C_StaticData.g_spiderFlag         = 0;
		C_StaticData.g_tigerFlag          = 0;
	}
	public void checkFileIsExist()
	{
		DataAccess userData = new DataAccess();
		
		// A failed open is taken to mean no save exists, and the file is created from memory
		// straight away.
		if(userData.OpenInputFile(cLib.getMContext(), FILENAME) == false)
		{
			//建立存檔
			userData.OpenOutFile(cLib.getMContext(), FILENAME);
			copyMemeryToSave();
    		userData.write(m_buffer);
    		userData.CloseOutputFile();
		}
		else
		{
			userData.read(m_buffer);
			//關閉檔案
			userData.CloseInputFile();
			//讀取紀錄
			copyMemeryToRead();
		}
	}
	
	public void saveStore()
	{
		DataAccess userData = new DataAccess();
		// If the output file cannot be opened, nothing is written and no error is reported.
		if(userData.OpenOutFile(cLib.getMContext(), FILENAME))
		{
			copyMemeryToSave();
	    	userData.write(m_buffer);
	    	userData.CloseOutputFile();
		}
	}
	
	/**
	 * Each value is narrowed to one byte, so anything outside -128..127 is stored wrapped, e.g. a
	 * value of 200 reads back as -56.
	 */
	private void copyMemeryToSave()
	{
		//紀錄得分紀錄
		m_buffer[VersionNumber_Adr]    = (byte)C_StaticData.VersionNumber;

		m_buffer[g_unlockStage_Adr]    = (byte)C_StaticData.g_unlockStage;
		//设定音乐和音效
		m_buffer[g_musicFlag_Adr] = (byte) C_StaticData.g_musicFlag;
		m_buffer[g_soundFlag_Adr] = (byte) C_StaticData.g_soundFlag;
		for(int i=0;i<10;i++)
		{
			m_buffer[g_topScoresBit_Adr+i]  = (byte)C_StaticData.g_topScoresBit[i];
			for(int j=0;j<11;j++)
			{
				m_buffer[g_topScores_Adr+i*11+j] = (byte)C_StaticData.g_topScores[i][j];
			}
		}
		
		m_buffer[g_mapSelect_Adr]   = (byte)C_StaticData.g_mapSelect;
		m_buffer[g_unlessLevel_Adr]   = (byte)C_StaticData.g_unlessLevel;
		m_buffer[g_rateCloseForver_Adr]   = (byte)C_StaticData.g_rateCloseForver;
		m_buffer[g_ourselfAdClose_Adr]   = (byte)C_StaticData.g_ourselfAdClose;
		m_buffer[g_defendNum_Adr]   = (byte)C_StaticData.g_defendNum;
		m_buffer[g_slowNum_Adr]   = (byte)C_StaticData.g_slowNum;
		m_buffer[g_IsDefend_Adr]   = (byte)C_StaticData.g_IsDefend;
		m_buffer[g_pandaFlag_Adr]   = (byte)C_StaticData.g_pandaFlag;
		m_buffer[g_spiderFlag_Adr]   = (byte)C_StaticData.g_spiderFlag;
		m_buffer[g_tigerFlag_Adr]   = (byte)C_StaticData.g_tigerFlag;
	}
	private void copyMemeryToRead()
	{
		//读取得分记录
	
		C_StaticData.VersionNumber = m_buffer[VersionNumber_Adr];
			
		C_StaticData.g_unlockStage = m_buffer[g_unlockStage_Adr];
		C_StaticData.g_musicFlag   = m_buffer[g_musicFlag_Adr];
		C_StaticData.g_soundFlag   = m_buffer[g_soundFlag_Adr];
		for(int i=0;i<10;i++)
		{
			C_StaticData.g_topScoresBit[i]  = m_buffer[g_topScoresBit_Adr+i];
			for(int j=0;j<11;j++)
			{
				C_StaticData.g_topScores[i][j] = m_buffer[g_topScores_Adr+i*11+j] ;
			}
		}
		C_StaticData.g_mapSelect = m_buffer[g_mapSelect_Adr];
		// Fields up to g_mapSelect load for every version; the chain below decides how much of the
		// tail is read, e.g. a version 1 record keeps its level and rate fields but zeroes
		// everything from g_ourselfAdClose on. A version other than 0-3 matches no branch, leaving
		// those C_StaticData fields and the read VersionNumber as they are.
		if(C_StaticData.VersionNumber == 0)
		{
			//放棄舊存檔記錄
			C_StaticData.g_unlessLevel = 1;
			C_StaticData.g_rateCloseForver = 0;
			C_StaticData.g_ourselfAdClose = 0;
			C_StaticData.g_defendNum = 0;
			C_StaticData.g_slowNum = 0;
			C_StaticData.g_IsDefend = 0;
			C_StaticData.g_pandaFlag = 0;
			C_StaticData.g_spiderFlag = 0;
			C_StaticData.g_tigerFlag = 0;
			
			C_StaticData.VersionNumber = 3;
		}
		else if(C_StaticData.VersionNumber == 1)
		{
			//舊存檔記錄
			C_StaticData.g_unlessLevel = m_buffer[g_unlessLevel_Adr];
			C_StaticData.g_rateCloseForver = m_buffer[g_rateCloseForver_Adr];
			C_StaticData.g_ourselfAdClose = 0;
			C_StaticData.g_defendNum = 0;
			C_StaticData.g_slowNum = 0;
			C_StaticData.g_IsDefend = 0;
			C_StaticData.g_pandaFlag = 0;
			C_StaticData.g_spiderFlag = 0;
			C_StaticData.g_tigerFlag = 0;
			C_StaticData.VersionNumber = 3;
		}	
		else if(C_StaticData.VersionNumber == 2)
		{
			C_StaticData.g_unlessLevel = m_buffer[g_unlessLevel_Adr];
			C_StaticData.g_rateCloseForver = m_buffer[g_rateCloseForver_Adr];
			C_StaticData.g_ourselfAdClose = m_buffer[g_ourselfAdClose_Adr];
			C_StaticData.g_defendNum = 0;
			C_StaticData.g_slowNum = 0;
			C_StaticData.g_IsDefend = 0;
			C_StaticData.g_pandaFlag = 0;
			C_StaticData.g_spiderFlag = 0;
			C_StaticData.g_tigerFlag = 0;
			
			C_StaticData.VersionNumber = 3;
		}
		else if(C_StaticData.VersionNumber == 3)
		{
			C_StaticData.g_unlessLevel = m_buffer[g_unlessLevel_Adr];
			C_StaticData.g_rateCloseForver = m_buffer[g_rateCloseForver_Adr];
			C_StaticData.g_ourselfAdClose = m_buffer[g_ourselfAdClose_Adr];
			C_StaticData.g_defendNum = m_buffer[g_defendNum_Adr];
			C_StaticData.g_slowNum = m_buffer[g_slowNum_Adr];
			C_StaticData.g_IsDefend = m_buffer[g_IsDefend_Adr];
			C_StaticData.g_pandaFlag = m_buffer[g_pandaFlag_Adr];
			C_StaticData.g_spiderFlag = m_buffer[g_spiderFlag_Adr];
			C_StaticData.g_tigerFlag = m_buffer[g_tigerFlag_Adr];
			
			// Each handled branch ends at version 3, so the next saveStore writes the record in
			// the current layout.
			C_StaticData.VersionNumber = 3;
		}
	}
}
