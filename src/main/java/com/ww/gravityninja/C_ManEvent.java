/*
 * Drives the player character's state and animation through a per-frame state machine selected by
 * m_ctrl, a table of sprite sequences indexed by figure, facing, state and frame, and the
 * conversion of world coordinates into screen coordinates. drawAnimation draws the current frame
 * and also advances the frame counter, setting m_palyEnd when a sequence wraps. run() reads that
 * flag to move from the opening state 0 to state 1, from 4 to 2, and from 5 to 6. States 1–3 only
 * ease the vertical speed toward its cap, and state 6 slides the frozen screen position right
 * until its sequence ends, which isDead reports. State, frame index and screen position are
 * static, so setCtrl and the display fields are shared program-wide, and init resets them for a
 * new round.
 */
package com.ww.gravityninja;

import oms.GameEngine.C_Lib;

public class C_ManEvent {
	/**
	 * Engine handle used for every sprite draw, for the hit-box queries in init and for the frame
	 * count that jitters the speed overlay.
	 */
	private C_Lib cLib;
	
	public boolean m_flipFlag;
	public boolean m_KeyValid;
	public int m_KeyValidTime;
	public int m_TouchValidTime;
	/**
	 * Vertical speed; setSpeed eases it toward m_manSpeedYMax in 0.8 steps, and a value of 9 or
	 * more adds the speed overlay in both draw methods.
	 */
	public float m_manSpeedY;
	public float m_manSpeedX;
	public float m_manSpeedXMax;
	public float m_manSpeedYMax;
	/**
	 * World position; getManCurCoord subtracts the map's vertical scroll g_mapCurY from Y to get
	 * the screen position.
	 */
	public float m_manCoorX;
	public float m_manCoorY;
	/**
	 * Screen position, static so other classes can read it; recomputed from the world position on
	 * each draw except in state 6, where exe06 moves X directly.
	 */
	public static int m_manDispX;
	public static int m_manDispY;
	/**
	 * Previous screen position; m_manLastDispY set to -1 marks that no position has been computed
	 * since init.
	 */
	public static int m_manLastDispX;
	public static int m_manLastDispY;
	/**
	 * Four extents of the touch-frame sprite's hit box, which init reads from the canvas.
	 */
	public int m_manDown;
	public int m_manUp;
	public int m_manLeft;
	public int m_manRight;
	public int m_addSpeedObj;
	/**
	 * Facing index, 0 or 1, selecting the second level of C_ANIMATION and the speed overlay's
	 * horizontal offset.
	 */
	public int m_manDir;
	/**
	 * Current state 0–6; it indexes both the third level of C_ANIMATION and C_FRAMEDLY in the draw
	 * methods, so it must stay in that range.
	 */
	public static int m_ctrl;
	/**
	 * Frame position within the current sequence; reset to 0 when the sentinel is reached or the
	 * state changes.
	 */
	public static int m_index;
	/**
	 * Draw calls since the last frame advance, compared against C_FRAMEDLY for the current state.
	 */
	private static int m_indexDly;
	/**
	 * Set when a sequence wraps past its sentinel; cleared by the next draw call that does not
	 * advance a frame, or by setCtrl.
	 */
	private static boolean m_palyEnd;
	
	/**
	 * Per-call step by which setSpeed moves the vertical speed toward the cap, whether up or down.
	 */
	public final float c_manAddYSpeed = 0.8f;
	public final float c_addSpeedVal = 0.32f;
	/**
	 * Base for m_manSpeedXMax, scaled in init.
	 */
	public final int c_manMaxSpeed = 20;
	
