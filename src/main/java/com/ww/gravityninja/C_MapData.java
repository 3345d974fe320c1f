/*
 * Lookup tables for the stage map: drawable ids indexed by element key, a background per stage,
 * each stage's starting coordinate on one continuous map axis, the short arrays holding each
 * stage's element layout, and the player's starting position and speed per stage. Every field is a
 * final instance field. The one method, layStage, is static and builds a layout as (key, x, y)
 * triples ending in -1. The per-stage tables are read by stage position in parallel, so adding or
 * removing a stage means editing each of them in step.
 */
package com.ww.gravityninja;

/**
 * An element's position in C_MapRes is its key, so keys 0-9, 10-23, 24-32 and 33-44 select the
 * four resource groups in order. C_BGName gives 8 forest, 7 town, 7 sea and 13 castle backgrounds,
 * 35 entries like c_stageData. c_stageInitCoor and c_stageinitSpeed hold 34 rows each, one per
 * stage from the first. Indexing any of them past its length throws
 * ArrayIndexOutOfBoundsException.
 */
public class C_MapData
{
	//MAP素材資源(key ->座標)
	public final int[] C_MapRes =
	{
		//森林
		R.drawable.act_elements0100,R.drawable.act_elements0101,R.drawable.act_elements0102,R.drawable.act_elements0103,R.drawable.act_elements0104,R.drawable.act_elements0105,R.drawable.act_elements0106,R.drawable.act_elements0107,
		R.drawable.act_elements0108,R.drawable.act_elements0109,//障碍物0~9
		//0200~020D = 10~23
		R.drawable.act_elements0200,R.drawable.act_elements0201,R.drawable.act_elements0202,R.drawable.act_elements0203,R.drawable.act_elements0204,R.drawable.act_elements0205,R.drawable.act_elements0206,R.drawable.act_elements0207,
		R.drawable.act_elements0208,R.drawable.act_elements0209,R.drawable.act_elements020a,R.drawable.act_elements020b,
		R.drawable.act_elements020c,R.drawable.act_elements020d,//地板10~23
		//0300~0308 = 24~32
		R.drawable.act_elements0300,R.drawable.act_elements0301,R.drawable.act_elements0302,R.drawable.act_elements0303,R.drawable.act_elements0304,R.drawable.act_elements0305,R.drawable.act_elements0306,R.drawable.act_elements0307,R.drawable.act_elements0308,//地刺24~32
		//0400~040B = 33~44
		R.drawable.act_elements0400,R.drawable.act_elements0401,R.drawable.act_elements0402,R.drawable.act_elements0403,R.drawable.act_elements0404,R.drawable.act_elements0405,R.drawable.act_elements0406,R.drawable.act_elements0407,R.drawable.act_elements0408,R.drawable.act_elements0409,
		R.drawable.act_elements040a,R.drawable.act_elements040b,//地板33~44
	};
	//MAP背景名稱
	public final int[] C_BGName =
	{
		//森林			城鎮			  大海				遺跡
		R.drawable.act_bg_forest00, R.drawable.act_bg_forest00, R.drawable.act_bg_forest00, R.drawable.act_bg_forest00, R.drawable.act_bg_forest00, R.drawable.act_bg_forest00, R.drawable.act_bg_forest00, R.drawable.act_bg_forest00,
		R.drawable.act_bg_town00, R.drawable.act_bg_town00, R.drawable.act_bg_town00, R.drawable.act_bg_town00, R.drawable.act_bg_town00, R.drawable.act_bg_town00, R.drawable.act_bg_town00,
		R.drawable.act_bg_sea00, R.drawable.act_bg_sea00, R.drawable.act_bg_sea00, R.drawable.act_bg_sea00, R.drawable.act_bg_sea00, R.drawable.act_bg_sea00, R.drawable.act_bg_sea00,
		R.drawable.act_bg_castle00, R.drawable.act_bg_castle00, R.drawable.act_bg_castle00, R.drawable.act_bg_castle00, R.drawable.act_bg_castle00, R.drawable.act_bg_castle00, R.drawable.act_bg_castle00, R.drawable.act_bg_castle00,
		R.drawable.act_bg_castle00, R.drawable.act_bg_castle00, R.drawable.act_bg_castle00, R.drawable.act_bg_castle00, R.drawable.act_bg_castle00,
	};
	//地圖的起點
	private final int c_stage01BegCoor = 0;
	/**
	 * Starting coordinates rise strictly from stage 1 to stage 34; for example, stage 3 starts
	 * 9365 - 5245 = 4120 after stage 2. c_stageBegMapCoor lists them in this order and ends with
	 * c_stageOver (-1), a sentinel no start can equal since all of them are non-negative.
	 */
	private final int c_stage02BegCoor = 5245;
	private final int c_stage03BegCoor = 9365;
	private final int c_stage04BegCoor = 13405;
	private final int c_stage05BegCoor = 16365;
	private final int c_stage06BegCoor = 20634;
	private final int c_stage07BegCoor = 26888;
	private final int c_stage08BegCoor = 34189;
	private final int c_stage09BegCoor = 39379;
	private final int c_stage10BegCoor = 43952;
	private final int c_stage11BegCoor = 46635;
	private final int c_stage12BegCoor = 51677;
	private final int c_stage13BegCoor = 56571;
	private final int c_stage14BegCoor = 59790;
	private final int c_stage15BegCoor = 64616;
	private final int c_stage16BegCoor = 68217;
	private final int c_stage17BegCoor = 70805;
	private final int c_stage18BegCoor = 74336;
	private final int c_stage19BegCoor = 78926;
	private final int c_stage20BegCoor = 82732;
	private final int c_stage21BegCoor = 84704;
	private final int c_stage22BegCoor = 91204;
	private final int c_stage23BegCoor = 95701;
	private final int c_stage24BegCoor = 97595;
	private final int c_stage25BegCoor = 104123;
	private final int c_stage26BegCoor = 109972;
	private final int c_stage27BegCoor = 118252;
	private final int c_stage28BegCoor = 122434;
	private final int c_stage29BegCoor = 126661;
	private final int c_stage30BegCoor = 132313;
	private final int c_stage31BegCoor = 147363;
	private final int c_stage32BegCoor = 154893;
	private final int c_stage33BegCoor = 161743;
	private final int c_stage34BegCoor = 169643;
	/**
	 * c_stageEnd lies 179933 - 169643 = 10290 past stage 34's start and is public, unlike the
	 * per-stage starts, which are reachable only through c_stageBegMapCoor.
	 */
	public final int c_stageEnd        = 179933; //最后坐标
	//地图配订資料
	public final short[][] c_stageData =
	{
		C_MapData01.c_stage01Data, C_MapData01.c_stage02Data, C_MapData01.c_stage03Data, 
		C_MapData01.c_stage04Data, C_MapData01.c_stage05Data, C_MapData01.c_stage06Data, 
		C_MapData01.c_stage07Data, C_MapData01.c_stage08Data,C_MapData02.c_stage09Data, 
		C_MapData02.c_stage10Data, C_MapData02.c_stage11Data, C_MapData02.c_stage12Data, 
		C_MapData02.c_stage13Data, C_MapData02.c_stage14Data, C_MapData02.c_stage15Data, 
		C_MapData03.c_stage16Data, C_MapData03.c_stage17Data, C_MapData03.c_stage18Data, 
		C_MapData03.c_stage19Data, C_MapData03.c_stage20Data, C_MapData03.c_stage21Data, 
		C_MapData03.c_stage22Data,
		C_MapData04.c_stage23Data, C_MapData04.c_stage24Data,
		C_MapData04.c_stage25Data, C_MapData04.c_stage26Data, 
		C_MapData04.c_stage27Data,C_MapData04.c_stage28Data, 
		C_MapData04.c_stage29Data,C_MapData04.c_stage30Data, 
		C_MapData05.c_stage31Data,C_MapData05.c_stage32Data,
		C_MapData05.c_stage33Data,C_MapData05.c_stage34Data,
		C_MapData05.c_stage35Data,
	};
	
