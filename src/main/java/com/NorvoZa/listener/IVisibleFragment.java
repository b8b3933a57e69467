/*
 * Callback that hands the currently visible support Fragment to its implementer.
 */
package com.NorvoZa.listener;

import android.support.v4.app.Fragment;

public interface IVisibleFragment {
    void getVisibleFragment(Fragment currentFragment);
}
