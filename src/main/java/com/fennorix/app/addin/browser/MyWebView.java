/*
 * WebView subclass that exposes an InJavaScriptLocalObj to pages as local_obj. When the Play Store
 * app is installed, it sends store links to Browser instead of loading them. It fires one optional
 * PageChangedEvent after each loadUrl and before each reload, goBack, goForward and destroy.
 */
package com.fennorix.app.addin.browser;

import android.os.Build;
import android.webkit.WebView;
import android.widget.Toast;

import com.fennorix.app.entry.Entry;
import com.fennorix.app.util.Utils;

public class MyWebView extends WebView {
	private Entry entry;
	private PageChangedEvent pageChangedEvent;

	/**
	 * 页面变更事件
	 */
	public interface PageChangedEvent{
		void pageChanged();
	}

	public MyWebView(Entry entry) {
		super(entry);
		this.entry = entry;
		// The object's constructor sets this view's page-changed listener, so the hook works even
		// on systems where the interface is not registered.
		InJavaScriptLocalObj localObj = new InJavaScriptLocalObj(entry, this);
		// 仅在支持 @JavascriptInterface 限定导出方法的系统版本上注册 JS 接口
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			addJavascriptInterface(localObj, "local_obj");
		}
	}

	@Override
	public void loadUrl(String url) {
		try {
			// With the Play Store app, store links are cut at the first '&' and handed to Browser,
			// which adds its own referrer: ...?id=x&y=1 becomes ...?id=x. Without it they load here.
			if(Utils.checkGooglePlayInstalled(entry) && (url.startsWith("market://") || url.startsWith("https://play.google.com/store/apps/details?id="))){
				try {
					if(url.contains("&")) {
						url = url.substring(0, url.indexOf("&"));
					}
					// Browser.show strips "browser " and, since the trimmed link still matches a
					// store prefix, opens the store; this view loads nothing.
					Browser.getInstance().show(entry, "browser " + url);
				} catch (Exception e) {
					// A failed store launch shows the exception message as a short toast.
					Toast.makeText(getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
				}
			} else{
				super.loadUrl(url);
			}
			// Fires on both branches, including when the URL went to the store rather than loading
			// here.
			if(pageChangedEvent != null){
				pageChangedEvent.pageChanged();
			}
		} catch (Exception e) {
			// Exceptions from either branch are printed and not rethrown to the caller.
			e.printStackTrace();
		}
	}

	@Override
	public void reload() {
		// Called before navigation starts, so any sound from the current page stops first.
		if(pageChangedEvent != null){
			pageChangedEvent.pageChanged();
		}
		super.reload();
	}

	@Override
	public void goBack() {
		if(pageChangedEvent != null){
			pageChangedEvent.pageChanged();
		}
		super.goBack();
	}

	@Override
	public void goForward() {
		if(pageChangedEvent != null){
			pageChangedEvent.pageChanged();
		}
		super.goForward();
	}

	@Override
	public void destroy() {
		if(pageChangedEvent != null){
			pageChangedEvent.pageChanged();
		}
		super.destroy();
	}

	/**
	 * Only one listener is kept: a later call replaces the earlier one, and null turns the hook
	 * off.
	 */
	public void setPageChangedEvent(PageChangedEvent pageChangedEvent) {
		this.pageChangedEvent = pageChangedEvent;
	}
}
