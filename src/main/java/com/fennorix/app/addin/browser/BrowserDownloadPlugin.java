/*
 * Browser plugin that, when enabled, registers itself as the WebView's download listener. Each
 * download a page starts shows a confirm dialog with the URL. OK hands the URL to the system as an
 * ACTION_VIEW intent rather than downloading inside the app.
 */
package com.fennorix.app.addin.browser;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.R;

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
        // Checked once in onStart, so turning enable off later does not remove the listener.
        if (super.enable) {
            super.getWebView().setDownloadListener(this);
        }
    }

    @Override
    public void onDownloadStart(String url, String userAgent,
                                String contentDisposition, String mimetype, long contentLength) {
        // User agent, content disposition, MIME type and length are ignored; only the URL is shown
        // and used.
        downloadAlert(super.getEntry(), url);
    }

    /**
     * Asks first; OK hands the URL to the system, Cancel only closes.
     */
    private void downloadAlert(final Activity activity, final String url) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.prompt);
        builder.setMessage(url);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The URL goes to whatever app the system picks for it. If none can handle it,
                // startActivity throws ActivityNotFoundException inside the click.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    protected void destroy() {
    }
}
