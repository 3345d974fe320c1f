/*
 * Lays stages 9 to 15 as static arrays with one C_MapData.layStage call each, made when the class
 * first loads, so reading any one field builds all seven.
 */
package com.ww.gravityninja;

/**
 * Stages 9 to 15. Each is laid by C_MapData.layStage from its length, the y of its floor
 * (-1: none), and the x range of the gap the floor leaves under the stage's line.
 */
public class C_MapData02
{
	public static final short[] c_stage09Data = C_MapData.layStage(4573, 170, 58, 145);
	public static final short[] c_stage10Data = C_MapData.layStage(2683, 201, 130, 188);
	/**
	 * Stage 11's floor, at y 115, is the lowest y in this group (the others use 170 to 204), and
	 * its gap from 110 to 226 is 116 wide.
	 */
	public static final short[] c_stage11Data = C_MapData.layStage(5042, 115, 110, 226);
	public static final short[] c_stage12Data = C_MapData.layStage(4894, 200, 114, 230);
	public static final short[] c_stage13Data = C_MapData.layStage(3219, 204, 212, 241);
	public static final short[] c_stage14Data = C_MapData.layStage(4826, 200, 140, 198);
	public static final short[] c_stage15Data = C_MapData.layStage(3601, 202, 262, 291);
}
