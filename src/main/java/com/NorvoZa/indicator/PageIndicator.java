/*
 * Declares a pager indicator that attaches to a ViewPager, receives its page-change callbacks, and
 * can pass them on to a separate listener.
 */
package com.NorvoZa.indicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {

    void setViewPager(ViewPager view);

    void setViewPager(ViewPager view, int initialPosition);

    void notifyDataSetChanged();

    void setCurrentItem(int item);
    
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);

}
