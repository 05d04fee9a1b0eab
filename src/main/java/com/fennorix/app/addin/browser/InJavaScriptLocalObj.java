/*
 * Object exposed to page JavaScript as local_obj by MyWebView. It owns one MediaPlayer. playSound
 * replaces whatever that player holds and plays the given URL. The page-changed hook registered
 * here stops playback whenever the view navigates or is destroyed. loginFailed shows an alert
 * built from the info array; showSource and loginSuccess do nothing.
 */
package com.fennorix.app.addin.browser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.webkit.JavascriptInterface;

import com.fennorix.app.entry.Entry;
import com.fennorix.app.entry.R;

/**
 * JavaScript回调对象
 * 
 */
public final class InJavaScriptLocalObj extends JavaScriptInterface {

    private Entry entry;

    public InJavaScriptLocalObj(Entry entry, MyWebView webView) {
        this.entry = entry;
        // Replaces any earlier page-changed listener. player is declared below, but field
        // initialisers run before this body, so it exists when the hook fires.
        webView.setPageChangedEvent(new MyWebView.PageChangedEvent() {
            @Override
            public void pageChanged() {
                try {
                    if (player.isPlaying()) player.stop();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressWarnings("unused")
    @JavascriptInterface
    @Override
    public void showSource(String html) {

    }

    @JavascriptInterface
    @Override
    public void loginSuccess(String[] info) {

    }

    @JavascriptInterface
    @Override
    public void loginFailed(String[] info) {
        // info[0] becomes the title and info[1] the message; arrays shorter than two throw
        // ArrayIndexOutOfBoundsException.
        AlertDialog.Builder builder = new AlertDialog.Builder(entry);
        builder.setTitle(info[0]);
        builder.setMessage(info[1]);
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    private MediaPlayer player = new MediaPlayer();

    @JavascriptInterface
    @Override
    public void playSound(String url) {
        try {
            // reset returns the player to idle so setDataSource is allowed even mid-playback.
            // prepare blocks until the source is ready, and any failure is printed.
            player.reset();
            player.setDataSource(url);
            player.prepare();
            player.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
