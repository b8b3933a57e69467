// Stand-in for the emojicon library's EmojiconEditText (com.lawo.emojicon): an EditText; emoji show as system emoji.
package com.lawo.emojicon;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class EmojiconEditText extends EditText {

	public EmojiconEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
