/*
 * Holds one option item in public fields for text, key, colour, ids, a length limit, search and
 * multi-select flags, its Values and a rank.
 */
package com.NorvoZa.model;

import java.util.List;

public class ItemList implements Comparable{

    public String userText;
    public String Key;
    public String Bgcolor;
    public int OptionId;
    public int Maxlength;
    public boolean isShowSearch;
    public int ParameterId;
    public List<Values> Value;
    public boolean isMultiSelect;
    public int Rank;

    /**
     * Sorts in ascending order of Rank; for example, 1 comes before 4 because 1 - 4 = -3.
     */
    @Override
    public int compareTo(Object another) {
        int compareage=((ItemList)another).Rank;
        return this.Rank-compareage;
    }
}
