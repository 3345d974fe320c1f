/*
 * Runs play for one story session: an optional help screen, then for each attempt an init, a
 * fade-in and a per-frame loop that reads input, flips the character's direction, moves character
 * and map, resolves contact with map objects and draws everything. Map objects come from C_MapData
 * tables of (resource, x, y) triples ended by -1, and two cursors in cMapEvent let the current and
 * following stage be drawn together. Touching a stage's marker line advances the stage, saves
 * progress and may start a background transition. The pause overlay, rating prompt and full-clear
 * screen run their own blocking loops that redraw the frozen scene.
 */
package com.ww.gravityninja;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;

import java.util.Calendar;

import oms.GameEngine.C_Lib;

/**
 * Shared game objects come in through the constructor and per-attempt state is reset by init, so
 * one instance serves every attempt started by run.
 */
public class C_FlipRun {
	///////////////////////////////////////////////////////////////////
	// 基础类																		 //
	///////////////////////////////////////////////////////////////////
	
	// 库函数类
	private C_Lib cLib;
	/**
	 * This class reads and writes the character's coordinates, speeds, direction and contact
	 * timers directly on this object, and reads the state through the static C_ManEvent.m_ctrl.
	 */
	private C_ManEvent cManEvent;
	/**
	 * Holds the stage cursors (m_mapStage, last and next stage and index), the next-map switch
	 * flag and the view band used to cull drawing.
	 */
	private C_MapEvent cMapEvent;
	/**
	 * Read-only stage tables: stage start coordinates, character start positions, initial speeds,
	 * object triples and background names.
	 */
	private C_MapData cMapData;
	private C_Smoke cSmoke;
	private C_Cloud cloud;
	private C_Darts cDarts;
	private C_SaveData cSaveData;
	private C_LevelCleared cLevelCleared;
	
	///////////////////////////////////////////////////////////////////
	// 私有变量																		 //
	///////////////////////////////////////////////////////////////////
	
	// 触摸物体的数据
	private int m_touchObj[];
	/**
	 * Four parallel slots filled by checkTouch in drawing order; m_touchObj holds the sprite
	 * resource with -1 marking an empty slot, and X/Y hold the object's map coordinates.
	 */
	private int m_touchObjX[];
	private int m_touchObjY[];
	/**
	 * Offset of the object's triple inside its stage array, passed to checkAddSpeed so one
	 * accelerator fires only once.
	 */
	private int m_touchObjIdx[];
	/**
	 * Count of filled slots; checkTouch stops recording at 4.
	 */
	private int m_touchObjPtr;
	
	// 暂停设置界面数据
	private boolean m_pauseFlag;
	/**
	 * True while the pause overlay or rating prompt is up; drawMap then skips movement, map
	 * switching and contact resolution, so the scene freezes.
	 */
	private int m_pauseFrm;
	private int m_pauseFrmDly;
	/**
	 * Pause overlay state: 0 buttons slide in, 1 waits for input, 2 the chosen button slides out,
	 * 3 acts on the choice.
	 */
	private int m_pauseCtrl;
	private int m_menuFrm;
	private int m_resumeFrm;
	private int m_PlusFrm;
	private int m_ninjaFrm;
	/**
	 * Choice made in state 1: 0 resume, 1 menu, 2 plus, 3 shop.
	 */
	private int m_selectObj;
	
	
	// clear牌匾函数
	private int m_recordLineFrm;
	/**
	 * Marker line animation: frame 0 is the idle sprite shown for the next stage; frames 1 to 3
	 * play after it is touched, each held for two calls by m_recordLineFrmDly.
	 */
	private int m_recordLineFrmDly;
	/**
	 * Screen Y of the marker line, recomputed on every draw from the stage start coordinate, that
	 * stage's initial character Y and the map scroll.
	 */
	private int m_recordLineY;
	
	// 上一帧的人物坐标
	private float m_manLastCoorX;
	private float m_manLastCoorY;
	
	// 背景切换逻辑
	private boolean m_switchBackGround;
	/**
	 * Background transition offset, decreasing by 8 per frame from 0 to -576.
	 */
	private int m_switchBackGroundSpeed;
	
	///////////////////////////////////////////////////////////////////
	// 私有常量																		 //
	///////////////////////////////////////////////////////////////////
	// clear牌匾颜色
	private final int c_recordLineColor[]=
		{
			0,0,0,0,0,0,0,0,1,1,1,1,1,1,
			1,2,2,2,2,2,2,2,3,3,3,3,3,3,
			3,3,3,3,3,3,3
		};
	// clear牌匾开始坐标
	private final int c_recordLineBegX[]=
		{
			110,238,44,240,116,136,40,238,
			58,130,110,114,212,140,262,236,
			90,38,136,189,80,136,138,132,
			84,110,185,64,136,160,99,153,
			36,54
		};
	// clear牌匾的机关数
	private final int c_recordLineNum[]=
		{
			2,2,10,2,5,3,2,2,
			4,3,5,5,2,3,2,3,
			6,10,2,2,4,2,2,3,
			7,2,2,3,2,2,3,2,
			2,2
		};
	// clear提示牌匾的逻辑
	private final int c_recordLine[][]=
		{
			{R.drawable.act_recordline00,R.drawable.act_recordline01,R.drawable.act_recordline02,R.drawable.act_recordline03},
			{R.drawable.act_recordline04,R.drawable.act_recordline05,R.drawable.act_recordline06,R.drawable.act_recordline07},
			{R.drawable.act_recordline08,R.drawable.act_recordline09,R.drawable.act_recordline0a,R.drawable.act_recordline0b},
			{R.drawable.act_recordline0c,R.drawable.act_recordline0d,R.drawable.act_recordline0e,R.drawable.act_recordline0f}
		};
	
	// 数字11///////////////////////////////////////////////////////////
	private final int c_loopTimes=11;
	
	// 极小值0.1////////////////////////////////////////////////////////
	private final float c_minVal=0.1f;
	
	// y坐标-1，x坐标1//////////////////////////////////////////////////
	private final int c_yValoff=-1;
	/**
	 * Probe offsets used in dealTouch: vertical probes sit one pixel inside the body in X and one
	 * pixel beyond the m_manRight edge in Y.
	 */
	private final int c_xValoff=1;
	
	// 暂停相关的坐标变量
	private final int c_pauseCoorX=300;			// 300
	/**
	 * The pause button's Y is always shifted by g_menuOffRight and g_adCoorOff, both where it is
	 * drawn and where it is hit-tested, so these uses must change together.
	 */
	private final int c_pauseCoorY=34;			// 34
	private final int c_menuCoorX=40;			// 40
	private final int c_menuCoorY=446;			// 446
	private final int c_resumeCoorX=230;		// 230
	private final int c_resumeCoorY=240;		// 240
	private final int c_plusCoorX=90;			// 90
	private final int c_plusCoorY=240;			// 240
	private final int c_ninjaCoorX=160;			// 160
	private final int c_ninjaCoorY=240;			// 240
	
	// 暂停界面动画////////////////////////////////////////////////////
	private final int c_pauseAnimation[]=
		{
			R.drawable.act_pause00,R.drawable.act_pause01,R.drawable.act_pause02
		};
	
	// 继续按钮动画////////////////////////////////////////////////////
	private final int c_resumeAnimation[]=
		{
			R.drawable.act_pause0c,R.drawable.act_pause0b,R.drawable.act_pause0a,R.drawable.act_pause09,R.drawable.act_pause08
		};
	
	// 菜单按钮动画////////////////////////////////////////////////////
	private final int c_menuAnimation[]=
		{
			R.drawable.act_pause07,R.drawable.act_pause06,R.drawable.act_pause05,R.drawable.act_pause04,R.drawable.act_pause03
		};
	
	// 加号动画////////////////////////////////////////////////////////
	private final int c_plusFrame[]=
		{
			R.drawable.act_button0104,R.drawable.act_button0103,R.drawable.act_button0102,R.drawable.act_button0101,R.drawable.act_button0100,-1
		};
	
	// 商店按钮动画////////////////////////////////////////////////////
	private final int c_ninjaFrame[]=
		{
			R.drawable.act_button0109,R.drawable.act_button0108,R.drawable.act_button0107,R.drawable.act_button0106,R.drawable.act_button0105,-1
		};
	
	// 评论按钮////////////////////////////////////////////////////////
	private final int c_rateFrame[]=
		{
			R.drawable.act_rateit01,R.drawable.act_rateit02,R.drawable.act_rateit03,R.drawable.act_rateit04,R.drawable.act_rateit05,-1
		};
	
	///////////////////////////////////////////////////////////////////
	// 以后再说																	 //
	///////////////////////////////////////////////////////////////////
	private final int c_laterFrame[]=
		{
			R.drawable.act_rateit06,R.drawable.act_rateit07,R.drawable.act_rateit08,R.drawable.act_rateit09,R.drawable.act_rateit0a,-1
		};
	
	///////////////////////////////////////////////////////////////////
	// 不想评论																	 //
	///////////////////////////////////////////////////////////////////
	private final int c_neverFrame[]=
		{
			R.drawable.act_rateit0b,R.drawable.act_rateit0c,R.drawable.act_rateit0d,R.drawable.act_rateit0e,R.drawable.act_rateit0f,-1
		};
	
