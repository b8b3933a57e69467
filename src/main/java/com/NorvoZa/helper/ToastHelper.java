/*
 * Shows short messages as toasts from the application context. The two displayInfo methods share
 * one static toast and cancel it before making a new one, so rapid calls replace the message
 * instead of queuing. The custom variants inflate item_custom_toast, set its font from
 * BaseApplication's typeface map and show a centred short toast. That toast is held only in a
 * local variable, so nothing here cancels it.
 */
package com.NorvoZa.helper;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.NorvoZa.BaseApplication;
import com.NorvoZa.R;
import com.NorvoZa.customView.GenericView;

public class ToastHelper {
    /**
     * Last toast shown by displayInfo, kept only so the next call can cancel it.
     */
    private static Toast toast = null;
    private static int duration = Toast.LENGTH_LONG;

    public static void displayInfo(String message) {
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(BaseApplication.getAppContext(), message,
                ToastHelper.duration);
        toast.show();
    }

    public static void displayInfo(String message, int gravity) {
        if (toast != null) {
            toast.cancel();
        }

        toast = Toast.makeText(BaseApplication.getAppContext(), message,
                ToastHelper.duration);
        // Gravity overrides the default position; zero offsets place the toast exactly at that
        // edge or centre.
        toast.setGravity(gravity, 0, 0);
        toast.show();
    }

    public static void displayCustomToast(String message) {
        // Inflated with no parent because a toast's view has none, so layout params from the XML
        // root are not applied.
        View mView = LayoutInflater.from(BaseApplication.getAppContext()).inflate(
                R.layout.item_custom_toast, null);
        TextView mTxtMessage = (TextView) GenericView.findViewById(mView,
                R.id.tv_txtMessage);
        // The key must match the path used when the typeface map was filled.
        mTxtMessage.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtMessage.setText(message);
        Toast toast = new Toast(BaseApplication.getAppContext());
        toast.setView(mView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }

    public static void displayCustomBlueToast(String message) {
        View mView = LayoutInflater.from(BaseApplication.getAppContext()).inflate(
                R.layout.item_custom_toast, null);
        TextView mTxtMessage = (TextView) GenericView.findViewById(mView,
                R.id.tv_txtMessage);
        // The only difference from displayCustomToast is that the message background is replaced
        // with blue_rectangle.
        mTxtMessage.setBackgroundResource(R.drawable.blue_rectangle);
        mTxtMessage.setTypeface(BaseApplication.mTypefaceMap.get("fonts/MyriadPro_LightSemiExt_0.otf"));
        mTxtMessage.setText(message);
        Toast toast = new Toast(BaseApplication.getAppContext());
        toast.setView(mView);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
