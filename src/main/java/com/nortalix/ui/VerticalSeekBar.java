/*
 * Stands the platform SeekBar upright by swapping width and height at measure and layout time and
 * by rotating the canvas when drawing. It replaces the touch handling with its own, which maps a
 * touch's y to a progress value. Touches never reach the parent's touch handling, so callers
 * register this class's own OnSeekBarChangeListener, which onTouchEvent and trackTouch call
 * directly.
 */
package com.nortalix.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar drawn bottom to top: the parent class lays it out and draws it as a horizontal bar
 * with width and height swapped, on a canvas turned by -90 degrees. Touches set the progress from
 * their height, 0 at the bottom and max at the top.
 */
public class VerticalSeekBar extends SeekBar {

	/**
	 * Told of touch moves with fromUser true; setProgress calls do not reach it.
	 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

		void onStartTrackingTouch(VerticalSeekBar seekBar);

		void onStopTrackingTouch(VerticalSeekBar seekBar);
	}

	private OnSeekBarChangeListener mListener;

	public VerticalSeekBar(Context context) {
		super(context);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// The parent gets the sizes swapped, so it lays out the track along what is, on screen,
		// the height.
		super.onSizeChanged(h, w, oldh, oldw);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		// The parent measured with the specs swapped, so its result is swapped back: for a 40 x
		// 300 view the parent measures 300 x 40, and the view reports 40 x 300.
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	protected synchronized void onDraw(Canvas c) {
		// A progress change places the thumb along getWidth(); lay it out along the height again.
		onSizeChanged(getWidth(), getHeight(), 0, 0);
		c.rotate(-90);
		// After the -90 degree turn the parent's x axis points up; shifting by -height puts its x
		// 0 at the bottom edge and x = height at the top.
		c.translate(-getHeight(), 0);
		super.onDraw(c);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (mListener != null) {
				mListener.onStartTrackingTouch(this);
			}
			trackTouch(event);
			break;
		case MotionEvent.ACTION_MOVE:
			trackTouch(event);
			break;
		case MotionEvent.ACTION_UP:
			trackTouch(event);
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (mListener != null) {
				mListener.onStopTrackingTouch(this);
			}
			break;
		}
		// Every touch is consumed, so the parent's drag handling never sees it.
		return true;
	}

	/**
	 * Turned, the parent class's left padding lies at the bottom and its right padding at the top.
	 */
	private void trackTouch(MotionEvent event) {
		// Example: height 300 with paddings 10 and 10 gives length 280; a touch at y 150 is 140
		// above the bottom of the track, so with max 100 the progress becomes round(100 * 140 /
		// 280) = 50. Touches past either end are clamped to 0..max by setProgress.
		int length = getHeight() - getPaddingLeft() - getPaddingRight();
		float fromBottom = getHeight() - getPaddingLeft() - event.getY();
		int old = getProgress();
		setProgress(Math.round(getMax() * fromBottom / length));
		// A touch that rounds to the current progress reports nothing; the listener only hears
		// real changes.
		if (mListener != null && getProgress() != old) {
			mListener.onProgressChanged(this, getProgress(), true);
		}
	}

}