	//Map 的结束线
	public final int  c_stageOver = -1;
	//Map地图起点
	public final int[] c_stageBegMapCoor =
	{
		   c_stage01BegCoor, c_stage02BegCoor, c_stage03BegCoor, 
		   c_stage04BegCoor, c_stage05BegCoor, c_stage06BegCoor, 
		   c_stage07BegCoor, c_stage08BegCoor, c_stage09BegCoor, 
		   c_stage10BegCoor, c_stage11BegCoor, c_stage12BegCoor, 
		   c_stage13BegCoor, c_stage14BegCoor, c_stage15BegCoor, 
		   c_stage16BegCoor, c_stage17BegCoor, c_stage18BegCoor, 
		   c_stage19BegCoor, c_stage20BegCoor, c_stage21BegCoor,
		   c_stage22BegCoor, c_stage23BegCoor, c_stage24BegCoor, 
		   c_stage25BegCoor, c_stage26BegCoor,c_stage27BegCoor,
		   c_stage28BegCoor, c_stage29BegCoor,c_stage30BegCoor, 
		   c_stage31BegCoor, c_stage32BegCoor,c_stage33BegCoor, 
		   c_stage34BegCoor,c_stageOver,
	};
	//角色的初始坐标
	public final int[][] c_stageInitCoor =
	{
		//关卡      主角X坐标 ,Y坐标
		{101,70},   {244,240},  {54,242},   {246,243},  {128,238}, {146,240}, 
		{54,240},   {247,250},  {73,210},   {143,241},  {123,155}, {120,240}, 
		{219,244},  {150,240},  {271,242},  {250,244},  {102,242}, {48,240},  
		{147,236},  {193,239},  {100,173},  {147,239},  {146,239}, {151,245},
		{99,240},   {120,241},  {197,242},  {69,240},   {148,241}, {167,190},
		{106,230},  {155,142},  {43,200},   {66,142},
	};
	//角色的初始速度
	public final float[] c_stageinitSpeed =
	{
		//关卡   速度
		4f,4.5f,5f,5.4f,5.4f,5.4f,6f,6f,6f,6f,
		8f,8f,6f,6f,5f,6f,5f,6f,6f,4.2f,12f,6f,
		6f,4.9f,5f,5f,5.2f,5f,8f,6f,6f,8f,7.5f,
		12f
	};

