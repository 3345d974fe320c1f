/*
 * Lays stages 16 to 22 as static arrays with one C_MapData.layStage call each, made when the class
 * first loads, so reading any one field builds all seven.
 */
package com.ww.gravityninja;

/**
 * Stages 16 to 22. Each is laid by C_MapData.layStage from its length, the y of its floor
 * (-1: none), and the x range of the gap the floor leaves under the stage's line.
 */
public class C_MapData03
{
	public static final short[] c_stage16Data = C_MapData.layStage(2588, 204, 236, 294);
	public static final short[] c_stage17Data = C_MapData.layStage(3531, 202, 90, 235);
	/**
	 * Stage 18 leaves the widest gap of this group: 38 to 299, which is 261 across.
	 */
	public static final short[] c_stage18Data = C_MapData.layStage(4590, 200, 38, 299);
	public static final short[] c_stage19Data = C_MapData.layStage(3806, 196, 136, 165);
	public static final short[] c_stage20Data = C_MapData.layStage(1972, 199, 189, 218);
	/**
	 * Stage 21 sets its floor at y 133, and its gap from 80 to 167 is 87 wide.
	 */
	public static final short[] c_stage21Data = C_MapData.layStage(6500, 133, 80, 167);
	public static final short[] c_stage22Data = C_MapData.layStage(4497, 199, 136, 165);
}
