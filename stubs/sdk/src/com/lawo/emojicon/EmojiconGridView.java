// Stand-in for the emojicon library's EmojiconGridView (com.lawo.emojicon): a grid of emoji that reports the tapped one.
package com.lawo.emojicon;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.lawo.emojicon.emoji.Emojicon;

public class EmojiconGridView extends GridView {

	public interface OnEmojiconClickedListener {
		void onEmojiconClicked(Emojicon emojicon);
	}

	private OnEmojiconClickedListener onEmojiconClickedListener;

	public EmojiconGridView(Context context, Emojicon[] emojicons) {
		super(context);
		setNumColumns(8);
		setAdapter(new ArrayAdapter<Emojicon>(context, 0, emojicons) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView mTxtEmoji = convertView == null ? new TextView(getContext()) : (TextView) convertView;
				mTxtEmoji.setGravity(Gravity.CENTER);
				mTxtEmoji.setTextSize(26);
				mTxtEmoji.setText(getItem(position).getEmoji());
				return mTxtEmoji;
			}
		});
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (onEmojiconClickedListener != null) {
					onEmojiconClickedListener.onEmojiconClicked((Emojicon) parent.getItemAtPosition(position));
				}
			}
		});
	}

	public void setOnEmojiconClickedListener(OnEmojiconClickedListener listener) {
		onEmojiconClickedListener = listener;
	}
}
