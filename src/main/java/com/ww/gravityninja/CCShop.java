/*
 * Runs the character shop screen, where the player drags a row of four characters sideways, sees
 * which are locked, and picks an unlocked one as the current figure. run() repeats a per-frame
 * pass until mIsExit is set: it reads input, then calls checkPressButton, checkTouch, menuDeal and
 * finally drawAnimation. The scroll offset mSelectX places item i at mSelectX + i * 400, and while
 * mCtrl is 1, menuDeal glides that offset until mSelectIdx sits at the centre. A button press only
 * sets mSelectObject. drawAnimation then plays that button's frames and calls dealButton when they
 * end, which either swaps the figure's ACT data and saves, or flags the exit.
 */
package com.ww.gravityninja;

import android.view.KeyEvent;

import oms.GameEngine.C_Lib;

public class CCShop {
	private C_Lib cLib;

	// 选择按钮位置
	private static final int cGetButtonX = 33;
	private static final int cGetButtonY = 240;
	private static final int cBackButtonX = 33;
	private static final int cBackButtonY = 440;
	// 中心点，选定物品时的坐标点
	private static final int cCenterPoint = 240;
	// 物品间的间隔
	private static final int cObjectSpace = 400;
	// 按钮动画帧，以 -1 结尾
	private static final int[] c_selectButton = {
			R.drawable.act_shopinf201, R.drawable.act_shopinf202,
			R.drawable.act_shopinf203, R.drawable.act_shopinf204,
			R.drawable.act_shopinf205, R.drawable.act_shopinf204,
			R.drawable.act_shopinf203, R.drawable.act_shopinf202,
			R.drawable.act_shopinf201, -1, };
	/**
	 * Drawn with mButtonFrm[0], which only advances after a get press, and a get press needs the
	 * unlocked state. Index 0 also serves as the get button's hit-test shape.
	 */
	private static final int[] c_LockButton = {
			R.drawable.act_shopinf200, -1, };
	private static final int[] c_backButton = {
			R.drawable.act_mainmenubutton0c, R.drawable.act_mainmenubutton0d,
			R.drawable.act_mainmenubutton0e, R.drawable.act_mainmenubutton0f,
			R.drawable.act_mainmenubutton10, R.drawable.act_mainmenubutton11,
			-1, };
	// 人物
	private static final int[] cGoods = { R.drawable.act_shopinf01,
			R.drawable.act_shopinf04, R.drawable.act_shopinf02,
			R.drawable.act_shopinf03, };
	private static final int[] cGoodTitle = {
			R.drawable.act_shopinf214, R.drawable.act_shopinf209,
			R.drawable.act_shopinf20a, R.drawable.act_shopinf20b, };
	private static final int[] cGoodExplain = {
			R.drawable.act_shopinf213, R.drawable.act_shopinf206,
			R.drawable.act_shopinf208, R.drawable.act_shopinf207, };
	/**
	 * Entry 0 is never drawn: init fixes mFigureFlag[cSelectNinja] at 1, so the ninja always takes
	 * the unlocked branch.
	 */
	private static final int[] cGoodCondition = { 0,
			R.drawable.act_shopinf211, R.drawable.act_shopinf20e,
			R.drawable.act_shopinf210, };
	private static final int[] cGoodsPosY = { 160, 160, 160, 160, 160, };
	/**
	 * ACT slot passed to FreeACT and InitACT for each figure index; the shop's own sprites use
	 * slot 5.
	 */
	private static final int[] cFigureActId = { 1, 2, 4, 3 };
	// 选择菜单
	private static final int cSelectNinja = 0;
	private static final int cSelectPanda = 1;
	private static final int cSelectSpider = 2;
	private static final int cSelectTiger = 3;
	private static final int cSelectObjectMax = 4;

	/**
	 * Row 0 is the get button and row 1 the back button, matching mSelectObject, so drawAnimation
	 * can find each button's -1 terminator.
	 */
	private static final int[][] c_buttonTpye = { c_selectButton,
			c_backButton, };
	/**
	 * Pixels per frame that menuDeal moves mSelectX while gliding.
	 */
	private static final int cMenuMoveSpeed = 35;

	/**
	 * Item being aimed at: set on touch down, changed by a swipe, and read by menuDeal,
	 * drawAnimation and dealButton.
	 */
	private int mSelectIdx;
	/**
	 * Current frame of the get (index 0) and back (index 1) button animations.
	 */
	private int[] mButtonFrm;
	private int mButtonFrmDly;
	/**
	 * 1 while menuDeal glides toward the selected item, 0 otherwise; a touch down stops the glide.
	 */
	private int mCtrl;
	/**
	 * Holds the touch-down Y reading, which drives the scroll offset.
	 */
	private int mTouchX;
	private int mLastSelectX;
	private int mSelectX;
	private int mSelectY;
	/**
	 * -1 when idle, 0 after the get button, and 1 after the back button or back key. While it is
	 * not -1, touch and key input are ignored until dealButton resets it.
	 */
	private int mSelectObject;
	// 选择按钮是否可用
	private int mButtonType;
	private long mLastTouchTime;
	private boolean mIsExit;
	/**
	 * 1 means unlocked; copied from C_StaticData by init for drawing.
	 */
	private int[] mFigureFlag;

