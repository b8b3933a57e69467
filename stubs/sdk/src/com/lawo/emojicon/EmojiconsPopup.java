// Stand-in for the emojicon library's EmojiconsPopup (com.lawo.emojicon): a popup over the soft keyboard with an
// emoji grid and a backspace key; it watches the root view's layout to tell when the keyboard opens or closes.
package com.lawo.emojicon;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lawo.emojicon.emoji.Emojicon;

public class EmojiconsPopup extends PopupWindow implements ViewTreeObserver.OnGlobalLayoutListener {

	public interface OnEmojiconBackspaceClickedListener {
		void onEmojiconBackspaceClicked(View v);
	}

	public interface OnSoftKeyboardOpenCloseListener {
		void onKeyboardOpen(int keyBoardHeight);

		void onKeyboardClose();
	}

	/** A few dozen emoji: U+1F600 to U+1F62F. */
	private static final int FIRST_EMOJI = 0x1F600, EMOJI_COUNT = 48;

	private final View rootView;
	private final float density;
	private final EmojiconGridView mGridEmoji;
	private OnEmojiconBackspaceClickedListener onEmojiconBackspaceClickedListener;
	private OnSoftKeyboardOpenCloseListener onSoftKeyboardOpenCloseListener;
	private boolean isOpened = false;
	private boolean pendingOpen = false;

	public EmojiconsPopup(View rootView, Context context) {
		super(context);
		this.rootView = rootView;
		density = context.getResources().getDisplayMetrics().density;

		Emojicon[] emojicons = new Emojicon[EMOJI_COUNT];
		for (int i = 0; i < EMOJI_COUNT; i++) {
			emojicons[i] = new Emojicon(new String(Character.toChars(FIRST_EMOJI + i)));
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		TextView mTxtBackspace = new TextView(context);
		mTxtBackspace.setText("\u232B");
		mTxtBackspace.setTextSize(26);
		mTxtBackspace.setGravity(Gravity.END);
		mTxtBackspace.setPadding(0, 0, (int) (16 * density), 0);
		mTxtBackspace.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onEmojiconBackspaceClickedListener != null) {
					onEmojiconBackspaceClickedListener.onEmojiconBackspaceClicked(v);
				}
			}
		});
		mGridEmoji = new EmojiconGridView(context, emojicons);
		layout.addView(mTxtBackspace, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		layout.addView(mGridEmoji, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
		setContentView(layout);
		setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
		setHeight((int) (250 * density));
	}

	/** Starts watching the root view, so the popup learns the keyboard's height and open/close changes. */
	public void setSizeForSoftKeyboard() {
		rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
	}

	@Override
	public void onGlobalLayout() {
		Rect visible = new Rect();
		rootView.getWindowVisibleDisplayFrame(visible);
		int keyBoardHeight = rootView.getRootView().getHeight() - visible.bottom;
		if (keyBoardHeight > 100 * density) {
			setHeight(keyBoardHeight);
			if (!isOpened && onSoftKeyboardOpenCloseListener != null) {
				onSoftKeyboardOpenCloseListener.onKeyboardOpen(keyBoardHeight);
			}
			isOpened = true;
			if (pendingOpen) {
				pendingOpen = false;
				showAtBottom();
			}
		} else {
			if (isOpened && onSoftKeyboardOpenCloseListener != null) {
				onSoftKeyboardOpenCloseListener.onKeyboardClose();
			}
			isOpened = false;
		}
	}

	public void setOnSoftKeyboardOpenCloseListener(OnSoftKeyboardOpenCloseListener listener) {
		onSoftKeyboardOpenCloseListener = listener;
	}

	public void setOnEmojiconClickedListener(EmojiconGridView.OnEmojiconClickedListener listener) {
		mGridEmoji.setOnEmojiconClickedListener(listener);
	}

	public void setOnEmojiconBackspaceClickedListener(OnEmojiconBackspaceClickedListener listener) {
		onEmojiconBackspaceClickedListener = listener;
	}

	public boolean isKeyBoardOpen() {
		return isOpened;
	}

	public void showAtBottom() {
		showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}

	/** Shows the popup now if the keyboard is open, else as soon as it opens. */
	public void showAtBottomPending() {
		if (isKeyBoardOpen()) {
			showAtBottom();
		} else {
			pendingOpen = true;
		}
	}
}