	/**
	 * Overlay drawn during state 0 using the same m_index; its 22 entries cover the opening
	 * sequence's frame indexes 0–19, and entries from index 11 onward hold 0.
	 */
	private final int[] C_SMOKE = { R.drawable.act_turnup00, R.drawable.act_turnup01, R.drawable.act_turnup02,
		R.drawable.act_turnup03, R.drawable.act_turnup04, R.drawable.act_turnup05, R.drawable.act_turnup06,
		R.drawable.act_turnup07, R.drawable.act_turnup08, R.drawable.act_turnup09, R.drawable.act_turnup0a,
		0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};//烟雾
	/**
	 * Opening sequence of 20 frames before the 0xffff sentinel that drawAnimation uses to detect
	 * the end; at two draws per frame it lasts 40 draw calls. The other figures' tables follow the
	 * same layout.
	 */
	private final int[] C_NINJA_MAN00 = {R.drawable.act_turnup0b, R.drawable.act_turnup0b, R.drawable.act_turnup0b,
			R.drawable.act_turnup0b, R.drawable.act_turnup0b, R.drawable.act_ninja_turnup00, R.drawable.act_ninja_turnup00,
			R.drawable.act_ninja_turnup00, R.drawable.act_ninja_turnup01, R.drawable.act_ninja_turnup01,
			R.drawable.act_ninja_turnup01, R.drawable.act_ninja_turnup02, R.drawable.act_ninja_turnup03,
			R.drawable.act_ninja_turnup04, R.drawable.act_ninja_turnup04, R.drawable.act_ninja_turnup04,
			R.drawable.act_ninja_turnup04, R.drawable.act_ninja_turnup04, R.drawable.act_ninja_turnup04,
			R.drawable.act_ninja_turnup04, 0xffff};//忍者起身
	private final int[] C_NINJA_MAN01_U = { R.drawable.act_ninja_run00, R.drawable.act_ninja_run01, R.drawable.act_ninja_run02,
			R.drawable.act_ninja_run03, R.drawable.act_ninja_run04, R.drawable.act_ninja_run05, 0xffff};//忍者正面跑动
	private final int[] C_NINJA_MAN01_D = { R.drawable.act_ninja_run06, R.drawable.act_ninja_run07, R.drawable.act_ninja_run08,
			R.drawable.act_ninja_run09, R.drawable.act_ninja_run0a, R.drawable.act_ninja_run0b, 0xffff};//忍者反面跑动
	private final int[] C_NINJA_MAN02_U = { R.drawable.act_ninja_fly00, R.drawable.act_ninja_fly01, R.drawable.act_ninja_fly02,
			R.drawable.act_ninja_fly03, 0xffff};//忍者正面飞动
	private final int[] C_NINJA_MAN02_D = { R.drawable.act_ninja_fly04, R.drawable.act_ninja_fly05, R.drawable.act_ninja_fly06,
			R.drawable.act_ninja_fly07, 0xffff};//忍者反面飞动
	private final int[] C_NINJA_MAN03_U = { R.drawable.act_ninja_addspeed00, R.drawable.act_ninja_addspeed01,
			R.drawable.act_ninja_addspeed02, R.drawable.act_ninja_addspeed03, R.drawable.act_ninja_addspeed04,
			R.drawable.act_ninja_addspeed05, 0xffff};//忍者正面加速
	private final int[] C_NINJA_MAN03_D = { R.drawable.act_ninja_addspeed06, R.drawable.act_ninja_addspeed07,
			R.drawable.act_ninja_addspeed08, R.drawable.act_ninja_addspeed09, R.drawable.act_ninja_addspeed0a,
			R.drawable.act_ninja_addspeed0b, 0xffff};//忍者反面加速
	/**
	 * One-frame sequence: with a delay of 1 its sentinel is reached on the first advance, so state
	 * 4 ends after a single draw.
	 */
	private final int[] C_NINJA_MAN04_U = { R.drawable.act_ninja_backflip00, 0xffff};//忍者正面翻转
	private final int[] C_NINJA_MAN04_D = { R.drawable.act_ninja_backflip01, 0xffff};//忍者反面翻转
	/**
	 * Nine frames at a delay of 3 take 27 draw calls before exe05 can move to state 6.
	 */
	private final int[] C_NINJA_MAN05_U = { R.drawable.act_ninja_dead00, R.drawable.act_ninja_dead01,
			R.drawable.act_ninja_dead02, R.drawable.act_ninja_dead03, R.drawable.act_ninja_dead04,
			R.drawable.act_ninja_dead05, R.drawable.act_dead00, R.drawable.act_dead02,
			R.drawable.act_dead03, 0xffff};//忍者正面死亡
	private final int[] C_NINJA_MAN05_D = { R.drawable.act_ninja_dead06, R.drawable.act_ninja_dead07,
			R.drawable.act_ninja_dead08, R.drawable.act_ninja_dead09, R.drawable.act_ninja_dead0a,
			R.drawable.act_ninja_dead0b, R.drawable.act_dead01, R.drawable.act_dead02,
			R.drawable.act_dead03, 0xffff};//忍者反面死亡
	/**
	 * Six frames at a delay of 5, so isDead turns true 30 draw calls after state 6 begins.
	 */
	private final int[] C_NINJA_MAN06 = { R.drawable.act_dead04, R.drawable.act_dead05,
			R.drawable.act_dead06, R.drawable.act_dead07, R.drawable.act_dead08,
			R.drawable.act_dead09, 0xffff};//忍者浮在空
	
