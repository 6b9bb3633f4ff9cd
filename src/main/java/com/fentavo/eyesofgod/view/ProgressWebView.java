/*
 * A WebView with a 5-pixel horizontal ProgressBar added as a child and a ProgressChromeClient
 * installed to update it. The bar starts at the top-left through AbsoluteLayout params, and
 * onScrollChanged moves it to the scroll offset so it stays at the top of the visible area.
 */
package com.fentavo.eyesofgod.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import com.fentavo.eyesofgod.R;

/**
 * 有进度条的webview
 */

public class ProgressWebView extends WebView {
    ProgressBar progressBar;


    @SuppressWarnings("deprecation")
    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        Drawable drawable = context.getResources().getDrawable(R.drawable.progress_bar_states);
        progressBar.setProgressDrawable(drawable);
        progressBar.setLayoutParams(new AbsoluteLayout.LayoutParams(
                AbsoluteLayout.LayoutParams.FILL_PARENT, 5, 0, 0));
        addView(progressBar);

        // If another WebChromeClient is installed later it replaces this one, and the bar stops
        // receiving progress.
        setWebChromeClient(new ProgressChromeClient(this));
    }


    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Example: after scrolling down 300 pixels t is 300, so the bar is placed at content y
        // 300, which is the top edge of the viewport.
        AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) progressBar.getLayoutParams();
        lp.x = l;
        lp.y = t;
        progressBar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }


}
