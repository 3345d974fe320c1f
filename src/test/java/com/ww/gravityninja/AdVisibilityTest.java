/*
 * Checks that the banner, visible in main's layout from the start, is hidden and then shown again
 * through C_OPhoneApp.setAdVisibility.
 */
package com.ww.gravityninja;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AdVisibilityTest extends GameTest {
	@Test
	public void setAdVisibilityHidesAndShowsTheBanner() {
		activity = Robolectric.buildActivity(main.class).create().get();
		View ad = activity.findViewById(R.id.ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		C_OPhoneApp.setAdVisibility(false);
		// idle runs any work posted to the main looper, so a visibility change sent that way has
		// landed before the check.
		idle();
		assertEquals(View.GONE, ad.getVisibility());
		C_OPhoneApp.setAdVisibility(true);
		idle();
		assertEquals(View.VISIBLE, ad.getVisibility());
	}
}
