/*
 * Browser plugin that wires up navigation. When enabled, the hardware Back key steps back through
 * the WebView's history. The window's back, forward and close buttons call goBack, goForward and
 * BrowserWindow.dispose. When disabled, no key listener is set and the button row is hidden.
 */
package com.fennorix.app.addin.browser;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.R;

/**
 * 浏览器功能按键初始化
 * 
 */
public class BrowserFunctionKeysPlugin extends BrowserPlugin {

    public BrowserFunctionKeysPlugin(Entry entry,
                                     BrowserWindow browserWindow, WebView webView) {
        super(entry, browserWindow, webView);
    }

    @Override
    protected void onStart() {
        WebView webView = super.getWebView();
        if (enable) {
            // keyListener is declared below, but field initialisers run during construction, so it
            // is already set when onStart runs.
            webView.setOnKeyListener(keyListener);
        }
        initBrowserButtons(super.getBrowserWindow(), webView, enable);
    }

    private View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            // The cast holds because this listener is attached only to the WebView in onStart.
            WebView webView = (WebView) v;
            //捕获返回键
            if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)
                    && webView.canGoBack()) {
                webView.goBack();
                return true;
            }
            return false;
        }
    };

    private void initBrowserButtons(final BrowserWindow browserWindow, final WebView webView, boolean enable) {
        // Looked up in the window's content view, so BrowserWindow must have set browser_view
        // before plugins start.
        LinearLayout buttonGroupLayout = browserWindow.findViewById(R.id.browserButtonGroup);
        if (!enable) {
            buttonGroupLayout.setVisibility(View.GONE);
            return;
        }
        final ImageButton goBackButton = browserWindow.findViewById(R.id.webViewGoBack);
        final ImageButton goForwardButton = browserWindow.findViewById(R.id.webViewGoForward);
        final ImageButton closeButton = browserWindow.findViewById(R.id.webViewClose);
        //为三个按钮添加单击事件
        goBackButton.setOnClickListener(new View.OnClickListener() {// 返回使用WebView的回退
            public void onClick(View v) {
                // The guards make the buttons do nothing at either end of the history.
                if (webView.canGoBack())
                    webView.goBack();
            }
        });
        goForwardButton.setOnClickListener(new View.OnClickListener() {// 前进使用WebView的前进
            public void onClick(View v) {
                if (webView.canGoForward())
                    webView.goForward();
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {// 关闭浏览器窗口
            public void onClick(View v) {
                // dispose dismisses the dialog and posts HANDLER_DESTROY_BROWSER. The plugins and
                // the WebView are torn down later in onDestroy.
                browserWindow.dispose();
            }
        });
    }

    @Override
    protected void destroy() {
    }
}
