/*
 * Lazily created singleton that turns a "browser <path>" action string into either a Play Store
 * launch or an in-app browser window. show strips the action word. A store link opens the Play
 * Store app when it is installed. Any other path is saved in url, and a HANDLER_SHOW_BROWSER
 * message is posted to the Entry's handler. showBrowserWindow later builds the window from that
 * saved url, and dispose destroys it.
 */
package com.fennorix.app.addin.browser;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Message;

import com.fennorix.CIL.system.IDisposable;
import com.fennorix.app.entry.Entry;
import com.fennorix.app.util.Utils;

/**
 * 内部浏览窗口,在游戏最高层显示
 * 
 */
public class Browser implements IDisposable {

    private String actionHead;
    private static Browser instance;
    private BrowserWindow browserWindow;
    private String url;

    private Browser() {
        actionHead = "browser";
    }

    /**
     * 获得单例实例
     * 
     * @return 内部浏览窗口
     */
    public static Browser getInstance() {
        if (instance == null)
            instance = new Browser();
        return instance;
    }

    /**
     * 解析浏览器显示动作码
     *
     * @param actionCode 以“内部浏览窗口动作名称 参数”的格式，例如“browser http://www.example.com”
     */
    public boolean show(Entry entry, String actionCode) throws Exception {
        String path = getActionPath(actionCode);
        // A path equal to "market" in any case does nothing, yet show still returns true.
        if (!path.equalsIgnoreCase("market")) {
            if (Utils.checkGooglePlayInstalled(entry) && (path.startsWith("market://") || path.startsWith("https://play.google.com/store/apps/details?id="))) {
                // This local shadows the field, so the saved url is left unchanged on this branch.
                String url = path;
                startGooglePlay(entry, url);
            } else {
                // Kept for showBrowserWindow, which runs when the handler processes the message. A
                // second show before then overwrites it.
                url = path;
                Message message = Message.obtain();
                message.what = Entry.HANDLER_SHOW_BROWSER;
                entry.getHandler().sendMessage(message);
            }
        }
        return true;
    }

    public void showBrowserWindow(Entry entry) {
        // Overwrites any previous window reference without destroying that window, so call dispose
        // first to release an old one.
        browserWindow = new BrowserWindow(entry, url);
        browserWindow.show();
    }

    @Override
    public void dispose() {
        if (browserWindow != null) {
            browserWindow.onDestroy();
            browserWindow = null;
        }
    }

    private final String getActionPath(String actionCode) {
        return actionCode.substring(actionHead.length() + 1);
    }

    private void startGooglePlay(final Activity activity, final String playURL) throws Exception {
        // Appends "&referrer=utm_source%3D" and this package name, so ...details?id=x becomes
        // ...details?id=x&referrer=utm_source%3D<package>.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(playURL + "&referrer=utm_source%3D" +
                activity.getPackageName()));
        // Targets the Play Store app's activity by class name. If that activity is missing,
        // startActivity throws and the exception leaves show.
        intent.setClassName("com.android.vending", "com.android.vending.AssetBrowserActivity");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }
}
