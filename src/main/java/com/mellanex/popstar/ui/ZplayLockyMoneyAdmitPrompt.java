package com.mellanex.popstar.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

/**
 * Shows a web page, such as the privacy policy or the terms of service, in a full-screen WebView.
 * Back closes it.
 */
public class ZplayLockyMoneyAdmitPrompt extends Activity {
	private static final String EXTRA_URL = "url";

	public static void launch(Activity activity, String url) {
		activity.startActivity(new Intent(activity, ZplayLockyMoneyAdmitPrompt.class).putExtra(EXTRA_URL, url));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.loadUrl(getIntent().getStringExtra(EXTRA_URL));
	}
}
