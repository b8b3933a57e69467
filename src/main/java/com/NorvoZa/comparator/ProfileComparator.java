/*
 * Sorts ItemList entries by ascending Rank: rank 1 comes before rank 2, and equal ranks compare as
 * 0.
 */
package com.NorvoZa.comparator;

import com.NorvoZa.model.ItemList;

import java.util.Comparator;

/**
 * This class used for sorting profile list
 */
public class ProfileComparator implements Comparator<ItemList> {

    @Override
    public int compare(ItemList first, ItemList second) {
        return first.Rank < second.Rank ? -1
                : first.Rank > second.Rank ? 1
                : 0;
    }
}
