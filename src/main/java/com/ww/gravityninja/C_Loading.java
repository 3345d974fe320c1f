/*
 * Shows the logo screen while ads load and sprite banks 0, 1 and the current figure's bank are set
 * up from R.raw.opeapp, then fades out.
 */
package com.ww.gravityninja;

import com.MoreGames.API.CCHomeAds;

import oms.GameEngine.C_Lib;

public class C_Loading {
    private C_Lib cLib;
    
    public C_Loading(C_Lib inLib){
    	cLib = inLib;
    }
    
    /**
     * Bank number for each g_curFigure value, e.g. figure 2 uses bank 4.
     */
    private final static int[] cFigureActId = {1,2,4,3};
 	public void run(){
		cLib.getGameCanvas().LoadText(R.drawable.scr_logo, 0, 0);
        cLib.ViewOpen(40);

        CCHomeAds.loadHomeAds(cLib.GetActivity());
		
        cLib.getGameCanvas().InitACT(0, R.raw.opeapp);
		cLib.getGameCanvas().InitACT(1, R.raw.opeapp);
        cLib.getGameCanvas().InitACT(cFigureActId[C_StaticData.g_curFigure], R.raw.opeapp);
		
        cLib.ViewDark(40);
	}
}