	public CCShop(C_Lib clib) {
		cLib = clib;
		mButtonFrm = new int[2];
		mFigureFlag = new int[4];
	}

	/**
	 * Resets the screen to item 0 centred and loads the shop's ACT data into slot 5, which run
	 * frees on exit.
	 */
	private void init() {
		mSelectIdx = 0;
		mSelectX = cCenterPoint;
		mSelectY = 160;
		mCtrl = 0;
		mSelectObject = -1;
		mButtonFrm[0] = 0;
		mButtonFrm[1] = 0;
		mButtonFrmDly = 0;
		mIsExit = false;
		mFigureFlag[cSelectNinja] = 1;
		mFigureFlag[cSelectPanda] = C_StaticData.g_pandaFlag;
		mFigureFlag[cSelectSpider] = C_StaticData.g_spiderFlag;
		mFigureFlag[cSelectTiger] = C_StaticData.g_tigerFlag;
		cLib.getGameCanvas().InitACT(5, R.raw.opeapp);
	}

	public void run() {
		init();
		// drawAnimation runs once before ViewOpen so the fade-in shows a complete first frame.
		drawAnimation();
		cLib.getGameCanvas().LoadText(R.drawable.scr_shop, 0, 0);
		cLib.ViewOpen(40);

		while (true) {
			cLib.ClearACT();
			cLib.getInput().ReadTouch();
			cLib.getInput().ReadKeyBoard(); // 检测按键

			// checkPressButton runs before checkTouch on the same touch down. When it claims a
			// press, mSelectObject leaves -1 and checkTouch skips, so the press does not also
			// start a drag.
			checkPressButton();
			checkTouch();
			menuDeal();
			drawAnimation();

			// mIsExit is set by dealButton inside drawAnimation, so it is tested after drawing;
			// slot 5 is freed only after the fade to dark.
			if (mIsExit) {
				cLib.WaitBLK();
				cLib.ViewDark(40);
				cLib.getGameCanvas().FreeACT(5);
				return;
			}
			cLib.WaitBLK();
		}
	}

	private void drawAnimation() {
		cLib.getGameCanvas().WriteSprite(
				R.drawable.act_shopinf20c, 298,
				50, 2);
		// Picks locked or pressable art for the get button and sets mButtonType, which the next
		// frame's checkPressButton reads.
		switch (mSelectIdx) {
		case cSelectNinja:
			cLib.getGameCanvas().WriteSprite(
				c_selectButton[mButtonFrm[0]], cGetButtonX, cGetButtonY, 2);
			mButtonType = 1;	// 使button可点击
			break;
		case cSelectPanda:
			// 熊猫锁住了
			if (C_StaticData.g_pandaFlag == 0){
				cLib.getGameCanvas().WriteSprite(
					c_LockButton[mButtonFrm[0]], cGetButtonX, cGetButtonY, 2);
				mButtonType = 0;	// button失效
			}else{
				cLib.getGameCanvas().WriteSprite(
						c_selectButton[mButtonFrm[0]], cGetButtonX, cGetButtonY, 2);
				mButtonType = 1;
			}
			break;
		case cSelectSpider:
			if (C_StaticData.g_spiderFlag == 0){
				cLib.getGameCanvas().WriteSprite(
					c_LockButton[mButtonFrm[0]], cGetButtonX, cGetButtonY, 2);
				mButtonType = 0;
			}else{
				cLib.getGameCanvas().WriteSprite(
						c_selectButton[mButtonFrm[0]], cGetButtonX, cGetButtonY, 2);
				mButtonType = 1;
			}
			break;
		case cSelectTiger:
			if (C_StaticData.g_tigerFlag == 0){
				cLib.getGameCanvas().WriteSprite(
					c_LockButton[mButtonFrm[0]], cGetButtonX, cGetButtonY, 2);
				mButtonType = 0;
			}else{
				cLib.getGameCanvas().WriteSprite(
						c_selectButton[mButtonFrm[0]], cGetButtonX, cGetButtonY, 2);
				mButtonType = 1;
			}
			break;
		}
		cLib.getGameCanvas().WriteSprite(c_backButton[mButtonFrm[1]],
				cBackButtonX, cBackButtonY, 2);
		// 绘制各个人物及其标题、说明
		for (int i = 0; i < cSelectObjectMax; i++) {
			cLib.getGameCanvas().WriteSprite(R.drawable.act_shopinf00,
					mSelectY, mSelectX + i * cObjectSpace, 1);
			cLib.getGameCanvas()
					.WriteSprite(cGoodTitle[i], cGoodsPosY[i] + 70,
							mSelectX + i * cObjectSpace, 2);
			cLib.getGameCanvas().WriteSprite(cGoodExplain[i],
					cGoodsPosY[i] - 60,
					mSelectX + i * cObjectSpace, 2);
			if (mFigureFlag[i] != 1) {
				cLib.getGameCanvas()
						.WriteSprite(R.drawable.act_shopinf212,
								cGoodsPosY[i] - 8,
								mSelectX + i * cObjectSpace,
								2);
				cLib.getGameCanvas().WriteSprite(cGoodCondition[i],
						cGoodsPosY[i] + 110,
						mSelectX + i * cObjectSpace, 2);
			} else {
				cLib.getGameCanvas().WriteSprite(cGoods[i],
						cGoodsPosY[i] + 8,
						mSelectX + i * cObjectSpace - 8, 2);
			}
		}

		// The marker follows the current figure's item plus 80, so it scrolls with the row.
		cLib.getGameCanvas().WriteSprite(
				R.drawable.act_shopinf20d, mSelectY + 10,
				mSelectX
						+ C_StaticData.g_curFigure * cObjectSpace + 80, 2);

		// A pressed button's frame advances on every second call, and reaching -1 calls
		// dealButton. For example, the back button's -1 sits at index 6, so it ends on the 12th
		// call; the get button's sits at index 9, so it ends on the 18th.
		if (mSelectObject != -1) {
			if (++mButtonFrmDly > 1) {
				mButtonFrm[mSelectObject]++;
				mButtonFrmDly = 0;
				if (c_buttonTpye[mSelectObject][mButtonFrm[mSelectObject]] == -1)
					dealButton();
			}
		}

	}

