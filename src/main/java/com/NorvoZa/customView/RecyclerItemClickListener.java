/*
 * Looks at touch events before the RecyclerView handles them. The GestureDetector's onSingleTapUp
 * returns true, so onTouchEvent is true only on the finger-up that ends a tap. On that event the
 * row under the point and its adapter position go to the listener. It never intercepts, so
 * scrolling and the rows' own touch handling carry on.
 */
package com.NorvoZa.customView;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on a row of the RecyclerView it is added to, with the row's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}

	private final OnItemClickListener mListener;
	private final GestureDetector mGestureDetector;

	public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
		mListener = listener;
		mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				return true;
			}
		});
	}

	@Override
	public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
		View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
		if (child != null && mListener != null && mGestureDetector.onTouchEvent(e)) {
			int position = recyclerView.getChildAdapterPosition(child);
			// NO_POSITION is returned for a row that is being removed, or is not yet laid out
			// after an adapter change; such taps are dropped.
			if (position != RecyclerView.NO_POSITION) {
				mListener.onItemClick(child, position);
			}
		}
		return false;
	}

	@Override
	public void onTouchEvent(RecyclerView recyclerView, MotionEvent e) {
	}

	@Override
	public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
	}
}
