// Stand-in for the game engine's Game activity: just what Entry calls, with a plain solid view
// in place of the renderer.
package com.fennorix.engine.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.fennorix.CIL.entry.CallbackListener;
import com.fennorix.CIL.entry.DelayLoad;

public class Game extends Activity {
	private CallbackListener exitGameCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View gameView = new View(this);
		gameView.setBackgroundColor(Color.rgb(0x20, 0x40, 0x60));
		setCurrentDisplay(gameView);
	}

	public void setCurrentDisplay(View view) {
		setContentView(view);
	}

	/** Opens the URL in the system browser. */
	public void show(String url) {
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	public void exitGameMessageBox() {
		notifyDestroyed();
	}

	public void exitGameMessageBoxWithOutofMemory() {
		notifyDestroyed();
	}

	public void notifyDestroyed() {
		finish();
	}

	public Object getThirdpartyData(Object key, Object defaultValue) {
		return defaultValue;
	}

	/** Runs the loader on the main thread once the current work is done. */
	public void setDelayLoad(final DelayLoad delayLoad) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				delayLoad.load();
			}
		});
	}

	public CallbackListener getExitGameCallback() {
		return exitGameCallback;
	}

	public void setExitGameCallback(CallbackListener exitGameCallback) {
		this.exitGameCallback = exitGameCallback;
	}
}