	private final int[] C_SPIDER_MAN00 = {R.drawable.act_turnup0b, R.drawable.act_turnup0b, R.drawable.act_turnup0b,
			R.drawable.act_turnup0b, R.drawable.act_turnup0b, R.drawable.act_spider_turnup00, R.drawable.act_spider_turnup00,
			R.drawable.act_spider_turnup00, R.drawable.act_spider_turnup01, R.drawable.act_spider_turnup01,
			R.drawable.act_spider_turnup01, R.drawable.act_spider_turnup02, R.drawable.act_spider_turnup03,
			R.drawable.act_spider_turnup04, R.drawable.act_spider_turnup04, R.drawable.act_spider_turnup04,
			R.drawable.act_spider_turnup04, R.drawable.act_spider_turnup04, R.drawable.act_spider_turnup04,
			R.drawable.act_spider_turnup04, 0xffff};//蜘蛛起身
	private final int[] C_SPIDER_MAN01_U = { R.drawable.act_spider_run00, R.drawable.act_spider_run01, R.drawable.act_spider_run02,
			R.drawable.act_spider_run03, R.drawable.act_spider_run04, R.drawable.act_spider_run05, 0xffff};//蜘蛛正面跑动
	private final int[] C_SPIDER_MAN01_D = { R.drawable.act_spider_run06, R.drawable.act_spider_run07, R.drawable.act_spider_run08,
			R.drawable.act_spider_run09, R.drawable.act_spider_run0a, R.drawable.act_spider_run0b, 0xffff};//蜘蛛反面跑动
	private final int[] C_SPIDER_MAN02_U = { R.drawable.act_spider_fly00, R.drawable.act_spider_fly01, R.drawable.act_spider_fly02,
			R.drawable.act_spider_fly03, 0xffff};//蜘蛛正面飞动
	private final int[] C_SPIDER_MAN02_D = { R.drawable.act_spider_fly04, R.drawable.act_spider_fly05, R.drawable.act_spider_fly06,
			R.drawable.act_spider_fly07, 0xffff};//蜘蛛反面飞动
	private final int[] C_SPIDER_MAN03_U = { R.drawable.act_spider_addspeed00, R.drawable.act_spider_addspeed01,
			R.drawable.act_spider_addspeed02, R.drawable.act_spider_addspeed03, R.drawable.act_spider_addspeed04,
			R.drawable.act_spider_addspeed05, 0xffff};//蜘蛛正面加速
	private final int[] C_SPIDER_MAN03_D = { R.drawable.act_spider_addspeed06, R.drawable.act_spider_addspeed07,
			R.drawable.act_spider_addspeed08, R.drawable.act_spider_addspeed09, R.drawable.act_spider_addspeed0a,
			R.drawable.act_spider_addspeed0b, 0xffff};//蜘蛛反面加速
	private final int[] C_SPIDER_MAN04_U = { R.drawable.act_spider_backflip00, 0xffff};//蜘蛛正面翻转
	private final int[] C_SPIDER_MAN04_D = { R.drawable.act_spider_backflip01, 0xffff};//蜘蛛反面翻转
	private final int[] C_SPIDER_MAN05_U = { R.drawable.act_spider_dead00, R.drawable.act_spider_dead01,
			R.drawable.act_spider_dead02, R.drawable.act_spider_dead03, R.drawable.act_spider_dead04,
			R.drawable.act_spider_dead05, R.drawable.act_dead00, R.drawable.act_dead02,
			R.drawable.act_dead03, 0xffff};//蜘蛛正面死亡
	private final int[] C_SPIDER_MAN05_D = { R.drawable.act_spider_dead06, R.drawable.act_spider_dead07,
			R.drawable.act_spider_dead08, R.drawable.act_spider_dead09, R.drawable.act_spider_dead0a,
			R.drawable.act_spider_dead0b, R.drawable.act_dead01, R.drawable.act_dead02,
			R.drawable.act_dead03, 0xffff};//蜘蛛反面死亡
	private final int[] C_SPIDER_MAN06 = { R.drawable.act_dead04, R.drawable.act_dead05,
			R.drawable.act_dead06, R.drawable.act_dead07, R.drawable.act_dead08,
			R.drawable.act_dead09, 0xffff};//蜘蛛浮在空
	
