/*
 * Serializable record of one moment as shown in a list: its id, comment text, image string,
 * comment and like counts, like and comment flags, its Comment list, a date string, a block flag,
 * an upload flag and the image size. Each field is set and read one at a time through getters and
 * setters, with no validation. Counts, flags and dimensions default to 0 or false; only
 * isUploading is given false explicitly.
 */
package com.NorvoZa.model;

import java.io.Serializable;
import java.util.List;

public class MomentList implements Serializable{

    private int momentId;
    private String momentComment;
    private String momentImage;
    private int commentCount;
    private int likeCount;
    /**
     * Read through islike(), not isIslike().
     */
    private boolean islike;
    private boolean isComment;
    /**
     * Null until set. If the list is non-null, its Comment elements must be serializable for this
     * object to be serialized.
     */
    private List<Comment> momentCommentList;
    /**
     * Kept as a String; no date parsing happens here.
     */
    private String momentDate;
    private boolean isBLock;
    /**
     * Explicitly false; its setter is named setUploading, not setIsUploading.
     */
    private boolean isUploading = false;
    /**
     * Width and height share one declaration, and both are 0 until set.
     */
    private int imageWidth,imageHeight;

    public int getMomentId() {
        return momentId;
    }

    public void setMomentId(int momentId) {
        this.momentId = momentId;
    }

    public String getMomentComment() {
        return momentComment;
    }

    public void setMomentComment(String momentComment) {
        this.momentComment = momentComment;
    }

    public String getMomentImage() {
        return momentImage;
    }

    public void setMomentImage(String momentImage) {
        this.momentImage = momentImage;
    }

    public int getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(int commentCount) {
        this.commentCount = commentCount;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public boolean islike() {
        return islike;
    }

    public void setIslike(boolean islike) {
        this.islike = islike;
    }

    public boolean isComment() {
        return isComment;
    }

    public void setIsComment(boolean isComment) {
        this.isComment = isComment;
    }

    public List<Comment> getMomentCommentList() {
        return momentCommentList;
    }

    public void setMomentCommentList(List<Comment> momentCommentList) {
        this.momentCommentList = momentCommentList;
    }

    public String getMomentDate() {
        return momentDate;
    }

    public void setMomentDate(String momentDate) {
        this.momentDate = momentDate;
    }

    public boolean isBLock() {
        return isBLock;
    }

    public void setIsBLock(boolean isBLock) {
        this.isBLock = isBLock;
    }

    public boolean isUploading() {
        return isUploading;
    }

    public void setUploading(boolean uploading) {
        isUploading = uploading;
    }

    public int getImageHeight() {
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public int getImageWidth() {
        return imageWidth;
    }

    public void setImageWidth(int imageWidth) {
        this.imageWidth = imageWidth;
    }
}
