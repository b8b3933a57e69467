package com.NorvoZa.SpinWheelLib;

/**
 * Wheel scrolled listener interface.
 * <p>The onScrollingStarted() method is called when the wheel scrolling has just started.
 * <p>The onScrollingFinished() method is called when the wheel scrolling has just finished.
 *
 */
public interface OnWheelScrollListener {
    /**
     * Callback method to be invoked when scrolling started.
     * @param wheel the wheel view whose scrolling was started
     */
    public void onScrollingStarted(AbstractWheel wheel);

    /**
     * Callback method to be invoked when scrolling ended.
     * @param wheel the wheel view whose scrolling has ended
     */
    public void onScrollingFinished(AbstractWheel wheel);
}
