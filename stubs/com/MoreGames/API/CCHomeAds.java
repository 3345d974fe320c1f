/*
 * Stand-in for the home-ad SDK com.MoreGames.API: no ad is fetched or shown, only whether the
 * home ad would be visible.
 */
package com.MoreGames.API;

import android.app.Activity;

public class CCHomeAds
{
	private static boolean sVisible;

	public static void loadHomeAds(Activity activity) { sVisible = true; }

	public static void setHomeAdsVisible(boolean visible) { sVisible = visible; }
}
