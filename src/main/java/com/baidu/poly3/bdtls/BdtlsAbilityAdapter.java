/*
 * Adapts the app ability to the BdtlsAbility interface without a secure-channel path. It reports
 * bdtls as unavailable and sends each request as an ordinary HTTP call through HttpRequester.
 */
package com.baidu.poly3.bdtls;

import com.baidu.poly3.http.dispatch.HttpRequester;
import com.baidu.poly3.http.net.PolyRequestConfig;
import com.baidu.poly3.http.net.callback.StringCallBack;
import com.baidu.poly3.runtime.i.BdtlsAbility;

public class BdtlsAbilityAdapter implements BdtlsAbility {

    public final DefaultAppAbility defaultAppAbility;

    public BdtlsAbilityAdapter(DefaultAppAbility defaultAppAbility) {
        this.defaultAppAbility = defaultAppAbility;
    }

    @Override
    public void doBdtlsRequest(PolyRequestConfig polyRequestConfig, StringCallBack cashierStringCallback) {
        // A new requester is built for every call, so no requester instance is reused between
        // requests.
        new HttpRequester().execute(polyRequestConfig, cashierStringCallback);
    }

    @Override
    public boolean isBdtlsAviable() {
        return false;
    }
}
