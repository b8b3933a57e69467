/*
 * Supplies one row per integer from mMinValue to mMaxValue for a wheel, each labelled through
 * getItemText. bind reuses the wheel's recycled row or makes one from the item layout or a plain
 * TextView, then writes the label and typeface into it. The wheel subscribes for data changes
 * through the DataSetObservable held here.
 */
package com.NorvoZa.SpinWheelLib;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Wheel adapter for the whole numbers min..max, each shown with a String.format pattern.
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private final Context mContext;
	private final int mMinValue;
	private final int mMaxValue;
	private final String mFormat;
	private final DataSetObservable mObservable = new DataSetObservable();
	private int mItemResource;
	private int mItemTextResource;
	private Typeface mTypeface;

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		mContext = context;
		mMinValue = minValue;
		mMaxValue = maxValue;
		mFormat = format;
	}

	public CharSequence getItemText(int index) {
		// Out-of-range indexes give null, which setText shows as an empty row.
		if (index < 0 || index >= getItemsCount()) {
			return null;
		}
		// Example: min 1 with index 4 gives 5, shown as "5" when no format is set.
		int value = mMinValue + index;
		return mFormat != null ? String.format(mFormat, value) : Integer.toString(value);
	}

	/** Layout of one item; 0 uses a plain centred TextView. */
	public void setItemResource(int itemResource) {
		mItemResource = itemResource;
	}

	/** Id of the TextView inside the item layout; 0 when the layout itself is the TextView. */
	public void setItemTextResource(int itemTextResource) {
		mItemTextResource = itemTextResource;
	}

	public void setTextTypeface(Typeface typeface) {
		mTypeface = typeface;
	}

	@Override
	public int getItemsCount() {
		// Both ends count, so 1..12 gives 12; a max below the min gives 0, an empty wheel.
		return Math.max(0, mMaxValue - mMinValue + 1);
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		return bind(convertView, parent, getItemText(index));
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return bind(convertView, parent, "");
	}

	private View bind(View convertView, ViewGroup parent, CharSequence text) {
		View view = convertView;
		if (view == null) {
			if (mItemResource != 0) {
				view = LayoutInflater.from(mContext).inflate(mItemResource, parent, false);
			} else {
				TextView textView = new TextView(mContext);
				textView.setGravity(Gravity.CENTER);
				textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
				// This padding is in pixels and is not scaled for screen density.
				textView.setPadding(0, 10, 0, 10);
				view = textView;
			}
		}
		// When the id is not found in the row, or the row is not a TextView, the row is returned
		// without its text being set.
		TextView textView = mItemTextResource != 0 ? (TextView) view.findViewById(mItemTextResource)
				: view instanceof TextView ? (TextView) view : null;
		if (textView != null) {
			textView.setText(text);
			// A null typeface leaves a recycled row with the typeface it already had.
			if (mTypeface != null) {
				textView.setTypeface(mTypeface);
			}
		}
		return view;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}
}
