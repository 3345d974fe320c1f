/*
 * Lays stages 1 to 8 as static arrays with one C_MapData.layStage call each, made when the class
 * first loads, so reading any one field builds all eight.
 */
package com.ww.gravityninja;

/**
 * Stages 1 to 8. Each is laid by C_MapData.layStage from its length, the y of its floor
 * (-1: none), and the x range of the gap the floor leaves under the stage's line.
 */
public class C_MapData01
{
	/**
	 * Stage 1 passes -1 for its floor, so it has no floor and its 0 to 0 range leaves no gap.
	 */
	public static final short[] c_stage01Data = C_MapData.layStage(5245, -1, 0, 0);
	/**
	 * Gap widths differ from stage to stage: stage 2's runs 238 to 267 and is 29 wide, while stage
	 * 3's runs 44 to 305 and is 261 wide.
	 */
	public static final short[] c_stage02Data = C_MapData.layStage(4120, 200, 238, 267);
	public static final short[] c_stage03Data = C_MapData.layStage(4040, 202, 44, 305);
	public static final short[] c_stage04Data = C_MapData.layStage(2960, 203, 240, 269);
	public static final short[] c_stage05Data = C_MapData.layStage(4269, 198, 116, 232);
	public static final short[] c_stage06Data = C_MapData.layStage(6254, 200, 136, 194);
	public static final short[] c_stage07Data = C_MapData.layStage(7301, 200, 40, 69);
	public static final short[] c_stage08Data = C_MapData.layStage(5190, 210, 238, 267);
}
