package com.NorvoZa.comparator;

import com.NorvoZa.model.ParticipantsList;

import java.util.Comparator;

/**
 * This class used for sorting contest participants by like count
 */
public class SelfiContestComparator implements Comparator<ParticipantsList> {

    @Override
    public int compare(ParticipantsList second, ParticipantsList first) {
        // The parameters are declared in swapped order, so this sorts by like count descending: a
        // participant with 10 likes comes before one with 3.
        return first.getLikeCount() < second.getLikeCount() ? -1
                : first.getLikeCount() > second.getLikeCount() ? 1
                : 0;
    }
}
