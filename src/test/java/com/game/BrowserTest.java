/*
 * Exercises the internal browser that Entry.show opens. Each test starts a fresh GameActivity,
 * opens a BrowserWindow dialog and takes its WebView out of the webViewContainer layout. It then
 * drives the WebViewClient, chrome client, key listener, download listener, context menu and
 * JavaScript interface that the browser installs. Robolectric shadows record the loaded URLs,
 * started intents and dialogs. After any action that posts work, the main looper is idled so its
 * effects can be seen.
 */
package com.game;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.android.internal.view.menu.ContextMenuBuilder;
import com.fennorix.app.addin.browser.BrowserWindow;
import com.fennorix.app.addin.browser.InJavaScriptLocalObj;
import com.fennorix.app.entry.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BrowserTest {
	/**
	 * This is the prefix of store detail URLs, and tests append a package id to it.
	 */
	private static final String STORE = "https://play.google.com/store/apps/details?id=";
	/**
	 * Because this is a field initializer, JUnit's new instance per test gives every test its own
	 * started activity.
	 */
	private GameActivity activity = GameActivityTest.start();

	private BrowserWindow open(String url) {
		activity.show(url);
		// Idling runs the work that show posted, so the latest dialog is the new window.
		shadowOf(Looper.getMainLooper()).idle();
		return (BrowserWindow) ShadowDialog.getLatestDialog();
	}

	private static WebView webViewOf(BrowserWindow window) {
		// This assumes the WebView is the container's first child.
		return (WebView) ((LinearLayout) window.findViewById(R.id.webViewContainer)).getChildAt(0);
	}

	private void installPlayStore() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.android.vending";
		// Registering com.android.vending makes the store-app lookup succeed, which switches store
		// links from loading inside the window to an external intent.
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	@Test
	public void showOpensTheInternalBrowserOnTheUrlAndReportsIt() {
		BrowserWindow window = open("http://example.com/");
		assertTrue(window.isShowing());
		assertEquals("http://example.com/", shadowOf(webViewOf(window)).getLastLoadedUrl());
		// The log line has the form "reportingData <type> [<args>]": here the URL is the type and
		// there are no extra arguments.
		assertTrue(GameActivityTest.reportingLog().contains("reportingData http://example.com/ []"));
	}

	@Test
	public void browserWindowNavigatesShowsProgressAndKeepsLinks() {
		BrowserWindow window = open("http://example.com/");
		WebView webView = webViewOf(window);
		ShadowWebView shadow = shadowOf(webView);
		assertTrue(webView.getSettings().getJavaScriptEnabled());
		assertFalse(webView.getSettings().supportZoom());
		assertEquals(android.webkit.WebSettings.LOAD_NO_CACHE, webView.getSettings().getCacheMode());

		View progressBar = window.findViewById(R.id.webViewProgressBar);
		// Progress 100 hides the bar. A new navigation through shouldOverrideUrlLoading shows the
		// bar again, loads the URL in the same WebView and returns true.
		shadow.getWebChromeClient().onProgressChanged(webView, 100);
		assertEquals(View.GONE, progressBar.getVisibility());
		assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(webView, "http://example.com/b"));
		assertEquals(View.VISIBLE, progressBar.getVisibility());
		assertEquals("http://example.com/b", shadow.getLastLoadedUrl());
		// History is now a then b with b current, so the back button should land on a and the
		// forward button on b.
		shadow.pushEntryToHistory("http://example.com/a");
		shadow.pushEntryToHistory("http://example.com/b");

		window.findViewById(R.id.webViewGoBack).performClick();
		assertEquals("http://example.com/a", webView.getOriginalUrl());
		window.findViewById(R.id.webViewGoForward).performClick();
		assertEquals("http://example.com/b", webView.getOriginalUrl());
		// The real WebView hands keys to its OnKeyListener; Robolectric's does not, so it is called here.
		View.OnKeyListener keys = ReflectionHelpers.getField(
				ReflectionHelpers.callInstanceMethod(webView, "getListenerInfo"), "mOnKeyListener");
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back key steps back to a and is consumed. At the start of history the second
		// returns false, leaving the key to the activity.
		assertTrue(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
		assertEquals("http://example.com/a", webView.getOriginalUrl());
		assertFalse(keys.onKey(webView, KeyEvent.KEYCODE_BACK, back));
	}

	@Test
	public void closeDisposesTheWindow() throws Exception {
		BrowserWindow window = open("http://example.com/");
		WebView webView = webViewOf(window);
		// A file placed in the cache directory lets the test check that closing clears the cache.
		File cached = new File(activity.getCacheDir(), "page.html");
		assertTrue(cached.createNewFile());
		window.findViewById(R.id.webViewClose).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(window.isShowing());
		// Closing is expected to null the window's plugins field, destroy the WebView and delete
		// the cached file.
		assertNull(ReflectionHelpers.getField(window, "plugins"));
		assertTrue(shadowOf(webView).wasDestroyCalled());
		assertFalse(cached.exists());
	}

	@Test
	public void storeLinksOpenThePlayStoreWithAReferrerOrLoadInTheWindowWithoutIt() {
		// "[rate]" is a tag, not a URL. Without the store app it loads this package's store page
		// inside the window and starts no activity.
		BrowserWindow window = open("[rate]");
		assertEquals(STORE + "com.game", shadowOf(webViewOf(window)).getLastLoadedUrl());
		assertNull(shadowOf(activity).getNextStartedActivity());

		installPlayStore();
		// Once the store app exists, a store URL is handed off. For example, STORE + "other&hl=en"
		// becomes an intent for com.android.vending with data STORE +
		// "other&referrer=utm_source%3Dcom.game", so extra query parts are dropped and an encoded
		// referrer naming this package is added.
		webViewOf(window).loadUrl(STORE + "other&hl=en");
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.android.vending", intent.getComponent().getPackageName());
		assertEquals(STORE + "other&referrer=utm_source%3Dcom.game", intent.getDataString());
		// The [rate] tag now goes straight to the store app with the same referrer appended to
		// this package's URL.
		activity.show("[rate]");
		assertEquals(STORE + "com.game&referrer=utm_source%3Dcom.game",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void downloadAsksFirstAndOkHandsTheUrlToTheSystem() {
		WebView webView = webViewOf(open("http://example.com/"));
		String file = "http://example.com/game.apk";
		// Starting a download shows a confirmation whose message is the URL. Cancel starts
		// nothing, while OK starts an ACTION_VIEW intent for the URL.
		shadowOf(webView).getDownloadListener().onDownloadStart(file, "", "", "application/octet-stream", 10);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(file, shadowOf(ask).getMessage().toString());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());

		shadowOf(webView).getDownloadListener().onDownloadStart(file, "", "", "application/octet-stream", 10);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(file, intent.getDataString());
	}

	@Test
	public void longPressOnALinkOffersToOpenItAndOnTextOffersNothing() {
		WebView webView = webViewOf(open("http://example.com/"));
		// A hit of UNKNOWN_TYPE should add nothing to the menu.
		shadowOf(webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.UNKNOWN_TYPE, null));
		ContextMenuBuilder menu = new ContextMenuBuilder(activity);
		webView.createContextMenu(menu);
		assertEquals(0, menu.size());

		shadowOf(webView).setHitTestResult(
				ShadowWebView.createHitTestResult(WebView.HitTestResult.SRC_ANCHOR_TYPE, "http://example.com/next"));
		// The same builder is reused, so item 0 is Open only because the first call added no
		// items. An anchor hit sets the link as the header and the Open item loads it in the
		// WebView.
		webView.createContextMenu(menu);
		assertEquals("http://example.com/next", menu.getHeaderTitle().toString());
		assertEquals("Open", menu.getItem(0).getTitle().toString());
		menu.performItemAction(menu.getItem(0), 0);
		assertEquals("http://example.com/next", shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void pageScriptsShowLoginFailedAndPlaySoundUntilThePageChanges() {
		WebView webView = webViewOf(open("http://example.com/"));
		// The page-script bridge is registered on the WebView under the name local_obj.
		InJavaScriptLocalObj localObj = (InJavaScriptLocalObj) shadowOf(webView).getJavascriptInterface("local_obj");
		// The array holds the dialog title first and the message second.
		localObj.loginFailed(new String[] { "Login", "Wrong password" });
		AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Login", shadowOf(failed).getTitle().toString());
		assertEquals("Wrong password", shadowOf(failed).getMessage().toString());

		String sound = "http://example.com/ding.mp3";
		// Registers a 1000 ms duration with no preparation delay for the URL, so the shadow
		// MediaPlayer can prepare and play it.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(sound), new ShadowMediaPlayer.MediaInfo(1000, 0));
		localObj.playSound(sound);
		android.media.MediaPlayer player = ReflectionHelpers.getField(localObj, "player");
		assertTrue(player.isPlaying());
		// Loading another page is expected to stop the player kept in the bridge's player field.
		webView.loadUrl("http://example.com/next");
		assertFalse(player.isPlaying());
	}
}