	private final int[] C_PANDA_MAN00 = {R.drawable.act_turnup0b, R.drawable.act_turnup0b, R.drawable.act_turnup0b,
			R.drawable.act_turnup0b, R.drawable.act_turnup0b, R.drawable.act_panda_turnup00, R.drawable.act_panda_turnup00,
			R.drawable.act_panda_turnup00, R.drawable.act_panda_turnup01, R.drawable.act_panda_turnup01,
			R.drawable.act_panda_turnup01, R.drawable.act_panda_turnup02, R.drawable.act_panda_turnup03,
			R.drawable.act_panda_turnup04, R.drawable.act_panda_turnup04, R.drawable.act_panda_turnup04,
			R.drawable.act_panda_turnup04, R.drawable.act_panda_turnup04, R.drawable.act_panda_turnup04,
			R.drawable.act_panda_turnup04, 0xffff};//熊猫起身
	private final int[] C_PANDA_MAN01_U = { R.drawable.act_panda_run00, R.drawable.act_panda_run01, R.drawable.act_panda_run02,
			R.drawable.act_panda_run03, R.drawable.act_panda_run04, R.drawable.act_panda_run05, 0xffff};//熊猫正面跑动
	private final int[] C_PANDA_MAN01_D = { R.drawable.act_panda_run06, R.drawable.act_panda_run07, R.drawable.act_panda_run08,
			R.drawable.act_panda_run09, R.drawable.act_panda_run0a, R.drawable.act_panda_run0b, 0xffff};//熊猫反面跑动
	private final int[] C_PANDA_MAN02_U = { R.drawable.act_panda_fly00, R.drawable.act_panda_fly01, R.drawable.act_panda_fly02,
			R.drawable.act_panda_fly03, 0xffff};//熊猫正面飞动
	private final int[] C_PANDA_MAN02_D = { R.drawable.act_panda_fly04, R.drawable.act_panda_fly05, R.drawable.act_panda_fly06,
			R.drawable.act_panda_fly07, 0xffff};//熊猫反面飞动
	private final int[] C_PANDA_MAN03_U = { R.drawable.act_panda_addspeed00, R.drawable.act_panda_addspeed01,
			R.drawable.act_panda_addspeed02, R.drawable.act_panda_addspeed03, R.drawable.act_panda_addspeed04,
			R.drawable.act_panda_addspeed05, 0xffff};//熊猫正面加速
	private final int[] C_PANDA_MAN03_D = { R.drawable.act_panda_addspeed06, R.drawable.act_panda_addspeed07,
			R.drawable.act_panda_addspeed08, R.drawable.act_panda_addspeed09, R.drawable.act_panda_addspeed0a,
			R.drawable.act_panda_addspeed0b, 0xffff};//熊猫反面加速
	private final int[] C_PANDA_MAN04_U = { R.drawable.act_panda_backflip00, 0xffff};//熊猫正面翻转
	private final int[] C_PANDA_MAN04_D = { R.drawable.act_panda_backflip01, 0xffff};//熊猫反面翻转
	private final int[] C_PANDA_MAN05_U = { R.drawable.act_panda_dead00, R.drawable.act_panda_dead01,
			R.drawable.act_panda_dead02, R.drawable.act_panda_dead03, R.drawable.act_panda_dead04,
			R.drawable.act_panda_dead05, R.drawable.act_dead00, R.drawable.act_dead02,
			R.drawable.act_dead03, 0xffff};//熊猫正面死亡
	private final int[] C_PANDA_MAN05_D = { R.drawable.act_panda_dead06, R.drawable.act_panda_dead07,
			R.drawable.act_panda_dead08, R.drawable.act_panda_dead09, R.drawable.act_panda_dead0a,
			R.drawable.act_panda_dead0b, R.drawable.act_dead01, R.drawable.act_dead02,
			R.drawable.act_dead03, 0xffff};//熊猫反面死亡
	private final int[] C_PANDA_MAN06 = { R.drawable.act_dead04, R.drawable.act_dead05,
			R.drawable.act_dead06, R.drawable.act_dead07, R.drawable.act_dead08,
			R.drawable.act_dead09, 0xffff};//熊猫浮在空
	
