/*
 * Serializable record of one moment: an id, a comment text and an image string, each with a getter
 * and setter. MomentList carries these same three fields plus counts, flags and comments.
 */
package com.NorvoZa.model;

import java.io.Serializable;

public class Moment implements Serializable{

    /**
     * Zero until set.
     */
    private int momentId;
    private String momentComment;
    private String momentImage;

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
}
