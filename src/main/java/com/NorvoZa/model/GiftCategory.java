/*
 * Holds one gift category: an id, a title, a sort order and its list of Gifts, each with a plain
 * getter and setter.
 */
package com.NorvoZa.model;

import java.util.List;

public class GiftCategory {

    private int giftCategoryId;
    private String CategoryTitle;
    /**
     * Only stored here; nothing in this class sorts by it.
     */
    private int sortorder;


    /**
     * Null until setGiftList is called, and the getter returns the stored list itself.
     */
    private List<Gifts> giftList;


    public List<Gifts> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<Gifts> giftList) {
        this.giftList = giftList;
    }

    public int getGiftCategoryId() {
        return giftCategoryId;
    }

    public void setGiftCategoryId(int giftCategoryId) {
        this.giftCategoryId = giftCategoryId;
    }

    public int getSortorder() {
        return sortorder;
    }

    public void setSortorder(int sortorder) {
        this.sortorder = sortorder;
    }

    public String getCategoryTitle() {
        return CategoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        CategoryTitle = categoryTitle;
    }
}
