// Stand-in for the emojicon library's EmojiconTextView (com.lawo.emojicon): a TextView; emoji show as system emoji.
package com.lawo.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class EmojiconTextView extends TextView {

	public EmojiconTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
