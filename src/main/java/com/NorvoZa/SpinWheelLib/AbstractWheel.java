/*
 * A vertical wheel of VISIBLE_ITEMS rows whose children are rebuilt from a WheelViewAdapter around
 * mCurrentItem whenever the adapter, the current item or the cyclic flag changes. Touches go
 * through onTouchEvent: a drag past the touch slop adds pixels to mOffset, dragBy turns whole item
 * heights into item steps and scrolls the view by the rest, and lifting the finger snaps through
 * finishScroll. A tap outside the middle row takes one step. Listeners hear started and then
 * finished for a drag or a tap step, while setCurrentItem changes the item without notifying them.
 */
package com.NorvoZa.SpinWheelLib;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker: shows the current item in the middle with two items above and below.
 * Dragging moves through the items one item height at a time; a tap above or below the middle
 * moves one item up or down. Scrolling listeners hear when a move starts and when it ends.
 */
public class AbstractWheel extends LinearLayout {

	private static final int VISIBLE_ITEMS = 5;
	/**
	 * Index of the middle row: 2 for five rows, so the rows show current-2 through current+2.
	 */
	private static final int HALF = VISIBLE_ITEMS / 2;

	private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
	/**
	 * Registered on the adapter in setViewAdapter, so any data change redraws the rows.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			rebuild();
		}

		@Override
		public void onInvalidated() {
			rebuild();
		}
	};
	private final int mTouchSlop;
	private WheelViewAdapter mAdapter;
	private int mCurrentItem;
	private boolean mCyclic;
	private boolean mScrolling;
	private float mDownY;
	private float mLastY;
	/** Pixels dragged past the current item; positive towards later items. */
	private float mOffset;

	public AbstractWheel(Context context) {
		this(context, null);
	}

	public AbstractWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setViewAdapter(WheelViewAdapter adapter) {
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		rebuild();
	}

	public int getCurrentItem() {
		return mCurrentItem;
	}

	public void setCurrentItem(int index) {
		setCurrentItem(index, false);
	}

	/** The wheel always moves to the item at once, also when an animated move is asked for. */
	public void setCurrentItem(int index, boolean animated) {
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		// Cyclic wraps negatives too: with 10 items, -1 gives ((-1 % 10) + 10) % 10 = 9 and 23
		// gives 3; otherwise the index is clamped, so 23 gives 9.
		index = mCyclic ? ((index % count) + count) % count : Math.max(0, Math.min(index, count - 1));
		if (index != mCurrentItem) {
			mCurrentItem = index;
			rebuild();
		}
	}

	public void setCyclic(boolean cyclic) {
		mCyclic = cyclic;
		rebuild();
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		mScrollingListeners.add(listener);
	}

	private int itemsCount() {
		return mAdapter == null ? 0 : mAdapter.getItemsCount();
	}

	/** Fills the visible rows from the adapter around the current item, reusing the old rows. */
	private void rebuild() {
		// The old rows are saved before removeAllViews so the adapter can rebind each one as
		// convertView at the same position instead of creating new ones.
		View[] old = new View[getChildCount()];
		for (int i = 0; i < old.length; i++) {
			old[i] = getChildAt(i);
		}
		removeAllViews();
		int count = itemsCount();
		if (count == 0) {
			return;
		}
		// Keeps the index valid after the adapter shrinks, e.g. 7 becomes 4 when only five items
		// remain.
		mCurrentItem = Math.max(0, Math.min(mCurrentItem, count - 1));
		for (int i = 0; i < VISIBLE_ITEMS; i++) {
			int index = mCurrentItem - HALF + i;
			if (mCyclic) {
				index = ((index % count) + count) % count;
			}
			View convertView = i < old.length ? old[i] : null;
			// Without wrapping, rows before the first or after the last item get the adapter's
			// empty item; a cyclic wheel with fewer than five items shows the same item on several
			// rows.
			View item = index >= 0 && index < count ? mAdapter.getItem(index, convertView, this)
					: mAdapter.getEmptyItem(convertView, this);
			item.setAlpha(i == HALF ? 1f : 0.4f);
			addView(item);
		}
	}