	private void menuDeal() {
		switch (mCtrl) {
		case 1:
			// The target offset is 240 - 400 * mSelectIdx. Each call steps 35 toward it and snaps
			// on overshoot, and the call after an exact hit clears mCtrl. For example, mSelectIdx
			// 1 from mSelectX 0 (position 400) takes five steps, the fifth snapping to -160.
			if (mSelectX + mSelectIdx * cObjectSpace == cCenterPoint) {
				mCtrl = 0;
				break;
			}
			if (mSelectX + mSelectIdx * cObjectSpace < cCenterPoint) {
				mSelectX += cMenuMoveSpeed;
				if (mSelectX + mSelectIdx * cObjectSpace >= cCenterPoint)
					mSelectX = cCenterPoint - mSelectIdx * cObjectSpace;
			}
			if (mSelectX + mSelectIdx * cObjectSpace > cCenterPoint) {
				mSelectX -= cMenuMoveSpeed;
				if (mSelectX + mSelectIdx * cObjectSpace <= cCenterPoint)
					mSelectX = cCenterPoint - mSelectIdx * cObjectSpace;
			}
			break;
		}
	}

	// 返回处于中心区域内的物品序号
	private int checkSelectIdx() {
		// Item i counts when its position lies in [40, 440). These windows tile offsets [-1160,
		// 440), which covers the drag clamp [-1120, 400] and every resting offset, so 4 is
		// returned only for an offset outside them.
		for (int i = 0; i < cSelectObjectMax; i++) {
			if (mSelectX + i * cObjectSpace >= cCenterPoint
					- (cObjectSpace >> 1)
					&& mSelectX + i * cObjectSpace < cCenterPoint
							+ (cObjectSpace >> 1))
				return i;
		}
		return cSelectObjectMax;
	}

