/*
 * Describes one gallery photo with ids, a photo string, a profile-photo flag, an operation type
 * and a position. compareTo orders photos by that position, so sorting a list of them puts the
 * photos in position order.
 */
package com.NorvoZa.model;

public class GalleryList implements Comparable{

    private int Id;
    private int CustomerId ;
    private String Photo ;
    /**
     * False by default, so a photo is not the profile photo unless this is set.
     */
    private boolean IsProfilephoto = false;
    private int operationType;
    private int imagePosition;


    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getCustomerId() {
        return CustomerId;
    }

    public void setCustomerId(int customerId) {
        CustomerId = customerId;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public boolean isProfilephoto() {
        return IsProfilephoto;
    }

    public void setIsProfilephoto(boolean isProfilephoto) {
        IsProfilephoto = isProfilephoto;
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

    @Override
    public String toString() {
        // Includes every field, so each photo can be logged in full.
        return "GalleryList{" +
                "Id=" + Id +
                ", CustomerId=" + CustomerId +
                ", Photo='" + Photo + '\'' +
                ", IsProfilephoto=" + IsProfilephoto +
                ", operationType=" + operationType +
                ", imagePosition=" + imagePosition +
                '}';
    }

    /**
     * Sorts in ascending order of imagePosition by returning the difference of the two positions.
     * For example, 2 against 5 gives -3, so position 2 comes first, and equal positions give 0.
     * Because it uses the raw Comparable, passing anything that is not a GalleryList throws a
     * ClassCastException at the cast.
     */
    @Override
    public int compareTo(Object another) {
        int compareage=((GalleryList)another).getImagePosition();
        return this.getImagePosition() - compareage;
    }
}
