/*
 * Stand-in for the canvas of the missing engine library oms.GameEngine: an Android View that
 * draws the last frame handed over (the background image, then the sprites by layer, dimmed by
 * the fade) on a 320 x 480 screen scaled to the view. A sprite is a drawable's bitmap; its size
 * gives its hit box, centred on the sprite's position.
 */
package oms.GameEngine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class C_GameCanvas extends View
{
	private static class Sprite
	{
		final int res, x, y, layer;
		final float angle, scale;

		Sprite(int res, int x, int y, int layer, float angle, float scale)
		{
			this.res = res;
			this.x = x;
			this.y = y;
			this.layer = layer;
			this.angle = angle;
			this.scale = scale;
		}
	}

	private final Map<Integer, Bitmap> mBitmaps = new HashMap<Integer, Bitmap>();
	private final List<Sprite> mSprites = new ArrayList<Sprite>();
	private final boolean[] mBanks = new boolean[8];
	private int mMaxLayer = 1;
	private int mText, mTextX, mTextY, mOffX, mOffY;
	private int mBrightness = 255;
	// The frame the view draws
	private List<Sprite> mShown = new ArrayList<Sprite>();
	private int mShownText, mShownX, mShownY, mShownBrightness;

	C_GameCanvas(Context ctx) { super(ctx); }

	private synchronized Bitmap bitmap(int res)
	{
		Bitmap b = mBitmaps.get(res);
		if (b == null) {
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;
			b = BitmapFactory.decodeResource(getResources(), res, options);
			mBitmaps.put(res, b);
		}
		return b;
	}

	public void SetMaxLogicLayer(int n) { mMaxLayer = n; }

	public void SetBackgroundDrawOffset(int dx, int dy)
	{
		mOffX = dx;
		mOffY = dy;
	}

	/** The background image from now on, its top-left at (x, y) plus the offset. */
	public void LoadText(int res, int x, int y)
	{
		mText = res;
		mTextX = x;
		mTextY = y;
	}

	/** Loads a sprite bank into a slot; the sprites themselves come from the drawables. */
	public void InitACT(int slot, int rawRes)
	{
		try {
			getResources().openRawResource(rawRes).close();
			mBanks[slot] = true;
		} catch (java.io.IOException e) {
			mBanks[slot] = false;
		}
	}

	public void FreeACT(int slot) { mBanks[slot] = false; }

	public void WriteSprite(int res, int x, int y, int layer) { WriteSprite(res, x, y, layer, 0, 1); }

	/** Queues a sprite centred at (x, y); an id of 0 is an empty frame and draws nothing. */
	public void WriteSprite(int res, int x, int y, int layer, float angle, float scale)
	{
		if (res != 0)
			mSprites.add(new Sprite(res, x, y, Math.max(0, Math.min(layer, mMaxLayer - 1)), angle, scale));
	}

	public int GetSpriteXHitL(int res) { return bitmap(res).getWidth() / 2; }

	public int GetSpriteXHitR(int res) { return bitmap(res).getWidth() - GetSpriteXHitL(res); }

	public int GetSpriteYHitU(int res) { return bitmap(res).getHeight() / 2; }

	public int GetSpriteYHitD(int res) { return bitmap(res).getHeight() - GetSpriteYHitU(res); }

	/** Sprite a at (ax, ay) touches sprite b at (bx, by). */
	public boolean CHKACTTouch(int a, int ax, int ay, int b, int bx, int by)
	{
		return CHKACTTouch(ax, ay, GetSpriteXHitL(a), GetSpriteXHitR(a), GetSpriteYHitU(a), GetSpriteYHitD(a),
				b, bx, by);
	}

	/** The box [x-l, x+r] x [y-u, y+d] touches sprite b at (bx, by); edges count. */
	public boolean CHKACTTouch(int x, int y, int l, int r, int u, int d, int b, int bx, int by)
	{
		return x - l <= bx + GetSpriteXHitR(b) && x + r >= bx - GetSpriteXHitL(b)
				&& y - u <= by + GetSpriteYHitD(b) && y + d >= by - GetSpriteYHitU(b);
	}

	void clearSprites() { mSprites.clear(); }

	void setBrightness(int brightness) { mBrightness = brightness; }

	/** Hands the sprites written since the last clear to the view. */
	synchronized void showFrame()
	{
		mShown = new ArrayList<Sprite>(mSprites);
		mShownText = mText;
		mShownX = mTextX + mOffX;
		mShownY = mTextY + mOffY;
		mShownBrightness = mBrightness;
		postInvalidate();
	}

	@Override
	protected synchronized void onDraw(Canvas canvas)
	{
		canvas.save();
		canvas.scale(getWidth() / 320f, getHeight() / 480f);
		if (mShownText != 0)
			canvas.drawBitmap(bitmap(mShownText), mShownX, mShownY, null);
		for (int layer = 0; layer < mMaxLayer; layer++) {
			for (Sprite s : mShown) {
				if (s.layer != layer || s.scale <= 0)
					continue;
				Bitmap b = bitmap(s.res);
				canvas.save();
				canvas.translate(s.x, s.y);
				canvas.rotate(s.angle);
				canvas.scale(s.scale, s.scale);
				canvas.drawBitmap(b, -b.getWidth() / 2, -b.getHeight() / 2, null);
				canvas.restore();
			}
		}
		canvas.drawColor(Color.argb(255 - mShownBrightness, 0, 0, 0));
		canvas.restore();
	}
}
