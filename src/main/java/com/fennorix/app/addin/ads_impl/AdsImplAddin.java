package com.fennorix.app.addin.ads_impl;

import android.app.Activity;
import android.view.ViewGroup;

import com.fennorix.app.addin.Addin;

/**
 * Ads Impl类，所有的ADS广告必须实现该接口
 * 
 */
public abstract class AdsImplAddin extends Addin {
	/**
	 * 设置展示广告的父视图
	 * 
	 * @param adsView
	 */
	public abstract void setBannerParentView(ViewGroup adsView);

	/**
	 * 初始化Ads插件
	 * 
	 * @param publisherId
	 *            Ads Id
	 */
	public abstract void showAds(String publisherId);

	/**
	 * 以模式框的样式展示广告
	 * 
	 */
	public abstract void show(final Activity context, final String adsId);
}
