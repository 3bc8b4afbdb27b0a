// Stand-in for the platform SDK (com.pengyouwan.sdk): the agreement address callback.
package com.pengyouwan.sdk.open;

public interface OnPricyListener {
    void onResponse(String url);
}
