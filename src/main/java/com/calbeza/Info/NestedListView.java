/*
 * Only measuring changes: the height limit the parent passes is swapped out before ListView
 * measures itself.
 */
package com.calbeza.Info;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * A ListView that is as tall as all its rows, so that it shows every row inside a ScrollView.
 */
public class NestedListView extends ListView {
	public NestedListView(Context context) {
		super(context);
	}

	public NestedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// AT_MOST with Integer.MAX_VALUE >> 2, which still fits a MeasureSpec's size bits, lets
		// ListView total every row into its height.
		super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST));
	}
}