	private final int[] C_TIGER_MAN00 = {R.drawable.act_turnup0b, R.drawable.act_turnup0b, R.drawable.act_turnup0b,
			R.drawable.act_turnup0b, R.drawable.act_turnup0b, R.drawable.act_tiger_turnup00, R.drawable.act_tiger_turnup00,
			R.drawable.act_tiger_turnup00, R.drawable.act_tiger_turnup01, R.drawable.act_tiger_turnup01,
			R.drawable.act_tiger_turnup01, R.drawable.act_tiger_turnup02, R.drawable.act_tiger_turnup03,
			R.drawable.act_tiger_turnup04, R.drawable.act_tiger_turnup04, R.drawable.act_tiger_turnup04,
			R.drawable.act_tiger_turnup04, R.drawable.act_tiger_turnup04, R.drawable.act_tiger_turnup04,
			R.drawable.act_tiger_turnup04, 0xffff};//老虎起身
	private final int[] C_TIGER_MAN01_U = { R.drawable.act_tiger_run00, R.drawable.act_tiger_run01, R.drawable.act_tiger_run02,
			R.drawable.act_tiger_run03, R.drawable.act_tiger_run04, R.drawable.act_tiger_run05, 0xffff};//老虎正面跑动
	private final int[] C_TIGER_MAN01_D = { R.drawable.act_tiger_run06, R.drawable.act_tiger_run07, R.drawable.act_tiger_run08,
			R.drawable.act_tiger_run09, R.drawable.act_tiger_run0a, R.drawable.act_tiger_run0b, 0xffff};//老虎反面跑动
	private final int[] C_TIGER_MAN02_U = { R.drawable.act_tiger_fly00, R.drawable.act_tiger_fly01, R.drawable.act_tiger_fly02,
			R.drawable.act_tiger_fly03, 0xffff};//老虎正面飞动
	private final int[] C_TIGER_MAN02_D = { R.drawable.act_tiger_fly04, R.drawable.act_tiger_fly05, R.drawable.act_tiger_fly06,
			R.drawable.act_tiger_fly07, 0xffff};//老虎反面飞动
	private final int[] C_TIGER_MAN03_U = { R.drawable.act_tiger_addspeed00, R.drawable.act_tiger_addspeed01,
			R.drawable.act_tiger_addspeed02, R.drawable.act_tiger_addspeed03, R.drawable.act_tiger_addspeed04,
			R.drawable.act_tiger_addspeed05, 0xffff};//老虎正面加速
	private final int[] C_TIGER_MAN03_D = { R.drawable.act_tiger_addspeed06, R.drawable.act_tiger_addspeed07,
			R.drawable.act_tiger_addspeed08, R.drawable.act_tiger_addspeed09, R.drawable.act_tiger_addspeed0a,
			R.drawable.act_tiger_addspeed0b, 0xffff};//老虎反面加速
	private final int[] C_TIGER_MAN04_U = { R.drawable.act_tiger_backflip00, 0xffff};//老虎正面翻转
	private final int[] C_TIGER_MAN04_D = { R.drawable.act_tiger_backflip01, 0xffff};//老虎反面翻转
	private final int[] C_TIGER_MAN05_U = { R.drawable.act_tiger_dead00, R.drawable.act_tiger_dead01,
			R.drawable.act_tiger_dead02, R.drawable.act_tiger_dead03, R.drawable.act_tiger_dead04,
			R.drawable.act_tiger_dead05, R.drawable.act_dead00, R.drawable.act_dead02,
			R.drawable.act_dead03, 0xffff};//老虎正面死亡
	private final int[] C_TIGER_MAN05_D = { R.drawable.act_tiger_dead06, R.drawable.act_tiger_dead07,
			R.drawable.act_tiger_dead08, R.drawable.act_tiger_dead09, R.drawable.act_tiger_dead0a,
			R.drawable.act_tiger_dead0b, R.drawable.act_dead01, R.drawable.act_dead02,
			R.drawable.act_dead03, 0xffff};//老虎反面死亡
	private final int[] C_TIGER_MAN06 = { R.drawable.act_dead04, R.drawable.act_dead05,
			R.drawable.act_dead06, R.drawable.act_dead07, R.drawable.act_dead08,
			R.drawable.act_dead09, 0xffff};//老虎浮在空
	
