/*
 * Base WebViewClient for the internal browser that keeps the Entry it was built with in a
 * protected final field, so subclasses can reach that Entry from WebView callbacks.
 */
package com.fennorix.app.addin.browser;

import android.webkit.WebViewClient;

import com.fennorix.app.entry.Entry;

/**
 * WebViewClient of the internal browser; BrowserSettingPlugin overrides its callbacks.
 */
public class MyWebViewClient extends WebViewClient {
	protected final Entry entry;

	public MyWebViewClient(Entry entry) {
		this.entry = entry;
	}
}