	///////////////////////////////////////////////////////////////////
	// 初始化																		 //
	// 输入参数：clib库函数/物体管理/地图事件/地图数据/特效烟雾			 //
	// 卷云/飞刀/存储数据																 //
	///////////////////////////////////////////////////////////////////
	public C_FlipRun(C_Lib clib,
		C_ManEvent cManEvent,
		C_MapEvent cMapEvent,
		C_MapData cMapData,
		C_Smoke cSmoke,
		C_Cloud cloud,
		C_Darts cDarts,
		C_SaveData cSaveData)
	{
		cLib=clib;							// 库函数指针
		this.cManEvent=cManEvent;				// 物体管理指针
		this.cMapEvent=cMapEvent;				// 地图事件指针
		this.cMapData=cMapData;					// 地图数据指针
		this.cSmoke=cSmoke;						// 特效烟雾指针
		this.cloud=cloud;						// 卷云指针
		this.cDarts=cDarts;						// 飞刀指针
		this.cSaveData=cSaveData;				// 存储数据指针
		// Created here rather than passed in; init clears its flag and checkTouchRecordLine sets
		// it.
		cLevelCleared=new C_LevelCleared(cLib);
		m_touchObj=new int[4];					// 最多可以有4个东西同时接触人物
		m_touchObjX=new int[4];					// 物体在Map中的坐标
		m_touchObjY=new int[4];					//
		m_touchObjIdx=new int[4];				// 物体在数组中的下标
	}
	
	///////////////////////////////////////////////////////////////////
	// 初始化函数																	 //
	///////////////////////////////////////////////////////////////////
	private void init()
	{
		// 物体管理初始化
		cManEvent.init();
		// 地图事件初始化
		cMapEvent.init();
		// 设置地图当前坐标
		C_StaticData.g_mapCurY=
			cMapData.c_stageBegMapCoor[cMapEvent.m_mapStage];
		// 设置人物坐标
		cManEvent.m_manCoorX=
			cMapData.c_stageInitCoor[cMapEvent.m_mapStage][0];
		// The start Y is kept in map coordinates: the table's screen Y plus the scroll just set,
		// so the character first appears at the table's screen Y.
		cManEvent.m_manCoorY=
			cMapData.c_stageInitCoor[cMapEvent.m_mapStage][1] +
			C_StaticData.g_mapCurY;
		// 设置人物的最大下落速度
		cManEvent.m_manSpeedYMax=
			cMapData.c_stageinitSpeed[cMapEvent.m_mapStage];
		// 烟雾初始化
		for(int i=0;i<C_Smoke.c_smokeNum;i++)
			cSmoke.m_smokeFlag[i]=false;
		// Every smoke slot is switched off and the write pointer rewound, so smoke from a previous
		// attempt is not drawn.
		cSmoke.m_smokePtr=0;
		// 卷云初始化
		cloud.init();
		// 飞刀初始化
		cDarts.init(0);
		// 初始化升级
		cLevelCleared.setLevelClearedFlag(false);		
		// 暂停相关的数据初始化
		m_pauseFlag=false;
		// Pause and marker counters are zeroed so a restart after death, leaving the screen or the
		// rating prompt begins with no overlay or marker animation in progress.
		m_pauseFrm=0;
		m_menuFrm=0;
		m_resumeFrm=0;
		m_pauseFrmDly=0;
		// A background transition still running from the previous attempt is cancelled.
		m_switchBackGround=false;
		m_switchBackGroundSpeed=0;
		m_recordLineFrm=0;
		m_recordLineFrmDly=0;
		// Clears any pending forced pause so the new attempt does not open the overlay on its
		// first frame.
		C_StaticData.g_breakReturn=false;
		// 游戏播放动画速度设置
		cLib.setFrameReflashTime(25);
	}
	
