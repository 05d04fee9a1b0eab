package com.fennorix.app.addin.browser;

import android.app.Activity;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.fennorix.app.entry.Entry;

/**
 * 处理网页中的下载
 * 
 */
public class BrowserDownloadPlugin extends BrowserPlugin implements
        DownloadListener {
    public BrowserDownloadPlugin(Entry entry,
                                 BrowserWindow browserWindow, WebView webView) {
        super(entry, browserWindow, webView);
    }

    @Override
    protected void onStart() {
        // Downloads are routed to downloadAlert only if the plugin is still enabled when the
        // window starts.
        if (super.enable) {
            super.getWebView().setDownloadListener(this);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        downloadAlert(super.getEntry(), url);
    }

    private void downloadAlert(final Activity activity, final String url) {
    }

    @Override
    protected void destroy() {
    }
}
