/*
 * Base for BrowserWindow plugins. It holds the Entry, window and WebView passed at construction,
 * plus an enable flag that starts true. BrowserWindow creates each subclass by reflection through
 * this public three-argument constructor shape. It calls onStart from its own onStart and destroy
 * from onDestroy.
 */
package com.fennorix.app.addin.browser;

import android.webkit.WebView;

import com.fennorix.app.entry.Entry;

/**
 * BrowserWindow插件，一般会附加实现某一个功能
 *
 */
public abstract class BrowserPlugin {
    private Entry entry;
    private WebView webView;
    private BrowserWindow browserWindow;
    /**
     * Protected, so BrowserWindow in the same package can set it through setPluginEnable;
     * subclasses read it in onStart.
     */
    protected boolean enable;

    /**
     * 初始化BrowserPlugin
     * 
     * @param entry
     * @param browserWindow
     * @param webView
     */
    public BrowserPlugin(Entry entry,
                         BrowserWindow browserWindow, WebView webView) {
        this.entry = entry;
        this.webView = webView;
        this.enable = true;
        this.browserWindow = browserWindow;
    }

    /**
     * 获取当前的WebView
     * 
     * @return 当前的WebView
     */
    protected final WebView getWebView() {
        return webView;
    }

    protected final BrowserWindow getBrowserWindow() {
        return browserWindow;
    }

    protected final Entry getEntry() {
        return entry;
    }

    /**
     * 当Brower启动时调用
     */
    protected abstract void onStart();

    /**
     * 插件销毁时释放资源
     */
    protected abstract void destroy();
}
