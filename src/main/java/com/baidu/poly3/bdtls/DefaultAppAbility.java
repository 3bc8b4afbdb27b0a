/*
 * Default app ability that lazily creates one BdtlsAbilityAdapter wrapping itself on the first
 * request and returns that same instance afterwards.
 */
package com.baidu.poly3.bdtls;

import com.baidu.poly3.runtime.i.BdtlsAbility;
import com.baidu.poly3.runtime.i.IPolyAppAbility;

/**
 * 宿主未设置能力时的默认实现：Bdtls 请求直接走普通 HTTP
 */
public class DefaultAppAbility implements IPolyAppAbility {
    private BdtlsAbility bdtlsAbility;

    @Override
    public BdtlsAbility getBdtlsAbility() {
        if (bdtlsAbility == null) {
            bdtlsAbility = new BdtlsAbilityAdapter(this);
        }
        return bdtlsAbility;
    }
}
