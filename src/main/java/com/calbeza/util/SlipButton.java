/*
 * Draws a pill-shaped on/off switch and flips it on each finished touch. onTouchEvent turns
 * ACTION_UP into performClick, which inverts mChecked through setCheck and then tells the listener
 * the new state. setCheck on its own only redraws.
 */
package com.calbeza.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * An on/off switch. setCheck sets it quietly; a flip by the user tells the OnChangedListener.
 */
public class SlipButton extends View {
	private boolean mChecked;
	private OnChangedListener mListener;
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF mTrack = new RectF();

	public SlipButton(Context context) {
		super(context);
	}

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setCheck(boolean checked) {
		mChecked = checked;
		invalidate();
	}

	public void SetOnChangedListener(OnChangedListener listener) {
		mListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			performClick();
		}
		// Returning true for every action, ACTION_DOWN included, keeps the rest of the gesture
		// coming to this view, so the ACTION_UP arrives.
		return true;
	}

	@Override
	public boolean performClick() {
		super.performClick();
		setCheck(!mChecked);
		if (mListener != null) {
			mListener.OnChanged(mChecked);
		}
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float h = getHeight();
		mTrack.set(0, 0, getWidth(), h);
		mPaint.setColor(mChecked ? Color.rgb(0x4c, 0xaf, 0x50) : Color.rgb(0xbd, 0xbd, 0xbd));
		canvas.drawRoundRect(mTrack, h / 2, h / 2, mPaint);
		mPaint.setColor(Color.WHITE);
		// The knob sits at the left end when off and at the right end when on, with a radius 2 px
		// under half the height; on a 120×40 view it is centred at x 20 or 100, y 20, radius 18.
		canvas.drawCircle(mChecked ? getWidth() - h / 2 : h / 2, h / 2, h / 2 - 2, mPaint);
	}

	public interface OnChangedListener {
		void OnChanged(boolean CheckState);
	}
}
