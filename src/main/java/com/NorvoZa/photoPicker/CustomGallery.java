package com.NorvoZa.photoPicker;

/**
 * One image on the device, by its file path.
 */
public class CustomGallery {

	private final String mSdcardPath;

	public CustomGallery(String sdcardPath) {
		mSdcardPath = sdcardPath;
	}

	public String getSdcardPath() {
		return mSdcardPath;
	}
}
