package app.hybrid.web.util;

/**
 * 游戏页面的加载事件
 */
public interface WebViewCallback {
    /**
     * 页面要打开链接，redirect为链接类型（3为QQ）
     */
    void shouldOverrideUrlLoading(String url, int redirect, String tel);

    /**
     * 游戏页面开始加载，延时去掉加载遮罩
     */
    void showMask();
}
