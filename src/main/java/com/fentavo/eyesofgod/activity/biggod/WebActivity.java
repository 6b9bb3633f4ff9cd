/*
 * Shows the page named by the url extra of the launching intent in a ProgressWebView, under a
 * fixed title and a back button. initWebView configures the view, attaches CustomWebViewClient and
 * loads the page. The lifecycle methods forward resume and pause to the WebView and log an
 * analytics event on each resume.
 */
package com.fentavo.eyesofgod.activity.biggod;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebSettings;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fentavo.eyesofgod.BaseActivity;
import com.fentavo.eyesofgod.CustomWebViewClient;
import com.fentavo.eyesofgod.R;
import com.fentavo.eyesofgod.view.ProgressWebView;
import com.umeng.analytics.MobclickAgent;

public class WebActivity extends BaseActivity implements OnClickListener {
	private RelativeLayout backButton;
	private TextView titleText;
	private ProgressWebView webView;


	private void initWebView() {
		backButton = (RelativeLayout) findViewById(R.id.backAction);
		titleText = (TextView) findViewById(R.id.actionBarTitle);
		backButton.setOnClickListener(this);
		titleText.setText("详情");

		webView = (ProgressWebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		settings.setDefaultTextEncodingName("utf-8");
		settings.setDomStorageEnabled(true);
		// setMixedContentMode exists only from API 21, hence the version check; on those versions
		// mixed content is refused.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
		}
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		settings.setAllowFileAccess(true);
		settings.setSaveFormData(false);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setDatabaseEnabled(true);
		// The database and the app cache share the recordStatisticsWeb folder inside the app's
		// cache directory.
		settings.setDatabasePath(getCacheDir().getPath() + "/recordStatisticsWeb");
		settings.setAppCacheEnabled(true);
		settings.setAppCachePath(getCacheDir().getPath() + "/recordStatisticsWeb");
		// A cached copy is used whenever one is present, even if stale; the network is used only
		// on a cache miss.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setSavePassword(true);
		settings.setGeolocationEnabled(true);
		settings.setGeolocationDatabasePath(getFilesDir().getPath());
		webView.setWebViewClient(new CustomWebViewClient(this));
		Intent intent = getIntent();
		// A missing url extra yields null, which is passed to loadUrl as it is.
		String url = intent.getStringExtra("url");
		webView.loadUrl(url);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()) {
			case R.id.backAction:
				finish();
				break;
		}
	}

	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		initWebView();
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event) {
		// back navigates inside the page history before leaving the activity
		if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
			webView.goBack();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override protected void onResume() {
		super.onResume();
		webView.onResume();
		// Counts an "article" event each time the page returns to the foreground, not only when it
		// is first opened.
		MobclickAgent.onEvent(this, "article");
	}

	@Override protected void onPause() {
		super.onPause();
		webView.onPause();
	}
}