	/**
	 * Indexed [figure][facing][state][frame]. The figure order here is ninja, panda, spider,
	 * tiger, which must match cManTouchFrame because both are indexed by g_curFigure. Each state
	 * row's position equals its m_ctrl value, and both facings share the state 0 and state 6
	 * sequences.
	 */
	public final int[][][][] C_ANIMATION = {{{C_NINJA_MAN00,C_NINJA_MAN01_U,C_NINJA_MAN02_U,C_NINJA_MAN03_U,
									C_NINJA_MAN04_U,C_NINJA_MAN05_U,C_NINJA_MAN06},
									{C_NINJA_MAN00,C_NINJA_MAN01_D,C_NINJA_MAN02_D,C_NINJA_MAN03_D,
									C_NINJA_MAN04_D,C_NINJA_MAN05_D,C_NINJA_MAN06}}, 
									{{C_PANDA_MAN00,C_PANDA_MAN01_U,C_PANDA_MAN02_U,C_PANDA_MAN03_U,
									C_PANDA_MAN04_U,C_PANDA_MAN05_U,C_PANDA_MAN06},
									{C_PANDA_MAN00,C_PANDA_MAN01_D,C_PANDA_MAN02_D,C_PANDA_MAN03_D,
									C_PANDA_MAN04_D,C_PANDA_MAN05_D,C_PANDA_MAN06}},
									{{C_SPIDER_MAN00,C_SPIDER_MAN01_U,C_SPIDER_MAN02_U,C_SPIDER_MAN03_U,
									C_SPIDER_MAN04_U,C_SPIDER_MAN05_U,C_SPIDER_MAN06},
									{C_SPIDER_MAN00,C_SPIDER_MAN01_D,C_SPIDER_MAN02_D,C_SPIDER_MAN03_D,
									C_SPIDER_MAN04_D,C_SPIDER_MAN05_D,C_SPIDER_MAN06}}, 
									{{C_TIGER_MAN00,C_TIGER_MAN01_U,C_TIGER_MAN02_U,C_TIGER_MAN03_U,
									C_TIGER_MAN04_U,C_TIGER_MAN05_U,C_TIGER_MAN06},
									{C_TIGER_MAN00,C_TIGER_MAN01_D,C_TIGER_MAN02_D,C_TIGER_MAN03_D,
									C_TIGER_MAN04_D,C_TIGER_MAN05_D,C_TIGER_MAN06}}};
	/**
	 * Draw calls per frame advance for each state 0–6; for example, state 6 moves on every fifth
	 * draw.
	 */
	private final int[] C_FRAMEDLY = { 2, 2, 2, 2, 1, 3, 5};
	/**
	 * Touch-frame sprite per figure, in the same figure order as C_ANIMATION; init copies the
	 * selected one into C_StaticData.c_manTouchFrame.
	 */
	public static final int[] cManTouchFrame = {R.drawable.act_ninja_run0c, R.drawable.act_panda_run0c, R.drawable.act_spider_run0c, R.drawable.act_tiger_run0c};
		
	/**
	 * Only stores the engine; init sets the state, the speeds and the hit extents.
	 */
	public C_ManEvent(C_Lib clib)
	{
		cLib = clib;
	}
	
