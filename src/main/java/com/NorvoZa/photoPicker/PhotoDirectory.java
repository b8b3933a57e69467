package com.NorvoZa.photoPicker;

import java.util.ArrayList;
import java.util.List;

/**
 * The images of one folder of the device, newest first.
 */
public class PhotoDirectory {

	private final List<CustomGallery> mPhotos = new ArrayList<CustomGallery>();

	public List<CustomGallery> getPhotos() {
		return mPhotos;
	}
}