	/**
	 * Lays a stage as triples (C_MapRes key, x, y offset) by rising y, ended by -1: a wall at each
	 * side, a booster halfway down the left one and, unless floorY is negative, a floor at floorY
	 * that leaves the gap from begX to endX where the stage's line lies.
	 */
	static short[] layStage(int length, int floorY, int begX, int endX)
	{
		// Triples are collected as boxed Integers because their count depends on length and on the
		// floor row, and are copied to a short array once the size is known.
		java.util.ArrayList<Integer> map = new java.util.ArrayList<Integer>();
		// Rows are 32 apart starting at y = 16 and the bound is inclusive, so length 100 gives
		// rows at 16, 48, 80 and 112, the last one past length.
		for (int i = 0; i <= length / 32; i++)
		{
			int y = 16 + 32 * i;
			// The floor goes in just before the first wall row lying 1 to 32 below floorY in
			// value, which keeps the output sorted by y; with floorY 50 and length 100 it lands
			// before row 80.
			if (floorY >= 0 && floorY < y && floorY >= y - 32)
			{
				// Left floor tiles start at x 40 and stop at least 32 short of begX, e.g. begX 120
				// gives tiles at 40 and 72, and any begX below 72 gives none.
				for (int x = 40; x <= begX - 32; x += 32)
					java.util.Collections.addAll(map, 10, x, floorY);
				// Right tiles mirror this from x 280 downward while x >= endX + 32, e.g. endX 200
				// gives tiles at 280 and 248.
				for (int x = 280; x >= endX + 32; x -= 32)
					java.util.Collections.addAll(map, 10, x, floorY);
			}
			// Each row adds a left wall at x 8 and a right wall at x 312; the left one takes key 9
			// only on row length/64 (row 1 for length 100) and key 10 everywhere else.
			java.util.Collections.addAll(map, i == length / 64 ? 9 : 10, 8, y, 10, 312, y);
		}
		// The one extra slot holds the -1 terminator after the last triple.
		short[] data = new short[map.size() + 1];
		// Unboxing then narrowing to short keeps values up to 32767; a larger length would wrap
		// later y values negative.
		for (int i = 0; i < map.size(); i++)
			data[i] = (short) (int) map.get(i);
		data[map.size()] = -1;
		return data;
	}
}
