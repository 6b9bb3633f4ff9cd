/*
 * Drives ProgressWebView's progress bar from page-load progress: below 100 it makes the bar
 * visible and sets its value, and at 100 it hides the bar.
 */
package com.fentavo.eyesofgod.view;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 加载网页时显示进度条
 */

public class ProgressChromeClient extends WebChromeClient {

    final ProgressWebView webView;

    public ProgressChromeClient(ProgressWebView webView){
       this.webView = webView;
    }

    @Override
    public void onProgressChanged(WebView view, final int newProgress) {
        if (newProgress == 100) {
            webView.progressBar.setVisibility(View.GONE);
        } else {
            // Example: when a new load reports 10 after the previous page reached 100, the bar is
            // GONE, so it is shown again and set to 10.
            if (webView.progressBar.getVisibility() == View.GONE) {
                webView.progressBar.setVisibility(View.VISIBLE);
            }
            webView.progressBar.setProgress(newProgress);
        }

        super.onProgressChanged(view, newProgress);
    }
}
