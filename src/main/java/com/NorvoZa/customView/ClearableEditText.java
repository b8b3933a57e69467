/*
 * Shows a cross icon as the right compound drawable only while the text is non-empty:
 * onTextChanged calls updateClear, which sets or removes it and keeps the other three drawables.
 * onTouchEvent treats any touch in the strip just left of the right padding as a hit on the cross.
 * On finger-up it empties the text and notifies the optional Listener.
 */
package com.NorvoZa.customView;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.PathShape;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * EditText with a cross at its right end while it holds text; a tap on the cross empties the
 * field and tells the listener.
 */
public class ClearableEditText extends EditText {

	public interface Listener {
		void didClearText();
	}

	private ShapeDrawable mClear;
	private Listener mListener;

	public ClearableEditText(Context context) {
		super(context);
		init();
	}

	public ClearableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		Path cross = new Path();
		cross.moveTo(2, 2);
		cross.lineTo(8, 8);
		cross.moveTo(8, 2);
		cross.lineTo(2, 8);
		// The cross is drawn in a 10x10 path space, and PathShape scales it to the drawable's
		// bounds, a 20dp square set below.
		mClear = new ShapeDrawable(new PathShape(cross, 10, 10));
		int size = (int) (20 * getResources().getDisplayMetrics().density);
		mClear.setIntrinsicWidth(size);
		mClear.setIntrinsicHeight(size);
		mClear.getPaint().setStyle(Paint.Style.STROKE);
		mClear.getPaint().setStrokeWidth(1);
		mClear.getPaint().setAntiAlias(true);
		mClear.getPaint().setColor(0xFF888888);
		// setCompoundDrawables draws a drawable with its existing bounds, so without these bounds
		// the cross would have zero size.
		mClear.setBounds(0, 0, size, size);
		updateClear();
	}

	public void setListener(Listener listener) {
		mListener = listener;
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
		super.onTextChanged(text, start, lengthBefore, lengthAfter);
		// Also called from the EditText constructor, before the cross exists.
		if (mClear != null) {
			updateClear();
		}
	}

	private void updateClear() {
		setCompoundDrawables(getCompoundDrawables()[0], getCompoundDrawables()[1],
				length() > 0 ? mClear : null, getCompoundDrawables()[3]);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The whole gesture in the cross strip is consumed, so the cursor does not move there.
		// setText("") triggers onTextChanged, which removes the cross again.
		if (length() > 0 && event.getX() >= getWidth() - getPaddingRight() - mClear.getIntrinsicWidth()) {
			if (event.getActionMasked() == MotionEvent.ACTION_UP) {
				setText("");
				if (mListener != null) {
					mListener.didClearText();
				}
			}
			return true;
		}
		return super.onTouchEvent(event);
	}
}
