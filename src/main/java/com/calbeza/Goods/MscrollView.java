/*
 * Reports a ScrollView's vertical offset to a listener during touch and after release, and keeps
 * reporting while a fling moves the view. On ACTION_UP it posts to its handler, which polls
 * getScrollY and re-posts until two reads match.
 */
package com.calbeza.Goods;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MscrollView extends ScrollView
{

	private OnScrollListener onScrollListener;
	private int lastScrollY;

	/**
	 * Polls every 5 ms while the offset keeps changing. Once a read equals lastScrollY it stops
	 * re-posting, and the listener still receives that final position.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{

			int scrollY = MscrollView.this.getScrollY();

			if (lastScrollY != scrollY)
			{
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			// 回调监听
			if (onScrollListener != null)
			{
				onScrollListener.onScroll(scrollY);
			}
		}

	};

	public MscrollView(Context context)
	{

		super(context, null);
	}

	public MscrollView(Context context, AttributeSet attrs)
	{

		super(context, attrs, 0);
	}

	public MscrollView(Context context, AttributeSet attrs, int defStyle)
	{

		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener onScrollListener)
	{

		this.onScrollListener = onScrollListener;
	}

	public interface OnScrollListener
	{

		public void onScroll(int scrollY);

	}

	@Override
	public boolean onTouchEvent(MotionEvent ev)
	{

		if (onScrollListener != null)
		{
			// Each touch event reports the current offset and records it as the baseline for
			// polling.
			lastScrollY = this.getScrollY();
			onScrollListener.onScroll(lastScrollY);

		}

		switch (ev.getAction())
		{
		case MotionEvent.ACTION_UP:
			// Polling starts 20 ms after the finger lifts, so it can follow a fling.
			handler.sendMessageDelayed(handler.obtainMessage(), 20);

			break;

		}

		return super.onTouchEvent(ev);

	}

}
