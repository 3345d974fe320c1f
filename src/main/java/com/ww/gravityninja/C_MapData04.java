/*
 * Lays stages 23 to 30 as static arrays with one C_MapData.layStage call each, made when the class
 * first loads, so reading any one field builds all eight.
 */
package com.ww.gravityninja;

/**
 * Stages 23 to 30. Each is laid by C_MapData.layStage from its length, the y of its floor
 * (-1: none), and the x range of the gap the floor leaves under the stage's line.
 */
public class C_MapData04
{
	public static final short[] c_stage23Data = C_MapData.layStage(1894, 199, 138, 167);
	public static final short[] c_stage24Data = C_MapData.layStage(6528, 205, 132, 190);
	public static final short[] c_stage25Data = C_MapData.layStage(5849, 200, 84, 258);
	public static final short[] c_stage26Data = C_MapData.layStage(8280, 201, 110, 139);
	public static final short[] c_stage27Data = C_MapData.layStage(4182, 202, 185, 214);
	public static final short[] c_stage28Data = C_MapData.layStage(4227, 200, 64, 122);
	public static final short[] c_stage29Data = C_MapData.layStage(5652, 201, 136, 165);
	/**
	 * Stage 30 is the longest of all 35 stages at 15050, and its floor sits at y 150 with a gap
	 * from 160 to 189, 29 wide.
	 */
	public static final short[] c_stage30Data = C_MapData.layStage(15050, 150, 160, 189);
}
