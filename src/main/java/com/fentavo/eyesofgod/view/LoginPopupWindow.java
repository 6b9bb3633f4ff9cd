/*
 * A popup window that is as wide as its parent and as tall as its content.
 */
package com.fentavo.eyesofgod.view;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 登录弹窗，内容为 form_login_window，按钮监听由 MainActivity 设置
 */
public class LoginPopupWindow extends PopupWindow {

    public LoginPopupWindow(Activity activity, View contentView) {
        // Full width, content height and focusable set to true, so the popup takes touch and key
        // input while it is shown.
        super(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }
}
