/*
 * A ViewPager inside a FrameLayout, driven by a Runnable that reposts itself on a Handler.
 * setImageResources copies the ads, installs a new adapter and restarts the timer, and
 * onDetachedFromWindow stops it. The adapter builds one ImageView per page on demand and gives
 * both image loading and taps to the same listener, so a listener must be set before any page is
 * built.
 */
package com.calbeza.Image;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Ads paged in a ViewPager that moves on to the next one by itself every few seconds. A tap on an
 * ad calls the listener's onImageClick; the listener also loads each image.
 */
public class ImageCycleView extends FrameLayout {
	private static final long CYCLE_MS = 3000;
	private final ViewPager mPager;
	private final Handler mHandler = new Handler();
	private ArrayList<ADInfo> mInfos = new ArrayList<ADInfo>();
	private ImageCycleViewListener mListener;

	private final Runnable mCycle = new Runnable() {
		@Override
		public void run() {
			// With 3 ads on page 2, (2 + 1) % 3 = 0, so the cycle wraps back to the first ad; with
			// 0 or 1 ads nothing moves, but the timer keeps reposting.
			if (mInfos.size() > 1) {
				mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mInfos.size());
			}
			mHandler.postDelayed(this, CYCLE_MS);
		}
	};

	public ImageCycleView(Context context) {
		this(context, null);
	}

	public ImageCycleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mPager = new ViewPager(context);
		addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setImageResources(ArrayList<ADInfo> infos, ImageCycleViewListener listener) {
		mInfos = new ArrayList<ADInfo>(infos);
		mListener = listener;
		mPager.setAdapter(new AdAdapter());
		// Removing any pending run first stops a second call from leaving two runnables posted,
		// which would turn the pages twice as often.
		mHandler.removeCallbacks(mCycle);
		mHandler.postDelayed(mCycle, CYCLE_MS);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Without this the Handler would keep reposting mCycle after the view has left the window.
		mHandler.removeCallbacks(mCycle);
		super.onDetachedFromWindow();
	}

	private class AdAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return mInfos.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the ImageView itself as the page key, so matching by
			// identity is enough.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			final ImageView imageView = new ImageView(getContext());
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					mListener.onImageClick(mInfos.get(position), position, imageView);
				}
			});
			container.addView(imageView);
			mListener.displayImage(mInfos.get(position).getUrl(), imageView);
			return imageView;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The page key is the view, so removing it undoes the addView made in instantiateItem.
			container.removeView((View) object);
		}
	}

	public interface ImageCycleViewListener {
		void displayImage(String imageURL, ImageView imageView);

		void onImageClick(ADInfo info, int position, View imageView);
	}
}
