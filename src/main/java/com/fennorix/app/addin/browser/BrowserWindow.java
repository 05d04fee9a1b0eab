/*
 * Dialog using the platform Theme that hosts the in-app browser. The constructor inflates
 * browser_view, requests the start URL and adds a MyWebView to the container. It then builds the
 * four plugins by reflection, in the order the index constants name. onStart starts each plugin.
 * dispose dismisses the dialog and posts HANDLER_DESTROY_BROWSER to the Entry's handler. onDestroy
 * destroys the plugins and the WebView and drops them.
 */
package com.fennorix.app.addin.browser;

import android.app.Dialog;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.R;

import java.lang.reflect.Constructor;

/**
 * 浏览器对话框
 * 
 */
@SuppressWarnings("deprecation")
public class BrowserWindow extends Dialog implements IDisposable {

    private Entry entry;
    /**
     * Each constant is an index into plugins and must match its class's position in pluginClasses.
     */
    public static final int FUNCTION_KEYS_PLUGIN = 0;// 初始化功能按钮
    public static final int SETTING_PLUGIN = 1;// 初始化其他设置
    public static final int DOWNLOAD_PLUGIN = 2;//启用下载
    public static final int CONTEXTMENU_PLUGIN = 3;//启用上下文菜单
    private WebView webView;//WebView
    private BrowserPlugin[] plugins;//浏览器插件

    public BrowserWindow(Entry entry, String url) {
        super(entry, android.R.style.Theme);
        super.setOwnerActivity(entry);
        this.entry = entry;
        setContentView(R.layout.browser_view);
        setTitle(entry.getString(R.string.app_name));
        LinearLayout webViewContainer = findViewById(R.id.webViewContainer);
        webView = new MyWebView(entry);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Goes through MyWebView.loadUrl, so with Play installed a store link opens the store
        // instead of loading here.
        loadHomePage(url);
        webViewContainer.addView(webView);

        initPlugins(entry);//初始化浏览器插件
    }

    /**
     * Order defines the plugin indices. Each class needs a public (Entry, BrowserWindow, WebView)
     * constructor for initPlugins to find it.
     */
    private Class<?>[] pluginClasses = {
            BrowserFunctionKeysPlugin.class, BrowserSettingPlugin.class, BrowserDownloadPlugin.class, BrowserContextMenuPlugin.class};

    private void loadHomePage(String url) {
        try {
            webView.loadUrl(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public BrowserPlugin getPlugin(int index) {
        // Index is one of the plugin constants; the slot is null if that plugin failed to
        // construct.
        return plugins[index];
    }

    public void setPluginEnable(int index, boolean enable) {
        // Must be called before onStart, because plugins read enable only there.
        plugins[index].enable = enable;
    }

    /**
     * 初始化
     * 
     * @param entry
     */
    private void initPlugins(Entry entry) {
        // 增加插件
        plugins = new BrowserPlugin[pluginClasses.length];
        for (int i = 0; i < pluginClasses.length; i++) {
            try {
                Constructor<?> constructor = pluginClasses[i].getConstructor(
                        Entry.class, BrowserWindow.class,
                        WebView.class);
                plugins[i] = (BrowserPlugin) constructor.newInstance(entry, this, webView);
            } catch (Exception e) {
                // A failed construction is printed and leaves that slot null.
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts plugins in index order: function keys, settings, download, then context menu.
     */
    public void onStart() {
        for (int i = 0; i < plugins.length; i++) {
            plugins[i].onStart();
        }
    }

    public void loadUrl(String url) {
        loadHomePage(url);
    }

    @Override
    public void dispose() {
        dismiss();
        // Hides the window and notifies the Entry's handler only; plugins and the WebView are
        // released in onDestroy.
        entry.getHandler().sendEmptyMessage(Entry.HANDLER_DESTROY_BROWSER);
    }

    /**
     * 销毁当前窗口
     * 
     */
    public void onDestroy() {
        // The null checks, and the nulling below, let onDestroy run more than once without
        // repeating work.
        if (plugins != null)
            for (int i = 0; i < plugins.length; i++) {
                plugins[i].destroy();
                plugins[i] = null;
            }
        if (webView != null) {
            // MyWebView.destroy fires the page-changed hook first, which stops any sound
            // InJavaScriptLocalObj is playing.
            webView.destroy();
            webView = null;
        }
        plugins = null;
        // After this, plugins cannot be rebuilt; a new BrowserWindow is needed.
        pluginClasses = null;
    }
}
