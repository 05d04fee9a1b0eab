// Stand-in for the ad service: a placeholder banner and a placeholder modal ad, no network.
package com.fennorix.stubs;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennorix.CIL.util.Observable;
import com.fennorix.app.addin.ads_impl.AdsImplAddin;

public class PlaceholderAdsAddin extends AdsImplAddin {
	private ViewGroup bannerParent;

	@Override
	public void setBannerParentView(ViewGroup adsView) {
		bannerParent = adsView;
	}

	@Override
	public void showAds(String publisherId) {
		if (bannerParent == null)
			return;
		TextView banner = new TextView(entry);
		banner.setText("Ad " + publisherId);
		banner.setGravity(Gravity.CENTER);
		banner.setTextColor(Color.BLACK);
		banner.setBackgroundColor(Color.YELLOW);
		banner.setMinHeight(100);
		bannerParent.removeAllViews();
		bannerParent.addView(banner, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	@Override
	public void show(Activity context, String adsId) {
		new AlertDialog.Builder(context).setTitle("Ad").setMessage(adsId).show();
	}

	@Override
	public String getInterfaceKeyName() {
		return "ads";
	}

	@Override
	public Object invokeThirdpartyInterface(Object key, Object... args) {
		show(entry, String.valueOf(args[0]));
		return null;
	}

	@Override
	public void update(Observable o, Object arg) {
	}

	@Override
	public void display() {
	}

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	public void dispose() {
	}

	@Override
	public void delayLoad() {
	}
}