	///////////////////////////////////////////////////////////////////
	// 游戏逻辑																		 //
	// 进行游戏、暂停、结束				 											 //
	///////////////////////////////////////////////////////////////////
	public void run()
	{
		// 本局的Map编号在C_StaticData中设定并传过来
		cMapEvent.m_mapStage=C_StaticData.g_storyStage;
		// Becomes false only on a menu choice or a full clear; death or leaving the screen ends
		// only the inner loop, so the outer loop calls init and starts another attempt.
		boolean gameFlag=true;
		// 如果是第一个stage，则显示教程界面，否则不显示
		if(cMapEvent.m_mapStage==0)
		{
			// 显示帮助界面
			cLib.getGameCanvas().LoadText(R.drawable.scr_help,0,0);
			// The help screen appears only when the stage taken from g_storyStage is 0.
			cLib.ViewOpen(40);
			
			// One iteration per frame until a touch starts play or Back leaves.
			while(true)
			{
				// 手势读取
				cLib.ClearACT();
				// ClearACT and both reads open every blocking loop in this class so CHKTouchDown
				// and CHKSingleKey report this frame's input.
				cLib.getInput().ReadTouch();
				cLib.getInput().ReadKeyBoard();
				
				// 触摸屏幕开始游戏
				if(cLib.getInput().CHKTouchDown())
				{
					cLib.ViewDark(40);
					break;
				}
				
				// 返回键退出本游戏循环，结束帮助界面显示
				if(cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
				{
					cLib.ViewDark(40);
					// Back returns from run without playing and without changing g_gameCtrl.
					return;
				}
				
				cLib.WaitBLK();
			}
		}
		while(gameFlag)
		{
			// init resets the managers and reads cMapEvent.m_mapStage only after cMapEvent.init(),
			// so the attempt starts from whatever stage value that call leaves.
			init();
			// One frame is drawn before ViewOpen so the fade-in shows the stage; since init
			// cleared m_pauseFlag, this drawMap call also applies one movement step and contact
			// pass.
			drawBackGround();
			drawMap();
			// 显示暂停按钮
			cLib.getGameCanvas().WriteSprite(
				c_pauseAnimation[m_pauseFrm],
				c_pauseCoorX,
				c_pauseCoorY-C_StaticData.g_menuOffRight+C_StaticData.g_adCoorOff,
				41);
			cLib.ViewOpen(40);
			// 播放开始音效
			cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_ready);
			// Frame loop for one attempt; each pass ends either with WaitBLK and continue, or with
			// the fade-out and break below.
			while(true)
			{
				// 手势读取
				cLib.ClearACT();
				cLib.getInput().ReadTouch();
				cLib.getInput().ReadKeyBoard();
				
				// 暂停界面的逻辑，如果按下选择回到主菜单，则直接
				// 结束游戏主循环
				if(pauseFun())
				{
					// Menu choice: g_gameCtrl is set to 3 and the outer loop ends after the
					// fade-out.
					gameFlag=false;
					C_StaticData.g_gameCtrl=3;
				}
				else
				{
					// 画背景
					drawBackGround();
					
					// 卷云
					cloud.run(cManEvent.m_manSpeedY,cMapEvent.m_mapStage);
					
					// 人物转向设置
					repondInput();		
					// repondInput and setManDir run before this frame's drawMap, so a flip uses
					// the m_flipFlag left by the previous frame's contact pass.
					setManDir();
					
					// 烟雾特效
					cSmoke.run(cMapEvent.m_mapCurSpeed);
					// 设置当前的地图速度及人物速度
					setManAndMapSpeed();
					
					// 人物物体逻辑
					cManEvent.run();
					// 移动地图
					pullMap();
					// 画地图
					drawMap();
					// 开始画人物
					cManEvent.drawAnimation();
					// 画结束的关卡标签
					drawRecordLine();
					// 切换人物状态
					switchManCtrl();
					// 飞刀
					cDarts.run(0);
					// 升级动画
					cLevelCleared.run();
					
					// 通关的处理
					if(clearAllLevels())
						gameFlag=false;
					else
						if(cManEvent.isDead())
						{
							// 人物死亡时弹出评论界面
							rateGame();
						}
						else
							if((cManEvent.m_manCoorX<-30)||
								(cManEvent.m_manCoorX>350))
							{
								// 人物离开屏幕时弹出评论界面
								rateGame();
							}
							else
							{
								// 等待帧同步
								cLib.WaitBLK();
								// Only the normal case continues; clear, death and leaving the
								// screen fall through to the fade-out.
								continue;
							}
				}
				// 游戏失败、通关或返回菜单时直接跳出循环
				cLib.ViewDark(40);
				// After a clear gameFlag is false and run returns; after death or leaving the
				// screen, whether or not the rating prompt showed, gameFlag stays true and the
				// attempt restarts.
				break;
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 显示背景																		 //
	///////////////////////////////////////////////////////////////////
	private void drawBackGround()
	{
		// Normal case: the current stage's background centred at (160,240).
		if(!m_switchBackGround)
		{
			cLib.getGameCanvas().WriteSprite(
				cMapData.C_BGName[cMapEvent.m_mapStage],
				160,
				240,0);
		}
		else
		{
			// During a transition the previous and new backgrounds are stacked 576 apart and
			// scroll up together; the transition only starts on entering stage 8, 15 or 22, so
			// m_mapStage-1 is a valid index. Example: at offset -288 the old one sits at y=-48 and
			// the new at y=528.
			cLib.getGameCanvas().WriteSprite(
				cMapData.C_BGName[cMapEvent.m_mapStage-1],
				160,
				m_switchBackGroundSpeed+240,0);
			cLib.getGameCanvas().WriteSprite(
				cMapData.C_BGName[cMapEvent.m_mapStage],
				160,
				m_switchBackGroundSpeed+816,0);
			// 8 per frame, so the full 576 takes 72 frames.
			m_switchBackGroundSpeed-=8;
			// At -576 the new background is at 816-576=240, its resting place, so the transition
			// ends there.
			if(m_switchBackGroundSpeed<=-576)
			{
				m_switchBackGround=false;
				m_switchBackGroundSpeed=0;
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 设置人物和地图的速度																 //
	///////////////////////////////////////////////////////////////////
	private void setManAndMapSpeed()
	{
		// 人物的水平速度与人物方向有关
		cManEvent.m_manSpeedX=cManEvent.m_manDir==0?
			-cManEvent.m_manSpeedXMax:cManEvent.m_manSpeedXMax;
		// 人物离屏幕顶端较近时，地图速度按比例减小
		if((cManEvent.m_manCoorY-C_StaticData.g_mapCurY)<200.0f)
			cMapEvent.m_mapCurSpeed=(cManEvent.m_manCoorY-
				C_StaticData.g_mapCurY)/200.0f*
				cManEvent.m_manSpeedY;
		else
			cMapEvent.m_mapCurSpeed=cManEvent.m_manSpeedY;
	}
	
	///////////////////////////////////////////////////////////////////
	// 拖动地图																		 //
	///////////////////////////////////////////////////////////////////
	private void pullMap()
	{
		// The map scrolls by the speed from setManAndMapSpeed, except in states 5 and 6 and once
		// g_mapCurY reaches c_stageEnd; the last step can pass c_stageEnd by less than one step.
		if((C_ManEvent.m_ctrl!=5)&&(C_ManEvent.m_ctrl!=6)&&
			(C_StaticData.g_mapCurY<cMapData.c_stageEnd))
			C_StaticData.g_mapCurY+=cMapEvent.m_mapCurSpeed;
	}
	
	///////////////////////////////////////////////////////////////////
	// 画关卡标签																	 //
	///////////////////////////////////////////////////////////////////
	private void drawRecordLine()
	{
		// A nonzero frame means the line just touched is animating; checkTouchRecordLine has
		// already incremented m_mapStage, so the current stage's coordinates locate that line.
		if(m_recordLineFrm!=0)
		{
			// Stage start plus that stage's initial character Y minus the scroll: the line sits
			// where that stage places the character.
			m_recordLineY=
				cMapData.c_stageBegMapCoor[cMapEvent.m_mapStage]+
				cMapData.c_stageInitCoor[cMapEvent.m_mapStage][1]-
				(int)C_StaticData.g_mapCurY;
			// Sprites form a row 29 px apart; for stage 2 the tables give 10 sprites from x=44 to
			// x=305.
			for(int i=0;i<c_recordLineNum[cMapEvent.m_mapStage];i++)
			{
				cLib.getGameCanvas().WriteSprite(
					c_recordLine[c_recordLineColor[cMapEvent.m_mapStage]][m_recordLineFrm],
					c_recordLineBegX[cMapEvent.m_mapStage]+i*29,
					m_recordLineY,
					0);
			}
			// Each frame is held for two calls; frames 1, 2, 3 then wrap to 0, so the touched
			// animation lasts six calls.
			m_recordLineFrmDly++;
			if(m_recordLineFrmDly>=2)
			{
				m_recordLineFrmDly=0;
				m_recordLineFrm++;
				if(m_recordLineFrm==4)
					m_recordLineFrm=0;
			}
		}
		// Only while idle is the next stage's line drawn and hit-tested; c_stageOver in the start
		// table means no further stage. When the animation wraps to 0 above, this block already
		// runs in the same call.
		if((cMapData.c_stageBegMapCoor[cMapEvent.m_mapStage+1]!=cMapData.c_stageOver)&&
			(m_recordLineFrm==0))
		{
			m_recordLineY=
				cMapData.c_stageBegMapCoor[cMapEvent.m_mapStage+1]+
				cMapData.c_stageInitCoor[cMapEvent.m_mapStage+1][1]-
				(int)C_StaticData.g_mapCurY;
			// C_VIEW_BEG to C_VIEW_END (-60 to 540) is the visible band with margin used throughout
			// this class.
			if((m_recordLineY>=cMapEvent.C_VIEW_BEG)&&
				(m_recordLineY<=cMapEvent.C_VIEW_END))
			{
				// 显示过关动画
				int stageTemp=cMapEvent.m_mapStage+1;
				// Each sprite is also hit-tested; the scroll is added back to the Y because
				// CHKACTTouch is given the character's map coordinates.
				for(int i=0;i<c_recordLineNum[stageTemp];i++)
				{
					cLib.getGameCanvas().WriteSprite(
						c_recordLine
							[c_recordLineColor[stageTemp]][m_recordLineFrm],
						c_recordLineBegX[stageTemp]+i*29,
						m_recordLineY,
						0);
					// 检测碰撞
					checkTouchRecordLine(
						c_recordLineBegX[stageTemp]+i*29,
						m_recordLineY+(int)C_StaticData.g_mapCurY);
				}
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 画关卡标签 - 暂停时使用																 //
	///////////////////////////////////////////////////////////////////
	private void drawRecordLineInPuase()
	{
		// Same placement as drawRecordLine but with no frame advance and no hit test, so the
		// overlays show a frozen marker.
		if(m_recordLineFrm!=0)
		{
			m_recordLineY=
				cMapData.c_stageBegMapCoor[cMapEvent.m_mapStage]+
				cMapData.c_stageInitCoor[cMapEvent.m_mapStage][1]-
				(int)C_StaticData.g_mapCurY;
			for(int i=0;i<c_recordLineNum[cMapEvent.m_mapStage];i++)
			{
				cLib.getGameCanvas().WriteSprite(
					c_recordLine[c_recordLineColor[cMapEvent.m_mapStage]][m_recordLineFrm],
					c_recordLineBegX[cMapEvent.m_mapStage]+i*29,
					m_recordLineY,
					0);
			}
		}
		if((cMapData.c_stageBegMapCoor[cMapEvent.m_mapStage+1]!=cMapData.c_stageOver)&&
			(m_recordLineFrm==0))
		{
			m_recordLineY=
				cMapData.c_stageBegMapCoor[cMapEvent.m_mapStage+1]+
				cMapData.c_stageInitCoor[cMapEvent.m_mapStage+1][1]-
				(int)C_StaticData.g_mapCurY;
			if((m_recordLineY>=cMapEvent.C_VIEW_BEG)&&
				(m_recordLineY<=cMapEvent.C_VIEW_END))
			{
				// 显示过关动画
				int stageTemp=cMapEvent.m_mapStage+1;
				for(int i=0;i<c_recordLineNum[stageTemp];i++)
				{
					cLib.getGameCanvas().WriteSprite(
						c_recordLine
							[c_recordLineColor[stageTemp]][m_recordLineFrm],
						c_recordLineBegX[stageTemp]+i*29,
						m_recordLineY,
						0);
				}
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 检测碰撞 - 用于关卡标签撞人的效果														 //
	// 输入参数：标签的图片左坐标和上坐标													 //
	///////////////////////////////////////////////////////////////////
	private void checkTouchRecordLine(int x,int y)
	{
		// The frame check lets only the first touched sprite count: once m_recordLineFrm is 1, the
		// rest of the row and later frames are ignored until the animation returns to 0.
		if((m_recordLineFrm==0)&&
			(cLib.getGameCanvas().CHKACTTouch(
				C_StaticData.c_manTouchFrame,
				(int)cManEvent.m_manCoorX,
				(int)cManEvent.m_manCoorY,
				R.drawable.act_recordline00,
				x,
				y)))
		{
			cLib.getMediaManager().CH_SoundPlay(2,R.raw.sfx_levelcleared);
			m_recordLineFrm=1;
			// Advancing the stage here also changes which line drawRecordLine treats as current
			// and which as next.
			cMapEvent.m_mapStage++;
			// 改变当前地图的移动速度
			cManEvent.m_manSpeedYMax=
				cMapData.c_stageinitSpeed[cMapEvent.m_mapStage];
			// 将升级动画打开设为打开
			cLevelCleared.setLevelClearedFlag(true);
			// 将解锁过卡数进行刷新
			if(C_StaticData.g_unlockStage<
				cMapEvent.m_mapStage)
				C_StaticData.g_unlockStage=
					cMapEvent.m_mapStage;
			// 进入新场景的第一关时切换背景
			if((cMapEvent.m_mapStage==8)||
				(cMapEvent.m_mapStage==15)||
				(cMapEvent.m_mapStage==22))
				m_switchBackGround=true;
			// 根据关卡设置场景并解锁对应角色
			if(cMapEvent.m_mapStage>=22)
			{
				// Stage 22 and up selects scene 3 and sets g_tigerFlag, 15 to 21 scene 2 and
				// g_spiderFlag, 8 to 14 scene 1 and g_pandaFlag, lower stages scene 0; these flags
				// are only ever set to 1 here. Example: entering stage 15 starts the background
				// transition and selects scene 2.
				C_StaticData.g_mapSelect=3;
				C_StaticData.g_tigerFlag=1;
			}
			else
			{
				if(cMapEvent.m_mapStage>=15)
				{
					C_StaticData.g_mapSelect=2;
					C_StaticData.g_spiderFlag=1;
				}
				else
				{
					if(cMapEvent.m_mapStage>=8)
					{
						C_StaticData.g_mapSelect=1;
						C_StaticData.g_pandaFlag=1;
					}
					else
						C_StaticData.g_mapSelect=0;
				}
			}
			// 设置值以记录
			cSaveData.saveStore();
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 根据人物速度移动人物坐标															 //
	///////////////////////////////////////////////////////////////////
	private void isGiveManSpeed()
	{
		// The pre-move position is saved even when movement is skipped, so dealTouch always steps
		// from this frame's starting point.
		m_manLastCoorX=cManEvent.m_manCoorX;
		m_manLastCoorY=cManEvent.m_manCoorY;
		// States 5 and 6 freeze the character, matching the checks in pullMap, setManDir and
		// switchManCtrl.
		if((C_ManEvent.m_ctrl!=5)&&(C_ManEvent.m_ctrl!=6))
		{
			cManEvent.m_manCoorX+=cManEvent.m_manSpeedX;
			cManEvent.m_manCoorY+=cManEvent.m_manSpeedY;
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 切换地图																		 //
	///////////////////////////////////////////////////////////////////
	private void switchMap()
	{
		// 判断是否最后一关了
		if(cMapData.c_stageBegMapCoor[cMapEvent.m_mapNextStage]!=cMapData.c_stageOver)
		{
			// 下一地图进入屏幕范围，且还没开始画下一地图时，开始画下一地图
			if(((C_StaticData.g_mapCurY+cMapEvent.C_VIEW_END)>=
				cMapData.c_stageBegMapCoor[cMapEvent.m_mapNextStage])&&
				(!cMapEvent.m_switchMapFlag))
			{
				// The next stage starts drawing once its start coordinate is within C_VIEW_END of
				// the scroll; m_switchMapFlag keeps its cursor from being reset on later frames.
				cMapEvent.m_mapNextIndex=0;
				cMapEvent.m_switchMapFlag=true;
			}
			// 当前地图画完了，切换到下一关
			if(cMapData.c_stageData
				[cMapEvent.m_mapLastStage]
				[cMapEvent.m_mapLastIndex]==-1)
			{
				// 关闭地图
				cMapEvent.m_switchMapFlag=false;
				// 看当前stage改为下一个stage
				cMapEvent.m_mapLastStage=cMapEvent.m_mapNextStage;
				// When the current stage's cursor reaches its -1 terminator, the next stage
				// becomes current with the cursor drawMap already advanced, and m_mapNextStage
				// moves on. m_addSpeedObj is reset because offsets restart in the new stage's
				// array, so an old offset could otherwise block a new accelerator.
				cMapEvent.m_mapLastIndex=cMapEvent.m_mapNextIndex;
				// 当前地图计数增加
				cMapEvent.m_mapNextStage++;
				// 重置加速物体，当出现下一卷时
				cManEvent.m_addSpeedObj=-1;
			}		
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 画地图事件 																	 //
	///////////////////////////////////////////////////////////////////
	private void drawMap()
	{
		// Cleared every frame and set again below only while a contact window is open.
		cManEvent.m_flipFlag=false;
		// While paused the same drawing runs without movement, map switching or contact
		// resolution.
		if(!m_pauseFlag)
		{
			isGiveManSpeed();
			switchMap();
		}
		// 画上一关和下一关指示图
		// 画上一关
		int arrowY=cMapData.c_stageBegMapCoor[cMapEvent.m_mapLastStage]+
			cMapData.c_stageInitCoor[cMapEvent.m_mapLastStage][1]-
			(int)C_StaticData.g_mapCurY;
		// Arrows mark the current and next stage's character start positions when inside the view
		// band.
		if((arrowY>=cMapEvent.C_VIEW_BEG)&&
			(arrowY<=cMapEvent.C_VIEW_END))
		{
			cLib.getGameCanvas().WriteSprite(
				R.drawable.act_pass01,
				cMapData.c_stageInitCoor[cMapEvent.m_mapLastStage][0],
				arrowY,
				0);
		}
		// 画下一关
		if(cMapData.c_stageBegMapCoor[cMapEvent.m_mapNextStage]!=cMapData.c_stageOver)
		{
			arrowY=cMapData.c_stageBegMapCoor[cMapEvent.m_mapNextStage]+
				cMapData.c_stageInitCoor[cMapEvent.m_mapNextStage][1]-
				(int)C_StaticData.g_mapCurY;
			if((arrowY>=cMapEvent.C_VIEW_BEG)&&
				(arrowY<=cMapEvent.C_VIEW_END))
			{
				cLib.getGameCanvas().WriteSprite(
					R.drawable.act_pass01,
					cMapData.c_stageInitCoor[cMapEvent.m_mapNextStage][0],
					arrowY,
					0);
			}
		}
		// 清除接触物
		clearTouchObj();
		// 画当前地图的物体并检测碰撞，超出屏幕上端的物体从起始下标中去除
		int objIdx;
		// Walks the current stage's triples (resource index, x, stage-relative y) from the saved
		// cursor up to the -1 terminator.
		for(objIdx=cMapEvent.m_mapLastIndex;
				cMapData.c_stageData[cMapEvent.m_mapLastStage][objIdx]!=-1;
				objIdx+=3)
		{
			// Screen Y = object y + stage start − scroll. Example: start 1000, object y 150,
			// scroll 1100 gives 50.
			int displayY=cMapData.c_stageData[cMapEvent.m_mapLastStage][
				objIdx+2]+
				cMapData.c_stageBegMapCoor[cMapEvent.m_mapLastStage]-
				(int)C_StaticData.g_mapCurY;
			cLib.getGameCanvas().WriteSprite(
				cMapData.C_MapRes[cMapData.c_stageData
					[cMapEvent.m_mapLastStage][
					objIdx]],
				cMapData.c_stageData[cMapEvent.m_mapLastStage][
					objIdx+1],
				displayY,
				cMapData.c_stageData[cMapEvent.m_mapLastStage][
					objIdx+1]>>3);
			// checkTouch gets the object's map Y (y plus stage start), matching the character's
			// map coordinates.
			checkTouch(
				cMapData.C_MapRes[cMapData.c_stageData
				[cMapEvent.m_mapLastStage][
				objIdx]],
				cMapData.c_stageData[cMapEvent.m_mapLastStage][
				objIdx+1],
				cMapData.c_stageData[cMapEvent.m_mapLastStage][
				objIdx+2]+
				cMapData.c_stageBegMapCoor[cMapEvent.m_mapLastStage],
				objIdx);
			// 如果超出屏幕上端，那么直接去除
			if(displayY<cMapEvent.C_VIEW_BEG)
				cMapEvent.m_mapLastIndex+=3;
			// The loop stops at the first object below the view, so later objects are neither
			// drawn nor tested this frame; objects above the view move the cursor forward and are
			// not visited again.
			if(displayY>cMapEvent.C_VIEW_END)
				break;
		}
		// 下一地图
		if(cMapEvent.m_switchMapFlag)
		{
			// 画下一地图的物体并检测碰撞，超出屏幕上端的物体从起始下标中去除
			for(objIdx=cMapEvent.m_mapNextIndex;
					cMapData.c_stageData[cMapEvent.m_mapNextStage][objIdx]!=-1;
						objIdx+=3)
			{
				// Same drawing, testing and cursor rules for the next stage while it overlaps the
				// screen.
				int displayY=cMapData.c_stageData[cMapEvent.m_mapNextStage][
							objIdx+2]+
							cMapData.c_stageBegMapCoor[cMapEvent.m_mapNextStage]-
							(int)C_StaticData.g_mapCurY;
				cLib.getGameCanvas().WriteSprite(
					cMapData.C_MapRes[cMapData.c_stageData
						[cMapEvent.m_mapNextStage][
						objIdx]],
					cMapData.c_stageData[cMapEvent.m_mapNextStage][
						objIdx+1],
					displayY,
					cMapData.c_stageData[cMapEvent.m_mapNextStage][
						objIdx+1]>>3);
				checkTouch(
					cMapData.C_MapRes[cMapData.c_stageData
					[cMapEvent.m_mapNextStage][
					objIdx]],
					cMapData.c_stageData[cMapEvent.m_mapNextStage][
					objIdx+1],
					cMapData.c_stageData[cMapEvent.m_mapNextStage][
					objIdx+2]+
					cMapData.c_stageBegMapCoor[cMapEvent.m_mapNextStage],
					objIdx);
				// 如果超出屏幕上端，那么直接去除
				if(displayY<cMapEvent.C_VIEW_BEG)
					cMapEvent.m_mapNextIndex+=3;
				if(displayY>cMapEvent.C_VIEW_END)
					break;
			}
		}
		if(!m_pauseFlag)
		{
			// Resolves contacts recorded in both loops; clearTouchObj ran first, so only this
			// frame's contacts count.
			dealTouch();
			if(cManEvent.m_TouchValidTime!=0)
			{
				// A contact sets m_TouchValidTime to 1; this frame raises it to 2 and the next to
				// 3, which resets it, so m_flipFlag stays true for the contact frame and one frame
				// after.
				cManEvent.m_flipFlag=true;
				// 允许翻转
				cManEvent.m_TouchValidTime++;
				if(cManEvent.m_TouchValidTime>=3)
					cManEvent.m_TouchValidTime=0;
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 读取响应的按键																 //
	///////////////////////////////////////////////////////////////////
	private void repondInput()
	{
		// 按键检测
		if(cManEvent.m_KeyValid)
		{
			// 按键持续时间持续增长
			cManEvent.m_KeyValidTime++;
			// 超过10，按键不生效
			if(cManEvent.m_KeyValidTime>10)
				cManEvent.m_KeyValid=false;
		}
		// 按键事件
		if((cLib.getInput().CHKTouchDown())&&
			(C_ManEvent.m_ctrl!=0))
		{
			// Touches are ignored while m_ctrl is 0; otherwise the touch is buffered. The aging
			// step above runs first, so a buffered touch lasts through m_KeyValidTime 10 and
			// expires on the eleventh frame after the tap unless setManDir uses it.
			cManEvent.m_KeyValid=true;
			cManEvent.m_KeyValidTime=0;
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 人物方向的设置																	 //
	///////////////////////////////////////////////////////////////////
	private void setManDir()
	{
		// A flip needs a buffered touch and an open contact window together outside states 5 and
		// 6; both are used up, so one tap flips once.
		if((C_ManEvent.m_ctrl!=5)&&
			(C_ManEvent.m_ctrl!=6)&&
			cManEvent.m_KeyValid&&
			cManEvent.m_flipFlag)
		{
			// 转向
			cManEvent.m_manDir^=1;
			// 关闭按键有效效果
			cManEvent.m_KeyValid=false;
			// Closing the window stops drawMap from raising m_flipFlag again next frame unless a
			// new contact occurs; smoke then starts 17 px behind the character on the side it
			// turned from.
			cManEvent.m_TouchValidTime=0;
			// 人物烟雾特效
			if(cManEvent.m_manDir==1)
				cSmoke.init(
					C_ManEvent.m_manDispX-17,
					C_ManEvent.m_manDispY-8,
					cManEvent.m_manDir);
			else
				cSmoke.init(
					C_ManEvent.m_manDispX+17,
					C_ManEvent.m_manDispY-8,
					cManEvent.m_manDir);
			// 开始人物转向动画
			C_ManEvent.setCtrl(4);
			// 播放转身的音效
			cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_flip);
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 清除碰撞物品数组信息																 //
	///////////////////////////////////////////////////////////////////
	private void clearTouchObj()
	{
		// Only m_touchObj needs resetting because dealTouch and touchSort stop at the first -1;
		// the other arrays keep old values that are overwritten before they are read.
		m_touchObj[0]=-1;
		m_touchObj[1]=-1;
		m_touchObj[2]=-1;
		m_touchObj[3]=-1;
		m_touchObjPtr=0;
	}
	
	///////////////////////////////////////////////////////////////////
	// 检测是否需要添加速度																 //
	///////////////////////////////////////////////////////////////////
	private void checkAddSpeed(int frame,int idx)
	{
		// Only the accelerator sprite counts, and only once per object: m_addSpeedObj holds the
		// triple offset of the last one used, so staying in contact over several frames adds speed
		// once, capped at c_manMaxSpeed.
		if((cManEvent.m_addSpeedObj!=idx)&&
			(frame==R.drawable.act_elements0109))
		{
			cLib.getMediaManager().CH_SoundPlay(3,R.raw.sfx_accel);
			cManEvent.m_addSpeedObj=idx;
			cManEvent.m_manSpeedYMax+=cManEvent.c_addSpeedVal;
			// 当速度大于设定的MAX值，降为MAX值
			if(cManEvent.m_manSpeedYMax>
				cManEvent.c_manMaxSpeed)
				cManEvent.m_manSpeedYMax=
					cManEvent.c_manMaxSpeed;
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 检测人物与物体的接触																	 //
	///////////////////////////////////////////////////////////////////
	private void checkTouch(int frame,int mapX,int mapY,int idx)
	{
		// A fifth contact in one frame is dropped because the slots are full; the test compares
		// the character's collision frame at its map position with the object's sprite at its map
		// position.
		if((m_touchObjPtr<4)&&
			(cLib.getGameCanvas().CHKACTTouch(
				C_StaticData.c_manTouchFrame,
				(int)cManEvent.m_manCoorX,
				(int)cManEvent.m_manCoorY,
				frame,
				mapX,
				mapY)))
		{
			// 记录接触的物体
			m_touchObj[m_touchObjPtr]=frame;
			m_touchObjIdx[m_touchObjPtr]=idx;
			m_touchObjX[m_touchObjPtr]=mapX;
			m_touchObjY[m_touchObjPtr]=mapY;
			m_touchObjPtr++;
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 接触列表排序																	 //
	// 输入参数：人物方向																 //
	///////////////////////////////////////////////////////////////////
	private void touchSort(int dir)
	{
		int temp;
		// Only rightward movement is reordered: two bubble passes put contacts on the same map Y
		// in ascending X. Example: X values 60, 40, 20 on one row become 40, 20, 60 after the
		// first pass and 20, 40, 60 after the second. Leftward keeps drawing order.
		if(dir==1)
		{
			for(int j=0;j<2;j++)
				for(int i=0;i<3;i++)
				{
					// 如果是-1标记，则直接跳出
					if(m_touchObj[i+1]==-1)
						break;
					// The Y arrays are not swapped because a swap needs equal Y.
					if((m_touchObjY[i]==m_touchObjY[i+1])&&
						(m_touchObjX[i]>m_touchObjX[i+1]))
					{
						temp=m_touchObjX[i];
						m_touchObjX[i]=m_touchObjX[i+1];
						m_touchObjX[i+1]=temp;
						temp=m_touchObj[i];
						m_touchObj[i]=m_touchObj[i+1];
						m_touchObj[i+1]=temp;
						temp=m_touchObjIdx[i];
						m_touchObjIdx[i]=m_touchObjIdx[i+1];
						m_touchObjIdx[i+1]=temp;
					}
				}
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 移动判定算法																		 //
	///////////////////////////////////////////////////////////////////
	private void dealTouch()
	{
		// 首先判定左右情况，然后决定是否上下
		touchSort(cManEvent.m_manDir);
		// 依次处理每个接触的物体
		for(int j=0;(j<4)&&(m_touchObj[j]!=-1);j++)
		{
			// Contacts are handled in slot order; a contact is resolved only if it still touches
			// after earlier contacts moved the character.
			int loopFrm=m_touchObj[j];
			int loopX=m_touchObjX[j];
			int loopY=m_touchObjY[j];
			
			// 判断当前物体是否仍与人物接触
			if(cLib.getGameCanvas().CHKACTTouch(
				C_StaticData.c_manTouchFrame,
				(int)cManEvent.m_manCoorX,
				(int)cManEvent.m_manCoorY,
				loopFrm,loopX,loopY))
			{
				// Each contact restarts from the previous frame's position and sub-steps by one
				// tenth of this frame's speed, i from 0 to 10.
				int tempMan_x=(int)m_manLastCoorX;
				int tempMan_y=(int)m_manLastCoorY;
				
				// 判定上次不改变Y坐标的接触情况，X坐标逐次改变，直到发生了
				// 接触
				for(int i=0;i!=c_loopTimes;i++)
				{
					// 按方向判定X轴的判定是
					// 向左减
					// 向右加
					if(cManEvent.m_manDir==0)
					{
						// Leftward: the leading edge is m_manDown left of the X probe, tested at Y
						// offsets -m_manLeft, +m_manRight and 0. On a hit X goes back to step i-1.
						// Example: last X 100, speedX -4, hit at i=3: the probe X is (int)98.8=98
						// and the character is set to 100-0.8=99.2; a hit at i=0 gives a factor of
						// -0.1.
						tempMan_x=(int)(m_manLastCoorX+
							cManEvent.m_manSpeedX*(i*c_minVal));
						// 判断左右两边及中间的接触情况，逐步判定y坐标
						// 如果发生了接触，立即返回上次的位置，并取代整个人
						// 物的x坐标
						if(isPointTouch(
							tempMan_x-cManEvent.m_manDown,
							tempMan_y-cManEvent.m_manLeft,
							loopFrm,loopX,loopY)||
							isPointTouch(
							tempMan_x-cManEvent.m_manDown,
							tempMan_y+cManEvent.m_manRight,
							loopFrm,loopX,loopY)||
							isPointTouch(
							tempMan_x-cManEvent.m_manDown,
							tempMan_y,
							loopFrm,loopX,loopY))
						{
							// 取代整个人物的x坐标
							cManEvent.m_manCoorX=m_manLastCoorX+
								cManEvent.m_manSpeedX*((i-1)*c_minVal);
							// 允许翻转
							cManEvent.m_TouchValidTime=1;
							// 判断是否需要加速
							checkAddSpeed(loopFrm,m_touchObjIdx[j]);
							// 逐步判断y轴的接触情况
							for(;i!=c_loopTimes;i++)
							{
								// Y轴逐步移动
								tempMan_y=(int)(m_manLastCoorY+
									cManEvent.m_manSpeedY*(i*c_minVal));
								// 判断左右两边是否接触y轴，如果发生了，则亦取值
								if(isPointTouch(
									(int)cManEvent.m_manCoorX-
									cManEvent.m_manDown+c_xValoff,
									cManEvent.m_manRight+
									tempMan_y-c_yValoff,
									loopFrm,loopX,loopY)||
									isPointTouch(
									(int)cManEvent.m_manCoorX+
									cManEvent.m_manUp-c_xValoff,
									cManEvent.m_manRight+
									tempMan_y-c_yValoff,
									loopFrm,loopX,loopY))
								{
									// Y is stepped on from the i that hit in X, so only the rest
									// of the frame's fall is searched; the result again uses step
									// i-1.
									cManEvent.m_manCoorY=m_manLastCoorY+
										cManEvent.m_manSpeedY*((i-1)*c_minVal);
									break;
								}
							}
							// Ends this contact whether or not a vertical hit was found; without
							// one Y keeps the value from the frame's full movement.
							break;
						}
						// Y轴加
						tempMan_y=(int)(m_manLastCoorY+
							cManEvent.m_manSpeedY*(i*c_minVal));
						// 判断左右两边是否接触y轴，如果发生了，则亦取值，
						if(isPointTouch(
							tempMan_x-cManEvent.m_manDown+c_xValoff,
							cManEvent.m_manRight+tempMan_y-c_yValoff,
							loopFrm,loopX,loopY)||
							isPointTouch(
							tempMan_x+cManEvent.m_manUp-c_xValoff,
							cManEvent.m_manRight+tempMan_y-c_yValoff,
							loopFrm,loopX,loopY))
						{
							// 取代整个人物y坐标
							cManEvent.m_manCoorY=m_manLastCoorY+
								cManEvent.m_manSpeedY*((i-1)*c_minVal);
							// 逐步判断左右两边
							for(;i!=c_loopTimes;i++)
							{
								// Vertical hit first: Y has been set, and X is then stepped from
								// the same i with the three horizontal probes at the corrected Y.
								tempMan_x=(int)(m_manLastCoorX+
									cManEvent.m_manSpeedX*(i*c_minVal));
								// 判断左右三边
								if(isPointTouch(
									tempMan_x-cManEvent.m_manDown,
									(int)cManEvent.m_manCoorY-
									cManEvent.m_manLeft,
									loopFrm,loopX,loopY)||
									isPointTouch(
									tempMan_x-cManEvent.m_manDown,
									(int)cManEvent.m_manCoorY+
									cManEvent.m_manRight,
									loopFrm,loopX,loopY)||
									isPointTouch(
									tempMan_x-cManEvent.m_manDown,
									(int)cManEvent.m_manCoorY,
									loopFrm,loopX,loopY))
								{
									// 取代整个人物x坐标
									cManEvent.m_manCoorX=m_manLastCoorX+
										cManEvent.m_manSpeedX*((i-1)*c_minVal);
									// 允许翻转
									cManEvent.m_TouchValidTime=1;
									// In this order a contact window opens only if a horizontal
									// hit follows, and checkAddSpeed is not called.
									break;
								}
							}
							break;
						}
					}
					// 向右方向
					// x轴加
					else
					{
						// Rightward mirrors the leftward branch: m_manDown is added to X and the
						// one-pixel insets are reversed.
						tempMan_x=(int)(m_manLastCoorX+
							cManEvent.m_manSpeedX*(i*c_minVal));
						// 判断左右两边及中间的接触情况，逐步判定y坐标
						// 如果发生了接触，立即返回上次的位置，并取代整个人
						// 物的x坐标
						if(isPointTouch(
							tempMan_x+cManEvent.m_manDown,
							tempMan_y-cManEvent.m_manLeft,
							loopFrm,loopX,loopY)||
							isPointTouch(
							tempMan_x+cManEvent.m_manDown,
							tempMan_y+cManEvent.m_manRight,
							loopFrm,loopX,loopY)||
							isPointTouch(
							tempMan_x+cManEvent.m_manDown,
							tempMan_y,
							loopFrm,loopX,loopY))
						{
							// 取代整个人物的x坐标
							cManEvent.m_manCoorX=m_manLastCoorX+
								cManEvent.m_manSpeedX*((i-1)*c_minVal);
							// 允许翻转
							cManEvent.m_TouchValidTime=1;
							// 判断是否需要加速
							checkAddSpeed(loopFrm,m_touchObjIdx[j]);
							// 逐步判断y轴的接触情况
							for(;i!=c_loopTimes;i++)
							{
								// Y轴逐步移动
								tempMan_y=(int)(m_manLastCoorY+
									cManEvent.m_manSpeedY*(i*c_minVal));
								// 判断左右两边是否接触y轴，如果发生了，则亦取值
								if(isPointTouch(
									(int)cManEvent.m_manCoorX+
									cManEvent.m_manDown-c_xValoff,
									cManEvent.m_manRight+
									tempMan_y-c_yValoff,
									loopFrm,loopX,loopY)||
									isPointTouch(
									(int)cManEvent.m_manCoorX-
									cManEvent.m_manUp+c_xValoff,
									cManEvent.m_manRight+
									tempMan_y-c_yValoff,
									loopFrm,loopX,loopY))
								{
									cManEvent.m_manCoorY=m_manLastCoorY+
										cManEvent.m_manSpeedY*((i-1)*c_minVal);
									break;
								}
							}
							break;
						}
						// Y轴加
						tempMan_y=(int)(m_manLastCoorY+
							cManEvent.m_manSpeedY*(i*c_minVal));
						// 判断左右两边是否接触y轴，如果发生了，则亦取值，
						if(isPointTouch(
							cManEvent.m_manDown+tempMan_x-
							c_xValoff,
							cManEvent.m_manRight+tempMan_y-c_yValoff,
							loopFrm,loopX,loopY)||
							isPointTouch(
							tempMan_x-cManEvent.m_manUp+c_xValoff,
							cManEvent.m_manRight+tempMan_y-c_yValoff,
							loopFrm,loopX,loopY))
						{
							// 取代整个人物y坐标
							cManEvent.m_manCoorY=m_manLastCoorY+
								cManEvent.m_manSpeedY*((i-1)*c_minVal);
							// 逐步判断左右两边
							for(;i!=c_loopTimes;i++)
							{
								tempMan_x=(int)(m_manLastCoorX+
									cManEvent.m_manSpeedX*(i*c_minVal));
								// 判断左右三边
								if(isPointTouch(
									tempMan_x+cManEvent.m_manDown,
									(int)cManEvent.m_manCoorY-
									cManEvent.m_manLeft,
									loopFrm,loopX,loopY)||
									isPointTouch(
									tempMan_x+cManEvent.m_manDown,
									(int)cManEvent.m_manCoorY+
									cManEvent.m_manRight,
									loopFrm,loopX,loopY)||
									isPointTouch(
									tempMan_x+cManEvent.m_manDown,
									(int)cManEvent.m_manCoorY,
									loopFrm,loopX,loopY))
								{
									// 取代整个人物x坐标
									cManEvent.m_manCoorX=m_manLastCoorX+
										cManEvent.m_manSpeedX*((i-1)*c_minVal);
									// 允许翻转
									cManEvent.m_TouchValidTime=1;
									break;
								}
							}
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Tests one point against an object's sprite by passing CHKACTTouch zero extents on all four
	 * sides; every probe in dealTouch goes through here.
	 */
	private boolean isPointTouch(int x,int y,int idx,int mapX,int mapY)
	{
		return cLib.getGameCanvas().CHKACTTouch(
			x,y,0,0,0,0,
			idx,mapX,mapY);
	}
	
	///////////////////////////////////////////////////////////////////
	// 切换人物状态																	 //
	///////////////////////////////////////////////////////////////////
	private void switchManCtrl()
	{
		// 当前状态为运动或下落时
		if((C_ManEvent.m_ctrl!=5)&&
			(C_ManEvent.m_ctrl!=6))
		{
			// 人物离开接触面时进入下落状态
			if(((!cManEvent.m_flipFlag)&&
				((C_ManEvent.m_ctrl==1)||
				(C_ManEvent.m_ctrl==3))))
				C_ManEvent.setCtrl(2);
			// Regained contact in state 2 picks state 3 when vertical speed is 6 or more,
			// otherwise 1; state 1 also moves to 3 once speed reaches 6. Example: landing at speed
			// 7 goes straight from 2 to 3.
			if(cManEvent.m_flipFlag&&
				(C_ManEvent.m_ctrl==2))
			{
				if(cManEvent.m_manSpeedY>=6)
					C_ManEvent.setCtrl(3);
				else
					C_ManEvent.setCtrl(1);
			}
			if((C_ManEvent.m_ctrl==1)&&
				(cManEvent.m_manSpeedY>=6))
			{
				C_ManEvent.setCtrl(3);
			}
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 暂停逻辑																		 //
	// 返回：是否结束本轮游戏循环															 //
	///////////////////////////////////////////////////////////////////
	private boolean pauseFun()
	{
		// 暂停动画的地图的坐标和人物的坐标不需要计算运动类，因为切换人物界面
		// 不需要他们运动
		
		if(C_StaticData.g_breakReturn)
		{
			// A forced pause requested through g_breakReturn is used up here and opens the overlay
			// without a button press.
			C_StaticData.g_breakReturn=false;
			m_pauseFlag=true;
		}
		// 手指摁到暂停键
		if(!m_pauseFlag)
		{
			cLib.getGameCanvas().WriteSprite(
				c_pauseAnimation[m_pauseFrm],
				c_pauseCoorX,
				c_pauseCoorY-C_StaticData.g_menuOffRight+C_StaticData.g_adCoorOff,
				41);
			// 按了返回键
			if(cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
			{
				cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
				m_pauseFlag=true;
			}
			// The pause button's hit area is its sprite with 8 px margins on each side.
			if(cLib.getInput().CHKTouchDown())
			{
				int x,y;
				// 设置按下点
				x=cLib.getInput().GetTouchDownX();
				y=cLib.getInput().GetTouchDownY();
				// 点击暂停区域
				if(cLib.getGameCanvas().CHKACTTouch(
					x,y,8,8,8,8,
					R.drawable.act_pause00,
					c_pauseCoorX,
					c_pauseCoorY-C_StaticData.g_menuOffRight+C_StaticData.g_adCoorOff))
				{
					cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
					m_pauseFlag=true;
				}
			}
		}
		// 开始暂停画面的逻辑
		if(m_pauseFlag)
		{
			// Each entry restarts the slide-in from button frame 0; m_pauseFrm is not reset, so
			// the pause icon continues from its current frame.
			m_pauseCtrl=0;
			m_resumeFrm=0;
			m_menuFrm=0;
			m_PlusFrm=0;
			m_ninjaFrm=0;
			m_pauseFrmDly=0;
			cLib.getMediaManager().mediaPause(R.raw.bgm_game);
			if(m_pauseFlag)
				cLib.setFrameReflashTime(25);
			// Blocking loop: each frame redraws the frozen scene (drawMap sees m_pauseFlag true,
			// so nothing moves), dims it with drawBlackAnimation, then draws the pause icon and
			// four buttons.
			while(m_pauseFlag)
			{
				// 手势读取
				cLib.ClearACT();
				cLib.getInput().ReadTouch();
				cLib.getInput().ReadKeyBoard();
				
				// 画背景
				drawBackGround();
				// 画卷云
				cloud.drawAnimation(cMapEvent.m_mapStage);
				// 画地图
				drawMap();
				// 画暂停时的人物
				cManEvent.drawPauseAnimation();
				// 画关卡标签
				drawRecordLineInPuase();
				// 画烟雾特效
				cSmoke.drawAnimation();
				// 画飞刀动画
				cDarts.drawAnimation();
				// 画过关动画
				cLevelCleared.drawAnimation();
				// 画黑幕特效
				drawBlackAnimation();
				// 画暂停动画
				cLib.getGameCanvas().WriteSprite(
					c_pauseAnimation[m_pauseFrm],	c_pauseCoorX,
					c_pauseCoorY-C_StaticData.g_menuOffRight+C_StaticData.g_adCoorOff,40);
				// 画继续动画
				cLib.getGameCanvas().WriteSprite(
					c_resumeAnimation[m_resumeFrm],
					c_resumeCoorX,
					c_resumeCoorY,
					41);
				// 画菜单动画
				cLib.getGameCanvas().WriteSprite(
					c_menuAnimation[m_menuFrm],
					c_menuCoorX,
					c_menuCoorY,
					41);
				// 画加号按钮
				cLib.getGameCanvas().WriteSprite(
					c_plusFrame[m_PlusFrm],
					c_plusCoorX,
					c_plusCoorY,
					41);
				// 画商店按钮
				cLib.getGameCanvas().WriteSprite(
					c_ninjaFrame[m_ninjaFrm],
					c_ninjaCoorX,
					c_ninjaCoorY,
					41);
				
				// 逻辑实现
				switch(m_pauseCtrl)
				{
					// 显现动画
					case 0:
					{
						// m_pauseFrmDly reaches 1 on every call, so frames advance every frame:
						// buttons go from 0 to 4 in four frames and the fifth switches to state 1;
						// the pause icon stops at frame 2.
						m_pauseFrmDly++;
						if(m_pauseFrmDly>=1)
						{
							m_pauseFrmDly=0;
							if(m_pauseFrm!=2)
								m_pauseFrm++;
							if(m_resumeFrm!=4)
							{
								m_resumeFrm++;
								m_menuFrm++;
								m_PlusFrm++;
								m_ninjaFrm++;
							}
							else
							{
								m_pauseCtrl=1;
							}
						}
					}
					break;
					// 充当手势读取及后退键的读取
					case 1:
					{
						// 手势读取
						if(cLib.getInput().CHKTouchDown())
						{
							int x,y;
							// 设置按下点
							x=cLib.getInput().GetTouchDownX();
							// Boxes use 2 px margins and are tested in the order resume, menu,
							// plus, shop; a touch inside several boxes keeps the last match.
							y=cLib.getInput().GetTouchDownY();
							// 点击了继续键
							if(cLib.getGameCanvas().CHKACTTouch(
								x,y,2,2,2,2,
								R.drawable.act_pause07,
								c_resumeCoorX,
								c_resumeCoorY))
							{
								m_selectObj=0;
								m_pauseCtrl=2;
								cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
							}
							// 点击了菜单键
							if(cLib.getGameCanvas().CHKACTTouch(
								x,y,2,2,2,2,
								R.drawable.act_pause0c,
								c_menuCoorX,
								c_menuCoorY))
							{
								m_selectObj=1;
								m_pauseCtrl=2;
								cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
							}
							// 点击了加号按钮
							if(cLib.getGameCanvas().CHKACTTouch(
								x,y,2,2,2,2,
								c_plusFrame[0],
								c_plusCoorX,
								c_plusCoorY))
							{
								m_selectObj=2;
								m_pauseCtrl=2;
								cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
							}
							// 点击了商店按钮
							if(cLib.getGameCanvas().CHKACTTouch(
								x,y,2,2,2,2,
								c_ninjaFrame[0],
								c_ninjaCoorX,
								c_ninjaCoorY))
							{
								m_selectObj=3;
								m_pauseCtrl=2;
								cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
							}
						}
						if(cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
						{
							// Back acts as resume.
							m_selectObj=0;
							m_pauseCtrl=2;
							cLib.getMediaManager().CH_SoundPlay(0,R.raw.sfx_click_01);
						}
					}
					break;
					// 收回动画
					case 2:
					{
						// Only the chosen button counts down, and the pause icon only for resume;
						// the other buttons stay at 4, so state 3 begins when the chosen one
						// reaches 0, after four frames.
						m_pauseFrmDly++;
						if(m_pauseFrmDly>=1)
						{
							m_pauseFrmDly=0;
							if((m_pauseFrm!=0)&&
								(m_selectObj==0))
								m_pauseFrm--;
							if((m_resumeFrm!=0)&&
								(m_menuFrm!=0)&&
								(m_PlusFrm!=0)&&
								(m_ninjaFrm!=0))
							{
								if(m_selectObj==0)
									m_resumeFrm--;
								if(m_selectObj==1)
									m_menuFrm--;
								if(m_selectObj==2)
									m_PlusFrm--;
								if(m_selectObj==3)
									m_ninjaFrm--;
							}
							else
							{
								m_pauseCtrl=3;
							}
						}
					}
					break;
					// 根据选择执行继续、返回菜单或其他操作
					case 3:
					{
						// 继续游戏
						if(m_selectObj==0)
						{
							// The assignment expression evaluates to false, so run carries on with
							// the frame loop; ReadTouch is called once more before returning.
							m_pauseFlag=false;
							cLib.getInput().ReadTouch();
							cLib.getMediaManager().mediaResume(R.raw.bgm_game);
							return (C_StaticData.g_breakReturn=false);
						}
						// 返回菜单
						else if(m_selectObj==1)
						{
							cLib.getInput().ReadTouch();
							cLib.getMediaManager().mediaResume(R.raw.bgm_game);
							C_StaticData.g_breakReturn=false;
							// Music is resumed, then true makes run set g_gameCtrl to 3 and leave
							// both loops.
							return true;
						}
						else if(m_selectObj==2)
						{
							// 打开应用市场中的发行商页面
							Uri uri=Uri.parse("market://search?q=pub:\"Sample Publisher\"");
							// Opens a market search through an ACTION_VIEW intent; the buttons are
							// then put back at frame 4, so state 0 moves straight to state 1 next
							// frame and the overlay stays open.
							Intent it=new Intent(Intent.ACTION_VIEW,uri);
							it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							cLib.GetActivity().startActivity(it);
							// 重新开启按钮逻辑
							m_pauseCtrl=0;
							m_resumeFrm=4;
							m_menuFrm=4;
							m_PlusFrm=4;
							m_ninjaFrm=4;
							m_pauseFrmDly=0;
						}
						else if(m_selectObj==3)
						{
							// 进入商店
							C_MainMenu.cShop.run();
							// 重设人物碰撞帧
							C_StaticData.c_manTouchFrame=
								C_ManEvent.cManTouchFrame[C_StaticData.g_curFigure];
							// 画之前的东西
							drawBackGround();
							// After the shop the collision frame is reloaded from
							// C_StaticData.g_curFigure, the scene is redrawn and faded in, and the
							// buttons are reset to frame 4 so the overlay returns to waiting for
							// input.
							drawMap();
							cLib.ViewOpen(40);
							// 重新开启按钮逻辑
							m_pauseCtrl=0;
							m_resumeFrm=4;
							m_menuFrm=4;
							m_PlusFrm=4;
							m_ninjaFrm=4;
							m_pauseFrmDly=0;
						}
					}
					break;
					default:
						break;
				}
				
				// 等待帧同步
				cLib.WaitBLK();
			}
			cLib.getMediaManager().mediaResume(R.raw.bgm_game);
			return false;
		}
		// Not paused: the frame goes on normally.
		return false;
	}
	
	///////////////////////////////////////////////////////////////////
	// 画黑幕效果																	 //
	///////////////////////////////////////////////////////////////////
	private void drawBlackAnimation()
	{
		// Eight strips 72 px apart at y=-12, 60, … 492 along the centre line x=160.
		for(int i=0;i<8;i++)
		{
			cLib.getGameCanvas().WriteSprite(R.drawable.act_black00,
				160,
				i*72-12,41);
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 检测是否通关																	 //
	// 返回：通关返回真																	 //
	///////////////////////////////////////////////////////////////////
	private boolean clearAllLevels()
	{
		// The final clear needs the scroll to have reached c_stageEnd and the character's display
		// Y to pass below the view band.
		if((C_StaticData.g_mapCurY>=cMapData.c_stageEnd)&&
			(C_ManEvent.m_manDispY>cMapEvent.C_VIEW_END))
		{
			cLib.getMediaManager().CH_SoundPlay(5,R.raw.sfx_complete);
			cLib.ViewDark(10);
			cLib.getGameCanvas().LoadText(
				R.drawable.scr_clearalllevel,
				0,0);
			cLib.ViewOpen(10);
			int runTime=0;
			// 设置成全部通关
			C_StaticData.g_unlockStage=34;
			// g_unlockStage is set to 34, the entry count of the per-stage marker tables, and
			// saved before the screen waits.
			cSaveData.saveStore();
			// Closes on a touch, Back, or after 400 frames.
			while(true)
			{
				// 手势读取
				cLib.ClearACT();
				cLib.getInput().ReadTouch();
				cLib.getInput().ReadKeyBoard();
				
				// 按任意键消失 超时返回
				if(cLib.getInput().CHKTouchDown()||
					cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK)||
					(++runTime>400))
					break;
				
				cLib.WaitBLK();
			}
			// True ends run's outer loop; run then fades out and returns.
			return true;
		}
		return false;
	}
	
	///////////////////////////////////////////////////////////////////
	// 评论																			 //
	///////////////////////////////////////////////////////////////////
	private void rateGame()
	{
		// Shown only from stage 19 on while g_rateCloseTemp is not 1; every exit below sets it to
		// 1, so the prompt appears at most once while that value stays 1.
		if((C_StaticData.g_rateCloseTemp==1)||
			(cMapEvent.m_mapStage<19))
			return;
		// like界面变量
		int rateFrm=0;
		int laterFrm=0;
		int neverFrm=0;
		// zoom grows by 0.1, 0.099, 0.098 and so on, with the step floored at 0.02. Ten steps
		// reach 0.955, so the eleventh clamps it to 1.0.
		float zoom=0.0f;
		float zoomSpeed=0.1f;
		
		// m_pauseFlag freezes the scene drawn below, as in the pause overlay, and music is paused.
		m_pauseFlag=true;
		cLib.getMediaManager().mediaPause(R.raw.bgm_game);
		// 开始逻辑
		while(true)
		{
			// 手势读取
			cLib.ClearACT();
			cLib.getInput().ReadTouch();
			cLib.getInput().ReadKeyBoard();
			
			// 画背景
			drawBackGround();
			// 画卷云
			cloud.drawAnimation(cMapEvent.m_mapStage);
			// 画地图
			drawMap();
			// 画暂停时的人物
			cManEvent.drawPauseAnimation();
			// 画关卡标签
			drawRecordLineInPuase();
			// 画烟雾特效
			cSmoke.drawAnimation();
			// 画飞刀动画
			cDarts.drawAnimation();
			// 画过关动画
			cLevelCleared.drawAnimation();
			// 画黑幕特效
			drawBlackAnimation();
			
			// LIKEIT动画
			// LIKEIT牌匾
			cLib.getGameCanvas().WriteSprite(R.drawable.act_rateit00,
				196,
				240,
				41,
				0,zoom);
			// LIKEIT按钮
			cLib.getGameCanvas().WriteSprite(c_rateFrame[rateFrm],
				35,
				46+C_StaticData.g_adCoorOff,
				41,
				0,zoom);

			// 以后再说按钮
			cLib.getGameCanvas().WriteSprite(c_laterFrame[laterFrm],
				35,
				240,
				41,
				0,zoom);
			
			// 不喜欢按钮
			cLib.getGameCanvas().WriteSprite(c_neverFrame[neverFrm],
				35,
				446-12,
				41,
				0,zoom);
			
			// Input is read only once the prompt is fully zoomed and no button animation runs;
			// Back acts as the later button.
			if((rateFrm==0)&&
				(laterFrm==0)&&
				(neverFrm==0)&&
				(zoom>=1.0f))
			{
				if(cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
				{
					laterFrm=1;
				}
				// 手势读取
				if(cLib.getInput().CHKTouchDown())
				{
					int x,y;
					// 设置按下点
					x=cLib.getInput().GetTouchDownX();
					y=cLib.getInput().GetTouchDownY();
					
					// Each button's hit box is its sprite with 4 px margins.
					if(cLib.getGameCanvas().CHKACTTouch(
						x,y,4,4,4,4,
						c_rateFrame[rateFrm],
						35,
						46+C_StaticData.g_adCoorOff))
					{
						rateFrm=1;
					}
					
					if(cLib.getGameCanvas().CHKACTTouch(
						x,y,4,4,4,4,
						c_laterFrame[laterFrm],
						35,
						240))
					{
						laterFrm=1;
					}
					
					if(cLib.getGameCanvas().CHKACTTouch(
						x,y,4,4,4,4,
						c_neverFrame[neverFrm],
						35,
						446-12))
					{
						neverFrm=1;
					}
				}
			}

			// 按钮按下效果
			if(rateFrm!=0)
			{
				// The press frame already moves 1 to 2, and index 5 holds the -1 sentinel, so the
				// action fires three frames after the press.
				rateFrm++;
				if(c_rateFrame[rateFrm]==-1)
				{
					// Rate sets g_rateCloseForver, saves, and opens the market search.
					C_StaticData.g_rateCloseForver=1;
					cSaveData.saveStore();
					Uri uri=
						Uri.parse("market://search?q=pub:\"Sample Publisher\"");
					Intent it=new Intent(Intent.ACTION_VIEW,uri);
					it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					cLib.GetActivity().startActivity(it);
					break;
				}
			}
			if(laterFrm!=0)
			{
				laterFrm++;
				// Later closes without saving anything.
				if(c_laterFrame[laterFrm]==-1)
					break;
			}
			
			if(neverFrm!=0)
			{
				neverFrm++;
				if(c_neverFrame[neverFrm]==-1)
				{
					// Never sets g_rateCloseForver and saves, without opening anything.
					C_StaticData.g_rateCloseForver=1;
					cSaveData.saveStore();
					break;
				}
			}
			// 渐显
			if(zoom<1.0f)
			{
				zoom+=zoomSpeed;
				if(zoom>=1.0f)
					zoom=1.0f;
				// 0.001 is a double literal, so the step is computed in double and narrowed back
				// to float by the compound assignment.
				zoomSpeed-=0.001;
				if(zoomSpeed<0.02)
					zoomSpeed=0.02f;
			}
			
			// 等待帧同步
			cLib.WaitBLK();
		}
		// 恢复游戏之前的情况，直接返回
		C_StaticData.g_rateCloseTemp=1;
		// On every exit the one-shot flag is set, the forced-pause request cleared and the scene
		// unfrozen; run then fades out and restarts the attempt.
		C_StaticData.g_breakReturn=false;
		m_pauseFlag=false;
		cLib.getMediaManager().mediaResume(R.raw.bgm_game);
		return;
	}
	
	/**
	 * Shows a full-screen promotion unless g_ourselfAdClose or g_ourselfAdFlag is 1 and unless
	 * fewer than ten minutes, counted by minute-of-hour with wrap-around, have passed since
	 * g_ourselfAdTime. Example: stored 55 and current minute 3 gives 3+60-10=53 < 55, so it
	 * returns; at minute 5 it gets 55, which is not below 55, so it shows. Stored 20 shows from
	 * minute 30. It zooms in like rateGame, then a touch on the link area opens the market search
	 * and the close area or Back hides it.
	 */
	private void ourselfAD()
	{
		// 广告已关闭或已显示过则返回
		if((C_StaticData.g_ourselfAdClose==1)||
			(C_StaticData.g_ourselfAdFlag==1))
			return;
		// 当前时间
		Calendar cal=Calendar.getInstance();
		// 当前分钟数小于记录的分钟数
		if(cal.get(
			Calendar.MINUTE)<
			C_StaticData.g_ourselfAdTime)
		{
			// 比较时间是否过了十分钟，如果没有，那么返回
			if(cal.get(
				Calendar.MINUTE)+60-
				10<
				C_StaticData.g_ourselfAdTime)
				return;
		}
		else
		{
			// 比较时间是否过了十分钟，如果没有，那么返回
			if(cal.get(
				Calendar.MINUTE)-
				10<
				C_StaticData.g_ourselfAdTime)
				return;
		}
		// 缩放动画参数
		float zoom=0.0f;
		float zoomSpeed=0.1f;
		// 开始逻辑
		while(true)
		{
			// 手势读取
			cLib.ClearACT();
			cLib.getInput().ReadTouch();
			cLib.getInput().ReadKeyBoard();
			
			// 画背景
			drawBackGround();
			// 画卷云
			cloud.drawAnimation(cMapEvent.m_mapStage);
			// 画地图
			drawMap();
			// 画暂停时的人物
			cManEvent.drawPauseAnimation();
			// 画关卡标签
			drawRecordLineInPuase();
			// 画烟雾特效
			cSmoke.drawAnimation();
			// 画飞刀动画
			cDarts.drawAnimation();
			// 画过关动画
			cLevelCleared.drawAnimation();
			// 画黑幕特效
			drawBlackAnimation();
			
			// 广告图
			cLib.getGameCanvas().WriteSprite(
				R.drawable.act_ourself_ad00,
				160,
				240,41,
				0,zoom);
			// Input is read only after the zoom reaches 1.0, using the same ramp as rateGame.
			if(zoom<1.0f)
			{
				zoom+=zoomSpeed;
				if(zoom>=1.0f)
					zoom=1.0f;
				zoomSpeed-=0.001;
				if(zoomSpeed<0.02)
					zoomSpeed=0.02f;
			}
			else
			{
				// 如果摁返回，则不再让此广告显示
				if(cLib.getInput().CHKSingleKey(KeyEvent.KEYCODE_BACK))
				{
					// Back sets g_ourselfAdFlag without saving.
					C_StaticData.g_ourselfAdFlag=1;
					break;
				}
				// 手势读取
				if(cLib.getInput().CHKTouchDown())
				{
					int x,y;
					// 设置按下点
					x=cLib.getInput().GetTouchDownX();
					y=cLib.getInput().GetTouchDownY();
					
					// Touch box ±2 around the point against the rectangle x 92..112, y 129..255.
					if(checkPointPointTouch(x,y,2,2,2,2,
						92,
						129,0,
						20,0,
						126))
					{
						// 需要转向广告
						Uri uri=
							Uri.parse("market://search?q=pub:\"Sample Publisher\"");
						Intent it=new Intent(Intent.ACTION_VIEW,uri);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						cLib.GetActivity().startActivity(it);
						// 游戏中永不显示此广告
						C_StaticData.g_ourselfAdClose=1;
						// Following the link sets g_ourselfAdClose and saves it.
						cSaveData.saveStore();
						break;
					}
					// 关闭广告
					if(checkPointPointTouch(x,y,2,2,2,2,
						92,
						283,0,
						20,0,
						57))
					{
						// Close area: x 92..112, y 283..340; sets g_ourselfAdFlag without saving.
						C_StaticData.g_ourselfAdFlag=1;
						break;
					}
				}
			}
			// 等待帧同步
			cLib.WaitBLK();
		}
	}
	
	///////////////////////////////////////////////////////////////////
	// 矩形碰撞检测：源矩形的任一角点落在目标矩形内时返回真						 //
	// 参数：s为源矩形的中心点及左右上下扩展，d为目标矩形的中心点及左右上下扩展	 //
	///////////////////////////////////////////////////////////////////
	private boolean checkPointPointTouch(
		int sx,int sy,int sl,int sr,int su,int sd,
		int dx,int dy,int dl,int dr,int du,int dd)
	{
		// Tests the four corners of the source box against the destination box, bounds inclusive;
		// only corners are tested, so a destination lying wholly inside the source with none of
		// them returns false. Example: point (100,200) with 2 px margins against
		// (92,129,0,20,0,126): corner (98,198) lies in x 92..112, y 129..255, so true.
		return(((sx-sl)>=(dx-dl))&&
			((sx-sl)<=(dx+dr))&&
			((sy-su)>=(dy-du))&&
			((sy-su)<=(dy+dd)))||
			(((sx+sr)>=(dx-dl))&&
			((sx+sr)<=(dx+dr))&&
			((sy-su)>=(dy-du))&&
			((sy-su)<=(dy+dd)))||
			(((sx-sl)>=(dx-dl))&&
			((sx-sl)<=(dx+dr))&&
			((sy+sd)>=(dy-du))&&
			((sy+sd)<=(dy+dd)))||
			(((sx+sr)>=(dx-dl))&&
			((sx+sr)<=(dx+dr))&&
			((sy+sd)>=(dy-du))&&
			((sy+sd)<=(dy+dd)));
	}
}
