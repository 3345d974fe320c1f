/*
 * Lays stages 31 to 34 with C_MapData.layStage when the class first loads, plus one entry past the
 * last stage.
 */
package com.ww.gravityninja;

/**
 * Stages 31 to 35. Each is laid by C_MapData.layStage from its length, the y of its floor
 * (-1: none), and the x range of the gap the floor leaves under the stage's line.
 */
public class C_MapData05
{
	public static final short[] c_stage31Data = C_MapData.layStage(7530, 190, 99, 157);
	public static final short[] c_stage32Data = C_MapData.layStage(6850, 102, 153, 182);
	public static final short[] c_stage33Data = C_MapData.layStage(7900, 160, 36, 65);
	// 10290 to c_stageEnd, and 800 more to run off the screen once the map stops
	public static final short[] c_stage34Data = C_MapData.layStage(11090, 102, 54, 83);
	// 最后一关之后的数据，不会被画出
	public static final short[] c_stage35Data = {-1};
}
