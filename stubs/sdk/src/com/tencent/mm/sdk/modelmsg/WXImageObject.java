// Stand-in for the old WeChat SDK's WXImageObject (com.tencent.mm.sdk): an image shared to WeChat.
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

public class WXImageObject implements WXMediaMessage.IMediaObject {

	private final Bitmap mBitmap;

	public WXImageObject(Bitmap bitmap) {
		mBitmap = bitmap;
	}
}
