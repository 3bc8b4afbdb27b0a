// Stand-in for the platform SDK (com.pengyouwan.sdk): what the H5 bridge asks of the game screen.
package com.pengyouwan.sdk.web.interfaces;

public interface HybridCallback {
    void onLogout();

    void webViewLoad(String url);

    void showAppFloatView();

    void noWarnning();

    void showWarnning(String warnText);
}
