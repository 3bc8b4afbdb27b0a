/*
 * Host abilities the cashier can call, currently giving access to the Bdtls channel.
 */
package com.baidu.poly3.runtime.i;

/**
 * 宿主提供给收银台的通用能力
 */
public interface IPolyAppAbility {
    BdtlsAbility getBdtlsAbility();
}
