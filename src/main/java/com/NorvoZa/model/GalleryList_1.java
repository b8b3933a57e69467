package com.NorvoZa.model;

/**
 * A gallery photo of another customer's profile: the same JSON as GalleryList, read through
 * isProfilePhoto().
 */
public class GalleryList_1 extends GalleryList {

	public boolean isProfilePhoto() {
		return isProfilephoto();
	}
}