	/**
	 * Resets for a new round: state 0 at frame 0, vertical speed 0 with a cap of 4, facing 0, and
	 * a horizontal cap of 20 * 0.235 = 4.7.
	 */
	public void init() {
		// Must come before the hit-box queries below, which read c_manTouchFrame.
		C_StaticData.c_manTouchFrame = cManTouchFrame[C_StaticData.g_curFigure];
		m_index = 0; 
		m_indexDly = 0;
		m_palyEnd = false;
		m_ctrl = 0;
		m_manSpeedY = 0.0f;
		m_manSpeedYMax = 4.0f;
		m_manSpeedXMax = c_manMaxSpeed * 0.235f;
		m_manDir = 0;
		m_KeyValid = false;
		m_flipFlag = false;
		m_TouchValidTime = 0;
		// -1 tells getManCurCoord to seed the previous position from the world position instead of
		// leftover screen values.
		m_manLastDispY = -1;
		m_manUp = cLib.getGameCanvas().GetSpriteXHitR(C_StaticData.c_manTouchFrame);
		m_manDown = cLib.getGameCanvas().GetSpriteXHitL(C_StaticData.c_manTouchFrame);
		m_manRight = cLib.getGameCanvas().GetSpriteYHitD(C_StaticData.c_manTouchFrame);
		m_manLeft = cLib.getGameCanvas().GetSpriteYHitU(C_StaticData.c_manTouchFrame); 
		m_addSpeedObj = -1;
	}

	/**
	 * Per-frame logic for the current state; a value outside 0–6 does nothing here.
	 */
	public void run() {
		switch (m_ctrl) {
			case 0:
				exe00();
				break;
			case 1:
				exe01();
				break;
			case 2:
				exe02();
				break;
			case 3:
				exe03();
				break;
			case 4:
				exe04();
				break;
			case 5:
				exe05();
				break;
			case 6:
				exe06();
				break;
			default:break;
		}
	}

	/**
	 * Refreshes the screen position, then draws the current frame plus any smoke or speed overlay,
	 * then advances the frame counter; the end flag set here is what exe00, exe04 and exe05 wait
	 * for.
	 */
	public void drawAnimation() {
		getManCurCoord();
		// States 5 and 6 pass 40 as the last WriteSprite argument, all other states pass 0.
		if(m_ctrl != 5 && m_ctrl != 6)
			cLib.getGameCanvas().WriteSprite(C_ANIMATION[C_StaticData.g_curFigure][m_manDir][m_ctrl][m_index], m_manDispX, m_manDispY, 0);
		else
			cLib.getGameCanvas().WriteSprite(C_ANIMATION[C_StaticData.g_curFigure][m_manDir][m_ctrl][m_index], m_manDispX, m_manDispY, 40);
		if (m_ctrl == 0)
			cLib.getGameCanvas().WriteSprite(C_SMOKE[m_index], m_manDispX, m_manDispY, 40);
		// Because setSpeed pulls the speed toward 4, in states 1–3 the overlay lasts only while a
		// higher speed decays: from 12 it shows at 12, 11.2, 10.4 and 9.6, then stops at 8.8.
		if (m_manSpeedY >= 9.0f && m_ctrl < 5) {
			// The offset is +1 for facing 0 and -3 for facing 1, plus the low bit of the frame
			// count, so the overlay shifts one pixel on alternate counts.
			if (m_manDir == 0)
				cLib.getGameCanvas().WriteSprite(R.drawable.act_addspeed00, m_manDispX + 1 + (cLib.getVBLCount() & 0x00000001), m_manDispY + 6, 40);
			else
				cLib.getGameCanvas().WriteSprite(R.drawable.act_addspeed00, m_manDispX - 3 + (cLib.getVBLCount() & 0x00000001), m_manDispY + 6, 40);
		}
		
		// Advances one frame every C_FRAMEDLY[m_ctrl] calls. The sentinel check reads the next
		// entry, so each sequence needs its 0xffff terminator to keep the index inside the array.
		if (++m_indexDly >= C_FRAMEDLY[m_ctrl]) {
			m_indexDly = 0;
			++m_index;
			if (C_ANIMATION[C_StaticData.g_curFigure][m_manDir][m_ctrl][m_index] == 0xffff) {
				m_index = 0;
				m_palyEnd = true;
			}
		} else {
		     	// Cleared only on a non-advancing call, so with a delay of 1 (state 4) the flag
		     	// stays set until setCtrl.
		     	m_palyEnd = false;
		}
	}
	
