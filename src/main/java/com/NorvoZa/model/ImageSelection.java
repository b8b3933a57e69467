/*
 * Describes one chosen image: its path, whether it is the profile photo, an operation type, its
 * position and a gallery id. It has the same photo fields as GalleryList but no Comparable order.
 */
package com.NorvoZa.model;

public class ImageSelection {

    private String imagePath;
    /**
     * False by default, so an image is not the profile photo unless this is set.
     */
    private boolean isProfilePhoto = false;
    private int operationType;
    private int imagePosition;
    /**
     * Zero until set, the same as the int default.
     */
    private  int galleryId;

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public boolean isProfilePhoto() {
        return isProfilePhoto;
    }

    public void setIsProfilePhoto(boolean isProfilePhoto) {
        this.isProfilePhoto = isProfilePhoto;
    }

    public int getOperationType() {
        return operationType;
    }

    public void setOperationType(int operationType) {
        this.operationType = operationType;
    }

    public int getImagePosition() {
        return imagePosition;
    }

    public void setImagePosition(int imagePosition) {
        this.imagePosition = imagePosition;
    }

    public int getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(int galleryId) {
        this.galleryId = galleryId;
    }
}
