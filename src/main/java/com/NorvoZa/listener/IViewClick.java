/*
 * Callback that passes on the clicked View to its implementer.
 */
package com.NorvoZa.listener;

import android.view.View;

public interface IViewClick {
    void onClickEvent(View view);
}
