/*
 * Bridges Android activity callbacks to the game engine. The constructor sets up C_Lib and
 * C_MainLoop. The first onResume starts a thread that runs the main loop and then ends the process
 * with System.exit. Key and touch events go straight to C_MainLoop, and onDestory releases media
 * and waits for that thread. cLib is static so the static setAdVisibility can reach the activity.
 */
package com.ww.gravityninja;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;

import oms.GameEngine.C_Lib;

public class C_OPhoneApp
{
	/**
	 * Shared by every instance; each constructor call replaces it, so setAdVisibility sees the
	 * most recently built engine.
	 */
	private static C_Lib cLib;
	private C_MainLoop  cMainLoop;
	private C_GameThread cGameThread;
	
	public C_OPhoneApp(Context ctx)
	{
		cLib = new C_Lib(ctx, 5, 600, 256);
		cMainLoop = new C_MainLoop(cLib);	
		//設定底層每帧的时间
		cLib.setFrameReflashTime(25);
		cLib.getMediaManager().Init(20, 4);
		cLib.getGameCanvas().SetMaxLogicLayer(42);
		cGameThread = null;
	}
	
	public C_Lib getCLib()
	{
		return cLib;
	}
	
	public void onPause() {
		cLib.onPause();
		C_StaticData.g_breakReturn = true;
		cLib.WaitBLK();
	}
	public void onResume() {
		//>>====]	new gamethread
	    if(cGameThread == null)
	    {
	    	// The null check keeps repeated resumes from starting a second loop thread.
	    	cGameThread = new C_GameThread(cLib, cMainLoop);
	    	cGameThread.start();
	    }
	    //<<		
	    
	    cLib.onResume();
	    
	}
	public void onDestory() {
		
		cLib.getMediaManager().release();
		boolean retry = true;
		boolean interrupted = false;
        // join is retried after each interrupt so the thread has finished before the field is
        // cleared, and the interrupt is raised again afterwards rather than lost.
        while (retry) {
            try {
            	cGameThread.join();
                retry = false;
            } catch (InterruptedException e) {
                interrupted = true;
            }
        }
        if (interrupted)
            Thread.currentThread().interrupt();
        cGameThread = null;
		
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return cMainLoop.onKeyDown(keyCode);
	}
	
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		// Reports every multiple-key event as handled without passing it on.
		return true;
	}
	
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return cMainLoop.onKeyUp(keyCode);
	}
	
	public static void setAdVisibility(boolean status)
	{
		main activity = (main)(cLib.GetActivity());
		
		if(activity != null)
			activity.setAdVisibility(status);

	}
	
	public boolean onTouchEvent(MotionEvent event) 
	{
		//把 action 的部分交给 MainLoop 去处理
		return cMainLoop.onTouchEvent(event, (int)event.getX(), (int)event.getY());
	}
	private class C_GameThread extends Thread
	{
		C_MainLoop cMainLoop;
		public C_GameThread(C_Lib clib, C_MainLoop cmainLoop)
		{
			cMainLoop = cmainLoop;
		}
		public void run()
		{
			cLib.getGameCanvas().SetBackgroundDrawOffset(0,-48);
			cMainLoop.MainLoop();
			// Once MainLoop returns, the whole process ends here.
			System.exit(0);
		}
	}
}
