/*
 * Builds endless mode's columns. column lays every tile with key 10 at one x, 32 apart in y, so
 * column(8, 10) is 31 shorts with tiles at y 16 to 304 and -1 last. c_structType and c_typeNum
 * must keep the same count per side as c_type.
 */
package com.ww.gravityninja;

/**
 * Endless mode's columns: c_type[dir][i] is a column of wall tiles as triples (C_MapRes key, x,
 * y offset) ended by -1, on the left for dir 0 and on the right for dir 1, 10, 15 or 20 tiles
 * long. c_structType[dir][i] holds the x the figure runs at beside that column (twice) and dir.
 */
public class C_EndlessData
{
	public static final short[] c_type01_D = column(8, 10);
	public static final short[] c_type02_D = column(8, 15);
	public static final short[] c_type03_D = column(8, 20);
	public static final short[] c_type01_U = column(312, 10);
	public static final short[] c_type02_U = column(312, 15);
	public static final short[] c_type03_U = column(312, 20);

	/**
	 * Static fields are initialized in text order, so the six columns must stay above this table
	 * or it would hold nulls.
	 */
	public static final short[][][] c_type =
	{
		{c_type01_D, c_type02_D, c_type03_D},
		{c_type01_U, c_type02_U, c_type03_U},
	};

	public static final int[][][] c_structType =
	{
		{{40, 40, 0}, {40, 40, 0}, {40, 40, 0}},
		{{280, 280, 1}, {280, 280, 1}, {280, 280, 1}},
	};

	public static final int[] c_typeNum = {3, 3};

	private static short[] column(int x, int tiles)
	{
		short[] data = new short[tiles * 3 + 1];
		for (int i = 0; i < tiles; i++)
		{
			data[i * 3] = 10;
			data[i * 3 + 1] = (short) x;
			data[i * 3 + 2] = (short) (16 + 32 * i);
		}
		data[tiles * 3] = -1;
		return data;
	}
}
