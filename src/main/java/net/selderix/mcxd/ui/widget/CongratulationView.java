/*
 * A transparent SurfaceView, drawn above the window, where a background thread drops gift bitmaps
 * down random zigzag paths. Creating the surface starts the thread, and destroying it stops and
 * joins the thread. Each frame clears the canvas, tops the gift list up to 50, moves each gift one
 * step along its path and draws it, then recycles the gifts that reach the bottom, all while
 * holding the holder's lock.
 */
package net.selderix.mcxd.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.selderix.mcxd.R;

/**
 * 庆祝效果
 */

public class CongratulationView extends SurfaceView implements SurfaceHolder.Callback {

	private final SurfaceHolder mHolder;
	private DrawThread mDrawThread;

	Paint mPaint;

	/**
	 * Indexes are picked uniformly, so images listed more than once appear more often.
	 */
	private static int[] gifts = new int[] { R.mipmap.gift_1, R.mipmap.gift_2,
			R.mipmap.gift_3, R.mipmap.gift_4, R.mipmap.gift_8,
			R.mipmap.gift_9, R.mipmap.gift_5, R.mipmap.gift_5,
			R.mipmap.gift_6, R.mipmap.gift_7, R.mipmap.gift_8,
			R.mipmap.gift_9, R.mipmap.gift_10, R.mipmap.gift_11,
			R.mipmap.gift_5, R.mipmap.gift_12, R.mipmap.gift_8,
			R.mipmap.gift_9, R.mipmap.gift_3, R.mipmap.gift_4 };

	public CongratulationView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mHolder = this.getHolder();
		mHolder.addCallback(this);

		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(4.0f);
		mPaint.setColor(Color.BLACK);
		
		// Together with the translucent format and the clear at each frame, this lets content
		// under the view show between gifts.
		setZOrderOnTop(true);

		initialize();
	}

	private void initialize() {
		DisplayMetrics metric = new DisplayMetrics();
		metric = getResources().getDisplayMetrics();
	}

	public void start() {
		// A surface created while a thread still runs does not start a second one.
		if (mDrawThread == null) {
			mDrawThread = new DrawThread();
			mDrawThread.start();
		}
	}

	/**
	 * Blocks the caller until the draw loop ends, because stopThread joins the thread. mDrawThread
	 * is then cleared, so a later start launches a new thread.
	 */
	public void stop() {
		if (mDrawThread != null) {
			mDrawThread.stopThread();
			mDrawThread = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {

		holder.setFormat(PixelFormat.TRANSLUCENT);

		start();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		stop();
	}

	public class DrawThread extends Thread {
		PathMeasure measure = new PathMeasure();
		/**
		 * Volatile, so the write from stopThread on another thread ends the loop.
		 */
		public volatile boolean isRunning = true;
		private Random random = new Random();

		List<Gift> points = new ArrayList<Gift>();

		@Override
		public void run() {

			while (isRunning) {
				Canvas canvas = null;

				try {
					synchronized (mHolder) {
						canvas = mHolder.lockCanvas();

						// If lockCanvas returns null, this throws; the catch below logs it and the
						// loop tries again.
						canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
						
						// Gifts removed in one frame are replaced in the next, so drawing starts
						// with 50 each time.
						while (points.size() < 50) {
							points.add(new Gift(BitmapFactory.decodeResource(
									getResources(),
									gifts[random.nextInt(gifts.length)]),
									canvas.getWidth(), canvas.getHeight()));
						}
						
						for (int i = 0; i < points.size(); i++) {
							Gift gift = points.get(i);
							float point[] = new float[2];
							measure.setPath(gift.getPath(), false);
							// getCurrent advances the gift by its step before returning, and
							// getPosTan pins the distance to the path length, so every gift ends
							// at the path's last point on the bottom edge and is removed.
							measure.getPosTan(gift.getCurrent(), point, null);
							canvas.drawBitmap(gift.getBitmap(), point[0],
									point[1], null);
							// Example: with height 1000 and step 10, a gift is removed once its y
							// passes 990; i is stepped back so the gift shifted into slot i is not
							// skipped.
							if (point[1] > canvas.getHeight() - gift.getStep()) {
								points.remove(i).bitmap.recycle();
								i--;
							}
						}
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (canvas != null)
						mHolder.unlockCanvasAndPost(canvas);
				}
			}
		}
		
		public void stopThread() {
			isRunning = false;
			try {
				// Waits for the current frame to be posted, so the caller blocks.
				this.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} 
		}
	}

	public class Gift {
		private float step;

		public float current;
		Path path;

		Bitmap bitmap;

		public Gift(Bitmap bitmap, int width, int height) {

			// The start is a distance along the path below half the height, and y never exceeds
			// that distance, so new gifts appear in the upper half.
			current = (float) (height * (Math.random() / 2));

			this.bitmap = bitmap;

			path = new Path();
			path.moveTo((float) (Math.random() * width), 0);
			// Six segments end at heights of one sixth through all of height, each at a random x;
			// the path starts on the top edge.
			for (float i = 1; i < 7; i++) {
				float nextX = (float) (Math.random() * width);
				float factor = i / 6;
				path.lineTo(nextX, height * factor);
			}

			// Pixels moved along the path per frame, from 5 up to 25.
			step = (float) (Math.random() * 20 + 5);
		}

		public Path getPath() {
			return path;
		}

		public Bitmap getBitmap() {
			return bitmap;
		}

		public float getStep() {
			return step;
		}

		public float getCurrent() {
			current += step;
			return current;
		}
	}
}
