// Stand-in for the emojicon library's Emojicon (com.lawo.emojicon.emoji): one emoji of the emoji popup.
package com.lawo.emojicon.emoji;

public class Emojicon {

	private final String emoji;

	public Emojicon(String emoji) {
		this.emoji = emoji;
	}

	public String getEmoji() {
		return emoji;
	}
}
