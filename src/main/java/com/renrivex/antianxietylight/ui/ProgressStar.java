/*
 * Custom view that draws a star in one of three states: empty, full, or loading. While loading, a
 * gradient arc sweeps clockwise from the top over the loading bitmap, and the empty star is drawn
 * over it. The view measures itself to the full star's size. Bitmaps are decoded in init and
 * recycled on detach, and the load state and percent survive a save and restore of view state.
 */
package com.renrivex.antianxietylight.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.renrivex.antianxietylight.R;

import unnamed.LoadState;

public class ProgressStar extends View {

	private Bitmap emptyStar;
	private Bitmap fullStar;
	private Bitmap loadingStar;

	private RectF bounds;
	private Paint paint;

	/**
	 * Chooses which drawing onDraw uses; restored from the saved Bundle.
	 */
	private LoadState state = LoadState.NOT_LOADED;
	/**
	 * Sets the arc sweep while loading; setLoadingProgress floors it at 0 but keeps values above
	 * 100.
	 */
	private int loadedPercent = 0;

	public ProgressStar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public ProgressStar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public ProgressStar(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		fullStar = BitmapFactory.decodeResource(getResources(),
				R.drawable.star_100);
		emptyStar = BitmapFactory.decodeResource(getResources(),
				R.drawable.star_0);
		loadingStar = BitmapFactory.decodeResource(getResources(),
				R.drawable.star_loading_0);

		// The stroke is 1/12 of the loading bitmap's width, and the bounds are inset by half a
		// stroke so the arc stays inside the bitmap. Example: width 120 gives stroke 10 and bounds
		// from 5 to 115. The width serves as the height too.
		int viewWidth = loadingStar.getWidth();
		float strokeWidth = viewWidth / 12f;
		bounds = new RectF(strokeWidth / 2f, strokeWidth / 2f, viewWidth
				- strokeWidth / 2f, viewWidth - strokeWidth / 2f);
		RadialGradient shader = new RadialGradient(viewWidth / 2f,
				viewWidth / 2f, viewWidth / 2f, 0xffA0C410, 0xffBFD23C,
				Shader.TileMode.CLAMP);

		paint = new Paint();
		paint.setStrokeWidth(strokeWidth);
		paint.setStyle(Paint.Style.STROKE);
		paint.setShader(shader);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	private void drawLoaded(Canvas canvas) {
		canvas.drawBitmap(fullStar, 0, 0, null);
	}

	private void drawEmpty(Canvas canvas) {
		canvas.drawBitmap(emptyStar, 0, 0, null);
	}

	/**
	 * Order matters: loading bitmap first, then the arc, then the empty star on top of both.
	 */
	private void drawLoading(Canvas canvas) {
		canvas.drawBitmap(loadingStar, 0, 0, null);
		drawProgressArc(canvas);
		canvas.drawBitmap(emptyStar, 0, 0, null);
	}

	private void drawProgressArc(Canvas canvas) {
		// 3.6 degrees per percent, so 50 gives 180. The arc starts at -90 degrees, which is twelve
		// o'clock. A sweep of 360 or more draws the full circle.
		int sweepAngle = (int) (3.6f * loadedPercent);
		canvas.drawArc(bounds, -90f, sweepAngle, false, paint);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// After a detach the bitmaps are null, so they are decoded again before the next measure
		// or draw.
		if (fullStar == null)
			init(getContext());
	}

	/**
	 * The bitmaps are recycled here, so a view attached again decodes them anew in
	 * onAttachedToWindow.
	 */
	@Override
	protected void onDetachedFromWindow() {
		fullStar.recycle();
		fullStar = null;
		emptyStar.recycle();
		emptyStar = null;
		loadingStar.recycle();
		loadingStar = null;
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		switch (state) {
		case LOADED:
			drawLoaded(canvas);
			break;
		case LOADING:
			drawLoading(canvas);
			break;
		case NOT_LOADED:
			drawEmpty(canvas);
			break;
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Ignores the measure specs and takes the full star bitmap's size, so the bitmaps must be
		// decoded before measuring.
		setMeasuredDimension(fullStar.getWidth(), fullStar.getHeight());
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Expects the Bundle made by onSaveInstanceState, with the same keys. setState then
		// redraws.
		super.onRestoreInstanceState(((Bundle) state).getParcelable("superState"));
		loadedPercent = ((Bundle) state).getInt("mLoadedPercent");
		this.state = (LoadState) ((Bundle) state).getSerializable("mState");
		setState(this.state);
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Bundle bundle = new Bundle();
		bundle.putParcelable("superState", super.onSaveInstanceState());
		bundle.putInt("mLoadedPercent", loadedPercent);
		bundle.putSerializable("mState", state);
		return bundle;
	}

	public void setLoadingProgress(int progress) {
		// Values of 0 or less become 0; anything above is stored as given.
		if (progress <= 0) {
			loadedPercent = 0;
		} else if (progress >= 100) {
			loadedPercent = progress;
		} else {
			loadedPercent = progress;
		}
		invalidate();
	}

	public void setState(LoadState state) {
		this.state = state;
		invalidate();
	}
}
