package com.fennorix.app.addin.browser;

/**
 * JavaScript接口类定义，以规范化WebView客户端与页面的数据交互
 */
public abstract class JavaScriptInterface {

    /**
     * 显示网络资源
     */
    public abstract void showSource(String html);

    /**
     * 回报登录成功
     */
    public abstract void loginSuccess(String[] info);

    /**
     * 回报登录失败
     */
    public abstract void loginFailed(String[] info);

    /**
     * 播放音频
     * @param url
     */
    public abstract void playSound(String url);
}
