/*
 * Browser plugin that, when enabled at start, installs a long-press context menu on the WebView.
 * For links and images the menu shows the target URL as its header and one Open item that loads it
 * in the same WebView. On destroy it deletes the plain files directly inside the app's cache
 * directory.
 */
package com.fennorix.app.addin.browser;

import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.R;

import java.io.File;

/**
 * 上下文菜单响应
 * 
 */
public class BrowserContextMenuPlugin extends BrowserPlugin {
    public BrowserContextMenuPlugin(Entry entry,
                                    BrowserWindow browserWindow, WebView webView) {
        super(entry, browserWindow, webView);
    }

    @Override
    protected void onStart() {
        // enable is read only here, so setPluginEnable must run before BrowserWindow.onStart to
        // have any effect.
        if (enable) {
            super.getWebView().setOnCreateContextMenuListener(
                    new View.OnCreateContextMenuListener() {
                        @Override
                        public void onCreateContextMenu(ContextMenu menu, View v,
                                                        ContextMenu.ContextMenuInfo menuInfo) {
                            WebView.HitTestResult htr = ((WebView) v).getHitTestResult();
                            showPopupWindow(menu, htr);
                        }
                    }
            );
        }
    }

    /**
     * A link or image hit gets its URL as the header and one item that opens it in this window.
     */
    private void showPopupWindow(ContextMenu menu, final WebView.HitTestResult htr) {
        // Other hit types, such as plain text or empty space, add nothing to the menu.
        int type = htr.getType();
        if (type != WebView.HitTestResult.SRC_ANCHOR_TYPE && type != WebView.HitTestResult.IMAGE_TYPE
                && type != WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)
            return;
        menu.setHeaderTitle(htr.getExtra());
        menu.add(R.string.open).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Goes through MyWebView.loadUrl, so store links are sent to Browser and the
                // page-changed hook fires.
                getWebView().loadUrl(htr.getExtra());
                return true;
            }
        });
    }

    @Override
    protected void destroy() {
        // Clears top-level files of the app-wide cache directory, not only ones the browser made;
        // subdirectories stay.
        for(File file : super.getEntry().getCacheDir().listFiles()){
            if(file.isFile())file.delete();
        }
    }
}