	private boolean canMove(int step) {
		int index = mCurrentItem + step;
		return mCyclic || (index >= 0 && index < itemsCount());
	}

	private void move(int step) {
		int count = itemsCount();
		// Callers check canMove first; the modulo matters for a cyclic wheel, where stepping 1
		// from item 9 of 10 gives 0.
		mCurrentItem = ((mCurrentItem + step) % count + count) % count;
	}

	private int itemHeight() {
		// Falls back to a fifth of the wheel's height until the middle row exists; the floor of 1
		// keeps the loops in dragBy from spinning on a zero height before layout.
		int height = getChildCount() > HALF ? getChildAt(HALF).getHeight() : getHeight() / VISIBLE_ITEMS;
		return Math.max(1, height);
	}

	private void dragBy(float dy) {
		mOffset += dy;
		int height = itemHeight();
		boolean changed = false;
		// Example with 60 px items: an offset of 130 steps twice and keeps 10 px, which scrollTo
		// shows as a partial shift.
		while (mOffset >= height && canMove(1)) {
			move(1);
			mOffset -= height;
			changed = true;
		}
		while (mOffset <= -height && canMove(-1)) {
			move(-1);
			mOffset += height;
			changed = true;
		}
		// At either end of a non-cyclic wheel the leftover offset is dropped, so the rows never
		// slide past the first or last item.
		if ((mOffset > 0 && !canMove(1)) || (mOffset < 0 && !canMove(-1))) {
			mOffset = 0;
		}
		if (changed) {
			rebuild();
		}
		scrollTo(0, Math.round(mOffset));
	}

	private void notifyScrolling(boolean started) {
		// Iterates over a copy so a listener may add listeners while being notified.
		for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
			if (started) {
				listener.onScrollingStarted(this);
			} else {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Every touch is taken from the children, so the rows never get their own touches.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || itemsCount() == 0) {
			// Returning false on ACTION_DOWN means the rest of that gesture is not delivered to
			// this view.
			return false;
		}
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				mDownY = y;
				mLastY = y;
				if (getParent() != null) {
					// Keeps a scrolling parent from taking over the vertical drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				if (!mScrolling && Math.abs(y - mDownY) > mTouchSlop) {
					mScrolling = true;
					notifyScrolling(true);
				}
				if (mScrolling) {
					// A finger moving up makes mLastY - y positive, which moves towards later
					// items.
					dragBy(mLastY - y);
				}
				mLastY = y;
				break;
			case MotionEvent.ACTION_UP:
				if (mScrolling) {
					// Snaps to the nearer item.
					int step = mOffset > itemHeight() / 2f ? 1 : mOffset < -itemHeight() / 2f ? -1 : 0;
					// E.g. with 60 px items an offset of 35 is past 30 and steps one item forward,
					// while 20 stays on the current item.
					finishScroll(step);
				} else {
					float middle = getHeight() / 2f;
					// Example: a 300 px wheel with 60 px rows has its middle row between 120 and
					// 180; a tap at y 100 steps back one item, at y 200 forward, and inside the
					// middle row nothing moves.
					int step = y < middle - itemHeight() / 2f ? -1 : y > middle + itemHeight() / 2f ? 1 : 0;
					if (step != 0 && canMove(step)) {
						// A tap never passed the slop, so started is sent here to pair with the
						// finished that finishScroll sends.
						notifyScrolling(true);
						finishScroll(step);
					}
				}
				break;
			case MotionEvent.ACTION_CANCEL:
				if (mScrolling) {
					finishScroll(0);
				}
				break;
		}
		return true;
	}

	private void finishScroll(int step) {
		if (step != 0 && canMove(step)) {
			move(step);
			rebuild();
		}
		// The offset and scroll are reset in every case, so a cancelled drag springs back to the
		// current item.
		mOffset = 0;
		scrollTo(0, 0);
		mScrolling = false;
		notifyScrolling(false);
	}
}