	private void checkPressButton() {
		if (mSelectObject == -1) {
			if (cLib.getInput().CHKTouchDown()) {
				int x = cLib.getInput().GetTouchDownX();
				int y = cLib.getInput().GetTouchDownY();
				// 点按钮
				if (mButtonType == 1) // 只有为1 此按钮才能按
					if (cLib.getGameCanvas().CHKACTTouch(x, y, 4, 4, 4, 4,
							c_LockButton[0], cGetButtonX, cGetButtonY)) {
						cLib.getMediaManager().CH_SoundPlay(0,
								R.raw.sfx_click_01);
						mSelectObject = 0;
						return;
					}
				if (cLib.getGameCanvas().CHKACTTouch(x, y, 4, 4, 4, 4,
						c_backButton[0], cBackButtonX, cBackButtonY)) {
					cLib.getMediaManager().CH_SoundPlay(0,
							R.raw.sfx_click_01);
					mSelectObject = 1;
					return;
				}
			}
			// The back key takes the same exit path as the back button.
			if (cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK)) {
				cLib.getMediaManager().CH_SoundPlay(0,
						R.raw.sfx_click_01);
				mSelectObject = 1;
				return;
			}
		}
	}

	private void checkTouch() {
		if (mSelectObject == -1) {
			if (cLib.getInput().CHKTouchDown()) {
				// A touch down stops any glide and records the time, the Y reading and the offset
				// as the base for the drag and the swipe test.
				mLastTouchTime = System.currentTimeMillis();
				mTouchX = cLib.getInput().GetTouchDownY();
				mCtrl = 0;
				mLastSelectX = mSelectX;
				mSelectIdx = checkSelectIdx();
			}
			if (cLib.getInput().CHKTouchUp()) {
				// n is the Y distance from down to up. An n of 0 is a tap: it keeps the item
				// chosen at touch down and only starts the glide.
				int n = mTouchX - cLib.getInput().GetTouchUpY();
				if (n != 0) {
					// 快速滑动时切换到相邻物品，否则选取中心区域内的物品
					if (Math.abs((System.currentTimeMillis() - mLastTouchTime)
							* 10L / n) < 10) {
						// A negative n, with the release Y larger than the touch-down Y, steps
						// back one item.
						if (n < 0) {
							if (mSelectIdx > 0)
								mSelectIdx--;
						} else {
							if (mSelectIdx < cSelectObjectMax - 1)
								mSelectIdx++;
						}
					} else
						mSelectIdx = checkSelectIdx();
				}
				mCtrl = 1;
			} else if (cLib.getInput().CHKTouchMove()) {
				// The offset follows the finger from the touch-down base, clamped to [-1120, 400].
				// That is 160 past item 3's resting offset of -960 and 160 past item 0's of 240.
				mSelectX = mLastSelectX
						- (mTouchX - cLib.getInput().GetTouchMoveY());
				if (mSelectX < -1120)
					mSelectX = -1120;
				if (mSelectX >= (cObjectSpace))
					mSelectX = cObjectSpace;
			}
		}
	}

	private void dealButton() {

		// Each unlocked case frees the slot of the old g_curFigure before reassigning it, then
		// loads the new figure's slot; swapping those steps would free the new slot instead. The
		// ninja needs no flag.
		if (mSelectObject == 0) { // 获得按钮
			switch (mSelectIdx) { // 获得选中的角色Idx
			case cSelectNinja: // Idx=0,即忍者，始终可用
				cLib.getGameCanvas()
						.FreeACT(cFigureActId[C_StaticData.g_curFigure]);
				C_StaticData.g_curFigure = cSelectNinja;
				cLib.getGameCanvas()
						.InitACT(cFigureActId[C_StaticData.g_curFigure],
								R.raw.opeapp);
				break;
			case cSelectPanda:
				// Idx=1,即panda,需检测g_pandaFlag数值，
				// 0为未解锁，1为已解锁。
				if (C_StaticData.g_pandaFlag == 1) {
					// 切换人物前释放当前人物资源
					cLib.getGameCanvas()
							.FreeACT(cFigureActId[C_StaticData.g_curFigure]);
					C_StaticData.g_curFigure = cSelectPanda;
					cLib.getGameCanvas()
							.InitACT(cFigureActId[C_StaticData.g_curFigure],
									R.raw.opeapp);
				}
				break;
			case cSelectSpider:
				if (C_StaticData.g_spiderFlag == 1) {
					cLib.getGameCanvas()
							.FreeACT(cFigureActId[C_StaticData.g_curFigure]);
					C_StaticData.g_curFigure = cSelectSpider;
					cLib.getGameCanvas()
							.InitACT(cFigureActId[C_StaticData.g_curFigure],
									R.raw.opeapp);
				}
				break;
			case cSelectTiger:
				if (C_StaticData.g_tigerFlag == 1) {
					cLib.getGameCanvas()
							.FreeACT(cFigureActId[C_StaticData.g_curFigure]);
					C_StaticData.g_curFigure = cSelectTiger;
					cLib.getGameCanvas()
							.InitACT(cFigureActId[C_StaticData.g_curFigure],
									R.raw.opeapp);
				}
				break;
			}
			// Saves after any get press, including picking the figure already in use.
			C_MainLoop.cSaveData.saveStore();
		}

		if (mSelectObject == 1) // 退出按钮
			mIsExit = true;

		// The reset lets input resume and restarts both buttons from frame 0.
		mSelectObject = -1;
		mButtonFrm[0] = 0;
		mButtonFrm[1] = 0;
		mButtonFrmDly = 0;
	}
}
