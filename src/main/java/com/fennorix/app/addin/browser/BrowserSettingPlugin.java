/*
 * Browser plugin that sets up the WebView in its constructor: focus, 100 percent initial scale,
 * overlay scrollbars, JavaScript on, zoom off, file access on and no cache. It installs a chrome
 * client that drives the window's progress bar. It also installs a web client that keeps link
 * clicks inside this WebView and stops loading on errors. onStart does nothing and destroy turns
 * built-in zoom controls off.
 */
package com.fennorix.app.addin.browser;

import android.annotation.SuppressLint;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.R;

/**
 * 初始化WebView设置
 * 
 */
@SuppressLint("SetJavaScriptEnabled")
public class BrowserSettingPlugin extends BrowserPlugin {

    @SuppressLint("NewApi")
    public BrowserSettingPlugin(final Entry entry,
                                final BrowserWindow browserWindow, final WebView webView) {
        super(entry, browserWindow, webView);
        webView.requestFocus();
        webView.setInitialScale(100);
        // 去掉滚动条或设置样式
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        WebSettings webSetting = webView.getSettings();
        webSetting.setJavaScriptEnabled(true);//启用JS脚本
        webSetting.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        webSetting.setAllowFileAccess(true);
        //不使用缓存：
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Found in the window's layout, which BrowserWindow's constructor sets before building
        // plugins.
        final ProgressBar progressBar = browserWindow.findViewById(R.id.webViewProgressBar);
        webView.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                // 设置进度条
                progressBar.setProgress(progress);
                // At 100 the bar hides. Only shouldOverrideUrlLoading shows it again, so later
                // goBack, goForward or direct loadUrl calls keep it hidden.
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Anonymous subclass of MyWebViewClient built with the Entry; the two overrides below take
        // precedence over the base's handling.
        webView.setWebViewClient(new MyWebViewClient(entry) {

            public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
                //  网页加载出错停止加载
                webView.stopLoading();
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                progressBar.setVisibility(View.VISIBLE);
                // 当使用webView.loadUrl()时，有新的url链接时，仍然会被加载在webView上
                view.loadUrl(url);
                return true;
            }

        });
    }

    @Override
    protected void onStart() {

    }

    public void setBuiltInZoomControls(boolean enabled) {
        super.getWebView().getSettings().setBuiltInZoomControls(enabled);
    }

    @Override
    protected void destroy() {
        setBuiltInZoomControls(false);
    }
}
