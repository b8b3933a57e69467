/*
 * getItemOffsets reserves one pixel below each row, and onDraw paints that gap in the line_gray
 * colour. The line spans the list's width minus its left and right padding.
 */
package com.NorvoZa.core;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.NorvoZa.R;

/**
 * Draws a 1px line under every row of a vertical list.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {

	private Paint mPaint = new Paint();

	public DividerDecoration(Context context) {
		mPaint.setColor(ContextCompat.getColor(context, R.color.line_gray));
	}

	@Override public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(0, 0, 0, 1);
	}

	@Override public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
		for (int i = 0; i < parent.getChildCount(); i++) {
			View child = parent.getChildAt(i);
			// The rectangle covers exactly the reserved pixel, from child.getBottom() to one pixel
			// below it; the decoration's onDraw runs before the rows are drawn.
			c.drawRect(parent.getPaddingLeft(), child.getBottom(), parent.getWidth() - parent.getPaddingRight(), child.getBottom() + 1, mPaint);
		}
	}
}
