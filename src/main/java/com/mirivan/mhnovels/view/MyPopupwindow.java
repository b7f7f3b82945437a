/*
 * Inflates the sign-in popup layout into a wrap-content PopupWindow and shows it below the anchor.
 * No reference to the window is kept, so it lives until it is dismissed.
 */
package com.mirivan.mhnovels.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.mirivan.mhnovels.R;

/**
 * Tells under the sign-in button that the sign-in succeeded; a touch outside closes it.
 */
public class MyPopupwindow {

    public static void showPopupWindow(Context context, View anchor) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_qiandao, null);
        PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Because the window was made focusable in the constructor and is outside-touchable here,
        // a touch outside it dismisses it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(anchor);
    }
}