	/**
	 * Same drawing as drawAnimation, but it does not advance frames or touch m_palyEnd, and the
	 * speed overlay has no jitter, so the paused image holds still.
	 */
	public void drawPauseAnimation() {
		getManCurCoord();
		if(m_ctrl != 5 && m_ctrl != 6)
			cLib.getGameCanvas().WriteSprite(C_ANIMATION[C_StaticData.g_curFigure][m_manDir][m_ctrl][m_index], m_manDispX, m_manDispY, 0);
		else
			cLib.getGameCanvas().WriteSprite(C_ANIMATION[C_StaticData.g_curFigure][m_manDir][m_ctrl][m_index], m_manDispX, m_manDispY, 40);
		if (m_ctrl == 0)
			cLib.getGameCanvas().WriteSprite(C_SMOKE[m_index], m_manDispX, m_manDispY, 40);
		if (m_manSpeedY >= 9.0f && m_ctrl < 5) {
			if (m_manDir == 0)
				cLib.getGameCanvas().WriteSprite(R.drawable.act_addspeed00, m_manDispX + 1, m_manDispY + 6, 40);
			else
				cLib.getGameCanvas().WriteSprite(R.drawable.act_addspeed00, m_manDispX - 3, m_manDispY + 6, 40);
		}
	}

	/**
	 * Waits for the opening sequence to end, then switches to state 1 and calls C_Darts.openDarts;
	 * the transition happens once because state 0 is not re-entered by run.
	 */
	private void exe00() {
		if (m_palyEnd) {
			setCtrl(1);
			C_Darts.openDarts();
		}
	}

	private void exe01() {
		setSpeed();
	}

	private void exe02() {
		setSpeed();
	}

	private void exe03() {
		setSpeed();
	}

	/**
	 * The single-frame state 4 sequence ends after one draw, returning to state 2.
	 */
	private void exe04() {
		if (m_palyEnd)
			setCtrl(2);
	}

	/**
	 * Once the state 5 sequence has played through, switches to state 6.
	 */
	private void exe05() {
		if (m_palyEnd)
			setCtrl(6);
	}
	
	/**
	 * Moves the screen X by 2 per call; getManCurCoord leaves it alone in this state, so the drift
	 * accumulates, for example 20 pixels over 10 calls.
	 */
	private void exe06() {
		m_manDispX += 2;
	}

	/**
	 * Static so any class can change state. Resetting frame, delay and end flag makes the new
	 * sequence start at its first frame, and stops a leftover end flag from triggering the new
	 * state's own transition.
	 */
	static public void setCtrl(int ctrl) {
		m_ctrl = ctrl;
		m_index = 0;
		m_indexDly = 0;
		m_palyEnd = false;
	}

	/**
	 * Moves the vertical speed 0.8 toward the cap and clamps at it. From 0 it takes five calls
	 * (0.8, 1.6, 2.4, 3.2, 4.0); from 5.0 one call gives 4.2 and the next clamps to 4.0.
	 */
	private void setSpeed() {
		if (m_manSpeedY < m_manSpeedYMax) {
			m_manSpeedY += c_manAddYSpeed;
			if (m_manSpeedY >= m_manSpeedYMax)
				m_manSpeedY = m_manSpeedYMax;
		}
		// Not an else: after the first block the speed is at or below the cap, so this block runs
		// only when the speed started above it.
		if (m_manSpeedY > m_manSpeedYMax) {
			m_manSpeedY -= c_manAddYSpeed;
			if (m_manSpeedY <= m_manSpeedYMax)
				m_manSpeedY = m_manSpeedYMax;
		}
	}
	
	/**
	 * Saves the previous screen position, then computes the new one from the world position minus
	 * the map's vertical scroll. Each value is truncated to int separately, so world Y 250.7 with
	 * scroll 100.9 gives 250 - 100 = 150.
	 */
	public void getManCurCoord() {
		// State 6 keeps the screen position so that exe06's drift is not overwritten.
		if (m_ctrl != 6) {
			// On the first call after init there is no previous screen position, so the current
			// world position is used for both.
			if (m_manLastDispY == -1) {
				m_manLastDispX = (int) m_manCoorX;
				m_manLastDispY = (int) m_manCoorY - (int) C_StaticData.g_mapCurY;
			} else {
				m_manLastDispX = m_manDispX;
				m_manLastDispY = m_manDispY;
			}
			m_manDispX = (int) m_manCoorX;
			m_manDispY = (int) m_manCoorY - (int) C_StaticData.g_mapCurY;
		}
	}
	
	/**
	 * True only after the state 6 sequence has wrapped, 30 draw calls after that state begins, and
	 * only until the next draw call that does not advance a frame clears the flag.
	 */
	public boolean isDead() {
		return m_ctrl == 6 && m_palyEnd;
	}
}
