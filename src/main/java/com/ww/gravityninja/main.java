/*
 * Creates C_OPhoneApp first, because its canvas must exist before the canvas can be added to the
 * layout. The canvas goes in at index 0 of the R.id.View group, so that group's other children are
 * drawn over it. Lifecycle calls, keys and touches go to C_OPhoneApp first, and a key the game
 * does not take falls through to the Activity's default handling.
 */
package com.ww.gravityninja;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The start: shows the layout with the game view under the banner and hands the lifecycle, keys
 * and touches to C_OPhoneApp.
 */
public class main extends Activity {
	private C_OPhoneApp cApp;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cApp = new C_OPhoneApp(this);
		setContentView(R.layout.main);
		((ViewGroup) findViewById(R.id.View)).addView(cApp.getCLib().getGameCanvas(), 0);
	}

	@Override
	protected void onResume() {
		super.onResume();
		cApp.onResume();
	}

	@Override
	protected void onPause() {
		// The game pauses before super.onPause, the reverse of onResume's order; onDestroy
		// likewise tears the game down before the platform does.
		cApp.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		cApp.onDestory();
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return cApp.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return cApp.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return cApp.onKeyMultiple(keyCode, repeatCount, event) || super.onKeyMultiple(keyCode, repeatCount, event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// super is never called here, so C_OPhoneApp's answer alone decides whether a touch counts
		// as handled.
		return cApp.onTouchEvent(event);
	}

	public void setAdVisibility(final boolean status) {
		// A view may only be changed on the UI thread, so the change is posted there; GONE, unlike
		// INVISIBLE, also gives up the banner's layout space.
		runOnUiThread(new Runnable() {
			public void run() {
				findViewById(R.id.ad).setVisibility(status ? View.VISIBLE : View.GONE);
			}
		});
	}

	public void clickMoreGames() {
		Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:\"Sample Publisher\""));
		// NEW_TASK opens the market search in a task of its own.
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(it);
	}
}
